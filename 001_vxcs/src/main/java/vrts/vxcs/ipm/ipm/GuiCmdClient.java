/*
 * Runs commands and file transfers on a remote command server by exchanging VList messages, which
 * IpmMaker builds and VListIO sends and reads over one socket. The socket is plain, or goes
 * through an authenticator when credentials are given and the server reports security enabled.
 * Most public requests first reconnect if the stream objects were dropped. They then open a
 * session (a begin-session message, sometimes followed by a slave start) or ping an open one, send
 * one request, and read replies until a terminal message arrives. The flags isHandshake and
 * slaveCreated hold the session state across calls, and endServerSession clears both, so the next
 * request starts a new session. Uploads are split into create and append messages; downloads keep
 * a backup of the local file and restore it on failure.
 */
package vrts.vxcs.ipm.ipm;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.ipm.vss.VCSAuthenticator;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

public class GuiCmdClient {
    /**
     * Constructors replace a null name with the local host name, and connectCmdServer refuses to
     * connect while this is null.
     */
    private String m_serverName = null;
    private int m_portNo;
    /**
     * Set to true only by handShakeServer when the server answers the slave start. sendCommand
     * reads it to decide whether a slave still has to be started, and endServerSession clears it.
     */
    private boolean slaveCreated = false;
    /**
     * Suffix of the backup copy that a download keeps beside the local target until the transfer
     * has finished.
     */
    private static final String TEMP_FILE_EXT = ".old";
    public static final int DEFAULT_PORTNO = 14150;
    public static final String DEFAULT_SIM_CMD_PORTNO = "14154";

    private Socket m_cmdClientSocket = null;
    private VListIO m_vIO = null;
    private IpmMaker m_ipmMaker = null;
    
    /**
     * Created only by setCmdSocket when the server reports security enabled; connectCmdServer then
     * hands it the credentials and wraps it in the VListIO.
     */
    VCSAuthenticator authenticator = null;    
    /**
     * A non-null value sends connectCmdServer through the server-info lookup in setCmdSocket
     * instead of opening a plain socket directly.
     */
    String credentials = null;
    
    /**
     * Set as soon as a begin-session message has been sent and cleared by endServerSession. While
     * it is set, requests ping the server instead of starting a new session.
     */
    private boolean isHandshake = false;

    /**
     * Connects at once to the local host on the default port without credentials, so a failure to
     * open the socket is thrown from the constructor.
     */
    public GuiCmdClient() throws UnknownHostException, IOException {
		m_serverName = java.net.InetAddress.getLocalHost().getHostName(); 
		m_portNo = DEFAULT_PORTNO;
		connectCmdServer();
    }

    public GuiCmdClient( String a_serverName ) throws UnknownHostException, IOException {
		this( a_serverName, null, false);
    }

    /**
     * A null server name means the local host. The port is always the default and the connection
     * is made before the constructor returns.
     */
    public GuiCmdClient( String a_serverName, String credentials , boolean sec) 
    			throws UnknownHostException, IOException {
		this.credentials = credentials;
		if( a_serverName == null )
	    	m_serverName = java.net.InetAddress.getLocalHost().getHostName(); 
		else
		    m_serverName = a_serverName;
		m_portNo = DEFAULT_PORTNO;
		connectCmdServer();			
    }
    
    /**
     * portNo is parsed as a decimal int, so "14154" gives port 14154. A non-numeric string throws
     * NumberFormatException before any connection is attempted.
     */
    public GuiCmdClient( String a_serverName, String portNo, String credentials ) throws UnknownHostException, IOException {
		this.credentials = credentials;
		if( a_serverName == null )
	    	m_serverName = java.net.InetAddress.getLocalHost().getHostName(); 
		else
		    m_serverName = a_serverName;
		if (portNo == null)
			m_portNo = DEFAULT_PORTNO;
		else
			m_portNo = new Integer(portNo).intValue();
		connectCmdServer();
    }

    public GuiCmdClient( String a_serverName, String portNo ) 
    			throws UnknownHostException, IOException {
		this(a_serverName, portNo, null);

    }
    
    public String getServer() {
		return m_serverName;
    }
    
    /**
     * Sends a command to the command server and returns its output and return value.
     * The server session is ended after the reply unless keepSession is set.
     * @param command The Command String to be executed
     * @return The Command Return Object which contains the output of the command after execution and return value
     */
    public CommandReturn sendCommand(String command, String localFile, boolean keepSession){

		// Carries the single command string as the only argument of the command message.
		Vector argv = new Vector();
		try{
		    // The stream objects are null after cleanup, so the client reconnects here before the
		    // session logic runs.
		    if(null == m_vIO || null == m_ipmMaker){
				if(!connectCmdServer()) return null;
		    }
		    // The first call of a session does the full handshake, including the slave start.
		    // Later calls only check with a ping, and a missing acknowledgement returns null
		    // without ending the session.
		    if(!isHandshake) {
		    	if (!handShakeServer()) {
		    		return null;
		    	}
		    } else {		    	
				if(!pingServer() ) {
				    return null;
				}
		    }
		    // A session opened by beginSession, for example by queryPlatform with keepSession set,
		    // has no slave yet, so one is started here before the command is sent.
		    if(!slaveCreated) {
			   if(MsgHdr.MSG_CMD_SLAVECONNECT != createSlave()) {
			       return null; 
			   }
		    }
		    argv.addElement(command);
	    VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_COMMAND,false,argv);
	    m_vIO.sendVList(seq);
	    // localFile holds the text itself, not a path. sendStdIn slices this string and streams it
	    // as the command's standard input after the command message.
	    if(localFile != null) {
	        sendStdIn(localFile);
	    }
	    return getResponceFromServer( command, keepSession );
		}catch(Exception e){
		e.printStackTrace();

		}
		return null;
    }

    public CommandReturn[] sendCommands( String[] commandArray, String localFile, boolean stopOnError ){

	// Each slot gets the reply for the command at the same index, or null when that command failed
	// or was never sent.
	CommandReturn[] returnValArray = new CommandReturn[commandArray.length];
	boolean shouldStop = false;
	int i = 0;
	if(commandArray.length == 0) {
	    return returnValArray;
	}
	// The loop stops one short of the last command so every command but the last keeps the session
	// open; the last one (or the stop point) ends it. An empty array returns an empty result
	// before the loop.
	for(i=0; i<commandArray.length-1; ++i){
			returnValArray[i] = sendCommand(commandArray[i], localFile, true);
			if ((null == returnValArray[i] || 0 != returnValArray[i].getReturnValue())
	         && stopOnError) {
	    	shouldStop = true;
	    	break;
			}
	}
	// Without a stop, i equals length - 1 here, so the last command alone is sent with keepSession
	// false and ends the session. Example: for three commands, indexes 0 and 1 keep the session
	// and index 2 ends it.
	if(!shouldStop){
			returnValArray[i] = sendCommand(commandArray[i], localFile, false);
	}else{
	    	// i still points at the failing command, so its result is overwritten with null along
	    	// with every later slot. Example: four commands failing at index 1 give [r0, null,
	    	// null, null].
	    	for(;i<commandArray.length; ++i){
	    	    returnValArray[i] = null;
	    	}
	}

	return returnValArray;
    }

    /**
     * Asks for the server's platform string, starting a session with beginSession only (no slave)
     * when none is open. Returns null when the reply is missing or of another type, and also when
     * one of the three caught exceptions occurs, since those are swallowed.
     */
    public String queryPlatform( boolean keepSession ) {
		
	String platform = null;
	StringBuffer buffer = new StringBuffer();
    Vector argv = new Vector();
    
    
	try{
	    if(null == m_vIO || null == m_ipmMaker){
		if(!connectCmdServer()) return null;
	    }
	    if( ! isHandshake ) {
		if (!beginSession() ) {
		    return null;
		}
	    }
	    argv.removeAllElements();
	    VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_PLATFORMQUERY, false, argv);
	    m_vIO.sendVList( seq );
	    
	    VList vList = null;
	    
	    vList = m_vIO.getVList();
	    
	    if(null != vList  && MsgHdr.getMessage(vList.header()) == MsgHdr.MSG_CMD_PLATFORMINFO) {
	    	// The text is the concatenation of every element from index 1 to the end of the reply.
	    	for(int loop = 1;loop < vList.size() ;++loop) 
	    		buffer.append((String)(vList.velemAt(loop).value()));				
	    	platform = buffer.toString();
	    }
	    if(!keepSession) {
	    	this.endServerSession();
	    }
	}
	catch(IpmMsgFormatException ime) {
	}catch(IOException ioe) {
	}catch(InvalidVListException ive) {
	}
	return platform;	
    }
  
    /**
     * Contents of up to 4000 bytes go in a single create message, and that path returns without
     * ending the session. Larger contents are split into chunks of at most 3500 bytes, and the
     * session is ended only after the last append has succeeded. Any failed create or append
     * returns false at once.
     */
    public boolean copyFile( String remoteFile, String contents ) throws IpmMsgFormatException, IOException, InvalidVListException {
        
        if(!isHandshake ) {
            if(!beginSession()) {
                return false;
            }
        }
        // Sizes are counted in bytes of the platform default charset, not in characters, so
        // multibyte text reaches the limits sooner.
        byte[] buffer = contents.getBytes();
      if(buffer.length <= 4000) {
        return createFile(remoteFile, contents);
      } else {
        // break the contents into chunks: the first one creates the file, the rest are appended
        int from = 0;
        int feasibleBufSz = 3500;
        
        
        // Chunks are cut on byte offsets, moved back where needed so that each chunk decodes with
        // the default charset into a String that gives back the same bytes.
        int to = chunkEnd(buffer, from, feasibleBufSz);
        String toRemote = new String(buffer, from, to - from);
        if(!createFile(remoteFile, toRemote)) {
          return false;
        }
        from = to;
        // Example with 9000 single-byte bytes: the create sends bytes 0 to 3500, the loop appends
        // 3500 to 7000, then 2000 bytes remain and the tail append sends 7000 to 9000. With
        // exactly 7000 bytes the tail append sends an empty string.
        while(buffer.length - from >= feasibleBufSz) {
          to = chunkEnd(buffer, from, feasibleBufSz);
          toRemote = new String(buffer, from, to - from);
          if(!appendFile(remoteFile, toRemote)) {
            return false;
          }
          from = to;
        }
        //append the remaining bytes..
        toRemote = new String(buffer, from, buffer.length-from);
        if(!appendFile(remoteFile, toRemote)) {
          return false;
        }
      
        endServerSession();
        return true;
      }
    }

    /**
     * Starts at from + maxLen, capped at the array end, and moves back one byte at a time until
     * decoding and re-encoding the span gives the same bytes. It never goes below from + 1, so
     * each chunk has at least one byte. Example: a three-byte character in UTF-8 at offsets 3499
     * to 3501, with from 0, makes 3500 fail the round trip and 3499 pass.
     */
    private static int chunkEnd(byte[] buffer, int from, int maxLen) {
        int to = Math.min(from + maxLen, buffer.length);
        while(to > from + 1 && !Arrays.equals(new String(buffer, from, to - from).getBytes(),
                Arrays.copyOfRange(buffer, from, to))) {
            --to;
        }
        return to;
    }

    /**
     * Starts a session with beginSession when none is open, asks the server to read remoteFile,
     * and writes the replies into localFile. The previous local copy comes back if the transfer
     * fails, and the session is ended on every path past the request.
     */
    public boolean downloadFile( String remoteFile, String localFile ) throws IpmMsgFormatException, IOException, InvalidVListException {
		if( !isHandshake ) {
			if( !beginSession() ) {
				return false;
			}
		}
		
		Vector argv = new Vector();
		argv.addElement(remoteFile);
		
		VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_READFROMFILE, false, argv);
		m_vIO.sendVList(seq);		
		
		File targetFile = null;
		File targetTempFile = null;
		boolean fileOpFailed = true;
		RandomAccessFile targetRAFile = null;
		try {
			targetFile = new File(localFile);
			targetTempFile = new File(localFile + TEMP_FILE_EXT);
			
			// The target and its parent directories are created when missing, so the rename below
			// always has a file to move aside.
			if( ! targetFile.exists() ) {
				if(targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
					(targetFile.getParentFile()).mkdirs();
				}
				targetFile.createNewFile();
			}
			if(targetTempFile.exists()) {
				targetTempFile.delete();
			}
			// keep the old copy until the download has succeeded
			targetFile.renameTo(targetTempFile);				
			targetFile = new File(localFile);				
			// After the rename the path no longer exists, so opening it in "rw" mode creates an
			// empty file, and the download starts from offset zero.
			targetRAFile = new RandomAccessFile(targetFile,"rw");
			fileOpFailed = !receiveDownloadedFiles(targetRAFile, targetFile);
			targetRAFile.close();

			// On failure the partial file is deleted and the backup is renamed back to the
			// original name. A backup still left afterwards, because that rename did not happen,
			// is deleted.
			if(true == fileOpFailed) {
				targetFile.delete();		
				targetFile = new File(localFile);
				targetTempFile = new File(localFile + TEMP_FILE_EXT);				
				targetTempFile.renameTo(targetFile);
				targetFile = new File(localFile + TEMP_FILE_EXT);
				if( targetFile.exists() ) {
					targetFile.delete();
				}
			} else {
				targetTempFile = new File(localFile + TEMP_FILE_EXT);
				if( targetTempFile.exists() ) {
					targetTempFile.delete();
				}
			}
		}catch (Exception e) {
			if( PseudoLogger.isDebug()) {
				System.err.println("FILE ERROR: " + e.getMessage());
			}
			fileOpFailed = true;
		}
		// The session is ended whether the transfer succeeded or not, so the next request begins a
		// new one.
		endServerSession();
		return !fileOpFailed;
	}

	/**
	 * Reads replies until a terminal message arrives. A first-data message writes element 2's
	 * bytes at the current file pointer, and a more-data message seeks to the end of the file
	 * before writing. A return value of 0 gives true and any other value gives false. An
	 * exec-failed or unknown message gives false, and a null reply ends the loop with true. Any
	 * exception also gives false.
	 */
	private boolean receiveDownloadedFiles(RandomAccessFile targetRAFile, File targetFile ) {
		try {
			VList vList = null;
			vList = m_vIO.getVList();		
			while(null != vList){
				switch( MsgHdr.getMessage( vList.header() ) ){
					case MsgHdr.MSG_CMD_FILEDATA:
					try {
						String fileName= (String)(vList.velemAt(1).value());
						if( ! targetFile.exists() ) {
							targetFile.createNewFile();
						}
						if( targetFile.exists() && targetFile.canWrite() ) {
							byte[] fileContent = vList.velemAt(2).bytevalue();
							targetRAFile.write( fileContent );
						} else {
							return false;
						}
					} catch(Exception e) {
						return false;
					}
	
					break;

					case MsgHdr.MSG_CMD_FILEMOREDATA:
					try {
						String fileName= (String)(vList.velemAt(1).value());
						if( targetFile.exists() && targetFile.canWrite()) {
							byte[] fileContent = vList.velemAt(2).bytevalue();
							long from = targetRAFile.length();
							targetRAFile.seek( from );												
							targetRAFile.write( fileContent );							
						} else {
							return false;
						}
					} catch(Exception e) {
						return false;
					}
					break;
					case MsgHdr.MSG_CMD_RETURNVALUE:
						// Element 1 is unboxed as an Integer; a value of another type throws
						// ClassCastException, which the outer catch turns into false.
						if((Integer)(vList.velemAt(1).value()) == 0)
							return true;
					    else
					    	return false;

					case MsgHdr.MSG_CMD_COMMANDEXECFAILED:
					return false;
					 
					default:
					return false;
				}
				vList = m_vIO.getVList();
			}
			// A closed stream, giving a null reply before any return value, counts as success.
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

    /**
     * With credentials, setCmdSocket picks the socket and reports whether security is enabled. In
     * that case the authenticator must accept the connection and the VListIO reads and writes
     * through it; otherwise the VListIO uses the raw socket streams. A rejected authentication
     * throws IOException, while other failures return false.
     */
    private boolean connectCmdServer() throws IOException{
		boolean isSocketSecure = false;
		if(null == m_serverName) return false;
		if( credentials != null ) {
		   	isSocketSecure = setCmdSocket(m_serverName, m_portNo);
		 } else {		   	
			   m_cmdClientSocket = new Socket( m_serverName, m_portNo);			   
		 }
		
		if(null == m_cmdClientSocket) return false;

		if(isSocketSecure) {
			if(credentials != null) {
				authenticator.setCredentials(this.credentials);		
				if(!authenticator.connect(m_cmdClientSocket)) {
					if(PseudoLogger.isDebug())
						System.err.println("Client rejected by Command server");
					throw new IOException("Could not connect to the CmdServer securely.");
				} else {
					m_vIO = new VListIO(authenticator);
				}
			} else {
				if(PseudoLogger.isDebug())
					System.err.println("Credentials not found while connecting to command server");
				return false;
			} 							
			m_ipmMaker = new IpmMaker();
			if(null == m_vIO || null == m_ipmMaker) return false;				
		} else {
			m_vIO = new VListIO(m_cmdClientSocket.getInputStream(), m_cmdClientSocket.getOutputStream());
			m_ipmMaker = new IpmMaker();
			if(null == m_vIO || null == m_ipmMaker) return false;
		}
		return true;
    }
    
    public Socket getCmdSocket() {
    	return this.m_cmdClientSocket;
    }
    
    /**
     * Looks up the server info for the host and port. Security disabled keeps the returned socket
     * and answers false. Security enabled also builds the authenticator from the broker details
     * and answers true, and any other state throws IOException. When no info or no socket comes
     * back, including after a format or VList error, a plain socket is opened to the same host and
     * port.
     */
    private boolean setCmdSocket(String hostName, int portNo1) throws IOException {    	
    	ServerInfoObject srvInfoObj = null;
    	try {
    		srvInfoObj = IpmUtils.getClusterServerInfo(hostName, portNo1);			
    	} catch (IpmMsgFormatException imfe) {
    		imfe.printStackTrace();
    		srvInfoObj = null;
    	} catch (InvalidVListException inve) {
    		inve.printStackTrace();
    		srvInfoObj = null;
    	}
    	
    	if( srvInfoObj != null  && srvInfoObj.socket != null) {
    		m_cmdClientSocket = srvInfoObj.socket;
    		if(srvInfoObj.securityState == ServerInfoObject.SECURITY_DISABLED)
    			return false;
    		else if (srvInfoObj.securityState == ServerInfoObject.SECURITY_ENABLED) {    							
    			authenticator = new VCSAuthenticator(srvInfoObj.brokerIP, srvInfoObj.domaintype, 
    					srvInfoObj.port, srvInfoObj.encryptType);
    			return true;
    		} else {
    			if(PseudoLogger.isDebug())
    				System.err.println("Command server on system "+hostName+" is not in RUNNING state.");
    			throw new IOException("Command server on system "+hostName+" is not in RUNNING state.");
    		}
    	} else {
    		m_cmdClientSocket = new Socket( hostName, portNo1);
    		return false;
    	}
    }


    /**
     * Sends a begin-session message carrying the local host name with the permission flag, and
     * does not wait for a reply. It always answers true and starts no slave; sendCommand starts
     * one later if needed.
     */
    private boolean beginSession() throws IpmMsgFormatException, IOException, InvalidVListException{

		String hostName = m_cmdClientSocket.getLocalAddress().getHostName();
		Vector argv = new Vector();
		
		argv.addElement(hostName);
		VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_BEGINSESSION, false, argv, MsgHdr.FLAG_PERMISSION);
		m_vIO.sendVList(seq);
		isHandshake = true;
	return true;
    }
    
    /**
     * Sends the same begin-session message as beginSession, then starts a slave. Only the
     * slave-connect reply sets both session flags and returns true. An insufficient-privileges
     * reply and any other reply, including -1 for no reply, return false with isHandshake still
     * false, even though the begin-session message was already sent.
     */
    private boolean handShakeServer() throws IpmMsgFormatException, IOException, InvalidVListException{

	String hostName = m_cmdClientSocket.getLocalAddress().getHostName();
	Vector argv = new Vector();
	
	argv.addElement(hostName);
	VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_BEGINSESSION, false, argv, MsgHdr.FLAG_PERMISSION);
	m_vIO.sendVList(seq);

	int retval = createSlave(); 
	if( retval == MsgHdr.MSG_CMD_SLAVECONNECT) {
		isHandshake = true;
		slaveCreated = true;
		return true;
	} else if( retval == MsgHdr.MSG_CMD_INSUFFICIENT_PRIVILEGES) {
		if(PseudoLogger.isDebug())
			System.err.println("Insufficient privileges to connect to the command server");
		slaveCreated = false;
		return false;
	}
	return false;
    }
    
    /**
     * Answers the message type of the reply to a slave-start request, or -1 when the stream yields
     * no reply; callers compare the result with the slave-connect type.
     */
    private int createSlave()  throws IpmMsgFormatException, IOException, InvalidVListException{

	Vector argv = new Vector();
	
	VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_SLAVESTART,false,argv);
	m_vIO.sendVList(seq);

	VList vList = null;

	vList = m_vIO.getVList();
	argv.removeAllElements();

	if(null == vList) return -1;

	return MsgHdr.getMessage(vList.header());
    }

    /**
     * True only when the reply to the ping is a ping acknowledgement; a null reply or any other
     * type gives false.
     */
    private boolean pingServer() throws IpmMsgFormatException, IOException, InvalidVListException{

	Vector argv = new Vector();
		
	VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_PING,false,argv);
	m_vIO.sendVList(seq);

	VList vList = null;

	vList = m_vIO.getVList();
	if(null == vList) return false;
	if(MsgHdr.getMessage(vList.header()) == MsgHdr.MSG_CMD_PINGACK) return true;
	return false;
    }
    
    /**
     * Does nothing when no session is open. Otherwise it sends the end-session message without
     * reading a reply and clears both flags, so the next request handshakes again.
     */
    private void endServerSession() throws IpmMsgFormatException, IOException, InvalidVListException{
		if( isHandshake ) {
			Vector argv = new Vector();
			
			VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_ENDSESSION,false,argv);
			m_vIO.sendVList(seq);
			isHandshake = false;
			slaveCreated = false;
		}
	}

	/**
	 * Example: 20000 characters gives 2 chunks of
	 * 8000 and a final message of 4000. Exactly 16000 gives a final empty message. Up to 8000
	 * characters go in one message. The 8201 message always follows to close the input.
	 */
	private void sendStdIn(String localFileString) throws IpmMsgFormatException, IOException, InvalidVListException {
		Vector argv = new Vector();
		// Chunks are counted in characters, not bytes. Each loop pass sends the 8000 characters
		// from `from` to `to` and then moves both forward by 8000, and the tail after the loop is
		// whatever remains from `from`. An empty string sends one empty input message followed by
		// the end marker.
		int noChars = localFileString.length();
		int numChunks = 0;
	 	if(noChars > 8000){
			numChunks = noChars/8000;		
	    }
		int from = 0;
		int to = 8000;
		
		String line = null; 
		for(int i=0;i<numChunks;++i){
			line = localFileString.substring(from, to);
		    argv.addElement(line);
		    VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_STDIN, false, argv);
		    m_vIO.sendVList(seq);
		    from = to; to = to + 8000;
		    argv.removeAllElements();
		}
		// argv is cleared before each message so that every message carries exactly one piece of
		// the input.
		argv.removeAllElements();
		argv.addElement(localFileString.substring(from));
		VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_STDIN, false, argv);
		m_vIO.sendVList(seq);
		
	// marks the end of the standard input
	argv.removeAllElements();
	seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_ENDSTDIN, false, argv);
	m_vIO.sendVList(seq);	
    }

    /**
     * Collects output text until a terminal message arrives. A return value builds the
     * CommandReturn, while exec-failed, slave-died, insufficient-privileges and unknown messages
     * return null. Each of those ends the session unless keepSession is set. A null reply ends the
     * loop with null and leaves the session as it is.
     */
    private CommandReturn getResponceFromServer(String command, boolean keepSession) throws IOException, InvalidVListException, IpmMsgFormatException{
	StringBuffer buffer = new StringBuffer();
	VList vList = null;
	vList = m_vIO.getVList();
	CommandReturn returnval = null;
	while(vList != null){
		
	    switch( MsgHdr.getMessage(vList.header()) ){

			// command output
			case MsgHdr.MSG_CMD_STDERR:
			// Standard error and standard output are appended to the same buffer in arrival order,
			// so the CommandReturn text mixes both streams.
			for(int loop = 1;loop < vList.size() ;++loop) buffer.append((String)(vList.velemAt(loop).value()));
	    break;
		case MsgHdr.MSG_CMD_STDOUT:
			for(int loop = 1;loop < vList.size() ;++loop) buffer.append((String)(vList.velemAt(loop).value()));
		break;
			case MsgHdr.MSG_CMD_ENDSTDERR:
			case MsgHdr.MSG_CMD_ENDSTDOUT:
			// End markers and the not-found message carry nothing to keep, so reading simply
			// continues.
			case MsgHdr.MSG_CMD_NOTFOUND:
		break;
			case MsgHdr.MSG_CMD_RETURNVALUE:{
			Integer anInteger  = (Integer)(vList.velemAt(1).value());
			returnval = new CommandReturn(buffer.toString(), anInteger);
			if( ! keepSession ) {
				this.endServerSession();
			}
			return returnval;
			}
			
			case MsgHdr.MSG_CMD_COMMANDEXECFAILED:
			if( PseudoLogger.isDebug()) {
				System.err.println("Command " + command + " execution failed on the server");
			}
			if( ! keepSession ) {
				endServerSession();
			}
			return null;

			case MsgHdr.MSG_CMD_SLAVEDIED:
			if( PseudoLogger.isDebug()) {
				System.err.println("CmdSlave got killed on the Server");
			}
			if( ! keepSession ) {
				endServerSession();
			}
			return null;
			
			// Reading goes on, so a later return value or failure message decides the result.
			case MsgHdr.MSG_CMD_SLAVEEXECFAILED:
			if( PseudoLogger.isDebug()) {
				System.err.println("CmdSlave could not be executed on the Server");
			}
			break;

			case MsgHdr.MSG_CMD_INSUFFICIENT_PRIVILEGES:
			if( PseudoLogger.isDebug())
				System.err.println("User did not have sufficient privileges on server to run the command " + command);
			if( ! keepSession ) {
				endServerSession();
			}
			return null;
			default: 
			if( ! keepSession ) {
				this.endServerSession();
			}
			return null;		
	    }
	    vList = m_vIO.getVList();		
	}
	return null;
    }

	/**
	 * Sends the path and the whole content in one copy message. Success means only that the reply
	 * is of the return-value type; the value inside it is not read. Missing or other replies give
	 * false.
	 */
	private boolean createFile(String fileDest, String content) throws IpmMsgFormatException, IOException, InvalidVListException{
	
		Vector argv = new Vector();
	
		argv.addElement(fileDest);
		argv.addElement(content);  	
	
		VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_COPYTOFILE,false,argv);
		m_vIO.sendVList(seq);

		VList vList = null;

		vList = m_vIO.getVList();
	
		if(null == vList) return false;
		if(MsgHdr.getMessage(vList.header()) == MsgHdr.MSG_CMD_RETURNVALUE) {
			return true;
		} else if(MsgHdr.getMessage(vList.header()) == MsgHdr.MSG_CMD_INSUFFICIENT_PRIVILEGES) {
			if(PseudoLogger.isDebug())
				System.err.println("Insufficient privileges to run the copy command on command server");
	
			return false;
		}
		return false;
	}

	/**
	 * Works like createFile but with the append message, so the server adds the content to the end
	 * of an existing remote file.
	 */
	private boolean appendFile(String fileDest, String content) throws IpmMsgFormatException, IOException, InvalidVListException {

		Vector argv = new Vector();
		
		argv.addElement(fileDest);
		argv.addElement(content);  	

		VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_APPENDTOFILE,false,argv);
		m_vIO.sendVList(seq);

		VList vList = null;

		vList = m_vIO.getVList();
		if(null == vList) return false;
		if(MsgHdr.getMessage(vList.header()) == MsgHdr.MSG_CMD_RETURNVALUE) {
			return true;
		}	
		return false;
	}

    /**
     * Ends an open session, closes the socket and drops the stream objects. Methods that test
     * m_vIO or m_ipmMaker for null, such as sendCommand, reconnect on their next call.
     */
    public void cleanup() throws IpmMsgFormatException,IOException, InvalidVListException{
		if ( isHandshake )
			endServerSession();
		if( m_cmdClientSocket != null )
			m_cmdClientSocket.close();
		m_vIO = null;
		m_ipmMaker = null;
    }
    /**
     * Runs cleanup when the object is finalized; any exception from it is ignored so that the
     * superclass finalizer still runs.
     */
    @Override
    public void finalize() throws Throwable{
		try {
	    	cleanup();
		}catch (Exception e) {}
		super.finalize();
    }
    
  /**
   * Follows the same backup, receive and restore steps as downloadFile, but with the agent
   * inventory request. Here the parent directories are created even when the file already exists,
   * and exceptions set the failure flag without printing anything.
   */
  public boolean getAgentInventoryFile(String remoteFile, String localFile) throws IpmMsgFormatException, IOException , InvalidVListException{
    if( !isHandshake ) {
      if( !beginSession()) {
        return false;
      }
    }
    
    Vector argv = new Vector();
    argv.addElement(remoteFile);
    
    VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_GET_AGENT_INVENTORY, false, argv);
    m_vIO.sendVList(seq);     
    
    File targetFile = null;
    File targetTempFile = null;
    boolean fileOpFailed = true;
    RandomAccessFile targetRAFile = null;
    try {
    targetFile = new File(localFile);
    targetTempFile = new File(localFile + TEMP_FILE_EXT);
      // getParentFile returns null for a bare file name, which has no directory to create.
      if(targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
        (targetFile.getParentFile()).mkdirs();
      }
      if( ! targetFile.exists() ) {
        targetFile.createNewFile();
      }
      if(targetTempFile.exists()) {
        targetTempFile.delete();
      }
    	targetFile.renameTo(targetTempFile);        

      targetFile = new File(localFile);       
      targetRAFile = new RandomAccessFile(targetFile,"rw");
      fileOpFailed = !receiveDownloadedFiles(targetRAFile, targetFile);
      targetRAFile.close();
      if(true == fileOpFailed) {
        targetFile.delete();    
        targetFile = new File(localFile);      
        targetTempFile = new File(localFile + TEMP_FILE_EXT);       
        targetTempFile.renameTo(targetFile);
        targetFile = new File(localFile + TEMP_FILE_EXT);
        if( targetFile.exists() ) {
          targetFile.delete();
        }
      } else {
        targetTempFile = new File(localFile + TEMP_FILE_EXT);
        if( targetTempFile.exists() ) {
          targetTempFile.delete();
        }
      }
    }catch (Exception e) {
    	fileOpFailed = true;
    }
		endServerSession();
    return !fileOpFailed;
  }
  /*
    Downloads the attribute description file of a resource type into localFile.
    - filename format: ${resource_type}_${language}.properties
    - path format: the platform's attribute description directory, see getAttrDescPath()
  */
  public boolean getAttributeDescriptionFile( Locale locale, String localFile, String platform, String resourceType) throws IpmMsgFormatException, IOException , InvalidVListException{
	  // Example: resource type "Mount" with an English locale asks for getAttrDescPath(platform) +
	  // "Mount_en.properties".
	  return downloadFile(getAttrDescPath(platform) + resourceType + "_" + locale.getLanguage() + ".properties", localFile);
  }
  
  /**
   * A null or blank agent type returns "" without contacting the server, and a failure to connect,
   * begin the session or ping returns null. Otherwise the elements of a matching reply are
   * concatenated, any other reply leaves "", and the session is ended. A swallowed exception
   * returns whatever text was collected.
   */
  public String getAgentXMLFileSizes(String agentType) {
    if(agentType == null || agentType.trim().length() == 0) {
    	return "";
    }
  	StringBuffer retVal = new StringBuffer();
  	
    VList vList = null;
           
    Vector argv = new Vector();

	try{
	    if(null == m_vIO || null == m_ipmMaker){
			if(!connectCmdServer()) return null;
	    }
	    if(!isHandshake) {
	    	if (!beginSession()) {
	    		return null;
	    	}
	    } else {		    	
			if(!pingServer() ) {
			    return null;
			}
	    }
	    argv.removeAllElements();
	    argv.addElement(agentType);
	    VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_AGXML_FILESIZE, false, argv);
	    m_vIO.sendVList(seq);
	    vList = m_vIO.getVList();

		if(null != vList) {
	
  		if(MsgHdr.getMessage(vList.header()) == MsgHdr.MSG_CMD_AGXML_FILESIZE) {
    		for(int loop = 1;loop < vList.size() ;++loop)
    			retVal.append((String)(vList.velemAt(loop).value()));
					        	    
	    }
    }
    endServerSession();
	}catch(IpmMsgFormatException ime) {
	}catch(IOException ioe) {
	}catch(InvalidVListException ive) {
	}
	return retVal.toString();
  }  
  
  /**
   * Ends the session after the query.
   */
  public String getVCSHome() {
  	return getVCSHome(false);
  }
  
  /**
   * Starts a session with beginSession (no slave) when none is open, or pings an open one. Null
   * comes back when the reply is missing or has another type, and also on any swallowed exception.
   */
  public String getVCSHome(boolean keepSession) {
  	StringBuffer buffer = new StringBuffer();
	String vcsHome = null;
    Vector argv = new Vector();
    

	try{
	    if(null == m_vIO || null == m_ipmMaker){
			if(!connectCmdServer()) return null;
	    }
	    if(!isHandshake) {
	    	if (!beginSession()) {
	    		return null;
	    	}
	    } else {		    	
			if(!pingServer() ) {
			    return null;
			}
	    }
    
		    argv.removeAllElements();
	    VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_VCSHOME, false, argv);
	    m_vIO.sendVList( seq );
	    
	    VList vList = null;
	    
	    vList = m_vIO.getVList();
	    
	    if(null != vList  && MsgHdr.getMessage(vList.header()) == MsgHdr.MSG_CMD_VCSHOME) {
	    	for(int loop = 1;loop < vList.size() ;++loop) 
	    		buffer.append((String)(vList.velemAt(loop).value()));				
	    	vcsHome = buffer.toString();
	    }
	    if(!keepSession) {
	    	this.endServerSession();
	    }
	    
	}
	catch(IpmMsgFormatException ime) {}
	catch(IOException ioe) {}
	catch(InvalidVListException ive) {}
	return vcsHome;
  }  

  
  /**
   * Unlike getVCSHome, this opens the session with handShakeServer, so a slave is started. The
   * session is ended after every answered query.
   */
  public String getVCSConfDir() {
  	StringBuffer buffer = new StringBuffer();
  	String vcsConf = null;
    Vector argv = new Vector();
    
  try{
      if(null == m_vIO || null == m_ipmMaker){
      	if(!connectCmdServer()) return null;
      }
      
      if(!isHandshake) {
      	if (!handShakeServer()) {
      		return null;
      	}
      } else {		    	
      	if(!pingServer() ) {
      	    return null;
      	}
      }	
	      argv.removeAllElements();
      VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_VCSCONF, false, argv);
      m_vIO.sendVList( seq );
      VList vList = null;
      vList = m_vIO.getVList();      
      if(null != vList  && MsgHdr.getMessage(vList.header()) == MsgHdr.MSG_CMD_VCSCONF) {
      	for(int loop = 1;loop < vList.size() ;++loop) {
      		buffer.append((String)(vList.velemAt(loop).value()));
      	}	
      	vcsConf = buffer.toString();
      }
    endServerSession();
  }catch(IpmMsgFormatException ime) {
  }catch(IOException ioe){
  }catch(InvalidVListException ive) {
  }
  return vcsConf;
} 
  
  
  /**
   * For a Windows platform the path is built from the server's home directory with backslashes,
   * and fetching that home ends the session. Every other platform gets a fixed slash-separated
   * path. The result always ends with a separator, so a file name can be appended directly.
   */
  public String getAttrDescPath(String platform) {
  	String fileDescPath = null;
  	String fileString = "/";
  	if(PlatformSpec.isWindowsPlat(platform)) {
  		String getVCSHome = getVCSHome();
  		fileString = "\\";
  		fileDescPath = getVCSHome + fileString + "conf" + fileString + "attributes" + fileString;
  	} else {
  		fileDescPath = "/etc/VRTSvcs/conf/attributes/";
  	}
  	return fileDescPath;
  }
  
  /**
   * Answers -1 for a blank name, a connection, handshake or ping failure, a reply of another type,
   * or a swallowed exception. Element 1 of a size reply is parsed as a decimal int, and a
   * non-numeric string throws NumberFormatException out of this method, since only the three
   * checked exceptions are caught.
   */
  public int getFileSize( String fileName) {
    if(fileName == null || fileName.trim().length() == 0) {
    	return -1;
    } 
    
    VList vList = null;
    int retVal = -1;    
    Vector argv = new Vector();

	try{
	    if(null == m_vIO || null == m_ipmMaker){
			if(!connectCmdServer()) return -1;
	    }
	    if(!isHandshake) {
	    	if (!handShakeServer()) {
	    		return -1;
	    	}
	    } else {		    	
			if(!pingServer() ) {
			    return -1;
			}
	    }
	   
	    argv.removeAllElements();
	    argv.addElement(fileName);
	    VList seq = m_ipmMaker.genMessage(MsgHdr.MSG_CMD_FILESIZE, false, argv);
	    m_vIO.sendVList(seq);
	    vList = m_vIO.getVList();

		if(null != vList) {
	
  		if(MsgHdr.getMessage(vList.header()) == MsgHdr.MSG_CMD_FILESIZE) {
  			retVal = Integer.parseInt((String)(vList.velemAt(1).value()));					        	    
	    }
    }
    endServerSession();
	}catch(IpmMsgFormatException ime) {
	}catch(IOException ioe) {
	}catch(InvalidVListException ive){
	}
	return retVal;  	
  }
  
  /**
   * Interactive connection test. An empty answer or "y" selects secure mode, in which the user
   * name, password and domain are used to log in and get a credential string before the client is
   * built. The prompts are printed only in debug mode. The clients connect in their constructors
   * and are not used further.
   */
  public static void main(String[] args) throws Exception {

    if( PseudoLogger.isDebug())
    	System.out.println("Is Server running in secure mode? [y]");
    
    Reader keyBoard = new BufferedReader(new InputStreamReader(System.in));
    
    String securityString = ((BufferedReader)keyBoard).readLine();
     boolean secure = false;
    if( securityString.equals("") || securityString.equalsIgnoreCase("y")) {
    	secure = true;
    }
    if( PseudoLogger.isDebug()) {
    	System.out.println("Enter hostname to connect to:");
    }
    keyBoard = new BufferedReader(new InputStreamReader(System.in));
    String arg1 = ((BufferedReader)keyBoard).readLine();
    if( secure ) {
    	if( PseudoLogger.isDebug()) {
    		System.out.println("Enter username, password and domain:");
    	}
    	keyBoard = new BufferedReader(new InputStreamReader(System.in)); 
    	String userName = ((BufferedReader)keyBoard).readLine();
    	keyBoard = new BufferedReader(new InputStreamReader(System.in));
    	String password = ((BufferedReader)keyBoard).readLine();
    	keyBoard = new BufferedReader(new InputStreamReader(System.in));
    	String domain = ((BufferedReader)keyBoard).readLine();
    	VCSAuthenticator v = new VCSAuthenticator(arg1, "nt", IpmChannel.DEFAULT_BROKER_PORT, 2);
    	v.login(userName, password, domain);
    	String ticket = v.getCredentials();	    
    	GuiCmdClient ccg = new GuiCmdClient(arg1, ticket, true);    	
 
    }else {
    	// The non-secure path passes the default port as a string and no credentials, so
    	// connectCmdServer opens a plain socket.
    	GuiCmdClient ccg = new GuiCmdClient(arg1, "14150", null);
    }
  }	
}

/*
 * Manages one client connection to a cluster's IPM service. It picks a host and port from a host
 * table, opens the socket through IpmSocketCreator, and logs in. The login uses the IpmSecurity
 * password exchange, or a VCSAuthenticator when VSS security is on, and results are reported to
 * registered IpmListener objects. Login runs in a thread of the channel's own thread group: it
 * first calls ipmStart to connect, then authenticates, and on success performLoggedActions starts
 * the socket thread and the MessageHandler. Login state, cached credentials, the local-root result
 * and the last tried host index are fields shared across these threads, and close resets most of
 * them before the next login.
 */
package vrts.vxcs.ipm.ipm;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vxcs.ipm.vlist.VLQueue;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vss.VCSAuthenticator;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.IpPort;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.util.PseudoLogger;

public class IpmChannel {

	//channel data
  public final VLQueue msg_queue;
  public final IpmMaker msg_sender;
  public final IpmResolver msg_reciever;
  public final IpmMsgLog req_log;
  public final Hashtable reg_log;
	public final IpmSecurity security;
	public final MessageHandler handler;
	public final IpmSocketCreator channel;
	public final Cluster clus;
	private boolean isLocalRoot = false ;
	/**
	 * Supplies the host table and privileges; it is cleared by cleanUp.
	 */
	AbstractClusterHandler clusupdater = null ;

	// connection parameters
	public SortedTable hosttable;
	/**
	 * Set by nextHost to the entry's IP when one is given, otherwise to the table key.
	 */
	public String host;
	public int port;

	//connector manager attrs.
	private ThreadGroup cbtg; //the ipm threads group

	//listeneres
	private Vector ipmListeners = new Vector();

	//login info
	private String user = null;
	private String password = null;
	private String domain = null;
	private boolean loggedIn = false;
	private Thread ipmConnectThread = null;
	private boolean isrelogin = false;
	/**
	 * Recorded only by saveHost; firstHostIndex maps it back to a position in hosttable.
	 */
	private String firstHost = null;
	/**
	 * Set when a relogin gets ENGINE_NOT_READY, so the next ipmStart moves on to the host after
	 * lastTryIndex and then clears the flag.
	 */
	private boolean isEngineNotReady = false;
	/**
	 * Index most recently passed to nextHost after the modulo, before any skip of the default-port
	 * entry.
	 */
	private int lastTryIndex = 0;

	// VSS security Details
	public boolean vssSecurityEnabled = false;
	private VCSAuthenticator vcsauthenticator = null;
	/**
	 * The askcreds value from the last ipmStart call, exposed through askForCredentials.
	 */
	private boolean askcreds =false;
	/**
	 * Set by setVSSSocketObject; a non-null value is what marks the cluster as post-4.0 and
	 * supplies the broker socket.
	 */
	private ServerInfoObject sio = null;
	private boolean alwaysFetchNewCreds = false;
	/**
	 * VSS credentials from the last successful connect; authenticate() reuses them and close
	 * clears them.
	 */
	String credentials = null;
	//VCS broker port
	public static final int DEFAULT_BROKER_PORT = 2821;

	private static String invokingApplicationName = "VCS Client";
	private static String invokingApplicationPID = "400";
	private static String invokingApplicationVersion = "4.0";

	public static String WEB_GUI_APPLICATION = "Cluster Manager - Web Console";
	public static String JAVA_GUI_APPLICATION = "Cluster Manager - Java Console";

	/**
	 * Uses the given host and port as they are and takes the host table from the pool's updater
	 * for this cluster. The sockets and threads are built but not started.
	 */
	public IpmChannel(Cluster clus, String host, int port) {

		this.clus = clus ;

		clusupdater = (AbstractClusterHandler)
				ClusterPool.getPool().getClusterUpdaterFor(clus) ;

		this.host = host;
		this.port = port;

		// get host table from the cluster updater
		hosttable = clusupdater.getHostTable() ;

		//allocate the IPM channel's threads group
		cbtg = new ThreadGroup(clus.name());

		//main IPM data manipulation blocks
		msg_queue = new VLQueue(); //recieved messages queue
		msg_reciever = new IpmResolver(clus) ; //reciever of incoming msgs
		msg_sender = new IpmMaker(clus); //sender will create genmessage vlists
		req_log = new IpmMsgLog(); //log of sent messages
		reg_log = new Hashtable(); //registration parameters
		security = new IpmSecurity (this); //IPM login sequence module

		//mark the channel when it is not logged in
		loggedIn = false;

		// now setup the socket related threads/blocks, but don't start them

		//and preallocate the data exchange procedure and link it with the groups
		handler = new MessageHandler(this, cbtg, "Cluster Builder");
		//socket creator for the IPM connection
		channel = new IpmSocketCreator (this);
	}

	public VCSAuthenticator getVCSAuthenticator()
	{
		return vcsauthenticator;
	}

	/**
	 * Picks the first usable host through nextHost(0) before anything else is built, so the table
	 * must not be empty.
	 */
	public IpmChannel(Cluster clus, SortedTable hosttable) throws IpmClnBrokenException {

		this.clus = clus ;

		clusupdater = (AbstractClusterHandler)
				ClusterPool.getPool().getClusterUpdaterFor(clus) ;

		this.hosttable = hosttable;

		//setup first host
		nextHost(0);

		//allocate the IPM channel's threads group
		cbtg = new ThreadGroup(clus.name());

		//main IPM data manipulation blocks
		msg_queue = new VLQueue(); //recieved messages queue
		msg_reciever = new IpmResolver(clus); //reciever of incoming msgs
		msg_sender = new IpmMaker(clus); //sender will create genmessage vlists
		req_log = new IpmMsgLog(); //log of sent messages
		reg_log = new Hashtable(); //registration parameters
		security = new IpmSecurity (this); //IPM login sequence module

		//mark the channel when it is not logged in
		loggedIn = false;

		// now setup the socket related threads/blocks, but don't start them

		//and preallocate the data exchange procedure and link it with the groups
		if (PseudoLogger.isDebug())
			System.out.println("-- Starting Cluster building thread...");
		handler = new MessageHandler(this, cbtg, "Cluster Builder");

		//socket creator for the IPM connection
		if (PseudoLogger.isDebug())
			System.out.println("-- Starting IPM connection thread...");
		channel = new IpmSocketCreator (this);

	}

	/**
	 * Same as the table constructor, but uses the given updater instead of looking one up in
	 * ClusterPool and hands it to the IpmResolver.
	 */
	public IpmChannel(Cluster clus, AbstractClusterHandler clusupdater, SortedTable hosttable) throws IpmClnBrokenException {

		this.clus = clus ;
		this.clusupdater = clusupdater ;

		this.hosttable = hosttable;

		//setup first host
		nextHost(0);

		//allocate the IPM channel's threads group
		cbtg = new ThreadGroup(clus.name());

		//main IPM data manipulation blocks
		msg_queue = new VLQueue(); //recieved messages queue
		msg_reciever = new IpmResolver(clus, clusupdater); //reciever of incoming msgs
		msg_sender = new IpmMaker(clus); //sender will create genmessage vlists
		req_log = new IpmMsgLog(); //log of sent messages
		reg_log = new Hashtable(); //registration parameters
		security = new IpmSecurity (this); //IPM login sequence module

		//mark the channel when it is not logged in
		loggedIn = false;

		// now setup the socket related threads/blocks, but don't start them

		//and preallocate the data exchange procedure and link it with the groups
		if (PseudoLogger.isDebug())
			System.out.println("-- Starting Cluster building thread...");
		handler = new MessageHandler(this, cbtg, "Cluster Builder");

		//socket creator for the IPM connection
		if (PseudoLogger.isDebug())
			System.out.println("-- Starting IPM connection thread...");
		channel = new IpmSocketCreator (this);

	}

	/**
	 * Stops the handler thread after closing it, then drops the updater and authenticator
	 * references.
	 */
	public void cleanUp() {
		handler.close();
		handler.stopThread();
		msg_reciever.cleanUp();
		clusupdater = null ;
		vcsauthenticator = null;
	}

  public void open () {
    // The log of sent requests is emptied before the handler opens, so no entries from an earlier
    // session remain.
    req_log.clean();
    handler.open();
  }

  public void close () {
		// Resetting the flag makes the next isUserLocalRoot call ask the engine again, and
		// clearing credentials forces authenticate() to do a full VSS login.
		localrootcheckDone = false;
		channel.close();
		handler.close();
		loggedIn = false;
		credentials = null;
  }

  //login functions

  public void login(boolean newThread) {

  	// Relogin with the stored user, password and domain. With VSS, askcred1 is passed as true so
  	// the thread does not skip because of an existing login; without VSS, a missing user or
  	// password throws.
  	isrelogin = true;

		if (isVSSSecurityEnabled()) {
			if (PseudoLogger.isDebug()) System.out.println( "Trying to relogin with " + user + ", *****, " + domain);
			login(user, password, domain, newThread, true);
		}
		else {
	  	if (user == null  || password == null) {
	  		throw new RuntimeException ("No username and password specified.");
	  	}
			login(user, password, null, newThread, false);
		}
	}

  public void login(String user, String passwd, boolean newThread) {
  	isrelogin = false;
  	login(user, passwd, null, newThread);
  }

  public void login(String user, String passwd, String domain, boolean newThread) {
  	isrelogin = false;
  	login(user, passwd, domain, newThread, false);
  }


  /**
   * Stores the login data, then connects and authenticates in a LoginThread of the channel's
   * group. When newThread is false, run() executes on the caller's thread and the method blocks
   * until the login ends.
   */
  public void login(final String user, final String passwd, final String domain, boolean newThread, final boolean askcred1) {

    //mark the channel when it is not logged in
    loggedIn = false;

    this.user = user ;
    this.password = passwd;
    this.domain = domain;

  	final Thread t = new Thread  (cbtg, "LoginThread")
    {
    	public void run () {
    		int status = -1;

    		// Connects synchronously inside this thread; if no socket results, the thread ends
    		// without notifying listeners.
    		ipmStart(false, askcred1);

    		if (!channel.socketCreated()) //socket creation failed
			{
    			return ;
			}

			// skip if already logged in and no credentials were asked for
			if (!askcred1 && loggedIn)
				return;

    		// Whether the password is sent unchanged or converted by IpmUtils depends on sio, as
    		// decided in getSanketikName.
    		final String sanketikName = getSanketikName(password) ;
    		if (!vssSecurityEnabled)
    			status = security.IpmLogin (channel.getSocketIO(), IpmChannel.this.user, sanketikName); //non vss login
    		else {
    			status = authenticate(user, passwd, domain); // vss login
    		}

    		// login status returned by the engine or the authenticator
    		switch(status) {
    			case IpmListener.USNM_PASS_WRONG:
				case IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS:
    				notifyListeners(status);
    				break;
    			// On a first login the caller is told the engine is not ready. On a relogin the
    			// socket is closed, the flag is set so ipmStart tries the next host, and after one
    			// second login is called again on this thread with askcred1 false.
    			case IpmListener.ENGINE_NOT_READY: // engine not ready
		    		if (!isrelogin) {
						notifyListeners (IpmListener.ENGINE_NOT_READY);
		    			break;
		    		}
		    		isEngineNotReady = true;
		    		channel.close();
		    		try { Thread.sleep(1000);} catch (Exception e){}
        			if (!vssSecurityEnabled)
            			login(user, passwd, null, newThread, false);
            		else
            			login(user, passwd, domain, newThread, false);
		    		break;
    			case IpmListener.LOGIN_SUCCESSFUL:
    	    		performLoggedActions();
    	    		break;
    			// Any other status is only printed in debug mode; listeners get no event.
    			default:
    				if (PseudoLogger.isDebug()) System.out.println("Engine returned a wrong login status " + status);
    		}
    	}
    };

    if (newThread) t.start ();
    else t.run ();
  }

  /**
   * Cache flag for isUserLocalRoot; it is reset by close and by a successful webAuthenticate.
   */
  boolean localrootcheckDone = false;
	public boolean isUserLocalRoot() {

		// The flag is set before the request is sent, so after a failed exchange later calls
		// return the old isLocalRoot value without retrying.
		if (localrootcheckDone) return isLocalRoot;

		localrootcheckDone = true;
		try {
			Vector dataitems = new Vector(0) ;
			// Sends the query with no data items and reads the reply straight from the socket I/O.
			// Only a first header word equal to CMD_SUCCESS_NOINFO counts as local root.
			VList outBuffer = msg_sender.genMessage(MsgHdr.MSG_CLUSTER_IS_LOCALROOT, false, dataitems);
			channel.getSocketIO().sendVList(outBuffer) ;

			//Get the response
			VList inBuffer = null ;
			inBuffer = channel.getSocketIO().getVList();
			isLocalRoot = (inBuffer.header()[0] == MsgHdr.CMD_SUCCESS_NOINFO) ? true : false ;
			return isLocalRoot;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Set only through performWebLogin; once set, every later performLoggedActions first runs
	 * webLogin with the stored credential.
	 */
	boolean isweblogin = false;
	String m_webCredential;
	public void performWebLogin( String m_webCredential)
	{
		isweblogin = true;
		this.m_webCredential = m_webCredential ;
	}
	public void performLoggedActions()
	{
 		// A failed web login reports INSUFFICIENT_DEFAULT_CREDENTIALS and leaves loggedIn false.
 		if( isweblogin  && !webLogin() ){
 			notifyListeners( IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS );
      		return;
 		}
  		loggedIn = true;
  		if (vssSecurityEnabled)
  		{
	  		// The local-root query reads its reply directly before startSocketThread and open run.
	  		isLocalRoot = isUserLocalRoot();
	  		if (PseudoLogger.isDebug()) System.out.println( "User is local root:" + isLocalRoot );
	  		clusupdater.getPrivileges().setLocalRoot(isLocalRoot);
  		}
  		// A successful login resets the relogin attempt counter before the socket thread starts.
  		channel.setReloggingAttemptIndex(0);
  		channel.startSocketThread();
  		open();

  		notifyListeners(IpmListener.LOGIN_SUCCESSFUL);
	}
	/**
	 * Sends the stored web credential and accepts either success reply. On success it needs
	 * vcsauthenticator to split the credential and builds user as name@domain.
	 */
	boolean webLogin()
	{
  		String credential = m_webCredential;

  		boolean ret = false;

  		  try {
         Vector dataitems = new Vector (0) ;
         dataitems.addElement( credential );

         VList outBuffer = msg_sender.genMessage(MsgHdr.MSG_CLUSTER_WEB_LOGIN, false, dataitems);
         channel.getSocketIO().sendVList(outBuffer) ;

         //Get the response
         VList inBuffer = null ;
         inBuffer = channel.getSocketIO().getVList();
         // A null reply or any other message code leaves ret false.
         if( inBuffer != null && ((MsgHdr.getMessage( inBuffer.header() ) == MsgHdr.CMD_SUCCESS_INFO) || (MsgHdr.getMessage( inBuffer.header() ) == MsgHdr.CMD_SUCCESS_NOINFO) )){
            ret = true ;
         }

         if( PseudoLogger.isDebug() )
        	 System.out.println("web login recv vlist contents are "+inBuffer.contents());

       } catch (Exception e) {
           if( PseudoLogger.isDebug() ) System.out.println( "caught exception" );
           e.printStackTrace();
           ret = false;
       }

  		if( ret ) {
  			vcsauthenticator.user = vcsauthenticator.getUserNameFromCredential(credential);
  			vcsauthenticator.domain = vcsauthenticator.getDomainNameFromCredential(credential);
  			user = vcsauthenticator.user + '@' + vcsauthenticator.domain ;
  		}

  		return ret ;
	}
  public void ipmStart(boolean startThread) {
		ipmStart(startThread, false);
	}
  /**
   * Waits up to 30 seconds for an earlier connect thread, then builds a new one. That thread is
   * not in the channel's group and runs on the caller when startThread is false.
   */
  public void ipmStart(boolean startThread, final boolean askcreds) {

  	this.askcreds = askcreds;
		if (ipmConnectThread != null && ipmConnectThread.isAlive()) {
			try { ipmConnectThread.join(30000); } catch(Exception ignored) {}
		}

 		ipmConnectThread =  new Thread () {

		    	public void run() {

  		    // engine was not ready: retry with the next host
  		    if (isrelogin && isEngineNotReady) {
  		    	isEngineNotReady = false;
  		    	// After ENGINE_NOT_READY on a relogin, an existing socket is reused, otherwise the
  		    	// socket is created at the host after the last tried index.
  		    	if (channel.socketCreated() || channel.createSocket(lastTryIndex+1))
  		    		;
  		    	else return;
  		    }

  		    else if (channel.socketCreated() || channel.createSocket())
  		    	;
  		    else return;

		    }

    };

    if (startThread) ipmConnectThread.start();
    else ipmConnectThread.run();

  }

  // registration functions
  public void register(int regmsg) { channel.register(regmsg); }

  public void registerAll() { channel.registerAll(); }

  public void registerAllWithoutLogs() { channel.registerAllWithoutLogs(); }

  public void registerLogs() { channel.registerLogs(); }

  public void registerCteam() { channel.registerCTeam(); }

  //connection data
  public int nextHost(int currentIndex) {

		// An empty table makes the modulo throw ArithmeticException.
		int hostTableLength = hosttable.count();
		// Wraps the index into the table, for example 4 in a table of 3 becomes 1.
		currentIndex = (currentIndex % hostTableLength);
  	lastTryIndex = currentIndex;
		host = hosttable.keyAt(currentIndex);
		// The "__IPM_DEF_PORT__" key is not a host, so that entry is skipped by moving one
		// position forward with wraparound, and the returned index is the one actually used.
		if (!host.equals("__IPM_DEF_PORT__")) {
			IpPort ipport = (IpPort)hosttable.get(host);
			// An IP string longer than three characters replaces the key as the host, and the port
			// always comes from the entry.
			if ((ipport.ip != null) && (ipport.ip.length() > 3) )
				host = ipport.ip;
			port = ipport.port;
		}
		else {
			currentIndex = ((currentIndex+1) % hostTableLength);
			host = hosttable.keyAt(currentIndex);
			IpPort ipport = (IpPort)hosttable.get(host);
			if ((ipport.ip != null) && (ipport.ip.length() > 3) )
				host = ipport.ip;
			port = ipport.port;
		}
		return currentIndex;
  }

  //check for registration
  public boolean isGrpRegistered(String group) {
    return channel.grpReg(group);
  }

  //info
  public String info() {
    StringBuffer ret = new StringBuffer("IPM Channel: ");
    // A null host is reported as a server on the service port.
    if (host == null) ret.append ("Server; Service port #" + port);
    else ret.append ("Client to host: " + host + "; port #" + port);
    return ret.toString();
  }

  //listeners
  public void registerListener(IpmListener listener) {
		synchronized (ipmListeners) {
			// Duplicates are ignored, so a listener receives each event once.
			if (!ipmListeners.contains(listener)) ipmListeners.addElement(listener);
		}
  }

	//listeners
	public synchronized void removeListener(IpmListener listener) {
		synchronized (ipmListeners) {
			if (ipmListeners.contains(listener)) ipmListeners.removeElement(listener);
		}
	}

	/**
	 * Notifies all registered listeners of the event.
	 */
	public void notifyListeners(int event) {
			// Listeners are called while the lock on the list is held, in the order they were
			// registered.
			synchronized (ipmListeners ) {
				int size = ipmListeners.size();
				for(int i=0;i<size;i++) {
					((IpmListener) ipmListeners.elementAt(i)).receiveIpmMsg(event);
				}
			}
	}

  //IPM thread group
  public ThreadGroup getIpmThreadGroup() {
  	return cbtg;
  }

  //check if the channel authorized
  public boolean isLoggedIn() {
  	return loggedIn;
  }

  //check if the channel is connected
  public boolean isConnected() {
  	return channel.socketCreated();
  }

  public boolean isPost40Cluster()
  {
	  	// Any ServerInfoObject counts as post-4.0, whether or not its security is enabled.
	  	if( sio != null )
	  		return true;
	  	else
	  		return false;
  }

  public void setVSSSocketObject( final ServerInfoObject sio)
  {
  	this.sio = sio;
  	// The authenticator is built only when the server reports security enabled; otherwise any
  	// earlier authenticator is kept.
  	if( sio.securityEnabled )
  	{
  		vcsauthenticator = new VCSAuthenticator(sio.brokerIP, sio.domaintype, sio.port, sio.encryptType);
        //Connect will be called after login is successful
  	}
  }

  public ServerInfoObject getServerInfoObject()
  {
	  return sio;
  }

  public String getDomainType()
  {
	  if( sio != null )
		  return sio.domaintype;
	  return null;
  }
  public Vector getABList()
  {
	  Vector ab = new Vector();
	  if( sio != null )
	  {
		  // Gives at most one entry, in the form "brokerIP:port".
		  ab.add(sio.brokerIP+":"+sio.port);
	  }

	  return ab;
  }
  public int authenticate()
  {
	  // Cached credentials and a broker socket allow a reconnect without asking the broker again.
	  // Without them it falls back to a full login with the stored user, password and domain.
	  if(credentials != null && sio != null && sio.socket != null)
	  {
		  vcsauthenticator.setCredentials(credentials);
          if(vcsauthenticator.connect(sio.socket))
              return IpmListener.LOGIN_SUCCESSFUL;
		  else {
			  return IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS;
		  }
	  }
	  else {
		  return authenticate(user, password, domain);
	  }
  }
  /**
   * Connects with the current authenticator and, on success, stores its credentials and runs
   * performLoggedActions as for a normal login.
   */
  public void VSSConnect()
  {
	  if(vcsauthenticator != null)
	  {
		  if(vcsauthenticator.connect(sio.socket))
		  {
			  credentials = vcsauthenticator.getCredentials();
			  performLoggedActions();
		  }
		  else
		  {
			  notifyListeners( IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS );
		  }
	  }
      else
      {
          if(PseudoLogger.isDebug()) System.err.println("No VCS authenticator found in VSS Connect");
      }
  }
  public static boolean check = false;
  /**
   * Sends the credential with message 3140; a reply of 3330 or 3329 is taken as success, and then
   * the user becomes user@domain and the local-root cache is reset.
   */
  public boolean webAuthenticate(String credential)
  {
      // Unlike webLogin, this does not go through performLoggedActions and does not change
      // loggedIn.
      boolean ret = false;
      
      try {
         Vector dataitems = new Vector (0) ;
         dataitems.addElement( credential );

         VList outBuffer = msg_sender.genMessage(MsgHdr.MSG_CLUSTER_WEB_LOGIN, false, dataitems);
         channel.getSocketIO().sendVList(outBuffer) ;

         //Get the response
         VList inBuffer = null ;
         inBuffer = channel.getSocketIO().getVList();
         if( inBuffer != null && ((MsgHdr.getMessage( inBuffer.header() ) == MsgHdr.CMD_SUCCESS_INFO) || (MsgHdr.getMessage( inBuffer.header() ) == MsgHdr.CMD_SUCCESS_NOINFO) )){
            ret = true ;
         }

       } catch (Exception e) {
           if( PseudoLogger.isDebug() ) System.out.println( "caught exception" );
           e.printStackTrace();
       }

      if( ret ) {
    	  // Resetting the cache makes the next isUserLocalRoot call ask again for the new user.
    	  localrootcheckDone = false;
          vcsauthenticator.user = vcsauthenticator.getUserNameFromCredential(credential);
          vcsauthenticator.domain = vcsauthenticator.getDomainNameFromCredential(credential);
          user = vcsauthenticator.user + '@' + vcsauthenticator.domain ;
      }

      return ret ;
  }


  /**
   * Both steps must succeed: the broker login, honouring alwaysFetchNewCreds, and then the connect
   * on sio.socket. Either failure returns INSUFFICIENT_DEFAULT_CREDENTIALS, and the credentials
   * are stored only after both succeed.
   */
  public int authenticate(String user, String passwd, String domain)
  {
	  if(!vcsauthenticator.login(user, passwd, domain, alwaysFetchNewCreds))
	  {
		  return IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS;
	  }
	  if( vcsauthenticator.connect(sio.socket) )
	  {
		  credentials = vcsauthenticator.getCredentials();
		  return IpmListener.LOGIN_SUCCESSFUL;
	  }
	  else
		  return IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS;
  }
  public boolean isGuiLocalHost() {

  	// A first login always counts as local.
  	if (!isrelogin) return true;

  	try {
	  	Iterator i = clus.getSysList().valueIterator();
	  	String hostname = InetAddress.getLocalHost().getHostName();
	  	String hostInetAddress = InetAddress.getLocalHost().getHostAddress();
	  	CSystem sys = null;
			while ( i.hasNext()) {
				sys = (CSystem) i.next();
				// Returns true as soon as any system's GUIIPAddr is not "localhost", or a system
				// is named like this machine's host name or address. An empty list or an exception
				// gives false.
				if (!((String)sys.getAttr("GUIIPAddr").getValueOfAttribute()).equals("localhost")) return true;
				if (sys.name().equals(hostname) || sys.name().equals(hostInetAddress)) return true;
			}
  	} catch (Exception e) {e.printStackTrace(); }
		return false;
	}

	public void saveHost () {
  	// Only the first call records a host; the overload below always overwrites it.
  	if (firstHost == null) firstHost = host;
  }

	public void saveHost (String firstHost) {
  	this.firstHost = firstHost;
  }

  public int firstHostIndex () {
  	if (firstHost == null) return 0;
  	// Falls back to index 0 when no host was saved or the saved one is no longer in the table.
  	return (hosttable.containsKey(firstHost)) ? hosttable.getKeyIndex(firstHost) : 0;
  }

  public void setHostTable(SortedTable hosttab) {
  	hosttable = hosttab;
  }

  public void setRelogin (boolean isrelogin) {
  	this.isrelogin = isrelogin;
  }

  public int getHostIndex(String host) {
  	return hosttable.getKeyIndex(host);
  }

  public boolean isCteamCluster() {
  	return clus.isCteamCluster();
  }

  public Socket getSocket() {
  	return channel.getSocket();
  }

  public void setFetchCredentialFlag(boolean set)
  {
   this.alwaysFetchNewCreds = set;
  }

  public void setSecurityEnabled(boolean securityEnabled)
  {
	this.vssSecurityEnabled = securityEnabled;
	// The flag is also pushed to the cluster updater so both sides agree.
	clusupdater.setVSSSecurityEnabled(securityEnabled);
  }

  public boolean askForCredentials()
  {

	  return askcreds;
  }

	public boolean isVSSSecurityEnabled()
	{
		return vssSecurityEnabled;
	}
	public String getUser()
	{
		// Returns null before login; after it, the name comes from the authenticator under VSS, or
		// from IpmSecurity otherwise.
		if(!loggedIn)
		{
			if(PseudoLogger.isDebug()) System.err.println("getUser called before logging in.");
			return null;
		}

		if (isVSSSecurityEnabled()) {
			if(vcsauthenticator != null)
				return vcsauthenticator.getLoggedInUserName();
		    else
		    	return null;
		}

		else {
			return security.getUser();
		}

	}

	public String getServerVSSCreds()
	{
		if(vcsauthenticator != null)
			return vcsauthenticator.getServerCreds();
		return null;
	}

	public String getVSSCreds()
	{
		if(vcsauthenticator != null)
			return vcsauthenticator.getCredentials();
		return null;
	}

	public String getSanketikName(String inst) {

		return getSanketikName( inst, true ) ;
	}

	/**
	 * With securityEnabled false, the IpmUtils conversion is always applied. With it true, inst is
	 * returned unchanged unless sio exists and reports security off; for example, before
	 * setVSSSocketObject the password passes through as given.
	 */
	public String getSanketikName(String inst, boolean securityEnabled) {

	    String sanketik = null;
		if( securityEnabled )
		{
			if( sio == null || sio.securityEnabled )
    		{
    			sanketik = inst ;
    		} else {
    			sanketik = IpmUtils.getSanketikName(inst) ;
    		}
		}
		else
		{
			sanketik = IpmUtils.getSanketikName(inst) ;
		}

    	return sanketik ;
	}

	public String getSanketikAGName(String inst) {

		return getSanketikAGName( inst, true ) ;
	}

	/**
	 * Uses the same decision as getSanketikName, but applies the IpmUtils AG conversion.
	 */
	public String getSanketikAGName(String inst, boolean securityEnabled) {

	    String sanketik = null;
		if( securityEnabled )
		{
			if( sio == null || sio.securityEnabled )
    		{
    			sanketik = inst ;
    		} else {
    			sanketik = IpmUtils.getSanketikAGName(inst) ;
    		}
		}
		else
		{
			sanketik = IpmUtils.getSanketikAGName(inst) ;
		}

    	return sanketik ;
	}

	public String getBroker()
	{
		if(vcsauthenticator != null)
			return vcsauthenticator.getBrokerString();
		return null;
	}
	public void setBroker(String broker)
	{

        if( vcsauthenticator == null )
        {
            if( PseudoLogger.isDebug() ) System.err.println("Authenticator null while setting broker");
            return;
        }

		int index = -1;
        // Splits at the first colon, so "brokerhost:14149" gives host "brokerhost" and port 14149.
        // A non-numeric port throws NumberFormatException, and a string without a colon uses
        // DEFAULT_BROKER_PORT.
        if( (index = broker.indexOf( ":" )) != -1 )
        {
    		vcsauthenticator.setBroker(broker.substring(0, index), Integer.parseInt(broker.substring(index+1)));
        }
        else
        {
    		vcsauthenticator.setBroker(broker, DEFAULT_BROKER_PORT) ;
        }
	}

	public void setDomainType(String domainType)
	{
		// Does nothing except for a debug message when no authenticator exists yet.
		if( vcsauthenticator == null )
		{
            if( PseudoLogger.isDebug() ) System.err.println("Authenticator null while setting broker");
            return;
		}
		vcsauthenticator.setDomainType(domainType) ;
	}
	/**
	 * Static and shared by every channel; a null argument keeps the previous value.
	 */
	public static void setInvokingApplication( String applicationName, String appVersion, String appPID )
	{
		if( applicationName != null )
		{
			invokingApplicationName = applicationName;
		}
		if( appVersion != null )
		{
			invokingApplicationVersion = appVersion;
		}
		if( appPID != null )
		{
			invokingApplicationPID = appPID;
		}
	}

	public static String getInvokingApplicationName()
	{
		return invokingApplicationName;
	}
	public static String getInvokingApplicationPID()
	{
		return invokingApplicationPID;
	}
	public static String getInvokingApplicationVersion()
	{
		return invokingApplicationVersion;
	}


    /**
     * This method retrieves the VSS credentials from the credential string..
     *
     * @param credString
     * @return VCSCredInfo
     */
    public static VCSCredInfo getVSSUsernameFromCredential( String credString ) {

        // A credential string that cannot be parsed yields null instead of a partial result.
        AtCredential atCred = VCSAuthenticator.getCredDetails(credString);
        if (atCred == null)
           return null;

        VCSCredInfo credInfo = new VCSCredInfo();
        credInfo.username = atCred.getUserInfo().getUserName();
        credInfo.domain = atCred.getUserInfo().getDomainInfo().getDomainName();
        credInfo.authBroker = atCred.getIssuedBy();
        credInfo.domaintype = atCred.getUserInfo().getDomainInfo().getDomainType();

        return credInfo;
    }

	/**
	 * Credential details taken from a VSS credential string.
	 */
	public static class VCSCredInfo {
		public String username = null;
		public String domain = null;
		public String authBroker = null;
		public String expiry = null;
		public String domaintype = null;
	}
	
	public String getpasswd(){
		return password;
	}
	
	public String getuser(){
		return user;
	}

	public String getdomain(){
		return domain;
	}
	public void setUsnmPassDomain( String user1, String passwd1, String domain1 ) {
		user = user1;
		password = passwd1;
		domain = domain1;
	}
	private native String encryptVCSPassword(String passStr);
	public String[] getOSGroupListFromCredential( String credString ) {

		AtCredential atCred = VCSAuthenticator.getCredDetails(credString);
		String domain = (atCred != null) ? atCred.getUserInfo().getDomainInfo().getDomainName() : null;

		if( atCred == null || domain == null )
			return null;

		String[] osGroups =  atCred.getGroups() ;

		if (null != osGroups){
			for(int index =0 ; index < osGroups.length ; index++){
				if( osGroups[index] == null ) continue ;
				osGroups[index] = osGroups[index] + "@" + domain ;
			}
		}

		return osGroups ;
	}

} //-- end IpmChannel

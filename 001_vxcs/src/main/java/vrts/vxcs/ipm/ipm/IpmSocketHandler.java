package vrts.vxcs.ipm.ipm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HACmdImpl;
import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.prime.ClusMonStates;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.util.PseudoLogger;

/**
 * Reader thread for one channel connection. It owns the socket and message I/O and pushes every
 * received VList onto the channel's queue until the connection fails or close() is called.
 */
class IpmSocketHandler extends Thread {

	private IpmChannel ipm;
	private HACmdImpl ha_cmd_impl;

	private String _t_name;
	private Socket _ipm_socket = null;
	private InputStream _ipm_bis = null;
	private OutputStream _ipm_bos = null;

	private int _seq_num = 0;
	private Hashtable _reg_log;
	
	private boolean online = true;
	private boolean resend_reg = true;
	private final int _num_of_basic_snapshots = 5;

	public IpmHeartBeat heartbeat;
	private VListIO _ipm_msgIO;

	ServerInfoObject sio = null;

	/**
	 * Create the new thread to handle the VSS communication.
	 *
	 * @param   group	Thread(Thread) group to which this thread belongs.
	 * @param   name	Name of this thread.
	 * @param   ipm	Channel this handler works for.
	 *
	 * @exception UnknownHostException     When DNS lookup failed for the target host.
	 * @exception IOException 	Socket connection failed.
	 * @exception ServerStateException 	Server is in a state that does not allow connecting.
	 */

	public IpmSocketHandler(ThreadGroup group, String name, IpmChannel ipm)
	    throws UnknownHostException, IOException, ServerStateException {

		super(group, name);
		this.ipm = ipm;
		
		ha_cmd_impl = new HACmdImpl(this.ipm);

		_t_name = name;
		
		// Format errors while fetching server info are swallowed. With sio null, a plain new
		// socket is opened below.
		try {
			sio = IpmUtils.getClusterServerInfo(ipm.host, ipm.port);
		} catch (IpmMsgFormatException e) {
			e.printStackTrace();
			sio = null;
		} catch (InvalidVListException e) {
			e.printStackTrace();
			sio = null;
		}
		if (sio != null) {
			ipm.setVSSSocketObject(sio);
			// only server states -1 and 11 allow connecting
			if (sio.serverState != -1 && sio.serverState != CSystem.RUNNING) {
				// The probe socket is closed before throwing, so a rejected state leaves no open
				// connection.
				if (sio.socket != null)
					sio.socket.close();
				throw new ServerStateException(sio.serverState);
			}
		}
		

		// The socket already opened by the server-info probe is reused instead of opening a second
		// one.
		if (sio != null && sio.socket != null) {
			if (sio.securityState != ServerInfoObject.SECURITY_DISABLED && sio.securityState != ServerInfoObject.SECURITY_ENABLED ) {
				if (PseudoLogger.isDebug()) {
					System.err.println("System " + ipm.host + " is not in RUNNING state.");
				}
				throw new IOException("System " + ipm.host + " is not in RUNNING state.");
			}

			_ipm_socket = sio.socket;
			
			// In secure mode, _ipm_bis and _ipm_bos stay null. All traffic goes through the
			// authenticator's streams.
			if (sio.securityEnabled) {
				ipm.setSecurityEnabled(true);
				
				/* We are using coded sockets, so the input and output streams are encapsulated
				 * in the VCSAUthenticator object 
				 */
				_ipm_msgIO = new VListIO(ipm.getVCSAuthenticator());
			} else {
				ipm.setSecurityEnabled(false);
				
				_ipm_bis = _ipm_socket.getInputStream();
				_ipm_bos = _ipm_socket.getOutputStream();
				_ipm_msgIO = new VListIO(_ipm_bis, _ipm_bos);
			}
		} else {
			_ipm_socket = new Socket(ipm.host, ipm.port);
			_ipm_bis = _ipm_socket.getInputStream();
			_ipm_bos = _ipm_socket.getOutputStream();
			_ipm_msgIO = new VListIO(_ipm_bis, _ipm_bos);
		}

		// The registration log is shared with the channel, so changes here are seen there too.
		_reg_log = ipm.reg_log;
	}

	protected int login(String user, String pass) {
		return this.ipm.security.IpmLogin(_ipm_msgIO, user, pass);
	}

	public VListIO getSocketIO() {
		return _ipm_msgIO;
	}

	public void run() {
		boolean need_reconnect = false;

		VList msg;
		online = true;

		AbstractClusterHandler clusupdater = ipm.clusupdater;
		if (clusupdater != null)
			clusupdater.cmsNetState(ClusMonStates.NET_UP);

		// Start heartbeat thread
		heartbeat = new IpmHeartBeat(this.ipm, "IPM Heartbeat");
		heartbeat.start(_ipm_socket, _ipm_msgIO);

		do {
			try {
				msg = _ipm_msgIO.getVList();
				// Re-evaluated after every read. Big headers are used only when the peer version
				// is known and its first element exceeds 1. A null version means small headers.
				ipm.msg_sender.setSendBigHeader(_ipm_msgIO.getVersion()!=null?_ipm_msgIO.getVersion()[0] > 1:false);
				if (msg != null) {
					if (heartbeat != null)
						heartbeat.reset();

					ipm.msg_queue.put(msg);
					_seq_num++;
					yield();
				} else {
					// Nothing received, free processor
					yield();
					try {
						sleep(200);
					} catch (InterruptedException ie) {
					}

				}
			} catch (IOException e) {
				// Only the first IOException while online tears down the heartbeat and marks the
				// connection for reconnect. Clearing online also ends the loop. If close() already
				// cleared online, the loop ends with need_reconnect still false.
				if (online) {
					if (PseudoLogger.isDebug())
						System.out.println("IpmClientThread Error: " + e);
					online = false;
					if (heartbeat != null) {
						heartbeat.stopHeartbeat();
						heartbeat = null;
					}
					need_reconnect = true;
				}
			}
		} while (online);

		try {
			// The received-message count restarts at zero for the next connection.
			_seq_num = 0;

			if (_ipm_bis != null)
				_ipm_bis.close();

			if (_ipm_bos != null)
				_ipm_bos.close();
			
			// The authenticator is closed whenever one exists, even when plain streams were used.
			if (ipm.getVCSAuthenticator() != null)
				ipm.getVCSAuthenticator().close();

			if (_ipm_socket != null)
				_ipm_socket.close();

			_ipm_bis = null;
			_ipm_bos = null;
			_ipm_socket = null;

			// A reconnect happens only after a read failure, never after an explicit close(). It
			// calls back into the channel's login, so cleanup must finish first.
			if (need_reconnect) {
				if (clusupdater != null)
					clusupdater.cmsNetState(ClusMonStates.NET_DOWN);

				if (PseudoLogger.isDebug())
					System.out.println(ipm.clus.name() + ": Connection lost, trying to reconnect..");

				heartbeat = null;
				ipm.login(true);
			}
		} catch (IOException exp) {
			exp.printStackTrace();
		}
	}

	/* Register the log callback.
	* @return boolean true is success
	* @exception IOException
	*/

	protected boolean registerLogs() throws IOException {
		return register(MsgHdr.REGISTER_CACHE);
	}

	/* Register a single VSS callback
	* @param int vss call back indicator
	* @return boolean true is success
	* @exception IOException
	*/

	protected boolean register(int callback) throws IOException {
		VList msg;
		int reqnumber;

		try {
			msg = ipm.msg_sender.genMessage(callback, false, (Vector) null);
			reqnumber = MsgHdr.getSequence(msg.header());
			// The request is logged before sending, so a reply can be matched even if it arrives
			// quickly.
			ipm.req_log.putLog(reqnumber, msg);
			_ipm_msgIO.sendVList(msg);
		} catch (InvalidVListException e) {
			if (PseudoLogger.isDebug())
				System.out.println("Error: " + e);
			online = false;
		} catch (IpmMsgFormatException e) {
			if (PseudoLogger.isDebug())
				System.out.println("Error: " + e);
			online = false;
		}
		// Returns the shared online flag. A false left by an earlier failure is returned even when
		// this send succeeds.
		return online;
	}

	/* Register all VSS callbacks
	* @return boolean true is success
	* @exception IOException
	*/

	protected boolean register_all() throws IOException {
		// Short-circuit order: logs are registered only if every other callback succeeded.
		return registerAllWithoutLogs() && registerLogs();
	}
	
	/* Register CTEAM callbacks.
	* @return boolean true is success
	* @exception IOException
	*/

	protected boolean registerCteam() throws IOException {
		// Stops at the first failing registration. Later callbacks are not sent.
		return 	register(MsgHdr.REGISTER_RCLUSTER)
		&& 	register(MsgHdr.REGISTER_RSYSTEM)
		&&	register(MsgHdr.REGISTER_RGROUP)
		&&	register(2579);
		
	}
	
	/* Register all VSS callbacks without VxVM logs
	* @return boolean true is success
	* @exception IOException
	*/

	protected boolean registerAllWithoutLogs() throws IOException {
		// Group registrations are forgotten here. After a reconnect, groups must be registered
		// again, or register_a_group skips nothing stale.
		_reg_log.clear();

		return register(MsgHdr.REGISTER_CLUSTER)
		&& register(MsgHdr.REGISTER_SYSTEM)
		&& register(MsgHdr.REGISTER_GROUP)
		&& register(MsgHdr.REGISTER_TYPE)
		&& register(MsgHdr.REGISTER_SNMP);
		 
	}

	/* Unregister VSS callbacks and all registered groups
	* @exception IOException
	*/

	private void unregister_all() throws IOException {
		String grpname;
		Enumeration grplist;
		VList msg;


		msg = null;
		try {
			// Now unregister all callback
			msg = ipm.msg_sender.genMessage(MsgHdr.UNREGISTER_CLUSTER, false, (Vector) null);
			_ipm_msgIO.sendVList(msg);
			msg = ipm.msg_sender.genMessage(MsgHdr.UNREGISTER_SYSTEM, false, (Vector) null);
			_ipm_msgIO.sendVList(msg);
			msg = ipm.msg_sender.genMessage(MsgHdr.UNREGISTER_GROUP, false, (Vector) null);
			_ipm_msgIO.sendVList(msg);
			msg = ipm.msg_sender.genMessage(MsgHdr.UNREGISTER_TYPE, false, (Vector) null);
			_ipm_msgIO.sendVList(msg);
			msg = ipm.msg_sender.genMessage(MsgHdr.UNREGISTER_SNMP, false, (Vector) null);
			_ipm_msgIO.sendVList(msg);
			msg = ipm.msg_sender.genMessage(MsgHdr.UNREGISTER_CACHE, false, (Vector) null);
			_ipm_msgIO.sendVList(msg);
		} catch (InvalidVListException e) {
			if (PseudoLogger.isDebug())
				System.out.println("Error: " + e);
		} catch (IpmMsgFormatException e) {
			if (PseudoLogger.isDebug())
				System.out.println("Error: " + e);
		}

		// Unregister from all registered group
		// Each successful unregister removes its key. The final clear drops any group whose
		// unregister failed.
		grplist = _reg_log.keys();
		while (grplist.hasMoreElements()) {
			grpname = (String) grplist.nextElement();
			unregister_a_group(grpname);
		}
		_reg_log.clear();
	}

	/* Check whether a group is registered
	* @return boolean true if registered
	*/
	protected boolean grpReg(String grpname) {
		return _reg_log.containsKey(grpname);
	}

	/* Register with one VxVM group
	* @param String group name
	*/
	protected void register_a_group(String grpname) {
		register_a_group(grpname, false);
	}

	/* Register with one VxVM group
	* @param String group name
	* @param boolean force register even if the group is already
	*        on the register list
	*/
	protected void register_a_group(String grpname, boolean force) {
		Vector arguments;
		VList msg;
		int reqnumber;

		msg = null;
		// Without force, a group already in the log is not sent again. Duplicates are ignored.
		if (!force) {
			if (_reg_log.containsKey(grpname))
				return;
		}

		arguments = new Vector();
		arguments.addElement(grpname);
		try {
			msg = ipm.msg_sender.genMessage(MsgHdr.REGISTER_GROUPRESOURCES, false, arguments);
			_ipm_msgIO.sendVList(msg);
			// The group is recorded only after the send succeeded. A failed send leaves it
			// unregistered, so a later call retries.
			_reg_log.put(grpname, grpname);
			reqnumber = MsgHdr.getSequence(msg.header());
			ipm.req_log.putLog(reqnumber, msg);
		} catch (IOException e) {
			if (PseudoLogger.isDebug())
				System.out.println("Error: " + e);
		} catch (InvalidVListException e) {
			e.printStackTrace();
		} catch (IpmMsgFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/* Unregister from one VxVM group
	* @param String group name
	*/
	protected void unregister_a_group(String grpname) {
		Vector arguments;
		VList msg;

		arguments = new Vector();
		arguments.addElement(grpname);

		try {
			msg = ipm.msg_sender.genMessage(MsgHdr.UNREGISTER_GROUPRESOURCES, false, arguments);
			_ipm_msgIO.sendVList(msg);
			// The group stays in the log if the send fails.
			_reg_log.remove(grpname);
		} catch (IOException e) {
			if (PseudoLogger.isDebug())
				System.out.println("Error: " + e);
		} catch (InvalidVListException e) {
			e.printStackTrace();
		} catch (IpmMsgFormatException e) {
			e.printStackTrace();
		}
	}

	/* Send HA command through socket
	* @param String HA command line
	* @return int sequence number of the sent message, -1 on error
	* @exception HACmdSyntaxException
	*/
	protected int HACmdMsgSend(String cmd_line) throws HACmdSyntaxException {
		VList msg;

		// Syntax errors from parsing propagate to the caller. Only send failures return -1.
		msg = ha_cmd_impl.haCmd(cmd_line);
		try {
			_ipm_msgIO.sendVList(msg);
			return MsgHdr.getSequence(msg.header());
		} catch (IOException e) {
			if (PseudoLogger.isDebug())
				System.out.println("Error: " + e);
		} catch (InvalidVListException e) {
			e.printStackTrace();
		}
		return -1;
	}

	protected boolean HACmdMsgSend(VList msg) {

		// Once the connection is marked offline, nothing is sent and false is returned.
		if (online == false)
			return false;

		try {
			_ipm_msgIO.sendVList(msg);
			return true;
		} catch (IOException e) {
			if (PseudoLogger.isDebug())
				System.out.println("Error: " + e);
			return false;
		} catch (InvalidVListException e) {
			e.printStackTrace();
			return false;
		}

	}

	/* VxVM command send
	* @param String cmd
	* @param Vector command arguments
	* @return int sequence number of the sent message, -1 on error
	*/

	protected int CliSend(String cmd, Vector args) {
		// A non-admin user gets -1 without anything being sent.
		if (!ipm.clusupdater.getPrivileges().isAdminOftheCluster())
			return -1;

		int reqnumber = -1;
		VList msg;
		Vector arguments = new Vector(2);
		arguments.addElement(cmd);
		try {

            if (args != null && args.size() > 0) {
            	for (int i=0; i<args.size(); i++) {
            		arguments.addElement(args.elementAt(i));
            	}
                // The boolean flag is true only when extra arguments follow the command, for
                // example cmd plus two args gives three elements.
                msg = ipm.msg_sender.genMessage(MsgHdr.CLI_CMD, true, arguments);
            } else {
                 msg = ipm.msg_sender.genMessage(MsgHdr.CLI_CMD, false, arguments);
            }
			_ipm_msgIO.sendVList(msg);
			reqnumber = MsgHdr.getSequence(msg.header());

			if (PseudoLogger.isDebug())
				System.out.println("CliSend (global):  " + msg.contents());
		} catch (IOException e) {
			if (PseudoLogger.isDebug())
				System.out.println("Error: " + e);
		} catch (InvalidVListException e) {
			e.printStackTrace();
		} catch (IpmMsgFormatException e) {
			e.printStackTrace();
		}
		return reqnumber;
	}

	/**
	 * Always the fixed count of 5.
	 */
	protected int totalSnapshots() {
		return _num_of_basic_snapshots;
	}

	protected void close() {
		// Clearing online makes the run loop exit after its current read without reconnecting.
		online = false;

		if (heartbeat != null) {
			heartbeat.stopHeartbeat();
			heartbeat = null;
		}

		// with security enabled the socket is not closed here
		if (!ipm.isVSSSecurityEnabled() && _ipm_socket != null) 
		{
			try {
				if (_ipm_bis != null)
					_ipm_bis.close();

				if (_ipm_bos != null)
					_ipm_bos.close();

				if (_ipm_socket != null) {
					if (PseudoLogger.isDebug())
						System.out.println("Closing the socket.");
					_ipm_socket.close();
				}

				_ipm_bis = null;
				_ipm_bos = null;
				_ipm_socket = null;
			} catch (Exception e) {
				if (PseudoLogger.isDebug())
					System.err.println("Socket could not be closed. (May be closed already)");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only sets the flag. It does not restart a run loop that has already ended.
	 */
	public void resumeThread() {
		online = true;
	}

	public Socket getSocket() {
		return _ipm_socket;
	}

}

package vrts.vxcs.ipm.ipm;

import java.io.IOException;
import java.util.Vector;

import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;

/**

IpmSecurity is a class to store the user name and password used
to log the Java GUI in to the VCS engine.

*/

public class IpmSecurity {

	public static final String LOCALHOST = "localhost";
	
	private IpmChannel ipm;
	// flag to note it is the first time we actually do a login
	private boolean firsttime_login = true;
	/**
	 * Credentials are kept in memory so IpmReLogin can send them again after a reconnect.
	 */
	private String user = null, passwd = null;

	private VListIO msgIO;
	private boolean isLocalLogin = false;
	
	
	/**
	 * constructs an <code>IpmSecurity</code> object.
     * @param ipm		IpmChannel object
 
	 */
	
	public  IpmSecurity(IpmChannel ipm) {
	  this.ipm = ipm;
	  this.user = null;
	  this.passwd = null;
	  this.firsttime_login = true;
	  
	}

	public int IpmLogin (final VListIO msgIO, final String user, final String passwd)
	{
	  this.msgIO=msgIO;
	  this.user=user;
	  this.passwd=passwd;
	  // firsttime_login stays true until a login succeeds, so a failed first login also blocks
	  // IpmReLogin.
	  firsttime_login = true;
	return this.login();
	}

	public int IpmReLogin (final VListIO msgIO)
	{
	  // With no earlier successful login there are no known good credentials, so this is reported
	  // as a credential error without sending anything.
	  if(firsttime_login)
		return IpmListener.USNM_PASS_WRONG;
 	  this.msgIO=msgIO;
	return this.login();
	}

	public boolean isLocalLogin()
	{
	return this.isLocalLogin;
	}
	
	public boolean firstTime()
	{
	return this.firsttime_login;
	}
	
	
	public void reset() {
		// Clears the stored credentials, so every later relogin fails until IpmLogin is called
		// again.
		user = null;
		passwd = null;
		firsttime_login = true;
			
	}
	
	private int login() {
		// Nothing is sent when either value is null.
		if((user == null) || (passwd == null)) return IpmListener.USNM_PASS_WRONG;
		
		// build and send the message:
		
		Vector payload = new Vector(2);
		payload.addElement(user);
		payload.addElement(passwd);
		
		// A format or encoding error is only printed and the code still waits for a reply; only an
		// IOException stops before reading.
		try { VList build_msg = ipm.msg_sender.genMessage(MsgHdr.CLUSTER_LOGIN, false, payload); msgIO.sendVList(build_msg); 
		}
		catch (InvalidVListException iex) { iex.printStackTrace(); }
		catch (IOException ioe) { return IpmListener.ENGINE_NOT_READY; }
		catch (IpmMsgFormatException imfe) { imfe.printStackTrace(); }
		
		// get the response
		
		int result;
		try {
			VList rcv_msg = msgIO.getVList();
			if (rcv_msg != null) {
				// Only reply 3106 counts as success and clears firsttime_login; any other reply,
				// or none, maps to a failure code.
				switch (MsgHdr.getMessage(rcv_msg.header())) {
					case MsgHdr.CLUSTER_LOGIN_SUCCESS:
						result = IpmListener.LOGIN_SUCCESSFUL;
						firsttime_login = false;
						break;
					case MsgHdr.CLUSTER_LOGIN_FAILED:
						result = IpmListener.USNM_PASS_WRONG;
						break;
					case MsgHdr.CMD_ERROR_NOINFO:
						result = IpmListener.ENGINE_NOT_READY;
						break;
					default:
						result = IpmListener.ENGINE_NOT_READY;
						break;
				}
			}
			else {
				result = IpmListener.ENGINE_NOT_READY;
			}
		}
		catch (IOException | InvalidVListException ex) { result = IpmListener.ENGINE_NOT_READY; }
		return result;

	 }
	
  
    /**
	 * get the user name.
     * @return the user name.
	 */
  
	public String getUser() { return user; }

	/**
	* Identifies whether this is a power user not
	*and needs no RBAC checks at all
	* @return true   this is power user
	*          false   not power user
	*/

	public boolean isPowerUser()
	{
	  // Throws NullPointerException if user is null, for example after reset(); an empty user name
	  // on localhost counts as a power user.
	  if( (ipm.host.equalsIgnoreCase(LOCALHOST)) && (user.length() == 0))
	      // power user
	      return true;
	  else
	      return false;

	}



} // end public class IpmSecurity

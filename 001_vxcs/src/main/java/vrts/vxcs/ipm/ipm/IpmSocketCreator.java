package vrts.vxcs.ipm.ipm;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.util.PseudoLogger;

/** 
 * IpmSocketCreator - creates the client <code>IpmSocketHandler</code>,
 * trying the known hosts in turn until a connection is made
 * or the retries are over.
 */

public class IpmSocketCreator {
	

	/**
	 * Holds the current host, port and listeners; nextHost() moves ipm.host along as the loop
	 * advances.
	 */
	private IpmChannel ipm;

	/**
	 * Set only after a connection succeeds; null means no connection, and most calls below do
	 * nothing or return -1/false in that case.
	 */
	private IpmSocketHandler _sock_thr = null;


	public final static int DEFAULT_MAX_RETRIES = 12;
	public int MAX_RETRIES = DEFAULT_MAX_RETRIES;

	// set to stop the connection loop
	private boolean stopConnecting = false;
  
	private int index = 0;
  
    private int retries = 0;
  
    private int reloginIndex = 0;

	/**
	 * True while createSocket() runs until it reports CONNECTED, so socketCreated() does not report
	 * failure in the middle of a connect.
	 */
	private boolean stillconnecting = false;
		
	
	/** constructor - creates a <code>IpmSocketCreator</code>.
	 * @param ipm  IpmChannel object
	 */
	
	public IpmSocketCreator(IpmChannel ipm) {

       this.ipm = ipm;

	}

	/**
	 * This runs down the list of hosts.
	 * @return  socket created yes | no
	 */

	public boolean createSocket() 
    {
	
	 stillconnecting = true;
	
 	 boolean sock_created = false;

     int x = 0;

     // Only a starting point; each attempt moves on with nextHost(index) + 1.
     index = ipm.firstHostIndex();

    stopConnecting = false;
  
    if(PseudoLogger.isDebug()) System.out.println("Retries = " + MAX_RETRIES);
  
	 // Each attempt, skipped or failed, counts as one retry, so 12 attempts cost at least 12 s
	 // because of the one-second sleep.
	 for (x = 0; x < MAX_RETRIES; x++) {
        
        // Counts every attempt, including ones from earlier runs, since only STALE_ADMIN_WAIT,
        // retry exhaustion or setReloggingAttemptIndex() set it back to 0.
        reloginIndex++;
        
        // Set by close() from another thread, so the loop stops at the next attempt.
        if (stopConnecting) {
           stopConnecting = false;
           break; 
        }
		    
		if (_sock_thr == null) {

	        try { 
                index = ipm.nextHost(index) + 1;
                
                if(PseudoLogger.isDebug())
                    System.out.println("Auto failover retries = " + x);
				
                    // A localhost entry is skipped unless the GUI runs locally; the continue skips
                    // the sleep, so skipped hosts cost no wait.
                    if ( ipm.host.equals("localhost") && !ipm.isGuiLocalHost() ) { // if guiIpAddress is null & ipm host is localhost
                        if(PseudoLogger.isDebug())
                            System.out.println("--> GuiIpAddr= " + ipm.host + " So skipping...");
                        
                        continue; // try next
                    }
                    
					if(PseudoLogger.isDebug())
                        System.out.println("--> Now connecting to host [" + index + "] - " + ipm.host );
					
					// Creating the handler opens the connection; this is where the exceptions
					// below come from.
					_sock_thr = new IpmSocketHandler(ipm.getIpmThreadGroup(), "ClientSocket_Handler", ipm);

					// we have to exit the while loop here
					
                    sock_created = true; // an extra check
					
					// Saved before login so a later reconnect can start from this host.
					ipm.saveHost();
					
                    if (!ipm.vssSecurityEnabled) {
                        // no vss -- success; connected before the listeners hear it, so
                        // isConnected() agrees with CONNECTED
                        stillconnecting = false;
                        ipm.notifyListeners(IpmListener.CONNECTED);
                        break;
                    }
                     
                     // When credentials are not asked for, default credentials are tried first; if
                     // they fail, listeners get INSUFFICIENT_DEFAULT_CREDENTIALS and then
                     // CONNECTED.
                     if( !ipm.askForCredentials() ) {
                         ipm.notifyListeners(IpmListener.CONNECTED_SSO);

                         if( ipm.authenticate() == IpmListener.LOGIN_SUCCESSFUL ) {
                             ipm.performLoggedActions();
                             break;
                         }

                         if(PseudoLogger.isDebug())
                           System.out.println("Connection established! Ask for credentials.");

                         ipm.notifyListeners(IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS);
                         stillconnecting = false;
                         ipm.notifyListeners(IpmListener.CONNECTED);

                     }
                     else {
                         stillconnecting = false;
                         ipm.notifyListeners(IpmListener.CONNECTED);
                     }

                    break;
	
			} // end try

			catch (UnknownHostException uhe) {
                if(PseudoLogger.isDebug())
                    System.out.println("Error: Unknown host - " + ipm.host);
				
                _sock_thr = null;
                 
			} 

			catch (IOException ioe) {
                if(PseudoLogger.isDebug())
                    System.out.println("Warning: Couldn't get I/O for the connection to - " 
			        + ipm.host + " at port # " + ipm.port);
                
			    _sock_thr = null;
			}
			
			catch (ServerStateException serexc) {

				// A stale-admin-wait server stops the whole search instead of trying the next
				// host.
				if(serexc.getServerState() == IpmListener.STALE_ADMIN_WAIT)
                {
                	ipm.notifyListeners(IpmListener.STALE_ADMIN_WAIT);
                	reloginIndex = 0;
                	sock_created = false;
                    _sock_thr = null;
                	break;
                }
                else
				{
					if(PseudoLogger.isDebug())
						System.out.println("State of system " + ipm.host + ": " + AttributeUtils.m_SYSTEMSTATE[serexc.getServerState()]);
				  
				}
					
				_sock_thr = null;
			}
				
            
			
		} // end if sock_thr == null
        
		try { Thread.sleep(1000); } catch (Exception e) {}
	 }

 // Failure is reported only when every retry ran; a break through stop or STALE_ADMIN_WAIT does
 // not send MAX_RETRIES_OVER.
 if( _sock_thr == null && MAX_RETRIES == x)
 {
    //no hope any more try to connect
    ipm.notifyListeners(IpmListener.MAX_RETRIES_OVER);
    reloginIndex = 0;
	sock_created = false;
 }

 stillconnecting = false;
 return sock_created;		 
	
    }


   /**
    * Reconnect variant: continues the shared reloginIndex count instead of starting over, so
    * retries add up across reconnects until it is reset.
    */
   public boolean createSocket(int startIndex) 
   {
        
    int previousIndex = startIndex;

 	boolean sock_created = false;

    index = 0;

    stopConnecting = false;

	if(PseudoLogger.isDebug()) System.out.println("Reconnection socket creation");
	
	 // If reloginIndex is already at MAX_RETRIES, this makes no attempt and returns false without
	 // notifying anyone.
	 while (reloginIndex < MAX_RETRIES) {
        if (stopConnecting) {
           stopConnecting = false;
           break; 
        }

        if (_sock_thr == null) {
                
			try { 
				if(PseudoLogger.isDebug())
					System.out.println("Auto failover retries = " + reloginIndex);
                reloginIndex++;
                // The index is set to the chosen host here and moved one past it after the sleep
                // or the skip, so each pass advances one host position as in createSocket().
                previousIndex = ipm.nextHost(previousIndex);
                    
                if ( ipm.host.equals("localhost") && !ipm.isGuiLocalHost() ) { // if guiIpAddress is null & ipm host is localhost
                    if(PseudoLogger.isDebug())
                        System.out.println("--> GuiIpAddr= " + ipm.host + " So skipping...");
                        
                        previousIndex++;
                        continue; // try next
                }
                    
                if(PseudoLogger.isDebug()) System.out.println("--> Now connecting to host [" + previousIndex + "] - " + ipm.host );
                    
                // Unlike createSocket(), this path neither saves the host nor logs in; it only
                // reports CONNECTED.
                _sock_thr = new IpmSocketHandler(ipm.getIpmThreadGroup(), "ClientSocket_Handler", ipm);

					// we have to exit the while loop here
					
                sock_created = true; // an extra check
                ipm.notifyListeners(IpmListener.CONNECTED);
                break;
			} // end try

			catch (UnknownHostException uhe) {
                if(PseudoLogger.isDebug())
                    System.out.println("Error: Unknown host - " + ipm.host);
				
                _sock_thr = null;
                 
			} 

			catch (IOException ioe) {
                if(PseudoLogger.isDebug())
                    System.out.println("Warning: Couldn't get I/O for the connection to - " 
			        + ipm.host + " at port # " + ipm.port);
                
				_sock_thr = null;
			}
			
			catch (ServerStateException serexc) {

				if(serexc.getServerState() == IpmListener.STALE_ADMIN_WAIT)
				{
					ipm.notifyListeners(IpmListener.STALE_ADMIN_WAIT);
					reloginIndex = 0;
					sock_created = false;
					_sock_thr = null;
					break;
				}
				else
				{
					if(PseudoLogger.isDebug())
						System.out.println("State of system " + ipm.host + ": " + AttributeUtils.m_SYSTEMSTATE[serexc.getServerState()]);

				}

				_sock_thr = null;
			}
        } 
        try { 
			// in case the host that is in this list is not reachable
			// or not available, let's just wait an extra second before
			// trying the socket again. (for now this number is set to
			// 1000, for 1 second.  can adjust if needed.
			Thread.sleep(1000);
			
		} catch (Exception ex) { }

        previousIndex++;

     }//end while

   // The equality check misses the case where reloginIndex was set above MAX_RETRIES from outside;
   // then no MAX_RETRIES_OVER is sent.
   if( _sock_thr == null && MAX_RETRIES == reloginIndex )
   {
      //no hope any more try to connect
      ipm.notifyListeners(IpmListener.MAX_RETRIES_OVER);
      reloginIndex = 0;
      sock_created = false;
   }

 return sock_created;
		 
	
    }//createSocket


  /**
   * A handler that is already alive is resumed instead of started, since a Thread can be started
   * only once.
   */
  public void startSocketThread() {
	if (_sock_thr == null) return;        
    else if (_sock_thr.isAlive()) {
		_sock_thr.resumeThread();
    } else {
		_sock_thr.start();
    }
  }	


	/**
	 * Throws NullPointerException when no connection exists.
	 */
	public VListIO getSocketIO() {
		
		return _sock_thr.getSocketIO();
	}
	
	
	public boolean socketCreated() { 

		if(stillconnecting) return false; // just means it's STILL TRYING!!
	
		// A handler without a socket is dropped here, so the next createSocket() will try again.
		if ( _sock_thr == null || _sock_thr.getSocket() == null ) { _sock_thr = null; return false; } else return true;  
		
	}	

	public void registerAll() {
        
		// A false result means the server did not answer, and the connection is closed here.
		try { if(_sock_thr.register_all() == false) 
           {
              if(PseudoLogger.isDebug())
                    System.out.println("Warning: Server (on " + ipm.host + ") is not responding, probably in stale state.");
              _sock_thr.close();
           }
        } catch (Exception ioe) { ioe.printStackTrace(); }
	}
	
   public void register(int val) {
		try
        { if( _sock_thr.register(val) == false) 
          {
              if(PseudoLogger.isDebug())
                	System.out.println("Warning: Server (on " + ipm.host + ") is not responding, probably in stale state.");
              _sock_thr.close(); 
          }
        }
		catch (Exception ioe) { ioe.printStackTrace(); }
	}

    public void registerLogs() 
    {
        try
        {
            if(_sock_thr.registerLogs() == false)  
            {
                if(PseudoLogger.isDebug())
                    System.out.println("Warning: Server (on " + ipm.host + ") is not responding, probably in stale state.");
                _sock_thr.close();
            }
        }
        catch (Exception ioe) { ioe.printStackTrace(); }
    }

   public void registerCTeam() 
    {
        try
        {
            if(_sock_thr.registerCteam() == false)  
            {
                if(PseudoLogger.isDebug())
                    System.out.println("Warning: Server (on " + ipm.host + ") is not responding, probably in stale state.");
                _sock_thr.close();
            }
        }
        catch (Exception ioe) { ioe.printStackTrace(); }
    }
   public void registerAllWithoutLogs() {
            try 
            { if(_sock_thr.registerAllWithoutLogs() == false) 
              {
                 if(PseudoLogger.isDebug())
                      System.out.println("Warning: Server (on " + ipm.host + ") is not responding, probably in stale state.");
                 _sock_thr.close();
              }
            }

            catch (Exception ioe) { ioe.printStackTrace(); }
        }

    public void setMaxRetries(int retries)
    {
       MAX_RETRIES = retries;
    }

	public void register_a_group(String grp) {
		if(_sock_thr != null) {
			_sock_thr.register_a_group(grp);
		}
	}
	
	public void unregister_a_group(String grp) {
		if(_sock_thr != null) {
			_sock_thr.unregister_a_group(grp);
		}
	}

	public int sendHACmdMsg(final String helperCmd) throws HACmdSyntaxException {
		if (_sock_thr != null)
		{
			return _sock_thr.HACmdMsgSend(helperCmd);
		}
		return -1;
	}

    public boolean sendHACmdMsg(final VList msg) {
        if (_sock_thr != null)
		{
            return _sock_thr.HACmdMsgSend(msg);
		}
        return false;
    }

	public int sendShellCmd(final String cmd, final Vector options)
	{ 
		if (_sock_thr != null)
	    {
		   return _sock_thr.CliSend(cmd, options);
		}
		return -1;
	}

    public int numOfSnapshotSegms()
    {
        if (_sock_thr != null)
        {
            return _sock_thr.totalSnapshots();
        }
        return -1;
    }
	
 	public boolean grpReg(final String grpName){
        if (_sock_thr != null)
        {
            return _sock_thr.grpReg(grpName);
        }
        return false;
    }    

    public void setReloggingAttemptIndex(int index)
    {
       this.reloginIndex = index;
    }

	/**
	 * Sets stopConnecting so a connect loop running on another thread stops at its next check, and
	 * resets the security credentials.
	 */
	protected void close() {
    	retries = 0;
		if (_sock_thr != null) 
		{		
			//disconnect with the server 
			_sock_thr.close();            
		}
		_sock_thr = null;
		
		stopConnecting = true;
         
		ipm.security.reset();
	}

	// The following method allows access to the socket of the socket thread
	public Socket getSocket()
	{
		return _sock_thr.getSocket();
	}

} // end public class IpmSocketCreator

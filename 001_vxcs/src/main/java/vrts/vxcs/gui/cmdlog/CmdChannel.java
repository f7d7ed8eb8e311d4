/*
 * Sends a list of cluster commands one at a time through the cluster's update handler on a worker
 * thread, while the calling thread blocks until the whole list is done. After each send, run polls
 * the command-log cache for the command's result and tells registered listeners that the command
 * was fired or failed. The abort and rollback flags then decide whether it stops, continues, or
 * undoes earlier commands. Every launch form ends in the synchronized three-argument
 * launchCommands, which stores the list and flags in fields that run reads, so a channel runs one
 * batch at a time.
 */
package vrts.vxcs.gui.cmdlog;

import java.awt.Toolkit;
import java.util.Vector;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.studio.io.CommandNotificationHandler;
import vrts.vxcs.studio.template.nameclash.CommandSet;

/*****************************************************
 * This class controls the execution of commands.
 * Only one command is executed at a time.
 * At the end of each command the return code is
 * checked, so the commands are sent from a separate
 * thread which waits for each command to complete.
 */
public class CmdChannel implements Runnable,ICommandLauncher {
    /**
     * Null with the no-argument constructor or after cleanup; then every launch returns false and
     * run does nothing.
     */
    private Cluster cluster;
    private ClusterUpdateHandler m_ClusterUpdater = null;
    private Vector m_listeners = new Vector();
    
    public CmdChannel() {
	init();
    }

    public CmdChannel(Cluster cluster ) {
    	
	init();
	this.cluster = cluster;
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(cluster);        

    }

    private void init() {
	
    }

    /**
     * Hand-off fields between the caller and the worker thread. launchCommands writes them before
     * start and reads retcode after join, and these two calls order the accesses across threads.
     */
    String [] cmds = null;
    int retcode = -1;
    boolean isabort = true;
    boolean isRollback = false;
  	
  	 public boolean launchCommand(String cmd) {

	    if (cluster == null)
		return false;
	    else { 
		String []cmds = new String[1];
	    	cmds[0] = cmd;
	    	return launchCommands(cmds,false,false);
	    }
  	}
   	/**
   	 * The single-command and two-argument forms both pass rollbackCmds as false; the Vector forms
   	 * copy their elements into a String array first.
   	 */
   	public boolean launchCommands(String [] cmds,boolean abort) {
   	    if (cluster == null)
		return false;
	    else
		return launchCommands(cmds,abort,false);
  	}
  	
   	 public boolean launchCommands(Vector cmds,boolean abort) {
  		
  		int size = cmds.size();
  		String [] str_cmds = new String[size];
  		
  		for (int j =0;j<size;j++)
  			str_cmds[j] = (String)cmds.elementAt(j);
  			
  		return launchCommands(str_cmds,abort,false);
  		
  	}
   	
  	public boolean launchCommands(Vector cmds,boolean abort,boolean rollbackCmds) {
  		
  		int size = cmds.size();
  		String [] str_cmds = new String[size];
  		
  		for (int j =0;j<size;j++)
  			str_cmds[j] = (String)cmds.elementAt(j);
  			
  		return launchCommands(str_cmds,abort,rollbackCmds);
  		
  	}
    
    /**
     * Returns true only if retcode is 0 once the worker thread has ended. An empty array runs no
     * command, so retcode stays -1 and the result is false. An interrupted join also returns
     * false.
     */
    public synchronized boolean launchCommands(String [] cmds,boolean abort,
			boolean rollbackCmds){
	
	if (cluster == null)
	    return false;
	
	this.isabort = abort;
	this.isRollback = rollbackCmds;
	this.retcode = -1;
	this.cmds = cmds;
	Thread newThread = new Thread(this);
	newThread.start();
	try {
	    newThread.join();
	} catch(InterruptedException iee) {
	    iee.printStackTrace();
	    return false;
	}
	if (retcode != 0)
		return false;
	else
		return true;
    }
    
    public void run() {

	if(cluster == null || cmds == null)
		return;

        boolean rollback = false;
        int error_cmd_index = 0;
        boolean skipSend = false;
        for (int i=0;i< cmds.length;i++) {
	    int handle = 0;
	    try {
	    	handle = m_ClusterUpdater.sendHaCmd(cmds[i]);
	    } catch (HACmdSyntaxException hcse) {
	    	Toolkit.getDefaultToolkit().beep();
	    	DialogBox.showTimeOutError(hcse.getMessage(),  
	    				GuiUtil.getLocalString
	    						("err.title.host", new Object[] {cluster.getClusterName()}));
	    	// A syntax error skips waiting, and the command is counted as failed with retcode 1.
	    	skipSend = true;
	    }
	    // a handle of -1 means the command was not sent
	    if (handle == -1) {
		skipSend = true;
	    }
	    // Listeners hear of every command, including ones that were never sent.
	    notifyCommandFired(cmds[i]);
        if (skipSend == false)
	    retcode = waitForReturn(handle,i);
	else
	    retcode = 1;
	    
	    if (retcode != 0) { 
	    	Toolkit.getDefaultToolkit().beep();
	    	notifyErrorOccured(cmds[i]);
	    	Object args[] = null;
	    	// for hausermgmt the next command is reported
	    	if(cmds[i].indexOf("hausermgmt") != -1) {
	    		 args = new Object[]{"\""+
	    				GuiUtil.removeLineFeed(cmds[i+1])+"\" "};	    		
	    	} else {
	    		args = new Object[]{"\""
	    			+GuiUtil.removeLineFeed(cmds[i])+"\" "};
	    	}
		    String msg;
		    // -1 means the log entry was still in progress when the wait ran out, which selects
		    // error 108; any other nonzero state selects 109.
		    if (retcode == -1)
		    	msg = GuiUtil.getErrorString("108",args);
		    else
		    	msg = GuiUtil.getErrorString("109",args);

		    // With rollback on, the first failure ends the loop. Earlier commands are undone only
		    // if at least one ran before it; a failure at i=2 undoes commands 1 and then 0.
		    if (this.isRollback) {
		    	if(i>0) {
		    		msg = msg + "\n"+GuiUtil.getLocalString("cmdchannel.err.rollback");
		    		rollback=true;
		    		error_cmd_index = i;
		    		DialogBox.showTimeOutError(msg, 
		    				GuiUtil.getLocalString
		    						("err.title.host", new Object[] {cluster.getClusterName()}));
		    	}
		    	break;
		    } else if (this.isabort) {
		    	// No need to display error msg for a single or the last command
		    	if ((cmds.length == 1) 
			 || (i+1) == cmds.length) {
		    	} else {
		    		// Reached only when commands remain after the failed one, because with abort
		    		// on the batch returns at the first failure.
		    		msg = msg + "\n"+GuiUtil.getLocalString("cmdchannel.err.abort");
		    		DialogBox.showTimeOutError(msg,
		    				GuiUtil.getLocalString
		    						("err.title.host", new Object[] {cluster.getClusterName()}));
		    	}
		    	return;
		    } else { 
		    	// With neither flag set, a failure just moves on to the next command.
		    	skipSend = false; 
		    }
	    } else { 
	    	skipSend = false;
	    	// The saved flag reflects only the latest successful command: it is set after a save
	    	// command and cleared after any other.
	    	if (isSaveCommandFired(cmds[i]))
	    		m_ClusterUpdater.setConfigSavedFlag(true);
	    	else
	    		m_ClusterUpdater.setConfigSavedFlag(false);
	    }

	}
        if (rollback) {
	    // Rollback commands go out in reverse order without waiting for results. Commands with no
	    // rollback from CommandSet are skipped, and a syntax error stops the remaining rollbacks.
	    for (int i=error_cmd_index-1;i>=0;i--) {
		String rollback_cmd = CommandSet.constructRollbackCommand(cmds[i]);
		if (rollback_cmd != null) {
			try{	
		    	m_ClusterUpdater.sendHaCmd(rollback_cmd);
			    } catch (HACmdSyntaxException hcse) {
			    	Toolkit.getDefaultToolkit().beep();
			    	DialogBox.showTimeOutError(hcse.getMessage(),  
			    			GuiUtil.getLocalString("err.title.host", new Object[] {cluster.getClusterName()}));
			    	return;
			    }
		}
	    }
    	}
    }
    
    private void notifyErrorOccured(String oneCommand) {
	CommandNotificationHandler handler = null;
	for (int k=0; k<this.m_listeners.size(); k++) {
	    handler = 
		(CommandNotificationHandler)this.m_listeners.elementAt(k);
	    handler.ErrorOccured(oneCommand);
	}
    }

    private void notifyCommandFired(String oneCommand) {
	CommandNotificationHandler handler = null;
	for (int k=0; k<this.m_listeners.size(); k++) {
	    handler = 
		(CommandNotificationHandler)this.m_listeners.elementAt(k);
	    handler.CommandFired(oneCommand);
	}
    }
    
    /**
     * Polls the cache every 25 ms, or 50 ms for the command at index 1, until the entry's log
     * state leaves -1 or the time budget is spent. The budget is 25000 ms normally and 27000 ms
     * for index 1, so up to 1000 or 540 polls. Returns 0 when the cache has no entry for the
     * handle.
     */
    private int waitForReturn(int handle,int cmd_index) {
	// 25 sec max wait time.
    	final int OVERALL_WAITTIME = 25000;
    	final int RECUR = OVERALL_WAITTIME + 2000; // 2 sec extra recur time
    	int wait = OVERALL_WAITTIME;
		final int waitTime = 25; // wait after every 25 ms of time
		final int waitTime2 = 50; // wait after every 50 ms of time
		// The second command gets some extra time
		
		if (cmd_index == 1) {
			wait = RECUR;
		}
		EventLogList cmdCache = m_ClusterUpdater.getCmdLogCache();
		CmdLogMsg msg = null;
		int logState = -1;

		while (wait > 0) {
		    try { 
			if (cmd_index == 1)
			Thread.currentThread().sleep(waitTime2); 
		    else
			Thread.currentThread().sleep(waitTime); 
		    } catch(InterruptedException ie) { }
		    // Once found, the same message object is kept and its log state is re-read on each
		    // pass.
		    if (msg == null)
			msg = 
			    cmdCache.getCmdMsg(handle);
		    if (msg == null)
			return 0;
		    
		    logState = msg.getLogState();
		    if (logState == -1) // this portion is being logged
			wait -= (cmd_index == 1) ? waitTime2 : waitTime;
		    else
			wait = 0;
		}
		return logState;
    }

    /**
     * Listeners are notified in registration order, on the worker thread.
     */
    public void registerListener(CommandNotificationHandler aListener) {
	this.m_listeners.addElement(aListener);
    }
	
    public void deRegisterListener(CommandNotificationHandler aListener) {
	this.m_listeners.removeElement(aListener);
    }

    /**
     * Leading spaces are trimmed before matching, so an indented haconf -dump still counts as a
     * save.
     */
    public boolean isSaveCommandFired(String cmd) {
	if (cmd.trim().startsWith("haconf -dump") ||
	    cmd.trim().startsWith("haconf -makerw")) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * After cleanup every launch returns false because cluster is null.
     */
    public void cleanup() {
    	m_ClusterUpdater = null;
	cluster = null;
    }
}

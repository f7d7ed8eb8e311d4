package vrts.vxcs.studio.io;

/**
 * Listener that is told which command is being fired and which command failed.
 */
public interface CommandNotificationHandler {
	/**
	 * CECmdIO calls this after each command runs, whether it succeeded or not. ErrorOccured
	 * follows for a failed one.
	 */
	public void CommandFired(String command);
	public void ErrorOccured(String command);	
}

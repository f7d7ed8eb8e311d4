/*
 * Declares how commands are run, one at a time or in batches given as an array or Vector, with
 * each call returning a boolean, and how CommandNotificationHandler listeners are added and
 * removed.
 */
package vrts.vxcs.gui.cmdlog;

import java.util.Vector;

import vrts.vxcs.studio.io.CommandNotificationHandler;

/**
  * This interface launches commands and keeps
  * track of them.
 */

public interface ICommandLauncher
{

    public boolean launchCommand(String command);
    public boolean launchCommands(String[] commands, boolean encodePasswords);
    public boolean launchCommands(String[] commands, boolean encodePasswords, boolean throwException);
	public void registerListener(CommandNotificationHandler cmdNotHandler);
	public void deRegisterListener(CommandNotificationHandler cmdNotHandler);
    public boolean launchCommands(Vector commands, boolean encodePasswords);
    public boolean launchCommands(Vector commands, boolean encodePasswords, boolean repeatCommand);


}

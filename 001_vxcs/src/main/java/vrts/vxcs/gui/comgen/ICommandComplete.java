/*
 * Callbacks telling a listener that a generated command became complete, incomplete, changed,
 * fired or cancelled.
 */
package vrts.vxcs.gui.comgen;

/**
*  Interface for CommandList completion notifications
*/
public
interface ICommandComplete {
    public void commandIsComplete();
    public void commandIsNotComplete();
    public void commandChanged();
    public void commandFire();
    public void commandCancel();

}

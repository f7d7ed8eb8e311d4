package vrts.vxcs.gui.widgets.remotefilechooser;

/**
 * Interface to be implemented by any class that needs to choose a remote file.
 */
public interface IRemoteFileCustomer
{
	/**
	 * Exactly one of these is expected per chooser session, with the chosen path or a cancel.
	 */
	public void fileSelected(String file);
	public void selectionCanceled();
}

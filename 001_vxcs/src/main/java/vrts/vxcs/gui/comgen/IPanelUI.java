package vrts.vxcs.gui.comgen;

import javax.swing.ImageIcon;

import vrts.vxcs.prime.NotifyMsg;

// Common UI modifications done for all panel UI. Ex: setting title icon.
public interface IPanelUI  {

	/**
	 * Applies to every panel UI, not to one tab.
	 */
	public void setTitleIcon(javax.swing.ImageIcon icon);

	public void setTitleText(String  text);

	public void setTitleTooltip(String text);

	// if any global parameters change that affects all tabs
	public void changeOccured(NotifyMsg msg);

}

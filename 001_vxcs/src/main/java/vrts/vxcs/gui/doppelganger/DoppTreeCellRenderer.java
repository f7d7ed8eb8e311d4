/*
 * Draws the result tree's cells. It starts from the default rendering and then replaces the icon
 * based on the node's user object: a Group, a Resource, a DoppInfo chosen by status (labelled
 * "action: message" when an action is set), or one of the localized category labels. Each value
 * must be a DefaultMutableTreeNode, or the cast throws.
 */
package vrts.vxcs.gui.doppelganger;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import vrts.vxcs.gui.comgen.ComGenTreeCellRenderer;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;

class DoppTreeCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * Loaded from localized strings when the class loads; a String node gets a category icon only
	 * when it equals one of these exactly.
	 */
	public static String APP_RESOURCES = GuiUtil.getLocalString("doppelganger.appresources");
        public static String ST_RESOURCES = GuiUtil.getLocalString("doppelganger.stresources");
        public static String FS_RESOURCES = GuiUtil.getLocalString("doppelganger.fsresources");
        public static String NET_RESOURCES = GuiUtil.getLocalString("doppelganger.netresources");
        public static String REP_RESOURCES = GuiUtil.getLocalString("doppelganger.represources");

	public DoppTreeCellRenderer() {
		super();
	}
	
	@Override
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int    row,
		boolean hasFocus) {

		// Let the superclass do the regular stuff
		super.getTreeCellRendererComponent(
			tree, value, sel, expanded, leaf, row, hasFocus);

		// Figure out what object we're dealing with
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		Object userObj = node.getUserObject();
		
		// Set the appropriate icons for the selected object
		if (userObj instanceof Group) {
			setIcon(IconTable.getIconTable().getImageIcon(ComGenTreeCellRenderer.GROUP));
		}
		else if (userObj instanceof Resource) {
			setIcon(IconTable.getIconTable().getImageIcon(ComGenTreeCellRenderer.RESOURCE));
		}
		else if (userObj instanceof DoppInfo) {
			DoppInfo inf = (DoppInfo)userObj;
			// WARNING, or any other code, keeps the default icon.
			if (inf.getErr() == DoppInfo.ERROR) {
				setIcon(IconTable.getIconTable().getImageIcon("error"));
			}
			else if (inf.getErr() == DoppInfo.SUCCESS) {
				setIcon(IconTable.getIconTable().getImageIcon("check"));
			}
			else if (inf.getErr() == DoppInfo.UNKNOWN) {
				setIcon(IconTable.getIconTable().getImageIcon("resourceUnAvail"));
			}


			String infoText = inf.getInfo();
			String doppAction = inf.getDoppAction();

			// For example, action "act" with message "done" shows "act: done"; an empty or null
			// action shows only the message.
			if(doppAction != null && doppAction.length() != 0)
				setText(doppAction + ": " + infoText);
			else
				setText(infoText);
		}
		else if (userObj instanceof String) {
			String textValue = (String) userObj;
			// These checks are separate ifs, not else-ifs, so if two labels translate to the same
			// text, the last match sets the icon; strings that match no label keep the default
			// icon.
			if(textValue.equals(ST_RESOURCES))
			{
				setIcon(IconTable.getIconTable().getImageIcon("storageResources"));
			}
			if(textValue.equals(FS_RESOURCES))
			{
				setIcon(IconTable.getIconTable().getImageIcon("filesysResources"));
			}
			if(textValue.equals(NET_RESOURCES))
			{
				setIcon(IconTable.getIconTable().getImageIcon("networkResources"));
			}
			if(textValue.equals(APP_RESOURCES))
			{
				setIcon(IconTable.getIconTable().getImageIcon("aplicationResources"));
			}
			if(textValue.equals(REP_RESOURCES))
			{
				setIcon(IconTable.getIconTable().getImageIcon("replicationResources"));
			}

		}

		return this;
	}
}

/*
 * Holds a tree branch together with a command id, an action name and a system name. The
 * constructor sets every field and no setter exists, so each getter returns exactly the value
 * passed in.
 */
package vrts.vxcs.gui.doppelganger;

import javax.swing.tree.DefaultMutableTreeNode;

class CmdObj {
	private DefaultMutableTreeNode treeBranch; // DefaultMutableTreeNode has methods to remove childrens.
	private int cmd_id;
	private String doppAction;
	private String sysName;

	public CmdObj(DefaultMutableTreeNode treeBranch, int cmd_id, String doppAction, String sysName) {
			this.treeBranch = treeBranch;
			this.cmd_id = cmd_id;
			this.sysName = sysName;
			this.doppAction = doppAction;
	}
	public int getCmdId() {
		return cmd_id;
	}
	public String getDoppAction() {
		return doppAction;
	}
	public String getSysName() {
		return sysName;
	}
	public DefaultMutableTreeNode getTreeBranch() {
		return treeBranch;
	}
}

package vrts.vxcs.gui.useradmin;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.util.PlatformSpec;

/**
 * This class creates panel for administering a new user to a cluster
 * as an administrator or operator or add provilieges to a user 
 * already an administrator or operator
 *
 * @see javax.swing.JPanel
 */

public class UserPrivilegePanel extends JPanel {
	// member data

	private Cluster m_Cluster;
	private String m_User;
	private JButton m_SelGrpForAdmin, m_SelGrpForOp;
	private JCheckBox m_isClusAdminBtn, m_isClusOpBtn;
	private JCheckBox m_isGrpAdminBtn, m_isGrpOpBtn;
	private Vector m_GrpList_Admin, m_GrpList_Op;
	private GroupSelectDialog m_GrpSelDlgForAdmin, m_GrpSelDlgForOp;

	/**
	 * Creates the privilege panel for the given user of the given cluster
	 */
	public UserPrivilegePanel(Cluster cluster, String user) {
		m_Cluster = cluster;
		m_User = user;
		init();
		layoutComponents();
	}

	/**
	 * Initializes member data with default values
	 */
	private void init() {
		ButtonListener btnListener = new ButtonListener();

		m_SelGrpForAdmin = new JButton(GuiUtil.getLocalString("userinfodialog.selgrps"));
		m_SelGrpForAdmin.addActionListener(btnListener);

		m_SelGrpForOp = new JButton(GuiUtil.getLocalString("userinfodialog.selgrps"));
		m_SelGrpForOp.addActionListener(btnListener);

		m_isClusAdminBtn = new JCheckBox(GuiUtil.getLocalString("cluster.privilege.clusadmin"));
		m_isClusOpBtn = new JCheckBox(GuiUtil.getLocalString("cluster.privilege.clusoperator"));
		m_isGrpAdminBtn = new JCheckBox(GuiUtil.getLocalString("cluster.privilege.grpadmin"));
		m_isGrpAdminBtn.addActionListener(btnListener);

		m_isGrpOpBtn = new JCheckBox(GuiUtil.getLocalString("cluster.privilege.grpoperator"));
		m_isGrpOpBtn.addActionListener(btnListener);

		// Only an existing user has privileges to preload; for a new user every box starts
		// unchecked.
		if(m_User != null) {
			m_isClusAdminBtn.setSelected(m_Cluster.isAdministrator(m_User));
			m_isClusOpBtn.setSelected(m_Cluster.isOperator(m_User));
			m_isGrpAdminBtn.setSelected(isUserAdministratorOfSomeGroup());
			m_isGrpOpBtn.setSelected(isUserOperatorOfSomeGroup());
		}

		// The select-groups buttons follow their checkboxes here and in the listener, so they are
		// only usable while the matching group role is checked.
		m_SelGrpForAdmin.setEnabled(m_isGrpAdminBtn.isSelected());
		m_SelGrpForOp.setEnabled(m_isGrpOpBtn.isSelected());
	}

	/**
	 * Layout the components specific to this panel
	 */
	private void layoutComponents() {
		this.setLayout(new BorderLayout());

		// Set up cluster panel
		JPanel clusPanel = new JPanel(new GridLayout(2, 2));
		clusPanel.add(m_isClusAdminBtn);
		clusPanel.add(new JPanel());
		clusPanel.add(m_isClusOpBtn);
		clusPanel.add(new JPanel());

		// Set up group panel
		InsetPanel admPanel = new InsetPanel(0, 0, 5, 0);
		admPanel.setLayout(new BorderLayout());
		admPanel.add(m_SelGrpForAdmin);
		InsetPanel opPanel = new InsetPanel(0, 0, 5, 0);
		opPanel.setLayout(new BorderLayout());
		opPanel.add(m_SelGrpForOp);

		JPanel grpPanel = new JPanel(new GridLayout(2, 2));
		grpPanel.add(m_isGrpAdminBtn);
		grpPanel.add(admPanel);
		grpPanel.add(m_isGrpOpBtn);
		grpPanel.add(opPanel);

		this.add("North", clusPanel);
		this.add("Center", grpPanel);
	}// layoutComponents() Ends

	public void uncheckAllButtons() {
		m_isClusAdminBtn.setSelected(false);
		m_isClusOpBtn.setSelected(false);
		m_isGrpAdminBtn.setSelected(false);
		m_isGrpOpBtn.setSelected(false);
		// Disabled here too because setSelected does not fire the action listener that normally
		// keeps these buttons in step.
		m_SelGrpForAdmin.setEnabled(false);
		m_SelGrpForOp.setEnabled(false);
	}

	class ButtonListener implements ActionListener {
		// implements java.awt.event.ActionListener
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == m_isGrpAdminBtn) {
				m_SelGrpForAdmin.setEnabled(m_isGrpAdminBtn.isSelected());
			} else if (e.getSource() == m_isGrpOpBtn) {
				m_SelGrpForOp.setEnabled(m_isGrpOpBtn.isSelected());
			} else if (e.getSource() == m_SelGrpForAdmin) {
				// The dialog is built once and reused, so selections persist between openings;
				// mode 1 selects administrator groups, mode 2 operator groups.
				if (null == m_GrpSelDlgForAdmin) {
					m_GrpSelDlgForAdmin = new GroupSelectDialog(GuiUtil.getParentFrame(UserPrivilegePanel.this), m_Cluster, m_User, 1);
				}
				m_GrpSelDlgForAdmin.setVisible(true);
				// A cancelled dialog keeps the earlier list, which may still be null.
				if(!m_GrpSelDlgForAdmin.isCancelClicked()) {
					m_GrpList_Admin = m_GrpSelDlgForAdmin.getListOfMovedGroups();
				}
			} else if (e.getSource() == m_SelGrpForOp) {
				if (null == m_GrpSelDlgForOp) {
					m_GrpSelDlgForOp = new GroupSelectDialog(GuiUtil.getParentFrame(UserPrivilegePanel.this), m_Cluster, m_User, 2);
				}
				m_GrpSelDlgForOp.setVisible(true);
				if(!m_GrpSelDlgForOp.isCancelClicked()) {
					m_GrpList_Op = m_GrpSelDlgForOp.getListOfMovedGroups();
				}
			}//end of if-else ladder
		}//actionPerformed() Ends
	}//class ButtonListener Ends

	public boolean checkPriviledges() {
		int grpAdmCount= getAdminGroupCount();
		int grpOpCount=getOperGroupCount();

		// Cluster administrator needs no group selection. Otherwise returns false when a checked
		// group role has zero groups, e.g. admin box checked with no admin groups and operator box
		// unchecked.
		if(m_isClusAdminBtn.isSelected())
			return true;
		else
		if(grpAdmCount==0 && m_isGrpAdminBtn.isSelected() &&
		   grpOpCount==0 && m_isGrpOpBtn.isSelected() )
			return false;
		else if(grpAdmCount==0 && m_isGrpAdminBtn.isSelected() &&
			!m_isGrpOpBtn.isSelected())
			return false;
		else if(grpOpCount ==0 && m_isGrpOpBtn.isSelected() &&
			!m_isGrpAdminBtn.isSelected() )
			return false;
		else
			return true;
	}

	/**
	 * Before the dialog is opened the count comes from the cluster's current groups; after that
	 * the dialog's selection wins even if it was cancelled.
	 */
	private int getAdminGroupCount() {
		if(m_GrpSelDlgForAdmin ==null) {
			// A null user means a new user, who can belong to no group yet.
			if(m_User ==null)
				return 0;
			else {
				int grpCount=0;
				ThorGraphObjectList grpList =m_Cluster.allGrpsList();
				for(int count=0;count < grpList.count(); count++) {
					Group grp=(Group)grpList.elementAt(count);
					if(grp.isAdministrator(m_User))
						grpCount++;
				}//end of for loop
				return grpCount;
			}
		} else
			return m_GrpSelDlgForAdmin.getSelectedGroupCount();
	}

	private int getOperGroupCount() {
		if(m_GrpSelDlgForOp ==null) {
			if(m_User ==null)
				return 0;
			else {
				int grpCount=0;
				ThorGraphObjectList grpList =m_Cluster.allGrpsList();
				for(int count=0;count < grpList.count(); count++) {
					Group grp=(Group)grpList.elementAt(count);
					if(grp.isOperator(m_User))
						grpCount++;
				}//end of for loop
				return grpCount;
			}
		} else
			return m_GrpSelDlgForOp.getSelectedGroupCount();
	}

	/**
	 * Gets the VCS commands to execute based upon the prevailing state
	 *
	 * @return Array of strings of VCS commands to execute
	 */
	public String[] getPrivilegeCommands() {
		// Uses the panel's own user, which is null for a panel built for a new user.
		return getPrivilegeCommands(this.m_User);
	}
	/**
	 * Gets the VCS commands to execute based upon the prevailing state
	 *
	 * @return Array of strings of VCS commands to execute
	 */
	public String[] getPrivilegeCommands(String m_User) {
		// The Windows branch can add a cluster command, and the two diff checks below can add the
		// same command again, so one user change may yield duplicate haclus commands in the
		// returned array.
		String localPlatform = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster).getClusterPlatform();
		Vector vctCmds = new Vector();

		// Set admin/operator of cluster
		if (	Boolean.valueOf(PlatformSpec.isWindowsPlat(localPlatform)).booleanValue() && (
				UserInfoDialog.m_userAdd ||
				(UserInfoDialog.m_userMod && m_isClusAdminBtn.isSelected()) ||
				(UserInfoDialog.m_userMod && m_isClusOpBtn.isSelected()) )) {
			if (m_isClusAdminBtn.isSelected()) {
				vctCmds.addElement(getClusterAdminCmd(m_User));
			} else
			if (m_isClusOpBtn.isSelected()) {
				vctCmds.addElement(getClusterOperatorCmd(m_User));
			}
		}
		// Emits a command only when the checkbox differs from the cluster's current state, relying
		// on the builder to toggle membership.
		if (m_Cluster.isAdministrator(m_User) != m_isClusAdminBtn.isSelected()) {
			vctCmds.addElement(getClusterAdminCmd(m_User));
		}
		if (m_Cluster.isOperator(m_User) != m_isClusOpBtn.isSelected()) {
			vctCmds.addElement(getClusterOperatorCmd(m_User));
		}

		// Set group operator/administrator
		if (m_isGrpAdminBtn.isSelected() && (m_GrpList_Admin != null)) {
			int iCount = m_GrpList_Admin.size();
			for (int i = 0; i < iCount; i++) {
				vctCmds.addElement(getGrpAdminCmd((Group)m_GrpList_Admin.elementAt(i), m_User));
			}
		}
		if (m_isGrpOpBtn.isSelected() && (m_GrpList_Op != null)) {
			int iCount = m_GrpList_Op.size();
			for (int i = 0; i < iCount; i++) {
				vctCmds.addElement(getGrpOperatorCmd((Group)m_GrpList_Op.elementAt(i), m_User));
			}
		}

		// Now check whether user is currently admin/operator of other groups
		// If he is a group admin/operator at present and the matching check
		// box is unchecked, remove him as admin/operator from that group
		if (!m_isGrpAdminBtn.isSelected() || !m_isGrpOpBtn.isSelected()) {
			ThorGraphObjectList grpList = m_Cluster.allGrpsList();
			for (int count=0; count < grpList.count(); count++) {
				Group grp = (Group) grpList.elementAt(count);
				if (!m_isGrpAdminBtn.isSelected() && grp.isAdministrator(m_User)) {
					vctCmds.addElement(getGrpAdminCmd((Group)grpList.elementAt(count), m_User));
				}
				if (!m_isGrpOpBtn.isSelected() && grp.isOperator(m_User)) {
					vctCmds.addElement(getGrpOperatorCmd((Group)grpList.elementAt(count), m_User));
				}
			}
		}


		int cmdSize = vctCmds.size();
		String sCmds[] = new String[cmdSize];
		for (int i = 0; i < cmdSize; i++) {
			sCmds[i] = (String) vctCmds.elementAt(i);
		}

		// Resetting the shared add/modify flags here means a second call in the same dialog
		// session takes the non-add, non-modify path; call this only once per apply.
		UserInfoDialog.m_userAdd = false;
		UserInfoDialog.m_userMod = false;
		return sCmds;
	}//getPrivilegeCommands() Ends

	/**
	 * Gets the command that sets the cluster administrators
	 *
	 * @return VCS command to execute
	 */
	private String getClusterAdminCmd(String m_User){
		String clusAdmins[] = m_Cluster.getAdministrators();
		String sAdmins = "";
		if (clusAdmins != null) {
			//if selected user is in current admin list
			//then skip that puppy, we will add to end of list later
			for (int i = 0; i < clusAdmins.length; i++) {
				if (!clusAdmins[i].equals(m_User)) {
					// Each name is wrapped in form-feed characters on both sides, so a list of
					// "a","b" becomes "\fa\f\fb\f"; the form feed acts as the argument delimiter
					// so names with spaces stay whole.
					sAdmins += ("\f" + clusAdmins[i] + "\f");
				}
			}
		}

		String localPlatform = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster).getClusterPlatform();
		if (Boolean.valueOf(PlatformSpec.isWindowsPlat(localPlatform)).booleanValue()) {
			// append selected user
			if (UserInfoDialog.m_userAdd ||
			    (UserInfoDialog.m_userMod && m_isClusAdminBtn.isSelected())) {
				sAdmins += "\f" + m_User + "\f";
				return "haclus -modify Administrators " + sAdmins;
			}
		} else {
			// Off Windows the user is appended only when not already an administrator, so an
			// existing administrator ends up dropped from the list; the same command both grants
			// and revokes.
			if (!m_Cluster.isAdministrator(m_User)) {
				// append selected user
				sAdmins += "\f" + m_User + "\f";
			}
		}

		// An empty list means the user was the only administrator and is being removed, so the
		// attribute is cleared instead of set to nothing.
		if (0 == sAdmins.length()) {
			sAdmins = "-delete -keys";
		}
		return "haclus -modify Administrators " + sAdmins;
	}//getClusterAdminCmd() Ends

	/**
	 * Gets the command that sets the cluster operators
	 *
	 * @return VCS command to execute
	 */
	private String getClusterOperatorCmd(String m_User){
		String clusOperators[] = m_Cluster.getOperators();
		String sOperators = "";
		if ( clusOperators != null) {
			//if selected user is in current operator list
			//then skip that puppy, we will add to end of list later
			for ( int i = 0; i < clusOperators.length; i++) {
				if ( ! clusOperators[i].equals(m_User) ) {
					sOperators += ("\f" + clusOperators[i] + "\f");
				}
			}
		}

		String localPlatform = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster).getClusterPlatform();
		if (Boolean.valueOf(PlatformSpec.isWindowsPlat(localPlatform)).booleanValue()) {
			// append selected user
			if (UserInfoDialog.m_userAdd ||
			    (UserInfoDialog.m_userMod && m_isClusOpBtn.isSelected())) {
				sOperators += "\f" + m_User + "\f";
				return "haclus -modify Operators " + sOperators;
			}
		} else {
			if (!m_Cluster.isOperator(m_User)) {
				// append selected user
				sOperators += "\f" + m_User + "\f";
			}
		}

		if ( 0 == sOperators.length() ) {
			// Unlike the administrator variant this string starts with a space, giving two spaces
			// after "Operators" in the command.
			sOperators = " -delete -keys";
		}
		return "haclus -modify Operators " + sOperators;

	}//getClusterOperatorCmd() Ends

	/**
	 * Gets the command that sets the administrators of a group
	 *
	 * @return VCS command to execute
	 */
	private String getGrpAdminCmd(Group grp, String m_User) {
		String grpAdmins[] = grp.getAdministrators();
		String sAdmins = "";
		if ( grpAdmins != null) {
			//if selected user is in current admin list
			//then skip that puppy, we will add to end of list later
			for ( int i = 0; i < grpAdmins.length; i++) {
				if ( ! grpAdmins[i].equals(m_User) ) {
					sAdmins += ("\f" + grpAdmins[i] + "\f");
				}
			}
		}
		// Toggle rule: a current administrator of the group is left out of the rebuilt list,
		// anyone else is appended, so calling this for a group flips the user's membership.
		if (!grp.isAdministrator(m_User)) {
			// append selected user
			sAdmins += "\f" + m_User + "\f";
		}

		if (0 == sAdmins.length())
			sAdmins = "-delete -keys";
		return "hagrp -modify \f" +grp.name()+ "\f Administrators " + sAdmins;
	}//getGrpAdminCmd() Ends

	/**
	 * Gets the command that sets the operators of a group
	 *
	 * @return VCS command to execute
	 */
	private String getGrpOperatorCmd(Group grp, String m_User) {
		String grpOperators[] = grp.getOperators();
		String sOperators = "";
		if ( grpOperators != null) {
			//if selected user is in current operator list
			//then skip that puppy, we will add to end of list later
			for ( int i = 0; i < grpOperators.length; i++) {
				if ( ! grpOperators[i].equals(m_User) ) {
					sOperators += ("\f" + grpOperators[i] + "\f");
				}
			}
		}
		if (!grp.isOperator(m_User)) {
			// append selected user
			sOperators += "\f" + m_User + "\f";
		}

		if ( 0 == sOperators.length() )
			sOperators = " -delete -keys";
		return "hagrp -modify \f" +grp.name()+ "\f Operators " + sOperators;

	}//getGrpOperatorCmd() Ends

	/**
	 *	is the user admin of at least one of the groups in the cluster
	 */
	public boolean isUserAdministratorOfSomeGroup() {
		ThorGraphObjectList grpList =m_Cluster.allGrpsList();

		for(int count=0;count < grpList.count(); count++) {
			Group grp=(Group)grpList.elementAt(count);
			if(grp.isAdministrator(m_User))
				return true;
		}
		return false;

	}


	/**
	 *	is the user operator of at least one of the groups in the cluster
	 */
	private boolean isUserOperatorOfSomeGroup() {
		ThorGraphObjectList grpList =m_Cluster.allGrpsList();

		for(int count=0;count < grpList.count(); count++) {
			Group grp=(Group)grpList.elementAt(count);
			if(grp.isOperator(m_User))
				return true;
		}
		return false;

	}



	public String getUser()
	{
		return m_User;
	}
	/**
	 * Clean up our member data and members
	 */
	public void cleanup() {
		// Components are removed and references cleared so the panel and its dialogs can be
		// collected; the panel is unusable afterwards.
		this.removeAll();

		m_Cluster = null;
		m_User = null;

		m_SelGrpForAdmin = null;
		m_SelGrpForOp = null;
		m_isClusAdminBtn = m_isClusOpBtn = null;
		m_isGrpAdminBtn = m_isGrpOpBtn = null;


		if(m_GrpList_Admin!=null)
			m_GrpList_Admin.removeAllElements();

		if(m_GrpList_Op!=null)
			m_GrpList_Op.removeAllElements();

		if (null != m_GrpSelDlgForAdmin) {
			m_GrpSelDlgForAdmin.cleanup();
		}
		m_GrpSelDlgForAdmin = null;
		if (null != m_GrpSelDlgForOp) {
			m_GrpSelDlgForOp.cleanup();
		}
		m_GrpSelDlgForOp = null;
		m_GrpList_Admin = m_GrpList_Op = null;
	}//cleanup() Ends
}//class UserPrivilegePanel Ends

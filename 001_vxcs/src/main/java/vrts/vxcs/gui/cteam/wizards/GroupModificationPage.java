/*
 * Lets the user pick a service group, move the local cluster's remote clusters between available
 * and chosen lists with priorities, and choose a cluster failover policy. In popup mode the group
 * is the wizard's fixed group; otherwise a combo lists groups the user administers, and each
 * selection reloads the lists through comboAction and fillDataForGroup. On Next, actOnNext checks
 * the cluster map and hands group, map and policy to the wizard, staying on this page when a check
 * fails. The cluster, updater, privileges and connector all come from the wizard when the page is
 * built.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconChangeListener;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.MultiIpmConnector;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.group.Group;

public class GroupModificationPage extends DefaultWizardPage 
{

	public static final String PAGE_ID = "GROUPMODPAGE";
	private GlobalGroupWizard cteamCreationWiz;
	private String m_prevPageName;
	/**
	 * The wizard's connector, taken from it rather than created here.
	 */
	MultiIpmConnector multiConnector = null;
	JComboBox grpBox = new JComboBox();
	JComboBox policyCombo = new JComboBox();
	ClusListModifyPanel clusListModPanel = new ClusListModifyPanel();
	Cluster cluster = null;
	/**
	 * Group whose data fills the lists; actOnNext passes it to the wizard.
	 */
	Group groupSelected = null;
	ClusterUpdateHandler clusterUpdater = null;
	UserPrivileges userPrivileges = null;
	InformationPanel m_panel = null;

	public GroupModificationPage(GlobalGroupWizard parent,String prevPageName, String nextPageName) 
	{

		super(parent, PAGE_ID, prevPageName, nextPageName );
		this.cteamCreationWiz = parent;

		cluster = cteamCreationWiz.getCluster();

		clusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(cluster);

		userPrivileges = clusterUpdater.getPrivileges();

		multiConnector = this.cteamCreationWiz.multiConnector;
		m_prevPageName = prevPageName;
		layoutComponents();
	}

	private void layoutComponents() 
	{
		// Every allowed policy is listed, with the default preselected until a group's own policy
		// replaces it in fillDataForGroup.
		Vector policies = Group.getClusterFailoverPolicyValues();
		for(int pol = 0; pol < policies.size(); pol++) {
			policyCombo.addItem(policies.elementAt(pol));
		}
		policyCombo.setSelectedItem(Group.getDefaultClusterFailoverPolicy());
		
		m_panel = m_parentHandle.getInfoPanel();
		m_panel.setTitleLabel(GuiUtil.getLocalString("groupmodificationpage.title"));
        if(cteamCreationWiz.isGrpNameSet())
		    m_panel.setTextArea(GuiUtil.getLocalString("groupmodificationpage.info.popup"));
        else	
            m_panel.setTextArea(GuiUtil.getLocalString("groupmodificationpage.info"));

		JPanel mainPanel = new InsetPanel(4,10,10,40);
		mainPanel.setLayout(new BorderLayout(10,10));

		JPanel interiorPanel = new InsetPanel(4,4,4,4);
		interiorPanel.setLayout(new BorderLayout());


		JPanel grpLabPanel = new JPanel(new BorderLayout());
		if(cteamCreationWiz.isGrpNameSet()) { //popup case
			JLabel grpLbl = new JLabel(GuiUtil.getLocalString("groupmodificationpage.group.label"));
			JLabel grpNameLbl = new JLabel(cteamCreationWiz.m_grp.name());
			grpLbl.setLabelFor(grpNameLbl);
			// Fixed group: its data is loaded once here and no group combo is shown.
			comboAction(cteamCreationWiz.m_grp);
			clusListModPanel.setMoveButtons();

			InsetPanel welcsubPanel = new InsetPanel();
			welcsubPanel.setLayout(new FlowLayout(FlowLayout.LEFT));


			welcsubPanel.add(grpLbl);
			welcsubPanel.add(grpNameLbl);

			grpLabPanel.add(welcsubPanel, BorderLayout.NORTH);

		}
		else //Wizard
		{

			grpBox.setRenderer(new ComboRenderer());
			fillGroupBox();
			// Loads the first group explicitly because the listener is attached only afterwards,
			// so filling the combo fires nothing here; with no items the lists stay empty.
			if(grpBox.getItemCount() != 0) {
				comboAction((Group)grpBox.getItemAt(0));
				clusListModPanel.setMoveButtons();
			}

			grpBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Each selection reloads both lists and the policy for the chosen group, then
					// refreshes the move buttons.
					comboAction((Group)grpBox.getSelectedItem());
					clusListModPanel.setMoveButtons();
				}
			});

		JLabel selectGrplbl =  new JLabel(GuiUtil.getLocalString("groupmodificationpage.selectgroup.label"));
		selectGrplbl.setLabelFor(grpBox);
		grpLabPanel.add(BorderLayout.NORTH,selectGrplbl);
		grpLabPanel.add(BorderLayout.CENTER,grpBox);
	}

		JLabel clusterFailPolicylabel = new JLabel(GuiUtil.getLocalString("groupmodificationpage.cluspolicy.label"));
		clusterFailPolicylabel.setLabelFor(policyCombo);
		JPanel pp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pp.add(clusterFailPolicylabel);
		pp.add(policyCombo);
		interiorPanel.add(BorderLayout.NORTH, grpLabPanel);
		interiorPanel.add(BorderLayout.CENTER, clusListModPanel);
		interiorPanel.add(BorderLayout.SOUTH,pp);
		mainPanel.add(BorderLayout.CENTER, interiorPanel);

		this.setLayout(new BorderLayout(10,10));
		this.add(BorderLayout.NORTH, m_panel);
		this.add(BorderLayout.CENTER, mainPanel);
	}

	private void comboAction(Group grp) 
	{
		groupSelected = grp;
		fillDataForGroup(grp);
	}
	public void actOnCancel()
	{
		super.actOnCancel();
		cteamCreationWiz.dispose();
	}


	public void actOnFinish() 
	{
		super.actOnFinish();		
		cteamCreationWiz.dispose();
	}

	/**
	 * Reports itself to the wizard, which adds the remote-cluster info page on first showing;
	 * Finish stays hidden because later pages remain.
	 */
	public boolean showing() 
	{
		super.showing();
		cteamCreationWiz.showingPage(PAGE_ID);
		m_parentHandle.getControlBar().getFinishButton().setVisible(false);
		m_parentHandle.getControlBar().getCancelButton().setEnabled(true);
		m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
		m_parentHandle.getControlBar().getNextButton().setVisible(true);
		grpBox.requestFocus();
		return super.showing();
	}

	public String actOnNext()
	{
		// A cluster mapped to 0 blocks Next with error 107; returning this page's own id instead
		// of the next page's keeps the user here.
		HashMap newClusList = clusListModPanel.getClusterListMap();

		if(newClusList.containsValue(new Integer(0))){
			DialogBox.showError(cteamCreationWiz, GuiUtil.getErrorString("107"),
					GuiUtil.getLocalString("err.title.host", new Object[] {cteamCreationWiz.
							getCluster().getClusterName()}));
			return PAGE_ID;
		}

		// Group and map are stored before the check below because getInterestedClusters reads both
		// back from the wizard.
		cteamCreationWiz.setInterestedGroup(groupSelected);
		cteamCreationWiz.setGroupClusterMap(newClusList, (String)policyCombo.getSelectedItem());

		//Stop if there is no remote cluster to run the commands on.
		if((cteamCreationWiz.getInterestedClusters()).size() == 0){
			// That list leaves out the local cluster, so a map naming only it also stops here.
			DialogBox.showError(cteamCreationWiz, GuiUtil.getErrorString("40"),
									GuiUtil.getLocalString("err.title.host", new Object[] {cteamCreationWiz.
					 				getCluster().getClusterName()}));
			return PAGE_ID;
		}

		return super.actOnNext();
	}

	/**
	 * Connects to the given cluster in the background and shows a dialog while connecting.
	 * @param clusName
	 * 
	 */
	private void startConnection(final String clusName) {

		new Thread() {
			public void run() {
				
				multiConnector.connect(clusName);
				
			}
		}.start();

		ConnectingDialog conDlg = new ConnectingDialog(cteamCreationWiz, multiConnector);

		conDlg.disappearWhenConnected();
		conDlg.setVisible(true);

	}// end startConnection

	/**
	 * Shows each group by name with its group icon; a null value, as in an empty combo, returns
	 * the renderer unchanged.
	 */
	class ComboRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if ( null == value )
				return this;
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setText( ((Group) value).name()  );
			setIcon( new ImageIcon(IconChangeListener.getIconforGroup((Group)value)));
			return this;
		}
	}

	/**
	 * Lists only groups the user administers, and never ClusterService; clearing first keeps a
	 * refill from duplicating entries.
	 */
	private void fillGroupBox() {
		grpBox.removeAllItems();

		Group aGrp;
		ThorList grpList = cluster.allGrpsList();
		for (int i = 0; i < grpList.count(); i++) {
			aGrp = (Group) grpList.elementAt(i);

			// Exclude the group if it is ClusterService
			if(aGrp.name().equals("ClusterService")) {
				continue;
			}
			if(userPrivileges.isAdminOfGroup(aGrp)){
				grpBox.addItem(aGrp);
			}

		}
	}

	/**
	 * Rebuilds both lists from scratch: each remote cluster goes to the chosen list with its
	 * priority when the group's priority map has its name, otherwise to the available list.
	 * Example: remote clusters X and Y with priorities {Y=1} put Y in chosen at 1 and X in
	 * available.
	 */
	public void fillDataForGroup(Group grp)
	{
		clusListModPanel.clearAvailableClusters();
		clusListModPanel.clearSelectedClusters();
		ThorList remoteClusList = cluster.allRemoteClustersList();

		//Get the priorities for selected Group in a Hashmap
		HashMap priorities = grp.getClusterListWithPriorities();

		//Select the clusters those are selected for the group
		int isPriorityChecked = (priorities.size() != 0 ) ? 1 : 0;
		int j = 0;
		for ( j = 0; j < remoteClusList.count(); j++ ) 
		{
			RCluster aRCluster = (RCluster)remoteClusList.elementAt(j);
			if ((isPriorityChecked == 1) && (priorities.containsKey(aRCluster.name()))) {
				clusListModPanel.addGroupCluster(aRCluster.name(),(Integer)priorities.get(aRCluster.name()));
			} else { 
				clusListModPanel.addAvailableCluster( aRCluster.name() );
			}	
		}

		String clustFailOverPolicy = grp.getClusterFailoverPolicy();
		// A null or blank group policy falls back to the default, so the combo never receives an
		// empty value.
		if(null == clustFailOverPolicy || clustFailOverPolicy.trim().length() == 0) {
			clustFailOverPolicy = Group.getDefaultClusterFailoverPolicy();
		}

		policyCombo.setSelectedItem(clustFailOverPolicy);

	}

	/**
	 * Only the info panel reacts to preference changes; the combos and lists keep their current
	 * look.
	 */
	public void updateIconFontSize() {

		if (m_panel != null)
			m_panel.updateIconFontSize();
	}

	public void updateLnF() {

		if (m_panel != null)
			m_panel.updateLnF();

	}

	}

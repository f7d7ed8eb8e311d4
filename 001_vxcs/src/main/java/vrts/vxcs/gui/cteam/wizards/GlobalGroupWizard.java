/*
 * Drives a wizard that changes which remote clusters a service group spans, and its cluster
 * failover policy, then fires the resulting commands through a MultiIpmConnector that every page
 * reads from this wizard. Built with a group, it opens straight on the group modification page;
 * without one, an intro page comes first. Each page reports itself through showingPage, which adds
 * the following page the first time it is reached, giving intro, group modification,
 * remote-cluster info, then finish. The modification page stores the chosen group, cluster map and
 * policy here, and runGroupCommands later reads them back.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.Cursor;
import java.awt.Font;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.MultiIpmConnector;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.util.PseudoLogger;

public class GlobalGroupWizard extends Wizard implements IUpdatePrefs {
	public static final String WIZARD_TITLE = GuiUtil.getLocalString("globalgroupwizard.title");

	public static ImageIcon BannerImage = IconTable.getIconTable().getImageIcon("intro_head");
	public static Font TITLE_FONT = GuiUtil.getFontObject(Font.BOLD, 16);

	private GlobalWizIndexPage globalWizIndexPanel = null;
	private FinishStage finishStage = null;
	private ExistingRClusInfoPage rclusinfoPage = null;
	GroupModificationPage grpModpage = null;


	private String m_GroupName;

	private Cluster m_Cluster;
	private ClusterUpdateHandler m_ClusterUpdater = null;
	private ICommandLauncher m_CECmdOut;
	private Vector cmdVector = new Vector();
	MultiIpmConnector multiConnector = null;
	private String m_hostname;
	public Group m_grp = null;
	/**
	 * Stays at the group default until setGroupClusterMap or setClusterFailOverPolicy replaces it;
	 * runGroupCommands passes it on unchanged.
	 */
	private String clusfailoverPolicy = Group.getDefaultClusterFailoverPolicy();
	
	public GlobalGroupWizard(Cluster cluster, JFrame parent, ICommandLauncher cmdLauncher) {
		this(cluster, parent, null, cmdLauncher);
	}

	/**
	 * The fields are assigned before init() because init builds pages whose constructors read the
	 * cluster, the group and multiConnector back from this wizard.
	 */
	public GlobalGroupWizard(Cluster cluster, JFrame parent, Group grp,
			ICommandLauncher cmdLauncher) {

		super(parent, WIZARD_TITLE, false);

		m_grp = grp;
		m_Cluster = cluster;
		m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster);
		multiConnector = MultiIpmConnector.getInstance(m_Cluster.getClusterName(), m_Cluster
				.isVSSSecurityEnabled());
		m_CECmdOut = cmdLauncher;
		m_hostname = m_ClusterUpdater.getHostName();
		init();
		multiConnector.clearErrors();
	}

	public void init() {

		// Register for preference changes.
		Prefs.getPrefs().register(this);

		// To Handle the case if this wizard was created from the popup menu
		// so that we disable the index page
		if (!isGrpNameSet()) {
			globalWizIndexPanel = new GlobalWizIndexPage(this, null, GroupModificationPage.PAGE_ID);
			addWizardPage(globalWizIndexPanel, GlobalWizIndexPage.PAGE_ID);
		} else {
			// Popup mode: the group is fixed, so the modification page is the first page, with no
			// previous page and the remote-cluster info page id as its next.
			grpModpage = new GroupModificationPage(this, null,
					"EXISTINGRCLUSPAGE");
			addWizardPage(grpModpage, GroupModificationPage.PAGE_ID);
		}
		// Show and enable the Next button.
		getControlBar().getNextButton().setVisible(true);
		getControlBar().getNextButton().setEnabled(true);
		getControlBar().getNextButton().requestFocus();
	}

	public void showWizard() {

		// Refuses to open when the local cluster lists no remote cluster, since there would be no
		// cluster to add the group to.
		if (m_Cluster.allRemoteClustersList().count() == 0) {
			DialogBox.showError(this, GuiUtil.getErrorString("89"), GuiUtil
					.getLocalString("remoteoperation.nocluster.title"));
			return;
		}

		int countGroup = m_Cluster.allGrpsList().count();

		// Also refuses when ClusterService is the only group, because the modification page never
		// lists it; for example, a count of 1 with ClusterService present shows error 83 and
		// returns.
		if ((countGroup == 0) || ((countGroup == 1) && (m_Cluster.getGroup("ClusterService") != null))) {

			DialogBox.showError(this, GuiUtil.getErrorString("83"), GuiUtil
					.getLocalString("groupmodificationdialog.nogroups.title"));

			return;
		}
		setVisible(true);
	}

	public Cluster getCluster() {
		return m_Cluster;
	}

	public String getHostName() {
		return m_hostname;
	}

	/**
	 * Called by each page as it shows; every following page is built once, guarded by its null
	 * field, so going back and forward reuses the same page and its entries. The remote-cluster
	 * info page is registered under the id EXISTINGRCLUSPAGE and names FINISH as its next page.
	 */
	public void showingPage(String path) {

		if ( path.equals(GlobalWizIndexPage.PAGE_ID)) {

			if (grpModpage == null) {
				grpModpage = new GroupModificationPage(this,
						GlobalWizIndexPage.PAGE_ID,
						"EXISTINGRCLUSPAGE");
				addWizardPage(grpModpage, GroupModificationPage.PAGE_ID);
			}

		} else if ( path.equals("EXISTINGRCLUSPAGE")) {

			if (finishStage == null) {
				finishStage = new FinishStage(this,
						"EXISTINGRCLUSPAGE", null);
				addWizardPage(finishStage, finishStage.getPageID());
			}
		} else if (path.equals(GroupModificationPage.PAGE_ID)) {
			if (rclusinfoPage == null) {
				rclusinfoPage = new ExistingRClusInfoPage(
						this,
						GroupModificationPage.PAGE_ID,
						"FINISH",
					    0);
				addWizardPage(rclusinfoPage, "EXISTINGRCLUSPAGE");
			}

		}
	} // End of showingPage

	/**
	 * Preference callbacks from the registration in init; each page is null-checked because pages
	 * exist only once first reached.
	 */
	public void updateIconFontSize() {

		if (globalWizIndexPanel != null)
			globalWizIndexPanel.updateIconFontSize();
		if (finishStage != null)
			finishStage.updateIconFontSize();
		if (rclusinfoPage != null)
			rclusinfoPage.updateIconFontSize();
		if (grpModpage != null)
			grpModpage.updateIconFontSize();
	}

	public void updateLnF() {

		if (globalWizIndexPanel != null)
			globalWizIndexPanel.updateLnF();
		if (finishStage != null)
			finishStage.updateLnF();
		if (rclusinfoPage != null)
			rclusinfoPage.updateLnF();
		if (grpModpage != null)
			grpModpage.updateLnF();
	}

	public static void main(String[] args) {
		//For testing.
		GlobalGroupWizard ggp = new GlobalGroupWizard(null, new JFrame(), null);
		ggp.showWizard();
	}

	/**
	 * Drops every connection, error and queued command held by the connector.
	 */
	public void quitAction() {
		multiConnector.logoutAll();
		multiConnector.clearErrors();
		multiConnector.clearCommands();
	}

	/**
	 * Runs the collected commands on all the selected clusters
	 */
	public void runGroupCommands() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Failures go to the error map that the finish page reports, and the cursor is still reset
		// afterwards.
		try {
			// Uses the group, cluster map and policy stored by the modification page's actOnNext,
			// so those must be set before this runs.
			multiConnector.registerAndFireClusListCommands(interestedGroup,newClusList,clusfailoverPolicy);
		} catch (Exception e) {
			if (PseudoLogger.isDebug())
				System.err.println("Could not fire commands for group:" + e.getMessage());
			multiConnector.addToErrorMap(m_Cluster.getClusterName(),
					(e.getMessage() != null) ? e.getMessage() : e.toString());
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	private HashMap newClusList = null;
	private Group interestedGroup = null;

	/**
	 * Merges the group's current cluster list with the keys of the new map, skipping duplicates,
	 * and returns null until both the group and the map are set. Example: group list [A, B], map
	 * keys {B, C} and local cluster A give [A, B, C], then [B, C].
	 */
	public Vector getInterestedClusters() {
		
		if ((interestedGroup != null) && (newClusList != null)) {
			Vector interestedClusters = interestedGroup.getClusterList();
			Vector interestedClusterList = new Vector(interestedClusters);
			Object[] obj = newClusList.keySet().toArray();
			for (int ind = 0; ind < obj.length; ind++) {
				if (!interestedClusters.contains(obj[ind])) {
					interestedClusterList.add(obj[ind]);
				}
			}

			//Now remove the local cluster since commands to be run only on remote clusters
			if( interestedClusterList.contains(m_Cluster.getClusterName()))
				interestedClusterList.remove(m_Cluster.getClusterName());
			return interestedClusterList;
		}
		return null;
	}

	/**
	 * Keeps the map reference as given, so later changes made through the caller's map show here
	 * too.
	 */
	public void setGroupClusterMap(HashMap clusList, String clusfailoverPolicy) {
		newClusList = clusList;
		this.clusfailoverPolicy = clusfailoverPolicy;
	}

	public HashMap getGroupClusterMap() {
		return newClusList;
	}

	public void setInterestedGroup(Group grp) {
		interestedGroup = grp;
	}

	public void setClusterFailOverPolicy(String clusterFailoverPolicy) {
		this.clusfailoverPolicy = clusterFailoverPolicy;
	}

	public Group getInterestedGroup() {
		return interestedGroup;
	}

	public void displayHelp(String id) {
		JavaHelpUtils.showHelpFrame("helpfile.globalgrpwizard.html");
		return;
	}

	public boolean isGrpNameSet() {
		return m_grp != null;
	}

}

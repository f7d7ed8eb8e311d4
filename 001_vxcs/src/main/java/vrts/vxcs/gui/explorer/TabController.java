package vrts.vxcs.gui.explorer;

import java.awt.Component;

import javax.swing.JTabbedPane;

import vrts.vxcs.gui.cteam.view.RemoteClusterView;
import vrts.vxcs.gui.graph.GroupWrapper;
import vrts.vxcs.gui.graph.ResWrapper;
import vrts.vxcs.gui.heartbeat.HBPanel;
import vrts.vxcs.gui.properties.PropertiesView;
import vrts.vxcs.gui.status.StatusView;
import vrts.vxcs.gui.summary.ClusterView;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/**
 * This class controls the behaviour of the tabs as required by thorview.
 * Tabs differ based on what thor tree component is selected type of tabs like
 * group dependency, resource graph, properties view & status view and each of
 * these tabs organise their content based on the tree component selected.
 *
 */

public class TabController {
	/** Copy of instance of explorer panel */
	ExplrPanel explrpanel;

	/** Indicates the currently selected cluster from the tree */
	Cluster clus = null;

	/** Cluster Update Handler Object. */
	ClusterUpdateHandler m_ClusterUpdater = null;
	
	/** Instance of JTabbedPane for containing all the tabs */
 	JTabbedPane tabbedPane;

	/** Instance of Resource View Object. */
	private ResWrapper graphview;
	
	/** Instance of Group View Object. */
	private GroupWrapper groupview; // dependency graph
	
	/** Instance of Heartbeat Panel. */
	private HBPanel hbview;	
    
	/** Instance of properties view */
	private PropertiesView propView;

	/** Instance of status view */
    private StatusView statusView;

    /** Instance of cluster connectivity object. */
    private RemoteClusterView drView;
    
    /** Instance of Cluster View.*/
    private ClusterView clusView;

	/** Stores the previous tree component selection */
	int prevSelectedThorIndex = 0;

	/** String representation for Status to be displayed on Tab */
	private static String STATUS_TITLE =
		GuiUtil.getLocalString("tabs.name.status");

	/** String representation for Properties to be displayed on Tab */	
	private static String PROP_TITLE =	
		GuiUtil.getLocalString("tabs.name.prop");

	/** String representation for Group to be displayed on Tab */
	private static String GROUP_TITLE =
		GuiUtil.getLocalString("tabs.name.group");

	/** String representation for Resource to be displayed on Tab */
	private static String RES_TITLE = 
		GuiUtil.getLocalString("tabs.name.res");
    
    /** String representation for HeartBeat to be displayed on Tab */
    private static String HB_TITLE =	
    	GuiUtil.getLocalString("tabs.name.hb");

    /** String representation for Cluster to be displayed on Tab */
    private static String CLUS_TITLE =
    	GuiUtil.getLocalString("tabs.name.clus");
    	
    /** String representation for Connectivity to be displayed on Tab */
    private static String CONN_TITLE =
		GuiUtil.getLocalString("tabs.name.connectivity");
		
	/** String representation for Disaster Recovery to be displayed on Tab */	
	private static String DRVIEW_TITLE =
    	GuiUtil.getLocalString("tabs.name.drview");

    /** 
     * Stores the currently selected tab. This is required because current view
     * is lost when switching between cluster, group, resource selections on the tree
     */ 
	private Component prevSelectedComponent;


	/**
	 * Constructor that initializes the tabs and creates all the necessary tabs.
	 * Adds the default tabs like status and properties and sets title, icon &
	 * tooltip for these tabs.
	 *
	 * @param clus Instance of Selected Cluster Object
	 * @param explrpanel Instance of Main Explorer Panel
	 */
	public TabController(Cluster clus, ExplrPanel explrpanel) {
		this.clus = clus;
		this.explrpanel = explrpanel;
		// Looked up from the shared pool for this cluster.
		this.m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
		// Views must exist before the tabs below are added, because addTab takes statusView and
		// propView.
		creatAllViews();
		tabbedPane = new JTabbedPane();
		// Tabs stay on one row and scroll instead of wrapping.
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.getAccessibleContext().setAccessibleName(
			GuiUtil.getLocalString("tabcontroller.tabbedpane.name"));
		
		IconTable iconTable = IconTable.getIconTable();
		// status view on first tab
		tabbedPane.addTab(STATUS_TITLE, iconTable.getImageIcon("table"), 
			statusView, GuiUtil.getLocalString("tabs.tooltip.status"));

		// properties on the second tab
		tabbedPane.addTab(PROP_TITLE, iconTable.getImageIcon("ptable"), 
			propView, GuiUtil.getLocalString("tabs.tooltip.prop"));
   }

	/**
	 * Creates all the necessary view like group, resource and heartbeat view
	 */
	public void creatAllViews() {
		// With no cluster, every view field stays null.
		if (clus == null)
            return;
		graphview = new ResWrapper(clus,explrpanel);
		groupview = new GroupWrapper(clus,explrpanel);
		hbview    = new HBPanel(clus,explrpanel);
		propView  = new PropertiesView(clus,explrpanel);
		statusView = new StatusView(clus);
		clusView = new ClusterView(clus);
		// drView exists only for a CTeam cluster; every later use checks isCteamCluster() or null
		// first.
		if(clus.isCteamCluster()) {
			drView   = new RemoteClusterView(clus);
		}
	}
	/**
	 * Get TabbedPane
	 * @return 	An instance of JTabbedPane object.
	 *
	 */
	public JTabbedPane getTabsPane() {
		return tabbedPane;
	}

	/**
	 * Removes all tabs except the first and the last one; re-inserts the
	 * status tab if only one tab is left.
	 */
	public void deleteRelevantTabs(){

		// Tabs are always kept as status first and properties last, with the varying tabs in
		// between. Repeated removal at index 1 keeps both ends. Example: [Status, Group, HB,
		// Props] has count 4, removes 2 and leaves [Status, Props]. With 2 or fewer tabs numRem is
		// 0 or negative and nothing is removed.
		int numRem = tabbedPane.getTabCount() -2;

		for( int i=0 ; i < numRem ; i++) {
			tabbedPane.removeTabAt(1);
		}
		// If only properties remains, status is put back at index 0.
		if( tabbedPane.getTabCount() == 1)  {
			tabbedPane.insertTab(STATUS_TITLE, 
				IconTable.getIconTable().getImageIcon("table"),
			 	statusView, GuiUtil.getLocalString("tabs.tooltip.status"), 0);		
		}
	}

	/**
	 * Arranges the tabs for current selection(cluster). Removes all the old & 
	 * irrelevant tabs, sets the current cluster object for the property and
	 * status view, and if current cluster represents a cteam cluster adds the
	 * "Remote cluster view" tab. Then adds the group dependency graph tab and
	 * heartbeat tab with title, icon & tooltip. Finally calls validate on each
	 * of the added views.
	 *
	 * @param treeType 	The selected tree, one of TreeController's ALL_*_TREE ids
	 */
	public void arrangeTabsForCluster(int treeType){
		deleteRelevantTabs();
		propView.setObject(clus);
		statusView.setObject(StatusView.GRP_STATUS); // cluster status

		// Starting at 1 places the new tabs after status and before properties, in the order DR,
		// group, heartbeat.
		int tabindex = 1;
		IconTable iconTable = IconTable.getIconTable();
		// adding remote cluster and hb tab

		// remote cluster should be added only for CTeam cluster
		
		if( clus.isCteamCluster()){
			tabbedPane.insertTab(
				DRVIEW_TITLE, 
				iconTable.getImageIcon("connview"),
				drView, 
				GuiUtil.getLocalString("tabs.tooltip.drview"),
				tabindex++
				);
		}

		// group view tab
		tabbedPane.insertTab(GROUP_TITLE, 
			iconTable.getImageIcon("grp_depend"), groupview,
			GuiUtil.getLocalString("tabs.tooltip.group"), tabindex++);
		// heartbeat tab
		tabbedPane.insertTab(HB_TITLE, 
			iconTable.getImageIcon("heartbeatv"), hbview,
			GuiUtil.getLocalString("tabs.tooltip.hb"), tabindex++);
		groupview.validate();
		hbview.validate();
		if(clus.isCteamCluster())
			drView.validate();
	}

	/**
	 * Arranges the tabs for current selection(LicenseType/CommStatus etc).
	 * Removes all the old & irrelevant tabs then sets the current selection
     * object for corresponding property and status view so that they become 
     * aware about the current tree selection.
	 *
	 * @param treeType 	The selected tree, one of TreeController's ALL_*_TREE ids
	 * @param nodeName	String object containing the name of the node
	 * @param parent	String object containing name of parent for this node
	 */

	public void arrangeTabsForType(int treeType, String nodeName, String parent){
		// Moving between two type selections keeps the current tab set. Type selections add no
		// extra tabs.
		if(prevSelectedThorIndex != ThorObject.INDX_TYPE) // type component
			deleteRelevantTabs();
		switch(treeType){
			case TreeController.ALL_GROUPS_TREE: // type under a group
				statusView.setObject(nodeName,parent, 
						StatusView.RES_TYPE_GRP_STATUS);
				break;
			case TreeController.ALL_TYPES_TREE: // type in the types tree
				statusView.setObject(nodeName, 
						StatusView.RES_TYPE_STATUS);
				break;
			// Other tree types leave the status view unchanged.
			default :
				break;
		}
		propView.setObject(clus.getType(nodeName));
	}
	
	/**
	 * Arranges the tabs for current selection(Group). Sets the current group
	 * object for corresponding property and status view, inserts the resource
	 * graph tab if the previous selection was not a group, and then tells the
	 * resource graph about the selected group.
	 *
	 * @param groupname 	String object containing the name of the group
	 */
	public void arrangeTabsForGroup(String groupname){
		propView.setObject(clus.getGroup(groupname));
		statusView.setObject(groupname,StatusView.GRP_SYS_STATUS); // group status
		
		// The resource graph tab is inserted only when coming from a non-group selection. Example:
		// [Status, Props] becomes [Status, Res, Props]. Group to group keeps the tab and only
		// retargets the graph.
		if(prevSelectedThorIndex != ThorObject.INDX_GROUP){ // group component
			deleteRelevantTabs();
			// resource graph on the second tab
			tabbedPane.insertTab(RES_TITLE, 
				IconTable.getIconTable().getImageIcon("graph"), 
				graphview, 
				GuiUtil.getLocalString("tabs.tooltip.res"), 1);
		}
		// Runs on every group selection, so the graph always follows the chosen group.
		graphview.setGroup(groupname);
	}

	/**
 	 * Arranges the tabs for current selection(Resource). Removes all the old &
 	 * irrelevant tabs then sets the current resource object for corresponding
 	 * property and status view so that they become aware about the current
 	 * tree selection.
	 *
	 * @param resname 		String object containing the name of the resource
	 */
	
	public void arrangeTabsForRes(String resname){
		if(prevSelectedThorIndex != ThorObject.INDX_RESOURCE) // resource component
			deleteRelevantTabs();
		propView.setObject(clus.getResource(resname));
		statusView.setObject(resname,StatusView.RES_STATUS); // resource status
	}
	/**
	 * Arranges the tabs for current selection(System). Removes all the old & 
	 * irrelevant tabs then sets the current system object for corresponding 
	 * property and status view so that they become aware about the current tree 
	 * selection.
	 *
	 * @param sysName 		String object containing the name of the system
	 */
	public void arrangeTabsForSystem(String sysName){
		if(prevSelectedThorIndex != ThorObject.INDX_SYSTEM) // system component
			deleteRelevantTabs();
		propView.setObject(clus.getSystem(sysName));
		statusView.setObject(sysName,StatusView.SYS_GRP_STATUS); // system status
	}	

	 /**
	 * ThorView which is controller class invokes this method on it's tree selection
	 * change due to mouse click or keyboard. The tabs are updated depending upon
	 * the type of the tree selection change.
	 *
	 * @param treeType 	The selected tree, one of TreeController's ALL_*_TREE ids
	 * @param name			String object containing the name of current component 
	 * @param prevThorIndex 	An integer specifying the tree component selected
	 *          (cluster, group, res, type & system).
	 * @param parentName 	String object containing the name of parent component
	 *
	 */
	public void treeSelectionChanged(int treeType, String name, int prevThorIndex, String parentName){
		// Must be read before the tabs are rearranged, because removing tabs changes the
		// selection.
		setPrevTabSelection();
		switch(prevThorIndex){
			case ThorObject.INDX_CLUSTER: // cluster
				arrangeTabsForCluster(treeType);
				break;
			case ThorObject.INDX_GROUP: // group
				arrangeTabsForGroup(name);
				break;
			case ThorObject.INDX_RESOURCE: // resource
				arrangeTabsForRes(name);
				break;
			case ThorObject.INDX_TYPE: // type
				arrangeTabsForType(treeType, name, parentName);
				break;
			case ThorObject.INDX_SYSTEM: // system
				arrangeTabsForSystem(name);
				break;
			default:
				break;
		}
		// Updated only after arranging, so the arrange methods compare against the previous kind
		// of selection.
		prevSelectedThorIndex = prevThorIndex;
		setTabSelectionToPrevIfValid();
	}
	/**
	 * Stores the current tab in this component
	 *
	 */
	public void setPrevTabSelection(){
		prevSelectedComponent = tabbedPane.getSelectedComponent();
	}
	/**
	 * Sets the tab selection to the prevStored valid tab in this component
	 *
	 */
	public void setTabSelectionToPrevIfValid(){
		// Restores the tab that was showing if it survived the rearrangement; otherwise falls back
		// to the first tab.
		if(tabbedPane.indexOfComponent(prevSelectedComponent) != -1)
			tabbedPane.setSelectedComponent(prevSelectedComponent);
		else
			tabbedPane.setSelectedIndex(0);

		prevSelectedComponent.repaint();
		// Undoes the hiding done by selectView for the tab now selected.
		tabbedPane.getSelectedComponent().setVisible(true);
		tabbedPane.validate();
	}
	/**
	 * Return the group view instance
	 * 
	 * @return   Group View (instance of GroupWrapper)
	 */
	public GroupWrapper getGroupView() {
		return groupview;
	}
	/**
	 * Return the Resource view instance
	 * 
	 * @return   Resource View (instance of ResWrapper)
	 */	
	public ResWrapper getResView() {
		return graphview;
	}
	/**
	 * Returns the property view instance
	 * 
	 * @return   Property View (instance of PropertiesView)
	 */
	public PropertiesView getPropertiesView() {
		return propView;
	}
	/**
	 * Returns the Status view instance
	 * 
	 * @return   Status View (instance of StatusView)
	 */
	public StatusView getStatusView() {
		return statusView;
	}
	/**
	 * Returns the HeartBeat view instance
	 * 
	 * @return   Heartbeat View (Hbpanel)
	 */
	public HBPanel getHBView() {
		return hbview;
	}

	/**
	 * Returns the Cluster View (Disaster Recovery) instance
	 * 
	 * @return   Cluster View (RemoteClusterView)
	 */	
	public RemoteClusterView getClusDRView() {
		return drView;
	}	
	/**
	 * Selects the view for corresponding selection
	 * 
	 * @param v Indicate the component that needs to be selected
	 */	
	public void selectView(Component v){
		// Every tab component is hidden first; only the newly selected one is made visible again.
		// If v has no tab, all stay hidden.
		for(int i=0 ; i < tabbedPane.getTabCount() ; i++){
			tabbedPane.getComponentAt(i).setVisible(false);
		}
		if(tabbedPane.indexOfComponent(v) != -1){
			prevSelectedComponent = v;
			setTabSelectionToPrevIfValid();
		}
		tabbedPane.validate();
	}

	/**
	 * Called from thor view to cleanup this object
	 */
	public void cleaningUp(){
		// Clears the pane first; the views below are cleaned through their own methods.
		tabbedPane = null;

		if( graphview != null)
			graphview.cleaningUp();

		if( groupview != null)
			groupview.cleaningUp();

		if( hbview != null)
			hbview.cleaningUp();
		if(propView != null)
			propView.cleanup();
		if(statusView != null)
			statusView.cleanup();
		
		if(drView != null)
			drView.cleanup();	
			
			
		// Drops the references so this controller no longer keeps the views or the cluster.
		graphview = null;
		groupview = null;
		hbview = null;
		propView = null;
		statusView = null;
		clus = null;
		drView = null;

	}

	/**
	 * Called from thor view to update the icon font size
	 */
	public void updateIconFontSize() {
		// update the tabs icon
		IconTable iconTable = IconTable.getIconTable();
		int count = tabbedPane.getTabCount();
		for(int i=0; i<count; i++) {
			String str = tabbedPane.getTitleAt(i);
			// Icons are matched by localized title, so the titles must stay distinct for each tab
			// to get its icon.
			if(str.equals(STATUS_TITLE))
				tabbedPane.setIconAt(i, iconTable.getImageIcon("table"));
			else if(str.equals(PROP_TITLE))
				tabbedPane.setIconAt(i, iconTable.getImageIcon("ptable"));
			else if(str.equals(GROUP_TITLE))
				tabbedPane.setIconAt(i, iconTable.getImageIcon("grp_depend"));
			else if(str.equals(RES_TITLE))
				tabbedPane.setIconAt(i, iconTable.getImageIcon("graph"));
			else if(str.equals(HB_TITLE))
				tabbedPane.setIconAt(i, iconTable.getImageIcon("heartbeatv"));
			else if(str.equals(DRVIEW_TITLE))
				tabbedPane.setIconAt(i, iconTable.getImageIcon("connview"));
		}
		
		// The remote cluster view refreshes its own inner icons.
		if(drView != null)
			drView.updateIconFontSize();
	}

	/** 
	 * Set the LnF
	 */
	public void updateLnF() {
		// Only the remote cluster view receives the look-and-feel update here.
		if(drView != null)
			drView.updateLnF();		
	}
}

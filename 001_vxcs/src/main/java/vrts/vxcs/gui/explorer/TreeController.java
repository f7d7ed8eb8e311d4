package vrts.vxcs.gui.explorer;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vrts.vxcs.gui.popup.ThorPopupMenu;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.treeview.ThorTree;
import vrts.vxcs.gui.treeview.ThorTreeCellRenderer;
import vrts.vxcs.gui.treeview.ThorTreeNode;
import vrts.vxcs.gui.treeview.ThorTreeUserObject;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.HasFrozenStates;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;

/**
 * This controller will take care mostly of creating and loading the various
 * trees with proper data. Upon selection of a particular item appropriate
 * attributes panel will be updated.
 */
public class TreeController implements Observer, PopupMenuListener
{
	/**
	 * Separator used by getKeyString. A group name containing a colon could give the same key as a
	 * different group and type pair.
	 */
	static public final String COLON = ":";
	/**
	 * Set to one second past the moment a popup closes. It is static, so the value is shared by
	 * every controller instance.
	 */
	static long ignoreMouseUntil = 0;

    /**
     *  Strings used in this class
     */
	static public final String ALL_GROUPS = GuiUtil.getLocalString
            ("treecontroller.node.sergrp");
	static public final String ALL_TYPES  = GuiUtil.getLocalString(
            "treecontroller.node.restyp");
	static public final String ALL_SYSTEMS = GuiUtil.getLocalString(
            "treecontroller.node.sys");


    /** All Groups tree displays groups on first level and resources next */
	static public final int ALL_GROUPS_TREE  = 0;
    /** All systems tree displays systems on first level */
	static public final int ALL_SYSTEMS_TREE = 1;
    /** All Types tree displays types on first level and resources of the types next */
	static public final int ALL_TYPES_TREE   = 2;

    /** Current cluster */
	Cluster clus = null;

    /** Current cluster updater */
	ClusterUpdateHandler m_ClusterUpdater = null;

	// Explorer panel notified on selection changes
	ExplrPanel explrpanel;

	// The main cluster nodes in all the three trees.
	ThorTreeNode grpClusNode, sysClusNode, typeClusNode;

	// Store all the three treees for quick access
	ThorTree allGrpsTree, allSysTree, allTypesTree;

	// The partial tree models
	DefaultTreeModel grpsModel, sysModel, typesModel;

	/**
	 * Node lookup tables indexed by the object's thorTypeIndex, keyed by name: 0 holds the cluster
	 * root of the groups tree, 1 groups, 2 resources, 3 types, 4 systems. Slot 5 is keyed by group
	 * and type name joined with a colon, so one type can have a separate node under each group.
	 */
	Hashtable[] noderack = new Hashtable[6];
	/**
	 * Index of the noderack slot for per-group type nodes; its keys come from
	 * getKeyString(groupName, typeName), e.g. "g1" and "Mount" give "g1:Mount".
	 */
	static public final int RI_TYPES_IN_GRP = 5;

    /** The main tabbed pane */
	JTabbedPane tabbedPane;

    /** A popup to display */
    JPopupMenu pmenu;

    /** Listener for the Mouse events on the trees. */
    MouseClickListener listener;

    /** Controller notified when the tree selection changes */
    TabController tabController;

    /** Name of the selected Thor object */
    String selectionThorName  = null;

    /** Type index of the selected Thor object */
    int selectionThorIndex = -1;


	/**
	 * Constructor.
     *
     * @param clus The current cluster
     * @param explrpanel The explorer panel.
	 */
	public TreeController (Cluster clus, ExplrPanel explrpanel, TabController tabController) {
		this.clus = clus;
		this.explrpanel = explrpanel;
        // Get the ClusterUpdater
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(this.clus);
		this.tabController = tabController;

		// Allocate and clear out space for rack of Hashtables
		for (int i = 0; i < 6; i++) {
			noderack[i] = new Hashtable();
        }

		// Order matters: the trees must exist before layoutComponents wraps them in scroll panes,
		// and the nodes must be built before observing starts, because update looks them up.
		buildTrees();
		layoutComponents();
		addObserverToCluster();
	}

	/**
	 * Builds the three trees and attaches the selection, key and
	 * mouse listeners to them.
	 */
	private void buildTrees() {
		buildTreeModels();

		// Add listener to show popup.
		PopupKeyListener listener = new PopupKeyListener();

		// Create empty all groups tree. then populate it when data arrive.
		allGrpsTree = new ThorTree(grpsModel);
		// Add a selection listener so that we can
		// update the Text Area with appropriate
		// trees.
		allGrpsTree.addTreeSelectionListener(
			new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
                    TreePath path = e.getNewLeadSelectionPath();
                    // If node is selected, then notify and display appripriate
                    // attributes.
					if (path != null) {
						treeSelectionChanged(path);
                    }
				}
			}
		);
		allGrpsTree.putClientProperty("JTree.lineStyle", "Angled");
		allGrpsTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Add key press listener for all group.
		allGrpsTree.addKeyListener(listener);

		// Create and populate all systems tree.
		allSysTree = new ThorTree(sysModel);
		allSysTree.addTreeSelectionListener(
			new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
                    TreePath path = e.getNewLeadSelectionPath();
                    // If node is selected, then notify and display appripriate
                    // attributes.
					if (path != null) {
						treeSelectionChanged(path);
                    }
				}
			}
		);
		allSysTree.putClientProperty("JTree.lineStyle", "Angled");
		allSysTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Add key press listener for all systems.
		allSysTree.addKeyListener(listener);

		// Create and populate all types tree.
		allTypesTree = new ThorTree(typesModel);
		allTypesTree.addTreeSelectionListener(
			new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
                    TreePath path = e.getNewLeadSelectionPath();
                    // If node is selected, then notify and display appripriate
                    // attributes.
					if (path != null) {
						treeSelectionChanged(path);
                    }
				}
			}
		);
		allTypesTree.putClientProperty("JTree.lineStyle", "Angled");
		allTypesTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Add key press listener for all types.
		allTypesTree.addKeyListener(listener);

		//The Listener for the tree.
		this.listener = new MouseClickListener();

		allGrpsTree.addMouseListener(this.listener);
		allSysTree.addMouseListener(this.listener);
		allTypesTree.addMouseListener(this.listener);
	}

	/**
	 * Build up the three models required to support the trees
     * Call the populate routine to fill in values in the trees
     * as required
	 */
	private void buildTreeModels() {
		// The base or root nodes are protected in the context of this class
		// so can be set to point to Cluster objects
		grpClusNode = new ThorTreeNode(clus);
		sysClusNode = new ThorTreeNode(clus);
		typeClusNode = new ThorTreeNode(clus);

		// Clear out the rack of node lookups (Hashtables)
		for (int i=0; i<6; i++) {
		    noderack[i].clear();
        }

		// Hang the group cluster node off of key base name for cluster
        // for cluster root.
		noderack[ThorObject.INDX_CLUSTER].put(clus.getClusterName(), grpClusNode);

		// Build separate models for each tree.
		grpsModel = new DefaultTreeModel(grpClusNode);
		sysModel = new DefaultTreeModel(sysClusNode);
		typesModel = new DefaultTreeModel(typeClusNode);

        populateCluster();
	}

	public void updateIconFontSize() {
		tabbedPane.setIconAt(ALL_GROUPS_TREE, IconTable.getIconTable().
								getImageIcon("groupO"));
		tabbedPane.setIconAt(ALL_SYSTEMS_TREE, IconTable.getIconTable().
								getImageIcon("systemO"));
		tabbedPane.setIconAt(ALL_TYPES_TREE, IconTable.getIconTable().
								getImageIcon("typeO"));
	}

	public void updateLnF() {
	}

	/**
     * Manages the layout of the tree GUI's.
     * Creates Accessible names for GUI components.
	 */
	public void layoutComponents() {

		tabbedPane = new JTabbedPane();
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

		JScrollPane p1 = new JScrollPane(allGrpsTree);
		JScrollPane p2 = new JScrollPane(allSysTree);
		JScrollPane p3 = new JScrollPane(allTypesTree);
		// Give each tree a name.
		tabbedPane.getAccessibleContext().setAccessibleName(
			GuiUtil.getLocalString("treecontroller.tabbedpane.name"));

		// Tabs are added in the same order as the ALL_*_TREE constants, so a tab index equals a
		// tree type. getSelectedTree and getSelectedTreeType depend on this.
		tabbedPane.addTab("", IconTable.getIconTable().
							getImageIcon("groupO"), p1,
							GuiUtil.getLocalString("tree.tooltip.allgrp"));

		tabbedPane.addTab("", IconTable.getIconTable().
							getImageIcon("systemO"), p2,
							GuiUtil.getLocalString("tree.tooltip.allsys"));

		tabbedPane.addTab("", IconTable.getIconTable().
							getImageIcon("typeO"), p3,
							GuiUtil.getLocalString("tree.tooltip.alltype"));

		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The selected tree has been changed.
				tabSelectionChanged(e);	 
				explrpanel.getSpliPane().setDividerLocation(
					getTreePreferedWidth());
			}
		});
	}


	public JTabbedPane getTreesPane() {
		return tabbedPane;
	}


	/**
	 * Populates Cluster with other ThorObjects.
	 */
    public void populateCluster() {
		// Populate all Types tree.
		ThorList typeList = clus.allTypesList();
		ThorList sysList  = clus.getSysList();
		ThorList grpList  = clus.allGrpsList();
		Iterator iter     = typeList.valueIterator();
		Type type         = null;
        ThorTreeNode node = null;
		CSystem sys       = null;
        ThorTreeUserObject user = null;

        // Loop through all types and insert it into the tree
		while (iter.hasNext()) {
			// Get the type and add it to the model
			type = (Type)iter.next();
			// First check if that node exists.
			node = (ThorTreeNode) noderack[ThorObject.INDX_TYPE].get(
				type.name());
			// Populating is repeatable: nodes already in the rack are kept, so calling this again
			// adds only the objects that are new.
			if (node == null) {
				// Node does not exist. Add it.
				node = new ThorTreeNode(type);
				noderack[ThorObject.INDX_TYPE].put(type.name(), node);
				typeClusNode.add(node);
			}
		}
 
		// Populate the All Systems Tree
		iter = sysList.valueIterator();
        while (iter.hasNext()) {
			// Get the system and add it to the model
            sys = (CSystem)iter.next();
			node = (ThorTreeNode) noderack[ThorObject.INDX_SYSTEM].get(
				sys.name());
			if (node == null) {
				// Node does not exist. Add it.
				node = new ThorTreeNode(sys);
				noderack[ThorObject.INDX_SYSTEM].put(sys.name(), node);
				sysClusNode.add(node);
			}
			// Update the system tree - to show new value.
			user = (ThorTreeUserObject) node.getUserObject();
			sysModel.nodeChanged(node);
		}
 
		// Populate the All Groups tree.
		iter = grpList.valueIterator();
		Group grp;
        while (iter.hasNext()) {
			// Get the group and add it to the model
			grp = (Group)iter.next();
			node = (ThorTreeNode) noderack[ThorObject.INDX_GROUP].get(
				grp.name());
			if (node == null) {
				// Node does not exist. Add it.
				node = new ThorTreeNode(grp);
				noderack[ThorObject.INDX_GROUP].put(grp.name(), node);
				grpClusNode.add(node);
			}
			// Populate group  - also populates All Resources Tree.
			if (m_ClusterUpdater.isGrpRegistered(grp.name()))
				populateGroup(node, grp);

			// Update group tree to show violation
			user = (ThorTreeUserObject) node.getUserObject();
			// Only groups flagged for a concurrency violation are redrawn. Other existing group
			// nodes keep their old look until a notify or modify message arrives.
			if (grp.isConcurrencyVioleted())
				grpsModel.nodeChanged(node);
		}
	}

    /**
     * Rebuilds the type and resource nodes under a group node.
     *
     * @param node The tree node of the group
     * @param grp The group to be populated
     */
	private void populateGroup(ThorTreeNode node, Group grp) {
		// Removal must run before addition. Resource entries in slot 2 are cleared first so that
		// addResourcesAndTypesToGroup creates fresh nodes, since it only adds a resource when its
		// name is missing from the rack.
		removeExistingNodes(node, grp);
		addResourcesAndTypesToGroup(node, grp);
	}

    /**
     * Removes current type and resource nodes and their tree structure from
     * the group node
     *
     * @param node The current ThorTeeNode of the Group.
     * @param grp The group whose nodes are removed.
     */
    private void removeExistingNodes(ThorTreeNode node, Group grp) {
        // Get all the types in group.
		SortedTable typeTable =  grp.typeResList();
        // Get the number of child nodes of group node
		int children = node.getChildCount();
		if (children > 0) {
            // First remove all type nodes not present in group.
			Vector removeTypeNodes = new Vector();

            // Now process the remaining nodes for resource lsit to make it
			// empty.
			for (int i = 0; i < children; i++) {
				// Get the type node from group.
				ThorTreeNode childNode = (ThorTreeNode)
					node.getChildAt(i);
                // Process the resources under type.
				int resChildren  = childNode.getChildCount();
				if (resChildren > 0) {
					// The indices 0..n-1 and the node array are filled before removeAllChildren,
					// because nodesWereRemoved needs the positions the children had before
					// removal.
					int[] indices  = new int[resChildren];
					// Create an object array and fill it in. This is used
					// as the children to remove.
					Object[] objs  = new Object[resChildren];

					// Remove all resource nodes, including the resource list
                    // and hash table key for resources.
					for (int j = 0; j < resChildren; j++) {
						// Get the resource.
						ThorTreeNode rChildNode = (ThorTreeNode)
												childNode.getChildAt(j);

						//Add it the children to remove
						indices[j] = j;
						objs[j] = rChildNode;

						// Remove the resource from hashtable.
						noderack[ThorObject.INDX_RESOURCE].remove(rChildNode.getUOName());
					}
					// Remove all children from the type node.
					childNode.removeAllChildren();
					// Notitify the deletion of all resource node of this type.
					grpsModel.
			        	nodesWereRemoved(childNode, indices, objs);
				}

				// Add the type to removal list if not present in group.
				if (typeTable.exists(childNode.getUOName())== false) {
					removeTypeNodes.addElement(childNode);
					// Remove the type from hash table.
					String key = getKeyString(node.getUOName(),
							childNode.getUOName());
					noderack[RI_TYPES_IN_GRP].remove(key);
				}
			}

            // Now remove all type nodes from groups which are not in group
			// and also clean up type list for resources
			if (removeTypeNodes.size() > 0) {
				Enumeration e = removeTypeNodes.elements();
				while (e.hasMoreElements()) {
					ThorTreeNode childNode = (ThorTreeNode)e.nextElement();
					int[] indices = new int[1];
				    // The index is read just before each removal, since every earlier removal
				    // shifts the positions of later siblings.
				    indices[0] = node.getIndex(childNode);
					Object[] objs = new Object[1];
					objs[0] = childNode;
					node.remove(childNode);

					// Notitify the deletion of the type node.
					grpsModel.nodesWereRemoved(node,indices,objs);
				}
			}
		}
	   return;
	}

    /**
     * Add resources and type related to group
     *
     * @param node The current ThorTeeNode of the Group.
     * @param grp The group to be populated.
     */
    private void addResourcesAndTypesToGroup (ThorTreeNode node, Group grp){
        // Get the TypeResList for the group.
		SortedTable table = grp.typeResList();

		if (table.isEmpty() == false) {
            // Iterate through the list of keys in the SortedTable
			Iterator itr = table.keySet().iterator();

            String typeName=null;
			ThorTreeUserObject user = null;

			// Get each key and it corresponding values for the group
			while (itr.hasNext()) {
				// Get the type name from key.
				typeName = (String)itr.next();
				ThorTreeNode typeNode = null;
				ThorTreeNode resourceNode = null;
				Resource res = null;
				Type type = clus.getType(typeName);
				SortedTable resList  = (SortedTable)table.get(typeName);
				if (resList != null) {
					// Check if the type node exists, It will only exist if
					// one of the resource is registered.
					String tkey = getKeyString(grp.name(), type.name());
 
					typeNode = (ThorTreeNode) noderack[RI_TYPES_IN_GRP].
					get(tkey);
					// If all entities do not exist for type, fully add the type
					// node to group with resources.
					if (typeNode == null) {
						// A newly created type node is registered in slot 5 before any resources
						// are attached, so later add messages reuse this same node.
						typeNode = new ThorTreeNode(type);
						// Hash it so we can find the object by same key again.
						noderack[RI_TYPES_IN_GRP].put(tkey, typeNode);
						node.add(typeNode);
						// Notify about the update.
						int[] indices = new int[1];
						indices[0] = node.getIndex(typeNode);
						grpsModel.nodesWereInserted(node, indices);
					}

					// Iterate through the resource list
					Iterator iter = resList.values().iterator();
					while (iter.hasNext()) {
						// Get the resource.
						res = (Resource)iter.next();
						// Check if the resource node exists. If it exists,
						// it also exists in all resources tree
						resourceNode=(ThorTreeNode) noderack[ThorObject.INDX_RESOURCE].
								get(res.name());
						// If all entities do not exist for resource, fully add the
						// Resource node to the resource as well as the Type node.
						if (resourceNode == null) {
							// Resource does not exist. Add it.
							resourceNode = new ThorTreeNode(res);
							noderack[ThorObject.INDX_RESOURCE].put(res.name(),
													resourceNode);
							// Add the resource to the grp hierarchy.
							typeNode.add(resourceNode);
							// Notify of the addition of resource under the group.
							int[] indices = new int[1];
							indices[0] = typeNode.getIndex(resourceNode);
							grpsModel.nodesWereInserted(typeNode, indices);
						}
					}

					// Update the group type tree.
					user = (ThorTreeUserObject) typeNode.getUserObject();
					// The type node shows the group's aggregate state for that type, so it is
					// refreshed even when no resource was added.
					user.state = grp.getTypeState(type.name());
					grpsModel.nodeChanged(typeNode);
				}
			}
		}
		return;
	}


	/**
	 * Called when the selection of a tab is done.
	 */
	public void tabSelectionChanged(ChangeEvent e) {

		// Get the valid tree..
		ThorTree tree = getSelectedTree();
		int type = getSelectedTreeType();
        // get the selection
		TreePath path = tree.getLeadSelectionPath();
        // When the newly shown tree has no selection, its root is selected and the path is read
        // again. This makes sure treeSelectionChanged never gets a null path here.
        if (path == null) {
			if (type == ALL_GROUPS_TREE)
				selectNode(grpClusNode);
			else if (type == ALL_SYSTEMS_TREE)
				selectNode(sysClusNode);
			else if (type == ALL_TYPES_TREE)
				selectNode(typeClusNode);
			path = tree.getLeadSelectionPath();
		}
	    treeSelectionChanged(path);
	}

    /** 
     * Select the given node in tree
     *
     * @param treenode The ThorTreeNode to be selected
     */
	private void selectNode(DefaultMutableTreeNode treenode) {
		TreeNode[] nodes = treenode.getPath();
		if (null == nodes)
			return;
        TreePath path = new TreePath(nodes);
		if (null == path)
			return;
		// The node is selected in the currently shown tree, so the tab must be switched to first,
		// as the selectAll*Tree methods do.
		getSelectedTree().setSelectionPath(path);
		tabbedPane.validate();
		tabbedPane.repaint();
	}

    /** 
     * Expand the given node
     *
     * @param root The root node
     * @param node The node to be expanded
     */
	private void expandNode(ThorTreeNode root, ThorTreeNode node) {
		Object[] objs = new Object[2];
		objs[0] = (Object)root;
		objs[1] = (Object)node;
		getSelectedTree().expandPath(new TreePath(objs));
	}


	/**
	 * Gets the selected Object in current tree.
     *
	 * @return Name of parent object.
	 */
	public String getParentOfSelectedNode() {
        TreePath path = getSelectedTree().getLeadSelectionPath();
		if (path == null) return null;

		ThorTreeNode node = (ThorTreeNode)path.getLastPathComponent();
		ThorTreeNode parentNode = (ThorTreeNode)node.getParent();

		// A root node has no parent, so in that case its own name is returned.
		String parent = node.getUOName();
		if (parentNode != null)
			parent = parentNode.getUOName();

		return parent;
	}


	/**
	 * Get the selected tree.
     *
     * @return The selected tree
	 */
	public ThorTree getSelectedTree() {
		// Get the selected component.
		ThorTree tree = allGrpsTree;

		// Any index other than 1 or 2, including -1 when no tab is selected, falls back to the
		// groups tree.
		int index = tabbedPane.getSelectedIndex();
		if (index == ALL_SYSTEMS_TREE)
			tree = allSysTree;
		else if  (index == ALL_TYPES_TREE)
			tree = allTypesTree;

		return tree;
	}


	/**
	 * Get the type of the selected tree.
     *
     * @return The selected tree index
	 */
	public int getSelectedTreeType() {
		int type = ALL_GROUPS_TREE;
		int index = tabbedPane.getSelectedIndex();
		if (index == ALL_SYSTEMS_TREE)
			type = ALL_SYSTEMS_TREE;
		else if  (index == ALL_TYPES_TREE)
			type = ALL_TYPES_TREE;

		return type;
	}

    /** 
     * This routine inquires the object to determine if it is frozen
     * based on the type of object passed in. It will cast the object with the 
     * interface we are using for HasFrozenStates.
     *
     * @param obj ThorObject to be checked
     * @return True if it is frozen, else false
     */
	private boolean getFrozenStatus(ThorObject obj) {

		boolean frozen = false;
		if (obj instanceof HasFrozenStates) {
			frozen = ((HasFrozenStates)obj).isFrozen();
		}

		return frozen;
	}


	public static String getKeyString(String groupName, String typeName) {
		return (groupName + COLON + typeName);
	}


    /** 
     * Records the selected object and notifies the explorer panel and the
     * tab controller. Type nodes outside the All Types tree are expanded.
     *
     * @param path TreePath for selected tree element.
     */
	public void treeSelectionChanged(TreePath path) {

        ThorTreeNode selectedNode =
				(ThorTreeNode)path.getLastPathComponent();

		ThorTreeUserObject user = (ThorTreeUserObject)selectedNode.getUserObject();
		int trType = getSelectedTreeType();

		int thorTypeIndex = user.thorType;
		String selectedName = user.name;
		String parentName = selectedName;

		ThorTreeNode parentNode = (ThorTreeNode)selectedNode.getParent();
		if (parentNode != null) {
			parentName = parentNode.getUOName();

		}
        // The selection is recorded before listeners are told, so explrpanel and tabController can
        // read it back through the getters.
        selectionThorIndex = user.getThorObject().thorTypeIndex();
        selectionThorName  = user.name;
		// Notify the selection has changed.
		explrpanel.selectionChanged();

		explrpanel.setMessageBarText(user.name);
		tabController.treeSelectionChanged(trType, selectedName, thorTypeIndex,
												parentName);

		int ttype = getSelectedTreeType();
		int stype = user.thorType;
		// 3 is the type index of resource types
		if (stype == ThorObject.INDX_TYPE && ttype != ALL_TYPES_TREE) {
			ThorTreeNode node = (ThorTreeNode)path.getLastPathComponent();
			getSelectedTree().expandPath(new TreePath(node.getPath()));
		}
	}


	private void addObserverToCluster() {
		// Populate events are registered separately from the add, delete, modify and notify
		// groups, and update handles them under action 25.
		Integer [] popupNotify = new Integer[] {ClusterUpdateHandler.CLUSTER_POPULATE,
                                                ClusterUpdateHandler.GROUP_POPULATE};
        // Get the cluster updater for this cluster
		ClusterUpdateHandler cu =
			ClusterPool.getPool().getClusterUpdaterFor(clus);
		// Add, delete and modify always...
		cu.addObserver(ClusterUpdateHandler.ALL_ADDS, this);
		cu.addObserver(ClusterUpdateHandler.ALL_DELETES, this);
		cu.addObserver(ClusterUpdateHandler.ALL_MODIFY, this);
		cu.addObserver(ClusterUpdateHandler.ALL_NOTIFY, this);
        // Also observe cluster and group populate events
		cu.addObserver(popupNotify, this);
	}

    /**
     * <code>MouseClickListener</code> listens to the mouse click events on the trees, and
     * invokers the showPopup(event) in TreeController appropriately.
     */
    class MouseClickListener extends MouseAdapter {
        /**
         * <CODE>mouseClicked</CODE> method is invoked when the mouse is clicked.
         * It checks to see if the right button is pressed and if so, invokes the
         * showPopup(event) method to show the popup menu.
         */
        public void mouseClicked (MouseEvent event) {
            // A click counts as a popup request whenever the right button is part of the
            // modifiers, even when other buttons are held too.
            if ((event.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
                showPopup (event);
        }
    }

    /**
     * The <CODE>showPopup</CODE> method shows the popup menu after a right-click. The location of
     * the right-click is given by the event handed into this function. null for the event
     * causes the popup to be displayed at the selected object in the tree without having to
     * do a right click
     * @param event <CODE>MouseEvent</CODE> with the location to display the popup.
     */
    public void showPopup (MouseEvent event) {
        ThorTree tree = getSelectedTree();
        int trType = getSelectedTreeType();
        ThorObject thorObject = null;
        TreePath path;
        // A null event comes from Shift+F10, so the popup is tied to the current selection rather
        // than to a point under the mouse.
        if(null == event)
            path = tree.getSelectionPath();
        else
            path = tree.getPathForLocation(event.getX(), event.getY());
        if(path == null) return;

        ThorTreeNode node = (ThorTreeNode)path.getLastPathComponent();
        ThorTreeUserObject user = (ThorTreeUserObject)node.getUserObject();
        String name = user.name;
	thorObject = user.getThorObject();

		ThorTreeNode parentNode = (ThorTreeNode)node.getParent();
		String parentName = name;

		if (parentNode != null) {
			parentName = parentNode.getUOName();
        }

        if (thorObject != null) {
    
        // The menu depends on the tree and on the parent's name, since the same object can offer
        // different actions depending on where it appears.
        ThorPopupMenu popup = user.getPopupMenu(trType, parentName);
		// Explrpanel is needed in errorAction
          
		popup.setExplrPanel(explrpanel);
			pmenu = popup.getMenu();
        }
        else
            pmenu = null;

        if (pmenu != null) {
            // The listener is added each time a popup is shown and removed when it hides, so it is
            // not registered twice on a reused menu.
            pmenu.addPopupMenuListener(this);
            Point point;
            if (null == event)
            {
                // For keyboard popups the menu appears at the top-left of the selected row. If the
                // row is off-screen and has no bounds, nothing is shown.
                Rectangle bounds = tree.getPathBounds(path);
                if(null == bounds)
                    return;
                point = new Point(bounds.x, bounds.y);
            }
            else
                point = ThorPopupMenu.getManipulatedXYForPopup (pmenu, event);

            if (null == event)
                pmenu.show (tree, point.x, point.y);
            else
                pmenu.show (event.getComponent(), point.x, point.y);
		}
    }

    /**
     * Need to implement from PopupMenuListener
     * @param e <CODE>PopupMenuEvent</CODE> event
     */
    public void popupMenuWillBecomeVisible (PopupMenuEvent e) {
    }

    /**
     * This method is called when the popup menu is made invisible.
     * @param e <CODE>PopupMenuEvent</CODE> event
     */
    public void popupMenuWillBecomeInvisible (PopupMenuEvent e) {
        ignoreMouseUntil = System.currentTimeMillis() + 1000;
        if (pmenu != null) {
			pmenu.removePopupMenuListener(this);
			int count = pmenu.getComponentCount();
            for (int i = 0; i < count; i++) {
				Component comp = pmenu.getComponent(i);
                // Submenus are emptied when the popup closes, which suggests their items are
                // rebuilt the next time the popup is shown.
                if (comp instanceof JMenu) {
					((JMenu)comp).removeAll();
					((JMenu)comp).setPopupMenuVisible(false);
                }
			}
        }
    }

    /**
     * Need to implement from PopupMenuListener
     * @param e <CODE>PopupMenuEvent</CODE> event
     */
    public void popupMenuCanceled (PopupMenuEvent e) {
		// Cancelling goes through the same cleanup as hiding. Both can fire for one close, and
		// running the cleanup twice is harmless.
		popupMenuWillBecomeInvisible(e);
    }

    /**
     * Process messages from the <code>ClusterUpdateHandler</code> observables
     * for which the controller has been registered.
     * @param obs - Observable
	 * @param arg - The NotifyMsg that was generated by the observable
     */
    public void update(Observable obs, Object arg) {
        // This should be NotifyMsg.class
		NotifyMsg info = (NotifyMsg)arg;
		ThorObject pObj = info.obj;
		int thorType = pObj.thorTypeIndex();

		ThorTreeNode node = null;

		if (pObj instanceof Cluster) {
			Cluster c = (Cluster)pObj;
			// The rack slot is picked by the object's own type index, so that index must be in
			// 0..5 or the array access throws. A cluster is looked up by its cluster name, which
			// matches the key stored in slot 0.
			node = (ThorTreeNode) noderack[thorType].get (
				c.getClusterName());	
	    }
		else {
			node = (ThorTreeNode) noderack[thorType].get (
				pObj.name());
		}
        // The action codes are the raw numbers the update handler sends: 17 add, 18 delete, 21
        // notify, 22 modify, 25 populate. Any other code only triggers the repaint below.
        switch (info.act) {
            case NotifyMsg.ACT_ADD: // add
                updateAddMessage(node, info);
				break;
            case NotifyMsg.ACT_DELETE: // delete
                  updateDeleteMessage(node, info);
                 break;
            case NotifyMsg.ACT_NOTIFY: // notify
                  updateNotifyMessage(node, info);
				  break;
            case NotifyMsg.ACT_MODIFY: // modify
                  updateModifyMessage(node, info);
				break;
			case NotifyMsg.ACT_POPULATE: // populate
				if (node != null) {
					if (pObj instanceof Cluster) {
						//Repopulate the cluster
						populateCluster();
					}
					else if (pObj instanceof Group) {
						// Get the group.
						Group siGroup = (Group)pObj;
						//Repopulate the group
						populateGroup(node, siGroup);
					}
					// For the cluster, each model is signalled on its own root. For a group node,
					// only the groups model actually holds it.
					grpsModel.nodeStructureChanged(node);
					sysModel.nodeStructureChanged(pObj instanceof Cluster ? sysClusNode : node);
					typesModel.nodeStructureChanged(pObj instanceof Cluster ? typeClusNode : node);
				}
				break;
         }
        allGrpsTree.repaint();
	}


    
	private void updateAddMessage(ThorTreeNode node , NotifyMsg info) {
		if (node == null) return;

		ThorObject obj = (ThorObject)info.sub;
		if (obj == null) return;
		
		// Add the added object to the noderack on respective category.
		ThorTreeNode child = new ThorTreeNode(obj);
		// The new node is registered before it is placed in a tree. A second add with the same
		// name replaces the rack entry but leaves the earlier node in the tree.
		noderack[obj.thorTypeIndex()].put(obj.name(),child);
		
		int thorType = obj.thorTypeIndex();
		int[] indices = new int[1];

		// Based on type, put it under the respective category....
		switch (thorType) {
			case ThorObject.INDX_SYSTEM:{ // systems
				node = sysClusNode;
        		node.add(child);
				indices[0] = node.getIndex(child);
        		sysModel.nodesWereInserted(node,indices);
				Object []path = new Object[1];
				path[0] = obj.name();
				break;
			}
			case ThorObject.INDX_TYPE:{ // types
				node = typeClusNode;
				node.add(child);
				indices[0] = node.getIndex(child);
				typesModel.nodesWereInserted(node,indices);
				Object []path = new Object[1];
				path[0] = obj.name();
				break;
			}
			case ThorObject.INDX_RESOURCE:{ // resources
				// Now we have to add the resource under type.
				Resource res  = (Resource)obj;
				Type type     = res.type();
				Group grp     = res.group();

				// Add a new child node under the resource category.
				ThorObject main = info.obj;
				// info.obj is the parent in the message, so for a resource add it is taken to be
				// the group. The type node is then created under that group node, the node found
				// for info.obj.
				String key = getKeyString(main.name(), type.name());
				ThorTreeNode typeNode = (ThorTreeNode)
                       noderack[RI_TYPES_IN_GRP].get(key);

				if (typeNode == null) {
					typeNode = new ThorTreeNode(type);
					noderack[RI_TYPES_IN_GRP].put(key,typeNode);
					node.add(typeNode);
				    indices[0] = node.getIndex(typeNode);
				    grpsModel.nodesWereInserted(node, indices);
				}

				typeNode.add(child);
				//Update the type node for any state change
				ThorTreeUserObject typeUser = (ThorTreeUserObject)
									typeNode.getUserObject();
				typeUser.state = grp.getTypeState(type.name());
				grpsModel.nodeChanged(typeNode);

				// After this, node refers to the type node, so the expandNode block below does not
				// run for resources.
				node = typeNode;
				indices[0] = node.getIndex(child);
				grpsModel.nodesWereInserted(node, indices);
				Object []path = new Object[1];
				path[0] = obj.name();
				break;
			}
			case ThorObject.INDX_GROUP: { // groups
				node = grpClusNode;
				node.add(child);
				indices[0] = node.getIndex(child);
				grpsModel.nodesWereInserted(node, indices);
				Object []path = new Object[1];
				path[0] = obj.name();
			}
			
		}

		// At this point node is the category root, not the new child. The path given to expandNode
		// is therefore root plus root, which only makes sense for the tree whose root it is.
		if (thorType == ThorObject.INDX_GROUP) {
			expandNode(grpClusNode,node);
		} else if (thorType == ThorObject.INDX_SYSTEM) {
			expandNode(sysClusNode,node);
		} else if (thorType == ThorObject.INDX_TYPE) {
			expandNode(typeClusNode,node);
        }
		
		return;
    }


	private void updateDeleteMessage(ThorTreeNode node , NotifyMsg info) {
		if (node == null) return;

		ThorObject obj = (ThorObject)info.sub;
        if (obj == null) return;

		// Only objects that are still registered are removed. A second delete of the same name, or
		// a delete for an unknown name, returns here.
		ThorTreeNode child = (ThorTreeNode)
                      noderack[obj.thorTypeIndex()].get(obj.name());
		if (child == null) return;

		int[] indices;
		Object[] objs;
		int thorType = obj.thorTypeIndex();
		// Based on type, remove the respective object....
		switch (thorType) {

			case ThorObject.INDX_GROUP: // groups
                ThorTreeNode root = grpClusNode;
				indices = new int[1];
				objs = null;
				Group grp = (Group)info.sub;
				try {
					if (root.isNodeChild(child)) {
					  indices[0] = root.getIndex(child);
					   objs = new Object[1];
					  objs[0] = child;

					  // The rack entry is dropped inside the isNodeChild check. The unconditional
					  // removal at the end of the method also covers the case where the check
					  // fails.
					  noderack[thorType].remove(grp.name());

					  // The path to select afterwards is computed while the child is still
					  // attached, because it is worked out from the child's current place in the
					  // tree.
					  TreePath path = GuiUtil.getPathToSelect(allGrpsTree, objs[0]);
					  root.remove(child);
					  grpsModel.nodesWereRemoved(root, indices, objs);
					  if (path != null)
                                            allGrpsTree.setSelectionPath(path);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ThorObject.INDX_SYSTEM: // systems
				root = sysClusNode;

				if (root.isNodeChild(child)) {
					indices    = new int[1];
					indices[0] = root.getIndex(child);
					objs      = new Object[1];
					objs[0]   = child;
					TreePath path = GuiUtil.getPathToSelect(allSysTree, objs[0]);
					root.remove(child);
					sysModel.nodesWereRemoved(root, indices, objs);
					if (path != null)
                                            allSysTree.setSelectionPath(path);
				(new Object[1])[0] = obj.name();
				}
				break;
			case ThorObject.INDX_RESOURCE: // resources
				Resource res = (Resource)obj;

				Type type = res.type();

				// Key of the type node under this group.
				String key = getKeyString(info.obj.name(), type.name());

				// Now get the type node.
				ThorTreeNode typeNode = (ThorTreeNode)
                          noderack[RI_TYPES_IN_GRP].get(key);

				if (typeNode == null) break;

				// Remove the resource.
				indices    = new int[1];
				indices[0] = typeNode.getIndex(child);
				objs       = new Object[1];
				objs[0]    = child;
				TreePath path = GuiUtil.getPathToSelect(allGrpsTree, objs[0]);
				typeNode.remove(child);
				grpsModel.nodesWereRemoved(typeNode, indices, objs);
				if (path != null)
                  allGrpsTree.setSelectionPath(path);

				// After removal check if type node needs to  be removed.
				if (typeNode.getChildCount() == 0) {
					// All the resources under this type is deleted in group.
					// Remove the type node from the group.
					noderack[RI_TYPES_IN_GRP].remove(key);
					indices    = new int[1];
					// node is the group node found for info.obj, which is the parent of the type
					// node.
					indices[0] = node.getIndex(typeNode);
					objs      = new Object[1];
					objs[0]   = typeNode;
					path = GuiUtil.getPathToSelect(allGrpsTree, objs[0]);
					node.remove(typeNode);
					grpsModel.nodesWereRemoved(node, indices, objs);
					if (path != null)
                                            allGrpsTree.setSelectionPath(path);
				}
				break;
			case ThorObject.INDX_TYPE: // types
				root = typeClusNode;
				if (root.isNodeChild(child)) {
					indices    = new int[1];
					indices[0] = root.getIndex(child);
					objs      = new Object[1];
					objs[0]   = child;
					path = GuiUtil.getPathToSelect(allTypesTree, objs[0]);
					root.remove(child);	
					typesModel.nodesWereRemoved(root, indices, objs);
					if (path != null)
                                            allTypesTree.setSelectionPath(path);
				(new Object[1])[0] = obj.name();
				}
				break;
		}
		
		// Now it is safe to remove this object from the hashtable.
		noderack[obj.thorTypeIndex()].remove(obj.name());
		return;
	}

	private void updateNotifyMessage(ThorTreeNode node , NotifyMsg info) {

		if (node == null ||  info.sub == null) return;
		if (!(info.sub instanceof Integer)) return;

		ThorTreeUserObject user = (ThorTreeUserObject)node.getUserObject();
		int iSub    = ((Integer)info.sub).intValue();

		// The state is stored here, but the repaint is left to the nodeChanged calls below, which
		// depend on the type.
		if (user.state != iSub) {
			user.state = iSub;
			// Do not update here. Update will be done in this routine in
			// the later part.
		}

		ThorObject  obj = info.obj;
		int thorType = obj.thorTypeIndex();

		if (thorType == ThorObject.INDX_GROUP) {
			// Group state has changed. Update the tree view.
			grpsModel.nodeChanged(node);
		} else if (thorType ==  ThorObject.INDX_SYSTEM) {
			// update the system tree - to show new state.
			sysModel.nodeChanged(node);
		} else if (thorType == ThorObject.INDX_RESOURCE) {
			// Need to update the tree model.
			grpsModel.nodeChanged(node);

			Resource res = (Resource) obj;
			Group g  = res.group();

			String gname = g.name();
			String tname = res.type().name();

			ThorTreeNode typeNode = (ThorTreeNode)
					   noderack[RI_TYPES_IN_GRP].get(getKeyString(gname,tname));

			if (typeNode != null) {
				ThorTreeUserObject typeUser = (ThorTreeUserObject)
						typeNode.getUserObject();
				int state = g.getTypeState(tname);
				if (typeUser.state != state) {
					typeUser.state = state;
					grpsModel.nodeChanged(typeNode);
				}
			}
		} else if (thorType == ThorObject.INDX_TYPE) {
			Type type = (Type) obj;
			// Update the state of the type nodes under all groups in group tree.
			Enumeration e = noderack[ThorObject.INDX_GROUP].keys();			
			while (e.hasMoreElements()) {
				String gname = (String)e.nextElement();
				String key   = getKeyString(gname, type.name());
				ThorTreeNode typeNode = (ThorTreeNode)
						   noderack[RI_TYPES_IN_GRP].get(key);

				if (typeNode != null) {
					ThorTreeUserObject typeUser = (ThorTreeUserObject)
                        typeNode.getUserObject();

					if (iSub != typeUser.state) {
						typeUser.state = iSub;
						grpsModel.nodeChanged(typeNode);
					}
				}
			}
		 }

		return;
	}

	private void updateModifyMessage(ThorTreeNode node , NotifyMsg info) {

		if (node == null ||  info.sub == null) return;

		Attribute subAtt = (Attribute)info.sub;
		String att     = subAtt.name();
		ThorObject obj = info.obj;

		// Only attributes that change how a node is drawn or enabled are handled here. All other
		// attribute changes are ignored.
		if (att.equals("Flags") || att.equals("IState")) {
			int thorType = obj.thorTypeIndex();
			if (thorType == ThorObject.INDX_RESOURCE) {
				grpsModel.nodeChanged(node);
			}
		} else if (att.equals("ReadOnly")) {
            if(obj instanceof Cluster)
				explrpanel.enableDisableConfigWrite();
        } else if (att.equals("SystemList")) {
            if (obj instanceof Group) {
				ThorTreeUserObject user = (ThorTreeUserObject) node.getUserObject();
				grpsModel.nodeChanged(node);
            }
		} else if (att.equals("Frozen") || att.equals("TFrozen")) {
			// Just update tree for group or system attributes
			ThorTreeUserObject user = (ThorTreeUserObject)node.getUserObject();
			if (obj instanceof CSystem) {
				sysModel.nodeChanged(node);
			}
            else if (obj instanceof Group) {
				grpsModel.nodeChanged(node);
			}
		} else if (att.equals("UpDownState")) {
			sysModel.nodeChanged(node);
		} else if (att.equals("AutoDisabled") ||
                   att.equals("CurrentCount")) {
            if (obj instanceof Group) {
			    grpsModel.nodeChanged(node);
			}
		} else if (att.equals("ClusterList") ) {
            if (obj instanceof Group) {
			    grpsModel.nodeChanged(node);
			}
		}

		return;
	}

	/** 
     * This routine gets the selected Object name
     *
     * @return The name of selected thor object.
	 */
	public String getSelectedThorName() {
		return selectionThorName;
    }


	/** 
     * This routine gets the selected Object type
     * @return The type of the selected object.
	 */
	public int getSelectedThorIndex()
	{
		return selectionThorIndex;
    }

	public void selectAllGroupsTree()
	{
		tabbedPane.setSelectedIndex(ALL_GROUPS_TREE);
		selectNode(grpClusNode);
	}

	public void selectAllSystemsTree()
	{
		tabbedPane.setSelectedIndex(ALL_SYSTEMS_TREE);
		selectNode(sysClusNode);
	}

	public void selectAllTypesTree()
	{
		tabbedPane.setSelectedIndex(ALL_TYPES_TREE);
		selectNode(typeClusNode);
	}
	
	public void setFocusOnSelectedTree() {
		int sel = tabbedPane.getSelectedIndex();
		if ( ALL_GROUPS_TREE == sel)
			allGrpsTree.requestFocus();
		else if( ALL_SYSTEMS_TREE == sel)
			allSysTree.requestFocus();
		else if( ALL_TYPES_TREE == sel)
			allTypesTree.requestFocus();
	}

	public int getTreePreferedWidth() {
        return ((int)getTreesPane().getPreferredSize().getWidth());
	}

	public void cleaningUp() {
        Prefs.getPrefs().unregister((ThorTreeCellRenderer)allGrpsTree.getCellRenderer());
        Prefs.getPrefs().unregister((ThorTreeCellRenderer)allSysTree.getCellRenderer());
        Prefs.getPrefs().unregister((ThorTreeCellRenderer)allTypesTree.getCellRenderer());

        // Observers are removed before the rack is cleared, so an update that arrives later does
        // not find an emptied rack.
        if(m_ClusterUpdater != null)
            m_ClusterUpdater.deleteObserver(this);

		for (int i = 0; i < 6; i++) {
			noderack[i].clear();
		}

		allGrpsTree.removeMouseListener(listener);
		allSysTree.removeMouseListener(listener);
		allTypesTree.removeMouseListener(listener);
        allGrpsTree.removeAll();
		allSysTree.removeAll();
		allTypesTree.removeAll();

		clus = null;
		allGrpsTree = null;
		allSysTree = null;
		allTypesTree = null;
		grpsModel = null;
		sysModel = null;
		typesModel = null;
		explrpanel = null;
		listener = null;
	}

    public class PopupKeyListener extends KeyAdapter {
        public void keyReleased(KeyEvent ke) {
            int keyCode = ke.getKeyCode();
            int modifiers = ke.getModifiers();
            // Check to see if user pressed Shift+F10,
            // if so, show the popup menu.
            if (keyCode == KeyEvent.VK_F10 && modifiers == KeyEvent.SHIFT_MASK) {
                showPopup(null);
                ke.consume();
            }
        }
    }

}

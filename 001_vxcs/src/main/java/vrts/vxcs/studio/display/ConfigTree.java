/*
 * Shows a cluster's configuration as a Swing tree and keeps that tree in step with cluster change
 * notifications. populateCluster builds a fresh model under a cluster root with three folder
 * nodes, for groups, systems and types; each group holds one node per resource type, with that
 * type's resources beneath it. noderack maps names to nodes so later notifications can find them
 * without walking the tree. update is registered as an Observer on the cluster's update handler
 * and inserts, removes or rebuilds nodes as objects are added, deleted or repopulated.
 * Right-clicks open a popup built for the clicked object's type; its actions act on m_popupObject
 * and send command strings through the ConfigWindow's command launcher, while copy and paste pass
 * a CommandSet through the static CEGraph.cSet.
 */
package vrts.vxcs.studio.display;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vrts.vxcs.gui.popup.ThorPopupMenu;
import vrts.vxcs.gui.treeview.ThorTreeNode;
import vrts.vxcs.gui.treeview.ThorTreeUserObject;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.studio.template.nameclash.CommandSet;

class ConfigTree extends JPanel implements Observer {
	Cluster clus;
	ConfigWindow configWd;
	String selectedObject = null;

	/**
	 * Folder nodes that hang directly off the cluster root; update attaches added groups, systems
	 * and types to them, and expandNode relies on them being children of clusnode.
	 */
	ThorTreeNode allgrp;
	ThorTreeNode clusnode;
	ThorTreeNode allsys;
	ThorTreeNode alltypes;

	/**
	 * The localized folder labels double as identifiers: showPopup tells the folders apart by
	 * comparing the clicked node's name with these strings.
	 */
	public static final String ALL_SYSTEMS = GuiUtil
			.getLocalString("configtree.allsys");
	DefaultTreeModel ttm;
	/**
	 * Name-to-node lookup tables indexed by ThorObject type index, so a group and a system with
	 * the same name keep separate entries; slot 5 (RI_TYPES_IN_GRP) instead holds per-group type
	 * nodes keyed "group:type", e.g. "web:IP" for type IP under group web.
	 */
	Hashtable noderack[] = new Hashtable[7];

	public static final String ALL_GROUPS = GuiUtil
			.getLocalString("configtree.allgrp");
	public static final String ALL_TYPES = GuiUtil
			.getLocalString("configtree.alltypes");
	public static final int RI_TYPES_IN_GRP = 5;

	JTree tree;

	/**
	 * Object whose popup was last opened; showPopup sets it before a menu appears and the actions
	 * below read it, so they work on the right-clicked object rather than on the tree selection.
	 */
	ThorObject m_popupObject = null;

	AbstractAction attributesAction = new AbstractAction(GuiUtil
			.getLocalString("configtree.popup.attributes")) {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			if (configWd != null)
				configWd.showAttributes(m_popupObject.name(),
						m_popupObject.thorTypeIndex());
		}
	};

	/**
	 * Hands the popup object's name and type index to configWd.setSystems; only the group popup
	 * offers this action.
	 */
	AbstractAction sysmanagerAction = new AbstractAction(GuiUtil
			.getLocalString("configtree.popup.sysmanager")) {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			if (configWd != null)
				configWd.setSystems(m_popupObject.name(),
						m_popupObject.thorTypeIndex());
		}
	};

	AbstractAction deleteAction = new AbstractAction(GuiUtil
			.getLocalString("configtree.popup.delete")) {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			deleteObject();
		}
	};

	/**
	 * Copy and the two paste actions share the clipboard CEGraph.cSet: copySelf fills it and each
	 * paste empties it after launching its commands.
	 */
	AbstractAction copyAction = new AbstractAction(GuiUtil
			.getLocalString("configtree.popup.copyself")) {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			copySelf();
		}
	};

	AbstractAction pasteAsChildrenAction = new AbstractAction(GuiUtil
			.getLocalString("configtree.popup.pasteaschildren")) {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			pasteAsChildren();
		}
	};

	AbstractAction pasteInGroupAction = new AbstractAction(GuiUtil
			.getLocalString("configtree.popup.pasteingroup")) {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			pasteInGroup();
		}
	};

	/**
	 * Offered from both the cluster popup and the All Groups popup; it does not read
	 * m_popupObject, which is not set when a folder is clicked.
	 */
	AbstractAction addGrpAction = new AbstractAction(GuiUtil
			.getLocalString("tree.popup.group")) {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			configWd.showAddGroupDialog();
		}
	};

	/**
	 * Uses the popup object's name as the target group, since only the group popup contains this
	 * action.
	 */
	AbstractAction addResAction = new AbstractAction(GuiUtil
			.getLocalString("configtree.popup.addres")) {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			configWd.showAddResDialog(m_popupObject.name());
		}
	};

	AbstractAction addSysAction = new AbstractAction(GuiUtil
			.getLocalString("tree.popup.system")) {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			configWd.showAddSysDialog();
		}
	};

	/**
	 * Order matters here: the tables must exist before populateCluster clears and fills them,
	 * populateCluster must build ttm before createTree hands it to the JTree, and observing starts
	 * last so no notification reaches update before tree exists.
	 */
	public ConfigTree(ConfigWindow configWd, Cluster clus) {
		super();
		this.clus = clus;
		this.configWd = configWd;
		for (int i = 0; i < 7; i++)
			noderack[i] = new Hashtable();

		populateCluster();
		createTree();
		addObserverToCluster();
	}

	public void createTree() {
		setLayout(new BorderLayout());
		tree = new JTree(ttm);
		// Client property read by the Metal look and feel to draw connecting lines between nodes.
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new ConfigTreeCellRenderer());

		/* add the scrollpane with the tree to the JPanel */
		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setMinimumSize(new Dimension(50, 50));
		add(scrollPane, BorderLayout.CENTER);

		/* Listeners for the tree */
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// Popups are raised on click, not on press, and only when the right-button flag is
				// set in the event modifiers.
				if ((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
					showPopup(me);
			}

			public void mousePressed(MouseEvent me) {
			}
		});

		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent tse) {
				TreeSelectionChanged(tse);
			}
		});
	}

	/* Listener for tree selection change */
	public void TreeSelectionChanged(TreeSelectionEvent tse) {
		// Uses the new lead path; it is null when the selection is cleared, and nothing is
		// reported then.
		TreePath treepath = tse.getNewLeadSelectionPath();
		if (null == treepath)
			return;
		ThorTreeNode treenode = (ThorTreeNode) treepath.getLastPathComponent();
		Object o = treenode.getUserObject();
		// Folder nodes also carry a ThorTreeUserObject, so selecting a folder is reported too,
		// with its label as the name.
		if (o instanceof ThorTreeUserObject) {
			String name = ((ThorTreeUserObject) o).name;
			int thorType = ((ThorTreeUserObject) o).thorType;
			configWd.objectSelected(name, thorType);
			if (thorType == ThorObject.INDX_GROUP)
				this.configWd.setGroup(name);
			else if (thorType == ThorObject.INDX_RESOURCE
					|| thorType == ThorObject.INDX_TYPE) {
				/* walk up the path to the owning group */
				for (int n = treepath.getPathCount(); n > 0; n--) {
					// Walks from the selected node toward the root and stops at the first group: a
					// resource at cluster/All Groups/web/IP/ip1 sets the group to web, while a
					// type under All Types has no group ancestor and leaves the group unchanged.
					Object ancestor = ((ThorTreeNode) treepath.getPathComponent(n - 1)).getUserObject();
					if (((ThorTreeUserObject) ancestor).thorType == ThorObject.INDX_GROUP) {
						configWd.setGroup(((ThorTreeUserObject) ancestor).name);
						return;
					}
				}
			}
		}
	}

	/**
	 * Finds the node under the cursor rather than the selected node, so right-clicking does not
	 * change the tree selection.
	 */
	public void showPopup(MouseEvent me) {
		int x = me.getX();
		int y = me.getY();
		TreePath treepath = tree.getPathForLocation(x, y);
		if (treepath == null)
			return;
		ThorTreeNode trnode = (ThorTreeNode) treepath.getLastPathComponent();
		ThorTreeUserObject userobj = (ThorTreeUserObject) trnode
				.getUserObject();
		String objname = userobj.name;
		ThorObject tObj = userobj.getThorObject();

		JPopupMenu popup = null;

		// Nodes backed by a cluster object get a menu for that object's type; nodes without one
		// are the folders, told apart by label, and All Types gets no menu at all.
		if (tObj != null) {
			m_popupObject = tObj;
			switch (m_popupObject.thorTypeIndex()) {
			case ThorObject.INDX_CLUSTER:
				popup = getClusterPopup();
				break;
			case ThorObject.INDX_RESOURCE:
				popup = getResourcePopup();
				break;
			case ThorObject.INDX_GROUP:
				popup = getGroupPopup();
				break;
			case ThorObject.INDX_SYSTEM:
				popup = getSystemPopup();
				break;
			case ThorObject.INDX_TYPE:
				popup = getTypePopup();
				break;
			default:
				break;
			}
		} else {
			if (objname.equals(ALL_GROUPS))
				popup = getAllGroupsPopup();
			else if (objname.equals(ALL_SYSTEMS))
				popup = getAllSystemPopup();
		}
		if (popup != null) {
			Point p = ThorPopupMenu.getManipulatedXYForPopup(popup, me);
			popup.show(me.getComponent(), p.x, p.y);
		}
	}

	public JPopupMenu getClusterPopup() {
		JPopupMenu popup = new JPopupMenu();
		// Each popup starts with the object's name as a non-clickable label.
		popup.add(new JLabel(" " + m_popupObject.name()));
		popup.addSeparator();
		popup.add(attributesAction);
		popup.addSeparator();

		JMenu menu = new JMenu(GuiUtil.getLocalString("configtree.popup.add"));
		menu.add(addGrpAction);
		menu.add(addSysAction);
		popup.add(menu);

		return popup;
	}

	public JPopupMenu getGroupPopup() {

		JPopupMenu popup = new JPopupMenu();
		popup.add(new JLabel(" " + m_popupObject.name()));
		popup.addSeparator();
		popup.add(attributesAction);
		popup.add(sysmanagerAction);
		popup.addSeparator();
		popup.add(addResAction);
		popup.addSeparator();
		popup.add(pasteInGroupAction);
		popup.addSeparator();

		// The shared action's enabled state is reset each time this menu is built: paste is off
		// for a group with a type dependency, and otherwise on only while a copied CommandSet
		// waits in CEGraph.cSet.
		if (((Group) m_popupObject).isTypeDependency())
			pasteInGroupAction.setEnabled(false);
		else
			pasteInGroupAction.setEnabled(CEGraph.cSet != null);

		popup.add(deleteAction);

		return popup;
	}

	public JPopupMenu getTypePopup() {
		JPopupMenu popup = new JPopupMenu();
		popup.add(new JLabel(" " + m_popupObject.name()));
		popup.addSeparator();
		popup.add(attributesAction);

		return popup;
	}

	public JPopupMenu getResourcePopup() {

		JPopupMenu popup = new JPopupMenu();
		popup.add(new JLabel(" " + m_popupObject.name()));
		popup.addSeparator();
		popup.add(attributesAction);
		popup.addSeparator();

		JMenu menu = new JMenu(GuiUtil.getLocalString("configtree.popup.copy"));
		menu.add(copyAction);
		popup.add(menu);

		popup.add(pasteAsChildrenAction);
		// Same rule as the group popup, judged by the resource's own group.
		if (((Resource) m_popupObject).group().isTypeDependency())
			pasteAsChildrenAction.setEnabled(false);
		else
			pasteAsChildrenAction.setEnabled(CEGraph.cSet != null);

		popup.addSeparator();
		popup.add(deleteAction);

		return popup;
	}

	public JPopupMenu getSystemPopup() {
		JPopupMenu popup = new JPopupMenu();
		popup.add(new JLabel(" " + m_popupObject.name()));
		popup.addSeparator();
		popup.add(attributesAction);
		popup.addSeparator();
		popup.add(deleteAction);
		return popup;
	}

	public JPopupMenu getAllGroupsPopup() {
		JPopupMenu popup = new JPopupMenu();
		// Folder popups title themselves with the cluster name, since the folder has no object of
		// its own.
		popup.add(new JLabel(" " + clus.getClusterName()));
		popup.addSeparator();

		JMenu menu = new JMenu(GuiUtil.getLocalString("configtree.popup.add"));
		menu.add(addGrpAction);
		popup.add(menu);

		return popup;

	}

	public JPopupMenu getAllSystemPopup() {
		JPopupMenu popup = new JPopupMenu();
		popup.add(new JLabel(" " + clus.getClusterName()));
		popup.addSeparator();

		JMenu menu = new JMenu(GuiUtil.getLocalString("configtree.popup.add"));
		menu.add(addSysAction);
		popup.add(menu);
		return popup;
	}

	/**
	 * Answers from the tree selection, not from the popup object; returns null when nothing is
	 * selected, when the selected node is not backed by a Group, or when the cast or lookup
	 * throws.
	 */
	public String getSelectedGroupName() {
		TreePath treepath = tree.getSelectionPath();
		if (treepath != null) {
			try {
				ThorTreeNode trnode = (ThorTreeNode) treepath
						.getLastPathComponent();
				ThorTreeUserObject trobj = (ThorTreeUserObject) trnode
						.getUserObject();
				ThorObject tObj = trobj.getThorObject();
				if (!(tObj instanceof Group))
					return null;
				return tObj.name();
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Refuses to delete a system that any group still lists: the scan stops at the first group
	 * containing it and the error names that group, and only a system no group uses gets hasys
	 * -delete.
	 */
	public void deleteSystem() {
		if (m_popupObject == null)
			return;
		String sysname;

		CSystem sys = (CSystem) m_popupObject;
		sysname = sys.name();

		boolean addSys = true;
		ThorGraphObjectList gl = clus.allGrpsList();
		Iterator iter = gl.valueIterator();
		String grpname = "";

		while (iter.hasNext()) {
			Group grp = (Group) iter.next();
			if (grp.containsSystem(sys.name())) {
				addSys = false;
				grpname = grp.name();
				break;
			}
		}
		if (addSys) {
			String cmdstr = "hasys -delete " + sysname;
			configWd.getCommandLauncher().launchCommand(cmdstr);
		} else {
			DialogBox.showTimeOutError(GuiUtil.getParentFrame(this),
					GuiUtil.getLocalString("configwindow.error.delsys") + "\n"
							+ GuiUtil.getLocalString("configwindow.sys") + " "
							+ sys.name() + " "
							+ GuiUtil.getLocalString("configwindow.error.sys")
							+ " " + grpname + " ",
					GuiUtil.getLocalString("configwindow.error.title"));
		}
	}

	/**
	 * Picks the command by object type: resources are deleted directly with hares, groups and
	 * systems go through their own checks, and any other type, such as the cluster or a type, does
	 * nothing.
	 */
	public void deleteObject() {

		if (m_popupObject == null)
			return;
		String pathForObject = null;

		String command = " -delete ";
		String objname = m_popupObject.name();
		command = command + objname;
		int type = m_popupObject.thorTypeIndex();

		switch (type) {
		case ThorObject.INDX_RESOURCE:
			pathForObject = "hares";
			configWd.getCommandLauncher().launchCommand(pathForObject + command);
			break;
		case ThorObject.INDX_GROUP:
			deleteGroup();
			break;
		case ThorObject.INDX_SYSTEM:
			deleteSystem();
			break;
		}
	}

	/**
	 * Deletes every resource of the group before the group itself, asking first when there are
	 * resources; answering no stops before any command is sent. For group web holding ip1 and
	 * app1, the launched list is hares -delete ip1, hares -delete app1, hagrp -delete web, with
	 * resources in the list's iteration order.
	 */
	public void deleteGroup() {

		Vector cmds = new Vector();
		String command = "hares -delete ";
		ResourceList resList = ((Group) m_popupObject).allResList();

		if (resList.count() > 0) {
			if (DialogBox.showYesNo(GuiUtil.getParentFrame(this), GuiUtil
					.getLocalString("configtree.deletegrp"), GuiUtil
					.getLocalString("configtree.deletegrptitle")) == DialogBox.NO)
				return;

			for (Iterator iter = resList.valueIterator(); iter.hasNext();) {
				String rname = ((ThorObject) iter.next()).name();
				if (rname != null) {
					cmds.addElement(command + rname);
					rname = null;
				}
			}
		}
		cmds.addElement("hagrp -delete " + m_popupObject.name());
		configWd.getCommandLauncher().launchCommands(cmds, true);
	}

	/**
	 * Serialises the resource's own configuration commands into a buffer and wraps them in a
	 * CommandSet for its cluster, replacing any earlier copy held in the shared clipboard.
	 */
	void copySelf() {
		if (m_popupObject == null || !(m_popupObject instanceof Resource))
			return;

		Resource res = (Resource) m_popupObject;
		StringBuffer lname = new StringBuffer();
		res.writeConfigCommands(lname);
		CEGraph.cSet = new CommandSet(res.group().myCluster(), lname);
	}

	/**
	 * Retargets the copied commands to this group, then checks their names against the cluster; if
	 * doCheck reports clashes the NameClashFrame is shown, and a false return value abandons the
	 * paste while keeping the clipboard. Clearing CEGraph.cSet after launch means each copy pastes
	 * once, and the paste items stay disabled until the next copy.
	 */
	void pasteInGroup() {
		if (m_popupObject == null || !(m_popupObject instanceof Group))
			return;

		Group grp = (Group) m_popupObject;
		CEGraph.cSet.changeGrpName(grp.name());
		Vector cls = CEGraph.cSet.doCheck(clus);
		if (cls.size() > 0) {
			NameClashFrame nf = new NameClashFrame(GuiUtil
					.getParentFrame(this), CEGraph.cSet);
			nf.setVisible(true);
			if (nf.getReturnValue() == false)
				return;
		}

		Vector cmdvector = CEGraph.cSet.getCommands();
		String[] cmds = new String[cmdvector.size()];
		for (int i = 0; i < cmds.length; i++)
			cmds[i] = ((String) cmdvector.elementAt(i));

		configWd.getCommandLauncher().launchCommands(cmds, true);
		CEGraph.cSet = null;
	}

	/**
	 * Like pasteInGroup, but it also links the clicked resource to the copied tree's top resource:
	 * for clicked app and top db the extra command is hares -link app db, handed to tokenize
	 * before getCommands is read. With no top resource the paste stops and the clipboard is kept.
	 */
	void pasteAsChildren() {
		if (m_popupObject == null || !(m_popupObject instanceof Resource))
			return;

		Resource res = (Resource) m_popupObject;
		CEGraph.cSet.changeGrpName(res.group().name());
		Vector cls = CEGraph.cSet.doCheck(clus);
		if (cls.size() > 0) {
			NameClashFrame nf = new NameClashFrame(GuiUtil
					.getParentFrame(this), CEGraph.cSet);
			nf.setVisible(true);
			if (nf.getReturnValue() == false)
				return;
		}

		String topres = CEGraph.cSet.getTopResName();
		if (topres == null)
			return;

		StringBuffer lname = new StringBuffer();
		lname.append("hares -link " + res.name() + " " + topres + "\n");
		CEGraph.cSet.tokenize(lname);

		Vector cmdvector = CEGraph.cSet.getCommands();
		String[] cmds = new String[cmdvector.size()];
		for (int i = 0; i < cmds.length; i++)
			cmds[i] = ((String) cmdvector.elementAt(i));

		configWd.getCommandLauncher().launchCommands(cmds, true);
		CEGraph.cSet = null;
	}

	/**
	 * Selects the root node; usable only after createTree has created tree.
	 */
	public void selectCluster() {
		tree.setSelectionPath(new TreePath(clusnode));
	}

	/**
	 * Adds one child per resource type in the group, with that type's resources beneath it,
	 * registering the type node under "group:type" in slot RI_TYPES_IN_GRP and each resource under
	 * its own name. Each insertion is reported to ttm at once so a displayed tree stays in step,
	 * and the type node's state is taken from the group after its resources are added. Returns
	 * true even for an empty group, which lets the populate handler refresh the node.
	 */
	private boolean populateGroup(ThorTreeNode groupnode, Group group) {

		SortedTable typeTable = group.typeResList();
		if (typeTable.count() == 0)
			return true;

		for (Iterator iter = typeTable.keySet().iterator(); iter.hasNext();) {
			String typename = (String) iter.next();

			SortedTable typeResources = (SortedTable) typeTable.get(typename);
			if (typeResources == null)
				continue;

			// The type node carries the cluster's Type object; a type key with no table of
			// resources is skipped.
			Type t = clus.getType(typename);
			ThorTreeNode tn = new ThorTreeNode(t);
			noderack[RI_TYPES_IN_GRP].put(group.name() + ":" + t.name(), tn);
			groupnode.add(tn);
			int[] newIndex = { groupnode.getIndex(tn) };
			ttm.nodesWereInserted(groupnode, newIndex);

			for (Iterator iter1 = typeResources.values().iterator(); iter1
					.hasNext();) {
				Resource res = (Resource) iter1.next();
				ThorTreeNode trnode = new ThorTreeNode(res);
				noderack[res.thorTypeIndex()].put(res.name(), trnode);
				tn.add(trnode);

				int[] newIndex1 = { tn.getIndex(trnode) };
				ttm.nodesWereInserted(tn, newIndex1);

			}
			((ThorTreeUserObject) tn.getUserObject()).state = group
					.getTypeState(t.name());

			ttm.nodeChanged(tn);

		}
		return true;
	}

	/**
	 * Rebuilds from nothing: clears the first six lookup tables and makes a new root and a new
	 * DefaultTreeModel, so a JTree showing the old model must be given ttm again, as update does
	 * for a cluster populate. Each list entry is looked up by name before a node is made, so a
	 * name seen twice yields one node.
	 */
	public boolean populateCluster() {
		for(int i=0;i<6;i++)
			noderack[i].clear();
		clusnode = new ThorTreeNode(clus);
		ttm = new DefaultTreeModel(clusnode);	
		// The root is registered under the cluster name so that notifications whose subject is the
		// cluster can find it.
		noderack[ThorObject.INDX_CLUSTER].put(clus.getClusterName(), clusnode);

		// Folders get a ThorTreeUserObject built from just their label, and showPopup matches them
		// by that label.
		allgrp = new ThorTreeNode(ALL_GROUPS);
		allgrp.setUserObject(new ThorTreeUserObject(ALL_GROUPS));
		clusnode.add(allgrp);

		ThorList typeList = clus.allTypesList();
		ThorList allgrps = clus.allGrpsList();
		ThorList sysList = clus.getSysList();		

		if (allgrps.count() > 0) {

			for (Iterator iter = allgrps.valueIterator(); iter.hasNext();) {
				Group grp = (Group) iter.next();
				ThorTreeNode grpnode = (ThorTreeNode) noderack[ThorObject.INDX_GROUP].get(grp.name());
				if (grpnode == null) {
					grpnode = new ThorTreeNode(grp);
					noderack[ThorObject.INDX_GROUP].put(grp.name(), grpnode);
					allgrp.add(grpnode);
					populateGroup(grpnode, grp);
		
				}
				ttm.nodeChanged(grpnode);
			}
		}

		allsys = new ThorTreeNode(ALL_SYSTEMS);
		allsys.setUserObject(new ThorTreeUserObject(ALL_SYSTEMS));
		clusnode.add(allsys);

		if (sysList.count() > 0) {

			for (Iterator iter = sysList.valueIterator(); iter.hasNext();) {
				CSystem sys = (CSystem) iter.next();
				ThorTreeNode sysnode = (ThorTreeNode) noderack[ThorObject.INDX_SYSTEM].get(sys.name());
				if (sysnode == null) {
					sysnode = new ThorTreeNode(sys);
					noderack[ThorObject.INDX_SYSTEM].put(sys.name(), sysnode);
					
					allsys.add(sysnode);
		
				}
				ttm.nodeChanged(sysnode);
			}
		}

		alltypes = new ThorTreeNode(ALL_TYPES);
		alltypes.setUserObject(new ThorTreeUserObject(ALL_TYPES));
		clusnode.add(alltypes);

		if (typeList.count() > 0) {
			for (Iterator iterator = typeList.valueIterator(); iterator
					.hasNext();) {
				Type t = (Type) iterator.next();
				ThorTreeNode tn = (ThorTreeNode) noderack[ThorObject.INDX_TYPE].get(t.name());
				if (tn == null) {
					tn = new ThorTreeNode(t);
					noderack[ThorObject.INDX_TYPE].put(t.name(), tn);
					alltypes.add(tn);

				}
				ttm.nodeChanged(tn);
			}
		}
		return true;
	}

	/**
	 * Handles a NotifyMsg from the cluster handler: nm.obj is the object the change is reported on
	 * (the owning group for a resource), nm.act is the kind of change and nm.sub is the object
	 * added or deleted. The node for nm.obj is looked up in the table for its type, and each
	 * action ignores the message when that node is not in the tree.
	 */
	public void update(Observable o, Object arg) {
		NotifyMsg nm = (NotifyMsg) arg;
		ThorObject pt = nm.obj;
		int type_index = pt.thorTypeIndex();

		ThorTreeNode parentThorTree = (ThorTreeNode) noderack[type_index]
				.get(pt.name());
		ThorTreeNode ttn;
		String key;

		switch (nm.act) {

		/* object added */
		case NotifyMsg.ACT_ADD:
			if (parentThorTree == null)
				break;
			ThorObject obj = (ThorObject) nm.sub;
			if (obj == null)
				break;
			// The new node is registered under its own type and name before it is placed.
			ThorTreeNode childThorTree = new ThorTreeNode(obj);
			noderack[obj.thorTypeIndex()].put(obj.name(), childThorTree);

			switch (obj.thorTypeIndex()) {
			case ThorObject.INDX_GROUP:
				parentThorTree = allgrp;
				parentThorTree.add(childThorTree);
				break;
			case ThorObject.INDX_RESOURCE:
				Resource res = (Resource) obj;
				Type resType = res.type();
				String resGrpName = pt.name();
				// A resource goes under its group's node for its type, e.g. key web:IP; the type
				// node is created and reported on first use, so a group's first IP resource also
				// adds the IP node.
				key = resGrpName + ":" + resType.name();
				ThorTreeNode thorTreeInTTR = (ThorTreeNode) noderack[RI_TYPES_IN_GRP]
						.get(key);

				if (thorTreeInTTR == null) {
					thorTreeInTTR = new ThorTreeNode(resType);
					noderack[RI_TYPES_IN_GRP].put(key, thorTreeInTTR);
					parentThorTree.add(thorTreeInTTR);
					int indices[] = { parentThorTree.getIndex(thorTreeInTTR) };
					ttm.nodesWereInserted(parentThorTree, indices);
				}
				parentThorTree = thorTreeInTTR;
				parentThorTree.add(childThorTree);
				break;
			case ThorObject.INDX_TYPE:
				parentThorTree = alltypes;
				parentThorTree.add(childThorTree);
				break;
			case ThorObject.INDX_SYSTEM:
				parentThorTree = allsys;
				parentThorTree.add(childThorTree);
				break;
			default:
				break;
			}
			int[] newIndex = { parentThorTree.getIndex(childThorTree) };
			// Any other type leaves the child unattached, and the ArrayIndexOutOfBoundsException
			// the model can raise for its index is dropped here.
			try {
				ttm.nodesWereInserted(parentThorTree, newIndex);
			} catch (ArrayIndexOutOfBoundsException e) {
			}

			// Groups and systems open their folder so the new entry shows; expandNode's
			// root-to-folder path fits because those folders hang straight off the root.
			if (obj.thorTypeIndex() == ThorObject.INDX_GROUP
					|| obj.thorTypeIndex() == ThorObject.INDX_SYSTEM)
				expandNode(parentThorTree);
			break;

		/* object deleted */
		case NotifyMsg.ACT_DELETE:
			if (parentThorTree == null)
				break;
			boolean resdelete = false;
			boolean grpdelete = false;
			obj = (ThorObject) nm.sub;
			if (obj == null)
				break;
			// The deleted node is found in the table for its own type and name, not through the
			// owner's node.
			ThorTreeNode delnode = (ThorTreeNode) noderack[obj.thorTypeIndex()]
					.get(obj.name());
			if (delnode != null) {
				int delnodetype = obj.thorTypeIndex();
				switch (delnodetype) {
				case ThorObject.INDX_SYSTEM:
					parentThorTree = allsys;
					CSystem c = (CSystem) nm.sub;
					/*
					 * Find out if the system is a child of the All Systems node
					 * before deleting it. If it is not a child, dont delete.
					 */
					try {
						if (parentThorTree.isNodeChild(delnode)) {
							int[] delIndex = { parentThorTree
									.getIndex(delnode) };

							Object delnodes[] = { delnode };
							noderack[delnodetype].remove(c.name());
							// GuiUtil.getPathToSelect is asked while the node is still attached;
							// the path it returns, if any, is selected after the removal.
							TreePath pathToSelect = GuiUtil.getPathToSelect(
									tree, delnodes[0]);
							parentThorTree.remove(delnode);
							ttm.nodesWereRemoved(parentThorTree, delIndex,
									delnodes);
							if (pathToSelect != null)
								tree.setSelectionPath(pathToSelect);
						}
					} catch (Exception exc) {
						exc.printStackTrace();
					}
					break;
				case ThorObject.INDX_GROUP:
					grpdelete = true;
					parentThorTree = allgrp;
					Group grp = (Group) nm.sub;
					/*
					 * Find out if the group is a child of the All Groups node
					 * before deleting it. If it is not a child, dont delete.
					 */
					try {
						if (parentThorTree.isNodeChild(delnode)) {
							int[] delIndex = { parentThorTree
									.getIndex(delnode) };

							Object delnodes[] = { delnode };
							noderack[delnodetype].remove(grp.name());
							TreePath pathToSelect = GuiUtil.getPathToSelect(
									tree, delnodes[0]);
							parentThorTree.remove(delnode);
							ttm.nodesWereRemoved(parentThorTree, delIndex,
									delnodes);
							if (pathToSelect != null)
								tree.setSelectionPath(pathToSelect);
						}
					} catch (Exception exc) {
						exc.printStackTrace();
					}
					break;
				case ThorObject.INDX_RESOURCE:
					resdelete = true;
					Type restype = ((Resource) obj).type();

					// The resource's type node is found by the same group:type key used when the
					// resource was added, with pt as the group.
					key = pt.name() + ":" + restype.name();
					ttn = (ThorTreeNode) noderack[RI_TYPES_IN_GRP].get(key);

					if (ttn != null) {
						int[] delIndex = { ttn.getIndex(delnode) };
						Object delnodes[] = { delnode };

						TreePath pathToSelect = GuiUtil.getPathToSelect(tree,
								delnodes[0]);
						ttn.remove(delnode);
						ttm.nodesWereRemoved(ttn, delIndex, delnodes);
						if (pathToSelect != null)
							tree.setSelectionPath(pathToSelect);

						/* drop the type node once its last resource is gone */
						if (ttn.getChildCount() == 0) {
							// When the last resource goes, the type node is taken off the group's
							// node (parentThorTree is still that node) and its key is dropped, so
							// a later add recreates it.
							noderack[RI_TYPES_IN_GRP].remove(key);
							int[] delIndex1 = { parentThorTree.getIndex(ttn) };
							Object delnodes1[] = { ttn };
							TreePath pathToSelect1 = GuiUtil.getPathToSelect(
									tree, delnodes1[0]);
							parentThorTree.remove(ttn);
							ttm.nodesWereRemoved(parentThorTree, delIndex1, delnodes1);
							if (pathToSelect1 != null)
								tree.setSelectionPath(pathToSelect1);
						}
					}
					break;
				default:
					break;
				}
				// Removes the table entry for any deleted node found above; for systems and groups
				// the entry is already gone, and removing an absent Hashtable key does nothing.
				noderack[obj.thorTypeIndex()].remove(obj.name());
			}

			// Fallback removal for deletions other than groups and resources; for a system the
			// node is already detached from allsys, so isNodeChild fails and nothing is removed
			// twice.
			if (resdelete == false && grpdelete == false) {
				if (parentThorTree.isNodeChild(delnode)) {
					int[] delIndex = { parentThorTree.getIndex(delnode) };
					Object delnodes[] = { delnode };
					TreePath pathToSelect = GuiUtil.getPathToSelect(tree,
							delnodes[0]);
					parentThorTree.remove(delnode);
					ttm.nodesWereRemoved(parentThorTree, delIndex, delnodes);
					if (pathToSelect != null)
						tree.setSelectionPath(pathToSelect);
				}
			}
			break;

		/* cluster or group populated */
		case NotifyMsg.ACT_POPULATE:
			// A cluster populate rebuilds everything, installs the new model and reports a
			// structure change from the root; a group populate adds type and resource nodes under
			// the existing group node. Both populate methods return true, so for a cluster or a
			// group the structure change is fired.
			boolean treenodeChanged = false;
			if (parentThorTree == null)
				break;
			if (pt instanceof Cluster) {
				treenodeChanged = populateCluster();
				tree.setModel(ttm);
				parentThorTree = clusnode;
			} else if (pt instanceof Group)
				treenodeChanged = populateGroup(parentThorTree, (Group) pt);

			if (treenodeChanged)
				ttm.nodeStructureChanged(parentThorTree);
			break;

		}
	}

	/* Let's expand the tree node */
	private void expandNode(ThorTreeNode tn) {
		// Path from root to folder; valid only for nodes that are direct children of clusnode.
		Object oo[] = { clusnode, tn };
		TreePath treepath = new TreePath(oo);
		tree.expandPath(treepath);
	}

	/* Register for add, delete and populate notifications of the cluster */
	private void addObserverToCluster() {
		// The handler is obtained per cluster from ClusterPool; the four registrations cover adds,
		// deletes and both kinds of populate, matching the three actions update handles.
		ClusterUpdateHandler handler = ClusterPool.getPool()
				.getClusterUpdaterFor(clus);
		handler.addObserver(ClusterUpdateHandler.ALL_ADDS, this);
		handler.addObserver(ClusterUpdateHandler.ALL_DELETES, this);
		handler.addObserver(ClusterUpdateHandler.CLUSTER_POPULATE, this);
		handler.addObserver(ClusterUpdateHandler.GROUP_POPULATE, this);
	}
}

package vrts.vxcs.gui.graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.popup.ResourcePopupMenu;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.ToolTipUtil;
import vrts.vxcs.gui.widgets.CustomBorder;
import vrts.vxcs.gui.widgets.ImageButton;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

/**
 * The resources of a group and their dependencies, with their states. The link
 * button switches to linking: a drag from a parent to a child then sends
 * "hares -link parent child". Nodes moved by hand keep their places; the layout
 * of each group is saved per cluster in the preferences directory, and the
 * arrange button lays the graph out afresh.
 */
public class ResView extends GraphView implements ActionListener {

	Cluster m_Cluster = null;
	Group m_Group = null;
	JButton linkBut;
	JButton arrangeBut;

	ICommandLauncher cmdout = null;
	private ExplrPanel m_Explr = null;
	private ClusterUpdateHandler m_ClusterUpdater = null;
	// group name -> StoreVals, as read from the layout file
	private Hashtable layouts = null;
	private boolean linkMode = false;

	public ResView(Cluster cluster) {
		this(cluster, null, null);
	}

	public ResView(Cluster cluster, ExplrPanel explr) {
		this(cluster, explr, null);
	}

	public ResView(Cluster cluster, Group group) {
		this(cluster, null, group);
	}

	private ResView(Cluster cluster, ExplrPanel explr, Group group) {
		m_Cluster = cluster;
		m_Explr = explr;
		// Both are set before setGroup below, because refresh repaints the miniature when
		// magnifier is on.
		miniview = new MiniResView(this);
		magnifier = true;
		enableLinking(false);

		linkBut = new ImageButton("reslink");
		linkBut.setToolTipText(GuiUtil.getLocalString("resview.tooltip.link"));
		linkBut.setBorder(new CustomBorder(true));
		linkBut.addActionListener(this);
		arrangeBut = new ImageButton("resarrange");
		arrangeBut.setToolTipText(GuiUtil.getLocalString("resview.tooltip.arrange"));
		arrangeBut.addActionListener(this);

		if (cluster != null) {
			// Commands go through the explorer's channel when there is one, otherwise through a
			// channel of its own. Without a cluster there are no commands and no updates.
			cmdout = (explr != null) ? explr.getCmdChannel() : new CmdChannel(cluster);
			m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(cluster);
			m_ClusterUpdater.addObserver(new Integer[] { ClusterUpdateHandler.GROUP_POPULATE,
					ClusterUpdateHandler.GROUP_ADD_RESOURCE, ClusterUpdateHandler.GROUP_DELETE_RESOURCE,
					ClusterUpdateHandler.RESOURCE_LINK, ClusterUpdateHandler.RESOURCE_UNLINK,
					ClusterUpdateHandler.RESOURCE_MODIFY_ATTRIBUTE }, this);
		}
		if (group != null)
			setGroup(group.name());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == linkBut) {
			linkMode = !linkMode;
			enableLinking(linkMode);
			// the button stays pressed while linking is on
			linkBut.setBorder(new CustomBorder(!linkMode));
		} else if (e.getSource() == arrangeBut) {
			// forgetting the current rows makes updateNodelistEdgelist lay out afresh
			noderows.clear();
			updateNodelistEdgelist();
			refresh();
		}
	}

	public void highliteRes(String resName) {
		selectNode(resName);
	}

	public void setGroup(String grpName) {
		setGroup(grpName, null);
	}

	/**
	 * Shows the resources of a group, with their states on the given system
	 * (null for all systems).
	 */
	public void setGroup(String grpName, String sysName) {
		// Set even when the group is unchanged, so switching the system only changes the states
		// shown.
		localnode = sysName;
		Group group = m_Cluster.getGroup(grpName);
		// The outgoing group's layout is saved before switching. The same group keeps its nodes
		// and zoom.
		if (group != m_Group) {
			if (m_Group != null)
				saveLocations();
			m_Group = group;
			objlist = (group == null) ? null : group.allResList();
			// Each group starts unzoomed.
			scale = 1;
			shift = 0;
			updateNodelistEdgelist();
			if (group != null)
				applyLayout((StoreVals) layouts().get(grpName));
		}
		for (Node n : nodelist.values())
			n.setLocalSys(sysName);
		refresh();
	}

	private void refresh() {
		paintOffScreen(true);
		revalidate();
		repaint();
		if (magnifier) {
			miniview.paintMiniScreen();
			miniview.repaint();
		}
	}

	/**
	 * Shifts the graph by the given pixels and multiplies its width by the factor;
	 * with keep false it starts from the unzoomed graph. The middle of the view
	 * stays in the middle.
	 */
	public void zoom(int shiftBy, double factor, boolean keep) {
		if (!keep) {
			scale = 1;
			shift = 0;
		}
		int w = getPanelSize().width;
		// Never below 1, so the graph is never narrower than the panel.
		double newScale = Math.max(1, scale * factor);
		// Keeps the middle fixed. For example, with w 800, scale 1, shift 0 and factor 2, (0 +
		// 400) * 2 - 400 gives a shift of 400.
		shift = (int) ((shift + w / 2) * newScale / scale) - w / 2 + shiftBy;
		scale = newScale;
		// The shift is limited to the range 0 to the scaled width minus the panel width. At scale
		// 2 and w 800 that is 0 to 800.
		shift = Math.max(0, Math.min(shift, (int) (w * scale) - w));
		paintOffScreen(true);
		repaint();
	}

	private File layoutFile() {
		// One file per cluster, holding the layouts of all its groups.
		return new File(PlatformSpec.getPrefsDirectory(), ".vxcsResGraph." + m_Cluster.name());
	}

	private Hashtable layouts() {
		// The file is read once. Any failure (missing, unreadable, other content) leaves an empty
		// table.
		if (layouts == null) {
			layouts = new Hashtable();
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(layoutFile()));
				layouts = (Hashtable) in.readObject();
				in.close();
			} catch (Exception e) {
				// no layouts saved yet
			}
		}
		return layouts;
	}

	/**
	 * Writes the layout of the group shown to the cluster's layout file.
	 */
	public void saveLocations() {
		if (m_Cluster == null || m_Group == null)
			return;
		// The table is loaded first, so the other groups' layouts in the file are kept; the whole
		// table is rewritten.
		layouts().put(m_Group.name(), currentLayout());
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(layoutFile()));
			out.writeObject(layouts);
			out.close();
		} catch (Exception e) {
			// On failure the layout stays in memory only.
			if (PseudoLogger.isDebug())
				System.out.println("ResView: layout not saved: " + e);
		}
	}

	public String getTipTextForNode(Node n) {
		Resource res = (Resource) n.obj;
		if (localnode == null)
			return ToolTipUtil.getConsolidatedResourceTip(res);
		return ToolTipUtil.getResourceTipForSystems(res, localnode);
	}

	public JPopupMenu getNodePopup(Node n) {
		return ResourcePopupMenu.getPopupMenu((Resource) n.obj, m_Explr);
	}

	public void linkNodes() {
		if (cmdout != null)
			cmdout.launchCommand("hares -link " + getLinkPNode().getLabel() + " " + getLinkCNode().getLabel());
	}

	/**
	 * Rebuilds the graph when the group's resources or links change, and redraws
	 * it when a resource's attributes (its state) change.
	 */
	public void update(Observable o, Object arg) {
		final NotifyMsg msg = (NotifyMsg) arg;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Resource events are matched by their group, and group events by the group
				// itself. Events for other groups are ignored.
				Object obj = (msg.obj instanceof Resource) ? ((Resource) msg.obj).group() : msg.obj;
				if (m_Group == null || obj != m_Group)
					return;
				// Attribute changes only redraw; other events rebuild the nodes and edges.
				if (msg.act != NotifyMsg.ACT_MODIFY)
					updateNodelistEdgelist();
				refresh();
			}
		});
	}

	public void updateIconFontSize() {
		refresh();
	}

	public void updateLnF() {
		refresh();
	}

	public void cleaningUp() {
		if (m_ClusterUpdater != null)
			m_ClusterUpdater.deleteObserver(this);
		linkBut.removeActionListener(this);
		arrangeBut.removeActionListener(this);
		Prefs.getPrefs().unregister(linkBut);
		Prefs.getPrefs().unregister(arrangeBut);
		// Runnables queued by update after this find m_Group null and do nothing.
		m_Group = null;
		super.cleaningUp();
	}
}

/*
 * Shows the cluster's groups as a dependency graph in a titled, vertically scrolling panel. The
 * constructor fills the graph from the cluster's group list. It registers the graph with the
 * cluster's update handler for group add, delete, link, unlink, notify and attribute events, and
 * registers this panel with Prefs. Each update is handled on the Swing event thread: structural
 * changes rebuild nodes and edges, and the rest only redraw. cleaningUp undoes these
 * registrations. As a window listener, closing disposes the enclosing window, and the closed event
 * then cleans up and detaches that window.
 */
package vrts.vxcs.gui.graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.popup.GroupPopupMenu;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.util.ToolTipUtil;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;

/**
 * The group dependency tab: the groups of the cluster, parents above the groups
 * they depend on, with their states and the group popup menu.
 */
public class GroupWrapper extends JPanel implements WindowListener, IUpdatePrefs {

	private Cluster m_Cluster;
	private ExplrPanel m_Explr;
	private ClusterUpdateHandler m_ClusterUpdater;
	private PageTitle titleP;

	/**
	 * Every node's obj is cast to Group, which holds because objlist is the cluster's group list.
	 */
	private GraphView m_GroupView = new GraphView() {
		public String getTipTextForNode(Node n) {
			return ToolTipUtil.getConsolidatedGroupTip((Group) n.obj, true);
		}

		public JPopupMenu getNodePopup(Node n) {
			return GroupPopupMenu.getPopupMenu((Group) n.obj, m_Explr);
		}

		// groups are added, removed or linked: rebuild; otherwise only the states changed
		public void update(Observable o, Object arg) {
			// The update handler is expected to pass a NotifyMsg; any other argument throws
			// ClassCastException here.
			final NotifyMsg msg = (NotifyMsg) arg;
			// Swing components must only be changed on the event dispatch thread, so the work is
			// queued there.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (msg.act != NotifyMsg.ACT_MODIFY && msg.act != NotifyMsg.ACT_NOTIFY)
						updateNodelistEdgelist();
					paintOffScreen(true);
					revalidate();
					repaint();
				}
			});
		}
	};

	public GroupWrapper(Cluster cluster, ExplrPanel explr) {
		m_Cluster = cluster;
		m_Explr = explr;
		Prefs.getPrefs().register(this);

		// Linking stays off, so a drag between groups does not create a dependency.
		m_GroupView.enableLinking(false);
		// objlist must be set before updateNodelistEdgelist builds the nodes from it.
		m_GroupView.objlist = cluster.allGrpsList();
		m_GroupView.updateNodelistEdgelist();
		m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(cluster);
		// cleaningUp removes this same m_GroupView, so the handler no longer calls a discarded
		// view.
		m_ClusterUpdater.addObserver(new Integer[] { ClusterUpdateHandler.CLUSTER_ADD_GROUP,
				ClusterUpdateHandler.CLUSTER_DELETE_GROUP, ClusterUpdateHandler.GROUP_LINK,
				ClusterUpdateHandler.GROUP_UNLINK, ClusterUpdateHandler.GROUP_NOTIFY,
				ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE }, m_GroupView);

		titleP = new PageTitle("grp_depend", GuiUtil.getLocalString("groupwrapper.titlepanel.heading"),
				cluster.getClusterName());
		titleP.setFgColor(new Color(0, 62, 139));
		titleP.setSepColor(new Color(252, 252, 252));
		// The title font follows the "iconsize" preference; updateIconFontSize applies it again
		// when that changes.
		titleP.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));

		InsetPanel mainPanel = new InsetPanel(5, 5, 5, 5);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add("North", titleP);
		mainPanel.add("Center", new JScrollPane(m_GroupView, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
		setLayout(new BorderLayout());
		add("Center", mainPanel);
	}

	/**
	 * Call this once, when the panel is discarded, so the Prefs and the cluster updater no longer
	 * refer to it or its view.
	 */
	public void cleaningUp() {
		Prefs.getPrefs().unregister(this);
		m_ClusterUpdater.deleteObserver(m_GroupView);
		m_GroupView.cleaningUp();
		removeAll();
	}

	public void updateIconFontSize() {
		titleP.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		m_GroupView.paintOffScreen(true);
		m_GroupView.repaint();
	}

	public void updateLnF() {
		updateIconFontSize();
	}

	// Implement WindowListener, as ResWrapper does for its tear-off window
	public void windowOpened(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
		cleaningUp();
		Container c = getParent();
		// Walks up to the enclosing Window; if the panel sits in none, c ends as null and only the
		// cleanup runs.
		while (c != null && !(c instanceof Window)) {
			c = c.getParent();
		}
		if (c != null) {
			((Window) c).removeWindowListener(this);
			((Window) c).removeAll();
			// The window was also registered with Prefs, so it is unregistered along with this
			// panel.
			Prefs.getPrefs().unregister(c);
		}
	}

	/**
	 * Disposing the window makes AWT send windowClosed, which then does the cleanup.
	 */
	public void windowClosing(WindowEvent e) {
		Container parent = getParent();
		while (parent != null && !(parent instanceof Window)) {
			parent = parent.getParent();
		}
		if (parent != null)
			((Window) parent).dispose();
	}
}

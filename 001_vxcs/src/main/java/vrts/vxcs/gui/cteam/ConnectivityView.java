package vrts.vxcs.gui.cteam;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconChangeListener;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.ToolTipUtil;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.util.PseudoLogger;

/**
 * This class is used to create the connectivity view panel
 */

public class ConnectivityView extends JPanel implements Observer, WindowListener, IUpdatePrefs {
	Cluster clus = null;
	Image clusImage = IconTable.getIconTable().getImageIcon("clusterO").getImage();
	int imght = clusImage.getHeight(this);
	int imgwd = clusImage.getWidth(this);
	HashMap rclusMap = new HashMap(10);
	int totalwidth = 0;
	int totalheight = 0;
	boolean displaynames = true;
	RClusterNode focusclus = null;
	RClusterNode connectorFocussedClus = null;
	RClusterNode selectedclus = null;
	public static Color backColor = new Color(239, 239, 239);
	public static Color connectorColor = new Color(107, 142, 143);
	public static Color clusFocussedConnectorColor = Color.green;
	public static Color connectorFocussedColor = Color.green;
	private LocalClusterNode localClusNode = null;
	ExplrPanel exPanel = null;
	private ClusterUpdateHandler m_ClusterUpdater = null;
	FontMetrics fm = getFontMetrics(getFont());
	private PageTitle titlePanel = null;

	/**
	 * The constructor
	 * @param clus : cluster instance whose view needs to be presented.
	 * @param exPanel : explorer panel
	 */
	public ConnectivityView(Cluster clus, ExplrPanel exPanel) {
		this.clus = clus;
		m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
		this.exPanel = exPanel;
		setToolTipText("");
		addMouseMotionListener(new ConnMotionListener());
		addMouseListener(new MouseClickListener());
		localClusNode = new LocalClusterNode(clus.getClusterName(), this);
		Prefs.getPrefs().register(this);
		setFont(Prefs.getLabelFont());
		addObserverToCluster();
		setFocusable(true);
		ConnectivityView.this.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				changeNodeSelection(e);
			}
		});
	}

	/**
	 * This method is used to add the a remote nodes to connectivityNode map
	 * @param rclusNode : remote node
	 */
	public void addRClusterNode(RClusterNode rclusNode) {
		// Nodes are keyed by name, so adding a second node with the same name replaces the first.
		rclusMap.put(rclusNode.name, rclusNode);
		repaint();
	}

	public void initRClusters() {
		ThorList rclusList = clus.allRemoteClustersList();
		int size = rclusList.count();
		for (int i = 0; i < size; i++) {
			addRCluster((RCluster) rclusList.elementAt(i));
		}
	}

	/**
	 * This method will be called from repiant method. It paints the connectivity panel with default preferences.
	 */
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g.setFont(Prefs.getLabelFont());
		totalwidth = (int) getSize().getWidth();
		totalheight = (int) getSize().getHeight();
		//set the background color
		if (Prefs.isdefColorSelected)
			g2.setColor(Prefs.getBgColor());
		else
			g2.setColor(backColor);
		g2.fillRect(0, 0, totalwidth, totalheight);
		// Layout is recomputed on every paint from the current panel size, so node positions used
		// by mouse hit testing are valid only after at least one paint.
		Object[] nodekeys = rclusMap.keySet().toArray();
		// The local cluster is centred horizontally on its image width and sits at one fifth of
		// the height; the remote row sits at four fifths.
		localClusNode.x = totalwidth / 2 - imgwd / 2;
		localClusNode.y = totalheight / 5;
		localClusNode.height = 40;
		localClusNode.width = localClusNode.reqdMinWidth();
		// Every remote node gets an equal slot of the panel width, with one extra slot so the row
		// is centred; for example a 600 pixel panel with 2 remote clusters gives slots of 200, and
		// the nodes are 195 wide starting at x = 103 and x = 303.
		int widthLsc = totalwidth / (nodekeys.length + 1);
		int y = totalheight * 4 / 5;
		for (int i = 0; i < nodekeys.length; i++) {
			RClusterNode rcls = (RClusterNode) rclusMap.get(nodekeys[i]);
			// Focus is derived here on each paint from focusclus, which the mouse motion listener
			// sets.
			rcls.focussed = (rcls == focusclus);
			rcls.y = y;
			rcls.height = 40;
			// The node is centred on the slot boundary (i + 1) * widthLsc, leaving a 5 pixel gap
			// between neighbouring nodes.
			rcls.x = (i + 1) * widthLsc - (widthLsc - 5) / 2;
			rcls.width = widthLsc - 5;
			// The existing Line2D is reused so that hit testing in getNearestConnectedCluster
			// always sees the geometry of the last paint.
			if (rcls.connector != null) {
				rcls.connector.setLine(
					localClusNode.x + imgwd / 2,
					localClusNode.y + imght / 2,
					rcls.x + rcls.width / 2,
					rcls.y - 5);
			} else {
				// The connector runs from the centre of the local cluster image to 5 pixels above
				// the top centre of the remote node.
				rcls.connector =
					new Line2D.Double(
						localClusNode.x + imgwd / 2,
						localClusNode.y + imght / 2,
						rcls.x + rcls.width / 2,
						rcls.y - 5);
			}
			g2.drawImage(rcls.getDisplayGraphics(), rcls.x, rcls.y, this);
			// The default colour is set first; the state checks below may override it, and a
			// connector under the mouse overrides everything.
			if (Prefs.isdefColorSelected)
				g2.setColor(Prefs.getLabelFgColor());
			else
				g2.setColor(connectorColor);
			int state = rcls.getState();
			if (state == RClusterNode.HB_DEAD) {
				if (Prefs.isdefColorSelected)
					g2.setColor(Prefs.getLabelFgColor());
				else
					g2.setColor(Color.orange);
			} else if (state == RClusterNode.CONN_DEAD) {
				if (Prefs.isdefColorSelected)
					g2.setColor(Prefs.getLabelFgColor());
				else
					g2.setColor(Color.red);
			} else if (state == RClusterNode.OFFLINE) {
				if (Prefs.isdefColorSelected)
					g2.setColor(Prefs.getLabelFgColor());
				else
					g2.setColor(Color.gray);
			}
			if (rcls == connectorFocussedClus) {
				if (Prefs.isdefColorSelected)
					g2.setColor(Prefs.getLabelFgColor());
				else
					g2.setColor(connectorFocussedColor);
			}
			g2.draw(rcls.connector);
			// Reset so that the next node and the label drawing do not inherit a state colour.
			g2.setColor(Color.black);
		}
		g2.setColor(Color.black);
		int strwidth = fm.stringWidth(clus.name() + "(" + clus.getClusterName() + ")" );
		// The selection highlight is drawn before the label so the label text is painted on top of
		// it.
		if (selectedclus instanceof LocalClusterNode) {
			g2.setColor(Prefs.treeBkSelectionColor);
			g2.fillRect(
				localClusNode.x + imgwd / 2 - strwidth / 2 - 2,
				localClusNode.y - fm.getHeight() - 3,
				strwidth + 2,
				fm.getHeight() + 2);
			g2.setColor(Prefs.treeTextSelectionColor);
		}
		g2.drawImage(clusImage, localClusNode.x, localClusNode.y, this);
		g2.drawString(
			clus.name() + "(" + clus.getClusterName() + ")",
			localClusNode.x + imgwd / 2 - strwidth / 2,
			localClusNode.y - 2);
	}

	/**
	 * This method is used to get the Connecvity View node next to which the mouse event has occurred.
	 * @param e : Mouse event
	 * @return RClusterNode 
	 */
	public RClusterNode getNearestCluster(MouseEvent e) {
		// The local node is tested first, so it wins over any remote node that overlaps it.
		Object[] rclusterKeys = rclusMap.values().toArray();
		int num = rclusterKeys.length;
		int x = e.getX(), y = e.getY();
		// The local node bounds include the right and bottom edges, while the remote node test
		// below excludes every edge.
		if (y > localClusNode.y
			&& y <= localClusNode.y + localClusNode.height
			&& x > localClusNode.x
			&& x <= localClusNode.x + localClusNode.width) {
			return localClusNode;
		}
		for (int i = 0; i < num; i++) {
			RClusterNode rcls = (RClusterNode) rclusterKeys[i];
			if (y > rcls.y
				&& y < rcls.y + rcls.height
				&& x > rcls.x
				&& x < rcls.x + rcls.width) {
				return rcls;
			}
		}
		return null;
	}

	/**
	 * This method is used to get the node of Connectivity view that is connected to summary node next to which the mouse event has occurred.
	 * @param e : Mouse event
	 * @return RClusterNode
	 */
	public RClusterNode getNearestConnectedCluster(MouseEvent e) {
		// A point within 3 pixels of a connector segment counts as a hit; the first match in map
		// order wins where connectors cross.
		Object[] rclusterKeys = rclusMap.values().toArray();
		int num = rclusterKeys.length;
		int x = e.getX(), y = e.getY();
		for (int i = 0; i < num; i++) {
			RClusterNode rcls = (RClusterNode) rclusterKeys[i];
			if (rcls.connector != null && rcls.connector.ptSegDist(x, y) < 3.0)
				return rcls;
		}
		return null;
	}

	/**
	 * This method adds a remote node to the connectivity node map.
	 * @param r : remote cluster object
	 */
	public void addRCluster(RCluster r) {
		RClusterNode rnode = new RClusterNode(r.name(), this);
		setRemoteClusterNodeState(r, rnode);
		rnode.setImage(IconChangeListener.getIconforRCluster(r));
		addRClusterNode(rnode);
		repaint();
	}

	/**
	 * This method is used to set the state of each node of connectivity map
	 * @param r : remote cluster object.
	 * @param rnode : connectivity map node
	 */
	public void setRemoteClusterNodeState(RCluster r, RClusterNode rnode) {
		// Connection loss is checked before heartbeat loss, so a cluster in both conditions is
		// shown as CONN_DEAD.
		if (r.getActualClusState() == RCluster.STATE_LOST_CONN) {
			rnode.setState(RClusterNode.CONN_DEAD);
		} else if (r.getActualClusState() == RCluster.STATE_LOST_HB) {
			rnode.setState(RClusterNode.HB_DEAD);
		} else if (r.getConsolidatedState() == ThorObject.STATE_OFFLINE
			|| r.getConsolidatedState() == ThorObject.STATE_COMING_UP) {
			rnode.setState(RClusterNode.OFFLINE);
		} else
			rnode.setState(RClusterNode.NORMAL);
	}

	/**
	 * This method is used to remove a connectivity map node
	 * @param s : remote cluster
	 */
	public void removeRCluster(RCluster s) {
		// Remote nodes are keyed by cluster name, so removing by name also drops any selection or
		// focus by name only; the node objects themselves may still be referenced by the focus
		// fields.
		rclusMap.remove(s.name());
		repaint();
	}

	/**
	 * This method is used to repiant the node
	 * @param s : Node which needs to be repainted.
	 */
	void update(RClusterNode s) {
		repaint(s.x, s.y, s.width, s.height);
	}

	public void addObserverToCluster() {
		Integer[] type = new Integer[3];
		type[0] = ClusterUpdateHandler.CLUSTER_ADD_RCLUSTER;
		type[1] = ClusterUpdateHandler.RCLUSTER_MODIFY_ATTRIBUTE;
		type[2] = ClusterUpdateHandler.CLUSTER_DELETE_RCLUSTER;
		m_ClusterUpdater.addObserver(type, this);
	}

	public void update(Observable o, Object arg) {
		NotifyMsg oMsg = (NotifyMsg) arg;
		ThorObject obj = oMsg.obj;
		Object sub = oMsg.sub;
		int act = oMsg.act;
		// Notifications without an object or a subject are ignored for every action.
		if ((null == obj) || (null == sub))
			return;
		switch (act) {
			/** A remote cluster was added */
			case NotifyMsg.ACT_ADD : {
				if (sub instanceof RCluster)
					addRCluster((RCluster) sub);
			}
			break;
			case NotifyMsg.ACT_DELETE :
				if (sub instanceof RCluster)
					removeRCluster((RCluster) sub);
				break;
			/**
			 * Update this aggregator when the ClusState attribute of
			 * a remote cluster changes state.
			 */
			case NotifyMsg.ACT_MODIFY :
				// For this action the subject is cast to Attribute without a type check.
				Attribute att = (Attribute) sub;
				String attrName = att.name();
				if (!attrName.equals("ClusState")) {
					return;
				} else {
					if (obj instanceof RCluster) {
						RCluster rcls = (RCluster) obj;
						RClusterNode rclsNode = (RClusterNode) rclusMap.get(rcls.name());
						// An attribute change can arrive for a remote cluster that was never added
						// to the map; it is skipped.
						if (rclsNode == null) {
							if (PseudoLogger.isDebug()) {
								System.err.println("Remote cluster " + rcls.name() + " not a part of the view");
							}
							return;
						}
						rclsNode.setImage(
							IconChangeListener.getIconforRCluster(rcls));
						setRemoteClusterNodeState(rcls, rclsNode);
						update(rclsNode);
					}
				}
				break;
		} 
	}

	class MouseClickListener extends MouseAdapter {
		public void mouseExited(MouseEvent e) {
		}
		public void mouseClicked(MouseEvent e) {
			// Only a right click with no other modifier opens a popup; a right click with a
			// modifier held is treated as a left or double click.
			if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
				mouseRightClicked(e);
			} else {
				if (e.getClickCount() > 1) {
					mouseDoubleClicked(e);
				} else {
					mouseLeftClicked(e);
				}
			}
		}
		public void mouseReleased(MouseEvent arg0) {
		}
		public void mousePressed(MouseEvent arg0) {
		}

	}
	public void mouseRightClicked(MouseEvent e) {
		RClusterNode rscn = getNearestCluster(e);
		if (rscn != null) {
			if (rscn instanceof LocalClusterNode) {
				JPopupMenu popup = localClusNode.getPopupMenu();
				if (null != popup) {
					popup.show(e.getComponent(), rscn.x, rscn.y);
					e.consume();
				}
			} else {
				// remote cluster popup only for state 7
				if (rscn.myCluster.getActualClusState() != RCluster.STATE_FAULTED)
					return;
				JPopupMenu popup = rscn.getPopupMenu();
				if (null != popup) {
					popup.show(e.getComponent(), rscn.x, rscn.y);
					e.consume();
				}
			}
		} else {
			// A right click on empty space shows the local cluster menu at the mouse position.
			JPopupMenu popup = localClusNode.getPopupMenu();
			if (null != popup) {
				popup.show(e.getComponent(), e.getX(), e.getY());
				e.consume();
			}
		}

	}

	public void mouseDoubleClicked(MouseEvent e) {
	}
	public void mouseLeftClicked(MouseEvent e) {
	}

	public String getToolTipText(MouseEvent e) {
		RClusterNode node = getNearestCluster(e);
		if (node != null) {
			// The local cluster has no tooltip; a point over a node never falls through to the
			// connector tooltip.
			if (node instanceof LocalClusterNode)
				return null;
			RCluster rclus = clus.getRCluster(node.name);
			if (rclus != null)
				return ToolTipUtil.getRemoteClusterTip(rclus);
		}
		node = getNearestConnectedCluster(e);
		if (node != null) {
			RCluster rclus = clus.getRCluster(node.name);
			if (rclus != null)
				return ToolTipUtil.getHeartbeatTipforCluster(rclus);
		}
		return null;
	}

	////////////////////////////////////////////////////////////////////////////////////(
	//Mouse Motion Listener
	////////////////////////////////////////////////////////////////////////////////////(
	class ConnMotionListener implements MouseMotionListener {
		public void mouseDragged(MouseEvent e) {
		}
		public void mouseMoved(MouseEvent e) {
			RClusterNode oldfocus = focusclus;
			RClusterNode oldcfocus = connectorFocussedClus;
			RClusterNode node = getNearestCluster(e);
			focusclus = node;
			boolean needsRepaint = false;
			// A repaint is needed when node focus moves away from a node, or when connector focus
			// changes; gaining node focus from nothing does not trigger one here.
			if ((oldfocus != null) && (oldfocus != focusclus)) {
				needsRepaint = true;
			}
			// Connector focus is updated only while the mouse is not over a node, so it keeps its
			// last value otherwise.
			if (node == null) {
				node = getNearestConnectedCluster(e);
				connectorFocussedClus = node;
				if (oldcfocus != connectorFocussedClus) {
					needsRepaint = true;
				}
			}
			if (needsRepaint)
				repaint();
		}
	}

	public JPanel getCompletePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		//title panel on the top of Connectivity view
		titlePanel =
			new PageTitle(
				"connview",
				GuiUtil.getLocalString("connview.titlepanel.heading"),
				clus.name());
		// add colors to title panel
		titlePanel.setFgColor(new Color(0, 62, 139));
		titlePanel.setSepColor(new Color(252, 252, 252));
		//update the titlePanel font
		titlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		// set the title panel
		panel.add(titlePanel, "North");
		panel.add(this, "Center");
		return panel;
	}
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
		//closing the parent container of the Connectivity View.
		Container parent = getParent();
		// The enclosing Window is found by walking up the container chain; the cast to JFrame
		// below assumes that window is a JFrame.
		while (parent != null && !(parent instanceof Window)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			((Window) parent).removeWindowListener(this);
			//removing all the components from the Frame
			((JFrame) parent).getContentPane().removeAll();
			((Window) parent).removeAll();
		}

	}

	public void windowClosing(WindowEvent arg0) {
		//closing the parent container of the Connectivity View.
		Container parent = getParent();
		while (parent != null && !(parent instanceof Window)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			((Window) parent).dispose();
		}
	}

	/**
	 * This method will be called from windowClosed event.
	 * Removes the object registration from preferences.
	 */
	public void cleaningUp() {
		// Unregistering from preferences stops updateIconFontSize calls after the view is closed.
		Prefs.getPrefs().unregister(this);
		Integer[] type = new Integer[3];
		type[0] = ClusterUpdateHandler.CLUSTER_ADD_RCLUSTER;
		type[1] = ClusterUpdateHandler.RCLUSTER_MODIFY_ATTRIBUTE;
		type[2] = ClusterUpdateHandler.CLUSTER_DELETE_RCLUSTER;
		m_ClusterUpdater.deleteObserver(type, this);
		if (localClusNode != null)
			localClusNode.cleaningUp();
		rclusMap.clear();
	}

	public void updateIconFontSize() {
		for (Iterator it = rclusMap.values().iterator(); it.hasNext();) {
			RClusterNode node = (RClusterNode) it.next();
			RCluster rclus = clus.getRCluster(node.name);
			node.setImage(
				IconChangeListener.getIconforRCluster(rclus));
		}
		clusImage = IconTable.getIconTable().getImageIcon("clusterO").getImage();
		setFont(Prefs.getLabelFont());
		fm = getFontMetrics(Prefs.getLabelFont());
		clusImage = IconTable.getIconTable().getImageIcon("clusterO").getImage();
		// Image size is re-read after the icon reload because the local cluster layout and
		// connector start point depend on it.
		imght = clusImage.getHeight(this);
		imgwd = clusImage.getWidth(this);
		//set the title panel image and font
		titlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		repaint();
	}
	public void updateLnF() {
	}

	/**
	 * This method is called when a key event occurs for con view.
	 * Moves the node selection with the arrow keys and shows the popup on shift-F10.
	 */
	public void changeNodeSelection(KeyEvent e) {
		//checking  key event with the arrow keys
		int key = e.getKeyCode();
		if (key != KeyEvent.VK_UP
			&& key != KeyEvent.VK_DOWN
			&& key != KeyEvent.VK_RIGHT
			&& key != KeyEvent.VK_LEFT
			&& key != KeyEvent.VK_F10)
			return;
		// A selection whose remote cluster was removed from the map is treated as no selection and
		// resets to the local node.
		if (null != selectedclus && (selectedclus instanceof LocalClusterNode || rclusMap.containsKey(selectedclus.name))) {
			//selected node is local node or remote node
			RClusterNode oldSelection = selectedclus;
			// The old node is deselected before any key branch, including branches that return
			// early, so those keys leave nothing selected.
			oldSelection.selected = false;
			if (key == KeyEvent.VK_RIGHT) {
				//remote clusters not configuired
				if (rclusMap.size() == 0)
					return;
				//local node is selected
				if (selectedclus instanceof LocalClusterNode)
					return;
				//remote node is selected in cw
				else {
					RClusterNode nextNodetoSelect =
						getNextNode(oldSelection);
					//should select the next node in cw
					selectedclus = nextNodetoSelect;
					selectedclus.selected = true;
				}
			} else if (key == KeyEvent.VK_LEFT) {
				//remote clusters not configuried
				if (rclusMap.size() == 0)
					return;
				//local node is selected
				if (selectedclus instanceof LocalClusterNode)
					return;
				//remote node is selected in cw
				else {
					RClusterNode nextNodetoSelect =
						getPrevNode(oldSelection);
					//should select the previous node in cw
					selectedclus = nextNodetoSelect;
					selectedclus.selected = true;
				}
			} else if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN) {
				//remote clusters not configuired
				if (rclusMap.size() == 0)
					return;
				//local node is selected
				if (selectedclus instanceof LocalClusterNode) {
					//select the first remote node
					RClusterNode nextNodetoSelect =
						getNextNode(null);
					//should select the next remote node in cw
					selectedclus = nextNodetoSelect;
					selectedclus.selected = true;
				} else {
					//select local node
					selectedclus = localClusNode;
					selectedclus.selected = true;

				}
			} else if (key == KeyEvent.VK_F10 && e.getModifiers() == InputEvent.SHIFT_MASK) {
				//======shift-f10 ============ displaying the popup menu if shift -f10 is pressed.
				if (null == selectedclus) {
					return;
				} else if (selectedclus instanceof LocalClusterNode) {
					JPopupMenu popup = localClusNode.getPopupMenu();
					if (null != popup) {
						popup.show(e.getComponent(), selectedclus.x, selectedclus.y);
						e.consume();
					}
				} else {
					// remote cluster popup only for state 7
					if (selectedclus.myCluster.getActualClusState() != RCluster.STATE_FAULTED)
						return;
					JPopupMenu popup = selectedclus.getPopupMenu();
					if (null != popup) {
						popup.show(e.getComponent(), selectedclus.x, selectedclus.y);
						e.consume();
					}
				}
				return;
			}
			// The accessible description is refreshed for arrow keys only; the shift-F10 branch
			// returns before this.
			getAccessibleContext().setAccessibleDescription(
				GuiUtil.getLocalString(
					"connview.node.accessible.description",
					new Object[] { selectedclus.name }));
			repaint();
		} else {
			//no node is selcted, we are coming with local node 
			//by default it should select the local node.
			selectedclus = localClusNode;
			selectedclus.selected = true;
			repaint();
		}
	}

	/**
	 * This method is used to get the next RClusterNode to be selected.
	 * @param currentNode
	 */
	private RClusterNode getNextNode(RClusterNode currentNode) {
		// Order follows the HashMap key order, not the on-screen order, though paintComponent lays
		// nodes out in the same key order while the map is unchanged.
		Object[] keys = rclusMap.keySet().toArray();
		if (currentNode == null) {
			// Callers pass null only when the map is non-empty, so keys[0] exists.
			return (RClusterNode) rclusMap.get(keys[0]);
		}
		int count = keys.length;
		for (int i = 0; i < count; i++) {
			if (keys[i].equals(currentNode.name)) {
				//found the index of old selected node.
				//now select the next node with index +1 
				if (i < count - 1) {
					//selection moves to next node
					return (RClusterNode) rclusMap.get(keys[i + 1]);
				} else {
					//selection moves to first node
					return (RClusterNode) rclusMap.get(keys[0]);
				}
			}
		}
		return null;
	}
	/**
	 * This method is used to get the previous RClusterNode to be selected.
	 * @param currentNode
	 */
	private RClusterNode getPrevNode(RClusterNode currentNode) {
		Object[] keys = rclusMap.keySet().toArray();
		int count = keys.length;
		// Navigation wraps: the first key goes to the last, matching getNextNode which wraps from
		// last to first.
		for (int i = count - 1; i >= 0; i--) {
			if (keys[i].equals(currentNode.name)) {
				//found the index of old selected node.
				//now select the previous node with index -1 
				if (i == 0) {
					//selection moves to last node
					return (RClusterNode) rclusMap.get(keys[count - 1]);
				} else {
					//selection moves to previous node
					return (RClusterNode) rclusMap.get(keys[i - 1]);
				}
			}
		}
		return null;
	}

}

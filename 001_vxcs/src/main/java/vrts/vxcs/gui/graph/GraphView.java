package vrts.vxcs.gui.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.resource.ContainsLoopsException;

/**
 * Draws the objects of a ThorGraphObjectList as Nodes and their links as Edges,
 * parents above children, one row per depth. Nodes are selected by a click and
 * moved by dragging; when linking is enabled a drag from a parent to a child
 * calls linkNodes(). Subclasses supply the popups, tool tips and commands
 * through the hooks, and observe the cluster through update().
 * The graph is drawn into an off-screen image that paint() copies.
 */
public class GraphView extends JPanel implements Observer, MouseListener, MouseMotionListener {

	static final int TOP = 30;
	static final int ROW_HEIGHT = 80;
	private static final int MIN_NODE_WIDTH = 90;

	protected ThorGraphObjectList objlist = null;
	// name -> Node
	protected Hashtable<String, Node> nodelist = new Hashtable<String, Node>();
	protected boolean editable = true;
	// true when miniview shows this graph and must follow its changes
	protected boolean magnifier = false;
	protected MiniResView miniview = null;
	// the system whose states are shown; null for all
	protected String localnode = null;

	Vector<Edge> edgelist = new Vector<Edge>();
	// nodes by depth, each row left to right
	Vector<Vector<Node>> noderows = new Vector<Vector<Node>>();

	// horizontal zoom factor and the pixels scrolled off to the left
	double scale = 1;
	int shift = 0;

	private String iconName = "resourceO";
	private Color bgColor = Color.white;
	private boolean showStates = true;
	private boolean linking = true;
	private boolean rightClickOnEdge = true;
	private boolean leftClickOnEdge = true;
	private boolean rightClickOnNode = true;
	private boolean previewMode = false;

	private BufferedImage offImage = null;
	private Graphics offGraphics = null;

	private Node selectedNode = null;
	private Edge selectedEdge = null;
	private Node linkPNode = null;
	private Node linkCNode = null;
	private Node moveNode = null;
	// end of the link line while dragging from linkPNode
	private Point dragPoint = null;

	public GraphView() {
		setBackground(bgColor);
		addMouseListener(this);
		addMouseMotionListener(this);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void setIconName(String name) {
		iconName = name;
	}

	public void setBGColor(Color c) {
		bgColor = c;
		setBackground(c);
	}

	public void showStatesInNodes(boolean show) {
		showStates = show;
	}

	public void enableLinking(boolean b) {
		linking = b;
	}

	public void enableRightClickOnEdge(boolean b) {
		rightClickOnEdge = b;
	}

	public void enableLeftClickOnEdge(boolean b) {
		leftClickOnEdge = b;
	}

	public void enableRightClickOnNode(boolean b) {
		rightClickOnNode = b;
	}

	public void setEditable(boolean b) {
		editable = b;
	}

	public void setPreviewMode(boolean b) {
		previewMode = b;
	}

	public boolean isPreviewMode() {
		return previewMode;
	}

	public Edge getSelectedEdge() {
		return selectedEdge;
	}

	public Node getLinkPNode() {
		return linkPNode;
	}

	public Node getLinkCNode() {
		return linkCNode;
	}

	public void setLinkPNode(Node n) {
		linkPNode = n;
	}

	public void setLinkCNode(Node n) {
		linkCNode = n;
	}

	/**
	 * Rebuilds the nodes and edges from objlist. Rows come from the depth of each
	 * object; the first row is in name order and every other row in the order of
	 * the mean position of its parents, which keeps crossings few. If the rows are
	 * the same as before, the nodes keep their old positions.
	 */
	public void updateNodelistEdgelist() {
		// The layout is taken before the rebuild, so applyLayout can compare it with the new rows.
		StoreVals before = currentLayout();
		String selected = (selectedNode == null) ? null : selectedNode.getLabel();
		Hashtable<String, Node> nodes = new Hashtable<String, Node>();
		Vector<Vector<Node>> rows = new Vector<Vector<Node>>();
		Vector<Edge> edges = new Vector<Edge>();

		if (objlist != null && objlist.count() > 0) {
			ThorGraphObjectList[] depths;
			try {
				depths = objlist.objListsByDepth();
			} catch (ContainsLoopsException e) {
				// A loop in the links leaves no depth order, so all objects go into one row.
				depths = new ThorGraphObjectList[] { objlist };
			}
			for (int d = 0; d < depths.length; d++) {
				ThorGraphObject[] objs = depths[d].allThorGraphObjects();
				// An empty depth adds no row, and the next depth takes its place.
				if (objs == null)
					continue;
				final Hashtable<Node, Double> order = new Hashtable<Node, Double>();
				Vector<Node> row = new Vector<Node>();
				for (int i = 0; i < objs.length; i++) {
					Node n = new Node(objs[i]);
					n.setLocalSys(localnode);
					// Only nodes from earlier rows are in nodes yet, so parents in the same row do
					// not count.
					order.put(n, Double.valueOf(parentsMean(objs[i], nodes, i)));
					row.add(n);
				}
				Collections.sort(row, new Comparator<Node>() {
					public int compare(Node a, Node b) {
						// Collections.sort is stable, so equal keys keep their list order.
						return order.get(a).compareTo(order.get(b));
					}
				});
				for (int i = 0; i < row.size(); i++) {
					Node n = row.get(i);
					// fx is the cell centre as a fraction of the width. With 4 nodes it is 0.125,
					// 0.375, 0.625 and 0.875.
					n.fx = (i + 0.5) / row.size();
					// The third row gives 30 + 2 * 80 = 190.
					n.fy = TOP + rows.size() * ROW_HEIGHT;
					nodes.put(n.getLabel(), n);
				}
				rows.add(row);
			}
			for (Node n : nodes.values()) {
				ThorGraphObject[] kids = n.obj.myChildren();
				for (int i = 0; kids != null && i < kids.length; i++) {
					// A child outside the list gets no edge.
					Node c = nodes.get(kids[i].name());
					if (c != null)
						edges.add(new Edge(n, c));
				}
			}
		}
		nodelist = nodes;
		noderows = rows;
		edgelist = edges;
		// The selection survives the rebuild by name. The edge selection is dropped, since every
		// Edge is new.
		selectedNode = (selected == null) ? null : nodes.get(selected);
		selectedEdge = null;
		applyLayout(before);
	}

	// mean position of the parents already placed; objects without one follow, in name order
	private double parentsMean(ThorGraphObject obj, Hashtable<String, Node> placed, int index) {
		ThorGraphObject[] parents = obj.myParents();
		double sum = 0;
		int count = 0;
		for (int i = 0; parents != null && i < parents.length; i++) {
			Node p = placed.get(parents[i].name());
			if (p != null) {
				sum += p.fx;
				count++;
			}
		}
		// fx stays within 0..1, so 1 + index is never below a parent mean. Objects without placed
		// parents sort after the others and keep their list order.
		return count > 0 ? sum / count : 1 + index;
	}

	/**
	 * The current layout: the names in each row and the position of each node.
	 */
	StoreVals currentLayout() {
		StoreVals sv = new StoreVals();
		for (Vector<Node> row : noderows) {
			Vector<String> names = new Vector<String>();
			for (Node n : row) {
				names.add(n.getLabel());
				sv.edgehash.put(n.getLabel(), new Point2D.Double(n.fx, n.fy));
			}
			sv.noderows.add(names);
		}
		sv.width = getPanelSize().width;
		sv.height = TOP + noderows.size() * ROW_HEIGHT;
		return sv;
	}

	/**
	 * Puts the nodes where a saved layout has them, if it has the same rows.
	 */
	void applyLayout(StoreVals sv) {
		// Rows are compared name by name, in order. Any change in membership or order discards the
		// saved positions.
		if (sv == null || !sv.noderows.equals(currentLayout().noderows))
			return;
		for (Node n : nodelist.values()) {
			Point2D p = (Point2D) sv.edgehash.get(n.getLabel());
			if (p != null) {
				n.fx = p.getX();
				n.fy = (int) p.getY();
			}
		}
	}

	/**
	 * Draws the graph into the off-screen image; with true the image is made anew
	 * (for a new size or a new graph).
	 */
	public void paintOffScreen(boolean newImage) {
		Dimension d = getPanelSize();
		if (newImage || offImage == null || offImage.getWidth() != d.width || offImage.getHeight() != d.height) {
			// The old Graphics is disposed before it is replaced.
			if (offGraphics != null)
				offGraphics.dispose();
			offImage = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
			offGraphics = offImage.createGraphics();
			((Graphics2D) offGraphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			// The new Graphics takes the panel font, so nodes measure their labels with it.
			offGraphics.setFont(getFont());
		}
		// A full fill clears the last frame, including any ticks.
		offGraphics.setColor(bgColor);
		offGraphics.fillRect(0, 0, d.width, d.height);
		drawGraph(offGraphics);
	}

	/**
	 * Places the nodes for the panel width and zoom, then draws edges and nodes.
	 */
	void drawGraph(Graphics g) {
		int width = getPanelSize().width;
		for (Node n : nodelist.values()) {
			// With fx 0.375, width 400, scale 2 and shift 100, x is 300 - 100 = 200.
			n.x = (int) (n.fx * width * scale) - shift;
			n.y = n.fy;
			// Nodes are measured before the edges are drawn, since an Edge ends at node bounds.
			n.measure(g, n.getImage(iconName, showStates));
		}
		for (Edge e : edgelist) {
			e.bg = bgColor;
			e.setMaxX(width);
			e.draw(g, e == selectedEdge);
		}
		// Nodes are drawn after the edges so they cover the line ends.
		for (Node n : nodelist.values())
			n.draw(g, n == selectedNode);
	}

	public Graphics getOffGraphics() {
		if (offGraphics == null)
			paintOffScreen(true);
		return offGraphics;
	}

	/**
	 * The size drawn in: the panel's size, or its preferred size before it is shown.
	 */
	public Dimension getPanelSize() {
		Dimension d = getSize();
		// Before the panel is shown its size is zero.
		if (d.width <= 0 || d.height <= 0)
			d = getPreferredSize();
		return d;
	}

	public Dimension getPreferredSize() {
		// An empty graph still gets one row: 30 + 80 = 110.
		return new Dimension(MIN_NODE_WIDTH, TOP + Math.max(1, noderows.size()) * ROW_HEIGHT);
	}

	protected void paintComponent(Graphics g) {
		Dimension d = getPanelSize();
		if (offImage == null || offImage.getWidth() != d.width || offImage.getHeight() != d.height)
			paintOffScreen(true);
		g.drawImage(offImage, 0, 0, null);
		// The link line is drawn only on screen, never into the image, so it goes away on the next
		// repaint.
		if (linkPNode != null && dragPoint != null) {
			g.setColor(Color.red);
			g.drawLine(linkPNode.x, linkPNode.y, dragPoint.x, dragPoint.y);
		}
	}

	/**
	 * Selects the node of the given name, if shown.
	 */
	void selectNode(String name) {
		selectedNode = nodelist.get(name);
		selectedEdge = null;
		paintOffScreen(false);
		repaint();
	}

	Node nodeAt(int x, int y) {
		for (Node n : nodelist.values()) {
			// Where bounds overlap, the first node in Hashtable order wins.
			if (n.bounds.contains(x, y))
				return n;
		}
		return null;
	}

	Edge edgeAt(int x, int y) {
		for (Edge e : edgelist) {
			// An edge is hit within 4 pixels.
			if (e.distance(x, y) < 4)
				return e;
		}
		return null;
	}

	/* hooks for subclasses */

	public String getToolTipText(MouseEvent e) {
		Node n = nodeAt(e.getX(), e.getY());
		return n == null ? null : getTipTextForNode(n);
	}

	public String getTipTextForNode(Node n) {
		return n.getLabel();
	}

	public JPopupMenu getEdgePopup(Edge e) {
		return null;
	}

	public JPopupMenu getBackgroundPopup() {
		return null;
	}

	public JPopupMenu getNodePopup(Node n) {
		return null;
	}

	/** Called when a drag from getLinkPNode() ends on getLinkCNode(). */
	public void linkNodes() {
	}

	public void nodeDoubleClicked(Node n) {
	}

	public void update(Observable o, Object arg) {
		updateNodelistEdgelist();
		paintOffScreen(true);
		repaint();
	}

	/* mouse handling */

	private void showPopup(MouseEvent e) {
		JPopupMenu menu = null;
		Node n = nodeAt(e.getX(), e.getY());
		// A node under the cursor takes precedence over an edge.
		Edge edge = (n == null) ? edgeAt(e.getX(), e.getY()) : null;
		if (n != null) {
			if (rightClickOnNode) {
				selectedNode = n;
				paintOffScreen(false);
				repaint();
				menu = getNodePopup(n);
			}
		} else if (edge != null) {
			if (rightClickOnEdge) {
				selectedEdge = edge;
				edge.setMaxX(getPanelSize().width);
				// Only this edge is drawn over the current image, with its ticks.
				edge.draw(getOffGraphics(), true);
				repaint();
				menu = getEdgePopup(edge);
			}
		} else {
			menu = getBackgroundPopup();
		}
		if (menu != null)
			menu.show(this, e.getX(), e.getY());
	}

	public void mousePressed(MouseEvent e) {
		if (previewMode)
			return;
		// Platforms differ on whether press or release carries the popup trigger, so both handlers
		// check it.
		if (e.isPopupTrigger()) {
			showPopup(e);
			return;
		}
		if (!SwingUtilities.isLeftMouseButton(e))
			return;
		Node n = nodeAt(e.getX(), e.getY());
		selectedNode = n;
		selectedEdge = (n == null && leftClickOnEdge) ? edgeAt(e.getX(), e.getY()) : null;
		// With linking on, dragging a node draws a link; nodes move only when linking is off.
		if (n != null && linking)
			linkPNode = n;
		else
			moveNode = n;
		paintOffScreen(false);
		repaint();
	}

	public void mouseDragged(MouseEvent e) {
		if (linkPNode != null) {
			dragPoint = e.getPoint();
			repaint();
		} else if (moveNode != null) {
			Dimension d = getPanelSize();
			// This inverts the x formula. x 200, shift 100, width 400 and scale 2 give 300 / 800 =
			// 0.375.
			moveNode.fx = Math.max(0, Math.min(1, (e.getX() + shift) / (d.width * scale)));
			// fy stays TOP pixels away from the top and from the bottom.
			moveNode.fy = Math.max(TOP, Math.min(d.height - TOP, e.getY()));
			paintOffScreen(false);
			repaint();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (previewMode)
			return;
		if (e.isPopupTrigger()) {
			showPopup(e);
			return;
		}
		// dragPoint is set only by a drag, so a plain click on a node never links.
		if (linkPNode != null && dragPoint != null) {
			Node child = nodeAt(e.getX(), e.getY());
			dragPoint = null;
			// A drop on empty space or on the parent itself ends without a link.
			if (child != null && child != linkPNode) {
				linkCNode = child;
				linkNodes();
			}
			repaint();
		}
		if (moveNode != null && magnifier) {
			miniview.paintMiniScreen();
			miniview.repaint();
		}
		// Every release that is not a popup trigger ends a link or a move.
		linkPNode = null;
		linkCNode = null;
		moveNode = null;
	}

	public void mouseClicked(MouseEvent e) {
		if (previewMode || e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e))
			return;
		Node n = nodeAt(e.getX(), e.getY());
		if (n != null)
			nodeDoubleClicked(n);
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Drops the graph and the listeners; the view is not used afterwards.
	 */
	public void cleaningUp() {
		removeMouseListener(this);
		removeMouseMotionListener(this);
		ToolTipManager.sharedInstance().unregisterComponent(this);
		objlist = null;
		// Empty collections rather than null let later paint or mouse calls still iterate.
		nodelist = new Hashtable<String, Node>();
		noderows = new Vector<Vector<Node>>();
		edgelist = new Vector<Edge>();
		if (offGraphics != null)
			offGraphics.dispose();
		offGraphics = null;
		offImage = null;
	}
}

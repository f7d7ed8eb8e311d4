package vrts.vxcs.gui.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;

/**
 * The whole of a graph in miniature. Beside a ResView it shows the zoomed graph
 * with a rectangle around the part the view shows; standalone (no-arg
 * constructor) it shows the resources of a group of the cluster given to setClus.
 */
public class MiniResView extends JComponent {

	private GraphView view;
	private boolean standalone = false;
	private Cluster clus = null;
	private BufferedImage mini = null;
	// size of the miniature against the graph
	private double factor = 1;
	// the part shown by the view, in miniature coordinates; null when all of it
	private Rectangle miniRect = null;

	/**
	 * The standalone miniature has its own view, which no container lays out. paintMiniScreen
	 * sizes it instead.
	 */
	public MiniResView() {
		this(new GraphView());
		standalone = true;
	}

	MiniResView(GraphView view) {
		this.view = view;
	}

	public void setClus(Cluster c) {
		clus = c;
	}

	/**
	 * setClus must have been called first. An unknown group name gives an empty graph.
	 */
	public void setGroup(String grpName) {
		Group g = clus.getGroup(grpName);
		view.objlist = (g == null) ? null : g.allResList();
		view.updateNodelistEdgelist();
		paintMiniScreen();
		repaint();
	}

	public void reset() {
		view.objlist = null;
		view.updateNodelistEdgelist();
		mini = null;
		miniRect = null;
		repaint();
	}

	/**
	 * Draws the whole graph, at most at its full size, into the miniature.
	 */
	public void paintMiniScreen() {
		Insets in = getInsets();
		int w = getWidth() - in.left - in.right;
		int h = getHeight() - in.top - in.bottom;
		// Before layout the component has no size, and the old image is kept.
		if (w <= 0 || h <= 0)
			return;
		if (standalone)
			view.setSize(w, Math.max(h, view.getPreferredSize().height));
		Dimension d = view.getPanelSize();
		// Zoom widens only, so only the width is scaled. For example, a graph 800 wide at scale 2
		// in a 200-wide miniature gives 200/1600 = 0.125. The cap of 1 keeps small graphs from
		// being enlarged.
		factor = Math.min(1, Math.min(w / (d.width * view.scale), h / (double) d.height));

		mini = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = mini.createGraphics();
		g.setColor(view.getBackground());
		g.fillRect(0, 0, w, h);
		g.setFont(view.getFont());
		g.scale(factor, factor);
		g.translate(view.shift, 0);
		view.drawGraph(g);
		g.dispose();
	}

	/**
	 * Marks the part of the graph that the view shows.
	 */
	public void setMiniRect() {
		paintMiniScreen();
		Rectangle vr = view.getVisibleRect();
		// The view's offset is added back so the rectangle lands on the whole graph. For example,
		// vr.x 0 with shift 300 and factor 0.125 gives x 37.
		miniRect = new Rectangle((int) ((vr.x + view.shift) * factor), (int) (vr.y * factor),
				(int) (vr.width * factor), (int) (vr.height * factor));
		repaint();
	}

	public void resetMiniRect() {
		paintMiniScreen();
		miniRect = null;
		repaint();
	}

	// ResWrapper gives the miniature an accessible description
	public AccessibleContext getAccessibleContext() {
		// AccessibleJComponent is abstract, hence the empty anonymous subclass. It is created once
		// and kept.
		if (accessibleContext == null)
			accessibleContext = new AccessibleJComponent() {
			};
		return accessibleContext;
	}

	protected void paintComponent(Graphics g) {
		Insets in = getInsets();
		// Rebuilt whenever the size has changed, so a resize needs no separate call.
		if (mini == null || mini.getWidth() != getWidth() - in.left - in.right
				|| mini.getHeight() != getHeight() - in.top - in.bottom)
			paintMiniScreen();
		if (mini == null)
			return;
		g.drawImage(mini, in.left, in.top, null);
		if (miniRect != null) {
			g.setColor(Color.red);
			// drawRect covers width + 1 pixels, so subtracting one keeps the outline inside the
			// marked area.
			g.drawRect(in.left + miniRect.x, in.top + miniRect.y, miniRect.width - 1, miniRect.height - 1);
		}
	}
}

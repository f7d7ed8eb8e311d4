package vrts.vxcs.gui.graph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Line2D;

/**
 * A dependency of a GraphView: a line with an arrow head from the parent node
 * (above) down to the child node. A selected edge carries two tick marks;
 * drawing it unselected paints them out again with the background colour.
 */
public class Edge {

	private static final int TICK = 6;

	Node from;
	Node to;

	// colour of the graph background, used to clear the ticks
	Color bg = Color.white;

	// right edge of the drawing area; ticks are kept inside it
	private int maxX = Integer.MAX_VALUE;

	Edge(Node from, Node to) {
		this.from = from;
		this.to = to;
	}

	public Node getFromNode() {
		return from;
	}

	public Node getToNode() {
		return to;
	}

	public void setMaxX(int maxX) {
		this.maxX = maxX;
	}

	// the line leaves the parent below its label and meets the child above its icon,
	// or the other way round when the parent has been moved below the child
	private boolean down() { return from.y <= to.y; }
	int x1() { return from.x; }
	/**
	 * Nodes in the same row count as down.
	 */
	int y1() { return down() ? from.bounds.y + from.bounds.height : from.bounds.y; }
	int x2() { return to.x; }
	int y2() { return down() ? to.bounds.y : to.bounds.y + to.bounds.height; }

	/** distance of a point from the line, for hit tests */
	double distance(int px, int py) {
		return Line2D.ptSegDist(x1(), y1(), x2(), y2(), px, py);
	}

	public void draw(Graphics g, boolean selected) {
		int x1 = x1(), y1 = y1(), x2 = x2(), y2 = y2();
		// ticks at a quarter and three quarters of the line
		g.setColor(selected ? Color.red : bg);
		// i = 1 and i = 3 give the quarter and three-quarter points.
		for (int i = 1; i <= 3; i += 2) {
			// tx is clamped so the tick ends at maxX. With maxX 500, tx is at most 497 and the
			// tick spans 494 to 500.
			int tx = Math.min(x1 + (x2 - x1) * i / 4, maxX - TICK / 2);
			g.fillRect(tx - TICK / 2, y1 + (y2 - y1) * i / 4 - TICK / 2, TICK, TICK);
		}
		g.setColor(selected ? Color.red : Color.darkGray);
		g.drawLine(x1, y1, x2, y2);

		// arrow head at the child
		double len = Math.max(1, Math.hypot(x2 - x1, y2 - y1));
		double ux = (x2 - x1) / len, uy = (y2 - y1) / len;
		// The tip is at the child end, and the base is 8 px back along the line and 4 px to each
		// side. Going straight down (ux 0, uy 1), the base corners are (x2+4, y2-8) and (x2-4,
		// y2-8).
		int[] xs = { x2, (int) (x2 - 8 * ux + 4 * uy), (int) (x2 - 8 * ux - 4 * uy) };
		int[] ys = { y2, (int) (y2 - 8 * uy - 4 * ux), (int) (y2 - 8 * uy + 4 * ux) };
		g.fillPolygon(xs, ys, 3);
	}
}

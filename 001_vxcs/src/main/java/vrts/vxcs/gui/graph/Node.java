package vrts.vxcs.gui.graph;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import vrts.vxcs.gui.util.IconChangeListener;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;

/**
 * One object of a GraphView: its icon with its name below.
 * The position is kept as a fraction of the graph width (fx) and pixels from
 * the top (fy), so the graph follows the width of the panel and its zoom;
 * x and y are the screen centre of the icon from the last layout.
 */
public class Node {

	public ThorGraphObject obj;

	// position in the graph: fraction of the width, and pixels from the top
	double fx;
	int fy;

	// screen centre of the icon, set by GraphView before drawing
	int x, y;

	// icon and the area covered by icon and label, from the last measure()
	Image icon;
	Rectangle bounds = new Rectangle();

	// the system whose state is shown; null shows the consolidated state
	String localSys = null;

	Node(ThorGraphObject obj) {
		this.obj = obj;
	}

	public String getLabel() {
		return obj.name();
	}

	public void setLocalSys(String sys) {
		localSys = sys;
	}

	/**
	 * The state icon of a resource or group (for localSys when the object has one for it),
	 * otherwise the plain icon of the given name.
	 */
	Image getImage(String iconName, boolean showState) {
		if (showState && obj instanceof Resource) {
			Resource r = (Resource) obj;
			// Falls back to the consolidated state when the object has no icon for that system.
			String sys = (localSys != null && r.getIconNameForSystem(localSys) != null) ? localSys : null;
			return IconChangeListener.getIconforResource(r, sys);
		}
		if (showState && obj instanceof Group) {
			Group g = (Group) obj;
			String sys = (localSys != null && g.getIconNameForSystem(localSys) != null) ? localSys : null;
			return IconChangeListener.getIconforGroup(g, sys, 5);
		}
		return IconTable.getIconTable().getIcon(iconName);
	}

	/**
	 * Takes the icon to draw and works out the area of icon and label around (x, y).
	 */
	void measure(Graphics g, Image icon) {
		this.icon = icon;
		FontMetrics fm = g.getFontMetrics();
		// At least 16 pixels, because getWidth and getHeight return -1 for an image that is not
		// loaded yet.
		int iw = Math.max(icon.getWidth(null), 16);
		int ih = Math.max(icon.getHeight(null), 16);
		int w = Math.max(iw, fm.stringWidth(getLabel())) + 4;
		// The area is centred on x and starts 2 pixels above the icon. For example, a 16-pixel
		// icon, a 40-wide label and a font 12 high give w 44 and a box at (x-22, y-10) of 44 by
		// 32.
		bounds.setBounds(x - w / 2, y - ih / 2 - 2, w, ih + fm.getHeight() + 4);
	}

	void draw(Graphics g, boolean selected) {
		FontMetrics fm = g.getFontMetrics();
		String label = getLabel();
		int lw = fm.stringWidth(label);
		// The label sits in the bottom text line of bounds, so measure must run before draw; icon
		// also comes from it.
		int ly = bounds.y + bounds.height - fm.getHeight() - 1;
		// The icon is drawn at its real size, not the 16-pixel minimum used for the area.
		g.drawImage(icon, x - icon.getWidth(null) / 2, y - icon.getHeight(null) / 2, null);
		if (selected) {
			g.setColor(new Color(0, 62, 139));
			g.fillRect(x - lw / 2 - 2, ly, lw + 4, fm.getHeight());
			g.setColor(Color.white);
		} else {
			g.setColor(Color.black);
		}
		g.drawString(label, x - lw / 2, ly + fm.getAscent());
	}
}

package vrts.vxcs.gui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Border of the tip windows (InfoWnd, DescriptionWnd), whose content panes are not opaque: it
 * fills the whole area with the background colour and frames it with a one-pixel line in the
 * foreground colour.
 */
public class InfoWndBorder extends AbstractBorder {

	private Color m_bgColor;
	private Color m_fgColor;

	public InfoWndBorder(Color bg, Color fg) {
		// Either colour may be changed later; it takes effect at the next paint.
		m_bgColor = bg;
		m_fgColor = fg;
	}

	public void setBackgroundColor(Color bg) {
		m_bgColor = bg;
	}

	public void setForegroundColor(Color fg) {
		m_fgColor = fg;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color old = g.getColor();
		g.setColor(m_bgColor);
		// Fills the whole area, not only the frame: Swing paints children after the border, so
		// this fill becomes the window's background.
		g.fillRect(x, y, width, height);
		g.setColor(m_fgColor);
		// Width - 1 and height - 1 keep the frame inside the area: drawRect covers one pixel more
		// than its sizes.
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(old);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(1, 1, 1, 1);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = insets.left = insets.bottom = insets.right = 1;
		return insets;
	}
}

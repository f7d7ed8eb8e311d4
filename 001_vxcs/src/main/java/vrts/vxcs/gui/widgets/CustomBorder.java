package vrts.vxcs.gui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * One-pixel bevel for flat buttons: raised draws the light edge top-left and the shadow
 * bottom-right, lowered the other way round. The colours are read from the look and feel when the
 * border is made, so owners make new ones after a look-and-feel change.
 */
public class CustomBorder extends AbstractBorder {

	/**
	 * Raised puts the highlight top-left; lowered swaps the two colours.
	 */
	private boolean m_raised;
	private Color m_highlight = UIManager.getColor("controlLtHighlight");
	private Color m_shadow = UIManager.getColor("controlShadow");

	public CustomBorder(boolean raised) {
		m_raised = raised;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color topLeft = m_raised ? m_highlight : m_shadow;
		Color bottomRight = m_raised ? m_shadow : m_highlight;
		Color old = g.getColor();

		// Where the look and feel lacks these keys, white and grey are used, so the bevel is still
		// drawn.
		g.setColor(topLeft != null ? topLeft : Color.white);
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		// The right and bottom edges are drawn last, so their colour wins at the top-right and
		// bottom-left corner pixels.
		g.setColor(bottomRight != null ? bottomRight : Color.gray);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		// Restores the colour because the same Graphics goes on to paint the component.
		g.setColor(old);
	}

	/**
	 * One pixel on every side, matching the single line drawn.
	 */
	public Insets getBorderInsets(Component c) {
		return new Insets(1, 1, 1, 1);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = insets.left = insets.bottom = insets.right = 1;
		return insets;
	}
}

/*
 * Builds a panel with a bold title label above a read-only, word-wrapping description area, then
 * paints its own background so the description region looks like a page with a folded lower-right
 * corner. Colors come from Prefs when Prefs.isdefColorSelected is set, otherwise from two static
 * tints chosen at class load. The constructor, updateLnF and paintComponent each read that flag
 * separately: paintComponent re-reads it on every repaint, but the label and text area only follow
 * a change once updateLnF is called.
 */
package vrts.vxcs.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;

/**
 * A component that has the rectangular titlebar, and description information in a JTextArea.
 */
public class BannerTitle extends JPanel
{

/**
 * Read from properties once, at class load; BANNER_* is used only when a banner is constructed,
 * while TRIANGLE_* is re-read on every paint.
 */
public static int BANNER_WIDTH = GuiUtil.getOnlyHeightOrWidthFromProp("bannertitle.width");
public static int BANNER_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("bannertitle.height");
public static int TRIANGLE_WIDTH = GuiUtil.getOnlyHeightOrWidthFromProp("bannertitle.triangle.width");
public static int TRIANGLE_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("bannertitle.triangle.height");

private JLabel m_Label;
private JTextArea m_TextArea;
private static Color lightBg;
private static Color darkBg;
private JScrollPane scrollPane;
private JViewport viewport;

/**
 * darkBg is one tenth darker than lightBg on every channel: greys in 8-bit mode, pale yellows
 * otherwise.
 */
static
{
	if (GuiUtil.in8BitMode())
	{
		lightBg = new Color(0.9f, 0.9f, 0.9f);
		darkBg = new Color(0.8f, 0.8f, 0.8f);

	}
	else
	{
		lightBg = new Color(1.0f, 1.0f, 0.9f);
		darkBg = new Color(0.9f, 0.9f, 0.8f);
	}
}

/**
 * The static block runs before any instance exists, so these defaults always see the chosen tints.
 */
private Color m_TitleBackground = darkBg;
private Color m_TitleForeground = Color.black;

private Color m_DescriptionBackground = lightBg;
private Color m_DescriptionForeground = Color.black;

private Color m_PageTurnColor = darkBg;

private Font m_TitleFont = GuiUtil.getFontObject(Font.BOLD, 14);
private Font m_DescFont = GuiUtil.getFontObject(Font.PLAIN, 12);

/**
 * Creates a BannerTitle component with default colors and blank title and description.
 */
public BannerTitle()
{
	setPreferredSize( new Dimension(BANNER_WIDTH, BANNER_HEIGHT) );

	m_Label = new JLabel(" ");
	if ( Prefs.isdefColorSelected )
	{
		m_Label.setBackground(Prefs.getLabelBgColor());
		m_Label.setForeground(Prefs.getLabelFgColor());
	}
	else
	{

		m_Label.setBackground(m_TitleBackground);
		m_Label.setForeground(m_TitleForeground);
	}
	m_Label.setOpaque(true);
	m_Label.setBorder(BorderFactory.createEtchedBorder());

	// Keeps the current font family and size but forces bold.
	Font f = m_Label.getFont();
	m_Label.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

	m_TextArea = new JTextArea();
	GuiUtil.setI18nProp( m_TextArea );
	m_TextArea.setEditable(false);
	m_TextArea.setMinimumSize(new Dimension(0,0));

	if ( Prefs.isdefColorSelected )
	{
		m_TextArea.setForeground(Prefs.getLabelFgColor());
		m_TextArea.setSelectedTextColor(Prefs.getLabelFgColor());
		m_TextArea.setSelectionColor(Prefs.getLabelBgColor());
	}
	else
	{

		m_TextArea.setForeground(m_DescriptionForeground);
		m_TextArea.setSelectedTextColor(m_DescriptionForeground);
		m_TextArea.setSelectionColor(m_DescriptionBackground);
	}
	// Non-opaque text area, viewport and scroll pane let the background from paintComponent,
	// corner included, show through behind the text.
	m_TextArea.setOpaque(false);
	m_TextArea.setFont(m_DescFont);

	// The right inset of TRIANGLE_WIDTH keeps wrapped text out of the column where the corner
	// triangle is drawn.
	m_TextArea.setMargin(new Insets( 3, 1, 5, TRIANGLE_WIDTH ));

	m_TextArea.setLineWrap(true);
	m_TextArea.setWrapStyleWord(true);

	m_TextArea.setText(" ");

	this.scrollPane = new JScrollPane ();
	this.viewport = scrollPane.getViewport ();
	viewport.add (m_TextArea);
	viewport.setOpaque (false);
	scrollPane.setOpaque (false);


	setLayout(new BorderLayout());
	// BorderLayout: the label spans the top and the scroll pane fills the rest.
	add("North", m_Label);
	add("Center", scrollPane);
}

protected void paintComponent(Graphics g)
{
	// Paints in layers: the panel background everywhere, then the description color everywhere
	// except the TRIANGLE_WIDTH by TRIANGLE_HEIGHT lower-right box, then a triangle over that box.
	// For a 300x100 panel with a 20x20 triangle, the triangle has corners (280,100), (280,80) and
	// (300,80), so the half of the box below its diagonal keeps the panel background.
	g.setColor(this.getBackground());
	g.fillRect(0, 0, getSize().width, getSize().height);

	if ( Prefs.isdefColorSelected )
		g.setColor(Prefs.getLabelBgColor());
	else
		g.setColor( m_DescriptionBackground);
	g.fillRect(0, 0, getSize().width - TRIANGLE_WIDTH, getSize().height);
	g.fillRect(getSize().width - TRIANGLE_WIDTH, 0, TRIANGLE_WIDTH, getSize().height - TRIANGLE_HEIGHT);

	if ( Prefs.isdefColorSelected )
		g.setColor(Prefs.getLabelBgColor());
	else
		g.setColor( m_TitleBackground );

	// turned-page triangle in the lower right corner
	Point p1 = new Point( getSize().width - TRIANGLE_WIDTH, getSize().height);
	Point p2 = new Point( getSize().width - TRIANGLE_WIDTH, getSize().height - TRIANGLE_HEIGHT);
	Point p3 = new Point( getSize().width, getSize().height - TRIANGLE_HEIGHT);

	Polygon pg = new Polygon();
	pg.addPoint(p1.x, p1.y);
	pg.addPoint(p2.x, p2.y);
	pg.addPoint(p3.x, p3.y);

	g.fillPolygon(pg);

	// Edge lines in the title color frame the description area; the right line stops where the
	// corner box begins.
	g.drawLine(0, 0, 0, getSize().height - 1);
	g.drawLine(getSize().width - 2, 0, getSize().width - 2, getSize().height - TRIANGLE_HEIGHT);

	// The triangle outline uses black, or the Prefs background when preference colors are on.
	if ( Prefs.isdefColorSelected )
		g.setColor(Prefs.getBgColor());
	else
		g.setColor(Color.black);

	g.drawLine(p1.x, p1.y, p2.x, p2.y);
	g.drawLine(p2.x, p2.y, p3.x, p3.y);
	g.drawLine(p3.x, p3.y, p1.x, p1.y);


}

/**
 * Sets the text that should appear in the Description field.
 * @param text the description text
 */
public void setDescriptionText(String text)
{
	// The accessible description is kept equal to the visible text.
	m_TextArea.setText(text);
	m_TextArea.getAccessibleContext().setAccessibleDescription(text);
}

/**
 * Sets the text that should appear in the Title field.
 * @param text the title text
 */
public void setTitleText(String text)
{
	m_Label.setText(text);
}

/**
 * Sets whether the title label paints its background.
 * @param isOpaque <code>true</code> to make the title label opaque
 */
public void setTitleLabelOpaque( boolean isOpaque )
{
	m_Label.setOpaque(isOpaque);
}

/**
 * Recomputes the color fields from Prefs or the static tints and reapplies them to the text area
 * and label. newFont must be non-null because its name and size are read to build the bold title
 * font.
 */
public void updateLnF( Font newFont)
{
	if ( Prefs.isdefColorSelected )
	{
        m_TitleBackground = Prefs.getLabelBgColor();
        m_TitleForeground = Prefs.getLabelFgColor();
        m_DescriptionBackground = Prefs.getLabelBgColor();
        m_DescriptionForeground = Prefs.getLabelFgColor();
        m_PageTurnColor = Prefs.getBgColor();
	}
	else
	{

		m_TitleBackground = darkBg;
		m_TitleForeground = Color.black;

		m_DescriptionBackground = lightBg;
		m_DescriptionForeground = Color.black;

		m_PageTurnColor = darkBg;
	}

	m_TextArea.setForeground(m_DescriptionForeground);
	m_TextArea.setSelectedTextColor(m_DescriptionForeground);
	m_TextArea.setSelectionColor(m_DescriptionBackground);
	m_TextArea.setBackground(m_DescriptionBackground);
	m_TextArea.validate();

	Font f = newFont;
	m_Label.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
	m_Label.setForeground(m_TitleForeground);
	m_Label.setBackground(m_TitleBackground);




}

}

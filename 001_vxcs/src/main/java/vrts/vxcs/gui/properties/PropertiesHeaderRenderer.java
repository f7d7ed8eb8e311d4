/*
 * Header renderer that shows a column title in bold, centered for the edit and help columns and
 * left-aligned otherwise. Colors come from preferences when selected, else from the constructor.
 * paintComponent adds up to three lines, a separator at tablesepoffset above the bottom, a
 * right-edge grid line and a bottom line, each drawn only when its color is non-null.
 */
package vrts.vxcs.gui.properties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.prefs.Prefs;

public class PropertiesHeaderRenderer extends JLabel implements TableCellRenderer
{
	private Color bgColor = null;
	private Color foreColor = null;
	private Color gridColor = null;
	private Color tablesepColor = null;
    private Color m_bottomColor = null;
	private int tablesepoffset = 0;

	public PropertiesHeaderRenderer (Color bgColor, Color foreColor, Color gridColor)
	{
	    // Leaves the separator color null, so this form draws no separator line.
	    this(bgColor, foreColor, gridColor, null);
	} // constructor

    public PropertiesHeaderRenderer (Color bgColor, Color foreColor, Color gridColor, Color tablesepColor)
    {
        this.bgColor = bgColor;
        this.foreColor = foreColor;
        this.gridColor = gridColor;
        this.tablesepColor = tablesepColor;
        setOpaque(true);
        Font font = getFont();
        // The bold font is derived from the label's default font, keeping its name and size.
        setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
    } // constructor

	public Component getTableCellRendererComponent
		(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{


		TableColumnModel cm = table.getColumnModel();

		// Decide on alignment
		String columnIdentifier = (String) ((cm.getColumn(column)).getIdentifier());

		// The identifier is cast to String above, so column identifiers must be Strings.
		if (columnIdentifier.equals(PropertiesTable.EDIT))
		{
			setHorizontalAlignment (SwingConstants.CENTER);
		} // if
		else if (columnIdentifier.equals(PropertiesTable.HELP))
		{
			setHorizontalAlignment (SwingConstants.CENTER);
		} // else
		else
		{
			setHorizontalAlignment (SwingConstants.LEFT);
		} // else

		if (Prefs.isdefColorSelected)
		{
			setBackground(Prefs.getLabelBgColor());
			setForeground(Prefs.getLabelFgColor());
		} // if
		else {
			setBackground (bgColor);
			setForeground (foreColor);
		} // else

		// A leading space keeps the title off the left edge.
		setText (" " + (String) value);
		return this;
	} // table cell renderer

	public void setBgColor (Color nBgColor)
	{
		  bgColor = nBgColor;
	} // setBgColor

	public void setFgColor (Color nFgColor)
	{
		  foreColor = nFgColor;
	} // setFgColor

	public void setGridColor (Color nGridColor)
	{
		  gridColor = nGridColor;
	} // setGridColor

    public void setPaintBottom (Color nPaintBottom)
    {
          m_bottomColor = nPaintBottom;
    } // setPaintBottom

    public void setTableSepOffset (int off)
    {
          tablesepoffset = off;
    } // setTableSepOffset

	public void paintComponent (Graphics g)
	{
		super.paintComponent (g);
		int w = this.getWidth();
		int h = this.getHeight();
        if (tablesepColor != null)
        {
            if (Prefs.isdefColorSelected)
            {
                g.setColor(Prefs.getLabelFgColor());
            } // if
            else
            {
                g.setColor (tablesepColor);
            } // else
            // Example: an offset of EXTRA_HEADER_HEIGHT + 5, as GrpPropertiesPage sets, draws the
            // separator that many pixels above the bottom edge.
            g.drawLine (0, h-tablesepoffset, w-1, h-tablesepoffset);

        } // if
        // Under preference colors the grid line uses the general background color rather than the
        // label foreground.
        if (gridColor != null)
        {
            if (Prefs.isdefColorSelected)
            {
                g.setColor(Prefs.getBgColor());
            } // if
            else
            {
                g.setColor (gridColor);
            } // else
            g.drawLine (w-1, 0, w-1, h-1);
        } // if
        // m_bottomColor is null until setPaintBottom is called, so the bottom line is off by
        // default.
        if (m_bottomColor != null)
        {
            if (Prefs.isdefColorSelected)
            {
                g.setColor(Prefs.getLabelFgColor());
            } // if
            else
            {
                g.setColor (m_bottomColor);
            } // else
            g.drawLine (0, h-1, w-1, h-1);
        } // if
	} // end paint Component

    /**
     * Only the background and grid colors follow the new panel background; the foreground and
     * separator colors keep their values.
     */
    public void updateColorForBackground() {
        JPanel p = new JPanel();
        bgColor = p.getBackground();
        gridColor = p.getBackground();
    }

} // end PropertiesHeaderRenderer class

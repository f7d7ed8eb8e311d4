/*
 * Draws the top-left corner cell of a summary table. It shows two bold labels, systems with a
 * right arrow and groups with a down arrow, split by a horizontal separator line. The same panel
 * is returned for every request, so getTableCellRendererComponent only refreshes colours, and
 * paint then draws a one-pixel frame over the children. When Prefs.isdefColorSelected is set,
 * colours come from the preference palette; otherwise they come from the colours given to the
 * constructor or the package setters. showOnlySystems rebuilds the layout so that only the systems
 * label remains.
 */
package vrts.vxcs.gui.summary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;

public class CornerCellRenderer extends JPanel implements TableCellRenderer {
    /**
     * These are the fallback colours used when the preference palette is off; sepColor has no
     * setter and stays as constructed.
     */
    private Color                 bgColor;
    private Color                 foreColor;
    private Color                 gridColor;
    private Color                 sepColor;
    private JLabel                upperLabel;
    private JLabel                lowerLabel;
    private JPanel                sepPanel;
    
    public CornerCellRenderer(Color bgCol, Color foreCol, Color gridCol, Color sepCol) {
        bgColor = bgCol;                
        foreColor = foreCol;
        gridColor = gridCol;
        sepColor = sepCol;
                
        upperLabel = new JLabel();
        lowerLabel = new JLabel();
        upperLabel.setHorizontalAlignment(SwingConstants.CENTER);
        upperLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        lowerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lowerLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        // Text sits before its arrow icon, and the upper label is pinned to its bottom while the
        // lower one is pinned to its top, so both labels close in on the separator between them.
        upperLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        lowerLabel.setVerticalAlignment(SwingConstants.TOP);
        upperLabel.setIcon(IconTable.getIconTable().getImageIcon("arrow-rt"));
        lowerLabel.setIcon(IconTable.getIconTable().getImageIcon("arrow-dn"));
        upperLabel.setText(GuiUtil.getLocalString("clusterview.cornercell.systems"));
        lowerLabel.setText(GuiUtil.getLocalString("clusterview.cornercell.groups"));
        
        // The separator paints only a line across its vertical middle, stopping two pixels short
        // of its right edge, in the label foreground preference or sepColor.
        sepPanel = new JPanel() {
            public void paint(Graphics g) {
                if (Prefs.isdefColorSelected)
                    g.setColor(Prefs.getLabelFgColor());
                else
                    g.setColor(sepColor);
                g.drawLine(0, getHeight()/2, getWidth()-2, getHeight()/2);
            }
        };
                
        setOpaque(true);
        // updateFont is public and can be called again later; each call replaces both label fonts.
        updateFont(Prefs.getLabelFont());
        setLayout(new BorderLayout());
        add("North", upperLabel);
        add("Center", sepPanel);
        add("South", lowerLabel);
    }
    // Begin methods of table cell render
    public Component getTableCellRendererComponent(JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row,
                                                    int column) {
        // A null value returns at once and keeps the colours from the previous call; any other
        // value is ignored, because the label text is fixed at construction.
        if (null == value)
            return this;
        setColors();
        
        return this;
    }
    // End methods of table cell render
    // Begin user defined methods
    void setBgColor(Color bg) {
        // The setters only store a colour: background and foreground take effect at the next
        // getTableCellRendererComponent call, and the grid colour at the next paint.
        bgColor = bg;
    }
    void setFgColor(Color fg) {
        foreColor = fg;
    }
    
    void setGridColor(Color gc) {
        gridColor = gc;
    }

    public void updateFont(Font font) {
        // Only family and size are kept and the style is forced to bold, so a 12-point plain font
        // becomes a 12-point bold font on both labels.
        upperLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        lowerLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
    }
    public void paint(Graphics g) {
        // The frame is drawn after super.paint so it lies on top of the labels; w-1 and h-1 keep
        // it inside the bounds, e.g. an 80x40 cell gets a rectangle from (0,0) to (79,39).
        super.paint(g);
        int w = getWidth();
        int h = getHeight();
        if (Prefs.isdefColorSelected)
            g.setColor(Prefs.getLabelFgColor());
        else
            g.setColor(gridColor);        
        g.drawRect(0, 0, w-1, h-1);           
    }  
    public void showOnlySystems(){
	// Drops the separator and the lower label, then re-adds the upper label vertically centred in
	// a fresh BorderLayout; nothing in this class restores the two-label layout.
	removeAll();
   	upperLabel.setVerticalAlignment(SwingConstants.CENTER);
    	setLayout(new BorderLayout());
    	add("Center", upperLabel);
    }
  
    private void setColors() {
        // The panel and both labels always get the same pair, so the labels match the panel under
        // either palette.
        if (Prefs.isdefColorSelected) {
            setBackground(Prefs.getBgColor());
            setForeground(Prefs.getFgColor());
            upperLabel.setBackground(Prefs.getBgColor());
            upperLabel.setForeground(Prefs.getFgColor());
            lowerLabel.setBackground(Prefs.getBgColor());
            lowerLabel.setForeground(Prefs.getFgColor());
        }
        else {
            setBackground(bgColor);
            setForeground(foreColor);
            upperLabel.setBackground(bgColor);
            upperLabel.setForeground(foreColor);
            lowerLabel.setBackground(bgColor);
            lowerLabel.setForeground(foreColor);
        }
    }
    // End user defined methods
}

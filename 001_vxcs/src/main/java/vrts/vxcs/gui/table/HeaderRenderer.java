/*
 * Renders each table header cell as a bold, opaque label with a one-space left pad, then draws
 * optional lines over it: a two-pixel separator along the bottom, a one-pixel divider on the right
 * edge, and a one-pixel bottom line. When the Prefs default-colour flag is set, Prefs colours
 * replace the stored ones for both the fill and the lines. Colours changed through the setters
 * take effect the next time a cell is rendered or painted.
 */
package vrts.vxcs.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;

/**
 * A cell renderer that paints the table header's background and foregrounds in
 * the specified colors.
 *
 */
public class HeaderRenderer extends JLabel implements TableCellRenderer 
{    
    
    //-------------------------------------------------------------------------
    // model state
    //-------------------------------------------------------------------------

    private Color bgColor;
    private Color foreColor;    
    private Color gridColor;
    private Color tablesepColor;

    //-------------------------------------------------------------------------
    // public constructors and field editors
    //-------------------------------------------------------------------------

    public HeaderRenderer(Color bgColor, Color fgColor, Color gridColor) {
        // A null separator colour means paintComponent draws no two-pixel bottom separator.
        this(bgColor, fgColor, gridColor, null);
    }

    public HeaderRenderer(Color bgColor, Color fgColor, Color gridColor, Color tablesepColor) {        
        super();
        this.bgColor = bgColor;
        this.foreColor = fgColor;
        this.gridColor = gridColor;
        this.tablesepColor = tablesepColor;
        // A JLabel is not opaque by default, and without this the background colour set per cell
        // would not be filled.
        setOpaque(true);

        // turn bold
        Font f = getFont();
        // Only the style changes; name and size come from the label's current font.
        setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
    }

    //-------------------------------------------------------------------------
    // TableCellRenderer interface methods
    //-------------------------------------------------------------------------

    public Component getTableCellRendererComponent(
        JTable table,    
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column) 
    {
        if ( vrts.vxcs.gui.prefs.Prefs.isdefColorSelected  == true ) {
                  setBackground( vrts.vxcs.gui.prefs.Prefs.getLabelBgColor() );   
                setForeground( vrts.vxcs.gui.prefs.Prefs.getLabelFgColor() );   
        } else {    
            setBackground(bgColor);
            setForeground(foreColor);
        }    
        // The value must be a String or null; null shows as " null", and any other type throws
        // ClassCastException.
        setText(" " + (String)value);
        return this;
    }

    //-------------------------------------------------------------------------
    // public instance methods
    //-------------------------------------------------------------------------

    public void setBgColor(Color color) { 
        bgColor = color;
    }

    public void setFgColor(Color color) {
        foreColor = color;
    }

    public void setGridColor(Color color) {
        gridColor = color;
    }

    /**
     * Set through setPaintBottom; null, the default, skips the one-pixel bottom line.
     */
    private Color m_bottomColor = null;

    public void setPaintBottom(Color color) {
        m_bottomColor = color;
    }


    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth();
        int h = getHeight();

        // 2-px separator at the bottom
        if (tablesepColor != null) { 
            if( vrts.vxcs.gui.prefs.Prefs.isdefColorSelected )   
                g.setColor( vrts.vxcs.gui.prefs.Prefs.getLabelFgColor() );                 
            else
                g.setColor(tablesepColor);                
            // Lines at y = h - 1 and h - 2 cover the bottom two pixel rows; a 20-pixel-high header
            // gets rows 19 and 18.
            g.drawLine(0, h - 1, w - 1, h - 1);
            g.drawLine(0, h - 2, w - 1, h - 2);
        }

        if (gridColor != null) {                    
            if( vrts.vxcs.gui.prefs.Prefs.isdefColorSelected )            
                g.setColor( vrts.vxcs.gui.prefs.Prefs.getLabelFgColor() );                     
            else
                g.setColor(gridColor);                                   
            // A vertical line at x = w - 1 marks the boundary with the next header cell.
            g.drawLine(w - 1, 0, w - 1, h - 1);
        }                

        if (m_bottomColor != null) {   
            if( vrts.vxcs.gui.prefs.Prefs.isdefColorSelected )           
                 g.setColor( vrts.vxcs.gui.prefs.Prefs.getFgColor() );   
             else
                    g.setColor(m_bottomColor);                   
            
            // Drawn last, this line overwrites the lower separator row when both colours are set,
            // and under Prefs it uses the general foreground colour rather than the label
            // foreground.
            g.drawLine(0, h - 1, w - 1, h - 1);
        }                
    }                       
}

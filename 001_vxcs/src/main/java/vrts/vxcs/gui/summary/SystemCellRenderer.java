/*
 * Draws a system header cell: the system's icon from IconChangeListener, with its name shortened
 * by a trailing ellipsis to fit the column. Values that are not ThorObject are shown as plain
 * text. The render call records whether the cell is in the last column. paint then draws dark top
 * and bottom lines and a right edge that is dark for the last column and light for the others.
 * Colours follow Prefs.isdefColorSelected and otherwise use the constructor or setter colours.
 */
package vrts.vxcs.gui.summary;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.IconChangeListener;
import vrts.vxcs.gui.widgets.ImageTextPanel;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.system.CSystem;

public class SystemCellRenderer extends ImageTextPanel
    implements TableCellRenderer {
    private Color bgColor;
    private Color textColor;
    private Color gridColor;
    private Color darkGridColor;
    /**
     * This flag is set on each non-null render call and read by the next paint.
     */
    private boolean m_b_paint_end = false;
    
    public SystemCellRenderer(Color bg, Color fore,
                        Color g, Color d) {
        bgColor = bg;                
        textColor = fore;
        gridColor = g;
        darkGridColor = d;
        setOpaque(true);
        setPanelAlignment(ImageTextPanel.PANEL_CENTER);
        setImageAlignment(ImageTextPanel.IMAGE_TOP);
        setGap(2);
        setFont(getFont());
    }
    // Begin methods of table cell render
    public Component getTableCellRendererComponent(JTable table,
                                                Object value,
                                                boolean isSelected,
                                                boolean hasFocus,
                                                int row,
                                                int column) {
        // A null value keeps the previous cell's colours, image, text and end-column flag.
        if (null == value) {
            return this;
        }
        setColors();
       
        /* image and text in one label */
        if (value instanceof ThorObject) {
            // Any ThorObject placed in this renderer is cast to CSystem, so only systems may
            // appear here.
            CSystem obj = (CSystem) value;
            
            ImageIcon icn = new ImageIcon(IconChangeListener.getIconforSystem(obj));
            
            String txt = obj.name();
            TableColumn tcol = table.getColumnModel().getColumn(
                        column);
            // The width is read on every call, so resizing a column re-truncates its name on the
            // next repaint.
            int width = tcol.getWidth();
            txt = createTextToDisplay(txt, width);
            setImageAndText(icn, txt);
        } else {
            setImageAndText(null, value.toString());
        }
        // For example, with 4 columns only column 3 sets the flag.
        int colCount = table.getColumnCount();
        if (column == colCount - 1)
            m_b_paint_end = true;
        else
            m_b_paint_end = false;
        
 
        return this;
    }
    // End methods of table cell render
    
    // Begin user defined methods
  
    public void paint(Graphics g) {
	super.paint(g);
        int w = getWidth();
        int h = getHeight();
        if (Prefs.isdefColorSelected)
        	g.setColor(Prefs.getLabelFgColor());
        else
        	g.setColor(darkGridColor);         
        // Top and bottom lines are dark in every cell; no left edge is drawn here.
        g.drawLine(0, h-1, w-1, h-1);  
        g.drawLine(0, 0, w-1, 0); 
        if (m_b_paint_end) {
        	g.drawLine(w-1, 0, w-1, h-1);
        }
        else {
        	if (Prefs.isdefColorSelected)
        		g.setColor(Prefs.getLabelFgColor());
        	else
        		g.setColor(gridColor);
        	
        	g.drawLine(w-1, 0, w-1, h-1);
        }
        
    }   
    
    private String createTextToDisplay(String text, int tabWidth) {
        String rString = new String(text);
        StringBuffer buff = new StringBuffer();
        FontMetrics fm = getFontMetrics(getFont());
        int w = fm.stringWidth(text);
        // width left for the text inside the cell
        int width = tabWidth;

        // The usable width is the column width minus 7 pixels, with no icon width taken off; for
        // example, a 100-pixel column leaves 93 pixels.
        width -= 5;
        width = width - 2;
        // Names that are too wide become a prefix plus "...", built one character at a time before
        // the ellipsis while the buffer plus the next character stays under the limit. With
        // 7-pixel characters and a 9-pixel ellipsis against 93 pixels, that gives 11 characters,
        // 86 pixels wide.
        if (w > width) {
            buff.append("...");
            w = fm.stringWidth(buff.toString());
            int i = 0;
            char tmp = text.charAt(i);
            String t = new Character(tmp).toString();
            w = w + fm.stringWidth(t);
            while (w < width) {
                buff.insert(i++, t);
                w = fm.stringWidth(buff.toString());
                tmp = text.charAt(i);
                t = new Character(tmp).toString();
                w = w + fm.stringWidth(t);
            }
            rString = buff.toString();
            
        }
        
        return rString;
    }
    
    /**
     * The setters only store the colour; darkGridColor has no setter and stays as constructed.
     */
    void setBgColor(Color bg) {
        bgColor = bg;
    }
    void setTextColor(Color fg) {
        textColor = fg;
    }
    void setGridColor(Color gc) {
        gridColor = gc;
    }
    private void setColors() {
        if (Prefs.isdefColorSelected) {
            setBackgroundColor(Prefs.getBgColor());
            setForegroundColor(Prefs.getFgColor());
        }
        else {
            setBackgroundColor(bgColor);
            setForegroundColor(textColor);
        }
    }
    // End user defined methods
}

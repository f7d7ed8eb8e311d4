/*
 * Draws a group-name cell as an icon followed by the name, cut down with a trailing ellipsis when
 * it would not fit the column. For ThorObject values the icon comes from IconChangeListener: a
 * group icon for group records and an open-folder icon for every other type. Other values are
 * shown as plain text with no image. getTableCellRendererComponent also records whether the cell
 * sits in the table's last row, and paint reads that flag to choose a dark or light bottom line
 * before drawing dark left and right edges.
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
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.ImageTextPanel;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.group.Group;

public class GroupCellRenderer extends ImageTextPanel
    implements TableCellRenderer {
    public static String GROUP = "groupO";
    public static String FOLDER = "folderO";
      

    private Color                               bgColor;
    private Color                               textColor;
    private Color                               lt_gridColor;
    private Color                               dk_gridColor;
    /**
     * This flag is set by each non-null getTableCellRendererComponent call and read by the paint
     * that follows, so it always describes the cell configured most recently.
     */
    private boolean                             m_b_paint_end = false;

    
    public GroupCellRenderer(Color bg, Color fore,
                        Color gl, Color gd) {
        bgColor = bg;                
        textColor = fore;
        lt_gridColor = gl;
        dk_gridColor = gd;
        setOpaque(true);
        // The panel is left-aligned with the image left of the text and a 2-pixel gap between
        // them.
        setPanelAlignment(ImageTextPanel.PANEL_LEFT);
        setImageAlignment(ImageTextPanel.IMAGE_LEFT);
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
        // A null value leaves the previous cell's colours, image, text and end-row flag in place.
        if (null == value) {
            return this;
        }
        setColors();
        
        /* image and text in one label */
        if (value instanceof ThorObject) {
            ThorObject obj = (ThorObject) value;
            String txt = obj.name();
            // The column width is measured on every call, so a resized column is re-truncated on
            // its next repaint.
            TableColumn tcol = table.getColumnModel().getColumn(
                        column);
            int width = tcol.getWidth();
            txt = createTextToDisplay(txt, width);
            setImageAndText(getThorIcon(obj), txt);
        } else {
            setImageAndText(null, value.toString());
        }
        int rwCount = table.getRowCount();
        // For example, in a 5-row table only row 4 sets the flag, so only the bottom cell gets the
        // dark closing line.
        if (row == rwCount - 1)
            m_b_paint_end = true;
        else
            m_b_paint_end = false;
            
        return this;
    }
    // End methods of table cell render
    
    public ImageIcon getThorIcon(ThorObject obj) {
        ImageIcon icn = null;
        IconTable.getIconTable();
        int trec = obj.thorTypeIndex();
        obj.getConsolidatedState();
        // Only INDX_GROUP records are cast to Group; every other type index falls through to the
        // open-folder image.
        switch (trec) {
            
            case ThorObject.INDX_GROUP: // group record
                icn = new ImageIcon(IconChangeListener.getIconforGroup((Group) obj));
                break;
    
            default:
                icn = new ImageIcon(IconChangeListener.getIconforOpenFolder());
                break;
                
            }
            return icn;
    }
    
    public void paint(Graphics g) {
		super.paint(g);
        int w = getWidth();
        int h = getHeight();
        // The bottom line is dark on the last row and light elsewhere; under the preference
        // palette every line uses the label foreground colour, so the two look the same.
        if (m_b_paint_end) {
	                if (Prefs.isdefColorSelected)
	                	g.setColor(Prefs.getLabelFgColor());
	                else
	                	g.setColor(dk_gridColor);         
            g.drawLine(0, h-1, w-1, h-1);
            
        }
        else {
	        	if (Prefs.isdefColorSelected)
	        		g.setColor(Prefs.getLabelFgColor()); 
	        	else
	        		g.setColor(lt_gridColor);  
	     	g.drawLine(0, h-1, w-1, h-1);
         }
	     if (Prefs.isdefColorSelected)
	        		g.setColor(Prefs.getLabelFgColor()); 
	        else
	        		g.setColor(dk_gridColor);            
        // Both edges are dark; the right edge runs down to h, and the left edge stops at h-1.
        g.drawLine(w-1, 0, w-1, h); 
        g.drawLine(0, 0, 0, h-1);  
         
           
    }  // paint
    
    // Begin user defined methods
    private String createTextToDisplay(String text, int tabWidth) {
        String rString = new String(text);
        StringBuffer buff = new StringBuffer();
        FontMetrics fm = getFontMetrics(getFont());
        // Text that already fits is returned unchanged as a copy.
        int w = fm.stringWidth(text);
        // width left for the text beside the icon
        int width = tabWidth;
        // The usable width is the column width minus the "iconsize" preference minus 9 pixels of
        // padding; for example, a 120-pixel column with iconsize 16 leaves 95 pixels.
        width -= Prefs.getPrefs().getPrefsAsInt("iconsize");
        width -= 5;
        width = width - 4;
        // The result is a prefix of the name followed by "...". Characters are inserted one at a
        // time just before the ellipsis while the current buffer plus the next character measures
        // under the limit. With 7-pixel characters, a 9-pixel ellipsis and a 95-pixel limit, the
        // test 16+7k < 95 passes for k = 0 to 11, so the result is 12 characters plus the
        // ellipsis, 93 pixels wide.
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
     * Background and text colours apply from the next render call; the two grid colours apply from
     * the next paint.
     */
    void setBgColor(Color bg) {
        bgColor = bg;
    }
    
    void setTextColor(Color fg) {
        textColor = fg;
    }
    
    void setLightGridColor(Color gc) {
        lt_gridColor = gc; 
    }

    void setDarkGridColor(Color gc) {
        dk_gridColor = gc;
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

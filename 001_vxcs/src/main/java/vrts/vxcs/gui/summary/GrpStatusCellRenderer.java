/*
 * Draws one cell of the group-by-system status grid. The row value is a group and the column name
 * is used as a system name; the cell shows a state icon above the state text for that group on
 * that system. getRelevantIcon builds an IconTable key from GROUP, SEPARATOR and a state word,
 * while the text comes from PrimeUtil.stateStringForInt. The render call records whether the cell
 * is in the last row or column, and paint uses those flags to redraw the closing bottom or right
 * line in the dark grid colour.
 */
package vrts.vxcs.gui.summary;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.ImageTextPanel;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.util.PrimeUtil;

public class GrpStatusCellRenderer extends ImageTextPanel
    implements TableCellRenderer {
    /**
     * These are the parts of the icon keys; for example, GROUP + SEPARATOR + "online" gives
     * "grp_online".
     */
    public static String GROUP = "grp";
    public static String SEPARATOR = "_";

    private Color bgColor;
    private Color textColor;
    private Color gridColor;
    private Color dkGridColor;
    /**
     * Both flags are set on every non-null render call and read by the paint that follows it.
     */
    private boolean m_b_paint_endRow = false;
    private boolean m_b_paint_endCol = false;
    
    public GrpStatusCellRenderer(Color bg, Color fore,
                        Color gr, Color darkGr) {
        bgColor = bg;                
        textColor = fore;
        gridColor = gr;
        dkGridColor = darkGr;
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
        if (null == value) {
            return this;
        }
        setColors();
        String colName ="";
        int d_state = -1;
        // The header text of the column is the system name passed to both stateBySystem and
        // getRelevantIcon.
        colName = table.getColumnName(column);
        int rwCount = table.getRowCount();
        if (value instanceof ThorObject) {
            // Any ThorObject placed in this column is cast to Group, so only groups may appear
            // here.
            Group obj = (Group) value;
            ImageIcon icn = getRelevantIcon(obj, colName);
            String txt = "";
            d_state = obj.stateBySystem(colName);
            txt = PrimeUtil.stateStringForInt(d_state);
            setImageAndText(icn, txt);
        } else {
            // A value that is not a ThorObject renders with no image and empty text, but the end
            // flags below are still updated.
            setImageAndText(null, "");
        }
        if (row == rwCount - 1)
            m_b_paint_endRow = true;
        else
            m_b_paint_endRow = false;
        int colCount = table.getColumnCount();
        if (column == colCount - 1)
            m_b_paint_endCol = true;
        else
            m_b_paint_endCol = false;
        
        return this;
    }
    // End methods of table cell render
    
   // draw the bottom and right borders 
   public void paint(Graphics g) {
		super.paint(g);
        int w = getWidth();
        int h = getHeight();
                   
         if (Prefs.isdefColorSelected)
        		g.setColor(Prefs.getLabelFgColor()); 
         else
        		g.setColor(gridColor); 
         // Every cell first draws its bottom and right lines in the light grid colour, so
         // neighbouring cells meet on one line.
         g.drawLine(0, h-1, w-1, h-1);
         g.drawLine(w-1, 0, w-1, h-1);
        
         if (Prefs.isdefColorSelected)
         	g.setColor(Prefs.getLabelFgColor()); 
         else
        		g.setColor(dkGridColor);  
       
        // The closing lines are drawn over in the dark colour; in a 3-row, 4-column grid, the cell
        // at row 2, column 3 gets both.
        if (m_b_paint_endRow) {        
            g.drawLine(0, h-1, w-1, h-1);
        }
        if (m_b_paint_endCol) {
            g.drawLine(w-1, 0, w-1, h-1);
        }
    }
    
    // Begin user defined methods
    public ImageIcon getRelevantIcon(Group grp, String sysName) {
        String thor_key = GROUP;
        int state = -1;
        ImageIcon icn = null;
        IconTable iconT_a = IconTable.getIconTable();
        
        // If the group does not contain the system, the key stays plain GROUP, the base group icon
        // key.
        if (grp.containsSystem(sysName)) {
            state = grp.stateBySystem(sysName);
            switch (state) {
                case ThorObject.STATE_OFFLINE: {
                    thor_key = thor_key + SEPARATOR + "offline";
                    break;
                }
                case ThorObject.STATE_FAULTED:
                // FAULTING shares the faulted icon, and PARTIAL_FAULTED below shares the partial
                // icon.
                case ThorObject.STATE_FAULTING: {
                    thor_key = thor_key + SEPARATOR + "faulted";
                    break;
                }
                case ThorObject.STATE_ONLINE: {
                    thor_key = thor_key + SEPARATOR + "online";
                    break;
                }
                case ThorObject.STATE_PARTIAL:
                case ThorObject.STATE_PARTIAL_FAULTED: {
                    thor_key = thor_key + SEPARATOR + "partial";
                    break;
                }

                // Any other state clears the key before the lookup.
                default: {
                    thor_key = "";
                    break;
                }

            }
        }
        icn = iconT_a.getImageIcon(thor_key);
        
        return icn;
    }
    /**
     * The setters only store the colour for the next render or paint; dkGridColor has no setter
     * and stays as constructed.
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

/*
 * Renders table cells as a label whose background follows one of two patterns chosen by
 * constructor: alternating dark and light by row, or a single colour with an optional one-pixel
 * grid line at the bottom. Subclasses supply displayValue to put the cell's content into the
 * label. getTableCellRendererComponent records whether the grid line is wanted and paint reads
 * that flag, so the two share per-cell state.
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

public abstract class MultiLineCellRenderer extends JLabel implements TableCellRenderer {
    
    private Color m_darkbgColor;
    private Color m_lightbgColor;
    private Color m_bgColor;
    
    private Color m_gridColor;
    
    /**
     * Exactly one of these is true: the two-colour constructor sets the alternating pattern, the
     * single-colour one the grid pattern.
     */
    private boolean m_alternetColorPattern;
    private boolean m_gridPattern;
    
    private boolean m_isBold = false;
    
    /**
     * Stays false under the alternating pattern, so paint draws no line there.
     */
    private boolean m_drawGrid;
    
    public MultiLineCellRenderer(Color darkbg, Color lightbg) {
        m_drawGrid = false;
        m_darkbgColor = darkbg;
        m_lightbgColor = lightbg;
        m_alternetColorPattern = true;
        m_gridPattern = false;
        setOpaque(true);
    }
    
    public MultiLineCellRenderer(Color bg) {
        m_drawGrid = false;
        m_bgColor = bg;
        // The grid line starts in the background colour, so it does not show until setGridColor
        // changes it.
        m_gridColor = bg;
        m_alternetColorPattern = false;
        m_gridPattern = true;
        setOpaque(true);
    }
    
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if ( null == value) {
            // A null value returns the label unchanged, still showing the text and colours of the
            // last cell rendered.
            return this;
        }
        
        if (m_alternetColorPattern) {            
            if ( vrts.vxcs.gui.prefs.Prefs.isdefColorSelected ) {
                setBackground(vrts.vxcs.gui.prefs.Prefs.getLabelBgColor());
            } else {
                // Unlike ColorCellRenderer, an even count here gets the dark colour; the model
                // must be a MultiLineTableModel or the cast throws.
                int rowNum = ((MultiLineTableModel)table.getModel()).getVirtualRowCount(row);
                if(0 == (rowNum % 2)) { 
                    setBackground(m_darkbgColor);
                } else {
                    setBackground(m_lightbgColor);
                }
            }
        }
        else if (m_gridPattern) {
            if ( vrts.vxcs.gui.prefs.Prefs.isdefColorSelected ) {
                setBackground(vrts.vxcs.gui.prefs.Prefs.getLabelBgColor());
            } else {
                setBackground(m_bgColor);
            }
            m_drawGrid = ( (MultiLineTableModel)table.getModel()).drawGrid(row);
        }
        
        displayValue(value);
        return this;
    }
    
    public abstract void displayValue(Object value);
    
    public void paint(Graphics g)
    {   
        super.paint(g);
        
        if ( m_drawGrid ) {
            int w = getWidth();
            int h = getHeight();
            
            if( vrts.vxcs.gui.prefs.Prefs.isdefColorSelected  == true ) {
                g.setColor( vrts.vxcs.gui.prefs.Prefs.getLabelFgColor() );
            }
            else {
                g.setColor(m_gridColor);
            }
            g.drawLine(0, h - 1, w - 1, h - 1);
        }
    }
    
    public void setGridColor(Color color) {
        m_gridColor = color;
    }
    
    public void setBgColor(Color color) {
        m_bgColor = color;
    }
    
    public Color getBgColor() {
        return m_bgColor;
    }
    
    public void setDarkbgColor(Color color) {
        m_darkbgColor = color;
    }
    
    public void setLightbgColor(Color color) {
        m_lightbgColor = color;
    }
    
    public void setFontToBold() {
        Font f = getFont();
        setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        // The flag lets updateFont keep the bold style when a new base font is applied.
        m_isBold = true;
    }
    
    public void updateFont(Font f) {
        if (m_isBold) {
            setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        } else {
            setFont(f);
        }
    }
}

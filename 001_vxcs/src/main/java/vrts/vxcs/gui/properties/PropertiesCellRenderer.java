/*
 * Renders property table cells with one reused opaque label. Each call picks the background, then
 * either shows the edit or help icon centered, or shows the value as left-aligned text with an
 * optional dot icon; paintComponent then draws a thin underline unless it is switched off.
 */
package vrts.vxcs.gui.properties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.table.MultiLineTableModel;
import vrts.vxcs.gui.util.IconTable;

public class PropertiesCellRenderer extends JLabel implements TableCellRenderer {

    private Color darkbgColor = null;
    private Color lightbgColor = null;
    private boolean m_showbullate = false;
    /**
     * m_showbullate adds the dot icon to text cells; m_ShowUnderLine controls the line in
     * paintComponent.
     */
    private boolean m_ShowUnderLine = true;

    public PropertiesCellRenderer(Color darkbgColor, Color lightbgColor) {
        this(darkbgColor, lightbgColor, false);
    }

    public PropertiesCellRenderer(
            Color darkbgColor,
            Color lightbgColor,
            boolean showbullate) {
        this.darkbgColor = darkbgColor;
        this.lightbgColor = lightbgColor;
        this.m_showbullate = showbullate;

        // A JLabel is transparent by default, so without this the chosen background would not be
        // painted.
        setOpaque(true);
        setVerticalAlignment(SwingConstants.TOP);
    }

    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

        // Preference colors, when selected, override the stripes; otherwise an even virtual row
        // count gives the dark color and an odd one the light, e.g. 0 dark, 1 light, 2 dark. The
        // table's model must be a MultiLineTableModel.
        if (Prefs.isdefColorSelected)
            setBackground(Prefs.getLabelBgColor());

        else if (0 == ((MultiLineTableModel) table.getModel()).getVirtualRowCount(row) % 2) {
            setBackground(darkbgColor);
        } // if
        else {
            setBackground(lightbgColor);
        } // else

        // For a null value only the background is updated before returning.
        if (null == value) {
            return this;
        } // if
        TableColumnModel cm = table.getColumnModel();
        // Set the image if the column identifier is "edit".
        if (cm
                .getColumn(column)
                .getIdentifier()
                .equals(PropertiesTable.EDIT)) {
            setHorizontalAlignment(SwingConstants.CENTER);
            // In the edit column the value must be a String; only "edit" shows the icon, anything
            // else leaves the cell blank.
            if (((String) (value)).equals("edit")) {
                setIcon(IconTable.getIconTable().getImageIcon("propedit"));
            }
            else {
                setIcon(null);
            }
            setText("");
        } // if
        else if (cm
                .getColumn(column)
                .getIdentifier()
                .equals(
                PropertiesTable.HELP)) {
            // Set the image.
            setHorizontalAlignment(SwingConstants.CENTER);
            setIcon(IconTable.getIconTable().getImageIcon("prophelp"));
            setText("");
        } // else
        else {
            // set cell text.
            setHorizontalAlignment(SwingConstants.LEFT);
            if (m_showbullate) {
                setIcon(IconTable.getIconTable().getImageIcon("dot"));
            }
            else {
                setIcon(null);
            }
            // A leading space keeps the text off the cell's left edge.
            setText(" " + (String) value);
        } // else
        return this;
    } // table cell renderer

    void setDarkbgColor(Color nColor) {
        darkbgColor = nColor;
    } // setDarkbgColor

    void setLightbgColor(Color nColor) {
        lightbgColor = nColor;
    } // setLightbgColor

    void setShowUnderLine(boolean flag) {
        m_ShowUnderLine = flag;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (m_ShowUnderLine) {

            if (Prefs.isdefColorSelected) {
                g.setColor(Prefs.getLabelFgColor());
            } // if
            else {
                g.setColor(Color.white);
            } // else

            // The line runs the full width, 5 pixels above the bottom, in the label foreground
            // color under preference colors and white otherwise.
            g.drawLine(
                    0,
                    (int) getSize().getHeight() - 5,
                    (int) getSize().getWidth(),
                    (int) getSize().getHeight() - 5);
        } // end if
    } // end paint Component

    /**
     * Both stripe colors become the current panel background, so rows stop alternating after a
     * look-and-feel change.
     */
    public void updateColorForBackground() {
        JPanel p = new JPanel();
        darkbgColor = p.getBackground();
        lightbgColor = p.getBackground();
    }

} // end PropertiesCellRenderer class

/*
 * Renders a cell whose value is an array of strings, drawing each string as a block of lines split
 * on newlines and placing the blocks side by side. The renderer stores the value in
 * getTableCellRendererComponent and does all drawing itself in paintComponent, after which it
 * draws an underline. Backgrounds follow the same preference-or-stripe rule as
 * PropertiesCellRenderer.
 */
package vrts.vxcs.gui.properties;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.table.MultiLineTableModel;

public class PropertiesCellTableRenderer extends JLabel implements TableCellRenderer {

    private Color darkbgColor = null;
    private Color lightbgColor = null;
    private Object m_obj;
    private int m_rowht;

    public PropertiesCellTableRenderer(Color darkbgColor, Color lightbgColor) {
        this.darkbgColor = darkbgColor;
        this.lightbgColor = lightbgColor;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(
            JTable table,
            Object obj,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        if (Prefs.isdefColorSelected)
            setBackground(Prefs.getLabelBgColor());

        else if (0 == ((MultiLineTableModel) table.getModel()).getVirtualRowCount(row) % 2) {
            setBackground(darkbgColor);
        } // if
        else {
            setBackground(lightbgColor);
        } // else
        // The value is kept for paintComponent and the label text cleared, since text is drawn by
        // hand; the value must be a String[] or null.
        m_obj = obj;
        setText("");
        return this;
    } // table cell renderer

    void setDarkbgColor(Color nColor) {
        darkbgColor = nColor;
    } // setDarkbgColor

    void setLightbgColor(Color nColor) {
        lightbgColor = nColor;
    } // setLightbgColor

    /**
     * Shared between the two methods: drawMultiLineString sets it to the widest line of the block
     * just drawn, and paintComponent uses it to place the next block.
     */
    int maxwidth = 0;

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (m_obj == null) {
            return;
        } // if
        String[] blocks = (String[]) m_obj;
        // line break handling
        FontMetrics fm = getFontMetrics(g.getFont());
        // The first baseline sits one font height down, e.g. 15 px, with later lines at 30, 45 and
        // so on.
        int font_ht = fm.getHeight();
        int l = 0;
        for (int i = 0; i < blocks.length; i++) {
            drawMultiLineString(
                    g,
                    blocks[i],
                    l,
                    font_ht);
            // Example: a block whose widest line is 80 px, with six spaces measuring 18 px, puts
            // the next block at x = 98.
            l = l + maxwidth + fm.stringWidth(
                    "      ");
        } // for
        if (Prefs.isdefColorSelected) {
            g.setColor(Prefs.getLabelFgColor());
        } // if
        else {
            g.setColor(Color.white);
        } // else

        g.drawLine(
                0,
                (int) getSize().getHeight() - 5,
                (int) getSize().getWidth(),
                (int) getSize().getHeight() - 5);

    } // end paint Component

    private int drawMultiLineString(Graphics g, String str, int x, int y) {
        int XInit = x;
        int YInit = y;
        FontMetrics fm = getFontMetrics(g.getFont());
        maxwidth = 0;
        // StringTokenizer merges adjacent newlines, so blank lines are not drawn; the return value
        // is the baseline after the last line.
        StringTokenizer tokenizer = new StringTokenizer(str, "\n");
        while (tokenizer.hasMoreElements()) {
            String st = (String) tokenizer.nextElement();
            g.drawString(st, XInit, YInit);
            int lineHeight = fm.getHeight();
            YInit += lineHeight;
            if (fm.stringWidth(st) > maxwidth) {
                maxwidth = fm.stringWidth(st);
            } // if
        } // while
        return YInit;
    } // drawMultiLineString

    public void updateColorForBackground() {
        JPanel p = new JPanel();
        darkbgColor = p.getBackground();
        lightbgColor = p.getBackground();
    }

} // end PropertiesCellTableRenderer class

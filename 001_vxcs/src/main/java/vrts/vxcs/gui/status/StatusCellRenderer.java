/*
 * Draws a cell's status text in a color chosen by a trailing color tag, showing the text without
 * the tag.
 */
package vrts.vxcs.gui.status;

import java.awt.Color;

import vrts.vxcs.gui.table.MultiLineCellRenderer;

public class StatusCellRenderer extends MultiLineCellRenderer {

    /**
     * Foreground at construction, restored for text without a tag so a color from a previous cell
     * does not stay.
     */
    private Color m_defFgColor;

    public StatusCellRenderer(Color selBg, Color selFg) {
        super (selBg, selFg);
        m_defFgColor = getForeground();
    }

    public StatusCellRenderer(Color defBg) {
        super (defBg);
        m_defFgColor = getForeground();
    }

    private static String m_bluetag = "<blue>";
    private static String m_redtag = "<red>";
    private static String m_orangetag = "<orange>";
    /**
     * Tags are checked as suffixes in the order blue, red, orange; for example "ONLINE<red>" loses
     * its five tag characters and shows as " ONLINE" in red.
     */
    public void displayValue(Object val) {
        String msg = (String) val;
        String value = "";

        if (msg.endsWith(m_bluetag)) {
            value  = msg.substring(0, msg.length() - m_bluetag.length());
            setForeground(Color.blue);
        } else if (msg.endsWith(m_redtag)) {
            value  = msg.substring(0, msg.length() - m_redtag.length());
            setForeground(Color.red);
        } else if (msg.endsWith(m_orangetag)) {
            value  = msg.substring(0, msg.length() - m_orangetag.length());
            Color orange = new Color(206, 101, 0);
            setForeground(orange);
        } else {
            value = msg;
            setForeground(m_defFgColor);
        }
        // Adding the char to the String concatenates, giving the value with one leading space.
        setText(' '+value);

    }

}

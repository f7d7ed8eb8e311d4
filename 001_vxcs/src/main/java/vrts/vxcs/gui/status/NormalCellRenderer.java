/*
 * Renders a table cell as multi-line text with the value shown after one leading space, using the
 * colours given to the superclass.
 */
package vrts.vxcs.gui.status;

import java.awt.Color;

import vrts.vxcs.gui.table.MultiLineCellRenderer;

public class NormalCellRenderer extends MultiLineCellRenderer
{
    public NormalCellRenderer(Color color)
    {
        super(color);
    }

    public NormalCellRenderer(Color fgColor, Color selFgColor)
    {
        super(fgColor, selFgColor);
    }
    
    //override and implement displayValue(Object value) only

    public void displayValue(Object value)
    {
        // The leading space pads the text away from the cell's left edge.
        setText(" " + value);
    }

}

/*
 * Supplies the colors, font and drawing flags a ScrollListElement reads while painting itself,
 * plus a change callback that ScrollingListModel invokes after adds and removes.
 */
package vrts.vxcs.gui.widgets.scrolllist;

import java.awt.Color;
import java.awt.Font;

/**
*   IScroller.java : This interface defines most of the properties
*   of scrollable element.
*/
public interface IScroller {
    public Color getForeColor();
    public Color getBackColor();
    public boolean drawSelectedBorder();
    public Color getSelectedBorderColor();
    public Color getSelectedBorderMarkerColor();
    public Color getSelectedItemColor();
    public boolean drawSelectedBorderIn3D();
    public boolean drawSelectionBorderMarker();
    public boolean drawRaisedBorderIn3D();
    public Color getMouseOverMarkerColor();
    public Color getMarkedBackColor();
    public Color getMarkedForeColor();
    public Font  getDisplayFont();
    /**
     * Called by ScrollingListModel after each add, remove or clear, but only once a scroller is
     * attached.
     */
    public void modelChanged();
    /**
     * Pixel width the element's text must fit; longer text is cut and ended with an ellipsis.
     */
    public int getWidthOfElement();
}

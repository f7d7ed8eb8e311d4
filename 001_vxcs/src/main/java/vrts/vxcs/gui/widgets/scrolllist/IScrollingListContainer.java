package vrts.vxcs.gui.widgets.scrolllist;

import java.awt.event.MouseEvent;

/**
 * The client who gets called when the
 * user interacts with the scrolllist elements
 * should implement this interface.
 */
public interface IScrollingListContainer {
    /**
     * The index and object refer to the element the user acted on.
     */
    public void clicked(int index, Object o);
    public void rightClicked(int index, Object o);
    public void doubleClicked(int index, Object o);
    /**
     * This overload also passes the MouseEvent, so the caller can position a popup.
     */
    public void rightClicked(int index, Object o, MouseEvent me);
}

/*
 * Implements every IScrollingListContainer callback as a no-op, so a subclass overrides only the
 * events it needs.
 */
package vrts.vxcs.gui.widgets.scrolllist;

import java.awt.event.MouseEvent;

/** IScrollingListAdapter provides
 * default methods implementation
 * to IScrollingListContainer
 * interface.
 */

public abstract class IScrollingListAdapter implements IScrollingListContainer {
    public void clicked(int index, Object o){return;}
    public void rightClicked(int index, Object o){return;}
    public void doubleClicked(int index, Object o){return;}
    /**
     * This overload carrying the mouse event is separate; overriding the other rightClicked does
     * not cover it.
     */
    public void rightClicked(int index, Object o, MouseEvent me){return;}
}

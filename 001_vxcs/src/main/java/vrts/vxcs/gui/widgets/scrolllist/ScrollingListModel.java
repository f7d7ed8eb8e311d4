/*
 * Keeps a list's ScrollListElements in a Vector and links each one to the attached IScroller. It
 * notifies that scroller after each add or remove so the view can refresh, and replaces the whole
 * marked set by index.
 */
package vrts.vxcs.gui.widgets.scrolllist;

import java.util.Vector;

/**
* ScrollingListModel is a vector of ScrollListElements.
* This should be used as a model for the ScrollingList.
*/
public final class ScrollingListModel extends Vector {

    /**
     * Stays null until setIScroller is called; until then adds and removes send no notification.
     */
    private IScroller m_IScroller = null;

    public final void addScrollListElement(ScrollListElement el) {
        addElement(el);
        if(m_IScroller != null) {
            // Each new element is given the scroller before modelChanged runs, so a repaint
            // triggered there can paint it.
            el.setIScroller(m_IScroller);
            m_IScroller.modelChanged();
        }
    }

    public final void removeScrollListElement(ScrollListElement el) {
        removeElement(el);
        if(m_IScroller != null) m_IScroller.modelChanged();
    }

    public final void removeAllScrollListElements() {
        removeAllElements();
        if(m_IScroller != null) m_IScroller.modelChanged();
    }

    public final void setIScroller(IScroller iScroller) {
        m_IScroller = iScroller;
        // Elements added before the scroller was attached get it here; this step alone does not
        // call modelChanged.
        for(int i = 0 ; i < size(); i++) {
            // Entries that are not ScrollListElements are skipped instead of failing the loop.
            try {
                ((ScrollListElement)elementAt(i)).setIScroller(m_IScroller);
            } catch (ClassCastException ce) {
            }
        }
    }


    /** Marks certain elements inside the ScrollingList as marked,
     * others as de-marked
     */
    public void setMarkedElements(int indeces[]) {
        // Clears every mark first, so the call replaces the marked set rather than adding to it;
        // null indices leave everything unmarked.
        for(int i = 0 ; i < size(); i++) {
            try {
                ((ScrollListElement)elementAt(i)).setMarked(false);
            } catch (ClassCastException ce) {
            }
        }

        if(indeces != null) {
            for(int i = 0; i < indeces.length; i++) {
                // Out-of-range indices are ignored; for example, indices {0, 7} on a five-element
                // model mark only element 0.
                try {
                    ((ScrollListElement)elementAt(indeces[i])).setMarked(true);
                } catch (ClassCastException ce) {
                } catch (ArrayIndexOutOfBoundsException aie) { }
            }
        }
    }
}

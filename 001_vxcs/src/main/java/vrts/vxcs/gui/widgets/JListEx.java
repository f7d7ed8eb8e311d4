package vrts.vxcs.gui.widgets;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * An enhanced version of JList that implements focusListener and keyListener so
 * that: a default selection is made when the focus is moved to the list, and
 * when space, arrowup or arrowdown is pressed on a list with a single item,
 * that item is selected. User can type in a character, so that the new selected
 * item will be the next one starting with the entered character<br>
 */
public class JListEx extends JList implements FocusListener {
    /**
	 * Creates a JListEx with the specified model
	 * 
	 * @param mdl
	 *            Data model for the list.
	 */
    public JListEx(DefaultListModel mdl) {
        super(mdl);
        init();
    }

    /** Creates a JListEx */
    public JListEx() {
        super();
        init();
    }

    /** Initialize component. Registers listeners. */
    private void init() {
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
                if ((ke.getKeyCode() == KeyEvent.VK_SPACE) || (ke.getKeyCode() == KeyEvent.VK_UP)
                        || (ke.getKeyCode() == KeyEvent.VK_DOWN)) {
                    // With exactly one item, space and the arrow keys select it, since the default
                    // arrow handling has nowhere to move; with other sizes those keys are left to
                    // the list's own handling.
                    if (1 == getModel().getSize()) {
                        setSelectedIndex(0);
                        return;
                    }
                } else {
                    // Every other key is passed to letter search, including keys whose char is
                    // undefined; setSelOnChar ignores non-letters.
                    setSelOnChar(ke.getKeyChar());
                }
            }
        });
        addFocusListener(this);
    }

    /** Called when list gains focus */
    public void focusGained(FocusEvent fe) {
        // Only an empty selection is replaced, so refocusing keeps the user's choice; an empty
        // list stays unselected.
        if ((getModel().getSize() > 0) && (getSelectedIndex() == -1)) {
            setSelectedIndex(0);
        }
        repaint();
    }

    /** Called when list loses focus */
    public void focusLost(FocusEvent fe) {
        repaint();
    }

    /** Searches for list item beginning with specified char */
    public void setSelOnChar(char ch) {
        if (Character.isLetter(ch) == true) {
            int curindex = getSelectedIndex();
            if (-1 == curindex) {
                curindex = 0;
            }
            // The cast requires a DefaultListModel; a list built with any other model throws
            // ClassCastException here once a letter is typed.
            DefaultListModel mdl = (DefaultListModel) getModel();
            int size = mdl.getSize();
            if (0 == size) {
                return;
            }
            // check for the new char. first check from the current
            // selected one till until the end.
            for (int i = curindex + 1; i < size; i++) {
                // Matching is case-insensitive on the first character of toString(); an empty item
                // string makes charAt(0) throw.
                if (Character.toLowerCase(mdl.elementAt(i).toString().charAt(0)) == Character.toLowerCase(ch)) {
                    setSelectedIndex(i);
                    scrollRectToVisible(getCellBounds(i, i));
                    return;
                }
            }
            // With no selection curindex becomes 0, so index 0 is checked last rather than first.
            for (int i = 0; i <= curindex; i++) {
                if ((Character.toLowerCase(mdl.elementAt(i).toString().charAt(0))) == Character.toLowerCase(ch)) {
                    setSelectedIndex(i);
                    scrollRectToVisible(getCellBounds(i, i));
                    return;
                }
            }
        }
    }
}

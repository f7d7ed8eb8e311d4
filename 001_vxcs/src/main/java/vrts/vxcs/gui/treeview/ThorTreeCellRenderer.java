/*
 * Renders each node of the tree as a single reused label: the icon and text come from a
 * ThorTreeUserObject, and any other user object supplies its toString text. The render call
 * records the selection and focus state. The paint pass then reads that state to fill the
 * background and draw the focus border beside the icon. Registering with Prefs lets icon-size and
 * look-and-feel changes refresh the row height.
 */
package vrts.vxcs.gui.treeview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.util.PrimeUtil;

// Custom TreeCellRenderer for Thor's Left Tree view

public class ThorTreeCellRenderer extends JLabel implements
        TreeCellRenderer, IUpdatePrefs {

    protected boolean m_selected;

    protected boolean m_focus;

    /**
     * Read once when the class loads; when true, each ThorTreeUserObject node also gets its
     * tooltip text as its accessible name.
     */
    private static boolean enableDA = PrimeUtil.getGUIEnableDA();

    private int rowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize");

    public ThorTreeCellRenderer() {
        super();
        Prefs.getPrefs().register(this);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object obj,
            boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (null == obj)
            return this;

        DefaultMutableTreeNode node = ((DefaultMutableTreeNode)obj);
        Object userObj = node.getUserObject();
        String name = null;

        // Reapplied on every render, so a row height refreshed by the preference callbacks reaches
        // the tree at its next repaint.
        tree.setRowHeight(rowHeight);
        // check whether user object is a thor tree user object or not
        if (userObj instanceof ThorTreeUserObject) {
            ThorTreeUserObject tto = (ThorTreeUserObject)userObj;
            setIcon(tto.getIcon(expanded));
            name = tto.name;
            if (enableDA)
                this.getAccessibleContext().setAccessibleName(tto.getTipText());
        }
        else {
            name = userObj.toString();
        }

        // The padding spaces keep the label text clear of the filled background edges.
        setText(" " + name + " ");
        // as we are changing foreground of the tree component
        // depending on weather this node is selected or not

        setForeground(sel ? Prefs.treeTextSelectionColor
                : Prefs.treeTextNonSelectionColor);

        // These fields carry state into paintComponent, which Swing calls after this method
        // returns the component.
        m_selected = sel;
        m_focus = hasFocus;

        return this;
    }

    /*
     * Overriding paintComponent to draw background if it is selected.
     */
    public void paintComponent(Graphics g) {
        Color bg = null;
        if (m_selected) {
            bg = Prefs.treeBkSelectionColor;
        }
        else {
            bg = Prefs.treeBkNonSelectionColor;
        }

        Icon imgicon = getIcon();
        g.setColor(bg);
        int leftMargin = 0;
        // With a 16-pixel icon and a 4-pixel gap, leftMargin is 20, so only the text area gets the
        // background.
        if (imgicon != null && getText() != null) {
            leftMargin = imgicon.getIconWidth() + getIconTextGap();
        }
        g.fillRect(leftMargin, 0, getWidth() - 1 - leftMargin, getHeight() - 1);
        if (m_focus) {
            g.setColor(Prefs.treeBorderSelectionColor);
            g.drawRect(leftMargin, 0, getWidth() - 1 - leftMargin,
                getHeight() - 1);
        }
        // The label's own painting draws the icon and text over the filled background.
        super.paintComponent(g);
    }

    public void updateIconFontSize() {
        rowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize");
    }

    public void updateLnF() {
        rowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize");
    }

}

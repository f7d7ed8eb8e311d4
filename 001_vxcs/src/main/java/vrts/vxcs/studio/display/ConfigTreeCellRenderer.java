/*
 * Renders each node of a JTree as a label padded with a space on each side. Nodes holding a
 * ThorTreeUserObject get its name as text and tooltip, plus an icon chosen by expanded state.
 * Other nodes show their toString text. The foreground color comes from Prefs according to whether
 * the row is selected.
 */
package vrts.vxcs.studio.display;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.treeview.ThorTreeCellRenderer;
import vrts.vxcs.gui.treeview.ThorTreeUserObject;

/*
 * all this does is override the getTreeCellRendererComponent to use our enclosed
 * icons.
 */
public class ConfigTreeCellRenderer extends ThorTreeCellRenderer {

    private void doTipText(DefaultMutableTreeNode node) {
        ThorTreeUserObject ui = (ThorTreeUserObject) node.getUserObject();
        setToolTipText(ui.name);
    }

    public Component getTreeCellRendererComponent(
        JTree tree,
        Object value,
        boolean sel,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus) {

        updateUI();

        // The value is cast unchecked, so the tree must hold only DefaultMutableTreeNode nodes; a
        // null user object fails at toString in the else branch.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object o = node.getUserObject();
        String sText = "";
        if (o instanceof ThorTreeUserObject) {
            ThorTreeUserObject ui = (ThorTreeUserObject) o;
            doTipText(node);
            sText = ui.name;
            Icon iconVal = ui.getCEIcon(expanded);

            setIcon(iconVal);
        } else {
            sText = o.toString();
            setToolTipText(sText);
        }

        // A node named db1 is drawn as " db1 ".
        sText = " " + sText + " ";
        setText(sText);

        // Set the text color for the selection state
        setForeground(sel ? Prefs.treeTextSelectionColor : Prefs.treeTextNonSelectionColor);
        // Selection and focus go into inherited fields, and the same renderer instance is returned
        // for every row.
        m_selected = sel;
        m_focus = hasFocus;
        return this;

    }
}

package vrts.vxcs.gui.treeview;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

// A custom tree for Thor GUI
public class ThorTree extends JTree {

    /**
     * Each new tree gets its own renderer, and that renderer registers itself with Prefs on
     * construction.
     */
    public ThorTree() {
        super();
        setCellRenderer(new ThorTreeCellRenderer());

        // register this tree with tooltip manager so that tooltips can be
        // shown for this tree.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public ThorTree(DefaultTreeModel model) {
        super(model);
        setCellRenderer(new ThorTreeCellRenderer());

        // register this tree with tooltip manager so that tooltips can be
        // shown for this component.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    // returns the tooltip text for a particular mouse event location.
    // gets the tooltip text from user object stored in node at that location
    public String getToolTipText(MouseEvent evt) {
        // A location with no row under it gives a null path, and returning null there shows no
        // tooltip.
        TreePath treePath = getPathForLocation(evt.getX(), evt.getY());
        if (null == treePath)
            return null;

        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)treePath.getLastPathComponent();

        ThorTreeUserObject userObject;
        // A node whose user object is not a ThorTreeUserObject shows no tooltip, since the
        // renderer also accepts other user objects.
        if (!(node.getUserObject() instanceof ThorTreeUserObject))
            return null;
        userObject = (ThorTreeUserObject)node.getUserObject();
        return userObject.getTipText();
    }

}

package vrts.vxcs.gui.widgets;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws DirBrowseTreeDialog's nodes with the icons of their IconData: the expanded icon on an
 * open folder. A node without an icon of its own keeps the look and feel's; the placeholder under
 * an unread folder shows no text.
 */
public class IconCellRenderer extends DefaultTreeCellRenderer {

  public IconCellRenderer() {
    super();
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Lets the default renderer set text, colours and the look and feel's icon first, then
    // overrides only what IconData gives.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    // Assumes every tree node is a DefaultMutableTreeNode.
    Object obj = ((DefaultMutableTreeNode) value).getUserObject();
    if (obj instanceof IconData) {
      IconData data = (IconData) obj;
      if (data.getIcon() != null)
        setIcon(expanded ? data.getExpandedIcon() : data.getIcon());
    } else if (obj instanceof Boolean) {
      // The Boolean placeholder of an unread folder shows blank.
      setText("");
      setIcon(null);
    }
    return this;
  }
}

package vrts.vxcs.gui.widgets;

import java.io.File;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A directory, or a file with the wanted extension, in DirBrowseTreeDialog's tree. A directory
 * node carries one placeholder child until it is first expanded; expand() then puts its
 * subdirectories there (and its files ending in the extension when one is given), sorted by name.
 */
public class FileNode implements Comparable {

  protected File m_file;
  protected String m_ext;

  public FileNode(File file, String ext) {
    m_file = file;
    m_ext = ext;
  }

  public File getFile() {
    return m_file;
  }

  /**
   * A root such as "/" has no name, so its path is shown.
   */
  public String toString() {
    // compareTo sorts by this same text.
    return (m_file.getName().length() > 0) ? m_file.getName() : m_file.getPath();
  }

  /**
   * Case-insensitive order by shown name; o may be any object, since only its toString is used.
   */
  public int compareTo(Object o) {
    return toString().compareToIgnoreCase(o.toString());
  }

  /**
   * Fills the node on its first expansion and returns true; false when it was filled already.
   * A directory that cannot be read is left with no children.
   */
  public boolean expand(DefaultMutableTreeNode parent) {
    // With no children there is no placeholder, so the node counts as filled.
    if (parent.getChildCount() == 0)
      return false;
    DefaultMutableTreeNode first = (DefaultMutableTreeNode) parent.getFirstChild();
    // The placeholder is the child holding a Boolean; any other first child means the node was
    // filled already.
    if (!(first.getUserObject() instanceof Boolean))
      return false;
    File[] files = m_file.listFiles();
    // listFiles returns null for an unreadable directory or an I/O error; it is treated as empty.
    if (files == null)
      files = new File[0];

    parent.removeAllChildren();
    FileNode[] nodes = new FileNode[files.length];
    for (int k = 0; k < files.length; k++)
      nodes[k] = new FileNode(files[k], m_ext);
    // Sorting happens before directories and files are told apart, so matching files sit among
    // folders in plain name order.
    Arrays.sort(nodes);

    for (int k = 0; k < nodes.length; k++) {
      File f = nodes[k].getFile();
      if (f.isDirectory()) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(
          new IconData(DirBrowseTreeDialog.ICON_FOLDER,
                       DirBrowseTreeDialog.ICON_EXPANDEDFOLDER, nodes[k]));
        // Each subdirectory gets its own placeholder, so the tree shows it as expandable before it
        // is read.
        node.add(new DefaultMutableTreeNode(new Boolean(true)));
        parent.add(node);
      } else if (m_ext != null && f.getName().endsWith(m_ext)) {
        parent.add(new DefaultMutableTreeNode(new IconData(null, null, nodes[k])));
      }
    }
    return true;
  }
}

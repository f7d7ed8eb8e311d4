package vrts.vxcs.gui.widgets;

import javax.swing.Icon;

/**
 * User object of a DirBrowseTreeDialog node: the object shown, with the icon drawn beside it and,
 * for folders, the icon drawn while the node is expanded (null: the same icon).
 */
public class IconData {

  protected Icon m_icon;
  protected Icon m_expandedIcon;
  protected Object m_data;

  public IconData(Icon icon, Icon expandedIcon, Object data) {
    m_icon = icon;
    m_expandedIcon = expandedIcon;
    m_data = data;
  }

  public Icon getIcon() {
    return m_icon;
  }

  public Icon getExpandedIcon() {
    // A null expanded icon means the plain icon is used open and shut.
    return (m_expandedIcon != null) ? m_expandedIcon : m_icon;
  }

  public Object getObject() {
    return m_data;
  }

  public String toString() {
    // This text is what the tree shows; m_data must not be null.
    return m_data.toString();
  }
}

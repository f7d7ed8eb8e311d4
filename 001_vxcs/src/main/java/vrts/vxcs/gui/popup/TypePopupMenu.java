/*
 * Builds the right-click menu for a resource type node and wires its "Add Resource" and remote
 * group resource actions. Each static getPopupMenu call creates a fresh instance, stores it in the
 * static rpmenu, sets the optional group and then calls buildPopup. buildPopup stores the type,
 * calls init to assemble the menu, then takes the explorer panel and its command channel. init
 * reads m_Group, so setGroup must run before buildPopup. removeSubmenus undoes what init set up.
 */
package vrts.vxcs.gui.popup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.comgen.AddEntityDialog;
import vrts.vxcs.gui.cteam.wizards.RGAWizard;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.type.Type;

/**
 * This is a right-click popup menu corresponding to the Type panel. It shows
 * contextual information about the Type.
 */

public class TypePopupMenu extends ThorPopupMenu {
  /**
   * Holds the most recently built menu; every getPopupMenu call overwrites it.
   */
  static TypePopupMenu rpmenu;
  Type type;
  /**
   * Looked up once in the constructor from the type's cluster; init uses its privileges and the
   * remote group wizard uses its IPM channel.
   */
  ClusterUpdateHandler m_ClusterUpdater = null;
  /**
   * Null when the menu is not tied to a group; init then adds neither add action, so both actions
   * run only with a group set.
   */
  private Group m_Group = null;

  /**
   * menu item "Add Resource..."
   */
  AbstractAction addResourceAction = new AbstractAction(
      GuiUtil.getLocalString("tree.popup.addresource")) {
    public void actionPerformed(ActionEvent ae) {
      // Returns without opening the dialog when checkConfigAndMakeRW reports false; the check uses
      // the type's cluster while the dialog is built on the group's cluster.
      if (!ClusterMap.checkConfigAndMakeRW(type.getCluster(),
          GuiUtil.getParentFrame(expanel)))
        return;

      AddEntityDialog dialog = new AddEntityDialog(expanel.getFrame(),
          2,
          m_Group.myCluster(),
          cmdchannel,
          m_Group.name(),
          type.name());
      dialog.setVisible(true);
      // Once setVisible returns, the dialog is unregistered from Prefs and its panel is
      // unregistered.
      Prefs.getPrefs().unregister(dialog);
      dialog.unregisterPanel();
    }
  };

  /**
   * menu item "Add Remote Group Resource..."
   */
  AbstractAction addRemoteGroupResourceAction = new AbstractAction(
      GuiUtil.getLocalString("tree.popup.addremotegroupres")) {
    public void actionPerformed(ActionEvent ae) {
      // The wizard is opened only after the group's cluster passes checkConfigAndMakeRW, and is
      // centred on the explorer frame.
      if (!ClusterMap.checkConfigAndMakeRW(m_Group.myCluster(),
          GuiUtil.getParentFrame(expanel)))
        return;
      RGAWizard wizard = new RGAWizard(m_Group.myCluster(), expanel.getFrame(),
          m_Group, cmdchannel, m_ClusterUpdater.getIpmChannel());
      wizard.setLocationRelativeTo(expanel.getFrame());
      wizard.showWizard();
    }
  };
  /**
   * Tear-off submenu created in init; kept as a field so removeSubmenus can clear it and hide its
   * popup.
   */
  JMenu smenu;

  /**
   * creates a TypePopupMenu instance
   */
  private TypePopupMenu(Type type) {
    // The type is used here only to find the cluster updater; buildPopup stores the type itself.
    m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(
        type.getCluster());
  }

  /**
   * returns a new TypePopupMenu for the specified Type, optionally bound to
   * the specified Group
   */
  public static ThorPopupMenu getPopupMenu(Type type) {
    // Overloads without an explorer panel return the menu object itself and leave expanel null;
    // overloads with a panel return its inner pmenu.
    rpmenu = new TypePopupMenu(type);
    // The group is set before buildPopup because init decides on the admin items from m_Group.
    rpmenu.setGroup(null);
    rpmenu.buildPopup(type, null);
    return rpmenu;
  }

  public static ThorPopupMenu getPopupMenu(Type type, Group w_Group) {
    rpmenu = new TypePopupMenu(type);
    rpmenu.setGroup(w_Group);
    rpmenu.buildPopup(type, null);
    return rpmenu;
  }

  /**
   * returns the popup menu of a new TypePopupMenu for the specified Type and
   * explorer panel, optionally bound to the specified Group
   */
  public static JPopupMenu getPopupMenu(Type type, ExplrPanel exp) {
    rpmenu = new TypePopupMenu(type);
    rpmenu.setGroup(null);
    rpmenu.buildPopup(type, exp);
    return rpmenu.pmenu;
  }

  public static JPopupMenu getPopupMenu(Type type, ExplrPanel exp,
      Group w_Group) {
    rpmenu = new TypePopupMenu(type);
    rpmenu.setGroup(w_Group);
    rpmenu.buildPopup(type, exp);
    return rpmenu.pmenu;
  }

  private void init() {
    // The name label, a separator and the tear-off submenu are always added; the admin items
    // follow only for a group the user administers.
    pmenu = new JPopupMenu();
    pmenu.add(name);
    pmenu.addSeparator();
    smenu = new JMenu(GuiUtil.getLocalString("tree.popup.tearoff"));
    smenu.add(tearStatusAction);
    smenu.add(tearPropAction);
    pmenu.add(smenu);
    if (m_Group != null) {
      if (m_ClusterUpdater.getPrivileges().isAdminOfGroup(m_Group)) {
        pmenu.addSeparator();
        pmenu.add(addResourceAction);
        String version = m_Group.myCluster().getClusterVersionNo();
        // The version string is compared as text, so "510" qualifies and "499" does not; groups
        // named "ClusterService" and groups whose containsClusterList is true never get the remote
        // group item.
        if (version != null && version.compareTo("500") >= 0
            && !m_Group.name().equals("ClusterService")
            && !m_Group.containsClusterList()) {
          pmenu.add(addRemoteGroupResourceAction);
        }
      }
    }
    // Registered here and removed again in removeSubmenus.
    pmenu.addPopupMenuListener(this);
  }

  /**
   * Builds the popup menu for the given Type.
   */
  private void buildPopup(Type type, ExplrPanel exp) {
    // Stored before init so the actions read the right type when fired.
    this.type = type;

    init();

    // Assigned after init; the actions read expanel only when fired, and without a panel
    // cmdchannel is left unchanged.
    expanel = exp;
    if (expanel != null) {
      cmdchannel = expanel.getCmdChannel();
    }

    // Marks the selection as a type and names it; the label text is set after init has added the
    // label to the menu.
    selname = this.type.name();
    selindex = ThorObject.INDX_TYPE;
    name.setText(this.type.name());
  }

  /**
   * set the Group
   */
  public void setGroup(Group _Group) {
    m_Group = _Group;
    // A null group leaves grpname as it was.
    if (_Group != null)
      grpname = _Group.name();
  }

  /**
   * this method removes submenus under context menu
   */
  public void removeSubmenus() {
    // Needs init to have run, since pmenu and smenu are created there.
    pmenu.removeAll();
    pmenu.removePopupMenuListener(this);
    smenu.removeAll();
    smenu.setPopupMenuVisible(false);
  }
}

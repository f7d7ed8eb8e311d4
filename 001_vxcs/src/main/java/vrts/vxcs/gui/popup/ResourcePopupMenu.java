/*
 * Builds the right-click menu for one cluster resource and turns the user's choices into cluster
 * command strings ("hares ..." and, on a simulator cluster, "hasim ...") sent through the
 * inherited command channel. The private constructor looks up the cluster updater, and init then
 * lays out which menus exist according to the user's privileges. Each factory then calls
 * buildPopup, which fills the per-system submenus from the state of the resource on each system of
 * its group and from its type's opType. Inner action classes read resource, expanel and cmdchannel
 * from the enclosing instance at click time, so buildPopup must run before any item is used. Copy
 * and paste share the static CEGraph.cSet command set, and the static rpmenu keeps the menu built
 * most recently.
 */
package vrts.vxcs.gui.popup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.comgen.OverrideDialog;
import vrts.vxcs.gui.comgen.ResActionDialog;
import vrts.vxcs.gui.comgen.ResLinkPanel;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.FireCommandsWidget;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.studio.display.CEGraph;
import vrts.vxcs.studio.display.NameClashFrame;
import vrts.vxcs.studio.template.nameclash.CommandSet;
import vrts.vxcs.util.PseudoLogger;

/**
 * Wrapper around the inherited pmenu; one instance is built per popup and its submenus are filled
 * once by buildPopup. Every per-system item is an AbstractAction named after a system, and that
 * name becomes the -sys argument when the item is clicked.
 */
public class ResourcePopupMenu
    extends ThorPopupMenu {

    /**
     * The resource every command targets; set in the constructor and set again to the same object
     * by buildPopup.
     */
    Resource resource;
    /**
     * Replaced in the constructor by the updater for the resource's cluster. It supplies the user
     * privileges, the cluster (name, version, simulator flag) and the platform; init and
     * buildPopup dereference it without a null check.
     */
    ClusterUpdateHandler m_ClusterUpdater = null;

    /**
     * Attribute values written by CheckBoxListener: a checked box sends ONE, an unchecked one
     * sends ZERO.
     */
    private static String ONE = "1";
    private static String ZERO = "0";
    /**
     * Per-system submenus filled by the setStatusFor methods; init adds each one to pmenu only
     * when the matching privilege allows it.
     */
    JMenu online = new JMenu(GuiUtil.getLocalString("tree.popup.online"));
    JMenu fault = new JMenu(GuiUtil.getLocalString("tree.popup.fault"));
    JMenu offline = new JMenu(GuiUtil.getLocalString("tree.popup.offline"));
    JMenu offprop = new JMenu(GuiUtil.getLocalString("tree.popup.offprop"));
    JMenu probe = new JMenu(GuiUtil.getLocalString("tree.popup.probeoption"));
    JMenu clear = new JMenu(GuiUtil.getLocalString("tree.popup.clear"));
    /**
     * Tear-off submenu holding the inherited status and property tear actions; init adds it for
     * every user, operators or not.
     */
    JMenu smenu = new JMenu(GuiUtil.getLocalString("tree.popup.tearoff"));

    /**
     * Copy and paste submenus; their items are re-added in buildPopup, and they pass data through
     * the static CEGraph.cSet rather than through this instance.
     */
    JMenu copymenu = new JMenu(GuiUtil.getLocalString("graph.popup.copy"));
    JMenu pastemenu = new JMenu(GuiUtil.getLocalString("graph.popup.paste"));

    /**
     * One listener serves both check boxes and tells them apart by their label text.
     */
    CheckBoxListener cblistner = new CheckBoxListener();
    JCheckBoxMenuItem enabled =
        new JCheckBoxMenuItem(GuiUtil.getLocalString("tree.popup.enabled"));
    JCheckBoxMenuItem critical =
        new JCheckBoxMenuItem(GuiUtil.getLocalString("tree.popup.critical"));
    /**
     * Link dialog state: linkPanel points at resLinkPanel or resUnlinkPanel, both built by
     * setLinkUnlinkStatus, and linkDialog is non-null only while a link dialog is open.
     */
    private JDialog linkDialog = null;
    private ResLinkPanel linkPanel = null;
    private ResLinkPanel resLinkPanel = null;
    private ResLinkPanel resUnlinkPanel = null;
    /**
     * Created on first use by triggerActionEP and then reused for the life of this popup.
     */
    private ResActionDialog actionDlg = null;

    /**
     * These buttons live as long as the popup and are placed into each new link dialog that
     * showLinkPanel builds.
     */
    private JButton okLinkButton = new JButton(GuiUtil.getLocalString("respopup.ok"));
    private JButton cancelLinkbutton = new JButton(GuiUtil.getLocalString("respopup.cancel"));
    private OverrideDialog overrideDialog = null;

    //
    // Agent capabilities menus
    //
    JMenu resinfo = new JMenu(
        GuiUtil.getLocalString("tree.popup.resinfo"));
    /**
     * Per-system flush submenu, used when ResourceInfo is not global; when it is global, init adds
     * flushInfoAction in its place.
     */
    JMenu flush_resinfo = new JMenu(
        GuiUtil.getLocalString("tree.popup.resinfo.clear"));

    /**
     * Opens the action dialog for the resource; init disables it when the resource type does not
     * support actions.
     */
    AbstractAction triggerAction = new AbstractAction(
        GuiUtil.getLocalString("tree.popup.resaction")) {
        public void actionPerformed(ActionEvent e) {
            triggerActionEP();
        }
    };

    /**
     * Cluster-wide flush used when ResourceInfo is global. For resource "web1" on cluster "c1" it
     * sends "hares -flushinfo web1 -clus c1"; without an updater the -clus part is left off.
     */
    AbstractAction flushInfoAction = new AbstractAction(
        GuiUtil.getLocalString("tree.popup.resinfo.clear")) {
        public void actionPerformed(ActionEvent e) {
            String command =
                "hares -flushinfo " + resource.name();
            String clustName;
            if (m_ClusterUpdater != null) {
                clustName = m_ClusterUpdater.getCluster().getClusterName();
                command += " -clus " + clustName;
            }
            cmdchannel.launchCommand(command);
        }
    };

    /**
     * Delegates to deleteResource, which asks for confirmation and makes the configuration
     * writable before deleting.
     */
    AbstractAction deleteAction =
        new AbstractAction(GuiUtil.getLocalString("tree.popup.delete")) {
        public void actionPerformed(ActionEvent e) {
            deleteResource();
        }
    };

    /**
     * Asks a Yes/No question naming the resource and, only on YES, sends the online command with
     * no -sys option.
     */
    AbstractAction onlineAutoAction =
        new AbstractAction(GuiUtil.getLocalString("tree.popup.auto")) {
        public void actionPerformed(ActionEvent e) {
            Object args[] = new Object[1];
            args[0] = resource.name();
            if (DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.resourcepopupmenu.onlineauto.msg", args), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.onlineauto.title")) == DialogBox.YES) {
                String command =
                    "hares -online " + resource.name();
                cmdchannel.launchCommand(command);
            }
        }
    };

    /**
     * Same pattern as onlineAutoAction, sending "hares -offline <resource>" with no -sys option
     * after a YES.
     */
    AbstractAction offlineAutoAction =
        new AbstractAction(GuiUtil.getLocalString("tree.popup.auto")) {
        public void actionPerformed(ActionEvent e) {
            Object args[] = new Object[1];
            args[0] = resource.name();
            if (DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.resourcepopupmenu.offlineauto.msg", args), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.offlineauto.title")) == DialogBox.YES) {
                String command =
                    "hares -offline " + resource.name();
                cmdchannel.launchCommand(command);
            }
        }
    };

    /**
     * Same pattern again, sending "hares -offprop <resource>" with no -sys option after a YES.
     */
    AbstractAction offpropAutoAction =
        new AbstractAction(GuiUtil.getLocalString("tree.popup.auto")) {
        public void actionPerformed(ActionEvent e) {
            Object args[] = new Object[1];
            args[0] = resource.name();
            if (DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.resourcepopupmenu.offlineprop.msg", args), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.offlineprop.title")) == DialogBox.YES) {
                String command =
                    "hares -offprop " + resource.name();
                cmdchannel.launchCommand(command);
            }
        }
    };

    /**
     * Appended after a separator to the clear submenu whenever at least one faulted system
     * produced a per-system entry; it clears with no -sys option.
     */
    AbstractAction clearAutoAction =
        new AbstractAction(GuiUtil.getLocalString("tree.popup.auto")) {
        public void actionPerformed(ActionEvent e) {
            // No confirmation msg in this case
            String command =
                "hares -clear " + resource.name();
            cmdchannel.launchCommand(command);
        }
    };

    /**
     * Puts this resource's own configuration commands on the shared clipboard.
     */
    AbstractAction copySelfAction =
        new AbstractAction(GuiUtil.getLocalString("graph.popup.copyself")) {
        public void actionPerformed(ActionEvent e) {
            copySelf();
        }
    };

    /**
     * Puts the resource and its children on the clipboard; buildPopup enables it only when the
     * resource has at least one child.
     */
    AbstractAction copyChildrenAction =
        new AbstractAction(GuiUtil.getLocalString("graph.popup.copychildren")) {
        public void actionPerformed(ActionEvent e) {
            copySelfWithChildren();
        }
    };

    /**
     * Pastes the clipboard into this resource's group without linking it to this resource.
     */
    AbstractAction pasteAsRootAction =
        new AbstractAction(GuiUtil.getLocalString("graph.popup.pasteasroot")) {
        public void actionPerformed(ActionEvent e) {
            pasteSelf();
        }
    };

    AbstractAction pasteAsChildrenAction =
        new AbstractAction
        (GuiUtil.getLocalString("graph.popup.paste"+
                                "aschildren")) {
        // The configuration must be writable before pasting; if checkConfigAndMakeRW returns
        // false, nothing is pasted.
        public void actionPerformed(ActionEvent e) {
            // check config status and make it write if necessary
            if (!ClusterMap.checkConfigAndMakeRW(resource.group().myCluster(),
                                                GuiUtil.getParentFrame(expanel)))
                return;
            pasteSelfWithChildren();
        }
    };

    /**
     * The dialog is built once for this resource and frame; later calls only move it next to the
     * frame and show it again.
     */
    private void triggerActionEP() {
        if (actionDlg == null) {
            actionDlg = new ResActionDialog(
                resource, expanel.getFrame());
        }
        actionDlg.setLocationRelativeTo(expanel.getFrame());
        actionDlg.setVisible(true);
    }

    //
    // Link/Unlink menu actions
    //
    AbstractAction linkAction = new AbstractAction(
        GuiUtil.getLocalString("graph.popup.link")) {
        // Link and unlink both require a writable configuration first; a refusal leaves the dialog
        // unshown.
        public void actionPerformed(ActionEvent e) {
            // check config status and make it write if necessary
            if (!ClusterMap.checkConfigAndMakeRW(resource.group().myCluster(), GuiUtil.getParentFrame(expanel)))
                return;
            showLinkPanel(ResLinkPanel.LINK);
        }
    };

    AbstractAction unlinkAction = new AbstractAction(
        GuiUtil.getLocalString("graph.popup.unlink")) {
        public void actionPerformed(ActionEvent e) {
            // check config status and make it write if necessary
            if (!ClusterMap.checkConfigAndMakeRW(resource.group().myCluster(), GuiUtil.getParentFrame(expanel)))
                return;
            showLinkPanel(ResLinkPanel.UNLINK);
        }
    };

    //
    // Override/Undo work menu actions
    //
    AbstractAction overrideAttrAction = new AbstractAction
        (GuiUtil.getLocalString("tree.popup.overrideattr")) {
            // Override and undo both require a writable configuration before the dialog is built.
            public void actionPerformed(ActionEvent e) {
                // check config status and make it write if necessary
                if (!ClusterMap.checkConfigAndMakeRW(resource.group().myCluster(), GuiUtil.getParentFrame(expanel)))
                    return;
                showOverrideAttrPanel(OverrideDialog.OVERRIDE);
            }
    };

    AbstractAction undoOverrideAttrAction = new AbstractAction
        (GuiUtil.getLocalString("tree.popup.undooverrideaatr")) {
            public void actionPerformed(ActionEvent e) {
                // check config status and make it write if necessary
                if (!ClusterMap.checkConfigAndMakeRW(resource.group().myCluster(), GuiUtil.getParentFrame(expanel)))
                    return;
                showOverrideAttrPanel(OverrideDialog.UNDO_OVERRIDE);
            }
    };

    /**
     * Constructing a new OverrideDialog in the given mode is the only step taken here; the field
     * keeps the latest one.
     */
    private void showOverrideAttrPanel(int attrMode) {
        overrideDialog = new OverrideDialog(expanel, m_ClusterUpdater, resource, attrMode);
    }

    /**
     * Uses the panels that setLinkUnlinkStatus built, so buildPopup must have run first. An empty
     * candidate list gives an error titled with the cluster name and no dialog.
     */
    private void showLinkPanel(int linkType) {
        if (linkType == ResLinkPanel.LINK)
            linkPanel = resLinkPanel;
        else
            linkPanel = resUnlinkPanel;
        if (linkPanel.isListEmpty()) {
            if (linkType == ResLinkPanel.LINK) {
                DialogBox.showError(expanel, GuiUtil.getErrorString("57"),
                           GuiUtil.getLocalString("err.title.host", new Object[] { m_ClusterUpdater.getCluster().getClusterName()}));
            } else
                DialogBox.showError(expanel, GuiUtil.getErrorString("81"),
                           GuiUtil.getLocalString("err.title.host", new Object[] { m_ClusterUpdater.getCluster().getClusterName()}));
            return;
        }
        // Buttons sit right-aligned below the link panel.
        JPanel buttPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttPanel.add(okLinkButton);
        buttPanel.add(cancelLinkbutton);

        // Escape anywhere in the dialog window runs CancelAction, which calls cancel() and so
        // clicks the cancel button.
        buttPanel.registerKeyboardAction(getActionForCancel(), "EscapeKey",
                        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                        JPanel.WHEN_IN_FOCUSED_WINDOW);

        // The command is read from whichever panel linkPanel points at when OK is pressed; the
        // dialog is then closed, disposed and the field reset to null.
        okLinkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String command;
                command = linkPanel.getCommand();
                cmdchannel.launchCommand(command);
                linkDialog.setVisible(false);
                linkDialog.dispose();
                linkDialog = null;
            }
        });

        cancelLinkbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                linkDialog.setVisible(false);
                linkDialog.dispose();
                linkDialog = null;
            }
        });
        String linkTitle = "";
        if (linkType == ResLinkPanel.LINK)
            linkTitle =
                        GuiUtil.getLocalString("graph.popup.reslinkdialogtitle");
        else
            linkTitle =
                        GuiUtil.getLocalString(
                        "graph.popup.reslinkdialogtitle.unlink");
        // The dialog is modal, so the setVisible call at the end blocks until the user closes it.
        linkDialog = new JDialog(expanel.getFrame(), linkTitle);
        linkDialog.setModal(true);
        linkDialog.getContentPane().setLayout(new BorderLayout());
        linkDialog.getContentPane().add(linkPanel, BorderLayout.CENTER);
        linkDialog.getContentPane().add(buttPanel, BorderLayout.SOUTH);
        // A second Escape path: a key released on the dialog itself closes it the same way as
        // cancel.
        linkDialog.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    linkDialog.setVisible(false);
                    linkDialog.dispose();
                    linkDialog = null;
                }
            }
        });
        linkDialog.pack();
        linkDialog.setLocationRelativeTo(expanel.getFrame());
        linkDialog.setVisible(true);
    }

    /**
     * Returns a new CancelAction on each call.
     */
    public ActionListener getActionForCancel() {
        return new CancelAction();
    }

    /**
     * doClick runs the cancel button's listeners, so the dialog closes exactly as if the button
     * were pressed.
     */
    public void cancel() throws Exception {
        cancelLinkbutton.doClick();
    }

    /**
     * Failures are printed rather than passed on; the short message is printed only in debug mode,
     * while the stack trace always is.
     */
    class CancelAction extends AbstractAction {
        public void actionPerformed(ActionEvent ae) {
            try {
                cancel();
            } catch (Exception e) {
                if (PseudoLogger.isDebug()) {
                    System.out.println("Cancel failed - " +
                            e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }

    //
    // Constructor
    //

    private ResourcePopupMenu(Resource resource) {
        // The updater must be set before init, because init reads privileges and cluster details
        // from it; state-dependent content comes later from buildPopup.
        this.resource = resource;
        m_ClusterUpdater = ClusterPool.getPool().
            getClusterUpdaterFor(resource.group().myCluster());
        init();
    }

    //
    // factory method for a resource popup menu thats to
    // be embedded in a JTree
    //

    static ResourcePopupMenu rpmenu;

    public static ThorPopupMenu getPopupMenuForTree(Resource resource) {
        // Every factory overwrites the static rpmenu, so it always holds the menu built most
        // recently.
        rpmenu = new ResourcePopupMenu(resource);
        // No panel is passed, so expanel stays null and buildPopup does not assign cmdchannel;
        // this factory returns the wrapper itself, not pmenu.
        rpmenu.buildPopup(resource, null);
        return rpmenu;
    }

    //
    // factory method for a resource popup menu thats not to
    // be embedded into a JTree
    //

    public static JPopupMenu getPopupMenu(Resource resource, ExplrPanel expanel) {
        rpmenu = new ResourcePopupMenu(resource);
        rpmenu.buildPopup(resource, expanel);
        // Callers receive only the JPopupMenu; the wrapper remains reachable through rpmenu.
        return rpmenu.pmenu;
    }

    // this is populated with group sys name in dependency graph for copy
    // of a resource and its children
    public static JPopupMenu getPopupMenu(Resource resource,
                                          String grpsysname,
                                          ExplrPanel expanel) {
        rpmenu = new ResourcePopupMenu(resource);
        // grpsysname is set after buildPopup because buildPopup resets it to null.
        rpmenu.buildPopup(resource, expanel);
        // is used when the command set is copied
        rpmenu.grpsysname = grpsysname;
        return rpmenu.pmenu;
    }

    public static JPopupMenu getPopupMenuForTree(Resource resource,
                                          ExplrPanel expanel) {
        rpmenu = new ResourcePopupMenu(resource);
        rpmenu.buildPopup(resource, expanel);
        return rpmenu.pmenu;
    }

    /**
     * Main buildPopup() method
     */
    private void buildPopup(Resource resource, ExplrPanel expanel) {

        // Records the selection in the inherited fields and takes the command channel from the
        // panel when there is one.
        this.resource = resource;
        this.expanel = expanel;
        if (this.expanel != null)
            this.cmdchannel = this.expanel.getCmdChannel();
        this.selname = this.resource.name();
        this.selindex = ThorObject.INDX_RESOURCE;
        this.grpname = this.resource.group().name();
        this.grpsysname = null;
        name.setText(this.resource.name());

        //
        // clean out all the opmenu items
        //

        online.removeAll();
        // The per-system submenus are emptied so the entries added below start from nothing.
        probe.removeAll();
        offline.removeAll();
        offprop.removeAll();
        resinfo.removeAll();
        flush_resinfo.removeAll();

        //
        // set the items in the resinfo flush menu
        //

        setResInfo();

        //
        // set the status, i.e enabled/disabled for the
        // menus/menu items
        //
        String opType = this.resource.type().opType();

        // The op type picks the rule set: "None" allows no online or offline, "OnOnly" allows only
        // online, and any other value follows the OnOff rules.
        if (opType.equals("None")) {
            setStatusForNone();
        }
        else if (opType.equals("OnOnly")) {
            setStatusForOnOnly();
        }
        else
            setStatusForOnOff();

        // The check box states and the enabling of override and link are set next;
        // setLinkUnlinkStatus also builds the panels that showLinkPanel later uses.
        setEnabledStatus();
        setCriticalStatus();
        setOverrideStatus();
        setLinkUnlinkStatus();

        //
        // if we can add resources to cluster, only
        // then allow the copy paste operations
        //

        copymenu.removeAll();
        // init added paste-as-children before paste-as-root; clearing and re-adding here leaves
        // the paste menu as root first, then children.
        pastemenu.removeAll();

        // With add rights the paste menu is enabled only when the clipboard holds a command set.
        // For example, a resource with 0 children gets copy-with-children greyed out. Without add
        // rights the copy menu is disabled.
        if (this.m_ClusterUpdater.getPrivileges().
            isGrpResourceAddAllowed(this.resource.group())) {
            copymenu.add(copySelfAction);
            copymenu.add(copyChildrenAction);
            copyChildrenAction.
                setEnabled(this.resource.numOfChildren() > 0 ? true : false);
            pastemenu.add(pasteAsRootAction);
            pastemenu.add(pasteAsChildrenAction);
            pastemenu.setEnabled(CEGraph.cSet != null);
        }
        else {
            copymenu.setEnabled(false);
        }
    }


    /**
     * Sets the enabled/disabled status for the override/undo override
     * reource menu items
     */
    public void setOverrideStatus() {

        // for override menu item
        if (this.resource.getOverridableAttrList().size() > 0)
            overrideAttrAction.setEnabled(true);
        else
            overrideAttrAction.setEnabled(false);

        // for undo menu item
        if (this.resource.getOverriddenAttrList().size() > 0)
            undoOverrideAttrAction.setEnabled(true);
        else
            undoOverrideAttrAction.setEnabled(false);
    }

    /**
     * Sets the enabled/disabled status for the link/unlink
     * reource menu items
     */
    public void setLinkUnlinkStatus() {

        // for link menu item
        resLinkPanel = new ResLinkPanel(resource, ResLinkPanel.LINK);
        // Each action is enabled only when its panel has candidates, and the same panel objects
        // are kept for showLinkPanel, so the dialog lists what decided the enabling.
        if (resLinkPanel.isListEmpty())
            linkAction.setEnabled(false);
        else
            linkAction.setEnabled(true);

        // for unlink menu item
        resUnlinkPanel = new ResLinkPanel(resource, ResLinkPanel.UNLINK);
        if (resUnlinkPanel.isListEmpty()) {
            unlinkAction.setEnabled(false);
        }
        else {
            unlinkAction.setEnabled(true);
        }
    }

    /**
     * Sets the enabled/disabled status for the resinfo/resinfo clear
     * reource menu items
     */
    public void setResInfo() {

        // Fills the refresh and flush submenus from the group's system list, then disables any
        // submenu that got no entry.
        int i;
        AbstractAction jmenuitem;
        String [] systems = this.resource.group().getSysNames();
        boolean resinfoFound = false;
        boolean resinfoclearFound = false;

        //
        // Per-system flush entries are only used when the
        // ResourceInfo attribute is not global
        //

        Attribute attr = this.resource.getAttr("ResourceInfo");

        // Per-system flush entries need the ResourceInfo attribute to exist, not be global, and be
        // valid on that system.
        if (attr != null) {
            if (!attr.isGlobal()) {
                for (i = 0; i < systems.length; i++) {
                    if (this.resource.isResourceInfoValid(systems[i])) {
                        jmenuitem = new resInfoClearSysAction(systems[i]);
                        this.flush_resinfo.add(jmenuitem);
                        resinfoclearFound = true;
                    }
                }
            }
        }

        // One refresh entry per system on which the resource is online. With systems {n1, n2} and
        // the resource online only on n1, the submenu holds just n1.
        for (i = 0; i < systems.length; i++) {
            if (this.resource.stateBySystem(systems[i]) == ThorObject.STATE_ONLINE) {
                jmenuitem = new resInfoSysAction(systems[i]);
                this.resinfo.add(jmenuitem);
                resinfoFound = true;
            }
        }

        // An empty submenu stays in the menu but is greyed out.
        if (resinfoFound == false)
            this.resinfo.setEnabled(false);

        if (resinfoclearFound == false)
            this.flush_resinfo.setEnabled(false);

    }

    /**
     * Sets the enabled/disabled status as per rules for the
     * opType "None"
     */
    public void setStatusForNone() {

        // Online, offline and offprop are always disabled for this op type; clear stays enabled
        // only on a simulator, where the loop below may fill it.
        online.setEnabled(false);
        offline.setEnabled(false);
        offprop.setEnabled(false);
        if (!this.m_ClusterUpdater.getCluster().isVCSSimulator())
            clear.setEnabled(false);
        pasteAsChildrenAction.setEnabled(false);

        // Without probe rights this returns early, so the probe, fault and clear menus receive no
        // entries from this method.
        if (!this.m_ClusterUpdater.getPrivileges().
            isResourceProbeAllowed(this.resource))
            return;

        int k;
        String sysname;
        AbstractAction jmenuitem;
        String [] systems = this.resource.group().getSysNames();
        // One probe entry per system, offered only when the resource is enabled and the group has
        // at least one system.
        if (this.resource.isEnabled() && systems.length > 0) {
            for (k = 0; k < systems.length; k++) {
                sysname = systems[k];
                jmenuitem = new probeAction(sysname);
                probe.add(jmenuitem);
            }
            probe.setEnabled(true);
        }
        else
            probe.setEnabled(false);

        // The fault and simulated-online entries below exist only on a simulator cluster.
        if (!this.m_ClusterUpdater.getCluster().isVCSSimulator())
            return;
        boolean found = false;
        boolean online_done = false;

        for (k = 0; k < systems.length; k++) {
            sysname = systems[k];
            // An online system gets a fault entry only with on/off rights; continue skips the rest
            // of that system's checks.
            if (this.resource.stateBySystem(sysname) == ThorObject.STATE_ONLINE) {

                if (!this.m_ClusterUpdater.getPrivileges().
                    isResourceOnOffAllowed(this.resource))
                    continue;

                jmenuitem = new faultSysAction(sysname);
                this.fault.add(jmenuitem);
                found = true;
            }
            // A faulted system gets a simulatorResOnlineAction in the clear submenu, which sends
            // "hasim -online" rather than "hares -clear".
            if (this.resource.stateBySystem(sysname) == ThorObject.STATE_FAULTED) {

                if (!this.m_ClusterUpdater.getPrivileges().
                    isResourceClearAllowed(this.resource))
                    continue;

                jmenuitem = new simulatorResOnlineAction(sysname);
                this.clear.add(jmenuitem);
                online_done = true;
            }
        }
        // Each submenu is enabled exactly when at least one entry was added to it.
        this.fault.setEnabled(found);
        this.clear.setEnabled(online_done);

    }

    /**
     * Sets the enabled/disabled status as per rules for the
     * opType "OnOnly"
     */
    public void setStatusForOnOnly() {

        // Walks every system once and, for each, adds entries to the online, clear, probe and
        // fault submenus according to that system's state and the user's rights.
        int k;
        String sysname;
        AbstractAction jmenuitem;
        String [] systems = this.resource.group().getSysNames();
        boolean offlineFound = false;
        boolean onlineFound = false;
        boolean clearFound = false;
        boolean faultFound = false;

        for (k = 0; k < systems.length; k++) {
            sysname = systems[k];
            // An offline system with on/off rights gets an online entry, greyed when that system's
            // consolidated state is not online. It still counts toward onlineFound, so with two
            // offline systems and only one consolidated online, both appear and only one can be
            // clicked.
            if (this.resource.stateBySystem(sysname) == ThorObject.STATE_OFFLINE &&
                this.m_ClusterUpdater.getPrivileges().
                isResourceOnOffAllowed(this.resource)) {

                //
                // Online sub menu is turned on only if the
                // consolidated group state is online
                //

                jmenuitem = new onlineSysAction(sysname);
                if (this.resource.getSysList().
                    get(sysname).getConsolidatedState() != ThorObject.STATE_ONLINE)
                    jmenuitem.setEnabled(false);
                this.online.add(jmenuitem);
                onlineFound = true;
            }
            // A faulted system with clear rights gets a per-system clear entry.
            if (this.resource.stateBySystem(sysname) == ThorObject.STATE_FAULTED &&
                this.m_ClusterUpdater.getPrivileges().
                isResourceClearAllowed(this.resource)) {

                jmenuitem = new clearSysAction(sysname);
                this.clear.add(jmenuitem);
                clearFound = true;
            }

            // Probe entries are added for every system whatever its state; whether the probe
            // submenu can be opened is decided after the loop.
            if (this.m_ClusterUpdater.getPrivileges().
                isResourceProbeAllowed(this.resource)) {
                jmenuitem = new probeAction(sysname);
                this.probe.add(jmenuitem);
            }

            // Fault entries need an online system, on/off rights and a simulator cluster.
            if (this.resource.stateBySystem(sysname) == ThorObject.STATE_ONLINE &&
                this.m_ClusterUpdater.getPrivileges().
                isResourceOnOffAllowed(this.resource) &&
                this.m_ClusterUpdater.getCluster().isVCSSimulator()) {
                jmenuitem = new faultSysAction(sysname);
                this.fault.add(jmenuitem);
                faultFound = true;
            }
        }
        if (onlineFound == false)
            this.online.setEnabled(false);
        // When at least one clear entry exists, a separator and the all-systems clear action
        // follow them.
        if (clearFound == false)
            this.clear.setEnabled(false);
        else {
            this.clear.addSeparator();
            this.clear.add(this.clearAutoAction);
        }
        if (this.resource.isEnabled() && systems.length > 0)
            this.probe.setEnabled(true);
        else
            this.probe.setEnabled(false);
        this.fault.setEnabled(faultFound);

        // Resources of this op type cannot be taken offline here, so offline, offprop and
        // paste-as-children are always disabled.
        this.offline.setEnabled(false);
        this.offprop.setEnabled(false);
        this.pasteAsChildrenAction.setEnabled(false);

    }

    /**
     * Sets the enabled/disabled status as per rules for the
     * opType "OnOff"
     */
    public void setStatusForOnOff() {

        // Same loop as setStatusForOnOnly, with offline and offprop entries added for online
        // systems.
        int k;
        String sysname;
        AbstractAction jmenuitem;
        String [] systems = this.resource.group().getSysNames();
        boolean offlineFound = false;
        boolean onlineFound = false;
        boolean clearFound = false;

        for (k = 0; k < systems.length; k++) {
            sysname = systems[k];
            if (this.resource.stateBySystem(sysname) == ThorObject.STATE_OFFLINE &&
                this.m_ClusterUpdater.getPrivileges().
                isResourceOnOffAllowed(this.resource)) {

                //
                // Online sub menu is turned on only if the
                // consolidated group state is online
                //

                jmenuitem = new onlineSysAction(sysname);
                if (this.resource.getSysList().
                    get(sysname).getConsolidatedState() != ThorObject.STATE_ONLINE)
                    jmenuitem.setEnabled(false);
                this.online.add(jmenuitem);
                onlineFound = true;
            }
            // An online system with on/off rights gets offline and offprop entries, plus a fault
            // entry on a simulator; all three depend on offlineFound below.
            if (this.resource.stateBySystem(sysname) == ThorObject.STATE_ONLINE &&
                this.m_ClusterUpdater.getPrivileges().
                isResourceOnOffAllowed(this.resource)) {

                if (this.m_ClusterUpdater.getCluster().isVCSSimulator()) {
                    jmenuitem = new faultSysAction(sysname);
                    this.fault.add(jmenuitem);
                }
                jmenuitem = new offlineSysAction(sysname);
                this.offline.add(jmenuitem);

                jmenuitem = new offpropSysAction(sysname);
                this.offprop.add(jmenuitem);
                offlineFound = true;
            }
            if (this.resource.stateBySystem(sysname) == ThorObject.STATE_FAULTED &&
                this.m_ClusterUpdater.getPrivileges().
                isResourceClearAllowed(this.resource)) {

                jmenuitem = new clearSysAction(sysname);
                this.clear.add(jmenuitem);
                clearFound = true;
            }

            if (this.m_ClusterUpdater.getPrivileges().
                isResourceProbeAllowed(this.resource)) {
                jmenuitem = new probeAction(sysname);
                this.probe.add(jmenuitem);
            }
        }

        if (onlineFound == false)
            this.online.setEnabled(false);
        // With no online system, offline, offprop and fault are all disabled.
        if (offlineFound == false) {
            this.offline.setEnabled(false);
            this.offprop.setEnabled(false);
            this.fault.setEnabled(false);
        }
        if (clearFound == false)
            this.clear.setEnabled(false);
        else {
            this.clear.addSeparator();
            this.clear.add(this.clearAutoAction);
        }

        if (this.resource.isEnabled() && systems.length > 0)
            this.probe.setEnabled(true);
        else
            this.probe.setEnabled(false);

        // Paste-as-children is enabled only with add rights and a command set on the clipboard.
        if (this.m_ClusterUpdater.getPrivileges().
            isGrpResourceAddAllowed(this.resource.group()))
            this.pasteAsChildrenAction.setEnabled(CEGraph.cSet != null);

    }

    /**
     * Initializes the main menu
     */
    private void init() {
        // Builds the fixed skeleton: the name label and tear-off submenu first, then
        // privilege-gated groups of items separated by separators.
        pmenu = new JPopupMenu();
        pmenu.addPopupMenuListener(this);
        pmenu.add(name);
        pmenu.addSeparator();
        smenu.add(tearStatusAction);
        smenu.add(tearPropAction);
        pmenu.add(smenu);

        UserPrivileges privileges = m_ClusterUpdater.getPrivileges();
        // A user who is not an operator of the group gets only the name label and the tear-off
        // submenu.
        if (! privileges.isOperatorOfGroup(resource.group()))
            return;

        //
        // if the user privileges allow, then show these menuitems
        //

        pmenu.addSeparator();
        // Online and offline share the on/off privilege; offprop has a separate one.
        if (privileges.isResourceOnOffAllowed(resource)) {
            pmenu.add(online);
            pmenu.add(offline);
        }
        if (privileges.isResourceOffPropAllowed(resource)) {
            pmenu.add(offprop);
        }

        //
        // Fault resource is only offered on the simulator
        //
        if (this.m_ClusterUpdater.getCluster().isVCSSimulator()) {
            pmenu.add(fault);
        }
        if (privileges.isResourceClearAllowed(resource)) {
            pmenu.add(clear);
        }
        if (privileges.isResourceProbeAllowed(resource)) {
            pmenu.add(probe);
        }
        pmenu.addSeparator();
        // Listeners are attached only when the check box is actually added to the menu.
        if (privileges.isResourceEnableAllowed(resource)) {
            enabled.addActionListener(cblistner);
            pmenu.add(enabled);
        }
        if (privileges.isEditAttributeAllowed(resource)) {
            critical.addActionListener(cblistner);
            pmenu.add(critical);
        }
        pmenu.addSeparator();

        // The link and unlink items are checked at group level rather than per resource.
        if (privileges.isResourceLinkUnlinkAllowed(resource.group())) {
            pmenu.add(linkAction);
            pmenu.add(unlinkAction);
            pmenu.addSeparator();
        }
        // Agent Capabilities menu

        if (resource.group().myCluster().supportsDR()) {
            // Clusters that support this feature get the action trigger plus the refresh and flush
            // items.
            pmenu.add(triggerAction);
            pmenu.addSeparator();
            if (!resource.type().supportsActions())
                triggerAction.setEnabled(false);

            int k;

            // Whether resource info is implemented depends on the type name, the cluster platform
            // and the cluster version.
            boolean infoImplemented =
            AttributeUtils.isInfoImplemented(
            this.resource.type().name(),
            this.m_ClusterUpdater.getClusterPlatform(),
            this.m_ClusterUpdater.getCluster().getClusterVersionNo());

            pmenu.add(resinfo);
            //
            // If the resinfo is implemented then add it else grey it out
            //
            if (!infoImplemented) {
                resinfo.setEnabled(false);
            }
            // A global ResourceInfo is flushed cluster-wide,
            // otherwise per system
            Attribute attr = this.resource.getAttr("ResourceInfo");
            if (attr != null && attr.isGlobal()) {
                // The cluster-wide flush is greyed out when info is not implemented or the
                // resource's ResourceInfo is not valid.
                pmenu.add(flushInfoAction);
                if (!infoImplemented ||
                    !this.resource.isResourceInfoValid()) {
                    flushInfoAction.setEnabled(false);
                }
            }
            else {
                pmenu.add(flush_resinfo);
                if (!infoImplemented)
                    flush_resinfo.setEnabled(false);
            }
            pmenu.addSeparator();
        }


        // Override menu
        String clver = (this.m_ClusterUpdater.getCluster().getClusterVersionNo());
        // The version is compared as a string, lexicographically: "401" and "500" pass, "400" does
        // not, and a null version skips the override items.
        if ((clver != null) && clver.compareTo("401") >= 0) {
            if (this.m_ClusterUpdater.getPrivileges().isGrpResourceAddAllowed(resource.group())) {
                pmenu.add(overrideAttrAction);
                pmenu.add(undoOverrideAttrAction);
                pmenu.addSeparator();
            }
        }

        // if the user can add resources, pastaschildren can be performed
        // or it makes no sense in pasting resources to a cluster
        // where read-write is not allowed

        if (privileges.isGrpResourceAddAllowed(resource.group())) {
            // Adds copy and paste items; buildPopup later empties these menus and adds them again
            // in its own order.
            copymenu.add(copySelfAction);
            copymenu.add(copyChildrenAction);
            pmenu.add(copymenu);
            pastemenu.add(pasteAsChildrenAction);
            pastemenu.add(pasteAsRootAction);
            pmenu.add(pastemenu);
            pmenu.addSeparator();
        }
        // Delete is offered last and only with delete rights.
        if (privileges.isResourceDelAllowed(resource)) {
            pmenu.add(deleteAction);
        }
    }

    /**
     * Sets the enabled/disabled status for the
     * resource enabled menuitem
     */
    public void setEnabledStatus() {
        // Mirrors the resource's current Enabled value so a click toggles from the real state.
        enabled.setState(resource.isEnabled());
    }

    /**
     * Sets the enabled/disabled status for the
     * resource critical menuitem
     */

    public void setCriticalStatus() {
        // Mirrors the resource's current Critical value in the same way.
        critical.setState(resource.isCritical());
    }

    /**
     * Copies the config commands of the resource
     */
    private void copySelf() {
        // The commands are wrapped with the source cluster and stored in the static clipboard,
        // which outlives this popup so a menu for another resource or cluster can paste them.
        StringBuffer sbuf = new StringBuffer();
        this.resource.writeConfigCommands(sbuf);
        //
        // Make a copy to paste on a different cluster
        //
        CEGraph.cSet = new CommandSet(this.resource.group().myCluster(),
                                     sbuf);
    }

    /**
     * Copies the config commands of the resource with children
     */
    private void copySelfWithChildren() {
        // Same as copySelf, but the buffer also receives the configuration commands of the
        // resource's children.
        StringBuffer sbuf = new StringBuffer();
        this.resource.writeConfigCommandsWithChildren(sbuf);
        //
        // Make a copy to paste on a different cluster
        //
        CEGraph.cSet = new CommandSet(this.resource.group().myCluster(),
                                     sbuf);
    }


    /**
     * Pastes the copied resource
     */
    private void pasteSelf() {

        // Rewrites the copied commands to target this resource's group, then checks them against
        // this cluster; doCheck returns the clashing names.
        String grpName = this.resource.group().name();
        CEGraph.cSet.changeGrpName(grpName);
        Vector<String> nameList =
            CEGraph.cSet.doCheck(this.resource.group().myCluster());

        // When names clash, the user resolves them in NameClashFrame; paste continues only if the
        // frame returns true.
        if (nameList.size() > 0) {
            NameClashFrame ncframe =
                new NameClashFrame(
                GuiUtil.getParentFrame(this.expanel),
                CEGraph.cSet);
            ncframe.setVisible(true);
            if (!ncframe.getReturnValue()) {
                return;
            }
        }

        //
        // Fire off the command set
        //
        DialogBox.showInfo(this.expanel, GuiUtil.getLocalString("dlgbox.resourcepopupmenu.arglist.msg"), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.arglist.title"));

        // Copies the command vector into an array for the widget that runs them.
        Vector<String> v = CEGraph.cSet.getCommands();
        String [] commands = new String[v.size()];
        for (int i = 0; i < commands.length; i++)
            commands[i] = v.elementAt(i);
        FireCommandsWidget firewidget =
            new FireCommandsWidget(GuiUtil.getParentFrame(this.expanel),
            GuiUtil.getLocalString("cmdfire.dlg.title"), commands,
            this.cmdchannel, true, false);
        firewidget.setDisplayLabel(GuiUtil.getLocalString("cmdfire.dlg.pasting"), "fire_commands");
        firewidget.fireCommands();
        // Clearing the clipboard makes each paste one-shot; the next menu built sees a null cSet
        // and disables paste.
        CEGraph.cSet = null;
    }

    /**
     * Pastes the copied resources as children of this resource
     */
    private void pasteSelfWithChildren() {
        // Nothing is pasted when the command set has no top resource name.
        if (CEGraph.cSet.getTopResName() == null)
            return;
        String grpName = this.resource.group().name();
        CEGraph.cSet.changeGrpName(grpName);
        Vector<String> nameList =
            CEGraph.cSet.doCheck(this.resource.group().myCluster());

        if (nameList.size() > 0) {
            NameClashFrame ncframe =
                new NameClashFrame(
                GuiUtil.getParentFrame(this.expanel),
                CEGraph.cSet);
            ncframe.setVisible(true);
            if (!ncframe.getReturnValue()) {
                return;
            }
        }

        //
        // Fire off the command set
        //
        DialogBox.showInfo(this.expanel, GuiUtil.getLocalString("dlgbox.resourcepopupmenu.arglist.msg"), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.arglist.title"));

        // Builds a link command that makes the pasted top resource a child of this one, such as
        // "hares -link app db\n" for resource "app" and top resource "db", and passes it to
        // tokenize before the commands are read back.
        StringBuffer buf = new StringBuffer();
        buf.append("hares -link " + this.resource.name() + " " +
                    CEGraph.cSet.getTopResName() + "\n");
        CEGraph.cSet.tokenize(buf);

        Vector<String> v = CEGraph.cSet.getCommands();
        String [] commands = new String[v.size()];
        for (int i = 0; i < commands.length; i++)
            commands[i] = v.elementAt(i);
        FireCommandsWidget firewidget =
            new FireCommandsWidget(GuiUtil.getParentFrame(this.expanel),
            GuiUtil.getLocalString("cmdfire.dlg.title"), commands,
            this.cmdchannel, true, false);
        firewidget.setDisplayLabel(GuiUtil.getLocalString("cmdfire.dlg.pasting"), "fire_commands");
        firewidget.fireCommands();
        CEGraph.cSet = null;
        return;
    }

    protected void deleteResource() {
        String command;
        Object args[] = new Object[2];
        args[0] = resource.name();
        args[1] = resource.type().name();

        // An online OnOff resource gets the msg2 confirmation text; in both branches a false
        // result from checkConfigAndMakeRW cancels the delete.
        if (resource.getConsolidatedState() == ThorObject.STATE_ONLINE &&
            resource.type().opType().equals("OnOff")) {
            if (!ClusterMap.checkConfigAndMakeRW(resource.group().myCluster(), GuiUtil.getParentFrame(expanel), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.del.msg2", args), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.del.title")))
            return;
        }
        else {
            if (!ClusterMap.checkConfigAndMakeRW(resource.group().myCluster(), GuiUtil.getParentFrame(expanel), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.del.msg", args), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.del.title")))
            return;
        }
        command = "hares -delete " + resource.name();
        cmdchannel.launchCommand(command);
    }

    /**
     * Removes all the submenus, so that the user sees the menus properly
     */
    @Override
    public void removeSubmenus() {
        // Empties the popup and the per-system submenus, detaches this listener and hides any open
        // submenu popups.
        this.pmenu.removeAll();
        this.pmenu.removePopupMenuListener(this);
        this.online.removeAll();
        this.probe.removeAll();
        this.offline.removeAll();
        this.offprop.removeAll();
        this.online.setPopupMenuVisible(false);
        this.probe.setPopupMenuVisible(false);
        this.offline.setPopupMenuVisible(false);
        this.offprop.setPopupMenuVisible(false);
    }

    //////////////////////////////////////////////////////////////////////
    // Inner Classes
    //////////////////////////////////////////////////////////////////////

    class probeAction extends AbstractAction {
        /**
         * The action's name is the system name; the menu item built from it has no separate action
         * command, so getActionCommand returns that name. For resource "web1" and system "n1" the
         * command is "hares -probe web1 -sys n1".
         */
        probeAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String command =
                new String("hares -probe " + resource.name() +
                                " -sys " + e.getActionCommand());
            cmdchannel.launchCommand(command);
        }
    }

    /**
     * Simulator counterpart of clear: after a YES it sends "hasim -online <system> <resource>",
     * with the system before the resource.
     */
    class simulatorResOnlineAction extends AbstractAction {
        simulatorResOnlineAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String command;
            Object args[] = new Object[2];
            args[0] = resource.name();
            args[1] = e.getActionCommand();

            if ((DialogBox.showYesNo(expanel,
                                           GuiUtil.getLocalString("dlgbox.resourcepopupmenu.onlinesys.msg", args), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.onlinesys.title"))) == DialogBox.YES) {
                command = new String("hasim -online " +
                                        e.getActionCommand() + " " +
                                        resource.name());
                cmdchannel.launchCommand(command);
            }
        }
    }

    /**
     * Simulator-only fault injection: after a YES it sends "hasim -fault <system> <resource>".
     */
    class faultSysAction extends AbstractAction {
        faultSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String command;
            Object args[] = new Object[2];
            args[0] = resource.name();
            args[1] = e.getActionCommand();

            if ((DialogBox.showYesNo(expanel,
                                           GuiUtil.getLocalString("dlgbox.resourcepopupmenu.faultonsys.msg", args), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.faultonsys.title"))) == DialogBox.YES) {
                command = new String("hasim -fault " +
                                        e.getActionCommand() + " " +
                                        resource.name());
                cmdchannel.launchCommand(command);
            }

        }
    }

    /**
     * Refreshes resource info on one system, with no confirmation prompt.
     */
    class  resInfoSysAction extends AbstractAction {
        resInfoSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String command = new String("hares -refreshinfo " +
                                            resource.name() + " -sys "+
				                            e.getActionCommand());
            cmdchannel.launchCommand(command);
        }
    }

    /**
     * Flushes resource info on one system, with no confirmation prompt; used only when
     * ResourceInfo is not global.
     */
    class  resInfoClearSysAction extends AbstractAction {
        resInfoClearSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String command = new String("hares -flushinfo " +
                                            resource.name() + " -sys "+
				                            e.getActionCommand());
            cmdchannel.launchCommand(command);
        }
    }

    /**
     * Brings the resource online on the clicked system after one or two Yes/No prompts.
     */
    class onlineSysAction extends AbstractAction {
        onlineSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String command;
            Object args[] = new Object[2];
            args[0] = resource.name();
            args[1] = e.getActionCommand();

            // A disabled resource gets a different warning text; in either case a NO answer stops
            // here.
            if (!resource.isEnabled()) {
                int val = DialogBox.showYesNo(
                        expanel,
                        GuiUtil.getLocalString("dlgbox.resourcepopupmenu.onlinesys.resnotenabled",args),
                        GuiUtil.getLocalString("dlgbox.resourcepopupmenu.onlinesys.title"));
                if (val == DialogBox.NO)
                    return;
            }
            else {
                int val = DialogBox.showYesNo(
                        expanel,
                        GuiUtil.getLocalString("dlgbox.resourcepopupmenu.onlinesys.msg",args),
                        GuiUtil.getLocalString("dlgbox.resourcepopupmenu.onlinesys.title"));
                if (val == DialogBox.NO)
                    return;
            }
            Group res_group = resource.group();
            /* false => no auth or dont know if auth set */
            if (!res_group.authorityCheck())  {
                Object args2[] = new Object[3];
                args2[0] = res_group.name();
                args2[1] = resource.name();
                args2[2] = e.getActionCommand();
                int val = DialogBox.showYesNo(
                        expanel,
                        GuiUtil.getLocalString("dlgbox.resourcepopupmenu.onlinesys.noauth",args2),
                        GuiUtil.getLocalString("dlgbox.resourcepopupmenu.onlinesys.title"));
                if (val == DialogBox.NO)
                    return;
                command = new String("hares -online -force " +
                                     resource.name() + " -sys " +
                                     e.getActionCommand());
            }
            else
                command = new String("hares -online " +
                                      resource.name() + " -sys " +
                                      e.getActionCommand());

            cmdchannel.launchCommand(command);
        }
    }

    /**
     * Takes the resource offline on the clicked system after a YES answer.
     */
    class offlineSysAction extends AbstractAction {
        offlineSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String command;
            Object args[] = new Object[2];
            args[0] = resource.name();
            args[1] = e.getActionCommand();

            if ((DialogBox.showYesNo(expanel,
                                           GuiUtil.getLocalString("dlgbox.resourcepopupmenu.offlinesys.msg", args), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.offlinesys.title"))) == DialogBox.YES) {
                command = new String("hares -offline " + resource.name() + " -sys " + e.getActionCommand());
                cmdchannel.launchCommand(command);
            }
        }
    }

    /**
     * Sends the propagating offline on the clicked system after a YES answer.
     */
    class offpropSysAction extends AbstractAction {
        offpropSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String command;
            Object args[] = new Object[2];
            args[0] = resource.name();
            args[1] = e.getActionCommand();

            if ((DialogBox.showYesNo(expanel,
                                           GuiUtil.getLocalString("dlgbox.resourcepopupmenu.offlinesysprop.msg", args), GuiUtil.getLocalString("dlgbox.resourcepopupmenu.offlinesysprop.title"))) == DialogBox.YES) {
                command = new String("hares -offprop " + resource.name() + " -sys " + e.getActionCommand());
                cmdchannel.launchCommand(command);
            }
        }
    }

    /**
     * Clears the fault on one system immediately, with no prompt.
     */
    class clearSysAction extends AbstractAction {
        clearSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String command = new String("hares -clear " +
                                    resource.name() + " -sys " + e.getActionCommand());
            cmdchannel.launchCommand(command);
        }
    }

    /**
     * Writes the Enabled or Critical attribute after making the configuration writable.
     */
    class CheckBoxListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {

            // check config status and make it write if necessary
            if (!ClusterMap.checkConfigAndMakeRW(resource.group().myCluster(),
                                                GuiUtil.getParentFrame(expanel)))
                return;

            // Swing toggles the check box before listeners run, so getState is the new value the
            // user asked for.
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) event.getSource();
            String name = item.getText();
            boolean enable = item.getState();
            String nval = null;
            String command = null;

            if (name.equals(GuiUtil.getLocalString("tree.popup.enabled"))) {

                if (enable) {

                    nval = ONE;
                    // Turning Enabled on first lists must-configure attributes that are still
                    // empty; when that list is non-empty the user is asked, and NO sends nothing.
                    String emptyargs =
                        AttributeUtils.checkMustConfigAttrsForRes(
                                    resource, resource.group().myCluster());
                    if (emptyargs !=null && emptyargs.length() != 0) {
                        String[] msgargs = new String[2];
                        msgargs[0] = resource.name();
                        msgargs[1] = emptyargs;

                        int result = DialogBox.showYesNo(expanel,
                                GuiUtil.getLocalString("dlgbox.resourcepopupmenu.mustconfigattrs", msgargs), // NOI18N
                                GuiUtil.getLocalString("dlgbox.resourcepopupmenu.mustconfigattrs.title")); // NOI18N
                        if (result == DialogBox.NO)
                            //User chooses no. Press cancelled.
                            return;
                    }
                }
                else {

                    nval = ZERO;
                }
                // For resource "web1" being enabled this sends "hares -modify web1 Enabled 1".
                command = new String("hares -modify " +
                        resource.name() + " Enabled " + nval);
                cmdchannel.launchCommand(command);
            }
            else if (name.equals(GuiUtil.getLocalString("tree.popup.critical"))) {

                if (enable) {

                    nval = ONE;
                }
                else {

                    nval = ZERO;
                }
                // For resource "web1" being unchecked this sends "hares -modify web1 Critical 0".
                command = new String("hares -modify " +
                                resource.name() + " Critical " + nval);
                cmdchannel.launchCommand(command);
            }
        }
    }

}

/*
 * Builds the right-click popup menu for one cluster group and turns each menu choice into an hagrp
 * or hares command string sent through the inherited command channel. A static factory creates an
 * instance. Its constructor runs init() to lay out the top-level entries the user's privileges
 * allow. buildPopup() then calls the set...Status methods, which fill and enable the per-system
 * submenus from the group's current state. Most actions that change configuration first call
 * ClusterMap.checkConfigAndMakeRW and stop when it returns false. Link, unlink, remote and wizard
 * entries open dialogs that build or choose the command themselves.
 */
package vrts.vxcs.gui.popup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.comgen.AddEntityDialog;
import vrts.vxcs.gui.comgen.GrpLinkPanel;
import vrts.vxcs.gui.comgen.GrpUnlinkPanel;
import vrts.vxcs.gui.comgen.RemoteOperation;
import vrts.vxcs.gui.cteam.wizards.GlobalGroupWizard;
import vrts.vxcs.gui.cteam.wizards.RGAWizard;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.FireCommandsWidget;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

public class GroupPopupMenu extends ThorPopupMenu {
    /**
     * Static and replaced by every getPopupMenu call, so it refers only to the most recently built
     * menu.
     */
    static GroupPopupMenu rpmenu;
    Group group;
    private static String ONE = "1";
    private static String ZERO = "0";
    /**
     * Looked up from ClusterPool in the constructor for the group's cluster. It supplies the
     * privileges, the cluster name, the IPM channel and the command log cache, so it must be set
     * before init() runs.
     */
    private ClusterUpdateHandler m_ClusterUpdater = null;
    private JDialog linkDialog = null;
    /**
     * Created fresh by setLinkUnlinkStatus on every buildPopup. It is set back to null when the
     * link dialog is closed with OK or Cancel.
     */
    private GrpLinkPanel linkPanel = null;
    /**
     * Created lazily on the first showLinkPanel call. Later calls reuse the same buttons and
     * listeners and only rebuild the dialog around them.
     */
    private JButton okLinkButton = null;
    private JButton cancelLinkbutton = null;
    private JDialog unlinkDialog = null;
    /**
     * Same lifecycle as linkPanel, but set by setLinkUnlinkStatus for the unlink dialog.
     */
    private GrpUnlinkPanel unlinkPanel = null;
    private JButton okUnlinkButton = null;
    private JButton cancelUnlinkbutton = null;
    /**
     * One RemoteOperation shared by the remote online, offline and switch actions. The first of
     * them to run creates it, and later ones switch its operation code with setOperation.
     */
    private RemoteOperation remOp = null;
    /**
     * True only when the group name is exactly "ClusterService". In that case both offline actions
     * ask a dedicated question and, on Yes, send a forced offline.
     */
    private boolean isCSG = false;

    /**
     * Opens AddEntityDialog for this group only after the cluster configuration could be made
     * writable. Once setVisible returns, the dialog is unregistered from Prefs and its panel is
     * unregistered as well.
     */
    AbstractAction addResourceAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.addresource")) {
        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));

            if (!canModify) {
                return;
            }

            AddEntityDialog dlg = new AddEntityDialog(expanel.getFrame(),
                    2,
                    group.myCluster(),
                    cmdchannel,
                    group.name(),
                    null);
            dlg.setVisible(true);
            Prefs.getPrefs().unregister(dlg);
            dlg.unregisterPanel();
        }
    };

    /**
     * Only added to the menu by init() for clusters at version "500" or above and for groups other
     * than ClusterService that have no cluster list. The wizard also receives the IPM channel of
     * this cluster's updater.
     */
    AbstractAction addRemoteGroupResourceAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.addremotegroupres")) {
        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));

            if (!canModify) {
                return;
            }

            RGAWizard wizard = new RGAWizard(group.myCluster(), expanel.getFrame(), group, cmdchannel, m_ClusterUpdater.getIpmChannel());
            wizard.setLocationRelativeTo(expanel.getFrame());
            wizard.showWizard();
        }
    };

    /**
     * The make-global and make-local entries both run the same wizard. init() adds at most one of
     * them, chosen by whether the group has a cluster list.
     */
    AbstractAction makeGrpGlobalAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.makeglobal")) {
        public void actionPerformed(ActionEvent e) {
            showGlobalLocalGrpWizard();
        }
    };

    AbstractAction makeGrpLocalAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.makelocal")) {
        public void actionPerformed(ActionEvent e) {
            showGlobalLocalGrpWizard();
        }
    };

    /**
     * Shared by the make-global and make-local actions. It returns without showing anything when
     * the configuration cannot be made writable.
     */
    private void showGlobalLocalGrpWizard() {
        boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                GuiUtil.getParentFrame(expanel));
        if (!canModify) {
            return;
        }

        GlobalGroupWizard grpWizard = new GlobalGroupWizard(group.myCluster(), expanel.getFrame(),
                group, null);
        grpWizard.showWizard();
    }

    /**
     * Operation code 1 is used for online, 2 for offline and 3 for switch. The three remote
     * actions differ only in this code and share one dialog object.
     */
    AbstractAction onlineRemoteAction = new AbstractAction(GuiUtil.getLocalString("grouppopup.remoteonline")) {
        public void actionPerformed(ActionEvent e) {
            if (remOp == null) {
                remOp = new RemoteOperation(1, GroupPopupMenu.this);
            } else {
                remOp.setOperation(1);
            }

            remOp.showDialog();
        }
    };

    AbstractAction offlineRemoteAction = new AbstractAction(GuiUtil.getLocalString("grouppopup.remoteoffline")) {
        public void actionPerformed(ActionEvent e) {
            if (remOp == null) {
                remOp = new RemoteOperation(2, GroupPopupMenu.this);
            } else {
                remOp.setOperation(2);
            }

            remOp.showDialog();
        }
    };

    AbstractAction switchRemoteAction = new AbstractAction(GuiUtil.getLocalString("grouppopup.remoteswitch")) {
        public void actionPerformed(ActionEvent e) {
            if (remOp == null) {
                remOp = new RemoteOperation(3, GroupPopupMenu.this);
            } else {
                remOp.setOperation(3);
            }

            remOp.showDialog();
        }
    };

    /**
     * Link and unlink check configuration write access first, then show their modal dialogs. Those
     * dialogs are backed by the panels built in setLinkUnlinkStatus.
     */
    AbstractAction linkAction = new AbstractAction(GuiUtil.getLocalString("graph.popup.link")) {
        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));
            if (!canModify) {
                return;
            }
            showLinkPanel();
        }
    };

    AbstractAction unlinkAction = new AbstractAction(GuiUtil.getLocalString("graph.popup.unlink")) {
        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));
            if (!canModify) {
                return;
            }
            showUnlinkPanel();
        }
    };

    /**
     * If the link panel has nothing to offer, an error titled with the local cluster name is shown
     * instead of the dialog. On OK, the command built by the panel is launched, then the dialog is
     * disposed and both references are dropped. Escape is bound for the whole window to
     * CancelLinkAction, which clicks the Cancel button, so Escape and Cancel close the dialog the
     * same way.
     */
    private void showLinkPanel() {
        if (linkPanel.isListEmpty()) {
            DialogBox.showError(expanel, GuiUtil.getErrorString("55"), GuiUtil.getLocalString("err.title.host", new Object[]{m_ClusterUpdater.getCluster().getClusterName()}));
            return;
        }
        // The null check makes the buttons and their listeners get created once per menu instance.
        // Each call still builds a new button panel and a new dialog.
        if (okLinkButton == null) {
            okLinkButton = new JButton(GuiUtil.getLocalString("grppopup.ok"));
            cancelLinkbutton = new JButton(GuiUtil.getLocalString("grppopup.cancel"));
            okLinkButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String command = linkPanel.getCommand();
                    cmdchannel.launchCommand(command);
                    linkDialog.setVisible(false);
                    linkDialog.dispose();
                    linkDialog = null;
                    linkPanel = null;
                }
            });
            cancelLinkbutton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    linkDialog.setVisible(false);
                    linkDialog.dispose();
                    linkDialog = null;
                    linkPanel = null;
                }
            });
        }
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okLinkButton);
        buttonPanel.add(cancelLinkbutton);
        buttonPanel.registerKeyboardAction(getActionForCancelLink(),
                "EscapeKey",
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The dialog is modal, so setVisible(true) blocks until OK, Cancel or Escape hides it.
        linkDialog = new JDialog(expanel.getFrame(), GuiUtil.getLocalString("graph.popup.grplinkdialogtitle"));
        linkDialog.setModal(true);
        linkDialog.getContentPane().setLayout(new BorderLayout());
        linkDialog.getContentPane().add(linkPanel, BorderLayout.CENTER);
        linkDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        linkDialog.pack();
        linkDialog.setLocationRelativeTo(expanel.getFrame());
        linkDialog.setVisible(true);
    }

    /**
     * Mirror of showLinkPanel for the unlink panel. It uses its own error string, its own buttons
     * and its own cancel action.
     */
    private void showUnlinkPanel() {
        if (unlinkPanel.isListEmpty()) {
            DialogBox.showError(expanel, GuiUtil.getErrorString("56"), GuiUtil.getLocalString("err.title.host", new Object[]{m_ClusterUpdater.getCluster().getClusterName()}));
            return;
        }
        if (okUnlinkButton == null) {
            okUnlinkButton = new JButton(GuiUtil.getLocalString("grppopup.ok"));
            cancelUnlinkbutton = new JButton(GuiUtil.getLocalString("grppopup.cancel"));
            okUnlinkButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String command = unlinkPanel.getCommand();
                    cmdchannel.launchCommand(command);
                    unlinkDialog.setVisible(false);
                    unlinkDialog.dispose();
                    unlinkDialog = null;
                    unlinkPanel = null;
                }
            });
            cancelUnlinkbutton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    unlinkDialog.setVisible(false);
                    unlinkDialog.dispose();
                    unlinkDialog = null;
                    unlinkPanel = null;
                }
            });
        }
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okUnlinkButton);
        buttonPanel.add(cancelUnlinkbutton);
        buttonPanel.registerKeyboardAction(getActionForCancelUnlink(),
                "EscapeKey",
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        unlinkDialog = new JDialog(expanel.getFrame(), GuiUtil.getLocalString("graph.popup.grplinkdialogtitle.unlink"));
        unlinkDialog.setModal(true);
        unlinkDialog.getContentPane().setLayout(new BorderLayout());
        unlinkDialog.getContentPane().add(unlinkPanel, BorderLayout.CENTER);
        unlinkDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        unlinkDialog.pack();
        unlinkDialog.setLocationRelativeTo(expanel.getFrame());
        unlinkDialog.setVisible(true);
    }

    /**
     * Returns a new listener each call. The listener routes through cancelLink, which calls
     * doClick on the Cancel button, so Escape reuses the Cancel button's cleanup.
     */
    public ActionListener getActionForCancelLink() {
        return new CancelLinkAction();
    }

    public ActionListener getActionForCancelUnlink() {
        return new CancelUnlinkAction();
    }

    /**
     * doClick fires the Cancel button's listener synchronously. It works only after showLinkPanel
     * has created the button.
     */
    public void cancelLink() throws Exception {
        cancelLinkbutton.doClick();
    }

    public void cancelUnlink() throws Exception {
        cancelUnlinkbutton.doClick();
    }

    /**
     * Registered as the Escape key action. Any exception from cancelLink is printed with its stack
     * trace, and the message line is printed only in debug mode.
     */
    class CancelLinkAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            try {
                cancelLink();
            } catch (Exception ex) {
                if (PseudoLogger.isDebug()) System.out.println("Cancel failed - " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    class CancelUnlinkAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            try {
                cancelUnlink();
            } catch (Exception ex) {
                if (PseudoLogger.isDebug()) System.out.println("Cancel failed - " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Deletion logic is in deleteGroup. buildPopup enables this action only when the group has
     * neither parents nor children.
     */
    AbstractAction deleteAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.delete")) {
        public void actionPerformed(ActionEvent e) {
            deleteGroup();
        }
    };

    /**
     * The temporary freeze sends its command without calling checkConfigAndMakeRW. The persistent
     * freeze below does call it, because it adds -persistent.
     */
    AbstractAction freezeTempAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.temporary")) {
        public void actionPerformed(ActionEvent e) {
            String s = "hagrp -freeze " + group.name();
            cmdchannel.launchCommand(s);
        }
    };

    AbstractAction freezePermAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.permanent")) {
        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));
            if (!canModify) {
                return;
            }
            String s = "hagrp -freeze " + group.name() + " -persistent";
            cmdchannel.launchCommand(s);
        }
    };

    /**
     * A temporarily frozen group is unfrozen directly. Otherwise the group is taken to be
     * persistently frozen, and the configuration must be made writable before "-persistent" is
     * sent.
     */
    AbstractAction unfreezeAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.unfreeze")) {
        public void actionPerformed(ActionEvent e) {
            if (group.isTempFrozen()) {
                String s = "hagrp -unfreeze " + group.name();
                cmdchannel.launchCommand(s);
            } else {
                boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                        GuiUtil.getParentFrame(expanel));
                if (!canModify) {
                    return;
                }
                String s = "hagrp -unfreeze " + group.name() + " -persistent";
                cmdchannel.launchCommand(s);
            }
        }
    };

    /**
     * After the write check, AttributeUtils decides whether every attribute that must be
     * configured is set. If not, the user gets a Yes/No warning and No cancels. Otherwise "hagrp
     * -enableresources <group>" is sent.
     */
    AbstractAction enableAllResAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.enableallres")) {
        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));
            if (!canModify) {
                return;
            }

            if (!AttributeUtils.checkMustConfigAttrsForGroup(group.name(), group.myCluster())) {
                String[] subS = new String[1];
                subS[0] = group.name();
                int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.enableres.mustconfigattr", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.enableres.mustconfigattr.title"));
                if (choice == DialogBox.NO)
                    return;
            }

            String s = "hagrp -enableresources " + group.name();
            cmdchannel.launchCommand(s);
        }
    };

    AbstractAction disableAllResAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.disableallres")) {
        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));
            if (!canModify) {
                return;
            }
            String s = "hagrp -disableresources " + group.name();
            cmdchannel.launchCommand(s);
        }
    };

    /**
     * The all-systems enable and disable actions send the command without -sys.
     * setEnabledDisabledStatus adds them only when the matching submenu already has more than one
     * system.
     */
    AbstractAction enableAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.enableall")) {
        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));
            if (!canModify) {
                return;
            }
            String s = "hagrp -enable " + group.name();
            cmdchannel.launchCommand(s);
        }
    };

    AbstractAction disableAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.enableall")) {
        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));
            if (!canModify) {
                return;
            }
            String s = "hagrp -disable " + group.name();
            cmdchannel.launchCommand(s);
        }
    };

    /**
     * Reached through the online submenu. After a Yes it sends "hagrp -online <group> " with no
     * system argument, including the trailing space.
     */
    AbstractAction onlineAutoAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.auto")) {
        public void actionPerformed(ActionEvent e) {
            Object[] subS = new Object[1];
            subS[0] = group.name();
            int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlineauto.msg", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlineauto.title"));
            if (choice == DialogBox.YES) {
                String s = "hagrp -online " + group.name() + " ";
                cmdchannel.launchCommand(s);
            }
        }
    };

    AbstractAction offlineAutoAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.auto")) {
        public void actionPerformed(ActionEvent e) {
            Object[] subS = new Object[1];
            subS[0] = group.name();
            int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.offlineauto.msg", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.offlineauto.title"));
            if (choice == DialogBox.YES) {
                String s = "hagrp -offline " + group.name() + " ";
                cmdchannel.launchCommand(s);
            }
        }
    };

    /**
     * The clear action with no -sys argument. setClearStatus adds it after a separator once at
     * least one per-system clear entry exists.
     */
    AbstractAction clearAutoAction = new AbstractAction(GuiUtil.getLocalString("tree.popup.auto")) {
        public void actionPerformed(ActionEvent e) {
            String s = "hagrp -clear " + group.name();
            cmdchannel.launchCommand(s);
        }
    };

    /**
     * These submenus are created once per instance. init() decides which ones are attached to
     * pmenu, and the set...Status methods fill and enable them.
     */
    JMenu online = new JMenu(GuiUtil.getLocalString("tree.popup.online"));
    JMenu offline = new JMenu(GuiUtil.getLocalString("tree.popup.offline"));
    JMenu switchm = new JMenu(GuiUtil.getLocalString("tree.popup.switch"));
    JMenu migrate = new JMenu(GuiUtil.getLocalString("tree.popup.migrate"));
    JMenu freeze = new JMenu(GuiUtil.getLocalString("tree.popup.freeze"));
    JMenu enable = new JMenu(GuiUtil.getLocalString("tree.popup.enable"));
    JMenu disable = new JMenu(GuiUtil.getLocalString("tree.popup.disable"));
    JMenu smenu = new JMenu(GuiUtil.getLocalString("tree.popup.tearoff"));
    JMenu flushMenu = new JMenu(GuiUtil.getLocalString("tree.popup.flush"));
    JMenu autoenableMenu = new JMenu(GuiUtil.getLocalString("tree.popup.autoenable"));
    JMenu clearMenu = new JMenu(GuiUtil.getLocalString("tree.popup.clear"));
    JMenu clearAWmenu = new JMenu(GuiUtil.getLocalString("tree.popup.clearAW"));
    JMenu clearAWFaultmenu = new JMenu(GuiUtil.getLocalString("tree.popup.clearAWFault"));
    JMenu ignoreMenu = new JMenu(GuiUtil.getLocalString("tree.popup.ignore"));

    /**
     * Private, so instances come only from getPopupMenu. m_ClusterUpdater is assigned before
     * init() because init() reads the user's privileges from it.
     */
    private GroupPopupMenu(Group grp) {
        group = grp;
        isCSG = group.name().equals("ClusterService");
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(grp.myCluster());
        init();
    }

    /**
     * Builds without an explorer panel, so buildPopup leaves cmdchannel at whatever the superclass
     * holds. It returns the ThorPopupMenu wrapper, not the inner JPopupMenu.
     */
    public static ThorPopupMenu getPopupMenu(Group grp) {
        rpmenu = new GroupPopupMenu(grp);
        rpmenu.buildPopup(grp, null);
        return rpmenu;
    }

    /**
     * Variant used with an explorer. Its command channel becomes cmdchannel, and the caller gets
     * the Swing JPopupMenu held in pmenu.
     */
    public static JPopupMenu getPopupMenu(Group grp, ExplrPanel explr) {
        rpmenu = new GroupPopupMenu(grp);
        rpmenu.buildPopup(grp, explr);
        return rpmenu.pmenu;
    }

    /**
     * Must run after init(). init() only attaches the submenus, and the calls below fill them and
     * set their enabled state from the group's live state. Each set...Status method returns early
     * when the user lacks the matching privilege.
     */
    private void buildPopup(Group grp, ExplrPanel explr) {
        group = grp;
        expanel = explr;

        if (expanel != null) {
            cmdchannel = expanel.getCmdChannel();
        }
        selname = group.name();
        selindex = ThorObject.INDX_GROUP;
        grpname = group.name();
        grpsysname = null;
        name.setText(group.name());

        setOnlineOfflineStatus();
        setClearStatus();
        setEnabledDisabledStatus();
        setAutoEnableStatus();
        setFlushStatus();
        setFreezeStatus();
        setIgnoreStatus();
        setLinkUnlinkStatus();
        setRemoteStatus(group);

        // A group with any parent or child link cannot be deleted from this menu. The action stays
        // disabled until both lists are null.
        if (group.myParents() == null && group.myChildren() == null) {
            deleteAction.setEnabled(true);
        } else {
            deleteAction.setEnabled(false);
        }
    }

    /**
     * If this cluster's copy of the group is online, partial or partial-faulted, remote online is
     * disabled and remote switch enabled. Otherwise remote online is enabled, and switch is
     * enabled only if some remote cluster in the group's cluster list reports its copy of the
     * group in one of those three states. The search stops at the first match.
     */
    private void setRemoteStatus(Group group) {
        int consolidatedState = group.getConsolidatedState();
        if (consolidatedState == ThorObject.STATE_ONLINE || consolidatedState == ThorObject.STATE_PARTIAL || consolidatedState == ThorObject.STATE_PARTIAL_FAULTED) {
            onlineRemoteAction.setEnabled(false);
            switchRemoteAction.setEnabled(true);
        } else {
            onlineRemoteAction.setEnabled(true);

            // switch stays enabled only if some remote instance is in one of those states
            switchRemoteAction.setEnabled(false);
            Vector clsList = this.group.getClusterList();

            Group remoteGroup;
            RCluster remoteClus;

            for (int i = 0; i < clsList.size(); i++) {
                // Cluster names that this cluster cannot resolve to an RCluster are skipped, as
                // are clusters without a group of the same name.
                remoteClus = this.group.myCluster().getRCluster((String) clsList.get(i));

                if (remoteClus != null) {
                    remoteGroup = remoteClus.getGroup(this.group.name());

                    if (null != remoteGroup) {
                        int rConsolidatedState = remoteGroup.getConsolidatedState();

                        if ((remoteGroup != null) && (rConsolidatedState == ThorObject.STATE_ONLINE || rConsolidatedState == ThorObject.STATE_PARTIAL || rConsolidatedState == ThorObject.STATE_PARTIAL_FAULTED)) {
                            switchRemoteAction.setEnabled(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The name label and the tear-off submenu are always added. Users who are not operators of the
     * group get only those, because of the early return. Every later entry depends on its own
     * privilege check, and separators follow most of these groups.
     */
    private void init() {
        pmenu = new JPopupMenu();
        pmenu.addPopupMenuListener(this);

        pmenu.add(name);

        pmenu.addSeparator();
        smenu.add(tearStatusAction);
        smenu.add(tearResAction);
        smenu.add(tearPropAction);
        pmenu.add(smenu);
        UserPrivileges privileges = m_ClusterUpdater.getPrivileges();
        if (!privileges.isOperatorOfGroup(group)) {
            return;
        }

        pmenu.addSeparator();
        if (privileges.isGrpResourceAddAllowed(group)) {
            pmenu.add(addResourceAction);

            // The version is compared as a string, so this is a lexicographic test. For example,
            // "510".compareTo("500") is positive and passes, while "420" fails.
            String verString = group.myCluster().getClusterVersionNo();
            if (verString != null
                    && verString.compareTo("500") >= 0
                    && !group.name().equals("ClusterService")
                    && !group.containsClusterList()) {
                pmenu.add(addRemoteGroupResourceAction);
            }

            pmenu.addSeparator();
        }
        if (privileges.isGrpOnOffAllowed(group)) {
            pmenu.add(online);
            pmenu.add(offline);
        }
        if (privileges.isGrpSwitchAllowed(group)) {
            pmenu.add(switchm);
        }
        // Migrate needs both the switch privilege and a migratable group.
        if (privileges.isGrpSwitchAllowed(group) && group.isMigratable()) {
            pmenu.add(migrate);
        }

        String strVersion = group.myCluster().getClusterVersionNo();
        if (strVersion != null) {
            if (strVersion.compareTo("117") >= 0) { //Show "Clear" only if Cluster Version is at least 1.1.7
                pmenu.add(clearMenu);
            }
        }

        // Only one of the two wizard entries can appear, because one test requires a cluster list
        // and the other requires its absence. ClusterService never gets either.
        if (group.myCluster().isCteamCluster()) {
            if (!group.name().equals("ClusterService")
                    && !group.containsClusterList()
                    && privileges.isAdminOfGroup(group)) {
                pmenu.add(makeGrpGlobalAction);
            }

            if (!group.name().equals("ClusterService")
                    && group.containsClusterList()
                    && privileges.isAdminOfGroup(group)) {
                pmenu.add(makeGrpLocalAction);
            }
        }

        pmenu.addSeparator();

        if (privileges.isGrpEnableAllowed(group)) {
            pmenu.add(enable);
            pmenu.add(disable);
            pmenu.addSeparator();
        }

        if (privileges.isGrpAutoenableAllowed(group)) {
            pmenu.add(autoenableMenu);
            pmenu.addSeparator();
        }

        if (privileges.isGrpFreezeTmpAllowed(group)) {
            pmenu.add(freeze);
            pmenu.add(unfreezeAction);
            pmenu.addSeparator();
        }

        if (privileges.isGrpEnableResourcesAllowed(group)) {
            pmenu.add(enableAllResAction);
            pmenu.add(disableAllResAction);
            pmenu.addSeparator();
        }

        if (privileges.isGroupLinkUnlinkAllowed()) {
            pmenu.add(linkAction);
            pmenu.add(unlinkAction);
            pmenu.addSeparator();
        }

        if (group.myCluster().isCteamCluster() && privileges.isGrpIgnoreAllowed(group)) {
            pmenu.add(ignoreMenu);
            pmenu.addSeparator();
        }

        if (privileges.isGrpFlushAllowed(group)) {
            pmenu.add(flushMenu);
            pmenu.addSeparator();
        }

        // Admin-wait entries are built only for groups that have the ManageFaults attribute. Every
        // resource is checked against every system of the group, and a system name is added once
        // for each resource whose flag status on it is FSTATE_ADMIN_WAIT, so a name can appear
        // more than once.
        if (group.getAttributeNamesList().contains("ManageFaults")) { //Condition to check if ManageFault attribute is present 
            Iterator iter = group.allResList().valueIterator();
            Vector clearAIsysList = new Vector();//system list which the group is in flag 'Admin_Wait'

            String[] sysNames = group.getSysNames();//systems of the group
            while (iter.hasNext()) {
                Resource r = (Resource) iter.next();
                for (int i = 0; i < sysNames.length; i++) {
                    int state = r.getFlagStatus(sysNames[i]);
                    if (state == Resource.FSTATE_ADMIN_WAIT) {
                        clearAIsysList.add(sysNames[i]);
                    }
                }

            }

            int i = 0;

            // i holds the list size here. Each listed system gets one plain clear-admin-wait item
            // and one item with the fault flag set. The two submenus are attached only when the
            // list is non-empty.
            if ((i = clearAIsysList.size()) != 0) {
                for (int j = 0; j < i; j++) {
                    clearAWmenu.add(new ClearSysAWAction((String) clearAIsysList.get(j)));
                    clearAWFaultmenu.add(new ClearSysAWAction((String) clearAIsysList.get(j), true));
                }
                pmenu.add(clearAWmenu);
                pmenu.add(clearAWFaultmenu);
                pmenu.addSeparator();
            }
        }

        if (privileges.isGroupAddDelAllowed()) {
            pmenu.add(deleteAction);
        }

    }

    /**
     * Returns unchanged for cluster versions below "117" or without the clear privilege, which
     * matches init() not adding the menu for such versions. Each system gets at most one entry:
     * the resource loop stops at the first resource faulted on that system. For example, with
     * systems A and B and a faulted resource only on B, the menu holds B, a separator and the
     * all-systems clear.
     */
    public void setClearStatus() {
        String strVersion = group.myCluster().getClusterVersionNo();
        if (strVersion != null) {
            if (strVersion.compareTo("117") < 0) //If cluster version is less than 1.1.7, don't show "Clear"
            {
                return;
            }
        }
        if (!m_ClusterUpdater.getPrivileges().isGrpClearAllowed(group)) {
            return;
        }
        clearMenu.removeAll();
        String[] sysNames = group.getSysNames();
        for (int i = 0; i < sysNames.length; i++) {
            Iterator iter = group.allResList().valueIterator();
            while (iter.hasNext()) {
                Resource res = (Resource) iter.next();
                int state = res.stateBySystem(sysNames[i]);
                if (state == ThorObject.STATE_FAULTED) {
                    clearMenu.add(new clearSysAction(sysNames[i]));
                    break;
                }
            }
        }
        if (clearMenu.getItemCount() > 0) {
            clearMenu.addSeparator();
            clearMenu.add(clearAutoAction);
            clearMenu.setEnabled(true);
        } else {
            clearMenu.setEnabled(false);
        }
    }

    /**
     * All four submenus are emptied and disabled first, so an early return leaves them disabled.
     * They stay that way without the on/off privilege, when getManualStatus() is false, or when
     * the group has no resources; a null resource list counts as zero.
     */
    public void setOnlineOfflineStatus() {
        online.removeAll();
        offline.removeAll();
        switchm.removeAll();
        migrate.removeAll();

        online.setEnabled(false);
        offline.setEnabled(false);
        switchm.setEnabled(false);
        migrate.setEnabled(false);
        if (!m_ClusterUpdater.getPrivileges().isGrpOnOffAllowed(group)) {
            return;
        }

        int numRes = 0;
        if (group.allResList() != null) {
            numRes = group.allResList().count();
        }

        if ((!group.getManualStatus()) || (numRes == 0)) {
            return;
        }

        if (group.canOnlineGroup()) {
            online.setEnabled(true);
            Vector sysList = group.getOnlinePossibleSysForLocalClus();
            if (sysList != null && sysList.size() != 0) {
                for (int i = 0; i < sysList.size(); i++) {
                    // One online item per system where the group can be brought online locally.
                    // The item label is the system name, which later becomes the -sys argument.
                    online.add(new onlineSysAction((String) sysList.get(i)));
                }
                //if cluster is DR supported, provide an online anywhere option
                if (group.myCluster().supportsDR()) {
                    online.addSeparator();
                    // On clusters that support DR, an online-anywhere entry follows the system
                    // list. Parallel groups get the "online all" label and others get "online
                    // anywhere", but both send -any.
                    if (group.isParallel()) {
                        online.add(new onlineAnywhereAction(GuiUtil.getLocalString("tree.popup.online.all")));
                    } else {
                        online.add(new onlineAnywhereAction(GuiUtil.getLocalString("tree.popup.online.anywhere")));
                    }
                }
            }

            // Groups with a cluster list on a Cteam cluster also get the remote online entry. It
            // is preceded by a separator only when system items exist.
            if (group.myCluster().isCteamCluster() && group.containsClusterList()) {
                if (sysList != null && sysList.size() != 0) {
                    online.addSeparator();
                }
                online.add(onlineRemoteAction);
            }

            // The submenu was enabled above. If neither system items nor the remote entry were
            // added, it is disabled again.
            if (online.getMenuComponentCount() == 0) {
                online.setEnabled(false);
            }
        }

        if (group.canOfflineGroup()) {
            offline.setEnabled(true);
            Vector sysList = group.getOfflinePossibleSysForLocalClus();
            if (sysList != null && sysList.size() != 0) {
                for (int i = 0; i < sysList.size(); i++) {
                    offline.add(new offlineSysAction((String) sysList.get(i)));
                }
                //if cluster is DR supported, provide an offline anywhere option
                if (group.myCluster().supportsDR()) {
                    // Unlike online, the offline-anywhere entry always uses the "all" label,
                    // whether or not the group is parallel.
                    offline.addSeparator();
                    offline.add(new offlineAnywhereAction(GuiUtil.getLocalString("tree.popup.offline.all")));
                }
            }

            if (group.myCluster().isCteamCluster() && group.containsClusterList()) {
                if (sysList != null && sysList.size() != 0) {
                    offline.addSeparator();
                }
                offline.add(offlineRemoteAction);
            }

            if (offline.getMenuComponentCount() == 0) {
                offline.setEnabled(false);
            }
        }

        if (group.canSwitchGroup()) {
            switchm.setEnabled(true);
            Vector sysList = null;
            // Switch targets are fetched only while the group is online, partial or
            // partial-faulted. In any other state sysList stays null, and the submenu can hold
            // only the remote switch entry.
            if (((group.getConsolidatedState() == ThorObject.STATE_ONLINE) || (group.getConsolidatedState() == ThorObject.STATE_PARTIAL) || (group.getConsolidatedState() == ThorObject.STATE_PARTIAL_FAULTED))) {
                sysList = group.getSwitchPossibleSysForLocalClus();
            }
            if (sysList != null && sysList.size() != 0) {
                for (int i = 0; i < sysList.size(); i++) {
                    switchm.add(new switchSysAction((String) sysList.get(i)));
                }

                switchm.addSeparator();
                switchm.add(switchAnywhereAction);
            }

            if (group.myCluster().isCteamCluster() && group.containsClusterList()) {
                if (sysList != null && sysList.size() != 0) {
                    switchm.addSeparator();
                }

                switchm.add(switchRemoteAction);
            }

            if (switchm.getMenuComponentCount() == 0) {
                switchm.setEnabled(false);
            }
        }
        // Migration targets reuse the switch target list, but only when the group is fully ONLINE.
        // With no targets the submenu is disabled, and with targets a trailing separator follows
        // them.
        if (group.isMigratable() && group.canMigrateGroup()) {
            migrate.setEnabled(true);
            Vector sysList = null;
            if (group.getConsolidatedState() == ThorObject.STATE_ONLINE) {
                sysList = group.getSwitchPossibleSysForLocalClus();
            }
            if (sysList != null && sysList.size() != 0) {
                for (int i = 0; i < sysList.size(); i++) {
                    migrate.add(new migrateSysAction((String) sysList.get(i)));
                }
                migrate.addSeparator();
            } else {
                migrate.setEnabled(false);
            }
        }
    }

    /**
     * Systems where the group is enabled go to the disable submenu, and the rest go to enable. The
     * all-systems action is added only when a submenu has two or more items. For example, with
     * three systems and two of them enabled, disable gets two items plus the all entry, while
     * enable gets one item and no all entry.
     */
    public void setEnabledDisabledStatus() {
        enable.removeAll();
        disable.removeAll();
        if (!m_ClusterUpdater.getPrivileges().isGrpEnableAllowed(group)) {
            return;
        }
        int disabledCount = 0;
        int enabledCount = 0;
        String[] sysNames = group.getSysNames();
        for (int i = 0; i < sysNames.length; i++) {
            if (group.isEnabled(sysNames[i])) {
                disable.add(new disableSysAction(sysNames[i]));
                disabledCount++;
            } else {
                enable.add(new enableSysAction(sysNames[i]));
                enabledCount++;
            }
        }
        if (disabledCount == 0) {
            disable.setEnabled(false);
        } else {
            if (disabledCount > 1) {
                disable.addSeparator();
                disable.add(disableAction);
            }
            disable.setEnabled(true);
        }
        if (enabledCount == 0) {
            enable.setEnabled(false);
        } else {
            if (enabledCount > 1) {
                enable.addSeparator();
                enable.add(enableAction);
            }
            enable.setEnabled(true);
        }
    }

    /**
     * Both panels are rebuilt on every call, and each action is enabled only when its panel has
     * something to offer. showLinkPanel and showUnlinkPanel read these same panel instances.
     */
    public void setLinkUnlinkStatus() {
        linkPanel = new GrpLinkPanel(group);
        if (linkPanel.isListEmpty()) {
            linkAction.setEnabled(false);
        } else {
            linkAction.setEnabled(true);
        }
        unlinkPanel = new GrpUnlinkPanel(group);
        if (unlinkPanel.isListEmpty()) {
            unlinkAction.setEnabled(false);
        } else {
            unlinkAction.setEnabled(true);
        }
    }

    /**
     * The menu starts empty and disabled. It is filled only for Cteam clusters whose group has a
     * cluster list and a user with the ignore privilege. The local cluster is skipped, and every
     * remote cluster whose actual state is STATE_FAULTED gets one ignore entry.
     */
    public void setIgnoreStatus() {
        ignoreMenu.removeAll();
        ignoreMenu.setEnabled(false);

        if (group.myCluster().isCteamCluster() && group.containsClusterList()) {
            if (!m_ClusterUpdater.getPrivileges().isGrpIgnoreAllowed(group)) {
                return;
            }
            int faultedClusterCount = 0;
            Vector clsList = group.getClusterList();
            String name = "";
            RCluster remCluster = null;

            String localClusName = m_ClusterUpdater.getCluster().getClusterName();
            for (int i = 0; i < clsList.size(); i++) {
                name = (String) clsList.get(i);
                if (name.equals(localClusName)) {
                    continue;
                }

                remCluster = m_ClusterUpdater.getCluster().getRCluster(name);
                if (remCluster != null) {
                    int clusState = remCluster.getActualClusState();
                    if (clusState == RCluster.STATE_FAULTED) {
                        ignoreMenu.add(new ignoreOnClusAction(name));
                        faultedClusterCount++;
                    }
                }
            }
            if (faultedClusterCount > 0) {
                ignoreMenu.setEnabled(true);
            } else {
                ignoreMenu.setEnabled(false);
            }
        }
    }

    /**
     * One entry per system where the group is auto-disabled. The submenu is enabled only when at
     * least one such system exists.
     */
    public void setAutoEnableStatus() {
        autoenableMenu.removeAll();
        if (!m_ClusterUpdater.getPrivileges().isGrpAutoenableAllowed(group)) {
            return;
        }
        int autodisabledCount = 0;
        String[] sysNames = group.getSysNames();
        for (int i = 0; i < sysNames.length; i++) {
            if (group.isAutoDisabled(sysNames[i])) {
                autoenableMenu.add(new autoEnableAction(sysNames[i]));
                autodisabledCount++;
            }
        }
        if (autodisabledCount == 0) {
            autoenableMenu.setEnabled(false);
        } else {
            autoenableMenu.setEnabled(true);
        }
    }

    /**
     * Without the flush privilege the menu is left untouched. With it, every system of the group
     * gets a flush entry, and a group with no systems gets a disabled menu.
     */
    public void setFlushStatus() {
        if (!m_ClusterUpdater.getPrivileges().isGrpFlushAllowed(group)) {
            return;
        }
        String[] sysNames = group.getSysNames();
        if (sysNames.length == 0) {
            flushMenu.setEnabled(false);
        } else {
            flushMenu.removeAll();
            for (int i = 0; i < sysNames.length; i++) {
                flushMenu.add(new flushAction(sysNames[i]));
            }
            flushMenu.setEnabled(true);
        }
    }

    /**
     * The freeze submenu holds the temporary option, plus the persistent option when that
     * privilege is held, but only while the group is not frozen. Unfreeze is enabled for a
     * temporarily frozen group, and for a persistently frozen group only if the user may manage
     * persistent freezes.
     */
    public void setFreezeStatus() {
        freeze.removeAll();
        UserPrivileges privileges = m_ClusterUpdater.getPrivileges();
        if (!privileges.isGrpFreezeTmpAllowed(group)) {
            return;
        }

        if (!group.isFrozen()) {
            freeze.add(freezeTempAction);
            if (privileges.isGrpFreezePerAllowed(group)) {
                freeze.add(freezePermAction);
            }
        }
        if (freeze.getItemCount() > 0) {
            freeze.setEnabled(true);
        } else {
            freeze.setEnabled(false);
        }

        if (group.isTempFrozen()) {
            unfreezeAction.setEnabled(true);
        } else if (group.isPersFrozen() && privileges.isGrpFreezePerAllowed(group)) {
            unfreezeAction.setEnabled(true);
        } else {
            unfreezeAction.setEnabled(false);
        }
    }

    /**
     * Builds one "hares -delete <res>" command per resource, then appends "hagrp -delete <group>"
     * last, so resources are removed before their group. For a group G with resources A and B, the
     * list is ["hares -delete A", "hares -delete B", "hagrp -delete G"], with resources in the
     * iterator's order. FireCommandsWidget then sends the whole list.
     */
    protected void deleteGroup() {
        String command = "hagrp -delete " + group.name();
        Vector cmdVec = new Vector();
        String hares_command = "hares -delete ";
        ResourceList reslist = group.allResList();
        boolean canModify = false;
        String resName = null;

        // The confirmation passed to checkConfigAndMakeRW varies. Message 3 is used when the group
        // is online, partial or partial-faulted, message 2 for other non-empty groups, and message
        // 1 with the group name for an empty group. Declining any of them aborts before a command
        // is built.
        if (reslist.count() > 0) {
            // The group's resources are deleted first; the confirmation text depends on the group state.
            if ((group.getConsolidatedState() == ThorObject.STATE_ONLINE) || (group.getConsolidatedState() == ThorObject.STATE_PARTIAL) || (group.getConsolidatedState() == ThorObject.STATE_PARTIAL_FAULTED)) {
                canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                        GuiUtil.getParentFrame(expanel),
                        GuiUtil.getLocalString("dlgbox.grouppopupmenu.del.msg3"),
                        GuiUtil.getLocalString("dlgbox.grouppopupmenu.del.title"));
            } else {
                canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                        GuiUtil.getParentFrame(expanel),
                        GuiUtil.getLocalString("dlgbox.grouppopupmenu.del.msg2"),
                        GuiUtil.getLocalString("dlgbox.grouppopupmenu.del.title"));
            }

            if (!canModify) {
                return;
            }

            Iterator iter = reslist.valueIterator();
            while (iter.hasNext()) {
                resName = ((ThorObject) (iter.next())).name();
                // Resources whose name is null are skipped, so they get no hares command.
                if (resName != null) {
                    cmdVec.addElement(hares_command + resName);
                    resName = null;
                }
            }

        } else {
            Object[] subS = new Object[1];
            subS[0] = group.name();
            canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel),
                    GuiUtil.getLocalString("dlgbox.grouppopupmenu.del.msg1",
                    subS),
                    GuiUtil.getLocalString("dlgbox.grouppopupmenu.del.title"));

            if (!canModify) {
                return;
            }
        }

        cmdVec.addElement(command);
        String[] commands = new String[cmdVec.size()];
        int i = 0;
        for (Enumeration en = cmdVec.elements(); en.hasMoreElements(); i++) {
            commands[i] = (String) en.nextElement();
        }

        FireCommandsWidget cmd = new FireCommandsWidget(GuiUtil.getParentFrame(expanel),
                GuiUtil.getLocalString("cmdfire.dlg.title"),
                commands,
                cmdchannel, true, true, false);

        cmd.setDisplayLabel(GuiUtil.getLocalString("cmdfire.dlg.delgroup"), "fire_commands");
        cmd.fireCommands();
    }

    /**
     * Detaches this menu as a popup listener, empties most submenus and hides their popups. The
     * migrate and admin-wait submenus are left untouched here.
     */
    @Override
    public void removeSubmenus() {
        pmenu.removeAll();
        pmenu.removePopupMenuListener(this);

        online.removeAll();
        offline.removeAll();
        switchm.removeAll();

        freeze.removeAll();
        enable.removeAll();
        disable.removeAll();
        clearMenu.removeAll();
        ignoreMenu.removeAll();
        autoenableMenu.removeAll();
        flushMenu.removeAll();

        autoenableMenu.setPopupMenuVisible(false);
        flushMenu.setPopupMenuVisible(false);
        online.setPopupMenuVisible(false);
        offline.setPopupMenuVisible(false);
        switchm.setPopupMenuVisible(false);
        freeze.setPopupMenuVisible(false);
        enable.setPopupMenuVisible(false);
        disable.setPopupMenuVisible(false);
        ignoreMenu.setPopupMenuVisible(false);
    }

    /**
     * Each per-system action is created with the system name as its label. Swing passes that label
     * as the action command, so e.getActionCommand() yields the system, as in "hagrp -enable G
     * -sys node1".
     */
    class enableSysAction extends AbstractAction {
        enableSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));
            if (!canModify) {
                return;
            }
            String s = "hagrp -enable " + group.name() + " -sys " + e.getActionCommand();
            cmdchannel.launchCommand(s);
        }
    }

    class disableSysAction extends AbstractAction {
        disableSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            boolean canModify = ClusterMap.checkConfigAndMakeRW(group.myCluster(),
                    GuiUtil.getParentFrame(expanel));
            if (!canModify) {
                return;
            }
            String s = "hagrp -disable " + group.name() + " -sys " + e.getActionCommand();
            cmdchannel.launchCommand(s);
        }
    }

    /**
     * The clusters offered here come from setIgnoreStatus, which lists only faulted remote
     * clusters. The command names the cluster with -clus.
     */
    class ignoreOnClusAction extends AbstractAction {
        ignoreOnClusAction(String clusname) {
            super(clusname);
        }

        public void actionPerformed(ActionEvent e) {
            String s = "hagrp -ignore " + group.name() + " -clus " + e.getActionCommand();
            cmdchannel.launchCommand(s);
        }
    }

    /**
     * The first Yes/No uses a different message when not all resources are enabled, and No ends
     * the action. If authorityCheck() fails, a second confirmation is required and the command
     * gains -force.
     */
    class onlineAnywhereAction extends AbstractAction {
        onlineAnywhereAction(String name) {
            super(name);
        }

        public void actionPerformed(ActionEvent e) {

            Object[] subS = new Object[1];
            subS[0] = group.name();

            if (!group.areAllResourcesEnabled()) {
                int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlineany.resnotenabled", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlineany.title"));
                if (choice == DialogBox.NO) {
                    return;
                }
            } else {
                int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlineany.msg", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlineany.title"));
                if (choice == DialogBox.NO) {
                    return;
                }
            }

            //without authority, ask before forcing the online
            String s = null;

            if (!group.authorityCheck()) {
                int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlineany.noauth", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlineany.title"));

                if (choice == DialogBox.NO) {
                    return;
                }

                s = "hagrp -online -force " + group.name() + " -any";
            } else {
                s = "hagrp -online " + group.name() + " -any";
            }

            // The result is shown only when launchCommand returns true. The last logged message
            // for this exact command string is then turned into text for the any-online operation,
            // and it is displayed only if non-blank. Any exception in this block is ignored, so no
            // result dialog appears.
            try {
                if (cmdchannel.launchCommand(s)) {
                    CmdLogMsg lastCmdLog = m_ClusterUpdater.getCmdLogCache().getLastCmdMsg(s);

                    String resultTxt = "";
                    resultTxt = PrimeUtil.getAnyCmdResult(PrimeUtil.OP_ANY_ONLINE, lastCmdLog,
                            PrimeUtil.m_curr_locale);
                    resultTxt = GuiUtil.replaceEncodingText(resultTxt);

                    if (resultTxt.trim().length() > 0) {
                        DialogBox.showInfo(expanel, resultTxt, GuiUtil.getLocalString("any.cmd.title"));
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    class offlineAnywhereAction extends AbstractAction {
        offlineAnywhereAction(String name) {
            super(name);
        }

        public void actionPerformed(ActionEvent e) {
            String s = null;
            boolean force = false;

            // For ClusterService the dedicated question replaces the usual confirmation: a Yes
            // sets force, which skips the second dialog and sends -force. For other groups the
            // normal Yes/No decides.
            if (isCSG) {
                int confirm = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.offlinesys.csg.msg"), GuiUtil.getLocalString("dlgbox.grouppopupmenu.offlinesys.csg.title"));

                if (confirm != JOptionPane.YES_OPTION) {
                    return;
                }

                force = true;
            }

            Object[] subS = new Object[1];
            subS[0] = group.name();

            if ((isCSG && force) || DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.offlineany.msg", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.offlineany.title")) == DialogBox.YES) {
                if (!force) {
                    s = "hagrp -offline " + group.name() + " -any";
                } else {
                    s = "hagrp -offline -force " + group.name() + " -any";
                }

                try {
                    if (cmdchannel.launchCommand(s)) {
                        CmdLogMsg lastCmdLog = m_ClusterUpdater.getCmdLogCache().getLastCmdMsg(s);

                        String resultTxt = "";
                        resultTxt = PrimeUtil.getAnyCmdResult(PrimeUtil.OP_ANY_OFFLINE, lastCmdLog,
                                PrimeUtil.m_curr_locale);

                        resultTxt = GuiUtil.replaceEncodingText(resultTxt);

                        if (resultTxt.trim().length() > 0) {
                            DialogBox.showInfo(expanel, resultTxt, GuiUtil.getLocalString("any.cmd.title"));
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    class onlineSysAction extends AbstractAction {
        onlineSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {

            // The two substitution values are the group name and the chosen system, used in the
            // dialog messages.
            Object[] subS = new Object[2];

            subS[0] = group.name();
            subS[1] = e.getActionCommand();


            if (!group.areAllResourcesEnabled()) {
                int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlinesys.resnotenabled", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlinesys.title"));
                if (choice == DialogBox.NO) {
                    return;
                }
            } else {
                int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlinesys.msg", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlinesys.title"));
                if (choice == DialogBox.NO) {
                    return;
                }
            }

            //without authority, ask before forcing the online
            String s;

            if (!group.authorityCheck()) {
                int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlinesys.noauth", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.onlinesys.title"));

                if (choice == DialogBox.NO) {
                    return;
                }

                s = "hagrp -online -force " + group.name() + " -sys " + e.getActionCommand();
            } else {
                s = "hagrp -online " + group.name() + " -sys " + e.getActionCommand();
            }

            // Cteam clusters get -localclus appended to both the forced and plain variants.
            if (group.myCluster().isCteamCluster()) {
                s += " -localclus";
            }

            cmdchannel.launchCommand(s);
        }
    }

    class offlineSysAction extends AbstractAction {
        offlineSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            boolean force = false;
            String s = null;

            if (isCSG) {
                int confirm = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.offlinesys.csg.msg"), GuiUtil.getLocalString("dlgbox.grouppopupmenu.offlinesys.csg.title"));

                if (confirm != JOptionPane.YES_OPTION) {
                    return;
                }

                force = true;
            }

            Object[] subS = new Object[2];

            subS[0] = group.name();
            subS[1] = e.getActionCommand();

            // For ClusterService a forced offline is sent after its own confirmation. Other groups
            // need a Yes to the standard message, then a plain offline is sent. Cteam clusters add
            // -localclus in both cases.
            if (force || DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.offlinesys.msg", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.offlinesys.title")) == DialogBox.YES) {
                if (!force) {
                    s = "hagrp -offline " + group.name() + " -sys " + e.getActionCommand();
                } else {
                    s = "hagrp -offline -force " + group.name() + " -sys " + e.getActionCommand();
                }

                if (group.myCluster().isCteamCluster()) {
                    s += " -localclus";
                }

                cmdchannel.launchCommand(s);
            }

        }
    }

    /**
     * Sends "hagrp -migrate <group> -to <system>" after a Yes. The systems come from
     * setOnlineOfflineStatus, and only while the group is fully online.
     */
    class migrateSysAction extends AbstractAction {
        migrateSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            Object[] subS = new Object[2];
            subS[0] = group.name();
            subS[1] = e.getActionCommand();
            int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.migratesys.msg", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.migratesys.title"));
            if (choice == DialogBox.YES) {
                String s = "hagrp -migrate " + group.name() + " -to " + e.getActionCommand();
                cmdchannel.launchCommand(s);
            }
        }
    }

    class switchSysAction extends AbstractAction {
        switchSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            Object[] subS = new Object[2];
            subS[0] = group.name();
            subS[1] = e.getActionCommand();
            int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.switchsys.msg", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.switchsys.title"));
            if (choice == DialogBox.YES) {
                String s = "hagrp -switch " + group.name() + " -to " + e.getActionCommand();
                cmdchannel.launchCommand(s);
            }
        }
    }

    /**
     * Targets no specific system: it sends -any, scoped with -clus to this group's own cluster
     * name. setOnlineOfflineStatus adds it only after at least one per-system switch entry.
     */
    AbstractAction switchAnywhereAction =
            new AbstractAction(GuiUtil.getLocalString("tree.popup.switch.anywhere")) {
        public void actionPerformed(ActionEvent e) {
            Object[] subS = new Object[1];
            subS[0] = group.name();

            int choice = DialogBox.showYesNo(expanel, GuiUtil.getLocalString("dlgbox.grouppopupmenu.switchany.msg", subS), GuiUtil.getLocalString("dlgbox.grouppopupmenu.switchany.title"));

            if (choice == DialogBox.YES) {
                String s = null;

                s = "hagrp -switch -any " + group.name() + " -clus " + group.myCluster().getClusterName();
                cmdchannel.launchCommand(s);
            }
        }
    };

    class autoEnableAction extends AbstractAction {
        autoEnableAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String s = "hagrp -autoenable " + group.name() + " -sys " + e.getActionCommand();
            cmdchannel.launchCommand(s);
        }
    }

    /**
     * Offered for every system of the group by setFlushStatus, whatever the group's state.
     */
    class flushAction extends AbstractAction {

        flushAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String s = "hagrp -flush " + group.name() + " -sys " + e.getActionCommand();
            cmdchannel.launchCommand(s);
        }
    }

    /**
     * Created only by setClearStatus, and only for systems where at least one resource is faulted.
     */
    class clearSysAction extends AbstractAction {

        clearSysAction(String sysname) {
            super(sysname);
        }

        public void actionPerformed(ActionEvent e) {
            String s = "hagrp -clear " + group.name() + " -sys " + e.getActionCommand();
            cmdchannel.launchCommand(s);
        }
    }

    class ClearSysAWAction extends AbstractAction {

        /**
         * When true, " 1" is appended to the clear-admin-wait command. For example, system s1 with
         * the flag set gives "hagrp -clearadminwait G -sys s1 1", and without it "hagrp
         * -clearadminwait G -sys s1".
         */
        boolean fault = false; //this flag to handle two menu options: clear admin wait and clear admin wait, fault

        ClearSysAWAction(String sysname) {
            super(sysname);
        }

        //Used for the "clear admin wait, fault" menu option
        ClearSysAWAction(String sysname, boolean fault) {
            super(sysname);
            this.fault = fault;
        }

        public void actionPerformed(ActionEvent e) {
            String s = "hagrp -clearadminwait " + group.name() + " -sys " + e.getActionCommand() + (fault ? " 1" : "");
            cmdchannel.launchCommand(s);
        }
    }

    /**
     * Returns the group last assigned by the constructor or by buildPopup.
     */
    public Group getGroup() {
        return group;
    }

    /**
     * Null when the menu came from getPopupMenu(Group) without an explorer.
     */
    public ExplrPanel getExplorer() {
        return expanel;
    }
}

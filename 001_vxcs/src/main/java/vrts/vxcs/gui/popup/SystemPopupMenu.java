/*
 * Builds the right-click menu for a cluster system in the explorer tree and turns each menu choice
 * into a command line sent through the inherited command channel. A factory makes a new instance,
 * whose init lays out the fixed structure according to the user's privileges and the simulator
 * flag. buildPopup then sets the selection fields and the channel and fills the freeze and
 * system-up submenus from the system's current state. These submenus are filled again on each
 * build and emptied by removeSubmenus when the menu hides. The actions read the system field when
 * they are clicked.
 */
package vrts.vxcs.gui.popup;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.system.CSystem;

/**
 * This class implements the popup menu displayed when right mouse click is done on system node on explorer tree 
 */

public class SystemPopupMenu extends ThorPopupMenu {


    
    CSystem system;
    /**
     * Overwritten by every factory call, so it points at the most recently built menu.
     */
    static SystemPopupMenu rpmenu; //returned object , its one instance
    ClusterUpdateHandler m_ClusterUpdater = null;

    JMenu smenu, freeze;
    JMenu sysUp;

    /**
     * Brings up only this menu's system; the command uses the system field, not the label passed
     * to the constructor.
     */
    class sysUpAction extends AbstractAction
    {
        public sysUpAction(String sysName)
        {
            super(sysName);
        }
        public void actionPerformed(ActionEvent event) {
            String cmd = "hasim -up " + system.name();
            cmdchannel.launchCommand(cmd);
        }
    }

    AbstractAction allSysUpAction = new AbstractAction(
                                "All Systems") {
        public void actionPerformed(ActionEvent event) {
            // Collects one command for each system in UNKNOWN or FAULTED state and sends them as
            // one batch; when no system matches, an empty vector is still passed to
            // launchCommands.
            Vector upCmds = new Vector();
            ThorList sysList = 
                m_ClusterUpdater.getCluster().getSysList();
            if (sysList.count() > 0)
            {
                CSystem system1;
                for (Iterator thisSystem = sysList.valueIterator();
                        thisSystem.hasNext();)
                {
                    system1 = (CSystem) thisSystem.next();
                    // states in which a system can be brought up
                    if (system1.getSystemState() == CSystem.UNKNOWN
                    || system1.getSystemState() == CSystem.FAULTED)
                    {
                        upCmds.add("hasim -up " + system1.name());
                    }
                }
            }
            cmdchannel.launchCommands(upCmds, false);
        }
    };


    AbstractAction sysFaultAction = new AbstractAction(
                                    GuiUtil.getLocalString("tree.popup.sysfault")) {
        public void actionPerformed(ActionEvent event) {
            String cmd = "hasim -poweroff " + system.name();
            cmdchannel.launchCommand(cmd);

        }
    };

    AbstractAction freezeTempAction = new AbstractAction(
                                        GuiUtil.getLocalString("tree.popup.temporary")) {
        public void actionPerformed(ActionEvent event) {
            String cmd = "hasys -freeze " + system.name();
            cmdchannel.launchCommand(cmd);
        }
    };

    AbstractAction freezePermAction = new AbstractAction(
                                        GuiUtil.getLocalString("tree.popup.permanent")) {
        public void actionPerformed(ActionEvent event) {
            // A persistent freeze first asks for the configuration to be made writable; if that
            // check returns false, no command is sent.
            if(!ClusterMap.checkConfigAndMakeRW(system.myCluster(),
                                                GuiUtil.getParentFrame(expanel))) {
                return;
            }
            String cmd = "hasys -freeze " + system.name() + " -persistent";
            cmdchannel.launchCommand(cmd);
        }
    };


    AbstractAction unfreezeAction = new AbstractAction(
                                        GuiUtil.getLocalString("tree.popup.unfreeze")) {
        public void actionPerformed(ActionEvent event) {
            // A temporary freeze is lifted with a plain unfreeze; any other frozen state is
            // treated as persistent and goes through the same writable-configuration check as a
            // persistent freeze.
            if(system.isTempFrozen()) {
                String cmd = "hasys -unfreeze " + system.name();
                cmdchannel.launchCommand(cmd);
            } else {
                if(!ClusterMap.checkConfigAndMakeRW(system.myCluster(),
                                                    GuiUtil.getParentFrame(expanel))) {
                    return;
                }
                String cmd = "hasys -unfreeze " + system.name() + " -persistent";
                cmdchannel.launchCommand(cmd);
            }
        }
    };

    AbstractAction evacuateAction = new AbstractAction(
                                        GuiUtil.getLocalString("tree.popup.evacuate")) {
        public void actionPerformed(ActionEvent event) {
            String cmd = "hasys -freeze -evacuate " + system.name();
            cmdchannel.launchCommand(cmd);
        }
    };

    private SystemPopupMenu(CSystem sys)
    {
        system = sys;
        // init reads the privileges and the simulator flag from this updater, so it must be set
        // before init runs.
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(sys.myCluster());

        init();
    }
    private void init() {

        pmenu = new JPopupMenu();
        pmenu.addPopupMenuListener(this);
        pmenu.add(name);

        freeze = new JMenu(GuiUtil.getLocalString("tree.popup.freeze"));
        sysUp = new JMenu(GuiUtil.getLocalString("tree.popup.sysup"));

        pmenu.addSeparator();
        // Every user gets the tear-off submenu, because it is added before the operator check
        // below.
        smenu = new JMenu(GuiUtil.getLocalString("tree.popup.tearoff"));
        smenu.add(tearStatusAction);
        smenu.add(tearPropAction);
        pmenu.add(smenu);

        UserPrivileges privileges = m_ClusterUpdater.getPrivileges();
        // Non-operators stop here, with only the name label and the tear-off submenu.
        if (!privileges.isOperatorOftheCluster())
            return;

        pmenu.addSeparator();

        if (privileges.isSysFreezeTmpAllowed()) {
            pmenu.add(freeze);
            pmenu.add(unfreezeAction);
        }

        if (privileges.isSysEvacuateAllowed()) {
            pmenu.add(evacuateAction);
        }

        // Simulator-only entries follow the state at build time: the system-up submenu for an
        // UNKNOWN or FAULTED system, and the fault action for a RUNNING system that is not frozen.
        if (m_ClusterUpdater.getCluster().isVCSSimulator())
        {
            pmenu.addSeparator();

            if (system.getSystemState() == CSystem.UNKNOWN
                || system.getSystemState() == CSystem.FAULTED)
            {
                pmenu.add(sysUp);
            }
            if (system.getSystemState() == CSystem.RUNNING
                && !system.isFrozen())
            {
                pmenu.add(sysFaultAction);
            }
        }

    }

    /**
     * Leaves expanel and cmdchannel unset, so the command actions need setExplrPanel to be called
     * before they are used.
     */
    static public ThorPopupMenu getPopupMenu(CSystem sys)
    {
        rpmenu = new SystemPopupMenu(sys);
        rpmenu.buildPopup(sys, null);
        return rpmenu;
    }

    /**
     * Returns the Swing menu itself rather than the wrapper object.
     */
    static public JPopupMenu getPopupMenu(CSystem sys, ExplrPanel expanel)
    {
        rpmenu = new SystemPopupMenu(sys);
        rpmenu.buildPopup(sys, expanel);
        return rpmenu.pmenu;
    }

    private void buildPopup(CSystem sys, ExplrPanel panel)
    {
        system = sys;
        expanel = panel;
        // A null panel keeps the previous channel, which for a fresh instance means there is none.
        if (expanel != null)
            cmdchannel = expanel.getCmdChannel();

        selname = system.name();
        selindex = ThorObject.INDX_SYSTEM;
        grpname = null;
        grpsysname = null;
        sysname = system.name();

        name.setText(system.name());
        // Runs after init has created the freeze and system-up menus, which these methods fill.
        setFreezeStatus();
        if (m_ClusterUpdater.getCluster().isVCSSimulator())
        {
            setSysUpStatus();
        }
    }

    /**
     * Without temporary-freeze permission the freeze submenu stays empty and the unfreeze action
     * keeps its previous enabled state. A frozen system gets no freeze items, so the submenu is
     * disabled. For example, a running system that is not frozen, with both permissions, gets two
     * items and the submenu is enabled.
     */
    public void setFreezeStatus() {
        boolean hasFreezeItems;
        freeze.removeAll();
        UserPrivileges privileges = m_ClusterUpdater.getPrivileges();
        if (!privileges.isSysFreezeTmpAllowed())
            return;

        boolean sysFreezePerAllowed = privileges.isSysFreezePerAllowed();
        if (!system.isFrozen()) {
            freeze.add(freezeTempAction);
            if (sysFreezePerAllowed)
                freeze.add(freezePermAction);
        }
        hasFreezeItems = freeze.getItemCount() > 0;
        if(hasFreezeItems) freeze.setEnabled(true);
        else freeze.setEnabled(false);

        // Unfreeze is enabled for a temporary freeze whatever the permissions, and for a
        // persistent freeze only when persistent freezing is allowed.
        if(system.isTempFrozen()) {
            unfreezeAction.setEnabled(true);
        }
        else if(system.isPersFrozen() && sysFreezePerAllowed) {
            unfreezeAction.setEnabled(true);
        }
        else unfreezeAction.setEnabled(false);
    }

    public void setSysUpStatus() {

        sysUp.removeAll();
        sysUp.add(new sysUpAction(system.name()));

        sysUp.addSeparator();

        sysUp.add(allSysUpAction);

        // Counts the systems that can be brought up, using the same state test as allSysUpAction.
        int nFaultedSys = 0;
        ThorList sysList = m_ClusterUpdater.getCluster().getSysList();
        if (sysList.count() > 0)
        {
            CSystem system1;
            for (Iterator thisSystem = sysList.valueIterator();
                    thisSystem.hasNext();)
            {
                system1 = (CSystem) thisSystem.next();
                if (system1.getSystemState() == CSystem.UNKNOWN
                || system1.getSystemState() == CSystem.FAULTED)
                {
                    ++nFaultedSys;
                }
            }
        }
        // The batch action needs at least two such systems; with exactly one, for example this
        // system alone, it is disabled.
        if (nFaultedSys > 1)
            allSysUpAction.setEnabled(true);
        else
            allSysUpAction.setEnabled(false);
    }

    /**
     * Runs when the menu becomes invisible or is cancelled, and clears and hides each submenu
     * along with the top menu.
     */
    public void removeSubmenus() {
        pmenu.removeAll();
        pmenu.removePopupMenuListener(this);

        smenu.removeAll();
        freeze.removeAll();
        sysUp.removeAll();

        smenu.setPopupMenuVisible(false);
        freeze.setPopupMenuVisible(false);
        sysUp.setPopupMenuVisible(false);
    }

}

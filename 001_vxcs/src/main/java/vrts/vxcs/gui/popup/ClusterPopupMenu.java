/*
 * Builds the right-click menu for a cluster node and for its all-groups, all-systems and all-types
 * nodes. Which items appear depends on the user's privileges, on whether the cluster is a Cteam
 * cluster, and on whether it runs under the simulator. A static factory creates an instance for
 * one variant, and the constructor picks one init method that lays out pmenu. buildPopup then
 * binds the explorer panel and command channel, sets the name label, toggles the config actions
 * from the ReadOnly attribute and fills the simulator fault submenus. Config items send haconf
 * commands through cmdchannel, and fault items send hasim commands through a GuiCmdClient session.
 */
package vrts.vxcs.gui.popup;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.comgen.AddEntityDialog;
import vrts.vxcs.gui.cteam.HBModifyPanel;
import vrts.vxcs.gui.cteam.wizards.CteamCreationWizard;
import vrts.vxcs.gui.cteam.wizards.GlobalGroupWizard;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

/**
 * Popup menu for a cluster node and for its "all groups", "all systems"
 * and "all types" nodes.
**/

public class ClusterPopupMenu extends ThorPopupMenu
{
    
    /**
     * Variant codes the constructor dispatches on; only CLUSTER, GROUPS, SYSTEMS and TYPES have a
     * branch there, so any other value leaves pmenu unset by this class.
     */
    public static final int CLUSTER = 0;
    public static final int GROUPS = 1;
    public static final int SYSTEMS = 2;
    public static final int RESOURCES = 3;
    public static final int TYPES = 4;
    
    /**
     * Holds the instance built by the most recent factory call; every factory method overwrites it
     * before building.
     */
    static ClusterPopupMenu rpmenu = null;
    
    Cluster cluster;
    /**
     * Taken from the cluster pool in the constructor; the init methods read privileges from it,
     * and the simulator actions read host, port, platform and directory from it.
     */
    ClusterUpdateHandler m_ClusterUpdater = null;
    /**
     * Reused: in init it first holds the tear-off submenu and is then reassigned to the Add
     * submenu, so later adds through smenu and removeSubmenus affect only the last one assigned.
     */
    JMenu smenu;
    /**
     * Stays null unless the cluster is simulated and the user passed the privilege check;
     * enableDisableClusterFault returns early in that case.
     */
    JMenu cfaultmenu;
    JMenu upfaultmenu;
    
    /**
     * Enabled only when the ReadOnly attribute is non-zero, as set by enableDisableWrite; it needs
     * cmdchannel, which buildPopup sets only when a panel is given.
     */
    AbstractAction unfreezeConfigAction = new AbstractAction(
                            GuiUtil.getLocalString("tree.popup.unfreezeconfig")){
	    public void actionPerformed(ActionEvent e){
	    	cmdchannel.launchCommand("haconf -makerw ");
	    }
    };
    
    /**
     * Enabled only when the cluster address is configured, as set in init and initGroups; the
     * read-write check comes first, and a false result from it cancels the wizard.
     */
    AbstractAction wizAction =  new AbstractAction(
                    GuiUtil.getLocalString("clusterpopupmenu.cluswizard.title")){
        public void actionPerformed(ActionEvent e){
	    //Check for read-write condition
	    if (!ClusterMap.checkConfigAndMakeRW(cluster, GuiUtil.getParentFrame(expanel)))
		return;
            
            CteamCreationWizard wiz = new CteamCreationWizard(cluster,expanel.getFrame(),null); 
            wiz.showWizard();
        }
    };
    
    /**
     * Opens the global group wizard after the same read-write check as the cluster wizard.
     */
    AbstractAction wizGAction =  new AbstractAction(
                    GuiUtil.getLocalString("clusterpopupmenu.ggwizard.title")){
        public void actionPerformed(ActionEvent e){
	    //Check for read-write condition
	    if (!ClusterMap.checkConfigAndMakeRW(cluster, GuiUtil.getParentFrame(expanel)))
		return;
	    
            GlobalGroupWizard wiz = new GlobalGroupWizard(cluster,expanel.getFrame(),null); 
            wiz.showWizard();
        }
    };
    
    /**
     * Opens the heartbeat dialog for this cluster and panel after the read-write check.
     */
    AbstractAction addHBAction = new AbstractAction(
                        GuiUtil.getLocalString("clusterpopupmenu.addhb.title")){
        public void actionPerformed(ActionEvent e){
	    //Check for read-write condition
	    if (!ClusterMap.checkConfigAndMakeRW(cluster, GuiUtil.getParentFrame(expanel)))
		return;
	    
            HBModifyPanel wizHB = new HBModifyPanel(cluster,expanel);
            wizHB.showDialog();
        }
    };
    
    /**
     * Enabled only while ReadOnly is 0, because dumping needs a writable configuration.
     */
    AbstractAction dumpConfigAction = new AbstractAction(
                            GuiUtil.getLocalString("tree.popup.dumpconfig")){  
		public void actionPerformed(ActionEvent e){
		    cmdchannel.launchCommand("haconf -dump ");
		}
    };
    
    /**
     * Dumps the configuration and makes it read-only in one command, so after it runs the unfreeze
     * item is the one that applies.
     */
    AbstractAction commitConfigAction = new AbstractAction(
                            GuiUtil.getLocalString("tree.popup.commitconfig")){
		public void actionPerformed(ActionEvent e){
		    cmdchannel.launchCommand("haconf -dump -makero ");
		}
    };

    /**
     * Opens the add dialog with kind 1. Once setVisible returns, it unregisters the dialog from
     * Prefs and drops its panel, the same cleanup the add-group and add-system actions use.
     */
    AbstractAction addTypeAction = 
                        new AbstractAction(GuiUtil.getLocalString("tree.popup.addtype")){
			    public void actionPerformed(ActionEvent e){
				 
	    			//Check for read-write condition
	    			if (!ClusterMap.checkConfigAndMakeRW(cluster, GuiUtil.getParentFrame(expanel)))
					return;
	    
				AddEntityDialog dlg = 
					new AddEntityDialog(expanel.getFrame(), 1, cluster, cmdchannel);
				dlg.refreshView();
				dlg.setVisible(true);
				Prefs.getPrefs().unregister(dlg);
				dlg.unregisterPanel();
			    }
	};

 
	
    private ClusterPopupMenu(Cluster cluster, int variant) 
    {
        this.cluster = cluster;
	
	// Must run before the init methods, since each of them calls m_ClusterUpdater.getPrivileges().
	m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(cluster);
        
        if(variant == CLUSTER)
            init();
        else if(variant == GROUPS)
            initGroups();
        else if(variant == TYPES)
		initTypes();
	else if (variant == SYSTEMS)
	    initSystems();
	    
    }
    
    /**
     * Everyone gets the name label and the tear-off submenu; the rest is added only for users who
     * administer at least one group.
     */
    private void init(){
    	    pmenu = new JPopupMenu();
	    pmenu.addPopupMenuListener(this);
	    pmenu.add(name);
	    pmenu.addSeparator();
	    smenu = new JMenu(GuiUtil.getLocalString("tree.popup.tearoff"));
	    smenu.add(tearStatusAction);
    	    if (cluster.isCteamCluster())
		    smenu.add(tearDRViewAction);

	    smenu.add(tearGrpAction);
	    smenu.add(tearHBAction);
	    
	    UserPrivileges ur = m_ClusterUpdater.getPrivileges();
	   
	    pmenu.add(smenu);
	    // nothing more for users who administer no group
	    if(!ur.isAdminOftheSomeGroup())
		return;
	    
	    pmenu.addSeparator();
	    // From here smenu refers to the Add submenu; the tear-off submenu is already attached to
	    // pmenu, so it remains in the menu.
	    smenu = new JMenu(GuiUtil.getLocalString("tree.popup.add"));

	    // Each Add entry is gated by its own privilege, so the Add submenu can end up empty for a
	    // group admin who may neither add nor delete.
	    if (ur.isGroupAddDelAllowed())
		smenu.add(new addGroupAction(GuiUtil.getLocalString("tree.popup.group")));

	    if (ur.isSystemAddDelAllowed())
		smenu.add(new addSystemAction(GuiUtil.getLocalString("tree.popup.system")));

            pmenu.add(smenu);

            // Wizard and heartbeat items exist only for Cteam clusters; the cluster wizard also
            // needs cluster-level admin rights.
            if (cluster.isCteamCluster()){
            
                if (ur.isAdminOftheCluster())
                    pmenu.add(wizAction);

                pmenu.addSeparator();
                if (ur.isAdminOftheSomeGroup())
                    pmenu.add(wizGAction);

                pmenu.add(addHBAction);
                
                wizAction.setEnabled(
                    cluster.isClusterAddressConfigured());
            }
            // Since smenu was reassigned above, this properties tear-off item is appended to the
            // Add submenu.
            smenu.add(tearPropAction);
            pmenu.addSeparator();

            // These start empty; buildPopup and enableDisableClusterFault fill them before the
            // menu is shown.
            if(cluster.isVCSSimulator()){
                //put up dummy menus to be replaced by dynamic
                //menus right before the popup is brought up
                cfaultmenu = new JMenu(
                        GuiUtil.getLocalString("tree.popup.cfault"));
                upfaultmenu = new JMenu(
                        GuiUtil.getLocalString("tree.popup.upfault"));
                pmenu.add(cfaultmenu);
                pmenu.add(upfaultmenu);
                pmenu.addSeparator();
            }
            pmenu.add(unfreezeConfigAction);
            pmenu.add(dumpConfigAction);
            pmenu.add(commitConfigAction);

    	}
    
    /**
     * Same layout as init, except that "add group" goes straight into pmenu and there is no system
     * entry, so smenu still refers to the tear-off submenu when tearPropAction is added.
     */
    private void initGroups(){
    	    pmenu = new JPopupMenu();
	    pmenu.addPopupMenuListener(this);
	    pmenu.add(name);
	    pmenu.addSeparator();

	    smenu = new JMenu(GuiUtil.getLocalString("tree.popup.tearoff"));
	    smenu.add(tearStatusAction);
    	    if (cluster.isCteamCluster())
		    smenu.add(tearDRViewAction);

	    smenu.add(tearGrpAction);
	    smenu.add(tearHBAction);
	    pmenu.add(smenu);
	    
	    //if user doesnt have authority over any group dont add the menus
	    
	    UserPrivileges ur = m_ClusterUpdater.getPrivileges();
	    
	    if (!ur.isAdminOftheSomeGroup())
		return;
	    
	    pmenu.addSeparator();

	    if (ur.isGroupAddDelAllowed())
		    pmenu.add(new addGroupAction(GuiUtil.getLocalString("tree.popup.addgroup")));

            if(cluster.isCteamCluster()){
                
                if (ur.isAdminOftheCluster())
                    pmenu.add(wizAction);

                pmenu.addSeparator();
                if (ur.isAdminOftheSomeGroup())
                    pmenu.add(wizGAction);
                pmenu.add(addHBAction);
                
                wizAction.setEnabled(
                    cluster.isClusterAddressConfigured());
            }
            smenu.add(tearPropAction);
            pmenu.addSeparator();

			if(cluster.isVCSSimulator()){
					//put up dummy menus to be replaced by dynamic
					//menus right before the popup is brought up
					cfaultmenu = new JMenu(
							GuiUtil.getLocalString("tree.popup.cfault"));
					upfaultmenu = new JMenu(
							GuiUtil.getLocalString("tree.popup.upfault"));
					pmenu.add(cfaultmenu);
					pmenu.add(upfaultmenu);
					pmenu.addSeparator();
			}
            pmenu.add(unfreezeConfigAction);
            pmenu.add(dumpConfigAction);
            pmenu.add(commitConfigAction);
    	}
	
    /**
     * Gated on the system add/delete privilege rather than on group administration, and it offers
     * only "add system".
     */
    private void initSystems(){
	    
	    pmenu = new JPopupMenu();
	    pmenu.addPopupMenuListener(this);
	    pmenu.add(name);
	    pmenu.addSeparator();
	    
	    smenu = new JMenu(GuiUtil.getLocalString("tree.popup.tearoff"));
	    smenu.add(tearStatusAction);
    	    if (cluster.isCteamCluster())
		    smenu.add(tearDRViewAction);

	    smenu.add(tearGrpAction);
	    smenu.add(tearHBAction);
		smenu.add(tearPropAction);
	    pmenu.add(smenu);
	    //return if user may not add or delete systems
	    if (!m_ClusterUpdater.getPrivileges().isSystemAddDelAllowed())
		return;
	    
	    pmenu.addSeparator();
	    pmenu.add(new addSystemAction(GuiUtil.getLocalString("tree.popup.addsystem")));

			// Here the separator goes before the fault menus, and a single separator after them
			// comes before the config items.
			if(cluster.isVCSSimulator()){
					//put up dummy menus to be replaced by dynamic
					//menus right before the popup is brought up
					pmenu.addSeparator();
					cfaultmenu = new JMenu(
							GuiUtil.getLocalString("tree.popup.cfault"));
					upfaultmenu = new JMenu(
							GuiUtil.getLocalString("tree.popup.upfault"));
					pmenu.add(cfaultmenu);
					pmenu.add(upfaultmenu);
			}
            pmenu.addSeparator();
            pmenu.add(unfreezeConfigAction);
            pmenu.add(dumpConfigAction);
            pmenu.add(commitConfigAction);
		}
	    
    
    /**
     * Offers no add items. Past the group-admin check it adds only the simulator fault menus and
     * the three config items.
     */
    private void initTypes(){
	    pmenu = new JPopupMenu();
	    pmenu.addPopupMenuListener(this);
	    pmenu.add(name);
	    pmenu.addSeparator();
	    smenu = new JMenu(GuiUtil.getLocalString("tree.popup.tearoff"));
	    smenu.add(tearStatusAction);
    	    if (cluster.isCteamCluster())
		    smenu.add(tearDRViewAction);

	    smenu.add(tearGrpAction);
	    smenu.add(tearHBAction);
	    smenu.add(tearPropAction);
	    
	    pmenu.add(smenu);

	    //return if user administers no group
	    if (!m_ClusterUpdater.getPrivileges().isAdminOftheSomeGroup())
		return;
	    pmenu.addSeparator();
			
			if(cluster.isVCSSimulator()){
					//put up dummy menus to be replaced by dynamic
					//menus right before the popup is brought up
					cfaultmenu = new JMenu(
							GuiUtil.getLocalString("tree.popup.cfault"));
					upfaultmenu = new JMenu(
							GuiUtil.getLocalString("tree.popup.upfault"));
					pmenu.add(cfaultmenu);
					pmenu.add(upfaultmenu);
					pmenu.addSeparator();
			}
    	  
            pmenu.add(unfreezeConfigAction);
            pmenu.add(dumpConfigAction);
            pmenu.add(commitConfigAction);
                   
    }
    
    /**
     * Passes a null panel, so buildPopup leaves expanel null and does not touch cmdchannel; the
     * returned object is the instance itself rather than its JPopupMenu.
     */
    public static ThorPopupMenu getPopupMenu(Cluster cluster) 
    {        
        rpmenu = new ClusterPopupMenu(cluster, CLUSTER);
        
        rpmenu.buildPopup(cluster,null);
        return (ThorPopupMenu)rpmenu;
    }
	/**
	 * Passes the panel, so buildPopup takes cmdchannel from it; returns only the Swing menu.
	 */
	public static JPopupMenu getPopupMenu(Cluster cluster, ExplrPanel expanel) 
    {
        rpmenu = new ClusterPopupMenu(cluster, CLUSTER);
        
        rpmenu.buildPopup(cluster,expanel);
        return rpmenu.pmenu;
    }

    public static JPopupMenu getAllSystemsPopupMenu(Cluster cluster, ExplrPanel expanel) 
    {
        rpmenu = new ClusterPopupMenu(cluster, SYSTEMS);
        rpmenu.buildPopup(cluster, expanel);   
        return rpmenu.pmenu;
    }
    
    public static ThorPopupMenu getAllSystemsPopupMenu(Cluster cluster) 
    {
        rpmenu = new ClusterPopupMenu(cluster, SYSTEMS);
        rpmenu.buildPopup(cluster, null);   
        return (ThorPopupMenu)rpmenu;
    }
    
    public static JPopupMenu getAllGroupsPopupMenu(Cluster cluster, ExplrPanel expanel) 
    {
        rpmenu = new ClusterPopupMenu(cluster, GROUPS);
        rpmenu.buildPopup(cluster, expanel);   
        return rpmenu.pmenu;
    }
    
    public static ThorPopupMenu getAllGroupsPopupMenu(Cluster cluster) 
    {
        rpmenu = new ClusterPopupMenu(cluster, GROUPS);
        rpmenu.buildPopup(cluster, null);   
        return (ThorPopupMenu)rpmenu;
    }
    
    public static JPopupMenu getAllTypesPopupMenu(Cluster cluster, ExplrPanel expanel) 
    {
        rpmenu = new ClusterPopupMenu(cluster, TYPES);
        rpmenu.buildPopup(cluster, expanel);   
        return rpmenu.pmenu;
    }
    
    public static ThorPopupMenu getAllTypesPopupMenu(Cluster cluster) 
    {
        rpmenu = new ClusterPopupMenu(cluster, TYPES);
        rpmenu.buildPopup(cluster, null);   
        return (ThorPopupMenu)rpmenu;
    }
    
    /**
     * Order matters: the cluster and channel are stored first, then the label is set, then enabled
     * states are computed from the cluster's current attributes.
     */
    private void buildPopup(Cluster cluster, ExplrPanel expanel) 
    {
        this.cluster = cluster;
	this.expanel = expanel;
	// A null panel keeps whatever cmdchannel already holds, which the config and add actions then
	// use.
	if (this.expanel != null) {
		this.cmdchannel = expanel.getCmdChannel();
	}	

        selname = this.cluster.getClusterName();
        selindex = ThorObject.INDX_CLUSTER;
    	name.setText(this.cluster.getClusterName());
	enableDisableWrite();

	// Fault menus are refreshed only for simulated clusters; for others they were never created.
	if (cluster.isVCSSimulator()) {
		enableDisableClusterFault();
	}

    }
    
    /**
     * Reads ReadOnly at build time only, so the enabled states reflect the moment the menu was
     * built. Precondition: the cluster has a ReadOnly attribute with a value stored under the
     * global key.
     */
    public void enableDisableWrite()
    {
        String clusterName = null;
        Attribute a = null;
        AttrValues av = null;
        if(cluster != null)
        {

            a = cluster.getAttr("ReadOnly");

            //get the value
            clusterName = ThorArgs.argString[ThorArgs.ARG_GLOBAL];
            // The attribute's values are keyed by scope; the entry under ThorArgs.ARG_GLOBAL holds
            // the cluster-wide setting, and its first element is the flag.
            av = (AttrValues)a.values().get(clusterName);
            Integer val = (Integer)av.getValues()[0];

            //if Read only is set then enable unfreeze config menu
            if(val.intValue() == 0)
            {
                unfreezeConfigAction.setEnabled(false);
                dumpConfigAction.setEnabled(true);
                commitConfigAction.setEnabled(true);
            }
            else
            {
                unfreezeConfigAction.setEnabled(true);
                dumpConfigAction.setEnabled(false);
                commitConfigAction.setEnabled(false);
            }
        }
    }

    /**
     * Rebuilds both fault menus from the current remote cluster states, so stale entries from an
     * earlier build do not remain.
     */
    public void enableDisableClusterFault() 
    {
	// the fault menus exist only if the user got the full menu
	if (upfaultmenu == null || cfaultmenu == null)
	    return;
	boolean want_ups = false;
	upfaultmenu.removeAll();
	cfaultmenu.removeAll();
	if(cluster != null)
	{
	    // For example, remote A faulted, B running and C in some other state gives the up menu
	    // [A], enabled, and the fault menu [B, local]; C appears in neither.
	    Iterator it = cluster.allRemoteClustersList().valueIterator();
	    RCluster rc;
	    while (it.hasNext()) {
		rc = (RCluster)it.next();
		if (rc.getActualClusState() == RCluster.STATE_FAULTED) {
		    want_ups = true;
		    upfaultmenu.add(new upClusAction(rc.name()));
		} else if (rc.getActualClusState() == RCluster.STATE_RUNNING) {
		    cfaultmenu.add(new faultClusAction(rc.name()));
		}
	    }
	    // The local cluster is always offered for faulting, so cfaultmenu is never empty and can
	    // always be enabled.
	    cfaultmenu.add(new faultClusAction(cluster.getClusterName())); 
	}
	// The up menu is disabled when no remote cluster is faulted, even though it stays in the menu.
	upfaultmenu.setEnabled(want_ups);
	cfaultmenu.setEnabled(true);
    }

	
	/**
	 * Detaches this instance as a listener and empties pmenu and the submenu smenu refers to last.
	 */
	public void removeSubmenus(){
		
		pmenu.removeAll();
		pmenu.removePopupMenuListener(this);
		if (smenu != null){
			smenu.removeAll();
			smenu.setPopupMenuVisible(false);
		}
		
	}
    
    /**
     * Opens the add dialog with kind 0 after the read-write check, then does the same Prefs and
     * panel cleanup once setVisible returns.
     */
    class addGroupAction extends AbstractAction
    {
        
        addGroupAction(String label){ super(label);}
        
        public void actionPerformed(ActionEvent e){
	    //Check for read-write condition
	    if (!ClusterMap.checkConfigAndMakeRW(cluster, GuiUtil.getParentFrame(expanel)))
		return;
	    
	    AddEntityDialog dlg = new AddEntityDialog(expanel.getFrame(), 0, cluster, cmdchannel);
	    dlg.refreshView();
	    dlg.setVisible(true);
		Prefs.getPrefs().unregister(dlg);
		dlg.unregisterPanel();
	    	
	}
    }
    
    /**
     * Same pattern as addGroupAction, with dialog kind 3.
     */
    class addSystemAction extends AbstractAction
    {
    	
	    addSystemAction(String label){ super(label);}
	    
	public void actionPerformed(ActionEvent e){
		//Check for read-write condition
		if (!ClusterMap.checkConfigAndMakeRW(cluster, GuiUtil.getParentFrame(expanel)))
		    return;
		AddEntityDialog dlg = new AddEntityDialog(expanel.getFrame(), 3, cluster,cmdchannel);
		dlg.refreshView();
		dlg.setVisible(true);
		Prefs.getPrefs().unregister(dlg);
		dlg.unregisterPanel();
		
	    }
    }
	
    /**
     * The label is a faulted remote cluster's name. With no action command set, Swing returns the
     * item text from getActionCommand, so the name reaches the command.
     */
    class upClusAction extends AbstractAction
    {
        upClusAction(String label){ super(label);}
        
	public void actionPerformed(ActionEvent e){
	    //return immediately if m_ClusterUpdater is null
	    if (m_ClusterUpdater == null)
		return;
	    String platformName = m_ClusterUpdater.getClusterPlatform();
	    // The separator follows the cluster's platform, not the GUI's; with simulator dir D on
	    // Unix and cluster A, the command becomes D/bin/hasim -clearcluster A.
	    String dirSep = "";
	    if (PlatformSpec.isUnixPlat(platformName))
	      {
		dirSep = "/";
	      }
	    else
	      {
		dirSep = "\\";
	      }

	    String command = m_ClusterUpdater.getSimulatorDir() + dirSep + "bin" + dirSep + "hasim -clearcluster " + e.getActionCommand();
	    if (PseudoLogger.isDebug())
		System.out.println("Clear cluster fault command= "+command);

	    // Execute the command 
	    GuiCmdClient guiCmdClnt = null;
			
	    // The command runs on the cluster's host through a command-server session built from the
	    // updater's host, port and credentials.
	    try {
		    guiCmdClnt = new GuiCmdClient(m_ClusterUpdater.getHostName(),
                                      m_ClusterUpdater.getCluster().getCmdServerPort(),
                                      m_ClusterUpdater.getIpmChannel().getVSSCreds());
		    
		    // A non-zero return value shows error 90 quoting the command; an exception anywhere in
		    // the session shows error 91 instead.
		    int rVal = guiCmdClnt.sendCommand(command, null, false).getReturnValue();
			
		    if((rVal != 0)) {
			    // Pop up an Error dialog
			    DialogBox.showError(null,
						GuiUtil.getErrorString("90", new Object[]{ command }),
						GuiUtil.getLocalString("err.title.host", new Object[]{cluster.getClusterName()}));
		    }

		    // Finish the session
		    guiCmdClnt.cleanup();
		    guiCmdClnt = null;
	    } catch(Exception ex) {
		    // Pop up an Error dialog
		    DialogBox.showError(null, GuiUtil.getErrorString("91"),
					GuiUtil.getLocalString("err.title.host", new Object[]{cluster.getClusterName()}));
		    ex.printStackTrace();
	    }	
			
	}
    }
    
    /**
     * Label and action command are either a running remote cluster's name or the local cluster's
     * name.
     */
    class faultClusAction extends AbstractAction
    {
        faultClusAction(String label){ super(label);}
        
	public void actionPerformed(ActionEvent e){
	    if (m_ClusterUpdater == null)
		return;
	    // Faulting the local cluster asks for confirmation first, and answering NO stops the
	    // action; remote names run with no prompt.
	    String clusterName = e.getActionCommand();
	    // faulting the local cluster needs confirmation
	    if (clusterName.equals(cluster.getClusterName())
		    && DialogBox.showYesNo(GuiUtil.getLocalString("fault.cluster.confirm"), 
				    GuiUtil.getLocalString("fault.cluster.confirm.title"))
			    == DialogBox.NO) {
		return;	    
	    }	    
	    String platformName = m_ClusterUpdater.getClusterPlatform();
	    String dirSep = "";
	    if (PlatformSpec.isUnixPlat(platformName))
	      {
		dirSep = "/";
	      }
	    else
	      {
		dirSep = "\\";
	      }

	    // Built like the clear command, with -faultcluster and the chosen name.
	    String command = m_ClusterUpdater.getSimulatorDir() + dirSep + "bin" + dirSep + "hasim -faultcluster " + clusterName;
	    if (PseudoLogger.isDebug())
		System.out.println("Clear cluster fault command= "+command);

	    // Execute the command 
	    GuiCmdClient guiCmdClnt = null;
			
	    try {
		    guiCmdClnt = new GuiCmdClient(m_ClusterUpdater.getHostName(),
                                      m_ClusterUpdater.getCluster().getCmdServerPort(),
                                      m_ClusterUpdater.getIpmChannel().getVSSCreds());
		    
		    // Same result handling as upClusAction: a non-zero return shows error 90, and a thrown
		    // exception shows error 91 and prints the stack trace.
		    int rVal = guiCmdClnt.sendCommand(command, null, false).getReturnValue();
			
		    if((rVal != 0)) {
			    // Pop up an Error dialog
			    DialogBox.showError(null,
						GuiUtil.getErrorString("90", new Object[]{ command }),
						GuiUtil.getLocalString("err.title.host", new Object[]{cluster.getClusterName()}));
		    }

		    // Finish the session
		    guiCmdClnt.cleanup();
		    guiCmdClnt = null;
	    } catch(Exception ex) {
		    // Pop up an Error dialog
		    DialogBox.showError(null, GuiUtil.getErrorString("91"),
					GuiUtil.getLocalString("err.title.host", new Object[]{cluster.getClusterName()}));
		    ex.printStackTrace();
	    }	
			
	}
    }
}

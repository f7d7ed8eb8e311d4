/*
 * Builds the main explorer panel for one cluster: a menu bar and toolbar assembled from
 * resource-bundle keys, a split pane holding the tree and tab views, and a message bar. Each menu
 * item or button is tied by its key to a named Action from defaultActions. Its enabled state then
 * comes from the user's privileges, the cluster's ReadOnly attribute and the current tree
 * selection. TreeController reports selection changes through selectionChanged, which rebuilds the
 * tear-off and print submenus. Tear-off views open in separate frames that are remembered by key
 * and in tearFrames, so they can be reused, cascaded and closed together. When the host frame
 * closes, the panel releases its parts once in cleaningUp.
 */
package vrts.vxcs.gui.explorer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.clustermon.ClusterPanel;
import vrts.vxcs.gui.clustermon.CredInfoDialog;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.cmdlog.EventViewer;
import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.comgen.AddEntityDialog;
import vrts.vxcs.gui.comgen.ImportTypeDialog;
import vrts.vxcs.gui.cteam.HBModifyPanel;
import vrts.vxcs.gui.cteam.view.RemoteClusterView;
import vrts.vxcs.gui.cteam.wizards.CteamCreationWizard;
import vrts.vxcs.gui.cteam.wizards.GlobalGroupWizard;
import vrts.vxcs.gui.cteam.wizards.RGAWizard;
import vrts.vxcs.gui.doppelganger.Doppelganger;
import vrts.vxcs.gui.graph.GroupWrapper;
import vrts.vxcs.gui.graph.ResWrapper;
import vrts.vxcs.gui.heartbeat.HBPanel;
import vrts.vxcs.gui.help.AboutBox;
import vrts.vxcs.gui.notifier.NotifierWizard;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.properties.PropertiesView;
import vrts.vxcs.gui.query.QueryPanel;
import vrts.vxcs.gui.status.StatusView;
import vrts.vxcs.gui.tableview.AttributeTable;
import vrts.vxcs.gui.useradmin.AddEditUserDialog;
import vrts.vxcs.gui.useradmin.UserInfoDialog;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.gui.widgets.ImageButton;
import vrts.vxcs.gui.widgets.SaveAsDialog;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.studio.display.SystemManagerFrame;
import vrts.vxcs.studio.display.TemplateView;
import vrts.vxcs.studio.display.configwizard.ConfigWizard;
import vrts.vxcs.studio.template.TemplateRepPool;
import vrts.vxcs.studio.template.TmplRep;
import vrts.vxcs.util.PseudoLogger;

/**
 * Serves as a window listener for its host frame, as a popup-menu listener for every top-level
 * menu built in createMenubar, and as a Prefs client registered in init.
 */
public class ExplrPanel extends JPanel 
    implements WindowListener, PopupMenuListener, IUpdatePrefs {

    /**
     * Maps each action's NAME value (for example "exit") to its Action. It is filled from
     * defaultActions in init and read by createMenuItem and createToolbarButton, so a resource key
     * gets behaviour only if its action command appears here.
     */
    private Hashtable commands;

    /**
     * Maps resource item keys, not action commands, to the items built by createMenuItem.
     * selectionChanged and enableDisableConfigWrite fetch items from here, and a key absent from
     * the chosen menu resources yields null.
     */
    private Hashtable menuItems;
    /**
     * Maps toolbar tags to the buttons built by createToolbarButton. cleaningUp walks it to
     * unregister each button from Prefs before clearing it.
     */
    private Hashtable toolBtns;
    private JMenuBar menubar;
    private JToolBar toolbar;
    /**
     * Every open tear-off or auxiliary window. Its size drives the cascade offset in setTearOffXY
     * and the Close All enablement, and removeSubWindow drops entries as windows close.
     */
    private Vector tearFrames;
    /**
     * Cascade step in pixels per open sub-window. With the base offset of 100, a frame opened
     * while three others are listed lands 100 + 3 * 40 = 220 pixels from the parent's corner.
     */
    private static int TEAR_OFF_X = 40;
    private static int TEAR_OFF_Y = 40; 
    private static int TEAR_OFF_DEFX = 100;
    private static int TEAR_OFF_DEFY = 100;
    /**
     * A single Point reused by setTearOffXY on every call, so its contents are overwritten each
     * time a new frame is placed.
     */
    private Point tofrloc = new Point(TEAR_OFF_DEFX, TEAR_OFF_DEFY);
  
    // Attribute suffixes of this class
    public static final String imageSuffix = "Image";
    /**
     * Appended to a resource key to find that entry's parts: key + "Label" gives the menu text,
     * key + "Action" an optional action command, and key + "Tooltip" and key + "Image" a button's
     * tip and icon.
     */
    public static final String labelSuffix = "Label";
    public static final String actionSuffix = "Action";
    public static final String tipSuffix = "Tooltip";

    // Keys of the tear-off and print submenus
    public static final String tearSuffix = "tear";
    /**
     * When createMenu meets a submenu with one of these keys, it stores that submenu in
     * tearOffMenu or printMenu, whose contents selectionChanged replaces on every selection.
     */
    public static final String printSuffix = "printview";

    // various actions 
    // common actions
    public static final String exitAction = "exit";
    /**
     * Each value here is both an Action NAME, and so a key in commands, and a menu or toolbar
     * resource key tested in isPrivileged.
     */
    public static final String eventAction = "event";
    public static final String resAction = "graph";
    public static final String grpAction = "group";
    public static final String drAction = "drview";
    public static final String pdrAction = "pdrview";
    public static final String propAction = "prop";
    public static final String statusAction = "status";
    public static final String hbAction = "heartbeat";
    public static final String shellAction = "shellcmd";
    public static final String closeAllAction = "closeall";
    public static final String indexAction = "index";
    public static final String aboutAction = "about";
    public static final String ppropAction = "pprop";
    public static final String pstatusAction = "pstatus";
    public static final String presAction = "pres";
    public static final String pgrpAction = "pgrp";
    public static final String phbAction = "phb";
    public static final String logoutAction = "logout";
    public static final String userCred = "userCred";
    public static final String serverCred = "serverCred";

    // cluster actions
    public static final String unfreezeConfigAction = "unfreezeconfig";
    public static final String dumpConfigAction = "dumpconfig";
    public static final String commitConfigAction = "commitconfig";
    public static final String commandAction = "command";
    public static final String addGroup = "groupadd";
    public static final String doppelganger= "doppelganger";
    public static final String addRes = "resadd";
    public static final String addSys = "sysadd";
    public static final String addType ="typeadd";
    public static final String onlineGrpAction = "onlinegroup";
    public static final String offlineGrpAction = "offlinegroup";
    public static final String onlineResAction = "onlineres";
    public static final String offlineResAction = "offlineres";
    public static final String sysManageAction = "sysmanage";
    public static final String configWizardAction = "configwizard";
    public static final String templateViewAction = "templateview";
    public static final String adduserAction = "adduser";
    public static final String changepasswordAction = "changepassword";
    public static final String importTypeAction = "importtype";
    public static final String querymoduleAction = "Querymodule";
    public static final String notifierWizardAction = "notifierwizard";
    public static final String remoteclusterwizardAction = "remoteclusterwizard";
    public static final String remotegroupwizardAction = "remotegroupwizard";
    public static final String globalgroupwizardAction = "globalgroupwizard";
    public static final String saveAsAction = "saveasconfig";
    
    /**
     * isPrivileged checks this key together with remoteclusterwizardAction: both need
     * isCteamCluster, an administrator user and a configured cluster address.
     */
    public static final String heartbeatAction = "addheartbeat";
    
    /**
     * Cluster-level panel obtained from ClusterMap. It owns the event viewer, shell and command
     * windows that the actions below open lazily, and cleaningUp tells it to drop this panel's
     * frame.
     */
    ClusterPanel cPanel = null;
    Cluster clus = null;
    ClusterUpdateHandler m_ClusterUpdater = null;
    QueryPanel queryPanel = null;
    /**
     * When false, the menus and toolbar are chosen by the user's role prefix and isPrivileged
     * allows every key. When true, one full set is built and each entry is checked by
     * isPrivileged.
     */
    private boolean m_privSupported ;
    private String m_User ;	
    protected JSplitPane splitPane;
    
    // HashTables maintained to store look up for already open 
    // tear-off frames, indexed by the selected object's name
    public Hashtable statusTable = new Hashtable();
    public Hashtable propertiesTable = new Hashtable();
    public Hashtable resourcegraphTable= new Hashtable();
    public Hashtable attributeTable = new Hashtable();
    /**
     * Single-instance tear-off frames. Each stays non-null while open, so a second request only
     * reshows it, and its windowClosed listener resets it to null.
     */
    JFrame heartbeatFrame = null; 
    JFrame groupviewFrame = null; 
    JFrame remoteStatusFrame = null;  
    protected JPanel rightGrid;	
    /**
     * Looked up once after layout in init. These stay null when the key is absent from the chosen
     * menu or toolbar resources, so every use checks for null first.
     */
    JMenuItem misysmanage;
    JMenu tearOffMenu; // separate tearoff menu
    JMenu printMenu; // separate print menu
    JButton btsysmanage;
    protected CmdChannel cmdchannel;
    TreeController treeController;
    TabController tabController;

    MessageBar messagebar;
    /**
     * Version suffix from getVersionsuffix, appended to the menubar and toolbar resource keys; it
     * is empty when no version applies.
     */
    String suffix;
    JMenuItem misaddres,misaddRGres;
    JButton btaddres,btaddRGres;
    SaveAsDialog saveDlg = null;
	//================================================
    // CONSTRUCTOR
    //================================================ 
    public ExplrPanel(Cluster clus,
		      int option) {

	// Requests a double-buffered panel from JPanel before any state is set.
	super(true);
	this.clus = clus;
	// With no cluster the constructor stops here. Controllers, menus and tables then stay null,
	// and the rest of this instance cannot be used.
	if (this.clus == null) return;
	this.cPanel = ClusterMap.getClusterPanel(this.clus);

	// The updater supplies the current user, the privilege checks and the IPM channel used
	// throughout. The command channel carries every command string the actions launch.
	this.m_ClusterUpdater =
		ClusterPool.getPool().getClusterUpdaterFor(this.clus);
	this.cmdchannel = ClusterMap.getCommandChannel(this.clus);
	// init must follow these assignments because building the menus reads clus, m_ClusterUpdater
	// and cmdchannel. selectClusterInitially then needs the tree controller that init creates.
	this.init();
	this.selectClusterInitially();
    }
    
    public void setFocusOnTree() {
        treeController.setFocusOnSelectedTree();
    }

    public JSplitPane getSpliPane() {
        return this.splitPane;
    }
    /**
     * Method to save and set again the divider location.
     */
    public void updateIconFontSize(){
        // The divider position is captured first because refreshing icons and fonts in both
        // controllers can resize their panes and move the divider. Restoring it keeps the user's
        // split.
        int divLoc = splitPane.getDividerLocation();
 	tabController.updateIconFontSize();
	treeController.updateIconFontSize();
	splitPane.setDividerLocation(divLoc);
    }
    public void updateLnF(){
        int divLoc = splitPane.getDividerLocation();
	tabController.updateLnF();
	treeController.updateLnF();
	// A negative location makes JSplitPane recompute the divider from the components' preferred
	// sizes. The pane is therefore laid out once under the new look and feel before the saved
	// position is put back.
	splitPane.setDividerLocation(-1);
	splitPane.setDividerLocation(divLoc);
    }

   //================================================
   // PRIVATE 
   //================================================ 
    private void init() {
        // Registers for preference updates first. cleaningUp does not undo this; windowClosed
        // unregisters the panel.
        Prefs.getPrefs().register(this);
        // The suffix must exist before layoutComponents, because createMenubar and createToolbar
        // build their resource keys with it.
        this.suffix = getVersionsuffix();
        this.m_User = this.m_ClusterUpdater.getCurrentUser();
        this.m_privSupported = clus.isPrivilegesSupported();
        this.commands = new Hashtable();
        // defaultActions is an instance field declared after every action field it lists, and
        // field initialisers run in textual order before the constructor body. Declaring it above
        // them would fill the array with nulls.
        Action[] actions = this.defaultActions; 
        // Each action is keyed by its NAME value, so if two actions shared a name only the later
        // one would be reachable.
        for (int i = 0; i < actions.length; i++) {
            Action a =  actions[i];
            this.commands.put(a.getValue(Action.NAME),a);
            a = null;
        }
        actions = null;
        this.menuItems =  new Hashtable();
        this.toolBtns = new Hashtable();
        this.tearFrames = new Vector();

        // The tab controller comes first because the tree controller is given it. Both must exist
        // before layoutComponents places their panes in the split pane.
        this.tabController = new TabController(clus, this); 
        this.treeController = new TreeController(clus, 
                                    this, 
                                    this.tabController);

        layoutComponents();

        // These lookups only work after layoutComponents, which fills menuItems and toolBtns. Keys
        // missing from the chosen resources give null here.
        misysmanage=(JMenuItem)menuItems.get("sysmanage");
	btsysmanage=(JButton)toolBtns.get("sysmanage");
        misaddres=(JMenuItem)menuItems.get("resadd");
	btaddres=(JButton)toolBtns.get("resadd");
        misaddRGres=(JMenuItem)menuItems.get("remotegroupwizard");
        btaddRGres=(JButton)toolBtns.get("remotegroupwizard");
	// Sets the config commit, dump, unfreeze and save-as entries from the ReadOnly attribute now
	// that those items exist.
	enableDisableConfigWrite();
    }

    private void layoutComponents() {
        this.setBorder(BorderFactory.createEtchedBorder());

        this.setLayout(new BorderLayout());

        // The tree panes sit on the left and the tab panes on the right.
        this.splitPane = new JSplitPane( 
            JSplitPane.HORIZONTAL_SPLIT,
            treeController.getTreesPane(),
            tabController.getTabsPane());
        // With continuous layout off, dragging the divider shows only an outline until release, so
        // the two panes are laid out once rather than on every mouse move.
        this.splitPane.setContinuousLayout(false); 
        this.splitPane.setPreferredSize(new Dimension(400,100)); 

        // add split pane to p
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder());
        p.setLayout(new BorderLayout());
        p.add(BorderLayout.CENTER, splitPane);


         // Creating the menu bar fills menuItems and records the tear-off and print submenus;
         // createToolbar, called below, fills toolBtns.
         menubar = createMenubar();
        JPanel all = new JPanel();
        all.setLayout(new BorderLayout());
        all.add(BorderLayout.NORTH, createToolbar());
        all.add(BorderLayout.CENTER, p);
        all.setDoubleBuffered(true);
        messagebar = new MessageBar("Ready");

        add( BorderLayout.CENTER, all);
        add (BorderLayout.SOUTH, messagebar);
        // The menu bar is added as an ordinary component at the top of this panel rather than set
        // on the frame, so it stays with the panel.
        add (BorderLayout.NORTH, menubar);
        // The divider is set last, after all parts are added, so it starts at the tree's preferred
        // width.
        this.splitPane.setDividerLocation(this.treeController.getTreePreferedWidth());
    }

    /**
     * Offers the configuration wizard only when the cluster has zero groups and the user
     * administers the cluster. checkConfigAndMakeRW shows the localized prompt naming the cluster
     * and returns whether to go on.
     */
    public void startWizardIfNoGroups() {
        ThorList grps = clus.allGrpsList();
        if( grps.count() != 0){
            return;
        }
        if(! this.m_ClusterUpdater.getPrivileges().isAdminOftheCluster()) {
            return;
        }
        Object[] arg= {clus.getClusterName()};
        boolean shouldstart = ClusterMap.checkConfigAndMakeRW(clus, this,
                GuiUtil.getLocalString("configwizard.shouldstart.msg", arg), 
                GuiUtil.getLocalString("configwizard.shouldstart.title"));
        if(shouldstart) {
            startConfigWizard();
        }
    }

    public void startConfigWizard() {
        // Falls back to a repository built from the cluster when the template pool returns none,
        // so the wizard always receives a TmplRep.
        TmplRep tmplrep = getTemplates();
        if(tmplrep == null) {
             tmplrep = new TmplRep(clus);
        }
        ConfigWizard cwizard =  new ConfigWizard(clus,
                        this.getFrame(),
                        this.cmdchannel,
                        tmplrep);
        cwizard.setLocationRelativeTo(this.getFrame());
        cwizard.showWizard();
    }

   //================================================
   // PACKAGE INTERFACE 
   //================================================ 
   //
    public void selectClusterInitially() {
        // select all Groups , initially
        this.treeController.selectAllGroupsTree();
    }

    /** 
    * return references to all subwindows
    */
    public Vector allSubWindows() {
        // Returns the live list itself, not a copy, so callers see later additions and removals,
        // and any change a caller makes alters the panel's bookkeeping.
        return this.tearFrames;
    }

  /**
   * Walks up from the given container to its enclosing Window and removes that window from
   * tearFrames. It returns true once cleaningUp has nulled the list, and false when there is no
   * Window ancestor or the window was not listed. Passing an HBPanel that sits inside a tear-off
   * frame, for example, removes that frame.
   */
  public boolean removeSubWindow(java.awt.Container window) {
      // Caution:
      // This has to be called by all subwindows (Heartbeat,Property View) 
      // AND  the tearFrames that is listening only on CloseAction.
      // call this before HBView can be disposed
      if(this.tearFrames == null ) {
          return true;
      }
      Container cont = null;
      if(window instanceof Window) {
            cont = window;
      } else {
        cont = window.getParent();
        while(cont != null) {
            if(cont instanceof Window) {
                break;
            }
            cont =  cont.getParent();
        }
    }
    if(cont != null) {	
	return this.tearFrames.removeElement(cont);
    }
    return false;			
  }

    /* Get the Frame in which this make stands witness, 
     * may return null if the panel is not bound to any frame. */
    public JFrame getFrame() {
	// Climbs the parent chain to the first JFrame. The result is null before the panel is added to
	// a frame; the methods that size or place windows from it expect a frame.
	Container e = getParent();
        while(e != null) {
            if (e instanceof JFrame) {
                    return (JFrame) e;
            }
            e = e.getParent();
	}
	return null;
    }

    // creates menuitems    
    protected JMenuItem createMenuItem(String itemName) {

        // The label comes from itemName + "Label". The action command is the value of itemName +
        // "Action" when that resource exists, otherwise itemName itself, and that command selects
        // the Action in commands.
        JMenuItem menuItem = new JMenuItem( getResourceString(itemName 
                                                              + labelSuffix));

        menuItem.setHorizontalTextPosition(JButton.RIGHT);

            // Find action command
        String actionCmd = getResourceString( itemName + actionSuffix );
        if (actionCmd == null) {
            actionCmd = itemName;
        }
        menuItem.setActionCommand(actionCmd);

        // Find action that goes with action command string.
        Action a = getAction(actionCmd);
        if (a != null) {
            menuItem.addActionListener(a);
            // The listener keeps the item's text and enabled flag in step with later changes to
            // the Action's NAME and "enabled" properties.
            a.addPropertyChangeListener(createActionChangeListener(menuItem));
            menuItem.setEnabled(a.isEnabled());

        } else {

            menuItem.setEnabled(false);
        }
        
        GuiUtil.setMnemonicAndShortcut(menuItem, itemName, 
                                       GuiUtil.explrres);
        // Stored by item key, not action command, so selectionChanged and enableDisableConfigWrite
        // can find it by the names used in the resources.
        menuItems.put(itemName,menuItem );
        // This replaces the enabled state set above: right after creation the item's state is the
        // privilege check on its key, not the Action's own flag.
        menuItem.setEnabled(isPrivileged(itemName));
        return menuItem;
    }

     // get command object from hash table
     protected Action getAction( String cmd) {

        // Returns null for a command with no registered action; callers then leave the item or
        // button disabled.
        return (Action) commands.get(cmd);
    }

    /**
     * Returns null both when the explorer bundle is not loaded and when the key is missing, so
     * callers treat null as absent and choose a default.
     */
    protected String getResourceString(String nm) { 
	// Where are the resources
	if(null == GuiUtil.explrres) {
	    if(PseudoLogger.isDebug()) {
                System.out.println("getResourceString:" +
                "ExplrPanel ResourseBundle is not created");
            }
            return null;
	}
        String str = null;
        try 
	{
            str = GuiUtil.explrres.getString(nm);
        } 
	catch (MissingResourceException mre) 
	{
            str = null;
           }
        return str;
    }


    // GET the panel's channel 
    public ICommandLauncher getCmdChannel() {
        return this.cmdchannel;
    }
    private Component createToolbar() {
        toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setBorder(BorderFactory.createEmptyBorder());
        toolbar.setRequestFocusEnabled(true);
	toolbar.getAccessibleContext().setAccessibleName( GuiUtil.getLocalString("explrpanle.toolbar"));
        String[] toolKeys = null;
        // Without privilege support, the toolbar set depends on the user's role prefix: read-only
        // for guests, an operator set for operators, and the full set otherwise. With support, the
        // full set is always used. Each key gets the version suffix; for example, suffix "400"
        // reads the key "toolbar400".
        if(!m_privSupported) {
            if(m_ClusterUpdater.getPrivileges().isGuestByPrefix() ){
                toolKeys = tokenize(getResourceString("readonlytoolbar"+suffix));
            } else if( m_ClusterUpdater.getPrivileges().isOperatorByPrefix()){
                toolKeys = tokenize(getResourceString("operatortoolbar"+suffix));
            } else {
	        toolKeys = tokenize(getResourceString("toolbar"+suffix));
            }
        }else {
            toolKeys = tokenize(getResourceString("toolbar"+suffix));
        }
	for (int i = 0; i < toolKeys.length; i++) {
            JButton button=null;
            Component com = null;
            // A "-" token gives a fixed 5-pixel gap and "--" a glue that pushes the remaining
            // buttons to the far end; neither takes keyboard focus.
            if (toolKeys[i].equals("-")) {
                com = Box.createHorizontalStrut(5);
                com.setFocusable(false);
                toolbar.add(com);
            } else if (toolKeys[i].equals("--")) {
                com = Box.createHorizontalGlue();
                com.setFocusable(false);
                toolbar.add(com);
            } else {
                button = createToolbarButton(toolKeys[i]);
                toolbar.add(button);
                button.setBorder(BorderFactory.createEmptyBorder());
            }
	}
	toolKeys = null;
        return toolbar;
    }

    protected JButton createToolbarButton(String tag) {
        // Reads the icon, action command and tooltip by appending the suffixes to the tag. A
        // missing action leaves the button disabled, but the privilege check at the end sets its
        // final enabled state.
        String imageName = getResourceString(tag+imageSuffix);
        ImageButton button = new ImageButton(imageName);
        button.setRequestFocusEnabled(false);
        button.setMargin(new Insets(1,1,1,1));
	 // Add the action to perform
        String actionCmd = getResourceString(tag+actionSuffix);
        if (actionCmd == null) {
		actionCmd = tag;
	}
	Action a = getAction(actionCmd);
	if (a != null) {
		button.setActionCommand(actionCmd);
		button.addActionListener(a);
	}
        else {
		button.setEnabled(false);
	}
	// Set tooltip text
	String tipText= getResourceString(tag+tipSuffix);
	if(tipText != null) {
		button.setToolTipText(tipText);
	}
        toolBtns.put(tag,button);
        button.setEnabled(isPrivileged(tag));
        return button;
    }
    //================================================
    // PRIVATE 
    //================================================ 
    //
    protected String[] tokenize(String input) {
  	       // Splits on whitespace into an array, keeping order. For example, "file - view" gives
  	       // {"file", "-", "view"}, and a blank string gives a zero-length array.
  	       Vector v = new Vector();
               StringTokenizer t = new java.util.StringTokenizer(input);
	       String cmd[];
	       while (t.hasMoreTokens()) {
		 v.addElement(t.nextToken());
               }
               cmd = new String[v.size()];
	       for (int s = 0;s<cmd.length;s++){
		 cmd[s] = (String)v.elementAt(s);
	       }
               return cmd;
    }

    protected  JMenuBar  createMenubar() {
        JMenuBar mb = new JMenuBar();
        String[] menuKeys = null;
        // Picks the menu bar key the same way createToolbar picks the toolbar key: by role prefix
        // only when privileges are unsupported, with the version suffix appended.
        if(!m_privSupported) {
            if(m_ClusterUpdater.getPrivileges().isGuestByPrefix() ){
	        menuKeys = tokenize(getResourceString("readonlymenubar"+suffix));
            } else if( m_ClusterUpdater.getPrivileges().isOperatorByPrefix()) {
	        menuKeys = tokenize(getResourceString("operatormenubar"+suffix));
            } else {
	        menuKeys = tokenize(getResourceString("menubar"+suffix));
            }
        }else {
	   menuKeys = tokenize(getResourceString("menubar"+suffix));
        }

        for (int i = 0; i < menuKeys.length; i++) {
            JMenu m = createMenu(menuKeys[i]);
            // Any top-level menu whose label reads "view", in any case, refreshes the Close All
            // item each time it opens, so that item matches the current count of sub-windows.
            if(m.getText().equalsIgnoreCase("view")){
                m.addMenuListener(new MenuListener(){
                    public void menuCanceled(MenuEvent evt){}
                    public void menuDeselected(MenuEvent evt){}
                    public void menuSelected(MenuEvent evt){
                        enableDisableCloseAllOption();
                    }
                });
            }

            if (m != null) {
                GuiUtil.setMnemonicAndShortcut(m, menuKeys[i], 
                        GuiUtil.explrres);
                mb.add(m);
            }
            // Every top-level popup reports to this panel, so closing or cancelling a menu briefly
            // sets TreeController's ignore time.
            m.getPopupMenu().addPopupMenuListener(this);
        }
	
	// Help
	JMenu helpMenu = new JMenu(GuiUtil.getLocalString ("help.menu.name"));
	GuiUtil.setMnemonicAndShortcut(helpMenu, "help", GuiUtil.explrres);
        GuiUtil.setMnemonicAndShortcut(helpMenu.add(this.explorerAction),
                                       "helpclusexplrcontent", GuiUtil.explrres);
        helpMenu.addSeparator();

	JMenuItem mi = helpMenu.add( new AbstractAction(GuiUtil.getLocalString ("help.menu.about" )) {

		public void actionPerformed(ActionEvent e) {

		    // Show about box
		    AboutBox.showBox(GuiUtil.getParentFrame(ExplrPanel.this),clus);
		}
	    });
	GuiUtil.setMnemonicAndShortcut(mi, "helpabout", GuiUtil.explrres);
        GuiUtil.setAccelerator(mi, "helpabout", GuiUtil.explrres);
	mb.add(helpMenu);
 
        return mb;
    }

    /*
     * Find out the version suffix to be used for this panel.
     * Based on Cluster Version number and text in resource file.
     */
    private String getVersionsuffix ()
    {
        // Returns an empty suffix when the cluster version is unknown or the VERSIONS resource is
        // missing or blank.
        String vno = this.clus.getClusterVersionNo();
        if (null == vno )
        {
            return "";
        }

        String rval = getResourceString ("VERSIONS");
        if (null == rval)
        {
            return "";
        }
        rval = rval.trim();
        if (0 == rval.length())
        {
            return "";
        }

        /*
         * find out the matching suffix now.
         */
        StringTokenizer t = new StringTokenizer(rval, ";");
        String [] versionsno = new String [t.countTokens()];
        for (int i = versionsno.length - 1; i >= 0; i-- ) {
            versionsno[i] = (String)t.nextElement();
        }                
        
        String vsuffix = null;
        for (int i = 0; i < versionsno.length; i++ ) {
            if (versionsno[i].compareTo(vno) <= 0) {
                vsuffix = versionsno[i];
                break;
            }
        }
        // When every listed version sorts above the cluster version, the last listed one is used;
        // with the list above and version "200" the result is "500". Versions are compared as
        // Strings, character by character.
        if (null == vsuffix) {
            return versionsno[0];
        }
        vno = null;
        versionsno = null;
        t = null;
        return vsuffix;
    }

   // Handle creation of menu.
    protected JMenu createMenu( String menuKey) {
        // A menu key's resource holds its space-separated item keys, and key + "Label" holds its
        // title. An item whose own key has a non-empty resource becomes a nested submenu built by
        // recursion; one whose resource is empty is skipped; any other becomes a menu item.
        String[] itemKeys = tokenize(getResourceString(menuKey));
	JMenu menu = new JMenu(getResourceString(menuKey+labelSuffix));
	for (int i = 0; i < itemKeys.length; i++) {

            if((itemKeys[i].equals(saveAsAction)) 
                    && !clus.isVCSSimulator()){
                continue;// only offered for the simulator
            }

	    if (itemKeys[i].equals("-"))
            {
                menu.addSeparator();
            }
            else
            {
    	        if ((getResourceString(itemKeys[i]) != null))
                {
                    if(tokenize(getResourceString(itemKeys[i])).length > 0) {
                        JMenu sm =createMenu(itemKeys[i]);
                        menu.add(sm);
                        if(itemKeys[i].equals(this.tearSuffix)) 
                            tearOffMenu = sm;
		        else if(itemKeys[i].equals(this.printSuffix))
			    printMenu = sm;
                        GuiUtil.setMnemonicAndShortcut(sm, itemKeys[i], GuiUtil.explrres);
                    } else {
                        // dont add empty submenu
                    }
                }
                else
                {
                    String itemName = itemKeys[i];
		    // Non-administrators get the change-password entry in place of add-user. That entry is
		    // left out entirely when isVSSSecurityEnabled is true.
		    if(itemName.equals(this.adduserAction) &&
			    !m_ClusterUpdater.getPrivileges().isAdminOftheCluster() ) {
			itemName = this.changepasswordAction;
		    }
                    if(!(m_ClusterUpdater.isVSSSecurityEnabled() &&
                        itemName.equals(this.changepasswordAction))) {

                            menu.add(createMenuItem(itemName));
                    }		
                }
            }
        }
        return menu;
    }
    
    protected PropertyChangeListener createActionChangeListener(JMenuItem b) {
        return new ActionChangedListener(b);
    }

    /**
     * Mirrors an Action's property changes onto one menu item: a NAME change sets the item text,
     * and an "enabled" change sets the enabled flag.
     */
    private class ActionChangedListener implements PropertyChangeListener {
        JMenuItem menuItem;

        ActionChangedListener(JMenuItem mi) {
            super();
            this.menuItem = mi;
        }
        public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            if (e.getPropertyName().equals(Action.NAME)) {
                String s = (String) e.getNewValue();
                menuItem.setText(s);
            } else if (propertyName.equals("enabled")) {
                Boolean b = (Boolean) e.getNewValue();
                menuItem.setEnabled(b.booleanValue());
            }
        }
    }

    /**
     * Cascades each new tear-off 40 pixels right and down per listed sub-window from 100 pixels
     * inside the parent's corner. For example, a parent at (0,0) sized 800x600 with three listed
     * gives (220,220). A coordinate past the parent's width minus 256, or height minus 156, falls
     * back to 100.
     */
    private Point setTearOffXY() {
        JFrame parA = this.getFrame();
        Dimension rect = parA.getSize();
        int trX = 0;
        int trY = 0;
        // Now increment trX,trY
	trX = TEAR_OFF_X * this.tearFrames.size();
	trY =TEAR_OFF_Y * this.tearFrames.size();
	tofrloc.x = parA.getLocation().x + trX + TEAR_OFF_DEFX;
        tofrloc.y = parA.getLocation().y + trY + TEAR_OFF_DEFX;
	if(tofrloc.x > rect.width - 256) {
       		this.tofrloc.x = TEAR_OFF_DEFX;
	}
	if(tofrloc.y > rect.height - 156) {
       		this.tofrloc.y = TEAR_OFF_DEFY;
	}
        return tofrloc;
    }

    // Returns a JFrame with our clusuterframe properties
    private JFrame getTearOffFrame() {
        // Escape disposes the frame and unregisters it from Prefs, and a window close also
        // unregisters it, so either path removes it from Prefs. Callers add the content, title and
        // their own close listeners.
        JFrame frame  = new JFrame();
        Prefs.getPrefs().register(frame);
        frame.getContentPane().setLayout(new BorderLayout());
	frame.setSize(GuiUtil.getSizeFromProp("explrpanel.frame"));
	frame.setLocation(setTearOffXY());
        GuiUtil.setVCSFrameIcon(frame);
        frame.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent ev) {
	        int code = ev.getKeyCode();
                if (code == KeyEvent.VK_ESCAPE) {
		    Prefs.getPrefs().unregister((JFrame)ev.getComponent());
                    ((JFrame)ev.getComponent()).dispose();
                }
            }
        });
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
		Prefs.getPrefs().unregister(e.getComponent());
            }
        });
        return frame;	
    }

    //================================================
    // PACKAGE INTREFACE 
    //================================================ 
    // Handle View -> Attributs -> Tear Off View 
    public void tearOffAttributes() {
        String s;    

	// The frame is keyed by the selected object's name alone, so asking again for the same name
	// reshows and de-iconifies the open frame instead of building another.
	s = this.treeController.getSelectedThorName();
            // Has we already created a Tear off view for this group? 
	if(this.attributeTable.containsKey(s)) {
	    ((JFrame)(this.attributeTable.get(s))).setVisible(true);
	    ((JFrame)(this.attributeTable.get(s))).setState(Frame.NORMAL);
	    return;
	}
        JFrame tearOffFrame  = getTearOffFrame();
        // Build the new view for this tear off 
        AttributeTable tv = buildTearOffTable();
        // Add to JFrame
        tearOffFrame.getContentPane().add("Center", tv);
        tearOffFrame.setTitle(this.getClusterFrameTitle());
        tearOffFrame.setVisible(true);
        // Both this entry and the tearFrames listing below are undone by the close listener, so
        // the lookup does not keep disposed frames.
        this.attributeTable.put(s, tearOffFrame);
        // The table is also registered as a listener so it receives the frame's window events.
        tearOffFrame.addWindowListener(tv);
        tearOffFrame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                    removeSubWindow(e.getWindow());
                    attributeTable.remove(s);
            }
        });
        this.tearFrames.addElement(tearOffFrame);
    }

    // Handle View -> Attributs -> Tear Off View for subtabs
    public void tearOffAttributes(String selName, int selIndex) {
        String s;
        // An index of -1 keys the frame by name alone. Otherwise the index is appended, so "db"
        // with index 2 gives "db2", and the same name opened from different subtabs gets separate
        // frames.
        if(selIndex ==  -1) {
            s = selName;
        } else {
            s = selName + selIndex;
        }	
            // Has we already created a Tear off view for this group? 
	if(this.attributeTable.containsKey(s)) {
	    ((JFrame)(this.attributeTable.get(s))).setVisible(true);
	    ((JFrame)(this.attributeTable.get(s))).setState(Frame.NORMAL);
	    return;
	}
        JFrame tearOffFrame  = getTearOffFrame();
        // Build the new view for this tear off 
        AttributeTable tv = buildTearOffTable(selName, selIndex);
        // Add to JFrame
        tearOffFrame.getContentPane().add("Center", tv);
        tearOffFrame.setTitle(this.getClusterFrameTitle());
        tearOffFrame.setVisible(true);
        this.attributeTable.put(s, tearOffFrame);
        tearOffFrame.addWindowListener(tv);
        tearOffFrame.addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                            removeSubWindow(e.getWindow());
                            attributeTable.remove(s);
                    }
            });
        this.tearFrames.addElement(tearOffFrame);
    }

    // Handle View -> Resource Graph -> Tear Off View 
    public void tearOffResourceGraph() {
        String s;
        s = this.treeController.getSelectedThorName();
            // Has we already created a Tear off view for this group? 
        if(this.resourcegraphTable.containsKey(s)) {
            ((JFrame)(this.resourcegraphTable.get(s))).setVisible(true);
            ((JFrame)(this.resourcegraphTable.get(s))).setState(Frame.NORMAL);
            return;
        }
         JFrame tearOffFrame  = getTearOffFrame();
         // Unlike the attribute variant, the frame is registered in the table before its view is
         // built; the close listener removes it again.
         this.resourcegraphTable.put(s, tearOffFrame);
         tearOffFrame.setTitle(this.getClusterFrameTitle());
         ResWrapper tv = buildTearOffGraph();
         tearOffFrame.getContentPane().add("Center", tv);
         tearOffFrame.setVisible(true);

         tearOffFrame.addWindowListener(tv);
         tearOffFrame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                removeSubWindow(e.getWindow());
                resourcegraphTable.remove(s);
                }
            });
          this.tearFrames.addElement(tearOffFrame);		
    
     }
    
     // Handle View -> Resource Graph -> Tear Off View for Subtabs
     public void tearOffResourceGraph(String selName,
                    String selType) {
        String s;
        // A null type keys the frame by group name alone. Otherwise the type is appended, so each
        // group and type pair gets its own frame.
        if(selType == null) {
            s = selName;
        } else {
            s = selName+selType;
        }
         // Has we already created a Tear off view for this group? 
         if(this.resourcegraphTable.containsKey(s)) {
            ((JFrame)(this.resourcegraphTable.get(s))).setVisible(true);
            ((JFrame)(this.resourcegraphTable.get(s))).setState(Frame.NORMAL);
            return;
         }

         JFrame tearOffFrame  = getTearOffFrame();
         tearOffFrame.setTitle(this.getClusterFrameTitle());
         ResWrapper tv = buildTearOffGraph(selName, selType);
         tearOffFrame.getContentPane().add("Center", tv);
         tearOffFrame.setVisible(true);

         this.resourcegraphTable.put(s, tearOffFrame);
         tearOffFrame.addWindowListener(tv);
         tearOffFrame.addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        removeSubWindow(e.getWindow());
                        resourcegraphTable.remove(s);
                        }
                    });
                  this.tearFrames.addElement(tearOffFrame);		
    
     }
    
    // Handle View -> Dr View -> Tear Off View 
    public void tearOffDRView() {
	
	// Only one DR frame exists per panel: while the field is set, the existing frame is reshown.
	// Its title is the plain cluster name, without the simulator tag that getClusterFrameTitle
	// adds.
	if(this.remoteStatusFrame!=null) {
	    this.remoteStatusFrame.setVisible(true);
	    this.remoteStatusFrame.setState(Frame.NORMAL);
	    return;
	}
	this.remoteStatusFrame = getTearOffFrame();
        // set title    
        String s = clus.getClusterName();
        this.remoteStatusFrame.setTitle(s);
	RemoteClusterView tv = this.buildTearOffDRView();
        this.remoteStatusFrame.getContentPane().add("Center", tv);
        this.remoteStatusFrame.setVisible(true);

	this.remoteStatusFrame.addWindowListener(tv);
        this.remoteStatusFrame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
		// The view is also passed the close event directly, and the field is then cleared so the
		// next request builds a new frame.
		tv.windowClosed(e);
		removeSubWindow(e.getWindow());
                remoteStatusFrame = null;
            }
        });
        this.tearFrames.addElement(this.remoteStatusFrame);
    }
    // Handle View -> Group Graph -> Tear Off View 
    public void tearOffGroupGraph() {

        // Only one group-graph frame exists per panel; while the field is set, a request only
        // reshows and de-iconifies it.
        if(this.groupviewFrame!=null) {
            this.groupviewFrame.setVisible(true);		
            this.groupviewFrame.setState(Frame.NORMAL);
            return;
        }
        this.groupviewFrame = getTearOffFrame();
        // set title    
        String gname = getClusterFrameTitle();
        this.groupviewFrame.setTitle(gname);
        GroupWrapper tv = this.buildTearOffGroup();
        this.groupviewFrame.getContentPane().add("Center", tv);
        this.groupviewFrame.setVisible(true);
        this.groupviewFrame.addWindowListener(tv);

        this.groupviewFrame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                removeSubWindow(e.getWindow());
                groupviewFrame = null;
            }
        });
        this.tearFrames.addElement(this.groupviewFrame);
    }

    // Handle View -> HB View -> Tear off View 
    public void tearOffHeartBeat() {
        // Only one heartbeat frame exists per panel; its close listener clears the field so that a
        // later request builds a fresh HBPanel.
        if(this.heartbeatFrame != null) {
            this.heartbeatFrame.setVisible(true);	
            this.heartbeatFrame.setState(Frame.NORMAL);
            return;
        }
        this.heartbeatFrame = getTearOffFrame();
        String gname = getClusterFrameTitle();
        this.heartbeatFrame.setTitle(gname);
        HBPanel tv = this.buildTearOffHeartBeat();
        this.heartbeatFrame.getContentPane().add("Center", tv);
        this.heartbeatFrame.setVisible(true);
        this.heartbeatFrame.addWindowListener(tv);
        this.heartbeatFrame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                removeSubWindow(e.getWindow());
                heartbeatFrame = null;
            }
        });
        this.tearFrames.addElement(this.heartbeatFrame);
    }

    // Handle View -> Property -> Tear Off View 
    public void tearOffProperties() {
	// Delegates with the current tree selection. The key is name plus index, so a group and a
	// system sharing a name get separate frames.
	int clIndex = this.treeController.getSelectedThorIndex();
        this.tearOffProperties(this.treeController.getSelectedThorName(), clIndex); 
    }

    // Handle View -> Property -> Tear Off View for subtabs
    public void tearOffProperties(String clName, int index) {
        String s = clName+index;
	if(this.propertiesTable .containsKey(s)) {
            ((JFrame)(this.propertiesTable.get(s))).setVisible(true);	
            ((JFrame)(this.propertiesTable.get(s))).setState(Frame.NORMAL);
            return;
        }
        JFrame tearOffFrame  = getTearOffFrame();
	this.propertiesTable.put(clName+index, tearOffFrame);
        tearOffFrame.setTitle(this.getClusterFrameTitle());
        // The view is pointed at the same name and index that form the table key.
        PropertiesView tv = new PropertiesView(this.clus,this);
     	tv.setObject(clName,index);
        tearOffFrame.getContentPane().add("Center", tv);
        tearOffFrame.setVisible(true);

        tearOffFrame.addWindowListener(tv);
        tearOffFrame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                removeSubWindow(e.getWindow());
		propertiesTable.remove(s);
            }
        });
        this.tearFrames.addElement(tearOffFrame);		
    }


    // Handle View -> Status -> Tear Off View 
    public void tearOffStatus() {
	// The key is the selected name plus its index, the same key shape the subtab variants use, so
	// a status frame opened either way is found by both.
	String s = this.treeController.getSelectedThorName() + this.treeController.getSelectedThorIndex();
        if(statusTable.containsKey(s)) {
            ((JFrame)(this.statusTable.get(s))).setVisible(true);	
            ((JFrame)(this.statusTable.get(s))).setState(Frame.NORMAL);
            return;
        }

        JFrame tearOffFrame  = getTearOffFrame();
	this.statusTable.put(this.treeController.getSelectedThorName() + this.treeController.getSelectedThorIndex(),
                                tearOffFrame); 
        tearOffFrame.setTitle(this.getClusterFrameTitle());
	// The status view is built from the tree's current selection, including the parent of the
	// selected node.
	StatusView tv = this.buildTearOffStatusView();
        tearOffFrame.getContentPane().add("Center", tv);
        tearOffFrame.setVisible(true);
        tearOffFrame.addWindowListener(tv);
	
	tearOffFrame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                removeSubWindow(e.getWindow());
                statusTable.remove(s);
            }
        });
        this.tearFrames.addElement(tearOffFrame);	
    }

    // Handle View -> Status -> Tear Off View  for subtabs
    public void tearOffStatus(String clName,  int index) {
        String s;
	s = clName+index;
        if(statusTable.containsKey(s)) {
            ((JFrame)(this.statusTable.get(s))).setVisible(true);	
            ((JFrame)(this.statusTable.get(s))).setState(Frame.NORMAL);
            return;
        }
        JFrame tearOffFrame  = getTearOffFrame();
        this.statusTable.put(clName+index, tearOffFrame);
        tearOffFrame.setTitle(this.getClusterFrameTitle());
        StatusView tv = this.buildTearOffStatusView(clName, index);
        tearOffFrame.getContentPane().add("Center", tv);
        tearOffFrame.setVisible(true);
        tearOffFrame.addWindowListener(tv);

	tearOffFrame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                removeSubWindow(e.getWindow());
                statusTable.remove(s);
            }
        });
        this.tearFrames.addElement(tearOffFrame);		
    }

    // Handle View -> Status -> Tear Off View  for subtabs
    public void tearOffStatus(String sysName, String clName,  int index) {
        // The system name shapes only the view. The key is still name plus index, so two systems
        // asking for the same name and index share one frame.
        String s = clName+index;
        if(statusTable.containsKey(s)) {
            ((JFrame)(this.statusTable.get(s))).setVisible(true);	
            ((JFrame)(this.statusTable.get(s))).setState(Frame.NORMAL);
            return;
        }
        JFrame tearOffFrame  = getTearOffFrame();
        this.statusTable.put(clName+index, tearOffFrame);
    	tearOffFrame.setTitle(this.getClusterFrameTitle());
        StatusView tv = this.buildTearOffStatusView(sysName, clName, index);
        tearOffFrame.getContentPane().add("Center", tv);
        tearOffFrame.setVisible(true);
        tearOffFrame.addWindowListener(tv);

        tearOffFrame.addWindowListener(new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
            removeSubWindow(e.getWindow());
            statusTable.remove(s);
        }

        });
        this.tearFrames.addElement(tearOffFrame);	

    }
    //================================================
    // PACKAGE INTERFACE 
    //================================================  
    // Called when any change in cluster panel tree selection occurs.
    public void selectionChanged() {
	// Rebuilds the tear-off and print submenus from scratch for the kind of object selected. The
	// group-only entries are switched off first, so they stay off unless a group is selected.
	String s = this.treeController.getSelectedThorName();
	int index = this.treeController.getSelectedThorIndex();
	this.tearOffMenu.removeAll();
	this.printMenu.removeAll();
	if(misysmanage!=null){this.misysmanage.setEnabled(false);}
	if(btsysmanage!=null){this.btsysmanage.setEnabled(false);}
	if(misaddres!=null){this.misaddres.setEnabled(false);}
	if(btaddres!=null){this.btaddres.setEnabled(false);}

        String clusVersion = this.clus.getClusterVersionNo();
	// The remote-group entries are only touched for version strings sorting at or above "500"; for
	// other clusters they keep their state.
	if(clusVersion != null && clusVersion.compareTo("500") >= 0) {
	    if(misaddRGres!=null){this.misaddRGres.setEnabled(false);}
	    if(btaddRGres!=null){this.btaddRGres.setEnabled(false);}
	}

	switch (index)
	{
	case ThorObject.INDX_CLUSTER: // cluster
            this.enableDisableMenusForCluster();
	    break;	
	case ThorObject.INDX_GROUP: // groups
	    this.tearOffMenu.add((JMenuItem)menuItems.get(statusAction));
	    this.tearOffMenu.add((JMenuItem)menuItems.get(resAction));
	    this.tearOffMenu.add((JMenuItem)menuItems.get(propAction));
	    this.printMenu.add((JMenuItem)menuItems.get(pstatusAction));
	    this.printMenu.add((JMenuItem)menuItems.get(presAction));
	    this.printMenu.add((JMenuItem)menuItems.get(ppropAction));
	    // Without privilege support, any group selection enables these entries; with it, the user
	    // needs admin privilege on the selected group.
	    if(!m_privSupported) {
	        if(this.misysmanage !=  null) {
		    this.misysmanage.setEnabled(true);
	        }
	        if(this.btsysmanage != null) {
		    this.btsysmanage.setEnabled(true);
	        }	
	        if(this.misaddres != null) {
		    this.misaddres.setEnabled(true);
	        }
	        if(this.btaddres != null) {
		    this.btaddres.setEnabled(true);
	        }
		if(clusVersion != null && clusVersion.compareTo("500") >= 0) {
	            if(this.misaddRGres != null) {
		        this.misaddRGres.setEnabled(true);
	            }
	            if(this.btaddRGres != null) {
		        this.btaddRGres.setEnabled(true);
	            }
		}
	    } else {
                if(this.clus.getGroup(s).hasAdminPrivilege(m_User)) {
		    if(this.misysmanage !=  null) {
		        this.misysmanage.setEnabled(true);
		    }
		    if(this.btsysmanage != null) {
		        this.btsysmanage.setEnabled(true);
		    }	
		    if(this.misaddres != null) {
		        this.misaddres.setEnabled(true);
		    }
		    if(this.btaddres != null) {
		        this.btaddres.setEnabled(true);
	            }	
	            if(clusVersion != null && clusVersion.compareTo("500") >= 0) {
	                if(this.misaddRGres != null) {
		            this.misaddRGres.setEnabled(true);
	                }
	                if(this.btaddRGres != null) {
		            this.btaddRGres.setEnabled(true);
		        }
		    }
                }
	     }
	    break;
	// Resources get only the status and properties entries; types and systems below get the same
	// pair.
	case ThorObject.INDX_RESOURCE:
	    this.tearOffMenu.add((JMenuItem)menuItems.get(statusAction));
	    this.tearOffMenu.add((JMenuItem)menuItems.get(propAction));
	    this.printMenu.add((JMenuItem)menuItems.get(pstatusAction));
	    this.printMenu.add((JMenuItem)menuItems.get(ppropAction));
            break;    
	case ThorObject.INDX_TYPE:
	case ThorObject.INDX_SYSTEM:
	    this.tearOffMenu.add((JMenuItem)menuItems.get(statusAction));
	    this.tearOffMenu.add((JMenuItem)menuItems.get(propAction));
	    this.printMenu.add((JMenuItem)menuItems.get(pstatusAction));
	    this.printMenu.add((JMenuItem)menuItems.get(ppropAction));
	    break;
	}
    }
    /**
     * Enables Close All only while at least one sub-window is listed; it runs each time a View
     * menu opens.
     */
    private void enableDisableCloseAllOption() {
        JMenuItem miCloseAll = (JMenuItem) menuItems.get("closeall");
        if(tearFrames.size() <= 0) {
            miCloseAll.setEnabled(false);
        } else {
            miCloseAll.setEnabled(true);
        }
    }
    /**
     * Appends the cluster-level entries in a fixed order, with the DR entries only when
     * isCteamCluster is true. It only appends, so callers clear the submenus first, as
     * selectionChanged does.
     */
    public void enableDisableMenusForCluster() {
	this.tearOffMenu.add((JMenuItem)menuItems.get(statusAction));
	if(this.clus.isCteamCluster()) {
	    this.tearOffMenu.add((JMenuItem)menuItems.get(drAction));
        }
	this.tearOffMenu.add((JMenuItem)menuItems.get(grpAction));
	this.tearOffMenu.add((JMenuItem)menuItems.get(hbAction));
	this.tearOffMenu.add((JMenuItem)menuItems.get(propAction));
	this.printMenu.add((JMenuItem)menuItems.get(pstatusAction));
	if(this.clus.isCteamCluster()) {
	    this.printMenu.add((JMenuItem)menuItems.get(pdrAction));
	} 
	this.printMenu.add((JMenuItem)menuItems.get(pgrpAction));
	this.printMenu.add((JMenuItem)menuItems.get(phbAction));
	this.printMenu.add((JMenuItem)menuItems.get(ppropAction));
    }
    // Handle all printing	
    public void printComponent(Component component) {
        // Prints through GuiUtil with this panel's frame as the owner.
        GuiUtil.PrintComponent(this.getFrame(),component);
    }

    public void windowOpened(WindowEvent e) {
    }
    public void windowActivated(WindowEvent e) {
    }
    public void windowDeactivated(WindowEvent e) {
        // Saves the resource graph's node locations whenever the host window loses activation, but
        // only when a resource view exists.
        if(tabController.getResView() != null) {
            tabController.getResView().getResView().saveLocations();
        }
    }
    public void windowDeiconified(WindowEvent e) {
    }
    public void windowIconified(WindowEvent e) {
    }
    /**
     * Guards the teardown in windowClosed.
     */
    private boolean closing = false;
    //
    public void windowClosed(WindowEvent e) {
        // The flag makes the teardown run at most once, even if windowClosed arrives again.
        if(!closing) {
            closing = true;
            // cleaningUp runs before the frame lookup. It empties this panel but leaves it inside
            // the frame, so getFrame still finds the frame.
            cleaningUp();
            JFrame f = this.getFrame();
	    Prefs.getPrefs().unregister(this);
	    Prefs.getPrefs().unregister(f);				
            if (f != null) {
                f.removeWindowListener(this);
                // Detaches this panel from the frame's layout and then empties the frame, so the
                // disposed frame no longer holds the panel.
                f.getLayout().removeLayoutComponent(this);
                f.removeAll();
            }    
        }
    }
    public void windowClosing(WindowEvent e) {
	// If the save prompt returns false, the frame stays open; otherwise disposing it fires
	// windowClosed, which performs the teardown.
	if(!ClusterMap.askAndSaveConfig(this.clus,this.getFrame())) {		
	    return;
	}

        JFrame f = this.getFrame();
        if (f != null) {
            f.dispose();
        }
    }
    /**
     * Unregisters every toolbar button from Prefs before the button table is cleared. It then
     * empties the tables, menus, split pane and both controllers and nulls the fields, so methods
     * that use them cannot run afterwards.
     */
    public void cleaningUp() {
        Enumeration keys = this.toolBtns.keys(); 
        while(keys.hasMoreElements()) {
	    String key = (String) keys.nextElement();
	    Prefs.getPrefs().unregister((Component)this.toolBtns.get(key));
	}
        if(menuItems != null) {
            this.menuItems.clear(); 
        }
        if(toolBtns != null) { 
            this.toolBtns.clear(); 
        }

        if(toolbar != null) {
            this.toolbar.removeAll();
        }
        // The cluster panel is told to drop this panel's frame while cPanel and the frame are
        // still reachable.
        if(cPanel != null) {
            JFrame f =  this.getFrame();
            cPanel.removeExpWindow(f);
        }
        if(tearFrames != null) {
            this.tearFrames.removeAllElements();
        }
        if(splitPane != null) {
            this.splitPane.removeAll();
        }
        if(menubar != null) {
            this.menubar.removeAll();
        }
        if(commands != null) {
            commands.clear();
        }
        if(treeController != null) {
            treeController.cleaningUp();
        } 		
        if(tabController != null) {
            tabController.cleaningUp();
        }	

	
    	if(queryPanel!=null) {
	    queryPanel.cleanup();
	}

        removeAll();
        this.menuItems = null;
        this.toolBtns = null;
        this.commands = null;
        // defaultActions is nulled as well; commands was already cleared, so the actions are no
        // longer reachable through this panel.
        this.defaultActions  = null;
        this.tearFrames = null;
        this.cPanel = null;
        this.treeController = null;
        this.tabController = null;
        this.splitPane = null;
        this.menubar = null;
        this.toolbar = null;	
        this.commands = null;	
    } 
     protected void finalize() throws Throwable {
        // Drops the cluster panel reference before the superclass finalizer runs.
        this.cPanel = null;
        super.finalize();
     }
     // For interface PopupMenuListener
     public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
     }

     /**
      * Reads the global value of the cluster's ReadOnly attribute. 0 means writable: unfreeze is
      * off and commit, dump and save-as are on; any other value reverses all of them. Users
      * without config permission keep the states that isPrivileged gave.
      */
     public void enableDisableConfigWrite(){
	 if(this.clus == null ) {
		return;
	 }
	 if(!this.m_ClusterUpdater.getPrivileges().isConfigAllowed()) {
         	return;
	 }

	if(this.clus != null) {
            Attribute attr = this.clus.getAttr("ReadOnly");
	    // Takes the first element of the global values as an Integer, so the attribute is expected
	    // to hold at least one integer there.
	    String key = ThorArgs.argString[ThorArgs.ARG_GLOBAL];
	    int value = ((Integer)((AttrValues)attr.values().get(key)).getValues()[0]).intValue();
	    JMenuItem unfreezeConfigItem =
		(JMenuItem) menuItems.get(this.unfreezeConfigAction);
	    JButton unfreezeConfigBtn =
		(JButton) toolBtns.get(this.unfreezeConfigAction);
	    JMenuItem commitConfigItem =
		(JMenuItem) menuItems.get(this.commitConfigAction);
	    JButton commitConfigBtn =
		(JButton) toolBtns.get(this.commitConfigAction);
	    JMenuItem dumpConfigItem =
		(JMenuItem) menuItems.get(this.dumpConfigAction);
	    JButton dumpConfigBtn =
		(JButton) toolBtns.get(this.dumpConfigAction);
            JMenuItem saveasConfItem =
		(JMenuItem) menuItems.get(this.saveAsAction);
	    if(value == 0){
		if(unfreezeConfigItem != null) {
		    unfreezeConfigItem.setEnabled(false);
		}	
		if(commitConfigItem != null) {
		    commitConfigItem.setEnabled(true);
		}
		if(dumpConfigItem != null) {
		    dumpConfigItem.setEnabled(true);
		}
		if(unfreezeConfigBtn != null) {
		    unfreezeConfigBtn.setEnabled(false);
		}	
		if(commitConfigBtn != null) {
		    commitConfigBtn.setEnabled(true);
		}
		if(dumpConfigBtn != null) {
		    dumpConfigBtn.setEnabled(true);
		}	
                if(saveasConfItem != null) {
		    saveasConfItem.setEnabled(true);
		}
	    }else{
		if(unfreezeConfigItem != null) {
		    unfreezeConfigItem.setEnabled(true);
		}
		if(commitConfigItem != null) {
		    commitConfigItem.setEnabled(false);
		}
		if(dumpConfigItem != null) {
		    dumpConfigItem.setEnabled(false);
		}
		if(unfreezeConfigBtn != null) {
		    unfreezeConfigBtn.setEnabled(true);
		}
		if(commitConfigBtn != null) {
		    commitConfigBtn.setEnabled(false);
		}
		if(dumpConfigBtn != null) {
		    dumpConfigBtn.setEnabled(false);	
		}
                if(saveasConfItem != null) {
		    saveasConfItem.setEnabled(false);
		}
	    }
	}
     }
     // For interface PopupMenuListener
     public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
         // Grab time to ignore button click in tree selection
         TreeController.ignoreMouseUntil = System.currentTimeMillis() + 1000; 
     }

     // For interface PopupMenuListener 
     public void popupMenuCanceled(PopupMenuEvent e) {
         // A cancelled menu also starts the one-second window during which the tree ignores
         // clicks.
         this.popupMenuWillBecomeInvisible(e);
     }

  	/**
  	 * Sets the wait or default cursor on the host frame; with no frame it does nothing.
  	 */
  	private void showWaitCursor(boolean on) {
		JFrame f = getFrame();
		if (on) {
		    if (f != null) {
	    		f.setCursor(Cursor.getPredefinedCursor(java.awt.Frame.WAIT_CURSOR));
	    	    }
		} else {
		    if (f != null) {
	    		f.setCursor(Cursor.getPredefinedCursor(java.awt.Frame.DEFAULT_CURSOR));
		     }
		}
    	}

     // command actions

    AbstractAction ChangePasswordAction = new AbstractAction(changepasswordAction) {
	    // Runs the change-password flow for the current user.
	    public void actionPerformed(ActionEvent e) {
		showChangePasswordDiaolg();
	    }		
    };

    AbstractAction AddUserAction = new AbstractAction(adduserAction) {
	    public void actionPerformed(ActionEvent e) {
		// Stops unless checkConfigAndMakeRW reports that the configuration can be written; most
		// actions that change the configuration open with this check.
		boolean ok = ClusterMap.checkConfigAndMakeRW(clus,ExplrPanel.this);
		if(!ok){return;}
		UserInfoDialog dlg =
		new UserInfoDialog(getFrame(), clus,cmdchannel);
        	dlg.setLocationRelativeTo(getFrame());
        	    dlg.setVisible(true);
                Prefs.getPrefs().unregister(dlg);
		dlg=null;
	    }
    }; 
    
    AbstractAction onlineGroupAction = new AbstractAction(onlineGrpAction) {
        public void actionPerformed(ActionEvent e) {
	    String gpname = null;
	    // The dialog is prefilled with the selected group's name only when the tree selection is a
	    // group; otherwise it opens without one.
	    if(treeController.getSelectedThorIndex() == ThorObject.INDX_GROUP) {
                gpname = treeController.getSelectedThorName();
            }	
            AddEntityDialog dlg = new AddEntityDialog(getFrame(),
                    4,
                    clus, getCmdChannel(), true,m_ClusterUpdater.getIpmChannel().host, null);
	    dlg.refreshView();
	    if(gpname!=null) {
		dlg.setGroupName(gpname);
	    }
            dlg.setVisible(true);
            dlg.unregisterPanel();
            Prefs.getPrefs().unregister(dlg);
	    dlg = null;
	    gpname = null;
        }
    };
    AbstractAction offlineGroupAction = new AbstractAction(offlineGrpAction) {
        public void actionPerformed(ActionEvent e) {
	    String gpname = null;
	    // Same flow as the online action above with a different dialog mode, prefilling the group
	    // only for a group selection.
	    if(treeController.getSelectedThorIndex() == ThorObject.INDX_GROUP) {
                gpname = treeController.getSelectedThorName();
            }	
            AddEntityDialog dlg = new AddEntityDialog(getFrame(),
                    5,
                    clus, getCmdChannel(), true,m_ClusterUpdater.getIpmChannel().host, null);
	    dlg.refreshView();
	    if(gpname!=null) {
               dlg.setGroupName(gpname);
	    }
            dlg.setVisible(true);
            dlg.unregisterPanel();
            Prefs.getPrefs().unregister(dlg);
	    dlg = null;
	    gpname = null;
        }
    };
    AbstractAction addGroupAction = new AbstractAction(addGroup) {

        public void actionPerformed(ActionEvent e) {
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,ExplrPanel.this);
	    if(!ok){return;}
	    // The dialog receives the cluster's command channel and the IPM channel's host.
	    AddEntityDialog dlg = new AddEntityDialog(getFrame(),
                    0,
                    clus, getCmdChannel(), true,m_ClusterUpdater.getIpmChannel().host, null);
	    dlg.refreshView();
	    dlg.setVisible(true);
            dlg.unregisterPanel();
            Prefs.getPrefs().unregister(dlg);
	    dlg = null;
        }
    };
    AbstractAction doppelgangerAction = new AbstractAction(doppelganger) {
        
        public void actionPerformed(ActionEvent e) {
	    // Opens the cluster panel's Doppelganger frame only when Doppelganger.isDoppelgangerEnb
	    // allows it for this cluster; otherwise shows a localized error titled with the cluster
	    // name.
	    if(Doppelganger.isDoppelgangerEnb(clus)) {
		cPanel.showDoppelgangerFrame();
		return;
	    }  else {
		DialogBox.showError(getFrame(), GuiUtil.getErrorString("1013"), 
			GuiUtil.getLocalString("err.title.host",
			new Object[]{clus.getClusterName()}));
		   return;
	    } 
	} 
    };

     AbstractAction addResourceAction = new AbstractAction(addRes) {

        public void actionPerformed(ActionEvent e) {
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,ExplrPanel.this);
	    if(!ok){return;}
	    String grpname = null;
	    // Uses the selected tree name as the target group; selectionChanged turns this entry on
	    // only while a group is selected.
	    grpname = treeController.getSelectedThorName();	
            AddEntityDialog dlg = new AddEntityDialog(getFrame(),
                    2,
                    clus, getCmdChannel(),grpname, null);
            dlg.setVisible(true);
            dlg.unregisterPanel();
            Prefs.getPrefs().unregister(dlg);
	    dlg = null;
   	    grpname = null;
	   }
    };
    AbstractAction remoteGroupWizardAction = new AbstractAction(remotegroupwizardAction) {
        
        public void actionPerformed(ActionEvent e) {
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,ExplrPanel.this);
	    if(!ok){return;}
            
            // Returns without a message when the cluster version is missing or sorts below "500".
            // When the cluster has no groups it shows an error, and otherwise passes the selected
            // group to the wizard.
            String crntVersion = clus.getClusterVersionNo();
            if(crntVersion==null ||crntVersion.compareTo("500") < 0) {
                return;
            }
	    ThorList grps = clus.allGrpsList();
	    if(grps.count() == 0) {
		  DialogBox.showError(getFrame(),
			GuiUtil.getErrorString("1010"),
			GuiUtil.getLocalString("err.title.host",new Object[]{clus.getClusterName()}));
	          return;
	     }
	    String grpname = treeController.getSelectedThorName();	
            RGAWizard rgaWizard = new RGAWizard(clus, getFrame(), clus.getGroup(grpname), cmdchannel, m_ClusterUpdater.getIpmChannel());

	    rgaWizard.setLocationRelativeTo(getFrame());
            rgaWizard.showWizard();
	    grpname = null;
	   }
    };

    AbstractAction addSystemAction = new AbstractAction(addSys) {

        public void actionPerformed(ActionEvent e) {
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,ExplrPanel.this);
	    if(!ok){return;}
		// The system dialog is built with only the frame, mode, cluster and command channel,
		// without the host and group arguments the group dialogs take.
		AddEntityDialog dlg =
		new AddEntityDialog(getFrame(),
                3,
                clus, getCmdChannel());
	        dlg.refreshView();
                dlg.setVisible(true);
        	dlg.unregisterPanel();
                Prefs.getPrefs().unregister(dlg);
		dlg = null;
	   }
    };
    /**
     * Not listed in defaultActions; it is added straight to the Help menu by createMenubar.
     */
    AbstractAction explorerAction = new AbstractAction
            (GuiUtil.getLocalString("help.menu.explorer")) {
        public void actionPerformed(ActionEvent e) {
            JavaHelpUtils.showHelpFrame("helpfile.clusterexplorer.html");
        }
    };
    AbstractAction LogoutAction =
        new AbstractAction(logoutAction) {
        public void actionPerformed(ActionEvent e) {
	
		// Saves the resource graph's node locations before the cluster panel logs out.
		if(tabController.getResView() != null) {
		    tabController.getResView().getResView().saveLocations();
		}
                if(cPanel!=null) {
                        cPanel.logout();
		}
        }};

    /**
     * Turns the client credentials held by the IPM channel into a name with
     * getVSSUsernameFromCredential and shows it in the credential dialog.
     */
    AbstractAction userCredAction = new AbstractAction(userCred) {
	    public void actionPerformed(ActionEvent e) {
		JFrame frm = GuiUtil.getParentFrame(ExplrPanel.this);
	        IpmChannel ipmChannel = m_ClusterUpdater.getIpmChannel();
        	IpmChannel.VCSCredInfo name =
             	IpmChannel.getVSSUsernameFromCredential(ipmChannel.getVSSCreds());
        	ipmChannel = null;
        	CredInfoDialog.showDialog(frm, name, CredInfoDialog.CLIENT_STARTUP);
        	frm = null;
        	name = null;
	    }
    };

    AbstractAction serverCredAction = new AbstractAction(serverCred) {
	    public void actionPerformed(ActionEvent e) {
        	IpmChannel.VCSCredInfo name;
	        JFrame frm = GuiUtil.getParentFrame(ExplrPanel.this);

                IpmChannel ipmChannel = m_ClusterUpdater.getIpmChannel();
 
                // Same as the client case but reads the server credentials and opens the dialog in
                // its server mode.
                name = IpmChannel.getVSSUsernameFromCredential(
				ipmChannel.getServerVSSCreds());
        	ipmChannel = null;
        	CredInfoDialog.showDialog(frm, name, CredInfoDialog.SERVER_STARTUP);
        	frm = null;
        	name = null;
	    }
    };

    AbstractAction QuerymoduleAction =
        new AbstractAction(querymoduleAction) {

	   public void actionPerformed(ActionEvent e) {
		// The query window is created once and then reused. Its closing listener removes it from
		// tearFrames and resets it, and reopening it later does not add it back to tearFrames.
		if(queryPanel == null) {
		    queryPanel = new QueryPanel(clus);
		    queryPanel.reset.setEnabled(false);
		    GuiUtil.centerOnScreen(queryPanel);
		    queryPanel.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			    removeSubWindow(e.getWindow());
			    queryPanel.resetAll();
			}
		    });
		    tearFrames.add(queryPanel);	    	
		} else {
		    queryPanel.reset.setEnabled(false);
		    queryPanel.setVisible(true);
		}
		queryPanel.setVisible(true);
	    }
    };
    AbstractAction UnfreezeConfigAction =
        new AbstractAction(unfreezeConfigAction) {

	   public void actionPerformed(ActionEvent e) {
		   // Sends the command string through the command channel; the outcome is not checked
		   // here.
		   String cmd = "haconf -makerw ";
		   cmdchannel.launchCommand(cmd);
            }
    };
    AbstractAction DumpConfigAction =
        new AbstractAction(dumpConfigAction) {

	public void actionPerformed(ActionEvent e) {
		   String cmd = "haconf -dump ";
		   cmdchannel.launchCommand(cmd);
            }
    };
    AbstractAction CommitConfigAction =
        new AbstractAction(commitConfigAction) {

	public void actionPerformed(ActionEvent e) {
		   // Dumps and switches to read-only in one command string.
		   String cmd = "haconf -dump -makero ";
		   cmdchannel.launchCommand(cmd);
            }
    };
    AbstractAction SysManageAction =
        new AbstractAction(sysManageAction) {

	// Kept as fields so the Escape listener below can reach the manager and dialog of the current
	// run.
	SystemManagerFrame smf;
	JDialog sysDlg;
	public void actionPerformed(ActionEvent e) {
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,ExplrPanel.this);
	    if(!ok){return;}
		smf = new SystemManagerFrame(clus,
				treeController.getSelectedThorName(),cmdchannel);
		JFrame f = getFrame();
                // The dialog is modal, so setVisible below blocks until it closes, and the
                // unregister and cleanup after it run only then.
                sysDlg = new JDialog(f, true);
                sysDlg.getContentPane().add(smf);
                // Centred on the screen from the manager's fixed size, and then placed again by
                // setLocationRelativeTo(f) just before showing.
                sysDlg.setLocation(
		    (Toolkit.getDefaultToolkit().getScreenSize().width - SystemManagerFrame.SYSTEM_MANAGER_FRAME_WIDTH) /2,
		    (Toolkit.getDefaultToolkit().getScreenSize().height - SystemManagerFrame.SYSTEM_MANAGER_FRAME_HEIGHT)/2);
                sysDlg.setSize(
			SystemManagerFrame.SYSTEM_MANAGER_FRAME_WIDTH,	SystemManagerFrame.SYSTEM_MANAGER_FRAME_HEIGHT);
                sysDlg.setTitle(GuiUtil.getLocalString("sysmanagerframe.title"));
		Prefs.getPrefs().register(sysDlg);
                sysDlg.getRootPane().registerKeyboardAction(listener,
                    "EscapeKey",
                    KeyStroke.getKeyStroke(
                        KeyEvent.VK_ESCAPE,
                        0,false),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);

                sysDlg.setLocationRelativeTo(f);
		sysDlg.setVisible(true);
		Prefs.getPrefs().unregister(sysDlg);
		smf.cleaningUp();
            }

            // Registered on the root pane for Escape. Disposing the dialog lets the blocked
            // setVisible call return.
            ActionListener listener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getActionCommand().equals("EscapeKey")) {

			Prefs.getPrefs().unregister(smf);
                        sysDlg.dispose();
                    }
                }
            };
    };

     AbstractAction ConfigWizardAction =
        new AbstractAction(configWizardAction) {

	public void actionPerformed(ActionEvent e) {
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,ExplrPanel.this);
	    if(!ok){return;}
	    // The wizard starts only after the configuration is made writable; startWizardIfNoGroups
	    // reaches the same method by its own check.
	    startConfigWizard();	
        }
    };
    
    AbstractAction SaveAsAction =
        new AbstractAction(saveAsAction) {
        public void actionPerformed(ActionEvent e) {
	    // Delegates to saveAsConfiguration; createMenu offers this entry only on a simulator.
	    saveAsConfiguration();        
        }
    };     

	
   AbstractAction NotifierWizardAction =
        new AbstractAction(notifierWizardAction) {
	public void actionPerformed(ActionEvent e) {
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,ExplrPanel.this);
	    if(!ok){return;}
		NotifierWizard wizard =  
			new NotifierWizard(clus, getFrame(), cmdchannel);
        wizard.setLocationRelativeTo(getFrame());
       	wizard.showWizard();
        }
   };

   AbstractAction remoteClusterWizardAction =
        new AbstractAction(remoteclusterwizardAction) {
	public void actionPerformed(ActionEvent e) {
	    // Passes the frame rather than this panel to the writability check, as do the heartbeat
	    // and global group actions.
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,getFrame());
	    if(!ok){return;}
	        
	    CteamCreationWizard cwiz = new CteamCreationWizard(clus,getFrame(),null);	
	    cwiz.showWizard();
        }
   };

   
   AbstractAction addHeartbeatAction =
        new AbstractAction(heartbeatAction) {
	public void actionPerformed(ActionEvent e) {
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,getFrame());
	    if(!ok){return;}
	        HBModifyPanel hbdlg = new HBModifyPanel(clus,ExplrPanel.this);	
	    	hbdlg.showDialog();
        }
   };
   AbstractAction globalGroupWizardAction =
        new AbstractAction(globalgroupwizardAction) {
	public void actionPerformed(ActionEvent e) {
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,getFrame());
	    if(!ok){return;}
		
		GlobalGroupWizard gwiz = new GlobalGroupWizard(clus,getFrame(),null);
		gwiz.showWizard();
	}
   };
	
   AbstractAction TemplateViewAction =
		   new AbstractAction(templateViewAction) {
	    public void actionPerformed(ActionEvent e) {
                // Asks for confirmation first. It shows the template window only when the
                // repository has templates and the pool reports its dialog is not closed;
                // otherwise an information box says there are none.
                boolean apply = ClusterMap.confirmConfigForMultipleOperations (
                                clus, ExplrPanel.this);
			if(!apply) {
				return;	
			}
		TmplRep tmplrep = getTemplates();
		if(tmplrep == null) {
			return;
		}
	        TemplateView tv =	 
		new TemplateView(clus, tmplrep,getCmdChannel());
		if(tmplrep.numTemplates() != 0 &&
			!(TemplateRepPool.getInstance(clus).isDlgClosed())) {
		tv.setSize(GuiUtil.getSizeFromProp("explrpanel.tmplview"));
                tv.setLocation(centerPoint(tv));
		tv.setState(Frame.NORMAL);
                tv.setVisible(true);
	      } else {
		      DialogBox.showInfo(GuiUtil.getLocalString("explr.dlgbox.notemplates"),
		      GuiUtil.getLocalString("templateview.titlepanel.heading"));
                        return;
	      }
        }};

   AbstractAction ExitAction =
        new AbstractAction(exitAction) {
        public void actionPerformed(ActionEvent e) {
			// Disposes the frame only when the save prompt agrees, the same rule windowClosing
			// follows.
			if(ClusterMap.askAndSaveConfig(clus,getFrame())) {
				getFrame().dispose();
			}
		}
    };    
    AbstractAction IndexAction =
        new AbstractAction(indexAction) {
        public void actionPerformed(ActionEvent e) {
            JavaHelpUtils.showHelpFrame("helpfile.helpindex.html");
        }
    };	

    AbstractAction AboutAction =
        new AbstractAction(aboutAction) {
        public void actionPerformed(ActionEvent e) {
            // Opens the same help page as the Help menu's explorer entry.
            JavaHelpUtils.showHelpFrame("helpfile.clusterexplorer.html");
        }
    };	

    AbstractAction PrintPropAction =
        new AbstractAction(ppropAction) {
        public void actionPerformed(ActionEvent e) {
	    // Each print action prints the matching tab view through printComponent.
	    printComponent(tabController.getPropertiesView());
    	}};

    AbstractAction PrintStatusAction =
        new AbstractAction(pstatusAction) {
        public void actionPerformed(ActionEvent e) {
	    printComponent(tabController.getStatusView());
	}};

    AbstractAction PrintResAction =
        new AbstractAction(presAction) {
        public void actionPerformed(ActionEvent e) {
	    printComponent(tabController.getResView());
	}}; 

    AbstractAction PrintGrpAction =
        new AbstractAction(pgrpAction) {
        public void actionPerformed(ActionEvent e) {
	    printComponent(tabController.getGroupView());
	}};

    AbstractAction PrintHBAction =
        new AbstractAction(phbAction) {
        public void actionPerformed(ActionEvent e) {
	    printComponent(tabController.getHBView());
	}};
    AbstractAction PrintDRViewAction = 
        new AbstractAction(pdrAction) {
        public void actionPerformed(ActionEvent e) {
            printComponent(tabController.getClusDRView());
	}};

    AbstractAction EventAction =
        new AbstractAction(eventAction) {
        public void actionPerformed(ActionEvent e) {
            // Creates the event viewer through the cluster panel on first use, then refreshes it,
            // centres it over this frame, shows it and restores it from an iconified state.
            EventViewer evtv = cPanel.getEventViewer();
	    if(evtv == null) {
	        cPanel.showEventViewer(null);
	        evtv = cPanel.getEventViewer();
	    }

	    if(evtv != null) {
		evtv.refreshEventViewer();
		evtv.setLocation(centerPoint(evtv));
	        evtv.setVisible(true);
                evtv.setState(Frame.NORMAL);
            }
	}};

    AbstractAction PropAction =
        new AbstractAction(propAction) {
        public void actionPerformed(ActionEvent e) { 
	    // The tear-off actions here and below each call the matching tearOff method with the
	    // current tree selection.
	    tearOffProperties();
    	}}; 

    AbstractAction StatusAction =
        new AbstractAction(statusAction) {
        public void actionPerformed(ActionEvent e) {
	    tearOffStatus();	
	}}; 

    AbstractAction ResAction =
        new AbstractAction(resAction) {
        public void actionPerformed(ActionEvent e) {
	    tearOffResourceGraph();
	}}; 
    AbstractAction GrpAction =
        new AbstractAction(grpAction) {
        public void actionPerformed(ActionEvent e) {
	    tearOffGroupGraph();
	}};

    AbstractAction drViewAction =
        new AbstractAction(drAction) {
        public void actionPerformed(ActionEvent e) {
            tearOffDRView();	
        }}; 
    AbstractAction HBAction =
        new AbstractAction(hbAction) {
	public void actionPerformed(ActionEvent e) {
	    tearOffHeartBeat();		
	}}; 

    AbstractAction ShellAction =
        new AbstractAction(shellAction) {
        public void actionPerformed(ActionEvent e) {
                boolean apply = ClusterMap.confirmConfigForMultipleOperations (
                                clus, ExplrPanel.this);
			
			if(!apply) {
				return;	
			}

		// The wait cursor covers the lazy creation of the shell window by the cluster panel.
		showWaitCursor(true);
	    JFrame shell = cPanel.getShellCmd();
	    if(shell == null) {
		cPanel.showShellCmd(null);
		shell = cPanel.getShellCmd();
	    }
	    if( shell != null) {
		shell.setLocation(centerPoint(shell));
                shell.setVisible(true);
	    }
	    showWaitCursor(false);
            shell.setState(Frame.NORMAL);
	}};
    
    AbstractAction CommandAction =
        new AbstractAction(commandAction) {
        public void actionPerformed(ActionEvent e) {
                boolean apply = ClusterMap.confirmConfigForMultipleOperations (
                                clus, ExplrPanel.this);
			
			if(!apply) {
				return;	
			}
		showWaitCursor(true);
	    // Like the shell action: confirms, shows the wait cursor, and creates the command window
	    // through the cluster panel on first use.
	    JFrame comGen = cPanel.getComGen();
	    if(comGen == null) {
	    	cPanel.showComGen(null);
		comGen = cPanel.getComGen();
	    }
	    if(comGen != null) {
		comGen.setLocation(centerPoint(comGen));
	    	comGen.setVisible(true);
                comGen.setState(Frame.NORMAL);
            }

	    showWaitCursor(false);
        }};

    AbstractAction CloseAllAction =
        new AbstractAction(closeAllAction) {
        public void actionPerformed(ActionEvent e) {
                // Disposes every listed window; each frame's close listener then removes it from
                // tearFrames and from its lookup table.
                if(tearFrames.size() > 0) {
                    Enumeration enumFrames = tearFrames.elements();
                    while(enumFrames.hasMoreElements()) {
                        JFrame frame = (JFrame) enumFrames.nextElement();
                        frame.dispose();
                    }
                }
	}};

     AbstractAction ImportTypeAction =
        new AbstractAction(importTypeAction) {

	public void actionPerformed(ActionEvent e) {
	    // The import dialog is built with the frame, cluster and command channel after the
	    // writability check.
	    boolean ok = ClusterMap.checkConfigAndMakeRW(clus,ExplrPanel.this);
	    if(!ok){return;}
             ImportTypeDialog dlg =
	    new ImportTypeDialog(getFrame(), clus,cmdchannel);
            Prefs.getPrefs().unregister(dlg);
	    dlg=null;
		
        }
    };

    // all actions, registered by name in init()
    private Action[] defaultActions = {
            this.IndexAction,
            this.AboutAction,
            this.ExitAction, this.EventAction,
            this.ResAction, 
            this.GrpAction,
            this.HBAction, 
            this.PropAction, 
            this.StatusAction, 
            this.ShellAction, 
            this.CloseAllAction,
            this.PrintPropAction,
            this.PrintStatusAction,
	    this.PrintDRViewAction, 
            this.PrintResAction,
            this.PrintGrpAction,
            this.PrintHBAction,
	    this.CommandAction, 
	    this.LogoutAction,
	    this.UnfreezeConfigAction,
	    this.DumpConfigAction,
	    this.CommitConfigAction,
	    this.addGroupAction,
            this.doppelgangerAction,
            this.addSystemAction,
            this.addResourceAction,
            this.remoteGroupWizardAction,
            this.onlineGroupAction,
            this.offlineGroupAction,
            this.SysManageAction,
            this.ConfigWizardAction,
	    this.TemplateViewAction,
	    this.ChangePasswordAction,
	    this.AddUserAction,
            this.ImportTypeAction,
            this.QuerymoduleAction,
            this.NotifierWizardAction,
	    this.remoteClusterWizardAction,
	    this.globalGroupWizardAction,
	    this.addHeartbeatAction,
            this.drViewAction,
            this.SaveAsAction,
            this.serverCredAction,
            this.userCredAction

     };

  /**
   * Fetches the pool's repository for this cluster's type list and the IPM channel's host; it can
   * return null, which callers handle.
   */
  TmplRep getTemplates() {
      return TemplateRepPool.getInstance(clus)
              .getTemplateRepository(clus.allTypesList(), m_ClusterUpdater.getIpmChannel().host, null);
  }

  /**
   * Centres the given frame over this panel's frame. For example, a parent at (100,50) sized
   * 800x600 and a 400x300 frame give (400 - 200 + 100, 300 - 150 + 50) = (300,200).
   */
  public Point centerPoint(JFrame frame) {
            // Center frame on top of clusterframe.
                Point p = new Point(0,0);
                JFrame f = getFrame();
                Dimension rect = f.getSize();
                int x = rect.width / 2;
                int y = rect.height / 2;
                Dimension d = frame.getSize();
                p.x = x - d.width / 2 + f.getLocation().x;
                p.y = y - d.height / 2 + f.getLocation().y;
                return p;
  }

  public void showChangePasswordDiaolg() {
		// With privilege support, the configuration must already be writable or an error is shown
		// and nothing happens.
		if(m_privSupported) {
	    	if(!clus.isConfigReadWrite()) {
                        DialogBox.showError(this, GuiUtil.getErrorString("41"), 
                          GuiUtil.getLocalString("err.title.host",
			  new Object[]{clus.getClusterName()}));
			return;
		    }
		}else {
			// Without privilege support, the configuration is opened for writing just for this
			// change and closed again at the end, even if the dialog is cancelled.
			changeReadOnlyAttr("makerw");
		}
		String name = m_ClusterUpdater.getCurrentUser();
        AddEditUserDialog dlg =
        new AddEditUserDialog(
                GuiUtil.getParentFrame(this.getFrame()),name,clus);
        dlg.setTitle(GuiUtil.getLocalString("addedituserdialog.chgpassword"));
        dlg.setLocationRelativeTo(this.getFrame());
	dlg.setVisible(true);
	String pswd = dlg.getUserPassword();
    if(name != null && pswd != null) {
        IpmChannel ipmChannel = m_ClusterUpdater.getIpmChannel();
        // The password is passed through the channel's getSanketikName before it is placed in the
        // command string.
        pswd = ipmChannel.getSanketikName(pswd);
        ipmChannel = null;
		String cmd = "hausermgmt -modify -update UserNames " 
				+ name + " " +pswd;
		cmdchannel.launchCommand(cmd);	
        }
	name = null;
        pswd = null;
        dlg = null;
	if(!m_privSupported) {
	    changeReadOnlyAttr("makero");
	}
  }
  /**
   * Sends a command only when it changes the state: makero when the configuration is writable,
   * makerw when it is read-only. Any other op, or a state that already matches, sends nothing.
   */
  private void changeReadOnlyAttr(String op) {
	if(this.clus.isConfigReadWrite()) {
		if(op.equals("makero")) {
		    this.cmdchannel.launchCommand("haconf -dump -makero");
		}	
	}else {
		if(op.equals("makerw")) {
		    this.cmdchannel.launchCommand("haconf -makerw");
		} 
	}
    }

    public void setMessageBarText(String msg) {
      this.messagebar.setMessage(msg);
    }

   /**
    * Shows attributes only when a name is selected; otherwise it returns an empty table tied to
    * this panel's frame.
    */
   public AttributeTable buildTearOffTable()  {
            AttributeTable tv = new AttributeTable(this.clus,this);
            tv.setParentFrame(this.getFrame());
            String agrp = this.treeController.getSelectedThorName();
            if (agrp != null) {
    	        tv.showAttributes(agrp,this.treeController.getSelectedThorIndex());
                tv.showAllAttributes(true);
	    } 
	    return tv;
   }

   public AttributeTable buildTearOffTable(String agrp, int type)  {
            AttributeTable tv = new AttributeTable(this.clus,this);
            tv.setParentFrame(this.getFrame());
            if (agrp != null) {
    	        tv.showAttributes(agrp,type);
	        tv.showAllAttributes(true);
	    } 
	    return tv;
   }

    public  ResWrapper buildTearOffGraph() {
	// Builds the graph for the selected tree name; the subtab variant below also passes a type.
	ResWrapper tv = new ResWrapper(clus,this);
	String s = this.treeController.getSelectedThorName();
        tv.setGroup(s);
        return tv;	
    }

    public  ResWrapper buildTearOffGraph(String s, String type) {
	ResWrapper tv = new ResWrapper(clus,this);
        tv.setGroup(s,type);
        return tv;	
    }

    public  GroupWrapper buildTearOffGroup() {
	return new GroupWrapper(clus,this);
    }
    public RemoteClusterView buildTearOffDRView() {
        return new RemoteClusterView(clus);
    }
    public HBPanel buildTearOffHeartBeat() {
	return new HBPanel(this.clus,this);
    }
    /**
     * Uses the parent of the selected tree node as the system name, together with the selected
     * name and index.
     */
    public StatusView buildTearOffStatusView()  {
        return this.buildTearOffStatusView(this.treeController.getParentOfSelectedNode(), 
                this.treeController.getSelectedThorName(), 
                this.treeController.getSelectedThorIndex());
    }	

    /**
     * Uses the cluster name in place of a system name.
     */
    public StatusView buildTearOffStatusView(String typename, int j)  {
	return this.buildTearOffStatusView(this.clus.getClusterName(), typename, j);
    }
    public StatusView buildTearOffStatusView(String sysName, String name, int j)  {
	StatusView status = new StatusView(this.clus);
        // Chooses the status mode from the index kind; an index outside these cases returns a view
        // with no object set.
        switch (j)
        {
        case  ThorObject.INDX_CLUSTER: // cluster
            status.setObject(StatusView.GRP_STATUS);
	    break;
        case  ThorObject.INDX_GROUP: // groups
    	    status.setObject(name,StatusView.GRP_SYS_STATUS);
	    break;
	case  ThorObject.INDX_RESOURCE:
            status.setObject(name,StatusView.RES_STATUS);
	    break;
	case  ThorObject.INDX_TYPE:
            // For a type, the view depends on which tree is showing. Under the groups tree it is
            // scoped by sysName, under the types tree it covers the type alone, and under any
            // other tree nothing is set.
            int seltree = this.treeController.getSelectedTreeType();
	    switch (seltree) {
	    case TreeController.ALL_GROUPS_TREE:
		status.setObject(name,sysName,StatusView.RES_TYPE_GRP_STATUS);
		break;
	    case TreeController.ALL_TYPES_TREE:
		status.setObject(name,StatusView.RES_TYPE_STATUS);
		break;
	    default:
		break;
	    }	
	    break;
	case  ThorObject.INDX_SYSTEM:
            status.setObject(name,StatusView.SYS_GRP_STATUS);
	    break;
        default:
	    break;
	}
        return status;
    }
    // various methods to query enabled/diabled states

    public boolean isGrpsTreeSelected() {
	return (this.treeController.getSelectedTreeType() == TreeController.ALL_GROUPS_TREE);
    }
    public boolean isTypesTreeSelected () {
	return (this.treeController.getSelectedTreeType() == TreeController.ALL_TYPES_TREE);
    }
    public boolean isSystemsTreeSelected() {
	return (this.treeController.getSelectedTreeType() == TreeController.ALL_SYSTEMS_TREE);
    }
    /**
     * Without privilege support every key is allowed. Otherwise each key belongs to one group with
     * its own rule, and any key not listed falls through to true after a debug message.
     */
    public boolean isPrivileged(String cmd) {
	if(!this.m_privSupported) {
		return true;
	}
    	if(cmd.equals(this.heartbeatAction)||cmd.equals(this.remoteclusterwizardAction)) {	
	    if(this.clus.isCteamCluster() &&
		this.clus.isAdministrator(m_User) &&
		this.clus.isClusterAddressConfigured()) {
			return true;
	    }	
	    return false;	
	} else if(cmd.equals(this.pdrAction)||cmd.equals(this.drAction)) {
	    if(this.clus.isCteamCluster()) {
		return true;
		}
	    return false;
	} else if(cmd.equals(this.globalgroupwizardAction)) {
	    if(this.clus.isCteamCluster()) {
			if(this.clus.hasAdminPrivilageOfSomeGrp(m_User)) {
				return true;
			}
		}	
		return false;
	} else if(cmd.equals(this.remotegroupwizardAction)) {
		String str = this.clus.getClusterVersionNo();
		// Versions are compared as Strings against "500", and the cluster also needs at least one
		// group and a user with admin rights on some group.
		if(str == null ||   str.compareTo("500") < 0) {
                        return false;
                    }
		ThorList grps = this.clus.allGrpsList();
		if(grps == null || grps.count() == 0) {
			return false;
		}
		if(this.clus.hasAdminPrivilageOfSomeGrp(m_User)) {
				return true;
		}
		return false;
	} else if(cmd.equals(this.unfreezeConfigAction) ||
	    cmd.equals(this.dumpConfigAction) ||
	    cmd.equals(this.commitConfigAction) ||
	    cmd.equals(this.addRes) ||
            cmd.equals(this.saveAsAction)) {
	    // Config writes, add-resource and save-as need admin privilege on at least one group, not
	    // on the whole cluster.
	    if((this.clus.hasAdminPrivilageOfSomeGrp(m_User))){
		return true;
	    }
	    return false;	
	} else if(cmd.equals(this.importTypeAction) ||
	    cmd.equals(this.adduserAction) ||
	    cmd.equals(this.addGroup)   ||
	    cmd.equals(this.addSys)   ||
	    cmd.equals(this.templateViewAction)   || 
	    cmd.equals(this.configWizardAction) || 
	    cmd.equals(this.notifierWizardAction)) {
	    // These need the user to be an administrator of the cluster.
	    if((this.clus.isAdministrator(m_User))){
		return true;
	    }
	    return false;	
	}else if(cmd.equals(this.shellAction)) {
	    int level =0;
	    // Never allowed on the simulator. The CLI user level must be absent or exactly
	    // "CLUSTERADMIN", and the user must also be an administrator.
	    if(this.clus.isVCSSimulator()) {
                return false;
	    }
            String level1 = this.clus.getHaCliUserLevel();
	    if(null == level1 || level1.equals("CLUSTERADMIN")) {
		level = 1;
	    }
	    if (level ==  0) {
		//dont show this command unless the CLI user level is cluster admin
		return false;
	    }	
            if(this.clus.isAdministrator(m_User)) { 
               return true;
            }
	    return false;	
	}else if(cmd.equals(this.commandAction) ||
	        cmd.equals(this.onlineGrpAction) || 
		cmd.equals(this.offlineGrpAction)){
                    // Commands and group online or offline need only operator privilege on some
                    // group.
                    if(this.clus.hasOperatorPrivilageOfSomeGrp(m_User)){
			return true;
		}
		return false;	
	}else if(cmd.equals(this.userCred)||
	         cmd.equals(this.serverCred)) {
                    // The credential entries follow isVSSSecurityEnabled rather than the user's
                    // role.
                    return m_ClusterUpdater.isVSSSecurityEnabled();
	}else if(cmd.equals(this.eventAction)||
        	 cmd.equals(this.tearSuffix)  ||
        	 cmd.equals(this.closeAllAction)||
        	 cmd.equals(this.aboutAction) ||
        	 cmd.equals(this.logoutAction) ||
        	 cmd.equals(this.exitAction) ||
        	 cmd.equals(this.sysManageAction) ||
        	 cmd.equals("pattr") ||
        	 cmd.equals(this.presAction) ||
        	 cmd.equals(this.pgrpAction) ||
        	 cmd.equals(this.phbAction) ||
		 cmd.equals(this.pstatusAction) ||
		 cmd.equals(this.ppropAction) ||
                 cmd.equals(this.statusAction)  ||	
                 cmd.equals(this.resAction)  ||	
                 cmd.equals(this.grpAction)  ||	
                 cmd.equals(this.hbAction)  ||	
                 cmd.equals(this.propAction)  ||
        	 cmd.equals(this.printSuffix)  ||
		 cmd.equals(this.changepasswordAction) ||			
		 cmd.equals(this.querymoduleAction) ||
                 cmd.equals("connectivity")) {
            // These viewing, printing and session entries are always allowed.
            return true;
	} else if(cmd.equals(this.doppelganger)) {
            // Blocked on the simulator, for a version missing or sorting below "500", or for a
            // cluster with no groups; otherwise it needs admin rights on some group.
            if(this.clus.isVCSSimulator()) {
                return false;
            }
            String str = m_ClusterUpdater.getCluster().getClusterVersionNo();
            if(str == null || str.compareTo("500") < 0) {
                return false;
            }

            ThorList grps = this.clus.allGrpsList();
	    if(grps == null || grps.count() == 0) {
                return false;
	    }
	    if(this.clus.hasAdminPrivilageOfSomeGrp(m_User)) {
            	return true;
	    }
	    return false;
        } else {
            if(PseudoLogger.isDebug()) {
	        System.out.println("No case for cmd = " + cmd);
            }
	}        
	
	return true;
    }
    private void saveAsConfiguration() {
        // A cancelled dialog gives null and nothing is sent; otherwise the chosen file name is
        // appended to the dump command.
        String fileName = this.showSaveDlg();
        if(fileName == null) {
            return;
        }
        String cmd = "hasim -conf -dump "+ fileName;
        this.cmdchannel.launchCommand(cmd);			
    }

    /**
     * Keeps the dialog in saveDlg and returns null when it was cancelled, else the selected file.
     */
    protected String showSaveDlg() {
	this.saveDlg = new SaveAsDialog(this.getFrame());
	this.saveDlg.setLocationRelativeTo(this);
	this.saveDlg.setVisible(true);
	if(this.saveDlg.isCancelled()) {
		return null;
	}
	return this.saveDlg.getSelectedFile();
    }

    private String getClusterFrameTitle() {
        String title = clus.getClusterName();
        // On a simulator the localized simulator text is appended in parentheses after the cluster
        // name.
        if(this.clus.isVCSSimulator()) {
            title += " (" + 
            GuiUtil.getLocalString("sim.title") + ")"; 
        }
        return title;
    }
}
 
  

//=======================CLASS ExplrPanel===============================================

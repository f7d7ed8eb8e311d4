/*
 * Shows one cluster in the cluster monitor as a small panel with three state indicator buttons
 * (groups, systems, heartbeat), a title line and three status text rows, and opens that cluster's
 * login, explorer, event, command and other windows. After login the panel observes the cluster's
 * ClusterUpdateHandler: update() dispatches each NotifyMsg, processClusterMonUpdate redraws an
 * indicator only when its cached state changes, and getStates recounts group and system states
 * into the status text. Mouse presses, Shift+F10, Delete and the popup menu all lead to the same
 * action methods. Child windows are tracked in expWindows and windowCount, which getWindowXY uses
 * to cascade new windows, and closeAllSubWindows disposes them on logout. When the network state
 * goes down, a background thread (run) flashes the indicators and shares the cached state fields
 * with the observer callbacks until net_state returns to NET_UP.
 */
package vrts.vxcs.gui.clustermon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import vrts.vxcs.gui.cmdlog.AlertsPanel;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.cmdlog.EventViewer;
import vrts.vxcs.gui.comgen.ComGen;
import vrts.vxcs.gui.doppelganger.Doppelganger;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.prefs.SoundObserver;
import vrts.vxcs.gui.shellcmd.ShellCmd;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconFlags;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.ImageTools;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.prime.ClusMonStates;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterPrefs;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.MultiIpmConnector;
import vrts.vxcs.prime.eventlog.AlertLogMsg;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/** This represents a cluster metaphor in the Cluster monitor
  * window of the Cluster Manager (Java GUI) */
public class ClusterPanel extends AbstractClusterPanel implements MouseListener,
PopupMenuListener, FocusListener, Observer, IUpdatePrefs, Runnable {

    /**
     * Per-cluster handler taken from ClusterPool; it supplies authentication, privileges, the IPM
     * channel and the notifications received by update(). cleanup() sets it to null, so the
     * handler-based methods cannot be used on a deleted panel.
     */
    private ClusterUpdateHandler clusHandler = null;
    private Font f = null;
    private FontMetrics fm = null;
    private Cluster cluster = null; 
    private ClusterPrefs clusterPrefs =  ClusterPrefs.getPrefs(); 
    /**
     * Login dialog, built on the first triggerLoginDialog call and reused afterwards with only its
     * title refreshed from clusKey.
     */
    private ClusterLogin clogin = null;
    private JPopupMenu popup = null;
    /**
     * Vertical scroll offset of this panel inside the monitor's scroll pane; setPanelSelected
     * scrolls to it when the panel is outside the visible range.
     */
    private int position = 0; 
    /**
     * Maps each explorer JFrame made by createAndInitExplorer to the Vector returned by its
     * ExplrPanel.allSubWindows(), so removeExpWindow can dispose an explorer's sub-windows
     * together with it.
     */
    protected Hashtable expWindows = new Hashtable(); 
    private boolean expShow = true; 

    private StateIndicationButton groupIndicator = null;
    private StateIndicationButton systemIndicator = null;
    private StateIndicationButton heartbeatIndicator = null; 
    /**
     * Connection configuration dialog, built on the first use of configAction and then re-titled
     * and reused.
     */
    private ClusterConfig cconfig; 


    /**
     * Sizes come from GuiUtil properties once, when the class loads; EXPWINSIZE is applied to
     * every new explorer frame.
     */
    public final static Dimension EXPWINSIZE =
        new Dimension(GuiUtil.getSizeFromProp("clusterpanel.expwinsize"));
    public final static Dimension EVNWINSIZE =
        new Dimension(GuiUtil.getSizeFromProp("clusterpanel.evnwinsize"));
    public final static Dimension SYSWINSIZE =
        new Dimension(GuiUtil.getSizeFromProp("clusterpanel.syswinsize"));
    /**
     * Two-digit placeholder that getExpectedDimension measures for each count, so the computed
     * width fits counts up to 99 without resizing.
     */
    private final static String MAX_SIZE_NUMBER_STRING = "00";
    
    /**
     * True until the explorer has been opened automatically after a login;
     * triggerExplrViewAfterLogin clears it and logout sets it again.
     */
    private boolean firsttimeflag = true ;
    /**
     * Title and lookup key for the login and config dialogs: the cluster name at first, host:port
     * after setDisabledAesthetics, and the engine's cluster name after the snapshot ends.
     */
    private String clusKey ="" ; 
    /**
     * Passed to startIPM by triggerLoginDialog; the popup login action sets it to true, and
     * clickAction sets it to false on Windows before asking to log in.
     */
    boolean askForCreds = false;
    /**
     * Explorer panel made by the first automatic explorer after login; startWizardIfNoGroups uses
     * it once and then clears it.
     */
    private ExplrPanel firstExPPanel = null;
    private boolean isfirstPanel = false;

    /**
     * Set from outside through setButtonID and reset to -1 when the first explorer is created
     * after login.
     */
    private int buttonID = -1;

    Color[] stateColors = new Color[5];
    /**
     * Quadrant ids passed to the StateIndicationButton constructors in init.
     */
    public final static int ALLGRP_QUAD = 0 ;
    public final static int ALLSYS_QUAD = 1 ;
    public final static int HEART_QUAD = 2 ;  

    /**
     * True while the flashing thread in run() is active; with it set, a half-down network state
     * does not open the dialog again.
     */
    private boolean net_already_down = false;
    /**
     * Last states drawn on the indicators; -1 matches no real state, so after a reset the next
     * ClusMonStates update redraws every indicator.
     */
    private int sys_state = -1;
    private int grp_state = -1;
    private int net_state = -1;
    private int log_state = -1;
    private int hb_state = -1;
    private int updown_state = -1;
    private int event_flag = -1;
    /**
     * Set in update() on each ACT_CMUPDATE to the negation of cluster.isLinkMonitoringSupported();
     * when true, the heartbeat state is derived from the link and disk heartbeat states instead of
     * getHBState().
     */
    private boolean m_new_LinkMonitoring = false;
    
    protected String sysText = "\n",grpText = "\n",netText = "\n";
    
    protected CmdChannel cmdchannel = null;

    /**
     * Counts rebuilt from zero by every getStates call and used only to build the status text.
     */
    private int grpsOnline = 0, grpsOffline = 0, grpsFaulted = 0, grpsPartial = 0;
    private int sysOnline = 0, sysOffline = 0, sysFaulted = 0;
    
    /**
     * Value column of the three status rows; each row panel pairs one of grpLabel, sysLabel or
     * linkLabel with one of these.
     */
    private JLabel grpStatField = null, sysStatField = null, linkStatField = null;
    private JPanel grpStatusPanel = null, sysStatusPanel = null, linkStatusPanel = null;
    
    /**
     * The handler and command channel are set up and registered in ClusterMap, keyed by the
     * cluster, before init builds the UI; deletePanel removes both entries again.
     */
    public ClusterPanel(Cluster cluster) {
	clusHandler = ClusterPool.getPool().getClusterUpdaterFor(cluster);
        this.cluster = cluster;
        clusKey = cluster.name() ; 
        cmdchannel = new CmdChannel(cluster);
	ClusterMap.addCommandChannel(cluster,cmdchannel);
	ClusterMap.addClusterPanel(cluster,this);
	init(); 
    }    

    /**
     * Child windows of this cluster, each created lazily by its show method and disposed by
     * closeAllSubWindows.
     */
    EventViewer eventviewer = null;

    Doppelganger doppelganger = null;
    ComGen cgen = null;
    JFrame m_comgenframe = null;
    JFrame m_shellcmdframe = null;
    ShellCmd m_shellcmd = null;
    /**
     * Number of counted child windows; getWindowXY offsets each new window by 32 pixels per
     * counted window.
     */
    int windowCount = 0;
    /**
     * True when the window was last placed at a point supplied by the caller rather than cascaded;
     * such a window is not counted, so closing it must not decrement windowCount.
     */
    private boolean evlaunchedFromExp = false;
    private boolean dopplaunchedFromExp = false;
    private boolean cmlaunchedFromExp = false;
    /**
     * Kinds passed to windowClosed to say which window closed.
     */
    public final static int LOGDESK_ID = 1;
    public final static int COMGEN_ID = 2;
    /**
     * Reused by getWindowXY, which overwrites and returns this same Point on every call.
     */
    private Point windowXY = new Point(0,0);
    

    // The main content panel

    private JPanel textPanel = null;
    // The panel which hold the title

    private JPanel titlePanel = null;
    // The panel which holds the indicators

    private JPanel indicatorPanel = null;

    private JLabel grpLabel = null;
    private JLabel sysLabel = null;
    private JLabel linkLabel = null;
    
    private JLabel titleLabel = null;

    // This colors will be over written
    // by the prefs color
    private Color loggedColor = new Color(241, 237, 189);
    /**
     * Defaults used when the preference for default colors is off; setColor resets these on each
     * look-and-feel change.
     */
    private Color disabledColor = new Color(239, 239, 239);
    private Color titleLoggedColor = new Color(237, 233, 181);
    private Color titleDisabledColor = new Color(229, 229, 229);
    private Color separatorColor = new Color(165, 166, 165);
    private Color borderColor = Color.white;
    /**
     * Border width in pixels for the indicator strip and the text panel.
     */
    private int borderThickness = 1;

    // The two JSeparators which denote divisions of group, system
    // and heartbeat indicators

    private JSeparator separator1 = null;
    /**
     * Vertical rules between the three indicators; init caps their size at two pixels wide and one
     * icon high.
     */
    private JSeparator separator2 = null;

    /**
     * Link status text; getStates keeps the previous value when the heartbeat state matches none
     * of its cases.
     */
    String netStatString = " ";
    
    /**
     * Dialog shown when the network goes down, created on first need and reused.
     */
    private NetDownDlg netdowndlg = null ;
    
    /**
     * Localized separator prefixed to every status value.
     */
    private static String COLON =
	GuiUtil.getLocalString("clusterpanel.colon");


    /**
     * Set once the initial snapshot has ended and cleared by logout; until then getStates does not
     * show the "no groups" or "not monitored" texts, which would be wrong while data is still
     * arriving.
     */
    boolean snapshotOver = false;
    /**
     * Last value of cluster.isLinkMonitored() seen; a change forces a heartbeat icon redraw even
     * when the heartbeat state is the same.
     */
    private boolean m_bLinkMonitored = false;
    /**
     * True while run() executes; buildPopupMenu then offers the logged-in actions even if the
     * handler is not authenticated.
     */
    private boolean flashing = false; 

    private AlertsPanel m_alerts_panel = null;
    /**
     * Name shown for a simulator cluster, taken from the "ipm.host.clusname" preference or the
     * cluster name.
     */
    private String simClusName = "";
    
    /**
     * Builds the title at NORTH, the indicator strip at WEST and the status text at CENTER.
     * setColor runs first because the indicators are created with disabledColor, and the panel
     * ends in the not-logged-in appearance.
     */
    private void init() {

	setColor();

	f = Prefs.getLabelFont();
	fm = getFontMetrics(f);
	// Registers the panel with the preference registry; cleanup() unregisters it together with the
	// three indicators.
	Prefs.getPrefs().register(this);

	setFont(f);

	groupIndicator = new StateIndicationButton(ALLGRP_QUAD, disabledColor,
						   IconTable.getIconTable().getIcon("allgrp",new IconFlags (0)),this);
	systemIndicator = new StateIndicationButton(ALLSYS_QUAD, disabledColor,
						    IconTable.getIconTable().getIcon("allsys",new IconFlags (0)),this);
	// Only the group indicator stays focusable, so keyboard focus enters the panel through it,
	// which is also what getFocusComponent returns.
	systemIndicator.setFocusable(false) ; 	
							   
	heartbeatIndicator = new StateIndicationButton(HEART_QUAD, disabledColor,
					     IconTable.getIconTable().getIcon("heartbeat",new IconFlags (0)),this);
	heartbeatIndicator.setFocusable(false) ; 
										 
	setLayout(new BorderLayout());
                
	// Overrides the insets so the title gets 8 pixels of left padding whatever border is set.
	titlePanel = new JPanel(new BorderLayout()) {
                /* This sets the insets  */
		public Insets getInsets() {
		    return new Insets(2, 8, 2, 2);
		}
	    };
	
		// A real cluster shows its alias title with the cluster name; a simulator shows the stored
		// "ipm.host.clusname" preference, or the cluster name when that is missing or empty, with
		// the simulator suffix.
		if (!cluster.isVCSSimulator()) {

		    this.titleLabel = new JLabel(
						 GuiUtil.getLocalString("clusterpanel.cluster.title.alias") + " " +
						 cluster.getClusterName());
		}
		
		else {
		    simClusName = clusterPrefs.getClusterPref(cluster.getClusterName(), "ipm.host.clusname");
		    if (simClusName == null || simClusName.equalsIgnoreCase("")) {
			simClusName = new String(cluster.getClusterName());
		    }

		    this.titleLabel = new JLabel(GuiUtil.getLocalString("clusterpanel.cluster.title.alias.sim") +
						 " " + simClusName + " ("+ GuiUtil.getLocalString("sim.title") + ")");
		}
		this.titleLabel.setToolTipText(GuiUtil.getLocalString("clusterpanel.titlelabel.tooltip") + cluster.getClusterName());
		
		titleLabel.setHorizontalAlignment(JLabel.LEFT);
		titlePanel.add(this.titleLabel, BorderLayout.CENTER);
		titlePanel.setBorder(BorderFactory.createEmptyBorder());
		add(titlePanel, BorderLayout.NORTH);

		indicatorPanel = new JPanel();
		indicatorPanel.setLayout(new BoxLayout(indicatorPanel,BoxLayout.X_AXIS));

		indicatorPanel.add(groupIndicator);

		separator1 = new JSeparator(JSeparator.VERTICAL);

		// With default colors selected, the separators and borders follow the label foreground
		// color instead of the fixed defaults.
		if (Prefs.isdefColorSelected){
		    separatorColor = Prefs.getLabelFgColor (); 
		    borderColor = Prefs.getLabelFgColor(); 
			
		}

		separator1.setBackground(separatorColor);

		// BoxLayout would otherwise stretch the separator; the cap keeps it 2 pixels wide and as
		// tall as the group icon.
		separator1.setMaximumSize(
					  new Dimension(2, groupIndicator.getIcon().getIconHeight()));
		indicatorPanel.add(separator1);
		indicatorPanel.add(systemIndicator);
		separator2 = new JSeparator(JSeparator.VERTICAL);
		separator2.setBackground(separatorColor);

		separator2.setMaximumSize(
					  new Dimension(2, groupIndicator.getIcon().getIconHeight()));
		indicatorPanel.add(separator2);
		indicatorPanel.add(heartbeatIndicator);

		indicatorPanel.setBorder(BorderFactory.createLineBorder(borderColor,
									borderThickness));

		add(indicatorPanel, BorderLayout.WEST);
		
		// Padding around the three status rows: 5 pixels above and below, 15 at each side.
		textPanel = new JPanel(new BorderLayout()) {

			//This sets the insets
			public Insets getInsets() {
			    return new Insets(5, 15, 5, 15);
			}
		    };

		grpLabel = new JLabel(GuiUtil.getLocalString("clusterpanel.group.status") + " ") {
			    public Insets getInsets() {
				return new Insets(2, 2, 2, 2);
			    }
			};

		sysLabel = new JLabel(GuiUtil.getLocalString("clusterpanel.system.status") + " ");
		linkLabel = new JLabel(GuiUtil.getLocalString("clusterpanel.link.status") + " ");
		
		// Each value starts as the not-logged-in text; setDisabledAesthetics at the end of init
		// rewrites them.
		grpStatField = new JLabel(GuiUtil.getLocalString("clustermon.notlogged.title"));
		grpStatField.setToolTipText(null);
		
		sysStatField = new JLabel(GuiUtil.getLocalString("clustermon.notlogged.title"));
		linkStatField = new JLabel(GuiUtil.getLocalString("clustermon.notlogged.title"));
		
		grpStatField.setBackground(getBackground());
		sysStatField.setBackground(getBackground());
		linkStatField.setBackground(getBackground());
		
		// Each row puts its label at WEST and its value at CENTER, and the three rows stack in the
		// text panel as NORTH, CENTER and SOUTH.
		grpStatusPanel = new JPanel(new BorderLayout());
		sysStatusPanel = new JPanel(new BorderLayout());
		linkStatusPanel = new JPanel(new BorderLayout());
		
		grpStatusPanel.add(grpLabel, BorderLayout.WEST);
		grpStatusPanel.add(grpStatField, BorderLayout.CENTER);
		
		sysStatusPanel.add(sysLabel, BorderLayout.WEST);
		sysStatusPanel.add(sysStatField, BorderLayout.CENTER);
		
		linkStatusPanel.add(linkLabel, BorderLayout.WEST);
		linkStatusPanel.add(linkStatField, BorderLayout.CENTER);
		
		textPanel.add(grpStatusPanel, BorderLayout.NORTH);
		textPanel.add(sysStatusPanel, BorderLayout.CENTER);
		textPanel.add(linkStatusPanel, BorderLayout.SOUTH);
		
		textPanel.setBorder(BorderFactory.createLineBorder(borderColor,
								   borderThickness));
		add(textPanel, BorderLayout.CENTER);

		// One shared listener lets Shift+F10 and Delete work from whichever indicator has the key
		// event.
		PopupKeyListener listener = new PopupKeyListener();
		groupIndicator.addKeyListener(listener);

		systemIndicator.addKeyListener(listener);
		heartbeatIndicator.addKeyListener(listener);

		// Focus on any indicator makes this the monitor's selected panel (see focusGained).
		groupIndicator.addFocusListener(this);
		systemIndicator.addFocusListener(this);
		heartbeatIndicator.addFocusListener(this);

		// Add a mouse listener to the panels

        textPanel.addMouseListener(this);
		// Every visible child gets this panel as mouse listener, so a press anywhere on the panel
		// reaches mousePressed.
		titleLabel.addMouseListener(this);
        
		linkLabel.addMouseListener(this);
		grpLabel.addMouseListener(this);
		sysLabel.addMouseListener(this);
		
		grpStatField.addMouseListener(this);
		sysStatField.addMouseListener(this);
		linkStatField.addMouseListener(this);
		
		indicatorPanel.addMouseListener(this);
        
        setDisabledAesthetics(GuiUtil.getLocalString("clustermon.notlogged.title"));
    }

    // Shift+F10 opens the popup menu, Delete removes the panel
    public class PopupKeyListener extends KeyAdapter {

		/**
		 * The modifier check is an exact match, so Shift+F10 with Ctrl or Alt also held is
		 * ignored. The menu appears at the panel's center: screen origin plus half the width and
		 * height, for example origin (100,200) and size 240x80 give (220,240). Delete goes to
		 * deletePanel, which still asks for confirmation.
		 */
		public void keyReleased(KeyEvent e){

		    if (e.getKeyCode () == KeyEvent.VK_F10 && 
			e.getModifiers () == InputEvent.SHIFT_MASK){

			buildPopupMenu();
			Point p = getLocationOnScreen();
			Rectangle r = getBounds();
			
			popup.setLocation (p.x+r.width/2,p.y+r.height/2);
			popup.setVisible(true);
			e.consume();

		    }

		    else if (e.getKeyCode()  == KeyEvent.VK_DELETE){
			deletePanel();
		    }
		}
    }

    AbstractAction loginAction = new AbstractAction(GuiUtil.getLocalString("cluster.popup.login")) {
		public void actionPerformed(ActionEvent e) {
		    // An explicit login from the menu asks startIPM for credentials.
		    askForCreds = true;
		    triggerLoginDialog();
		}
	    };

    AbstractAction helpAction = new AbstractAction(GuiUtil.getLocalString("help.menu.help")) {
		public void actionPerformed(ActionEvent e) {
		    JavaHelpUtils.showHelpFrame("helpfile.clustermonitor.html");
		}
	    };

    AbstractAction logoutAction = new AbstractAction(GuiUtil.getLocalString("cluster.popup.logout")) {
		public void actionPerformed(ActionEvent e) {
		    logout();
		}
	    };

    /**
     * The config dialog is told the cluster was saved only when the "sim.plat" preference is set
     * and not blank. After the dialog, setDisabledAesthetics re-reads the host and port from
     * ClusInfo, so the title shows the values as they now stand.
     */
    AbstractAction configAction = new AbstractAction(GuiUtil.getLocalString("cluster.popup.config")) {
	    public void actionPerformed(ActionEvent e) {
		boolean saved = true;
									
		String platString = ClusterPrefs.getPrefs().getClusterPref(cluster.name(), "sim.plat");
		if ((platString == null) || (platString.trim().length() == 0)) {
		    saved = false;
		}
		    
		if (null==cconfig) 
		    cconfig = new ClusterConfig(GuiUtil.getParentFrame(ClusterPanel.this),clusKey, cluster, saved);
		else{ 
		    cconfig.setTitle(clusKey);
		}
		
		Point loc = setLocRelativeToClusBtn(cconfig);
		cconfig.setLocation(loc);
		cconfig.showDlg();
		setDisabledAesthetics(GuiUtil.getLocalString("clustermon.notlogged.title"));
	    }
	};					
										
    AbstractAction deleteAction = new AbstractAction(GuiUtil.getLocalString("cluster.popup.delete")) {
		public void actionPerformed(ActionEvent e) {
		    deletePanel();
		}
	    };

    AbstractAction explorerAction = new AbstractAction(GuiUtil.getLocalString("cluster.popup.explorer")) {
		public void actionPerformed(ActionEvent e) {
		    showExplrFrame();
		}
	    };

    AbstractAction eventAction = new AbstractAction(GuiUtil.getLocalString("cluster.popup.eventview")) {
		public void actionPerformed(ActionEvent e) {
		    triggerEventView();
		}
	    };

    AbstractAction doppelgangerAction = new AbstractAction(GuiUtil.getLocalString("cluster.popup.doppelganger")) {
		public void actionPerformed(ActionEvent e) {
                    
		    // The doppelganger window opens only when it is enabled for this cluster; otherwise an
		    // error dialog titled with the cluster name is shown.
		    if(Doppelganger.isDoppelgangerEnb(cluster))
			showDoppelgangerFrame();
		    else
			DialogBox.showError(getParent(), 
					    GuiUtil.getErrorString("1013"),
					    GuiUtil.getLocalString("err.title.host", new Object[]{cluster.getClusterName()}));
		}
	    };

    AbstractAction comGenAction = new AbstractAction(GuiUtil.getLocalString("cluster.popup.commandview")) {
		public void actionPerformed(ActionEvent e) {
		    triggerCommandView();
		}
	    };
    
    AbstractAction closeAllAction = new AbstractAction(GuiUtil.getLocalString("cluster.popup.closeall")) {
		public void actionPerformed(ActionEvent e) {
		    // If the user cancels the save-config prompt, the windows stay open.
		    if (!ClusterMap.askAndSaveConfig(cluster,null))
			return;
		    closeAllSubWindows();
		}
	    };
    public void mouseExited(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }


    /**
     * Any press first makes this the selected panel in the monitor; a double-click then stops. If
     * panels are being moved, the press ends the move. A right press opens the popup menu, and any
     * other press goes to clickAction. Without a monitor frame nothing happens, but the event is
     * still consumed.
     */
    public void mousePressed(MouseEvent me) { 

	if ( ClusterMon.frame != null ) {
	    ClusterMon.frame.setSelectedPanel(this);
		
	    if (me.getClickCount()==2) {
				
		return;
	    }
			
	    if (ClusterMon.frame!=null && ClusterMon.frame.isShowing()
		&& ClusterMon.frame.panelsMoving())
		{
		    ClusterMon.frame.stopMovement(this);
		    ClusterMon.frame.panelSelectedActions();
		}
	    else if (SwingUtilities.isRightMouseButton(me)) {
		{

		    buildPopupMenu();

		    // The click point is relative to the component that received it, so its screen
		    // position is added: a click at (10,5) on a source located at (200,300) places the
		    // menu at (210,305).
		    Point p = me.getPoint();
		    Point p2 = ((Component) (me.getSource())).getLocationOnScreen();

		    popup.setLocation(p.x + p2.x, p.y + p2.y);
		    popup.setVisible(true);
		}
	    }
	    else {
				
		// checks if the panel is logged in. If yes then 
		// it shows the explorer panel for this cluster
				
		clickAction();
			
	    }
		
	}
        
        me.consume();
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseClicked(MouseEvent me) {
    }

    /**
     * Opens and refreshes the event viewer only when logged in; otherwise it starts the login
     * dialog. Nothing happens when the handler is null.
     */
    protected void triggerEventView() {
	if (null!=clusHandler) {
	    if (clusHandler.isAuthenticated()) {
		showEventViewer();
		if (null != eventviewer) {
		    eventviewer.refreshEventViewer();
		    eventviewer.setVisible(true);
		}
	    }
	    else {
		triggerLoginDialog();
	    }
	}
    }
    
    protected void triggerCommandView() {
	if (null != cluster) {
	    // A locked handler or a declined configuration prompt stops the command window from
	    // opening.
	    if (clusHandler.isAuthenticated()) {
		if (clusHandler.isLocked()) {
		    return;
		}
		// ask whether requires to move config to online
		if (! ClusterMap.confirmConfigForMultipleOperations(cluster, GuiUtil.getParentFrame(ClusterPanel.this))) {
		    return;
		}
		showComGen();
		if (m_comgenframe != null) 
		    m_comgenframe.setVisible(true);
	    }
	    
	    else {
		    triggerLoginDialog();
	    }
        }
    }
    
    /**
     * Before asking for a login, the maximum IPM retries are taken from the
     * "ipm.heartbeat.retries" preference; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException. The IPM channel is created and started before the dialog is shown. If
     * the dialog is already visible, nothing more is done; otherwise it shows its connection panel
     * while the channel is not yet connected.
     */
    protected void triggerLoginDialog() {
    	ClusterUpdateHandler.setInvokingApplication(IpmChannel.JAVA_GUI_APPLICATION, null, null);
	if (popup!=null)
	    popup.setVisible(false); 
	if (null != cluster) {
	    if (!isLoggedIn()) {
		String maxretries = clusterPrefs.getClusterPref(cluster.name(),"ipm.heartbeat.retries");
		if (maxretries != null && maxretries.length() != 0)
		    clusHandler.ipmSetMaxRetries(Integer.parseInt(maxretries));
		clusHandler.createIPMChannel();
		if (null == clogin )
		    clogin = new ClusterLogin(GuiUtil.getParentFrame(this),this,clusKey);
			else 
			    clogin.setTitle(clusKey);
		clusHandler.startIPM(askForCreds);
		if (clogin.isVisible()) {
		    return;
		}
		clogin.resetLoginPanel();
		if (!clusHandler.getIpmChannel().isConnected()) {
		    clogin.showConnectionPanel();
		}
		else
		    clogin.setConnected(true);
		clogin.setLocation(setLocRelativeToClusBtn(clogin));
		clogin.setVisible(true);
	    }
	}
    }
    
	
    /**
     * When logged in, a click opens a new explorer; otherwise it starts the login, and on Windows
     * it does so without the explicit credentials prompt.
     */
    public void clickAction() {
	if (clusHandler.isAuthenticated()) {
	    showExplrFrame(); 
	}
	else { 
	    if (PlatformSpec.isWindowsPlat(PlatformSpec.getLocalOSName())) { 
			askForCreds=false;
	    }
	    triggerLoginDialog();
	}
    }

    /**
     * The menu is rebuilt on every request, so its items follow the current login state and
     * privileges. The command action appears only for an operator of some group. Without a cluster
     * no menu is built, and the popup field keeps its previous menu.
     */
    private void buildPopupMenu() {

	if (cluster == null) return;

	popup = new JPopupMenu(GuiUtil.getLocalString("cluster.popup.title"));
	popup.addPopupMenuListener(this);
	popup.setInvoker(this);

	JLabel u = new JLabel(cluster.getClusterName());
	popup.add(u);
	popup.addSeparator();

        if (flashing || clusHandler.isAuthenticated()) {
	    popup.add(explorerAction);
	    popup.add(eventAction);
            if(clusHandler.getPrivileges().isOperatorOftheSomeGroup()) {
                popup.add(comGenAction);
            }
	    popup.addSeparator();
	    popup.add(doppelgangerAction);
        popup.addSeparator();
	    popup.add(closeAllAction);  
	    popup.add(logoutAction);
	}
        else {
	    popup.add(loginAction);
	    popup.add(configAction);   
            popup.add(deleteAction);
        }

	popup.addSeparator();
	popup.add(helpAction);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
        
    public void popupMenuCanceled(PopupMenuEvent e) {}


    /**
     * Stores the scroll offset for setPanelSelected; the caller supplies it.
     */
    public void setScrollPosition(int i) {
	position = i;
    }

    public int getScrollPosition() {
	return position;
    }


    /**
     * Draws a black selection border when there is no monitor frame or it is not showing. In the
     * second case, if the stored position lies outside the visible viewport, the scroll bar jumps
     * to it: with value 100 and viewport height 300, position 450 is at or past 400 and becomes
     * the new value. When the monitor frame is showing, nothing is changed.
     */
    public void setPanelSelected() {
	if (ClusterMon.frame==null) {
	    setBorder(BorderFactory.createLineBorder(Color.black));
	    return;
	}
	if (!ClusterMon.frame.isShowing()) {
	    setBorder(BorderFactory.createLineBorder(Color.black));
	    if (!ClusterMon.frame.isShowing()&& ClusterMon.frame.scroll!=null) {
		JScrollBar sb = ClusterMon.frame.scroll.getVerticalScrollBar();
		if (getScrollPosition()<sb.getValue()
		    ||getScrollPosition()>=ClusterMon.frame.scroll.getHeight()+sb.getValue())
		    ClusterMon.frame.scroll.getVerticalScrollBar().setValue(getScrollPosition());
	    }
	}
    }


    public Component getFocusComponent() {
	return groupIndicator;
    }

    /**
     * Clears the monitor's selection directly and removes the border; it requires ClusterMon.frame
     * to be set.
     */
    public void deselectPanel() {
	ClusterMon.frame.selectedPanel = null;
	setBorder(BorderFactory.createEmptyBorder());
    }

    
    public void showExplrFrame(){

	// Each call opens a new explorer window; earlier ones stay open.
	JFrame expPanel = createAndInitExplorer();
	if (null != expPanel) {
	    expPanel.setVisible(true);
	}
    }

    
    /**
     * Builds a new explorer frame around an ExplrPanel with a wait cursor on the owning frame, and
     * returns it without showing it. Closing is left to the ExplrPanel's window listener because
     * the default close is disabled. The location is computed before windowCount is raised, so the
     * first explorer lands at (128,128) and the next at (160,160).
     */
    public JFrame createAndInitExplorer() {

	Frame frame = getFrame();

	if (frame!=null) {
	    frame.setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
	}
	
	JFrame expFrame = new JFrame();

	ExplrPanel expPanel = new ExplrPanel(cluster,0);
	if (null!= expFrame && null != expPanel) {
	    // When this is the automatic explorer opened after login, it is kept for
	    // startWizardIfNoGroups.
	    if (isfirstPanel) {
		firstExPPanel = expPanel;
	    }

	    if (cluster == null) 
		expFrame.setTitle(GuiUtil.getLocalString("explorer.title"));
	    else {
		// Title is the cluster title, a separator, the explorer title and, when present, the
		// user's privilege string.
		String windowStrPrivilege = getPrivilegeString();
		String tstr = getClusterFrameTitle() +
		    GuiUtil.sphyphensp + GuiUtil.getLocalString("explorer.title");
		if (windowStrPrivilege != null) {
		    tstr = tstr + windowStrPrivilege;
		}
		expFrame.setTitle(tstr); 
	    }
	    Prefs.getPrefs().register(expFrame);
	    expFrame.getContentPane().setLayout(new BorderLayout());
	    expFrame.getContentPane().add("Center", expPanel);

	    expFrame.addWindowListener(expPanel);
	    expFrame.setSize(EXPWINSIZE.width, EXPWINSIZE.height);

            expFrame.setLocation(getWindowXY(expFrame));

            expFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

	    // Recorded with its sub-window list so closeAllSubWindows and removeExpWindow can dispose
	    // them together.
	    expWindows.put(expFrame, expPanel.allSubWindows());
	    windowCount = windowCount +1;

	    GuiUtil.setVCSFrameIcon(expFrame);

	    if (frame!=null) {
		frame.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
	    }
	    expPanel.setFocusOnTree();
	    return expFrame; 
	}
	return null;
    }
    

    /**
     * Walks up the container chain and returns the first Frame, or null when the panel is not
     * inside one.
     */
    protected Frame getFrame(){
	Container c = getParent();
	while (c!=null) {
	    if (c instanceof Frame) {
		return ((Frame)c) ;
	    }
	    c = c.getParent();
	}
	return null;    
    }


    protected String getPrivilegeString() {
	return clusHandler.getPrivileges().getPrivilegeString();
    }
    
    /**
     * Returns a top-left point 128 pixels right of the panel's left edge and just below it. If
     * that runs off the right edge, the component goes to the left of the panel with a 5 pixel
     * gap; if it runs off the bottom, y becomes 30. Example on a 1024x768 screen: panel at
     * (900,400), 60 high, dialog 300x200 gives (1028,460); 1328 exceeds 1024, so x becomes 595,
     * and y stays 460 because 660 fits. A hidden panel gets the screen center as the top-left
     * corner.
     */
    public Point setLocRelativeToClusBtn(Component comp) {

	Point p = null;
	Dimension screendim = getToolkit().getScreenSize();
	Dimension frmdim = comp.getPreferredSize();
	if (isShowing() && isVisible()) {
	    Point btnpos = getLocationOnScreen();
	    Dimension btndim = getSize();
	    p = new Point(btnpos.x + 128, btnpos.y + (btndim.height));
		
	    if (p.x < 0 || p.x + frmdim.width > screendim.width)
		p.x = btnpos.x - frmdim.width - 5;
	    if (p.y < 0 || p.y + frmdim.height > screendim.height)
		p.y = 30;
	}
	else {
	    p = new Point(screendim.width/2,screendim.height/2);
	}
	return p;
    }


    /**
     * Order matters: the user confirms, a logged-in session is logged out, the handler is cleaned
     * up, and the panel is removed from the monitor, the preferences and ClusterMap. cleanup()
     * comes last because it nulls the handler and cluster used by every step before it.
     */
    public void deletePanel() {

	if (DialogBox.showYesNo(GuiUtil.getLocalString("clusterpanel.delete.ask.msg"),
				GuiUtil.getLocalString("clusterpanel.delete.ask.title") + " " + cluster.getClusterName()
				) == DialogBox.NO)
	    return;
	if (isLoggedIn()) {
	    logout(); 
	}
	clusHandler.cleanUp();
	
	if (ClusterMon.frame!=null) {
	    ClusterMon.frame.removePanel(this);
	}
	clusterPrefs.deleteCluster(cluster.name());

	ClusterMap.deleteClusterPanel(cluster);
	ClusterMap.deleteCommandChannel(cluster);

	cleanup();
    }

    public boolean isLoggedIn() {
	return (clusHandler.isAuthenticated());
    }

    public String getClusterName() {
	return cluster.name();
    }
	
    public Cluster getCluster() {
	return cluster;
    }

    /**
     * With VSS security enabled, the broker and domain type are stored in the cluster's
     * preferences, and the broker is appended to the comma-separated "ablist" when not already in
     * it: "hostA" plus broker "hostB" becomes "hostA,hostB". If the user then cancels saving the
     * config, logout stops, but those preferences are already saved. Exceptions are caught and
     * printed.
     */
    public void logout() {

		try {

			if (clusHandler.getIpmChannel().isVSSSecurityEnabled()) {
				String brokerIP = null;
				String domaintype = null;

				String clusname = cluster.name();
				if ((clusname != null) && (
						(brokerIP = clusHandler.getIpmChannel().getBroker())
						!= null) && (
									 (domaintype = clusHandler.getIpmChannel().getDomainType()) != null)){
					String ab = clusterPrefs.getClusterPref(clusname, "ablist");
					if (null != ab) {
						if (ab.indexOf(brokerIP) == -1) {
							ab = ab + "," + brokerIP;
						}
					}

					else {

						ab = brokerIP;
					}

					clusterPrefs.setClusterPref(clusname, "brokerip", brokerIP);
					clusterPrefs.setClusterPref(clusname, "domaintype", domaintype);
					clusterPrefs.setClusterPref(clusname, "ablist", ab);
				}
							
				ClusterPrefs.getPrefs().savePrefs();
			}

			if (!ClusterMap.askAndSaveConfig(cluster, null)) 
				return;
		
			// Resetting the cached states to -1 makes the next login redraw every indicator.
			sys_state = -1;
			grp_state = -1;
			net_state = -1;
			log_state = -1;
			hb_state = -1;
			updown_state = -1;
			event_flag = -1;

			// IPM is stopped before the windows close and the observers are removed.
			clusHandler.stopIPM();

			closeAllSubWindows();

			setInitState();

			clusHandler.deleteObserver(this);
			clusHandler.deleteObserver(SoundObserver.getObserver());

			firsttimeflag = true  ;
			if (clogin != null) {
				clogin.setConnected(false);
            }

	
		setDisabledAesthetics(GuiUtil.getLocalString("clustermon.notlogged.title"));

	    systemIndicator.indicateState(
		    IconTable.getIconTable().getIcon("allsys",new IconFlags(0)));
	    groupIndicator.indicateState(
	            IconTable.getIconTable().getIcon("allgrp", new IconFlags(0)));
	    heartbeatIndicator.indicateState(
	            IconTable.getIconTable().getIcon("heartbeat", new IconFlags(0)));
		 
		// Re-enables the monitor's delete and login commands; this requires ClusterMon.frame to be
		// set.
		ClusterMon.frame.setDeleteOn();
		ClusterMon.frame.setLoginOn();
	    snapshotOver = false;
            

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Waits up to one second on the handler's lock object before resetAll, giving a pending
        // notify a chance to arrive; an interruption is only printed.
        synchronized (clusHandler.lockObject) {
            try{
                clusHandler.lockObject.wait(1000);
	    }catch (Exception e){
                e.printStackTrace();
        }
        }
        clusHandler.resetAll();

		} catch (Exception e) {
			if (PseudoLogger.isDebug()) {
			 	System.err.println("Could not logout properly. It is recommended that you restart the cluster manager."); 
			}
			e.printStackTrace();
		} 

    }
    
    /**
     * Synchronized on this, the same monitor the flashing thread takes for each toggle, so the
     * title and colors are not changed in the middle of a toggle. Observers are added, the monitor
     * is told about the login, and the title switches to the connected host, with host:port in the
     * tooltip.
     */
    public void loggedIn() {
    	synchronized(this) {
    		addObserverToCluster();

    		SoundObserver.getObserver().addObserverToCluster(clusHandler);
    		ClusterMon.frame.loggedIn(this);
	  
			if (!cluster.isVCSSimulator()) {
				titleLabel.setText(GuiUtil.getLocalString("clusterpanel.cluster.title.host") + " " +
								   clusHandler.getIpmChannel().host);
			}
			else {
				titleLabel.setText(GuiUtil.getLocalString("clusterpanel.cluster.title.host") + " " +
								   simClusName + " ("+ GuiUtil.getLocalString("sim.title") + ")");
			}

			titleLabel.setToolTipText(GuiUtil.getLocalString("clusterpanel.titlelabel.tooltip") +
									  clusHandler.getIpmChannel().host + GuiUtil.colon +
									  clusHandler.getIpmChannel().port);
			
			setLoggedInAesthetics(); 
    	}
    }

    /**
     * Only the first call after a login creates an explorer, marked as the first panel for the
     * wizard; the frame is returned unshown. Later calls return null until logout sets
     * firsttimeflag again.
     */
    public JFrame triggerExplrViewAfterLogin() {
	JFrame expFrame = null ;
	if (firsttimeflag) {
	    isfirstPanel = true; 
	    // when user login's to the first cluster, then  automatically show th explorer view
	    expFrame = createAndInitExplorer();
	    buttonID  = -1 ; 
	    firsttimeflag = false ;
	}
	return expFrame;
    }
    
    public void showAlertsDialog(){
        // Shows the alerts window only when the handler reports alerts, creating it on first need.
        if (clusHandler.hasAlertsOccured()){
           if (m_alerts_panel == null) {
              m_alerts_panel = new AlertsPanel(cluster);
           }
           m_alerts_panel.showInFrame(); 
        }
    }
    
    /**
     * Runs the no-groups wizard on the first explorer once, then drops the reference; isfirstPanel
     * is cleared either way.
     */
    public void startWizardIfNoGroups(){
        if (firstExPPanel != null){
            firstExPPanel.startWizardIfNoGroups();
            firstExPPanel = null;           
        }
	isfirstPanel = false ; 
    }
    
    /**
     * Lets other code deliver a press as if it came from the mouse.
     */
    public void fireMousePressed( MouseEvent me ) {
        mousePressed( me );
    }

    public void setButtonID(int id) {
	buttonID = id; 
    }
    
    /**
     * Subscribes this panel to eleven notification kinds (snapshots, monitor updates, messages,
     * group and system adds and deletes, alert adds and deletes); update() receives them as
     * NotifyMsg.
     */
    public void addObserverToCluster() {
	
        Integer interests[] = new Integer[11];
        interests[0] = ClusterUpdateHandler.ALL_INT_SNAPSHOT;
	    interests[1] = ClusterUpdateHandler.ALL_SNAPSHOT;
        interests[2] = ClusterUpdateHandler.CLUSTER_CMUPDATE;
        interests[3] = ClusterUpdateHandler.CLUSTER_ERROR_MESSAGE ;
        interests[4] = ClusterUpdateHandler.CLUSTER_INFO_MESSAGE ;
	    interests[5] = ClusterUpdateHandler.CLUSTER_ADD_GROUP ;
        interests[6] = ClusterUpdateHandler.CLUSTER_ADD_SYSTEM ;
        interests[7] = ClusterUpdateHandler.CLUSTER_DELETE_GROUP ;
        interests[8] = ClusterUpdateHandler.CLUSTER_DELETE_SYSTEM ;
        interests[9] = ClusterUpdateHandler.CLUSTER_ALERT_ADD ;
        interests[10] = ClusterUpdateHandler.CLUSTER_ALERT_DELETE ;
	    
        
        clusHandler.addObserver(interests, this);
    }	
        
        
    public void update(Observable o, Object arg) {
        
        // Every argument must be a NotifyMsg; anything else fails the cast with
        // ClassCastException.
        NotifyMsg notifyMsg = (NotifyMsg)arg;
        
        switch(notifyMsg.act) {
                // A group or system was added or deleted, so only the status text is recounted;
                // the indicator icons change through ACT_CMUPDATE.
                case NotifyMsg.ACT_ADD:
                case NotifyMsg.ACT_DELETE:
                getStates();
                break;

        // cluster monitor state update
        case NotifyMsg.ACT_CMUPDATE: 
            // The flag must be set before processClusterMonUpdate, which reads it to choose how
            // the heartbeat state is derived.
            if(!cluster.isLinkMonitoringSupported())
            {
               m_new_LinkMonitoring=true;
            }
            else
             m_new_LinkMonitoring=false;
            if(notifyMsg.sub instanceof ClusMonStates) {
	           processClusterMonUpdate((ClusMonStates)notifyMsg.sub);
               getStates();
            }
            break;
                
                // error message from the engine
                case NotifyMsg.ACT_ERROR:
            {
      		    // Engine error: the default toolkit beeps, then a timed error dialog is shown.
      		    // Without I18N support the payload is a plain String; otherwise a CmdLogMsg is
      		    // localized, with its UMI when DR is supported, and any other payload is treated
      		    // as a String.
      		    Toolkit.getDefaultToolkit().beep();
                String title = GuiUtil.getLocalString("clusbtn.msgfromengine");
                Object obj = notifyMsg.sub;
                String msg = "";
                if( !(cluster.supportsI18N()) )
                {
                    msg = (String) notifyMsg.sub;
                }
                else {
					if (obj instanceof CmdLogMsg) 
					{
						if (cluster.supportsDR())
							msg = ((CmdLogMsg) obj).getLocalizedErrMessageWithUMI();
						else 
							msg = ((CmdLogMsg) obj).getLocalizedErrMessage();
					} 
					else 
					{
						msg = (String) notifyMsg.sub;
					}
				}

                    
                msg = GuiUtil.replaceEncodingText(msg.trim());
                DialogBox.showTimeOutError(msg,
                                        GuiUtil.getLocalString("err.title.host", new Object[]{cluster.getClusterName()}));
                break;
            }
                
        // check the mode the engine runs in
        case NotifyMsg.ACT_END_SNAPSHOT: 
            // After the snapshot ends, the engine mode decides whether the session may continue:
            // quick-start mode always logs out. A simulator cluster is kept only when the VCS mode
            // is the Integer 0, and a real cluster is logged out when the mode is the Integer 0.
            // Each logout is followed by its own error dialog and the method returns.
            if (cluster.isQuickStartMode()) {
                logout();
                DialogBox.showError(this,GuiUtil.getErrorString("5"),
                                    GuiUtil.getLocalString("err.title.host", new Object[]{cluster.getClusterName()}));
                return;
            }
            else {
                
                Object vcsmode = cluster.getVCSMode();
                
                if (cluster.isVCSSimulator()) {
                    if (vcsmode!=null && vcsmode instanceof Integer && 
                        ((Integer)vcsmode).intValue()==0) {
                    }
                    else{
                        logout();
                        DialogBox.showError(this,
                                            GuiUtil.getErrorString("78"),
                                            GuiUtil.getLocalString("err.title.host", new Object[]{cluster.getClusterName()}));
                        return;

                    }
                        
                }
                else {
                    if (vcsmode != null && vcsmode instanceof Integer && (((Integer)vcsmode).intValue()==0))
		        {
                        logout();
            		    DialogBox.showError(this, GuiUtil.getErrorString("88"),
        			    GuiUtil.getLocalString("err.title.host", new Object[]{
    			        cluster.getClusterName()}));
        		    return;
		        }
                }
            }
            
            break;
            
        // snapshot of the cluster completed
        case NotifyMsg.ACT_END_INT_SNAPSHOT:
            
           // Initial snapshot done: the cursor is restored, clusKey becomes the engine's cluster
           // name, and the title shows alias and host, or the simulator name.
           if (getFrame() != null) {
		    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
           }
            
            clusKey = cluster.getClusterName();
            
			if (! cluster.isVCSSimulator()) {
				titleLabel.setText(GuiUtil.getLocalString("clusterpanel.cluster.title.alias") + " " + clusKey + "     "+ GuiUtil.getLocalString("clusterpanel.cluster.title.host") + " " + clusHandler.getIpmChannel().host);
			}
			else {
				simClusName = cluster.getClusterName();
				titleLabel.setText(GuiUtil.getLocalString("clusterpanel.cluster.title.host") + " "+ simClusName + " ("+ GuiUtil.getLocalString("sim.title") + ")");

				// For a simulator, the name is stored under the host:port key and saved to disk at
				// once.
				clusterPrefs.setClusterPref((clusHandler.getIpmChannel().host +
											 GuiUtil.colon + clusHandler.getIpmChannel().port), "ipm.host.clusname",
											simClusName);
				clusterPrefs.savePrefs();
			}
            
			titleLabel.setToolTipText(GuiUtil.getLocalString("clusterpanel.titlelabel.tooltip") +
									  clusHandler.getIpmChannel().host + GuiUtil.colon +
									  clusHandler.getIpmChannel().port);
            
            // The flag is set before getStates so the "no groups" and "not monitored" texts can
            // now appear.
            snapshotOver = true;

			getStates();
            
            break;
                        
        case NotifyMsg.ACT_ALERT_ADD:
            // show the alerts window when an alert is added
            if (notifyMsg.sub instanceof AlertLogMsg){
                // A new alert opens the alerts window only when the handler reports alerts.
                if (clusHandler.hasAlertsOccured()){
                   if (m_alerts_panel == null) {
                       m_alerts_panel = new AlertsPanel(cluster);
                   }                   
                   m_alerts_panel.showInFrame();         
                }             
            }
            break;
                        
       case NotifyMsg.ACT_ALERT_DELETE:

            // When the user chose "Don't Show Again" (preference value "N", any case), update
            // returns without a dialog. Otherwise an info dialog names the user who deleted the
            // alert when known, and uses the shorter message without a user otherwise.
            if (notifyMsg.sub instanceof AlertLogMsg){
		        // checking whether the user has selected the option "Don't Show Again"
	            String val = ClusterPrefs.getPrefs().getClusterPref (cluster.name(), "show.alert.dlg");
	            if (val!=null && val.equalsIgnoreCase("N"))
		            return;
                AlertLogMsg ralert = (AlertLogMsg)notifyMsg.sub;
                String user = ralert.getUserName();
		        if (user!=null && user.length()>0)
                    DialogBox.showInfo(GuiUtil.getLocalString("alerts.delete.pop.msg2", new Object[]{user, ralert.getAlertName(),  ralert.getClusterName(), 
								       GuiUtil.replaceEncodingText(PrimeUtil.removeTabsAndNewLineChars(ralert.getLocalizedMessageWithUMI()))}), 
				   GuiUtil.getLocalString("alerts.delete.pop.title", new Object[]{cluster.getClusterName()}));
                else 
                    DialogBox.showInfo(GuiUtil.getLocalString("alerts.delete.pop.msg1", new Object[]{ ralert.getAlertName(),  ralert.getClusterName(), 
								       GuiUtil.replaceEncodingText(PrimeUtil.removeTabsAndNewLineChars(ralert.getLocalizedMessageWithUMI()))}), 
				   GuiUtil.getLocalString("alerts.delete.pop.title", new Object[]{cluster.getClusterName()}));

            }
            break;
        }
    }
        
    /**
     * Clears the cached system, group, up/down and heartbeat states so processClusterMonUpdate
     * redraws those indicators. net_state is not cleared, so an unchanged network state does not
     * trigger the network-down handling again.
     */
    private void processClusterMonForLNF(ClusMonStates m){
        sys_state  = -1  ;
        grp_state  = -1  ;
        updown_state  = -1  ;
        grp_state  = -1  ;
        hb_state  = -1  ;
        
        processClusterMonUpdate(m) ; 
        
    }
    
    /**
     * Each indicator is redrawn only when its new state differs from the cached one, which keeps
     * frequent updates cheap. The system icon changes when either the overall system state or the
     * up/down state changes, and gets an overlay for SYS_UPOUT or SYS_UPJEO.
     */
    private void processClusterMonUpdate(ClusMonStates cst) {
		
        int tempstate =  cst.getAllSysState();
        // Set the state of the system flag.
	    int tempupdown = cst.getUpDownState();
	
	    if (sys_state != tempstate || updown_state != tempupdown) {
		    sys_state = tempstate;
            updown_state = tempupdown;
		    Image image = IconTable.getIconTable().getIcon("allsys",new IconFlags(tempstate));
            // Composite the icon in case of Outofline, Autostart Remote Cluster out of date and Siteoffline/service
            if ( updown_state == ClusMonStates.SYS_UPOUT ){              
              image = ImageTools.composite(image, IconTable.getIconTable().getIcon("allsysOut"));              
            }
            else if ( updown_state == ClusMonStates.SYS_UPJEO){
                 image = ImageTools.composite(image, IconTable.getIconTable().getIcon("allsysJeo"));
            }
            
		    systemIndicator.indicateState(image);
	    }

	    tempstate = cst.getAllGrpState();

	    if (grp_state != tempstate) {
		    grp_state = tempstate;
		    Image image = IconTable.getIconTable().getIcon("allgrp",new IconFlags(grp_state));
		    groupIndicator.indicateState(image);

	    }

	    Image  tempimage = null;
        boolean bLinkMonChaged = false;
        
        // In this mode the heartbeat shows DOWN when either the link or the disk heartbeat is
        // down, and UP otherwise, including when both are unknown.
        if(m_new_LinkMonitoring) {
            if ((cst.getLinkHBState() == ClusMonStates.HB_DOWN)||(cst.getDiskHBState() == ClusMonStates.HB_DOWN))
            {
               tempstate = ClusMonStates.HB_DOWN;
            }
            else  //link state unknown result in link state up and not black
            {
               tempstate = ClusMonStates.HB_UP;
            }    
        }
        else {
		tempstate = cst.getHBState();
        // A change in link monitoring forces a redraw below even when the heartbeat state is
        // unchanged.
        if (cluster.isLinkMonitored()!=m_bLinkMonitored) {
            m_bLinkMonitored = cluster.isLinkMonitored();
            bLinkMonChaged = true;
        }
        }
	    if (hb_state != tempstate || bLinkMonChaged==true) {
		    hb_state = tempstate;
            
            // The up and down heartbeat icons are used only when the link state is monitored
            // (either mode); otherwise the plain heartbeat icon shows the state.
            if (m_new_LinkMonitoring){
                if(tempstate == ClusMonStates.HB_UP)
                  tempimage = IconTable.getIconTable().getIcon("heartbeatU", new IconFlags(tempstate));
                else if(tempstate == ClusMonStates.HB_DOWN)
                  tempimage = IconTable.getIconTable().getIcon("heartbeatD", new IconFlags(tempstate));
                else
                 tempimage = IconTable.getIconTable().getIcon("heartbeat", new IconFlags(tempstate));
            }
            else {
                if (cluster.isLinkMonitored()) {
                    if (tempstate == ClusMonStates.HB_UP)
                        tempimage = IconTable.getIconTable().getIcon("heartbeatU", new IconFlags(tempstate));
                    else if (tempstate == ClusMonStates.HB_DOWN)
                        tempimage = IconTable.getIconTable().getIcon("heartbeatD", new IconFlags(tempstate));
                    else 
                        tempimage = IconTable.getIconTable().getIcon("heartbeat", new IconFlags(tempstate));
                }
                else 
                    tempimage = IconTable.getIconTable().getIcon("heartbeat", new IconFlags(tempstate));
            }
		    heartbeatIndicator.indicateState(tempimage);

	    }

	    tempstate = cst.getNetState();
	    // A network change first refreshes the status text. NET_DOWN always opens the dialog and
	    // starts the flashing thread; because && binds tighter than ||, NET_HALFDOWN does so only
	    // while no flashing thread has marked the network as already down.
	    if (net_state != tempstate ) {
		net_state = tempstate;
        
            //Setting the groups, systems, and heartbeat status text to reflect the disconnection.

            getStates(); 
		    if (net_state == ClusMonStates.NET_DOWN || net_state == ClusMonStates.NET_HALFDOWN
		    	&& ! net_already_down) {
                    
                if (null==netdowndlg)
                    netdowndlg = new NetDownDlg(GuiUtil.getParentFrame(this));
                if (net_state == ClusMonStates.NET_DOWN)
                    netdowndlg.setNetCompletelyDown(true);
                else 
                    netdowndlg.setNetCompletelyDown(false);
                netdowndlg.setVisible(true);
                new Thread(this).start();
		    }
	    }
    }
    
    // Flashes the indicators while the connection to the cluster is lost
    public void run() {
	// Checks net_state every 200 ms and toggles the indicators once per second. imageStr is chosen
	// once from hb_state when the thread starts. The loop ends when net_state leaves both down
	// states, and on NET_UP it restores the logged-in colors under the lock. Afterwards the real
	// icons and accessible names come back, the dialog is hidden, and an unauthenticated handler
	// returns the panel to the not-logged-in look.
	flashing = true;   
	int refreshInterval = 1000;
	int counter =0;
	net_already_down = true;
	String imageStr;
	if(!m_new_LinkMonitoring && !cluster.isLinkMonitored())
	  imageStr = "heartbeat";
	else if(hb_state == ClusMonStates.HB_UP)
	  imageStr = "heartbeatU";
	else if(hb_state == ClusMonStates.HB_DOWN)
	  imageStr = "heartbeatD";
	else 
	  imageStr = "heartbeat";
	    
	    while (net_state == ClusMonStates.NET_HALFDOWN || net_state == ClusMonStates.NET_DOWN) {
		// Five 200 ms sleeps make one second per toggle, and NET_UP is noticed within 200 ms.
		int count  = refreshInterval;
		while (count>0) {
		    try {Thread.sleep(200);} catch (Exception e) {}
		    count-=200;
		    if (net_state==ClusMonStates.NET_UP) {
			break;
		    }
		}
		// The toggle runs under the same lock as loggedIn, so a login's title and colors are not
		// mixed with a half-done toggle.
		synchronized(this) {
		    if (net_state==ClusMonStates.NET_UP) {
			setLoggedInAesthetics(); 
			break;
		    }
		    toggleFlashColors(counter,imageStr);
		    counter++;
		}
	    }
	    systemIndicator.indicateState(
		    IconTable.getIconTable().getIcon("allsys",new IconFlags(sys_state)));
                        systemIndicator.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("groupIndicator.desc1"));
            
	    groupIndicator.indicateState(
		    IconTable.getIconTable().getIcon("allgrp", new IconFlags(grp_state)));
                        groupIndicator.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("groupIndicator.desc1"));
            
	    heartbeatIndicator.indicateState(
		    IconTable.getIconTable().getIcon(imageStr, new IconFlags(hb_state)));
                        heartbeatIndicator.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("groupIndicator.desc1"));
            
	    net_already_down = false;
	
	if(netdowndlg != null)
	    netdowndlg.setVisible(false);
	if(!clusHandler.isAuthenticated()) {
	    setInitState();
	    setDisabledAesthetics(GuiUtil.getLocalString("clustermon.notlogged.title"));
	}
	
	flashing = false;
    }

    public void toggleFlashColors(int counter,String imageStr) {
	// Counter 0, 2, 4 draw the cached states in logged-in colors; counter 1, 3, 5 draw all three
	// icons with flag value 3, disabled colors and the reconnect text, giving a one-second blink.
	if (counter%2==0) {
	    systemIndicator.indicateState(
		    IconTable.getIconTable().getIcon("allsys", new IconFlags(sys_state)));
	    groupIndicator.indicateState(
                               IconTable.getIconTable().getIcon("allgrp", new IconFlags(grp_state)));
	    heartbeatIndicator.indicateState(
		    IconTable.getIconTable().getIcon(imageStr, new IconFlags(hb_state)));
	    setLoggedInAesthetics(); 
	}
	else {
	    systemIndicator.indicateState(
		    IconTable.getIconTable().getIcon("allsys", new IconFlags(3)));
	    groupIndicator.indicateState(
            IconTable.getIconTable().getIcon("allgrp", new IconFlags(3)));
	    heartbeatIndicator.indicateState(
		    IconTable.getIconTable().getIcon(imageStr, new IconFlags(3)));
	    setDisabledAesthetics(GuiUtil.getLocalString("clustermon.reconnect.title"));
	}
    }

    /**
     * Counts are reset on each call. Groups in partial or partial-faulted state both count as
     * partial; systems count only as online, offline or faulted; any other state is not counted.
     * The link text is updated whatever the login state, but the three status fields are written
     * only when logged in.
     */
    public void getStates() {

	ThorGraphObjectList gol = cluster.allGrpsList();
	
	boolean noGroups = false;

	if (gol.count()==0) 
            noGroups = true;
           
        grpsOnline = grpsOffline = grpsFaulted = grpsPartial = 0;
        sysOnline = sysOffline = sysFaulted = 0;

	for (Iterator iterator = gol.valueIterator(); iterator.hasNext(); ) {
            ThorGraphObject tgo = (ThorGraphObject) iterator.next();
            switch(tgo.getConsolidatedState()) {
                case ThorObject.STATE_ONLINE:
                    grpsOnline++;
                break;
            
                case ThorObject.STATE_OFFLINE:
                    grpsOffline++;
                break;
            
                case ThorObject.STATE_FAULTED:
                    grpsFaulted++;
                break;
        
                case ThorObject.STATE_PARTIAL:
                case ThorObject.STATE_PARTIAL_FAULTED:
                    grpsPartial++;
                break;
            }
        }
    
        for (Iterator iterator = cluster.getSysList().valueIterator(); iterator.hasNext(); ) {
            CSystem sys = (CSystem) iterator.next();
            switch(sys.getConsolidatedState()) {
                case ThorObject.STATE_ONLINE:
                    sysOnline++;
                break;
            
                case ThorObject.STATE_OFFLINE:
                    sysOffline++;
                break;
            
                case ThorObject.STATE_FAULTED:
                    sysFaulted++;
                break;
            }
        }
    
        if (!clusHandler.isAuthenticated())
            netStatString = GuiUtil.getLocalString("clustermon.notlogged.title");
        else if(m_new_LinkMonitoring) {
            switch(clusHandler.getClusMon().getLinkHBState()) {
                case ClusMonStates.HB_UNKNOWN:
                    netStatString = GuiUtil.getLocalString("clusmonstates.net_unknown");
                    break;
                case ClusMonStates.HB_UP:
	                netStatString = GuiUtil.getLocalString("clusmonstates.net_up");
                    break;
                case ClusMonStates.HB_DOWN:
                    netStatString = GuiUtil.getLocalString("clusmonstates.net_down");
                    break;
                }
            }
        else {
            if (cluster.isLinkMonitored()) {
                switch(clusHandler.getClusMon().getHBState()) {
                case ClusMonStates.HB_UNKNOWN:
                    netStatString = GuiUtil.getLocalString("clusmonstates.net_unknown");
                    break;
                case ClusMonStates.HB_UP:
                    netStatString = GuiUtil.getLocalString("clusmonstates.net_up");
                    break;
                case ClusMonStates.HB_DOWN:
                    netStatString = GuiUtil.getLocalString("clusmonstates.net_down");
                    break;
                }
            }
            else {
                // Without link monitoring, "not monitored" appears only after the snapshot; before
                // that the previous link text stays.
                if (snapshotOver) 
                    netStatString = GuiUtil.getLocalString("heartbeatview.notmonitored");
            }
        }
    
        if (isLoggedIn()) {
            // Only nonzero counts are listed, and each is followed by two spaces except faulted
            // and partial. For example 3 online groups and 1 faulted gives the colon, a space,
            // then "Online 3  Faulted 1" with localized labels. Partial gets a leading space only
            // when a faulted count was written.
            String grpStatStr = COLON + " ";
            String sysStatStr = COLON + " ";
     
	    if (noGroups && snapshotOver) {
                grpStatStr += GuiUtil.getLocalString("clusterpanel.nogroups.label");
            }
	    else {
                if (grpsOnline != 0)
                    grpStatStr += GuiUtil.getLocalString("clusterpanel.online.label") + " " +
                        grpsOnline + "  ";
                if (grpsOffline != 0)
                    grpStatStr += GuiUtil.getLocalString("clusterpanel.offline.label") + " " +
                        grpsOffline + "  ";
                if (grpsFaulted != 0)
                    grpStatStr += GuiUtil.getLocalString("clusterpanel.faulted.label") + " " +
                        grpsFaulted;
                if (grpsPartial != 0)
                    grpStatStr += (grpsFaulted != 0 ? " " : "") + GuiUtil.getLocalString("clusterpanel.partial.label") + " " +
                        grpsPartial;
            }
            
            grpStatField.setText(grpStatStr);
    
	        if (sysOnline != 0)
                sysStatStr += GuiUtil.getLocalString("clusterpanel.online.label") + " " +
                    sysOnline + "  ";
            if (sysOffline != 0)
                sysStatStr += GuiUtil.getLocalString("clusterpanel.offline.label") + " " +
                    sysOffline + "  ";
            if (sysFaulted != 0)
                sysStatStr += GuiUtil.getLocalString("clusterpanel.faulted.label") + " " +
                    sysFaulted;
            
            sysStatField.setText(sysStatStr);
            linkStatField.setText(COLON + " " + netStatString);
            
            // The tooltip is set only when all four group counts are nonzero, and then shows the
            // text without its first two characters.
            if (grpsOffline == 0 || grpsOnline == 0 || grpsFaulted == 0 || grpsPartial == 0)
                grpStatField.setToolTipText(null);
            else
                grpStatField.setToolTipText(grpStatField.getText().substring(2));
        }
    }

     
    /**
     * Not logged in: all three indicators show their base icon with flag 0 and the disabled
     * background. Logged in: the caches are cleared and the handler's current monitor states are
     * redrawn.
     */
    public void setInitState() {

	if (cluster == null || !isLoggedIn()) {
		groupIndicator.indicateState(
					 IconTable.getIconTable().getIcon("allgrp", new IconFlags( 0)),
					 disabledColor);
		systemIndicator.indicateState(
					      IconTable.getIconTable().getIcon("allsys", new IconFlags(0)),
					      disabledColor);
		heartbeatIndicator.indicateState(
						 IconTable.getIconTable().getIcon("heartbeat", new IconFlags(0)),
						 disabledColor);
	    }
	    else {
		processClusterMonForLNF(clusHandler.getClusMon());
	    }
	   
    }

    //"Look and Feel changed" handler
    public void updateLnF() {

	// Colors are reloaded before the indicators are redrawn. In the not-logged-in case the current
	// system status text is passed back, so the message shown does not change.
	setColor(); 
	setInitState();
	
	if (cluster == null || !isLoggedIn()) {
            setDisabledAesthetics(sysStatField.getText());
	} else {
            setLoggedInAesthetics(); 
	}

	doLayout();
    } 

    private void setColor() {
	// Uses the preference colors when default colors are selected, otherwise the fixed defaults,
	// and reapplies the borders once the panels exist; during init they do not exist yet.
	if (Prefs.isdefColorSelected) {
		loggedColor = Prefs.getBgColor();
		titleLoggedColor = Prefs.getLabelBgColor();
		disabledColor = Prefs.getBgColor();
		titleDisabledColor = Prefs.getLabelBgColor();
		separatorColor = Prefs.getLabelFgColor();
		borderColor = Prefs.getLabelFgColor();
	} else {
		loggedColor = new Color(241, 237, 189);
		disabledColor = new Color(239, 239, 239);
		titleLoggedColor = new Color(237, 233, 181);
		titleDisabledColor = new Color(229, 229, 229);
		separatorColor = new Color(165, 166, 165);
		borderColor = Color.white;
	}
	if(indicatorPanel != null)
	    indicatorPanel.setBorder(BorderFactory.createLineBorder(borderColor,borderThickness));
	if(textPanel != null)
	    textPanel.setBorder(BorderFactory.createLineBorder(borderColor,borderThickness));
    }	
    
    public void updateIconFontSize() {
        setPreferredSizesOfLabels();
    }    	

    public void focusLost(FocusEvent event) {
    }

    /**
     * Switches the monitor's selection to this panel only when some other panel is already
     * selected; with no selection, focus alone selects nothing.
     */
    public void focusGained(FocusEvent event) {
	if (ClusterMon.frame != null) {
	    if (ClusterMon.frame.getSelectedPanel() != null) {
		if (!ClusterMon.frame.getSelectedPanel().equals(this)) {
		    ClusterMon.frame.setSelectedPanel(this);
		}
	    }
	}
    }

    /**
     * Disposes every explorer with its sub-windows, the event viewer, the doppelganger, the
     * command and shell windows, and nulls them so the next show call builds fresh ones. The login
     * and config dialogs are only hidden, and the login dialog is switched back to its login
     * panel.
     */
    void closeAllSubWindows() {

	windowCount = 0;
	
	if (expWindows.size() > 0) {
	    
	    Enumeration exp = expWindows.keys();
	    
	    while (exp.hasMoreElements()) {

		JFrame frame = (JFrame) exp.nextElement();
		
		frame.dispose();
		removeExpWindow(frame);

	    }
	}

	if (eventviewer != null) {
	    eventviewer.cleanup();
	    eventviewer.dispose();
	
	}

	eventviewer = null; 

	if (doppelganger != null) {
	    doppelganger.cleanup();
	    doppelganger.dispose();
	}

	doppelganger = null; 

	if(m_comgenframe != null) {
		Prefs.getPrefs().unregister(m_comgenframe);
	    if (null != cgen) {
		cgen.cleaningUp();
	    }
	    
	    m_comgenframe.dispose();
	    
	}
        
        m_comgenframe = null;
        
	if (m_shellcmdframe != null) {
	    m_shellcmdframe.dispose();
	    if (null != m_shellcmd)
		m_shellcmd.cleanup();
	    m_shellcmd = null;
	}
        
        m_shellcmdframe = null;
	if(clogin!=null) {
	    clogin.setVisible(false);
	    clogin.showLoginPanel();
	}
	if (cconfig != null) {

	    cconfig.setVisible(false);
	}

	if (m_alerts_panel != null){
	    m_alerts_panel.hideFrame();
	}
        
        m_alerts_panel = null;
    }
    
    
    public void removeExpWindow(JFrame frame) {

	// Disposes the frames that the explorer recorded as its sub-windows and empties the vector,
	// then drops the entry and unregisters the frame from the preferences. windowCount is
	// decremented even when the frame was not in the table.
	Vector vecFrames = (Vector) expWindows.get(frame);

	if (vecFrames != null && vecFrames.size() > 0) {
            
	    Enumeration vecElems = vecFrames.elements();
            
	    while (vecElems.hasMoreElements()) {
		((JFrame) vecElems.nextElement()).dispose();
	    }
            
	    // Empty the vector to release references
	    vecFrames.removeAllElements();
	}

	// Remove the entry from the hash.

	expWindows.remove(frame);

	Prefs.getPrefs().unregister(frame);

	windowCount--;
    }



    public void showEventViewer() {
	// Null point means a cascaded window that is counted in windowCount.
	showEventViewer(null);
    }

    /**
     * Builds the viewer once with a title that carries the privilege string, then either cascades
     * it and counts it (null point) or places it at the caller's point and marks it as launched
     * from the explorer. It selects the first tab and restores the frame from an iconified state,
     * but does not make it visible.
     */
    public void showEventViewer(Point p) {
	String windowStrPrivilege = null;
	if (eventviewer == null && cluster!=null) {
	    windowStrPrivilege = getPrivilegeString();
		String tstr = getClusterFrameTitle() +
			GuiUtil.sphyphensp + GuiUtil.getLocalString("cmdlog.title");
	    if (windowStrPrivilege != null) {
		tstr = tstr + windowStrPrivilege;
	    }
	    eventviewer = new EventViewer(cluster, tstr);
	}
	if (p == null)
	{
		eventviewer.setLocation(getWindowXY(eventviewer));
		evlaunchedFromExp = false;
		windowCount = windowCount +  1;
	}
	else{
	    evlaunchedFromExp = true;
		eventviewer.setLocation(p);
	}
	eventviewer.selectTab(0);
	eventviewer.setState(Frame.NORMAL);
    }
    
    /**
     * When no doppelganger exists yet, it is created through showDoppelganger(null), which also
     * counts it. The location is then set again from getWindowXY, its components are rebuilt when
     * its checks are done, and it is shown.
     */
    public void showDoppelgangerFrame() {

	Doppelganger doppelganger = getDoppelganger(); 

	if(doppelganger == null) {
	    showDoppelganger(null);
	    doppelganger = getDoppelganger();
	}
	if(doppelganger!= null) {
	    if( doppelganger.areChecksCompleted() == true )
		doppelganger.rebuildComponents();
	    doppelganger.setLocation(getWindowXY(doppelganger));
	    doppelganger.setVisible(true);
	    doppelganger.setState(Frame.NORMAL);
	}
    }

    public void showDoppelganger() {
	showDoppelganger(null);
    }

    /**
     * Creates the doppelganger once; a null point cascades and counts it, while a given point
     * places it and marks it as launched from the explorer.
     */
    public void showDoppelganger(Point p) {
	if (doppelganger == null && cluster!=null)
	    {
		doppelganger = new Doppelganger(cluster);
	    }
    
	if (p == null)
	{
		doppelganger.setLocation(getWindowXY(doppelganger));
		dopplaunchedFromExp = false;
		windowCount = windowCount +1;
	}
	else {
	        dopplaunchedFromExp = true;
		doppelganger.setLocation(p);
	}

	doppelganger.setState(Frame.NORMAL);


    }


    public void showComGen() {
	showComGen(null);
    }

    /**
     * Builds the command frame once, with a wait cursor on the owning frame. Its close handler
     * asks to save the config and keeps the window open if the user cancels; otherwise it hides
     * the frame and decrements windowCount unless it was placed from the explorer. The ComGen is
     * reset on every call. The window is restored from iconified but not made visible.
     */
    public void showComGen(Point p) {
	String windowStrPrivilege = null;

	Frame frame = getFrame();

	if (frame!=null) {
	    frame.setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
	}

	if (m_comgenframe == null &&cluster!=null )
	{
	    windowStrPrivilege = getPrivilegeString();
	    
	    String tstr = getClusterFrameTitle() +
		GuiUtil.sphyphensp + GuiUtil.getLocalString("comgen.title");
	    if (windowStrPrivilege != null) {
            tstr = tstr + windowStrPrivilege;
	    }
            m_comgenframe = new JFrame(tstr);
            
            m_comgenframe.setDefaultCloseOperation(
		    JFrame.DO_NOTHING_ON_CLOSE);
            
            Prefs.getPrefs().register(m_comgenframe);
            
            WindowAdapter closingAdapter = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    if (!ClusterMap.askAndSaveConfig(cluster,null))
			return;
		    if (!cmlaunchedFromExp)
			windowCount--;
		    m_comgenframe.setVisible(false);
                    
		}
	    };
            
            m_comgenframe.addWindowListener(closingAdapter);
            
            GuiUtil.setVCSFrameIcon(m_comgenframe);
            
	    cgen = new ComGen(cluster,
			      getCmdChannel(), m_comgenframe);
            m_comgenframe.getContentPane().add("Center", cgen);

            m_comgenframe.setSize(GuiUtil.getSizeFromProp("clusterpanel.comgenframe"));
            
        }

	if(cgen!=null) 
	    cgen.resetComGen();


	if (p == null) {
		m_comgenframe.setLocation(getWindowXY(m_comgenframe));
		cmlaunchedFromExp = false;
		windowCount = windowCount + 1;
	}
	else{
	    cmlaunchedFromExp = true;
		m_comgenframe.setLocation(p);
	}
	if(frame!=null) {
	    frame.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
	}

	m_comgenframe.setState(Frame.NORMAL);
    }


    public void showShellCmd() {
	showShellCmd(null);
    }

    public void showShellCmd(Point p) {

	// Only a cluster administrator gets the shell command window; others get nothing.
	if (!(clusHandler.getPrivileges().isAdminOftheCluster())) {
	    return ;
	}
	Frame frame = getFrame();

	if (frame!=null) {
	    frame.setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
	}

	// Built once and reused; closing unregisters it from the preferences and hides it. It is never
	// counted in windowCount, and this method only places it without showing it.
	if (m_shellcmdframe == null &&cluster!=null )
	{
	    
	    String windowStrPrivilege = getPrivilegeString();    
	    String tstr = getClusterFrameTitle() + GuiUtil.sphyphensp +
		GuiUtil.getLocalString("shellcmd.title");
	    if (windowStrPrivilege != null) {
            tstr = tstr + windowStrPrivilege;
	    }
            m_shellcmdframe = new JFrame(tstr);
            Prefs.getPrefs().register(m_shellcmdframe);
            WindowAdapter wl = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
                    Prefs.getPrefs().unregister(e.getComponent());
                    m_shellcmdframe.setVisible(false);
                }
            };
            m_shellcmdframe.addWindowListener(wl);
            
            GuiUtil.setVCSFrameIcon(m_shellcmdframe);
    
            m_shellcmd = new ShellCmd(cluster);

	    InsetPanel insetpnl = new InsetPanel(5, 5, 5, 5);
	    insetpnl.setLayout(new BorderLayout());
	    insetpnl.add("Center", m_shellcmd);

	    m_shellcmdframe.getContentPane().add("Center", insetpnl);
	    
            m_shellcmdframe.setSize(GuiUtil.getSizeFromProp("clusterpanel.shellcmdframe"));
            
            
        }
        
        if (p == null) {
                m_shellcmdframe.setLocation(getWindowXY(m_shellcmdframe));
        }
        else {
            m_shellcmdframe.setLocation(p);
        }

	if(frame!=null) {
	    frame.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
	}
    }


   
    public void windowClosed(int kind) {
	// LOGDESK_ID decrements once for an event viewer and once for a doppelganger that were not
	// placed from the explorer; COMGEN_ID does the same for the command window. Other kinds change
	// nothing.
	switch(kind) {
	case LOGDESK_ID:
	    if (!evlaunchedFromExp)
		windowCount--;
	    if (!dopplaunchedFromExp)
		windowCount--;
	    break;	 
	case COMGEN_ID:
	    if (!cmlaunchedFromExp)
		windowCount--;
	    break;
	}
    }
    
    public EventViewer getEventViewer() {
	return eventviewer;
    }

    public Doppelganger getDoppelganger() {
	return doppelganger;
    }

    public JFrame getComGen() {
	return m_comgenframe;
    }

    public JFrame getShellCmd() {
	return m_shellcmdframe;
    }

    public CmdChannel getCmdChannel() 
    {
	return cmdchannel;
    }

    // Cascades new windows by the number of open windows, wrapping back near the top left
    protected Point getWindowXY(JFrame frame) {
        // With windowCount 2 the point is (192,192). On a 1280x1024 screen with an 800x600 frame,
        // x wraps to 0 past 1280-600=680 and y wraps to 128 past 1024-450=574, so windowCount 20
        // (768,768) becomes (0,128). A negative count clamps x to 0 and resets y to 128.
        Dimension screen = getToolkit().getScreenSize();
        Dimension d3 = frame.getSize();
        windowXY.x =  128 + windowCount*32;
        windowXY.y = windowCount*32 + 128;
        
        if( windowXY.x < 0 )
            windowXY.x = 0;
        if( windowXY.x > screen.width - 3*d3.width/4)
            windowXY.x = 0 ;
        if( windowXY.y < 0 )
            windowXY.y = 128 ;
        if( windowXY.y > screen.height - 3*d3.height/4)
            windowXY.y = 128 ;

        return windowXY;
    }

    public void lnfChanged() {
        // Redraws the indicators from the current login state, then repaints.
        setInitState();
        repaint();
    }
    
    /**
     * Width adds the text panel insets, the measured status label, a sample status line with
     * two-digit placeholder counts, the indicator strip with its insets and separators, and this
     * panel's insets. Height is the preferred height of the text panel plus the title panel.
     */
    public Dimension getExpectedDimension() {
        
        Dimension dim = new Dimension();
        int statLabWidth = textPanel.getInsets().left + textPanel.getInsets().right;
        statLabWidth += getFontMetrics(Prefs.getLabelFont()).stringWidth(GuiUtil.getLocalString(GuiUtil.getLocalString("clusterpanel.system.status")));
        statLabWidth += getFontMetrics(Prefs.getLabelFont()).stringWidth(GuiUtil.getLocalString("clusterpanel.online.label") + ", " +
        MAX_SIZE_NUMBER_STRING + GuiUtil.getLocalString("clusterpanel.offline.label") + ", " +
        MAX_SIZE_NUMBER_STRING + GuiUtil.getLocalString("clusterpanel.faulted.label") + " " + MAX_SIZE_NUMBER_STRING);
        
        double indW = indicatorPanel.getPreferredSize().getWidth();
        double indInW = indicatorPanel.getInsets().left + indicatorPanel.getInsets().right;
        double sep1W = separator1.getPreferredSize().getWidth();
        double sep2W = separator2.getPreferredSize().getWidth();
        double insW = getInsets().left + getInsets().right;
        dim.setSize(indW + indInW + sep1W + sep2W + insW + statLabWidth,
                textPanel.getPreferredSize().getHeight() +
                titlePanel.getPreferredSize().getHeight());
              
        return dim;
        
    }
    /**
     * Applies the logged-in colors to the panel, the indicators and every row, restores the row
     * labels and realigns them, and gives each indicator an accessible name that includes the
     * cluster name.
     */
    public void setLoggedInAesthetics()
    {
	setBackground(loggedColor); 

	groupIndicator.setBackground(loggedColor); 
	systemIndicator.setBackground(loggedColor);
	heartbeatIndicator.setBackground(loggedColor);
    
	titlePanel.setBackground(titleLoggedColor);
   
    indicatorPanel.setBackground(loggedColor);    

	textPanel.setBackground(loggedColor);
    
	grpStatusPanel.setBackground(loggedColor);
	sysStatusPanel.setBackground(loggedColor);
	linkStatusPanel.setBackground(loggedColor);
    
    grpLabel.setText(GuiUtil.getLocalString("clusterpanel.group.status") + " ");
    sysLabel.setText(GuiUtil.getLocalString("clusterpanel.system.status") + " ");
    linkLabel.setText(GuiUtil.getLocalString("clusterpanel.link.status") + " ");
        
    setPreferredSizesOfLabels();
        
    Object[] tokens = {cluster.getClusterName()};
        
    groupIndicator.getAccessibleContext().setAccessibleName
                            (GuiUtil.getLocalString("groupIndicator.desc", tokens));
    systemIndicator.getAccessibleContext().setAccessibleName
                            (GuiUtil.getLocalString("groupIndicator.desc", tokens));
    heartbeatIndicator.getAccessibleContext().setAccessibleName
                            (GuiUtil.getLocalString("groupIndicator.desc", tokens));
    }
    /**
     * Puts the panel in the disabled look: the row labels become blanks and s is shown in the
     * system row. clusKey is recomputed as host:port from ClusInfo. The "connecting to" title
     * shows only the host when the port equals MultiIpmConnector.DEFAULT_HAD_PORT, and host:port
     * otherwise; a simulator shows its stored name instead.
     */
    public void setDisabledAesthetics(String s)
    {
	setBackground(disabledColor);
	groupIndicator.setBackground(disabledColor); 
	systemIndicator.setBackground(disabledColor);
	heartbeatIndicator.setBackground(disabledColor);
    
    titlePanel.setBackground(titleDisabledColor);

    indicatorPanel.setBackground(disabledColor);
	textPanel.setBackground(disabledColor);

    grpStatusPanel.setBackground(disabledColor);
	sysStatusPanel.setBackground(disabledColor);
	linkStatusPanel.setBackground(disabledColor);

    grpLabel.setText(" ");
    sysLabel.setText(" ");
    linkLabel.setText(" ");
    
    setPreferredSizesOfLabels();
    
    grpStatField.setText(" ");
	sysStatField.setText(s);
    linkStatField.setText(" ");
    
        ClusInfo clinfo = ClusterConfig.getClusInfo(cluster) ;
        clusKey = clinfo.host+GuiUtil.colon+clinfo.port ;
        String clusName = "" ;
        // the port is shown only when it is not the default one
        if ( !(clinfo.port.equals(MultiIpmConnector.DEFAULT_HAD_PORT)) ){
            clusName = clusKey ;
        }
        else{
            clusName = clinfo.host ;
        }
        if (titleLabel != null && cluster!=null) { 
		if (!cluster.isVCSSimulator()) {
			titleLabel.setText(GuiUtil.getLocalString("clusterpanel.connectingto.text")
			+" "+clusName);
		}
		else {
			simClusName = clusterPrefs.getClusterPref(getClusterName(), "ipm.host.clusname");
			titleLabel.setText(GuiUtil.getLocalString("clusterpanel.connectingto.text")+" "+simClusName
							   + " ("+ GuiUtil.getLocalString("sim.title") + ")");
		}
		titleLabel.setToolTipText(GuiUtil.getLocalString("clusterpanel.titlelabel.tooltip") +
								  clinfo.host+":"+clinfo.port);
	    
	}           
        
        Object[] tokens = {cluster.getClusterName()};
        
        groupIndicator.getAccessibleContext().setAccessibleName
                (GuiUtil.getLocalString("groupIndicator.notlogged.desc", tokens));
        systemIndicator.getAccessibleContext().setAccessibleName
                (GuiUtil.getLocalString("groupIndicator.notlogged.desc", tokens));
        heartbeatIndicator.getAccessibleContext().setAccessibleName
                (GuiUtil.getLocalString("groupIndicator.notlogged.desc", tokens));        
    }
    
    /**
     * All three row labels get the width of the widest label text, so the value columns line up;
     * the height comes from the group label. If the widest text measures 0, the preferred sizes
     * are left unchanged.
     */
    private void setPreferredSizesOfLabels() {
        
        Dimension labDim = new Dimension(0, 0);
        FontMetrics fm = getFontMetrics(grpLabel.getFont());
        int val = fm.stringWidth(grpLabel.getText());
        if (val > labDim.width)
                labDim.width = val;
        val = fm.stringWidth(sysLabel.getText());
        if (val > labDim.width)
                labDim.width = val;
        val = fm.stringWidth(linkLabel.getText());
        if (val > labDim.width)
                labDim.width = val;        
        
        labDim.height = grpLabel.getPreferredSize().height;
        
        if (labDim.width > 0) {
            grpLabel.setPreferredSize(labDim);
            linkLabel.setPreferredSize(labDim);
            sysLabel.setPreferredSize(labDim);       
        }
    }

    /**
     * Dialog saying the connection to the cluster is fully or partly down. It is packed before
     * centerOnScreen because centering uses the packed size. The OK button only hides it, so the
     * same dialog is reused.
     */
    public static class NetDownDlg extends JDialog {
	JPanel m_pnl;
	JButton m_OK;
    boolean netCompletelyDown = false;
	JLabel iconlbl = null;
	public NetDownDlg(JFrame frm) {
	    super(frm, GuiUtil.getLocalString("clusbtn.netdowndlg.title"));
	    GuiUtil.setVCSDialogIcon(this); 
	    getRootPane().setLayout(new BorderLayout());
	    m_pnl = new JPanel(new BorderLayout());
	    layoutComponents();
	    getRootPane().add("Center", m_pnl);
	    pack();
	    centerOnScreen();
	}
    
    /**
     * The full-down and half-down texts differ in length, so the dialog is packed again; it is not
     * centered again.
     */
    public void setNetCompletelyDown (boolean down ) {
        netCompletelyDown = down;
        if (down)
            iconlbl.setText(GuiUtil.getLocalString("clusbtn.netdowndlg.text"));
        else 
            iconlbl.setText(GuiUtil.getLocalString("clusbtn.nethalfdowndlg.text"));

        pack();
        repaint(); 
        validate();
    } 
    protected void centerOnScreen() {
	
	Dimension sz = getToolkit().getScreenSize();
	int ox = sz.width / 2;
	int oy = sz.height / 2;
	sz = getSize();
	setLocation(ox - sz.width / 2, oy - sz.height / 2);
	
    }
    
    private void layoutComponents() {
		iconlbl = new JLabel(IconTable.getIconTable().getImageIcon("error_dlg"));
        iconlbl.setVerticalAlignment(JLabel.CENTER);
        // netCompletelyDown is still false when the constructor calls this, so the dialog starts
        // with the half-down text until setNetCompletelyDown is called.
        if (netCompletelyDown) 
            iconlbl.setText(GuiUtil.getLocalString("clusbtn.netdowndlg.text"));
        else
            iconlbl.setText(GuiUtil.getLocalString("clusbtn.nethalfdowndlg.text"));
        iconlbl.setIconTextGap(25);
        JPanel btnPnl = new JPanel(new FlowLayout(FlowLayout.CENTER));
	    m_OK = new JButton(
		    GuiUtil.getLocalString("clusterpanel.netdialog.ok"));

		m_OK.addActionListener(new ActionListener() {
		
		    public void actionPerformed(ActionEvent ae) {
			setVisible(false);
		    }
		});
		btnPnl.add(m_OK);
        InsetPanel inspnl = new InsetPanel(10,10,5,10);
        inspnl.setLayout(new BorderLayout());
		inspnl.add(iconlbl);
		m_pnl.add("West", inspnl);  
        m_pnl.add("South", btnPnl);
	}
    }

    /**
     * Unregisters the panel and its indicators from the preferences, removes all children and
     * drops the handler and cluster, so the panel must not be used afterwards. Any Throwable is
     * caught and printed.
     */
    public void cleanup(){
	try{
	    Prefs.getPrefs().unregister(this);
	    Prefs.getPrefs().unregister(groupIndicator);
	    Prefs.getPrefs().unregister(systemIndicator);
	    Prefs.getPrefs().unregister(heartbeatIndicator);
	    removeAll();
	    clusHandler = null;
	    cluster = null;
	    if (cmdchannel!=null) cmdchannel.cleanup();
	    if (null != clogin ) clogin.cleanup();

	}
	catch(Throwable t) {
	    t.printStackTrace();
	}
    }

    /**
     * Cluster name, with the simulator suffix for a simulator; used in the titles of the child
     * windows.
     */
    private String getClusterFrameTitle() {
		String tstr = cluster.getClusterName();
		if (cluster.isVCSSimulator()) {
			tstr = tstr + " ("+ GuiUtil.getLocalString("sim.title") + ")";
		}
		return tstr;
    }

    /**
     * Writes the display name into the ClusInfo from ClusterConfig: clusKey for a real cluster,
     * simClusName for a simulator.
     */
    public ClusInfo getClusConnInfo() {
        
        ClusInfo clinfo = ClusterConfig.getClusInfo(cluster);
	clinfo.name = !cluster.isVCSSimulator() ? clusKey : simClusName;
        return clinfo;
    }
    
    public void setClusKey(String key) {
        clusKey = key;
    }
    
    public String getClusKey() {
        return clusKey;
    }
    
    /**
     * Always host:port from ClusInfo, unlike clusKey, which can hold the cluster name.
     */
    public String getClusHostPortKey() {
		ClusInfo clinfo = ClusterConfig.getClusInfo(cluster);
		return clinfo.host + GuiUtil.colon + clinfo.port;
	}
    
}

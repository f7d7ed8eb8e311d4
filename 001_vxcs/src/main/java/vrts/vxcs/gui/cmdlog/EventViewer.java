/*
 * Shows a cluster's event log, command log and, when the cluster supports DR, its agent logs and
 * alerts as tabs of one frame. The frame is filled from the cluster updater's caches and kept
 * current by observer notifications. The constructor looks up the updater, init builds the menu,
 * tables and tabs, and addObserverToCluster subscribes so that update can send new log messages to
 * showLogMessage and object add or delete notices to the name filter. Event rows are filtered by
 * the five-letter choice string and, with i18n support, by object tag, name, age and search words;
 * setFilters writes these fields and addEventLogsFromCache reads them. Every insert into either
 * log table goes to row 0 and first drops row 511 once 512 rows exist.
 */
package vrts.vxcs.gui.cmdlog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.help.AboutBox;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.PrintTable;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;

/*******************************************************
**
** EventViewer class is intended to be multi-purpose Jframe.
** It displays Agent, CmdLogs and Alerts in different tabbed panels.
** It acts as a viewer for various all logs maintained on server side.
*/ 
public class EventViewer extends JFrame
				implements ActionListener,
					IUpdatePrefs,
					java.util.Observer {

	/**
	 * Action command given to every event type check box, so actionPerformed can tell their events
	 * from any other action routed to this frame.
	 */
	private final static String TOGGLE_TAG = "TOGGLE_TAG";
	/**
	 * Five-character type filter: position 0 to 4 holds A to E in upper case when that event type
	 * is shown and in lower case when it is hidden, e.g. "AbCDE" hides only the second type; the
	 * string goes to the event log cache and to isLogMsgOfChoice.
	 */
	String choice;
	/**
	 * One check box per event type; the index of each box equals the position of its letter in
	 * choice.
	 */
	JCheckBox chkbox[] = new JCheckBox[5];
	JLabel noEventsLabel;
	JLabel legendLabel;
	JLabel label0;
	JLabel label1;
	JLabel label2;
	JLabel label3;
	JLabel label4;
	IconTable iconTable = IconTable.getIconTable();
	/**
	 * Legend icons, loaded once here; updateIconFontSize reloads the labels' icons when the icon
	 * size preference changes.
	 */
	ImageIcon tagAicon = iconTable.getImageIcon("tag_a");
	ImageIcon tagBicon = iconTable.getImageIcon("tag_b");
	ImageIcon tagCicon = iconTable.getImageIcon("tag_c");
	ImageIcon tagDicon = iconTable.getImageIcon("tag_e");
	ImageIcon tagEicon = iconTable.getImageIcon("tag_dold");
	Dimension cmdLaunchLastSize;
	JTabbedPane tabs;
	/**
	 * Model behind logTable; each row is a four-element Vector in column order, and the fourth,
	 * zero-width column carries the full message text.
	 */
	LogTableModel eventTableModel;
	/**
	 * Stays null for guest users or when there is no cluster updater, because createCmdLogTable
	 * returns before building the command table.
	 */
	LogTableModel cmdTableModel;
	JScrollPane logPane;
	JScrollPane cmdPane;
	/**
	 * Cluster whose logs are shown; it is null only in the no-argument constructor, and the cache
	 * methods check for that.
	 */
	Cluster clus;

	/**
	 * Supplies the event and command log caches, the user's privileges and the change
	 * notifications for clus.
	 */
	ClusterUpdateHandler m_ClusterUpdater = null;
 
	JPanel cmdBasePanel;
	JPanel logBasePanel;

	private JTable logTable, cmdTable;
	/**
	 * Detail dialogs created on the first double-click and reused for later ones; cleanup closes
	 * whichever exist.
	 */
	private CmdLogPopupDlg m_cmdLogDlg = null;
	private EventLogPopupDlg m_eventLogDlg = null;
	private CmdCellRenderer m_CmdCellRenderer;
	private EvntCellRenderer m_EvntCellRenderer;

	private static int LOG_BUTTON_WIDTH = GuiUtil.getOnlyHeightOrWidthFromProp("eventviewer.logbutton.width");
	private static int BUTTON_PADDING = 9;
	// This variable is used to set Table row padding.
	private static int TABLE_ROW_PADDING = 2;

	/**
	 * Both flags are copied from the cluster in init before any table is built; i18n selects the
	 * filter dialog and localized texts, DR adds the agent and alerts tabs and the UMI message
	 * forms.
	 */
	private boolean m_supports_i18n = false;
	private boolean m_supports_DR = false;
	/* variables used for filter string */
	private JComboBox m_cb_objtags;
	/**
	 * Entries of the object tag combo: an All entry at index 0, then EventLogMsg.OBJECT_TAGS in
	 * order.
	 */
	private Vector m_possible_objtags;
	private JComboBox m_cb_objnames;
	/**
	 * Print copies of the two tables, built on the first print and reused, sharing the live table
	 * models.
	 */
	private MultiLineTable logPrintTable = null;
	private MultiLineTable cmdPrintTable = null;
	private DefaultComboBoxModel m_possible_objnames;
	private CustomTextField m_tf_period;
	private JTextField m_tf_srchss;
	private JComboBox m_cb_period;
	private Vector m_possible_duration;
	/**
	 * -1 means all object types; otherwise an index into EventLogMsg.OBJECT_TAGS, one less than
	 * the combo index because the combo starts with All.
	 */
	private int m_chosen_tag = -1;
	private String m_chosen_name = GuiUtil.getLocalString("cmdlog.objtag.all");
	/**
	 * Age limit count used with m_chosen_duration as its unit; 0 means no date filter.
	 */
	private int m_chosen_time = 0;
	private String m_chosen_duration = GuiUtil.getLocalString("cmdlog.table.hours");
	/**
	 * Space-separated words a localized event message must contain; empty turns the search off,
	 * and m_search_wp true asks for whole words instead of substrings.
	 */
	private String m_search_strs = "";
	private boolean m_search_wp = false;

	/* Filter related Panels, dialog and associated buttons */
	private JButton resetFilters;
	private JButton setFilters;
	private InsetPanel typePanel;
	private InsetPanel buttonPanel;
	private InsetPanel filterButtonPanel;
	private InsetPanel lblTextAreaPanel;
	private JPanel filterPanel;
	/**
	 * Modal filter dialog, built only by createFiltersPanel, so it stays null for clusters without
	 * i18n support.
	 */
	private JDialog filterDialog;
	private JTextArea filtersApplied;
	private JLabel filtersLbl;
	private JCheckBox m_cb_wholestr;

    private InsetPanel m_EventsTabPanel;


	// constant declarations 
	public static final String OPERATOR_OR = "or";
	/**
	 * Operator names understood by the two search helpers; runSearchStringFilter passes
	 * OPERATOR_AND.
	 */
	public static final String OPERATOR_AND = "and";
	/**
	 * Characters that split a message into words for the whole-word search, so "disk," and "disk."
	 * both yield the word "disk".
	 */
	public static final String DELIMITERS = " ,.:";

	/**
	 * Agent log viewers opened from the View menu; showAgentLogViewer staggers windows by its
	 * size, and disposeAgentLogViewer and cleanup remove entries.
	 */
	Vector m_agentlog_dlgs = new Vector();
    AgentLogViewer m_AgentLogsPanel;
    AlertsPanel m_EventLogsPanel;

	/********************************************
	 * Menu Actions for Menu Items. 
	 ********************************************/
	AbstractAction cmdlogAction = new AbstractAction( 
				GuiUtil.getClusterFrameStringLabel("contents") ) {
		// Opens the help page for this viewer.
		public void actionPerformed(ActionEvent e) {
			JavaHelpUtils.showHelpFrame( "helpfile.eventcommandcenter.html" );
		}
	};

	/**
	 * Shared renderer for the time and message columns of both print tables.
	 */
	EventTableCellTextAreaRenderer m_EventTableCellTextAreaRenderer = 
	    new EventTableCellTextAreaRenderer(); 

	AbstractAction printView = new AbstractAction(
				GuiUtil.getClusterFrameStringLabel("printviews") ) {
                        // Sends the selected tab to its print routine. Tab 0 is always the event
                        // log; with DR, index 1 is the agent tab, 2 the command tab and 3 the
                        // alerts tab, and without DR index 1 is the command tab.
                        public void actionPerformed(ActionEvent e) {
                                if(tabs.getSelectedIndex() == 0)
                                        printVCSLogs();
                                else if(m_supports_DR)
                                {
                                        if(tabs.getSelectedIndex() == 1)
                                                printAGENTLogs();
                                        else if(tabs.getSelectedIndex() == 2)
                                                printCMDLogs();
                                        else if(tabs.getSelectedIndex() == 3)
                                                printAlertLogs();
                                }
				else
				{
                                        if(tabs.getSelectedIndex() == 1)
                                                printCMDLogs();
                                        else if(tabs.getSelectedIndex() == 2)
                                                printAlertLogs();
				}
                        }
	};

	/**
	 * Prints the event log on a new thread. The first call builds logPrintTable over the same
	 * eventTableModel, so later prints show the current rows without rebuilding it; it copies the
	 * screen table's column widths and size and installs the multi-line renderers.
	 */
	private void printVCSLogs()
	{
		(new Thread() {
			       public void run() {
				// Header labels must equal the screen table's column names, because getColumn
				// finds columns by identifier and would throw for an unknown one.
				String[] logPrintTableHeader = new String[] 
				{GuiUtil.getLocalString("cmdlog.table.type"),
				GuiUtil.getLocalString("cmdlog.table.time"),
				GuiUtil.getLocalString("cmdlog.table.body"),
				""};

				// Skipped on later prints, so widths set here are those of the screen table at the
				// first print.
				if(logPrintTable == null) {
				logPrintTable = new MultiLineTable(eventTableModel);
				JTable log_print_table = logPrintTable;

				for(int i = 0; i < logPrintTableHeader.length; i++) {
				log_print_table.getColumn(logPrintTableHeader[i]).
				setWidth(logTable.getColumn(logPrintTableHeader[i]).
				getWidth());
				}

				log_print_table.setSize(logTable.getSize());

				// Collapses the fourth column to zero width, as on screen, so the hidden full-text
				// column does not take space in the printout.
				log_print_table.getColumn(logPrintTableHeader[3]).
						setMinWidth(0);
				log_print_table.getColumn(logPrintTableHeader[3]).
						setMaxWidth(0);
				log_print_table.getColumn(logPrintTableHeader[3]).
						setPreferredWidth(0);
				log_print_table.getColumn(logPrintTableHeader[3]).
						setWidth(0);
		
				m_EvntCellRenderer = new EvntCellRenderer();	
				m_EvntCellRenderer.setI18NSupport( 
								   m_supports_i18n );
				log_print_table.setDefaultRenderer( Object.class, 
								 m_EvntCellRenderer );
				log_print_table.getTableHeader().setSize(logTable.
						getTableHeader().getSize());
				log_print_table.getColumn(logPrintTableHeader[2]).
						setCellRenderer(m_EventTableCellTextAreaRenderer);
				log_print_table.getColumn(logPrintTableHeader[1]).
						setCellRenderer(m_EventTableCellTextAreaRenderer);

				log_print_table.setUI(new MultiLineBasicTableUI());  				
				log_print_table.setIntercellSpacing( 
							new Dimension( 0, 0 ) );
				log_print_table.setShowGrid( false );
				log_print_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
				}
                                // Hands the title, table and header labels to PrintTable; this
                                // runs on the background thread started above.
                                new PrintTable(GuiUtil.getClusterFrameStringLabel("event"),
					       logPrintTable,
					       logPrintTableHeader);
			   } 
		       }).start();
	}

	/**
	 * Prints the command log the same way as printVCSLogs: a print table built once over
	 * cmdTableModel with the screen table's widths, then passed to PrintTable on a new thread.
	 */
	private void printCMDLogs()
	{
		(new Thread() {
			       public void run() {
				String[] cmdPrintTableHeader = new String[] 
				{GuiUtil.getLocalString("cmdlog.table.icon"),
				GuiUtil.getLocalString("cmdlog.table.time"),
				GuiUtil.getLocalString("cmdlog.table.id"),
				GuiUtil.getLocalString("cmdlog.table.body")};
				if(cmdPrintTable == null) {
				cmdPrintTable = new MultiLineTable(cmdTableModel);

				JTable cmd_print_table = cmdPrintTable;

				for(int i = 0; i < cmdPrintTableHeader.length; i++) {
				cmd_print_table.getColumn(cmdPrintTableHeader[i]).
				setWidth(cmdTable.getColumn(cmdPrintTableHeader[i]).getWidth());
				}

				cmd_print_table.setSize(cmdTable.getSize());

				new CmdCellRenderer();
				// Uses m_CmdCellRenderer, the renderer already installed on the screen command
				// table.
				cmd_print_table.setDefaultRenderer(Object.class, 
								   m_CmdCellRenderer);
				cmd_print_table.getTableHeader().setSize(cmdTable.getTableHeader().getSize());
				cmd_print_table.getColumn(cmdPrintTableHeader[2]).setCellRenderer(m_EventTableCellTextAreaRenderer);
				cmd_print_table.getColumn(cmdPrintTableHeader[1]).setCellRenderer(m_EventTableCellTextAreaRenderer);
				cmd_print_table.getColumn(cmdPrintTableHeader[3]).setCellRenderer(m_EventTableCellTextAreaRenderer);
				cmd_print_table.setUI(new MultiLineBasicTableUI());  				
				cmd_print_table.setIntercellSpacing( new Dimension(0, 0) );
				cmd_print_table.setShowGrid( false );
				cmd_print_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
				}
                                new PrintTable( GuiUtil.getClusterFrameStringLabel("command"),
						cmdPrintTable,
						cmdPrintTableHeader);
			   }
		       }).start();
	}

	/**
	 * Agent and alert printing is done by their panels, which own those tables.
	 */
	private void printAGENTLogs()
	{
                m_AgentLogsPanel.printAgentLogs();
	}

	private void printAlertLogs()
	{
                m_EventLogsPanel.printAlertLogs();
	}

	MouseListener cmdTableMouseListener = new MouseAdapter() {
		// A double-click opens the command detail dialog; it is created once with cmdTable, and
		// shown only when fillComponents reports it could fill itself.
		public void mouseClicked (MouseEvent event) {
			if( event.getClickCount() == 2 ) {
				if( null == m_cmdLogDlg ) {
					Component comp = event.getComponent( );
					m_cmdLogDlg = new CmdLogPopupDlg( GuiUtil.getParentFrame( comp ), cmdTable );
				}
				if(  m_cmdLogDlg.fillComponents( ) ) {
					m_cmdLogDlg.setVisible( true );
				}
			}
		}
	};

    MouseListener logTableMouseListener = new MouseAdapter() {
		// Same as the command listener, for the event table; the dialog receives the i18n and DR
		// flags as they are when it is first created.
		public void mouseClicked (MouseEvent event) {
			if( event.getClickCount() == 2 ) {
				if ( null == m_eventLogDlg ) {
					Component comp = event.getComponent( );
					m_eventLogDlg = new EventLogPopupDlg( GuiUtil.getParentFrame( comp ), logTable,
								m_supports_i18n, m_supports_DR );
				}
				if(  m_eventLogDlg.fillComponents( ) ) {
					m_eventLogDlg.setVisible( true );
				}
			}
		}
	};

	/** No arguments constructor used by test only.  
	 */
	public EventViewer() {
		super (GuiUtil.getLocalString("cmdlog.title"));

		init();
	}

	/**
	 * Order matters: clus and m_ClusterUpdater must be set before init, which reads both, and the
	 * observer is added last, once the tables that update writes to exist.
	 */
	public EventViewer( Cluster par_clus, String frame_title )
	{
		super( frame_title );
		clus = par_clus;
		m_ClusterUpdater =
			ClusterPool.getPool().getClusterUpdaterFor( clus );

		init();

        addObserverToCluster();
	}

	/**
	 * Builds the whole frame: window close handling, preferences registration, menu bar, both log
	 * tables, the agent and alerts panels, and the tab set whose contents depend on the cluster's
	 * DR support and the user's privileges.
	 */
	private void init()
	{
		// Closing the window reports windowClosed(1) to this cluster's panel in the cluster map.
		this.addWindowListener (new WindowAdapter() {
					public void windowClosing (WindowEvent e)
					{
                        ClusterMap.getClusterPanel( clus ).
                        windowClosed( 1 );
					}
			} );

		GuiUtil.setVCSFrameIcon(this);
		// Registers with the preferences; cleanup unregisters this frame.
		Prefs.getPrefs().register(this);

		// These flags must be set before creatEventLogTable and createMenuBar run, because both
		// branch on them.
		if( clus != null )
		{
			m_supports_i18n = clus.supportsI18N();
			m_supports_DR = clus.supportsDR();
		}

		// All five event types are shown at start.
		choice = "ABCDE";
        createMenuBar();

		JPanel viewPanel = new JPanel(new BorderLayout());

		// The event table is built first; its panel is the first tab, index 0.
		creatEventLogTable();
		createCmdLogTable();
        
        // create Agent and Alerts Logs Panels.
        m_AgentLogsPanel = new AgentLogViewer( clus, this );
        m_EventLogsPanel = new AlertsPanel( clus );

		tabs = new JTabbedPane();
		tabs.setDoubleBuffered(true);
		tabs.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("eventviewer.tabs"));
		tabs.addTab(GuiUtil.getLocalString("cmdlog.tab.log"), logBasePanel);

        // The agent tab exists only with DR, which puts the command tab at index 2 instead of 1.
        if( m_supports_DR )
        {
            tabs.addTab(GuiUtil.getLocalString("cmdlog.tab.agent"), m_AgentLogsPanel);
        }

		// Guests get no command tab, matching createCmdLogTable, which leaves cmdBasePanel null
		// for them.
		if( m_ClusterUpdater != null && !m_ClusterUpdater.getPrivileges().isGuestUser()) {
			tabs.addTab(GuiUtil.getLocalString("cmdlog.tab.command"), cmdBasePanel);
		} 

		noEventsLabel = new JLabel(GuiUtil.getLocalString("cmdlog.noevents.text"));
		InsetPanel insetPanel = new InsetPanel(10,10,10,10);
		insetPanel.setLayout(new BorderLayout());
		insetPanel.add(noEventsLabel, BorderLayout.NORTH);

		m_EventsTabPanel = new InsetPanel(0,0,0,0);
		m_EventsTabPanel.setLayout(new BorderLayout());
		m_EventsTabPanel.add(m_EventLogsPanel, BorderLayout.CENTER);
		// The alerts tab, like the agent tab, appears only with DR.
		if( m_supports_DR){
			 tabs.addTab(GuiUtil.getLocalString("cmdlog.tab.event"), m_EventsTabPanel);
		}

		viewPanel.add(BorderLayout.CENTER, tabs);

		//Cluster Simulator has no Agent Log. Hence disable the Agent Panel.
		if( m_supports_DR && clus.isVCSSimulator() ) {
			// With DR the agent tab sits at index 1, directly after the event log tab, so
			// disabling index 1 disables it for a simulator cluster and selection moves to the
			// event log.
			tabs.setEnabledAt( 1, false );
			tabs.setSelectedIndex( 0 );
		}

		// Column order is fixed because the tooltip code and printVCSLogs address columns by
		// position and name.
		logTable.getTableHeader().setReorderingAllowed(false);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.CENTER, viewPanel);
		setSize(GuiUtil.getSizeFromProp("eventviewer"));
	}

    /**
     * Builds the File, View and Help menus. Print Views appears only for non-guest users, and the
     * View menu with its agent log item is placed on the bar only when the cluster version string
     * compares at or above "400" and the cluster is not a simulator.
     */
    public void createMenuBar() {
        // Get the cluster panel bundle.
        ResourceBundle res = GuiUtil.getClusterFrameBundle();

        JMenuBar menu = new JMenuBar();

        // Create File Menu options.
        JMenu fileMenu = new JMenu(
                GuiUtil.getClusterFrameStringLabel("ldfile"));

        // Create an View Menu options.
        JMenu viewMenu = new JMenu(
                GuiUtil.getClusterFrameStringLabel("ldview"));

        // Set the Menu accelerator keys
        vrts.vxcs.gui.util.GuiUtil.setMnemonicAndShortcut( fileMenu, "ldfile", res );
        vrts.vxcs.gui.util.GuiUtil.setMnemonicAndShortcut( viewMenu, "ldview", res );

        // Same privilege test as for the command tab, so printing is offered only where the
        // command tab exists.
        if( m_ClusterUpdater != null && !m_ClusterUpdater.getPrivileges().isGuestUser()) 
        {
                JMenuItem printViewsMenuItem = new JMenuItem(printView);
                // Set the print views menu item accelerator keys
                vrts.vxcs.gui.util.GuiUtil.setMnemonicAndShortcut( printViewsMenuItem, "printviews", res );
    
                fileMenu.add(printViewsMenuItem);
        }
        
        JMenuItem closeMenuItem = new JMenuItem(
            new AbstractAction( GuiUtil.getClusterFrameStringLabel(
                            "close")) {
                public void actionPerformed(ActionEvent e) {
                    // Reports the close to the cluster panel, as windowClosing does, then disposes
                    // the frame.
                    ClusterMap.getClusterPanel( clus ).
                    windowClosed( 1 );
                    dispose();
                }
            } );
        // Set the Close menu item accelerator keys
        vrts.vxcs.gui.util.GuiUtil.setMnemonicAndShortcut( closeMenuItem, "close", res );
        
        fileMenu.add(closeMenuItem);
        
        // Add File Menu to Menu bar.
        menu.add(fileMenu);

        // Create Menu Items for View Menu.

        
        // Agent
        JMenuItem agenttMenuItem = new JMenuItem(
                new AbstractAction( GuiUtil.getClusterFrameStringLabel(
                    "agentlog") ) {
                        public void actionPerformed(ActionEvent e) {
                                showAgentLogViewer();
                        }
                } );
        // Set the Agent menu item accelerator keys
        vrts.vxcs.gui.util.GuiUtil.setMnemonicAndShortcut( agenttMenuItem, "agentlog", res );
        
        viewMenu.add(agenttMenuItem);
        
        // The test below is a string comparison, not a numeric one: "410" passes, "350" fails, and
        // a null version leaves the View menu off the bar.
        String version = clus.getClusterVersionNo();

        if ( version != null && version.compareTo( "400" ) >= 0 && !clus.isVCSSimulator() ) {
                // Add View Menu to Menu bar.
                  menu.add(viewMenu);
        }
        
        // Create Help Menu options.
        JMenu helpMenu = new JMenu(
                GuiUtil.getClusterFrameStringLabel("help"));
        
        // Set the menu accelerator keys
        vrts.vxcs.gui.util.GuiUtil.setMnemonicAndShortcut( helpMenu, "help", res );

        JMenuItem contMenuItem = new JMenuItem(cmdlogAction);
        vrts.vxcs.gui.util.GuiUtil.setMnemonicAndShortcut( contMenuItem, "contents", res );
        helpMenu.add(contMenuItem);

        helpMenu.addSeparator();
        JMenuItem aboutItem = new JMenuItem(
            new AbstractAction(
                GuiUtil.getClusterFrameStringLabel(
                    "about")) {
                public void actionPerformed(ActionEvent e) {
                    // getThis is used because inside this anonymous action the keyword this refers
                    // to the action, not the frame.
                    AboutBox.showBox(
                        getThis( ), clus);
                }
            } );
        vrts.vxcs.gui.util.GuiUtil.setMnemonicAndShortcut( aboutItem, "about", res );
        helpMenu.add(aboutItem);
        
        // Add Help Menu to Menu bar.
        menu.add(helpMenu);
        
        // Add Menu bar.
        setJMenuBar(menu);
    }

	/**
	 * Opens a new agent log viewer window on each call and keeps it in m_agentlog_dlgs. Its
	 * position is offset from this frame's screen location by 25 pixels times the number of open
	 * viewers, e.g. the third viewer sits 75 pixels right of and below the frame's corner.
	 */
	public void showAgentLogViewer() {
		AgentLogViewer alv = 
			new AgentLogViewer( clus, this );
		m_agentlog_dlgs.addElement( alv );
	
		Point frame_loc = getLocationOnScreen( );
		alv.showInFrame( frame_loc.x + ( 25 *m_agentlog_dlgs.size() ),
				 frame_loc.y + ( 25 *m_agentlog_dlgs.size() ) );
	}
	
	/** Removes the given agent log viewer from the list of open viewers.
	 ** @param aAgent the viewer to remove
	 */	
	public void disposeAgentLogViewer ( AgentLogViewer aAgent ) {
		// A viewer not in the list is ignored.
		if( m_agentlog_dlgs.contains( aAgent ) ) {
			m_agentlog_dlgs.remove( aAgent );
		}
	}
	
	/** cleanup method used de-register property change listener registered with Preference
	 ** (specifically font) changes and also all non-modal dialogs opened by Agent Viewer.
	 ** @return void ;
	 */	
	public void cleanup () {

		// filterDialog was registered in createFiltersPanel; it is null when the cluster lacks
		// i18n support.
		Prefs.getPrefs().unregister( filterDialog );

		AgentLogViewer alv = null;
		int i = 0;
		
		// Each viewer is cleaned up, hidden and disposed, then the list is emptied in one step.
		for( ; i < m_agentlog_dlgs.size( ) ; i++ ) {
			alv = ( AgentLogViewer )m_agentlog_dlgs.elementAt( i );
	
			alv.cleanup();	
			alv.getFrame().setVisible( false );
			alv.getFrame().dispose();
		}
		m_agentlog_dlgs.removeAllElements( );

		// The detail dialogs exist only if the user double-clicked a row at least once.
		if( m_cmdLogDlg != null ) {
			m_cmdLogDlg.killWindow( );
		}

		if( m_eventLogDlg != null ) {
			m_eventLogDlg.killWindow( );
		}
		
		if( m_AgentLogsPanel != null ) {
			m_AgentLogsPanel.cleanup();
		}
		if( m_EventLogsPanel != null ) {
			m_EventLogsPanel.cleanup();
		}

		// This frame is unregistered last, after every window it opened has been closed.
		Prefs.getPrefs().unregister( this );
	}

	/*****************************************
	 * Log Tab Layout begins here
	 *****************************************/
	public void creatEventLogTable() {
		// Table looks
			String[] columns = new String[] {
				GuiUtil.getLocalString("cmdlog.table.type"),
				GuiUtil.getLocalString("cmdlog.table.time"),
				GuiUtil.getLocalString("cmdlog.table.body"),
				""
			};

		// create eventLogTable
		logTable = makeLogTable(columns,20);
		// Builds the event table with 20 initial empty rows, which addEventLogsFromCache clears.
		// Rows are as tall as the icon size preference plus TABLE_ROW_PADDING, e.g. 16 + 2 = 18
		// pixels.
		logTable.setRowHeight(getCurrentIconHeight()+TABLE_ROW_PADDING);

		// The type column is fixed at 70 pixels and cannot be resized.
		logTable.getColumn(columns[0]).setMinWidth(70); 
		logTable.getColumn(columns[0]).setMaxWidth(70);
		logTable.getColumn(columns[0]).setPreferredWidth(70); 
                logTable.getColumn(columns[0]).setResizable(false);
		logTable.getColumn(columns[1]).setMinWidth(50); 
		logTable.getColumn(columns[1]).setMaxWidth(200);
		logTable.getColumn(columns[1]).setPreferredWidth(150); 
		// Use the normal message string.
		logTable.getColumn(columns[3]).setMinWidth(0); 
		// The fourth column holds the full message text while the third shows the cleaned copy;
		// widths of 0 keep it out of view.
		logTable.getColumn(columns[3]).setMaxWidth(0);
		logTable.getColumn(columns[3]).setPreferredWidth(0); 
		logTable.addMouseListener( logTableMouseListener );

		// The renderer is told whether the cluster supports i18n before it is installed for every
		// column type.
		m_EvntCellRenderer = new EvntCellRenderer();
		m_EvntCellRenderer.setI18NSupport( m_supports_i18n );
		logTable.setDefaultRenderer( Object.class, m_EvntCellRenderer );
		// The cast holds because makeLogTable creates a LogTableModel for every table it builds.
		eventTableModel = (LogTableModel)logTable.getModel();

		// create eventLogTable scroll pane
		logPane = addScrollPane(logTable);

		// create Checkbox panel
		typePanel = new InsetPanel(28, 0, 0, 0);
		// Check box row used as the type filter: above the table without i18n, inside the filter
		// dialog with it.
		typePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel checkBoxLabel = new JLabel(GuiUtil.getLocalString("cmdlog.label.view"));
		typePanel.add(checkBoxLabel);

		// Every box starts checked, matching the initial choice "ABCDE".
		chkbox[0] = new JCheckBox(GuiUtil.getLocalString("cmdlog.chkbox.typea"),true);
		chkbox[1] = new JCheckBox(GuiUtil.getLocalString("cmdlog.chkbox.typeb"),true);
		chkbox[2] = new JCheckBox(GuiUtil.getLocalString("cmdlog.chkbox.typec"),true);
		chkbox[3] = new JCheckBox(GuiUtil.getLocalString("cmdlog.chkbox.type.notice"),true);
		chkbox[4] = new JCheckBox(GuiUtil.getLocalString("cmdlog.chkbox.type.info"),true);

		// Legend labels pair each type name with its icon; all but the last end with a comma.
		label0 = new JLabel(GuiUtil.hyphensp+GuiUtil.getLocalString("cmdlog.chkbox.typea")+",");
		label0.setIcon(tagAicon);

		label1 = new JLabel(GuiUtil.hyphensp+GuiUtil.getLocalString("cmdlog.chkbox.typeb")+",");
		label1.setIcon(tagBicon);

		label2 = new JLabel(GuiUtil.hyphensp+GuiUtil.getLocalString("cmdlog.chkbox.typec")+",");
		label2.setIcon(tagCicon);
		label3 = new JLabel(GuiUtil.hyphensp+GuiUtil.getLocalString("cmdlog.chkbox.type.notice")+",");
		label3.setIcon(tagDicon);

		label4 = new JLabel(GuiUtil.hyphensp+GuiUtil.getLocalString("cmdlog.chkbox.type.info"));
		label4.setIcon(tagEicon);

		legendLabel = new JLabel(GuiUtil.getLocalString("cmdlog.legend.text"));

		InsetPanel legendPanel = new InsetPanel(0,0,0,0);	
		legendPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		legendPanel.add(legendLabel);

		legendPanel.add(label0);
		legendPanel.add(label1);
		legendPanel.add(label2);
		legendPanel.add(label3);
		legendPanel.add(label4);

		// Every box reports to actionPerformed under TOGGLE_TAG and is wrapped in its own panel.
		for(int i = 0; i < 5; ++i) {
			chkbox[i].setHorizontalAlignment(SwingConstants.CENTER);
			chkbox[i].setVerticalAlignment(SwingConstants.CENTER);
			chkbox[i].setActionCommand(TOGGLE_TAG);
			chkbox[i].addActionListener(this);
			InsetPanel temp = new InsetPanel(0,0,0,5);
			temp.add(chkbox[i], FlowLayout.LEFT);
			typePanel.add(temp);
		}

		filterButtonPanel = new InsetPanel(5,2,0,0);
		filterButtonPanel.setLayout(new BorderLayout());
		// With i18n support the check boxes move into the filter dialog, since createFiltersPanel
		// puts typePanel there, and only the Reset and Set Filter buttons stay above the table;
		// otherwise the check boxes stay above the table and filter at once.
		if( m_supports_i18n ) {
			createFiltersPanel();
			filterButtonPanel.add(BorderLayout.CENTER, buttonPanel);
		} else {
			filterButtonPanel.add(BorderLayout.CENTER, typePanel);
		}

		InsetPanel eventFilterPanel = new InsetPanel(0,0,0,0);
		eventFilterPanel.setLayout(new BorderLayout());
		eventFilterPanel.add(BorderLayout.NORTH, new JSeparator());
		eventFilterPanel.add(BorderLayout.CENTER, legendPanel);
		// Layout from top: filter controls, a separator and the legend, then the scrolling table.
		logBasePanel = new JPanel(new BorderLayout());
		logBasePanel.add(BorderLayout.NORTH, filterButtonPanel);

		InsetPanel bottomPanel = new InsetPanel(0,0,0,0);
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add(BorderLayout.NORTH, eventFilterPanel);
		bottomPanel.add(BorderLayout.CENTER, logPane);
		logBasePanel.add(BorderLayout.CENTER, bottomPanel);
		// event log cache added
		addEventLogsFromCache();

        // Accessible name for screen readers; the command table gets its own in createCmdLogTable.
        logTable.getAccessibleContext().setAccessibleName(
            GuiUtil.getLocalString("eventviewer.logtable.name"));
	}

	/**
	 * This method creates Filter button and Text areas
	 */
	public void createFiltersPanel() {
		// Builds the Reset and Set Filter buttons, the Filters Applied label and text area shown
		// above the table after filtering, and the modal filter dialog with type check boxes,
		// object tag and name combos, a date period, and search words.
		buttonPanel = new InsetPanel(0, 0, 0, 5);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		resetFilters = new JButton(GuiUtil.getLocalString("cmdlog.resetfilter"));
		setFilters = new JButton(GuiUtil.getLocalString("cmdlog.setfilter"));

		// Reset clears every filter at once; Set Filter opens the dialog filled from the current
		// filter fields.
		resetFilters.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetFilters();
			}
		});

		setFilters.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFiltersDialog();
			}
		});

		// create Filters Area
		filtersLbl = new JLabel(GuiUtil.getLocalString("cmdlog.filters.app"));
		// The summary label and text area take the frame's colours; updateIconFontSize and
		// updateLnF apply them again after preference changes.
		filtersLbl.setBackground(getBackground());
		filtersLbl.setForeground(getForeground());

		filtersApplied = new JTextArea();
		GuiUtil.setI18nProp(filtersApplied);
		filtersApplied.setEditable(false);
		// Starts at four rows; setFilters shrinks it to the number of summary lines.
		filtersApplied.setRows(4);
		filtersApplied.setBackground(getBackground());
		filtersApplied.setForeground(getForeground());

		// Bold version of the label font from the preferences, for both the label and the summary.
		Font font = Prefs.getLabelFont();
		filtersLbl.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		filtersApplied.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

		// create Filters Text Area panel
		lblTextAreaPanel = new InsetPanel(5,0,0,5);
		lblTextAreaPanel.setLayout(new BorderLayout());
		lblTextAreaPanel.add(BorderLayout.NORTH, filtersLbl);
		lblTextAreaPanel.add(BorderLayout.CENTER, filtersApplied);

		buttonPanel.add(resetFilters);
		buttonPanel.add(setFilters);

		// create maincomponent
		filterPanel = new JPanel();
		// createObjectTags must run before createObjectIdentifiers, which sizes the names combo
		// from the tag combo's preferred size.
		createObjectTags();
		createObjectIdentifiers();
		createDurationFields();
		JLabel label = new JLabel(GuiUtil.getLocalString("cmdlog.label.objtag"));

		JPanel nameTagPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));	
		label.setLabelFor(m_cb_objtags);
		nameTagPanel.add(label);
		nameTagPanel.add(m_cb_objtags);

		JLabel namesLabel = new JLabel(GuiUtil.getLocalString("cmdlog.table.objectname"));
		InsetPanel namesPanel = new InsetPanel(5, 0, 0, 0);	
		namesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		namesLabel.setLabelFor(m_cb_objnames);
		namesPanel.add(namesLabel);
		namesPanel.add(m_cb_objnames);

		JLabel datefromLabel = new JLabel(GuiUtil.getLocalString("cmdlog.table.datefrom"));
		InsetPanel datePanel = new InsetPanel(9, 0, 0, 0);	
		datePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		datePanel.add(datefromLabel);
		datePanel.add(m_tf_period); datefromLabel.setLabelFor(m_tf_period);
			
		datePanel.add(m_cb_period);
	   	m_cb_period.getAccessibleContext().setAccessibleName( GuiUtil.getLocalString("eventviewer.editfilters.duration") );

		// Top row of the dialog: the object tag and object name selectors side by side.
		InsetPanel dtagnamePanel = new InsetPanel(40, 0, 0, 0);	
		dtagnamePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		((FlowLayout)dtagnamePanel.getLayout()).setHgap(0);
		dtagnamePanel.add(nameTagPanel);
		dtagnamePanel.add(namesPanel);

		JLabel srchstrLabel = new JLabel(GuiUtil.getLocalString("cmdlog.table.srchstr"));
		InsetPanel srchstrPanel = new InsetPanel(13, 0, 0, 0);	
		m_tf_srchss = new JTextField(20);
		m_cb_wholestr = new JCheckBox(GuiUtil.getLocalString("cmdlog.table.wholestr"));
		srchstrPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		srchstrPanel.add(srchstrLabel);
		srchstrPanel.add(m_tf_srchss);
		srchstrLabel.setLabelFor(m_tf_srchss);
		srchstrPanel.add(m_cb_wholestr);

		filterPanel.setLayout(new BorderLayout());
		filterPanel.add(BorderLayout.NORTH, dtagnamePanel);
		InsetPanel innerNorth = new InsetPanel(0, 0, 0, 0);
		innerNorth.setLayout(new BorderLayout());
		innerNorth.add(BorderLayout.NORTH, datePanel);
		innerNorth.add(BorderLayout.CENTER, srchstrPanel);
		filterPanel.add(BorderLayout.CENTER, innerNorth);

		// Dialog buttons
		JButton ok = new JButton(GuiUtil.getLocalString("clogin.ok"));
		JButton cancel = new JButton(GuiUtil.getLocalString("clogin.cancel"));
		// OK applies the filters; setFilters hides the dialog only when the period field is valid.
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setFilters();
			}
		});
		// Cancel only hides the dialog; the next showFiltersDialog reloads the controls from the
		// stored fields, discarding the edits.
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filterDialog.setVisible(false);
			}
		});
		InsetPanel okPanel = new InsetPanel(5,0,0,5);
		okPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okPanel.add(ok);
		okPanel.add(cancel);
		InsetPanel filterLBottomPanel = new InsetPanel (0, 0, 0, 0);
		filterLBottomPanel.setLayout(new BorderLayout());
		JSeparator separator = new JSeparator();
		separator.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));
		filterLBottomPanel.add(BorderLayout.NORTH,separator);
		filterLBottomPanel.add(BorderLayout.CENTER, okPanel);

		// Modal, so setVisible(true) in showFiltersDialog blocks until OK, Cancel or Escape hides
		// it.
		filterDialog = new JDialog(this, GuiUtil.getLocalString("cmdlog.filtertitle"), true);
		filterDialog.getContentPane().setLayout(new BorderLayout());
		filterDialog.getContentPane().add(BorderLayout.NORTH, typePanel);
		filterDialog.getContentPane().add(BorderLayout.CENTER, filterPanel);
		filterDialog.getContentPane().add(BorderLayout.SOUTH, filterLBottomPanel); 
		filterDialog.setSize(GuiUtil.getSizeFromProp("filterdialog"));

		// Escape in the dialog runs CancelAction, which hides it like the Cancel button.
		filterDialog.getRootPane().registerKeyboardAction
				(getActionForCancel(), "EscapeKey", KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Registered for preference changes; cleanup unregisters it.
		Prefs.getPrefs().register(filterDialog);
	}
	/*****************************************
	 * Log Tab Layout ends here 
	 *****************************************/

	/*****************************************
	 * Cmd Tab Layout begins here
	 *****************************************/
	public void createCmdLogTable() {
    	// Returns without building anything for guests or when no updater exists, leaving
    	// cmdTable, cmdTableModel and cmdBasePanel null; init and createMenuBar apply the same
    	// test to skip the command tab and Print Views.
    	if( m_ClusterUpdater == null || m_ClusterUpdater.getPrivileges().isGuestUser()) {
	    	return;
    	}
		String [] cmdLinecolumns = new String[] {
			GuiUtil.getLocalString("cmdlog.table.icon"),
			GuiUtil.getLocalString("cmdlog.table.time"),
			GuiUtil.getLocalString("cmdlog.table.id"),
			GuiUtil.getLocalString("cmdlog.table.body")
		};

		// Built with makeTable, so it has no type tooltips; its 20 initial empty rows are not
		// cleared but pushed down by the rows addCmdFromCache inserts at the top.
		cmdTable = makeTable(cmdLinecolumns,20);
		cmdTable.setRowHeight(getCurrentIconHeight()+TABLE_ROW_PADDING);

		// The state column is fixed at 60 pixels; time and ID may range from 50 to 200 pixels.
		cmdTable.getColumn(cmdLinecolumns[0]).setMinWidth(60); 
		cmdTable.getColumn(cmdLinecolumns[0]).setMaxWidth(60);
		cmdTable.getColumn(cmdLinecolumns[0]).setPreferredWidth(60); 
                cmdTable.getColumn(cmdLinecolumns[0]).setResizable(false);
		cmdTable.getColumn(cmdLinecolumns[1]).setMinWidth(50); 
		cmdTable.getColumn(cmdLinecolumns[1]).setMaxWidth(200);
		cmdTable.getColumn(cmdLinecolumns[1]).setPreferredWidth(150); 
		cmdTable.getColumn(cmdLinecolumns[2]).setMinWidth(50); 
		cmdTable.getColumn(cmdLinecolumns[2]).setMaxWidth(200);
		cmdTable.getColumn(cmdLinecolumns[2]).setPreferredWidth(150); 
		cmdTable.setFont( Prefs.getLabelFont() );
		// Double-clicks open the command detail dialog for the selected row.
		cmdTable.addMouseListener( cmdTableMouseListener );

		cmdTable.getTableHeader().setReorderingAllowed(false);

		m_CmdCellRenderer = new CmdCellRenderer();
		cmdTable.setDefaultRenderer( Object.class, m_CmdCellRenderer );
		cmdTableModel = (LogTableModel)cmdTable.getModel();
		// create command scroll pane
		cmdPane = addScrollPane(cmdTable);

		// add last 512 commands
		addCmdFromCache();

		// The command tab holds only the scrolling table, with no filter controls.
		cmdBasePanel = new JPanel(new BorderLayout());
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(BorderLayout.CENTER, cmdPane);
		cmdBasePanel.add(BorderLayout.CENTER, bottom);

        cmdTable.getAccessibleContext().setAccessibleName(
            GuiUtil.getLocalString("eventviewer.cmdtable.name"));
	}
	/*****************************************
	 * Cmd Tab Layout ends here 
	 *****************************************/

	/* These are some methods required for setting filters */
	private void createObjectTags() {
		// Combo index 0 is the All entry and index i + 1 is EventLogMsg.OBJECT_TAGS[i], so every
		// reader of the combo subtracts one.
		m_possible_objtags = new Vector();

		// populate tags
		m_possible_objtags.addElement( GuiUtil.getLocalString("cmdlog.objtag.all") );
		for(int i = 0; i < EventLogMsg.OBJECT_TAGS.length; i ++) {
			m_possible_objtags.addElement( EventLogMsg.OBJECT_TAGS[i] );
		}

		m_cb_objtags = new JComboBox(m_possible_objtags);
		m_cb_objtags.setSelectedIndex(0);
		m_cb_objtags.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// -1 means nothing is selected, as can happen while the list is changing.
				int idx = m_cb_objtags.getSelectedIndex();
				if( idx == -1 ) {
					return;
				}

				// fixup for the "ALL" choice that we add
				idx--;

				// update names list
				fillObjectNames(idx);
				// Picking a new type resets the name to All, which fillObjectNames places first in
				// every case.
				m_cb_objnames.setSelectedIndex(0);
				m_cb_objnames.repaint();
				tabs.repaint();
			}
		});
	}

	private void createObjectIdentifiers() {
		// Fills the names model for the stored tag before the combo is created over it; at build
		// time m_chosen_tag is still -1, so only All is present.
		fillObjectNames(m_chosen_tag);
		m_cb_objnames = new JComboBox(m_possible_objnames);
		ComboBoxRenderer renderer = new ComboBoxRenderer();
		m_cb_objnames.setRenderer(renderer);
		m_cb_objnames.setSelectedIndex(0);
		// Matches the tag combo's size so the two selectors line up.
		m_cb_objnames.setPreferredSize(new Dimension(m_cb_objtags.getPreferredSize().width, m_cb_objtags.getPreferredSize().height));
	}

	private void createDurationFields() 
	{
		// The three duration units in fixed order; index 0 is the default the dialog falls back
		// to.
		m_possible_duration = new Vector();
		m_possible_duration.addElement( EventLogMsg.HOURS_FILTER );
		m_possible_duration.addElement( EventLogMsg.DAYS_FILTER );
		m_possible_duration.addElement( EventLogMsg.MONTHS_FILTER );

		// displays text field
		m_tf_period = new CustomTextField(5);
		// The period field accepts digits only.
		m_tf_period.allowOnlyDigits();

		// combo to choose the duration
		m_cb_period = new JComboBox( m_possible_duration );
		m_cb_period.setSelectedIndex(0);

	}

    /**
     * Accepts an empty period or one Integer.parseInt can read. Anything else, such as a number
     * too large for an int like 99999999999, shows an error dialog titled with the cluster name,
     * clears the field, sets m_chosen_time to 0 and returns false.
     */
    public boolean validDurationFilters() {
		boolean ret = false;
		String per_str = m_tf_period.getText();

		try {

			if( per_str != null && per_str.length() != 0 ) {
				Integer.parseInt( per_str );
				ret = true;
			} else {
				ret = true;
			}
		} catch( Exception e ) {
			DialogBox.showError ( this,
			GuiUtil.getErrorString("7") ,
			GuiUtil.getLocalString("err.title.host",
			new Object[] { clus.getClusterName() } ) ); 
			m_tf_period.setText("");
			m_chosen_time = 0;
			ret = false;
		}

        return ret;
    }

    /**
     * Returns true only when a period number was stored. An empty field sets m_chosen_time to 0
     * and returns false, so no date line is shown; an unreadable value clears the field and
     * returns false before the unit is read. Otherwise m_chosen_duration takes the selected unit,
     * e.g. "3" with the second unit keeps time 3 in that unit.
     */
    public boolean setDurationFilters() {
        boolean ret = false;
		int idx = m_cb_period.getSelectedIndex();
		// No unit selected: the stored period fields stay as they were.
		if( idx == -1 ) {
			return ret;
		}

		String per_str = m_tf_period.getText();
		try {
			if( per_str != null && per_str.length() != 0 ) {
				m_chosen_time = Integer.parseInt( per_str );
				ret = true;
			} else {
				m_chosen_time = 0;
			}
		} catch( Exception e ) {
			m_tf_period.setText(""); 
			m_chosen_time = 0;
            return false;
		}
		// Reached only when parsing did not fail, including the empty-field case.
		m_chosen_duration = (String)m_cb_period.getSelectedItem( );

        return ret;
    }

	// to reset the filters to default state
	public void resetFilters() {
		// reset the class instance variables
		choice = "ABCDE";
		// Restores every filter field to its start value: all types, all objects, no date limit,
		// no search words.
		m_chosen_tag = -1;
		m_chosen_name = GuiUtil.getLocalString("cmdlog.objtag.all");
		m_chosen_time = 0;
		m_chosen_duration = GuiUtil.getLocalString("cmdlog.table.hours");
		m_search_strs = ""; m_search_wp = false;
		// A second child of filterButtonPanel is the Filters Applied panel; removing it hides the
		// summary.
		if(filterButtonPanel.getComponentCount()>1) {
			filterButtonPanel.remove(lblTextAreaPanel);
			filterButtonPanel.doLayout();
		}

		// reset the table model for event table
		eventTableModel.setRowCount(0);

		// Refills the table from the cache with the restored filters.
		addEventLogsFromCache();
		tabs.repaint();
	}

	/**
	 * Loads the dialog controls from the stored filter fields, so edits from an earlier cancelled
	 * dialog are discarded; each check box follows the case of its letter in choice.
	 */
	public void showFiltersDialog() {
		// selective pre-selection of check boxes
		if( choice.charAt(0) == 'A' ) {
			chkbox[0].setSelected(true);
		} else {
			chkbox[0].setSelected(false);
		}
		if( choice.charAt(1) == 'B' ) {
			chkbox[1].setSelected(true);
		} else {
			chkbox[1].setSelected(false);
		}
		if( choice.charAt(2) == 'C' ) {
			chkbox[2].setSelected(true);
		} else {
			chkbox[2].setSelected(false);
		}
		if( choice.charAt(3) == 'D' ) {
			chkbox[3].setSelected(true);
		} else {
			chkbox[3].setSelected(false);
		}
		if( choice.charAt(4) == 'E' ) {
			chkbox[4].setSelected(true);
		} else {
			chkbox[4].setSelected(false);
		}

		// populate Object tag and names preselected
		if( m_chosen_tag == -1 ) {
			// none is chosen
			m_cb_objtags.setSelectedIndex(0);
			m_cb_objnames.setSelectedIndex(0);
		} else {
			// Stored tag -1 maps to combo index 0; any other tag is shifted by one past the All
			// entry.
			m_cb_objtags.setSelectedIndex( m_chosen_tag + 1 );
			m_cb_objnames.setSelectedItem( m_chosen_name );
		}

		// populate the duration and period fields
		if( m_chosen_time == 0 ) {
			// Period 0 means no date filter, shown as an empty field with the first unit.
			m_tf_period.setText("");
			m_cb_period.setSelectedIndex( 0 );
		} else {
			m_tf_period.setText( ""+m_chosen_time );
			m_cb_period.setSelectedItem( m_chosen_duration );
		}

		// populate the searching related selections
		if( m_search_strs.length( ) > 0 ) {
			m_tf_srchss.setText( m_search_strs );
		} else {
			m_tf_srchss.setText("");
		}
		m_cb_wholestr.setSelected( m_search_wp );

		filterDialog.setLocationRelativeTo(this);
		// Blocks here until the modal dialog is hidden.
		filterDialog.setVisible(true);
	}


	/**
	 * Reads every dialog control into the filter fields, builds the Filters Applied text with one
	 * line per active filter, and reloads the event table from the cache. Tag and object choices
	 * are stored before the period is validated, so an invalid period returns with the dialog
	 * still open after those two fields have already changed.
	 */
	public void setFilters() {

		boolean os_line = false;
		String obj_tag_line = "", obj_type_line = "", date_line = "", search_line;
		int line_count = 0;

         /**
          *  set the filter elements from their respective gui components
          **/
		obj_tag_line = setTagFilters( );
		obj_type_line = setObjTypeFilters( ); 

        // validate the fields
        if( !validDurationFilters( ) ) {
            return;
        }
		date_line = setDateFilters( );
		search_line = setSearchStringFilters( );

		/** 
		 * set the filters applied panel as per the msgs 
		 **/
		filtersApplied.setText("");

		// The summary lines appear in a fixed order: types, object, date, search words.
		if( obj_tag_line.length() > 0 ) {
			filtersApplied.setText( obj_tag_line + "\n");
			os_line = true;
			line_count++;
		}
		if( obj_type_line.length() > 0 ) {
            filtersApplied.setText( filtersApplied.getText() + obj_type_line + "\n");
			os_line = true;
			line_count++;
		}
		if( date_line.length() > 0 ) {
			filtersApplied.setText( filtersApplied.getText() + date_line + "\n");
			os_line = true;
			line_count++;
		}
		// The search line is last, so it takes no trailing newline.
		if( search_line.length() > 0 ) {
			filtersApplied.setText( filtersApplied.getText() + search_line);
			os_line = true;
			line_count++;
		}
		// E.g. a type filter plus search words gives two rows; with no active filter the row count
		// is left as it was.
		if( line_count > 0 )
			filtersApplied.setRows( line_count );

		// remove the previously shown filters text area before adding it again
		if(filterButtonPanel.getComponentCount() > 1) {
			filterButtonPanel.remove(lblTextAreaPanel);
			filterButtonPanel.doLayout();
		}
		// The summary appears only when at least one filter is active.
		if( os_line ) 
		{
			filterButtonPanel.add(BorderLayout.NORTH, lblTextAreaPanel);
			filterButtonPanel.doLayout();
		}

		// reset the table model for event table
		eventTableModel.setRowCount(0);

		// addEventLogsFromCache clears the model itself before refilling.
		addEventLogsFromCache();
		filterDialog.setVisible(false);
		tabs.repaint();
	}

	/** 
	 * return the string and handle checkboxes within itself 
	 **/
	public String setTagFilters() {
		// Copies each check box into the case of its letter in choice, e.g. clearing the second
		// box turns "ABCDE" into "AbCDE". The summary line is built only when at least one box is
		// clear, and it lists the types still shown; with every box checked it returns an empty
		// string.
		boolean select_line = false;
        String checkBoxs = "";
		
		if( chkbox[0].isSelected( ) ) {
			choice = choice.replace('a', 'A');
		} else {
			select_line = true;
			choice = choice.replace('A', 'a');
		}
		if( chkbox[1].isSelected( ) ) {
			choice = choice.replace('b', 'B');
		} else {
			select_line = true;
			choice = choice.replace('B', 'b');
		}
		if( chkbox[2].isSelected( ) ) {
			choice = choice.replace('c', 'C');
		} else {
			select_line = true;
			choice = choice.replace('C', 'c');
		}
		if( chkbox[3].isSelected( ) ) {
			choice = choice.replace('d', 'D');
		} else {
			select_line = true;
			choice = choice.replace('D', 'd');
		}
		if( chkbox[4].isSelected( ) ) {
			choice = choice.replace('e', 'E');
		} else {
			select_line = true;
			choice = choice.replace('E', 'e');
		}

		if( select_line ) {
			checkBoxs = GuiUtil.getLocalString("cmdlog.filter.tag");
			if( choice.charAt(0) == 'A' ) {
				checkBoxs += GuiUtil.oneCharSpace+GuiUtil.getLocalString("cmdlog.chkbox.typea");
			}
			if( choice.charAt(1) == 'B' ) {
				checkBoxs += GuiUtil.oneCharSpace+GuiUtil.getLocalString("cmdlog.chkbox.typeb");
			}
			if( choice.charAt(2) == 'C' ) {
				checkBoxs += GuiUtil.oneCharSpace+GuiUtil.getLocalString("cmdlog.chkbox.typec");
			}
			if( choice.charAt(3) == 'D' ) {
				checkBoxs += GuiUtil.oneCharSpace+GuiUtil.getLocalString("cmdlog.chkbox.type.notice");
			}
			if( choice.charAt(4) == 'E' ) {
				checkBoxs += GuiUtil.oneCharSpace+GuiUtil.getLocalString("cmdlog.chkbox.type.info");
			}
		} 
        return checkBoxs;
	}

	/** 
	 * get the object type and name, prepare the filter applied message 
	 **/
	public String setObjTypeFilters() {
        String tmp_1 = "";
        boolean select_line_1 = false;

		// get the tag ( ObjectType )
		int idx = m_cb_objtags.getSelectedIndex( );
		if( idx != -1 ) {
			// Combo index 0 (All) gives -1, so no object type line is made.
			m_chosen_tag = ( idx - 1 );
			select_line_1 = (( m_chosen_tag != -1 ) ? true : false );
		} else {
			m_chosen_tag = -1;
		}

		// prepare the filters activated message
		if( select_line_1 ) {
			String temp = GuiUtil.getLocalString("cmdlog.filter.objtype");
			// The type name comes straight from EventLogMsg.OBJECT_TAGS at the stored index.
			tmp_1 = temp + GuiUtil.oneCharSpace+EventLogMsg.OBJECT_TAGS[m_chosen_tag];
		} 

		// get the object name
		idx = m_cb_objnames.getSelectedIndex( );
		// The name is stored even when the type is All, but it is named in the summary only with a
		// specific type.
		if( idx != -1 ) {
			m_chosen_name = (String)m_cb_objnames.getSelectedItem( );
			if( select_line_1 ) {
				tmp_1 += "," + GuiUtil.oneCharSpace+ GuiUtil.getLocalString("cmdlog.filter.objname") 
					+ GuiUtil.oneCharSpace + m_chosen_name;
			}
		}

		return tmp_1;
	}

	/** get the filter duration and time period, prepare 
		the filter applied message **/
	public String setDateFilters() {
		// Returns "" unless setDurationFilters stored a period; otherwise the line reads the
		// label, the count and the unit.
		String date_line = "";
		boolean select_line_for_date_from = false;

		// date and time filter
		select_line_for_date_from = setDurationFilters( );

		// prepare the filters activated message
		if( select_line_for_date_from ) {
			String tmp = GuiUtil.getLocalString("cmdlog.filter.date");
			date_line = tmp + GuiUtil.oneCharSpace+ m_chosen_time + GuiUtil.oneCharSpace+m_chosen_duration;
		}
		return date_line;
	}

	/** get search strings, prepare their local value and 
		the filter applied message **/
	public String setSearchStringFilters() {
		// Stores the words as typed and reads the whole-word box only when words are present; an
		// empty field also clears m_search_wp.
		String search_line = "";

		String tmp_str = m_tf_srchss.getText( );
		if( tmp_str != null && tmp_str.length() > 0) {
			m_search_strs = tmp_str;
			String tmp = GuiUtil.getLocalString("cmdlog.filter.srch");
			search_line = tmp + GuiUtil.oneCharSpace + "\"" + m_search_strs + "\"";
			m_search_wp = m_cb_wholestr.isSelected( );
		} else {
			m_search_strs = "";
			m_search_wp = false;
		}

		return search_line;
	}

	/**
	 * Rebuilds the shared names model in place, so the combo built over it shows the new entries
	 * without being replaced. All comes first in every case; -1, an unknown index, or an empty or
	 * missing list leaves only All. Groups and systems keep their list order; resource names come
	 * from hashtable keys, whose order is not fixed.
	 */
	private void fillObjectNames(int idx) {
		if( m_possible_objnames == null ) {
			m_possible_objnames = new DefaultComboBoxModel();
		}
		m_possible_objnames.removeAllElements();
		m_possible_objnames.addElement(GuiUtil.getLocalString("cmdlog.objtag.all"));

		if( idx == -1 ) {
			return;
		} 

		// The case labels are EventLogMsg constants, which equal the tag indexes the callers pass
		// after subtracting one.
		switch( idx ) {
			case EventLogMsg.GRP : //group tag
				ThorList grp_list = clus.allGrpsList( ); 
				if ( grp_list == null ) {
					return;
				}
				if ( grp_list.count( ) == 0 ) {
					return;
				}

				for( int i = 0; i < grp_list.count(); i ++ ) {	
					m_possible_objnames.addElement( grp_list.elementAt( i ).name() );
				}
				break;
			case EventLogMsg.SYS: // system tag
				ThorList sys_list = clus.getSysList( ); 
				if ( sys_list == null ) {
					return;
				}
				if ( sys_list.count( ) == 0 ) {
					return;
				}
			
				for( int i = 0; i < sys_list.count(); i ++ ) {	
					m_possible_objnames.addElement( sys_list.elementAt( i ).name() );
				}
				break;
			case EventLogMsg.RES: //resource tag
				// Resources come from a hashtable keyed by name, so only the keys are listed.
				Hashtable res_list = clus.allResList( );
				if ( res_list == null ) {
					return;
				}
				Enumeration res_enm = res_list.keys( );

				while( res_enm.hasMoreElements( ) ) {
					m_possible_objnames.addElement( res_enm.nextElement( ) );
				} 				
				break;
		}
	}

    /**
    ** Called when the user changes the Icon Size preference
    ** to update the icons in the tables and text area.
    */
    public void updateIconFontSize()
    {
        // Applies a new icon size or font: legend icons, table fonts and row heights, both
        // renderers and both detail dialogs, the names combo size, the bold i18n summary fonts,
        // and the frame and dialog sizes from the property file.
        IconTable iconTable = IconTable.getIconTable();
        label0.setIcon(iconTable.getImageIcon("tag_a"));
        label1.setIcon(iconTable.getImageIcon("tag_b"));
        label2.setIcon(iconTable.getImageIcon("tag_c"));
        label3.setIcon(iconTable.getImageIcon("tag_e"));
        label4.setIcon(iconTable.getImageIcon("tag_dold"));

        if( logTable != null )
        {
            logTable.setFont( Prefs.getLabelFont() );
            // Row height is again the icon size plus the padding, as when the table was built.
            logTable.setRowHeight(getCurrentIconHeight()+TABLE_ROW_PADDING);
        }
        if( cmdTable != null )
        {
            cmdTable.setFont( Prefs.getLabelFont() );
            cmdTable.setRowHeight(getCurrentIconHeight()+TABLE_ROW_PADDING);
        }
        // Renderers and dialogs are null until created, so each is checked first.
        if( m_CmdCellRenderer != null )
            m_CmdCellRenderer.updateIconFontSize();

        if( m_EvntCellRenderer != null )
            m_EvntCellRenderer.updateIconFontSize();

        if( m_cmdLogDlg != null )
            m_cmdLogDlg.updateIconFontSize();

        if( m_eventLogDlg != null )
            m_eventLogDlg.updateIconFontSize();
        
		// Keeps the names combo the same size as the tag combo after the font change.
		if( m_cb_objnames != null && m_cb_objtags != null )
			m_cb_objnames.setPreferredSize(new Dimension(m_cb_objtags.getPreferredSize().width, 
										 m_cb_objtags.getPreferredSize().height));
		// The summary label and text area exist only with i18n support.
		if( m_supports_i18n ) {
			Font font = Prefs.getLabelFont(); 
			filtersLbl.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			filtersApplied.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			filtersApplied.setBackground(getBackground());
			filtersApplied.setForeground(getForeground());
			filtersLbl.setBackground(getBackground());
			filtersLbl.setForeground(getForeground());
		}
        // Lays out again before resizing to the size from the property file.
        validate();
        setSize(GuiUtil.getSizeFromProp("eventviewer"));
		if(filterDialog  != null) {
			filterDialog.setSize(GuiUtil.getSizeFromProp("filterdialog"));
		}
    }

    
    /**
    ** Called when the user changes the 
    ** LookAndFeel preference to refresh the font.
    */
    public void updateLnF()
    {
        // Look and feel change: resets table fonts, updates the detail dialogs and i18n summary
        // styling, then restores the frame and dialog sizes.
        if( logTable != null )
            logTable.setFont( Prefs.getLabelFont() );
        if( cmdTable != null )
            cmdTable.setFont( Prefs.getLabelFont() );
        if( m_cmdLogDlg != null )
            m_cmdLogDlg.updateLnF();
        if( m_eventLogDlg != null )
            m_eventLogDlg.updateLnF();
		if( m_supports_i18n ) {
			Font font = Prefs.getLabelFont(); 
			filtersLbl.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			filtersApplied.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			filtersApplied.setBackground(getBackground());
			filtersApplied.setForeground(getForeground());
			filtersLbl.setBackground(getBackground());
			filtersLbl.setForeground(getForeground());
		}
		repaint();
        setSize(GuiUtil.getSizeFromProp("eventviewer"));
		if(filterDialog  != null) {
			filterDialog.setSize(GuiUtil.getSizeFromProp("filterdialog"));
		}
    }

    /**
    ** @return int Returns the current icon size based on the
    **         settings in the Prefs object.
    */
    public int getCurrentIconHeight()
    {
        // Icon size in pixels from the preferences; it also sets the table row heights.
        return Prefs.getPrefs().getPrefsAsInt("iconsize");
    }

	public void selectTab(int index) {
		// Index follows the tab order built in init, which depends on DR support and privileges.
		tabs.setSelectedIndex(index);
		tabs.repaint();
	}

	/**
	 * Builds a read-only table with numRows empty rows, single-row selection, no grid and no cell
	 * spacing; the last column absorbs width changes.
	 */
	protected JTable makeTable(Object[] colNames, int numRows) {

		LogTableModel dm = new LogTableModel(colNames, numRows);    

		JTable table = new JTable(dm);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
		table.setIntercellSpacing(new Dimension(0,0));
		table.setShowGrid(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		return table;
	}

	protected JTable makeLogTable(Object[] colNames, int numRows) {

		LogTableModel dm = new LogTableModel(colNames, numRows);    

		// Same setup as makeTable, but overrides getToolTipText to name the event type under the
		// pointer in the first column.
		JTable table = new JTable(dm) {

/********************************************************************************
This method is used to set the Tooltip Text for the first column of the
Event Viewer. The tooltips are displayed based on the Internal Names.
********************************************************************************/

      			public String getToolTipText(MouseEvent e) {
     				String tip = null;
     				java.awt.Point p = e.getPoint();
     				// Uses the logTable field, which holds this same table once creatEventLogTable
     				// stores the return value.
     				int columnIndex = logTable.columnAtPoint(p);
     				int rowIndex = logTable.rowAtPoint(p);
     				// Outside any cell there is no tooltip.
     				if((-1 == columnIndex) || (-1 == rowIndex))
            				return null;
     				String hashKey = (String) logTable.getValueAt(rowIndex, columnIndex);

				if(hashKey != null)
				{
					// Only the type column gets a tooltip; the fifth character of its cell value
					// selects one of the five type names, and any other character gives no
					// tooltip.
					if(columnIndex == 0)
					{
					char eve = hashKey.charAt(4);
					if(eve == 'A')
		    				tip = GuiUtil.getLocalString("cmdlog.chkbox.typea");
					else if(eve == 'B')
		    				tip = GuiUtil.getLocalString("cmdlog.chkbox.typeb");
					else if(eve == 'C')
		    				tip = GuiUtil.getLocalString("cmdlog.chkbox.typec");
					else if(eve == 'D')
		    				tip = GuiUtil.getLocalString("cmdlog.chkbox.type.notice");
					else if(eve == 'E')
		    				tip = GuiUtil.getLocalString("cmdlog.chkbox.type.info");
					}
				}
     			return tip;
   			}
		};

		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
		table.setIntercellSpacing(new Dimension(0,0));
		table.setShowGrid(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		return table;
	}

	/**
	 * Every log table scrolls inside a pane whose preferred size comes from the property file.
	 */
	protected JScrollPane addScrollPane(JTable table) {
		JScrollPane pane = new JScrollPane(table);
		pane.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("eventviewer.scrollpane")));
		return pane;
	}

	/**
	 * Lets inner classes reach the frame object.
	 */
	protected EventViewer getThis() {
		return this;
	}

	/**
	 * Handles type check box clicks. The bevel border changes in both modes, but choice and the
	 * table update at once only without i18n support; with it the boxes sit in the filter dialog
	 * and setTagFilters reads them when OK is pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals(TOGGLE_TAG)) {

			// Only check boxes carry TOGGLE_TAG, so the cast holds.
			JCheckBox source = (JCheckBox) e.getSource();
			if(source.isSelected())
				source.setBorder(BorderFactory.createLoweredBevelBorder());
			else
				source.setBorder(BorderFactory.createRaisedBevelBorder());

			source.invalidate();
			source.validate();
			source.repaint();
			if( !m_supports_i18n ) {
				if( (JCheckBox)e.getSource() == chkbox[0] )
				{
					if(chkbox[0].isSelected())
						choice = choice.replace('a', 'A');
					else
						choice = choice.replace('A', 'a');
				}
				else if( (JCheckBox)e.getSource() == chkbox[1] )
				{
					if(chkbox[1].isSelected())
						choice = choice.replace('b', 'B');
					else
						choice = choice.replace('B', 'b');
				}
				else if( (JCheckBox)e.getSource() == chkbox[2] )
				{
					if(chkbox[2].isSelected())
						choice = choice.replace('c', 'C');
					else
						choice = choice.replace('C', 'c');
				}
				else if( (JCheckBox)e.getSource() == chkbox[3] )
				{
					if(chkbox[3].isSelected())
						choice = choice.replace('d', 'D');
					else
						choice = choice.replace('D', 'd');
				}
				else if( (JCheckBox)e.getSource() == chkbox[4] )
				{
					if(chkbox[4].isSelected())
						choice = choice.replace('e', 'E');
					else
						choice = choice.replace('E', 'e');
				}
	
				// Refills the event table with the new type choice.
				eventTableModel.setRowCount(0);
	
				addEventLogsFromCache();
				tabs.repaint();
			}
		}
	}

	/**
	for testing only
	**/
	public static void main(String[] args) {
		EventViewer event = new EventViewer();
		event.setVisible(true);
	}

	/**
	 * Asks the event log cache for matching messages, with every filter field under i18n or the
	 * type letters alone otherwise. It clears the table and adds the results from the last element
	 * to the first, each at row 0, so element 0 ends on top. addLogToModel still applies the
	 * search words and the 512-row limit. Without a cluster it does nothing.
	 */
	public void addEventLogsFromCache() {
		if( clus != null ) {
			Vector costText;
			EventLogList cmdLogCache = m_ClusterUpdater.getEventLogCache( );
			if( m_supports_i18n ) {
				costText = 
					cmdLogCache.getLogsOfChoice( choice, m_chosen_tag, m_chosen_name, m_chosen_time, m_chosen_duration );
			}  else {
				costText = cmdLogCache.getLogsOfChoice( choice );
			}

			// reset the table model for event table
			eventTableModel.setRowCount(0);
			// Reverse walk combined with inserts at row 0 keeps the cache order from top to
			// bottom.
			for(int i = costText.size()-1; i >= 0; i--) {
				EventLogMsg msg = (EventLogMsg) costText.elementAt(i);
				addLogToModel( msg );
			}
		}
	}

	/**
	 * Copies the cached command log into the table, walking from the last entry to the first and
	 * inserting each at row 0 so entry 0 ends on top. Messages starting with "hausermgmt" pass
	 * through hidePassword. When getState is false the error text is appended after a "||==>>"
	 * marker, using the UMI form with DR, the localized form with i18n, else the plain error.
	 */
	public void addCmdFromCache() {
		if( clus != null ) {
			EventLogList cmdLogCache = m_ClusterUpdater.getCmdLogCache( );
			for(int i= cmdLogCache.count( ) -1; i >= 0; i--) {
				CmdLogMsg cmdMsg = (CmdLogMsg) cmdLogCache.logAt(i);
				String tmp = "";
				String msg;

				if(cmdMsg.msg.startsWith("hausermgmt"))
					msg = hidePassword(cmdMsg.msg);
				else
					msg = cmdMsg.msg;
				Vector v = new Vector(4);
				// Row layout is state, time, tag and message, matching the four column names.
				v.addElement(new Integer(cmdMsg.getLogState( ) ) );
				v.addElement(cmdMsg.date_time);
				v.addElement(cmdMsg.tag);
				if( cmdMsg.getState( ) ) {
					v.addElement(msg);
				} else {
					if( m_supports_DR)
					{
						v.addElement(msg + "   ||==>>     "+
							GuiUtil.replaceEncodingText(cmdMsg.getLocalizedErrMessageWithUMI()).trim());
					}
					else if( m_supports_i18n ) {
						v.addElement(msg + "   ||==>>     "+
							GuiUtil.replaceEncodingText(cmdMsg.getLocalizedErrMessage()).trim());
					} else {
						v.addElement(msg +"   ||==>>     "+
							GuiUtil.replaceEncodingText(cmdMsg.getError()).trim());
					}
				}

				// With 512 rows the bottom row is dropped before the insert, so the count stays at
				// 512.
				if(cmdTableModel.getRowCount() >= 512) cmdTableModel.removeRow(511);
				cmdTableModel.insertRow(0,v);
			}
		}
	}

	/**
	 * Handles one new log message. A command with log state -1 becomes a new top row; state 0 or 1
	 * finds the row with the same tag and rewrites its state and, for 1 in every case and for 0
	 * only with action messages, its text. An event message is added only when it passes the same
	 * filters the cache query uses.
	 */
	public void showLogMessage(Object obj) {
		if(obj instanceof CmdLogMsg) {
			// Guests have no command table, so their command messages are dropped here.
			if( m_ClusterUpdater!= null && m_ClusterUpdater.getPrivileges().isGuestUser()) {
				return;
			}

			CmdLogMsg cmdMsg = (CmdLogMsg)obj;
			String tmp = "";
			String msg;

			if(cmdMsg.msg.startsWith("hausermgmt"))
				msg = hidePassword(cmdMsg.msg);
			else
				msg = cmdMsg.msg;
			Vector v = new Vector(4);
			Integer state = new Integer( cmdMsg.getLogState() );

			switch ( state.intValue() ) {
				case -1 :
					v.addElement(state);
					v.addElement(cmdMsg.date_time);
					v.addElement(cmdMsg.tag);
					v.addElement(GuiUtil.replaceEncodingText(msg));
					if(cmdTableModel.getRowCount() >= 512) {
						cmdTableModel.removeRow(511);
					}
					cmdTableModel.insertRow(0,v);
					break;

				case 0 :
					// Scans from the top for the row with the same tag; the first row with a null
					// tag, such as one of the 20 initial empty rows, ends the search, and at most
					// 512 rows are checked.
					for( int i=0; i<512; i++ ) {
						String tmp_tag = (String)cmdTableModel.getValueAt( i , 2);
						if( null == tmp_tag ) {
							break;
						}
						if( tmp_tag.equals( cmdMsg.tag ) ) {
							cmdTableModel.setValueAt( state , i  , 0 );
						
							if ( cmdMsg.isActionMsg() )
								cmdTableModel.setValueAt(  GuiUtil.replaceEncodingText(cmdMsg.getLocalizedMessageWithUMI()).trim(), i  , 3);
							break;
						}
					}
					break;

				case 1 :
					for( int i=0; i<512; i++ ) {
						String tmp_tag = (String)cmdTableModel.getValueAt( i , 2);
						if( null == tmp_tag ) {
							break;
						}
						if( tmp_tag.equals( cmdMsg.tag ) ) {
							cmdTableModel.setValueAt( state  , i , 0 );
            				// The error text form follows the same DR, i18n, plain order as
            				// addCmdFromCache.
            				if( m_supports_DR ) {
								cmdTableModel.setValueAt(msg +"   ||==>>     "+
							GuiUtil.replaceEncodingText(cmdMsg.getLocalizedErrMessageWithUMI()).trim() , i , 3);
 				       	} else if( m_supports_i18n ) {
								cmdTableModel.setValueAt(msg +"   ||==>>     "+
							GuiUtil.replaceEncodingText(cmdMsg.getLocalizedErrMessage()).trim() , i , 3);
							} else {
								cmdTableModel.setValueAt(msg +"   ||==>>     "+
							GuiUtil.replaceEncodingText(cmdMsg.getError()).trim() , i , 3);
							}
							break;
						}
					}
					break;

				default:
					break;
			}
		} 
		else if (obj instanceof EventLogMsg) {
			EventLogMsg msg = (EventLogMsg)obj;
			Date end_dt = null;
			boolean matching_msg = false; 

			// Without i18n only the type letters decide.
			if( ! m_supports_i18n ) {
				if( msg.isLogMsgOfChoice(choice) ) {
					matching_msg = true;
				}
			} else {
				// With i18n the date of cache entry 0 is passed as end_dt together with the stored
				// filter fields.
				EventLogList cmdLogCache = m_ClusterUpdater.getEventLogCache( );
				if( cmdLogCache.count( ) > 0 ) {
					end_dt = cmdLogCache.logAt( 0 ).date;
				}
				if( msg.isLogMsgOfChoice(choice, m_chosen_tag, m_chosen_name, 
					m_chosen_time, m_chosen_duration, end_dt ) ) {
					matching_msg = true;
				}
			}

			if( matching_msg ) {
				addLogToModel( msg );
			}
		}
	}

	/**
	 * Adds one event row at the top: tag, time, a cleaned copy of the message for the visible
	 * column, and the full text for the hidden fourth column. Under i18n the localized text, in
	 * its UMI form with DR, is used, and the row is skipped when runSearchStringFilter rejects it;
	 * without i18n no word search is applied.
	 */
	private void addLogToModel( EventLogMsg msg ) {
		Vector v = new Vector(4);
		v.addElement(msg.tag);
		v.addElement(msg.date_time);
		if( ! m_supports_i18n ) {
			v.addElement(GuiUtil.removeTabsAndNewLineChars(msg.msg));
			v.addElement(GuiUtil.replaceEncodingText(msg.msg));
		} else {
			String tmp_text;
			
			if(m_supports_DR)
				tmp_text= msg.getLocalizedMessageWithUMI();
			else
				tmp_text= msg.getLocalizedMessage();

			String cosmetic_text =
				GuiUtil.removeTabsAndNewLineChars( tmp_text.trim() );
	
			if (( runSearchStringFilter( cosmetic_text ) )) {
				v.addElement(GuiUtil.replaceEncodingText(cosmetic_text));
				v.addElement(GuiUtil.replaceEncodingText(tmp_text.trim()));
			}
			else 
				return;
		}
		// Same 512-row limit as the command table.
		if( eventTableModel.getRowCount() >= 512) {
			eventTableModel.removeRow(511);
		}
		eventTableModel.insertRow(0,v);
	}

	/**
	 * Returns true when no search words are set. Otherwise it splits the stored words on spaces,
	 * lowercases both sides and needs every word present: as a substring, or with the whole-word
	 * box as an exact word of the message split on DELIMITERS. E.g. words "disk on" match "Disk
	 * online" as substrings but not as whole words, since "on" is not a word there.
	 */
	public boolean runSearchStringFilter( String str ) {

		// next, check for search string considerations
		Vector str_vec = null;
		if( m_search_strs != null && m_search_strs.length( ) > 0 ) {
			str_vec = breakString( m_search_strs.trim().toLowerCase(), " " );
			boolean sub_str_cond = false;

			// m_search_wp = true means whole string search else sub string search
			sub_str_cond = ! m_search_wp;

			// Lowercased so the case-sensitive indexOf in SearchForSubstring finds lowercased
			// words.
			str = (new String( str )).toLowerCase();
			if ( sub_str_cond == true 
				&& SearchForSubstring( str, str_vec, OPERATOR_AND ) )
			 {
				return true ;		
			}
			else if ( sub_str_cond == false 
				&& SearchForWholestring( str, str_vec, OPERATOR_AND ) )
			{
				return true;
			}  else { 
				return false;
			}
		}
		return true;
	}


	   /**
		* breaks the given search string into tokens using the 
		* given delimiters and returns the vector of tokens
		* @return Vector
		*/
	   private Vector breakString(String search_str, String delim)
	   {
			// StringTokenizer skips runs of delimiters, so "a  b" gives two tokens and an
			// all-delimiter string gives none.
			Vector temp = new Vector();
			StringTokenizer tkr = new StringTokenizer(search_str, delim);
	
			if (tkr != null)
				while (tkr.hasMoreElements())
					temp.addElement(tkr.nextElement());
			return temp;
	   }

	   /**
		* searches the whole string (subject) for the given list of string
		* using the search operator (search criteria, ie and or)
		* 3rd parameter expects the search operator
		*/
	   private boolean SearchForWholestring(String subject, Vector list,
			String search_op)
	   {
			// With OPERATOR_AND an empty word list gives true, with OPERATOR_OR it gives false,
			// and an unknown operator gives true.
			boolean found = true; // see below
			Vector subject_vec = breakString(subject, DELIMITERS);
	
			if (search_op.equalsIgnoreCase(OPERATOR_OR)) {
				// default is 'false' to search for 'or' 
				// since we 'or' the result of each search
				found = false;
				for (int x = 0; x < list.size(); x++) {
					String pattern = (String) list.elementAt(x);

					// if at least one match is found we return true
					if (isStringPresent(pattern, subject_vec))
						return true;
				}
			}
			else if (search_op.equalsIgnoreCase(OPERATOR_AND)) {
				// default is 'true' to search for 'and' since we 'and'
				// the result of each individual search
				found = true;
				for (int x = 0; x < list.size(); x++) {
					String pattern = (String) list.elementAt(x);
	
					// if atleast one match is not found we return false
					if (isStringPresent(pattern, subject_vec) == false)
						return false;
				}
			}
			return found;
	   }

	   /**
	    * Equality ignoring case, so "DISK" matches "disk" but not "disks".
	    */
	   private boolean isStringPresent(String element, Vector list) {
			boolean found = false; // default
	
			for (int x=0; x < list.size(); x ++) {
				String str = (String)list.elementAt(x);
				if( element.equalsIgnoreCase( str ) ) {
					found = true;
					break;
				}
			}
	
			return found;
	   }
	
	   /**
		* searches the list of strings in the subject string
		* using the search operator (search criteria, ie and or)
		* 3rd parameter expects the search operator
		*/
	   private boolean SearchForSubstring( String subject, Vector list,
			String search_op)
	   {
			// Uses case-sensitive indexOf, so callers lowercase both sides; an empty list gives
			// true for OPERATOR_AND and false for OPERATOR_OR.
			boolean found = true; // see below
	
			if( search_op.equalsIgnoreCase(OPERATOR_OR) ) 
			{
				// default is 'false' to search for 'or' 
				// since we 'or' the result of each search
				found = false;
	
				for( int x = 0; x < list.size(); x++ ) 
				{
					String pattern = ( String )list.elementAt( x );
					// if at least one match is found we return true
					if( subject.indexOf( pattern ) != -1 ) 
					{
						return true;
					}
				}
			} else if ( search_op.equalsIgnoreCase(OPERATOR_AND) ) 
			{
				// default is 'true' to search for 'and' since we 'and'
				// the result of each individual search
				found = true;
	
				for (int x = 0; x < list.size(); x++) 
				{
					String pattern = (String) list.elementAt(x);
	
					// if atleast one match is not found we return false
					if (subject.indexOf(pattern) == -1)
						return false;
				}
			}
			return found;
		}

	private void addObserverToCluster() {
		// Subscribes this frame to the eight updater events listed; update receives each as a
		// NotifyMsg.
		Integer[] events = new Integer[8];
		events[0] = ClusterUpdateHandler.CLUSTER_LOG_COMMAND;
		events[1] = ClusterUpdateHandler.CLUSTER_LOG_EVENT;
		events[2] = ClusterUpdateHandler.CLUSTER_ADD_GROUP;
		events[3] = ClusterUpdateHandler.CLUSTER_DELETE_GROUP;
		events[4] = ClusterUpdateHandler.CLUSTER_ADD_SYSTEM;
		events[5] = ClusterUpdateHandler.CLUSTER_DELETE_SYSTEM;
		events[6] = ClusterUpdateHandler.GROUP_ADD_RESOURCE;
		events[7] = ClusterUpdateHandler.GROUP_DELETE_RESOURCE;
		m_ClusterUpdater.addObserver( events, this );
	}

	/**
	 * Routes a NotifyMsg by its action: log records go to showLogMessage, and add or delete
	 * notices refresh the object names list when the tag combo shows the index the code pairs with
	 * that object's class.
	 */
	public void update( Observable o, Object arg ) {

		NotifyMsg msg = (NotifyMsg)arg; 
		Object subject = msg.sub;	

		int act = msg.act;
		switch( act ) {

		case NotifyMsg.ACT_LOG :

            showLogMessage(msg.sub);
			break;

		case NotifyMsg.ACT_ADD :
		case NotifyMsg.ACT_DELETE :
            // the object filter combo boxes exist only when extended filters are supported
            if( m_cb_objtags == null ) {
                break;
            }
            // Raw combo index, which includes the All entry, so the list is refilled with one
            // subtracted.
            int tag_idx = m_cb_objtags.getSelectedIndex();
            if( 
                ( subject instanceof Group && tag_idx == 4 )  || 
                ( subject instanceof CSystem && tag_idx == 5 ) || 
                ( subject instanceof Resource && tag_idx == 7 )    
    		) {
					// update names list
				fillObjectNames( tag_idx - 1 );
				// Refilling resets the name choice to All.
				m_cb_objnames.setSelectedIndex(0);
				m_cb_objnames.repaint();
				tabs.repaint();
            }
			break;

		}
	}

	/**
	 * Table model whose cells can never be edited from the table; rows change only by code.
	 */
	class LogTableModel extends DefaultTableModel{
		public LogTableModel(Object columnNames[], int rowCount) {
			super(columnNames, rowCount);
		}
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	}

	/**
	 * Splits on whitespace; with at least six tokens and a third token of -add or -update,
	 * replaces the sixth token with asterisks, e.g. "a b -add c d e f" becomes "a b -add c d *****
	 * f". Rejoins with single spaces, so runs of whitespace collapse; shorter input is returned
	 * unchanged.
	 */
	public String hidePassword(String str) {
		Vector nodes = new Vector();

		String msg="";
		StringTokenizer st = new StringTokenizer(str);
		while(st.hasMoreTokens())
			nodes.addElement(st.nextToken());

		if (nodes.size() < 6)
			return str;
		if(nodes.elementAt(2).equals("-add") || nodes.elementAt(2).equals("-update"))
			nodes.setElementAt("*****",5);
 		int len = nodes.size();
		for(int i=0;i<len;++i)
			msg = msg + nodes.elementAt(i) + " ";
 		return msg.trim();
	}

	/** Reloads the alert dialog preferences of the alerts panel, if it exists.
	 */
	public void refreshEventViewer() {

		// The alerts panel exists once init has run.
		if ( null != m_EventLogsPanel ) {
			m_EventLogsPanel.loadAlertDlgPref();	
		}
	}

	/**
	 * Shows each name as text and as its tooltip, so a name cut off by the combo width can still
	 * be read; opaque so selection colours paint.
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer {

   		public ComboBoxRenderer( ) {
       		setOpaque(true);
   		}

   		public Component getListCellRendererComponent( JList list,
                                          Object value,
                                          int index,
                                          boolean isSelected,
                                          boolean cellHasFocus) {

			// The names model holds only strings.
			String tmp = (String)value;
       		if (isSelected) {
           		setBackground(list.getSelectionBackground());
           		setForeground(list.getSelectionForeground());
       		}
       		else {
           		setBackground(list.getBackground());
           		setForeground(list.getForeground());
       		}
         
       		setText(tmp);
       		setToolTipText(tmp);
       		return this;
		}
	}

	/**
	 * Returns a new CancelAction on each call; it is bound to Escape in the filter dialog.
	 */
	public ActionListener getActionForCancel( ) {
        return new CancelAction( );
    }

    class CancelAction extends AbstractAction {
        /**
         * Any exception from cancel is printed and not passed on.
         */
        public void actionPerformed( ActionEvent event ) {
            try {
                cancel( );
            } catch(Exception e) {
                e.printStackTrace( );    
            }    
        }
    }

    public void cancel() throws Exception {
		// Hides the filter dialog, which ends the blocking setVisible call in showFiltersDialog.
		filterDialog.setVisible(false);
    }
}

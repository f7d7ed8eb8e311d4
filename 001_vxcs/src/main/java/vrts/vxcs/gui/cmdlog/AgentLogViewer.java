/*
 * Shows a cluster's agent logs in a Swing panel: the user picks a system, a resource type, a
 * resource name and a log count, and the viewer fetches matching log messages into a read-only
 * table. Construction builds the filter combos, the table and the Get Logs button in a fixed
 * order, since later steps read combos and chosen values set by earlier ones. getLogs checks the
 * filters on the calling thread, runs the fetch on a worker thread and blocks on a modal wait
 * dialog. A WaitThread polls a shared flag and hides the dialog when the fetch ends or the user
 * cancels; getLogs then fills the table from the cached list. The panel registers with Prefs for
 * font and look-and-feel callbacks, can be shown in its own lazily built frame, and can print the
 * table from a separate thread.
 */
package vrts.vxcs.gui.cmdlog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.PrintTable;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.util.AgentLogUtil;
import vrts.vxcs.util.LogDownloadException;
import vrts.vxcs.util.PrimeUtil;

/**
 * Panel implementing the IUpdatePrefs callbacks; one instance serves one cluster, whose system,
 * type and resource lists fill the filter combos.
 */
public class AgentLogViewer extends JPanel implements IUpdatePrefs
{
	// models for table
	LogTableModel eventTableModel;
	// Scrollpane that holds table
	JScrollPane logPane;

	// the cluster whose agent logs are shown
	Cluster clus=null;

	// model for the poll thread of commmand log's cluster
	ClusterUpdateHandler m_ClusterUpdater = null;
	// EventViewer model
	EventViewer m_EventViewer = null;

	// log viewer paenl
	JPanel logBasePanel;

	// the original table
	private JTable logTable;
	// event log dialog
	private EventLogPopupDlg m_eventLogDlg = null;
	// cellrenderer of the log table
	private EvntCellRenderer m_EvntCellRenderer;

	// event list returned by getAgentLogs cli cmd
	EventLogList m_log_list=null;

	// multi line table
	private MultiLineTable agentPrintTable = null;

	// combo to hold the various components on which the agent logs are to be fetched
	private JComboBox m_cb_objnames;
	private DefaultComboBoxModel m_possible_objnames;
	//systems combo box model
	private DefaultComboBoxModel m_possible_systems;
	//types combo box model
	private DefaultComboBoxModel m_possible_types;

	// combo box holding system names
	private JComboBox m_cb_systems;
	// combo box holding types
	private JComboBox m_cb_types;

	// user has specified the nu of logs to be fetched
	private CustomTextField m_tf_numlogs;

	// chosen options
	private String m_chosen_name= GuiUtil.getLocalString("cmdlog.objtag.all");  // all by default
	/**
	 * Replaced by the first system name in createSystemNames and later by whatever the system
	 * combo selects or the user types.
	 */
	private String m_chosen_system="";
	private String m_chosen_type="";
	/**
	 * Overwritten by validateFilters with the parsed text field value, which must be between 1 and
	 * 1024.
	 */
	private int m_chosen_numlogs=50;  // default

	// Get logs button
	private JButton btn_getlogs;

	// sub-panels
	private InsetPanel buttonPanel;
	private InsetPanel filterButtonPanel;
	private JPanel filterPanel;

	private JLabel filtersLbl;

    	// WaitDialog
    	private WaitDialog m_WaitDialog;

    	/**
    	 * Written by getLogs, the fetch thread and the wait dialog's Cancel and close handlers,
    	 * and polled by WaitThread; true means a fetch is still pending.
    	 */
    	protected boolean m_ExecutingCmd = false;
    	/**
    	 * Read by getLogs after the modal wait dialog closes to decide whether the result is
    	 * thrown away.
    	 */
    	protected boolean m_CancelClicked = false;

	/**
	 * Read once from the cluster; addLogToModel uses it to pick getLocalizedMessageWithUMI over
	 * getLocalizedMessage.
	 */
	protected boolean m_supports_DR = false;

	/**
	 * Added to the icon size preference to get the table row height, e.g. an icon size of 16 gives
	 * rows 18 pixels tall.
	 */
	private static int TABLE_ROW_PADDING = 2;

	/**
	 * Created on the first showInFrame call and null until then; error and wait dialogs use it as
	 * parent when set, otherwise the event viewer.
	 */
	private JFrame m_DisplayFrame;

	/**
	 * clus must be set before init, because init builds the filter combos from the cluster's
	 * system, type and resource lists.
	 */
	public AgentLogViewer(Cluster clus,EventViewer evVwr)
	{
		this.clus=clus;
		m_supports_DR = clus.supportsDR();
		m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
		m_EventViewer = evVwr;
		init();
	}

	private void init()
	{
		Prefs.getPrefs().register(this);
		creatEventLogTable();	
		setLayout(new BorderLayout());
		add("Center",logBasePanel);
	}
 
	public AgentLogViewer()
	{
		init();
	}
	/**
	 * Builds the table and its model, the filter and button panels, and puts them together in
	 * logBasePanel, which init then adds to this panel.
	 */
	public void creatEventLogTable()
	{
		String[] columns = { GuiUtil.getLocalString("cmdlog.table.type"),
			GuiUtil.getLocalString("cmdlog.table.time"),
			GuiUtil.getLocalString("cmdlog.table.body"), "" };
		// The model starts with 20 empty rows; getLogs and cleanup remove them with
		// setRowCount(0).
		logTable = makeTable(columns, 20);
		logTable.setRowHeight(getCurrentIconHeight() + TABLE_ROW_PADDING);

		// The type column is fixed at 70 pixels and cannot be resized; the time column may range
		// from 50 to 200.
		logTable.getColumn(columns[0]).setMinWidth(70);
		logTable.getColumn(columns[0]).setMaxWidth(70);
		logTable.getColumn(columns[0]).setPreferredWidth(70);
		logTable.getColumn(columns[0]).setResizable(false);
		logTable.getColumn(columns[1]).setMinWidth(50);
		logTable.getColumn(columns[1]).setMaxWidth(200);
		logTable.getColumn(columns[1]).setPreferredWidth(150);
		// the last column holds the full message text and stays hidden
		logTable.getColumn(columns[3]).setMinWidth(0);
		logTable.getColumn(columns[3]).setMaxWidth(0);
		logTable.getColumn(columns[3]).setPreferredWidth(0);
		// The listener is an instance field initializer, and those run before any constructor
		// body, so it is already set here.
		logTable.addMouseListener(logTableMouseListener);

		m_EvntCellRenderer = new EvntCellRenderer();
		m_EvntCellRenderer.setI18NSupport(true);
		logTable.setDefaultRenderer(Object.class, m_EvntCellRenderer);

		// get the model used by the table
		eventTableModel = (LogTableModel)logTable.getModel();

		// add the table to the mother-body scroll pane
		logPane = addScrollPane(logTable);

		// main table's header is not reorderable
		logTable.getTableHeader().setReorderingAllowed(false);

		// the button panel consist of the button and the label
		filterButtonPanel = new InsetPanel( 5, 2, 0, 0 );
		filterButtonPanel.setLayout(new BorderLayout());

		// create components of the button-panel first
		createFiltersPanel();	
		createButtonPanel();	

		// add components to the filterbutton panel
		filterButtonPanel.add( "Center",filterPanel);	
		filterButtonPanel.add( "South", buttonPanel );	

		// construct the base logviewer panel
		logBasePanel = new JPanel(new BorderLayout());
		logBasePanel.add("Center",logPane);
		logBasePanel.add("North",filterButtonPanel);

		logTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("agentlogviewer.logtable.name"));
		// Rebuilds the resource list from the type chosen by createTypes: the "all" entry plus
		// that type's resources.
		fillObjectNames();


	}

	public void createButtonPanel()
	{
		buttonPanel = new InsetPanel(0, 0, 0, 5);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		btn_getlogs = new JButton(GuiUtil.getLocalString("agentlog.getlogs"));
		btn_getlogs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				getLogs();
			}
		});
		buttonPanel.add(btn_getlogs);
	}

	/**
	 * Builds the filter controls in two rows: system and log count on top, type and resource
	 * below.
	 */
	public void createFiltersPanel()
	{

		Prefs.getLabelFont();
		
		// the filter panel
		filterPanel = new JPanel();

		// Order matters: createObjectIdentifiers sizes the resource combo from the system combo,
		// and its fillObjectNames filters on the m_chosen_type that createTypes sets.
		createSystemNames();
		createTypes();
		createObjectIdentifiers();

		// create th num of logs tf and its label
        m_tf_numlogs=new CustomTextField(10);
        m_tf_numlogs.allowOnlyDigits();
        // Matches the default of m_chosen_numlogs; allowOnlyDigits limits typing, but
        // validateFilters still parses and range-checks the text.
        m_tf_numlogs.setText("50");

		JLabel lbl_num=new JLabel(GuiUtil.getLocalString("agentlog.label.num"));
		JPanel ptmpNum=new JPanel(new FlowLayout(FlowLayout.LEFT));
		lbl_num.setLabelFor(m_tf_numlogs);
		ptmpNum.add(lbl_num);
		ptmpNum.add(m_tf_numlogs);
	
		JLabel lbl_objIDs=new JLabel(GuiUtil.getLocalString("agentlog.label.res"));
		InsetPanel ptmpObjID = new InsetPanel( 5, 0, 0, 0 );
		ptmpObjID.setLayout(new FlowLayout(FlowLayout.LEFT));
		// m_cb_objnames already exists here because createObjectIdentifiers ran above.
		lbl_objIDs.setLabelFor(m_cb_objnames);
		ptmpObjID.add(lbl_objIDs);
		ptmpObjID.add(m_cb_objnames);

		JLabel lbl_systems=new JLabel(GuiUtil.getLocalString("agentlog.label.system"));
		InsetPanel ptmpSys = new InsetPanel( 5, 0, 0, 0 );
		ptmpSys.setLayout(new FlowLayout(FlowLayout.LEFT));
		lbl_systems.setLabelFor(m_cb_systems);
		ptmpSys.add(lbl_systems);
		ptmpSys.add(m_cb_systems);

		JLabel lbl_type=new JLabel(GuiUtil.getLocalString("agentlog.label.type"));
		JPanel ptmpType=new JPanel(new FlowLayout(FlowLayout.LEFT));
		lbl_type.setLabelFor(m_cb_types);
		ptmpType.add(lbl_type);
		ptmpType.add(m_cb_types);

		//panel to hold the system and num of logs panels
		InsetPanel ppanel= new InsetPanel(6, 0, 0, 0 );
		ppanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		((FlowLayout)ppanel.getLayout()).setHgap(3);
		ppanel.add(ptmpSys);
		ppanel.add(ptmpNum);

		//panel to hold the type and resource panels
		InsetPanel ppanel2= new InsetPanel(7, 0, 0, 0 );
		ppanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
		((FlowLayout)ppanel2.getLayout()).setHgap(0);
		ppanel2.add(ptmpType);
		ppanel2.add(ptmpObjID);

		//panel to hold 4 panels
		filterPanel.setLayout(new BorderLayout());
		filterPanel.add("North",ppanel);
		filterPanel.add("South",ppanel2);
	}	

	private void createSystemNames()
	{
		m_possible_systems = new DefaultComboBoxModel();
		fillSystemNames();
		m_cb_systems=new JComboBox(m_possible_systems);
		m_cb_systems.setEditable(true);
		// Assumes the cluster reports at least one system: JComboBox.setSelectedIndex(0) on an
		// empty model throws IllegalArgumentException.
		m_cb_systems.setSelectedIndex(0);
		m_chosen_system=(String)m_cb_systems.getItemAt(0);

		m_cb_systems.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				// The combo is editable, so getSelectedItem also returns a host name the user
				// typed once the combo commits it as its selection.
				m_chosen_system=(String)m_cb_systems.getSelectedItem();
			}
		}); 
	}

	//call this whenever systems are added
	public void fillSystemNames()
	{
		if (m_possible_systems == null)
			m_possible_systems = new DefaultComboBoxModel();
		// Clears the model first, so repeated calls replace the list rather than appending
		// duplicates.
		m_possible_systems.removeAllElements();
		String[] m_system_list = clus.getSystemNames();
		for (int i=0;i<m_system_list.length;i++)
		{
			m_possible_systems.addElement(m_system_list[i]);
		}
	}

	private void createTypes()
	{
		m_possible_types= new DefaultComboBoxModel();
		fillTypes();

		m_cb_types=new JComboBox(m_possible_types);
		// As with systems, this needs at least one type in the cluster's type list.
		m_cb_types.setSelectedIndex(0);
		m_chosen_type=(String)m_cb_types.getItemAt(0);

		m_cb_types.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				// Returns on -1, which is the case while the model holds no selection, e.g. during
				// removeAllElements in fillTypes.
				int n=m_cb_types.getSelectedIndex();
				if (n == -1)
					return;
				m_chosen_type=(String)m_cb_types.getSelectedItem();
				// Rebuilds the resource combo so it lists only resources of the newly chosen type;
				// item listeners get both a deselect and a select event, so this can run twice per
				// change with the same result.
				fillObjectNames();
			}
		});
	}
	public void fillTypes()
	{
		if (m_possible_types == null)
			m_possible_types= new DefaultComboBoxModel();
		m_possible_types.removeAllElements();

        ThorList clusTypes=clus.allTypesList();
        for (int i=0;i<clusTypes.count();i++)
        {
			// Type names are added in ThorList order, so index 0, selected by default, is the
			// first type of the cluster.
			m_possible_types.addElement(clusTypes.elementAt(i).name());
		}
    }

	private void createObjectIdentifiers()
	{
		fillObjectNames();
		m_cb_objnames=new JComboBox(m_possible_objnames);
		// Index 0 is always the "all" entry, since fillObjectNames adds it before any resource.
		m_cb_objnames.setSelectedIndex(0);
		m_cb_objnames.setEditable(true);
		// Gives the resource combo the system combo's size so the two rows line up;
		// updateIconFontSize repeats this after a font change.
		m_cb_objnames.setPreferredSize(
									   new Dimension(
													 m_cb_systems.getPreferredSize().width,
													 m_cb_systems.getPreferredSize().height));
	
		m_cb_objnames.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				String tmp="";
				int selIndex=m_cb_objnames.getSelectedIndex();
				// An editable combo with typed text reports index -1 but a non-null item; that
				// case falls through to the else branch and keeps the typed name.
				if (selIndex == -1 && m_cb_objnames.getSelectedItem() == null)
					return;
				if (selIndex == 0)   // all components are required
					m_chosen_name=GuiUtil.getLocalString("cmdlog.objtag.all");
				else
				{
					//get the typed name
					tmp=(String)m_cb_objnames.getSelectedItem();
					m_chosen_name=tmp;
				}
			}
		});
	}

	/**
	 * Each combo's listener fires only when its selection actually changes; if index 0 is already
	 * selected the empty values written here stay in place.
	 */
	public void resetFilters()
	{
		// set all filter options to all
        m_chosen_name=GuiUtil.getLocalString("cmdlog.objtag.all");
		m_chosen_system="";
		m_chosen_type="";
		m_chosen_numlogs=50;

		m_cb_systems.setSelectedIndex(0);
		m_cb_types.setSelectedIndex(0);
		m_cb_objnames.setSelectedIndex(0);
		m_tf_numlogs.setText("50");
	}

	/**
	 * Needs a frame built by showInFrame, since it hides and disposes m_DisplayFrame; the event
	 * viewer is told first and then dropped, so it is notified only once.
	 */
	public void hideYourself()
	{
		if (m_EventViewer != null)
		{
			m_EventViewer.disposeAgentLogViewer(this);
			m_EventViewer = null;
		}
		cleanup();
		m_DisplayFrame.setVisible(false);
		Prefs.getPrefs().unregister(m_DisplayFrame);
		m_DisplayFrame.dispose();
	}

	/**
	 * Stops preference callbacks for this panel and empties the table and the cached log list.
	 */
	public void cleanup()
	{
		Prefs.getPrefs().unregister(this);

		// reset the table
  		eventTableModel.setRowCount(0);
		m_log_list=null;
	}	 

	/**
	 * The frame is built only once; later calls only move it to (x, y) and show it again.
	 */
	public void showInFrame(int x, int y) 
	{
		if (m_DisplayFrame == null)
		{
			m_DisplayFrame = new JFrame(GuiUtil.getLocalString("agentlog.title"));
			Prefs.getPrefs().register(m_DisplayFrame);
			m_DisplayFrame.addWindowListener( new WindowAdapter() {
				public void windowClosing(WindowEvent wev) {
					hideYourself();
				}
			});
			m_DisplayFrame.getContentPane().setLayout(new BorderLayout());
			// A Swing component has a single parent, so adding logBasePanel here moves it out of
			// this panel into the frame.
			m_DisplayFrame.getContentPane().add("Center", logBasePanel);
			GuiUtil.setVCSFrameIcon(m_DisplayFrame);
			m_DisplayFrame.setSize(GuiUtil.getSizeFromProp("agentlogviewer"));
		}
		m_DisplayFrame.setLocation(x, y);
		m_DisplayFrame.setVisible(true);
	}

	public JFrame getFrame() 
	{
		return m_DisplayFrame;
	}

	/**
	 * Printing runs on a new thread; the print table is built once, shares eventTableModel so it
	 * always holds the current rows, and copies the screen column widths only on that first build.
	 */
	public void printAgentLogs()
	{
		Thread t = new Thread() {
			public void run() {
				String[] columns = { 
					GuiUtil.getLocalString("cmdlog.table.type"), 	
					GuiUtil.getLocalString("cmdlog.table.time"),
					GuiUtil.getLocalString("cmdlog.table.body"),
					"" };

				if (agentPrintTable == null)
				{
					agentPrintTable= new MultiLineTable(eventTableModel);

					JTable table=agentPrintTable;

					//Copy the column widths from the screen display to the print test table
					for (int i=0; i<columns.length; i++) 
					{
						int width = logTable.getColumn(columns[i]).getWidth();
						table.getColumn(columns[i]).setWidth(width);
					}
					table.setSize(logTable.getSize());
					// The full-text column stays at zero width in the printout as on screen.
					table.getColumn(columns[3]).setMinWidth(0);
					table.getColumn(columns[3]).setMaxWidth(0);
					table.getColumn(columns[3]).setPreferredWidth(0);
					table.getColumn(columns[3]).setWidth(0);
					table.setDefaultRenderer(Object.class,m_EvntCellRenderer);
					JTableHeader header = agentPrintTable.getTableHeader();
					header.setSize(logTable.getTableHeader().getSize());
					//Associate renderes with the columns that contain the log's data
					EventTableCellTextAreaRenderer ptextArea = new EventTableCellTextAreaRenderer();
					// The body and time columns get the text-area renderer; the other columns keep
					// the event cell renderer set above.
					table.getColumn(columns[2]).setCellRenderer(ptextArea);
					table.getColumn(columns[1]).setCellRenderer(ptextArea);

					table.setUI(new MultiLineBasicTableUI());
					table.setIntercellSpacing(new Dimension(0,0));
					table.setShowGrid(false);
					table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				}

				// Passes the cluster frame label, the print table and the column names to
				// PrintTable.
				new PrintTable(GuiUtil.getClusterFrameStringLabel("agent"), agentPrintTable, columns);
			}
		};
		t.start();
	}

	/**
	 * Checks if the values entered are valid
	 */
	public boolean validateFilters()
	{
		// check the system names..
		if (CustomTextField.hasNonEnglishChar(m_chosen_system))
		{
			DialogBox.showError(
						((m_DisplayFrame != null)?m_DisplayFrame:m_EventViewer),
					GuiUtil.getErrorString("98"),
							GuiUtil.getLocalString("err.title.host", new Object[]{clus.getClusterName()}));
			return false;

		}

		// check the numlogs textfield
		int numlogs=50;
		try
		{
			// Parsing fails on an empty field or on digits past the int range such as
			// "99999999999", and both cases show the same error as a count below 1.
			numlogs= (new Integer(m_tf_numlogs.getText())).intValue();
		}
		catch(Exception ex)
		{
			DialogBox.showError(((m_DisplayFrame != null)?m_DisplayFrame:m_EventViewer),
									GuiUtil.getErrorString("85"),
									GuiUtil.getLocalString("err.title.host", new Object[]{clus.name()}));
			return false;
		}


		// Accepted counts are 1 through 1024: "1024" passes, "1025" gets error "6", "0" gets error
		// "85".
		if (numlogs > 1024)
		{
			DialogBox.showError(((m_DisplayFrame != null)?m_DisplayFrame:m_EventViewer),
									GuiUtil.getErrorString("6"),
									GuiUtil.getLocalString("err.title.host", new Object[]{clus.name()}));
			return false;
		}
		else if (numlogs < 1)
		{
			DialogBox.showError(((m_DisplayFrame != null)?m_DisplayFrame:m_EventViewer),
									GuiUtil.getErrorString("85"),
									GuiUtil.getLocalString("err.title.host", new Object[]{clus.name()}));
			return false;
		}
		else
		{
			m_chosen_numlogs=numlogs;
		}

		// check the name of the resource and other filters
		if (m_chosen_name.equals(GuiUtil.getLocalString("cmdlog.objtag.all")))
			m_chosen_name="";

		return true;
	}  

	// fill this with all the resources
	private void fillObjectNames()
	{
		if (m_possible_objnames==null)
			m_possible_objnames = new DefaultComboBoxModel();
		m_possible_objnames.removeAllElements();
		m_possible_objnames.addElement(GuiUtil.getLocalString("cmdlog.objtag.all"));
		if (m_chosen_type == null)
			return;
		if (m_chosen_type.length() < 1)
			return;
		// check if the selected type is a resource
		Hashtable reslist = clus.allResList();
		if (reslist == null)
			return;

		Resource rs = null;
		Enumeration keys = reslist.elements();
		// Hashtable enumeration order is not defined, so resource names are not sorted.
		while (keys.hasMoreElements())
		{			
			rs = (Resource)keys.nextElement();
			// Type names are compared ignoring case.
			if (rs.type().name().equalsIgnoreCase(m_chosen_type))
			{
				m_possible_objnames.addElement(rs.name());
			}
		}
	}

	/**
	 * Preference callback: reapplies the label font and the row height from the current icon size,
	 * then resizes the panel to its configured size.
	 */
	public void updateIconFontSize() 
	{
		// update the main table  
        if (logTable != null)
        {
			logTable.setFont(Prefs.getLabelFont()); // update oriignal table fonts
            logTable.setRowHeight(getCurrentIconHeight() + TABLE_ROW_PADDING);
        }

		// Set up in creatEventLogTable, so this assumes the table has been built.
		m_EvntCellRenderer.updateIconFontSize();
		if (m_eventLogDlg != null)
			m_eventLogDlg.updateIconFontSize();

		// combo sizes
		if (m_cb_objnames != null && m_cb_systems != null)
			m_cb_objnames.setPreferredSize(
										   new Dimension(
														 m_cb_systems.getPreferredSize().width,
														 m_cb_systems.getPreferredSize().height));

		validate();

		setSize(GuiUtil.getSizeFromProp("agentlogviewer"));
	}

	/**
	 * Look-and-feel callback: reapplies the table font, refreshes the popup if it exists, repaints
	 * and resizes.
	 */
	public void updateLnF()
	{
		// updae the main tgable
		if (logTable != null)
			logTable.setFont(Prefs.getLabelFont()); // update oriignal table fonts

        if (m_eventLogDlg != null)
            m_eventLogDlg.updateLnF();

		repaint();

		setSize(GuiUtil.getSizeFromProp("agentlogviewer"));
	}

	public int getCurrentIconHeight()
	{
		return Prefs.getPrefs().getPrefsAsInt("iconsize");
	}

	/**
	 * Builds a table on a read-only LogTableModel with single-row selection and no grid lines.
	 */
	protected JTable makeTable(Object[] colNames, int nRows)
	{
		LogTableModel tableModel = new LogTableModel(colNames, nRows);
		JTable logTable = new JTable(tableModel);
		logTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		logTable.setRowSelectionAllowed(true);
		logTable.setColumnSelectionAllowed(false);
		logTable.setIntercellSpacing(new Dimension(0, 0));
		logTable.setShowGrid(false);
		logTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return logTable;
	}

	protected JScrollPane addScrollPane(JTable table)
	{
		JScrollPane pane = new JScrollPane(table);
		pane.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("agentlogviewer.scrollpane")));
		return pane;
	}

	protected AgentLogViewer getThis()
	{
		return this;
	}

	public static void main(String[] arsg)
	{
        AgentLogViewer cmdlogViewer=new AgentLogViewer();
        cmdlogViewer.setVisible(true);
	}

	/**
	 * Appends rows without clearing the table; getLogs clears it before calling this, so rows are
	 * not doubled.
	 */
	public void addEventLogsFromCache()
	{
		if (m_log_list == null)
			return;

		for (int i=0;i<m_log_list.count();i++)
		{
			addLogToModel(m_log_list.logAt(i));
		}
	}


	/**
	 * Row data will be constructed from the log passed in
	 * @param elmsg the log message representing the row
	 */
	private void addLogToModel(EventLogMsg elmsg)
	{
		if (elmsg == null)
			return;
		Vector rowData = new Vector(4);

		rowData.addElement(elmsg.tag);
		rowData.addElement(elmsg.date_time);

		String btext = "";
		if (m_supports_DR) // get localized UMI
			btext = elmsg.getLocalizedMessageWithUMI();
		else
			btext = elmsg.getLocalizedMessage();
		String truncatedText = 	GuiUtil.replaceEncodingText(GuiUtil.removeTabsAndNewLineChars(btext.trim()));

		rowData.addElement(truncatedText); // to show up on UI
		rowData.addElement(GuiUtil.replaceEncodingText(btext.trim()));

		eventTableModel.addRow(rowData);
	}    

	/**
	 * Runs on the calling thread until the modal wait dialog closes: check filters, clear the
	 * table, start the fetch thread, wait, then show the result or drop it after a cancel.
	 */
	public void getLogs()
	{
		if (!validateFilters())
			return;

		// clear the table and cache
  		eventTableModel.setRowCount(0);
		m_log_list=null;

		Thread t = new Thread() {
			public void run() {
				try
				{
					// The fetch uses the current language, the cluster platform, the chosen
					// filters and the credentials of the cluster updater's channel; the chosen
					// fields are read on this thread after validateFilters set them.
					m_log_list=AgentLogUtil.getAgentLogs(
														 PrimeUtil.current_language,
														 m_ClusterUpdater.getClusterPlatform(),
														 m_chosen_system,
														 m_chosen_type,
														 m_chosen_name,
														 m_chosen_numlogs,
														 m_ClusterUpdater.getIpmChannel().getVSSCreds());

					// A null result is reported with a timeout-style error; the table then stays
					// empty.
					if (m_log_list == null)
					{
						DialogBox.showTimeOutError(((m_DisplayFrame != null)?m_DisplayFrame:m_EventViewer),
												   GuiUtil.getErrorString("9"),
												   GuiUtil.getLocalString("err.title.host", new Object[]{clus.name()}));
					}
				}
				catch(LogDownloadException ex)
				{
					String errmsg="";

					// An error ID not listed below leaves errmsg empty, and the dialog is still
					// shown.
					switch(ex.getErrID())
					{
						case LogDownloadException.ERR_CMDSERVER_NOTRUNNING:
							errmsg=GuiUtil.getErrorString("93");
							break;
						case LogDownloadException.ERR_PLATFORM_UNKNOWN:
							errmsg=GuiUtil.getErrorString("94");
							break;
						case LogDownloadException.ERR_NO_LOGS_RECEIVED:
							errmsg=GuiUtil.getErrorString("95");
							break;
						case LogDownloadException.ERR_NO_LOGS_EXIST:
							errmsg=GuiUtil.getErrorString("96");
							break;
						default:
							break;
					}

					DialogBox.showTimeOutError(((m_DisplayFrame != null)?m_DisplayFrame:m_EventViewer),
											   errmsg,
											   GuiUtil.getLocalString("err.title.host", new Object[]{clus.name()}));

				}

				// Cleared after a success, a null result or an error alike, so WaitThread always
				// leaves its polling loop.
				m_ExecutingCmd = false;
			}
		};
		m_ExecutingCmd = true;
		// Resetting the cancel flag keeps a cancel from an earlier fetch from discarding this one.
		m_CancelClicked = false;
		t.start();

    	// show wait dialog
    	showWaitDialog();

		// Handle user cancel request
		if (m_CancelClicked)
		{
			// clean up the viewer
	  		eventTableModel.setRowCount(0);
			// Cancelling does not stop the fetch thread; it only drops what getLogs sees now and
			// leaves the table empty.
			m_log_list=null;
		}
		else if (m_log_list != null)
		{
			// clear the table first
	  		eventTableModel.setRowCount(0);

			// fill the table with the fetched logs
			addEventLogsFromCache();
		}
    }

    /**
     * Creates the wait dialog once, with the frame as parent if it exists, and reuses it for later
     * fetches.
     */
    public void showWaitDialog()
    {
		if (m_WaitDialog == null)
		{
			if (m_DisplayFrame != null)
				m_WaitDialog = new WaitDialog(m_DisplayFrame,
											  GuiUtil.getLocalString("agentlog.wait.msg"));
			else
				m_WaitDialog = new WaitDialog(m_EventViewer,
											  GuiUtil.getLocalString("agentlog.wait.msg"));
		}

		// add the execution thread that would await the completion of the
		// command execution ...
		// and initiate the thread started flag
		WaitThread wThread = new WaitThread(m_WaitDialog);
		// The thread must start before setVisible, because showing a modal dialog blocks this
		// thread until the dialog is hidden.
		wThread.start();

		// show the dialog box..
		m_WaitDialog.setVisible(true);
    }

	/**
	 * Waits for the fetch to end and then hides the wait dialog, which lets the blocked getLogs
	 * call continue.
	 */
	class WaitThread extends Thread
	{
		WaitDialog m_waitDlg = null;
		public WaitThread(WaitDialog waitDlg)
		{
			m_waitDlg = waitDlg;
		}

		public void run()
		{
			// The flags are set in getLogs before the fetch starts, so a fetch that finishes
			// before this thread runs still ends the loop at once.
			// Polls every 100 ms; the loop ends when the fetch thread finishes or the dialog's
			// Cancel or close sets the flag to false.
			while(m_ExecutingCmd)
			{
				try
				{
					this.sleep(100);
				}
				catch(Exception ignore) {}
			}

			// cmd execution completed..
			hideLoadDlg();
		}

		public void hideLoadDlg()
		{
			// Hidden on the event thread, so after getLogs has shown the modal dialog even when
			// the fetch ended before that.
			if (m_waitDlg != null)
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_waitDlg.setVisible(false);
					}
				});
		}
	}

	/**
	 * Every cell is read-only, so the table never starts a cell editor on a click.
	 */
	class LogTableModel extends DefaultTableModel
	{
		public LogTableModel(Object[] colNames, int nRows) 
		{
			super(colNames, nRows);
		}

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	}

	/**
	 * Modal dialog with a message and a Cancel button; Cancel and the window close button set the
	 * same two flags.
	 */
	class WaitDialog extends JDialog
	{
		private JLabel m_waitLabel;
		private String m_strText;

		WaitDialog(JFrame parent, String text)
		{
			super(parent,GuiUtil.getLocalString("agentlog.wait.title"),true);
			GuiUtil.setVCSDialogIcon(this);
			setSize(GuiUtil.getSizeFromProp("agentlog.waitdlg") );
			setLocationRelativeTo(parent);
			addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent evt)
                {
                    // A JDialog hides itself on close by default; clearing m_ExecutingCmd also
                    // lets WaitThread end its loop.
                    m_ExecutingCmd = false;
                    m_CancelClicked = true;
                }
            });

			m_strText = text;
			layoutComponents();
		}

		private void layoutComponents()
		{
			m_waitLabel = new JLabel(m_strText, SwingConstants.CENTER);
			m_waitLabel.setIconTextGap(10);

			// the label
			InsetPanel ptmp = new InsetPanel(10, 0, 0, 0 );
			ptmp.setLayout(new BorderLayout());
			ptmp.add("Center", m_waitLabel);

			// cancel button
			JButton btnCancel = new JButton(GuiUtil.getLocalString("agentlog.wait.cancel"));
			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					m_ExecutingCmd = false;
					m_CancelClicked = true;
				}
			});

			// the button pnael
            JPanel ptmpB = new JPanel();
            ptmpB.setLayout(new FlowLayout(FlowLayout.RIGHT));
            ptmpB.add( btnCancel);

			//base button panel
            InsetPanel ptmpSeperator = new InsetPanel(2, 2, 2, 2);
            ptmpSeperator.setLayout(new BorderLayout());
            ((BorderLayout)ptmpSeperator.getLayout()).setVgap(3);
            ptmpSeperator.add("Center", new JSeparator());
            ptmpSeperator.add("South", ptmpB);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add("Center", ptmp);
            getContentPane().add("South", ptmpSeperator);

		}
	}

	/**
	 * Event log mouse listener.
	 */
	MouseListener logTableMouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{		
				if ( e.getClickCount() == 2 )
				{
					if (null == m_eventLogDlg)
					{
						Component cti = e.getComponent();
						m_eventLogDlg = new EventLogPopupDlg(GuiUtil.getParentFrame(cti),logTable, true,true );
					}
					if (m_eventLogDlg.fillComponents())
						m_eventLogDlg.setVisible(true);
				}
			}

		};

}

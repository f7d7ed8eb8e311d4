package vrts.vxcs.simgui.gui.simguiframe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import vrts.vxcs.gui.clustermon.ClusterMon;
import vrts.vxcs.gui.clustermon.ClusterPanel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.gui.widgets.ImgPanel;
import vrts.vxcs.ipm.ipm.IpmSocketCreator;
import vrts.vxcs.prime.cluster.ClusterExistsException;
import vrts.vxcs.prime.cluster.ClusterPrefs;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.simgui.gui.TitledPanel;
import vrts.vxcs.simgui.gui.ToolBarButton;
import vrts.vxcs.simgui.gui.WaitDlg;
import vrts.vxcs.simgui.gui.addcluster.AddConfigDialog;
import vrts.vxcs.simgui.gui.makegco.MakeGCODialog;
import vrts.vxcs.simgui.prime.SimCluster;
import vrts.vxcs.simgui.prime.SimClusterPrefs;
import vrts.vxcs.simgui.prime.SimGCO;
import vrts.vxcs.simgui.prime.SimPool;
import vrts.vxcs.simgui.util.SimPlatformSpec;
import vrts.vxcs.simgui.util.SimWrapper;
import vrts.vxcs.util.PseudoLogger;

/*
 * A class that manages the simulation GUI.
 *
 */
public class SimGuiFrame extends JFrame implements ActionListener {

    Vector clusConfigs                  = null;
	Vector gcoConfigs					= null;

    InsetPanel topPanel        = null;
    JPanel titlePanel                   = null;
    InsetPanel menuPanel       = null;
    InsetPanel bottomPanel     = null;
    JToolBar toolBar                    = null;
	
    JButton addClusBtn                  = null;
    JButton makeGcoBtn                  = null;
    JButton viewBtn                     = null;
    JButton helpBtn                     = null;

    JButton verifyBtn                   = null;
    JButton startBtn                    = null;
    JButton launchBtn                   = null;
	JButton delClusBtn					= null;

    JTable clusTable                    = null;
	SorterTableModel clusTableModel     = null;

    GCOTable gcoTable					= null;
    JScrollPane scrlPane                = null;

    static public Color lightBg         = new Color(1.0F,1.0F,0.9F);
    static public Color  darkBg         = new Color(0.9F,0.9F,0.8F);
    static public int START             = 1;
    static public int STOP              = 2;

    ClusSelectionListener clusSelectionListener = new ClusSelectionListener();

    ClusterMon mon = null;
    String[] temp_args = null;
    
    DetailsPanel detPanel = null;

	ClusterPrefs clusterPrefs = ClusterPrefs.getPrefs();
	int tempcnt = 1;

	ImageIcon startIcon = new ImageIcon(IconTable.getIconTable().getIcon("play"));
	ImageIcon stopIcon = new ImageIcon(IconTable.getIconTable().getIcon("stop"));

    /*
     * Constructor
     * 
     * @param	String[] arr_args Users arguments
     */
    public SimGuiFrame(String[] arr_args) {
        super(GuiUtil.getLocalString("simguiframe.title"));

        // Initializations.
        clusConfigs = new Vector();
		gcoConfigs = new Vector();

        temp_args = arr_args;

        // Check the OS on which this GUI is running.
        // If we are running on Windows platforms then change the Look and Feel to 
        // native unless the preferences ask for java.
        if (SimPlatformSpec.isWindowsPlat(SimPlatformSpec.LOCAL_SYS_OSNAME)) {

            // Any preference other than "java", and a missing one, falls back to "native".
            // Look-and-feel failures are ignored and the current look and feel is kept.
            String lnfString = Prefs.getPrefs().getPref("lookandfeel");
            if (lnfString == null) {
                lnfString = "native"; 
            }
            else if (! lnfString.equalsIgnoreCase("java")) {
                lnfString = "native"; 
            }
            try {
                UIManager.setLookAndFeel(lnfString);
            } catch(Exception e) { }
        }
        // Not on Windows. Use java look and feel.
        else {
            try {
                UIManager.setLookAndFeel("java");
            } catch(Exception e) { }
        }

        // Build UI components.
        layoutComponents();
        // Disable all controls
        updateControls(-1);
        
        // Closing goes through shutdown, which can offer to stop running clusters before it exits.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                shutdown();
            }
        });
     
        pack();
    }

    /*
     * Function to layout all the UI components.
     */
    public void layoutComponents() {

        GuiUtil.setVCSSimFrameIcon(this);

        makeTopPanel();
        makeBottomPanel();

        getContentPane().setSize(950, 180);
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(bottomPanel, BorderLayout.CENTER);           
    }
    
    /*
     * This function parses the 'config.properties' file and generates a list of
     * cluster configurations and inserts them into clusConfigs vector.
	 * Also, check if there are global cluster configurations, if so fill in 
	 * gcoConfigs vector, and populate the pool.
     */
    public void populateData() {

        ResourceBundle rb = null;
        try {
            rb = PropertyResourceBundle.getBundle("config");
        }
        catch (MissingResourceException mre) {
            mre.printStackTrace();
            return;
        }

        // Check if there are any simulation configurations.
        String names = GuiUtil.getLocalString("clusConfigs", rb);
        // Without a cluster list no GCOs are read either, because this returns before the GCO list
        // is parsed.
        if (null == names) {
            return;
        }
		// A config with clusConfigs but no gcoConfigs gives null here, and the StringTokenizer
		// below then throws.
		String gconames = GuiUtil.getLocalString("gcoConfigs", rb);

        // Parse the configuration names.
        StringTokenizer st = new StringTokenizer(names, ",");
        while (st.hasMoreElements()) {
            String cname = ((String)st.nextElement()).trim();

            // Read the config.properties for cluster name.
            String simport = GuiUtil.getLocalString(cname + ".simport", rb);
            String wacport = GuiUtil.getLocalString(cname + ".wacport", rb);
            String sysnames = GuiUtil.getLocalString(cname + ".sys", rb);
            String osname = GuiUtil.getLocalString(cname + ".os", rb);
			// A key that is not found comes back as the key text itself, so getting "<name>.os"
			// back means no OS was set, stored as null. simport, wacport and sys get no such
			// check.
			if (osname.equalsIgnoreCase(cname + ".os"))
				osname = null;

            // Create the cluster structure.
            SimCluster cluster = new SimCluster(cname, simport, wacport, osname);
            cluster.addSystems(sysnames);

			clusConfigs.add(cname); // This is a bunch of cluster names.
            SimPool.addClusterToPool(cname, cluster);

        }

		// Check if there are any global cluster configurations.
		// Get global cluster configuration names.
		StringTokenizer st1 = new StringTokenizer(gconames, ",");
		while (st1.hasMoreElements()) {
			String gcoName = ((String)st1.nextElement()).trim();

			String gcoText = GuiUtil.getLocalString(gcoName + ".text", rb);
			String gcoClusNames = GuiUtil.getLocalString(gcoName + ".clusters", rb);

			// Get all the cluster names in this GCO.
			if (gcoClusNames != null) {
				StringTokenizer st2 = new StringTokenizer(gcoClusNames, ",");
				Vector vec = new Vector();
				while (st2.hasMoreElements()) { 
					vec.addElement(((String)st2.nextElement()).trim());
				}
				SimGCO gco = new SimGCO(gcoText, vec);
				SimPool.addGcoToPool(gcoName, gco);
				gcoConfigs.add(gcoName);
			}
		}
    }
    
    /*
     * This function retrieves the state of all the clusters and global clusters
     * and populates the tables.
     */
    private void checkStatus() {

        // Retrieves the cluster details and populate the the table.
        Enumeration clusEnum = clusConfigs.elements();
        // Every name in clusConfigs must be in the pool; populateData adds both together.
        while (clusEnum.hasMoreElements()) {
            String clusname = (String)clusEnum.nextElement();
            SimCluster sClus = SimPool.getCluster(clusname);
			// Now populate the table.
			sClus.checkStatus();
            clusTableModel.addRow(sClus);
        }
		// Check for global cluster info too.
		Enumeration gcoEnum = gcoConfigs.elements();
		while (gcoEnum.hasMoreElements()) {
			String gcoName = (String)gcoEnum.nextElement();
			SimGCO gco = SimPool.getGco(gcoName);

			gco.checkStatus();
        }
		
		// Check if the list is not empty and select the first row.
		clusTableModel.sortByColumn(1);
        if (clusTableModel.getRowCount() > 0) {
            clusTable.setRowSelectionInterval(0, 0);
        }

		GCOTableModel model = (GCOTableModel) gcoTable.getModel();
		model.populateData();
		gcoTable.expandAll();
    }
  
    /*
     * This function updates the cluster list. It is called in case of new
     * cluster creation via 'Add cluster wizard'. In such a case, the newly
     * added entry of the cluster pool is inserted into the table's model.
     */ 
    public void updateClusList() {

        Hashtable cp = SimPool.getClusterPool();
        Enumeration pool = cp.keys();
       	// Ends as the last newly found pool key; Hashtable key order is unspecified, so when
       	// several clusters were added, which one is selected is not defined. With none added it
       	// stays empty and getIndex returning -1 leaves the selection alone.
       	String selectClus = ""; 

        while (pool.hasMoreElements()) {
            String key = (String)pool.nextElement();
            if (! clusConfigs.contains(key)) {
                clusConfigs.addElement(key);

                clusTableModel.addRow((SimCluster)cp.get(key));
                clusTable.repaint();
      			selectClus = key;
            }
        }

		// Must reorder the vector here.
		clusTableModel.reorder();
		int index = clusTableModel.getIndex(selectClus);
		if (index != -1)
	        clusTable.setRowSelectionInterval(index, index);
    }
	
	/*
	 * When users start/stop clusters, this method is needed to update the listing
	 * in the simtable.
	 */
	public void updateAllEntries() {

		if (clusTableModel == null) {
			return;
		}

		for (int i=0; i<clusTableModel.getRowCount(); i++) {
			String clusName = (String) clusTableModel.getValueAt(i, 1);
			// Column 0 holds the GCO flag, 1 the cluster name and 2 the state; the renderer reads
			// these same positions.
			clusTableModel.setValueAt(new Boolean(SimPool.getCluster(clusName).isGcoConfigured()), i, 0);
			clusTableModel.setValueAt(new Integer(SimPool.getCluster(clusName).getState()), i, 2);
		}
		
		// Ensure that selection is properly positioned.
		int selRow = clusTable.getSelectedRow();
		String clusName = (selRow == -1) ? null : (String)clusTable.getValueAt(selRow, 1);
		clusTableModel.reorder();
		if (clusName == null)
			return;
		int index = clusTableModel.getIndex(clusName);
		if (index != -1)
	        clusTable.setRowSelectionInterval(index, index);
	}

    /*
     * When user selects an entry on the table, this function inspects the
     * selected entry to find out whether it's cluster or gco and then enables
     * the controls accordingly.
     * 
     * @param	int	row indicates the index of the selected row in current table.
     */
    public void updateControls(int row) {

        // No row selected.
        if (row == -1) {
            verifyBtn.setEnabled(false);
            startBtn.setEnabled(false);
            launchBtn.setEnabled(false);
            delClusBtn.setEnabled(false);
            return;
        }
        else {
            startBtn.setEnabled(true);
        }

        // Get the selected row's cluster name or gco display name.
        JTable table = (JTable)scrlPane.getViewport().getView();
        // Column 1 holds the cluster name in the cluster table and the display name in the GCO
        // table; a value not in the cluster pool is treated as a GCO.
        String dispName = (String)table.getValueAt(row, 1);

        // Is it a cluster or gco ?.
        SimCluster clus = SimPool.getCluster(dispName);
        if (clus == null) { // Not a cluster. It's a gco.
            // Disable the cluster controls.
            verifyBtn.setEnabled(false);
            startBtn.setEnabled(false);
            launchBtn.setEnabled(false);
            delClusBtn.setEnabled(false);

			SimGCO gco = SimPool.getGcoByDispName(dispName);
			if (gco != null) {
				// Check if this is a shipped GCO config
				if (! SimPool.isBundledGCOConfig(dispName)) {
					// Enable the del cluster.
					delClusBtn.setEnabled(true);
				}
			}
			else {
				// Disable the del cluster.
				delClusBtn.setEnabled(false);
			}
            return;
        }

        // Fill in the details of selected cluster into details panel.
        detPanel.displayAll(true);
        detPanel.setDetails((String)table.getValueAt(row, 1));

        // Enable controls
        if (clus.getState() == SimWrapper.NOTRUNNING) {
            verifyBtn.setEnabled(true);
        
            startBtn.setIcon(startIcon);
            startBtn.setText(GuiUtil.getLocalString("simguiframe.startbtn.start"));
            startBtn.setActionCommand("start");
            launchBtn.setEnabled(false);
        }
        else {
            verifyBtn.setEnabled(false);
            startBtn.setIcon(stopIcon);
            startBtn.setText(GuiUtil.getLocalString("simguiframe.startbtn.stop"));
            startBtn.setActionCommand("stop");

            launchBtn.setEnabled(true);
        }

		// The checks below only ever disable delete: clusters that are GCO members, default or
		// bundled cannot be deleted.
		if (clus.isGcoConfigured()) 
			delClusBtn.setEnabled(false);
		else 
			delClusBtn.setEnabled(true);

		if (clus.isDefaultCluster()) 
			delClusBtn.setEnabled(false);

		if (clus.isBundledConfiguration())
			delClusBtn.setEnabled(false);
			
    }

	public void updateConfigStatus() {

		WaitDlg dlg = new WaitDlg(this, 
				GuiUtil.getLocalString("simguiframe.waitdlg.checkstatus.title"),
                GuiUtil.getLocalString("simguiframe.waitdlg.checkstatus.body"));
		// setVisible blocks until ConfigThread hides the dialog, so the repaint below runs after
		// the status check.
		dlg.setThread(new ConfigThread(dlg));
		dlg.setVisible(true);

		clusTable.repaint();
	}

    /*
     * Function to layout the top panel which houses the 'title' and 'menu' panels.
     * 
     * @see #makeTitlePanel
     * @see #makeMenuPanel
     */
    public void makeTopPanel() {

        topPanel = new InsetPanel(0,0,0,0);
        topPanel.setLayout(new BorderLayout());

        makeTitlePanel();
        makeMenuPanel();

		// Fill up the topPanel.
        InsetPanel aP = new InsetPanel();
        aP.setLayout(new BorderLayout());

        topPanel.add(titlePanel, BorderLayout.NORTH);
        topPanel.add(new JSeparator(), BorderLayout.CENTER);
        topPanel.add(menuPanel, BorderLayout.SOUTH);
    }

    /*
     * Function to layout the bottom panel which houses the table of simulation
     * configurations and their states, the task panel and the details panel.
     * 
     * @see #getTablePane
     * @see #updateControls
     * @see #makeTopPanel
     */
    public void makeBottomPanel() {

        bottomPanel = new InsetPanel(11,0,11,11);
        bottomPanel.setLayout(new BorderLayout());
        
		Dimension dim = new Dimension(450, 160);
        // Create a panel to hold the table.
        InsetPanel tableAndBtns = new InsetPanel(0,0,0,4);
        tableAndBtns.setLayout(new BorderLayout());
        tableAndBtns.setPreferredSize(dim);
        
        // Create a table.
        getTablePane();
        tableAndBtns.add(scrlPane, BorderLayout.CENTER);
 
        // Create a titledpanel for buttons.
        TitledPanel btnsTPanel = new TitledPanel(null, GuiUtil.getLocalString("simguiframe.taskpanel.title"));

		// Create a panel to hold the cluster buttons.
        InsetPanel btnsPanel = new InsetPanel(0,0,0,10);
        btnsPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 4, 2));

        // Vertical toolbar for the task buttons.
        JToolBar toolbar = new JToolBar(SwingConstants.VERTICAL);
        toolbar.setFloatable(false);
        toolbar.setBorder(BorderFactory.createEmptyBorder());

        // Create buttons
        verifyBtn = new ToolBarButton(GuiUtil.getLocalString("simguiframe.verifybtn.text"));
        verifyBtn.setIcon(IconTable.getIconTable().getImageIcon("verifyconfig"));
        verifyBtn.addActionListener(this);

		startBtn = new ToolBarButton(GuiUtil.getLocalString("simguiframe.startbtn.start"));
        startBtn.setActionCommand("start");
        startBtn.setIcon(startIcon);
        startBtn.addActionListener(this);

        launchBtn = new ToolBarButton(GuiUtil.getLocalString("simguiframe.launchbtn.text"));
        launchBtn.setIcon(IconTable.getIconTable().getImageIcon("frameNT"));
        launchBtn.addActionListener(this);

		delClusBtn = new ToolBarButton(GuiUtil.getLocalString("simguiframe.delclusbtn.text"),
				IconTable.getIconTable().getImageIcon("clusterdel"));
		delClusBtn.setToolTipText(GuiUtil.getLocalString("simguiframe.delclusbtn.tooltip"));
		delClusBtn.addActionListener(this);

		toolbar.addSeparator(new Dimension(0, 5));
		toolbar.add(verifyBtn);

		toolbar.addSeparator(new Dimension(0, 5));
		toolbar.add(startBtn);

		toolbar.addSeparator(new Dimension(0, 5));
		toolbar.add(launchBtn);

		toolbar.addSeparator(new Dimension(0, 5));
		toolbar.add(delClusBtn);

		// Add the panel into TitledPanel
		toolbar.addSeparator(new Dimension(0, 25));
		btnsPanel.add(toolbar);
		btnsTPanel.addBodyPanel(btnsPanel);
		
        // Create a panel for details.
        InsetPanel detstepsPanel = new InsetPanel(0,10,0,0);
        detstepsPanel.setLayout(new BorderLayout());
        
        // Create a titled panel for details panel.
        TitledPanel detailsTPanel = new TitledPanel(null, GuiUtil.getLocalString("simguiframe.detailspanel.title"));

        detPanel = new DetailsPanel();
        InsetPanel detPanelHolder = new InsetPanel(4,0,0,10);
        detPanelHolder.setLayout(new FlowLayout(FlowLayout.LEFT));
        detPanelHolder.add(detPanel);
        
        // Add the details panel into TitledPanel
        detailsTPanel.addBodyPanel(detPanelHolder);
        
        // Add the details panel into dets panel
        detstepsPanel.add(detailsTPanel, BorderLayout.CENTER);


		// Add taskpanel, tableAndBtns and dets panel into bottom panel.
        bottomPanel.add(btnsTPanel, BorderLayout.EAST);
        bottomPanel.add(tableAndBtns, BorderLayout.CENTER);
        bottomPanel.add(detstepsPanel, BorderLayout.SOUTH);

    }

    /* 
     * Function to layout the table.
     */
    public void getTablePane() {

		String columnNames[] = { " ", 
			GuiUtil.getLocalString("simguiframe.clustable.header.name"),
			GuiUtil.getLocalString("simguiframe.clustable.header.status"),
			GuiUtil.getLocalString("simguiframe.clustable.header.platform")};
		
		// Create a table.
		clusTableModel = new SorterTableModel(columnNames, 0);
		clusTable = new JTable(clusTableModel); 
		clusTableModel.addMouseListenerToHeaderInTable(clusTable);

		clusTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		clusTable.getSelectionModel().addListSelectionListener(clusSelectionListener);
		clusTable.setShowGrid(false);
		clusTable.setIntercellSpacing(new Dimension(0,0));
		clusTable.setOpaque(false);
		clusTable.getTableHeader().setReorderingAllowed(false);
		// Rows are as tall as the status icon so the icon columns are not clipped.
		clusTable.setRowHeight(IconTable.getIconTable().getImageIcon("grp_online").getIconHeight());
		clusTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Column 0 is fixed at 30 pixels, wide enough for the icon only.
		clusTable.getColumnModel().getColumn(0).setPreferredWidth(30);
		clusTable.getColumnModel().getColumn(0).setMinWidth(30);
		clusTable.getColumnModel().getColumn(0).setMaxWidth(30);
		clusTable.getColumnModel().getColumn(0).setResizable(false);

		clusTable.getColumnModel().getColumn(1).setPreferredWidth(275);

		// Create renderers for these columns.
		clusTable.getColumnModel().getColumn(0).setCellRenderer(new ClusTableCellRenderer(lightBg, darkBg));
		clusTable.getColumnModel().getColumn(1).setCellRenderer(new ClusTableCellRenderer(lightBg, darkBg));
		clusTable.getColumnModel().getColumn(2).setCellRenderer(new ClusTableCellRenderer(lightBg, darkBg));
		clusTable.getColumnModel().getColumn(3).setCellRenderer(new ClusTableCellRenderer(lightBg, darkBg));
		
		gcoTable = new GCOTable();
		// The GCO table is built here but not shown; it is swapped into scrlPane by the view
		// toggle.
		gcoTable.getSelectionModel().addListSelectionListener(clusSelectionListener);

		scrlPane = new JScrollPane(clusTable);

		scrlPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrlPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    }
	
    /*
     * Function to layout the title panel which displays the Simulation Center logo.
     */
    public void makeTitlePanel() {

        titlePanel = new JPanel(new BorderLayout());
        
        // Use ImgPanel as it displays the transparent background properly.
        IconTable icon_table = IconTable.getIconTable();
        ImgPanel title = new ImgPanel(icon_table.getIcon("VCSSimLogo"));    
        title.setPadding(0);
        title.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("simguiframe.logo.accname"));

        titlePanel.add(title, BorderLayout.WEST);
        titlePanel.setPreferredSize(new Dimension(600, 60));
    }

    /*
     * Function to layout the menu panel.
     */
    public void makeMenuPanel() {

        // Create a panel for buttons/links.
        menuPanel = new InsetPanel(7,0,0,7);
        menuPanel.setLayout(new BorderLayout());

        // 'Add cluster' button.
        addClusBtn = new ToolBarButton(GuiUtil.getLocalString("simguiframe.addclusbtn.text"), 
			IconTable.getIconTable().getImageIcon("clusternew"));
		addClusBtn.addActionListener(this);
		addClusBtn.setToolTipText(GuiUtil.getLocalString("simguiframe.addclusbtn.tooltip"));

		// Make global cluster button.
		makeGcoBtn = new ToolBarButton(GuiUtil.getLocalString("simguiframe.makeglbbtn.text"), 
			IconTable.getIconTable().getImageIcon("clusrGCO"));
		makeGcoBtn.addActionListener(this);
		makeGcoBtn.setToolTipText(GuiUtil.getLocalString("simguiframe.makeglbbtn.tooltip"));

        // Create other links.
        viewBtn = new JButton("<html><u>" + GuiUtil.getLocalString("simguiframe.glbview") + "</u></html>");
        viewBtn.setContentAreaFilled(false);
        viewBtn.setBorder(BorderFactory.createEmptyBorder());
        viewBtn.addActionListener(this);
        viewBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		viewBtn.setActionCommand("viewgco");

        helpBtn = new JButton("<html><u>" + GuiUtil.getLocalString("simguiframe.helpbtn.text") + "</u></html>");
        helpBtn.setContentAreaFilled(false);
        helpBtn.setBorder(BorderFactory.createEmptyBorder());
        helpBtn.setToolTipText(GuiUtil.getLocalString("simguiframe.helpbtn.tooltip"));
        helpBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        helpBtn.addActionListener(this);

        // Build the toolbar consisting of view and help links.
		InsetPanel p1 = new InsetPanel();
		p1.setLayout(new FlowLayout(FlowLayout.RIGHT));

		JToolBar toolbar1 = new JToolBar();
		toolbar1.setFloatable(false);
		toolbar1.setBorder(BorderFactory.createEmptyBorder());

		toolbar1.add(viewBtn);
		toolbar1.addSeparator(new Dimension(10,25));
		toolbar1.add(helpBtn);

		p1.add(toolbar1);

		// Now build the menupanel.
		toolBar = new JToolBar();
		toolBar.setAlignmentX(JToolBar.LEFT_ALIGNMENT);
		toolBar.setBorder(BorderFactory.createEmptyBorder());
		toolBar.setFloatable(false);

		toolBar.add(addClusBtn);
		toolBar.addSeparator(new Dimension(10,25));
		toolBar.add(makeGcoBtn);
		toolBar.add(p1);

		menuPanel.add(toolBar);
    }
  
    /*
     * Function to take actions based on button clicks.
     * 
     * @param	ActionEvent	the event whose source is the clicked button.
     */
    public void actionPerformed(ActionEvent aevt) {

        JButton theButton = (JButton)aevt.getSource();
        
        if (theButton == addClusBtn) {
            new AddConfigDialog(this);
            updateClusList();
			// The scroll position is corrected only while the cluster table is in view; row is -1
			// with no selection, which gives a negative y offset.
			if (viewBtn.getActionCommand().equalsIgnoreCase("viewgco")) {
				int row = clusTable.getSelectedRow();
				scrlPane.getViewport().setViewPosition(new Point(0, (clusTable.getRowHeight()*row)));
				scrlPane.updateUI();
			}
        }
		else if (theButton == delClusBtn) {
			delCluster();
			// The view may have lost its selection after deletion, in which case -1 disables all
			// the cluster buttons.
			updateControls(((JTable)scrlPane.getViewport().getView()).getSelectedRow());
		}
        else if (theButton == makeGcoBtn) {
            new MakeGCODialog(this);

			// Update the GCO table.
			if (gcoTable != null) {
				((GCOTableModel) gcoTable.getModel()).rebuildList();
				gcoTable.expandAll();
			}
            scrlPane.getViewport().getView().repaint();
			
			// Refreshes the GCO flag and state columns, since making a GCO changes isGcoConfigured
			// on its member clusters.
			updateAllEntries();
			updateControls(((JTable)scrlPane.getViewport().getView()).getSelectedRow());
        }
		else if (theButton == viewBtn) {
            if (theButton.getActionCommand().equalsIgnoreCase("viewgco")) {
				// Toggle to gco view.
				scrlPane.setViewportView(gcoTable);
				theButton.setActionCommand("viewclus");
				theButton.setText("<html><u>" + GuiUtil.getLocalString("simguiframe.clusview") + "</u></html>");

				// Row 1, not 0, is chosen by default, and only when there are at least two rows;
				// the GCO table's first row is skipped.
				if ((gcoTable.getSelectedRow() == -1) && (gcoTable.getRowCount() > 1)) {
					gcoTable.setRowSelectionInterval(1, 1);
				
					updateControls(1);
				}
			}
			else {
				// Toggle to cluster view.
				scrlPane.setViewportView(clusTable);
				theButton.setActionCommand("viewgco");
				theButton.setText("<html><u>" + GuiUtil.getLocalString("simguiframe.glbview") + "</u></html>");
			}

			updateControls(((JTable)scrlPane.getViewport().getView()).getSelectedRow());
        }
        else if (theButton == verifyBtn) {
            JTable table = (JTable)scrlPane.getViewport().getView();
            String clusname = (String)table.getValueAt(table.getSelectedRow(), 1);
            if (SimPool.getCluster(clusname).verifyConfig() == 0) {
                DialogBox.showInfo(this, 
					GuiUtil.getLocalString("simguiframe.verify.successmsg", new Object[] {clusname}),
                    GuiUtil.getLocalString("simguiframe.verify.title"));
            }
            else {
                DialogBox.showError(this, SimPool.getCluster(clusname).getLog(), 
                        GuiUtil.getLocalString("simguiframe.error.title"));
            }
        }
        else if (theButton == startBtn) {
            // Issue the command.
            WaitDlg dlg = new WaitDlg(this, "", "");
            if (theButton.getActionCommand().equalsIgnoreCase("start")) {
                dlg.setTitleText(GuiUtil.getLocalString("simguiframe.waitdlg.startclus.title"), 
					GuiUtil.getLocalString("simguiframe.waitdlg.startclus.body"));
            }
            else {
                dlg.setTitleText(GuiUtil.getLocalString("simguiframe.waitdlg.stopclus.title"), 
					GuiUtil.getLocalString("simguiframe.waitdlg.stopclus.body"));
            }
            dlg.setThread(new CmdThread(dlg));
            dlg.setVisible(true);
			
			// Runs after the modal wait dialog closes, so the table picks up the state the command
			// left.
			updateAllEntries();
        }
        else if (theButton == launchBtn) {
            // Instantiate the cluster monitor.
            if (mon == null)
                mon = new ClusterMon(temp_args, true);

            // Add the new panel to pool.
            JTable table = (JTable)scrlPane.getViewport().getView();

            SimCluster sclus = SimPool.getCluster((String)table.getValueAt(table.getSelectedRow(), 1));

            String simport = sclus.getSimPort();

			try {
				// The sim port is parsed as an integer here and again below; a non-numeric port
				// throws NumberFormatException. 12 is passed as the last argument here and as the
				// retry count below.
				clusterPrefs.addCluster(null, "localhost", Integer.parseInt(simport), 12);
				clusterPrefs.setClusterPref("localhost:"+simport, "sim.plat", sclus.getOS());
				clusterPrefs.setClusterPref("localhost:"+simport, "ipm.host.clusname", "localhost:"+simport);
				clusterPrefs.savePrefs();
			} catch (ClusterExistsException cee) {} // If this exception is thrown, ignore it.

            // The panel key is "localhost:" followed by the sim port, the same key used for the
            // preferences, so the two stay matched; for port 14153 the key is "localhost:14153".
            String hostname = "localhost:"+simport;
            ClusterPanel panel = (ClusterPanel)mon.getFrame().getPanel(hostname);
            // A ClusterUpdateHandler and panel are made only the first time a port is launched;
            // later launches select the existing panel.
            if (panel == null) {
                // For sim the hostname is always localhost.
                ClusterUpdateHandler clusHandler = new ClusterUpdateHandler(hostname, "localhost", Integer.parseInt(simport), false);
				clusHandler.ipmSetMaxRetries(IpmSocketCreator.DEFAULT_MAX_RETRIES);
                panel = mon.addNewPanel(hostname, clusHandler);
            }
            mon.getFrame().showFrame();
            mon.getFrame().setSelectedPanel(panel);
            panel.clickAction();
        }
		else if (theButton == helpBtn) {
			JavaHelpUtils.showHelpFrame("helpfile.simgui.html");
		}
    }
  
    /*
     * Deletes the selected cluster or global cluster configuration.
     */
    public void delCluster() {
        JTable table = (JTable)scrlPane.getViewport().getView();
        String clusDispName = (String)table.getValueAt(table.getSelectedRow(), 1);
		if (clusDispName == null)
			return;

		// Check if this is actually GCO. 
		SimGCO gco = SimPool.getGcoByDispName(clusDispName);
		if (gco != null) {
			delGcoClus();
			return;
		}

		delSelClus();
    }

	private void delSelClus() {
		JTable table = (JTable)scrlPane.getViewport().getView();
		int selectedRow = table.getSelectedRow();
		String  clusDispName = (String)table.getValueAt(selectedRow, 1);

		// Check if the selected cluster is running. If so stop it.
		SimCluster clus = SimPool.getCluster(clusDispName);
		// State 1 means running; the cluster is stopped before its config is deleted. Answer 1
		// cancels, answer 0 stops it. Any other answer skips both and still deletes.
		if (clus.getState() == SimWrapper.RUNNING) {
			int ret = DialogBox.showYesNo(this, 
					GuiUtil.getLocalString("simguiframe.delcluster.stopinstance", new Object[] {clusDispName}),
					GuiUtil.getLocalString("simguiframe.exit.title"));
			if (ret == DialogBox.NO)
				return;
			else if (ret == DialogBox.YES) { // Start stopping the cluster.
				WaitDlg dlg = new WaitDlg(this, GuiUtil.getLocalString("simguiframe.waitdlg.stopsim.title"),
					GuiUtil.getLocalString("simguiframe.waitdlg.stopsim.body"));
				dlg.setThread(new StopSelSimThread(dlg));
				dlg.setVisible(true);
			}
		}
		else {
			int ret = DialogBox.showYesNo(this, 
					GuiUtil.getLocalString("simguiframe.delcluster.confirm", new Object[] {clusDispName}),
					GuiUtil.getLocalString("simguiframe.exit.title"));
			if (ret == DialogBox.NO)
				return;
		}

		// Remove this cluster entries from config files and from pool.
		fireDelClus(clusDispName);
		removeClusEntries(clusDispName);
		// Removes by the row index captured before the dialogs; it stays valid only if the table
		// was not resorted in between.
		clusTableModel.removeRow(selectedRow);
	}

	private void delGcoClus() {
        JTable table = (JTable)scrlPane.getViewport().getView();
        String  gcoDispName = (String)table.getValueAt(table.getSelectedRow(), 1);
		if (gcoDispName == null)
			return;

		SimGCO gco = SimPool.getGcoByDispName(gcoDispName);
		if (gco == null)
			return;

		// Check if the GCO's clusters are running. If so, stop them.
		Vector cnames = gco.getClusList();
		if (cnames == null) 
			return;

		// Check if the simulated cluster instances of this config are running. If so stop them.
		if ((cnames != null) && (cnames.size() != 0)) {
			int index = 0;
			// The loop ends either at the first running member or at size(); index < size()
			// afterwards means at least one member is running.
			for (index=0; index<cnames.size(); index++) { // To find out whether any cluster in the loop is running.
				SimCluster scluster = SimPool.getCluster((String)cnames.get(index));
				if (scluster.getState() == SimWrapper.RUNNING) {
					break;
				}
			}

			// If the for loop in above was terminated then, some cluster might be running.
			if (index < cnames.size()) {
			// If there are some clusters running than ask the user for confirmation.
				int ret = DialogBox.showYesNo(this, 
					GuiUtil.getLocalString("simguiframe.delcluster.stopinstancegco"),
					GuiUtil.getLocalString("simguiframe.exit.title"));
				if (ret == DialogBox.NO)
					return;
				else if (ret == DialogBox.YES) { // Start stopping the clusters.
					WaitDlg dlg = new WaitDlg(this, GuiUtil.getLocalString("simguiframe.waitdlg.stopsim.title"),
						GuiUtil.getLocalString("simguiframe.waitdlg.stopsim.body"));
					// StopSimThread stops every running cluster in clusConfigs, not only this
					// GCO's members.
					dlg.setThread(new StopSimThread(dlg));
					dlg.setVisible(true);
				}
			}
			else { // No cluster has been found running, ask for simple confirmation.
				int ret = DialogBox.showYesNo(this, 
					GuiUtil.getLocalString("simguiframe.delcluster.confirmgco"),
					GuiUtil.getLocalString("simguiframe.exit.title"));
				if (ret == DialogBox.NO)
					return;
			}
		}
		else 
			return;

		// Remove individual cluster info and update config.
		for (int i=0; i<cnames.size(); i++) {
			fireDelClus(cnames.elementAt(i).toString());
			removeClusEntries(cnames.elementAt(i).toString());
			clusTableModel.removeRow(clusTableModel.getIndex(cnames.elementAt(i).toString()));
		}
		
		// Remove the GCO from the pool.
		String gcoCfgDispName = SimPool.getGcoKeyFor(gcoDispName);
		removeGcoEntries(gcoCfgDispName);
		if (gcoTable != null) {
			((GCOTableModel) gcoTable.getModel()).rebuildList();
			gcoTable.expandAll();
		}
	}

	private void fireDelClus(String clusName) {
		// Fire the command and update the config.
		if (clusName == null)
			return;

		// The cluster name is appended unquoted, so a name with spaces becomes extra arguments to
		// hasim.
		String command = "hasim -deleteclus "+clusName;
		StringBuffer errString = new StringBuffer();
		if (SimWrapper.execCmd(command, errString, null) != 0) {
			DialogBox.showError(this, errString.toString(), getTitle());
			return;
		}
	}
		
	private void removeClusEntries(String dname) {
		if (dname == null)
			return;

		// Remove this cluster entries from config files and from pool.
		SimPool.delClusterFromPool(dname);

		// Remove this cluster entry from cluster config list.
		clusConfigs.removeElement(dname);

		SimClusterPrefs prefs = SimClusterPrefs.getSimConfigPrefs();
		prefs.deleteCluster(dname);
		prefs.savePrefs();
	}

	private void removeGcoEntries(String dispName) {
		if (dispName == null)
			return;

		SimPool.delGcoFromPool(dispName);
		gcoConfigs.removeElement(dispName);

		SimClusterPrefs prefs = SimClusterPrefs.getSimConfigPrefs();
		prefs.deleteGCO(dispName);
		prefs.savePrefs();
	}
		
    /*
     * Thread based function to fire cluster related commands based on user action.
     * 
	 * @see #updateControls
     */
    public void clusAction() {

        // Runs on CmdThread while the wait dialog is shown, and reads whichever table is in the
        // viewport and its selected row.
        JTable table = (JTable)scrlPane.getViewport().getView();
        int row = table.getSelectedRow();
        String clusName = (String)table.getValueAt(row, 1);

        SimCluster sclus = SimPool.getCluster(clusName);
		if (sclus == null) {
			return;
		}
        
        int ret = -1;
        // Only states -1 and 1 issue a command; any other state changes nothing but still
        // refreshes the controls below.
        if (sclus.getState() == SimWrapper.NOTRUNNING) {
            ret = sclus.start();
            // Return codes 0 and 1 both count as success; anything else shows the error dialog.
            if ((ret != 0) && (ret != 1))
                DialogBox.showError(this, 
					GuiUtil.getErrorString("1003", new Object[] {clusName}) + "\n" +
						"\"" + sclus.getLog().substring(10, sclus.getLog().length()-1) + "\"",
                        GuiUtil.getLocalString("simguiframe.error.title"));
        }
        else if (sclus.getState() == SimWrapper.RUNNING) {
            ret = sclus.stop();
            if ((ret != 0) && (ret != 1))
                DialogBox.showError(this, 
					GuiUtil.getErrorString("1004", new Object[] {clusName}) + "\n" +
						"\"" + sclus.getLog().substring(10, sclus.getLog().length()-1) + "\"",
                        GuiUtil.getLocalString("simguiframe.error.title"));
        }

        // Update the controls.
        updateControls(row);
        table.repaint();
    }

	class ClusTableCellRenderer extends DefaultTableCellRenderer {
		private Color m_LightBg = Color.white;
		private Color m_DarkBg = Color.lightGray;

		ImageIcon img_running;
		ImageIcon img_exiting;
		ImageIcon img_gcoclus_run;
		ImageIcon img_gcoclus_ex;
		ImageIcon img_clus_run;
		ImageIcon img_clus_ex;

		public ClusTableCellRenderer  (Color light, Color dark) {
			m_LightBg = light;
			m_DarkBg = dark;

			img_clus_run = new ImageIcon(IconTable.getIconTable().getIcon("clusterC"));
			img_clus_ex = new ImageIcon(IconTable.getIconTable().getIcon("clusterC_offline"));
			img_gcoclus_run = new ImageIcon(IconTable.getIconTable().getIcon("clusrGCO"));
			img_gcoclus_ex = new ImageIcon(IconTable.getIconTable().getIcon("clusrGCO_offline"));
			img_running = new ImageIcon(IconTable.getIconTable().getIcon("clus_online"));
            img_exiting = new ImageIcon(IconTable.getIconTable().getIcon("clus_offline"));
		}    
    
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean  isSelected, boolean hasFocus, int row, int column) {

            // When the default-colour preference is on, selection and row striping are both
            // ignored and every cell takes the preference colours.
            if (Prefs.isdefColorSelected) {
                setForeground(Prefs.getFgColor());
                setBackground(Prefs.getBgColor());
            }
			else if (isSelected) {
				setForeground(table.getSelectionForeground());
          		setBackground(table.getSelectionBackground());
          	}
			else {
				setForeground(table.getForeground());
				// Odd rows take the dark background and even rows the light one, so rows alternate
				// starting light at row 0.
				if ((row%2) != 0)
	           		setBackground(m_DarkBg);
				else
					setBackground(m_LightBg);
			}
			
			// The O/S field's value is in model format and hence needs to be translated to user readable string.
			SimCluster clus = SimPool.getCluster((String)(table.getValueAt(row, 1)));
			// Icon column: four images, chosen by whether a GCO is configured and whether the
			// state is 1, which is treated as running here.
			if (column == 0) { // Icon column (must be having an image)
				this.setHorizontalAlignment(SwingConstants.CENTER);
				if (clus.isGcoConfigured()) { 
					if (clus.getState() != SimWrapper.RUNNING)
						setIcon(img_gcoclus_ex);
					else
						setIcon(img_gcoclus_run);
				}
				else {
					if (clus.getState() != SimWrapper.RUNNING)
						setIcon(img_clus_ex);
					else
						setIcon(img_clus_run);
				}
				return this;
			}
			else if (column == 2) {
				this.setHorizontalAlignment(SwingConstants.CENTER);
				if (clus.getState() == SimWrapper.RUNNING) {
					setIcon(img_running);
				}
				else {
					setIcon(img_exiting);
				}
				return this;
			}
			else if (column == 3) {
				setIcon(IconTable.getIconTable().getImageIcon(
					(SimPool.getCluster((String)(table.getValueAt(row, 1)))).getOS().toLowerCase()));
				setText(clus.getOS());
			}

			// Column 1 is not handled above, so it falls through with no icon set here; the icon
			// and text set for column 3 are replaced by this call, which applies the cell value,
			// so the platform label actually shown comes from the model, not from getOS(). A null
			// value renders as an empty string.
			return super.getTableCellRendererComponent(table, (value == null)?"":value.toString(), isSelected, hasFocus, row, column);
		}
	};

    /*
     * Function to shutdown the simulation clusters and exit the GUI.
     */
    public void shutdown() {


        // Check if the simulated cluster instances of this config are running. If so stop them.
        if (!confirmNStopInstances(clusConfigs))
            return;

        // This is the last statement. at end of shutdown().
        System.exit(0);
    }

	private boolean confirmNStopInstances(Vector cnames) {

		// An empty or null list means nothing can be running, so shutdown goes straight to exit.
		if ((cnames == null) || (cnames.size() == 0)) 
			return true;

		// Check if any of the clusters is running.
		int index = 0;
		for (index=0; index<cnames.size(); index++) { // To find out whether any cluster in the loop is running.
			SimCluster scluster = SimPool.getCluster((String)cnames.get(index));
			if (scluster.getState() == SimWrapper.RUNNING) {
				break;
			}
		}

		// If the for loop in above was terminated then, some cluster might be running.
		if (index < cnames.size()) {
			// Ask the user if he/she wants to stop the running instances.
			int ret = DialogBox.showYesNoCancel(this, GuiUtil.getLocalString("simguiframe.exit.msg"),
					GuiUtil.getLocalString("simguiframe.exit.title"));
			// Answer 2 (Cancel) keeps the simulator open; answer 1 exits and leaves the clusters
			// running.
			if (ret == DialogBox.CANCEL)
				return false;
			if (ret == DialogBox.YES) {
				// Stop the clusters.
				WaitDlg dlg = new WaitDlg(this, GuiUtil.getLocalString("simguiframe.waitdlg.stopsim.title"),
						GuiUtil.getLocalString("simguiframe.waitdlg.stopsim.body"));
				dlg.setThread(new StopSimThread(dlg));
				dlg.setVisible(true);
			}
		}
		return true;
	}
    
    /**
     * The same listener is shared by the cluster and GCO tables; updateControls reads the row from
     * whichever table is in the viewport, not from the event's source.
     */
    class ClusSelectionListener implements ListSelectionListener {
      	public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			if (lsm.isSelectionEmpty()) {
				if (PseudoLogger.isDebug())
					System.out.println("No rows selected.");
			} 
			else {
				// Single selection mode is set on the cluster table, so the minimum index is the
				// selected row.
				int selectedRow = lsm.getMinSelectionIndex();
				updateControls(selectedRow);
			}
		}
	};
    
    /*
     * A thread for stopping simulated cluster instances. It calls the 'stopSimInstances'
     * function to stop all the instances. If the list of clusters is large and takes
     * time to stop all of them then use a wait dialog displayed to user.
     * 
     * @see #stopSimInstances
     */  
     public class StopSimThread extends Thread {
     
     	JDialog dlg;
     	
     	public StopSimThread(JDialog d) {
			dlg = d;
            // The wait dialog cannot be closed by the user, so it stays up until run() hides it.
            dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
     	}
	
     	public void run() {
     	
     		stopSimInstances();           
     		dlg.setVisible(false);
     	}
    }
    
    /*
     * Stops all the running simulated cluster instances.
     */
    public void stopSimInstances() {
      	// Only clusters in state 1 are stopped; the others are left unchanged.
      	for (int i=0; i<clusConfigs.size(); i++) {
			SimCluster clus = SimPool.getCluster((String)clusConfigs.get(i));
			if (clus.getState() == SimWrapper.RUNNING) {
				clus.stop();
			}
		}
	}    

	/*
	 * Thread class for stopping selective running instance.
	 */ 
    public class StopSelSimThread extends Thread {
		JDialog dlg;

		public StopSelSimThread(JDialog d) {
			dlg = d;
			dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		}

		public void run() {
			stopSelSimInstances();
			dlg.setVisible(false);
		}
	}

	public void stopSelSimInstances() {
        // Reads the selection when the thread runs, not when it was created; the modal wait dialog
        // blocks other selection changes meanwhile.
        JTable table = (JTable)scrlPane.getViewport().getView();
        String clusDispName = (String)table.getValueAt(table.getSelectedRow(), 1);
		if (clusDispName == null)
			return;

		SimCluster clus = SimPool.getCluster(clusDispName);
		if (clus == null)
			return;
		if (clus.getState() == SimWrapper.RUNNING) {
			clus.stop();
		}
	}

	/* 
	 * A startup thread to check current state of clusters and global clusters.
	 */
	public class ConfigThread extends Thread {
		JDialog dlg;

		public ConfigThread(JDialog dlg) {
			this.dlg = dlg;
		}

		/**
		 * Started through the wait dialog; checkStatus adds rows to the table from this thread,
		 * and the dialog is hidden when it finishes.
		 */
		public void run() {

			checkStatus();

			dlg.setVisible(false);
		}
	}

	/*
	 * A thread to fire start/stop cluster commands to simulator.
	 */
     public class CmdThread extends Thread {
     
     	JDialog dlg;
     	
     	public CmdThread(JDialog d) {
     		dlg = d;
     	}
	
     	/**
     	 * The dialog is hidden only after clusAction returns, so error dialogs from it appear
     	 * while the wait dialog is still up.
     	 */
     	public void run() {
     		clusAction();           // The actual work is here.
     		dlg.setVisible(false);
     	}
     }	
}

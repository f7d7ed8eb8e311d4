/*
 * A Swing panel that lists the attributes of one cluster object (group, resource, type, system,
 * SNMP, the cluster itself, or a set of default attributes) in a MappingTable. It adds a title
 * bar, a help banner, an optional "show all" check box, and a modal dialog that hosts an
 * AttrEditPanel. The constructors run initTable, which registers with Prefs, subscribes to the
 * cluster's update handler and builds the components. showAttributes then loads rows into the
 * model and selects the first one, and each selection change refreshes the banner text and
 * notifies the registered listeners. Update notifications rebuild rows while keeping the selected
 * attribute name, and cleaningUp undoes the registrations.
 */
package vrts.vxcs.gui.tableview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.comgen.ICommandComplete;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.table.ColorCellRenderer;
import vrts.vxcs.gui.table.ExpansionCellEditor;
import vrts.vxcs.gui.table.ExpansionCellRenderer;
import vrts.vxcs.gui.table.MappingTable;
import vrts.vxcs.gui.table.RowData;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.BannerTitle;
import vrts.vxcs.gui.widgets.DescriptionWnd;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.studio.template.TmplResource;
import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PseudoLogger;

public class AttributeTable extends JPanel implements ActionListener,
	ListSelectionListener, WindowListener, Observer, IUpdatePrefs {
    AttributeTableModel		model;
    JScrollPane				scrollPane;
    Cluster					cluster;
    /**
     * Fetched from ClusterPool in initTable and left null when there is no cluster or the pool has
     * no updater for it. It also supplies the edit privileges, the platform and the simulator
     * platform used for descriptions and display names.
     */
    ClusterUpdateHandler    m_ClusterUpdater = null;
    /**
     * The object whose attributes are shown. It is null for the type, group and system
     * default-attribute views, and that makes initAttributeEditPanel reset the edit panel and
     * showAttributesFromList disable the table.
     */
    ThorObject				object;
    String					resourceStr;
    JCheckBox				m_ShowAllAttributesButton;
    MappingTable			table;
    ExplrPanel				expn;
    EditDialog				m_EditDialog;


    // type of the attribute table
    static public int	CONFIG_AND_ALL_ATTRIBUTES		= 0;
    static public int	PRINTABLE_AND_ALL_ATTRIBUTES	= 1;

    private static final String	COLON			= ": ";
    private static final String	SPACES			= "   ";

    ICommandComplete		m_Icc = null;
    MouseAdapter listMouseListener;

    /**
     * Holds IAttributeSelectionListener entries. valueChanged calls each of them with the selected
     * row index, but only for real, non-adjusting selection events.
     */
    Vector					m_AttributeSelectionListeners = new Vector();

    /**
     * Set to "Type", "Group" or "System" for the default-attribute views and reset to null on
     * every showAttributes(String,int) call. It is passed through to the edit panel when an
     * attribute is selected for editing.
     */
    private String			m_defaultAttributesString = null;


    private boolean			m_ShowTitle = true;
    private boolean 		m_ShowEditPane = false;
	// shows the "show all attributes" check box below the table
	private boolean 		m_showAllPane = false;
    /**
     * Tracks the visibility last set through showEditPanel.
     */
    private boolean 		m_EditShowing = true;
	// hides the edit column of the table
	private boolean			m_hideEditColumn = false;

    public AttributeTable(Cluster cluster) {
		initTable(cluster, true, false);
    }


    /**
     * The explorer panel must be non-null because its command channel is read here. At this point
     * m_editPanel does not exist yet, so setCommandLauncher only stores the launcher, and
     * makeEditPanel later hands it to the new AttrEditPanel.
     */
    public AttributeTable( Cluster cluster, ExplrPanel expn ) {
		this.expn = expn;
		setCommandLauncher(this.expn.getCmdChannel());
		initTable(cluster, true, false);
    }


    public AttributeTable( Cluster cluster, ExplrPanel expn, boolean showAllPane ) {
		this.expn = expn;
		setCommandLauncher(this.expn.getCmdChannel());
		// Assigned before initTable because makeTablePanel reads it to decide whether to create
		// the "show all" check box.
		m_showAllPane = showAllPane;
		initTable(cluster, true, false);
    }


    public AttributeTable( Cluster cluster, boolean showTitle ) {
		initTable(cluster, showTitle, false);
    }


    public AttributeTable( Cluster cluster, boolean showTitle, boolean showEditPane ) {
		initTable(cluster, showTitle, showEditPane);
    }


    public AttributeTable( Cluster cluster,
            boolean showTitle,
			boolean showEditPane,
			boolean showAllPane
	) {
		// Set before initTable, since the check box is created only during table construction.
		m_showAllPane = showAllPane;
		initTable(cluster, showTitle, showEditPane);
    }


    public AttributeTable( Cluster cluster,
            boolean showTitle,
			boolean showEditPane,
			boolean showAllPane,
			boolean hideEditColumn
	) {
		m_showAllPane = showAllPane;
		// Must be set before initTable; layoutComponents may still force it to true, and
		// makeTablePanel sizes the edit column from the final value.
		m_hideEditColumn = hideEditColumn;
		initTable(cluster, showTitle, showEditPane);
    }


    /**
     * Builds the component. Prefs registration comes first so that look-and-feel changes reach
     * updateLnF, and cluster observation is added only when an update handler exists.
     */
    private void initTable( Cluster cluster, boolean showTitle, boolean showEditPane ) {
		this.cluster = cluster;
		Prefs.getPrefs().register(this);

		if ( null != cluster ) {
			m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(cluster);
			if ( null != m_ClusterUpdater ) {
				addObserverToCluster();
			}
		}

		// m_TitleBanner already exists here because field initializers run before the constructor
		// body.
		displayBanner(true);

		// Both flags have to be stored before layoutComponents, which reads m_ShowTitle and builds
		// the panels.
		m_ShowTitle = showTitle;
		m_ShowEditPane = showEditPane;
		layoutComponents();
    }


    /**
     * Places the optional page title and the help banner in the north and the scrollable table in
     * the center. The edit panel is created here but is not added to this panel; EditDialog places
     * it in its own content pane.
     */
    private void layoutComponents() {
		setLayout(new BorderLayout());

		northPanel = new JPanel(new BorderLayout());
		makeTitlePanel();

		if ( true == m_ShowTitle ) {
			northPanel.add("North", titlePanel);
			titlePanel.setVisible(true);
		}


		JPanel titlePane = new JPanel();
		titlePane.setLayout(new BorderLayout());
		m_TitleBanner.setTitleLabelOpaque(false);
		titlePane.add("North", m_TitleBanner);
		northPanel.add("Center", titlePane);

		// This privilege check has to come before makeTablePanel, because that method decides the
		// edit column width and editor from m_hideEditColumn.
		if ( null != m_ClusterUpdater && false == m_ClusterUpdater.getPrivileges().isEditAttributeAllowed() ) {
			m_hideEditColumn = true;
		}

		makeEditPanel();

		makeTablePanel();
		add("North", northPanel);
		add("Center", m_tablePanel);
    }

    // update font and background
    public void updateLnF() {
	    if ( null != m_TitleBanner ) {
		    m_TitleBanner.updateLnF(Prefs.getLabelFont());
	    }
	    if (null != model) {
		    model.buildFonts();
	    }
	    if ( null != m_editPanel ) {
		    m_editPanel.updateLnF();
	    }
	    if ( null != m_tablePanel ) {
		    if ( true == Prefs.isdefColorSelected ) {
			    m_tablePanel.setBackground(Prefs.getBgColor());
		    } else {
			    m_tablePanel.setBackground(AttrRowData.darkBg);
		    }
	    }
    }

    // just update font size
    public void updateIconFontSize() {
	    if ( null != m_TitleBanner ) {
		    m_TitleBanner.updateLnF(Prefs.getLabelFont());
	    }
	    if (null != model) {
		    model.buildFonts();
	    }
	    if ( null != m_editPanel ) {
		    // update font for edit panel
		    m_editPanel.updateIconFontSize();
	    }
	    titlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
    }

 public void setParentFrame( JFrame parent ) {
		m_ParentFrame = parent;
    }


    // for template editor
    public void setTemplateMode(boolean enable) {
	    m_TmplResourceEditor = enable;
	    displayBanner(m_TmplResourceEditor);
    }

    // show banner for template resource editor and wizard
    public void displayBanner(boolean enable) {
	    m_TitleBanner.setVisible(enable);
    }

    /**
     * Can run before the edit panel exists (from the constructors); in that case the launcher is
     * only stored for makeEditPanel to use.
     */
    public void setCommandLauncher( ICommandLauncher cmdLauncher ) {
	    m_commandLauncher = cmdLauncher;
	    if ( m_editPanel != null ) {
		    m_editPanel.setCommandLauncher(m_commandLauncher);
	    }
    }


    public void makeTitlePanel() {
		titlePanel = new PageTitle("clusterO",
				GuiUtil.getLocalString("attributetable.titlepanel.heading"),
				" ");
		titlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
    }


    /**
     * Creates a new edit panel on every call, using whatever launcher is stored at that moment.
     */
    public void makeEditPanel() {
		m_editPanel = new AttrEditPanel(cluster, m_commandLauncher);
    }

    //
    // return the Attribute Edit panel.
    //

     public AttrEditPanel getEditPanel() {
		return m_editPanel;
    }

    /**
     * Builds the table, its listeners, the column widths and renderers, and the enclosing panel.
     * Columns are created with their names as identifiers so that later code can look them up with
     * table.getColumn(name). Because header reordering is disabled, view and model column indexes
     * match, and the renderers depend on that when they read column 7 by index.
     */
    public void makeTablePanel() {

		// Create default column model
		DefaultTableColumnModel	defaultColumnModel = new DefaultTableColumnModel();
		TableColumn						column = null;
		int								numColumns;

		// Prepare for using AttributeTable
		numColumns = AttrRowData.columnNames.length;

		for (int i=0; i < numColumns; ++i) {
			column = new TableColumn(i);
			column.setIdentifier(AttrRowData.columnNames[i]);
			defaultColumnModel.addColumn(column);
		}

		AttrRowData	rowData = new AttrRowData();

		// Create AttributeTable and instantiate with the attribute rows //
		this.table = new MappingTable();
		this.table.setRowHeight(18);

		// register a mouse listener that opens the edit dialog //
		table.addMouseListener(new MouseListener() {
					public void mouseExited(MouseEvent e){}
					// Only acts while the table is enabled, and the default-attribute views
					// disable it. A single click on the edit column opens the dialog. A double
					// click on any column except the two toggle columns opens it too; the toggle
					// columns are left to their own cell editors.
					public void mouseClicked(MouseEvent e) {	
						int col = table.getColumnModel().getColumnIndexAtX(e.getX());
						int modColumn = table.convertColumnIndexToModel(col);
						
						if (table.isEnabled()) {
							if ( (AttrRowData.COL_EDITABLE == modColumn) && (e.getClickCount() != 2) ) {
								showEditDialog(true);
								return;
							}
							if (e.getClickCount() == 2) {
								if ( (AttrRowData.COL_TOGGLE_1 == modColumn) || (AttrRowData.COL_TOGGLE_2 == modColumn) ) {
									// dont allow the cellrenderer
									// to be edited
									return;
								}
								showEditDialog(true);
							}
						}
					}
					 public void mousePressed(MouseEvent e){}
					 public void mouseReleased(MouseEvent e){}
					 public void mouseEntered(MouseEvent e){}
				  });

         table.addKeyListener(new KeyAdapter() {
                     // Space, on key release, opens the edit dialog for the selected row, the same
                     // as clicking the edit column.
                     public void keyReleased(KeyEvent e) {
                             if (e.getKeyCode() ==  e.VK_SPACE ) {
                                     showEditDialog(true);
                             }
                     }
                     // The modifier match is exact, so Shift+Down toggles model column 4 and
                     // Alt+Down toggles column 1, but Shift+Ctrl+Down does neither. The event is
                     // consumed only when a toggle happened, which stops the usual move of the
                     // selection.
                     public void keyPressed(KeyEvent e) {
                             if ( e.getKeyCode() ==  e.VK_DOWN  
							   && e.getModifiers() == e.SHIFT_MASK){
                             	
								if(exapndrow(4)){
									e.consume();
								}
                             }
							 else if(e.getKeyCode() ==  e.VK_DOWN
									&& e.getModifiers() == e.ALT_MASK){
								 if(exapndrow(1)){
                             	 	e.consume();
								 }
							}
                     }
		});

		// Create AttributeTable model
		this.model = new AttributeTableModel(defaultColumnModel, table, rowData);
		rowData.buildFonts(table.getFont());
		table.setModel(model);

        // This panel's valueChanged listens on the table's own selection model, which
        // getSelectionModel returns.
        getSelectionModel().addListSelectionListener(this);

        table.setDoubleBuffered(false);

        JTableHeader header = table.getTableHeader();
		// Each column's minimum width is the pixel width of its header text, and column 5 gets
		// three times that. For example, a 40-pixel header gives column 5 a minimum of 120 pixels.
		FontMetrics    metrics = header.getFontMetrics(header.getFont());
		int width;
		int colCount = table.getColumnModel().getColumnCount();
        for ( int i = 0; i < colCount; i++ ) {
                Object id = model.getColumnName(i);
                width = metrics.stringWidth(id.toString());
		// make the Description column bigger by 3 times
                table.getColumnModel().getColumn(i).setMinWidth( (5==i) ? width*3:width );
        }

		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		header.setReorderingAllowed(false);
		table.setShowGrid(false);

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


		Object	id = AttrRowData.columnNames[0];
		// Column 0 gets a renderer that replaces the cell text with the display name held in
		// column 7.
		table.getColumn(id).setCellRenderer(new DispNameCellRenderer(AttrRowData.lightBg,AttrRowData.darkBg));

		id = AttrRowData.columnNames[1];
		// Columns 1 and 4 are the expansion toggle columns that the arrow-key shortcuts flip. They
		// are fixed at 20 pixels and cannot be resized.
		column = table.getColumn(id);
		column.setCellRenderer(new ExpansionCellRenderer(AttrRowData.lightBg,AttrRowData.darkBg));
		column.setCellEditor(new ExpansionCellEditor(AttrRowData.lightBg,AttrRowData.darkBg));

		column.setPreferredWidth(20);
		column.setMaxWidth(20);
		column.setMinWidth(20);
		column.setResizable(false);

		id = AttrRowData.columnNames[4];
		column = table.getColumn(id);
		column.setCellRenderer(new ExpansionCellRenderer(AttrRowData.lightBg,AttrRowData.darkBg));
		column.setCellEditor(new ExpansionCellEditor(AttrRowData.lightBg,AttrRowData.darkBg));

		column.setPreferredWidth(20);
		column.setMaxWidth(20);
		column.setMinWidth(20);
		column.setResizable(false);

		//hide disp_name
		id = AttrRowData.columnNames[7];
		column = table.getColumn(id);
		column.setWidth(0);
		column.setMinWidth(0);
		column.setMaxWidth(0);

		// Column 6 is the edit column. Its ButtonEditor never starts editing, so a click there
		// reaches the table mouse listener, which opens the dialog.
		if ( false == m_hideEditColumn )
	    { // just display edit column
			table.getColumnModel().getColumn(6).setMinWidth(30);
			table.getColumnModel().getColumn(6).setMaxWidth(30);
			table.getColumnModel().getColumn(6).setPreferredWidth(30);
			table.getColumnModel().getColumn(6).setCellEditor(new ButtonEditor());
		} else {
			table.getColumnModel().getColumn(6).setMinWidth(0);
			table.getColumnModel().getColumn(6).setMaxWidth(0);
			table.getColumnModel().getColumn(6).setPreferredWidth(0);
		}
		table.setDefaultRenderer(Object.class,new ColorCellRenderer(AttrRowData.lightBg,AttrRowData.darkBg));
		table.setIntercellSpacing(new Dimension(0,0));
		table.setOpaque(false);

		scrollPane = new JScrollPane(table);
		scrollPane.setOpaque(false);

		// Ticking the box switches the model between the full list and the important list;
		// showAllAttributes keeps the current attribute selected when it can.
		if ( m_showAllPane ) {
			m_ShowAllAttributesButton = new JCheckBox(SHOW_ALL_ATTRIBUTES);
			m_ShowAllAttributesButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					m_ShowAll = m_ShowAllAttributesButton.isSelected();
					showAllAttributes(m_ShowAll);
				}
			});
		}

		m_tablePanel = new JPanel(new BorderLayout());
		m_tablePanel.setOpaque(true);

		if ( true == Prefs.isdefColorSelected ) {
			m_tablePanel.setBackground(Prefs.getBgColor());
		} else {
			m_tablePanel.setBackground(AttrRowData.darkBg);
		}
		m_tablePanel.add("Center", scrollPane);
		if ( m_showAllPane ) {
			m_tablePanel.add("South", m_ShowAllAttributesButton);
		}
    }


    public JScrollPane getAttrTablePane() {
		return this.scrollPane;
    }


    /**
     * Shows the attributes of the object named resourceName, using thorTypeIndex to pick the
     * lookup, the icon and the title. Concrete objects go through showAttributes(ThorObject) and
     * enable the table. Default-attribute views fill the model directly and disable the table,
     * which blocks the edit dialog. A null name leaves everything unchanged.
     */
    public void showAttributes(String resourceName, int thorTypeIndex) {
		if (null == resourceName) return;

		resourceStr = resourceName;
		ThorObject obj = null;
		obj_index = thorTypeIndex;
		m_defaultAttributesString = null;
		if (m_showAllPane) {
			m_ShowAllAttributesButton.setEnabled(true);
		}
		// For group, resource, type and system, the looked-up object is used right away, so the
		// name has to exist in the cluster.
		switch (thorTypeIndex) {
			case ThorObject.INDX_GROUP: // group
				obj = cluster.getGroup(resourceName);

				titlePanel.setIcon("groupO");
				titlePanel.setObjName(obj.name());
				m_selObj = obj.name();

				showAttributes(obj);
				setTableEditable(true);
				break;

			case ThorObject.INDX_RESOURCE: // resource
				obj = cluster.getResource(resourceName);

				titlePanel.setIcon("resourceO");
				titlePanel.setObjName(obj.name());
				m_selObj = obj.name();

				showAttributes(obj);
				setTableEditable(true);
				break;

			case ThorObject.INDX_TYPE: // type
				obj = cluster.getType(resourceName);

				titlePanel.setIcon("typeO");
				titlePanel.setObjName(obj.name());
				m_selObj = obj.name();

				showAttributes(obj);
				setTableEditable(true);
				break;


			case ThorObject.INDX_SYSTEM: // system
				obj = cluster.getSystem(resourceName);

				titlePanel.setIcon("systemO");
				titlePanel.setObjName(obj.name());
				m_selObj = obj.name();


				showAttributes(obj);
				setTableEditable(true);
				break;

			case ThorObject.INDX_SNMP: // SNMP
				if (resourceName.equals("SNMP"))
					obj = cluster.getSNMP();

				titlePanel.setIcon("snmpO");
				titlePanel.setObjName(obj.name());
				m_selObj = obj.name();
				showAttributes(obj);
				setTableEditable(true);
				break;

			case ThorObject.INDX_CLUSTER: // cluster
				if (resourceName.equals(cluster.name()))
					obj = cluster;

				titlePanel.setIcon("clusterO");
				titlePanel.setObjName(cluster.getClusterName());
				m_selObj = cluster.getClusterName();
				showAttributes(obj);
				setTableEditable(true);
				break;

			// Check for Default Attributes
			case ThorObject.INDX_META_TYPE: // default type attributes
				// The default type view shows no rows: the list is cleared, the banner is emptied
				// and the "show all" box is disabled.
				model.clearList();
				setHelpDescriptionText("");
				setHelpTitleText("");
				titlePanel.setIcon("typeO");
				titlePanel.setObjName(" ");
				m_defaultAttributesString = "Type";
				object = null;
				model.thorTypeIndex = obj_index;
				model.obj = null;
				if (m_showAllPane) {
					m_ShowAllAttributesButton.setEnabled(false);
				}

				setTableEditable(false);
				break;
			case ThorObject.INDX_TYPE_RESDEF: // resource default attributes of a type
				// Here object is set to the type, but the rows come from the type's
				// resource-default list, filtered to property attributes.
				obj = cluster.getType(resourceName);
				object = obj;
				titlePanel.setIcon("resourceO");
				m_selObj = obj.name();
				model.thorTypeIndex = obj_index;
				model.obj = obj;
				titlePanel.setViewName("Attributes ( Resource default ) ");
				titlePanel.setObjName(m_selObj);
				vrts.vxcs.prime.type.Type type =
						(vrts.vxcs.prime.type.Type)obj;
				AttrList attrlist = type.getResDefAttrList();
				if ( null != attrlist) {
					showAttributesFromList(attrlist,
							getImportantAttrListForMetaObject(obj, attrlist));
				}

				setTableEditable(false);
				break;


			// we have to show group attribute list too specially in
			// comparison to other resources
			case ThorObject.INDX_META_GROUP: // default group attributes
				obj = cluster.getGroup(resourceName);

				object = null;
				titlePanel.setIcon("groupO");
				m_selObj = "Service Groups";
				m_defaultAttributesString = "Group";
				model.thorTypeIndex = obj_index;
				model.obj = null;
				Object message1[] = {
					GuiUtil.getLocalString("thorobject.group")
				};
				titlePanel.setObjName(GuiUtil.getLocalString("attrtable.defaultattributes", message1));

				// Group defaults come from a list keyed by the local prefix plus the cluster name;
				// if none is found, no rows are loaded.
				if (null != Group.getDefAttrList(ClusterUpdateHandler.LOCAL + cluster.name()) ) {
					AttrList attrlist1 = Group.getDefAttrList(ClusterUpdateHandler.LOCAL + cluster.name());

					showAttributesFromList(attrlist1,
							getImportantAttrListForMetaObject(obj, attrlist1));
				}

				setTableEditable(false);

				break;


			case ThorObject.INDX_META_SYSTEM: // default system attributes
				obj = cluster.getSystem(resourceName);
				CSystem system = (CSystem) obj;
				object = null;
				titlePanel.setIcon("systemO");
				m_selObj = "Member Systems";
				m_defaultAttributesString = "System";
				model.thorTypeIndex = obj_index;
				model.obj = null;
				Object message2[] = {
					GuiUtil.getLocalString("thorobject.system")
				};

				titlePanel.setObjName(GuiUtil.getLocalString("attrtable.defaultattributes", message2));

				if (null != CSystem.getDefAttrList(ClusterUpdateHandler.LOCAL + cluster.name())) {
					AttrList attrlist1 = CSystem.getDefAttrList(ClusterUpdateHandler.LOCAL + cluster.name());

					showAttributesFromList(attrlist1,
							getImportantAttrListForMetaObject(system, attrlist1));
				}

				setTableEditable(false);

				break;

			default:
				if (m_showAllPane) {
					m_ShowAllAttributesButton.setEnabled(false);
				}
				// An unrecognized index leaves obj_index at -1, so the dialog icon lookup returns
				// "" and the description prefix is null.
				obj_index = -1;
				break;

		}

		Container root = getRoot();
		if (root != null)
			root.repaint(0);

		// valueChanged(null) is called directly because setSelectionInterval(0,0) fires no event
		// when row 0 is already selected. Passing null skips the listener notification but still
		// refreshes the banner.
		m_editPanel.attributeSelected(-1);

		if (model.getRowCount() > 0) {
			getSelectionModel().setSelectionInterval(0, 0);
			valueChanged(null);
		}
    }


    /**
     * The model is reloaded only when a different object arrives; passing the current object again
     * keeps the existing rows and just reselects the first one. A null object clears the rows.
     */
    public void showAttributes(ThorObject obj) {

		if (null == obj) {
			model.clearList();
			return;
		}

		obj_index = obj.thorTypeIndex();

		if (object != obj) {
			model.setObject(obj);
			object = obj;
			Container root = getRoot();
			if (root != null)
				root.repaint(0);
		}

		m_editPanel.attributeSelected(-1);

		if (model.getRowCount() > 0) {
			getSelectionModel().setSelectionInterval(0, 0);
			valueChanged(null);
		}
		if(object != null){
			setTableEditable(true);
		}
    }

	// show attributes for template wizard and CE
    public void ShowAttributesForWizardAndCE(ThorObject obj) {
		 // accept Resource or TmplResource only
		if (! ((obj instanceof Resource) || (obj instanceof TmplResource)) ) {
			if (PseudoLogger.isDebug()) {
				System.out.println("ShowAttributesForWizardAndCE accecpt resource only");
			}
			return;
		}
		obj_index = obj.thorTypeIndex();

		if (null == obj) {
			model.clearList();
			return;
		}

		if (object != obj) {
			model.setObjectForWizardAndCE(obj);
			object = obj;
			Container root = getRoot();
			if (root != null)
				root.repaint(0);
		}

		m_editPanel.attributeSelected(-1);

		if (model.getRowCount() > 0) {
			getSelectionModel().setSelectionInterval(0, 0);
			valueChanged(null);
		}
		if(object != null){
			setTableEditable(true);
		}
    }


    /**
     * Loads an explicit attribute list plus its important subset, which the model shows unless
     * displayAll is set. The table is enabled only while a concrete object is held.
     */
    public void showAttributesFromList(AttrList list,  AttrList impArlist) {
		model.setAttrList(list, impArlist);

		if (model.getRowCount() > 0) {

			// select the first row
			getSelectionModel().setSelectionInterval(0, 0);
			valueChanged(null);
		}

		if(object != null){
			setTableEditable(true);
		}
		else{
			setTableEditable(false);
		}
    }


    /**
     * Returns a fixed two-pixel margin on every side, whatever the border.
     */
    public Insets getInsets() {
		return new Insets(2, 2, 2, 2);
    }


    /** Add a mouse listener to the Table to trigger a table sort
    * when a column heading is clicked in the JTable.
    */
    protected void addMouseListenerToHeaderInTable(JTable table) {
                final JTable tableView = table;
                tableView.setColumnSelectionAllowed(false);
                listMouseListener = new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        TableColumnModel columnModel = tableView.getColumnModel();
                        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                        int column = tableView.convertColumnIndexToModel(viewColumn);
                        if(e.getClickCount() == 1 && column != -1) {
                            model.sortByColumn(column,tableView);
                        }
                    }
                };
                tableView.getTableHeader().addMouseListener(listMouseListener);
    }

    public void actionPerformed(ActionEvent e) {
    }

	/**
	 * Runs from EditDialog.showDlg before the dialog is shown. It resolves the selected row's name
	 * and scope to an Attribute of the current object. With no object, no row or no matching
	 * attribute, it resets the edit panel with -1.
	 */
	private void initAttributeEditPanel() {
		if ( null == object ) {
			m_editPanel.attributeSelected(-1);
			return;
		}

		int selectedRow = table.getSelectedRow();
		RowData rowData = model.getRowCollection().getRowData(selectedRow);
		if (null == rowData) {
			Bug.test("AttributeTable.valueChanged: row is null");
			m_editPanel.attributeSelected(-1);
			return;
		}
		String attrName = (String) rowData.getValueAt(0, AttrRowData.COL_NAME);
		String attrScope = (String) rowData.getValueAt(0, AttrRowData.COL_SCOPE);
		Attribute attr = object.getAttr(attrName);
		if (null == attr) {
			m_editPanel.attributeSelected(-1);
			return;
		}

		m_editPanel.attributeSelected(attr, attrScope, object, m_defaultAttributesString);
	}
    /**
     * Selection handler, also called internally with a null event. For real, settled events it
     * notifies the listeners and removes any active cell editor, so a toggle editor does not stay
     * open on the old row. In both cases it updates the banner title, the accessible name and,
     * when the banner is visible, the description.
     */
    public void valueChanged(ListSelectionEvent e) {

		int selectedRow = table.getSelectedRow();
		// if the event which generated this method is not for selection
		// call a method again for all listeners, since we are not sure
		// that listeners listen for this event

		if ( (null != e) && (!e.getValueIsAdjusting()) ) {
			Enumeration enums = m_AttributeSelectionListeners.elements();
			IAttributeSelectionListener attrSelectionListener;
			while ( enums.hasMoreElements() ) {
				attrSelectionListener = (IAttributeSelectionListener)enums.nextElement();
				attrSelectionListener.attributeSelected(selectedRow);
			}
			if ( null != table ) {
				if ( table.isEditing() ) {
					table.removeEditor();
				}
			}
		}

		RowData rowData = model.getRowCollection().getRowData(selectedRow);
		if (null == rowData) {
			Bug.test("AttributeTable.valueChanged: row is null");
			return;
		}		String attrName = (String) rowData.getValueAt(0, AttrRowData.COL_NAME);
		String attrScope = (String) rowData.getValueAt(0, AttrRowData.COL_SCOPE);

		setHelpTitleText( (String) rowData.getValueAt(0, AttrRowData.COL_DISPNAME));
		table.getAccessibleContext().setAccessibleName(attrName);

		if (m_TitleBanner.isVisible()) {
			String text = getDescriptionText(attrName);
			setHelpDescriptionText(text);
			table.getAccessibleContext().setAccessibleDescription(text);
		}
		
		// Without edit privilege the method stops here, before telling the completion notifier
		// that a command is incomplete.
		if ( null != m_ClusterUpdater && false == m_ClusterUpdater.getPrivileges().isEditAttributeAllowed() ) {
			return;
		}
		if ( null != m_Icc ) {
			m_Icc.commandIsNotComplete();
		}

    }


    /**
     * Observer callback from the cluster update handler; only NotifyMsg arguments are handled.
     */
    public void update(Observable o, Object arg) {
		if (false == arg instanceof NotifyMsg) {
			return;
		}

		NotifyMsg msg = (NotifyMsg)arg;

		switch(msg.act) {

			case NotifyMsg.ACT_DELETE:
				// When the shown object is the deleted subject, the view is rebuilt for msg.obj; a
				// Cluster is looked up by its cluster name rather than name().
				if (object != null && object == msg.sub) {
					String objName;
					if (msg.obj instanceof Cluster) {
						objName = ((Cluster) msg.obj).getClusterName();
					} else {
						objName = msg.obj.name();
					}
					showAttributes(objName, msg.obj.thorTypeIndex());
				}
				break;

			case NotifyMsg.ACT_MODIFY: {
				// The selected attribute name is read before the rows change and restored
				// afterwards, because rebuilding may reorder or replace rows. When msg.sub is set,
				// only that attribute's row is updated.
				if (object == msg.obj) {
					if ( null != msg.sub ) {
						String attrName = getSelectedAttrName();
						model.updateAttr((Attribute) msg.sub);
						selectAttributeName(attrName);
					} else {
						String attrName = getSelectedAttrName();
						model.rebuildList();
						selectAttributeName(attrName);
					}
				}
				// A SystemList change triggers a full rebuild whenever the shown object is a group
				// or resource, even if the change belongs to another object.
				if ( (object instanceof Group) || (object instanceof Resource) ) {
					if ( null != msg.sub ) {
						if ( (((Attribute)msg.sub).name()).equalsIgnoreCase("SystemList") ) {
							String attrName = getSelectedAttrName();
							model.rebuildList();
							selectAttributeName(attrName);
						}
					}
				}
				break;
			}

			// Override and undo-override changes always rebuild the rows, whichever object they
			// concern.
			case NotifyMsg.ACT_MODIFY_OVERRIDE:
			case NotifyMsg.ACT_MODIFY_UNDOOVERRIDE:
				model.rebuildList();
				break;

			default:
				break;
		}
	}


    /*
    ** yeild to window events thrown by the window created to contain
    ** the attribute table. Upon CLOSING/CLOSED, we ask
    ** preferencees to forget about telling him about preference
    ** changes
    */
    public void windowOpened( WindowEvent e) {
    }


    public void windowActivated( WindowEvent e) {
    }


    public void windowDeactivated( WindowEvent e) {
    }


    public void windowDeiconified( WindowEvent e) {
    }


    public void windowIconified( WindowEvent e) {
    }


    /**
     * Clean-up runs first, then the enclosing window is found. This panel stops listening to it,
     * its contents are removed, and it is unregistered from Prefs.
     */
    public void windowClosed( WindowEvent e) {
		cleaningUp();

		Container root = getParent();
		while ( (root != null) && ( ! (root instanceof Window)) )
			root = root.getParent();

		if (root != null) {
			((Window)root).removeWindowListener(this);
			((Window)root).removeAll();
			Prefs.getPrefs().unregister(root);
		}
    }


    /**
     * Only disposes the enclosing window; clean-up happens in windowClosed when this panel is
     * registered as that window's listener.
     */
    public void windowClosing( WindowEvent e) {
		Container root = getParent();
		while ( (root != null) && ( ! (root instanceof Window)) )
			root = root.getParent();

		if (root != null) {
			((Window)root).dispose();
		}
    }


    /**
     * Releases Prefs, the cluster observer, the explorer sub-window entry and the model rows, then
     * drops references. The selection listener is removed before table is nulled, because
     * getSelectionModel goes through table. After this call, most methods would dereference null
     * fields.
     */
    public void cleaningUp() {

		Prefs.getPrefs().unregister(this);

		if ( m_ClusterUpdater != null ) {
			m_ClusterUpdater.deleteObserver(this);
		}

		if ( expn != null )   {
			expn.removeSubWindow(this);
		}

		if (model != null) {
			model.clearList();
		}

		getSelectionModel().removeListSelectionListener(this);

		removeAll();
		titlePanel.removeAll();

		expn = null;
		model = null;
		table = null;

		cluster = null;
		scrollPane = null;
		object = null;
		resourceStr = null;
		titlePanel = null;
    }


    protected void finalize() throws Throwable {
		super.finalize();
    }


    /*
    ** get the root comtainer of this component.
    */
    private Container getRoot() {
		Container root = getParent();
		while ( (root != null) && ( ! (root instanceof Window)) )
			root = root.getParent();

		return root;
    }

    /**
     * Needs the edit panel, which the constructors always create; the notifier is kept here too so
     * that valueChanged can call it.
     */
    public void setCommandCompletionNotifier(ICommandComplete icc) {
		m_editPanel.setCommandCompletionNotifier(icc);
		m_Icc = icc;
    }

    public Vector getBuiltCommand() {
    	return m_editPanel.getBuiltCommands();
	}

	public AttributeTableModel getModel() {
		return model;
	}

	/**
	 * The name is captured before rebuilding, because the rebuild changes the rows. The list that
	 * matches the new mode is then searched, and when the name is not found, row 0 is selected.
	 * When nothing was selected, only the rebuild happens.
	 */
	public void showAllAttributes(boolean show) {
		String attrName = getSelectedAttrName();
		model.displayAll = show;
		model.rebuildList();
		AttrList attrList = (show) ? model.m_AttrList : model.m_ImpList;
		if (null == attrName) {
			return;
		}

		int index = getAttrIndexInList(attrName, attrList);
		if (-1 == index) {
			index = 0;
		}

		// The index is a position in display-name order, so it matches the table row only while
		// rows are listed in that order.
		table.setRowSelectionInterval(index, index);
	}


	/**
	 * Reselects a row by attribute name after a rebuild, searching the list that matches
	 * displayAll. When the name is not in that list but rows exist, row 0 is selected.
	 */
	public void selectAttributeName(String attrName) {
		if (attrName == null) {
			return;
		}
		AttrList attrList = (model.displayAll) ? model.m_AttrList : model.m_ImpList;

		if (null == attrName) {
			return;
		}

		int index = getAttrIndexInList(attrName, attrList);

		if (table.getRowCount() > 0) {
			if (-1 == index) {
				index = 0;
			}
			table.setRowSelectionInterval(index, index);
		}
	}


	/**
	 * Returns null when the model has no row data for the selected index, for example when nothing
	 * is selected.
	 */
	public String getSelectedAttrName() {

		int row = table.getSelectedRow();
		RowData rowData = model.getRowCollection().getRowData(row);
		if (null == rowData) {
			return null;
		}

		return (String) rowData.getValueAt(0, AttrRowData.COL_NAME);
	}


	/**
	 * Converts every key of attrList to its display name (type prefix, cluster platform and
	 * version) and puts it in a SortedTable. It then returns that table's index for the display
	 * name of attrName; callers treat -1 as not found.
	 */
	public int getAttrIndexInList(String attrName, AttrList attrList) {
		SortedTable keyTable = new SortedTable();
		Enumeration keys = attrList.getKeys();
		while (keys.hasMoreElements()) {
			keyTable.put(
					AttributeUtils.getDisplayName((String)keys.nextElement(),
					AttributeUtils.getAttrDescTypePrefix(object),
					m_ClusterUpdater.getClusterPlatform(),
					cluster.getClusterVersionNo()) ,"");
		}

		String dispAttrName = AttributeUtils.getDisplayName(attrName,
				AttributeUtils.getAttrDescTypePrefix(object),
				m_ClusterUpdater.getClusterPlatform(),
				cluster.getClusterVersionNo());
		return keyTable.getKeyIndex(dispAttrName);
	}


	public void clearTable() {
		model.clearList();
	}

	public void addListener(IAttributeSelectionListener attrSelectionList) {
		m_AttributeSelectionListeners.addElement(attrSelectionList);
	}

	public void removeListener(IAttributeSelectionListener attrSelectionList) {
		m_AttributeSelectionListeners.removeElement(attrSelectionList);
	}


	/**
	 * Delegates to the table, so it can only be used while table is non-null.
	 */
	public ListSelectionModel	getSelectionModel() {
		return this.table.getSelectionModel();
	}


	public void                 setHelpTitleText(String str) {
		m_TitleBanner.setTitleText(str);
	}


	/**
	 * Prefix used to look up description text. A TmplResource uses its resource type name.
	 * Otherwise it follows obj_index: a resource uses its type's name, the resource-default view
	 * uses the type's own name, and the default type view or an unknown index gives null.
	 */
	private String getAttrDescTypePrefix() {
		String typePrefix = null;

		// template editor and wizard has TmplResource.. the message should
		// be displayed from resource or resource.r
		if ((object != null) && (object instanceof TmplResource) ) {
			typePrefix = ((TmplResource)object).type().name();
		} else {
		// for others
			switch(obj_index) {
				case ThorObject.INDX_CLUSTER:
					typePrefix = "Cluster";
					break;

				case ThorObject.INDX_META_GROUP:
				case ThorObject.INDX_GROUP:
					typePrefix = "Group";
					break;

				case ThorObject.INDX_RESOURCE:
					typePrefix = ((Resource) object).type().name();
					break;

				case ThorObject.INDX_TYPE:
					typePrefix = "Type";
					break;

				case ThorObject.INDX_META_SYSTEM:
				case ThorObject.INDX_SYSTEM:
					typePrefix = "System";
					break;

				case ThorObject.INDX_HEARTBEAT:
					typePrefix = "Heartbeat";
					break;

				case ThorObject.INDX_SNMP:
					typePrefix = "Snmp";
					break;
				case ThorObject.INDX_TYPE_RESDEF:
					typePrefix = ((vrts.vxcs.prime.type.Type) object).name();
					break;

			}
        }


		return typePrefix;
	}

    /**
     * Uses the simulator platform when the cluster is a simulator and the real platform otherwise,
     * trimmed, together with the type prefix and the cluster version.
     */
    public String               getDescriptionText(String attrName) {
		String simPlatform = "";

		if ( cluster.isVCSSimulator() ) {
			simPlatform =  m_ClusterUpdater.getSimPlatform();
		} else {
			simPlatform = m_ClusterUpdater.getClusterPlatform();
		}

		simPlatform = simPlatform.trim();

		return AttributeUtils.getAttributeDescriptionString(attrName,
        	getAttrDescTypePrefix(), simPlatform, cluster.getClusterVersionNo());
    }

	public void                 setHelpDescriptionText(String str) {
		m_TitleBanner.setDescriptionText(str);
	}


	/**
	 * The table mouse listener checks isEnabled, so disabling the table also blocks the
	 * click-to-edit paths.
	 */
	public void setTableEditable(boolean enable) {
		table.setEnabled(enable);
	}


	//****************************************************************
	// show/hide edit/overide panel
	//****************************************************************

	private void showEditPanel(boolean enable) {
		// Sets the edit panel's visibility and records it in m_EditShowing.
		m_editPanel.setVisible(enable);
		m_EditShowing = enable;
	}


	/**
	 * Replaces the renderer for every column that has no renderer of its own; columns 0, 1 and 4
	 * keep theirs.
	 */
	public void setDefaultRenderer(TableCellRenderer defaultrenderer){
		table.setDefaultRenderer(Object.class,defaultrenderer);
	}

	/**
	 * Switches column 0 to a renderer based on ConfAttrCellRenderer, built with this table's
	 * cluster, that still shows the display name from column 7.
	 */
	public void setDispNameBoldRenderer(){
		Object  id = AttrRowData.columnNames[0];
		table.getColumn(id).setCellRenderer(new AttrDispNameBoldCellRenderer(AttrRowData.lightBg,AttrRowData.darkBg));
	}

	//****************************************************************
	// inner classes starts here
	//****************************************************************
	public class ButtonEditor implements TableCellEditor {
		JLabel m_Lbl = new JLabel();

		public ButtonEditor() {
		    m_Lbl.setOpaque(false);
		}

		public Component getTableCellEditorComponent(JTable table,
			    Object value, boolean isSelected, int row, int column) {
		    return m_Lbl;
		}

		public void addCellEditorListener(CellEditorListener l) {}
		public void removeCellEditorListener(CellEditorListener l) {}
		public void cancelCellEditing() {}
		public Object getCellEditorValue() {return null;}
		public boolean isCellEditable(EventObject e) {return false;}

		public boolean shouldSelectCell(EventObject anEvent) {return true;}
		public boolean stopCellEditing() {return true;}
	}

	//****************************************************************
	// for display name cell renderer
	//****************************************************************
	public class  DispNameCellRenderer extends ColorCellRenderer {
			public DispNameCellRenderer(Color lightBg,Color darkBg){
					super(lightBg, darkBg); // call super constructor
			}

			/**
			 * Colors the cell through the parent renderer. For column 0 it then replaces the text
			 * with the display-name column, or with an empty string when that value is null.
			 */
			public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

				super.getTableCellRendererComponent( table, value,isSelected, hasFocus, row, column);
				// print the attribute name only
				if (0 == column){
					// print the attribute name from display name column of model
					Object attrObject = table.getValueAt(row, 7);
					String dispName = "";
					if ( null != attrObject ) {
						dispName = table.getValueAt(row, 7).toString();
						setText(dispName);
					} else {
						setText("");
					}
				}
				return this;
			}
	}

	//****************************************************************
	// for display name cell for configured attribute with bold font
	//****************************************************************
	public class  AttrDispNameBoldCellRenderer extends ConfAttrCellRenderer {
			public AttrDispNameBoldCellRenderer(Color lightBg,Color darkBg){
					super(lightBg, darkBg, cluster); // call super constructor
			}

			/**
			 * Same display-name substitution as DispNameCellRenderer, applied after the
			 * configured-attribute styling of ConfAttrCellRenderer.
			 */
			public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {

				super.getTableCellRendererComponent( table, value,
					isSelected, hasFocus, row, column);
				// print the attribute name only
				if (0 == column){
					// print the attribute name from display name column of model
					Object attrObject = table.getValueAt(row, 7);
					String dispName = "";
					if ( null != attrObject ) {
						dispName = table.getValueAt(row, 7).toString();
						setText(dispName);
					} else {
						setText("");
					}
				}
				return this;
			}
	}

	/**
	 * Modal dialog built anew by each showEditDialog call. Its center is the shared m_editPanel,
	 * so opening it moves that panel into the dialog. OK and Apply send changes through the edit
	 * panel; Cancel and Escape only hide the dialog.
	 */
	class EditDialog extends JDialog {
		JButton m_OK;
		JButton m_Cancel;
		JButton m_Apply;
		PageTitle m_Title;

                 EditDialog( Frame parent, boolean modal) {
			super(parent, modal);
			GuiUtil.setVCSDialogIcon(this);
			setTitle(GuiUtil.getLocalString("edit.attribute.dlg.title"));
			Prefs.getPrefs().register(this);
			setLocationRelativeTo(parent);

			layoutComponents();
			pack();
			// Escape anywhere in the focused window clicks Cancel, which hides the dialog.
			m_Cancel
				.registerKeyboardAction(
						getActionForCancel(),
						"EscapeKey",
						KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
						JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

		public ActionListener getActionForCancel() {
			return new CancelAction();
		}

		class CancelAction extends AbstractAction {
			public void actionPerformed(ActionEvent ae) {
				try {
					cancel();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void cancel() throws Exception {
			m_Cancel.doClick();
		}

		/**
		 * The edit panel is filled for the selected attribute before the dialog appears; because
		 * the dialog is modal, setVisible blocks until it is hidden.
		 */
		public void showDlg() {
			initAttributeEditPanel();

			this.setVisible(true);
		}

		private void layoutComponents() {
			m_OK = new JButton(GuiUtil.getLocalString("button.title.ok"));

			m_OK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					try {
						// Nothing happens when the edit panel reports that it cannot apply. The
						// dialog is hidden before applying, and failures are shown in an error box
						// titled with the cluster name.
						if (m_editPanel.canApplyAction() == false) {
							return;
						}
						setVisible(false);
						m_editPanel.applyAction();
					} catch (Exception e) {
						DialogBox.showError(m_EditDialog, e.getMessage(),
								GuiUtil.getLocalString("err.title.host",
								new Object[]{m_ClusterUpdater.getCluster().name()}));
					}
				}
			});

			m_Cancel = new JButton(GuiUtil.getLocalString("button.title.cancel"));

			m_Cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					setVisible(false);
				}
			});

			m_Apply = new JButton(GuiUtil.getLocalString("button.title.apply"));

			m_Apply.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					try {
						if (m_editPanel.canApplyAction() == false) {
							return;
						}
						m_editPanel.applyAction();
					} catch (Exception e) {
						DialogBox.showError(m_EditDialog, e.getMessage(),
								GuiUtil.getLocalString("err.title.host",
								new Object[]{m_ClusterUpdater.getCluster().name()}));
					}
				}
			});

			m_Title = new PageTitle();
			// add feature for dynamic font update for iconsize key
			m_Title.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
			// Description of the attribute selected by user.

			InsetPanel panel = new InsetPanel(5, 5, 5, 5);
			panel.setLayout(new BorderLayout());

			InsetPanel descForMsg = new InsetPanel(0, 5, 0, 0);
			descForMsg.setLayout(new BorderLayout());

			// The description is taken from the attribute selected when the dialog is built, which
			// is why a fresh dialog is made for each edit.
			String attrName = getAttrNameSelected();
			String descStr = "";
			String simPlatform = "";

			if ( cluster.isVCSSimulator() ) {
				simPlatform =  m_ClusterUpdater.getSimPlatform();
			} else {
				simPlatform = m_ClusterUpdater.getClusterPlatform();
			}

			descStr = AttributeUtils.getDescriptionText(
					attrName, object, simPlatform, cluster.getClusterVersionNo());
			DescriptionWnd descWnd = new DescriptionWnd( (JFrame) null, descStr,
				   attrName);
			// reset max width for the textarea
			descWnd.setTextAreaMaxWidth(375);
			JScrollPane scrollPane  =  new JScrollPane(
			     descWnd.getDescriptionPanel(getBackground(), getBackground()));
			// set the preferred size
			scrollPane.setPreferredSize(new Dimension(400,100));
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			panel.add("Center",scrollPane);
			panel.add("North", m_Title);

			JPanel panel2 = new JPanel();
			panel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

			panel2.add(m_OK);
			panel2.add(m_Cancel);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add("North", panel);
			getContentPane().add("Center", m_editPanel);
			getContentPane().add("South", panel2);

		}

		public void setTitleText(String str) {
			m_Title.setViewName(str);
		}

		public void setTitleIcon(String name) {
			  m_Title.setIcon(name);
		}
	}

	/**
	 * With show true, it opens a fresh modal dialog for the selected attribute, but only if the
	 * edit column is not hidden, a row is selected and the model says the attribute is editable.
	 * With show false, it hides any existing dialog without disposing it.
	 */
	public void showEditDialog(boolean show) {
		if (true == show && false == m_hideEditColumn) {
			// first try to get the selected row.
			// if no row selected means, the edit dialog
			// is opened explicitly ,just try to hide if it
			// was created earlier
			String attrName = getAttrNameSelected();
			if ( null == attrName ) { // no row selected
				return;
			}

			if ( false == model.isAttributeEditable(attrName) ) {
				return;
			}

			// for client explorer we need to check if the configuration
			// is read-only, on yes operation, make it RW
			if ( null != m_commandLauncher ) {
				// Only applies when commands go through an explorer CmdChannel with a current
				// object. A non-temporary attribute needs the configuration to be writable, and a
				// false result from checkConfigAndMakeRW cancels the edit.
				if ( m_commandLauncher instanceof CmdChannel) {
					// command can be from explorer only... from wizard or template editor
					// forget about config readonly
					if ( null  != expn &&  null != object ) {
						//make sure the config is read-write or temp
						 Attribute attr = object.getAttr(attrName);
						 if ( null != attr ) {
							 // for temp attr, forget about writable
							 if ( false == attr.isTemp() ) {
								 if ( false == ClusterMap.checkConfigAndMakeRW(cluster, this) ) {
									 return;
								 }
							 }
						 }
					}
				}
			}
			// make the layout again
			m_EditDialog = new EditDialog(GuiUtil.getParentFrame(this), true);
			m_EditDialog.setTitleIcon(getEditDlgTitleIconStr());
			m_EditDialog.setLocationRelativeTo(GuiUtil.getParentFrame(this));

			// The title shows the object's name, or the cluster name for a Cluster;
			// default-attribute views have no object and show "Attribute: name" instead.
			if ( object != null ) {
				String name = object.name();
				// for cluster it should be the cluster nmae
				// instead of name
				if (object instanceof Cluster) {
					name =( (Cluster) object).getClusterName();
				}
				m_EditDialog.setTitleText(name);
			} else {
				m_EditDialog.setTitleText(GuiUtil.getLocalString("thorobject.attribute") + ": "
				   + attrName);
			}

			// editbox should not be visible
			if (false == m_EditDialog.isVisible()) {
				m_EditDialog.showDlg();
			}
			// unregister the window from
			// prefs immediately after closing the window
			Prefs.getPrefs().unregister(m_EditDialog);
		} else {
			if ( null == m_EditDialog ) {
				return;
			}
			// just unregister, close the window
			// don't dispose it
			m_EditDialog.setVisible(false);
			Prefs.getPrefs().unregister(m_EditDialog);
		}
	}

    // needed by edit dialog... return selected attribute name
    private String getAttrNameSelected() {
		int selectedRow = table.getSelectedRow();
		RowData rowData = model.getRowCollection().getRowData(selectedRow);
		if (null == rowData) {
			Bug.test("AttributeTable.valueChanged: row is null");
			return null;		}
		return (String) rowData.getValueAt(0, AttrRowData.COL_NAME);
    }

    // return the string for edit dialog title
    private String getEditDlgTitleIconStr() {
		switch (obj_index) {
		case ThorObject.INDX_GROUP:
			return "groupO";
		case ThorObject.INDX_RESOURCE:
			return "resourceO";
		case ThorObject.INDX_TYPE:
			return "typeO";
		case ThorObject.INDX_SYSTEM:
			return "systemO";
		case ThorObject.INDX_SNMP:
			return "snmpO";
		case ThorObject.INDX_CLUSTER:
			return "clusterO";
		// Check for Default Attributes
		case ThorObject.INDX_META_TYPE:
			return "typeO";
		case ThorObject.INDX_TYPE_RESDEF:
			return "resourceO";
		case ThorObject.INDX_META_GROUP:
			return "groupO";
		case ThorObject.INDX_META_SYSTEM:
			return "systemO";
		default:
			break;
		}
		return "";
    }

    /**
     * Subscribes to three notification groups (all modifies, all deletes, resource attribute
     * overrides), which update() handles.
     */
    private void addObserverToCluster() {
        m_ClusterUpdater.addObserver(ClusterUpdateHandler.ALL_MODIFY, this);
        m_ClusterUpdater.addObserver(ClusterUpdateHandler.ALL_DELETES, this);
        m_ClusterUpdater.addObserver(ClusterUpdateHandler.RESOURCE_ATTR_OVERRIDE, this);
    }

    // get all attribute that need to display in property pane for types
    // , groups or resources (define attributes)
    private AttrList getImportantAttrListForMetaObject(ThorObject refObj, AttrList objAttrList) {
		AttrList attrL = new AttrList(null);
		Enumeration keys = objAttrList.getElements();
		Attribute attr = null;
		while (keys.hasMoreElements()) {
			attr = (Attribute) keys.nextElement();
			if (AttributeUtils.isPropertyAttribute(attr.name(), AttributeUtils.getAttrDescTypePrefix(refObj), m_ClusterUpdater.getClusterPlatform(), cluster.getClusterVersionNo())) {
				attrL.put(attr);
			}
		}

		return attrL;
    }




	/**
	 * Flips the Boolean in model column modColumn of the selected row, for example TRUE becomes
	 * FALSE, and fires a full data change. It returns false when there is no selection, the value
	 * is null or it is not a Boolean, so the caller does not consume the key.
	 */
	private boolean exapndrow(int modColumn){
		int row = table.getSelectedRow();
		if(-1 == row)
			return false;
		Object obj = model.getValueAt(row, modColumn);
		if(null == obj)
			return false;
		if(!(obj instanceof Boolean))
			return false;

		boolean selected = ((Boolean) obj).booleanValue();
		model.setValueAt(new Boolean(!selected),row,modColumn);
		model.fireTableDataChanged();
		return true;
	}

	private boolean m_TmplResourceEditor = false;

	public static String DESC_PREFIX = "attribute.description.";

	/**
	 * Type index of what is shown, or -1 for nothing or an unknown index; it drives the
	 * description prefix and the dialog icon.
	 */
	int							obj_index = -1;
	AttrEditPanel				m_editPanel;

	/**
	 * Name of the shown object, or a fixed label for the group and system default views.
	 */
	String						m_selObj = null;

	PageTitle					titlePanel;
	JPanel						northPanel;
	JPanel						m_tablePanel;

	JFrame						m_ParentFrame = null;

	/**
	 * Localized label for the "show all" check box, read once when the class initializes.
	 */
	public static String		SHOW_ALL_ATTRIBUTES =
  	GuiUtil.getLocalString("attributetable.showall");

	private boolean m_ShowAll = false;

	ICommandLauncher			m_commandLauncher = null;
	/**
	 * Created by the field initializer, so it exists before any constructor body calls
	 * displayBanner.
	 */
	BannerTitle m_TitleBanner = new BannerTitle();

}

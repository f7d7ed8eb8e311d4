package vrts.vxcs.gui.cteam.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.cteam.DeclareClusterPanel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.status.IconCellRenderer;
import vrts.vxcs.gui.status.StatusPanel;
import vrts.vxcs.gui.table.HeaderRenderer;
import vrts.vxcs.gui.table.MultiLineTableModel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.util.ToolTipUtil;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.gui.widgets.TextPaneCellRenderer;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.heartbeat.Heartbeat;

/**
 * <code>RemoteClusterView</code> shows the relationship between global 
 * groups and clusters.  
 *
 */

public class RemoteClusterView extends JPanel implements Observer, WindowListener {
	private Cluster	m_Clus;
	
	private MultiLineTableModel	m_grp_model;
	private JTable				m_grp_table;
	private MultiLineTableModel	m_clus_model;
	private JTable 				m_clus_table;
	private JScrollPane			m_ScrollPane;
	private JViewport			m_Viewport;
	private PageTitle			m_PageTitle;
	private JLabel				grpStatusLabel;
	//Declare Cluster components
	private JLabel declareClusterLabel;
	private JButton declareCluster;
	private JComboBox faultedClusCombo;
	
	ClusterViewAdapter myAdap = null;
	
	// user-defined colors
	public static Color m_PanelTitleColor = new Color(0, 62, 139); // page title
	public static Color m_PanelTitleSepColor = new Color(252, 252, 252); // page title separator
	public static Color m_CornerCellBk = new Color(189, 231, 222);
    public static Color m_CornerCellSep = new Color(173, 174, 173);
	public static Color m_HeaderColor = new Color(231, 243, 231); // cell header bk color
	public static Color m_HeaderTextColor = new Color(0, 49, 122); // global group text color
	public static Color m_CellBkColor = new Color(234, 234, 234); // cell bk color
	public static Color m_LtGridColor = new Color(204, 204, 204); // light grid color
	public static Color m_DkGridColor = new Color(117, 117, 117); // group/cluster separator color

	public static final int PADDING = 5;
	private static final int MAX_WIDTH = 160;
	private static final int MIN_WIDTH = 112;
	private static final int MAX_HEIGHT = 70;
	private static final int MIN_HEIGHT_PADDING = 25;
	private int no_rows_visible = 0;
	int lastcolwidth = 120;
	JLabel grpTitle = null;
	InsetPanel declarePanel;
	
	/**
	 * Instantiates an object of <code>RemoteClusterView</code>.
	 */
	public RemoteClusterView(Cluster cluster) {
		this.m_Clus = cluster;
		setFont(Prefs.getLabelFont());
		m_PageTitle = new PageTitle("clusterO", 
						GuiUtil.getLocalString("drview.title"));
		m_PageTitle.setFgColor(m_PanelTitleColor);
		m_PageTitle.setSepColor(m_PanelTitleSepColor);
		m_PageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		
		myAdap = new ClusterViewAdapter();
		
		init();
		layoutComponents();
		addObserverToCluster();
	}

	public void makeTableVisible() {
		// The scroll pane and the status label are shown alternately. The title and label may be
		// null before layoutComponents has run.
		if (m_Clus.hasGlobalGroups()) {
			if (grpStatusLabel != null)
				grpStatusLabel.setVisible(false);
			m_ScrollPane.setVisible(true);
			if (grpTitle != null)
				grpTitle.setVisible(true);
		} else {
			if (grpStatusLabel != null)
				grpStatusLabel.setVisible(true);
			m_ScrollPane.setVisible(false);
			if (grpTitle != null)
				grpTitle.setVisible(false);
		}
	}
	
	private void makeNoGroupsLabel() {
		String labelString = "";
		// The label key depends on which of the two lists is empty. When both are non-empty, the
		// label text stays empty.
		boolean isClusterEmpty = m_Clus.allRemoteClustersList().count() == 0;
		boolean isGroupListEmpty = !m_Clus.hasGlobalGroups();

		// Customize the string label based on the cluster/group status
		if( isClusterEmpty && isGroupListEmpty) {
			labelString += GuiUtil.getLocalString("drview.grp.nocteam");
		} else if( isGroupListEmpty ) {
			labelString = GuiUtil.getLocalString("drview.grp.nogrp");
		} else if( isClusterEmpty ) {
			labelString = GuiUtil.getLocalString("drview.grp.noclus");
		}
		
		grpStatusLabel = new JLabel(labelString);
		
		Font labelFont = Prefs.getLabelFont();
		Font newFont = new Font( labelFont.getName(), Font.BOLD, labelFont.getSize());
		
		grpStatusLabel.setFont(newFont);
		grpStatusLabel.setOpaque(true);
		if( Prefs.isdefColorSelected ) {
			grpStatusLabel.setForeground(Prefs.getLabelFgColor());
			grpStatusLabel.setBackground(Prefs.getLabelBgColor());
		} else {
			grpStatusLabel.setBackground(getBackground());
			grpStatusLabel.setForeground(m_HeaderTextColor);
		}
	}

	public void init( ) {
		// Constructing the global groups table, contains a single
		// column of all the global groups.
		m_grp_model = new MultiLineTableModel(new String[] {""});
		m_grp_table = new JTable() {
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				int column = m_grp_table.columnAtPoint(p);
				int row = m_grp_table.rowAtPoint(p);  
				if ( (-1 == column) || (-1 == row) ) // p is not on a cell
					return null;
				Group grp = (Group) m_grp_table.getValueAt(row, column);
				return ToolTipUtil.getConsolidatedGlobalGroupTip(grp);
			}
		};
		
		m_grp_table.setToolTipText("");
		m_grp_table.setModel(m_grp_model);
		m_grp_table.setFocusable(false);
		m_grp_table.getTableHeader().setReorderingAllowed(false);

		//construct the header with the list of remote clusters table
		String [] arr = m_Clus.getAllRemoteClustersName();
		// The header array is one longer than the remote cluster list because column 0 is always
		// the local cluster. For example, two remote clusters give three columns: the local
		// cluster followed by the two remote ones in list order.
		String [] arr2 = new String[arr.length+1];
		arr2[0]=m_Clus.getClusterName();
		for (int i=0; i<arr.length; i++){
			arr2[i+1]= arr[i];
		}
		m_clus_model = new MultiLineTableModel(arr2);
		
		m_clus_table = new JTable() {
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				int column = m_clus_table.columnAtPoint(p);
				int row = m_clus_table.rowAtPoint(p);  
				if ( (-1 == column) || (-1 == row) ) // p is not on a cell
					return null;
				
				Object grpOrStr = m_clus_table.getValueAt(row, column);
				if (null == grpOrStr) { return null; } //nothing to show
				
				String sysName = m_clus_table.getColumnName(column);
				// A non-Group cell is the empty-string placeholder, meaning the group is not
				// configured on that cluster.
				if (grpOrStr instanceof Group) {
					Group grp = (Group) grpOrStr;
					if( !grp.containsCluster(sysName) ) {
						Object[] args = {grpOrStr.toString(), sysName};
						String tip = "\n" + GuiUtil.getLocalString("clusterview.tooltip2", args);
						tip = tip + "\n  " + GuiUtil.getLocalString("drview.tip.grp.notconfigured");
						return tip;
					} else {
						//if cell represents the local cluster, just display the local group
						if( grp.myCluster().getClusterName().equals(sysName) ) {
							return ToolTipUtil.getConsolidatedGroupTip(grp, false);
						} else {
							//the group is configured on the remote cluster, find
							// and display the group attributes
							Group tempGrp = grp.myCluster().getRCluster(sysName).getGroup(grp.name());
							if( tempGrp == null ) {
								Object[] args = {grp.name(), sysName};
								String tip = "\n" + GuiUtil.getLocalString("clusterview.tooltip2", args);
								tip += "\n  " + GuiUtil.getLocalString("drview.tip.grp.noinfo");
								return tip;
							}
							return ToolTipUtil.getConsolidatedGroupTip(tempGrp, false);
						}
					}
				} else {
					Object[] args = {grpOrStr.toString(), sysName};
					String tip = "\n" + GuiUtil.getLocalString("clusterview.tooltip2", args);
					tip = tip + "\n  " + GuiUtil.getLocalString("drview.tip.grp.notconfigured");
					return tip;
				}
			}
		};
		m_clus_table.setToolTipText(""); 
		m_clus_table.setModel(m_clus_model);
		m_clus_table.setFocusable(false);
		
		// The rendering of the clusters is done via a different table with 
		// a different model. The JTableHeader (used by the model) for this 
		// table contains cellrenderers that display the image and text 
		// of a cluster. This is painted as the table header. This way
		// the table header has access to the row height as well as text
		JTableHeader thead = new JTableHeader( m_clus_table.getColumnModel()) {
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				
				int col = columnAtPoint(p);
				if( -1 == col ) {
					return null;
				}
				
				RCluster rclus = null;
				
				// Column 0 carries the local Cluster as its header value, while every other column
				// carries an RCluster, so only columns after 0 may be cast.
				if( col == 0 ) {
					return ToolTipUtil.getClusterTip(m_Clus);
				} else {
					rclus = (RCluster) (m_clus_table.getColumnModel().getColumn(col).getHeaderValue());
				}
				
				return ToolTipUtil.getRemoteClusterTip(rclus);
				
			}
		};
		
		
		m_clus_table.setTableHeader(thead);
		m_clus_table.getTableHeader().setToolTipText("");
		
		//we do not allow reordering for this table
		m_clus_table.getTableHeader().setReorderingAllowed(false);
		
		m_clus_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		m_clus_table.setOpaque(false);
		m_clus_table.setBackground(getBackground());
		
		//Setting No Borders and intercellSpacing
		m_clus_table.setShowVerticalLines(false);
		m_clus_table.setShowHorizontalLines(false);
		m_clus_table.setRowMargin(0);
		m_clus_table.setIntercellSpacing(new Dimension(0,0));
		
		m_grp_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		//Setting No Borders and intercellSpacing
		m_grp_table.setShowVerticalLines(false);
		m_grp_table.setShowHorizontalLines(false);
		m_grp_table.setRowMargin(0);
		m_grp_table.setIntercellSpacing(new Dimension(0,0));
		
		
		populateData();
		
		setRowHeight();
		setRowWidth();
		
		// give cellrenderers the colors to use
			GlobalGroupCellRenderer 	grpRenderer = new GlobalGroupCellRenderer(
					m_HeaderColor, m_HeaderTextColor, m_LtGridColor, m_DkGridColor);
			RemoteViewCornerCellRenderer 	cornerRenderer = new RemoteViewCornerCellRenderer(m_CornerCellBk, m_HeaderTextColor,  m_DkGridColor, m_CornerCellSep);	
			m_grp_table.getColumnModel().getColumn(0).setCellRenderer(grpRenderer );
			m_grp_table.getColumnModel().getColumn(0).setHeaderRenderer(cornerRenderer);
			
			ClusterCellRenderer 		cRenderer   = new ClusterCellRenderer(m_HeaderColor, 
					m_HeaderTextColor, m_LtGridColor, m_DkGridColor);
			GlobalGrpStatusCellRenderer ggRenderer = new GlobalGrpStatusCellRenderer(m_CellBkColor, 
					m_HeaderTextColor, m_LtGridColor, m_DkGridColor);
			TextPaneCellRenderer 		tRenderer = new TextPaneCellRenderer(m_CellBkColor, 
					m_HeaderTextColor, m_LtGridColor, m_DkGridColor, Prefs.getLabelFont());
		
		//the table header contains the cluster renderer and the actual
			//table - the status cell
			TableColumnModel tcm = m_clus_table.getColumnModel();
			int cnt = tcm.getColumnCount();
			
			//assign renderers to each column to be rendered on the same JTable
			for (int i = 0; i < cnt; i++) {
				// Every column shares one header renderer and one cell renderer. The header value
				// is the cluster object itself, so the renderer can paint its icon and name.
				tcm.getColumn(i).setHeaderRenderer(cRenderer);
				tcm.getColumn(i).setCellRenderer(ggRenderer);
				if (i == 0) { //first one is local cluster
					tcm.getColumn(i).setHeaderValue(m_Clus);
				}
				else{
					// The remote cluster is looked up by the column name, which was taken from
					// getAllRemoteClustersName, so the names must match the RCluster keys.
					tcm.getColumn(i).setHeaderValue(
							m_Clus.getRCluster(m_clus_table.getColumnName(i)));
				}
			}

		// register listeners here so that they are notified only after all components are initialized

		removeComponentListener(myAdap);
		m_clus_table.removeComponentListener(myAdap);
		m_grp_table.removeComponentListener(myAdap);
		addComponentListener(myAdap);
		m_clus_table.addComponentListener(myAdap);
		m_grp_table.addComponentListener(myAdap);
	}
	
	/**
	 *  Adapter to detect when user resizes the window
	 */
	class ClusterViewAdapter  extends ComponentAdapter {
		
		public void componentResized(ComponentEvent e) {
			setRowHeight();
			setRowWidth();
		}
		
	}
	
	
	// incorporates the size of the icon into the necessary table row height
	public void setRowHeight( ) {
		if( m_grp_model == null ) {
			return;
		}
		
		// An empty model has no rows to size, so heights are left unchanged.
		if (m_grp_model.getRowCount() == 0 ) {
			return;
		}
		
		Dimension dimXtra = this.getSize();
		if (m_ScrollPane != null)
			dimXtra = m_ScrollPane.getSize();
		
		int heightXtra =  (int) dimXtra.getHeight(); 
		FontMetrics fm = this.getFontMetrics(this.getFont());
		int h = fm.getHeight();
		
		int imgsz = Prefs.getPrefs().getPrefsAsInt("iconsize");
		
		//the height of rows 
		int headrowheight = h + imgsz + PADDING;
		
		//each row COVERS also the bottom spacing area, which is PADDIN
		int rowheight = (imgsz > h ? imgsz : h) + PADDING;
		
		//subtract out the height of the header of the column table, the table title label
		heightXtra = heightXtra - headrowheight; 
		
		//include the spacing area at the bottom
		headrowheight = headrowheight + 2 * PADDING;
		// Integer division rounds down, so only fully visible rows are counted. A negative or zero
		// remainder gives 0.
		no_rows_visible =  heightXtra / headrowheight;
		
		Dimension dim = new Dimension(0, headrowheight);
		m_grp_table.getTableHeader().setPreferredSize(dim);
		
		//update the column header in the clus_table
		m_clus_table.getTableHeader().setPreferredSize(dim);
		
		//get row count	
		int cnt = m_clus_table.getRowCount();
        
        for (int i = 0; i <cnt; i++) {
           	Object objName = m_clus_table.getValueAt(i, m_clus_table.getColumnCount()-1);
 			
			// Both tables get the same height for each row so that the group names in the row
			// header line up with their status cells.
			m_clus_table.setRowHeight(i, headrowheight);
			m_grp_table.setRowHeight(i, headrowheight);
            
        } //for
		
		if (m_ScrollPane != null) {
			m_ScrollPane.validate();
		}
        this.validate();
	}
	
	
	// update the size of the table width by 
	// resetting the size of the table column based on 
	// number of clusters and the max cluster name along 
	// with the size of the icon
	public void setRowWidth( ) {
		int maxlen = 0;
		int imgsz =  Prefs.getPrefs().getPrefsAsInt("iconsize");
		FontMetrics fm = this.getFontMetrics(this.getFont());
		
		if( (m_grp_table == null) ||
			(m_grp_table.getColumnModel() == null) ||
		    (m_grp_table.getColumnModel().getColumn(0) == null) ) {
			return;
		}
		
		// cycle through the global groups, to get the largest string
		// which will determine the column width.  
		int cnt = m_grp_table.getRowCount(); 
		
		for (int i = 0; i < cnt; i++ ) {
			Object objName = m_grp_model.getValueAt(i, 0);
			
			if (objName instanceof ThorObject) {
				    int len = fm.stringWidth(((ThorObject)objName).name());
				    if( len > maxlen ) {
				    	maxlen = len;
				    }
			} 
		}
	        
		//find the width of ameximum image to length of the string	
		maxlen = maxlen + imgsz + PADDING + 4;

		//resize the table merged in with group name column
		int columnWidth = maxlen;
		if( maxlen > MAX_WIDTH ) {
			columnWidth = MAX_WIDTH;
		} else if( maxlen < MIN_WIDTH ) {
				columnWidth = MIN_WIDTH;
		}
		
		// Setting width, min and max to the same value pins the group column so that auto-resize
		// cannot change it.
		m_grp_table.getColumnModel().getColumn(0).setWidth(columnWidth);
		m_grp_table.getColumnModel().getColumn(0).setMinWidth(columnWidth);
		m_grp_table.getColumnModel().getColumn(0).setMaxWidth(columnWidth);
		
		Dimension dim = new Dimension(columnWidth, 0);
		m_grp_table.getTableHeader().setPreferredSize(dim);
		
		//update width of column in cluster table
		Dimension dimXtra = this.getSize();
		int widthXtra =  (int) dimXtra.getWidth(); 

		// calculate the width for each column
		int gap=30;
		// The space left for cluster columns is the panel width minus the group column and a fixed
		// 30-pixel gap. It may be negative on a narrow panel, in which case the icon-only minimum
		// applies.
		widthXtra = widthXtra - (columnWidth+gap);
		int col_cnt = m_clus_model.getColumnCount(); 
		
		// This guards the division below against a model with no columns.
		if(col_cnt == 0 ) {
			return;
		}
		
		int colwidth = widthXtra / col_cnt; 

		int minColwidth = imgsz + PADDING; 
		// if it will be small that it is able to show just icons (no text),
		// then make the min column size so that only icon can be painted,
		// else make the max col width equal to that of the first column 
		// which is the global group column
		 
		if (columnWidth <= colwidth) { 			 
			colwidth = columnWidth;
		}
		
		if( colwidth < minColwidth ) {
			colwidth = minColwidth;
		}

		if( (m_clus_table == null) || 
			(m_clus_table.getColumnModel() == null) ) {
				return;
		}

        TableColumnModel tcm = m_clus_table.getColumnModel();

        for (int i = 0; i <col_cnt; i++) {
        	tcm.getColumn(i);
        } //for
		
		
		if (m_ScrollPane != null) {
			m_ScrollPane.validate();
		}
       
       this.validate();
	}

	//constructs a two column model of groups and cluster(col0) & their status
	public void populateData( ) {
		// the groups and status of the groups attribute
		m_grp_model.removeAll();
		m_clus_model.removeAll();
		// Both models are cleared before the global-group check, so a cluster without global
		// groups ends up with empty tables rather than stale rows.
		if( ! m_Clus.hasGlobalGroups() ) {
			return;
		}
		
		ThorGraphObjectList gList = m_Clus.allGrpsList();
		
		//populate the data into the models
		for( int i = 0; i < gList.count(); i++ ) {
			Group grp = (Group) gList.elementAt(i);
			// filter global groups that have a clusterlist, 
			// associated with them
			if( grp.containsClusterList() ) { 
				addGrpToTable(grp);
			}
		}
		
	}
	
	public void layoutComponents() {
		// Create a new Panel with a Small Inset
		JPanel grPanel = new JPanel(new BorderLayout());

		// Place the Tables into the GUI
		grPanel.add(m_clus_table, BorderLayout.CENTER);

			// Place them inside a Scroll Pane
			m_ScrollPane = new JScrollPane(grPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			                               ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Create the view and put the group table at the row header's view
		m_Viewport = new JViewport();
		// The group table sits in the row header so it stays fixed during horizontal scrolling,
		// while the cluster table's header becomes the column header.
		m_Viewport.setView(m_grp_table);
	    Dimension d = m_grp_table.getPreferredSize();
	    m_Viewport.setPreferredSize(d);

		m_ScrollPane.setRowHeaderView(m_Viewport);
		m_ScrollPane.setColumnHeaderView(m_clus_table.getTableHeader());

		// now add the group table column header to the upper left corner
		m_ScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, m_grp_table.getTableHeader());
		// remove the border.  If set in the constructor, it shows up on top of the corner
		m_ScrollPane.setBorder(BorderFactory.createEmptyBorder());
		
		// Outer panel for the title and the view
		InsetPanel me = new InsetPanel( 0, 0, 0, 0 );
		me.setLayout(new BorderLayout());
		
		// The remote-cluster summary and the declare controls exist only when at least one remote
		// cluster is present.
		if (m_Clus.allRemoteClustersList().count() != 0) {
			createRemoteClusterTable();
			createDeclareClusterLabel();
			
			InsetPanel remSep = new InsetPanel(0, 5, 25, 10);
			remSep.setLayout(new BorderLayout());
			remSep.add(twt, BorderLayout.CENTER);
			
			// declareCluster is non-null only when createDeclareClusterLabel found a faulted
			// cluster, and in that case declarePanel was built alongside it.
			if(declareCluster != null) {
				remSep.add(declarePanel, BorderLayout.SOUTH);
			}
			
			me.add(remSep, BorderLayout.NORTH);
		}
		
		// Add a title label & fix the size of the label
		grpTitle = new JLabel();
		Font headerFont = grpTitle.getFont();
		Font newFont = new Font( headerFont.getName(), Font.BOLD, headerFont.getSize());
		grpTitle.setFont(newFont);
		Object args[] = {m_Clus.getClusterName()};
		grpTitle.setText(" " + GuiUtil.getLocalString("drview.title.status.cluster", args));
		grpTitle.setOpaque(true);
		grpTitle.setPreferredSize(new Dimension(0, 23));
		grpTitle.setIcon(IconTable.getIconTable().getImageIcon("bulletgr")); 
		
		// set bg and fg colors
		grpTitle.setBackground(getBackground());
		if (Prefs.isdefColorSelected) {
			grpTitle.setForeground(Prefs.getLabelFgColor());
		} else {
			grpTitle.setForeground(m_PanelTitleColor);
		}
		
		// The group status tables are shown only when there are both remote clusters and global
		// groups. Otherwise a status label explains which of the two is missing.
		if( (m_Clus.allRemoteClustersList().count() != 0) && 
			(m_Clus.hasGlobalGroups()) ) {
			JPanel titlePlusGroups = new JPanel(new BorderLayout());
			titlePlusGroups.add("North", grpTitle);
			titlePlusGroups.add("Center", m_ScrollPane);
			me.add(titlePlusGroups, BorderLayout.CENTER);
		} else {
			//create panels for no global group label and cluster list tables
			makeNoGroupsLabel();
			JPanel groupLabelPanel = new JPanel();
			groupLabelPanel.setLayout(new BorderLayout());
			//groups will always be not visible in this case
			groupLabelPanel.add("North", grpStatusLabel);
			// The scroll pane is still added, hidden, so makeTableVisible can reveal it later
			// without a relayout.
			m_ScrollPane.setVisible(false);
			
			groupLabelPanel.add("Center", m_ScrollPane);
			groupLabelPanel.setBackground(this.getBackground());
		
			JPanel titlePlusGroups = new JPanel(new BorderLayout());
			titlePlusGroups.add("North", grpTitle);
			grpTitle.setVisible(false);
		
			titlePlusGroups.add("Center", groupLabelPanel);
			me.add(titlePlusGroups,BorderLayout.CENTER);
		}
		
		InsetPanel sep = new InsetPanel(5, 5, 25, 15);
		sep.setLayout(new BorderLayout());
		sep.add(m_PageTitle, BorderLayout.NORTH);
		sep.add(me, BorderLayout.CENTER);
		
		// Place the whole thing within me and add me to the view
		setLayout(new BorderLayout());
		add(sep, BorderLayout.CENTER);
	}

	//should only be used when there is a re-create of the view
	public void rebuildTables() {
		// Order matters here: cleanData removes all child components and nulls the tables, init
		// rebuilds the tables and models, and layoutComponents adds fresh panels. Skipping
		// cleanData would stack a second layout onto this panel.
		cleanData();
		init( );
		layoutComponents();
		//for creating remote cluster table
		updateRemoteTable();
		validate();
		repaint();
	}
	
	//this always assumes a consolidated global group
	public void addGrpToTable(Group grp) {
		// the groups and status of the groups attribute
		int cnt = m_grp_model.addRow(grp.name(), getGroupRow(grp));
		// Each line of the multi-line row is given 20 pixels. The count comes from the model's
		// addRow.
		m_grp_table.setRowHeight(m_grp_table.getRowCount()-1, cnt*(20));
				
		//the group and the corresponding status of that grp/cluster
		m_clus_model.addRow(grp.name() , getClusterRow(grp));
		m_clus_table.setRowHeight(m_clus_table.getRowCount()-1, cnt*(20));
	}

	public void updateGroupInTable(Group grp) {
			m_grp_model.updateRow(grp.name(), getGroupRow(grp) );
			m_clus_model.updateRow(grp.name(), getClusterRow(grp));
	}

	public Vector getGroupRow(Group grp) {
		Vector v = new Vector();
		v.addElement(grp);
		return v;
	}
	/**
	 * A row holds one cell per column in the same order as the header built in init: the local
	 * cluster first, then remote clusters in list-iterator order. A cell holds the group where it
	 * is configured and an empty string elsewhere. The clus table tooltip relies on this split
	 * between Group and String cell values.
	 */
	public Vector getClusterRow(Group grp) {
		Vector v = new Vector();
		if( grp.containsCluster( m_Clus.getClusterName() )) {
			v.add(grp);
		} else {
			v.add("");
		}
		
		// This must iterate the same list, in the same order, as the one used for the column
		// names, or cells land under the wrong cluster header.
		Iterator values = m_Clus.allRemoteClustersList().valueIterator();

		while(values.hasNext()) {
			Cluster clus = (Cluster) values.next();
			if( grp.containsCluster(clus.name())) {
				v.add(grp);
				continue;
			}
			v.add("");
		}

		return v;	
	}
	
	public void update(Observable o, Object arg) {
		NotifyMsg msgObj = (NotifyMsg) arg;
		ThorObject fObj = msgObj.obj;
		Object sObj = msgObj.sub;
		int action = msgObj.act;

		// A message lacking either the source object or the subject cannot be routed, so it is
		// ignored.
		if (null == fObj || null == sObj) {
			return;
		}

		// Events are routed on the action code carried by the message. Nearly every relevant
		// change rebuilds both tables from scratch rather than patching single rows, so the table
		// layout always matches the current cluster, group and heartbeat lists.
		switch (action) {
			case NotifyMsg.ACT_ADD: // object added
				if(sObj instanceof Group){
					if (((Group)sObj).containsClusterList()){
						rebuildTables();
					}
				}
				else if (sObj instanceof RCluster  || sObj instanceof Heartbeat) {
					//if something is added to a cluster, it may be a cluster in list
					rebuildTables();
				}
				break;
			case NotifyMsg.ACT_DELETE: // object deleted
				if (sObj instanceof Group) {
					if ( ((Group)sObj).containsClusterList() ) {
						//will delete the grp from the table
						rebuildTables();
					}
				}
				else if (sObj instanceof RCluster  || sObj instanceof Heartbeat){
					// if something is deleted from a cluster, it may have been a cluster in list
					rebuildTables();
				}
				break;
				
			case NotifyMsg.ACT_MODIFY: // attribute modified
				String attrName = ((Attribute)sObj).name();
				if ( fObj instanceof Group ) {
					//ignore for already deleted cluster context
					Group grp = m_Clus.getGroup( msgObj.obj.name() );
					if( grp == null ) {
						return;
					}
					
					if ( attrName.equals("ClusterList")) {
						//update the grp_table
						//If the first cluster is deleted,
						//a delete event will be generated for each of the subsequent ones getting added to
						//first position. Hence making the GlobalGroup tables invisible and then rebuilding them.
						makeTableVisible();
						rebuildTables();
					} else if ( attrName.equals("State") || attrName.equals("AutoDisabled") ||
 								attrName.equals("Frozen") || attrName.equals("TFrozen") || attrName.equals("Enabled") ) {
						// Only groups carrying a cluster list appear in these tables, so state
						// changes on other groups do not trigger a rebuild.
						if( ((Group)fObj).containsClusterList() ) {
							rebuildTables();
							m_grp_table.repaint();
							m_clus_table.repaint();
						}
					}
						
				}
				else if (fObj instanceof RCluster) {
					if( attrName.equals("ClusState") || attrName.equals("DeclaredState") || attrName.equals("ClusterAddress"))
						rebuildTables();
				}
				else if(fObj instanceof Heartbeat) {
					if(attrName.equals("ClusterList") || attrName.equals("State"))
						rebuildTables();
				}
				break;
		}
	}

	public void addObserverToCluster() {
		Integer[] msgs = new Integer[] {
			ClusterUpdateHandler.CLUSTER_ADD_GROUP,
			ClusterUpdateHandler.CLUSTER_DELETE_GROUP,
			ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE,
			ClusterUpdateHandler.RGROUP_MODIFY_ATTRIBUTE,
			ClusterUpdateHandler.RGROUP_NOTIFY,           
			ClusterUpdateHandler.RCLUSTER_ADD_GROUP,
			ClusterUpdateHandler.RCLUSTER_DELETE_GROUP,
			ClusterUpdateHandler.RCLUSTER_MODIFY_ATTRIBUTE,
			ClusterUpdateHandler.CLUSTER_ADD_RCLUSTER,
			ClusterUpdateHandler.CLUSTER_DELETE_RCLUSTER,
			ClusterUpdateHandler.CLUSTER_ADD_HEARTBEAT,
			ClusterUpdateHandler.CLUSTER_DELETE_HEARTBEAT,
			ClusterUpdateHandler.HEARTBEAT_MODIFY_ATTRIBUTE
		};
		// Only the listed message types reach update. A type handled in update but missing from
		// this list will never arrive.
		ClusterPool.getPool().getClusterUpdaterFor(m_Clus).addObserver(msgs, this);
	}
 
	public void updateIconFontSize() {
		int imgsz = Prefs.getPrefs().getPrefsAsInt("iconsize");
		// The row height of the remote table follows the icon size. The rebuild at the end applies
		// the new fonts and sizes to every table.
		m_tableRowHeight = imgsz + EXTRA_HEIGHT;
		
		setFont(Prefs.getLabelFont());
		
		//update page title
		m_PageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		
		//update the create cluster label
		if (grpStatusLabel != null) {
			Font labelFont = Prefs.getLabelFont();
			Font newFont = new Font( labelFont.getName(), Font.BOLD, labelFont.getSize());
			grpStatusLabel.setFont(newFont);
		}
		
		if(declareClusterLabel != null) {
			if (Prefs.isdefColorSelected) {
				declareClusterLabel.setForeground(Prefs.getLabelFgColor());
				
			} else {
				declareClusterLabel.setForeground(m_PanelTitleColor);
			}
		}
		
		rebuildTables(); 
	}	

	public void updateLnF() {
	
		updateIconFontSize();
		
		//changing colors
		if (Prefs.isdefColorSelected) { // using user-defined colors
			if (grpStatusLabel != null) {
				grpStatusLabel.setForeground(Prefs.getLabelFgColor());
				grpStatusLabel.setBackground(Prefs.getLabelBgColor());
			}
			
			if (twt != null) {
				//for remote table
				twt.setTitleColors(this.getBackground(), Prefs.getLabelFgColor());
				twt.setNoContentColors(this.getBackground(), Prefs.getLabelFgColor());
			}
			
			if(declareClusterLabel != null) {
				declareClusterLabel.setForeground(Prefs.getLabelFgColor());
			}
		
		} else { // using default colors
			if (grpStatusLabel != null) {
				grpStatusLabel.setBackground(getBackground());
				grpStatusLabel.setForeground(m_HeaderTextColor);
			}
			
			if (twt != null) {
				//for remote table
				twt.setTitleColors(this.getBackground(), m_PanelTitleColor);
				twt.setNoContentColors(this.getBackground(), m_HeaderTextColor);
			}
			
			if(declareClusterLabel != null) {
				declareClusterLabel.setForeground(m_PanelTitleColor);
			}
			
		}	
	}
    
    public void windowOpened  (WindowEvent e) {}
    public void windowActivated  (WindowEvent e) {}
    public void windowDeactivated  (WindowEvent e) {}
    public void windowDeiconified  (WindowEvent e) {}
    public void windowIconified  (WindowEvent e) {}

    /**
     * Cleanup detaches this view from cluster updates before the window's listener, children and
     * preference registration are released.
     */
    public void windowClosed (WindowEvent e) {
        // stop listening to cluster events
        cleanup();
        
        Window window = e.getWindow();
        if (window == null) {
        	return;
        }
        window.removeWindowListener(this);
        window.removeAll();
   		Prefs.getPrefs().unregister(window);
    }
    
    public void windowClosing  (WindowEvent e) {
        (e.getWindow()).dispose();
    }

	public void cleanData() {
		//removing all components before resetting is set to null
		removeAll();

		if( m_grp_model != null ) {
			m_grp_model.removeAll();
		}
		
		if( m_clus_model != null ) {
			m_clus_model.removeAll();
		}
		
		 m_grp_table = null;
		 m_clus_table = null;
	
		 m_grp_model = null;
		 m_clus_model = null;
		 
		 m_ScrollPane = null;
		 m_Viewport = null;
		 grpStatusLabel = null;
	}
	
	
	/**
	 * The observer is removed from the same updater it was added to in addObserverToCluster.
	 */
	public void cleanup() {
		cleanData();
		m_PageTitle = null;
		ClusterPool.getPool().getClusterUpdaterFor(m_Clus).deleteObserver(this); 
	}

    public String getCellTextWithoutTags(String txt) {
        // The text before the first '<' is returned. Text without '<' is returned unchanged.
        int index = txt.indexOf("<");
        if (index != -1) return txt.substring(0, index);
        return txt;
    }
    
    MultiLineTableModel remoteClusModel = null;
    JTable remoteTable = null;
    public static int EXTRA_HEIGHT = 5;
    int m_tableRowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize") + EXTRA_HEIGHT;
    TableWithTitle twt = null; 
    JScrollPane remoteScroll = null;
    JSeparator remoteSeparator = new JSeparator();

    public void createDeclareClusterLabel() {
    	
    	//to see if there are any faulted clusters. If yes create combobox
    	ThorList rList = m_Clus.allRemoteClustersList();
    	int faultedCount = 0;
    	for(int i=0; i<rList.count(); i++)
		{
			RCluster rTemp = (RCluster)rList.elementAt(i);
			// Clusters whose state the code treats as faulted are collected. The combo box is
			// created lazily on the first match, so it exists only when at least one is found.
			if(rTemp.getActualClusState() == RCluster.STATE_FAULTED) { // faulted
				if(faultedCount == 0)
				faultedClusCombo = new JComboBox();
				faultedClusCombo.addItem(rTemp);
				faultedCount++;
			}
		}
		if(faultedCount > 0) {
			declareCluster = new JButton(GuiUtil.getLocalString("drview.declare"));
			declareClusterLabel = new JLabel(GuiUtil.getLocalString("drview.declare.txt"));
			declarePanel = new InsetPanel(0,10,0,0);
			declarePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			
			JLabel tempLabel = declareClusterLabel;
			declarePanel.add(tempLabel);
			declarePanel.add(faultedClusCombo);
			JLabel tempLabel1 = new JLabel("   ");
			declarePanel.add(tempLabel1);
			declarePanel.add(declareCluster);
			declareCluster.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The combo box holds RCluster objects, so the selected item is cast directly.
					RCluster rClus = (RCluster)faultedClusCombo.getSelectedItem();
					DeclareClusterPanel dclustP = new DeclareClusterPanel(rClus, GuiUtil.getParentFrame(RemoteClusterView.this));
					dclustP.showDialog();
				}
			});
		}
		else {
				declareCluster = null;
				declareClusterLabel = null;
				faultedClusCombo = null;
		}
    }

    public void createRemoteClusterTable() {
	    String [] colNames = new String[] {
	    	"",  
	    	GuiUtil.getLocalString("drview.remotetable.cluster"),
	    	GuiUtil.getLocalString("drview.remotetable.ip"),
	    	GuiUtil.getLocalString("drview.remotetable.status"),
	    	GuiUtil.getLocalString("drview.remotetable.hb")
	    };
	    remoteClusModel = new MultiLineTableModel(colNames);
	    remoteTable = new JTable() {
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				int column = columnAtPoint(p);
				int row = rowAtPoint(p);  
				if (-1 == column) // p is not on a column
					return null;
				// Only the cluster-name column has a tooltip. Row 0 is always the local cluster,
				// and later rows hold an RCluster in column 0.
				if (column == 1 ) {
					if (row == 0) {
						return ToolTipUtil.getClusterTip(m_Clus);
					}
					else {
						return ToolTipUtil.getRemoteClusterTip((RCluster)remoteTable.getValueAt(row, 0));
					}
				}
				return null;
			}
		};
	    
	    remoteTable.setModel(remoteClusModel);

	    setRenderersOfRClusTable(remoteTable);
	    setPropertiesOfTable(remoteTable);
	    updateRemoteTable();
	    setRowHeightOfTable(remoteTable);
	    twt = StatusPanel.getTableWithTitle(remoteTable,GuiUtil.getLocalString("drview.remotetable.title"));
	    if (Prefs.isdefColorSelected) {
	    	//for remote table
			twt.setTitleColors(this.getBackground(), Prefs.getLabelFgColor());
		} else {
			twt.setTitleColors(this.getBackground(), m_PanelTitleColor);
		}
	    twt.getTitleLabel().setIcon(IconTable.getIconTable().getImageIcon("bulletgr"));
	    twt.setNoContentText(GuiUtil.getLocalString("drview.remotetable.nocontent"));
	    twt.checkForNoContent();
	    twt.getTable().setIntercellSpacing(new Dimension(0, 0));
	    remoteScroll = new JScrollPane(twt);
	    remoteScroll.setBorder(BorderFactory.createEmptyBorder());
	}


  /** Convenience method to get a preconfigured HeaderRenderer. */
  public static HeaderRenderer createHeaderRenderer() {
      return new HeaderRenderer(m_HeaderColor, m_HeaderTextColor, m_LtGridColor);
  }
  
  /** Convenience method to set the preconfigured HeaderRenderer in all of the
   *  columns in the specified table.
   */
  public static void setHeaderRenderer(JTable table) {
      HeaderRenderer hRenderer = createHeaderRenderer();
      // All columns share one renderer instance, which has its bottom edge painted in the light
      // grid color.
      hRenderer.setPaintBottom(m_LtGridColor);

      TableColumnModel tcm = table.getColumnModel();
      for (int i = 0; i < tcm.getColumnCount(); i++) {
          TableColumn tc = tcm.getColumn(i);
          tc.setHeaderRenderer(hRenderer);
      }
  }

  private void setRenderersOfRClusTable(JTable table) {
      TableColumnModel tcm = table.getColumnModel();
      setHeaderRenderer(table);
      
      TextPaneCellRenderer    tRenderer   = new TextPaneCellRenderer(m_CellBkColor,
                                                                     getForeground(),
                                                                     m_LtGridColor,
                                                                     m_CellBkColor,
                                                                     Prefs.getLabelFont());
      
      IconCellRenderer  iRenderer = new IconCellRenderer(m_CellBkColor);
      iRenderer.setGridColor(m_LtGridColor);
      tcm.getColumn(0).setCellRenderer(iRenderer);
      tcm.getColumn(1).setCellRenderer(tRenderer);
      tcm.getColumn(2).setCellRenderer(tRenderer);
      tcm.getColumn(3).setCellRenderer(tRenderer);
      tcm.getColumn(4).setCellRenderer(tRenderer);
      
  }

    public void setRowHeightOfTable(JTable table) {
    	int cnt = table.getRowCount(); 
		
    	for (int i = 0; i < cnt; i++ ) {
    		Object Name = table.getValueAt(i, table.getColumnCount()-1);
    		int rcnt = 1;
    		if (Name instanceof String) {
    			// Row height is the line count of the last column times the base row height. An
    			// empty string has no tokens, so the row keeps one line. For example, two
    			// heartbeats with an icon size of 16 give 2 × 21 = 42.
    			StringTokenizer st = new StringTokenizer((String)Name, "\n");
	            int count = st.countTokens();
				if (count != 0) {
					rcnt = count;
				}
    		} 
    		table.setRowHeight(i, rcnt*(m_tableRowHeight));
		}	
    }

  private void updateRemoteTable() {
  if (remoteTable == null) { return; }
  remoteClusModel.removeAll();
  ThorList hbList = m_Clus.allHeartbeatList();
  Vector data = new Vector();
  
	//the first row contains local cluster's world view
	data.add(m_Clus);
	String localClusName = m_Clus.getClusterName() + " " + 
	GuiUtil.getLocalString("local.cluster");
	data.add(localClusName);
	data.add(m_Clus.getClusterAddress());
	
	String locClusState = m_Clus.getActualClusStateString();
		
	data.add(locClusState);
	
	String hbString = "";
	
	
	// Heartbeat text has one line per heartbeat listing this cluster, and each line ends with a
	// newline. setRowHeightOfTable counts those lines to size the row.
	Iterator itHB = hbList.valueIterator();
	while (itHB.hasNext()) {
		Heartbeat hb = (Heartbeat)itHB.next();
		if (hb.getClusterList().contains(m_Clus.getClusterName()))
			hbString = hbString + hb.name() + ": " + hb.getStateStringForCluster(m_Clus.getClusterName()) + "\n"; 
	}
	data.add(hbString);
	
	remoteClusModel.addRow(m_Clus.getClusterName(), data);
			
	
	//the rest of the remote cluster
	Iterator iter = m_Clus.allRemoteClustersList().valueIterator();
	while (iter.hasNext()) {
		Vector dataR = new Vector();
		RCluster aRC = (RCluster)iter.next();
		String  statetemp = aRC.getActualClusStateString();
		if(aRC.getActualClusState() == RCluster.STATE_FAULTED) // faulted
		{
			// For a faulted remote cluster, a non-empty DeclaredState value is added as a second
			// line of the state text.
			Attribute declaredStateAttrib = aRC.getAttr("DeclaredState");
			if(declaredStateAttrib!=null)
			{
			Object declarestateval = declaredStateAttrib.getValueOfAttribute();
			if(!declarestateval.equals("")) //not an empty string
			statetemp = statetemp+"\n" + GuiUtil.getLocalString("rcluster.tooltip.declare",new Object[]{declarestateval});
			}	
		}
				
		dataR.add(aRC);
		dataR.add(aRC.name());
		dataR.add(aRC.getClusterAddress());
		dataR.add(statetemp);
		
		hbString = "";
		Iterator itHB1 = hbList.valueIterator();
		while (itHB1.hasNext()) {
			Heartbeat hb = (Heartbeat)itHB1.next();
			if (hb.getClusterList().contains(aRC.name()))
				hbString = hbString + hb.name() + ": " + hb.getStateStringForCluster(aRC.name()) + "\n"; 
		}
		dataR.add(hbString);
		
		remoteClusModel.addRow(aRC.name(), dataR);
		remoteClusModel.fireTableDataChanged();
		setRowHeightOfTable(remoteTable);
   }
   if (remoteScroll != null) {
   	remoteScroll.setVisible(true);
   	remoteTable.validate();
   }
  }
  
  public void setPropertiesOfTable(JTable table) {
	table.setShowHorizontalLines(false);
	table.setRowMargin(0);
	table.setRowHeight(m_tableRowHeight);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	table.getTableHeader().setPreferredSize(new Dimension(0, m_tableRowHeight));

	table.getTableHeader().setReorderingAllowed(false);
	// Disabling the table blocks editing and selection in the summary.
	table.setEnabled(false); //disable for now does not allow editing etc
	table.setGridColor(m_LtGridColor);
	TableColumn col;
	try {
		// The icon column has an empty name and is pinned at 50 pixels. Tables without such a
		// column make getColumn throw, and that case is skipped.
		col = table.getColumn("");
		if (col != null) {
			col.setMinWidth(50); 
			col.setMaxWidth(50);
			col.setPreferredWidth(50);
		}
	} catch (IllegalArgumentException e) {
		//ignore if the column does not exist
	}
	
  }

}

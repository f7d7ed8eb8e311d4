/*
 * Base class for the cluster status pages. A subclass supplies the tables, the center and log
 * panels and the data, and this class builds the shared frame: a page title above a scrolling area
 * that holds them. The constructor runs setColors, then the subclass's createTables, then
 * layoutComponents, which calls getCenterPanel and getLogPanel, so those overrides run before the
 * subclass's own field initializers. setObject stores up to two object names, registers the
 * subclass as a cluster observer, fills the data and sets the titles, and cleanup undoes the data
 * and the observer. Colors and row height are static, so every panel and the static renderer and
 * table factories share them.
 */
package vrts.vxcs.gui.status;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.table.HeaderRenderer;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.gui.widgets.TextPaneCellRenderer;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

public abstract class StatusPanel extends JPanel implements Observer {
	
	protected Cluster m_Clus;
	protected ClusterUpdateHandler m_ClusterUpdater = null;
	/**
	 * Names of the objects shown, set by setObject; either may be null.
	 */
	protected String m_Obj1, m_Obj2;
	protected PageTitle m_PageTitle;
	
	public static Color m_PanelTitleColor = new Color(0, 62, 139);
	public static Color m_PanelTitleSepColor = new Color(252, 252, 252);
	
	/**
	 * The renderer and table factories below read these static colors when they are called.
	 * setColors replaces them for all panels at once, and components built earlier still hold the
	 * previous Color objects.
	 */
	public static Color m_HeaderColor = new Color(189, 231, 222);
	public static Color m_HeaderTextColor = new Color(0, 83, 185);
	public static Color m_TitleColor = new Color(113, 113, 53);
	public static Color m_TitleTextColor = new Color(0, 62, 139);
	public static Color m_GridColor = new Color(204, 204, 204);
	public static Color m_LightBg = new Color(231, 243, 231);
	public static Color m_DarkBg = new Color(231, 243, 231);
	public static Color m_TableBg = new Color(231, 243, 231);
	public static Color m_TableBorderColor = new Color(117, 117, 117);
	public static int EXTRA_HEIGHT = 5;
	/**
	 * Row and header height is the icon size preference plus EXTRA_HEIGHT; for example, an icon
	 * size of 16 gives 21. updateIconFontSize recomputes it.
	 */
	public static int m_tableRowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize") + EXTRA_HEIGHT;
	/**
	 * Created in layoutComponents; updateIconFontSize uses it, so it must not run before
	 * construction finishes.
	 */
	JScrollPane ScrollPane = null;
	
        protected JPanel bottomPanel = null;
	protected JPanel centerpanel = null;
	protected LogPanel logPanel = null;
	
        public StatusPanel(Cluster clus) {			
			m_Clus = clus;
			// This can return null for a cluster with no updater. cleanup() then has no
			// observer to remove.
			m_ClusterUpdater = 
				ClusterPool.getPool().getClusterUpdaterFor(m_Clus);
			setColors();
			createTables();
			layoutComponents();
		}

        public void setObject(String obj1, String obj2) {						
			m_Obj1 = obj1;
			m_Obj2 = obj2;			
			// With no cluster, no observer is registered, but the data is still populated and the
			// titles are set.
			if(m_Clus != null)
				addObserverToCluster();
			populateData();
			setTitles();
		}
	
        public void setObject(String obj1) {
			setObject( obj1, null );
		}

        public void setObject() {
			setObject( null, null );
		}

        private void layoutComponents() {
			m_PageTitle = new PageTitle("clusterO", null);
			m_PageTitle.setFgColor(m_PanelTitleColor);
			m_PageTitle.setSepColor(m_PanelTitleSepColor);
			m_PageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));

			setLayout(new BorderLayout());
			InsetPanel topPanel = new InsetPanel(5, 5, 5, 5);
			topPanel.setLayout(new BorderLayout());
			topPanel.add(m_PageTitle, BorderLayout.NORTH);

			InsetPanel tmpPanel = new InsetPanel(5,5,5,5);
			
			tmpPanel.setLayout(new BorderLayout());
			tmpPanel.add(getCenterPanel(), BorderLayout.NORTH);
			
			// The return value is ignored: the log area is added only if the override has assigned
			// the protected logPanel field.
			getLogPanel();
			if (logPanel != null) {
				InsetPanel logPanelWithInset = new InsetPanel(0, 7, 0, 0);
				logPanelWithInset.setLayout(new BorderLayout());
				logPanelWithInset.add(logPanel, BorderLayout.CENTER);
				tmpPanel.add(logPanelWithInset, BorderLayout.CENTER);
			} 
			// The center panel sits at the top and the log panel takes the remaining space; both
			// scroll together under the fixed page title.
			ScrollPane = new JScrollPane(tmpPanel);
			ScrollPane.setBorder(BorderFactory.createEmptyBorder());
			topPanel.add (ScrollPane, BorderLayout.CENTER);
			add(topPanel, BorderLayout.CENTER);
		}
	
// abstract methods ....
	public abstract JPanel getCenterPanel();
	public abstract JPanel getLogPanel();
	public abstract void setTitles();
	public abstract void populateData();
	public abstract void cleanupData();
	public abstract void createTables();
	public abstract TableWithTitle[] getTableWithTitlePanels();
	/**
	 * Labels whose font updateColors refreshes; the default null makes updateColors return without
	 * doing anything.
	 */
	public JComponent[] getComponentsToUpdate() { return null; }
	
	/**
	 * Called by setObject whenever a cluster is set; cleanup removes this panel only from
	 * m_ClusterUpdater.
	 */
	public abstract void addObserverToCluster();
	public abstract void update(Observable obs, Object obj);
	
	public void setColors() {
		// With the preference flag set, colors come from Prefs; otherwise they are reset to the
		// same values as the field initializers.
		if ( Prefs.isdefColorSelected ) {
                	m_HeaderColor = Prefs.getBgColor();
                	m_HeaderTextColor = Prefs.getLabelFgColor();
                	m_TitleColor     = Prefs.getLabelBgColor();
                	m_TitleTextColor = Prefs.getLabelFgColor();
                	m_GridColor      = Prefs.getLabelFgColor();
                	m_LightBg        = Prefs.getBgColor();
                	m_DarkBg      	 = Prefs.getBgColor();
			m_TableBg 	 = Prefs.getBgColor();
			m_TableBorderColor = Prefs.getFgColor();
		} else{

 			m_HeaderColor = new Color(189, 231, 222);
			m_HeaderTextColor = new Color(0, 83, 185);			
			m_TitleColor = new Color(113, 113, 53);
			m_TitleTextColor = new Color(0, 62, 139);
			m_GridColor = new Color(204, 204, 204);
			m_LightBg   = new Color(231, 243, 231);
			m_DarkBg    = new Color(231, 243, 231);
			m_TableBg   = new Color(231, 243, 231);
			m_TableBorderColor = new Color(117,117,117);
		}
	}
	
	public void updateColors(boolean isColorSelected) {
		JComponent []components = getComponentsToUpdate();
		if (components == null) {
			return;
		}
		if ( isColorSelected ) {
			for(int i = 0; i < components.length ; i++) {   
				// Each non-null label gets a bold copy of the Prefs label font, keeping its name
				// and size.
				if (components[i] != null && components[i] instanceof JLabel) {
					Font tmpF = Prefs.getLabelFont();
					((JLabel)components[i]).setFont(new Font(tmpF.getName(),tmpF.BOLD,tmpF.getSize()));
				}
			}
		} else {
			for(int i = 0; i < components.length ; i++) {   
				if (components[i] != null && components[i] instanceof JLabel) {
						Font tmpF = Prefs.getLabelFont();
						((JLabel)components[i]).setFont(
						new Font(tmpF.getName(),tmpF.BOLD,tmpF.getSize()));
				}
			}
		}
	}

	public  final void cleanup() {
		// Subclass data is released before the observer is removed.
		cleanupData();
		if (m_ClusterUpdater != null)
			m_ClusterUpdater.deleteObserver(this);
	}
	
	public static TableWithTitle getTableWithTitle(JTable tab, String title) {		
		// The table is disabled, and its frame gets the current static title, header and border
		// colors plus the status title icon.
		tab.setEnabled(false);
		TableWithTitle tComp = new TableWithTitle(tab, title);
		tComp.setTitleColors(tComp.getBackground(), m_TitleTextColor);
                tComp.setSeperationColor(tComp.getBackground());
		tComp.setNoContentColors(m_HeaderColor, m_HeaderTextColor);		
		tComp.getTitleLabel().setIcon(IconTable.getIconTable().getImageIcon("titleimg_status"));
		tComp.getTablePanel().setBorder(BorderFactory.createLineBorder(m_TableBorderColor));
		return tComp;
	}
	/**
	 * Same styling as the title-string overload; the boolean goes to TableWithTitle instead of a
	 * title text.
	 */
	public static TableWithTitle getTableWithTitle(JTable tab, boolean visible) {		
		tab.setEnabled(false);
		TableWithTitle tComp = new TableWithTitle(tab, visible);
		tComp.setTitleColors(tComp.getBackground(), m_TitleTextColor);
                tComp.setSeperationColor(tComp.getBackground());
		tComp.setNoContentColors(m_HeaderColor, m_HeaderTextColor);		
		tComp.getTitleLabel().setIcon(IconTable.getIconTable().getImageIcon("titleimg_status"));
		tComp.getTablePanel().setBorder(BorderFactory.createLineBorder(m_TableBorderColor));
		return tComp;
	}

	public void updateIconFontSize() {
		m_tableRowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize") + EXTRA_HEIGHT;
		TableWithTitle tComps [] = getTableWithTitlePanels();
		// getTableWithTitlePanels must return a non-null array here. For each table, the font, the
		// header height and the per-row heights are refreshed from the recomputed
		// m_tableRowHeight.
		for(int i = 0; i < tComps.length; i++) {
			tComps[i].updateFont(Prefs.getLabelFont());
			tComps[i].getTitleLabel().setIcon(IconTable.getIconTable().getImageIcon("titleimg_prop"));
			JTable tab= tComps[i].getTable();

			updateTableFont(tab);
			tab.getTableHeader().setPreferredSize(new Dimension(0, m_tableRowHeight));
			setRowHeightOfTable(tab);
		}
		updateColors(!Prefs.isdefColorSelected);
		// m_PageTitle and ScrollPane come from layoutComponents.
		m_PageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		ScrollPane.setBorder(BorderFactory.createEmptyBorder());
		validate();
	}

	private void updateTableFont(JTable tab) {
		Font f = Prefs.getLabelFont();
		Font bf = new Font(f.getName(), Font.BOLD, f.getSize());
		TableColumn tc;
		TableColumnModel tcm = tab.getColumnModel();
		// Requires at least one column, and the header renderer of column 0 must be a
		// HeaderRenderer, as setHeaderRenderer installs. Because that method shares one renderer
		// across all columns, setting its font here covers every header.
		tc = tcm.getColumn(0);		
		((HeaderRenderer)
			tc.getHeaderRenderer()).setFont(bf);

		for(int i=0; i < tcm.getColumnCount(); i++) {			
			tc = tcm.getColumn(i);
			// Only NormalCellRenderer cells get the plain label font; other renderers keep theirs.
			if ( tc.getCellRenderer() instanceof NormalCellRenderer )
				((NormalCellRenderer)
					tc.getCellRenderer()).updateFont(f);
		}
	}

	public void updateLnF() {
		// Colors are recomputed before fonts, icons and heights are refreshed.
		setColors();
		updateIconFontSize();
	}
		

	public static HeaderRenderer createHeaderRenderer() {
		// Built from the static colors as they stand at call time, so renderers made before a
		// later setColors keep the older colors.
		HeaderRenderer renderer = new HeaderRenderer(m_HeaderColor, 
				m_HeaderTextColor, m_GridColor);
		return renderer;
	}        

	public static StatusCellRenderer createStatusCellRenderer() {		
		StatusCellRenderer renderer = new StatusCellRenderer(m_TableBg);
		renderer.setGridColor(m_GridColor);
		return renderer;
	}
	
	public TextPaneCellRenderer createTextPaneCellRenderer() {		
		// Not static because it takes this panel's foreground color; both grid color arguments are
		// m_GridColor.
		return new TextPaneCellRenderer(m_TableBg, getForeground(), m_GridColor, m_GridColor, Prefs.getLabelFont());
	}
	
	public static IconCellRenderer createIconCellRenderer() {		
		IconCellRenderer renderer = new IconCellRenderer(m_TableBg);
		renderer.setGridColor(m_GridColor);
		return renderer;
	}

	public static NormalCellRenderer createNormalCellRenderer() {		
		NormalCellRenderer renderer = new NormalCellRenderer(m_TableBg);
		renderer.setGridColor(m_GridColor);
		return renderer;
	}

	public static NormalCellRenderer createBoldNormalCellRenderer() 
	{		
		NormalCellRenderer renderer = new NormalCellRenderer(m_TableBg);
		renderer.setGridColor(m_GridColor);
		renderer.setFontToBold();
		return renderer;
	}

	public static void setHeaderRenderer(JTable table) {		
		// One renderer instance is shared by every column, which updateTableFont relies on when it
		// changes the font through column 0 only.
		HeaderRenderer renderer = createHeaderRenderer();
		renderer.setPaintBottom(m_GridColor);
		TableColumnModel cm = table.getColumnModel();
		for(int i=0; i<cm.getColumnCount(); i++) {
			TableColumn tc = cm.getColumn(i);	
			tc.setHeaderRenderer(renderer);
		}
	}
	
	private String[] getLines(String str) {
		String strArr[]=null;
		// StringTokenizer drops empty tokens, so "a\n\nb" yields two lines and an empty string
		// yields none.
		StringTokenizer st = new StringTokenizer(str, "\n");
		strArr = new String[st.countTokens()];
		int i = 0;
		while(st.hasMoreTokens()) {
			strArr[i++] = st.nextToken();
		}
		return strArr;
	}
	// Rows whose last-column text spans several lines are made tall enough to show all of them
	public void setRowHeightOfTable(JTable table) {
		// One text line plus 4 pixels of padding.
		int normalHeight = getFontMetrics(Prefs.getLabelFont()).getHeight()+4;
		int rCount = table.getRowCount();
		for(int i=0; i < rCount; i++) {
			// Only the last column is measured, so the table needs at least one column.
			Object value = table.getValueAt(i, table.getColumnCount() -1);
			int rows =1;
			if ( value instanceof String) {
				rows = getLines((String)value).length;
				// Example: a font height of 15 gives 19 per line, so three lines need 57, which is
				// above a base of 21, and the row gets 57. One line (19) or zero lines falls back
				// to the base of 21.
				if ( (normalHeight *rows) > m_tableRowHeight ) 
					table.setRowHeight(i, normalHeight*rows);
				else
					table.setRowHeight(i, m_tableRowHeight );
			} 
			else
				table.setRowHeight(i, m_tableRowHeight);
		}
	}

	public static void setPropertiesOfTable(JTable table) {
		table.setShowHorizontalLines(false);
		table.setRowMargin(0);
		table.setRowHeight(m_tableRowHeight);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);		
		table.getTableHeader().setPreferredSize(new Dimension(0, m_tableRowHeight));
		table.getTableHeader().setReorderingAllowed(false);	
		table.setEnabled(false);
		table.setGridColor(m_GridColor);
		try {
			// JTable.getColumn throws IllegalArgumentException when no column has the empty-string
			// identifier, and the catch below makes that case a no-op. When such a column exists,
			// it is pinned to 50 pixels.
			TableColumn tc = table.getColumn("");
			if (tc != null)  {
				tc.setMinWidth(50);
				tc.setMaxWidth(50);
				tc.setPreferredWidth(50);
			}
		} catch(IllegalArgumentException iae) {}
	}

}

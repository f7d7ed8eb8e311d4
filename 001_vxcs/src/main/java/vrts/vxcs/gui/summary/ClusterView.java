/*
 * Shows one cluster as a grid: a fixed left column lists every service group, and a scrolling
 * table to its right has one column per system, marking each group's presence on that system. For
 * clusters where isCteamCluster() is true, the table gains a last column of remote-cluster status
 * text, and labels above the grid list the remote clusters by running state. The constructor
 * builds the tables (init), places them (layoutComponents) and then registers for cluster update
 * messages, and update() decides per message whether to repaint, refresh labels or rebuild
 * everything. Row heights and column widths are recomputed together on every resize so the two
 * tables stay aligned row for row.
 */
package vrts.vxcs.gui.summary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Window;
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
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.status.IconCellRenderer;
import vrts.vxcs.gui.table.HeaderRenderer;
import vrts.vxcs.gui.table.MultiLineTableModel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.util.ToolTipUtil;
import vrts.vxcs.gui.widgets.PageTitle;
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
import vrts.vxcs.prime.system.CSystem;

/**
 * Panel for one Cluster that also observes that cluster's update stream and can act as a listener
 * on its host window so it unregisters when that window closes.
 */
public class ClusterView extends JPanel implements Observer, WindowListener {

    /**
     * Cluster shown by this view; set once in the constructor and read by nearly every method,
     * including the tooltip and header overrides.
     */
    private Cluster m_Clus;
    /**
     * Model of the left row-header table: one column whose cells hold the Group object of each
     * row, keyed by group name.
     */
    private MultiLineTableModel m_grp_model;
    private JTable m_grp_table;
    /**
     * Model of the system grid; its column names are the system names, plus an empty-named remote
     * status column for a Cteam cluster.
     */
    private MultiLineTableModel m_sys_model;
    private JTable m_sys_table;
    private JScrollPane m_ScrollPane;
    private JViewport m_Viewport;
    private PageTitle m_PageTitle;
    private JLabel grpStatusLabel;

    /**
     * Shared palette passed to the renderers; these are public static and non-final, so a change
     * here affects every ClusterView built afterwards.
     */
    public static Color m_PanelTitleColor = new Color(0, 62, 139);
    public static Color m_PanelTitleSepColor = new Color(252, 252, 252);
    public static Color m_CornerCellBk = new Color(189, 231, 222);
    public static Color m_CornerCellSep = new Color(173, 174, 173);
    public static Color m_HeaderColor = new Color(231, 243, 231);
    public static Color m_HeaderTextColor = new Color(0, 49, 122);
    public static Color m_CellBkColor = new Color(234, 234, 234);
    public static Color m_LtGridColor = new Color(204, 204, 204);
    public static Color m_DkGridColor = new Color(117, 117, 117);


    /**
     * Extra pixels added around icon and text when sizing headers, rows and columns.
     */
    public static final int PADDING = 5;
    /**
     * MAX_WIDTH and MIN_WIDTH clamp the group column width computed in setRowWidth.
     */
    private static final int MAX_WIDTH = 160;
    private static final int MIN_WIDTH = 112;
    private static final int MAX_HEIGHT = 70;
    private static final int MIN_HEIGHT_PADDING = 25;
    /**
     * Number of full rows that fit under the header, recomputed by setRowHeight from the current
     * height.
     */
    private int no_rows_visible = 0;
    /**
     * Width of the remote status column; getLines only ever raises it, to the longest status line
     * plus 20 pixels.
     */
    int lastcolwidth = 120;
    JTextArea remoteClusterInfo;
    JLabel drEnabled;
    JLabel drRemoteClus;
    JLabel drRunning;
    JLabel drNotRunning;
    /**
     * Resize listener kept in a field so rebuildTables, which calls init again, does not register
     * a second one on this panel.
     */
    private ComponentAdapter m_PanelResizeListener;


    /**
     * Order matters: init needs m_Clus, layoutComponents places the tables init created, and the
     * observer is registered last so no update message arrives before the tables exist.
     */
    public ClusterView(Cluster clus) {
        m_Clus = clus;
        setFont(Prefs.getLabelFont());
        // The cluster name is passed as the single substitution argument of the localized page
        // title.
        String name_arr[] = new String[1];
        name_arr[0] = m_Clus.getClusterName();
        m_PageTitle = new PageTitle("clusterO",
                    GuiUtil.getLocalString("clusterview.pagetitle", name_arr));
                m_PageTitle.setFgColor(m_PanelTitleColor);
        m_PageTitle.setSepColor(m_PanelTitleSepColor);
        m_PageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
        init();
        layoutComponents();
        addObserverToCluster();
    }

    /**
     * Builds the bold label shown above the grid when the cluster has no groups; its colors follow
     * Prefs only when the user's color choice is active.
     */
    private void makeNoGroupsLabel() {
        grpStatusLabel = new JLabel(GuiUtil.getLocalString("grpstatustable.nocontent"));
        Font fl = Prefs.getLabelFont();
        Font f = new Font(fl.getName(), Font.BOLD, fl.getSize());
        grpStatusLabel.setFont(f);
        grpStatusLabel.setOpaque(true);

        if(Prefs.isdefColorSelected) {
            grpStatusLabel.setForeground(Prefs.getLabelFgColor());
            grpStatusLabel.setBackground(Prefs.getLabelBgColor());
        } else { //default
            grpStatusLabel.setBackground(getBackground());
            grpStatusLabel.setForeground(m_HeaderTextColor);
        }

    }

    /**
     * Creates both models and tables, fills them, sizes rows and columns, and installs the
     * renderers; rebuildTables calls it again after cleanData, so it must not assume fields
     * survive from a previous build.
     */
    public void init() {

        m_grp_model = new MultiLineTableModel(new String[] { "" });
        // Group table override: every cell holds a Group, so the tooltip is the consolidated group
        // tip; the cast relies on getGroupRow putting a Group in column 0.
        m_grp_table = new JTable() {
            public String getToolTipText(MouseEvent e) {
                        String tip = null;
                        Point p = e.getPoint();
                        int colIndex = m_grp_table.columnAtPoint(p);
                        int rowIndex = m_grp_table.rowAtPoint(p);

                    if (-1 != colIndex && -1 != rowIndex) {
                        Group grp = (Group)m_grp_table.getValueAt(rowIndex, colIndex);

                            tip = ToolTipUtil.getConsolidatedGroupTip(grp, true);

                    }
                    return tip;
                }
        };
        // Setting any tooltip text registers the table with the tooltip manager, which is what
        // makes the overridden getToolTipText get called.
        m_grp_table.setToolTipText("");
        m_grp_table.setModel(m_grp_model);
        m_grp_table.setFocusable(false);
        m_grp_table.getTableHeader().setReorderingAllowed(false);

        // One slot per system, plus one extra for the remote status column of a Cteam cluster.
        String sys_arr[] = null;
        if (m_Clus.isCteamCluster()) {
            sys_arr = new String[m_Clus.getSystemNames().length + 1];
        } else {
            sys_arr = new String[m_Clus.getSystemNames().length];
        }

                String[] names = m_Clus.getSystemNames();

                int i = 0;
                // After this loop i equals names.length, so it indexes the extra slot; with three
                // systems the array has length 4 and sys_arr[3] becomes the empty column name.
                for (i=0; i<names.length; i++)
            sys_arr[i] = names[i];
            // extra column for the remote status
            if (m_Clus.isCteamCluster())
            sys_arr[i] = "";

        m_sys_model = new MultiLineTableModel(sys_arr);
        // System table override: the last column of a Cteam cluster shows the remote status text
        // without markup; other cells show a system-specific group tip for Group cells, or a
        // not-configured message built from the cell text and the column name.
        m_sys_table = new JTable() {
            public String getToolTipText(MouseEvent e) {
                        String tip = null;
                        Point p = e.getPoint();
                        int colIndex = m_sys_table.columnAtPoint(p);
                        int rowIndex = m_sys_table.rowAtPoint(p);

                    if (-1 != colIndex && -1 != rowIndex) {

                                    if ( m_Clus.isCteamCluster() && (colIndex == m_sys_table.getColumnModel().getColumnCount()-1) ) {
                                                Object obj = m_sys_table.getValueAt(rowIndex, colIndex);
                            String temp = obj.toString();
                            // Empty remote cells give no tooltip, since a null tip suppresses it.
                            if(!temp.equals(""))
                                tip = getCellTextWithoutTags(temp) ;

                        } else {
                            Object obj = m_sys_table.getValueAt(rowIndex, colIndex);

                            if (obj == null)
                                return null;

                            if (obj instanceof Group) {
                                tip = ToolTipUtil.getGroupTipForSystem((Group) obj,
                                    m_sys_table.getColumnName(colIndex));
                            } else {
                                // Both substitution arguments are strings: the cell text first,
                                // then the system name from the column.
                                Object createargs[] = new String[2];
                                createargs[0] = obj.toString();
                                createargs[1] = m_sys_table.getColumnName(colIndex);
                                tip = "\n" +
                                        GuiUtil.getLocalString("clusterview.tooltip2", createargs) +
                                        "\n  " +
                                        GuiUtil.getLocalString("clusterview.tooltip1");
                            }
                        }
                    }
                    return tip;
                }
        };
        m_sys_table.setToolTipText("");
        m_sys_table.setModel(m_sys_model);
        m_sys_table.setFocusable(false);
        // Header override: the remote column gets a fixed localized tip, other headers use the
        // CSystem stored as header value in the renderer loop below, so that cast depends on that
        // loop running.
        m_sys_table.setTableHeader(new JTableHeader(m_sys_table.getColumnModel()) {
            public String getToolTipText(MouseEvent e){
                        TableColumn col;
                        int colIndex = columnAtPoint(e.getPoint());
                        if(-1 == colIndex)
                            return null;

                                if(m_Clus.isCteamCluster() && (colIndex == m_sys_table.getColumnModel().getColumnCount()-1))
                                    return GuiUtil.getLocalString("clusview.remotestatus");
                        else {
                            col = m_sys_table.getColumnModel().getColumn(colIndex);
                            return ToolTipUtil.getConsolidatedSystemTip((CSystem)col.getHeaderValue());
                        }
                    };
        });
        m_sys_table.getTableHeader().setToolTipText("");
        m_sys_table.getTableHeader().setReorderingAllowed(false);

        // Both tables auto-resize all columns, but setRowWidth later pins each column with equal
        // min and max widths.
        m_sys_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_grp_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        m_sys_table.setOpaque(false);
        m_sys_table.setBackground(getBackground());

        // Grid lines and spacing are turned off on both tables; the cell renderers take the grid
        // colors and draw the lines themselves.
        m_grp_table.setShowVerticalLines(false);
        m_grp_table.setShowHorizontalLines (false);
        m_grp_table.setRowMargin(0);
        m_grp_table.setIntercellSpacing(new Dimension(0,0));

        m_sys_table.setShowVerticalLines(false);
        m_sys_table.setShowHorizontalLines (false);
        m_sys_table.setRowMargin(0);
        m_sys_table.setIntercellSpacing(new Dimension(0,0));

        // Data must be present before sizing, because setRowHeight and setRowWidth measure the
        // rows and group names just added.
        populateData();
        setRowHeight();
        setRowWidth();

        GroupCellRenderer g = new GroupCellRenderer(m_HeaderColor,
            m_HeaderTextColor, m_LtGridColor, m_DkGridColor);
        CornerCellRenderer crt = new CornerCellRenderer(m_CornerCellBk,
            m_HeaderTextColor, m_DkGridColor, m_CornerCellSep);
        // The group column's header renderer doubles as the upper-left corner of the scroll pane;
        // layoutComponents later casts it back to CornerCellRenderer.
        m_grp_table.getColumnModel().getColumn(0).setCellRenderer(g);
        m_grp_table.getColumnModel().getColumn(0).setHeaderRenderer(crt);

        SystemCellRenderer sr = new SystemCellRenderer(m_HeaderColor,
            m_HeaderTextColor, m_LtGridColor, m_DkGridColor);
        GrpStatusCellRenderer gr = new GrpStatusCellRenderer(m_CellBkColor,
            m_HeaderTextColor, m_LtGridColor, m_DkGridColor);
        TextPaneCellRenderer oc = new TextPaneCellRenderer(
            m_CellBkColor, m_HeaderTextColor, m_LtGridColor,
            m_DkGridColor, Prefs.getLabelFont());

        // Every column gets the system header renderer; ordinary columns show a CSystem looked up
        // by column name as header value, while the last Cteam column shows the localized remote
        // status title and multi-line text cells.
        TableColumnModel tcm = m_sys_table.getColumnModel();
        int count = tcm.getColumnCount();
        for(int k=0; k<count; k++) {
            if( m_Clus.isCteamCluster() && (k == count-1) ) {
                tcm.getColumn(k).setHeaderRenderer(sr);
                tcm.getColumn(k).setHeaderValue(GuiUtil.getLocalString("clusview.remotestatus"));
                tcm.getColumn(k).setCellRenderer(oc);
            } else {
                tcm.getColumn(k).setHeaderRenderer(sr);
                tcm.getColumn(k).setCellRenderer(gr);
                String sysname = m_sys_table.getColumnName(k);
                CSystem sys = m_Clus.getSystem(sysname);
                tcm.getColumn(k).setHeaderValue(sys);
            }
        }

        // The panel survives rebuilds, so its listener is added only once; the two table listeners
        // below go on fresh tables and are added each time.
        if (m_PanelResizeListener == null) {
            m_PanelResizeListener = new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    setRowHeight();
                    setRowWidth();
                }
            };
            addComponentListener(m_PanelResizeListener);
        }

        // Resizing either table also re-runs the height and width pass, so changes in table size
        // keep the two tables aligned.
        m_sys_table.addComponentListener (new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                setRowHeight();
                setRowWidth();
            }
        });

        m_grp_table.addComponentListener (new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                setRowHeight();
                setRowWidth();
            }
        });

    }

    /**
     * Computes one base row height from the icon size and font, then grows a row when its remote
     * status text needs more lines; both tables get the same height for each row so the row header
     * stays aligned with the grid. Does nothing while there are no groups.
     */
    public void setRowHeight() {
        if(m_grp_model != null && m_grp_model.getRowCount() != 0)
                {
            if(m_grp_table == null || m_sys_table == null)
                return;

            // Measures the scroll pane when it exists; during init after cleanData it is null, so
            // the panel's own size is used instead.
            Dimension d = getSize();
            if (m_ScrollPane != null)
                d = m_ScrollPane.getSize();
            int height = (int) d.getHeight();

            int fontHeight = getFontMetrics(getFont()).getHeight();
            int ht = Prefs.getPrefs().getPrefsAsInt("iconsize");
            // space taken by the icon and the label of a header
            int hdrHeight = ht+fontHeight+PADDING;
            int rowHeight = hdrHeight + 10;

            no_rows_visible = (height-hdrHeight)/rowHeight;

            m_grp_table.getTableHeader().setPreferredSize(new Dimension(0,rowHeight));

            m_sys_table.getTableHeader().setPreferredSize(new Dimension(0,rowHeight));

                        // Checks the last column of each row; for a non-Cteam cluster that column
                        // holds a Group or the empty string, and the empty string splits into zero
                        // lines, so the row keeps the base height.
                        int rowNo = m_sys_table.getRowCount();
                        for(int i=0; i<rowNo; i++){
                                        Object obj = m_sys_table.getValueAt(i, m_sys_table.getColumnCount()-1);
                if(obj instanceof String) {
                    // the remote status text may need more than one line
                                        String str = (String)obj;
                                        String[] strarr = getLines(str);
                    int num_lines = strarr.length;

                    // Example: four lines at font height 15 give 15*4+5 = 65, which exceeds 46, so
                    // that row becomes 65 pixels tall in both tables.
                    int actualHt = fontHeight * num_lines+PADDING;

                    if(actualHt > rowHeight) {
                        m_sys_table.setRowHeight(i, actualHt);
                        m_grp_table.setRowHeight(i, actualHt);
                    } else {
                        m_sys_table.setRowHeight(i, rowHeight);
                            m_grp_table.setRowHeight(i, rowHeight);
                    }
                } else {
                    m_sys_table.setRowHeight(i, rowHeight);
                    m_grp_table.setRowHeight(i, rowHeight);
                }
                        }

            // Re-validates after height changes so the row-header viewport and the grid lay out
            // again together.
            if(m_ScrollPane != null)
                m_ScrollPane.validate();
            validate();
        }
    }

    /**
     * Splits text on newlines and, as a side effect, widens the remote status column when any line
     * is wider than its current width; StringTokenizer skips empty segments, so blank lines are
     * not counted.
     */
    private String[] getLines(String text) {
                int i=0;
                int width = 0;
                int currentwidth = 0;
                FontMetrics fm = this.getFontMetrics(this.getFont());
                StringTokenizer tk = new StringTokenizer(text, "\n");
                String[] arr = new String[tk.countTokens()];
                while(tk.hasMoreTokens()) {
                    String line = tk.nextToken();
                    arr[i++] = line;
                    width = fm.stringWidth(line);
                    if(width > currentwidth) {
                        currentwidth = width;
                    }
                }
                // widen the last column to fit the longest line
                if(currentwidth > lastcolwidth) {
                    lastcolwidth = currentwidth+20;
                    setLastColWidth();
                    m_sys_table.validate();
                }
        return arr;
    }

        /**
         * Sizes the group column from the widest group name and gives every system column one
         * equal width no wider than the group column; the remote column then gets its own width.
         */
        public void setRowWidth() {
                int maxWidth = 0;

                int ht = Prefs.getPrefs().getPrefsAsInt("iconsize");
        FontMetrics fm = this.getFontMetrics(this.getFont());

                // Returns early while the tables or models are missing, such as between cleanData
                // and init.
                if(m_grp_table == null     ||
                   m_grp_table.getColumnModel() == null ||
                   m_grp_model == null     ||
                   m_sys_table == null     ||
                   m_sys_model == null     ||
                   m_grp_table.getColumnModel().getColumn(0) == null)
                      return;

        int rowcount = m_grp_table.getRowCount();
        for(int i=0; i<rowcount; i++) {
            Object g0 = m_grp_model.getValueAt(i,0);
            if(g0 instanceof ThorObject) {
                if(fm.stringWidth(((ThorObject)g0).name()) > maxWidth) {
                                                 maxWidth = fm.stringWidth(((ThorObject)g0).name());
                }
            }


        }

        // Example: a 90-pixel widest name with icon size 16 gives 90+16+5+4 = 115, which lies
        // inside 112..160 and is kept; with no groups the 25 pixels are raised to 112.
        maxWidth = maxWidth + ht + PADDING + 4;
                int groupcolwidth = maxWidth;
                if(groupcolwidth > MAX_WIDTH)
                        groupcolwidth = MAX_WIDTH;
                else if(groupcolwidth < MIN_WIDTH)
                        groupcolwidth = MIN_WIDTH;

                // Equal width, min and max pin the column so auto-resize cannot change it.
                m_grp_table.getColumnModel().getColumn(0).setWidth(groupcolwidth);
                m_grp_table.getColumnModel().getColumn(0).setMinWidth(groupcolwidth);
                m_grp_table.getColumnModel().getColumn(0).setMaxWidth(groupcolwidth);
        m_grp_table.getTableHeader().setPreferredSize(new Dimension(groupcolwidth,0));
                // Width left for the system columns after the group column and a further 30
                // pixels.
                int tot_width = (int) getSize().getWidth() - groupcolwidth - 30;

                int no_cols = m_sys_model.getColumnCount();
                // Guards the division below when the model has no columns.
                if(no_cols == 0)
                        return;

                // Example: a 700-pixel panel with group width 115 leaves 555; four columns give
                // 138, capped to 115, and never below icon size plus PADDING.
                int colwidth = tot_width/no_cols;
                int min_width = ht + PADDING;
                colwidth = (groupcolwidth <= colwidth) ? groupcolwidth : colwidth;
                colwidth = (colwidth < min_width) ? min_width : colwidth;
                for(int i=0; i<no_cols; i++) {
                        TableColumn col = m_sys_table.getColumnModel().getColumn(i);
                        col.setWidth(colwidth);
                        col.setMinWidth(colwidth);
                        col.setMaxWidth(colwidth);
                }
                // Runs after the loop so a Cteam cluster's remote column ends at lastcolwidth
                // instead of the shared system column width.
                setLastColWidth();

        if(m_ScrollPane != null)
            m_ScrollPane.validate();
                validate();
        }

        /**
         * Pins the last column to lastcolwidth, but only for a Cteam cluster; for other clusters
         * the last column is a system column and is left alone.
         */
        public void setLastColWidth() {
        if ( m_Clus != null && m_Clus.isCteamCluster() ) {
            m_sys_table.getColumnModel().getColumn(m_sys_table.getColumnCount()-1).setWidth(lastcolwidth);
            m_sys_table.getColumnModel().getColumn(m_sys_table.getColumnCount()-1).setMinWidth(lastcolwidth);
            m_sys_table.getColumnModel().getColumn(m_sys_table.getColumnCount()-1).setMaxWidth(lastcolwidth);

        }

    }

    /**
     * Empties both models and adds one row per group in the order of allGrpsList.
     */
    public void populateData() {

        m_grp_model.removeAll();
        m_sys_model.removeAll();
        ThorGraphObjectList oList = m_Clus.allGrpsList();

        for (int i = 0; i < oList.count(); i++) {
            addGrpToTable((Group)oList.elementAt(i));
        }

    }

    /**
     * Places the system table in a scroll pane whose row header is the group table and whose
     * column header is the system header, so vertical scrolling moves both and horizontal
     * scrolling moves only the systems.
     */
    public void layoutComponents() {

        // Wrapping the table in a BorderLayout panel makes the panel, not the table, the scrolled
        // view.
        JPanel m_SysScrollPane = new JPanel( new BorderLayout() );
        m_SysScrollPane.add( m_sys_table, BorderLayout.CENTER );
        m_ScrollPane = new JScrollPane(m_SysScrollPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        m_Viewport = new JViewport();
        // The group table goes in its own viewport used as row header view, and its header fills
        // the upper-left corner.
        m_Viewport.setView(m_grp_table);
        m_Viewport.setPreferredSize(m_grp_table.getPreferredSize());
        m_ScrollPane.setRowHeaderView(m_Viewport);
        m_ScrollPane.setColumnHeaderView(m_sys_table.getTableHeader());
        m_ScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER,
            m_grp_table.getTableHeader());

        m_ScrollPane.setBorder(BorderFactory.createEmptyBorder());

                InsetPanel contentPanel = new InsetPanel(0, 0, 0, 0);

                contentPanel.setLayout(new BorderLayout());

        // For a Cteam cluster, adds the DR enabled line, the remote-cluster heading and the
        // running and not-running lists above the grid; the labels are created here on each
        // layout.
        if (m_Clus.isCteamCluster()) {
            createDROptionLabel();
	    InsetPanel dvpanel = new InsetPanel(0, 0, 0, 0);
            dvpanel.setLayout(new BoxLayout(dvpanel, BoxLayout.Y_AXIS));
	    dvpanel.add(drEnabled);
            dvpanel.add(Box.createRigidArea(new Dimension(10,7)));
            // createRemoteClusterLabel also fills the labels with the current remote cluster
            // state.
            createRemoteClusterLabel();

            dvpanel.add(drRemoteClus);
            JPanel varsPanel = new InsetPanel(10, 0, 0, 0);
            varsPanel.setLayout(new BoxLayout(varsPanel, BoxLayout.Y_AXIS));
            varsPanel.add(drRunning);
            varsPanel.add(drNotRunning);

                    varsPanel.add(Box.createRigidArea(new Dimension(10,2)));
                    varsPanel.add(Box.createRigidArea(new Dimension(10,2)));

                    // varsPane is filled but only varsPanel is placed in the layout below.
                    JPanel varsPane = new JPanel(new FlowLayout());
                    ((FlowLayout)varsPane.getLayout()).setAlignment(FlowLayout.LEFT);
                    ((FlowLayout)varsPane.getLayout()).setVgap(0);
            varsPane.add(varsPanel);

            JPanel uppperHorPanel = new InsetPanel (0, 5, 0, 70);
            uppperHorPanel.setLayout(new BorderLayout());
            ((BorderLayout)uppperHorPanel.getLayout()).setVgap(0);
            uppperHorPanel.add(dvpanel, BorderLayout.NORTH);
            uppperHorPanel.add(varsPanel, BorderLayout.CENTER);

                        contentPanel.add(uppperHorPanel, BorderLayout.NORTH);
        }

        JLabel srcGrpLabel = new JLabel();
        Font fl = srcGrpLabel.getFont();
        srcGrpLabel.setFont(new Font(fl.getName(), Font.BOLD, fl.getSize()));
                        String name_arr[] = new String[1];
                        name_arr[0] = m_Clus.getClusterName();
        srcGrpLabel.setText(" " + GuiUtil.getLocalString("view.title.status.cluster", name_arr));
        srcGrpLabel.setOpaque(true);
        srcGrpLabel.setPreferredSize(new Dimension(0, 23));
        srcGrpLabel.setIcon(IconTable.
            getIconTable().getImageIcon("bulletgr"));
        srcGrpLabel.setBackground(getBackground());
        if(Prefs.isdefColorSelected) {
            srcGrpLabel.setForeground(Prefs.getLabelFgColor());
        } else { //default
            srcGrpLabel.setForeground(m_PanelTitleColor);
        }

        // With no groups, the corner header is switched to show systems only and a message label
        // is placed between the title and the grid.
        if(m_Clus.allGrpsList().count() == 0) {
            ((CornerCellRenderer)m_grp_table.getColumnModel().getColumn(0).getHeaderRenderer()).showOnlySystems();
            m_grp_table.validate();
            makeNoGroupsLabel();
            JPanel dottedPanel = new JPanel();
            dottedPanel.setLayout(new BorderLayout());
            dottedPanel.add("North", grpStatusLabel);
            dottedPanel.add("Center", m_ScrollPane);
            dottedPanel.setBackground(getBackground());

                        JPanel srcPanel = new JPanel( new BorderLayout() );
                        srcPanel.add("North", srcGrpLabel);
                        srcPanel.add("Center", dottedPanel);
            contentPanel.add(srcPanel, BorderLayout.CENTER);
        } else {
                        JPanel srcPanel = new JPanel( new BorderLayout() );
            srcPanel.add("North", srcGrpLabel);
            srcPanel.add("Center", m_ScrollPane);
            contentPanel.add(srcPanel, BorderLayout.CENTER);
        }

                // Outer inset panel: page title on top, cluster content below.
                InsetPanel b = new InsetPanel(5,5,25,25);
                b.setLayout(new BorderLayout());
                b.add(m_PageTitle, BorderLayout.NORTH);
                b.add(contentPanel, BorderLayout.CENTER);

                setLayout(new BorderLayout());
                add(b, BorderLayout.CENTER);
    }

    /**
     * Full rebuild: drop every child and model, rebuild tables and layout, then refresh the remote
     * cluster labels; used whenever rows, columns or precomputed remote text change.
     */
    public void rebuildTables() {
        cleanData();
        init();
        layoutComponents();
        updateRemoteClusterInfo();
        validate();
        repaint();
    }

    /**
     * Adds the group to both models under the same name so row indexes match; the new row's height
     * is 20 pixels times the value addRow returns, until setRowHeight next recomputes it.
     */
    public void addGrpToTable(Group grp) {
        int row = m_grp_model.addRow(grp.name(), getGroupRow(grp));
        m_grp_table.setRowHeight((m_grp_table.getRowCount()-1), 20*row);
        m_sys_model.addRow(grp.name(), getSystemRow(grp));
        m_sys_table.setRowHeight((m_sys_table.getRowCount()-1), 20*row);
    }

    /**
     * Replaces the row keyed by group name in both models, recomputing which systems contain the
     * group.
     */
    public void updateGroupInTable(Group grp) {
        m_grp_model.updateRow(grp.name(), getGroupRow(grp));
        m_sys_model.updateRow(grp.name(), getSystemRow(grp));
    }

    /**
     * Row for the group table: a single cell holding the Group itself.
     */
    public Vector getGroupRow(Group grp) {
        Vector v = new Vector();
        v.addElement(grp);
        return v;
    }

    /**
     * Builds one grid row: for each system of the cluster the Group when the group contains that
     * system, else an empty string; a Cteam cluster adds one status string as the last cell.
     */
    public Vector getSystemRow(Group grp) {
        Vector v = new Vector();

        Iterator sysiter = m_Clus.getSysList().valueIterator();
        while (sysiter.hasNext()) {
            CSystem sys = (CSystem)sysiter.next();

            if (grp.containsSystem(sys.name())) {
                v.add(grp);
            } else {
                v.add("");
            }
        }

        // Collects a stale marker for each faulted remote cluster; it is appended after the state
        // summary on a new line.
        StringBuffer tmp = new StringBuffer("");

        if ( m_Clus.isCteamCluster() ) {
            if ( grp.containsClusterList() ) {
                String s = "";
                // Group status in remote clusters
                int online = 0, offline = 0, partial = 0, fault =0, faultpartial = 0;
                String onlinenames = "", offlinenames = "", partialnames = "", faultnames = "", faultpartialnames = "";

                // Returns cluster names (not the ids) as vector
                Vector cluslist = grp.getClusterList();

                // Handle all clusters that this group is managed with
                for (int i=0; i<cluslist.size(); i++ ) {
                    RCluster rclus = m_Clus.getRCluster((String)cluslist.get(i));
                    if (rclus == null)
                        continue;

                    Group remote_grp = rclus.getGroup(grp.name());
                    if (remote_grp == null)
                        continue;

                    // Identify if the remote cluster the group is online, offline or partial in
                                        if (rclus.getActualClusState() == RCluster.STATE_FAULTED)
                                                tmp.append(GuiUtil.getLocalString("clusterview.remotestatus.stale"));
                    int gstate = remote_grp.getConsolidatedState();
                    // Counts remote clusters by the group's consolidated state and collects their
                    // names joined by ", "; states other than the five listed are not counted.
                    if (gstate == ThorObject.STATE_ONLINE) {
                        online++;
                        onlinenames = onlinenames + rclus.name() + ", ";
                    } else if (gstate == ThorObject.STATE_PARTIAL) {
                        partial++;
                        partialnames = partialnames + rclus.name() + ", ";
                    } else if (gstate == ThorObject.STATE_FAULTED) {
                        fault++;
                        faultnames = faultnames + rclus.name() + ", ";
                    } else if (gstate == ThorObject.STATE_OFFLINE) {
                        offline++;
                        offlinenames = offlinenames + rclus.name() + ", ";
                                        } else if (gstate == ThorObject.STATE_PARTIAL_FAULTED) {
                                                faultpartial++;
                        faultpartialnames = faultpartialnames + rclus.name() + ", ";
                    }
                }

                // Add the group status in remote cluster to tmp to display
                                if (online > 0) {
                    if (onlinenames.trim().endsWith(","))
                        onlinenames = onlinenames.substring(0, (onlinenames.length()-2));
                    s += GuiUtil.getLocalString("summaryview.state.remote.online", new Object[] { onlinenames } );
                }
                if (partial > 0) {
                    if (partialnames.trim().endsWith(","))
                        partialnames = partialnames.substring(0, (partialnames.length()-2));
                    s += GuiUtil.getLocalString("summaryview.state.remote.partial", new Object[] { partialnames });
                }
                if (fault > 0) {
                    if (faultnames.trim().endsWith(","))
                        faultnames = faultnames.substring(0, (faultnames.length()-2));
                    s += GuiUtil.getLocalString("summaryview.state.remote.faulted", new Object[] { faultnames });
                }
                if (faultpartial > 0) {
                    if (faultpartialnames.trim().endsWith(","))
                        faultpartialnames = faultpartialnames.substring(0, (faultpartialnames.length()-2));
                    s += GuiUtil.getLocalString("summaryview.state.remote.faultedpartial", new Object[] { faultpartialnames });
                }

                                // Offline clusters are reported only when no remote cluster has
                                // the group online, partial, faulted or partially faulted.
                                if (online == 0 && partial == 0 && fault == 0 && faultpartial == 0 && offline > 0) {
                    if (offlinenames.trim().endsWith(","))
                        offlinenames = offlinenames.substring(0, (offlinenames.length()-2));
                    s += GuiUtil.getLocalString("summaryview.state.remote.offline", new Object[] { offlinenames });
                }

                // The status text is a fixed string built here, so later state changes show up
                // only after the row is recomputed.
                s += "\n" + tmp.toString();
                v.add(s);
            } else {
                v.add("");
            }
        }
        return v;
    }

    /**
     * Handles messages from the cluster updater; arg must be a NotifyMsg, and messages lacking an
     * object or subject are ignored.
     */
    public void update(Observable o, Object arg) {

        NotifyMsg notifyMsg = (NotifyMsg)arg;

        ThorObject obj = notifyMsg.obj;
        Object sub = notifyMsg.sub;
        int act = notifyMsg.act;

        if ( (null == obj) || (null == sub) )
            return;

        switch(act) {
            // Added or removed groups and systems change the rows or columns, so the tables are
            // rebuilt; remote cluster or heartbeat changes only refresh the labels.
            case NotifyMsg.ACT_ADD:
                if ((sub instanceof Group) || (sub instanceof CSystem))
                    rebuildTables();
                else if(sub instanceof RCluster) {
                    updateRemoteClusterInfo();
                }
                break;

            case NotifyMsg.ACT_DELETE:
                if ((sub instanceof Group) || (sub instanceof CSystem))
                    rebuildTables();
                else if(sub instanceof RCluster || sub instanceof Heartbeat)
                    updateRemoteClusterInfo();
                break;

            case NotifyMsg.ACT_MODIFY:
                // For modifications the subject must be an Attribute; its name selects the
                // reaction.
                String attr_name = ((Attribute)sub).name();
                if (obj instanceof Group) {
                    // Looks the group up by name in this cluster and ignores the message when the
                    // cluster does not have it.
                    Group grp = m_Clus.getGroup(((Group)obj).name());
                    if (grp == null)
                        return;

                    if (attr_name.equals("SystemList"))
                        updateGroupInTable(grp);
                    else if (attr_name.equals("State") ||
                             attr_name.equals("AutoDisabled") ||
                             attr_name.equals("Frozen") ||
                             attr_name.equals("TFrozen") ||
                             attr_name.equals("Enabled") ||
                             attr_name.equals("ClusterList")) {
                        // Remote group changes affect the precomputed remote status strings, so a
                        // rebuild is needed; local changes only need a repaint because the grid
                        // cells hold the Group object.
                        if(((Group)obj).isRemoteObject()) {
                            rebuildTables();
                        } else {
                            m_grp_table.repaint();
                            m_sys_table.repaint();
                        }
                    }

                } else if (obj instanceof CSystem) {
                    // The table repaint runs only for the listed system attributes, while the
                    // header repaint runs for every system attribute change.
                    if (attr_name.equals("SysState") || attr_name.equals("Frozen") || attr_name.equals("TFrozen") ||
                            attr_name.equals("UpDownState") || attr_name.equals("LinkHbStatus") || attr_name.equals("DiskHbStatus"))
                         m_sys_table.repaint();
                    m_sys_table.getTableHeader().repaint();
                } else if (obj instanceof RCluster) {
                    // Remote cluster state changes feed both the stale marker and the remote
                    // status text, so the tables are rebuilt.
                    if(attr_name.equals("ClusState") || attr_name.equals("DeclaredState"))
                        rebuildTables();
                } else if (obj instanceof Heartbeat) {
                    if(attr_name.equals("ClusterList") || attr_name.equals("State"))
                        updateRemoteClusterInfo();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Registers this view for the 16 update kinds that update() handles; cleanup removes the
     * registration from the same updater.
     */
    public void addObserverToCluster() {

        Integer IDs[] = new Integer[16];
        IDs[0] = ClusterUpdateHandler.CLUSTER_ADD_GROUP;
        IDs[1] = ClusterUpdateHandler.CLUSTER_DELETE_GROUP;
        IDs[2] = ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE;
        IDs[3] = ClusterUpdateHandler.CLUSTER_ADD_SYSTEM;
        IDs[4] = ClusterUpdateHandler.CLUSTER_DELETE_SYSTEM;
        IDs[5] = ClusterUpdateHandler.SYSTEM_MODIFY_ATTRIBUTE;
        IDs[6] = ClusterUpdateHandler.RGROUP_MODIFY_ATTRIBUTE;
        IDs[7] = ClusterUpdateHandler.RGROUP_NOTIFY;
        IDs[8] = ClusterUpdateHandler.RCLUSTER_ADD_GROUP;
        IDs[9] = ClusterUpdateHandler.RCLUSTER_DELETE_GROUP;
        IDs[10] = ClusterUpdateHandler.RCLUSTER_MODIFY_ATTRIBUTE;
        IDs[11] = ClusterUpdateHandler.CLUSTER_ADD_RCLUSTER;
        IDs[12] = ClusterUpdateHandler.CLUSTER_DELETE_RCLUSTER;
        IDs[13] = ClusterUpdateHandler.CLUSTER_ADD_HEARTBEAT;
        IDs[14] = ClusterUpdateHandler.CLUSTER_DELETE_HEARTBEAT;
        IDs[15] = ClusterUpdateHandler.HEARTBEAT_MODIFY_ATTRIBUTE;
        ClusterPool.getPool().getClusterUpdaterFor(m_Clus).addObserver(IDs, this);

    }

    /**
     * Reapplies font and icon size, then rebuilds the tables so rows and widths are measured with
     * the new metrics.
     */
    public void updateIconFontSize() {
        setFont(Prefs.getLabelFont());
        m_PageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
        Font f = Prefs.getLabelFont();
        if(grpStatusLabel != null)
            grpStatusLabel.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        if(drEnabled != null) {
	        drEnabled.setBackground(getBackground());
	        drEnabled.setForeground(getForeground());
	        drEnabled.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
	        drEnabled.setIcon(IconTable.
                getIconTable().getImageIcon("dot"));
	    }
        if(drRemoteClus != null) {
	        drRemoteClus.setBackground(getBackground());
	        drRemoteClus.setForeground(getForeground());
	        drRemoteClus.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
	        drRemoteClus.setIcon(IconTable.
                getIconTable().getImageIcon("dot"));
	    }
        if(drRunning != null) {
            drRunning.setBackground(getBackground());
            drRunning.setForeground(getForeground());
	    }
        if(drNotRunning != null) {
            drNotRunning.setBackground(getBackground());
            drNotRunning.setForeground(getForeground());
	    }

        rebuildTables();
    }

    /**
     * Calls updateIconFontSize first; since that rebuilds and recreates the labels, the colors set
     * below apply to the new labels.
     */
    public void updateLnF() {
        updateIconFontSize();
        Font f = Prefs.getLabelFont();
        if(Prefs.isdefColorSelected) {
            if(grpStatusLabel != null) {
                grpStatusLabel.setForeground(Prefs.getLabelFgColor());
                grpStatusLabel.setBackground(Prefs.getLabelBgColor());
            }
        	if(drEnabled != null) {
                drEnabled.setForeground(Prefs.getLabelFgColor());
	            drEnabled.setBackground(getBackground());
                drEnabled.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
	        }
        	if(drRemoteClus != null) {
                drRemoteClus.setForeground(Prefs.getLabelFgColor());
	            drRemoteClus.setBackground(getBackground());
                drRemoteClus.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
	        }
            if(drRunning != null) {
                drRunning.setForeground(Prefs.getLabelFgColor());
                drRunning.setBackground(getBackground());
			}
        	if(drNotRunning != null) {
                drNotRunning.setForeground(Prefs.getLabelFgColor());
                drNotRunning.setBackground(getBackground());
            }
        }else { //default
            if(grpStatusLabel != null) {
                grpStatusLabel.setBackground(getBackground());
                grpStatusLabel.setForeground(m_HeaderTextColor);
            }
        	if(drEnabled != null) {
                drEnabled.setForeground(getForeground());
	            drEnabled.setBackground(getBackground());
                drEnabled.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
	        }
        	if(drRemoteClus != null) {
                drRemoteClus.setForeground(getForeground());
	            drRemoteClus.setBackground(getBackground());
                drRemoteClus.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
	        }
            if(drRunning != null) {
                drRunning.setBackground(getBackground());
                drRunning.setForeground(getForeground());
			}
        	if(drNotRunning != null) {
                drNotRunning.setBackground(getBackground());
                drNotRunning.setForeground(getForeground());
            }
       }
    }

    public void windowOpened(WindowEvent e) {}
    public void windowActivated(java.awt.event.WindowEvent e) {}
    public void windowDeactivated(java.awt.event.WindowEvent e) {}
    public void windowDeiconified(java.awt.event.WindowEvent e) {}
    public void windowIconified(java.awt.event.WindowEvent e) {}
    /**
     * Releases this view when its window closes: drops the observer, detaches from the window,
     * empties it and unregisters it from Prefs.
     */
    public void windowClosed(java.awt.event.WindowEvent e) {
        cleanup();
        Window win = e.getWindow();
        if(win != null) {
            win.removeWindowListener(this);
            win.removeAll();
            Prefs.getPrefs().unregister(win);
        }
    }

    /**
     * Disposing the window leads to windowClosed, which does the cleanup.
     */
    public void windowClosing(java.awt.event.WindowEvent e) {
        e.getWindow().dispose();
    }

    /**
     * Removes all children and drops tables, models, scroll pane and labels; the resize listener,
     * m_Clus and the page title are kept so init can run again.
     */
    public void cleanData() {
        removeAll();

        if(m_grp_model != null)
            m_grp_model.removeAll();
        if(m_sys_model != null)
            m_sys_model.removeAll();

        m_grp_table = null;
        m_sys_table = null;
        m_grp_model = null;
        m_sys_model = null;
        m_ScrollPane = null;
        m_Viewport = null;
        grpStatusLabel = null;
        drEnabled = null;
        drRemoteClus = null;
        drRunning = null;
        drNotRunning = null;
    }

    /**
     * Final release: also drops the page title and stops observing the cluster, so update() is no
     * longer called.
     */
    public void cleanup() {
        cleanData();
        m_PageTitle = null;
        ClusterPool.getPool().getClusterUpdaterFor(m_Clus).deleteObserver(this);
    }

    /**
     * Example: "Online in A<b>x" returns "Online in A"; text without "<" comes back unchanged.
     */
    public String getCellTextWithoutTags (String strText ) {
        //Keep only the text before the first tag
        int iPos  = strText.indexOf("<");
        if ( iPos != -1 )
            return strText.substring(0,iPos);
        else
            return strText;
    }

    /**
     * Builds the bold DR enabled line; the second setText replaces the first with the version that
     * includes the cluster name.
     */
    public void createDROptionLabel() {
        drEnabled = new JLabel(GuiUtil.getLocalString("summaryview.drenabled"));
        Font f = Prefs.getLabelFont();
        drEnabled.setFont(new Font(f.getName(), Font.BOLD,f.getSize()));

        String name_arr[] = new String[1];
        name_arr[0] = m_Clus.getClusterName();
	drEnabled.setText(GuiUtil.getLocalString("summaryview.drenabled", name_arr));

        drEnabled.setOpaque(true);
        drEnabled.setPreferredSize(new Dimension(0, 23));
        drEnabled.setBackground(getBackground());
        drEnabled.setIcon(IconTable.
            getIconTable().getImageIcon("dot"));
        if(Prefs.isdefColorSelected) {
            drEnabled.setForeground(Prefs.getLabelFgColor());
        } else { //default
            drEnabled.setForeground(getForeground());
        }
    }

    /**
     * Creates the remote cluster heading and the two list labels, colors them, then fills their
     * text from the cluster's current remote clusters.
     */
    public void createRemoteClusterLabel() {
        drRemoteClus = new JLabel();
        Font f = Prefs.getLabelFont();
        drRemoteClus.setFont(new Font(f.getName(), Font.BOLD,f.getSize()));
        drRemoteClus.setOpaque(true);
        drRemoteClus.setBackground(getBackground());

        drRunning = new JLabel();
        drRunning.setOpaque(true);
        drRunning.setBackground(getBackground());

        drNotRunning = new JLabel();
        drNotRunning.setOpaque(true);
        drNotRunning.setBackground(getBackground());

        if(Prefs.isdefColorSelected) {
            drRemoteClus.setForeground(Prefs.getLabelFgColor());
            drRunning.setForeground(Prefs.getLabelFgColor());
            drNotRunning.setForeground(Prefs.getLabelFgColor());
        } else { //default
            drRemoteClus.setForeground(getForeground());
            drRunning.setForeground(getForeground());
            drNotRunning.setForeground(getForeground());
        }

        updateRemoteClusterInfo();
    }

    /**
     * Rewrites the remote labels from allRemoteClustersList; returns early when they do not exist,
     * which is the case for a non-Cteam cluster or after cleanData.
     */
    public void updateRemoteClusterInfo() {
        if(drEnabled == null || drRemoteClus == null || drRunning == null || drNotRunning == null) {
            return;
        }

        // Defaults to the no-remote-cluster text; the first remote cluster in the loop replaces it
        // with the status heading.
        drRemoteClus.setText(GuiUtil.getLocalString("summaryview.norclus"));
        drRemoteClus.setIcon(IconTable.
            getIconTable().getImageIcon("dot"));
        drRunning.setText("");
        drNotRunning.setText("");
        String name_arr[] = new String[1];
        name_arr[0] = m_Clus.getClusterName();

        ThorList rclus_list = m_Clus.allRemoteClustersList();
        String upclusters = "";
        String downclusters = "";
        for (int i=0; i<rclus_list.count(); i++) {
            if (i == 0)
                drRemoteClus.setText(GuiUtil.getLocalString("summaryview.status.remote"));

            RCluster rclus = (RCluster)rclus_list.elementAt(i);
                /* Identify if the remote cluster the local cluster is RUNNING / NOT_RUNNING */
            if (rclus.getActualClusState() == RCluster.STATE_RUNNING) {
                upclusters = upclusters + rclus.name() + ", ";
            } else {
                downclusters = downclusters + rclus.name() + ", ";
            }
        }

        // Each list loses its trailing ", " before being put into its localized line; an empty
        // list leaves its label blank.
        if (upclusters.length() > 0) {
            if (upclusters.trim().endsWith(","))
                upclusters = upclusters.substring(0, (upclusters.length()-2));
            drRunning.setText(GuiUtil.getLocalString("summaryview.status.up", new Object[] {upclusters} ));
        }

        if (downclusters.length() > 0) {
            if (downclusters.trim().endsWith(","))
                downclusters = downclusters.substring(0, (downclusters.length()-2));
            drNotRunning.setText(GuiUtil.getLocalString("summaryview.status.down", new Object[] {downclusters} ));
        }
        validate();
    }

    /**
     * Header renderer in the shared header colors, usable by other tables.
     */
    public static HeaderRenderer createHeaderRenderer() {
        return new HeaderRenderer(m_HeaderColor,
                          m_HeaderTextColor,
                          m_LtGridColor);
    }


    /**
     * One renderer instance is shared by every column of the table, with a bottom line in the
     * light grid color.
     */
    public static void setHeaderRenderer(JTable tbl) {
        HeaderRenderer hr = createHeaderRenderer();

        hr.setPaintBottom(m_LtGridColor);
        TableColumnModel tcm = tbl.getColumnModel();

        int iColumnCount = tcm.getColumnCount();
        for (int i = 0; i < iColumnCount; i++) {
            tcm.getColumn(i).setHeaderRenderer(hr);
        }
    }

    /**
     * Sets the renderers of a table with at least four columns: an icon cell first, then text
     * cells in columns 1 to 3.
     */
    private void setRenderersOfRClusTable(JTable table) {
        TableColumnModel tc_mdl = table.getColumnModel();

        ClusterView.setHeaderRenderer(table);

        TextPaneCellRenderer tr = new TextPaneCellRenderer(m_CellBkColor,
            getForeground(), m_LtGridColor,
                    m_CellBkColor, Prefs.getLabelFont());

        IconCellRenderer icr = new IconCellRenderer(m_CellBkColor);
        icr.setGridColor(m_LtGridColor);

        tc_mdl.getColumn(0).setCellRenderer(icr);
        tc_mdl.getColumn(1).setCellRenderer(tr);
        tc_mdl.getColumn(2).setCellRenderer(tr);
        tc_mdl.getColumn(3).setCellRenderer(tr);
    }

}

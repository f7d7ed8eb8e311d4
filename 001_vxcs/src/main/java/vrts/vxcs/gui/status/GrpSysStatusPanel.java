/*
 * Shows the status page for one service group: a table of the systems the group can run on and
 * their state, a table of the group's resources, a frozen banner and, on clusters where
 * isCteamCluster is true, one extra system table for each remote cluster in the group's cluster
 * list. createTables builds the local models and tables; getCenterPanel lays them out;
 * populateData fills them from the Cluster object. After that, update receives cluster change
 * messages for the actions registered in addObserverToCluster and rebuilds or patches only the
 * table that the change affects. Remote tables live in tableMap under keys of the form group name,
 * a dot, then cluster name.
 */
package vrts.vxcs.gui.status;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.table.MultiLineTableModel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.util.ToolTipUtil;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.gui.widgets.TextPaneCellRenderer;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;

/**
 * Group status page; m_Obj1 from StatusPanel supplies the group name, which is read again on each
 * populate and title refresh.
 */
public class GrpSysStatusPanel extends StatusPanel
{
    // local variables
    private String                m_grpName;
    private MultiLineTableModel   m_model_sys;

    private MultiLineTableModel   m_model_res;

    private JTable                m_table_sys;

    private JTable                m_table_res;
    /**
     * Maps "<group>.<remote cluster>" keys to that cluster's system table; the page shows these
     * below the local tables.
     */
    private HashMap               tableMap           = null;
    private TableWithTitle        m_TableWithTitle_sys;

    private TableWithTitle        m_TableWithTitle_res;
    /**
     * Holds the remote table created most recently, which updateLnF recolors.
     */
    TableWithTitle                m_TableWithTitle_GlobGrp;

    // UI components
    private JLabel                m_frzLabel;
    /**
     * Holds the system table in its center and, only while the group is frozen, m_frzPanel in its
     * north slot.
     */
    private InsetPanel            northPanel;
    /**
     * Wraps the frozen label so that setFrozenStatus can add or remove it as one unit.
     */
    private InsetPanel            m_frzPanel;

    public GrpSysStatusPanel(Cluster cluster)
    {
        super(cluster);

        // the group name comes from the superclass' protected data member
        m_grpName = m_Obj1;
        // Field initializers run after super(cluster) returns, so tableMap is null here and a
        // fresh map is always created.
        if(tableMap == null)
        {
            tableMap = new HashMap();
        }

    }




    /**
     * Registers for seven update actions: resource add, delete and modify, group attribute changes
     * on local and remote clusters, remote group deletion and remote cluster attribute changes;
     * update handles all of them.
     */
    public void addObserverToCluster()
    {
        Integer[] actions = new Integer[7];
        actions[0] = ClusterUpdateHandler.GROUP_ADD_RESOURCE;
        actions[1] = ClusterUpdateHandler.GROUP_DELETE_RESOURCE;
        actions[2] = ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE;
        actions[3] = ClusterUpdateHandler.RESOURCE_MODIFY_ATTRIBUTE;
        actions[4] = ClusterUpdateHandler.RGROUP_MODIFY_ATTRIBUTE;
        actions[5] = ClusterUpdateHandler.RCLUSTER_DELETE_GROUP;
        actions[6] = ClusterUpdateHandler.RCLUSTER_MODIFY_ATTRIBUTE;
        m_ClusterUpdater.addObserver(actions, this);
    }

    /**
     * Reads m_table_res and m_table_sys, so createTables must run before this; it also creates
     * m_frzLabel and northPanel, which setFrozenStatus needs later.
     */
    public JPanel getCenterPanel()
    {
        centerpanel = new JPanel(new BorderLayout());

        // need to construct the model, table, title and the panel
        m_TableWithTitle_res = getTableWithTitle(m_table_res, GuiUtil
            .getLocalString("grpsystable.restable.title"));
        m_TableWithTitle_res.setNoContentText(GuiUtil
            .getLocalString("grpsystable.restable.nocontent"));

        m_TableWithTitle_sys = getTableWithTitle(m_table_sys, GuiUtil
            .getLocalString("grpsystable.systable.title"));
        m_TableWithTitle_sys.setNoContentText(GuiUtil
            .getLocalString("grpsystable.systable.nocontent"));

        // construct the label for the frozen status
        m_frzLabel = new JLabel();
        Font font = m_frzLabel.getFont();
        m_frzLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        m_frzLabel.setOpaque(true);
        m_frzLabel.setForeground(m_TitleTextColor);
        m_frzLabel.setBackground(centerpanel.getBackground());

        // create a panel for the frozen label
        m_frzPanel = new InsetPanel(0, 0, 10, 0);
        m_frzPanel.setLayout(new BorderLayout());
        ((BorderLayout) m_frzPanel.getLayout()).setVgap(1);
        m_frzPanel.add("Center", m_frzLabel);

        northPanel = new InsetPanel(0, 0, 10, 0);
        northPanel.setLayout(new BorderLayout());

        // add the system table to the north panel
        northPanel.add(m_TableWithTitle_sys, BorderLayout.CENTER);
        centerpanel.add(northPanel, BorderLayout.NORTH);
        centerpanel.add(m_TableWithTitle_res, BorderLayout.CENTER);
        // bottomPanel may already exist; it is reused and takes the south slot that
        // createAndBuildOtherTables later fills with remote tables.
        if(bottomPanel == null)
        {
            bottomPanel = new JPanel();
        }

        centerpanel.add(bottomPanel, BorderLayout.SOUTH);

        return centerpanel;
    }

    /**
     * Builds a new LogPanel only when the cluster supports DR; otherwise it returns whatever
     * logPanel already holds.
     */
    public JPanel getLogPanel()
    {

        if(m_Clus.supportsDR())
        {
            logPanel = new LogPanel(m_Clus);
        }
        return logPanel;
    }

    /**
     * Rereads the group name before filling anything, so the title, tables and log panel all
     * follow the current m_Obj1.
     */
    public void populateData()
    {
        // the group name comes from the superclass' protected data member
        m_grpName = m_Obj1;
        Object[] args = { m_grpName };
        m_PageTitle.setObjName(GuiUtil.getLocalString("view.title.status", args));

        setFrozenStatus();
        buildSysTable();
        buildResTable();
        // Remote cluster tables are built only on this kind of cluster; other clusters keep just
        // the local tables.
        if(m_Clus.isCteamCluster())
        {
            createAndBuildOtherTables();
        }

        // update the objectname in the log panel
        if(logPanel != null)
        {
            logPanel.setObject(EventLogMsg.GRP, m_grpName);
        }

    }

    /**
     * Empties both local models but leaves the remote tables in tableMap untouched.
     */
    public void cleanupData()
    {
        m_model_sys.removeAll();
        m_model_res.removeAll();
    }

    // gets title names and sets it to the page title.
    public void setTitles()
    {

        // get the group name
        m_grpName = m_Obj1;

        Object[] args = { m_grpName };
        // compose the title
        m_PageTitle.setObjName(GuiUtil.getLocalString("view.title.status", args));

        // set the type icon
        m_PageTitle.setIcon("groupO");
    }

    /**
     * Creates the models and tables for systems (name, state, others) and resources (icon, name,
     * type, status), then sets their renderers; the renderers index columns by position, so the
     * column order here must match them.
     */
    public void createTables()
    {
        final String[] sysColumns = { GuiUtil.getLocalString("grpsystable.systable.columnname.name"),
            GuiUtil.getLocalString("grpsystable.systable.columnname.state"),
            GuiUtil.getLocalString("grpsystable.systable.columnname.Others") };

        // create the model and table
        m_model_sys = new MultiLineTableModel(sysColumns);

        m_table_sys = new JTable(m_model_sys);
        setPropertiesOfTable(m_table_sys);

        // The first resource column has an empty header because it holds the Resource object
        // itself, which IconCellRenderer draws as an icon.
        final String[] resColumns = { "", GuiUtil.getLocalString("grpsystable.restable.columnname.name"),
            GuiUtil.getLocalString("grpsystable.restable.columnname.type"),
            GuiUtil.getLocalString("grpsystable.restable.columnname.status") };

        // create the model and table (for resources)
        m_model_res = new MultiLineTableModel(resColumns);

        // Per-cell tooltips: null for column 0 or for a point outside any row or column, which
        // shows no tip; the cell text for the name and type columns; and for the status column,
        // the consolidated tip of the resource found by name. The setToolTipText("") call below
        // registers the table with Swing's tooltip manager so that this method is consulted.
        m_table_res = new JTable(m_model_res)
        {
            // override the tooltip for the resource table
            public String getToolTipText(MouseEvent event)
            {
                Point pt = event.getPoint();
                int colNo = m_table_res.columnAtPoint(pt);
                int rowNo = m_table_res.rowAtPoint(pt);
                // no tip for the icon column or outside the table
                if((colNo != -1) && (rowNo != -1) && (colNo != 0))
                {
                    // the name and type columns show their own text
                    if((colNo == 1) || (colNo == 2))
                    {
                        return (String) m_table_res.getValueAt(rowNo, colNo);
                    }

                    String resName = m_model_res.getObjectName(rowNo);
                    Resource resource = m_Clus.getResource(resName);
                    if(resource != null)
                    {
                        // get the tooltip text
                        return (ToolTipUtil.getConsolidatedResourceTip(resource));

                    }
                    else
                    {
                        // The row's resource is no longer in the cluster, so an empty tip is
                        // shown.
                        return ("");
                    }
                }
                else
                {
                    return null;
                }
            }
        };

        // initialize the tooltip
        m_table_res.setToolTipText("");
        setPropertiesOfTable(m_table_res);

        setRenderersOfSysTable();
        setRenderersOfResTable();
    }

    /**
     * Builds an empty system table for one remote cluster and stores it under "<group>.<cluster>",
     * e.g. group G1 and cluster east give "G1.east"; nothing is filled here.
     */
    public void createTableforRemoteCluster(RCluster rCluster)
    {
        final String[] sysColumns = { GuiUtil.getLocalString("grpsystable.systable.columnname.name"),
            GuiUtil.getLocalString("grpsystable.systable.columnname.state"),
            GuiUtil.getLocalString("grpsystable.systable.columnname.Others") };

        // A key already present means this cluster's table exists, so no duplicate is created.
        if(tableMap.containsKey(m_grpName + "." + rCluster.name()))
        {
            return;
        }
        MultiLineTableModel model = new MultiLineTableModel(sysColumns);
        JTable table = new JTable(model);
        setPropertiesOfTable(table);
        setRenderersOfSysTable(table);
        m_TableWithTitle_GlobGrp = getTableWithTitle(table, false);
        m_TableWithTitle_GlobGrp.setTitleText(getTWTTitle(rCluster));
        m_TableWithTitle_GlobGrp.setNoContentText(GuiUtil.getLocalString("grpsystable.systable.nocontentforclus"));

        tableMap.put(m_grpName + "." + rCluster.name(), m_TableWithTitle_GlobGrp);
    }

    /**
     * Picks the remote table title: a faulted cluster's DeclaredState value of disaster,
     * disconnect, outage or replica selects its own text; any other value, or a missing attribute,
     * falls back to the stale title; clusters that are not faulted get the plain title.
     */
    private String getTWTTitle(RCluster rcluster)
    {
        // state 7: the remote cluster is stale
        if(rcluster.getActualClusState() == RCluster.STATE_FAULTED)
        {
            Attribute at = rcluster.getAttr("DeclaredState");
            if(at != null)
            {
                if(at.getValueOfAttribute().equals("disaster"))
                {
                    return (GuiUtil.getLocalString("grpsysstatuspanel.globaltitleforclusdisaster",
                        new Object[] { rcluster.name() }));
                }
                else if(at.getValueOfAttribute().equals("disconnect"))
                {
                    return (GuiUtil.getLocalString("grpsysstatuspanel.globaltitleforclusdisconnect",
                        new Object[] { rcluster.name() }));
                }
                else if(at.getValueOfAttribute().equals("outage"))
                {
                    return (GuiUtil.getLocalString("grpsysstatuspanel.globaltitleforclusoutage",
                        new Object[] { rcluster.name() }));
                }
                else if(at.getValueOfAttribute().equals("replica"))
                {
                    return (GuiUtil.getLocalString("grpsysstatuspanel.globaltitleforclusreplica",
                        new Object[] { rcluster.name() }));
                }
            }
            return (GuiUtil.getLocalString("grpsysstatuspanel.globaltitleforclusstale",
                new Object[] { rcluster.name() }));

        }
        else
        {
            return (GuiUtil.getLocalString("grpsysstatuspanel.globaltitleforclus", new Object[] { rcluster.name() }));
        }
    }

    /**
     * Returns the resource table, the system table, then each remote table; with two remote
     * clusters the array has four entries.
     */
    public TableWithTitle[] getTableWithTitlePanels()
    {
        TableWithTitle[] twt = new TableWithTitle[2 + tableMap.size()];
        twt[0] = m_TableWithTitle_res;
        twt[1] = m_TableWithTitle_sys;
        // HashMap iteration order is unspecified, so the remote tables come after index 1 in no
        // fixed order.
        Object[] arr = tableMap.values().toArray();
        for(int i = 0; i < arr.length; i++)
        {
            twt[i + 2] = (TableWithTitle) arr[i];
        }

        return twt;
    }

    public JComponent[] getComponentsToUpdate()
    {
        return new JComponent[] { m_frzLabel };
    }

    private void setRenderersOfSysTable()
    {
        setRenderersOfSysTable(null);
    }

    /**
     * A null argument means the local system table; the remote tables pass their own table.
     */
    private void setRenderersOfSysTable(JTable table)
    {
        // Column 0 gets a bold renderer, column 1 a text pane that shows the state string with its
        // color tag, and column 2 the plain flags text.
        if(table == null)
        {
            table = m_table_sys;
        }

        TableColumnModel tcm = table.getColumnModel();

        // set the renderers for all the columns

        setHeaderRenderer(table);

        TextPaneCellRenderer stateRenderer = createTextPaneCellRenderer();

        NormalCellRenderer othersRenderer = createNormalCellRenderer();

        NormalCellRenderer boldDefaultRenderer = createBoldNormalCellRenderer();

        // set the cell renderers
        // SYS COLUMN
        tcm.getColumn(0).setCellRenderer(boldDefaultRenderer);
        // state column
        tcm.getColumn(1).setCellRenderer(stateRenderer);
        // other column
        tcm.getColumn(2).setCellRenderer(othersRenderer);

    }

    /**
     * The name and type columns share a plain renderer, despite the local variable's name; the
     * state column uses a text pane renderer.
     */
    private void setRenderersOfResTable()
    {
        TableColumnModel tcm = m_table_res.getColumnModel();

        // set the renderers for all the columns

        // header renderer is same for all columns
        setHeaderRenderer(m_table_res);

        TextPaneCellRenderer stateRenderer = createTextPaneCellRenderer();

        NormalCellRenderer boldDefaultRenderer = createNormalCellRenderer();

        IconCellRenderer icrenderer = createIconCellRenderer();

        // set the cell renderers
        // icon column
        tcm.getColumn(0).setCellRenderer(icrenderer);
        // objectname column
        tcm.getColumn(1).setCellRenderer(boldDefaultRenderer);
        // type column
        tcm.getColumn(2).setCellRenderer(boldDefaultRenderer);
        // state column
        tcm.getColumn(3).setCellRenderer(stateRenderer);

    }

    /**
     * Rebuilds the whole south area from the group's cluster list: it makes any missing remote
     * tables, refills bottomPanel with a spacer, a page title and every table in tableMap, then
     * loads each table's rows.
     */
    private void createAndBuildOtherTables()
    {
        Group group = m_Clus.getGroup(m_grpName);
        if(group != null)
        {
            // A group with no cluster list gets no south area at all, so the panel is removed and
            // nothing else is built.
            if(!group.containsClusterList())
            {
                centerpanel.remove(bottomPanel);
                return;
            }
            // Cluster names that getRCluster cannot resolve get no table.
            Vector clusterList = group.getClusterList();
            RCluster rCluster;
            for(int i = 0; i < clusterList.size(); i++)
            {
                rCluster = m_Clus.getRCluster((String) clusterList.elementAt(i));
                if(rCluster != null)
                {
                    createTableforRemoteCluster(rCluster);
                }

            }
            if(bottomPanel == null)
            {

                bottomPanel = new JPanel();
            }
            // Clears bottomPanel first so that a rebuild after a ClusterList change does not stack
            // old tables under new ones.
            bottomPanel.removeAll();

            bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
            if(tableMap == null)
            {
                tableMap = new HashMap();
            }
            bottomPanel.add(Box.createRigidArea(new Dimension(1, 20)));

            PageTitle pageTitle = new PageTitle("groupO", GuiUtil.getLocalString("grpsysstatuspanel.globalstatustitle",
                new Object[] { m_grpName }));
            bottomPanel.add(pageTitle);
            // Adds every table in the map, including tables created by earlier calls.
            Object[] arr = tableMap.values().toArray();
            for(int i = 0; i < arr.length; i++)
            {
                bottomPanel.add((TableWithTitle) arr[i]);
            }
            arr = tableMap.keySet().toArray();
            String key;
            for(int i = 0; i < arr.length; i++)
            {
                // keys have the form "<group>.<cluster>"
                key = (String) arr[i];
                // Recovers the cluster name from the key by taking the text after the first dot:
                // "G1.east" gives "east".
                buildSysTable(m_Clus.getRCluster(key.substring(key.indexOf(".") + 1)));
            }

            bottomPanel.validate();
            centerpanel.add(bottomPanel, BorderLayout.SOUTH);
        }

    }

    /**
     * Refreshes one remote table from that cluster's copy of the group; if the map has no table
     * for it, nothing happens.
     */
    private void buildSysTable(RCluster rcluster)
    {
        Group group = rcluster.getGroup(m_grpName);
        TableWithTitle twt = (TableWithTitle) tableMap.get(m_grpName + "." + rcluster);
        if(twt == null)
        {
            return;
        }
        // Only a faulted cluster's title changes here, because its DeclaredState can change the
        // title text.
        if(rcluster.getActualClusState() == RCluster.STATE_FAULTED)
        {
            twt.setTitleText(getTWTTitle(rcluster));
        }

        MultiLineTableModel model = (MultiLineTableModel) twt.getTable().getModel();
        model.removeAll();
        // The remote cluster has no such group, so the emptied table shows its no-content text.
        if(null == group)
        {
            twt.checkForNoContent();

            return;
        }

        Vector sysTableRow;
        CSystem system;
        Iterator iterator = group.getSysList().valueIterator();
        // populate the model data
        while(iterator.hasNext())
        {
            system = (CSystem) iterator.next();
            sysTableRow = getSysTableRow(system.name(), group);
            model.addRow(system.name(), sysTableRow);
        }

        twt.checkForNoContent();
        bottomPanel.repaint();
        setRowHeightOfTable(m_table_sys);

    }

    /**
     * Rebuilds the local system table from the group's system list; if the group is missing, the
     * old rows stay.
     */
    private void buildSysTable()
    {
        Group group = m_Clus.getGroup(m_grpName);

        if(null == group)
        {
            return;
        }

        Vector sysTableRow;
        m_model_sys.removeAll();
        CSystem system;
        Iterator iterator = group.getSysList().valueIterator();
        // populate the model data
        while(iterator.hasNext())
        {
            system = (CSystem) iterator.next();
            sysTableRow = getSysTableRow(system.name(), group);
            m_model_sys.addRow(system.name(), sysTableRow);
        }

        m_TableWithTitle_sys.checkForNoContent();
        setRowHeightOfTable(m_table_sys);

    }

    /**
     * Rebuilds the resource table from every resource in the group; if the group is missing, the
     * old rows are kept.
     */
    private void buildResTable()
    {
        Group group = m_Clus.getGroup(m_grpName);
        if(null == group)
        {
            return;
        }

        Resource resource;
        Vector resTableRow;
        m_model_res.removeAll();
        Iterator iterator = group.allResList().valueIterator();
        // populate the model data
        while(iterator.hasNext())
        {
            resource = (Resource) iterator.next();
            resTableRow = getResTableRow(resource);
            m_model_res.addRow(resource.name(), resTableRow);
        }

        m_TableWithTitle_res.checkForNoContent();
        setRowHeightOfTable(m_table_res);
    }

    // gets the row data for a single system entry in the table
    private Vector getSysTableRow(String sysName, Group group)
    {
        // Builds a three-cell row: name, state string with color tag, and flags.
        Vector row = new Vector();

        // add the system name
        row.addElement(sysName);

        // The state is the group's state on this one system, not an overall group state.
        int sysState = group.stateBySystem(sysName);
        // add the system state
        row.addElement(GuiUtil.stateStringForInt(sysState)
            + Group.getColorTagForStatus(sysState));

        // add flags disabled/autodisabled
        String flag = "";

        // Flags join with a comma: a system that is both auto-disabled and disabled shows the
        // auto-disabled text, ", ", then the disabled text; a system with neither shows an empty
        // cell.
        if(group.isAutoDisabled(sysName))
        {
            flag += GuiUtil.getLocalString("group.autodisabled");
        }
        if(!group.isEnabled(sysName))
        {
            if(flag.length() != 0)
            {
                flag += ", ";
            }
            flag += GuiUtil.getLocalString("group.disabled");
        }

        row.addElement(flag);

        return row;
    }

    // gets the row data for a single resource entry in the table
    private Vector getResTableRow(Resource resource)
    {
        // The first cell is the Resource itself, which the icon column renderer turns into an
        // icon; the other cells are the name, the type name and the detailed status.
        Vector row = new Vector();

        // add thor object
        row.addElement(resource);
        // add the resource name
        row.addElement(resource.name());
        // add the resource type name
        row.addElement(resource.type().name());

        // add the consolidated state string
        row.addElement(resource.getDetailedStatusString());

        return row;
    }

    // sets the frozen status string
    private void setFrozenStatus()
    {
        // get the object with the name m_grpName
        Group group = m_Clus.getGroup(m_grpName);

        // Both frozen kinds together get their own text and are checked first, before either one
        // alone; each frozen case adds the banner to northPanel.
        if(group.isTempFrozen() && group.isPersFrozen())
        {
            m_frzLabel.setText(" " + GuiUtil.getLocalString("group.bothfrozen"));
            northPanel.add("North", m_frzPanel);

        }
        else if(group.isTempFrozen())
        {
            m_frzLabel.setText(" " + GuiUtil.getLocalString("group.tempfrozen"));
            northPanel.add("North", m_frzPanel);

        }
        else if(group.isPersFrozen())
        {
            m_frzLabel.setText(" " + GuiUtil.getLocalString("group.persfrozen"));
            northPanel.add("North", m_frzPanel);
        }
        else
        {

            // With no freeze the text is cleared and the banner panel is taken out of northPanel,
            // so it leaves no empty strip.
            m_frzLabel.setText("");

            northPanel.remove(m_frzPanel);
        }

    }

    public void updateIconFontSize()
    {
        // Nothing to do here.

    }

    /**
     * Reapplies colors, recreates every cell renderer so they pick up the new colors, then
     * recolors the title and no-content areas.
     */
    public void updateLnF()
    {
        setColors();

        setRenderersOfResTable();
        setRenderersOfSysTable();

        m_TableWithTitle_res.setNoContentColors(m_HeaderColor, m_HeaderTextColor);
        m_TableWithTitle_sys.setNoContentColors(m_HeaderColor, m_HeaderTextColor);

        m_TableWithTitle_res.setTitleColors(this.getBackground(), m_TitleTextColor);
        m_TableWithTitle_sys.setTitleColors(this.getBackground(), m_TitleTextColor);
        if(m_TableWithTitle_GlobGrp != null)
        {
            m_TableWithTitle_GlobGrp.setNoContentColors(m_HeaderColor, m_HeaderTextColor);
            m_TableWithTitle_GlobGrp.setTitleColors(this.getBackground(), m_TitleTextColor);
        }

    }

    /**
     * Dispatches on the message action; each branch first checks that the change belongs to this
     * group and otherwise returns without touching the tables.
     */
    public void update(Observable obj_observed, Object obj_updated)
    {

        NotifyMsg chgMsg = (NotifyMsg) obj_updated;

        ThorObject parent = chgMsg.obj;
        Object child = chgMsg.sub;

        switch(chgMsg.act)
        {

            // object created: add the new resource to the table
            case NotifyMsg.ACT_ADD:
            {
                // Adds one row instead of rebuilding, so existing row order is kept and the new
                // resource is appended.
                if(parent instanceof Group && child instanceof Resource)
                {
                    // show the resource only when it was created in this
                    // group
                    Group group = (Group) parent;
                    if(!(group.name().equals(m_grpName)))
                    {
                        return;
                    }

                    Resource resource = (Resource) child;

                    // get the resTableRow (which will be a vector of
                    // (column)values)
                    Vector resTableRow = getResTableRow(resource);

                    // add the resTableRow(row) to the model
                    m_model_res.addRow(resource.name(), resTableRow);

                    m_TableWithTitle_res.checkForNoContent();
                    setRowHeightOfTable(m_table_res);
                }
                break;
            }

            // object deleted
            case NotifyMsg.ACT_DELETE:
            {
                // Removes the deleted resource's row by name; a group removed from a remote
                // cluster instead triggers a refill of that cluster's table, which then shows its
                // no-content text.
                if(parent instanceof Group && child instanceof Resource)
                {
                    // remove the resource only when it was in this group

                    Group group = (Group) parent;
                    if(!(group.name().equals(m_grpName)))
                    {
                        return;
                    }

                    Resource resource = (Resource) child;

                    // get the resource name of the deleted resource and delete
                    // it from this model
                    m_model_res.removeRow(resource.name());
                    m_TableWithTitle_res.checkForNoContent();
                }
                else if(parent instanceof RCluster && child instanceof Group)
                {
                    buildSysTable((RCluster) parent);
                }
                break;
            }

            // attribute modified
            case NotifyMsg.ACT_MODIFY:
            {
                // For a modify action the sub field is cast to Attribute, and its name selects
                // what gets refreshed.
                String attrName = ((Attribute) (chgMsg.sub)).name();

                // group
                // - state
                // - flags change
                // resource
                // - flags
                // - state

                if(parent instanceof Resource)
                {

                    Resource resource = (Resource) parent;
                    // Resources of other groups are ignored; only State and Flags changes below
                    // alter what the row shows.
                    if(!(resource.group().name().equals(m_grpName)))
                    {
                        return;
                    }
                    // only change is relevant

                    if(attrName.equals("State") || attrName.equals("Flags"))
                    {
                        // create the new row values
                        Vector resTableRow = getResTableRow(resource);

                        // set the row values in the model
                        m_model_res.updateRow(resource.name(), resTableRow);

                        // now just update the table
                        setRowHeightOfTable(m_table_res);
                    }

                }
                else if(parent instanceof Group)
                {
                    Group group = (Group) parent;

                    if(!(group.name().equals(m_grpName)))
                    {
                        return;
                    }
                    // The frozen banner reflects only the local group, so freeze changes on a
                    // remote copy of the group are ignored.
                    if(attrName.equals("Frozen") || attrName.equals("TFrozen"))
                    {
                        if(!(group.myCluster() instanceof RCluster))
                        {
                            // update the frozen status
                            setFrozenStatus();
                        }

                    }
                    else if(attrName.equals("State") || attrName.equals("Enabled") || attrName.equals("AutoDisabled")
                        || attrName.equals("SystemList"))
                    {
                        // For the local group, the system table is rebuilt; a SystemList change
                        // also rebuilds the resource table. A remote group refreshes only its own
                        // cluster's table.
                        if(!(group.myCluster() instanceof RCluster))
                        {
                            // rebuild the complete sys table
                            buildSysTable();
                            // build res table only if sys list modified
                            if(attrName.equals("SystemList"))
                            {
                                buildResTable();
                            }
                        }
                        else
                        {
                            buildSysTable((RCluster) group.myCluster());
                        }

                    }
                    else if(attrName.equals("ClusterList")) // cluster join and
                    // delete
                    {
                        // The map is cleared so that clusters dropped from the list lose their
                        // tables; createAndBuildOtherTables then recreates tables for the current
                        // list.
                        tableMap.clear();
                        createAndBuildOtherTables();
                    }

                }
                else if(parent instanceof RCluster)
                {
                    // A remote cluster's DeclaredState or ClusState can change both its table
                    // title and its rows, so its table is refilled.
                    if(attrName.equals("DeclaredState") || attrName.equals("ClusState"))
                    {
                        buildSysTable((RCluster) parent);
                    }
                }

                break;
            }

            default:
                break;
        }
    }

}

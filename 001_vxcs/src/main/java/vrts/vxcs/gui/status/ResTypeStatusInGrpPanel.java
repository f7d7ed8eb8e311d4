/*
 * Shows a table of the resources of one type inside one group, one row per resource with an icon
 * cell, the resource name and its detailed status text. populateData reads the type name from the
 * inherited m_Obj1 and the group name from m_Obj2, empties the model and adds each matching
 * resource of that group. createTables builds m_model and m_table, and getCenterPanel wraps that
 * table, so both must run before populateData or update touch them. After addObserverToCluster,
 * update keeps the rows in step with cluster notifications, adding, removing or rewriting rows
 * keyed by resource name.
 */
package vrts.vxcs.gui.status;

import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.table.MultiLineTableModel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;

public class ResTypeStatusInGrpPanel extends StatusPanel {

    /**
     * Type whose resources are listed; copied from m_Obj1 by populateData and null before that, so
     * setTitles and update depend on populateData having run.
     */
    private String m_typename;
    /**
     * Group whose resources are listed; copied from m_Obj2 by populateData.
     */
    private String m_grpname;

    /**
     * Rows are keyed by resource name, which is how updateResInTable and deleteResFromTable find
     * the row to change.
     */
    private MultiLineTableModel m_model;
    private JTable m_table;
    /**
     * Created by getCenterPanel; populateData, setTitles, updateLnF and update all call into it,
     * so getCenterPanel must run first.
     */
    private TableWithTitle m_TableWithTitle;

    public ResTypeStatusInGrpPanel(Cluster cl) {
        super (cl);

    }

    //=======================================================================
    // METHODS INHERITED FROM StatusPanel
    //=======================================================================

    public JPanel getCenterPanel() {
        // m_table is only set by createTables, so that has to have run for this wrapper to hold a
        // real table.
        m_TableWithTitle = getTableWithTitle(m_table, "");
        m_TableWithTitle.setNoContentText(GuiUtil.getLocalString("resstatusontypegrptable.nocontent"));
        return m_TableWithTitle;
    }

    //===========================================================================
    // The function getLogPanel
    //  This panel has no log panel.
    //===========================================================================

    public JPanel getLogPanel() {
        return null;
    }

    //====================================================================================
    // Method populateData()
    // Clears the table and fills it with the resources of the type in the group.
    //====================================================================================
    public void populateData() {
        // The inherited fields are used in this order: m_Obj2 holds the group name and m_Obj1 the
        // type name.
        m_grpname = m_Obj2;
        m_typename = m_Obj1;
        // Clearing first means calling populateData again rebuilds the rows instead of adding them
        // twice.
        m_model.removeAll();

        //Get the list of all resources in this group and select just the ones
        //with the given type name.
        Group grp = m_Clus.getGroup(m_grpname);
        Resource res = null;
        for (Iterator e = grp.allResList().valueIterator(); e.hasNext(); ) {
            res = (Resource) e.next();
            // Resources are matched by comparing type names as strings, not by comparing type
            // objects.
            if (res.type().name().equals(m_typename)) {
                addResToTable(res);
            }
        }
        // Row heights are recomputed once after all rows are in, not once per added row.
        setRowHeightOfTable(m_table);
        // Lets the wrapper show the no-content text when no resource of the group matched.
        m_TableWithTitle.checkForNoContent();
    }

    //=======================================================================
    // The method addObserverToCluster
    // Registers this panel with the cluster updater for the needed notifications
    //=======================================================================

    public void addObserverToCluster() {
        // Resource additions and deletions in groups and attribute changes on resources and
        // groups; update handles these as ACT_ADD, ACT_DELETE and ACT_MODIFY.
        Integer ids[] = {ClusterUpdateHandler.GROUP_ADD_RESOURCE,
                         ClusterUpdateHandler.GROUP_DELETE_RESOURCE,
                         ClusterUpdateHandler.RESOURCE_MODIFY_ATTRIBUTE,
                         ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE};

        m_ClusterUpdater.addObserver(ids, this);
    }

    /**
     * Only the rows are dropped; the stored type and group names stay as they were.
     */
    public void cleanupData() {
        m_model.removeAll();
    }

    //=================================================================================
    // The method setTitles
    // This method sets all the Titles for this panel.
    //=================================================================================
    public void setTitles() {
        // Type name first, then group name, the order in which both localized title strings
        // receive their parameters.
        String params[] = {m_typename,m_grpname};

        String title = GuiUtil.getLocalString("resstatusontypegrppanel.title", params);
        // The panel title built above is nested as the single parameter of the generic status view
        // title.
        String params3[] = {title};
        m_PageTitle.setObjName(GuiUtil.getLocalString("view.title.status", params3));
        m_PageTitle.setIcon("typeO");

        String resgrptableTitle = GuiUtil.getLocalString("resstatusontypegrptable.title", params);
        m_TableWithTitle.setTitleText(resgrptableTitle);
    }

    //=========================================================================
    // The method createTables
    // This is where the actual layout of the Tables is done.
    //=========================================================================
    public void createTables() {
        // The first header is empty because that column holds only the icon.
        String groupcolumnnames[] = {
            "",
            GuiUtil.getLocalString("resstatusontypegrptable.columnname.name"),
            GuiUtil.getLocalString("resstatusontypegrptable.columnname.state")
        };

        m_model = new MultiLineTableModel(groupcolumnnames);
        m_table = new JTable(m_model);

        setPropertiesOfTable(m_table);
        setRenderers();
    }

    public TableWithTitle[] getTableWithTitlePanels() {
        TableWithTitle tableWithTitleArray[] = {m_TableWithTitle};
        return tableWithTitleArray;
    }

    /**
     * Column indexes 0, 1 and 2 match the row layout built in addResToTable and updateResInTable;
     * also called from updateLnF to replace the renderers after a look-and-feel change.
     */
    private void setRenderers() {
        TableColumnModel columnModel = m_table.getColumnModel();

        setHeaderRenderer(m_table);

        //Icon Cell Renderer for the first column
        TableCellRenderer iconCellRenderer = createIconCellRenderer();
        columnModel.getColumn(0).setCellRenderer(iconCellRenderer);

        //Cell Renderer for the name column
        TableCellRenderer normalCellRenderer = createNormalCellRenderer();
        columnModel.getColumn(1).setCellRenderer(normalCellRenderer);

        TableCellRenderer stateCellRenderer = createTextPaneCellRenderer();
        columnModel.getColumn(2).setCellRenderer(stateCellRenderer);
    }

    /**
     * Builds a row of the resource object, its name and its detailed status, and adds it under the
     * resource name as key.
     */
    public void addResToTable(Resource res) {
        Vector eachrow = new Vector();

        //First column is for the resource type icon; the resource itself
        //is handed to the icon cell renderer
        eachrow.addElement(res);

        eachrow.addElement(res.name());
        eachrow.addElement(res.getDetailedStatusString());
        m_model.addRow(res.name(), eachrow);
    }

    /**
     * Same row layout as addResToTable, so the rewritten row keeps the icon, name and state in the
     * same columns.
     */
    public void updateResInTable(Resource res) {
        Vector eachrow = new Vector();

        eachrow.addElement(res);
        eachrow.addElement(res.name());
        eachrow.addElement(res.getDetailedStatusString());

        m_model.updateRow(res.name(), eachrow);
    }

    public void updateIconFontSize()  {

    }

    //=======================================================================
    // Method Update Look and Feel
    //=======================================================================
    public void updateLnF() {
        setColors();  //sets the colors on this panel, depending on the new Look and Feel
        setRenderers();
        m_TableWithTitle.setNoContentColors(m_HeaderColor, m_HeaderTextColor);
        m_TableWithTitle.setTitleColors(this.getBackground(), m_TitleTextColor);
    }

    /**
     * Removal is by name, the same key used when the row was added.
     */
    public void deleteResFromTable(Resource res) {
        m_model.removeRow(res.name());
    }


    //=======================================================================
    // METHOD FROM Observer
    //=======================================================================

    public void update(Observable obj, Object msg) {

        // In every case obj is the object the change happened on and sub is what changed, a
        // Resource for additions and deletions and an Attribute for modifications.
        NotifyMsg notify = (NotifyMsg) msg;

        ThorObject main = notify.obj;
        Object sub = notify.sub;
        int act = notify.act;
        // Notifications missing either part are ignored.
        if ((null == main) || (null == sub)) { return; }

        Resource res = null;
        Group grp = null;
        switch (act) {
        case NotifyMsg.ACT_ADD:
            if (!(sub instanceof Resource)) { break; }

            res = (Resource) sub;
            // Both names must match: a resource of the right type added to a different group is
            // skipped.
            if (res.type().name().equals(m_typename) &&
                res.group().name().equals(m_grpname)) {
                addResToTable(res);
                setRowHeightOfTable(m_table);
                m_TableWithTitle.checkForNoContent();
            }
            break;

        case NotifyMsg.ACT_DELETE:
            if (!(sub instanceof Resource)) { break; }
            res = (Resource) sub;
            if (res.type().name().equals(m_typename) &&
                res.group().name().equals(m_grpname)) {
                deleteResFromTable((Resource) sub);
                m_TableWithTitle.checkForNoContent();
            }
            break;

        case NotifyMsg.ACT_MODIFY:
            // For modifications the subject is cast to Attribute without a type check.
            Attribute attr = (Attribute) sub;
            String attrname = attr.name();

            // Of a resource's attributes only State and Flags changes rewrite its row; any other
            // attribute name is ignored.
            if (main instanceof Resource &&
                (attrname.equals("State") ||
                 attrname.equals("Flags"))) {
                res = (Resource) main;
                if (res.type().name().equals(m_typename) &&
                    res.group().name().equals(m_grpname)) {
                    updateResInTable(res);
                    setRowHeightOfTable(m_table);
                }
            } else if (main instanceof Group &&
                       attrname.equals("SystemList")) {
                grp = (Group) main;
                if (grp.name().equals(m_grpname)) {

                    Object reso;
                    for (Iterator i = grp.allResList().valueIterator(); i.hasNext(); ) {
                        reso = i.next();
                        res = (Resource)reso;
                        if (res.type().name().equals(m_typename)) {
                            updateResInTable(res);
                            // Row heights are recomputed after each rewritten row here, not once
                            // after the loop.
                            setRowHeightOfTable(m_table);
                        }
                    }
                }
            }
            break;
        default:
            break;

        }
    }
}

/*
 * Shows a table of every resource of one type across the whole cluster, one row per resource with
 * an icon cell, the resource name, its group name and its detailed status text. populateData reads
 * the type name from the inherited m_Obj1 and adds each matching resource from the cluster's full
 * resource list; it only appends, and cleanupData is what empties the model. createTables builds
 * the model and table and getCenterPanel wraps them, both needed before populateData or update
 * run. After addObserverToCluster, update adds, removes or rewrites rows keyed by resource name,
 * filtering by type only, so changes in any group are reflected.
 */
package vrts.vxcs.gui.status;

import java.util.Enumeration;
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

public class ResTypeStatusPanel extends StatusPanel {

    /**
     * Type whose resources are listed; set from m_Obj1 by populateData and null until then.
     */
    private String m_typename;

    /**
     * Rows are keyed by resource name, the key used by add, update and remove.
     */
    private MultiLineTableModel m_model;
    private JTable m_table;
    /**
     * Created by getCenterPanel and used by populateData, setTitles, updateLnF and update.
     */
    private TableWithTitle m_TableWithTitle;

    public ResTypeStatusPanel(Cluster cl) {
        super (cl);

    }

    //=======================================================================
    // METHODS INHERITED FROM StatusPanel
    //=======================================================================


    //====================================================================================
    // Method populateData()
    // Fills the table with all resources of this type in the cluster.
    //====================================================================================
    public void populateData() {

        m_typename = m_Obj1;
        // Walks every resource in the cluster rather than one group, so the group of each match
        // ends up in its own column.
        Enumeration allreslist = m_Clus.allResList().elements();
        while (allreslist.hasMoreElements()) {
            Resource res = (Resource) allreslist.nextElement();
            if (res.type().name().equals(m_typename)) {
                addResToTable(res);
            }
        }
        // Row heights are recomputed once after the fill, then the no-content text is shown if
        // nothing matched.
        setRowHeightOfTable(m_table);
        m_TableWithTitle.checkForNoContent();
    }

    //=======================================================================
    // The method addObserverToCluster
    // Registers this panel with the cluster updater for the needed notifications
    //=======================================================================

    public void addObserverToCluster() {
        // The same four notification kinds as the per-group panel; update narrows them by type
        // name only.
        Integer ids[] = {ClusterUpdateHandler.GROUP_ADD_RESOURCE,
                         ClusterUpdateHandler.GROUP_DELETE_RESOURCE,
                         ClusterUpdateHandler.RESOURCE_MODIFY_ATTRIBUTE,
                         ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE};

        m_ClusterUpdater.addObserver(ids, this);
    }

    public JPanel getCenterPanel() {
        // getTableWithTitle receives m_table, so createTables must already have run.
        m_TableWithTitle = getTableWithTitle(m_table, "");
        m_TableWithTitle.setNoContentText(GuiUtil.getLocalString("resstatusontypetable.nocontent"));
        return m_TableWithTitle;
    }

    //===========================================================================
    // The function getLogPanel
    //  This panel has no log panel.
    //===========================================================================

    public JPanel getLogPanel() {
        return null;
    }

    /**
     * Empties the rows; m_typename is kept.
     */
    public void cleanupData() {
        m_model.removeAll();
    }

    //=================================================================================
    // The method setTitles
    // This method sets all the Titles for this panel.
    //=================================================================================
    public void setTitles() {
        // The single type name fills both the page title and the table title.
        String params[] = {m_typename};

        m_PageTitle.setObjName(GuiUtil.getLocalString("view.title.status", params));
        m_PageTitle.setIcon("typeO");

        String mainTitle = GuiUtil.getLocalString("resstatusontypetable.title", params);
        m_TableWithTitle.setTitleText(mainTitle);
    }

    //=========================================================================
    // The method createTables
    // This is where the actual layout of the Tables is done.
    //=========================================================================
    public void createTables() {
        // Four columns: icon, name, group, state, matching the row layout in addResToTable.
        String groupcolumnnames[] = {
            "",
            GuiUtil.getLocalString("resstatusontypetable.columnname.name"),
            GuiUtil.getLocalString("resstatusontypetable.columnname.group"),
            GuiUtil.getLocalString("resstatusontypetable.columnname.state")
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
     * Columns 1 and 2 share one renderer instance while column 3 uses the text pane renderer; also
     * rerun from updateLnF after a look-and-feel change.
     */
    private void setRenderers() {
        TableColumnModel columnModel = m_table.getColumnModel();

        setHeaderRenderer(m_table);

        //Text Pane Cell Renderer only for the state column
        TableCellRenderer textpaneCellRenderer = createTextPaneCellRenderer();
        TableCellRenderer normalCellRenderer = createNormalCellRenderer();

        //for the first column
        TableCellRenderer iconCellRenderer = createIconCellRenderer();
        columnModel.getColumn(0).setCellRenderer(iconCellRenderer);

        //second and third columns
        columnModel.getColumn(1).setCellRenderer(normalCellRenderer);
        columnModel.getColumn(2).setCellRenderer(normalCellRenderer);

        //4th column
        columnModel.getColumn(3).setCellRenderer(textpaneCellRenderer);
    }

    /**
     * Row is the resource object for the icon column, its name, its group's name and its detailed
     * status, stored under the resource name.
     */
    public void addResToTable(Resource res) {
        Vector eachrow = new Vector();

        eachrow.addElement(res);
        eachrow.addElement(res.name());
        eachrow.addElement(res.group().name());
        eachrow.addElement(res.getDetailedStatusString());
        m_model.addRow(res.name(), eachrow);
    }

    /**
     * Keeps the same four-column layout as addResToTable and replaces the row whose key is the
     * resource name.
     */
    public void updateResInTable(Resource res) {
        Vector eachrow = new Vector();

        eachrow.addElement(res);
        eachrow.addElement(res.name());
        eachrow.addElement(res.group().name());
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
     * Finds the row by resource name, the key given when it was added.
     */
    public void deleteResFromTable(Resource res) {
        m_model.removeRow(res.name());
    }


    //=======================================================================
    // METHOD FROM Observer
    //=======================================================================

    public void update(Observable obj, Object msg) {

        // obj is the object changed, sub the added or deleted Resource or the modified Attribute.
        NotifyMsg notify = (NotifyMsg) msg;

        ThorObject main = notify.obj;
        Object sub = notify.sub;
        int act = notify.act;
        // Either part missing means the notification is dropped.
        if ((null == main) || (null == sub)) { return; }

        Resource res = null;
        Group grp = null;
        switch (act) {

        case NotifyMsg.ACT_ADD:
            if (!(sub instanceof Resource)) { break; }

            res = (Resource) sub;
            // Only the type is checked, so a resource of this type added to any group gets a row.
            if (res.type().name().equals(m_typename)) {
                addResToTable(res);
                setRowHeightOfTable(m_table);
                m_TableWithTitle.checkForNoContent();
            }
            break;

        case NotifyMsg.ACT_DELETE:
            if (!(sub instanceof Resource)) { break; }
            // The deleted resource's row is removed when its type matches, whatever its group.
            if (((Resource) sub).type().name().equals(m_typename)) {
                deleteResFromTable((Resource) sub);
                m_TableWithTitle.checkForNoContent();
            }
            break;

        case NotifyMsg.ACT_MODIFY:
            // The subject is cast to Attribute without a type check for modifications.
            Attribute attr = (Attribute) sub;
            String attrname = attr.name();

            // Only State and Flags changes on a resource rewrite its row.
            if (main instanceof Resource &&
                (attrname.equals("State") ||
                 attrname.equals("Flags"))) {
                res = (Resource) main;
                if (res.type().name().equals(m_typename)) {
                    updateResInTable(res);
                    setRowHeightOfTable(m_table);
                }
            } else if (main instanceof Group &&
                       attrname.equals("SystemList")) {
                grp = (Group) main;

                Object reso;
                for (Iterator i = grp.allResList().valueIterator(); i.hasNext(); ) {
                    reso = i.next();
                    res = (Resource)reso;
                    if (res.type().name().equals(m_typename)) {
                        updateResInTable(res);
                        setRowHeightOfTable(m_table);
                    }
                }
            }
            break;

        default:
            break;

        }
    }
}

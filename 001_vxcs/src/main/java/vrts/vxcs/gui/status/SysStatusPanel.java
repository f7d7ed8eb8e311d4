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
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.system.CSystem;

/**
 * Implements methods defined in the abstract class StatusPanel to create the
 * interface for showing the status of all systems in a cluster
 */
public class SysStatusPanel extends StatusPanel {
    private MultiLineTableModel m_model;
    private JTable m_table;
    private TableWithTitle m_TableWithTitle;


    public SysStatusPanel(Cluster a_clus) {
        super(a_clus);
    }

    public JPanel getCenterPanel(){

        //create the table of systems

        m_TableWithTitle = getTableWithTitle(
                m_table,
                GuiUtil.getLocalString("sysstatustable.title"));

        return m_TableWithTitle;

    } //end getCenterPanel()

    //gives the log panel
    public JPanel getLogPanel(){
        // This view has no log panel.
        return null;
    }

    public void populateData(){

        // Clearing first means a repeated populate does not duplicate rows.
        m_model.removeAll();
        final Iterator systemIter = m_Clus.getSysList().valueIterator();
        while(systemIter.hasNext()){
            final CSystem system = (CSystem) systemIter.next();
            addSysToTable(system);
        }

    }// end populateData()


    //implements abstarct method
    // listner to add of system, delete of system and system state change
    // persistent attribute change
    public void addObserverToCluster() {

        final Integer[] events = new Integer[3];
        events[0] = ClusterUpdateHandler.CLUSTER_ADD_SYSTEM;
        events[1] = ClusterUpdateHandler.CLUSTER_DELETE_SYSTEM;
        events[2] = ClusterUpdateHandler.SYSTEM_MODIFY_ATTRIBUTE;
        m_ClusterUpdater.addObserver(events,this);

    }//end addObserverToCluster()

    //clean up data if any
    public void cleanupData(){
        m_model.removeAll();
    }

    public void setTitles() {
        final Object[] args = new Object[1] ;
        args[0] = m_Clus.getClusterName() ;

        m_PageTitle.setObjName(GuiUtil.getLocalString("view.title.status", args ) ) ; 	//set app title
        m_PageTitle.setIcon( "clusterO" ) ;  //set view title icon name
    } //end setTitles()

    //implemented abstract method
    //create any model and tables required
    public void createTables(){

        // The first column has an empty header. Its cell holds the CSystem itself, for the icon
        // renderer.
        final String [] labels = {"",  //icon column for the table
                GuiUtil.getLocalString("sysstatustable.columnname.name"),
                GuiUtil.getLocalString("sysstatustable.columnname.status"),
                GuiUtil.getLocalString("sysstatustable.columnname.updown"),
                GuiUtil.getLocalString("sysstatustable.columnname.other")};

        m_model = new MultiLineTableModel(labels);
        m_table = new JTable(m_model);
        setPropertiesOfTable(m_table);
        setRenderers();
    } //end createTables()

    public TableWithTitle[] getTableWithTitlePanels(){
        return new TableWithTitle[] {m_TableWithTitle};
    }

    private void setRenderers(){

        // Renderer indexes follow the column order in createTables and the element order in
        // getRowVector. The status column uses the text-pane renderer, the others the plain one.
        final TableColumnModel tcm = m_table.getColumnModel();
        setHeaderRenderer(m_table);
        final TableCellRenderer plainCellrenderer = createNormalCellRenderer();
        final TableCellRenderer iconrenderer = createIconCellRenderer();
        final TableCellRenderer boldCellrenderer = createTextPaneCellRenderer();

        tcm.getColumn(0).setCellRenderer(iconrenderer);//icon
        tcm.getColumn(1).setCellRenderer(plainCellrenderer);//name
        tcm.getColumn(2).setCellRenderer(boldCellrenderer);//status
        tcm.getColumn(3).setCellRenderer(plainCellrenderer);//updown type
        tcm.getColumn(4).setCellRenderer(plainCellrenderer);//others
    } //end setRenderers()

    //returns a row vector containing the system details
    public Vector getRowVector(CSystem system){
        final Vector vRow = new Vector();
        vRow.addElement(system);//icon
        vRow.addElement(system.name());//system name
        // 4 selects the system object type
        vRow.addElement(AttributeUtils.getDisplayString(ThorObject.INDX_SYSTEM, "SysState", system.getSystemState()));//system state
        vRow.addElement(AttributeUtils.getDisplayString(ThorObject.INDX_SYSTEM,"UpDownState",system.getUpDownState()));
        vRow.addElement(system.getOtherInfoOfSystem());//others
        return vRow;
    } //end getRowVector()

    public void addSysToTable(CSystem system){
        final Vector vRow = getRowVector(system);
        m_model.addRow(system.name(),vRow);
    } //end addSysToTable()

    public void updateSysInTable(CSystem system){
        final Vector vRow = getRowVector(system);
        m_model.updateRow(system.name(),vRow);
    } //end updateSysInTable()

    public void deleteSysFromTable(CSystem system){
        m_model.removeRow(system.name());
    }

    // Implements method in Observer
    public void update (Observable o, Object arg) {
        final NotifyMsg msg = (NotifyMsg) arg;
        final ThorObject obj = msg.obj;
        final Object sub = msg.sub;
        final int act = msg.act;

        // Messages missing either the object or the subject are dropped.
        if( obj == null || sub == null ) return;
        String attrName;
        switch(act){

            // For adds and deletes the system arrives as the subject. Non-system subjects are
            // ignored.
            case NotifyMsg.ACT_ADD: // object added
                if(sub instanceof CSystem){
                    addSysToTable((CSystem) sub);
                }
                break;

            case NotifyMsg.ACT_DELETE: // object deleted
                if(sub instanceof CSystem){
                    deleteSysFromTable((CSystem) sub);
                }
                break;
            case NotifyMsg.ACT_MODIFY: // attribute modified
                attrName = ((Attribute) sub).name();
                // Only these attributes affect the shown columns. Other attribute changes leave
                // the row as it is.
                if(attrName.equals("SysState") ||
                   attrName.equals("Frozen") ||
                   attrName.equals("TFrozen")||
                   attrName.equals("UpDownState") ){
                    if(obj instanceof CSystem){
                        updateSysInTable((CSystem) obj);
                    }
                }
            break;
        } //end switch
    } //end update()
} //end SysStatusPanel

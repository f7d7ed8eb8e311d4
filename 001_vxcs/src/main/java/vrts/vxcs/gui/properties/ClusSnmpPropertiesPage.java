/*
 * Shows a cluster's properties as two titled tables stacked vertically: the page object's property
 * attributes on top and the cluster's SNMP attributes below. createTables builds both tables,
 * getCenterPanel wraps each in a titled panel and lays them out, setObjectToTables loads their
 * data, updateTables forwards an attribute change to both, and cleanup empties them. The later
 * methods dereference the tables, so createTables must run before any of them.
 */
package vrts.vxcs.gui.properties;

import java.awt.BorderLayout;
import java.util.Observer;

import javax.swing.JPanel;

import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.prime.cluster.Cluster;

public class ClusSnmpPropertiesPage extends PropertiesPage implements Observer {

    private PropertiesTable m_KeyPropTable;
    private PropertiesTable m_SnmpTable;

    private TableWithTitle m_TableWithTitle_key;
    private TableWithTitle m_TableWithTitle_snmp;

    public ClusSnmpPropertiesPage(Cluster clus, ExplrPanel explrPanel) {
        super(clus, explrPanel);
    }

    protected JPanel getCenterPanel() {
        InsetPanel centerPanel = new InsetPanel(5, 5, 5, 5);
        centerPanel.setLayout(new BorderLayout());
        m_TableWithTitle_key =
                PropertiesTable.getTableWithTitle(
                        m_KeyPropTable,
                        GuiUtil.getLocalString("proppage.table.title"));
        centerPanel.add(m_TableWithTitle_key, BorderLayout.CENTER);
        JPanel CENTERBOTTOMPanel = new JPanel(new BorderLayout());
        CENTERBOTTOMPanel.add(centerPanel, BorderLayout.CENTER);

        InsetPanel centerBottomPanel = new InsetPanel(5, 5, 5, 5);
        centerBottomPanel.setLayout(new BorderLayout());
        m_TableWithTitle_snmp =
                PropertiesTable.getTableWithTitle(
                        m_SnmpTable,
                        GuiUtil.getLocalString("proppage.snmptable.title"));
        centerBottomPanel.add(m_TableWithTitle_snmp, BorderLayout.CENTER);
        // The reused variable now holds the outer panel: the key table sits at NORTH, so it keeps
        // its preferred height, while the SNMP table at CENTER takes the remaining space.
        centerPanel = new InsetPanel(0, 0, 0, 0);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(CENTERBOTTOMPanel, BorderLayout.NORTH);
        centerPanel.add(centerBottomPanel, BorderLayout.CENTER);
        return centerPanel;
    }

    protected void setObjectToTables() {
        m_KeyPropTable.setObject(m_Obj, m_Obj.getPropertyAttrList());
        // The SNMP table is bound to the cluster's SNMP object, not to m_Obj, so its rows come
        // from that object's own attribute list.
        m_SnmpTable.setObject(m_Clus.getSNMP(), m_Clus.getSNMP().getAttrList());
    }

    protected void createTables() {
        m_KeyPropTable = new PropertiesTable(m_Clus, explrPanel);
        m_SnmpTable = new PropertiesTable(m_Clus, explrPanel);
    }

    protected void updateTables(String attributeName) {

        m_KeyPropTable.update(attributeName);
        m_SnmpTable.update(attributeName);
    }

    /**
     * A new array is built on each call, key panel first; both entries are null until
     * getCenterPanel has run.
     */
    public TableWithTitle[] getTableWithTitlePanels() {
        TableWithTitle[] tableWithTitles = new TableWithTitle[2];
        tableWithTitles[0] = m_TableWithTitle_key;
        tableWithTitles[1] = m_TableWithTitle_snmp;
        return tableWithTitles;
    }

    protected void cleanup() {
        super.cleanup();
        m_KeyPropTable.removeAllFromModel();
        m_SnmpTable.removeAllFromModel();
    }

}

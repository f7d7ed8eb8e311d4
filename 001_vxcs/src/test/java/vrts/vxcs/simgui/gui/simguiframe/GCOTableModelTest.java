/*
 * Fills the static SimPool with three clusters and one GCO configuration, then drives
 * GCOTableModel over a four-column model. The GCO first shows as a single row. Setting its toggle
 * cell adds a row for each member cluster. After the GCO is removed from the pool and rebuildList
 * runs, no rows remain.
 */
package vrts.vxcs.simgui.gui.simguiframe;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import org.junit.Test;

import vrts.vxcs.gui.table.MappingTable;
import vrts.vxcs.simgui.prime.SimCluster;
import vrts.vxcs.simgui.prime.SimGCO;
import vrts.vxcs.simgui.prime.SimPool;

public class GCOTableModelTest {

    @Test
    public void listsEachGcoConfigurationWithItsMemberClusters() {
        // The pool as SimGuiFrame.populateData fills it from config.properties.
        SimPool.clearPool();
        String[] names = { "east", "west", "solo" };
        for (int i = 0; i < names.length; i++) {
            // Ports are built as strings, for example "14150" and "14160" for east at i = 0.
            SimCluster c = new SimCluster(names[i], "1415" + i, "1416" + i, "Linux");
            c.addSystems(names[i] + "_sys1");
            SimPool.addClusterToPool(names[i], c);
        }
        // solo belongs to no GCO, so it never gets a row.
        SimPool.addGcoToPool("gco1", new SimGCO("East and West", new Vector(Arrays.asList("east", "west"))));

        DefaultTableColumnModel tcm = new DefaultTableColumnModel();
        for (int i = 0; i < 4; i++) {
            TableColumn column = new TableColumn(i);
            column.setIdentifier("c" + i);
            tcm.addColumn(column);
        }
        GCOTableModel model = new GCOTableModel(tcm, new MappingTable());
        model.populateData();
        assertEquals(1, model.getRowCount());
        assertEquals("East and West", model.getValueAt(0, 1));

        // Setting column 0 to true inserts the member rows just below the GCO row, in the order
        // the GCO lists them.
        model.setValueAt(Boolean.TRUE, 0, 0); // expand, as the toggle cell does
        assertEquals(3, model.getRowCount());
        assertEquals("east", model.getValueAt(1, 1));
        assertEquals("west", model.getValueAt(2, 1));
        // Column 3 shows the member cluster's platform.
        assertEquals("Linux", model.getValueAt(2, 3));

        SimPool.delGcoFromPool("gco1");
        // Deleting from the pool does not change the model by itself; rebuildList reads the pool
        // again.
        model.rebuildList();
        assertEquals(0, model.getRowCount());
    }
}

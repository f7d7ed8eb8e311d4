package vrts.vxcs.simgui.gui.simguiframe;

import java.awt.Font;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.table.ExpandableTableModel;
import vrts.vxcs.gui.table.MappingTable;
import vrts.vxcs.gui.table.Row;
import vrts.vxcs.gui.table.RowCollection;
import vrts.vxcs.gui.table.RowData;
import vrts.vxcs.simgui.prime.SimGCO;
import vrts.vxcs.simgui.prime.SimPool;

/*
 * Tree-table model of the global cluster configurations in the pool: one collapsible row per
 * configuration, showing its display name, with a row under it for each member cluster.
 * Columns follow the cluster table: 0 the expansion toggle, 1 the name, 2 the state (drawn by
 * the table from the pool), 3 the platform.
 */
public class GCOTableModel extends ExpandableTableModel {

    public GCOTableModel(TableColumnModel tcm, MappingTable table) {
        // A blank template row; populateData hands it to each RowCollection as the shape for that
        // collection's rows.
        super(tcm, table, new GCORow(null, null, false));
    }

    /*
     * Adds a row collection for each configuration in the pool, in the order of their keys.
     */
    public void populateData() {
        // Copying into a TreeMap puts the configurations in key order, so the table order does not
        // depend on how the pool map iterates.
        Iterator gcos = new TreeMap(SimPool.getGcoPool()).values().iterator();
        while (gcos.hasNext()) {
            SimGCO gco = (SimGCO)gcos.next();
            RowCollection rc = new RowCollection(sampleRow, 0, gco.getName(), 1, null, null);
            // The first row of each collection is the configuration itself, drawn bold and with no
            // platform.
            rc.addRow(new GCORow(gco.getName(), null, true));

            Iterator clusters = gco.getClusList().iterator();
            while (clusters.hasNext()) {
                String name = (String)clusters.next();
                // Each member row takes its platform from the pool's cluster of the same name.
                rc.addRow(new GCORow(name, SimPool.getCluster(name).getOS(), false));
            }
            getRowCollection().addRow(rc);
        }
        // A single event, sent after every collection is added, refreshes the whole table.
        fireTableChanged(new TableModelEvent(this));
    }

    /*
     * Builds the rows again after configurations were made or deleted.
     */
    public void rebuildList() {
        // Clearing first keeps a rebuild from listing each configuration twice.
        getRowCollection().clear();
        populateData();
    }

    // Only the expansion toggle is edited.
    public boolean isCellEditable(int row, int col) {
        return col == 0;
    }

    /*
     * One row: a configuration's display name, or a member cluster's name and platform.
     */
    static class GCORow implements Row, RowData {
        /**
         * Static, so calling buildFonts on any row sets the fonts for every row; until then both
         * are null.
         */
        static Font plainFont;
        static Font boldFont;

        String name;
        String os;
        boolean isGco;

        GCORow(String name, String os, boolean isGco) {
            this.name = name;
            this.os = os;
            this.isGco = isGco;
        }

        public Object getValueAt(int row, int col) {
            if (col == 1) {
                return name;
            }
            // Columns 0 and 2 give null, because the toggle and the state are drawn by the table.
            return (col == 3) ? os : null;
        }

        public Font getFontForCell(int row, int col) {
            return isGco ? boldFont : plainFont;
        }

        public int visibleRows() { return 1; }
        public int totalRows() { return 1; }

        public RowData getRowData(int row) {
            return this;
        }

        public Object getAbbreviation(int col) {
            return null;
        }

        public void buildFonts(Font base) {
            plainFont = base;
            boldFont = base.deriveFont(Font.BOLD);
        }

        public Font getFont(int col) {
            return plainFont;
        }
    }
}

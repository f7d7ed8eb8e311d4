/*
 * Shows the global cluster configurations and their member clusters as an expandable table. The
 * constructor builds four columns by hand, pins column 0 as the expansion toggle and draws the
 * other cells with GCOCellRenderer, which looks the row's column-1 name up in SimPool: a name with
 * no cluster is left as plain striped text, while a cluster gets state and platform icons.
 * expandAll marks every row of the model's collection expanded, then announces one whole-model
 * change so the table redraws.
 */
package vrts.vxcs.simgui.gui.simguiframe;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.table.ColorCellRenderer;
import vrts.vxcs.gui.table.ExpansionCellEditor;
import vrts.vxcs.gui.table.ExpansionCellRenderer;
import vrts.vxcs.gui.table.MappingTable;
import vrts.vxcs.gui.table.RowCollection;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.simgui.prime.SimCluster;
import vrts.vxcs.simgui.prime.SimPool;
import vrts.vxcs.simgui.util.SimWrapper;

/*
 * The global cluster view of the simulator frame: the GCO configurations and their member
 * clusters in a tree-table over GCOTableModel. Column 1 holds the display name of the row.
 */
public class GCOTable extends MappingTable {

    public GCOTable() {
        super();

        String columnNames[] = { " ",
            GuiUtil.getLocalString("simguiframe.clustable.header.name"),
            GuiUtil.getLocalString("simguiframe.clustable.header.status"),
            GuiUtil.getLocalString("simguiframe.clustable.header.platform")};

        DefaultTableColumnModel tcm = new DefaultTableColumnModel();
        // Each column's model index is i and its identifier is the header text; column 0 gets a
        // blank heading.
        for (int i = 0; i < columnNames.length; i++) {
            TableColumn column = new TableColumn(i);
            column.setIdentifier(columnNames[i]);
            tcm.addColumn(column);
        }
        GCOTableModel model = new GCOTableModel(tcm, this);
        setModel(model);
        model.buildFonts();

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0,0));
        getTableHeader().setReorderingAllowed(false);
        // Rows are as tall as the grp_online icon, so the state and platform icons fit.
        setRowHeight(IconTable.getIconTable().getImageIcon("grp_online").getIconHeight());
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // This covers every column; the renderer and editor that column 0 gets below take
        // precedence there.
        setDefaultRenderer(Object.class, new GCOCellRenderer());

        // Column 0 is the expansion toggle, as wide as its icon.
        TableColumn col = getColumnModel().getColumn(0);
        col.setCellRenderer(new ExpansionCellRenderer(SimGuiFrame.lightBg, SimGuiFrame.darkBg));
        col.setCellEditor(new ExpansionCellEditor(SimGuiFrame.darkBg, SimGuiFrame.lightBg));
        // Equal preferred, minimum and maximum widths keep AUTO_RESIZE_ALL_COLUMNS from stretching
        // the toggle column.
        col.setPreferredWidth(30);
        col.setMinWidth(30);
        col.setMaxWidth(30);
        col.setResizable(false);

        getColumnModel().getColumn(1).setPreferredWidth(275);
    }

    /*
     * Expands every configuration so that its member clusters show.
     */
    public void expandAll() {
        GCOTableModel model = (GCOTableModel)getModel();
        Enumeration rows = model.getRowCollection().enumerateRows();
        while (rows.hasMoreElements()) {
            ((RowCollection)rows.nextElement()).setExpanded(new Boolean(true));
        }
        // Without this one event for the whole model, the table would not learn of the rows the
        // expansion adds, and the member clusters would not appear.
        model.fireTableChanged(new TableModelEvent(model));
    }

    /*
     * Striped text cells; on a member cluster's row the state column shows the cluster's current
     * state from the pool and the platform column the platform's icon.
     */
    class GCOCellRenderer extends ColorCellRenderer {
        ImageIcon img_running = new ImageIcon(IconTable.getIconTable().getIcon("clus_online"));
        ImageIcon img_exiting = new ImageIcon(IconTable.getIconTable().getIcon("clus_offline"));

        GCOCellRenderer() {
            super(SimGuiFrame.lightBg, SimGuiFrame.darkBg);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The renderer component is reused for every cell, so the centring that column 2 sets
            // is undone here.
            setHorizontalAlignment(SwingConstants.LEADING);

            // Whatever column is being drawn, the row is identified by its name in column 1.
            SimCluster clus = SimPool.getCluster((String)table.getValueAt(row, 1));
            if (clus == null) { // a configuration row
                return this;
            }
            if (column == 2) {
                setHorizontalAlignment(SwingConstants.CENTER);
                setIcon((clus.getState() == SimWrapper.RUNNING) ? img_running : img_exiting);
            }
            else if (column == 3) {
                // The icon name is the platform in lower case: "Solaris" gives "solaris".
                setIcon(IconTable.getIconTable().getImageIcon(clus.getOS().toLowerCase()));
            }
            return this;
        }
    }
}

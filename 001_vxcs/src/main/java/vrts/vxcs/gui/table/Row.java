/*
 * Node of a row tree, addressed by display-row index within itself.
 */
package vrts.vxcs.gui.table;

import java.awt.Font;

public interface Row {
    Object getValueAt(int row, int col);
    Font getFontForCell(int row, int col);
    int visibleRows();
    int totalRows();
    RowData getRowData(int row);
}

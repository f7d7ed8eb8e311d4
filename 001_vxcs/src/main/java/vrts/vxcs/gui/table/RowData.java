/*
 * Leaf row contract: cell values, per-column abbreviations and fonts.
 */
package vrts.vxcs.gui.table;

import java.awt.Font;

public interface RowData {
    Object getValueAt(int row, int col);
    Object getAbbreviation(int col);
    void buildFonts(Font base);
    Font getFont(int col);
}

/*
 * Paints one table cell as a label, giving unselected rows alternating light and dark backgrounds
 * by the logical row the ExpandableTableModel reports, so a parent row and its expanded children
 * share one shade. The same label is reused for every cell, so each call resets text, icon and
 * border before returning it.
 */
package vrts.vxcs.gui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.IconTable;

/**
 * A cell renderer that knows how to paint every other cell (i.e. even-num rows or odd-num rows) 
 * 
 */
public class ColorCellRenderer extends JLabel implements TableCellRenderer {  
	Color bg;
	Color lightBg;
	Color darkBg;

	public ColorCellRenderer(Color light, Color dark) {
        super();
		lightBg = light;
		darkBg = dark;
        setOpaque(true);
    }

	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus, int row, int column) {
		// sometimes table will be null
		if (table == null) return this;

		setHorizontalTextPosition(SwingConstants.LEFT);

		// The model must be an ExpandableTableModel, or this cast throws ClassCastException.
		ExpandableTableModel model = (ExpandableTableModel)table.getModel();
		if(isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			Color bg;
			if(vrts.vxcs.gui.prefs.Prefs.isdefColorSelected) {
			 	bg = vrts.vxcs.gui.prefs.Prefs.getBgColor();
			} else {			
				// With top-level rows A showing 3 rows and B, visible rows 0 to 2 map to logical
				// row 0 and get lightBg, and row 3 maps to 1 and gets darkBg.
				bg = model.getLogicalRowNum(row) % 2 == 0 ? lightBg : darkBg;
			}
			super.setBackground(bg);
			super.setForeground(table.getForeground());
		} 

		super.setFont(model.getFontForCell(row, column));

		setIcon(null); // ensure no icon by default
		setText( ( value ==null ) ? "" : value.toString() );
		if (column == 6) {
			setText("");
			Boolean b;
			try { b = (Boolean)value; } catch (ClassCastException e) { return this;}
			if (b != null && b.booleanValue() && table.isEnabled()) {
				setIcon(IconTable.getIconTable().getImageIcon("editattributes"));
			} else {
				setBorder(null);
				setIcon(null);
			}
		} else {
	        setBorder(null);
		}
		return this;
	}
	
}

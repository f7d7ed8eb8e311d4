package vrts.vxcs.gui.cmdlog;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Table whose rows are as tall as their longest wrapped cell, so log messages shown through a
 * wrapping renderer (EventTableCellTextAreaRenderer) are printed whole. A row is never lower
 * than the table's row height. Heights follow the rows and the column widths; they are fitted
 * again when a MultiLineBasicTableUI is installed, which the callers do after setting their
 * renderers.
 */
public class MultiLineTable extends JTable {

	/**
	 * False while JTable's constructor runs, when the renderers do not exist yet.
	 */
	private boolean m_ready = false;

	public MultiLineTable(TableModel model) {
		super(model);
		m_ready = true;
		fitRowHeights();
	}

	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		fitRowHeights();
	}

	/**
	 * Called when a column width changes: wrapped text takes another number of lines.
	 */
	public void columnMarginChanged(ChangeEvent e) {
		super.columnMarginChanged(e);
		fitRowHeights();
	}

	void fitRowHeights() {
		if (!m_ready)
			return;
		// The table's row height is the floor. A one-line message in a 16-pixel table keeps height
		// 16.
		int minHeight = getRowHeight();
		for (int row = 0; row < getRowCount(); row++) {
			int height = minHeight;
			for (int col = 0; col < getColumnCount(); col++) {
				int width = getColumnModel().getColumn(col).getWidth();
				// A column with no width yet is skipped rather than measured at zero width.
				if (width <= 0)
					continue;
				Component c = prepareRenderer(getCellRenderer(row, col), row, col);
				// a wrapping renderer works out its lines for the width it is given
				c.setSize(width, Short.MAX_VALUE);
				height = Math.max(height, c.getPreferredSize().height);
			}
			// Only rows whose height changed are set, which saves a relayout and repaint per row
			// on each refit.
			if (height != super.getRowHeight(row))
				setRowHeight(row, height);
		}
	}
}

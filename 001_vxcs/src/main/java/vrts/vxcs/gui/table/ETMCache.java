package vrts.vxcs.gui.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** 
 * Caches values in a specialized way for an ExpandableTableModel.
 * The model code makes calls to ETMCache, and instead of calling
 * methods like getValueAt() in ExpandableTableModel, ETMCache delegates
 * out to these methods and caches the value.
 * ETMCache retains its own references to data and rows of data, and watches
 * for structural changes through TableModelEvents. There are two kinds of events:
 *  i. the structure may change (in which case the event will have
 * lastRow == Integer.MAX_VALUE), or
 * ii. the structure might be the same, but the data may change
 *
 */
class ETMCache implements TableModelListener {

	/**
	 * The cache is a listener on this model and is sized from its visible row count and column
	 * count.
	 */
	ExpandableTableModel model;
	Object [][] data = new Object[0][0]; 
	boolean[][] inCache;
		
	int rows;
	int cols;
		
	public ETMCache(ExpandableTableModel model) {
		this.model = model;
		this.model.addTableModelListener(this);
		init();
	}

	private boolean init() {
		boolean needResize;
		int dataCols = data.length > 0 ?  data[0].length : 0;
		rows = model.getNumRows();
		cols = model.getColumnCount();		
		// The arrays are only reallocated when the column count changes or the visible rows no
		// longer fit. A shrinking row count keeps the larger arrays, with stale entries beyond
		// rows.
		if (dataCols != cols || data.length < rows) { 
			data = new Object[rows][cols];
			inCache = new boolean[rows][cols];
			needResize = true;
		} else {
			needResize = false;
		}
		if (needResize) {
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++)
					inCache[r][c] = false;
			}
		}
		return needResize;
	}

	public boolean inCache(int r, int c) {
		return inCache[r][c];
	}
	public Object getValueAt(int r, int c) {
		return data[r][c];
	}
	public void setValueAt(int r, int c, Object value) {
		data[r][c]  = value;
		inCache[r][c] = true;
	}
	public int getRowCount() { return rows; }	

	public void tableChanged(TableModelEvent e) {
		// A last row of Integer.MAX_VALUE marks a structure change, so every entry is invalidated.
		if (e.getLastRow() == Integer.MAX_VALUE) {
			if (!init())
				for (int r = 0; r < rows; r++)
					for (int c = 0; c < cols; c++)
						inCache[r][c] = false;
			return;
		}

		int eventType = e.getType();

		if (eventType == TableModelEvent.UPDATE) {
			// An UPDATE event clears whole rows. A row range that reaches past the arrays would
			// throw.
			for (int r = e.getFirstRow(); r <= e.getLastRow(); r++)
				for (int c = 0; c < cols; c++) 
					inCache[r][c] = false;

			return;
		}

		// Important to keep pointers to the former data, init() may replace the arrays.
		Object [][] prevData = data;
		boolean [][] prevInCache = inCache;
		// init() reads the model's new row count, so the model must already be in its post-event
		// state when the event fires.
		boolean resized = init();	// re-calculates rows and cols

		// Copy over as many rows as possible without having to incur the cost of checking whether they are in the cache.
		if (resized) 
			for (int r = 0; r < e.getFirstRow(); r++) {
				for (int c = 0; c < cols; c++) {
					inCache[r][c]  = prevInCache[r][c];
					data[r][c] = prevData[r][c];
				}
			}

		int lastOfNextSection;
			
		// Now we look at the section(s) that can be shifted up or down.
		int change = e.getLastRow() - e.getFirstRow() + 1;
		if (eventType == TableModelEvent.DELETE) {
			change = -change;
			lastOfNextSection = e.getLastRow() + 1;
			//	Only actually need to do any copying if the section that will be shifted 
			// is being exposed; if we're deleting rows at the end of the table, there's 
			// no need to copy anything.
			if (lastOfNextSection < rows) {
				for (int r = lastOfNextSection; r < rows; r++) {
					for (int c = 0; c < cols; c++) {
						// For a DELETE, change is negative. Deleting rows 3..4 gives change -2, so
						// new row 5 takes old row 7.
						inCache[r][c]  = prevInCache[r - change][c];
						data[r][c] = prevData[r - change][c];	
					}
				}
			}

		} else {	// e.getType() == TableModelEvent.INSERT
			// Copying goes from the bottom up, so on unresized arrays a source row is read before
			// it is overwritten.
			for (int r = rows - 1; r > e.getLastRow(); r--) {
				for (int c = 0; c < cols; c++) {
					inCache[r][c]  = prevInCache[r - change][c];
					data[r][c] = prevData[r - change][c];	
				}
			}
		}

		// Finally, we need to invalidate those cols between e.firstRow() and e.lastRow(). 
		// For a DELETE event, some rows will have been deleted, but some rows will remain.
		// For a INSERT event, on the other hand, those rows are now occupied by "new" rows which need to be
		// recalculated.
		// (Note though that if the arrays were resized, all rows will already have been reset
		// when calling init()). 

		if (!resized) {
			for (int r = e.getFirstRow(); r <= e.getLastRow(); r++) {
				for (int c = 0; c < cols; c++) {
					inCache[r][c] = false;
				}
			}
		}

		return;
	}

	/**
	 * Kills the cache.
	 */
	public void clearCache() {
		// Uses the model's current counts rather than the cached ones, so it assumes the arrays
		// still cover that many rows.
		int rows = this.model.getNumRows();
		int cols = this.model.getColumnCount();
		for ( int r = 0; r < rows ; ++r )
            for ( int c = 0; c < cols ; ++c )
                inCache[r][c] = false;
	}

}

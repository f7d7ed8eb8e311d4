/*
 * Groups child Rows, either leaves or nested collections, into a tree whose display rows are
 * numbered by summing each child's visibleRows. getRow and getRowIndex turn a display row into a
 * child plus that child's first index, and getValueAt, getFontForCell and getRowData recurse with
 * the row made relative to that child. A collapsed collection with two or more children shows a
 * single row: the toggle column gives its expansion state, abbreviated columns show sampleRow
 * abbreviations, and group columns are blank after row 0.
 */
package vrts.vxcs.gui.table;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

import vrts.vxcs.util.Bug;

public class RowCollection implements Row {
    Boolean defaultExpansion = new Boolean(false); //collapsed by default
    Vector rows = new Vector();
    Boolean expanded = defaultExpansion;				
    int expanderCol;								
    Object key;
    int keyCol;
    /**
     * Columns whose values show only on this group's first display row.
     */
    int[] groupCols;
    /**
     * Columns replaced by sampleRow abbreviations while the group is collapsed.
     */
    int[] abbrevCols;

    // Used to provide abbreviations and column fonts
    RowData sampleRow;

    public RowCollection() {
	expanderCol = -1; // group never expands
    }

    public RowCollection(RowData sampleRow,
			 int expanderCol,
			 Object key,
			 int keyCol,
			 int[] groupCols,
			 int[] abbrevCols) {
	this.expanderCol = expanderCol;
	this.key = key;
	this.keyCol = keyCol;
	this.groupCols = groupCols;
	this.abbrevCols = abbrevCols;
	this.sampleRow = sampleRow;
    }

    // ---------- Implement Row interface ----------

    public synchronized int visibleRows() {
	// A collapsed group counts as one row. With fewer than two children getExpanded is null, so
	// the sum applies: no children give 0, one child gives its own count, and expanded children
	// showing 1 and 3 rows give 4.
	if (getExpanded()!=null && getExpanded().booleanValue()==false) return 1;
        int rowcount = 0;
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row)rows.elementAt(i);
	    rowcount += row.visibleRows();
        }
	return rowcount;
    }

    public synchronized int totalRows() {
        // Ignores expansion and counts every leaf row in the subtree.
        int rowcount = 0;
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row)rows.elementAt(i);
	    rowcount += row.totalRows();
        }
	return rowcount;
    }

    public synchronized Vector getRows() {
	// Returns the live Vector, so changes made through it affect this collection directly.
	return rows;
    }

    public synchronized void setRows(Vector vec) {
	this.rows = vec;
    }

    public synchronized void clear() {
        rows = new Vector();
    }

    public synchronized void clearRowData() {
	// Walking backward keeps removals from shifting entries not yet visited; nested collections
	// stay in place but lose their leaves.
	for(int i = rows.size()-1; i >= 0; --i) {
	    Row row = (Row)rows.elementAt(i);
	    if (row instanceof RowCollection) {
		RowCollection rc = (RowCollection)row;
		rc.clearRowData();
	    } else {
		rows.removeElement(row);
	    }
	}
    }

    public void removeCollection(Object key) {
      // Only direct children are checked, unlike the recursive findCollection.
      for (int i=0; i<rows.size();i++) {
          Object row = rows.elementAt(i);
          if (row instanceof RowCollection) {
              RowCollection rowCollection = (RowCollection)row;
              if (rowCollection.getKey() != null)
                  if (rowCollection.getKey().equals(key))
                      rows.removeElementAt(i);
          }
      }
    }          

    public synchronized RowData getRowData(int whichRow) {
	Row row = getRow(whichRow);
	// base is the first display row of that child, so whichRow - base is the row inside it.
	int base = getRowIndex(whichRow);
	if (row instanceof RowData) {
	    // base case
	    return (RowData)row;
	} else if (row != null && row.totalRows() >= 1){
            return row.getRowData(whichRow - base);
        } else {
            return null;
        }
    }

    public synchronized Row getRow(int whichRow) {
        int rowcount = 0;
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row)rows.elementAt(i);
            // Example: with children showing 2, 1 and 3 rows and whichRow 3, the first two are
            // skipped (3 is not below 2 or 3) and the third is picked, for which getRowIndex
            // returns 3.
            if (whichRow < rowcount+row.visibleRows()) {
		// we're in this one
		return row;
	    } else {
		rowcount += row.visibleRows();
	    }
        }
	return null;
    }

    /**
     * Uses the same scan as getRow and returns that child's first display row, or -1 when whichRow
     * is past the end.
     */
    public synchronized int getRowIndex(int whichRow) {
        int rowcount = 0;
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row)rows.elementAt(i);
            if (whichRow < rowcount+row.visibleRows()) {
		// we're in this one
		return rowcount;
	    } else {
		rowcount += row.visibleRows();
	    }
        }
	return -1;
    }

    public synchronized void addRow(Row r) {
        rows.addElement(r);
    }

    public Object getValueAt(int row, int col) {
        // The toggle column is checked first so it is never delegated; only row 0 carries the
        // state, which is null for groups with under two children.
        if (isToggleCol(col)) {
	    return (row == 0 ? getExpanded() : null);
	}
	if (row != 0 && isGroupColumn(col)) {
	    return null;
	}				
	// Abbreviations apply only when getExpanded is non-null and false, so groups with under two
	// children always delegate.
	if (isAbbrevColumn(col)) {
	    Boolean b = getExpanded();
	    if (b != null && b.booleanValue() == false) return sampleRow.getAbbreviation(col);
	}						                         
	Row rc = getRow(row);                                                     
	int baseRowIdx = getRowIndex(row);
	if (rc != null) {
	    return rc.getValueAt(row - baseRowIdx, col);
	} else {
	    Bug.test("RowCollection.getValueAt: no collection for row "+row+", col: "+col+" in "+this);
	    return null;
	}
    }

    /**
     * Depth-first search of descendants in child order, returning the first match; this
     * collection's own key is not compared.
     */
    public RowCollection findCollection(Object key) { 
	for(int i = 0; i < rows.size(); i++) {
            Object r = rows.elementAt(i);
	    if (r instanceof RowCollection) {
		RowCollection rc = (RowCollection)r;
		if (rc.getKey() != null && rc.getKey().equals(key)) {
		    return rc;
		} else {
		    rc = rc.findCollection(key);
		    if (rc != null) return rc;
		}
	    }
	}
	return null;
    }

    /**
     * Follows the path of the given display row down the tree and returns the first collection on
     * it whose toggle column is col, or null on reaching a leaf.
     */
    public RowCollection findCollectionWithToggle(int col, int row) {
        Row r = getRow(row);
	int base = getRowIndex(row);
	if(r instanceof RowCollection) {
	    RowCollection rc = (RowCollection)r;
	    if(rc.isToggleCol(col)) {
		return rc;
	    } else {
		return rc.findCollectionWithToggle(col, row - base);
	    }
	}
	return null;
    }

    public Boolean getExpanded() {
	// Null means the group has too few children to toggle; visibleRows and getValueAt then treat
	// it as expanded.
	return rows.size()>1 ? expanded : null;
    }

    public void setExpanded(Boolean b) {
	expanded = b;
    }

    public boolean isToggleCol(int col) {
	return expanderCol == col;
    }

    public Object getKey() {
	return key;
    }

    public boolean isKeyColumn(int col) {
	return keyCol == col;
    }

    public boolean isGroupColumn(int col) {
	if (groupCols == null) return false;
	for(int i = 0; i < groupCols.length; ++i) {
	    if (groupCols[i] == col) return true;
	}
	return false;
    }

    public boolean isAbbrevColumn(int col) {
	if (abbrevCols == null) return false;
	for(int i = 0; i < abbrevCols.length; ++i) {
	    if (abbrevCols[i] == col) return true;
	}
	return false;
    }

    public Enumeration enumerateRows() {
	return rows.elements();
    }

    public Vector allRows() {
	return rows;
    }

    public Font getFontForCell(int row, int col) {
	// Collapsed abbreviated cells, and rows matching no child, use the font sampleRow gives for
	// column 0.
	if(isAbbrevColumn(col)) {
	    Boolean b = getExpanded();
	    if (b != null && b.booleanValue() == false) return sampleRow.getFont(0);
	}
	Row rc = getRow(row);
	int baseRowIdx = getRowIndex(row);
	if (rc != null) {
	    return rc.getFontForCell(row - baseRowIdx, col);
	} else {
	    Bug.test("RowCollection.getFontForCell: no collection for row "+row+", col: "+col+" in "+this);
	    return sampleRow.getFont(0);
	}
    }

    public String toString() {
	return "RowCollection[key="+key+",exp="+expanded+",toggle="+expanderCol+"]";
    }
}

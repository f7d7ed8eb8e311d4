/*
 * Keeps direct children ordered by the String each shows at row 0 of sortCol, and sorts again
 * after every addition.
 */
package vrts.vxcs.gui.table;

import java.util.Enumeration;
import java.util.Vector;

public class SortedRowCollection extends RowCollection {
    int sortCol = -1;

    public SortedRowCollection() {
    }

    public SortedRowCollection(RowData sampleRow,
			 int expanderCol,
			 Object key,
			 int keyCol,
			 int[] groupCols,
			 int[] abbrevCols,
			 int sortCol) {
	super(sampleRow, expanderCol, key, keyCol, groupCols, abbrevCols);
	this.sortCol = sortCol;
    }

    public synchronized void addRow(Row r) {
	super.addRow(r);
	sort();
    }

    public synchronized void addRows(Vector vec) {
	Enumeration en = vec.elements();
	while(en.hasMoreElements()) super.addRow((Row)en.nextElement());
	sort();
    }

    public void sort() {
	if (rows.size() <= 1) return;

        Row[] rowArray = new Row[rows.size()];
	rows.copyInto(rowArray);
        // Passing false leaves nested collections in their current order.
        RowQuickSort.sort(rowArray, 0, rowArray.length -1, sortCol, false);

	Vector newRows = new Vector();
	for(int i = 0; i < rowArray.length; ++i) {
	    newRows.addElement(rowArray[i]);
	}
	// rows is replaced, so a Vector obtained earlier from getRows is no longer this collection's
	// list.
	rows = newRows;
    }

    public String toString() {
	return "SortedRowCollection[key="+key+",exp="+expanded+",toggle="+expanderCol+",sortCol="+sortCol+"]";
    }
}

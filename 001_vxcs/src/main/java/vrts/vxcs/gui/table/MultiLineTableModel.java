/*
 * A Swing table model in which one logical row may take up several display rows. addRow and
 * insertRow pass a Vector of cells through splitRow, which spreads StrArray cells over consecutive
 * display rows, and then append a hidden key after the visible cells. That key sits at index
 * getColumnCount(), so JTable never shows it, while removeRow, objectExist, getIndexOf,
 * getObjectName, drawGrid and getVirtualRowCount find logical rows by scanning it. The display
 * rows of one logical row must stay next to each other, since removal and boundary detection look
 * for runs of equal keys.
 */
package vrts.vxcs.gui.table;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MultiLineTableModel extends AbstractTableModel
{
    /**
     * Column titles; their count also fixes the index of the hidden key column.
     */
    String[] columns;
    /**
     * Each element is a Vector holding getColumnCount() cells followed by one hidden key.
     */
    Vector Rows;
    
    /**
     * Wraps a String array so splitRow can tell a multi-line cell from a plain value; as an inner
     * class it is built through a model instance.
     */
    class StrArray {
        public String[] m_array;
        public StrArray(String[] array){
            this.m_array = array;
        }
        public String[] getArray(){
            return this.m_array;
        }
    }

    public MultiLineTableModel(String titles[]) {
        columns = titles;
        Rows = new Vector();
    }

    /**
     * Splits on newline with StringTokenizer, which drops empty tokens, so "a\n\nb" yields two
     * lines and an empty string yields none.
     */
    private String[] getLines(String nodeString) {
        int i = 0;        
        StringTokenizer st = new StringTokenizer(nodeString,"\n");
        String returnString[] = new String[st.countTokens()];
        while (st.hasMoreTokens()) {
            returnString[i++] = st.nextToken();
        }
        return returnString;
        
    }

    /**
     * Expands one logical row into display rows. rowCount is the length of the longest StrArray
     * cell, and at least 1. A StrArray cell contributes element i, or "" when it runs out of
     * elements. Any other cell appears only on row 0 and is "" on later rows.
     */
    private Vector splitRow(Vector rowData) 
    {
        // Example: cells [StrArray{x,y,z}, "n", StrArray{p}] give rowCount 3 and rows [x,n,p],
        // [y,"",""], [z,"",""].
        Vector returnRows = new Vector();
        int rowCount = 1;            
        Vector rowDataCopy = new Vector();
        
        for (int i = 0; i < rowData.size(); i++) {
            Object cell = rowData.elementAt(i);
            if (cell instanceof StrArray && ((StrArray)cell).getArray().length > rowCount)
                rowCount = ((StrArray)cell).getArray().length;
            // The copy holds the same cell objects; only the Vector is new.
            rowDataCopy.addElement(rowData.elementAt(i));
        }
        
        for (int i = 0; i < rowCount; i++) {
            Vector tmpVector = new Vector();
            for (int j = 0; j < rowDataCopy.size(); j++) {
                Object lVal = rowDataCopy.elementAt(j);
                if ( lVal instanceof StrArray) {
                    String[] tmpArray = ((StrArray)rowDataCopy.elementAt(j)).getArray();
                    if (i < tmpArray.length)
                        tmpVector.addElement(tmpArray[i]);
                    else
                        tmpVector.addElement("");
                                        
                    } else {
                        if (0 == i) {
                            tmpVector.addElement(lVal);
                        } else {
                            tmpVector.addElement("");
                        }
                    }
                }
                returnRows.addElement(tmpVector);
            }
        
        

        return returnRows;
    }
    

    // Implemented by adding a row of data to the table.
    //
    // Hidden column of toggle.state is also appended
    public int addRow(String toggleState, Vector rowData)
    {
        
    // Every display row of this logical row gets the same toggleState, which later serves as the
    // key for lookup and removal.
    Vector rows = splitRow(rowData);
        
        for (int i = 0; i < rows.size(); i++) {
            Vector dataVector = (Vector)rows.elementAt(i);
            dataVector.addElement(toggleState);
            Rows.addElement(dataVector);
        }

        // Notify JTable to update itself
        int size = Rows.size();
        // The event reports only the index of the final appended row.
        fireTableRowsInserted(size-1,size-1);  
        rowData = (Vector)rows.elementAt(0);
        
        // The last element of the first display row is the toggleState just appended, so the
        // result is its newline-separated line count: "a\nb" gives 2, and a null toggleState gives
        // 0.
        Object tmp = rowData.lastElement();
        if ( tmp instanceof String)
            return (getLines((String)rowData.lastElement())).length;
        else 
            return 0;
    }

    // Removes all rows for this index from the Table Model.
    public int removeRow(String index)
    {
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        for(int count = 0; count < rowCount; count++) {
            // Every row scanned must hold a non-null key, because equals is called on it.
            if (getValueAt(count, colCount).equals(index)) {
                // found at 'count'
                while (count < getRowCount() 
                        && getValueAt(count, colCount).equals(index)){
                    // Removing at count shifts the next row into count, so the loop deletes the
                    // whole run of matching rows starting there; matching rows further down are
                    // left.
                    Rows.removeElementAt(count);
                    fireTableRowsDeleted(count, count);
                }
                // Returns the position where the run began, which updateRow reuses as the
                // insertion point.
                return count;
            }
        }
        return -1;
    }

    
    public void insertRow(int rowNo, String index, Vector rowData)
    {
    Vector rows = splitRow(rowData);   
    
        for (int i = 0; i < rows.size(); i++)  {
            // set the index as toggle state
            Vector dataVector = (Vector)rows.elementAt(i);
            dataVector.addElement(index);
            // Raising rowNo after each insert keeps the split rows in their original order; rowNo
            // must lie between 0 and getRowCount().
            Rows.insertElementAt(dataVector, rowNo);
            fireTableRowsInserted(rowNo, rowNo);
            rowNo++;
        }
        rows = null;
    }

    // Convenience method. Removes then inserts
    public void updateRow(String index, Vector toInsert)
    {
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        
        // Reinserting at the removed run's position keeps the logical row in place; if index is
        // absent nothing is inserted, yet listeners still get a full refresh.
        int rowPos = removeRow(index);
        if (rowPos != -1) 
            insertRow(rowPos, index,  toInsert);
        fireTableDataChanged();
    }
    
    // Gets the virtual number of rows
    public int getVirtualRowCount(int row) 
    {
        // Counts key changes while walking down: with keys [A,A,B,B,B] and row 3, the count is 0
        // at row 0, stays 0 at row 1, becomes 1 at row 2 and returns 1 at row 3. A row past the
        // end returns -1.
        int virtualRow = -1;
        String initRowName = "";
        String rowName = "";
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        
        for(int count = 0; count < rowCount; count++) {
            // The hidden key is cast to String, so keys stored through addRow or insertRow must be
            // strings.
            rowName = (String)((Vector)Rows.elementAt(count)).elementAt(colCount);
            if (!rowName.equals(initRowName)) {
                virtualRow++;
            }
            
            if (count == row) 
                return virtualRow;
            
            initRowName = rowName;
        }
        
        return -1;
    }

  public int getColumnCount() 
  {
        // Leaves out the hidden key column, which is why that column's index equals this count.
        return columns.length;
  }

  public Class getColumnClass(int col)
  {
      // Returns the class of the title object, which is String for every column.
      return columns[col].getClass();
  }

  public String getColumnName(int col)
  {
      return columns[col];
  }	

  public int getRowCount() {
        return Rows.size();	
  }

  public Object getValueAt(int row, int col)
  {
        // Rows past the end give null instead of throwing; a col equal to getColumnCount() reads
        // the hidden key.
        if (row < getRowCount()){
            return ((Vector) Rows.elementAt(row)).elementAt(col);
        }
        else 
            return null;
    }

  public boolean objectExist(String index) {
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        for(int count = 0; count < rowCount; count++) {
            if (getValueAt(count, colCount).equals(index)) {
                return true;
            }
        }
        return false;
    }

  public void removeAll () {
        Rows.removeAllElements();
        fireTableDataChanged();
  } 

  public String getObjectName(int row){
        return (String)getValueAt(row, getColumnCount());
  }

  public int getIndexOf(String objectName)
  {
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        for(int count = 0; count < rowCount; count++) {
            if (getValueAt(count, colCount).equals(objectName)) {
                // found at 'count'
                return count;
            }
        }
        return -1;
  }

  public boolean drawGrid(int row) 
  {

        // The last row has no successor, so it never marks a boundary.
        if (row == getRowCount() - 1) return false;
        int col = getColumnCount();
         
        Object rowColumn = getValueAt(row, col);
        Object nextRowColumn = getValueAt(row+1, col);
  
        // True when the next row has a different key, marking this row as the last display line of
        // its logical row; the key must be non-null.
        if (rowColumn.equals(nextRowColumn)) return false;
        else return true;
  }    

}

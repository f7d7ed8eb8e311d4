/*
 * Table model for the simulator's cluster list that sorts its rows in place by one column and
 * flips that column's direction after every sort. addRow turns a SimCluster into a four-column
 * row. compare orders two rows by the cell in currCol, using the direction stored for that column
 * in ascendCol, and sort hands the model's row vector to Collections.sort.
 * addMouseListenerToHeaderInTable wires header clicks to sortByColumn and afterwards restores the
 * selection by looking up the cluster name in column 1 with getIndex.
 */
package vrts.vxcs.simgui.gui.simguiframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.simgui.prime.SimCluster;

@SuppressWarnings("rawtypes")
public class SorterTableModel extends DefaultTableModel implements	Comparator {
	/**
	 * Model index of the column compare reads; it is 0 until sortByColumn sets another.
	 */
	protected int currCol;
	
	/**
	 * One Integer per column, 1 for ascending and -1 for descending, used as a multiplier on every
	 * compare result; all start at 1.
	 */
	protected Vector ascendCol;
	
	protected Integer one= new Integer(1);
	
	protected Integer minusOne= new Integer(-1);
	
	public SorterTableModel(String names[], int size) {
		super(names, size);
		
		ascendCol=new Vector();
		
		for (int i=0; i<names.length; i++) {
			ascendCol.add(one);
		}
	}
	
	/**
	 * Every cell is read-only, so rows change only through the model's own methods.
	 */
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}

	/**
	 * Column order is fixed: 0 GCO flag, 1 name, 2 state, 3 OS; getIndex and the header listener
	 * both rely on the name being in column 1.
	 */
	public void addRow(SimCluster sc) {
		Vector v= new Vector();
		v.addElement(new Boolean(sc.isGcoConfigured()));
		v.addElement(sc.getName());
		v.addElement(new Integer(sc.getState()));
		v.addElement(sc.getOS());
    	addRow(v);        		    
	}
	
	public int getSortedColumnIndex() {
		return currCol;
	}

	/**
	 * Reads the flag the next sort will use; because sort flips the flag after sorting, a first
	 * click sorts ascending and leaves this returning false.
	 */
	public boolean isSortedColumnAscending() {
		if (((Integer)ascendCol.get(currCol)).equals(one)) {
			return true;
		} else {
			return false;
		}
	}
	
    public int compare(Object o1, Object o2) 
    {
    	// direction is 1 or -1, and multiplying by it reverses the order: d1<d2 returns -1 when
    	// ascending and 1 when descending.
    	int direction= ((Integer)ascendCol.get(currCol)).intValue();
        // A null row sorts before non-null rows in ascending order and after them in descending
        // order.
        if ( o1 == null && o2 == null ) 
             return 0;
         else if ( o1 == null ) 
             return -1*direction;
         else if ( o2 == null ) 
             return 1*direction;

        // Check if elements are of comparable natures
	    Object element1 = ((Vector)o1).get(currCol);
        Object element2 = ((Vector)o2).get(currCol);
        // The class of the first non-null cell decides how both cells are cast, so a column must
        // hold one type in every row or the casts fail.
        Class c;
       
        if (element1 != null)
        	c= element1.getClass();
    	else if (element2 != null) 
    		c= element2.getClass();
    	else
    		c= Object.class;

        if ( element1 == null && element2 == null ) 
            return 0;
        else if ( element1 == null) 
           return -1*direction;
        else if ( element2 == null) 
           return 1*direction;
	    else {
	    	// compare numbers
	        if (c.getSuperclass()==java.lang.Number.class) {
                double d1=((Number)element1).doubleValue();
                double d2=((Number)element2).doubleValue();
                
	    		if (d1<d2) return -1*direction;
	    		else if (d1>d2) return 1*direction;
	    		else return 0;
	    	} else if (c == java.util.Date.class) {
                long d1=((java.util.Date)element1).getTime();
                long d2=((java.util.Date)element2).getTime();
	    		if (d1<d2) return -1*direction;
	    		else if (d1 > d2) return 1*direction;
	    		else return 0;
	    	} else if (c == String.class) {
	    		int res= ((String)element1).compareTo(((String)element2));
	    		if (res<0) return -1*direction;
	    		else if (res >0) return 1*direction;
	    		else return 0;
	    	} else if (c == Boolean.class) {
	    		// In ascending order false sorts before true.
	    		boolean b1= ((Boolean)element1).booleanValue();
	    		boolean b2= ((Boolean)element2).booleanValue();
	    		if (b1==b2) return 0;
	    		else  {
	    			if (b1) return 1*direction;
	    			else return -1*direction;
	    		}
	    	} else {
    			String s1=element1.toString();
	    		int res= element2.toString().compareTo(s1);
	    		if (res<0) return -1*direction;
	    		else if (res >0) return 1*direction;
	    		else return 0;	    		
	    	}
       }
    }
   
    public void sort()
    { 
        // dataVector holds one Vector per row, which is what compare casts each argument to.
        Collections.sort(this.dataVector, this);
        // The stored direction is toggled after sorting, so the next click on the same column
        // sorts the other way.
        Integer i= (Integer) ascendCol.get(currCol);
        ascendCol.remove(currCol);
        if (i.equals(one)) {
        	ascendCol.add(currCol, minusOne);
        } else {
        	ascendCol.add(currCol, one);
        }
    }
   
    public void sortByColumn(int col)
    {
        // Each column keeps its own flag, so switching to another column sorts it in whichever
        // direction its flag holds.
        this.currCol= col;
        sort();
        // Collections.sort rearranges dataVector without notifying listeners, so a whole-table
        // change event is fired here.
        fireTableChanged( new TableModelEvent( this ) );
    }
    
    public void reorder() {
        // Flipping before sort cancels the flip inside sort. With flag -1 after an ascending sort,
        // the flag becomes 1, rows sort ascending again, and sort sets it back to -1. No table
        // event is fired here.
        Integer i= (Integer) ascendCol.get(currCol);
        ascendCol.remove(currCol);
        if (i.equals(one)) {
        	ascendCol.add(currCol, minusOne);
        } else {
        	ascendCol.add(currCol, one);
        }
    	
        sort();
    }
	
	// Header event processing.
	public void addMouseListenerToHeaderInTable(JTable table) {
		final SorterTableModel sorter= this;
	    final JTable tableView= table;

	    tableView.setColumnSelectionAllowed(false);
	    MouseAdapter listMouseListener= new MouseAdapter() {
	        public void mouseClicked(MouseEvent e) 
	         {
	           TableColumnModel columnModel= tableView.getColumnModel();
	           int viewColumn= columnModel.getColumnIndexAtX(e.getX());
	           int column= tableView.convertColumnIndexToModel(viewColumn);
	           if (e.getClickCount()== 1 && column!= -1) {
	              int selectedRow= tableView.getSelectedRow();
		          // The selected cluster is remembered by name, because sorting moves rows and the
		          // old index would then point at another cluster.
		          String clusterName= selectedRow!= -1 ? (String)tableView.getValueAt(selectedRow, 1) : null;
	              sorter.sortByColumn(column);
	              
	              // getIndex returns -1 for a null name, so nothing is reselected when no row was
	              // selected before the click.
	              int selectedIndex=SorterTableModel.this.getIndex(clusterName);
	              if (selectedIndex!= -1)
				      tableView.setRowSelectionInterval(selectedIndex,selectedIndex );
	           }
               // Runs on every click, including double clicks and clicks outside any column.
               tableView.getTableHeader().repaint();
	          }
	    };
	    
	    JTableHeader tableHeader = tableView.getTableHeader();
	    tableHeader.addMouseListener(listMouseListener);
	    tableHeader.setDefaultRenderer(new SortHeaderRenderer());
	    
	}
	
		
	/**
	 * Returns the last row whose column 1 equals clusterName, or -1 when the table is empty or the
	 * name is null or empty.
	 */
	public int getIndex(String clusterName) {
		int selectedIndex= -1;
		
		if (getRowCount()==0 || clusterName==null || clusterName.length()==0) 
			return selectedIndex;
		
		for (int i=0;i<getRowCount(); i++) {
			if (getValueAt(i, 1).equals(clusterName))
				selectedIndex=i;
		}
		
		return selectedIndex;
	}	
}

/*
 * Keeps string-keyed objects in a vector of TableObject entries, in the order their keys were
 * first put, and these methods read and write that vector. Lookups, replacement and removal all
 * scan it from the front and match keys by compareTo, so each costs time in proportion to the
 * entry count. elementAt and keyAt read by insertion position.
 */
package vrts.vxcs.prime;

import java.util.NoSuchElementException;
import java.util.Vector;

import vrts.vxcs.util.PseudoLogger;

/**
 * This class implements SortedTable keeping the entries in insertion
 * order. The data is stored entirely within a vector and looked up
 * by table.name().
 */

public class OrderedTable extends SortedTable {
	
    Vector obj_table = null;

    public OrderedTable() {
	obj_table = new Vector();
    }

    public void put(String n, Object obj) {
        boolean exists = false;
	int i = 0;

	for (i=0; i < obj_table.size();i++ ) {
	    TableObject _t = (TableObject) obj_table.elementAt(i);
	    if( _t.name().compareTo(n) == 0 ){
		exists = true;
		break;
	    }
	    else {
		continue;
	    }
	}
	
	if( exists == true ) {
	    // Replacing at the found index keeps the key's first position: put a, put b, then put a
	    // again leaves a at index 0.
	    obj_table.setElementAt(new TableObject(obj,n),i);
	    return ;
	}
	
	TableObject t = new TableObject(obj, n);
	obj_table.addElement(t);
    }


    public Object get(String n) {

      int i;

      for (i=0; i<obj_table.size(); i++) {
	TableObject _t = (TableObject)obj_table.elementAt(i);
	if (_t.name().compareTo(n) == 0) {
	  return(_t.getObject());
	}
      }

      return(null);
    }

    public void remove(String n) {
        int i;
	for (i=0; i<obj_table.size(); i++) {
	  TableObject _t = (TableObject)obj_table.elementAt(i);
	  if (_t.name().compareTo(n) == 0) {
	    // Removing shifts later entries down by one, so their positions from elementAt and keyAt
	    // change.
	    obj_table.removeElement(_t);
            return ;
	  }
	}
	
    }

    public boolean exists(String n) {
        int i;
	for (i=0; i<obj_table.size(); i++) {
  	  TableObject _t = (TableObject)obj_table.elementAt(i);
	  if (_t.name().compareTo(n) == 0) {
	    return true;
	  }
	}
	return false;
    }

    public void removeAll() {
      obj_table.removeAllElements();
    }

    public Object elementAt(int n) {
	try {
	    return(((TableObject)obj_table.elementAt(n)).getObject());
	}
	catch (NoSuchElementException ex) {
	    return(null);
	}
    }

    public String keyAt(int n) {
	try {
	    return(((TableObject)obj_table.elementAt(n)).name());
	}
	catch (NoSuchElementException ex) {
	    return(null);
	}
    }

    public int count() {
	return(obj_table.size());
    }

    public void print() {
        int i;
	for (i=0; i<obj_table.size(); i++) {
	  TableObject _t = (TableObject)obj_table.elementAt(i);
	  if(PseudoLogger.isDebug()) {
	      System.out.println(_t.name());
	  }
	}
    }

    public int getKeyIndex(String key) {
        // Stays -1 when no key equals the argument; with keys x, y, getKeyIndex("y") returns 1.
        int index = -1;
	int size = 0;
        size = count();

        for (int i=0; i<size; i++) {
            if( keyAt(i).equals(key) ) {
                index = i;
                break;
            }
        }

        return index;
    }
}

/*
 * Keeps objects in a vector of IntTableObject entries in ascending int-key order, with at most one
 * entry per key. put keeps that order by linear insertion, and get, remove and exists walk from
 * the front and stop at the first larger key, so they rely on every entry having gone in through
 * put. elementAt and keyAt read by position, which is also key order.
 */
package vrts.vxcs.prime;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import vrts.vxcs.util.PseudoLogger;

public class IntSortedTable {

    private Vector obj_table;

    public IntSortedTable() {
	obj_table = new Vector();
    }

    public IntSortedTable(int size) {
      obj_table = new Vector(size);
    }

    /*
     * Keeps the entries sorted by key.
     */
    public void put(int name, Object obj) {
	int loc = 0;

	Enumeration _e1 = obj_table.elements();
	while( _e1.hasMoreElements() ) {
	    IntTableObject _t = (IntTableObject)_e1.nextElement();
	    int tmpName = _t.value();

	    // The first larger key marks the slot: with keys 2, 5, 9, put(6) inserts at index 2,
	    // giving 2, 5, 6, 9.
	    if( tmpName > name )
	    {
		// Found insertion spot, insert it here and return.
		obj_table.insertElementAt(
		    new IntTableObject(obj,name),loc);
		// Returning right away means the enumeration is not advanced again after the vector has
		// been changed.
		return;
	    }
	    else if( tmpName == name )
	    {
		// Objects already exist, therefore replace.
		obj_table.setElementAt(
		    new IntTableObject(obj,name),loc);

		return;
	    }
	    loc++;
	}
	/*
	 * If we get here, have to add to end.
	 */
	IntTableObject	t = new IntTableObject(obj,name);
	// Reached when the table is empty or every key is smaller, so put(12) after 2, 5, 9 appends at
	// the end.
	obj_table.addElement(t);
    }

    public Object get(int name) {
	int loc = 0;

	Enumeration _e1 = obj_table.elements();
	while( _e1.hasMoreElements() ) {
	    IntTableObject _t = (IntTableObject)_e1.nextElement();
	    int tmpName = _t.value();

	    // Keys are ascending, so once a larger key is seen the wanted key cannot appear later.
	    if( tmpName > name )
	        /*
		 * No match, so return.
		 */
		return null;
	    else if( tmpName == name )
	    {
	        return _t.getObject();
	    }
	    loc++;
	}
	/*
	 * If we get here, can't bring up what isn't there.
	 */
	return(null);
    }

    public void remove(int n) {
	int loc = 0;

	Enumeration _e1 = obj_table.elements();
	while( _e1.hasMoreElements() ) {
	    IntTableObject _t = (IntTableObject)_e1.nextElement();
	    int tmpName = _t.value();

	    if( tmpName > n )
	        /*
		 * No match, so return.
		 */
		return;
	    else if( tmpName == n )
	    {
	        // IntTableObject does not override equals, so this removes the very entry just found.
	        obj_table.removeElement(_t);
		return;
	    }
	    loc++;
	}
    }

    public void removeAll() {
	obj_table.removeAllElements();
    }

    public boolean exists(int n) {
	int loc = 0;
	Enumeration _e1 = obj_table.elements();
	while( _e1.hasMoreElements() ) {
	    IntTableObject _t = (IntTableObject)_e1.nextElement();
	    int tmpName = _t.value();

	    if( tmpName > n )
	        /*
		 * Return false.
		 */
		return false;
	    else if( tmpName == n )
	    {
		return true;
	    }
	    loc++;
	}
	return false;
    }

    public Object elementAt(int n) {
	try {
	    return(((IntTableObject)obj_table.elementAt(n)).getObject());
	}
	catch (NoSuchElementException ex) {
	    return(null);
	}
    }

    public int keyAt(int n) {
	try {
	    return(((IntTableObject)obj_table.elementAt(n)).value());
	}
	catch (NoSuchElementException ex) {
	    return(-1);
	}
    }

    public int count() {
	return(obj_table.size());
    }

    public void print() {
	int loc = 0;
	Enumeration _e1 = obj_table.elements();
	while( _e1.hasMoreElements() ) {
	    IntTableObject _t = (IntTableObject)_e1.nextElement();

	    if(PseudoLogger.isDebug()) {
	        System.out.println(_t.value());
	    }
	    loc++;
	}
    }
}

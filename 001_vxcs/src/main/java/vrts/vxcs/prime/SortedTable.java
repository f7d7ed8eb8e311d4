package vrts.vxcs.prime;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import vrts.vxcs.util.PseudoLogger;

/**
 * SortedTable is an extension of
 * {@link java.util.TreeMap}, an variant of 
 * {@link java.util.SortedMap}.<P>
 */

public class SortedTable  extends TreeMap
{
    
    /**
     * Public mutable static shared by every table.
     */
    public static int icount = 0;

    // Internal lock object used for synchronization
    private Object lock = new Object();


    /**
     * default SortedTable constructor that calls the super()
     * constructor {@link java.util.TreeMap#TreeMap}.
     */
    public SortedTable()
    {
	// Call super's constructor
	super();
    }


    /**
     * another SortedTable constructor that calls the super()
     * constructor {@link java.util.TreeMap#TreeMap}.
     */
    public SortedTable (int capacity)
    {
	// Call super's constructor
	super();
    }


    
    /**
     * This method removesAll the elements from the {@link SortedTable}.
     *
     * @see clear
     */
    public void removeAll ()
    {
	synchronized(lock)
	{
	    super.clear();
	}
    }


    /**
     * This method returns true or false based on whether a name passes
     * in as arguments exists in the table.<P> Implemented using {@link 
     * java.util.Map#containsKey} method.
     *
     * @param n is the name specifying the item to check for in the table.
     * @return boolean flag indicating whether the element exists in the table.
     * @see java.util.Map#containsKey
     */
    public boolean exists(String n)
    {
	synchronized(lock)
	{
	    return super.containsKey(n);
	}
    }

    
    /**
     * This method returns the n^th element in the table when invoked and
     * starts at zeroth index. <P>
     * This method requires the implementation of {@link 
     * java.util.TreeMap#values} and {@link 
     * java.util.TreeMap#get} to return the values in natural sort order based 
     * on key comparison.
     * 
     * @param n the index specifying the item
     * @return the element at that index.
     */
    public Object elementAt(int n) 
    {
	// Index 0 avoids copying the values; firstKey throws NoSuchElementException on an empty table.
	synchronized(lock)
	{
	    if ( n == 0 ) {
		// Return the first value directly
		return(get(firstKey()));
	    }
	    else {
		// Return the n-th value in the table
		return(values().toArray()[n]);
	    }
	}
    }



    /**
     * This method returns the element to the n^th key in the table when
     * invoked and starts at zeroth index. <P>
     * This method requires the implementation of {@link 
     * java.util.TreeMap#keySet} method to return them in natural 
     * sort order based on key comparison.
     *
     * @param n the index specifying the item
     * @return the key at that index.
     */
    public String keyAt(int n) 
    {
	synchronized(lock)
	{
	    if ( n == 0 ) {
		// Return the first key in the map
		return((String)firstKey());
	    }
	    else {
		// Return the nth key
		return((String)keySet().toArray()[n]);
	    }
	}
    }


    /**
     * This method returns the total count in the table.<P>
     * This simply implements super.size ();
     *
     * @return an integer value of the total count in the table.
     * @see java.util.TreeMap#size
     */
    public int count() 
    {
	return (super.size());
    }



    /**
     * This method simply dumps the table out for global display.
     */
    public void print()
    {
	if( PseudoLogger.isDebug() )
	    System.out.println( keySet() );
    }


    /**
     * This method returns the index of the object in the table. It assumes
     * that the table is sorted.<P>
     * Implemented by walking keySet().iterator () until a key
     * equals the given one.
     *
     * @param n is the name specifying the attribute item in the table.
     * @return index of the object in the table or the table size if it
     * doesn't exist
     */
    public int getKeyIndex(String n)
    {
	// When n is absent the loop runs to the end and returns the table size, not -1.
	int i = 0;

	synchronized(lock)
	{
	    for ( Iterator keyI = keySet().iterator(); keyI.hasNext (); ) 
	    {
		if ( keyI.next().equals (n) ){
		    break;
		}
		i ++;
	    }
	}

	return i;
    }

    // Override the TreeMap version to include synchronization
    public Object put(Object key, Object value) 
    {
	// get, remove, removeAll and the class's own walks take the same lock; the views that
	// keySet and values return are iterated outside it.
	synchronized(lock)
	{
	    return(super.put(key, value));
	}
    }


    // Override the TreeMap version to include synchronization
    public Object get(Object key) 
    {
	synchronized(lock)
	{
	    return(super.get(key));
	}
    }


    // Override the TreeMap version to include synchronization
    public Object remove(Object key) 
    {
	synchronized(lock)
	{
	    return(super.remove(key));
	}
    }


    // Override the TreeMap version to include synchronization
    public Set keySet() 
    {
	synchronized(lock)
	{
	    return(super.keySet());
	}
    }

    // Override the TreeMap version to include synchronization
    public Collection values() 
    {
	synchronized(lock)
	{
	    return(super.values());
	 }
    }
}

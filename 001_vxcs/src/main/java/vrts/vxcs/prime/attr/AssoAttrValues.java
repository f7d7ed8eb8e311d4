/*
 * Stores an associative attribute value as an insertion-ordered map from string keys to AttrVal
 * objects, all of the element type held in attr_val_type. Input arrives as a flat Vector of
 * alternating key and value elements through add, which the Vector constructor, replaceBy and
 * update all route through, and each value is converted by the inherited make*AttrVal helpers.
 * Readers walk the map in that same order: dispValue gives a flat string array, getValues and
 * getAttrValues give arrays of key/value pairs, and makeSheet and getAttrStrings give display
 * rows. isEqual depends on this shared ordering, comparing two maps position by position.
 */
package vrts.vxcs.prime.attr;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

import vrts.vxcs.prime.AttrSheet;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.util.PrimeUtil;

public final class AssoAttrValues extends AttrValues {

	/**
	 * Every reader below reports entries in this map's insertion order; putting an existing key
	 * again replaces its AttrVal but keeps the key's original position.
	 */
	private LinkedHashMap asso_attrs;


	/**
	 * attr_val_type stays at the int default 0 here, and add only stores pairs when that value
	 * matches one of the ThorArgs type cases.
	 */
	public AssoAttrValues() {
	asso_attrs = new LinkedHashMap();
	}

	public AssoAttrValues(int attr_val_type) {
		this.attr_val_type = attr_val_type;
		asso_attrs = new LinkedHashMap();
	}

	public AssoAttrValues(int attr_val_type, Vector vals) throws ArgMismatchedException {
		this.attr_val_type = attr_val_type;
		asso_attrs = new LinkedHashMap();
		this.add(vals);
	}
	
	/**
	 * Returns null when empty; otherwise a flat array of length 2n alternating key and printVal
	 * text, so two entries give key1, value1, key2, value2.
	 */
	public String[] dispValue() {
		if ( asso_attrs.size() == 0 ) return null;

		String[] disp_vals = new String[2 * asso_attrs.size()];

		int index = 0;
		for( String key : ((Set<String>)asso_attrs.keySet()))
		{
			disp_vals[index++] = key;
			AttrVal value = (AttrVal)asso_attrs.get(key);
			disp_vals[index++] = value.printVal();
		}

		return disp_vals;
	}

	public int getSize() {
		return asso_attrs.size();
	}

	/**
	 * Each element is a two-element Object[] holding the key and the raw value from getVal;
	 * returns null when empty.
	 */
	public Object[] getValues() {
		if ( asso_attrs.size() == 0 ) return null;

		Object[] return_vals = new Object[asso_attrs.size()];
		int index = 0;
		for( Iterator it = asso_attrs.keySet().iterator(); it.hasNext(); index++)
		{
			Object key = it.next(); 
			Object value = ((AttrVal)asso_attrs.get(key)).getVal();
			Object[] element = new Object[2];
			element[0] = key;
			element[1] = value;
			return_vals[index] = element;
		}
		return return_vals;
	}

	/**
	 * Same shape as getValues but keeps the AttrVal objects themselves, which isEqual compares
	 * with AttrVal.isEqual.
	 */
	public Object[] getAttrValues() {
		if ( asso_attrs.size() == 0 ) return null;

		Object[] return_vals = new Object[asso_attrs.size()];
		int index = 0;
		for( Iterator it = asso_attrs.keySet().iterator(); it.hasNext(); index++)
		{
			Object key = it.next(); 
			Object value = ((AttrVal)asso_attrs.get(key));
			Object[] element = new Object[2];
			element[0] = key;
			element[1] = value;
			return_vals[index] = element;
		}
		return return_vals;
	}

	/**
	 * Reads inputs as alternating key and value elements and converts each value by attr_val_type;
	 * a conversion failure throws after earlier pairs are already stored.
	 */
	protected void add(Vector inputs) throws ArgMismatchedException {

		// An empty vector is accepted and adds nothing; an odd size such as 3 is rejected with a
		// message carrying "3".
		if ( (inputs.size() > 0) && ((inputs.size() % 2) != 0) ) {
			Object[] args = { Integer.toString(inputs.size()) };

			throw new ArgMismatchedException( PrimeUtil.getLocalString( "excp.inputvalmismatch", args ) );
		}

		int index = 0;
		for (Enumeration en = inputs.elements(); en.hasMoreElements() ; index++) {

			Object element = en.nextElement();
		
			// A non-String element in a key position is skipped on its own, so the element after
			// it is then read as a key.
			if( element instanceof String  )
			{
				String key = (String)element;
				Object value = en.nextElement();

				// A type value that matches none of these cases drops the pair without error.
				switch ( attr_val_type )
				{
					case ThorArgs.ARG_INTEGER: // integer
						asso_attrs.put( key, makeIntAttrVal( value ) );
						break;
					case ThorArgs.ARG_BOOLEAN: // boolean
						asso_attrs.put( key, makeBoolAttrVal( value ) );
						break;
					case ThorArgs.ARG_STATE: // state
						asso_attrs.put( key, makeStateAttrVal( value ) );
						break;
					case ThorArgs.ARG_STRING: // string
						asso_attrs.put( key, makeStringAttrVal( value ) );
						break;
				}
			}
		}
	}

	/**
	 * The map is cleared before add runs, so a rejected input leaves it empty or partly filled
	 * rather than as it was.
	 */
	protected void replaceBy(Vector replace_vals) throws ArgMismatchedException{

		asso_attrs.clear();
		add(replace_vals);
	}

	/**
	 * Merges into the map: existing keys get new values and new keys go to the end.
	 */
	protected void update(Vector vals) throws ArgMismatchedException{
		add( vals );	
	}

	/**
	 * Keys that are absent are ignored; each element is cast to String, so a non-String element
	 * throws ClassCastException.
	 */
	protected void delete(Vector delete_vals) throws ArgMismatchedException{

		for (Enumeration en = delete_vals.elements(); en.hasMoreElements() ;) {
			Object element = en.nextElement();
			asso_attrs.remove( (String)element );
		}	
	}

	protected void deleteAll() {
		asso_attrs.clear();
	}

	/**
	 * Deep copy: each key and AttrVal is duplicated into a new map in the same order, with the
	 * same value type.
	 */
	public AttrValues duplicate() {
		AssoAttrValues return_obj = new AssoAttrValues( attr_val_type );
		AttrVal addval;
		
		return_obj.asso_attrs = new LinkedHashMap();
		if ( ! asso_attrs.isEmpty() ) {
		    for( Iterator it = asso_attrs.keySet().iterator(); it.hasNext(); )
		    {
		        String key= (String)it.next();
			addval =(AttrVal) asso_attrs.get(key);
			return_obj.asso_attrs.put(new String(key),addval.duplicate());
		    }
		}
		return return_obj;	   
	}

	/**
	 * Adds one sheet row per entry under the association label, as "key : value", writing NULL
	 * when an entry has no value.
	 */
	public void makeSheet(AttrSheet attr_sheet, String class_name, String instance_name) {

		AttrVal addval;
		
		if ( ! asso_attrs.isEmpty() ) {
		    for( Iterator it = asso_attrs.keySet().iterator(); it.hasNext(); )
		    {
			String key = (String)it.next();
			addval = (AttrVal)asso_attrs.get(key);
			if (addval != null) {
			    attr_sheet.addRow(class_name,instance_name,ThorArgs.argString[ThorArgs.ARG_ASSOC],
				key + " : " + addval.printVal() );
			}
			else {
			    attr_sheet.addRow(class_name,instance_name,ThorArgs.argString[ThorArgs.ARG_ASSOC],
				key + " : " + "NULL" );
			}
		    }    
		}
		
	}
	
	/**
	 * Only the first line carries the class, instance and "Associated" columns; later lines put a
	 * single space there, so two entries give "c|i|Associated|k1  ::  v1" then " | | |k2  ::  v2".
	 * A null value gives a line with NULL and no key.
	 */
	public void getAttrStrings(Vector attr_strings, String class_name, String instance_name) {

		AttrVal addval;
		int Index = 0;

		if ( ! asso_attrs.isEmpty() ) {
		    for( Iterator it = asso_attrs.keySet().iterator(); it.hasNext(); )
		    {
			String key = (String)it.next();
			addval = (AttrVal)asso_attrs.get(key);
			if (addval != null) {
			    attr_strings.addElement(new String((Index==0 ? class_name : " ") + "|" + 
							       (Index==0 ? instance_name : " ") + "|" +
							       (Index==0 ? "Associated" : " ") + "|" + 
								key + "  ::  "+addval.printVal())
			    );
			}
			else {
			    attr_strings.addElement(new String( (Index==0 ? class_name : " ")
								+ "|" + 
								(Index==0 ? instance_name : " ") 
								+ "|" +
								(Index==0 ? "Associated" : " ")
								+ "|" + 
								"NULL"
								)
			    );				    
			}
			Index++;
		    }    	
		}

	}

	/**
	 * Compares entry by entry in insertion order, so two maps holding the same pairs added in a
	 * different order are unequal.
	 */
	public boolean isEqual(AttrValues av) {
	
		if( ! (av instanceof AssoAttrValues)) return false;

		if ( asso_attrs.size() != ((AssoAttrValues)av).getSize() ) return false;

		Object[] attr_vals = ((AssoAttrValues)av).getAttrValues();

		int val_num = 0;
		// Sizes already match here, so both maps are empty; returning early also avoids indexing
		// the null that getAttrValues gives for an empty map.
		if( asso_attrs.isEmpty() ) return true;
		for( Iterator it = asso_attrs.keySet().iterator(); it.hasNext(); val_num++ )
		{
			String key = (String)it.next(); 
			AttrVal value = (AttrVal)asso_attrs.get(key);
			Object[] att = (Object[]) attr_vals[val_num];
			if(! key.equals( (String)att[0] )) return false;
			if(! value.isEqual( (AttrVal) att[1] )) return false;
		}

		return true; 
	}
}

/*
 * Turns Attribute definitions and values into command-argument text. attrAddStr gives the type and
 * dimension flags, while the attrMod methods append one line per value set to a StringBuffer: once
 * for global scope, otherwise once per system key in allValues with " -sys <name>" added. makeStr
 * does the per-value formatting, looking up the Object[] stored under a scope key and rendering it
 * by dimension and type. Strings and association keys are wrapped in form-feed characters and,
 * unless raw output is asked for, escaped by addEscapeChars.
 */
package vrts.vxcs.prime.attr;

import java.util.Iterator;
import java.util.StringTokenizer;

import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;

public class AttrCmdOutput {

	/**
	 * Each flag has a leading and trailing space so flags can be joined directly after other text.
	 */
	public static final String TYPE_INT = " -integer ";
	public static final String TYPE_BOOL = " -boolean ";
	public static final String TYPE_STR = " -string ";
	public static final String TYPE_STATE = " -state ";

	public static final String DIM_SCALAR = " -scalar ";
	public static final String DIM_KEYLIST = " -keylist ";
	public static final String DIM_VECTOR = " -vector ";
	public static final String DIM_ASSOC = " -assoc ";

	public AttrCmdOutput() {
	}

	/**
	 * Joins the type and dimension flags; an integer vector gives " -integer  -vector ", while a
	 * scalar adds nothing after the type flag.
	 */
	public static String attrAddStr(Attribute attr) {
		String typestring = null;
		String dimstring = null;
		int attr_type = attr.type();
		int attr_dimension = attr.dimension();
		attr.scope();

		switch (attr_type) {
			case ThorArgs.ARG_INTEGER: // integer
				typestring = TYPE_INT;
				break;
			case ThorArgs.ARG_BOOLEAN: // boolean
				typestring = TYPE_BOOL;
				break;
			case ThorArgs.ARG_STATE: // state
				typestring = TYPE_STATE;
				break;
			case ThorArgs.ARG_STRING: // string
				typestring = TYPE_STR;
				break;
		}

		switch (attr_dimension) {
				case ThorArgs.ARG_SCALAR: // scalar
				dimstring = "";
				break;
			case ThorArgs.ARG_KEYLIST: // keylist
				dimstring = DIM_KEYLIST;
				break;
			case ThorArgs.ARG_VECTOR: // vector
				dimstring = DIM_VECTOR;
				break;
			case ThorArgs.ARG_ASSOC: // association
				dimstring = DIM_ASSOC;
				break;
			}

		return (typestring + dimstring);
	}

	/**
	 * Global attributes look up their value under the scope's own name from argString; other
	 * scopes get one line per system key. A key with no stored value writes no line.
	 */
	public static void attrModStrToSave(StringBuffer attr_strb, String obj_name, Attribute attr) {
		int attr_scope = attr.scope();
		SortedTable values_table = attr.allValues();

		// scope 2: global
		if  ( attr_scope == ThorArgs.ARG_GLOBAL ) {
			String attr_vals = makeStr(attr, ThorArgs.argString[attr_scope], false);
			if (attr_vals != null)attr_strb.append( (obj_name + attr_vals + "\n") );
		}
		else {
			for ( Iterator it = values_table.keySet().iterator(); it.hasNext(); ) {
				String systemName = (String)it.next();
				String attr_vals = makeStr(attr, systemName, false);
				if (attr_vals != null)
					attr_strb.append( (obj_name + attr_vals + " -sys "+ systemName + "\n") );
			 }
		}				
	}
	/**
	 * Unlike attrModStrToSave, a key with no value still writes the trimmed object name, followed
	 * by " -sys <name>" for per-system scope.
	 */
	public static void attrModStrToSaveforType(StringBuffer attr_strb, String obj_name, Attribute attr) {
		int attr_scope = attr.scope();
		SortedTable values_table = attr.allValues(); 

		// type definitions are stored even when there is no value
		if  ( attr_scope == ThorArgs.ARG_GLOBAL ) {
			String attr_vals = makeStr(attr, ThorArgs.argString[attr_scope], false);
			if (attr_vals != null) 
				attr_strb.append( (obj_name + attr_vals + "\n") );
			else	
				attr_strb.append( (obj_name.trim() + "\n") );
		}
		else {
			for ( Iterator it = values_table.keySet().iterator(); it.hasNext(); ) {
				String systemName = (String)it.next();
				String attr_vals = makeStr(attr, systemName, false);
				if(attr_vals != null)
				    attr_strb.append( (obj_name + attr_vals + " -sys "+ systemName + "\n") );

				else
				    attr_strb.append( (obj_name.trim() + " -sys "+ systemName + "\n") );

			}
		}				
	}	
	/**
	 * Same layout as attrModStrToSave but passes raw=true, so strings and keys are written without
	 * escaping.
	 */
	public static void attrModStr(StringBuffer attr_strb, String obj_name, Attribute attr) {
		int attr_scope = attr.scope();
		SortedTable values_table = attr.allValues(); 

		if  ( attr_scope == ThorArgs.ARG_GLOBAL ) {
			String attr_vals = makeStr(attr, ThorArgs.argString[attr_scope], true);
			if (attr_vals != null)
				attr_strb.append( (obj_name + attr_vals + "\n") );
		}
		else {
			for ( Iterator it = values_table.keySet().iterator(); it.hasNext(); ) {
				String systemName = (String)it.next();
				String attr_vals = makeStr(attr, systemName, true);
				if (attr_vals != null)
					attr_strb.append( (obj_name + attr_vals + " -sys "+ systemName + "\n") );
			}
		}		
	}

	/**
	 * Returns null when values_table holds nothing under the given key, otherwise the values as
	 * text; the do-while(false) body runs exactly once. A dimension matching no case returns the
	 * empty string.
	 */
	protected static String makeStr(Attribute attr, String attr_scope_cluster, boolean raw) {
		String return_str = "";
		int attr_type = attr.type();
		int attr_dimension = attr.dimension();
		SortedTable values_table = attr.allValues(); 
		do {
			Object[] nxt_val = (Object[])values_table.get(attr_scope_cluster);
			if (nxt_val == null)
				return null;

			switch ( attr_dimension ) {
		
				case ThorArgs.ARG_SCALAR: // scalar
					switch ( attr_type )
					{
						case ThorArgs.ARG_INTEGER: // integer

							// Scalars use only the first element of the stored array.
							Integer int_value = (Integer)(nxt_val[0]);
							return_str = int_value.toString();
							break;

						case ThorArgs.ARG_STATE: // state

							Integer state_value = (Integer)(nxt_val[0]);
							return_str = state_value.toString();
							break;

						case ThorArgs.ARG_BOOLEAN: // boolean

							Boolean bool_value = (Boolean)(nxt_val[0]);
							// Booleans are written as 1 or 0.
							if ( bool_value.booleanValue() == true ) return_str = new String("1");
							else return_str = new String("0");
							break;

						case ThorArgs.ARG_STRING: // string

							String str_value = (String)(nxt_val[0]);
							if (!raw)
								str_value = addEscapeChars(str_value);
							// Only string scalars get a leading space: an integer 7 yields "7",
							// while a string x yields a space, then x between two form-feed
							// characters.
							return_str += (" " + "\f" + str_value + "\f"); 
							break;
					}
					break;

				// Each stored element is a two-element array of key and value; an integer entry
				// a=5 becomes a space, a between form feeds, a space and 5.
				case ThorArgs.ARG_ASSOC: // association

					switch (attr_type)
					{
						case ThorArgs.ARG_INTEGER: // integer

							for ( int i = 0; i < nxt_val.length; i++ )
							{
								Object[] assoc_element = (Object[])nxt_val[i];
								String key = (String)assoc_element[0];
								if (!raw)
									key = addEscapeChars(key);
								Integer value = (Integer)assoc_element[1];

								return_str	+=	(" " + "\f" + key +"\f"+ " " + value.toString() ) ;
							}
							break;

						case ThorArgs.ARG_BOOLEAN: // boolean

							for ( int i = 0; i < nxt_val.length; i++)
							{
								Object[] assoc_element = (Object[])nxt_val[i];
								String key = (String)assoc_element[0];
								if (!raw)
									key = addEscapeChars(key);
								Boolean value = (Boolean)assoc_element[1];
								
								if (value.booleanValue())
								{
									return_str	+=	(" " + "\f" + key +"\f"+ " " + "1");
								}
								else
								{
									return_str	+=	(" " + "\f" + key +"\f"+ " " + "0");
								}
							}
							break;

						case ThorArgs.ARG_STATE: // state

							for ( int i = 0; i < nxt_val.length; i++)
							{
								Object[] assoc_element = (Object[])nxt_val[i];
								String key = (String)assoc_element[0];
								if (!raw)
									key = addEscapeChars(key);
								Integer value = (Integer)assoc_element[1];
								
								return_str	+=	(" " + "\f" + key +"\f"+ " " + value.toString());
							}
							break;

						case ThorArgs.ARG_STRING: // string

							for ( int i = 0; i < nxt_val.length; i++)
							{
								Object[] assoc_element = (Object[])nxt_val[i];
								String key = (String)assoc_element[0];
								String	value = (String)assoc_element[1];

								// String associations escape both key and value; the other types
								// escape only the key, since their values are written as numbers
								// or 0/1.
								if (!raw) {
									key = addEscapeChars(key);
									value = addEscapeChars(value);
								}
							
								return_str	+=	(" " + "\f" + key +"\f"+ " " + "\f" + value +"\f");
							}
							break;
					}
					break;

				// Keylist and vector values share one format: each element follows a space, and
				// strings are also put between form feeds.
				case ThorArgs.ARG_KEYLIST: // keylist
				case ThorArgs.ARG_VECTOR: // vector

					switch ( attr_type )
					{
						case ThorArgs.ARG_INTEGER: // integer

							for ( int i = 0; i < nxt_val.length; i++)
								return_str	+=	(" " + ((Integer)nxt_val[i]).toString());
							break;

						case ThorArgs.ARG_BOOLEAN: // boolean

							for ( int i = 0; i < nxt_val.length; i++)
							{
								Boolean value = (Boolean)nxt_val[i];
								if (value.booleanValue())
								{
									return_str	+=	(" " + "1" );
								}
								else
								{
									return_str	+=	(" " + "0");
								}
							}
							break;

						case ThorArgs.ARG_STATE: // state

							for ( int i = 0; i < nxt_val.length; i++) 
								return_str	+=	(" " + ((Integer)nxt_val[i]).toString() );
							break;

						case ThorArgs.ARG_STRING: // string

							for ( int i = 0; i < nxt_val.length; i++)
							{
								String value = (String)nxt_val[i];
								if (!raw)
									value = addEscapeChars(value);
							
								return_str	+=	(" " + "\f" + value +"\f");
							}
							break;
					}
					break;
			}
		} while ( false );
		return return_str;
	} 

	// Prefixes a leading '-' or '%' with '%' and escapes backslashes and double quotes.
	private static String addEscapeChars(String str) {
		// The prefix test runs on the input before escaping, so %a becomes %%a.
		if ( str.startsWith("-") || str.startsWith("%")) {
			str = "%" + str;
		}
	 	String oldstr = str;
		String newstr = "";
		// With returnDelims true, each backslash or double quote comes back as its own token and
		// gets a backslash put before it, so a"b becomes a\"b; an empty string yields no tokens
		// and stays empty.
		StringTokenizer st = new StringTokenizer(oldstr,"\\\"",true);
	    	while(st.hasMoreTokens()) {
			String x = st.nextToken();
			if( x.equals("\\") || x.equals("\"") )
				newstr = newstr + "\\";    
			newstr = newstr + x;
		}  
		return newstr;
	}

}

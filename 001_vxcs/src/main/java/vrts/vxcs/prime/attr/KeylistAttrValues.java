/*
 * Keeps attribute values in an OrderedTable keyed by a string taken from each input. Entries are
 * addressed by key for changes and by position for reads. update is the same as add, replaceBy
 * empties the table before adding, and delete and deleteAll remove entries by key or all at once.
 * The read methods return null when the table is empty, and duplicate, makeSheet and
 * getAttrStrings walk the entries by position in table order.
 */
package vrts.vxcs.prime.attr;

import java.util.Enumeration;
import java.util.Vector;

import vrts.vxcs.prime.AttrSheet;
import vrts.vxcs.prime.OrderedTable;
import vrts.vxcs.prime.ThorArgs;

/**
 * Class to maintain a list of attribute values
 */
public final class KeylistAttrValues extends AttrValues {

    /**
     * Maps key strings to AttrVal objects, which keyAt and elementAt read by position. The
     * no-argument constructor leaves this null, and the other methods assume it is set.
     */
    private OrderedTable list_attrs;

    public KeylistAttrValues() {
	super();
	list_attrs = null;
    }

    public KeylistAttrValues(int attr_val_type) {
	super();
	this.attr_val_type = attr_val_type;
	list_attrs = new OrderedTable();
    }

    public KeylistAttrValues(int attr_val_type, Vector value)
	throws ArgMismatchedException {
	super();
	this.attr_val_type = attr_val_type;
	list_attrs = new OrderedTable();
	add(value);
    }

    public String[] dispValue() {
	if (list_attrs.count() == 0)
	    return(null);
	String[] outs = new String[list_attrs.count()];
	int m = 0;
	for(int i = 0; i < list_attrs.count(); i++) {
	    outs[m] = ((AttrVal)(list_attrs.elementAt(i))).printVal();
	    m++;
	}
	return(outs);
    }

    public int getSize() {
	return(list_attrs.count());
    }

    public Object[] getValues() {
	if (list_attrs.count() == 0)
	    return(null);
	Object[] outs = new Object[list_attrs.count()];
	int m = 0;
	for(int i = 0; i < list_attrs.count(); i++) {
	    outs[m] = ((AttrVal)(list_attrs.elementAt(i))).getVal();
	    m++;
	}
	return(outs);
    }

    public Object[] getAttrValues() {
	if (list_attrs.count() == 0)
	    return(null);
	Object[] outs = new Object[list_attrs.count()];
	int m = 0;
	for(int i = 0; i < list_attrs.count(); i++) {
	    outs[m] = (AttrVal)(list_attrs.elementAt(i));
	    m++;
	}
	return(outs);
    }

    /**
     * For the three numeric types the key is the Integer's decimal text, so 42 gets the key "42";
     * a string value is its own key. Elements must therefore be Integers or Strings to match the
     * type, or the cast throws ClassCastException.
     */
    protected void add(Vector value) throws ArgMismatchedException {
	int i = 0;
	for (Enumeration e = value.elements(); e.hasMoreElements(); ) {
	    Object o = e.nextElement();
	    switch(attr_val_type) {
	    case ThorArgs.ARG_INTEGER:
	        list_attrs.put(((Integer)o).toString(), makeIntAttrVal(o));
		break;
	    case ThorArgs.ARG_BOOLEAN:
	        list_attrs.put(((Integer)o).toString(), makeBoolAttrVal(o));
		break;
	    case ThorArgs.ARG_STATE:
	        list_attrs.put(((Integer)o).toString(), makeStateAttrVal(o));
		break;
	    case ThorArgs.ARG_STRING:
	        list_attrs.put((String)o, makeStringAttrVal(o));
		break;
	    default:
		// should not arrive here
	    }
	    i++;
	}
    }

    /**
     * Unlike update, this empties the table first, so keys absent from v are gone afterwards.
     */
    protected void replaceBy(Vector v)throws ArgMismatchedException {
    	list_attrs.removeAll();
    	add(v);
    }

    /**
     * Adds the entries in v to the table without clearing what is already there.
     */
    protected void update(Vector v) throws ArgMismatchedException {
	add(v);
    }

    protected void delete(Vector v) throws ArgMismatchedException {
	for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
	    Object obj = e.nextElement();
	    // Each element is cast to String and used as a key, so for a numeric list the caller
	    // passes the decimal text, such as "42", rather than the Integer.
	    list_attrs.remove((String)obj);
	}
    }

    protected void deleteAll() {
	list_attrs.removeAll();
    }

    public AttrValues duplicate() {
	KeylistAttrValues attrVals =
	    new KeylistAttrValues(this.attr_val_type);
	// Keys and values are copied by position, so the copy keeps the same table order, and each
	// value is copied through its own duplicate.
	attrVals.list_attrs = new OrderedTable();
        if (list_attrs.count() > 0) {
	    for (int i = 0; i < list_attrs.count(); i++) {
		String key = list_attrs.keyAt(i);
	        AttrVal attr = (AttrVal)(list_attrs.elementAt(i));
	        attrVals.list_attrs.put(new String(key),
				     attr.duplicate());
	    }
	}
	return(attrVals);
    }

    public void makeSheet(AttrSheet tarSheet, String sysName,
			  String atName) {
        // Writes one row per entry, tagged with the keylist type name and "NULL" for a null value;
        // an empty table adds nothing.
        if (list_attrs.count() > 0) {
	    for (int i = 0; i < list_attrs.count(); i++) {
	        AttrVal attr = (AttrVal)(list_attrs.elementAt(i));
	        if (attr != null) {
		    tarSheet.addRow(sysName,
				    atName,
				    ThorArgs.argString[ThorArgs.ARG_KEYLIST],
				    attr.printVal());
	        }
		else {
		    tarSheet.addRow(sysName,
				    atName,
				    ThorArgs.argString[ThorArgs.ARG_KEYLIST],
				    "NULL");
		}
	    }
	}
    }

    public void getAttrStrings(Vector tarVect, String sysName, String atName) {
        // first counts up in step with i, so only the first line carries the system, attribute and
        // "KeyList" columns, and later lines put a single space there.
        int first = 0;
        if (list_attrs.count() > 0) {
	    for (int i = 0; i < list_attrs.count(); i++) {
	        AttrVal attr = (AttrVal)(list_attrs.elementAt(i));
	        if (attr != null)
		    tarVect.addElement(
		        new String((first == 0 ? sysName : " ") + "|" +
			       (first == 0 ? atName : " ") + "|" +
			       (first == 0 ? "KeyList" : " ") + "|" +
			       attr.printVal()));
		else
		    tarVect.addElement(
		        new String((first == 0 ? sysName : " ") + "|" +
			       (first == 0 ? atName : " ") + "|" +
			       (first == 0 ? "KeyList" : " ") + "|" +
			       "NULL"));
		first++;
	    }
	}
    }

    /**
     * Compares entries by position using getVal and equals instead of AttrVal.isEqual, and never
     * compares keys. The same values inserted in another order count as unequal.
     */
    public boolean isEqual(AttrValues attrVls) {
	if (!(attrVls instanceof KeylistAttrValues))
	    return(false);

	if (list_attrs.count() != ((KeylistAttrValues)attrVls).getSize())
	    return(false);

	Object[] srcAttrs = ((KeylistAttrValues)attrVls).getAttrValues();
	for (int i = 0; i < list_attrs.count(); i++) {
	    Object mine = ((AttrVal)(list_attrs.elementAt(i))).getVal();
	    Object theirs = ((AttrVal)(srcAttrs[i])).getVal();
	    // A null value on both sides counts as a match.
	    if (mine == null ? theirs != null : !mine.equals(theirs))
		return(false);
	}
	return(true);
    }
}

/*
 * Keeps an ordered list of typed attribute values in a Vector. Each element is built from a raw
 * input object by the make...AttrVal method that attr_val_type selects. add and replaceBy rebuild
 * the whole list, update overwrites elements named by index in index/value pairs, and delete
 * removes elements at given indices. The read methods walk the list in index order and return null
 * rather than an empty array when the list is empty, while duplicate, makeSheet and getAttrStrings
 * produce a copy or one output row per element.
 */
package vrts.vxcs.prime.attr;

import java.util.Enumeration;
import java.util.Vector;

import vrts.vxcs.prime.AttrSheet;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.util.PrimeUtil;

/**
 * Class to maintain a vector of attribute values
 */
public final class IndexedAttrValues extends AttrValues {

    /**
     * Holds AttrVal elements in index order. The no-argument constructor leaves this null and
     * every other method dereferences it, so only the typed constructors give a usable object.
     */
    private Vector indx_attrs;

    public IndexedAttrValues() {
	super();
	indx_attrs = null;
    }

    public IndexedAttrValues(int attr_val_type) {
	super();
	this.attr_val_type = attr_val_type;
	indx_attrs = new Vector();
    }

    /**
     * Fills the list straight away, so a bad element makes the constructor itself throw
     * ArgMismatchedException from add.
     */
    public IndexedAttrValues(int attr_val_type, Vector value)
	throws ArgMismatchedException {
	super();
	this.attr_val_type = attr_val_type;
	indx_attrs = new Vector();
	add(value);
    }

    /**
     * Gives the printVal text of each element in order, or null instead of an empty array when
     * there are no elements.
     */
    public String[] dispValue() {
	if (indx_attrs.size() == 0)
	    return(null);
	String[] outs = new String[indx_attrs.size()];
	for (int i = 0; i < indx_attrs.size(); i++) {
	    outs[i] = ((AttrVal)(indx_attrs.elementAt(i))).printVal();
	}
	return(outs);
    }

    public int getSize() {
	return(indx_attrs.size());
    }

    public Object[] getValues() {
	if (indx_attrs.size() == 0)
	    return(null);
	Object[] outs = new Object[indx_attrs.size()];
	for (int i = 0; i < indx_attrs.size(); i++) {
	    // Unwraps each element with getVal; for example, an integer list yields Integer objects.
	    outs[i] = ((AttrVal)(indx_attrs.elementAt(i))).getVal();
	}
	return(outs);
    }

    /**
     * Returns the AttrVal objects themselves, which isEqual uses to compare two lists element by
     * element.
     */
    public Object[] getAttrValues() {
	if (indx_attrs.size() == 0)
	    return(null);
	Object[] outs = new Object[indx_attrs.size()];
	for (int i = 0; i < indx_attrs.size(); i++) {
	    outs[i] = (AttrVal)(indx_attrs.elementAt(i));
	}
	return(outs);
    }

    public void add(Vector value) throws ArgMismatchedException {
	// Clearing first makes add replace rather than append: a list [1, 2] followed by add([5])
	// becomes [5], and an empty vector leaves it empty.
	indx_attrs.removeAllElements();
	if (value.size() == 0)
	    return;
	for (int i = 0; i < value.size(); i++) {
	    Object arg = value.elementAt(i);
	    switch(attr_val_type) {
	    case ThorArgs.ARG_INTEGER:
	      indx_attrs.addElement(makeIntAttrVal(arg));
	      break;
	    case ThorArgs.ARG_BOOLEAN:
	      indx_attrs.addElement(makeBoolAttrVal(arg));
	      break;
	    case ThorArgs.ARG_STATE:
	      indx_attrs.addElement(makeStateAttrVal(arg));
	      break;
	    case ThorArgs.ARG_STRING:
	      indx_attrs.addElement(makeStringAttrVal(arg));
	      break;
	    // A type outside the four handled cases adds nothing for that element, so the list can end
	    // up shorter than value.
	    default:
		// should not arrive here
	    }
	}
    }

    public void replaceBy(Vector v)throws ArgMismatchedException {
	// add clears the list again itself, so this gives the same result as calling add directly.
	indx_attrs.removeAllElements();
	add(v);
    }

    /**
     * Expects pairs of the form index, new value. For example, [0, 7, 2, 9] sets element 0 to 7
     * and element 2 to 9 through the type's factory, and leaves every other element as it was.
     */
    protected void update(Vector v) throws ArgMismatchedException {

	// check input arg count
	if ((v.size() > 0) && ((v.size() % 2) != 0)) {
	    Object[] msgargs = {Integer.toString(v.size())};
	    throw new ArgMismatchedException(PrimeUtil.getLocalString(
		"excp.inputvalmismatch", msgargs));
	}

	for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
	    Object item = e.nextElement();
	    int i = 0;
	    // Only an Integer item starts a pair, and its partner is read at once with nextElement. An
	    // item that is not an Integer is passed over without reading a partner.
	    if ((item instanceof Integer)) {
		int idx = ((Integer)item).intValue();
		Object new_v = e.nextElement();
		// setElementAt on an index at or past the current size throws
		// ArrayIndexOutOfBoundsException, which becomes ArgMismatchedException; pairs earlier in v
		// have already been applied by then.
		try {
		    switch(attr_val_type) {
		    case ThorArgs.ARG_INTEGER:
		      indx_attrs.setElementAt(makeIntAttrVal(new_v), idx);
		      break;
		    case ThorArgs.ARG_BOOLEAN:
		      indx_attrs.setElementAt(makeBoolAttrVal(new_v), idx);
		      break;
		    case ThorArgs.ARG_STATE:
		      indx_attrs.setElementAt(makeStateAttrVal(new_v), idx);
		      break;
		    case ThorArgs.ARG_STRING:
		      indx_attrs.setElementAt(makeStringAttrVal(new_v), idx);
		      break;
		    default:
			// should not arrive here
		    }
		} catch (ArrayIndexOutOfBoundsException ex) {
		    throw new ArgMismatchedException(PrimeUtil.getLocalString(
			     "excp.inputvalueidxmismatch"));
		}
	    }
	    i++;
	}
    }

    /**
     * Checks that every entry is an Integer, then removes the elements at those indices; the
     * indices all refer to the list as it was before the call.
     */
    protected void delete(Vector v) throws ArgMismatchedException {
	if (v.size() == 0)
	    return;
	for (int i = 0; i < v.size(); i++) {
	    Object item = v.elementAt(i);
	    if (!(item instanceof Integer))
		throw new ArgMismatchedException(
		    PrimeUtil.getLocalString(
				     "excp.inputvaluetypemismatch"));
	    ((Integer) item).intValue();
	}
	// Marking every target first and removing afterwards keeps each index pointing at its original
	// slot. For example, [a, b, c, d] with indices [1, 3] marks b and d and leaves [a, c], whereas
	// removing one at a time would shift d down.
	Object mark = new Object();
	for (int i = 0; i < v.size(); i++)
	    indx_attrs.setElementAt(mark, ((Integer) v.elementAt(i)).intValue());
	// removeElement drops the first remaining mark on each pass and returns false once none is
	// left. A repeated index marks its slot only once, so it removes a single element.
	while (indx_attrs.removeElement(mark)) {
	}
    }

    protected void deleteAll() {
	indx_attrs.removeAllElements();
    }

    public AttrValues duplicate() {
	IndexedAttrValues attrVals =
	    new IndexedAttrValues(this.attr_val_type);

	// Each element is copied through its own duplicate into a new Vector, so the copy never shares
	// this object's list.
	attrVals.indx_attrs = new Vector();
	if (indx_attrs.size() == 0)
	    return attrVals;
	for (int i = 0; i < indx_attrs.size(); i++) {
	    AttrVal attr = (AttrVal)(indx_attrs.elementAt(i));
	    attrVals.indx_attrs.addElement(attr.duplicate());
	}
	return(attrVals);
    }

    public void makeSheet(AttrSheet tarSheet, String sysName,
			  String atName) {

	// An empty list adds no rows; otherwise each element gets one row tagged with the vector type
	// name, and a null element is written as "NULL".
	if (indx_attrs.size() == 0)
	    return;

	for (int i = 0; i < indx_attrs.size(); i++) {
	    AttrVal attr = (AttrVal)(indx_attrs.elementAt(i));
	    if (attr != null) {
		tarSheet.addRow(sysName,
		    atName,
		    ThorArgs.argString[ThorArgs.ARG_VECTOR],
		    attr.printVal());
	    }
	    else {
		tarSheet.addRow(sysName,
		    atName,
		    ThorArgs.argString[ThorArgs.ARG_VECTOR],
		    "NULL");
	    }
	}
    }

    public void getAttrStrings(Vector tarVect, String sysName, String atName) {
	if (indx_attrs.size() == 0)
	    return;

	for (int i = 0; i < indx_attrs.size(); i++) {
	    AttrVal attr = (AttrVal)(indx_attrs.elementAt(i));
	    // Only the first line carries the system, attribute and "Indexed" columns; later lines put
	    // a single space there. For example, elements 3 and 4 give "sys|att|Indexed|3" and " | |
	    // |4".
	    if (attr != null)
		tarVect.addElement(
		    new String((i == 0 ? sysName : " ") + "|" +
			       (i == 0 ? atName : " ") + "|" +
			       (i == 0 ? "Indexed" : " ") + "|" +
			       attr.printVal()));
	    else
		tarVect.addElement(
		    new String((i == 0 ? sysName : " ") + "|" +
			       (i == 0 ? atName : " ") + "|" +
			       (i == 0 ? "Indexed" : " ") + "|" +
			       "NULL"));
	}
    }

    /**
     * Compares element by element in index order with isEqual, so the same values in another order
     * are unequal.
     */
    public boolean isEqual(AttrValues attrVls) {
	if (!(attrVls instanceof IndexedAttrValues))
	    return(false);

	// A different subclass or a different size settles inequality before any element is compared.
	if (indx_attrs.size() != ((IndexedAttrValues)attrVls).getSize())
	    return(false);

	Object[] dstAttrs =
	    ((IndexedAttrValues)attrVls).getAttrValues();
	for (int i = 0; i < indx_attrs.size(); i++) {
	    if (!((AttrVal)(indx_attrs.elementAt(i))).
		isEqual((AttrVal)(dstAttrs[i])))
		return(false);
	}
	return(true);
    }
}

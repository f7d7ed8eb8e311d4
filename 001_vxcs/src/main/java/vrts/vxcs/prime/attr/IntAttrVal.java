/*
 * Wraps one int attribute value. setVal accepts only an Integer, getVal and printVal return the
 * number boxed or as decimal text, and isEqual matches only another IntAttrVal that holds the same
 * number.
 */
package vrts.vxcs.prime.attr;

import vrts.vxcs.util.PrimeUtil;

/**
 * Class to maintain integer value of an attribute
 */

public final class IntAttrVal extends AttrVal {

    private int value;

    protected IntAttrVal(int value) {
	super();
	this.value = value;
    }

    protected IntAttrVal(Integer integer) {
	super();
	this.value = integer.intValue();
    }

    protected void setVal(Object newVal) throws TypeMismatchedException {
	// Any other type, null included, is refused with TypeMismatchedException, and the stored value
	// stays as it was.
	if (newVal instanceof Integer)
	    this.value = ((Integer)newVal).intValue();
	else
	    throw new TypeMismatchedException(PrimeUtil.getLocalString("excp.inputvaluetypemismatch"));
    }

    protected Object getVal() {
	return(new Integer(value));
    }

    protected String printVal() {
	return(new String(""+value));
    }

    public AttrVal duplicate() {
	return(new IntAttrVal(value));
    }

    public boolean isEqual(AttrVal attrVal) {
	if (!(attrVal instanceof IntAttrVal))
	    return(false);
	if (value == ((Integer)(((IntAttrVal)attrVal).getVal())).intValue())
	    return(true);
	else
	    return(false);
    }
}

/*
 * Holds a state attribute as an int code. setVal accepts only an Integer, getVal returns the raw
 * code, and printVal turns it into a state name for display.
 */
package vrts.vxcs.prime.attr;

import vrts.vxcs.util.PrimeUtil;

/**
 * Class to maintain value of a state attribute
 */
public final class StateAttrVal extends AttrVal {

    private int value;

    protected StateAttrVal(int value) {
	super();
	this.value = value;
    }

    protected StateAttrVal(Integer integer) {
	super();
	this.value = integer.intValue();
    }

    protected void setVal(Object newVal) throws TypeMismatchedException {
	if (newVal instanceof Integer)
	    this.value = ((Integer)newVal).intValue();
	else
	    throw new TypeMismatchedException(PrimeUtil.getLocalString("excp.inputvaluetypemismatch"));
    }

    protected Object getVal() {
	return(new Integer(value));
    }

    protected String printVal() {
	// Codes 0, 1 and 2 print as OFFLINE, FAULTED and ONLINE. Any other code, such as 5 or -1,
	// prints UNKNOWN, while getVal still returns the raw number.
	switch (value) {
	case 0:
	    return "OFFLINE";
	case 1:
	    return "FAULTED";
	case 2:
	    return "ONLINE";
	default:
	    return "UNKNOWN";
	}
    }

    public AttrVal duplicate() {
	return(new StateAttrVal(value));
    }

    /**
     * Compares raw codes, so two different unknown codes are unequal even though both print
     * UNKNOWN.
     */
    public boolean isEqual(AttrVal attrVal) {
	if (!(attrVal instanceof StateAttrVal))
	    return(false);
	if (value == ((Integer)(((StateAttrVal)attrVal).getVal())).intValue())
	    return(true);
	else
	    return(false);
    }
}

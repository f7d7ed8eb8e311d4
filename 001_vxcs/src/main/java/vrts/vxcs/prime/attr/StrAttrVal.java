/*
 * Holds one String attribute value. setVal accepts only a String, getVal and printVal hand back
 * the same reference, and isEqual compares text with equals.
 */
package vrts.vxcs.prime.attr;

import vrts.vxcs.util.PrimeUtil;

public final class StrAttrVal extends AttrVal {

    private String value;

    protected StrAttrVal(String value) {
	super();
	this.value = value;
    }

    protected void setVal(Object newVal) throws TypeMismatchedException {
	if (newVal instanceof String)
	    this.value = (String)newVal;
	else
	    throw new TypeMismatchedException(PrimeUtil.getLocalString("excp.inputvaluetypemismatch"));
    }

    protected Object getVal() {
	return((Object)value);
    }

    protected String printVal() {
	return(value);
    }

    public AttrVal duplicate() {
	// Strings are immutable in Java, so the copy can share the same String object.
	return(new StrAttrVal(value));
    }

    public boolean isEqual(AttrVal attrVal) {
	if (!(attrVal instanceof StrAttrVal))
	    return(false);
	if (value.equals((String)(((StrAttrVal)attrVal).getVal())))
	    return(true);
	else
	    return(false);
    }
}

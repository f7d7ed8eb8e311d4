/*
 * Holds at most one attribute value, in attr_val. add, replaceBy and update all go through add,
 * which builds the value from the single input element, or from null when the vector is empty.
 * delete and deleteAll both clear it. getSize always reports 1, rendering writes a single row with
 * "NULL" when the value is cleared, and isEqual hands the comparison to the held AttrVal.
 */
package vrts.vxcs.prime.attr;

import java.util.Vector;

import vrts.vxcs.prime.AttrSheet;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 * Class to maintain a scalar value of a scalar attribute
 */
public final class ScalarAttrValue extends AttrValues {

  /**
   * Null after the one-arg constructor and after delete, and read methods such as dispValue and
   * getValues do not guard against that.
   */
  private AttrVal attr_val;

  public ScalarAttrValue() {
    super();
    attr_val = null;
  }

  public ScalarAttrValue(int attr_val_type) {
    super();
    attr_val = null;
    this.attr_val_type = attr_val_type;
  }

  public ScalarAttrValue(int attr_val_type, Vector value)
      throws ArgMismatchedException
  {
    super();
    this.attr_val_type = attr_val_type;
    add(value);
  }

  public String[] dispValue() {
    String[] ret = new String[1];
    ret[0] = attr_val.printVal();
    return(ret);
  }

  public int getSize() {
    // Reports 1 even when attr_val has been cleared.
    return(1);
  }

  public Object[] getValues() {
    Object[] ret = new Object[1];
    ret[0] = attr_val.getVal();
    return(ret);
  }

      // -------------------------------------------------------------------
      // replaceBy and update are the same as add for ScalarAttrValue
      // -------------------------------------------------------------------
  protected void add(Vector value) throws ArgMismatchedException {
    // verify argument count
    if (value.size() > 1) {
      // Any input with more than one element is rejected before attr_val changes; for example,
      // three elements produce the message with "3".
      Object[] msgargs = { Integer.toString(value.size()) };
      throw new ArgMismatchedException(PrimeUtil.getLocalString(
					"excp.inputvalmismatch", msgargs));
    }
    // An empty vector still builds a value, by passing null to the current type's factory, rather
    // than clearing attr_val.
    if (value.size() == 0) {
      switch(attr_val_type) {
	case ThorArgs.ARG_INTEGER:
	  attr_val = makeIntAttrVal(null);
	  break;
	case ThorArgs.ARG_BOOLEAN:
	  attr_val = makeBoolAttrVal(null);
	  break;
	case ThorArgs.ARG_STATE:
	  attr_val = makeStateAttrVal(null);
	  break;
	case ThorArgs.ARG_STRING:
	  attr_val = makeStringAttrVal(null);
	  break;
	// A type outside the four handled cases leaves attr_val as it was.
	default:
	  // should not arrive here
      }
    } else {
      switch(attr_val_type) {
	case ThorArgs.ARG_INTEGER:
	  attr_val = makeIntAttrVal(value.firstElement());
	  break;
	case ThorArgs.ARG_BOOLEAN:
	  attr_val = makeBoolAttrVal(value.firstElement());
	  break;
	case ThorArgs.ARG_STATE:
	  attr_val = makeStateAttrVal(value.firstElement());
	  break;
	case ThorArgs.ARG_STRING:
	  attr_val = makeStringAttrVal(value.firstElement());
	  break;
	default:
	  // should not arrive here
      }
    }
  }

  protected void replaceBy(Vector arg)throws ArgMismatchedException {
    add(arg);
  }

  protected void update(Vector arg) throws ArgMismatchedException {
    add(arg);
  }

  protected void delete(Vector arg) throws ArgMismatchedException {
    // The argument is ignored, so any delete clears the whole value just as deleteAll does.
    attr_val = null;
 }

  protected void deleteAll() {
    attr_val = null;
  }

  public AttrValues duplicate() {
    ScalarAttrValue ret = new ScalarAttrValue(this.attr_val_type);
    ret.attr_val = (this.attr_val == null) ? null : this.attr_val.duplicate();
    return(ret);
  }

  public void makeSheet(AttrSheet p_tarSheet, String p_sys, String p_atName) {
    if (attr_val != null)
      p_tarSheet.addRow(p_sys,
			p_atName,
			ThorArgs.argString[ThorArgs.ARG_SCALAR],
			attr_val.printVal());
    else
      p_tarSheet.addRow(p_sys,
			p_atName,
			ThorArgs.argString[ThorArgs.ARG_SCALAR],
			"NULL");
  }

  public void getAttrStrings(Vector p_tarVect, String p_sys, String p_atName) {
    // Writes a single line with all four columns filled and the label "Scalar".
    if (attr_val != null)
      p_tarVect.addElement(new String(p_sys + "|" +
				      p_atName + "|" +
				      "Scalar" + "|" +
				      attr_val.printVal()));
    else
      p_tarVect.addElement(new String(p_sys + "|" +
				      p_atName + "|" +
				      "Scalar" + "|" +
				      "NULL"));
  }

  public AttrVal getAttrVal() {
    return(attr_val);
  }

  public boolean isEqual(AttrValues p_avl) {
    if (!(p_avl instanceof ScalarAttrValue))
      return(false);
    // A cleared value on this side is never equal, not even to another cleared one; a null on the
    // other side is left to AttrVal.isEqual.
    if (attr_val == null)  {
      if (PseudoLogger.isDebug())
	System.err.println("==>attr val is NULL !!!");
      return(false);
    }
    return(attr_val.isEqual(((ScalarAttrValue)p_avl).getAttrVal()));
  }
}

/*
 * Base for an attribute's collection of values, all of the element type held in attr_val_type,
 * changed through Vector input by add, replaceBy, update and delete. The make*AttrVal helpers
 * convert one raw input into the matching AttrVal, turning null into a default and rejecting any
 * other Java type with ArgMismatchedException.
 */
package vrts.vxcs.prime.attr;

import java.util.Vector;

import vrts.vxcs.prime.AttrSheet;
import vrts.vxcs.util.PrimeUtil;

public abstract class AttrValues {
	/**
	 * Element type code, which AssoAttrValues compares against the ThorArgs type constants to pick
	 * a conversion.
	 */
	protected int attr_val_type;

	public abstract String[] dispValue();

	public abstract Object[] getValues();

	public abstract int getSize();

	public abstract AttrValues duplicate();

	public abstract void makeSheet(AttrSheet attr_sheet, String class_tag, String instance_id);

	public abstract void getAttrStrings(Vector attr_strings, String class_tag, String instance_id);

	protected abstract void add(Vector addvals) throws ArgMismatchedException;

	protected abstract void replaceBy(Vector replace_vals) throws ArgMismatchedException;

	protected abstract void update(Vector vals) throws ArgMismatchedException;

	protected abstract void delete(Vector delete_vals) throws ArgMismatchedException;

	protected abstract void deleteAll();

	public abstract boolean isEqual(AttrValues av);




	protected IntAttrVal makeIntAttrVal(Object val) throws ArgMismatchedException
	{
		// A null input becomes 0.
		if (val == null) return new IntAttrVal(new Integer(0));
		if ( val instanceof Integer ) return new IntAttrVal((Integer)val);
		throw new ArgMismatchedException( PrimeUtil.getLocalString("excp.inputvaluetypemismatch") );
	}

	protected StateAttrVal makeStateAttrVal(Object val) throws ArgMismatchedException
	{
		// A null input becomes state 0.
		if (val == null) return new StateAttrVal(new Integer(0));
		if ( val instanceof Integer ) return new StateAttrVal((Integer)val);
		throw new ArgMismatchedException( PrimeUtil.getLocalString("excp.inputvaluetypemismatch") );
	}

	protected BoolAttrVal makeBoolAttrVal(Object val) throws ArgMismatchedException
	{
		// Booleans arrive as Integer: null gives true, 0 gives false and any other number, such as
		// 2, gives true; a Boolean object is rejected.
		if (val == null) return new BoolAttrVal(true);
		if ( val instanceof Integer ) {
			int int_bool = ((Integer)val).intValue();
			return (new BoolAttrVal(int_bool!=0));
		}

		throw new ArgMismatchedException( PrimeUtil.getLocalString("excp.inputvaluetypemismatch") );
	}

	protected StrAttrVal makeStringAttrVal(Object val) throws ArgMismatchedException
	{
		// A null input becomes the empty string.
		if (val == null) return new StrAttrVal("");
		if ( val instanceof String ) return new StrAttrVal((String)val);
		throw new ArgMismatchedException( PrimeUtil.getLocalString("excp.inputvaluetypemismatch") );
	}
}

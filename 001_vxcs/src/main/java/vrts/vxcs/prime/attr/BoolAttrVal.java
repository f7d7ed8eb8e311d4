package vrts.vxcs.prime.attr;

/**
 * A AttrVal implementation for holding a single boolean value.
 * 
 */
public final class BoolAttrVal extends AttrVal {

	/** Creating a new BoolAttrVal object with specified value. */
	protected BoolAttrVal(boolean b) {
		value = b;
	}

	/**
	 * Creating a new BoolAttrVal object with specified value. The value is
	 * specified as a Boolean instead of a boolean.
	 */
	protected BoolAttrVal(Boolean b) {
		// A null Boolean throws a NullPointerException here.
		value = b.booleanValue();
	}

	/** setting the value of this BoolAttrVal object. */
	protected void setVal(Object val) throws TypeMismatchedException {
		// Only Boolean input is accepted, and a null or string such as "True" is rejected. The
		// stored value is left unchanged on failure.
		if (val instanceof Boolean) {
			value = ((Boolean) val).booleanValue();
			return;
		}
		throw new TypeMismatchedException("Input value type mismatches the exisiting value type.");
	}

	/** Getting the value of this BoolAttrVal object. */
	protected Object getVal() {
		// A new Boolean wrapper is returned, so callers must compare it with equals, not ==.
		return new Boolean(value);
	}

	/** Return the printable form the specified value. */
	protected String printVal() {
		return value ? Attribute.A_TRUE : Attribute.A_FALSE;
	}

	/** Create a duplicate attribute value for this object */
	public AttrVal duplicate() {
		return new BoolAttrVal(value);
	}

	public boolean isEqual(AttrVal theValue) {
		if (!(theValue instanceof BoolAttrVal)) {
			return false;
		}
		// Comparison is by boolean value. Any other AttrVal subclass, or null, is unequal.
		return value == ((Boolean) ((BoolAttrVal) theValue).getVal()).booleanValue();
	}

	/** Specified value, fixed type boolean type. */
	private boolean value;
}

package vrts.vxcs.prime.attr;

/**
 * Exception class for mismatched value types
 */

public class TypeMismatchedException extends Exception {

    public TypeMismatchedException() {
	super();
    }

    public TypeMismatchedException(String s) {
	super(s);
    }
}

/*
 * Checked exception carrying a message when attribute input values do not match the expected count
 * or type.
 */
package vrts.vxcs.prime.attr;

public class ArgMismatchedException extends Exception {
	public ArgMismatchedException() {
		super();
	}

	public ArgMismatchedException(String s) {
		super(s);
	}

}

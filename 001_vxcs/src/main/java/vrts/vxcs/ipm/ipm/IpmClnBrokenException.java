/*
 * Signals a broken IPM client connection, delegating to IpmBrokenException.
 */
package vrts.vxcs.ipm.ipm;

public class IpmClnBrokenException extends IpmBrokenException {

	public IpmClnBrokenException() {
		super();
	}

	public IpmClnBrokenException(String msg) {
		super(msg);
	}

}

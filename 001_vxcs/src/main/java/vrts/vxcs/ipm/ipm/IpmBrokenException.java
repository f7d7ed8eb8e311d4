package vrts.vxcs.ipm.ipm;

/* This is an exception that is thrown if
 * the link between the IPM and CS breaks
 */
public class IpmBrokenException extends Exception {
	/**
	 * This constructor is for when the broken link gives no detail, so getMessage returns null.
	 */
	public IpmBrokenException() {
		super();
	}

	/**
	 * The message should say which side or operation failed, because the exception type alone only
	 * tells you that the link broke.
	 */
	public IpmBrokenException(String msg) {
		super(msg);
	}
}

package vrts.vss.sdk.util;

/**
This is the class for throwing any Registry related exception.
*/
public class VSSRegistryException extends Exception {

	/**
	 * Reports registry failures through a message only; there is no error code.
	 */
	public VSSRegistryException(String msg) {
		super(msg);
	}
}

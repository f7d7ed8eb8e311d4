package vrts.vxcs.ipm.ipm;

/**
 * This class holds return buffer and return value of a command
 * 
 * 
 */
public class CommandReturn {
	/**
	 * This holds the command's numeric result exactly as it was passed to the constructor. The
	 * class gives it no meaning beyond that.
	 */
	private int returnVal;
	/**
	 * This holds the command's text output as given. It may be null if the caller passed null.
	 */
	private String returnBuff;

	/**
	 * This constructor creates an object of this class
	 * 
	 * @param ret
	 *            Return string of the command
	 * @param val
	 *            Return value of the command
	 */
	public CommandReturn(String ret, int val) {
		// The string is stored by reference, but Java strings are immutable, so later changes
		// elsewhere cannot alter it.
		returnBuff = ret;
		returnVal = val;
	}

	/**
	 * This method getsthe return value of command
	 * 
	 * @return returned value
	 */
	public int getReturnValue() {
		return returnVal;
	}

	/**
	 * This method gets the return buffer of the command
	 * 
	 * @return return buffer
	 */
	public String getReturnBuffer() {
		return returnBuff;
	}
}

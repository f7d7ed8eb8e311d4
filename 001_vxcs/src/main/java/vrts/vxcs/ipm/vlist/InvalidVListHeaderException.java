package vrts.vxcs.ipm.vlist;

/**
 * The exception thrown if invalid VList header is discovered.
 */
public class InvalidVListHeaderException extends InvalidVListException {
  /**
   * Constructor
   */
  public InvalidVListHeaderException() {
    // Raised when the header is not a PTR token, or its size is not 28 or 36 bytes.
    super();
  }

  /**
   * Constructor
   * @param s exception message
   */
  public InvalidVListHeaderException(String s) {
    super(s);
  }
}

package vrts.vxcs.ipm.vlist;

/**
 * The exception thrown if invalid VList value found.
 */
public class InvalidVListValueException extends InvalidVListException {
  /**
   * Constructor
   */
  public InvalidVListValueException() {
    // Raised for unknown tokens, negative lengths, and unknown element types met while
    // serializing.
    super();
  }

  /**
   * Constructor
   * @param s exception message
   */
  public InvalidVListValueException(String s) {
    super(s);
  }
}

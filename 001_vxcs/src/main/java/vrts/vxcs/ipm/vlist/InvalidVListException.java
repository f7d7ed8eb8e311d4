package vrts.vxcs.ipm.vlist;

/**
 * A general exception thrown if invalid/corrupted VList is discovered.
 */
public class InvalidVListException extends Exception {
  /**
   * Constructor
   */
  public InvalidVListException() {
    // Base of the header and value exceptions, so one catch can cover both.
    super();
  }

  /**
   * Constructor
   * @param s exception message
   */
  public InvalidVListException(String s) {
    super(s);
  }
}

package vrts.vxcs.ipm.vlist;

/**
 * Thrown when a BAR token is read where a header or element was expected; readers answer with
 * B_ACK and keep reading.
 */
public class BarrierException extends Exception {
  /**
   * Constructor
   */
  public BarrierException() {
    super();
  }

  /**
   * Constructor
   * @param s exception message
   */
  public BarrierException(String s) {
    super(s);
  }
}

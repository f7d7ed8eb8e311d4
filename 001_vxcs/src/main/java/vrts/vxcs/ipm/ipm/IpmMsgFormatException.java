package vrts.vxcs.ipm.ipm;

/**
* An <code>IpmMsgFormatException</code> is thrown whenever there is a
* problem with the CONTENTS of an IPM message.
*/
public class IpmMsgFormatException extends Exception {

  /** constructs an <code>IpmMsgFormatException</code>. */
  public IpmMsgFormatException() { super(); }

  /**
   * constructs an <code>IpmMsgFormatException</code> with the string message.
  * @param s the <code>String</code> message
  */
  public IpmMsgFormatException(String s) { super(s); }

} // end public class IpmMsgFormatException

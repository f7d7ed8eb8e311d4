package vrts.vxcs.util;

/** Class used for download log operation exception.
 */
public class LogDownloadException extends Exception
{
    /** Exception type when CommandServer is not running on the cluster. */
    public static final int ERR_CMDSERVER_NOTRUNNING = 1;
    /** Exception type indicating that platform is unknown. */
    public static final int ERR_PLATFORM_UNKNOWN = 2;
    /** No logs were received. */
    public static final int ERR_NO_LOGS_RECEIVED = 3;
    /** No logs exist on the cluster. */
    public static final int ERR_NO_LOGS_EXIST = 4;

    /** Exception Id indicating type of the exception. */
    int err_id = 0;

    /** Constructs LogDownloadException with no detail message. 
     */
    public LogDownloadException() 
    {
        // The error Id stays 0, which matches none of the ERR_ constants.
        super();
    }

    /** Constructs LogDownloadException with detail message. 
     * @param errMsg Error message.
     */
    public LogDownloadException (String errMsg)     
    {
        // The error Id stays 0; only the message describes the failure.
        super(errMsg);
    }
    /** Constructor that initializes with error Id.
     * @param errId Error Id within this class (static value)
     */
    public LogDownloadException (int errId)     
    {
        // With this constructor getMessage() returns null, so callers must look at the error Id to
        // know the cause.
        err_id = errId;
    }

    /** Return the error Id.
     * @return Error Id within this class (static value)
     */
    public int getErrID()
    {
        return err_id;
    }

    /** Set the error Id.
     * @param errId Error Id within this class (static value)
     */
    public void setErrID( int errId )
    {
        // Meant to hold one of the ERR_ constants; no range check is done.
        err_id = errId;
    }
}

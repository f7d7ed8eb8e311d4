package vrts.vxcs.ipm.ipm;

/**

An <code>IpmListener</code> is an object that is informed of all the
EVENTS sent to it by the <code>IpmChannel</code> object.

@see IpmChannel#notifyListeners
*/
public interface IpmListener {

    /**
       the client was connected to a server
    */
    public int CONNECTED = 0;

    /**
    the server's version for the communication is not compatible
    */
    public int INCOMPATIBLE_VCS_VERSION = 1;

    /**
    max retries are over but still failed to connect to a server
    */
    public int MAX_RETRIES_OVER = 2;

    /**
    user name/password wrong when login
    */
    public int USNM_PASS_WRONG = 3;

    /**
    server engine not ready to respond to clients
    */
    public int ENGINE_NOT_READY = 4;

    /**
    loged in successfully
    */
    public int LOGIN_SUCCESSFUL = 5;


    /**
    insufficient default credential to join cluster
    */
    public int INSUFFICIENT_DEFAULT_CREDENTIALS = 6;

    /**
    client received stale-admin-wait system state from server
    */
    public int STALE_ADMIN_WAIT = 7;

    /**
    client connected to server, but still need to login
    */
    public int CONNECTED_SSO = 8;

/**
* Any and all events that are of major consequence to the IpmChannel
* session, or its connection, should be disseminated using
* this method.
*
* @param EVENT The numeric ID of the event reported
*/
    public void receiveIpmMsg(int EVENT);


} // end of public interface IpmListener

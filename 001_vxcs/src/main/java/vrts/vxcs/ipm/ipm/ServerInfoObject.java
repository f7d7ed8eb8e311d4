/*
 * Holds what a cluster's server-info reply reports (versions, security settings, broker details,
 * state) plus the socket it arrived on, so later authentication can reuse that connection.
 */
package vrts.vxcs.ipm.ipm;

import java.net.Socket;

/**
 * This class holds Server related configuration attributes.
 * <p>
 */

public class ServerInfoObject {

    public static int SECURITY_DISABLED = 0;
    public static int SECURITY_ENABLED = 1;
    public static int SERVER_SECURITY_DISABLED = 2;
    public static int SERVER_STATE_NOT_RUNNING = 3;
    /**
     * getClusterServerInfo uses this port instead of the default when security is enabled and the
     * major version is 6 or more.
     */
    public static final int EMBEDDED_BROKER_PORT       = 14149;

    /**
     * -1 means not reported; a nonzero header word overrides all four versions, one byte each,
     * major highest.
     */
    public int majorversion = -1;
    public int minorversion = -1;
    public int pointPatchVersion = -1;
    public int maintainancePatchVersion = -1;
    public int port = IpmChannel.DEFAULT_BROKER_PORT;
    public boolean securityEnabled = false;
    public int serverState = -1;
    public int securityState = -1;

    public String brokerIP = null;
    public String domaintype = null;
    public int encryptType = -1;
    public Socket socket = null;
}

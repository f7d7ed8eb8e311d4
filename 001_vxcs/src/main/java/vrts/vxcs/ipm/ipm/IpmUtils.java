package vrts.vxcs.ipm.ipm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.Vector;

import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.ipm.vss.VCSAuthenticator;
import vrts.vxcs.util.PseudoLogger;

/**
 * This java class mainly is the utility class for authentication with VCS.
 * All authentication
 * information retrieval from VCS is done in this Module.
 * <p>
 */

public class IpmUtils {
    // some field names
    public static int MAJORVERSION = 0;
    public static int MINORVERSION = 1;
    public static int SECURITYENABLED = 2;
    public static int BROKERIP = 3;
    public static int DOMAINTYPE = 4;

    /**
     * Construct SockDetails data structure to be passed
     * out with the successful authentication code.
     *
     * Socket parameters corresponding to the connection
     * he/she attempted to authenticate.
     */
    private static class SockDetails {
        OutputStream outStream = null;      // output stream
        InputStream inStream = null;        // input stream
        Socket socket = null;               // socket
        VListIO msgIO = null;               // VListIO object
        IpmMaker ipmMaker = null;           // IMP msg maker object

        /**
         * Closes output stream, input stream, then socket. All three must be set, as
         * authenticateVCSUser fills them when given a holder; on an empty holder the first close
         * throws NullPointerException.
         */
        public void cleanup() throws IOException {
            outStream.close();
            inStream.close();
            socket.close();
            msgIO = null;
            ipmMaker = null;
        }
    }

    /**
     * Check if we are talking to the same server that is
     * running on this local host.
     *
     * This is a simple unauthenticated check, you might
     * be able to negate this call only by authenticating
     * ... but we are dealing with real world where
     * connecting to a wrong VCS/VCSSingle will only
     * cause crashes. So its a safeguard check.
     *
     * @param clientSocket Socket the socket to query.
     *
     */
    public static boolean isLocalhostRunning(Socket clientSocket) {
        InputStream in = null;  // input stream from socket
        OutputStream out = null; // output stream from socket

        // A null socket or null stream answers false instead of throwing. Any other failure is
        // printed and also gives false.
        if (clientSocket == null)
            return false;

        try {
            in = clientSocket.getInputStream();
            out = clientSocket.getOutputStream();

            if (null == in || null == out)
                return false;
            // The socket is never closed here, on any path; the caller keeps ownership of it.
            return isLocalhostRunning(new VListIO(in, out));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            in = null;
            out = null;
            clientSocket = null;
        }
        return false;
    }

    /**
     * Check if we are talking to the same host that is
     * running on this local host.
     *
     * @param channel VListIO the socket to query.
     *
     */
    public static boolean isLocalhostRunning(VListIO channel) {
        // Two round trips on the same channel: first the system list (2306), then the state of the
        // local system (2325). Any protocol or I/O failure gives false.
        IpmMaker ipmMaker = null;   //IPM message maker object
        VList vlist = null;
        String localhostName = null;

        try {
            ipmMaker = new IpmMaker();
            if (null != channel && null != ipmMaker)
                ;
            else
                return false;

            // get the local VCS name
            localhostName = getLocalVCSName(channel, ipmMaker);

            // The vector carries no parameters for the list request and is then reused to carry
            // the local name.
            Vector ve = new Vector(2);
            VList reqList = ipmMaker.genMessage(2306,
                    false, ve);
            channel.sendVList(reqList);
            vlist = channel.getVList();

            if (vlist != null) {
                int existFlg = 0;
                for (int i = 0; i < vlist.size(); i++) {
                    String systemName = vlist.velemAt(i).value().toString().trim();
                    // Case-insensitive prefix match: a local name "node1.example" matches an entry
                    // "node1", so a short entry accepts any longer local name that starts with it.
                    if (localhostName.toUpperCase().startsWith(systemName.toUpperCase())) {
                        existFlg = 1;
                        break;
                    }
                }
                if (existFlg == 0) {
                    if (PseudoLogger.isDebug()) {
                        System.out.println("Couldn't find localhost name in the SYSLIST");
                    }
                    return false;
                }
                if (PseudoLogger.isDebug()) {
                    System.out.println("Could find localhost name in the SYSLIST = " +
                            localhostName);
                }
                ve.removeAllElements();
                ve.addElement(localhostName);

                reqList = ipmMaker.genMessage(2325, false, ve);
                channel.sendVList(reqList);
                vlist = channel.getVList();
                if (vlist != null) {
                    // Substring test on the whole reply; any occurrence of RUNNING counts.
                    if (vlist.contents().indexOf("RUNNING") != -1)
                        return true;
                    else
                        return false;
                } else
                    return false;
            } else {
                if (PseudoLogger.isDebug())
                    System.out.println("SYSLIST received is NULL");
                return false;

            }
        } catch (UnknownHostException e) {
            return false;
        } catch (InvalidVListException e) {
            return false;
        } catch (IpmMsgFormatException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            vlist = null;
        }
    }

    /**
     * Function returns the localhost System name for vcs  and
     * normalizes it.
     *
     * @param channel The VListIO socket to be queried for hostname.
     *
     * @param ipmMaker Ipm Maker object.
     *
     */
    public static String getLocalVCSName(VListIO channel,
            IpmMaker ipmMaker) throws IpmMsgFormatException,
    IOException,
    InvalidVListException {
        // Sends 2314 without parameters and takes element 1 of the reply, trimmed. A null reply, a
        // missing element or a null value all give null rather than an exception.
        String localhostName = null;

        // Get the local name
        Vector ve = new Vector(2);
        VList qSysName = ipmMaker.genMessage(2314, false, ve);
        channel.sendVList(qSysName);
        qSysName = channel.getVList();
        if (qSysName != null)
        {
            try {
                localhostName = (qSysName.velemAt(1).value()).toString().trim();
            } catch (Exception e) {
                localhostName = null;
            }

        }
        return localhostName;
    }

    /**
     * Function returns the Cluster name for the VCS Cluster referred
     * by the "host"/"port" and use the credentials "user"/"password"
     *
     * @param host java.lang.String Name of the host running engine.
     *
     * @param port int The port of the IPM listener.
     *
     * @param user java.lang.String Name of the user with VCS assocaition.
     *
     * @param password java.lang.String Password with with VCS assocaition.
     *
     */
    public static String getClusterName(String host, int port, String user, String password)
            throws IpmMsgFormatException, IOException, InvalidVListException {
        // Opens its own connection. The holder receives the socket, streams and maker, which
        // cleanup below closes.
        SockDetails sd = new SockDetails();        // SockDetails object
        int cstatus;        // Authentication code

        // authenticate the user
        cstatus = authenticateVCSUser(host, port, user, password, sd);

        // Validate authentication
        if (cstatus == 5 &&
                sd.inStream != null &&
                sd.outStream != null &&
                sd.msgIO != null &&
                sd.socket != null &&
                sd.ipmMaker != null) { // state check
        } else {    // if authentication failed
            // The status must be 5 and every handle set before the connection is used.
            return null; // so, error out
        }

        // Request 3121 with the attribute name ClusterName; the value is read from element 1 of
        // the reply.
        Vector params = new Vector(1);
        params.add("ClusterName");
        VList reqList = sd.ipmMaker.genMessage(3121, false, params);
        sd.msgIO.sendVList(reqList);
        VList vlist = sd.msgIO.getVList();

        String clusterName = null;
        if (vlist != null) {
            // Get actual cluster Name
            try {
                clusterName = (vlist.velemAt(1).value()).toString().trim();
            } catch (Exception e) {
                clusterName = null;
            }
        }
        // cleanup connection resources
        sd.cleanup();
        sd = null;
        return clusterName;
    }

    /**
     * Function returns the Cluster name for the VCS Cluster referred
     * by the "host"/"port" and authenticates with the passed in credentials.
     *
     * @param host java.lang.String Name of the host running engine.
     *
     * @param port int The port of the IPM listener.
     *
     * @param password java.lang.String Password with with VCS assocaition.
     *
     */
    public static String getClusterName(String host, int port, String password)
            throws IpmMsgFormatException, IOException, InvalidVListException {

        // Only secure clusters are handled; a non-secure or unreachable cluster gives null. The
        // password goes to the authenticator, not to a user/password login.
        ServerInfoObject sObject = getClusterServerInfo(host, port);

        if(sObject != null && sObject.securityEnabled){
            VCSAuthenticator vAuth = new VCSAuthenticator(
                    sObject.brokerIP,
                    sObject.domaintype,
                    sObject.port, sObject.encryptType);
            vAuth.setCredentials(password);
            // Authenticates over the socket that getClusterServerInfo left open.
            int authStatus = vssAuthenticate(vAuth, sObject);

            if(authStatus != 5){
                if(PseudoLogger.isDebug()){
                    System.err.println("Login to server failed with the passed credentials");}
                return null;
            }

            // connection to the cluster is now authenticated
            VListIO vlistIO = new VListIO(vAuth);
            if(vlistIO == null)
                return null;

            IpmMaker ipmMaker = new IpmMaker();
            Vector params = new Vector(1);
            params.add("ClusterName");
            VList reqList = ipmMaker.genMessage(3121, false, params);
            vlistIO.sendVList(reqList);
            VList vlist = vlistIO.getVList();

            String clusterName = null;
            if (vlist != null) {
                // Get actual cluster Name
                try { // Get actual cluster Name
                    clusterName = (vlist.velemAt(1).value()).toString().trim();
                } catch (Exception e) {
                    clusterName = null;
                }
            }
            // cleanup connection resources
            vAuth.close();
            vAuth = null;
            return clusterName;
        } else {
            if(PseudoLogger.isDebug())
                System.err.println("The cluster being connected to is not secure");
            return null;
        }
    }

    /**
     * Function fires a user specified VCS command.
     *
     * @param host java.lang.String Name of the host running engine.
     *
     * @param port int The port of the IPM listener.
     *
     * @param user java.lang.String Name of the user with VCS assocaition.
     *
     * @param password java.lang.String Password with with VCS assocaition.
     *
     * @param command VList The IPM message Containing the vlist format of VCS command.
     */
    public static VList fireVCSCommand(String host, int port, String user,
            String password, VList command)
            throws IpmMsgFormatException, IOException, InvalidVListException {
        // The probe connection is reused for the login when the server left one open.
        ServerInfoObject sObject = getClusterServerInfo(host, port);
        if(sObject != null && !sObject.securityEnabled){
            // On a non-secure server only state 11 is accepted, and then the password is sent in
            // its encoded form; any other state gives null. A null probe result skips this and
            // logs in over a fresh connection.
            if(sObject.serverState == 11){
                password = getSanketikName(password);
            } else
                return null;
        }
        SockDetails sd = new SockDetails();        // SockDetails object
        int cstatus;                            // Authentication status

        // Prefer the socket kept from the probe so the server sees one connection; fall back to a
        // new one when there is no probe socket.
        if(sObject != null && sObject.socket!=null)
            cstatus = authenticateVCSUser(sObject.socket, user, password, sd);
        else
            cstatus = authenticateVCSUser(host, port, user, password, sd);

        // Validate authentication
        if (cstatus == 5 &&
                sd.inStream != null &&
                sd.outStream != null &&
                sd.msgIO != null &&
                sd.socket != null &&
                sd.ipmMaker != null) { // state check
        } else {    // if authentication failed
            // Cleanup may throw on a partly filled holder; this is ignored since the result is
            // already a failure.
            try {
                sd.cleanup(); // cleanup resources
                sd = null;    // for cleaning
            } catch (Exception e) {}
            sd = null;    // for gc
            return null;  // so, error out
        }
        // Exactly one request and one reply per connection; the connection is closed afterwards.
        sd.msgIO.sendVList(command);
        VList retVList = sd.msgIO.getVList();
        sd.cleanup(); // cleanup resources
        sd = null;    // for cleaning
        return retVList;
    }

    /**
     * Function fires a user specified VCS command.  This assumes the Security is enabled,
     * so uses the serverDeatils object to authenticate the user.
     *
     * @param host java.lang.String Name of the host running engine.
     *
     * @param port int The port of the IPM listener.
     *
     * @param password java.lang.String Password with with VCS assocaition.
     *
     * @param command VList The IPM message Containing the vlist format of VCS command.
     */
    public static VList fireVCSCommand(String host, int port,
            String password,
            VList command)
            throws IpmMsgFormatException, IOException, InvalidVListException {

        // Secure clusters only. Every normal return after the authenticator is built closes it
        // first.
        ServerInfoObject sObject = getClusterServerInfo(host, port);

        if(sObject != null && sObject.securityEnabled){
            VCSAuthenticator vAuth = new VCSAuthenticator(
                    sObject.brokerIP,
                    sObject.domaintype,
                    sObject.port, sObject.encryptType);
            vAuth.setCredentials(password);
            int authStatus = vssAuthenticate(vAuth, sObject);

            if(authStatus != 5){
                if(PseudoLogger.isDebug()){
                    System.err.println("Login to server failed with the passed credentials");
                }
                // close the connection
                try{
                    vAuth.close();
                    vAuth = null;
                } catch(Exception fd){
                }

                return null;
            }

            // connection to the cluster is now authenticated
            VListIO vlistIO = new VListIO(vAuth);
            if(vlistIO == null) {
                // close the connection
                try{
                    vAuth.close();
                    vAuth = null;
                } catch(Exception fd){}

                return null;
            }

            vlistIO.sendVList(command);
            VList retVList = vlistIO.getVList();
            // close the connection
            vAuth.close();
            vAuth = null;

            return retVList;
        } else {
            if(PseudoLogger.isDebug()){
                System.err.println("The cluster being connected to is not secure");
            }
            return null;
        }
    }

    /**
     * Function to get the server information of the cluster.
     *
     * @param host java.lang.String Name of the host running engine.
     *
     * @param port int The port of the IPM listener.
     *
     * @return ServerInfoObject Object containing the cluster information.
     *
     */
    public static ServerInfoObject getClusterServerInfo(String host, int port)
            throws IpmMsgFormatException, InvalidVListException, IOException {
        // The socket is created outside the try, so a connect failure reaches the caller as
        // IOException; only failures after connecting become null.
        Socket clientSocket = null; // client Socket
        VListIO msgIO = null;       // VListIO object
        VList vlist = null;
        clientSocket = new Socket(host, port);
        try {
            // IPM message maker object
            IpmMaker ipmMaker = new IpmMaker();
            //create channel
            msgIO = new VListIO(clientSocket.getInputStream(),
                    clientSocket.getOutputStream());
            // send request message message.
            Vector params = new Vector();
            // Key/value pairs identifying the calling application.
            params.addElement("VERSION");
            params.addElement(IpmChannel.getInvokingApplicationVersion());
            params.addElement("PROGNAME");
            params.addElement(IpmChannel.getInvokingApplicationName());
            params.addElement("PID");
            params.addElement(IpmChannel.getInvokingApplicationPID());

            // we are connecting to localhost so send the extra info for authentication
            if(host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1") )
            {
                params.addElement("ISROOT");
                params.addElement("1");
            }

            VList msgVList = ipmMaker.genMessage(3137, false,
                    params);
            msgIO.sendVList(msgVList);
            // Local hosts wait at most 15000 ms for the reply; remote hosts use the default read.
            msgVList = null;

            // get reply
            if(host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1") )
                vlist = msgIO.getVList(15000L);
            else
                vlist = msgIO.getVList();
            msgIO = null;

            // construct return object
            if(vlist == null) return null;
        } catch(IOException ie) {
            // An I/O failure here is taken as a server too old to answer this request; the socket
            // is closed and null returned.
            if(PseudoLogger.isDebug())
                System.err.println("Cluster is a pre 4.0 cluster!");
            try{
                if(clientSocket != null){
                    clientSocket.close();
                    clientSocket = null;
                }
            } catch (Exception io1){ io1.printStackTrace(); }
            return null;
        } // support for pre security server ( VCS<4.0 )

        try {
            ServerInfoObject sObject = new ServerInfoObject();

            // An error reply means the server is not running; no socket is attached to the result.
            if((MsgHdr.getMessage(vlist.header()) == MsgHdr.CMD_ERROR_NOINFO) ||
                    (MsgHdr.getMessage(vlist.header()) == MsgHdr.CMD_ERROR_INFO)){
                sObject.serverState = ServerInfoObject.SERVER_STATE_NOT_RUNNING;
                return sObject;
            } else if((MsgHdr.getMessage(vlist.header())
                    == MsgHdr.CMD_SUCCESS_INFO) ||
                    (MsgHdr.getMessage(vlist.header())
                    == MsgHdr.CMD_SUCCESS_NOINFO)){
                // Fewer than four elements means no security field, so the open socket is returned
                // for a plain login.
                if(vlist.size() < 4){  // state check
                    // pre security server VCS<4.0
                    sObject.socket = clientSocket;
                    sObject.serverState = ServerInfoObject.SERVER_STATE_NOT_RUNNING;
                    return sObject;
                }

                // format is :MAJORVER,MINOR,SECURITY_STATUS
                sObject.majorversion = ((Integer)(vlist.velemAt(1).value())).intValue();
                sObject.minorversion = ((Integer)(vlist.velemAt(2).value())).intValue();

                // A non-zero reserved header field overrides the list versions, one byte each:
                // 0x06010203 gives major 6, minor 1, maintenance 2, point 3.
                int patchv = MsgHdr.getReserved(vlist.header());
                if(patchv != 0){
                    sObject.maintainancePatchVersion = (patchv>>>8) &0xff;
                    sObject.pointPatchVersion = patchv &0xff;
                    sObject.majorversion = (patchv>>>24) &0xff;
                    sObject.minorversion = (patchv>>>16) &0xff;
                }
                // Only the value 1 enables security; the raw value is kept in securityState.
                sObject.securityEnabled = ((Integer)(vlist.velemAt(3).value())).intValue()
                == 1;
                sObject.securityState = ((Integer)(vlist.velemAt(3).value())).intValue();

                sObject.brokerIP = null;
                sObject.domaintype = null;
                if(sObject.securityEnabled){
                    sObject.brokerIP = (vlist.velemAt(4).value()).toString().trim();
                    sObject.domaintype = (vlist.velemAt(5).value()).toString().trim();
                    sObject.encryptType = ((Integer)(vlist.velemAt(6).value())).intValue();
                    // From major version 6 the broker port becomes 14149 instead of the default.
                    if(sObject.majorversion >= 6){
                        sObject.port = ServerInfoObject.EMBEDDED_BROKER_PORT;
                    }
                } else {
                    if(vlist.size() > 4){
                        sObject.serverState = ((Integer)(vlist.velemAt(4).value())).intValue();
                    }
                    // Only a loopback caller removes the challenge file named by the server; a
                    // failed delete is only logged.
                    if(vlist.size() > 5 &&
                            (host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1"))){
                        String challengefile = vlist.velemAt(5).value().toString();
                        try {
                            if(challengefile != null) {
                                File file = new File(challengefile);
                                if(file.exists()){
                                    if(file.delete()) {
                                        if(PseudoLogger.isDebug()){
                                            System.out.println("Authentication challenge : file deleted");
                                        }
                                    }
                                    else
                                    { if(PseudoLogger.isDebug()){
                                        System.err.println("Authentication challenge : file delete failed");
                                    }} }
                                else
                                { if(PseudoLogger.isDebug()){
                                    System.err.println("Authentication challenge file not found");
                                }} }
                            else
                            { if(PseudoLogger.isDebug()){
                                    System.err.println("Authentication challenge file name not received");
                            } }
                        }
                        catch (Exception e)
                        { e.printStackTrace(); }
                    }
                    else if(host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1") ){
                        if(PseudoLogger.isDebug()){
                            System.err.println("Authentication challenge file name not received");
                        }
                    }
                }
                // On success the socket stays open and is handed over in the result; the caller
                // must reuse or close it.
                sObject.socket = clientSocket;
                return sObject;
            } else {
                if(PseudoLogger.isDebug()){
                    System.err.println("Unknown message received from engine: "
                            + MsgHdr.getMessage(vlist.header()));
                }
                // An unknown reply yields an object with default values and no socket.
                return sObject;
            }
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Only drops the local reference; closing is left to whoever holds the result.
            clientSocket = null;
        }
    }

    /**
     * Opens, logs in and closes the connection; only the status is returned.
     */
    public static int authenticateVCSUser(String host, int port, String user, String password) {
        return authenticateVCSUser(host, port, user, password, null);
    }

    public static int authenticateVCSUser(String host, int port, String user,
            String password, SockDetails sd) {
        // A null host, user or password is reported as a bad login without connecting; an unknown
        // host or failed connect as engine not ready.
        Socket clientSocket = null; // client Socket

        // connect to the server.
        try {
            // create a socket for network communication
            // default is TCP
            if(host == null | user == null | password == null)
                return IpmListener.USNM_PASS_WRONG;
            clientSocket = new Socket(host, port);
        }
        catch (UnknownHostException e) {
            return IpmListener.ENGINE_NOT_READY;
        }
        catch (IOException e) {
            return IpmListener.ENGINE_NOT_READY ;
        }

        return authenticateVCSUser(clientSocket, user, password, sd);
    }

    public static int authenticateVCSUser(Socket clientSocket, String user, String password,
            SockDetails sd) {
        // Sends a login with user then password and maps the reply header to a listener status.
        Socket cSocket = clientSocket; // client Socket
        InputStream in = null;      // input stream from socket
        OutputStream out = null;    // output stream from socket

        try {
            in = clientSocket.getInputStream();
            out = clientSocket.getOutputStream();
        }
        catch (UnknownHostException e) {
            return IpmListener.ENGINE_NOT_READY;
        }
        catch (IOException e) {
            return IpmListener.ENGINE_NOT_READY ;
        }

        // Validate socket
        if (null == cSocket || null == in || null == out) {
            return IpmListener.ENGINE_NOT_READY;
        }
        VListIO msgIO = new VListIO(in, out);
        IpmMaker ipmMaker = new IpmMaker();
        if (null != msgIO && null != ipmMaker) { /* validation */
        } else {
            return IpmListener.ENGINE_NOT_READY;
        }

        Vector params = new Vector(2);
        params.addElement(user);
        params.addElement(password);

        // authenticate the user
        try {
            VList msgVList = ipmMaker.genMessage(MsgHdr.CLUSTER_LOGIN, false, params);
            msgIO.sendVList(msgVList);
        } catch (InvalidVListException e) { // state check
            e.printStackTrace();
        } catch (IOException e) {   // state check
            return IpmListener.ENGINE_NOT_READY ;
        } catch (IpmMsgFormatException e) {
            e.printStackTrace();
        }
        int status;
        try {
            VList vlist = msgIO.getVList();

            if (vlist != null) {
                // check the return status from the server
                // if this failed  out based on the return status code
                // in the Message header., else return success.

                switch (MsgHdr.getMessage(vlist.header())) {
                    case MsgHdr.CLUSTER_LOGIN_SUCCESS:
                        status = IpmListener.LOGIN_SUCCESSFUL;
                        break;
                    case MsgHdr.CLUSTER_LOGIN_FAILED:
                        status = IpmListener.USNM_PASS_WRONG;
                        break;
                    case MsgHdr.CMD_ERROR_NOINFO:
                        status = IpmListener.ENGINE_NOT_READY;
                        break;
                    default:
                        status = IpmListener.ENGINE_NOT_READY;
                }
                ;
            } else {
                status = IpmListener.ENGINE_NOT_READY;
            }
            // Without a holder the connection is closed here. With one, streams, socket, channel
            // and maker pass to it whatever the status, and the caller must call cleanup.
            if(sd == null) {
                // cleanup connection resources
                out.close();
                in.close();
                clientSocket.close();
                clientSocket = null;
                out = null;
                in = null;
            }
            else { //return all the socket details to the caller...
                sd.outStream = out;
                sd.inStream = in;
                sd.socket = clientSocket;
                sd.msgIO = msgIO;
                sd.ipmMaker = ipmMaker;
            }

            return status;
        } catch (IOException e) {
            return IpmListener.ENGINE_NOT_READY;
        } catch (InvalidVListException ie) {
            return IpmListener.ENGINE_NOT_READY;
        }
    }

    /**
     * Needs the socket left open by getClusterServerInfo; any false from connect is reported as
     * insufficient credentials.
     */
    public static int vssAuthenticate(VCSAuthenticator vAuth, ServerInfoObject sObject){
        if(vAuth == null || sObject == null || sObject.socket == null)
            return IpmListener.ENGINE_NOT_READY;

        // authenticate over the server's socket
        if(vAuth.connect(sObject.socket))
            return IpmListener.LOGIN_SUCCESSFUL;
        return IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS;
    }

    /**
     * This function provides a simple way to construct SanKetik name given plain text
     * password
     *
     * The algorithm is rather "oversimplistic" and does not provide the intended confidentiality
     * it was intended a lightweight alternative.
     *
     */
    public static String getSanketikName(String plainName){
        // Encodes each character as two printable characters offset from a random seed, so equal
        // inputs give different outputs across calls. Output length is 2n + 2; an empty input
        // gives two characters; a null input throws NullPointerException.
        char[] srcName ;     // source array
        char[] sankName ;    // sanketik name
        srcName = new char[plainName.length() * 2];
        sankName = new char[plainName.length() * 2 + 2];
        char headByte ; // First 4 bits of the char made printable
        char tailByte ; // Second 4 bits of the char made printable ...
        char[] charStash = new char[] { 'a', 'b', 'c', 'd', 'e',
                                       'f', 'g', 'h', 'i', 'j',
                                       'A', 'B', 'C', 'D',  'F',
                                       'E', 'G', 'H', 'I', 'J'};
        int allowed = charStash.length;
        Random iter = new Random(); /* RNG */
        // nextInt(allowed - 1) picks from the first 19 entries only.
        char seed = charStash[iter.nextInt(allowed - 1)];
        int length = plainName.length();
        char tmpv,tmpv1;
        for(int i = 0; i < length; i++){
             tmpv = plainName.charAt(i);
             // Only the low 8 bits are used: 'A' (0x41) with seed 'a' gives head 'e' (seed + 4)
             // and tail 'b' (seed + 1).
             tmpv1 = (char)(tmpv & 0xf0);
             tmpv1 = (char)(tmpv1 >>> 4);
             headByte = (char) (seed + tmpv1) ;
             tailByte = (char) (seed + (tmpv & 0xf)) ;
             srcName[2*i] = headByte;
             srcName[2*i + 1] = tailByte;
        }

        // Position 0 is random filler; position 1 is seed + 6, so the seed can be recovered from
        // it.
        sankName[0] = charStash[iter.nextInt(allowed - 1)];
        sankName[1] = (char)(seed + 6);
        for(int i = 0; i < srcName.length; i++){
            sankName[i + 2] = srcName[i];
        }
        for(int i = 0; i < sankName.length; i++){
            // Every position not divisible by 3 has its case swapped and is then shifted up by
            // one: 'e' at index 1 becomes 'F'.
            if(i % 3 > 0){
                char tmp = sankName[i];
                if(Character.isUpperCase(tmp))
                    tmp = Character.toLowerCase(tmp);
                else if(Character.isLowerCase(tmp)){
                    tmp = Character.toUpperCase(tmp);
                }
                sankName[i] = (char)(tmp + 1);
            }
        }
        return new String(sankName,0,sankName.length);
    }

     /**
      * Variant with a single leading character, the seed with its case swapped, followed by two
      * characters per input character; length 2n + 1. The final pass swaps case without the +1
      * shift.
      */
     public static String getSanketikAGName(String plainName){
        char[] srcName ;     // source array
        char[] sankName ;    // sanketik name
        srcName = new char[plainName.length() * 2];
        sankName = new char[plainName.length() * 2 + 1];
        char headByte ; // First 4 bits of the char made printable
        char tailByte ; // Second 4 bits of the char made printable ...
        char[] charStash = new char[] { 'a', 'b', 'c', 'd', 'e',
                                       'f', 'g', 'h', 'i', 'j',
                                       'A', 'B', 'C', 'D',  'F',
                                       'E', 'G', 'H', 'I', 'J'};
        int allowed = charStash.length;
        Random iter = new Random(); /* RNG */
        char seed = charStash[iter.nextInt(allowed - 1)];
        int length = plainName.length();
        char tmpv,tmpv1;
        for(int i = 0; i < length; i++){
             tmpv = plainName.charAt(i);
             tmpv1 = (char)(tmpv & 0xf0);
             // Shift by 3, not 4: the head offset is twice the high nibble, so 'A' (0x41) gives
             // seed + 8.
             tmpv1 = (char)(tmpv1 >>> 3);
             headByte = (char) (seed + tmpv1) ;
             tailByte = (char) (seed + (tmpv & 0xf)) ;
             srcName[2*i] = headByte;
             srcName[2*i + 1] = tailByte;
        }

        if(Character.isUpperCase(seed))
                seed = Character.toLowerCase(seed);
            else if(Character.isLowerCase(seed)){
                seed = Character.toUpperCase(seed);
            }
        sankName[0] = seed;
        for(int i = 0; i < srcName.length; i++){
            sankName[i + 1] = srcName[i];
        }
        for(int i = 0; i < sankName.length; i++){
            if(i % 3 > 0){
                char tmp = sankName[i];
                if(Character.isUpperCase(tmp))
                    tmp = Character.toLowerCase(tmp);
                else if(Character.isLowerCase(tmp)){
                    tmp = Character.toUpperCase(tmp);
                }
                sankName[i] = tmp;
            }
        }
        return new String(sankName,0,sankName.length);
    }

    /**
     * Sends CLUSTER_DISPLAY to a fixed host and port and prints the reply when debug output is on.
     */
    public static void main(String argv[]) throws Exception {

        IpmMaker ima = new IpmMaker();
        VList msgVList = ima.genMessage(MsgHdr.CLUSTER_DISPLAY,
        false, new Vector());
        IpmUtils u = new IpmUtils();
        VList retList = u.fireVCSCommand("vcs-host.example", 14141, "admin", "password", msgVList);
        if (PseudoLogger.isDebug()) {
            System.out.println(retList.contents());
        }

        }

    /**
     * Declared fields of MsgHdr, read once when the class loads.
     */
    static Field[] farr = new MsgHdr().getClass().getDeclaredFields();
    /**
     * Returns the names of all int fields of MsgHdr equal to func, as "(A / B ) "; with no match
     * the hex value, so 255 gives "ff". Values are read with get(null), so a non-static int field
     * throws and the decimal value is returned.
     */
    public static String getMsgHdrFld(int func)
    {
        try {
        String flgStr="(";
        for (int i = 0; i < farr.length; i++)
        {
            if (farr[i].getType().toString().equals("int") &&
                farr[i].get(null).equals(new Integer(func)))
            {
                flgStr += flgStr.equals("(")? farr[i].getName()+" ":
                                            "/ "+farr[i].getName()+" ";
            }
        }
        flgStr = ((flgStr.equals("("))?Integer.toHexString(func):flgStr+") ");
        return flgStr;
        } catch(Exception e)
        {
            e.printStackTrace();
        }
            return String.valueOf(func);
    }

}

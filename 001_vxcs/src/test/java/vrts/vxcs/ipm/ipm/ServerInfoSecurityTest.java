/*
 * Runs a one-shot fake engine on a free local port. It reads one VList request and answers with a
 * server-info reply that reports security enabled. The test then checks the ServerInfoObject that
 * IpmUtils.getClusterServerInfo builds from that reply. The broker host, domain type and
 * encryption type land in their fields, and the port becomes EMBEDDED_BROKER_PORT instead of the
 * fake engine's own port.
 */
package vrts.vxcs.ipm.ipm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

import vrts.vxcs.ipm.vlist.VListIO;

public class ServerInfoSecurityTest {

    // An engine that reports security on names the broker the secure login goes to; a 6.x engine
    // has its broker embedded on port 14149.
    @Test
    public void securityOnReplyNamesTheBroker() throws Exception {
        final ServerSocket server = new ServerSocket(0);
        Thread engine = new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    VListIO io = new VListIO(s.getInputStream(), s.getOutputStream());
                    // The request is read and discarded before replying, so the client's send
                    // completes before it waits for the answer.
                    io.getVList();
                    Vector reply = new Vector();
                    reply.add(new Integer(6));
                    reply.add(new Integer(0));
                    reply.add(new Integer(ServerInfoObject.SECURITY_ENABLED));
                    reply.add("localhost");
                    reply.add("vx");
                    reply.add(new Integer(2));
                    IpmMaker maker = new IpmMaker();
                    // The reply goes out with the big header form.
                    maker.setSendBigHeader(true);
                    io.sendVList(maker.genMessage(3329, false, reply));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        engine.start();

        ServerInfoObject sio = IpmUtils.getClusterServerInfo("localhost", server.getLocalPort());
        // Joining the engine thread first means it has finished, and printed any failure, before
        // the asserts run.
        engine.join();
        server.close();
        // The returned object still holds the open client socket, so it is closed here.
        sio.socket.close();

        assertTrue(sio.securityEnabled);
        assertEquals("localhost", sio.brokerIP);
        assertEquals("vx", sio.domaintype);
        assertEquals(2, sio.encryptType);
        assertEquals(ServerInfoObject.EMBEDDED_BROKER_PORT, sio.port);
    }
}

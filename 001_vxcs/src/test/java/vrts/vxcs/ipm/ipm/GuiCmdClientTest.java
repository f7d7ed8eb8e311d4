package vrts.vxcs.ipm.ipm;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;

import standin.cmdserver.CmdServer;

public class GuiCmdClientTest {

    // A command runs on the host through the command server; its output (stdout and stderr) and
    // its exit code come back to the caller.
    @Test
    public void sendCommandReturnsOutputAndExitCode() throws Exception {
        // Port 0 lets the OS pick a free port, so parallel runs don't collide.
        final ServerSocket server = new ServerSocket(0);
        Thread t = new Thread() {
            public void run() {
                try {
                    CmdServer.serve(server);
                } catch (Exception e) {
                    // closed at the end of the test
                }
            }
        };
        // Daemon, so a serve loop still blocked cannot keep the JVM running.
        t.setDaemon(true);
        t.start();

        GuiCmdClient client = new GuiCmdClient("localhost", Integer.toString(server.getLocalPort()));
        // Output comes back as one buffer, stdout first, then stderr; exit 3 becomes the return
        // value.
        CommandReturn first = client.sendCommand("echo out; echo err >&2; exit 3", null, true);
        CommandReturn second = client.sendCommand("printf 'a b'", null, false);
        client.cleanup();
        // Closing the socket makes serve throw, and the thread swallows that.
        server.close();

        assertEquals("out\nerr\n", first.getReturnBuffer());
        assertEquals(3, first.getReturnValue());
        assertEquals("a b", second.getReturnBuffer());
        assertEquals(0, second.getReturnValue());
    }
}

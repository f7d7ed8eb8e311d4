/*
 * Runs the secure login path against an engine fixture created while vcs.secure is set, and checks
 * how a secure channel's read ends when the stream is cut off. The first two tests log in through
 * ClusterUpdateHandler with the right and with a wrong password, and check the channel and the
 * codes its listener gets. The third logs a VCSAuthenticator in, then connects it to a local peer
 * thread. The peer echoes the credential it is sent and then sends a message cut short, and the
 * test expects VListIO's read to end with EOFException.
 */
package vrts.vxcs.prime.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.IpmListener;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.ipm.vss.VCSAuthenticator;

/** The secure login (user@domain through the sign-in library) against the engine stand-in in secure mode. */
public class SecureLoginTest {

	static EngineFixture engine;

	@BeforeClass
	public static void startEngine() throws Exception {
		// Must be set before the fixture is created, and it stays set for the rest of the JVM run.
		System.setProperty("vcs.secure", "true");
		engine = new EngineFixture();
	}

	@Test
	public void rightPasswordLogsInAsUserAtDomainAndGetsSnapshot() throws Exception {
		ClusterUpdateHandler cuh = engine.loginAndSnapshot("demo.local");
		IpmChannel ch = cuh.getIpmChannel();
		// The channel must report secure mode and a user name with the domain appended.
		assertTrue(ch.isVSSSecurityEnabled());
		assertTrue(ch.isLoggedIn());
		assertEquals("admin@demo.local", ch.getUser());
		assertNotNull(cuh.getCluster().getResource("dbproc"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		ClusterUpdateHandler cuh = new ClusterUpdateHandler("refused", "localhost", engine.port);
		cuh.startIPM();
		// A Vector, since the listener may be called from a thread other than the test's.
		final List<Integer> codes = new Vector<Integer>();
		cuh.getIpmChannel().registerListener(new IpmListener() {
			public void receiveIpmMsg(int code) {
				codes.add(code);
			}
		});
		cuh.getIpmChannel().login("admin", "wrong", "demo.local", false);
		assertFalse(cuh.getIpmChannel().isLoggedIn());
		// the connect thread's single sign-on attempt (no stored credential) may report first
		assertFalse(codes.toString(), codes.contains(IpmListener.LOGIN_SUCCESSFUL));
		// Only the last code is checked, as an earlier one may come from the connect thread. The
		// list's text is the failure message.
		assertEquals(codes.toString(), IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS, (int) codes.get(codes.size() - 1));
	}

	/** A secure channel that closes inside a message ends the read as the end of the stream, after a type byte and inside a string. */
	@Test
	public void channelClosedInsideAMessageIsTheEndOfTheStream() throws Exception {
		VCSAuthenticator auth = new VCSAuthenticator("localhost", "vx", 14149, 0);
		assertTrue(auth.login("admin", "password", "demo.local"));
		// Two cut-off streams are tried: a lone type byte, and a 33-byte header followed by the
		// start of a string that ends early.
		byte[] header = new byte[33];
		header[0] = 'G';
		header[4] = 28;
		byte[] str = {'F', 0, 0, 0, 10, 'a', 'b', 'c'};
		for (byte[] before : new byte[][] {{'G'}, concat(header, str)}) {
			final ServerSocket server = new ServerSocket(0);
			final byte[] sent = before;
			Thread peer = new Thread() {
				public void run() {
					try (Socket s = server.accept()) {
						DataInputStream in = new DataInputStream(s.getInputStream());
						// Reads a length-prefixed credential and writes it back with the same
						// prefix, then the cut-off bytes. The socket closes when the try block
						// ends, so the stream stops mid-message.
						byte[] cred = new byte[in.readInt()];
						in.readFully(cred);
						DataOutputStream out = new DataOutputStream(s.getOutputStream());
						out.writeInt(cred.length);
						out.write(cred);
						out.write(sent);
					} catch (Exception e) {
					}
				}
			};
			peer.start();
			Socket s = new Socket("localhost", server.getLocalPort());
			assertTrue(auth.connect(s));
			// Joining the peer ensures all bytes are sent and its socket is closed before the read
			// starts.
			peer.join();
			try {
				// The read must end with EOFException. A normal return reaches fail, and any other
				// exception fails the test.
				new VListIO(auth).getVList();
				fail("read past the end");
			} catch (EOFException expected) {
			}
			s.close();
			server.close();
		}
	}

	/**
	 * Joins two arrays: copyOf pads a with zeros to the full length, then b overwrites that tail.
	 */
	static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}

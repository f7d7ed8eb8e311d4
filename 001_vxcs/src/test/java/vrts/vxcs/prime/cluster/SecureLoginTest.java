package vrts.vxcs.prime.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.IpmListener;

/** The secure login (user@domain through the sign-in library) against the engine stand-in in secure mode. */
public class SecureLoginTest {

	static EngineFixture engine;

	@BeforeClass
	public static void startEngine() throws Exception {
		System.setProperty("vcs.secure", "true");
		engine = new EngineFixture();
	}

	@Test
	public void rightPasswordLogsInAsUserAtDomainAndGetsSnapshot() throws Exception {
		ClusterUpdateHandler cuh = engine.loginAndSnapshot("demo.local");
		IpmChannel ch = cuh.getIpmChannel();
		assertTrue(ch.isVSSSecurityEnabled());
		assertTrue(ch.isLoggedIn());
		assertEquals("admin@demo.local", ch.getUser());
		assertNotNull(cuh.getCluster().getResource("dbproc"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// Not loginAndSnapshot: the listener has to be registered before the login.
		ClusterUpdateHandler cuh = new ClusterUpdateHandler("refused", "localhost", engine.port);
		cuh.startIPM();
		// Vector, because codes may arrive on the connect thread.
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
		// Only the last code is checked, since the single sign-on attempt may report earlier ones.
		assertEquals(codes.toString(), IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS, (int) codes.get(codes.size() - 1));
	}
}

package vrts.vxcs.prime.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.group.Group;

/** The client's own login, snapshot and command path against the engine stand-in. */
public class LoginTest {

	/**
	 * Shared by both tests; each test makes its own login through it.
	 */
	static EngineFixture engine;

	@BeforeClass
	public static void startEngine() throws Exception {
		engine = new EngineFixture();
	}

	@Test
	public void loginGetsSnapshotAndWrongPasswordIsRefused() throws Exception {
		ClusterUpdateHandler cuh = engine.loginAndSnapshot();
		assertTrue(cuh.getIpmChannel().isLoggedIn());
		Cluster c = cuh.getCluster();
		assertEquals(2, c.getSysList().count());
		assertEquals("websg", c.getResource("webip").group().name());
		assertEquals(ThorObject.STATE_OFFLINE, c.getGroup("dbsg").stateBySystem("sysB"));

		// A refused password does not throw here; the refusal shows only as isLoggedIn returning
		// false.
		assertFalse(engine.login("admin", "wrong").getIpmChannel().isLoggedIn());
	}

	@Test
	public void groupOnlineCommandShowsOnlineInClientModel() throws Exception {
		ClusterUpdateHandler cuh = engine.loginAndSnapshot();
		final Group g = cuh.getCluster().getGroup("websg");
		// A negative return from sendHaCmd counts as a failed send.
		assertTrue(cuh.sendHaCmd("hagrp -online websg -sys sysB") >= 0);
		EngineFixture.waitFor(() -> g.stateBySystem("sysB") == ThorObject.STATE_ONLINE);
		assertEquals(ThorObject.STATE_ONLINE, g.stateBySystem("sysB"));
		// Only sysB changes; sysA keeps its offline state.
		assertEquals(ThorObject.STATE_OFFLINE, g.stateBySystem("sysA"));
	}
}

package vrts.vxcs.gui.popup;

import static org.junit.Assert.assertTrue;
import static vrts.vxcs.gui.popup.GroupPopupMenuTest.choose;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.ClusterPrefs;
import vrts.vxcs.prime.resource.Resource;

/** The simulator-only resource popup entries (hasim -online/-fault) against the engine stand-in. */
public class SimulatorPopupTest {

	@Test
	public void onlineAndFaultFromSimulatorPopupChangeTheResourceState() throws Exception {
		Explorer x = new Explorer("simfault");
		// a cluster launched from the simulator front end carries its platform in the preferences
		ClusterPrefs.getPrefs().setClusterPref(x.cluster().name(), "sim.plat", "Linux");
		final Resource r = x.cluster().getResource("webip");
		// The resource is brought online first, so the fault moves it from online to faulted.
		choose(ResourcePopupMenuTest.popup(x, "webip").online, "sysA");
		assertTrue(EngineFixture.waitFor(() -> r.stateBySystem("sysA") == ThorObject.STATE_ONLINE));
		// The popup is fetched again so its fault entry matches the resource's new state.
		choose(ResourcePopupMenuTest.popup(x, "webip").fault, "sysA");
		assertTrue(EngineFixture.waitFor(() -> r.stateBySystem("sysA") == ThorObject.STATE_FAULTED));
	}
}

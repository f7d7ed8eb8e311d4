/*
 * Drives the resource popup that the explorer tree builds, with each test opening an Explorer on
 * its own named cluster and acting on resources by name. popup fetches the menu for a resource and
 * attaches the explorer panel before any entry is used. The tests call popup again after each
 * change and read the entries from what it returns. State changes are checked through
 * EngineFixture.waitFor because the command reaches the cluster and its effect comes back
 * asynchronously.
 */
package vrts.vxcs.gui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vrts.vxcs.gui.popup.GroupPopupMenuTest.choose;
import static vrts.vxcs.gui.popup.GroupPopupMenuTest.entries;
import vrts.vxcs.gui.clustermon.GuiDriver;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;

/** Resource operations from the explorer's resource popup against the engine stand-in. */
public class ResourcePopupMenuTest {

	/** The popup the tree shows for a resource, joined to the explorer as TreeController does. */
	static ResourcePopupMenu popup(Explorer x, String res) {
		// The cast expects the tree's menu for a resource to be a ResourcePopupMenu, and
		// setExplrPanel ties it to this explorer's panel before a test clicks it.
		ResourcePopupMenu m = (ResourcePopupMenu) ResourcePopupMenu.getPopupMenuForTree(x.cluster().getResource(res));
		m.setExplrPanel(x.panel);
		return m;
	}

	@Test
	public void onlineFromPopupShowsResourceOnlineAndGroupPartial() throws Exception {
		Explorer x = new Explorer("resonline");
		final Resource r = x.cluster().getResource("webip");
		final Group g = x.cluster().getGroup("websg");
		// After onlining webip on sysA, the group websg is expected to read PARTIAL on sysA, not
		// ONLINE.
		choose(popup(x, "webip").online, "sysA");
		assertTrue(EngineFixture.waitFor(() -> r.stateBySystem("sysA") == ThorObject.STATE_ONLINE));
		assertTrue(EngineFixture.waitFor(() -> g.stateBySystem("sysA") == ThorObject.STATE_PARTIAL));
		// Once webip is online on sysA, the Offline submenu lists exactly that system.
		assertEquals(java.util.Arrays.asList("sysA"), entries(popup(x, "webip").offline));
	}

	@Test
	public void onlineIsOfferedOnRunningSystemsOnly() throws Exception {
		Explorer x = new Explorer("resrunning");
		// Both systems are running at first, so both appear under Online, and powering sysB off
		// must drop it from the list.
		assertEquals(java.util.Arrays.asList("sysA", "sysB"), entries(popup(x, "dbip").online));
		assertTrue(x.channel().launchCommand("hasim -poweroff sysB"));
		// Waits until sysB no longer reports the state value 11, so the next popup is built after
		// the change is seen.
		assertTrue(EngineFixture.waitFor(() -> x.cluster().getSystem("sysB").getSystemState() != 11));
		assertEquals(java.util.Arrays.asList("sysA"), entries(popup(x, "dbip").online));
	}

	@Test
	public void criticalCheckboxModifiesTheAttribute() throws Exception {
		Explorer x = new Explorer("rescritical");
		final Resource r = x.cluster().getResource("webproc");
		ResourcePopupMenu m = popup(x, "webproc");
		assertTrue(m.critical.getState());
		// The click runs through GuiDriver.later so the test thread stays free to answer the
		// dialog that follows.
		GuiDriver.later(() -> m.critical.doClick());
		Explorer.answer(0); // the configuration is read-only: open it for writing
		assertTrue(EngineFixture.waitFor(() -> !r.isCritical()));
		// A newly built popup reflects the changed attribute, now unticked.
		assertFalse(popup(x, "webproc").critical.getState());
	}
}

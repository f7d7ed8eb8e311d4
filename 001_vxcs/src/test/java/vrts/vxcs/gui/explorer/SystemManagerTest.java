/*
 * Opens the System Manager for websg from the explorer's menu and ticks sysB for startup with
 * priority 5. It runs the manager's apply method and reads both attributes back from the group
 * model until the engine's change arrives. SystemList is compared as alternating system names and
 * priorities.
 */
package vrts.vxcs.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.studio.display.SystemManagerFrame;

/** The System Manager of the explorer: a group's SystemList and AutoStartList. */
public class SystemManagerTest {

	/**
	 * Reads the value stored under the key ThorArgs.argString[2] and returns its display strings.
	 */
	static String[] values(Group g, String attr) {
		return ((AttrValues) g.getAttr(attr).values().get(ThorArgs.argString[2])).dispValue();
	}

	@Test
	public void startupAndPriorityChangesReachTheGroup() throws Exception {
		Explorer x = new Explorer("sysman");
		final Group g = x.cluster().getGroup("websg");
		x.select("websg");
		x.menu("sysmanage");
		Explorer.answer(0); // open the configuration for writing
		JDialog d = GuiDriver.window(JDialog.class);
		final SystemManagerFrame smf = Explorer.find(d, SystemManagerFrame.class, null);
		final JTable t = Explorer.find(smf, JTable.class, null);
		// Cells are set on the event thread; column 1 is the startup tick and column 2 the
		// priority.
		GuiDriver.onEdt(() -> {
			for (int i = 0; i < t.getRowCount(); i++) {
				if ("sysB".equals(t.getValueAt(i, 0))) {
					t.setValueAt(Boolean.TRUE, i, 1);
					t.setValueAt("5", i, 2); // as the cell editor gives it
				}
			}
		});
		// Queued with later rather than run with onEdt, so the test thread is not held up while it
		// runs.
		GuiDriver.later(() -> smf.SetSystemsforGroup()); // what its OK button runs
		// Before the change the list holds only sysA, so a length of 2 means the update has
		// arrived.
		assertTrue(EngineFixture.waitFor(() -> values(g, "AutoStartList").length == 2));
		assertEquals(Arrays.asList("sysA", "sysB"), Arrays.asList(values(g, "AutoStartList")));
		assertTrue(EngineFixture.waitFor(() -> Arrays.asList(values(g, "SystemList")).contains("5")));
		// Pairs of name and priority: sysA keeps 0 and sysB gets the 5 typed above.
		assertEquals(Arrays.asList("sysA", "0", "sysB", "5"), Arrays.asList(values(g, "SystemList")));
	}
}

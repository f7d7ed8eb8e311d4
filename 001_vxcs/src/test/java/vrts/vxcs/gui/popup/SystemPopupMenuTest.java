/*
 * Exercises the system popup's freeze and unfreeze actions on sysA. popup builds the menu and ties
 * it to the explorer panel, and item finds a menu entry by the Action it carries, failing the test
 * if none does. After each click the test waits for the system's frozen flags to change, then
 * builds a new popup to check which actions are enabled.
 */
package vrts.vxcs.gui.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.prime.system.CSystem;

/** System operations from the explorer's system popup against the engine stand-in. */
public class SystemPopupMenuTest {

	static SystemPopupMenu popup(Explorer x, String sys) {
		SystemPopupMenu m = (SystemPopupMenu) SystemPopupMenu.getPopupMenu(x.cluster().getSystem(sys));
		m.setExplrPanel(x.panel);
		return m;
	}

	/** The popup's entry for an action. */
	static JMenuItem item(JPopupMenu menu, Action a) {
		// Only the popup's direct children are searched, so an entry inside a submenu such as
		// Freeze is not found here.
		for (Component c : menu.getComponents())
			if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == a) return (JMenuItem) c;
		throw new AssertionError(a.getValue(Action.NAME) + " is not in the popup");
	}

	@Test
	public void freezeThenUnfreezeFromPopup() throws Exception {
		Explorer x = new Explorer("sysfreeze");
		final CSystem s = x.cluster().getSystem("sysA");
		SystemPopupMenu m = popup(x, "sysA");
		assertFalse(m.unfreezeAction.isEnabled());
		// The first entry of the Freeze submenu is expected to be the temporary freeze.
		final JMenuItem temp = (JMenuItem) m.freeze.getMenuComponent(0);
		assertTrue(temp.getAction() == m.freezeTempAction);
		GuiDriver.later(() -> temp.doClick());
		assertTrue(EngineFixture.waitFor(() -> s.isTempFrozen()));

		SystemPopupMenu m2 = popup(x, "sysA");
		// Once sysA is frozen, Freeze is disabled and Unfreeze is enabled in the new popup.
		assertFalse(m2.freeze.isEnabled());
		assertTrue(m2.unfreezeAction.isEnabled());
		final JMenuItem unfreeze = item(m2.getMenu(), m2.unfreezeAction);
		GuiDriver.later(() -> unfreeze.doClick());
		assertTrue(EngineFixture.waitFor(() -> !s.isFrozen()));
	}
}

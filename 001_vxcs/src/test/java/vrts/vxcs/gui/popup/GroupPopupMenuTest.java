package vrts.vxcs.gui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.group.Group;

/** Group operations from the explorer's group popup against the engine stand-in. */
public class GroupPopupMenuTest {

	/** The popup the tree shows for a group, joined to the explorer as TreeController does. */
	static GroupPopupMenu popup(Explorer x, String group) {
		// The popup comes from a static lookup by group and is then tied to this explorer's panel.
		GroupPopupMenu m = (GroupPopupMenu) GroupPopupMenu.getPopupMenu(x.cluster().getGroup(group));
		m.setExplrPanel(x.panel);
		return m;
	}

	/** The names of the enabled entries of a submenu. */
	static List<String> entries(JMenu sub) {
		List<String> l = new ArrayList<String>();
		for (Component c : sub.getMenuComponents())
			if (c instanceof JMenuItem && c.isEnabled()) l.add(((JMenuItem) c).getText());
		// A disabled submenu counts as empty even if some of its items are enabled.
		return sub.isEnabled() ? l : new ArrayList<String>();
	}

	/** Clicks a submenu's entry for a system and answers yes to the question it asks. */
	static void choose(JMenu sub, String sys) throws Exception {
		// If several items carry the system's name, the last one is clicked.
		JMenuItem item = null;
		for (Component c : sub.getMenuComponents())
			if (c instanceof JMenuItem && sys.equals(((JMenuItem) c).getText())) item = (JMenuItem) c;
		assertNotNull(sys + " is offered", item);
		final JMenuItem it = item;
		// Queued with later, so the test thread is free to answer the question the click raises.
		GuiDriver.later(() -> it.doClick());
		Explorer.answer(0);
	}

	/** The text of the message dialog that shows next, which is then closed. */
	static String message() throws Exception {
		final JOptionPane[] p = new JOptionPane[1];
		// Polls every window; if several dialogs hold a JOptionPane, the last one found is used.
		EngineFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && Explorer.find((JDialog) w, JOptionPane.class, null) != null)
					p[0] = Explorer.find((JDialog) w, JOptionPane.class, null);
			return p[0] != null;
		});
		assertNotNull("a message shows", p[0]);
		// Answering closes the dialog; its pane still holds the message, which is read afterwards.
		Explorer.answer(0);
		return String.valueOf(p[0].getMessage());
	}

	@Test
	public void onlineFromPopupShowsGroupOnline() throws Exception {
		Explorer x = new Explorer("grponline");
		final Group g = x.cluster().getGroup("websg");
		choose(popup(x, "websg").online, "sysA");
		// Waits for the engine's notification; sysB must remain offline.
		assertTrue(EngineFixture.waitFor(() -> g.stateBySystem("sysA") == ThorObject.STATE_ONLINE));
		assertEquals(ThorObject.STATE_OFFLINE, g.stateBySystem("sysB"));
	}

	@Test
	public void refusedOnlineShowsTheEnginesReason() throws Exception {
		Explorer x = new Explorer("grprefused");
		ClusterMap.getClusterPanel(x.cluster()).addObserverToCluster(); // as the monitor does on login
		final Group g = x.cluster().getGroup("dbsg");
		// Disabling dbsg on sysA makes the engine refuse the online below.
		assertTrue(x.channel().launchCommand("hagrp -disable dbsg -sys sysA"));
		assertTrue(EngineFixture.waitFor(() -> !g.isEnabled("sysA")));
		choose(popup(x, "dbsg").online, "sysA");
		// The dialog shows the engine's own reason for the refusal.
		assertTrue(message().contains("Group dbsg is disabled on system sysA"));
		assertEquals(ThorObject.STATE_OFFLINE, g.stateBySystem("sysA"));
	}

	@Test
	public void entriesFollowStateAndPerSystemEnabled() throws Exception {
		Explorer x = new Explorer("grpentries");
		final Group g = x.cluster().getGroup("websg");
		GroupPopupMenu m = popup(x, "websg");
		assertTrue(entries(m.online).containsAll(java.util.Arrays.asList("sysA", "sysB")));
		// Nothing is online yet, so the offline submenu has no entries.
		assertTrue(entries(m.offline).isEmpty());

		assertTrue(x.channel().launchCommand("hagrp -online websg -sys sysA"));
		assertTrue(EngineFixture.waitFor(() -> g.stateBySystem("sysA") == ThorObject.STATE_ONLINE));
		// Fetched again, since the entries are checked on the popup obtained after the state
		// change.
		m = popup(x, "websg");
		assertTrue(entries(m.online).isEmpty());
		assertTrue(entries(m.offline).contains("sysA"));
		// Switch offers only systems where the group is not online: sysB, not sysA.
		assertTrue(entries(m.switchm).contains("sysB"));
		assertFalse(entries(m.switchm).contains("sysA"));

		assertTrue(x.channel().launchCommand("hagrp -disable websg -sys sysB"));
		assertTrue(EngineFixture.waitFor(() -> !g.isEnabled("sysB")));
		m = popup(x, "websg");
		// Enable lists exactly the one disabled system; disable lists the others.
		assertEquals(java.util.Arrays.asList("sysB"), entries(m.enable));
		assertTrue(entries(m.disable).contains("sysA"));
		assertFalse(entries(m.disable).contains("sysB"));
	}

	@Test
	public void deleteIsOfferedForAnUnlinkedGroupAndRemovesItsResourcesFirst() throws Exception {
		Explorer x = new Explorer("grpdelete");
		assertFalse(popup(x, "websg").deleteAction.isEnabled()); // websg depends on dbsg
		assertTrue(x.channel().launchCommand("hagrp -unlink websg dbsg"));
		// myChildren becomes null once the link to dbsg is gone.
		assertTrue(EngineFixture.waitFor(() -> x.cluster().getGroup("websg").myChildren() == null));
		final GroupPopupMenu m = popup(x, "websg");
		assertTrue(m.deleteAction.isEnabled());
		// Finds the menu item that runs the delete action, using the helper from
		// SystemPopupMenuTest.
		final JMenuItem del = SystemPopupMenuTest.item(m.getMenu(), m.deleteAction);
		GuiDriver.later(() -> del.doClick());
		Explorer.answer(0); // delete the group and its resources, opening the configuration for writing
		assertTrue(EngineFixture.waitFor(() -> x.cluster().getGroup("websg") == null));
		// Deleting the group also removed both of its resources.
		assertTrue(x.cluster().getResource("webip") == null && x.cluster().getResource("webproc") == null);
	}
}

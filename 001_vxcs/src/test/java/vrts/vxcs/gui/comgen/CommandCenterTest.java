/*
 * Drives the Command Center window of an explorer through its tree and panels, and checks that
 * applying a built command changes the engine's state. One Explorer is opened before the tests and
 * shared by them. show opens the Command Center through the menu when the cluster panel has none
 * yet, answers the read-only question, then selects the tree row whose Cmd has the wanted id. Each
 * test picks a list entry, waits for the command text to show, clicks Apply and polls the cluster
 * model. The last test uses its own explorer and captures System.err, to check that a closed
 * Command Center gets no more updates.
 */
package vrts.vxcs.gui.comgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.clustermon.ClusterPanel;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;

/** View > Command Center: a command built in a panel of the tree is shown, then applied. */
public class CommandCenterTest {

	/**
	 * Shared by the tests, so a Command Center that one test opened is still found by the next,
	 * and show does not open it again.
	 */
	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("commandcenter");
	}

	/** The ComGen window of this explorer's cluster. */
	static ComGen mine() {
		// Null while the cluster panel has no ComGen window, as before the menu opens it or after
		// Close All. Otherwise the ComGen component is looked up inside that window.
		java.awt.Container f = ClusterMap.getClusterPanel(ex.cluster()).getComGen();
		return f == null ? null : Explorer.find(f, ComGen.class, null);
	}

	/** Opens the Command Center (once) and shows the panel of this command from its tree. */
	static ComGen show(final int id) throws Exception {
		if (mine() == null) {
			ex.menu("command");
			Explorer.answer(1); // the configuration is read-only: go ahead without opening it
			assertTrue(EngineFixture.waitFor(() -> mine() != null));
		}
		final JTree tree = Explorer.find(mine(), JTree.class, null);
		GuiDriver.onEdt(() -> {
			// The loop bound is read again on each pass, so rows that appear as nodes expand are
			// expanded too. The second loop selects each row whose Cmd id matches, and the last
			// match stays selected.
			for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
			for (int i = 0; i < tree.getRowCount(); i++) {
				Object o = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
				if (o instanceof Cmd && ((Cmd) o).getId() == id) tree.setSelectionRow(i);
			}
		});
		return mine();
	}

	/**
	 * Selects by the entries' toString. When no entry matches, nothing changes and the test's
	 * later wait for the command text does not succeed.
	 */
	static void choose(final JList list, final String name) throws Exception {
		GuiDriver.onEdt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getModel().getElementAt(i).toString().equals(name)) list.setSelectedIndex(i);
		});
	}

	@Test
	public void freezeGroupIsShownThenApplied() throws Exception {
		final ComGen comgen = show(ComGen.HAGROUP_FREEZE);
		final FreezePanel panel = Explorer.find(comgen, FreezePanel.class, null);
		assertTrue(panel.isShowing());
		choose(Explorer.find(panel, JList.class, null), "dbsg");
		// The command text follows the list selection, so the test waits until some text area
		// holds exactly this command once trimmed.
		assertTrue(EngineFixture.waitFor(() -> textWith(comgen, "hagrp -freeze dbsg") != null));

		Explorer.click(comgen, GuiUtil.getLocalString("comgen.button.apply"));
		// The engine's update reaches the model asynchronously. String.valueOf lets any value
		// whose text is 1 count as frozen.
		assertTrue(EngineFixture.waitFor(() -> "1".equals(String.valueOf(
			ex.cluster().getGroup("dbsg").getAttr("TFrozen").getValueOfAttribute()))));
	}

	@Test
	public void deleteTypeListsTheTypesThenDeletesOne() throws Exception {
		final ComGen comgen = show(ComGen.HATYPE_DELETE);
		final JList types = Explorer.find(Explorer.find(comgen, DelPanel.class, null), JList.class, null);
		// The delete panel must list as many entries as the cluster model has types.
		assertEquals(ex.cluster().allTypesList().count(), types.getModel().getSize());
		choose(types, "NIC");
		assertTrue(EngineFixture.waitFor(() -> textWith(comgen, "hatype -delete NIC") != null));

		Explorer.click(comgen, GuiUtil.getLocalString("comgen.button.apply"));
		assertTrue(EngineFixture.waitFor(() -> ex.cluster().allTypesList().get("NIC") == null));
	}

	/** Close All cleans the Command Center up; the engine's later state changes must not reach it. */
	@Test
	public void closedCommandCenterHearsNoMoreChanges() throws Exception {
		// Its own explorer, so that Close All here leaves alone the shared Command Center the
		// other tests use.
		final Explorer own = new Explorer("commandclose");
		final ClusterPanel panel = ClusterMap.getClusterPanel(own.cluster());
		own.menu("command");
		Explorer.answer(1); // the configuration is read-only: go ahead without opening it
		assertTrue(EngineFixture.waitFor(() -> panel.getComGen() != null && panel.getComGen().isShowing()));
		// The close-all action is read from the panel's closeAllAction field by reflection, then
		// run on the event thread with a null event.
		Field f = ClusterPanel.class.getDeclaredField("closeAllAction");
		f.setAccessible(true);
		final Action closeAll = (Action) f.get(panel);
		GuiDriver.onEdt(() -> closeAll.actionPerformed(null));
		assertTrue(EngineFixture.waitFor(() -> panel.getComGen() == null));

		// System.err is swapped for a buffer so that anything printed while the engine changes
		// state can be searched. The finally block restores it even when an assertion fails.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			assertTrue(own.channel().launchCommand("hagrp -online websg -sys sysA"));
			assertTrue(EngineFixture.waitFor(() -> own.cluster().getResource("webip").stateBySystem("sysA") == 2));
			// The test waits for the freeze to reach the model, and its update follows those of
			// the online, so all of them have been handled before the buffer is checked.
			assertTrue(own.channel().launchCommand("hagrp -freeze websg")); // its update comes after those of the online
			assertTrue(EngineFixture.waitFor(() -> "1".equals(String.valueOf(
				own.cluster().getGroup("websg").getAttr("TFrozen").getValueOfAttribute()))));
		} finally {
			System.setErr(err);
		}
		// Nothing printed may mention ComGen.update. The buffer's text is the failure message.
		assertFalse(printed.toString(), printed.toString().contains("ComGen.update"));
	}

	/**
	 * Depth-first search through nested containers for the first JTextArea whose trimmed text
	 * equals the given text. Returns null when there is none.
	 */
	static JTextArea textWith(java.awt.Container c, String text) {
		for (java.awt.Component x : c.getComponents()) {
			if (x instanceof JTextArea && ((JTextArea) x).getText().trim().equals(text)) return (JTextArea) x;
			JTextArea t = x instanceof java.awt.Container ? textWith((java.awt.Container) x, text) : null;
			if (t != null) return t;
		}
		return null;
	}
}

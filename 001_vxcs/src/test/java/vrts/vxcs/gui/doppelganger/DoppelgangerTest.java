package vrts.vxcs.gui.doppelganger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import javax.swing.JComboBox;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;

/** Tools > Virtual Fire Drill: the type's .vfd checks run as hares -action on the chosen system. */
public class DoppelgangerTest {

	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("doppelganger");
	}

	/**
	 * Only visible rows are searched, since getRowCount skips the children of collapsed nodes; the
	 * text is matched as a substring.
	 */
	static boolean shows(JTree tree, String text) {
		for (int i = 0; i < tree.getRowCount(); i++) {
			if (String.valueOf(tree.getPathForRow(i).getLastPathComponent()).contains(text)) return true;
		}
		return false;
	}

	/** Chooses the item shown as name in the frame's combo box that offers it. */
	static void choose(java.awt.Container c, String name) {
		for (java.awt.Component x : c.getComponents()) {
			if (x instanceof JComboBox) {
				JComboBox box = (JComboBox) x;
				for (int i = 0; i < box.getItemCount(); i++)
					if (name.equals(String.valueOf(box.getItemAt(i)))) box.setSelectedIndex(i);
			} else if (x instanceof java.awt.Container) {
				choose((java.awt.Container) x, name);
			}
		}
	}

	@Test
	public void fireDrillReportsTheCheckOfEachResource() throws Exception {
		// the check needs a group online on one system, run for another
		assertFalse(Doppelganger.isDoppelgangerEnb(ex.cluster()));
		// The fire drill is not offered until a group is online, which the earlier assertFalse and
		// the wait after these commands confirm.
		assertTrue(ex.channel().launchCommand("hagrp -online websg -sys sysA"));
		// dbproc is given a program path that cannot exist before dbsg goes online, so its check
		// must report it missing.
		assertTrue(ex.channel().launchCommand("hares -modify dbproc PathName /no/such/program"));
		assertTrue(ex.channel().launchCommand("hagrp -online dbsg -sys sysA"));
		assertTrue(EngineFixture.waitFor(() -> Doppelganger.isDoppelgangerEnb(ex.cluster())));
		ex.menu("doppelganger");
		final Doppelganger frame = GuiDriver.window(Doppelganger.class);
		final JTree tree = Explorer.find(frame, JTree.class, null);

		GuiDriver.onEdt(() -> choose(frame, "websg")); // on sysB, the one system where it is not online
		Explorer.click(frame, GuiUtil.getLocalString("doppelganger.run"));
		// The Run button is clicked without waiting, so the result line has to be waited for.
		assertTrue(EngineFixture.waitFor(() -> shows(tree, "Program /bin/sleep of resource webproc is present and executable")));

		GuiDriver.onEdt(() -> choose(frame, "dbsg"));
		Explorer.click(frame, GuiUtil.getLocalString("doppelganger.run"));
		assertTrue(EngineFixture.waitFor(() -> shows(tree, "Program /no/such/program of resource dbproc is missing or not executable")));
	}
}

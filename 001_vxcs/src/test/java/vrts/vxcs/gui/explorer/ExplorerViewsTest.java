package vrts.vxcs.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.heartbeat.HBPanel;
import vrts.vxcs.gui.treeview.ThorTreeUserObject;

/** The explorer's trees and its heartbeat view on the engine stand-in's cluster. */
public class ExplorerViewsTest {

	/**
	 * Depth-first in component order, so index 0 is the group tree, 1 the system tree and 2 the
	 * type tree.
	 */
	static void trees(Container c, List<JTree> out) {
		for (Component x : c.getComponents()) {
			if (x instanceof JTree) out.add((JTree) x);
			else if (x instanceof Container) trees((Container) x, out);
		}
	}

	/** The names of a tree's nodes at one depth (2: the objects under the cluster). */
	static List<String> names(final JTree t, final int depth) throws Exception {
		final List<String> l = new ArrayList<String>();
		GuiDriver.onEdt(() -> {
			// getRowCount is read again on each pass, so rows added by expanding are expanded too
			// and the whole tree opens.
			for (int i = 0; i < t.getRowCount(); i++) t.expandRow(i);
			for (int i = 0; i < t.getRowCount(); i++) {
				// The path count includes the root, so a depth of 2 keeps only the root's direct
				// children.
				if (t.getPathForRow(i).getPathCount() != depth) continue;
				Object o = ((DefaultMutableTreeNode) t.getPathForRow(i).getLastPathComponent()).getUserObject();
				l.add(((ThorTreeUserObject) o).name);
			}
		});
		return l;
	}

	@Test
	public void treesAndHeartbeatViewShowTheClusterAndItsChanges() throws Exception {
		Explorer x = new Explorer("views");
		List<JTree> t = new ArrayList<JTree>();
		trees(x.panel.treeController.getTreesPane(), t);
		assertEquals(3, t.size());
		assertEquals(Arrays.asList("dbsg", "websg"), names(t.get(0), 2));
		assertTrue(names(t.get(0), 4).containsAll(Arrays.asList("dbip", "dbproc", "webip", "webproc")));
		assertEquals(Arrays.asList("sysA", "sysB"), names(t.get(1), 2));
		assertTrue(names(t.get(2), 2).containsAll(Arrays.asList("IP", "Process")));
		final HBPanel hb = x.panel.tabController.getHBView();
		assertTrue(hb.getNodeList().containsKey("sysA") && hb.getNodeList().containsKey("sysB"));

		assertTrue(x.channel().launchCommand("hasys -add sysC"));
		// Polled, since the new system reaches the tree only after the engine's notification is
		// handled.
		assertTrue(EngineFixture.waitFor(() -> names(t.get(1), 2).contains("sysC")));
		assertTrue(EngineFixture.waitFor(() -> hb.getNodeList().containsKey("sysC")));
	}
}

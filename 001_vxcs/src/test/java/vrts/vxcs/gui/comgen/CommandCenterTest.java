package vrts.vxcs.gui.comgen;

import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;

/** View > Command Center: a command built in a panel of the tree is shown, then applied. */
public class CommandCenterTest {

	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("e8");
	}

	/** The ComGen window of this explorer's cluster. */
	static ComGen mine() {
		java.awt.Container f = ClusterMap.getClusterPanel(ex.cluster()).getComGen();
		return f == null ? null : Explorer.find(f, ComGen.class, null);
	}

	@Test
	public void freezeGroupIsShownThenApplied() throws Exception {
		ex.menu("command");
		Explorer.answer(1); // the configuration is read-only: go ahead without opening it
		assertTrue(EngineFixture.waitFor(() -> mine() != null));
		final ComGen comgen = mine();
		final JTree tree = Explorer.find(comgen, JTree.class, null);
		GuiDriver.onEdt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
			for (int i = 0; i < tree.getRowCount(); i++) {
				Object o = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
				if (o instanceof Cmd && ((Cmd) o).getId() == ComGen.HAGROUP_FREEZE) tree.setSelectionRow(i);
			}
		});
		final FreezePanel panel = Explorer.find(comgen, FreezePanel.class, null);
		assertTrue(panel.isShowing());
		final JList groups = Explorer.find(panel, JList.class, null);
		GuiDriver.onEdt(() -> {
			for (int i = 0; i < groups.getModel().getSize(); i++)
				if (groups.getModel().getElementAt(i).toString().equals("dbsg")) groups.setSelectedIndex(i);
		});
		assertTrue(EngineFixture.waitFor(() -> textWith(comgen, "hagrp -freeze dbsg") != null));

		Explorer.click(comgen, GuiUtil.getLocalString("comgen.button.apply"));
		assertTrue(EngineFixture.waitFor(() -> "1".equals(String.valueOf(
			ex.cluster().getGroup("dbsg").getAttr("TFrozen").getValueOfAttribute()))));
	}

	static JTextArea textWith(java.awt.Container c, String text) {
		for (java.awt.Component x : c.getComponents()) {
			if (x instanceof JTextArea && ((JTextArea) x).getText().trim().equals(text)) return (JTextArea) x;
			JTextArea t = x instanceof java.awt.Container ? textWith((java.awt.Container) x, text) : null;
			if (t != null) return t;
		}
		return null;
	}
}

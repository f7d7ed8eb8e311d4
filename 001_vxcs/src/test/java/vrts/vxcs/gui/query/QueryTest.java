/*
 * Runs the explorer's Query window against one Explorer opened for the whole class, filling its
 * criteria combo boxes and reading the result table. combos collects every JComboBox in the window
 * depth-first in component order, and the tests address them by that index: 0 is the object kind,
 * 1 the attribute, 2 the operator and 3 the value. choose selects by displayed text on the event
 * thread and then asserts that the selection took, so a label missing from a box fails at once.
 * Results appear asynchronously, so each test waits for the table before reading rows.
 */
package vrts.vxcs.gui.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/** View > Query: a query over the explorer's model of the cluster. */
public class QueryTest {

	/**
	 * All three tests share this Explorer, so changes one test makes to the cluster remain for the
	 * others.
	 */
	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("query");
	}

	/**
	 * Walks the tree recursively, but does not descend into a JComboBox, so a combo box's own
	 * children are never collected.
	 */
	static void combos(Container c, List<JComboBox> out) {
		for (Component x : c.getComponents()) {
			if (x instanceof JComboBox) out.add((JComboBox) x);
			else if (x instanceof Container) combos((Container) x, out);
		}
	}

	/** Chooses the item shown as text in the combo box. */
	static void choose(final JComboBox box, final String text) throws Exception {
		GuiDriver.onEdt(() -> {
			for (int i = 0; i < box.getItemCount(); i++)
				if (text.equals(String.valueOf(box.getItemAt(i)))) box.setSelectedIndex(i);
		});
		assertEquals(text, String.valueOf(box.getSelectedItem()));
	}

	@Test
	public void resourcesOfATypeAreFound() throws Exception {
		ex.menu("Querymodule");
		final QueryPanel query = GuiDriver.window(QueryPanel.class);
		List<JComboBox> boxes = new ArrayList<JComboBox>();
		combos(query, boxes);
		choose(boxes.get(0), GuiUtil.getLocalString("query.Resource"));
		choose(boxes.get(1), GuiUtil.getLocalString("query.ResourceType"));
		choose(boxes.get(3), "Process");
		Explorer.click(query, GuiUtil.getLocalString("query.submit"));

		// find is run again on each poll because the result table may not exist until the query
		// has answered.
		assertTrue(EngineFixture.waitFor(() -> Explorer.find(query, JTable.class, null) != null
			&& Explorer.find(query, JTable.class, null).getRowCount() == 2));
		JTable result = Explorer.find(query, JTable.class, null);
		// The two Process resources are expected with dbproc in row 0 and webproc in row 1, with
		// the type in column 1.
		assertEquals("dbproc", String.valueOf(result.getValueAt(0, 0)));
		assertEquals("webproc", String.valueOf(result.getValueAt(1, 0)));
		assertEquals("Process", String.valueOf(result.getValueAt(1, 1)));
	}

	/** "contains" on a per-system list attribute lists every resource that holds the text, not only a group's first. */
	@Test
	public void containsOnAPerSystemListFindsEveryMatchingResourceOfAGroup() throws Exception {
		ClusterUpdateHandler cuh = ClusterPool.getPool().getClusterUpdaterFor(ex.cluster());
		// Builds two NIC resources in websg whose NetworkHosts is made per-system, each with one
		// address on sysA that contains 10.0.0.
		for (String cmd : new String[] {"haconf -makerw", "hares -add nic1 NIC websg", "hares -add nic2 NIC websg",
				"hares -local nic1 NetworkHosts", "hares -local nic2 NetworkHosts",
				"hares -modify nic1 NetworkHosts 10.0.0.1 -sys sysA", "hares -modify nic2 NetworkHosts 10.0.0.2 -sys sysA"}) {
			// A negative return from sendHaCmd counts as a failure.
			assertTrue(cuh.sendHaCmd(cmd) >= 0);
		}
		// Waits until the model has seen the last modify, so the query runs over both values.
		assertTrue(EngineFixture.waitFor(() -> ex.cluster().getResource("nic2") != null
			&& String.valueOf(ex.cluster().getResource("nic2").getAttr("NetworkHosts").getValueOfAttribute()).contains("10.0.0.2")));

		ex.menu("Querymodule");
		final QueryPanel query = GuiDriver.window(QueryPanel.class);
		final List<JComboBox> boxes = new ArrayList<JComboBox>();
		combos(query, boxes);
		choose(boxes.get(0), GuiUtil.getLocalString("query.Resource"));
		choose(boxes.get(1), GuiUtil.getLocalString("query.editme-attrib"));
		// Box 1 is first set to its editable-attribute entry and then given NetworkHosts directly
		// as the attribute name.
		GuiDriver.onEdt(() -> boxes.get(1).setSelectedItem("NetworkHosts"));
		choose(boxes.get(2), GuiUtil.getLocalString("query.contains"));
		// The value box takes free text, and 10.0.0 is contained in both addresses.
		GuiDriver.onEdt(() -> boxes.get(3).setSelectedItem("10.0.0"));
		Explorer.click(query, GuiUtil.getLocalString("query.submit"));

		// Waiting for nic1 in row 0 makes sure the table read below is this query's result.
		assertTrue(EngineFixture.waitFor(() -> Explorer.find(query, JTable.class, null) != null
			&& Explorer.find(query, JTable.class, null).getRowCount() > 0
			&& "nic1".equals(String.valueOf(Explorer.find(query, JTable.class, null).getValueAt(0, 0)))));
		JTable result = Explorer.find(query, JTable.class, null);
		assertEquals(2, result.getRowCount());
		assertEquals("nic2", String.valueOf(result.getValueAt(1, 0)));
	}

	/** The criteria pane shows a whole criterion row, so its value box can be reached with the mouse. */
	@Test
	public void criterionRowFitsTheCriteriaPane() throws Exception {
		ex.menu("Querymodule");
		List<JComboBox> boxes = new ArrayList<JComboBox>();
		combos(GuiDriver.window(QueryPanel.class), boxes);
		JComboBox value = boxes.get(3);
		JViewport pane = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, value);
		// The value box's bounds are converted into the enclosing viewport's coordinates, and its
		// right edge must lie within the viewport's width.
		Rectangle r = SwingUtilities.convertRectangle(value.getParent(), value.getBounds(), pane);
		assertTrue(r.x + r.width <= pane.getWidth());
	}
}

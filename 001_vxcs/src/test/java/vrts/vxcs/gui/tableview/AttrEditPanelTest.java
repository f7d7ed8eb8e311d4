/*
 * Builds AttrEditPanel directly on an Explorer's cluster and command channel, selects an attribute
 * as the properties view would, edits a cell of its value table and applies the change. Each test
 * first makes the configuration writable through haconf. attributeSelected and the table edits run
 * on the event thread, applyAction runs on the test thread, and the result is polled from the
 * cluster model through sysA and priority.
 */
package vrts.vxcs.gui.tableview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.util.Arrays;

import javax.swing.JTable;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;

/** Editing an attribute from the properties view against the engine stand-in. */
public class AttrEditPanelTest {

	@Test
	public void globalValueEditSendsModifyAndShowsNewValue() throws Exception {
		Explorer x = new Explorer("attredit");
		final Group g = x.cluster().getGroup("websg");
		assertTrue(x.channel().launchCommand("haconf -makerw"));
		// what the properties view's edit button does for a global attribute (PropertiesTable.showEditDialog)
		final AttrEditPanel p = new AttrEditPanel(x.cluster(), ClusterMap.getCommandChannel(x.cluster()));
		final JTable values = Explorer.find(p, JTable.class, null);
		// Passing the localised global label in place of a system name selects the group's global
		// Priority.
		GuiDriver.onEdt(() -> p.attributeSelected(g.getAttr("Priority"), GuiUtil.getLocalString("thorargs.ARG_GLOBAL"), g, null));
		assertEquals("0", String.valueOf(values.getValueAt(0, 0))); // the global value, not an empty per-system one
		GuiDriver.onEdt(() -> values.setValueAt("7", 0, 0));
		// canApplyAction must report the pending edit before applyAction sends it.
		assertTrue(p.canApplyAction());
		p.applyAction();
		assertTrue(EngineFixture.waitFor(() -> "7".equals(priority(g))));
	}

	@Test
	public void localAssociationEditAfterAnotherAttributeUpdatesTheKey() throws Exception {
		Explorer x = new Explorer("attrassoc");
		// Adds a resource ntf with two attributes made per-system, each given one key and level on
		// sysA.
		for (String c : new String[] {"haconf -makerw", "hares -add ntf NotifierMngr websg", "hares -local ntf SnmpConsoles",
				"hares -local ntf SmtpRecipients", "hares -modify ntf SnmpConsoles h1 Information -sys sysA",
				"hares -modify ntf SmtpRecipients r1 Warning -sys sysA"})
			assertTrue(c, x.channel().launchCommand(c));
		// Waits until the model shows SmtpRecipients, the later modify, so the panel sees both
		// values.
		assertTrue(EngineFixture.waitFor(() -> "[[r1, Warning]]".equals(sysA(x, "SmtpRecipients"))));
		final Resource r = x.cluster().getResource("ntf");
		// one panel for every attribute the view selects, as AttributeTable keeps it
		final AttrEditPanel p = new AttrEditPanel(x.cluster(), ClusterMap.getCommandChannel(x.cluster()));
		final JTable values = Explorer.find(p, JTable.class, null);
		// The same panel is given SnmpConsoles and then SmtpRecipients, and the edit below must
		// apply to r1, the key of the second attribute.
		GuiDriver.onEdt(() -> p.attributeSelected(r.getAttr("SnmpConsoles"), "sysA", r, null));
		GuiDriver.onEdt(() -> p.attributeSelected(r.getAttr("SmtpRecipients"), "sysA", r, null));
		// Column 1 of row 0 holds the level, and changing it to Error must keep the key r1.
		GuiDriver.onEdt(() -> values.setValueAt("Error", 0, 1));
		assertTrue(p.canApplyAction());
		p.applyAction();
		assertTrue(EngineFixture.waitFor(() -> "[[r1, Error]]".equals(sysA(x, "SmtpRecipients"))));
	}

	/** The resource ntf's value of the attribute on sysA. */
	static String sysA(Explorer x, String attr) {
		Resource r = x.cluster().getResource("ntf");
		// allValues maps system names to values, and deepToString prints an association such as
		// [[r1, Warning]]; the method returns null until ntf exists.
		return r == null ? null : Arrays.deepToString((Object[]) r.getAttr(attr).allValues().get("sysA"));
	}

	static String priority(Group g) {
		// Returns the first display string of the Priority value stored under
		// ThorArgs.argString[2].
		return ((AttrValues) g.getAttr("Priority").values().get(ThorArgs.argString[2])).dispValue()[0];
	}
}

/*
 * One explorer is shared by two tests that add resources through Edit > Add Resource. The first
 * answers yes to opening the read-only configuration. It sets a Process resource's PathName
 * through the attribute editor and checks that the add and modify reach main.cf. The second
 * defines a type whose ArgList names a static attribute and checks that only the other attribute
 * becomes a row. Its finally block leaves the configuration dumped and read-only, the state the
 * first test expects.
 */
package vrts.vxcs.gui.comgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;

/** Edit > Add Resource in the explorer: the dialog, its ArgList table and the attribute editor. */
public class AddResourceTest {

	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("addresource");
	}

	/**
	 * Dumps first so the file on disk matches the engine's current configuration; a failed dump
	 * fails the test here.
	 */
	static String mainCf() throws Exception {
		assertTrue(ex.channel().launchCommand("haconf -dump"));
		return new String(Files.readAllBytes(new File(ex.engine.conf, "main.cf").toPath()), "UTF-8");
	}

	@Test
	public void addResourceWithAnEditedAttributeSendsAddAndModify() throws Exception {
		ex.select("websg");
		ex.menu("resadd");
		Explorer.answer(0); // open the read-only configuration: yes
		final AddEntityDialog dlg = GuiDriver.window(AddEntityDialog.class);
		final ResAddPanel panel = Explorer.find(dlg, ResAddPanel.class, null);
		final JComboBox types = Explorer.find(panel, JComboBox.class, null);
		final JTable table = Explorer.find(panel, JTable.class, null);
		// Name and type are set in one event-thread task. Selecting Process is what fills the
		// table with that type's ArgList rows, here PathName and Arguments.
		GuiDriver.onEdt(() -> {
			Explorer.find(panel, JTextField.class, null).setText("newproc");
			for (int i = 0; i < types.getItemCount(); i++)
				if (types.getItemAt(i).toString().equals("Process")) types.setSelectedIndex(i);
		});
		// the rows are the type's ArgList
		assertEquals(2, table.getRowCount());
		assertEquals("PathName", table.getValueAt(0, 0));
		assertEquals("Arguments", table.getValueAt(1, 0));

		GuiDriver.onEdt(() -> table.setRowSelectionInterval(0, 0));
		// Sent later because the attribute editor is modal.
		GuiDriver.later(() -> panel.showEditDialog());
		final ResAttributeEditDialog edit = GuiDriver.window(ResAttributeEditDialog.class);
		GuiDriver.onEdt(() -> Explorer.find(edit, JTable.class, null).setValueAt("/bin/true", 0, 0));
		Explorer.click(edit, GuiUtil.getLocalString("button.title.ok"));
		// Column 3 of row 0 takes the value the editor's OK returns. It is polled because the
		// update runs on the event thread.
		assertTrue(EngineFixture.waitFor(() -> "/bin/true".equals(table.getValueAt(0, 3))));

		Explorer.click(dlg, GuiUtil.getLocalString("addentitydialog.ok"));
		assertTrue(EngineFixture.waitFor(() -> ex.cluster().getResource("newproc") != null));
		String cf = mainCf();
		// main.cf is matched on command text: the add with type and group, then the modify with
		// the edited value.
		assertTrue(cf.contains("hares -add newproc Process websg"));
		assertTrue(cf.contains("hares -modify newproc PathName /bin/true"));
	}

	@Test
	public void aStaticAttributeOfTheArgListIsNotARow() throws Exception {
		// Its result is not asserted, since the configuration may already be writable when the
		// other test ran first.
		ex.channel().launchCommand("haconf -makerw"); // unless the other case left it open
		assertTrue(ex.channel().launchCommand("hatype -add Probe"));
		assertTrue(ex.channel().launchCommand("haattr -add Probe PathName -string -scalar"));
		assertTrue(ex.channel().launchCommand("haattr -add -static Probe Interval -integer -scalar 60"));
		// ArgList names PathName and Interval, but Interval is static, so the expected table has
		// one row, PathName.
		assertTrue(ex.channel().launchCommand("haattr -add -static Probe ArgList -string -vector PathName Interval"));
		// Waits until the new type reaches the client's model before the dialog lists the types.
		assertTrue(EngineFixture.waitFor(() -> ex.cluster().allTypesList().get("Probe") != null));
		ex.select("dbsg");
		ex.menu("resadd");
		// No read-only question is answered here because the configuration was made writable
		// above.
		final AddEntityDialog dlg = GuiDriver.window(AddEntityDialog.class);
		try {
			final ResAddPanel panel = Explorer.find(dlg, ResAddPanel.class, null);
			final JComboBox types = Explorer.find(panel, JComboBox.class, null);
			final JTable table = Explorer.find(panel, JTable.class, null);
			GuiDriver.onEdt(() -> {
				Explorer.find(panel, JTextField.class, null).setText("probe1");
				for (int i = 0; i < types.getItemCount(); i++)
					if (types.getItemAt(i).toString().equals("Probe")) types.setSelectedIndex(i);
			});
			assertEquals(1, table.getRowCount());
			assertEquals("PathName", table.getValueAt(0, 0));

			Explorer.click(dlg, GuiUtil.getLocalString("addentitydialog.ok"));
			assertTrue(EngineFixture.waitFor(() -> ex.cluster().getResource("probe1") != null));
			assertTrue(mainCf().contains("hares -add probe1 Probe dbsg"));
		} finally {
			// closed and read-only again, as the other case finds it
			GuiDriver.onEdt(() -> dlg.dispose());
			// Results are not asserted, so this cleanup also runs fully after a failed assertion
			// in the try block.
			ex.channel().launchCommand("haconf -dump -makero");
			EngineFixture.waitFor(() -> !ex.cluster().isConfigReadWrite());
		}
	}
}

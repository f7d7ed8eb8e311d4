/*
 * Logs in once for the class through the monitor's login dialog and keeps the resulting cluster in
 * a static field for both tests. Before the login, the attribute pool is pointed at a fresh
 * temporary directory and the command server from ImportTypeDialogTest is started. One test
 * expects an IP resource without its address and device to be refused; the other expects an IP
 * attribute to carry a real description.
 */
package vrts.vxcs.gui.clustermon;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vrts.vxcs.gui.clustermon.GuiDriver.*;

import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.comgen.AddEntityDialog;
import vrts.vxcs.gui.comgen.ImportTypeDialogTest;
import vrts.vxcs.gui.comgen.ResAddPanel;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;

/** The agents' attribute inventories that a login downloads from the host's command server. */
public class AttributePoolTest {

	static Cluster c;

	@BeforeClass
	public static void login() throws Exception {
		prefsDir();
		// A new empty directory each run, so the inventories the assertions use are the ones this
		// login downloads.
		System.setProperty("attrpool.dir", Files.createTempDirectory("pool").toString());
		// Started before the engine and the login, since the login fetches the inventories from
		// it.
		ImportTypeDialogTest.commandServer();
		EngineFixture engine = new EngineFixture();
		CollapsedClusterFrame monitor = ClusterMonTest.monitor("localhost:" + engine.port);
		final ClusterPanel panel = (ClusterPanel) monitor.getPanel("localhost:" + engine.port);
		ClusterLoginTest.enter(ClusterLoginTest.openLogin(monitor, panel), "admin", "password");
		assertTrue(EngineFixture.waitFor(() -> ClusterLoginTest.explorer(panel) != null));
		c = panel.getCluster();
	}

	@Test
	public void ipResourceWithoutAddressAndDeviceIsRefused() throws Exception {
		later(() -> new AddEntityDialog(new JFrame(), 2, c, new CmdChannel(c), "websg", null).setVisible(true));
		AddEntityDialog dlg = window(AddEntityDialog.class);
		ResAddPanel p = Explorer.find(dlg, ResAddPanel.class, null);
		onEdt(() -> {
			Explorer.find(p, JTextField.class, null).setText("newip");
			JComboBox types = Explorer.find(p, JComboBox.class, null);
			// Items are matched by their text, so whatever object type the combo holds, the entry
			// shown as IP is selected.
			for (int i = 0; i < types.getItemCount(); i++) if (types.getItemAt(i).toString().equals("IP")) types.setSelectedIndex(i);
		});
		Explorer.click(dlg, GuiUtil.getLocalString("addentitydialog.ok"));
		Explorer.answer(1); // the dialog's question on the unset must-configure attributes: no
		// Declining the question leaves the add dialog open and creates no resource.
		assertTrue(dlg.isShowing());
		assertNull(c.getResource("newip"));
	}

	@Test
	public void attributesHaveTheirAgentsDescriptions() {
		String platform = ClusterPool.getPool().getClusterUpdaterFor(c).getClusterPlatform();
		// The description must differ from the bare attribute name "Address".
		assertNotEquals("Address", AttributeUtils.getAttributeDescriptionString("Address", "IP", platform, c.getClusterVersionNo()));
	}
}

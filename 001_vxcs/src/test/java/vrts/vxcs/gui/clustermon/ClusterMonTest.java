/*
 * Tests the cluster monitor frames and the ClusterConfig dialog against one engine started once
 * for the class. Results are checked both in the live frames and in the preferences file, which
 * saved reads again from disk. monitor replaces the saved clusters with the given host:port names
 * and opens a new collapsed frame, so each test starts from its own list. fillConfig and
 * cancelLogin drive the add and configure dialogs in that order. Swing state is changed through
 * onEdt or later, and dialog answers are registered with answer before the action that raises the
 * dialog.
 */
package vrts.vxcs.gui.clustermon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static vrts.vxcs.gui.clustermon.GuiDriver.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.FutureTask;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.cluster.ClusterPrefs;

/** The cluster monitor on the clusters saved in .vxcsClusterPrefs, and ClusterConfig adding, changing and deleting them. */
public class ClusterMonTest {

	/**
	 * The directory prefsDir returns; saved reads .vxcsClusterPrefs from it.
	 */
	static File dir;
	static EngineFixture engine;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = prefsDir();
		engine = new EngineFixture();
	}

	/** Starts the monitor (as the simulator front end does, so Exit does not end the JVM) on these saved clusters, collapsed. */
	static CollapsedClusterFrame monitor(String... hostPorts) throws Exception {
		ClusterPrefs prefs = ClusterPrefs.getPrefs();
		prefs.deleteAllClusters();
		for (String hp : hostPorts) {
			// Each "host:port" string is split for the host and port and is used whole as the
			// cluster name, e.g. "hosta:1001" gives host hosta and port 1001.
			String[] s = hp.split(":");
			prefs.addCluster(hp, s[0], Integer.parseInt(s[1]), 3);
		}
		// Saved before the monitor is built, and the expanded preference is forced off, so a
		// collapsed frame opens.
		prefs.savePrefs();
		Prefs.getPrefs().setPref("clustermonexpanded", "false");
		// A one-element array lets the lambda run on the event thread hand the frame back.
		final CollapsedClusterFrame[] f = new CollapsedClusterFrame[1];
		onEdt(() -> f[0] = new ClusterMon(null, true).getFrame());
		return f[0];
	}

	static Properties saved() throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(dir, ".vxcsClusterPrefs"))) {
			p.load(in);
		}
		return p;
	}

	static String label(String key) {
		return GuiUtil.getClusterFrameStringLabel(key);
	}

	@Test
	public void monitorShowsSavedClustersAndSavesTheirNewOrderOnExit() throws Exception {
		final CollapsedClusterFrame f = monitor("hosta:1001", "hostb:1002");
		assertTrue(f.isShowing());
		// the last one added is vxcs.cluster.1, the first panel
		assertEquals("hostb:1002", ((AbstractClusterPanel) f.panelVector.get(0)).getClusterName());
		assertEquals(2, f.panelVector.size());

		// Pause enables Start and disables Stop, Play does the reverse, and the monitor is left
		// paused.
		click(f, CollapsedClusterFrame.TOOL_PAUSE);
		assertTrue(menuItem(f.getJMenuBar(), label("start")).isEnabled());
		assertFalse(menuItem(f.getJMenuBar(), label("stop")).isEnabled());
		click(f, CollapsedClusterFrame.TOOL_PLAY);
		assertTrue(menuItem(f.getJMenuBar(), label("stop")).isEnabled());
		assertFalse(menuItem(f.getJMenuBar(), label("start")).isEnabled());
		click(f, CollapsedClusterFrame.TOOL_PAUSE);

		onEdt(() -> f.setSelectedPanel(f.getPanel("hostb:1002")));
		// Moving hostb down puts hosta first while the selection stays on hostb.
		click(f, CollapsedClusterFrame.TOOL_MOVECLUSDOWN);
		assertEquals("hosta:1001", ((AbstractClusterPanel) f.panelVector.get(0)).getClusterName());
		assertSame(f.getPanel("hostb:1002"), f.getSelectedPanel());

		click(f, CollapsedClusterFrame.TOOL_EXPAND);
		assertFalse(f.isShowing());
		ExpandedClusterFrame x = window(ExpandedClusterFrame.class);
		// Up then down leaves the order as it was before the expand.
		click(x, CollapsedClusterFrame.TOOL_MOVECLUSUP);
		click(x, CollapsedClusterFrame.TOOL_MOVECLUSDOWN);
		click(x, CollapsedClusterFrame.TOOL_COLLAPSE);
		assertTrue(f.isShowing());
		assertFalse(x.isShowing());

		// Exit writes the order, the count and each cluster's port under its name, and records the
		// collapsed view.
		onEdt(() -> menuItem(f.getJMenuBar(), label("exit")).doClick());
		Properties p = saved();
		assertEquals("2", p.getProperty("vxcs.NumOfClusters"));
		assertEquals("hosta:1001", p.getProperty("vxcs.cluster.1"));
		assertEquals("hostb:1002", p.getProperty("vxcs.cluster.2"));
		assertEquals("1002", p.getProperty("hostb:1002.ipm.port.1"));
		assertEquals("false", Prefs.getPrefs().getPref("clustermonexpanded"));
	}

	@Test
	public void expandedViewIsSavedAndRestored() throws Exception {
		final CollapsedClusterFrame f = monitor("hostd:1004");
		click(f, CollapsedClusterFrame.TOOL_EXPAND);
		final ExpandedClusterFrame x = window(ExpandedClusterFrame.class);
		// Exiting from the expanded frame records "true", so the next ClusterMon opens expanded
		// with its collapsed frame hidden.
		onEdt(() -> menuItem(x.getJMenuBar(), label("exit")).doClick());
		assertEquals("true", Prefs.getPrefs().getPref("clustermonexpanded"));
		assertFalse(x.isShowing());

		final CollapsedClusterFrame[] g = new CollapsedClusterFrame[1];
		onEdt(() -> g[0] = new ClusterMon(null, true).getFrame());
		assertFalse(g[0].isShowing());
		assertTrue(window(ExpandedClusterFrame.class).isShowing());
		// Closes the restored expanded frame so that no expanded frame stays showing for later
		// tests.
		onEdt(() -> menuItem(window0(ExpandedClusterFrame.class).getJMenuBar(), label("exit")).doClick());
	}

	/** Fills the open ClusterConfig dialog and presses OK; the login dialog that follows is cancelled. */
	static ClusterConfig fillConfig(String host, String port, String retries, String os) throws Exception {
		final ClusterConfig c = window(ClusterConfig.class);
		onEdt(() -> {
			c.hostField.setText(host);
			c.portField.setText(port);
			c.retriesField.setText(retries);
			if (os != null) c.osCombo.setSelectedItem(os);
			// setText sends no key events, so a synthetic key release on the retries field
			// imitates typing before OK's enabled state is asserted.
			c.retriesField.dispatchEvent(new KeyEvent(c.retriesField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
		});
		assertTrue(c.okB.isEnabled());
		// Queued with later so the test thread is not held by the dialog that OK opens.
		later(() -> c.okB.doClick());
		return c;
	}

	static void cancelLogin() throws Exception {
		final ClusterLogin l = window(ClusterLogin.class);
		onEdt(() -> l.canB.doClick());
	}

	@Test
	public void clusterAddedConfiguredAndDeletedIsSavedAndShown() throws Exception {
		final CollapsedClusterFrame f = monitor("hostc:1003");
		final String name = "localhost:" + engine.port;

		later(() -> menuItem(f.getJMenuBar(), label(CollapsedClusterFrame.TOOL_NEWCLUS)).doClick());
		fillConfig("localhost", String.valueOf(engine.port), "5", null);
		cancelLogin();
		// The new cluster becomes the first panel and vxcs.cluster.1, with its retries saved as
		// ipm.heartbeat.retries.
		assertEquals(name, ((AbstractClusterPanel) f.panelVector.get(0)).getClusterName());
		assertEquals(name, saved().getProperty("vxcs.cluster.1"));
		assertEquals("5", saved().getProperty(name + ".ipm.heartbeat.retries"));

		// the same host and port again is refused
		later(() -> menuItem(f.getJMenuBar(), label(CollapsedClusterFrame.TOOL_NEWCLUS)).doClick());
		// Registered before OK so it captures the refusal's text; afterwards the dialog is
		// cancelled, leaving hostc and the new cluster as the only two panels.
		FutureTask<String> refused = answer(JOptionPane.OK_OPTION);
		fillConfig("localhost", String.valueOf(engine.port), "5", null);
		assertEquals(DialogBox.wordWrapText(GuiUtil.getErrorString("2"), 100), refused.get());
		onEdt(() -> window0(ClusterConfig.class).canB.doClick());
		assertEquals(2, f.panelVector.size());

		// configure from the panel's right-click menu: the name stays, the port and retries change
		final ClusterPanel cp = (ClusterPanel) f.getPanel(name);
		click(f, CollapsedClusterFrame.TOOL_PAUSE);
		// The label the panel listens to for mouse events; a right-button press flagged as a popup
		// trigger opens the panel's menu.
		final JLabel text = find(cp, JLabel.class, l -> Arrays.asList(l.getMouseListeners()).contains(cp));
		later(() -> text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		final String label = GuiUtil.getLocalString("cluster.popup.config");
		assertTrue(EngineFixture.waitFor(() -> findShowing(JMenuItem.class, m -> label.equals(m.getText())) != null));
		final JMenuItem configure = findShowing(JMenuItem.class, m -> label.equals(m.getText()));
		later(() -> configure.doClick());
		// Port 1 and retries 7: the entry keeps its name and is saved under it, while its
		// host-port key becomes localhost:1.
		ClusterConfig c = fillConfig("localhost", "1", "7", null);
		EngineFixture.waitFor(() -> !c.isShowing());
		assertEquals("7", saved().getProperty(name + ".ipm.heartbeat.retries"));
		assertEquals("1", saved().getProperty(name + ".ipm.port.1"));
		assertEquals(name, saved().getProperty("vxcs.cluster.1"));
		assertEquals("localhost:1", cp.getClusHostPortKey());

		// delete, confirmed
		onEdt(() -> f.setSelectedPanel(cp));
		// The yes answer is registered before Delete, and get waits until the confirmation was
		// answered.
		FutureTask<String> yes = answer(JOptionPane.YES_OPTION);
		click(f, CollapsedClusterFrame.TOOL_DELETE);
		yes.get();
		assertNull(f.getPanel(name));
		// After the delete only hostc is left, and the deleted cluster's properties are removed
		// from the file.
		assertEquals("1", saved().getProperty("vxcs.NumOfClusters"));
		assertEquals("hostc:1003", saved().getProperty("vxcs.cluster.1"));
		assertNull(saved().getProperty(name + ".ipm.port.1"));
	}

	@Test
	public void simulatorEntryKeepsItsPlatform() throws Exception {
		final CollapsedClusterFrame f = monitor();
		later(() -> menuItem(f.getJMenuBar(), label(CollapsedClusterFrame.TOOL_SIMULATOR)).doClick());
		ClusterConfig c = window(ClusterConfig.class);
		// With no saved clusters, the simulator entry opens ClusterConfig with its port already
		// set to 14153.
		assertEquals("14153", c.portField.getText());
		fillConfig("localhost", String.valueOf(engine.port), "12", "Linux");
		cancelLogin();
		String name = "localhost:" + engine.port;
		// The chosen platform is saved under the cluster's name as sim.plat, next to
		// ipm.host.clusname.
		assertEquals("Linux", saved().getProperty(name + ".sim.plat"));
		assertEquals(name, saved().getProperty(name + ".ipm.host.clusname"));
	}

	/**
	 * Returns the first showing window of the given type, or null when none is showing.
	 */
	static <T extends java.awt.Window> T window0(Class<T> type) {
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		return null;
	}
}

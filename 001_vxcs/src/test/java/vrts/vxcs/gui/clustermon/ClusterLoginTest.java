package vrts.vxcs.gui.clustermon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static vrts.vxcs.gui.clustermon.GuiDriver.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;

/** Logging in from the monitor's login dialog to the engine stand-in. */
public class ClusterLoginTest {

	static EngineFixture engine;
	static CollapsedClusterFrame monitor;
	static ClusterPanel panel;

	@BeforeClass
	public static void setUp() throws Exception {
		prefsDir();
		engine = new EngineFixture();
		monitor = ClusterMonTest.monitor("localhost:" + engine.port);
		panel = (ClusterPanel) monitor.getPanel("localhost:" + engine.port);
	}

	/** Opens the login dialog from the monitor's toolbar and waits for its credentials card. */
	static ClusterLogin openLogin(CollapsedClusterFrame f, AbstractClusterPanel p) throws Exception {
		onEdt(() -> f.setSelectedPanel(p));
		later(() -> find(f, javax.swing.AbstractButton.class, b -> CollapsedClusterFrame.TOOL_LOGIN.equals(b.getActionCommand())).doClick());
		final ClusterLogin l = window(ClusterLogin.class);
		EngineFixture.waitFor(() -> l.logField.isShowing());
		return l;
	}

	static void enter(final ClusterLogin l, final String user, final String password) throws Exception {
		onEdt(() -> {
			l.logField.setText(user);
			l.passField.setText(password);
		});
		later(() -> l.passField.postActionEvent());
	}

	static long logLines() throws Exception {
		File log = new File(engine.conf, "log/engine_A.log");
		return log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
	}

	static String refusal() {
		return DialogBox.wordWrapText(GuiUtil.getErrorString("3"), 100);
	}

	@Test
	public void rightPasswordOpensExplorerAfterSnapshot() throws Exception {
		ClusterLogin l = openLogin(monitor, panel);
		enter(l, "admin", "password");
		assertTrue(EngineFixture.waitFor(() -> explorer(panel) != null));
		assertTrue(panel.isLoggedIn());
		assertFalse(l.isShowing());
		assertNotNull(panel.getCluster().getResource("dbproc"));
		assertTrue(explorer(panel).getTitle().startsWith("demo"));
		onEdt(() -> panel.logout());
		assertFalse(panel.isLoggedIn());
	}

	/** The panel's showing explorer window, or null. */
	static JFrame explorer(ClusterPanel p) {
		for (Object w : p.expWindows.keySet().toArray())
			if (((JFrame) w).isShowing() && find((JFrame) w, ExplrPanel.class, x -> true) != null) return (JFrame) w;
		return null;
	}

	@Test
	public void wrongPasswordAndEmptyUserAreRefused() throws Exception {
		ClusterLogin l = openLogin(monitor, panel);
		long before = logLines();
		// no user name: the dialog's own check, the engine is not asked
		FutureTask<String> shown = answer(JOptionPane.OK_OPTION);
		enter(l, "", "password");
		assertEquals(refusal(), shown.get());
		assertEquals(before, logLines());
		assertTrue(l.isShowing());

		// the engine refuses the wrong password; this comes last, as the refusal lays the dialog
		// out again off the event thread, which text entered meanwhile can deadlock with
		shown = answer(JOptionPane.OK_OPTION);
		enter(l, "admin", "wrong");
		assertEquals(refusal(), shown.get());
		// the refusal is words under its message id header, not the bare id under resource keys
		assertTrue(refusal(), refusal().matches("(?s)[A-Z]\\w* Error \\S+-3 \\s*\\n\\p{Upper}[^\\n]* [^\\n]*\\."));
		assertFalse(panel.isLoggedIn());
		assertEquals(before + 1, logLines());
		onEdt(() -> l.canB.doClick());
	}
}

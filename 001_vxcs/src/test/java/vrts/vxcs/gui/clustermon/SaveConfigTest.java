/*
 * Both tests share one engine fixture and one monitor panel for it. Each test logs in and makes
 * the configuration writable, then changes a resource. It then leaves through logout, exit or
 * close all while a helper thread answers the save question and returns its text. Reading main.cf
 * from the engine's conf directory shows whether the change was dumped.
 */
package vrts.vxcs.gui.clustermon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static vrts.vxcs.gui.clustermon.GuiDriver.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;

/** Logout, close all and exit from the monitor with a changed configuration: the save question and haconf -dump. */
public class SaveConfigTest {

	static EngineFixture engine;
	static CollapsedClusterFrame monitor;
	/**
	 * These are set once for the class. Each test logs in for itself, because either may run after
	 * the other has logged out.
	 */
	static ClusterPanel panel;

	@BeforeClass
	public static void setUp() throws Exception {
		prefsDir();
		engine = new EngineFixture();
		monitor = ClusterMonTest.monitor("localhost:" + engine.port);
		panel = (ClusterPanel) monitor.getPanel("localhost:" + engine.port);
	}

	/** Logs in from the monitor and changes the configuration through the panel's command channel. */
	static void loginAndChange(String command) throws Exception {
		// The login goes through the panel's own login dialog. The explorer appearing for the
		// panel is the sign that it has finished.
		ClusterLoginTest.enter(ClusterLoginTest.openLogin(monitor, panel), "admin", "password");
		assertTrue(EngineFixture.waitFor(() -> ClusterLoginTest.explorer(panel) != null));
		CmdChannel channel = ClusterMap.getCommandChannel(panel.getCluster());
		// The configuration is made writable before the change. Both commands must report success,
		// or the test stops here.
		assertTrue(channel.launchCommand("haconf -makerw"));
		assertTrue(channel.launchCommand(command));
	}

	static String mainCf() throws Exception {
		return new String(Files.readAllBytes(new File(engine.conf, "main.cf").toPath()), "UTF-8");
	}

	static String question() {
		// The expected message is the localized question wrapped at 100 columns, which is the form
		// the option pane's message takes.
		return DialogBox.wordWrapText(GuiUtil.getLocalString("clusterbutton.savequst.msg"), 100);
	}

	@Test
	public void logoutAsksToSaveAndYesDumpsTheConfiguration() throws Exception {
		loginAndChange("hares -modify webip Enabled 0");
		assertFalse(mainCf().contains("webip Enabled 0"));

		// The answering thread starts before the click so it is already polling when the modal
		// question shows. The click goes through later because the question blocks the caller
		// until it is answered.
		FutureTask<String> asked = answer(JOptionPane.YES_OPTION);
		later(() -> menuItem(monitor.getJMenuBar(), ClusterMonTest.label("logout")).doClick());
		assertEquals(question(), asked.get());
		assertTrue(EngineFixture.waitFor(() -> !panel.isLoggedIn()));
		// The dump is checked by the change's command text appearing in main.cf. Before logout it
		// was absent.
		assertTrue(EngineFixture.waitFor(() -> mainCf().contains("hares -modify webip Enabled 0")));
	}

	@Test
	public void cancelKeepsTheSessionAndNoClosesWithoutSaving() throws Exception {
		loginAndChange("hares -modify dbip Enabled 0");

		// Exit, then Cancel: nothing is closed
		FutureTask<String> asked = answer(JOptionPane.CANCEL_OPTION);
		later(() -> menuItem(monitor.getJMenuBar(), ClusterMonTest.label("exit")).doClick());
		assertEquals(question(), asked.get());
		// Nothing signals that Cancel did nothing, so a short pause comes before checking that the
		// session and explorer are still there.
		Thread.sleep(300);
		assertTrue(panel.isLoggedIn());
		assertNotNull(ClusterLoginTest.explorer(panel));

		// Close all, then No: the windows close, the session stays, nothing is saved
		asked = answer(JOptionPane.NO_OPTION);
		later(() -> panel.closeAllAction.actionPerformed(null));
		assertEquals(question(), asked.get());
		assertTrue(EngineFixture.waitFor(() -> ClusterLoginTest.explorer(panel) == null));
		assertTrue(panel.isLoggedIn());

		// answered once: logout asks no more
		later(() -> panel.logout());
		// The No given at close all holds for the session, so logout asks nothing. Without a dump,
		// main.cf never gets the dbip change.
		assertTrue(EngineFixture.waitFor(() -> !panel.isLoggedIn()));
		assertFalse(mainCf().contains("dbip Enabled 0"));
	}
}

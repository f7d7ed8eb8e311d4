import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vrts.vxcs.gui.clustermon.GuiDriver.*;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.ClusterLogin;
import vrts.vxcs.gui.clustermon.CredInfoDialog;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.prime.cluster.ClusterPrefs;

/** VCSGuiCmd: usage, a direct login with -user/-pass, the login dialog without them (with a domain on a secure engine), a cluster name already saved. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VCSGuiCmdTest {

	/**
	 * Started once in setUp; port holds its listening port as text, for -port and for comparing
	 * saved preferences.
	 */
	static EngineFixture engine;
	static String port;

	@BeforeClass
	public static void setUp() throws Exception {
		prefsDir();
		engine = new EngineFixture();
		port = String.valueOf(engine.port);
	}

	/** Runs VCSGuiCmd in its own JVM; returns exit status and output. */
	static String run(String... args) throws Exception {
		// Five fixed entries come before the arguments: the java binary, user.home, -cp, the class
		// path and the main class. For example, run("-clus", "c") builds a seven-element command.
		String[] cmd = new String[5 + args.length];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-Duser.home=" + System.getProperty("user.home");
		cmd[2] = "-cp";
		cmd[3] = System.getProperty("java.class.path");
		cmd[4] = "VCSGuiCmd";
		System.arraycopy(args, 0, cmd, 5, args.length);
		// Standard error is merged into standard output, so usage text on either stream is
		// captured.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		byte[] b = new byte[4096];
		// The output is read to the end before waitFor, so a child that writes more than the pipe
		// holds cannot block.
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
		// The reply is the exit status, a space, then everything printed, e.g. "0 Usage:VCSGuiCmd
		// -clus ...".
		return p.waitFor() + " " + out.toString();
	}

	@Test
	public void noArgumentsOrABadOptionPrintUsageAndExit() throws Exception {
		// Each case must exit with status 0 and print usage: no arguments, an unknown option, and
		// -clus alone.
		assertTrue(run().startsWith("0 Usage:VCSGuiCmd -clus"));
		assertTrue(run("-clus", "c", "-host", "h", "-bogus", "x").startsWith("0 Usage:"));
		assertTrue(run("-clus", "c").startsWith("0 Usage:"));
	}

	static JFrame explorer(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().startsWith(title)
					&& find((JFrame) w, ExplrPanel.class, x -> true) != null) return (JFrame) w;
		return null;
	}

	static int explorers() {
		int n = 0;
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing() && find((JFrame) w, ExplrPanel.class, x -> true) != null) n++;
		return n;
	}

	@Test
	public void userAndPasswordLogInWithoutAPromptAndSavedNameIsUpdated() throws Exception {
		int before = explorers();
		// The saved entry first points at another host and port 1, so the assertions below show
		// that the command line replaced them.
		ClusterPrefs.getPrefs().addCluster("cmdsaved", "otherhost", 1, 3);
		new VCSGuiCmd(new String[] {"-clus", "cmdsaved", "-host", "localhost", "-port", port, "-user", "admin", "-pass", "password"});
		assertTrue(EngineFixture.waitFor(() -> explorers() == before + 1));
		assertTrue(explorer("demo") != null);
		assertEquals("localhost", ClusterPrefs.getPrefs().getClusterPref("cmdsaved", "ipm.host.1"));
		assertEquals(port, ClusterPrefs.getPrefs().getClusterPref("cmdsaved", "ipm.port.1"));
	}

	@Test
	public void withoutPasswordTheLoginDialogAsks() throws Exception {
		int before = explorers();
		// Without -user and -pass the launcher shows the login dialog, so it runs on its own
		// thread and leaves the test thread free to fill the dialog in. As a daemon, that thread
		// cannot keep the JVM alive.
		Thread t = new Thread(() -> new VCSGuiCmd(new String[] {"-clus", "cmdasks", "-host", "localhost", "-port", port}));
		t.setDaemon(true);
		t.start();
		final ClusterLogin l = window(ClusterLogin.class);
		final JPasswordField pass = find(l, JPasswordField.class, x -> true);
		// JPasswordField extends JTextField, so the user field is taken as the first text field
		// that is not the password field.
		final JTextField user = find(l, JTextField.class, x -> !(x instanceof JPasswordField));
		EngineFixture.waitFor(() -> pass.isShowing());
		onEdt(() -> {
			user.setText("admin");
			pass.setText("password");
		});
		// Posting the action event presses Enter in the password field; later queues it so the
		// test thread does not wait on the login itself.
		later(() -> pass.postActionEvent());
		assertTrue(EngineFixture.waitFor(() -> explorers() == before + 1));
		assertEquals(String.valueOf(port), ClusterPrefs.getPrefs().getClusterPref("cmdasks", "ipm.port.1"));
	}

	/** Runs first: with Swing not yet loaded, as in a new VCSGuiCmd process, the channel is connected before the dialog is built. */
	@Test
	public void aSecureEngineMakesTheLoginDialogAskForTheDomain() throws Exception {
		// The flag is set only while this second engine is built and is cleared at once, so
		// engines built later are not secure.
		System.setProperty("vcs.secure", "true");
		final String securePort = String.valueOf(new EngineFixture().port);
		System.setProperty("vcs.secure", "false");
		int before = explorers();
		Thread t = new Thread(() -> new VCSGuiCmd(new String[] {"-clus", "cmdsecure", "-host", "localhost", "-port", securePort}));
		t.setDaemon(true);
		t.start();
		final ClusterLogin l = window(ClusterLogin.class);
		final JPasswordField pass = find(l, JPasswordField.class, x -> true);
		final JTextField user = find(l, JTextField.class, x -> !(x instanceof JPasswordField));
		// The domain field is a third text field, distinct from both the user and the password
		// fields; the next assertion expects it to show on this engine.
		final JTextField domain = find(l, JTextField.class, x -> x != user && !(x instanceof JPasswordField));
		assertTrue(EngineFixture.waitFor(() -> domain.isShowing()));
		onEdt(() -> {
			user.setText("admin");
			pass.setText("password");
			domain.setText("demo.local");
		});
		later(() -> pass.postActionEvent());
		// After the credentials are sent, the OK button of the CredInfoDialog is pressed before
		// the test waits for the new explorer.
		final JButton ok = find(window(CredInfoDialog.class), JButton.class, x -> "OK".equals(x.getText()));
		later(() -> ok.doClick());
		assertTrue(EngineFixture.waitFor(() -> explorers() == before + 1));
	}
}

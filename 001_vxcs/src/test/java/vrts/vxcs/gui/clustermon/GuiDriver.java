package vrts.vxcs.gui.clustermon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vrts.vxcs.util.PlatformSpec;

/**
 * Test helper: drives the real windows the way a user does (buttons, menu items, the answer to a
 * modal question) without blocking the test on a modal dialog.
 */
public class GuiDriver {

	/** Points user.home at a new directory and returns the prefs directory the code uses. */
	public static File prefsDir() throws Exception {
		// user.home is set before the prefs directory is read, so the directory resolves under the
		// new temporary home. Each call then starts with no preferences left by other tests or by
		// the user.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		File dir = new File(PlatformSpec.getPrefsDirectory());
		dir.mkdirs();
		return dir;
	}

	/** Runs an action on the event thread and returns at once, so a modal dialog it opens does not block. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Blocks until the action has run on the event thread. An action that opens a modal dialog
	 * would block the caller until the dialog closes, so use later for those.
	 */
	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits up to 20 s for a showing window of the given type. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		// 200 tries of 100 ms each is the 20 s limit.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}

	/** The first component of the given type under root that matches the test, or null. */
	public static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
			// A menu keeps its items in its popup menu, not among its components, so the popup is
			// searched separately.
			if (c instanceof JMenu) {
				T t = find(((JMenu) c).getPopupMenu(), type, test);
				if (t != null) return t;
			}
			// The search is depth-first, so a match deep in an earlier child wins over a later
			// sibling.
			if (c instanceof Container) {
				T t = find((Container) c, type, test);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The first showing component of the given type in any window that matches the test, or null. */
	public static <T extends Component> T findShowing(Class<T> type, java.util.function.Predicate<T> test) {
		for (Window w : Window.getWindows()) {
			// Only showing windows are searched, and within them only showing components, so
			// hidden leftovers from earlier tests never match.
			T t = w.isShowing() ? find(w, type, x -> x.isShowing() && test.test(x)) : null;
			if (t != null) return t;
		}
		return null;
	}

	/** Clicks the button with this action command under root (a toolbar button). */
	public static void click(Container root, final String command) throws Exception {
		final AbstractButton b = find(root, AbstractButton.class, x -> command.equals(x.getActionCommand()));
		// With no matching button, b is null and invokeAndWait throws, because the runnable
		// failed.
		onEdt(() -> b.doClick());
	}

	/** The menu item with this label in the menu bar. */
	public static JMenuItem menuItem(JMenuBar mb, String label) {
		// A JMenu is itself a JMenuItem. It is excluded so a submenu with the same label is not
		// returned.
		return find(mb, JMenuItem.class, x -> !(x instanceof JMenu) && label.equals(x.getText()));
	}

	/**
	 * Answers the next option pane (question or message) with the given value, from another
	 * thread; the returned task gives its message.
	 */
	public static FutureTask<String> answer(final int value) {
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			public String call() throws Exception {
				// Polls for up to 20 s. If no pane appears, the task gives null, so the caller's
				// comparison fails instead of hanging.
				for (int i = 0; i < 200; i++) {
					for (Window w : Window.getWindows()) {
						final JOptionPane p = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class, x -> true) : null;
						if (p != null) {
							// For dialogs made by JOptionPane's show methods, setting the value
							// closes the dialog and becomes the show call's result.
							onEdt(() -> p.setValue(value));
							return String.valueOf(p.getMessage());
						}
					}
					Thread.sleep(100);
				}
				return null;
			}
		});
		Thread t = new Thread(task);
		// Daemon thread, so a poller still waiting does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		return task;
	}
}

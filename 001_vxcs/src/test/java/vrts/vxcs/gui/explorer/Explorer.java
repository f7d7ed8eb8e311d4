package vrts.vxcs.gui.explorer;

import static vrts.vxcs.gui.clustermon.GuiDriver.later;
import static vrts.vxcs.gui.clustermon.GuiDriver.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.ClusterPanel;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/**
 * Test helper: an engine stand-in and the explorer that the monitor opens on it after a login
 * (ClusterPanel.showExplrFrame once the snapshot is in), driven the way a user drives it (menu
 * items, buttons, the answer to a question) without blocking the test on a modal dialog.
 */
public class Explorer {

	public final EngineFixture engine;
	public final ExplrPanel panel;

	/** Starts an engine and opens the explorer on it as admin; clus is the name the client knows it by. */
	public Explorer(String clus) throws Exception {
		// The engine is a new one, and the login uses the admin account.
		this(clus, null, "admin", "password");
	}

	/** Opens the explorer as this user on the engine (a new one if null). */
	public Explorer(String clus, EngineFixture on, String user, String password) throws Exception {
		// home runs before anything reads the preferences, so they come from the test directory.
		home();
		engine = on != null ? on : new EngineFixture();
		// Walking up from the working directory finds stubs/agents whether the tests run from the
		// module or from a parent directory.
		File data = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (!new File(data, "stubs/agents").isDirectory()) data = data.getParentFile();
		System.setProperty("vcs.agents", new File(data, "stubs/agents").getPath());

		final ClusterUpdateHandler cuh = new ClusterUpdateHandler(clus, "localhost", engine.port);
		cuh.startIPM();
		cuh.getIpmChannel().login(user, password, false);
		cuh.registerAll();
		EngineFixture.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cuh.getCluster().getResource("webproc") != null && cuh.getCluster().getResource("dbproc") != null;
			}
		});
		// The one-element array carries the panel out of the event-thread task; it is read only
		// after onEdt returns.
		final ExplrPanel[] found = new ExplrPanel[1];
		onEdt(new Runnable() {
			public void run() {
				JFrame f = new ClusterPanel(cuh.getCluster()).createAndInitExplorer();
				f.setVisible(true);
				found[0] = find(f, ExplrPanel.class, null);
			}
		});
		panel = found[0];
	}

	/** Points user.home (the preferences) at a new directory, once. */
	public static void home() throws Exception {
		// e2e.home marks that this has been done, so later calls keep the same directory and
		// preferences set before them stay visible.
		if (System.getProperty("e2e.home") == null) {
			System.setProperty("e2e.home", Files.createTempDirectory("home").toString());
			System.setProperty("user.home", System.getProperty("e2e.home"));
		}
	}

	public Cluster cluster() {
		return panel.clus;
	}

	public CmdChannel channel() {
		return panel.cmdchannel;
	}

	/** The explorer's menu item with this key (ExplrPanel.properties), or null if it is not in the menus. */
	public JMenuItem menuItem(String key) throws Exception {
		// menuItems is reached by reflection, so renaming that field breaks this only at run time.
		Field f = ExplrPanel.class.getDeclaredField("menuItems");
		f.setAccessible(true);
		return (JMenuItem) ((Hashtable) f.get(panel)).get(key);
	}

	/** Chooses the explorer's menu item with this key, as a click does. */
	public void menu(String key) throws Exception {
		final JMenuItem item = menuItem(key);
		// Throwing here makes a missing or disabled item fail the test instead of being clicked to
		// no effect.
		if (item == null || !item.isEnabled()) throw new AssertionError(key + " is not offered");
		// The click is queued rather than waited for, because it may open a modal dialog that
		// would hold the test thread until it closes.
		later(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	/** Selects the object of this name in the explorer's tree, as a click on it does. */
	public void select(final String name) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				javax.swing.JTree tree = panel.treeController.getSelectedTree();
				// Expanding adds rows below the current one, and the loop bound is read again each
				// time, so nested rows get expanded too.
				for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
				for (int i = 0; i < tree.getRowCount(); i++) {
					Object node = ((javax.swing.tree.DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
					if (node instanceof vrts.vxcs.gui.treeview.ThorTreeUserObject && name.equals(((vrts.vxcs.gui.treeview.ThorTreeUserObject) node).name))
						tree.setSelectionRow(i);
				}
			}
		});
		// If no row matched, the earlier selection stays, and this check fails.
		if (!name.equals(panel.treeController.getSelectedThorName())) throw new AssertionError(name + " is not in the tree");
	}

	/** The first component of the type under root whose text (button, label, text field) is text, or any if text is null. */
	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(text(c)))) return type.cast(c);
			Container sub = c instanceof JMenu ? ((JMenu) c).getPopupMenu() : c instanceof Container ? (Container) c : null;
			T t = sub == null ? null : find(sub, type, text);
			if (t != null) return t;
		}
		return null;
	}

	/**
	 * Other components have no text, so they match only when the text asked for is null.
	 */
	static String text(Component c) {
		if (c instanceof AbstractButton) return ((AbstractButton) c).getText();
		if (c instanceof javax.swing.JLabel) return ((javax.swing.JLabel) c).getText();
		if (c instanceof javax.swing.text.JTextComponent) return ((javax.swing.text.JTextComponent) c).getText();
		return null;
	}

	/** Clicks the button with this text under root, on the event thread, without waiting. */
	public static void click(Container root, String text) {
		final AbstractButton b = find(root, AbstractButton.class, text);
		if (b == null) throw new AssertionError("no button " + text);
		later(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Answers the question or message that shows next with the option of this index (0: yes/ok). */
	public static void answer(int option) throws Exception {
		final JOptionPane[] p = new JOptionPane[1];
		EngineFixture.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// If several questions are showing, the last one found is answered.
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class, null) != null)
						p[0] = find((JDialog) w, JOptionPane.class, null);
				return p[0] != null;
			}
		});
		if (p[0] == null) throw new AssertionError("no question showing");
		// With standard buttons getOptions is null and the value is the index itself, 0 being
		// yes/ok; with custom options it is the option object at that index.
		final Object value = p[0].getOptions() == null ? Integer.valueOf(option) : p[0].getOptions()[option];
		onEdt(new Runnable() {
			public void run() {
				p[0].setValue(value);
			}
		});
	}
}

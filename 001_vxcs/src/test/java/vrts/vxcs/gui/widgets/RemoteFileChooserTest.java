/*
 * Opens the Import Types dialog against a cluster from EngineFixture, with the command server
 * started, and walks its remote file list down to a temporary directory. find locates the first
 * JList in the dialog, and openEntry double-clicks an entry by name on the event thread, failing
 * if the entry is not listed. The test deletes the directory's only child just before opening it,
 * so the chooser is asked to list a directory that no longer exists.
 */
package vrts.vxcs.gui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.comgen.ImportTypeDialog;
import vrts.vxcs.gui.comgen.ImportTypeDialogTest;
import vrts.vxcs.prime.cluster.Cluster;

/** The Import Types dialog's browser of the host's files, through the command server. */
public class RemoteFileChooserTest {

	@Test(timeout = 60000)
	public void aDirectoryThatCannotBeListedShowsNoneOfTheLastOnesEntries() throws Exception {
		ImportTypeDialogTest.commandServer();
		File dir = Files.createTempDirectory("rfc").toFile();
		File gone = new File(dir, "gone");
		assertTrue(gone.mkdir());
		final Cluster c = new EngineFixture().loginAndSnapshot().getCluster();

		// The dialog is built on the event thread, and the test then polls all windows for a
		// visible ImportTypeDialog.
		SwingUtilities.invokeLater(() -> new ImportTypeDialog(new JFrame(), c, new CmdChannel(c)));
		final ImportTypeDialog[] dlg = new ImportTypeDialog[1];
		EngineFixture.waitFor(() -> {
			for (Window w : Window.getWindows()) if (w instanceof ImportTypeDialog && w.isVisible()) dlg[0] = (ImportTypeDialog) w;
			return dlg[0] != null;
		});
		final JList list = find(dlg[0].getContentPane());
		// from the root down to the new directory, which lists "gone"
		for (String name : (dir.getPath().substring(1) + "/gone").split("/")) {
			if (name.equals("gone")) assertTrue(gone.delete()); // removed once its parent is listed
			openEntry(list, name);
		}
		dir.delete();
		// After the failed listing, the list must be empty rather than still showing the parent's
		// entries.
		assertEquals(0, list.getModel().getSize());
	}

	/** Double-clicks the named entry, as the user opens a directory. */
	private static void openEntry(final JList list, final String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (name.equals(String.valueOf(list.getModel().getElementAt(i)))) {
					// Scrolls the entry into view so its cell bounds lie on the visible list.
					list.ensureIndexIsVisible(i);
					Rectangle r = list.getCellBounds(i, i);
					// A MOUSE_CLICKED event with a click count of 2, placed two pixels inside the
					// cell, is sent straight to the list.
					list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
					return;
				}
			}
			throw new AssertionError(name + " not listed");
		});
	}

	/**
	 * Searches depth-first and returns the first JList found, or null if there is none.
	 */
	private static JList find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JList) return (JList) child;
			if (child instanceof Container) {
				JList l = find((Container) child);
				if (l != null) return l;
			}
		}
		return null;
	}
}

/*
 * Opens SimGuiFrame on the event thread over clusters placed in the static SimPool, then drives
 * it. Header clicks re-sort the cluster table, and Make GCO with no selection is cancelled without
 * error. Cancelling the close prompt leaves the window and a started cluster as they were. A GCO
 * made in the dialog changes the buttons for the selected cluster. The last two tests need hasim,
 * and a finally block deletes the simulated clusters they set up. The After method disposes the
 * frame and empties the pool.
 */
package vrts.vxcs.simgui.gui.simguiframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import vrts.vxcs.gui.clustermon.GuiDriver;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.simgui.gui.makegco.MakeGCODialog;
import vrts.vxcs.simgui.prime.SimCluster;
import vrts.vxcs.simgui.prime.SimPool;
import vrts.vxcs.simgui.util.SimWrapper;

/** The simulator front end's cluster table, sorted by its header, closing it, and Make GCO. */
public class SimGuiFrameTest {

	/**
	 * Set by open and read by the After method, which disposes the frame only if a test opened it.
	 */
	SimGuiFrame frame;

	/** The front end on the clusters of the pool, the first row selected. */
	SimGuiFrame open() throws Exception {
		// Everything runs on the event thread. open needs at least one cluster in the pool,
		// because it selects row 0.
		GuiDriver.onEdt(() -> {
			frame = new SimGuiFrame(new String[0]);
			frame.updateClusList();
			frame.clusTable.setRowSelectionInterval(0, 0);
			frame.setVisible(true);
		});
		return frame;
	}

	/**
	 * Adds a Linux cluster with one system to the pool and returns it. Tests without a wide-area
	 * port pass "-1".
	 */
	static SimCluster cluster(String name, int port, String wacport) {
		SimCluster c = new SimCluster(name, "" + port, wacport, "Linux");
		c.addSystems(name + "_sys1");
		SimPool.addClusterToPool(name, c);
		return c;
	}

	@After
	public void close() throws Exception {
		// Dispose on the event thread, and clear the pool so the next test starts empty.
		if (frame != null) GuiDriver.onEdt(() -> frame.dispose());
		SimPool.clearPool();
	}

	@Test
	public void threeHeaderClicksSortWithoutError() throws Exception {
		SimPool.clearPool();
		cluster("east", 14153, "-1");
		cluster("west", 14156, "-1");
		final JTableHeader header = open().clusTable.getTableHeader();
		Object first = frame.clusTable.getValueAt(0, 1);
		// Three clicks on column 1, each of which must change the first row. With two rows, that
		// means the order flips on every click.
		for (int i = 0; i < 3; i++) {
			GuiDriver.onEdt(() -> {
				Rectangle r = header.getHeaderRect(1);
				// The click is synthesised 5 pixels inside the header cell of column 1.
				header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
			});
			// The old value of first is taken as the expected value before the assignment runs.
			// Each pass therefore compares the new top row with the previous one.
			assertNotEquals(first, first = frame.clusTable.getValueAt(0, 1));
		}
	}

	@Test(timeout = 60000)
	public void makeGcoCancelledWithNoClusterSelected() throws Exception {
		SimPool.clearPool();
		cluster("east", 14153, "-1");
		cluster("west", 14156, "-1");
		open();
		GuiDriver.onEdt(() -> frame.clusTable.clearSelection());
		// The Cancel click comes from another thread that waits for the MakeGCODialog while
		// doClick runs on the event thread. Errors there are swallowed, and the 60-second timeout
		// catches a hang.
		new Thread(() -> {
			try {
				Explorer.click(GuiDriver.window(MakeGCODialog.class), GuiUtil.getLocalString("makegcodlg.cancelbtn.text"));
			} catch (Exception e) {
			}
		}).start();
		GuiDriver.onEdt(() -> frame.makeGcoBtn.doClick()); // fails if the button's action throws
		assertEquals(-1, frame.clusTable.getSelectedRow());
		// With no row selected, the start button stays disabled.
		assertFalse(frame.startBtn.isEnabled());
	}

	@Test
	public void cancelOnCloseLeavesSimulatorAndClusterRunning() throws Exception {
		Assume.assumeTrue(new File("/opt/VRTScssim/bin/hasim").canExecute());
		SimPool.clearPool();
		// Port 0 picks a free port, used both in the cluster name and as its simulator port. The
		// socket is closed before hasim takes the port.
		ServerSocket s = new ServerSocket(0);
		String name = "closegui_" + s.getLocalPort();
		SimCluster c = cluster(name, s.getLocalPort(), "-1");
		s.close();
		try {
			assertEquals(0, SimWrapper.execCmd("hasim -setupclus " + name + " -simport " + c.getSimPort() + " -sys " + name + "_sys1", new StringBuffer(), null));
			SimWrapper.execCmd("copy " + SimWrapper.getCopyCmdParams(name, "linux"), new StringBuffer(), null);
			// The cluster is started before the frame opens, so it is already running when the
			// close is cancelled.
			c.start();
			open();
			// later queues the close without waiting, because the prompt it raises blocks.
			// Explorer.answer(2) then picks the third option, the cancel this test is named for.
			GuiDriver.later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			Explorer.answer(2);
			// An empty task on the event thread returns only after the events queued before it,
			// including the close handling, are done.
			GuiDriver.onEdt(() -> {});
			assertTrue(frame.isDisplayable());
			c.checkStatus();
			// The state is still 1, the value SimClusterTest expects after start.
			assertEquals(1, c.getState());
		} finally {
			SimWrapper.execCmd("hasim -deleteclus " + name, new StringBuffer(), null);
		}
	}

	@Test
	public void madeGcoShowsInTheSelectedClustersDetails() throws Exception {
		Assume.assumeTrue(new File("/opt/VRTScssim/bin/hasim").canExecute());
		File config = new File("/opt/VRTSvcs/gui/lib/config.properties");
		// config.properties is read before the test and written back in the finally block. If it
		// did not exist, nothing is restored.
		byte[] saved = config.isFile() ? Files.readAllBytes(config.toPath()) : null;
		SimPool.clearPool();
		String[] names = new String[2];
		try {
			for (int i = 0; i < 2; i++) {
				// Two free ports per cluster, one for the simulator and one passed as -wacport.
				// Both sockets are closed before hasim -setupclus runs.
				ServerSocket s = new ServerSocket(0), w = new ServerSocket(0);
				names[i] = "gcogui" + i + "_" + s.getLocalPort();
				String cmd = "hasim -setupclus " + names[i] + " -simport " + s.getLocalPort() + " -wacport " + w.getLocalPort() + " -sys " + names[i] + "_sys1";
				cluster(names[i], s.getLocalPort(), "" + w.getLocalPort());
				s.close();
				w.close();
				assertEquals(0, SimWrapper.execCmd(cmd, new StringBuffer(), null));
				SimWrapper.execCmd("copy " + SimWrapper.getCopyCmdParams(names[i], "linux"), new StringBuffer(), null);
			}
			open();
			// later is used because the dialog that Make GCO opens would block onEdt.
			GuiDriver.later(() -> frame.makeGcoBtn.doClick());
			final MakeGCODialog dlg = GuiDriver.window(MakeGCODialog.class);
			GuiDriver.onEdt(() -> {
				// The first combo box gets the GCO name. The button with an icon moves the
				// selected cluster across, and selecting index 0 twice moves both clusters.
				GuiDriver.find(dlg, JComboBox.class, x -> true).setSelectedItem("gcogui");
				JList clusters = GuiDriver.find(dlg, JList.class, x -> true);
				AbstractButton right = GuiDriver.find(dlg, AbstractButton.class, x -> x.getIcon() != null);
				for (int i = 0; i < 2; i++) {
					clusters.setSelectedIndex(0);
					right.doClick();
				}
			});
			Explorer.click(dlg, GuiUtil.getLocalString("makegcodlg.okbtn.text"));
			// Answer 0 accepts the prompt that follows OK.
			Explorer.answer(0);
			// Waits up to about 60 seconds (600 × 100 ms) for the dialog to close, then flushes
			// the event queue.
			for (int i = 0; i < 600 && dlg.isShowing(); i++) Thread.sleep(100);
			GuiDriver.onEdt(() -> {});
			// The selected cluster's start button now carries the stop command, and its delete
			// button is disabled.
			assertEquals("stop", frame.startBtn.getActionCommand());
			assertFalse(frame.delClusBtn.isEnabled());
		} finally {
			// An entry of names stays null if setup failed before reaching it, so only clusters
			// that were created are deleted.
			for (String n : names) if (n != null) SimWrapper.execCmd("hasim -deleteclus " + n, new StringBuffer(), null);
			if (saved != null) Files.write(config.toPath(), saved);
		}
	}
}

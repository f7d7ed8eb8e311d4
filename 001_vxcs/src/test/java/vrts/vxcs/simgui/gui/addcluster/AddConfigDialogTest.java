package vrts.vxcs.simgui.gui.addcluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.simgui.prime.SimCluster;
import vrts.vxcs.simgui.util.SimWrapper;

/**
 * The add dialog's hasim -setupclus command and the copy of the types file make a cluster
 * configuration that verifies (hacf -sim -verify); hasim -deleteclus removes it.
 */
public class AddConfigDialogTest {

	@Test
	public void addedConfigurationVerifiesAndIsDeleted() throws Exception {
		Assume.assumeTrue(new File("/opt/VRTScssim/bin/hasim").canExecute());
		ServerSocket s = new ServerSocket(0);
		// The free port also names the cluster, so concurrent runs never share a cluster
		// directory.
		final int port = s.getLocalPort();
		s.close();
		final String clus = "add_" + port;

		// the dialog is modal: shown from its own thread, filled in and read on the event thread
		new Thread(() -> new AddConfigDialog(new JFrame())).start();
		final AddConfigDialog[] dlg = new AddConfigDialog[1];
		assertTrue(EngineFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof AddConfigDialog && w.isShowing()) dlg[0] = (AddConfigDialog) w;
			return dlg[0] != null;
		}));
		final String[] cmd = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			dlg[0].clusText.setText(clus);
			dlg[0].sysText.setText(clus + "_sys1");
			dlg[0].portText.setText("" + port);
			dlg[0].osCombo.setSelectedItem("Linux");
			cmd[0] = dlg[0].getCommand();
			// Disposed only after the command is read, which lets the dialog's thread return.
			dlg[0].dispose();
		});
		assertNotNull(cmd[0]);

		// as okClicked: set up, then copy the platform's types file into the configuration
		StringBuffer msg = new StringBuffer();
		assertEquals(msg.toString(), 0, SimWrapper.execCmd(cmd[0], msg, null));
		try {
			// The copy's result is not checked here; the types.cf check below covers it.
			SimWrapper.execCmd("copy " + SimWrapper.getCopyCmdParams(clus, "linux"), msg, null);
			assertTrue(new File("/opt/VRTScssim/" + clus + "/conf/config/types.cf").isFile());
			SimCluster c = new SimCluster(clus, "" + port, "-1", "Linux");
			assertEquals(c.getLog(), 0, c.verifyConfig());
		} finally {
			// In finally, so the cluster is deleted even when verification fails.
			assertEquals(0, SimWrapper.execCmd("hasim -deleteclus " + clus, msg, null));
		}
		// Deleting the cluster must remove its whole directory.
		assertFalse(new File("/opt/VRTScssim/" + clus).exists());
	}
}

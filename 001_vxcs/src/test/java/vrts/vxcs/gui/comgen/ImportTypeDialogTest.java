package vrts.vxcs.gui.comgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import standin.cmdserver.CmdServer;
import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/** A types file picked on the host goes through hacf -typetocmd and its hatype commands are applied. */
public class ImportTypeDialogTest {

	/** The host's command server on 14150 (where the client looks); started here unless one runs. */
	public static void commandServer() throws Exception {
		// Skipped, not failed, on hosts without an executable hacf.
		Assume.assumeTrue(new File("/opt/VRTSvcs/bin/hacf").canExecute());
		final ServerSocket server;
		try {
			// 14150 is the port the client uses.
			server = new ServerSocket(14150);
		} catch (java.net.BindException e) {
			// A taken port means a command server already runs, and that one is used.
			return;
		}
		Thread t = new Thread() {
			public void run() {
				try {
					// Any error just ends the serving thread.
					CmdServer.serve(server);
				} catch (Exception e) {
				}
			}
		};
		// Daemon thread, so the server does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	@Test(timeout = 60000)
	public void importedTypeIsAddedToTheCluster() throws Exception {
		commandServer();
		// Walks up from the working directory until an ancestor holds stubs/data/types. If none
		// does, getParentFile reaches null and the loop throws.
		File types = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (!new File(types, "stubs/data/types").isDirectory()) types = types.getParentFile();
		types = new File(types, "stubs/data/types/FileCheckTypes.cf");
		ClusterUpdateHandler cuh = new EngineFixture().loginAndSnapshot();
		final Cluster c = cuh.getCluster();
		// The imported hatype commands need a read-write configuration.
		assertTrue(cuh.launchHaCmdBlocking("haconf -makerw"));

		// the dialog is modal: opened as the File menu does, then the file picked in its browser
		SwingUtilities.invokeLater(() -> new ImportTypeDialog(new JFrame(), c, new CmdChannel(c)));
		// A one-element array, so the lambda can hand the dialog back.
		final ImportTypeDialog[] dlg = new ImportTypeDialog[1];
		EngineFixture.waitFor(() -> {
			Window[] w = Window.getWindows();
			for (int i = 0; i < w.length; i++) if (w[i] instanceof ImportTypeDialog && w[i].isVisible()) dlg[0] = (ImportTypeDialog)w[i];
			return dlg[0] != null;
		});
		// Stands in for picking the file in the browser; the dialog must hide once a file is
		// chosen.
		dlg[0].fileSelected(types.getPath());
		assertTrue(!dlg[0].isVisible());
		// The type can arrive before its attributes, so MaxAge is waited for too. The assertions
		// below report a timeout.
		EngineFixture.waitFor(() -> c.getType("FileCheck") != null && c.getType("FileCheck").getResDefAttribute("MaxAge") != null);
		assertNotNull(c.getType("FileCheck"));
		assertEquals("3600", c.getType("FileCheck").getResDefAttribute("MaxAge").getValueOfAttribute());
	}
}

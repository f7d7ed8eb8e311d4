/*
 * Checks the template repository pool with a command server and a logged-in engine fixture. The
 * first test loads the host's repository, shows a template resource's attributes, and builds a
 * CommandSet for ProcessGroup under the group name appgrp. It sends those commands through a
 * CmdChannel and waits for the group and its two resources to reach the model. The second test
 * starts the same load on the event thread and finds the loading dialog by its title. It sends
 * that dialog a window-closing event, then expects a null result and nothing kept in the pool for
 * the host.
 */
package vrts.vxcs.studio.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.GuiDriver;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.comgen.ImportTypeDialogTest;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.studio.display.EditAttribute;
import vrts.vxcs.studio.template.nameclash.CommandSet;

/**
 * The configuration wizard lists the host's templates (hacf -tftocmd through the command
 * server) and fires the chosen template's commands for a new group (as SelectTemplatePanel and
 * CommandProgress do).
 */
public class TemplateRepPoolTest {

	@Test(timeout = 60000)
	public void templateBecomesANewGroup() throws Exception {
		ImportTypeDialogTest.commandServer();
		ClusterUpdateHandler cuh = new EngineFixture().loginAndSnapshot();
		final Cluster c = cuh.getCluster();
		// The configuration is made writable before the template's commands are sent.
		assertTrue(cuh.launchHaCmdBlocking("haconf -makerw"));

		TmplRep rep = TemplateRepPool.getInstance(c).getTemplateRepository(c.allTypesList(), cuh.getHostName(), null);
		assertNotNull(rep.getTemplate("ProcessGroup"));
		// The Template View shows a template resource's attributes (CEGraph.nodeDoubleClicked).
		final TmplResource ip = rep.getTemplate("ProcessGroup").getTemplateResource("ProcessGroup_ip");
		GuiDriver.onEdt(() -> new EditAttribute(c, null, true).ShowAttributesForWizardAndCE(ip));
		CommandSet set = new CommandSet(c, rep.getCommandSet("ProcessGroup"), "appgrp");
		// doCheck must report no problems before the commands are launched.
		assertTrue(set.doCheck().isEmpty());
		assertTrue(new CmdChannel(c).launchCommands(set.getCommands(), true, false));

		// The wait's result is not asserted. The asserts below fail if the group or its two
		// resources never arrive.
		EngineFixture.waitFor(() -> c.getGroup("appgrp") != null && c.getGroup("appgrp").allResList().count() == 2);
		Group g = c.getGroup("appgrp");
		assertEquals(2, g.allResList().count());
		assertEquals("appgrp", c.getResource("ProcessGroup_proc").group().name());
	}

	/** Closing the loading dialog from its title bar cancels the load, as its Cancel button does. */
	@Test(timeout = 60000)
	public void closingTheLoadingDialogCancelsTheLoad() throws Exception {
		ImportTypeDialogTest.commandServer();
		final ClusterUpdateHandler cuh = new EngineFixture().loginAndSnapshot();
		final Cluster c = cuh.getCluster();
		final TemplateRepPool pool = TemplateRepPool.getInstance(c);
		// The load runs as a FutureTask on the event thread, so its dialog can show while the test
		// thread polls for it.
		FutureTask<TmplRep> load = new FutureTask<TmplRep>(() -> pool.getTemplateRepository(c.allTypesList(), cuh.getHostName(), null));
		GuiDriver.later(load);
		JDialog dlg = null;
		// Polls all windows every 10 ms for a showing JDialog with the loading title. The test's
		// timeout bounds this loop.
		while (dlg == null) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && GuiUtil.getLocalString("configwindow.loading").equals(((JDialog) w).getTitle()))
					dlg = (JDialog) w;
			Thread.sleep(10);
		}
		final JDialog loading = dlg;
		GuiDriver.onEdt(() -> loading.dispatchEvent(new WindowEvent(loading, WindowEvent.WINDOW_CLOSING)));
		// A cancelled load returns null, and the pool keeps no repository for the host.
		assertNull(load.get());
		assertNull(pool.getTemplateRepositoryOnlyIfExists(cuh.getHostName(), null));
	}
}

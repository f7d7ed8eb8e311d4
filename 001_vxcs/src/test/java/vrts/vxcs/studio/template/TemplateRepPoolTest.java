package vrts.vxcs.studio.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.comgen.ImportTypeDialogTest;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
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
		// The configuration is made writable before the template's commands add a group and its
		// resources.
		assertTrue(cuh.launchHaCmdBlocking("haconf -makerw"));

		TmplRep rep = TemplateRepPool.getInstance(c).getTemplateRepository(c.allTypesList(), cuh.getHostName(), null);
		assertNotNull(rep.getTemplate("ProcessGroup"));
		CommandSet set = new CommandSet(c, rep.getCommandSet("ProcessGroup"), "appgrp");
		// Commands are launched only after doCheck reports no problems.
		assertTrue(set.doCheck().isEmpty());
		assertTrue(new CmdChannel(c).launchCommands(set.getCommands(), true, false));

		// The wait's result is not asserted; if appgrp never gets its two resources, the
		// assertions below fail instead.
		EngineFixture.waitFor(() -> c.getGroup("appgrp") != null && c.getGroup("appgrp").allResList().count() == 2);
		Group g = c.getGroup("appgrp");
		assertEquals(2, g.allResList().count());
		assertEquals("appgrp", c.getResource("ProcessGroup_proc").group().name());
	}
}

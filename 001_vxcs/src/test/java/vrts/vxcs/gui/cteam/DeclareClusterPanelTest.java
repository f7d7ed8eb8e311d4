/*
 * Each test makes a fresh engine a global cluster through CteamCreationWizardTest.gco. It adds a
 * remote cluster south whose WACPort has no listener, then waits for south to read as faulted. The
 * first test builds the outage declare command and applies it, then checks DeclaredState. The
 * second opens the panel as a fire-drill alert's action and checks that its table lists both
 * fire-drill groups in order.
 */
package vrts.vxcs.gui.cteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.GuiDriver;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.cteam.wizards.CteamCreationWizardTest;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.group.Group;

/** A remote cluster nobody answers for faults; the declare panel's command is applied. */
public class DeclareClusterPanelTest {

	/** Adds remote cluster south at a port nobody answers, so it faults. */
	static void addUnansweredSouth(ClusterUpdateHandler cuh) throws Exception {
		// Port 0 picks a free port, and closing it at once leaves a port number that nothing
		// listens on.
		ServerSocket gone = new ServerSocket(0);
		gone.close();
		assertTrue(cuh.launchHaCmdBlocking("haclus -add south localhost"));
		assertTrue(cuh.launchHaCmdBlocking("haclus -modify WACPort " + gone.getLocalPort() + " -clus south"));
	}

	@Test
	public void faultedRemoteClusterIsDeclared() throws Exception {
		EngineFixture e = new EngineFixture();
		ClusterUpdateHandler cuh = CteamCreationWizardTest.gco(e, "east");
		addUnansweredSouth(cuh);
		final Cluster c = cuh.getCluster();
		// The wait's result is not asserted; the assertEquals that follows reports a timeout
		// instead.
		EngineFixture.waitFor(() -> c.getRCluster("south") != null && c.getRCluster("south").getActualClusState() == RCluster.STATE_FAULTED);
		final RCluster south = c.getRCluster("south");
		assertEquals(RCluster.STATE_FAULTED, south.getActualClusState());

		// The cast picks the constructor that takes a remote cluster. No explorer panel is needed
		// just to build the command.
		DeclareClusterPanel panel = new DeclareClusterPanel(south, (ExplrPanel)null);
		panel.declareBox.setSelectedItem(panel.OUTAGE);
		String cmd = panel.createDeclareCommand();
		// With south and outage selected, the command is haclus -declare outage -clus south.
		assertEquals("haclus -declare outage -clus south", cmd);
		assertTrue(cuh.launchHaCmdBlocking(cmd));
		EngineFixture.waitFor(() -> "outage".equals(south.getAttr("DeclaredState").getValueOfAttribute()));
		assertEquals("outage", south.getAttr("DeclaredState").getValueOfAttribute());
	}

	/** The fire-drill alert's action, as AlertsPanel opens it, lists the fire-drill group after one whose only remote cluster is down. */
	@Test
	public void fireDrillAlertListsEveryFireDrillGroup() throws Exception {
		EngineFixture e = new EngineFixture();
		ClusterUpdateHandler cuh = CteamCreationWizardTest.gco(e, "north");
		addUnansweredSouth(cuh);
		// app_FD lists south in its ClusterList and is brought online on sysA. web_FD is only
		// added, with no system or cluster list.
		String[] cmds = {"hagrp -add app_FD", "hagrp -modify app_FD SystemList sysA 0 sysB 1", "hagrp -modify app_FD ClusterList north 0 south 1",
			"hagrp -online app_FD -sys sysA", "hagrp -add web_FD"};
		for (int i = 0; i < cmds.length; i++) assertTrue(cmds[i], cuh.launchHaCmdBlocking(cmds[i]));
		final Cluster c = cuh.getCluster();
		EngineFixture.waitFor(() -> c.getRCluster("south") != null && c.getRCluster("south").getActualClusState() == RCluster.STATE_FAULTED
			&& c.getGroup("web_FD") != null && c.getGroup("app_FD").getConsolidatedState() == Group.STATE_ONLINE);
		assertEquals(RCluster.STATE_FAULTED, c.getRCluster("south").getActualClusState());

		// The cast picks the constructor that takes the cluster and an owner frame. setFDAlert is
		// called before the show so the dialog opens in fire-drill form.
		final DeclareClusterPanel panel = new DeclareClusterPanel(c, (JFrame)null);
		panel.setFDAlert(true);
		// Sent later because showDialog is modal. The table is found as a showing JTable inside
		// this panel.
		GuiDriver.later(() -> panel.showDialog());
		final JTable[] table = new JTable[1];
		EngineFixture.waitFor(() -> (table[0] = GuiDriver.findShowing(JTable.class, t -> panel.isAncestorOf(t))) != null);
		assertEquals(2, table[0].getRowCount());
		assertEquals("app_FD", table[0].getValueAt(0, 1));
		assertEquals("web_FD", table[0].getValueAt(1, 1));
		// Cancel is clicked by its own label, which closes the modal dialog the test opened.
		Explorer.click(panel, panel.cancelButton.getText());
	}
}

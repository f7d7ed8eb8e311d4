package vrts.vxcs.gui.cteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.cteam.wizards.CteamCreationWizardTest;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;

/** E14: a remote cluster nobody answers for faults; the declare panel's command is applied. */
public class DeclareClusterPanelTest {

	@Test
	public void faultedRemoteClusterIsDeclared() throws Exception {
		EngineFixture e = new EngineFixture();
		ClusterUpdateHandler cuh = CteamCreationWizardTest.gco(e, "east");
		ServerSocket gone = new ServerSocket(0);
		gone.close();
		assertTrue(cuh.launchHaCmdBlocking("haclus -add south localhost"));
		assertTrue(cuh.launchHaCmdBlocking("haclus -modify WACPort " + gone.getLocalPort() + " -clus south"));
		final Cluster c = cuh.getCluster();
		EngineFixture.waitFor(() -> c.getRCluster("south") != null && c.getRCluster("south").getActualClusState() == RCluster.STATE_FAULTED);
		final RCluster south = c.getRCluster("south");
		assertEquals(RCluster.STATE_FAULTED, south.getActualClusState());

		DeclareClusterPanel panel = new DeclareClusterPanel(south, (ExplrPanel)null);
		panel.declareBox.setSelectedItem(panel.OUTAGE);
		String cmd = panel.createDeclareCommand();
		assertEquals("haclus -declare outage -clus south", cmd);
		assertTrue(cuh.launchHaCmdBlocking(cmd));
		EngineFixture.waitFor(() -> "outage".equals(south.getAttr("DeclaredState").getValueOfAttribute()));
		assertEquals("outage", south.getAttr("DeclaredState").getValueOfAttribute());
	}
}

/*
 * Three engines are shared: east and west are made global clusters once, and plain is left without
 * the global feature. Tests connect a wizard's MultiIpmConnector to another engine in the same way
 * the wizard's page does. They then fire the wizard's add, delete or group commands and wait for
 * each engine's model to show remote clusters, ICMP heartbeats and ClusterList. The first test
 * changes east and west. The delete test starts its own pair, north and south.
 * DeclareClusterPanelTest reuses gco.
 */
package vrts.vxcs.gui.cteam.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.stream.Stream;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.MultiIpmConnector;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.group.Group;

/**
 * The remote cluster wizard joins a second engine through MultiIpmConnector and adds each
 * cluster to the other with its heartbeat; the global group wizard's commands then make a group
 * global on both.
 */
public class CteamCreationWizardTest {

	/**
	 * plain never goes through gco, so its cluster lacks the global feature that the last test
	 * relies on.
	 */
	static EngineFixture east, west, plain;

	@BeforeClass
	public static void startEngines() throws Exception {
		east = new EngineFixture();
		west = new EngineFixture();
		plain = new EngineFixture();
		gco(east, "east");
		gco(west, "west");
	}

	/** Turns a sample engine into a global cluster of the given name; returns a fresh GCO login. */
	public static ClusterUpdateHandler gco(EngineFixture e, String name) throws Exception {
		// The commands go through one login, and then a second login is taken. The returned model
		// therefore carries the new name and features, and isCteamCluster is checked on it.
		ClusterUpdateHandler cuh = e.loginAndSnapshot();
		String[] cmds = {"haconf -makerw", "haclus -modify ClusterName " + name, "haclus -modify VCSFeatures 2",
			"haclus -modify ClusterAddress localhost"};
		for (int i = 0; i < cmds.length; i++) assertTrue(cmds[i], cuh.launchHaCmdBlocking(cmds[i]));
		cuh = e.loginAndSnapshot();
		assertTrue(cuh.getCluster().isCteamCluster());
		return cuh;
	}

	/** As NewClusterPage.actOnNext: connection details (a secure engine's with the domain), connect, the engine's own cluster name. */
	static String connect(MultiIpmConnector mic, EngineFixture e, String... domain) throws Exception {
		// The details are the placeholder name, host, the engine's port, user and password,
		// followed by the domain only when one is given. A non-secure engine gets five items, a
		// secure one six.
		mic.addConnectionDetails(Stream.concat(Stream.of(MultiIpmConnector.DUMMYCLUSTERNAME, "localhost", String.valueOf(e.port), "admin", "password"),
			Stream.of(domain)).toArray(String[]::new));
		// Connects under the placeholder name. lastConnectedCluster then gives the name the engine
		// reports, for example west for the engine that gco renamed.
		mic.connect(MultiIpmConnector.DUMMYCLUSTERNAME);
		EngineFixture.waitFor(() -> !mic.isConnecting());
		// A null error string for that cluster means the login succeeded. Any text fails the
		// assertion.
		assertEquals(null, mic.getClusterIPMErrorString(mic.lastConnectedCluster()));
		return mic.lastConnectedCluster();
	}

	@Test
	public void wizardAddsRemoteClusterBothWaysAndGroupGoesGlobal() throws Exception {
		ClusterUpdateHandler cuh = east.loginAndSnapshot();
		final Cluster c = cuh.getCluster();
		CteamCreationWizard wiz = new CteamCreationWizard(c, new JFrame(), null);
		// Returns west because startEngines renamed that engine through gco.
		assertEquals("west", connect(wiz.multiConnector, west));
		wiz.setActionClusName("west");
		// The add commands go to both sides: east gets west as a remote cluster, and west gets
		// east. The error map's text is the assertion message if any command failed.
		wiz.runAddCommands();
		assertFalse(wiz.multiConnector.getErrorMap().toString(), wiz.multiConnector.hasErrors());

		// Waits until west runs as a remote cluster and the ICMP heartbeat has at least one
		// cluster in its list.
		EngineFixture.waitFor(() -> c.getRCluster("west") != null && c.getRCluster("west").getActualClusState() == RCluster.STATE_RUNNING
			&& c.getHeartbeat(MultiIpmConnector.ICMP) != null && !c.getHeartbeat(MultiIpmConnector.ICMP).getClusterList().isEmpty());
		assertEquals(RCluster.STATE_RUNNING, c.getRCluster("west").getActualClusState());
		assertTrue(c.getHeartbeat(MultiIpmConnector.ICMP).getClusterList().contains("west"));
		Cluster w = west.loginAndSnapshot().getCluster();
		EngineFixture.waitFor(() -> w.getRCluster("east") != null && w.getHeartbeat(MultiIpmConnector.ICMP) != null);
		// West's copy of east has the ClusterAddress that gco set, and the first heartbeat
		// argument for east is that same address.
		assertEquals("localhost", w.getRCluster("east").getClusterAddress());
		assertEquals("localhost", w.getHeartbeat(MultiIpmConnector.ICMP).getStringVectorforClus("east", "Arguments").get(0));
		wiz.quitAction();

		// global group wizard: websg fails over to west
		GlobalGroupWizard gwiz = new GlobalGroupWizard(c, new JFrame(), null, null);
		connect(gwiz.multiConnector, west);
		// Maps the remote cluster name to the number 1. The map and the string Manual are passed
		// to the wizard as given.
		HashMap clusters = new HashMap();
		clusters.put("west", Integer.valueOf(1));
		final Group g = c.getGroup("websg");
		gwiz.setInterestedGroup(g);
		gwiz.setGroupClusterMap(clusters, "Manual");
		gwiz.runGroupCommands();
		assertFalse(gwiz.multiConnector.getErrorMap().toString(), gwiz.multiConnector.hasErrors());
		// Only west's arrival is waited for; the local ClusterList must also keep east.
		EngineFixture.waitFor(() -> g.getClusterList().contains("west"));
		assertTrue(g.getClusterList().contains("east"));
		Group wg = west.loginAndSnapshot().getCluster().getGroup("websg");
		// West's own copy of websg must list both clusters, so the group commands reached the
		// remote engine too.
		EngineFixture.waitFor(() -> wg.getClusterList().size() == 2);
		assertTrue(wg.getClusterList().contains("west") && wg.getClusterList().contains("east"));
		gwiz.quitAction();
	}

	@Test
	public void deletedRemoteClusterLeavesBothClustersAndTheirHeartbeats() throws Exception {
		EngineFixture north = new EngineFixture(), south = new EngineFixture();
		final Cluster c = gco(north, "north").getCluster();
		gco(south, "south");
		CteamCreationWizard wiz = new CteamCreationWizard(c, new JFrame(), null);
		wiz.setActionClusName(connect(wiz.multiConnector, south));
		wiz.runAddCommands();
		EngineFixture.waitFor(() -> c.getRCluster("south") != null && c.getHeartbeat(MultiIpmConnector.ICMP) != null);
		// Runs only after the add has shown up locally, so the delete has something to remove.
		wiz.runDeleteCommands();
		assertFalse(wiz.multiConnector.getErrorMap().toString(), wiz.multiConnector.hasErrors());
		// The remote cluster disappears, but the ICMP heartbeat itself stays, with an empty
		// cluster list.
		EngineFixture.waitFor(() -> c.getRCluster("south") == null && c.getHeartbeat(MultiIpmConnector.ICMP).getClusterList().isEmpty());
		assertEquals(null, c.getRCluster("south"));
		assertTrue(c.getHeartbeat(MultiIpmConnector.ICMP).getClusterList().isEmpty());
		final Cluster s = south.loginAndSnapshot().getCluster();
		EngineFixture.waitFor(() -> s.getHeartbeat(MultiIpmConnector.ICMP) != null);
		// A new login to south shows the delete reached that side as well: no north, and no
		// clusters in its heartbeat.
		assertEquals(null, s.getRCluster("north"));
		assertTrue(s.getHeartbeat(MultiIpmConnector.ICMP).getClusterList().isEmpty());
		wiz.quitAction();
	}

	@Test
	public void secureClusterConnectsToSecureRemoteClusterWithDomain() throws Exception {
		// vcs.secure is true only while the two fixtures are built, so both start secure. It is
		// reset to false before anything else runs.
		System.setProperty("vcs.secure", "true");
		EngineFixture local = new EngineFixture(), remote = new EngineFixture();
		System.setProperty("vcs.secure", "false");
		// The local login carries the domain demo.local. The connect passes the same domain as the
		// sixth detail and expects the remote to report the name demo.
		CteamCreationWizard wiz = new CteamCreationWizard(local.loginAndSnapshot("demo.local").getCluster(), new JFrame(), null);
		assertEquals("demo", connect(wiz.multiConnector, remote, "demo.local"));
		wiz.quitAction();
	}

	@Test
	public void clusterWithoutGlobalFeatureGetsNoCommands() throws Exception {
		Cluster c = east.loginAndSnapshot().getCluster();
		// The instance name includes the cluster name, so this connector is kept apart from the
		// wizards' connectors.
		MultiIpmConnector mic = MultiIpmConnector.getInstance("plain-" + c.getClusterName(), false);
		String name = connect(mic, plain);
		// plain lacks the global feature, so the error map gets an entry for it and no commands
		// are registered.
		mic.registerAndFireAddCommandsforCteam(name, c);
		assertNotNull(mic.getErrorMap().get(name));
		assertTrue(mic.getCommandMap().isEmpty());
		// Logs out every connection this connector opened, since no wizard's quitAction does it
		// here.
		mic.logoutAll();
	}
}

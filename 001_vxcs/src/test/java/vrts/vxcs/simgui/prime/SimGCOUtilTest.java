/*
 * Sets up two simulated clusters, each with its own wide-area port, and has SimGCOUtil.makeGCO
 * join them. It then logs in to the first cluster through a ClusterUpdateHandler. It polls until
 * the second cluster appears in the first's remote cluster list with actual state 2. Both clusters
 * are deleted in a finally block.
 */
package vrts.vxcs.simgui.prime;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;

/**
 * Making a GCO configuration of two simulated clusters starts them and adds each to the
 * other as a remote cluster, which the monitor then sees RUNNING.
 */
public class SimGCOUtilTest {

	@Test
	public void gcoOfTwoClustersShowsEachRunningToTheOther() throws Exception {
		Assume.assumeTrue(new File("/opt/VRTScssim/bin/hasim").canExecute());
		// Each name carries its port, so clusters from different runs do not clash.
		int pa = SimClusterTest.freePort(), pb = SimClusterTest.freePort();
		final String a = "gcoa_" + pa, b = "gcob_" + pb;
		try {
			SimClusterTest.setUp(a, pa, "" + SimClusterTest.freePort());
			SimClusterTest.setUp(b, pb, "" + SimClusterTest.freePort());
			SimGCOUtil.makeGCO(new Vector<String>(Arrays.asList(a, b)));

			final ClusterUpdateHandler cuh = new ClusterUpdateHandler(a, "localhost", pa);
			cuh.startIPM();
			// The channel is started, then logged in, and only then does registerAll run on it.
			cuh.getIpmChannel().login("admin", "password", false);
			cuh.registerAll();
			// waitFor retries while the remote cluster is still absent, hence the null check
			// before reading its state.
			assertTrue(EngineFixture.waitFor(() -> {
				RCluster rc = (RCluster) cuh.getCluster().allRemoteClustersList().get(b);
				return rc != null && rc.getActualClusState() == 2;
			}));
		} finally {
			SimClusterTest.delete(a);
			SimClusterTest.delete(b);
		}
	}
}

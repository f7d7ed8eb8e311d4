/*
 * Sets up a one-system Linux simulated cluster with hasim, as the add dialog does, then starts and
 * stops it. The cluster is removed from the pool and deleted in a finally block. The static
 * helpers freePort, setUp and delete are also used by SimGCOUtilTest.
 */
package vrts.vxcs.simgui.prime;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Assume;
import org.junit.Test;

import vrts.vxcs.simgui.util.SimWrapper;

/** A simulated cluster starts (RUNNING through hasim -sys -state) and stops. */
public class SimClusterTest {

	/**
	 * Port 0 lets the system choose a free port. The socket is closed before returning, so the
	 * port is free when checked but is only likely to stay free until hasim uses it.
	 */
	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** A cluster set up as the add dialog does it (one system, Linux types); null wacport for none. */
	static SimCluster setUp(String clus, int port, String wacport) {
		StringBuffer msg = new StringBuffer();
		// When wacport is null, -wacport is left out of the command and the SimCluster is given
		// "-1".
		String cmd = "hasim -setupclus " + clus + " -simport " + port
			+ (wacport == null ? "" : " -wacport " + wacport) + " -sys " + clus + "_sys1";
		assertEquals(msg.toString(), 0, SimWrapper.execCmd(cmd, msg, null));
		// Only the setup must return 0; the result of the copy is not checked.
		SimWrapper.execCmd("copy " + SimWrapper.getCopyCmdParams(clus, "linux"), msg, null);
		SimCluster c = new SimCluster(clus, "" + port, wacport == null ? "-1" : wacport, "Linux");
		c.addSystems(clus + "_sys1");
		SimPool.addClusterToPool(clus, c);
		return c;
	}

	static void delete(String clus) {
		// The cluster leaves the pool first, then hasim deletes it; the result of the delete is
		// ignored.
		SimPool.delClusterFromPool(clus);
		SimWrapper.execCmd("hasim -deleteclus " + clus, new StringBuffer(), null);
	}

	@Test
	public void clusterStartsRunningAndStops() throws Exception {
		Assume.assumeTrue(new File("/opt/VRTScssim/bin/hasim").canExecute());
		int port = freePort();
		String clus = "startstop_" + port;
		SimCluster c = setUp(clus, port, null);
		try {
			// Failure messages carry the cluster log. The state is 1 after start and -1 after
			// stop.
			assertEquals(c.getLog(), 0, c.start());
			assertEquals(1, c.getState());
			assertEquals(c.getLog(), 0, c.stop());
			assertEquals(-1, c.getState());
		} finally {
			delete(clus);
		}
	}
}

package vrts.vxcs;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.engine.Engine;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/**
 * Test helper: an engine stand-in on a copy of stubs/data/engine, in this JVM on a free port,
 * and the client's own login path to it (as VCSGuiCmd joins it with -user/-pass).
 */
public class EngineFixture {

	public final File conf;
	public final int port;
	private static int clients;

	public EngineFixture() throws Exception {
		File data = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (!new File(data, "stubs/data/engine").isDirectory()) data = data.getParentFile();
		// Each fixture works on its own temporary copy, so one engine's configuration changes
		// never reach another.
		conf = Files.createTempDirectory("engine").toFile();
		for (String f : new String[] {"types.cf", "main.cf"}) {
			Files.copy(new File(data, "stubs/data/engine/" + f).toPath(), new File(conf, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// JVM-wide, so the log of the most recently built fixture goes to its conf/log;
		// ClusterLoginTest counts lines there.
		System.setProperty("vcs.log", new File(conf, "log").getPath());
		// Port 0 takes a free port, and the socket is bound here so the port is known before the
		// engine thread starts.
		final ServerSocket server = new ServerSocket(0);
		port = server.getLocalPort();
		final Engine engine = new Engine(conf, port);
		Thread t = new Thread() {
			public void run() {
				try {
					engine.serve(server);
				} catch (Exception e) {
				}
			}
		};
		// Daemon, so a serving engine never keeps the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
	}

	/** Logs in; returns the handler, logged in or not. */
	public ClusterUpdateHandler login(String user, String password) {
		return login(user, password, null);
	}

	/** Logs in, as user@domain on a secure engine; returns the handler, logged in or not. */
	public ClusterUpdateHandler login(String user, String password, String domain) {
		// The static counter gives each handler its own name: demo0, demo1 and so on.
		ClusterUpdateHandler cuh = new ClusterUpdateHandler("demo" + (clients++), "localhost", port);
		cuh.startIPM();
		cuh.getIpmChannel().login(user, password, domain, false);
		return cuh;
	}

	/** Logs in as the sample's administrator and waits for the whole snapshot. */
	public ClusterUpdateHandler loginAndSnapshot() throws InterruptedException {
		return loginAndSnapshot(null);
	}

	/** The same in the given domain, on a secure engine. */
	public ClusterUpdateHandler loginAndSnapshot(String domain) throws InterruptedException {
		ClusterUpdateHandler cuh = login("admin", "password", domain);
		cuh.registerAll();
		Cluster c = cuh.getCluster();
		// At most 200 waits of 100 ms, 20 s, for both resources; the handler is returned even if
		// they never arrive.
		for (int i = 0; i < 200 && (c.getResource("dbproc") == null || c.getResource("webproc") == null); i++) Thread.sleep(100);
		return cuh;
	}

	/** Waits up to 10 s for a condition the engine's notifications make true. */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (condition.call()) return true;
			Thread.sleep(100);
		}
		// A last check after the 100 waits of 100 ms.
		return condition.call();
	}
}

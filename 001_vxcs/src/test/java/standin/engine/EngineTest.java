package standin.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;

/** The client's own login and command path against the engine stand-in on the sample configuration. */
public class EngineTest {

	static int port;
	static int clients;

	@BeforeClass
	public static void startEngine() throws Exception {
		File data = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (!new File(data, "stubs/data/engine").isDirectory()) data = data.getParentFile();
		File conf = Files.createTempDirectory("engine").toFile();
		for (String f : new String[] {"types.cf", "main.cf"}) {
			Files.copy(new File(data, "stubs/data/engine/" + f).toPath(), new File(conf, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		System.setProperty("vcs.log", new File(conf, "log").getPath());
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
		t.setDaemon(true);
		t.start();
	}

	/** Logs in as VCSGuiCmd does with -user/-pass; returns the handler, logged in or not. */
	static ClusterUpdateHandler login(String password) {
		ClusterUpdateHandler cuh = new ClusterUpdateHandler("demo" + (clients++), "localhost", port);
		cuh.startIPM();
		cuh.getIpmChannel().login("admin", password, false);
		return cuh;
	}

	static Group snapshot(ClusterUpdateHandler cuh) throws InterruptedException {
		cuh.registerAll();
		Cluster c = cuh.getCluster();
		for (int i = 0; i < 200 && (c.getResource("dbproc") == null || c.getResource("webproc") == null); i++) Thread.sleep(100);
		return c.getGroup("websg");
	}

	@Test
	public void loginGetsSnapshotAndWrongPasswordIsRefused() throws Exception {
		ClusterUpdateHandler cuh = login("password");
		assertTrue(cuh.getIpmChannel().isLoggedIn());
		assertNotNull(snapshot(cuh));
		Cluster c = cuh.getCluster();
		assertEquals(2, c.getSysList().count());
		assertNotNull(c.getGroup("dbsg"));
		assertEquals("websg", c.getResource("webip").group().name());
		assertEquals(ThorObject.STATE_OFFLINE, c.getGroup("dbsg").stateBySystem("sysB"));

		assertFalse(login("wrong").getIpmChannel().isLoggedIn());
	}

	@Test
	public void groupOnlineCommandShowsOnlineInClientModel() throws Exception {
		ClusterUpdateHandler cuh = login("password");
		Group g = snapshot(cuh);
		assertTrue(cuh.sendHaCmd("hagrp -online websg -sys sysB") >= 0);
		for (int i = 0; i < 100 && g.stateBySystem("sysB") != ThorObject.STATE_ONLINE; i++) Thread.sleep(100);
		assertEquals(ThorObject.STATE_ONLINE, g.stateBySystem("sysB"));
		assertEquals(ThorObject.STATE_OFFLINE, g.stateBySystem("sysA"));
	}
}

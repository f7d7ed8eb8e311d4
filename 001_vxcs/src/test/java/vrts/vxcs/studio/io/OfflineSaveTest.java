package vrts.vxcs.studio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/**
 * The offline configuration editor opens a configuration through hacf -cftocmd and
 * HaParser, edits it, saves it as main.cmd turned into main.cf by hacf -cmdtocf, and the saved
 * configuration reads back with the edits.
 */
public class OfflineSaveTest {

	static final String HACF = "/opt/VRTSvcs/gui/bin/hacf";

	/** Opens a configuration directory as FileSelectionPanel does: default attributes, then the configuration. */
	static ClusterUpdateHandler open(File dir) throws Exception {
		// The same name as the haclus line added after the default attributes.
		ClusterUpdateHandler cuh = new ClusterUpdateHandler("VCSCluster");
		CECmdIO io = new CECmdIO(cuh.getCluster(), false);
		StringBuffer out = new StringBuffer();
		assertTrue(io.loadDefaultAttrs(HACF, out, dir.getPath()));
		out.append("haclus -modify ClusterName VCSCluster \n");
		HaParser.parse(out, cuh.getCluster());
		// A fresh buffer, so the default attributes are not parsed a second time.
		out = new StringBuffer();
		// The buffer is the failure message, so a failed load shows what was read.
		assertTrue(out.toString(), io.offlineLoadConfiguration(dir.getPath(), HACF, out));
		HaParser.parse(out, cuh.getCluster());
		return cuh;
	}

	@Test
	public void editedConfigurationIsSavedAndReadsBack() throws Exception {
		Assume.assumeTrue(new File(HACF).canExecute());
		File data = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (!new File(data, "stubs/data/engine").isDirectory()) data = data.getParentFile();
		File dir = Files.createTempDirectory("offline").toFile();
		for (String f : new String[] {"types.cf", "main.cf"})
			Files.copy(new File(data, "stubs/data/engine/" + f).toPath(), new File(dir, f).toPath());

		try {
			saveAndReadBack(dir);
		} finally {
			// Only files directly in dir are removed; anything else left would make dir.delete
			// return false unnoticed.
			for (File f : dir.listFiles()) f.delete();
			dir.delete();
		}
	}

	void saveAndReadBack(File dir) throws Exception {
		ClusterUpdateHandler cuh = open(dir);
		assertNotNull(cuh.getCluster().getGroup("websg"));
		CECmdIO io = new CECmdIO(cuh.getCluster(), false);
		// hares -link or1 or2 makes or2 the one child of or1, as checked after reading back.
		for (String c : new String[] {"hagrp -add og1", "hagrp -modify og1 SystemList sysA 0",
				"hares -add or1 Process og1", "hares -add or2 IP og1", "hares -link or1 or2"})
			assertTrue(c, io.launchCommand(c));

		// ConfigWindow's save: the model's commands (form feeds for quotes) as main.cmd, then hacf -cmdtocf
		StringBuffer list = new StringBuffer();
		cuh.writeconfigCommandsforConfigE(list);
		PrintWriter pw = new PrintWriter(new File(dir, "main.cmd"), "UTF-8");
		pw.print(list.toString().replace('\f', '"'));
		pw.close();
		assertTrue(io.saveOfflineCF(dir.getPath(), HACF));

		// Reopened through a new handler, so the checks see only what was saved to disk.
		Cluster back = open(dir).getCluster();
		assertNotNull(back.getGroup("websg"));
		assertNotNull(back.getGroup("og1"));
		assertEquals("og1", back.getResource("or1").group().name());
		assertEquals(1, back.getResource("or1").myChildren().length);
		assertEquals("or2", back.getResource("or1").myChildren()[0].name());
	}
}

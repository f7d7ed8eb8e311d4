package vrts.vxcs.gui.explorer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.SaveAsDialog;
import vrts.vxcs.prime.cluster.ClusterPrefs;

/** File menu of the explorer: open, save and close the configuration; Save As on a simulator cluster. */
public class ConfigurationTest {

	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		// Runs first so that user.home points at the temporary directory before the preferences
		// are written.
		Explorer.home();
		// Set before the explorer opens; the last test relies on this name having the preference
		// and plaincluster lacking it.
		ClusterPrefs.getPrefs().setClusterPref("simcluster", "sim.plat", "Linux"); // a simulator cluster
		ex = new Explorer("simcluster");
	}

	/**
	 * Reads the whole file on each call, so a polling loop sees a file that is still being
	 * written.
	 */
	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void openSaveAndCloseTheConfiguration() throws Exception {
		// Dumps and closes the configuration first, so the unfreeze item is enabled whatever state
		// an earlier test left.
		assertTrue(ex.channel().launchCommand("haconf -dump -makero"));
		assertTrue(EngineFixture.waitFor(() -> ex.menuItem("unfreezeconfig").isEnabled()));
		ex.menu("unfreezeconfig");
		assertTrue(EngineFixture.waitFor(() -> ex.cluster().isConfigReadWrite()));
		assertTrue(ex.channel().launchCommand("hagrp -modify dbsg AutoStartList sysA"));

		ex.menu("dumpconfig");
		File main = new File(ex.engine.conf, "main.cf");
		// The menu click runs later on the event thread, so the dump is awaited rather than
		// checked at once.
		assertTrue(EngineFixture.waitFor(() -> read(main).contains("hagrp -modify dbsg AutoStartList sysA")));

		ex.menu("commitconfig");
		assertTrue(EngineFixture.waitFor(() -> !ex.cluster().isConfigReadWrite()));
	}

	@Test
	public void saveAsWritesTheConfigurationWhereTheUserSays() throws Exception {
		// The copy directory does not exist yet inside a fresh temporary directory, so any main.cf
		// found there came from Save As.
		final File dir = new File(Files.createTempDirectory("saveas").toFile(), "copy");
		assertTrue(ex.channel().launchCommand("haconf -makerw")); // offered while the configuration is open
		assertTrue(EngineFixture.waitFor(() -> ex.menuItem("saveasconfig").isEnabled()));
		ex.menu("saveasconfig");
		SaveAsDialog dlg = GuiDriver.window(SaveAsDialog.class);
		GuiDriver.onEdt(() -> dlg.setSelectedFile(dir.getPath())); // as typed into its field
		Explorer.click(dlg, GuiUtil.getLocalString("savecfdialog.ok"));
		// Only main.cf is awaited; types.cf is read as soon as main.cf appears.
		assertTrue(EngineFixture.waitFor(() -> new File(dir, "main.cf").isFile()));
		assertTrue(read(new File(dir, "main.cf")).contains("hares -add webip IP websg"));
		assertTrue(read(new File(dir, "types.cf")).contains("haattr -add -static Process ArgList"));
	}

	@Test
	public void saveAsIsOfferedOnlyForSimulatorClusters() throws Exception {
		// Starts a second engine, under a name without the simulator preference.
		Explorer plain = new Explorer("plaincluster");
		assertNull(plain.menuItem("saveasconfig"));
		assertNotNull(ex.menuItem("saveasconfig"));
	}
}

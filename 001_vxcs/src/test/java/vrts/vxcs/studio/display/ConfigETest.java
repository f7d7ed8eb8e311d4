package vrts.vxcs.studio.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vrts.vxcs.gui.clustermon.GuiDriver.find;
import static vrts.vxcs.gui.clustermon.GuiDriver.onEdt;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import vrts.vxcs.gui.clustermon.GuiDriver;
import vrts.vxcs.gui.comgen.ImportTypeDialogTest;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.studio.display.configwizard.NewOrExistingConfigPanel;

/**
 * The offline editor as ConfigE starts it, on this machine and its command server: it opens an
 * existing configuration and saves it, also into another directory (Save As), a failed save is
 * reported as failed, and it lists the templates in a new one.
 */
public class ConfigETest {

	static File engineData() {
		File data = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (!new File(data, "stubs/data/engine").isDirectory()) data = data.getParentFile();
		return new File(data, "stubs/data/engine");
	}

	/** Goes through the editor's first wizard (new from a types file, or an existing directory) and answers No to starting the configuration wizard. */
	static ConfigWindow start(boolean existing, String path) throws Exception {
		System.setProperty("base.dir", "/opt/VRTSvcs/gui");
		ImportTypeDialogTest.commandServer();
		Thread main = new Thread(ConfigE::createWindow); // ConfigE.main's thread, held by the modal wizard
		main.setDaemon(true);
		main.start();
		final Wizard wiz = GuiDriver.window(Wizard.class);
		onEdt(() -> wiz.getControlBar().getNextButton().doClick());
		if (existing)
			onEdt(() -> find(wiz, JRadioButton.class, x -> NewOrExistingConfigPanel.OPENOPTIONTEXT.equals(x.getText())).doClick());
		onEdt(() -> wiz.getControlBar().getNextButton().doClick());
		final JTextField field = find(wiz, JTextField.class, JTextField::isShowing);
		onEdt(() -> {
			field.setText(path);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
		});
		FutureTask<String> question = GuiDriver.answer(1);
		GuiDriver.later(() -> wiz.getControlBar().getFinishButton().doClick());
		assertEquals(DialogBox.wordWrapText(GuiUtil.getLocalString("configwizard.shouldstart.text"), 100), question.get());
		return GuiDriver.window(ConfigWindow.class);
	}

	/** Runs an editor action on the event thread, as its menu and window do, and waits for its result. */
	static <T> T onEdtResult(Callable<T> action) throws Exception {
		FutureTask<T> task = new FutureTask<T>(action);
		GuiDriver.later(task);
		return task.get();
	}

	/** A new directory with a copy of the engine stand-in's configuration. */
	static File configCopy() throws Exception {
		File dir = Files.createTempDirectory("confige").toFile();
		for (String f : new String[] {"types.cf", "main.cf"})
			Files.copy(new File(engineData(), f).toPath(), new File(dir, f).toPath());
		return dir;
	}

	@Test(timeout = 120000)
	public void openedConfigurationIsSavedWithItsTypeAttributes() throws Exception {
		File dir = configCopy();
		final ConfigWindow w = start(true, dir.getPath());
		try {
			new File(dir, "types.cf").delete(); // the editor holds the opened configuration; saving writes types.cf anew
			assertTrue(onEdtResult(w::saveConfiguration));
			String types = new String(Files.readAllBytes(new File(dir, "types.cf").toPath()), "UTF-8");
			for (String attr : new String[] {"NIC NetworkHosts -string -vector", "NotifierMngr SnmpConsoles -string -assoc",
					"NotifierMngr SmtpRecipients -string -assoc"})
				assertTrue(attr, types.contains("haattr -add " + attr));
			assertFalse(new File(dir, "main.cmd").exists());

			// Save As into another directory: the configuration is written there, without main.cmd
			final File other = Files.createTempDirectory("confige").toFile();
			new Thread(() -> {
				try {
					final SaveCFDialog dlg = GuiDriver.window(SaveCFDialog.class);
					onEdt(() -> { dlg.setSelectedFile(other.getPath()); find(dlg, JButton.class, x -> GuiUtil.getLocalString("savecfdialog.ok").equals(x.getText())).doClick(); });
				} catch (Exception e) {
				}
			}).start();
			onEdtResult(() -> { w.saveAsConfiguration(); return null; });
			assertTrue(new File(other, "main.cf").exists());
			assertFalse(new File(other, "main.cmd").exists());
		} finally {
			onEdt(w::dispose);
		}
	}

	@Test(timeout = 120000)
	public void failedSaveIsReportedAsFailed() throws Exception {
		File dir = configCopy();
		final ConfigWindow w = start(true, dir.getPath());
		try {
			assertTrue(w.cmdout.launchCommand("hagrp -add og1"));
			// hacf -cmdtocf fails: types.cf cannot be written
			new File(dir, "types.cf").delete();
			new File(dir, "types.cf").mkdir();
			FutureTask<String> error = GuiDriver.answer(0);
			assertFalse(onEdtResult(w::saveConfiguration));
			assertTrue(error.get().contains(dir.getPath()));
			assertFalse(w.m_ClusterUpdater.isConfigSaved());
			// the directory is gone
			for (File f : dir.listFiles()) f.delete();
			dir.delete();
			assertFalse(onEdtResult(w::saveConfiguration));
		} finally {
			onEdt(w::dispose);
		}
	}

	@Test(timeout = 120000)
	public void templatesAreListedInTheEditor() throws Exception {
		final ConfigWindow w = start(false, new File(engineData(), "types.cf").getPath());
		try {
			GuiDriver.later(w::loadAndShowTemplates);
			TemplateView view = GuiDriver.window(TemplateView.class);
			assertTrue(view.tmplmodel.contains("ProcessGroup"));
			onEdt(view::dispose);
		} finally {
			onEdt(w::dispose);
		}
	}
}

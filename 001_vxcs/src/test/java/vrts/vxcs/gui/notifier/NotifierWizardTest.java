/*
 * Walks the notifier wizard page by page on a cluster whose ClusterService group already has a NIC
 * with Device eth0. The test thread presses Next through later and polls until the next page is
 * showing. It fills in the resource name and SMTP server, accepts the question about having no
 * recipients, and passes the NIC page. It then checks that the wizard's command list sets eth0 on
 * each of the group's two systems.
 */
package vrts.vxcs.gui.notifier;

import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.GuiDriver;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;

/** The notifier wizard, from the explorer's Tools menu, on a cluster whose ClusterService group has a NIC. */
public class NotifierWizardTest {

	static void next(NotifierWizard w) throws Exception {
		// Queued with later, so a modal question that the click opens does not block the test
		// thread.
		GuiDriver.later(() -> w.getControlBar().getNextButton().doClick());
	}

	/** Types text into the first editable field of the page, as the keyboard does. */
	static void type(java.awt.Container page, String text) throws Exception {
		GuiDriver.onEdt(() -> {
			// The first editable field in component order under the page.
			JTextField f = GuiDriver.find(page, JTextField.class, x -> x.isEditable());
			f.setText(text);
			// setText fires no key event; the KEY_RELEASED gives the field a keystroke as typing
			// would.
			f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
		});
	}

	@Test
	public void existingNicKeepsItsGlobalDevice() throws Exception {
		Explorer x = new Explorer("nic");
		// Opens the configuration for writing, then creates the group on both systems and its NIC
		// with Device eth0.
		String[] cmds = {"haconf -makerw", "hagrp -add ClusterService", "hagrp -modify ClusterService SystemList sysA 0 sysB 1",
			"hares -add csgnic NIC ClusterService", "hares -modify csgnic Device eth0"};
		// The command itself is the failure message, so a refused command names itself.
		for (int i = 0; i < cmds.length; i++) assertTrue(cmds[i], x.channel().launchCommand(cmds[i]));
		// Waits until the model holds the NIC and its eth0 device before the wizard reads them.
		assertTrue(EngineFixture.waitFor(() -> x.cluster().getResource("csgnic") != null
			&& "eth0".equals(x.cluster().getResource("csgnic").getAttr("Device").getValueOfAttribute())));

		x.menu("notifierwizard");
		final NotifierWizard w = GuiDriver.window(NotifierWizard.class);
		next(w);
		assertTrue(EngineFixture.waitFor(() -> w.getresNameAndSysPanel() != null && w.getresNameAndSysPanel().isShowing()));
		type(w.getresNameAndSysPanel(), "ntfr");
		next(w);
		assertTrue(EngineFixture.waitFor(() -> w.getSelectSnmpOrSmtpPanel() != null && w.getSelectSnmpOrSmtpPanel().isShowing()));
		// Ticks the box whose text is the localized SMTP label.
		GuiDriver.onEdt(() -> GuiDriver.find(w.getSelectSnmpOrSmtpPanel(), JCheckBox.class,
			b -> GuiUtil.getLocalString("selectsnmporsmtp.smtp").equals(b.getText())).setSelected(true));
		next(w);
		final SelectSnmpOrSmtp select = w.getSelectSnmpOrSmtpPanel();
		assertTrue(EngineFixture.waitFor(() -> select.getConfigSmtpPanel() != null && select.getConfigSmtpPanel().isShowing()));
		type(select.getConfigSmtpPanel(), "mailhost");
		next(w);
		Explorer.answer(0); // no recipients: go on
		assertTrue(EngineFixture.waitFor(() -> select.getConfigNICPanel().isShowing()));
		next(w);
		// The NIC page no longer showing means the wizard has moved past it and built its
		// commands.
		assertTrue(EngineFixture.waitFor(() -> !select.getConfigNICPanel().isShowing()));
		// The wizard wraps values in form feed characters; eth0 must be set for sysA here and for
		// sysB next.
		assertTrue(w.getCmdVector().toString(), w.getCmdVector().contains("hares -modify csgnic Device \feth0\f -sys sysA"));
		assertTrue(w.getCmdVector().toString(), w.getCmdVector().contains("hares -modify csgnic Device \feth0\f -sys sysB"));
		// The wizard is closed on the event thread without being finished.
		GuiDriver.onEdt(() -> w.dispose());
	}
}

package vrts.vxcs.gui.cteam.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.GuiDriver;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.cluster.MultiIpmConnector;

/**
 * The wizards' connecting dialog, started as RGAWizRClusInfoPage.connAndReg starts it (the
 * login already over, the poller started before the modal show on the event thread), goes away
 * even when the show comes late; its Cancel, while a remote that never answers is still connecting,
 * leaves the remote group wizard on its page.
 */
public class ConnectingDialogTest {

	@Test
	public void dialogShownAfterTheLoginEndedStillGoes() throws Exception {
		MultiIpmConnector mic = MultiIpmConnector.getInstance("connecting-dialog", true);
		final ConnectingDialog d = new ConnectingDialog(new JDialog(new JFrame()), mic);
		final boolean[] returned = new boolean[1];
		// All of this runs on the event thread. The poller starts, the show comes 500 ms late, and
		// setVisible blocks while the modal dialog shows. returned is set only once the dialog has
		// gone.
		GuiDriver.later(() -> {
			d.disappearWhenConnected();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			d.setVisible(true);
			returned[0] = true;
		});
		boolean gone = EngineFixture.waitFor(() -> returned[0]);
		// Hidden anyway, so a failed run does not leave the modal show blocking the event thread.
		d.setVisible(false);
		assertTrue(gone);
	}

	@Test
	public void cancelWhileTheRemoteNeverAnswersLeavesTheRemoteGroupPage() throws Exception {
		// Port 0 takes a free port. The socket is closed only at the end, so connections stay
		// pending.
		final ServerSocket mute = new ServerSocket(0);
		// a byte that is no reply ends the server-info probe at once; the login is never answered
		new Thread(() -> { try { mute.accept().getOutputStream().write('x'); } catch (IOException e) {} }).start();
		RGAWizard wiz = new RGAWizard(new EngineFixture().loginAndSnapshot().getCluster(), new JFrame(), null, null, null);
		final RGAWizRClusInfoPage page = new RGAWizRClusInfoPage(wiz, "RGAWizFirstPage", "RGroupResDetailsPage");
		// address, port and user name: the page's empty fields in order
		for (String s : new String[] {"127.0.0.1", String.valueOf(mute.getLocalPort()), "admin"}) Explorer.find(page, JTextField.class, "").setText(s);
		final String[] next = new String[1];
		// later, because actOnNext opens the modal connecting dialog and returns only after it.
		GuiDriver.later(() -> next[0] = page.actOnNext());
		ConnectingDialog d = GuiDriver.window(ConnectingDialog.class);
		Explorer.click(d, GuiUtil.getLocalString("connectingdialog.cancel"));
		EngineFixture.waitFor(() -> next[0] != null);
		// actOnNext returns the page's own id, which keeps the wizard on this page.
		assertEquals(RGAWizRClusInfoPage.PAGE_ID, next[0]);
		assertFalse(d.isShowing());
		mute.close();
	}
}

package vrts.vxcs.gui.cteam.wizards;

import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.GuiDriver;
import vrts.vxcs.prime.cluster.MultiIpmConnector;

/**
 * E14: the wizards' connecting dialog, started as RGAWizRClusInfoPage.connAndReg starts it (the
 * login already over, the poller started before the modal show on the event thread), goes away
 * even when the show comes late.
 */
public class ConnectingDialogTest {

	@Test
	public void dialogShownAfterTheLoginEndedStillGoes() throws Exception {
		MultiIpmConnector mic = MultiIpmConnector.getInstance("connecting-dialog", true);
		final ConnectingDialog d = new ConnectingDialog(new JDialog(new JFrame()), mic);
		final boolean[] returned = new boolean[1];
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
		d.setVisible(false);
		assertTrue(gone);
	}
}

package vrts.vxcs.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.status.StatusView;

/** View > Tear Off: a view of the selected object in a frame of its own; Close All closes them. */
public class TearOffTest {

	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("tearoff");
	}

	@Test
	public void statusViewOfAGroupTearsOffAndCloseAllClosesIt() throws Exception {
		ex.select("websg");
		ex.menu("status");
		// The torn-off frame is opened through the event queue, so the test waits for it.
		assertTrue(EngineFixture.waitFor(() -> ex.panel.allSubWindows().size() == 1));
		final JFrame torn = (JFrame) ex.panel.allSubWindows().get(0);
		assertTrue(torn.isShowing());
		assertTrue(Explorer.find(torn, StatusView.class, null) != null);

		ex.menu("status"); // the same object again: the same frame
		// An empty event-thread task waits until the second menu click, queued earlier, has run.
		GuiDriver.onEdt(() -> { });
		assertEquals(1, ex.panel.allSubWindows().size());

		ex.menu("closeall");
		assertTrue(EngineFixture.waitFor(() -> ex.panel.allSubWindows().isEmpty()));
		assertFalse(torn.isShowing());
	}
}

/*
 * Drives the monitor's Help menu on a fresh prefs directory. Contents opens the help viewer on the
 * monitor's topic, and a help request for a topic with no map entry leaves that viewer unchanged.
 * About opens a modal box, which its OK button closes.
 */
package vrts.vxcs.gui.clustermon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vrts.vxcs.gui.clustermon.GuiDriver.*;

import javax.swing.JButton;

import org.junit.Test;

import vrts.help.viewer.VxHelpViewer;
import vrts.vxcs.gui.help.AboutBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.JavaHelpUtils;

/** The monitor's Help menu: Contents opens the help viewer on the monitor's topic, About shows the About box. */
public class HelpAboutTest {

	@Test
	public void contentsShowsTheMonitorTopicAndAboutShowsTheBox() throws Exception {
		prefsDir();
		final CollapsedClusterFrame f = ClusterMonTest.monitor();

		// Contents is clicked with invokeAndWait because it opens a non-modal viewer; window then
		// polls until the viewer is showing.
		onEdt(() -> menuItem(f.getJMenuBar(), ClusterMonTest.label("contents")).doClick());
		VxHelpViewer viewer = window(VxHelpViewer.class);
		assertEquals(JavaHelpUtils.getMapId("helpfile.clustermonitor.html"), viewer.getTitle());
		assertEquals("clustermonitor", viewer.getTitle());

		// a window with no help topic gets no help
		onEdt(() -> JavaHelpUtils.showHelpFrame("helpfile.nosuchwindow.html"));
		assertEquals("clustermonitor", viewer.getTitle());

		// About opens a modal box, so the click goes through later; invokeAndWait would hold this
		// thread until the box closed.
		later(() -> menuItem(f.getJMenuBar(), ClusterMonTest.label("about")).doClick());
		final AboutBox about = window(AboutBox.class);
		assertTrue(about.isModal());
		onEdt(() -> find(about, JButton.class, b -> GuiUtil.getLocalString("clogin.ok").equals(b.getText())).doClick());
		assertFalse(about.isShowing());
	}
}

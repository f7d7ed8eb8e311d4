package vrts.vxcs.gui.cmdlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.awt.Component;
import java.awt.Container;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.cteam.DeclareClusterPanel;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;

/** View > Logs: the engine log, the command log and the alerts (delete, take action). */
public class LogsTest {

	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("e9");
	}

	static List<JTable> tables(Container c, List<JTable> out) {
		for (Component x : c.getComponents()) {
			if (x instanceof JTable) out.add((JTable) x);
			else if (x instanceof Container) tables((Container) x, out);
		}
		return out;
	}

	static boolean hasRow(JTable t, int col, String text) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (String.valueOf(t.getValueAt(i, col)).contains(text)) return true;
		return false;
	}

	/** A remote cluster that answers, then stops answering: the engine raises a cluster fault alert. */
	static void faultRemoteCluster(String name) throws Exception {
		ServerSocket site = new ServerSocket(0);
		assertTrue(ex.channel().launchCommand("haclus -add " + name + " 127.0.0.1"));
		assertTrue(ex.channel().launchCommand("haclus -modify WACPort " + site.getLocalPort() + " -clus " + name));
		site.close();
		assertTrue(ex.channel().launchCommand("haclus -modify ClusterAddress 127.0.0.1 -clus " + name));
	}

	@Test
	public void engineLogCommandLogAndAlerts() throws Exception {
		assertTrue(ex.channel().launchCommand("hagrp -freeze dbsg"));
		ex.menu("event");
		final EventViewer viewer = GuiDriver.window(EventViewer.class);
		List<JTable> t = tables(viewer, new ArrayList<JTable>());
		final JTable engineLog = t.get(0), commandLog = t.get(2), alerts = t.get(3);
		assertTrue(EngineFixture.waitFor(() -> hasRow(engineLog, 2, "Group dbsg frozen")));
		assertTrue(EngineFixture.waitFor(() -> hasRow(commandLog, 3, "hagrp -freeze dbsg")));

		assertTrue(ex.channel().launchCommand("haconf -makerw"));
		faultRemoteCluster("west");
		assertTrue(EngineFixture.waitFor(() -> hasRow(alerts, 1, "Remote cluster west has faulted")));
		GuiDriver.onEdt(() -> alerts.setRowSelectionInterval(0, 0));
		Explorer.click(viewer, GuiUtil.getLocalString("eventlog.apply.button")); // take action
		JDialog declare = GuiDriver.window(JDialog.class);
		assertTrue(Explorer.find(declare, DeclareClusterPanel.class, null) != null);
		GuiDriver.onEdt(() -> declare.dispose());

		Explorer.click(viewer, GuiUtil.getLocalString("eventlog.delete.button"));
		final JDialog delete = GuiDriver.window(AlertsPanel.DeleteDialog.class);
		GuiDriver.onEdt(() -> Explorer.find(delete, JTextArea.class, null).setText("site is being repaired"));
		Explorer.click(delete, GuiUtil.getLocalString("alert.btn.ok"));
		assertTrue(EngineFixture.waitFor(() -> !hasRow(alerts, 1, "Remote cluster west has faulted")));
		assertEquals(0, ex.engine.loginAndSnapshot().getAlertsLogCache().count());
	}
}

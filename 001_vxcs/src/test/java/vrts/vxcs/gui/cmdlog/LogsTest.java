/*
 * One explorer, opened once for the class, drives View > Logs. A freeze must appear in both the
 * engine log and the command log. A faulted remote cluster raises an alert whose take-action
 * button opens the declare panel. Deleting that alert sends the typed notes to the engine. A
 * failed command's popup shows the whole command and its error. The helpers collect tables by
 * walking components and match rows by substring in one column.
 */
package vrts.vxcs.gui.cmdlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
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
import vrts.vxcs.ipm.hainterface.HACmdImpl;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.studio.io.CommandNotificationHandler;

/** View > Logs: the engine log, the command log and the alerts (delete, take action). */
public class LogsTest {

	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("logs");
	}

	/**
	 * Walks depth-first in component order and does not descend into a table. The test relies on
	 * this order putting the engine log at index 0, the command log at 2 and the alerts at 3.
	 */
	static List<JTable> tables(Container c, List<JTable> out) {
		for (Component x : c.getComponents()) {
			if (x instanceof JTable) out.add((JTable) x);
			else if (x instanceof Container) tables((Container) x, out);
		}
		return out;
	}

	/**
	 * Each cell goes through String.valueOf, so an empty cell reads as "null". A substring match
	 * anywhere in the cell counts.
	 */
	static boolean hasRow(JTable t, int col, String text) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (String.valueOf(t.getValueAt(i, col)).contains(text)) return true;
		return false;
	}

	/** A remote cluster that answers, then stops answering: the engine raises a cluster fault alert. */
	static void faultRemoteCluster(String name) throws Exception {
		// Port 0 lets the system pick a free port, so the remote cluster first gets a port that is
		// listening.
		ServerSocket site = new ServerSocket(0);
		assertTrue(ex.channel().launchCommand("haclus -add " + name + " 127.0.0.1"));
		assertTrue(ex.channel().launchCommand("haclus -modify WACPort " + site.getLocalPort() + " -clus " + name));
		// The socket is closed before ClusterAddress is set, so later attempts on that port find
		// nothing listening.
		site.close();
		assertTrue(ex.channel().launchCommand("haclus -modify ClusterAddress 127.0.0.1 -clus " + name));
	}

	@Test
	public void engineLogCommandLogAndAlerts() throws Exception {
		assertTrue(ex.channel().launchCommand("hagrp -freeze dbsg"));
		ex.menu("event");
		final EventViewer viewer = GuiDriver.window(EventViewer.class);
		List<JTable> t = tables(viewer, new ArrayList<JTable>());
		// Index 1 is the table after the engine log and is not used by this test.
		final JTable engineLog = t.get(0), commandLog = t.get(2), alerts = t.get(3);
		assertTrue(EngineFixture.waitFor(() -> hasRow(engineLog, 2, "Group dbsg frozen")));
		assertTrue(EngineFixture.waitFor(() -> hasRow(commandLog, 3, "hagrp -freeze dbsg")));

		assertTrue(ex.channel().launchCommand("haconf -makerw"));
		faultRemoteCluster("west");
		assertTrue(EngineFixture.waitFor(() -> hasRow(alerts, 1, "Remote cluster west has faulted")));
		// Row 0 is selected so that the take-action and delete buttons act on the fault alert.
		GuiDriver.onEdt(() -> alerts.setRowSelectionInterval(0, 0));
		Explorer.click(viewer, GuiUtil.getLocalString("eventlog.apply.button")); // take action
		JDialog declare = GuiDriver.window(JDialog.class);
		assertTrue(Explorer.find(declare, DeclareClusterPanel.class, null) != null);
		GuiDriver.onEdt(() -> declare.dispose());

		final List<String> fired = new ArrayList<String>();
		// Records every command fired through the channel, so the delete's command can be read
		// back as the last one.
		ex.channel().registerListener(new CommandNotificationHandler() {
			public void CommandFired(String command) {
				fired.add(command);
			}
			public void ErrorOccured(String command) {
			}
		});
		Explorer.click(viewer, GuiUtil.getLocalString("eventlog.delete.button"));
		final JDialog delete = GuiDriver.window(AlertsPanel.DeleteDialog.class);
		// The notes hold double quotes to check that they reach the engine unescaped.
		GuiDriver.onEdt(() -> Explorer.find(delete, JTextArea.class, null).setText("site \"east\" is being repaired"));
		Explorer.click(delete, GuiUtil.getLocalString("alert.btn.ok"));
		assertTrue(EngineFixture.waitFor(() -> !hasRow(alerts, 1, "Remote cluster west has faulted")));
		// A new login's snapshot is used so the count comes from the engine, not from the viewer's
		// table.
		assertEquals(0, ex.engine.loginAndSnapshot().getAlertsLogCache().count());
		// the notes go to the engine as typed, quotes and all
		HACmdImpl parser = new HACmdImpl(ClusterPool.getPool().getClusterUpdaterFor(ex.cluster()).getIpmChannel());
		// HACmdImpl splits the last fired command, and element 4 is the notes value. That value is
		// the localized engine id, a space and a newline, then the localized command text with the
		// notes filled in.
		assertEquals(GuiUtil.getLocalString("alert.delete.engine.id") + " \n"
				+ GuiUtil.getLocalString("alert.delete.engine.cmd", new Object[] {"site \"east\" is being repaired"}),
				parser.haCmd(fired.get(fired.size() - 1)).velemAt(4).value());

		// a failed command is shown whole in its popup, '=' and all, with its error
		assertFalse(ex.channel().launchCommand("hagrp -modify dbsg Priority a=b"));
		// launchCommand returned false, yet the command is still logged. The row is found by its
		// part that holds '='.
		assertTrue(EngineFixture.waitFor(() -> hasRow(commandLog, 3, "Priority a=b")));
		GuiDriver.onEdt(() -> commandLog.setRowSelectionInterval(0, 0));
		// Sent later because the popup is modal. This is a double click (count 2) at x 5, y 5 into
		// row 0's cell in column 3.
		GuiDriver.later(() -> commandLog.dispatchEvent(new MouseEvent(commandLog, MouseEvent.MOUSE_CLICKED, 0, 0,
				5, commandLog.getCellRect(0, 3, true).y + 5, 2, false, MouseEvent.BUTTON1)));
		final CmdLogPopupDlg popup = GuiDriver.window(CmdLogPopupDlg.class);
		assertEquals("hagrp -modify dbsg Priority a=b", popup.m_command.getText());
		assertTrue(popup.m_error.getText(), popup.m_error.getText().contains("a=b"));
		GuiDriver.onEdt(() -> popup.setVisible(false));
	}
}

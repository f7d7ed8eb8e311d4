/*
 * Opens the explorer's command-line window, selects every system, sends a shell command and then
 * checks the result table. mine looks up the ShellCmd inside the cluster panel's shell window and
 * returns null until that window exists, which the test polls for. The table is expected to hold
 * one row for the command and then one row for each system, in that order.
 */
package vrts.vxcs.gui.shellcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.HistoryTextPanel;

/** Tools > Command Line: a shell command run on the chosen systems through the engine channel. */
public class ShellCmdTest {

	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("shellcmd");
	}

	/** The ShellCmd window of this explorer's cluster. */
	static ShellCmd mine() {
		java.awt.Container f = ClusterMap.getClusterPanel(ex.cluster()).getShellCmd();
		return f == null ? null : Explorer.find(f, ShellCmd.class, null);
	}

	@Test
	public void commandRunsOnBothSystemsAndEachAnswerShows() throws Exception {
		ex.menu("shellcmd");
		Explorer.answer(1); // the configuration is read-only: go ahead
		assertTrue(EngineFixture.waitFor(() -> mine() != null));
		final ShellCmd shell = mine();
		Explorer.click(shell, GuiUtil.getLocalString("shellcmd.button.selall"));
		// The arithmetic expansion makes each system's answer differ from the command text, so
		// answer-42 can only appear if a shell ran it.
		GuiDriver.onEdt(() -> Explorer.find(shell, HistoryTextPanel.class, null).setText("echo answer-$((6*7))"));
		Explorer.click(shell, GuiUtil.getLocalString("shellcmd.button.send"));

		final JTable results = Explorer.find(shell, JTable.class, null);
		// Three rows are expected: the command in column 3 of row 0, then sysA and sysB with their
		// system in column 2 and their output in column 3.
		assertTrue(EngineFixture.waitFor(() -> results.getRowCount() == 3));
		assertEquals("echo answer-$((6*7))", results.getValueAt(0, 3));
		assertEquals("sysA", results.getValueAt(1, 2));
		assertEquals("answer-42", String.valueOf(results.getValueAt(1, 3)).trim());
		assertEquals("sysB", results.getValueAt(2, 2));
		assertEquals("answer-42", String.valueOf(results.getValueAt(2, 3)).trim());
	}
}

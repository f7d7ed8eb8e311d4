/*
 * Holds the result table as a tree of row groups: one group per sent command, whose first row is
 * the command line and which holds one sub-group per target system. ShellCmd calls addCommand when
 * a command is sent. The model is registered as an observer of the CLI handler, and as CmdResult
 * updates arrive it appends each system's new output lines to the matching sub-group. After each
 * change it fires a full table-changed event and scrolls to the last row.
 */
package vrts.vxcs.gui.shellcmd;

import java.awt.Rectangle;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.table.ExpandableTableModel;
import vrts.vxcs.gui.table.MappingTable;
import vrts.vxcs.gui.table.RowCollection;
import vrts.vxcs.gui.table.RowData;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.cmdlineif.CmdResult;
import vrts.vxcs.prime.cmdlineif.ContentBuffer;
import vrts.vxcs.util.Bug;

class ShellResultTableModel extends ExpandableTableModel
	implements Observer {

	/**
	 * Kept so the last row's rectangle can be computed for scrolling.
	 */
	MappingTable m_table;

	public ShellResultTableModel (TableColumnModel cm, MappingTable tbl,
			RowData rd) {
		super (cm, tbl, rd);
		m_table = tbl;
	}

	/**
	 * The command group is keyed by cmd in COL_KEY and toggled in column 0. Its first row is a
	 * command row, so its data cell is bold and its time cell shows the send time.
	 */
	public void addCommand (Integer cmd, java.util.Date time, Vector systems, String cmdText) {
		Bug.test ("ShellResultTableModel.addCommand: " + cmd + ", " + cmdText);
		// add top level
		RowCollection row = new RowCollection (sampleRow, ShellRowData.COL_TOGGLE_1,
				cmd, ShellRowData.COL_KEY, null, null);
		row.setExpanded (new Boolean(true));
		row.addRow (new ShellRowData(cmd, time, cmdText));

		// create sub-rows
		final int[] grouping = { ShellRowData.COL_TIME };
		final int[] noncompressable = { ShellRowData.COL_DATA };

		for (Enumeration enumer = systems.elements(); enumer.hasMoreElements();) {
			String system = (String)enumer.nextElement();
			// Each system group is keyed by the system name in COL_TIME and toggled in column 1.
			// Output rows later put the system name in that same column, and the data column is
			// marked non-compressable.
			RowCollection sysrow = new RowCollection (sampleRow,
					ShellRowData.COL_TOGGLE_2, system, ShellRowData.COL_TIME,
					grouping, noncompressable);
			sysrow.setExpanded (new Boolean(true));

			// add to the command line
			row.addRow(sysrow);
		}
		getRowCollection().addRow (row);
		fireTableChanged(new TableModelEvent (this));

		// The new group is appended last, so scrolling to the final row brings it into view.
		Rectangle cellRect = m_table.getCellRect(
				m_table.getModel().getRowCount() - 1, 0, true);
		m_table.scrollRectToVisible(cellRect);
	}

	public void update (Observable obs, Object o) {
		Bug.test ("ShellResultTableModel.update: " + o);
		if ( ! (o instanceof CmdResult) ) {
			Bug.test ("ShellCmd.update: " + "received non-CmdResult update");
			return;
		}
		CmdResult result = (CmdResult) o;
		Integer cmdproxy =  new Integer (result.getID());

		// A result whose id matches no command group is dropped.
		RowCollection cmdrow =
			getRowCollection().findCollection(cmdproxy);

		if (cmdrow == null) {
			Bug.test ("SRTM: " + "can't find collection for cmd " + cmdproxy);
			return;
		}

		SortedTable content = result.getContent();

		Set entries = content.keySet();
		for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
			String sysname = (String) iter.next();
			RowCollection sysrow = cmdrow.findCollection(sysname);

			if (sysrow == null) {
				Bug.test ("SRTM: can't find collection for system " + sysname);
				continue;
			}

			ContentBuffer contentbuffer = (ContentBuffer) content.get (sysname);

			// Systems with no new data are skipped, so nothing is appended for them.
			if (contentbuffer.newData() <= 0) {
				continue;
			}
			String text = contentbuffer.getContentAfterMark();
			Bug.test (text);

			// StringTokenizer treats CR and LF as separators and skips runs of them, so the text
			// a, CR, LF, CR, LF, b yields two rows, a and b; blank lines produce no rows.
			StringTokenizer tokenizer = new StringTokenizer (text, "\r\n");
			while (tokenizer.hasMoreElements()) {
				// Output rows pass the system name as both key and time cell through the non-date
				// constructor, so their data cell uses the monospace font.
				sysrow.addRow (new ShellRowData (sysname,
							sysname, tokenizer.nextToken()));
			}
		}
		fireTableChanged(new TableModelEvent (this));
		Rectangle cellRect = m_table.getCellRect(
				m_table.getModel().getRowCount() - 1, 0, true);
		m_table.scrollRectToVisible(cellRect);
	}

    /**
     * Only the two toggle columns are editable, so their expansion editors receive clicks; all
     * other cells are read-only.
     */
    public boolean isCellEditable (int row, int col) {
        if (col == ShellRowData.COL_TOGGLE_1 ||
            col == ShellRowData.COL_TOGGLE_2) {
            return true;
        }
        return false;
    }
}

package vrts.vxcs.gui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * Command input field that keeps the last commands entered. Up arrow brings back the previous
 * command, down arrow the next one, and past the newest the field is empty again.
 * <p>
 * The field listens to its own Enter and to the send button of its owner. Swing tells the
 * listeners added last first, so the owner reads the text before this field records the command
 * and clears itself. An owner that does not take the command calls rollbackLastCmd: the command
 * then stays in the field and out of the history.
 */
public class HistoryTextPanel extends CustomTextField implements ActionListener {

	private Vector m_history = new Vector();
	private int m_maxHistory;
	/**
	 * Position in the history while recalling; m_history.size() is the empty line after the newest.
	 */
	private int m_position = 0;
	private String m_rolledBack = null;

	public HistoryTextPanel(int columns, int history) {
		super(columns);
		m_maxHistory = history;
		addActionListener(this);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_UP)
					recall(m_position - 1);
				else if (e.getKeyCode() == KeyEvent.VK_DOWN)
					recall(m_position + 1);
			}
		});
	}

	/**
	 * Keeps the command just entered out of the history and in the field.
	 */
	public void rollbackLastCmd(String cmd) {
		m_rolledBack = cmd;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = getText();
		String rolledBack = m_rolledBack;
		// A rollback applies to the next action only; it is cleared before the check.
		m_rolledBack = null;
		// The owner refused this command, so it stays in the field and out of the history.
		if (cmd == null || cmd.equals(rolledBack))
			return;
		m_history.addElement(cmd);
		// Drops the oldest entry once over the limit; with a limit of 0 nothing is kept.
		if (m_history.size() > m_maxHistory)
			m_history.removeElementAt(0);
		// After entering, recall starts again from the empty line after the newest command.
		m_position = m_history.size();
		setText("");
	}

	private void recall(int position) {
		// Positions run from 0 to size(); arrows past either end do nothing.
		if (position < 0 || position > m_history.size())
			return;
		m_position = position;
		if (position == m_history.size())
			setText("");
		else
			setText((String) m_history.elementAt(position));
	}
}

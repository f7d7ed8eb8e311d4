package vrts.vxcs.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.studio.io.CommandNotificationHandler;

/**
 * Dialog that sends a list of ha commands, in order, through the command launcher it is given
 * and shows each command with its state: waiting, sent, done, failed, or not run when the launcher
 * stopped before it.
 * <p>
 * The commands start when the dialog opens, on a thread of their own, so either setVisible(true)
 * or fireCommands() runs them. When all succeed the dialog closes by itself; when one fails it
 * stays open on the list until Close is pressed. abort and rollback are handed to
 * ICommandLauncher.launchCommands: stop at the first failure, and undo the commands already done.
 */
public class FireCommandsWidget extends JDialog implements CommandNotificationHandler {

	/**
	 * Column 0 is the command text and column 1 its state.
	 */
	private static final int COL_STATUS = 1;

	private static final String WAITING = "firecommandswidget.status.waiting";
	private static final String SENT = "firecommandswidget.status.sent";
	private static final String DONE = "firecommandswidget.status.done";
	private static final String FAILED = "firecommandswidget.status.failed";
	private static final String NOT_RUN = "firecommandswidget.status.notrun";

	private String[] m_cmds;
	private ICommandLauncher m_launcher;
	private boolean m_abort;
	private boolean m_rollback;

	private JLabel m_displayLabel = new JLabel();
	private DefaultTableModel m_model;
	/**
	 * Resource key of each row's state; only the event thread changes it.
	 */
	private String[] m_status;
	private JButton m_closeButton;

	/**
	 * Written on the launcher's thread only: the number of commands it reported fired.
	 */
	private int m_fired = 0;
	private volatile boolean m_errorSeen = false;
	private boolean m_started = false;
	private boolean m_finished = false;
	private boolean m_succeeded = false;

	public FireCommandsWidget(JFrame parent, String title, String text, String iconKey,
				  String[] cmds, ICommandLauncher launcher,
				  boolean abort, boolean rollback) {
		this(parent, title, cmds, launcher, abort, rollback);
		// Repacks and recentres, since the label changes the dialog's size.
		setDisplayLabel(text, iconKey);
	}

	public FireCommandsWidget(JFrame parent, String title, String[] cmds,
				  ICommandLauncher launcher, boolean abort, boolean rollback) {
		this(parent, title, cmds, launcher, abort, rollback, true);
	}

	/**
	 * @param modal false lets the caller go on while the commands run; fireCommands() then
	 *              returns at once and its result is false.
	 */
	public FireCommandsWidget(JFrame parent, String title, String[] cmds,
				  ICommandLauncher launcher, boolean abort, boolean rollback,
				  boolean modal) {
		super(parent, title, modal);
		m_cmds = cmds;
		m_launcher = launcher;
		m_abort = abort;
		m_rollback = rollback;
		layoutComponents();

		// The window's close box does nothing until the commands have finished; see windowClosing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				// Starting on open means a modal setVisible(true) both runs the commands and waits
				// for them.
				startCommands();
			}

			public void windowClosing(WindowEvent e) {
				// not while commands are still running
				if (m_finished)
					dispose();
			}
		});
		pack();
		setLocationRelativeTo(parent);
	}

	private void layoutComponents() {
		String[] columns = { GuiUtil.getLocalString("firecommandswidget.column.command"),
				     GuiUtil.getLocalString("firecommandswidget.column.status") };
		m_model = new DefaultTableModel(columns, 0) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		// m_status must exist before the rows are added, because setStatus writes into it.
		m_status = new String[m_cmds.length];
		for (int i = 0; i < m_cmds.length; i++) {
			m_model.addRow(new Object[] { GuiUtil.removeLineFeed(m_cmds[i]), "" });
			setStatus(i, WAITING);
		}

		JTable table = new JTable(m_model);
		table.getColumnModel().getColumn(0).setPreferredWidth(420);
		table.getColumnModel().getColumn(COL_STATUS).setPreferredWidth(80);
		// Between 3 and 12 rows are shown: 1 command gives 3 rows, 20 commands give 12 and a
		// scroll bar.
		int rows = Math.min(Math.max(m_cmds.length, 3), 12);
		table.setPreferredScrollableViewportSize(new Dimension(500, rows * table.getRowHeight()));

		m_closeButton = new JButton(GuiUtil.getLocalString("firecommandswidget.close"));
		// Enabled only when the run ends without success.
		m_closeButton.setEnabled(false);
		m_closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		InsetPanel labelPanel = new InsetPanel(10, 10, 5, 10);
		labelPanel.setLayout(new BorderLayout());
		labelPanel.add(m_displayLabel, BorderLayout.CENTER);

		InsetPanel tablePanel = new InsetPanel(10, 0, 0, 10);
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(m_closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(labelPanel, BorderLayout.NORTH);
		getContentPane().add(tablePanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * The line shown above the command list, with the icon of that IconTable name.
	 */
	public void setDisplayLabel(String text, String iconKey) {
		m_displayLabel.setText(text);
		m_displayLabel.setIcon(IconTable.getIconTable().getImageIcon(iconKey));
		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 * Shows the dialog, which runs the commands. Modal, it returns once they are done and the
	 * dialog is closed: true when every command succeeded.
	 */
	public boolean fireCommands() {
		setVisible(true);
		// Read after a modal dialog has closed; a non-modal dialog returns here at once, so this
		// is false.
		return m_succeeded;
	}

	private void startCommands() {
		// The commands run at most once per dialog.
		if (m_started)
			return;
		m_started = true;
		Thread runner = new Thread("FireCommandsWidget") {
			public void run() {
				// Registers before launching so that the first CommandFired is not missed.
				m_launcher.registerListener(FireCommandsWidget.this);
				boolean launched = false;
				try {
					launched = m_launcher.launchCommands(m_cmds, m_abort, m_rollback);
				} finally {
					// even after an exception, so the dialog can be closed
					m_launcher.deRegisterListener(FireCommandsWidget.this);
					final boolean result = launched;
					// The finishing step is queued after the updates the callbacks queued while
					// launchCommands ran, and invokeLater keeps their order, so row states are
					// settled first.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							commandsFinished(result);
						}
					});
				}
			}
		};
		runner.start();
	}

	// CommandNotificationHandler, called on the launcher's thread
	public void CommandFired(String command) {
		// Taken on the launcher thread before queuing, so each Runnable keeps its own row index.
		final int index = m_fired++;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// the one before is done unless it was reported failed
				if (index > 0)
					markSent(index - 1, DONE);
				// A report past the end of the list only closes the row before it.
				if (index < m_status.length)
					setStatus(index, SENT);
			}
		});
	}

	public void ErrorOccured(String command) {
		// Volatile because commandsFinished reads it on the event thread.
		m_errorSeen = true;
		// An error belongs to the command fired last; one before any command fired gives -1 and is
		// ignored.
		final int index = m_fired - 1;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (index >= 0 && index < m_status.length)
					setStatus(index, FAILED);
			}
		});
	}

	/**
	 * launched is what the launcher returned, which tells the result of the last command sent;
	 * a failure before it was reported through ErrorOccured.
	 */
	private void commandsFinished(boolean launched) {
		m_finished = true;
		// Success needs both a true result and no error reported on the way.
		m_succeeded = launched && !m_errorSeen;
		for (int i = 0; i < m_status.length; i++) {
			// Example with 5 commands where the third fails and the launcher stops: rows 0 and 1
			// are done, row 2 failed, rows 3 and 4 not run.
			if (i < m_fired)
				markSent(i, launched ? DONE : FAILED);
			else
				setStatus(i, NOT_RUN);
		}
		// Only a failed run keeps the dialog open for the user to read.
		if (m_succeeded) {
			dispose();
		} else {
			m_closeButton.setEnabled(true);
			m_closeButton.requestFocus();
		}
	}

	/**
	 * A command still shown as sent gets its result; one reported failed keeps that.
	 */
	private void markSent(int row, String result) {
		// Compared by reference; this holds because m_status only ever holds the key constants.
		if (m_status[row] == SENT)
			setStatus(row, result);
	}

	private void setStatus(int row, String key) {
		m_status[row] = key;
		m_model.setValueAt(GuiUtil.getLocalString(key), row, COL_STATUS);
	}
}

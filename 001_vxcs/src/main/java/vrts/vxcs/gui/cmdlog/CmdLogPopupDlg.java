package vrts.vxcs.gui.cmdlog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.NextPrevWidget;
import vrts.vxcs.prime.eventlog.CmdLogMsg;

/**
* This class implements the dialog that shows a single cmd log entry
*/

public class CmdLogPopupDlg
extends JDialog
implements ActionListener 
{	

	protected JLabel m_dateLabel,
	m_timeLabel,
	m_eventLabel,
	m_statusLabel;
	
	protected JTextField m_command;
	protected JTextArea m_error;
	
	JLabel errorIcon;

	private InsetPanel m_errorPanel = new InsetPanel(10,10,0,10) {
		// Colours are reapplied on every paint so the text area keeps matching the panel after
		// look-and-feel or preference changes.
		public void paint(Graphics g) {
			// Make the JTextArea look like a plain Label
			if (m_error == null)
				super.paint(g);
			else {
				m_error.setBackground(getBackground());
				m_error.setDisabledTextColor(getForeground());
				m_error.setSelectionColor(getBackground());

				super.paint(g);
			}
		}};
		
		private JTable m_table = null;
		NextPrevWidget wid;
	
	/** Constructs a CmdLogPopupDialog
	*/
	public CmdLogPopupDlg(JFrame parent, JTable table)
	{
		super(parent, GuiUtil.getLocalString("cmdlogpopupdlg.title"), false);
		
		m_dateLabel = new JLabel();
		m_timeLabel = new JLabel();
		m_eventLabel = new JLabel();
		m_statusLabel = new JLabel();
		m_command = new JTextField(); 
		m_error = new JTextArea();
		
		wid = new NextPrevWidget(this);

		// Registered so preference changes reach updateIconFontSize and updateLnF. killWindow
		// undoes this.
		Prefs.getPrefs().register(this);
		// Overrides the non-modal flag passed to super, so the dialog blocks its parent.
		setModal(true);

		// The parent must be showing on screen, or getLocationOnScreen throws. The dialog opens 30
		// pixels right of and below it.
		Point loc = parent.getLocationOnScreen();
		setLocation(loc.x + 30, loc.y + 30);

		m_table = table;
		layoutComponents();
	}
	
	/** Unregisters the dialog from the preferences and releases the
	* navigation widget.
	*/
	public void killWindow() {
		Prefs.getPrefs().unregister(this);
		wid.killWindow();
		
	}
	
	private void layoutComponents () {
		
		getContentPane().setLayout(new BorderLayout());
		
		JLabel dateLabel = new JLabel(GuiUtil.getLocalString("cmdlog.table.date") + " " + GuiUtil.colon);
		JLabel eventLabel = new JLabel(GuiUtil.getLocalString("cmdlog.table.id") + " " + GuiUtil.colon);
		JLabel timeLabel = new JLabel(GuiUtil.getLocalString("cmdlog.table.time") + " " + GuiUtil.colon);
		JLabel statusLabel = new JLabel(GuiUtil.getLocalString("cmdlog.table.icon") + " " + GuiUtil.colon);
		
		JLabel commandLabel = new JLabel(GuiUtil.getLocalString("cmdlog.tab.command1") + " " + GuiUtil.colon);
		JLabel errorLabel = new JLabel(GuiUtil.getLocalString("cmdlog.tab.error"));
		
		errorIcon = new JLabel();
		
		InsetPanel labelTextColumnsPanel = new InsetPanel(10,5,10,10);
		InsetPanel labelTextColumnsHolderPanel = new InsetPanel(0,0,10,0);
		InsetPanel dateTextPanel = new InsetPanel(10, 10, 5, 0);
		InsetPanel timeTextPanel = new InsetPanel(10, 5, 5, 0);
		InsetPanel eventTextPanel = new InsetPanel(10, 10, 5, 0);
		InsetPanel statusTextPanel = new InsetPanel(10, 5, 5, 10);
		
		dateTextPanel.setLayout(new BorderLayout());
		((BorderLayout)dateTextPanel.getLayout()).setHgap(4);
		dateTextPanel.add("West", dateLabel);
		dateTextPanel.add("Center", m_dateLabel);
		
		timeTextPanel.setLayout(new BorderLayout());
		((BorderLayout)timeTextPanel.getLayout()).setHgap(4);
		timeTextPanel.add("West", timeLabel);
		timeTextPanel.add("Center", m_timeLabel);
		
		eventTextPanel.setLayout(new BorderLayout());
		((BorderLayout)eventTextPanel.getLayout()).setHgap(4);
		eventTextPanel.add("West", eventLabel);
		eventTextPanel.add("Center", m_eventLabel);
		
		statusTextPanel.setLayout(new BorderLayout());
		statusTextPanel.add("West", statusLabel);
		((BorderLayout)statusTextPanel.getLayout()).setHgap(4);
		statusTextPanel.add("Center", m_statusLabel);
		
		
		labelTextColumnsHolderPanel.setLayout(new GridLayout(2,2));
		labelTextColumnsHolderPanel.add(eventTextPanel);
		labelTextColumnsHolderPanel.add(dateTextPanel);
		labelTextColumnsHolderPanel.add(statusTextPanel);
		labelTextColumnsHolderPanel.add(timeTextPanel);
		
		labelTextColumnsPanel.setLayout(new BorderLayout());
		labelTextColumnsPanel.add("Center",labelTextColumnsHolderPanel);
		labelTextColumnsPanel.add("South", new JSeparator());
		
		InsetPanel textCommandLogPanel = new InsetPanel(10,5,10,10);
		InsetPanel textCommandPanel = new InsetPanel(10,0,0,10) {
			public void paint(Graphics g) {
				// Make the JTextField field look like a plain Label
				if (m_command == null)
					super.paint(g);
				else {
					m_command.setBackground(getBackground());
					m_command.setDisabledTextColor(getForeground());
					m_command.setSelectionColor(getBackground());

					super.paint(g);
				}
			}};
		
		textCommandPanel.setLayout(new BorderLayout());
		textCommandPanel.add("North", commandLabel);
		textCommandPanel.add("Center", m_command);
		
		InsetPanel textErrorPanel = new InsetPanel(0,0,10,10);
		
		textErrorPanel.setLayout(new BorderLayout());
		textErrorPanel.add("North", errorIcon);
		
		m_errorPanel.setLayout(new BorderLayout());
		m_errorPanel.add("West", textErrorPanel);
		
		JScrollPane sp = new JScrollPane(m_error,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		
		sp.setBorder(javax.swing.BorderFactory.createEmptyBorder());
		
		m_errorPanel.add("Center", sp);
		// Hidden until an entry with error text is shown.
		m_errorPanel.setVisible(false);
		
		textCommandLogPanel.setLayout(new BorderLayout());
		textCommandLogPanel.add("North", textCommandPanel);
		textCommandLogPanel.add("Center", m_errorPanel);
		
		JSeparator sep = new JSeparator();
		InsetPanel sepPanel = new InsetPanel(10, 0, 5, 10);
		
		sepPanel.setLayout(new BorderLayout());
		sepPanel.add("Center", sep);
		
		InsetPanel bottomPanel = new InsetPanel(0, 0, 5, 0);
		
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add("North", sepPanel);
		bottomPanel.add("South", wid);
		
		getContentPane().add("North", labelTextColumnsPanel);
		getContentPane().add("Center", textCommandLogPanel);
		getContentPane().add("South", bottomPanel);
		
		setSize(GuiUtil.getSizeFromProp("cmdlogpopupdlg"));
		
		// Default icon; fillComponents switches it between "tag_b_big" and "tag_e_big".
		errorIcon.setIcon(IconTable.getIconTable().getImageIcon("tag_b_big"));
		errorIcon.setHorizontalAlignment(SwingConstants.CENTER);
		errorIcon.setVerticalAlignment(SwingConstants.CENTER);
		
		GuiUtil.setI18nProp(m_error);
		m_error.setBackground(getBackground());
		m_error.setBorder(BorderFactory.createLineBorder(Color.gray));
		m_error.setEditable(false);
		m_error.setLineWrap(true);
		m_error.setWrapStyleWord(true);
		
		// Read-only and borderless so the command reads as a label yet stays selectable for
		// copying.
		m_command.setEditable(false);
		m_command.setBorder(BorderFactory.createEmptyBorder());
		m_error.setBorder(BorderFactory.createEmptyBorder());
	}
	
	/** Fills command log popup window components
	* @return true if filled, false if the selection is past the end of the
	* table (bottom or top) or the entry has no command
	*/
	public boolean fillComponents()
	{
		// Column layout the rest of this method relies on: 0 holds an Integer status tag, 1 a
		// timestamp string, 2 the event id and 3 the command text. A selection past the last row,
		// or no selection (-1), gives false.
		int row = m_table.getSelectedRow(), lastRow = m_table.getRowCount() - 1;
						
		if (row == -1 || row > lastRow)
			return false;
			
		TableModel model = m_table.getModel();
		
		String command = (String)model.getValueAt(row, 3);// Command
		
		if(command == null) 
			return false;
		
		// fill up the icon
		int tagIndex =((Integer) model.getValueAt(row, 0)).intValue();
		
		switch(tagIndex)
		{
			case -1:	// bound
				m_statusLabel.setText(GuiUtil.getLocalString("cmdlog.cmd.status.fired"));
				m_command.setText(command);
				m_errorPanel.setVisible(false);
				break;
				
			case 0:	// success
				
				m_statusLabel.setText(GuiUtil.getLocalString("cmdlog.cmd.status.succ"));

				// A success entry may still carry output after the action delimiter. It is split
				// off, shown in the error area and marked with the "tag_e_big" icon.
				int index = command.indexOf(CmdLogMsg.action_dlim);
				// ok.
				if (index == -1) {
					m_command.setText(command);
					m_errorPanel.setVisible(false);
				} else {
					String cmd = command.substring(0, index);
					// Example: with delimiter "##", "cmd##warn" gives command "cmd" and error text
					// "warn".
					String error = command.substring(index + CmdLogMsg.action_dlim.length(), command.length());
					m_command.setText(cmd);
					m_error.setText(error);
					// Scrolls the error area back to the top for long messages.
					m_error.setCaretPosition(0);
					m_errorPanel.setVisible(true);
					errorIcon.setIcon(IconTable.getIconTable().getImageIcon("tag_e_big"));
				}

				break;

			case 1:	// failure
				m_statusLabel.setText(GuiUtil.getLocalString("cmdlog.cmd.status.fail"));

				// The whole string "||==>>" separates the command from the error text. Without it,
				// the entire entry is shown as the command and the error text is empty.
				int failIndex = command.indexOf("||==>>");
				String failCmd = (failIndex == -1) ? command : command.substring(0, failIndex);
				String failErr = (failIndex == -1) ? "" : command.substring(failIndex + "||==>>".length());
				
				m_command.setText(failCmd.trim());
				m_error.setText(GuiUtil.parseForTabs(failErr.trim()));
				m_error.setCaretPosition(0);
				m_errorPanel.setVisible(true);
				errorIcon.setIcon(IconTable.getIconTable().getImageIcon("tag_b_big"));
				break;

			// Unknown tags leave the status, command and error panel showing the previous entry's
			// values.
			default:
				break;
		}
		
		// fill up the datetime
		String ts = (String) model.getValueAt(row,1);
		try {
			// Parses with the default-locale date-time style, then shows date and time separately
			// in the default styles. A null timestamp or an unparsable one lands in the catch.
			DateFormat df = DateFormat.getDateTimeInstance();
			Date date = df.parse(ts);
			String formattedDate = DateFormat.getDateInstance().format(date);
			String formattedTime = DateFormat.getTimeInstance().format(date);
			m_dateLabel.setText(formattedDate);
			m_timeLabel.setText(formattedTime);
		} catch (Exception e) {
			// Cannot do anything when we don't have a timestamp or have garbage
			m_dateLabel.setText(GuiUtil.getLocalString("cmdlog.table.notimestamp"));
			m_timeLabel.setText("");
		}

		// fill up the event id
		String tmpStr = (String) model.getValueAt(row, 2);
		m_eventLabel.setText(tmpStr);
		return true;
	}

	public void actionPerformed(ActionEvent e) 
	{
		String cmd = e.getActionCommand();
		
		// Compares by reference, so this only matches when the widget hands out the same String
		// instances it returns from its getters.
		if(cmd == wid.getCloseButtonActionCommand())
		{
			setVisible(false);
		}
		else 	// We're in Next or Previous
		{
			int row = m_table.getSelectedRow(),
			lastRow = m_table.getRowCount() - 1;
			
			if(cmd == wid.getNextButtonActionCommand()) 
			{
				if(row == -1) 
				{ 
					setVisible(false);
					return;
				}
				// Move table selection icon down
				m_table.getSelectionModel().setSelectionInterval(row, row+1);
				
				if(fillComponents() == false)
				{	// we have reached the end, go to beginning?
					int choice = DialogBox.showYesNo(this,
					GuiUtil.getLocalString("dlgbox.cmdlogpopupdlg.reachedend.msg"),
					GuiUtil.getLocalString("dlgbox.cmdlogpopupdlg.reachedend.title"));
					if(choice == DialogBox.YES)	// yes
					{
						// With row as anchor and 0 as lead, single selection wraps to the first
						// row.
						m_table.getSelectionModel().setSelectionInterval(row, 0);
						m_table.scrollRectToVisible(new Rectangle(0,0));
						fillComponents();
					}
					else	// Reset cursor to last row
						m_table.getSelectionModel().setSelectionInterval(row+1, row);
					return;
				}
				// move scroll rectangle over so row is always visible
				// get the position of the next row in viewport coord
				Rectangle tmp = m_table.getCellRect(row+1,  0, true);
				m_table.scrollRectToVisible(tmp);
					
			}
			else if(cmd == wid.getPreviousButtonActionCommand()) 
			{
				if(row == -1) 
				{ 
					setVisible(false);
					return;
				}
				// Move table selection icon up
				if(row <= 0)
				{	// we have reached the beginning, go to end?
					int choice = DialogBox.showYesNo(this,
					GuiUtil.getLocalString("dlgbox.cmdlogpopupdlg.reachedbeg.msg"),
					GuiUtil.getLocalString("dlgbox.cmdlogpopupdlg.reachedbeg.title"));
					if(choice == DialogBox.YES)	// yes
					{
						row = lastRow;
						m_table.getSelectionModel().setSelectionInterval(0, row);
						int rowTmp = row;
						// Starting at the last row, this steps upward until a row fills, skipping
						// rows with a null command. If no row in the table fills, it stops at the
						// first row.
						while(!fillComponents() && rowTmp > 0)
						{	// we have found an illegal entry in our travels
							--rowTmp;		//keep back tracking
							m_table.getSelectionModel().setSelectionInterval(rowTmp+1, rowTmp);
						}
						Rectangle tmp = m_table.getCellRect(rowTmp,  0, true);
						m_table.scrollRectToVisible(tmp);
					}
						return; 	// Check is final
				}
				// Steps the selection one row up; row > 0 is guaranteed here.
				m_table.getSelectionModel().setSelectionInterval(row, row-1);
				fillComponents();
				
				// move scroll rectangle over so top row is always visible
				// get the position of the previous row in viewport coord
				Rectangle tmp = m_table.getCellRect(row-1,  0, true);
				m_table.scrollRectToVisible(tmp);
			}
		}
	}
	
	public void updateIconFontSize() {
		SwingUtilities.updateComponentTreeUI(this);
		
		// Resets to the failure icon after the UI refresh, even if a success entry with output is
		// showing.
		errorIcon.setIcon(IconTable.getIconTable().getImageIcon("tag_b_big"));

		wid.updateIconFontSize();
		
		validate();
			
	}
	
	public void updateLnF() {
		SwingUtilities.updateComponentTreeUI(this);

		wid.updateLnF();
		
		validate();
		
	}
}

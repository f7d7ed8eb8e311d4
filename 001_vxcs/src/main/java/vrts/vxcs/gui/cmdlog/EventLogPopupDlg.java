/*
 * Shows the details of one event or command log row from a JTable in a modal dialog, and lets the
 * user step through the table with next, previous and close buttons. The constructor builds the
 * layout once. fillComponents copies the selected row's tag, date, time and body into the labels
 * and text area. actionPerformed moves the table's selection and then calls fillComponents again,
 * so the table's selection model is the only link between table and dialog. Call killWindow when
 * finished so Prefs drops its registration of this dialog.
 */
package vrts.vxcs.gui.cmdlog;

import java.awt.BorderLayout;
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
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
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

// This is the event log box popup dialog
public class EventLogPopupDlg extends JDialog implements ActionListener
{
	/**
	 * Labels and body text area that fillComponents rewrites for each row shown; layoutComponents
	 * places them once and they are reused.
	 */
	protected JLabel	m_dateLabel = new JLabel();
	protected JLabel	m_timeLabel = new JLabel();
	protected JLabel	m_eventLabel = new JLabel();
	protected JLabel	m_eventIcon = new JLabel();
	protected JTextArea	m_body = new JTextArea();

	private JTable		m_table = null;

	/**
	 * Next, previous and close buttons; actionPerformed compares each incoming action command with
	 * the widget's own commands to decide what to do.
	 */
	NextPrevWidget wid = new NextPrevWidget(this);
	/**
	 * When true, fillComponents parses the date column with the default locale's DateFormat; when
	 * false it splits the text on whitespace.
	 */
	private boolean m_supports_i18n = false;
	private boolean	m_supports_DR = false;

	/**
	 * Registers with Prefs before building, so killWindow must later unregister. The super call
	 * passes false for modal, and setModal(true) then makes the dialog modal. getLocationOnScreen
	 * needs the parent frame to be showing; the dialog is placed 30 pixels right of and below it.
	 */
	public EventLogPopupDlg(JFrame parent, JTable table, boolean supports_i18n, boolean supports_DR)
	{
		super(parent, GuiUtil.getLocalString("eventlogpopupdlg.title"), false);
		Prefs.getPrefs().register(this);
		m_table = table;
		m_supports_i18n = supports_i18n;
		m_supports_DR = supports_DR;
		layoutComponents();

		setModal(true);
		Point framePos = parent.getLocationOnScreen();
		setLocation(framePos.x + 30, framePos.y + 30);
	}

	/**
	 * Same as the four-argument constructor except that both flags stay false, so dates are split
	 * on whitespace.
	 */
	public EventLogPopupDlg(JFrame parent, JTable table)
	{
		super(parent, GuiUtil.getLocalString("eventlogpopupdlg.title"), false);
		Prefs.getPrefs().register(this);
		m_table = table;
		layoutComponents();

		setModal(true);
		Point framePos = parent.getLocationOnScreen();
		setLocation(framePos.x + 30, framePos.y + 30);
	}

	/**
	 * Undoes the Prefs registration made in the constructor and passes the teardown on to the
	 * button widget; hiding the dialog does neither.
	 */
	public void killWindow()
	{
		Prefs.getPrefs().unregister(this);
		this.wid.killWindow();
	}

	/**
	 * Builds the fixed layout: the tag icon and label with date and time at the top, the wrapped
	 * body in the centre, and the buttons under a separator at the bottom.
	 */
	private void layoutComponents()
	{
		getContentPane().setLayout(new BorderLayout());
		JLabel dateTitle  = new JLabel(GuiUtil.getLocalString("cmdlog.table.date") + " " + GuiUtil.colon);
		JLabel timeTitle  = new JLabel(GuiUtil.getLocalString("cmdlog.table.time") + " " + GuiUtil.colon);
		JLabel bodyTitle = new JLabel(GuiUtil.getLocalString("cmdlog.table.body") + " " + GuiUtil.colon);

		InsetPanel eventInfoP = new InsetPanel(10, 15, 5, 0); // make eventInfoPanel

		InsetPanel bmP = new InsetPanel(0, 5, 5, 10);
		bmP.setLayout(new BorderLayout());
		bmP.add("Center", m_eventIcon);
		bmP.add("South", m_eventLabel);

		// make dateP
		InsetPanel dateP = new InsetPanel(10, 5, 5, 0);
		dateP.setLayout(new BorderLayout());
		((BorderLayout)dateP.getLayout()).setHgap(4);
		dateP.add("West", dateTitle);
		dateP.add("Center", m_dateLabel);

		// make timeP
		InsetPanel timeP = new InsetPanel(10, 5, 5, 0);
		timeP.setLayout(new BorderLayout());
		((BorderLayout)timeP.getLayout()).setHgap(4);
		timeP.add("West", timeTitle);
		timeP.add("Center", m_timeLabel);

		// make dateTimeP
		InsetPanel dateTimeP = new InsetPanel(5, 5, 0, 0);
		// With two rows requested and only two children, GridLayout computes (2 + 2 - 1) / 2 = 1
		// column, so the date panel sits above the time panel.
		dateTimeP.setLayout(new GridLayout(2,2));
		dateTimeP.add(dateP);
		dateTimeP.add(timeP);


		// make layout for eventInfoPanel
		eventInfoP.setLayout(new BorderLayout());
		eventInfoP.add("West", bmP);
		eventInfoP.add("Center", dateTimeP);

		// bodyP
		InsetPanel bodyOuterP = new InsetPanel(10, 5, 5, 10);
		InsetPanel bodyInnerP = new InsetPanel(10, 15, 15, 10) {
			@Override 
			public void paint(Graphics g) {
				if (m_body == null) {
					super.paint(g);
					return;
				}
				m_body.setBackground(getBackground());
				m_body.setDisabledTextColor(getForeground());
				m_body.setSelectionColor(getBackground());
				super.paint(g);
			}
		};
		bodyInnerP.setLayout(new BorderLayout());
		bodyInnerP.add("North", bodyTitle);
		// Vertical scrolling only; together with line wrap, long lines wrap to the viewport width
		// instead of scrolling sideways.
		JScrollPane sp = new JScrollPane(m_body,
									 ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
									 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setBorder(BorderFactory.createEmptyBorder());
		bodyInnerP.add("Center", sp);
		bodyOuterP.setLayout(new BorderLayout());
		JSeparator sep = new JSeparator();
		bodyOuterP.add("North", sep);
		bodyOuterP.add("Center", bodyInnerP);

		JSeparator sepp1 = new JSeparator();
		// wid is a next prev close set of buttons
		InsetPanel iP1 = new InsetPanel(10, 0, 5, 10);
		iP1.setLayout(new BorderLayout());
		iP1.add("Center", sepp1);
		InsetPanel iP2 = new InsetPanel(0, 0, 5, 0);
		iP2.setLayout(new BorderLayout());
		iP2.add("North", iP1);
		iP2.add("South",wid);

		getContentPane().add("North", eventInfoP);
		getContentPane().add("Center", bodyOuterP);
		getContentPane().add("South", iP2);

		setSize(GuiUtil.getSizeFromProp("eventlogpopupdlg"));

		GuiUtil.setI18nProp(m_body);
		m_eventIcon.setHorizontalAlignment(SwingConstants.CENTER);
		m_eventIcon.setVerticalAlignment(SwingConstants.CENTER);


		// Read-only and word-wrapped; it starts with the dialog's background until the panel's
		// paint hook takes over.
		m_body.setBackground(getBackground());
		m_body.setEditable(false);
		m_body.setLineWrap(true);
		m_body.setWrapStyleWord(true);

	}

	/**
	 * Copies the table's selected row into the dialog and returns true. It returns false without
	 * changing anything when nothing is selected, when the selection is past the last row, or when
	 * the row's body is null. It reads column 0 for the event type, column 1 for the date text and
	 * column 3 for the body. actionPerformed relies on the false result to detect the end of the
	 * data.
	 */
	public boolean fillComponents()
	{
		int clickRow = m_table.getSelectedRow(); // get the row that was clicked on
		int lastRow = m_table.getRowCount();
		lastRow --;
		
		// A row count of 10 gives lastRow 9, so row 9 is accepted while row 10 or -1 is rejected.
		if (-1 == clickRow || clickRow > lastRow) {
			return false;
		}

		TableModel model = m_table.getModel();
		ImageIcon event = null;

		// get the info from the model
		String body = (String) model.getValueAt(clickRow, 3);
		String date = (String) model.getValueAt(clickRow, 1);
		if (null == body) { // skip last row
			return false;
		}

		// Types starting with TAG carry their letter at index 4; for example TAG_B gives 'B'. Such
		// a type needs at least five characters.
		String eventType = (String)model.getValueAt(clickRow, 0);
		if (eventType.startsWith("TAG"))
		{
			char event_tag = eventType.charAt(4); // figure out what letter tag it is
			
			if (event_tag == 'A')
			{
		    	m_eventLabel.setText(GuiUtil.getLocalString("cmdlog.chkbox.typea"));
		    	m_eventIcon.setIcon(IconTable.getIconTable().getImageIcon("tag_a_big"));
			}
			else if (event_tag == 'B')
			{
		    	m_eventLabel.setText(GuiUtil.getLocalString("cmdlog.chkbox.typeb"));
		    	m_eventIcon.setIcon(IconTable.getIconTable().getImageIcon("tag_b_big"));
			}
			else if (event_tag == 'C')
			{
		    	m_eventLabel.setText(GuiUtil.getLocalString("cmdlog.chkbox.typec"));
		    	m_eventIcon.setIcon(IconTable.getIconTable().getImageIcon("tag_c_big"));
			}
			else if (event_tag == 'D')
			{
		    	// D and E use the notice and info labels with the tag_e_big and tag_dold_big
		    	// icons, the same pairing EvntCellRenderer uses for its small icons.
		    	m_eventLabel.setText(GuiUtil.getLocalString("cmdlog.chkbox.type.notice"));
		    	m_eventIcon.setIcon(IconTable.getIconTable().getImageIcon("tag_e_big"));
			}
			else if (event_tag == 'E')
			{
		    	m_eventLabel.setText(GuiUtil.getLocalString("cmdlog.chkbox.type.info"));
		    	m_eventIcon.setIcon(IconTable.getIconTable().getImageIcon("tag_dold_big"));
			}
		}
		else { // this is a cmdlog entry
			// Rows whose type does not start with TAG clear both the label and the icon.
			m_eventLabel.setText("");
			m_eventIcon.setIcon(null);
		}

		// A date containing the localised no-timestamp text shows that text and an empty time.
		if (-1 != date.indexOf(GuiUtil.getLocalString("cmdlog.table.notimestamp"))){ // no date
			m_dateLabel.setText(GuiUtil.getLocalString("cmdlog.table.notimestamp"));
			m_timeLabel.setText("");
		}
		else {
			// split date into two parts
			if(m_supports_i18n){
				try{
					// Parses the whole text with the default locale's date-time format, then
					// formats the date and time parts separately; any parse failure falls back to
					// the no-timestamp text.
					Date dateObj = DateFormat.getDateTimeInstance().parse(date);
					m_dateLabel.setText( DateFormat.getDateInstance().format(dateObj));
					m_timeLabel.setText( DateFormat.getTimeInstance().format(dateObj));
				}catch(Exception e){
					m_dateLabel.setText(GuiUtil.getLocalString("cmdlog.table.notimestamp"));
					m_timeLabel.setText("");
				}
			}else{
				// Takes the first two whitespace-separated tokens as date and time, so the text
				// must contain at least two tokens.
				StringTokenizer timeSt = new StringTokenizer(date);
				m_dateLabel.setText(timeSt.nextToken());
				m_timeLabel.setText(timeSt.nextToken());
			}
		}
		// setText leaves the caret at the end of the text, so the caret is reset to 0 afterwards
		// to make the scroll pane show the top of the body.
		m_body.setText(GuiUtil.parseForTabs(body));
		// set the caret to the beginning of the body
		m_body.setCaretPosition(0);

		return true;
	}

/**
 * Close only hides the dialog and does not unregister it. Next and previous move the table's
 * selection by one row, refill the dialog and scroll the table to that row. At either end the user
 * is asked whether to wrap around.
 */
public void actionPerformed(ActionEvent e){
		String command = e.getActionCommand();
		if (command == wid.getCloseButtonActionCommand()) {
			setVisible(false);
			return;
		}

		ListSelectionModel selModel = m_table.getSelectionModel();
       	// Read before the selection moves, so clickRow is the row being left.
       	int clickRow = m_table.getSelectedRow(); // get the row that was clicked on
       	int lastRow = m_table.getRowCount();
       	lastRow --;

		if (command == wid.getNextButtonActionCommand()) {
			if (clickRow == -1) { // this should never happen
				setVisible(false);
				return;
			}
			// Makes the current row the anchor and the next row the lead. fillComponents then
			// reads whatever row the table reports and returns false when that row is past the
			// data or has a null body.
			selModel.setSelectionInterval(clickRow, clickRow+1);
			if (!fillComponents()) {
					// Ask the user if they would like to start from the beginning
					int queryVal = DialogBox.showYesNo(this,
								GuiUtil.getLocalString("dlgbox.eventlogpopupdlg.reachedend.msg"),
								GuiUtil.getLocalString("dlgbox.eventlogpopupdlg.reachedend.title"));
					if (queryVal == JOptionPane.YES_OPTION) { // set the selection range to the beginning of the list
						// On yes, moves the selection back to row 0 and scrolls the table to its
						// top before refilling.
						selModel.setSelectionInterval(clickRow, 0);
						m_table.scrollRectToVisible(new Rectangle(0, 0));
						fillComponents();
					}
					else {
						// On no, puts the lead back on the row that was showing, so the table
						// matches the dialog again.
						selModel.setSelectionInterval(clickRow+1, clickRow);
					}
			}
			else {
					Rectangle cellRect = null;
					cellRect = m_table.getCellRect(clickRow + 1, 0, true);
						m_table.scrollRectToVisible( cellRect );
			}
	} 

	else if(command == wid.getPreviousButtonActionCommand()) {
			if (clickRow == -1) { // this should never happen
				setVisible(false);
				return;
			}
			if (clickRow <= 0) {
					int queryVal = DialogBox.showYesNo(this,
								GuiUtil.getLocalString("dlgbox.eventlogpopupdlg.reachedbeg.msg"),
								GuiUtil.getLocalString("dlgbox.eventlogpopupdlg.reachedbeg.title"));
					if (queryVal == JOptionPane.YES_OPTION) {
						// Wrapping to the end starts at the last row and steps upward until
						// fillComponents accepts a row, which skips trailing rows with a null
						// body. With 10 rows and row 9 empty, for example, the dialog lands on row
						// 8.
						selModel.setSelectionInterval(clickRow, lastRow);
						clickRow = lastRow;
						while (!fillComponents()) {
								selModel.setSelectionInterval(clickRow, clickRow-1);
								clickRow --;
						}
						Rectangle cellRect = m_table.getCellRect(clickRow, 0, true);
						m_table.scrollRectToVisible( cellRect );
					}
					return;
			} else {
					// Selects the row above, keeping the current row as anchor, then refreshes the
					// dialog and scrolls the table to that row.
					selModel.setSelectionInterval(clickRow, clickRow-1);
			fillComponents();
					Rectangle cellRect = m_table.getCellRect(clickRow-1, 0, true);
						m_table.scrollRectToVisible( cellRect );
			}
		} // end command

 	}
	/**
	 * Reapplies UI delegates to every component in the dialog, lets the button widget do the same,
	 * then revalidates the layout; updateLnF below follows the same steps.
	 */
	public void updateIconFontSize() {
		SwingUtilities.updateComponentTreeUI(this);
		wid.updateIconFontSize();
		validate();
	}

	public void updateLnF() {
		SwingUtilities.updateComponentTreeUI(this);
		wid.updateLnF();
		validate();
	}
}

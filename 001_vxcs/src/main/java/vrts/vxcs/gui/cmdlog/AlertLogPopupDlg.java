/*
 * Shows one row of a caller's alert-log table in a dialog: an icon and label for the alert's tag,
 * its date and time, and its wrapped message text. The next/previous widget sends its button
 * presses to actionPerformed. That method moves the shared table's selection and calls
 * fillComponents to load whichever row is now selected, offering to wrap around at either end. The
 * dialog registers with Prefs when built and leaves it in killWindow, and the two update methods
 * refresh its look when preferences change.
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

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.NextPrevWidget;
import vrts.vxcs.prime.eventlog.AlertLogMsg;

public class AlertLogPopupDlg 
    extends JDialog
    implements ActionListener {

    protected JLabel m_dateLabel = new JLabel();
    protected JLabel m_timeLabel = new JLabel();
    protected JLabel m_eventLabel = new JLabel();
    protected JLabel m_eventIcon = new JLabel();
    protected JTextArea m_body = new JTextArea();
    /**
     * Shared with the caller; its current selection decides which row fillComponents loads, so
     * moving through alerts is done by changing this selection.
     */
    private JTable m_table = null;
    NextPrevWidget wid;


    /**
     * Built non-modal, then made modal once laid out, and placed 30 pixels right of and below the
     * owner frame's corner. The owner must be showing on screen because its screen location is
     * read here.
     */
    public AlertLogPopupDlg(JFrame jf, JTable table) {
	super(jf, GuiUtil.getLocalString("alertlogpopupdlg.title"), false);
    wid = new NextPrevWidget(this);
	Prefs.getPrefs().register(this);
	m_table = table;
	layoutComponents();
	setModal(true);
	Point p = jf.getLocationOnScreen();
	setLocation(p.x+30, p.y+30);
    } 

    /**
     * Undoes only the Prefs registration made in the constructor; it neither hides nor disposes
     * the dialog.
     */
    public void killWindow() {
	Prefs.getPrefs().unregister(this);
    }


    private void layoutComponents() {

	getContentPane().setLayout(new BorderLayout());
	JLabel iDate = new JLabel
	    (GuiUtil.getLocalString("cmdlog.table.date") + " " + GuiUtil.colon);
	JLabel iTime = new JLabel
	    (GuiUtil.getLocalString("cmdlog.table.time") + " " + GuiUtil.colon);
	JLabel iBody = new JLabel
	    (GuiUtil.getLocalString("cmdlog.table.body") + 	" " + GuiUtil.colon);

	InsetPanel ips1 = new InsetPanel(10, 15, 5, 0);
	InsetPanel ips0 = new InsetPanel(0, 5, 5, 10);
	ips0.setLayout(new BorderLayout());
	ips0.add(BorderLayout.CENTER, m_eventIcon);
	ips0.add(BorderLayout.SOUTH, m_eventLabel);
	
	InsetPanel ips2 = new InsetPanel(10, 5, 5, 0);
	ips2.setLayout(new BorderLayout());
	((BorderLayout)ips2.getLayout()).setHgap(4);
	ips2.add(BorderLayout.WEST, iDate);
	ips2.add(BorderLayout.CENTER, m_dateLabel);
	
	InsetPanel ips3 = new InsetPanel(10, 5, 5, 0);
	ips3.setLayout(new BorderLayout());
	((BorderLayout)ips3.getLayout()).setHgap(4);
	ips3.add(BorderLayout.WEST, iTime);
	ips3.add(BorderLayout.CENTER, m_timeLabel);
	
	// With two rows set, GridLayout derives a single column from the two children, so the date
	// panel sits above the time panel.
	InsetPanel ipt = new InsetPanel(5, 5, 0, 0);
	ipt.setLayout(new GridLayout(2,2));
	ipt.add(ips2);
	ipt.add(ips3);
	
	ips1.setLayout(new BorderLayout());
	ips1.add(BorderLayout.WEST, ips0);
	ips1.add(BorderLayout.CENTER, ipt);
	
	InsetPanel ips6 = new InsetPanel(10, 5, 5, 10);

	InsetPanel ips5 = new InsetPanel(10, 15, 15, 10) {
	    // Copies the panel's colors onto the read-only text area just before each paint, so it
	    // blends into the panel and selected text shows no highlight.
	    public void paint(Graphics g) {
		if (m_body==null) {
		    super.paint(g);
		    return;
		}
		
		m_body.setBackground(getBackground());
		m_body.setDisabledTextColor(getForeground());
		m_body.setSelectionColor(getBackground());
	
		super.paint(g);
	    }
	    
	};
	ips5.setLayout(new BorderLayout());
	ips5.add(BorderLayout.NORTH, iBody);
	
	JScrollPane imln =
	    new JScrollPane(m_body, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	imln.setBorder(BorderFactory.createEmptyBorder());

	ips5.add(BorderLayout.CENTER, imln);
	ips6.setLayout(new BorderLayout());
	ips6.add(BorderLayout.NORTH, new JSeparator());
	ips6.add(BorderLayout.CENTER, ips5);
	// Creating and adding buttons
	
	JSeparator sep = new JSeparator();
	InsetPanel sp = new InsetPanel(10, 0, 5, 10);
	sp.setLayout(new BorderLayout());
	sp.add(BorderLayout.CENTER, sep);
	
	InsetPanel ipp = new InsetPanel(0, 0, 5, 0);
	ipp.setLayout(new BorderLayout());
	ipp.add(BorderLayout.NORTH, sp);

	ipp.add(BorderLayout.SOUTH, wid);
	getContentPane().add(BorderLayout.NORTH, ips1);
	getContentPane().add(BorderLayout.CENTER, ips6);
	getContentPane().add(BorderLayout.SOUTH, ipp);
	
	// Dialog size comes from the alertlogpopupdlg size property rather than from the preferred
	// sizes of the components.
	setSize(GuiUtil.getSizeFromProp("alertlogpopupdlg"));

	GuiUtil.setI18nProp(m_body);
	m_eventIcon.setHorizontalAlignment(SwingConstants.CENTER);
	m_eventIcon.setVerticalAlignment(SwingConstants.CENTER);
	m_body.setBackground(getBackground());
	m_body.setEditable(false);
	m_body.setLineWrap(true); // wrap long lines at word boundaries
	m_body.setWrapStyleWord(true);
    }

    /**
     * Loads the selected row into the labels and text area and returns true. It returns false,
     * leaving the display as it was, when nothing is selected, the index is past the last row,
     * column 2 holds no AlertLogMsg, or the message text is null. actionPerformed treats false as
     * reaching the end of the table.
     */
    public boolean fillComponents() {

	int idx = m_table.getSelectedRow();
	int nRows = m_table.getRowCount();
	
	nRows--;

	if (-1 == idx || idx > nRows)
	    return false;


	TableModel model = m_table.getModel();
	
	String body;
	String date_time;
	String tag;

	Object obj = model.getValueAt(idx, 2);
	
	if (!(obj instanceof AlertLogMsg))
	    return false;

	AlertLogMsg alertLogMsg = (AlertLogMsg) obj;
	body = GuiUtil.replaceEncodingText(alertLogMsg.getLocalizedMessageWithUMI());
	date_time = alertLogMsg.date_time;

	if (null == body)
	    return false;

	tag = alertLogMsg.tag;
	
	// Only tags starting with TAG change the icon, chosen by their fifth character. A letter
	// outside A to E leaves the previous label and icon showing.
	if (tag.startsWith("TAG")) {
	    char c = tag.charAt(4);
	    if (c == 'A') {
		m_eventLabel.setText
		    (GuiUtil.getLocalString("cmdlog.chkbox.typea"));
		m_eventIcon.setIcon
		    (IconTable.getIconTable().getImageIcon("tag_a_big"));
	    } else if (c == 'B') {
		m_eventLabel.setText
		    (GuiUtil.getLocalString("cmdlog.chkbox.typeb"));
		m_eventIcon.setIcon
		    (IconTable.getIconTable().getImageIcon("tag_b_big"));
	    } else if (c == 'C') {
		m_eventLabel.setText
		    (GuiUtil.getLocalString("cmdlog.chkbox.typec"));
		m_eventIcon.setIcon
		    (IconTable.getIconTable().getImageIcon("tag_c_big"));
	    } else if (c == 'D') {
		m_eventLabel.setText
		    (GuiUtil.getLocalString("cmdlog.chkbox.type.notice"));
		m_eventIcon.setIcon
		    (IconTable.getIconTable().getImageIcon("tag_e_big"));
	    } else if (c == 'E') {
		m_eventLabel.setText
		    (GuiUtil.getLocalString("cmdlog.chkbox.type.info"));
		m_eventIcon.setIcon
		    (IconTable.getIconTable().getImageIcon("tag_dold_big"));
	    }
	} else {
	    m_eventLabel.setText("");
	    m_eventIcon.setIcon(null);
	}

	// A date_time that contains the localized no-timestamp text, or that fails to parse in the
	// default locale's date-time format, shows that text as the date and leaves the time blank.
	if (-1 != date_time.indexOf
		(GuiUtil.getLocalString("cmdlog.table.notimestamp"))) {
	    m_dateLabel.setText
		(GuiUtil.getLocalString("cmdlog.table.notimestamp"));
	    m_timeLabel.setText("");
	} else {
	    // Split date_time into date and time
	    try {
		Date d =
		    DateFormat.getDateTimeInstance().parse(date_time);
		m_dateLabel.setText
		    (DateFormat.getDateInstance().format(d));
		m_timeLabel.setText
		    (DateFormat.getTimeInstance().format(d));
	    } catch (Exception e) {
		m_dateLabel.setText
		    (GuiUtil.getLocalString("cmdlog.table.notimestamp"));
		m_timeLabel.setText("");
	    }
	}
	
	// Caret is moved to 0 so the text area scrolls back to the top of each new message.
	body = GuiUtil.parseForTabs(body);
	m_body.setText(body);
	m_body.setCaretPosition(0);
	return true;
    }
    
    /**
     * Close hides the dialog. Next and previous also hide it when the table has no selection,
     * otherwise they move the selection by one row and reload the display.
     */
    public void actionPerformed(ActionEvent e) {
	String actionCmd = e.getActionCommand();
	if (actionCmd == wid.getCloseButtonActionCommand()) {
	    setVisible(false);
	    return;
	} 

	int idx = m_table.getSelectedRow();
	int nRows = m_table.getRowCount();
	
	nRows--;

	if (actionCmd == wid.getNextButtonActionCommand()) {
	    if (idx == -1) {
		setVisible(false);
		return;
	    }
	    // The new interval has idx+1 as its lead. If fillComponents then refuses the selected row,
	    // as happens past the last row, the user is asked whether to wrap to the top.
	    m_table.getSelectionModel().setSelectionInterval(idx, idx + 1);
	    if (!fillComponents()) {
		int selcn = DialogBox.showYesNo
		    (this,
		     GuiUtil.getLocalString
		     ("dlgbox.alertlogpopupdlg.reachedend.msg"),
		     GuiUtil.getLocalString
		     ("dlgbox.alertlogpopupdlg.reachedend.title"));
		if (selcn == DialogBox.YES) {
		    // Yes selects down to row 0 and scrolls to the table origin. No makes idx the lead
		    // again so the selection returns to where it was.
		    m_table.getSelectionModel().setSelectionInterval(idx, 0);
		    m_table.scrollRectToVisible
			(new java.awt.Rectangle(0, 0));
		    fillComponents();
		} else {
		    m_table.getSelectionModel().setSelectionInterval
			(idx + 1, idx);
		}
		return;
	    }
	    // Scrolls so the newly shown row, one below idx, is visible in the table.
	    Rectangle scrollRect =
		m_table.getCellRect(idx+1, 0, true);
	    m_table.scrollRectToVisible(scrollRect);
	} else if (actionCmd == wid.getPreviousButtonActionCommand()) {
	    if (idx == -1) {
		setVisible(false);
		return;
	    }
	    // At the first row, Yes wraps to the end; No leaves the selection and display unchanged.
	    if (idx <= 0) {
		int selcn = DialogBox.showYesNo
		    (this,
		     GuiUtil.getLocalString
		     ("dlgbox.alertlogpopupdlg.reachedbeg.msg"),
		     GuiUtil.getLocalString
		     ("dlgbox.alertlogpopupdlg.reachedbeg.title"));
		if (selcn == DialogBox.YES) {
		    // Wraps to the last row, then walks backward past rows that fillComponents rejects;
		    // the walk stops at the first row if no row is accepted.
		    m_table.getSelectionModel().setSelectionInterval(idx, nRows);
		    // Tracks the row being tried, starting from nRows, which after the decrement above is
		    // the last index.
		    int i = nRows;
		    for ( ; ; ) {
			if (!fillComponents() && i > 0) {
			    m_table.getSelectionModel().setSelectionInterval(i, i - 1);
			    i--;
			} else {
			    break;
			}
		    }
		    Rectangle scrollRect =
			m_table.getCellRect(i, 0, true);
		    m_table.scrollRectToVisible(scrollRect);
		    return;
		}
		return;
	    }
	    // Previous inside the table needs no bounds prompt: idx is at least 1 here, so idx-1 is a
	    // real row.
	    m_table.getSelectionModel().setSelectionInterval(idx, idx - 1);
	    fillComponents();
	    Rectangle scrollRect =
		m_table.getCellRect(idx-1, 0, true);
	    m_table.scrollRectToVisible(scrollRect);
	}
    }

    public void updateIconFontSize() {
	SwingUtilities.updateComponentTreeUI(this);
	// The widget's icons are refreshed separately after the tree update.
	wid.updateIconFontSize(); // update next-prev icons
	validate();
    }

    public void updateLnF() {
	SwingUtilities.updateComponentTreeUI(this);
	wid.updateLnF(); // update next-prev icons
	validate();
    }
}

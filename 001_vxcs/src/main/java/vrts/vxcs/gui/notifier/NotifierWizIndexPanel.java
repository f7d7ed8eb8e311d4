/*
 * Opening page of the notifier wizard, with a banner image on the left and a page title and a
 * read-only, word-wrapped description on the right. On each later visit it trims the wizard's
 * command vector back to the size it had on the first visit, so commands appended after going
 * further and coming back are dropped. It sets up the control bar with Previous disabled and
 * Finish hidden, and reapplies fonts when the icon size or look and feel changes.
 */
package vrts.vxcs.gui.notifier;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;

/* This is the index page for the Notifier Wizard */
public class NotifierWizIndexPanel extends DefaultWizardPage {
  public static final String PAGE_ID = "NOTIFIERWIZINDEXPANEL";

  private JLabel m_ImagePanel;
  private JLabel m_DescriptionLabel;
  NotifierWizard m_NotifierWizard = null;
  
  JTextArea descArea = null;
  PageTitle pageTitle = null;

  boolean m_firstTime = true;
  /**
   * Command vector size recorded on the first showing(); m_firstTime becomes false at that point.
   */
  int CmdVectSize;

  public NotifierWizIndexPanel( NotifierWizard notifierWizObj,
		  String prevPageName,
		  String nextPageName )
  {
	super(notifierWizObj, PAGE_ID, prevPageName, nextPageName);
	m_NotifierWizard = notifierWizObj;
	
	layoutComponents();

  }

  private void layoutComponents( )
  {
	
	InsetPanel mainPanel = new InsetPanel(5, 35, 20, 20);
	mainPanel.setLayout(new BorderLayout( ));

	// image panel
	m_ImagePanel = new JLabel(NotifierWizard.BannerImage);

	// centre panel
	InsetPanel centerPanel = new InsetPanel(12, 10, 20, 20);
	centerPanel.setLayout(new BorderLayout( ));
	pageTitle = new PageTitle("notifier", GuiUtil.getLocalString(
                    "notifierwizindexpanel.pagetitle"));
	descArea = new JTextArea();
	GuiUtil.setI18nProp(descArea);

	// The panel's background and read-only mode make the text area look like a plain wrapped
	// label.
	descArea.setBackground(getBackground());

	descArea.setEditable(false);
	String descStr = GuiUtil.getLocalString("notifierwizindexpanel.desctext");
       
	descArea.setText(descStr);
	descArea.setLineWrap(true);
	descArea.setWrapStyleWord(true);
	descArea.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString(
						"notifierwizardindexpanel.descarea.name"));

	descArea.getAccessibleContext().setAccessibleDescription(descStr);
	descArea.setFont(Prefs.getPrefs().getLabelFont());

	centerPanel.add(BorderLayout.NORTH, descArea);

    centerPanel.setFocusable(false);	
	mainPanel.add(BorderLayout.NORTH, pageTitle);
	mainPanel.add(BorderLayout.CENTER, centerPanel);

    setLayout(new BorderLayout( ));
	add(BorderLayout.WEST, m_ImagePanel);	
    add(BorderLayout.CENTER, mainPanel);
}

  public void actOnHelp( )
  {
  }

  public void actOnCancel()
  {
	super.actOnCancel();
	m_NotifierWizard.dispose();
  }

  public void actOnFocus()
  {
	// Enables Next, makes it focusable and moves the focus to it.
	m_parentHandle.getControlBar().getNextButton().setEnabled(true);
	m_parentHandle.getControlBar().getNextButton().setFocusable(true);
	m_parentHandle.getControlBar().getNextButton().requestFocus();
  }

  public boolean showing( )
  {
	super.showing( );

	if( m_firstTime)
	{
    	CmdVectSize = m_NotifierWizard.getCmdVector().size();
		m_firstTime = false;
	}
	else
	{
		// Removes from the end down to the recorded size; a recorded size of 2 and a current size
		// of 5 removes indexes 4, 3 and 2.
		for( int i = m_NotifierWizard.getCmdVector().size() -1; i >= CmdVectSize; i--)	
		m_NotifierWizard.getCmdVector().remove(i);
	}

    m_NotifierWizard.showingPage(PAGE_ID);
    m_parentHandle.getControlBar().getNextButton().setVisible(true);
	m_parentHandle.getControlBar().getNextButton().requestFocus();
    m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
    // Previous stays visible but is disabled on this page.
    m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
    m_parentHandle.getControlBar().getFinishButton().setVisible(false);
    return true;
	}

	public void updateIconFontSize() {
		updateFont();
	}

	public void updateLnF() {
		updateFont();
	}

	/**
	 * Reapplies the preferred label font and current background to the description and resizes the
	 * title icon to the "iconsize" preference; both update hooks call this.
	 */
	public void updateFont() 
	{
		descArea.setFont(Prefs.getPrefs().getLabelFont());
		descArea.setBackground(getBackground());
		descArea.validate();
        pageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
	}
}

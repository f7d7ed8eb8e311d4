/*
 * Builds the wizard's opening page: a banner image on the left and, beside it, a page title over a
 * description text and a bold prerequisites heading with its own text. The constructor lays
 * everything out once; getCenterPanel creates both text areas through one factory, so they share
 * font, background, wrapping and read-only settings. When the page is shown, it tells the wizard
 * its PAGE_ID and sets the control bar to Next visible and focused, Previous shown but disabled,
 * and Finish hidden. Cancel closes the whole wizard.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;

/**
Introductory page of the remote group wizard, showing a description
and the prerequisites.
*/

public class RGroupWizIndexPage extends DefaultWizardPage
{
  public static final String PAGE_ID = "RGroupWizIndexPage";
  private JLabel m_ImagePanel = null;
  
  RGroupWizard cteamWizard = null;

  JTextArea m_descArea     = null;
  JTextArea m_prereqArea   = null;
  JLabel    m_prereqLabel  = null;

  PageTitle pageTitle = null;
  boolean   m_firstTime     = true;

  /**
  Constructs the index page with a wizard parent.
  */
  public RGroupWizIndexPage( RGroupWizard cteamWizard,  String title, String description )
  {
    super( cteamWizard, PAGE_ID, title, description );
    this.cteamWizard = cteamWizard;
    layoutComponents();
  }

  /**
  Layout the panel's components.
  */
  private void layoutComponents()
  {
    InsetPanel mainPanel = new InsetPanel( 5,35,20,5);
    mainPanel.setLayout( new BorderLayout() );

    m_ImagePanel = new JLabel(RGroupWizard.BannerImage);
    pageTitle = new PageTitle( "addresource" ,GuiUtil.getLocalString( "remotegroup.indexpanel.pagetitle" ) );
    InsetPanel descPanel = getCenterPanel();
    mainPanel.add( BorderLayout.NORTH , pageTitle );
    mainPanel.add( BorderLayout.CENTER , descPanel );
    setLayout( new BorderLayout() );
    add( BorderLayout.WEST , m_ImagePanel);
    add( BorderLayout.CENTER, mainPanel);
  }

  private InsetPanel getCenterPanel()
  {
    InsetPanel centerPanel = new InsetPanel(12,10,20,20);
    centerPanel.setLayout(new BorderLayout());
    createDescArea();
    createPrereqArea();
    m_prereqLabel = new JLabel( GuiUtil.getLocalString("remotegroup.indexpanel.prereq.title") );
    // Same point size as the label font, only bold, so the heading stands out without changing
    // size.
    Font newFont = Prefs.getLabelFont().deriveFont( Font.BOLD, Prefs.getLabelFont().getSize() );
    m_prereqLabel.setFont( newFont );
    InsetPanel prereqTextPanel = new InsetPanel( 10, 0, 0, 0);
    prereqTextPanel.setLayout( new BorderLayout() );
    // Placed NORTH so the prerequisites text keeps its preferred height instead of stretching to
    // fill the panel.
    prereqTextPanel.add( BorderLayout.NORTH, m_prereqArea );
    InsetPanel prereqPanel = new InsetPanel( 0, 60, 20, 0 );
    prereqPanel.setLayout( new BorderLayout() );
    prereqPanel.add( BorderLayout.NORTH, m_prereqLabel );
    prereqPanel.add( BorderLayout.CENTER, prereqTextPanel );
    // The description takes the top; the prerequisites block gets the CENTER area and with it any
    // remaining space.
    centerPanel.add( BorderLayout.NORTH, m_descArea );
    centerPanel.add( BorderLayout.CENTER, prereqPanel );
    centerPanel.setFocusable( false );
    return centerPanel;
  }


  private void createDescArea()
  {
    m_descArea = getTextArea();
    String description = GuiUtil.getLocalString("remotegroup.indexpanel.desctext") ;
    m_descArea.setText( description );
    m_descArea.getAccessibleContext().setAccessibleName( GuiUtil.getLocalString("remotegroup.indexpanel.descarea.name") );
    // The accessible description holds the full text so assistive tools can read it; the
    // accessible name comes from a separate resource key.
    m_descArea.getAccessibleContext().setAccessibleDescription( description );
  }

  private void createPrereqArea()
  {
    m_prereqArea = getTextArea();
    String presitetext = GuiUtil.getLocalString("remotegroup.indexpanel.prereq.desctext");
    m_prereqArea.setText( presitetext );
    m_prereqArea.getAccessibleContext().setAccessibleName( GuiUtil.getLocalString("remotegroup.indexpanel.prereq.name") );
    m_prereqArea.getAccessibleContext().setAccessibleDescription( presitetext );
  }

  private JTextArea getTextArea()
  {
    // Each call returns a new area; matching the page background and turning off editing makes the
    // text look like a label, and word wrapping breaks lines only between words.
    JTextArea m_textarea = new JTextArea();
    GuiUtil.setI18nProp( m_textarea );
    m_textarea.setBackground( getBackground() );
    m_textarea.setEditable( false );
    m_textarea.setLineWrap( true );
    m_textarea.setWrapStyleWord( true );
    m_textarea.setFont( Prefs.getPrefs().getLabelFont() );
    return m_textarea; 
  }

  /**
   * Overridden with an empty body, so Help does nothing on this page.
   */
  public void actOnHelp(){}
  
  public void actOnCancel()
  {
    // The base class handles cancel first; after that, the wizard owning this page is disposed.
    super.actOnCancel();
    cteamWizard.dispose();
  }

public void actOnFocus()
{
      // Unlike showing, which only makes Next visible, this also enables it before moving focus to
      // it.
      m_parentHandle.getControlBar().getNextButton().setEnabled(true);
      m_parentHandle.getControlBar().getNextButton().setFocusable(true);
      m_parentHandle.getControlBar().getNextButton().requestFocus();
      return;
}

  public boolean showing()
  {        
    // The wizard is told which page is current before the base class runs its showing logic.
    cteamWizard.showingPage(PAGE_ID);
    super.showing();
    m_parentHandle.getControlBar().getNextButton().setVisible(true);
    m_parentHandle.getControlBar().getNextButton().requestFocus();        
    m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
    // Previous stays in the control bar but cannot be pressed on this page.
    m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
    m_parentHandle.getControlBar().getFinishButton().setVisible(false);
    return true;
  }  
  
  /** -D- method to update font and icon size for changing icon size. **/
  public void updateIconFontSize()
  {
    updateFont();
  }  

  /** -D- method to update font and icon size for changing lnf. **/
  public void updateLnF()
  {
    updateFont();    
  }


  /** -D- method to update font and icon size for changing font. **/
  public void updateFont()
  {   
    // Only the description area and the title are refreshed; the prerequisites area and label keep
    // the font they were given at creation. The background is read again so it still matches the
    // page.
    m_descArea.setFont( Prefs.getPrefs().getLabelFont() );
    m_descArea.setBackground( getBackground() );
    m_descArea.validate();
    // The title is resized from the "iconsize" preference, read as an integer.
    pageTitle.updateFont( Prefs.getPrefs().getPrefsAsInt( "iconsize" ) );  
  }


}

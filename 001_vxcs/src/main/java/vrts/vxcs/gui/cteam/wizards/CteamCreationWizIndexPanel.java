/*
 * Builds the opening page of the remote-cluster wizard: a banner image on the west and, in the
 * center, a page title above a read-only, word-wrapped description. When the page is shown, it
 * first asks the wizard to build the next page, then sets up the control bar so that Next is the
 * only usable button. Cancel also disposes the whole wizard. Preference changes reapply the label
 * font and background.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;

public class CteamCreationWizIndexPanel
    extends DefaultWizardPage

{

	public static final String PAGE_ID="CTEAMCREATIONWIZINDEXPANEL";	
	
	CteamCreationWizard cteamWizard = null;
	JTextArea  descArea = null;
	PageTitle pageTitle = null;
	boolean m_firstTime = true;  //indicates first time the panel has been shown 
		
	private JLabel m_ImagePanel;	
	private JLabel m_DescriptionLabel;
	
	
	int CmdVectSize;
	
	
	public CteamCreationWizIndexPanel ( CteamCreationWizard wiz, String prevPage, String nextPage) {
		super( wiz, PAGE_ID, prevPage, nextPage );
		// The wizard is kept with its concrete type so that showing() can call showingPage and
		// cancel can dispose it.
		cteamWizard= wiz;		
		layoutComponents();		
	}
	
		
	private void layoutComponents () {
					
		InsetPanel leftpanel = new InsetPanel( 5,35,20,20 );
		leftpanel.setLayout(new BorderLayout());
		m_ImagePanel = new JLabel (CteamCreationWizard.BannerImage );
		
		InsetPanel rightpanel = new InsetPanel( 12,10,20,20 );
		rightpanel.setLayout(new BorderLayout());
		pageTitle = new PageTitle("addremoteclus", GuiUtil.getLocalString("cteamwizindexpanel.pagetitle"));
		
		descArea = new JTextArea();
		GuiUtil.setI18nProp(descArea);
		// The text area takes the panel's background so it reads as a label rather than an input
		// field; updateFont copies it again after a look-and-feel change.
		descArea.setBackground(this.getBackground());
		descArea.setEditable(false);
		String desc = GuiUtil.getLocalString("cteamwizindexpanel.desctext");
		descArea.setText(desc);
		descArea.setLineWrap(true);
		descArea.setWrapStyleWord(true);		
		descArea.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("cteamwizindexpanel.descarea.name"));
		descArea.getAccessibleContext().setAccessibleDescription(desc);
		descArea.setFont(Prefs.getPrefs().getLabelFont());
		
		rightpanel.add ("North", descArea );
		rightpanel.setFocusable(false);
		
		leftpanel.add("North",pageTitle);
		leftpanel.add ("Center", rightpanel);
		
		this.setLayout(new BorderLayout());		
		this.add("West",m_ImagePanel);	
		this.add("Center",leftpanel);
		
	
	}
	

	public void actOnHelp() {
	}
	
	
	public void actOnCancel() {
		super.actOnCancel();
		// Runs after the superclass cancel handling, so the whole wizard closes, not just this
		// page.
		cteamWizard.dispose();
		
	}
	
	public void actOnFocus() {
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		m_parentHandle.getControlBar().getNextButton().setFocusable(true);
     	m_parentHandle.getControlBar().getNextButton().requestFocus();

	}
	
	public boolean showing() {		
		// Runs before the superclass showing so that the page Next leads to,
		// "AddDeleteClusterPage", exists in the wizard; showingPage builds that page only the
		// first time.
		cteamWizard.showingPage(PAGE_ID);		
		super.showing();
		
		m_parentHandle.getControlBar().getNextButton().setVisible(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
		// Previous stays visible but disabled because this page is first: init passes null as its
		// previous page.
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
	 * Shared by both preference callbacks, so an icon-size change and a look-and-feel change both
	 * refresh the font, the background and the title size.
	 */
	public void updateFont() {		
		
		descArea.setFont(Prefs.getPrefs().getLabelFont());		
		descArea.setBackground(this.getBackground());		
		descArea.validate();
		
		pageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));		
	
	}


	
}

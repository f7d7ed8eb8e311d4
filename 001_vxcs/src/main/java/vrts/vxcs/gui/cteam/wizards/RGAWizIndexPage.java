/*
 * Builds the wizard's opening page: a banner image on the left, and a title above two localized,
 * read-only, word-wrapped texts, one describing the wizard and one listing its prerequisites. The
 * constructor hands the page to the superclass with the previous and next page IDs, stores the
 * owning RGAWizard, and builds the layout once. When the page is shown, it first calls the
 * wizard's showingPage so the wizard can add the page that follows. It then sets the control bar
 * so Next is visible and focused, Previous is visible but disabled, and Finish is hidden. Both
 * preference notifications re-apply fonts through updateFont.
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

public class RGAWizIndexPage extends DefaultWizardPage {

	public static final String	PAGE_ID = "RGAWizIndexPage";

	// panel widgets
	private JLabel m_ImagePanel = null ;
	/**
	 * Kept as the concrete RGAWizard so showing() can call showingPage and actOnCancel can dispose
	 * the whole wizard.
	 */
	RGAWizard cteamWizard = null;
	JTextArea m_descArea = null;
	JTextArea m_prereqArea = null;
	JLabel m_prereqLabel = null;
	PageTitle pageTitle = null;
	boolean m_firstTime = true;


	//--------------------------------------------------------------------------
	public RGAWizIndexPage(RGAWizard wizard,
			 String prevPageID,
			 String nextPageID) {

		super(wizard, PAGE_ID, prevPageID, nextPageID);
		cteamWizard = wizard;
		// The layout is built once, here, so pageTitle and m_descArea are non-null by the time
		// updateFont dereferences them.
		layoutComponents();
	}


	private void layoutComponents() {
		//
		//  Main panel
		//  1 panel west with an image
		//

		InsetPanel outerPanel = new InsetPanel(5, 35, 20, 5);
		// The banner sits in the page's West slot and this outer panel fills the Center, with the
		// title on top and the text panel below it.
		outerPanel.setLayout(new BorderLayout());

		m_ImagePanel = new JLabel(RGAWizard.BannerImage);
		// page title with image and text..
		pageTitle = new PageTitle("addresource", 
				GuiUtil.getLocalString("remotegroup.indexpanel.pagetitle"));

		// Get the inner panel
		InsetPanel centerPanel = getCenterPanel();

		//
		// Setup pageTitle on top edge of outer panel
		//  contains img & pagetitle
		outerPanel.add("North", pageTitle);
		outerPanel.add("Center", centerPanel);

		setLayout(new BorderLayout());
		add("West", m_ImagePanel);
		add("Center", outerPanel);
	}

	/**
	 * createDescArea and createPrereqArea assign m_descArea and m_prereqArea, so they must run
	 * before those fields are added below.
	 */
	private InsetPanel getCenterPanel() {

		//
		//  Inner panel
		//  description on top, prerequisites below
		//

		InsetPanel centerPanel = new InsetPanel(12, 10, 20, 20);
		centerPanel.setLayout(new BorderLayout( ));

		createDescArea();
		createPrereqArea();

		// Create the Prereq label
		m_prereqLabel = new JLabel(GuiUtil.getLocalString("remotegroup.indexpanel.prereq.title"));
		Font font = Prefs.getLabelFont();
		// deriveFont keeps the preference font's family and size and only switches it to bold, so
		// the heading stands out from the body text.
		font = font.deriveFont(Font.BOLD, Prefs.getLabelFont().getSize());
		m_prereqLabel.setFont(font);

		InsetPanel prereqPanel = new InsetPanel(10, 0, 0, 0);
		prereqPanel.setLayout(new BorderLayout());
		prereqPanel.add("North", m_prereqArea);

		InsetPanel prereqSecPanel = new InsetPanel(0, 60, 20, 0);
		prereqSecPanel.setLayout(new BorderLayout());
		prereqSecPanel.add("North", m_prereqLabel);
		prereqSecPanel.add("Center", prereqPanel);

		centerPanel.add("North", m_descArea);
		centerPanel.add("Center", prereqSecPanel);
		centerPanel.setFocusable(false);

		return centerPanel;
	}

	//--------------------------------------------------------------------------
	//  Create the description area
	//
	private void createDescArea() {
		// Each call to getTextArea returns a new, separately configured area, so the description
		// and prerequisite areas share no component.
		m_descArea = getTextArea( );

		String desc = GuiUtil.getLocalString("remotegroup.indexpanel.desctext");
		m_descArea.setText(desc);

		// i18n accessibility, a11y
		m_descArea.getAccessibleContext().setAccessibleName(
				GuiUtil.getLocalString("remotegroup.indexpanel.descarea.name"));
		// The accessible description reuses the visible text, so screen readers announce the same
		// content that is displayed.
		m_descArea.getAccessibleContext().setAccessibleDescription(desc);
	}

	private void createPrereqArea() {
		m_prereqArea = getTextArea( );

		String desc = GuiUtil.getLocalString("remotegroup.indexpanel.prereq.desctext");
		m_prereqArea.setText(desc);

		// i18n accessibility, a11y
		m_prereqArea.getAccessibleContext().setAccessibleName(
				GuiUtil.getLocalString("remotegroup.indexpanel.prereq.name"));
		m_prereqArea.getAccessibleContext().setAccessibleDescription(desc);
	}

	private JTextArea getTextArea( ) {
		//
		// Text area
		//
		JTextArea  txtArea = new JTextArea();
		GuiUtil.setI18nProp(txtArea);  // Bidi I18N (Read Left to Right)

		// The page's background is copied so the non-editable area reads as a block of label text
		// rather than an input field.
		txtArea.setBackground(getBackground());
		txtArea.setEditable(false);
		// Wrapping at word boundaries lets long localized text fit the panel's width instead of
		// running off to the side.
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.setFont(Prefs.getPrefs().getLabelFont());
		return txtArea;
	}

	
	//--------------------------------------------------------------------------
	public void actOnHelp() {
		// no help is shown from this page
	}

	//--------------------------------------------------------------------------
	public void actOnCancel() {
		super.actOnCancel();
		// After the superclass handles cancel, the whole wizard window is disposed, not just this
		// page.
		cteamWizard.dispose();
	}
	
	public void actOnFocus()
	{
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		// The button is made focusable before requestFocus, because focus cannot go to a component
		// that is not focusable.
		m_parentHandle.getControlBar().getNextButton().setFocusable(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		
		
	}
	
	public boolean showing()
	{
		// Called before super.showing() so the wizard adds RGAWizFirstPage, the page that Next
		// leads to.
		cteamWizard.showingPage(RGAWizIndexPage.PAGE_ID);
		super.showing();
		m_parentHandle.getControlBar().getNextButton().setVisible(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
		// Previous stays visible but disabled because the wizard builds this page with a null
		// previous page ID.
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

	public void updateFont() {
		// The label font is read from Prefs again on every call, so a changed preference takes
		// effect here.
		m_descArea.setFont(Prefs.getPrefs().getLabelFont());
		m_descArea.setBackground(getBackground());
		m_descArea.validate();

		// update the pageTitle, which updates the icon and its font
		pageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt
				("iconsize"));
	}


}

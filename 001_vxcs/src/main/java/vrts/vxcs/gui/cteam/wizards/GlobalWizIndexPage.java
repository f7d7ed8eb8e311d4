/*
 * Builds the wizard's opening page: the banner image on the left and, beside it, a title above a
 * read-only, word-wrapped description. When shown it tells the wizard to add the group
 * modification page and sets up the control bar for a first page, and preference changes re-apply
 * the label font.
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

public class GlobalWizIndexPage extends DefaultWizardPage {
	public static final String PAGE_ID = "GlobalWizIndexPage";
	private JLabel m_ImagePanel;
	private JLabel m_DescriptionLabel;
	GlobalGroupWizard cteamWizard = null;
	JTextArea descArea = null;
	PageTitle pageTitle = null;

	boolean m_firstTime = true;

	public GlobalWizIndexPage(GlobalGroupWizard parent,	String prevPageName, String nextPageName) {

		super(parent, PAGE_ID, prevPageName, nextPageName);

		cteamWizard = parent;

		layoutComponents();
	}

	private void layoutComponents() 
	{
		InsetPanel mainPanel = new InsetPanel(5,35,20,20);
		mainPanel.setLayout ( new BorderLayout() );

		m_ImagePanel = new JLabel( cteamWizard.BannerImage);

		InsetPanel descPanel = new InsetPanel(12,10,20,20);
		descPanel.setLayout(new BorderLayout());

		pageTitle = new PageTitle("addgroup",
				GuiUtil.getLocalString("globalgroupindexpanel.pagetitle"));

		descArea = new JTextArea();
		GuiUtil.setI18nProp(descArea);
		// Matching the page background and disabling editing make the text area read like a label
		// while it still wraps long text.
		descArea.setBackground(getBackground());
		descArea.setEditable(false);
		String desctext = GuiUtil.getLocalString("globalgroupindexpanel.desctext");
		descArea.setText(desctext);
		descArea.setLineWrap(true);
		descArea.setWrapStyleWord(true);

		descArea.getAccessibleContext().setAccessibleName(
				GuiUtil.getLocalString("globalgroupindexpanel.descarea.name"));
		descArea.getAccessibleContext()
				.setAccessibleDescription(desctext);

		descArea.setFont(Prefs.getPrefs().getLabelFont());

		descPanel.add(BorderLayout.NORTH, descArea);

		descPanel.setFocusable(false);

		mainPanel.add(BorderLayout.NORTH,pageTitle);
		mainPanel.add(BorderLayout.CENTER, descPanel);

		this.setLayout(new BorderLayout());
		this.add(BorderLayout.WEST, m_ImagePanel);
		this.add(BorderLayout.CENTER, mainPanel);

	}

	public void actOnHelp() {
	}

	public void actOnCancel() {

		super.actOnCancel();
		// Disposes the whole wizard, not only this page, so cancelling here closes the dialog.
		cteamWizard.dispose();
	}

	public void actOnFocus() {
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		m_parentHandle.getControlBar().getNextButton().setFocusable(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
	}

	public boolean showing() {
		// Has the wizard register the group modification page, which this page names as its next,
		// so Next has a page to go to.
		cteamWizard.showingPage(PAGE_ID);
		super.showing();
		m_parentHandle.getControlBar().getNextButton().setVisible(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
		// Previous stays visible but disabled because this page was built with no previous page.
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
	 * Both preference callbacks end here: the label font and background are re-read, and the title
	 * is resized to the iconsize preference.
	 */
	public void updateFont() {

		descArea.setFont(Prefs.getPrefs().getLabelFont());
		descArea.setBackground(getBackground());
		descArea.validate();

		pageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));

	}
}

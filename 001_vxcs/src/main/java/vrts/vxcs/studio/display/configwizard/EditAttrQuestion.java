/*
 * Builds a wizard page that shows a fixed message: the group from a submitted template was added
 * disabled, and the user may press Next to edit its resources' attributes here or Finish to do
 * that later in the Config Editor. The constructor creates the message label first and then lays
 * out the page, with the banner image on the west and the help panel above the message on the
 * right. Nothing is read or stored beyond the label, and help does nothing.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.InfoPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.Wizard;

public class EditAttrQuestion extends DefaultWizardPage
{
	/**
	 * Page identifier handed to the superclass constructor so the wizard can refer to this page.
	 */
	public static final String PAGE_ID = "EDITATTRQUS";
	private JLabel m_textDisplay;
	/**
	 * HTML list passed to InfoPanel and shown as help above the message text.
	 */
	private String helpText = 
		"<html>\n" +
		"\t\t<ul>\n" +
		"\t\t<li>\tEdit Attr Qus Dialog \n" +
		"\t\t</ul>\n";

	public EditAttrQuestion(Wizard parentWizard, String pageTitle, String pageDesc) {
		super(parentWizard, PAGE_ID, pageTitle, pageDesc);
		// init must run before layoutComponents, because layout adds m_textDisplay; in the other
		// order a null component would be added and Swing would throw.
		init();
		layoutComponents();
	}

	private void init() {
		m_textDisplay = new JLabel(
								"<html>\n" +
								"<p>You have successfully fired a template to the engine</p>" +
								"<p>The group which you added using that template has been added in disabled mode.</p>" +
								"<p>If you want to change the attributes of any of the resources in the group using this wizard press \"Next\"</p>" +
								"<p>However this task can be carried out through the main Config Editor" +
								"window also. To do so, press \"Finish\"</p>" +
								"<p> </p></html>"
							);

	}

	private void layoutComponents() {
		// Banner column holding ConfigWizard.BannerImage inside an etched border; it goes WEST in
		// the main panel.
		JPanel m_bannerPane = new JPanel();
		m_bannerPane.setLayout(new BorderLayout());
		m_bannerPane.setBorder(BorderFactory.createEtchedBorder());
		m_bannerPane.add(BorderLayout.CENTER, new JLabel(ConfigWizard.BannerImage));
	
		InfoPanel m_infoPanel = new InfoPanel(this.helpText);
		m_infoPanel.setBorder(BorderFactory.createEtchedBorder());
		JPanel m_helpPanel = new JPanel();
		m_helpPanel.setLayout(new BorderLayout());
		m_helpPanel.add(BorderLayout.CENTER, m_infoPanel);
	
	/* 	Right pane
	 * 	contains help above the message text.
	 */
	
		InsetPanel m_rightPane = new InsetPanel(5,0,5,0);
		m_rightPane.setLayout(new BorderLayout());
		m_rightPane.add(BorderLayout.NORTH, m_helpPanel);
		m_rightPane.add(BorderLayout.CENTER, m_textDisplay);
		
		// The outer panel puts the banner on the west and the help-plus-message pane in the
		// center, so the message takes the remaining width.
		InsetPanel m_mainPanel = new InsetPanel(5,5,5,5);
		m_mainPanel.setLayout(new BorderLayout());
		m_mainPanel.add(BorderLayout.WEST, m_bannerPane);
		m_mainPanel.add(BorderLayout.CENTER, m_rightPane);

		this.setLayout(new BorderLayout());
		this.add(BorderLayout.CENTER, m_mainPanel);
	}

 	/**
 	 * Returns the DefaultWizardPage result unchanged; unlike EditAttributesPanel, it does not
 	 * touch the control bar buttons.
 	 */
 	public boolean showing() {
 		return super.showing();
 	}

	public void actOnHelp() {
	}
}

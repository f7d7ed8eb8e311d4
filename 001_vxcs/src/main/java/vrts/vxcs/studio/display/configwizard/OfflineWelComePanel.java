/*
 * Builds a wizard page with the shared banner image on the left and, in the center, a page title
 * above a read-only block of localized text that wraps at word boundaries. When the page is shown
 * it leaves only the forward path open: Finish is disabled, and Next is enabled and focused. A
 * Cancel sets a flag that callers can read through isCancelled. The Help hook does nothing.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.Wizard;

public class OfflineWelComePanel extends DefaultWizardPage
{
	public static final String PAGE_ID = "OFFLINEWELCOMEPANEL";

	private JLabel m_ImagePanel;
	/**
	 * Set only by actOnCancel and never reset, so once true it stays true for the life of the
	 * page.
	 */
	private boolean m_bCancelled = false;

	public OfflineWelComePanel(Wizard wizard,String captionText, String helpText)
	{
		super(wizard,PAGE_ID,captionText,helpText);
		m_ImagePanel = new JLabel(ConfigWizard.BannerImage);
		m_ImagePanel.setBorder(BorderFactory.createEtchedBorder());
		setLayout(new BorderLayout());
		add("West",m_ImagePanel);
		add("Center",layoutComponents());
	}

	private JComponent layoutComponents()
	{
		InsetPanel rootPanel = new InsetPanel();
		rootPanel.setLayout(new BorderLayout());

		InsetPanel contentPanel = new InsetPanel(10,20,0,10);
		PageTitle titlePanel = new PageTitle("clusterC",GuiUtil.getLocalString("configwizard.filepanel.info"));
		contentPanel.setLayout(new BorderLayout());

		InsetPanel subPanel = new InsetPanel(20,30,30,20);
		subPanel.setLayout(new BorderLayout());

		JTextArea textArea = new JTextArea();
		GuiUtil.setI18nProp(textArea);
		// The text area takes the page's background color so the read-only message looks like a
		// label rather than an input field.
		textArea.setBackground(getBackground());
		textArea.setEditable(false);
		textArea.setText(GuiUtil.getLocalString("configwizard.filepanel.offlinewelcomeinfo"));
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		subPanel.add("Center",textArea);

		contentPanel.add("North",titlePanel);
		contentPanel.add("Center",subPanel);

		rootPanel.add("Center",contentPanel);

		return rootPanel;
	}

	public boolean isCancelled()
	{
		return m_bCancelled;
	}

	//
	// Overridden methods of WizardPage interface
	//
	public boolean showing()
	{
		super.showing();
		m_parentHandle.getControlBar().getFinishButton().setEnabled(false);
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		return true;
	}

	/**
	 * Handle the Help button clicked.
	 */
	public void actOnHelp()
	{
	}

	/**
	 * Handle the cancel button clicked.
	 */
	public void actOnCancel()
	{
		// The flag is set before the base cancel handling runs, so anything that handling triggers
		// already sees isCancelled() as true.
		m_bCancelled = true;
		super.actOnCancel();
	}
}

/*
 * Shows the wizard's final page: an information header and a text pane. When the page is
 * displayed, a localized report of the outcome is appended to the pane, built from state read off
 * the wizard, which is cast to RGroupWizard. The control bar then leaves Finish as the only active
 * way out. Finish calls the wizard's quitAction and then disposes it; Cancel disposes the wizard
 * after the superclass handles it.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JTextPane;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.gui.widgets.wizard.Wizard;

/** 
	 This class implements the last panel of the remote group wizard.
 
 */
public class RGroupFinishStage extends DefaultWizardPage {

	/**
	 * The same constant is passed to showingPage when this page is displayed.
	 */
	public static final String PAGE_ID = "RemoteGroupFinishPage";

	/**
	 * Held as the base Wizard type; showing() casts it to RGroupWizard, so this page must be built
	 * with that wizard class.
	 */
	private Wizard cteamCreationWiz;

	private String m_prevPageName;
	private JTextPane pane = null;
	InformationPanel m_panel = null;

	//--------------------------------------------------------------------------
	//
	public RGroupFinishStage(Wizard wizard,
			String prevPageID,
			String nextPageID) {

		super(wizard, PAGE_ID, prevPageID, nextPageID);
		cteamCreationWiz = wizard;
		m_prevPageName = prevPageID;
		layoutComponents();
	}

	private void layoutComponents( ) {

		// The header panel is taken from the parent wizard through the inherited m_parentHandle
		// and titled with the finish text.
		m_panel = m_parentHandle.getInfoPanel();
		m_panel.setTitleLabel
		( GuiUtil.getLocalString("remotegroup.finish.text"));
		
		pane = GuiUtil.getTextPane(this);

		InsetPanel contentPanel = new InsetPanel(20, 10, 20, 20);
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add("Center", pane);

		//
		//  Main panel with wizardInfo panel & text pane
		//
		InsetPanel mainPanel = new InsetPanel();
		mainPanel.setLayout(new BorderLayout( ));
		mainPanel.add("North", m_panel);
		mainPanel.add("Center", contentPanel);

		setLayout(new BorderLayout( ));
		add("Center", mainPanel);
	}

	//--------------------------------------------------------------------------
	public void actOnCancel() {
		super.actOnCancel();
		cteamCreationWiz.dispose();
	}

	//--------------------------------------------------------------------------
	public String actOnPrevious()	{
		// Returns the stored previous page ID instead of computing a target.
		return m_prevPageName;
	}

	//--------------------------------------------------------------------------
	public void actOnFinish() {
		super.actOnFinish();

		// quitAction runs before dispose, while the wizard is still intact.
		cteamCreationWiz.quitAction();

		// close the wizard
		cteamCreationWiz.dispose();
	}

	//--------------------------------------------------------------------------

	public boolean showing()  {
		super.showing();
		cteamCreationWiz.showingPage(RGroupFinishStage.PAGE_ID);
		
		RGroupWizard wiz = (RGroupWizard) cteamCreationWiz;
		
		Vector cmdList = wiz.getFailedCmd();
		
		// Single-element arrays used as the format arguments of the localized messages, one for
		// the resource name and one for the group name.
		Object args_res[] = {wiz.getResName()};
		Object args_grp[] = {wiz.getGrpName()};
		
		// Three outcomes are possible. If adding the resource failed, a failure message is written
		// and only the first failed command is appended. Otherwise a success message is written,
		// followed by either the post-configuration note naming the group, or an error message
		// with every failed command numbered; for commands "a" and "b" that appends "\n1. a\n2.
		// b".
		if(wiz.isResAddCmdFailed())
		{
			// Each message is added to whatever text the pane already holds rather than replacing
			// it.
			pane.setText(pane.getText() + "\n" +	GuiUtil.getLocalString
					("remotegroup.finishstage.failure",args_res));
			
			if(cmdList.size() != 0)
				pane.setText(pane.getText() + "\n" + cmdList.get(0));
		}			
		else
		{
			pane.setText(pane.getText() + "\n" +GuiUtil.getLocalString
					("remotegroup.finishstage.success",args_res));
			if(wiz.isFireCmdSuccess())
			{
				pane.setText(pane.getText() + "\n\n" +GuiUtil.getLocalString
						("remotegroup.finishstage.postconfig",args_grp));
			}
			else
			{
				pane.setText(pane.getText() + "\n\n" +GuiUtil.getLocalString
						("remotegroup.finishstage.error",args_res));
				if(cmdList.size() != 0)
					for(int i =0; i < cmdList.size(); i++)
						pane.setText(pane.getText() + "\n" + (i+1) + ". " + cmdList.get(i));
				
			}
		}
		pane.setFont(Prefs.getPrefs().getLabelFont());

		// make the finish button visible and enabled
		m_parentHandle.getControlBar().getFinishButton().setVisible(true);
		m_parentHandle.getControlBar().getFinishButton().setEnabled(true);
        m_parentHandle.getControlBar().getFinishButton().requestFocus();
		
        // Cancel is disabled and Previous and Next are hidden, so Finish, which was just enabled
        // and focused, is the only control left.
        m_parentHandle.getControlBar().getCancelButton().setEnabled(false);
		m_parentHandle.getControlBar().getPreviousButton().setVisible(false);
		m_parentHandle.getControlBar().getNextButton().setVisible(false);
		
		return super.showing();

	}

	public void updateIconFontSize() {
		// Checked for null before m_panel is used.
		if ( m_panel != null)
			m_panel.updateIconFontSize();

		updateTextPane();
	}

	public void updateLnF() {
		if ( m_panel != null)
			m_panel.updateLnF();

		updateTextPane();
	}

	private void updateTextPane() {
		if (pane != null) {
			pane.setFont(Prefs.getPrefs().getLabelFont());
			pane.setBackground(getBackground());
		}
	}
	
    public boolean allowSetFocusPolicy()
    {
        // Moves focus to Finish and returns false.
        m_parentHandle.getControlBar().getFinishButton().requestFocus();    
        return false;
    }


}

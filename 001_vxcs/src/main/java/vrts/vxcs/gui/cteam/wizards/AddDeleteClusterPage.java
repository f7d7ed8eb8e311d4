/*
 * Wizard page that asks whether to add or delete a cluster, offering two radio buttons in one
 * group with add preselected. Each time the page is shown, the delete choice is enabled only if
 * the wizard's cluster has at least one remote cluster, and the control bar is set to show Next
 * and Previous but hide Finish. On Next, the choice is recorded on the wizard as option 1 (add) or
 * 2 (delete), and the id of the page to go to is returned. Cancel closes the whole wizard.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;

public class AddDeleteClusterPage extends DefaultWizardPage 
{
	/**
	 * Identifier passed both to the superclass and to the wizard's showingPage notification.
	 */
	public static final String PAGE_ID		  = "AddDeleteClusterPage";
	
	CteamCreationWizard cteamWizard = null;
	JTextArea           descArea    = null; 
    PageTitle           pageTitle   = null;
   
	JRadioButton        addRadio    = new JRadioButton(GuiUtil.getLocalString("adddelteclusterpage.addtext"));
	JRadioButton      deleteRadio    = new JRadioButton(GuiUtil.getLocalString("adddelteclusterpage.deltext"));   
	
	InformationPanel m_panel = null;


	public AddDeleteClusterPage( CteamCreationWizard parent,
					   String title,
					   String heading_ )
	{
		super( parent, PAGE_ID, title, heading_ ) ;
		cteamWizard = parent;
		layoutComponents() ;
		return;
	}

	private void layoutComponents()
	{	
		InsetPanel comboPanel = new InsetPanel(5,35, 20, 20 );
		
		comboPanel.setLayout(new BorderLayout());
		
		InsetPanel headerPanel = new InsetPanel( 12, 10, 20, 20 );
		headerPanel.setLayout(new BorderLayout());
	
		
		descArea = new JTextArea() ;
		GuiUtil.setI18nProp( descArea );
		descArea.setBackground(this.getBackground());
		descArea.setEditable( false ) ;
		descArea.setLineWrap( true ) ;
		descArea.setWrapStyleWord( true ) ;
		descArea.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("cteamwizindexpanel.descarea.name"));
		descArea.getAccessibleContext()
		.setAccessibleDescription("add or delete?");
		
		descArea.setText(GuiUtil.getLocalString("adddeleteclusterpage.question"));
	
		descArea.setFont(Prefs.getPrefs().getLabelFont());
		headerPanel.add(BorderLayout.NORTH, descArea);
		headerPanel.setFocusable(false);
		
		//Panel for the add/delete choices
		InsetPanel comboTxtPanel = new InsetPanel( 8, 4, 4, 8 );
		comboTxtPanel.setLayout(new BoxLayout(comboTxtPanel, BoxLayout.Y_AXIS));
		comboTxtPanel.add(addRadio);
		comboTxtPanel.add(deleteRadio);		
		// With add preselected and both buttons in one ButtonGroup, exactly one choice is always
		// selected, so actOnNext never sees neither.
		addRadio.setSelected(true);
		ButtonGroup grp = new ButtonGroup();
		grp.add(addRadio);
		grp.add(deleteRadio);
		
		comboPanel.add(comboTxtPanel, BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		// The information panel comes from the parent wizard; this page sets its title and
		// question text and places it at the top.
		m_panel = m_parentHandle.getInfoPanel();
		m_panel.setTitleLabel(GuiUtil.getLocalString("adddeletepage.title"));
		m_panel.setTextArea(GuiUtil.getLocalString("adddeleteclusterpage.question"));
		add(m_panel, BorderLayout.NORTH);
		add(comboPanel, BorderLayout.CENTER);
	}


	/** 
	 * Action On Help */
	public void actOnHelp()
	{
	}

	/** 
	 * Action On Cancel */
	public void actOnCancel()
	{
		super.actOnCancel() ;
		// Runs after the superclass cancel handling and disposes the whole wizard, not just this
		// page.
		cteamWizard.dispose();
	}
	
	/**
	 * Action on Focus
	 */
	public void actOnFocus()
	{
		// Makes Next usable and focused whenever this page gains focus.
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		m_parentHandle.getControlBar().getNextButton().setFocusable(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
	}

   	
	/**
	 * Prepares the page and the control bar when the page is shown.
	 */
    public boolean showing()
    {
		super.showing();
		// Re-checked on every showing, so the delete option follows the current remote cluster
		// list; with zero entries only add can be chosen.
		if(cteamWizard.getCluster().allRemoteClustersList().count() == 0) {
			deleteRadio.setEnabled(false);
		} else {
			deleteRadio.setEnabled(true);
		}
		cteamWizard.showingPage(PAGE_ID);
		m_parentHandle.getControlBar().getNextButton().setVisible(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
		m_parentHandle.getControlBar().getFinishButton().setVisible(false);
	    // Requested after the Next button's focus request, so the add radio is the last component
	    // asking for focus.
	    addRadio.requestFocus();
		
        return true;
    }

	// Update Icon and Font size
	public void updateIconFontSize()	{
		// Both update hooks refresh this page's own font first, then delegate to the information
		// panel once it exists.
		updateFont();
		if( m_panel != null  )
			m_panel.updateIconFontSize();
	}

	// Update Look and Feel
	public void updateLnF()	{
		updateFont();
		if( m_panel != null  )
			m_panel.updateLnF();
	}

	public void updateFont()	{
		if( descArea != null ) {
			descArea.setFont(Prefs.getPrefs().getLabelFont());	
			descArea.setBackground( this.getBackground());
			descArea.validate();
		}
		if( pageTitle != null )
			pageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
	}

	
	public String actOnNext() {
		// Option 1 leads to "NEWCLUSTERPAGE" and option 2 to "DELETECLUSTERPAGE"; the returned
		// string names the next wizard page.
		if(addRadio.isSelected()) {
			cteamWizard.setAddDeleteOption(1);
			return "NEWCLUSTERPAGE";
		} else	{
			cteamWizard.setAddDeleteOption(2);
			return "DELETECLUSTERPAGE";
		}
	}
}

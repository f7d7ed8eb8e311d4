/*
 * Wizard page offering two radio choices, creating a new configuration or opening an existing one,
 * and recording which one is selected. The constructor fills the shared info panel and calls
 * layoutComponents, which runs init to create the buttons before createOptionPanel groups and lays
 * them out. A RadioListener matches each button's action command to set m_newSelected, which
 * callers read through isNewSelected. actOnCancel records a cancel that the owning wizard can
 * query later.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.gui.widgets.wizard.Wizard;

public class NewOrExistingConfigPanel extends DefaultWizardPage
{
    public static final String PAGE_ID	= "NEWOREXISTING";
    /**
     * These localized strings are both the button labels and the action commands that
     * RadioListener compares against, so the labels and commands must stay identical.
     */
    public static String NEWOPTIONTEXT =
			GuiUtil.getLocalString("configwizard.filepanel.newoptiontext");
    public static String OPENOPTIONTEXT =
			GuiUtil.getLocalString("configwizard.filepanel.openoptiontext");

    private JRadioButton m_newOption;
    private JRadioButton m_openOption;
    private JLabel m_ImagePanel;
    private InformationPanel m_infoPanel;
    /**
     * Starts true to match the "new" button, which init creates already selected.
     */
    private boolean m_newSelected; // true if "new" option is selected
    private boolean m_bCancelled = false;

    /**
     * Constructor for the new-or-existing configuration panel.
     */
    public NewOrExistingConfigPanel( Wizard wizard,
				     String previousPageName,
				     String nextPageName )
    {
	super( wizard, PAGE_ID, previousPageName, nextPageName );
		
	m_infoPanel = m_parentHandle.getInfoPanel();
	m_infoPanel.setTitleLabel(
		GuiUtil.oneCharSpace +
		GuiUtil.getLocalString( "configwizard.filepanel.title" ) );
	m_infoPanel.setTextArea(  
		GuiUtil.getLocalString( "configwizard.filepanel.infotext" ) );

	setLayout( new BorderLayout() );
	add("North", m_infoPanel );
	add("Center", layoutComponents() );	
    }

	private void init()
	{
		m_newOption = new JRadioButton( NEWOPTIONTEXT, true );
		m_openOption = new JRadioButton( OPENOPTIONTEXT, false );
	
		RadioListener myListener = new RadioListener();
		m_newOption.addActionListener( myListener );
		m_newOption.setActionCommand( NEWOPTIONTEXT );
		m_openOption.addActionListener( myListener );
		m_openOption.setActionCommand( OPENOPTIONTEXT );
	
		m_newSelected = true;
	}
    
	public boolean isNewSelected()
	{
		return m_newSelected;
	}
	
    public boolean isCancelled()
    {
	return m_bCancelled;
    }
    
	/**
	 * init must run before createOptionPanel, because that method adds the buttons that init
	 * creates.
	 */
	protected Component layoutComponents()
	{
		init();

		InsetPanel rhsPanel = new InsetPanel( 20, 0, 0, 20 );
		rhsPanel.setLayout( new BorderLayout() );

		rhsPanel.add( "Center", createOptionPanel() );
		return rhsPanel;
	}


	private InsetPanel createOptionPanel()
	{
		// The ButtonGroup makes the two options mutually exclusive, so exactly one of them is
		// selected at any time.
		ButtonGroup myGroup = new ButtonGroup();
		myGroup.add( m_newOption );
		myGroup.add( m_openOption );
		InsetPanel optionPanel = new InsetPanel( 20, 20, 0, 0 );

		optionPanel.setLayout( new BorderLayout() );
		optionPanel.add( "Center", m_newOption );	
		InsetPanel newOptionPanel = new InsetPanel( 20, 0, 20, 0 );
		newOptionPanel.setLayout( new BorderLayout() );
		newOptionPanel.add( "Center", m_openOption );

		// A two-row grid stacks the new option above the open option inside an etched, titled
		// border.
		InsetPanel panel = new InsetPanel( 30, 13, 13, 40 );
		panel.setBorder( BorderFactory.createTitledBorder(
							BorderFactory.createEtchedBorder( ),
							GuiUtil.getLocalString("configwizard.filepanel.optiontext")));
		panel.setLayout( new GridLayout( 2, 1 ));
		panel.add( optionPanel );
		panel.add( newOptionPanel );
		
		InsetPanel titledRegion = new InsetPanel( 40, 60, 60, 40 );
		titledRegion.setLayout( new BorderLayout() );
		
		titledRegion.add( "Center", panel );
		
		return titledRegion;
	}


	/**
	 * Only the button being selected fires an action event, so the listener only needs to set the
	 * flag for that choice.
	 */
	class RadioListener implements ActionListener
	{
 		public void actionPerformed(ActionEvent e)
 		{
			String rbtn = e.getActionCommand();

			if (rbtn.equals(OPENOPTIONTEXT))
	    		 	openSelect();
			else if (rbtn.equals(NEWOPTIONTEXT))
	    			newSelect();
		}
    }

    protected void openSelect() {
		m_newSelected = false;
    }

    protected void newSelect() {
		m_newSelected = true;
    }

    /**
     * Finish is disabled here, so the user has to go on through Next, which also gets the focus.
     */
    public boolean showing()
    {
		super.showing();
		m_parentHandle.getControlBar().getFinishButton().setEnabled( false );
		m_parentHandle.getControlBar().getNextButton().setEnabled( true );
		m_parentHandle.getControlBar().getNextButton().requestFocus();

		return true;
    }

    /**
     * The flag is set before the base cancel handling, so isCancelled is already true once that
     * handling runs.
     */
    public void actOnCancel()
    {
		m_bCancelled = true;
		super.actOnCancel();
    }

    public void actOnHelp()
    {  }
	
	public void updateIconFontSize()
	{
		m_infoPanel.updateIconFontSize();
	}

	public void updateLnF()
	{
		m_infoPanel.updateLnF();
	}

}

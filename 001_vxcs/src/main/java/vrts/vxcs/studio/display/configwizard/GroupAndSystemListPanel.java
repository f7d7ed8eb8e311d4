/*
 * Lets the user name a new service group, pick its systems and pick its failover, parallel or
 * hybrid type, and turns those choices into hagrp command strings. The constructor builds the
 * layout, then fills the system picker with every system in the wizard's cluster. The group name
 * field's key listener keeps the Next button in step with whether the field holds text. When the
 * page is left going forward, hiding validates the name and then calls SetSystemsforGroup. Callers
 * then read the commands through the getters, so those getters return stale or null values until a
 * forward exit has succeeded.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.BlinkPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.studio.display.SystemManagerPanel;

public class GroupAndSystemListPanel extends DefaultWizardPage
						implements IUpdatePrefs
{
    public static final String PAGE_ID	= "GROUPANDSYSTEMLIST";
    /**
     * Comma-separated system names from the last SetSystemsforGroup run, for example "sysA, sysB";
     * getSysListAsString hides it once the picker has no rows.
     */
    private String m_SysListAsString	=	"";
	private SystemManagerPanel m_SysManager = null;
	private ConfigWizard m_ConfigWizard	=	null;
	private CustomTextField m_GrpName	=	null;
	private JLabel  m_GrpNameLabel		= null;
    InformationPanel m_panel = null;
	private BlinkPanel m_BlinkingPanel = null;
	/**
	 * Holds the SystemList and AutoStartList commands; it is emptied and rebuilt on each
	 * SetSystemsforGroup call, and the group add and Parallel commands are kept apart in their own
	 * fields.
	 */
	private Vector	m_CommandStrings = new Vector();
	private ImageIcon m_ExclaimPic = IconTable.getIconTable().getImageIcon("event");
	private JRadioButton  m_parallel = null;
	private JRadioButton  m_failover = null;
	private JRadioButton  m_hybrid = null;
	private String	m_GrpCreationString	=	null;
	private String	m_GrpTypeCmd;
	private String	m_GroupName;
	/**
	 * Set by actOnPrevious and cleared by showing, so that hiding skips validation when the user
	 * moves backwards.
	 */
	private boolean m_goingBack = false;

    public GroupAndSystemListPanel( ConfigWizard wizard,
				    String previousPageName,
				    String nextPageName )
    {
		super( wizard.getWizard(), PAGE_ID, previousPageName, nextPageName );
		Prefs.getPrefs().register( this );

		m_ConfigWizard = wizard;

		m_panel = m_parentHandle.getInfoPanel();
		m_panel.setTitleLabel( GuiUtil.getLocalString(
			"configwizard.grpandsyslist.info" ) );
		m_panel.setTextArea( GuiUtil.getLocalString( 
			"configwizard.grpandsyslist.text" ) );
    
		setLayout( new BorderLayout() );

		add("North", m_panel );
		add("Center", layoutComponents() );

        Prefs.getPrefs().register( this );
		// This must run after layoutComponents, because that method creates m_SysManager.
		fillSystemsinPanel();
    }

	protected Component layoutComponents()
    {
		m_SysManager = new SystemManagerPanel();
		InsetPanel panel = new InsetPanel( 0, 0, 0, 0 );
		panel.setLayout( new BorderLayout() );
		m_GrpNameLabel = new JLabel ( GuiUtil.getLocalString(
			"configwizard.grpandsyslist.grpnamelabel" ) +
		GuiUtil.colon + "     " );

		m_GrpName = CustomTextField.getVCSObjectNameTextField();
		m_GrpName.donotAllowSpecialCharInBeg();
		m_GrpName.addKeyListener( new KeyListener()
		{
	    	public void keyTyped( KeyEvent e ) { }
	    	public void keyPressed( KeyEvent e ) { }
	    	// Escape clicks Cancel and Enter advances the wizard; every other key rechecks whether
	    	// Next should be enabled, since the field may have just become empty or non-empty.
	    	public void keyReleased( KeyEvent e )
	    	{
	    		if ( e.getKeyCode() == KeyEvent.VK_ESCAPE )
	    		{
				//invoke cancel
				m_parentHandle.getControlBar().getCancelButton().doClick();
	    		}
	    		else if ( e.getKeyCode() == KeyEvent.VK_ENTER )
	    		{
				//invoke next
				m_parentHandle.doClick();
	    		}
	    		else
	    		{
             			enableDisableNextButton();
	    		}
	    	}  
        	});

		InsetPanel panel1 = new InsetPanel( 5, 5, 5, 5 );
		panel1.setLayout( new BorderLayout() );
		// Starts blank; the warning text and icon are loaded just below and are shown only when
		// blinkStatusMsg is called for a duplicate group name.
		m_BlinkingPanel = new BlinkPanel(
			new ImageIcon(), //no icon
			"" //no string
			);
		m_BlinkingPanel.setStatusMsg(
			m_ExclaimPic,
			GuiUtil.getLocalString(
				"configwizard.grpandsyslist.blinker.message" )
			);
		m_BlinkingPanel.setBlinkTimes( 7 );
		m_BlinkingPanel.setBackgroundColor( this.getBackground() );
		m_BlinkingPanel.setForegroundColor( Color.red );
		m_BlinkingPanel.setFont( GuiUtil.getFontObject(Font.BOLD, 12) );
		m_BlinkingPanel.setBlinkFrequency( 250 );

		InsetPanel panel2 = new InsetPanel( 0, 10, 5, 120 );
		panel2.setLayout( new BorderLayout() );
		panel2.add( "West", m_GrpNameLabel );
		panel2.add( "Center", m_GrpName );
		panel1.add( "North", panel2 );
		panel1.add( "Center", m_SysManager );

		panel.add( "Center", panel1 );
		panel.add( "South", m_BlinkingPanel );

		JLabel	label = new JLabel( GuiUtil.getLocalString("grpaddpanel.grptype") );
		m_failover = new JRadioButton( GuiUtil.getLocalString("grpaddpanel.failover") );
		m_failover.setToolTipText( GuiUtil.getLocalString("grpaddpanel.failover.tooltip") );
		// Failover is selected by default, and the ButtonGroup below keeps exactly one of the
		// three types selected.
		m_failover.setSelected( true );

		m_parallel = new JRadioButton( GuiUtil.getLocalString("grpaddpanel.parallel") );
		m_parallel.setToolTipText( GuiUtil.getLocalString("grpaddpanel.parallel.tooltip") );

		m_hybrid = new JRadioButton( GuiUtil.getLocalString("grpaddpanel.hybrid") );
		m_hybrid.setToolTipText( GuiUtil.getLocalString("grpaddpanel.hybrid.tooltip") );

		ButtonGroup	buttonGroup = new ButtonGroup();
		buttonGroup.add( m_failover );
		buttonGroup.add( m_parallel );
		buttonGroup.add( m_hybrid );

		InsetPanel radioButtonPanel = new InsetPanel( 0, 5, 3, 0 );
		FlowLayout fl	=	new FlowLayout( FlowLayout.LEFT );
		fl.setVgap( 0 );
		radioButtonPanel.setLayout( fl );
		radioButtonPanel.add( label );
		radioButtonPanel.add( m_failover );
		radioButtonPanel.add( m_parallel );
		radioButtonPanel.add( m_hybrid );

		InsetPanel titledRegion = new InsetPanel( 20, 5, 5, 20 );
		titledRegion.setLayout( new BorderLayout() );

		titledRegion.add( "Center", panel );
		titledRegion.add( "South", radioButtonPanel );

		return titledRegion;
    }

	public void updateIconFontSize()
	{
		m_SysManager.updateIconFontSize();
		m_ExclaimPic = IconTable.getIconTable().getImageIcon("event");
		m_BlinkingPanel.setStatusMsg(
			m_ExclaimPic,
			GuiUtil.getLocalString(
				"configwizard.grpandsyslist.blinker.message" )
			);
		m_panel.updateIconFontSize();
	}

	public void updateLnF()
	{
		m_SysManager.updateLnF();
		// Only the cached icon is refreshed here; the blink panel keeps its old icon until
		// updateIconFontSize runs.
		m_ExclaimPic = IconTable.getIconTable().getImageIcon("event");
		m_panel.updateLnF();
	}


    private void fillSystemsinPanel()
    {
		// Adds each cluster system by name only; an empty list leaves the picker with nothing to
		// choose from.
		ThorList SysList = m_ConfigWizard.getCluster().getSysList();
		if( SysList.count() > 0 )
		{
			for (Iterator iter = SysList.valueIterator(); iter.hasNext(); )
			{
            	CSystem sysObj = (CSystem)iter.next();
				m_SysManager.addAvailableSystem( sysObj.name() );
			}
		}
    }

	public String getGroupCreationString()
	{
		return m_GrpCreationString;
	}

	public String getGroupTypeCmdString()
	{
		return m_GrpTypeCmd;
	}

    /**
     * Builds every command from m_GroupName, which hiding sets first. For example, group G1 with
     * rows sysA priority 0 and sysB priority 1, where only sysA has startup checked, gives "hagrp
     * -modify G1 SystemList  sysA 0 sysB 1" and "hagrp -modify G1 AutoStartList sysA".
     */
    public void SetSystemsforGroup()
    {
		m_SysManager.getSystemListString();
		m_CommandStrings.removeAllElements();
		m_GrpCreationString	=	new String("hagrp -add " + m_GroupName);
		String parallel = null;
		// Failover maps to Parallel 0, parallel to 1 and hybrid to 2.
		if( m_failover.isSelected() )
			parallel = "0";
		else if( m_parallel.isSelected() )
			parallel	=	"1";
		else if( m_hybrid.isSelected() )
			parallel	= "2";

		m_GrpTypeCmd	= "hagrp -modify "+m_GroupName+ " Parallel "+parallel;
		
		String sysGrpCommand =
			"hagrp -modify " + m_GroupName + " SystemList ";

		int rowCount = m_SysManager.getRowCount();
		String tmpStr="";
		// The prefix already ends in a space and each row adds another, so the first system
		// follows two spaces. Each row adds its name and priority in table order.
		for( int iter = 0; iter < rowCount; iter++ )
		{
	    	sysGrpCommand = sysGrpCommand + " " +
			m_SysManager.getSystemName(iter) + " " +
			m_SysManager.getPriorities(iter);

			if( iter > 0 )
				tmpStr	= tmpStr + ", ";

			tmpStr	=	tmpStr + m_SysManager.getSystemName(iter);
		}
		m_SysListAsString	=	tmpStr;
		// With no rows, no SystemList command is queued, though the group add and Parallel
		// commands are still built.
		if( rowCount > 0 )
	    	m_CommandStrings.addElement( sysGrpCommand );

	
		Vector vct = new Vector();
		// A second pass collects only the rows whose startup box is checked, so an AutoStartList
		// command is added only when at least one row qualifies.
		for( int iter = 0; iter < rowCount; iter++ )
		{
	    	if( m_SysManager.getStartUp(iter) )
				vct.addElement( m_SysManager.getSystemName(iter) );
		}

		if( vct.size() > 0 )
		{
	    	String autoStartCmd =
			"hagrp -modify " + m_GroupName + " AutoStartList";
	    	Enumeration autoStartSys = vct.elements();
	    	while( autoStartSys.hasMoreElements() )
	    	{
				autoStartCmd += " " + (String)autoStartSys.nextElement();
	    	}
	    	m_CommandStrings.addElement( autoStartCmd );
		}
    }

	/**
	 * Resets the back flag on each entry, so that a later forward exit is validated again.
	 */
	public boolean showing()
	{
		super.showing();
		enableDisableNextButton();
		m_GrpName.requestFocus();
		m_goingBack = false;
		return true;
	}
	
	public String actOnPrevious()
	{
		m_goingBack = true;
		return super.actOnPrevious();
	}

	private boolean isGroupAlreadyPresent(String groupname)
	{
		if(m_ConfigWizard.getCluster().getGroup(groupname) != null)
		return true;
		else
		return false;
	}

	/**
	 * Returning false keeps the wizard on this page. Forward exits are checked in order: name
	 * constraints, then duplicate group, then a confirmation when no systems are picked. The
	 * commands are built only after all three checks pass.
	 */
	public boolean hiding()
	{
		super.hiding();
	
		if(m_goingBack)
		{
		return true;
		}

		m_GroupName = m_GrpName.getText().trim();
	
		// When the name breaks the field's constraints, an error is shown and the field is
		// cleared, and clearing it disables Next.
		if(!m_GrpName.satisfiesConstraints())
		{
		DialogBox.showError( GuiUtil.getParentFrame(this), 
				GuiUtil.getErrorString("12"),
				GuiUtil.getLocalString("err.title.host",
							new Object[]{m_ConfigWizard.getCluster().getClusterName()}) );
		enableDisableNextButton();
		m_GrpName.setText("");
		m_GrpName.requestFocus();
		return false;
		}
	
		// The name matches a group that already exists in the cluster, so the warning blinks and
		// the page stays.
		if(isGroupAlreadyPresent(m_GroupName))
		{
		m_BlinkingPanel.blinkStatusMsg();
		return false;
		}
		else
		{
		m_BlinkingPanel.stopBlinking();
	
		// 1 is the "No" answer
		if(m_SysManager.getSelectedSystemsCount() == 0  &&
			DialogBox.showYesNo( 
				GuiUtil.getParentFrame( this ), 
				GuiUtil.getLocalString(
				 "grpaddpanel.nosysselected.message" ), 
				GuiUtil.getLocalString(
				"grpaddpanel.nosysselected.title" ) 
				) == DialogBox.NO )
		{
			return false;
		}
		m_ConfigWizard.setGroupName( m_GroupName );
		SetSystemsforGroup();
		return true;
		}
	}

    private void enableDisableNextButton()
    {
		// Whitespace alone counts as empty, because the text is trimmed first.
		if( m_GrpName.getText().trim().length() <= 0 )
		{
	    	//disable "next" button of the wizard
	    	m_parentHandle.getControlBar().getNextButton().setEnabled( false );
		}
		else
		{
	    	//enable next button
	    	m_parentHandle.getControlBar().getNextButton().setEnabled( true );
		}
    }

    public void actOnHelp()
    {  }

	public String getSysListAsString()
	{
		if( m_SysManager.getRowCount() <= 0 )
			return null;
		return m_SysListAsString;
	}

	public Vector getSysListCommands()
	{
		return m_CommandStrings;
	}

}

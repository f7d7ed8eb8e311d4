/*
 * Wizard page that tells the user what finishing will do once a group and its systems are entered,
 * or that no templates exist. On Finish it sends the group creation, group type and system list
 * commands to the launcher held by ConfigWizard, then closes the wizard. showing() sets the
 * buttons and text each time the page appears, and hiding() turns Finish off again, so Finish is
 * enabled here only while this page is shown. All data come from the ConfigWizard passed in, which
 * takes them from its group and system list page.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PlatformSpec;

public class AddTemplateQuestionPanel extends DefaultWizardPage implements IUpdatePrefs
{
	public static final String PAGE_ID = "ADDTEMPLATEQUEST";
		   
	private JLabel m_textDisplay;
	private ConfigWizard m_ConfigWizard;
	private String helpText="";
	private InformationPanel	m_panel;

     public AddTemplateQuestionPanel(ConfigWizard ConfigWizard,Wizard parentHandle, 
   		  String prevPageName, String nextPageName)
    {     
        super(parentHandle, PAGE_ID, prevPageName, nextPageName);
        // Registered so that icon, font and look-and-feel changes reach updateIconFontSize and
        // updateLnF below.
        Prefs.getPrefs().register(this);
        m_ConfigWizard = ConfigWizard;
        init();
        layoutComponents();
    }
	
     private void init () 
    {
         m_textDisplay = new JLabel();
    }
     

    private void layoutComponents()
    {
		m_panel	= m_parentHandle.getInfoPanel();
		m_panel.setTitleLabel(GuiUtil.getLocalString("configwizard.addtmplquest.info"));
        
		InsetPanel centerPane   = new InsetPanel(5,5,5,5);
		centerPane.setLayout(new BorderLayout());
		centerPane.add(BorderLayout.CENTER,m_textDisplay);

		InsetPanel pane	= new InsetPanel(20,0,0,30);
		pane.setLayout(new BorderLayout());
		pane.add(BorderLayout.CENTER,centerPane);
		
        this.setLayout(new BorderLayout());
        this.add(BorderLayout.NORTH, m_panel);
        this.add(BorderLayout.CENTER, pane);
        
    }
    
    public boolean showing()
    {
    	// With no templates there is nothing to select on the next page, so Next is turned off and
    	// only Finish remains.
    	if( m_ConfigWizard.getTemplateCount() <= 0 )
    		m_ConfigWizard.getWizard().getControlBar().getNextButton().setEnabled(false);
    		
        m_ConfigWizard.getWizard().getControlBar().getFinishButton().setEnabled(true);
        buildAndDisplayStrings();
        m_ConfigWizard.getWizard().getControlBar().getNextButton().requestFocus();
        return true;
    }
    public boolean hiding()
    {
        m_ConfigWizard.getWizard().getControlBar().getFinishButton().setEnabled(false);
        return true;
    }
    public void  actOnHelp()
    {

    }
    private void buildAndDisplayStrings()
    {
    	// No templates: the page falls back to texts saying so and moves focus to Finish, the only
    	// way on.
    	if( m_ConfigWizard.getTemplateCount() <= 0 )
    	{
    		m_panel.setTitleLabel(
    		GuiUtil.getLocalString("configwizard.info.notemplates"));
    		
    		m_panel.setTextArea(
    		GuiUtil.getLocalString("configwizard.info.notemplatestext"));
    		
    		m_textDisplay.setText(
    		GuiUtil.getLocalString("configwizard.addtmplquest.notemplates"));

    		m_ConfigWizard.getWizard().getControlBar().getFinishButton().
    		requestFocus();
    		return;
    	}
        // The second placeholder is left empty for the info text; only the action text below fills
        // it.
        Object[] replaceStrings = {m_ConfigWizard.getGroupName(),""};
        String strTemp = GuiUtil.getLocalString(
									"configwizard.addtmplquest.infotext", replaceStrings);
		m_panel.setTextArea(strTemp);
        String strSysList ="";
        String finalStr ="";
        strSysList = m_ConfigWizard.getSystemListAsString();        
        replaceStrings[0] = m_ConfigWizard.getGroupName();        
        // A null system list selects the text that has no system list placeholder.
        if ( strSysList != null )
        {
        	replaceStrings[1] = strSysList;
            finalStr = GuiUtil.getLocalString("configwizard.addtmplquest.actionwithsyslist", replaceStrings);            
        }
        else
        	finalStr = GuiUtil.getLocalString("configwizard.addtmplquest.action", replaceStrings);

        // if its windows then we need to change the string
		if (!m_ConfigWizard.getCluster().isVCSSimulator() && (strSysList != null) ) 
        {
            Cluster cluster = m_ConfigWizard.getCluster();
	        if (PlatformSpec.isWindowsPlat(
                    ClusterPool.getPool().getClusterUpdaterFor(cluster).getClusterPlatform()))
            {
                finalStr = GuiUtil.getLocalString("configwizard.addtmplquest.winactionwithsyslist", replaceStrings);
            }
        }
		else if (PlatformSpec.isWindowsPlat(
                    ClusterPool.getPool().getClusterUpdaterFor(m_ConfigWizard.getCluster()).getClusterPlatform())) 
        {
            	finalStr = GuiUtil.getLocalString("configwizard.addtmplquest.winaction", replaceStrings);
        }
		m_textDisplay.setText(finalStr);

	}    
    public void actOnFinish()
    {
        m_parentHandle.getControlBar().getFinishButton().setEnabled(false);

        ICommandLauncher ceCmdOut = m_ConfigWizard.getCECmdOut();
        // Commands go in this order: group creation, group type, then each system list command as
        // the group page returns them.
        Vector commands = new Vector();
        commands.addElement(m_ConfigWizard.getGroupCreateCommand());
        commands.addElement(m_ConfigWizard.getGroupTypeCmd());
        Vector sysListVec = m_ConfigWizard.getSysListCommands();
        for ( int i = 0; i < sysListVec.size(); i++)
            commands.addElement(sysListVec.elementAt(i));
        
        // The two true flags are the autoRefresh and writeToCfg arguments, as named in
        // CommandProgress.fireTmplCommands, which calls the same launcher method.
        ceCmdOut.launchCommands(commands,true,true);       

        try
        {
    		// The wizard is disposed directly after launching; a failure is reported through
    		// Bug.fail and not thrown.
    		m_ConfigWizard.getWizard().dispose();
        }
        catch(Exception e)
        {
    		Bug.fail("AddTemplateQuestionPanel : Unable to cancel wizard - " + e);
        }
    }

	/**
	 * Forwarded to the info panel, the part of this page that reacts to preference changes.
	 */
	public void updateIconFontSize(){
		m_panel.updateIconFontSize();
	}
	public void updateLnF(){
		m_panel.updateLnF();
	}

}

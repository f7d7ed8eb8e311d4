/*
 * Owns the wizard window and the shared state its pages read: the cluster, template repository,
 * command launcher and group name. Only the welcome and group and system list pages exist at
 * first. showingPage, called as each page appears, creates and adds pages further along, so each
 * page exists before the wizard can move to it. Pages reach each other's data through this class,
 * such as the group page's commands and the name clash page's command set. cleanup unregisters the
 * window and every page from Prefs when the window closes, is cancelled or finishes.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.gui.widgets.wizard.IPageShowing;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.studio.template.TmplRep;
import vrts.vxcs.studio.template.nameclash.CommandSet;

public class ConfigWizard implements IPageShowing
{
    public static final String  WIZARD_TITLE = GuiUtil.getLocalString(
                                                            "configwizard.title");
    public static ImageIcon     BannerImage = IconTable.getIconTable().
                 getImageIcon("intro_head");
    public static Font          TITLE_FONT = GuiUtil.getFontObject(Font.BOLD, 16);

    private ConfigWizardEx          m_ConfigWizard;
    private EditAttributesPanel     m_EditAttributesPanel = null;
    private CommandProgress         m_CommandProgress = null;
    private NameClashPanel          m_NameClashPanel = null;
    private SelectTemplatePanel     m_SelectTemplatePanel = null;
    private AddTemplateQuestionPanel   m_AddTemplateQuestionPanel = null;
    private GroupAndSystemListPanel m_GroupAndSystemListPanel = null;
    private NewOrExistingConfigPanel m_NewOrExistingPanel = null;
    private WelcomePanel            m_Welcome = null;
    private String                  m_GroupName;
    private Cluster                 m_Cluster;
    private TmplRep                 m_TmplRep;
    private ICommandLauncher        m_CECmdOut;
    public static boolean           isConfigEditorInvocation = false;

    public ConfigWizard(Cluster cluster,JFrame parent,ICommandLauncher ceOutHandle
       ,TmplRep tmplRep)
    {
        m_Cluster = cluster;
        m_TmplRep = tmplRep;
        m_CECmdOut = ceOutHandle;
        m_ConfigWizard = new ConfigWizardEx (
            (JFrame)(Object)(this.m_EditAttributesPanel),WIZARD_TITLE,false);
        m_ConfigWizard.addPageShowingListener(this);
        init();
        m_ConfigWizard.setSize(GuiUtil.getSizeFromProp("configwizard"));
    }

    public void init()
    {
        // widen the wizard by 100 pixels
        Dimension currDim = m_ConfigWizard.getSize();
        // The constructor calls setSize again after init(), with the size from the configwizard
        // property.
        m_ConfigWizard.setSize(currDim.width + 100, currDim.height);
        Prefs.getPrefs().register(m_ConfigWizard);
        // Closing the window by its frame control also runs cleanup, as cancel and finish do in
        // ConfigWizardEx.
        m_ConfigWizard.addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    cleanup();
                }
            }
        );
        // The page IDs given as previous and next names link the pages; WelcomePanel has no
        // previous page.
        m_Welcome = new WelcomePanel(m_ConfigWizard, null,"GROUPANDSYSTEMLIST");
        m_GroupAndSystemListPanel = new GroupAndSystemListPanel(this, "WELCOMEPANEL","ADDTEMPLATEQUEST");
        m_ConfigWizard.addWizardPage(m_Welcome,m_Welcome.getPageID());
        m_ConfigWizard.addWizardPage(m_GroupAndSystemListPanel,m_GroupAndSystemListPanel.getPageID());
	}
    public void showWizard()
    {
        m_ConfigWizard.setVisible(true);
    }
    public void setLocationRelativeTo(Component c)
    {
        m_ConfigWizard.setLocationRelativeTo(c);
    }
    public Cluster getCluster()
    {
        return m_Cluster;
    }
    public ICommandLauncher getCECmdOut()
    {
        return m_CECmdOut;
    }
    public TmplRep  getTmplRep()
    {
        return m_TmplRep;
    }
    public Wizard getWizard()
    {
        return m_ConfigWizard;
    }
    public void setGroupName(String groupName)
    {
        m_GroupName = groupName;

    }
    public String getGroupName()
    {
        return m_GroupName;
    }
    /**
     * m_NameClashPanel exists only after the ADDTEMPLATEQUEST page has been shown, so this method
     * and getCommandSetToFire need that page to have appeared first.
     */
    public void setNameClashes(CommandSet cmdSet)
    {
        m_NameClashPanel.setNameClashes(cmdSet);
    }
    public Vector getCommandSetToFire()
    {
        return m_NameClashPanel.getCommandSet().getCommands();
    }
    /**
     * These four delegate to the group and system list page, which is created in init, so they can
     * be called at any time after construction.
     */
    public String getSystemListAsString()
    {
        return m_GroupAndSystemListPanel.getSysListAsString();
    }
    public Vector getSysListCommands()
    {
        return m_GroupAndSystemListPanel.getSysListCommands();
    }
    public String getGroupTypeCmd()
    {
        return m_GroupAndSystemListPanel.getGroupTypeCmdString();
    }

    public String getGroupCreateCommand()
    {
        return m_GroupAndSystemListPanel.getGroupCreationString();
    }

    /**
     * Pages are created ahead of need: showing WELCOMEPANEL adds ADDTEMPLATEQUEST, two steps on,
     * and showing SELECTTEMPLATE adds both COMMANDSFIRING and the edit attributes page. The null
     * checks mean repeat visits, forward or back, create nothing new.
     */
    public void showingPage(String pageID)
    {

        if(pageID.equals("WELCOMEPANEL"))
        {
            if( m_AddTemplateQuestionPanel == null )
            {
                m_AddTemplateQuestionPanel = new AddTemplateQuestionPanel(this, m_ConfigWizard,"GROUPANDSYSTEMLIST","SELECTTEMPLATE");
                m_ConfigWizard.addWizardPage(m_AddTemplateQuestionPanel,m_AddTemplateQuestionPanel.getPageID());
            }
        }
        else if(pageID.equals("GROUPANDSYSTEMLIST"))
        {
            if( m_SelectTemplatePanel == null )
            {
                m_SelectTemplatePanel = new SelectTemplatePanel(this,"ADDTEMPLATEQUEST", "NAMECLASHER");
                m_ConfigWizard.addWizardPage(m_SelectTemplatePanel,m_SelectTemplatePanel.getPageID());
            }
        }
        else if(pageID.equals("ADDTEMPLATEQUEST"))
        {
            if( m_NameClashPanel == null )
            {
                m_NameClashPanel = new NameClashPanel(m_ConfigWizard,"SELECTTEMPLATE", "COMMANDSFIRING");
                m_ConfigWizard.addWizardPage(m_NameClashPanel,m_NameClashPanel.getPageID());
            }
        }

        else if(pageID.equals("SELECTTEMPLATE"))
        {
            if( m_CommandProgress == null )
            {
		        m_CommandProgress = new CommandProgress(this,m_ConfigWizard,"SELECTTEMPLATE","EDITATTRIBUTES",m_Cluster,true);
                m_ConfigWizard.addWizardPage(m_CommandProgress,m_CommandProgress.getPageID());
            }

            if( m_EditAttributesPanel == null )
            {
                m_EditAttributesPanel = new EditAttributesPanel (this, m_ConfigWizard, "COMMANDSFIRING", null);
                m_ConfigWizard.addWizardPage(m_EditAttributesPanel,m_EditAttributesPanel.getPageID());
            }
        }
    }
    /**
     * No repository counts as zero templates, which AddTemplateQuestionPanel treats as nothing to
     * select.
     */
    public int getTemplateCount()
    {
    	if( m_TmplRep  == null)
    		return 0;
    	else
    		return m_TmplRep.numTemplates();
    }

    /**
     * Errors while walking the page list are printed and not rethrown, so closing goes on.
     */
    public void cleanup()
    {
        Prefs.getPrefs().unregister(m_ConfigWizard);

    	try
    	{
	        Vector components = m_ConfigWizard.getPageList( );
	        Enumeration enu = components.elements( );
	        while(enu.hasMoreElements())
	        {
                // Each page is cast to Component for Prefs; AddTemplateQuestionPanel and
                // CommandProgress register themselves in their constructors.
                Prefs.getPrefs().unregister((Component)enu.nextElement( ) );
            }
        }
        catch( Exception ex)
        {
        	ex.printStackTrace();
        }
    }

    /**
     * Wizard subclass that runs cleanup after the base cancel and finish, and opens one fixed help
     * page for any help ID.
     */
    class ConfigWizardEx extends Wizard
    {
        public ConfigWizardEx(JFrame parent,String title, boolean modal)
        {
            super(parent, title, modal);
        }

        public void cancel() throws Exception
        {
            super.cancel();
            // Runs only if super.cancel() returns without throwing.
            cleanup();
        }

        public void finish() throws Exception
        {
            super.finish();
            cleanup();
        }
        public void displayHelp(String helpID)
        {
            JavaHelpUtils.showHelpFrame("helpfile.configwizard.html");
        }
    }



}

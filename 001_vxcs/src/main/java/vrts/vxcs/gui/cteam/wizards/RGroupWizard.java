package vrts.vxcs.gui.cteam.wizards;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;

/**
 * Modal wizard that adds its pages one at a time as the user moves forward, and keeps the values
 * the pages share in public fields and m_data.
 */
public class RGroupWizard extends Wizard implements IUpdatePrefs {

    private static final String    WIZARD_TITLE = GuiUtil.getLocalString("remotegroup.wizard.title");
    public static ImageIcon        BannerImage = IconTable.getIconTable().getImageIcon("intro_head");

    // Pages
    private RGroupFirstPage    m_firstPage = null;
    private RGroupWizIndexPage m_rGroupWizIndexPanel = null;
    private RGroupFinishStage  m_finishStage    = null;
    private RGroupRClusInfoPage m_rclusInfoPage = null;
    private RGroupResDetaislPage m_resDetailsPage = null;
    
	private ICommandLauncher m_cmdChannel = null;
	public Cluster m_Cluster = null;
	public IpmChannel m_ipmChannel = null;
	
	//To save and pass the various wizard step's object or value.
	public HashMap m_data = new HashMap();
	//Save the selected group
	public Group m_grp = null;
	//Save the resource created name
	public String m_resName = null;
	//Save the group on which resource is created
	public String m_grpName = null;
	//check whether cmd fire is success
	public boolean m_bCmdfireSuccess = true;
	//Check whether the pause_res and res_add cmd failed
	public boolean m_bCmdResAddfailed = false;
	//Save the group for which res_add and action_add cmd failed.
	public Vector m_failedCmd = new Vector();
	
    /**
     * Public constructor.
     * @param cluster the cluster the wizard works on
     * @param parentFrame parent frame of the wizard
     * @param group the selected group, may be null
     * @param cmdChannel channel used to launch commands
     * @param ipmCh IPM channel
     */
    public RGroupWizard(Cluster cluster, JFrame parentFrame, Group group, ICommandLauncher cmdChannel, IpmChannel ipmCh) {
        // The wizard is created non-modal and then made modal on the next line, so
        // setVisible(true) in showWizard blocks until it closes.
        super(parentFrame, WIZARD_TITLE, false);
        this.setModal(true);
        //Keep the group only when one was given
        if(group!=null)
        	this.m_grp = group; 
        this.m_Cluster = cluster;
        this.m_cmdChannel = cmdChannel;
        this.m_ipmChannel = ipmCh;
        // init registers this wizard with Prefs, so it must run only after the fields are set; the
        // pages receive this wizard and may read them.
        init();
    }//constructor


    public void init() {
        // Have to do this so pages can pick up value for icons
        Prefs.getPrefs().register(this);

        // Index page comes first, the remaining pages are added on demand
        m_rGroupWizIndexPanel = new RGroupWizIndexPage(this, null, "RGroupFirstPage");
        // Only the index page exists at start; the later pages are created in showingPage as each
        // earlier page is shown.
        this.addWizardPage(m_rGroupWizIndexPanel, "RGroupWizIndexPage");
        // set up NEXT button
        getControlBar().getNextButton().setVisible(true);
        getControlBar().getNextButton().setEnabled(true);
        // focus on Next button
        getControlBar().getNextButton().requestFocus();
    }


    @Override
    public Cluster getCluster() {
        return m_Cluster;
    }


    /**
     * Load the next page, but only once, and only if have to.
     *
     * @param playedPageId java.lang.String
     */
    @Override
    public void showingPage(String playedPageId) {
        // Each page is built the first time the page before it is shown, and the null check keeps
        // it from being added twice when the user goes back and forward again.
        String canonicalId = playedPageId;

        if (canonicalId.equals("RGroupWizIndexPage")) {
            if (m_firstPage == null) {
                m_firstPage = new RGroupFirstPage(this, "RGroupWizIndexPage", "RGroupRClusInfoPage");
                this.addWizardPage(m_firstPage, "RGroupFirstPage");
            }
        }
        if (canonicalId.equals("RGroupFirstPage")) {
            if (m_rclusInfoPage == null) {
                m_rclusInfoPage = new RGroupRClusInfoPage(this, "RGroupFirstPage", "RGroupResDetailsPage");
                this.addWizardPage(m_rclusInfoPage, "RGroupRClusInfoPage");
            }
        }
        
    	if (canonicalId.equals("RGroupRClusInfoPage"))
        {
            if(m_resDetailsPage == null)
            {
                // The next id given here is "RemoteGroupFinishPage", while the finish stage is
                // registered under its own getPageID(), so the two must match for Next to reach
                // it.
                m_resDetailsPage = new RGroupResDetaislPage(this, "RGroupRClusInfoPage", "RemoteGroupFinishPage", m_cmdChannel);
                this.addWizardPage(m_resDetailsPage, "RGroupResDetailsPage");
            }
        }
        if ( canonicalId.equals("RGroupResDetailsPage") ) {
            if (m_finishStage == null) {
                // A null next id makes this the last page of the wizard.
                m_finishStage = new RGroupFinishStage(this, "RGroupResDetailsPage", null);
                this.addWizardPage(m_finishStage, m_finishStage.getPageID());
            }
        }
        
    }//showingPage


    /**
     * Pages that have not been shown yet are still null, so each one is checked before it is
     * updated.
     */
    public void updateIconFontSize() 
    {
        if (m_rGroupWizIndexPanel != null) {
        	m_rGroupWizIndexPanel.updateIconFontSize();
        }
        if(m_firstPage != null) {
        	m_firstPage.updateIconFontSize();
        }
        if (m_finishStage != null) {
        	m_finishStage.updateIconFontSize();
        }
        if(m_rclusInfoPage != null)
        {
            m_rclusInfoPage.updateIconFontSize();
        }
        if(m_resDetailsPage != null)
        {
            m_resDetailsPage.updateIconFontSize();
        }
    }//updateIconFontSize


    public void updateLnF() {
        if (m_rGroupWizIndexPanel != null) {
        	m_rGroupWizIndexPanel.updateLnF();
        }

        if(m_firstPage != null) {
        	m_firstPage.updateLnF();
        }

        if (m_finishStage != null) {
        	m_finishStage.updateLnF();
        }
        
        if(m_rclusInfoPage != null)
        {
            m_rclusInfoPage.updateLnF();
        }
        
        if(m_resDetailsPage != null)
        {
            m_resDetailsPage.updateLnF();
        }
    }//updateLnF



    /**
     * Launch us stand-alone
     *
     * @param args java.lang.String[]
     */
    public static void main(String[] args) {
        // Runs with a null cluster, group and channels, so only the pages that cope with null can
        // be shown this way.
        RGroupWizard wizard = new RGroupWizard(null, new JFrame(), null, null, null);
        wizard.showWizard();
    }


    public void showWizard() {
        setVisible(true);
    }


    @Override
    public void displayHelp(String arg0) {
    }
    public String getGrpName() {
        return m_grpName;
    }
    public void setGrpName(String name) {
    	m_grpName = name;
    }
    public String getResName() {
        return m_resName;
    }
    public void setResName(String name) {
    	m_resName = name;
    }
    public boolean isFireCmdSuccess() {
        return m_bCmdfireSuccess;
    }
    public boolean isResAddCmdFailed() {
        return m_bCmdResAddfailed;
    }
    public Vector getFailedCmd() {
        return m_failedCmd;
    }
    public void setFailedCmd(Vector failedGrpName) {
    	m_failedCmd = failedGrpName;
    }

}//RGroupWizard

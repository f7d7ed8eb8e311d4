/*
 * Runs a multi-page wizard whose pages are created on demand. init registers the wizard for
 * preference updates and adds only the index page. After that, each page calls showingPage with
 * its own ID when it is displayed, and the wizard creates and adds that page's successor, once.
 * The pages share results through this object: the group and resource names, the secure option,
 * the command outcome flags and the list of failed commands, which the finish page reads through
 * the getters. Look-and-feel and icon-size changes are passed on to whichever pages exist so far.
 */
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
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.MultiIpmConnector;
import vrts.vxcs.prime.group.Group;

public class RGAWizard extends Wizard implements IUpdatePrefs {
	
	/**
	 * Static, so the localized title is looked up once when the class loads and is then reused by
	 * every instance.
	 */
	private static final String WIZARD_TITLE = GuiUtil.getLocalString("remotegroup.wizard.title");

	/**
	 * A public static icon shared by the pages; the index page shows it as its banner.
	 */
	public static ImageIcon BannerImage =(
			IconTable.getIconTable()).getImageIcon("intro_head");


	// Wizard pages
	private RGAWizFirstPage m_firstPage = null;
	private RGAWizIndexPage m_RGAWizIndexPanel = null;
	private RGAWizFinishStage m_finishStage = null;
	private RGAWizRClusInfoPage m_rclusInfoPage = null;
	private RGAWizResDetaislPage m_resDetailsPage = null;

	private ICommandLauncher m_cmdChannel = null;
	Group m_grp = null;
	Cluster m_Cluster = null;
	IpmChannel m_ipmChannel = null;
	
	HashMap m_data = new HashMap();
	boolean m_isSecureOptOn = false;
	
	String m_resName = null;
	String m_grpName = null;
	/**
	 * Both flags start in a success state. Classes in this package can change these
	 * package-visible fields, and the finish page reads them through isFireCmdSuccess and
	 * isResAddCmdFailed.
	 */
	boolean m_bCmdfireSuccess = true;
	boolean m_bCmdResAddfailed = false;
	
	/**
	 * Starts empty, so the finish page's size checks list no commands unless some are recorded.
	 */
	Vector m_failedCmd = new Vector();
	
	
	MultiIpmConnector m_multiConnector = null;
	
	/**
	 * These flags are static, so every wizard instance in the JVM shares them, and the constructor
	 * does not reset them.
	 */
	public static boolean m_isConnected = false;
	public static boolean m_isFirstVisit = true;
	public static boolean m_isGrpChanged = false;



	//--------------------------------------------------------------------------
	//  Create a remote group wizard.
	public RGAWizard(Cluster handle, JFrame f,
			Group grp,
			ICommandLauncher cmdChannel, IpmChannel ipmChannel)
	{
		super(f, WIZARD_TITLE, false);
		
		m_grp = grp;
		m_Cluster = handle;
		m_cmdChannel = cmdChannel;
		m_ipmChannel = ipmChannel;

		// init runs after the fields are set; it registers with Prefs and adds the first page.
		init();
	}



	//--------------------------------------------------------------------------
	public void init() {

		// register the wizard with the prefs for update notification
		Prefs.getPrefs().register(this);

		// The index page has no previous page (null) and names "RGAWizFirstPage" as next; that
		// page is added only when showingPage runs for the index page.
		m_RGAWizIndexPanel = new RGAWizIndexPage
		( this, null, "RGAWizFirstPage");
		addWizardPage(m_RGAWizIndexPanel, RGAWizIndexPage.PAGE_ID);

		// For the starting page, Next is made visible, enabled and focused.
		getControlBar().getNextButton().setVisible(true);
		getControlBar().getNextButton().setEnabled(true);
		getControlBar().getNextButton().requestFocus();
	}
	
	public Cluster getCluster()
	{
		return m_Cluster;
	}

	//--------------------------------------------------------------------------
	//   Override so that each page can be dynamically added
	public void showingPage(String id) {

		// Each branch is guarded by a null check, so showing a page again (for example after
		// Previous) does not add a second copy of its successor. Trace: showing the index page
		// adds the first page, showing the first page adds the remote cluster page, showing that
		// page adds the resource details page, and showing the details page adds the finish stage.
		if ( id.equals(RGAWizIndexPage.PAGE_ID) && m_firstPage == null) {
			m_firstPage = new RGAWizFirstPage
			(this, RGAWizIndexPage.PAGE_ID, "RGAWizRClusInfoPage");
			addWizardPage(m_firstPage, "RGAWizFirstPage");
		}
		if ( id.equals("RGAWizFirstPage") && m_rclusInfoPage == null) 
		{
			m_rclusInfoPage = new RGAWizRClusInfoPage
			(this, "RGAWizFirstPage", "RGroupResDetailsPage");
			addWizardPage(m_rclusInfoPage, "RGAWizRClusInfoPage");

		}
		if ( id.equals("RGAWizRClusInfoPage") && m_resDetailsPage == null) 
		{
			m_resDetailsPage = new RGAWizResDetaislPage
			(this, "RGAWizRClusInfoPage", "RemoteGroupFinishPage",
					m_cmdChannel);
			addWizardPage(m_resDetailsPage, "RGroupResDetailsPage");

		}

		if ( id.equals("RGroupResDetailsPage") && m_finishStage == null) 
		{
			m_finishStage = new RGAWizFinishStage
			(this, "RGroupResDetailsPage",null);
			// The finish stage is registered under the ID it reports itself, not under a literal
			// string.
			addWizardPage(m_finishStage, m_finishStage.getPageID());
		}
	}

	//--------------------------------------------------------------------------
	//  IUpdatePrefs override methods
	//
	public void updateIconFontSize() {
		// pass thru to each page with a notification to update size
		if ( m_RGAWizIndexPanel != null)
			m_RGAWizIndexPanel.updateIconFontSize();
		if( m_firstPage != null) 
			m_firstPage.updateIconFontSize();
		if( m_finishStage != null)
			m_finishStage.updateIconFontSize();
		if( m_rclusInfoPage != null)
			m_rclusInfoPage.updateIconFontSize();
		if( m_resDetailsPage != null)
			m_resDetailsPage.updateIconFontSize();
		
	}

	public void updateLnF() {
		// pass thru to each page with a notification to update look and feel
		if ( m_RGAWizIndexPanel != null)
			m_RGAWizIndexPanel.updateLnF();
		if ( m_firstPage != null) 
			m_firstPage.updateLnF();
		if ( m_finishStage != null) 
			m_finishStage.updateLnF();
		if( m_rclusInfoPage != null)
			m_rclusInfoPage.updateLnF();
		if( m_resDetailsPage != null)
			m_resDetailsPage.updateLnF();
		
	}


	public static void main(String[] args) {

		// Standalone launch with a new frame and a null cluster, group and channels; in this mode
		// getCluster returns null.
		RGAWizard wiz = new RGAWizard( null,new JFrame(),null,
									null,null);
		wiz.showWizard();

	}

	public void showWizard()
	{
		this.setVisible(true);
	}



	public void displayHelp(String id)
	{
		// The id argument is ignored; the same help file opens whatever page asks for help.
		JavaHelpUtils.showHelpFrame("helpfile.rgawizard.html");
	}
	
	public String getGrpName()
	{
		return m_grpName;
	}
	
	public void setGrpName(String grp)
	{
		m_grpName = grp;
	}

	public String getResName()
	{
		return m_resName;
	}
	
	public void setResName(String res)
	{
		m_resName = res;
	}

	public boolean isFireCmdSuccess()
	{
		return m_bCmdfireSuccess;
	}
	public boolean isResAddCmdFailed()
	{
		return m_bCmdResAddfailed;
	}

	public Vector getFailedCmd()
	{
		// Returns the live Vector, not a copy, so changes made by the caller show up in the
		// wizard's state.
		return m_failedCmd;
	}
	public void setFailedCmd(Vector cmd)
	{
		m_failedCmd = cmd;
	}

	public boolean isConnected()
	{
		// Reads the static flag, so the result reflects the state shared by all instances.
		return m_isConnected;
	}
	
	
	public void setSecureOpt(boolean opt)
	{
		m_isSecureOptOn = opt;
		
	}

	public boolean getSecureOpt()
	{
		return m_isSecureOptOn;
		
	}

}

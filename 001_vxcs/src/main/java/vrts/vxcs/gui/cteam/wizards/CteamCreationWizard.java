/*
 * Runs a wizard that adds or deletes remote clusters for one cluster. The constructor captures the
 * cluster, a connector obtained for the cluster's name and security mode, and the cluster's update
 * handler, then adds only the index page. As each page is shown it calls showingPage with its id,
 * which builds the following pages once. showingPage picks FINISH or EXISTINGRCLUSPAGE as their
 * target according to whether the cluster has remote clusters. The delete page passes the chosen
 * name through setActionClusName, and runAddCommands or runDeleteCommands fire commands for that
 * name through the connector. Preference changes are relayed to every page built so far.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTextPane;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.MultiIpmConnector;
import vrts.vxcs.util.PseudoLogger;

public class CteamCreationWizard extends Wizard implements IUpdatePrefs{

	public static final String WIZARD_TITLE =  GuiUtil.getLocalString("cteamcreationwizard.title");
	/**
	 * Static so that the index page can read the banner without a wizard reference; it is loaded
	 * once, when the class initializes.
	 */
	public static  ImageIcon BannerImage = IconTable.getIconTable().getImageIcon("intro_head");
	public static Font TITLE_FONT = GuiUtil.getFontObject( Font.BOLD, 16 );
	private CteamCreationWizIndexPanel cteamCreationWizIndexPanel = null;
	private FinishStage finishStage = null;
	private ExistingRClusInfoPage rclusinfoPage = null;
	private NewClusterPage newClusPage = null;
	private AddDeleteClusterPage addDeletePage = null;
	private DeleteClusterPage deletePage = null;
	MultiIpmConnector multiConnector = null;
	
	private Cluster m_Cluster;	
	
	private ClusterUpdateHandler m_ClusterUpdater;	
	
	private ICommandLauncher m_CECmdOut;
	
	
	/**
	 * Stays 0 until setAddDeleteOption is called with ADD (1) or DELETE (2); the existing-cluster
	 * page gets the value current at its construction, and later changes are forwarded to it.
	 */
	private int addDeleteSelection = 0;
    public static final int ADD = 1;
    public static final int DELETE = 2;
    
    private String m_hostname;
	
	
	public CteamCreationWizard( Cluster clus, JFrame parentFrame, ICommandLauncher ecmdout) {
		super( parentFrame, WIZARD_TITLE, false );
		m_Cluster = clus;
		// The connector is obtained by cluster name and security flag, so the cluster must be
		// non-null before any of these calls.
		multiConnector = MultiIpmConnector.getInstance(m_Cluster.getClusterName(), m_Cluster.isVSSSecurityEnabled());
		m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster);
		multiConnector.setLocalClusVCSSimulator(m_Cluster.isVCSSimulatorMode());		
		m_CECmdOut = ecmdout;
		this.m_hostname=m_ClusterUpdater.getHostName();
		init();
		// Cleared after init so that the wizard starts with an empty error map, and later failures
		// recorded by runAddCommands or runDeleteCommands belong to this run.
		multiConnector.clearErrors();
	}
	
	
	public void init() {
			
			// Registers the wizard as an IUpdatePrefs listener, which is how updateIconFontSize
			// and updateLnF reach the pages.
			Prefs.getPrefs().register(this);
			// Null previous page makes this the first page; its Next target is the add/delete
			// page, which showingPage adds under that same id.
			cteamCreationWizIndexPanel = new CteamCreationWizIndexPanel(this, null, "AddDeleteClusterPage");
			addWizardPage (cteamCreationWizIndexPanel, CteamCreationWizIndexPanel.PAGE_ID);
			getControlBar().getNextButton().setVisible(true);
			getControlBar().getNextButton().setEnabled(true);
			getControlBar().getNextButton().requestFocus();
			
        
	} 
	
	public void showWizard() {
		setVisible(true);
	}
	
	public Cluster getCluster() {
		return m_Cluster;
	}
	public String getHostName() {
		return m_hostname;
	}
	
	/**
	 * Builds pages lazily by the id of the page being shown; each null check means a page is built
	 * once, so its previous and next ids are fixed by whichever branch creates it first.
	 */
	public void showingPage(String id) {
		if (id.equals (CteamCreationWizIndexPanel.PAGE_ID) ) {
			if (addDeletePage == null) {
				addDeletePage = new AddDeleteClusterPage(this, CteamCreationWizIndexPanel.PAGE_ID, "NEWCLUSTERPAGE");
				addWizardPage(addDeletePage, "AddDeleteClusterPage");
			}
		}
		else if(id.equals("AddDeleteClusterPage")){
			String nextID = null;
			// Example: with 0 remote clusters, both the new-cluster and delete pages lead straight
			// to FINISH; with 3, they lead to EXISTINGRCLUSPAGE.
			if(m_Cluster.allRemoteClustersList().count() == 0){
				nextID = "FINISH";
			}else{
				nextID = "EXISTINGRCLUSPAGE";
			}
			if (newClusPage == null) {
				newClusPage = new NewClusterPage(this,"AddDeleteClusterPage", nextID);
				addWizardPage(newClusPage,"NEWCLUSTERPAGE");
			}
			if (deletePage == null) {
				deletePage = new DeleteClusterPage(this,"AddDeleteClusterPage", nextID);
				addWizardPage(deletePage, DeleteClusterPage.PAGE_ID);
			}
		}
		else if(id.equals("NEWCLUSTERPAGE")){
			// Repeats the count test, so only the page chosen as the new-cluster page's next
			// target is built.
			if(m_Cluster.allRemoteClustersList().count() == 0){
				if (finishStage == null) {
					finishStage = new FinishStage(this, "NEWCLUSTERPAGE", null);
					addWizardPage( finishStage, finishStage.getPageID() );
				}
				
			}else{
				if (rclusinfoPage == null) {
					// Receives the current add/delete choice; setAddDeleteOption keeps it in step
					// afterwards.
					rclusinfoPage = new ExistingRClusInfoPage(this,"NEWCLUSTERPAGE", "FINISH", addDeleteSelection);
					addWizardPage( rclusinfoPage, "EXISTINGRCLUSPAGE" );
				}
			}
		}
		else if(id.equals(DeleteClusterPage.PAGE_ID)){
			if(m_Cluster.allRemoteClustersList().count() == 0){
				if (finishStage == null) {
					finishStage = new FinishStage(this, DeleteClusterPage.PAGE_ID, null);
					addWizardPage( finishStage, "FINISH" );
				}
			}else{
				if (rclusinfoPage == null) {
					rclusinfoPage = new ExistingRClusInfoPage(this,DeleteClusterPage.PAGE_ID, "FINISH", addDeleteSelection);
					addWizardPage( rclusinfoPage, "EXISTINGRCLUSPAGE" );
				}
			}
		}else if(id.equals("EXISTINGRCLUSPAGE")){
			if (finishStage == null) {
				finishStage = new FinishStage(this, "EXISTINGRCLUSPAGE", null);
				addWizardPage( finishStage, "FINISH" );
			}
		}
	}

	public void finalize() throws Throwable {
		super.finalize();
	}


	/**
	 * Null checks are needed because pages are created only once the user reaches them.
	 */
	public void updateIconFontSize() {
		if (cteamCreationWizIndexPanel != null) {			
			cteamCreationWizIndexPanel.updateIconFontSize();
		}
		if(finishStage != null){
			finishStage.updateIconFontSize();
		}
		if(rclusinfoPage != null){
			rclusinfoPage.updateIconFontSize();
		}
		if(newClusPage != null){
			newClusPage.updateIconFontSize();
		}
		if(addDeletePage != null){
			addDeletePage.updateIconFontSize();
		}
		if(deletePage != null){
			deletePage.updateIconFontSize();
		}
	}
	
	public void updateLnF() {		
		
		if (cteamCreationWizIndexPanel != null) {			
			cteamCreationWizIndexPanel.updateLnF();
		}
		if(finishStage != null){
			finishStage.updateLnF();
		}
		if(rclusinfoPage != null){
			rclusinfoPage.updateLnF();
		}
		if(newClusPage != null){
			newClusPage.updateLnF();
		}
		if(addDeletePage != null){
			addDeletePage.updateLnF();
		}
		if(deletePage != null){
			deletePage.updateLnF();
		}
	}
	
	public static void main(String args[])  {
		new CteamCreationWizard(null,new JFrame(),null).showWizard();
	}
	public JTextPane getTextPane() {
		return GuiUtil.getTextPane(this);	
	}
	/**
	 * Stores the choice and, if the existing-cluster page already exists, forwards it, because
	 * that page only read the value at construction.
	 */
	public void setAddDeleteOption(int option){
		addDeleteSelection = option;
		if(rclusinfoPage != null){
			 
			rclusinfoPage.setPrevSelection(option);
		}
			
	}
	String actionClusName = null;
	/**
	 * Set by the delete page on a valid Next; the run methods act on whatever name was last set
	 * here.
	 */
	public void setActionClusName(String name){
		
		actionClusName = name;
			
	}
	
	/**
	 * Acts on the cluster name set through setActionClusName. Failures are printed and go to the
	 * error map that the finish page reports.
	 */
	public void runDeleteCommands(){
		
		try {
			multiConnector.registerAndFireDelCommandsforCteam(actionClusName,m_Cluster);
		}catch( Exception e ){
			e.printStackTrace();			
			if( PseudoLogger.isDebug() )
				System.err.println("Could not fire commands.");
			// Falls back to toString when the exception has no message, so every failure leaves a
			// non-null text under the cluster name.
			multiConnector.addToErrorMap(actionClusName, (e.getMessage() != null) ? e.getMessage() : e.toString());}
		
	}
	public void runAddCommands(){
		
		try {
			multiConnector.registerAndFireAddCommandsforCteam(actionClusName,m_Cluster);
		}catch( Exception e ){
			e.printStackTrace();			
			if( PseudoLogger.isDebug() )
				System.err.println("Could not fire commands.");
			multiConnector.addToErrorMap(actionClusName, (e.getMessage() != null) ? e.getMessage() : e.toString());}
		
	}
	
	/**
	 * Logs out every connection, then empties the error and command records held by the shared
	 * connector.
	 */
	public void quitAction() {		
		multiConnector.logoutAll();
		multiConnector.clearErrors();
		multiConnector.clearCommands();
	}
	public void displayHelp(String topic){
		JavaHelpUtils.showHelpFrame("helpfile.remotecluster.html");
	}
	
}

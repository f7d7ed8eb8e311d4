/*
 * A Swing wizard that collects notifier settings for a cluster, starting with only an index page
 * and adding later pages as the user reaches them. showingPage builds each page once, keeps it in
 * a field and links it to its neighbours by page ID. The wizard and its pages register with Prefs
 * for font and look-and-feel changes, and cleanup undoes that registration from cancel, finish and
 * window closing. Pages share the cluster, the command launcher, the group name and cmdVector,
 * which printCmds dumps in debug mode.
 */
package vrts.vxcs.gui.notifier;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.StringTokenizer;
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
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.util.PseudoLogger;

public class NotifierWizard extends Wizard implements IUpdatePrefs {
	
	public static final String WIZARD_TITLE =
		GuiUtil.getLocalString("notifierwizard.title");
		
	public static ImageIcon BannerImage = IconTable.getIconTable().getImageIcon("intro_head");
	 
	public static Font TITLE_FONT = GuiUtil.getFontObject(Font.BOLD, 16);
	public static String INFORMATION = "Information";
	public static String WARENING ="Warning";
	public static String ERROR ="Error";
	public static String SEVERERROR ="SevereError";
	
	private SelectSnmpOrSmtp m_SelectSnmpOrSmtp = null;
	private ConfigSnmpPanel m_ConfigSnmpPanel = null;
	private ConfigSmtpPanel m_ConfigSmtpPanel = null;
	private ConfigNIC m_configNIC = null;
	private ResourceNameAndSystemListPanel m_ResNameAndSystemListPanel = null;
	private NotifierWizIndexPanel m_NotifierWizIndexPanel = null;
	private CommandProgress m_CommandProgress = null;
	private FinishStage m_FinishStage = null;
	private String m_GroupName;
	private Cluster m_Cluster;
	private ICommandLauncher m_CECmdOut;
	private Vector cmdVector = new Vector();
	
	/**
	 * init runs here, so the index page already exists by the time showWizard is called.
	 */
	public NotifierWizard(Cluster cluster, JFrame parentFrame, ICommandLauncher cmdout) {
		super(parentFrame, WIZARD_TITLE, false);
		m_Cluster = cluster;
		m_CECmdOut = cmdout;
		init();
	}
	
	/**
	 * The wizard registers before any page is built, so preference changes reach it from the
	 * start.
	 */
	public void init() {
		Prefs.getPrefs().register(this);
		
				// The index page has no previous page, and its next page is
				// RESOURCENAMEANDSYSTEMLIST.
				m_NotifierWizIndexPanel =
					new NotifierWizIndexPanel(
					this,
					null,
					"RESOURCENAMEANDSYSTEMLIST");
					
		addWizardPage(
			m_NotifierWizIndexPanel,
			m_NotifierWizIndexPanel.getPageID());
			
		getControlBar().getNextButton().setVisible(true);
		getControlBar().getNextButton().setEnabled(true);
		getControlBar().getNextButton().requestFocus();
		
		// Closing from the title bar bypasses cancel and finish, so this listener runs cleanup so
		// that the Prefs registration does not outlive the window.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cleanup();
			}
		});
		
	}
	
	public void cleanup() {
		Prefs.getPrefs().unregister(this);
		
		// Every entry in the page list is cast to Component. The first exception ends the loop and
		// is only printed, so any later pages stay registered.
		try {
			Enumeration pageenum = getPageList().elements();
			while (pageenum.hasMoreElements()) {
				Prefs.getPrefs().unregister((Component) pageenum.nextElement());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void cancel() throws Exception {
		// The base class handles the cancel first, and the preference hooks are released
		// afterwards.
		super.cancel();
		cleanup();
	}
	
	public void finish() throws Exception {
		super.finish();
		cleanup();
	}
	
	/**
	 * Makes the wizard visible
	 */
	public void showWizard() {
		setVisible(true);
	}
	
	/**
	 * @return the cluster
	 */
	public Cluster getCluster() {
		return m_Cluster;
	}
	
	public ICommandLauncher getCECmdOut() {
		return m_CECmdOut;
	}
	
	public void setGroupName(String groupName) {
		m_GroupName = groupName;
	}
	
	public String getGroupName() {
		return m_GroupName;
	}
	
	// Lazily creates the page that follows the one being shown
	public void showingPage(String nextPageID) {
		
		// nextPageID must not be null, since equals is called on it. Null checks in each branch
		// stop Back followed by Next from adding the same page twice.
		if (nextPageID.equals("NOTIFIERWIZINDEXPANEL")) {
			
			if (m_ResNameAndSystemListPanel == null) {
				// Linked back to NOTIFIERWIZINDEXPANEL and forward to SELECTSNMPORSMTP.
				m_ResNameAndSystemListPanel = new ResourceNameAndSystemListPanel(this,		    
					"NOTIFIERWIZINDEXPANEL",
					"SELECTSNMPORSMTP");
				  addWizardPage(m_ResNameAndSystemListPanel, 
							m_ResNameAndSystemListPanel.getPageID());
			}
			
		} else if ( nextPageID.equals( "RESOURCENAMEANDSYSTEMLIST" ) ) {
			
			if( m_SelectSnmpOrSmtp == null ) {
				// Linked back to RESOURCENAMEANDSYSTEMLIST and forward to CONFIGSNMPPANEL.
				m_SelectSnmpOrSmtp = new SelectSnmpOrSmtp(this, 
						"RESOURCENAMEANDSYSTEMLIST",
				"CONFIGSNMPPANEL");
				addWizardPage(m_SelectSnmpOrSmtp, 
						m_SelectSnmpOrSmtp.getPageID());
			}
		} else if( nextPageID.equals( "SELECTSNMPORSMTP" )|| 
				 nextPageID.equals( "CONFIGSNMPPANEL" )||
				 nextPageID.equals( "CONFIGSMTPPANEL" ) ) {			 
            //nothing to do in particular
			    
        } else  if(nextPageID.equals("CONFIGNIC")){
			
			// The progress page gets the cluster and is linked back to CONFIGNIC and forward to
			// FINISH.
			if (m_CommandProgress == null) {
				
				m_CommandProgress = new CommandProgress(this, 
					"CONFIGNIC",
					"FINISH",m_Cluster,true);
				
					addWizardPage(m_CommandProgress,
				m_CommandProgress.getPageID());
			}
			
		} else if (nextPageID.equals("COMMANDSFIRING")) {
			if (m_FinishStage == null){
				// The finish page is given no previous or next ID.
				m_FinishStage = new FinishStage(this,null,null);
				addWizardPage(m_FinishStage,
					m_FinishStage.getPageID());
			}
		}
	}
	public SelectSnmpOrSmtp getSelectSnmpOrSmtpPanel(){
	
		return m_SelectSnmpOrSmtp;
	}
	
	public ResourceNameAndSystemListPanel getresNameAndSysPanel() {
		
		return m_ResNameAndSystemListPanel;
	}
	
	public CommandProgress getCommandProgressPanel() {
		
		return m_CommandProgress;
	}
	
	/**
	 * As an example, "a b\fx y\f" yields "a", "b" and "x y", and "\f\f" yields one empty string.
	 * Text after an unmatched \f is dropped, because only a closing \f adds the record.
	 */
	static Enumeration separateTokens(String str) {
		// Splits the string into tokens delimited by ' '(blank) or \t(tab);
		// text enclosed between a pair of \f is kept as one token

		Vector vec = new Vector();

		// With the third argument set to true, delimiters come back as tokens, so \f can toggle
		// the record state and blanks inside a record are kept.
		StringTokenizer tk = new StringTokenizer(new String(str), " \f\t", true);
		if (tk.countTokens() == 0) {
			return vec.elements();
		}

		// flag is a toggle between inside and outside a record
		boolean flag = false;

		StringBuffer sb = new StringBuffer();

		while (tk.hasMoreTokens()) {
			String token = tk.nextToken();

			if (token.equals("\f")) {
				if (flag == false) {
					flag = true;
					// Each opening \f starts a fresh buffer, so text from an earlier record never
					// leaks into the next one.
					sb = new StringBuffer();
				} else {
					flag = false;
					// An empty pair still adds an element, so a record's position in the output is
					// kept.
					if (sb.length() == 0) vec.addElement(new String(""));
					else
						vec.addElement(new String(sb));
				}
			} else if (flag == true) sb.append(token);
			else { // flag == false
				// Outside a record, blanks and tabs are discarded, so runs of them produce no
				// empty tokens.
				if (token.equals(" ") != true && token.equals("\t") != true) vec.addElement(
					token);
			}
		}
		return vec.elements();
	}
		
	public void finalize() throws Throwable{
		
		m_SelectSnmpOrSmtp = null;
		 m_ConfigSnmpPanel = null;
		 m_ConfigSmtpPanel = null;
		 m_configNIC = null;
		 m_ResNameAndSystemListPanel = null;
		 m_NotifierWizIndexPanel = null;
	     m_CommandProgress = null;
	     super.finalize();
	}
	
	public Vector getCmdVector() {
		return cmdVector;
	}
	
	public void printCmds() {
		// The debug flag is checked for each line. With debug off the loop still runs but prints
		// nothing, and each element is printed through its toString.
		if(PseudoLogger.isDebug()) {
			System.out.println("*****************************");
		}
		for(int i=0;i<cmdVector.size();i++) {
			if(PseudoLogger.isDebug()) {
				System.out.println(cmdVector.get(i));
			}
		}
		if(PseudoLogger.isDebug()) {
			System.out.println("*****************************");
		}
	}
	public void updateIconFontSize() {
	     
         // Only the three pages listed here are updated, and each one only once showingPage or
         // init has built it.
         if(m_NotifierWizIndexPanel !=null)
		     m_NotifierWizIndexPanel.updateIconFontSize();
		 if(m_SelectSnmpOrSmtp !=null) 
		     m_SelectSnmpOrSmtp.updateIconFontSize();
		 if(m_ResNameAndSystemListPanel !=null)
		     m_ResNameAndSystemListPanel.updateIconFontSize();
	}
	
	/**
	 * This is the same null-guarded forwarding as in updateIconFontSize, applied to the look and
	 * feel.
	 */
	public void updateLnF() {
		
		if ( m_ResNameAndSystemListPanel != null ) {
			
		   m_ResNameAndSystemListPanel.updateLnF();
		   
		} 
		
		if ( m_NotifierWizIndexPanel != null ) {  
		
		   m_NotifierWizIndexPanel.updateLnF();
		}
		
		if ( m_SelectSnmpOrSmtp != null ) { 
		
		    m_SelectSnmpOrSmtp.updateLnF();
		}
	}  
  
	public void displayHelp(String helpName) {
		
		// The same help page opens whatever helpName is given.
		JavaHelpUtils.showHelpFrame("helpfile.notifierwizard.html");
	}
	
  
}

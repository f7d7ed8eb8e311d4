/*
 * Wizard page that runs the notifier configuration commands the wizard has collected and shows
 * their progress. When Next is pressed, hiding() may build hares offline/online commands for the
 * chosen resource, marks the page committed and starts a worker thread. run() fires the commands
 * through the wizard's command launcher, which calls CommandFired() for each one to advance the
 * progress bar. It then stores a success or problem message in resultStr, which FinishStage reads,
 * and clicks Next itself so the wizard moves on. The command vector belongs to the wizard and is
 * trimmed back to its first-seen size on each later showing().
 */
package vrts.vxcs.gui.notifier;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.studio.io.CommandNotificationHandler;

public class CommandProgress extends DefaultWizardPage implements Runnable, CommandNotificationHandler {

  public static final String PAGE_ID = "COMMANDSFIRING";

  public static final String PROBED = "Probed";

  private JLabel m_ImagePanel;

  private JLabel m_cmdTitle;
  private JLabel m_commandLabel;
  private JLabel m_centerLabel;
  private JLabel m_topLabel;

  private JProgressBar m_progressBar;
  private JPanel m_ProgressPanel;

  private ICommandLauncher m_cmdOut = null;
  /**
   * Created once with this page as its Runnable; hiding() starts it and run() executes on it.
   */
  private Thread m_CommandsFiringThread = new Thread(this);
  /**
   * Set by actOnPrevious() so hiding() can tell a Previous click from a Next click.
   */
  private boolean m_PreviousClicked = false;
  /**
   * Set by hiding() before the worker starts, so the Next click made at the end of run() lets the
   * wizard advance instead of launching again; showing() clears it.
   */
  private boolean m_Committed = false;
  /**
   * Set when getSystemtoOnline() finds an empty system list; hiding() then stops building
   * online/offline commands.
   */
  private boolean nosystems = false;
  private boolean m_firstTime = true;
  private NotifierWizard m_NotifierWizard = null;
  private Vector m_Commands = null;
  /**
   * Built in hiding() and fired after the main commands in fireNotifierCommands(); holds an
   * optional offline command followed by an online command.
   */
  private Vector m_CommandsToOnlineOffline = null;
  private Vector m_SystemListVector = null;
  private JCheckBox m_OnlineResBox;
  private Cluster m_Clus;

  SelectSnmpOrSmtp m_selectSnmpOrSmtp = null;
  String m_GroupName = null;
  /**
   * Message shown by FinishStage; it stays empty until run() finishes.
   */
  String resultStr = "";

  /**
   * Size of the wizard's command vector on the first visit, used to drop entries appended after
   * it.
   */
  int cmdVectSize;

  public CommandProgress(NotifierWizard notifierWiz,
		 String prevPageName,
		 String nextPageName,
		 Cluster clus,
		 boolean configwiz) {
		 	
    super(notifierWiz, PAGE_ID, prevPageName, nextPageName);
    m_NotifierWizard = notifierWiz;
    m_Clus = clus;
    // init() must run before layoutComponents(), which adds the checkbox and progress bar that
    // init() creates; the group name is read only once, here.
    init();
    layoutComponents();
  }

  private void init() {
    m_OnlineResBox = new JCheckBox(GuiUtil.getLocalString("confignic.resourceonline"));
	m_progressBar = new JProgressBar();
	m_GroupName = m_NotifierWizard.getresNameAndSysPanel().getGrpName();
    m_selectSnmpOrSmtp = m_NotifierWizard.getSelectSnmpOrSmtpPanel();
    m_cmdOut = m_NotifierWizard.getCECmdOut();
  }

  private void layoutComponents() {

    // top Label
    InformationPanel infoPanel = m_parentHandle.getInfoPanel();
    infoPanel.setTitleLabel(GuiUtil.getLocalString("commandprog.text"));
	m_centerLabel = new JLabel();

	m_commandLabel = new JLabel();

    m_ProgressPanel = new JPanel(new GridLayout(3,1));

    m_cmdTitle = new JLabel(GuiUtil.getLocalString("commandprog.cmdprogress.commandlabel") );

    m_cmdTitle.setEnabled(false);
    m_commandLabel.setEnabled(false);
    m_progressBar.setEnabled(false);

    m_ProgressPanel.add(m_cmdTitle);
    m_ProgressPanel.add(m_commandLabel);
    m_ProgressPanel.add(m_progressBar);

    InsetPanel centerPanel = new InsetPanel(20, 10, 20, 20);
    centerPanel.setLayout(new BorderLayout());

	InsetPanel m_CommandProgPanel = new InsetPanel();
	m_CommandProgPanel.setLayout(new BorderLayout());
    // lable panel to be added to center panel
	InsetPanel labelPanel = new InsetPanel(0, 20,20, 20);
    labelPanel.setLayout(new BorderLayout());
	JLabel title = new JLabel(GuiUtil.getLocalString("commandprogress.label"));
	JLabel title1 = new JLabel(GuiUtil.getLocalString("commandprogress.label1"));
	labelPanel.add(BorderLayout.NORTH, title);
	labelPanel.add(BorderLayout.CENTER, title1);
	m_CommandProgPanel.add(BorderLayout.NORTH, labelPanel);
	m_CommandProgPanel.add(BorderLayout.SOUTH, m_OnlineResBox);
	centerPanel.add("North", m_CommandProgPanel);
    centerPanel.add("Center", m_centerLabel);
    centerPanel.add("South", m_ProgressPanel);

    InsetPanel mainPanel = new InsetPanel( );
    mainPanel.setLayout(new BorderLayout( ));
    mainPanel.add("North", infoPanel);
    mainPanel.add("Center", centerPanel);

    setLayout(new BorderLayout());
    add("Center", mainPanel);

    // The progress panel stays hidden until Next is pressed.
    showProgressPanel(false);
  }

	/**
	 * Returns false at once if there is no launcher. The online/offline commands are launched only
	 * when the checkbox is selected and the resource is probed on every system, and their result
	 * is then combined with the first result.
	 */
	public boolean fireNotifierCommands(Vector v_Commands,
					boolean sequential,
					boolean justPrint) {		
		boolean state = false;

		if(null == m_cmdOut) {
			return state;
		}

		m_cmdOut.registerListener(this);
		m_progressBar.setValue(0);
		state = m_cmdOut.launchCommands(v_Commands, sequential, justPrint);
		m_cmdOut.deRegisterListener(this);
	  
		try {
		 // Thread.sleep is static, so this pauses whichever thread calls the method for 500 ms; an
		 // interrupt is ignored.
		 m_CommandsFiringThread.sleep(500);
		} catch (InterruptedException ie) {
		}

		if(m_OnlineResBox.isSelected() && resProbed(m_NotifierWizard.getresNameAndSysPanel().getResName())) {
			m_cmdOut.registerListener(this);
			// launchCommands is evaluated before "&& state", so the online/offline commands still
			// launch after the first batch failed; the result is true only if both batches
			// succeeded.
			state = m_cmdOut.launchCommands(m_CommandsToOnlineOffline, sequential, justPrint) && state;
			m_cmdOut.deRegisterListener(this);
		}

		return state;
	}

	/**
	 * Called back by the launcher for each fired command. The bar's current value is the index of
	 * the text to show, then the bar advances by one; with a value of 2 the third command is shown
	 * and the bar moves to 3. Because m_Commands is the wizard's own vector, the online/offline
	 * commands appended here stay in it until showing() trims it.
	 */
	public void CommandFired(String commndString) {
		
		for(int i=0; i<m_CommandsToOnlineOffline.size(); i++)
			m_Commands.addElement(m_CommandsToOnlineOffline.elementAt(i));

		int val = m_progressBar.getValue();
		m_commandLabel.setText( (String)m_Commands.elementAt(val) );
		m_progressBar.setValue(val+1);
	}

	public void ErrorOccured(String errorString) {
		
	}

	public boolean showing() {
    	super.showing();

        m_NotifierWizard.showingPage(CommandProgress.PAGE_ID);
    	// Both flags are reset on every visit, so returning to this page allows a new launch.
    	m_PreviousClicked = false;
		m_Committed = false;

		m_Commands = m_NotifierWizard.getCmdVector();

	    m_progressBar.setMinimum(0);
	    m_progressBar.setMaximum(m_Commands.size());
	    m_progressBar.setValue(0);

	// On the first visit the vector size is recorded; on later visits the entries at or past that
	// size are removed from the end. Example: recorded size 4 and current size 6 removes indexes 5
	// and then 4.
	if( m_firstTime)
	{
    	cmdVectSize = m_NotifierWizard.getCmdVector().size();
		m_firstTime = false;
	}
	else
	{
		for( int i = m_NotifierWizard.getCmdVector().size() -1; i >= cmdVectSize; i--)	
		m_NotifierWizard.getCmdVector().remove(i);
	}

		// Finish stays hidden and Next enabled, because leaving this page with Next is what starts
		// the commands.
		m_parentHandle.getControlBar().getFinishButton().setVisible(false);
		m_parentHandle.getControlBar().getFinishButton().setEnabled(false);
		m_parentHandle.getControlBar().getFinishButton().requestFocus();
		m_parentHandle.getControlBar().getNextButton().setVisible(true);
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		return super.showing();
  	}

  	public String actOnPrevious( ) {
		m_PreviousClicked = true;
		return m_prevPageName;
	}

	/**
	 * Runs on m_CommandsFiringThread; Cancel and Previous are disabled for as long as the commands
	 * run.
	 */
	public void run() {
	
		showProgressPanel(true);

		boolean fired = false;
				
		m_Commands = m_NotifierWizard.getCmdVector();
		
    	m_centerLabel.setText(GuiUtil.getLocalString("commandprog.cmdprogress.centerlabel.during.firing"));

	    m_progressBar.setStringPainted(true);
	    m_progressBar.setMinimum(0);
	    m_progressBar.setMaximum(m_Commands.size());
		m_progressBar.setValue(0);

		m_parentHandle.getControlBar().getCancelButton().setEnabled(false);
    	m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);

		// The commands run one after another and are really executed, not only printed.
		fired = fireNotifierCommands(m_Commands, true, false);

		if( fired ) {
			showProgressPanel(false);
			doLayout();
			validate();
			resultStr = GuiUtil.getLocalString("commandprog.cmdfiresuccess");
		} else {
			resultStr = GuiUtil.getLocalString("commandprog.cmdfireproblem");
			showProgressPanel(false);
		}
		
		// When this click reaches hiding(), m_Committed is already true, so hiding() returns true
		// and actOnNext() leads to FinishStage.
		m_parentHandle.getControlBar().getNextButton().doClick();
	}

	public void actOnCancel() {
		super.actOnCancel();
        m_NotifierWizard.dispose();
	}

	public String getResultStr() {
		return resultStr;
	}

	public String actOnNext() {
		return FinishStage.PAGE_ID;
	}

	/**
	 * Picks the system on which to bring the resource online, from the NIC configuration panel's
	 * list. If the group holds the resource, the first listed system where the resource is online,
	 * or the group is online or partial, wins. If it does not, only the group state counts. With
	 * no match, or no group under m_GroupName, the first listed system is used. An empty list
	 * returns null and sets nosystems; if the checkbox is selected it also shows an error and
	 * clears the checkbox.
	 */
	private String getSystemtoOnline() {	
		String system = null;
		String res = m_NotifierWizard.getresNameAndSysPanel().getResName();
		Group group = m_Clus.getGroup(m_GroupName);

		int serverUnknown = 0;

		m_SystemListVector = m_selectSnmpOrSmtp.getConfigNICPanel().sysListVector;
	
		if(!m_SystemListVector.isEmpty()) {

			// If Group == null, may be an invalid group name is passed.
			
			if(group != null) {
			if (group.allResList().exists(res)) {

				for (int i = 0; i < m_SystemListVector.size(); i++) {
					String sys = (String)m_SystemListVector.elementAt(i);
					if(isResourceOnline(res, sys)) {
						system = sys ;
						return (sys);
					}
					else if( group.stateBySystem(sys) == ThorObject.STATE_ONLINE)	{
						system = sys ;
						return (sys);
					}
					else if( group.stateBySystem(sys) == ThorObject.STATE_PARTIAL)	{
						system = sys ;
						serverUnknown++;
						return (sys);
					}
				}
				system = (String)m_SystemListVector.elementAt(0);
				return system;
			 } //exists	
			else {

				for (int i = 0; i < m_SystemListVector.size(); i++) {
					String sys = (String)m_SystemListVector.elementAt(i);
					if( group.stateBySystem(sys) == ThorObject.STATE_ONLINE)	{
						system = sys ;
						return (sys);
					}
					else if( group.stateBySystem(sys) == ThorObject.STATE_PARTIAL)	{
						system = sys ;
						serverUnknown++;
						return (sys);
					}
				}//for

				system = (String)m_SystemListVector.elementAt(0);
				return system;

			} // else
		 } // if(group !=null)
			else {
				system = (String)m_SystemListVector.elementAt(0);
				return system;
			}
		}
		else {
			if(m_OnlineResBox.isSelected()) {
				DialogBox.showError(this, GuiUtil.getErrorString("47"),GuiUtil.getLocalString("err.title.host", new Object[]{ m_Clus.getClusterName() } ) );
				m_OnlineResBox.setSelected(false);
			}
			system = null;
			nosystems = true;
			return null;
		} // else
	}

  	// Overridden methods
  
  	public boolean hiding() {
    	// On Previous the checkbox is enabled again and the page may be left without firing
    	// anything.
    	if (m_PreviousClicked == true) {
			m_OnlineResBox.setEnabled(true);
      	    m_PreviousClicked = false;
			return true;
    	} else {	// Next is clicked
			m_OnlineResBox.setEnabled(false);
		    // The first Next press only prepares and starts the worker, returning false so the
		    // page stays visible while the commands run.
		    if (!m_Committed) {
				m_cmdTitle.setEnabled(true);
				m_commandLabel.setEnabled(true);
				m_progressBar.setEnabled(true);

				m_CommandsToOnlineOffline = new Vector();
				String resName = m_NotifierWizard.getresNameAndSysPanel().getResName();

				if(m_OnlineResBox.isSelected() && !nosystems) {
					String systemName = getSystemtoOnline();
					// An offline command comes first only when the resource's consolidated state
					// is online. For example, resource r1 online with system s1 gives "hares
					// -offline r1 -sys s1" and then "hares -online r1 -sys s1".
					if(m_Clus.getResource(resName) != null)
						if(m_Clus.getResource(resName).getConsolidatedState() == ThorObject.STATE_ONLINE) {
							String offlineCmd =  "hares -offline " + resName + " -sys " + systemName;
							m_CommandsToOnlineOffline.add(offlineCmd);
						}
					String onlineCmd =  "hares -online " + resName + " -sys " + systemName;
					m_CommandsToOnlineOffline.add(onlineCmd);
				}

				m_Committed = true;
				showProgressPanel(true);
				m_CommandsFiringThread.start();
				return false;
			}
			return true;
		}
	}

  	private void showProgressPanel(boolean flag) {
		m_ProgressPanel.setVisible(flag);
  	}

  	/**
  	 * True only when the named resource's state on the given system is online.
  	 */
  	public boolean isResourceOnline(String res, String sys){
  		if (m_Clus.getResource(res).stateBySystem(sys) != ThorObject.STATE_ONLINE )
  			return false;
  		else 
  			return true;
  	}

  	/**
  	 * Reads the resource's Probed attribute as a table and returns true only when every value is
  	 * "1"; a null table gives false, and values "1" and "0" give false. Any exception while
  	 * reading is printed and the method then returns true.
  	 */
  	public boolean resProbed(String resName) {
	  boolean flag = true;
	  Hashtable table = null;
	  try{

		  table = (Hashtable) m_Clus.getResource(resName).getAttr(PROBED).getValueOfAttribute();

		  if(null == table)
			  return false;

		  for(Enumeration e = table.keys(); e.hasMoreElements() ;)
			  if(!( (String) table.get(e.nextElement())).equals("1"))
				return false;
	  	}

	  catch(Exception ex){
		ex.printStackTrace();
	  	}
	  return flag;
	}
}

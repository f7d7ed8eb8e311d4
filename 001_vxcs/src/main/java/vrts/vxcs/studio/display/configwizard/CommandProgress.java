/*
 * Wizard page that runs the template command set chosen earlier in ConfigWizard and shows progress
 * while it runs. After showing, the first hiding() call is refused unless Previous was pressed;
 * instead it starts a worker thread. That thread's run() pulls the commands, sizes the progress
 * bar and launches them, while this page listens for one CommandFired call per command. When the
 * launch returns, run() swaps in success or failure texts and sets the buttons so the user can go
 * on or can only cancel. m_Committed and m_PreviousClicked together decide whether hiding() lets
 * the page go or starts the work.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.studio.io.CommandNotificationHandler;

public class CommandProgress extends DefaultWizardPage implements CommandNotificationHandler, Runnable,IUpdatePrefs
{
    public static final String      PAGE_ID = "COMMANDSFIRING";
    private JProgressBar            m_progressBar;
    private ICommandLauncher        m_cmdOut = null;
    /**
     * Created once with the page; a Java Thread can be started only once, so each page instance
     * supports a single run.
     */
    private Thread                  m_CommandsFiringThread = new Thread(this);
    private ConfigWizard            m_ConfigWizard = null;
    private Vector                  m_Commands = null;
    private JLabel                  m_centerLabel;
    private JLabel                  m_cmdTitle;
    private JLabel                  m_commandLabel;
    private JPanel                  m_ProgressPanel;
	private InformationPanel		infoPanel;
	/**
	 * True once the commands have been started, so the next hiding() call lets the page go.
	 */
	private boolean                 m_Committed = false;
	/**
	 * Set by actOnPrevious so that moving back skips the command run.
	 */
	private boolean                 m_PreviousClicked = false;


    public CommandProgress(ConfigWizard ConfigWizard,Wizard parentHandle, String prevPageName,
        String nextPageName, Cluster cluster,	boolean autostart)
    {
        super(parentHandle, PAGE_ID, prevPageName, nextPageName);
        Prefs.getPrefs().register(this);
        m_ConfigWizard = ConfigWizard;
        init();
        layoutComponents();
        // Taken after layout; a null launcher makes fireTmplCommands return false, which run()
        // shows as a firing problem.
        m_cmdOut = m_ConfigWizard.getCECmdOut();
	}

    private void init ()
    {
        m_progressBar = new JProgressBar();
    }

    private void layoutComponents()
    {
        infoPanel = m_parentHandle.getInfoPanel();
    	infoPanel.setTitleLabel(GuiUtil.getLocalString("configwizard.cmdprogress.info.before.firing"));
        m_centerLabel = new JLabel();
        m_commandLabel = new JLabel();
        // Three rows: the command caption, the command being run and the bar; hidden until firing
        // starts.
        m_ProgressPanel = new JPanel(new GridLayout(3,1));
        m_cmdTitle = new JLabel(GuiUtil.getLocalString("configwizard.cmdprogress.commandlabel"));
        m_ProgressPanel.add(m_cmdTitle);
        m_ProgressPanel.add(m_commandLabel);
        m_ProgressPanel.add(m_progressBar);
        InsetPanel centerAndstatusBarPane = new InsetPanel(0,0,5,0);
        centerAndstatusBarPane.setLayout(new BorderLayout());
		InsetPanel centerPane = new InsetPanel(25,0,0,25);
		centerPane.setLayout(new BorderLayout());
		centerPane.add(BorderLayout.CENTER,m_centerLabel);
		centerPane.add(BorderLayout.SOUTH,m_ProgressPanel);
        centerAndstatusBarPane.add(BorderLayout.NORTH,infoPanel);
		centerAndstatusBarPane.add(BorderLayout.CENTER,centerPane);
		InsetPanel pane = new InsetPanel();
		pane.setLayout(new BorderLayout());
		pane.add(BorderLayout.CENTER,centerAndstatusBarPane);
		this.setLayout(new BorderLayout());
        this.add(BorderLayout.CENTER, pane);
        showProgressPanel(false);
    }

    /**
     * Registers this page as listener only around the launch call, so CommandFired updates the bar
     * just for these commands; the return value is the launcher's result.
     */
    public boolean fireTmplCommands(Vector commands, boolean autoRefresh, boolean writeToCfg){

        if (null == m_cmdOut) {
            return false;
        }
        m_cmdOut.registerListener(this);
        m_progressBar.setValue(0);
        boolean result = m_cmdOut.launchCommands(commands,autoRefresh, writeToCfg);
        m_cmdOut.deRegisterListener(this);
        return result;
    }
    public void CommandFired(String cmd){

        // The bar value doubles as the index of the next command: with three commands, the first
        // call shows element 0 and sets 1, and the third shows element 2 and sets 3, the maximum
        // run() set. The cmd argument is not used.
        int value = m_progressBar.getValue();
        m_commandLabel.setText((String)m_Commands.elementAt(value));
        m_progressBar.setValue(value + 1);
    }

    public void ErrorOccured(String errorMsg) {};

    public boolean showing()
    {
    	infoPanel.setTitleLabel(GuiUtil.getLocalString("configwizard.cmdprogress.info.before.firing"));
    	m_centerLabel.setText(GuiUtil.getLocalString("configwizard.cmdprogress.centerlabel.before.firing"));
        // Reset on each showing so that returning to the page arms hiding() again.
        m_Committed = false;
        m_PreviousClicked = false;
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        return super.showing();
    }

    public String actOnPrevious()
    {   
        m_PreviousClicked = true;
        return m_prevPageName;
    }


    public boolean hiding()
    {
       // Back: let the page go without running anything, and clear the flag for the next visit.
       if( m_PreviousClicked == true )
       {
            m_PreviousClicked = false;
            return true;
       }
       else if( m_Committed == false )
       {
            m_parentHandle.getControlBar().getNextButton().setEnabled(false);
            m_parentHandle.getControlBar().getCancelButton().setEnabled(false);
            showProgressPanel(true);
            m_CommandsFiringThread.start();
            m_Committed = true;
            return false ;
        }
        // Already committed: the later Next, enabled by run() on success, passes.
        return true;

    }
    public void  actOnHelp()
    {

    }
    public void run()
    {
        // Previous is turned off when the run starts, and run() does not turn it back on.
        m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
        m_Commands = m_ConfigWizard.getCommandSetToFire();
    	infoPanel.setTextArea(GuiUtil.getLocalString("configwizard.cmdprogress.info.during.firing"));
        m_centerLabel.setText(GuiUtil.getLocalString("configwizard.cmdprogress.centerlabel.during.firing"));
        m_progressBar.setStringPainted(true);
        m_progressBar.setMinimum(0);
        // The maximum equals the command count, so the bar is full after one CommandFired per
        // command; an empty set gives a zero range.
        m_progressBar.setMaximum(m_Commands.size());
        m_progressBar.setValue(0);
        if(fireTmplCommands(m_Commands, true, true))
        {
            showProgressPanel(false);
            infoPanel.setTitleLabel(
                GuiUtil.getLocalString("configwizard.cmdprogress.info.after.firing"));
            infoPanel.setTextArea(
            GuiUtil.getLocalString("configwizard.cmdprogress.info.after.firing.text"));
            m_centerLabel.setText(
                GuiUtil.getLocalString("configwizard.cmdprogress.centerlabel.after.firing"));
            // Relayout because the progress panel was just hidden and the labels changed.
            this.doLayout();
            this.validate();
            m_parentHandle.getControlBar().getNextButton().setEnabled(true);
            m_parentHandle.getControlBar().getFinishButton().setEnabled(true);
            m_parentHandle.getControlBar().getCancelButton().setEnabled(false);
            m_parentHandle.getControlBar().getNextButton().requestFocus();
        }
        else
        {
            //hide the progress panel
            showProgressPanel(false);
            infoPanel.setTitleLabel(
                GuiUtil.getLocalString("configwizard.cmdprogress.info.firing.problem"));
            m_centerLabel.setText(
                GuiUtil.getLocalString("configwizard.cmdprogress.centerlabel.firing.problem"));
            // On failure, Next and Finish are locked and Cancel is re-enabled, leaving cancel as
            // the only exit.
            m_parentHandle.getControlBar().getNextButton().setEnabled(false);
            m_parentHandle.getControlBar().getFinishButton().setEnabled(false);
            m_parentHandle.getControlBar().getCancelButton().setEnabled(true);
        }
    }

    private void showProgressPanel(boolean status)
    {
        m_ProgressPanel.setVisible(status);
    }

	public void updateIconFontSize(){
		infoPanel.updateIconFontSize();
	}
	public void updateLnF(){
		infoPanel.updateLnF();
	}

}

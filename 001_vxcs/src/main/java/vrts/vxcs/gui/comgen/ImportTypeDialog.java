/*
 * A modal Swing dialog that lets the user pick a .cf types file on a cluster host through a remote
 * file chooser, turn that file into cluster commands, and run them. The constructor sets up a
 * command client, builds the layout and shows the dialog. The chooser then calls back fileSelected
 * or selectionCanceled. fileSelected builds an hacf -typetocmd command for the cluster's platform
 * and sends it through the client. It splits the reply into lines, rejects the batch if an hatype
 * -add names a type the cluster already has, and fires the rest through the launcher. cleanup
 * unregisters from Prefs, releases an online client and disposes the dialog.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.FireCommandsWidget;
import vrts.vxcs.gui.widgets.remotefilechooser.IRemoteFileCustomer;
import vrts.vxcs.gui.widgets.remotefilechooser.RemoteFileChooser;
import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.studio.display.ConfigWindow;
import vrts.vxcs.studio.display.configwizard.ConfFileChooser;
import vrts.vxcs.studio.io.CECmdIO;
import vrts.vxcs.studio.io.HaParser;
import vrts.vxcs.studio.io.RemoteBrowse;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

public class ImportTypeDialog extends JDialog implements IRemoteFileCustomer,IUpdatePrefs{


    private Cluster cluster = null;
	private ICommandLauncher cmdLauncher = null;
 	/**
 	 * Stays null when the online host name is null or empty; layoutComponents then adds nothing.
 	 * Online cleanup sets it back to null.
 	 */
 	GuiCmdClient cmdClient = null;
    JLabel headerLabel = new JLabel();
	private static final String ADD_TYPE_CMD = "hatype -add";
	/**
	 * True when the launcher is a CECmdIO. In that case the client comes from the launcher, hacf
	 * gets -ce, cleanup leaves the client open, and the imported file is recorded in the parent
	 * ConfigWindow.
	 */
	private boolean m_Offline = false;

	private JFrame m_Parent;
	/**
	 * Assigned only in online mode. Offline it stays null, yet it is still passed into the system
	 * label text.
	 */
	private String hostname;

	RemoteFileChooser remoteFileChooser;

	private ConfFileChooser cfc = null;


	public ImportTypeDialog(JFrame parent, Cluster cluster, ICommandLauncher cmdLauncher) {
        super(parent, GuiUtil.getLocalString("importtype.title"));
        Prefs.getPrefs().register(this);

		super.setModal(true);
		m_Parent = parent;
		this.cluster = cluster;
		this.cmdLauncher = cmdLauncher;

		if (cmdLauncher instanceof CECmdIO) {
		    m_Offline = true;
		}

		// A failed client creation has already shown an error box; returning here skips layout,
		// sizing and showing, so the dialog never appears.
		if (! setCmdClient())
		    return;

        layoutComponents();

		// Escape runs CancelAction, which ends in cleanup, the same as cancelling in the chooser.
		getRootPane().registerKeyboardAction(getActionForCancel(),
		                  "EscapeKey",
		                  KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
		                  JComponent.WHEN_IN_FOCUSED_WINDOW);



		Dimension sz = GuiUtil.getSizeFromProp("importtypedlg");
		setSize(sz);
		setLocationRelativeTo(m_Parent);
		// Because the dialog is modal, this call blocks until dispose, so the constructor returns
		// only after the dialog closes.
		setVisible(true);
    }


	/**
	 * Returns false only when the GuiCmdClient constructor throws. An empty host name still
	 * returns true, with no client.
	 */
	private boolean setCmdClient() {
		if (m_Offline) {
		    cmdClient = ((CECmdIO)cmdLauncher).getGuiCmdClient();	
			
		} else {
		    ClusterUpdateHandler cluh = ClusterPool.getPool().getClusterUpdaterFor(cluster);
		    hostname = cluh.getHostName();
		    if (hostname != null && hostname.length() > 0) {
		        try {
                    cmdClient = new GuiCmdClient(hostname, cluster.getCmdServerPort(), cluh.getIpmChannel().getVSSCreds());
                } catch(Exception ex) {
                    DialogBox.showError(GuiUtil.getParentFrame(this),
	                               GuiUtil.getErrorString("13"),
	                               GuiUtil.getLocalString("err.title.host", new Object[] {cluster.getClusterName()}));
	                    return false;
                }
		    }
		}
		return true;
	}


	public void layoutComponents() {
		
		if (cmdClient == null)
		    return;
		    
        JPanel panel = null;
        JLabel syslabel = null;

		// Registering this dialog as the chooser's customer is what routes the chooser's Import
		// and cancel actions to fileSelected and selectionCanceled.
		remoteFileChooser = RemoteBrowse.getRemoteFileChooser(cmdClient, cluster);

		SwingUtilities.updateComponentTreeUI(remoteFileChooser);

		remoteFileChooser.setCustomer(this);
        remoteFileChooser.setActionText(GuiUtil.getLocalString("importtype.import"));
        remoteFileChooser.addFileFilter("*.cf", GuiUtil.getLocalString("importtype.typesfile"));
		remoteFileChooser.resetControls();
		remoteFileChooser.browseAlways(true);

		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		String label = GuiUtil.getLocalString("importtype.syslabel",new Object[] {hostname});
		syslabel = new JLabel(label);
		panel.add(syslabel);

        JPanel filePanel = new JPanel (new BorderLayout());
		filePanel.add("Center",remoteFileChooser);
		filePanel.add("North",panel);
        filePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                BorderFactory.createEmptyBorder(2,2,2,2)));

        JLabel headerLabel = new JLabel();
        headerLabel.setText(GuiUtil.getLocalString("importtype.header"));
        headerLabel.setIcon(IconTable.getIconTable().getImageIcon("addtype"));
        headerLabel.setHorizontalAlignment(JLabel.LEFT);
        headerLabel.setVerticalAlignment(JLabel.CENTER);
        headerLabel.setFont(GuiUtil.getFontObject(Font.BOLD, 16));
        headerLabel.setIconTextGap(20);
        JPanel headerPanel = new JPanel (new BorderLayout());
        headerPanel.add("Center", headerLabel);
        headerPanel.setBorder(BorderFactory.createEtchedBorder());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North", headerPanel);
        getContentPane().add("Center", filePanel);

    }

	/**
	 * Null or empty paths and a missing platform (null command) end silently. A null reply shows
	 * error 14. A nonzero return value passes the output to HaParser.processError.
	 */
	public void fileSelected(String selectedFile) {

		String cmd = "";

		if (null == selectedFile || 0 == selectedFile.length())
		    return;

		cmd = getCommandToImport(selectedFile);

		if (null == cmd)
		    return;

		CommandReturn cr = cmdClient.sendCommand(cmd, null, false);
		if (cr == null) {
            Object[] args = { cmd };
            DialogBox.showError(GuiUtil.getParentFrame(this),
                     GuiUtil.getErrorString("14", args),
                     GuiUtil.getLocalString("err.title.host", new Object[] { cluster.getClusterName() }));
			return;
		}

        if (cr.getReturnValue() == 0) {
			StringBuffer commandList = new StringBuffer();
			commandList.append(cr.getReturnBuffer());

			// The dialog closes only when every command fired. On a duplicate type or a failed
			// fire it stays open so another file can be chosen.
			if (fireCommands(commandList)) {
				if (m_Offline) {
					((ConfigWindow)m_Parent).addImportedTypesFile(selectedFile);
				}
				cleanup();
			}
		}  else  {
			HaParser.processError(cmd, new StringBuffer(cr.getReturnBuffer()));
		}

	}

	/**
	 * Returns false for empty output, for a duplicate type, or when the launcher or widget reports
	 * failure.
	 */
	private boolean fireCommands(StringBuffer commandList) {
	    String[] commands = getCommandsToFire(commandList);

		if (null == commands || 0 == commands.length) {
			if (PseudoLogger.isDebug()) System.out.println("Could not parse commands ! ");
		    return false;
        }


        if (isTypeDuplicate(commands)) {
            return false;
        }

		String[] cmds = HaParser.parseAndInsertLineFeed(commands);
		boolean ret = false;

		// Show command dialog only if we are firing more than one command
		if (cmds.length > 1) {
		    FireCommandsWidget fcw =
		    	new FireCommandsWidget(GuiUtil.getParentFrame(this),
		                           GuiUtil.getLocalString("cmdfire.dlg.title"),
		                           cmds,
		                           cmdLauncher,
		                           true, false);
			fcw.setDisplayLabel(GuiUtil.getLocalString("importtype.fire.text"), "fire_commands");

			ret = fcw.fireCommands();
			if (ret)
			    return true;

		} else if (cmdLauncher.launchCommand(cmds[0])) {
			return true;
		}

		return false;
	}

	/**
	 * Example: a Unix cluster that is not a simulator, with file /tmp/a.cf, gives
	 * /opt/VRTSvcs/bin/hacf -typetocmd "/tmp/a.cf" -display, and offline mode appends -ce.
	 * Simulator commands use the simulator's own hacf and add -port with the IPM channel port.
	 */
	private String getCommandToImport(String selectedFile) {

		String cmd = null;
		String szBinary = null;

		// get the cluster platform
        ClusterUpdateHandler clu = ClusterPool.getPool().getClusterUpdaterFor(cluster) ;
        String plat = clu.getClusterPlatform(cmdClient);
        // A null platform makes fileSelected stop without running anything.
        if (plat == null) {
            return null;
        }

		GuiUtil.getGUIBaseDir();

		if(PlatformSpec.isUnixPlat(plat)) {
		    if (cluster.isVCSSimulator()) {
				szBinary = clu.getSimulatorDir() + "/bin/hacf";

		        cmd = szBinary + " " + "-typetocmd \"" + selectedFile +
                    "\" -display" + " " + "-port" + " " + clu.getIpmChannel().port;

		    } else {
				cmd="/opt/VRTSvcs/bin/hacf" + " " + "-typetocmd \"" + selectedFile +
					"\" -display";
		    }
		} else {
			if (cluster.isVCSSimulator()) {
				String szNTCmd = clu.getSimulatorDir();
				szNTCmd = szNTCmd + "\\bin\\hacf";

				// The extra leading quote pairs with the quote appended after the port, so cmd /C
				// receives the quoted binary path and its arguments as one quoted string.
				szNTCmd = "cmd /C  " + "\"" + "\"" + szNTCmd + "\"";

		        cmd = szNTCmd + " " + "-typetocmd \"" + selectedFile
                    + "\" -display" + " " + "-port" + " " +clu.getIpmChannel().port + "\"";
		    } else {
				cmd="cmd /C hacf" + " " + "-typetocmd \"" + selectedFile
                    + "\" -display";
			}
		}

		if (m_Offline) {
		    cmd = cmd + " -ce";
		}

		return cmd;
	}

	/**
	 * Splitting on both CR and LF treats CRLF as one break and drops blank lines. For example,
	 * "a\r\nb\n" gives {"a","b"}. The array is sized by countTokens, so no slot is left null.
	 */
	private String[] getCommandsToFire(StringBuffer data) {
		StringTokenizer st = new StringTokenizer(data.toString(), "\n\r");
		String[] cmds = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
		    cmds[i] = st.nextToken();
		    i++;
		}
	    return cmds;
	}

	public void selectionCanceled() {
	    cleanup();
	}

	/**
	 * Checks only lines whose trimmed text starts with hatype -add. The type is the last
	 * space-separated word. For example, "hatype -add MyType" has its last space at index 11,
	 * giving " MyType", which is looked up as MyType. The first match found shows error 15 and
	 * stops the scan.
	 */
	private boolean isTypeDuplicate(String[] commands) {
        String type = null;
        for (int i=0; i<commands.length; i++) {
            String cmd = commands[i];
            if (cmd.trim().startsWith(ADD_TYPE_CMD)) {
                type = cmd.substring(cmd.trim().lastIndexOf(" "), cmd.length());
                if (cluster.getType(type.trim()) != null) {
                    Object[] args = { type };
                    DialogBox.showError(GuiUtil.getParentFrame(this),
                             GuiUtil.getErrorString("15", args),
                             GuiUtil.getLocalString("err.title.host", new Object[] { cluster.getClusterName() }));
                    return true;
                }
            }
        }
        return false;
    }


	public void cleanup() {
	    // Unregistering here stops Prefs from calling updateIconFontSize and updateLnF on a
	    // disposed dialog.
	    Prefs.getPrefs().unregister(this);

	    if (!m_Offline) {
	        // Client cleanup exceptions are swallowed so dispose still runs. The offline client
	        // belongs to the CECmdIO launcher and is left open.
	        try {
	            cmdClient.cleanup();
	        }catch (Exception ex){}
	        cmdClient = null;
	    }
	    dispose();
	}

    /**
     * The null check covers a dialog whose layout was skipped, where no chooser exists.
     */
    public void updateIconFontSize(){
        if(remoteFileChooser != null) {
            remoteFileChooser.updateIconFontSize();
        }
    }

    public void updateLnF(){
        if(remoteFileChooser != null) {
            remoteFileChooser.updateLnF();
        }
    }

    public ActionListener getActionForCancel(){
        return new CancelAction();
    }


   /**
    * Any exception from cancel is printed rather than thrown out of the Swing event handler.
    */
   class CancelAction extends AbstractAction {
        public void actionPerformed(ActionEvent evt) {
            try {
	            cancel();
	        } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    public void cancel() throws Exception{
        cleanup();
    }

}

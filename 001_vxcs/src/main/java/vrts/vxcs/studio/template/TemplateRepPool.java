/*
 * Loads template repositories from a cluster host and caches them per host, IPM channel port and
 * optional types file path. On a cache miss, or when a cached repository had errors and the user
 * chooses to reload, a modal progress dialog is shown while a worker thread does the loading. The
 * worker connects a command client to the host and lists the template files there with a shell
 * command. It then converts each file through hacf and parses the filtered output into a new
 * TmplRep. The caller stays blocked on the dialog until the worker or a cancel hides it, then
 * reads the result from the worker; the cancel flag, the connection-failure flag and the current
 * dialog are fields shared by the caller, the worker and the dialog's listeners.
 */
package vrts.vxcs.studio.template;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.studio.display.configwizard.ConfFileChooser;
import vrts.vxcs.studio.io.HaParser;
import vrts.vxcs.studio.io.TmplFilter;
import vrts.vxcs.studio.io.TmplParser;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

/**
 * Holds a pool of template repositories, keyed by the machine name,
 * the IPM channel port and the types file path.
 * A single shared instance is obtained with the getInstance static
 * method
 */
public class TemplateRepPool {

	/**
	 * Created by the first getInstance call and reused by every later call.
	 */
	private static TemplateRepPool m_Instance = null;
	/**
	 * clus and cuh are always replaced together; cuh supplies the IPM channel port used in cache
	 * keys, plus the simulator directory and platform.
	 */
	private Cluster clus = null;
	private ClusterUpdateHandler cuh = null;
	/**
	 * Maps a key string to a TmplRep; an entry is added only after a load that neither failed to
	 * connect nor was cancelled.
	 */
	private Hashtable m_TemplateRepHash = new Hashtable();

	public static String TMPLERROR = GuiUtil.getLocalString("tmplloader.tmplerror");
	public static String ERRORTITLE = GuiUtil.getLocalString("tmplloader.errortitle");
	public static String CANCELTEXT = GuiUtil.getLocalString("tmplloader.canceltext");
	/**
	 * Set by cancelLoading, which the Cancel button, Escape, closing the window and a failed
	 * connection all reach. It is reset at the start of each load; the worker checks it between
	 * steps to stop early, and the caller checks it to discard the result.
	 */
	private boolean m_isCancelled = false;
	/**
	 * The dialog of the most recent load; each load replaces it.
	 */
	TemplateIsLoadingDialog loadDlg;
    String store_typesFilePath = null;
    /**
     * Set by the worker when the command client cannot be created; the caller reports it and
     * clears it again.
     */
    private boolean m_connectionFailed;
    ConfFileChooser filechooser = null;

	/**
	 * Later calls keep the existing cache and only rebind the pool to the given cluster, so
	 * entries from an earlier cluster stay in the table.
	 */
	public static TemplateRepPool getInstance(Cluster clus) {
		if (m_Instance == null) {
			m_Instance = new TemplateRepPool(clus);
		} else {
			m_Instance.setCluster(clus);
		}
		return m_Instance;
	}

	private TemplateRepPool(Cluster clus) {
		this.clus = clus;
		// Key building calls cuh.getIpmChannel(), so the handler has to be resolved here before
		// any lookup.
		this.cuh = ClusterPool.getPool().getClusterUpdaterFor(clus);
	}

	public void setCluster(Cluster clus) {
		this.clus = clus;
		this.cuh = ClusterPool.getPool().getClusterUpdaterFor(clus);
	}

	/* 
	 The table key is:
	 (machineName + IPM channel port + store_typesFilePath)
	*/
	public TmplRep getTemplateRepository(ThorList typesList, String machineName,
		String store_typesFilePath) throws IllegalArgumentException {

		if (typesList == null)
			throw new IllegalArgumentException(
				GuiUtil.getLocalString("excp.templatereppool.typlistnull"));

        this.store_typesFilePath = store_typesFilePath;
		if (machineName == null)
			throw new IllegalArgumentException(
				GuiUtil.getLocalString("excp.templatereppool.macnamenotspec"));

		// Parts are joined without a separator: machine "nodeA", port 14141 and path
		// "/tmp/types.cf" give "nodeA14141/tmp/types.cf", and a null path gives "nodeA14141".
		String key = machineName + cuh.getIpmChannel().port;
        if (store_typesFilePath != null) 
            key += store_typesFilePath;
		TmplRep retTable = (TmplRep) m_TemplateRepHash.get(key);
		// A clean cached repository is returned at once. One with errors prompts the user, and
		// answering No keeps it; Yes falls through to a full reload that replaces the entry.
		if (retTable != null) {
            if (!retTable.anyErrors)
                return retTable;
            else {
                int retval = DialogBox.showYesNo(GuiUtil.getLocalString
                    ("infodlg.templatereppool.reloadq"), GuiUtil.getLocalString
                    ("templateview.templates"));
                if (retval == DialogBox.NO)
                    return retTable;
            }
        }
		// Clears any cancel left over from an earlier load so this one is not discarded.
		m_isCancelled = false;
		// The dialog is modal, so setVisible(true) below blocks this caller until the loader
		// thread or the cancel action hides it; the thread is started once the dialog has opened,
		// so it cannot hide the dialog before it is shown.
		loadDlg = new TemplateIsLoadingDialog(new JFrame());
		TemplateLoaderThread loaderThread =
			new TemplateLoaderThread(typesList, machineName, store_typesFilePath, loadDlg);
		startWhenShown(loaderThread);
		// Error dialogs raised by the worker during the load (timeouts, command failures) are
		// parented to the loading dialog; the previous parent is restored once the dialog is
		// hidden.
		DialogBox.parentFrame = loadDlg;
		loadDlg.setVisible(true);
		DialogBox.parentFrame = DialogBox.oldparentFrame;
        // The worker set this flag and pressed Cancel. The user is told, the flag is cleared, and
        // null is returned with nothing cached.
        if (m_connectionFailed) {
            DialogBox.showInfo(GuiUtil.getLocalString
                ("infodlg.templatereppool.connectionfailed"),
                GuiUtil.getLocalString("templateview.templates"));
            m_connectionFailed = false;
			loaderThread.clean();
			loaderThread = null;
			m_isCancelled = false;
            return null;
        }
		// The worker's TmplRep is non-null unless the connection failed or clean() was called on
		// the worker.
		TmplRep returnRep = loaderThread.getTmplRep();
		// A repository with anyErrors set is still cached, so the next request for this key offers
		// a reload instead of loading silently.
		if (returnRep != null && !m_isCancelled) {
			m_TemplateRepHash.put(key, returnRep);
		}
		if (m_isCancelled) {
			loaderThread.clean();
			loaderThread = null;
			return null;
		}

		return returnRep;
	}

	/**
	 * True only when the dialog was closed from its title bar; the Cancel button and Escape do not
	 * set this field.
	 */
	public boolean isDlgClosed() {
		return loadDlg.m_pressedCancel;
	}

	/**
	 * A pure cache lookup: it loads nothing and returns null on a miss. Keys are built exactly as
	 * in getTemplateRepository.
	 */
	public TmplRep getTemplateRepositoryOnlyIfExists(String machineName,
	String store_typesFilePath) throws IllegalArgumentException {
		TmplRep retTable = null;

		if (machineName == null)
			throw new IllegalArgumentException(
				GuiUtil.getLocalString("excp.templatereppool.macnamenotspec"));

		String key = machineName + cuh.getIpmChannel().port;
        if (store_typesFilePath != null) 
            key += store_typesFilePath;

		retTable = (TmplRep) m_TemplateRepHash.get(key);
		return retTable;
	}

	/**
	 * This always reloads and overwrites the cached entry. It skips the cache check and leaves the
	 * user's choice alone. It resets the cancel flag, so a cancel left over from an earlier load
	 * does not discard this result.
	 */
	public void refreshTemplateRepository(ThorList typesList, String machineName,
		String store_typesFilePath) throws IllegalArgumentException {

		if (typesList == null)
			throw new IllegalArgumentException(
				GuiUtil.getLocalString("excp.templatereppool.typlistnull"));

		if (machineName == null)
			throw new IllegalArgumentException(
				GuiUtil.getLocalString("excp.templatereppool.macnamenotspec"));

		String key = machineName + cuh.getIpmChannel().port;
        if (store_typesFilePath != null) 
            key += store_typesFilePath;

		m_isCancelled = false;
		loadDlg = new TemplateIsLoadingDialog(new JFrame());
		TemplateLoaderThread loaderThread =
			new TemplateLoaderThread(typesList, machineName, store_typesFilePath, loadDlg);
		startWhenShown(loaderThread);
		DialogBox.parentFrame = loadDlg;
		loadDlg.setVisible(true);
		DialogBox.parentFrame = DialogBox.oldparentFrame;
        // On a failed connection the existing cache entry for the key is left as it was.
        if (m_connectionFailed) {
            DialogBox.showInfo(GuiUtil.getLocalString
                ("infodlg.templatereppool.connectionfailed"),
                GuiUtil.getLocalString("templateview.templates"));
            m_connectionFailed = false;
			loaderThread.clean();
			loaderThread = null;
            return;
        }
		TmplRep returnRep = loaderThread.getTmplRep();
		if (returnRep != null && !m_isCancelled) {
			m_TemplateRepHash.put(key, returnRep);
		}
		if (m_isCancelled) {
			loaderThread.clean();
			loaderThread = null;
		}

	}

	/**
	 * The platform comes from the update handler in simulator mode and from the host otherwise.
	 * The templates directory is listed, the progress bar is sized to the listing, and each name
	 * ending in ".tf" is converted into templateTable; an error stops the method and keeps the
	 * templates loaded so far.
	 */
	private void fillStandardTemplates(GuiCmdClient gui, String store_typesFilePath, 
		TmplRep templateTable, TemplateIsLoadingDialog loadDlg) {
		String platform = null;
		if (clus.isVCSSimulator())
			platform = cuh.getClusterPlatform();
		else {
			platform = gui.queryPlatform(false);
		}

		// With no platform nothing is loaded and anyErrors stays false, so the caller gets an
		// empty repository.
		if (platform == null) {
			if (PseudoLogger.isDebug()) {
				System.out.println("Cannot determine cluster platform");
			}
			return;
		}

		String tmpl_list_cmd = null;
		CommandReturn cmdRet = null;

		/*Get all the templates found in template directory
		  If the version is 500 and up, get also the templates under
		  /etc/VRTSagents/ha/Templates
		*/
		if (PlatformSpec.isUnixPlat(platform)) {

			// A real host uses the platform's template-listing command. The simulator lists its
			// own Templates folder, in a subfolder named by the lowercased simulator platform.
			if (!clus.isVCSSimulator()) {
				tmpl_list_cmd = PlatformSpec.getListTemplatesCmd(platform);
			} else {
				tmpl_list_cmd = PlatformSpec.getListCmd(platform);
				tmpl_list_cmd += (" " + cuh.getSimulatorDir() + "/Templates/" +
					cuh.getSimPlatform().toLowerCase());
			}

			if (PseudoLogger.isDebug()) {
				System.out.println("Template list cmd = " + tmpl_list_cmd);
			}

			cmdRet = gui.sendCommand(tmpl_list_cmd, null, false);
			// A null reply is shown as a timeout and a non-zero exit as an error; either ends the
			// load.
			if (cmdRet == null) {
				DialogBox.showTimeOutError(GuiUtil.getErrorString("68") + tmpl_list_cmd, 
					GuiUtil.getLocalString("err.title.host", new Object[] { clus.getClusterName() }));
				return;
			}

			if (cmdRet.getReturnValue() != 0) {
				DialogBox.showError(GuiUtil.getErrorString("69"), 
					GuiUtil.getLocalString("err.title.host", new Object[] { clus.getClusterName() }));
				return;
			}

			String cmdRes = cmdRet.getReturnBuffer();
			StringTokenizer eaFiles = null;
			StringTokenizer cmdResToken = null;
			String eaFilesStr = "";

			String cluster_version = clus.getClusterVersionNo();
			// The version is compared as a string, character by character: "510" passes and "410"
			// does not. The extra directory is never listed in simulator mode.
			if (cluster_version != null && cluster_version.compareTo("500") >= 0 &&
				!clus.isVCSSimulator()) {
				eaFilesStr = getEATemplates(gui, platform);
				eaFiles = new StringTokenizer(eaFilesStr);
			}
			cmdResToken = new StringTokenizer(cmdRes);
			// The maximum counts every listed name, not only ".tf" ones, because the bar is
			// incremented once per token.
			loadDlg.setProgressMin(0);
			if (eaFiles != null)
				loadDlg.setProgressMax(cmdResToken.countTokens() + eaFiles.countTokens());
			else
				loadDlg.setProgressMax(cmdResToken.countTokens());

			while (cmdResToken.hasMoreTokens()) {
				String tmplFile = cmdResToken.nextToken();
				if (tmplFile.toLowerCase().endsWith(".tf")) {
					String hacf = null;
					if (!clus.isVCSSimulator()) {
						hacf = "/opt/VRTSvcs/bin/hacf";
						// The platform string passed here is not "WINNT", so addStandardTemplate
						// builds the non-Windows command form.
						addStandardTemplate("Solaris", gui,
							"/etc/VRTSvcs/Templates/" +
							tmplFile, store_typesFilePath, hacf, templateTable);
					} else {
						String simDir = cuh.getSimulatorDir();
						hacf = simDir + "/bin/hacf";
						addStandardTemplate(platform, gui,
							simDir + "/Templates/" + cuh.getSimPlatform().toLowerCase() + "/" +
							tmplFile, store_typesFilePath, hacf, templateTable);
					}
					// Stops after the current template once a cancel has been requested.
					if (m_isCancelled) {
						return;
					}
				}
				loadDlg.incrementProgress();
			}

			// Walks the extra directory's listing. eaFiles is null when the version check failed,
			// and an empty listing gives no tokens.
			while (eaFiles != null && eaFiles.hasMoreTokens()) {
				String tmplFile = eaFiles.nextToken();
				if (tmplFile.toLowerCase().endsWith(".tf")) {
					if (!clus.isVCSSimulator()) {
						String hacf = "/opt/VRTSvcs/bin/hacf";
						addStandardTemplate("Solaris", gui,
							"/etc/VRTSagents/ha/Templates/" +
							tmplFile, store_typesFilePath, hacf, templateTable);
					}
					if (m_isCancelled) {
						return;
					}
				}
				loadDlg.incrementProgress();
			}
		}
		else {
			if (!clus.isVCSSimulator()) {
				// "dir /b" prints bare file names, one per line; the environment variable is
				// expanded by the remote command shell.
				tmpl_list_cmd = "cmd /C dir /b \"%VCS_HOME%\\Templates\\\"";
			} else {
				tmpl_list_cmd = "cmd /C  dir /b" + " " + "\"" + cuh.getSimulatorDir() + "\\Templates\\" + cuh.getSimPlatform().toLowerCase() + "\"";
			}

			if (PseudoLogger.isDebug()) {
				System.out.println("Template list cmd = " + tmpl_list_cmd);
			}

			cmdRet = gui.sendCommand(tmpl_list_cmd, null, false);
			if (cmdRet == null) {
				DialogBox.showTimeOutError(GuiUtil.getErrorString("68") +
					tmpl_list_cmd,
					GuiUtil.getLocalString("err.title.host", new Object[] { clus.getClusterName() }));
				return;
			}

			if (cmdRet.getReturnValue() != 0) {
				DialogBox.showError(GuiUtil.getErrorString("69"),
					GuiUtil.getLocalString("err.title.host", new Object[] { clus.getClusterName() }));
				return;
			}

			String cmdRes = cmdRet.getReturnBuffer();
			StringTokenizer cmdResToken = new StringTokenizer(cmdRes);

			loadDlg.setProgressMin(0);
			loadDlg.setProgressMax(cmdResToken.countTokens());

			GuiUtil.getGUIBaseDir();
			while (cmdResToken.hasMoreTokens()) {
				String tmplFile = cmdResToken.nextToken();
				if (tmplFile.toLowerCase().endsWith(".tf")) {
					String hacf = null;
					if (!clus.isVCSSimulator()) {
						hacf = "cmd /C hacf";
						// The path is quoted so that spaces in it survive the command line.
						addStandardTemplate("WINNT", gui,
							"\"%VCS_HOME%\\Templates\\" + tmplFile + "\"",
							store_typesFilePath, hacf, templateTable);
					} else {
						String simDir = cuh.getSimulatorDir();
						hacf = simDir + "\\bin\\hacf";
						addStandardTemplate("WINNT", gui,
							"\"" + simDir + "\\Templates\\" + cuh.getSimPlatform() + "\\" + tmplFile + "\"",
							store_typesFilePath, hacf, templateTable);
					}
				}
				loadDlg.incrementProgress();
			}

		}
	}

	/*If Cluster Version is 500 and up then get all templates found
	 in /etc/VRTSagents/ha/Templates
	*/
	private String getEATemplates(GuiCmdClient gui, String platform) {
		// Returns the raw listing, or "" when the command times out or exits non-zero. A timeout
		// shows a dialog, while a non-zero exit is only logged in debug mode.
		String eaTmpl_list_cmd = PlatformSpec.getListCmd(platform) +
			"/etc/VRTSagents/ha/Templates/";

		if (PseudoLogger.isDebug()) {
			System.out.println("EA Template list cmd = " + eaTmpl_list_cmd);
		}

		CommandReturn cmdRet = gui.sendCommand(eaTmpl_list_cmd, null, false);
		if (cmdRet == null) {
			DialogBox.showTimeOutError(GuiUtil.getErrorString("68") + eaTmpl_list_cmd,
				GuiUtil.getLocalString("err.title.host", new Object[] { clus.getClusterName() }));
			return ("");
		}

		if (cmdRet.getReturnValue() != 0) {
			if (PseudoLogger.isDebug())
				System.out.println(GuiUtil.getErrorString("103"));
			return ("");
		}

		return cmdRet.getReturnBuffer();
	}

	/**
	 * The hacf argument is recomputed below from the platform string and the simulator flag before
	 * use.
	 */
	private void addStandardTemplate(String platform, GuiCmdClient gui, String fullPathToTemplate,
		String typesFilePath, String hacf, TmplRep templateTable) {
		if (m_isCancelled) {
			return;
		}
		String command = "";
		GuiUtil.getGUIBaseDir();
		if (platform.equalsIgnoreCase("WINNT")) {
			if (clus.isVCSSimulator())
				hacf = "\"" + cuh.getSimulatorDir() + "\\bin\\hacf" + "\"";
			else
				hacf = "cmd /C hacf";
		} else {
			if (clus.isVCSSimulator())
				hacf = cuh.getSimulatorDir() + "/bin/hacf";
			else
				hacf = "/opt/VRTSvcs/bin/hacf";
		}

		CommandReturn cmdRet = null;
		StringBuffer outputBuffer = new StringBuffer();
		if (typesFilePath == null) {
			if (clus.isVCSSimulator()) {
				command = hacf + " -tftocmd " + fullPathToTemplate +
					" -sim -display -ce" +
					" " + "-port" + " " + cuh.getIpmChannel().port;
				// On Windows the whole simulator command is wrapped as cmd /C "..." so it runs
				// through one shell.
				if (platform.equalsIgnoreCase("WINNT"))
					command = "cmd /C \"" + command + "\"";
			} else {
				command = hacf + " -tftocmd " + fullPathToTemplate +
					" -engine -display -ce";
			}
		} else {
			command = hacf + " -tftocmd " + fullPathToTemplate +
				" -typesfile " + typesFilePath + " -display -ce";
		}

		// Cancellation is checked between each remote step, so a cancel takes effect within one
		// command.
		if (m_isCancelled) {
			return;
		}
		if (PseudoLogger.isDebug()) {
			System.out.println("Template command = " + command);
		}
		cmdRet = gui.sendCommand(command, null, false);
		if (cmdRet == null) {
			DialogBox.showTimeOutError(GuiUtil.getErrorString("68") + command,
				GuiUtil.getLocalString("err.title.host", new Object[] { clus.getClusterName() }));
		}

		if (m_isCancelled) {
			return;
		}

		if (cmdRet == null)
			return;

		outputBuffer.append(cmdRet.getReturnBuffer());

		// A failed conversion is reported through HaParser and marks the whole repository with
		// anyErrors, which later makes getTemplateRepository offer a reload; the caller then moves
		// on to the next template.
		if (cmdRet.getReturnValue() != 0) {
			HaParser.processError(command, outputBuffer);
			templateTable.anyErrors = true;
			return;
		}
		if (m_isCancelled) {
			return;
		}
		StringBuffer TmplOutput = null;
		TmplFilter tmplFilter = new TmplFilter();
		// A null filter result is reported as an error for this file only.
		TmplOutput = tmplFilter.doFilter(outputBuffer);

		if (TmplOutput == null) {
			DialogBox.showTimeOutError(GuiUtil.getErrorString("67",
				new Object[] { fullPathToTemplate }),
				GuiUtil.getLocalString("err.title.host", new Object[] { clus.getClusterName() }));
			return;
		}
		if (m_isCancelled) {
			return;
		}
		TmplParser tmplParser = new TmplParser();
		// Every template is parsed into the same TmplRep, so results build up across calls.
		tmplParser.parse(TmplOutput, templateTable);
	}

	/**
	 * The listener is attached to the current loadDlg, so this must run after loadDlg has been
	 * assigned and before it is shown.
	 */
	private void startWhenShown(final Thread loaderThread) {
		loadDlg.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				loaderThread.start();
			}
		});
	}

	/**
	 * Hiding the modal dialog releases the caller blocked in setVisible; the worker keeps running
	 * until its next cancel check.
	 */
	public void cancelLoading() {
		m_isCancelled = true;
		if (loadDlg != null) {
			loadDlg.setVisible(false);
			DialogBox.parentFrame = DialogBox.oldparentFrame;
		}
	}

	/**
	 * A modal dialog with a message, a progress bar and a Cancel button; Cancel, Escape and
	 * closing the window all go through cancelLoading.
	 */
	private class TemplateIsLoadingDialog extends JDialog {
		private JLabel m_TemplateLoader;
		private JProgressBar m_progress;
		private JButton m_cancelButton;

		public boolean m_pressedCancel;

		TemplateIsLoadingDialog(JFrame parent) {
			// The true argument makes the dialog modal, which is what blocks the caller during the
			// load.
			super(parent, GuiUtil.getLocalString("configwindow.loading"), true);
			GuiUtil.setVCSDialogIcon(this);
			setSize(GuiUtil.getSizeFromProp("templateloadingdlg"));
			setLocationRelativeTo(parent);
			// Closing from the title bar is handled by the listener below, which sets
			// m_pressedCancel, cancels the load as the Cancel button does and disposes the dialog.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

			layoutComponents();
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					m_pressedCancel = true;
					cancelLoading();
					dispose();
				}
			});

		}

		public void setProgressMax(int maxprog) {
			m_progress.setMaximum(maxprog);
		}

		public void setProgressMin(int minprog) {
			m_progress.setMinimum(minprog);
		}

		public void setProgressNow(int percentComplete) {
			m_progress.setValue(percentComplete);
		}

		/**
		 * Clamped at the maximum, so extra increments leave the bar full.
		 */
		public void incrementProgress() {
			if (m_progress.getValue() + 1 <= m_progress.getMaximum())
				m_progress.setValue(m_progress.getValue() + 1);
		}

		/**
		 * Stops at zero rather than at the bar's minimum.
		 */
		public void decrementProgress() {
			if (m_progress.getValue() - 1 >= 0)
				m_progress.setValue(m_progress.getValue() - 1);
		}

		private void layoutComponents() {
			m_TemplateLoader =
				new JLabel(GuiUtil.getLocalString("tmplloader.message"),
					IconTable.getIconTable().getImageIcon("loadingtmpl"),
					SwingConstants.CENTER);
			m_TemplateLoader.setIconTextGap(10);

			m_cancelButton = new JButton(CANCELTEXT);
			m_cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelLoading();
				}
			});

			InsetPanel buttonPanel = new InsetPanel(0, 0, 0, 0);
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_cancelButton);

			InsetPanel loadPanel = new InsetPanel(10, 0, 0, 0);
			loadPanel.setLayout(new BorderLayout());
			m_progress = new JProgressBar(SwingConstants.HORIZONTAL);
			m_TemplateLoader.setLabelFor(m_progress);
			m_progress.setStringPainted(true);

			InsetPanel progressPanel = new InsetPanel(0, 2, 2, 10);
			progressPanel.setLayout(new BorderLayout());
			progressPanel.add(BorderLayout.CENTER, m_progress);
			loadPanel.add(BorderLayout.CENTER, m_TemplateLoader);
			loadPanel.add(BorderLayout.SOUTH, progressPanel);

			m_progress.setMinimum(0);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(BorderLayout.CENTER, loadPanel);
			getContentPane().add(BorderLayout.SOUTH, buttonPanel);
			// Escape is bound for the whole focused window, so it cancels no matter which
			// component has focus.
			getRootPane().registerKeyboardAction(this.getActionForCancel(),
				"EscapeKey", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

		public ActionListener getActionForCancel() {
			return new CancelAction();

		}

	}

	/**
	 * Runs one load off the calling thread. The result is read by the caller after the dialog is
	 * hidden.
	 */
	private class TemplateLoaderThread extends Thread {
		TmplRep m_ReturnRep = null;
		ThorList typesList = null;
		String machineName = null;
		TemplateIsLoadingDialog loadDlg = null;
		String m_strTypesFile = null;

		TemplateLoaderThread(ThorList typesList, String machineName,
			String m_strTypesFile, TemplateIsLoadingDialog loadDlg) {
			this.typesList = typesList;
			// The repository is created on the caller's thread, so getTmplRep returns an object,
			// possibly empty, unless the worker or clean() clears it.
			this.m_ReturnRep = new TmplRep(this.typesList, clus);
			this.machineName = machineName;
			this.loadDlg = loadDlg;
			this.m_strTypesFile = m_strTypesFile;
		}

		public TmplRep getTmplRep() {
			return m_ReturnRep;
		}

		public void run() {
			GuiCmdClient gui = null;
            try {
                // Both failure cases reset the result, press Cancel (which sets the cancel flag
                // and hides the dialog) and then set m_connectionFailed.
                gui = new GuiCmdClient(machineName, clus.getCmdServerPort(), 
                    cuh.getIpmChannel().getVSSCreds());
                m_connectionFailed = false;
            } 
            catch(UnknownHostException e) {
                m_ReturnRep = null;
                loadDlg.m_cancelButton.doClick();
                m_connectionFailed = true;
                return;
            }
            catch(IOException e) {
                m_ReturnRep = null;
                loadDlg.m_cancelButton.doClick();
                m_connectionFailed = true;
                return;
            }

			fillStandardTemplates(gui, m_strTypesFile, m_ReturnRep, loadDlg);
			// Hiding the dialog after the load is what wakes the caller blocked in setVisible.
			hideLoadDlg();
		}

		/**
		 * Drops the result and hides the dialog in case it is still showing.
		 */
		public void clean() {
			m_ReturnRep = null;

			hideLoadDlg();
		}

		private void hideLoadDlg() {
			if (loadDlg != null) {
				loadDlg.setVisible(false);
				DialogBox.parentFrame = DialogBox.oldparentFrame;
			}
		}

	}

	/**
	 * Reads the local file system, not the cluster host. It returns the absolute paths of direct
	 * entries whose names end in ".tf" in any case, and an empty vector when the directory is
	 * missing or cannot be listed.
	 */
	public Vector getTemplatesFromDir(String dirPath) {
		Vector retVal = new Vector();
		String tmp_str;
		int num_files;
		File dirs = new File(dirPath);
		if (!dirs.exists())
			return retVal;
		File[] files = dirs.listFiles();
		if (files == null)
			return retVal;
		num_files = files.length;
		for (int i = 0; i < num_files; i++) {
			tmp_str = files[i].getAbsolutePath();
			if (tmp_str.toLowerCase().endsWith(".tf")) {
				retVal.add(tmp_str);
			}
		}
		return retVal;
	}

	/**
	 * Bound to Escape in the loading dialog; it cancels exactly as the Cancel button does.
	 */
	class CancelAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			cancelLoading();
		}
	}

}

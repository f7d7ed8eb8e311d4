/*
 * Runs cluster commands and configuration conversions for one Cluster. Commands go one at a time
 * through HaParser.launchCommand. A success clears the cluster updater's config-saved flag; a
 * failure shows a dialog and notifies the registered CommandNotificationHandler listeners, with
 * optional abort or reverse-order rollback. Each conversion builds a command line from an
 * executable path plus flags and passes it to execHacf. execHacf runs a local process when there
 * is no GuiCmdClient, and otherwise sends the line through that client. The client and its cached
 * platform name are shared state, set in the constructor and replaced by setSystem.
 */
package vrts.vxcs.studio.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.Vector;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.studio.display.configwizard.ConfigWizard;
import vrts.vxcs.studio.template.nameclash.CommandSet;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

/**
 * CECmdIO runs hacf conversions locally or through the gui command client, and
 * launches ha commands through the ha parser.
 */
public class CECmdIO implements ICommandLauncher {
    /**
     * When this is null, launchCommand and launchCommands return false without running anything.
     */
    private Cluster m_clus;

    /**
     * Looked up from ClusterPool; it receives the config-saved flag and the new host from
     * setSystem.
     */
    private ClusterUpdateHandler m_ClusterUpdater = null;

    /**
     * Joined to a directory path by deleteCmdFileFromPath.
     */
    public static String CMD_FILE_NAME = "main.cmd";

    /**
     * Null means execHacf runs commands as local processes.
     */
    private GuiCmdClient m_cmdClient = null;

    /**
     * Cleared by setSystem and filled again there, or lazily by getPlatform.
     */
    private String cmd_client_platform = null;

    /**
     * Listeners are notified in the order they were registered.
     */
    private Vector m_listeners = new Vector();

    /**
     * Name of the launcher under the GUI base directory's bin folder that execHacfLocal uses on
     * Windows.
     */
    public static String BACK_RUN_PROCESS = "runbackground";

    public CECmdIO(Cluster clus, boolean bClusterUpdater) throws UnknownHostException,
            IOException {
        m_clus = clus;
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(m_clus);

        // A command client exists only when bClusterUpdater is true and the updater has an IPM
        // channel; otherwise m_cmdClient stays null and execHacf runs locally. The client connects
        // to the channel's host with that channel's credentials.
        if (bClusterUpdater) {
            IpmChannel ch = m_ClusterUpdater.getIpmChannel();
            if (ch != null) {
                m_cmdClient = new GuiCmdClient(ch.host, ch.getVSSCreds(), true);
                if (m_ClusterUpdater != null)
                    cmd_client_platform = m_ClusterUpdater.getClusterPlatform();
                else
                    cmd_client_platform = m_cmdClient.queryPlatform(false);
            }
        }
    }

    // connect to the new server
    // reset the host and port which may be used when ipm connection is needed
    public boolean setSystem(String server_name) throws UnknownHostException, IOException {
        // A null server leaves the current client untouched and returns false.
        if (null == server_name)
            return false;

        if (m_cmdClient != null) {
            // Exceptions from cleanup are swallowed so that a broken old connection cannot block
            // switching to the new server.
            try {
                m_cmdClient.cleanup();
            } catch (Exception ex) {
            }
            m_cmdClient = null;
            cmd_client_platform = null;
        }
        // Credentials are taken from the updater's existing channel; only the host changes.
        IpmChannel ch = m_ClusterUpdater.getIpmChannel();
        m_cmdClient = new GuiCmdClient(server_name, ch.getVSSCreds(), true);

        // The platform is re-queried from the new server, and the updater's host is reset with
        // port 0.
        cmd_client_platform = m_cmdClient.queryPlatform(false);
        m_ClusterUpdater.resetHostPort(server_name, 0);
        return true;
    }

    public String getSystem() {
        // Valid only after a command client exists; with m_cmdClient null this throws a
        // NullPointerException.
        return m_cmdClient.getServer();
    }

    public boolean launchCommand(String command_line) {
        if (null == m_clus)
            return false;

        // A failure here shows a dialog but, unlike launchCommands, notifies no listeners.
        if (!HaParser.launchCommand(command_line, m_clus)) {
            DialogBox.showTimeOutError("\"" + command_line + "\" "
                    + GuiUtil.getLocalString("cmdchannel.err.cmdexec"), GuiUtil
                    .getLocalString("cmdchannel.err.cmdfailure"));
            return false;
        }
        // Marks the cluster configuration as having unsaved changes.
        m_ClusterUpdater.setConfigSavedFlag(false);
        return true;
    }

    public boolean launchCommands(String[] commands, boolean stop_on_error) {
        if (null == commands)
            return false;

        if (null == m_clus)
            return false;

        for (int i = 0; i < commands.length; i++) {
            boolean status = HaParser.launchCommand(commands[i], m_clus);

            // Listeners hear that each command fired before its result is examined, so a failing
            // command produces both a fired and an error notification.
            notifyCommandFired(commands[i]);

            if (status == false) {
                notifyErrorOccured(commands[i]);
                String error_message = "\"" + commands[i] + "\" "
                        + GuiUtil.getLocalString("cmdchannel.err.cmdexec");
                if (stop_on_error) {
                    // The abort note is added only when earlier commands already ran, because with
                    // i == 0 nothing has been applied.
                    if (i > 0) {
                        error_message = error_message + "\n"
                                + GuiUtil.getLocalString("cmdchannel.err.abort");
                    }
                    DialogBox.showTimeOutError(error_message, GuiUtil
                            .getLocalString("cmdchannel.err.cmdfailure"));
                    return false;
                } else {
                    DialogBox.showTimeOutError(error_message, GuiUtil
                            .getLocalString("cmdchannel.err.cmdfailure"));
                }
            } else {
                m_ClusterUpdater.setConfigSavedFlag(false);
            }
        }
        // Without stop_on_error, this returns true even if some commands failed. For example, with
        // three commands and the second failing, one dialog appears, the third still runs and the
        // result is true.
        return true;
    }

    public boolean launchCommands(String[] commands, boolean stop_on_error,
            boolean roll_back) {
        // Declared outside the loop so that after a break it still holds the index of the failing
        // command.
        int errorIndex = 0;
        boolean error_occured = false;
        if (null == commands)
            return false;

        if (null == m_clus)
            return false;

        for (errorIndex = 0; errorIndex < commands.length; errorIndex++) {
            boolean status = HaParser.launchCommand(commands[errorIndex], m_clus);

            notifyCommandFired(commands[errorIndex]);
            if (status == false) {
                notifyErrorOccured(commands[errorIndex]);
                String error_message = "\"" + commands[errorIndex] + "\" "
                        + GuiUtil.getLocalString("cmdchannel.err.cmdexec");
                // roll_back is checked before stop_on_error, so when both are true the rollback
                // path wins.
                if (roll_back) {
                    if (errorIndex > 0) {
                        error_message = error_message + "\n"
                                + GuiUtil.getLocalString("cmdchannel.err.rollback");
                    }
                    error_occured = true;
                    DialogBox.showTimeOutError(error_message, GuiUtil
                            .getLocalString("cmdchannel.err.cmdfailure"));
                    // The break leaves errorIndex at the failed command, which the rollback below
                    // relies on.
                    break;
                } else if (stop_on_error) {
                    if (errorIndex > 0) {
                        error_message = error_message + "\n"
                                + GuiUtil.getLocalString("cmdchannel.err.abort");
                    }
                    DialogBox.showTimeOutError(error_message, GuiUtil
                            .getLocalString("cmdchannel.err.cmdfailure"));
                    return false;
                } else {
                    // With neither flag set, the failure is reported and the loop continues with
                    // the next command.
                    DialogBox.showTimeOutError(error_message, GuiUtil
                            .getLocalString("cmdchannel.err.cmdfailure"));
                }
            } else {
                m_ClusterUpdater.setConfigSavedFlag(false);
            }
        }
        /*
         * if a rollback was requested and earlier commands succeeded, roll them back
         */
        if (error_occured) {
            /*
             * commands[errorIndex] is the command that caused the error; roll back
             * the commands before it in reverse order.
             */
            errorIndex--;
            // error_occured is set only on the rollback path, and that path stops at the first
            // failure, so every command before errorIndex succeeded. With a, b, c and c failing at
            // index 2, this runs the rollback of b and then a. If the first command fails,
            // errorIndex becomes -1 and nothing runs. Commands without a rollback form (null) are
            // skipped, and rollback results are ignored.
            for (; errorIndex >= 0; errorIndex--) {
                String rollbackCmd = CommandSet.constructRollbackCommand(commands[errorIndex]);
                if (rollbackCmd != null)
                    HaParser.launchCommand(rollbackCmd, m_clus);
            }
            return false;
        }
        return true;
    }

    /**
     * Adapter for Vector input; every element must be a String or the cast throws a
     * ClassCastException. An empty Vector gives an empty array, which returns true when the
     * cluster is set.
     */
    public boolean launchCommands(Vector commands, boolean stop_on_error) {
        if (null == commands)
            return false;

        int com_size = commands.size();

        String[] commandArray = new String[com_size];

        for (int i = 0; i < com_size; i++)
            commandArray[i] = (String) commands.elementAt(i);

        return launchCommands(commandArray, stop_on_error);
    }

    /**
     * Same conversion as the two-argument form, delegating to the rollback-aware array version.
     */
    public boolean launchCommands(Vector commands, boolean stop_on_error, boolean roll_back) {
        if (null == commands)
            return false;

        int com_size = commands.size();

        String[] commandArray = new String[com_size];

        for (int i = 0; i < com_size; i++)
            commandArray[i] = (String) commands.elementAt(i);

        return launchCommands(commandArray, stop_on_error, roll_back);
    }

    // launch ha commands notification methods
    private void notifyCommandFired(String commandLine) {
        // Called for each launched command in both loop versions, before the success check.
        CommandNotificationHandler handler = null;
        for (int i = 0; i < m_listeners.size(); i++) {
            handler = (CommandNotificationHandler) m_listeners.elementAt(i);
            handler.CommandFired(commandLine);
        }
    }

    private void notifyErrorOccured(String commandLine) {
        CommandNotificationHandler handler = null;
        for (int i = 0; i < m_listeners.size(); i++) {
            handler = (CommandNotificationHandler) m_listeners.elementAt(i);
            handler.ErrorOccured(commandLine);
        }
    }

    /**
     * @param handler
     *            the handler to be registered
     */
    public void registerListener(CommandNotificationHandler handler) {
        // Vector allows duplicates, so a handler registered twice is notified twice, and
        // removeElement drops only its first occurrence.
        m_listeners.addElement(handler);
    }

    public void deRegisterListener(CommandNotificationHandler handler) {
        m_listeners.removeElement(handler);
    }

    /**
     * launch hacf to convert template file to offline command file
     * 
     * @param tmplName
     *            the template file's name
     * @param typesfile_name
     *            the types files' name which need by the conversion
     * @param installdir
     *            hacf and other exe program's installation directory
     * @param output
     *            the hacf output will be put here
     */
    public boolean offlineLoadTemplate(String tmplName, String typesfile_name,
            String installdir, StringBuffer output) {
        // installdir is used as the whole first token of the command line, so it must be the
        // executable's path, not just its folder.
        String hacf = installdir + " -tftocmd " + tmplName + " -typesfile "
                + typesfile_name + " -display -ce";
        return execHacf(hacf, output);
    }

    /**
     * Load the Main.cf to command file.
     * 
     * @return boolean
     * @param main_file
     *            main.cf's absolute name.
     * @param installdir
     *            hacf and other exe program's installation directory.
     * @param output
     *            the hacf output will be put here.
     */
    public boolean offlineLoadConfiguration(String main_file, String installdir,
            StringBuffer output) {
        // Only for a config editor run on Windows, the path is unquoted, padded so it ends in
        // exactly two backslashes, and re-quoted. For example, "C:\conf" or "C:\conf\" both become
        // "C:\conf\\". Under Windows argument parsing, an even run of backslashes before the
        // closing quote keeps that quote from being escaped.
        if (ConfigWizard.isConfigEditorInvocation
                && PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME)) {
            String fileWithoutDoubleQuotes = main_file;
            if (main_file.startsWith("\"") && main_file.endsWith("\""))
                // Remove double quotes
                fileWithoutDoubleQuotes = main_file
                        .substring(1, main_file.length() - 1);
            String fileWithDoubleWhack;
            if (fileWithoutDoubleQuotes.endsWith("\\"))
                fileWithDoubleWhack = fileWithoutDoubleQuotes + "\\";
            else
                fileWithDoubleWhack = fileWithoutDoubleQuotes + "\\\\";
            // Add double quotes
            main_file = "\"" + fileWithDoubleWhack + "\"";
        }
        String hacf = installdir + " -cftocmd " + main_file + " -display -ce";
        return execHacf(hacf, output);
    }

    /**
     * Load the types file to command file.
     * 
     * @param TypesFileName
     *            typesfile's absolute name. installdir hacf and other exe program's
     *            installation directory. output the hacf output will be put here.
     */
    public boolean offlineLoadTypes(String TypesFileName, String installdir,
            StringBuffer output) {
        // Unlike the other conversions, no platform-specific quoting is applied to the types file
        // name.
        String hacf = installdir + " -typetocmd " + TypesFileName + " -display -ce ";
        return execHacf(hacf, output);
    }

    /*
     * Load the default attribute lists. installdir hacf and other exe program's
     * installation directory. output the hacf output will be put here.
     */
    public boolean loadDefaultAttrs(String installdir, StringBuffer output) {
        // Requests defaults for all attributes without naming a destination platform.
        String hacf = installdir + " -default -all -display -ce";
        return execHacf(hacf, output);
    }

    /*
     * Load the default attribute lists for cluster creation
     * 
     * @param installdir The installation directory.
     * 
     * @param output the output buffer
     * 
     * @param platform the platform name
     */
    public boolean loadDefaultAttrs(String installdir, StringBuffer output,
            String platform) {
        String hacf = null;
        // The platform name is wrapped in double quotes only when the local system is Windows.
        if (PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME)) {
            hacf = installdir + " -default -dest " + "\"" + platform + "\""
                    + " -all -display -ce";
        } else {
            hacf = installdir + " -default -dest " + platform + " -all -display -ce";
        }
        return execHacf(hacf, output);
    }

    /**
     * launch hacf to convert template file to online command file
     * 
     * @param cmd_filename
     *            command file absolute name
     * @param installdir
     *            the hacf and other exe program's installation directory
     * @param output
     *            output the hacf output will be put here.
     * @return true if hacf was launched successfully otherwise false.
     */
    public boolean onlineLoadTemplate(String cmd_filename, String installdir,
            StringBuffer output) {
        // Same conversion flag as offlineLoadTemplate, but with -engine and no types file.
        String hacf = installdir + " -tftocmd " + cmd_filename + " -engine -display -ce";
        return execHacf(hacf, output);
    }

    public boolean saveOfflineCF(String filePath, String installPath) {
        String strTemp = filePath;
        // The conversion output is collected into this local buffer and discarded; callers get
        // only the boolean.
        StringBuffer strBuffer = new StringBuffer();
        // Same quoting as offlineLoadConfiguration, so a quoted Windows path ends in two
        // backslashes before its closing quote.
        if (ConfigWizard.isConfigEditorInvocation
                && PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME)) {
            String fileWithoutDoubleQuotes = filePath;
            if (filePath.startsWith("\"") && filePath.endsWith("\""))
                // Remove double quotes
                fileWithoutDoubleQuotes = filePath.substring(1, filePath.length() - 1);
            String fileWithDoubleWhack;
            if (fileWithoutDoubleQuotes.endsWith("\\"))
                fileWithDoubleWhack = fileWithoutDoubleQuotes + "\\";
            else
                fileWithDoubleWhack = fileWithoutDoubleQuotes + "\\\\";
            // Add double quotes
            strTemp = "\"" + fileWithDoubleWhack + "\"";
        }
        // Converts in the opposite direction to the load methods, from command file back to
        // configuration.
        String strCmd = installPath + " -cmdtocf " + strTemp;
        return execHacf(strCmd, strBuffer);
    }

    // run the command locally when there is no command client, otherwise remotely
    protected boolean execHacf(String command, StringBuffer output) {
        // The local-or-remote choice depends only on whether a command client exists, fixed at
        // construction or by setSystem.
        if (m_cmdClient == null) {
            return execHacfLocal(command, output);
        } else {
            return execHacfRemote(command, output);
        }
    }

    /**
     * Static so it can run without an instance. Runtime.exec(String) splits the line at whitespace
     * without honouring quotes, and each token becomes one argument.
     */
    public static boolean execHacfLocal(String command, StringBuffer output) {
        try {
            String baseDir = GuiUtil.getGUIBaseDir();

            Process proc = null;
            // on Windows run the command through the background launcher
            if (PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME)) {
                // The GUI base directory must end with a path separator, because "bin\\" is
                // appended to it directly.
                proc = Runtime.getRuntime().exec(
                        "\"" + baseDir + "bin\\" + BACK_RUN_PROCESS + "\" " + command);
            } else {
                proc = Runtime.getRuntime().exec(command);
            }

            final BufferedReader cmdResult = new BufferedReader(new InputStreamReader(
                    proc.getInputStream(), "UTF-8"));
            final BufferedReader cmdError = new BufferedReader(new InputStreamReader(
                    proc.getErrorStream(), "UTF-8"));
            final StringBuffer strBuf1 = new StringBuffer("");
            final StringBuffer strBuf2 = new StringBuffer("");

            // Both pipes are drained on their own threads so the child cannot stall on a full
            // output or error buffer while waitFor blocks here.
            Thread standardOutThread = new Thread() {
                String line;

                public void run() {
                    try {
                        while ((line = cmdResult.readLine()) != null) {
                            strBuf1.append(line);
                            strBuf1.append("\n");
                        }
                    } catch (Exception e) {
                        if (PseudoLogger.isDebug())
                            System.out.println(e);
                    }
                }
            };
            Thread standardErrThread = new Thread() {
                String line;

                public void run() {
                    try {
                        while ((line = cmdError.readLine()) != null) {
                            strBuf2.append(line);
                            strBuf2.append("\n");
                        }
                    } catch (Exception e) {
                        if (PseudoLogger.isDebug())
                            System.out.println(e);
                    }
                }
            };
            standardOutThread.start(); // start reading thread.
            standardErrThread.start();
            int exitStatus = proc.waitFor();
            // The joins come after waitFor so that both buffers hold all output before they are
            // read.
            standardOutThread.join();
            standardErrThread.join();

            // On a nonzero exit only stderr is appended, and on exit 0 only stdout is appended;
            // the other stream's text is dropped.
            if (exitStatus != 0) {
                output.append(strBuf2.toString());
                return false;
            } else {
                output.append(strBuf1.toString());
                return true;
            }
        } catch (Exception ex) {
            // Any exception, such as a failed launch or an interrupt, returns false and leaves
            // output unchanged, because nothing is appended before this point.
            if (PseudoLogger.isDebug())
                System.out.println(GuiUtil.getLocalString("hacf.cmdexec.errortitle")
                        + ex.getMessage());
            return false;
        }
    }

    public String getPlatform() {
        // The platform is queried lazily and then cached; this needs a command client when nothing
        // is cached yet.
        if (cmd_client_platform == null)
            cmd_client_platform = m_cmdClient.queryPlatform(false);
        return cmd_client_platform;
    }

    public GuiCmdClient getGuiCmdClient() {
        // Returns null when commands run locally.
        return m_cmdClient;
    }

    // send the command through the command client and collect its output
    protected boolean execHacfRemote(String command, StringBuffer output) {
        CommandReturn rv = m_cmdClient.sendCommand(command, null, false);
        // A null reply shows a dialog and returns false with output unchanged. Any other reply's
        // buffer is appended whatever its return value, and only 0 counts as success.
        if (rv == null) {
            DialogBox.showTimeOutError(GuiUtil.getLocalString("guicmdclient.errortext")
                    + command, GuiUtil.getLocalString("guicmdclient.errortitle"));
            return false;
        }
        if (rv.getReturnValue() == 0) {
            output.append(rv.getReturnBuffer());
            return true;
        } else {
            output.append(rv.getReturnBuffer());
            return false;
        }
    }

    public static boolean deleteCmdFileFromPath(String cfPath) {
        // Runs only for a config editor invocation, and returns false otherwise.
        if (!ConfigWizard.isConfigEditorInvocation)
            return false;

        File cmdFile = new File(cfPath + System.getProperty("file.separator")
                + CMD_FILE_NAME);
        // Returns true whenever the file existed, because the result of delete() is not checked.
        if (cmdFile.exists()) {
            cmdFile.delete();
            return true;
        } else
            return false;
    }
}

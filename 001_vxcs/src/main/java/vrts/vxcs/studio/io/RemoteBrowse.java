/*
 * Gives a remote file chooser directory and drive listings from a cluster system by running shell
 * commands there through a GuiCmdClient. Chooser instances are cached per server name in a static
 * table, each backed by its own RemoteBrowse. init makes sure a command client exists, then learns
 * the platform and picks the path separator. getRoots and getDirectoryContents then send
 * platform-specific commands and parse their text output into root arrays or "DIR"/"FILE" tables
 * of enumerations. A reply of null is treated as a timeout and reported with an error dialog.
 */
package vrts.vxcs.studio.io;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.remotefilechooser.IRemoteDirProvider;
import vrts.vxcs.gui.widgets.remotefilechooser.RemoteFileChooser;
import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

/**
 * The public methods here answer the chooser's queries for roots, directory contents, separator,
 * platform and icons.
 */
public class RemoteBrowse implements IRemoteDirProvider {
    private GuiCmdClient m_cmdclient = null;
    /**
     * Set only by the private constructor; with the public constructor it stays null, so getSystem
     * returns null.
     */
    private String m_System = null;
    private String m_plat;
    private String fileSeparator = "\\";
    Cluster m_clus = null;
     
    /**
     * Keyed by server name and shared by all clusters, so the Cluster passed on the first call for
     * a server is the one its cached chooser keeps using.
     */
    private static Hashtable m_ChooserPanels = new Hashtable();
    public static RemoteFileChooser getRemoteFileChooser (GuiCmdClient client,
                Cluster clus) {
         // Only the server name is taken from client; the RemoteBrowse built below opens its own
         // command client in init.
         String s = client.getServer();
         RemoteFileChooser chooser = (RemoteFileChooser )m_ChooserPanels.get(s);
         if (null == chooser) {
             // If construction throws, nothing is put in the cache, so a later call retries.
             chooser = new RemoteFileChooser (new RemoteBrowse(s, clus));
             setLabels(chooser); 
             m_ChooserPanels.put(s, chooser);
          }
          return chooser;
    }
    private static void setLabels(RemoteFileChooser chooser) {
        chooser.setFileNameLabelText(
                GuiUtil.getLocalString("filechooserdlg.filename"));
        chooser.setFileTypeLabelText(
                GuiUtil.getLocalString("filechooserdlg.filetype"));
        chooser.setCancelText(
                GuiUtil.getLocalString("filechooserdlg.cancel"));
        chooser.setDirComboLabel(
                GuiUtil.getLocalString("filechooserdlg.lookin"));
    }
    private RemoteBrowse (String s, Cluster clus) {
        m_System = s; 
    	m_clus = clus;
        init();
    }
    public RemoteBrowse (GuiCmdClient client, Cluster clus) {
    	m_cmdclient = client;
    	m_clus = clus;
        init();
    }
    private void init() {
        if (null == m_cmdclient) {
            try {
                // Real clusters connect with credentials from the cluster updater's IPM channel;
                // the simulator connects using the cluster's command server port.
                if (!m_clus.isVCSSimulator()) {
                    m_cmdclient = new GuiCmdClient(m_System,
                                            ClusterPool.getPool().getClusterUpdaterFor(m_clus).getIpmChannel().getVSSCreds(), 
                                            true
                                            );
                }
                else {
                    m_cmdclient = new GuiCmdClient(m_System,
                                                    m_clus.getCmdServerPort());
                }
            } catch ( UnknownHostException e ) {
                if (PseudoLogger.isDebug())
                    System.out.println(e.getMessage());
                // Checked connection errors are rethrown unchecked, so they pass out of the
                // constructors and getRemoteFileChooser.
                throw new RuntimeException(e);
            } catch ( IOException e ) {
                if ( PseudoLogger.isDebug() )
                    System.out.println (e.getMessage());
                throw new RuntimeException(e);
            }
        }
        // The client must exist before this point, because non-simulator platforms are queried
        // through it.
        if (m_clus.isVCSSimulator()) {
            m_plat = ClusterPool.getPool().getClusterUpdaterFor(m_clus).getClusterPlatform();
        } else {
        	m_plat = m_cmdclient.queryPlatform(false);
      	}
        
        // The separator chosen here is also what getDirOnSolaris uses to spot directory entries in
        // ls output.
        if( PlatformSpec.isUnixPlat ( m_plat ) )
            fileSeparator = "/";
        else
            fileSeparator = "\\";
    }
    /**
     * Returns null when the platform is neither Unix nor Windows/"W2K".
     */
    public String[] getRoots() {
            // get the platform
        String[] roots = null;
        if(PlatformSpec.isUnixPlat(m_plat))
            roots = getRootsOnSolaris();
        else if( PlatformSpec.isWindowsPlat( m_plat) || m_plat.equals("W2K"))
            roots = getRootsOnW2k();
        return roots;
    }
    private String[] getRootsOnW2k() {
        String command = "cmd /C GetDrive -list";
        // Only the first whitespace-separated token of each output line is kept; a line such as
        // "C:\ NTFS" gives "C:\", and blank lines give nothing.
        CommandReturn cr = m_cmdclient.sendCommand ( command, null, false );
        if (cr == null) {
            DialogBox.showTimeOutError (GuiUtil.getErrorString("68") + command,
              GuiUtil.getLocalString("err.title")
             );
            return null;
        }
        // A non-zero exit returns null without a dialog, unlike the timeout case.
        if (cr.getReturnValue() != 0) {
            return null;
        }
        String s = cr.getReturnBuffer();
        
        // parse the output and populate the drive list.
        StringTokenizer eol = new StringTokenizer (s, "\n");
        Vector roots = new Vector();
        while (eol.hasMoreElements()) {
            String drive = (String )eol.nextElement();
            StringTokenizer blank = new StringTokenizer(drive);
            Object oDrive;
            if (blank.hasMoreElements()) {
                oDrive = blank.nextElement();
                roots.addElement (oDrive);
            }
            oDrive = null;
        }
        String[] sDrive = null;
        // roots was created above, so the array is always built; output with no tokens gives a
        // zero-length array, not null.
        if (null != roots) {
            sDrive = new String[roots.size()];
            int i = 0;
            for (Enumeration e = roots.elements(); 
                                    e.hasMoreElements(); i++) {
                sDrive[i] = (String )e.nextElement();
            }
        }
        return sDrive;
    }
    private String[] getRootsOnSolaris() {
        String[] roots = new String[1];
        roots[0] = "/";
        return roots;
    }
    public Hashtable getDirectoryContents(String fileName) {
        Hashtable fileTab = null;
        if(PlatformSpec.isUnixPlat(m_plat))
            fileTab = getDirOnSolaris(fileName);
        else if( PlatformSpec.isWindowsPlat( m_plat) || m_plat.equals("W2K"))
            fileTab = getDirOnNT(fileName);
        return fileTab;
    }
    private Hashtable getDirOnNT(String fileName) {
        Vector dirLst = new Vector();
        Vector fileLst = new Vector();
        // /AD lists only directories and /A-D only non-directories, with /B giving bare names;
        // "C:" becomes cmd /C dir /AD /B "C:\".
        String command = "cmd /C dir /AD /B " + "\"" + fileName + "\\" + "\"";
        String command1 = "cmd /C dir /A-D /B " + "\"" + fileName + "\\" + "\"";
        CommandReturn cr = m_cmdclient.sendCommand (command, null, false );
        // A timeout shows the dialog but does not return, so the second command still runs and a
        // table is always returned, with empty lists for commands that failed.
        if (cr == null) {
            DialogBox.showTimeOutError (GuiUtil.getErrorString("68")+command,
                   GuiUtil.getLocalString("err.title")
                   );
        }
        if (cr != null && cr.getReturnValue() == 0) {
            String s = cr.getReturnBuffer();
            // Splitting on both "\n" and "\r" handles CRLF output, and trim drops stray padding.
            StringTokenizer st = new StringTokenizer (s, "\n\r");
            while (st.hasMoreTokens()) {
                dirLst.addElement(st.nextToken().trim());
           }
        }
        cr = m_cmdclient.sendCommand (command1, null, false );
        if (cr == null) {
            DialogBox.showTimeOutError (GuiUtil.getErrorString("68")+command1,
                    GuiUtil.getLocalString("err.title")
                    );
        }
        if (cr != null && cr.getReturnValue() == 0) {
            String s = cr.getReturnBuffer();
            StringTokenizer st = new StringTokenizer (s, "\n\r");
            while (st.hasMoreElements()) {
                fileLst.addElement(st.nextToken().trim());
            }
        }
        // The values are single-use Enumerations over the vectors.
        Hashtable fileTab = new Hashtable();
        fileTab.put("DIR", dirLst.elements());
        fileTab.put("FILE", fileLst.elements());
        return fileTab;
     }

    private Hashtable getDirOnSolaris(String fileName) {
        Vector dirLst = new Vector();
        Vector fileLst = new Vector();
        // -1 prints one name per line and -F adds type marks; the path is single-quoted for the
        // remote shell.
        String command = "/bin/ls -1F " + quoteShellArg(fileName) ;
        CommandReturn cr = m_cmdclient.sendCommand (command, null, false );
        if (cr == null) {
            DialogBox.showTimeOutError (GuiUtil.getErrorString("68")+command,
                 GuiUtil.getLocalString("err.title")
                 );
            // On Unix, a timeout or non-zero exit returns null rather than an empty table.
            return null;
        }
        if (cr.getReturnValue() != 0) {
            return null;
        }
        String s = cr.getReturnBuffer();
        StringTokenizer st = new StringTokenizer(s, "\n\r");

        // "ls -F" marks directories with a trailing separator and executables with '*'
        while (st.hasMoreTokens()) {
            String name = st.nextToken();
            // "bin/" becomes directory "bin" and "run.sh*" becomes file "run.sh"; other -F marks
            // stay on the file name.
            if (name.endsWith(fileSeparator)) {
                dirLst.addElement(name.substring(0, (name.length() -1) ));
            }
            else if (name.endsWith("*")) {
                fileLst.addElement(name.substring(0, (name.length() -1) ));
            } else
                fileLst.addElement(name);
        }
        Hashtable fileTab = new Hashtable();
        fileTab.put("DIR", dirLst.elements());
        fileTab.put("FILE", fileLst.elements());
        return fileTab;
    }
    /**
     * Wraps arg in single quotes and turns each embedded quote into '\'' (close, escaped quote,
     * reopen), so a'b becomes 'a'\''b'.
     */
    private static String quoteShellArg(String arg) {
        StringBuffer sb = new StringBuffer("'");
        for (int i = 0; i < arg.length(); i++) {
            char ch = arg.charAt(i);
            if (ch == '\'')
                sb.append("'\\''");
            else
                sb.append(ch);
        }
        sb.append('\'');
        return sb.toString();
    }

    public String getSystem() { return m_System; }
 
    public String getPlatform() { return m_plat; }

    public String getSeparator() { return fileSeparator; }

    public Hashtable getIcons() { 
        Hashtable tab = new Hashtable();
        // The drive icon is used only when the platform string is exactly "WINNT"; any other value
        // gets the folder icon for roots.
        if (getPlatform().equals("WINNT"))
            tab.put("ROOT",IconTable.getIconTable().getImageIcon("IDrive"));
        else
            tab.put("ROOT",IconTable.getIconTable().getImageIcon("IFolder"));
        tab.put("DIR", IconTable.getIconTable().getImageIcon("IFolder"));
        tab.put("FILE",IconTable.getIconTable().getImageIcon("IFile"));
        tab.put("UP", IconTable.getIconTable().getImageIcon("IUp"));
        return tab;
    } 
}

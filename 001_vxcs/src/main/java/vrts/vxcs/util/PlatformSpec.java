package vrts.vxcs.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Class specified which stores specific platform constants.
 */
public class PlatformSpec
{

    /** Possible name for solaris platform. */
    public static final String SOLARIS_PLAT = "Solaris";
    /** Possible name for HP-UX platform. */
    public static final String HP_PLAT = "HP-UX";

    /** Possible name for Linux platform. */
    public static final String LINUX_PLAT = "Linux";
    /** Possible name for Solaris SunOS platform. */
    public static final String SUNOS_PLAT = "SunOS";

    /** Possible name for AIX platform. */
    public static final String AIX_PLAT = "AIX";

    /** Solaris platform base directory. */
    public static final String SOLARIS_PLAT_BASE_DIR = "/opt/VRTSvcs/";

    /** Solaris platform templates installation directory. */
    public static final String SOLARIS_PLAT_TMPL_DIR = "/etc/VRTSvcs/Templates/";

    /** Solaris platform extra application agent templates installation directory. */
    public static final String SOLARIS_PLAT_EA_TMPL_DIR = "/etc/VRTSagents/ha/Templates/";

    /** Solaris platform configuration installation directory. */
    public static final String SOLARIS_PLAT_CONF_DIR = "/etc/VRTSvcs/conf";

    /** Location of Solaris platform 'hacf' utility. */
    public static final String SOLARIS_PLAT_HACF_LOC = "/opt/VRTSvcs/bin/hacf";

    /** Location of Solaris platform 'hamsg' utility. */
    public static final String SOLARIS_PLAT_HAMSG_LOC = "/opt/VRTSvcs/bin/hamsg";

    /** Solaris platform 'hacf' utility name. */
    public static final String SOLARIS_PLAT_HACF_NAME = "bin/hacf";

    /** Solaris platform 'types' file path. */
    public static final String SOLARIS_PLAT_TYPES_FILE = "/etc/VRTSvcs/conf/types.cf";

    /** Solaris platform CSGA directory. */
    public static final String SOLARIS_PLAT_BASE_GUI_SND_DIR = "/opt/VRTSvcs/gui/lib/";

    /** Prefix used to run a command through the Windows command shell. */
    public static final String BATCH_EXEC = "cmd /C ";

    /** <B>ECHO</B> alias. */
    public static final String ECHO = BATCH_EXEC + "echo ";

    /** Possible name for Windows NT platform. */
    public static final String WINNT_PLAT = "WINNT";
    /** Possible name for Windows 2000 platform. */
    public static final String W2K_PLAT = "W2K";
    /** Possible name for Windows 2003 platform. */
    public static final String WIN2003_PLAT = "W2K3";

    /** Windows NT platform VCS_HOME directory. */
    public static final String WINNT_PLAT_BASE_DIR = "%VCS_HOME%";

    /** Windows NT platform configuration directory. */
    public static final String WINNT_PLAT_CONF_DIR = "%VCS_HOME%\\conf";

    /** Windows NT platform templates directory. */
    public static final String WINNT_PLAT_TMPL_DIR = "%VCS_HOME%\\Templates\\";

    /** Windows NT platform 'hacf' utility command. */
    public static final String WINNT_PLAT_HACF_LOC = "cmd /C hacf";

    /** Windows NT platform 'hacf' utility name. */
    public static final String WINNT_PLAT_HACF_NAME = "bin\\hacf";

    /** Windows NT platform command to list the configuration directories. */
    public static final String WINNT_PLAT_LIST_CONF_CMD = "cmd /C dir /AD /b \"" +
        WINNT_PLAT_CONF_DIR + "\"";

    /** Windows NT platform command to get list of templates. */
    public static final String WINNT_PLAT_LIST_CMD = "cmd /C dir /b " + "\"" +
        WINNT_PLAT_TMPL_DIR + "\"";

    /** Windows NT platform configuration directory name. */
    public static final String WINNT_PLAT_CONF = "\\conf";

    /** Windows NT platform 'types' file name. */
    public static final String WINNT_PLAT_TYPES_FILENAME = "\\types.cf";

    /** Windows NT platform 'types' file path. */
    public static final String WINNT_PLAT_TYPES_FILE = WINNT_PLAT_CONF_DIR +
        WINNT_PLAT_TYPES_FILENAME;

    /** Windows NT platform command to get list of types. */
    public static final String WINNT_PLAT_LIST_TYPES_CMD = "cmd /C dir /b ";

    /** Windows NT platform utility file to start command in background. */
    public static final String BACK_RUN_PROCESS = "runbackground";

    /** Windows NT platform command to create new directory. */
    public static final String NT_PLAT_MKDIR = "md ";

    /** Windows NT platform command to copy file. */
    public static final String NT_PLAT_COPY = "copy con ";

    /** Windows NT platform CSGA directory. */
    public static final String WINNT_PLAT_BASE_GUI_SND_DIR = "csga\\";

    /** Substring identifying Windows platform names. */
    public static final String WINDOWS_PLAT = "WIN";

    /** Windows platform command to print the user profile path. */
    public static final String WINDOWS_PLAT_USERPROFLE_CMD = ECHO + "%USERPROFILE%";

    /** Windows NT platform templates folder. */
    public static final String WINNT_TEMPLATES_FOLDER = "templates\\nt";

    /** Windows 2K platform templates folder. */
    public static final String WIN2K_TEMPLATES_FOLDER = "templates\\w2k";

    /** Solaris platform templates folder. */
    public static final String SOLARIS_TEMPLATES_FOLDER = "templates/solaris";

    /** HP-UX platform templates folder. */
    public static final String HP_TEMPLATES_FOLDER = "templates/hp";

    /** Linux platform templates folder. */
    public static final String LINUX_TEMPLATES_FOLDER = "templates/linux";

    /** AIX platform templates folder. */
    public static final String AIX_TEMPLATES_FOLDER = "templates/aix";

    /** HACF Folder - 'bin'. */
    public static final String HACF_FOLDER = "bin";

    /** Cached preferences directory of the current user. */
    private static String prefsDirectory = "";

    /** Windows platform messages directory. */
    public static final String WINDOWS_PLAT_MSG_DIR = "\\messages";

    /** HAMSG full path. */
    public static final String WINDOWS_HAMSG_DIR = "%VCS_HOME%\\bin\\hamsg.exe";

    /**  Unix platform messages directory. */
    public static final String UNIX_PLAT_MSG_DIR = "/opt/VRTSvcs/messages";

    /** Alternate Unix platform messages directory. */
    public static final String UNIX_PLAT_MSG_DIR_50 = "/opt/VRTS/messages";

    /**  Windows NT platform remote messages directory. */
    public static final String WINNT_PLAT_REMOTE_MSG_DIR = "%VCS_HOME%\\messages\\";

    /**  Unix platform GUI messages directory. */
    public static final String UNIX_PLAT_GUI_MSG_DIR = "/opt/VRTSvcs/gui/messages";

    /**  Windows platform copy command. */
    public static final String WINDOWS_PLAT_COPY_CMD = BATCH_EXEC + "copy /Y ";

    /**  Windows VCSHOME command. */
    public static final String WINDOWS_PLAT_VCSHOME_CMD = ECHO + "%VCS_HOME%";

    /** Attribute file path for windows. */
    public static final String WINDOWS_ATTR_DESC = "\\conf\\attributes\\";

    /** Attribute file path for unix. */
    public static final String UNIX_ATTR_DESC = "/etc/VRTSvcs/conf/attributes/";

    /** Operating System of the local machine. */
    public static String LOCAL_SYS_OSNAME = System.getProperty( "os.name" );

    /** Solaris platform list command. */
    protected static final String SOLARIS_PLAT_LIST_CMD = "/bin/ls -1 ";
    /** HP-UX platform list command. */
    protected static final String HP_PLAT_LIST_CMD = "/bin/ls -1 ";
    /** Linux platform list command. */
    protected static final String LINUX_PLAT_LIST_CMD = "/bin/ls -1 ";
    /** AIX platform list command. */
    protected static final String AIX_PLAT_LIST_CMD = "/usr/bin/ls -1 ";
    /** AIX platform command to list audio devices. */
    protected static final String AIX_PLAT_LISTAUDIO_CMD = "/usr/bin/ls -1 /dev/ | grep paud*";

    /** Solaris platform change directory command. */
    protected static final String SOLARIS_PLAT_CD_CMD = "/usr/bin/cd ";
    /** HP-UX platform change directory command. */
    protected static final String HP_PLAT_CD_CMD = "/usr/bin/cd ";
    /** Linux platform change directory command. */
    protected static final String LINUX_PLAT_CD_CMD = "/bin/bash -c cd ";
    /** AIX platform change directory command. */
    protected static final String AIX_PLAT_CD_CMD = "/usr/bin/cd ";

    /** Solaris platform make directory command. */
    protected static final String SOLARIS_PLAT_MKDIR = "/usr/bin/mkdir ";
    /** HP-UX platform make directory command. */
    protected static final String HP_PLAT_MKDIR = "/usr/bin/mkdir ";
    /** Linux platform make directory command. */
    protected static final String LINUX_PLAT_MKDIR = "/bin/mkdir ";
    /** AIX platform make directory command. */
    protected static final String AIX_PLAT_MKDIR = "/usr/bin/mkdir ";

    /** Solaris platform copy command without parameters. */
    protected static final String SOLARIS_PLAT_COPY_NOPARAM = "/usr/bin/cp -f";
    /** Linux platform copy command without parameters. */
    protected static final String LINUX_PLAT_COPY_NOPARAM = "/bin/cp -f";
    /** Solaris platform command copying standard input to a file. */
    protected static final String SOLARIS_PLAT_COPY = "/usr/bin/cp /dev/fd/0 ";
    /** Linux platform command copying standard input to a file. */
    protected static final String LINUX_PLAT_COPY = "/bin/cp /dev/fd/0 ";

    /** Solaris platform delete command. */
    protected static final String SOLARIS_PLAT_DEL_CMD = "/usr/bin/rm -f ";
    /** HP-UX platform delete command. */
    protected static final String HP_PLAT_DEL_CMD = "/usr/bin/rm -f ";
    /** Linux platform delete command. */
    protected static final String LINUX_PLAT_DEL_CMD = "/bin/rm -f ";
    /** AIX platform delete command. */
    protected static final String AIX_PLAT_DEL_CMD = "/usr/bin/rm -f ";
    /** SunOS platform delete command. */
    protected static final String SUNOS_PLAT_DEL_CMD = "/usr/bin/rm -f ";

    /** Function returns true if platform is any of the Unix supported platforms.
     * @param plat Name of the platform 
     * @return True if platform is any of the unix supported platforms.
     */
    public static boolean isUnixPlat( String plat )
    {
        // A null name counts as not Unix, while most other checks here throw on null.
        if ( plat == null )
        {
            return false;

        }
        // Linux is matched as a case-sensitive substring, so names such as "Linux-x86" qualify,
        // but "linux" does not; the rest are whole names compared without regard to case.
        if ( plat.equalsIgnoreCase( SOLARIS_PLAT ) || plat.equalsIgnoreCase( HP_PLAT )
                || plat.indexOf( LINUX_PLAT ) != -1 || plat.equalsIgnoreCase( SUNOS_PLAT )
                || plat.equalsIgnoreCase( AIX_PLAT ) )
        {
            return true;
        }
        return false;
    }

    /** Function returns true if platform is any of the Windows supported platforms.
     * @param plat Name of the platform 
     * @return Function returns true if platform is any of the Windows supported platforms.
     */
    public static boolean isWindowsPlat( String plat )
    {
        // Any name containing "WIN" in any case matches, e.g. "Windows XP"; a null name throws
        // NullPointerException.
        if ( plat.toUpperCase().indexOf( "WIN" ) != -1 ||
                plat.equals( W2K_PLAT ) || plat.equals( WIN2003_PLAT ) )
        {
            return true;
        }
        return false;
    }

    /** Functio returns true if parrameter is for Windows 2K platform.
     * @param version Version number of the operating system.
     * @return true if parrameter is for Windows 2K platform.
     */
    public static boolean isWin2KPlat( String version )
    {
        // Only the first character is read: "5.0", "5.1" and "5.2" all count; an empty string
        // throws StringIndexOutOfBoundsException.
        if ( version.charAt( 0 ) == '5' )
        {
            return true;
        }
        return false;
    }

    /** Function returns true if parameter is for Windows NT platform.
     * @param version Version number of the operating system.
     * @return True if parameter is for Windows NT platform.
     */
    public static boolean isWinNTPlat( String version )
    {

        // Only the first character is read, so "4.0" matches; an empty string throws
        // StringIndexOutOfBoundsException.
        if ( version.charAt( 0 ) == '4' )
        {
            return true;
        }
        return false;
    }

    /** Returns command to list components for the platform.
     * @param plat Name of the platform (Must be Unix platform).
     * @return Command to list components for the platform.
     */
    public static String getListCmd( String plat )
    {

        // For a platform not listed, including SunOS, the result is "", so callers get a command
        // without a program.
        String listCmd = "";
        if ( plat.equalsIgnoreCase( SOLARIS_PLAT ) )
        {
            listCmd = SOLARIS_PLAT_LIST_CMD;
        }
        else if ( plat.equalsIgnoreCase( HP_PLAT ) )
        {
            listCmd = HP_PLAT_LIST_CMD;
        }
        else if ( plat.indexOf( LINUX_PLAT ) != -1 )
        {
            listCmd = LINUX_PLAT_LIST_CMD;
        }
        else if ( plat.equalsIgnoreCase( AIX_PLAT ) )
        {
            listCmd = AIX_PLAT_LIST_CMD;
        }

        return listCmd;
  }

    /** Returns command to list templates for the platform.
     * @param plat Name of the platform (Must be Unix platform).
     * @return Command to list templates for the platform.
     */
    public static String getListTemplatesCmd( String plat )
    {

        // Every Unix platform uses the Solaris template path; an unknown platform yields just the
        // directory.
        return PlatformSpec.getListCmd( plat ) + PlatformSpec.SOLARIS_PLAT_TMPL_DIR;

    }

    /** Returns command to list the configuration directory.
     * @param plat Name of the platform (Must be UNIX platform).
     * @return Command to list the configuration directory.
     */
    public static String getListConfCmd( String plat ) // for unix
    {

        String listCmd = getListCmd( plat );
        // Trimming drops the trailing space so "F" joins the flag: "/bin/ls -1 " gives "/bin/ls
        // -1F /etc/VRTSvcs/conf", which marks directories with a slash.
        listCmd = listCmd.trim();

        return listCmd + "F " + PlatformSpec.SOLARIS_PLAT_CONF_DIR;

    }

    /** Returns command for making a new directory on remote server.
     * @param plat Name of the platform (Must be UNIX platform).
     * @return Command for making a new directory on remote server.
     */
    public static String getMakeDirCmd( String plat )
    {

        // Left empty for platforms not matched, including SunOS; callers receive "".
        String mkdirCmd = "";
        if ( plat.equalsIgnoreCase( SOLARIS_PLAT ) )
        {
            mkdirCmd = SOLARIS_PLAT_MKDIR;
        }
        else if ( plat.equalsIgnoreCase( HP_PLAT ) )
        {
            mkdirCmd = HP_PLAT_MKDIR;
  }
        else if ( plat.indexOf( LINUX_PLAT ) != -1 )
        {
            mkdirCmd = LINUX_PLAT_MKDIR;
        }
        else if ( plat.equalsIgnoreCase( AIX_PLAT ) )
        {
            mkdirCmd = AIX_PLAT_MKDIR;
        }

        return mkdirCmd;
    }

    /** Returns command for making changing current directory on remote server.
     * @param plat Name of the platform (Must be UNIX platform).
     * @return Command for making changing current directory on remote server.
     */
    public static String getChangeDirCmd( String plat )
    {

        // Left empty for platforms not matched, including SunOS; callers receive "".
        String chdirCmd = "";
        if ( plat.equalsIgnoreCase( SOLARIS_PLAT ) )
        {
            chdirCmd = SOLARIS_PLAT_CD_CMD;
        }
        else if ( plat.equalsIgnoreCase( HP_PLAT ) )
        {
            chdirCmd = HP_PLAT_CD_CMD;
        }
        else if ( plat.indexOf( LINUX_PLAT ) != -1 )
        {
            chdirCmd = LINUX_PLAT_CD_CMD;
        }
        else if ( plat.equalsIgnoreCase( AIX_PLAT ) )
        {
            chdirCmd = AIX_PLAT_CD_CMD;
        }

        return chdirCmd;
    }

    /** Returns true if platform is HP-UX.
     * @param plat Name of the platform.
     * @return True if platform is HP-UX.
     */
    public static boolean isHPPlat( String plat )
    {
        if ( plat.equalsIgnoreCase( HP_PLAT ) )
        {
            return true;
        }
        return false;
    }

    /** Returns true if platform is Aix.
     * @param plat Name of the platform.
     * @return True if platform is Aix.
     */
    public static boolean isAixPlat( String plat )
    {
        if ( plat.equalsIgnoreCase( AIX_PLAT ) )
        {
            return true;
        }
        return false;
}

    /** Returns true if platform is Linux.
     * @param plat Name of the platform.
     * @return True if platform is Linux.
     */
    public static boolean isLinuxPlat( String plat )
    {
        // This is a whole-name match ignoring case, stricter than the substring test isUnixPlat
        // uses for Linux.
        if ( plat.equalsIgnoreCase( LINUX_PLAT ) )
        {
            return true;
        }
        return false;
    }

    /** Returns command for removing a file from remote system.
     * @param plat Name of the platform (Must be UNIX platform).
     * @return Command for removing a file from remote system.
     */
    public static String getDelCmd( String plat )
    {

        // SUNOS_PLAT_DEL_CMD is not chosen here, so "SunOS" falls through to "".
        String delCmd = "";
        if ( plat.equalsIgnoreCase( SOLARIS_PLAT ) )
        {
            delCmd = SOLARIS_PLAT_DEL_CMD;
        }
        else if ( plat.equalsIgnoreCase( HP_PLAT ) )
        {
            delCmd = HP_PLAT_DEL_CMD;
        }
        else if ( plat.indexOf( LINUX_PLAT ) != -1 )
        {
            delCmd = LINUX_PLAT_DEL_CMD;
        }
        else if ( plat.equalsIgnoreCase( AIX_PLAT ) )
        {
            delCmd = AIX_PLAT_DEL_CMD;
        }

        return delCmd;
    }

    /** Returns the preferences directory of the current user.
     * The value is computed once and cached.
     * @return Preferences directory of the current user.
     */
    public static String getPrefsDirectory()
    {
        // The cached value is reused once it is non-empty; an empty result is worked out again on
        // the next call.
        if ( prefsDirectory != null && prefsDirectory.length() > 0 )
        {
            return prefsDirectory;
        }

        String osName = System.getProperties().getProperty( "os.name" );
        // user.home is the default; on Windows it is replaced by the profile the shell reports.
        prefsDirectory = System.getProperty( "user.home" );
        if ( isWindowsPlat( osName ) )
        {
            prefsDirectory = getUserProfilePath();
        }
        // If the shell command fails or prints nothing, this goes back to user.home so the cache
        // never stays null.
        if ( prefsDirectory == null || prefsDirectory.length() < 1 )
        {
            prefsDirectory = System.getProperty( "user.home" );
        }
        return prefsDirectory;
    }

    /** Returns the user profile path reported by the Windows shell.
     * @return User profile path, or null if it could not be read.
     */
    private static String getUserProfilePath()
    {
        Process process;
        try
        {
            // On Windows the echo runs through the helper in the GUI bin directory, with the path
            // quoted in case it contains spaces.
            if ( isWindowsPlat( LOCAL_SYS_OSNAME ) )
            {
                String guiBaseDir = PrimeUtil.getGUIBaseDir();
                process = Runtime.getRuntime().exec( "\"" + guiBaseDir + "bin\\" + BACK_RUN_PROCESS + "\" " +
                        WINDOWS_PLAT_USERPROFLE_CMD );
            }
            else
            {
                // Off Windows the cmd command is run directly; it usually fails with IOException,
                // which returns null.
                process = Runtime.getRuntime().exec( WINDOWS_PLAT_USERPROFLE_CMD );
            }
        }
        catch ( IOException ex )
        {
            return null;
        }
        if ( process == null )
        {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        BufferedReader reader = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
        if ( reader == null )
        {
            return null;
        }
        try
        {
            String line;
            // Output lines are joined with no separator and the result trimmed; only the first
            // line is expected.
            while ( ( line = reader.readLine() ) != null )
            {
                buf.append( line );
            }
        }
        catch ( Exception ex )
        {
            if ( PseudoLogger.isDebug() )
                System.out.println( ex + "\n getting user profile path." );
            return null;
        }
        // No output means the variable could not be read, reported as null and not as "".
        if ( buf.length() > 0 )
        {
            return buf.toString().trim();
        }
        return null;
    }

    /** Returns the VCS_HOME path reported by the Windows shell.
     * @return VCS_HOME path, or null if it could not be read.
     */
    public static String getVCSHOMEPath()
    {
        Process process;
        try
        {
            // Runs the cmd echo without the background helper; on systems without cmd exec throws
            // and null is returned.
            process = Runtime.getRuntime().exec( WINDOWS_PLAT_VCSHOME_CMD );
        }
        catch ( IOException ex )
        {
            return null;
        }
        if ( process == null )
        {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        BufferedReader reader = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
        if ( reader == null )
        {
            return null;
        }
        try
        {
            String line;
            // Lines are joined with no separator; the echo is expected to give one line.
            while ( ( line = reader.readLine() ) != null )
            {
                buf.append( line );
            }
        }
        catch ( Exception ex )
        {
            if ( PseudoLogger.isDebug() )
                System.out.println( ex + "\n getting user home path." );
            return null;
        }
        if ( buf.length() > 0 )
        {
            return buf.toString().trim();
        }
        return null;
    }

    /** Returns the platform name of the local machine.
     * @return Platform name of the local machine.
     */
    public static String getLocalOSName()
    {
        String osName = LOCAL_SYS_OSNAME;
        // Windows names are narrowed by os.version: "5.x" gives W2K, "4.x" gives WINNT, and other
        // versions keep the JVM name.
        if ( isWindowsPlat( osName ) )
        {
            String version = System.getProperty( "os.version" );
            if ( isWin2KPlat( version ) )
            {
                osName = W2K_PLAT;
            }
            if ( isWinNTPlat( version ) )
            {
                osName = WINNT_PLAT;
            }
        }
        else if ( osName.equals( SUNOS_PLAT ) )
        {
            osName = SOLARIS_PLAT;
        }
        return osName;
    }

    /** Returns true if an audio device is found on the local machine.
     * @return True if an audio device is found.
     */
    public static boolean isAudioConfigured()
    {
        // exec splits on spaces and starts no shell, so the pipe and grep arrive as arguments to
        // ls, not as a pipeline; the startsWith check below does the filtering.
        String listCmd = AIX_PLAT_LISTAUDIO_CMD;
        Process process;
        try
        {
            process = Runtime.getRuntime().exec( listCmd );
        }
        catch ( IOException ex )
        {
            return false;
        }
        if ( process == null )
        {
            return false;
        }

        BufferedReader reader = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
        if ( reader == null )
        {
            return false;
        }
        try
        {
            String line;
            while ( ( line = reader.readLine() ) != null )
            {
                // A single device entry starting with "paud" is enough.
                if ( line.startsWith( "paud" ) )
                {
                    return true;
                }
            }
            return false;
        }
        catch ( Exception ex )
        {
            if ( PseudoLogger.isDebug() )
                System.out.println( ex + "\n getting audio device path." );
            return false;
        }
    }

    /** Returns the file separator for the platform.
     * @param plat Name of the platform.
     * @return "/" for Unix platforms, "\" otherwise.
     */
    public static String getFileSep( String plat )
    {
        // Anything not known as Unix, including null or unknown names, gets the Windows backslash.
        if ( isUnixPlat( plat ) )
        {
            return "/";
        }
        return "\\";
    }
}

/*
 * Builds platform-dependent paths and command prefixes for the simulator, choosing Windows or Unix
 * forms by testing PlatformSpec.LOCAL_SYS_OSNAME. On Windows the simulator base directory comes
 * from asking cmd to echo an environment variable, while Unix uses fixed directories. The static
 * fields are filled at class load by running child processes, and SimWrapper reads sysEnv and
 * getPath when it builds and launches commands.
 */
package vrts.vxcs.simgui.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

public class SimPlatformSpec extends PlatformSpec{

	public static final String WINDOWS_PLAT_SIM_BASE_DIR = "%VCS_SIMULATOR_HOME%";
	public static final String WINDOWS_PLAT_SIM_BIN_DIR  = WINDOWS_PLAT_SIM_BASE_DIR +"\\"+"bin";
	public static final String WINDOWS_PLAT_DEL_CMD = "cmd /C del ";
	
	public static final String WINDOWS_PLAT_SIM_CONFIG_REL_LOC = "\\"+"conf"+"\\"+"config"+"\\";
	
	public static final String UNIX_PLAT_SIM_BASE_DIR = "/opt/VRTScssim";
	public static final String UNIX_PLAT_SIM_BIN_DIR  = UNIX_PLAT_SIM_BASE_DIR+"/"+"bin"; 
	public static final String UNIX_PLAT_SIM_CONFIG_REL_LOC = "/"+"conf"+"/"+"config"+"/";
	public static final String UNIX_PLAT_COPY_NOPARAM = "/usr/bin/cp -f ";
	public static final String UNIX_PLAT_BASE_DIR = "/opt/VRTSvcs/"; 
	public static final String UNIX_PLAT_DEL_CMD  = "/bin/rm -f ";
    public static final String VCS_SIM_PORT="VCS_SIM_PORT";
    public static final String VCS_SIM_WAC_PORT="VCS_SIM_WAC_PORT";
	/**
	 * Computed once at class load by running a shell, and left null if that run fails.
	 */
	public static String[] sysEnv = getSystemEnv();
	/**
	 * getVCSSimPath does not read fileSep, so computing it before fileSep is assigned does not
	 * change its result.
	 */
	public static String vcsSimPath = getVCSSimPath();
	public static String fileSep = System.getProperty("file.separator"); 
	
	/**
	 * Only hasim, hacf, del and copy are rewritten, compared without case; any other name comes
	 * back unchanged. For example, on Unix "hasim" becomes "/opt/VRTScssim/bin/hasim", while on
	 * Windows the binary path is wrapped in double quotes.
	 */
	public static String getPath(String fileName){
		
		String path = fileName;
		if (fileName.equalsIgnoreCase("hasim") || fileName.equalsIgnoreCase("hacf") )
		{
			if( isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME))
				path = "\""+ getVCSSimBinPath() + fileName +"\"";
			else
				path = getVCSSimBinPath() + fileName;
			
		}
		else if (fileName.equalsIgnoreCase("del")) {
			path = getDelCmd();
			
		}
		else if (fileName.equalsIgnoreCase("copy")){
			path = getCopyCmd();
		}
		return path;	
	}

	/**
	 * Relies on vcsSimPath already ending in a separator, so "/opt/VRTScssim/" gives
	 * "/opt/VRTScssim/bin/".
	 */
	public static String getVCSSimBinPath(){
		return vcsSimPath+"bin"+fileSep ;
	}
	
	public static String getVCSSimPath(){
		String vcsSim =  "";
		if( isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME)){
		    vcsSim =  getBasePath(WINDOWS_PLAT_SIM_BASE_DIR)+"\\" ;
        }
		else{
		    vcsSim =  UNIX_PLAT_SIM_BASE_DIR+"/" ; 
        }
		return vcsSim;
	}
	
	public static String getSimTypesPath(){
		return getVCSSimPath()+ "types" + getFileSep(PlatformSpec.LOCAL_SYS_OSNAME);
	}
	
	/**
	 * Runs "cmd /C echo" on the given text so the Windows shell expands any %NAME% variable in it,
	 * then joins all output lines and trims the result. Returns null when the process cannot
	 * start, reading fails or nothing is printed.
	 */
	public static String getBasePath( String baseDir)
	{
		Process proc = null;
		String execStr =  "cmd /C echo " +baseDir;
		
		try
		{
			proc = Runtime.getRuntime().exec( execStr );
		}
		catch( IOException e)
		{
			return null;
		}
		
		if( proc == null) 
			return null;
		
		BufferedReader result = null;
		
		StringBuffer buf = new StringBuffer();
		
		result = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		
		if ( result == null )
			return null;

		try
		{
			String tempStr;
			while( ( tempStr = result.readLine()) != null){
				buf.append(tempStr);
			}
		}
		catch( IOException e){
			if (PseudoLogger.isDebug()) {      
				System.out.println(e);
			}
			return null;
		}
		
		if( buf.length() > 0)
			return buf.toString().trim();
		else return null;
	}
	
	/**
	 * Captures the current environment as NAME=value lines from "cmd /c set" on Windows or "env"
	 * elsewhere, so that it can later be passed whole to Runtime.exec.
	 */
	public static String[] getSystemEnv() 
	{
		String cmd = "";
		if( isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME))
			cmd = "cmd /c set";
		else
			cmd = "env";

		Process proc = null;

		try{
			proc = Runtime.getRuntime().exec( cmd);
		}
		catch( IOException e){
			return null;
		}
		
		if( proc == null) 
			return null;
		
		BufferedReader result = null;
		result = new BufferedReader( new InputStreamReader(proc.getInputStream()));

		if( result == null)
			return null;
		
		try{
			String tempStr = "";
			Vector envVec = new Vector();
			while( ( tempStr = result.readLine()) != null)
			{
				// The variable name is the text before the first '='; a line with no '=' is
				// compared as a whole.
				String s = tempStr.split("=")[0];
				// Leave out the simulator's reserved port variables
				if( !s.equalsIgnoreCase(VCS_SIM_PORT) && !s.equalsIgnoreCase(VCS_SIM_WAC_PORT))
				envVec.addElement( tempStr);
			}
			
			// Copies the Vector into an array because Runtime.exec takes the environment as
			// String[].
			String[] env = new String[ envVec.size()];
			Enumeration enumVec = envVec.elements();
			int i = 0;
			while( enumVec.hasMoreElements())
				env[i++] = (String)enumVec.nextElement();

			return env;
		}
		catch( IOException e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Linux and other Unix systems both get rm -f; only Windows deletes through cmd.
	 */
	public static String getDelCmd(){
	
		String delCmd = "del";
		
		if( isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME))
			delCmd = WINDOWS_PLAT_DEL_CMD;
		else if(isLinuxPlat(PlatformSpec.LOCAL_SYS_OSNAME))
            delCmd = UNIX_PLAT_DEL_CMD;
		else
            delCmd = UNIX_PLAT_DEL_CMD;
			
		return delCmd;
	}
	
	/**
	 * Linux gets /bin/cp -f with no trailing space, other Unix systems get /usr/bin/cp -f, and
	 * Windows uses copy /Y so an existing target is overwritten without a prompt.
	 */
	public static String getCopyCmd(){
        
        String copyCmd = "copy";
        
        if( isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME)){
            copyCmd = "cmd /C copy /Y ";
        }
        else if(isLinuxPlat(PlatformSpec.LOCAL_SYS_OSNAME)){
            copyCmd = "/bin/cp -f";
        }
        else{
        	copyCmd = UNIX_PLAT_COPY_NOPARAM;
        }
            
        return copyCmd;
    }

	/**
	 * On Unix, simName "sys1" gives "/opt/VRTScssim/sys1/conf/config/", always ending in a
	 * separator.
	 */
	public static String getConfigPath(String simName){
		String path = "";
		if( isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME))
			path = getBasePath(WINDOWS_PLAT_SIM_BASE_DIR)+"\\"+simName+WINDOWS_PLAT_SIM_CONFIG_REL_LOC; 
		else
			path = UNIX_PLAT_SIM_BASE_DIR+"/"+simName+UNIX_PLAT_SIM_CONFIG_REL_LOC; 
		
		return path;
	}
	
	/**
	 * Windows uses the inherited getVCSHOMEPath, and every other platform uses the fixed
	 * /opt/VRTSvcs/ directory.
	 */
	public  static String getVCSHomePath(){
		String vcsHomePath = "";
		if(isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME))
			vcsHomePath = getVCSHOMEPath();
		else
			vcsHomePath = UNIX_PLAT_BASE_DIR;
	return vcsHomePath;
	}
}

/*
 * Runs simulator commands as local child processes and collects their output. execCmd maps the
 * command's first word to a platform path through SimPlatformSpec.getPath and passes the result to
 * execLocal. execLocal launches the process, drains stdout and stderr on two threads, waits for
 * exit and returns the exit code, leaving output in the caller's StringBuffer. The other helpers
 * build quoted argument strings from SimPlatformSpec.getConfigPath.
 */
package vrts.vxcs.simgui.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

public class SimWrapper {

	public static final int RUNNING = 1;
	public static final int NOTRUNNING = -1;
    public static ResourceBundle strRes = null;
   	public static ResourceBundle errRes = null;
	public static final String hasim = "hasim";
	public static final String hacf = "hacf"; 
	public static final String deleteclus = "deleteclus";
	public static final String delete = "del";
	public static final String stale_file = ".stale";
	public static final String copy = "copy";
		
	/* Replaces the first word of the command with its platform
	 * specific path or command and executes the result.
	 */
	public static int execCmd(String cmd, StringBuffer resOutMsg, String[] env)
	{			
		// The command is split on whitespace and the rest rejoined with single spaces. For
		// example, on Unix "hasim -start sys1 -clus sample_clus" runs "/opt/VRTScssim/bin/hasim
		// -start sys1 -clus sample_clus". A blank cmd makes nextElement throw
		// NoSuchElementException before anything runs.
		StringTokenizer cmdTok = new StringTokenizer(cmd);
		StringBuffer modTmpCmd = new StringBuffer("");
		modTmpCmd.append(SimPlatformSpec.getPath(((String)cmdTok.nextElement()).trim()));
		while( cmdTok.hasMoreElements() )
		{
			modTmpCmd.append(" "+cmdTok.nextElement());
		}
		return execLocal(modTmpCmd.toString().trim(), resOutMsg , env);
	}
	
	/**
	 * System variables come first and the caller's follow, giving sysEnv.length plus env.length
	 * entries. Passing an env array to Runtime.exec replaces the child's whole environment, so the
	 * inherited variables must be merged in.
	 */
	public static String[] getCompleteSetofEnv(String[] env){
		String[] newEnvs = new String[env.length+SimPlatformSpec.sysEnv.length];
		int index = SimPlatformSpec.sysEnv.length;
		for(int i=0; i<SimPlatformSpec.sysEnv.length;i++){
			newEnvs[i] = SimPlatformSpec.sysEnv[i];
		}
		
		for(int i=0;i<env.length;i++){
			newEnvs[index++] = env[i];
		}
		return newEnvs;
	}
	/*	This function will execute the  command and will
	 * 	return the result in the StringBuffer
	 * 
	 */
	public static int execLocal(String cmd, StringBuffer resOutMsg, String[] env)
	{			
		// delete returns the same buffer, so the caller's StringBuffer is cleared in place and
		// still receives the results.
		resOutMsg = resOutMsg.delete(0, resOutMsg.length());
		Process proc = null; BufferedReader result = null;
		try{
			if( env != null)
			{
				// On Windows the command is launched through runbackground in the GUI's bin
				// directory instead of directly.
				if ( PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME))
				{	
					String vcsSimGuiPath = GuiUtil.getGUIBaseDir();
					proc  = Runtime.getRuntime().exec( "\""+ vcsSimGuiPath + "bin\\" + "runbackground" + "\" " + cmd, getCompleteSetofEnv(env)); 
				}
				else
				{
					proc = Runtime.getRuntime().exec( cmd, getCompleteSetofEnv(env));
				}
			}
			else
			{
				if( PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME)){
					String vcsSimGuiPath = GuiUtil.getGUIBaseDir();
					proc  = Runtime.getRuntime().exec( "\""+ vcsSimGuiPath + "bin\\" + "runbackground" + "\" " + cmd, null); 
				}
				else
					proc = Runtime.getRuntime().exec(cmd, null);
			}
			result = new BufferedReader(new InputStreamReader(proc.getInputStream(),"UTF-8"));
			
			final BufferedReader res = result; 
			result = new BufferedReader(new InputStreamReader(proc.getErrorStream(), "UTF-8"));
			
			final BufferedReader resError = result;	
			
			final StringBuffer resStr = new StringBuffer("");
			final StringBuffer resErrStr = new StringBuffer("");
			
			// Each stream gets its own reader thread, so a child that writes heavily to either
			// pipe is not left blocked while this thread waits for it to exit.
			Thread stdOut = new Thread(){
				String tempStr = null;		
				
		 		public void run()
		 		{
		            try  
		            {
		            	while( ( tempStr = res.readLine()) != null )
		            	{	
							resStr.append(tempStr);
							resStr.append("\n");
						}
		             }
		            catch  (Exception e)
		            {
		                e.printStackTrace();
		                if (PseudoLogger.isDebug()) {      
							System.out.println(e);
		                }
		            }
		        }
			};
			Thread stdErr = new Thread(){
				String 	tempStr = null;
		 		public void run() 
		 		{
		            try  
		            {
					    while((tempStr = resError.readLine()) != null)
					    {
					        resErrStr.append(tempStr);
					        resErrStr.append("\n");
					    }
		            }
		            catch (Exception e)
		            {
		                e.printStackTrace();
		                if (PseudoLogger.isDebug()) {      
							System.out.println(e);
		                }
		            }
		        }
		    };

		    stdErr.start(); 
			stdOut.start();
			try { 
	       	   Thread.sleep(1000); 
	        }catch(Exception e){         
	        } 
	        
	        // The reader threads are joined after exit, so all output is in resStr and resErrStr.
	        int returnCode = proc.waitFor();	            				
	        stdOut.join();
	        stdErr.join();
			
			// This full report of command, extra variables, return code, stderr and stdout is
			// printed only in debug mode and is then overwritten below.
			resOutMsg.append("\nCommand: "+cmd);
			if( env != null)
			{
				resOutMsg.append("\nAdditional Environment variables: ");
				for(int i =0;i<env.length;i++)
				{
					if( 0 == i)
					{
						resOutMsg.append(env[i]);
					}
					else
					{	
						resOutMsg.append(", "+env[i]);
					}				
				}
			}
			resOutMsg.append("\nReturn value: "+returnCode+"\n");
		    resOutMsg.append(resErrStr.toString());
		    resOutMsg.append(resStr.toString());
		     
		    if (PseudoLogger.isDebug()){
   	     		System.out.println("strBuf = " + resOutMsg); 
		    }            			
	     	// The caller gets the stderr text if there is any, otherwise stdout. A command that
	     	// writes only to stdout therefore returns that output.
	     	resOutMsg.replace(0, resOutMsg.length(), resErrStr.toString());
		    if( resOutMsg.length() == 0)
		    {
		    	resOutMsg.replace(0, resOutMsg.length(), resStr.toString());
		    }
		    return returnCode;            				
		} 
		 catch (Exception e)
		 {
		 	if (PseudoLogger.isDebug()) {      
				System.out.println("Failed command : "+cmd);
			}
		 	e.printStackTrace();       
		 	// If starting or waiting on the process throws, the result is -1, and resOutMsg stays
		 	// empty when the failure happens before the report is built.
		 	return -1;
		 }
	} 
	/**
	 * Drops the trailing separator from the config path and, on Windows, adds double quotes. On
	 * Unix, "sys1" gives "/opt/VRTScssim/sys1/conf/config".
	 */
	public static String getConfigDir(String sysName)
	{
		String confDirPtrn = SimPlatformSpec.getConfigPath(sysName);
		String confDirPtrn2 = "";
		if( SimPlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME))
			confDirPtrn2 = "\"" + confDirPtrn.substring( 0, confDirPtrn.length()-1) + "\"";
		else 
			confDirPtrn2 = confDirPtrn.substring( 0, confDirPtrn.length()-1);  
		return confDirPtrn2;
	}
	
	/**
	 * Unlike getConfigDir, this keeps the separator and quotes the path on every platform.
	 */
	public static String getStaleFile(String sysName)
	{
		String tmpStr = SimPlatformSpec.getConfigPath(sysName);
		tmpStr = "\"" + tmpStr + stale_file + "\"";
		return tmpStr;
	}
	
	/**
	 * Builds "source destination" for the copy command: types.cf.<typesDefFileName> from the
	 * simulator types directory, copied over types.cf in the system's config directory. Only
	 * Windows quotes the two paths.
	 */
	public static String getCopyCmdParams(String sysName,String typesDefFileName)
	{
		String destFileName = "";
		if( SimPlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME))
			destFileName = "\"" +SimPlatformSpec.getSimTypesPath() + "types.cf." +  typesDefFileName + "\" " + "\"" + SimPlatformSpec.getConfigPath(sysName) + "types.cf" + "\"";
		else
			destFileName = ( SimPlatformSpec.getSimTypesPath() + "types.cf."+  typesDefFileName + " " + SimPlatformSpec.getConfigPath(sysName)+ "types.cf");
		
		return destFileName;
	}
	
	public static void main(String[] args)
	{
		String cmdStr = SimWrapper.hasim + " -start sys1" + " -clus sample_clus";
		StringBuffer errMsg = new StringBuffer("");
		// Calls execLocal directly, so "hasim" is not mapped through getPath, and the null env
		// makes the child inherit this process's environment.
		int res = execLocal( cmdStr, errMsg, null);
		
	}
}

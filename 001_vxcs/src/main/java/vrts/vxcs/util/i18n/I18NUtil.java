package vrts.vxcs.util.i18n;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

public class I18NUtil
{
	/**
	 * Locale-keyed caches of BMCMap: this one serves the newer format and the other serves the old
	 * format. Only this one is emptied by cleanup.
	 */
	static Hashtable m_BMC_Info = new Hashtable();
	static Hashtable m_BMC_Info_old = new Hashtable();

	public static final String ENG_LOCALE = "en";

	/**
	 * English, an ID of -1, and severity 0 all return defaultMsg without consulting any map. A map
	 * with no properties also falls back to defaultMsg.
	 */
	public static String getLocalString(String lc, int detailID, int severity, String[] args, String defaultMsg)
	{
		if (lc.equalsIgnoreCase(ENG_LOCALE))
		{
			return defaultMsg;
		}
		
		if(detailID == -1)
			return defaultMsg;
		if(severity == 0)			
		{
			return defaultMsg;
		}
		BMCMap bmcMap = getBMCMap(lc);
		// The map is cached even when its properties failed to load, so later calls for this
		// locale keep returning the default text until cleanup runs.
		if(bmcMap.props == null)
		{
			return defaultMsg;
		}
		return bmcMap.getLocalString(lc,detailID,severity,args,defaultMsg);
	}
	
	public static String getOldLocalString(String lc,int detailID,String[] args,String defaultMsg)
	{
		if (lc.equalsIgnoreCase(ENG_LOCALE))
		{
			return defaultMsg;
		}
		
		if(detailID == -1)
			return defaultMsg;			
	
		BMCMap bmcMap = getOldBMCMap(lc);
		if(bmcMap.props == null)
		{			
			return defaultMsg;
		}
		return bmcMap.getLocalString(lc,detailID,args,defaultMsg);
	}
	
	public static String getOldLocalString(String lc,int detailID,String defaultMsg)
	{
		return getOldLocalString(lc,detailID,null,defaultMsg);
	}
	
	public static String getOldLocalString(int detailID,String[] args,String defaultMsg)
	{
		return getOldLocalString(PrimeUtil.current_language,detailID,args,defaultMsg);
	}

	public static String getOldLocalString(int detailID,String defaultMsg)
	{
		return getOldLocalString(PrimeUtil.current_language,detailID,null,defaultMsg);
	}	
	
	/*
	 * Creates the local map cache entry for the given locale and downloads
	 * newer bmc files from the remote system through the GuiCmdClient.
	 * */
	public static boolean prepareForI18N(String lc, String guiPath,GuiCmdClient gcc,String clusterVersion)
	{
		boolean useOldBMCFormat = true;
		
		if(lc.equalsIgnoreCase(ENG_LOCALE))
			return true;
		
		// Check whether the properties file is found for the given locale or not;
		// If it is, only then go for loading the bmc file.
		Locale l = new Locale(lc);
		// The requested language is used only if a bundle exists for it; if the bundle lookup
		// falls back to another language, the bmc files are not loaded, yet the method still
		// reports success.
		if(PrimeUtil.getStringsBundle(l).getLocale().getLanguage().equals(lc) == false)
		{
			if(PseudoLogger.isDebug())
			{
				System.out.println("Unable to find the properties file for corresponding locale. So skipping loading of the BMC files.");
			}
			// bundle does not represent the requested locale
			return true;
		}
		
		if(clusterVersion == null)
		{
			if(PseudoLogger.isDebug())
			{
				System.out.println("Unable to determine cluster version. So skipping loading of the BMC files.");				
			}
			return true;
		}
		
		// This is a plain String comparison, character by character, so "450" and "500" select the
		// newer format, while "1000" sorts below "400" and stays on the old format.
		if(clusterVersion.compareTo("400")>=0)
		{
			useOldBMCFormat = false;
		}
		
		
		if(guiPath.endsWith(File.separator) == false)
		{
			guiPath += File.separator;
		}
		
		String msgPath = guiPath + "messages" + File.separator;
		
		// The local map comes from the cache keyed by locale, so if the locale is already cached,
		// msgPath is ignored here.
		BMCMap oldMap = null;
		
		if(useOldBMCFormat == false)
		{
			
			try{
				oldMap = getBMCMap(lc,msgPath);
			}			
			catch(Exception eeeee)
			{
				// A failure while reading local state aborts the whole preparation before any
				// remote call is made.
				return false;
			}
		}
		else
		{
			try
			{
				oldMap = getOldBMCMap(lc,msgPath);				
			}
			catch(Exception eeeee)
			{
				return false;
			}
		}
		BMCMap newMap = null;
		
		String serverDir = "";
		String HADServerPath = "";
		String clientDir = msgPath;
		String clientPath  = "";
		String HADLocalPath = "";
		
		if(gcc == null)
		{
			return false;
		}
		
		String osName = null;
		try
		{
			osName = gcc.queryPlatform(false);
			if(osName == null)
			{
				return false;
			}
		}
		catch(Exception eex)
		{
			return false;
		}
		
		if(PlatformSpec.isUnixPlat(osName))
		{
			
			// The same character-by-character comparison picks the server layout: "500" and above
			// use /opt/VRTS, anything lower uses /opt/VRTSvcs.
			if(clusterVersion.compareToIgnoreCase("500")>=0)
			{
				serverDir = "/opt/VRTS/messages/" + lc + "/";
			}
			else
			{
				serverDir = "/opt/VRTSvcs/messages/" + lc + "/";
			}
			HADServerPath = serverDir + "HAD.bmcmap";
			
		}
		else
		{
			// On non-Unix servers the message directory is derived from the remote VCS_HOME
			// variable, so that lookup must succeed before any path can be built.
			String commandToExecute = "cmd /C echo %VCS_HOME%";
			// Invoke the command on remote machine;
			CommandReturn result = gcc.sendCommand(commandToExecute,null, true);
			if(result == null || result.getReturnValue() != 0) {
				return false;
			}
			// The echo output is trimmed because the raw buffer carries a trailing line break that
			// would corrupt the path.
			String vcsHome = result.getReturnBuffer().trim();
			serverDir = vcsHome + "\\messages\\" + lc + "\\";
			HADServerPath = serverDir + "HAD.bmcmap";
		}
		
		if(clientDir.endsWith(File.separator) == false)
		{
			clientDir += File.separator;
		}
		
		clientPath = clientDir + lc + File.separator;
		HADLocalPath = clientPath + "HAD.bmcmap";		
		File file = new File(clientPath);
		if (! file.isDirectory()) 
		{
			file.mkdirs();
		}
		
		File f = null;
		
		Vector events = null;
		Vector fileNames = new Vector();		

		/*
		 Note: down loading we will first attempt on the bmcmap file. And if that is successfully downloaded, 
		 then only we will attempt on the bmc files
		 */
				
		try
		{
			// The bmcmap is fetched first; the per-file bmc downloads run only when it arrives,
			// because its entries decide which files are needed.
			if(gcc.downloadFile(HADServerPath, HADLocalPath))
			{
				newMap = new BMCMap(lc, msgPath,"HAD.bmcmap");  
				// The result is the list of bmc names to fetch: names missing locally, or whose
				// server version is higher.
				events = compareBMCs(oldMap, newMap);				

				fileNames = downloadFiles(serverDir, clientPath, events, gcc);

				if(fileNames != null)
				{
					// Only names that actually downloaded are recorded, so a file that failed to
					// download keeps its old version entry and is compared again next time.
					updateProperties(oldMap, newMap, fileNames, useOldBMCFormat);
				}
				
				/* now delete the downloaded copy of the bmcmap once the file works are done */
				f = new File(HADLocalPath);
				if(f.exists())
				{
					f.delete();
				}
			}
		}
		catch(Exception eeee)
		{
			return false;
		}
		
		return true;
	}
	
	public static boolean prepareForI18N(String lc,GuiCmdClient gcc)
	{
		String guiPath = PrimeUtil.getGUIBaseDir();
		// Without an explicit version, "500" is assumed, so the new bmc format and the /opt/VRTS
		// layout are chosen.
		return prepareForI18N(lc, guiPath, gcc,"500");		
	}
	
	public static boolean prepareForI18N(String lc,GuiCmdClient gcc,String clusterVersion)
	{
		String guiPath = PrimeUtil.getGUIBaseDir();
		return prepareForI18N(lc,guiPath,gcc,clusterVersion);
	}
	
	public static boolean prepareForI18N(String lc,String msgPath)
	{
		BMCMap oldMap = null;
		if(lc.equalsIgnoreCase(ENG_LOCALE))
			return true;
		
		try
		{
			oldMap = getBMCMap(lc,msgPath,"HAD.bmcmap");
			if(oldMap.props == null)
				return false;
			else
				return true;
		}
		catch(Exception eeee)
		{
			return false;
		}
	}
	
	/*
	 * Note: this API creates the local map cache entry from the HAD.bmcmap in the local messages directory
	 * */
	public static boolean prepareForI18N(String lc)
	{
		String hadBMCMapfilepath = "";			

		if(PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME))
		{
			hadBMCMapfilepath = PlatformSpec.getVCSHOMEPath() + "\\messages";
		}
		else
		{
			hadBMCMapfilepath = "/opt/VRTSvcs/messages";
		}
		
		return prepareForI18N(lc,hadBMCMapfilepath);
	}
	
	/**
	 * The first call for a locale fixes the cached map; later calls return it regardless of
	 * msgPath or fileName.
	 */
	private static BMCMap getBMCMap(String lc,String msgPath,String fileName)
	{
		BMCMap rbc = null;
		// Check for the locale present in the hashtable or not;
		// If present use that one, else populate a new one.
		rbc = (BMCMap)m_BMC_Info.get(lc);
		if(rbc == null)
		{
			if(msgPath != null && msgPath.length() > 0 && fileName != null && fileName.length() > 0)
			{
				rbc = new BMCMap(lc,msgPath,fileName);
			}
			else
			{
				rbc = new BMCMap(lc);
			}
			m_BMC_Info.put(lc, rbc);
		}
		return rbc;
	}
	
	private static BMCMap getBMCMap(String lc,String msgPath)
	{
		BMCMap rbc = null;
		// Check for the locale present in the hashtable or not;
		// If present use that one, else populate a new one.
		rbc = (BMCMap)m_BMC_Info.get(lc);
		if(rbc == null)
		{
			if(msgPath != null && msgPath.length() > 0)
			{
				rbc = new BMCMap(lc,msgPath);
			}
			else
			{
				rbc = new BMCMap(lc);
			}
			m_BMC_Info.put(lc, rbc);
		}
		return rbc;
	}
	
	private static BMCMap getBMCMap(String lc)
	{
		return getBMCMap(lc,null);
	}


	/**
	 *	getOldBMCMap: this function is to cover the old bmc file structure
	 *
	 */
	
	private static BMCMap getOldBMCMap(String lc,String msgPath,String fileName)
	{
		BMCMap rbc = null;
		// Check for the locale present in the hashtable or not;
		// If present use that one, else populate a new one.
		rbc = (BMCMap)m_BMC_Info_old.get(lc);
		if(rbc == null)
		{
			if(msgPath != null && msgPath.length() > 0 && fileName != null && fileName.length() > 0)
			{
				rbc = new BMCMap(lc,msgPath,fileName);
			}
			else
			{
				rbc = new BMCMap(lc);
			}
			m_BMC_Info_old.put(lc, rbc);
		}
		return rbc;
	}
	
	private static BMCMap getOldBMCMap(String lc,String msgPath)
	{
		BMCMap rbc = null;
		// Check for the locale present in the hashtable or not;
		// If present use that one, else populate a new one.
		rbc = (BMCMap)m_BMC_Info_old.get(lc);
		if(rbc == null)
		{
			if(msgPath != null && msgPath.length() > 0)
			{
				rbc = new BMCMap(lc,msgPath);
			}
			else
			{
				rbc = new BMCMap(lc);
			}
			m_BMC_Info_old.put(lc, rbc);
		}
		return rbc;
	}
	
	private static BMCMap getOldBMCMap(String lc)
	{
		return getOldBMCMap(lc,null);
	}


	/**
	 * Returns bmc names, not IDs, despite the variable name; an empty Vector means nothing needs
	 * downloading.
	 */
	private static Vector compareBMCs(BMCMap oldMap, BMCMap newMap) {
		Vector eventIDs = new Vector();
		Vector serverFiles = null;
		Vector localFiles = null;		

		/*
		 *  serverFILES =  VECTOR OF THE LIST OF THE FILES THAT ARE PRESENT AT THE SERVER
		 * 	localFILES = VECTOR OF THE LIST OF THE FILES THAT ARE PRESENT AT THE CLIENT
		 *  oldMap =  map for records that are present at client
		 *  newMap = map for records that are present at server
		 */

		localFiles = oldMap.getListOfFiles();		
		serverFiles = newMap.getListOfFiles();
		if(serverFiles == null)
		{
			return eventIDs;
		}
		// With no local list, every server file is taken, because nothing has been fetched yet.
		if(localFiles == null)
		{
			//No local files meaning no files has been downloaded yet, so copy files from server into local map
			return serverFiles;
		}
		
		for (int k = 0; k < serverFiles.size(); k++) {
			String serverFile = (String)serverFiles.elementAt(k);
			if(localFiles.contains(serverFile))
			{
				float version11 = oldMap.getPrefAsFloat(serverFile + "." + "version");
				float version12 = newMap.getPrefAsFloat(serverFile + "." + "version");
				// A file with the same version on both sides is not fetched again; a higher local
				// version is kept as well.
				if(version11 < version12) {
					eventIDs.add(serverFile);
				}
			}
			else
			{
				eventIDs.add(serverFile);
			}
		}
		return eventIDs;
	}

	private static Vector downloadFiles(String serverDir, String localDir, Vector eventIds, GuiCmdClient gcc) {
		if(eventIds == null)
		{
			return null;
		}
		
		String bmcSourcePath = "";
		String bmcLocalPath = "";
		Vector fileNames = new Vector();
		String LineSent = null;
		
		for(int k = 0; k < eventIds.size(); k++) 
		{
			try
			{
				LineSent = (String)eventIds.elementAt(k);
				bmcSourcePath = serverDir + LineSent + ".bmc";
				bmcLocalPath  = localDir + LineSent + ".bmc";
				// Entries whose resolved local path would fall outside localDir, for example a
				// name holding "..", are skipped and never downloaded or reported as fetched.
				if(!isInsideDir(localDir, bmcLocalPath))
				{
					continue;
				}
				if(gcc.downloadFile(bmcSourcePath, bmcLocalPath))
				{
					fileNames.addElement(LineSent);
				}
			}
			catch(Exception eeee2)
			{
				// a failed download is skipped so that the next record is still processed
				continue;
			}				
		}
		
		return fileNames;
	}

	/**
	 * Both paths are canonicalised before comparing; the trailing separator stops a sibling such
	 * as "de2" from matching the directory "de".
	 */
	private static boolean isInsideDir(String dir, String path)
	{
		try
		{
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if(!base.endsWith(File.separator))
			{
				base += File.separator;
			}
			return target.startsWith(base);
		}
		catch(IOException e)
		{
			// A path that cannot be resolved is treated as outside the directory.
			return false;
		}
	}
		
	/**
	 * Copies version, IDstart and IDend, plus category for the newer format, from the server map
	 * into the local map for each fetched name, then saves once. Returns false if anything throws,
	 * including the save.
	 */
	private static boolean updateProperties(BMCMap oldMap,BMCMap newMap, Vector fileNames, boolean useOlderBmcFile) {
		String name = null;
		String version = null;
		String IDstart = null;
		String IDend = null;
		String category=null;
		
		try {
			/*
			 * Updating of the properties for the list of files that has
			 * been downloaded now.
			 */
				
			for(int k = 0; k < fileNames.size(); k++) 
			{				
				name = (String)fileNames.elementAt(k);
	
				version = newMap.getPref(name + "." + "version");
				IDstart = newMap.getPref(name + "." + "IDstart");
				IDend   = newMap.getPref(name + "." + "IDend");
				oldMap.setPref(name + "." + "version", version);
				oldMap.setPref(name + "." + "IDstart", IDstart);
				oldMap.setPref(name + "." + "IDend", IDend);
				
				if(useOlderBmcFile == false)
				{
					category= newMap.getPref(name + "." + "category");
					oldMap.setPref(name + "." + "category", category);
				}
	
				oldMap.addToHADPref(name);
	            
			}
	        
	        // now save this file
	        oldMap.savePrefs();			 
	        return true;
		}
		catch(Exception eeee)
		{
		}
		
		return false;
	}
	
	/**
	 * Each cached map is cleaned up. The table is emptied even if one cleanup throws, so the next
	 * lookup for any locale builds a fresh map.
	 */
	public static void cleanup() 
	{
		if(null == m_BMC_Info)
			return;
		try 
		{
			Enumeration en = m_BMC_Info.elements();
			while( en.hasMoreElements() )
			{
				BMCMap rbc = (BMCMap)en.nextElement();
				if(rbc != null)
				{
					rbc.cleanup();	// clean up to release all the resources properly
				}
			}
		}
		catch(Exception e) {}
		finally
		{
			m_BMC_Info.clear();
		}
	}
}

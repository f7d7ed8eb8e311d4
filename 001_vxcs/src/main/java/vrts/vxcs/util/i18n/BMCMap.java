/*
 * Maps message ids to catalog files through a properties file and caches the opened BMCFile
 * objects. The "HAD" property lists catalog names separated by whitespace, and each name has
 * "name.IDstart", "name.IDend" and "name.category" properties. getLocalString picks the first
 * listed name whose id range or category matches. It then looks for an open BMCFile of that name
 * in a cache of at most ten entries, and if none is found it opens one and inserts it at the
 * front. cleanup closes every cached file.
 */
package vrts.vxcs.util.i18n;

import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PropManager;
import vrts.vxcs.util.PseudoLogger;

public class BMCMap 
{
	static final String MAP_PREFS_NAME		= "HAD_bmcmap.properties";
	static final String MAP_NAME			= "HAD.bmcmap";
	static final String MAP_PREFS_HEADER	= " VCS BMC Map file.  this file is machine-written "+
                                              "for Internationalization - do not hand-edit.";
        static final String MAP_PREFS_DIR   =   "messages";
        static final String HAD_PREF        =   "HAD";
        public static final String MAP_PREFS_DIR_PRE40   =   "pre4.0";
        
        static final String START_ID        =   "IDstart";
        static final String END_ID          =   "IDend";
        static final String VERSION         =   "version";
        static final String CATEGORY        =   "category";
		
	public Properties props = null;
        
        /**
         * BMCFile objects, newest first; a cache hit does not move its entry, so eviction removes
         * the file opened earliest among those still cached.
         */
        Vector	m_bmc_filelist		= new Vector();
        String 	m_bmcmap_path;
        String  m_bmcmap_name;
        
        public BMCMap(String vcsPath)
        {
            m_bmcmap_path = PrimeUtil.getGUIBaseDir();
            if (!m_bmcmap_path.endsWith(File.separator)) m_bmcmap_path += File.separator;
            // With a base dir "gui" and vcsPath "en", the map and catalog files are read from
            // "gui/messages/en", joined with the platform separator.
            m_bmcmap_path += MAP_PREFS_DIR + File.separator + vcsPath;
            loadPrefs(MAP_PREFS_NAME);
	}
        
        /**
         * Builds the directory from the given path plus vcsPath, without the messages
         * subdirectory.
         */
        public BMCMap(String vcsPath, String path)
        {
            m_bmcmap_path = path;
            if (!m_bmcmap_path.endsWith(File.separator)) m_bmcmap_path += File.separator;
            m_bmcmap_path += vcsPath;
            loadPrefs(MAP_PREFS_NAME);
	}
        
         public BMCMap(String vcsPath, String path, String mapFile)
         {
            m_bmcmap_path = path;
            if (!m_bmcmap_path.endsWith(File.separator)) m_bmcmap_path += File.separator;
            m_bmcmap_path += vcsPath;
            loadPrefs(mapFile);
	}
        
        /**
         * Keeps mapFile so savePrefs writes back under the same name; if reading fails, props
         * becomes an empty Properties, so lookups return defaults rather than throwing.
         */
        public void loadPrefs(String mapFile) 
        {
            m_bmcmap_name = mapFile;
            try
            {
                  props = PropManager.readProperties( m_bmcmap_name, m_bmcmap_path);
            }
            catch(Exception ex)
            {                    
			if(PseudoLogger.isDebug())
			System.out.println(PrimeUtil.getLocalString("bmcmap.load.err"));
			props	=	new Properties();
            }
            
        }
	
	/**
	 * Writes props to the name and directory they were loaded from, headed by MAP_PREFS_HEADER; a
	 * failure is printed only when debug is on.
	 */
	public void savePrefs()
	{
		try
		{			
			PropManager.writeProperties(m_bmcmap_name,
	                                        m_bmcmap_path,
	                                        MAP_PREFS_HEADER,	
	                                        props);                                        
		}
		catch(Exception ex)
		{
			if(PseudoLogger.isDebug())
			System.err.println(PrimeUtil.getLocalString("bmcmap.save.err"));
		}
	}

	public String getPref(String key) 
	{
           return props.getProperty(key);
	}

	/**
	 * A missing key gives 0, so a listed file without IDstart/IDend matches only id 0, and one
	 * without a category matches only category 0; a bad number calls Bug.fail and, if that
	 * returns, yields 0.
	 */
	public int getPrefsAsInt(String key) 
	{
		try 
		{
			String str = props.getProperty(key);
			if (str == null)
				return 0;
			return Integer.valueOf(str, 10).intValue();
		}
		catch (NumberFormatException nfe) 
		{
			Bug.fail("BMC Map Prefs: bad conversion to int for preference \"" + key + "\": " + nfe);
			return (0);
		}
	}

	public void setPref(String key, String value) 
	{
		props.put(key, value);
	}

	public float getPrefAsFloat(String key) 
	{
		try 
		{
			String str = props.getProperty(key);
			if (str == null)
				return (float) 0.0;
			return Float.valueOf(str).floatValue();
		}
		catch (NumberFormatException nfe) 
		{
			Bug.fail("BMCMap: bad conversion to float for preference \"" + key + "\": " + nfe);
			return (float) 0.0;
		}
	}

	/**
	 * Returns the catalog text for msgId, or defaultstring when the map lists no files, no listed
	 * range contains msgId, or the file lookup fails.
	 */
	public String getLocalString(String gateway, int msgId, String[] args, String defaultstring) 
	{
             String MapStr = getPref(HAD_PREF);
             boolean	found		=		false;
             String		filename	=		"";
             
             if(MapStr == null || MapStr.length() == 0)
             {
                  return defaultstring;
             }
             
             StringTokenizer str = new StringTokenizer(MapStr);
             
             while(str.hasMoreTokens())
             {
             
                   filename = str.nextToken();
                   
                   int		minid	= this.getPrefsAsInt(filename + "." + START_ID);
			       int		maxid	= this.getPrefsAsInt(filename + "." + END_ID);
                   
                   // The first listed file whose inclusive range matches wins; with "a b", a
                   // covering 1-100 and b covering 50-200, id 60 goes to a.
                   if(msgId >= minid && msgId <= maxid )
		    {
			 found = true;
			 break;
		    }
             } // while ends for filename check .
             
             if(found == false)
	     {
	          return defaultstring;
	     }
	     else
	     {             
	          //	see if this file is in cache or not.
		BMCFile		_file		=	null;
		boolean		isFound		=	false;

		for(int i=0; i < m_bmc_filelist.size(); i++)
		{
			_file	=	(BMCFile)m_bmc_filelist.elementAt(i);

			// Names compare case-insensitively, so "Msgs" and "msgs" share one cache entry.
			if(_file != null && _file.getFileName().equalsIgnoreCase(filename))
			{
				isFound	=	true;
				break;
			}
		} //for ends
		
		String message = defaultstring;

		if(isFound)
		{
                                message = _file.findMessage(msgId, args, defaultstring);
		} // if ends for isFound 
		else
		{
			//	add the file to the cache
			BMCFile 		_newfile	=	new BMCFile(filename,m_bmcmap_path);
			// The new file is cached even if it failed to open, and then answers with defaults
			// until it is evicted.
			m_bmc_filelist.insertElementAt(_newfile,0);

			//	check if it has reached the max. if so, then
			//	delete it from the cache. 
			//	max. size of cache = 10
			if(	m_bmc_filelist.size() > 10  )
			{
                            ((BMCFile)m_bmc_filelist.elementAt(m_bmc_filelist.size()-1)).cleanup();
			    // After an insertion makes eleven entries, the last one is closed and removed,
			    // keeping ten open handles; the new file sits at index 0, so it is never the one
			    // evicted.
			    m_bmc_filelist.removeElementAt(m_bmc_filelist.size()-1);
			}

                        message = _newfile.findMessage(msgId, args, defaultstring);          
		}
		
		return message;
         } // else part of cache checking ends.

	}


       /**
        * Selects the first listed file whose category property equals msgCategory rather than
        * matching msgId by range; msgId is still the id looked up inside that file.
        */
       public String getLocalString(String gateway, int msgId, int msgCategory, String[] args, String defaultstring) 
       {
             String MapStr = getPref(HAD_PREF);
             boolean	found		=		false;
             String		filename	=		"";
             
             if(MapStr == null || MapStr.length() == 0)
             {
                  return defaultstring;
             }
             
             StringTokenizer str = new StringTokenizer(MapStr);
             
             while(str.hasMoreTokens())
             {
             
                   filename = str.nextToken();
                   

                   if(msgCategory == this.getPrefsAsInt(filename + "." + CATEGORY))
                   {
                        found = true;
                        break;
                   }

             } // while ends for filename check .

             if(found == false)
	     {
	          return defaultstring;
	     }
	     else
	     {             
	          //	see if this file is in cache or not.
		BMCFile		_file		=	null;
		boolean		isFound		=	false;

		for(int i=0; i < m_bmc_filelist.size(); i++)
		{
			_file	=	(BMCFile)m_bmc_filelist.elementAt(i);

			if(_file != null && _file.getFileName().equalsIgnoreCase(filename))
			{
				isFound	=	true;
				break;
			}
		} //for ends
		
		String message = defaultstring;

		if(isFound)
		{
                                message = _file.findMessage(msgId, args, defaultstring);
		} // if ends for isFound 
		else
		{
			//	add the file to the cache
			BMCFile 		_newfile	=	new BMCFile(filename,m_bmcmap_path);
			m_bmc_filelist.insertElementAt(_newfile,0);

			//	check if it has reached the max. if so, then
			//	delete it from the cache. 
			//	max. size of cache = 10
			if(	m_bmc_filelist.size() > 10  )
			{
                            ((BMCFile)m_bmc_filelist.elementAt(m_bmc_filelist.size()-1)).cleanup();
			    m_bmc_filelist.removeElementAt(m_bmc_filelist.size()-1);
			}

                        message = _newfile.findMessage(msgId, args, defaultstring);
                        
		}
		
		return message;
         } // else part of cache checking ends.

	}


        /**
         * Get the list of files from the HAD section of the prefs
         */
        public Vector getListOfFiles()
        {
              Vector		files	=	new Vector();
              String	hadpref	 =	null;

              // Null only when props is null; an absent or empty HAD property gives an empty
              // Vector.
              if(props == null)
                     return null;

              hadpref	=	props.getProperty(HAD_PREF);

              if(hadpref == null || hadpref.length() == 0)
              {
                     return files;
              }

                StringTokenizer str = new StringTokenizer(hadpref);

                while(str.hasMoreTokens())
                {
                       files.addElement(str.nextToken());
                }

            	return files;
        }

        /**
         * Appends filename to the whitespace-separated HAD list unless Vector.contains finds an
         * exact, case-sensitive match; the change reaches disk only through savePrefs.
         */
        public void addToHADPref(String filename)
        {
            String	hadpref	=	null;
            hadpref	=	this.getPref(HAD_PREF);

            if(hadpref == null)
            {
               hadpref = "";
            }

            Vector		files	=	this.getListOfFiles();

            if(files != null)
            {
                   //if that particular file is not in the list then add it.
                   if( files.contains(filename) == false )
                   {
                        if(hadpref.length() == 0)
                              hadpref		+=		filename;
                        else
                              hadpref		+=		" " + filename;
                   }

            }

            // The property is set even when nothing was appended, so an absent HAD key becomes an
            // empty string.
            this.setPref(HAD_PREF,hadpref);
        }

        /**
         * Closes every cached file and empties the cache; later lookups reopen files on demand.
         */
        public void cleanup()
        {
            for(int i = 0; i < m_bmc_filelist.size(); i++)
            {
                  ((BMCFile)m_bmc_filelist.elementAt(i)).cleanup();
            }

            m_bmc_filelist.removeAllElements();

        }
}

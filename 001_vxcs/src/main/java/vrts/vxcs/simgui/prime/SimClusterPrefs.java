/*
 * Keeps the simulator's cluster and global-group definitions in a Properties table backed by
 * config.properties, which sits in the working directory on Windows and in a fixed install
 * directory elsewhere. getSimConfigPrefs creates one shared instance on first use, and its
 * constructor loads the file. Callers change the table through the add and delete methods and must
 * call savePrefs to write it back. A cluster is listed by name in the comma-separated clusConfigs
 * entry, with its settings stored as "<name>.<key>" entries; groups follow the same scheme under
 * gcoConfigs.
 */
package vrts.vxcs.simgui.prime;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.simgui.util.SimPlatformSpec;
import vrts.vxcs.util.PseudoLogger;

public class SimClusterPrefs {

	public static final String SIMPORT = "simport";
	public static final String WACPORT = "wacport";
	
	public static final String SYS = "sys";
	public static final String OS = "os";
	
	public static final String TEXT = "text";
	public static final String CLUSTERS = "clusters";

	/**
	 * Shared instance, built lazily by getSimConfigPrefs.
	 */
	protected static SimClusterPrefs simConfigPrefs = null;
	
	protected static final String SIM_CLUS_CONFIG_NAME = "config.properties";
				
	//	Store Properties
	Properties props;
	
	public SimClusterPrefs() {
		loadPrefs();
	}
	
    public static SimClusterPrefs getSimConfigPrefs() {
	    if ( simConfigPrefs == null) {
	        simConfigPrefs = new SimClusterPrefs();
        }
        return simConfigPrefs;
    }
        
	// Reads the properties from the config file
	public void loadPrefs() {
		InputStream stream;

		// Every failure path (missing file, unreadable file, or an exception while reading) leaves
		// props as an empty table, so later lookups return null rather than failing.
		try {
			String userHome = "";
			File configFile;
			if(SimPlatformSpec.isWindowsPlat(SimPlatformSpec.LOCAL_SYS_OSNAME))
				configFile = new File(SIM_CLUS_CONFIG_NAME);
			else
				configFile = new File("/opt/VRTSvcs/gui/lib/", SIM_CLUS_CONFIG_NAME);

			if( !configFile.exists() || !configFile.isFile() ) {
				if ( PseudoLogger.isDebug() ) {
					System.out.println("SimClusterPrefs: Cluster Config file not found, using a default : " + configFile.getAbsolutePath());
				}
				props = new Properties();
			}else{
				// Can we read from the file ?
				if (!configFile.canRead()) {
					if ( PseudoLogger.isDebug() )
						System.out.println("SimClusterPrefs: Cluster Config file unreadable");
					props = new Properties();
					return;
				}
				
				stream = new BufferedInputStream(new FileInputStream(configFile));
				
				props = new Properties();
				// read properties from the file
				props.load(stream);
				stream.close();
			}
		} catch (Exception e) {
			props = new Properties();
			// Log this
			if ( PseudoLogger.isDebug() ) {
				System.out.println("Failed to load Sim Cluster Config properties");
			}
		}
	}

	// Writes the properties to a file in serialized format
	public void savePrefs() {
		OutputStream stream;

		// A file that exists but cannot be written is left untouched, while a missing file is
		// created by the output stream below; write failures are only reported in debug mode.
		String userHome = "";
		File configFile;
		if(SimPlatformSpec.isWindowsPlat(SimPlatformSpec.LOCAL_SYS_OSNAME))
			configFile = new File(SIM_CLUS_CONFIG_NAME);
		else
			configFile = new File("/opt/VRTSvcs/gui/lib/", SIM_CLUS_CONFIG_NAME);

		// Can we write to the file ?
		if ( configFile.exists() && !configFile.canWrite() ) {
			if ( PseudoLogger.isDebug() )
				System.out.println("SimClusterPrefs::savePrefs: Can not write to " + configFile.getAbsolutePath());
			return;
		}

		try {
			// Can we create new file / write to old one ?
			stream = new BufferedOutputStream(new FileOutputStream(configFile));
			// save properties to the file
			props.store(stream, "Simulator Cluster Configs");
			stream.close();
		} catch (Exception e) {
			// Log this
			if ( PseudoLogger.isDebug() )
				System.out.println("SimClusterPrefs::savePrefs failed.");
		}
	}

	public void setPref(String name, String value) {
	}

	/**
	 * Returns null for an unset key.
	 */
	public String getPref(String name) {
		return props.getProperty(name);
	}
	
	public void removePref(String name){
	}

	// Accessor methods
	
	public void setClusterPref(String cluster, String key, String value) {
		// The key is "<cluster>.<key>", for example "c1.simport"; put replaces any earlier value.
		props.put(cluster +"." + key, value);
	}
	
	public String getClusterPref(String cluster, String key) {
		return props.getProperty(cluster +"." + key);
	}
	
	public void removeClusterPref(String cluster, String key) {
		props.remove(new String(cluster +"." + key));
	}	
	
	public void addCluster(String clusName, String simPort, String wacPort, String sys, String os) {
		// If clusConfigs is unset, the list starts empty.
		String clusList = getPref("clusConfigs");
		StringBuffer clusters= new StringBuffer(clusList == null ? "" : clusList);
		// Every name is appended with a leading comma, so starting from no list, two adds give
		// ",c1,c2"; a name already listed is appended again.
		clusters.append(","+clusName);
		props.put("clusConfigs", clusters.toString());
		
		setClusterPref(clusName, SimClusterPrefs.SIMPORT, simPort);
		setClusterPref(clusName, SimClusterPrefs.WACPORT, wacPort);
		setClusterPref(clusName, SimClusterPrefs.SYS, sys);
		setClusterPref(clusName, SimClusterPrefs.OS, os);
	}
	
	public void deleteCluster(String deleteCluster) {
		
		// Requires clusConfigs to be set, because props.get returns null otherwise and toString
		// then throws.
		String clusters = props.get("clusConfigs").toString();
		Vector newClusters = new Vector();
		String delimStr = ",";
	    StringTokenizer st1 = new StringTokenizer(clusters, delimStr);
	    String cluster;
		// Tokens are trimmed and compared case-sensitively, and every matching entry is dropped;
		// empty tokens never appear because StringTokenizer skips them.
		while (st1.hasMoreElements()) {
		 	cluster = (String)st1.nextElement();
		 	cluster = cluster.trim();
		 	if(cluster.compareTo(deleteCluster)!= 0)
		 		newClusters.add(cluster);
		}
		
		// Rejoins the names without a leading comma, so ",c1,c2" minus c1 becomes "c2".
		StringBuffer newClustersBuf =  new StringBuffer();
		for(int i=0; i<newClusters.size(); i++) {
			newClustersBuf.append(newClusters.get(i)); 
			if(i!= newClusters.size()-1)
				newClustersBuf.append(",");
		}

		props.put("clusConfigs", newClustersBuf.toString());
		
		// Removes only the four keys that addCluster writes.
		removeClusterPref(deleteCluster, SimClusterPrefs.SIMPORT);
		removeClusterPref(deleteCluster, SimClusterPrefs.WACPORT);
		removeClusterPref(deleteCluster, SimClusterPrefs.SYS);
		removeClusterPref(deleteCluster, SimClusterPrefs.OS);
	}
	
	public void deleteAllClusters() {
		
	}	
	
	public void addGCO(String name, String dispName, Vector clusList) {
		String gcoList = getPref("gcoConfigs");
		StringBuffer gcos= new StringBuffer(gcoList == null ? "" : gcoList);
		
		boolean foundGco= false;
	    // Unlike deleteGCO, this lookup ignores case. An existing group is not listed twice, but
	    // its text and clusters entries are still overwritten.
	    StringTokenizer st1 = new StringTokenizer(gcos.toString(), ",");
		while (st1.hasMoreTokens()) {
		 	if(st1.nextToken().equalsIgnoreCase(name))
		 		foundGco= true;
		}
		
		if(foundGco==false) {
			gcos.append(","+name);
			props.put("gcoConfigs", gcos.toString());
		}
		
		setGCOPref(name, SimClusterPrefs.TEXT, dispName);
		setGCOPref(name, SimClusterPrefs.CLUSTERS, clusList);
	}
	
	public void deleteGCO(String deleteGco) {
		
		// As in deleteCluster, gcoConfigs must be set and names are matched case-sensitively.
		String gcos = props.get("gcoConfigs").toString();
		Vector newGcos = new Vector();
		String delimStr = ",";
	    StringTokenizer st1 = new StringTokenizer(gcos, delimStr);
	    String gco;
		while (st1.hasMoreElements()) {
		 	gco = (String)st1.nextElement();
		 	gco = gco.trim();
		 	if(gco.compareTo(deleteGco)!= 0)
		 		newGcos.add(gco);
		}
		
		StringBuffer newGcosBuf =  new StringBuffer();
		for(int i=0; i<newGcos.size(); i++) {
			newGcosBuf.append(newGcos.get(i)); 
			if(i!= newGcos.size()-1)
				newGcosBuf.append(",");
		}

		props.put("gcoConfigs", newGcosBuf.toString());
		
		removeGCOPref(deleteGco, SimClusterPrefs.TEXT);
		removeGCOPref(deleteGco, SimClusterPrefs.CLUSTERS);
	}
	
	public void removeGCOPref(String gcoName,String key) {
		props.remove(new String(gcoName +"." + key));
	}	
	
	
	public void setGCOPref(String gcoName, String key, String value) {
		props.put(gcoName +"." + key, value);
	}
	
	public void setGCOPref(String gcoName, String key, Vector value) {
		// Joins the names with commas, so [c1, c2] becomes "c1,c2"; the first next() throws on an
		// empty vector, so value must hold at least one name.
		Iterator it= value.iterator();
		StringBuffer clusName= new StringBuffer((String)it.next());
		while(it.hasNext()) {
			clusName.append(","+ (String)it.next()); 
		}
		setGCOPref(gcoName, key, clusName.toString());
	}
}

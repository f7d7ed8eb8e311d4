/*
 * Keeps two shared registries: one of SimCluster objects and one of SimGCO objects, each keyed by
 * the file location string it was registered under. All state is static, so every caller sees the
 * same tables, and clearPool empties both. Key lookups go straight to the Hashtable. Name-based
 * lookups scan every entry in the table's enumeration order and compare each object's getName or
 * contains result.
 */
package vrts.vxcs.simgui.prime;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SimPool {
	
	private static Hashtable m_ClusHash = new Hashtable();
	private static Hashtable m_GcoHash = new Hashtable();
	
	public static void addClusterToPool( String clusFileLoc, SimCluster clus ){
		
		m_ClusHash.put( clusFileLoc, clus );
		
	}
	
	public static void delClusterFromPool( String clusFileLoc ){
		
		m_ClusHash.remove(clusFileLoc);
		
	}
	
	public static SimCluster getCluster( String clusFileLoc ){
	
		return (SimCluster) m_ClusHash.get( clusFileLoc);
		
	}
	
	/**
	 * Returns the live table itself, so changes made through it affect later getCluster calls.
	 */
	public static Hashtable getClusterPool(){
	
		return m_ClusHash; 
		
	}

	
	public static void addGcoToPool( String gcoFileLoc, SimGCO gco ){
		
		m_GcoHash.put( gcoFileLoc, gco );
		
	}
	
	public static void delGcoFromPool( String gcoFileLoc ){
		
		m_GcoHash.remove(gcoFileLoc);
		
	}
	
	public static SimGCO getGco( String gcoFileLoc ){
	
		return (SimGCO) m_GcoHash.get( gcoFileLoc );
		
	}
	
	/**
	 * The name match ignores case. When several objects share a name, the first match in
	 * enumeration order wins, and null means none matched.
	 */
	public static SimGCO getGcoByDispName( String dispName ){
		
		Enumeration keys = m_GcoHash.keys();
		
		while( keys.hasMoreElements() )
		{
			SimGCO simGco = (SimGCO) m_GcoHash.get( keys.nextElement() );
			if( simGco.getName().equalsIgnoreCase( dispName ))
				return simGco;
		}
		return null;
	}
	
	public static boolean isBundledGCOConfig(String configName)
	{
		if(configName.equalsIgnoreCase("Solaris Oracle and SRDF config with GCO") || configName.equalsIgnoreCase("Windows SQL Server 2000 and VVR config with GCO"))
			return true;
		else
			return false;
	}
	
	
	/**
	 * Unlike getGcoByDispName, this comparison is case-sensitive, and it returns the registration
	 * key instead of the object.
	 */
	public static String getGcoKeyFor(String gcoName)
	{
		Enumeration keys = m_GcoHash.keys();
		while( keys.hasMoreElements() )
		{
			String key = (String) keys.nextElement();
			SimGCO simGco = (SimGCO) m_GcoHash.get( key );
			if( simGco.getName().equals(gcoName))
				return key;
		}
		return null;
	}
	
	public static Hashtable getGcoPool(){
	
		return m_GcoHash; 
		
	}
	
	public static Vector getGCODispNames()
	{
		Enumeration keys = m_GcoHash.keys();
		Vector retVal = new Vector();
		
		while( keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			SimGCO simGco = (SimGCO) m_GcoHash.get( key );
			retVal.addElement( simGco.getName());
		}
		return retVal;
	}
	
	/**
	 * The loop never stops early, so the result is the key of the last matching entry in
	 * enumeration order, or an empty string when nothing matches.
	 */
	public static String getGlobalGCOsOf(String gcoName){
		String retVal = new String();
		Enumeration keys = m_GcoHash.keys();
		
		while( keys.hasMoreElements() )
		{
			String key = (String) keys.nextElement();
			SimGCO simGco = (SimGCO) m_GcoHash.get( key );
			if( simGco.contains(gcoName))
				retVal = key;
		}
		return retVal;
	}
	
	public static void clearPool(){
		
		m_ClusHash.clear();
		m_GcoHash.clear();
		
	}
}

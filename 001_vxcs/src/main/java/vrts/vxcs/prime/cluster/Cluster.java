package vrts.vxcs.prime.cluster;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.ipm.ipm.ServerInfoObject;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.ArgMismatchedException;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.heartbeat.Heartbeat;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.prime.snmp.SNMP;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 * The Cluster class
 * is used to do the system level operations
 */
public class Cluster extends ThorObject {

	// attributes
	/**
	 * List for group objects
	 */
	protected ThorGraphObjectList group_list;

	/**
	 * List for systems objects, ie. CSystem
	 */
	protected ThorList sys_list;

	/**
	 * type list, for type objects
	 */
	protected ThorList type_list;

	/**
	 * table of resources
	 */
	protected Hashtable res_table;

	/**
	 * SNMP notifications attributes
	 */
	private SNMP snmp;

	/**
	 * List of all remote clusters. Used for all the remote clusues available
	 * for Global configration
	 */
	protected ThorList rclusList;

	/**
	 * List of heartbeat objects.
	 */
	protected ThorList hbMap = new ThorList();

	/**
	 * HAD version numbers as obtained from cmd server
	 */
	protected String clusVer = null;
	
    public static final String VERSION_1_1_2 = "110";
    public static final String VERSION_1_2 = "116";
	public static final String VERSION_1_2_1 = "117";
	
	public static final String VERSION_2_0 = "200";
	public static final String VERSION_3_5 = "305";	
	public static final String VERSION_4_0 = "400";
	public static final String VERSION_4_1 = "401";
	public static final String VERSION_5_0 = "500";
	
	public static final String PRE_50_LEVEL = "3";
	public static final String POST_50_LEVEL = "5";
	
	/**
	 * The vcs mode configured.
	 * 
	 * This attribute is not a string for now, though java.Object. The reason
	 * for this is not having to change the code of cluster property panel and
	 * display panel, which use this attribute for comparisons. However, it is
	 * possible that when this attribute is supported, VCSMode may be of type
	 * string, instead of int. Hence taking a precautionary measure of declaring
	 * it as an object and checking it by instanceof operator.
	 * 
	 * Values: Can be "VCS", "VCS_QUICKSTART", "VCS_OPS" etc
	 */
	private Object m_VCSMode = null;

	/**
	 * Value of cluster Features. 0 => No Feature is available 1 =>
	 * VCS_FEATURE_L3_PLUS is available 2 => VCS_FEATURE_CTEAM is available
	 */
	private int m_Features = -1;

	/**
	 * Flags derived from the cluster Features
	 */
	private boolean m_isCteamEnabled = false;
	private boolean m_isNonEnglishAllowed = false;

	/**
	 * Handler used to reach the cluster's ipm channel
	 */
	private AbstractClusterHandler m_ClusterUpdateHandler = null;

	/**
	 * String for VCSMode strings
	 */
	public static final String VCSMODE_NORMAL_STR = "VCS";
	public static final String VCSMODE_QS_STR = "VCS_QUICKSTART";
	public static final String VCSMODE_OPS_STR = "VCS_OPS";
	public static final String VCSMODE_TD_STR = "VCS_TRAFFIC_DIRECTOR";
	public static final String VCSMODE_SINGLE_STR = "VCS_SINGLE_NODE";
	public static final String VCSMODE_UNKNOWN_STR = "UNKNOWN_MODE";

	/**
	 * Int for old vcs version values
	 */
	public static final int VCSMODE_SIM = 0;
	public static final int VCSMODE_QS = 1;
	public static final int VCSMODE_RAC = 2;
	public static final int VCSMODE_TD = 3;
	public static final int VCSMODE_SINGLE = 4;
	public static final int VCSMODE_VRTS_CFS = 5;
	public static final int VCSMODE_HP_CFS = 6;	
	public static final int VCSMODE_NORMAL = 7;
	
	/**
	 * Int values for cluster Features
	 */
	public static final int VCS_FEATURE_L3_PLUS = 0x1;
	public static final int VCS_FEATURE_CTEAM = 0x2;

	/**
	 * Values of cluster privileges
	 */
	public static final int CLUSTER_ADMIN = 0;
	public static final int CLUSTER_OPERAOTR = 1;
	public static final int CLUSTER_GUEST = 2;
	
	public static HashMap def_attr_list_table = new HashMap();

	/**
	 * Cluster information from one of the configuration files
	 */
	ClusConfigInfo clus_info;

	/**
	 * Constructor
	 */
	protected Cluster(String objName) {
		init_object(objName, "Cluster");
		sys_list = new ThorList();
		type_list = new ThorList();
		rclusList = new ThorList();
		group_list = new ThorGraphObjectList();
		res_table = new Hashtable();
		snmp = new SNMP("SNMP", this);
		// Starts in connection state 2; resetAll restores the same value, so a reset object looks
		// like a freshly built one.
		c_state = 2;
		/**
		 * Get the cluster information from one of the configuration file. This
		 * information would be used for example, to get vail protocol for a
		 * cluster.
		 * 
		 * Note: The cluster information obtained from the object is only the
		 * current cluster information. If the cluster information of some other
		 * cluster is needed, the cluster information must be retreived by using
		 * the getClusResInfo or other similar API.
		 */
		clus_info = ClusConfigInfo.getClusResInfo(name());
	}

	/**
	 * Add a remote cluster into list.
	 * 
	 * @param rCluster
	 *            RCluster
	 */
	public void addRCluster(RCluster rCluster) {
		rclusList.put(rCluster.name(), rCluster);
	}

	/**
	 * get all heartbeat objects
	 *
	 * @return ThorList
	 */
	public ThorList allHeartbeatList(){
		return hbMap;
	}
	
	/**
	 * 
	 * @param hb
	 */
	public void addHeartbeat(Heartbeat hb) {
		hbMap.put(hb.name(), hb);
	}

	/**
	 * 
	 * @param hbName
	 * @return
	 */
	public Heartbeat getHeartbeat(String hbName) {
		return (Heartbeat)hbMap.get(hbName);
	}
	
	/**
	 * remove an heartbeat
	 * 
	 * @param hbName
	 */
	public void removeHeartbeat(String hbName) {
		hbMap.remove(hbName);
	}
	
	/**
	 * get actual cluster state string
	 * 
	 * @return
	 */
	public String getActualClusStateString(){
		// cluster is running
		return PrimeUtil.getLocalString("rcluster.state.2");
	}
	
	/**
	 * Get list of all remote clusters.
	 * 
	 * @return ThorList
	 */
	public ThorList allRemoteClustersList() {
		return rclusList;
	}

	public String[] getAllRemoteClustersName() {
		String rclusNames[] = new String[this.rclusList.count()];
		Iterator itr = this.rclusList.valueIterator();
		int ir =0;
		while(itr.hasNext()) {
			rclusNames[ir++] = ((RCluster)itr.next()).name();
		}
		return rclusNames;
	}
	/**
	 * return types list
	 *
	 * @return ThorList
	 */
	public ThorList allTypesList(){
		return type_list;
	}

	/**
	 * A list of cluster resources
	 * 
	 * @return Hashtable of resources
	 */
	public Hashtable allResList(){
		return res_table;
	}
    
	/**
	 * return systems list
	 * 
	 * @return ThorList
	 */
	public ThorList getSysList() {
		return sys_list;
	}

	/**
	 * return a particular group group
	 */
	public Group getGroup(String gName) {
		return (Group) group_list.get(gName);
	}

	/**
	 * get a particular system
	 */
	public CSystem getSystem(String sName) {
		return (CSystem) sys_list.get(sName);
	}
    
	/**
	 * get a particular resource
	 */
    public Resource getResource(String key) {
    	return (Resource)res_table.get(key);
    }

	/**
	 * get a particular type
	 */
	public Type getType(String tName) {
		return (Type) type_list.get(tName);
	}

	/**
	 * return SNMP
	 */
	public SNMP getSNMP() {
		return this.snmp;
	}

	/**
	 * get a particular remote cluster.
	 * 
	 * @param rclusName
	 *            String
	 * @return RCluster if rclusName found else returns null;
	 */
	public RCluster getRCluster(String rclusName) {
		return (RCluster) rclusList.get(rclusName);
	}
	
	/**
	 * get resources list within a group. The order of the resources is the
	 * order in which they are added.
	 *
	 * @param g_name String
	 * @return ResourceList
	 */
	public ResourceList getGroupRes(String g_name) {
		Group gr = getGroup(g_name);
		if (gr != null)
			return gr.allResList();
		return null;
	}
    
	/**
	 * return systems for a group
	 *
	 * @param g_name String
	 * @return ThorList
	 */
	public ThorList getGrpSysList(String g_name) {
		Group gr = getGroup(g_name);
		if (gr != null) {
			return gr.getSysList();
		}
		return null;
	}

	/**
	 * get resources list within a group. The order of the resources is type
	 * name
	 *
	 * @param g_name String
	 * @return SortedTable
	 */
	public SortedTable getGroupResByType(String g_name) {
		Group gr = getGroup(g_name);
		if (gr != null)
			return gr.typeResList();
		return null;
	}

	/**
	 * return a list of all the groups
	 *
	 * @return ThorGraphObjectList
	 */
	public ThorGraphObjectList allGrpsList() {
		return group_list;
	}

	/**
	 * remove a resource
	 */
	public void resDelete(String r_name) {
		res_table.remove(r_name);
	}

	/**
	 * returns Cluster object index
	 */
	public final int thorTypeIndex(){
		return INDX_CLUSTER;
	}
    
	/**
	 * returns cluster object name
	 */
	public String getObjName() {
		return obj_name;
	}
	
	/**
	 * Return the name of the cluster.
	 * 
	 * @return String
	 */
	
	public String getClusterName() {
		Attribute attr = super.getAttr("ClusterName");
		if (attr != null)
			return (String) attr.getValueOfAttribute();
		return name();
	}

	/**
	 * set the objects connection state
	 */
	public void setCState(int n) {
		c_state = n;
	}

	/**
	 * Return the attribute list of such objects
	 *
	 * @return AttrList
	 */
	public AttrList getAttrList(){
		return attr_list;
	}
	
	/**
	 * reset cluster attributes
	 */
    public void resetAll(){
   		// The default attributes for CSystem and Group are stored under this cluster's name in
   		// static tables, so they are cleared here as well. Otherwise a reloaded cluster would
   		// inherit stale defaults.
   		deleteAllAttributes();
   		CSystem.deleteAllDefaultAttributes(name());
    	Group.deleteAllDefaultAttributes(name());
   		snmp.deleteAllAttributes();
   		sys_list.removeAll();
		type_list.removeAll();
		group_list.removeAll();
		rclusList.removeAll();
		hbMap.removeAll();
   		res_table.clear();
   		// Clearing clusVer forces getClusterVersionNo to recompute from the next snapshot's
   		// MajorVersion/MinorVersion. Without it, the version of the previous connection would
   		// stick.
   		engLogCache.clear();
   		clusVer = null;
		m_VCSMode = null;
		// -1 means "features not yet received". procFocusAttrs sets the real value and the derived
		// flags together.
		m_Features = -1;
		m_isCteamEnabled = false;
		m_isNonEnglishAllowed = false;
   		setCState(2);
    }
	
	/**
	 * Get the version of the cluster
	 * 
	 * @return a String denoting the cluster version
	 */
	public String getClusterVersionNo() { 
		// The result is cached until resetAll. Later changes to MajorVersion or MinorVersion are
		// not seen until then.
		if (null != clusVer)
			return clusVer;
		// Returns null, and caches nothing, if either part is unknown (-1). Callers treat null as
		// "version unknown".
		int mv = getMajorVersionNo();
		if (-1 == mv)
			return null;	
		int	miv = getMinorVersionNo();
		if (-1 == miv)
			return null;
		String mivStr = Integer.toString(miv);
		// A minor value of three or more digits is scaled down by 100 and joined to major*1000.
		// For example, major 5 and minor 100 give 5000 + 1 = "5001". Shorter minors use major*100
		// + minor, so major 4 and minor 1 give "401", and major 3 and minor 5 give "305". Because
		// the VERSION_* constants are compared as strings with compareTo, ordering is
		// lexicographic, not numeric.
		if (mivStr.length() > 2)
			clusVer = String.valueOf((mv*1000)+(miv/100));
		else
			clusVer = String.valueOf((mv*100) + miv);
		return clusVer;
	}
	
	/**
	 * Get the cluster major version number. 
	 * 
	 * @return Integer
	 */
	public int getMajorVersionNo() {
		Object[] __vTempValue;
		int retVal = -1;

		// The attribute from the engine snapshot wins. The server info from the ipm channel is
		// used only when the attribute is absent.
		Attribute attr = super.getAttr("MajorVersion");
		if (attr != null) {
			SortedTable soTable = attr.allValues();
			if (soTable != null) {
				if(soTable.count() == 0)
					return retVal;
			} else {
				//soTable is null-----something has gone wrong. 
				return retVal;
			}
			// The first entry of the sorted value table holds the scalar value, and element 0 of
			// that entry is an Integer.
			__vTempValue = (Object[]) soTable.elementAt(0);
			if(__vTempValue == null || __vTempValue.length == 0)
				return retVal;
			else
				return ((Integer)__vTempValue[0]).intValue();
		} else {
			// This fallback dereferences m_ClusterUpdateHandler, so setClusterHandler must have
			// been called before the version is asked for on a cluster without the attribute.
			ServerInfoObject sio = this.m_ClusterUpdateHandler.getIpmChannel().getServerInfoObject();
			if (sio != null)
				return sio.majorversion;
		}
		
		return retVal;
	}
    
	/**
	 * Get the cluster minor version number. 
	 * 
	 * @return Integer
	 */
	public int getMinorVersionNo() {
		Object[] __vTempValue;
		int retVal = -1;
		
		// Same lookup order as getMajorVersionNo: the attribute first, then the server info of the
		// handler's channel.
		Attribute attr = super.getAttr("MinorVersion");
		if (attr != null) {
			SortedTable soTable = attr.allValues();
			if (soTable != null) {
				if(soTable.count() == 0)
					return retVal;
			} else {
				//soTable is null-----something has gone wrong. 
				return retVal;
			}
			__vTempValue = (Object[]) soTable.elementAt(0);
			if(__vTempValue == null || __vTempValue.length == 0)
				return retVal;
			else
				return ((Integer)__vTempValue[0]).intValue();
		} else {
			ServerInfoObject sio = this.m_ClusterUpdateHandler.getIpmChannel().getServerInfoObject();
			if (sio != null)
				return sio.minorversion;
		}
		
		return retVal;
	}
    
	/**
	 * Get the cluster point patch version number. 
	 * 
	 * @return Integer
	 */
	public int getPointPatchVersionNo() {
		int retVal = -1;
		//TODO put this attribute in the list
		ServerInfoObject sio = ClusterPool.getPool().getClusterUpdaterFor(this).getIpmChannel().getServerInfoObject();
		if (sio != null)
			return sio.pointPatchVersion;
		
		return retVal;
	}
	
	/**
	 * Get the cluster maintenance patch version number. 
	 * 
	 * @return Integer
	 */
	public int getMaintPatchVersionNo() {
		int retVal = -1;
		//TODO put this attribute in the list
		ServerInfoObject sio = ClusterPool.getPool().getClusterUpdaterFor(this).getIpmChannel().getServerInfoObject();
		if (sio != null)
			return sio.maintainancePatchVersion;
		
		return retVal;
	}
    
    /**
     * This method is used to read the ReadOnly attribute of the cluster object.
     * It returns true if it is "0" (ie RW).
	 * 
	 * @return boolean true if ReadOnly is 0. 
	 * 		false otherwise.
     */
    public boolean isConfigReadWrite() {
    	Attribute roAttr = super.getAttr("ReadOnly");
    	// Values are looked up under the key ThorArgs.argString[2], as in the other cluster-level
    	// attribute reads below. This method expects ReadOnly to be present and to hold a value
    	// under that key.
    	String numkey = ThorArgs.argString[ThorArgs.ARG_GLOBAL];
    	AttrValues rv = (AttrValues)roAttr.values().get(numkey);
    	Integer roVal = (Integer)rv.getValues()[0];
    	if(roVal.intValue() == 0)
    		return true;
    	return false;
    }
	
    /**
     * Specific attributes that will be considered for building screen
     * that may overwrite attributes returned by engine snapshot.
     */
 	public boolean screenFocusAttrs(String aName) {
 		// Only these two names are claimed here so that procFocusAttrs can cache them. Every other
 		// name is left to the superclass.
 		if(aName.equals("VCSMode") || aName.equals("VCSFeatures"))
 			return true;
 		else
 			return super.screenFocusAttrs(aName);
 	}

 	/**
 	 * Other focused attributes, other then those  
 	 * returned by screenFocusAttrs()
 	 */
	public void procFocusAttrs(String aName) {
		//VCS mode.
		if(aName.equals("VCSMode")) {
			Attribute a_vcsMode = super.getAttr("VCSMode");
			if(null == a_vcsMode)
					return;
			SortedTable soTable = a_vcsMode.allValues();
			
			if (soTable == null || soTable.count() == 0) 
				return;
			
			Object[] _list = (Object[]) soTable.elementAt(0);
			if (_list == null || _list.length == 0) 
				return;
			
			// Stored as whatever object the snapshot carried, String or Integer. The is*Mode
			// checks therefore test both forms.
			m_VCSMode = _list[0];
		} else if(aName.equals("VCSFeatures")) {
			Attribute a_Features = super.getAttr("VCSFeatures");
			if(null == a_Features)
					return;
			SortedTable soTable = a_Features.allValues();
			
			if (soTable == null || soTable.count() == 0) 
				return;
			
			Object[] _list = (Object[]) soTable.elementAt(0);
			if (_list == null || _list.length == 0) 
				return;
			
			// Features is a bit mask. For example, 3 sets both flags, 2 sets only CTEAM, and 0
			// clears both.
			m_Features = (Integer)_list[0];
			m_isCteamEnabled = (m_Features & VCS_FEATURE_CTEAM) == VCS_FEATURE_CTEAM;
			m_isNonEnglishAllowed = (m_Features & VCS_FEATURE_L3_PLUS) == VCS_FEATURE_L3_PLUS;
		}
	}
	
	/**
	 * Return the boolean value as per the validation of the state of all groups.
	 * 
	 * @return boolean
	 */
	public boolean areAllGroupsOnline() {
		// An empty group list gives true. Consolidated states 2 and 3 both count as online here.
		boolean result = true;

		Iterator it = allGrpsList().valueIterator();
		Group gr = null;
		while (it.hasNext()) {
			gr = (Group) it.next();
			if ((gr.getConsolidatedState() != ThorObject.STATE_ONLINE) && 
					(gr.getConsolidatedState() != ThorObject.STATE_PARTIAL)) {
				result = false;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Get the faulted groups
	 * 
	 * @return Vector
	 */

	public Vector getFaultedGroups() {
		Vector faulted_grps = new Vector();
		
		Iterator it = allGrpsList().valueIterator();
		Group gr = null;
		
		while (it.hasNext()) {
			gr = (Group) it.next();
			if(gr.getConsolidatedState() == ThorObject.STATE_FAULTED)
				faulted_grps.addElement(gr.name());
		}

		return faulted_grps;
	}


	/**
	 * Get the online groups on a system
	 * 
	 * @param sysName
	 *					String
	 * @return Vector
	 */

	public Vector getOnlineGroupsForSystem(String sysName) {
		CSystem sys = getSystem(sysName);
		if (sys == null)
			return null;

		Vector online_grps = new Vector();
		Iterator it = allGrpsList().valueIterator();
		while (it.hasNext()) {
			Group gr = (Group) it.next();
			// Only state 2 on this system counts. A null return means the system name is unknown,
			// while an empty Vector means no online groups.
			if (gr.stateBySystem(sys.name()) == ThorObject.STATE_ONLINE)
				online_grps.addElement(gr.name());
		}

		return online_grps;
	}
	
	/**
	 * Get the faulted groups on a system
	 * 
	 * @param sysName
	 *					String
	 * @return Vector
	 */

	public Vector getFaultedGroupsForSystem(String sysName) {
		CSystem sys = getSystem(sysName);
		if (sys == null)
			return null;

		Vector faulted_grps = new Vector();
		Iterator it = allGrpsList().valueIterator();
		while (it.hasNext()) {
			Group gr = (Group) it.next();
			int sState = gr.stateBySystem(sys.name());
			// States 1, 5 and 7 on the system are all reported as faulted. A null return means the
			// system is not in sys_list.
			if (sState == ThorObject.STATE_FAULTED
					|| sState == ThorObject.STATE_FAULTING
					|| sState == ThorObject.STATE_PARTIAL_FAULTED)
				faulted_grps.addElement(gr.name());
		}
		return faulted_grps;
	}

	/**
	 * Get the partial online groups on a system
	 * 
	 * @return Vector which contains vectors in each object. The format is as below: First element
	 *			of the vector will be the group name. The remaining elements of the vector are system names
	 *						on which the group is partial.	
	 */

	public Vector getPartialGroupInfo() {
		// Each entry is a Vector of the form [groupName, sys1, sys2, ...]. It is built for groups
		// with consolidated state 3 or 7, listing the systems where that group is in state 1 or 5.
		// A group can appear with its name only.
		Vector part_vec = new Vector();
		Iterator it = allGrpsList().valueIterator();
		while (it.hasNext()) {
			Group gr = (Group) it.next();
			int cState = gr.getConsolidatedState();
			if ((cState == ThorObject.STATE_PARTIAL)
					|| (cState == ThorObject.STATE_PARTIAL_FAULTED)) {
				Vector one_part_vec = new Vector();
				one_part_vec.addElement(gr.name());
				Iterator sysIt = gr.getSysList().valueIterator();
				while (sysIt.hasNext()) {
					String currSys = ((ThorObject) sysIt.next()).name();
					int sState = gr.stateBySystem(currSys);
					if ((sState == ThorObject.STATE_FAULTED)
							|| (sState == ThorObject.STATE_FAULTING))
						one_part_vec.addElement(currSys);
				}
				part_vec.addElement(one_part_vec);
			}
		}
		return part_vec;
	}
	
	/**
	 * Get the offline groups
	 * 
	 * @return Vector
	 */
	public Vector getOfflineGroups() {
		Vector off_grps = new Vector();
		ThorGraphObjectList glist = allGrpsList();
		for (int i = 0; i < glist.count(); i++) {
			Group currgrp = (Group) glist.elementAt(i);
			if (currgrp.getConsolidatedState() == ThorObject.STATE_OFFLINE)
				off_grps.addElement(currgrp.name());
		}
		return off_grps;
	}
		
	/**
	 * Get the Online groups
	 * 
	 * @return Vector
	 */
	public Vector getOnlineGroups() {
		Vector on_grps = new Vector();
		Iterator it = allGrpsList().valueIterator();
		while (it.hasNext()) {
			Group gr = (Group) it.next();
			if (gr.getConsolidatedState() == ThorObject.STATE_ONLINE)
				on_grps.addElement(gr.name());
		}
		return on_grps;
	}

	/**
	 * Return the boolean value as per the validation of the state of all systems.
	 * 
	 * @return boolean
	 */
	public boolean areAllSystemsRunning() {
		boolean result = true;

		Iterator it = getSysList().valueIterator();
		CSystem sys;
		while (it.hasNext()) {
			sys = (CSystem) it.next();
			if (sys.getConsolidatedState() != ThorObject.STATE_ONLINE) {
				result = false;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Get the running systems 
	 * 
	 * @return Vector
	 */
	public Vector getRunningSystems() {
		Vector run_sys = new Vector();
		CSystem sys;

		Iterator it = getSysList().valueIterator();
		while (it.hasNext()) {
			sys = (CSystem) it.next();
			if (sys.getConsolidatedState() == ThorObject.STATE_ONLINE) {
				run_sys.addElement(sys.name());
			}
		}
		return run_sys;
	}
	
	/**
	 * Get the faulted systems 
	 * 
	 * @return Vector
	 */
	public Vector getFaultedSystems() {
		Vector fauls_sys = new Vector();
		CSystem sys;
		
		Iterator it = getSysList().valueIterator();
		while (it.hasNext()) {
			sys = (CSystem) it.next();
			if (sys.getConsolidatedState() == ThorObject.STATE_FAULTED) {
				fauls_sys.addElement(sys.name());
			}
		}
		return fauls_sys;
	}
	
	/**
	 * Get the Offline systems 
	 * 
	 * @return Vector
	 */
	public Vector getOfflineSystems() {
		Vector off_sys = new Vector();
		CSystem sys;
		
		Iterator it = getSysList().valueIterator();
		while (it.hasNext()) {
			sys = (CSystem) it.next();
			if (sys.getConsolidatedState() == ThorObject.STATE_OFFLINE) {
				off_sys.addElement(sys.name());
			}
		}
		return off_sys;
	}
	
	/**
	 * Get the systems ontains the group passed 
	 * 
	 * @return Vector
	 */
	public Vector getSystemListForGroup(String grp_name) {
		// Throws if the group is unknown, since getGroup returns null for a missing name.
		return getGroup(grp_name).getSystemListForGroup();
	}
	
	/**
	 * Function to check if link monitoring
	 * is supported on a particular cluster
	 * 
	 */
	public boolean isLinkMonitoringSupported() {
		
		// Support is assumed when the version is unknown or below 2.0. From 2.0 on, it depends on
		// the LinkMonitoring attribute being present.
		boolean retVal = true;
		String clus_ver = this.getClusterVersionNo();
		if(clus_ver != null) {
			if((clus_ver.compareTo(Cluster.VERSION_2_0) >= 0) && (getAttr("LinkMonitoring") == null))
				retVal = false;
		}
			
		return retVal;
	}
	
	/**
	 * A method to read the LinkMonitoring attribute of the cluster 
	 * and return the value of the same. 
	 */
	public boolean isLinkMonitored() {
		boolean retVal = false;
		
		Attribute attr = super.getAttr("LinkMonitoring");
		if (attr == null) {
			return retVal;
		}
			
		// Assumes that a present LinkMonitoring attribute always carries at least one Integer
		// value. Any non-zero value means monitored.
		Object[] val = (Object[]) attr.allValues().elementAt(0);
		if (((Integer) val[0]).intValue() != 0)
			retVal = true;
		return retVal;
	}
	
	/**
	 * A function to get if the disk heart-beat is configured on
	 * the cluster or not.
	 */
	public boolean isDiskHBConfigured() {
		CSystem nextSys;

		Iterator it = getSysList().valueIterator();
		while (it.hasNext()) {
			nextSys = (CSystem) it.next();
			AssocList aL = nextSys.getDiskStatus();
			// A single system reporting any disk status entry is enough to count the whole cluster
			// as having a disk heartbeat.
			if (aL != null) {
				if (aL.size() > 0)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * A function to return systems of a cluster
	 * 
	 * @return systemnames
	 */
	public String[] getSystemNames() {
		String systemnames[] = new String[getSysList().count()];
		Iterator it = sys_list.valueIterator();
		CSystem sys;
		int i = 0;
		while (it.hasNext()) {
			sys = (CSystem) it.next();
			systemnames[i++] = sys.name();
		}
		return systemnames;
	}
	
	public boolean isPrivilegesSupported() {

		// Post-4.0 clusters always support privileges. Older ones support them only when both
		// user-list attributes are present in the snapshot.
		if(ClusterPool.getPool().getClusterUpdaterFor(this).getIpmChannel().isPost40Cluster()) {
			return true;
		} else if(null != this.getAttr("Administrators") && 
				null != this.getAttr("Operators"))
			return true;
		return false;
	}

	public String [] getAdministrators() {
		Attribute attr = super.getAttr("Administrators");
		if(null == attr)
			return null;
		AttrValues aValues;
		String[] dispValues;

		aValues = (AttrValues) attr.values().get(
				ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
		dispValues = aValues.dispValue();
		return dispValues;
	}
	
	/**
	 * Admin privilages
	 * 
	 * @param uName
	 *            String
	 * @return boolean
	 */
	public boolean isAdministrator(String uName) {
		return isAdministrator(uName, true);
	}
	
	public boolean isAdministrator(String uName, boolean local) {
		// The explicit check (local root or the Administrators list) is tried first. OS group
		// inheritance is tried only if that fails.
		if(isAdminByClusAttr(uName, local)) {
			return true;
		} else {
			return isAdminByOtherMeans(uName);
		}
	}

	public boolean isAdminByClusAttr(String uName, boolean local) {

		// The local-root shortcut is skipped when local is false. This lets callers check a user
		// other than the one logged in on this channel.
		if(local) {
			if(checkLocalRoot(uName))
				return true;
		}
		// Without role grouping (no VSS security, or a version below 5.0), only the Administrators
		// list decides.
		if(!considerRoleGrouping()) {
			return isExplClusAdmin(uName);
		} else {
			if(isLocalRoot(uName)) {
				return true;
			}
			if(isExplClusAdmin(uName))
				return true;
			else
				return false;
		}
	}

	public boolean isAdminByOtherMeans(String uName) {
		
		if(!considerRoleGrouping()) {
			return isExplClusAdmin(uName);
		} else {
			// A user explicitly listed as operator or guest does not inherit admin rights from OS
			// groups. The explicit, lower role takes precedence.
			if(isExplClusOperator(uName) || isExplClusGuest(uName)) {
				return false;
			} else {
				return hasInheritedOSGroupPrivilege(CLUSTER_ADMIN);
			}
		}
	}

	private boolean isExplClusAdmin(String uName) {
		System.out.println("Checking Explicite cluster admin privileges");
		String[] adminList = getAdministrators();
		if (adminList == null)
			return false;
		for (int i = 0; i < adminList.length; i++) {
			// The platform is looked up on every pass because compareUsers matches
			// case-insensitively on Windows and exactly on Unix.
			Boolean res = false;
			String platform = ClusterPool.getPool().getClusterUpdaterFor(this).getClusterPlatform();
			res = Cluster.compareUsers(adminList[i], uName, PlatformSpec.isUnixPlat(platform));
			
			if(res) {
				return true;
			}
			
		}
		return false;			
	}

	public boolean hasInheritedOSGroupPrivilege(int type) {

		System.out.println("Checking of user has inherited privileges from OS groups of type :: " + type);
		boolean retVal = false;
		// Only the three privilege constants 0, 1 and 2 are accepted. Any other value gives false.
		if(type != CLUSTER_ADMIN && type != CLUSTER_OPERAOTR && 
				type != CLUSTER_GUEST) {
			if(PseudoLogger.isDebug())
				System.err.print("invalid cluster privilege (valid options 0,1,2)" + type);	
			return retVal;
		}

		// guest privilege is granted without further checks
		if(type == CLUSTER_GUEST) {
			return true;
		}
		
		String clus_ver = this.getClusterVersionNo();
		// TODO for now this is VSS specific. But try and generalize this if possible
		if(clus_ver != null && ((clus_ver.compareTo(Cluster.VERSION_5_0) >= 0))) {
			ClusterUpdateHandler jcmd = (ClusterUpdateHandler)this.m_ClusterUpdateHandler;
			if(jcmd != null && jcmd.isVSSSecurityEnabled()) {

				String[] osGrps = null;

				// The OS groups come from the VSS credential of the channel, not from the user
				// name passed to the caller.
				osGrps = jcmd.getIpmChannel().getOSGroupListFromCredential(jcmd.getIpmChannel().getVSSCreds());

				String[] adminList = getAdministratorGroups();
				String[] opList = getOperatorGroups();
				

				// The check stops early when the credential yields no groups, or when neither
				// admin nor operator group lists exist.
				if(osGrps == null || osGrps.length == 0 || ((adminList == null) && (opList == null))) {
					return retVal;
				}

				
				String platform = ClusterPool.getPool().getClusterUpdaterFor(this).getClusterPlatform();
				Boolean res = false;

				for(int i = 0; i < osGrps.length; i++) {
					if(osGrps[i] == null)
						continue;
					// Membership in an admin group satisfies both the admin and the operator
					// requests. Operator groups are consulted only for CLUSTER_OPERAOTR.
					if(adminList != null) {
					System.out.println("Checking admin groups for cluster");
						for (int j = 0; j < adminList.length; j++) {
							if (adminList[j] == null)
								continue;
							res = compareUsers(adminList[j], osGrps[i], PlatformSpec.isUnixPlat(platform));

							if(res) {
								return true;
							}
						}
					}

					if(type == CLUSTER_OPERAOTR && opList != null) {
						System.out.println("Checking operator groups for cluster");
						for (int j = 0; j < opList.length; j++) {
							if (opList[j] == null)
								continue;
							res = compareUsers(opList[j], osGrps[i], PlatformSpec.isUnixPlat(platform));

							if(res) {
								return true;
							}
						}			
					}
				}
			}
		}
		return retVal;
	}
	
	public boolean hasOSGroupAdminPrivilege() {
		System.out.println("Checking OS group admin privileges");
		boolean retVal = false;
		
		String clus_ver = this.getClusterVersionNo();
		// TODO for now this is VSS specific. But try and generalize this if possible
		if(clus_ver != null && ((clus_ver.compareTo(Cluster.VERSION_5_0) >= 0))) {
			ClusterUpdateHandler jcmd = (ClusterUpdateHandler)this.m_ClusterUpdateHandler;
			if(jcmd != null && jcmd.isVSSSecurityEnabled()) {

				String[] osGrps = null;

				osGrps = jcmd.getIpmChannel().getOSGroupListFromCredential(jcmd.getIpmChannel().getVSSCreds());
				String adminList[] = this.getAdministratorGroups();

				if(osGrps == null || osGrps.length == 0 || (adminList == null)) {
					return retVal;
				}

				String platform = ClusterPool.getPool().getClusterUpdaterFor(this).getClusterPlatform();
				Boolean res = false;

				for(int i = 0; i < osGrps.length; i++) {
					if(osGrps[i] == null)
						continue;
					if(adminList != null) {
						for (int j = 0; j < adminList.length; j++) {
							if (adminList[j] == null)
								continue;
							res = false;
							res = compareUsers(adminList[j], osGrps[i], PlatformSpec.isUnixPlat(platform));

							if(res) {
								return true;
							}
						}
					}
				}
			}
		}
		return retVal;
	}
	
	public String[] getAdministratorGroups() {

		Attribute attr = super.getAttr("AdministratorGroups");
		if(null == attr)
			return null;
		AttrValues aValues;
		String[] dispValues;

		aValues = (AttrValues) attr.values().get(
				ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
		dispValues = aValues.dispValue();
		return dispValues;
	}

	public String[] getOperatorGroups() {

		Attribute attr = super.getAttr("OperatorGroups");
		if(null == attr)
			return null;
		AttrValues aValues;
		String[] dispValues;
	
		aValues = (AttrValues) attr.values().get(
				ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
		dispValues = aValues.dispValue();
		return dispValues;
	}

	public String [] getOperators() {
		Attribute attr = super.getAttr("Operators");
		if(null == attr)
			return null;
		AttrValues aValues;
		String[] dispValues;
	
		aValues = (AttrValues) attr.values().get(
				ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
		dispValues = aValues.dispValue();
		return dispValues;
	}
	
	/**
	 * Operator privilages
	 * 
	 * @param uName
	 *            String
	 * @return boolean
	 */
	public boolean isOperator(String uName) {
		if(isOperatorByClusAttr(uName)) {
			return true;
		} else {
			return isOperatorByOtherMeans(uName);
		}
	}

	public boolean isOperatorByClusAttr(String uName) {
		if(!considerRoleGrouping()) {
			return isExplClusOperator(uName);
		} else {
			// An explicit Operators entry is the only way to pass this check. Admin status is
			// checked separately by callers such as hasOperatorPrivilege.
			if(isExplClusOperator(uName)) {
				return true;
			}
			return false;
		}
	}

	public boolean isOperatorByOtherMeans(String uName) {
		if(!considerRoleGrouping()) {
			return isExplClusOperator(uName);
		} else {
			// An explicit guest listing blocks operator rights inherited from OS groups.
			if(isExplClusGuest(uName)) {
				return false;
			} else {
				return hasInheritedOSGroupPrivilege(CLUSTER_OPERAOTR);
			}
		}
	}

	public boolean isExplClusOperator(String uName) {
		System.out.println("Checking explicit cluster operator privileges");
		String[] opList = getOperators();
		if (opList == null)
			return false;
		for (int i = 0; i < opList.length; i++) {
			Boolean res = false;
			String platform = ClusterPool.getPool().getClusterUpdaterFor(this).getClusterPlatform();
			res = Cluster.compareUsers(opList[i], uName, PlatformSpec.isUnixPlat(platform));
				
			if(res) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if user has either administrator or operator privilages
	 * 
	 * @param uName
	 *            String
	 * @return boolean
	 */
	public boolean hasOperatorPrivilege(String uName) {
		return hasOperatorPrivilege(uName, true);
	}

	public boolean hasOperatorPrivilege(String uName, boolean local) {
		// Only the explicit admin check is used first here. If that fails, isOperator covers both
		// the explicit operator list and OS group inheritance.
		if (this.isAdminByClusAttr(uName, local)) {
			return true;
		}
		if (this.isOperator(uName)) {
			return true;
		}
		return false;
	}
	
	public boolean hasExplOperatorPriv(String uName, boolean local) {
		// Unlike hasOperatorPrivilege, this considers only explicit attribute entries and never OS
		// group inheritance.
		if (this.isAdminByClusAttr(uName, local)) {
			return true;
		}
		if (this.isOperatorByClusAttr(uName)) {
			return true;
		}
		return false;
	}

	/**
	 * Determines if a user an admin or operator of any of group
	 * 
	 * @param uName
	 *            String
	 * @return boolean true if so, false otherwise
	 */
	public boolean hasOperatorPrivilageOfSomeGrp(String uName) {
		return hasOperatorPrivilageOfSomeGrp(uName, true);
	}

	public boolean hasOperatorPrivilageOfSomeGrp(String uName, boolean local) {
		// The cluster-level check runs first. Group-level privileges are consulted only when it
		// fails.
		if (this.hasOperatorPrivilege(uName, local)) {
			return true;
		}
		Iterator it = this.allGrpsList().valueIterator();
		while (it.hasNext()) {
			if (((Group) it.next()).hasOperatorPrivilege(uName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines if a user is an admin of the cluster or of any group
	 * 
	 * @param uName
	 *            String
	 * @return boolean true if so, false otherwise
	 */
	public boolean hasAdminPrivilageOfSomeGrp(String uName) {
		return hasAdminPrivilageOfSomeGrp(uName, true);
	}
	
	/** checks if uName is admin of the cluster or of any group in it */
	public boolean hasAdminPrivilageOfSomeGrp(String uName, boolean local) {
		// Uses the full isAdministrator, so OS group inheritance counts here. This differs from
		// hasOperatorPrivilege, which only uses the explicit admin check.
		if (this.isAdministrator(uName, local)) {
			return true;
		}
		Iterator it = this.allGrpsList().valueIterator();
		while (it.hasNext()) {
			if (((Group) it.next()).hasAdminPrivilege(uName)) {
				return true;
			}
		}
		return false;
	}

	public boolean isExplClusGuest(String uName) {
		System.out.println("Checking explicit cluster guest privileges");
		String[] gstList = getGuests();
		if (gstList == null)
			return false;
		for (int i = 0; i < gstList.length; i++) {
			Boolean res = false;
			String platform = ClusterPool.getPool().getClusterUpdaterFor(this).getClusterPlatform();
			res = Cluster.compareUsers(gstList[i], uName, PlatformSpec.isUnixPlat(platform));

			if(res) {
				return true;
			}
		}
		return false;
	}

	public String [] getGuests() {
		Attribute attr = super.getAttr("Guests");
		if(null == attr)
			return null;
		AttrValues aValues;
		String[] dispValues;
	
		aValues = (AttrValues) attr.values().get(
				ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
		dispValues = aValues.dispValue();
		return dispValues;
	}
	
	/**
	 * check for multilingual scenario
	 * @return
	 */
	public boolean supportsI18N() {
		boolean multiLingual = false;
		String verStr = getClusterVersionNo(); 
		// Versions from "200" on, compared as strings, are treated as multilingual. An unknown
		// version gives false.
		if (verStr != null) 
			if(verStr.compareTo(VERSION_2_0) >= 0)
				multiLingual = true;
			
		return multiLingual;
	}
	
	/**
	 * get CLI user level
	 * 
	 * @return
	 */
	public String getHaCliUserLevel(){
		String fState = null;
		
		Attribute attr = super.getAttr("HacliUserLevel");
		if(attr != null) {
			SortedTable soTable = attr.allValues();
			if (soTable != null) {
				if(soTable.count() == 0)
					return fState;
			} else {
				//soTable is null-----something has gone wrong. 
				return fState;
			}
			Object[] __vTempValue = (Object[]) soTable.elementAt(0);
			if(__vTempValue == null || __vTempValue.length == 0)
				return fState;
			else
				return (String)__vTempValue[0];
		}
		
		return fState;
	}

	/**
	 * @return Object
	 */
	public Object getVCSMode() {
		return m_VCSMode;
	}

	/**
	 * @return boolean true is the cluster has VCSMode set to 
	 * VCS_QUICKSTART or 1.
	 */
	public boolean isQuickStartMode() {
		
		// The mode may arrive as either a String name or an old Integer code, so both forms are
		// tested.
		if(null == m_VCSMode)
			return false;
		
		if(m_VCSMode instanceof String) {
			if(m_VCSMode.equals("VCS_QUICKSTART"))
				return true;
			else
				return false;
		} else if(m_VCSMode instanceof Integer) {
			if(((Integer)m_VCSMode).intValue() == VCSMODE_QS)
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * @return boolean true is the cluster has VCSMode set to 
	 * Traffic Director or 3.
	 */
	public boolean isTrafficDirectorMode() {
		
		if(null == m_VCSMode)
			return false;
		
		if(m_VCSMode instanceof String) {
			if(m_VCSMode.equals(VCSMODE_TD_STR))
				return true;
			else
				return false;
		} else if(m_VCSMode instanceof Integer) {
			if(((Integer)m_VCSMode).intValue() == VCSMODE_TD)
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * @return boolean true if it is VCS Simulator.
	 */
	public boolean isVCSSimulator() {
	    if(null == clus_info)
	        return false;
	       
		// Any value for the sim.plat preference of this cluster name marks it as a simulator.
		if(clus_info.clusterPrefs.getClusterPref(name(), "sim.plat") != null)
			return true;
		
		return false;
	}

	/**
	 * @return boolean true is the cluster has VCSMode set to 
	 * Simulator or 0.
	 */
	public boolean isVCSSimulatorMode() {
		
		if(null == m_VCSMode)
			return false;
		
		// A string mode never denotes the simulator. Only the Integer code VCSMODE_SIM does.
		if(m_VCSMode instanceof String) {
			return false;
		} else if(m_VCSMode instanceof Integer) {
			if(((Integer)m_VCSMode).intValue() == VCSMODE_SIM)
				return true;
			else
				return false;
		} else
			return false;
	}
	
	/**
	 * SNMP trap attributes aren't supported from 2.0
	 * onwards. So return true for older clusters only.
	 * 
	 * @return boolean true if the cluster is older cluster.
	 */
	public boolean isSNMPSupported() {
		
		String verStr = getClusterVersionNo();
		if(verStr != null) {
			// True only for a known version below "200". An unknown version gives false.
			if(verStr.compareTo(VERSION_2_0) < 0)
				return true;
		}
		return false;
	}
	
	/**
	 * @return boolean value representing whether the cluster has the non English
	 *  feature enabled
	 */
	public boolean isNonEnglishSupported() {
		return m_isNonEnglishAllowed;
	}
	
	
	public boolean supportsDR() {
		boolean Dr = false;
		String verStr = getClusterVersionNo();
		if (verStr != null)
			if (verStr.compareTo(VERSION_4_0) >= 0)
				Dr = true;

		return Dr;
	}
	
	public static Attribute addDefaultAttribute(String consName, String attrName, Vector values) {

		// The defaults are held in a static table shared by all Cluster instances and keyed by
		// consName. A list is created on the first add for that key.
		AttrList def_attr_list = (AttrList)def_attr_list_table.get(consName);
		if(def_attr_list == null){
			def_attr_list = new AttrList(null);
			def_attr_list_table.put(consName, def_attr_list);
		}
		
		Attribute attr = Attribute.makeAttribute(attrName, values);
		( def_attr_list).put(attrName, attr);
		return attr;
	}
	
	public static void deleteDefaultAttribute(String consName, String attrName) {
		AttrList def_attr_list = (AttrList)def_attr_list_table.get(consName);
		if(def_attr_list != null) {
			( def_attr_list).remove(attrName);
		}
	}

	public static void changeDefaultAttribute(String consName, String attrName, Vector values) {
		AttrList def_attr_list = (AttrList)def_attr_list_table.get(consName);
		if(def_attr_list != null) {
			// Assumes the attribute already exists in the list for consName. A value set that does
			// not fit the attribute raises ArgMismatchedException, which is only logged in debug
			// mode, leaving the old value in place.
			Attribute attr = def_attr_list.get(attrName);
			try{
				attr.attrReplacedBy(values);
			}
			catch(ArgMismatchedException e){
				if(PseudoLogger.isDebug()){
					System.out.println(e.toString());
				}
			}
		}
	}

	/**
	 * is it a CTEAM cluster
	 * 
	 * @return
	 */
	public boolean isCteamCluster(){
		return m_isCteamEnabled;
	}
	
	/**
	 * if new ClusterAddress attribute is undefined return
	 * 
	 * @return
	 */
	public String getClusterAddress(){
		Attribute attr = super.getAttr("ClusterAddress");
		String address = null;

		if (attr != null) {
			Object opt = attr.getValueOfAttribute();
			// A non-String value is treated like an absent attribute and gives null.
			if (opt instanceof String)
				address = (String)opt;
		}
		return address;
	}
	
	/**
	 * Get the WAC Port.
	 * 
	 * @return int -1 if WAC Port is not set or 
	 * some other negative value to denote the
	 * error in getting the WAC port.
	 * 
	 * Else return the WAC port.
	 */
	public int getWACPort() {
		int wacPort = -1;
		
    	Attribute attr = super.getAttr("WACPort");
		if(attr != null) {
			SortedTable soTable = attr.allValues();
			if (soTable == null || soTable.count() == 0) {
				return wacPort;
			}		
			Object[] _list = (Object[]) soTable.elementAt(0);
			if (_list == null || _list.length == 0) {
				return wacPort;
			}		
			// The port is returned as the first value of the attribute. -1 means absent or empty.
			wacPort = ((Integer) _list[0]).intValue();
		}			
		
		
		return wacPort;
	}
	
    /**
    * get port number
    */
    public String getCmdServerPort() {
    	// The simulator is reached on 14154. Every other cluster uses 14150.
    	if (!isVCSSimulator()) // not a simulator
    		return "14150";
    	else
    		return "14154"; 
    }
    
    /**
     * Returns the boolean value as to whether this cluster contains global groups.
     * 
     * @return
     */
    public boolean hasGlobalGroups() {    	
    	for(int loop = 0; loop < group_list.count(); loop++) {
    		Group currG = (Group)group_list.elementAt(loop);
    		// A single group with a cluster list is enough to count the cluster as having global
    		// groups.
    		if(currG.containsClusterList())
    			return true;
    	}
    	return false;
    }
    
    private boolean isVSSEnabled = false;
    public void setVSSEnabled(boolean val){
    	isVSSEnabled = val;
    }
    
    public boolean isVSSSecurityEnabled(){
    	return isVSSEnabled;
    }
    
    public void setClusterHandler(AbstractClusterHandler handler) {
    	m_ClusterUpdateHandler = handler;
    }

	private boolean considerRoleGrouping() {
		String clus_ver = this.getClusterVersionNo();
		// An unknown version never enables role grouping. Privilege checks then fall back to the
		// explicit user lists only.
		if(clus_ver == null)
			return false;

		ClusterUpdateHandler cUpdater = ClusterPool.getPool().getClusterUpdaterFor(this);
		if(cUpdater != null) {
			if (cUpdater.isVSSSecurityEnabled()
					&& (clus_ver.compareTo(Cluster.VERSION_5_0) >= 0))
				return true;
		}
		return false;
	}

	private boolean isLocalRoot(String uName) {
		// True only for the user logged in on this cluster's channel, when that user is local root
		// and VSS security is on.
		ClusterUpdateHandler cUpdater = ClusterPool.getPool().getClusterUpdaterFor(this);
		if(cUpdater != null) {
			if(cUpdater.isVSSSecurityEnabled() && 
				cUpdater.getIpmChannel().getUser().equals(uName) && 
				cUpdater.getIpmChannel().isUserLocalRoot()) {
				return true;
			}
		}
		return false;
	}

	private boolean checkLocalRoot(String uName) {
		ClusterUpdateHandler cUpdater = ClusterPool.getPool().getClusterUpdaterFor(this);
		// Same test as isLocalRoot, but without the null check on the pooled updater.
		if(cUpdater.isVSSSecurityEnabled() && cUpdater.getIpmChannel().getUser().equals(uName) 
				&& cUpdater.getIpmChannel().isUserLocalRoot()) {
			return true;
		}
		return false;
	}

	public boolean isClusterAddressConfigured() {
		String address = getClusterAddress();
		// An empty string counts as not configured, the same as an absent attribute.
		if((address == null) || (address.length() == 0))
			return false;
		
		return true;
	}

	 /*
	 * utility function to compare two users
	 */
	public static boolean compareUsers(String strn1, String strn2, boolean unix) {
		Boolean res = false;
		String platform;
		if(unix)
			platform = "Unix";
		else
			platform = "Windows";

		System.out.println("Comparing " + strn1 + " with " + strn2 + " for platform " + platform);

		String[] BaC = new String[0];
		// A full match is tried first. Otherwise only the part of strn2 before the first "@" is
		// compared, so "alice" in a list matches the user "alice@node1". On Windows both
		// comparisons ignore case, so "Alice" also matches.
		if(unix) {
			if (strn1.equals(strn2)) {
				res = true;
				return res;
			} else {
				BaC = strn2.split("@");
				if (null != BaC && BaC.length > 0) {
					if (strn1.equals(BaC[0])) {
						res = true;
						return res;
					}
				}
			}
		} else {
			if (strn1.equalsIgnoreCase(strn2)) {
				res = true;
				return res;
			} else {
				BaC = strn2.split("@");
				if (null != BaC && BaC.length > 0) {
					if (strn1.equalsIgnoreCase(BaC[0])) {
						res = true;
						return res;
					}
				}
			}
		}
		return res;
	}
}

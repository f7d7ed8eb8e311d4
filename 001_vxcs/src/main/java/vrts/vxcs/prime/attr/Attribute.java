package vrts.vxcs.prime.attr;

import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import vrts.vxcs.prime.AttrSheet;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.util.PseudoLogger;

/**
 *
 * Class Attribute will function as the storage place of the attribute values.
 * It takes care of the storage of the attribute data and the format of the data.
 *
 * Dimensions:
 *
 *		 5	 SCALAR
 *		 6	 ASSOCIATE
 *		 7	 KEYLIST
 *		 8	 INDEXED
 *
 * Scopes:
 *
 *		 1	 Local
 *		 2	 Global
 *		 18	 Cluster Local
 *
 */
public final class Attribute {

    //Attribute name.
    protected String _name;
    
    //Attribute data type.
    private int _type;
    
    //Attribute dimension.
    private int _dimension;
    
    //Attribute scope. i.e., Local, Global or Cluster Local.
    private int _scope;
    
    //Whether the attribute is temporary.
    private boolean _istemp = false;
    
    //Attribute value collection.
    private SortedTable value_list;
    
    //Owner of the attribute
    protected ThorObject owner;
    
    //Systems and clusters the values are keyed by.
    private ThorList sys_list, clus_list;
    
    //Is the name needed to print out in user interface.
    private boolean __noprint;
    
    private boolean _isl10n = false;
    
    private boolean _noOverride = false;
    
    // Attribute value names
    public static final String A_GLOBAL = "Global";
    public static final String A_SCALAR = "Scalar";
    public static final String A_KEYLIST = "KeyList";
    public static final String A_INDEXED = "Indexed";
    public static final String A_ASSOCIATED = "Associated";
    public static final String A_TRUE = "True";
    public static final String A_FALSE = "False";
    
    /* 
     * Attribute info
     * define the String for Agent, System, Cluster and Resource attributes.
     */
    
    
    // attribute names
    public static final String ACTION_TIMEOUT 				= "ActionTimeout";
    public static final String ADMINISTRATORS 				= "Administrators";
    public static final String ADMINISTRATORGROUPS 			= "AdministratorGroups";
    public static final String AGENTFAILSONNODES 			= "AgentFailedOn";
    public static final String AGENTDEBUG 					= "AgentDebug";
    public static final String ARGLIST 						= "ArgList";
    public static final String ARGVALS 						= "ArgListValues";
    public static final String ASTATE 						= "State";
    public static final String AUTODISABLED 				= "AutoDisabled";
    public static final String CRITICAL 					= "Critical";
    public static final String CONFIGDISKSTATE 				= "ConfigDiskState";
    public static final String CURCOUNT 					= "CurrentCount";
    public static final String CLUSTERNAME 					= "ClusterName";
    public static final String CLUSTERTIME 					= "ClusterTime";
    public static final String DISKHBDOWN 					= "DiskHbDown";
    public static final String DISK_HBSTATUS 				= "DiskHbStatus";
    public static final String ENABLED 						= "Enabled";
    public static final String FACTOR 						= "Factor";
    public static final String FLAGS 						= "Flags";
    public static final String FROZEN 						= "Frozen";
    public static final String GUESTS 						= "Guests";
    public static final String GUIIPADDR 					= "GUIIPAddr";
    public static final String GLOBALCOUNTER 				= "GlobalCounter";
    public static final String HACLIUSERLEVEL 				= "HacliUserLevel";
    public static final String IPADDR 						= "IPAddr";
    public static final String LINKHBDOWN 					= "LinkHbDown";
    public static final String LINKMONITORING 				= "LinkMonitoring";
    public static final String LINK_HBSTATUS 				= "LinkHbStatus";
    public static final String LOAD 						= "Load";
    public static final String LOADRAW 						= "LoadRaw";
    public static final String LOADTIMECOUNTER 				= "LoadTimeCounter";
    public static final String LICENSEKEY 					= "LicenseKey";
    public static final String MANUALOPS 					= "ManualOps";
    public static final String MAJORVERSION 				= "MajorVersion";
    public static final String MINORVERSION 				= "MinorVersion";
    public static final String MONONLY 						= "MonitorOnly";
    public static final String NODEID 						= "NodeId";
    public static final String NODELIST 					= "SystemList";
    public static final String OPERATION 					= "Operations";
    public static final String OPERATORS 					= "Operators";
    public static final String OPERATORGROUPS 				= "OperatorGroups";
    public static final String PREONLINE 					= "PreOnline";
    public static final String PREOFFLINE 					= "PreOffline";
    public static final String POSTONLINE 	 				= "PostOnline";
    public static final String POSTOFFLINE 	 				= "PostOffline";
    public static final String PARALLEL 					= "Parallel";
    public static final String READONLY 					= "ReadOnly";
    public static final String RESSTATE 					= "State";
    public static final String RESISTATE 					= "IState";
    public static final String SOURCEFILE 					= "SourceFile";
    public static final String SYSSTATE 					= "SysState";
    public static final String SYSTEMZONES 					= "SystemZones";
    public static final String SYSINFO 						= "SysInfo";
    public static final String TFROZEN 						= "TFrozen";
    public static final String TYPEDEPENDENCY 				= "TypeDependencies";
    public static final String USERNAMES 					= "UserNames";
    public static final String UPDOWNSTATE 					= "UpDownState";
    public static final String VCSMODE 						= "VCSMode";


    // FEATURE
    public static final String FEATURES							= "VCSFeatures";

    public static final String MANAGEFAULTS                     = "ManageFaults";

    // Cluster
    public static final String CLUSTERLIST						= "ClusterList";
    public static final String CLUSTERFAILOVERPOLICY			= "ClusterFailOverPolicy";
    
     public static final String AYAINTERVAL						= "AYAInterval";

	public static final String INITTIMEOUT						= "InitTimeout";
	public static final String STARTTIMEOUT						= "StartTimeout";
	public static final String CLEANTIMEOUT						= "CleanTimeout";
	public static final String STOPTIMEOUT						= "StopTimeout";
	public static final String AYATIMEOUT						= "AYATimeout";
	public static final String AYARETRYLIMIT					= "AYARetryLimit";
	public static final String ARGUMENTS                        = "Arguments";

	

	//Agent and Heartbeat 
	public static final String AGENTSTATE 						= "AgentState";
	
	public static final String LOGDBG 							= "LogDbg";
	public static final String HBTYPES 							= "HBTypes";
	public static final String WACPORT 							= "WACPort";

    // possible values
    public static final String OP_NONE 	 					= "None";
    public static final String OP_ONONLY 					= "OnOnly";
    public static final String OP_ONOFF 					= "OnOff";

    // external attributes
    public static final String CLUSSTATE                    = "ClusState";

    public static final String CLUSTERADDRESS				= "ClusterAddress";
    public static final String CONNECTORSTATE				= "ConnectorState";
    public static final String CLUS_LOCALE 					= "Locale";

    public static final String AUTHORITY					= "Authority";
    public static final String DECLAREDSTATE				= "DeclaredState";
    public static final String RES_INFO						= "ResourceInfo";
    public static final String SUPPORTED_ACTIONS			= "SupportedActions";
    public static final String RES_INFO_KEY_STATE			= "State";
    public static final String RES_INFO_KEY_MSG				= "Msg";
    public static final String RES_INFO_KEY_TIMESTAMP		= "TS";
    public static final String RES_SMTP_RECIPIENTS			= "SmtpRecipients";
    public static final String RES_SNMP_CONSOLES			= "SnmpConsoles";
    public static final String MONITOR_TIMEOUT				= "MonitorTimeout";
    public static final String ONLINE_TIMEOUT				= "OnlineTimeout";
    public static final String OFFLINE_TIMEOUT				= "OfflineTimeout";
    public static final String CLEAN_TIMEOUT				= "CleanTimeout";
    public static final String FAULTONMONITOR_TIMEOUT		= "FaultOnMonitorTimeouts";
    public static final String INFO_TIMEOUT					= "InfoTimeout";

    public static final String CLOSE_TIMOUT                = "CloseTimeout";
    public static final String OPEN_TIMEOUT                = "OpenTimeout";
    public static final String ATTRCHANGED_TIMEOUT         = "AttrChangedTimeout";
    
    public static final String IPADDRESS 			 = "IpAddress";
    public static final String PORT 				 = "Port";
    public static final String USERNAME 			 = "Username";
    public static final String PASSWORD 			 = "Password";
    public static final String GROUPNAME 			 = "GroupName";
    public static final String CONTROLMODE   = "ControlMode";
    public static final String VCSSYSNAME                  = "VCSSysName";
    public static final String SYSTEMLIST                  = "SystemList";
    public static final String DOMAINTYPE                  = "DomainType";
    public static final String BROKERIP					   = 	"BrokerIp";
    public static final String ENGINEVERSION					   = "EngineVersion";

    private Attribute() {
    }

    private Attribute(String theName, int theType, int theDimension, ThorList slist) {
        _name = theName;
        _type = theType;
        _dimension = theDimension;
        _scope = ThorArgs.ARG_GLOBAL;
        __noprint = false;
        value_list = new SortedTable();
        sys_list = slist;
    }

    private Attribute(String theName, int theType, int theDimension, int theScope, boolean theNoprint, ThorList slist, ThorObject theOwner) {
        _name = theName;
        _type = theType;
        _dimension = theDimension;
        _scope = theScope;
        __noprint = theNoprint;
        value_list = new SortedTable();
        sys_list = slist;
        owner = theOwner;
    }

    /**
     * Return the name of the attribute. (Attribute name.)
     * 
     * @return String
     */
	public String name() {
		return _name;
	}

    /**
     * Return the dimension of the attribute
     *  5:Scalar
     *  6:Associate
     *  7:Keylist
     *  8:Indexed
     * 
     * @return int
     */
	public int dimension() {
		return _dimension;
	}

    /**
     * Return the data type of this attribute
     *
     * @return int
     */
	public int type() {
		return _type;
	}

    /**
     * Return the scope of the attribute(Global, Local or Cluster Local)
     * 
     * @return int
     */
	public int scope() {
		return _scope;
	}

    /**
     * Find out whether the attribute needs to be localized or not.
     * 
     * @return boolean
     */
	public boolean isLocalizable() {
		return _isl10n;
	}

    public void setLocalizable(boolean l) {
        _isl10n = l;
    }
    
    /**
     * Return true if the attribute is temporary attribute.
     * 
     * @return boolean
     */
	public boolean isTemp() {
		return _istemp;
	}

    /**
     * set the temporary of the attribute.
     * 
     * @param temp boolean
     */
	public void setTemp(boolean temp) {
		_istemp = temp;
	}

    /**
     * Return true if the name of the attribute doesn't need to print out to the user interface.
     * 
     * @return boolean
     */
	public boolean noPrint() {
		return __noprint;
	}

	public void setNoPrint(boolean flag) {
		__noprint = flag;
	}

	/**
	 * Return the total number of values of this attribute.
	 * 
	 * @return int
	 */
	public int vsize() {
		// The values are read from the entry under ThorArgs.argString[2], the key used for global
		// values. Once the scope is local or cluster local, that entry is present only if nothing
		// has removed it. When the entry is missing this line throws a NullPointerException.
		return ((AttrValues) value_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).getSize();
	}

	/**
	 * Return the values of the attribute keyed by cluster, system or the global key.
	 *
	 * @return SortedTable
	 */	
	public SortedTable allValues()
	{
		// An attribute with no stored values returns null, not an empty table. Callers such as
		// getValueOfAttribute must check for null before iterating.
		if (value_list.count() == 0) return null;
		// For cluster local scope, the result is keyed by clus_list, and clusters without a stored
		// value are skipped. When clus_list is not set yet, it is fetched from the owner.
		if (_scope == ThorArgs.ARG_CLUSTER_SPECIFIC) {
			if (clus_list == null) {
				clus_list = owner.getClusList();
			}
			SortedTable rlist = new SortedTable(value_list.count());
			Iterator it = clus_list.keyIterator();
			while (it.hasNext()) {
				String app = (String)it.next();
				AttrValues attrv = (AttrValues)value_list.get(app);
				if (attrv != null) {
					rlist.put(app, attrv.getValues());
				}
			}
			return rlist;			
		}
		// A global attribute keeps a single entry under ThorArgs.argString[_scope], which is
		// argString[2] because _scope is 2 here.
		if (_scope == ThorArgs.ARG_GLOBAL) {
			SortedTable rlist = new SortedTable(1);
			String app = ThorArgs.argString[_scope];
			rlist.put(app, ((AttrValues)value_list.get(app)).getValues());			
			return rlist;
		}
		// For local scope, every key in sys_list must have a stored value. A system added to
		// sys_list without a matching entry makes getValues throw on null.
		SortedTable rlist = new SortedTable(value_list.count());
		Iterator it = sys_list.keyIterator();
		while (it.hasNext()) {
			String app = (String)it.next();
			rlist.put(app, ((AttrValues)value_list.get(app)).getValues());
		}
		return rlist;
	}
	
	// Return possible needed values from the whole attribute data store.
	// It will return the values for the specified key.
	public SortedTable allValues(String theKey) {
		if (value_list.count() == 0) return null;
		// A key that is not in sys_list returns null, whatever the scope. This means cluster names
		// are rejected here even for cluster local attributes.
		if (!sys_list.exists(theKey)) return null;
		if (_scope == ThorArgs.ARG_GLOBAL) {
			SortedTable rlist = new SortedTable(1);
			String app = ThorArgs.argString[_scope];
			// For global scope, the single shared value is returned under the caller's key, so the
			// result looks like a per-system value.
			rlist.put(theKey, ((AttrValues)value_list.get(app)).getValues());
			return rlist;
		}
		SortedTable rlist = new SortedTable(value_list.count());
		rlist.put(theKey, ((AttrValues)value_list.get(theKey)).getValues());
		return rlist;
	}

	public SortedTable values() {
		return value_list;
	}

	public void addValue(String key, AttrValues theLocalValue) {
		value_list.put(key, theLocalValue);
	}
	
    public boolean isClusterLocal() {
        return _scope == ThorArgs.ARG_CLUSTER_SPECIFIC;
    }
	
    // Copy the global value to each cluster and make the scope cluster local.
	public void toClusterLocal() {
		// The cluster list is fetched from the owner only once. An attribute built by
		// makeAttribute has no owner, so converting it before an owner is set throws a
		// NullPointerException.
		if (clus_list == null) {
			clus_list = owner.getClusList();
		}
		// Each cluster gets its own duplicate of the global value, so later edits to one cluster
		// do not reach the others. The global entry itself stays in value_list.
		AttrValues temp = (AttrValues)value_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
		clus_list = clus_list;
		Iterator iter = clus_list.keyIterator();
		while (iter.hasNext()) {
			value_list.put(iter.next(), temp.duplicate());
		}
		_scope = ThorArgs.ARG_CLUSTER_SPECIFIC;
	}
	
	/**
	 * This method is mainly for add the local values for other cluster to 
	 * ClusterLocal Attribute's value_list.
     * 
     * @param theName String
	 */
	public void addToClusterList(String theName) {
		// Only clusters without a value are seeded, so an existing cluster value is never
		// overwritten. The seed is copied from the global entry, which must still be present.
		if (!value_list.exists(theName)) {
			AttrValues temp = (AttrValues)value_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
			value_list.put(theName, temp.duplicate());
		}
	}
	
	public void toLocal() {
		// Each system in sys_list gets a duplicate of the global value, and the global entry is
		// kept. getAttrStrings skips the global entry when the scope is not global, and
		// updateLocalValues later seeds newly added systems from it. Removing that entry would
		// break adding systems.
		AttrValues temp = (AttrValues)value_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
		Iterator iter = sys_list.keyIterator();
		while (iter.hasNext()) {
			value_list.put(iter.next(), temp.duplicate());
		}
		_scope = ThorArgs.ARG_LOCAL;
	}

	/**
	 * Change attribute values to global. It is mainly for the case
     * when attribute scope is changed to Global type due to updating.
     *
     * @param lists Vector
     * @throws ArgMismatchedException
	 */
	public void toGlobal(Vector lists) throws ArgMismatchedException 
	{
	 	// The first key's value is reused as the single global value, after its contents are
	 	// replaced by lists. All other entries are dropped. An empty value_list makes firstKey
	 	// fail.
	 	AttrValues temp = (AttrValues)value_list.get(value_list.firstKey());
	 	temp.replaceBy(lists);
	 	value_list.removeAll();
	 	value_list.put(ThorArgs.argString[ThorArgs.ARG_GLOBAL], temp);
		_scope = ThorArgs.ARG_GLOBAL;
	}

	/**
	 * Update the system list of this attribute.
     * 
     * @param slst vrts.vxcs.prime.ThorList
	 */	
	public void setSysList(ThorList slst) {
		sys_list = slst;
	}

	/**
	 * Make a new attribute out of its data.
     * The first parameter in the param items is the type for the attribute, and the second one
     * is the attribute dimension. 
     * 
     * @param paName String
     * @param theAttrData Vector
     * @return vrts.vxcs.prime.attr.Attribute
	 */	
	public static Attribute makeAttribute(String paName, Vector theAttrData) {
		// The first two elements (type, then dimension) are removed from the caller's Vector, so
		// the caller's vector is changed. The rest is passed to the value constructor as data. For
		// example, [type, 5, "x"] leaves ["x"] for a scalar.
		int typ = ((Integer) theAttrData.elementAt(0)).intValue();
		int dimension = ((Integer) theAttrData.elementAt(1)).intValue();
		theAttrData.removeElementAt(0);
		theAttrData.removeElementAt(0);
		Attribute returnAttr = new Attribute(paName, typ, dimension, null);
		AttrValues attrv = null;
		try {
			switch (dimension) {
				case ThorArgs.ARG_SCALAR:
					attrv = new ScalarAttrValue(typ, theAttrData);
					break;
				case ThorArgs.ARG_VECTOR:
					attrv = new IndexedAttrValues(typ, theAttrData);
					break;
				case ThorArgs.ARG_ASSOC:
					attrv = new AssoAttrValues(typ, theAttrData);
					break;
				case ThorArgs.ARG_KEYLIST:
					attrv = new KeylistAttrValues(typ, theAttrData);				
					break;
				// An unknown dimension is treated as scalar.
				default:
					attrv = new ScalarAttrValue(typ, theAttrData);		
			}
		} catch (ArgMismatchedException e) {
			if (PseudoLogger.isDebug())
				System.out.println(e);
			// Data that does not fit the type or dimension is dropped; the attribute keeps them
			// with the empty value, so it still has a value to show and to update.
			return makeAttribute(paName, new Vector(Arrays.asList(new Integer(typ), new Integer(dimension))));
		}
		if (attrv != null) {
			returnAttr.addValue(ThorArgs.argString[ThorArgs.ARG_GLOBAL], attrv);
		}
		return returnAttr;
	}

	/**
	 * Make a duplicate object of the attribute the "this" object represents.
     * 
     * @param theOwner vrts.vxcs.prime.ThorObject
     * @return vrts.vxcs.prime.attr.Attribute
	 */		
	public Attribute duplicate(ThorObject theOwner) {
		// The copy takes its system list and owner from the new owner, not from this attribute.
		// clus_list is not copied, so a cluster local copy gets its cluster list from its owner on
		// first use.
		Attribute returnAttr = new Attribute(_name, _type, _dimension, _scope, __noprint, theOwner.getSysList(), theOwner);
		returnAttr.value_list = new SortedTable();
		returnAttr.setTemp(_istemp);
		returnAttr.setLocalizable(_isl10n);
		returnAttr.setNoOverride(_noOverride);
		Iterator iter = value_list.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			returnAttr.value_list.put(key, ((AttrValues) value_list.get(key)).duplicate());
		}
		return returnAttr;
	}

	/**
	 * Make a AttrSheet for the attribute.
     * 
     * @param theSheet vrts.vxcs.prime.AttrSheet
	 */		
	public void makeSheet(AttrSheet theSheet) {
		Iterator iter = value_list.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			((AttrValues) value_list.get(key)).makeSheet(theSheet, name(), (String) key);
		}
	}

	/**
	 * Check whether the attribute is equal to the compared one.
     * 
     * @param theAttr vrts.vxcs.prime.attr.Attribute
     * @return boolean
	 */	
	public boolean isEqual(Attribute theAttr) {
		// Only global attributes can compare equal. Any local or cluster local attribute is
		// reported unequal, even to itself.
		if (_scope != ThorArgs.ARG_GLOBAL) {
			return false;
		}		
		if (_dimension != theAttr.dimension()) 
			return false;
		AttrValues attrv = (AttrValues) value_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
		AttrValues rattrv = (AttrValues) theAttr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
		if (rattrv == null) return false;
		return attrv.isEqual(rattrv);
	}

	/**
	 * Return the attribute strings for the attribute.
	 */
	public void getAttrStrings(Vector returneddata)
	{
		AttrValues attrv = null;
		String app = null;
		if (_scope == ThorArgs.ARG_GLOBAL) {
			attrv = (AttrValues) value_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
			attrv.getAttrStrings(returneddata, name(), "Global");
		} else {
			Set elements = value_list.keySet();
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				app = (String) iterator.next();
				attrv = (AttrValues) value_list.get(app);
				// In local and cluster local scopes the leftover global entry is not reported, so
				// only the per-system or per-cluster values are listed.
				if (!app.equals(ThorArgs.argString[ThorArgs.ARG_GLOBAL]))
					attrv.getAttrStrings(returneddata, name(), app);
			}
		}
	}
	
	/**
     * Replace an attribute by specified value
     *
     * @param the_systemname String
     * @param theLists Vector
	 */
	// Replace the attribute values for the passed-in key, by theLists.
	public void attrReplacedBy(String the_systemname, Vector theLists) throws ArgMismatchedException {
		// Changing one system's value first splits a global value into per-system copies, so that
		// the other systems keep the old value. A key not in value_list is silently ignored.
		if (_scope == ThorArgs.ARG_GLOBAL) {
			toLocal();
		}
		AttrValues attrv = (AttrValues) value_list.get(the_systemname);
		if (attrv != null) {
			attrv.replaceBy(theLists);
		}
	}

	// Replace every value of the attribute by theLists.
	public void attrReplacedBy(Vector theLists) throws ArgMismatchedException {
		if (_scope == ThorArgs.ARG_GLOBAL) {
			AttrValues attrv = (AttrValues) value_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
			attrv.replaceBy(theLists);
		} else {
			// Every stored entry is changed, including the leftover global seed, so systems added
			// later pick up the new value.
			if (!value_list.isEmpty()) {
				Iterator iter = value_list.values().iterator();
				while (iter.hasNext()) {
					((AttrValues) iter.next()).replaceBy(theLists);	
				}				
			}
		}
	}

	// Add the value for the passed-in key with theLists.
	public void attrAdd(String the_systemname, Vector theLists) throws ArgMismatchedException {
		if (_scope == ThorArgs.ARG_GLOBAL) {
			// The value is global. We should convert to a list where
			// there is a copy of the attribute for each object
			toLocal();
		}

		AttrValues attrv = (AttrValues) value_list.get(the_systemname);
		if (attrv != null) {
			attrv.add(theLists);
		}
	}
	
		// Add the value for the passed-in key with theLists.
	public void attrAddForClus(String the_systemname, Vector theLists) throws ArgMismatchedException {
		// The value is global. We should convert to a list where
		// there is a copy of the attribute for each cluster
		if (_scope == ThorArgs.ARG_GLOBAL) 
			this.toClusterLocal();

		AttrValues attrv = (AttrValues) value_list.get(the_systemname);
		if (attrv != null) {
			attrv.add(theLists);
		}
	}

	// Add theLists to every value of the attribute.
	public void attrAdd(Vector theLists) throws ArgMismatchedException {
		if (_scope == ThorArgs.ARG_GLOBAL) {
			AttrValues attrv = (AttrValues) value_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
			attrv.add(theLists);
		} else {
			if (!value_list.isEmpty()) {
				Iterator iter = value_list.values().iterator();
				while (iter.hasNext()) {
					((AttrValues) iter.next()).add(theLists);	
				}				
			}
		}
	}

	// Update the value for the passed-in key with theLists.
	public void attrUpdate(String the_systemname, Vector theLists) throws ArgMismatchedException {
		if (_scope == ThorArgs.ARG_GLOBAL) {
			// The value is global. We should convert to a list where
			// there is a copy of the attribute for each object
			toLocal();
		}
		AttrValues attrv = (AttrValues) value_list.get(the_systemname);
		if (attrv != null) {
			attrv.update(theLists);
		}
	}

	// Update every value of the attribute with theLists.
	public void attrUpdate(Vector theLists) throws ArgMismatchedException {
		AttrValues attrv  = null;
		if (_scope == ThorArgs.ARG_GLOBAL) {
			attrv = (AttrValues) value_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
			attrv.update(theLists);
		} else {
			if (!value_list.isEmpty()) {
				Iterator it = value_list.values().iterator();
				while (it.hasNext()) {
					((AttrValues) it.next()).update(theLists);	
				}				
			}
		}
	}

	// Delete the passed in values.
	public void attrDelete(String the_systemname, Vector theLists) throws ArgMismatchedException {
		if (_scope == ThorArgs.ARG_GLOBAL) {
			// The value is global. We should convert
			// to a list where
			// there is a copy of the attribute for each system
			toLocal();
		}
		AttrValues attrv = (AttrValues) value_list.get(the_systemname);
		if (attrv != null) {
			attrv.delete(theLists);
		}
	}

	// Delete the passed in values from every value of the attribute.
	public void attrDelete(Vector theLists) throws ArgMismatchedException {			
		// Unlike the per-key overloads, this runs on every entry whatever the scope. For a global
		// attribute that is just the single entry.
		Iterator iter = value_list.values().iterator();
		while (iter.hasNext()) {
			((AttrValues) iter.next()).delete(theLists);	
		}				
	}

	// Delete all values for the passed-in key.
	public void attrDeleteAll(String the_systemname) throws ArgMismatchedException {
		if (_scope == ThorArgs.ARG_GLOBAL) {
			// The value is global. We should convert to a list where
			// there is a copy of the attribute for each object
			toLocal();
		}
		AttrValues attrv = (AttrValues) value_list.get(the_systemname);
		if (attrv != null) {
			attrv.deleteAll();
		}
	}

	// Delete all values of the attribute.
	public void attrDeleteAll() throws ArgMismatchedException {			
		Iterator iter = value_list.values().iterator();
		while (iter.hasNext()) {
			((AttrValues) iter.next()).deleteAll();	
		}
	}

    /**
     * Update the local attributes for which the scope is local.
     *
     * @param addedlist vrts.vxcs.prime.ThorList
     * @param deletedlist vrts.vxcs.prime.ThorList
     */
	public void updateLocalValues(ThorList addedlist, ThorList deletedlist) {
		// If it is not local, no need to add or remove system or cluster
		if (_scope != ThorArgs.ARG_LOCAL)
			return;
		// New systems are seeded from the global entry left behind by toLocal. If that entry is
		// missing, no system is added.
		if (addedlist.count() > 0) {
			Iterator it = addedlist.keyIterator();
			while (it.hasNext()) {
				Object key = it.next();
				Object app = value_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
				if (app != null) {
					value_list.put(key, ((AttrValues)app).duplicate());
				}
			}
		}
		if (deletedlist.count() > 0) {
			// For deleted systems, their entries are removed from value_list.
			value_list.keySet().removeAll(deletedlist.getMap().keySet());
		}
	}
	
	// get value of an attribute.
	public Object getValueOfAttribute() {
		// This returns null when the attribute has no values, because allValues() then returns
		// null.
		SortedTable sTableAttr = allValues();
		if (sTableAttr == null) return null;
		Object attrValues = null;
		Hashtable hValues = null;
		boolean hFlag = false;

		for (Iterator appkeys = sTableAttr.keySet().iterator(); appkeys.hasNext();) {
            String systemOrCluster = "";
			systemOrCluster = (String) appkeys.next();
			Object[] systemAttr = (Object[]) sTableAttr.get(systemOrCluster);
			// A global value is returned as a bare value. Per-system or per-cluster values are
			// gathered into a Hashtable keyed by name, created on the first such key. For example,
			// keys {sysA, sysB} give a Hashtable holding two entries.
			if (systemOrCluster.equals(ThorArgs.argString[ThorArgs.ARG_GLOBAL]))
				attrValues = processAttrValue(systemAttr);
			else {
				if (hFlag == false) {
					hValues = new Hashtable();
					attrValues = (Object) hValues;
					hFlag = true;
				}
				hValues.put(systemOrCluster, processAttrValue(systemAttr));
			}
		}
		return attrValues;
	}
	
	private Object processAttrValue(Object[] valuearray) {
	    Object attrData = null;

		// Scalar dimension: the first element as a string, or "" when the array is empty or the
		// element is null.
		if (dimension()==ThorArgs.ARG_SCALAR) {
		    try {
				 if (valuearray.length > 0)
				     attrData = valuearray[0].toString();
 				else
   				     attrData ="";
			} catch(Exception e) {
				attrData = "";
			}
		 } else if (dimension()==ThorArgs.ARG_ASSOC) {
		    AssocList aList = new AssocList();
		    try {
			    for(int i = 0 ; i < valuearray.length; i++) {
				    if (valuearray[i] instanceof Object[]) {
					 Object[] vAssoco = (Object []) valuearray[i];
				    	 aList.addElement(new Assoc (vAssoco[0].toString(), vAssoco[1].toString()));
				    }
			    }
		    } catch(Exception e) {
		           // Do nothing
		    }
		    attrData = aList;
		 } else {
		    Vector vector = new Vector();
		    try {
		        for (int i=0; i<valuearray.length; i++) {
		            vector.addElement(valuearray[i]);
		        } 
		    } catch (Exception e) {
			     // Do nothing
		    }
			attrData = vector;
		} 
		return attrData;
  }
		
	/*
	 Checks if the Attribute is global or not 
    */ 
    public boolean isGlobal() {
        if (_scope == ThorArgs.ARG_GLOBAL) 
            return true;
        else return false;	
    }
    
    public void setNoOverride(boolean v) {
        _noOverride = v;
    }
    
    public boolean canOverride() {
        return !_noOverride;
    }
}

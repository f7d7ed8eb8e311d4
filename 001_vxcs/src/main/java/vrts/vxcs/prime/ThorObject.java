/*
 * Abstract base for named cluster objects that holds each object's attribute list, type string,
 * consolidated state, per-system icon names, a recent event-log cache and a list of child cluster
 * objects. Subclasses supply getSysList and thorTypeIndex and must call init_object before any
 * attribute method, because attr_list starts null. Incoming attribute changes go through the
 * attr*, to* and toGlobal wrappers. Each wrapper finds the attribute by name, applies the change
 * to it, and then calls the procFocusAttrs hook if the name is in the focus list.
 * getPropertyAttrList filters the attributes using the owning cluster's platform and version.
 */
package vrts.vxcs.prime;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.prime.attr.ArgMismatchedException;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.util.PrimeUtil;

public abstract class ThorObject {

    /**
     * Object name, set by init_object and returned by name() and toString().
     */
    protected String obj_name;
    protected String thor_type = null;
    protected AttrList attr_list = null;
    /**
     * Names whose changes trigger procFocusAttrs; null or empty means no attribute is focused.
     */
    protected String[] focus_attrs = null;
    protected boolean isRemote = false;
    
    /**
     * Index constants for the higher-level object kinds; thorTypeString has no label for them and
     * returns an empty string.
     */
    public static final int INDX_LOKI = 32;
    public static final int INDX_SITE = 33;
	public static final int INDX_LOKICLUSTER = 34;
	public static final int INDX_LOKISYSTEM = 35;
	public static final int INDX_LOKIGROUP = 36;
    
    /*
     * these can be used as index as well as keys for thor objs
     */
    public static final int INDX_CLUSTER   	  = 0;
    /**
     * Each subclass reports one of these through thorTypeIndex(); getPropertyAttrList compares it
     * with INDX_RESOURCE before casting to Resource.
     */
    public static final int INDX_GROUP 	   	  = 1;
    public static final int INDX_RESOURCE  	  = 2;
    public static final int INDX_TYPE  	      = 3;
    public static final int INDX_SYSTEM       = 4;
    public static final int INDX_SNMP  	      = 5;
    public static final int INDX_LOG 	      = 6;
    public static final int INDX_EVENT 	      = 7;
    public static final int INDX_HEARTBEAT 	  = 8;
	
    public static final int INDX_META_CLUSTER  = 16;
    public static final int INDX_META_GROUP    = 17;
    public static final int INDX_META_RESOURCE = 18;
    public static final int INDX_META_TYPE     = 19;
    public static final int INDX_META_SYSTEM   = 20;
    public static final int INDX_META_SNMP     = 21;
    public static final int INDX_TMPL_RESOURCE = 22;
    public static final int INDX_TYPE_RESDEF   = 48;
	
    /**
     * STATE_NONE has no StateString entry, so it must be checked before indexing that array.
     */
    public static final int STATE_NONE		=	-1;
    public static final int STATE_OFFLINE	=	0;
    public static final int STATE_FAULTED	=	1;
    public static final int STATE_ONLINE	=	2;
	public static final int STATE_PARTIAL	=	3;
    public static final int STATE_COMING_UP	=	4;
    public static final int STATE_FAULTING	=	5;
	public static final int STATE_UNKNOWN	=	6;
	public static final int STATE_PARTIAL_FAULTED = 7;

	public static final String iconFileDelimiter = ".";

	/**
	 * Indexed by the STATE_ values from 0 to 7, for example StateString[STATE_ONLINE] is
	 * StateString[2], which is "Online"; an index of -1 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] StateString = {"Offline", "Faulted", "Online", "Partial", "ComingUp", "Faulting",
			"Unknown", "FaultedPartial"};
	
	/**
	 * Returned by getConsolidatedState; this class never assigns it, so it stays 0 (STATE_OFFLINE)
	 * unless a subclass sets it.
	 */
	protected int c_state;

    public abstract ThorList getSysList();
	public abstract int thorTypeIndex();

	/**
	 * Must run before getAttr or any attr* wrapper, which all dereference attr_list; the new
	 * AttrList is bound to this object.
	 */
	protected void init_object(String name, String type) {

		obj_name = name;
		thor_type = type;
        attr_list = new AttrList(this);

	}
	
	public final void setFocusAttrs(String[] focusAttrs ) {		
		focus_attrs = focusAttrs;		
	}
	
	/**
	 * Returns the array last passed to setFocusAttrs, not a copy, and ignores the names argument.
	 */
	public final String[] getFocusAttrs( Vector names ) {		
		return focus_attrs;		
	}
	
	/**
	 * Returns true only on an exact, case-sensitive match; a null name with a non-empty focus list
	 * throws NullPointerException from equals.
	 */
	public boolean screenFocusAttrs(String name)
	{
		if (focus_attrs != null && focus_attrs.length != 0) {
			for (int i=0; i < focus_attrs.length; ++i)
				if (name.equals(focus_attrs[i]))
					return true;
		} else
			return false;
		return false;
	}

	/**
	 * Empty hook called after a focused attribute has been changed; subclasses override it to
	 * react once the new value is in place.
	 */
	public void procFocusAttrs(String attrName)
	{
	}

    public final void makeSheet(AttrSheet sheet) {
		
        attr_list.makeSheet(sheet);
		
    } 

    public void getAttrStrings(Vector toks) {      
        attr_list.getAttrStrings(toks);
    }

    public final String name() {
		
        return obj_name;
		
    }
	
	/**
	 * Maps the six basic indexes 0 to 5 to localized labels; any other index, such as INDX_EVENT
	 * or the meta indexes, falls through the switch and gives an empty string.
	 */
	public final String thorTypeString(int indx) {
		     
		String typeStr = "";
		switch(indx) {
			
		case INDX_CLUSTER:
			
			typeStr = PrimeUtil.getLocalString("thorobject.cluster");
            break;			
            
		case INDX_GROUP:
			
			typeStr = PrimeUtil.getLocalString("thorobject.group");
            break;			
            
		case INDX_RESOURCE:
			
			typeStr = PrimeUtil.getLocalString("thorobject.resource");
            break;			
            
		case INDX_TYPE:
			
			typeStr = PrimeUtil.getLocalString("thorobject.type");
            break;
			
		case INDX_SYSTEM:				
			typeStr = PrimeUtil.getLocalString("thorobject.system");
            break;
			
		case INDX_SNMP:
			
			typeStr = PrimeUtil.getLocalString("thorobject.snmp");			
            break;
                       
		}
		
		return typeStr;
		
	}

	/*
	 * This is used to look at the global consolidated state
	 */
	public final int getConsolidatedState() {

		return c_state;

	}        

	public AttrList getAttrList() {

		return attr_list;

	}

    /**
     * Builds a new AttrList of the attributes that count as properties for this cluster's platform
     * and version, sharing the same Attribute objects.
     */
    public AttrList getPropertyAttrList()
    {
        AttrList propertyList = new AttrList(this);

        Enumeration attrList = attr_list.getElements();
        while (attrList.hasMoreElements())
        {
            Attribute attr = (Attribute)attrList.nextElement();
            // The owning cluster, platform and version are looked up again for each attribute, so
            // an object with no attributes returns an empty list without resolving its cluster.
            Cluster parent = PrimeUtil.getCluster(this);
            String attrName = attr.name();
            String descName = AttributeUtils.getAttrDescTypePrefix(this);
            String platFormName = "";
            // Simulator clusters report their platform through getSimPlatform, and real clusters
            // through getClusterPlatform, both from the same updater.
            if (!parent.isVCSSimulator()) {
                StandardRequestProcessor reqProcessor = ClusterPool.getPool().getClusterUpdaterFor(parent);
                platFormName = reqProcessor.getClusterPlatform();
            }
            else {
                StandardRequestProcessor reqProcessor = ClusterPool.getPool().getClusterUpdaterFor(parent);
                platFormName = reqProcessor.getSimPlatform();
            }
            String clusterVersion = parent.getClusterVersionNo();

            // check for the Property Attribute
            if (AttributeUtils.isPropertyAttribute(attrName,descName,platFormName,clusterVersion))
            {
               // Resource argument-list members are left out even when they are property
               // attributes; the cast relies on thorTypeIndex matching INDX_RESOURCE.
               if ((thorTypeIndex() == INDX_RESOURCE) && 
				   ((Resource)this).isArgListMember(attr.name())){
				   // skip the arglist members
			   }
               else if (AttributeUtils.isCTeamOnlyAttribute(attrName,descName,platFormName,clusterVersion))
               {
                   // Attributes marked CTeam-only are kept only when the owning cluster is a CTeam
                   // cluster.
                   if (parent.isCteamCluster())
                       propertyList.put(attr);
               }
               else
               {
                   propertyList.put(attr);
               }
            }
        }
        return propertyList;
    }

    /**
     * Returns null; callers must handle the null result.
     */
    public static AttrList getDefAttrList() {
		
		return null;
		
	}

	public Attribute getAttr(String name) {

		return attr_list.get(name);
        
	}

	public void addNewAttribute(Attribute nattr) {
		
		attr_list.put(nattr);		
        
	}
       	
	public void deleteAttribute(String attrName) {
		
		attr_list.remove(attrName);		
        
	}
    
    public void deleteAllAttributes() {
		
		attr_list.clear();
        
	}

	/**
	 * Every wrapper below follows the same order: look up the attribute, return silently if it is
	 * absent, test focus, apply the change, then notify. An ArgMismatchedException is printed and
	 * swallowed, and procFocusAttrs is then skipped, so the hook runs only after a change
	 * completes.
	 */
	public final void attrReplacedBy(String name, String key, Vector value_list) {
		
		Attribute attr = getAttr(name);

		if(attr == null) { return; }

        try {
			// Focus is tested before the change, but procFocusAttrs runs after it, so the hook
			// sees the updated value.
			boolean focused = screenFocusAttrs(name);
			attr.attrReplacedBy(key, value_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }

	public final void attrReplacedBy(String name, Vector value_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrReplacedBy(value_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
	
	public final void attrAdd(String name, String key, Vector value_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrAdd(key, value_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
	
	public final void attrAddForClus(String name, String key, Vector value_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrAddForClus(key, value_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
		
	public final void attrAdd(String name, Vector value_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrAdd(value_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }

	public final void attrUpdate(String name, String key, Vector ovalue_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrUpdate(key, ovalue_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
	
	public final void attrUpdateForClus(String name, String key, Vector ovalue_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrUpdate(key, ovalue_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
	
	public final void attrUpdate(String name, Vector ovalue_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrUpdate(ovalue_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
	
	public final void attrDelete(String name, String key, Vector value_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrDelete(key, value_list);
			if (focused == true) 
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
	
	public final void attrDeleteForClus(String name, String key, Vector value_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrDelete(key, value_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
	
	public final void attrDelete(String name, Vector value_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrDelete(value_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }

	public final void attrDeleteAll(String name, String key) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);			
			attr.attrDeleteAll(key);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
	
	public final void attrDeleteAllForClus(String name, String key) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);			
			attr.attrDeleteAll(key);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
	
	public final void attrDeleteAll(String name) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.attrDeleteAll();
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }
		
	/**
	 * toLocal and toClusterLocal declare no checked exception, so no try block is needed here.
	 */
	public final void toLocal(String name) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

		boolean focused = screenFocusAttrs(name);
        attr.toLocal();
		if (focused == true)
			procFocusAttrs(name);
		
	}
	
	public final void toClusterLocal(String name) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

		boolean focused = screenFocusAttrs(name);
        attr.toClusterLocal();
		if (focused == true)
			procFocusAttrs(name);
		
	}
	
	public final void toGlobal(String name, Vector system_list) {
		
		Attribute attr = getAttr(name);
		if(attr == null) { return; }

        try {
			boolean focused = screenFocusAttrs(name);
			attr.toGlobal(system_list);
			if (focused == true)
				procFocusAttrs(name);
        } catch(ArgMismatchedException e) { e.printStackTrace(); }

    }

	/**
	 * Passes both lists to every local-scope attribute except "nodelist", which is never updated
	 * here.
	 */
	public final void updateLocalAttrs(ThorList list, ThorList slavelist) {
		
		Attribute attr;
        Enumeration attrs = attr_list.getElements();
		
        while(attrs.hasMoreElements()) {
			
            attr = (Attribute)attrs.nextElement();
            				
			if( attr.name().equals("nodelist") ) { continue; }
			// scope 1 marks a local attribute
			if (attr.scope() == ThorArgs.ARG_LOCAL)
				attr.updateLocalValues(list, slavelist);
			
        }
		
    }
    
    public void setAttrNoPrint(String name, boolean flag) {
    
        Attribute attr = getAttr(name);
        if(attr != null) { attr.setNoPrint(flag); }
        
    }
	
	public void setAttrNoPrint(Attribute attr, boolean flag) {
    
        if(attr != null) { attr.setNoPrint(flag); }
        
    }
    
    /**
     * An unknown name reports true, so a missing attribute is treated as not printable.
     */
    public boolean isAttrNoPrint(String name) {
    
        Attribute attr = getAttr(name);        
		if(attr != null) { return attr.noPrint(); }
		
		return true;
        
    }

	public boolean isAttrNoPrint(Attribute attr) {
    
        if(attr != null) { return attr.noPrint(); }
		
		return true;
        
    }
    
    public boolean isAttributeDefault(String attrName) {
        
        return false;
        
    }
    
    /**
     * The vector is presized to the attribute count and filled with names in the order the
     * AttrList enumerates them.
     */
    public Vector getAttributeNamesList() {
    
        AttrList	attrList = getAttrList();
        Enumeration attrs    = attrList.getElements();
        Vector      namesVec = new Vector(attrList.count());
        
        while(attrs.hasMoreElements()) {
        
            Attribute aAttr = (Attribute) attrs.nextElement();
            namesVec.addElement(aAttr.name());
            
        }

        return namesVec;
    }

    @Override
    public String toString()
    {
        return name();
    }

// event log implementation    
    public EventLogList engLogCache = new EventLogList(5);
    
    public EventLogList getLatestLogs() { return engLogCache; }
    
    public void addEventLog(EventLogMsg message) { engLogCache.add(message); }
    
// icon image related code
	private Hashtable  iconHash = new Hashtable();
	
	protected void setIconHash(String systemName, String iconName) {
		
		iconHash.put(systemName, iconName);
		iconHash.entrySet();
		
	}
	
	/**
	 * Reads the consolidated icon entry that a subclass stores through setIconHash; returns null
	 * until that entry is set.
	 */
	public String getConsolidatedIconName() {
    
            return (String) iconHash.get("");
        
	}    
	
	/**
	 * Returns null for a system whose icon has not been set.
	 */
	public String getIconNameForSystem(String systemName) {
			
			return (String) iconHash.get(systemName);			
	        
		}
	
// end of icon image handling	

	
	public void getAllAttributesWithValue() 
    {
		AttrList attrList = getAttrList();
        AttrSheet aSheet = new AttrSheet();
        attrList.makeSheet(aSheet);
        aSheet.print();
	}
	
	public boolean isRemoteObject()
	{
		return isRemote;
	}

	/**
	 * Child cluster objects keyed by name; getClusList returns the live list and setClusList swaps
	 * in the caller's list without copying it.
	 */
	private ThorList clusList = new ThorList();

    public ThorList getClusList() {
        return clusList;
    }

    /**
     * The key is the object's current name(), so the entry is not re-keyed if that name changes
     * later.
     */
    public void addToClusList(ThorObject obj) {
        clusList.put(obj.name(), obj);
    }
    
    public void removeAllClusters() {
		clusList.removeAll();
	}

    public void setClusList(ThorList clusList) {
        this.clusList = clusList;
    }
}

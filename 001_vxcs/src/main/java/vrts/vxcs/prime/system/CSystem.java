/*
 * Models a cluster system whose attributes are copied at construction from a static template
 * table. The table is keyed by LOCAL plus the cluster name or, for a remote system, REMOTE plus
 * the local cluster's name. screenFocusAttrs selects state, heartbeat, address, up/down and freeze
 * attributes, and procFocusAttrs reacts to them. It maps SysState to a consolidated state,
 * notifies the cluster's update handler, updates the host table's address and rewrites the icon
 * key. The icon key is a dotted five-field string whose second, third and fourth fields hold
 * state, up/down state and frozen flag, and three private helpers each replace one field.
 * old_state, old_udstate and old_frozen keep the last values, so the icon changes only when a
 * value changes.
 */
package vrts.vxcs.prime.system;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.HasFrozenStates;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.ArgMismatchedException;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttrCmdOutput;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.ClusConfigInfo;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

//A "system" that can be executed on.

public class CSystem extends ThorObject implements HasFrozenStates
{

/**
 * Raw SysState values. procFocusAttrs groups them as follows: UNKNOWN gives 6, values below
 * RUNNING (2 to 10) give 0, values above EXITING (14 to 16) give 1, and RUNNING through EXITING
 * (11 to 13) give 2.
 */
public static final int UNKNOWN = 1;
public static final int INITING = 2;
public static final int CURRENT_DISCOVER_WAIT = 3;
public static final int CURRENT_PEER_WAIT = 4;
public static final int STALE_PEER_WAIT = 5;
public static final int STALE_DISCOVER_WAIT = 6;
public static final int STALE_ADMIN_WAIT = 7;
public static final int LOCAL_BUILD = 8;
public static final int REMOTE_BUILD = 9;
public static final int ADMIN_WAIT = 10;
public static final int RUNNING = 11;
public static final int LEAVING = 12;
public static final int EXITING = 13;
public static final int EXITED = 14;
public static final int FAULTED = 15;
public static final int EXITING_FORCIBLY = 16;

public static final String HB_STATUS_UP = "UP";
public static final String HB_STATUS_DOWN = "DOWN";


private Cluster cluster;

/**
 * Fetched from the ClusterPool once per system; it receives every notification and cms update call
 * that procFocusAttrs makes.
 */
private ClusterUpdateHandler m_ClusterUpdater = null;

private ThorList group_list;
/**
 * -1 matches no consolidated value (0, 1, 2 or 6), so the first SysState change always notifies
 * and sets the icon.
 */
private int old_state = -1;
/**
 * Starts false, so the first freeze event changes the icon only if the system is frozen.
 */
private boolean old_frozen = false;
/**
 * Starts at 0, so the first UpDownState event changes the icon only for a nonzero state, including
 * the 3 returned when the attribute is missing.
 */
private int old_udstate = 0;

// beginning of attribution table-stuff

protected static Hashtable def_attr_list_table = new Hashtable();

/**
 * Builds a local, non-remote system.
 */
public CSystem(	String		objName,
		Cluster 	cluster)
{
    this (objName, cluster, false);
}

public CSystem(	String		objName,
		Cluster 	cluster,
		boolean		isRemote)
{

	this.isRemote = isRemote;
	init_object(objName, "System");

	this.cluster = cluster;

	// Relies on this.cluster being assigned just above; the updater is looked up for that cluster.
	m_ClusterUpdater =
	    ClusterPool.getPool().getClusterUpdaterFor(this.cluster);

	group_list = new ThorList();

	AttrList al = null;

	// remote systems share the default attributes keyed by their local cluster
	if ( isRemote )
	    al = (AttrList)def_attr_list_table.get
		(ClusterUpdateHandler.REMOTE +
		 ((RCluster)cluster).getLocalCluster().name());
	else
	    al = (AttrList)def_attr_list_table.get
			(ClusterUpdateHandler.LOCAL + cluster.name());

	// The empty list is registered under the same key chosen above. For a remote system the
	// cluster must be an RCluster, or the cast throws ClassCastException.
	if (al == null)
	{
	    al = new AttrList(null);
	    if ( isRemote )
		def_attr_list_table.put
		    (ClusterUpdateHandler.REMOTE +
		     ((RCluster)cluster).getLocalCluster().name(), al);
	    else
		def_attr_list_table.put
		    (ClusterUpdateHandler.LOCAL + cluster.name(), al);
	}


	Attribute attr = null;
	Enumeration e = al.getElements();
	while (e.hasMoreElements())
	{
		attr = (Attribute) e.nextElement();
		// Unlike Heartbeat, no system list is attached to the copies, and getSysList returns null.
		attr = attr.duplicate(this);
		this.addNewAttribute(attr);
	}

	// Initial icon key, with every numeric field set to 0.
	setIconHash("", "sys.0.0.0.0");
}

public Cluster myCluster() { return cluster; }

public final int thorTypeIndex() { return INDX_SYSTEM; }

/**
 * Nine attribute names are screened in; any other name is left to the superclass's screening.
 */
public boolean screenFocusAttrs(String attrName)
{
	if ( attrName.equals("SysState") ||
	     (attrName.equals("LinkHbDown")) ||
	     (attrName.equals("GUIIPAddr")) ||
	     (attrName.equals("UpDownState")) ||
	     (attrName.equals("DiskHbDown")) ||
	     (attrName.equals("DiskHbStatus")) ||
	     (attrName.equals("LinkHbStatus")) ||
	     (attrName.equals("Frozen")) ||
	     (attrName.equals("TFrozen")) )
	    return true;

	return super.screenFocusAttrs(attrName);
}

public void procFocusAttrs(String attrName)
{
	// System object wants to know of current system state ..that's
	// a trigger to modify (internal) consolidated system state
	// and telling everyone about it

	if ( attrName.equals("SysState") )
	{
            // Expects SysState to exist with a value and takes the first Integer of its first
            // table entry.
            int val = ((Integer)((Object[])(attr_list.get("SysState").
                                                        allValues().
                                                        elementAt(0)))[0] ).intValue();
            if ( val == CSystem.UNKNOWN )
                c_state = 6;
            else if ( val < CSystem.RUNNING )
                c_state = 0;
            else if ( val > CSystem.EXITING )
                c_state = 1;
            else
                c_state = 2;

            // state change ..tell the consolidated state
            // notifier

            if ( c_state != old_state )
            {
		// Sent only when the consolidated value changes. For example, SysState 2 followed by 3
		// maps to 0 both times, so nothing is sent here and the icon stays, but cmsUpdateSys and
		// SYSTEM_NOTIFY below still run on every SysState event.
		NotifyMsg n = new NotifyMsg(this, NotifyMsg.ACT_NOTIFY_CONSOLIDATED_STATE_CHANGE, new Integer(c_state));
		m_ClusterUpdater.sendNotify(ClusterUpdateHandler.CONSOLIDATED_STATE_CHANGE, n);
		setIconHash("",
			    this.getModifiedStateString(
				      this.getConsolidatedIconName(),c_state));
            }

	    m_ClusterUpdater.cmsUpdateSys();

	    // notify other interested objects
	    NotifyMsg nm = new NotifyMsg(this, NotifyMsg.ACT_NOTIFY,
				  new Integer(c_state));

	    m_ClusterUpdater.sendNotify(ClusterUpdateHandler.SYSTEM_NOTIFY, nm);

            // Updated after the notifications, so the next event compares against this value.
            old_state = c_state;
	}
	else if ( (attrName.equals("LinkHbDown")) ||
			 (attrName.equals("DiskHbDown")) )
		// tell our consolidated HB updater to update HB's
		m_ClusterUpdater.cmsUpdateHB();
	else if ( (attrName.equals("LinkHbStatus")) )
		// tell our consolidated HB updater to update link HB's
		m_ClusterUpdater.cmsUpdateLinkHB();
	else if ( (attrName.equals("DiskHbStatus")) )
		// tell our consolidated HB updater to update disk HB's
		m_ClusterUpdater.cmsUpdateDiskHB();
	else if ( (attrName.equals("GUIIPAddr")) )
	{
		// The first string value of GUIIPAddr is passed, with this system's name, to
		// ClusConfigInfo.changeIPAddr against the updater's host table.
		String s = (String)((Object[])(attr_list.get("GUIIPAddr").
			allValues().
			elementAt(0)))[0];
		ClusConfigInfo.changeIPAddr
		    (m_ClusterUpdater.getHostTable(), name(), s);
	}
	else if ( (attrName.equals("UpDownState")) )
	{
		// notify under appropriate circumstances of change of icon
		int newudstate = this.getUpDownState();
		// The icon is rewritten only when the value changes, but cmsUpdateSys runs on every event.
		if ( old_udstate != newudstate )
		{
			setIconHash("",
				    this.getModifiedUDString(
						this.getConsolidatedIconName(), newudstate));
			old_udstate = newudstate;
		}
		m_ClusterUpdater.cmsUpdateSys();
	}
	else if ( (attrName.equals("TFrozen")) || (attrName.equals("Frozen")) )
	{
		// tell the system icons about a change in Frozen status
		boolean newfrozen = this.isFrozen();
		// isFrozen combines both flags, so toggling TFrozen while Frozen stays true leaves the
		// icon alone.
		if ( old_frozen != newfrozen )
		{
			setIconHash("",
			    getModifiedFrozenString(getConsolidatedIconName(), (newfrozen ? 1 : 0)));
			old_frozen = newfrozen;
		}
	}
}

// returns 3 when the system has no UpDownState attribute
public int getUpDownState()
{
	// Otherwise the result is the first Integer of the attribute's first table entry.
	Attribute attr = attr_list.get("UpDownState");
	if ( attr == null )
		return 3;
	else
		return (((Integer)((Object[])attr.allValues().
			   elementAt(0))[0]).intValue());
}

/**
 * Returns the template list for a key, or null if none is registered.
 */
public static AttrList getDefAttrList(String name)
{
	return (AttrList)def_attr_list_table.get(name);
}

public static Attribute addDefaultAttribute(String name, String attrName,
			Vector values)
{
	AttrList al = (AttrList)def_attr_list_table.get(name);
	if (al == null) {
		al = new AttrList(null);
		def_attr_list_table.put(name, al);
	}
	Attribute attr = Attribute.makeAttribute(attrName, values);
	al.put(attrName, attr);
	return attr;
}

/**
 * Replaces the values of an existing template and does nothing when the key has no list. An
 * ArgMismatchedException is swallowed and printed only in debug mode, so the caller gets no sign
 * that it failed.
 */
public static void changeDefaultAttribute(String name, String attrName,
			Vector values)
{
	AttrList al = (AttrList)def_attr_list_table.get(name);
	if (al == null)
		return;
	Attribute attr = al.get(attrName);
	try {
		attr.attrReplacedBy(values);
	}
	catch (ArgMismatchedException ame) {
		if (PseudoLogger.isDebug())
			System.out.println(ame.toString());
	}
}

public static void deleteDefaultAttribute(String name,
		String attrName)
{
	AttrList al = (AttrList)def_attr_list_table.get(name);
	if (al != null)
		al.remove(attrName);
		// de-registration
}

public static void deleteAllDefaultAttributes(String name)
{
	AttrList al = (AttrList)def_attr_list_table.get(name);
    if (al != null) {
        al.clear();
        def_attr_list_table.remove(name);       // get rid of table entry
    }
}

// end of attribution table stuff

public ThorList getSysList()    { return null; }

/**
 * -1 when the system has no NodeId attribute.
 */
public int nodeID()
{
	Attribute attr = attr_list.get("NodeId");
    if (attr != null)
	return (((Integer)((Object[])attr.allValues().
			   elementAt(0))[0]).intValue());
	return -1;
}

// Not all systems may have this IPAddr attribute..
public String nodeIPAddr()
{
	Attribute attr = attr_list.get("IPAddr");
    if (attr != null)
	    return ((String)((Object[])attr.allValues().
			   elementAt(0))[0]);
	return null;
}

/**
 * Accepts an integer attribute, where only 1 counts as frozen, or a boolean one; any other type is
 * false. A null from getAttr or a null first value raises NullPointerException, which is caught as
 * false.
 */
public boolean isTempFrozen()
{
	// check if TFrozen is TRUE in our attributes
	try
	{
		Attribute attr = this.getAttr("TFrozen");
		// we have an attribute; analyze its contents
	    Object[] o = (Object[])attr.allValues().elementAt(0);
		if (attr.type() == ThorArgs.ARG_INTEGER)
			return ((Integer)o[0]).intValue() == 1 ? true : false;
		else if (attr.type() == ThorArgs.ARG_BOOLEAN)
			return ((Boolean)o[0]).booleanValue();
		return false;
	}
	catch (NullPointerException e)
	{
		return false;
	}
}

/**
 * Same test as isTempFrozen, applied to the persistent Frozen attribute.
 */
public boolean isPersFrozen()
{
	// check if Frozen is TRUE in our attributes
	try
	{
		Attribute attr = this.getAttr("Frozen");
		// we have an attribute; analyze its contents
	    Object[] o = (Object[])attr.allValues().elementAt(0);
		if (attr.type() == ThorArgs.ARG_INTEGER)
			return ((Integer)o[0]).intValue() == 1 ? true : false;
		else if (attr.type() == ThorArgs.ARG_BOOLEAN)
			return ((Boolean)o[0]).booleanValue();
		return false;
	}
	catch (NullPointerException e)
	{
		return false;
	}
}

/**
 * True when either the temporary or the persistent flag is set.
 */
public boolean isFrozen()
{
	if (isTempFrozen())
		return true;
	if (isPersFrozen())
		return true;
	return false;
}

/**
 * For system n1, writes "hasys -add n1" and then a "hasys -modify n1 <attr> " line for each
 * attribute. Attributes that isAttributeDefault reports as default are skipped, so only changed
 * values are saved.
 */
public void writeConfigCommands(StringBuffer buf)
{
        buf.append("hasys -add " + this.name() + "\n");

        Attribute attr;
        Enumeration elements = attr_list.getElements();
        while (elements.hasMoreElements())
        {
            attr = (Attribute)elements.nextElement();
            if (isAttributeDefault(attr.name()))
                continue;
            AttrCmdOutput.attrModStrToSave(buf,
                        new String("hasys -modify " + this.name() + " " + attr.name() + " "),
                                                        attr);
        }
}

/**
 * Null when SysInfo is missing, its table is empty or the first entry holds no value.
 */
public String getSystemInfo() {

    String           systemInfo = null;
    Attribute        sysInfoAttr = this.getAttr("SysInfo");

    if (sysInfoAttr != null) {
        SortedTable      stringTable = sysInfoAttr.allValues();
        if (( stringTable != null) && stringTable.count() != 0) {
          Object[]  sysInfoValues  = (Object[])(stringTable.elementAt(0));
          if ((sysInfoValues != null ) && sysInfoValues.length != 0 )
	        systemInfo  = (String)(sysInfoValues[0]);
        }
    }

    return systemInfo;
}

/**
 * Returns the raw SysState value, not the consolidated one, or -1 when it is absent.
 */
public int getSystemState() {
    int     systemState = -1;
    Attribute stateAttr = this.getAttr("SysState");
    if ( stateAttr != null) {
    SortedTable      stringTable = stateAttr.allValues();
        if ((stringTable != null) && stringTable.count() != 0) {
        Object[]  stateValues = (Object[])(stringTable.elementAt(0));
        if ((stateValues != null) && stateValues.length != 0)
                systemState = ((Integer)(stateValues[0])).intValue();
        }
    }
    return systemState;
}
/**
 * Localized text for temporary and persistent freeze, joined by ", " when both apply and empty
 * when neither does.
 */
public String getOtherInfoOfSystem() {

    String      otherInfo="";
    if (this.isTempFrozen())
        otherInfo += PrimeUtil.getLocalString("sys.TempFrz");

    if (this.isPersFrozen()) {
        if (otherInfo.length() != 0)
            otherInfo += ", ";
        otherInfo += PrimeUtil.getLocalString("sys.PersFrz");
    }

    return otherInfo;
}

/**
 * Returns the attribute's value cast to AssocList, or null when LinkHbStatus is missing.
 */
public AssocList getLinkStatus()
{
	Attribute hbStat = this.getAttr("LinkHbStatus");

	if ( hbStat != null )
		return (AssocList)(hbStat.getValueOfAttribute());
	else
		return null;
}

/**
 * Same as getLinkStatus but for DiskHbStatus.
 */
public AssocList getDiskStatus()
{
	Attribute hbStat = this.getAttr("DiskHbStatus");

	if ( hbStat != null )
		return (AssocList)(hbStat.getValueOfAttribute());
	else
		return null;
}

// aux routines for replacing the state field of the icon path appropriately

private String
getModifiedStateString(String base, int newstate)
{
	// With no base, a default key is built with only the state field set.
	if (base == null)
	    return "sys" + "." + String.valueOf(newstate) + 
		   "." + "0" +
		   "." + "0" +
		   "." + "0";

	// Keeps the first token, drops the second and puts newstate in its place, then copies the
	// rest. For example, "sys.0.1.0.0" with 2 gives "sys.2.1.0.0", and a base with one token "sys"
	// gives "sys.".
	StringTokenizer tk = new StringTokenizer (base, ".");
	String s = null;

	if (tk.hasMoreElements())
		s = (String)tk.nextElement() + ".";	// sys
	if (tk.hasMoreElements())
	{
		tk.nextElement();
		s += String.valueOf(newstate);
	}
	while (tk.hasMoreElements())
		s += "." + tk.nextElement();
	return s;
}

private String
getModifiedUDString(String base, int newudstate)
{
	// With no base, only the up/down field is set.
	if (base == null)
	    return "sys" + "." +  "0" +
		   "." + String.valueOf(newudstate) + 
		   "." + "0" +
		   "." + "0";

	// Keeps two tokens and replaces the third. For example, "sys.2.0.1.0" with 1 gives
	// "sys.2.1.1.0".
	StringTokenizer tk = new StringTokenizer (base, ".");
	String s = "";

	for (int i = 0; i < 2; i++)
		if (tk.hasMoreElements())
			s += (String)tk.nextElement() + ".";
	if (tk.hasMoreElements())
	{
		tk.nextElement();
		s += String.valueOf(newudstate);
	}
	while (tk.hasMoreElements())
		s += "." + tk.nextElement();
	return s;
}

private String
getModifiedFrozenString(String base, int newval)
{
	// With no base, only the frozen field is set.
	if (base == null)
	    return "sys" + "." +  "0" +
		   "." + "0" +
		   "." + String.valueOf(newval) +
		   "." + "0";

	// Keeps three tokens and replaces the fourth. For example, "sys.2.1.0.0" with 1 gives
	// "sys.2.1.1.0".
	StringTokenizer tk = new StringTokenizer (base, ".");
	String s = "";

	for (int i = 0; i < 3; i++)
		if (tk.hasMoreElements())
			s += (String)tk.nextElement() + ".";
	if (tk.hasMoreElements())
	{
		tk.nextElement();
		s += String.valueOf(newval);
	}
	while (tk.hasMoreElements())
		s += "." + tk.nextElement();
	return s;
}

/**
 * Returns the flag fixed by the constructor.
 */
public boolean isSystemRemote()
{ return isRemote; }

} // class CSystem

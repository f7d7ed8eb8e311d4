/*
 * Models a heartbeat object of a cluster. Its attributes are copied at construction from a static
 * table of template attributes that all instances share. addDefaultAttribute,
 * deleteDefaultAttribute and deleteAllDefaultAttributes edit that table under a key the caller
 * gives, while the constructor reads it under ClusterUpdateHandler.LOCAL plus the cluster name.
 * Templates must therefore be registered before a heartbeat is built to reach it. A change to
 * ClusterList makes procFocusAttrs rebuild the cluster list, and the per-cluster getters read
 * values from each attribute's sorted table, keyed by cluster name.
 */
package vrts.vxcs.prime.heartbeat;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.util.PrimeUtil;

//This represents an exact replica of a Wide Area Heartbeat 
//object. The attributes it supports are from the default attribute table.

public class Heartbeat extends ThorObject
{


/**
 * Owning cluster: its name forms the template key, and procFocusAttrs resolves the names in
 * ClusterList through it.
 */
Cluster cluster = null;
/**
 * Created once per instance and given to every copied attribute through setSysList, so all
 * attributes of this heartbeat share one list, which getSysList returns.
 */
private ThorList sys_list;
/**
 * Static, so it is shared by every Heartbeat and maps a key string to an AttrList of template
 * attributes.
 */
protected static Hashtable def_attr_list_table = new Hashtable();


public Heartbeat(       String        objName,
                        Cluster         cluster)
{
        init_object(objName, "Heartbeat");
        this.cluster = cluster;
        sys_list = new ThorList();
        // When no list exists for this key, an empty one is registered under it, so a later
        // addDefaultAttribute with the same key fills that same list.
        AttrList al = (AttrList)def_attr_list_table.get (ClusterUpdateHandler.LOCAL +
                                        cluster.name());
        if (al == null)
        {
                al = new AttrList(null);
                def_attr_list_table.put (ClusterUpdateHandler.LOCAL + cluster.name(), al);
        }

        Attribute attr = null;
        Enumeration e = al.getElements();
        while (e.hasMoreElements())
        {
                attr = (Attribute) e.nextElement();
                // The template is duplicated against this object, and the result is added instead
                // of the shared template itself.
                attr = attr.duplicate(this);
                attr.setSysList (sys_list);
                this.addNewAttribute(attr);
        }
}

/**
 * Only ClusterList is screened in; every other name yields false.
 */
public boolean screenFocusAttrs(String attrName)
{
        if (attrName.equals("ClusterList"))
                return true;
    return false;
}

/**
 * The clusters are cleared first so the list is rebuilt from the attribute rather than appended
 * to. For ClusterList {A, B}, A and then B are resolved through getRCluster and added, and every
 * cluster-local attribute gets A and then B added to its own cluster list.
 */
public void procFocusAttrs(String attrName)
{
        if (attrName.equals("ClusterList"))
        {
                this.removeAllClusters();
                Vector cluslist = this.getClusterList();
                for (int i = 0; i < cluslist.size(); ++i)
                {
                        this.addToClusList(cluster.getRCluster((String)cluslist.get(i)));
                        Enumeration e = this.getAttrList().getElements();
                        while ( e.hasMoreElements() )
                        {
                                Attribute attr = (Attribute)e.nextElement();
                                if (attr.isClusterLocal())
                                        attr.addToClusterList((String)cluslist.get(i));
                        }
                }
        }
}

/**
 * Reads only the first entry of the attribute's sorted table, an Object[] of names. It returns an
 * empty Vector, never null, when the attribute is missing, the table is empty or the first entry
 * is null.
 */
public Vector getClusterList() {
        Vector v = new Vector();
        Attribute attr = this.getAttr("ClusterList");
        if (attr == null)
                return v;
        SortedTable stringTable = attr.allValues();   // get from sorted table
        if ((stringTable.count() > 0) &&
                (stringTable.elementAt(0) != null)) {
                Object[]         values = (Object[])stringTable.elementAt(0);
                for (int i = 0; i < values.length; i++) {
                        v.add((String)values[i]);
                }
        }
        return v;
}

public ThorList getSysList()
{ return sys_list; }

public int thorTypeIndex() { return INDX_HEARTBEAT; }

/**
 * Creates the key's list on demand and stores the new attribute under its name. Only heartbeats
 * built afterwards with this key pick it up.
 */
public static Attribute addDefaultAttribute(String name, String attrName,
                                        Vector values) {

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
 * Removes only the template entry and does nothing when the key has no list.
 */
public static void deleteDefaultAttribute(String name, String attrName) {
        AttrList al = (AttrList)def_attr_list_table.get(name);
        if (al != null) al.remove(attrName);
                // de-registration
}

/**
 * After this, the next constructor that uses the key registers a fresh empty list.
 */
public static void deleteAllDefaultAttributes(String name) {
	AttrList al = (AttrList)def_attr_list_table.get(name);
    if (al != null) {
        al.clear();
        def_attr_list_table.remove(name);       // get rid of table entry
    }
}

/**
 * Returns the first value only when the attribute is of integer type, and 0 otherwise, so 0 also
 * stands for a missing attribute or value. For example, with no entry for "east" but a global
 * entry {2}, "east" yields 2.
 */
public int getScalarIntforClus (String clusName, String attrName)
{
        Attribute attr = this.getAttr (attrName);
        if (attr == null)
                return 0;
        SortedTable stringTable = attr.allValues();   // get from sorted table
        Object[] values = (Object[])stringTable.get (clusName);
        if (values == null || values.length == 0) {
                // fall back to the value shared by all clusters
                values = (Object[])stringTable.get (ThorArgs.argString [ThorArgs.ARG_GLOBAL]);
                if (values != null)
                        if (attr.type() == ThorArgs.ARG_INTEGER)
                                return ((Integer)values[0]).intValue();
        }
        else {
                if (attr.type() == ThorArgs.ARG_INTEGER)
                                return ((Integer)values[0]).intValue();
        }
        return 0;
}

/**
 * Unlike the integer getter, there is no global fallback. It returns "" for a missing attribute, a
 * missing or empty entry, or a non-string type.
 */
public String getScalarStringforClus (String clusName, String attrName)
{
        Attribute attr = this.getAttr (attrName);
        if (attr == null)
                return "";
        SortedTable stringTable = attr.allValues();   // get from sorted table
        Object[] values = (Object[])stringTable.get (clusName);
        if (values != null && values.length != 0) {
                if (attr.type() == ThorArgs.ARG_STRING)
                                return (String)values[0];
        }
        return "";
}

/**
 * Copies every value of the cluster's entry into a new Vector. It returns null, not an empty
 * Vector, when the attribute, the entry or the string type is missing, so callers must check for
 * null.
 */
public Vector getStringVectorforClus (String clusName, String attrName)
{
        Attribute attr = this.getAttr (attrName);
        if (attr == null)
                return null;
        SortedTable stringTable = attr.allValues();   // get from sorted table
        Object[] values = (Object[])stringTable.get (clusName);
        if (values == null || values.length == 0)
                return null;
        else {
                if (attr.type() == ThorArgs.ARG_STRING) {
                                Vector v = new Vector();
                                for (int i = 0; i < values.length; i++) {
                                        v.add(values[i]);
                                }
                                return v;
                }
        }
        return null;
}

public Cluster myCluster() {
        return cluster;
}

public int getStateForCluster (String clusName)
{
        return this.getScalarIntforClus (clusName, "State");
}

public String getStateStringForCluster (String clusName)
{
        // A state of 3 looks up "hb.statestring.3". A missing attribute gives 0, so the key
        // "hb.statestring.0" is used.
        int state = this.getScalarIntforClus (clusName, "State");
        return PrimeUtil.getLocalString ("hb.statestring." + state);
}

public int getAgentStateForCluster (String clusName)
{
        return this.getScalarIntforClus (clusName, "AgentState");
}

public String getAgentStateStringForCluster (String clusName)
{
        // Same lookup as for State but under the "hb.agentstatestring." prefix, with 0 for a
        // missing AgentState.
        int state = this.getScalarIntforClus (clusName, "AgentState");
        return PrimeUtil.getLocalString ("hb.agentstatestring." + state);
}

} // class Heartbeat

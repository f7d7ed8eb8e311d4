/*
 * Models a cluster type object: a ThorObject that keeps its own attributes, a separate list of
 * default attribute values shared by its resources, and the set of systems named in its
 * AgentFailedOn attribute. Default attributes are managed through the add, change and delete
 * methods on res_def_attr_list, while the type's own attributes go through the inherited attribute
 * list. When AgentFailedOn is screened as a focus attribute, procFocusAttrs resolves its system
 * names against the owning cluster's system list. writeConfigCommands serialises the type, its
 * defaults and its non-default own attributes as command lines. The remaining getters read single
 * attributes and fall back to a fixed value when one is missing.
 */
package vrts.vxcs.prime.type;

import java.util.Enumeration;
import java.util.Vector;

import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.ArgMismatchedException;
import vrts.vxcs.prime.attr.AttrCmdOutput;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.util.PseudoLogger;

public class Type extends ThorObject {
    private Cluster cluster;
    // resource definitions common to all resources for this type
    protected AttrList res_def_attr_list;
    // type level list of systems on which any of its resource failed
    protected ThorList failon_syslist;
    /**
     * getActionTimeout returns this whenever the ActionTimeout value cannot be read or parsed as
     * an integer.
     */
    public static final int DEFAULT_ACTION_TIMEOUT = 40; // forty seconds

    /**
     * Keeps the owning cluster, which procFocusAttrs later uses to resolve system names, and
     * starts with empty default and failed-on lists.
     */
    public Type(String tname, Cluster c) {
	init_object(tname, "Type");
	cluster = c;
	c_state = 2;
	res_def_attr_list = new AttrList(this);
	failon_syslist = new ThorList();
    }

    public final int thorTypeIndex() {
	return INDX_TYPE;
    }

    // add a default resource definition
    public Attribute addDefaultAttribute(String name, Vector values) {
	Attribute n_attr = Attribute.makeAttribute(name, values);
	res_def_attr_list.put(name, n_attr);
	return n_attr;
    }

    public void addSelfAttribute(String name, Vector values) {
	Attribute attr = Attribute.makeAttribute(name, values);
	addNewAttribute(attr);
    }

    public void deleteSelfAttribute(String name) {
	deleteAttribute(name);
    }

    public AttrList getResDefAttrList() {
	return res_def_attr_list;
    }

    // get the resource default attribute
    public Attribute getResDefAttribute(String attrname) {
	return res_def_attr_list.get(attrname);
    }

    public void changeDefaultAttribute(String name, Vector values) {
	// The named default must already exist, because the lookup result is used without a null
	// check; a value mismatch is swallowed and printed only in debug mode.
	Attribute attr = res_def_attr_list.get(name);
	try {
	    attr.attrReplacedBy(values);
	} catch (ArgMismatchedException amexc) {
	    if (PseudoLogger.isDebug()) System.out.println(amexc);
	}
    }

    public void deleteDefaultAttribute(String attrname) {
	res_def_attr_list.remove(attrname);
    }

    public ThorList getSysList() {
	return failon_syslist;
    }

    // screen the special attributes that need further processing
    public boolean screenFocusAttrs(String attr_nm) {
	// Claims AgentFailedOn so procFocusAttrs can rebuild the failed-on list; every other name is
	// left to the superclass.
	if (attr_nm.equals("AgentFailedOn"))
	    return true;
	else
	    return super.screenFocusAttrs(attr_nm);

    }

    public void procFocusAttrs(String attr_nm) {
	if (attr_nm.equals("AgentFailedOn")) {
	    Attribute attr = attr_list.get("AgentFailedOn");
	    // Only the value stored under the global key is read, and its display form supplies the
	    // system names.
	    AttrValues attropr = (AttrValues)attr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
	    String[] syslist = attropr.dispValue();

	    // The list is cleared before refilling so it reflects only the current value; a null name
	    // array leaves it empty.
	    failon_syslist.removeAll();
	    if (syslist == null) return;
	    ThorList syslst = cluster.getSysList();
	    for (int i = 0; i < syslist.length  ; i++) {
	   	    CSystem sys_obj = (CSystem)syslst.get(syslist[i]);
	   	    // Names not in the cluster's system list are skipped: a value of sysA and sysB where
	   	    // only sysA exists leaves just sysA in the list.
	   	    if (sys_obj == null) continue;
		    failon_syslist.put(sys_obj);
	    }
	}
    }

    public String opType() {
	try{
	    // Takes the first element of the first Operations value; a missing attribute or value
	    // surfaces as a NullPointerException and yields Unknown.
	    return (String)((Object [])(getAttr(
	    	    "Operations")).allValues().elementAt(0))[0];
	} catch (NullPointerException e) {}
	return "Unknown";
    }

    public Cluster getCluster() {
	return cluster;
    }

    // write out the config commands to build the type
    // uses global flag ClusterUpdateHandler.forConfigE
    public void writeConfigCommands(StringBuffer buf) {

	// Commands are emitted in a fixed order: the type itself, its resource defaults, the static
	// declarations of its own attributes, then modifications, so each attribute is declared before
	// a modify refers to it.
	buf.append("hatype -add " + name() + "\n");

	Enumeration en = res_def_attr_list.getElements();
	while (en.hasMoreElements()) {
	    Attribute attr = (Attribute) en.nextElement();


	    String s = "haattr -add " + name() + " " + attr.name() +
	    	      AttrCmdOutput.attrAddStr(attr) + " ";
	    // The global forConfigE flag picks which of the two formatters writes the default values.
	    if (!ClusterUpdateHandler.forConfigE)
	    	AttrCmdOutput.attrModStrToSave(buf, s, attr);
	    else
		AttrCmdOutput.attrModStrToSaveforType(buf, s, attr);
	}

	// add the type's own attributes as static attributes
	Enumeration attrs = attr_list.getElements();
	while (attrs.hasMoreElements()) {
            Attribute attr = (Attribute)attrs.nextElement();

	    String static_cmd = "haattr -add -static " + name() + " " +
		    attr.name() + AttrCmdOutput.attrAddStr(attr) + "\n" ;

	    buf.append(static_cmd);
	}
	// modify the type's own attributes whose values are not default
	attrs = attr_list.getElements();
	while (attrs.hasMoreElements()) {
	    Attribute attr = (Attribute)attrs.nextElement();

	    // Only attributes that isAttributeDefault reports as non-default get a hatype -modify
	    // command.
	    if (isAttributeDefault(attr.name())) // its value is default
		continue;
	    AttrCmdOutput.attrModStrToSave(buf,
				new String("hatype -modify " +
				name() + " " + attr.name() + " "), attr);
	}

    }

    public String getSourceFileAttribute() {
	// Stays empty when SourceFile is absent or has no values; otherwise it becomes the first
	// element of the first value.
	String srcfile = "";
	Attribute sfattr = getAttr("SourceFile");
	if (sfattr != null) {
	    SortedTable sft = sfattr.allValues();
	    if (sft != null && sft.count() != 0) {
		Object[] sfav = (Object[])sft.elementAt(0);
		if (sfav != null && sfav.length != 0)
			srcfile = (String)sfav[0];
	    }
	}
	return srcfile;
    }

    public boolean supportsActions()
    {
	Attribute a = getAttr("SupportedActions");
	if (a == null)
	    return false;

	Vector actionList = (Vector)a.getValueOfAttribute();
	// A missing attribute, a null value and an empty list all count as no support.
	if (actionList == null || actionList.size() < 1)
	    return false;

	return true;
    }

    public Vector getSupportedActions()
    {
	// This empty vector is returned only when the attribute is missing; otherwise whatever
	// getValueOfAttribute returns is passed back, with no empty check unlike supportsActions.
	Vector actionList = new Vector();
	Attribute a = getAttr("SupportedActions");
	if (a == null)
	    return actionList;

	return (Vector)a.getValueOfAttribute();
    }

    public int getActionTimeout()
    {
	int t;
	try {
	    // Any exception, such as a non-numeric value, falls back to 40 seconds.
	    t = new Integer(AttributeUtils.getAttrValue(this,
				  "ActionTimeout")).intValue();
	} catch (Exception e) {
	    t = DEFAULT_ACTION_TIMEOUT;
	}
	return t;

    }

    // Certain attributes dont make sense on windows env.
    // like timeouts. So hide them.
    public static boolean hideAttributeForWindows(String attr) {
	// Ten names are matched exactly and case-sensitively; any other name returns false.
	if( attr.equals("MonitorTimeout") ||
	attr.equals("OnlineTimeout") || attr.equals("OfflineTimeout") ||
	attr.equals("CleanTimeout") || attr.equals("FaultOnMonitorTimeouts")||
	attr.equals("ActionTimeout") || 
	attr.equals("InfoTimeout") || attr.equals("CloseTimeout") ||
	attr.equals("OpenTimeout") || attr.equals("AttrChangedTimeout")) {
	   return true;
	} 
	return false;
    }




}

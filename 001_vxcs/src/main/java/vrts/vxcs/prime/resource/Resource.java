/*
 * Models one cluster resource of a given type inside a service group and turns its per-system
 * attribute values into cached state tables, icon keys, status text and replayable "hares" command
 * scripts. The constructor copies the type's resource-default attributes onto the resource and
 * binds them to the group's system list. procFocusAttrs must run whenever State, IState or Flags
 * changes, because it refills state_list and istate_list and rebuilds the icon hashes that
 * stateBySystem, iStateBySystem and the status helpers read. Icon keys have the dotted form
 * res.<state>.<istate>.<flags>.<typeName>, and each of the three modifier helpers rewrites one
 * position of that key. The write methods walk the child graph to emit add, modify, local and link
 * commands.
 */
package vrts.vxcs.prime.resource;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttrCmdOutput;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PrimeUtil;

/**
 * Each instance keeps its type, group, system list and attribute lists. Its state caches are
 * filled only by procFocusAttrs, so they stay empty until a State or IState update has been
 * processed.
 */
public class Resource extends ThorGraphObject {
    private Type type;
	private Group group;

	/**
	 * Taken from the cluster pool for the group's cluster. It may be null; in that case no
	 * notifications are sent and isEditable rejects every attribute, so the write methods emit
	 * only the add line.
	 */
	private ClusterUpdateHandler m_ClusterUpdater = null;

	/**
	 * This is the group's own system list, not a copy. The constructor also hands it to every
	 * default attribute it creates.
	 */
	private ThorList sys_list;
	
    // store resource state by system
    //
	private SortedTable state_list;

    /** Store interim state by system. */
    private SortedTable istate_list;

	/**
	 * Holds type attributes that have been overridden at resource level. getAttr falls back to
	 * this list when the regular attribute list has no entry.
	 */
	private AttrList overridden_attr_list = null;

    // old state - used to compare and handle
    // events
    //
	private int old_state = -1;

	// res. state
	//
    public static final int RESOURCE_W_NONE = 0;

    /** Switch this resource online. */
	public static final int RESOURCE_W_ONLINE = 1;

    /** Bring online all children of this resource if possible. */
	public static final int RESOURCE_W_CHILDREN_ONLINE = 2;

    /** Attempt to switch this resource offline, disregard dependencies. */
	public static final int RESOURCE_W_OFFLINE = 3;

    /**
     * Offline this resource if and only if all resources which depend
     * on this resource are already offline.
     */
	public static final int RESOURCE_W_OFFLINE_PROPAGATE = 4;

    /** Offline all resources in the path of the specified resource in the service group. */
	public static final int RESOURCE_W_OFFLINE_PATH = 5;

    /**
     * Offline the resource and propagate the offline operation up the
     * dependency tree.
     */
	public static final int RESOURCE_W_OFFLINE_REVERSE = 6;

    /**
     * Bring the resource online if it is offline and bring all
     * resources on which it depends online.
     */
	public static final int RESOURCE_W_ONLINE_REVERSE = 7;

    /**
     * Bring this resource online if it is offline and all resources
     * on which this resource depends are online.
     */
	public static final int RESOURCE_W_ONLINE_REVERSE_PROPAGATE = 8;

    /**
     * Bring this resource and all resources on which this resource depends
     * online.
     */
	public static final int RESOURCE_W_ONLINE_REVERSE_PATH = 9;

    /** Resource is currently restarting. */
    public static int FSTATE_RESTARTING = 1;

    /** Resource is time outed while attaining monitor. */
    public static int FSTATE_MONITOR_TIMEDOUT = 2;

    /** Resource state is unknown due to exec failure. */
    public static int FSTATE_STATUS_UNKNOWN = 4;

    /** Resource cannted be taken offine due to hung process. */
    public static int FSTATE_UNABLE_TO_OFFLINE = 8;

    /** Resource is waiting for operator action. */
    public static int FSTATE_ADMIN_WAIT = 16;

	/**
	 * The group must be non-null because its cluster and system list are read immediately. Each
	 * resource-default attribute of the type is duplicated for this resource and bound to the
	 * group's systems, so later value updates do not touch the type's shared defaults. The
	 * consolidated icon key (system "") starts as res.0.0.0.<typeName>, meaning state, interim
	 * state and flags are all 0.
	 */
	public Resource(String resName, Type type, Group group) {
		super();
		init_object(resName, "Resource");

		this.type = type;
		this.group = group;
		m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(group.myCluster());
		sys_list = group.getSysList();
		// for each res we have *IState and state
		// lists indexed by system name
        //
		state_list = new SortedTable();
		istate_list = new SortedTable();

        AttrList resDefAttrList = type.getResDefAttrList();

		overridden_attr_list = new AttrList(this);
		Enumeration e = resDefAttrList.getElements();
		while (e.hasMoreElements()) {
			Attribute attr = (Attribute)e.nextElement();
			attr = attr.duplicate(this);
			attr.setSysList(sys_list);
			addNewAttribute(attr);
		}

		this.setIconHash("", "res.0.0.0." + type.name());
	}

	@Override
	public final int thorTypeIndex() {
		return INDX_RESOURCE;
	}

	@Override
	public Type type() {
		return type;
	}

	public Group group() {
		return group;
	}

	@Override
	public ThorList getSysList() {
		return sys_list;
	}

	/**
	 * Compares the given name exactly with the type name; case matters.
	 */
	public boolean isType(String typ) {
		return typ.equals(type.name());
	}

    /** All attributes with focus scope are screened out as part of refresh, since resource has state */
    @Override
    public boolean screenFocusAttrs(String attrName) {
		// These are the same three attribute names that procFocusAttrs handles. Any other name is
		// decided by the superclass.
		if (attrName.equals("State") || attrName.equals("IState") || attrName.equals("Flags")) return true;
		else return super.screenFocusAttrs(attrName);
	}

    /** compute state, interim state and flags from the attributes */
	@Override
	public void procFocusAttrs(String attrName) {
		// A global State fills state_list with one entry under the global key. A local State drops
		// that entry and stores one value per system, updating each system's icon. Per-system
		// icons are not refreshed in the global case.
		if (attrName.equals("State")) {
			Attribute attr = attr_list.get("State");
			SortedTable vals = attr.allValues();
			if (attr.scope() == ThorArgs.ARG_GLOBAL) {
				state_list.removeAll();
				// Only the first row of values is read here, so a global State attribute must have
				// at least one value.
				Integer val = (Integer)((Object[])vals.elementAt(0))[0];
				state_list.put(ThorArgs.argString[ThorArgs.ARG_GLOBAL], val);
			} else {
				state_list.remove(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
				for (String sysName : (Set<String>) vals.keySet()) {
					int val = ((Integer)((Object[])vals.get(sysName))[0]).intValue();
					state_list.put(sysName, val);

					this.setIconHash(sysName, getModifiedStateString(getIconNameForSystem(sysName), val));
				}
			}
			// state 2 on any system takes precedence over state 1
			int consState = 0;
			for (Iterator iter = this.state_list.values().iterator(); iter.hasNext(); ) {
				if (((Integer)iter.next()).intValue() == 2) {
					consState = 2;
					break;
				}
			}
			for (Iterator iter = this.state_list.values().iterator(); iter.hasNext(); ) {
				if (((Integer)iter.next()).intValue() == 1) {
					if (consState == 2) {
						consState = 2;
					} else {
						consState = 1;
					}
					break;
				}
			}

			c_state = consState;
			this.setIconHash("", getModifiedStateString(getConsolidatedIconName(), consState));

			// Send a message about state change
            //
			NotifyMsg amsg = new NotifyMsg(this, NotifyMsg.ACT_NOTIFY, new Integer(c_state));
			if(m_ClusterUpdater != null)
				this.m_ClusterUpdater.sendNotify(ClusterUpdateHandler.RESOURCE_NOTIFY, amsg);
			old_state = c_state;
		} else if (attrName.equals("IState")) {
			// find consolidated icons for the resource
			// each system, local and consolidated

			int val = 0;
			Attribute attr = attr_list.get("IState");
			SortedTable vals = attr.allValues();

			// Now set interim state from attribute
            //
			// We need to set following icon hashes too, consolidated and system specific.
            //
			int numgrps = 0;

			// A global IState only clears istate_list. val stays 0, so the consolidated icon gets
			// interim state 0 and iStateBySystem returns 0 for every system.
			if (attr.scope() == ThorArgs.ARG_GLOBAL) {
				// clear all state information
                //
				this.istate_list.removeAll();
			} else {
				this.istate_list.remove(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
				// val ends up as the value of the single system whose IState is nonzero, or 9999
				// once a second nonzero system is seen. For example, {A:1, B:0} gives 1, while
				// {A:1, B:3} gives 9999 and stays 9999 for any later system.
				for (String sysName : (Set<String>) vals.keySet()) {
					int sysVal = ((Integer)((Object[])vals.get(sysName))[0]).intValue();
					if (sysVal != 0) {
						numgrps++;
						val = sysVal;
					}
					if (numgrps > 1) {
						val = 9999;
					}

					this.setIconHash(sysName, getModifiedIStateString(getIconNameForSystem(sysName), sysVal));
					// Collapses each raw RESOURCE_W_* code into a coarse interim state. NONE,
					// CHILDREN_ONLINE and unknown codes become 0; ONLINE and the three
					// ONLINE_REVERSE codes become 1; the four OFFLINE codes become 2. The icon
					// above still receives the raw code.
					switch (sysVal) {
						case RESOURCE_W_NONE:
						case RESOURCE_W_CHILDREN_ONLINE:
							istate_list.put(sysName, new Integer(0));
							break;
						case RESOURCE_W_ONLINE:
							istate_list.put(sysName, new Integer(1));
							break;
						case RESOURCE_W_OFFLINE:
						case RESOURCE_W_OFFLINE_PATH:
						case RESOURCE_W_OFFLINE_REVERSE:
							istate_list.put(sysName, new Integer(2));
							break;
						case RESOURCE_W_OFFLINE_PROPAGATE:
							istate_list.put(sysName, new Integer(2));
							break;
						case RESOURCE_W_ONLINE_REVERSE:
						case RESOURCE_W_ONLINE_REVERSE_PROPAGATE:
						case RESOURCE_W_ONLINE_REVERSE_PATH:
							istate_list.put(sysName, new Integer(1));
							break;
						default:
							istate_list.put(sysName, new Integer(0));
							break;
					}
				}
			}

            this.setIconHash("", getModifiedIStateString(getConsolidatedIconName(), val));
		} else if (attrName.equals("Flags")) {
			int val = 0;
			Attribute attr = attr_list.get("Flags");
			SortedTable vals = attr.allValues();

			// We need to set icon hashes too, consolidated and system specific.
            //
			if (attr.scope() != ThorArgs.ARG_GLOBAL) {
				int numgrps = 0;
				int restarting = 0;
				for (String sysName : (Set<String>) vals.keySet()) {
					int sysVal = ((Integer)((Object[])vals.get(sysName))[0]).intValue();
					if (sysVal != 0) {
						numgrps++;
						val = sysVal;
					}
					if (numgrps > 1) {
						val = 9999;
					}
					// This is an equality test, not a bit test. A system whose flags combine
					// FSTATE_STATUS_UNKNOWN with another bit does not trigger the override.
					if (sysVal == this.FSTATE_STATUS_UNKNOWN) {
						restarting = 1;
					}

					this.setIconHash(sysName, getModifiedFlagString(getIconNameForSystem(sysName), sysVal));
				}
				// an unknown status on any system wins for the consolidated icon
				val = restarting == 1 ? this.FSTATE_STATUS_UNKNOWN : val;
			}

			this.setIconHash("", getModifiedFlagString(getConsolidatedIconName(), val));
		}
	}

	/**
	 * Replaces the second dot-separated field (the state) and keeps every other field. For
	 * example, base res.0.0.0.Disk with state 2 becomes res.2.0.0.Disk. With a null base, a fresh
	 * key is built with 0 in the interim-state and flag fields.
	 */
	private String getModifiedStateString(String base, int nstate) {

		if (base == null) {
			return "res." + String.valueOf(nstate) + ".0.0." + type.name();
		}

		StringTokenizer st = new StringTokenizer(base, ".");
		String nbase = null;

		// add the stencil.
		if (st.hasMoreElements()) {
			nbase = (String)st.nextElement() + ".";
		}

		// replace the state info.
		if (st.hasMoreElements()) {
			st.nextElement();
			nbase += String.valueOf(nstate);
		}

		// end with "consolidated or system name."
		while (st.hasMoreElements()) {
			nbase += "." + (String)st.nextElement();
		}

		return nbase;
	}

	/**
	 * Keeps the first two fields and replaces the third (the interim state). For example,
	 * res.2.0.0.Disk with 1 becomes res.2.1.0.Disk.
	 */
	private String getModifiedIStateString(String base, int nstate) {

		if (base == null) {
			return "res.0." + nstate + ".0." + type.name();
		}

		StringTokenizer st = new StringTokenizer(base, ".");
		String nbase = null;

		// pick up the stencil.
		if (st.hasMoreElements()) {
			nbase = (String)st.nextElement() + ".";
		}

		// icon modifier
		if (st.hasMoreElements()) {
			nbase += (String)st.nextElement() + ".";
		}

		// replace interim state.
		if (st.hasMoreElements()) {
			st.nextElement();
			nbase += String.valueOf(nstate);
		}

		// until consolidated or system name.
		while (st.hasMoreElements()) {
			nbase += "." + (String)st.nextElement();
		}

		return nbase;
	}

	/**
	 * Keeps the first three fields and replaces the fourth (the flags). For example,
	 * res.2.1.0.Disk with 4 becomes res.2.1.4.Disk.
	 */
	private String getModifiedFlagString(String base, int nstate) {

		if (base == null) {
			return "res.0.0." + nstate + "." + type.name();
		}

		StringTokenizer st = new StringTokenizer(base, ".");
		String nbase = null;

		// pick up the stencil.
		if (st.hasMoreElements()) {
			nbase = (String)st.nextElement() + ".";
		}

		// icon modifier
		if (st.hasMoreElements()) {
			nbase += (String)st.nextElement() + ".";
		}

		// attributes
		if (st.hasMoreElements()) {
			nbase += (String)st.nextElement() + ".";
		}

		// state
		if (st.hasMoreElements()) {
			st.nextElement();
			nbase += nstate;
		}

		while (st.hasMoreElements()) {
			nbase += "." + (String)st.nextElement();
		}

		return nbase;
	}

	/**
	 * A global entry, present after a global State update, answers for every system. Otherwise the
	 * per-system value is used, and 0 is returned when the system has no entry.
	 */
	@Override
	public int stateBySystem(String sysName) {
		int ret;

		if (state_list.exists(ThorArgs.argString[ThorArgs.ARG_GLOBAL])) {
			ret = ((Integer)state_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).intValue();
		}
		else 
			if (state_list.exists(sysName)) {
				ret = ((Integer)state_list.get(sysName)).intValue();
		} else {
			ret = 0;
        }

		return ret;
	}

    /**
     * Returns the collapsed 0, 1 or 2 value built by procFocusAttrs, not the raw RESOURCE_W_*
     * code. A global key takes precedence, the same way it does in stateBySystem.
     */
    public int iStateBySystem(String sysName) {
        int ret;

        if (istate_list.exists(ThorArgs.argString[ThorArgs.ARG_GLOBAL])) {
            ret = ((Integer)istate_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).intValue();
        }
        else 
            if (istate_list.exists(sysName)) {
                ret = ((Integer)istate_list.get(sysName)).intValue();
        } else {
            ret = 0;
        }

        return ret;
    }

    /**
     * Returns the raw RESOURCE_W_* code straight from the IState attribute, or -1 when the
     * attribute or the system's value is absent.
     */
    public int iStateBySystemFromAttribute(String sysName) {
        int val = -1;
        Attribute attr = attr_list.get("IState");
        if (attr == null) {
            return val;
        }
        SortedTable vals = attr.allValues();
        if (vals.exists(sysName)) {
            val = ((Integer)((Object[])vals.get(sysName))[0]).intValue();
        }
        return val;
    }

    /**
     * getFlagStatus returns -1 for a system with no Flags value, and -1 counts as nonzero here.
     * Such a system therefore makes this method return true.
     */
    public boolean isFlagSet() {
        boolean res = false;
        String [] sysNames = group().getSysNames();
        for (int i = 0; i < sysNames.length; i++) {
            int flag= getFlagStatus(sysNames[i]);
            if ( flag != 0) {
                res = true;
                break;
            }
        }
        return res;
    }

    public boolean  getConsolidatedUnknownStatus() {
        boolean  b = false;
        int flag =  0;
        // Walks systems in sys_list order. The walk stops at the first system without a Flags
        // value (-1), so systems after it are not checked.
        Iterator iter =  sys_list.valueIterator();
        while (iter.hasNext()) { 
            CSystem system = (CSystem)(iter.next());
            flag = getFlagStatus(system.name());
            if (-1 != flag) {
                // Unlike procFocusAttrs, this is a bit test. A flag of 12 (4|8) counts as unknown
                // status.
                if ((flag & FSTATE_STATUS_UNKNOWN) == FSTATE_STATUS_UNKNOWN) {
                    b = true;
                    break;
                }
            } else {
                break;
            }
        }
       return b;
    }

    /**
     * Returns -1 when the Flags attribute or the system's entry is missing. Otherwise it returns
     * the first value stored for that system.
     */
    public int getFlagStatus(String sysName) {
        int val = -1;
        Attribute attr = attr_list.get("Flags");
        if (attr == null) {
            return val;
        }
        SortedTable vals = attr.allValues();
        if (vals.exists(sysName)) {
            val = ((Integer)((Object[])vals.get(sysName))[0]).intValue();
        }
        return val;
    }

    /**
     * Reads the first value of the first row and casts it to Boolean. A missing attribute, an
     * empty table or an empty row all yield false.
     */
    public boolean isCritical() {
        boolean res = false;
        Attribute attr = attr_list.get("Critical");
        if (attr == null) {
            return res;
        }
        SortedTable valueTable = attr.allValues();
        if (null == valueTable) {
            return res;
        }
        if (0 == valueTable.count()) {
            return res;
        }
        Object[] values = (Object[])valueTable.elementAt(0);
        if (null == values) {
            return res;
        }
        if (0 == values.length) {
            return res;
        }
        res = ((Boolean)values[0]).booleanValue();
        return res;
    }

    public boolean isEnabled() {
        boolean res = false;
        Attribute attr = attr_list.get("Enabled");
        if (attr == null) {
            return res;
        }
        SortedTable valueTable = attr.allValues();
        if (null == valueTable) {
            return res;
        }
        if (0 == valueTable.count()) {
            return res;
        }
        Object[] values = (Object[])valueTable.elementAt(0);
        if (null == values) {
            return res;
        }
        if (0 == values.length) {
            return res;
        }
        // Integer-typed Enabled is true only when greater than 0, and Boolean-typed Enabled uses
        // its value directly. Any other attribute type yields false.
        if (attr.type() == ThorArgs.ARG_INTEGER) {
            res = ((Integer)values[0]).intValue() > 0;
        }
        else if (attr.type() == ThorArgs.ARG_BOOLEAN) {
            res = ((Boolean)values[0]).booleanValue();
        }
        return res;
    }

    /**
     * Follows the same first-value rule as isCritical.
     */
    public boolean isMonitorOnly() {
        boolean res = false;
        Attribute attr = attr_list.get("MonitorOnly");
        if (attr == null) {
            return res;
        }
        SortedTable valueTable = attr.allValues();
        if (null == valueTable) {
            return res;
        }
        if (0 == valueTable.count()) {
            return res;
        }
        Object[] values = (Object[])valueTable.elementAt(0);
        if (null == values) {
            return res;
        }
        if (0 == values.length) {
            return res;
        }
        res = ((Boolean)values[0]).booleanValue();
        return res;
    }

    @Override
    public boolean isAttributeDefault(String attrName) {
        // attributes without a resource default are never default
        //
        AttrList resDefAttrList =  type().getResDefAttrList();
        // Compares the resource's current attribute against the type's resource default. Names the
        // type has no default for are never treated as default.
        Attribute resDefAttr = resDefAttrList.get(attrName);
        if (null == resDefAttr) {
            return false;
        }
        Attribute extAttr = attr_list.get(attrName);
        return (extAttr.isEqual(resDefAttr));
    }

    /**
     * Unlike writeConfigCommands, this walks every attribute the resource owns, not only those
     * listed in the type's ArgList. It also formats values through attrModStrToSave.
     */
    public void writeConfigCommandsToSave(StringBuffer sb) {

		sb.append("hares -add " + name() + " " + type().name() + " " + group().name() + "\n");

		AttrList argAttrList = this.attr_list;
		Enumeration argAttrsList = argAttrList.getElements();
		while (argAttrsList.hasMoreElements()) {
			Attribute attr = (Attribute)argAttrsList.nextElement();
			// An attribute is skipped when it is not editable for this type, platform and cluster
			// version, or when it still equals its resource default. A non-global attribute gets a
			// "hares -local" line before its modify command so the per-system values can be
			// applied.
			if ( isEditable(attr.name()) ) {
				if (isAttributeDefault(attr.name())) {
					continue;
				}
				if (!attr.isGlobal()) {
					sb.append("hares -local " + name() + " " + attr.name() + "\n");
				}
				AttrCmdOutput.attrModStrToSave(sb, new String("hares -modify " + name() + " "+ attr.name() + " "), attr);
			}
		}
	}

	@Override
	public void writeConfigCommands(StringBuffer sb) {

		sb.append("hares -add " + name() + " " + type().name() + " " + group().name() + "\n");

		AttrList argAttrList = getArgAttrList();
        //
        // if any do it
        //
		if (null == argAttrList) {
			return;
		}
		Enumeration argAttrsList = argAttrList.getElements();
		while (argAttrsList.hasMoreElements()) {
			Attribute attr = (Attribute)argAttrsList.nextElement();
			if ( isEditable(attr.name()) ) {
				if (isAttributeDefault(attr.name())) {
					continue;
				}
				if (!attr.isGlobal()) {
					sb.append("hares -local " + name() + " " + attr.name() + "\n");
				}
				AttrCmdOutput.attrModStr(sb, new String("hares -modify " + name() + " "+ attr.name() + " "), attr);
			}
		}
	}

	@Override
	public void writeConfigCommandsWithChildren(StringBuffer sb) {
		Vector resDoneList = new Vector();
		writeAttrCommandsWithChildren(sb, resDoneList);
		resDoneList.removeAllElements();
		writeLinkCommandsWithChildren(sb, resDoneList);
		resDoneList.removeAllElements();
	}

	public void writeAttrCommandsWithChildren(StringBuffer sb, Vector resDoneList) {
        //
        // if we have been done then do not go here
        //
		if (resDoneList.contains(name())) {
			return;
		}

		resDoneList.addElement(name());
		writeConfigCommands(sb);

		ThorGraphObject[] myKids = myChildren();
        //
        // if no kids then return now
        //
		if (null == myKids) {
			return;
		} else {
			// Assumes every child in the graph is a Resource.
			for (int i = 0; i < myKids.length; i++) {
				((Resource)myKids[i]).writeAttrCommandsWithChildren(sb, resDoneList);
			}
		}
	}

	/**
	 * Link lines are written for every child of a resource that has not been visited yet. If A and
	 * B both depend on C, both A→C and B→C are emitted, but C's own links appear only once.
	 */
	public void writeLinkCommandsWithChildren(StringBuffer sb, Vector resDoneList) {
        //
        // if we have been done then do not go here
        //
		if (resDoneList.contains(name())) {
			return;
		}

		resDoneList.addElement(name());
		ThorGraphObject[] myKids = myChildren();
        //
        // if no kids then return now
        //
		if (null == myKids) {
			return;
		} else {
            for (int i = 0; i < myKids.length; i++) {
				sb.append("hares -link " + name() + " " + myKids[i].name() + "\n");
			}
			for (int i = 0; i < myKids.length; i++) {
				((Resource)myKids[i]).writeLinkCommandsWithChildren(sb, resDoneList);
			}
		}
	}

    /**
     * An ArgList entry matches either the whole name or the part before its first colon. For
     * example, the entry Address:Key matches attribute Address.
     */
    public boolean isArgListMember(String attrName) {
        Attribute argAttr = type.getAttr("ArgList");
        SortedTable valueTable = argAttr.allValues();
        Object argList = valueTable.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
        if(argList instanceof Object[]) { 
            Object[] args = (Object[])argList;
            int len = args.length;
            int indexOfColon = -1;
            String currentString = null;
            for(int i=0; i < len; i++) {
                currentString = (String)args[i];
                if(attrName.equals(currentString)) {
                    return true;
                }
                // Entries without a colon were already compared in full above.
                indexOfColon = currentString.indexOf(':');                    
                if((-1 != indexOfColon)  &&
                    (indexOfColon < currentString.length()) &&
                    ( attrName.equals(currentString.substring(0, indexOfColon)))) {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * Delegates to AttributeUtils with the type name, the cluster platform and the cluster version
	 * number.
	 */
	private boolean isEditable(String attrName) {

		if (m_ClusterUpdater != null) {

			if (AttributeUtils.isAttributeEditable(attrName, this.type().name(), m_ClusterUpdater.getClusterPlatform(), this.group.myCluster().getClusterVersionNo())) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	// returns an AttrList object that contains
	// attribute objects owned by this resource
	// and only containing the ones mentioned in the arglist
	//
	public AttrList getArgAttrList() {
		AttrList alist = new AttrList(this);

		Enumeration e =	getArgVector().elements();
		while (e.hasMoreElements()) {
			alist.put((Attribute)(e.nextElement()));
		}
		return alist;
	}

    // returns the subset of attrs of a type that is mentioned in the arglist
    //
    public Vector getArgVector() {
        int len;
        Vector attrV = new Vector();
        Attribute argAttr = type.getAttr("ArgList");
        SortedTable valueTable = argAttr.allValues();
        Object argList = valueTable.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
        if(argList instanceof Object[]) { 
            Object[] args = (Object[])argList;
            len = args.length;
            int indexOfColon = -1;
            Attribute tempAttr = null; 
            for(int i=0; i < len; i++) {
                indexOfColon = ((String)(args[i])).indexOf(':');
                if( -1 != indexOfColon) {
                    tempAttr = getAttr( ((String)args[i]).substring(0, indexOfColon));
                    if((tempAttr !=null) && (!attrV.contains(tempAttr))) {
                        attrV.addElement(tempAttr);
                    }
                }   
                else {
                    tempAttr = getAttr( ((String)args[i]));
                    if((tempAttr !=null) && (!attrV.contains(tempAttr))) {
                        attrV.addElement(tempAttr);
                    }
                }
            }
        }
        if (attrV != null) {
            attrV.remove(getAttr("AgentDebug"));
        }
        return attrV;
    }

    /**
     * Returns the first system in sys_list order whose state is 2, or null if there is none.
     */
    public String getOnlineSystemForRes() {

	ThorList sysList = this.getSysList();
	Iterator sysListEnum = sysList.valueIterator();
	String retStr = null;

	while(sysListEnum.hasNext()) { 

		CSystem system = (CSystem)(sysListEnum.next());
		if( stateBySystem(system.name()) == 2) { 
			
			retStr = system.name();
			break;
		}
	}

	return retStr;
    }

	/**
	 * Builds comma-separated lists of systems in state 2 and in state 1. Each list is passed as
	 * the single parameter of its localized message, followed by that state's color tag. When both
	 * lists are empty, the "offline on all" message is returned instead.
	 */
	public String getDetailedStatusString() {

		ThorList sysList = this.getSysList();
		String retStr = "";
		String onlineSystems = "";
		String faultedSystems = "";

		Iterator sysListEnum = sysList.valueIterator();

		while(sysListEnum.hasNext()) { 

			CSystem system = (CSystem)(sysListEnum.next());

			int stateVal = this.stateBySystem(system.name());

			if (stateVal == 2) { 

				if(0 ==onlineSystems.length()) {

					onlineSystems = onlineSystems + system.name();

				} else {

					onlineSystems = onlineSystems + ", " + system.name();
				}

			} else if( stateVal == 1) { 

				if(0 == faultedSystems.length()) { 

					faultedSystems = faultedSystems + system.name();

				} else { 

					faultedSystems = faultedSystems + ", " + system.name();
				}

			}
		}

		String param[] = null;

		if(!onlineSystems.equals("")) { 

			param = new String[1];
			param[0] = onlineSystems;

			retStr = retStr + PrimeUtil.getLocalString("statusstr.onlineon", param)
			 + getColorTagForStatus(2) + "\n";
		 }

		if(!faultedSystems.equals("")) { 

			param = new String[1];
			param[0] = faultedSystems;

			retStr = retStr + PrimeUtil.getLocalString("statusstr.faultedon", param)
			 + getColorTagForStatus(1) + "\n";
		}

		if(onlineSystems.equals("") && faultedSystems.equals("")) { 

			retStr = retStr + PrimeUtil.getLocalString("statusstr.offlineonall");
		}


			return retStr;
	}

	/**
	 * Returns true as soon as any system in the list has state 1.
	 */
	public boolean isFaultedOnAnySystem() { 

		Iterator iter = getSysList().valueIterator();

		while(iter.hasNext()) { 

			CSystem sys = (CSystem)iter.next();
			if(this.stateBySystem(sys.name()) == 1) { 
					return true;
			}
		}
		return false;
	}

	/**
	 * Maps state 2 to <blue> and state 1 to <red>. Every other value yields an empty string.
	 */
	public static String getColorTagForStatus(int statusVal) { 

		String retStr = "";

		switch(statusVal) {

			case 2: 
				retStr = "<blue>"; 
				break;

			case 1: 
				retStr = "<red>";
				break;
		
		}

		return retStr;
	}

    /**
     * Returns true when ResourceInfo is an AssocList holding a non-empty Msg, or any key other
     * than Msg, TS or State. Key comparison here is case-sensitive.
     */
    public boolean isResourceInfoValid() {
        Attribute attr = getAttr("ResourceInfo");
        boolean hasOtherInfo = false;
        boolean hasMsg = false;
        if(null != attr) {
            Object obj = attr.getValueOfAttribute(); // gets value of the attribute
        
            if( obj instanceof AssocList) {
                AssocList resInfo = (AssocList)obj;
                Assoc assoc = null;
                String assocKey = null;
                String assocVal = null;

                for(int i=0; i < resInfo.size(); i++) {
                    assoc = resInfo.elementAt(i);
                    assocKey = assoc.getKey();
                    assocVal = assoc.getValue();
                    if (assocKey.equals("Msg") ){
                        if ((null != assocVal) && (assocVal.length() > 0)) {
                            hasMsg = true;

                        }
                    } else if (!assocKey.equals("TS") && !assocKey.equals("State")) {
                        hasOtherInfo = true;
                    }
                }
            }
        }

        if (hasOtherInfo) {
             return true;
        }
        if (hasMsg) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as above, but ResourceInfo must be a Hashtable whose entry for key is the
     * AssocList. Any other shape yields false.
     */
    public boolean isResourceInfoValid(String key) {
         Attribute attr = getAttr("ResourceInfo");
        boolean hasOtherInfo = false;
        boolean hasMsg = false;
        if(null != attr) {
            Object obj = attr.getValueOfAttribute(); // gets value of the attribute
        
            if( obj instanceof Hashtable) {
                Hashtable hash = (Hashtable)obj;
                obj =  hash.get(key);
                if( obj instanceof AssocList) {
                    AssocList resInfo = (AssocList)obj;
                    Assoc assoc = null;
                    String assocKey = null;
                    String assocVal = null;
    
                    for(int i=0; i < resInfo.size(); i++) {
                        assoc = resInfo.elementAt(i);
                        assocKey = assoc.getKey();
                        assocVal = assoc.getValue();
                        if (assocKey.equals("Msg") ){
                            if ((null != assocVal) && (assocVal.length() > 0)) {
                                hasMsg = true;
    
                            }
                        } else if (!assocKey.equals("TS") && !assocKey.equals("State")) {
                            hasOtherInfo = true;
                        }
                    }
                }
            }
        }

        if (hasOtherInfo) {
             return true;
        }
        if (hasMsg) {
            return true;
        }
        return false;
    }

    /**
     * Returns the value of the first association whose key equals infoKey exactly, or null when
     * the key is absent or ResourceInfo is not an AssocList.
     */
    public String getResInfoValue(String infoKey) {
        String retValue = null;
        Attribute attr = getAttr("ResourceInfo");
        if(null != attr) {
            Object obj = attr.getValueOfAttribute(); // gets value of the attribute
        
            if( obj instanceof AssocList) {
                AssocList resInfo = (AssocList)obj;
                Assoc assoc = null;
                String assocKey = null;
                String assocVal = null;

                for(int i=0; i < resInfo.size(); i++) {
                    assoc = resInfo.elementAt(i);
                    assocKey = assoc.getKey();
                    assocVal = assoc.getValue();
                    if (assocKey.equals(infoKey) ){
                        retValue = assocVal;
                        break;
                    }
                }
            }
        }
        return retValue;
    }

     /**
      * Keyed variant: looks up the AssocList under key in the ResourceInfo Hashtable first, then
      * searches it like the single-argument form.
      */
     public String getResInfoValue(String infoKey, String key) {
        String retValue = null;
        Attribute attr = getAttr("ResourceInfo");
        if(null != attr) {
            Object obj = attr.getValueOfAttribute(); // gets value of the attribute
            
            if( obj instanceof Hashtable) {
                Hashtable hash = (Hashtable)obj;
                obj =  hash.get(key);
                if( obj instanceof AssocList) {
                    AssocList resInfo = (AssocList)obj;
                    Assoc assoc = null;
                    String assocKey = null;
                    String assocVal = null;

                        for(int i=0; i < resInfo.size(); i++) {
                        assoc = resInfo.elementAt(i);
                        assocKey = assoc.getKey();
                        assocVal = assoc.getValue();
                        if (assocKey.equals(infoKey) ){
                            retValue = assocVal;
                            break;
                        }
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * Collects every association except State, Msg and TS. Here those keys are matched
     * case-insensitively.
     */
    public Vector getResInfoValueOtherKeys() {
        Vector retValue = new Vector();
        Attribute attr = getAttr("ResourceInfo");
        if(null != attr) {
            Object obj = attr.getValueOfAttribute(); // gets value of the attribute
        
            if( obj instanceof AssocList) {
                AssocList resInfo = (AssocList)obj;
                Assoc assoc = null;
                String assocKey = null;
                String assocVal = null;

                for(int i=0; i < resInfo.size(); i++) {
                    assoc = resInfo.elementAt(i);
                    assocKey = assoc.getKey();
                    assocVal = assoc.getValue();
                    if (!assocKey.equalsIgnoreCase("State")) {
                        if (!assocKey.equalsIgnoreCase("Msg")){
                            if (!assocKey.equalsIgnoreCase("TS")){
                                retValue.addElement(assoc);
                            }
                        }
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * Same filter, applied to the AssocList stored under key in the ResourceInfo Hashtable.
     */
    public Vector getResInfoValueOtherKeys(String key) {
        Vector retValue = new Vector();
        Attribute attr = getAttr("ResourceInfo");
        if(null != attr) {
            Object obj = attr.getValueOfAttribute(); // gets value of the attribute
        
            if( obj instanceof Hashtable) {
                Hashtable hash = (Hashtable)obj;
                obj =  hash.get(key);
                if( obj instanceof AssocList) {
                    AssocList resInfo = (AssocList)obj;
                    Assoc assoc = null;
                    String assocKey = null;
                    String assocVal = null;
                    
                    for(int i=0; i < resInfo.size(); i++) {
                        assoc = resInfo.elementAt(i);
                        assocKey = assoc.getKey();
                        assocVal = assoc.getValue();
                        if (!assocKey.equalsIgnoreCase("State")) {
                            if (!assocKey.equalsIgnoreCase("Msg")){
                                if (!assocKey.equalsIgnoreCase("TS")){
                                    retValue.addElement(assoc);
                                }   
                            }   
                        }   

                    }
                }
            }
        }
        return retValue;
    }

    /**
     * The name must be an attribute that the type returns, because its result is duplicated
     * directly for this resource. Adding the same name again goes through AttrList.put with the
     * new copy.
     */
    public void addOverriddenAttr(String name) {
        Attribute attr = type.getAttr(name).duplicate(this);
        overridden_attr_list.put(attr);
    }

    public void removeOverriddenAttr(String name) {
        overridden_attr_list.remove(name);
    }

    public AttrList getOverriddenAttrs() {
        return overridden_attr_list;
    }

    /**
     * Lists type attributes that allow overriding and are not already overridden on this resource.
     * After addOverriddenAttr, that name drops out of this list.
     */
    public ArrayList getOverridableAttrList() {
        ArrayList overrPossibleAttrList = new ArrayList();
        AttrList typeAttrList = type().getAttrList();
        Attribute attr;

        Enumeration enumer = typeAttrList.getKeys();
        while (enumer.hasMoreElements()) {
            attr = typeAttrList.get((String)enumer.nextElement());

            if (attr.canOverride() && !overridden_attr_list.exists(attr.name())) {
                overrPossibleAttrList.add(attr.name());
            }
        }

        return overrPossibleAttrList;
    }

    public ArrayList getOverriddenAttrList() {
        ArrayList overrAttrList = new ArrayList();
        Attribute attr;

        AttrList overrList = getOverriddenAttrs();
        Enumeration enumer = overrList.getKeys();
        while (enumer.hasMoreElements()) {
            attr = overrList.get((String)enumer.nextElement());
            overrAttrList.add(attr.name());
        }

        return overrAttrList;
    }

    /**
     * The regular attribute list wins. The overridden list is consulted only when the name is
     * missing there, so overridden attributes become visible to getArgVector and the ResourceInfo
     * helpers.
     */
    @Override
    public Attribute getAttr(String name) {
        Attribute attr = super.getAttr(name);
        if (null == attr) {
            attr = overridden_attr_list.get(name);
        }
        return (attr);
    }
}

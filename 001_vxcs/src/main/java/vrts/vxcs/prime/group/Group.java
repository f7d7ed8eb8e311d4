/*
 * Models one service group of a cluster on the client side: it holds the group's systems, its
 * resources indexed by name and by type, and an engine state mask per system, and turns attribute
 * updates into icon strings and notifications. Attribute changes arrive in two steps:
 * screenFocusAttrs reports which names are handled here and snapshots the old system list or
 * running count, then procFocusAttrs rebuilds sys_list or state_list, recomputes the consolidated
 * state in c_state and sends notices through the cluster's update handler. The query methods
 * combine the per-system display codes from stateBySystem with the same-named group in the remote
 * clusters listed in ClusterList to decide which online, offline and switch actions apply. Static
 * methods keep a per-cluster template of default attributes that each new Group duplicates and
 * that configuration output compares against. Privilege checks combine explicit user lists,
 * OS-group lists and cluster-level rights.
 */
package vrts.vxcs.prime.group;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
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
import vrts.vxcs.prime.attr.AttrCmdOutput;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.resource.ContainsLoopsException;
import vrts.vxcs.prime.resource.ResNotFoundException;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

public class Group extends ThorGraphObject implements HasFrozenStates {
    private Cluster cluster;
    private ClusterUpdateHandler m_ClusterUpdater = null;
    private ThorList sys_list;
    /**
     * Resources bucketed by type name; each bucket is a SortedTable from resource name to
     * Resource, and deleteResource drops a bucket once it is empty.
     */
    private SortedTable reslist_by_type;
    private ResourceList all_res_list;
    /**
     * Engine state masks keyed by system name, or a single entry under the global argument string
     * when the State attribute is global; stateBySystem gives that global entry priority over
     * every system key.
     */
    private SortedTable state_list;
    private ThorList c_grplist;
    private ThorList p_grplist;
    /**
     * Default attribute templates keyed by ClusterUpdateHandler.LOCAL or REMOTE plus a cluster
     * name, shared by every Group in the process; the constructor and isAttributeDefault build the
     * same key.
     */
    protected static Hashtable def_attr_list_table = new Hashtable();
    /**
     * Bit values of the engine state mask kept in state_list; one mask can combine them, e.g. 10
     * is FAULTED plus PARTIAL.
     */
    private static final int OFFLINE = 1;
    private static final int FAULTED = 2;
    private static final int ONLINE = 4;
    private static final int PARTIAL = 8;
    private static final int STARTING = 16;
    private static final int STOPPING = 32;
    /**
     * Codes for kinds of group link, turned into localized text by getLinkString.
     */
    public static final int LOCAL_ONLINE = 1;
    public static final int GLOBAL_ONLINE = 2;
    public static final int REMOTE_ONLINE = 3;
    public static final int LOCAL_OFFLINE = 4;
    public static final String STR_LOCAL_ONLINE = "online local";
    public static final String STR_GLOBAL_ONLINE = "online global";
    public static final String STR_REMOTE_ONLINE = "online remote";
    public static final String STR_LOCAL_OFFLINE = "offline local";
    public static final String STR_SOFT_DEP = "soft";
    public static final String STR_HARD_DEP = "hard";
    public static final String STR_FIRM_DEP = "firm";
    /**
     * Dependency kinds for getDependencyString; NO_DEP has no text of its own.
     */
    public static final int NO_DEP = 0;
    public static final int FIRM_DEP = 1;
    public static final int SOFT_DEP = 2;
    public static final int HARD_DEP = 3;
    public static final String CLUSTER_SERVICE = "ClusterService";
    /**
     * Copy of sys_list made by screenFocusAttrs; procFocusAttrs trims it down to the systems that
     * left the list.
     */
    private ThorList old_syslist = null;
    /**
     * Last consolidated state announced; starting at -1 makes the first consolidation differ and
     * send a change notice.
     */
    private int old_state = -1;
    /**
     * Running count recorded before a CurrentCount update, compared in procFocusAttrs to decide
     * whether the concurrency icons need redrawing.
     */
    private int prev_run_count = 0;
    /**
     * Auto-disabled flag last drawn into the icons, so the icon strings are only rebuilt when
     * isAutoDisabled() changes.
     */
    private boolean prev_auto_disabled = false;
    /**
     * Pseudo cluster name that the cluster and system query methods use for the local cluster;
     * they compare against the same literal.
     */
    public static final String LOCALCLUS = "--Local--";
    /**
     * Privilege levels accepted by hasInheritedOSGroupPrivilege; any other value is refused there.
     */
    public static final int GROUP_ADMIN = 0;
    public static final int GROUP_OPERATOR = 1;
    public static final int GROUP_GUEST = 2;
    /**
     * Values offered by getClusterFailoverPolicyValues; Manual is also the default.
     */
    public static final String MANUAL_CLUS_FAIL_POLICY = "Manual";
    public static final String AUTO_CLUS_FAIL_POLICY = "Auto";
    public static final String CONN_CLUS_FAIL_POLICY = "Connected";

    /**
     * The containers are built before the attribute loop because each duplicated default attribute
     * is bound to sys_list, so its per-system values follow whatever systems the group holds
     * later. For a remote group the cluster must be an RCluster, and the template key uses the
     * name of the local cluster behind it, so all remote groups seen from one local cluster share
     * one template.
     */
    public Group(String grpname, Cluster cluster, boolean isremote) {
        this.isRemote = isremote;
        this.init_object(grpname, "Group");
        this.cluster = cluster;
        // The pool's update handler for this cluster receives every notice this group sends.
        this.m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(this.cluster);
        this.sys_list = new ThorList();
        this.all_res_list = new ResourceList(this);
        this.reslist_by_type = new SortedTable();
        this.state_list = new SortedTable();
        this.c_grplist = new ThorList();
        this.p_grplist = new ThorList();
        AttrList attrlist;
        if (this.isRemote) {
            attrlist = (AttrList)def_attr_list_table.get(ClusterUpdateHandler.REMOTE + ((RCluster)this.cluster).getLocalCluster().name());
        } else {
            attrlist = (AttrList)def_attr_list_table.get(ClusterUpdateHandler.LOCAL + this.cluster.name());
        }

        // A missing template is created empty and registered so later addDefaultAttribute calls
        // for this key fill the same list; this constructor only adds the attributes present at
        // the moment it runs.
        if (attrlist == null) {
            attrlist = new AttrList((ThorObject)null);
            if (this.isRemote) {
                def_attr_list_table.put(ClusterUpdateHandler.REMOTE + ((RCluster)this.cluster).getLocalCluster().name(), attrlist);
            } else {
                def_attr_list_table.put(ClusterUpdateHandler.LOCAL + this.cluster.name(), attrlist);
            }
        }

        Enumeration elements = attrlist.getElements();

        while(elements.hasMoreElements()) {
            Attribute dup_attr = ((Attribute)elements.nextElement()).duplicate(this);
            dup_attr.setSysList(this.sys_list);
            this.addNewAttribute(dup_attr);
        }

        // Start with the neutral consolidated icon: state, concurrency, auto-disabled, frozen and
        // global fields all 0.
        this.setIconHash("", "grp.0.0.0.0.0");
    }

    public Group(String grpname, Cluster cluster) {
        this(grpname, cluster, false);
    }

    @Override
    public final int thorTypeIndex() {
        return INDX_GROUP;
    }

    public boolean containsSystem(String sysname) {
        return this.sys_list.exists(sysname);
    }

    public Cluster myCluster() {
        return this.cluster;
    }

    // Maps the engine's state bit mask for a system to a display state.
    @Override
    public int stateBySystem(String sysname) {
        int state;
        // A global entry overrides the per-system ones, so under a global State every system
        // reports the same code; a system with no entry counts as OFFLINE.
        if (this.state_list.exists(ThorArgs.argString[ThorArgs.ARG_GLOBAL])) {
            state = (Integer)this.state_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
        } else if (this.state_list.exists(sysname)) {
            state = (Integer)this.state_list.get(sysname);
        } else {
            state = OFFLINE;
        }

        // Worked codes: exactly ONLINE (4) gives 2; exactly OFFLINE (1) gives 0; any other mask
        // without FAULTED, such as 17 or 8, gives 3. With FAULTED set, the OFFLINE bit wins first
        // (3 gives 1), then STOPPING (34 gives 5), then PARTIAL (10 gives 7), and a bare 2 gives
        // 1.
        if (state == ONLINE) {
            return 2;
        } else if ((state & FAULTED) != FAULTED) {
            if (state == OFFLINE) {
                return 0;
            } else {
                return 3;
            }
        } else if ((state & OFFLINE) == OFFLINE) {
            return 1;
        } else if ((state & STOPPING) == STOPPING) {
            return 5;
        } else {
            return (state & PARTIAL) == PARTIAL ? 7 : 1;
        }
    }

    /**
     * Same lookup as stateBySystem but returns the raw mask, e.g. 10 for a faulted partial group,
     * instead of a display code.
     */
    public int stateFromAttribute(String sysname) {
        int state;
        if (this.state_list.exists(ThorArgs.argString[ThorArgs.ARG_GLOBAL])) {
            state = (Integer)this.state_list.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
        } else if (this.state_list.exists(sysname)) {
            state = (Integer)this.state_list.get(sysname);
        } else {
            state = OFFLINE;
        }

        return state;
    }

    /**
     * Answers true for the names procFocusAttrs handles itself and defers the rest to the
     * superclass. For SystemList and CurrentCount it also records the old value that
     * procFocusAttrs diffs against, so it has to run for an update before procFocusAttrs processes
     * the new value.
     */
    @Override
    public boolean screenFocusAttrs(String attrName) {
        if (attrName.equals("SystemList")) {
            // A fresh list is made each time so the snapshot is a separate object from sys_list,
            // which procFocusAttrs empties and refills.
            this.old_syslist = new ThorList();
            if (this.sys_list.count() > 0) {
                Iterator iter = this.sys_list.valueIterator();

                while(iter.hasNext()) {
                    this.old_syslist.put((ThorObject)iter.next());
                }
            }

            return true;
        } else if (!attrName.equals("State") && !attrName.equals("Frozen") && !attrName.equals("TFrozen")) {
            if (attrName.equals("AutoDisabled")) {
                return true;
            } else if (attrName.equals("CurrentCount")) {
                this.prev_run_count = this.currentRunningCount();
                return true;
            } else {
                return attrName.equals("ClusterList") ? true : super.screenFocusAttrs(attrName);
            }
        } else {
            return true;
        }
    }

    /**
     * Reacts to an attribute accepted by screenFocusAttrs: each branch redraws one field of the
     * consolidated icon (key "") and usually of each system's icon, and the State branch also
     * recomputes c_state and notifies the update handler.
     */
    @Override
    public void procFocusAttrs(String attrName) {
        Iterator iter;
        Attribute attr;
        int state;
        String sname;
        if (attrName.equals("SystemList")) {
            // Reads the global value of SystemList; this branch relies on old_syslist having been
            // set by screenFocusAttrs for the same update.
            AttrValues allval = (AttrValues)this.attr_list.get("SystemList").values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
            // systems newly added to the group's system list
            ThorList syslist = new ThorList();
            String[] name_list = allval.dispValue();
            this.sys_list.removeAll();
            ThorList clustSyslist;
            if (name_list != null) {
                clustSyslist = this.cluster.getSysList();

                // dispValue alternates entries and only even indexes are read as system names;
                // names the cluster does not know are skipped. Example: [A, x, B, y] yields A and
                // B.
                for(int i = 0; i < name_list.length; i += 2) {
                    sname = name_list[i];
                    CSystem sobj = (CSystem)clustSyslist.get(sname);
                    if (sobj != null) {
                        this.sys_list.put(sobj);
                    }
                }

                // Set differences: syslist becomes new minus old (added systems) and old_syslist
                // becomes old minus new (removed systems). Example: old {A, B} and new {B, C} give
                // added {C} and removed {A}. When the new list ends up empty this block is
                // skipped, so every old system is passed on as removed and none as added.
                if (this.sys_list.count() > 0) {
                    iter = this.sys_list.valueIterator();

                    while(iter.hasNext()) {
                        syslist.put((ThorObject)iter.next());
                    }

                    if (this.old_syslist.count() > 0) {
                        iter = this.old_syslist.keyIterator();

                        while(iter.hasNext()) {
                            syslist.remove((String)iter.next());
                        }
                    }

                    // Added systems start with the neutral per-system icon.
                    for(iter = syslist.keyIterator(); iter.hasNext(); this.setIconHash(sname, "grp.0.0.0.0.0")) {
                        sname = (String)iter.next();
                    }

                    // what remains in old_syslist are the removed systems
                    for(iter = this.sys_list.keyIterator(); iter.hasNext(); this.old_syslist.remove(sname)) {
                        sname = (String)iter.next();
                    }
                }
            }

            // The group and then every resource adjust their per-system attribute values to the
            // added and removed systems.
            this.updateLocalAttrs(syslist, this.old_syslist);
            if (this.all_res_list.count() > 0) {
                iter = this.all_res_list.valueIterator();

                while(iter.hasNext()) {
                    ((ThorObject)iter.next()).updateLocalAttrs(syslist, this.old_syslist);
                }
            }

            // isAutoDisabled() depends on sys_list (it is true for an empty list), so the flag is
            // rechecked after a list change and, if it flipped, written into the consolidated icon
            // and into each remaining system's icon.
            if (this.prev_auto_disabled != this.isAutoDisabled()) {
                this.prev_auto_disabled = this.isAutoDisabled();
                this.setIconHash("", this.getModifiedAutodisabledString(this.getConsolidatedIconName(), this.prev_auto_disabled ? 1 : 0));

                for(iter = this.sys_list.keyIterator(); iter.hasNext(); this.setIconHash(sname, this.getModifiedAutodisabledString(this.getIconNameForSystem(sname), this.prev_auto_disabled ? 1 : 0))) {
                    sname = (String)iter.next();
                }
            }
        } else if (attrName.equals("State")) {
            // State branch: each row of the attribute's value table holds the mask as the first
            // element of its Object[].
            attr = this.attr_list.get("State");
            SortedTable state_list = attr.allValues();
            // A global State replaces all entries with one global entry taken from the first row;
            // a local State drops the global entry and overwrites the entry of each system in this
            // update, leaving entries of other systems as they were.
            if (attr.scope() == ThorArgs.ARG_GLOBAL) {
                this.state_list.removeAll();
                state = (Integer)((Object[])state_list.get(state_list.firstKey()))[0];
                this.state_list.put(ThorArgs.argString[ThorArgs.ARG_GLOBAL], state);
            } else {
                this.state_list.remove(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);

                iter = state_list.keySet().iterator();
                while(iter.hasNext()) {
                    Object key = iter.next();
                    state = (Integer)((Object[])state_list.get(key))[0];
                    this.state_list.put(key, state);
                    int state1 = 0;
                    int group_state_mask = state;
                    // Per-system icon code: 4 gives 2, 1 gives 0, faulted with partial gives 3,
                    // faulted alone gives 1, partial gives 3, and any other mask, such as STARTING
                    // with OFFLINE (17), keeps 0.
                    if (group_state_mask == ONLINE) {
                        state1 = 2;
                    } else if (group_state_mask == OFFLINE) {
                        state1 = 0;
                    } else if ((group_state_mask & FAULTED) == FAULTED && (group_state_mask & PARTIAL) == PARTIAL) {
                        state1 = 3;
                    } else if ((group_state_mask & FAULTED) == FAULTED) {
                        state1 = 1;
                    } else if ((group_state_mask & PARTIAL) == PARTIAL) {
                        state1 = 3;
                    }
                    this.setIconHash((String)key, this.getModifiedStateString(this.getIconNameForSystem((String)key), state1));
                }
            }

            // c_state is reset before counting; with no entries the method returns here without
            // notices and without touching old_state.
            this.c_state = 0;
            if (this.state_list.count() < 1) {
                return;
            }

            // Counts masks per display bucket 0, 1, 2, 3 or 7; unlike the per-system icons above,
            // a faulted and partial mask counts as 7, and any other mixed mask such as 17 counts
            // as 3.
            int[] total_states = new int[8];

            int statesize;
            for(statesize = 0; statesize < 8; ++statesize) {
                total_states[statesize] = 0;
            }

            iter = this.state_list.values().iterator();

            while(iter.hasNext()) {
                Object obj = iter.next();
                statesize = (Integer)obj;
                if (statesize == ONLINE) {
                    ++total_states[2];
                } else if (statesize == OFFLINE) {
                    ++total_states[0];
                } else if ((statesize & FAULTED) == FAULTED && (statesize & PARTIAL) == PARTIAL) {
                    ++total_states[7];
                } else if ((statesize & FAULTED) == FAULTED) {
                    ++total_states[1];
                } else if ((statesize & PARTIAL) == PARTIAL) {
                    ++total_states[3];
                } else {
                    ++total_states[3];
                }
            }

            // Consolidation priority: any 7 gives 7; otherwise online somewhere gives 3 if some
            // system is faulted and 2 if not; otherwise any faulted gives 1, any partial gives 3,
            // else 0. Example: masks A=4 and B=2 count one online and one faulted, so c_state is
            // 3.
            if (total_states[7] > 0) {
                this.c_state = 7;
            } else if (total_states[2] > 0) {
                if (total_states[1] > 0) {
                    this.c_state = 3;
                } else if (total_states[3] > 0) {
                    this.c_state = 2;
                } else {
                    this.c_state = 2;
                }
            } else if (total_states[1] > 0) {
                this.c_state = 1;
            } else if (total_states[3] > 0) {
                this.c_state = 3;
            } else {
                this.c_state = 0;
            }

            // The consolidated icon and the CONSOLIDATED_STATE_CHANGE notice go out only when the
            // code differs from the last one announced.
            if (this.c_state != this.old_state) {
                this.setIconHash("", this.getModifiedStateString(this.getConsolidatedIconName(), this.c_state));
                NotifyMsg notifymsg = new NotifyMsg(this, NotifyMsg.ACT_NOTIFY_CONSOLIDATED_STATE_CHANGE, new Integer(this.c_state));
                this.m_ClusterUpdater.sendNotify(ClusterUpdateHandler.CONSOLIDATED_STATE_CHANGE, notifymsg);
            }

            // The group update and GROUP_NOTIFY are sent on every State update that has entries,
            // even when the code did not change.
            this.m_ClusterUpdater.cmsUpdateGrp();
            NotifyMsg msg = new NotifyMsg(this, NotifyMsg.ACT_NOTIFY, new Integer(this.c_state));
            this.m_ClusterUpdater.sendNotify(ClusterUpdateHandler.GROUP_NOTIFY, msg);
            this.old_state = this.c_state;
        } else if (attrName.equals("CurrentCount")) {
            // CurrentCount branch: the concurrency flag is 1 only for a failover group running on
            // more than one system, and it is drawn into the consolidated icon and each system's
            // icon when the count moved since the snapshot.
            int curCount = this.currentRunningCount();
            if (this.prev_run_count != curCount) {
                this.prev_run_count = curCount;
                this.setIconHash("", this.getModifiedConcurrencyString(this.getConsolidatedIconName(), this.prev_run_count > 1 && this.isFailover() ? 1 : 0));

                for(iter = this.sys_list.keyIterator(); iter.hasNext(); this.setIconHash(sname, this.getModifiedConcurrencyString(this.getIconNameForSystem(sname), this.prev_run_count > 1 && this.isFailover() ? 1 : 0))) {
                    sname = (String)iter.next();
                }
            }
        } else if (attrName.equals("AutoDisabled")) {
            // This branch only updates the consolidated icon; system icons get the auto-disabled
            // flag during a SystemList change.
            boolean auto_disabled = this.isAutoDisabled();
            if (this.prev_auto_disabled != auto_disabled) {
                this.prev_auto_disabled = auto_disabled;
                this.setIconHash("", this.getModifiedAutodisabledString(this.getConsolidatedIconName(), this.prev_auto_disabled ? 1 : 0));
            }
        } else if (!attrName.equals("TFrozen") && !attrName.equals("Frozen")) {
            // A group with any ClusterList value gets the global flag on every icon.
            if (attrName.equals("ClusterList")) {
                this.setIconHash("", this.getModifiedGlobalString(this.getConsolidatedIconName(), this.containsClusterList() ? 1 : 0));

                for(iter = this.sys_list.keyIterator(); iter.hasNext(); this.setIconHash(sname, this.getModifiedGlobalString(this.getIconNameForSystem(sname), this.containsClusterList() ? 1 : 0))) {
                    sname = (String)iter.next();
                }
            }
        } else {
            // Frozen and TFrozen share one icon flag, set when either kind of freeze is on.
            this.setIconHash("", this.getModifiedFrozenString(this.getConsolidatedIconName(), this.isFrozen() ? 1 : 0));
        }

    }

    /**
     * Reads the first entry of the ClusterList value table, an array of rows whose first column is
     * a cluster name; a missing attribute, an empty table or a null first entry all give an empty
     * Vector.
     */
    public Vector getClusterList() {
        Vector cluster_list = new Vector();
        String valStr = null;
        Attribute attr = this.getAttr("ClusterList");
        if (attr == null) {
            return cluster_list;
        } else {
            SortedTable all_vals = attr.allValues();
            if (all_vals.count() <= 0) {
                return cluster_list;
            } else {
                Object obj = all_vals.elementAt(0);
                if (obj == null) {
                    return cluster_list;
                } else {
                    Object[] rows = (Object[])obj;

                    for(int i = 0; i < rows.length; ++i) {
                        Object[] row_data = (Object[])rows[i];
                        valStr = (String)row_data[0];
                        cluster_list.add(valStr);
                    }

                    return cluster_list;
                }
            }
        }
    }

    /**
     * Maps each row's first column to its second column, with the same empty cases as
     * getClusterList.
     */
    public HashMap getClusterListWithPriorities() {
        HashMap cluster_list = new HashMap();
        Attribute attr = this.getAttr("ClusterList");
        if (attr == null) {
            return cluster_list;
        } else {
            SortedTable all_vals = attr.allValues();
            if (all_vals.count() <= 0) {
                return cluster_list;
            } else {
                Object obj = all_vals.elementAt(0);
                if (obj == null) {
                    return cluster_list;
                } else {
                    Object[] rows = (Object[])obj;

                    for(int i = 0; i < rows.length; ++i) {
                        Object[] row_data = (Object[])rows[i];
                        cluster_list.put(row_data[0], row_data[1]);
                    }

                    return cluster_list;
                }
            }
        }
    }

    /**
     * True as soon as the first entry is non-null, even when that entry is an array with no rows,
     * in which case getClusterList is still empty.
     */
    public boolean containsClusterList() {
        Attribute attr = this.getAttr("ClusterList");
        if (attr == null) {
            return false;
        } else {
            SortedTable all_vals = attr.allValues();
            if (all_vals.count() <= 0) {
                return false;
            } else {
                Object obj = all_vals.elementAt(0);
                return obj == null ? false : true;
            }
        }
    }

    /**
     * Linear, case-sensitive search of the first column of the ClusterList rows.
     */
    public boolean containsCluster(String cluster_name) {
        String valStr = null;
        Attribute attr = this.getAttr("ClusterList");
        if (attr == null) {
            return false;
        } else {
            SortedTable all_vals = attr.allValues();
            if (all_vals.count() <= 0) {
                return false;
            } else {
                Object obj = all_vals.elementAt(0);
                if (obj == null) {
                    return false;
                } else {
                    Object[] rows = (Object[])obj;

                    for(int i = 0; i < rows.length; ++i) {
                        Object[] row_data = (Object[])rows[i];
                        valStr = (String)row_data[0];
                        if (valStr.equals(cluster_name)) {
                            return true;
                        }
                    }

                    return false;
                }
            }
        }
    }

    /**
     * Returns the list registered under the key, or null if there is none.
     */
    public static AttrList getDefAttrList(String key) {
        return (AttrList)def_attr_list_table.get(key);
    }

    /**
     * Creates the key's template list on first use and puts the new attribute under its name;
     * groups already constructed for the key are not changed by this method.
     */
    public static Attribute addDefaultAttribute(String key, String attr_name, Vector vals) {
        AttrList attr_list = (AttrList)def_attr_list_table.get(key);
        if (attr_list == null) {
            attr_list = new AttrList((ThorObject)null);
            def_attr_list_table.put(key, attr_list);
        }

        Attribute new_attr = Attribute.makeAttribute(attr_name, vals);
        attr_list.put(attr_name, new_attr);
        return new_attr;
    }

    /**
     * Replaces the values of a template attribute; a key without a list is ignored, and an
     * ArgMismatchedException from the attribute is only printed in debug mode.
     */
    public static void changeDefaultAttribute(String key, String attr_name, Vector vals) {
        AttrList attr_list = (AttrList)def_attr_list_table.get(key);
        if (attr_list != null) {
            Attribute attr = attr_list.get(attr_name);

            try {
                attr.attrReplacedBy(vals);
            } catch (ArgMismatchedException e) {
                if (PseudoLogger.isDebug()) {
                    System.out.println(e.toString());
                }
            }
        }

    }

    /**
     * Removes one template attribute; a key without a list is ignored.
     */
    public static void deleteDefaultAttribute(String key, String name) {
        AttrList attr_list = (AttrList)def_attr_list_table.get(key);
        if (attr_list != null) {
            attr_list.remove(name);
        }

    }

    /**
     * Clears and unregisters the key's list, so the next Group built for that key registers a new
     * empty template.
     */
    public static void deleteAllDefaultAttributes(String key) {
        AttrList attr_list = (AttrList)def_attr_list_table.get(key);
        if (attr_list != null) {
            attr_list.clear();
            def_attr_list_table.remove(key);
        }

    }

    /**
     * True if getConsolidatedState() equals the given code, or, when isCteamCluster() holds, if
     * the same-named group in a listed remote cluster has that consolidated state while the
     * cluster's actual state is STATE_RUNNING. Listed clusters without an RCluster or without the
     * group are skipped.
     */
    public boolean findStateAnywhereInCteam(int state) {
        String cname;
        if (this.getConsolidatedState() == state) {
            return true;
        } else {
            if (this.cluster.isCteamCluster()) {
                Vector remote_clus_list = this.getClusterList();

                for(int i = 0; i < remote_clus_list.size(); ++i) {
                    cname = (String)remote_clus_list.get(i);
                    RCluster rc = this.cluster.getRCluster(cname);
                    if (rc != null) {
                        Group gobj;
                        if ((gobj = rc.getGroup(this.name())) != null && rc.getActualClusState() == RCluster.STATE_RUNNING && gobj.getConsolidatedState() == state) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }
    }

    /**
     * Checks each local system's display code, then every system of the same-named group in each
     * listed remote cluster; unlike findStateAnywhereInCteam, the remote cluster's running state
     * is not checked here.
     */
    public boolean findStateAnywhereOnAnySystem(int state) {
        Iterator iter = this.getSysList().keyIterator();

        String cname;
        while(iter.hasNext()) {
            if (this.stateBySystem((String)iter.next()) == state) {
                return true;
            }
        }

        if (this.cluster.isCteamCluster()) {
            Vector remote_clus_list = this.getClusterList();

            for(int i = 0; i < remote_clus_list.size(); ++i) {
                cname = (String)remote_clus_list.get(i);
                RCluster rc = this.cluster.getRCluster(cname);
                if (rc != null) {
                    Group gobj;
                    if ((gobj = rc.getGroup(this.name())) != null) {
                        String[] remote_syslist = gobj.getSysNames();

                        for(int j = 0; j < remote_syslist.length; ++j) {
                            if (gobj.stateBySystem(remote_syslist[j]) == state) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Systems where an offline applies: display code 2, 3 or 7 on a system whose own state is
     * CSystem.RUNNING.
     */
    public Vector getOfflinePossibleSysForLocalClus() {
        Vector list = new Vector();
        Iterator iter = this.getSysList().valueIterator();

        while(iter.hasNext()) {
            CSystem sys_obj = (CSystem)iter.next();
            int sys_state = this.stateBySystem(sys_obj.name());
            if ((sys_state == 2 || sys_state == 3 || sys_state == 7) && sys_obj.getSystemState() == CSystem.RUNNING) {
                list.addElement(sys_obj.name());
            }
        }

        return list;
    }

    /**
     * Returns null when the group has no ClusterList and its consolidated code is none of 2, 3 or
     * 7; otherwise lists running systems where the group shows 0. With a ClusterList the list is
     * built even when the group is offline here.
     */
    public Vector getSwitchPossibleSysForLocalClus() {
        if (!this.containsClusterList() && this.getConsolidatedState() != 2 && this.getConsolidatedState() != 3 && this.getConsolidatedState() != 7) {
            return null;
        } else {
            Vector list = new Vector();
            Iterator iter = this.getSysList().valueIterator();

            while(iter.hasNext()) {
                CSystem sys_obj = (CSystem)iter.next();
                int sys_state = this.stateBySystem(sys_obj.name());
                if (sys_state == 0 && sys_obj.getSystemState() == CSystem.RUNNING) {
                    list.addElement(sys_obj.name());
                }
            }

            return list;
        }
    }

    /**
     * Lists running systems at code 0, but for a non-parallel group a system at code 3 takes over:
     * the list is cleared, that system is added if running, and the scan stops. Example: a
     * failover group with A=0, B=3, C=0 in iteration order gives [B]; a parallel group keeps going
     * and gives [A, B, C] when all run.
     */
    public Vector getOnlinePossibleSysForLocalClus() {
        Vector list = new Vector();
        Iterator iter = this.getSysList().valueIterator();

        while(iter.hasNext()) {
            CSystem sys_obj = (CSystem)iter.next();
            int sys_state = this.stateBySystem(sys_obj.name());
            if (sys_state == 3) {
                if (!this.isParallel()) {
                    list.removeAllElements();
                }

                if (sys_obj.getSystemState() == CSystem.RUNNING) {
                    list.addElement(sys_obj.name());
                }

                if (!this.isParallel()) {
                    break;
                }
            } else if (sys_state == 0 && sys_obj.getSystemState() == CSystem.RUNNING) {
                list.addElement(sys_obj.name());
            }
        }

        return list;
    }

    /**
     * The pseudo name --Local-- delegates to the local version; a cluster not in ClusterList gives
     * null, and a listed cluster without an RCluster or the group gives an empty list. Remote
     * systems are picked by code 2, 3 or 7 without a running check.
     */
    public Vector getOfflinePossibleSysforClus(String cname) {
        if (cname.equals("--Local--")) {
            return this.getOfflinePossibleSysForLocalClus();
        } else if (!this.getClusterList().contains(cname)) {
            return null;
        } else {
            Vector list = new Vector();
            RCluster rc = this.cluster.getRCluster(cname);
            if (rc != null) {
                Group gobj;
                if ((gobj = rc.getGroup(this.name())) != null) {
                    String[] remote_syslist = gobj.getSysNames();

                    for(int j = 0; j < remote_syslist.length; ++j) {
                        if (gobj.stateBySystem(remote_syslist[j]) == 2 || gobj.stateBySystem(remote_syslist[j]) == 3 || gobj.stateBySystem(remote_syslist[j]) == 7) {
                            list.add(remote_syslist[j]);
                        }
                    }
                }
            }

            return list;
        }
    }

    /**
     * Remote systems at code 0, with the same null and empty cases as
     * getOfflinePossibleSysforClus.
     */
    public Vector getSwitchPossibleSysforClus(String cname) {
        if (cname.equals("--Local--")) {
            return this.getSwitchPossibleSysForLocalClus();
        } else if (!this.getClusterList().contains(cname)) {
            return null;
        } else {
            Vector list = new Vector();
            RCluster rc = this.cluster.getRCluster(cname);
            if (rc != null) {
                Group gobj;
                if ((gobj = rc.getGroup(this.name())) != null) {
                    String[] remote_syslist = gobj.getSysNames();

                    for(int j = 0; j < remote_syslist.length; ++j) {
                        if (gobj.stateBySystem(remote_syslist[j]) == 0) {
                            list.add(remote_syslist[j]);
                        }
                    }
                }
            }

            return list;
        }
    }

    /**
     * True when at least one system allows an offline, which for the local cluster means a running
     * system at code 2, 3 or 7.
     */
    public boolean isGroupOnlineInCluster(String cname) {
        Vector list;
        if (cname.equals("--Local--")) {
            list = this.getOfflinePossibleSysForLocalClus();
            if (list == null || list.size() == 0) {
                return false;
            }
        } else if (!this.getClusterList().contains(cname)) {
            return false;
        } else {
            list = this.getOfflinePossibleSysforClus(cname);
            if (list == null || list.size() == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Remote counterpart of getOnlinePossibleSysForLocalClus with the same code-3 rule, but remote
     * systems are not filtered by running state.
     */
    public Vector getOnlinePossibleSysforClus(String cname) {
        if (cname.equals("--Local--")) {
            return this.getOnlinePossibleSysForLocalClus();
        } else if (!this.getClusterList().contains(cname)) {
            return null;
        } else {
            Vector list = new Vector();
            RCluster rc = this.cluster.getRCluster(cname);
            if (rc != null) {
                Group gobj;
                if ((gobj = rc.getGroup(this.name())) != null) {
                    String[] remote_syslist = gobj.getSysNames();

                    for(int j = 0; j < remote_syslist.length; ++j) {
                        if (gobj.stateBySystem(remote_syslist[j]) == 3) {
                            if (!this.isParallel()) {
                                list.removeAllElements();
                            }

                            list.add(remote_syslist[j]);
                            if (!this.isParallel()) {
                                break;
                            }
                        } else if (gobj.stateBySystem(remote_syslist[j]) == 0) {
                            list.add(remote_syslist[j]);
                        }
                    }
                }
            }

            return list;
        }
    }

    /**
     * For parallel and hybrid groups: first finds where the group already runs, preferring the
     * local cluster when its consolidated code is 2 or 3 and otherwise taking the first listed
     * remote cluster whose group has code 2 or 3. If one is found, only that cluster is offered,
     * and only when one of its systems still shows 0 or 3.
     */
    private Vector getOnlinePossClusParallel() {
        Vector output = new Vector();
        String specialCluster = null;

        String valStr;
        Group provGobj;
        if (this.getConsolidatedState() != 2 && this.getConsolidatedState() != 3) {
            Vector clus_list = this.getClusterList();

            for(int i = 0; i < clus_list.size(); ++i) {
                valStr = (String)clus_list.get(i);
                RCluster rc = this.cluster.getRCluster(valStr);
                if (rc != null) {
                    provGobj = null;
                    if ((provGobj = rc.getGroup(this.name())) != null && (provGobj.getConsolidatedState() == 2 || provGobj.getConsolidatedState() == 3)) {
                        specialCluster = rc.getClusterName();
                        break;
                    }
                }
            }
        } else {
            specialCluster = "--Local--";
        }

        if (specialCluster != null) {
            if (specialCluster.equals("--Local--")) {
                Iterator iter = this.getSysList().keyIterator();
                while(iter.hasNext()) {
                    Object obj = iter.next();
                    if (this.stateBySystem((String)obj) == 0 || this.stateBySystem((String)obj) == 3) {
                        output.add("--Local--");
                        break;
                    }
                }
            } else {
                RCluster rc = this.cluster.getRCluster(specialCluster);
                if (rc != null) {
                    provGobj = null;
                    Group gobj;
                    if ((gobj = rc.getGroup(this.name())) != null) {
                        String[] syslist = gobj.getSysNames();

                        for(int i = 0; i < syslist.length; ++i) {
                            if (gobj.stateBySystem(syslist[i]) == 0 || gobj.stateBySystem(syslist[i]) == 3) {
                                output.add(rc.name());
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // The group runs nowhere, so the local cluster and every listed remote cluster that
            // has the group are offered. Example: ClusterList [C1, C2] with the group absent from
            // C2 gives [--Local--, C1].
            output.add("--Local--");
            Vector clus_list = this.getClusterList();

            for(int i = 0; i < clus_list.size(); ++i) {
                valStr = (String)clus_list.get(i);
                RCluster rc = this.cluster.getRCluster(valStr);
                if (rc != null) {
                    provGobj = null;
                    Group gobj;
                    if ((gobj = rc.getGroup(this.name())) != null) {
                        output.add(rc.name());
                    }
                }
            }
        }

        return output;
    }

    /**
     * Parallel and hybrid groups use getOnlinePossClusParallel. A failover group gets null when it
     * is already at 2 locally; otherwise the local cluster is offered plus, when isCteamCluster()
     * holds, each remote cluster whose group is at 0 or 3.
     */
    public Vector getOnlinePossibleClusters() {
        if (this.isParallel() || this.isHybrid()) {
            return this.getOnlinePossClusParallel();
        } else if (this.getConsolidatedState() == 2) {
            return null;
        } else {
            Vector output = new Vector();
            output.add("--Local--");
            if (this.cluster.isCteamCluster()) {
                Vector clus_list = this.getClusterList();

                for(int i = 0; i < clus_list.size(); ++i) {
                    String valStr = (String)clus_list.get(i);
                    RCluster rc = this.cluster.getRCluster(valStr);
                    if (rc != null) {
                        Group provGobj;
                        if ((provGobj = rc.getGroup(this.name())) != null) {
                            // One running remote cluster with the group at 2 vetoes the whole
                            // list, even after other clusters were added.
                            if (provGobj.getConsolidatedState() == 2 && rc.getActualClusState() == RCluster.STATE_RUNNING) {
                                return null;
                            }

                            if (provGobj.getConsolidatedState() == 0 || provGobj.getConsolidatedState() == 3) {
                                output.add(rc.name());
                            }
                        }
                    }
                }
            }

            return output;
        }
    }

    /**
     * The local cluster is offered when its consolidated code is 2, 3 or 7, and so is each listed
     * remote cluster whose group has one of those codes, without a running check.
     */
    public Vector getOfflinePossibleClusters() {
        Vector output = new Vector();
        if (this.getConsolidatedState() == 2 || this.getConsolidatedState() == 3 || this.getConsolidatedState() == 7) {
            output.add("--Local--");
        }

        if (this.cluster.isCteamCluster()) {
            Vector clus_list = this.getClusterList();

            for(int i = 0; i < clus_list.size(); ++i) {
                String valStr = (String)clus_list.get(i);
                RCluster rc = this.cluster.getRCluster(valStr);
                if (rc != null) {
                    Group provGobj;
                    if ((provGobj = rc.getGroup(this.name())) != null && (provGobj.getConsolidatedState() == 2 || provGobj.getConsolidatedState() == 3 || provGobj.getConsolidatedState() == 7)) {
                        output.add(rc.name());
                    }
                }
            }
        }

        return output;
    }

    /**
     * Offers the local cluster and every listed cluster with a known RCluster, regardless of the
     * group's state there or whether the group exists there.
     */
    public Vector getSwitchPossibleClusters() {
        Vector output = new Vector();
        output.add("--Local--");
        if (this.cluster.isCteamCluster()) {
            Vector clus_list = this.getClusterList();

            for(int i = 0; i < clus_list.size(); ++i) {
                String valStr = (String)clus_list.get(i);
                RCluster rc = this.cluster.getRCluster(valStr);
                if (rc != null) {
                    output.add(rc.name());
                }
            }
        }

        return output;
    }

    /**
     * Parallel and hybrid groups pass when they are at 2 or 3 nowhere in the cluster set, or when
     * a place where they run (locally, or a running remote cluster) still has a system at 0 or 3.
     * Failover groups fail when locally at 2 or 7, or when the group is at 2 in a running remote
     * cluster; a locally partial or faulted failover group passes.
     */
    public boolean canOnlineGroup() {
        String cname;
        if (this.isParallel() || this.isHybrid()) {
            if (!this.findStateAnywhereInCteam(2) && !this.findStateAnywhereInCteam(3)) {
                return true;
            } else {
                if (this.getConsolidatedState() == 2 || this.getConsolidatedState() == 3) {
                    Iterator iter = this.getSysList().keyIterator();

                    while(iter.hasNext()) {
                        cname = (String)iter.next();
                        if (this.stateBySystem(cname) == 0 || this.stateBySystem(cname) == 3) {
                            return true;
                        }
                    }
                }

                Vector clus_names = this.getClusterList();

                for(int i = 0; i < clus_names.size(); ++i) {
                    cname = (String)clus_names.get(i);
                    RCluster rc = this.cluster.getRCluster(cname);
                    if (rc != null) {
                        Group gobj = null;
                        if ((gobj = rc.getGroup(this.name())) != null && (gobj.getConsolidatedState() == 2 || gobj.getConsolidatedState() == 3) && rc.getActualClusState() == RCluster.STATE_RUNNING) {
                            String[] list1 = gobj.getSysNames();

                            for(int j = 0; j < list1.length; ++j) {
                                if (gobj.stateBySystem(list1[j]) == 0 || gobj.stateBySystem(list1[j]) == 3) {
                                    return true;
                                }
                            }
                        }
                    }
                }

                return false;
            }
        } else if (this.getConsolidatedState() != 2 && this.getConsolidatedState() != 7) {
            if (this.cluster.isCteamCluster()) {
                Vector clus_names = this.getClusterList();

                for(int i = 0; i < clus_names.size(); ++i) {
                    cname = (String)clus_names.get(i);
                    RCluster rc = this.cluster.getRCluster(cname);
                    if (rc != null) {
                        Group gobj = null;
                        if ((gobj = rc.getGroup(this.name())) != null && gobj.getConsolidatedState() == 2 && rc.getActualClusState() == RCluster.STATE_RUNNING) {
                            return false;
                        }
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the group is at 2, 3 or 7 locally, or, for isCteamCluster() clusters, in any
     * listed remote cluster regardless of its running state.
     */
    public boolean canOfflineGroup() {
        if (this.getConsolidatedState() != 2 && this.getConsolidatedState() != 3 && this.getConsolidatedState() != 7) {
            if (this.cluster.isCteamCluster()) {
                Vector clus_names = this.getClusterList();

                for(int i = 0; i < clus_names.size(); ++i) {
                    String cname = (String)clus_names.get(i);
                    RCluster rc = this.cluster.getRCluster(cname);
                    if (rc != null) {
                        Group gobj = null;
                        if ((gobj = rc.getGroup(this.name())) != null && (gobj.getConsolidatedState() == 2 || gobj.getConsolidatedState() == 3 || gobj.getConsolidatedState() == 7)) {
                            return true;
                        }
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Parallel groups never switch; others switch exactly when canOfflineGroup() holds. A hybrid
     * group is not parallel by isParallel(), so it can switch.
     */
    public boolean canSwitchGroup() {
        return this.isParallel() ? false : this.canOfflineGroup();
    }

    /**
     * Only non-parallel groups whose consolidated code is 2.
     */
    public boolean canMigrateGroup() {
        if (this.isParallel()) {
            return false;
        } else {
            return this.getConsolidatedState() == 2;
        }
    }

    /**
     * True when the MigratableResCount value parses to at least 1; a value that is not an integer
     * makes parseInt throw NumberFormatException out of this method.
     */
    public boolean isMigratable() {
        Attribute attrobj = this.getAttr("MigratableResCount");
        if (attrobj == null) {
            return false;
        } else {
            String mig_count = attrobj.getValueOfAttribute().toString();
            int m_count = Integer.parseInt(mig_count);
            if (m_count >= 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Maps each listed remote cluster's name to the system names of its same-named group; clusters
     * without an RCluster or the group are left out, so the map can be smaller than ClusterList.
     */
    public HashMap getClusterWiseSystemList() {
        Vector clus_list = this.getClusterList();
        HashMap clus_list_hash = new HashMap(clus_list.size());

        for(int i = 0; i < clus_list.size(); ++i) {
            RCluster rc = this.myCluster().getRCluster((String)clus_list.get(i));
            if (rc != null) {
                Group gobj = rc.getGroup(this.name());
                if (gobj != null) {
                    String[] remote_syslist = gobj.getSysNames();
                    clus_list_hash.put(rc.name(), remote_syslist);
                }
            }
        }

        return clus_list_hash;
    }

    /**
     * Keeps both indexes in step; the per-type bucket is created the first time a resource of that
     * type arrives.
     */
    public void addResource(Resource res) {
        String resname = res.type().name();
        SortedTable reslist = (SortedTable)this.reslist_by_type.get(resname);
        if (reslist != null) {
            reslist.put(res.name(), res);
        } else {
            reslist = new SortedTable();
            reslist.put(res.name(), res);
            this.reslist_by_type.put(resname, reslist);
        }

        this.all_res_list.put(res.name(), res);
    }

    /**
     * The resource must exist in the group. Its parent and child links are cut before it leaves
     * both indexes; an emptied type bucket is dropped, after which typeResList(type) returns null
     * and getTypeState returns -1.
     */
    public void deleteResource(String resname) {
        Resource theRes = (Resource)this.all_res_list.get(resname);
        String typename = theRes.type().name();
        theRes.unlinkParents();
        theRes.unlinkChildren();
        this.all_res_list.remove(resname);
        SortedTable reslist;
        if ((reslist = (SortedTable)this.reslist_by_type.get(typename)) != null) {
            reslist.remove(resname);
            if (reslist.count() == 0) {
                this.reslist_by_type.remove(typename);
            }
        }

    }

    /**
     * Links with dependency type 0. A ResNotFoundException or ContainsLoopsException from the list
     * is only printed in debug mode, so callers get no sign of failure.
     */
    public void linkResources(String parname, String childname) {
        try {
            this.all_res_list.link(parname, childname, 0);
        } catch (ResNotFoundException e) {
            if (PseudoLogger.isDebug()) {
                System.out.println(e.toString());
            }
        } catch (ContainsLoopsException e) {
            if (PseudoLogger.isDebug()) {
                System.out.println(e.toString());
            }
        }

    }

    /**
     * Same as the two-argument form with the given dependency type passed to ResourceList.link.
     */
    public void linkResources(String parname, String childname, int dtype) {
        try {
            this.all_res_list.link(parname, childname, dtype);
        } catch (ResNotFoundException e) {
            if (PseudoLogger.isDebug()) {
                System.out.println(e.toString());
            }
        } catch (ContainsLoopsException e) {
            if (PseudoLogger.isDebug()) {
                System.out.println(e.toString());
            }
        }

    }

    /**
     * A ResNotFoundException is only printed in debug mode.
     */
    public void unlinkResources(String parname, String childname) {
        try {
            this.all_res_list.unlink(parname, childname);
        } catch (ResNotFoundException e) {
            if (PseudoLogger.isDebug()) {
                System.out.println(e.toString());
            }
        }

    }

    public SortedTable typeResList() {
        return this.reslist_by_type;
    }

    public SortedTable typeResList(String typename) {
        return (SortedTable)this.reslist_by_type.get(typename);
    }

    /**
     * Rolls up the consolidated codes of one type's resources: any faulted (1) gives 3 when
     * another is online (2) and 1 otherwise; all offline (0) gives 0; any online gives 2; anything
     * else gives 3. Example: codes 0, 2, 0 give 2, and 0, 3, 0 give 3. Returns -1 for a type with
     * no resources; codes must lie in 0..7 to index res_states.
     */
    public int getTypeState(String typename) {
        SortedTable reslist = (SortedTable)this.reslist_by_type.get(typename);
        if (reslist != null && reslist.count() != 0) {
            Iterator iter = null;
            int count = reslist.count();
            int res_count = 0;
            int[] res_states = new int[8];

            for(iter = reslist.values().iterator(); iter.hasNext(); ++res_states[((Resource)iter.next()).getConsolidatedState()]) {
            }

            if (res_states[1] > 0) {
                if (res_states[2] == 0) {
                    res_count = 1;
                } else {
                    res_count = 3;
                }
            } else if (res_states[0] == count) {
                res_count = 0;
            } else if (res_states[2] > 0) {
                res_count = 2;
            } else {
                res_count = 3;
            }

            return res_count;
        } else {
            return -1;
        }
    }

    public ResourceList allResList() {
        return this.all_res_list;
    }

    /**
     * Names come in the key iterator's order; the array length is fixed from count() beforehand.
     */
    public String[] getSysNames() {
        String[] sysname_list = new String[this.sys_list.count()];
        Iterator iter = this.sys_list.keyIterator();

        int i;
        for(i = 0; iter.hasNext(); ++i) {
            sysname_list[i] = (String)iter.next();
        }

        return sysname_list;
    }

    @Override
    public ThorList getSysList() {
        return this.sys_list;
    }

    /**
     * Each resource of the type gets its own duplicate, bound to the group's sys_list; a type with
     * no resources is ignored.
     */
    public void addAttributeForType(String typename, Attribute attr) {
        SortedTable reslist;
        if ((reslist = (SortedTable)this.reslist_by_type.get(typename)) != null) {
            Iterator iter = reslist.values().iterator();
            while(iter.hasNext()) {
                Resource rob = (Resource)iter.next();
                Attribute dup_attr = attr.duplicate(rob);
                dup_attr.setSysList(this.sys_list);
                rob.addNewAttribute(dup_attr);
            }
        }

    }

    public void deleteAttributeForType(String typename, String attrname) {
        SortedTable reslist;
        if ((reslist = (SortedTable)this.reslist_by_type.get(typename)) != null) {
            for(Iterator iter = reslist.values().iterator(); iter.hasNext(); ((Resource)iter.next()).deleteAttribute(attrname)) {
            }
        }

    }

    /**
     * Reads the first TFrozen value: an integer of exactly 1 or a boolean true means frozen, other
     * types give false, and a missing attribute ends in the caught NullPointerException and false.
     */
    public boolean isTempFrozen() {
        try {
            Attribute attrobj = this.getAttr("TFrozen");
            Object[] object = (Object[])attrobj.allValues().elementAt(0);
            int type = attrobj.type();
            if (type == ThorArgs.ARG_INTEGER) {
                if ((Integer)object[0] == 1) {
                    return true;
                } else {
                    return false;
                }
            } else if (type == ThorArgs.ARG_BOOLEAN) {
                Boolean bool = (Boolean)object[0];
                if (bool) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Same rules as isTempFrozen, applied to the Frozen attribute.
     */
    public boolean isPersFrozen() {
        try {
            Attribute attrobj = this.getAttr("Frozen");
            Object[] object = (Object[])attrobj.allValues().elementAt(0);
            int type = attrobj.type();
            if (type == ThorArgs.ARG_INTEGER) {
                if ((Integer)object[0] == 1) {
                    return true;
                } else {
                    return false;
                }
            } else if (type == ThorArgs.ARG_BOOLEAN) {
                Boolean bool = (Boolean)object[0];
                if (bool) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Either kind of freeze counts.
     */
    public boolean isFrozen() {
        if (this.isTempFrozen()) {
            return true;
        } else {
            return this.isPersFrozen() ? true : false;
        }
    }

    /**
     * An integer Parallel value carries three modes: 1 is parallel here, 0 failover and 2 hybrid
     * (see isFailover and isHybrid); a boolean true also means parallel. A missing attribute gives
     * false.
     */
    public boolean isParallel() {
        try {
            Attribute attrobj = this.getAttr("Parallel");
            Object[] object = (Object[])attrobj.allValues().elementAt(0);
            int type = attrobj.type();
            if (type == ThorArgs.ARG_INTEGER) {
                if ((Integer)object[0] == 1) {
                    return true;
                } else {
                    return false;
                }
            } else if (type == ThorArgs.ARG_BOOLEAN) {
                return (Boolean)object[0];
            } else {
                return false;
            }
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Inverse reading of Parallel: integer 0 or boolean false means failover, and so do a missing
     * attribute and any other type. An integer 2 makes both this and isParallel() false, so a
     * hybrid group is neither.
     */
    public boolean isFailover() {
        try {
            Attribute attrobj = this.getAttr("Parallel");
            Object[] object = (Object[])attrobj.allValues().elementAt(0);
            int type = attrobj.type();
            if (type == ThorArgs.ARG_INTEGER) {
                if ((Integer)object[0] == 0) {
                    return true;
                } else {
                    return false;
                }
            } else if (type == ThorArgs.ARG_BOOLEAN) {
                return !(Boolean)object[0];
            } else {
                return true;
            }
        } catch (NullPointerException e) {
            return true;
        }
    }

    /**
     * Only an integer value of exactly 2 counts; a boolean Parallel never makes a group hybrid.
     */
    public boolean isHybrid() {
        try {
            Attribute attrobj = this.getAttr("Parallel");
            Object[] object = (Object[])attrobj.allValues().elementAt(0);
            int type = attrobj.type();
            if (type == ThorArgs.ARG_INTEGER) {
                return (Integer)object[0] == 2;
            } else {
                return false;
            }
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * First value of CurrentCount, or 0 when the attribute is missing.
     */
    public int currentRunningCount() {
        try {
            Attribute attrobj = this.getAttr("CurrentCount");
            Object[] object = (Object[])attrobj.allValues().elementAt(0);
            return (Integer)object[0];
        } catch (NullPointerException e) {
            return 0;
        }
    }

    public int prevRunningCount() {
        return this.prev_run_count;
    }

    /**
     * Looks up Enabled: the first value when the attribute is global or no system is named,
     * otherwise the row for sysname; an integer above 0 or a boolean true means enabled. A missing
     * attribute, empty table, missing row or other type gives false.
     */
    public boolean isEnabled(String sysname)
    {
        Attribute attr =     attr_list.get("Enabled");

        if(attr != null)
        {
            SortedTable attr_table  = attr.allValues();
            if(attr_table == null || attr_table.count()==0) return false;

            Object[] vals=null;

            if(attr.isGlobal() || (null == sysname))
              vals = (Object[])attr_table.elementAt(0);
            else
              vals = (Object[])attr_table.get(sysname);

            if(vals == null || vals.length == 0) return false;

            int type= attr.type();

            if(type == ThorArgs.ARG_INTEGER)
            {
              int   enabled  = ((Integer)vals[0]).intValue();
              return(enabled>0 ? true: false);
            }
            else if(type == ThorArgs.ARG_BOOLEAN)
            {
              Boolean enabled = (Boolean)vals[0];
              return(enabled.booleanValue());
            }

        }

        return(false);
    }
    /**
     * True if the group is enabled on any of its systems; only when it has no systems does the
     * first Enabled value decide instead.
     */
    public boolean isEnabled(){
         Iterator cIterate = sys_list.valueIterator();
         int    count;
         for(count=0; cIterate.hasNext(); count++){
               CSystem sys = (CSystem)cIterate.next();
               if(isEnabled(sys.name())) return(true);

         }

         if(0 == count) return isEnabled(null);
         return(false);
     }

    /**
     * Reads only the row for sysname, with no global fallback: an integer above 0 or a boolean
     * true means auto-disabled.
     */
    public boolean isAutoDisabled(String sysname) {
        Attribute attrobj = this.attr_list.get("AutoDisabled");
        if (attrobj == null) {
            return false;
        } else {
            Object[] object = null;
            SortedTable all_vals = attrobj.allValues();
            if (all_vals == null) {
                return false;
            } else {
                object = (Object[])all_vals.get(sysname);
                if (object != null && object.length != 0) {
                    int type = attrobj.type();
                    if (type == ThorArgs.ARG_INTEGER) {
                        return (Integer)object[0] > 0;
                    } else if (type == ThorArgs.ARG_BOOLEAN) {
                        return (Boolean)object[0];
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * True only when every system in sys_list is auto-disabled; the loop returns true when it runs
     * out, so an empty system list also gives true. Example: A (1) then B (0) stops at B and gives
     * false.
     */
    public boolean isAutoDisabled() {
        Iterator iter = this.sys_list.valueIterator();

        do {
            if (!iter.hasNext()) {
                return true;
            }
        } while(this.isAutoDisabled(((CSystem)iter.next()).name()));

        return false;
    }

    /**
     * A failover group running on more than one system.
     */
    public boolean isConcurrencyVioleted() {
        return this.isFailover() && this.currentRunningCount() > 1 ? true : false;
    }

    public boolean wasAutoDisabled() {
        return this.prev_auto_disabled;
    }

    /**
     * Localized text for link codes 1 to 4; anything else gives the unlocalized word Unknown.
     */
    public static String getLinkString(int type) {
        switch (type) {
        case LOCAL_ONLINE:
            return PrimeUtil.getLocalString("linkgrpdlg.online.local");
        case GLOBAL_ONLINE:
            return PrimeUtil.getLocalString("linkgrpdlg.online.global");
        case REMOTE_ONLINE:
            return PrimeUtil.getLocalString("linkgrpdlg.online.remote");
        case LOCAL_OFFLINE:
            return PrimeUtil.getLocalString("linkgrpdlg.offline.local");
        default:
            return "Unknown";
        }
    }

    /**
     * NO_DEP and unknown codes give Unknown.
     */
    public static String getDependencyString(int type) {
        switch (type) {
        case NO_DEP:
        default:
            return "Unknown";
        case FIRM_DEP:
            return PrimeUtil.getLocalString("linkgrpdlg.firmdep");
        case SOFT_DEP:
            return PrimeUtil.getLocalString("linkgrpdlg.softdep");
        case HARD_DEP:
            return PrimeUtil.getLocalString("linkgrpdlg.harddep");
        }
    }

    /**
     * Compares this group's attribute with the template under the same key the constructor used; a
     * name absent from the template counts as not default, so writeConfigCommands writes it out.
     */
    @Override
    public boolean isAttributeDefault(String aname) {
        AttrList list = null;
        if (this.isRemote) {
            list = getDefAttrList(ClusterUpdateHandler.REMOTE + ((RCluster)this.cluster).getLocalCluster().name());
        } else {
            list = getDefAttrList(ClusterUpdateHandler.LOCAL + this.cluster.name());
        }

        Attribute attr = list.get(aname);
        if (attr == null) {
            return false;
        } else {
            Attribute mine = this.attr_list.get(aname);
            return mine.isEqual(attr);
        }
    }

    /**
     * Emits the group's add command, then a modify command for each attribute that differs from
     * the template, then each resource's own commands, so the group's add line comes first in the
     * buffer.
     */
    @Override
    public void writeConfigCommands(StringBuffer btr) {
        btr.append("hagrp -add " + this.name() + "\n");
        Enumeration e = this.attr_list.getElements();

        while (e.hasMoreElements()) {
            Attribute some_attrobj = (Attribute) e.nextElement();
            if (!this.isAttributeDefault(some_attrobj.name())) {
                AttrCmdOutput.attrModStrToSave(btr, new String("hagrp -modify " + this.name() + " " + some_attrobj.name() + " "),
                        some_attrobj);
            }
        }

        Iterator ires = this.allResList().valueIterator();

        while (ires.hasNext()) {
            Resource resobj = (Resource) ires.next();
            resobj.writeConfigCommandsToSave(btr);
        }
    }

    /**
     * True when the global value of TypeDependencies is a non-empty array; a missing attribute or
     * table gives false.
     */
    public boolean isTypeDependency() {
        boolean entries = false;
        Attribute attr = this.getAttr("TypeDependencies");
        if (attr != null) {
            SortedTable table = attr.allValues();
            if (table == null) {
                return false;
            } else {
                Object value = table.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
                if (value != null && value instanceof Object[]) {
                    Object[] output = (Object[])value;
                    if (output != null && output.length > 0) {
                        entries = true;
                    }
                }
            }
        }

        return entries;
    }

    /**
     * Collects whichever of the four trigger attributes exist into a new list tied to this group.
     */
    public AttrList getTriggerAttrList() {
        AttrList trigger_attr_list = new AttrList(this);
        Attribute temp = null;
        temp = this.getAttr("PreOnline");
        if (temp != null) {
            trigger_attr_list.put(temp);
        }

        temp = this.getAttr("PreOffline");
        if (temp != null) {
            trigger_attr_list.put(temp);
        }

        temp = this.getAttr("PostOnline");
        if (temp != null) {
            trigger_attr_list.put(temp);
        }

        temp = this.getAttr("PostOffline");
        if (temp != null) {
            trigger_attr_list.put(temp);
        }

        return trigger_attr_list;
    }

    public Vector getResourceListForGroup() {
        Vector res_name_list = new Vector();
        Resource res = null;
        Iterator iter = this.allResList().valueIterator();

        while(iter.hasNext()) {
            res = (Resource)iter.next();
            res_name_list.addElement(res.name());
        }

        return res_name_list;
    }

    public Vector getSystemListForGroup() {
        Vector sys_name_list = new Vector();
        Iterator iter = this.getSysList().valueIterator();

        while(iter.hasNext()) {
            CSystem sys = (CSystem)iter.next();
            sys_name_list.addElement(sys.name());
        }

        return sys_name_list;
    }

    /**
     * Sorts system names by display code into comma-separated lists (2 online, 1 faulted, 3
     * partial, 7 faulted partial) and adds one localized line per non-empty list with its color
     * tag; systems at 0 or 5 are listed nowhere. Example: A and B at 2 give the onlineon text with
     * argument "A, B" followed by <blue>.
     */
    public String getDetailedStatusString() {
        ThorList list1 = this.getSysList();
        String info = "";
        String on_sys_list = "";
        String off_sys_list = "";
        String partial_sys_list = "";
        String partial_off_sys_list = "";
        Iterator iterr = list1.valueIterator();

        while(iterr.hasNext()) {
            CSystem sys1 = (CSystem)iterr.next();
            int state = this.stateBySystem(sys1.name());
            if (state == 2) {
                if (0 == on_sys_list.length()) {
                    on_sys_list = on_sys_list + sys1.name();
                } else {
                    on_sys_list = on_sys_list + ", " + sys1.name();
                }
            } else if (state == 1) {
                if (0 == off_sys_list.length()) {
                    off_sys_list = off_sys_list + sys1.name();
                } else {
                    off_sys_list = off_sys_list + ", " + sys1.name();
                }
            } else if (state == 3) {
                if (0 == partial_sys_list.length()) {
                    partial_sys_list = partial_sys_list + sys1.name();
                } else {
                    partial_sys_list = partial_sys_list + ", " + sys1.name();
                }
            } else if (state == 7) {
                if (0 == partial_off_sys_list.length()) {
                    partial_off_sys_list = partial_off_sys_list + sys1.name();
                } else {
                    partial_off_sys_list = partial_off_sys_list + ", " + sys1.name();
                }
            }
        }

        if (!on_sys_list.equals("")) {
            Object[] args11 = new Object[]{on_sys_list};
            info = info + PrimeUtil.getLocalString("statusstr.onlineon", args11) + getColorTagForStatus(2) + "\n";
        }

        if (!off_sys_list.equals("")) {
            Object[] args22 = new Object[]{off_sys_list};
            info = info + PrimeUtil.getLocalString("statusstr.faultedon", args22) + getColorTagForStatus(1) + "\n";
        }

        if (!partial_sys_list.equals("")) {
            Object[] args33 = new Object[]{partial_sys_list};
            info = info + PrimeUtil.getLocalString("statusstr.partialonlineon", args33) + getColorTagForStatus(3) + "\n";
        }

        if (!partial_off_sys_list.equals("")) {
            Object[] args44 = new Object[]{partial_off_sys_list};
            info = info + PrimeUtil.getLocalString("statusstr.faultedpartialonlineon", args44) + getColorTagForStatus(7) + "\n";
        }

        // A concurrency violation adds its own line with the red tag.
        if (this.isConcurrencyVioleted()) {
            info = info + PrimeUtil.getLocalString("statusstr.concurrencyviolation") + getColorTagForStatus(1) + "\n";
        }

        // The offline-on-all text is used when no system fell into any of the four lists, which
        // includes a group with no systems.
        if (on_sys_list.equals("") && partial_sys_list.equals("") && off_sys_list.equals("") && partial_off_sys_list.equals("")) {
            info = info + PrimeUtil.getLocalString("statusstr.offlineonall");
        }

        return info;
    }

    /**
     * Joins the flags auto-disabled, temporarily frozen, persistently frozen and disabled with
     * commas. Disabled is only reported for a group with at least one system, while
     * isAutoDisabled() is true for an empty group, so such a group shows as auto-disabled.
     */
    public String getOtherInfoOfGroup() {
        String other_info = "";
        if (this.isAutoDisabled()) {
            other_info = other_info + PrimeUtil.getLocalString("group.autodisabled");
        }

        if (this.isTempFrozen()) {
            if (other_info.length() != 0) {
                other_info = other_info + ", ";
            }

            other_info = other_info + PrimeUtil.getLocalString("group.TempFrz");
        }

        if (this.isPersFrozen()) {
            if (other_info.length() != 0) {
                other_info = other_info + ", ";
            }

            other_info = other_info + PrimeUtil.getLocalString("group.PersFrz");
        }

        if (!this.isEnabled() && this.getSysList().count() > 0) {
            if (other_info.length() != 0) {
                other_info = other_info + ", ";
            }

            other_info = other_info + PrimeUtil.getLocalString("group.disabled");
        }

        return other_info;
    }

    /**
     * Global display value of Administrators, or null when the attribute is missing.
     */
    public String[] getAdministrators() {
        Attribute attr = this.getAttr("Administrators");
        return null == attr ? null : ((AttrValues)attr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).dispValue();
    }

    /**
     * Explicit listing in Administrators grants admin; otherwise isAdminByOtherMeans decides.
     */
    public boolean isAdministrator(String username) {
        return this.isAdminByGrpAttr(username) ? true : this.isAdminByOtherMeans(username);
    }

    public boolean isAdminByGrpAttr(String username) {
        return !this.considerRoleGrouping() ? (this.isExplGrpAdmin(username)) : (this.isExplGrpAdmin(username));
    }

    /**
     * Without role grouping this repeats the explicit check. With it, an explicit operator or
     * guest listing on the group blocks everything else; otherwise the group's administrator OS
     * groups grant admin, or, unless the user is an explicit cluster operator or guest, the
     * cluster's inherited admin privilege decides.
     */
    public boolean isAdminByOtherMeans(String username) {
        if (!this.considerRoleGrouping()) {
            return this.isExplGrpAdmin(username);
        } else if (!this.isExplGrpOperator(username) && !this.isExplGrpGuest(username)) {
            if (this.hasInheritedOSGroupPrivilege(GROUP_ADMIN)) {
                return true;
            } else if (!this.cluster.isExplClusOperator(username) && !this.cluster.isExplClusGuest(username)) {
                return this.cluster.hasInheritedOSGroupPrivilege(Cluster.CLUSTER_ADMIN);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Compares each Administrators entry with the user through Cluster.compareUsers, passing
     * whether the cluster platform is a Unix one.
     */
    private boolean isExplGrpAdmin(String username) {
        System.out.println("Checking explicit group admin privileges for SG");
        String[] admins = this.getAdministrators();
        if (admins == null) {
            return false;
        } else {
            String clusterPlat = this.m_ClusterUpdater.getClusterPlatform();

            for(int i = 0; i < admins.length; ++i) {
                Boolean matches = false;
                matches = Boolean.valueOf(Cluster.compareUsers(admins[i], username, PlatformSpec.isUnixPlat(clusterPlat)));
                if (matches) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Guest is granted to everyone and invalid levels are refused. Admin and operator need the
     * cluster version string to compare at or above "500" and the handler to report its security
     * mode on; then the OS groups from the current credentials are matched against
     * AdministratorGroups, which satisfy either level, and, for GROUP_OPERATOR only,
     * OperatorGroups. Example: an operator request from a member of an administrator group returns
     * true.
     */
    public boolean hasInheritedOSGroupPrivilege(int priv) {
        System.out.println("Checking OS group admin privileges for SG");
        if (priv != GROUP_ADMIN && priv != GROUP_OPERATOR && priv != GROUP_GUEST) {
            if (PseudoLogger.isDebug()) {
                System.err.print("invalid cluster privilege (valid options 0,1,2)" + priv);
            }

            return false;
        } else if (priv == GROUP_GUEST) {
            return true;
        } else {
            String verNo = this.cluster.getClusterVersionNo();
            if (verNo != null && verNo.compareTo("500") >= 0) {
                if (this.m_ClusterUpdater != null && this.m_ClusterUpdater.isVSSSecurityEnabled()) {
                    String[] user_groups = this.m_ClusterUpdater.getIpmChannel().getOSGroupListFromCredential(this.m_ClusterUpdater.getIpmChannel().getVSSCreds());
                    String[] admins = this.getAdministratorGroups();
                    String[] operators = this.getOperatorGroups();
                    // Nothing to match when the user has no OS groups or neither group list
                    // exists.
                    if (user_groups != null && user_groups.length != 0 && (admins != null || operators != null)) {
                        String clusterPlat = this.m_ClusterUpdater.getClusterPlatform();

                        for(int i = 0; i < user_groups.length; ++i) {
                            if (user_groups[i] != null) {
                                int j;
                                if (admins != null) {
                                    System.out.println("Checking admin groups for SG");

                                    for(j = 0; j < admins.length; ++j) {
                                        if (admins[j] != null) {
                                            Boolean isOSgroupTrue = false;
                                            isOSgroupTrue = Boolean.valueOf(Cluster.compareUsers(admins[j], user_groups[i], PlatformSpec.isUnixPlat(clusterPlat)));
                                            if (isOSgroupTrue) {
                                                return true;
                                            }
                                        }
                                    }
                                }

                                if (priv == GROUP_OPERATOR && operators != null) {
                                    System.out.println("Checking groups operator for SG");

                                    for(j = 0; j < operators.length; ++j) {
                                        if (operators[j] != null) {
                                            Boolean isOSgroupTrue = false;
                                            isOSgroupTrue = Boolean.valueOf(Cluster.compareUsers(operators[j], user_groups[i], PlatformSpec.isUnixPlat(clusterPlat)));
                                            if (isOSgroupTrue) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        return false;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Like getAdministrators, these getters read the global display value and give null when the
     * attribute is missing.
     */
    public String[] getAdministratorGroups() {
        Attribute attr = this.getAttr("AdministratorGroups");
        return null == attr ? null : ((AttrValues)attr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).dispValue();
    }

    public String[] getOperatorGroups() {
        Attribute attr = this.getAttr("OperatorGroups");
        return null == attr ? null : ((AttrValues)attr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).dispValue();
    }

    public String[] getOperators() {
        Attribute attr = this.getAttr("Operators");
        return null == attr ? null : ((AttrValues)attr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).dispValue();
    }

    /**
     * Explicit Operators listing first, then isOperatorByOtherMeans.
     */
    public boolean isOperator(String username) {
        return this.isOperatorByGrpAttr(username) ? true : this.isOperatorByOtherMeans(username);
    }

    public boolean isOperatorByGrpAttr(String username) {
        return !this.considerRoleGrouping() ? (this.isExplGrpOperator(username)) : (this.isExplGrpOperator(username));
    }

    /**
     * Without role grouping only the explicit check applies. With it, an explicit group guest
     * listing blocks; group OS operator or admin groups grant; an explicit cluster guest listing
     * blocks; otherwise the cluster's inherited operator privilege decides.
     */
    public boolean isOperatorByOtherMeans(String username) {
        if (!this.considerRoleGrouping()) {
            return this.isExplGrpOperator(username);
        } else if (this.isExplGrpGuest(username)) {
            return false;
        } else if (this.hasInheritedOSGroupPrivilege(GROUP_OPERATOR)) {
            return true;
        } else if (this.cluster.isExplClusGuest(username)) {
            return false;
        } else {
            return this.cluster.hasInheritedOSGroupPrivilege(Cluster.CLUSTER_OPERAOTR);
        }
    }

    /**
     * Same matching as isExplGrpAdmin, over the Operators list.
     */
    public boolean isExplGrpOperator(String username) {
        System.out.println("Checking explicit group operator privileges for SG");
        String[] operators = this.getOperators();
        if (operators == null) {
            return false;
        } else {
            String clusterPlat = this.m_ClusterUpdater.getClusterPlatform();

            for(int i = 0; i < operators.length; ++i) {
                Boolean matches = false;
                matches = Boolean.valueOf(Cluster.compareUsers(operators[i], username, PlatformSpec.isUnixPlat(clusterPlat)));
                if (matches) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Passes true as the flag to the cluster-level check.
     */
    public boolean hasOperatorPrivilege(String username) {
        return this.hasOperatorPrivilege(username, true);
    }

    /**
     * Checks in order the cluster's explicit operator rights, explicit group admin listing, and
     * group operator rights; the first success ends the checks.
     */
    public boolean hasOperatorPrivilege(String username, boolean bool) {
        if (this.cluster.hasExplOperatorPriv(username, bool)) {
            return true;
        } else if (this.isAdminByGrpAttr(username)) {
            return true;
        } else {
            return this.isOperator(username) ? true : false;
        }
    }

    public boolean hasAdminPrivilege(String username) {
        return this.hasAdminPrivilege(username, true);
    }

    /**
     * Cluster-level admin by attribute first, then group-level admin.
     */
    public boolean hasAdminPrivilege(String username, boolean bool) {
        if (this.cluster.isAdminByClusAttr(username, bool)) {
            return true;
        } else {
            return this.isAdministrator(username) ? true : false;
        }
    }

    /**
     * Same matching as isExplGrpAdmin, over the Guests list.
     */
    private boolean isExplGrpGuest(String username) {
        System.out.println("Checking explicit group guest privileges for SG");
        String[] guests = this.getGuests();
        if (guests == null) {
            return false;
        } else {
            for(int i = 0; i < guests.length; ++i) {
                String clusterPlat = this.m_ClusterUpdater.getClusterPlatform();
                Boolean matches = false;
                matches = Boolean.valueOf(Cluster.compareUsers(guests[i], username, PlatformSpec.isUnixPlat(clusterPlat)));
                if (matches) {
                    return true;
                }
            }

            return false;
        }
    }

    public String[] getGuests() {
        Attribute attr = this.getAttr("Guests");
        return null == attr ? null : ((AttrValues)attr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).dispValue();
    }

    /**
     * True when the first ManualOps value is an integer above 0 or a boolean true; a missing
     * attribute, missing table or empty row gives false.
     */
    public boolean getManualStatus() {
        Attribute attr = this.getAttr("ManualOps");
        if (attr != null) {
            SortedTable table = attr.allValues();
            if (table == null) {
                return false;
            } else {
                Object[] values_array = (Object[])table.elementAt(0);
                if (values_array != null && values_array.length != 0) {
                    int type = attr.type();
                    if (type == ThorArgs.ARG_INTEGER) {
                        return (Integer)values_array[0] > 0;
                    } else if (type == ThorArgs.ARG_BOOLEAN) {
                        return (Boolean)values_array[0];
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Same reading as getManualStatus, applied to PreOnline.
     */
    public boolean getPreOnlineStatus() {
        Attribute attr = this.getAttr("PreOnline");
        if (attr != null) {
            SortedTable table = attr.allValues();
            if (table == null) {
                return false;
            } else {
                Object[] values_array = (Object[])table.elementAt(0);
                if (values_array != null && values_array.length != 0) {
                    int type = attr.type();
                    if (type == ThorArgs.ARG_INTEGER) {
                        return (Integer)values_array[0] > 0;
                    } else if (type == ThorArgs.ARG_BOOLEAN) {
                        return (Boolean)values_array[0];
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Tag appended to status lines: codes 1, 5 and 7 red, 2 and 4 blue, 3 orange, anything else no
     * tag.
     */
    public static String getColorTagForStatus(int state) {
        String ret = "";
        switch (state) {
            case 1:
            case 5:
            case 7:
                ret = "<red>";
                break;
            case 2:
            case 4:
                ret = "<blue>";
                break;
            case 3:
                ret = "<orange>";
                break;
            case 6:
        }

        return ret;
    }

    // Icon names have the form "grp.<state>.<concurrency>.<autodisabled>.<frozen>.<global>".
    private String getModifiedStateString(String orgstr, int new_state_num) {
        // Rebuilds the name with the second dot-separated field replaced. Example: grp.0.0.1.0.0
        // with 2 gives grp.2.0.1.0.0. A null name gets a fresh grp name carrying the given state.
        if (orgstr == null) {
            return "grp." + String.valueOf(new_state_num) + ".0.0.0";
        } else {
            StringTokenizer t = new StringTokenizer(orgstr, ".");
            String new_state = null;
            if (t.hasMoreElements()) {
                new_state = t.nextElement() + ".";
            }

            if (t.hasMoreElements()) {
                t.nextElement();
                new_state = new_state + String.valueOf(new_state_num);
            }

            while (t.hasMoreElements()) {
                new_state = new_state + "." + t.nextElement();
            }

            return new_state;
        }
    }

    /**
     * Keeps the first two fields and replaces the third. Example: grp.2.0.1.0.0 with 1 gives
     * grp.2.1.1.0.0.
     */
    private String getModifiedConcurrencyString(String orgstr, int concurrency) {
        if (orgstr == null) {
            return "grp.0." + concurrency + ".0.0";
        } else {
            StringTokenizer t = new StringTokenizer(orgstr, ".");
            String new_state = "";

            for (int i = 0; i < 2 && t.hasMoreElements(); ++i) {
                new_state = new_state + t.nextElement() + ".";
            }

            if (t.hasMoreElements()) {
                t.nextElement();
                new_state = new_state + String.valueOf(concurrency);
            }

            while (t.hasMoreElements()) {
                new_state = new_state + "." + t.nextElement();
            }

            return new_state;
        }
    }

    /**
     * Keeps three fields and replaces the fourth. Example: grp.2.0.0.0.0 with 1 gives
     * grp.2.0.1.0.0.
     */
    private String getModifiedAutodisabledString(String orgstr, int autodisabled) {
        if (orgstr == null) {
            return "grp.0.0." + autodisabled + ".0.0";
        } else {
            StringTokenizer t = new StringTokenizer(orgstr, ".");
            String new_state = "";

            for (int i = 0; i < 3 && t.hasMoreElements(); ++i) {
                new_state = new_state + t.nextElement() + ".";
            }

            if (t.hasMoreElements()) {
                t.nextElement();
                new_state = new_state + String.valueOf(autodisabled);
            }

            while (t.hasMoreElements()) {
                new_state = new_state + "." + t.nextElement();
            }

            return new_state;
        }
    }

    /**
     * Keeps four fields and replaces the fifth. Example: grp.0.0.0.0.1 with 1 gives grp.0.0.0.1.1.
     */
    private String getModifiedFrozenString(String orgstr, int frozen) {
        if (orgstr == null) {
            return "grp.0.0.0." + frozen + ".0";
        } else {
            StringTokenizer t = new StringTokenizer(orgstr, ".");
            String new_state = "";

            for (int i = 0; i < 4 && t.hasMoreElements(); ++i) {
                new_state = new_state + t.nextElement() + ".";
            }

            if (t.hasMoreElements()) {
                t.nextElement();
                new_state = new_state + String.valueOf(frozen);
            }

            while (t.hasMoreElements()) {
                new_state = new_state + "." + t.nextElement();
            }

            return new_state;
        }
    }

    /**
     * Keeps five fields and replaces the sixth, with no copying of anything after it. Example:
     * grp.2.0.0.1.0 with 1 gives grp.2.0.0.1.1.
     */
    private String getModifiedGlobalString(String orgstr, int global) {
        if (orgstr == null) {
            return "grp.0.0.0.0." + global;
        } else {
            StringTokenizer t = new StringTokenizer(orgstr, ".");
            String new_state = "";

            for (int i = 0; i < 5 && t.hasMoreElements(); ++i) {
                new_state = new_state + t.nextElement() + ".";
            }

            if (t.hasMoreElements()) {
                t.nextElement();
                new_state = new_state + String.valueOf(global);
            }

            return new_state;
        }
    }

    /**
     * False at the first resource whose isEnabled() is false; a group without resources gives
     * true.
     */
    public boolean areAllResourcesEnabled() {
        boolean enabledFlag = true;
        ResourceList resList = this.allResList();
        if (resList != null) {
            Iterator itRes = resList.valueIterator();

            while (itRes.hasNext()) {
                Resource res = (Resource) itRes.next();
                if (res != null && !res.isEnabled()) {
                    enabledFlag = false;
                    break;
                }
            }
        }

        return enabledFlag;
    }

    /**
     * Without a ClusterList the result is true. If the local Authority value parses to 1 it is
     * true too; otherwise the first listed remote group with Authority 1 decides: true while its
     * cluster is not EXITED, INIT or FAULTED, false when it is. With no remote group at 1 the
     * result is false.
     */
    public boolean authorityCheck() {
        if (!this.containsClusterList()) {
            return true;
        } else {
            Vector remote_clus_list = this.getClusterList();
            if (remote_clus_list == null) {
                return true;
            } else {
                boolean sgLocallyAuthoritative = false;
                String attr = (String) this.getAttr("Authority").getValueOfAttribute();
                int value = Integer.parseInt(attr);
                if (value == 1) {
                    sgLocallyAuthoritative = true;
                } else {
                    for (int i = 0; i < remote_clus_list.size(); ++i) {
                        String cname = (String) remote_clus_list.get(i);
                        RCluster rc = this.myCluster().getRCluster(cname);
                        if (rc != null) {
                            Group gobj = null;
                            if ((gobj = rc.getGroup(this.name())) != null) {
                                attr = (String) gobj.getAttr("Authority").getValueOfAttribute();
                                value = Integer.parseInt(attr);
                                if (value == 1) {
                                    int rcluster_state = rc.getActualClusState();
                                    if (rcluster_state != RCluster.STATE_EXITED && rcluster_state != RCluster.STATE_INIT && rcluster_state != RCluster.STATE_FAULTED) {
                                        return true;
                                    }

                                    return false;
                                }
                            }
                        }
                    }
                }

                return sgLocallyAuthoritative;
            }
        }
    }

    /**
     * String value of ClusterFailOverPolicy, or null without the attribute.
     */
    public String getClusterFailoverPolicy() {
        Attribute attr = this.getAttr("ClusterFailOverPolicy");
        return attr != null ? (String) attr.getValueOfAttribute() : null;
    }

    /**
     * Built on the first call and then returned as the same Vector to every caller, so a caller
     * that edits it changes what later callers see.
     */
    private static Vector clusFailoverPolicyEnum = null;

    public static Vector getClusterFailoverPolicyValues() {
        if (clusFailoverPolicyEnum != null) {
            return clusFailoverPolicyEnum;
        } else {
            clusFailoverPolicyEnum = new Vector();
            clusFailoverPolicyEnum.addElement("Manual");
            clusFailoverPolicyEnum.addElement("Auto");
            clusFailoverPolicyEnum.addElement("Connected");
            return clusFailoverPolicyEnum;
        }
    }

    /**
     * Same value as MANUAL_CLUS_FAIL_POLICY.
     */
    public static String getDefaultClusterFailoverPolicy() {
        return "Manual";
    }

    /**
     * Role grouping applies only when the cluster version string compares at or above "500" and
     * the update handler exists and reports its security mode on; a null version string turns it
     * off.
     */
    private boolean considerRoleGrouping() {
        String verNo = this.cluster.getClusterVersionNo();
        if (verNo == null) {
            return false;
        } else {
            return this.m_ClusterUpdater != null && this.m_ClusterUpdater.isVSSSecurityEnabled() && verNo.compareTo("500") >= 0 ? true : false;
        }
    }
}

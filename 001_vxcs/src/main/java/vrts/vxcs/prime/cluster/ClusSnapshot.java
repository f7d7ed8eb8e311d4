package vrts.vxcs.prime.cluster;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;

/**
 * @todo need to setup a flag, so that when the vhm is still sending info
 * after a heartbeat has been lost then don't purge, this also means that
 * the vhm needs to send the full update info.
 */
public class ClusSnapshot {
    private Cluster clus;

    // notifications about replaced resources are posted
    // to the update handler of the cluster
    private ClusterUpdateHandler m_ClusterUpdater = null;

    private Hashtable old_grp_list;
    private Hashtable old_sys_list;
    private Hashtable old_res_list;
    private Hashtable old_typ_list;

    private Hashtable new_grp_list;
    private Hashtable new_sys_list;
    private Hashtable new_res_list;
    private Hashtable new_typ_list;

    /**
     * Set by the matching curXxxSnapshot call: true when the cluster had no such objects at the
     * time of the snapshot.
     */
    protected boolean empty_grplist = true;
    protected boolean empty_typlist = true;
    protected boolean empty_syslist = true;
    protected boolean empty_reslist = true;

    protected ClusSnapshot(Cluster clus) {
        this.clus = clus;
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
        old_grp_list = new Hashtable();
        old_sys_list = new Hashtable();
        old_res_list = new Hashtable();
        old_typ_list = new Hashtable();

        new_grp_list = new Hashtable();
        new_sys_list = new Hashtable();
        new_res_list = new Hashtable();
        new_typ_list = new Hashtable();
    } // ClusSnapshot


    /**
     * Clears all eight tables but leaves the empty_* flags as they are.
     */
    protected void snapshotReset() {
        old_grp_list.clear();
        old_sys_list.clear();
        old_res_list.clear();
        old_typ_list.clear();

        new_grp_list.clear();
        new_sys_list.clear();
        new_res_list.clear();
        new_typ_list.clear();
    }

    /**
     * taking a snapshot of all of the current groups
     *
     */
    protected void curGrpsSnapshot() {
        old_grp_list.clear();
        new_grp_list.clear();

        ThorList l = clus.allGrpsList();
        // The old and new tables were cleared above, so an empty cluster leaves both purge and
        // insert lists empty.
        if (l == null || l.count() == 0) {
            empty_grplist = true;
            return;
        } else {
            empty_grplist = false;
        }

        Iterator it = l.valueIterator();

        while (it.hasNext()) {
            ThorObject tt = (ThorObject) it.next();
            old_grp_list.put(tt.name() /* eg, group name */,
                             tt);
        }

    } // curGrpsSnapshot


    /**
     * taking a snapshot of all of the current types
     *
     */
    protected void curTypesSnapshot() {
        old_typ_list.clear();
        new_typ_list.clear();

        ThorList l = clus.allTypesList();

        if (l == null || l.count() == 0) {
            empty_typlist = true;
            return;
        } else {
            empty_typlist = false;
        }

        Iterator it = l.valueIterator();
        while (it.hasNext()) {
            ThorObject tt = (ThorObject) it.next();
            old_typ_list.put(tt.name() /* eg, type name */,
                             tt);
        }
    } // curTypesSnapshot

    /**
     * taking a snapshot of all of the current systems
     *
     */
    protected void curSysSnapshot() {
        old_sys_list.clear();
        new_sys_list.clear();

        ThorList l = clus.getSysList();
        if (l == null || l.count() == 0) {
            empty_syslist = true;
            return;
        } else {
            empty_syslist = false;
        }

        Iterator it = l.valueIterator();

        while (it.hasNext()) {
            ThorObject tt = (ThorObject) it.next();
            old_sys_list.put(tt.name() /* eg, system name */,
                             tt);
        }
    }

    /**
     * taking a snapshot of all of the current resources in a group
     */
    protected void curResSnapshot(String group) {
        old_res_list.clear();
        new_res_list.clear();

        ResourceList l = clus.getGroupRes(group);
        if (l == null || l.count() == 0) {
            empty_reslist = true;
            return;
        } else {
            empty_reslist = false;
        }

        // Resource entries are copied directly from the group's map, so they hold Resource values,
        // which isANewRes relies on.
        old_res_list.putAll(l.getMap());
    } // curResSnapshot

    /**
     * Side effect: a known name is removed from the old set, so it won't be purged; an unknown
     * name is recorded for insertion. Calling it twice for a known name reports it as new the
     * second time.
     */
    protected boolean isANewGroup(String group) {
        if (!old_grp_list.containsKey(group)) {
            new_grp_list.put(group, group);
            return (true);
        } else {
            old_grp_list.remove(group);
        }
        return (false);
    }

    protected boolean isANewType(String type) {
        if (!old_typ_list.containsKey(type)) {
            new_typ_list.put(type, type);
            return (true);
        } else {
            old_typ_list.remove(type);
        }
        return (false);
    } // isANewType

    protected boolean isANewSys(String sys) {
        if (!old_sys_list.containsKey(sys)) {
            new_sys_list.put(sys, sys);
            return (true);
        } else {
            old_sys_list.remove(sys);
        }
        return (false);
    } // isANewSys


    /**
     * checks if the key (which is the res name) is in the list. If a
     * resource of that name is there but with another type or group,
     * the old resource is deleted first and the key counts as new.
     */
    protected boolean isANewRes(String key, String val_restype,
                                String val_resgroup) {
        if (!old_res_list.containsKey(key)) {
            new_res_list.put(key, key);
            return (true);
        }

        // now also check the type and group
        Resource r = (Resource) old_res_list.get(key);

        // if an exact match then return false
        if (!(val_restype.equals(r.type().name())
                && val_resgroup.equals(r.group().name()))) {
            // Notification on the resource's old group, posted forced ahead of the delete.
            NotifyMsg ntfyParent
                    = new NotifyMsg(r.group(),
                                    NotifyMsg.ACT_DELETE,
                                    /*m_Resource=*/ r);

            m_ClusterUpdater.sendNotifyForced(ClusterUpdateHandler.GROUP_DELETE_RESOURCE, ntfyParent);
            m_ClusterUpdater.resDelete(key);
            // since a copy still remains in old_res_list
            // we should delete it and entry to new_res_list
            old_res_list.remove(key);
            new_res_list.put(key, key);
            return true;
        } else {
            // the other value match, so its an old key with old value
            // so delete it from the old_res_list
        }

        // Exact match: checking the name off here keeps it out of the purge list.
        old_res_list.remove(key);
        return (false);
    } // isANewRes

    /**
     * returns the list of group names that are to be purged
     */
    protected String[] grpPurgeList() {
        int counter;
        Enumeration en;
        String[] g;
        counter = old_grp_list.size();
        if (counter == 0) {
            return null;
        }

        g = new String[counter];
        counter = 0;

        en = old_grp_list.keys();
        while (en.hasMoreElements()) {
            g[counter] = (String) en.nextElement();
            counter++;
        }

        return (g);
    } // grpPurgeList

    protected String[] sysPurgeList() {
        int counter;
        Enumeration en;
        String[] g;
        counter = old_sys_list.size();
        if (counter == 0) {
            return null;
        }

        g = new String[counter];
        counter = 0;
        en = old_sys_list.keys();

        while (en.hasMoreElements()) {
            g[counter] = (String) en.nextElement();
            counter++;
        }
        return (g);
    } // sysPurgeList

    protected String[] typePurgeList() {
        int counter;
        Enumeration en;
        String[] g;
        counter = old_typ_list.size();
        if (counter == 0) {
            return null;
        }
        g = new String[counter];
        counter = 0;

        en = old_typ_list.keys();
        while (en.hasMoreElements()) {
            g[counter] = (String) en.nextElement();
            counter++;
        }
        return (g);
    } // typePurgeList

    protected String[] resPurgeList() {
        int counter;
        Enumeration en;
        String[] g;
        counter = old_res_list.size();
        if (counter == 0) {
            return null;
        }

        g = new String[counter];
        counter = 0;

        en = old_res_list.keys();
        while (en.hasMoreElements()) {
            g[counter] = (String) en.nextElement();
            counter++;
        }
        return (g);
    } // resPurgeList

    /**
     * Returns null when no new names were seen; the order is unspecified.
     */
    protected String[] grpInsertList() {
        int counter;
        Enumeration en;
        String[] g;

        counter = new_grp_list.size();
        if (counter == 0) {
            return null;
        }

        g = new String[counter];
        counter = 0;
        en = new_grp_list.keys();

        while (en.hasMoreElements()) {
            g[counter] = (String) en.nextElement();
            counter++;
        }
        return (g);
    } // grpInsertList

    protected String[] sysInsertList() {
        int counter;
        Enumeration en;
        String[] g;

        counter = new_sys_list.size();
        if (counter == 0) {
            return null;
        }

        g = new String[counter];
        counter = 0;

        en = new_sys_list.keys();
        while (en.hasMoreElements()) {
            g[counter] = (String) en.nextElement();
            counter++;
        }
        return (g);
    } // sysInsertList

    protected String[] typeInsertList() {
        int counter;
        Enumeration en;
        String[] g;
        counter = new_typ_list.size();
        if (counter == 0) {
            return null;
        }
        g = new String[counter];
        counter = 0;

        en = new_typ_list.keys();
        while (en.hasMoreElements()) {
            g[counter] = (String) en.nextElement();
            counter++;
        }
        return (g);
    } // typeInsertList

    protected String[] resInsertList() {
        int counter;
        Enumeration en;
        String[] g;

        counter = new_res_list.size();
        if (counter == 0) {
            return null;
        }
        g = new String[counter];
        counter = 0;

        en = new_res_list.keys();
        while (en.hasMoreElements()) {
            g[counter] = (String) en.nextElement();
            counter++;
        }
        return (g);
    } // resInsertList
} // end of class ClusSnapshot

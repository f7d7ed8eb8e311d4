/*
 * Turns each message read from the engine into calls on a cluster handler. procMessage checks the
 * header version, copies the message values that follow any leading name into the reusable
 * varglist, and switches on the header's major code to a private resolver for that category. Each
 * resolver switches on the message code, takes leading or trailing values off that same vector and
 * calls the matching handler method, often passing the trimmed vector itself. Header flags choose
 * between local and remote, per-system and plain, or typed forms. A static map caches each
 * cluster's platform so that some names can be uppercased on Windows clusters of major version 6
 * or later, and the cluster snapshot messages toggle a flag that inSnapshot reports.
 */
package vrts.vxcs.ipm.ipm;

import java.util.HashMap;
import java.util.Vector;

import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 * Decodes messages received from the engine and dispatches them to the
 * cluster handler.
 */
public class IpmResolver {

    /**
     * Receiver of every dispatched call. While it is null, procMessage returns at once, which is
     * how cleanUp stops an instance from doing further work.
     */
    private AbstractClusterHandler m_ClusterUpdater;
    /**
     * Cluster whose version numbers and supportsDR/supportsI18N answers shape the decoding. It is
     * also the key into the static platform map. procMessage reads it outside its try block, so it
     * must be non-null whenever a message arrives.
     */
    private Cluster m_Cluster;
    /**
     * Platform string last fetched from the handler; the same value is stored in m_platform_hm
     * under m_Cluster.
     */
    private String m_platform;
    /**
     * Shared by all resolvers in the process: cluster to platform string. An entry is added by the
     * first procMessage that fetches the platform for that cluster, and read by
     * checkPlatformWinAndVersion6. cleanUp does not remove the entry.
     */
    private static HashMap m_platform_hm = new HashMap();
    /**
     * Major version of the cluster, refreshed on every procMessage. It stays null until the first
     * message, and while it is null checkPlatformWinAndVersion6 returns false, so no uppercasing
     * takes place.
     */
    private Integer m_version = null;

    /**
     * True between a CLUSTER_SNAP_BEGIN and the matching CLUSTER_SNAP_END. The remote cluster
     * snapshot messages leave it untouched.
     */
    private boolean snapshot_session = false;
    /**
     * One vector reused for every message: procMessage empties it, then refills it, and the
     * resolvers remove values from it before passing it to the handler. A vector handed to the
     * handler is therefore emptied again when the next message arrives.
     */
    private Vector varglist = null;
    /**
     * Reused output vector of convArgList. Each call clears it before filling it, so the list
     * passed with one attribute message is rebuilt by the next one.
     */
    private Vector targlist = null;

    /**
     * Looks up the handler registered for this cluster in the shared pool. The vectors start with
     * room for 16 values and grow as needed.
     */
    public IpmResolver(Cluster cluster) {
        m_Cluster = cluster;
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster);
        varglist = new Vector(16);
        targlist = new Vector(16);

    }

    /**
     * Takes the handler directly. If it is not a ClusterUpdateHandler, the platform is never
     * cached, so Windows uppercasing stays off. The multi-message success and alert paths, which
     * cast to that class, then throw inside their own try blocks and end as an
     * IpmMsgFormatException that procMessage prints.
     */
    public IpmResolver(Cluster cluster, AbstractClusterHandler ClusterUpdater) {
        m_Cluster = cluster;
        m_ClusterUpdater = ClusterUpdater;
        varglist = new Vector(16);
        targlist = new Vector(16);
    }

    /**
     * Reports the flag that resolveClusterMsg sets on a snapshot begin and clears on a snapshot
     * end.
     */
    public boolean inSnapshot() {
        return snapshot_session;
    }

    /**
     * Clears the snapshot flag without telling the handler; endSnapshot is not called.
     */
    public void resetSnapshot() {
        snapshot_session = false;
    }

    /**
     * Analyzes a received message. The message header tells what kind of
     * message it is; the remaining values are passed on as arguments.
     *
     * @param vlist The received message
     */
    public void procMessage(VList vlist) {

        // A cleaned-up or handler-less resolver drops every message without reading it.
        if (m_ClusterUpdater == null) {
            return;
        }

        String gname = null;
        int startIndex = 0;
        int[] msghdr;
        int version[];

        // The platform is fetched only while the shared map has no key for this cluster. A null
        // platform, once stored, still counts as present, so it is not fetched again, and it later
        // makes checkPlatformWinAndVersion6 return false.
        if (null != m_Cluster && !m_platform_hm.containsKey(m_Cluster)) {
            if (null != m_ClusterUpdater) {
                try {
                    // The cast, or the fetch itself, may throw. Any exception skips the put, so
                    // the next message for this cluster tries again.
                    m_platform = ((ClusterUpdateHandler) m_ClusterUpdater).getClusterPlatform();
                    m_platform_hm.put(m_Cluster, m_platform);
                } catch (Exception cce) {
                    if (PseudoLogger.isDebug()) {
                      System.out.println("This is a ClassCastException");
                    }
                }
            }
        }

	// This runs outside the try block, so a null cluster makes procMessage throw to its caller
	// instead of printing a stack trace.
	m_version = m_Cluster.getMajorVersionNo();

        // Emptied before it is refilled; values left from the previous message, including those
        // already handed to the handler, are discarded here.
        varglist.removeAllElements();

        try {
            msghdr = vlist.header();
            version = MsgHdr.getVersion(msghdr);

            // Only versions with a first value of 1 or 2 and a second value of 0 pass. For example
            // {2,0} is decoded, while {2,1} and {3,0} make the channel listeners receive
            // INCOMPATIBLE_VCS_VERSION and the message is dropped.
            if ((version[0] != 1 && version[0] != 2) || version[1] != 0) {
                m_ClusterUpdater.getIpmChannel().notifyListeners(IpmListener.INCOMPATIBLE_VCS_VERSION);
                return;
            }

            // messages of these majors carry a name as the second value
            switch (MsgHdr.getMajor(msghdr)) {
                  case MsgHdr.MSG_GRP:
                  case MsgHdr.MSG_RES:
                  case MsgHdr.MSG_ATTR:
                  case MsgHdr.MSG_TYPE:
                  case MsgHdr.MSG_SYS:
                        // For these majors element 1 is the object name, passed to the resolvers
                        // as gname, and the other values begin at element 2.
                        gname = (String) vlist.velemAt(1).value();
                        startIndex = 2;
                        break;
                  case MsgHdr.MSG_LOG:
                  case MsgHdr.MSG_CLUSTER:
                  case MsgHdr.MSG_CMD_SUCCESS:
                  case MsgHdr.MSG_CMD_ERROR:
                  case MsgHdr.MSG_SNMP:
                  case MsgHdr.MSG_CLI:
                  case MsgHdr.MSG_HB:
                  case MsgHdr.MSG_RCLUSTER:
                        // These majors have no name, so their values begin at element 1.
                        startIndex = 1;
                        break;
                  case MsgHdr.MSG_SIMULATION_DIR:
                        startIndex = 1;
                        break;
            // Majors not listed here, MSG_ALERT among them, keep startIndex 0, so their argument
            // list begins with element 0. The alert resolvers therefore start reading at index 1.
            default:
              if (PseudoLogger.isDebug()) {
                System.out.println("Unknown message 1 : " + MsgHdr.getMessage(msghdr));
              }
                        break;
                }

                // Number of values to copy. For example, a group message of five elements gives
                // size 3 and copies elements 2, 3 and 4; a message holding only a name gives 0 and
                // leaves varglist empty.
                int size = vlist.size() - startIndex;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        varglist.addElement(vlist.velemAt(i + startIndex).value());
                    }
                }

                // Second switch: the same major code now chooses the resolver, which receives
                // varglist itself rather than a copy.
                switch (MsgHdr.getMajor(msghdr)) {

                    case MsgHdr.MSG_RES:
                        resolveResMsg(msghdr, gname, varglist);
                        break;

                    case MsgHdr.MSG_GRP:
                // With FLAG_REMOTE set, the last value is a remote cluster id, and the remote
                // resolver removes it before decoding the rest.
                if ((MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_REMOTE)) == MsgHdr.FLAG_REMOTE) {
                            resolveRemoteGrpMsg(msghdr, gname, varglist);
                } else {
                    resolveGrpMsg(msghdr, gname, varglist);
                }
                        break;

                    case MsgHdr.MSG_ATTR:
                        resolveAttrMsg(msghdr, gname, varglist);
                        break;

                    case MsgHdr.MSG_TYPE:
                        resolveTypeMsg(msghdr, gname, varglist);
                        break;

                    case MsgHdr.MSG_SYS:
                if ((MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_REMOTE)) == MsgHdr.FLAG_REMOTE) {
                            resolveRemoteSysMsg(msghdr, gname, varglist);
                } else {
                    resolveSysMsg(msghdr, gname, varglist);
                }

                        break;

                    case MsgHdr.MSG_LOG:
                        resolveLogMsg(msghdr, varglist);
                        break;

                  // These majors are accepted and ignored.
                  case MsgHdr.MSG_REGISTER:
              case MsgHdr.MSG_UNREGISTER:
              case MsgHdr.MSG_DUMP_CONFIG:
                        break;

              case MsgHdr.MSG_CMD_SUCCESS:
              case MsgHdr.MSG_CMD_ERROR:
                resolveCmdRepMsg( msghdr, varglist);
                        break;

                    case MsgHdr.MSG_ALERT:
                        resolveAlertMsgs(msghdr, varglist);
                        break;

              case MsgHdr.MSG_CLI:
                        resolveCliRepMsg(msghdr, varglist);
                        break;
              case MsgHdr.MSG_SNMP:
                        resolveSNMPMsg(msghdr, varglist);
                        break;

              case MsgHdr.MSG_HB:
                // With FLAG_CLUSTER set, the message carries a cluster id as its last value, and
                // the handler calls take it as an extra first argument.
                if ((MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_CLUSTER)) == MsgHdr.FLAG_CLUSTER) {
                        resolveHBMsgforClus(msghdr, varglist);
                } else {
                        resolveHBMsg(msghdr, varglist);
                }
                        break;

              case MsgHdr.MSG_CLUSTER:
                        resolveClusterMsg(msghdr, varglist);
                        break;

              case MsgHdr.MSG_RCLUSTER:
                        resolveRClusterMsg(msghdr, varglist);
                        break;

              case MsgHdr.MSG_SIMULATION_DIR:
                        resolveSimDirMsg(msghdr, varglist);
                        break;

			  default:
				if (PseudoLogger.isDebug()) {
                System.out.println("Unknown msg:" + Integer.toHexString(MsgHdr.getMajor(msghdr)));
				}
                  }
        } catch (Exception e) {
            // Every exception from a resolver is printed here and not rethrown, including
            // IpmMsgFormatException, casts and index errors. The caller goes on with its next
            // message, and the handler call for this one is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Layout: system first, cluster id last, and for the modify kinds a key second, followed by
     * the values. For example [sysA, key1, v1, v2, uuid] calls hbModify(uuid, sysA, key1, [v1,
     * v2]). Message codes not listed here are ignored without any debug output.
     */
    private void resolveHBMsgforClus(int[] msghdr, Vector varglist) {
        String cluster_uuid = null;
        String system = null;
        String key = null;
        Vector kv_list = null;

        // The cluster id is removed from the end first, so that the key and value positions below
        // are the same as in resolveHBMsg.
        cluster_uuid = (String) varglist.lastElement();
        varglist.remove(varglist.size() - 1);
        system = (String) varglist.firstElement();
        varglist.remove(0);

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.HB_MODIFY:
                key = (String) varglist.firstElement();
                varglist.remove(0);
                // kv_list is varglist itself, now holding only the values after the key.
                kv_list = varglist;
                m_ClusterUpdater.hbModify(cluster_uuid, system, key, kv_list);
                break;
            case MsgHdr.HB_MODIFY_ADD:
                key = (String) varglist.firstElement();
                varglist.remove(0);
                kv_list = varglist;
                m_ClusterUpdater.hbModAdd(cluster_uuid, system, key, kv_list);
                break;
            case MsgHdr.HB_MODIFY_UPDATE:
                key = (String) varglist.firstElement();
                varglist.remove(0);
                kv_list = varglist;
                m_ClusterUpdater.hbModUpdate(cluster_uuid, system, key, kv_list);
                break;
            case MsgHdr.HB_MODIFY_DELETE:
                key = (String) varglist.firstElement();
                varglist.remove(0);
                kv_list = varglist;
                m_ClusterUpdater.hbModDelete(cluster_uuid, system, key, kv_list);
                break;
            case MsgHdr.HB_MODIFY_DELETE_KEYS:
                key = (String) varglist.firstElement();
                varglist.remove(0);
                // Any values after the key are not passed on for a key deletion.
                m_ClusterUpdater.hbModDeleteKeys(cluster_uuid, system, key);
                break;
        }

    }

    /**
     * Layout: system first, then the fields for that message code. An empty list makes
     * firstElement throw before the switch, and procMessage catches it.
     */
    private void resolveHBMsg(int[] msghdr, Vector varglist) {
        String system = null;
        String key = null;
        Vector kv_list = null;
        String temp = null;


        system = (String) varglist.firstElement();
        varglist.remove(0);

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.HB_ADD:
                // HB_ADD and HB_DELETE use only the system and ignore any further values.
                m_ClusterUpdater.hbAdd(system);
                break;
            case MsgHdr.HB_DELETE:
                m_ClusterUpdater.hbDelete(system);
                break;
            case MsgHdr.HB_MODIFY:
                key = (String) varglist.firstElement();
                varglist.remove(0);
                kv_list = varglist;
                m_ClusterUpdater.hbModify(system, key, kv_list);
                break;
            case MsgHdr.HB_MODIFY_ADD:
                key = (String) varglist.firstElement();
                varglist.remove(0);
                kv_list = varglist;
                m_ClusterUpdater.hbModAdd(system, key, kv_list);
                break;
            case MsgHdr.HB_MODIFY_UPDATE:
                key = (String) varglist.firstElement();
                varglist.remove(0);
                kv_list = varglist;
                m_ClusterUpdater.hbModUpdate(system, key, kv_list);
                break;
            case MsgHdr.HB_MODIFY_DELETE:
                key = (String) varglist.firstElement();
                varglist.remove(0);
                kv_list = varglist;
                m_ClusterUpdater.hbModDelete(system, key, kv_list);
                break;
            case MsgHdr.HB_MODIFY_DELETE_KEYS:
                key = (String) varglist.firstElement();
                varglist.remove(0);
                m_ClusterUpdater.hbModDeleteKeys(system, key);
                break;
            case MsgHdr.HB_LOCAL:
                // HB_LOCAL passes the single next value; anything after it is ignored.
                temp = (String) varglist.elementAt(0);
                varglist.remove(0);
                m_ClusterUpdater.hbLocal(system, temp);
                break;
            case MsgHdr.HB_GLOBAL:
                // HB_GLOBAL passes the next value plus everything left after it as a vector.
                temp = (String) varglist.elementAt(0);
                varglist.remove(0);
                m_ClusterUpdater.hbGlobal(system, temp, varglist);
                break;
        }
    }

    /**
     * Dispatches a group message to the cluster handler.
     *
     * @param gname The name of the group
     * @param low Vector containing the values of the group message
     */
    private void resolveGrpMsg(int[] msghdr, String gname, Vector low) throws IpmMsgFormatException {

        // clio_flags holds FLAG_SYSTEM when the header carries it and is compared against that
        // constant; that is how each modify case chooses its per-system form.
        String temp = null;
        int clio_flags = 0;

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.GRP_ADD:
                m_ClusterUpdater.grpAdd(gname);
                break;

            case MsgHdr.GRP_LOCAL:
                if (low == null) {
                    Object[] args = {"GRP_LOCAL"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                }
                // An empty list makes elementAt(0) throw, which procMessage catches; no handler
                // call is made.
                temp = (String) low.elementAt(0);
                m_ClusterUpdater.grpLocal(gname, temp);
                break;

            case MsgHdr.GRP_GLOBAL:
                if (low == null) {
                    Object[] args = {"GRP_GLOBAL"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                }

                // The first value is passed to the handler as sysname and also serves as the
                // trigger for changeSystemCase, which uppercases the remaining values only when it
                // equals SystemList or AutoStartList.
                String sysname = (String) low.firstElement();
                low.removeElementAt(0);
                if(checkPlatformWinAndVersion6()){
                    // For example, with trigger SystemList, [n1, 0, n2, 1] becomes [N1, 0, N2, 1];
                    // the list is changed in place.
                    low = changeSystemCase(low,sysname);
                }

                m_ClusterUpdater.grpGlobal(gname, sysname, low);
                break;

            case MsgHdr.GRP_DELETE:
                m_ClusterUpdater.grpDelete(gname);
                break;

            case MsgHdr.GRP_RENAME:
                if (low == null) {
                    Object[] args = {"GRP_RENAME"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                }
                String new_gname = (String) low.elementAt(0);
                m_ClusterUpdater.grpRename(gname, new_gname);
                break;

            case MsgHdr.GRP_ONLINE:
                if (low != null) {
                    // With a list, the first value goes to the two-argument form and is uppercased
                    // on Windows version 6 or later clusters; the one-argument form is used only
                    // when the list is null.
                    String path_name = (String) low.elementAt(0);
                    if(checkPlatformWinAndVersion6()){
                          path_name = changeSystemCase(path_name);
                    }
                    m_ClusterUpdater.grpOnline(gname, path_name);
                } else {
                    m_ClusterUpdater.grpOnline(gname);
                }
                break;

            case MsgHdr.GRP_OFFLINE:
                if (low != null) {
                    String path_name = (String) low.elementAt(0);
                    if(checkPlatformWinAndVersion6()){
                          path_name = changeSystemCase(path_name);
                    }
                    m_ClusterUpdater.grpOffline(gname, path_name);
                } else {
                    m_ClusterUpdater.grpOffline(gname);
                }
                break;

            case MsgHdr.GRP_SWITCH:
                if (low == null) {
                    m_ClusterUpdater.grpSwitch(gname);
                } else {
                    String path_name = (String) low.elementAt(0);
                    // Eleven or more values are required. A shorter list makes elementAt(10)
                    // throw, procMessage catches it, and no switch call is made.
                    String sys_name = (String) low.elementAt(10);    // Return the targt system name
                    if(checkPlatformWinAndVersion6()){
                            path_name = changeSystemCase(path_name);
                            sys_name = changeSystemCase(sys_name);
                    }
                    m_ClusterUpdater.grpSwitch(gname, path_name, sys_name);
                }
                break;

            case MsgHdr.GRP_MODIFY:
                // getMsgFlag is compared with the flag constant itself, so the result equals
                // FLAG_SYSTEM only when that flag is set.
                clio_flags = MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"GRP_MODIFY"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                } else {
                    if (clio_flags == MsgHdr.FLAG_SYSTEM) {
                        // Per-system form: the first value goes as exname, the last as key_name,
                        // and the values in between stay in low. For example [n1, v1, v2, Attr]
                        // calls grpModify(gname, n1, Attr, [v1, v2]), with Attr uppercased on
                        // Windows version 6 or later clusters.
                        String exname = (String) low.firstElement();
                        String key_name = (String) low.lastElement();
                        if(checkPlatformWinAndVersion6()){
                                 key_name = changeSystemCase(key_name);
                        }
                        // Both ends are read before anything is removed. Removing index 0 first
                        // shifts the list, so the last index is computed afresh from the new size.
                        low.removeElementAt(0);
                        low.removeElementAt(low.size() - 1);
                        m_ClusterUpdater.grpModify(gname, exname, key_name, low);
                    } else {
                        // Plain form: the first value is the name, and it is also the trigger for
                        // changeSystemCase on the values that remain.
                        temp = (String) low.firstElement();
                        low.removeElementAt(0);
                        if(checkPlatformWinAndVersion6()){
                            low = changeSystemCase(low,temp);
                        }
                        m_ClusterUpdater.grpModify(gname, temp, low);
                    }
                }
                break;

            case MsgHdr.GRP_MODIFY_ADD:
                clio_flags = MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"GRP_MODIFY_ADD"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                } else {
                    if (clio_flags == MsgHdr.FLAG_SYSTEM) {
                        // Same per-system layout as GRP_MODIFY, sent to grpModAdd.
                        String exname = (String) low.firstElement();
                        String key_name = (String) low.lastElement();
                        if(checkPlatformWinAndVersion6()){
                             key_name = changeSystemCase(key_name);
                        }
                        low.removeElementAt(0);
                        low.removeElementAt(low.size() - 1);
                        m_ClusterUpdater.grpModAdd(gname, exname, key_name, low);
                    } else {
                        temp = (String) low.firstElement();
                        low.removeElementAt(0);
                        if(checkPlatformWinAndVersion6()){
                              low = changeSystemCase(low,temp);
                        }
                        m_ClusterUpdater.grpModAdd(gname, temp, low);
                    }
                }
                break;

            case MsgHdr.GRP_MODIFY_UPDATE:
                clio_flags = MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"GRP_MODIFY_UPDATE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                } else {
                    if (clio_flags == MsgHdr.FLAG_SYSTEM) {
                        // Same per-system layout as GRP_MODIFY, sent to grpModUpdate.
                        String exname = (String) low.firstElement();
                        String key_name = (String) low.lastElement();
                        if(checkPlatformWinAndVersion6()){
                             key_name = changeSystemCase(key_name);
                        }
                        low.removeElementAt(0);
                        low.removeElementAt(low.size() - 1);
                        m_ClusterUpdater.grpModUpdate(gname, exname, key_name, low);
                    } else {
                        temp = (String) low.firstElement();
                        low.removeElementAt(0);
                        if(checkPlatformWinAndVersion6()){
                             low = changeSystemCase(low,temp);
                        }
                        m_ClusterUpdater.grpModUpdate(gname, temp, low);
                    }
                }
                break;

            case MsgHdr.GRP_MODIFY_DELETE:
                clio_flags = MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"GRP_MODIFY_DELETE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                } else {
                    if (clio_flags == MsgHdr.FLAG_SYSTEM) {
                        // Same per-system layout as GRP_MODIFY, sent to grpModDelete.
                        String exname = (String) low.firstElement();
                        String key_name = (String) low.lastElement();
                        if(checkPlatformWinAndVersion6()){
                             key_name = changeSystemCase(key_name);
                        }
                        low.removeElementAt(0);
                        low.removeElementAt(low.size() - 1);
                        m_ClusterUpdater.grpModDelete(gname, exname, key_name, low);
                    } else {
                        temp = (String) low.firstElement();
                        low.removeElementAt(0);
                        if(checkPlatformWinAndVersion6()){
                             low = changeSystemCase(low,temp);
                        }
                        m_ClusterUpdater.grpModDelete(gname, temp, low);
                    }
                }
                break;

            case MsgHdr.GRP_MODIFY_DELETE_KEYS:
                clio_flags = MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"GRP_MODIFY_DELETE_KEYS"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                } else {
                    if (clio_flags == MsgHdr.FLAG_SYSTEM) {
                        // Key deletion reads positions 0 and 1 without removing them; any further
                        // values are ignored.
                        String exname = (String) low.elementAt(0);
                        String key_name = (String) low.elementAt(1);
                        if(checkPlatformWinAndVersion6()){
                             key_name = changeSystemCase(key_name);
                        }
                        m_ClusterUpdater.grpModDeleteKeys(gname, exname, key_name);
                    } else {
                        // The plain key deletion passes only the first value, and the trigger
                        // uppercasing is not applied.
                        temp = (String) low.firstElement();
                        m_ClusterUpdater.grpModDeleteKeys(gname, temp);
                    }
                }
                break;

            case MsgHdr.GRP_LINK:
                if (low == null) {
                    Object[] args = {"GRP_LINK"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                }
                String linkgrp_name = (String) low.elementAt(0);
                // The second value must be an Integer, or the cast throws. A third Integer, when
                // present, is passed to the four-argument grpLink; with exactly two values the
                // three-argument form is used.
                int linktype = ((Integer) low.elementAt(1)).intValue();
                if(low.size() > 2) {
                    // parent's link type
                    int prtlinktype = ((Integer) low.elementAt(2)).intValue();
                    m_ClusterUpdater.grpLink(gname, linkgrp_name, linktype, prtlinktype);
                } else {
                    m_ClusterUpdater.grpLink(gname, linkgrp_name, linktype);
                }
                break;

            case MsgHdr.GRP_UNLINK:
                if (low == null) {
                    Object[] args = {"GRP_UNLINK"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                }
                // Only the first value is used, as the group to unlink from gname.
                String unlink_grpname = (String) low.elementAt(0);
                m_ClusterUpdater.grpUnlink(gname, unlink_grpname);
                break;

            default:
                if (PseudoLogger.isDebug()) {
                    System.out.println("Unknown Grp message: " + MsgHdr.getMessage(msghdr));
                }
                break;
        }
    }

    /**
     * Dispatches a group message of a remote cluster to the cluster handler.
     * The last value of the message is the remote cluster's id.
     *
     * @param gname The name of the group
     * @param low Vector containing the values of the group message
     */
    private void resolveRemoteGrpMsg(int[] msghdr, String gname, Vector low) throws IpmMsgFormatException {


        // Mirrors resolveGrpMsg, but every handler call receives the remote cluster id as its
        // first argument.
        String temp = null;
        int clio_flags = 0;

        // Taken off before the switch, so each case sees only the message values. An empty list
        // makes lastElement throw at this point, before any null check below runs.
        String remoteClusUuid = (String) low.lastElement();
        low.remove(low.size() - 1);

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.GRP_ADD:
                m_ClusterUpdater.remoteGrpAdd(remoteClusUuid, gname);
                break;

            case MsgHdr.GRP_LOCAL:
                if (low == null) {
                    Object[] args = {"RGRP_LOCAL"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                }
                temp = (String) low.elementAt(0);
                m_ClusterUpdater.remoteGrpLocal(remoteClusUuid, gname, temp);
                break;

            case MsgHdr.GRP_GLOBAL:
                if (low == null) {
                    Object[] args = {"RGRP_GLOBAL"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                }

                // Same trigger-based uppercasing as the local GRP_GLOBAL case.
                String sysname = (String) low.firstElement();
                low.removeElementAt(0);
                if(checkPlatformWinAndVersion6()){
                   low = changeSystemCase(low,sysname);
                }
                m_ClusterUpdater.remoteGrpGlobal(remoteClusUuid, gname, sysname, low);
                break;

            case MsgHdr.GRP_DELETE:
                m_ClusterUpdater.remoteGrpDelete(remoteClusUuid, gname);
                break;

            case MsgHdr.GRP_RENAME:
                if (low == null) {
                    Object[] args = {"RGRP_RENAME"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                }
                String new_gname = (String) low.elementAt(0);
                m_ClusterUpdater.remoteGrpRename(remoteClusUuid, gname, new_gname);
                break;

            case MsgHdr.GRP_ONLINE:
                if (low != null) {
                    String path_name = (String) low.elementAt(0);
                    if(checkPlatformWinAndVersion6()){
                         path_name = changeSystemCase(path_name);
                    }
                    m_ClusterUpdater.remoteGrpOnline(remoteClusUuid, gname, path_name);
                } else {
                    m_ClusterUpdater.remoteGrpOnline(remoteClusUuid, gname);
                }
                break;

            case MsgHdr.GRP_OFFLINE:
                if (low != null) {
                    String path_name = (String) low.elementAt(0);
                    if(checkPlatformWinAndVersion6()){
                          path_name = changeSystemCase(path_name);
                    }
                    m_ClusterUpdater.remoteGrpOffline(remoteClusUuid, gname, path_name);
                } else {
                    m_ClusterUpdater.remoteGrpOffline(remoteClusUuid, gname);
                }
                break;

            case MsgHdr.GRP_SWITCH:
                if (low == null) {
                    m_ClusterUpdater.remoteGrpSwitch(remoteClusUuid, gname);
                } else {
                    String path_name = (String) low.elementAt(0);
                    // Index 10 is counted after the remote cluster id has been removed from the
                    // end.
                    String sys_name = (String) low.elementAt(10);    // Return the targt system name
                    if(checkPlatformWinAndVersion6()){
                          path_name = changeSystemCase(path_name);
                          sys_name = changeSystemCase(sys_name);
                    }
                    m_ClusterUpdater.remoteGrpSwitch(remoteClusUuid, gname, path_name, sys_name);
                }
                break;

            case MsgHdr.GRP_MODIFY:
                clio_flags = MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"RGRP_MODIFY"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                } else {
                    if (clio_flags == MsgHdr.FLAG_SYSTEM) {
                        // Per-system layout: the first value is exname, the last is key_name, and
                        // the middle values are passed on.
                        String exname = (String) low.firstElement();
                        String key_name = (String) low.lastElement();
                        if(checkPlatformWinAndVersion6()){
                               key_name = changeSystemCase(key_name);
                        }
                        low.removeElementAt(0);
                        low.removeElementAt(low.size() - 1);
                        m_ClusterUpdater.remoteGrpModify(remoteClusUuid, gname, exname, key_name, low);
                    } else {
                        temp = (String) low.firstElement();
                        low.removeElementAt(0);
                        if(checkPlatformWinAndVersion6()){
                              low = changeSystemCase(low,temp);
                        }
                        m_ClusterUpdater.remoteGrpModify(remoteClusUuid, gname, temp, low);
                    }
                }
                break;

            case MsgHdr.GRP_MODIFY_ADD:
                clio_flags = MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"RGRP_MODIFY_ADD"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                } else {
                    if (clio_flags == MsgHdr.FLAG_SYSTEM) {
                        // Same per-system layout, sent to remoteGrpModAdd.
                        String exname = (String) low.firstElement();
                        String key_name = (String) low.lastElement();
                        if(checkPlatformWinAndVersion6()){
                                key_name = changeSystemCase(key_name);
                        }
                        low.removeElementAt(0);
                        low.removeElementAt(low.size() - 1);
                        m_ClusterUpdater.remoteGrpModAdd(remoteClusUuid, gname, exname, key_name, low);
                    } else {
                        temp = (String) low.firstElement();
                        low.removeElementAt(0);
                        if(checkPlatformWinAndVersion6()){
                              low = changeSystemCase(low,temp);
                        }
                        m_ClusterUpdater.remoteGrpModAdd(remoteClusUuid, gname, temp, low);
                    }
                }
                break;

            case MsgHdr.GRP_MODIFY_UPDATE:
                clio_flags = MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"RGRP_MODIFY_UPDATE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                } else {
                    if (clio_flags == MsgHdr.FLAG_SYSTEM) {
                        // Same per-system layout, sent to remoteGrpModUpdate.
                        String exname = (String) low.firstElement();
                        String key_name = (String) low.lastElement();
                        if(checkPlatformWinAndVersion6()){
                                 key_name = changeSystemCase(key_name);
                        }
                        low.removeElementAt(0);
                        low.removeElementAt(low.size() - 1);
                        m_ClusterUpdater.remoteGrpModUpdate(remoteClusUuid, gname, exname, key_name, low);
                    } else {
                        temp = (String) low.firstElement();
                        low.removeElementAt(0);
                        if(checkPlatformWinAndVersion6()){
                              low = changeSystemCase(low,temp);
                        }
                        m_ClusterUpdater.remoteGrpModUpdate(remoteClusUuid, gname, temp, low);
                    }
                }
                break;

            case MsgHdr.GRP_MODIFY_DELETE:
                clio_flags = MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"RGRP_MODIFY_DELETE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                } else {
                    if (clio_flags == MsgHdr.FLAG_SYSTEM) {
                        // Same per-system layout, sent to remoteGrpModDelete.
                        String exname = (String) low.firstElement();
                        String key_name = (String) low.lastElement();
                        if(checkPlatformWinAndVersion6()){
                                 key_name = changeSystemCase(key_name);
                        }
                        low.removeElementAt(0);
                        low.removeElementAt(low.size() - 1);
                        m_ClusterUpdater.remoteGrpModDelete(remoteClusUuid, gname, exname, key_name, low);
                    } else {
                        temp = (String) low.firstElement();
                        low.removeElementAt(0);
                        if(checkPlatformWinAndVersion6()){
                             low = changeSystemCase(low,temp);
                        }
                        m_ClusterUpdater.remoteGrpModDelete(remoteClusUuid, gname, temp, low);
                    }
                }
                break;

            case MsgHdr.GRP_MODIFY_DELETE_KEYS:
                clio_flags = MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"RGRP_MODIFY_DELETE_KEYS"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                } else {
                    if (clio_flags == MsgHdr.FLAG_SYSTEM) {
                        // Reads positions 0 and 1 without removing them; further values are
                        // ignored.
                        String exname = (String) low.elementAt(0);
                        String key_name = (String) low.elementAt(1);
                        if(checkPlatformWinAndVersion6()){
                                 key_name = changeSystemCase(key_name);
                        }
                        m_ClusterUpdater.remoteGrpModDeleteKeys(remoteClusUuid, gname, exname, key_name);
                    } else {
                        temp = (String) low.firstElement();
                        m_ClusterUpdater.remoteGrpModDeleteKeys(remoteClusUuid, gname, temp);
                    }
                }
                break;

            case MsgHdr.GRP_LINK:
                if (low == null) {
                    Object[] args = {"RGRP_LINK"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                }
                String linkgrp_name = (String) low.elementAt(0);
                // The second value must be an Integer, or the cast throws.
                int linktype = ((Integer) low.elementAt(1)).intValue();
                // A parent's link type, sent as a third value, is not passed on: the remote link
                // call takes none.
                m_ClusterUpdater.remoteGrpLink(remoteClusUuid, gname, linkgrp_name, linktype);
                break;

            case MsgHdr.GRP_UNLINK:
                if (low == null) {
                    Object[] args = {"RGRP_UNLINK"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", args));
                }
                String unlink_grpname = (String) low.elementAt(0);
                m_ClusterUpdater.remoteGrpUnlink(remoteClusUuid, gname, unlink_grpname);
                break;

            default:
                if (PseudoLogger.isDebug()) {
                    System.out.println("Unknown Remote Grp message: " + MsgHdr.getMessage(msghdr));
                }
                break;
        }
    }

    /**
     * Dispatches a resource message to the cluster handler.
     *
     * @param gname The name of the resource
     * @param low Vector containing the values of the resource message
     */
    private void resolveResMsg(int[] msghdr, String gname, Vector low) throws IpmMsgFormatException {

        // Resource messages follow the group patterns, but nothing is uppercased.
        String temp = null;
        boolean is_res_modify;

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.RES_ADD:
                // RES_ADD needs at least a name and a type. For example [r1] throws
                // IpmMsgFormatException, which procMessage prints, while [r1, T1, x] uses r1 and
                // T1 and ignores x.
                if (low == null || low.size() < 2) {
                    Object[] args = {"RES_ADD"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                String res_name = (String) low.elementAt(0);
                String res_type = (String) low.elementAt(1);
                m_ClusterUpdater.resAdd(gname, res_name, res_type);
                break;

            case MsgHdr.RES_MODIFY:
                // FLAG_SYSTEM selects the per-system form: first value, last value, and the middle
                // values as the list.
                is_res_modify = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM) == MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"RES_MODIFY"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                if (is_res_modify) {
                    // For example [sysA, v1, Attr] calls resModify(gname, sysA, Attr, [v1]).
                    String resMem_Name = (String) low.firstElement();
                    String attr_name = (String) low.lastElement();
                    low.removeElementAt(0);
                    low.removeElementAt(low.size() - 1);
                    m_ClusterUpdater.resModify(gname, resMem_Name, attr_name, low);
                } else {
                    // Plain form: the first value is the attribute name and the rest are its
                    // values.
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.resModify(gname, temp, low);
                }
                break;

            case MsgHdr.RES_MODIFY_ADD:
                is_res_modify = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM) == MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"RES_MODIFY_ADD"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                if (is_res_modify) {
                    String resMem_Name = (String) low.firstElement();
                    String attr_name = (String) low.lastElement();
                    low.removeElementAt(0);
                    low.removeElementAt(low.size() - 1);
                    m_ClusterUpdater.resModAdd(gname, resMem_Name, attr_name, low);
                } else {
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.resModAdd(gname, temp, low);
                }
                break;

            case MsgHdr.RES_MODIFY_UPDATE:
                is_res_modify = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM) == MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"RES_MODIFY_UPDATE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                if (is_res_modify) {
                    String resMem_Name = (String) low.firstElement();
                    String attr_name = (String) low.lastElement();
                    low.removeElementAt(0);
                    low.removeElementAt(low.size() - 1);
                    m_ClusterUpdater.resModUpdate(gname, resMem_Name, attr_name, low);
                } else {
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.resModUpdate(gname, temp, low);
                }
                break;

            case MsgHdr.RES_MODIFY_DELETE:
                is_res_modify = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM) == MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"RES_MODIFY_DELETE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                if (is_res_modify) {
                    String resMem_Name = (String) low.firstElement();
                    String attr_name = (String) low.lastElement();
                    low.removeElementAt(0);
                    low.removeElementAt(low.size() - 1);
                    m_ClusterUpdater.resModDelete(gname, resMem_Name, attr_name, low);
                } else {
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.resModDelete(gname, temp, low);
                }
                break;

            case MsgHdr.RES_MODIFY_DELETE_KEYS:
                is_res_modify = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM) == MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"RES_MODIFY_DELETE_KEYS"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                if (is_res_modify) {
                    // Reads positions 0 and 1 without removing them; further values are ignored.
                    String resMem_Name = (String) low.elementAt(0);
                    String attr_name = (String) low.elementAt(1);
                    m_ClusterUpdater.resModDeleteKeys(gname, resMem_Name, attr_name);
                } else {
                    temp = (String) low.firstElement();
                    m_ClusterUpdater.resModDeleteKeys(gname, temp);
                }
                break;

            case MsgHdr.RES_LOCAL:
                if (low == null) {
                    Object[] args = {"RES_LOCAL"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                temp = (String) low.elementAt(0);
                m_ClusterUpdater.resLocal(gname, temp);
                break;

            case MsgHdr.RES_GLOBAL:
                if (low == null) {
                    Object[] args = {"RES_GLOBAL"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.resGlobal(gname, temp, low);
                break;

            case MsgHdr.RES_DELETE:
                m_ClusterUpdater.resDelete(gname);
                break;

            case MsgHdr.RES_LINK:
                if (low == null) {
                    Object[] args = {"RES_LINK"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                // The first value is the resource being linked; the link kind comes from header
                // flags, not from the list.
                temp = (String) low.elementAt(0);
                int lnkt = 0;

                // RESSTARTAFTER gives 1 and is checked first, so it wins when both flags are set.
                // RESSTOPBEFORE alone gives 2, and neither flag gives 0.
                if (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_RESSTARTAFTER) == MsgHdr.FLAG_RESSTARTAFTER){ //D2D
                  lnkt = 1;
                } else if (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_RESSTOPBEFORE) == MsgHdr.FLAG_RESSTOPBEFORE) { //D2D
                  lnkt = 2;
                }

            m_ClusterUpdater.resLink(gname, temp, lnkt);
                break;

            case MsgHdr.RES_UNLINK:
                if (low == null) {
                    Object[] args = {"RES_UNLINK"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                temp = (String) low.elementAt(0);
                m_ClusterUpdater.resUnlink(gname, temp);
                break;

            case MsgHdr.RES_MOVE:
                if (low == null) {
                    Object[] args = {"RES_MOVE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", args));
                }
                temp = (String) low.elementAt(0);
                m_ClusterUpdater.resMove(gname, temp);
                break;

            case MsgHdr.RES_ONLINE:
                // With a list, the first value goes to the two-argument form; an empty list throws
                // and is caught by procMessage.
                if (low != null) {
                    temp = (String) low.elementAt(0);
                    m_ClusterUpdater.resOnline(gname, temp);
                } else {
                    m_ClusterUpdater.resOnline(gname);
                }
                break;

            case MsgHdr.RES_OFFLINE:
                if (low != null) {
                    temp = (String) low.elementAt(0);
                    m_ClusterUpdater.resOffline(gname, temp);
                } else {
                    m_ClusterUpdater.resOffline(gname);
                }
                break;

            // RES_OFFPROP is reported through resOffOnly, with the same list or no-list choice as
            // online and offline.
            case MsgHdr.RES_OFFPROP:
                if (low != null) {
                    temp = (String) low.elementAt(0);
                    m_ClusterUpdater.resOffOnly(gname, temp);
                } else {
                    m_ClusterUpdater.resOffOnly(gname);
                }
                break;

            // Display and list messages are accepted and ignored.
            case MsgHdr.RES_DISPLAY:
                break;

            case MsgHdr.RES_LIST:
                break;

        case MsgHdr.MSG_RES_OVERRIDE_ATTR:
            // No null check here; an empty list makes get(0) throw, and procMessage catches it.
            m_ClusterUpdater.overrideAttr(gname, (String)low.get(0));
            break;

        case MsgHdr.MSG_RES_UNDO_OVERRIDE_ATTR:
            m_ClusterUpdater.undoOverrideAttr(gname, (String)low.get(0));
            break;

            default:
                if (PseudoLogger.isDebug()) {
                    System.out.println("Unknown Res message: " + MsgHdr.getMessage(msghdr));
                }
                break;
        }
    }

    /**
     * Dispatches a resource type message to the cluster handler.
     *
     * @param gname The name of the type
     * @param low Vector containing the values of the type message
     */
    private void resolveTypeMsg(int[] msghdr, String gname, Vector low) throws IpmMsgFormatException {

        // Type messages follow the resource patterns, with the per-system form again chosen by
        // FLAG_SYSTEM.
        String temp = null;
        boolean is_type_modify;

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.TYPE_ADD:
                m_ClusterUpdater.typeAdd(gname);
                break;

            case MsgHdr.TYPE_DELETE:
                m_ClusterUpdater.typeDelete(gname);
                break;

            case MsgHdr.TYPE_GLOBAL:
                if (low == null) {
                    Object[] args = {"TYPE_GLOBAL"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovtypemsg.msg", args));
                }
                // The first value is removed and passed separately; the remaining values go to
                // typeGlobal.
                String sysname = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.typeGlobal(gname, sysname, low);
                break;

            case MsgHdr.TYPE_LOCAL:
                if (low == null) {
                    Object[] args = {"TYPE_LOCAL"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", args));
                }
                temp = (String) low.elementAt(0);
                m_ClusterUpdater.typeLocal(gname, temp);
                break;

            case MsgHdr.TYPE_MODIFY:
                is_type_modify = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM) == MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"TYPE_MODIFY"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", args));
                }
                if (is_type_modify) {
                    // For example [sysA, v1, v2, Attr] calls typeModify(gname, sysA, Attr, [v1,
                    // v2]).
                    String resMem_Name = (String) low.firstElement();
                    String attr_name = (String) low.lastElement();
                    low.removeElementAt(0);
                    low.removeElementAt(low.size() - 1);
                    m_ClusterUpdater.typeModify(gname, resMem_Name, attr_name, low);
                } else {
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.typeModify(gname, temp, low);
                }
                break;

            case MsgHdr.TYPE_MODIFY_ADD:
                is_type_modify = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM) == MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"TYPE_MODIFY_ADD"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", args));
                }
                if (is_type_modify) {
                    String resMem_Name = (String) low.firstElement();
                    String attr_name = (String) low.lastElement();
                    low.removeElementAt(0);
                    low.removeElementAt(low.size() - 1);
                    m_ClusterUpdater.typeModAdd(gname, resMem_Name, attr_name, low);
                } else {
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.typeModAdd(gname, temp, low);
                }
                break;

            case MsgHdr.TYPE_MODIFY_UPDATE:
                is_type_modify = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM) == MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"TYPE_MODIFY_UPDATE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", args));
                }
                if (is_type_modify) {
                    String resMem_Name = (String) low.firstElement();
                    String attr_name = (String) low.lastElement();
                    low.removeElementAt(0);
                    low.removeElementAt(low.size() - 1);
                    m_ClusterUpdater.typeModUpdate(gname, resMem_Name, attr_name, low);
                } else {
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.typeModUpdate(gname, temp, low);
                }
                break;

            case MsgHdr.TYPE_MODIFY_DELETE:
                is_type_modify = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM) == MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"TYPE_MODIFY_DELETE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", args));
                }
                if (is_type_modify) {
                    String resMem_Name = (String) low.firstElement();
                    String attr_name = (String) low.lastElement();
                    low.removeElementAt(0);
                    low.removeElementAt(low.size() - 1);
                    m_ClusterUpdater.typeModDelete(gname, resMem_Name, attr_name, low);
                } else {
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.typeModDelete(gname, temp, low);
                }
                break;

            case MsgHdr.TYPE_MODIFY_DELETE_KEYS:
                is_type_modify = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_SYSTEM) == MsgHdr.FLAG_SYSTEM);
                if (low == null) {
                    Object[] args = {"TYPE_MODIFY_DELETE_KEYS"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", args));
                }
                if (is_type_modify) {
                    // Reads positions 0 and 1 without removing them.
                    String resMem_Name = (String) low.elementAt(0);
                    String attr_name = (String) low.elementAt(1);
                    m_ClusterUpdater.typeModDeleteKeys(gname, resMem_Name, attr_name);
                } else {
                    temp = (String) low.firstElement();
                    m_ClusterUpdater.typeModDeleteKeys(gname, temp);
                }
                break;

            default:
                if (PseudoLogger.isDebug()) {
                    System.out.println("Unknown Type message: " + MsgHdr.getMessage(msghdr));
                }
                break;
        }
    }

    /**
     * Dispatches a system message to the cluster handler.
     *
     * @param gname The name of the system
     * @param low Vector containing the values of the system message
     */
    private void resolveSysMsg(int[] msghdr, String gname, Vector low) throws IpmMsgFormatException {

        // System messages have no per-system form: the first value is the attribute name and the
        // rest are its values.
        String temp = null;

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.SYS_ADD:
                m_ClusterUpdater.sysAdd(gname);
                break;

            case MsgHdr.SYS_DELETE:
                m_ClusterUpdater.sysDelete(gname);
                break;

            case MsgHdr.SYS_MODIFY:
                if (low == null) {
                    Object[] args = {"SYS_MODIFY"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", args));
                }
                // For example [Attr, v1, v2] calls sysModify(gname, Attr, [v1, v2]).
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.sysModify(gname, temp, low);

                break;

            case MsgHdr.SYS_MODIFY_ADD:
                if (low == null) {
                    Object[] args = {"SYS_MODIFY_ADD"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", args));
                }
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.sysModAdd(gname, temp, low);

                break;

            case MsgHdr.SYS_MODIFY_UPDATE:
                if (low == null) {
                    Object[] args = {"SYS_MODIFY_UPDATE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", args));
                }
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.sysModUpdate(gname, temp, low);

                break;

            case MsgHdr.SYS_MODIFY_DELETE:
                if (low == null) {
                    Object[] args = {"SYS_MODIFY_DELETE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", args));
                }
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.sysModDelete(gname, temp, low);

                break;
            case MsgHdr.SYS_MODIFY_DELETE_KEYS:
                if (low == null) {
                    Object[] args = {"SYS_MODIFY_DELETE_KEYS"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", args));
                }
                // Only the first value is used and the list is not changed.
                temp = (String) low.firstElement();
                m_ClusterUpdater.sysModDeleteKeys(gname, temp);

                break;
            default:
                if (PseudoLogger.isDebug()) {
                    System.out.println("Unknown Sys message: " + MsgHdr.getMessage(msghdr));
                }
                break;
        }
    }

    /**
     * Dispatches a system message of a remote cluster to the cluster handler.
     * The last value of the message is the remote cluster's id.
     *
     * @param gname The name of the system
     * @param low Vector containing the values of the system message
     */
    private void resolveRemoteSysMsg(int[] msghdr, String gname, Vector low) throws IpmMsgFormatException {

        String temp = null;

        // The remote cluster id is removed from the end before the switch; an empty list throws
        // here and procMessage catches it.
        String remoteClusUuid = (String) low.lastElement();
        low.remove(low.size() - 1);

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.SYS_ADD:
                m_ClusterUpdater.remoteSysAdd(remoteClusUuid, gname);
                break;

            case MsgHdr.SYS_DELETE:
                m_ClusterUpdater.remoteSysDelete(remoteClusUuid, gname);
                break;

            case MsgHdr.SYS_MODIFY:
                if (low == null) {
                    Object[] args = {"RSYS_MODIFY"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", args));
                }
                // Same layout as the local form, with the remote cluster id passed first.
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.remoteSysModify(remoteClusUuid, gname, temp, low);

                break;

            case MsgHdr.SYS_MODIFY_ADD:
                if (low == null) {
                    Object[] args = {"RSYS_MODIFY_ADD"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", args));
                }
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.remoteSysModAdd(remoteClusUuid, gname, temp, low);

                break;

            case MsgHdr.SYS_MODIFY_UPDATE:
                if (low == null) {
                    Object[] args = {"RSYS_MODIFY_UPDATE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", args));
                }
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.remoteSysModUpdate(remoteClusUuid, gname, temp, low);

                break;

            case MsgHdr.SYS_MODIFY_DELETE:
                if (low == null) {
                    Object[] args = {"RSYS_MODIFY_DELETE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", args));
                }
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.remoteSysModDelete(remoteClusUuid, gname, temp, low);

                break;

            case MsgHdr.SYS_MODIFY_DELETE_KEYS:
                if (low == null) {
                    Object[] args = {"RSYS_MODIFY_DELETE_KEYS"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", args));
                }
                temp = (String) low.firstElement();
                m_ClusterUpdater.remoteSysModDeleteKeys(remoteClusUuid, gname, temp);

                break;

            default:
                if (PseudoLogger.isDebug()) {
                    System.out.println("Unknown Remote Sys message: " + MsgHdr.getMessage(msghdr));
                }
                break;
        }
    }

    /* MIB */
    private void resolveSNMPMsg(int header[], Vector varglist)
    throws IpmMsgFormatException
    {
        // Every SNMP message has the group name as its first value. That value is removed for the
        // modify kinds and kept for key deletion.
        String grpName;
        switch(MsgHdr.getMessage(header)) {
            case MsgHdr.SNMP_MODIFY:
                if(varglist==null) {
                    Object[] arg={"SNMP_MODIFY"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesnmpmsg.msg",arg));
                }
                // For example [g1, k, v] calls snmpModify(g1, [k, v]).
                grpName=(String)varglist.firstElement();
                varglist.removeElementAt(0);
                m_ClusterUpdater.snmpModify(grpName,varglist);
                break;

            case MsgHdr.SNMP_MODIFY_ADD:
                if(varglist==null) {
                    Object[] arg={"SNMP_MODIFY_ADD"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesnmpmsg.msg",arg));
                }
                grpName=(String)varglist.firstElement();
                varglist.removeElementAt(0);
                m_ClusterUpdater.snmpModAdd(grpName,varglist);
                break;

            case MsgHdr.SNMP_MODIFY_DELETE:
                if(varglist==null) {
                    Object[] arg={"SNMP_MODIFY_DELETE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesnmpmsg.msg",arg));
                }
                grpName=(String)varglist.firstElement();
                varglist.removeElementAt(0);
                m_ClusterUpdater.snmpModDelete(grpName,varglist);
                break;

            case MsgHdr.SNMP_MODIFY_DELETE_KEYS:
                if(varglist==null) {
                    Object[] arg={"SNMP_MODIFY_DELETE_KEYS"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesnmpmsg.msg",arg));
                }
                grpName=(String)varglist.firstElement();
                // Only the name is passed, and any further values are ignored.
                m_ClusterUpdater.snmpModDeleteKeys(grpName);
                break;

            case MsgHdr.SNMP_MODIFY_UPDATE:
                if(varglist==null) {
                    Object[] arg={"SNMP_MODIFY_UPDATE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesnmpmsg.msg",arg));
                }
                grpName=(String)varglist.firstElement();
                varglist.removeElementAt(0);
                m_ClusterUpdater.snmpModUpdate(grpName,varglist);
                break;

            default:
                if (PseudoLogger.isDebug()) {
                  System.out.println("Unknown SNMP message: "+MsgHdr.getMessage(header));
                }
                break;
        }
    }


    /**
     * Attribute messages carry the attribute name as the first value. For the add kinds, the typed
     * value list is rebuilt by convArgList from index 2 of what remains.
     */
    private void resolveAttrMsg(int[] msghdr, String gname, Vector low) throws IpmMsgFormatException {

        String temp = null;

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.ATTR_ADD: {
                boolean noPrint;
                boolean isTemp;
                // Stays false unless the cluster version string is non-null and at least "400" and
                // the I18N extended flag is set.
                boolean isLocalizable = false;

                if (low == null) {
                    Object[] args = {"ATTR_ADD"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveattrmsg.msg", args));
                }
                temp = (String) low.firstElement();
                // Header flag 2097152 sets noPrint and flag 524288 sets isTemp. Both are read
                // from the header, independent of low.
                noPrint = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_NOPRINT) == MsgHdr.FLAG_NOPRINT);
                low.removeElementAt(0);
                isTemp = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_TEMPATTR) == MsgHdr.FLAG_TEMPATTR);

                String CurrentClusterVersionNo  = m_Cluster.getClusterVersionNo();
                if(CurrentClusterVersionNo != null) {
                   // String comparison works character by character. "410" and "500" pass, while
                   // "1000" fails because its first character is below '4'.
                   if (CurrentClusterVersionNo.compareTo("400") >= 0) {
                      if(MsgHdr.getExtFlag(msghdr, MsgHdr.EXT_FLAG_I18N) == MsgHdr.EXT_FLAG_I18N)
                          isLocalizable = true;
                   }
                }


                // low no longer holds the name here, so convArgList skips the next two values of
                // the original message. For example [Attr, a, b, c] reaches convArgList as [a, b,
                // c] and yields [type, count, c].
                m_ClusterUpdater.attributeAdd(gname, temp, noPrint, convArgList(msghdr, low), isTemp, isLocalizable);
                break;
            }
            case MsgHdr.ATTR_ADD_STATIC: {
                // Both flags stay false when the version string is null or below "400".
                boolean isLocalizable = false;

                if (low == null) {
                    Object[] args = {"ATTR_ADD_STATIC"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveattrmsg.msg", args));
                }
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                // Below version "500" the older no-override flag is read; from "500" on, only the
                // newer one counts.
                boolean isNoOverride = false;

                String CurrentClusterVersionNo  = m_Cluster.getClusterVersionNo();
                if(CurrentClusterVersionNo != null) {
                   if (CurrentClusterVersionNo.compareTo("400") >= 0) {
                      // From cluster version "400" on, extended flag 2 marks the attribute
                      // localizable. The no-override flag comes from extended flag 4 from "500" on,
                      // and from extended flag 3 between "400" and "500".
                      if(MsgHdr.getExtFlag(msghdr, MsgHdr.EXT_FLAG_I18N) == MsgHdr.EXT_FLAG_I18N)
                          isLocalizable = true;
                      if (CurrentClusterVersionNo.compareTo("500") >= 0) {
                          isNoOverride = (MsgHdr.getExtFlag(msghdr, MsgHdr.EXT_FLAG_NOOVERRIDE_VCS50) == MsgHdr.EXT_FLAG_NOOVERRIDE_VCS50);
                      }
                    else
                      isNoOverride = (MsgHdr.getExtFlag(msghdr, MsgHdr.EXT_FLAG_NOOVERRIDE) == MsgHdr.EXT_FLAG_NOOVERRIDE);
                   }
                }

                // Uses the same typed argument rebuilding as ATTR_ADD, from index 2 of the list
                // without the name.
                m_ClusterUpdater.attributeAddStatic(gname, temp, convArgList(msghdr, low), isLocalizable, isNoOverride);
                break;
            }
            case MsgHdr.ATTR_DEFAULT:
                if (low == null) {
                    Object[] args = {"ATTR_MODIFY"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveattrmsg.msg", args));
                }
                // The first value is the attribute name, and the remaining values are passed as
                // defaults without any type rebuilding.
                temp = (String) low.firstElement();
                low.removeElementAt(0);
                m_ClusterUpdater.attributeDefault(gname, temp, low);
                break;
            case MsgHdr.ATTR_DELETE:
                if (low == null) {
                    Object[] args = {"ATTR_DELETE"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveattrmsg.msg", args));
                }
                // Deletion uses only the first value, and the list is not changed.
                temp = (String) low.firstElement();
                m_ClusterUpdater.attributeDelete(gname, temp);
                break;
            case MsgHdr.ATTR_DELETE_STATIC:
                if (low == null) {
                    Object[] args = {"ATTR_DELETE_STATIC"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveattrmsg.msg", args));
                }
                temp = (String) low.firstElement();
                m_ClusterUpdater.attributeDeleteStatic(gname, temp);
                break;
            default:
                if (PseudoLogger.isDebug()) {
                    System.out.println("Unknown Attr message: " + MsgHdr.getMessage(msghdr));
                }
                break;
        }
    }

    private void resolveClusterMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        // Cluster messages have no object name; the first value is the attribute name for the
        // modify kinds.
        String temp = null;

        switch (MsgHdr.getMessage(msghdr)) {

            case MsgHdr.CLUSTER_SNAP_BEGIN:
                 // The header sequence is passed to the handler. The flag is set only after the
                 // handler call returns, so if beginSnapshot throws, the flag keeps its old value.
                 m_ClusterUpdater.beginSnapshot(MsgHdr.getSequence(msghdr));
                                         snapshot_session = true;
                     break;

                case MsgHdr.CLUSTER_SNAP_END:
                 // Cleared only after endSnapshot returns.
                 m_ClusterUpdater.endSnapshot(MsgHdr.getSequence(msghdr));
                                         snapshot_session = false;
                     break;

                case MsgHdr.CLUSTER_MODIFY:
                    if (low == null) {
                        Object[] args = {"CLUSTER_MODIFY"};
                        throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", args));
                    }
                    // For example [Attr, v1] calls clusModify(Attr, [v1]).
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.clusModify(temp, low);
                    break;

                case MsgHdr.CLUSTER_MODIFY_ADD:
                    if (low == null) {
                        Object[] args = {"CLUSTER_MODIFY_ADD"};
                        throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", args));
                    }
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.clusModAdd(temp, low);
                    break;

                case MsgHdr.CLUSTER_MODIFY_UPDATE:
                    if (low == null) {
                        Object[] args = {"CLUSTER_MODIFY_UPDATE"};
                        throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", args));
                    }
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.clusModUpdate(temp, low);
                    break;

                case MsgHdr.CLUSTER_MODIFY_DELETE:
                    if (low == null) {
                        Object[] args = {"CLUSTER_MODIFY_DELETE"};
                        throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", args));
                    }
                    temp = (String) low.firstElement();
                    low.removeElementAt(0);
                    m_ClusterUpdater.clusModDelete(temp, low);
                    break;

                case MsgHdr.CLUSTER_MODIFY_DELETE_KEYS:
                    if (low == null) {
                        Object[] args = {"CLUSTER_MODIFY_DELETE_KEYS"};
                        throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", args));
                    }
                    // Only the first value is used; the list is not changed.
                    temp = (String) low.firstElement();
                    m_ClusterUpdater.clusModDeleteKeys(temp);
                    break;


                default:
                    if (PseudoLogger.isDebug()) {
                      System.out.println("Unknown Cluster message: " + MsgHdr.getMessage(msghdr));
                    }
                    break;
            }
        }

        private void resolveRClusterMsg(int[] msghdr, Vector low) throws IpmMsgFormatException
        {

            String temp = null;
            String remClusUuid = null;

            // Every remote cluster message starts with the remote cluster id, which is removed
            // before the switch. An empty list makes firstElement throw, and procMessage catches
            // it.
            remClusUuid = (String)low.firstElement();
            low.remove(0);

            switch(MsgHdr.getMessage(msghdr)) {
            case MsgHdr.RCLUSTER_ADD:
                // RCLUSTER_ADD passes the next value along with the id; any later values are
                // ignored.
                temp = (String)low.firstElement();
                low.remove(0);
                m_ClusterUpdater.remoteClusterAdd(remClusUuid, temp);
                break;

        // Remote snapshot boundaries and display messages are not forwarded, and snapshot_session
        // is not changed.
        case MsgHdr.RCLUSTER_DISPLAY:
        case MsgHdr.RCLUSTER_SNAP_END:
        break;

        case MsgHdr.RCLUSTER_SNAP_BEGIN:
        if ( PseudoLogger.isDebug() )  {
          System.out.println("RCluster snapshot begins");
        }
        break;

            case MsgHdr.RCLUSTER_DELETE:
                // Deletion needs only the id.
                m_ClusterUpdater.remoteClusterDelete(remClusUuid);
                break;

            case MsgHdr.RCLUSTER_MODIFY:
                if (low == null) {
                    Object[] args = {"RCLUSTER_MODIFY"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", args));
                }
                // For example [uuid, Attr, v1] calls remoteClusModify(uuid, Attr, [v1]).
                temp = (String) low.firstElement();
                low.remove(0);
                m_ClusterUpdater.remoteClusModify(remClusUuid, temp, low);
                break;

        case MsgHdr.RCLUSTER_MODIFY_ADD:
            if (low == null) {
            Object[] args = {
                "RCLUSTER_MODIFY_ADD"
            };
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", args));
        }
        temp = (String) low.firstElement();
        low.remove(0);
            m_ClusterUpdater.remoteClusModAdd(remClusUuid, temp, low);
            break;
        
        case MsgHdr.RCLUSTER_MODIFY_UPDATE:
            if (low == null) {
            Object[] args = {
                "RCLUSTER_MODIFY_UPDATE"
            };
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", args));
        }
        temp = (String) low.firstElement();
        low.remove(0);
            m_ClusterUpdater.remoteClusModUpdate(remClusUuid, temp, low);
            break;
        
        case MsgHdr.RCLUSTER_MODIFY_DELETE:
            if (low == null) {
            Object[] args = {
                "RCLUSTER_MODIFY_DELETE"
            };
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", args));
        }
        temp = (String) low.firstElement();
        low.remove(0);
            m_ClusterUpdater.remoteClusModDelete(remClusUuid, temp, low);
            break;
        
        case MsgHdr.RCLUSTER_MODIFY_DELETE_KEYS:
            if (low == null) {
            Object[] args = {
                "RCLUSTER_MODIFY_DELETE_KEYS"
            };
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", args));
        }
        // Unlike the local key deletion, the name is removed here as well; only the name and the
        // id are passed on.
        temp = (String) low.firstElement();
        low.remove(0);
            m_ClusterUpdater.remoteClusModDeleteKeys(remClusUuid, temp);
            break;

        default:
            if (PseudoLogger.isDebug()) {
              System.out.println("Unknown Remote Cluster message: " + MsgHdr.getMessage(msghdr));
            }
        break;
        }
    }

    private void resolveLogMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        // The whole body runs inside one try block, so any cast, index or array-size error while
        // decoding becomes an IpmMsgFormatException labelled LOG_ADD.
        try {
            switch (MsgHdr.getMessage(msghdr)) {
                case MsgHdr.LOG_ADD:
                    if (low == null) {
                        Object[] args = {"LOG_ADD"};
                        throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvelogmsg.msg", args));
                    }
                    int instId = 0;
                    String sevTag = "";
                    // FLAG_ULOG marks the short event id form.
                    boolean short_event_id = (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_ULOG) == MsgHdr.FLAG_ULOG);
                    String sev;
                    // With DR support and FLAG_ULOG, element 0 is an Integer instance id and no
                    // severity tag is made. Otherwise element 0 is a severity word, trimmed and
                    // turned into a tag.
                    if ( (m_Cluster.supportsDR()) && short_event_id) {//short event id support for DisasterRecovery
                        instId = ((Integer) low.elementAt(0)).intValue();
                    } else {
                        sev = ((String) low.elementAt(0)).trim();
                        sevTag = convertSevToTag(sev);
                    }
                    String agent = (String) low.elementAt(1);
                    // I18N layout: [severity or id, agent, reason code, timestamp, instance id,
                    // args...]. The reason code and the timestamp must be Integer objects; the
                    // timestamp is widened to long.
                    if (m_Cluster.supportsI18N()) { // localization of events
                        int reason_code = ((Integer) low.elementAt(2)).intValue();
                        long timestamp = ((Integer) low.elementAt(3)).longValue();

                        // With DR and FLAG_ULOG, element 4 must be an Integer. Otherwise element
                        // 4, when present, is a string parsed as a number, and a missing or
                        // non-numeric value gives -1. For example "17" gives 17 and "x" gives -1.
                        int instanceId = -1;
                        String temp = "";
                        if (m_Cluster.supportsDR() && ((MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_ULOG)) == MsgHdr.FLAG_ULOG)) {
                            instanceId = ((Integer) low.elementAt(4)).intValue();
                        } else {
                            if(low.size() > 4) {
                               temp = (String) low.elementAt(4);
                            }
                            try {
                               instanceId = Integer.parseInt(temp);
                            } catch (Exception ex) {
                               instanceId = -1;
                            }
                        }
                        // Arguments are the values from index 5 on. A list of seven values gives
                        // two arguments, while a list of fewer than five makes the array size
                        // negative; that throws and is rethrown as IpmMsgFormatException.
                        String[] args = new String[low.size() - 5];
                        int argCount = 0;
                        for (int i = 5; i < low.size(); i++) {
                            args[argCount++] = (String) low.elementAt(i);
                        }

                        // When FLAG_ULOG is set without DR support, instId is still 0 and the int
                        // overload is called with 0.
                        if (short_event_id) {
                            m_ClusterUpdater.eventAddLog(instId, agent, reason_code, timestamp, instanceId, args);
                        } else {
                            m_ClusterUpdater.eventAddLog(sevTag, agent, reason_code, timestamp, instanceId, args);
                        }
                    } else {
                        // Without I18N, only the severity tag and the agent are passed; any
                        // further values are ignored.
                        m_ClusterUpdater.eventAddLog(sevTag, agent);
                    }
                    break;
                default:
                    if (PseudoLogger.isDebug()) {
                      System.out.println("Unknown Log message: " + MsgHdr.getMessage(msghdr));
                    }
                    break;
            }
        } catch (Exception e) {
            Object[] args = {"LOG_ADD"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvelogmsg.msg", args));
        }
    }

    /**
     * Values that already contain TAG are returned unchanged. The five known words map to TAG_A
     * through TAG_E, and any other word, including a lower-case one such as error, gives an empty
     * string. For example ERROR gives TAG_B.
     */
    private String convertSevToTag(String sev) {

        if (sev.indexOf("TAG") != -1) {
            return sev;
        }
        if (sev.equals("CRITICAL")) {
            return "TAG_A";
        } else if (sev.equals("ERROR")) {
            return "TAG_B";
        } else if (sev.equals("WARNING")) {
            return "TAG_C";
        } else if (sev.equals("NOTICE")) {
            return "TAG_D";
        } else if (sev.equals("INFO")) {
            return "TAG_E";
        } else {
            return "";
        }
    }

    private void resolveCmdRepMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        // Every reply is passed to the handler with the sequence number taken from the header, not
        // from the list.
        int sequence;
        String temp = null;

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.CMD_SUCCESS_NOINFO:
            case MsgHdr.CMD_SUCCESS_AUTH:
            // These three codes all end in the same handler call with no text.
            case MsgHdr.CMD_SUCCESS_QUERY:
            {
                sequence = MsgHdr.getSequence(msghdr);
                m_ClusterUpdater.cmdAddSuccessNoInfo(sequence);
                break;
            }

            case MsgHdr.CMD_SUCCESS_INFO: {

                // On I18N clusters this code is dropped without any handler call.
                if (m_Cluster.supportsI18N()) {
                    return;
                }
                if (low == null) {
                    Object[] args = {"CMD_SUCCESS_INFO"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
                }
                // The text is prefixed before it is passed on. For example [done] gives Info:
                // done.
                temp = new String("Info: " + (String) low.elementAt(0));
                sequence = MsgHdr.getSequence(msghdr);
                m_ClusterUpdater.cmdAddSuccessInfo(sequence, temp);
                break;

            }
            case MsgHdr.MSG_CMD_SUCCESS_MULTI_MSG:
                resolveCmdSuccessMultiMsg(msghdr,low);
                break;
            case MsgHdr.CMD_SUCCESS_MSG:
                resolveCmdSuccessMsg(msghdr,low);
                break;
            case MsgHdr.CMD_ERROR_NOINFO:
            {
                // No values are read; a fixed text is passed with the sequence.
                temp = new String("Error: request sent was rejected by the engine.");
                sequence = MsgHdr.getSequence(msghdr);
                m_ClusterUpdater.cmdAddErrorInfo(sequence, temp);
                break;
            }
            case MsgHdr.CMD_ERROR_INFO:
            {
                // I18N clusters decode the error as id plus arguments in resolveCmdErrorMsg;
                // others get the first value prefixed with Error: .
                if (m_Cluster.supportsI18N()) {
                    resolveCmdErrorMsg(msghdr, low);
                    break;
                }

                if (low == null) {
                    Object[] args = {"CMD_ERROR_INFO"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
                }
                temp = new String("Error: " + (String) low.elementAt(0));
                sequence = MsgHdr.getSequence(msghdr);
                m_ClusterUpdater.cmdAddErrorInfo(sequence, temp);
                break;
            }
            case MsgHdr.CMD_SUCCESS_ACTION:
                resolveCmdActionSuccessMsg(msghdr, low);
                break;
            case MsgHdr.CMD_ERROR_ACTION:
                resolveCmdActionErrorMsg(msghdr, low);
                break;
            default:
                if (PseudoLogger.isDebug()) {
                    System.out.println("Unknown Cmd message: " + MsgHdr.getMessage(msghdr));
                }
                break;
        }

    }

    /**
     * Layout: [text, instance id, args...]. A single value gives instance 0 and null args.
     */
    private void resolveCmdActionErrorMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        if (low == null) {
            Object[] args = {"CMD_ERROR_ACTION"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
        }

        try {
            int sequence = MsgHdr.getSequence(msghdr);
            // An empty list throws here, and the exception is rethrown as IpmMsgFormatException
            // labelled CMD_ERROR_ACTION.
            String temp = (String) low.elementAt(0);
            if (low.size() > 1) {
                int instanceId = -1;
                String temp1 = "";
                // DisasterRecovery supported - short event Id enabled
                if (m_Cluster.supportsDR()) {
                    // With DR support the id must be an Integer. Otherwise it is a string parsed
                    // as a number, falling back to -1; for example [t, 5, a] gives 5 and args [a].
                    instanceId = ((Integer) low.elementAt(1)).intValue();
                } else {
                    if (low.size() > 1) {
                        temp1 = (String) low.elementAt(1);
                    }
                    try {
                        instanceId = Integer.parseInt(temp1);
                    } catch (Exception ex) {
                        instanceId = -1;
                    }
                }
                // set args
                String[] args = new String[low.size() - 2];
                int argCount = 0;
                for (int i = 2; i < low.size(); i++) {
                    args[argCount++] = (String) low.elementAt(i);
                }

                m_ClusterUpdater.cmdAddErrorActionInfo(sequence, temp, instanceId, args);
            } else {
                m_ClusterUpdater.cmdAddErrorActionInfo(sequence, temp, 0, null);
            }
        } catch (Exception e) {
            Object[] args = {"CMD_ERROR_ACTION"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
        }
    }

    /**
     * Reached from CMD_ERROR_INFO on I18N clusters; the check is made again here, and a non-I18N
     * cluster passes only the first value.
     */
    private void resolveCmdErrorMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        if (low == null) {
            Object[] args = {"CMD_ERROR_INFO"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
        }

        try {
            int sequence = MsgHdr.getSequence(msghdr);
            // Under I18N a single value fails: with DR, elementAt(1) throws, and without DR the -1
            // fallback is followed by a negative array size. Both end as IpmMsgFormatException.
            String temp = (String) low.elementAt(0);
            if (m_Cluster.supportsI18N()) {
                int instanceId = -1;
                String temp1 = "";

                // DisasterRecovery supported - short event Id enabled
                if (m_Cluster.supportsDR()) {
                    instanceId = ((Integer) low.elementAt(1)).intValue();
                } else {
                    if (low.size() > 1) {
                        temp1 = (String) low.elementAt(1);
                    }
                    try {
                        instanceId = Integer.parseInt(temp1);
                    } catch (Exception ex) {
                    instanceId = -1;
                    }
                }
                // set args
                String[] args = new String[low.size() - 2];
                int argCount = 0;
                for (int i = 2; i < low.size(); i++) {
                    args[argCount++] = (String) low.elementAt(i);
                }
                m_ClusterUpdater.cmdAddErrorInfo(sequence, temp, instanceId, args);
            } else {
                m_ClusterUpdater.cmdAddErrorInfo(sequence, temp);
            }

        } catch (Exception e) {
            Object[] args = {"CMD_ERROR_INFO"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
        }
    }

    /**
     * Same layout and fallbacks as resolveCmdActionErrorMsg, sent to cmdAddSuccessActionInfo.
     */
    private void resolveCmdActionSuccessMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        if (low == null) {
            Object[] args = {"CMD_SUCCESS_ACTION"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
        }
        try {
            int sequence = MsgHdr.getSequence(msghdr);
            // A list with only this text gives instance 0 and null args.
            String temp = (String) low.elementAt(0);
            if (low.size() > 1) {
                int instanceId = -1;
                String temp1 = "";
                // DisasterRecovery supported - short event Id enabled
               if (m_Cluster.supportsDR()) {
                 instanceId = ((Integer) low.elementAt(1)).intValue();
                } else {
                    if (low.size() > 1) {
                        temp1 = (String) low.elementAt(1);
                    }
                    try {
                        instanceId = Integer.parseInt(temp1);
                    } catch (Exception ex) {
                        instanceId = -1;
                    }
                }
                // set args
                String[] args = new String[low.size() - 2];
                int argCount = 0;
                for (int i = 2; i < low.size(); i++) {
                    args[argCount++] = (String) low.elementAt(i);
                }

                m_ClusterUpdater.cmdAddSuccessActionInfo(sequence, temp, instanceId, args);
            } else {
                m_ClusterUpdater.cmdAddSuccessActionInfo(sequence, temp, 0, null);
            }
        } catch (Exception e) {
            Object[] args = {"CMD_SUCCESS_ACTION"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
        }
    }

    /**
     * Same decoding as resolveCmdErrorMsg, sent to the success info methods; without I18N only the
     * first value is passed.
     */
    private void resolveCmdSuccessMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        if (low == null) {
            Object[] args = {"CMD_SUCCESS_MSG"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
        }

        try {
            int sequence = MsgHdr.getSequence(msghdr);
            // An empty list throws here and is rethrown as IpmMsgFormatException labelled
            // CMD_SUCCESS_MSG.
            String temp = (String) low.elementAt(0);
            if (m_Cluster.supportsI18N()) {
                int instanceId = -1;
                String temp1 = "";
                // DisasterRecovery supported - short event Id enabled
                if ( m_Cluster.supportsDR()) {
                    instanceId = ((Integer) low.elementAt(1)).intValue();
                } else {
                    if (low.size() > 1) {
                        temp1 = (String) low.elementAt(1);
                    }
                    try {
                        instanceId = Integer.parseInt(temp1);
                    } catch (Exception ex) {
                    instanceId = -1;
                    }
                }
                // set args
                String[] args = new String[low.size() - 2];
                int argCount = 0;
                for (int i = 2; i < low.size(); i++) {
                    args[argCount++] = (String) low.elementAt(i);
                }

                m_ClusterUpdater.cmdAddSuccessInfo(sequence, temp, instanceId, args);
            } else {
                m_ClusterUpdater.cmdAddSuccessInfo(sequence, temp);
            }
        } catch (Exception e) {
            Object[] args = {"CMD_SUCCESS_MSG"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
        }
    }

  /**
   * Splits a multi-part success reply into local ("{@@}") and remote
   * ("{@@@}") messages, each followed by its text, id and arguments.
   */
  private void resolveCmdSuccessMultiMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        if (low == null) {
            Object[] args = {"CMD_SUCCESS_MULTI_MSG"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
        }

        try {
            // Each block is a marker, a text, an Integer id, and then string arguments up to the
            // next marker or the end of the list.
            int sequence = MsgHdr.getSequence(msghdr);

        Vector localMsgs = new Vector();
        Vector remoteMsgs = new Vector();

        // Walks the list block by block. For example [{@@}, m1, 7, a, b, {@@@}, m2, 9] gives local
        // m1 with id 7 and args [a, b], moving curr from 0 to 5, and then remote m2 with id 9 and
        // no args, moving curr from 5 to 8.
        int curr = 0 ;
        while (curr < low.size())
        {
          String key = (String) low.elementAt(curr);

          if (key.equals("{@@}"))
          {
            String msg = (String) low.elementAt(curr+1);
            int mId = ((Integer) low.elementAt(curr+2)).intValue();
            Vector tmpMsg = new Vector();
            int count = 0;
            // The scan stops at either marker, so each block's arguments end where the next block
            // begins; every scanned value must be a string.
            for (int vv=curr+3; ( ((vv<low.size() )) && (((!(((String) low.elementAt(vv)).equals("{@@@}"))) && (!(((String) low.elementAt(vv)).equals("{@@}")))))); vv++ )
            {
          tmpMsg.addElement(low.elementAt(vv));
          count++;
            }

            String[] msgArgs = new String[count];

            for (int iii=0; iii<count ; iii++ )
            {
          msgArgs[iii] = (String) tmpMsg.elementAt(iii);
            }
            // Local messages are given TAG_INFO, a zero timestamp and EventLogMsg.GRP.
            localMsgs.addElement( new EventLogMsg( EventLogMsg.TAG_INFO, msg, 0L, mId, EventLogMsg.GRP, msgArgs));

            // Skips the marker, the text and the id plus all scanned arguments, landing on the
            // next marker.
            curr = curr+count+3;
          }
      else if (key.equals("{@@@}"))
          {
            String msg = (String) low.elementAt(curr+1);
            int mId = ((Integer) low.elementAt(curr+2)).intValue();
            Vector tmpMsg = new Vector();
            int count = 0;
            for (int vv=curr+3; ((vv<low.size() ) && (((!(((String) low.elementAt(vv)).equals("{@@@}")))) && (!(((String) low.elementAt(vv)).equals("{@@}"))))); vv++ )
            {
          tmpMsg.addElement(low.elementAt(vv));
          count++;
            }

            String[] msgArgs = new String[count];

            for (int iii=0; iii<count ; iii++ )
            {
          msgArgs[iii] = (String) tmpMsg.elementAt(iii);
            }
            // Remote messages are given TAG_ERROR; apart from that they are built like local ones.
            remoteMsgs.addElement( new EventLogMsg( EventLogMsg.TAG_ERROR, msg, 0L, mId, EventLogMsg.GRP, msgArgs));

            // Same advance as for local blocks. After the loop the handler, cast to
            // ClusterUpdateHandler, receives both lists together.
            curr = curr+count+3;
          }
        }

            ((ClusterUpdateHandler) m_ClusterUpdater).cmdAddSuccessMultiInfo(sequence,localMsgs,remoteMsgs);
        } catch (Exception e) {
            Object[] args = {"CMD_SUCCESS_MULTI_MSG"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", args));
        }
    }


    private void resolveCliRepMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        int sequence;

        switch (MsgHdr.getMessage(msghdr)) {
            case MsgHdr.CLI_DISPLAY: {
                if (low == null) {
                    Object[] args = {"CLI_DISPLAY"};
                    throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclirepmsg.msg", args));
                }
                // The text comes from position 0 and the header from position 2; position 1 is not
                // read. A list of fewer than three values throws, and procMessage catches it.
                String result = (String) low.elementAt(0);
                String header = (String) low.elementAt(2);
                sequence = MsgHdr.getSequence(msghdr);
                m_ClusterUpdater.getCliHandler().recieve(sequence, result, header);
                break;
            }
            case MsgHdr.CLI_END:
                // Ends the CLI reply; no values are read.
                m_ClusterUpdater.getCliHandler().finish();
                break;
            default:
                if (PseudoLogger.isDebug()) {
                    System.out.println("Unknown CLI message: " + MsgHdr.getMessage(msghdr));
                }
                break;
        }

    }

    /**
     * Reads the cluster name and the directory from positions 0 and 1.
     */
    private void resolveSimDirMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        String clusterName = null;
        String simDir = null;

        try {
            clusterName = (String) low.elementAt(0);
            simDir = (String) low.elementAt(1);
            m_ClusterUpdater.setSimDir(clusterName, simDir);

        } catch (Exception e) {
            // Errors are printed here and not rethrown, so procMessage never sees them.
            e.printStackTrace();
        }

    }

    private void resolveAlertMsgs(int[] msghdr, Vector low) throws IpmMsgFormatException {

        // Only add and delete reach the handler; display and type messages are accepted and
        // ignored.
        switch (MsgHdr.getMessage(msghdr)) {


            case MsgHdr.ALERT_ADD: {
                resolveAlertAddMsg(msghdr, low);
                break;
            }
            case MsgHdr.ALERT_DELETE: {
                resolveAlertDeleteMsg(msghdr, low);
                break;
            }
            case MsgHdr.ALERT_DISPLAY:
            case MsgHdr.ALERT_TYPE_MODIFY:
            case MsgHdr.ALERT_TYPE_DISPLAY:
                break;
            default:
                if (PseudoLogger.isDebug()) {
                    System.out.println("Unknown Alerts  message: " + MsgHdr.getMessage(msghdr));
                }
                break;
        }
    }

    /**
     * The list still holds element 0 of the message, so reading starts at index 1. Lists of two or
     * fewer values are ignored without any handler call.
     */
    private void resolveAlertAddMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {

        if (low == null) {
            Object[] args = {"ALERT_ADD_MSG"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvealertmsg.msg", args));
        }
        try {
            if (low.size() > 2) {
                int index = 1;
                int type = ((Integer) low.elementAt(index++)).intValue();
                String sev = (String) low.elementAt(index++);
                String temp = "";
                // Header flag 4 adds an extra string after the severity; when it is clear, an
                // empty string is passed instead.
                if (MsgHdr.getMsgFlag(msghdr, 4) == 4) {
          temp = (String) low.elementAt(index++);
            }
                String agent = (String) low.elementAt(index++);
                // Priority, reason code, timestamp and instance id must be Integer objects, and
                // the instance key must be a string; a wrong type is rethrown as
                // IpmMsgFormatException.
                int priority = ((Integer) low.elementAt(index++)).intValue();


                String instId = (String) low.elementAt(index++);
                int reason_code = ((Integer) low.elementAt(index++)).intValue();
                long timestamp = ((Integer) low.elementAt(index++)).longValue();
                int instanceId = ((Integer) low.elementAt(index++)).intValue();
                // With flag 4 clear, index is 9 here, so a twelve-value list yields three
                // arguments; with the flag set it is 10 and yields two. A list shorter than index
                // makes the array size negative, which throws.
                String[] args = new String[low.size() - index];
                int argCount = 0;
                for (int i = index; i < low.size(); i++) {
                    args[argCount++] = (String) low.elementAt(i);
                }
                ((ClusterUpdateHandler) m_ClusterUpdater).alertAddLog(type, sev, temp, agent, priority, instId,
                        reason_code, timestamp, instanceId, args);
            }

        } catch (Exception e) {
            Object[] args = {"ALERT_ADD_MSG"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvealertmsg.msg", args));
        }
    }

    /**
     * Layout from index 1: key, type, severity, an optional name when header flag 4 is set, agent,
     * then an optional instance key, and an optional reason code followed by arguments.
     */
    private void resolveAlertDeleteMsg(int[] msghdr, Vector low) throws IpmMsgFormatException {


        if (low == null) {
            Object[] args = {"ALERT_DELETE_MSG"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvealertmsg.msg", args));
        }
        try {
            int size = low.size();
            // Lists of two or fewer values are ignored without any handler call.
            if (size > 2) {
                int index = 1;
                String key = (String) low.elementAt(index++);
                int type = ((Integer) low.elementAt(index++)).intValue();
                String sev = (String) low.elementAt(index++);
                String name = "";
                if (MsgHdr.getMsgFlag(msghdr, 4) == 4) {
                    name = (String) low.elementAt(index++);
                }
                String agent = (String) low.elementAt(index++);

                String instId = "";
                int reason_code = 0;
                String[] args = null;
                // For example, six values with flag 4 clear leave index at 5. The instance key is
                // read and index becomes 6, and since the size is not above 6, reason stays 0 and
                // args stays null.
                if (size > index) {
                    instId = (String) low.elementAt(index++);
                    if (size > index) { 	// check the condition again for existence of reason code
                        reason_code = ((Integer) low.elementAt(index++)).intValue();
                        args = new String[size - index];
                        int argCount = 0;
                        for (int i = index; i < size; i++) {
                            args[argCount++] = (String) low.elementAt(i);
                        }
                    }
                }
                ((ClusterUpdateHandler) m_ClusterUpdater).alertDeleteLog(type, key, sev, name, agent, instId,
                        reason_code, args);
            }
        } catch (Exception e) {
            Object[] args = {"ALERT_DELETE_MSG"};
            throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvealertmsg.msg", args));
        }
    }

    /**
     * Builds the argument list for an attribute: the type and the argument
     * count taken from the header flags, followed by the values from index 2 on.
     */
    private Vector convArgList(int[] msghdr, Vector low) {

        // Clears the shared output, so the vector returned by the previous call is emptied as
        // well.
        targlist.removeAllElements();
        // The first two values are not copied; they are replaced by the type and count codes built
        // below.
        int offset = 2;
        int type;
        // Type precedence when several flags are set: integer, then boolean, then state; with none
        // of them the type is string.
        if (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_INTEGERVAL) == MsgHdr.FLAG_INTEGERVAL) {
            type = ThorArgs.ARG_INTEGER;
        } else if (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_BOOLEANVAL) == MsgHdr.FLAG_BOOLEANVAL) {
            type = ThorArgs.ARG_BOOLEAN;
        } else if (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_STATEVAL) == MsgHdr.FLAG_STATEVAL) {
            type = ThorArgs.ARG_STATE;
        } else {
            type = ThorArgs.ARG_STRING;
        }

        int argcount;
        // Shape precedence: vector, then keylist, then association; with none of them the value is
        // scalar.
        if (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_VECTOR) == MsgHdr.FLAG_VECTOR) {
            argcount = ThorArgs.ARG_VECTOR;
        } else if (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_KEYLIST) == MsgHdr.FLAG_KEYLIST) {
            argcount = ThorArgs.ARG_KEYLIST;
        } else if (MsgHdr.getMsgFlag(msghdr, MsgHdr.FLAG_ASSOCIATION) == MsgHdr.FLAG_ASSOCIATION) {
            argcount = ThorArgs.ARG_ASSOC;
        } else {
            argcount = ThorArgs.ARG_SCALAR;
        }
        // The result is [type, shape, low[2], low[3], ...]. For example an integer keylist with
        // low [a, b, k1, v1] gives [ARG_INTEGER, ARG_KEYLIST, k1, v1].
        targlist.addElement(new Integer(type));
        targlist.addElement(new Integer(argcount));
        for (int i = offset; i < low.size(); i++) {
            targlist.addElement(low.elementAt(i));
        }
        return targlist;
    }

    /**
     * After this, procMessage returns at its handler check for every message. The static platform
     * entry for the cluster is kept.
     */
    public void cleanUp() {
        m_Cluster = null;
        m_ClusterUpdater = null;
    }

    /**
     * Changes v in place and returns it. SystemList uppercases every even position (0, 2, 4 and so
     * on); for example [n1, 0, n2, 1] becomes [N1, 0, N2, 1]. AutoStartList uppercases every
     * value. Any other trigger leaves v unchanged, and a null trigger throws.
     */
    public Vector changeSystemCase(Vector v, String trigger) {
        if (trigger.equals("SystemList")) {

            int length = v.size();
            for (int i = 0; i < length; i = i + 2) {
                // Each value touched must be a string, or the cast throws.
                String temp = ((String) v.get(i)).toUpperCase();
                // Removing and then inserting at the same index keeps the length and order, so the
                // loop bound taken before the loop stays valid.
                v.removeElementAt(i);
                v.add(i, temp);
            }
        }

        if (trigger.equals("AutoStartList")) {

            int length = v.size();
            for (int i = 0; i < length; i++) {
                // All positions are touched here, not just the even ones.
                String temp = ((String) v.get(i)).toUpperCase();
                v.removeElementAt(i);
                v.add(i, temp);
            }
        }
        return v;
    }


    public String changeSystemCase(String s) {
        // Uses the default-locale uppercasing of String; a null value throws, and procMessage
        // catches it.
        return s.toUpperCase();
    }
    /**
     * True only when the cached platform for this cluster is non-null and PlatformSpec reports it
     * as Windows, and m_version is at least 6. A version of 5, a null version or an uncached
     * platform all give false.
     */
    private boolean checkPlatformWinAndVersion6() {
        boolean winAndVersion6 = false;
        if(null!=m_platform_hm){
            if (null != m_Cluster) {
                if (null != m_version) {
                    Object platform = m_platform_hm.get(m_Cluster);
                    if (null != platform) {
                        winAndVersion6 = PlatformSpec.isWindowsPlat((String) platform) && (m_version.intValue() >= 6);
                    }
                }
            }
        }
        return winAndVersion6;
    }

}

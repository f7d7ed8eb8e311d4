package vrts.vxcs.prime.cluster;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import vrts.vxcs.ipm.hainterface.HAAttribute;
import vrts.vxcs.ipm.hainterface.HACluster;
import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.hainterface.HAGroup;
import vrts.vxcs.ipm.hainterface.HAResource;
import vrts.vxcs.ipm.hainterface.HASNMP;
import vrts.vxcs.ipm.hainterface.HASystem;
import vrts.vxcs.ipm.hainterface.HAType;
import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.snmp.SNMP;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 * Handles snapshot begin and end messages of a cluster and the register steps
 * that run after each snapshot.
 */
public class ClusterUpdateHandler
  extends AbstractClusterHandler
  implements HAGroup, HAResource, HAAttribute, HAType, HASystem, HACluster, HASNMP
{
  /**
   * caches the event log of the cluster
   */
  private EventLogList engLogCache;
  private IpmChannel ipm_channel;
  protected SnapshotInfo ss_info;
  protected ClusSnapshot css = null;
  protected boolean first_snapshot = true;
  private Cluster m_Cluster = null;
	
  // Flags/messages used for notifying observers
  public static final Integer ALL_SNAPSHOT = new Integer(1);
  public static final Integer ALL_INT_SNAPSHOT = new Integer(2);
  public static final Integer CLUSTER_ADD_SYSTEM = new Integer(4);
  public static final Integer CLUSTER_ADD_GROUP = new Integer(5);
  public static final Integer CLUSTER_POPULATE = new Integer(6);
  
  public static final Integer SYSTEM_NOTIFY = new Integer(20);
  public static final Integer SYSTEM_MODIFY_ATTRIBUTE = new Integer(17);
  
  public static final Integer GROUP_POPULATE = new Integer(21);
  public static final Integer GROUP_NOTIFY = new Integer(19);
  public static final Integer GROUP_MODIFY_ATTRIBUTE = new Integer(18);
  
  public static final Integer SNMP_MODIFY_ATTRIBUTE = new Integer(30);

  /**
   * Called at the end of the system snapshot. On a refresh it notifies the
   * observers of newly added systems and of the updated attributes of every
   * system, then registers the systems and their heartbeats.
   */
  private void registerSystem()
  {
    ThorList sysList = m_Cluster.getSysList();

    // Returns before any notification is sent if no cluster snapshot has created css yet.
    if (css == null) return;

    String sl[] = css.sysInsertList(); // sl contains list of Systems being added
    // Added-system messages go out only on a refresh; on the first snapshot, observers learn of
    // systems through the populate message from registerSNMP.
    if (sl != null && !first_snapshot) 
    {
      for (int i = 0; i < sl.length; i++)
      {
        NotifyMsg msg = new NotifyMsg(m_Cluster, 17,
            sysList.get(sl[i]));
        notifyClusterObservers(CLUSTER_ADD_SYSTEM, msg);
      }
    }
    
    if (!first_snapshot) 
    {
      Iterator iter = sysList.valueIterator();
      while (iter.hasNext()) 
      {
        CSystem system = (CSystem)iter.next();
        NotifyMsg msg = new NotifyMsg(system, 22, 
            (Attribute)null);
        notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, msg);

      }
    }

    cmsUpdateSys();

    // If system doesn't support Link monitoring, then register Link and Disk
    // heart beats
    if (!m_Cluster.isLinkMonitoringSupported())
    {
      cmsUpdateLinkHB();
      cmsUpdateDiskHB();
    } 
    else 
    {
      // For all other systems register the heart beats
      cmsUpdateHB();
    }
    if (PseudoLogger.isDebug())
      System.out
          .println("-----REGISTER_SYSTEM-----------End of Snap");
  }

  /**
   * Called at the end of the group snapshot. On a refresh it notifies the
   * observers of newly added groups and of the updated attributes of every
   * group, then starts the resource snapshot of the first group.
   */
  private void registerGroup()
  {
    ThorList list = m_Cluster.allGrpsList();

    if (css == null) return;

    String gl[] = css.grpInsertList();
    if (gl != null && !first_snapshot) 
    {
      for (int i = 0; i < gl.length; i++)
      {
        Group group = (Group)list.get(gl[i]);
        NotifyMsg msg = new NotifyMsg(m_Cluster, 17,
            group);
        notifyClusterObservers(CLUSTER_ADD_GROUP, msg);
        // A newly added group also gets its SystemList attribute sent, so observers can place it
        // on systems without waiting for the full per-group refresh below.
        NotifyMsg msg1 = new NotifyMsg(group, 22,
            group.getAttr("SystemList"));
        notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, msg1);
      }
    }

    if (!first_snapshot) 
    {
      Iterator iter = list.valueIterator();
      while (iter.hasNext()) 
      {
        Group group = (Group)iter.next();
        NotifyMsg msg = new NotifyMsg(group, 22, 
            (Attribute)null);
        notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, msg);

      }
    }

    //
    // register the attribute updates of the first available group
    // - logic: request for the next group will be sent sequentially
    //          in the response of this group snapshot request
    Iterator iter = list.valueIterator();
    // Only the first group is requested here; each group's resource snapshot end, in
    // registerGroupResources, asks for the next unregistered group. This chains the requests one
    // at a time instead of sending them all at once.
    if(iter.hasNext()) 
    {
      Group group = (Group)iter.next();
      if(group != null) regGroup(group.name());
    }

    cmsUpdateGrp(); // register group
    // The network state is set to 2 after the groups are registered.
    cmsNetState(2); // Set the default State

    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_GROUP------------End of Snap");
  }

  /**
   * Called at the end of the SNMP snapshot. On the first snapshot it notifies
   * the observers that the cluster is populated. On a refresh it removes the
   * groups, types and systems missing from the new snapshot and notifies the
   * observers of the current state of every group and system.
   */
  private void registerSNMP()
  {
    ThorGraphObjectList list = m_Cluster.allGrpsList();
    ThorList sysList = m_Cluster.getSysList();
    SNMP snmp = m_Cluster.getSNMP();

    // On the first snapshot no purge runs, because there is no earlier snapshot to compare
    // against; observers only get the one populate message.
    if (first_snapshot) 
    {
      NotifyMsg msg = new NotifyMsg(m_Cluster, 25);
      notifyClusterObservers(CLUSTER_POPULATE, msg);
    } 
    else 
    {
      NotifyMsg msg = new NotifyMsg(snmp, 22, 
          (Attribute)null);
      notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, msg);

      // remove groups, types & systems which do not appear in
      // current snapshot
      String gl[] = css.grpPurgeList();
      if (gl != null)
      {
        for (int i = 0; i < gl.length; i++)
        {
          // The group is deleted from the model first and then unregistered, so a later
          // registerGroupResources pass does not request resources for a group that no longer
          // exists.
          grpDelete(gl[i]);
          unregGroup(gl[i]);
        }
      }

      String tl[] = css.typePurgeList();
      if (tl != null)
      {
        for (int i = 0; i < tl.length; i++)
          typeDelete(tl[i]);
      }

      String sl[] = css.sysPurgeList();
      if (sl != null)
      {
        for (int i = 0; i < sl.length; i++)
          sysDelete(sl[i]);
      }

      Iterator iter = list.valueIterator();
      while (iter.hasNext()) 
      {
        Group group = (Group)iter.next();
        // Group state is processed before the consolidated state is read, so the alert
        // notification carries the value from this snapshot.
        group.procFocusAttrs("State");
        // register groups for firing alerts
        msg = new NotifyMsg(group, 21,
            new Integer(group.getConsolidatedState()));
        notifyClusterObservers(GROUP_NOTIFY, msg);
      }

      iter = sysList.valueIterator();
      while (iter.hasNext()) 
      {
        CSystem system = (CSystem)iter.next();
        // The same ordering as for groups: process SysState first, then read the consolidated
        // state.
        system.procFocusAttrs("SysState");
        // register systems for firing alerts
        msg = new NotifyMsg(system, 21,
            new Integer(system.getConsolidatedState()));
        notifyClusterObservers(SYSTEM_NOTIFY, msg);
      }
    } 
    // From here on every later snapshot is treated as a refresh, so registerSystem and
    // registerGroup start sending add and modify notifications.
    first_snapshot = false;
    // Releases the lock taken in beginClusterSnapshot; it runs on both the first snapshot and a
    // refresh, after first_snapshot is cleared, so observers woken by the release see the
    // refreshed state.
    unlock();
    
    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_SNMP-------------End of Snap");
  }

  /**
   * This method updates the cache with latest cluster and group event logs.
   */
  private void registerCache()
  {
    cmsUpdateEvent();
    
    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_CACHE------------End of Snap");

    // For a DR cluster the alerts snapshot runs first, and registerPostAlerts is reached when that
    // response ends (message 2581). Otherwise the post-alerts step runs at once.
    if (m_Cluster.supportsDR())
    { // cluster supports disaster recovery
      registerAlerts();
    } 
    else
      registerPostAlerts();
  }


  /**
   * Decides what happens after the alerts phase. If the cluster has no
   * groups, the snapshot is finished here, since no resource snapshot
   * will follow.
   */
  private void registerPostAlerts()
  {
    // if no. of groups in snapshot is 0, decide whether to send event(out of
    // snapshot
    // or not)
    if (m_Cluster.allGrpsList().count() == 0)
    {
      if (m_Cluster.isVCSSimulator())
        fireForSimulatorDir();
      else
        snapshotTerminator();
    }
  }

  /**
   * fires event for ending snapsot if cluster doesn't support cteam
   * intergration or fires cteam request
   */
  private void snapshotTerminator()
  {
    // For a cteam cluster, in_snapshot stays true here; it is cleared later, in registerHeartbeat,
    // at the end of the heartbeat snapshot that registerCteam leads to.
    if (!m_Cluster.isCteamCluster())
    { // system does not support cteamintegration
      NotifyMsg msg = new NotifyMsg(m_Cluster, 33,
          "No Group in Snapshot ");
      notifyClusterObservers(ALL_INT_SNAPSHOT, msg);
      ss_info.in_snapshot = false;
    } 
    else
      // cluster supports cteam integration, register it
      registerCteam();
  }

  /**
   * Checks if there is any group in all_grps_ list which is not registered.
   * If yes then it sends request for registering that group. If not then it
   * finishes the snapshot.
   * 
   * @param msg VList containing the group name.
   */
  private void registerGroupResources(VList msg)
  {
    ThorGraphObjectList list = m_Cluster.allGrpsList();

    if (css == null) return;

    // Element 1 of the request VList holds the group name; the same index is read in
    // beginGroupResourcesSnapshot, so both ends of one request name the same group.
    String gp = (String)msg.velemAt(1).value();

    // Remove any resource of gp from css object which is not in received
    // snapshot
    css.resInsertList();
    String rl[] = css.resPurgeList();
    if (rl != null)
    {
      for (int i = 0; i < rl.length; i++)
        resDelete(rl[i]);
    }

    NotifyMsg m_msg = new NotifyMsg(getGroup(gp), 25);
    // notify observers that the group's resources are populated
    notifyClusterObservers(GROUP_POPULATE, m_msg);

    // Releases the lock taken in beginGroupResourcesSnapshot. It comes before the next group is
    // requested, so the next begin can lock again.
    unlock();
    if (PseudoLogger.isDebug())
      System.out
          .println("-----REGISTER_GROUPRESOURCE-- " + gp + " --------End of Snap");

    // now make sure any groups remain for which we haven't asked for resources
    // yet
    boolean start_snapshot = false;
    // Stops at the first unregistered group, so at most one resource request is outstanding. The
    // snapshot only ends when a full pass finds every group registered.
    Iterator iter = list.valueIterator();
    while (iter.hasNext()) 
    {
      String grp_name = ((Group)iter.next()).name();
      if (!isGrpRegistered(grp_name))
      {
        start_snapshot = true;
        regGroup(grp_name);
        break;
      }
    }

    // all groups are registered: finish the snapshot if it is still active
    if (!start_snapshot && ss_info.in_snapshot) 
    {
      if (m_Cluster.isVCSSimulator())
        fireForSimulatorDir();
      else
        snapshotTerminator();
    }
  }

  /**
   * If heartbeat snapshot then it fires according event
   */
  private void registerHeartbeat()
  {
    // Only cteam clusters end the snapshot here, matching snapshotTerminator, which defers to the
    // heartbeat phase for them.
    if (m_Cluster.isCteamCluster())
    { // in case of singles clusters register heartbeat snapshot begin and end
      NotifyMsg msg = new NotifyMsg(m_Cluster, 33,
          "End of Heartbeat Snapshot ");
      notifyClusterObservers(ALL_INT_SNAPSHOT, msg);
      ss_info.in_snapshot = false;
    }
  }

  /**
   * Asks the simulator for its directory.
   */
  private void fireForSimulatorDir()
  { // fire hasim -getdir command
    try 
    {
      // A negative return means the command could not be sent. It is reported only in debug mode,
      // and no retry is made.
      if ((ipm_channel.channel.sendHACmdMsg("hasim -getdir") < 0)
          && (PseudoLogger.isDebug()))
        System.err.println("hasim -getdir is failed");      
    } 
    catch (HACmdSyntaxException e) 
    {
      e.printStackTrace();
    }
  }

  /**
   * Called when response message of a request (reqId) is completed.
   * based on request, it calls registration phase corresponding to that request
   * removes the reqId entry from the req_log.
   */
  @Override
  public void endSnapshot(int reqId)
  {
    VList msg;
    int msg_type = 0;
    // Unknown request ids are ignored; the log entry is removed only further down, after the
    // matching register phase has run.
    msg = (VList)ipm_channel.req_log.getLog(reqId);

    if (msg == null) 
    {
      if (PseudoLogger.isDebug())
        System.out.println("Error: Snapshot of an un-registered request - #"
            + reqId);
      return;
    }

    // get message from the VList
    try 
    {
      msg_type = MsgHdr.getMessage(msg.header());
    } 
    catch (InvalidVListException ex) 
    {
      if (PseudoLogger.isDebug())
        System.out.println("Error: req_log contains invalid vlist - " + ex);
      return;
    }

    // call registration phase corresponding to request msg_type
    switch (msg_type)
    {
      // Begin and end both switch on these message types; a new phase needs a case in both
      // beginSnapshot and endSnapshot.
      case 2562: // system snapshot
        registerSystem();
        break;
      case 2563: // group snapshot
        registerGroup();
        break;
      case 2564: // type snapshot
        registerType();
        break;
      case 2568: // group resource snapshot
        registerGroupResources(msg);
        break;
      case 2570: // event log cache snapshot
        registerCache();
        break;
      case 2571: // SNMP snapshot
        registerSNMP();
        break;
      case 2572: // cluster snapshot
        registerCluster();
        break;
      case 2574:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RCLUSTER----------End of Snap");
        break;
      case 2576:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RGROUP----------End of Snap");
        break;
      case 2577:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RRESOURCE----------End of Snap");
        break;
      case 2579:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_HB----------End of Snap");
        registerHeartbeat();
        break;
      case 2581:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_ALERTS----------End of Snap");
        registerPostAlerts();
        break;
    }
    // The request is removed and ss_obj cleared for every known message type, including the ones
    // with no register step.
    ipm_channel.req_log.removeLog(reqId);
    ss_info.ss_obj = null;
  }

  /**
   * called before the cluster level snapshot starts.
   * primary intent is to notify objects listening to the cluster for refresh
   * and to set the flag in_snapshot(which indicates that, we are currently
   * fetching data and we don't want to receive repeated triggers for
   * snapshot refresh from cluster)
   */
  private void beginClusterSnapshot()
  {
    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_CLUSTER----------Begin of Snap");
    
    ss_info.in_snapshot = true;
    NotifyMsg msg = new NotifyMsg(m_Cluster, 32,
        new SnapNotifyMsg(0, PrimeUtil
            .getLocalString("begingsnapshot.clus")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);

    // The lock is held from cluster begin until registerSNMP's unlock. The css reset or creation
    // is done under it, so the insert and purge lists start empty for this snapshot.
    lock(); // before beginning of transaction, lock relevant cluster vars
    // css is created only once and reused afterwards; the register methods return early while it
    // is still null.
    if (css != null)
      css.snapshotReset();
    else
      css = new ClusSnapshot(m_Cluster);

    m_Cluster.deleteAllAttributes(); // destroy all current clusterattribute
    // info
  }

  /**
   * called before any type level request(details) is sent to the cluster
   * server It tells the observer(Type) to delete all old attributes before
   * adding the newly discovered types and their attributes. Also tells group
   * objects to delete group level type attribute info.
   */
  private void beginTypeSnapshot()
  {
    ThorList types = m_Cluster.allTypesList();
    ThorGraphObjectList list = m_Cluster.allGrpsList();

    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_TYPE-------------Begin of Snap");
    
    NotifyMsg msg = new NotifyMsg(m_Cluster, 32,
        new SnapNotifyMsg(3, PrimeUtil
            .getLocalString("begingsnapshot.typ")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);

    if (css != null) css.curTypesSnapshot();

    Iterator iter = types.valueIterator();
    while (iter.hasNext()) 
    {
      Type type = (Type)iter.next();
      Enumeration elements = type.getResDefAttrList().getElements();
      while (elements.hasMoreElements()) 
      {
        Attribute attr = (Attribute)elements.nextElement();
        // Default attributes are deleted one by one, rather than in bulk, so each name can also be
        // removed from every group before the type's own attributes are cleared.
        type.deleteDefaultAttribute(attr.name());
        // If there are no groups then there will be no resource levels
        // attributes for those group
        if (list.count() > 0) 
        {
          Iterator iter1 = list.valueIterator();
          while (iter1.hasNext()) 
          {
            ((Group)iter1.next()).deleteAttributeForType(type.name(), attr.name());
          }
        }
      }
      type.deleteAllAttributes();
    }
  }

  /**
   * called before any system level request(details) is sent to the cluster
   * server It tells the observer(CSystem) to delete all old attributes before
   * adding the newly discovered system attributes.
   */
  private void beginSystemSnapshot()
  {
    ThorList sysList = m_Cluster.getSysList();

    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_SYSTEM-----------Begin of Snap");
    
    NotifyMsg msg = new NotifyMsg(m_Cluster, 32,
        new SnapNotifyMsg(4, PrimeUtil
            .getLocalString("begingsnapshot.sys")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);
    
    if (css != null) css.curSysSnapshot();

    CSystem.deleteAllDefaultAttributes(m_Cluster.name());
    Iterator iter = sysList.valueIterator();
    while (iter.hasNext()) 
    {
      CSystem system = (CSystem)iter.next();
      system.deleteAllAttributes();
    }
  }

  /**
   * Called before requesting for any attribute details of any group.
   * It will remove the default group attributes of the cluster and all
   * attributes and children of every group.
   * It will remove all resources, which are reloaded during the group
   * snapshot.
   */
  private void beginGroupSnapshot()
  {
    ThorGraphObjectList list = m_Cluster.allGrpsList();
    Hashtable h_list = m_Cluster.allResList();

    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_GROUP------------Begin of Snap");
    
    NotifyMsg msg = new NotifyMsg(m_Cluster, 32,
        new SnapNotifyMsg(1, PrimeUtil
            .getLocalString("begingsnapshot.grp")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);
    
    if (css != null) css.curGrpsSnapshot();

    Group.deleteAllDefaultAttributes(m_Cluster.name());
    Iterator iter = list.valueIterator();
    while (iter.hasNext()) 
    {
      Group group = (Group)iter.next();
      group.deleteAllAttributes();
      // Children are unlinked and every resource is deleted, because the resources are reloaded
      // during the group and resource snapshots; the purge in registerGroupResources then removes
      // the ones that were not reloaded.
      group.unlinkChildren();
    }

    // Remove all resources which are to be reloaded during group snap
    Enumeration en = h_list.keys();
    while (en.hasMoreElements())
      resDelete((String)en.nextElement());
  }

  /**
   * called before SNMP information details is sent to the cluster server
   * removes all attributes from the SNMP object.
   */
  private void beginSNMPSnapshot()
  {
    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_SNMP-------------Begin of Snap");

    NotifyMsg msg = new NotifyMsg(m_Cluster, 32,
        new SnapNotifyMsg(5, PrimeUtil
            .getLocalString("begingsnapshot.snmp")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);
    
    m_Cluster.getSNMP().deleteAllAttributes();
  }

  /**
   * called before cluster and group event log cache request is sent to the
   * cluster server removes existing hacache list.
   */
  private void beginCacheSnapshot()
  {
    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_CACHE------------Begin of Snap");

    NotifyMsg msg = new NotifyMsg(m_Cluster, 32,
        new SnapNotifyMsg(6, PrimeUtil
            .getLocalString("begingsnapshot.log")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);

    // Called before the cache request, so events from the previous snapshot are not mixed with the
    // new ones.
    engLogCache.clear(); // clear existing eventlog list
  }

  /**
   * called before request for any group resource details sent to the cluster
   * server current operation will be performed only if css is not null
   * @param msg request object
   */
  private void beginGroupResourcesSnapshot(VList msg)
  {
    // If no cluster snapshot has created css yet, no lock is taken; registerGroupResources
    // likewise returns early without unlocking.
    if (css != null) 
    {
      lock(); // lock css before the resource snapshot
      String gp = (String)msg.velemAt(1).value();
      Object []nargs = {gp};

      NotifyMsg msg2 = new NotifyMsg(m_Cluster, 32,
          new SnapNotifyMsg(2, PrimeUtil
              .getLocalString("begingsnapshot.res", nargs)));
      notifyClusterObservers(ALL_INT_SNAPSHOT, msg2);

      if (PseudoLogger.isDebug())
        System.out
            .println("-----REGISTER_GROUPRESOURCE-- " + gp + " --------Begin of Snap");
      css.curResSnapshot(gp);
    }
  }

  /**
   * called before attribute information is received from the cluster server,
   * notifies observers of the beginning of the attribute pool snapshot.
   */
  public void beginAttrPoolSnapshot() 
  {
    if (PseudoLogger.isDebug())
      System.out.println("-----ATTRIBUTE_POOL------------Begin of Snap");

    // notify attribute pool of beginning snapshot
    NotifyMsg msg = new NotifyMsg(m_Cluster, 30, 
        new SnapNotifyMsg(6, PrimeUtil.getLocalString("begingsnapshot.attr")));
    notifyClusterObservers(ALL_SNAPSHOT, msg);
  }
  
  /**
   * called after attribute information was received from the cluster server,
   * notifies observers of the end of the attribute pool snapshot.
   */
  public void endAttrPoolSnapshot() 
  {
    // notify attribute pool of ending snapshot
    NotifyMsg msg = new NotifyMsg(m_Cluster, 31, 
        new SnapNotifyMsg(6, PrimeUtil.getLocalString("endsnapshot.attr")));
    notifyClusterObservers(ALL_SNAPSHOT, msg);

    if (PseudoLogger.isDebug())
      System.out.println("-----ATTRIBUTE_POOL------------End of Snap");
  }

  /**
   * called before locale information is received from the cluster server,
   * notifies observers of the beginning of the locale info snapshot.
   */
  public void beginLocaleInfoSnapshot() 
  {
    if (PseudoLogger.isDebug())
      System.out.println("-----LOCALE_INFO------------Begin of Snap");

    NotifyMsg msg = new NotifyMsg(m_Cluster, 30, 
        new SnapNotifyMsg(9, PrimeUtil.getLocalString("begingsnapshot.locale")));
    notifyClusterObservers(ALL_SNAPSHOT, msg);
  }
  
  /**
   * called after locale information was received from the cluster server,
   * notifies observers of the end of the locale info snapshot.
   */
  public void endLocaleInfoSnapshot() 
  {
    NotifyMsg msg = new NotifyMsg(m_Cluster, 31, 
        new SnapNotifyMsg(9, PrimeUtil.getLocalString("endsnapshot.locale")));
    notifyClusterObservers(ALL_SNAPSHOT, msg);

    if (PseudoLogger.isDebug())
      System.out.println("-----LOCALE_INFO------------End of Snap");
  }

  
  /**
   * Called when the response to a request (reqId) begins; marks the request
   * and starts the snapshot phase corresponding to it.
   */
  @Override
  public void beginSnapshot(int reqId)
  {
    VList snap_req;
    int msg_type = 0;
    snap_req = (VList)ipm_channel.req_log.getLog(reqId);
    if (snap_req == null)
    {
      if (PseudoLogger.isDebug())
        System.out.println("Error: Snapshot of an un-registered request - #"
            + reqId);
      return;
    }

    // get message from the VList
    try 
    {
      msg_type = MsgHdr.getMessage(snap_req.header());
    } 
    catch (InvalidVListException ex) 
    {
      if (PseudoLogger.isDebug())
        System.out.println("Error: req_log contains invalid vlist - " + ex);
      return;
    }

    // The request is marked with 16 before the phase starts; ss_obj is cleared so data from a
    // previous response is not carried into this one.
    ipm_channel.req_log.setMark(reqId, 16);
    ss_info.ss_obj = null;
    // based on the msg type, start the appropriate snapshot phase
    switch (msg_type)
    {
      case 2570: // event log cache snapshot
        beginCacheSnapshot();
        break;
      case 2562: // system snapshot
        beginSystemSnapshot();
        break;
      case 2563: // group snapshot
        beginGroupSnapshot();
        break;
      case 2564: // type snapshot
        beginTypeSnapshot();
        break;
      case 2568: // group resource snapshot
        beginGroupResourcesSnapshot(snap_req);
        break;
      case 2571: // SNMP snapshot
        beginSNMPSnapshot();
        break;
      case 2572: // cluster snapshot
        beginClusterSnapshot();
        break;
      case 2574:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RCLUSTER----------Begin of Snap");
        break;
      case 2576:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RGROUP----------Begin of Snap");
        break;
      case 2577:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RRESOURCE----------Begin of Snap");
        break;
      case 2579:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_HB----------Begin of Snap");
        break;
      case 2581:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_ALERTS----------Begin of Snap");
        break;
    }
  }
}

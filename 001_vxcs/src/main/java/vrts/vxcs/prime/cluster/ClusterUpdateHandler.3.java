package vrts.vxcs.prime.cluster;

import vrts.vxcs.ipm.hainterface.HAAttribute;
import vrts.vxcs.ipm.hainterface.HACluster;
import vrts.vxcs.ipm.hainterface.HAGroup;
import vrts.vxcs.ipm.hainterface.HAResource;
import vrts.vxcs.ipm.hainterface.HASNMP;
import vrts.vxcs.ipm.hainterface.HASystem;
import vrts.vxcs.ipm.hainterface.HAType;
import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.heartbeat.Heartbeat;
import vrts.vxcs.util.PseudoLogger;

/**
 * Applies engine update callbacks for heartbeats, groups and remote-cluster groups to the local
 * object model, then notifies cluster observers. While ss_info.in_snapshot is set, the model is
 * still updated but observer notifications are suppressed, except through sendNotifyForced.
 */
public class ClusterUpdateHandler extends AbstractClusterHandler 
	implements HAGroup, HAResource, HAAttribute, HAType, HASystem, HACluster, HASNMP {     
	/**
	 * Caches for engine, command and alert log entries. Access goes through the synchronized
	 * getters.
	 */
	private EventLogList engLogCache, cmdLogCache, alertLogCache;
    /**
     * Snapshot state shared by all handlers. in_snapshot decides whether notifications are sent.
     */
    protected SnapshotInfo ss_info;
	/**
	 * Snapshot record used to track groups seen during a non-first snapshot. It may be null.
	 */
	protected ClusSnapshot css = null;
	/**
	 * While true, grpAdd does not report groups to css.
	 */
	protected boolean first_snapshot = true;
	/**
	 * Cluster whose heartbeats and groups this handler updates. It must be set before any callback
	 * runs.
	 */
	private Cluster m_Cluster = null;
	
	/**
	 * Update notification ids passed to the cluster observers
	 */
	// a new group was registered to a cluster
	public final static Integer CLUSTER_ADD_GROUP = new Integer(5);
	// a group's attribute was modified
	public final static Integer GROUP_MODIFY_ATTRIBUTE = new Integer(18);
	// a remote cluster's group was added
	public final static Integer RCLUSTER_ADD_GROUP = new Integer(34);
	// a remote cluster's group attribute was modified
	public final static Integer RGROUP_MODIFY_ATTRIBUTE = new Integer(46);
	// a new heartbeat to a cluster was registered
	public final static Integer CLUSTER_ADD_HEARTBEAT = new Integer(58);
	// a heartbeat was removed from a cluster
	public final static Integer CLUSTER_DELETE_HEARTBEAT = new Integer(59);
	// a heartbeat's attribute was modified
	public final static Integer HEARTBEAT_MODIFY_ATTRIBUTE = new Integer(60);	

	public void sendNotify(Integer event_id, NotifyMsg nmsg) {
		// Ordinary notifications are dropped while a snapshot is being loaded, so observers do not
		// see each object replayed one by one.
		if (!ss_info.in_snapshot) {
			notifyClusterObservers(event_id, nmsg);
		}
	}	
	
	/**
	 * Notifies observers even during a snapshot.
	 */
	public void sendNotifyForced(Integer event_id, NotifyMsg nmsg) {
		notifyClusterObservers(event_id, nmsg);
	}	
		
	public synchronized EventLogList getEventLogCache() {
		return engLogCache;
	}    
	
	public synchronized EventLogList getCmdLogCache() {
		return cmdLogCache;
	}
	
	public synchronized EventLogList getAlertsLogCache() {
		return alertLogCache;
	}

	@Override
	public void hbAdd(String name) {
		Heartbeat hb = new Heartbeat(name, m_Cluster);
		m_Cluster.addHeartbeat(hb);
		if (!ss_info.in_snapshot) {
			// Code 17 marks an added child object in NotifyMsg, matching its use for added groups.
			NotifyMsg nmsg = new NotifyMsg(m_Cluster, 17, hb);
			notifyClusterObservers(CLUSTER_ADD_HEARTBEAT, nmsg);
		}
	}

	@Override
	public void hbDelete(String name) {
		// The heartbeat is looked up before removal so the delete notification can still carry it.
		// It may be null if the name was unknown.
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		m_Cluster.removeHeartbeat(name);
		if (!ss_info.in_snapshot) {
			// Code 18 marks a removed child object. hb may be null here.
			NotifyMsg nmsg = new NotifyMsg(m_Cluster, 18, hb);
			notifyClusterObservers(CLUSTER_DELETE_HEARTBEAT, nmsg);
		}
	}

	@Override
	public void hbLocal(String name, String attr_name) {
		ThorObject hb = m_Cluster.getHeartbeat(name);
		if (hb != null) {
			hb.toClusterLocal(attr_name);
			if (!ss_info.in_snapshot) {
				// Code 22 marks an attribute change. The message carries the attribute after the
				// change.
				NotifyMsg nmsg = new NotifyMsg (hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void hbGlobal(String name, String attr_name, java.util.Vector values){
		ThorObject hb = m_Cluster.getHeartbeat(name);
		if (hb != null) {
			// Converts the attribute to a global value using the supplied values.
			hb.toGlobal(attr_name, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg (hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void hbModify(String name, String attr_name, java.util.Vector values) {
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		// Changes to a heartbeat that does not exist, or to an attribute it does not have, are
		// dropped without any notification.
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrReplacedBy(attr_name, values);
			// During a snapshot, the last modified heartbeat is kept in ss_info.ss_obj instead of
			// being announced. Only the two hbModify overloads do this.
			if (ss_info.in_snapshot) {
				ss_info.ss_obj = hb;
			} else {
				NotifyMsg nmsg = new NotifyMsg (hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void hbModify(String key, String name, String attr_name, java.util.Vector values) {
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		Attribute aclus = null;
		if (hb != null && (aclus = hb.getAttr(attr_name)) != null) {
			// The attribute is switched to cluster-local before the keyed replace, so that the
			// value stored under key is accepted per cluster.
			if (!aclus.isClusterLocal()) {
				aclus.toClusterLocal();
			}
			hb.attrReplacedBy(attr_name, key, values);
			if (ss_info.in_snapshot) {
				ss_info.ss_obj = hb;
			} else {
				NotifyMsg nmsg = new NotifyMsg (hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void hbModAdd(String key, String name, String attr_name, java.util.Vector values){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			// Adds values under the per-cluster key, only for an existing attribute.
			hb.attrAddForClus(attr_name, key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void hbModAdd(String name, String attr_name, java.util.Vector values){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrAdd(attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
    public void hbModUpdate(String name, String attr_name, java.util.Vector values){
			Heartbeat hb = m_Cluster.getHeartbeat(name);
			if (hb != null && hb.getAttr(attr_name) != null) {
				// Updates the attribute with the new values. Unlike the add and delete variants,
				// it does not require the values to be present beforehand.
				hb.attrUpdate(attr_name, values);
				if(!ss_info.in_snapshot){
					NotifyMsg nmsg = new NotifyMsg(hb, 22, hb.getAttr(attr_name));
					notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
				}
			}
    }

	@Override
	public void hbModUpdate(String key, String name, String attr_name, java.util.Vector values){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrUpdateForClus(attr_name, key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void hbModDelete(String name, String attr_name, java.util.Vector values){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrDelete(attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void hbModDelete(String key, String name, String attr_name, java.util.Vector values){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrDeleteForClus(attr_name, key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void hbModDeleteKeys(String name, String attr_name){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			// Removes all entries of the attribute. The notification still reads the attribute
			// afterwards.
			hb.attrDeleteAll(attr_name);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
    public void hbModDeleteKeys(String key, String name, String attr_name){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrDeleteAllForClus(attr_name, key);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, 22, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
    }

	@Override
	public void grpAdd(String name) {
		Group grp = getGroup(name);
		// A group announced during a later snapshot is reported to the snapshot, even when it
		// already exists locally. This check runs before the null test so that already known
		// groups are also recorded.
		if (!first_snapshot && ss_info.in_snapshot && css != null) {
			css.isANewGroup(name);
		}		
		// A duplicate add for an existing group is ignored. No second Group is created and no
		// notification is sent.
		if (grp == null) {
			grp = new Group(name, m_Cluster);
			m_Cluster.allGrpsList().put(name, grp);
			// During a snapshot the group is only stored. regGroup and the add notification are
			// skipped, so both happen only for groups added outside a snapshot.
			if (!ss_info.in_snapshot) {
				regGroup(name);
				NotifyMsg nmsg = new NotifyMsg(m_Cluster, 17, grp);
				notifyClusterObservers(CLUSTER_ADD_GROUP, nmsg);
			}
		}
	}

	@Override
	public void remoteGrpAdd(String cname, String grp_name) {
		// getRCluster is dereferenced directly, so the remote cluster must already be registered
		// before its groups arrive.
		RCluster rcls = m_Cluster.getRCluster(cname);
		if (rcls.getGroup(grp_name) == null) {
			// The third argument marks the group as belonging to a remote cluster.
			Group grp = new Group(grp_name, rcls, true);
			rcls.allGrpsList().put(grp_name, grp);
			if (!ss_info.in_snapshot) {
				// The group is registered by its bare name, without the remote cluster name.
				regGroup(grp_name);
				NotifyMsg nmsg = new NotifyMsg(rcls, 17, grp);
				notifyClusterObservers(RCLUSTER_ADD_GROUP, nmsg);
			}
		}
	}

	@Override
	public void grpModify(String name, String attr_name, String key, java.util.Vector values){
		// Unknown group names are ignored without notification. The same holds for every local
		// group change below.
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrReplacedBy(attr_name, key, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModify(String cname, String gname, String key, String attr_name, java.util.Vector values){
		Group grp = m_Cluster.getRCluster(cname).getGroup (gname);
		if(grp != null){
			// Here key is passed as the attribute name and attr_name as the per-cluster key. The
			// notification also reads the attribute through key.
			grp.attrReplacedBy(key, attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		} else if (PseudoLogger.isDebug()) {
			System.out.println("Remote group "+gname+" not existing.");
		}
	}

	@Override
	public void grpModify(String name, String attr_name, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrReplacedBy(attr_name, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModify(String cname, String grp_name, String key, java.util.Vector values){
		// Remote changes are announced with RGROUP_MODIFY_ATTRIBUTE, so observers can tell them
		// apart from local group changes.
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (grp_name);
		if(grp != null){
			grp.attrReplacedBy(key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModAdd(String name, String attr_name, String key, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrAdd(attr_name, key, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModAdd(String cname, String gname, String key, String attr_name, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (gname);
		if(grp != null){
			grp.attrAdd(key, attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModAdd(String name, String attr_name, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrAdd(attr_name, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModAdd(String cname, String grp_name, String key, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (grp_name);
		if(grp != null){
			grp.attrAdd(key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModUpdate(String name, String attr_name, String key, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrUpdate(attr_name, key, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModUpdate(String cname, String gname, String key, String attr_name, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (gname);
		if(grp != null){
			grp.attrUpdate(key, attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModUpdate(String name, String attr_name, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrUpdate(attr_name, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModUpdate(String cname, String grp_name, String key, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (grp_name);
		if(grp != null){
			grp.attrUpdate(key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModDelete(String name, String attr_name, String key, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrDelete(attr_name, key, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModDelete(String cname, String gname, String key, String attr_name, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (gname);
		if(grp != null){
			grp.attrDelete(key, attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModDelete(String name, String attr_name, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrDelete(attr_name, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModDelete(String cname, String grp_name, String key, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (grp_name);
		if(grp != null){
			grp.attrDelete(key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModDeleteKeys(String name, String key, String attr_name){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			// The arguments are (key, attr_name), and the notification reads the attribute through
			// key, unlike the two-argument overload below.
			grp.attrDeleteAll(key, attr_name);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModDeleteKeys(String cname, String gname, String key, String attr_name){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (gname);
		if(grp != null){
			grp.attrDeleteAll(key, attr_name);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModDeleteKeys(String name, String attr_name){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrDeleteAll(attr_name);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModDeleteKeys(String cname, String grp_name, String key){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (grp_name);
		if(grp != null){
			grp.attrDeleteAll(key);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpLocal(String name, String attname) {
		ThorObject grp = getGroup(name);
		if (grp != null) {
			// Converts the attribute to a per-system local value. The heartbeat counterpart uses
			// toClusterLocal instead.
			grp.toLocal(attname);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, 22, grp.getAttr(attname));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	}
}

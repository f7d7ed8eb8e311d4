package vrts.vxcs.prime.cluster;

import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HAAttribute;
import vrts.vxcs.ipm.hainterface.HACluster;
import vrts.vxcs.ipm.hainterface.HAGroup;
import vrts.vxcs.ipm.hainterface.HAResource;
import vrts.vxcs.ipm.hainterface.HASNMP;
import vrts.vxcs.ipm.hainterface.HASystem;
import vrts.vxcs.ipm.hainterface.HAType;
import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.heartbeat.Heartbeat;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.snmp.SNMP;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;

public class ClusterUpdateHandler extends AbstractClusterHandler implements HAGroup,
	HAResource, HAAttribute, HAType, HASystem, HACluster, HASNMP {
	private SortedTable host_table;
	protected SnapshotInfo ss_info;
	protected ClusSnapshot css = null;
	protected boolean first_snapshot = true;
	private CSystem cachedSystem = null;
	private Cluster m_Cluster = null;
	public static String LOCAL = "local.";
	public static String REMOTE = "remote.";
	
	public static final Integer CLUSTER_MODIFY_ATTRIBUTE = new Integer(3);
	public static final Integer CLUSTER_ADD_SYSTEM = new Integer(4);
	public static final Integer CLUSTER_DELETE_SYSTEM = new Integer(10);
	public static final Integer TYPE_MODIFY_ATTRIBUTE = new Integer(16);
	public static final Integer SYSTEM_MODIFY_ATTRIBUTE = new Integer(17);
	public static final Integer GROUP_MODIFY_ATTRIBUTE = new Integer(18);
	public static final Integer RESOURCE_MODIFY_ATTRIBUTE = new Integer(26);
	public static final Integer SNMP_MODIFY_ATTRIBUTE = new Integer(30);
	public static final Integer RCLUSTER_MODIFY_ATTRIBUTE = new Integer(32);
	public static final Integer RCLUSTER_ADD_SYSTEM = new Integer(33);
	public static final Integer RCLUSTER_DELETE_SYSTEM = new Integer(39);
	public static final Integer RSYSTEM_MODIFY_ATTRIBUTE = new Integer(45);
	public static final Integer RGROUP_MODIFY_ATTRIBUTE = new Integer(46);
	public static final Integer HEARTBEAT_MODIFY_ATTRIBUTE = new Integer(60);
	
/*
 *
 * Type attribute methods
 *
 */
	public void typeModDelete(String type_name, String attr_name, String key, Vector vec) {
		// An unknown type name is ignored with no error and no notification.
		Type type = getType(type_name);
		if (type != null) {
			type.attrDelete(attr_name, key, vec);
			if (!ss_info.in_snapshot){
				// Observers get the attribute as it is after the delete, read back from the type.
				NotifyMsg notifyMsg = new NotifyMsg(type, 22, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void typeModDelete(String type_name, String attr_name, Vector vec) {
		Type type = getType(type_name);
		if (type != null) {
			type.attrDelete(attr_name, vec);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, 22, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void typeModDeleteKeys(String type_name, String attr_name, String key) {
		Type type = getType(type_name);
		if (type != null) {
			type.attrDeleteAll(attr_name, key);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, 22, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void typeModDeleteKeys(String type_name, String attr_name) {
		Type type = getType(type_name);
		if (type != null) {
			type.attrDeleteAll(attr_name);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, 22, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void typeLocal(String type_name, String attr_name) {
		Type type = getType(type_name);
		if (type != null) {
			type.toLocal(attr_name);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, 22, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void typeGlobal(String type_name, String attr_name, Vector vec) {
		Type type = getType(type_name);
		if (type != null) {
			type.toGlobal(attr_name, vec);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, 22, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

/*
 *
 * HASystem interface methods
 *
 */
	public void sysAdd(String sys_name) {
		int shared_bool = 0;

		// only after the first snapshot
		if (!first_snapshot && ss_info.in_snapshot && (css != null)) {
			css.isANewSys(sys_name);
		}

		// Only a name with no system already registered is added, so a repeated add for the same
		// name leaves the existing CSystem and its attributes untouched.
		if (getSystem(sys_name) == null || sys_name == null) {
			CSystem system = new CSystem(sys_name, m_Cluster);
			m_Cluster.getSysList().put(sys_name, system);
			// While a snapshot is loading, changes are applied silently and observers are not told
			// about each object; outside a snapshot every change is announced. The same rule holds
			// in every handler here.
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(m_Cluster, 17, system);
				this.notifyClusterObservers(CLUSTER_ADD_SYSTEM, notifyMsg);
			}
			// The host table is updated even while a snapshot is loading; only the observer
			// notification depends on the snapshot flag.
			ClusConfigInfo.addHostToList(host_table, sys_name);
		}
	}

	public void remoteSysAdd(String remotecluster_name, String system_name) {
		int shared_bool = 0;
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		if (remotecluster.getSystem(system_name) == null || system_name == null) {
			CSystem system = new CSystem(system_name, remotecluster, true);
			remotecluster.getSysList().put(system_name, system);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(remotecluster, 17, system);
				this.notifyClusterObservers(RCLUSTER_ADD_SYSTEM, notifyMsg);
			}
		}
	}

	public void sysDelete(String sys_name) {
		CSystem system = getSystem(sys_name);
		if (system != null) {
			m_Cluster.getSysList().remove(sys_name);
			// The cached system is cleared on every delete, not just when it matches the removed
			// name, so no lookup can hand back a system that has left the list.
			this.cachedSystem = null;
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(m_Cluster, 18, system);
				this.notifyClusterObservers(CLUSTER_DELETE_SYSTEM, notifyMsg);
			}
			// The host is removed from the host table only when the system existed, matching the
			// add path.
			ClusConfigInfo.deleteHostFromList(host_table, sys_name);
		}
	}

	public void remoteSysDelete(String remotecluster_name, String sys_name) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem system = remotecluster.getSystem(sys_name);
		if (system != null) {
			remotecluster.getSysList().remove(sys_name);
			// Remote deletes clear the same single cache as local deletes.
			this.cachedSystem = null;
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(remotecluster, 18, system);
				this.notifyClusterObservers(RCLUSTER_DELETE_SYSTEM, notifyMsg);
			}
		}
	}

	public void sysModify(String sys_name, String key, Vector val_list) {
		CSystem CSystem = getSystem(sys_name);
		if (CSystem != null) {
			// A LoadTimeCounter update returns early: the new value is not stored and no observers
			// are notified.
			if (key.equals("LoadTimeCounter")) {
				return;//no need to notify Load Time Counter change
			} else {
				CSystem.attrReplacedBy(key, val_list);
				if (!ss_info.in_snapshot) {
					// The notification carries the attribute as it is after the change, read back
					// from the system.
					NotifyMsg notifyMsg = new NotifyMsg(CSystem, 22, CSystem.getAttr(key));
					this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
				}
			}
		}
	}

	public void remoteSysModify(String remotecluster_name, String sys_name,
			String key, Vector val_list) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem CSystem = remotecluster.getSystem(sys_name);
		if (CSystem != null) {
			// Same early return as for local systems: LoadTimeCounter values are neither stored
			// nor announced.
			if (key.equals("LoadTimeCounter")) {
				return;// no need to notify Load Time Counter change
			} else {
				CSystem.attrReplacedBy(key, val_list);
				if (!ss_info.in_snapshot) {
					NotifyMsg notifyMsg = new NotifyMsg(CSystem, 22, CSystem.getAttr(key));
					this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
				}
			}
		}
	}

	public void sysModAdd(String sys_name, String key, Vector val_list) {
		CSystem CSystem = getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrAdd(key, val_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, 22, CSystem.getAttr(key));
				this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void remoteSysModAdd(String remotecluster_name, String sys_name,
			String key, Vector val_list) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem CSystem = remotecluster.getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrAdd(key, val_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, 22, CSystem.getAttr(key));
				this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void sysModUpdate(String sys_name, String key, Vector val_list) {
		CSystem CSystem = getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrUpdate(key, val_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, 22, CSystem.getAttr(key));
				this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void remoteSysModUpdate(String remotecluster_name, String sys_name,
			String key, Vector val_list) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem CSystem = remotecluster.getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrUpdate(key, val_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, 22, CSystem.getAttr(key));
				this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void sysModDelete(String sys_name, String key, Vector key_list) {
		CSystem CSystem = getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrDelete(key, key_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, 22, CSystem.getAttr(key));
				this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void remoteSysModDelete(String remotecluster_name, String sys_name,
			String key, Vector key_list) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem CSystem = remotecluster.getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrDelete(key, key_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, 22, CSystem.getAttr(key));
				this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void sysModDeleteKeys(String sys_name, String key) {
		CSystem CSystem = getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrDeleteAll(key);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, 22, CSystem.getAttr(key));
				this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void remoteSysModDeleteKeys(String remotecluster_name, String sys_name,
			String key) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem CSystem = remotecluster.getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrDeleteAll(key);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, 22, CSystem.getAttr(key));
				this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

/*
 *
 * Attribute add methods
 *
 */
	private static String un = "UserName";
	private static String ci = "CounterInterval";
	private static String gc = "GlobalCounter";
	private static String rl = "ResourceLimit";
	private static String tl = "TypeLimit";
	private static String gl = "GroupLimit";

	public void attributeAdd(String cluster_name, String key, boolean no_print,
			Vector values) {
		// The shorter overloads default isTemp and isLocalizable to false.
		attributeAdd(cluster_name, key, no_print, values, false, false);
	}

	public void attributeAdd(String obj_name, String key, boolean no_print,
			Vector values, boolean isTemp) {
		attributeAdd(obj_name, key, no_print, values, isTemp, false);
	}

	public void attributeAdd(String obj_name, String key, boolean no_print,
			Vector values, boolean isTemp, boolean isLocalizable) {
		// Declares a default attribute for a whole class of objects, given by obj_name, and copies
		// it onto every existing object of that class. Names that match no fixed class are treated
		// as resource type names.
		ThorGraphObjectList grps = m_Cluster.allGrpsList();
		ThorList systems = m_Cluster.getSysList();
		ThorList all_types = m_Cluster.allTypesList();
		SNMP snmp = m_Cluster.getSNMP();
		Type mtype = null;
		//check default attributes for Cluster, Group & System
		if (obj_name.equals("Cluster")) {
			//create default attributes
			Attribute clus_attr = Attribute.makeAttribute(key, values);
			clus_attr.setNoPrint(no_print);
			clus_attr.setTemp(isTemp);
			clus_attr.setLocalizable(isLocalizable);

			//prevent certain Cluster attributes from being printed
			if (un.equals(key) || 
				gc.equals(key) || 
				ci.equals(key) || 
				rl.equals(key) || 
				gl.equals(key) ||
				tl.equals(key))
			{
				clus_attr.setNoPrint(true);
			}

			m_Cluster.addNewAttribute(clus_attr);

			// During a snapshot no notification is sent; instead the cluster is recorded as the
			// object the snapshot is currently filling.
			if (ss_info.in_snapshot) {
				ss_info.ss_obj = m_Cluster;
			}//set ss_info object after adding attribute
			else {
				NotifyMsg notifyMsg = new NotifyMsg(m_Cluster, 22, clus_attr);
				this.notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
		else if (obj_name.equals("Group")) {
			// The default is built under the local cluster's name and then copied per group. Each
			// copy gets its owning group's system list, so per-system values follow that group.
			Attribute grp_attr = Group.addDefaultAttribute(LOCAL + m_Cluster.name(), key, values);
			grp_attr.setNoPrint(no_print);
			grp_attr.setTemp(isTemp);
			grp_attr.setLocalizable(isLocalizable);
			// add attribute to Group objects
			if (grps.count() > 0) {
				Iterator vg = grps.valueIterator();
				while (vg.hasNext()) {
					Attribute gattr;
					Group group = (Group)vg.next();
					// Each object gets its own duplicate so that later per-object changes do not
					// touch the shared default or other objects.
					gattr = grp_attr.duplicate(group);
					gattr.setSysList(group.getSysList());
					group.addNewAttribute(gattr);
					if (!ss_info.in_snapshot) {
						NotifyMsg notifyMsg = new NotifyMsg(group, 22, gattr);
						this.notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, notifyMsg);
					}
				}
			}
		}
		else if (obj_name.equals("System")) {
			//System - Update every system
			Attribute sys_attr = CSystem.addDefaultAttribute(LOCAL + m_Cluster.name(), key, values);
			sys_attr.setNoPrint(no_print);
			sys_attr.setTemp(isTemp);
			sys_attr.setLocalizable(isLocalizable);
			// add attribute to all System objects
			if (systems.count() > 0) {
				Iterator vs = systems.valueIterator();
				while (vs.hasNext()) {
					Attribute sattr;
					CSystem system = (CSystem)vs.next();
					// System copies take no system list, unlike group, remote cluster and
					// heartbeat copies.
					sattr = sys_attr.duplicate(system);
					system.addNewAttribute(sattr);
					if (!ss_info.in_snapshot) {
						NotifyMsg notifyMsg = new NotifyMsg(system, 22, sattr);
						this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
					}
				}
			}
		}
		else if (obj_name.equals("Snmp")) {
			Attribute snmp_attr = Attribute.makeAttribute(key, values);
			snmp.addNewAttribute(snmp_attr);
			snmp_attr.setTemp(isTemp);
			snmp_attr.setLocalizable(isLocalizable);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(snmp, 22, snmp_attr);
				this.notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
		else if (obj_name.equals("RCluster")) {
			Iterator vrc;
			// Remote attributes are built under the REMOTE prefix, so they are kept apart from
			// local defaults with the same key.
			Attribute rclus_attr = Cluster.addDefaultAttribute(REMOTE + m_Cluster.name(), key, values);
			rclus_attr.setNoPrint(no_print);
			rclus_attr.setTemp(isTemp);
			rclus_attr.setLocalizable(isLocalizable);

			//prevent certain Cluster attributes from being printed
			if (un.equals(key) ||
				gc.equals(key) ||
				ci.equals(key) ||
				rl.equals(key) ||
				gl.equals(key) ||
				tl.equals(key))
			{
				rclus_attr.setNoPrint(true);
			}

			for (vrc = m_Cluster.allRemoteClustersList().valueIterator(); vrc.hasNext();) {
				Attribute crcattr;
				RCluster remotecluster = (RCluster)vrc.next();
				crcattr = rclus_attr.duplicate(remotecluster);
				crcattr.setSysList(remotecluster.getSysList());
				remotecluster.addNewAttribute(crcattr);
				// During a snapshot the last remote cluster visited is the one left as the
				// snapshot object.
				if (ss_info.in_snapshot) {
					ss_info.ss_obj = remotecluster;
				}//set ss_info object after adding attribute
				else {
					NotifyMsg notifyMsg = new NotifyMsg(m_Cluster, 22, rclus_attr);
					this.notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, notifyMsg);
				}
			}
		}
		else if (obj_name.equals("RSystem")) {
			Iterator vrc;
			Attribute rsys_attr;
			//create default attributes
			rsys_attr = CSystem.addDefaultAttribute(REMOTE + m_Cluster.name(), key, values);

			rsys_attr.setNoPrint(no_print);
			rsys_attr.setTemp(isTemp);
			rsys_attr.setLocalizable(isLocalizable);
			//add attribute to all remote cluster objects
			for (vrc = m_Cluster.allRemoteClustersList().valueIterator();
					vrc.hasNext();) {
				RCluster rcluster = (RCluster)vrc.next();
				ThorList rsystems = rcluster.getSysList();
				//add attribute to all System objects
				if (rsystems.count() > 0) {
					Iterator vrs = rsystems.valueIterator();
					while (vrs.hasNext()) {
						Attribute rsattr;
						CSystem rsystem = (CSystem)vrs.next();
						rsattr = rsys_attr.duplicate(rsystem);
						rsystem.addNewAttribute(rsattr);
						if (!ss_info.in_snapshot) {
							NotifyMsg notifyMsg = new NotifyMsg(rsystem, 22, rsattr);
							this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
						}
					}
				}
			}
		}
		else if (obj_name.equals("RGroup")) {
			Iterator vrc;
			Attribute rgrp_attr;
			//create default attributes
			rgrp_attr = Group.addDefaultAttribute(REMOTE + m_Cluster.name(), key, values);

			rgrp_attr.setNoPrint(no_print);
			rgrp_attr.setTemp(isTemp);
			rgrp_attr.setLocalizable(isLocalizable);
			//add attribute to all remote cluster objects
			for (vrc = m_Cluster.allRemoteClustersList().valueIterator();
					vrc.hasNext();) {
				RCluster rcluster = (RCluster)vrc.next();
				ThorList rgroups = rcluster.allGrpsList();
				//add attribute to all Group objects
				if (rgroups.count() > 0) {
					Iterator vrg = rgroups.valueIterator();
					while (vrg.hasNext()) {
						Attribute rgattr;
						Group rgroup = (Group)vrg.next();
						rgattr = rgrp_attr.duplicate(rgroup);
						rgattr.setSysList(rgroup.getSysList());
						rgroup.addNewAttribute(rgattr);
						if (!ss_info.in_snapshot) {
							NotifyMsg notifyMsg = new NotifyMsg(rgroup, 22, rgattr);
							this.notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, notifyMsg);
						}
					}
				}
			}
		}
		else if (obj_name.equals("RResource")) {
			// nothing to do for remote resources
		}
		else if (obj_name.equals("Heartbeat")) {
			//create default attributes
			Attribute heartbeat_attr = 
				Heartbeat.addDefaultAttribute(LOCAL + m_Cluster.name(), key, values);
			heartbeat_attr.setNoPrint(no_print);
			heartbeat_attr.setTemp(isTemp);
			heartbeat_attr.setLocalizable(isLocalizable);
			//add attribute to Heartbeat objects
			ThorList heartbeat_list = m_Cluster.allHeartbeatList();
			if (heartbeat_list.count() > 0) {
				Iterator vh = heartbeat_list.valueIterator();
				while (vh.hasNext()) {
					Attribute hattr;
					Heartbeat item = (Heartbeat)vh.next();
					// Heartbeat copies take each heartbeat's own system list, as group copies do.
					hattr = heartbeat_attr.duplicate(item);
					hattr.setSysList(item.getSysList());
					item.addNewAttribute(hattr);
					if (!ss_info.in_snapshot) {
						NotifyMsg notifyMsg = new NotifyMsg(item, 22, hattr);
						this.notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, notifyMsg);
					}
				}
			}
		}
		else {
			//check types
			mtype = (Type)all_types.get(obj_name);
			if (mtype != null) {
				Attribute res_attr = mtype.addDefaultAttribute(key, values);
				res_attr.setNoPrint(no_print);
				res_attr.setTemp(isTemp);
				res_attr.setLocalizable(isLocalizable);
				// Add attribute to all Resource objects
				if (grps.count() > 0) {
					Iterator vg = grps.valueIterator();
					while (vg.hasNext()) {
						Group group = (Group)vg.next();
						// Each group applies the type default to its own resources of that type,
						// so the loop runs over groups rather than over resources.
						group.addAttributeForType(obj_name, res_attr);
						SortedTable resources = group.typeResList(obj_name);
						// The type resource list may be null or empty for a group with no
						// resources of that type; only existing resources are announced, one
						// message each.
						if (!ss_info.in_snapshot && resources != null && resources.count() > 0) {
							Iterator vr = resources.values().iterator();
							Resource resource;
							while (vr.hasNext()) {
								resource = (Resource)vr.next();
								NotifyMsg notifyMsg = new NotifyMsg(resource, 22, resource.getAttr(obj_name));
								this.notifyClusterObservers(RESOURCE_MODIFY_ATTRIBUTE, notifyMsg);
							}
						}
					}
				}
			}
		}
	}

}

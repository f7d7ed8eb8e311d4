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
import vrts.vxcs.prime.ClusterPool;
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

/**
 * Applies change events from a cluster's HA interfaces to the in-memory model rooted at m_Cluster,
 * then relays each change to cluster observers. While ss_info.in_snapshot is set, most observer
 * notifications are held back. Some handlers store the touched object in ss_info.ss_obj instead.
 */
public class ClusterUpdateHandler extends AbstractClusterHandler
	implements HAGroup,
	HAResource,
	HAAttribute,
	HAType,
	HASystem,
	HACluster,
	HASNMP
{	
	/**
	 * Snapshot state shared by all handlers here; in_snapshot decides whether observers are told
	 * about each change.
	 */
	protected SnapshotInfo ss_info;
	private Cluster m_Cluster = null;
	/**
	 * Scope prefixes joined with the cluster name to form keys for per-cluster default attribute
	 * tables. For a cluster named "c1", the keys are "local.c1" and "remote.c1". These fields are
	 * public and not final, so reassigning one changes every key built after that.
	 */
	public static String LOCAL = "local.";
	public static String REMOTE = "remote.";
	/**
	 * Event codes passed to notifyClusterObservers; each names which kind of object a NotifyMsg
	 * refers to.
	 */
	public static final Integer CLUSTER_MODIFY_ATTRIBUTE = new Integer(3);
	public static final Integer TYPE_MODIFY_ATTRIBUTE = new Integer(16);
	public static final Integer SYSTEM_MODIFY_ATTRIBUTE = new Integer(17);
	public static final Integer GROUP_MODIFY_ATTRIBUTE = new Integer(18);
	public static final Integer RESOURCE_MODIFY_ATTRIBUTE = new Integer(26);
	public static final Integer SNMP_MODIFY_ATTRIBUTE = new Integer(30);
	public static final Integer RCLUSTER_MODIFY_ATTRIBUTE = new Integer(32);
	public static final Integer RSYSTEM_MODIFY_ATTRIBUTE = new Integer(45);
	public static final Integer RGROUP_MODIFY_ATTRIBUTE = new Integer(46);
	public static final Integer HEARTBEAT_MODIFY_ATTRIBUTE = new Integer(60);
	public static final Integer CLUSTER_ADD_RCLUSTER = new Integer(61);
	public static final Integer CLUSTER_DELETE_RCLUSTER = new Integer(62);
	public static final Integer RESOURCE_ATTR_OVERRIDE = new Integer(66);
	
	/**
	 * Same as the full overload with both flags false.
	 */
	public void attributeAddStatic(String typeName, String key, Vector value)
	{
		attributeAddStatic(typeName, key, value, false, false);
	}	
	
	/**
	 * The type is not found, the call does nothing. Flags are set only when the attribute exists
	 * after the add.
	 */
	public void attributeAddStatic(String typeName, String key,Vector value, boolean isLocalizable, boolean isNoOverride)
	{
		Type type = getType(typeName);
		if ( type != null )
		{
			type.addSelfAttribute(key, value);
			
			Attribute a = type.getAttr(key);
			if(a != null)
			{
				a.setLocalizable(isLocalizable);	
				a.setNoOverride(isNoOverride);
			}			
			if(!ss_info.in_snapshot)
			{
				// getAttr is called again here, so observers receive the attribute as it stands
				// after the flags were set.
				NotifyMsg nm = new NotifyMsg(type, 22, type.getAttr(key));			
				notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, nm);
			}
		}
	}
	
	/**
	 * Throws NullPointerException if the resource name is unknown, because res is used without a
	 * null check.
	 */
	public void overrideAttr(String resource, String attribute)
	{
		Resource res = getResource(resource);
		res.addOverriddenAttr(attribute);
	
		if(!ss_info.in_snapshot)
		{
			// The same RESOURCE_ATTR_OVERRIDE event is used for both override and undo. The
			// message code tells them apart: 38 here and 39 in undoOverrideAttr.
			NotifyMsg nm = new NotifyMsg(res,38,attribute);		
			notifyClusterObservers(RESOURCE_ATTR_OVERRIDE, nm);
		}	
	}
	
	public void undoOverrideAttr(String resource, String attribute)
	{
		Resource res = getResource(resource);
		res.removeOverriddenAttr(attribute);
	
		if(!ss_info.in_snapshot)
		{
			NotifyMsg nm = new NotifyMsg(res,39,attribute);		
			notifyClusterObservers(RESOURCE_ATTR_OVERRIDE, nm);
		}	
	}
	
	/**
	 * Routes a default-value change by object kind. Any key not listed is treated as a type name.
	 * Only the type branch notifies observers, and it does so even during a snapshot.
	 */
	public void attributeDefault(String key, String attrName, Vector value)
	{
		if(key.equals("Cluster"))
		{
			// The existence check is made on the cluster's own attributes, but the replace below
			// goes to the SNMP object.
			if(m_Cluster.getAttr(attrName)!=null)
				m_Cluster.attrReplacedBy(attrName, value);
		}
		else if(key.equals("Group"))
		{				
			Group.changeDefaultAttribute(LOCAL+m_Cluster.name(),attrName, value);
		}		
		else if(key.equals("System"))
		{				
			CSystem.changeDefaultAttribute(LOCAL+m_Cluster.name(),attrName, value);
		}
		else if(key.equals("Snmp"))
		{
			if(m_Cluster.getAttr(attrName)!=null)
				m_Cluster.getSNMP().attrReplacedBy(attrName, value);
		}
		else if(key.equals("RCluster"))
		{
			Cluster.changeDefaultAttribute(REMOTE+m_Cluster.name(),attrName, value);
		}
		else if(key.equals("RGroup"))
		{
			Group.changeDefaultAttribute(REMOTE+m_Cluster.name(),attrName, value);
		}
		else if(key.equals("RSystem"))
		{
			CSystem.changeDefaultAttribute(REMOTE+m_Cluster.name(),attrName, value);
		}
		else
		{
			Type tp = (Type)m_Cluster.allTypesList().get(key);			
			if (tp != null)
			{
				tp.changeDefaultAttribute(attrName,value);
				
				NotifyMsg nm = new NotifyMsg(tp, 22,tp.getResDefAttribute(attrName));				
				notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, nm);
			}			
		}
	}

	/**
	 * Deletes an attribute from the default table for the given kind and from every existing
	 * object of that kind, in that order.
	 */
	public void attributeDelete(String key, String attrName)
	{
		ThorGraphObjectList gl = m_Cluster.allGrpsList();
		ThorList sl = m_Cluster.getSysList();				
		ThorList tl = m_Cluster.allTypesList();
		SNMP snmp = m_Cluster.getSNMP();
		Attribute keyAttr = null;
		// Cluster and Snmp branches delete and notify only when the attribute exists. The
		// collection branches delete from each member whether or not it has the attribute. Because
		// of that, keyAttr may be null in their messages.
		if(key.equals("Cluster"))
		{		
			keyAttr = m_Cluster.getAttr(attrName);
			if( keyAttr != null)
			{				
				m_Cluster.deleteAttribute(attrName);
				
				if(!ss_info.in_snapshot)
				{
					NotifyMsg nm = new NotifyMsg(m_Cluster,22,keyAttr);				
					notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);
				}			
			}
		}
		else if(key.equals("Group"))
		{
			Group.deleteDefaultAttribute(LOCAL+m_Cluster.name(),attrName);

			if ( gl.count() > 0 )
			{												
				Iterator iter = gl.valueIterator();
				while(iter.hasNext())
				{
					Group g =(Group)iter.next();					
					
					keyAttr = g.getAttr(attrName);
					g.deleteAttribute(attrName);
									
					if(!ss_info.in_snapshot)
					{
						NotifyMsg nm = new NotifyMsg(g, 22,keyAttr);						
						notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nm);
					}
				}
			}	
		}	
		else if(key.equals("System"))
		{				
			CSystem.deleteDefaultAttribute(LOCAL+m_Cluster.name(),attrName);
			if ( sl.count() > 0 )
			{												
				Iterator iter = sl.valueIterator();
				while(iter.hasNext())
				{
					CSystem cs = (CSystem)iter.next();							
					
					keyAttr = cs.getAttr(attrName);
					cs.deleteAttribute(attrName);
					
					NotifyMsg nm = new NotifyMsg(cs, 22,keyAttr);					
					notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, nm);
				}
			}
		}
		else if(key.equals("Snmp"))
		{
			keyAttr =  snmp.getAttr(attrName);
			if(keyAttr != null)
			{
				snmp.deleteAttribute(attrName);
				
				if(!ss_info.in_snapshot)
				{
					NotifyMsg nm = new NotifyMsg(snmp,22,keyAttr);
					notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);
				}
			}
		}
		else if(key.equals("RCluster"))
		{
			// Remote defaults are stored under the "remote." key of this cluster, and that key is
			// shared by all its remote clusters.
			Cluster.deleteDefaultAttribute(REMOTE+m_Cluster.name(),attrName);		
			
			Iterator cIter = m_Cluster.allRemoteClustersList().valueIterator();
			while(cIter.hasNext())
			{
				RCluster rc = (RCluster)cIter.next();
				keyAttr = rc.getAttr(attrName);
				if(keyAttr != null)
				{
					rc.deleteAttribute(attrName);	
					if(!ss_info.in_snapshot)
					{
						NotifyMsg nm = new NotifyMsg(rc,22,keyAttr);					
						notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);
					}
				}
			}
		}
		else if(key.equals("RGroup"))
		{
			Group.deleteDefaultAttribute(REMOTE+m_Cluster.name(),attrName);
								
			Iterator cIter = m_Cluster.allRemoteClustersList().valueIterator();
			while(cIter.hasNext())
			{
				RCluster rc = (RCluster)cIter.next();
				ThorList rgl = rc.allGrpsList();
				
				if ( rgl.count() > 0 )
				{												
					Iterator iter = rgl.valueIterator();
					while(iter.hasNext())
					{
						Group g =(Group)iter.next();					
						
						keyAttr = g.getAttr(attrName);
						g.deleteAttribute(attrName);
						
						if(!ss_info.in_snapshot)
						{
							NotifyMsg nm = new NotifyMsg(g, 22,keyAttr);
							notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nm);
						}
					}
				}				
			}
		}
		else if(key.equals("RSystem"))
		{
			CSystem.deleteDefaultAttribute(REMOTE+m_Cluster.name(),attrName);
			Iterator cIter = m_Cluster.allRemoteClustersList().valueIterator();
			while(cIter.hasNext())
			{
				RCluster rc = (RCluster)cIter.next();
				ThorList rsl = rc.getSysList();
				
				if ( rsl.count() > 0 )
				{
					Iterator iter = rsl.valueIterator();
					while(iter.hasNext())
					{
						CSystem cs = (CSystem)iter.next();
						
						keyAttr = cs.getAttr(attrName);
						cs.deleteAttribute(attrName);
						
						NotifyMsg nm = new NotifyMsg(cs, 22,keyAttr);					
						notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, nm);
					}
				}				
			}
		}
		else if(key.equals("Heartbeat"))
		{
			Heartbeat.deleteDefaultAttribute(LOCAL+m_Cluster.name(),attrName);
			if ( m_Cluster.allHeartbeatList().count() > 0 )
			{												
				Iterator iter = m_Cluster.allHeartbeatList().valueIterator();
				while(iter.hasNext())
				{
					Heartbeat hb = (Heartbeat)iter.next();							
					keyAttr = hb.getAttr(attrName);
					hb.deleteAttribute(attrName);
					if(!ss_info.in_snapshot)
					{
						NotifyMsg nm = new NotifyMsg(hb, 22,keyAttr);					
						notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nm);
					}
				}
			}
		}
		else
		{
			Type tp = (Type)tl.get(key);
			
			if (tp != null)
			{
				tp.deleteDefaultAttribute(attrName);
				
				if ( gl.count() > 0 )
				{												
					Iterator iter = gl.valueIterator();
					while(iter.hasNext())
					{
						Group g =(Group)iter.next();
						// Runs even during a snapshot; only the notifications below are skipped.
						g.deleteAttributeForType(key,attrName);
						//iterate over resources
						SortedTable resTab = g.typeResList(key);					
						if(!ss_info.in_snapshot && resTab != null && resTab.count() > 0)
						{
							Iterator resIter = resTab.values().iterator();
							while(resIter.hasNext())
							{
								Resource r =(Resource)resIter.next();
								NotifyMsg nm = new NotifyMsg(r, 22);					
								notifyClusterObservers(RESOURCE_MODIFY_ATTRIBUTE, nm);
							}
						}
					}
				}							
			}			
		}
	}

	public void attributeDeleteStatic(String typeName, String key)
	{
		Type type = getType(typeName);
		if ( type != null )
		{
			type.deleteSelfAttribute(key);
			
			if(!ss_info.in_snapshot)
			{			
				NotifyMsg nm = new NotifyMsg(type, 22);					
				notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, nm);
			}
		}
	}


	/**
	 * Adding a name that already exists does nothing. The remote cluster is registered with the
	 * pool, using this handler as its updater, before it is attached to the model.
	 */
	public void remoteClusterAdd(String name, String address) 
	{
		if(!m_Cluster.allRemoteClustersList().exists(name)) 
		{
			RCluster rclus = new RCluster(name,m_Cluster);
			rclus.setClusterAddress(address);
			ClusterPool.getPool().addClusterUpdaterToPool(rclus, this);			
			
			m_Cluster.addRCluster(rclus);
			
			
			if(ss_info.in_snapshot)
			{		
				// During a snapshot the new object is recorded for the snapshot consumer instead
				// of being announced.
				ss_info.ss_obj = rclus;				
			} else {
				NotifyMsg nm = new NotifyMsg(m_Cluster, 17,rclus);			
				notifyClusterObservers(CLUSTER_ADD_RCLUSTER, nm);
			}						
		}
	}

	/**
	 * Mirrors remoteClusterAdd: detach from rclusList, then unregister from the pool. Unknown
	 * names are ignored.
	 */
	public void remoteClusterDelete(String name) 
	{
		if(m_Cluster.allRemoteClustersList().exists(name)) 
		{
			RCluster rclus=m_Cluster.getRCluster(name);
			m_Cluster.rclusList.remove(name);
			ClusterPool.getPool().removeClusterUpdaterFromPool(rclus);
					
			if(ss_info.in_snapshot)
			{		
				ss_info.ss_obj = rclus;				
			} else {
				NotifyMsg nm = new NotifyMsg(m_Cluster, 18,rclus);				
				notifyClusterObservers(CLUSTER_DELETE_RCLUSTER, nm);		
			}					
		}
	}

	public void remoteClusModify(String rclusName, String attrName, Vector value) 
	{
		RCluster rc = m_Cluster.getRCluster(rclusName);

		if ( rc != null && rc.getAttr(attrName) != null) 
		{
			// GlobalCounter is never applied to a remote cluster. clusModify also skips
			// ClusterTime.
			if(attrName.equals("GlobalCounter"))
				return;
			rc.attrReplacedBy(attrName, value);
			if(ss_info.in_snapshot)
			{				
				ss_info.ss_obj = rc;				
			} else {
				NotifyMsg nm = new NotifyMsg(rc, 22,rc.getAttr(attrName));				
				notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	public void remoteClusModAdd(String rclusName, String attrName, Vector value) 
	{
		RCluster rc = m_Cluster.getRCluster(rclusName);
		if ( rc != null && rc.getAttr(attrName) != null) 
		{
			rc.attrAdd(attrName,value);
			
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(rc, 22,rc.getAttr(attrName));
				notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);
			}

		}
	}

	public void remoteClusModUpdate(String rclusName, String attrName, Vector value) 
	{
		RCluster rc = m_Cluster.getRCluster(rclusName);
		if ( rc != null && rc.getAttr(attrName) != null) 
		{
			rc.attrUpdate(attrName,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(rc, 22,rc.getAttr(attrName));
				notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	public void remoteClusModDelete(String rclusName, String attrName, Vector value)
	{
		RCluster rc = m_Cluster.getRCluster(rclusName);
		if ( rc != null && rc.getAttr(attrName) != null) 
		{
			rc.attrDelete(attrName,value);
			
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(rc, 22,rc.getAttr(attrName));
				notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);				
			}
		}	
	}

	public void remoteClusModDeleteKeys(String rclusName, String attrName) 
	{
		RCluster rc = m_Cluster.getRCluster(rclusName);
		if ( rc != null && rc.getAttr(attrName) != null) 
		{
			rc.attrDeleteAll(attrName);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(rc, 22,rc.getAttr(attrName));
				notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	public void clusModify(String attrname, Vector value) 
	{
		if(m_Cluster.getAttr(attrname) != null) 
		{
			// These frequently changing values are ignored, so no model update or notification is
			// made for them.
			if(attrname.equals("GlobalCounter") || attrname.equals("ClusterTime"))
				return;
			
			m_Cluster.attrReplacedBy(attrname, value);
	
			if(ss_info.in_snapshot)
			{				
				ss_info.ss_obj = m_Cluster;				
			} else {
				NotifyMsg nm = new NotifyMsg(m_Cluster, 22,	m_Cluster.getAttr(attrname));
				notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	public void clusModAdd(String attrname, Vector value) 
	{
		if(m_Cluster.getAttr(attrname) != null) 
		{
			m_Cluster.attrAdd(attrname,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(m_Cluster, 22,	m_Cluster.getAttr(attrname));
				notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);	
			}				
												
		}
	}

	public void clusModUpdate(String attrname, Vector value) 
	{
		if(m_Cluster.getAttr(attrname) != null) 
		{
			m_Cluster.attrUpdate(attrname,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(m_Cluster, 22,	m_Cluster.getAttr(attrname));
				notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);
			}				
		}
	}

	public void clusModDelete(String attrname, Vector value) 
	{
		if(m_Cluster.getAttr(attrname) != null) 
		{
			m_Cluster.attrDelete(attrname,value);
		
			if(!ss_info.in_snapshot)
			{	
				// The message carries the attribute as it is after the delete, not the removed
				// values.
				NotifyMsg nm = new NotifyMsg(m_Cluster, 22,	m_Cluster.getAttr(attrname));
				notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);					
			}				
		}
	}

	public void clusModDeleteKeys(String attrname) 
	{
		if(m_Cluster.getAttr(attrname) != null) 
		{
			m_Cluster.attrDeleteAll(attrname);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(m_Cluster, 22,	m_Cluster.getAttr(attrname));
				notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);	
			}				
		}
	}

	/**
	 * The SNMP handlers apply the change even when the attribute is absent. What happens then is
	 * up to the SNMP object.
	 */
	public void snmpModify(String attrname, Vector value) 
	{
		SNMP snmp = m_Cluster.getSNMP();
		if(snmp != null) 
		{
			snmp.attrReplacedBy(attrname, value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(snmp, 22,snmp.getAttr(attrname));
				notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);
			}	
				
		}
	}

	public void snmpModAdd(String attrname, Vector value) 
	{
		SNMP snmp = m_Cluster.getSNMP();
		if(snmp != null) 
		{
			snmp.attrAdd(attrname,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(snmp, 22,snmp.getAttr(attrname));
				notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	public void snmpModUpdate(String attrname, Vector value)
	{
		SNMP snmp = m_Cluster.getSNMP();
		if(snmp != null)
		{
			snmp.attrUpdate(attrname,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(snmp, 22,snmp.getAttr(attrname));
				notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	public void snmpModDelete(String attrname, Vector value)
	{
		SNMP snmp = m_Cluster.getSNMP();
		if(snmp != null) 
		{
			snmp.attrDelete(attrname,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(snmp, 22,snmp.getAttr(attrname));
				notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);	
			}
		}
	}

	public void snmpModDeleteKeys(String attrname)
	{
		SNMP snmp = m_Cluster.getSNMP();
		if(snmp != null) 
		{
			snmp.attrDeleteAll(attrname);
			
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(snmp, 22,snmp.getAttr(attrname));
				notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);	
			}
		}
	}
	
}

package vrts.vxcs.prime.cluster;
import java.util.Hashtable;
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
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.ContainsLoopsException;
import vrts.vxcs.prime.resource.ResNotFoundException;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PseudoLogger;

public class ClusterUpdateHandler extends AbstractClusterHandler
    implements
        HAGroup,
        HAResource,
        HAAttribute,
        HAType,
        HASystem,
        HACluster,
        HASNMP
{

    /*
     * ************************************************************************
     *
     * Constants and Data members
     *
     * ************************************************************************ */
    public static final Integer     CLUSTER_DELETE_GROUP         = new Integer( 7 );

    public static final Integer     CLUSTER_ADD_TYPE             = new Integer( 8 );

    public static final Integer     CLUSTER_DELETE_TYPE          = new Integer( 9 );

    public static final Integer     TYPE_MODIFY_ATTRIBUTE        = new Integer( 16 );

    public static final Integer     GROUP_MODIFY_ATTRIBUTE       = new Integer( 18 );

    public static final Integer     GROUP_LINK                   = new Integer( 22 );

    public static final Integer     GROUP_UNLINK                 = new Integer( 23 );

    public static final Integer     GROUP_ADD_RESOURCE           = new Integer( 24 );

    public static final Integer     GROUP_DELETE_RESOURCE        = new Integer( 25 );

    public static final Integer     RESOURCE_MODIFY_ATTRIBUTE    = new Integer( 26 );

    public static final Integer     RESOURCE_LINK                = new Integer( 27 );

    public static final Integer     RESOURCE_UNLINK              = new Integer( 28 );

    /**
     * The ids beginning with R are used for changes on remote clusters.
     */
    public static final Integer     RCLUSTER_DELETE_GROUP        = new Integer( 36 );

    public static final Integer     RGROUP_MODIFY_ATTRIBUTE      = new Integer( 46 );
    /**
     * Snapshot state. While ss_info.in_snapshot is true, most handlers update the model without
     * notifying observers.
     */
    protected SnapshotInfo          ss_info;
    protected ClusSnapshot          css                          = null;
    /**
     * This stays true while the first snapshot loads; typeAdd reads it to decide whether to notify
     * and whether to call the tracker.
     */
    protected boolean               first_snapshot               = true;

    /**
     * Lookup caches. Every delete path clears the ones that could still point at a removed object.
     */
    private Group                   cachedGroup                  = null;
    private Type                    cachedType                   = null;
    private Resource                cachedResource               = null;
    private Cluster                 m_Cluster                    = null;

    /**
     * Makes a group attribute local on the named remote cluster and reports it under the remote
     * group event id.
     */
    public void remoteGrpLocal(
                                final java.lang.String clusterName,
                                final java.lang.String groupName,
                                final java.lang.String attribName )
    {
        String clnam = clusterName;
        String grp = groupName;
        String attr = attribName;

        // The remote cluster is used without a null check, so the cluster name has to be known to
        // m_Cluster.
        RCluster rcls = m_Cluster.getRCluster( clnam );
        ThorObject obj = rcls.getGroup( grp );

        if ( obj != null ) {
            obj.toLocal( attr );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( obj, GROUP_LINK, obj.getAttr( attr ) );
                notifyClusterObservers( RGROUP_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Makes a local group attribute global with the given values. An unknown group does nothing.
     */
    public void grpGlobal(
                           final java.lang.String groupName,
                           final java.lang.String attribName,
                           java.util.Vector argList )
    {
        String grp = groupName;
        String attr = attribName;
        Vector arg = argList;

        ThorObject obj = getGroup( grp );
        if ( obj != null ) {
            obj.toGlobal( attr, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( obj, GROUP_LINK, obj.getAttr( attr ) );
                notifyClusterObservers( GROUP_MODIFY_ATTRIBUTE, msg );
            }
        }

    }

    /**
     * Makes a group attribute global on the named remote cluster and reports it under the remote
     * group event id.
     */
    public void remoteGrpGlobal(
                                 final java.lang.String clusterName,
                                 final java.lang.String groupName,
                                 final java.lang.String attribName,
                                 java.util.Vector argList )
    {
        String clnam = clusterName;
        String grp = groupName;
        String attr = attribName;
        Vector arg = argList;

        RCluster rcls = m_Cluster.getRCluster( clnam );
        ThorObject obj = rcls.getGroup( grp );

        if ( obj != null ) {
            obj.toGlobal( attr, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( obj, GROUP_LINK, obj.getAttr( attr ) );
                notifyClusterObservers( RGROUP_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Deletes a local group: its resources first, then the group itself, and observers hear of it
     * only outside a snapshot. An unknown name does nothing.
     */
    public void grpDelete( final java.lang.String groupName )
    {
        String grp = groupName;

        Group group = getGroup( grp );

        if ( group != null ) {
            Iterator itor = group.allResList().keyIterator();

            // delete resources if there are any
            while ( itor.hasNext() ) {
                String resName = (String) itor.next();

                resDelete( resName );
            }
            m_Cluster.allGrpsList().remove( grp );
            // Both caches are cleared so that a later lookup cannot hand back the removed group or
            // one of its resources.
            cachedGroup = null;
            cachedResource = null;
            unregGroup( grp );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( m_Cluster, GROUP_MODIFY_ATTRIBUTE, group );
                notifyClusterObservers( CLUSTER_DELETE_GROUP, msg );
            }
        }
    }

    /**
     * Deletes a group held by the named remote cluster. Only the remote cluster's group list is
     * changed; the local group and type caches are not touched.
     */
    public void remoteGrpDelete(
                                 final java.lang.String clusterName,
                                 final java.lang.String groupName )
    {
        String clnam = clusterName;
        String grp = groupName;

        RCluster rcls = m_Cluster.getRCluster( clnam );
        Group group = rcls.getGroup( grp );

        if ( group != null ) {
            Iterator itor = group.allResList().keyIterator();

            // delete resources if there are any
            while ( itor.hasNext() ) {
                String resName = (String) itor.next();

                resDelete( resName );
            }
            rcls.allGrpsList().remove( grp );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( rcls, GROUP_MODIFY_ATTRIBUTE, group );
                notifyClusterObservers( RCLUSTER_DELETE_GROUP, msg );
            }
        }
    }

    /**
     * The three-argument form passes link flags of 0.
     */
    public void grpLink( final String parent, final String child, final int linkType )
    {
        grpLink( parent, child, linkType, 0 );
    }

    public void remoteGrpLink(
            final java.lang.String clusterName,
            final java.lang.String p,
            final java.lang.String ch,
            final int type )
    {
    }

    /**
     * Links two local groups. The parent is looked up through getGroup, while the child is taken
     * straight from the group list; both must exist.
     */
    public void grpLink(
                         final java.lang.String parent,
                         final java.lang.String child,
                         final int linkType,
			 final int linkFlags )
    {
        String p = parent;
        String ch = child;
        int type = linkType;
        ThorGraphObjectList grplist = m_Cluster.allGrpsList();

        Group group = getGroup( p );
        Group targetGroup = (Group) grplist.get( ch );

        if ( group != null && targetGroup != null ) {
            try {
                // A missing group or a link that would form a loop is caught here and only printed
                // in debug mode, and the method then goes on.
                grplist.link( p, ch, type, linkFlags);
            }
            catch ( ResNotFoundException e ) {
                if ( PseudoLogger.isDebug() ) {
                    System.out.println( e.toString() );
                }
            }
            catch ( ContainsLoopsException e ) {
                if ( PseudoLogger.isDebug() ) {
                    System.out.println( e.toString() );
                }
            }
            // Outside a snapshot, observers are told about the link after the link call, including
            // when that call has thrown one of the exceptions above.
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( group, 19, targetGroup );
                notifyClusterObservers( GROUP_LINK, msg );
            }
        }
    }

    /**
     * Unlinks two local groups. A missing link is caught and printed only in debug mode, and
     * observers are still told outside a snapshot.
     */
    public void grpUnlink( final java.lang.String p, final java.lang.String ch )
    {
        String parent = p;
        String child = ch;

        ThorGraphObjectList grplist = m_Cluster.allGrpsList();

        Group group = getGroup( parent );
        Group targetGroup = (Group) grplist.get( child );

        if ( group != null && targetGroup != null ) {
            try {
                grplist.unlink( parent, child );
            }
            catch ( ResNotFoundException e ) {
                if ( PseudoLogger.isDebug() ) {
                    System.out.println( e.toString() );
                }
            }
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( group, 20, targetGroup );
                notifyClusterObservers( GROUP_UNLINK, msg );
            }
        }
    }

    public void remoteGrpUnlink(
            final java.lang.String clusterName,
            final java.lang.String p,
            final java.lang.String ch )
    {
    }

    public void grpRename(
            final java.lang.String src,
            final java.lang.String dst )
    {
    }

    public void remoteGrpRename(
            final java.lang.String clusterName,
            final java.lang.String o,
            final java.lang.String n )
    {
    }

    public void grpOnline( final java.lang.String g, final java.lang.String s )
    {
    }

    public void remoteGrpOnline(
                                 final java.lang.String clusterName,
                                 final java.lang.String g,
                                 final java.lang.String s )
    {
    }

    public void grpOnline( final java.lang.String g )
    {
    }

    public void remoteGrpOnline(
            final java.lang.String clusterName,
            final java.lang.String g )
    {
    }

    public void grpOffline(
                            final java.lang.String g,
                            final java.lang.String s )
    {
    }

    public void remoteGrpOffline(
                                  final java.lang.String clusterName,
                                  final java.lang.String g,
                                  final java.lang.String s )
    {
    }

    public void grpOffline( final java.lang.String g )
    {
    }

    public void remoteGrpOffline(
            final java.lang.String clusterName,
            final java.lang.String g )
    {
    }

    public void grpSwitch(
                           final java.lang.String g,
                           final java.lang.String f,
                           final java.lang.String t )
    {
    }

    public void remoteGrpSwitch(
                                 final java.lang.String clusterName,
                                 final java.lang.String g,
                                 final java.lang.String f,
                                 final java.lang.String t )
    {
    }

    public void grpSwitch( final java.lang.String g )
    {
    }

    public void remoteGrpSwitch(
            final java.lang.String clusterName,
            final java.lang.String g )
    {
    }

    /**
     * Creates a resource of a known type inside a known group. If the group or type is unknown, or
     * the name is already in the cluster-wide table, nothing changes.
     */
    public void resAdd(
                        final java.lang.String res,
                        final java.lang.String type,
                        final java.lang.String g )
    {
        String resource = res;
        String resType = type;
        String grp = g;
        Hashtable resListTable = m_Cluster.allResList();

        Group group = getGroup( grp );
        Type curType = getType( resType );

        if ( group == null ) {
            return;
        }
        if ( curType == null ) {
            return;
        }

        // The tracker is told about every resource seen during a snapshot, even ones that already
        // exist and are skipped below.
        if ( css != null && ss_info.in_snapshot ) {
            css.isANewRes( res, type, grp );
        }

        if ( resListTable.get( resource ) == null ) {
            // The new resource is put both in its group and in the cluster-wide table, so later
            // lookups by name find it from either place.
            Resource erVe = new Resource( resource, curType, group );
            group.addResource( erVe );
            resListTable.put( resource, erVe );
            // During a snapshot, the group that last received a resource is recorded in place of
            // sending a notification.
            if ( ss_info.in_snapshot ) {
                ss_info.ss_obj = group;
            }
            else {
                NotifyMsg msg = new NotifyMsg( group, 17, erVe );
                notifyClusterObservers( GROUP_ADD_RESOURCE, msg );
            }
        }
    }

    /**
     * Removes one resource from its group and from the cluster-wide table. An unknown name does
     * nothing.
     */
    public void resDelete( final java.lang.String res )
    {
        String r = res;

        Resource res1 = getResource( r );
        if ( res1 != null ) {
            Group group = res1.group();

            group.deleteResource( r );
            m_Cluster.allResList().remove( r );
            // The resource cache is cleared so that getResource cannot return the removed
            // resource.
            cachedResource = null;

            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( group, GROUP_MODIFY_ATTRIBUTE, res1 );
                notifyClusterObservers( GROUP_DELETE_RESOURCE, msg );
            }
        }
    }

    public void resRename(
            final java.lang.String src,
            final java.lang.String dst )
    {
    }

    /**
     * Every resource attribute change below follows one pattern: look the resource up, apply the
     * change, and outside a snapshot send the attribute's new value to observers. An unknown
     * resource is ignored.
     */
    public void resModify(
                           final java.lang.String res,
                           final java.lang.String attr,
                           final java.lang.String key,
                           java.util.Vector args )
    {
        String resource = res;
        String key1 = key;
        Vector arg = args;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrReplacedBy( attr, key1, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * This form has no key argument.
     */
    public void resModify(
                           final java.lang.String res,
                           final java.lang.String attr,
                           java.util.Vector args )
    {
        String resource = res;
        Vector arg = args;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrReplacedBy( attr, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void resModAdd(
                           final java.lang.String res,
                           final java.lang.String attr,
                           final java.lang.String key,
                           java.util.Vector args )
    {
        String resource = res;
        String key1 = key;
        Vector arg = args;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrAdd( attr, key1, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void resModAdd(
                           final java.lang.String res,
                           final java.lang.String attr,
                           java.util.Vector args )
    {
        String resource = res;
        Vector arg = args;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrAdd( attr, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void resModUpdate(
                              final java.lang.String res,
                              final java.lang.String attr,
                              final java.lang.String key,
                              java.util.Vector args )
    {
        String resource = res;
        String key1 = key;
        Vector arg = args;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrUpdate( attr, key1, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void resModUpdate(
                              final java.lang.String res,
                              final java.lang.String attr,
                              java.util.Vector args )
    {
        String resource = res;
        Vector arg = args;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrUpdate( attr, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void resModDelete(
                              final java.lang.String res,
                              final java.lang.String attr,
                              final java.lang.String key,
                              java.util.Vector args )
    {
        String resource = res;
        String key1 = key;
        Vector arg = args;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrDelete( attr, key1, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void resModDelete(
                              final java.lang.String res,
                              final java.lang.String attr,
                              java.util.Vector args )
    {
        String resource = res;
        Vector arg = args;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrDelete( attr, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Removes all values of the attribute under the given key.
     */
    public void resModDeleteKeys(
                                  final java.lang.String res,
                                  final java.lang.String attr,
                                  final java.lang.String key )
    {
        String resource = res;
        String key1 = key;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrDeleteAll( attr, key1 );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Removes all values of the attribute.
     */
    public void resModDeleteKeys(
                                  final java.lang.String res,
                                  final java.lang.String attr )
    {
        String resource = res;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrDeleteAll( attr );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Makes a resource attribute local and reports its new value.
     */
    public void resLocal(
                          final java.lang.String res,
                          final java.lang.String attr )
    {
        String resource = res;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.toLocal( attr );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Makes a resource attribute global with the given values and reports its new value.
     */
    public void resGlobal(
                           final java.lang.String res,
                           final java.lang.String attr,
                           java.util.Vector args )
    {
        String resource = res;
        Vector arg = args;

        Resource r = getResource( resource );

        if ( r != null ) {
            r.toGlobal( attr, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, 22, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Links two resources inside the parent's group. The child is looked up in the cluster-wide
     * table, so it may belong to any group.
     */
    public void resLink( final String p, final String ch )
    {
        Hashtable reslist = m_Cluster.allResList();

        Resource res1 = getResource( p );
        Resource res2 = (Resource) reslist.get( ch );

        if ( res1 != null && res2 != null ) {
            res1.group().linkResources( p, ch );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( res1, 19, res2 );
                notifyClusterObservers( RESOURCE_LINK, msg );
            }
        }
    }

    /**
     * The link type argument is not used here; this behaves the same as the two-argument form.
     */
    public void resLink(
                         final java.lang.String parent,
                         final java.lang.String child,
                         final int type )
    {
        String p = parent;
        String ch = child;

        Hashtable reslist = m_Cluster.allResList();
        Resource res1 = getResource( p );
        Resource res2 = (Resource) reslist.get( ch );

        if ( res1 != null && res2 != null ) {
            res1.group().linkResources( p, ch );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( res1, 19, res2 );
                notifyClusterObservers( RESOURCE_LINK, msg );
            }
        }
    }

    /**
     * Unlinks two resources through the parent's group. Both names must be present, otherwise
     * nothing happens.
     */
    public void resUnlink( final String p, final String ch )
    {
        Hashtable reslist = m_Cluster.allResList();

        Resource res1 = getResource( p );
        Resource res2 = (Resource) reslist.get( ch );

        if ( res1 != null && res2 != null ) {
            res1.group().unlinkResources( p, ch );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( res1, 20, res2 );
                notifyClusterObservers( RESOURCE_UNLINK, msg );
            }
        }
    }

    /**
     * Moves a resource to another group. Both the resource and the target group must exist,
     * otherwise nothing happens.
     */
    public void resMove( final java.lang.String res, final java.lang.String g )
    {
        String resource = res;
        String grp = g;

        ThorGraphObjectList grplist = m_Cluster.allGrpsList();

        Resource res1 = getResource( resource );
        Group group = (Group) grplist.get( grp );

        if ( res1 != null && group != null ) {
            Group fromGroup = res1.group();

            // The resource is taken out of its old group before it is added to the new one, so it
            // is never held by both groups at once.
            fromGroup.deleteResource( resource );
            group.addResource( res1 );
            if ( !ss_info.in_snapshot ) {
                // Observers get the removal from the old group first and then the addition to the
                // new group, in that order.
                NotifyMsg msg = new NotifyMsg( fromGroup, GROUP_MODIFY_ATTRIBUTE, res1 );
                notifyClusterObservers( GROUP_DELETE_RESOURCE, msg );
                msg = new NotifyMsg( group, 17, res1 );
                notifyClusterObservers( GROUP_ADD_RESOURCE, msg );
            }
        }
    }

    public void resOnline(
                           final java.lang.String res,
                           final java.lang.String s )
    {
    }

    public void resOnline( final java.lang.String res )
    {
    }

    public void resOffline(
                            final java.lang.String res,
                            final java.lang.String s )
    {
    }

    public void resOffline( final java.lang.String resource )
    {
    }

    public void resOffOnly(
                            final java.lang.String resource,
                            final java.lang.String s )
    {
    }

    public void resOffOnly( final java.lang.String resource )
    {
    }

    public void typeAdd( final java.lang.String name )
    {
        String n = name;

        Type type = getType( n );

        // A type seen during any snapshot after the first is reported to the snapshot tracker.
        // During the first snapshot no tracker call is made.
        if ( !first_snapshot && ss_info.in_snapshot ) {
            if ( css != null ) {
                css.isANewType( n );
            }
        }

        // An existing name is left as is, so repeated adds of the same type create nothing new.
        if ( type == null ) {
            Type nType = new Type( n, m_Cluster );

            m_Cluster.allTypesList().put( n, nType );
            // Observers hear of a new type outside snapshots, and also inside every snapshot after
            // the first. Only types added while the first snapshot is loading stay silent.
            if ( !ss_info.in_snapshot || !first_snapshot ) {
                NotifyMsg msg = new NotifyMsg( m_Cluster, 17, nType );

                notifyClusterObservers( CLUSTER_ADD_TYPE, msg );
            }
        }
    }

    /**
     * Removes a type along with every resource of that type in every local group, and then the
     * type itself.
     */
    public void typeDelete( final java.lang.String name )
    {
        ThorList typelist = m_Cluster.allTypesList();
        ThorGraphObjectList grplist = m_Cluster.allGrpsList();
        ThorObject obj = typelist.get( name );

        if ( obj != null ) {
            Iterator grpItor = grplist.valueIterator();

            while ( grpItor.hasNext() ) {

                Group group = (Group) grpItor.next();
                SortedTable resList = group.typeResList( name );

                if ( resList != null ) {

                    Iterator resItor = resList.keySet().iterator();

                    while ( resItor.hasNext() ) {
                        String resName = (String) resItor.next();

                        // Resources are deleted through resDelete so that each one also leaves the
                        // cluster-wide table and sends its own notification.
                        resDelete( resName );
                    }
                }
            }

            typelist.remove( name );
            // The type and resource caches are cleared so that no stale object survives the
            // removal.
            cachedType = null;
            cachedResource = null;
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( m_Cluster, GROUP_MODIFY_ATTRIBUTE, obj );
                notifyClusterObservers( CLUSTER_DELETE_TYPE, msg );
            }
        }
    }

    /**
     * Every type attribute change below follows the resource pattern: look the type up, apply the
     * change, and notify outside a snapshot. An unknown type is ignored.
     */
    public void typeModify(
                            final java.lang.String name,
                            final java.lang.String attr,
                            final java.lang.String key,
                            java.util.Vector args )
    {
        String type_name = name;
        String attribName = attr;
        String key1 = key;
        Vector arg = args;

        Type type = getType( type_name );

        if ( type != null ) {
            type.attrReplacedBy( attribName, key1, arg );
            if ( !ss_info.in_snapshot ) {
                // The attribute is read back under the original attr argument, which holds the
                // same name as attribName.
                NotifyMsg msg = new NotifyMsg( type, 22, type.getAttr( attr ) );
                notifyClusterObservers( TYPE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void typeModify(
                            final java.lang.String name,
                            final java.lang.String attr,
                            java.util.Vector args )
    {
        String type_name = name;
        String attribName = attr;
        Vector arg = args;

        Type type = getType( type_name );

        if ( type != null ) {
            type.attrReplacedBy( attribName, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( type, 22, type.getAttr( attribName ) );
                notifyClusterObservers( TYPE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void typeModAdd(
                            final java.lang.String name,
                            final java.lang.String attr,
                            final java.lang.String key,
                            java.util.Vector args )
    {
        String type_name = name;
        String attribName = attr;
        String key1 = key;
        Vector arg = args;

        Type type = getType( type_name );

        if ( type != null ) {
            type.attrAdd( attribName, key1, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( type, 22, type.getAttr( attribName ) );
                notifyClusterObservers( TYPE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void typeModAdd(
                            final java.lang.String name,
                            final java.lang.String attr,
                            java.util.Vector args )
    {
        String type_name = name;
        String attribName = attr;
        Vector arg = args;

        Type type = getType( type_name );

        if ( type != null ) {
            type.attrAdd( attribName, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( type, 22, type.getAttr( attribName ) );
                notifyClusterObservers( TYPE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void typeModUpdate(
                               final java.lang.String name,
                               final java.lang.String attr,
                               final java.lang.String key,
                               java.util.Vector args )
    {
        String type_name = name;
        String attribName = attr;
        String key1 = key;
        Vector arg = args;

        Type type = getType( type_name );

        if ( type != null ) {
            type.attrUpdate( attribName, key1, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( type, 22, type.getAttr( attribName ) );
                notifyClusterObservers( TYPE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void typeModUpdate(
                               final java.lang.String name,
                               final java.lang.String attr,
                               java.util.Vector args )
    {
        String type_name = name;
        String attribName = attr;
        Vector arg = args;

        Type type = getType( type_name );

        if ( type != null ) {
            type.attrUpdate( attribName, arg );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( type, 22, type.getAttr( attribName ) );
                notifyClusterObservers( TYPE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

} // end of ClusterUpdateHandler

package vrts.vxcs.prime;

import java.util.Hashtable;

import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/**
 * This singleton class maintains a pool of the cluster's updaters
 * indexed by cluster.
 */
public class ClusterPool
{
    /**
     * m_ClusterPoolHash contains the pool of Cluster Updaters.
     * This is made up of a map( Cluster <--> AbstractClusterHandler )
     */
    private Hashtable m_ClusterPoolHash;

    /**
     * Created eagerly at class load, so getPool never returns null and needs no locking.
     */
    private static ClusterPool m_ClusterPool = new ClusterPool();


    private ClusterPool()
    {
 	m_ClusterPoolHash = new Hashtable();
    }

    /**
     * This method will add the particular cluster and its updater into the 
     * pool.
     *
     * @param I_clus is the reference to the cluster to be added.
     * @param I_clusUpdater is the cluster's updater object to be added.
     */
    public void addClusterUpdaterToPool( Cluster       I_clus,
					 AbstractClusterHandler  I_clusUpdater
					 )
    {
	// Hashtable rejects null keys and values, so either argument being null throws
	// NullPointerException. A second put for the same cluster replaces the earlier handler.
	m_ClusterPoolHash.put( I_clus , I_clusUpdater );
    }

    /**
     * This method will remove the cluster (if it exists in the pool).
     *
     * @param I_clus identifies the entry in the pool to be removed.
     */
    public void removeClusterUpdaterFromPool(Cluster I_clus)
    {
	m_ClusterPoolHash.remove( I_clus );
    }


    /**
     * This method will get the ClusterUpdater for a particular cluster.
     * The cluster itself is used to look up the pool.
     *
     * @param I_clus is the reference to the particular clus to look up
     */
    public ClusterUpdateHandler getClusterUpdaterFor( Cluster I_clus )
    {
	// The cast throws ClassCastException if the stored handler is not a ClusterUpdateHandler;
	// returns null when the cluster is absent.
	return (ClusterUpdateHandler)m_ClusterPoolHash.get( I_clus );
    }

    /**
     * This method will get the ClusterHandle for a particular cluster.
     * The cluster itself is used to look up the pool.
     *
     * @param I_clus is the reference to the particular clus to look up
     */
    public AbstractClusterHandler getAbstractHandlerFor( Cluster I_clus )
    {
	// Lookup depends on the Cluster equals and hashCode used when the entry was added.
	return (AbstractClusterHandler)m_ClusterPoolHash.get( I_clus );
    }



    /**
     * This method will clear the pool of all ClusterUpdaters.
     */
    public void clearClusterUpdaterPool()
    {
	m_ClusterPoolHash.clear();
    }


    /**
     * singleton method to get a reference to the ClusterPool
     */
    public static ClusterPool getPool()
    {
	return m_ClusterPool;

    }
}

package vrts.vxcs.prime.cluster;

import java.io.File;

/**
 * Gives an easy persistent name-value property store for client
 * software, with cluster-specific configuration.
 */
public abstract class ClusterPrefs {

    protected ClusterPrefs() {
    } // end of constructor

    /** returns an appropriate concrete as an instance of this class. */
    public static ClusterPrefs getPrefs() {
        // Lazy singleton without synchronization; concurrent first calls may each build and load
        // their own instance.
        if (null == prefs) {
            prefs = new HomeDirPrefs();
        }
        return prefs;
    } // end of getPrefs

    // file loading and saving

    abstract public void loadPrefs();

    abstract public void savePrefs();

    // override storage base interface

    abstract public void setPref(String key, String value);

    abstract public String getPref(String key);

    abstract public int getPrefAsInt(String key);

    abstract public void removePref(String key);

    abstract public void setClusterPref(
            String clusterName, String key, String value);
    abstract public String getClusterPref(
            String clusterName, String key);
    abstract public int getClusterPrefAsInt(
            String clusterName, String key);
    abstract public void removeClusterPref(
            String clusterName, String key);

    // specialized cluster storage stuff

    /**
     * adds a cluster to the list of configured clusters. Example:
     * addCluster( "demo", "demo-host.example", 1234, 3 ) adds a new cluster,
     * called "demo", reachable as host "demo-host.example" on port 1234.
     *
     * @param clusterName the display name of the cluster
     * @param host host broker name
     * @param port , broker port number
     * @param numRetries No. of retries to connect
     * @exception ClusterExistsException thrown if cluster already exists.
     */
    abstract public void addCluster(String clusterName, String host, int port, int numRetries)
            throws ClusterExistsException;

    /**
     * removes a configured cluster by name.
     */
    abstract public void deleteCluster(String clusterName);

    /** removes all clusters, use with great care... */
    abstract public void deleteAllClusters();

    // implementation helpers

    /**
     * cleans up the cluster name for use: replaces spaces and file
     * separators with underscores
     */
    public String formatName(String clusterName) {
        // Example: "my clus" becomes "my_clus"; a separator in the name also becomes '_', so the
        // name can't name another directory.
        return (
                clusterName.replace(' ', '_').replace(File.separatorChar, '_')
        );
    }

    static ClusterPrefs prefs;

    // saved preference items
    public static final String KEY_HOST = "ipm.host.1";
    public static final String KEY_PORT = "ipm.port.1";

    /**
     * A node number, starting at 1, is appended, e.g. "ipm.host.2".
     */
    public static final String KEY_HOST_BASE = "ipm.host.";
    public static final String KEY_PORT_BASE = "ipm.port.";

    public static final String KEY_RETRIES = "ipm.heartbeat.retries";
    public static final String KEY_NUM_NODES = "ipm.NumOfNodes";
    public static final String KEY_IPM_DEFPORT = "ipm.defaultport";
    public static final String KEY_IPM_TIMEOUT = "ipm.heartbeat.timeout";
    public static final String KEY_NUM_CLUSTERS = "vxcs.NumOfClusters";
    /**
     * Cluster list entries are "vxcs.cluster.1" up to vxcs.NumOfClusters, with 1 the most recently
     * added.
     */
    public static final String KEY_CLUSTER = "vxcs.cluster.";


    public static final String KEY_LASTLOGGEDUSER = "lastloggeduser";
    public static final String KEY_LASTDOMAINTYPE = "domaintype";
    public static final String KEY_LASTBROKERIP = "brokerip";

    public static final String KEY_ABLIST = "ablist";

    public static final String KEY_SHOW_ALERT_DLG = "show.alert.dlg";
    public static final int VAL_DEFAULT_PORT = 14141;
    public static final int VAL_DEFAULT_NODES = 1;

    public static final int VAL_DEFAULT_TIMEOUT = 2000;

    // simulation related...
    public static final String KEY_SIM_PLAT = "sim.plat";
    public static final String KEY_CLUS_NAME = "ipm.host.clusname";

} // end of abstract class ClusterPrefs

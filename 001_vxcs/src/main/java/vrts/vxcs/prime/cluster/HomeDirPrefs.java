/*
 * Keeps string preferences in an in-memory Properties table that the constructor loads from the
 * `.vxcsClusterPrefs` file and that savePrefs writes back to the prefs directory. Cluster-specific
 * entries are stored under keys formed as the cluster name, a dot, and the sub-key. addCluster and
 * deleteCluster maintain a 1-based ordered list of cluster names under KEY_CLUSTER + index, with
 * the count under KEY_NUM_CLUSTERS. Both of those methods finish by saving, while the plain
 * setters and removers change only memory until savePrefs is called.
 */
package vrts.vxcs.prime.cluster;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 * Stores persistent cluster preferences in the `.vxcsClusterPrefs' file
 * in the directory returned by PlatformSpec.getPrefsDirectory(). On
 * non-Unix platforms the file is also looked up in the user's home
 * directory when loading.
 *
 */
public class HomeDirPrefs
        extends ClusterPrefs {

    static final String HOME_PREFS_NAME = ".vxcsClusterPrefs";
    static final String HOME_HEADER = " cluster prefs for veritas cluster server";

    /**
     * Loading here guarantees props is non-null before any accessor runs, because every path
     * through loadPrefs assigns a Properties instance.
     */
    protected HomeDirPrefs() {
        super();
        loadPrefs();
    } // end of constructor

    /**
     * Looks only in the user's home directory, not the prefs directory that loadPrefs and
     * savePrefs use. After the first call the answer is cached, so a file created later is not
     * noticed.
     */
    public boolean prefsExist() {

        if (isCached) {
            return existCache;
        }
        isCached = true;

        String homedir = System.getProperty("user.home");
        File f = new File(homedir,
                          HOME_PREFS_NAME);
        existCache = (f.exists()
                && f.isFile()

                && f.canRead());

        return (existCache);
    } // end of prefsExist()


    // loads properties as a file from the prefs directory,
    // or, if not found, from the user's home directory

    @Override
    public void loadPrefs() {
        // Lookup order is the prefs directory first, then the user's home directory, but only on
        // non-Unix platforms; otherwise it starts with empty preferences.
        try {

            String basedir = PlatformSpec.getPrefsDirectory();
            File p = new File(basedir,
                              HOME_PREFS_NAME);

            // A directory or a missing path under the prefs directory counts as not found.
            if (!p.exists()
                    || !p.isFile()) {
                // check if the os is unix
                // if it is unix then on loading prefs
                // makes a new properties instance
                // else it tries to get the prefs file
                // from local user home
                if (PseudoLogger.isDebug()) {
                    System.out.println("HomeDirPrefs: "
                            + "Cluster preference file not found, using a default");
                }
                // On Unix the home directory is never consulted, and the table simply starts
                // empty.
                if (PlatformSpec.isUnixPlat(PlatformSpec.LOCAL_SYS_OSNAME)) {
                    this.props = new Properties();
                    return;
                }
                if (PseudoLogger.isDebug()) {
                    System.out.println(
                            "Searching Cluster preference file in user "
                                    + "home... ");
                }
                String homedir = System.getProperty("user.home");

                p = new File(homedir,
                             HOME_PREFS_NAME);
                if (!p.exists()
                        || !p.isFile()) {
                    // no preference file anywhere, start with empty preferences
                    if (PseudoLogger.isDebug()) {
                        System.out.println(
                                "Not found in user profile nor user home... new !");
                    }
                    this.props = new Properties();
                    return;
                }
            }
            // Reached with p pointing at whichever of the two files was found.
            if (!p.canRead()) {
                Bug.fail("HomeDirPrefs.loadPrefs: "
                                 + "prefs file \""
                                 + HOME_PREFS_NAME
                                 + "\" in home directory unreadable");
                this.props = new Properties();
                return;
            }

            InputStream in = new BufferedInputStream(
                    new FileInputStream(p));

            // The table is replaced before load, so a load that throws still leaves an empty,
            // non-null table; the catch block assigns another empty one anyway.
            this.props = new Properties();
            this.props.load(in);
            in.close();
            Bug.test("loaded cluster prefs from home dir");

        } catch (Exception ex) {
            Bug.fail("ClusterPrefs.loadPrefs: failed: "
                             + ex);
            this.props = new Properties();
        }
    } // end of loadPrefs


    @Override
    public void savePrefs() {
        // Always writes to the prefs directory, even when the values were loaded from the
        // home-directory copy.
        String basedir = PlatformSpec.getPrefsDirectory();
        File h = new File(basedir);
        // The directory is not created here; if it is missing or read-only, the in-memory changes
        // are not written.
        if (!h.exists()
                || !h.isDirectory()
                || !h.canWrite()) {
            Bug.fail("HomeDirPrefs.savePrefs: "
                             + "can't write to home dir \""
                             + basedir + "\"");
            return;
        }
        File p = new File(PlatformSpec.getPrefsDirectory(),
                          HOME_PREFS_NAME);
        // A file that does not exist yet passes this check, and FileOutputStream creates it.
        if (p.exists()
                && !p.canWrite()) {
            Bug.fail("HomeDirPrefs.savePrefs: "
                             + "prefs file \""
                             + HOME_PREFS_NAME
                             + "\" in home directory "
                             + basedir
                             + " not writable");
            return;
        } else {
            Bug.test("saving cluster prefs to " + p);
        }
        try {
            OutputStream ww =
                    new BufferedOutputStream(
                            new FileOutputStream(p));
            // Properties.store writes HOME_HEADER as a comment line followed by the key=value
            // entries.
            this.props.store(ww,
                             HOME_HEADER);
            ww.close();
        } catch (IOException ee) {
            Bug.fail("HomeDirPrefs: "
                    + "error saving preferences file: " + ee);
        }

    } // end of save


    // access routines

    @Override
    public void setPref(final String key,
                        final String value) {
        this.props.put(key,
                       value);
    }

    @Override
    public String getPref(final String key) {

        return (this.props.getProperty(key));
    }

    @Override
    public int getPrefAsInt(final String key) {

        try {
            String s = getPref(key);
            // A missing key and a value that cannot be parsed both yield 0, so callers cannot tell
            // them apart from a stored "0".
            if (s == null) {
                return 0;
            }
            return (Integer.parseInt(s));

        } catch (NumberFormatException nfe) {
            Bug.fail("HomeDirPrefs: "
                             + "bad conversion to int for preference "
                             + "\"" + key + "\": "
                             + nfe);
            return (0);
        }
    }


    @Override
    public void removePref(final String key) {

        this.props.remove(key);
    }

    @Override
    public void setClusterPref(
            final String clusterName,
            final String key,
            final String value) {
        // For example, cluster "demo" and key "ipm.port.1" are stored as "demo.ipm.port.1".
        this.props.put(clusterName + "."
                               + key,
                       value);
    }

    @Override
    public String getClusterPref(
            final String clusterName, final String key) {

        // Returns null for a missing key, which ClusConfigInfo.getResInt turns into -1 because
        // Integer.parseInt(null) throws NumberFormatException.
        return (
                this.props.getProperty(
                        clusterName + "." + key));
    }

    @Override
    public int getClusterPrefAsInt(
            final String clusterName, final String key) {

        try {
            String s = getClusterPref(clusterName,
                                      key);
            if (s == null) {
                return 0;
            }
            return (Integer.parseInt(s));

        } catch (NumberFormatException nfe) {
            Bug.fail(
                    "HomeDirPrefs: bad conversion to int for preference "
                            + "\"" + clusterName + "." + key + "\": "
                            + nfe);
            return (0);
        }
    }


    @Override
    public void removeClusterPref(
            final String clusterName, final String key) {
        this.props.remove(clusterName
                                  + "." + key);
    }

    // specialized cluster stuff

    /**
     * Adds a cluster to a list of clusters to which we can hope to
     * connect.
     */
    @Override
    public void addCluster(
            final String clusterName,
            final String host,
            final int port,
            final int numRetries)

            throws ClusterExistsException {

        String _clustername;
        // A null name falls back to "host:port", for example "hostA:14141", and that fallback is
        // not passed through formatName.
        if (clusterName != null) {
            _clustername = formatName(clusterName);
        } else {
            _clustername = host + ":" + port;
        }

        // KEY_IPM_DEFPORT serves as the existence marker because addCluster always writes it for
        // every cluster it adds.
        if (null != getClusterPref(
                _clustername,
                ClusterPrefs.KEY_IPM_DEFPORT)) {
            Object[] arr = {_clustername};
            String msg = PrimeUtil.getLocalString("excp.homedirprefs.clusexists",
                                                  arr);
            throw new ClusterExistsException(
                    msg);
        }

        // With no count stored yet this is 0, so the first cluster makes the count 1 and the
        // shuffle loop does not run.
        int numClusters = getPrefAsInt(
                ClusterPrefs.KEY_NUM_CLUSTERS);

        numClusters++;

        String newNumClusters = String.valueOf(numClusters);

        // Shifts each existing name up one slot, starting from the highest. With 2 clusters the
        // new count is 3 and count starts at 1: slot 2 is copied to 3, then slot 1 is copied to 2.
        // That frees slot 1 for the new name.
        int count = numClusters - 2;

        // shuffle the rest down
        while (count >= 0) {
            setPref(
                    ClusterPrefs.KEY_CLUSTER
                            + (count + 2),
                    getPref(ClusterPrefs.KEY_CLUSTER + (count + 1)));
            count--;
        } // end

        // put new number of clusters
        setPref(
                ClusterPrefs.KEY_NUM_CLUSTERS,
                newNumClusters);

        // at the first reference to the cluster put it at the top of the list
        setPref(
                ClusterPrefs.KEY_CLUSTER + 1,
                _clustername);

        // Writes the initial per-cluster entries: host and port from the arguments, then the
        // default port, node count and timeout constants.
        setClusterPref(
                _clustername,
                ClusterPrefs.KEY_HOST,
                host);

        setClusterPref(
                _clustername,
                ClusterPrefs.KEY_PORT,
                String.valueOf(port));

        setClusterPref(
                _clustername,
                ClusterPrefs.KEY_RETRIES,
                String.valueOf(numRetries));

        setClusterPref(
                _clustername,
                ClusterPrefs.KEY_IPM_DEFPORT,
                String.valueOf(ClusterPrefs.VAL_DEFAULT_PORT));

        setClusterPref(
                _clustername,
                ClusterPrefs.KEY_NUM_NODES,
                String.valueOf(ClusterPrefs.VAL_DEFAULT_NODES));

        setClusterPref(
                _clustername,
                ClusterPrefs.KEY_IPM_TIMEOUT,
                String.valueOf(ClusterPrefs.VAL_DEFAULT_TIMEOUT));

        // The new cluster is persisted immediately.
        savePrefs();
    } // end of addcluster

    /**
     * delete all clusters stored in prefs, use with care.
     *
     */
    @Override
    public void deleteAllClusters() {

        // Walks from the highest index down. Each deleteCluster call decrements the stored count,
        // renumbers the list and saves, and deleting the last slot needs no shifting.
        int numClusters = getPrefAsInt(
                ClusterPrefs.KEY_NUM_CLUSTERS);

        while (numClusters > 0) {
            String _clus = getPref(ClusterPrefs.KEY_CLUSTER
                                           + numClusters);
            if (_clus != null) {
                deleteCluster(_clus);
            }
            numClusters--;
        }
    } // end of deleteAllClusters

    /**
     * removes the cluster and all its preferences. The cluster list
     * starts from 1.
     *
     * @param clusterName cluster_name
     */
    @Override
    public void deleteCluster(
            final String clusterName) {

        // A null name is ignored and nothing is saved.
        if (null == clusterName) {
            return;
        }

        // 1. delete all the keys in the form
        //    cluster-name.key
        Enumeration e = props.propertyNames();
        while (e.hasMoreElements()) {
            String p_name = (String) e.nextElement();

            // The trailing dot keeps "demo" from matching the keys of a cluster named "demo2".
            if (p_name.startsWith(clusterName
                                          + ".")) {
                removePref(p_name);
            }
        }

        // 2. delete the cluster name (shuffle them all down one)
        //    and adjust the number of clusters
        int numClusters = getPrefAsInt(
                ClusterPrefs.KEY_NUM_CLUSTERS);

        // The stored count is lowered before the search, so the search bound uses numClusters + 1
        // to still cover the old last slot.
        numClusters--;
        setPref(
                ClusterPrefs.KEY_NUM_CLUSTERS,
                String.valueOf(numClusters));

        // find the cluster name
        int clus_at = -1;
        for (int ix = 1; ix <= numClusters + 1; ix++) {
            String _c = getPref(
                    ClusterPrefs.KEY_CLUSTER + ix);
            if (clusterName.equals(_c)) {
                clus_at = ix;
                break;
            }
        }

        // If the name is not in the list, no slots are shifted, but the per-cluster keys and the
        // lowered count are still saved.
        if (clus_at > 0) {
            Bug.test("removing cluster " + clus_at);

            removePref(
                    ClusterPrefs.KEY_CLUSTER
                            + String.valueOf(clus_at));

            // With 3 clusters, deleting the one at slot 2 gives numClusters 2. Slot 3 is copied
            // into slot 2, and then slot 3 is removed below.
            for (int shift_key = clus_at;
                 shift_key < numClusters + 1;
                 shift_key++) {
                setPref(
                        ClusterPrefs.KEY_CLUSTER
                                + String.valueOf(shift_key),

                        getPref(
                                ClusterPrefs.KEY_CLUSTER
                                        + String.valueOf(shift_key + 1)

                        )
                );
            } // end of for loop

            // and delete the last key
            removePref(
                    ClusterPrefs.KEY_CLUSTER
                            + String.valueOf(numClusters + 1));
        } // end of if

        // Persists the removal whether or not the name was found in the list.
        savePrefs();
    } // end of deleteCluster

    //
    // private data
    //

    boolean existCache = false;
    /**
     * Used only by prefsExist; together with existCache it holds the result of the first check.
     */
    boolean isCached = false;
    /**
     * Holds both the global keys and the cluster-qualified keys in one flat table.
     */
    Properties props;

} // end of class HomeDirPrefs

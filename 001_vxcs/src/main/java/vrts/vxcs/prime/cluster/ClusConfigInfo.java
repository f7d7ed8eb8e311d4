package vrts.vxcs.prime.cluster;

import vrts.vxcs.prime.SortedTable;

/**
 * Reads a cluster's heartbeat and host/port settings from the shared preference store, looking
 * every key up as "<clusname>.<subkey>".
 */
public class ClusConfigInfo {

    /**
     * Reserved key in host tables; its entry holds the port that hosts added without their own
     * port fall back to.
     */
    public static final String default_port_label
            = "__IPM_DEF_PORT__";

    private ClusConfigInfo(final String clusname) {
        this.clusname = clusname;
        clusterPrefs = ClusterPrefs.getPrefs();

    } // end of constructor

    public static ClusConfigInfo getClusResInfo(final String clusname) {
        return (new ClusConfigInfo(clusname));
    } // end of getClusResInfo

    /**
     * Builds a table that always holds the default-port entry, then one entry per configured host,
     * keyed by host name.
     */
    public SortedTable getHostPortTable() {
        SortedTable t = new SortedTable();

        // A missing or non-numeric value comes back as -1, so any value of zero or below falls
        // back to VAL_DEFAULT_PORT.
        int defaultport = getResInt(ClusterPrefs.KEY_IPM_DEFPORT);
        if (defaultport > 0) {
            t.put( default_port_label,
                   new IpPort(null, defaultport) );
        } else {
            t.put( default_port_label,
                   new IpPort(null, ClusterPrefs.VAL_DEFAULT_PORT) );
        }
        int numOfNodes = getResInt(ClusterPrefs.KEY_NUM_NODES);

        if (numOfNodes > 0) {
            for (int i = 0; i < numOfNodes; i++) {
                // Node keys are numbered from 1, e.g. node index 0 reads "ipm.host.1" and
                // "ipm.port.1".
                String host = getResString(new String(ClusterPrefs.KEY_HOST_BASE + (i + 1)));
                int port = getResInt(new String(ClusterPrefs.KEY_PORT_BASE + (i + 1)));

                // A node with no host entry is skipped; a duplicate host name replaces the earlier
                // entry.
                if (host != null) {
                    if (port > 0) {
                        t.put(host, new IpPort(null, port));
                    } else { // no port specified for host using default port
                        // Uses the default-port entry placed above, which the table is sure to
                        // hold at this point.
                        t.put(host, new IpPort(null,
                                               ((IpPort) t.get(default_port_label)).port)
                        );
                    }
                } // if host name is found
            } //for
        } // if num of nodes exists

        return t;
    } // end of getHostPortTable


    /**
     * Inits the table with the default port (oh what the heck!)
     */
    public static void initHostList(SortedTable t,
                                    int default_port) {
        if (t == null) {
            return;
        }
        // init the hostlist table with the default port
        t.put( default_port_label,
               new IpPort(null, default_port) );
    } // initHostList

    public static void addHostToList(SortedTable t,
                                     String host) {
        if (t == null) {
            return;
        }
        // the new host uses the default port
        int default_port = ((IpPort) t.get(default_port_label)).port;
        t.put(host, new IpPort(null, default_port));
    } // addHostToList

    public static void addHostToList(SortedTable t,
                                     String host, int _port) {
        if (t == null) {
            return;
        }
        t.put(host, new IpPort(null, _port));
    } // addHostToList


    public static void changeIPAddr(SortedTable t,
                                    String host, String new_ip_addr) {
        if (t == null) {
            return;
        }
        // Changes the entry in place, so anyone holding this IpPort sees the new address; unknown
        // hosts are ignored.
        IpPort oldentry = (IpPort) t.get(host);
        if ( oldentry != null ) {
            oldentry.ip = new_ip_addr;
        }
    }


    public static void deleteHostFromList(SortedTable t,
                                          String host) {
        if (t == null) {
            return;
        }
        t.remove(host);
    }


    public int getIpmHBTimeout() {
        return getResInt(ClusterPrefs.KEY_IPM_TIMEOUT);
    }

    public int getIpmHBRetries() {
        return getResInt(ClusterPrefs.KEY_RETRIES);
    }

    // get some info about how vhm is configured for this cluster

    public String getResString(final String subkey) {
        return clusterPrefs.getClusterPref(clusname, subkey);
    } // end of getResString

    /**
     * Returns -1 when the value is missing or not an integer. Callers treat -1 as "not set".
     */
    public int getResInt(final String subkey) {
        try {
            String s = clusterPrefs.getClusterPref(clusname, subkey);
            return (Integer.parseInt(s));
        } catch (NumberFormatException nfe) {
            return -1;
        }
    } // end of getResInt

    String clusname;

    ClusterPrefs clusterPrefs;

} // end of class ClusConfigInfo

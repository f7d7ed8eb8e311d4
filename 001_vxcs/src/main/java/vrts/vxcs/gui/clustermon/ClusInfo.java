/*
 * Holds one cluster's saved connection settings as strings, all starting null, filled by
 * ClusterConfig.getClusInfo from stored cluster preferences.
 */
package vrts.vxcs.gui.clustermon;

class ClusInfo {

    String name = null;

    String port = null;

    String host = null;

    String retries = null;

    String os = null;

    String ablist = null;

    String lastbrokerIP = null;

    String lastDomainType = null;

    String lastLoggedUser = null;

    // for simulator
    String sim_plat = null;
    
    //  for server Alerts
    String showalertdlg = null;
}

/*
 * Links a set of simulated clusters into a global group by running hasim commands against each
 * cluster's simulator, which is chosen through its port environment entries. makeGCO first starts
 * members that are not running. Then, for every pair, it registers each cluster with the other and
 * adds an Icmp heartbeat toward it, and it dumps each cluster's configuration once that cluster's
 * pairs are done. The command helpers ignore exit statuses and discard their output.
 */
package vrts.vxcs.simgui.prime;

import java.util.Vector;

import vrts.vxcs.simgui.util.SimWrapper;

public class SimGCOUtil {
	
    /**
     * Address given for every remote cluster and every heartbeat target.
     */
    public static String LOCALHOST= "127.0.0.1";
	
	public static String ICMP= "Icmp";
	
	public static void makeGCO(final Vector clusNames) {		
		//make all clusters RUNNING
		for(int i=0; i<clusNames.size(); i++) {
			SimCluster cluster = SimPool.getCluster((String)clusNames.get(i));
			if(cluster.getState()!=SimWrapper.RUNNING) {
				cluster.start();
			}
		}

		SimCluster currCluster=null;
		SimCluster remotecluster=null;
		
		// Each pass removes the head and pairs it only with the clusters left, so each pair is
		// handled once: for [A, B, C] the pairs are A-B, A-C, then B-C, and A, B and C are dumped
		// in that order.
		Vector<String> clusters= new Vector<String>(clusNames);
		while(clusters.size()>0) {
			currCluster = SimPool.getCluster(clusters.remove(0));

			//clusadd all remaining clusters
			for(String clusName: clusters) {
				remotecluster = SimPool.getCluster(clusName);

				fireClusAddCmd(currCluster, remotecluster);
				// Commands run in both directions because each call changes only the configuration
				// of its first argument's simulator.
				fireClusAddCmd(remotecluster, currCluster);

				fireHBAddCmd(currCluster, remotecluster);
				fireHBAddCmd(remotecluster, currCluster);
			}

		fireClusDump(currCluster);
		}
	}
	
	public static void fireClusAddCmd(final SimCluster currCluster, final SimCluster remotecluster) {
		StringBuffer cmdLog=new StringBuffer();
		String[] portsArr= new String[2];
		portsArr[0]="VCS_SIM_PORT="+ currCluster.getSimPort();
		portsArr[1]="VCS_SIM_WAC_PORT="+ currCluster.getWacPort();
		
		// The configuration is made writable before the add and modify commands that change it.
		String cmdReadWrite= "hasim -conf -makerw ";
		String clusAdd= "hasim -clus -add "+ remotecluster.getName()+ 
		" "+LOCALHOST;
		// Records the remote cluster's WAC port under that cluster's entry in the local simulator.
		String wacPortMod= "hasim -clus -modify WACPort "+ remotecluster.getWacPort()+
		" -clus "+ remotecluster.getName();
		
		SimWrapper.execCmd(cmdReadWrite, cmdLog,portsArr);
		SimWrapper.execCmd(clusAdd, cmdLog,portsArr);
		SimWrapper.execCmd(wacPortMod, cmdLog,portsArr);
	}
	
	public static void fireClusDump(final SimCluster currCluster) {
		StringBuffer cmdLog=new StringBuffer();
		String[] portsArr= new String[2];
		portsArr[0]="VCS_SIM_PORT="+ currCluster.getSimPort();
		portsArr[1]="VCS_SIM_WAC_PORT="+ currCluster.getWacPort();
		
		String clusDump= "hasim -conf -dump ";

		SimWrapper.execCmd(clusDump, cmdLog,portsArr);
	}
	
	public static void fireHBAddCmd(final SimCluster currCluster, final SimCluster remotecluster) {
		StringBuffer cmdLog=new StringBuffer();
		String[] portsArr= new String[2];
		portsArr[0]="VCS_SIM_PORT="+ currCluster.getSimPort();
		portsArr[1]="VCS_SIM_WAC_PORT="+ currCluster.getWacPort();
		
		// Issued again for every remote cluster; the two modify commands then append this remote
		// to the Icmp heartbeat's ClusterList and Arguments.
		String hbAdd= "hasim -hb -add "+ ICMP;
		String mod_ClusList= "hasim -hb -modify "+ ICMP +" "+ 
		"ClusterList"+" -add "+ remotecluster.getName();
		String mod_args= "hasim -hb -modify "+ ICMP +" "+ 
		"Arguments"+" -add "+ LOCALHOST+" -clus "+ remotecluster.getName();
		
		SimWrapper.execCmd(hbAdd, cmdLog,portsArr);
		SimWrapper.execCmd(mod_ClusList, cmdLog,portsArr);
		SimWrapper.execCmd(mod_args, cmdLog,portsArr);
	}
}

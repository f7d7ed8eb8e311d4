/*
 * Holds a named set of cluster names and starts, stops or polls each member through the SimCluster
 * that SimPool returns for that name. Joining a group marks a cluster as GCO-configured, and
 * startAll and stopAll both end with checkStatus so that state reflects the members afterwards.
 */
package vrts.vxcs.simgui.prime;

import java.util.Vector;

import vrts.vxcs.simgui.util.SimWrapper;

/**
 * A group of clusters linked for global operation; state is 1 unless the last status check found a
 * stopped member.
 */
public class SimGCO {	
	public String name= null;
	public Vector clusList= null;
	public int state;
	
	public SimGCO(String name) {
		this(name, null);
	}
	
	public SimGCO(String name, Vector clusList) {
		this.name= name;

		if(clusList!= null) {
			// The list is copied, so later changes to the caller's vector do not alter membership.
			this.clusList= new Vector(clusList);
		} else {
			this.clusList= new Vector();
		}
		Vector<String> clusNames=this.clusList;
		for(String clusName: clusNames) {
			// Every named cluster must already be in SimPool, since the lookup result is
			// dereferenced at once.
			SimPool.getCluster(clusName).setGcoConfigured(true);
		}
		// Starts as running before any status check has been made.
		state=SimWrapper.RUNNING;
	}
	
	public void addCluster(String cluster)
	{
		clusList.addElement(cluster);
		SimPool.getCluster(cluster).setGcoConfigured(true);
	}
	
	public void startAll() {
		Vector<String> clusNames=this.clusList;
		for(String clusName: clusNames) {
			SimCluster cluster = SimPool.getCluster(clusName);
			// Uses each cluster's last known state, not a fresh query, to skip clusters that are
			// already running.
			if(cluster.getState()!=SimWrapper.RUNNING) {
				cluster.start();
			}
		}
		checkStatus();
	}
	
	public void stopAll() {
		Vector<String> clusNames=this.clusList;
		for(String clusName: clusNames) {	
			SimCluster cluster = SimPool.getCluster(clusName);	
			if(cluster.getState() != SimWrapper.NOTRUNNING)
				cluster.stop();
		}
		checkStatus();
	}
	
	public void checkStatus() {
		this.state=SimWrapper.RUNNING;
		Vector<String> clusNames=this.clusList;
		for(String clusName: clusNames) {	
			SimCluster cluster = SimPool.getCluster(clusName);	
			cluster.checkStatus();
			// The first stopped member sets state to -1; otherwise state stays 1.
			if(cluster.getState()==SimWrapper.NOTRUNNING) {
				this.state=SimWrapper.NOTRUNNING;
				break;
			}
		}
	}
	
	public int getState() {
		return state;
	}
	
	public String getName() {
		return name;
	}

	public Vector getClusList() {
		return clusList;
	}
	
	public boolean contains(String cluster) {
		return clusList.contains(cluster);
	}
	
	public String toString() {
		return name+" : "+ clusList;
	}
}

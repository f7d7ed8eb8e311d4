/*
 * Represents one simulated cluster and drives it by running hasim commands through
 * SimWrapper.execCmd, passing the cluster's simulator and WAC ports as environment entries.
 * checkStatus queries the state of the first entry in systems and sets state. start and stop call
 * it before their commands, to decide whether to act, and after them, to record the outcome. start
 * also replaces systems with the node list the running simulator reports and brings each node up.
 * The start, stop and verify commands are given cmdlog as their log buffer, and getLog returns its
 * text.
 */
package vrts.vxcs.simgui.prime;

import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.simgui.util.SimPlatformSpec;
import vrts.vxcs.simgui.util.SimWrapper;

public class SimCluster {
	private String name= "";
	/**
	 * "-1" marks an unset port; isGcoEnabled treats a WAC port of "-1" as having no global-cluster
	 * support.
	 */
	private String simport= "-1";
	private String wacport= "-1";
	private String os= null;
	private int    state=SimWrapper.NOTRUNNING;
	private boolean gcoConfigured= false;
	/**
	 * Node names. checkStatus and start read element 0, so at least one name must be added before
	 * either runs.
	 */
	private Vector systems= null;
	StringBuffer cmdlog= null;
	
	public SimCluster(String name, String simport, String wacport, String os) {
	  	this.name=name;
	  	this.simport= simport;
	  	this.wacport= wacport;
	  	// A missing or blank OS falls back to "W2K" on Windows and to the local OS name elsewhere.
	  	if (os==null ||os.trim().length()==0) {
	  		if(SimPlatformSpec.isWindowsPlat(SimPlatformSpec.LOCAL_SYS_OSNAME))
	  			this.os= "W2K";
	  		else
	  			this.os= SimPlatformSpec.getLocalOSName();
	  	} else
	  		this.os= os;
	  	
  		systems= new Vector();
	  	cmdlog= new StringBuffer("");
	  	
	}
		
	public void addSystems(final String buffer) {
	  // Splits on commas and newlines, and StringTokenizer drops empty tokens, so "s1,s2\n" adds
	  // two names; names are appended without removing duplicates.
	  StringTokenizer st1= new StringTokenizer(buffer, ",\n");
	  while (st1.hasMoreElements()) {
	  	String tmpStr= (String)st1.nextElement();
	  	systems.add(tmpStr);	
	  }
	}
	
	public int getState() {
		return state;
	}

	public String getOS() {
		return os;
	}
	
	public void checkStatus() {
		// Only the first node is queried, and its state is taken as the whole cluster's state.
		String cmdNop= "hasim -sys -state "+systems.elementAt(0);
		
		String[] portsArr= new String[2];
		portsArr[0]="VCS_SIM_PORT="+simport;
		portsArr[1]="VCS_SIM_WAC_PORT="+wacport;

		boolean herror= true;
		int cnt=0;

		StringBuffer tempCmdlog= new StringBuffer();
		// Repeats while the command succeeds without reporting RUNNING, for at most 11 runs; a
		// failed command sets state to -1 at once. execLocal clears the log buffer before each run,
		// so every run reads its own first line.
		state=SimWrapper.NOTRUNNING;
		while(herror) {
			if(cnt>10) 
				break;
			cnt ++;
			int execStatus= SimWrapper.execCmd(cmdNop, tempCmdlog, portsArr);
			if(execStatus==0) {
				String sysStateStr= tempCmdlog.toString().split("\n")[0];
				if(sysStateStr.equalsIgnoreCase("RUNNING")) {
					state=SimWrapper.RUNNING;
					herror=false;
				}
			} else {
				state=SimWrapper.NOTRUNNING;
				herror=false;
			} 
		}
	}		
	
	public int start() {
		checkStatus();
		if(state==SimWrapper.RUNNING) {
		  return 0;
		}
		String cmdStartclus;
		
		//delete stalefile
		String cmdDel= "del "+ SimWrapper.getStaleFile(name);
		// Runs without port variables and its status is ignored, so a missing stale file does not
		// stop the start.
		SimWrapper.execCmd(cmdDel, cmdlog,null);
		
		String primeNode= String.valueOf(systems.get(0));
		StringBuffer tempCmdlog= new StringBuffer();
		
		//start hasim
		cmdStartclus= "hasim -start "+ primeNode+" -clus "+name;
		// Starts the simulator on the first node; this status is what start returns, whatever the
		// later steps do.
		int startStatus= SimWrapper.execCmd(cmdStartclus, cmdlog,null);

		//wait for hasim to start
		try {Thread.sleep(1000);}catch (Exception e) {}

		//check hasim's exec failure
		checkStatus();
		if(state==SimWrapper.RUNNING) {
			//get systems and start all of them
			tempCmdlog= new StringBuffer();
			String cmdSys= "hasim -sys -list";
			String[] portsArr= new String[2];
			portsArr[0]="VCS_SIM_PORT="+simport;
			portsArr[1]="VCS_SIM_WAC_PORT="+wacport;
			// On success the reported node list replaces systems, so later calls use the
			// simulator's own node names.
			int sysStatus= SimWrapper.execCmd(cmdSys, tempCmdlog, portsArr);
			if(sysStatus==0) {
				systems.clear();
				addSystems(tempCmdlog.toString());
				startAllSys();
			} 
		}
		return startStatus;
	}
	
	public void startAllSys() {
		String cmdSys= "";
		String[] portsArr= new String[2];
		portsArr[0]="VCS_SIM_PORT="+simport;
		portsArr[1]="VCS_SIM_WAC_PORT="+wacport;
		
		StringBuffer tempCmdlog= new StringBuffer();
		for(int i=0; i< systems.size(); i++) {
			cmdSys= "hasim -up "+ systems.get(i);
			SimWrapper.execCmd(cmdSys, tempCmdlog, portsArr);
		}
		
	}
		
	public int stop() {
		checkStatus();
		// Returns 0 without running any command when the cluster already reports not running.
		if(state==SimWrapper.NOTRUNNING) {
			return 0;
		}
		String cmdStopclus;
		
		String[] portsArr= new String[2];
		portsArr[0]="VCS_SIM_PORT="+simport;
		portsArr[1]="VCS_SIM_WAC_PORT="+wacport;

		String cmdMakereadwrite= "hasim -conf -dump -makero ";
 		cmdStopclus= "hasim -stop ";
		// The configuration dump runs first with its status ignored; only the stop command's
		// status is returned.
		SimWrapper.execCmd(cmdMakereadwrite, cmdlog,portsArr);
		int stopStatus= SimWrapper.execCmd(cmdStopclus, cmdlog,portsArr);
		
		try {Thread.sleep(1000);}catch (Exception e) {}

		// Refreshes state so callers see the outcome of the stop.
		checkStatus();
		return stopStatus;
	}
	
	public int verifyConfig() {
		String cmdVerify= "hacf -sim -verify "+ SimWrapper.getConfigDir(name);
		return SimWrapper.execCmd(cmdVerify, cmdlog,null);
	}
	
	public String getSimPort() {
		return simport;
	}
	
	public String getWacPort() {
		return wacport;
	}
	
	public boolean isGcoEnabled() {
		if (wacport.equalsIgnoreCase("-1")) {
			return false;
		} else {
			return true;
		}
	}
	
	public boolean isGcoConfigured() {
		return gcoConfigured;
	}
		
	public boolean isDefaultCluster()
	{
		if(name.equalsIgnoreCase("default_clus"))
			return true;
		else
			return false;
	}
	
	/**
	 * Case-insensitive match against a fixed list of cluster names.
	 */
	public boolean isBundledConfiguration() {
		if(name.equalsIgnoreCase("WIN_SQL_VVR_C1") ||
				name.equalsIgnoreCase("WIN_SQL_VVR_C2") ||
				name.equalsIgnoreCase("SOL_ORA_SRDF_C1") ||
				name.equalsIgnoreCase("SOL_ORA_SRDF_C2") ||
				name.equalsIgnoreCase("SOL_ORACLE") ||
				name.equalsIgnoreCase("LIN_NFS") ||
				name.equalsIgnoreCase("HP_NFS") ||
				name.equalsIgnoreCase("AIX_NFS")) {
			return true;
		}
		return false;
	}
	
	public void setGcoConfigured(boolean gcoConfigured) {
		this.gcoConfigured = gcoConfigured;
	}
	
	/**
	 * Returns null when no global group name is found; otherwise the group name is looked up again
	 * in SimPool and that object's name is returned.
	 */
	public String getGlobalGCODispName() {
		String gco= getGlobalGCOName();
		if(gco==null || gco.length()==0)
			return null;
		else
			return SimPool.getGco(gco).getName();
	}
	
	/**
	 * Null unless setGcoConfigured(true) was called, which SimGCO does for each of its members.
	 */
	public String getGlobalGCOName() {
		if(!isGcoConfigured())
			return null;
		
		return SimPool.getGlobalGCOsOf(this.name);
	}
	
	public String getName() {
		return name;
	}
	
	public String getLog() {
		return cmdlog.toString();
	}
	
	public String toString() {
		return name+" : ["+simport+", "+wacport+"], systems = "+ systems;
	}
	
}

/*
 * Keeps one MiniClusterHandler per cluster name, logs those handlers in and out, and applies
 * configuration changes across the local cluster and the connected remote clusters. The connect
 * methods record the requested names in connectionObject and log each handler in; checkStates then
 * recomputes the connecting flag whenever a handler reports an event. The wizard entry points
 * register IPM messages with every logged-in handler and poll every 100 ms until snapshotDone has
 * put each of those clusters into the matching vector. Command helpers then build hagrp, haclus
 * and hahb strings and run them on remote handlers or through the local ClusterUpdateHandler,
 * recording every command in cmdMap and every failure in errorMap. Each change ends with haconf
 * -dump on the clusters that were modified, and getInstance caches one connector per guid.
 */
package vrts.vxcs.prime.cluster;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.heartbeat.Heartbeat;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

public class MultiIpmConnector {

    /**
     * Maps a cluster name to its MiniClusterHandler. The addConnectionDetails methods fill it,
     * replaceClusterName rekeys an entry, and removeConnectionDetails and
     * registerAndFireDelCommandsforCteam drop entries; a name that was never added looks up as
     * null.
     */
    private HashMap clusterMap = new HashMap();
	/**
	 * Overwritten each time either getInstance creates a connector; an existing connector is found
	 * through connectorMap, not through this field.
	 */
	private static MultiIpmConnector mic = null;

	/**
	 * Event codes passed to snapshotDone. Codes 4 to 9 each select one registration vector; codes
	 * 1 to 3 match no case there and are ignored.
	 */
	public static final int CONNECTIONS_DONE = 1;
	public static final int REGISTRATIONS_DONE = 2;
	public static final int COMMANDS_DONE = 3;
	public static final int RCLUS_REG_DONE = 4;
	public static final int GROUP_REG_DONE = 5;
	public static final int HB_REG_DONE = 6;
	public static final int SYSTEM_REG_DONE = 7;
	public static final int GRP_RES_REG_DONE = 8;
	public static final int TYPE_REG_DONE = 9;

	public static final String DEFAULT_HAD_PORT = "14141";
	public static final String DEFAULT_SIM_PORT = "14153";

	/**
	 * Each vector collects the names of clusters whose handler reported the matching snapshot
	 * through snapshotDone, and the register wizards poll them to know when to stop waiting.
	 */
	private Vector rClusRegClus = new Vector();
	private Vector grpRegClus = new Vector();
	private Vector clusRegClus = new Vector();
	private Vector hbRegClus = new Vector();
	private Vector grpResRegClus = new Vector();
	private Vector sysRegClus = new Vector();
	private Vector typeRegClus = new Vector();

	/**
	 * errorMap holds a LinkedHashSet of messages per cluster, so a repeated message is kept once
	 * and in first-seen order. cmdMap holds a Vector per cluster, which keeps every command in
	 * firing order, duplicates included.
	 */
	private HashMap errorMap = new HashMap();
	private HashMap cmdMap = new HashMap();
	/**
	 * connecting stays true from a connect call until checkStates finds no handler in state 0 or
	 * CONNECTED. errorOccured is set by addToErrorMap and getClusterIPMErrorString and is reset
	 * only by clearErrors.
	 */
	boolean connecting = false;
	boolean commandsDone = false;
	boolean errorOccured = false;
	boolean isLocalClusVCSSim = false;
	Locale locale = null;
	boolean isVSSEnabled = false;

	public static String NEWCLUSDEFNAME = "1";
	/** Names of the clusters of the last connect request **/
	private Vector connectionObject = null;

	/**
	 * A handler with this name has its IPM error returned by getClusterIPMErrorString without the
	 * localized cluster prefix.
	 */
	public static final String DUMMYCLUSTERNAME = "New_Cluster";

	/**
	 * Name of the heartbeat that fireLocalHBCmd and fireIndividualHBCmd create and extend.
	 */
	public static final String ICMP = "Icmp";

	/**
	 * Holds handlers on which fireCommand succeeded. Being a HashSet, each handler appears once,
	 * so dumpConfigurations dumps it once; localClusterModified plays the same role for the local
	 * cluster.
	 */
	private HashSet changedClusters = new HashSet();

	private boolean localClusterModified = false;

	private String clusname = null;

	/**
	 * Private, so connectors are only made through getInstance.
	 */
	private MultiIpmConnector(Locale loc) {
		locale = loc;
	}

	/**
	 * tmpArray[0] is the map key, and the whole array goes to the new handler. Any handler already
	 * stored under that name is replaced, and the new one does not use received credentials.
	 */
	public void addConnectionDetails(String[] tmpArray) {
		MiniClusterHandler miniHandler = new MiniClusterHandler(tmpArray, this,
				locale);
		clusterMap.put(tmpArray[0], miniHandler);
		miniHandler.useReceivedCreds = false;
	}

	/**
	 * Same as the one-argument form, except that the given credentials are stored on the new
	 * handler and marked for use.
	 */
	public void addConnectionDetails(String[] tmpArray, String creds) {
		MiniClusterHandler miniHandler = new MiniClusterHandler(tmpArray, this,
				locale);
		clusterMap.put(tmpArray[0], miniHandler);
		miniHandler.setCredentials(creds);
		miniHandler.useReceivedCreds = true;
	}

	/**
	 * Sets the data for an existing minicluster handler, reusing the
	 * credentials it last connected with. If the second parameter is false
	 * then this behaves like the normal addConnectionDetails.
	 */

	public void addConnectionDetails(String[] tmpArray, boolean clearCreds) {
		MiniClusterHandler miniHandler = null;
		// With clearCreds set, the existing handler is kept and re-armed with its own
		// last-connected credentials before it takes the new data; if no handler exists, nothing
		// changes.
		if (clearCreds) {
			miniHandler = (MiniClusterHandler) clusterMap.get(tmpArray[0]);
			if (miniHandler == null) {
				if (PseudoLogger.isDebug()) {
					System.err
							.println("No minihandler in addconnection details");
				}
				return;
			}
			miniHandler.setCredentials(miniHandler.lastConnectedCreds());
			miniHandler.setData(tmpArray);
			miniHandler.useReceivedCreds = true;
		} else {
			addConnectionDetails(tmpArray);
		}

	}

	/**
	 * Connects every cached cluster by excluding none.
	 */
	public boolean connectAll() {
		return connectAllExcept(null);
	}

	/**
	 * Returns false only when no handler is cached; otherwise it returns true even if some names
	 * are unknown or a login fails. The caller's vector itself becomes connectionObject, so
	 * replaceClusterName later edits that same vector.
	 */
	public boolean connectAll(Vector clusToConnect) {
		if (clusterMap.size() == 0) {
			return false;
		}
		connecting = true;
		MiniClusterHandler miniHandler = null;
		connectionObject = clusToConnect;

		for (int cnt = 0; cnt < clusToConnect.size(); cnt++) {
			miniHandler = (MiniClusterHandler) clusterMap
					.get((String) clusToConnect.elementAt(cnt));
			if (miniHandler == null) {
				if (PseudoLogger.isDebug()) {
					System.err.println("Cached miniHandler for "
							+ (String) clusToConnect.elementAt(cnt)
							+ " not found");
				}
			} else {
				// A handler that is already logged in is logged out first, so login always starts
				// from a fresh session.
				if (miniHandler.getState() == MiniClusterHandler.LOGGED_IN) {
					miniHandler.logout();
				}

				miniHandler.login();
			}
		}
		return true;
	}

	/**
	 * Wraps the single name in a vector so it becomes connectionObject, then returns the handler's
	 * own startIpm result. The method returns false when the map is empty or the name has no
	 * handler.
	 */
	public boolean startIpm(String clustname) {
		Vector clustnameVector = new Vector(1);
		clustnameVector.add(clustname);

		if (clusterMap.size() == 0) {
			return false;
		}
		connecting = true;
		MiniClusterHandler miniHandler = null;
		connectionObject = clustnameVector;
		for (int cnt = 0; cnt < clustnameVector.size(); cnt++) {
			miniHandler = (MiniClusterHandler) clusterMap
					.get((String) clustnameVector.elementAt(cnt));
			if (miniHandler == null) {
				if (PseudoLogger.isDebug()) {
					System.err.println("Cached miniHandler for "
							+ (String) clustnameVector.elementAt(cnt)
							+ " not found");
				}
			} else {
				if (miniHandler.getState() == MiniClusterHandler.LOGGED_IN) {
					miniHandler.logout();
				}
				return miniHandler.startIpm();
			}
		}
		return false;
	}

	/**
	 * When the map is not empty, clustname must have a cached handler, because the lookup result
	 * is used without a null check; setBroker and ipmLogin below have the same precondition.
	 */
	public void setDomainType(String clustname, String domaintype) {
		if (clusterMap.size() == 0) {
			return;
		}
		((MiniClusterHandler) clusterMap.get(clustname)).getIpmChannel()
				.setDomainType(domaintype);
	}

	public void setBroker(String clustname, String broker) {
		if (clusterMap.size() == 0) {
			return;
		}
		((MiniClusterHandler) clusterMap.get(clustname)).getIpmChannel()
				.setBroker(broker);
	}

	public void ipmLogin(String clustname) {
		if (clusterMap.size() == 0) {
			return;
		}
		((MiniClusterHandler) clusterMap.get(clustname)).ipmLogin();
	}

	/**
	 * Collects every cached name except exceptThisOne (null excludes none) and passes them to
	 * connectAll. For example, with keys A, B and C and B excluded, connectAll gets A and C in
	 * HashMap iteration order, which also decides lastConnectedCluster.
	 */
	public boolean connectAllExcept(String exceptThisOne) {
		if (clusterMap.size() == 0) {
			return false;
		}

		connecting = true;
		Vector tmpVect = new Vector();
		for (Iterator iter = clusterMap.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			if (exceptThisOne != null && key.equals(exceptThisOne)) {
				continue;
			}
			tmpVect.add(key);
		}

		return connectAll(tmpVect);
	}

	/**
	 * Connects one cluster by wrapping its name in a one-element vector, which becomes
	 * connectionObject.
	 */
	public boolean connect(String clusterName) {
		if (clusterMap.size() == 0) {
			return false;
		}
		Vector tmpVec = new Vector(1);
		tmpVec.add(clusterName);
		return connectAll(tmpVec);
	}

	/**
	 * Returns null for a name without a cached handler.
	 */
	public String[] getDetails(String clusterName) {
		MiniClusterHandler mch = (MiniClusterHandler) clusterMap
				.get(clusterName);
		if (mch != null) {
			return mch.getDetails();
		}
		return null;
	}

	/**
	 * Static, so every caller passing the same guid shares one connector. The first call for a
	 * guid fixes its locale and VSS flag, and later calls return the cached connector and ignore
	 * their arguments.
	 */
	static HashMap connectorMap = new HashMap();

	/**
	 * A new connector takes its locale from PrimeUtil.m_curr_locale at creation time.
	 */
	public static MultiIpmConnector getInstance(String guid, boolean isVSSEnabled) {

        if(connectorMap.containsKey(guid))
            return (MultiIpmConnector) connectorMap.get(guid);

		mic = new MultiIpmConnector(PrimeUtil.m_curr_locale);
		mic.isVSSEnabled = isVSSEnabled;

        connectorMap.put(guid,mic);

		return mic;
	}
	
	String credentials = null; 
	public void setDefaultCredentials(String creds) {
        credentials = creds;
    }

	/**
	 * Same caching as the other getInstance, except that a newly created connector uses the given
	 * locale.
	 */
	public static MultiIpmConnector getInstance(String guid,Locale locale, boolean isVSSEnabled) {
        if(connectorMap.containsKey(guid))
            return (MultiIpmConnector) connectorMap.get(guid);

		mic = new MultiIpmConnector(locale);
		mic.isVSSEnabled = isVSSEnabled;

        connectorMap.put(guid,mic);
		return mic;
	}
	
	public void setLocalClusVCSSimulator(boolean isLocTobeVCSSim){
		isLocalClusVCSSim = isLocTobeVCSSim;
	}
	
	public boolean isLocalClusVCSSimulator(){
		return isLocalClusVCSSim;
	}

	public boolean isConnecting() {
		return connecting;
	}

	/**
	 * Scans the names of the last connect request, or every cached name if no request has been
	 * made yet, and skips names that have no handler. For example, if A is LOGGED_IN and B is
	 * CONNECTED, B keeps connecting true; once both are LOGGED_IN, connecting becomes false.
	 */
	private void checkStates() {
		boolean found = false;
		MiniClusterHandler miniHandler = null;
		String key = null;
		Iterator iter = null;
		if (connectionObject != null) {
			iter = connectionObject.iterator();
		} else {
			iter = clusterMap.keySet().iterator();
		}

		for (; iter.hasNext();) {
			key = (String) iter.next();
			miniHandler = (MiniClusterHandler) clusterMap.get(key);
			if (miniHandler == null) {
				if (PseudoLogger.isDebug()) {
					System.err.println("No details found for " + key);
				}
				continue;
			}
			// a handler in state 0 or 3 keeps the connector connecting
			if (miniHandler.getState() == 0
					|| miniHandler.getState() == MiniClusterHandler.CONNECTED) {
				found = true;
			}

		}
		if (found) {
			connecting = true;
		} else {
			connecting = false;
		}
	}

	/**
	 * Both arguments are ignored; every event triggers a full recheck of the states.
	 */
	public void eventOccured(MiniClusterHandler miniHandle, int event) {
		checkStates();

	}

	/**
	 * Registers the message only with a logged-in handler; an unknown cluster or one that is not
	 * logged in is silently skipped.
	 */
	public void registerMsgToCluster(int msgid, String cluster) {
		MiniClusterHandler mch = (MiniClusterHandler) clusterMap.get(cluster);
		if (mch == null) {
			return;
		}
		if (mch.getState() == MiniClusterHandler.LOGGED_IN) {
			mch.registerIpm(msgid);
		}

	}

	/**
	 * Registers with every cached handler that is logged in, whatever the last connect request
	 * was.
	 */
	public void registerMsgToAllClusters(int msgid) {
		MiniClusterHandler miniHandler = null;
		for (Iterator iter = clusterMap.values().iterator(); iter.hasNext();) {
			miniHandler = (MiniClusterHandler) iter.next();
			if (miniHandler.getState() == MiniClusterHandler.LOGGED_IN) {
				miniHandler.registerIpm(msgid);
			}
		}
	}

	/**
	 * Every name in clusters must have a cached handler, since the lookup result is used without a
	 * null check.
	 */
	public void registerMsgToAllClusters(Vector clusters, int msgid) {
		MiniClusterHandler miniHandler = null;
		for (int count = 0; count < clusters.size(); count++) {
			miniHandler = (MiniClusterHandler) clusterMap.get(clusters
					.get(count));
			if (miniHandler.getState() == MiniClusterHandler.LOGGED_IN) {
				miniHandler.registerIpm(msgid);
			}
		}
	}

	public void registerAndFireClusListCommands(Group grp, HashMap newMap)
			throws HACmdSyntaxException {
		// Uses the group's default cluster failover policy.
		registerAndFireClusListCommands(grp, newMap, Group
				.getDefaultClusterFailoverPolicy());
	}

	public void registerAndFireClusListCommands(Group grp, HashMap newMap,
			String failoverPolicy) throws HACmdSyntaxException {
		// Splits the group's current ClusterList against newMap's keys. For example, current [A,
		// B] and newMap {B:1, C:2} give toDelete [A], toKeep [B] and toAdd [C].
		Vector ourhm = grp.getClusterList();
		Vector toDelete = new Vector();
		Vector toAdd = new Vector();
		Vector toKeep = new Vector();
		for (int i = 0; i < ourhm.size(); i++) {
			if (!newMap.containsKey(ourhm.get(i))) {
				toDelete.add(ourhm.get(i));
			} else {
				toKeep.add(ourhm.get(i));
			}
		}
		for (Iterator itr = newMap.keySet().iterator(); itr.hasNext();) {
			Object cur = itr.next();
			if (!ourhm.contains(cur)) {
				toAdd.add(cur);
			}
		}

		// Blocks until every logged-in handler has reported its group snapshot, so the group
		// lookups below see the remote groups.
		registerForGlobalWizard();
		boolean clustnoGroup = false;
		MiniClusterHandler mch;
		for (int i = 0; i < toAdd.size(); i++) {
			mch = (MiniClusterHandler) clusterMap.get(toAdd.get(i));
			if (mch != null && mch.getState() == MiniClusterHandler.LOGGED_IN) {
				// A cluster being added must already have the group. Each missing group records an
				// error under that cluster.
				if (mch.getCluster().getGroup(grp.name()) == null) {
					clustnoGroup = true;
					addToErrorMap(mch.clusterName, PrimeUtil.getLocalString(
							locale, "multiipmconnector.nogroup.error",
							new Object[] { grp.name(), mch.clusterName }));
				}
			}
		}
		// Any missing group aborts before a single command is fired, so no cluster is left half
		// updated.
		if (clustnoGroup) {
			return;
		}

		// Clusters leaving the list have their ClusterList cleared entirely.
		for (int i = 0; i < toDelete.size(); i++) {
			String rcluster = (String) toDelete.get(i);
			fireIndividualRemoveAllClusList(rcluster, grp.name());
		}

		// Added and kept clusters both receive the same full list, with the local cluster added at
		// priority 0 if newMap lacks it.
		for (int i = 0; i < toAdd.size(); i++) {
			String rcluster = (String) toAdd.get(i);
			fireIndividualAddClusList(rcluster, grp, getMapforAddedList(newMap,
					grp), failoverPolicy);
		}

		for (int i = 0; i < toKeep.size(); i++) {
			String rcluster = (String) toKeep.get(i);
			fireIndividualAddClusList(rcluster, grp, getMapforAddedList(newMap,
					grp), failoverPolicy);
		}


		// The local cluster is updated after all remote ones, and then every changed cluster is
		// dumped.
		fireLocalAddClusList(grp, newMap, failoverPolicy);

		dumpConfigurations(grp.myCluster());
	}

	/**
	 * Starts from -1 and returns the largest value plus one, so an empty map gives 0 and {A:0,
	 * B:2} gives 3. Every value must be an Integer.
	 */
	private int getMaxPriority(HashMap hmap) {
		int maxPriority = -1;
		for (Iterator itr = hmap.values().iterator(); itr.hasNext();) {
			Integer temp = (Integer) itr.next();
			if (temp.intValue() > maxPriority) {
				maxPriority = temp;
			}
		}
		return maxPriority + 1;
	}

	/**
	 * An empty map is returned unchanged so that getStringforMap turns it into a key deletion.
	 * Otherwise a copy is returned with the local cluster at priority 0 unless it is already
	 * present, for example {R1:1} with local L becomes {R1:1, L:0}; newMap itself is not modified.
	 */
	private HashMap getMapforAddedList(HashMap newMap, Group grp) {
		if (newMap.isEmpty()) {
			return newMap;
		}
		HashMap toReturn = new HashMap(newMap);
		if (!toReturn.containsKey(grp.myCluster().getClusterName())) {
			toReturn.put(grp.myCluster().getClusterName(), new Integer(0));
		}
		return toReturn;
	}

	/**
	 * Appends a " name priority" pair for each entry, so {R1:1, L:0} yields " R1 1 L 0" in HashMap
	 * iteration order. An empty map yields " -delete -keys".
	 */
	private String getStringforMap(HashMap toChange) {
		if (toChange.isEmpty()) {
			return " -delete -keys";
		}
		StringBuffer temp = new StringBuffer("");
		for (Iterator itr = toChange.keySet().iterator(); itr.hasNext();) {
			String cur = (String) itr.next();
			Integer curVal = (Integer) toChange.get(cur);
			temp.append(" " + cur + " " + curVal.toString());
		}
		return temp.toString();
	}

	private void fireLocalAddClusList(Group grp, HashMap newMap,
			String failoverPolicy) throws HACmdSyntaxException {
		String resultfail;
		// grp is turned into text by string concatenation, so the group's toString supplies the
		// name in these commands.
		String deleteKeys = "hagrp -modify " + grp + " "
				+ "ClusterList" + " -delete -keys";
		String resultString = "hagrp -modify " + grp + " "
				+ "ClusterList"
				+ getStringforMap(getMapforAddedList(newMap, grp));
		resultfail = "hagrp -modify " + grp + " "
				+ "ClusterFailOverPolicy" + " " + failoverPolicy;
		Cluster localCluster = grp.myCluster();

		ClusterUpdateHandler cuh = ClusterPool.getPool()
				.getClusterUpdaterFor(localCluster);
		// Clears the list, sets the new one and sets the failover policy as three blocking
		// commands; each is fired whatever the previous one returned, and failures end up in
		// errorMap. With an empty newMap, the second command is the same key deletion as the
		// first.
		fireLocalCommand(cuh, deleteKeys);
		fireLocalCommand(cuh, resultString);
		fireLocalCommand(cuh, resultfail);
	}

	/**
	 * newMap arrives already expanded by getMapforAddedList. The cluster is skipped when it is not
	 * logged in or its group snapshot is not complete.
	 */
	private void fireIndividualAddClusList(String rCluName, Group grp,
			HashMap newMap, String failoverPolicy) throws HACmdSyntaxException {
		String grpName = grp.name();
		String deleteKeys = "hagrp -modify " + grp + " "
				+ "ClusterList" + " -delete -keys";
		String resultString = "hagrp -modify " + grp + " "
				+ "ClusterList" + getStringforMap(newMap);
		String resultfail = "hagrp -modify " + grp + " "
				+ "ClusterFailOverPolicy" + " " + failoverPolicy;

		MiniClusterHandler miniHandler = (MiniClusterHandler) clusterMap
				.get(rCluName);

		// Skip clusters that are not logged in or whose group snapshot is
		// not done.
		if (miniHandler == null
				|| miniHandler.getState() != MiniClusterHandler.LOGGED_IN) {
			return;
		}

		if (!miniHandler.isGroupSnapshotDone()) {
			return;
		}

		if (miniHandler.cluster.getGroup(grpName) != null) {
			// checkAndOpenConfig is called on the remote handler before its first command, as in
			// every remote change path here.
			miniHandler.checkAndOpenConfig();
			// All three commands are fired even if an earlier one fails; fireCommand records each
			// failure.
			fireCommand(miniHandler, deleteKeys);
			fireCommand(miniHandler, resultString);
			fireCommand(miniHandler, resultfail);
		} else {
			// fire error that grp does not exist on rCluName
			addToErrorMap(miniHandler.clusterName, PrimeUtil.getLocalString(
					locale, "multiipmconnector.nogroup.error", new Object[] {
							grpName, miniHandler.clusterName }));
			return;
		}
	}

	/**
	 * Uses the same gates as fireIndividualAddClusList but fires only the key deletion.
	 */
	private void fireIndividualRemoveAllClusList(String rCluName,
			String groupName) throws HACmdSyntaxException {
		String resultString = "hagrp -modify " + groupName + " "
				+ "ClusterList" + " -delete -keys";

		MiniClusterHandler miniHandler = (MiniClusterHandler) clusterMap
				.get(rCluName);
		if (miniHandler == null
				|| miniHandler.getState() != MiniClusterHandler.LOGGED_IN) {
			return; // ignore
		}

		if (!miniHandler.isGroupSnapshotDone()) {
			return;
		}
		if (miniHandler.cluster.getGroup(groupName) != null) { // group exists on
			// remote machine
			miniHandler.checkAndOpenConfig();
			fireCommand(miniHandler, resultString);
		} else {
			// fire error that grp does not exist on rCluName
			addToErrorMap(miniHandler.clusterName, PrimeUtil.getLocalString(
					locale, "multiipmconnector.nogroup.error", new Object[] {
							groupName, miniHandler.clusterName }));
			return;
		}
	}

	public void registerAndFireAddCommandsforCteam(String clusterName,
			Cluster localCluster) throws HACmdSyntaxException {
		// Blocks until every logged-in handler has reported its heartbeat snapshot before any
		// check runs.
		registerForCteamWizard();
		// The remote cluster must be a cteam cluster; otherwise an error is recorded and nothing
		// is fired.
		if(!isClusCteamEnabled(clusterName)){
			addToErrorMap(clusterName, PrimeUtil.getLocalString(locale,
						"multiipmconnector.cteamdisabled.error"));
			return;
		}
		// The remote cluster must match the local cluster in terms of VCS
		// Simulator.
		boolean isCTeamClusToBeVCSSim = isVCSSimulator(clusterName);
		if(isLocalClusVCSSimulator() && !isCTeamClusToBeVCSSim){
			addToErrorMap(clusterName,PrimeUtil.getLocalString(locale,
					"multiipmconnector.simconnectingtovcs.error"));
			return;			
		}
		else if(!isLocalClusVCSSimulator() && isCTeamClusToBeVCSSim){
			addToErrorMap(clusterName,PrimeUtil.getLocalString(locale,
					"multiipmconnector.vcsconnectingtosim.error"));
			return;
		}
		// The remote cluster entries are added first, then the Icmp heartbeats, and finally every
		// changed configuration is dumped.
		this.fireRClusAddCommand(clusterName, localCluster);
		this.fireHeartbeatCommands(clusterName, localCluster);
		dumpConfigurations(localCluster);
	}

	/**
	 * Returns false for a name without a cached handler; isVCSSimulator below does the same.
	 */
	private boolean isClusCteamEnabled(String clusName){
		MiniClusterHandler mch = (MiniClusterHandler)clusterMap.get(clusName);
		if(mch != null)
			return mch.cluster.isCteamCluster();
		return false;
	}
	
	private boolean isVCSSimulator(String clusName){
		MiniClusterHandler mch = (MiniClusterHandler)clusterMap.get(clusName);
		if(mch != null)
			return mch.cluster.isVCSSimulatorMode();
		return false;
	}

	
	public void registerAndFireDelCommandsforCteam(String clusterName,
			Cluster localCluster) throws HACmdSyntaxException {
		registerForCteamWizard();
		// The cross-cluster deletions run while the handler is still cached. Removing it
		// afterwards makes later lookups of that name return null.
		this.fireRClusDelCommand(clusterName, localCluster);
		clusterMap.remove(clusterName);
		dumpConfigurations(localCluster);
	}

	/**
	 * Called by handlers as their snapshots complete. Names are added to a Vector without a
	 * duplicate check, so the same cluster can appear more than once.
	 */
	public void snapshotDone(int event, MiniClusterHandler miniHandle) {
		switch (event) {
		case RCLUS_REG_DONE:
			rClusRegClus.add(miniHandle.clusterName);
			break;
		case GROUP_REG_DONE:
			grpRegClus.add(miniHandle.clusterName);
			break;
		case HB_REG_DONE:
			hbRegClus.add(miniHandle.clusterName);
			break;
		case GRP_RES_REG_DONE:
			grpResRegClus.add(miniHandle.clusterName);
			break;
		case SYSTEM_REG_DONE:
			sysRegClus.add(miniHandle.clusterName);
			break;
		case TYPE_REG_DONE:
			typeRegClus.add(miniHandle.clusterName);
			break;
		}
	}

	/**
	 * The argument is ignored.
	 */
	public void registerForCteamWizard(String localCluster) {
		registerForCteamWizard();
	}

	/**
	 * No timeout is applied: the loop ends only when every handler that is still LOGGED_IN appears
	 * in hbRegClus. A handler that logs out stops blocking. hbRegClus is not cleared here, so
	 * names from an earlier registration satisfy the wait at once.
	 */
	public void registerForCteamWizard() {
		registerMsgToAllClusters(MsgHdr.REGISTER_CLUSTER);
		registerMsgToAllClusters(MsgHdr.REGISTER_RCLUSTER);
		registerMsgToAllClusters(MsgHdr.REGISTER_HB);
		// wait until every logged in cluster has reported its heartbeat
		// snapshot
		boolean registrationPending;
		while (true) {
			registrationPending = false;
			MiniClusterHandler miniHandler = null;
			for (Iterator iter = clusterMap.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				miniHandler = (MiniClusterHandler) clusterMap.get(key);
				if (miniHandler.getState() == MiniClusterHandler.LOGGED_IN
						&& (!hbRegClus.contains(key))) {
					registrationPending = true;
					break;
				}
			}
			if (registrationPending == false) {
				break;
			}
			// An interrupted sleep is swallowed and polling continues.
			try {
				Thread.sleep(100);
			} catch (Exception ee) {
			}
		}
	}

	/**
	 * Same polling as registerForCteamWizard, except that it waits on grpRegClus for group
	 * snapshots.
	 */
	public void registerForGlobalWizard() {
		registerMsgToAllClusters(MsgHdr.REGISTER_CLUSTER);
		registerMsgToAllClusters(MsgHdr.REGISTER_RCLUSTER);
		registerMsgToAllClusters(MsgHdr.REGISTER_GROUP);

		// wait until every logged in cluster has reported its group snapshot
		boolean registrationPending;
		while (true) {
			registrationPending = false;
			MiniClusterHandler miniHandler = null;
			for (Iterator iter = clusterMap.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				miniHandler = (MiniClusterHandler) clusterMap.get(key);
				if (miniHandler.getState() == MiniClusterHandler.LOGGED_IN
						&& (!grpRegClus.contains(key))) {
					registrationPending = true;
					break;
				}
			}
			if (registrationPending == false) {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (Exception ee) {
			}
		}
	}

	public void registerForRGAWizard() {
		// Clearing first forces fresh reports, but the wait below checks only grpRegClus;
		// sysRegClus is just emptied.
		grpRegClus.clear();
		sysRegClus.clear();
		registerMsgToAllClusters(MsgHdr.REGISTER_SYSTEM);
		registerMsgToAllClusters(MsgHdr.REGISTER_TYPE);
		registerMsgToAllClusters(MsgHdr.REGISTER_GROUP);

		// wait until every logged in cluster has reported its group snapshot
		boolean registrationPending;
		while (true) {
			registrationPending = false;
			MiniClusterHandler miniHandler = null;
			for (Iterator iter = clusterMap.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				miniHandler = (MiniClusterHandler) clusterMap.get(key);
				if (miniHandler.getState() == MiniClusterHandler.LOGGED_IN
						&& (!grpRegClus.contains(key))) {
					registrationPending = true;
					break;
				}
			}
			if (registrationPending == false) {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (Exception ee) {
			}
		}
		// Group resources are registered only after the group snapshots have arrived.
		registerRes();
	}

	/**
	 * Works only on the last connected cluster. It returns early if there is no such name, no
	 * handler or no groups; otherwise it registers resources for every group and polls until that
	 * name is in grpResRegClus or the handler leaves LOGGED_IN.
	 */
	private void registerRes() {
		boolean registrationPending;
		grpResRegClus.clear();
		String clusName = lastConnectedCluster();
		MiniClusterHandler handler = (MiniClusterHandler) clusterMap
				.get(clusName);
		if (handler == null) {
			return;
		}
		ThorList groups = handler.cluster.allGrpsList();

		if (groups == null || groups.count() == 0) {
			return;
		}

		handler.regGroupResource(groups);
		while (true) {
			registrationPending = false;
			if (handler.getState() == MiniClusterHandler.LOGGED_IN
					&& (!grpResRegClus.contains(clusName))) {
				registrationPending = true;
			}

			if (registrationPending == false) {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (Exception ee) {
			}
		}
	}

	/**
	 * Makes the new remote cluster, the local cluster and every remote cluster the local one knows
	 * all aware of each other. With local L knowing X and new cluster R, R learns L, X learns R, R
	 * learns X, and finally L learns R. rCluName must have a cached handler.
	 */
	public void fireRClusAddCommand(String rCluName, Cluster cluster)
			throws HACmdSyntaxException {
		ThorList rClusList = cluster.allRemoteClustersList();
		String lClusAddress = cluster.getClusterAddress();
		int lWACPort = cluster.getWACPort();
		MiniClusterHandler miniHandler = (MiniClusterHandler) clusterMap
				.get(rCluName);
		String rClusAddress = miniHandler.cluster.getClusterAddress();
		// Without an address for the remote cluster, an error is recorded and nothing is fired.
		if (rClusAddress == null || rClusAddress.length() == 0) {
			addToErrorMap(rCluName, PrimeUtil.getLocalString(
					"multiipmconnector.wrongclusteraddress.txt",
					new String[] { rCluName }));
			return;
		}
		int rWACPort = miniHandler.cluster.getWACPort();
		this
				.fireIndividualClusAddCmd(rCluName, cluster.getClusterName(),
						lClusAddress, lWACPort);
		// If R is already in L's remote list, both calls for it are skipped, because
		// fireIndividualClusAddCmd ignores a cluster being told about itself.
		for (Iterator iter = rClusList.keyIterator(); iter.hasNext();) {
			String name = (String) iter.next();
			RCluster rClus = cluster.getRCluster(name);

			if (rClus != null) {
				this.fireIndividualClusAddCmd(name, rCluName, rClusAddress,
						rWACPort);
				this.fireIndividualClusAddCmd(rCluName, name, rClus
						.getClusterAddress(), rClus.getWACPort());
			}
		}
		this.fireLocalClusAddCmd(cluster, rCluName, rClusAddress, rWACPort);
		return;
	}

	/**
	 * Mirrors fireRClusAddCommand: R forgets L, then each other remote X and R forget each other,
	 * and finally the local cluster removes R from its heartbeats and deletes it.
	 */
	public void fireRClusDelCommand(String rCluName, Cluster cluster)
			throws HACmdSyntaxException {
		ThorList rClusList = cluster.allRemoteClustersList();
		this.fireIndividualClusDelCmd(rCluName, cluster.getClusterName());
		for (Iterator i = rClusList.keyIterator(); i.hasNext();) {
			String name = (String) i.next();
			if (rCluName.equals(name)) {
				continue;
			} else {
				RCluster rClus = cluster.getRCluster(name);

				if (rClus != null) {
					this.fireIndividualClusDelCmd(name, rCluName);
					this.fireIndividualClusDelCmd(rCluName, name);
				}
			}
		}
		this.fireLocalClusDelCmd(cluster, rCluName);
		return;
	}

	/**
	 * An empty address records an error under the local cluster. The WACPort command is built only
	 * when the port is neither -1 nor RCluster.DEF_WACPORT, and it is fired only if the add
	 * succeeds.
	 */
	private void fireLocalClusAddCmd(Cluster cluster, String rClusName,
			String rClusAddress, int wacPort) throws HACmdSyntaxException {
		if (rClusAddress == null || rClusAddress.equals("")) {
			addToErrorMap(cluster.getClusterName(), PrimeUtil.getLocalString(
					locale, "multiipmconnector.wrongclusteraddress.txt",
					new String[] { rClusName }));
			return;
		}
		String res = "haclus -add " + rClusName + " " + rClusAddress;
		String wacStr = null;
		if (wacPort != -1) {
			if (wacPort != RCluster.DEF_WACPORT) {
				wacStr = "haclus -modify WACPort " + wacPort + " -clus "
						+ rClusName;
			}
		}
		ClusterUpdateHandler cuh = ClusterPool.getPool()
				.getClusterUpdaterFor(cluster);
		if (fireLocalCommand(cuh, res)) {
			if (wacStr != null) {
				fireLocalCommand(cuh, wacStr);
			}
		}
	}

	/**
	 * The cluster is removed from the local heartbeat lists first, and the delete command is fired
	 * whatever that removal returned.
	 */
	private void fireLocalClusDelCmd(Cluster cluster, String rCluName)
			throws HACmdSyntaxException {
		String res = "haclus -delete " + rCluName;
		ClusterUpdateHandler cuh = ClusterPool.getPool()
				.getClusterUpdaterFor(cluster);
		removeClusFromClusListLocal(cuh, rCluName);
		fireLocalCommand(cuh, res);

	}

	/**
	 * Removes the cluster from every local heartbeat whose ClusterList names it. It stops and
	 * returns false at the first failing command, and returns true when all succeed or none
	 * applied.
	 */
	private boolean removeClusFromClusListLocal(ClusterUpdateHandler cuh,
			String clusname) throws HACmdSyntaxException {
		Iterator i = cuh.getCluster().allHeartbeatList().valueIterator();
		Heartbeat anHB;
		String res;
		while (i.hasNext()) {
			anHB = (Heartbeat) i.next();
			if (anHB.getClusterList().contains(clusname)) {
				res = "hahb -modify " + anHB.name() + " "
						+ "ClusterList" + " -delete " + clusname;
				if (!fireLocalCommand(cuh, res)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Remote counterpart of removeClusFromClusListLocal, firing through the handler.
	 */
	private boolean removeClusFromClusList(MiniClusterHandler mch,
			String clusname) throws HACmdSyntaxException {
		Iterator i = mch.cluster.allHeartbeatList().valueIterator();
		Heartbeat anHB;
		String res;
		while (i.hasNext()) {
			anHB = (Heartbeat) i.next();
			if (anHB.getClusterList().contains(clusname)) {
				res = "hahb -modify " + anHB.name() + " "
						+ "ClusterList" + " -delete " + clusname;
				if (!fireCommand(mch, res)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * rCluName is the cluster to run the command on, and rClusName is the cluster it should learn
	 * about. Nothing is fired when they are equal, when the handler is missing, not logged in or
	 * has no heartbeat snapshot, or when the remote cluster already knows rClusName.
	 */
	private void fireIndividualClusAddCmd(String rCluName, String rClusName,
			String rClusAddr, int rWACPort) throws HACmdSyntaxException {
		if (rCluName.equals(rClusName)) {
			return;
		}
		String res = "haclus -add " + rClusName + " " + rClusAddr;
		String wacCmd = null;
		if (rWACPort != -1) {
			if (rWACPort != RCluster.DEF_WACPORT) {
				wacCmd = "haclus -modify WACPort " + rWACPort + " -clus "
						+ rClusName;
			}
		}
		MiniClusterHandler miniHandler = (MiniClusterHandler) clusterMap
				.get(rCluName);
		if (miniHandler != null
				&& miniHandler.getState() == MiniClusterHandler.LOGGED_IN
				&& miniHandler.isHeartbeatSnapshotDone()) {
			// clus does not exist on remote machine
			if (miniHandler.cluster.getRCluster(rClusName) == null) {
				miniHandler.checkAndOpenConfig();

				if (fireCommand(miniHandler, res)) {
					if (wacCmd != null) {
						fireCommand(miniHandler, wacCmd);
					}
				}

			}

		}
	}

	/**
	 * Same pairing as fireRClusAddCommand, but it adds Icmp heartbeat entries. An empty remote
	 * address returns without recording an error, and rCluName must have a cached handler.
	 */
	public void fireHeartbeatCommands(String rCluName, Cluster cluster)
			throws HACmdSyntaxException {
		ThorList rClusList = cluster.allRemoteClustersList();
		String lClusAddress = cluster.getClusterAddress();
		String rClusAddr = ((MiniClusterHandler) clusterMap.get(rCluName)).cluster
				.getClusterAddress();
		if (rClusAddr == null || rClusAddr.length() == 0) {
			return;
		}
		this.fireIndividualHBCmd(rCluName, cluster.getClusterName(),
				lClusAddress);
		for (Iterator iter2 = rClusList.keyIterator(); iter2.hasNext();) {
			String name = (String) iter2.next();

			RCluster rClus = cluster.getRCluster(name);

			if (rClus != null) {
				this.fireIndividualHBCmd(name, rCluName, rClusAddr);
				this.fireIndividualHBCmd(rCluName, name, rClus
						.getClusterAddress());
			}
		}
		this.fireLocalHBCmd(cluster, rCluName, rClusAddr);
		return;
	}

	private void fireLocalHBCmd(Cluster cluster, String rClusName,
			String rClusAddress) throws HACmdSyntaxException {

		// For remote R at address a, the commands read "hahb -modify Icmp ClusterList -add R" and
		// "hahb -modify Icmp Arguments -add a -clus R".
		String addCmd = "hahb -add " + MultiIpmConnector.ICMP;
		String modClus = "hahb -modify " + MultiIpmConnector.ICMP
				+ " ClusterList -add " + rClusName;
		String modAddrCmd = "hahb -modify " + MultiIpmConnector.ICMP
				+ " Arguments -add " + rClusAddress + " -clus " + rClusName;
		ClusterUpdateHandler cuh = ClusterPool.getPool()
				.getClusterUpdaterFor(cluster);
		Heartbeat hb = cluster.getHeartbeat(MultiIpmConnector.ICMP);
		// The heartbeat is added only if it is not known locally; stop at
		// the first failing command.
		if (hb == null) {
			if (!fireLocalCommand(cuh, addCmd)) {
				return;
			}
		}
		if (!fireLocalCommand(cuh, modClus)) {
			return;
		}
		if (!fireLocalCommand(cuh, modAddrCmd)) {
			return;
		}
	}

	/**
	 * Remote counterpart of fireLocalHBCmd. It is gated like fireIndividualClusAddCmd, and the
	 * heartbeat is created only if the remote snapshot lacks it.
	 */
	private void fireIndividualHBCmd(String rCluName, String rClusName,
			String rClusAddress) throws HACmdSyntaxException {
		if (rCluName.equals(rClusName)) {
			return;
		}

		String addCmd = "hahb -add " + MultiIpmConnector.ICMP;
		String modClus = "hahb -modify " + MultiIpmConnector.ICMP
				+ " ClusterList -add " + rClusName;
		String modAddrCmd = "hahb -modify " + MultiIpmConnector.ICMP
				+ " Arguments -add " + rClusAddress + " -clus " + rClusName;
		MiniClusterHandler miniHandler = (MiniClusterHandler) clusterMap
				.get(rCluName);
		if (miniHandler != null
				&& miniHandler.getState() == MiniClusterHandler.LOGGED_IN
				&& miniHandler.isHeartbeatSnapshotDone()) {
			Heartbeat hb = miniHandler.cluster
					.getHeartbeat(MultiIpmConnector.ICMP);
			if (hb == null) {
				if (!fireCommand(miniHandler, addCmd)) {
					return;
				}
			}
			if (!fireCommand(miniHandler, modClus)) {
				return;
			}
			if (!fireCommand(miniHandler, modAddrCmd)) {
				return;
			}
		}

	}

	/**
	 * The command is recorded under the local cluster before it runs, so cmdMap also lists
	 * commands that failed. A failure stores the localized message followed by the command; a
	 * success marks the local configuration for dumping.
	 */
	private boolean fireLocalCommand(ClusterUpdateHandler handler, String cmd)
			throws HACmdSyntaxException {
		boolean succeeded = true;
		Cluster cluster = handler.getCluster();
		addToCommandMap(cluster.getClusterName(), cmd);
		succeeded = handler.launchHaCmdBlocking(cmd);
		if (!succeeded) {
			addToErrorMap(cluster.getClusterName(), PrimeUtil.getLocalString(
					locale, "multiipmconnector.commandfailed.txt")
					+ cmd);
		} else {
			localClusterModified = true;
		}
		return succeeded;
	}

	/**
	 * The failure text is the handler's own last error string. A success adds the handler to
	 * changedClusters; this includes the dump command itself, since dumpRemoteConfiguration goes
	 * through here.
	 */
	private boolean fireCommand(MiniClusterHandler handler, String cmd)
			throws HACmdSyntaxException {
		boolean succeeded = true;
		addToCommandMap(handler.clusterName, cmd);
		succeeded = handler.launchHaCmd(cmd);
		if (!succeeded) {
			addToErrorMap(handler.clusterName, handler.getLastErrorString());
		} else {
			changedClusters.add(handler);
		}
		return succeeded;
	}

	/**
	 * Returns true when there is nothing to do, and false when removing the cluster from a
	 * heartbeat or the delete command fails. The heartbeat lists are cleaned before the delete.
	 */
	private boolean fireIndividualClusDelCmd(String rCluName, String rClusName)
			throws HACmdSyntaxException {
		String res = "haclus -delete " + rClusName;
		MiniClusterHandler miniHandler = (MiniClusterHandler) clusterMap
				.get(rCluName);
		if (miniHandler != null
				&& miniHandler.getState() == MiniClusterHandler.LOGGED_IN
				&& miniHandler.isHeartbeatSnapshotDone()) {
			// clus exists on remote machine
			if (miniHandler.cluster.getRCluster(rClusName) != null) {
				miniHandler.checkAndOpenConfig();
				if (!removeClusFromClusList(miniHandler, rClusName)) {
					return false;
				}
				return fireCommand(miniHandler, res);
			} else {
				if (PseudoLogger.isDebug()) {
					System.err.println("Remote cluster " + rClusName
							+ " does not exist on " + rCluName);
				}
			}
		}
		return true;
	}

	/**
	 * Returns null for an unknown cluster or when the handler reports no error. Otherwise it sets
	 * errorOccured without adding anything to errorMap, and uses the overload without a locale
	 * when none was set.
	 */
	public String getClusterIPMErrorString(String clusName) {
		MiniClusterHandler miniHandler = (MiniClusterHandler) clusterMap
				.get(clusName);
		if (miniHandler == null) {
			return null;
		}
		String errString = miniHandler.getIPMStringForMiniCluster();
		String tmpString = null;
		
	    // mark errorOccured flag here for newly added clusters also
		if (errString != null) { // null means messages was registered
			if (miniHandler.clusterName.equals(DUMMYCLUSTERNAME)) // new cluster
			{
				tmpString = errString;
			} else {
				if (locale == null) {
					tmpString = PrimeUtil.getLocalString("ipmerror.cluster",
							new Object[] { miniHandler.clusterName })
							+ errString;
				} else {
					tmpString = PrimeUtil.getLocalString(locale,
							"ipmerror.cluster", new Object[] { miniHandler.clusterName })
							+ errString;
				}
			}
		    errorOccured=true;
		}
		return tmpString;
	}

	/**
	 * Covers the last connect request's names, or all cached names, and prefixes each with plain
	 * "Cluster name: " text. Unlike the single-cluster form, it leaves errorOccured untouched.
	 */
	public Vector getClusterIPMErrorStrings() {
		Vector errStrings = new Vector();
		Iterator iter = null;
		MiniClusterHandler miniHandler = null;
		String clusName, errString = null;
		if (connectionObject != null) {
			iter = connectionObject.iterator();
		} else {
			iter = clusterMap.keySet().iterator();
		}

		for (; iter.hasNext();) {
			clusName = (String) iter.next();
			miniHandler = (MiniClusterHandler) clusterMap.get(clusName);
			if (miniHandler == null) {
				if (PseudoLogger.isDebug()) {
					System.err.println("Cached cluster null for " + clusName);
				}
				continue;
			}
			errString = miniHandler.getIPMStringForMiniCluster();
			if (errString != null) { // null means messages was registered
				// hence no errors
				errStrings.add("Cluster " + miniHandler.clusterName + ": "
						+ errString);
			}
		}
		return errStrings;
	}

	/**
	 * Commands are kept; clearCommands clears them separately.
	 */
	public void clearErrors() {
		errorOccured = false;
		errorMap.clear();
	}

	public void clearCommands() {
		cmdMap.clear();
	}

	public boolean hasErrors() {
		return errorOccured;
	}

	/**
	 * Returns the live map, so callers see and can change later additions; getCommandMap does the
	 * same.
	 */
	public HashMap getErrorMap() {
		return errorMap;
	}

	public HashMap getCommandMap() {
		return cmdMap;
	}

	/**
	 * Creates the message set on the first error for a key.
	 */
	public void addToErrorMap(String key, String error) {
		errorOccured = true;
		if (!errorMap.containsKey(key)) {
			errorMap.put(key, new LinkedHashSet());
		}
		((LinkedHashSet) errorMap.get(key)).add(error);

	}

	public void addToCommandMap(String key, String command) {
		if (!cmdMap.containsKey(key)) {
			cmdMap.put(key, new Vector());
		}
		((Vector) cmdMap.get(key)).add(command);
	}

	/**
	 * Every cached handler is logged out whatever its state. The snapshot vectors are cleared so
	 * the next registration waits for fresh reports, while connectionObject is kept.
	 */
	public void logoutAll() {
		for (Iterator itr = clusterMap.values().iterator(); itr.hasNext();) {
			((MiniClusterHandler) itr.next()).logout();
		}
		rClusRegClus.clear();
		clusRegClus.clear();
		grpRegClus.clear();
		hbRegClus.clear();
		grpRegClus.clear();
		sysRegClus.clear();
		grpResRegClus.clear();
		typeRegClus.clear();
		connecting = false;
		return;
	}

	/**
	 * Only the map key changes here; the handler's clusterName field is left as it is. The new
	 * name is appended to connectionObject, so [A, B] with A renamed to C becomes [B, C], and
	 * lastConnectedCluster then returns C.
	 */
	public void replaceClusterName(String oldName, String newName) {
		if (!clusterMap.containsKey(oldName)) {
			if (PseudoLogger.isDebug()) {
				System.err.println(oldName
						+ " not a part of cached clusters.");
			}
			return;
		}
		Object handler = clusterMap.remove(oldName);
		clusterMap.put(newName, handler);
		if (connectionObject != null) {
			if (connectionObject.contains(oldName)) {
				connectionObject.remove(oldName);
				connectionObject.add(newName);
			}
		}
	}

	public void removeConnectionDetails(String cluName) {
		clusterMap.remove(cluName);
	}

	/**
	 * Returns the last element of the last connect request; for connectAllExcept that element
	 * follows HashMap order.
	 */
	public String lastConnectedCluster() {
		if (connectionObject == null || connectionObject.isEmpty()) {
			return null;
		}
		return (String) connectionObject.lastElement();
	}

	/**
	 * The last connected name must still have a cached handler.
	 */
	public Cluster getLastConnectedCluster() {
		if (connectionObject == null || connectionObject.isEmpty()) {
			return null;
		}
		return ((MiniClusterHandler) clusterMap.get(lastConnectedCluster())).cluster;
	}

	private boolean dumpRemoteConfiguration(MiniClusterHandler changedCluster)
			throws HACmdSyntaxException {
		return fireCommand(changedCluster, "haconf -dump");
	}

	private boolean dumpLocalConfiguration(ClusterUpdateHandler cuh)
			throws HACmdSyntaxException {
		return fireLocalCommand(cuh, "haconf -dump");
	}

	/**
	 * Dumps the configuration of every changed remote cluster and, if it was
	 * modified, of the local cluster.
	 * 
	 * @return true only if all the dumps succeeded
	 */
	private boolean dumpConfigurations(Cluster localCluster)
			throws HACmdSyntaxException {
		MiniClusterHandler changedCluster = null;
		boolean allDumped = true;
		// Each changed remote cluster is dumped, and one failed dump does not stop the others.
		for (Iterator iter = changedClusters.iterator(); iter.hasNext();) {
			changedCluster = (MiniClusterHandler) iter.next();
			if (!dumpRemoteConfiguration(changedCluster)) {
				if (PseudoLogger.isDebug()) {
					System.err.println("Dumping configuration failed for "
							+ changedCluster.clusterName);
				}
				allDumped = false;
			} else {
				if (PseudoLogger.isDebug()) {
					System.out.println("Dumping configuration succeeded for "
							+ changedCluster.clusterName);
				}
			}
		}
		// Successful dumps go through fireCommand and add their handlers back to changedClusters,
		// so the set is cleared only after the loop.
		changedClusters.clear();
		if (localClusterModified) {
			if (!dumpLocalConfiguration(ClusterPool.getPool()
					.getClusterUpdaterFor(localCluster))) {
				allDumped = false;
				if (PseudoLogger.isDebug()) {
					System.err.println("Local dump failed");
				}
			} else {
				if (PseudoLogger.isDebug()) {
					System.out.println("Local configuration dumped");
				}
			}
		}
		// The flag is reset even when the local dump failed.
		localClusterModified = false;
		return allDumped;
	}



	/**
	 * Returns null for an unknown cluster.
	 */
	public String getUsnmForExistingCreds(String clusName) {
		MiniClusterHandler miniHandler = (MiniClusterHandler) clusterMap
				.get(clusName);
		if (miniHandler == null) {
			return null;
		}

		return miniHandler.getLastConnectedUserName();
	}

	/**
	 * Reports the handler's loggedInVSSPrev result, or false for an unknown cluster.
	 */
	public boolean credsExistForClus(String clusName) {
		MiniClusterHandler miniHandler = (MiniClusterHandler) clusterMap
				.get(clusName);
		if (miniHandler == null) {
			return false;
		}

		return miniHandler.loggedInVSSPrev();
	}

	public void setVSSEnabled(boolean isVSSEnabl) {
		isVSSEnabled = isVSSEnabl;
	}

	/**
	 * Logs out only the last connected cluster, and only if it is logged in. It returns early when
	 * the map is empty, the name is missing or empty, or no handler is cached.
	 */
	public void disconnetLastConnection() {
		if (clusterMap.size() == 0) {
			return;
		}
		if (lastConnectedCluster() == null
				|| "".compareTo(lastConnectedCluster()) == 0) {
			return;
		}

		MiniClusterHandler miniHandler = null;
		miniHandler = (MiniClusterHandler) clusterMap.get(lastConnectedCluster());
		if (miniHandler == null) {
			if (PseudoLogger.isDebug()) {
				System.err.println("Cached miniHandler for "
						+ lastConnectedCluster() + " not found");
			}
			return;
		}

		if (miniHandler.getState() == MiniClusterHandler.LOGGED_IN) {
			miniHandler.logout();
		}

	}

}

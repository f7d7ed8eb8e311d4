/*
 * Keeps an in-memory model of one cluster and its groups, resources, types, systems and heartbeats
 * in step with a server reached over an IpmChannel, and passes each change to observers registered
 * per integer notification code. Server callbacks on the HA* interfaces change the model and,
 * unless ss_info.in_snapshot is set, send a NotifyMsg through notifyClusterObservers. A full
 * refresh runs as phases opened by beginSnapshot and closed by endSnapshot, each chosen by the
 * logged request's message type; group resource phases chain one group at a time until the
 * snapshot is closed. Commands go out through sendHaCmd and are tracked in a command log cache.
 */
package vrts.vxcs.prime.cluster;
import java.util.Hashtable;
import java.util.Iterator;
import vrts.vxcs.ipm.hainterface.HAAttribute;
import vrts.vxcs.ipm.hainterface.HACluster;
import vrts.vxcs.ipm.hainterface.HACmdImpl;
import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.hainterface.HAGroup;
import vrts.vxcs.ipm.hainterface.HAResource;
import vrts.vxcs.ipm.hainterface.HASNMP;
import vrts.vxcs.ipm.hainterface.HASystem;
import vrts.vxcs.ipm.hainterface.HAType;
import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.IpmClnBrokenException;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.prime.ClusMonStates;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cmdlineif.CliHandler;
import vrts.vxcs.prime.eventlog.AlertLogMsg;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PseudoLogger;
import java.util.Enumeration;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.snmp.SNMP;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.StandardRequestProcessor;
import vrts.vxcs.prime.heartbeat.Heartbeat;
import java.util.Vector;
import vrts.vxcs.prime.resource.ContainsLoopsException;
import vrts.vxcs.prime.resource.ResNotFoundException;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import java.util.Observable;
import java.util.Observer;
import vrts.vxcs.prime.attr.AttrCmdOutput;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.graphobj.ThorGraphObject;


/**
 * Observers are kept per notification code in m_UpdaterList, which the instance initializer at the
 * end of the class builds; a code is accepted only if it lies within m_MinNotificationCode and
 * m_MaxNotificationCode, both inclusive.
 */
public class ClusterUpdateHandler extends AbstractClusterHandler 
	implements HAGroup,
		   HAResource,
       		   HAAttribute,
       		   HAType, 
		   HASystem,
	           HACluster,
	           HASNMP,
	           StandardRequestProcessor {
    
    /**
     * Turns command strings into VLists for sendHaCmd; it is built only inside initIpmChannel, so
     * it stays null for as long as no channel exists.
     */
    private HACmdImpl ha_cmd_impl;
    /**
     * Event log cache, built with room for 1024 entries by the constructors of a configured
     * cluster and null for a standalone one; beginCacheSnapshot and resetAll empty it.
     */
    private EventLogList engLogCache;
    /**
     * Command log cache of 512 entries, keyed by the sequence id a command was sent with;
     * cmdAddLog adds entries and the cmdAdd*Info callbacks later mark them as succeeded or failed.
     */
    private EventLogList cmdLogCache;
    /**
     * Alert cache, read by hasAlertsOccured and emptied by resetAll; alertDeleteLog removes
     * matching alerts from it.
     */
    private EventLogList alertLogCache;
    /**
     * Selects where the current user and power-user flag come from: the channel itself when true,
     * the channel's security object when false.
     */
    boolean isVSSEnabled = false;
    /**
     * Null for a standalone handler, when the constructor was told not to initialise, or when
     * opening the channel threw; the public methods that use it either check for null or expect a
     * channel to exist.
     */
    private IpmChannel ipm_channel;
	
    /**
     * Summary of cluster-wide group, system, heartbeat, network and event states; the same
     * instance is sent in every CLUSTER_CMUPDATE notice, and resetAll replaces it with a fresh
     * one.
     */
    private ClusMonStates clus_mon;
	
    private CliHandler cli_handler;

    public Object lockObject = new Object();

    /**
     * Per-cluster configuration looked up by name; null means no configuration was found, which in
     * the name-only constructor makes the handler standalone.
     */
    private ClusConfigInfo clus_info;
    /**
     * Host and port entries the channel can connect to; sysAdd and sysDelete add and remove system
     * names here as the cluster's systems come and go.
     */
    private SortedTable host_table;
    
	/**
	 * Holds only the default hosts for the port plus the host passed in; only the host/port
	 * constructors build it, and enableFailover(false) hands it to the channel instead of
	 * host_table.
	 */
	private SortedTable def_host_table;
    /**
     * Carries the in_snapshot flag, which every update callback checks before notifying, and
     * ss_obj, the last object touched while a snapshot was running.
     */
    protected SnapshotInfo ss_info;
    /**
     * Snapshot tracker created by the first cluster snapshot and reset by later ones; it records
     * which groups, types, systems and resources a refresh saw, so the purge lists name what
     * disappeared.
     */
    protected ClusSnapshot css = null;
    /**
     * True until the first registerSNMP has run; while true, refresh notices are skipped and
     * observers get a single CLUSTER_POPULATE instead.
     */
    protected boolean first_snapshot = true;
    /**
     * Set by lock and cleared by unlock; resAdd also feeds the snapshot tracker while it is set,
     * even after in_snapshot has gone false.
     */
    private boolean locked = false;
	/**
	 * STANDALONE when the name-only constructor finds no configuration, CLIENT_IPM otherwise.
	 */
	private int ipm_type = 0;
    
    /**
     * This field and the next three are one-entry lookup caches for getGroup, getSystem, getType
     * and getResource; every delete path that removes such an object must null the matching cache,
     * or a lookup would return the removed object.
     */
    private Group cachedGroup = null;
    private CSystem cachedSystem = null;
    private Type cachedType = null;
    private Resource cachedResource = null;
    /**
     * Retry count handed to the channel; kept here so a channel created later by initIpmChannel
     * still picks up a value set earlier through ipmSetMaxRetries.
     */
    private int maxRetries = 12;
    
    /**
     * The cluster model this handler fills; it is bound to this handler and registered in
     * ClusterPool by each constructor.
     */
    private Cluster m_Cluster = null;
    /**
     * When still null at initIpmChannel, the channel chooses a host from host_table and its host
     * and port are copied back into these two public fields.
     */
    public String hostname;
	public int port;
    /**
     * Cached platform string; it stays null when every lookup failed, so the next
     * getClusterPlatform call tries again.
     */
    private String m_clusPlat = null;
    public boolean snapshotChannel = false;
    /**
     * Built on the first getPrivileges call and kept until resetAll clears it.
     */
    private UserPrivileges m_UserPrivileges = null;
    /**
     * Only changed by setConfigSavedFlag and read by isConfigSaved.
     */
    private boolean m_bConfigSaved = true;
    /**
     * Time budget of launchHaCmdBlocking in milliseconds; with its 100 ms step, 25000 allows at
     * most 250 polls of the command state.
     */
    public static final int TIMEOUT = 25000;
    
    /**
     * Values stored in ipm_type; the constructors shown use only STANDALONE and CLIENT_IPM.
     */
    public static final int STANDALONE = 0;
    public static final int SERVER_IPM = 1;
    public static final int CLIENT_IPM = 2;
    
    /**
     * Created on the first getTimestampForNotification call; until then notifyClusterObservers
     * skips timestamp bookkeeping altogether.
     */
    private Hashtable m_TimeStampTable = null;

    /**
     * Static, so while writeconfigCommandsforConfigE holds it true every handler instance sees it
     * set.
     */
    public static boolean forConfigE = false;
    /**
     * Prefixes joined to the cluster name to scope default attributes; for a cluster named c1 the
     * local scope key is "local.c1" and the remote one "remote.c1".
     */
    public static String LOCAL = "local.";
    public static String REMOTE = "remote.";

    
/**
 * Constructor for ClusterUpdateHandler.
 */
public ClusterUpdateHandler(String name) {

	// Passes init as true, so a configured cluster opens its channel straight away.
	this (name, true);
}
	
/**
 * With init false no channel is opened; createIPMChannel or startIPM opens it later, and until
 * then ha_cmd_impl and cli_handler stay null.
 */
public ClusterUpdateHandler(String name, boolean init)
{	
    super();
	// The cluster is created, bound to this handler and put into ClusterPool before anything else,
	// so the pool can map the cluster back to this handler from here on.
	m_Cluster = new Cluster (name);
    m_Cluster.setClusterHandler(this);
    ClusterPool.getPool().addClusterUpdaterToPool(m_Cluster, this);
    
	ss_info = new SnapshotInfo();
    // A null result decides between the client branch and the standalone branch below.
    clus_info = ClusConfigInfo.getClusResInfo(name);        
	clus_mon = new ClusMonStates();
	  
    if(clus_info != null) {
	    // hostname is still null in this constructor, so initIpmChannel will let the channel pick
	    // a host from this table.
	    this.host_table = clus_info.getHostPortTable();

        if(init)
            initIpmChannel();
				
        // Log caches exist only for a configured cluster; the standalone branch leaves all three
        // null.
        engLogCache = new EventLogList(1024);
        cmdLogCache = new EventLogList(512);
        alertLogCache = new EventLogList(1024);
		ipm_type = CLIENT_IPM;
	} 
	else {
        // Standalone handler: no channel and no caches, so only methods that guard against a null
        // channel or null caches can be used.
        ipm_channel = null;
        engLogCache = null;
        cmdLogCache = null;
        alertLogCache = null;
		ipm_type = STANDALONE;
	}
}
	
/**
 * Constructor for ClusterUpdateHandler.
 */
public ClusterUpdateHandler(String name, String host, int port) {

	this (name, host, port, true);
}
	
/**
 * hostname and port are set before initIpmChannel runs, so the channel connects to this host
 * directly rather than choosing from host_table.
 */
public ClusterUpdateHandler(String name, String host, int p , boolean init)
{
	super();

	m_Cluster = new Cluster (name);
    m_Cluster.setClusterHandler(this);
    ClusterPool.getPool().addClusterUpdaterToPool(m_Cluster, this);

	ss_info = new SnapshotInfo();
	clus_mon = new ClusMonStates();
		
	hostname = host;
	port = p;

	// The fallback table holds the port's default hosts followed by the host passed in, and
	// enableFailover(false) restricts the channel to it.
	def_host_table = new SortedTable();
	ClusConfigInfo.initHostList(def_host_table, port);
	ClusConfigInfo.addHostToList(def_host_table, hostname, port);

    clus_info = ClusConfigInfo.getClusResInfo(name);
		
	// A configured cluster reuses its stored table; otherwise a new one is seeded with the
	// defaults for this port.
	if(clus_info != null) 
	    host_table = clus_info.getHostPortTable();
	else {
	    host_table = new SortedTable();
	    ClusConfigInfo.initHostList(host_table, port);
	}

	// The given host is added in both cases, so it is always reachable through host_table.
	ClusConfigInfo.addHostToList(host_table, hostname, port);
	
	if(init)
	    initIpmChannel();

    // Unlike the name-only constructor, the caches are built and the type set to CLIENT_IPM even
    // when no configuration exists.
    engLogCache = new EventLogList(1024);
    cmdLogCache = new EventLogList(512);
    alertLogCache = new EventLogList(1024);
	ipm_type = CLIENT_IPM;
}

public Cluster getCluster()
{
	return m_Cluster;
}

/**
 * true hands the full host_table to the channel, false the narrower def_host_table; ipm_channel
 * must exist.
 */
public void enableFailover(boolean on)
{
	if(true == on)
		ipm_channel.setHostTable(host_table);
	else	
		ipm_channel.setHostTable(def_host_table);	
}

/**
 * Resolution order: the cached value, then the OS parsed from a running system's SystemInfo, then
 * a query to the server through a temporary GuiCmdClient; whichever succeeds first is cached in
 * m_clusPlat.
 */
public String getClusterPlatform()
{
	String ipmFormatOS = null;

	if(null == m_clusPlat) {
		String platformfromAttribute = getOSFromAttribute();
		if(null != platformfromAttribute) {
			m_clusPlat = platformfromAttribute;
			return platformfromAttribute;
		} 
		
    	GuiCmdClient guiClient = null;
    	try {
    	    // The client is built with the channel's VSS credentials, so ipm_channel must exist
    	    // when this branch runs.
    	    guiClient = new GuiCmdClient(hostname, ipm_channel.getVSSCreds(), true);
    	    ipmFormatOS = guiClient.queryPlatform(false);
    	    guiClient.cleanup();
    	    guiClient = null;
    	} catch (Exception ex)
    	{
    		// Any failure of the query yields null, which is stored and so makes the next call try
    		// again.
    		ipmFormatOS = null;
    	}
    	
    	m_clusPlat = ipmFormatOS ;
        }
	return m_clusPlat;
}

/**
 * Reads the "sim.plat" preference stored under this cluster's name; clus_info must be non-null.
 */
public String getSimPlatform()
{
    return clus_info.clusterPrefs.getClusterPref(m_Cluster.name(),
						 "sim.plat");
}

/**
 * Same resolution order as the no-argument form, but queries through the caller's client, which
 * this method neither creates nor cleans up.
 */
public String getClusterPlatform(GuiCmdClient guiClient)
{
	String ipmFormatOS = null;
	
	if(null == m_clusPlat) {
		String platformfromAttribute = getOSFromAttribute();
		if(null != platformfromAttribute) {
			m_clusPlat = platformfromAttribute;
			return platformfromAttribute;
		} 
		
    	try {
    	    ipmFormatOS = guiClient.queryPlatform(false);
    	} catch (Exception ex)
    	{
    		ipmFormatOS = null;
    	}
    	
    	m_clusPlat = ipmFormatOS ;
        }
	return m_clusPlat;
}

//return null if failed
public String getOSFromAttribute() {
	// Walks the systems and stops at the first RUNNING one; when none is running the loop ends on
	// the last system visited, whose info is used instead, and if that entry was null the method
	// returns null.
	ThorList sysList = m_Cluster.getSysList();
	CSystem sys = null;
	String si;
	
	Iterator it = sysList.valueIterator();
	while(it.hasNext()) {
		sys = (CSystem)it.next();
		
		if(null == sys)
			continue;
		
		// stop at the first system in state 11
		if(CSystem.RUNNING == sys.getSystemState())
			break;
	}
	
	// An empty system list leaves sys null.
	if(null == sys)
		return null;
	
	// An empty or missing SystemInfo means no platform can be derived, so null is returned.
	si = sys.getSystemInfo();

	if((null == si) || (0 == si.length()))
		return null;
	
	String tmpsi = si.trim();
	// The platform token is the text before the first colon of the trimmed info, for example
	// "Linux" from "Linux:2.6". The version checks below search the whole string, and "5.0" is
	// tested before "5.2", so a string holding both maps to W2K.
	String OS = tmpsi.substring(0, tmpsi.indexOf(":"));
	// For W2k & W2003 cluster the platform returned is WINNT need to 
	// distinguish between W2k & W2003 cluster. If 5.0 is present in 
	//string then its W2k if 5.2 is present its W2003
	if ( OS.equals("WINNT") && ( tmpsi.indexOf("5.0")!= -1) )
		OS = "W2K";
	else if ( OS.equals("WINNT") && ( tmpsi.indexOf("5.2")!= -1) )
		OS = "W2K3";
	return OS;
}
	
/**
 * Returns the handler to its state before any snapshot: the model is emptied, caches and
 * privileges dropped, and first_snapshot set, so the next refresh sends CLUSTER_POPULATE instead
 * of per-object notices. The command log cache is left as it is.
 */
public void resetAll()
{	
	m_Cluster.resetAll();
	
    cachedGroup = null;
    cachedResource = null;
    cachedType = null;
    cachedSystem = null;

    ss_info = new SnapshotInfo();
    clus_mon = new ClusMonStates();
    // Configuration is looked up again, but host_table keeps its current contents.
    clus_info = ClusConfigInfo.getClusResInfo(m_Cluster.getObjName());

    // A standalone handler has null log caches, and they are skipped.
    if (engLogCache != null)
        engLogCache.clear();
    if (alertLogCache != null)
        alertLogCache.clear();

    // Clearing locked here means a snapshot cut off mid-way does not leave the handler flagged as
    // locked.
    first_snapshot = true;
    locked = false;
    m_UserPrivileges = null;
    deleteObservers();
}
	
/**
 * Tears the handler down: reset, drop all observers, remove the cluster from ClusterPool, then
 * close the CLI handler and the channel; the null checks cover standalone handlers and channels
 * that were never opened.
 */
public void cleanUp()
{
    resetAll();
    deleteObservers();
    ClusterPool.getPool().removeClusterUpdaterFromPool(m_Cluster);
	if (cli_handler != null)
	{
	    cli_handler.cleanUp();
	}
	if (ipm_channel != null)
	{
	    ipm_channel.cleanUp();
	}
}
	
	
/**
 * The host table is rebuilt from scratch with the defaults for the new port followed by the new
 * host; the channel is told to save the host but is not reconnected here.
 */
public void resetHostPort(String host, int port)
{
    this.hostname = host;
    this.port = port;
	host_table.removeAll();
	ClusConfigInfo.initHostList(host_table, port);
	ClusConfigInfo.addHostToList(host_table, host, port);
	if (ipm_channel != null)
	{
		ipm_channel.saveHost(host);
	}
}

/**
 * Only clusters that support DR are checked, and it returns true at the first alert marked
 * important; for other clusters it is always false.
 */
public boolean hasAlertsOccured()
{	
	boolean ret = false;
	if (m_Cluster.supportsDR()) {
	if (alertLogCache.count() > 0)
	{
		for (int i = 0; i < alertLogCache.count(); i++)
		{
			AlertLogMsg log = (AlertLogMsg)alertLogCache.logAt(i);
			if (log.isImportant())
			{
				return true;
			}
		}	
	}
	}
	return ret;
}
	
/**
 * The value is stored even with no channel, so initIpmChannel applies it when the channel is
 * created later.
 */
public final void ipmSetMaxRetries(int retries)
{
    if (ipm_channel != null) 
    {
	ipm_channel.channel.setMaxRetries(retries);
    }
    maxRetries = retries;
}

/**
 * Both login forms call straight into the channel, so one must exist; the trailing true is passed
 * through as given.
 */
public final void ipmLogin(String user, String pass)
{
	ipm_channel.login(user, pass, true);
}

public final void ipmLogin(String user, String pass, String domain)
{
	ipm_channel.login(user, pass, domain, true);
}

/**
 * The register methods only send requests; the replies come back through beginSnapshot and
 * endSnapshot with the request id, which drive the snapshot phases.
 */
public void registerAll()
{
	ipm_channel.registerAll();
}

public void registerCteam()
{
	ipm_channel.registerCteam();
}

/**
 * Its end arrives in endSnapshot as REGISTER_ALERTS and runs registerPostAlerts.
 */
public void registerAlerts()
{
	ipm_channel.register(MsgHdr.REGISTER_ALERTS);
}

public void registerLogs()
{
	ipm_channel.registerLogs();
}

public void registerAllWithoutLogs()
{
	ipm_channel.registerAllWithoutLogs();
}

/**
 * False without a channel; otherwise reports whether the channel has logged in.
 */
public final boolean isAuthenticated()
{
	if (ipm_channel == null)
	{
		return false;
	}
	return ipm_channel.isLoggedIn();
}

/**
 * With VSS security the user comes from the channel, otherwise from the channel's security object;
 * both need ipm_channel to be non-null.
 */
public String getCurrentUser()
{
	if(isVSSSecurityEnabled()) {
		if(PseudoLogger.isDebug())
			System.out.println("Get current user returning : "+
			ipm_channel.getUser());
	
		return ipm_channel.getUser();
	}

	return ipm_channel.security.getUser();
}

@Override
public UserPrivileges getPrivileges()
{
	// Built once for whoever is the current user at that moment and kept until resetAll, so a
	// later change of user is not seen until then.
	if (null == m_UserPrivileges)
	{
		m_UserPrivileges = new UserPrivileges(m_Cluster, getCurrentUser());
		// Without VSS the power-user flag is copied from the channel's security object; with VSS
		// the UserPrivileges object is left as constructed.
		if(!isVSSSecurityEnabled()) 
			m_UserPrivileges.setPowerUser(ipm_channel.security.isPowerUser());
		
	}
	return m_UserPrivileges;
}

/**
 * Reflects lock and unlock only; it is separate from ss_info.in_snapshot.
 */
public boolean isLocked()
{
	return	locked;
}

/**
 * Marks the start of a locked stretch and tells ALL_SNAPSHOT observers. Calls are not counted, so
 * one unlock ends any number of lock calls; beginClusterSnapshot and beginGroupResourcesSnapshot
 * lock, registerSNMP and registerGroupResources unlock.
 */
private void lock()
{
	locked = true;
	NotifyMsg nMsg = new NotifyMsg(m_Cluster,
				       NotifyMsg.ACT_BEGIN_SNAPSHOT, (Attribute)null);

	notifyClusterObservers(ALL_SNAPSHOT, nMsg);
}

/**
 * Paired with lock; ALL_SNAPSHOT observers get the end notice.
 */
private void unlock()
{
	locked = false;
	NotifyMsg nMsg = new NotifyMsg(m_Cluster,
				       NotifyMsg.ACT_END_SNAPSHOT, (Attribute)null);

	notifyClusterObservers(ALL_SNAPSHOT, nMsg);
}
	
/**
 * Creates the channel and the two helpers that share it. A channel broken at construction leaves
 * the fields untouched, null on a first attempt, so callers test ipm_channel afterwards.
 */
private void initIpmChannel()
{
	try
	{
		// A known hostname means a direct connection; otherwise the channel chooses from
		// host_table and the host and port it chose are copied back into the public fields.
		if(hostname!=null)
		{
		
			ipm_channel = new IpmChannel(m_Cluster,hostname,port);
			ipm_channel.saveHost(hostname);
		}
		else
		{
		ipm_channel = new IpmChannel(m_Cluster,host_table);
		hostname = ipm_channel.host;
	    port = ipm_channel.port;
		
		ipm_channel.saveHost(hostname);
		}
	        // maxRetries may have been set before the channel existed, so it is applied as soon as
	        // the channel is built.
	        ipm_channel.channel.setMaxRetries(maxRetries);
		ha_cmd_impl = new HACmdImpl(ipm_channel);
		cli_handler = new CliHandler(ipm_channel);
	}
	catch(IpmClnBrokenException ibe)
	{
	    // The failure is printed only in debug mode; nothing is rethrown.
	    if(PseudoLogger.isDebug()) {
		    System.out.println(ibe);
	    }
	}
	
}

	
/**
 * Safe to call repeatedly in the sense that an existing channel is kept and no second one is
 * built.
 */
public void createIPMChannel()
{
	if(ipm_channel == null)
		initIpmChannel();
}

/**
 * Tries to open a channel first and gives up quietly if that failed. Starting with start_ipm false
 * clears the user, password and domain on the channel before it starts.
 */
public final void startIPM(boolean start_ipm)
{
	if(ipm_channel == null)
		initIpmChannel();
	if(ipm_channel == null)
		return;
    if(!start_ipm)
	{
	    ipm_channel.setUsnmPassDomain(null, null, null);
	}
    ipm_channel.ipmStart(true, start_ipm);
}

/**
 * The cluster model keeps its own copy of the flag, so both are set together.
 */
@Override
public void setVSSSecurityEnabled(boolean vssEnabled)
{
	isVSSEnabled = vssEnabled;
	m_Cluster.setVSSEnabled(vssEnabled);
}

public boolean isVSSSecurityEnabled()
{
	return isVSSEnabled;
}

/**
 * Same as startIPM(false), which clears credentials before starting.
 */
public final void startIPM()
{
    startIPM(false); // start unsecured
}
	
/**
 * Closes the connection and resets its security state but keeps the channel object, so a later
 * startIPM reuses it rather than building a new one.
 */
public final void stopIPM()
{
    if(ipm_channel != null) {
	ipm_channel.close();
	ipm_channel.security.reset();
    }
}

public final int thorTypeIndex() {
    return ThorObject.INDX_CLUSTER;
}
	
@Override
public IpmChannel getIpmChannel() {
    return ipm_channel;
}

@Override
public CliHandler getCliHandler() {
    return cli_handler;
}

@Override
public SortedTable getHostTable() {
    return host_table;
}

/**
 * -1 stands for no configuration; the same holds for getHBRetries.
 */
@Override
public int getHBTimeout()
{
	if(clus_info != null)
		return clus_info.getIpmHBTimeout();
	else
		return -1;
}

@Override
public int getHBRetries()
{
	if(clus_info != null)
		return clus_info.getIpmHBRetries();
	else
		return -1;
}
	
/**
 * Sends a raw command string without waiting for its result. The status returned by the channel is
 * the command's sequence id and becomes the key of its command log entry; a negative status is
 * treated as failure and nothing is logged.
 */
public boolean launchHaCmd(String ha_cmd) throws HACmdSyntaxException
{
	if (ipm_channel == null)
	{
		return false;
	}
	// Guest users may only run commands starting with "hausermgmt"; any other command is refused
	// before anything is sent.
	if(getPrivileges().isGuestUser() &&
	   !ha_cmd.startsWith("hausermgmt")) {
	    return false;
	}
	
	int status = ipm_channel.channel.sendHACmdMsg(ha_cmd);
	if (status < 0)
	{
		return false;
	}
	cmdAddLog(status, ha_cmd);
	return true;
}
	
/**
 * Uses the handler's own privileges, built on first use.
 */
public int sendHaCmd(String ha_cmd) throws HACmdSyntaxException
{
    return sendHaCmd(ha_cmd, null);
}
	
/**
 * Parses the command into a VList, logs it under the sequence number taken from the VList header
 * and then sends it; the return is that sequence number or -1. Syntax errors in the string surface
 * as HACmdSyntaxException from the parser.
 */
public int sendHaCmd(String ha_cmd, UserPrivileges priv)
    throws HACmdSyntaxException
{
    if (ipm_channel == null) {
	return -1;
    }
    // With no privileges passed in, the handler's own lazily built privileges are used, which
    // needs a channel for the current user; that lookup runs after the null channel check above.
    if(null == priv) {
	priv = getPrivileges();
    }
    if(priv.isGuestUser() &&
       !ha_cmd.startsWith("hausermgmt")) {
	return -1;     
    }

	// A null VList from the parser means no sequence number exists, so -1 is returned.
	VList vl = ha_cmd_impl.haCmd(ha_cmd);
	int status = -1;

	if(null == vl)
		return (status);

	try {
	// A header that cannot be decoded ends the call with -1 before anything is logged or sent.
	status = MsgHdr.getSequence(vl.header());
	} catch (InvalidVListException vle) {
		return (-1);
	}
	// The log entry is made before sending, so a reply that arrives at once finds it; if the send
	// then fails, -1 is returned but the entry remains.
	cmdAddLog(status, ha_cmd);
	// This overload of sendHACmdMsg takes the VList and reports success as a boolean.
	if (ipm_channel.channel.sendHACmdMsg(vl)) 
	{
	    return status;
	} 
	return -1;		
}

/**
 * Sends like launchHaCmd and then polls the command's log entry until it reports 0 or 1 or the
 * time budget runs out; a timeout returns false even if the command succeeds later.
 */
public boolean launchHaCmdBlocking(String ha_cmd) throws HACmdSyntaxException
{
	CmdLogMsg clm;
	int state;

	if (ipm_channel == null)
	{
		return false;
	}
	if(getPrivileges().isGuestUser() &&
	   !ha_cmd.startsWith("hausermgmt")) {
	    return false;
	}
	
	int status = ipm_channel.channel.sendHACmdMsg(ha_cmd);
	if (status < 0)
	{
		return false;
	}
	cmdAddLog(status, ha_cmd);
	// The entry just added by cmdAddLog is fetched by its sequence id, and the cmdAdd*Info
	// callbacks update its state while this loop waits.
	clm = cmdLogCache.getCmdMsg(status);
	// Counting down by 100 from 25000 gives at most 250 waits of 100 ms each.
	int timeout = TIMEOUT;		
	int incr = 100;
	while(timeout > 0)
	{
		state = clm.getLogState();
		// state 0 means success, state 1 failure; anything else is still pending
		if (state == 0)
		{
			return true;
		}
		else if (state == 1)
		{
			return false;
		}
		try
		{
			Thread.sleep(incr);
		} 
		catch(Exception e)
		{
		}
		// An interrupted sleep is ignored and still counts as a full step.
		timeout -= incr;
	}
	// The timeout is reported only in debug mode.
	if (PseudoLogger.isDebug())
		System.err.println("Command \"" + ha_cmd + "\" timed out.");
	return false;		
}

/**
 * Only groups already known to the cluster are registered, so a name missing from allGrpsList is
 * ignored.
 */
public void regGroup(String group)
{
	if(ipm_channel == null)
	    return;
    
	// getGroup also replaces the one-entry group cache with the result of this lookup.
	if(getGroup(group) == null)
	    return;
    
	ipm_channel.channel.register_a_group(group);
}

/**
 * No existence check here, so grpDelete can unregister a group it has just removed from the list.
 */
public void unregGroup(String group)
{
	if(ipm_channel == null)
			return;
	ipm_channel.channel.unregister_a_group(group);
}

/**
 * These four helpers return the cached object only when the name matches; any other name gives
 * null so the caller falls back to the cluster's list. The name must not be null.
 */
private Group getGroupCache(String name)
{
    if(cachedGroup == null)
	return null;
		
    if(name.equals(cachedGroup.name()))
	return cachedGroup;
    else
	return null;
}
    
private Type getTypeCache(String name)
{
    if(cachedType == null)
		return null;
		
    if(name.equals(cachedType.name()))
		return cachedType;
    else
		return null;
    }
    
private CSystem getSystemCache(String name)
{
    if(cachedSystem == null)
	return null;

    if(name.equals(cachedSystem.name()))
	return cachedSystem;
    else
	return null;
}
    
private Resource getResourceCache(String name)
{
    if(cachedResource == null)
	return null;
		
    if(name.equals(cachedResource.name()))
	return cachedResource;
    else
	return null;
    }

private void setGroupCache(Group g)
{
    cachedGroup = g;
}

private void setSystemCache(CSystem s)
{
    cachedSystem = s;
}
    
private void setResourceCache(Resource r)
{
    cachedResource = r;
    }
    
private void setTypeCache(Type t)
{
    cachedType = t;
    }

/**
 * Answers from the channel's reg_log map and returns false without a channel; isGrpRegistered asks
 * the channel instead and does not test for null.
 */
public boolean isGrpReg(String group) {

    if(ipm_channel == null)
	return false;
    else
	return ipm_channel.reg_log.containsKey(group);
    }

/**
 * Checks the cache, then the cluster's group list, and caches whatever the list returned; a miss
 * therefore stores null and drops the previously cached group.
 */
public Group getGroup(String name)
{
    Group cached = getGroupCache(name);
    
    if(cached != null) 
	return cached; 
		
    cached = (Group) m_Cluster.allGrpsList().get(name);
    setGroupCache(cached);
    return cached;
}

public CSystem getSystem(String name)
{
    CSystem cached = getSystemCache(name);
		
    if(cached != null) 
	return cached; 
    
    cached = (CSystem) m_Cluster.getSysList().get(name);
    setSystemCache(cached);
    return cached;
}
    
public Resource getResource(String name)
{
    Resource cached = getResourceCache(name);
    
    if(cached != null) 
	return cached; 
    
    cached = (Resource) m_Cluster.allResList().get(name);
    setResourceCache(cached);
    return cached;
}
	    
public Type getType(String name)
{
    Type cached = getTypeCache(name);
    
    if(cached != null) 
	return cached; 
		    
    cached = (Type) m_Cluster.allTypesList().get(name);
    setTypeCache(cached);
    return cached;
}
    
/**
 * registerGroupResources uses this to find a group whose resources have not been asked for yet.
 */
public boolean isGrpRegistered(String group) {
		
    return ipm_channel.isGrpRegistered(group);
}

/**
 * End of the cluster phase. css is non-null once beginClusterSnapshot has run, so on that path
 * observers hear of the refreshed cluster attributes.
 */
private void registerCluster()
{
    if(css != null) {
				
	NotifyMsg nMsg = new NotifyMsg(m_Cluster,
				       NotifyMsg.ACT_MODIFY, (Attribute)null);
	notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nMsg);
	if(PseudoLogger.isDebug()) {
	    System.out.println("-----REGISTER_CLUSTER----------End of Snap");
	}
    }
	
    // UserNames is made non-printing whether or not a snapshot was in progress.
    m_Cluster.setAttrNoPrint("UserNames", true);
}

/**
 * On refreshes every type gets a modify notice; on the first snapshot these are skipped and the
 * CLUSTER_POPULATE sent by registerSNMP covers them.
 */
private void registerType()
{
    ThorList typList = m_Cluster.allTypesList();
    if(css != null) {
	// The notices go out although ss_info.in_snapshot may still be set, because they call
	// notifyClusterObservers directly.
	if(first_snapshot != true) {
	    Iterator it = typList.valueIterator();
	    while(it.hasNext()) {
		Type typ = (Type)it.next();
    	    NotifyMsg nMsg = new NotifyMsg(typ,
					   NotifyMsg.ACT_MODIFY, (Attribute)null);
    	    notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, nMsg);		
    	    }
	}
	if(PseudoLogger.isDebug()) {
	    System.out.println("-----REGISTER_TYPE-------------End of Snap");
	}
    }
}



  /**
   * Called at the end of the system snapshot. On a refresh it notifies the
   * observers of newly added systems and of the updated attributes of every
   * system, then registers the systems and their heartbeats.
   */
  private void registerSystem()
  {
    // The insert list comes from the tracker filled by sysAdd, which records names only on
    // refreshes.
    ThorList sysList = m_Cluster.getSysList();

    if (css == null) return;

    String sl[] = css.sysInsertList(); // sl contains list of Systems being added
    // Added systems get CLUSTER_ADD_SYSTEM first, then every system gets a modify notice.
    if (sl != null && !first_snapshot) 
    {
      for (int i = 0; i < sl.length; i++)
      {
        NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ADD,
            sysList.get(sl[i]));
        notifyClusterObservers(CLUSTER_ADD_SYSTEM, msg);
      }
    }
    
    if (!first_snapshot) 
    {
      Iterator iter = sysList.valueIterator();
      while (iter.hasNext()) 
      {
        CSystem system = (CSystem)iter.next();
        NotifyMsg msg = new NotifyMsg(system, NotifyMsg.ACT_MODIFY, 
            (Attribute)null);
        notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, msg);

      }
    }

    // Recomputes the system summaries in clus_mon from the freshly loaded attributes and sends
    // them even mid-snapshot.
    cmsUpdateSys();

    // If system doesn't support Link monitoring, then register Link and Disk
    // heart beats
    if (!m_Cluster.isLinkMonitoringSupported())
    {
      cmsUpdateLinkHB();
      cmsUpdateDiskHB();
    } 
    else 
    {
      // For all other systems register the heart beats
      cmsUpdateHB();
    }
    if (PseudoLogger.isDebug())
      System.out
          .println("-----REGISTER_SYSTEM-----------End of Snap");
  }

  /**
   * Called at the end of the group snapshot. On a refresh it notifies the
   * observers of newly added groups and of the updated attributes of every
   * group, then starts the resource snapshot of the first group.
   */
  private void registerGroup()
  {
    // The insert list is what grpAdd reported to the tracker during this refresh.
    ThorList list = m_Cluster.allGrpsList();

    if (css == null) return;

    String gl[] = css.grpInsertList();
    // Each new group gets two notices: its addition to the cluster, then a modify carrying its
    // SystemList attribute.
    if (gl != null && !first_snapshot) 
    {
      for (int i = 0; i < gl.length; i++)
      {
        Group group = (Group)list.get(gl[i]);
        NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ADD,
            group);
        notifyClusterObservers(CLUSTER_ADD_GROUP, msg);
        NotifyMsg msg1 = new NotifyMsg(group, NotifyMsg.ACT_MODIFY,
            group.getAttr("SystemList"));
        notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, msg1);
      }
    }

    if (!first_snapshot) 
    {
      Iterator iter = list.valueIterator();
      while (iter.hasNext()) 
      {
        Group group = (Group)iter.next();
        NotifyMsg msg = new NotifyMsg(group, NotifyMsg.ACT_MODIFY, 
            (Attribute)null);
        notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, msg);

      }
    }

    //
    // register the attribute updates of the first available group
    // - logic: request for the next group will be sent sequentially
    //          in the response of this group snapshot request
    Iterator iter = list.valueIterator();
    // Only the first group is registered here; registerGroupResources registers the next one each
    // time a group's resource phase ends, so groups are loaded one after another.
    if(iter.hasNext()) 
    {
      Group group = (Group)iter.next();
      if(group != null) regGroup(group.name());
    }

    // Recomputes the group summary and sends it even mid-snapshot.
    cmsUpdateGrp(); // register group
    // cmsNetState sends only on a change, so nothing is sent if the network state was already up.
    cmsNetState(ClusMonStates.NET_UP); // Set the default State

    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_GROUP------------End of Snap");
  }

  /**
   * Called at the end of the SNMP snapshot. On the first snapshot it notifies
   * the observers that the cluster is populated. On a refresh it removes the
   * groups, types and systems missing from the new snapshot and notifies the
   * observers of the current state of every group and system.
   */
  private void registerSNMP()
  {
    // Ends the cluster-wide part of a refresh: it clears first_snapshot and releases the lock
    // taken by beginClusterSnapshot, whichever branch runs.
    ThorGraphObjectList list = m_Cluster.allGrpsList();
    ThorList sysList = m_Cluster.getSysList();
    SNMP snmp = m_Cluster.getSNMP();

    // The first snapshot produces one CLUSTER_POPULATE for the whole cluster instead of per-object
    // notices.
    if (first_snapshot) 
    {
      NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_POPULATE);
      notifyClusterObservers(CLUSTER_POPULATE, msg);
    } 
    else 
    {
      // On refreshes the SNMP object gets a modify notice before purging starts.
      NotifyMsg msg = new NotifyMsg(snmp, NotifyMsg.ACT_MODIFY, 
          (Attribute)null);
      notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, msg);

      // remove groups, types & systems which do not appear in
      // current snapshot
      String gl[] = css.grpPurgeList();
      // Groups missing from this refresh go first; grpDelete also deletes their resources and
      // unregisters them, and the following unregGroup repeats that for the same name.
      if (gl != null)
      {
        for (int i = 0; i < gl.length; i++)
        {
          // Each delete sends its own notice only when ss_info.in_snapshot is false.
          grpDelete(gl[i]);
          unregGroup(gl[i]);
        }
      }

      // Types go after groups, and typeDelete removes any resources of that type still in the
      // remaining groups.
      String tl[] = css.typePurgeList();
      if (tl != null)
      {
        for (int i = 0; i < tl.length; i++)
          typeDelete(tl[i]);
      }

      // Systems go last; sysDelete also drops the system from host_table.
      String sl[] = css.sysPurgeList();
      if (sl != null)
      {
        for (int i = 0; i < sl.length; i++)
          sysDelete(sl[i]);
      }

      // Every surviving group and system then gets a NOTIFY carrying its consolidated state as an
      // Integer.
      Iterator iter = list.valueIterator();
      while (iter.hasNext()) 
      {
        Group group = (Group)iter.next();
        group.procFocusAttrs("State");
        // register groups for firing alerts
        msg = new NotifyMsg(group, NotifyMsg.ACT_NOTIFY,
            new Integer(group.getConsolidatedState()));
        notifyClusterObservers(GROUP_NOTIFY, msg);
      }

      iter = sysList.valueIterator();
      while (iter.hasNext()) 
      {
        CSystem system = (CSystem)iter.next();
        system.procFocusAttrs("SysState");
        // register systems for firing alerts
        msg = new NotifyMsg(system, NotifyMsg.ACT_NOTIFY,
            new Integer(system.getConsolidatedState()));
        notifyClusterObservers(SYSTEM_NOTIFY, msg);
      }
    } 
    // From here on add and modify paths treat later snapshots as refreshes.
    first_snapshot = false;
    // Releases the lock taken in beginClusterSnapshot and sends the end notice to ALL_SNAPSHOT
    // observers.
    unlock();
    
    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_SNMP-------------End of Snap");
  }

  /**
   * This method updates the cache with latest cluster and group event logs.
   */
  private void registerCache()
  {
    // Raises the new-event flag in clus_mon so observers know the log cache was reloaded.
    cmsUpdateEvent();
    
    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_CACHE------------End of Snap");

    // DR clusters send an alerts request whose end runs registerPostAlerts; other clusters run it
    // directly.
    if (m_Cluster.supportsDR())
    { // cluster supports disaster recovery
      registerAlerts();
    } 
    else
      registerPostAlerts();
  }


  /**
   * Decides what happens after the alerts phase. If the cluster has no
   * groups, the snapshot is finished here, since no resource snapshot
   * will follow.
   */
  private void registerPostAlerts()
  {
    // if no. of groups in snapshot is 0, decide whether to send event(out of
    // snapshot
    // or not)
    if (m_Cluster.allGrpsList().count() == 0)
    {
      // With no groups there is no group resource phase to close the snapshot, so it is closed
      // here, or the simulator directory is asked for first on a simulator cluster.
      if (m_Cluster.isVCSSimulator())
        fireForSimulatorDir();
      else
        snapshotTerminator();
    }
  }

  /**
   * fires event for ending snapsot if cluster doesn't support cteam
   * intergration or fires cteam request
   */
  private void snapshotTerminator()
  {
    // Without cteam integration the snapshot is closed at once. With it, a cteam registration is
    // sent instead and ss_info.in_snapshot stays set; registerHeartbeat clears it when a heartbeat
    // phase ends.
    if (!m_Cluster.isCteamCluster())
    { // system does not support cteamintegration
      NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_END_INT_SNAPSHOT,
          "No Group in Snapshot ");
      notifyClusterObservers(ALL_INT_SNAPSHOT, msg);
      ss_info.in_snapshot = false;
    } 
    else
      // cluster supports cteam integration, register it
      registerCteam();
  }

  /**
   * Checks if there is any group in all_grps_ list which is not registered.
   * If yes then it sends request for registering that group. If not then it
   * finishes the snapshot.
   * 
   * @param msg VList containing the group name.
   */
  private void registerGroupResources(VList msg)
  {
    // Runs at the end of one group's resource phase; the request VList holds the group name in
    // element 1.
    ThorGraphObjectList list = m_Cluster.allGrpsList();

    if (css == null) return;

    String gp = (String)msg.velemAt(1).value();

    // Remove any resource of gp from css object which is not in received
    // snapshot
    css.resInsertList();
    // resInsertList is called just before for its effect on css and its result is discarded; the
    // purge list names resources of this group missing from what was just received.
    String rl[] = css.resPurgeList();
    if (rl != null)
    {
      for (int i = 0; i < rl.length; i++)
        resDelete(rl[i]);
    }

    // Observers of GROUP_POPULATE learn that this group's resources are loaded.
    NotifyMsg m_msg = new NotifyMsg(getGroup(gp), NotifyMsg.ACT_POPULATE);
    // notify observers that the group's resources are populated
    notifyClusterObservers(GROUP_POPULATE, m_msg);

    // Releases the lock taken by beginGroupResourcesSnapshot for this group.
    unlock();
    if (PseudoLogger.isDebug())
      System.out
          .println("-----REGISTER_GROUPRESOURCE-- " + gp + " --------End of Snap");

    // now make sure any groups remain for which we haven't asked for resources
    // yet
    boolean start_snapshot = false;
    // Registers the first group the channel does not yet know and stops, so one group is loaded
    // per round. With groups A, B and C: the end of A's phase registers B, B's registers C, and
    // C's finds none left and closes the snapshot.
    Iterator iter = list.valueIterator();
    while (iter.hasNext()) 
    {
      String grp_name = ((Group)iter.next()).name();
      if (!isGrpRegistered(grp_name))
      {
        start_snapshot = true;
        regGroup(grp_name);
        break;
      }
    }

    // all groups are registered: finish the snapshot if it is still active
    if (!start_snapshot && ss_info.in_snapshot) 
    {
      // Only closes the snapshot if it is still marked as running, so a late group phase does not
      // close it twice.
      if (m_Cluster.isVCSSimulator())
        fireForSimulatorDir();
      else
        snapshotTerminator();
    }
  }

  /**
   * If heartbeat snapshot then it fires according event
   */
  private void registerHeartbeat()
  {
    // Only cteam clusters end their snapshot here; other clusters have already closed it in
    // snapshotTerminator.
    if (m_Cluster.isCteamCluster())
    { // in case of singles clusters register heartbeat snapshot begin and end
      NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_END_INT_SNAPSHOT,
          "End of Heartbeat Snapshot ");
      notifyClusterObservers(ALL_INT_SNAPSHOT, msg);
      ss_info.in_snapshot = false;
    }
  }

  /**
   * Asks the simulator for its directory.
   */
  private void fireForSimulatorDir()
  { // fire hasim -getdir command
    // The reply is not awaited; setSimDir, when called, stores the directories and runs
    // snapshotTerminator. A negative send status is only reported in debug mode.
    try 
    {
      if ((ipm_channel.channel.sendHACmdMsg("hasim -getdir") < 0)
          && (PseudoLogger.isDebug()))
        System.err.println("hasim -getdir is failed");      
    } 
    catch (HACmdSyntaxException e) 
    {
      e.printStackTrace();
    }
  }

  /**
   * Called when response message of a request (reqId) is completed.
   * based on request, it calls registration phase corresponding to that request
   * removes the reqId entry from the req_log.
   */
  @Override
  public void endSnapshot(int reqId)
  {
    // Finishes the phase belonging to request reqId. The request must still be in the channel's
    // req_log; an unknown id or an undecodable header ends the call without touching the log
    // entry.
    VList msg;
    int msg_type = 0;
    // The stored request is the VList that was sent, so its header gives the message type that
    // picks the phase.
    msg = (VList)ipm_channel.req_log.getLog(reqId);

    if (msg == null) 
    {
      if (PseudoLogger.isDebug())
        System.out.println("Error: Snapshot of an un-registered request - #"
            + reqId);
      return;
    }

    // get message from the VList
    try 
    {
      msg_type = MsgHdr.getMessage(msg.header());
    } 
    catch (InvalidVListException ex) 
    {
      if (PseudoLogger.isDebug())
        System.out.println("Error: req_log contains invalid vlist - " + ex);
      return;
    }

    // call registration phase corresponding to request msg_type
    switch (msg_type)
    {
      // Each case runs the matching register phase; the remote and heartbeat cases other than
      // REGISTER_HB only trace in debug mode.
      case MsgHdr.REGISTER_SYSTEM: // system snapshot
        registerSystem();
        break;
      case MsgHdr.REGISTER_GROUP: // group snapshot
        registerGroup();
        break;
      case MsgHdr.REGISTER_TYPE: // type snapshot
        registerType();
        break;
      case MsgHdr.REGISTER_GROUPRESOURCES: // group resource snapshot
        registerGroupResources(msg);
        break;
      case MsgHdr.REGISTER_CACHE: // event log cache snapshot
        registerCache();
        break;
      case MsgHdr.REGISTER_SNMP: // SNMP snapshot
        registerSNMP();
        break;
      case MsgHdr.REGISTER_CLUSTER: // cluster snapshot
        registerCluster();
        break;
      case MsgHdr.REGISTER_RCLUSTER:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RCLUSTER----------End of Snap");
        break;
      case MsgHdr.REGISTER_RGROUP:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RGROUP----------End of Snap");
        break;
      case MsgHdr.REGISTER_RRESOURCE:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RRESOURCE----------End of Snap");
        break;
      case MsgHdr.REGISTER_HB:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_HB----------End of Snap");
        registerHeartbeat();
        break;
      case MsgHdr.REGISTER_ALERTS:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_ALERTS----------End of Snap");
        registerPostAlerts();
        break;
    }
    // The request is removed only after its phase handler ran, and ss_obj is cleared so no object
    // lingers from the finished phase.
    ipm_channel.req_log.removeLog(reqId);
    ss_info.ss_obj = null;
  }

  /**
   * called before the cluster level snapshot starts.
   * primary intent is to notify objects listening to the cluster for refresh
   * and to set the flag in_snapshot(which indicates that, we are currently
   * fetching data and we don't want to receive repeated triggers for
   * snapshot refresh from cluster)
   */
  private void beginClusterSnapshot()
  {
    // Starts a refresh: in_snapshot is set first so every update callback that arrives afterwards
    // stays silent.
    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_CLUSTER----------Begin of Snap");
    
    ss_info.in_snapshot = true;
    // The first number passed to SnapNotifyMsg differs by phase in these begin methods: 0 cluster,
    // 1 group, 2 resources, 3 type, 4 system, 5 SNMP, 6 log cache and attribute pool, 9 locale.
    NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_BEGIN_INT_SNAPSHOT,
        new SnapNotifyMsg(0, PrimeUtil
            .getLocalString("begingsnapshot.clus")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);

    // The lock is released by registerSNMP at the end of the SNMP phase.
    lock(); // before beginning of transaction, lock relevant cluster vars
    // The tracker is created on the first snapshot and reset on later ones, so its insert and
    // purge lists describe only the current refresh.
    if (css != null)
      css.snapshotReset();
    else
      css = new ClusSnapshot(m_Cluster);

    // All cluster attributes are dropped here and come back through attributeAdd and clusModify as
    // the server sends them.
    m_Cluster.deleteAllAttributes(); // destroy all current clusterattribute
    // info
  }

  /**
   * called before any type level request(details) is sent to the cluster
   * server It tells the observer(Type) to delete all old attributes before
   * adding the newly discovered types and their attributes. Also tells group
   * objects to delete group level type attribute info.
   */
  private void beginTypeSnapshot()
  {
    // Before types are reloaded, every type's default resource attributes are removed from the
    // type and from the per-type attribute store of every group, and then the type's own
    // attributes are cleared.
    ThorList types = m_Cluster.allTypesList();
    ThorGraphObjectList list = m_Cluster.allGrpsList();

    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_TYPE-------------Begin of Snap");
    
    NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_BEGIN_INT_SNAPSHOT,
        new SnapNotifyMsg(3, PrimeUtil
            .getLocalString("begingsnapshot.typ")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);

    // Tells the tracker a type phase has begun, so typeAdd's reports are compared with the types
    // held now.
    if (css != null) css.curTypesSnapshot();

    Iterator iter = types.valueIterator();
    while (iter.hasNext()) 
    {
      Type type = (Type)iter.next();
      // Default attributes are the ones attributeAdd put on the type as resource defaults; groups
      // keep their own copies per type, so both places are cleared.
      Enumeration elements = type.getResDefAttrList().getElements();
      while (elements.hasMoreElements()) 
      {
        Attribute attr = (Attribute)elements.nextElement();
        type.deleteDefaultAttribute(attr.name());
        // If there are no groups then there will be no resource levels
        // attributes for those group
        if (list.count() > 0) 
        {
          Iterator iter1 = list.valueIterator();
          while (iter1.hasNext()) 
          {
            ((Group)iter1.next()).deleteAttributeForType(type.name(), attr.name());
          }
        }
      }
      // The type objects themselves stay in the list; only their attributes go.
      type.deleteAllAttributes();
    }
  }

  /**
   * called before any system level request(details) is sent to the cluster
   * server It tells the observer(CSystem) to delete all old attributes before
   * adding the newly discovered system attributes.
   */
  private void beginSystemSnapshot()
  {
    // Drops the cluster's default system attributes and every system's attributes; the systems
    // themselves stay and are refilled by attributeAdd and sysModify.
    ThorList sysList = m_Cluster.getSysList();

    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_SYSTEM-----------Begin of Snap");
    
    NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_BEGIN_INT_SNAPSHOT,
        new SnapNotifyMsg(4, PrimeUtil
            .getLocalString("begingsnapshot.sys")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);
    
    if (css != null) css.curSysSnapshot();

    // The defaults are removed by the bare cluster name here.
    CSystem.deleteAllDefaultAttributes(m_Cluster.name());
    Iterator iter = sysList.valueIterator();
    while (iter.hasNext()) 
    {
      CSystem system = (CSystem)iter.next();
      system.deleteAllAttributes();
    }
  }

  /**
   * Called before requesting for any attribute details of any group.
   * It will remove the default group attributes of the cluster and all
   * attributes and children of every group.
   * It will remove all resources, which are reloaded during the group
   * snapshot.
   */
  private void beginGroupSnapshot()
  {
    // Drops default group attributes, every group's attributes and links, and then every resource
    // in the cluster, since resources are reloaded group by group.
    ThorGraphObjectList list = m_Cluster.allGrpsList();
    Hashtable h_list = m_Cluster.allResList();

    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_GROUP------------Begin of Snap");
    
    NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_BEGIN_INT_SNAPSHOT,
        new SnapNotifyMsg(1, PrimeUtil
            .getLocalString("begingsnapshot.grp")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);
    
    if (css != null) css.curGrpsSnapshot();

    // Group defaults for this cluster go first, then each group loses its attributes and its
    // links.
    Group.deleteAllDefaultAttributes(m_Cluster.name());
    Iterator iter = list.valueIterator();
    while (iter.hasNext()) 
    {
      Group group = (Group)iter.next();
      group.deleteAllAttributes();
      group.unlinkChildren();
    }

    // Remove all resources which are to be reloaded during group snap
    Enumeration en = h_list.keys();
    // Every resource goes through resDelete, which also removes it from its group and clears the
    // resource cache.
    while (en.hasMoreElements())
      resDelete((String)en.nextElement());
  }

  /**
   * called before SNMP information details is sent to the cluster server
   * removes all attributes from the SNMP object.
   */
  private void beginSNMPSnapshot()
  {
    // The SNMP object keeps existing; only its attributes are dropped before the SNMP phase
    // refills them.
    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_SNMP-------------Begin of Snap");

    NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_BEGIN_INT_SNAPSHOT,
        new SnapNotifyMsg(5, PrimeUtil
            .getLocalString("begingsnapshot.snmp")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);
    
    m_Cluster.getSNMP().deleteAllAttributes();
  }

  /**
   * called before cluster and group event log cache request is sent to the
   * cluster server removes existing hacache list.
   */
  private void beginCacheSnapshot()
  {
    // Clearing the event log cache means a standalone handler, whose cache is null, cannot take
    // this phase.
    if (PseudoLogger.isDebug())
      System.out.println("-----REGISTER_CACHE------------Begin of Snap");

    NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_BEGIN_INT_SNAPSHOT,
        new SnapNotifyMsg(6, PrimeUtil
            .getLocalString("begingsnapshot.log")));
    notifyClusterObservers(ALL_INT_SNAPSHOT, msg);

    engLogCache.clear(); // clear existing eventlog list
  }

  /**
   * called before request for any group resource details sent to the cluster
   * server current operation will be performed only if css is not null
   * @param msg request object
   */
  private void beginGroupResourcesSnapshot(VList msg)
  {
    // Nothing happens before the first cluster snapshot has created the tracker, and in that case
    // no lock is taken either.
    if (css != null) 
    {
      lock(); // lock css before the resource snapshot
      // The group name is element 1 of the request, the same element registerGroupResources reads
      // at the end of the phase.
      String gp = (String)msg.velemAt(1).value();
      Object []nargs = {gp};

      NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_BEGIN_INT_SNAPSHOT,
          new SnapNotifyMsg(2, PrimeUtil
              .getLocalString("begingsnapshot.res", nargs)));
      notifyClusterObservers(ALL_INT_SNAPSHOT, msg2);

      if (PseudoLogger.isDebug())
        System.out
            .println("-----REGISTER_GROUPRESOURCE-- " + gp + " --------Begin of Snap");
      // Scopes the tracker to this group, so the purge list at the end names only this group's
      // resources.
      css.curResSnapshot(gp);
    }
  }

  /**
   * called before attribute information is received from the cluster server,
   * notifies observers of the beginning of the attribute pool snapshot.
   */
  public void beginAttrPoolSnapshot() 
  {
    // Public and outside the request-driven phases; it uses ALL_SNAPSHOT rather than
    // ALL_INT_SNAPSHOT and leaves in_snapshot as it is.
    if (PseudoLogger.isDebug())
      System.out.println("-----ATTRIBUTE_POOL------------Begin of Snap");

    // notify attribute pool of beginning snapshot
    NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_BEGIN_SNAPSHOT, 
        new SnapNotifyMsg(6, PrimeUtil.getLocalString("begingsnapshot.attr")));
    // The end counterpart is endAttrPoolSnapshot, with the same phase number 6.
    notifyClusterObservers(ALL_SNAPSHOT, msg);
  }
  
  /**
   * called after attribute information was received from the cluster server,
   * notifies observers of the end of the attribute pool snapshot.
   */
  public void endAttrPoolSnapshot() 
  {
    // notify attribute pool of ending snapshot
    NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_END_SNAPSHOT, 
        new SnapNotifyMsg(6, PrimeUtil.getLocalString("endsnapshot.attr")));
    // Mirrors beginAttrPoolSnapshot with the end action.
    notifyClusterObservers(ALL_SNAPSHOT, msg);

    if (PseudoLogger.isDebug())
      System.out.println("-----ATTRIBUTE_POOL------------End of Snap");
  }

  /**
   * called before locale information is received from the cluster server,
   * notifies observers of the beginning of the locale info snapshot.
   */
  public void beginLocaleInfoSnapshot() 
  {
    // The locale pair works like the attribute pool pair, with phase number 9.
    if (PseudoLogger.isDebug())
      System.out.println("-----LOCALE_INFO------------Begin of Snap");

    NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_BEGIN_SNAPSHOT, 
        new SnapNotifyMsg(9, PrimeUtil.getLocalString("begingsnapshot.locale")));
    notifyClusterObservers(ALL_SNAPSHOT, msg);
  }
  
  /**
   * called after locale information was received from the cluster server,
   * notifies observers of the end of the locale info snapshot.
   */
  public void endLocaleInfoSnapshot() 
  {
    // Mirrors beginLocaleInfoSnapshot with the end action.
    NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_END_SNAPSHOT, 
        new SnapNotifyMsg(9, PrimeUtil.getLocalString("endsnapshot.locale")));
    notifyClusterObservers(ALL_SNAPSHOT, msg);

    if (PseudoLogger.isDebug())
      System.out.println("-----LOCALE_INFO------------End of Snap");
  }

  
  /**
   * Called when the response to a request (reqId) begins; marks the request
   * and starts the snapshot phase corresponding to it.
   */
  @Override
  public void beginSnapshot(int reqId)
  {
    // Opens the phase for request reqId; like endSnapshot, an unknown id or an undecodable header
    // is only traced in debug mode.
    VList snap_req;
    int msg_type = 0;
    snap_req = (VList)ipm_channel.req_log.getLog(reqId);
    if (snap_req == null)
    {
      if (PseudoLogger.isDebug())
        System.out.println("Error: Snapshot of an un-registered request - #"
            + reqId);
      return;
    }

    // get message from the VList
    try 
    {
      msg_type = MsgHdr.getMessage(snap_req.header());
    } 
    catch (InvalidVListException ex) 
    {
      if (PseudoLogger.isDebug())
        System.out.println("Error: req_log contains invalid vlist - " + ex);
      return;
    }

    // The request is marked successful as soon as its reply begins; an error callback for the same
    // id can later mark it as an error.
    ipm_channel.req_log.setMark(reqId, ThorArgs.ARG_REQ_SUCCESS);
    // ss_obj is cleared at the start as well as at the end of each phase.
    ss_info.ss_obj = null;
    // based on the msg type, start the appropriate snapshot phase
    switch (msg_type)
    {
      case MsgHdr.REGISTER_CACHE: // event log cache snapshot
        beginCacheSnapshot();
        break;
      case MsgHdr.REGISTER_SYSTEM: // system snapshot
        beginSystemSnapshot();
        break;
      case MsgHdr.REGISTER_GROUP: // group snapshot
        beginGroupSnapshot();
        break;
      case MsgHdr.REGISTER_TYPE: // type snapshot
        beginTypeSnapshot();
        break;
      case MsgHdr.REGISTER_GROUPRESOURCES: // group resource snapshot
        beginGroupResourcesSnapshot(snap_req);
        break;
      case MsgHdr.REGISTER_SNMP: // SNMP snapshot
        beginSNMPSnapshot();
        break;
      case MsgHdr.REGISTER_CLUSTER: // cluster snapshot
        beginClusterSnapshot();
        break;
      case MsgHdr.REGISTER_RCLUSTER:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RCLUSTER----------Begin of Snap");
        break;
      case MsgHdr.REGISTER_RGROUP:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RGROUP----------Begin of Snap");
        break;
      case MsgHdr.REGISTER_RRESOURCE:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_RRESOURCE----------Begin of Snap");
        break;
      case MsgHdr.REGISTER_HB:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_HB----------Begin of Snap");
        break;
      case MsgHdr.REGISTER_ALERTS:
        if (PseudoLogger.isDebug())
          System.out.println("-----REGISTER_ALERTS----------Begin of Snap");
        break;
    }
  }
	

	/**
	 * Suppressed while a snapshot runs; sendNotifyForced below goes out regardless and is used for
	 * the clus_mon summaries.
	 */
	public void sendNotify(Integer event_id, NotifyMsg nmsg) {
		if (!ss_info.in_snapshot) {
			notifyClusterObservers(event_id, nmsg);
		}
	}	
	
	public void sendNotifyForced(Integer event_id, NotifyMsg nmsg) {
		notifyClusterObservers(event_id, nmsg);
	}	
		
	/**
	 * Each of these getters returns the shared cache object itself, which is null for a standalone
	 * handler.
	 */
	public synchronized EventLogList getEventLogCache() {
		return engLogCache;
	}    
	
	public synchronized EventLogList getCmdLogCache() {
		return cmdLogCache;
	}
	
	public synchronized EventLogList getAlertsLogCache() {
		return alertLogCache;
	}

	@Override
	public void hbAdd(String name) {
		// A new Heartbeat object is built and added on every call; no check for an existing one of
		// that name is made here.
		Heartbeat hb = new Heartbeat(name, m_Cluster);
		m_Cluster.addHeartbeat(hb);
		if (!ss_info.in_snapshot) {
			NotifyMsg nmsg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ADD, hb);
			notifyClusterObservers(CLUSTER_ADD_HEARTBEAT, nmsg);
		}
	}

	@Override
	public void hbDelete(String name) {
		// The heartbeat is fetched before removal so the delete notice can carry it; an unknown
		// name yields null.
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		m_Cluster.removeHeartbeat(name);
		if (!ss_info.in_snapshot) {
			NotifyMsg nmsg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_DELETE, hb);
			notifyClusterObservers(CLUSTER_DELETE_HEARTBEAT, nmsg);
		}
	}

	/**
	 * Unknown heartbeats are ignored; the attribute is switched to cluster-local and observers are
	 * told outside snapshots.
	 */
	@Override
	public void hbLocal(String name, String attr_name) {
		ThorObject hb = m_Cluster.getHeartbeat(name);
		if (hb != null) {
			hb.toClusterLocal(attr_name);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg (hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Switches the attribute back to global with the given values.
	 */
	@Override
	public void hbGlobal(String name, String attr_name, java.util.Vector values){
		ThorObject hb = m_Cluster.getHeartbeat(name);
		if (hb != null) {
			hb.toGlobal(attr_name, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg (hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Unknown heartbeats and attributes are ignored. During a snapshot the heartbeat is kept in
	 * ss_obj instead of being announced.
	 */
	@Override
	public void hbModify(String name, String attr_name, java.util.Vector values) {
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrReplacedBy(attr_name, values);
			if (ss_info.in_snapshot) {
				ss_info.ss_obj = hb;
			} else {
				NotifyMsg nmsg = new NotifyMsg (hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void hbModify(String key, String name, String attr_name, java.util.Vector values) {
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		Attribute aclus = null;
		if (hb != null && (aclus = hb.getAttr(attr_name)) != null) {
			// The attribute is made cluster-local first if it is not already, so the keyed replace
			// below has a local value to change.
			if (!aclus.isClusterLocal()) {
				aclus.toClusterLocal();
			}
			hb.attrReplacedBy(attr_name, key, values);
			if (ss_info.in_snapshot) {
				ss_info.ss_obj = hb;
			} else {
				NotifyMsg nmsg = new NotifyMsg (hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * All hbMod* methods share one shape: skip an unknown heartbeat or attribute, apply the
	 * change, and send HEARTBEAT_MODIFY_ATTRIBUTE outside snapshots; the overloads with a key call
	 * the ForClus variants.
	 */
	@Override
	public void hbModAdd(String key, String name, String attr_name, java.util.Vector values){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrAddForClus(attr_name, key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Adds the values to the attribute as a whole, without a key.
	 */
	@Override
	public void hbModAdd(String name, String attr_name, java.util.Vector values){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrAdd(attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Updates the attribute's values without a key.
	 */
	@Override
    public void hbModUpdate(String name, String attr_name, java.util.Vector values){
			Heartbeat hb = m_Cluster.getHeartbeat(name);
			if (hb != null && hb.getAttr(attr_name) != null) {
				hb.attrUpdate(attr_name, values);
				if(!ss_info.in_snapshot){
					NotifyMsg nmsg = new NotifyMsg(hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
					notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
				}
			}
    }

	@Override
	public void hbModUpdate(String key, String name, String attr_name, java.util.Vector values){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrUpdateForClus(attr_name, key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Removes the given values from the attribute.
	 */
	@Override
	public void hbModDelete(String name, String attr_name, java.util.Vector values){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrDelete(attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void hbModDelete(String key, String name, String attr_name, java.util.Vector values){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrDeleteForClus(attr_name, key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Clears every key of the attribute.
	 */
	@Override
	public void hbModDeleteKeys(String name, String attr_name){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrDeleteAll(attr_name);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
    public void hbModDeleteKeys(String key, String name, String attr_name){
		Heartbeat hb = m_Cluster.getHeartbeat(name);
		if (hb != null && hb.getAttr(attr_name) != null) {
			hb.attrDeleteAllForClus(attr_name, key);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(hb, NotifyMsg.ACT_MODIFY, hb.getAttr(attr_name));
				notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nmsg);
			}
		}
    }

	@Override
	public void grpAdd(String name) {
		// Looked up before anything else, so the tracker report below happens whether or not the
		// group already exists.
		Group grp = getGroup(name);
		// On refreshes every group the server names is reported to the tracker, so groups that
		// already exist are not purged by registerSNMP.
		if (!first_snapshot && ss_info.in_snapshot && css != null) {
			css.isANewGroup(name);
		}		
		// A duplicate add changes nothing apart from the tracker report.
		if (grp == null) {
			grp = new Group(name, m_Cluster);
			m_Cluster.allGrpsList().put(name, grp);
			// Outside a snapshot a new group is registered with the channel at once so its
			// resources follow, and observers learn of it.
			if (!ss_info.in_snapshot) {
				regGroup(name);
				NotifyMsg nmsg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ADD, grp);
				notifyClusterObservers(CLUSTER_ADD_GROUP, nmsg);
			}
		}
	}

	/**
	 * The remote cluster must already exist; the group is built with its third argument true and
	 * added only when missing.
	 */
	@Override
	public void remoteGrpAdd(String cname, String grp_name) {
		RCluster rcls = m_Cluster.getRCluster(cname);
		if (rcls.getGroup(grp_name) == null) {
			Group grp = new Group(grp_name, rcls, true);
			rcls.allGrpsList().put(grp_name, grp);
			if (!ss_info.in_snapshot) {
				regGroup(grp_name);
				NotifyMsg nmsg = new NotifyMsg(rcls, NotifyMsg.ACT_ADD, grp);
				notifyClusterObservers(RCLUSTER_ADD_GROUP, nmsg);
			}
		}
	}

	/**
	 * Each grpMod* method and its remote twin skip unknown groups, apply one attribute operation,
	 * and notify outside snapshots, using GROUP_MODIFY_ATTRIBUTE for local groups and
	 * RGROUP_MODIFY_ATTRIBUTE for remote ones.
	 */
	@Override
	public void grpModify(String name, String attr_name, String key, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrReplacedBy(attr_name, key, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	/**
	 * Here the parameter called key goes into the attribute-name position of attrReplacedBy and
	 * attr_name into the key position, and the notice looks the attribute up by key, so callers
	 * must pass the attribute name as key.
	 */
	@Override
	public void remoteGrpModify(String cname, String gname, String key, String attr_name, java.util.Vector values){
		Group grp = m_Cluster.getRCluster(cname).getGroup (gname);
		if(grp != null){
			// Missing remote groups are only traced in debug mode.
			grp.attrReplacedBy(key, attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		} else if (PseudoLogger.isDebug()) {
			System.out.println("Remote group "+gname+" not existing.");
		}
	}

	/**
	 * Replaces the whole attribute without a key.
	 */
	@Override
	public void grpModify(String name, String attr_name, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrReplacedBy(attr_name, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	/**
	 * The remote forms with two names pass key as the attribute name.
	 */
	@Override
	public void remoteGrpModify(String cname, String grp_name, String key, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (grp_name);
		if(grp != null){
			grp.attrReplacedBy(key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Adds keyed values; the argument order matches grpModify's keyed form.
	 */
	@Override
	public void grpModAdd(String name, String attr_name, String key, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrAdd(attr_name, key, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModAdd(String cname, String gname, String key, String attr_name, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (gname);
		if(grp != null){
			grp.attrAdd(key, attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModAdd(String name, String attr_name, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrAdd(attr_name, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModAdd(String cname, String grp_name, String key, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (grp_name);
		if(grp != null){
			grp.attrAdd(key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Updates keyed values of the attribute.
	 */
	@Override
	public void grpModUpdate(String name, String attr_name, String key, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrUpdate(attr_name, key, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModUpdate(String cname, String gname, String key, String attr_name, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (gname);
		if(grp != null){
			grp.attrUpdate(key, attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModUpdate(String name, String attr_name, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrUpdate(attr_name, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModUpdate(String cname, String grp_name, String key, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (grp_name);
		if(grp != null){
			grp.attrUpdate(key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Deletes keyed values of the attribute.
	 */
	@Override
	public void grpModDelete(String name, String attr_name, String key, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrDelete(attr_name, key, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModDelete(String cname, String gname, String key, String attr_name, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (gname);
		if(grp != null){
			grp.attrDelete(key, attr_name, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	@Override
	public void grpModDelete(String name, String attr_name, java.util.Vector values){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrDelete(attr_name, values);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModDelete(String cname, String grp_name, String key, java.util.Vector values){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (grp_name);
		if(grp != null){
			grp.attrDelete(key, values);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Here key is passed first to attrDeleteAll and is also the name used to fetch the attribute
	 * for the notice.
	 */
	@Override
	public void grpModDeleteKeys(String name, String key, String attr_name){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			// Clears every value under the given pair of names.
			grp.attrDeleteAll(key, attr_name);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	@Override
	public void remoteGrpModDeleteKeys(String cname, String gname, String key, String attr_name){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (gname);
		if(grp != null){
			grp.attrDeleteAll(key, attr_name);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Clears all keys of the attribute.
	 */
	@Override
	public void grpModDeleteKeys(String name, String attr_name){
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.attrDeleteAll(attr_name);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(attr_name));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	} 

	/**
	 * Only one name is passed, so the whole attribute named by key is cleared.
	 */
	@Override
	public void remoteGrpModDeleteKeys(String cname, String grp_name, String key){
		ThorObject grp = m_Cluster.getRCluster(cname).getGroup (grp_name);
		if(grp != null){
			grp.attrDeleteAll(key);
			if(!ss_info.in_snapshot){
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(key));
				notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nmsg);
			}
		}
	}

	/**
	 * Switches the attribute to per-system values and notifies outside snapshots.
	 */
	@Override
	public void grpLocal(String name, String attname) {
		ThorObject grp = getGroup(name);
		if (grp != null) {
			grp.toLocal(attname);
			if (!ss_info.in_snapshot) {
				NotifyMsg nmsg = new NotifyMsg(grp, NotifyMsg.ACT_MODIFY, grp.getAttr(attname));
				notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nmsg);
			} 
		}
	}


    /**
     * Local copies of the parameters are used throughout; the remote cluster must exist.
     */
    public void remoteGrpLocal(
                                final java.lang.String clusterName,
                                final java.lang.String groupName,
                                final java.lang.String attribName )
    {
        String clnam = clusterName;
        String grp = groupName;
        String attr = attribName;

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
     * Switches the attribute back to a single global value with the given arguments.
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
     * Removes a group and everything in it: each resource through resDelete first, then the group
     * itself, both lookup caches, and its channel registration, followed by the delete notice
     * outside snapshots.
     */
    public void grpDelete( final java.lang.String groupName )
    {
        String grp = groupName;

        Group group = getGroup( grp );

        if ( group != null ) {
            // Keys come from the group's own resource list, which resDelete also edits through
            // group.deleteResource.
            Iterator itor = group.allResList().keyIterator();

            // delete resources if there are any
            while ( itor.hasNext() ) {
                String resName = (String) itor.next();

                resDelete( resName );
            }
            // Both caches are cleared because getGroup cached this group and resDelete may have
            // left the resource cache pointing into it.
            m_Cluster.allGrpsList().remove( grp );
            cachedGroup = null;
            cachedResource = null;
            // Unregistering after removal works because unregGroup does not look the group up.
            unregGroup( grp );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( m_Cluster, GROUP_MODIFY_ATTRIBUTE, group );
                notifyClusterObservers( CLUSTER_DELETE_GROUP, msg );
            }
        }
    }

    /**
     * Remote groups lose their resources the same way, but no cache is touched and nothing is
     * unregistered.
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
     * Delegates with link flags 0.
     */
    public void grpLink( final String parent, final String child, final int linkType )
    {
        grpLink( parent, child, linkType, 0 );
    }

    /**
     * Empty: remote group links are not modelled here.
     */
    public void remoteGrpLink(
            final java.lang.String clusterName,
            final java.lang.String p,
            final java.lang.String ch,
            final int type )
    {
    }

    /**
     * Both groups must exist. A missing group or a loop raises an exception inside the link call,
     * which is only traced in debug mode, and the link notice is sent whether or not it threw.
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

        // The parent comes through getGroup and its cache, the child straight from the list, so
        // the cache keeps the parent.
        if ( group != null && targetGroup != null ) {
            try {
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
            // Observers get the parent as the object and the child as the second argument.
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( group, NotifyMsg.ACT_LINK, targetGroup );
                notifyClusterObservers( GROUP_LINK, msg );
            }
        }
    }

    /**
     * Mirrors grpLink: both groups must exist and the notice is sent even if unlink threw.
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
                NotifyMsg msg = new NotifyMsg( group, NotifyMsg.ACT_UNLINK, targetGroup );
                notifyClusterObservers( GROUP_UNLINK, msg );
            }
        }
    }

    /**
     * Empty like remoteGrpLink.
     */
    public void remoteGrpUnlink(
            final java.lang.String clusterName,
            final java.lang.String p,
            final java.lang.String ch )
    {
    }

    /**
     * This method and the online, offline and switch callbacks below, local and remote, are empty
     * and leave the model untouched.
     */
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
     * Adds a resource to a group. Both the group and the type must already exist; otherwise the
     * call returns before the tracker sees it.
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

        // A missing group or type leaves the resource unknown, so a later resModify for it is
        // ignored.
        if ( group == null ) {
            return;
        }
        if ( curType == null ) {
            return;
        }

        // The tracker is told about every resource seen during a snapshot, even ones that already
        // exist and are skipped below; also during a group's resource snapshot after the login
        // snapshot (it holds the lock), whose end purges every resource the tracker was not told of.
        if ( css != null && ( ss_info.in_snapshot || locked ) ) {
            css.isANewRes( res, type, grp );
        }

        // A name already in the cluster-wide map is not added again, even if the group given
        // differs.
        if ( resListTable.get( resource ) == null ) {
            Resource erVe = new Resource( resource, curType, group );
            group.addResource( erVe );
            resListTable.put( resource, erVe );
            // During a snapshot the group is kept in ss_obj instead of being announced.
            if ( ss_info.in_snapshot ) {
                ss_info.ss_obj = group;
            }
            else {
                NotifyMsg msg = new NotifyMsg( group, NotifyMsg.ACT_ADD, erVe );
                notifyClusterObservers( GROUP_ADD_RESOURCE, msg );
            }
        }
    }

    /**
     * Removes the resource from its group and from the cluster-wide map, then clears the resource
     * cache, which getResource has just filled with this resource.
     */
    public void resDelete( final java.lang.String res )
    {
        String r = res;

        // An unknown name does nothing.
        Resource res1 = getResource( r );
        if ( res1 != null ) {
            Group group = res1.group();

            // The owning group is taken from the resource, not from any caller argument.
            group.deleteResource( r );
            m_Cluster.allResList().remove( r );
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
     * Every resMod* method, resLocal and resGlobal skips an unknown resource, applies one
     * attribute operation and sends RESOURCE_MODIFY_ATTRIBUTE outside snapshots; keyed overloads
     * pass the key through.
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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Replaces the attribute's values without a key.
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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Adds keyed values to the attribute.
     */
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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Clears all values under the key.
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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    public void resModDeleteKeys(
                                  final java.lang.String res,
                                  final java.lang.String attr )
    {
        String resource = res;

        Resource r = getResource( resource );
        if ( r != null ) {
            r.attrDeleteAll( attr );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Switches the attribute to per-system values.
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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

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
                NotifyMsg msg = new NotifyMsg( r, NotifyMsg.ACT_MODIFY, r.getAttr( attr ) );
                notifyClusterObservers( RESOURCE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Both resources must exist; the link is made inside the parent's group.
     */
    public void resLink( final String p, final String ch )
    {
        Hashtable reslist = m_Cluster.allResList();

        Resource res1 = getResource( p );
        // The child is read from the map directly, so the resource cache keeps holding the parent.
        Resource res2 = (Resource) reslist.get( ch );

        if ( res1 != null && res2 != null ) {
            res1.group().linkResources( p, ch );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( res1, NotifyMsg.ACT_LINK, res2 );
                notifyClusterObservers( RESOURCE_LINK, msg );
            }
        }
    }

    /**
     * The type argument is accepted but not used; the link is made the same way as the
     * two-argument form.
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
                NotifyMsg msg = new NotifyMsg( res1, NotifyMsg.ACT_LINK, res2 );
                notifyClusterObservers( RESOURCE_LINK, msg );
            }
        }
    }

    /**
     * Mirrors resLink, removing the link inside the parent's group.
     */
    public void resUnlink( final String p, final String ch )
    {
        Hashtable reslist = m_Cluster.allResList();

        Resource res1 = getResource( p );
        Resource res2 = (Resource) reslist.get( ch );

        if ( res1 != null && res2 != null ) {
            res1.group().unlinkResources( p, ch );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( res1, NotifyMsg.ACT_UNLINK, res2 );
                notifyClusterObservers( RESOURCE_UNLINK, msg );
            }
        }
    }

    /**
     * Moves a resource between groups; the cluster-wide map is left as it is because resource
     * names are keyed cluster-wide.
     */
    public void resMove( final java.lang.String res, final java.lang.String g )
    {
        String resource = res;
        String grp = g;

        ThorGraphObjectList grplist = m_Cluster.allGrpsList();

        Resource res1 = getResource( resource );
        Group group = (Group) grplist.get( grp );

        // Both the resource and the target group must exist.
        if ( res1 != null && group != null ) {
            Group fromGroup = res1.group();

            // The resource leaves its old group before joining the new one, and observers get a
            // delete notice for the old group followed by an add notice for the new one.
            fromGroup.deleteResource( resource );
            group.addResource( res1 );
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( fromGroup, GROUP_MODIFY_ATTRIBUTE, res1 );
                notifyClusterObservers( GROUP_DELETE_RESOURCE, msg );
                msg = new NotifyMsg( group, NotifyMsg.ACT_ADD, res1 );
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

    /**
     * Adds a type if missing; on refreshes the name is reported to the tracker first so existing
     * types are not purged.
     */
    public void typeAdd( final java.lang.String name )
    {
        String n = name;

        Type type = getType( n );

        // Reports happen only on refreshes, as with groups and systems.
        if ( !first_snapshot && ss_info.in_snapshot ) {
            if ( css != null ) {
                css.isANewType( n );
            }
        }

        // Duplicate names only reach the tracker; no second Type is made.
        if ( type == null ) {
            Type nType = new Type( n, m_Cluster );

            m_Cluster.allTypesList().put( n, nType );
            // The add notice is skipped only during the first snapshot: it goes out outside
            // snapshots and also during refreshes.
            if ( !ss_info.in_snapshot || !first_snapshot ) {
                NotifyMsg msg = new NotifyMsg( m_Cluster, NotifyMsg.ACT_ADD, nType );

                notifyClusterObservers( CLUSTER_ADD_TYPE, msg );
            }
        }
    }

    /**
     * Removes a type together with every resource of that type in every group, then the type
     * itself, and clears the type and resource caches.
     */
    public void typeDelete( final java.lang.String name )
    {
        ThorList typelist = m_Cluster.allTypesList();
        ThorGraphObjectList grplist = m_Cluster.allGrpsList();
        ThorObject obj = typelist.get( name );

        if ( obj != null ) {
            // Groups are walked because each keeps its own per-type resource table.
            Iterator grpItor = grplist.valueIterator();

            while ( grpItor.hasNext() ) {

                Group group = (Group) grpItor.next();
                SortedTable resList = group.typeResList( name );

                if ( resList != null ) {

                    Iterator resItor = resList.keySet().iterator();

                    while ( resItor.hasNext() ) {
                        String resName = (String) resItor.next();

                        resDelete( resName );
                    }
                }
            }

            // Both caches are cleared since either may still point at the type or one of its
            // resources.
            typelist.remove( name );
            cachedType = null;
            cachedResource = null;
            if ( !ss_info.in_snapshot ) {
                NotifyMsg msg = new NotifyMsg( m_Cluster, GROUP_MODIFY_ATTRIBUTE, obj );
                notifyClusterObservers( CLUSTER_DELETE_TYPE, msg );
            }
        }
    }

    /**
     * Every typeMod* method, typeLocal and typeGlobal skips an unknown type, applies one attribute
     * operation and sends TYPE_MODIFY_ATTRIBUTE outside snapshots.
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
                NotifyMsg msg = new NotifyMsg( type, NotifyMsg.ACT_MODIFY, type.getAttr( attr ) );
                notifyClusterObservers( TYPE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }

    /**
     * Replaces the attribute's values without a key.
     */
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
                NotifyMsg msg = new NotifyMsg( type, NotifyMsg.ACT_MODIFY, type.getAttr( attribName ) );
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
                NotifyMsg msg = new NotifyMsg( type, NotifyMsg.ACT_MODIFY, type.getAttr( attribName ) );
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
                NotifyMsg msg = new NotifyMsg( type, NotifyMsg.ACT_MODIFY, type.getAttr( attribName ) );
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
                NotifyMsg msg = new NotifyMsg( type, NotifyMsg.ACT_MODIFY, type.getAttr( attribName ) );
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
                NotifyMsg msg = new NotifyMsg( type, NotifyMsg.ACT_MODIFY, type.getAttr( attribName ) );
                notifyClusterObservers( TYPE_MODIFY_ATTRIBUTE, msg );
            }
        }
    }


	
/*
 *
 * Type attribute methods
 *
 */
	public void typeModDelete(String type_name, String attr_name, String key, Vector vec) {
		// Removes keyed values from the type attribute.
		Type type = getType(type_name);
		if (type != null) {
			type.attrDelete(attr_name, key, vec);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, NotifyMsg.ACT_MODIFY, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void typeModDelete(String type_name, String attr_name, Vector vec) {
		Type type = getType(type_name);
		if (type != null) {
			type.attrDelete(attr_name, vec);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, NotifyMsg.ACT_MODIFY, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	/**
	 * Clears the values under one key.
	 */
	public void typeModDeleteKeys(String type_name, String attr_name, String key) {
		Type type = getType(type_name);
		if (type != null) {
			type.attrDeleteAll(attr_name, key);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, NotifyMsg.ACT_MODIFY, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void typeModDeleteKeys(String type_name, String attr_name) {
		Type type = getType(type_name);
		if (type != null) {
			type.attrDeleteAll(attr_name);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, NotifyMsg.ACT_MODIFY, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	/**
	 * Switches the type attribute to per-system values.
	 */
	public void typeLocal(String type_name, String attr_name) {
		Type type = getType(type_name);
		if (type != null) {
			type.toLocal(attr_name);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, NotifyMsg.ACT_MODIFY, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	/**
	 * Switches the type attribute to a global value with the given arguments.
	 */
	public void typeGlobal(String type_name, String attr_name, Vector vec) {
		Type type = getType(type_name);
		if (type != null) {
			type.toGlobal(attr_name, vec);
			if (!ss_info.in_snapshot){
				NotifyMsg notifyMsg = new NotifyMsg(type, NotifyMsg.ACT_MODIFY, type.getAttr(attr_name));
				this.notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

/*
 *
 * HASystem interface methods
 *
 */
	public void sysAdd(String sys_name) {
		int shared_bool = 0;

		// only after the first snapshot
		if (!first_snapshot && ss_info.in_snapshot && (css != null)) {
			// Refreshes report every system name to the tracker, so existing systems are not
			// purged by registerSNMP.
			css.isANewSys(sys_name);
		}

		// Only an unknown name creates a new CSystem.
		if (getSystem(sys_name) == null || sys_name == null) {
			CSystem system = new CSystem(sys_name, m_Cluster);
			m_Cluster.getSysList().put(sys_name, system);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ADD, system);
				this.notifyClusterObservers(CLUSTER_ADD_SYSTEM, notifyMsg);
			}
			// New systems are added to host_table by name.
			ClusConfigInfo.addHostToList(host_table, sys_name);
		}
	}

	/**
	 * The remote cluster must already exist; the system is built with its third argument true.
	 */
	public void remoteSysAdd(String remotecluster_name, String system_name) {
		int shared_bool = 0;
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		if (remotecluster.getSystem(system_name) == null || system_name == null) {
			CSystem system = new CSystem(system_name, remotecluster, true);
			remotecluster.getSysList().put(system_name, system);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(remotecluster, NotifyMsg.ACT_ADD, system);
				this.notifyClusterObservers(RCLUSTER_ADD_SYSTEM, notifyMsg);
			}
		}
	}

	/**
	 * Removes the system, clears the system cache, notifies outside snapshots and drops the name
	 * from host_table.
	 */
	public void sysDelete(String sys_name) {
		CSystem system = getSystem(sys_name);
		if (system != null) {
			m_Cluster.getSysList().remove(sys_name);
			this.cachedSystem = null;
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_DELETE, system);
				this.notifyClusterObservers(CLUSTER_DELETE_SYSTEM, notifyMsg);
			}
			// Keeps host_table in step with the systems, the counterpart of the add in sysAdd.
			ClusConfigInfo.deleteHostFromList(host_table, sys_name);
		}
	}

	/**
	 * Remote systems are not in host_table, so only the list and cache are touched.
	 */
	public void remoteSysDelete(String remotecluster_name, String sys_name) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem system = remotecluster.getSystem(sys_name);
		if (system != null) {
			remotecluster.getSysList().remove(sys_name);
			this.cachedSystem = null;
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(remotecluster, NotifyMsg.ACT_DELETE, system);
				this.notifyClusterObservers(RCLUSTER_DELETE_SYSTEM, notifyMsg);
			}
		}
	}

	/**
	 * Inside these sys* methods the local variable named CSystem hides the class name.
	 */
	public void sysModify(String sys_name, String key, Vector val_list) {
		CSystem CSystem = getSystem(sys_name);
		if (CSystem != null) {
			// LoadTimeCounter updates are dropped entirely: the value is neither stored nor
			// announced.
			if (key.equals("LoadTimeCounter")) {
				return;//no need to notify Load Time Counter change
			} else {
				CSystem.attrReplacedBy(key, val_list);
				if (!ss_info.in_snapshot) {
					NotifyMsg notifyMsg = new NotifyMsg(CSystem, NotifyMsg.ACT_MODIFY, CSystem.getAttr(key));
					this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
				}
			}
		}
	}

	/**
	 * Remote systems drop LoadTimeCounter the same way and use RSYSTEM_MODIFY_ATTRIBUTE.
	 */
	public void remoteSysModify(String remotecluster_name, String sys_name,
			String key, Vector val_list) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem CSystem = remotecluster.getSystem(sys_name);
		if (CSystem != null) {
			if (key.equals("LoadTimeCounter")) {
				return;// no need to notify Load Time Counter change
			} else {
				CSystem.attrReplacedBy(key, val_list);
				if (!ss_info.in_snapshot) {
					NotifyMsg notifyMsg = new NotifyMsg(CSystem, NotifyMsg.ACT_MODIFY, CSystem.getAttr(key));
					this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
				}
			}
		}
	}

	/**
	 * The remaining sys* and remoteSys* methods skip an unknown system, apply one attribute
	 * operation and notify outside snapshots.
	 */
	public void sysModAdd(String sys_name, String key, Vector val_list) {
		CSystem CSystem = getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrAdd(key, val_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, NotifyMsg.ACT_MODIFY, CSystem.getAttr(key));
				this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void remoteSysModAdd(String remotecluster_name, String sys_name,
			String key, Vector val_list) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem CSystem = remotecluster.getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrAdd(key, val_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, NotifyMsg.ACT_MODIFY, CSystem.getAttr(key));
				this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	/**
	 * Updates the attribute's values.
	 */
	public void sysModUpdate(String sys_name, String key, Vector val_list) {
		CSystem CSystem = getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrUpdate(key, val_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, NotifyMsg.ACT_MODIFY, CSystem.getAttr(key));
				this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void remoteSysModUpdate(String remotecluster_name, String sys_name,
			String key, Vector val_list) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem CSystem = remotecluster.getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrUpdate(key, val_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, NotifyMsg.ACT_MODIFY, CSystem.getAttr(key));
				this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	/**
	 * Deletes the given keys from the attribute.
	 */
	public void sysModDelete(String sys_name, String key, Vector key_list) {
		CSystem CSystem = getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrDelete(key, key_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, NotifyMsg.ACT_MODIFY, CSystem.getAttr(key));
				this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void remoteSysModDelete(String remotecluster_name, String sys_name,
			String key, Vector key_list) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem CSystem = remotecluster.getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrDelete(key, key_list);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, NotifyMsg.ACT_MODIFY, CSystem.getAttr(key));
				this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	/**
	 * Clears every key of the attribute.
	 */
	public void sysModDeleteKeys(String sys_name, String key) {
		CSystem CSystem = getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrDeleteAll(key);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, NotifyMsg.ACT_MODIFY, CSystem.getAttr(key));
				this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

	public void remoteSysModDeleteKeys(String remotecluster_name, String sys_name,
			String key) {
		RCluster remotecluster = m_Cluster.getRCluster(remotecluster_name);
		CSystem CSystem = remotecluster.getSystem(sys_name);
		if (CSystem != null) {
			CSystem.attrDeleteAll(key);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(CSystem, NotifyMsg.ACT_MODIFY, CSystem.getAttr(key));
				this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
	}

/*
 *
 * Attribute add methods
 *
 */
	private static String un = "UserName";
	/**
	 * These names, together with un, list the cluster attributes that attributeAdd always marks as
	 * not printed.
	 */
	private static String ci = "CounterInterval";
	private static String gc = "GlobalCounter";
	private static String rl = "ResourceLimit";
	private static String tl = "TypeLimit";
	private static String gl = "GroupLimit";

	/**
	 * Delegates with isTemp and isLocalizable both false.
	 */
	public void attributeAdd(String cluster_name, String key, boolean no_print,
			Vector values) {
		attributeAdd(cluster_name, key, no_print, values, false, false);
	}

	/**
	 * Delegates with isLocalizable false.
	 */
	public void attributeAdd(String obj_name, String key, boolean no_print,
			Vector values, boolean isTemp) {
		attributeAdd(obj_name, key, no_print, values, isTemp, false);
	}

	/**
	 * Decides by obj_name where a new attribute goes: the literal kinds Cluster, Group, System,
	 * Snmp, RCluster, RSystem, RGroup, RResource and Heartbeat, and any other name is looked up as
	 * a type. Unknown type names and RResource change nothing.
	 */
	public void attributeAdd(String obj_name, String key, boolean no_print,
			Vector values, boolean isTemp, boolean isLocalizable) {
		// The lists are read once up front and reused by the branches below.
		ThorGraphObjectList grps = m_Cluster.allGrpsList();
		ThorList systems = m_Cluster.getSysList();
		ThorList all_types = m_Cluster.allTypesList();
		SNMP snmp = m_Cluster.getSNMP();
		Type mtype = null;
		//check default attributes for Cluster, Group & System
		if (obj_name.equals("Cluster")) {
			//create default attributes
			Attribute clus_attr = Attribute.makeAttribute(key, values);
			// The flags from the caller are applied first, so the fixed list below can still force
			// no-print.
			clus_attr.setNoPrint(no_print);
			clus_attr.setTemp(isTemp);
			clus_attr.setLocalizable(isLocalizable);

			//prevent certain Cluster attributes from being printed
			if (un.equals(key) || 
				gc.equals(key) || 
				ci.equals(key) || 
				rl.equals(key) || 
				gl.equals(key) ||
				tl.equals(key))
			{
				clus_attr.setNoPrint(true);
			}

			// Cluster attributes go straight onto the cluster, with no default kept for them.
			m_Cluster.addNewAttribute(clus_attr);

			// During a snapshot the cluster is kept in ss_obj instead of being announced.
			if (ss_info.in_snapshot) {
				ss_info.ss_obj = m_Cluster;
			}//set ss_info object after adding attribute
			else {
				NotifyMsg notifyMsg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_MODIFY, clus_attr);
				this.notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
		else if (obj_name.equals("Group")) {
			// Group attributes are registered as defaults under the local scope, for cluster c1
			// the key "local.c1", and a copy is put into every existing group.
			Attribute grp_attr = Group.addDefaultAttribute(LOCAL + m_Cluster.name(), key, values);
			grp_attr.setNoPrint(no_print);
			grp_attr.setTemp(isTemp);
			grp_attr.setLocalizable(isLocalizable);
			// add attribute to Group objects
			if (grps.count() > 0) {
				Iterator vg = grps.valueIterator();
				while (vg.hasNext()) {
					Attribute gattr;
					Group group = (Group)vg.next();
					// Each group gets its own duplicate, tied to that group and given the group's
					// SystemList.
					gattr = grp_attr.duplicate(group);
					gattr.setSysList(group.getSysList());
					group.addNewAttribute(gattr);
					if (!ss_info.in_snapshot) {
						NotifyMsg notifyMsg = new NotifyMsg(group, NotifyMsg.ACT_MODIFY, gattr);
						this.notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, notifyMsg);
					}
				}
			}
		}
		else if (obj_name.equals("System")) {
			//System - Update every system
			Attribute sys_attr = CSystem.addDefaultAttribute(LOCAL + m_Cluster.name(), key, values);
			// System attributes follow the group pattern, with a duplicate per system but no
			// SystemList.
			sys_attr.setNoPrint(no_print);
			sys_attr.setTemp(isTemp);
			sys_attr.setLocalizable(isLocalizable);
			// add attribute to all System objects
			if (systems.count() > 0) {
				Iterator vs = systems.valueIterator();
				while (vs.hasNext()) {
					Attribute sattr;
					CSystem system = (CSystem)vs.next();
					sattr = sys_attr.duplicate(system);
					system.addNewAttribute(sattr);
					if (!ss_info.in_snapshot) {
						NotifyMsg notifyMsg = new NotifyMsg(system, NotifyMsg.ACT_MODIFY, sattr);
						this.notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
					}
				}
			}
		}
		else if (obj_name.equals("Snmp")) {
			// SNMP attributes go straight onto the SNMP object; no_print is not applied to them.
			Attribute snmp_attr = Attribute.makeAttribute(key, values);
			snmp.addNewAttribute(snmp_attr);
			snmp_attr.setTemp(isTemp);
			snmp_attr.setLocalizable(isLocalizable);
			if (!ss_info.in_snapshot) {
				NotifyMsg notifyMsg = new NotifyMsg(snmp, NotifyMsg.ACT_MODIFY, snmp_attr);
				this.notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, notifyMsg);
			}
		}
		else if (obj_name.equals("RCluster")) {
			Iterator vrc;
			// Remote cluster defaults are scoped with the remote prefix and copied into every
			// known remote cluster.
			Attribute rclus_attr = Cluster.addDefaultAttribute(REMOTE + m_Cluster.name(), key, values);
			rclus_attr.setNoPrint(no_print);
			rclus_attr.setTemp(isTemp);
			rclus_attr.setLocalizable(isLocalizable);

			//prevent certain Cluster attributes from being printed
			if (un.equals(key) ||
				gc.equals(key) ||
				ci.equals(key) ||
				rl.equals(key) ||
				gl.equals(key) ||
				tl.equals(key))
			{
				rclus_attr.setNoPrint(true);
			}

			// In a snapshot ss_obj ends up holding the last remote cluster handled.
			for (vrc = m_Cluster.allRemoteClustersList().valueIterator(); vrc.hasNext();) {
				Attribute crcattr;
				RCluster remotecluster = (RCluster)vrc.next();
				crcattr = rclus_attr.duplicate(remotecluster);
				crcattr.setSysList(remotecluster.getSysList());
				remotecluster.addNewAttribute(crcattr);
				if (ss_info.in_snapshot) {
					ss_info.ss_obj = remotecluster;
				}//set ss_info object after adding attribute
				else {
					NotifyMsg notifyMsg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_MODIFY, rclus_attr);
					this.notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, notifyMsg);
				}
			}
		}
		else if (obj_name.equals("RSystem")) {
			Iterator vrc;
			Attribute rsys_attr;
			//create default attributes
			rsys_attr = CSystem.addDefaultAttribute(REMOTE + m_Cluster.name(), key, values);

			// Remote system defaults use the remote scope and reach every system of every remote
			// cluster.
			rsys_attr.setNoPrint(no_print);
			rsys_attr.setTemp(isTemp);
			rsys_attr.setLocalizable(isLocalizable);
			//add attribute to all remote cluster objects
			for (vrc = m_Cluster.allRemoteClustersList().valueIterator();
					vrc.hasNext();) {
				RCluster rcluster = (RCluster)vrc.next();
				ThorList rsystems = rcluster.getSysList();
				//add attribute to all System objects
				if (rsystems.count() > 0) {
					Iterator vrs = rsystems.valueIterator();
					while (vrs.hasNext()) {
						Attribute rsattr;
						CSystem rsystem = (CSystem)vrs.next();
						rsattr = rsys_attr.duplicate(rsystem);
						rsystem.addNewAttribute(rsattr);
						if (!ss_info.in_snapshot) {
							NotifyMsg notifyMsg = new NotifyMsg(rsystem, NotifyMsg.ACT_MODIFY, rsattr);
							this.notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, notifyMsg);
						}
					}
				}
			}
		}
		else if (obj_name.equals("RGroup")) {
			Iterator vrc;
			Attribute rgrp_attr;
			//create default attributes
			rgrp_attr = Group.addDefaultAttribute(REMOTE + m_Cluster.name(), key, values);

			rgrp_attr.setNoPrint(no_print);
			rgrp_attr.setTemp(isTemp);
			rgrp_attr.setLocalizable(isLocalizable);
			//add attribute to all remote cluster objects
			for (vrc = m_Cluster.allRemoteClustersList().valueIterator();
					vrc.hasNext();) {
				// Remote group defaults reach every group of every remote cluster, each copy given
				// that group's SystemList.
				RCluster rcluster = (RCluster)vrc.next();
				ThorList rgroups = rcluster.allGrpsList();
				//add attribute to all Group objects
				if (rgroups.count() > 0) {
					Iterator vrg = rgroups.valueIterator();
					while (vrg.hasNext()) {
						Attribute rgattr;
						Group rgroup = (Group)vrg.next();
						rgattr = rgrp_attr.duplicate(rgroup);
						rgattr.setSysList(rgroup.getSysList());
						rgroup.addNewAttribute(rgattr);
						if (!ss_info.in_snapshot) {
							NotifyMsg notifyMsg = new NotifyMsg(rgroup, NotifyMsg.ACT_MODIFY, rgattr);
							this.notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, notifyMsg);
						}
					}
				}
			}
		}
		else if (obj_name.equals("RResource")) {
			// nothing to do for remote resources
		}
		else if (obj_name.equals("Heartbeat")) {
			//create default attributes
			Attribute heartbeat_attr = 
				Heartbeat.addDefaultAttribute(LOCAL + m_Cluster.name(), key, values);
			// Heartbeat attributes follow the local group pattern, one duplicate per heartbeat
			// with its SystemList.
			heartbeat_attr.setNoPrint(no_print);
			heartbeat_attr.setTemp(isTemp);
			heartbeat_attr.setLocalizable(isLocalizable);
			//add attribute to Heartbeat objects
			ThorList heartbeat_list = m_Cluster.allHeartbeatList();
			if (heartbeat_list.count() > 0) {
				Iterator vh = heartbeat_list.valueIterator();
				while (vh.hasNext()) {
					Attribute hattr;
					Heartbeat item = (Heartbeat)vh.next();
					hattr = heartbeat_attr.duplicate(item);
					hattr.setSysList(item.getSysList());
					item.addNewAttribute(hattr);
					if (!ss_info.in_snapshot) {
						NotifyMsg notifyMsg = new NotifyMsg(item, NotifyMsg.ACT_MODIFY, hattr);
						this.notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, notifyMsg);
					}
				}
			}
		}
		else {
			//check types
			mtype = (Type)all_types.get(obj_name);
			// Any other obj_name is treated as a type name; a name that is neither a kind nor a
			// known type is ignored.
			if (mtype != null) {
				// The attribute becomes a default of the type and is handed to every group for
				// that type, and resources of that type are announced outside snapshots.
				Attribute res_attr = mtype.addDefaultAttribute(key, values);
				res_attr.setNoPrint(no_print);
				res_attr.setTemp(isTemp);
				res_attr.setLocalizable(isLocalizable);
				// Add attribute to all Resource objects
				if (grps.count() > 0) {
					Iterator vg = grps.valueIterator();
					while (vg.hasNext()) {
						Group group = (Group)vg.next();
						group.addAttributeForType(obj_name, res_attr);
						SortedTable resources = group.typeResList(obj_name);
						// Groups with no resources of this type are skipped for notices but still
						// get the attribute above.
						if (!ss_info.in_snapshot && resources != null && resources.count() > 0) {
							Iterator vr = resources.values().iterator();
							Resource resource;
							while (vr.hasNext()) {
								resource = (Resource)vr.next();
								NotifyMsg notifyMsg = new NotifyMsg(resource, NotifyMsg.ACT_MODIFY, resource.getAttr(obj_name));
								this.notifyClusterObservers(RESOURCE_MODIFY_ATTRIBUTE, notifyMsg);
							}
						}
					}
				}
			}
		}
	}


	
	/**
	 * Delegates with both flags false.
	 */
	public void attributeAddStatic(String typeName, String key, Vector value)
	{
		attributeAddStatic(typeName, key, value, false, false);
	}	
	
	/**
	 * Adds an attribute to the type itself, not as a resource default.
	 */
	public void attributeAddStatic(String typeName, String key,Vector value, boolean isLocalizable, boolean isNoOverride)
	{
		Type type = getType(typeName);
		if ( type != null )
		{
			type.addSelfAttribute(key, value);
			
			// The flags are set only if the attribute can be read back after adding.
			Attribute a = type.getAttr(key);
			if(a != null)
			{
				a.setLocalizable(isLocalizable);	
				a.setNoOverride(isNoOverride);
			}			
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(type, NotifyMsg.ACT_MODIFY, type.getAttr(key));			
				notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, nm);
			}
		}
	}
	
	/**
	 * The resource must exist; the attribute is recorded as overridden on it, and observers get
	 * RESOURCE_ATTR_OVERRIDE outside snapshots.
	 */
	public void overrideAttr(String resource, String attribute)
	{
		Resource res = getResource(resource);
		res.addOverriddenAttr(attribute);
	
		if(!ss_info.in_snapshot)
		{
			NotifyMsg nm = new NotifyMsg(res,NotifyMsg.ACT_MODIFY_OVERRIDE,attribute);		
			notifyClusterObservers(RESOURCE_ATTR_OVERRIDE, nm);
		}	
	}
	
	/**
	 * The reverse of overrideAttr, sent under the same notification code with a different action.
	 */
	public void undoOverrideAttr(String resource, String attribute)
	{
		Resource res = getResource(resource);
		res.removeOverriddenAttr(attribute);
	
		if(!ss_info.in_snapshot)
		{
			NotifyMsg nm = new NotifyMsg(res,NotifyMsg.ACT_MODIFY_UNDOOVERRIDE,attribute);		
			notifyClusterObservers(RESOURCE_ATTR_OVERRIDE, nm);
		}	
	}
	
	/**
	 * Changes a default value without adding or removing attributes. Cluster and Snmp only change
	 * an attribute the cluster already has; group, system and remote defaults change in their
	 * scope; any other key is taken as a type.
	 */
	public void attributeDefault(String key, String attrName, Vector value)
	{
		if(key.equals("Cluster"))
		{
			if(m_Cluster.getAttr(attrName)!=null)
				m_Cluster.attrReplacedBy(attrName, value);
		}
		else if(key.equals("Group"))
		{				
			// Only the stored default changes; no notice is sent for groups or systems.
			Group.changeDefaultAttribute(LOCAL+m_Cluster.name(),attrName, value);
		}		
		else if(key.equals("System"))
		{				
			CSystem.changeDefaultAttribute(LOCAL+m_Cluster.name(),attrName, value);
		}
		else if(key.equals("Snmp"))
		{
			if(m_Cluster.getAttr(attrName)!=null)
				m_Cluster.getSNMP().attrReplacedBy(attrName, value);
		}
		else if(key.equals("RCluster"))
		{
			Cluster.changeDefaultAttribute(REMOTE+m_Cluster.name(),attrName, value);
		}
		else if(key.equals("RGroup"))
		{
			Group.changeDefaultAttribute(REMOTE+m_Cluster.name(),attrName, value);
		}
		else if(key.equals("RSystem"))
		{
			CSystem.changeDefaultAttribute(REMOTE+m_Cluster.name(),attrName, value);
		}
		else
		{
			// Type defaults are the only branch here that notifies, and it does so whether or not
			// a snapshot runs.
			Type tp = (Type)m_Cluster.allTypesList().get(key);			
			if (tp != null)
			{
				tp.changeDefaultAttribute(attrName,value);
				
				// The notice carries the updated default resource attribute.
				NotifyMsg nm = new NotifyMsg(tp, NotifyMsg.ACT_MODIFY,tp.getResDefAttribute(attrName));				
				notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, nm);
			}			
		}
	}

	/**
	 * Removes an attribute of the given kind everywhere it was spread; key uses the same kind
	 * names as attributeAdd, and anything else is taken as a type.
	 */
	public void attributeDelete(String key, String attrName)
	{
		ThorGraphObjectList gl = m_Cluster.allGrpsList();
		ThorList sl = m_Cluster.getSysList();				
		ThorList tl = m_Cluster.allTypesList();
		SNMP snmp = m_Cluster.getSNMP();
		// Each branch reads the attribute before deleting it, so the notice carries the attribute
		// that was removed.
		Attribute keyAttr = null;
		if(key.equals("Cluster"))
		{		
			keyAttr = m_Cluster.getAttr(attrName);
			if( keyAttr != null)
			{				
				m_Cluster.deleteAttribute(attrName);
				
				if(!ss_info.in_snapshot)
				{
					NotifyMsg nm = new NotifyMsg(m_Cluster,NotifyMsg.ACT_MODIFY,keyAttr);				
					notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);
				}			
			}
		}
		else if(key.equals("Group"))
		{
			// The default goes first, then every group loses its copy.
			Group.deleteDefaultAttribute(LOCAL+m_Cluster.name(),attrName);

			if ( gl.count() > 0 )
			{												
				Iterator iter = gl.valueIterator();
				while(iter.hasNext())
				{
					Group g =(Group)iter.next();					
					
					keyAttr = g.getAttr(attrName);
					g.deleteAttribute(attrName);
									
					if(!ss_info.in_snapshot)
					{
						NotifyMsg nm = new NotifyMsg(g, NotifyMsg.ACT_MODIFY,keyAttr);						
						notifyClusterObservers(GROUP_MODIFY_ATTRIBUTE, nm);
					}
				}
			}	
		}	
		else if(key.equals("System"))
		{				
			// The System and RSystem branches send their notices without checking
			// ss_info.in_snapshot.
			CSystem.deleteDefaultAttribute(LOCAL+m_Cluster.name(),attrName);
			if ( sl.count() > 0 )
			{												
				Iterator iter = sl.valueIterator();
				while(iter.hasNext())
				{
					CSystem cs = (CSystem)iter.next();							
					
					keyAttr = cs.getAttr(attrName);
					cs.deleteAttribute(attrName);
					
					NotifyMsg nm = new NotifyMsg(cs, NotifyMsg.ACT_MODIFY,keyAttr);					
					notifyClusterObservers(SYSTEM_MODIFY_ATTRIBUTE, nm);
				}
			}
		}
		else if(key.equals("Snmp"))
		{
			keyAttr =  snmp.getAttr(attrName);
			if(keyAttr != null)
			{
				snmp.deleteAttribute(attrName);
				
				if(!ss_info.in_snapshot)
				{
					NotifyMsg nm = new NotifyMsg(snmp,NotifyMsg.ACT_MODIFY,keyAttr);
					notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);
				}
			}
		}
		else if(key.equals("RCluster"))
		{
			// Remote cluster defaults are removed, then each remote cluster holding the attribute
			// loses it.
			Cluster.deleteDefaultAttribute(REMOTE+m_Cluster.name(),attrName);		
			
			Iterator cIter = m_Cluster.allRemoteClustersList().valueIterator();
			while(cIter.hasNext())
			{
				RCluster rc = (RCluster)cIter.next();
				keyAttr = rc.getAttr(attrName);
				if(keyAttr != null)
				{
					rc.deleteAttribute(attrName);	
					if(!ss_info.in_snapshot)
					{
						NotifyMsg nm = new NotifyMsg(rc,NotifyMsg.ACT_MODIFY,keyAttr);					
						notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);
					}
				}
			}
		}
		else if(key.equals("RGroup"))
		{
			// Every group of every remote cluster loses its copy.
			Group.deleteDefaultAttribute(REMOTE+m_Cluster.name(),attrName);
								
			Iterator cIter = m_Cluster.allRemoteClustersList().valueIterator();
			while(cIter.hasNext())
			{
				RCluster rc = (RCluster)cIter.next();
				ThorList rgl = rc.allGrpsList();
				
				if ( rgl.count() > 0 )
				{												
					Iterator iter = rgl.valueIterator();
					while(iter.hasNext())
					{
						Group g =(Group)iter.next();					
						
						keyAttr = g.getAttr(attrName);
						g.deleteAttribute(attrName);
						
						if(!ss_info.in_snapshot)
						{
							NotifyMsg nm = new NotifyMsg(g, NotifyMsg.ACT_MODIFY,keyAttr);
							notifyClusterObservers(RGROUP_MODIFY_ATTRIBUTE, nm);
						}
					}
				}				
			}
		}
		else if(key.equals("RSystem"))
		{
			// Every system of every remote cluster loses its copy.
			CSystem.deleteDefaultAttribute(REMOTE+m_Cluster.name(),attrName);
			Iterator cIter = m_Cluster.allRemoteClustersList().valueIterator();
			while(cIter.hasNext())
			{
				RCluster rc = (RCluster)cIter.next();
				ThorList rsl = rc.getSysList();
				
				if ( rsl.count() > 0 )
				{
					Iterator iter = rsl.valueIterator();
					while(iter.hasNext())
					{
						CSystem cs = (CSystem)iter.next();
						
						keyAttr = cs.getAttr(attrName);
						cs.deleteAttribute(attrName);
						
						NotifyMsg nm = new NotifyMsg(cs, NotifyMsg.ACT_MODIFY,keyAttr);					
						notifyClusterObservers(RSYSTEM_MODIFY_ATTRIBUTE, nm);
					}
				}				
			}
		}
		else if(key.equals("Heartbeat"))
		{
			// Heartbeat defaults and every heartbeat's copy are removed.
			Heartbeat.deleteDefaultAttribute(LOCAL+m_Cluster.name(),attrName);
			if ( m_Cluster.allHeartbeatList().count() > 0 )
			{												
				Iterator iter = m_Cluster.allHeartbeatList().valueIterator();
				while(iter.hasNext())
				{
					Heartbeat hb = (Heartbeat)iter.next();							
					keyAttr = hb.getAttr(attrName);
					hb.deleteAttribute(attrName);
					if(!ss_info.in_snapshot)
					{
						NotifyMsg nm = new NotifyMsg(hb, NotifyMsg.ACT_MODIFY,keyAttr);					
						notifyClusterObservers(HEARTBEAT_MODIFY_ATTRIBUTE, nm);
					}
				}
			}
		}
		else
		{
			// An unknown type name does nothing.
			Type tp = (Type)tl.get(key);
			
			if (tp != null)
			{
				tp.deleteDefaultAttribute(attrName);
				
				if ( gl.count() > 0 )
				{												
					Iterator iter = gl.valueIterator();
					while(iter.hasNext())
					{
						Group g =(Group)iter.next();
						// Each group drops the attribute from its store for this type, and the
						// resources of that type are announced outside snapshots.
						g.deleteAttributeForType(key,attrName);
						//iterate over resources
						SortedTable resTab = g.typeResList(key);					
						if(!ss_info.in_snapshot && resTab != null && resTab.count() > 0)
						{
							Iterator resIter = resTab.values().iterator();
							while(resIter.hasNext())
							{
								Resource r =(Resource)resIter.next();
								NotifyMsg nm = new NotifyMsg(r, NotifyMsg.ACT_MODIFY);					
								notifyClusterObservers(RESOURCE_MODIFY_ATTRIBUTE, nm);
							}
						}
					}
				}							
			}			
		}
	}

	/**
	 * Removes an attribute of the type itself, the reverse of attributeAddStatic.
	 */
	public void attributeDeleteStatic(String typeName, String key)
	{
		Type type = getType(typeName);
		if ( type != null )
		{
			type.deleteSelfAttribute(key);
			
			if(!ss_info.in_snapshot)
			{			
				NotifyMsg nm = new NotifyMsg(type, NotifyMsg.ACT_MODIFY);					
				notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, nm);
			}
		}
	}


	/**
	 * Adds a remote cluster once per name, registers it in ClusterPool against this handler, and
	 * announces it outside snapshots.
	 */
	public void remoteClusterAdd(String name, String address) 
	{
		if(!m_Cluster.allRemoteClustersList().exists(name)) 
		{
			RCluster rclus = new RCluster(name,m_Cluster);
			rclus.setClusterAddress(address);
			// The pool maps the remote cluster to this handler as well.
			ClusterPool.getPool().addClusterUpdaterToPool(rclus, this);			
			
			m_Cluster.addRCluster(rclus);
			
			
			// During a snapshot the new remote cluster is kept in ss_obj.
			if(ss_info.in_snapshot)
			{		
				ss_info.ss_obj = rclus;				
			} else {
				NotifyMsg nm = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ADD,rclus);			
				notifyClusterObservers(CLUSTER_ADD_RCLUSTER, nm);
			}						
		}
	}

	/**
	 * The reverse of remoteClusterAdd: removed from the cluster's list and from the pool.
	 */
	public void remoteClusterDelete(String name) 
	{
		if(m_Cluster.allRemoteClustersList().exists(name)) 
		{
			RCluster rclus=m_Cluster.getRCluster(name);
			m_Cluster.rclusList.remove(name);
			ClusterPool.getPool().removeClusterUpdaterFromPool(rclus);
					
			if(ss_info.in_snapshot)
			{		
				ss_info.ss_obj = rclus;				
			} else {
				NotifyMsg nm = new NotifyMsg(m_Cluster, NotifyMsg.ACT_DELETE,rclus);				
				notifyClusterObservers(CLUSTER_DELETE_RCLUSTER, nm);		
			}					
		}
	}

	/**
	 * Both the remote cluster and the attribute must exist; GlobalCounter updates are dropped
	 * without being stored.
	 */
	public void remoteClusModify(String rclusName, String attrName, Vector value) 
	{
		RCluster rc = m_Cluster.getRCluster(rclusName);

		if ( rc != null && rc.getAttr(attrName) != null) 
		{
			if(attrName.equals("GlobalCounter"))
				return;
			rc.attrReplacedBy(attrName, value);
			if(ss_info.in_snapshot)
			{				
				ss_info.ss_obj = rc;				
			} else {
				NotifyMsg nm = new NotifyMsg(rc, NotifyMsg.ACT_MODIFY,rc.getAttr(attrName));				
				notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	/**
	 * The remaining remoteClus* methods share this pattern without a GlobalCounter filter and
	 * without setting ss_obj.
	 */
	public void remoteClusModAdd(String rclusName, String attrName, Vector value) 
	{
		RCluster rc = m_Cluster.getRCluster(rclusName);
		if ( rc != null && rc.getAttr(attrName) != null) 
		{
			rc.attrAdd(attrName,value);
			
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(rc, NotifyMsg.ACT_MODIFY,rc.getAttr(attrName));
				notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);
			}

		}
	}

	public void remoteClusModUpdate(String rclusName, String attrName, Vector value) 
	{
		RCluster rc = m_Cluster.getRCluster(rclusName);
		if ( rc != null && rc.getAttr(attrName) != null) 
		{
			rc.attrUpdate(attrName,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(rc, NotifyMsg.ACT_MODIFY,rc.getAttr(attrName));
				notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	public void remoteClusModDelete(String rclusName, String attrName, Vector value)
	{
		RCluster rc = m_Cluster.getRCluster(rclusName);
		if ( rc != null && rc.getAttr(attrName) != null) 
		{
			rc.attrDelete(attrName,value);
			
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(rc, NotifyMsg.ACT_MODIFY,rc.getAttr(attrName));
				notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);				
			}
		}	
	}

	public void remoteClusModDeleteKeys(String rclusName, String attrName) 
	{
		RCluster rc = m_Cluster.getRCluster(rclusName);
		if ( rc != null && rc.getAttr(attrName) != null) 
		{
			rc.attrDeleteAll(attrName);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(rc, NotifyMsg.ACT_MODIFY,rc.getAttr(attrName));
				notifyClusterObservers(RCLUSTER_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	/**
	 * The cluster attribute must already exist; GlobalCounter and ClusterTime updates are dropped
	 * entirely.
	 */
	public void clusModify(String attrname, Vector value) 
	{
		if(m_Cluster.getAttr(attrname) != null) 
		{
			// These two are filtered before any change is made, so their stored values stay as
			// they were.
			if(attrname.equals("GlobalCounter") || attrname.equals("ClusterTime"))
				return;
			
			m_Cluster.attrReplacedBy(attrname, value);
	
			if(ss_info.in_snapshot)
			{				
				ss_info.ss_obj = m_Cluster;				
			} else {
				NotifyMsg nm = new NotifyMsg(m_Cluster, NotifyMsg.ACT_MODIFY,	m_Cluster.getAttr(attrname));
				notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	/**
	 * The other clus* methods need the attribute to exist and notify outside snapshots; only
	 * clusModify records ss_obj.
	 */
	public void clusModAdd(String attrname, Vector value) 
	{
		if(m_Cluster.getAttr(attrname) != null) 
		{
			m_Cluster.attrAdd(attrname,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(m_Cluster, NotifyMsg.ACT_MODIFY,	m_Cluster.getAttr(attrname));
				notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);	
			}				
												
		}
	}

	public void clusModUpdate(String attrname, Vector value) 
	{
		if(m_Cluster.getAttr(attrname) != null) 
		{
			m_Cluster.attrUpdate(attrname,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(m_Cluster, NotifyMsg.ACT_MODIFY,	m_Cluster.getAttr(attrname));
				notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);
			}				
		}
	}

	public void clusModDelete(String attrname, Vector value) 
	{
		if(m_Cluster.getAttr(attrname) != null) 
		{
			m_Cluster.attrDelete(attrname,value);
		
			if(!ss_info.in_snapshot)
			{	
				NotifyMsg nm = new NotifyMsg(m_Cluster, NotifyMsg.ACT_MODIFY,	m_Cluster.getAttr(attrname));
				notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);					
			}				
		}
	}

	public void clusModDeleteKeys(String attrname) 
	{
		if(m_Cluster.getAttr(attrname) != null) 
		{
			m_Cluster.attrDeleteAll(attrname);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(m_Cluster, NotifyMsg.ACT_MODIFY,	m_Cluster.getAttr(attrname));
				notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nm);	
			}				
		}
	}

	/**
	 * The snmp* methods apply the change to the SNMP object whenever it exists, without checking
	 * that the attribute is present first.
	 */
	public void snmpModify(String attrname, Vector value) 
	{
		SNMP snmp = m_Cluster.getSNMP();
		if(snmp != null) 
		{
			snmp.attrReplacedBy(attrname, value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(snmp, NotifyMsg.ACT_MODIFY,snmp.getAttr(attrname));
				notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);
			}	
				
		}
	}

	/**
	 * Adds values to the SNMP attribute.
	 */
	public void snmpModAdd(String attrname, Vector value) 
	{
		SNMP snmp = m_Cluster.getSNMP();
		if(snmp != null) 
		{
			snmp.attrAdd(attrname,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(snmp, NotifyMsg.ACT_MODIFY,snmp.getAttr(attrname));
				notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	public void snmpModUpdate(String attrname, Vector value)
	{
		SNMP snmp = m_Cluster.getSNMP();
		if(snmp != null)
		{
			snmp.attrUpdate(attrname,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(snmp, NotifyMsg.ACT_MODIFY,snmp.getAttr(attrname));
				notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);
			}
		}
	}

	public void snmpModDelete(String attrname, Vector value)
	{
		SNMP snmp = m_Cluster.getSNMP();
		if(snmp != null) 
		{
			snmp.attrDelete(attrname,value);
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(snmp, NotifyMsg.ACT_MODIFY,snmp.getAttr(attrname));
				notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);	
			}
		}
	}

	public void snmpModDeleteKeys(String attrname)
	{
		SNMP snmp = m_Cluster.getSNMP();
		if(snmp != null) 
		{
			snmp.attrDeleteAll(attrname);
			
			if(!ss_info.in_snapshot)
			{
				NotifyMsg nm = new NotifyMsg(snmp, NotifyMsg.ACT_MODIFY,snmp.getAttr(attrname));
				notifyClusterObservers(SNMP_MODIFY_ATTRIBUTE, nm);	
			}
		}
	}
	



    @Override
    public void eventAddLog(String system, String str) {
        // Every event is cached and announced outside snapshots, whatever its system string.
        EventLogMsg log_msg = new EventLogMsg(system, str);
        engLogCache.add(log_msg);
        NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, log_msg);
        sendNotify(CLUSTER_LOG_EVENT, msg);

        // The fifth character of the system string decides whether the new-event flag is raised;
        // for "xxxxA" it is 'A', and a string shorter than five characters stops here.
        if (system.length() < 5)
            return;
        char oper = system.charAt(4);
        if (oper == 'A' || oper == 'B')
            cmsUpdateEvent();
    }

    /**
     * Same as the two-argument form, but the message also carries level, time, subject and
     * arguments, and it is attached to the object it names.
     */
    @Override
    public void eventAddLog(String system, String str, int level, long time,
            int subject, String[] arg_array) {
        EventLogMsg log_msg = new EventLogMsg(system, str, time, subject, level,  arg_array);
        engLogCache.add(log_msg);
        NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, log_msg);
        sendNotify(CLUSTER_LOG_EVENT, msg);

        if (system.length() < 5)
            return;
        char oper = system.charAt(4);
        if (oper == 'A' || oper == 'B') {
            cmsUpdateEvent();
        }
        // Runs only when the system string has at least five characters.
        updateThorObjects(log_msg);
    }

    /**
     * The flag replaces the system string: zero or less only logs, 1 or 2 also raise the event
     * flag, and any positive value attaches the message to its object.
     */
    @Override
    public void eventAddLog(int updateNaFlag, String str, int level, long time, int subject, String[] arg_array) {

        EventLogMsg log_msg = new EventLogMsg(updateNaFlag, str, time, subject, level,  arg_array);

        engLogCache.add(log_msg);
        NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, log_msg);
        sendNotify(CLUSTER_LOG_EVENT, msg);

        if (updateNaFlag <= 0) {
            return;
        }
        if (updateNaFlag == 1 || updateNaFlag == 2) {
            cmsUpdateEvent();
        }
        updateThorObjects(log_msg);
    }


    // Alert Add
    public void alertAddLog(int type, String code, String reason
            , String severity, int sevOrder, String msg, int flag, long time
            , int subject, String[] arg_array) {
        // Alerts are cached and announced outside snapshots; nothing else is derived from them
        // here.
        AlertLogMsg alertMsg = new AlertLogMsg(type, code, reason
        , severity, sevOrder, msg, time, subject, flag, arg_array);

        alertLogCache.add(alertMsg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ALERT_ADD, alertMsg);
        sendNotify(CLUSTER_ALERT_ADD, msg2);
    }

    // Alert Delete
    public void alertDeleteLog(int type, String user_name, String code, String reason
            , String fix, String msg, int flag, String[] arg_array) {
        // Matching alerts are removed by type, code and fix, then a fresh message is built only to
        // announce the deletion with the user name set.
        alertLogCache.deleteAlertLogMsg(type, code, fix);
        // Extract md_tag
        int md = AlertLogMsg.extractObjectType(type);
        AlertLogMsg alertMsg = new AlertLogMsg(type, code, reason, fix
                , 1, msg, 0L, flag, md, arg_array);

        // Set user name
        alertMsg.setUserName(user_name);

        NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ALERT_DELETE, alertMsg);
        sendNotify(CLUSTER_ALERT_DELETE, msg2);

    }

    // Adds the log message to the object it refers to
    private void updateThorObjects(EventLogMsg log_msg) {
        // Attaches an event to the cluster, group, system or resource it names; messages with no
        // arguments carry no identifier and are skipped.
        if (log_msg == null) {
            return;
        }
        ThorObject obj = null;
        String rc = null;

        if (log_msg.msg_args != null && log_msg.msg_args.length > 0) {
            rc = log_msg.getObjectIdentifier();
        }
        // A null identifier leaves no object to look up.
        if (rc == null) {
            return;
        }

        // Object type of the message
        switch (log_msg.object_tag) {
            // The object tag chooses which lookup is used; other tags, or a name the cluster does
            // not know, leave the message unattached.
            case 2:  // Cluster
                obj = (ThorObject) this.m_Cluster;
                break;
            case EventLogMsg.GRP:  // Service Group
                obj = m_Cluster.getGroup(rc);
                break;
            case EventLogMsg.SYS:  // System
                obj = m_Cluster.getSystem(rc);
                break;
            case EventLogMsg.RES:  // Resources
                obj = m_Cluster.getResource(rc);
                break;
            default:
                break;
        }
        if (obj != null) {
            obj.addEventLog(log_msg);
        }

    } // End of updateThorObjects


    @Override
    public void cmdAddLog(int cmd_id, String msg) {
        // Line feeds are removed from the command text before it is stored under the command id.
        CmdLogMsg cmd_msg = new CmdLogMsg(cmd_id, PrimeUtil.removeLineFeed(msg));
        cmdLogCache.add(cmd_msg);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, notify_msg);
    }


    /**
     * An id still in req_log is a registration request, not a command, so it is only marked as
     * failed and nothing is logged.
     */
    @Override
    public void cmdAddErrorInfo(int cmd_id, String msg) {
        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, ThorArgs.ARG_REQ_ERROR);
            return;
        }
        // Unlike the success callbacks, an error for an unknown command id creates a log entry so
        // the error is not lost.
        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            cmd_msg = new CmdLogMsg(cmd_id, msg);
            cmdLogCache.add(cmd_msg);
        }
        // Observers get the error text under CLUSTER_ERROR_MESSAGE and the updated entry under
        // CLUSTER_LOG_COMMAND.
        cmd_msg.setErrMsg(msg);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ERROR, msg);
        sendNotify(CLUSTER_ERROR_MESSAGE, notify_msg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    /**
     * Same as above but with structured error details, and the error notice carries the log entry
     * instead of the text.
     */
    @Override
    public void cmdAddErrorInfo(int cmd_id, String msg, int subject, String[] arg_array) {
        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, ThorArgs.ARG_REQ_ERROR);
            return;
        }
        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            cmd_msg = new CmdLogMsg(cmd_id, msg);
            cmdLogCache.add(cmd_msg);
        }
        cmd_msg.setErrInfo(msg, subject, 0, arg_array);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ERROR, cmd_msg);
        sendNotify(CLUSTER_ERROR_MESSAGE, notify_msg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    /**
     * Same handling as the error form, announced under CLUSTER_LOG_ACTION instead of
     * CLUSTER_ERROR_MESSAGE.
     */
    @Override
    public void cmdAddErrorActionInfo(int cmd_id, String msg, int subject, String[] arg_array) {
        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, ThorArgs.ARG_REQ_ERROR);
            return;
        }
        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            cmd_msg = new CmdLogMsg(cmd_id, msg);
            cmdLogCache.add(cmd_msg);
        }
        cmd_msg.setErrInfo(msg, subject, 0, arg_array);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ACTION_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_ACTION, notify_msg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    /**
     * Registration requests are only marked successful; an unknown command id is ignored rather
     * than logged.
     */
    @Override
    public void cmdAddSuccessActionInfo(int cmd_id, String msg, int subject, String[] arg_array) {

        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, ThorArgs.ARG_REQ_SUCCESS);
            return;
        }

        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            return;
        }

        cmd_msg.setSucInfoForAction(msg, subject, 0, arg_array);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_ACTION_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_ACTION, notify_msg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    /**
     * Same checks as above, with an info notice carrying the log entry.
     */
    @Override
    public void cmdAddSuccessInfo(int cmd_id, String msg, int subject, String[] arg_array) {

        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, ThorArgs.ARG_REQ_SUCCESS);
            return;
        }

        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            return;
        }
        cmd_msg.setSucInfo(msg, subject, 0, arg_array);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_INFO, cmd_msg);
        sendNotify(CLUSTER_INFO_MESSAGE, notify_msg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    /**
     * Marks success and stores both the success and error vectors on the entry, announced under
     * CLUSTER_INFO_MESSAGE.
     */
    public void cmdAddSuccessMultiInfo(int cmd_id, Vector successVec, Vector errVec) {
        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, ThorArgs.ARG_REQ_SUCCESS);
            return;
        }
        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            return;
        }
        cmd_msg.setSucMsg();

        // To handle multiple success messages
        cmd_msg.setMultipleSuccess(successVec);
         // Errors are stored next to the successes on the same entry.
         cmd_msg.setMultipleErrors(errVec);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_INFO, cmd_msg);
        sendNotify(CLUSTER_INFO_MESSAGE, notify_msg);

        NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    /**
     * Does not consult req_log; only an existing command entry is marked as succeeded.
     */
    @Override
    public void cmdAddSuccessNoInfo(int cmd_id) {

        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            return;
        }
        cmd_msg.setSucMsg();
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    /**
     * The info notice carries the text passed in, while the log notice carries the entry.
     */
    @Override
    public void cmdAddSuccessInfo(int cmd_id, String msg) {

        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, ThorArgs.ARG_REQ_SUCCESS);
            return;
        }

        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            return;
        }
        cmd_msg.setSucMsg();

        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_INFO, msg);
        sendNotify(CLUSTER_INFO_MESSAGE, notify_msg);
	    NotifyMsg msg2 = new NotifyMsg(m_Cluster, NotifyMsg.ACT_LOG, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    @Override
    public void cmsUpdateGrp() {

        // Folds every group's consolidated state into one cluster-wide group state; with no groups
        // nothing is computed or sent.
        ThorGraphObjectList grp_list = m_Cluster.allGrpsList();
        int alive_num = grp_list.count();
        if (alive_num > 0) {
            // States are copied into an array first and tallied in a second pass.
            int[] gr_state = new int[alive_num];
            Iterator it = grp_list.valueIterator();
 	        int i = 0;
            while (it.hasNext()) {
        	    ThorObject tObj  = (ThorObject)it.next();
        	    Group grp = (Group)tObj;
        	    gr_state[i] = grp.getConsolidatedState();
                i++;
            }

            // Count # of group_state
            int[] gr_attr = new int[4];

            // Four buckets; states 3 and 7 share bucket 3 and any other value is not counted.
            for(int j = 0; j < 4; j++)
                gr_attr[j] = 0;

            for(int j = 0; j < alive_num; j++) {
                switch(gr_state[j]) {
                    case 0:
                        gr_attr[0]++;
                        break;
                    case 1:
                        gr_attr[1]++;
                        break;
                    case 2:
                        gr_attr[2]++;
                        break;
                    case 3:
                    case 7:
                        gr_attr[3]++;
                        break;
                    default:
                        break;
                }
            }
            int gr_consolidated_state = 0;
            // Bucket 2 with bucket 1 or bucket 3 gives 3, bucket 2 alone gives 2; without bucket
            // 2, bucket 1 gives 1, bucket 3 gives 3, else 0. States [0,2,1] give 3, [2,2] give 2,
            // [0,3] give 3, [0,0] give 0.
            if(gr_attr[2] > 0) {
                // fault
                if(gr_attr[1] > 0)
                    // fault & offline
                    gr_consolidated_state = 3;
                else
                    // fault only
                    if(gr_attr[3] > 0)
                    // Partial
                    gr_consolidated_state = 3;
                else
                    // Fault
                    gr_consolidated_state = 2;
            } else 
                // no fault
                if(gr_attr[1] > 0)
                // offline
                gr_consolidated_state = 1;
            else
                // no fault & no offline
                if(gr_attr[3] > 0)
                // Partial
                gr_consolidated_state = 3;
            else
                // Online
                gr_consolidated_state = 0;
            // The result goes into clus_mon and is sent even during a snapshot.
            this.clus_mon.setAllGrpState(gr_consolidated_state);
            NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_CMUPDATE, clus_mon);
            sendNotifyForced(CLUSTER_CMUPDATE, msg);
        }
        return;
    }
    

    @Override
    public void cmsUpdateSys() {

        // Computes two summaries from every system: one from the consolidated states and one from
        // the up/down states.
        ThorList sys_list = m_Cluster.getSysList();
        // Emptiness is checked on the internal map storage, not on count().
        int sys_num = sys_list.count();
        if(sys_list.getMap().isEmpty())
            return;
        // Both arrays are sized from count() and filled in iteration order.
        int[] sys_state = new int[sys_num];
        int[] sys_attr = new int[sys_num];
        Iterator it = sys_list.valueIterator();
        CSystem sys;
        int i = 0;
        while(it.hasNext()) {
            sys = (CSystem)it.next();
            sys_state[i] = sys.getConsolidatedState();
            sys_attr[i] = sys.getUpDownState();
            i++;
        }
        int[] attr = new int[4];
        int[] updown = new int[4];
        int j;
        for(j = 0; j < 4; j++)
            attr[j] = 0;

        for(j = 0; j < 4; j++)
            updown[j] = 0;
        // Values outside the tallied ranges are skipped without error.
        for(j = 0; j < sys_num; j++) {
            switch(sys_state[j]) {
                case 0:
                    attr[0]++;
                    break;
                case 1:
                    attr[1]++;
                    break;
                case 2:
                    attr[2]++;
                    break;
                default:
                    break;
            }
            switch(sys_attr[j]) {
                case 0:
                    updown[0]++;
                    break;
                case 1:
                    updown[1]++;
                    break;
                case 2:
                    updown[2]++;
                    break;
                case 3:
                    updown[3]++;
                    break;
                default:
                    break;
            }
        }
        int cms_cons_state = 0;
        // Bucket 2 gives 2 when bucket 1 is empty, else 3; without bucket 2 the result is 1 if
        // bucket 1 is used, else 0. States [0,2] give 2, [0,1,2] give 3, [1] gives 1.
        if(attr[2] > 0) {
            // stale admin wait exist.
            if(attr[1] == 0)
                cms_cons_state = 2;
            else
                cms_cons_state = 3;
        } else {
            if(attr[1] == 0)
                cms_cons_state = 0;
            else
                cms_cons_state = 1;
        }
        this.clus_mon.setAllSysState(cms_cons_state);

        // The lowest up/down state present wins; 3 if none of 0..2 is present.
        cms_cons_state = 3;
        // For up/down states [2,1] the result is 1; states that are all 3 or out of range give 3.
        if(updown[0] > 0)
            cms_cons_state = 0;
        else if(updown[1] > 0)
            cms_cons_state = 1;
        else if(updown[2] > 0)
            cms_cons_state = 2;
        this.clus_mon.setUPDownState(cms_cons_state);
        NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_CMUPDATE, clus_mon);
        // Sent even during a snapshot.
        sendNotifyForced(CLUSTER_CMUPDATE, msg);

    }
    
    @Override
    public void cmsUpdateEvent() {
        // The flag is raised on every call and sent even during a snapshot.
        clus_mon.setAllEventFlag(ClusMonStates.EVENT_NEW);
        NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_CMUPDATE, clus_mon);
        sendNotifyForced(CLUSTER_CMUPDATE, msg);
    }

    @Override
    public void cmsNetState(int net_state) {
        // Sends only when the state changes, so repeated calls with the same value stay silent.
        if(net_state != this.clus_mon.getNetState()) {
            clus_mon.setNetState(net_state);
            NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_CMUPDATE, clus_mon);
            sendNotifyForced(CLUSTER_CMUPDATE, msg);
        }
        return;
    }

    // Uses the system attrs LinkHbDown and DiskHbDown
    @Override
    public void cmsUpdateHB() {
	
        // Starts from up and turns to down at the first system whose global LinkHbDown or
        // DiskHbDown value is non-empty; a system without LinkHbDown is skipped before its
        // DiskHbDown is read.
        ThorList sys_list = m_Cluster.getSysList();
        
	int hb_state = ClusMonStates.HB_UP;

        int sys_num = sys_list.count();
        if(sys_num > 0) {
            Iterator it = sys_list.valueIterator();
            CSystem sys;
            Attribute attr;
            while(it.hasNext()) {
                sys = (CSystem)it.next();
                attr = sys.getAttr("LinkHbDown");
                if(attr == null)
                    continue;

                // The global entry of the attribute's value map is read and its display values
                // give the down list.
                AttrValues aValues = (AttrValues) attr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);

		String str[] = aValues.dispValue();	

                if(str != null) {
                    if(str.length > 0) {
                        // Down case
                        hb_state = ClusMonStates.HB_DOWN;
                        break;
                    }
                }

                // Checked only when the link list was empty.
                attr = sys.getAttr("DiskHbDown");
                if(attr == null)
                    continue;

                aValues = (AttrValues) attr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);

		str = aValues.dispValue();
		
                if(str != null) {
                    if(str.length > 0) {
                        // Down case
                        hb_state = ClusMonStates.HB_DOWN;
                        break;
                    }
                }

            }
        }

        // The state is stored either way, but sendNotify suppresses the notice while a snapshot
        // runs.
        this.clus_mon.setHBState(hb_state);
        NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_CMUPDATE, clus_mon);
        sendNotify(CLUSTER_CMUPDATE, msg);
        return;
    }

    @Override
    public void cmsUpdateLinkHB()
    {
	//Returns all the systems in the cluster from DB.
        ThorList sys_list = m_Cluster.getSysList();
        	
	// Starts from up; the first system whose first link status value is "DOWN" turns it down and
	// ends the loop.
	int hb_state = ClusMonStates.HB_UP;
        CSystem sys;
	Iterator it = sys_list.valueIterator();

        while(it.hasNext())
	{
	    sys = (CSystem)it.next();

	    //Checks if the LinkHbStatus for this sys exists. If not, 
	    //checks for next available system.
	    if(sys.getAttr("LinkHbStatus") == null)
		continue;

	    // Systems without LinkHbStatus were skipped above; only the first entry of the link list
	    // is looked at.
	    AssocList values = sys.getLinkStatus();
	    if(values != null)
	    {
		//Only the first link status is checked for "DOWN".
		if(values.size() > 0 && values.elementAt(0).getValue().equals("DOWN"))
		{
		    hb_state=ClusMonStates.HB_DOWN;
		}
	    }
	    if(hb_state== ClusMonStates.HB_DOWN)
		break;
	    
	} // End of while
	//Displays the link hb in status-view window.
	this.clus_mon.setLinkHBState(hb_state);
	NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_CMUPDATE, clus_mon);
	// Like cmsUpdateHB, the notice is dropped mid-snapshot although clus_mon keeps the new state.
	sendNotify(CLUSTER_CMUPDATE, msg);
	return;
    }

    @Override
    public void cmsUpdateDiskHB()
    {
	//returns all the systems in the cluster from DB.
        ThorList sys_list = m_Cluster.getSysList();

	int hb_state = ClusMonStates.HB_UP;
        CSystem sys;

	Iterator it = sys_list.valueIterator();
        while(it.hasNext())
	{
	    sys = (CSystem)it.next();
	    // Same scan as cmsUpdateLinkHB, using DiskHbStatus and the disk status list.
	    if(sys.getAttr("DiskHbStatus") == null)
		continue;
	    
	    AssocList values = sys.getDiskStatus();
	    if(values != null)
	    {
		//Only the first disk status is checked for "DOWN".
		if(values.size() > 0 && values.elementAt(0).getValue().equals("DOWN"))
		{
		    hb_state=ClusMonStates.HB_DOWN;
		}
	    }
	    if(hb_state == ClusMonStates.HB_DOWN)
		break;
	    
        } // End of while
	this.clus_mon.setDiskHBState(hb_state);
        NotifyMsg msg = new NotifyMsg(m_Cluster, NotifyMsg.ACT_CMUPDATE, clus_mon);
        // Dropped mid-snapshot like the link state notice.
        sendNotify(CLUSTER_CMUPDATE, msg);
        return;
    
    }

    /**
     * Returns the live summary object, which later cms* calls change in place.
     */
    public ClusMonStates getClusMon() {
        return clus_mon;
    }

    /**
     * The static flag is true only while the configuration is written, so every handler sees it
     * during that call.
     */
    public void writeconfigCommandsforConfigE(StringBuffer buf) {
        forConfigE = true;
        writeConfigCommands(buf);
        forConfigE = false;
    }
    
    /**
     * Writes the configuration as commands in a fixed order: types, cluster attributes, systems,
     * SNMP, groups, then resource and group links, so the links come after every object they name.
     */
    public void writeConfigCommands(StringBuffer buf) {

        // Types
        Iterator it = m_Cluster.allTypesList().valueIterator();
        // Each type writes its own commands.
        while(it.hasNext()) {
            Type type = (Type)it.next();
            type.writeConfigCommands(buf);
        }
        // Cluster Attributes
        writeClusterAttr(buf);

        
        // Both branches of the i check call the same method, so every system is written the same
        // way.
        it = m_Cluster.getSysList().valueIterator();
        int i = 0;
        while(it.hasNext()) {
            CSystem sys = (CSystem)it.next();
            if(i == 0)
                sys.writeConfigCommands(buf);
            else
                sys.writeConfigCommands(buf);
            i++;
        }
        // SNMP
        writeSNMPAttr(buf);

        // Groups follow SNMP; both branches again call the same method.
        it = m_Cluster.allGrpsList().valueIterator();
        i = 0;
        while(it.hasNext()) {
            Group grp = (Group)it.next();
            if(i == 0)
                grp.writeConfigCommands(buf);
            else
                grp.writeConfigCommands(buf);
            i++;
        }

        // Making Resource links.
        writeResLink(buf);
        // Group links.
        writeGrpLink(buf);
    }


	/**
	 * This method writes out all the cluster level attributes.
	 */
	protected void writeClusterAttr(StringBuffer buffer) {

		// Only attributes that differ from their default are written, each as an "haclus -modify
		// <name> " command completed by AttrCmdOutput.
		AttrList attrs;
		Attribute attr;
		attrs = m_Cluster.getAttrList();
		for (Enumeration e = attrs.getElements(); e
				.hasMoreElements();) {
			attr = (Attribute) e.nextElement();
			if (m_Cluster.isAttributeDefault(attr.name()))
				continue;
			// write out the "haclus -modify" command
			AttrCmdOutput.attrModStrToSave(buffer,
					new String("haclus -modify " + attr.name() + " "), attr);
		}// for
	}

	protected void writeSNMPAttr(StringBuffer buffer) {
		// snmp attributes: first the addition of the arguments and then the
		// modify
		AttrList attrs = m_Cluster.getSNMP().getAttrList();
		// Every SNMP attribute first gets an "haattr -add Snmp" line with its name and add string.
		for (Enumeration e = attrs.getElements(); e.hasMoreElements();) {
			Attribute attr = (Attribute) e.nextElement();
			buffer.append("haattr -add Snmp " + attr.name()
					+ AttrCmdOutput.attrAddStr(attr) + "\n");
		}
		// A second pass writes "hasnmp -modify" only for attributes that differ from their
		// default.
		for (Enumeration e = attrs.getElements(); e.hasMoreElements();) {
			Attribute attr = (Attribute) e.nextElement();

			if (m_Cluster.getSNMP().isAttributeDefault(attr.name()))
				continue;
			// write out the "hasnmp -modify" command
			AttrCmdOutput.attrModStrToSave(buffer,
					new String("hasnmp -modify " + attr.name() + " "), attr);
		}// for
	}

	/**
	 * This method writes out the resource dependencies.
	 */
	protected void writeResLink(StringBuffer buffer) {

		// Writes one "hares -link parent child" line per child of each resource; order follows the
		// Hashtable enumeration.
		Resource resource;
		ThorGraphObject[] children = null;

		for (Enumeration e = m_Cluster.allResList().elements(); e
				.hasMoreElements();) {
			resource = (Resource) e.nextElement();
			// A resource without children writes nothing.
			children = resource.myChildren();
			if (children == null)
				continue;
			for (int i = 0; i < children.length; i++)
				buffer.append("hares -link " + resource.name() + " "
						+ children[i].name() + "\n");
		}

	}

	/**
	 * This method writes out the group dependencies.
	 */
	protected void writeGrpLink(StringBuffer buffer) {

		// Writes one "hagrp -link" line per entry of a group's myChildren, with the link type
		// spelled out, for example "hagrp -link g1 g2 online local".
		String linkState = "";
		Group group = null;
		ThorGraphObject[] parents = null;

		for (Iterator itr = m_Cluster.allGrpsList().valueIterator(); itr
				.hasNext();) {
			group = (Group) itr.next();
			// The variable named parents holds what myChildren returns, and each entry becomes the
			// second name on the line.
			parents = group.myChildren();
			if (parents == null)
				continue;
			for (int i = 0; i < parents.length; i++) {
				// A link type other than the four listed keeps the text chosen for the previous
				// line, which starts as empty.
				switch (group.getLinkType(parents[i].name())) {
				case Group.LOCAL_ONLINE:
					linkState = " online local";
					break;
				case Group.GLOBAL_ONLINE:
					linkState = " online global";
					break;
				case Group.REMOTE_ONLINE:
					linkState = " online remote";
					break;
				case Group.LOCAL_OFFLINE:
					linkState = " offline local";
					break;
				}// switch
				buffer.append("hagrp -link " + group.name() + " "
						+ parents[i].name() + linkState + "\n");
			}// for
		}// for
	}

	/**
	 * This method sets the value of configSavedFlag
	 */
	public void setConfigSavedFlag(boolean flag) {
		// Set by callers; nothing in this handler changes it otherwise.
		m_bConfigSaved = flag;
	}

	/**
	 * This method returns the value of configSavedFlag
	 */
	public boolean isConfigSaved() {
		return m_bConfigSaved;
	}

	/**
	 * Both simulator paths stay null until setSimDir is called.
	 */
	String m_SimDir = null;

	String m_SimConfDir = null;

	/**
	 * This method returns the simulator directory
	 */
	public String getSimulatorDir() {
		return m_SimDir;
	}

	/**
	 * This method is called while starting up the simulator
	 */
	@Override
	public void setSimDir(String dir, String confDir) {
		// Storing the directories also closes the running snapshot through snapshotTerminator.
		m_SimDir = dir;
		m_SimConfDir = confDir;
		snapshotTerminator();
	}

	/**
	 * This method adds one observer for various notifications.
	 */
	public void addObserver(Integer notifyCode[], Observer observer) {
		// Registers the observer for each code in turn, so invalid codes in the array are skipped
		// one by one.
		if (observer == null || notifyCode == null)
			return;
		for (int i = 0; i < notifyCode.length; i++)
			addObserver(notifyCode[i], observer);
	}

	/**
	 * This method adds one observer for one type of notification.
	 *
	 * @param notifyCode
	 *            type of notification e.g. ALL_SNAPSHOT
	 * @param observer
	 *            the Observer object which gets notified
	 */
	public void addObserver(Integer notifyCode, Observer observer) {
		// Codes outside the valid range are ignored without any error.
		if (observer == null || notifyCode == null)
			return;

		if (!isValidNotification(notifyCode))
			return;

		// One ClusterObservable per code is created on first use and reused for every later
		// observer of that code.
		ClusterObservable updater = (ClusterObservable) m_UpdaterList
				.get(notifyCode);
		if (updater == null) {
			updater = new ClusterObservable();
			m_UpdaterList.put(notifyCode, updater);
		}

		updater.addObserver(observer);
	}

	/**
	 * For each of the given notifications, the given observer
	 * is removed. Thus, if only some of the notifications were
	 * registered for this observer, the others remain intact.
	 */
	public void deleteObserver(Integer notifyCode[], Observer observer) {
		// Removes the observer from each listed code only; its other codes stay.
		if (observer == null || notifyCode == null)
			return;
		for (int i = 0; i < notifyCode.length; i++)
			deleteObserver(notifyCode[i], observer);
	}

	/**
	 * This method removes an observer for a particular notification.
	 *
	 * @param notifyCode
	 *            type of notification e.g. ALL_SNAPSHOT
	 * @param observer
	 *            the Observer object which gets notified
	 */
	public void deleteObserver(Integer notifyCode, Observer observer) {
		// An unknown code or a code nobody observed does nothing.
		if (notifyCode == null || observer == null)
			return;
		Observable updater = (Observable) m_UpdaterList
				.get(notifyCode);
		if (updater != null)
			updater.deleteObserver(observer);
	}

	/**
	 * This method removes an observer from all types of notification.
	 *
	 * @param observer
	 *            the Observer object which gets notified
	 */
	public void deleteObserver(Observer observer) {
		// Walks every code's observable and removes the observer from each.
		Observable updater;

		for (Enumeration e = m_UpdaterList.keys(); e.hasMoreElements();) {
			updater = (Observable) m_UpdaterList.get(e.nextElement());
			updater.deleteObserver(observer);
		}
	}

	/**
	 * This method deletes all the observers for all
	 * the notification codes.
	 */
	public void deleteObservers() {

		// Empties every observable but keeps them in m_UpdaterList, so later addObserver calls
		// reuse them.
		Observable updater;
		for (Enumeration e = m_UpdaterList.keys(); e.hasMoreElements();) {
			updater = (Observable) m_UpdaterList.get(e.nextElement());
			updater.deleteObservers();
		}

	}

	// return true if notification code is within the range of
	// m_MinNotificationCode and m_MaxNotificationCode
	private boolean isValidNotification(Integer notifyCode) {
		// Both ends are inclusive; with the range 1 to 66 set on the class, 66 is valid and 67 is
		// not, so a new code above 66 also needs m_MaxNotificationCode raised.
		if (notifyCode.intValue() >= m_MinNotificationCode
				&& notifyCode.intValue() <= m_MaxNotificationCode)
			return true;
		else
			return false;
	}

	// notifies observers of particular type
	// added for each cluster uniquely
	//
	private void notifyClusterObservers(Integer notifyCode, NotifyMsg msg) {
		// Timestamps are updated before observers run, and only once a client has asked for
		// timestamps.
		ClusterObservable updater = (ClusterObservable) m_UpdaterList
				.get(notifyCode);

		// this method updates a table m_TimeStampTable for every notification
		// received through the notifyClusterObservers method. Thorpal clients
		// can request timestamps of notifications through the method
		// getTimestampForNotification.
		if (m_TimeStampTable != null) {
			updateTimeStamp(notifyCode, msg);
		}

		if (updater != null) {
			// java.util.Observable.notifyObservers does nothing unless the changed flag is set, so
			// it is set right before every notify.
			updater.setChanged();
			updater.notifyObservers(msg);
		}
	}

	// updates timestamp for notifications
	private void updateTimeStamp(Integer notifyCode, NotifyMsg msg) {
		// initializing three varibles which hold value of the obj/type of obj
		// and the attributeName.However, if null values are passed in the
		// notification message, value of these variabled will remain "null".
		String objName = "null";
		// Builds the keys under which clients may have asked for timestamps and refreshes only the
		// keys already in the table. For code 18 on group g1 and attribute State, key1 is "18"
		// plus the type string plus "g1State", and the wider keys replace parts with the literal
		// "null".
		String type = "null";
		String attrName = "null";

		// Only ThorObject sources give a name and type string; anything else leaves "null".
		if (msg.obj instanceof ThorObject) {
			objName = msg.obj.name();
			int thorTypeIndex = msg.obj.thorTypeIndex();
			type = msg.obj.thorTypeString(thorTypeIndex);
		}

		// The second part counts only when it is an Attribute; other kinds leave attrName as
		// "null".
		if (msg.sub instanceof Attribute) {
			/*
			 * get the name only for attributes passed as the submessage.
			 * it could be even a force flag, e.g. as in freezeSystem
			 */
			attrName = ((Attribute) msg.sub).name();
		}
		// these containers hold the value of actual keys
		String key1 = notifyCode + type + objName + attrName;
		// key2 ignores the attribute, key3 ignores the object, key4 matches every notice with this
		// code.
		String key2 = notifyCode + type + objName + "null";
		String key3 = notifyCode + "null" + "null" + attrName;
		String key4 = notifyCode + "null" + "null" + "null";
		// added for i18n support
		String key5 = "";
		String key6 = "";
		String key7 = "";
		String key8 = "";
		String key9 = "";

		// in case of CLUSTER_LOG_EVENT, when cluster supports i18n,
		// set timestamps for
		// 2nd separate key for a particular object type and identifier
		// 3rd separate key for the correct tag
		// 4th separate key for a tag, without worrying about the object
		if (notifyCode == CLUSTER_LOG_EVENT && m_Cluster.supportsI18N()) {
			// The check above compares the Integer by reference, which matches when callers pass
			// the CLUSTER_LOG_EVENT constant. For i18n clusters three more keys are built from the
			// event's object type, identifier and tag.
			EventLogMsg eventLogObj = (EventLogMsg) msg.sub;

			// type string of the object the event refers to
			type = msg.obj.thorTypeString(eventLogObj
					.getThorEquivObjectTag());
			// timestamp key for i18n support:
			// when object type and identifier are not null
			key5 = "" + notifyCode + type + eventLogObj.getObjectIdentifier()
					+ "null";
			// timestamp key for i18n support:
			// when object type, object identifier,
			// and tag are not null
			key6 = ("" + notifyCode + type
					+ eventLogObj.getObjectIdentifier() + eventLogObj.tag)
					.trim();
			// timestamp key for i18n support:
			// when tag is not null and object type and
			// identifier are null
			key7 = ("" + notifyCode + "null" + "null" + eventLogObj.tag)
					.trim();
		}

		// when notification is RESOURCE_MODIFY_ATTRIBUTE
		Group group;
		String groupType;
		// Resource attribute changes also refresh timestamps kept for the owning group, with and
		// without the attribute name.
		if (notifyCode == RESOURCE_MODIFY_ATTRIBUTE) {
			group = ((Resource) msg.obj).group();
			groupType = group.thorTypeString(group.thorTypeIndex());
			key8 = notifyCode + groupType + group.name() + attrName;
			key9 = notifyCode + groupType + group.name() + "null";
		}

		// All refreshed keys get the same timestamp.
		Long timeStamp = new Long(System.currentTimeMillis());

		// Keys that were never asked for are not inserted, so tracking starts only after
		// getTimestampForNotification has been called for them.
		if (m_TimeStampTable.get(key1) != null) {
			m_TimeStampTable.put(key1, timeStamp);
		}
		if (m_TimeStampTable.get(key2) != null) {
			m_TimeStampTable.put(key2, timeStamp);
		}
		if (m_TimeStampTable.get(key3) != null) {
			m_TimeStampTable.put(key3, timeStamp);
		}
		if (m_TimeStampTable.get(key4) != null) {
			m_TimeStampTable.put(key4, timeStamp);
		}
		// added for i18n support
		if (key5.length() > 0 && m_TimeStampTable.get(key5) != null) {
			m_TimeStampTable.put(key5, timeStamp);
		}
		if (key6.length() > 0 && m_TimeStampTable.get(key6) != null) {
			m_TimeStampTable.put(key6, timeStamp);
		}
		if (key7.length() > 0 && m_TimeStampTable.get(key7) != null) {
			m_TimeStampTable.put(key7, timeStamp);
		}
		if (key8.length() > 0 && m_TimeStampTable.get(key8) != null) {
			m_TimeStampTable.put(key8, timeStamp);
		}
		if (key9.length() > 0 && m_TimeStampTable.get(key9) != null) {
			m_TimeStampTable.put(key9, timeStamp);
		}

	}

	// method for returning the timestamp of a particular notification
	// this is needed for the thorpal clients
	public long getTimestampForNotification(Integer notifyCode,
			Object entity, String attrName) {
		// The table is created here, so timestamp tracking only starts once a client calls this.
		if (null == m_TimeStampTable) {
			m_TimeStampTable = new Hashtable();
		}

		String objName = "null";
		String type = "null";
		// A non-null entity must be a ThorObject.
		if (entity != null) {
			objName = ((ThorObject) entity).name();
			int thorTypeIndex = ((ThorObject) entity).thorTypeIndex();
			type = ((ThorObject) entity).thorTypeString(thorTypeIndex);
		}
		if (null == attrName) {
			attrName = "null";
		}

		// The key is built the same way as key1 in updateTimeStamp.
		String key = notifyCode + type + objName + attrName;
		Long value = (Long) m_TimeStampTable.get(key);
		// A key seen for the first time is stored with the current time, which is what the caller
		// gets back.
		if (null == value) {
			value = new Long(System.currentTimeMillis());
			// insert the object in the hashtable
			m_TimeStampTable.put(key, value);
		}
		return value.longValue();
	}

	/**
	 * Getter method to retrieve the hostname of the cluster
	 *
	 * @return String hostname
	 */
	public String getHostName() {
		return hostname;
	}

	/*
	 * tag bits for the logging retrieval methods, combined into the tagmask.
	 */

	public static int TAG_A = 1;

	/**
	 * Each tag is its own bit, so a tagmask may combine several.
	 */
	public static int TAG_B = 2;

	public static int TAG_C = 4;

	public static int TAG_D = 8;

	public static int TAG_E = 16;

	public static int TAG_F = 32;

	/**
	 * Retrieves and returns the recent log messages based on the tagmask.
	 *
	 * @param tagmask
	 *            representing the type of messages to retrieve.
	 * @return Vector object containing the retrieved messages.
	 */
	public Vector getRecentLogs(int tagmask, int n) {
		// Uses the current language from PrimeUtil.
		return getRecentLogs(tagmask, n, PrimeUtil.current_language);
	}

	/**
	 * Retrieves and returns the recent log messages based on the tagmask and the
	 * language required.
	 *
	 * @param tagmask
	 *            representing the type of messages to retrieve.
	 * @param language -
	 *            the locale required for message translation.
	 * @return Vector object containing the retrieved messages.
	 */
	public Vector getRecentLogs(int tagmask, int n, String language) {

		// Returns at most n entries, each an array of tag, message and date, taken from the cached
		// event logs that match the tags.
		Vector output = new Vector();
		// The cache must exist, so this needs a configured handler.
		EventLogList el = getEventLogCache();

		// {log_id, log_message, log_time}

		/*
		 * one flag per tag bit, TAG_A to TAG_F
		 */
		int bitA = 0;
		int bitB = 0;
		int bitC = 0;
		int bitD = 0;
		int bitE = 0;
		int bitF = 0;

		if ((tagmask & TAG_A) != 0)
			bitA = 1;
		if ((tagmask & TAG_B) != 0)
			bitB = 1;
		if ((tagmask & TAG_C) != 0)
			bitC = 1;
		if ((tagmask & TAG_D) != 0)
			bitD = 1;
		if ((tagmask & TAG_E) != 0)
			bitE = 1;
		if ((tagmask & TAG_F) != 0)
			bitF = 1;

		// The mask becomes a six-character string with a letter for each set bit and a space
		// otherwise; tagmask 5, TAG_A with TAG_C, gives "A C" followed by three spaces.
		String bitmask = "";

		if (bitA != 0)
			bitmask = bitmask + "A";
		else
			bitmask = bitmask + " ";
		if (bitB != 0)
			bitmask = bitmask + "B";
		else
			bitmask = bitmask + " ";
		if (bitC != 0)
			bitmask = bitmask + "C";
		else
			bitmask = bitmask + " ";
		if (bitD != 0)
			bitmask = bitmask + "D";
		else
			bitmask = bitmask + " ";
		if (bitE != 0)
			bitmask = bitmask + "E";
		else
			bitmask = bitmask + " ";
		if (bitF != 0)
			bitmask = bitmask + "F";
		else
			bitmask = bitmask + " ";

		// The cache does the filtering on that string.
		Vector v = el.getLogsOfChoice(bitmask);

		// Asking for more entries than matched is handled by the catch below, which ends the loop
		// early.
		for (int i = 0; i < n; i++) {
			try {
				EventLogMsg curr = (EventLogMsg) v.elementAt(i);
				Object arr[] = new Object[3];
				arr[0] = curr.tag;
				// I18N clusters get a localized message, through UMI when DR is also supported;
				// others get the raw text.
				if (m_Cluster.supportsI18N()) {
					if (m_Cluster.supportsDR()) { /*
					 * support i18n fullstack: use UMI
					 * and hapm_messages sharelib
					 */
						arr[1] = curr.getLocalizedMessageWithUMI(language);
					} else { /*
					 * support i18n haclient: also own
					 * resources and identifiers
					 * translated
					 */
						arr[1] = curr.getLocalizedMessage(language);
					}

				} else {
					arr[1] = curr.msg;
				}

				// I18N clusters use the date field, others date_time.
				if (m_Cluster.supportsI18N()) {
					arr[2] = curr.date;
				} else {
					arr[2] = curr.date_time;
				}

				output.addElement(arr);
			} catch (ArrayIndexOutOfBoundsException exp) {
				// Vector.elementAt throws ArrayIndexOutOfBoundsException past the end, which is
				// the normal way the loop stops.
				break;
			}
		}
		return output;
	}

	/*
	 * Sets the application name and user name string for authentication/auditing.
	 *
	 * @param appName - the name of the application.
	 *
	 * @param fromHost - the name of the machine from where the application is
	 * run.
	 *
	 * @param userName - name of the logged in user. e.g. root or tester.
	 */
	public static void setInvokingApplication(String appName,
			String fromHost, String userName) {
		// Static, and hands the values straight to IpmChannel.
		IpmChannel.setInvokingApplication(appName, fromHost, userName);
	}

	// this field stores the minimum notification code for validity check
	// in adding obsevers for notification codes
	public int m_MinNotificationCode = 1;

	/**
	 * ALL_SNAPSHOT This is notification code used by observers when they want to
	 * get notification to any change in the GUI tree. It actually causes the GUI
	 * tree to update itself completely. Its use should be judicious as it causes
	 * intensive polling of the cluster.
	 */
	public static final Integer ALL_SNAPSHOT = new Integer(1);

	/**
	 * ALL_INT_SNAPSHOT This is notification code used by observers when they want
	 * to get notification to any change in the GUI tree. It actually causes the
	 * GUI tree to update itself completely. Its use should be judicious as it
	 * causes intensive polling of the cluster. This notification is not
	 * broadcastable and revealed only to an interested notifyMsg
	 */
	public static final Integer ALL_INT_SNAPSHOT = new Integer(2);

	/**
	 * CLUSTER_MODIFY_ATTRIBUTE This notification code is broadcast when a
	 * cluster attribute is modified, added or deleted.
	 */
	public static final Integer CLUSTER_MODIFY_ATTRIBUTE = new Integer(3);

	/**
	 * CLUSTER_ADD_SYSTEM This notification code is used to indicate that a system
	 * object has been created
	 */
	public static final Integer CLUSTER_ADD_SYSTEM = new Integer(4);

	/**
	 * CLUSTER_ADD_GROUP This notification code is used to indicate that a group
	 * object has been created.
	 */
	public static final Integer CLUSTER_ADD_GROUP = new Integer(5);

	/**
	 * CLUSTER_POPULATE Used to indicate that the cluster is completely populated
	 * and has updated the topology.
	 */
	public static final Integer CLUSTER_POPULATE = new Integer(6);

	/**
	 * CLUSTER_DELETE_GROUP This notification is used to indicate that a group has
	 * been deleted.
	 */
	public static final Integer CLUSTER_DELETE_GROUP = new Integer(7);

	/**
	 * CLUSTER_ADD_TYPE This notification is used to indicate that a type object
	 * has been added to the GUI tree
	 */
	public static final Integer CLUSTER_ADD_TYPE = new Integer(8);

	/**
	 * CLUSTER_DELETE_TYPE This notification is used to indicate that a type
	 * object has been deleted from the GUI tree.
	 */
	public static final Integer CLUSTER_DELETE_TYPE = new Integer(9);

	/**
	 * CLUSTER_DELETE_SYSTEM This notification is used to indicate that sustem
	 * object been deleted
	 */
	public static final Integer CLUSTER_DELETE_SYSTEM = new Integer(10);

	/**
	 * CLUSTER_LOG_EVENT This notification is the mechanism to indicate to
	 * observers that the cluster possibly state changes, and the task of updating
	 * the GUI tree is left to it.
	 */
	public static final Integer CLUSTER_LOG_EVENT = new Integer(11);

	/**
	 * CLUSTER_LOG_COMMAND This is sent to interested observers to inform them
	 * that a cluster action occurred.
	 */
	public static final Integer CLUSTER_LOG_COMMAND = new Integer(12);

	/**
	 * CLUSTER_ERROR_MESSAGE This notification is sent to indicate to observers
	 * that a cluster related error has occured.
	 */
	public static final Integer CLUSTER_ERROR_MESSAGE = new Integer(13);

	/**
	 * CLUSTER_INFO_MESSAGE This notification is sent to indicate to observers
	 * that a cluster related info has occurred.
	 */
	public static final Integer CLUSTER_INFO_MESSAGE = new Integer(14);

	/**
	 * CLUSTER_CMUPDATE This notification is used to indicate the notify message
	 * contains a new attributelist which just needs to be replaced with
	 * cluster-wide settings.
	 */
	public static final Integer CLUSTER_CMUPDATE = new Integer(15);

	/**
	 * TYPE_MODIFY_ATTRIBUTE This notification is used to indicate that the
	 * attributes of a type object have been changed.
	 */
	public static final Integer TYPE_MODIFY_ATTRIBUTE = new Integer(16);

	/**
	 * SYSTEM_MODIFY_ATTRIBUTE This notification is sent to indicate modifications
	 * to attributes of a system.
	 */
	public static final Integer SYSTEM_MODIFY_ATTRIBUTE = new Integer(17);

	/**
	 * GROUP_MODIFY_ATTRIBUTE This notification is sent to indicate to observers
	 * that some attribute of the group has changed.
	 */
	public static final Integer GROUP_MODIFY_ATTRIBUTE = new Integer(18);

	/**
	 * GROUP_NOTIFY This notification is used to indicate the notifymsg contains
	 * information about a group of a certain state. The observer registering for
	 * this notification should display the GUI object
	 */
	public static final Integer GROUP_NOTIFY = new Integer(19);

	/**
	 * SYSTEM_NOTIFY This notification is used to indicate to the observer that
	 * the notifymsg contains information about a system of a certain state.
	 */
	public static final Integer SYSTEM_NOTIFY = new Integer(20);

	/**
	 * GROUP_POPULATE This notification is recieved to indicate to the group the
	 * end of the 2 stages of group addition. ( HAGrp build and snmp note on state
	 * change, and getAttributeValue).
	 */
	public static final Integer GROUP_POPULATE = new Integer(21);

	/**
	 * GROUP_LINK NotifyMsg obj=HAGroup obj1=Parent
	 */
	public static final Integer GROUP_LINK = new Integer(22);

	/**
	 * GROUP_UNLINK NotifyMsg obj=HAGroup obj1=Parent
	 */
	public static final Integer GROUP_UNLINK = new Integer(23);

	/**
	 * GROUP_ADD_RESOURCE NotifyMsg obj=HAGroup obj1=Resource.
	 */
	public static final Integer GROUP_ADD_RESOURCE = new Integer(24);

	/**
	 * GROUP_DELETE_RESOURCE NotifyMsg obj=HAGroup obj1=Resource.
	 */
	public static final Integer GROUP_DELETE_RESOURCE = new Integer(25);

	/**
	 * RESOURCE_MODIFY_ATTRIBUTE Used to indicate that a particular attribute has
	 * changed state.
	 */
	public static final Integer RESOURCE_MODIFY_ATTRIBUTE = new Integer(26);

	/**
	 * RESOURCE_LINK Used to indicate that child added to an resource, obj is
	 * resource and obj1 is child of resource.
	 */
	public static final Integer RESOURCE_LINK = new Integer(27);

	/**
	 * RESOURCE_UNLINK Used to indicate that child removed from an resource, obj
	 * is resource and obj1 is child of resource.
	 */
	public static final Integer RESOURCE_UNLINK = new Integer(28);

	/**
	 * RESOURCE_NOTIFY Used as a notification to indicate that the GUI object
	 * corresponding to the resource has to be updated completely.
	 */
	public static final Integer RESOURCE_NOTIFY = new Integer(29);

	/**
	 * SNMP_MODIFY_ATTRIBUTE this is broadcast to indicate a change in the
	 * attribute parameters.
	 */
	public static final Integer SNMP_MODIFY_ATTRIBUTE = new Integer(30);

	/**
	 * CONSOLIDATED_STATE_CHANGE _ this notification code is used to indicate that
	 * the consolidated state of the objects has changed. It does not necessarily
	 * mean that the GUI tree has to be updated completely.
	 */
	public static final Integer CONSOLIDATED_STATE_CHANGE = new Integer(31);

	/**
	 * RCLUSTER_MODIFY_ATTRIBUTE This notification is sent to indicate a change in
	 * cluster attribute. Notification is identical to CLUSTER_MODIFY_ATTRIBUTE.
	 * The corresponding event names are suffixed by "I"
	 */
	public static final Integer RCLUSTER_MODIFY_ATTRIBUTE = new Integer(32);

	/**
	 * RCLUSTER_ADD_SYSTEM NotifyMsg obj=HACluster, obj1=HASystem
	 */
	public static final Integer RCLUSTER_ADD_SYSTEM = new Integer(33);

	/**
	 * RCLUSTER_ADD_GROUP NotifyMsg obj=HACluster, obj1=HAGroup
	 */
	public static final Integer RCLUSTER_ADD_GROUP = new Integer(34);

	/**
	 * RCLUSTER_POPULATE NotifyMsg obj=HAInstnace(machine)
	 */
	public static final Integer RCLUSTER_POPULATE = new Integer(35);

	/**
	 * RCLUSTER_DELETE_GROUP NotifyMsg obj=HACluster, obj1=HAGroup
	 */
	public static final Integer RCLUSTER_DELETE_GROUP = new Integer(36);

	/**
	 * RCLUSTER_ADD_TYPE NotifyMsg obj=HACluster, onj1=HAType
	 */
	public static final Integer RCLUSTER_ADD_TYPE = new Integer(37);

	/**
	 * RCLUSTER_DELETE_TYPE NotifyMsg obj=HACluster, onj1=HAType
	 */
	public static final Integer RCLUSTER_DELETE_TYPE = new Integer(38);

	/**
	 * RCLUSTER_DELETE_SYSTEM NotifyMsg obj=HACluster, onj1=HASystem
	 */
	public static final Integer RCLUSTER_DELETE_SYSTEM = new Integer(39);

	/**
	 * RCLUSTER_LOG_EVENT NotifyMsg obj=HACluster, onj1=HAObject
	 */
	public static final Integer RCLUSTER_LOG_EVENT = new Integer(40);

	/**
	 * RCLUSTER_LOG_COMMAND NotifyMsg obj=HACluster
	 */
	public static final Integer RCLUSTER_LOG_COMMAND = new Integer(41);

	/**
	 * RCLUSTER_ERROR_MESSAGE NotifyMsg obj=HACluster
	 */
	public static final Integer RCLUSTER_ERROR_MESSAGE = new Integer(42);

	/**
	 * RCLUSTER_INFO_MESSAGE NotifyMsg obj=HACluster
	 */
	public static final Integer RCLUSTER_INFO_MESSAGE = new Integer(43);

	/**
	 * RCLUSTER_CMUPDATE NotifyMsg obj=HACluster
	 */
	public static final Integer RCLUSTER_CMUPDATE = new Integer(44);

	/**
	 * RSYSTEM_MODIFY_ATTRIBUTE NotifyMsg obj=HASystem, sub=Attribute
	 */
	public static final Integer RSYSTEM_MODIFY_ATTRIBUTE = new Integer(45);

	/**
	 * RGROUP_MODIFY_ATTRIBUTE NotifyMsg obj=HAGroup, sub=Attribute
	 */
	public static final Integer RGROUP_MODIFY_ATTRIBUTE = new Integer(46);

	/**
	 * RGROUP_NOTIFY NotifyMsg obj=HAGroup
	 */
	public static final Integer RGROUP_NOTIFY = new Integer(47);

	/**
	 * RSYSTEM_NOTIFY NotifyMsg obj=HASystem
	 */
	public static final Integer RSYSTEM_NOTIFY = new Integer(48);

	/**
	 * RGROUP_POPULATE NotifyMsg obj=HAGroup
	 */
	public static final Integer RGROUP_POPULATE = new Integer(49);

	/**
	 * RGROUP_LINK NotifyMsg obj=HAGroup obj1=Parent
	 */
	public static final Integer RGROUP_LINK = new Integer(50);

	/**
	 * RGROUP_UNLINK NotifyMsg obj=HAGroup obj1=Parent
	 */
	public static final Integer RGROUP_UNLINK = new Integer(51);

	/**
	 * RGROUP_ADD_RESOURCE NotifyMsg obj=HAGroup obj1=Resource
	 */
	public static final Integer RGROUP_ADD_RESOURCE = new Integer(52);

	/**
	 * RGROUP_DELETE_RESOURCE NotifyMsg obj=HAGroup obj1=Resource
	 */
	public static final Integer RGROUP_DELETE_RESOURCE = new Integer(53);

	/**
	 * RRESOURCE_MODIFY_ATTRIBUTE NotifyMsg obj=HAResource, sub=Attribute
	 */
	public static final Integer RRESOURCE_MODIFY_ATTRIBUTE = new Integer(54);

	/**
	 * RRESOURCE_LINK NotifyMsg obj=HAResource obj1=Child
	 */
	public static final Integer RRESOURCE_LINK = new Integer(55);

	/**
	 * RRESOURCE_UNLINK NotifyMsg obj=HAResource obj1=Child
	 */
	public static final Integer RRESOURCE_UNLINK = new Integer(56);

	/**
	 * RRESOURCE_NOTIFY NotifyMsg obj=HAResource
	 */
	public static final Integer RRESOURCE_NOTIFY = new Integer(57);

	/**
	 * CLUSTER_ADD_HEARTBEAT NotifyMsg obj=HACluster, obj1=HAHeartbeat
	 */
	public static final Integer CLUSTER_ADD_HEARTBEAT = new Integer(58);

	/**
	 * CLUSTER_DELETE_HEARTBEAT NotifyMsg obj=HACluster, obj1=HAHeartbeat
	 */
	public static final Integer CLUSTER_DELETE_HEARTBEAT = new Integer(59);

	/**
	 * HEARTBEAT_MODIFY_ATTRIBUTE NotifyMsg obj=HAHeartbeat, sub=Attribute
	 */
	public static final Integer HEARTBEAT_MODIFY_ATTRIBUTE = new Integer(60);

	/**
	 * CLUSTER_ADD_RCLUSTER NotifyMsg obj=HACluster, obj1=HACluster
	 */
	public static final Integer CLUSTER_ADD_RCLUSTER = new Integer(61);

	/**
	 * CLUSTER_DELETE_RCLUSTER NotifyMsg obj=HACluster, obj1=HACluster
	 */
	public static final Integer CLUSTER_DELETE_RCLUSTER = new Integer(62);

	/**
	 * CLUSTER_LOG_ACTION NotifyMsg obj=HACluster
	 */
	public static final Integer CLUSTER_LOG_ACTION = new Integer(63);

	/**
	 * CLUSTER_ALERT_ADD NotifyMsg obj=HACluster
	 */
	public static final Integer CLUSTER_ALERT_ADD = new Integer(64);

	/**
	 * CLUSTER_ALERT_DELETE NotifyMsg obj=HACluster
	 */
	public static final Integer CLUSTER_ALERT_DELETE = new Integer(65);

	/**
	 * RESOURCE_ATTR_OVERRIDE notification code
	 */
	public static final Integer RESOURCE_ATTR_OVERRIDE = new Integer(66);

	// highest valid notification code, RESOURCE_ATTR_OVERRIDE
	public int m_MaxNotificationCode = 66;

	/**
	 * Notification codes for object additions
	 */
	public static Integer[] ALL_ADDS = { CLUSTER_ADD_SYSTEM,
			CLUSTER_ADD_GROUP, CLUSTER_ADD_TYPE, GROUP_ADD_RESOURCE };

	/**
	 * ALL_DELETES, ALL_MODIFY and ALL_NOTIFY, like ALL_ADDS, are ready-made code sets for the
	 * array overloads of addObserver and deleteObserver.
	 */
	public static Integer[] ALL_DELETES = { CLUSTER_DELETE_GROUP,
			CLUSTER_DELETE_SYSTEM, CLUSTER_DELETE_TYPE,
			GROUP_DELETE_RESOURCE };

	public static Integer[] ALL_MODIFY = { CLUSTER_MODIFY_ATTRIBUTE,
			GROUP_MODIFY_ATTRIBUTE, SYSTEM_MODIFY_ATTRIBUTE,
			RESOURCE_MODIFY_ATTRIBUTE, TYPE_MODIFY_ATTRIBUTE,
			SNMP_MODIFY_ATTRIBUTE };

	public static Integer[] ALL_NOTIFY = { GROUP_NOTIFY, RESOURCE_NOTIFY,
			SYSTEM_NOTIFY };

	// this stoers a list of objectUpdaters, one for each type of
	// notification codes
	private Hashtable m_UpdaterList;

	{
		// Runs with the other field initializers, after super() and before any constructor body,
		// so the observer table exists before the constructors hand this handler to ClusterPool.
		m_UpdaterList = new Hashtable();
	}


}

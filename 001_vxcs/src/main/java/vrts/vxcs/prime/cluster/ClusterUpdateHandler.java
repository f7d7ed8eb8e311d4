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

public class ClusterUpdateHandler extends AbstractClusterHandler 
	implements HAGroup,
		   HAResource,
       		   HAAttribute,
       		   HAType, 
		   HASystem,
	           HACluster,
	           HASNMP {
	
	public static final Integer ALL_SNAPSHOT = new Integer(1);
	
	public static final Integer CLUSTER_MODIFY_ATTRIBUTE = new Integer(3);
	    
	public static final Integer TYPE_MODIFY_ATTRIBUTE = new Integer(16);
    
    private HACmdImpl ha_cmd_impl;
    private EventLogList engLogCache;
    private EventLogList cmdLogCache;
    private EventLogList alertLogCache;
    boolean isVSSEnabled = false;
    private IpmChannel ipm_channel;
	
    private ClusMonStates clus_mon;
	
    private CliHandler cli_handler;

    public Object lockObject = new Object();

    private ClusConfigInfo clus_info;
    private SortedTable host_table;
    
	private SortedTable def_host_table;
    protected SnapshotInfo ss_info;
    protected ClusSnapshot css = null;
    protected boolean first_snapshot = true;
    private boolean locked = false;
	private int ipm_type = 0;
    
    private Group cachedGroup = null;
    private CSystem cachedSystem = null;
    private Type cachedType = null;
    private Resource cachedResource = null;
    private int maxRetries = 12;
    
    private Cluster m_Cluster = null;
    public String hostname;
	public int port;
    private String m_clusPlat = null;
    public boolean snapshotChannel = false;
    private UserPrivileges m_UserPrivileges = null;
    private boolean m_bConfigSaved = true;
    public static final int TIMEOUT = 25000;
    
    public static final int STANDALONE = 0;
    public static final int SERVER_IPM = 1;
    public static final int CLIENT_IPM = 2;
    
    private Hashtable m_TimeStampTable = null;

    public static boolean forConfigE = false;
    public static String LOCAL = "local.";
    public static String REMOTE = "remote.";

    
/**
 * Constructor for ClusterUpdateHandler.
 */
public ClusterUpdateHandler(String name) {

	// Reads the host list from the stored cluster configuration; with no configuration the handler
	// is standalone with no channel and no log caches.
	this (name, true);
}
	
public ClusterUpdateHandler(String name, boolean init)
{	
    super();
	m_Cluster = new Cluster (name);
    m_Cluster.setClusterHandler(this);
    ClusterPool.getPool().addClusterUpdaterToPool(m_Cluster, this);
    
	ss_info = new SnapshotInfo();
    clus_info = ClusConfigInfo.getClusResInfo(name);        
	clus_mon = new ClusMonStates();
	  
    if(clus_info != null) {
	    this.host_table = clus_info.getHostPortTable();

        if(init)
            initIpmChannel();
				
        engLogCache = new EventLogList(1024);
        cmdLogCache = new EventLogList(512);
        alertLogCache = new EventLogList(1024);
		ipm_type = CLIENT_IPM;
	} 
	else {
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
 * Builds a default host table holding just the given host, used when failover is off, and also
 * adds the host to the full table, which comes from the configuration or is created new.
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

	def_host_table = new SortedTable();
	ClusConfigInfo.initHostList(def_host_table, port);
	ClusConfigInfo.addHostToList(def_host_table, hostname, port);

    clus_info = ClusConfigInfo.getClusResInfo(name);
		
	if(clus_info != null) 
	    host_table = clus_info.getHostPortTable();
	else {
	    host_table = new SortedTable();
	    ClusConfigInfo.initHostList(host_table, port);
	}

	ClusConfigInfo.addHostToList(host_table, hostname, port);
	
	if(init)
	    initIpmChannel();

    engLogCache = new EventLogList(1024);
    cmdLogCache = new EventLogList(512);
    alertLogCache = new EventLogList(1024);
	ipm_type = CLIENT_IPM;
}

public Cluster getCluster()
{
	return m_Cluster;
}

public void enableFailover(boolean on)
{
	// On failover the channel may try every host in host_table; otherwise only the default table
	// with the explicit host; both assume a channel exists.
	if(true == on)
		ipm_channel.setHostTable(host_table);
	else	
		ipm_channel.setHostTable(def_host_table);	
}

public String getClusterPlatform()
{
	String ipmFormatOS = null;

	// The platform is resolved once and cached; a failed remote query leaves m_clusPlat null, so
	// the next call tries again.
	if(null == m_clusPlat) {
		String platformfromAttribute = getOSFromAttribute();
		if(null != platformfromAttribute) {
			m_clusPlat = platformfromAttribute;
			return platformfromAttribute;
		} 
		
    	GuiCmdClient guiClient = null;
    	try {
    	    // Opens a separate command client just for the platform query and cleans it up; if the
    	    // query throws, cleanup is skipped and the result is null.
    	    guiClient = new GuiCmdClient(hostname, ipm_channel.getVSSCreds(), true);
    	    ipmFormatOS = guiClient.queryPlatform(false);
    	    guiClient.cleanup();
    	    guiClient = null;
    	} catch (Exception ex)
    	{
    		ipmFormatOS = null;
    	}
    	
    	m_clusPlat = ipmFormatOS ;
        }
	return m_clusPlat;
}

public String getSimPlatform()
{
    return clus_info.clusterPrefs.getClusterPref(m_Cluster.name(),
						 "sim.plat");
}

public String getClusterPlatform(GuiCmdClient guiClient)
{
	String ipmFormatOS = null;
	
	// Same resolution as the no-argument form, but uses the caller's client and leaves its cleanup
	// to the caller.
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
	ThorList sysList = m_Cluster.getSysList();
	CSystem sys = null;
	String si;
	
	Iterator it = sysList.valueIterator();
	while(it.hasNext()) {
		sys = (CSystem)it.next();
		
		if(null == sys)
			continue;
		
		// stop at the first system in state 11
		if(11 == sys.getSystemState())
			break;
	}
	
	// After the loop, sys holds the first system in state 11, or else the last non-null entry
	// visited, so the OS can come from a system in any state; null only when the list is empty or
	// all entries are null.
	if(null == sys)
		return null;
	
	si = sys.getSystemInfo();

	if((null == si) || (0 == si.length()))
		return null;
	
	String tmpsi = si.trim();
	// The platform is the text before the first colon of the trimmed system info; if there is no
	// colon, indexOf returns -1 and substring throws StringIndexOutOfBoundsException, so the info
	// must contain one.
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
	
public void resetAll()
{	
	m_Cluster.resetAll();
	
    cachedGroup = null;
    cachedResource = null;
    cachedType = null;
    cachedSystem = null;

    // Replaces snapshot state and reloads the configuration, so the next snapshot counts as the
    // first again; the command log cache is not cleared here.
    ss_info = new SnapshotInfo();
    clus_mon = new ClusMonStates();
    clus_info = ClusConfigInfo.getClusResInfo(m_Cluster.getObjName());

    // Throws NullPointerException for a standalone handler, whose log caches are null.
    engLogCache.clear();
    alertLogCache.clear();

    first_snapshot = true;
    locked = false;
    m_UserPrivileges = null;
    deleteObservers();
}
	
public void cleanUp()
{
    // Resets state before leaving the pool, then closes the command handler and channel if they
    // were created.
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
	
	
public void resetHostPort(String host, int port)
{
    this.hostname = host;
    this.port = port;
	// Rebuilds the failover table from scratch around the new host; the default table used when
	// failover is off keeps the old host.
	host_table.removeAll();
	ClusConfigInfo.initHostList(host_table, port);
	ClusConfigInfo.addHostToList(host_table, host, port);
	if (ipm_channel != null)
	{
		ipm_channel.saveHost(host);
	}
}

public boolean hasAlertsOccured()
{	
	boolean ret = false;
	// Alerts count only for clusters that support DR; any single important alert in the cache is
	// enough.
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
	
public final void ipmSetMaxRetries(int retries)
{
    if (ipm_channel != null) 
    {
	ipm_channel.channel.setMaxRetries(retries);
    }
    // Stored so a channel created later starts with the same retry limit.
    maxRetries = retries;
}

public final void ipmLogin(String user, String pass)
{
	ipm_channel.login(user, pass, true);
}

public final void ipmLogin(String user, String pass, String domain)
{
	ipm_channel.login(user, pass, domain, true);
}

public void registerAll()
{
	ipm_channel.registerAll();
}

public void registerCteam()
{
	ipm_channel.registerCteam();
}

public void registerAlerts()
{
	ipm_channel.register(2581);
}

public void registerLogs()
{
	ipm_channel.registerLogs();
}

public void registerAllWithoutLogs()
{
	ipm_channel.registerAllWithoutLogs();
}

public final boolean isAuthenticated()
{
	if (ipm_channel == null)
	{
		return false;
	}
	return ipm_channel.isLoggedIn();
}

public String getCurrentUser()
{
	// With VSS security the user comes from the channel; otherwise from the channel's security
	// object.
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
	// Built once per login and cleared by resetAll; the power-user flag is copied only without VSS
	// security.
	if (null == m_UserPrivileges)
	{
		m_UserPrivileges = new UserPrivileges(m_Cluster, getCurrentUser());
		if(!isVSSSecurityEnabled()) 
			m_UserPrivileges.setPowerUser(ipm_channel.security.isPowerUser());
		
	}
	return m_UserPrivileges;
}

public boolean isLocked()
{
	return	locked;
}

/**
 * Observers receive the lock and unlock notices as ALL_SNAPSHOT messages with codes 30 and 31.
 */
private void lock()
{
	locked = true;
	NotifyMsg nMsg = new NotifyMsg(m_Cluster,
				       30, (Attribute)null);

	notifyClusterObservers(ALL_SNAPSHOT, nMsg);
}

private void unlock()
{
	locked = false;
	NotifyMsg nMsg = new NotifyMsg(m_Cluster,
				       31, (Attribute)null);

	notifyClusterObservers(ALL_SNAPSHOT, nMsg);
}
	
private void initIpmChannel()
{
	try
	{
		// An explicit host connects directly; otherwise the channel picks from the host table and
		// its chosen host and port are kept.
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
	        ipm_channel.channel.setMaxRetries(maxRetries);
		ha_cmd_impl = new HACmdImpl(ipm_channel);
		cli_handler = new CliHandler(ipm_channel);
	}
	catch(IpmClnBrokenException ibe)
	{
	    if(PseudoLogger.isDebug()) {
		    System.out.println(ibe);
	    }
	}
	
}

	
public void createIPMChannel()
{
	if(ipm_channel == null)
		initIpmChannel();
}

public final void startIPM(boolean start_ipm)
{
	if(ipm_channel == null)
		initIpmChannel();
    // An unsecured start clears any stored user, password and domain first.
    if(!start_ipm)
	{
	    ipm_channel.setUsnmPassDomain(null, null, null);
	}
    ipm_channel.ipmStart(true, start_ipm);
}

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

public final void startIPM()
{
    startIPM(false); // start unsecured
}
	
public final void stopIPM()
{
    if(ipm_channel != null) {
	ipm_channel.close();
	ipm_channel.security.reset();
    }
}

public final int thorTypeIndex() {
    return 0;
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

@Override
public int getHBTimeout()
{
	// Returns -1 when there is no cluster configuration.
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
	
public boolean launchHaCmd(String ha_cmd) throws HACmdSyntaxException
{
	if (ipm_channel == null)
	{
		return false;
	}
	if(getPrivileges().isGuestUser() &&
	   !ha_cmd.startsWith("hausermgmt")) {
	    return false;
	}
	
	int status = ipm_channel.channel.sendHACmdMsg(ha_cmd);
	// A negative status means the message was not sent, so nothing is logged.
	if (status < 0)
	{
		return false;
	}
	cmdAddLog(status, ha_cmd);
	return true;
}
	
public int sendHaCmd(String ha_cmd) throws HACmdSyntaxException
{
    return sendHaCmd(ha_cmd, null);
}
	
public int sendHaCmd(String ha_cmd, UserPrivileges priv)
    throws HACmdSyntaxException
{
    // With no privileges passed in, the handler's own lazily built privileges are used, which
    // needs a channel for the current user; that lookup runs before the null channel check below.
    if(null == priv) {
	priv = getPrivileges();
    }
    if (ipm_channel == null) {
	return -1;
    }
    // Guest users may only issue commands starting with "hausermgmt"; everything else is refused
    // before any message is built or logged.
    if(priv.isGuestUser() &&
       !ha_cmd.startsWith("hausermgmt")) {
	return -1;     
    }

	VList vl = ha_cmd_impl.haCmd(ha_cmd);
	int status = -1;

	if(null == vl)
		return (status);

	try {
	status = MsgHdr.getSequence(vl.header());
	} catch (InvalidVListException vle) {
		return (-1);
	}
	// The command is logged under its sequence number before it is sent, so the entry exists even
	// when the send then fails and -1 is returned.
	cmdAddLog(status, ha_cmd);
	if (ipm_channel.channel.sendHACmdMsg(vl)) 
	{
	    return status;
	} 
	return -1;		
}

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
	// Looks up the log entry by the sequence returned from sendHACmdMsg, so cmdAddLog must run
	// first or there is nothing to poll.
	clm = cmdLogCache.getCmdMsg(status);
	int timeout = TIMEOUT;		
	int incr = 100;
	// Polls every 100 ms against a budget of TIMEOUT (25000 ms), so at most 250 checks before
	// giving up; an interrupted sleep still counts the interval.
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
		timeout -= incr;
	}
	if (PseudoLogger.isDebug())
		System.err.println("Command \"" + ha_cmd + "\" timed out.");
	return false;		
}

public void regGroup(String group)
{
	if(ipm_channel == null)
	    return;
    
	// Only groups already known to the cluster are registered.
	if(getGroup(group) == null)
	    return;
    
	ipm_channel.channel.register_a_group(group);
}

public void unregGroup(String group)
{
	if(ipm_channel == null)
			return;
	ipm_channel.channel.unregister_a_group(group);
}

/**
 * Each cache holds the last object looked up by name; a miss overwrites it, even with null.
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

public boolean isGrpReg(String group) {

    if(ipm_channel == null)
	return false;
    else
	return ipm_channel.reg_log.containsKey(group);
    }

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
    
public boolean isGrpRegistered(String group) {
		
    return ipm_channel.isGrpRegistered(group);
}

private void registerCluster()
{
    if(css != null) {
				
	NotifyMsg nMsg = new NotifyMsg(m_Cluster,
				       22, (Attribute)null);
	notifyClusterObservers(CLUSTER_MODIFY_ATTRIBUTE, nMsg);
	if(PseudoLogger.isDebug()) {
	    System.out.println("-----REGISTER_CLUSTER----------End of Snap");
	}
    }
	
    m_Cluster.setAttrNoPrint("UserNames", true);
}

private void registerType()
{
    ThorList typList = m_Cluster.allTypesList();
    if(css != null) {
	// Type updates go to observers only after the first snapshot.
	if(first_snapshot != true) {
	    Iterator it = typList.valueIterator();
	    while(it.hasNext()) {
		Type typ = (Type)it.next();
    	    NotifyMsg nMsg = new NotifyMsg(typ,
					   22, (Attribute)null);
    	    notifyClusterObservers(TYPE_MODIFY_ATTRIBUTE, nMsg);		
    	    }
	}
	if(PseudoLogger.isDebug()) {
	    System.out.println("-----REGISTER_TYPE-------------End of Snap");
	}
    }
}

}

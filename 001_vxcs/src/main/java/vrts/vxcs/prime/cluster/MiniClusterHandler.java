/*
 * Keeps a reduced Cluster model for one cluster connection and drives that connection's login and
 * commands over an IpmChannel. The constructor stores the connection data and builds the channel
 * through setData, so login, startIpm and ipmLogin can only run after it. The change callbacks
 * drop most attributes and apply the rest to heartbeats, remote clusters, groups, systems,
 * resources, types or the cluster itself. loginState and the last-command fields are written by
 * the callbacks and polled by startIpm and launchHaCmd, which block until a callback answers.
 * Login state changes and snapshot completions are reported back to the owning MultiIpmConnector.
 */
package vrts.vxcs.prime.cluster;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HACmdImpl;
import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.IpmClnBrokenException;
import vrts.vxcs.ipm.ipm.IpmListener;
import vrts.vxcs.ipm.ipm.IpmUtils;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.heartbeat.Heartbeat;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 * Serves as both the cluster handler that fills the Cluster model and the IpmListener that
 * receives connection status codes for the same channel.
 */
class MiniClusterHandler extends AbstractClusterHandler implements IpmListener
{
	/**
	 * Starts from the connector's setting, and is later overwritten by ipmLogin from the channel
	 * and by setVSSSecurityEnabled. It decides whether setData reads a domain and which
	 * credentials getDetails, getClusterNameFromIpm and getCurrentUser use.
	 */
	boolean isVSSEnabled = false;
	/**
	 * Filled by setData from the securityToken array in index order: cluster name, host, port,
	 * user, password and, with VSS only, domain.
	 */
	String hostname = null, userName = null, password = null, domain = null, ipAddr = null;
	String clusterName = null;
	Cluster cluster = null;
	/**
	 * Each flag is set by endSnapshot when the reply for the matching registration request
	 * arrives. Once set, no method shown clears any of them.
	 */
	private boolean clusSnapDone = false, rclusSnapDone = false, groupSnapDone = false, hbSnapDone = false, sysSnapDone = false, grpresSnapDone = false, typeSnapDone = false;

	/**
	 * Reset to -1 by launchHaCmd before each send and set by the cmdAddSuccess callbacks.
	 * launchHaCmd reports success only when this equals the ID it got back from the send.
	 */
	private int lastSucessfulCmdID = -1;
	/**
	 * Holds the last status code passed to receiveIpmMsg that was a failure or unrecognised.
	 * getIPMStringForMiniCluster turns it into a message key.
	 */
	int errorID = 0;
	/**
	 * A non-null value ends the wait in launchHaCmd with failure. That holds whichever command the
	 * message belongs to.
	 */
	private String lastFailedCmdMsg = null;

    
	Vector listeners = new Vector();
	IpmChannel ipmChannel = null;
	HACmdImpl cmdImpl = null;
	int port = ClusterPrefs.VAL_DEFAULT_PORT;
	/**
	 * 0 means no result yet. Otherwise it holds LOGGED_IN, FAILED or CONNECTED below, which are
	 * this class's own values and separate from the IpmListener codes.
	 */
	int loginState = 0;
	public static final int LOGGED_IN = 1;
	public static final int FAILED = 2;
	public static final int CONNECTED = 3;	
	MultiIpmConnector mic = null;
	/**
	 * Sent through launchHaCmd by checkAndOpenConfig when the cluster is not read-write.
	 */
	private String CONFIGOPENCOMMAND = "haconf -makerw ";
	private Locale locale = null;
	/**
	 * When true, ipmLogin and getDetails use recvClusCreds instead of the stored user name,
	 * password and domain.
	 */
	public boolean useReceivedCreds = false;
	
	/**
	 * isVSSEnabled must be copied from the connector before setData runs, because setData reads
	 * the domain at index 5 only when the flag is set. The Cluster must exist first as well, since
	 * setData builds the IpmChannel with it.
	 */
	public MiniClusterHandler(String securityToken[], MultiIpmConnector mic, Locale locale)
	{
		this.mic = mic;
		if(mic.isVSSEnabled)
			isVSSEnabled=true;
		cluster = new Cluster(securityToken[0]);
		cluster.setClusterHandler(this);
		this.locale = locale;
		setData(securityToken);
	}
	
	public MiniClusterHandler(String securityToken[], MultiIpmConnector mic, Locale locale, String creds)
	{
		// The delegated constructor completes the whole setup before the credential is stored. The
		// credential only matters when useReceivedCreds is true.
		this(securityToken, mic, locale);
		setCredentials(creds);
	}

    private boolean vssloginsuccessful = false;
    private String credentials = null;
    public String recvClusCreds = null;
    /**
     * Returns user@domain, for example "ops@lab", decoded from the credentials captured on a
     * successful VSS login. Returns null before such a login, or when no credentials were
     * captured.
     */
    public String getLastConnectedUserName()
    {
        if(vssloginsuccessful && credentials != null) {
            IpmChannel.VCSCredInfo vcsCredentials = IpmChannel.getVSSUsernameFromCredential(credentials);
            return vcsCredentials.username +"@"+ vcsCredentials.domain;
        }
        return null;
    }

	/**
	 * Total time in milliseconds that launchHaCmd waits for a command result. With its 100 ms step
	 * this gives 250 polls.
	 */
	public static final int TIMEOUT = 25000;
	
	/**
	 * While true, login always goes through startIpm and ipmLogin, whatever isVSSEnabled says.
	 */
	boolean m_AuthForRGA = true;
	
	public void login()
	{	
		// Clears any earlier result so that startIpm's loop cannot exit on a stale state from a
		// previous attempt.
		loginState = 0;
		ipmChannel.channel.setMaxRetries(1);
		
		if(m_AuthForRGA || isVSSEnabled)
		{	if(!startIpm())
				return;
			ipmLogin();
		}
		else
		{	ipmChannel.ipmStart(true);
			ipmChannel.login(userName, password, true);
		}
	}

	/**
	 * Starts the channel and then polls loginState every 200 ms, which receiveIpmMsg sets. The
	 * loop leaves early on CONNECTED or on any other non-zero state such as FAILED. Otherwise it
	 * runs until the 60000 ms budget drops below zero: 300 sleeps bring it to 0 and one more to
	 * -200, about 60.2 s in all. Any result other than CONNECTED is turned into FAILED and
	 * reported to the connector, and the method returns false.
	 */
	public boolean startIpm()
	{
		ipmChannel.ipmStart(true, true);
		int waitTime = 60000;
	
		while(loginState != CONNECTED)
		{
			if(waitTime < 0 || loginState != 0)
				break;
			try
			{	Thread.sleep(200);	}catch(Exception e){}
			waitTime -= 200;
		}		
			
		if(loginState != CONNECTED)
		{
			loginState = FAILED;
			mic.eventOccured(this, loginState);
			return false;
		}
		return true;
	}
	
	public void ipmLogin()
	{
		// Refreshed from the channel before choosing credentials, so a channel's VSS setting
		// overrides the one copied from the connector.
		isVSSEnabled = ipmChannel.isVSSSecurityEnabled();
		// assert the connector has or has not cleared stored vss creds
		if(useReceivedCreds)
		{	if(recvClusCreds != null)
			{	ipmChannel.getVCSAuthenticator().setCredentials(recvClusCreds);
				ipmChannel.VSSConnect();
			} else
				ipmChannel.login(userName, password, domain, true);
		}
		else
			ipmChannel.login(userName, password, domain, true);
	}
	
	/**
	 * securityToken must hold at least five entries, or six when isVSSEnabled is set. A
	 * non-numeric port throws NumberFormatException, which this method does not catch. The
	 * channel, its listener registration and cmdImpl are created only on the first call. Later
	 * calls only replace the channel's host table. If building the channel throws
	 * IpmClnBrokenException, ipmChannel keeps its earlier value, which is null on the first call.
	 */
	void setData(String securityToken[])
	{
		clusterName = securityToken[0];
		hostname = securityToken[1];
		port = Integer.parseInt(securityToken[2]);
		userName = securityToken[3];
		password = securityToken[4];
		if(isVSSEnabled)
			domain = securityToken[5];
		
		try
		{
			// The table is built with a single host and port entry, the target of this handler.
			SortedTable sortedTable = new SortedTable(1);
            ClusConfigInfo.addHostToList(sortedTable, hostname, port);
			if(ipmChannel==null)
			{
				ipmChannel = new IpmChannel(cluster, this, sortedTable);
				ipmChannel.registerListener(this);
				cmdImpl = new HACmdImpl(ipmChannel);
			}
			else
			ipmChannel.setHostTable(sortedTable);
		}
		catch (IpmClnBrokenException e)
		{
			if(PseudoLogger.isDebug())
				System.err.println(e);
		}
	}
	
	/**
	 * Maps a channel status code onto loginState and errorID. Every code, including unrecognised
	 * ones, ends with the connector being told the current loginState.
	 */
	public void receiveIpmMsg(int ipmError)
	{
		switch(ipmError)
		{
			case IpmListener.CONNECTED:
				loginState = CONNECTED;	// 3
				break;
			case IpmListener.LOGIN_SUCCESSFUL:
				// Credentials are captured before getClusterNameFromIpm runs below, because under
				// VSS that method connects with them.
				if(isVSSEnabled)
					{
						vssloginsuccessful = true;
						credentials = ipmChannel.getVSSCreds();
					}
				loginState = LOGGED_IN; //1
				String name = getClusterNameFromIpm();
				// getClusterNameFromIpm returns null on any exception. In that case, or when the
				// names match, the connector's entry is left alone.
				if(name != null && !clusterName.equals(name))
				{
					mic.replaceClusterName(clusterName, name);
					clusterName = name;
				}					
                break;
			// These codes all mark the login as failed and record the code for
			// getIPMStringForMiniCluster.
			case IpmListener.INCOMPATIBLE_VCS_VERSION:
			case IpmListener.MAX_RETRIES_OVER:
			case IpmListener.USNM_PASS_WRONG:
			case IpmListener.ENGINE_NOT_READY:
			case IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS:
			case IpmListener.STALE_ADMIN_WAIT:
				loginState = FAILED;
				this.errorID = ipmError;
				break;
			// Other codes record errorID but leave loginState as it was. The connector is still
			// notified with the unchanged state.
			default:
				this.errorID = ipmError;
				break;
		}
		mic.eventOccured(this, loginState);
	}
	
	@Override
	public void hbAdd(String name)
	{
		// Adds a new Heartbeat for every call without looking for an existing one of that name,
		// unlike grpAdd and typeAdd.
		Heartbeat heartbeat = new Heartbeat(name, cluster);
		cluster.addHeartbeat(heartbeat);
	}

	@Override
	public void hbDelete(String name)
	{
		cluster.getHeartbeat(name);
		cluster.removeHeartbeat(name);
	}

	@Override
	public void hbLocal(String name, String attr)
	{
        // Only the attribute names accepted by isIntrestedAttr are kept in the model. Changes to
        // any other attribute are dropped here.
        if(!isIntrestedAttr(attr)) return;
			
		ThorObject hbObject = cluster.getHeartbeat(name);
		if(hbObject != null)
			hbObject.toClusterLocal(attr);
	}

	@Override
	public void hbGlobal(String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;
        
        ThorObject hbObject = cluster.getHeartbeat(name);
        if(hbObject != null)
            hbObject.toGlobal(attr, attrValue);
	}

	@Override
	public void hbModify(String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;

        Heartbeat hb = cluster.getHeartbeat(name);
		
		if(hb!=null)
		{
			// The new value is applied only if the heartbeat already has the attribute. Unknown
			// attributes are not created.
			Attribute attribute = hb.getAttr(attr);
			if(attribute != null)
				hb.attrReplacedBy(attr, attrValue);
		}
	}

	@Override
	public void hbModify(String sysName, String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;
		
        Heartbeat hb = cluster.getHeartbeat(name);
		Attribute attribute = null ;
		// A per-system value requires a cluster-local attribute, so a global one is converted
		// first. The value for sysName is replaced only after that conversion.
		if(hb != null && (attribute = hb.getAttr(attr)) != null) {
			if(!attribute.isClusterLocal()) attribute.toClusterLocal();
			hb.attrReplacedBy(attr, sysName, attrValue);
		}
	}

	@Override
	public void hbModAdd(String sysName, String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;

        Heartbeat hb = cluster.getHeartbeat(name);
		
		Attribute attribute = null ;
		// The assignment inside the condition serves only as an existence check. A missing
		// heartbeat or attribute makes the call a no-op.
		if(hb != null && (attribute = hb.getAttr(attr)) != null)
			hb.attrAddForClus(attr, sysName, attrValue);
	}

	@Override
	public void hbModAdd(String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;
		
        Heartbeat hb = cluster.getHeartbeat(name);
		
		Attribute attribute = null ;
		if(hb != null && (attribute = hb.getAttr(attr)) != null)
			hb.attrAdd(attr, attrValue);
	}

	@Override
	public void hbModUpdate(String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;
		
        Heartbeat hb = cluster.getHeartbeat(name);
		
		Attribute attribute = null ;
		if(hb != null && (attribute = hb.getAttr(attr)) != null) {
			hb.attrUpdate(attr, attrValue);
		}

	}

	@Override
	public void hbModUpdate(String sysName, String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;
        
        Heartbeat hb = cluster.getHeartbeat(name);
		Attribute attribute = null ;
		if(hb != null && (attribute = hb.getAttr(attr)) != null)
			hb.attrUpdateForClus(attr, sysName, attrValue);
	}

	@Override
	public void hbModDelete(String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;

        Heartbeat hb = cluster.getHeartbeat(name);
		if(hb != null)
			if(hb.getAttr(attr)!=null)
				hb.attrDelete(attr, attrValue);
	}

	@Override
	public void hbModDelete(String sysName, String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;
			
        Heartbeat hb = cluster.getHeartbeat(name);
		if(hb != null)
			if(hb.getAttr(attr)!=null)
				hb.attrDeleteForClus(attr, sysName, attrValue);
	}

	@Override
	public void hbModDeleteKeys(String hbName, String attrName)
	{
        if(!isIntrestedAttr(attrName)) return;

        Heartbeat hb = cluster.getHeartbeat(hbName);
        if(hb != null)
            if(hb.getAttr(attrName)!=null)
               hb.attrDeleteAll(attrName);
	}
		
	@Override
	public void hbModDeleteKeys(String sysName, String hbName, String attrName)
	{
        if(!isIntrestedAttr(attrName)) return;

        Heartbeat hb = cluster.getHeartbeat(hbName);
        if(hb != null)
            if(hb.getAttr(attrName)!=null)
               hb.attrDeleteAllForClus(attrName, sysName);
	}
	
	@Override
	public void remoteClusterAdd(String name, String address)
	{
        // Duplicate names are ignored, so an existing remote cluster keeps its original address.
        if(!cluster.allRemoteClustersList().exists(name))
		{
			RCluster rCluster = new RCluster(name, cluster);
			rCluster.setClusterAddress(address);
			cluster.addRCluster(rCluster);
		}
	}

	@Override
	public void remoteClusterDelete(String name)
	{
        // Removes the entry from rclusList directly, and only when allRemoteClustersList reports
        // the name.
        if(cluster.allRemoteClustersList().exists(name))
		{
			cluster.getRCluster(name);
			cluster.rclusList.remove(name);
		}
	}

	@Override
	public void grpAdd(String name)
	{
        // A group that already exists is kept, together with its attributes.
        if(cluster.getGroup(name)==null)
		{
			Group group = new Group(name, cluster);
			cluster.allGrpsList().put(name, group);
		}
	}

	@Override
	public void grpDelete(String name)
	{
        cluster.allGrpsList().remove(name);
	}

	@Override
	public void attributeAdd(String type, String name, boolean print, Vector attrValue, boolean temp) 
	{
		// Delegates with localizable set to false.
		attributeAdd(type, name, print, attrValue, temp, false);
	}

	/**
	 * Accepts a wider set of names than isIntrestedAttr, including ClusterAddress, ReadOnly and
	 * the version fields. The type argument selects the target. "Cluster" adds the attribute to
	 * the cluster itself. "Group" and "Heartbeat" create a default and copy it into every existing
	 * group or heartbeat. Any other value is looked up as a resource type, and nothing happens if
	 * no such type exists.
	 */
	@Override
    	public void attributeAdd(String type, String name, boolean print, Vector attrValue, boolean temp, boolean localizable)
	{
		if( ! ( name.equals("ClusterList") || name.equals("State")
			|| name.equals ("SystemList") || name.equals("ClusterAddress")
			|| name.equals("ReadOnly") || name.equals("VCSFeatures")||name.equals("VCSMode")
			||name.equals("WACPort")
			|| name.equals("MajorVersion") || name.equals("MinorVersion")
			|| name.equals("Flags") || name.equals("Critical")
			|| name.equals("Enabled")
        ) )return;

		Attribute cloneAttribute = null;

		if(type.equals("Cluster"))
		{
			Attribute attr = Attribute.makeAttribute(name, attrValue);
			attr.setLocalizable(localizable);
			cluster.addNewAttribute(attr);

		}
		else if(type.equals("Group"))
		{
			ThorGraphObjectList g_list = cluster.allGrpsList();
			// The default is stored under ClusterUpdateHandler.LOCAL joined with this cluster's
			// name. Each group then gets its own duplicate bound to it.
			Attribute attribute = Group.addDefaultAttribute(ClusterUpdateHandler.LOCAL+cluster.name(), name,attrValue);
            attribute.setLocalizable(localizable);
			if(g_list.count()>0)
			{
				Iterator iter = g_list.valueIterator();
				while(iter.hasNext())
				{
					Group g = (Group)iter.next();
					cloneAttribute = attribute.duplicate(g);
					g.addNewAttribute(cloneAttribute);
				}
			}
		}
		else if(type.equals("Heartbeat"))
		{
			Attribute attribute = Heartbeat.addDefaultAttribute(ClusterUpdateHandler.LOCAL+cluster.name(), name, attrValue);
            attribute.setLocalizable(localizable);
			ThorList hb_list = cluster.allHeartbeatList();
			if(hb_list.count() > 0 )
			{
				Iterator iter = hb_list.valueIterator();
				while(iter.hasNext())
				{
					Heartbeat hb = (Heartbeat)iter.next();
					Attribute clone = attribute.duplicate(hb);

					// Each heartbeat's copy takes that heartbeat's system list, so per-system
					// values line up with its systems.
					clone.setSysList(hb.getSysList());
					hb.addNewAttribute(clone);
				}
			}
		}
		else
		{
			// Read from the type_list field directly, whereas attributeDefault goes through
			// allTypesList. The print and temp flags are applied only on this resource-type path.
			Type typeObject = (Type)cluster.type_list.get(type);

			if(typeObject!=null)
			{
				Attribute attribute = typeObject.addDefaultAttribute(name, attrValue);
				attribute.setNoPrint(print);
				attribute.setTemp(temp);
                attribute.setLocalizable(localizable);
				ThorGraphObjectList g_list = cluster.allGrpsList();
				if(g_list.count()>0)
				{
					Iterator iter = g_list.valueIterator();
					while(iter.hasNext())
					{
						Group group = (Group)iter.next();
						// Each group is handed the type's default so that resources of that type
						// inside it can pick up the new attribute.
						group.addAttributeForType(type, attribute);
					}
				}
			}
		}
	}

	@Override
	public void attributeDefault(String type, String name, Vector value)
	{
		// Uses a narrower list than attributeAdd: State, SystemList, Flags, Critical and Enabled
		// defaults are ignored here.
		if( ! ( name.equals("ClusterList") || name.equals("ClusterAddress")
			|| name.equals("ReadOnly") || name.equals("VCSFeatures") || name.equals("VCSMode")
			|| name.equals("WACPort")
			|| name.equals("MajorVersion") || name.equals("MinorVersion")
		) )return;

		if(type.equals("Cluster"))
		{
			// A cluster-level default replaces the current value only when the attribute already
			// exists.
			if(cluster.getAttr(name)!=null)
				cluster.attrReplacedBy(name, value);
		}
		else if(type.equals("Group"))
		{
			Group.changeDefaultAttribute(ClusterUpdateHandler.LOCAL+cluster.name(), name, value);
		}
		else
		{
			Type typeObject = (Type)cluster.allTypesList().get(type);

			if(typeObject!=null)
			{
				typeObject.changeDefaultAttribute(name, value);
			}
		}
	}

	@Override
	public void grpModify(String name, String attr, Vector attrValue)
	{
        // Group, system and heartbeat changes share the isIntrestedAttr filter. A missing group
        // makes the call a no-op.
        if(!isIntrestedAttr(attr)) return;

        Group group = cluster.getGroup(name);

		if(group!=null)
		{
			group.attrReplacedBy(attr, attrValue);
		}
	}

	@Override
	public void grpModAdd(String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;

        Group group = cluster.getGroup(name);

		if(group!=null)
		{
			group.attrAdd(attr, attrValue);
		}
	}

	@Override
	public void grpModUpdate(String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;

        Group group = cluster.getGroup(name);

		if(group!=null)
		{
			group.attrUpdate(attr, attrValue);
		}
	}

	@Override
	public void grpModDelete(String name, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;

        Group group = cluster.getGroup(name);

		if(group!=null)
		{
			group.attrDelete(attr, attrValue);
		}
	}

	@Override
	public void grpModDeleteKeys(String name, String attr)
    {
        if(!isIntrestedAttr(attr)) return;

        Group group = cluster.getGroup(name);
        // The blank line does not end the if: attrDeleteAll below is its body and runs only for an
        // existing group.
        if(group!=null)

        group.attrDeleteAll(attr);
	}

	@Override
	public void clusModify(String attr, Vector attrValue)
	{
		// Cluster attribute changes use their own list, which includes ClusterName but not State
		// or SystemList. A change applies only when the cluster already holds an attribute of that
		// name.
		if( ! ( attr.equals("ClusterAddress") || attr.equals("ClusterName")
			|| attr.equals("ReadOnly") || attr.equals("VCSFeatures") || attr.equals("VCSMode")
			|| attr.equals("WACPort")
			|| attr.equals("MajorVersion") || attr.equals("MinorVersion")
		)) return;

		if(cluster.getAttr(attr)!=null)
			cluster.attrReplacedBy(attr, attrValue);
	}

	@Override
	public void clusModAdd(String attr, Vector attrValue)
	{
		// Same name list and existence check as clusModify, but the value is added instead of
		// replaced.
		if( ! ( attr.equals("ClusterAddress") || attr.equals("ClusterName")
			|| attr.equals("ReadOnly") || attr.equals("VCSFeatures") || attr.equals("VCSMode")
			|| attr.equals("WACPort")
			|| attr.equals("MajorVersion") || attr.equals("MinorVersion")
		)) return;

		if(cluster.getAttr(attr)!=null)
			cluster.attrAdd(attr, attrValue);

	}

	@Override
	public void clusModUpdate(String attr, Vector attrValue)
	{
		if( ! ( attr.equals("ClusterAddress") || attr.equals("ClusterName")
			|| attr.equals("ReadOnly") || attr.equals("VCSFeatures") || attr.equals("VCSMode")
			|| attr.equals("WACPort")
			|| attr.equals("MajorVersion") || attr.equals("MinorVersion")
		)) return;

		if(cluster.getAttr(attr)!=null)
			cluster.attrUpdate(attr, attrValue);
	}

	@Override
	public void clusModDelete(String attr, Vector attrValue)
	{
		if( ! ( attr.equals("ClusterAddress") || attr.equals("ClusterName")
			|| attr.equals("ReadOnly") || attr.equals("VCSFeatures") || attr.equals("VCSMode")
			|| attr.equals("WACPort")
			|| attr.equals("MajorVersion") || attr.equals("MinorVersion")
		)) return;

		if(cluster.getAttr(attr)!=null)
			cluster.attrDelete(attr, attrValue);
	}

	@Override
    	public void clusModDeleteKeys(String attrName)
    	{
		if( ! ( attrName.equals("ClusterAddress") || attrName.equals("ClusterName")
                	|| attrName.equals("ReadOnly") || attrName.equals("VCSFeatures") || attrName.equals("VCSMode")
                	|| attrName.equals("WACPort")
			|| attrName.equals("MajorVersion") || attrName.equals("MinorVersion")
		)) return;

		if(cluster.getAttr(attrName)!=null) 
			cluster.attrDeleteAll(attrName);
    	}

	@Override
	public void sysAdd(String sysName)
	{
        // Duplicate system names are ignored, so the existing CSystem and its attributes stay.
        if(cluster.getSystem(sysName)==null)
		{
			cluster.getSysList().put(sysName,new CSystem(sysName,cluster));
		}
	}

	@Override
	public void sysDelete(String sysName)
	{
        cluster.getSysList().remove(sysName);
	}

	@Override
	public void sysModify(String sysName, String attr, Vector attrValue)
	{
        // The filter applies to system attributes too. For example, a change to "State" on a known
        // system is replaced, while other attribute names are dropped.
        if(!isIntrestedAttr(attr)) return;

        CSystem sys = cluster.getSystem(sysName);
		if(sys != null)
			sys.attrReplacedBy(attr,attrValue);
	}

	@Override
	public void sysModAdd(String sysName, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;

        CSystem sys = cluster.getSystem(sysName);

		if(sys != null)
            sys.attrAdd(attr,attrValue);
	}

	@Override
	public void sysModUpdate(String sysName, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;

		CSystem sys = cluster.getSystem(sysName);
		
		if(sys != null)
			sys.attrUpdate(attr,attrValue);
	}

	@Override
	public void sysModDelete(String sysName, String attr, Vector attrValue)
	{
        if(!isIntrestedAttr(attr)) return;

        CSystem sys = cluster.getSystem(sysName);
        if(sys != null)
 	   	sys.attrDelete(attr,attrValue);
	}

	@Override
    	public void sysModDeleteKeys(String sysName, String attrName)
    	{
        if(!isIntrestedAttr(attrName)) return;

        CSystem sys = cluster.getSystem(sysName);
        if(sys != null)
		sys.attrDeleteAll(attrName);
    	}

	@Override
	public void resAdd(String name, String type, String group)
	{
        // The Resource is constructed even when the type or group is not found. It enters the
        // cluster-wide table only when both resolve, but is handed to the group in either case.
        if(cluster.getResource(name)==null)
		{
			Type typeObj = cluster.getType(type);
			Group groupObj = cluster.getGroup(group);
			Resource resource = new Resource(name, typeObj, groupObj);

			if(typeObj!=null && groupObj!=null)
			{
                cluster.allResList().put(name, resource);
			}
			groupObj.addResource(resource);
		}
	}

	@Override
	public void resDelete(String name)
	{
        cluster.allResList().remove(name);
	}

	@Override
	public void resModify(String name, String attr, String key, Vector attrValue)
	{
        // Resource and type changes are not passed through isIntrestedAttr, so every attribute
        // name is applied. The overloads with a key pass it through to the Resource unchanged.
        Resource resource = cluster.getResource(name);
		if(resource != null)
			resource.attrReplacedBy(attr, key, attrValue);
	}
	
	@Override
	public void resModify(String name, String attr, Vector attrValue)
	{
		Resource resource = cluster.getResource(name);
		if(resource != null)
			resource.attrReplacedBy(attr, attrValue);
	}

	@Override
	public void resModAdd(String name, String attr, String key, Vector attrValue)
	{
        Resource resource = cluster.getResource(name);
		if(resource != null)
            resource.attrAdd(attr, key, attrValue);
	}

	@Override
	public void resModAdd(String name, String attr, Vector attrValue)
	{
        Resource resource = cluster.getResource(name);
		if(resource != null)
            resource.attrAdd(attr, attrValue);
	}

	@Override
	public void resModUpdate(String name, String attr, String key, Vector attrValue)
	{
        Resource resource = cluster.getResource(name);
		if(resource != null)
            resource.attrUpdate(attr, key, attrValue);
	}

	@Override
	public void resModUpdate(String name, String attr, Vector attrValue)
	{
		Resource resource = cluster.getResource(name);
		if(resource != null)
			resource.attrUpdate(attr, attrValue);
	}

	@Override
	public void resModDelete(String name, String attr, String key, Vector attrValue)
	{
        Resource resource = cluster.getResource(name);
		if(resource != null)
            resource.attrDelete(attr, key, attrValue);
	}


	@Override
	public void resModDelete(String name, String attr, Vector attrValue)
	{
        Resource resource = cluster.getResource(name);
		if(resource != null)
            resource.attrDelete(attr, attrValue);
	}

	@Override
    	public void resModDeleteKeys(String name, String attr, String key)
    	{
        Resource resource = cluster.getResource(name);
        if(resource != null)
		resource.attrDeleteAll(attr, key);
    	}

	@Override
	public void resModDeleteKeys(String name, String attr)
    {
		 Resource resource = cluster.getResource(name);
        if(resource != null)
           resource.attrDeleteAll(attr);
    }
	@Override
	public void resLocal(String name, String attr)
	{
		Resource resource = cluster.getResource(name);
		if(resource != null)
			resource.toLocal(attr);
	}



	@Override
	public void resGlobal(String name, String attr, Vector attrValue)
	{
		Resource resource = cluster.getResource(name);
		if(resource != null)
			resource.toGlobal(attr,attrValue);
	}

	@Override
	public void resLink(String parent, String child)
	{
		// The parent is found through getResource and the child through the raw resource table.
		// Both must exist, and the link is recorded in the parent's group.
		Hashtable table = cluster.allResList();
		Resource resource1 = cluster.getResource(parent);
		Resource resource2 = (Resource)table.get(child);
		
		if(resource1!=null && resource2 != null)
		{
			Group group = resource1.group();
			group.linkResources(parent, child);
		}
	}	
		
	// the location is not taken into account yet
	@Override
	public void resLink(String parent, String child, int location)
	{
		// Same lookups and effect as the two-argument resLink. The location argument is not used.
		Hashtable table = cluster.allResList();
		Resource resource1 = cluster.getResource(parent);
		Resource resource2 = (Resource)table.get(child);
		
		if(resource1!=null && resource2 != null)
		{	
			resource1.name();
			resource2.name();
			Group group = resource1.group();
			group.linkResources(parent, child);
		}
	}

	@Override
	public void resUnlink(String parent, String child)
	{
		// Both ends must exist. The unlink is applied in the parent's group.
		Hashtable table = cluster.allResList();
		Resource resource1 = cluster.getResource(parent);
		Resource resource2 = (Resource)table.get(child);
		
		if(resource1!=null && resource2 != null)
		{
			Group group = resource1.group();
			group.unlinkResources(parent, child);
		}
	}

	@Override
	public void resMove(String name, String newGroupName)
	{
		ThorGraphObjectList groupList = cluster.allGrpsList();
		Resource resource = cluster.getResource(name);
		// The target group is read straight from the group list.
		Group newGroup = (Group)groupList.get(newGroupName);
		if(resource != null && newGroup != null)
		{
			// The resource is removed from its current group before being added to the new one.
			// The resource object is carried over, not recreated.
			Group oldGroup = resource.group();			
				oldGroup.deleteResource(name);
				newGroup.addResource(resource);
		}
	}

	@Override
	public void typeAdd(String name)
	{
        // An existing type is kept, together with its attributes.
        if(cluster.getType(name)==null)
		{
			Type type = new Type(name, cluster);
            cluster.allTypesList().put(name, type);
		}
	}

	@Override
	public void typeDelete(String name)
	{
        cluster.allTypesList().remove(name);
	}

	@Override
	public void typeModify(String name, String attr, String key, Vector attrValue)
	{
        Type type = cluster.getType(name);
		if(type != null)
             type.attrReplacedBy(attr, key, attrValue);
	}

	@Override
	public void typeModify(String name, String attr, Vector attrValue)
	{
        Type type = cluster.getType(name); 
		if(type != null)
             type.attrReplacedBy(attr, attrValue);
	}

	@Override
	public void typeModAdd(String name, String attr, String key, Vector attrValue)
	{
        Type type = cluster.getType(name);
		if(type != null)
             type.attrAdd(attr, key, attrValue);
	}

	@Override
	public void typeModAdd(String name, String attr, Vector attrValue)
	{
			Type type = cluster.getType(name);
		if(type != null)
			type.attrAdd(attr, attrValue);
	}

	@Override
	public void typeModUpdate(String name, String attr, String key, Vector attrValue)
	{
        Type type = cluster.getType(name);
		if(type != null)
             type.attrUpdate(attr, key, attrValue);
	}

	@Override
	public void typeModUpdate(String name, String attr, Vector attrValue)
	{
        Type type = cluster.getType(name);
		if(type != null)
             type.attrUpdate(attr, attrValue);
	}

	@Override
	public void typeModDelete(String name, String attr, String key, Vector attrValue)
	{
        Type type = cluster.getType(name); 
		if(type != null)
             type.attrDelete(attr, key, attrValue);
	}

	@Override
	public void typeModDelete(String name, String attr, Vector attrValue)
	{
        Type type = cluster.getType(name); 
		if(type != null)
             type.attrDelete(attr, attrValue);
	}

	@Override
    	public void typeModDeleteKeys(String name, String attr, String key)
    	{
        Type type = cluster.getType(name);
        if(type != null)
            type.attrDeleteAll(attr, key);
    	}

	@Override
    	public void typeModDeleteKeys(String name, String attr)
    	{
        Type type = cluster.getType(name);
        if(type != null)
            type.attrDeleteAll(attr);
    	}

	@Override
	public void typeLocal(String name, String attr)
	{
		Type type = cluster.getType(name);
		if(type != null)
			type.toLocal(attr);
	}

	@Override
	public void typeGlobal(String name, String attr, Vector attrValue)
	{
		Type type = cluster.getType(name);
		if(type != null)
			type.toGlobal(attr, attrValue);
	}

	@Override
	public void cmdAddErrorInfo(int cmdID, String msg)
	{
			// Setting this message ends any wait in launchHaCmd with failure. This overload alone
			// also records the message in the connector's error map under the current cluster
			// name.
			lastFailedCmdMsg = msg;
			mic.addToErrorMap(clusterName, lastFailedCmdMsg);
	}	
	
	@Override
	public void cmdAddErrorInfo(int lastErroneousCmdID, String encodedString, int errCode, String[] params)
	{
		// Builds the failure text from the encoded error. Clusters that report supportsDR get the
		// UMI variant, and both forms use the language of the handler's locale.
		CmdLogMsg lastFailedCmd = new CmdLogMsg(lastErroneousCmdID, encodedString);
		lastFailedCmd.setErrInfo(encodedString, errCode, 0, params);

		if(cluster.supportsDR())
			lastFailedCmdMsg = lastFailedCmd.getLocalizedErrMessageWithUMI(locale.getLanguage());
		else
			lastFailedCmdMsg = lastFailedCmd.getLocalizedErrMessage(locale.getLanguage());
	}

	public void cmdAddErrorInfo(int lastErroneousCmdID, String encodedString, int errCode, int errPriNo, String[] params)
	{
		// Works the same as the four-argument overload. errPriNo is not passed to setErrInfo,
		// which receives 0 in that position.
		CmdLogMsg lastFailedCmd = new CmdLogMsg(lastErroneousCmdID, encodedString);
		lastFailedCmd.setErrInfo(encodedString, errCode, 0, params);
		
		if(cluster.supportsDR())
			lastFailedCmdMsg = lastFailedCmd.getLocalizedErrMessageWithUMI(locale.getLanguage());
		else
			lastFailedCmdMsg = lastFailedCmd.getLocalizedErrMessage(locale.getLanguage());
	}
	
	@Override
	public void cmdAddSuccessInfo(int cmdID, String type, int encodingType, String[] logMsgParams)
	{
		// Any of these success callbacks makes launchHaCmd return true once the stored ID equals
		// the one it sent.
		lastSucessfulCmdID = cmdID;
	}
	
	@Override
	public void cmdAddSuccessNoInfo(int cmdID)
	{
		// ID 0 is ignored here, so a command that was given ID 0 cannot be confirmed through this
		// overload.
		if(cmdID == 0)
			return;
		lastSucessfulCmdID = cmdID;
	}

	@Override
	public void cmdAddSuccessInfo(int cmdID, String emptyString)
	{
		lastSucessfulCmdID = cmdID;	
	}

	@Override
	public void endSnapshot(int snapshotId)
	{
		// Looks up the request that started this snapshot. An unknown ID, or a header that cannot
		// be parsed, returns early and leaves req_log unchanged.
		VList req = (VList) ipmChannel.req_log.getLog(snapshotId);
		if (req == null) {
			if (PseudoLogger.isDebug())
			System.out.println("Error: Snapshot of an un-registered request - #" + snapshotId);

			return;
		}
	
		int message;
		try {
			message = MsgHdr.getMessage(req.header());
		} catch (InvalidVListException e) {
		if (PseudoLogger.isDebug())		
			System.out.println("Error: req_log contains invalid vlist - " + e);
			return;
		}

		// Each registration kind notifies the connector and then sets its own flag.
		// REGISTER_CLUSTER sends no notification and only sets clusSnapDone.
		switch (message) {
			case MsgHdr.REGISTER_GROUP:
					groupSnapshotDone();
				groupSnapDone = true;
					break;
			case MsgHdr.REGISTER_HB:
					heartbeatSnapshotDone();
				hbSnapDone = true;
					break;
			case MsgHdr.REGISTER_SYSTEM:
					sysSnapshotDone();
				sysSnapDone = true;
				break;
			case MsgHdr.REGISTER_TYPE:
					typeSnapshotDone();
				typeSnapDone = true;
					break;
			case MsgHdr.REGISTER_GROUPRESOURCES:
				// resources are reported done only once every registered group has answered
				if( m_regCount >= m_grpCount) {
					grpresSnapshotDone();
					} else m_regCount++;
				// Set on the first group-resource reply, before all groups have answered.
				grpresSnapDone = true;
					break;
			case MsgHdr.REGISTER_CLUSTER:
					if(cluster.isCteamCluster()) {
					}
					clusSnapDone = true;
					break;
			case MsgHdr.REGISTER_RCLUSTER:
					rClusterSnapshotDone();
				rclusSnapDone = true;
				break;
			default:
				break;
		}

		// Only requests that were found and parsed are removed from the log.
		ipmChannel.req_log.removeLog(snapshotId);
	}
	
	/**
	 * Set before the first config check, so the nested launchHaCmd call made by checkAndOpenConfig
	 * skips the check instead of recursing.
	 */
	boolean configOpenTried = false;
	/**
	 * Sends one command and blocks until a callback settles it. On the first call only, the
	 * configuration is opened first, and a failure there returns false without sending. The result
	 * fields are cleared before sending so that an earlier result cannot satisfy this wait. The
	 * method polls every 100 ms for up to TIMEOUT: a matching success ID returns true, and any
	 * failure message returns false. After timing out it stores a localized timeout message and
	 * returns false.
	 */
	public boolean launchHaCmd(String command) throws HACmdSyntaxException
	{
		if(!configOpenTried)
		{
			configOpenTried = true;
			if(!checkAndOpenConfig())
				return false;
		}
					
		// The command is recorded with the connector before the channel and send checks, so it is
		// logged even when it is never sent.
		mic.addToCommandMap(clusterName, command);
		lastFailedCmdMsg = null;
		lastSucessfulCmdID = -1;
				
		if(ipmChannel == null)
			return false;
		
		int cmdID = ipmChannel.channel.sendHACmdMsg(command);
		// A negative ID means the send was refused, and there is nothing to wait for.
		if(cmdID < 0)
			return false;	
			
		int waitTime = 100;
		int timeoutPeriod = TIMEOUT;
		while(timeoutPeriod > 0)
		{
			try
			{	Thread.sleep(waitTime);	}catch(Exception e){}
			if(lastSucessfulCmdID == cmdID)
			{
					return true;
			}else if(lastFailedCmdMsg != null)
			{
					return false;
			}			
			timeoutPeriod -= waitTime;
		}
				
		
		// The timeout text is built with the handler's locale when one is set, and with the
		// default lookup otherwise. The command is inserted as its argument.
		if(locale == null)
			lastFailedCmdMsg = PrimeUtil.getLocalString("miniclusterhandler.timeout", new Object[]{command});
		else
			lastFailedCmdMsg = PrimeUtil.getLocalString(locale, "miniclusterhandler.timeout", new Object[]{command});
		
		return false;
			
	}
	
	/**
	 * Returns the connection data in the same order that setData reads, with the port as text:
	 * port 8000 gives "8000". Under VSS a sixth entry holds the domain. With useReceivedCreds,
	 * user and domain come from the received credential, and both are null when none was received.
	 */
	public String[] getDetails()
    		{
    			if(isVSSEnabled)
    			{
    				// assert the connector has or has not cleared stored vss creds
    				String strUser = null;
    				String strDomain = null;
     				if(useReceivedCreds)
     				{
     					if(recvClusCreds != null)
                        {                   
       						
       						IpmChannel.VCSCredInfo vcsCredentials = IpmChannel.getVSSUsernameFromCredential(recvClusCreds);
							strUser = vcsCredentials.username ;
							strDomain = vcsCredentials.domain ;
                        }
					}
					else
					{
					strUser = this.userName;
					strDomain = this.domain;
					}
    					return new String[]{clusterName, hostname, String.valueOf(port), strUser, password, strDomain};
    			}
    					return new String[]{clusterName, hostname, String.valueOf(port), userName, password};
    		}
    		
	@Override
	public IpmChannel getIpmChannel()
    	{
		return ipmChannel;
	}
		
	public int getState(){
		return loginState;
	}
		
	/**
	 * Passes the registration argument straight to the channel.
	 */
	public void registerIpm(int disc){
		ipmChannel.register(disc);
	}
		
	/**
	 * Counters used by endSnapshot to decide when all group-resource replies are in.
	 */
	private int m_grpCount = 0;
	private int m_regCount = 1;
	/**
	 * Records how many groups were asked for, then registers each one on the channel by name. It
	 * returns at the first name that has no Group, so later names stay unregistered even though
	 * m_grpCount counts them.
	 */
	public void regGroupResource(ThorList groupList)
	{
		if(ipmChannel == null){
			return;
		}
			
		m_grpCount = groupList.count();
			
		int size = groupList.count();
		for(int i = 0; i<size; i++)
		{
			Group group = cluster.getGroup(groupList.elementAt(i).toString());
			if(group == null){
				return;
			}
				
			ipmChannel.channel.register_a_group(group.name());
			}
	}
	
	/**
	 * True once the REGISTER_CLUSTER reply has been handled by endSnapshot.
	 */
	public boolean clusterSnapshotDone()
	{
		return clusSnapDone;
	}
		
	public void groupSnapshotDone(){
		mic.snapshotDone(MultiIpmConnector.GROUP_REG_DONE, this);
	}
	
	public void sysSnapshotDone(){
		mic.snapshotDone(MultiIpmConnector.SYSTEM_REG_DONE, this);
	}
	
	public void grpresSnapshotDone(){
		mic.snapshotDone(MultiIpmConnector.GRP_RES_REG_DONE, this);
	}
	
	public void typeSnapshotDone(){
		mic.snapshotDone(MultiIpmConnector.TYPE_REG_DONE, this);
	}
	
	public boolean isGroupSnapshotDone(){
		return groupSnapDone;
	}
	
	public void rClusterSnapshotDone(){
		mic.snapshotDone(MultiIpmConnector.RCLUS_REG_DONE, this);
	}
	
	public void heartbeatSnapshotDone(){
		mic.snapshotDone(MultiIpmConnector.HB_REG_DONE, this);
	}
	
	public boolean isRClusterSnapshotDone(){
		return rclusSnapDone;
	}
	
	public boolean isHeartbeatSnapshotDone(){
		return hbSnapDone;
	}

	/**
	 * Closes the channel, drops it and empties the listener list. After this, launchHaCmd returns
	 * false before sending.
	 */
	public void cleanup()
	{
		ipmChannel.close();
		ipmChannel = null;
        listeners.removeAllElements();
	}
	public String getLastErrorString()
	{
		return lastFailedCmdMsg;
	}

	/**
	 * Unlike cleanup, this keeps the channel object, so setData and login can reuse it. It also
	 * clears the channel's security state, empties the cluster model and returns loginState to 0.
	 */
	public final void logout()
	{
		if( ipmChannel != null )
		{
			ipmChannel.close();
			ipmChannel.security.reset();
		}
		cluster.resetAll();
		loginState = 0;
	}
	
	/**
	 * Returns null once logged in. Every other state, including 0 and CONNECTED, is mapped from
	 * errorID to a localized message. Codes without a key of their own, such as STALE_ADMIN_WAIT,
	 * INSUFFICIENT_DEFAULT_CREDENTIALS or 0, get the connection-refused text.
	 */
	public String getIPMStringForMiniCluster()
	{
			String ipmString = null,ipmStringKey=null;
			switch(this.getState())
		{
			case MiniClusterHandler.LOGGED_IN:
					break;
			case MiniClusterHandler.FAILED:
			default:
				switch(errorID)
				{
					case IpmListener.INCOMPATIBLE_VCS_VERSION:
							ipmStringKey="ipmlistener.incompatibleverison";
							break;
					case IpmListener.USNM_PASS_WRONG:
							ipmStringKey="ipmlistener.wrongpass";
							break;
					case IpmListener.ENGINE_NOT_READY:
							ipmStringKey="ipmlistener.enginenotready";
							break;
					case IpmListener.MAX_RETRIES_OVER:
							ipmStringKey="ipmlistener.moxretries";
							break;
					default:
							ipmStringKey= "ipmlistener.errorstring.connecectionrefused";
							break;
				}
					// The message is looked up with the handler's locale when one is set, and with
					// the default lookup otherwise.
					if (locale!=null){
							ipmString = PrimeUtil.getLocalString(locale,ipmStringKey);
					}
					else
					{	ipmString = PrimeUtil.getLocalString(ipmStringKey);	
					}
					
					break;
		}
		
		return ipmString;
	}
	
	//	checks for read/write status of the cluster handled by this handler
	//	and opens config if necessary
	public boolean checkAndOpenConfig() throws HACmdSyntaxException
	{
		// Returns the result of the nested launchHaCmd. That call does not repeat this check
		// because configOpenTried is already set.
		if(!cluster.isConfigReadWrite())
		{
			return launchHaCmd(CONFIGOPENCOMMAND);
		}
		
		return true;
	}

	/**
	 * Asks the server for the cluster's name using the same credentials as the login. Under VSS
	 * these are the credentials captured by receiveIpmMsg. Otherwise a value is derived from the
	 * password through the channel. Any exception is printed and turned into null, which makes
	 * receiveIpmMsg keep the current name.
	 */
	public String getClusterNameFromIpm()
    		{
			try
    			{
    				if(isVSSEnabled)
    					return IpmUtils.getClusterName(hostname, port, credentials);
    				else{
    					String sanketikName = ipmChannel.getSanketikName(password);
    					return IpmUtils.getClusterName(hostname, port, userName, sanketikName);	
    				}
    			} catch (Exception e)
    			{	e.printStackTrace(); return null;	}
    		}

   	public Cluster getCluster(){
 		return cluster;
 	}
 	
    /**
     * Stored only. The credential is used when useReceivedCreds is true.
     */
    public void setCredentials(String credential)
    {
    	this.recvClusCreds = credential;
    }
    
    /**
     * Built on the first call to getPrivileges and reused after that.
     */
    UserPrivileges m_UserPrivileges = null;
    
    /**
     * Under VSS the user comes from the channel itself. Otherwise it comes from the channel's
     * security object.
     */
    public String getCurrentUser(){
        if(isVSSEnabled){
            if(PseudoLogger.isDebug())
                System.out.println("Get current user returning : " + ipmChannel.getUser());
			return ipmChannel.getUser();
		}
		else{
			return ipmChannel.security.getUser();
		}
    }

    /**
     * Created once from the user current at the first call. Later calls return the same object
     * even after a new login. The power-user flag is set only without VSS.
     */
    @Override
    public UserPrivileges getPrivileges(){
		if(null == m_UserPrivileges){
		    m_UserPrivileges = new UserPrivileges(cluster, getCurrentUser());
        	if( !isVSSEnabled )
				m_UserPrivileges.setPowerUser(ipmChannel.security.isPowerUser());
		}
		return m_UserPrivileges;
	}
 	
    /**
     * Keeps the handler's and the cluster's VSS setting the same.
     */
    @Override
    public void setVSSSecurityEnabled(boolean isVSSEnabled) {
    	if(PseudoLogger.isDebug())
    	    System.out.println("Setting credentials for " +clusterName);
        
        this.isVSSEnabled = isVSSEnabled;
        cluster.setVSSEnabled(isVSSEnabled);
    }
    
    /**
     * Credentials are returned only after a successful VSS login has been recorded.
     */
    public String lastConnectedCreds()
    {
    	if(vssloginsuccessful)
    		return credentials;
    	else 
    		return null;
    }
    public boolean loggedInVSSPrev()
    {
    	return vssloginsuccessful;
    }
    
    /**
     * Lets callers set or clear the flag read by lastConnectedCreds, loggedInVSSPrev and
     * getLastConnectedUserName.
     */
    void setLoggedInPrev(boolean newVal) { vssloginsuccessful=newVal;} 

	/**
	 * The filter for group, system and heartbeat changes, which accepts six names. It is narrower
	 * than attributeAdd's list, so a group attribute such as ClusterAddress can be added but its
	 * later changes are dropped.
	 */
	private boolean isIntrestedAttr(String attr){
		
		if(attr.equals("ClusterList"))return true;
		if(attr.equals("State"))return true;
		if(attr.equals("SystemList"))return true;
		if(attr.equals("Flags"))return true;
		if(attr.equals("Critical"))return true;
		if(attr.equals("Enabled"))return true;
		return false;
	}
		
}

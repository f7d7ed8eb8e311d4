package vrts.vxcs.prime.cluster;
import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HAAttribute;
import vrts.vxcs.ipm.hainterface.HACluster;
import vrts.vxcs.ipm.hainterface.HAGroup;
import vrts.vxcs.ipm.hainterface.HAResource;
import vrts.vxcs.ipm.hainterface.HASNMP;
import vrts.vxcs.ipm.hainterface.HASystem;
import vrts.vxcs.ipm.hainterface.HAType;
import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.prime.ClusMonStates;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.eventlog.AlertLogMsg;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PrimeUtil;

public class ClusterUpdateHandler extends AbstractClusterHandler implements
        HAGroup, HAResource,
        HAAttribute, HAType, HASystem, HACluster, HASNMP {

    private EventLogList engLogCache;
    private EventLogList cmdLogCache;
    private EventLogList alertLogCache;

    private IpmChannel ipm_channel;
    private ClusMonStates clus_mon;
    private Cluster m_Cluster = null;

    // Set while writeconfigCommandsforConfigE() writes the config commands
    public static boolean forConfigE = false;

    public static final Integer CLUSTER_LOG_EVENT = new Integer(11);

    public static final Integer CLUSTER_LOG_COMMAND = new Integer(12);
    public static final Integer CLUSTER_ERROR_MESSAGE = new Integer(13);
    public static final Integer CLUSTER_INFO_MESSAGE = new Integer(14);
    public static final Integer CLUSTER_CMUPDATE = new Integer(15);

    public static final Integer CLUSTER_LOG_ACTION = new Integer(63);
    public static final Integer CLUSTER_ALERT_ADD = new Integer(64);
    public static final Integer CLUSTER_ALERT_DELETE = new Integer(65);


    @Override
    public void eventAddLog(String system, String str) {
        EventLogMsg log_msg = new EventLogMsg(system, str);
        engLogCache.add(log_msg);
        NotifyMsg msg = new NotifyMsg(m_Cluster, 23, log_msg);
        sendNotify(CLUSTER_LOG_EVENT, msg);

        // The fifth character of system selects whether the cluster monitor gets an event flag.
        // Names shorter than five characters only log and notify.
        if (system.length() < 5)
            return;
        char oper = system.charAt(4);
        if (oper == 'A' || oper == 'B')
            cmsUpdateEvent();
    }

    @Override
    public void eventAddLog(String system, String str, int level, long time,
            int subject, String[] arg_array) {
        EventLogMsg log_msg = new EventLogMsg(system, str, time, subject, level,  arg_array);
        engLogCache.add(log_msg);
        NotifyMsg msg = new NotifyMsg(m_Cluster, 23, log_msg);
        sendNotify(CLUSTER_LOG_EVENT, msg);

        // The length check also skips updateThorObjects, so short names never attach the log to a
        // cluster object.
        if (system.length() < 5)
            return;
        char oper = system.charAt(4);
        if (oper == 'A' || oper == 'B') {
            cmsUpdateEvent();
        }
        updateThorObjects(log_msg);
    }

    @Override
    public void eventAddLog(int updateNaFlag, String str, int level, long time, int subject, String[] arg_array) {

        EventLogMsg log_msg = new EventLogMsg(updateNaFlag, str, time, subject, level,  arg_array);

        engLogCache.add(log_msg);
        NotifyMsg msg = new NotifyMsg(m_Cluster, 23, log_msg);
        sendNotify(CLUSTER_LOG_EVENT, msg);

        // A flag of zero or below stops after caching and notifying. Flags 1 and 2 also raise the
        // event flag, and any positive flag attaches the message to its object.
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
        AlertLogMsg alertMsg = new AlertLogMsg(type, code, reason
        , severity, sevOrder, msg, time, subject, flag, arg_array);

        alertLogCache.add(alertMsg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, 36, alertMsg);
        sendNotify(CLUSTER_ALERT_ADD, msg2);
    }

    // Alert Delete
    public void alertDeleteLog(int type, String user_name, String code, String reason
            , String fix, String msg, int flag, String[] arg_array) {
        // The cached alert is removed before listeners are told about the deletion.
        alertLogCache.deleteAlertLogMsg(type, code, fix);
        // Extract md_tag
        int md = AlertLogMsg.extractObjectType(type);
        // The deleted alert carries time 0 and takes its object type from the type code via
        // extractObjectType.
        AlertLogMsg alertMsg = new AlertLogMsg(type, code, reason, fix
                , 1, msg, 0L, flag, md, arg_array);

        // Set user name
        alertMsg.setUserName(user_name);

        NotifyMsg msg2 = new NotifyMsg(m_Cluster, 37, alertMsg);
        sendNotify(CLUSTER_ALERT_DELETE, msg2);

    }

    // Adds the log message to the object it refers to
    private void updateThorObjects(EventLogMsg log_msg) {
        if (log_msg == null) {
            return;
        }
        ThorObject obj = null;
        String rc = null;

        // Without message arguments there is no identifier, so the message is attached to no
        // object.
        if (log_msg.msg_args != null && log_msg.msg_args.length > 0) {
            rc = log_msg.getObjectIdentifier();
        }
        if (rc == null) {
            return;
        }

        // Object type of the message
        switch (log_msg.object_tag) {
            case 2:  // Cluster
                obj = (ThorObject) this.m_Cluster;
                break;
            case 3:  // Service Group
                obj = m_Cluster.getGroup(rc);
                break;
            case 4:  // System
                obj = m_Cluster.getSystem(rc);
                break;
            case 6:  // Resources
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
        CmdLogMsg cmd_msg = new CmdLogMsg(cmd_id, PrimeUtil.removeLineFeed(msg));
        cmdLogCache.add(cmd_msg);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, 23, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, notify_msg);
    }


    @Override
    public void cmdAddErrorInfo(int cmd_id, String msg) {
        // When req_log holds this command id, it is only marked with 15 and returns. The command
        // cache and the listeners are not touched.
        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, 15);
            return;
        }
        // An error may arrive for a command not yet cached, so an entry is created for it. The
        // success handlers below instead drop unknown ids.
        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            cmd_msg = new CmdLogMsg(cmd_id, msg);
            cmdLogCache.add(cmd_msg);
        }
        cmd_msg.setErrMsg(msg);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, 27, msg);
        sendNotify(CLUSTER_ERROR_MESSAGE, notify_msg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, 23, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    @Override
    public void cmdAddErrorInfo(int cmd_id, String msg, int subject, String[] arg_array) {
        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, 15);
            return;
        }
        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            cmd_msg = new CmdLogMsg(cmd_id, msg);
            cmdLogCache.add(cmd_msg);
        }
        cmd_msg.setErrInfo(msg, subject, 0, arg_array);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, 27, cmd_msg);
        sendNotify(CLUSTER_ERROR_MESSAGE, notify_msg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, 23, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    @Override
    public void cmdAddErrorActionInfo(int cmd_id, String msg, int subject, String[] arg_array) {
        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, 15);
            return;
        }
        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            cmd_msg = new CmdLogMsg(cmd_id, msg);
            cmdLogCache.add(cmd_msg);
        }
        cmd_msg.setErrInfo(msg, subject, 0, arg_array);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, 35, cmd_msg);
        sendNotify(CLUSTER_LOG_ACTION, notify_msg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, 23, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    @Override
    public void cmdAddSuccessActionInfo(int cmd_id, String msg, int subject, String[] arg_array) {

        // Success is marked with 16 in req_log, where errors are marked with 15.
        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, 16);
            return;
        }

        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        // A success for a command id that was never cached is ignored, with no notification sent.
        if (cmd_msg == null) {
            return;
        }

        cmd_msg.setSucInfoForAction(msg, subject, 0, arg_array);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, 35, cmd_msg);
        sendNotify(CLUSTER_LOG_ACTION, notify_msg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, 23, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    @Override
    public void cmdAddSuccessInfo(int cmd_id, String msg, int subject, String[] arg_array) {

        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, 16);
            return;
        }

        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            return;
        }
        cmd_msg.setSucInfo(msg, subject, 0, arg_array);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, 29, cmd_msg);
        sendNotify(CLUSTER_INFO_MESSAGE, notify_msg);
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, 23, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    public void cmdAddSuccessMultiInfo(int cmd_id, Vector successVec, Vector errVec) {
        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, 16);
            return;
        }
        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            return;
        }
        cmd_msg.setSucMsg();

        // To handle multiple success messages
        cmd_msg.setMultipleSuccess(successVec);
         cmd_msg.setMultipleErrors(errVec);
        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, 29, cmd_msg);
        sendNotify(CLUSTER_INFO_MESSAGE, notify_msg);

        NotifyMsg msg2 = new NotifyMsg(m_Cluster, 23, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    @Override
    public void cmdAddSuccessNoInfo(int cmd_id) {

        // Unlike the other success handlers, req_log is not consulted here.
        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            return;
        }
        cmd_msg.setSucMsg();
        NotifyMsg msg2 = new NotifyMsg(m_Cluster, 23, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    @Override
    public void cmdAddSuccessInfo(int cmd_id, String msg) {

        if (ipm_channel.req_log.getLog(cmd_id) != null) {
            ipm_channel.req_log.setMark(cmd_id, 16);
            return;
        }

        CmdLogMsg cmd_msg = cmdLogCache.getCmdMsg(cmd_id);
        if (cmd_msg == null) {
            return;
        }
        cmd_msg.setSucMsg();

        NotifyMsg notify_msg = new NotifyMsg(m_Cluster, 29, msg);
        sendNotify(CLUSTER_INFO_MESSAGE, notify_msg);
	    NotifyMsg msg2 = new NotifyMsg(m_Cluster, 23, cmd_msg);
        sendNotify(CLUSTER_LOG_COMMAND, msg2);
    }

    @Override
    public void cmsUpdateGrp() {

        ThorGraphObjectList grp_list = m_Cluster.allGrpsList();
        int alive_num = grp_list.count();
        // With no groups nothing is sent, and clus_mon keeps its previous group state.
        if (alive_num > 0) {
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
                    // States 3 and 7 are both counted as partial. Other states outside 0..3 and 7
                    // are dropped from every counter, so they never affect the consolidated state.
                    case 7:
                        gr_attr[3]++;
                        break;
                    default:
                        break;
                }
            }
            int gr_consolidated_state = 0;
            // Any faulted group makes the result 2 or 3. It is 3 when offline or partial groups
            // are also present. For example, one faulted and one offline group give 3, and two
            // faulted groups alone give 2.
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
            this.clus_mon.setAllGrpState(gr_consolidated_state);
            NotifyMsg msg = new NotifyMsg(m_Cluster, 24, clus_mon);
            sendNotifyForced(CLUSTER_CMUPDATE, msg);
        }
        return;
    }
    

    @Override
    public void cmsUpdateSys() {

        ThorList sys_list = m_Cluster.getSysList();
        // Emptiness is checked on the internal map storage, not on count().
        int sys_num = sys_list.count();
        // count() is taken before this check, so an empty map returns before any array is sized,
        // while a zero count with a non-empty map would still proceed with zero-length arrays.
        if(sys_list.getMap().isEmpty())
            return;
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
        // Only counts 1 and 2 decide the state: 2 alone gives 2, 2 with 1 gives 3, 1 alone gives
        // 1, and otherwise 0. Systems in state 0 or any other state leave the result at 0.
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
        // For example, systems with up/down states {2, 1} give 1. States outside 0..3 are ignored,
        // so if only such states are present the result is 3.
        if(updown[0] > 0)
            cms_cons_state = 0;
        else if(updown[1] > 0)
            cms_cons_state = 1;
        else if(updown[2] > 0)
            cms_cons_state = 2;
        this.clus_mon.setUPDownState(cms_cons_state);
        NotifyMsg msg = new NotifyMsg(m_Cluster, 24, clus_mon);
        sendNotifyForced(CLUSTER_CMUPDATE, msg);

    }
    
    @Override
    public void cmsUpdateEvent() {
        // This only sets the flag to 1. Nothing in this class clears it.
        clus_mon.setAllEventFlag(1);
        NotifyMsg msg = new NotifyMsg(m_Cluster, 24, clus_mon);
        sendNotifyForced(CLUSTER_CMUPDATE, msg);
    }

    @Override
    public void cmsNetState(int net_state) {
        // A notification is sent only when the network state actually changes.
        if(net_state != this.clus_mon.getNetState()) {
            clus_mon.setNetState(net_state);
            NotifyMsg msg = new NotifyMsg(m_Cluster, 24, clus_mon);
            sendNotifyForced(CLUSTER_CMUPDATE, msg);
        }
        return;
    }

    // Uses the system attrs LinkHbDown and DiskHbDown
    @Override
    public void cmsUpdateHB() {
	
        ThorList sys_list = m_Cluster.getSysList();
        
	// State 2 is reported when no system shows a down heartbeat, including when there are no
	// systems.
	int hb_state = 2;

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

                // This assumes every LinkHbDown attribute has a value entry under this key. A
                // missing entry gives null and fails on dispValue().
                AttrValues aValues = (AttrValues) attr.values().get(ThorArgs.argString[2]);

		String str[] = aValues.dispValue();	

                // A non-empty value list means some link heartbeat is down. One such system sets
                // state 3 and ends the scan.
                if(str != null) {
                    if(str.length > 0) {
                        // Down case
                        hb_state = 3;
                        break;
                    }
                }

                attr = sys.getAttr("DiskHbDown");
                // When a system lacks DiskHbDown, continue moves on to the next system, since the
                // LinkHbDown check above has already run for it.
                if(attr == null)
                    continue;

                aValues = (AttrValues) attr.values().get(ThorArgs.argString[2]);

		str = aValues.dispValue();
		
                if(str != null) {
                    if(str.length > 0) {
                        // Down case
                        hb_state = 3;
                        break;
                    }
                }

            }
        }

        this.clus_mon.setHBState(hb_state);
        NotifyMsg msg = new NotifyMsg(m_Cluster, 24, clus_mon);
        // Unlike the group and system updates, the heartbeat updates use sendNotify rather than
        // sendNotifyForced.
        sendNotify(CLUSTER_CMUPDATE, msg);
        return;
    }

    @Override
    public void cmsUpdateLinkHB()
    {
	//Returns all the systems in the cluster from DB.
        ThorList sys_list = m_Cluster.getSysList();
        	
	int hb_state = 2;
        CSystem sys;
	Iterator it = sys_list.valueIterator();

        while(it.hasNext())
	{
	    sys = (CSystem)it.next();

	    //Checks if the LinkHbStatus for this sys exists. If not, 
	    //checks for next available system.
	    if(sys.getAttr("LinkHbStatus") == null)
		continue;

	    AssocList values = sys.getLinkStatus();
	    if(values != null)
	    {
		//Only the first link status is checked for "DOWN".
		if(values.size() > 0 && values.elementAt(0).getValue().equals("DOWN"))
		{
		    hb_state=3;
		}
	    }
	    // The first system whose first link status is "DOWN" decides the result. Later systems are
	    // not examined.
	    if(hb_state== 3)
		break;
	    
	} // End of while
	//Displays the link hb in status-view window.
	this.clus_mon.setLinkHBState(hb_state);
	NotifyMsg msg = new NotifyMsg(m_Cluster, 24, clus_mon);
	sendNotify(CLUSTER_CMUPDATE, msg);
	return;
    }

    @Override
    public void cmsUpdateDiskHB()
    {
	//returns all the systems in the cluster from DB.
        ThorList sys_list = m_Cluster.getSysList();

	int hb_state = 2;
        CSystem sys;

	Iterator it = sys_list.valueIterator();
        while(it.hasNext())
	{
	    sys = (CSystem)it.next();
	    if(sys.getAttr("DiskHbStatus") == null)
		continue;
	    
	    AssocList values = sys.getDiskStatus();
	    if(values != null)
	    {
		//Only the first disk status is checked for "DOWN".
		if(values.size() > 0 && values.elementAt(0).getValue().equals("DOWN"))
		{
		    hb_state=3;
		}
	    }
	    // The scan stops at the first system whose first disk status is "DOWN".
	    if(hb_state == 3)
		break;
	    
        } // End of while
	this.clus_mon.setDiskHBState(hb_state);
        NotifyMsg msg = new NotifyMsg(m_Cluster, 24, clus_mon);
        sendNotify(CLUSTER_CMUPDATE, msg);
        return;
    
    }

    public ClusMonStates getClusMon() {
        return clus_mon;
    }

    public void writeconfigCommandsforConfigE(StringBuffer buf) {
        // forConfigE is a static flag, so it is shared by all instances while the commands are
        // written. If writeConfigCommands throws, the flag stays true.
        forConfigE = true;
        writeConfigCommands(buf);
        forConfigE = false;
    }
    
    /**
     * The order of output is types, cluster attributes, systems, SNMP, groups, then resource links
     * and group links. Each type is written before anything that may refer to it.
     */
    public void writeConfigCommands(StringBuffer buf) {

        // Types
        Iterator it = m_Cluster.allTypesList().valueIterator();
        while(it.hasNext()) {
            Type type = (Type)it.next();
            type.writeConfigCommands(buf);
        }
        // Cluster Attributes
        writeClusterAttr(buf);

        
        it = m_Cluster.getSysList().valueIterator();
        int i = 0;
        while(it.hasNext()) {
            CSystem sys = (CSystem)it.next();
            // Both branches make the same call, so the first system is written like every other.
            if(i == 0)
                sys.writeConfigCommands(buf);
            else
                sys.writeConfigCommands(buf);
            i++;
        }
        // SNMP
        writeSNMPAttr(buf);

        // Groups are written after the systems, and links are written only once all groups and
        // resources exist.
        it = m_Cluster.allGrpsList().valueIterator();
        i = 0;
        while(it.hasNext()) {
            Group grp = (Group)it.next();
            // Both branches make the same call, so every group is written the same way.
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
}

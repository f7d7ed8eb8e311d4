/*
 * Represents one alert in the event log. The constructor splits a packed integer alert id into
 * three parts: a flag part (bits 16 and up), an object-type byte (bits 8–15) and an alert number
 * (bits 0–7). The predicates and getAlertName then test those parts. Cluster, system and object
 * names say where the alert applies. setDeleteInfo attaches the user and the log message that
 * record the alert's deletion, which print and the delete-message getters read back.
 */
package vrts.vxcs.prime.eventlog;

import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

public class AlertLogMsg extends EventLogMsg {

    public int    m_alert_id = 0;
    public int    m_alert_type;
    public int    m_alert_major;
    public int    m_alert_minor;
    public String m_cluster_name = "";
    public String m_system_name = "";
    public String m_object_name = "";

    public String m_user_name = "";
    public EventLogMsg m_delete_log = null;

    /**
     * Object-type codes compared with m_alert_major, which holds bits 8–15 of the alert id.
     */
    public static int ALERT_CLUS = 1;
    public static int ALERT_SYS  = 2;
    public static int ALERT_GRP  = 3;
    public static int ALERT_AGT  = 4;
    public static int ALERT_RES  = 5;
    public static int ALERT_HB   = 6;

    public static int MAX_ALERT_MAJORS = 6;

    /**
     * Bit flags tested against m_alert_type, which holds bits 16 and up of the id; they combine by
     * OR, so a type of 3 carries both ATF_PUSH and ATF_ADMIN.
     */
    public static int ATF_DEFAULT      = 0;
    public static int ATF_PUSH         = 1;
    public static int ATF_ADMIN        = 2;
    public static int ATF_MATCH_CLUS   = 4;
    public static int ATF_MATCH_SYS    = 8;
    public static int ATF_MATCH_OBJ    = 16;

    /**
     * Alert numbers for cluster alerts, compared with m_alert_minor and used directly as indexes
     * into CLUS_ALERT_NAMES.
     */
    public static int CLUSTER_FAULT    = 1;
    public static int CLUSTER_FAULT_FD = 2;

    /**
     * Alert numbers for group alerts, compared with m_alert_minor and used directly as indexes
     * into GRP_ALERT_NAMES.
     */
    public static int LOCAL_GRP_NOFAILOVER = 1;
    public static int GLOBAL_GRP_NOFAILOVER_ACTION = 2;
    public static int LOCAL_GRP_NOFAILOVER_SYSZONE = 3;

    /**
     * Index 0 is an empty placeholder so the array can be indexed by the alert number without an
     * offset.
     */
    public static String[] CLUS_ALERT_NAMES = {"",PrimeUtil.getLocalString("alert.name.clusterfault"),
					                             PrimeUtil.getLocalString("alert.name.clusterfault_fd")};

    public static String[] GRP_ALERT_NAMES = {"",PrimeUtil.getLocalString("alert.name.nofailover"),
                                                 PrimeUtil.getLocalString("alert.name.nofailover.action"),
                                                 PrimeUtil.getLocalString("alert.name.nofailover.zone")};

    public AlertLogMsg(int aID,String aClName,String aSysName,String aObjName,int severity,String _major_mnemo,long m,int msg_id,int aObjectTag,String[] _msg_args) {
	super(severity, _major_mnemo,m,msg_id,aObjectTag,_msg_args);
	m_alert_id = aID;
	// Example: aID 0x00020301 gives type 2 (ATF_ADMIN), major 3 (ALERT_GRP) and minor 1
	// (LOCAL_GRP_NOFAILOVER). The full id is kept too, because EventLogList lookups and deletes
	// compare against it.
	m_alert_type  = (aID & ~0xFFFF) >> 16;
	m_alert_major = (aID & 0x00FF00) >> 8;
	m_alert_minor = (aID & 0x0000FF);
	m_cluster_name = aClName;
	m_system_name = aSysName;
	m_object_name = aObjName;
    }

    public String getClusterName() {
	return m_cluster_name;
    }

    public String getSystemName() {
	return m_system_name;
    }

    public String getObjectName() {
	return m_object_name;
    }

    public int getCompleteAlertID() {
	return m_alert_id;
    }

    /**
     * Returns only the low byte; getCompleteAlertID returns the value given to the constructor.
     */
    public int getAlertID() {
	return m_alert_minor;
    }

    /**
     * Only cluster and group alerts have names, and other object types yield an empty string. The
     * minor number must fall within the array (0–2 for cluster, 0–3 for group), or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getAlertName() {
	String name = "";
        if (m_alert_major == ALERT_CLUS)
            name = CLUS_ALERT_NAMES [m_alert_minor];
	else
	{
	    if (m_alert_major == ALERT_GRP)
		name = GRP_ALERT_NAMES [m_alert_minor];
	}
	return name;
    }

    public int getAlertObjectID() {
	return m_alert_major;
    }

    public int getAlertType() {
	return m_alert_type;
    }

    public boolean isImportant() {
        // Only the ATF_ADMIN bit is tested, so other flag bits set alongside it do not change the
        // result.
        if ((m_alert_type & ATF_ADMIN) == ATF_ADMIN)
	    return true;

        return false;
    }

    public void setDeleteInfo(String aUser,EventLogMsg aDelLog) {

	m_user_name = aUser;
	m_delete_log = aDelLog;
    }

    public EventLogMsg getDeleteLogMsg() {
	return m_delete_log;
    }

    public String getUserName() {
	return m_user_name;
    }

    public void setUserName(String aUserName) {
	m_user_name= aUserName;
    }

    public boolean isGroupAlert() {
	if (m_alert_major == ALERT_GRP)
	    return true;
	return false;
    }

    public boolean isClusterAlert() {
	if (m_alert_major == ALERT_CLUS)
	    return true;
	return false;
    }

    public boolean isClusterFaultAlert() {
	if (m_alert_major == ALERT_CLUS &&
	    m_alert_minor == CLUSTER_FAULT)
	    return true;
	return false;
    }

    public boolean isClusterFaultFDAlert() {
	if (m_alert_major == ALERT_CLUS &&
	    m_alert_minor == CLUSTER_FAULT_FD)
	    return true;
	return false;
    }

    public String getLocalizedDeleteMessageWithUMI() {
        return getLocalizedDeleteMessageWithUMI(PrimeUtil.current_language);
    }

    /**
     * Requires setDeleteInfo to have stored a non-null delete log first; otherwise this throws
     * NullPointerException.
     */
    public String getLocalizedDeleteMessageWithUMI(String lang) {
        return m_delete_log.getLocalizedMessageWithUMI(lang);
    }

    // these static functions decode the parts of a packed alert id
    public static int extractObjectType(int alertid) {
        return (alertid & 0xFF00)>>8;
    }

    /**
     * Uses the same arithmetic the constructor uses for m_alert_type, so callers get the same
     * parts without building an object.
     */
    public static int extractAlertFlag(int alertid) {
        return (alertid & ~0xFFFF)>>16;
    }

    public static int extractAlertId(int alertid) {
        return (alertid & 0xFF);
    }

    /**
     * Each line goes to standard output only when debug logging is on; the delete details are
     * added only once a delete log exists.
     */
    public void print() {
        if ( PseudoLogger.isDebug() )
            System.out.println("=>Alert complete ID = "+m_alert_id);
        if ( PseudoLogger.isDebug() )
            System.out.println("=>Alert major = "+m_alert_major);
        if ( PseudoLogger.isDebug() )
            System.out.println("=>Alert minor = "+m_alert_minor);
        if ( PseudoLogger.isDebug() )
            System.out.println("=>Alert type = "+m_alert_type);
        if ( PseudoLogger.isDebug() )
            System.out.println("=>Alert clus = "+m_cluster_name);
        if ( PseudoLogger.isDebug() )
            System.out.println("=>Alert sys = "+m_system_name);
        if ( PseudoLogger.isDebug() )
            System.out.println("=>Alert obj = "+m_object_name);
        if ( PseudoLogger.isDebug() )
            System.out.println("=>Alert msg = "+msg);
        if ( PseudoLogger.isDebug() )
            System.out.println("=>Alert composite msg = "+PrimeUtil.removeTabsAndNewLineChars(getLocalizedMessageWithUMI()));

        if (m_delete_log != null) {
            if ( PseudoLogger.isDebug() )
                System.out.println("=>Alert delete user = "+m_user_name);
            if ( PseudoLogger.isDebug() )
                System.out.println("=>Alert delete msg = "+m_delete_log.msg);
            if ( PseudoLogger.isDebug() )
                System.out.println("=>Alert composite delete msg = "+PrimeUtil.removeTabsAndNewLineChars(getLocalizedDeleteMessageWithUMI()));
        }
    }

    /**
     * Matches group alerts whose number is LOCAL_GRP_NOFAILOVER_SYSZONE (3), the last entry of
     * GRP_ALERT_NAMES.
     */
    public boolean isGroupFaultInSysZoneAlert()
    {
	if (m_alert_major == ALERT_GRP &&
	    m_alert_minor == LOCAL_GRP_NOFAILOVER_SYSZONE)

	    return true;
	return false;
    }
}

/*
 * Decides what one user may do in a cluster and its groups. The constructor fixes whether the
 * cluster supports privileges; if it does not, the role comes from a prefix of the user name. Each
 * of the six base checks walks the same ladder. A null user, a power user or the local-root flag
 * pass at once. Prefix roles decide when privileges are unsupported. Otherwise the cluster or
 * group is asked, using the two-argument query plus a local-root test when a cluster handler is
 * set whose channel has VSS security on. Most of the is...Allowed methods map a UI action onto one
 * base check, and getPrivilegeString and getCommandsToDeleteUser build display text and deletion
 * commands.
 */
package vrts.vxcs.prime.cluster;

import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.util.PrimeUtil;

public class UserPrivileges {

    private Cluster m_Cluster;
    private String m_User;
    /**
     * Set once in the constructor; when false, only the three ByPrefix flags decide roles in every
     * check.
     */
    private boolean m_PrivilegesSupported;
    /**
     * The prefix flags are set only when privileges are unsupported, and at most one of them is
     * true.
     */
    private boolean m_isGuestByPrefix;
    private boolean m_isOperatorByPrefix; 
    private boolean m_isAdminByPrefix;
    /**
     * Set from outside through setPowerUser; when true, every base check returns true.
     */
    private boolean m_isPowerUser;
    /**
     * Set through setLocalRoot; like the power-user flag, it makes every base check return true.
     */
    private boolean m_isLocalRoot = false;
    
    /**
     * Optional. Until setClusterUpdater supplies it, checks use the one-argument cluster and group
     * queries, and isLocalRoot is never reached.
     */
    private AbstractClusterHandler cuh = null;
    
    public UserPrivileges(Cluster iCluster, String iUser) {
	m_Cluster = iCluster;
	m_User = iUser;

	if ((m_Cluster.isVSSSecurityEnabled() || m_Cluster.isPrivilegesSupported())) {
	    m_PrivilegesSupported = true;
	} else {
	    m_PrivilegesSupported = false;

	    if (null == m_User) {
		// A null user counts as administrator here and passes every base check below as well.
		m_isAdminByPrefix = true;
		return;
	    }
	    // Without privilege support the role is derived from the user name prefix
	    String lowerCaseUser = m_User.toLowerCase();
	    // E.g. "VCSOper1" lowers to "vcsoper1", matches "vcsop" and becomes operator; "VCSGuest2"
	    // becomes guest; any other name, such as "root", becomes admin.
	    if (lowerCaseUser.startsWith("vcsguest")) {
		m_isGuestByPrefix = true;
	    } else if (lowerCaseUser.startsWith("vcsop")) {
		m_isOperatorByPrefix = true;
	    } else {
		m_isAdminByPrefix = true;
	    }
	}
    }

    public boolean isAdminOftheCluster() {
	if (null == m_User) {
	    return true;
	}

	if (m_isPowerUser) {
	    return true;
	}
	
	if (m_isLocalRoot) {
		return true;
	}
	
	if (!m_PrivilegesSupported) {
	    if (m_isAdminByPrefix) {
		return true;
	    } else {
		return false;
	    }
	}

	// With VSS security on the channel, cluster administration rests on isLocalRoot alone, whose
	// fallback is isAdministrator(m_User, false).
	if (cuh != null && cuh.getIpmChannel().isVSSSecurityEnabled()) {
		return isLocalRoot();
	}
	else {
		return m_Cluster.isAdministrator(m_User);
	}
    }
    
    /**
     * True when the channel's user is this user and the channel reports local root; otherwise it
     * defers to the two-argument isAdministrator. It throws when no handler is set, but each
     * caller tests cuh first.
     */
    private boolean isLocalRoot() {
    	if (cuh != null) {
    		IpmChannel ipmChannel = cuh.getIpmChannel();
    		if (ipmChannel != null && ipmChannel.getUser().equals(m_User) && ipmChannel.isUserLocalRoot())
    		{
       			return true;
    		}
    		else {
    			return m_Cluster.isAdministrator(m_User, false);
    		}
    	}
    	else {
    		throw new RuntimeException("isLocalRoot in user privileges called before setting cluster handler...");
    	}
    }

    public boolean isAdminOftheSomeGroup() {
	if (null == m_User) {
	    return true;
	}

	if (m_isPowerUser) {
	    return true;
	}
	
	if (m_isLocalRoot) {
		return true;
	}

	if (!m_PrivilegesSupported) {
	    if (m_isAdminByPrefix) {
		return true;
	    } else {
		return false;
	    }
	}
	
	if (cuh != null && cuh.getIpmChannel().isVSSSecurityEnabled()) {
		// Under VSS, local root also counts as administrator of some group, as it does in each VSS
		// branch below.
		return isLocalRoot() || m_Cluster.hasAdminPrivilageOfSomeGrp(m_User, false);
	}
	else {
		return m_Cluster.hasAdminPrivilageOfSomeGrp(m_User);
	}
    }

    public boolean isOperatorOftheCluster() {
	if (null == m_User) {
	    return true;
	}

	if (m_isPowerUser) {
	    return true;
	}
	
	if (m_isLocalRoot) {
		return true;
	}

	if (!m_PrivilegesSupported) {
	    // Without privilege support, the admin prefix implies operator rights too, so only
	    // guest-prefix users fail.
	    if (m_isAdminByPrefix) {
		return true;
	    } else if (m_isOperatorByPrefix) {
		return true;
	    } else {
		return false;
	    }
	}

	if (cuh != null && cuh.getIpmChannel().isVSSSecurityEnabled()) {
		return isLocalRoot() || m_Cluster.hasOperatorPrivilege(m_User, false);
	}
	else {
		return m_Cluster.hasOperatorPrivilege(m_User);
	}
    }

    public boolean isOperatorOftheSomeGroup() {
	if (null == m_User) {
	    return true;
	}

	if (m_isPowerUser) {
	    return true;
	}
	
	if (m_isLocalRoot) {
		return true;
	}

	if (!m_PrivilegesSupported) {
	    if (m_isAdminByPrefix) {
		return true;
	    } else if (m_isOperatorByPrefix) {
		return true;
	    } else {
		return false;
	    }
	}

	if (cuh != null && cuh.getIpmChannel().isVSSSecurityEnabled()) {
		return isLocalRoot() || m_Cluster.hasOperatorPrivilageOfSomeGrp(m_User, false);
	}
	else {
		return m_Cluster.hasOperatorPrivilageOfSomeGrp(m_User);
	}
    }

    public boolean isAdminOfGroup(Group iGroup) {
	if (null == m_User) {
	    return true;
	}

	if (m_isPowerUser) {
	    return true;
	}

	if (m_isLocalRoot) {
		return true;
	}
	
	if (!m_PrivilegesSupported) {
	    if (m_isAdminByPrefix) {
		return true;
	    } else {
		return false;
	    }
	}

	if (cuh != null && cuh.getIpmChannel().isVSSSecurityEnabled()) {
		return isLocalRoot() || iGroup.hasAdminPrivilege(m_User, false);
	}
	else {
		return iGroup.hasAdminPrivilege(m_User);
	}
    }

    public boolean isOperatorOfGroup(Group iGroup) {
	if (null == m_User) {
	    return true;
	}

	if (m_isPowerUser) {
	    return true;
	}

	if (m_isLocalRoot) {
		return true;
	}
	
	if (!m_PrivilegesSupported) {
	    if (m_isAdminByPrefix) {
		return true;
	    } else if (m_isOperatorByPrefix) {
		return true;
	    } else {
		return false;
	    }
	}

	if (cuh != null && cuh.getIpmChannel().isVSSSecurityEnabled()) {
		return isLocalRoot() || iGroup.hasOperatorPrivilege(m_User, false);
	}
	else {	
		return iGroup.hasOperatorPrivilege(m_User);
	}
    }

    /**
     * A null user, a power user and local root all pass isOperatorOftheSomeGroup, so none of them
     * is ever reported as a guest.
     */
    public boolean isGuestUser() {
	return !isOperatorOftheSomeGroup();
    }

    public boolean isAdminByPrefix() {
	return m_isAdminByPrefix;
    }

    public boolean isOperatorByPrefix() {
	return m_isOperatorByPrefix;
    }

    public boolean isGuestByPrefix() {
	return m_isGuestByPrefix;
    }

    /**
     * Builds the text " : name ( roles ) " from localized labels; a null user gives an empty
     * string.
     */
    public String getPrivilegeString() {
	if (null == m_User) {
	    return "";
	}

	String privilegeString = "";
	
	if (m_PrivilegesSupported) {
	    // A cluster administrator gets only the cluster admin label and returns early, skipping
	    // the group labels.
	    if (isAdminOftheCluster()) {
		String room_name = "cluster.privilege.clusadmin";
		privilegeString += PrimeUtil.getLocalString(room_name);

		return (" : " + m_User + " ( " + privilegeString + " ) ");
	    }
	    if (isOperatorOftheCluster()) {
		String room_name = "cluster.privilege.clusoperator";
		privilegeString += PrimeUtil.getLocalString(room_name);
	    }
	    if (isAdminOftheSomeGroup()) {
		if (privilegeString.length() > 0)
		    privilegeString += " - ";
		String room_name = "cluster.privilege.grpadmin";
		privilegeString += PrimeUtil.getLocalString(room_name);
	    } else if (isOperatorOftheSomeGroup() && !isOperatorOftheCluster()) {
		if (privilegeString.length() > 0)
		    privilegeString += " - ";
		String room_name = "cluster.privilege.grpoperator";
		privilegeString += PrimeUtil.getLocalString(room_name);
	    }
	} else {
	    // Only the prefix flags count in this branch, so the power-user and local-root flags do
	    // not change the label.
	    if (isAdminByPrefix()) {
		String room_name = "cluster.privilege.clusadmin";
		privilegeString += PrimeUtil.getLocalString(room_name);
	    } else if (isOperatorByPrefix()) {
		String room_name = "cluster.privilege.clusoperator";
		privilegeString += PrimeUtil.getLocalString(room_name);
	    }

	}

	// The guest label is used when no role label was added.
	if (0 == privilegeString.length()) {
	    String room_name = "cluster.privilege.guest";
	    privilegeString += PrimeUtil.getLocalString(room_name);
	}

	return " : " + m_User + " ( " + privilegeString + " ) ";
    }

    public void setPowerUser(boolean isPowerUser) {
	m_isPowerUser = isPowerUser;
    }
    
    
    
    public void setLocalRoot(boolean inA) {
    	this.m_isLocalRoot = inA;
    }
    
    

    /*
     * *************** Group Configuration options based on privileges
     * **************
     */

    /**
     * Checks if any type of config modification is allowed
     */
    public boolean isConfigAllowed() {
	return isAdminOftheSomeGroup();
    }

    /*
     * **************** Cluster Configuration options based on privileges
     * ****************
     */

    /**
     * Checks if import type allowed
     */
    public boolean isImportTypeAllowed() {
	return isAdminOftheCluster();
    }

    /**
     * Checks if add/modify users is allowed
     */
    public boolean isUserAddAllowed() {
	return isAdminOftheCluster();
    }

    /**
     * Checks if group add or delete is allowed
     */
    public boolean isGroupAddDelAllowed() {
	return isAdminOftheCluster();
    }

    /**
     * Checks if system add or delete is allowed
     */
    public boolean isSystemAddDelAllowed() {
	return isAdminOftheCluster();
    }

    /*
     * ***************** Resource Configuration options based on privileges
     * *****************
     */

    /**
     * Checks if resource add or delete is allowed
     */
    public boolean isResourceAddDelAllowed() {
	return isAdminOftheSomeGroup();
    }

    /**
     * Checks if resource delete is allowed
     * 
     * @param iResource
     *            for which admin privileges are required
     */
    public boolean isResourceDelAllowed(Resource iResource) {
	return isAdminOfGroup(iResource.group());
    }

    /**
     * Checks if resource add is allowed for group
     * 
     * @param iGroup
     *            for which admin privileges are required
     */
    public boolean isGrpResourceAddAllowed(Group iGroup) {
	return isAdminOfGroup(iGroup);
    }

    // Group options based on privileges
    public boolean isGrpOnOffAllowed() {
	return isOperatorOftheSomeGroup();
    }

    public boolean isGrpOnOffAllowed(Group iGroup) {
	return isOperatorOfGroup(iGroup);
    }

    public boolean isResourceOnOffAllowed(Resource res) {
	return isOperatorOfGroup(res.group());
    }

    public boolean isResourceOffPropAllowed(Resource res) {
	return isOperatorOfGroup(res.group());
    }

    public boolean isResourceClearAllowed(Resource res) {
	return isOperatorOfGroup(res.group());
    }

    public boolean isResourceProbeAllowed(Resource res) {
	return isOperatorOfGroup(res.group());
    }

    public boolean isResourceEnableAllowed(Resource res) {
	return isAdminOfGroup(res.group());
    }

    public boolean isGrpSwitchAllowed(Group iGroup) {
	return isOperatorOfGroup(iGroup);
    }

    public boolean isGrpFreezeTmpAllowed(Group iGroup) {
	return isOperatorOfGroup(iGroup);
    }

    public boolean isGrpFreezePerAllowed(Group iGroup) {
	return isAdminOfGroup(iGroup);
    }

    public boolean isGrpAutoenableAllowed(Group iGroup) {
	// With DR support, operators of the group may autoenable it; otherwise group administration is
	// required.
	if (m_Cluster.supportsDR()) {
	    return isOperatorOfGroup(iGroup);
	} else {
	    return isAdminOfGroup(iGroup);
	}
    }

    public boolean isGrpClearAllowed(Group iGroup) {
	return isOperatorOfGroup(iGroup);
    }

    public boolean isGrpFlushAllowed(Group iGroup) {
	return isOperatorOfGroup(iGroup);
    }

    public boolean isGrpEnableAllowed(Group iGroup) {
	return isAdminOfGroup(iGroup);
    }

    public boolean isGrpIgnoreAllowed(Group iGroup) {
	return (isAdminOfGroup(iGroup) || isOperatorOfGroup(iGroup));
    }

    public boolean isGrpEnableResourcesAllowed(Group iGroup) {
	return isAdminOfGroup(iGroup);
    }

    /**
     * Checks if any type of attributes can be edited
     */
    public boolean isEditAttributeAllowed() {
	return isAdminOftheSomeGroup();
    }

    public boolean isClusEditAttributeAllowed() {
	return isAdminOftheCluster();
    }

    public boolean isSysEditAttributeAllowed() {
	return isAdminOftheCluster();
    }

    public boolean isTypeEditAttributeAllowed() {
	return isAdminOftheCluster();
    }

    public boolean isGroupEditAttributeAllowed() {
	return isAdminOftheSomeGroup();
    }

    public boolean isResourceEditAttributeAllowed() {
	return isAdminOftheSomeGroup();
    }

    public boolean isEditAttributeAllowed(ThorObject iObj) {
	// Object types other than these six fall through to false. A group index must come with a
	// Group and a resource index with a Resource, or the casts throw ClassCastException.
	switch (iObj.thorTypeIndex()) {
	case ThorObject.INDX_CLUSTER:
	case ThorObject.INDX_TYPE:
	case ThorObject.INDX_SYSTEM:
	case ThorObject.INDX_SNMP:
	    if (isAdminOftheCluster())
		return true;
	    break;
	case ThorObject.INDX_GROUP:
	    // group
	    if (isAdminOfGroup((Group) iObj))
		return true;
	    break;
	case ThorObject.INDX_RESOURCE:
	    // resource
	    if (isAdminOfGroup(((Resource) iObj).group()))
		return true;
	    break;
	}

	return false;
    }

    public boolean isResourceLinkUnlinkAllowed() {
	return isAdminOftheSomeGroup();
    }

    public boolean isResourceLinkUnlinkAllowed(Group iGroup) {
	return isAdminOfGroup(iGroup);
    }

    public boolean isGroupLinkUnlinkAllowed() {
	return isAdminOftheCluster();
    }

    public boolean isSysFreezeTmpAllowed() {
	return isOperatorOftheCluster();
    }

    public boolean isSysFreezePerAllowed() {
	return isAdminOftheCluster();
    }

    public boolean isSysEvacuateAllowed() {
	return isAdminOftheCluster();
    }

    public boolean isPasswordChangeAllowed(String iOtherUser) {
	// With DR support, a cluster administrator may change anyone's password; otherwise users may
	// change only their own.
	if (m_Cluster.supportsDR()) {
	    return (isAdminOftheCluster() || m_User.equals(iOtherUser));
	} else {
	    return m_User.equals(iOtherUser);
	}
    }

    public String[] getCommandsToDeleteUser() {

	Vector commandVec = new Vector();

	// Without privilege support, membership lists are not consulted and only the user entry is
	// removed.
	if (!m_PrivilegesSupported) {
	    String[] command = new String[1];
	    command[0] = "hausermgmt -modify UserNames -delete " + m_User;
	    return command;
	}

	// The order is fixed: cluster Administrators, cluster Operators, then each group's
	// Administrators and Operators in the group list's iteration order, and the user entry last.
	// E.g. a cluster administrator who operates group G yields three commands: haclus
	// Administrators delete, hagrp G Operators delete, then hausermgmt delete.
	if (m_Cluster.isAdministrator(m_User)) {
	    commandVec.addElement("haclus -modify Administrators -delete "
		    + m_User);
	}
	if (m_Cluster.isOperator(m_User)) {
	    commandVec.addElement("haclus -modify Operators -delete " + m_User);
	}

	Iterator iter = m_Cluster.allGrpsList().valueIterator();
	while (iter.hasNext()) {
	    Group aGroup = (Group) iter.next();
	    if (aGroup.isAdministrator(m_User)) {
		String cmd = "hagrp -modify " + aGroup.name()
			+ " Administrators -delete " + m_User;
		commandVec.addElement(cmd);
	    }
	    if (aGroup.isOperator(m_User)) {
		String cmd = "hagrp -modify " + aGroup.name()
			+ " Operators -delete " + m_User;
		commandVec.addElement(cmd);
	    }
	}
	String userCmd = "hausermgmt -modify UserNames -delete " + m_User;
	commandVec.addElement(userCmd);

	// The collected commands are copied into an array of exactly their count, keeping their order.
	int len = commandVec.size();
	String commands[] = new String[len];
	for (int i = 0; i < len; i++) {
	    commands[i] = (String) commandVec.elementAt(i);
	}

	return commands;
    }
    
    public String getUserName() {
    	return m_User;
    }
    
    /**
     * Once set, each base check takes the VSS branch whenever the handler's channel reports VSS
     * security enabled.
     */
    public void setClusterUpdater(AbstractClusterHandler inCuh) {
    	this.cuh = inCuh;
    }
    
    public AbstractClusterHandler getClusterUpdater() {
    	return this.cuh;
    }

}

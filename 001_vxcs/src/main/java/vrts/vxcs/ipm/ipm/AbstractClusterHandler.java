package vrts.vxcs.ipm.ipm;

import java.util.Vector;

import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.cmdlineif.CliHandler;
import vrts.vxcs.prime.eventlog.EventLogMsg;

/**
 * Base handler with default no-op callbacks for cluster objects, commands
 * logs, event logs and snapshots. Subclasses override the callbacks they
 * need.
 */

public abstract class AbstractClusterHandler {

	/**
	 * This will return the IpmChannel object. It is the Ipm's communication
	 * interface used for streaming the data.
	 * 
	 * @return IpmChannel object
	 */
	public IpmChannel getIpmChannel() {
		// The base handler has no channel to return, so callers must treat null as "no channel"
		// unless a subclass supplies one. Any code that streams data through this result needs a
		// null check when the handler may be a plain subclass that does not override this method.
		return null;
	}

	/**
	 * This will return CliHandler object. 
	 * 
	 * @return CliHandler object if available, else null. 
	 */
	public CliHandler getCliHandler() {
		// Null here means no command line handler is attached. Subclasses that route commands must
		// override this method, or callers will find nothing to dispatch to.
		return null;
	}

	/**
	 * This method is called to get a list of hosts that are connected to IPM
	 * 
	 * 
	 * @return A Sorted table of hosts or null if there is an IO error.
	 */
	public SortedTable getHostTable() {
		// The default reports no host table at all, which looks the same to callers as the IO
		// error case named above. Code that reads the result cannot tell "no hosts connected" from
		// "not implemented", so it should handle null before it looks up any host.
		return null;
	}

	/**
	 * This method gets the heartbeat timeout of the host in seconds. If there
	 * is any error, -1 is returned.
	 * 
	 */
	public int getHBTimeout() {
		// Minus one is the error marker, and the base class always returns it. A caller that does
		// arithmetic with the timeout, such as multiplying it by the retry count, must check for a
		// negative value first, or it will compute a negative wait.
		return -1;
	}

	/**
	 * This method gets the heartbeat retries of the host If there is any error,
	 * -1 is returned.
	 * 
	 */
	public int getHBRetries() {
		// This follows the same rule as the timeout: minus one means error or unknown, and it is
		// never a valid retry count. For example, a combined wait of timeout times retries would
		// come out as 1 when both values are minus one, so both must be checked before they are
		// used.
		return -1;
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on a new heartbeat.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 */
	public void hbAdd(String hbName) {
	}

	/**
	 * This method identifies which VCS cluster the call to this method pertains
	 * to and identifies the HbName that was deleted.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 */
	public void hbDelete(String hbName) {
	}

	/**
	 * Updates an existing HbName with local modifications on the given system.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 */
	public void hbLocal(String hbName, String sysName) {
	}

	/**
	 * This method updates an existing HbName with global modifications coming
	 * from changes to the local attributes of a single HbName This is passed to
	 * the engine which broadcasts the modification to all HbNames' local
	 * attributes
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void hbGlobal(String hbName, String sysName, Vector attrs) {
	}

	/**
	 * Updates an existing HbName with modifications coming from VRTSob Since
	 * this method passes information which has the names of systems on which
	 * the modified attributes have to be updated, it|s efficient to update all
	 * of them in one shot.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void hbModify(String hbName, String sysName, Vector attrs) {
	}

	/**
	 * Updates an association attribute with modifications coming from VRTSob
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key set to be modified
	 * @param attrs
	 *            List of modifications to the key set
	 */
	public void hbModify(String hbName, String sysName, String key, Vector attrs) {
	}

	/**
	 * Updates an existing HbName by adding elements to one of its association
	 * attributes.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the addition list
	 * @param attrs
	 *            List of values to be added
	 */
	public void hbModAdd(String hbName, String sysName, String key, Vector attrs) {
	}

	/**
	 * Updates an existing HbName by adding elements to one of its vector
	 * attributes.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of values to be added
	 */
	public void hbModAdd(String hbName, String sysName, Vector attrs) {
	}

	/**
	 * Updates an existing HbName by updating an element in one of its
	 * association attributes. A list of keys with their associated values are
	 * replaced within a particular key in an association attribute.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of values that an association attribute contains.
	 */
	public void hbModUpdate(String hbName, String sysName, Vector attrs) {
	}

	/**
	 * Updates an existing HbName by updating an element in one of its
	 * association attributes with key and list. A list of keys with their
	 * associated values are replaced within a particular key in an association
	 * attribute.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the addition list
	 * @param attrs
	 *            List of values to be replaced for a key
	 */
	public void hbModUpdate(String hbName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Updates an existing HbName by deleting an element from one of its vector
	 * attributes.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of deleted values
	 */
	public void hbModDelete(String hbName, String sysName, Vector attrs) {
	}

	/**
	 * Updates an existing HbName by deleting an element from one of its
	 * association attributes with key and list.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the addition list
	 * @param attrs
	 *            List of values to be deleted for a key
	 */
	public void hbModDelete(String hbName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Updates an existing HbName by deleting all elements from one of its
	 * association attributes.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 */
	public void hbModDeleteKeys(String hbName, String sysName) {
	}

	/**
	 * Updates an existing HbName by deleting all elements from one of its
	 * association attributes.
	 * 
	 * @param hbName
	 *            Name of the HbName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the association list to be deleted
	 */
	public void hbModDeleteKeys(String hbName, String sysName, String key) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on a new ha service group.
	 * 
	 * @param grpName
	 *            Name of the GrpName
	 */
	public void grpAdd(String grpName) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on a new ha service group.
	 * 
	 * @param grpName
	 *            Name of the GrpName
	 * @param remoteName
	 *            Name of the remote cluster
	 */
	public void remoteGrpAdd(String grpName, String remoteName) {
	}

	/**
	 * Updates ha service groups starting high availability services that can
	 * affect only the specified service group.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void grpModify(String grpName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Updates ha service groups starting high availability services that can
	 * affect only the specified remote service group belonging to the specified
	 * remote cluster.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void remoteGrpModify(String grpName, String remoteName,
			String sysName, String key, Vector attrs) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void grpModify(String grpName, String sysName, Vector attrs) {
	}

	/**
	 * Updates ha service groups starting high availability services that can
	 * affect only the remote specified resource group belonging to the remote
	 * cluster specified.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void remoteGrpModify(String grpName, String remoteName,
			String sysName, Vector attrs) {
	}

	/**
	 * Updates ha service groups starting high availability services by adding
	 * elements to one of its association attributes.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of attributes to be added.
	 */
	public void grpModAdd(String grpName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Updates ha service groups starting high availability services by adding
	 * elements to one of its association attributes.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of attributes to be added.
	 */
	public void remoteGrpModAdd(String grpName, String remoteName,
			String sysName, String key, Vector attrs) {
	}

	/**
	 * Updates ha service groups starting high availability services by adding
	 * elements to one of its association attributes.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attributes to be added.
	 */
	public void grpModAdd(String grpName, String sysName, Vector attrs) {
	}

	/**
	 * Updates ha service groups starting high availability services by adding
	 * elements to one of its association attributes.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attributes to be added.
	 */
	public void remoteGrpModAdd(String grpName, String remoteName,
			String sysName, Vector attrs) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services with modifications.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the attribute list
	 * @param attrs
	 *            List of modified values
	 */
	public void grpModUpdate(String grpName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services with modifications.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the attribute list
	 * @param attrs
	 *            List of modified values
	 */
	public void remoteGrpModUpdate(String grpName, String remoteName,
			String sysName, String key, Vector attrs) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services with modifications.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of modified values
	 */
	public void grpModUpdate(String grpName, String sysName, Vector attrs) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services with modifications.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of modified values
	 */
	public void remoteGrpModUpdate(String grpName, String remoteName,
			String sysName, Vector attrs) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services by deleting values.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the attribute list
	 * @param attrs
	 *            List of modified values
	 */
	public void grpModDelete(String grpName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services by deleting values.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the attribute list
	 * @param attrs
	 *            List of modified values
	 */
	public void remoteGrpModDelete(String grpName, String remoteName,
			String sysName, String key, Vector attrs) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services by deleting values.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of modified values
	 */
	public void grpModDelete(String grpName, String sysName, Vector attrs) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services by deleting values.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of modified values
	 */
	public void remoteGrpModDelete(String grpName, String remoteName,
			String sysName, Vector attrs) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services by deleting keys from an association attribute.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the attribute list
	 */
	public void grpModDeleteKeys(String grpName, String sysName, String key) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services by deleting keys from an association attribute.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the attribute list
	 */
	public void remoteGrpModDeleteKeys(String grpName, String remoteName,
			String sysName, String key) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services by deleting keys from an association attribute.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 */
	public void grpModDeleteKeys(String grpName, String sysName) {
	}

	/**
	 * Updates association attributes for ha service groups starting high
	 * availability services by deleting keys from an association attribute.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param sysName
	 *            Name of the System
	 */
	public void remoteGrpModDeleteKeys(String grpName, String remoteName,
			String sysName) {
	}

	/**
	 * Updates existing ha service groups starting high availability services
	 * with local modifications.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 */
	public void grpLocal(String grpName, String sysName) {
	}

	/**
	 * Updates existing ha service groups starting high availability services
	 * with local modifications.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param remoteName
	 *            Name of the cluster
	 */
	public void remoteGrpLocal(String grpName, String remoteName, String sysName) {
	}

	/**
	 * Updates existing ha service groups starting high availability services
	 * with global modifications.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute value modifications
	 */
	public void grpGlobal(String grpName, String sysName, Vector attrs) {
	}

	/**
	 * Updates existing ha service groups starting high availability services
	 * with global modifications.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute value modifications
	 * @param remoteName
	 *            Name of the cluster
	 */
	public void remoteGrpGlobal(String grpName, String remoteName,
			String sysName, Vector attrs) {
	}

	/**
	 * This method identifies which VCS cluster and VRTSob the call to this
	 * method pertains to and identifies the ha service group that was deleted.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 */
	public void grpDelete(String grpName) {
	}

	/**
	 * This method identifies which VCS cluster and VRTSob the call to this
	 * method pertains to and identifies the ha service group that was deleted.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the cluster
	 */
	public void remoteGrpDelete(String grpName, String remoteName) {
	}

	/**
	 * Links 2 ha service groups starting high availability services to define
	 * dependencies among parent and child groups based on the type of
	 * relationship.
	 * 
	 * @param parentName
	 *            Name of the parent
	 * @param childName
	 *            Name of the child
	 * @param linkType
	 *            Type of the link
	 */
	public void grpLink(String parentName, String childName, int linkType) {
	}

	/**
	 * Links 2 ha service groups starting high availability services to define
	 * dependencies among parent and child groups based on the type of
	 * relationship.
	 * 
	 * @param parentName
	 *            Name of the parent
	 * @param childName
	 *            Name of the child
	 * @param linkType
	 *            Type of the link
	 * @param remoteName
	 *            Name of the cluster
	 */
	public void remoteGrpLink(String parentName, String childName,
			String remoteName, int linkType) {
	}

	/**
	 * Links 2 ha service groups starting high availability services to define
	 * dependencies among parent and child groups based on the type of
	 * relationship.
	 * 
	 * @param parentName
	 *            Name of the parent
	 * @param childName
	 *            Name of the child
	 * @param linkType
	 *            Type of the link
	 */
	public void grpLink(String parentName, String childName, int linkType,
			int flags) {
	}

	/**
	 * Unlinks 2 ha service groups starting high availability services defined
	 * during a conversation.
	 * 
	 * @param parentName
	 *            Name of the parent
	 * @param childName
	 *            Name of the child
	 */
	public void grpUnlink(String parentName, String childName) {
	}

	/**
	 * Unlinks 2 ha service groups starting high availability services defined
	 * during a conversation.
	 * 
	 * @param parentName
	 *            Name of the parent
	 * @param childName
	 *            Name of the child
	 * @param remoteName
	 *            Name of the cluster
	 */
	public void remoteGrpUnlink(String parentName, String childName,
			String remoteName) {
	}

	/**
	 * Renames existing ha service groups starting high availability services.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param newName
	 *            New name for the service group
	 */
	public void grpRename(String grpName, String newName) {
	}

	/**
	 * Renames existing ha service groups starting high availability services.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param newName
	 *            New name for the service group
	 * @param remoteName
	 *            Name of the remote cluster
	 */
	public void remoteGrpRename(String grpName, String newName,
			String remoteName) {
	}

	/**
	 * Bring Online the ha service group starting high availability services.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 */
	public void grpOnline(String grpName, String sysName) {
	}

	/**
	 * Bring Online the ha service group starting high availability services.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the system
	 * @param remoteName
	 *            Name of the remote cluster
	 */
	public void remoteGrpOnline(String grpName, String sysName, String remoteName) {
	}

	/**
	 * Bring Online the ha service groups starting high availability services.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 */
	public void grpOnline(String grpName) {
	}

	/**
	 * Bring Online the ha service groups starting high availability services.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 */
	public void remoteGrpOnline(String grpName, String remoteName) {
	}

	/**
	 * Bring Offline the ha service group starting high availability services.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the System
	 */
	public void grpOffline(String grpName, String sysName) {
	}

	/**
	 * Bring Offline the ha service group starting high availability services.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName
	 *            Name of the system
	 * @param remoteName
	 *            Name of the remote cluster
	 */
	public void remoteGrpOffline(String grpName, String sysName,
			String remoteName) {
	}

	/**
	 * Bring Offline the ha service groups starting high availability services.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 */
	public void grpOffline(String grpName) {
	}

	/**
	 * Bring Offline the ha service groups starting high availability services.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 */
	public void remoteGrpOffline(String grpName, String remoteName) {
	}

	/**
	 * Switched ha service group to the system specified. Groups are switched
	 * from one system to the other of the system the group was moved to offline
	 * and the group moved in this switch is brought back online.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName1
	 *            From system on which the service group is active
	 * @param sysName2
	 *            To system on which the service group is to be made active
	 */
	public void grpSwitch(String grpName, String sysName1, String sysName2) {
	}

	/**
	 * Switched ha service group to the system specified on a group on a remote
	 * system. Groups are switched from one system to the other of the system
	 * the group was moved to offline and the group moved in this switch is
	 * brought back online.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param sysName1
	 *            From system on which the service group is active
	 * @param sysName2
	 *            To system on which the service group is to be made active
	 * @param remoteName
	 *            Name of the remote cluster
	 */
	public void remoteGrpSwitch(String grpName, String sysName1,
			String sysName2, String remoteName) {
	}

	/**
	 * Switched ha service group. Groups are switched from one system to the
	 * other of the system the group was moved to offline and the group moved in
	 * this switch is brought back online.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 */
	public void grpSwitch(String grpName) {
	}

	/**
	 * Switched ha service group on a remote system. Groups are switched from
	 * one system to the other of the system the group was moved to offline and
	 * the group moved in this switch is brought back online.
	 * 
	 * @param grpName
	 *            Name of the SrcGrp
	 * @param remoteName
	 *            Name of the remote cluster
	 */
	public void remoteGrpSwitch(String grpName, String remoteName) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on a new ha resource
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param typeName
	 *            Name of the TypeName
	 * @param grpName
	 *            Name of the GrpName
	 */
	public void resAdd(String resName, String typeName, String grpName) {
	}

	/**
	 * This method identifies which VCS cluster and VRTSob the call to this
	 * method pertains to and identifies the ha resource that was deleted and
	 * the ha service group.
	 * 
	 * @param resName
	 *            Name of the resource
	 */
	public void resDelete(String resName) {
	}

	/**
	 * Renames existing ha resources.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param newName
	 *            New name of the resource
	 */
	public void resRename(String resName, String newName) {
	}

	/**
	 * Updates association attributes for ha resources with modifications.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key for an association attribute
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void resModify(String resName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Updates ha resources with modifications.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void resModify(String resName, String sysName, Vector attrs) {
	}

	/**
	 * Adds elements to ha resources.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the list of additions
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void resModAdd(String resName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Adds elements to ha resources.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void resModAdd(String resName, String sysName, Vector attrs) {
	}

	/**
	 * Updates elements to ha resources.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the list of additions
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void resModUpdate(String resName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Updates elements to ha resources.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void resModUpdate(String resName, String sysName, Vector attrs) {
	}

	/**
	 * Updates elements of ha resources with modifications.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the list of additions
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void resModDelete(String resName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Updates elements of ha resources with modifications.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void resModDelete(String resName, String sysName, Vector attrs) {
	}

	/**
	 * Updates elements of ha resources with modifications.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the list of additions
	 */
	public void resModDeleteKeys(String resName, String sysName, String key) {
	}

	/**
	 * Updates elements of ha resources with modifications.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 */
	public void resModDeleteKeys(String resName, String sysName) {
	}

	/**
	 * Updates existing ha resources with local modifications.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 */
	public void resLocal(String resName, String sysName) {
	}

	/**
	 * Updates existing ha resources with global modifications.
	 * 
	 * @param resName
	 *            Name of the ResName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attribute modifications
	 */
	public void resGlobal(String resName, String sysName, Vector attrs) {
	}

	/**
	 * Links 2 ha resources.
	 * 
	 * @param parentName
	 *            Name of the parent
	 * @param childName
	 *            Name of the child
	 */
	public void resLink(String parentName, String childName) {
	}

	/**
	 * Links 2 ha resources.
	 * 
	 * @param parentName
	 *            Name of the parent
	 * @param childName
	 *            Name of the child
	 */
	public void resLink(String parentName, String childName, int linkType) {
	}

	/**
	 * Unlinks 2 ha resources.
	 * 
	 * @param parentName
	 *            Name of the parent
	 * @param childName
	 *            Name of the child
	 */
	public void resUnlink(String parentName, String childName) {
	}

	/**
	 * Move ha resources from one ha service group to another
	 * 
	 * @param resName
	 *            Name of the resource
	 * @param grpName
	 *            Name of the service group
	 */
	public void resMove(String resName, String grpName) {
	}

	/**
	 * Online ha resources on specified system
	 * 
	 * @param resName
	 *            Name of the resource
	 * @param sysName
	 *            Name of the system
	 */
	public void resOnline(String resName, String sysName) {
	}

	/**
	 * Online ha resources on the service group systems
	 * 
	 * @param resName
	 *            Name of the resource
	 */
	public void resOnline(String resName) {
	}

	/**
	 * Offline ha resources on specified system
	 * 
	 * @param resName
	 *            Name of the resource
	 * @param sysName
	 *            Name of the system
	 */
	public void resOffline(String resName, String sysName) {
	}

	/**
	 * Offline ha resources on the service group systems
	 * 
	 * @param resName
	 *            Name of the resource
	 */
	public void resOffline(String resName) {
	}

	/**
	 * Offline ha resources on the service group systems by ignoring child
	 * resources
	 * 
	 * @param resName
	 *            Name of the resource
	 * @param sysName
	 *            Name of the system
	 */
	public void resOffOnly(String resName, String sysName) {
	}

	/**
	 * Offline ha resources on the service group systems by ignoring child
	 * resources
	 * 
	 * @param resName
	 *            Name of the resource
	 */
	public void resOffOnly(String resName) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on a new ha resource type.
	 * 
	 * @param typeName
	 *            Name of the type
	 */
	public void typeAdd(String typeName) {
	}

	/**
	 * This method identifies which VCS cluster and VRTSob-the call to this
	 * method pertains to and identifies the ha resource types that was deleted
	 * 
	 * @param typeName
	 *            Name of the type
	 */
	public void typeDelete(String typeName) {
	}

	/**
	 * Modify existing ha resource types.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of modified parameters
	 */
	public void typeModify(String typeName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Modify existing ha resource types.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of modified parameters
	 */
	public void typeModify(String typeName, String sysName, Vector attrs) {
	}

	/**
	 * Modify by adding to association attributes in resource types.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of attributes to be added
	 */
	public void typeModAdd(String typeName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Modify by adding to list attributes in resource types.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attributes to be added
	 */
	public void typeModAdd(String typeName, String sysName, Vector attrs) {
	}

	/**
	 * Update association attributes in resource types with modifications.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key of the sublist
	 * @param attrs
	 *            List of modified values
	 */
	public void typeModUpdate(String typeName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Update list attributes in resource types with modifications.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of modified values
	 */
	public void typeModUpdate(String typeName, String sysName, Vector attrs) {
	}

	/**
	 * Modify by deleting from association attributes in resource types.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the list of attributes to be added
	 * @param attrs
	 *            List of attributes to be deleted
	 */
	public void typeModDelete(String typeName, String sysName, String key,
			Vector attrs) {
	}

	/**
	 * Modify by deleting from list attributes in resource types.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of attributes to be deleted
	 */
	public void typeModDelete(String typeName, String sysName, Vector attrs) {
	}

	/**
	 * Modify by deleting key in association attributes in resource types.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 * @param key
	 *            Key in the list of attributes to be added
	 */
	public void typeModDeleteKeys(String typeName, String sysName, String key) {
	}

	/**
	 * Modify by deleting key and list in association attributes in resource
	 * types.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 */
	public void typeModDeleteKeys(String typeName, String sysName) {
	}

	/**
	 * Modify by local attributes in resource types.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 */
	public void typeLocal(String typeName, String sysName) {
	}

	/**
	 * Modify by global attributes in resource types.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param sysName
	 *            Name of the System
	 * @param attrs
	 *            List of global attributes to be modified
	 */
	public void typeGlobal(String typeName, String sysName, Vector attrs) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on a new system properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 */
	public void sysAdd(String sysName) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on a new remote Name properties.
	 * 
	 * @param sysName
	 *            Name of the SysName on which remote cluster exists
	 * @param remoteName
	 *            Name of remote cluster
	 */
	public void remoteSysAdd(String sysName, String remoteName) {
	}

	/**
	 * This method identifies which VCS cluster and VRTSob the call to this
	 * method pertains to and identifies the system properties that were deleted
	 * 
	 * @param sysName
	 *            Name of the SysName
	 */
	public void sysDelete(String sysName) {
	}

	/**
	 * This method identifies which VRTSob the call to this method pertains to
	 * and identifies the remote system properties that were deleted
	 * 
	 * @param sysName
	 *            Name of the SysName
	 */
	public void remoteSysDelete(String sysName, String remoteName) {
	}

	/**
	 * This method is called to modify system properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of global attributes to be modified
	 */
	public void sysModify(String sysName, String key, Vector attrs) {
	}

	/**
	 * This method is called to modify system properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of global attributes to be modified
	 */
	public void remoteSysModify(String sysName, String remoteName, String key,
			Vector attrs) {
	}

	/**
	 * This method is called to add to association attributes in system
	 * properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 * @param key
	 *            Key in the list of attributes to be added
	 * @param attrs
	 *            List of global attributes to be modified
	 */
	public void sysModAdd(String sysName, String key, Vector attrs) {
	}

	/**
	 * This method is called to add to association attributes in system
	 * properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param key
	 *            Key in the list of attributes to be added
	 * @param attrs
	 *            List of global attributes to be modified
	 */
	public void remoteSysModAdd(String sysName, String remoteName, String key,
			Vector attrs) {
	}

	/**
	 * This method is called to update association attributes in system
	 * properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of global attributes to be modified
	 */
	public void sysModUpdate(String sysName, String key, Vector attrs) {
	}

	/**
	 * This method is called to update association attributes in system
	 * properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of global attributes to be modified
	 */
	public void remoteSysModUpdate(String sysName, String remoteName,
			String key, Vector attrs) {
	}

	/**
	 * This method is called to delete from association attributes in system
	 * properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of global attributes to be modified
	 */
	public void sysModDelete(String sysName, String key, Vector attrs) {
	}

	/**
	 * This method is called to delete from association attributes in system
	 * properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param key
	 *            Key of an association attribute
	 * @param attrs
	 *            List of global attributes to be modified
	 */
	public void remoteSysModDelete(String sysName, String remoteName,
			String key, Vector attrs) {
	}

	/**
	 * This method is called to delete an attribute based on key in system
	 * properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 * @param key
	 *            Key of an association attribute
	 */
	public void sysModDeleteKeys(String sysName, String key) {
	}

	/**
	 * This method is called to delete an attribute based on key in system
	 * properties.
	 * 
	 * @param sysName
	 *            Name of the SysName
	 * @param remoteName
	 *            Name of the remote cluster
	 * @param key
	 *            Key of an association attribute
	 */
	public void remoteSysModDeleteKeys(String sysName, String remoteName,
			String key) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on the addition of a new attribute based on the type.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param attrName
	 *            Name of an attribute
	 * @param noPrint
	 *            Whether the attribute is marked not to print
	 * @param attrs
	 *            List of attributes for the new addition
	 */
	public void attributeAdd(String typeName, String attrName,
			boolean noPrint, Vector attrs) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on the addition of a new attribute based on the type.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param attrName
	 *            Name of an attribute
	 * @param noPrint
	 *            Whether the attribute is marked not to print
	 * @param attrs
	 *            List of attributes for the new addition
	 * @param isTemp
	 *            Whether the attribute is temporary
	 */
	public void attributeAdd(String typeName, String attrName,
			boolean noPrint, Vector attrs, boolean isTemp) {
	}

	/**
	 * This method adds attributes to an existing object based on the object
	 * type and attribute type
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param attrName
	 *            Name of an attribute
	 * @param noPrint
	 *            Whether the attribute is marked not to print
	 * @param attrs
	 *            List of attributes for the new addition
	 * @param isTemp
	 *            Whether the attribute is temporary
	 */
	public void attributeAdd(String typeName, String attrName,
			boolean noPrint, Vector attrs, boolean isTemp, boolean isLocalizable) {
	}

	/**
	 * This method adds attributes to an existing object based on the object
	 * type and attribute type
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param attrName
	 *            Name of an attribute
	 * @param attrs
	 *            List of attributes for the new addition
	 * @param isLocalizable
	 *            Whether the attribute's values are localizable
	 */
	public void attributeAddStatic(String typeName, String attrName,
			Vector attrs, boolean isLocalizable, boolean isNoOverride) {
	}

	/**
	 * This method adds attributes to an existing object based on the object
	 * type and attribute type
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param attrName
	 *            Name of an attribute
	 * @param attrs
	 *            List of attributes for the new addition
	 */
	public void attributeAddStatic(String typeName, String attrName,
			Vector attrs) {
	}

	/**
	 * This method is called to add default parameter for a global attribute
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param attrName
	 *            Name of an attribute
	 * @param attrs
	 *            List of values for the new addition
	 */
	public void attributeDefault(String typeName, String attrName, Vector attrs) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on the deletion of an existing attribute based on the type.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param attrName
	 *            Name of an attribute
	 */
	public void attributeDelete(String typeName, String attrName) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on the deletion of an existing attribute based on the type.
	 * 
	 * @param typeName
	 *            Name of the TypeName
	 * @param attrName
	 *            Name of an attribute
	 */
	public void attributeDeleteStatic(String typeName, String attrName) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on the addition of a new remote cluster.
	 * 
	 * @param clusName
	 *            Name of the cluster
	 * @param remoteName
	 *            Name of the remote system.
	 */
	public void remoteClusterAdd(String clusName, String remoteName) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on the deletion of an existing remote cluster
	 * 
	 * @param clusName
	 *            Name of the cluster
	 */
	public void remoteClusterDelete(String clusName) {
	}

	/**
	 * This method is used to modify remote cluster
	 * 
	 * @param clusName
	 *            Name of the remote cluster
	 * @param remoteName
	 *            Name of the remote system.
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void remoteClusModify(String clusName, String remoteName,
			Vector attrs) {
	}

	/**
	 * This method is used to add remote cluster attribute
	 * 
	 * @param clusName
	 *            Name of the remote cluster
	 * @param remoteName
	 *            Name of the remote system.
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void remoteClusModAdd(String clusName, String remoteName,
			Vector attrs) {
	}

	/**
	 * This method is used to update remote cluster attribute
	 * 
	 * @param clusName
	 *            Name of the remote cluster
	 * @param remoteName
	 *            Name of the remote system.
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void remoteClusModUpdate(String clusName, String remoteName,
			Vector attrs) {
	}

	/**
	 * This method is used to delete remote cluster attribute
	 * 
	 * @param clusName
	 *            Name of the remote cluster
	 * @param remoteName
	 *            Name of the remote system.
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void remoteClusModDelete(String clusName, String remoteName,
			Vector attrs) {
	}

	/**
	 * This method is used to delete remote cluster attribute quickly.
	 * 
	 * @param clusName
	 *            Name of the remote cluster
	 * @param remoteName
	 *            Name of the remote system.
	 */
	public void remoteClusModDeleteKeys(String clusName, String remoteName) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on the modification of the local cluster.
	 * 
	 * @param clusName
	 *            Name of the cluster
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void clusModify(String clusName, Vector attrs) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on additions to an attribute of the local cluster.
	 * 
	 * @param clusName
	 *            Name of the cluster
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void clusModAdd(String clusName, Vector attrs) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on the updation of an attribute of the local cluster.
	 * 
	 * @param clusName
	 *            Name of the cluster
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void clusModUpdate(String clusName, Vector attrs) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on the deletion of values from an attribute of the local cluster.
	 * 
	 * @param clusName
	 *            Name of the cluster
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void clusModDelete(String clusName, Vector attrs) {
	}

	/**
	 * This method is called when a notification packet is received from VRTSob
	 * on the deletion of the keys of an attribute of the local cluster.
	 * 
	 * @param clusName
	 *            Name of the cluster
	 */
	public void clusModDeleteKeys(String clusName) {
	}

	/**
	 * This method is used to modify snmp
	 * 
	 * @param snmpName
	 *            Name of the snmp console
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void snmpModify(String snmpName, Vector attrs) {
	}

	/**
	 * This method is used to add to an snmp attribute
	 * 
	 * @param snmpName
	 *            Name of the snmp console
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void snmpModAdd(String snmpName, Vector attrs) {
	}

	/**
	 * This method is used to update the snmp attribute
	 * 
	 * @param snmpName
	 *            Name of the snmp console
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void snmpModUpdate(String snmpName, Vector attrs) {
	}

	/**
	 * This method is used to delete an snmp attribute
	 * 
	 * @param snmpName
	 *            Name of the snmp console
	 * @param attrs
	 *            List of values of the attribute
	 */
	public void snmpModDelete(String snmpName, Vector attrs) {
	}

	/**
	 * This method is used to delete an snmp attribute qucikly
	 * 
	 * @param snmpName
	 *            Name of the snmp console
	 */
	public void snmpModDeleteKeys(String snmpName) {
	}

	/**
	 * This method is called when a message needs to be added to the event log
	 * 
	 * @param sysname
	 *            Name of the system generating the event.
	 * @param msg
	 *            Text message to be logged
	 */
	public void eventAddLog(String sysname, String msg) {
	}

	/**
	 * This method is called when a message needs to be added to the event log
	 * 
	 * @param sysname
	 *            Name of the system generating the event.
	 * @param msg
	 *            Text message to be logged
	 * @param code
	 *            Error code
	 * @param timestamp
	 *            Timestamp of the event
	 * @param severity
	 *            Severity of the event
	 * @param args
	 *            Arguments for to the event
	 */
	public void eventAddLog(String sysname, String msg, int code,
			long timestamp, int severity, String[] args) {
	}

	/**
	 * This method is called when a message needs to be added to the event log
	 * 
	 * @param sysId
	 *            Id of the system generating the event
	 * @param msg
	 *            Text message to be logged
	 * @param code
	 *            Error code
	 * @param timestamp
	 *            Timestamp of the event
	 * @param severity
	 *            Severity of the event
	 * @param message_args
	 *            Arguments for to the event
	 */
	public void eventAddLog(int sysId, String msg, int code, long timestamp,
			int severity, String[] message_args) {
	}

	/**
	 * This gets called when every event has to be streamed to all the objects
	 * 
	 * @param arg
	 *            EventLogMsg object passed
	 */
	private void updateThorObjects(EventLogMsg arg) {
	}

	/**
	 * This method is used to add a message to the commands log
	 * 
	 * @param code
	 *            The error code for the message
	 * @param msg
	 *            The text message to be used
	 */
	public void cmdAddLog(int code, String msg) {
	}

	/**
	 * This method is used to add error messages to the commands log. Once an
	 * error message is sent to the command log, no more information can be
	 * added
	 * 
	 * @param code
	 *            The error code
	 * @param msg
	 *            The text message to be used
	 */
	public void cmdAddErrorInfo(int code, String msg) {
	}

	/**
	 * This method is used to add error messages to the commands log. Once an
	 * error message is sent to the command log, no more information can be
	 * added
	 * 
	 * @param code
	 *            The error code
	 * @param msg
	 *            The text message to be used
	 * @param info_code
	 *            The info code
	 * @param args
	 *            The arguments to be used
	 */
	public void cmdAddErrorInfo(int code, String msg, int info_code,
			String[] args) {
	}

	/**
	 * This method is used to add success information to the command log
	 * 
	 * @param code
	 *            The error code
	 * @param msg
	 *            The text message to be used
	 * @param info_code
	 *            The info code
	 * @param args
	 *            The arguments to be used
	 */
	public void cmdAddSuccessInfo(int code, String msg, int info_code,
			String[] args) {
	}

	/**
	 * This method is used to add success information to the command log. This
	 * is for the case where the success message takes no parameters.
	 * 
	 * @param code
	 *            The error code
	 */
	public void cmdAddSuccessNoInfo(int code) {
	}

	/**
	 * This method is used to add success information to the command log.
	 * 
	 * @param code
	 *            The error code
	 * @param msg
	 *            Text message to be logged
	 */
	public void cmdAddSuccessInfo(int code, String msg) {
	}

	/**
	 * This method is used to update the existing Vector of ha service groups
	 * and send the list to VRTSob
	 */
	public void cmsUpdateGrp() {
	}

	/**
	 * This method is used to update the existing Vector of System Attributes
	 * and send the list to VRTSob
	 */
	public void cmsUpdateSys() {
	}

	/**
	 * This method is used to update the existing Vector of events and send the
	 * list to VRTSob
	 */
	public void cmsUpdateEvent() {
	}

	/**
	 * This method is used to update the network state to VRTSob
	 * 
	 * @param state
	 *            Boolean value passed as integer since our packet object can
	 *            only handle integers.
	 */
	public void cmsNetState(int state) {
	}

	/**
	 * This method is used to update the existing Vector of heartbeats and
	 * send the list to VRTSob
	 */
	public void cmsUpdateHB() {
	}

	/**
	 * This method is used to update the existing Vector of LLT Attributes and
	 * send the list to VRTSob
	 */
	public void cmsUpdateLinkHB() {
	}

	/**
	 * This method is used to update the existing Vector of disk heartbeats and
	 * send the list to VRTSob
	 */
	public void cmsUpdateDiskHB() {
	}

	/**
	 * Marks the beginning of a dump of ha service groups exported to VRTSob
	 * 
	 * @param key
	 *            int to identify this particular dump
	 */
	public void beginSnapshot(int key) {
	}

	/**
	 * This method implements that dump of ha service groups exported to VRTSob
	 * has been successfully completed
	 * 
	 * @param key
	 *            int to identify this particular dump
	 */
	public void endSnapshot(int key) {
	}

	/**
	 * This method facilitates getting the privileges the user has
	 * 
	 * @return privileges of the user
	 */
	public UserPrivileges getPrivileges() {
		// No privileges object is available by default. Callers that check user rights must handle
		// null, and a subclass that enforces permissions has to override this method.
		return null;
	}

	/**
	 * This method is used to provide a error message slot in ActionMessage and
	 * the info code
	 * 
	 * @param code
	 *            The error code
	 * @param msg
	 *            The text message to be used
	 * @param info_code
	 *            The info code
	 * @param args
	 *            The arguments to be used
	 */
	public void cmdAddErrorActionInfo(int code, String msg, int info_code,
			String[] args) {
	}

	/**
	 * This method is used to provide a success message slot in ActionMessage
	 * and the info code
	 * 
	 * @param code
	 *            The error code
	 * @param msg
	 *            The text message to be used
	 * @param info_code
	 *            The info code
	 * @param args
	 *            The arguments to be used
	 */
	public void cmdAddSuccessActionInfo(int code, String msg, int info_code,
			String[] args) {
	}

	/**
	 * This method is used to override the value of the attribute.
	 * 
	 * @param typeName
	 *            Name of the type
	 * @param attrName
	 *            The Attribute's name
	 */
	public void overrideAttr(String typeName, String attrName) {
	}

	/**
	 * This method is used to undo override the value of the attribute.
	 * 
	 * @param attrName
	 *            The attribute's name
	 * @param msg
	 *            The attribute's value
	 */
	public void undoOverrideAttr(String attrName, String msg) {
	}

	/**
	 * This method is used to set arguments for simulation
	 * 
	 * @param sysName
	 *            The system
	 * @param simDir
	 *            The directory
	 */
	public void setSimDir(String sysName, String simDir) {
	}

	/**
	 * This method is used to set whether VSS security is enabled.
	 * 
	 * @param vssChecked
	 *            Security flag
	 */
	public abstract void setVSSSecurityEnabled(boolean vssChecked);
}

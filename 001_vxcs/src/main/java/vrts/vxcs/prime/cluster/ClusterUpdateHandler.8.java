package vrts.vxcs.prime.cluster;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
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
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttrCmdOutput;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.util.PrimeUtil;

/**
 * This class is responsible for implementing observer interface
 * for gui clients.
 */
public class ClusterUpdateHandler extends AbstractClusterHandler implements
		HAGroup, HAResource, HAAttribute, HAType, HASystem,
		HACluster, HASNMP {

	// the cluster that this class is related to
	private Cluster m_Cluster = null;

	/**
	 * hostname of this cluster.
	 */
	public String hostname;

	// tells whether the cluster configuration has been saved
	private boolean m_bConfigSaved = true;

	/**
	 * table to store notification timestamps storing key - timestamp
	 * pairs where key = notification + object-type + object-name +
	 * attribute-name
	 */
	private Hashtable m_TimeStampTable = null;

	/**
	 * This method writes out all the cluster level attributes.
	 */
	protected void writeClusterAttr(StringBuffer buffer) {

		AttrList attrs;
		Attribute attr;
		attrs = m_Cluster.getAttrList();
		for (Enumeration e = attrs.getElements(); e
				.hasMoreElements();) {
			attr = (Attribute) e.nextElement();
			// Attributes still at their default value are left out, so the saved output only
			// records changes.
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
		// All "haattr -add Snmp" lines are written before any "hasnmp -modify" line. This is
		// because a modify can only follow the declaration of the attribute it sets.
		for (Enumeration e = attrs.getElements(); e.hasMoreElements();) {
			Attribute attr = (Attribute) e.nextElement();
			buffer.append("haattr -add Snmp " + attr.name()
					+ AttrCmdOutput.attrAddStr(attr) + "\n");
		}
		for (Enumeration e = attrs.getElements(); e.hasMoreElements();) {
			Attribute attr = (Attribute) e.nextElement();

			// Attributes at their default value get an add line but no modify line.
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

		Resource resource;
		ThorGraphObject[] children = null;

		// Each child gives one "hares -link parent child" line. Resources with no children produce
		// no output.
		for (Enumeration e = m_Cluster.allResList().elements(); e
				.hasMoreElements();) {
			resource = (Resource) e.nextElement();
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

		String linkState = "";
		Group group = null;
		ThorGraphObject[] parents = null;

		// Groups with no linked groups produce no output.
		for (Iterator itr = m_Cluster.allGrpsList().valueIterator(); itr
				.hasNext();) {
			group = (Group) itr.next();
			parents = group.myChildren();
			if (parents == null)
				continue;
			for (int i = 0; i < parents.length; i++) {
				// The link type is mapped as 1 to online local, 2 to online global, 3 to online
				// remote and 4 to offline local.
				switch (group.getLinkType(parents[i].name())) {
				case 1:
					linkState = " online local";
					break;
				case 2:
					linkState = " online global";
					break;
				case 3:
					linkState = " online remote";
					break;
				case 4:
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
		// Only the stored flag changes here. Nothing is written or saved by this call.
		m_bConfigSaved = flag;
	}

	/**
	 * This method returns the value of configSavedFlag
	 */
	public boolean isConfigSaved() {
		return m_bConfigSaved;
	}

	/**
	 * These hold the simulator directories passed to setSimDir and stay null until that call.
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
		m_SimDir = dir;
		m_SimConfDir = confDir;
		// The directories are stored before snapshotTerminator() runs, so anything it reads
		// through getSimulatorDir() already sees the new values.
		snapshotTerminator();
	}

	/**
	 * This method adds one observer for various notifications.
	 */
	public void addObserver(Integer notifyCode[], Observer observer) {
		// A null array or null observer is ignored; null entries inside the array are skipped by
		// the single-code overload.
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
		if (observer == null || notifyCode == null)
			return;

		// Codes outside m_MinNotificationCode..m_MaxNotificationCode are dropped silently; the
		// caller gets no indication that the observer was not registered.
		if (!isValidNotification(notifyCode))
			return;

		// Observables are created lazily, one per notification code, so m_UpdaterList only holds
		// codes that had at least one observer registered at some point.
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
		// A null array or null observer is ignored; codes that were never registered are skipped
		// by the single-code overload.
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
		if (notifyCode == null || observer == null)
			return;
		// Nothing happens when no observer was ever added for this code.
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
		Observable updater;

		// Only codes that have an Observable in m_UpdaterList are visited, so a code with no
		// observers costs nothing here.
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

		Observable updater;
		// The Observables stay in m_UpdaterList with no observers, so later addObserver calls
		// reuse them.
		for (Enumeration e = m_UpdaterList.keys(); e.hasMoreElements();) {
			updater = (Observable) m_UpdaterList.get(e.nextElement());
			updater.deleteObservers();
		}

	}

	// return true if notification code is within the range of
	// m_MinNotificationCode and m_MaxNotificationCode
	private boolean isValidNotification(Integer notifyCode) {
		// Both bounds are inclusive; with the current fields the valid range is 1 to 66.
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
		ClusterObservable updater = (ClusterObservable) m_UpdaterList
				.get(notifyCode);

		// this method updates a table m_TimeStampTable for every notification
		// received through the notifyClusterObservers method. Thorpal clients
		// can request timestamps of notifications through the method
		// getTimestampForNotification.
		if (m_TimeStampTable != null) {
			// Timestamps are recorded even when no observer is registered for this code, but only
			// after getTimestampForNotification has created the table.
			updateTimeStamp(notifyCode, msg);
		}

		if (updater != null) {
			// setChanged() must come first, because Observable.notifyObservers does nothing unless
			// the changed flag is set.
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
		String type = "null";
		String attrName = "null";

		// objName and type keep the literal "null" when msg.obj is not a ThorObject; this matches
		// the "null" wildcard parts of the keys built below.
		if (msg.obj instanceof ThorObject) {
			objName = ((ThorObject) msg.obj).name();
			int thorTypeIndex = ((ThorObject) msg.obj).thorTypeIndex();
			type = ((ThorObject) msg.obj).thorTypeString(thorTypeIndex);
		}

		// A non-Attribute sub, such as a force flag, leaves attrName as "null" so it does not
		// create an attribute-specific key.
		if (msg.sub instanceof Attribute) {
			/*
			 * get the name only for attributes passed as the submessage.
			 * it could be even a force flag, e.g. as in freezeSystem
			 */
			attrName = ((Attribute) msg.sub).name();
		}
		// these containers hold the value of actual keys
		String key1 = notifyCode + type + objName + attrName;
		// The four keys go from most to least specific. key1 matches the exact object and
		// attribute. key2 matches the object with any attribute. key3 matches the attribute on any
		// object, and key4 matches any event with this code. For example, code 18, type T, object
		// g1 and attribute A give "18Tg1A", "18Tg1null", "18nullnullA" and "18nullnullnull".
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
			// For this code, msg.sub is expected to be an EventLogMsg; any other type would throw
			// ClassCastException here.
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
		// A resource attribute change also refreshes keys registered against the owning group.
		// This lets a watcher of a group see changes in its resources. msg.obj must be a Resource
		// for this code.
		if (notifyCode == RESOURCE_MODIFY_ATTRIBUTE) {
			group = ((Resource) msg.obj).group();
			groupType = group.thorTypeString(group.thorTypeIndex());
			key8 = notifyCode + groupType + group.name() + attrName;
			key9 = notifyCode + groupType + group.name() + "null";
		}

		// One timestamp value is shared by every matching key, so all of them record the same
		// instant.
		Long timeStamp = new Long(System.currentTimeMillis());

		// Only keys a client has already asked for are refreshed. Unrequested combinations are
		// never added, so the table grows only through getTimestampForNotification.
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
		// The table is created on the first query. Notifications received before then leave no
		// timestamps.
		if (null == m_TimeStampTable) {
			m_TimeStampTable = new Hashtable();
		}

		String objName = "null";
		String type = "null";
		// entity must be a ThorObject when it is non-null, otherwise the cast throws. Passing null
		// uses the "null" wildcard parts, so the key lines up with key3 or key4 in
		// updateTimeStamp.
		if (entity != null) {
			objName = ((ThorObject) entity).name();
			int thorTypeIndex = ((ThorObject) entity).thorTypeIndex();
			type = ((ThorObject) entity).thorTypeString(thorTypeIndex);
		}
		if (null == attrName) {
			attrName = "null";
		}

		// The key is built the same way as key1 in updateTimeStamp, so both sides must keep the
		// concatenation order code, type, name, attribute.
		String key = notifyCode + type + objName + attrName;
		Long value = (Long) m_TimeStampTable.get(key);
		// The first query for a key returns the current time and registers the key. Later
		// notifications then refresh it, so an unchanged value means no matching notification has
		// happened since.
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
	 * These are single-bit values, so they can be OR-ed into the tagmask passed to getRecentLogs.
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
		// The language comes from PrimeUtil.current_language at the time of the call.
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

		Vector output = new Vector();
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

		// Each set bit in tagmask turns on its matching tag flag. Bits above TAG_F are ignored.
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

		// The result is always six characters, with one position per tag from A to F and a space
		// for each tag that is not selected. For example, tagmask 5 (TAG_A | TAG_C) gives "A C
		// ".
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

		Vector v = el.getLogsOfChoice(bitmask);

		// At most n entries are returned, starting at index 0 of the filtered list. n <= 0 returns
		// an empty Vector.
		for (int i = 0; i < n; i++) {
			try {
				EventLogMsg curr = (EventLogMsg) v.elementAt(i);
				// Each row holds three elements: the tag, the message text and the time.
				Object arr[] = new Object[3];
				arr[0] = curr.tag;
				// There are three message sources. With DR support the message is taken from the
				// UMI lookup, with only i18n support it is localized directly, and otherwise the
				// raw text is used.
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

				// The third element holds curr.date when i18n is supported and curr.date_time
				// otherwise. Consumers must handle either field's type.
				if (m_Cluster.supportsI18N()) {
					arr[2] = curr.date;
				} else {
					arr[2] = curr.date_time;
				}

				output.addElement(arr);
			} catch (ArrayIndexOutOfBoundsException exp) {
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
		// This is static and forwards straight to IpmChannel, so the setting is not tied to any
		// one cluster handler.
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
	 * The codes here mirror ALL_ADDS, for passing as one array to addObserver or deleteObserver.
	 */
	public static Integer[] ALL_DELETES = { CLUSTER_DELETE_GROUP,
			CLUSTER_DELETE_SYSTEM, CLUSTER_DELETE_TYPE,
			GROUP_DELETE_RESOURCE };

	/**
	 * SNMP_MODIFY_ATTRIBUTE is included, so observers of this set also hear SNMP attribute
	 * changes.
	 */
	public static Integer[] ALL_MODIFY = { CLUSTER_MODIFY_ATTRIBUTE,
			GROUP_MODIFY_ATTRIBUTE, SYSTEM_MODIFY_ATTRIBUTE,
			RESOURCE_MODIFY_ATTRIBUTE, TYPE_MODIFY_ATTRIBUTE,
			SNMP_MODIFY_ATTRIBUTE };

	/**
	 * Only the group, resource and system notify codes are included.
	 */
	public static Integer[] ALL_NOTIFY = { GROUP_NOTIFY, RESOURCE_NOTIFY,
			SYSTEM_NOTIFY };

	// this stoers a list of objectUpdaters, one for each type of
	// notification codes
	private Hashtable m_UpdaterList;

	{
		// An instance initializer creates the table before any constructor body runs, so the
		// observer methods never see it as null.
		m_UpdaterList = new Hashtable();
	}

}

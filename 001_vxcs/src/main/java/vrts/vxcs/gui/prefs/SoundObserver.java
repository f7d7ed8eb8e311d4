/*
 * Turns cluster update notifications into sounds chosen in the user's preferences. One shared
 * instance registers with a ClusterUpdateHandler for adds, deletes, modifies, notifies and
 * consolidated state changes. update sends each NotifyMsg, by its action, to a handler for that
 * kind of change, and the handler picks an event name from Events. searchAndPlay then uses that
 * name as a preference key and plays the mapped sound file. The private constructor sets up the
 * preferences and the audio player once.
 */
package vrts.vxcs.gui.prefs;

import java.util.Observable;
import java.util.Observer;

/**
 * class SoundObserver. Monitor events as set by user from the Preferences
 * panel and if anything specified, <br>
 * play the sound file specified.
 */
public class SoundObserver implements Observer {
	/**
	 * Shared preference store, assigned by the constructor; searchAndPlay reads the sound file for
	 * each event from it.
	 */
	static vrts.vxcs.gui.prefs.Prefs prefs; 
	/**
	 * The single instance, built lazily by getObserver.
	 */
	static SoundObserver observer;
	
	/**
	 * Event codes double as indexes into Events, so each constant must equal the position of its
	 * own name there; for example GROUP_FAULTED is 8 and Events[8] is "GROUP_FAULTED".
	 */
	public static final int CLUSTER_ADD_GROUP = 0;
	public static final int CLUSTER_DELETE_GROUP = 1;
	public static final int CLUSTER_ADD_SYSTEM = 2;
	public static final int CLUSTER_DELETE_SYSTEM = 3;
	
	public static final int GROUP_ADD_RESOURCE = 4;
	public static final int GROUP_DELETE_RESOURCE = 5;
	public static final int GROUP_ONLINE = 6;
	public static final int GROUP_OFFLINE = 7;
	public static final int GROUP_FAULTED = 8;
	public static final int GROUP_AUTODISABLED = 9;
	public static final int GROUP_CONCURRENCY_VIOLATION = 10;
	public static final int GROUP_FREEZE = 11;
	public static final int GROUP_ENABLED = 12;

	public static final int RESOURCE_ONLINE = 13;
	public static final int RESOURCE_OFFLINE = 14;
	public static final int RESOURCE_FAULTED = 15;
	public static final int RESOURCE_UNKNOWN = 16;
	public static final int RESOURCE_ENABLED = 17;
	
	public static final int SYSTEM_ONLINE = 18;
	public static final int SYSTEM_FAULTED = 19;
	public static final int SYSTEM_JEOPARDY = 20;
	public static final int SYSTEM_NO_CLUSTER_MEMBERSHIP = 21;
	public static final int SYSTEM_FREEZE = 22;
	/**
	 * Preference keys for sound files, one per event code, 23 entries in the same order as the
	 * constants 0 to 22.
	 */
	public static final String Events[] = {
		"CLUSTER_ADD_GROUP",
		"CLUSTER_DELETE_GROUP",
		"CLUSTER_ADD_SYSTEM",
		"CLUSTER_DELETE_SYSTEM",
		"GROUP_ADD_RESOURCE",
		"GROUP_DELETE_RESOURCE",
		"GROUP_ONLINE",
		"GROUP_OFFLINE",
		"GROUP_FAULTED",
		"GROUP_AUTODISABLED",
		"GROUP_CONCURRENCY_VIOLATION",
		"GROUP_FREEZE",
		"GROUP_ENABLED",
		"RESOURCE_ONLINE",
		"RESOURCE_OFFLINE",
		"RESOURCE_FAULTED",
		"RESOURCE_UNKNOWN",
		"RESOURCE_ENABLED",
		"SYSTEM_ONLINE",
		"SYSTEM_FAULTED",
		"SYSTEM_JEOPARDY",
		"SYSTEM_NO_CLUSTER_MEMBERSHIP",
		"SYSTEM_FREEZE"
	};
	/**
	 * Preference value meaning no sound for an event; it is compared ignoring case.
	 */
	public static final String NONE = "[None]";
	
	public static final String EventObjects[] = {
		"CLUSTER",
		"GROUP",
		"RESOURCE",
		"SYSTEM"
	};
	private static final int GRP_OFFLINE = 0x1;
	private static final int GRP_FAULTED = 0x2;
	private static final int GRP_ONLINE = 0x4;
	private static final int GRP_PARTIAL = 0x8;
        vrts.vxcs.gui.util.AppAudio audio = null;
	private SoundObserver() {
		prefs = Prefs.getPrefs();
		
		audio = new vrts.vxcs.gui.util.AppAudio();
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards, so the
	 * preferences are fetched and the player is built only once.
	 */
	public static SoundObserver getObserver() {
		if (observer == null) {
			observer = new SoundObserver();
		}
		return observer;
	}

	public void update(Observable o, Object arg) 
	{
		// The argument is cast to NotifyMsg without a check, so an argument of any other type
		// throws ClassCastException.
		vrts.vxcs.prime.NotifyMsg msg = (vrts.vxcs.prime.NotifyMsg) arg;
		msg.obj.thorTypeIndex();
		int action = msg.act;
		vrts.vxcs.prime.ThorObject thorobj = null;
		// For adds and deletes the affected object is carried in msg.sub, not in msg.obj. Anything
		// that is not a ThorObject leaves thorobj null, and then no add or delete sound plays.
		Object o1 = msg.sub;
		if (o1 instanceof vrts.vxcs.prime.ThorObject) {
			thorobj = (vrts.vxcs.prime.ThorObject) o1;
		} 
		// switch statement to detect the type of action which has
		// occured
		// Just examine for events in which msg.obj is of some
		// specific interest to us , like a Group or A
		// Resource or a System, to be handled by a different
		// method

		switch (action) {
		// Add and delete sounds depend only on the kind of object: a group or a system gives a
		// cluster event, and a resource gives a group event.
		case vrts.vxcs.prime.NotifyMsg.ACT_ADD: // add
		{
			if (thorobj instanceof vrts.vxcs.prime.group.Group) {
				searchAndPlay(Events[CLUSTER_ADD_GROUP]);
			} else if (thorobj instanceof vrts.vxcs.prime.system.CSystem) {
				searchAndPlay(Events[CLUSTER_ADD_SYSTEM]);
			} else if (thorobj instanceof vrts.vxcs.prime.resource.Resource) {
				searchAndPlay(Events[GROUP_ADD_RESOURCE]);
			}
		}
		break;
		case vrts.vxcs.prime.NotifyMsg.ACT_DELETE: // delete
		{
			if (thorobj instanceof vrts.vxcs.prime.group.Group) {
				searchAndPlay(Events[CLUSTER_DELETE_GROUP]);
			} else if (thorobj instanceof vrts.vxcs.prime.system.CSystem) {
				searchAndPlay(Events[CLUSTER_DELETE_SYSTEM]);
			} else if (thorobj instanceof vrts.vxcs.prime.resource.Resource) {
				searchAndPlay(Events[GROUP_DELETE_RESOURCE]);
			}
		}
		break;
		// State notifications need an Integer state in msg.sub. Only resources are handled here;
		// group and system states arrive as consolidated changes below.
		case vrts.vxcs.prime.NotifyMsg.ACT_NOTIFY: // notify
		{
			if (msg.sub == null)
				break;
			if (!(msg.sub instanceof Integer))
				break;
			if (msg.obj instanceof vrts.vxcs.prime.resource.Resource)
		 		resourceStateChanged(msg);
		} 
		break;
		case vrts.vxcs.prime.NotifyMsg.ACT_MODIFY: // modify
		{
			processModifyMessage(msg);
		} 
		break;
		case vrts.vxcs.prime.NotifyMsg.ACT_NOTIFY_CONSOLIDATED_STATE_CHANGE: // consolidated state change
		{
			if (msg.sub == null)
				break;
			if (!(msg.sub instanceof Integer))
				break;
			if (msg.obj instanceof vrts.vxcs.prime.group.Group)
				groupStateChanged(msg);
			else if (msg.obj instanceof vrts.vxcs.prime.system.CSystem)
				systemStateChanged(msg);
		} 
		break;
		default:
			break;
		}
	}
		
	/**
	 * Registers this observer for the five kinds of update that update handles; until this is
	 * called, no sounds play for that cluster.
	 */
	public void addObserverToCluster(vrts.vxcs.prime.cluster.ClusterUpdateHandler clquh)
	{
		clquh.addObserver(vrts.vxcs.prime.cluster.ClusterUpdateHandler.ALL_ADDS,this);
		clquh.addObserver(vrts.vxcs.prime.cluster.ClusterUpdateHandler.ALL_DELETES,this);
		clquh.addObserver(vrts.vxcs.prime.cluster.ClusterUpdateHandler.ALL_MODIFY,this);
		clquh.addObserver(vrts.vxcs.prime.cluster.ClusterUpdateHandler.ALL_NOTIFY,this);
		clquh.addObserver(vrts.vxcs.prime.cluster.ClusterUpdateHandler.CONSOLIDATED_STATE_CHANGE,this);
	}
	/**
	 * Only the online and faulted system states have sounds, and other values are ignored; the
	 * caller has already checked that msg.sub is an Integer.
	 */
	public void systemStateChanged(vrts.vxcs.prime.NotifyMsg msg) {
		int state = ((Integer) msg.sub).intValue();
		if (state == vrts.vxcs.prime.ThorObject.STATE_ONLINE) {
                    searchAndPlay(Events[SYSTEM_ONLINE]);
		} else if (state == vrts.vxcs.prime.ThorObject.STATE_FAULTED) {
                    searchAndPlay(Events[SYSTEM_FAULTED]);
		} 
	}
	/**
	 * Maps the online, offline and faulted group states to their events; any other state plays
	 * nothing.
	 */
	public void groupStateChanged(vrts.vxcs.prime.NotifyMsg msg) {
		int state = ((Integer) msg.sub).intValue();
		if (state == vrts.vxcs.prime.ThorObject.STATE_ONLINE) {
                    searchAndPlay(Events[GROUP_ONLINE]);
		} else if (state == vrts.vxcs.prime.ThorObject.STATE_OFFLINE) {
                    searchAndPlay(Events[GROUP_OFFLINE]);
		} else if (state == vrts.vxcs.prime.ThorObject.STATE_FAULTED) {
                    searchAndPlay(Events[GROUP_FAULTED]);
                }
	}
	public void resourceStateChanged(vrts.vxcs.prime.NotifyMsg msg) {
		int state = ((Integer) msg.sub).intValue();
		if (state == vrts.vxcs.prime.ThorObject.STATE_ONLINE) {
                    searchAndPlay(Events[RESOURCE_ONLINE]);
		} else if (state == vrts.vxcs.prime.ThorObject.STATE_OFFLINE) {
                    searchAndPlay(Events[RESOURCE_OFFLINE]);
		} else if (state == vrts.vxcs.prime.ThorObject.STATE_FAULTED) {
                    searchAndPlay(Events[RESOURCE_FAULTED]);
		}
	}
	/**
	 * Picks an event from the name of the changed attribute in msg.sub, then checks the current
	 * value on the object. A sound plays only when the condition holds, for example when a group
	 * is frozen rather than unfrozen.
	 */
	public void processModifyMessage(vrts.vxcs.prime.NotifyMsg msg) 
	{
		// A modify message with no attribute has nothing to match and is dropped; a non-null sub
		// must be an Attribute, or the cast fails.
		if(msg.sub == null)
			return;
		String attrName  = ((vrts.vxcs.prime.attr.Attribute)msg.sub).name();
		vrts.vxcs.prime.ThorObject thorObj = msg.obj;
		// Both attribute names lead to the same freeze check for groups and systems, which reads
		// the attribute's own value.
		if(attrName.equals("Frozen") 
		|| attrName.equals("TFrozen") ) {
			
			if(thorObj instanceof vrts.vxcs.prime.group.Group) {
				if(getBooleanAttrVal((vrts.vxcs.prime.attr.Attribute)msg.sub) == true){
					searchAndPlay(Events[GROUP_FREEZE]);
				}
			}

			else if(thorObj instanceof vrts.vxcs.prime.system.CSystem) {
				if(getBooleanAttrVal((vrts.vxcs.prime.attr.Attribute)msg.sub) == true)
					searchAndPlay(Events[SYSTEM_FREEZE]);
			}
		}
		
		else if(attrName.equals("AutoDisabled")) {
			if(thorObj instanceof vrts.vxcs.prime.group.Group) {
				if(((vrts.vxcs.prime.group.Group)thorObj).isAutoDisabled() == true )
					searchAndPlay(Events[GROUP_AUTODISABLED]);
			}
		}

		else if(attrName.equals("CurrentCount")) {
			if(thorObj instanceof vrts.vxcs.prime.group.Group) {
				if(((vrts.vxcs.prime.group.Group)thorObj).isConcurrencyVioleted() == true)
					   searchAndPlay(Events[GROUP_CONCURRENCY_VIOLATION]);
			}
			
		}
		else if(attrName.equals("Enabled")) {
			if(thorObj instanceof vrts.vxcs.prime.group.Group) {
				if(((vrts.vxcs.prime.group.Group)thorObj).isEnabled() == true) 
				    searchAndPlay(Events[GROUP_ENABLED]);
			}
			else if(thorObj instanceof vrts.vxcs.prime.resource.Resource) {
				if(((vrts.vxcs.prime.resource.Resource)thorObj).isEnabled() == true )
				 searchAndPlay(Events[RESOURCE_ENABLED]);
			}
		}
		else if(attrName.equals("UpDownState")) {
			if(thorObj instanceof vrts.vxcs.prime.system.CSystem) {
				// An up-down state of 2 plays the jeopardy sound and a state of 1 plays the
				// no-membership sound; any other value plays nothing.
				int val = ((vrts.vxcs.prime.system.CSystem)thorObj).getUpDownState();
				if(val == 2) 
					searchAndPlay(Events[SYSTEM_JEOPARDY]);
				else if(val == 1)
					searchAndPlay(Events[SYSTEM_NO_CLUSTER_MEMBERSHIP]);
				
			}
		}
		else if(attrName.equals("Flags")) {
			// A change to a resource's flags plays the unknown sound only when the resource
			// reports a consolidated unknown status.
			if(thorObj instanceof vrts.vxcs.prime.resource.Resource)
				if(((vrts.vxcs.prime.resource.Resource)thorObj).getConsolidatedUnknownStatus() == true)
			 	  	searchAndPlay(Events[RESOURCE_UNKNOWN]);
				
		}

}
	/**
	 * Reads the first stored value of the attribute. For type 9 a positive Integer counts as true;
	 * for other types only a Boolean true does. A null table, or a null or empty first entry,
	 * gives false.
	 */
	public boolean getBooleanAttrVal(vrts.vxcs.prime.attr.Attribute dAttr)
	{
		Object value[] = null;
		vrts.vxcs.prime.SortedTable aTable = dAttr.allValues();
		if(aTable == null)
			return false;
		value = (Object[]) aTable.elementAt(0);
		if(value == null || value.length == 0)
			return false;
		if(dAttr.type() == 9)
	   	{
			if(((Integer) value[0]).intValue() > 0)
			return true;
			else 
			return false;
		}
		else if(value[0] instanceof Boolean)
		{
	   	    return ((Boolean) value[0]).booleanValue();
		}
		else 
			return false;
	}	
		 
	/**
	 * Plays only when the "sound" preference exists and is not "off" in any letter case, and the
	 * event's preference names a non-empty file other than NONE. For example, with sound set to
	 * "on" and GROUP_OFFLINE mapped to a file, that file is played with false as the second
	 * argument. An empty or missing mapping only prints a debug line.
	 */
	public void searchAndPlay(String event1) {
		String status = vrts.vxcs.gui.prefs.Prefs.getPrefs().getPref("sound");
		if ( status != null  && !status.equalsIgnoreCase("off")) {
			String soundfile = prefs.getPref(event1);
			if ((soundfile!= null)  && (soundfile.length() > 0)) {
				if (!soundfile.equalsIgnoreCase(NONE))
					if (audio!= null)
					audio.playAudio(soundfile,false);
			} else {
				if (vrts.vxcs.util.PseudoLogger.isDebug())
				System.out.println("No Entry found in SoundPrefs ! ");
			}
		}
	}
}

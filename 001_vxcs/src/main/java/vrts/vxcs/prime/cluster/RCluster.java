/*
 * Models a remote cluster as seen from a local cluster. Its attributes are seeded from a default
 * list kept per local cluster, and the raw numeric ClusState attribute is reduced to a smaller
 * merged state that picks its icon. When ClusState changes, screenFocusAttrs flags the name and
 * procFocusAttrs calls setState. setState stores both the raw and the merged value, and the icon
 * key "rclus.<merged>" is then rebuilt. The class also holds a cluster address and reads its port
 * from the WACPort attribute.
 */
package vrts.vxcs.prime.cluster;

import java.util.Enumeration;

import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.util.PrimeUtil;

/**
 * Class definition for remote (DR) clusters.
 * 
 */
public class RCluster extends Cluster {
	Cluster localCluster = null;

	private int clusstate = 0;

	public static final int STATE_RUNNING = 2;

	public static final int STATE_FAULTED = 7;

	public static final int STATE_INIT = 0;

	public static final int STATE_BUILD = 1;

	public static final int STATE_LOST_HB = 3;

	public static final int STATE_LOST_CONN = 4;

	public static final int STATE_INQUIRY = 5;

	public static final int STATE_UNKNOWN = 6;

	public static final int STATE_TRANSITIONING = 10;

	public static final int STATE_EXITING = 8;

	public static final int STATE_EXITED = 9;

	public static final String DISASTER = "disaster";

	public static final String OUTAGE = "outage";

	public static final String DISCONNECT = "disconnect";

	public static final String REPLICA = "replica";

	public static final int DEF_WACPORT = 14155;

	private String m_clusAddr = null;

	public RCluster(String inName, Cluster inLCluster) {
		super(inName);

		localCluster = inLCluster;
		AttrList anAttrList = null;
		Attribute decAttr = null;
		// The default list is shared through def_attr_list_table under the key REMOTE plus the
		// local cluster's name, so every remote cluster of one local cluster starts from the same
		// definitions; on first use an empty list is created and registered.
		anAttrList = (AttrList) def_attr_list_table.get(ClusterUpdateHandler.REMOTE + localCluster.name());
		if (anAttrList == null) {
			anAttrList = new AttrList(null);
			def_attr_list_table.put(ClusterUpdateHandler.REMOTE + localCluster.name(), anAttrList);
		}
		Enumeration attrEnum = null;

		for (attrEnum = anAttrList.getElements(); attrEnum.hasMoreElements();) {
			// Each default is copied with duplicate(this) and given this cluster's sys_list before
			// being added, rather than adding the shared instance itself.
			decAttr = ((Attribute) attrEnum.nextElement()).duplicate(this);
			decAttr.setSysList(sys_list);
			addNewAttribute(decAttr);
		}
		setIconHash("", "rclus.0");
	}

	public Cluster getLocalCluster() {
		return localCluster;
	}

	public void setClusterAddress(String inAddr) {
		m_clusAddr = inAddr;
	}

	@Override
	public String getClusterAddress() {
		return m_clusAddr;
	}

	/**
	 * Method that is used to screen specific attributes.
	 */
	@Override
	public boolean screenFocusAttrs(String inAName) {
		if (inAName.equals("ClusState")) {
			return true;
		}

		return false;
	}

	/**
	 * Method that carries out the screened action on a given attribute name.
	 */
	@Override
	public void procFocusAttrs(String inAName) {
		if (inAName.equals("ClusState")) {
			setState();
			// The icon key uses the merged state, not the raw one; e.g. raw RUNNING (2) gives
			// "rclus.2", raw BUILD (1) gives "rclus.4".
			setIconHash("", "rclus." + c_state);
		}
	}

	/**
	 * Maps the remote cluster state onto the merged object state.
	 */
	public int getMergedState(int inActualState) {
		// Raw values not named in the switch also leave 0. E.g. 1 (BUILD) maps to 4, 2 (RUNNING)
		// to 2, 7 (FAULTED) to 1, and 3 (LOST_HB) to 0.
		int retState = 0;

		switch (inActualState) {
		case STATE_INIT:
		case STATE_INQUIRY:
		case STATE_LOST_HB:
		case STATE_LOST_CONN:
		case STATE_UNKNOWN:
		case STATE_TRANSITIONING:
			retState = 0;
			break;
		case STATE_BUILD:
			retState = 4;
			break;
		case STATE_RUNNING:
			retState = 2;
			break;
		case STATE_FAULTED:
			retState = 1;
			break;
		case STATE_EXITING:
		case STATE_EXITED:
			retState = 0;
			break;
		}

		return retState;
	}

	public int getState() {
		return c_state;
	}

	public void setState() {
		Attribute clusState = getAttr("ClusState");
		// Integer.parseInt throws NumberFormatException when the value is not a decimal integer.
		// The raw number is kept for getActualClusState and the localized string, and c_state
		// receives the merged one.
		clusstate = Integer.parseInt((String) clusState.getValueOfAttribute());
		c_state = getMergedState(Integer.parseInt((String) clusState.getValueOfAttribute()));
	}

	public int getActualClusState() {
		return this.clusstate;
	}

	@Override
	public String getActualClusStateString() {
		String clusterStatePrefix = "rcluster.state.";
		// E.g. a raw state of 3 looks up the key "rcluster.state.3".
		return PrimeUtil.getLocalString(clusterStatePrefix + this.clusstate);
	}

	@Override
	public int getWACPort() {

		// Returns -1 when the attribute is absent, has no rows, or its first row is empty;
		// otherwise the first element of the first row is unboxed as an Integer.
		int port = -1;
		Attribute attrib = getAttr("WACPort");
		if (attrib != null) {
			SortedTable st = attrib.allValues();
			if (st == null || st.count() == 0)
				return port;

			Object[] vals = (Object[]) st.elementAt(0);
			if (vals == null || vals.length == 0)
				return port;
			port = (Integer) vals[0];

		}
		return port;
	}
}

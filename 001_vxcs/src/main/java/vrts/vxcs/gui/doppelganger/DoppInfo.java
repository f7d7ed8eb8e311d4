/*
 * Carries one result line for the tree: a related object, the message text and a status code, plus
 * an optional resource, action name and system name that can be set after construction.
 */
package vrts.vxcs.gui.doppelganger;

import vrts.vxcs.prime.resource.Resource;

class DoppInfo {
	/**
	 * Status codes kept in err; DoppTreeCellRenderer picks an icon for SUCCESS, ERROR and UNKNOWN.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int UNKNOWN = 3;
	
	Object object;
	String info;
	int err;
	public Resource doppRes;
	/**
	 * These start as empty strings rather than null, so the renderer's length check treats an
	 * unset action as absent.
	 */
	public String doppAction = "";
	public String sysName = "";
	
	public DoppInfo(Object o, String i, int e) {
		object = o;
		info = i;
		err = e;
	}
	
	/**
	 * Returning the message means a JTree showing this user object displays its text even without
	 * the custom renderer.
	 */
	@Override
	public String toString() {
		return getInfo();
	}
	
	public String getInfo() {
		return (info);
	}
	
	public Object getObject() {
		return (object);
	}
	
	public int getErr() {
		return (err);
	}

	public void setResObject(Resource r) {
		doppRes = r;
	}

	public void setDoppAction(String doppAction) {
		this.doppAction = doppAction;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getDoppAction() {
		return this.doppAction;
	}

	public String getSysName() {
		return this.sysName;
	}

	public Resource getResObject() {
		return doppRes;
	}

}

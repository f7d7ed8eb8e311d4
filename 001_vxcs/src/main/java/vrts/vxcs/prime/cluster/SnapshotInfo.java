package vrts.vxcs.prime.cluster;

import vrts.vxcs.prime.ThorObject;

/**
 * Class holding information about the current relationship of the ThorObject to
 * a snapshot object of it.
 * 
 */
class SnapshotInfo {

	/**
	 * Variable that reflects if this ThorObject is in a snapshot
	 */
	protected boolean in_snapshot = false;

	/**
	 * In case this ThorObject is also a snapshot in itself, this would hold the
	 * source object for this snapshot
	 */
	protected ThorObject ss_obj = null;

	/** Constructor */
	protected SnapshotInfo() {
	}

}

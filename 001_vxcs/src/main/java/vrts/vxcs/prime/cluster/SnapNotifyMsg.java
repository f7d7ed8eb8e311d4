package vrts.vxcs.prime.cluster;

/**
 * Snapshot progress carried to the observers of a cluster: index is the SnapshotAnim SS_* code
 * of the step, msg the text shown for it.
 */
public class SnapNotifyMsg {
    /**
     * Public as well as behind getIndex; a write here changes what every observer reads.
     */
    public int index;
    private String msg;

    public SnapNotifyMsg(int index, String msg) {
        this.index = index;
        this.msg = msg;
    }

    public int getIndex() {
        return index;
    }

    public String getMsg() {
        return msg;
    }
}

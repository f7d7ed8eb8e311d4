package vrts.vxcs.prime.cluster;

import java.util.Observable;

/**
 * the observable that cluster objects use...
 */
class ClusterObservable
        extends Observable {

    /**
     * nasty (but still public) override so that an update can be
     * timestamped
     */
    @Override
    public void setChanged() {
        // Stamped before the change flag is set, so observers notified afterwards read the new
        // time.
        m_Timestamp = System.currentTimeMillis();
        super.setChanged();
    }

    /**
     * returns the timestamp for the last object update
     */
    public long getTimestamp() {
        return m_Timestamp;
    } // end of getTimestamp

    /** last update to object */
    long m_Timestamp = System.currentTimeMillis();

} // end of class ClusterObservable

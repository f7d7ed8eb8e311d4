package vrts.vxcs.prime.cluster;

/**
 * An Exception that is thrown when one attempts to add a cluster that
 * already exists. The constructors are the same as for
 * java.lang.Exception.
 *
 */
public class ClusterExistsException extends Exception {
    /** constructs a new ClusterExistsException. */
    public ClusterExistsException() {
        super();
    }

    /** constructs a new ClusterExistsException with the specified message. */
    public ClusterExistsException(String s) {
        super(s);
    }
}

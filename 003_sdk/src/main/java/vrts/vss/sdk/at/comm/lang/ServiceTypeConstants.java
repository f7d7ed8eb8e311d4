package vrts.vss.sdk.at.comm.lang;

/**
 * How a broker is verified during trust setup (see AtRootTrustHandlingInfo).
 */
public class ServiceTypeConstants
{
    /**
     * The broker is not verified beyond the root hashes given.
     */
    public static final int VRTSAT_COMM_VERIFY_NONE = 0;
}

package vrts.vss.sdk.at.comm.struct;

/**
 * Tells trust setup which root broker hashes to accept, the specific-host-name flag, and how the
 * broker is verified (a ServiceTypeConstants value). An empty hash array asks for the broker's
 * own hash to be fetched.
 */
public class AtRootTrustHandlingInfo
{
    /**
     * The hash array is kept by reference, not copied, so later changes the caller makes to it
     * show here.
     */
    public AtRootTrustHandlingInfo( byte[][] rootHashes, byte specificHostName, int verifyType )
    {
        m_rootHashes       = rootHashes;
        m_specificHostName = specificHostName;
        m_verifyType       = verifyType;
    }

    private byte[][] m_rootHashes;
    private byte     m_specificHostName;
    private int      m_verifyType;
}

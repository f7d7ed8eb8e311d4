package vrts.vss.sdk.at.comm.struct;

/**
 * Attributes of one private domain repository. Built by the native library.
 */
public class AtPrivateDomainAttributes
{
    /**
     * Kept as given, not reduced to 0 or 1, so callers test it against 0.
     */
    public AtPrivateDomainAttributes( int rootBrokerPDR )
    {
        m_rootBrokerPDR = rootBrokerPDR;
    }

    /**
     * Returns the raw int flag, not a boolean: 0 means the repository is not the root broker's.
     */
    public int isRootBrokerPDR()
    {
        return m_rootBrokerPDR;
    }

    private int m_rootBrokerPDR;
}

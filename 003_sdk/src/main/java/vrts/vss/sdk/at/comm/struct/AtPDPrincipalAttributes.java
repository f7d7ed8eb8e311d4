package vrts.vss.sdk.at.comm.struct;

/**
 * Attributes of a principal to create in a private domain: its name and principal type, the
 * lifetime in seconds of its credentials, and two flag words passed through to the native library.
 */
public class AtPDPrincipalAttributes
{
    /**
     * flags and proxyFlags are stored as given, with no check of their bits.
     */
    public AtPDPrincipalAttributes( String principalName, int principalType, int credExpiry,
                                    int flags, int proxyFlags )
    {
        m_principalName = principalName;
        m_principalType = principalType;
        m_credExpiry    = credExpiry;
        m_flags         = flags;
        m_proxyFlags    = proxyFlags;
    }

    private String m_principalName;
    private int    m_principalType;
    private int    m_credExpiry;
    private int    m_flags;
    private int    m_proxyFlags;
}

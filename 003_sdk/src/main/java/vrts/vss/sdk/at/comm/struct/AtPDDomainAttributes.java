package vrts.vss.sdk.at.comm.struct;

/**
 * Attributes of a private domain to create: its name and the lifetime, in seconds, of the
 * credentials issued in it.
 */
public class AtPDDomainAttributes
{
    public AtPDDomainAttributes( String domainName, int credExpiry )
    {
        m_domainName = domainName;
        m_credExpiry = credExpiry;
    }

    private String m_domainName;
    /**
     * Neither field has a getter.
     */
    private int    m_credExpiry;
}

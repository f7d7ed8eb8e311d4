package vrts.vss.sdk.at.comm.struct;

/**
 * Holds the major and minor version of the library interface a caller asks for when it
 * initializes the authentication library. The native side reads the fields.
 */
public class AtVersionInfo
{
    /**
     * No range check; both versions are kept as given.
     */
    public AtVersionInfo( int majorVersion, int minorVersion )
    {
        m_majorVersion = majorVersion;
        m_minorVersion = minorVersion;
    }

    private int m_majorVersion;
    private int m_minorVersion;
}

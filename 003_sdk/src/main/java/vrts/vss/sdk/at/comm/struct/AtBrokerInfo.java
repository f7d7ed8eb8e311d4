package vrts.vss.sdk.at.comm.struct;

/**
 * Names an authentication broker by its host name or address and its port.
 */
public class AtBrokerInfo
{
    public AtBrokerInfo( String brokerName, int port )
    {
        m_brokerName = brokerName;
        m_port       = port;
    }

    /**
     * Returns the host name or address of the broker, as given.
     */
    public String getBrokerName()
    {
        return m_brokerName;
    }

    private String m_brokerName;
    /**
     * No getter; only the broker name can be read through this class.
     */
    private int    m_port;
}

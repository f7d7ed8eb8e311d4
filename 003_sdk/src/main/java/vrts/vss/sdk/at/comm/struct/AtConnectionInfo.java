/*
 * Mutable record of one connection: a numeric handle, the peer's credential as a string and a
 * connected flag. Nothing is validated, so a null credential and any handle value are stored as
 * given, and the setters can change each field after construction.
 */
package vrts.vss.sdk.at.comm.struct;

public class AtConnectionInfo
{
    /**
    *
    * This is the class which is used to hold the connection information.
    */
    public AtConnectionInfo( long handle,
                             String peerCredential )
    {
        m_connHandle      = handle;
        m_peerCredential  = peerCredential;
        // The two-argument form always starts disconnected; callers mark the connection live later
        // through setConnected.
        m_connected       = false;
    }

    public AtConnectionInfo( long handle, String peerCredStr, boolean isConnected )
    {
        m_connHandle     = handle;
        m_peerCredential = peerCredStr;
        m_connected      = isConnected;
    }

    public long getConnectionHandle()
    {
        return m_connHandle;
    }

    public String getPeerCredential()
    {
        return m_peerCredential;
    }

    public void setConnectionHandle( long connHandle )
    {
        m_connHandle = connHandle;
    }

    public boolean isConnected()
    {
        return m_connected;
    }

    public void setPeerCredential( String credential )
    {
        m_peerCredential = credential;
    }

    public void setConnected( boolean connected )
    {
        m_connected = connected;
    }

    private long     m_connHandle     = -1;
    private String   m_peerCredential = null;
    private boolean  m_connected      = false;
}

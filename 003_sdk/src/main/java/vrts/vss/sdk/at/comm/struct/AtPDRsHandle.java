package vrts.vss.sdk.at.comm.struct;

/**
 * Handle to the private domain repositories of a broker, with the number of repositories it
 * holds. Built by the native library.
 */
public class AtPDRsHandle
{
    /**
     * The handle is kept as a long and returned unchanged; pdrCount is not checked against it.
     */
    public AtPDRsHandle( long pdrsHandle, int pdrCount )
    {
        m_pdrsHandle = pdrsHandle;
        m_pdrCount   = pdrCount;
    }

    public int getPDRCount()
    {
        return m_pdrCount;
    }

    public long getPDRsHandle()
    {
        return m_pdrsHandle;
    }

    private long m_pdrsHandle;
    private int  m_pdrCount;
}

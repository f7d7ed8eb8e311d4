package vrts.vss.sdk.at.comm.io;

public class SocketReader
{
    private SocketReader(int byteCount, byte[] readBytes )
    {
        bytesRead = byteCount;
        bytes = readBytes;
    }

    public SocketReader(long connHandle, int byteCount, byte[] readBytes )
    {
        m_connectionHandle = connHandle;
        bytesRead = byteCount;
        bytes = readBytes;
    }

    /**
     * The private constructor leaves the connection handle at -1. Each call returns a new
     * instance, which is also kept in the shared field. Earlier callers therefore keep their
     * own values.
     */
    public static SocketReader setReadParameters( int byteCount, byte[] readBytes )
    {
        SocketReader reader = new SocketReader( byteCount, readBytes );
        sockReader = reader;

        return reader;
    }

    public int getByteCount()
    {
        return bytesRead;
    }

    public byte[] getReadBytes()
    {
        if( bytes != null )
        {
            // Callers get a copy of the array, so changing it does not touch the stored bytes.
            // Returns null when no array was given.
            byte[] toreturn = new byte[ bytes.length ];
            System.arraycopy( bytes, 0, toreturn, 0, bytes.length );
            return toreturn;
        }
        return null;
    }

    /**
     * -1 means no connection handle was supplied. This field has package access and no getter.
     */
    long        m_connectionHandle = -1;
    private int bytesRead          = -1;
    private byte[] bytes;
    private static SocketReader sockReader;
}

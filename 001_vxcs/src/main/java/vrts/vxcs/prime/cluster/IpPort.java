/*
 * Mutable IP-and-port pair stored as values of host tables.
 */
package vrts.vxcs.prime.cluster;

public class IpPort {
    public String ip = null;
    public int port = 0;

    IpPort( String _ip, int _port ) {
        ip = _ip;
        port = _port;
    }
}

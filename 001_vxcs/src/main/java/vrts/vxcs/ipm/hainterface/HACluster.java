/*
 * Declares five void cluster operations, each taking a type string; all but clusModDeleteKeys also
 * take a Vector of raw attributes.
 */
package vrts.vxcs.ipm.hainterface;

import java.util.Vector;

public interface HACluster {
    public void clusModify( String type, Vector rawAttributes );
    public void clusModAdd( String type, Vector rawAttributes );
    public void clusModUpdate( String type, Vector rawAttributes );
    public void clusModDelete( String type, Vector rawAttributes );
    public void clusModDeleteKeys( String type );
}

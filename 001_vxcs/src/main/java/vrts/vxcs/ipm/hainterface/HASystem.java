/*
 * Declares void operations to add and delete a system by name, and to change one of its parameters
 * in modify, add, update, delete and delete-keys forms.
 */
package vrts.vxcs.ipm.hainterface;

import java.util.Vector;

public interface HASystem {
    public void sysAdd( String sys );
    public void sysDelete( String sys);
    public void sysModify( String sys, String param, Vector rawAttributes );
    public void sysModAdd( String sys, String param, Vector rawAttributes );
    public void sysModUpdate( String sys, String param, Vector rawAttributes );
    public void sysModDelete( String sys, String param, Vector rawAttributes );
    public void sysModDeleteKeys( String sys, String param );
}

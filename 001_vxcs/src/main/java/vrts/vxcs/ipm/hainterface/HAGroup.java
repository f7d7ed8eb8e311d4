/*
 * Declares void operations on groups named by a string: add, delete and rename; attribute changes
 * through modify, add, update, delete and delete-keys; local and global scoping of an attribute;
 * online, offline and switch; and linking two groups. Most attribute-change methods come as an
 * overload pair, with and without a param string before the Vector.
 */
package vrts.vxcs.ipm.hainterface;

import java.util.Vector;

public interface HAGroup {
    public void grpAdd( String grp );
    public void grpModify( String grpName, String sys, String param, Vector rawAttributes );
    public void grpModify( String grpName, String sys, Vector rawAttributes );
    public void grpModAdd( String grpName, String sys, String param, Vector rawAttributes );
    public void grpModAdd( String grpName, String sys, Vector rawAttributes );
    public void grpModUpdate( String grpName, String sys, String param, Vector rawAttributes );
    public void grpModUpdate( String grpName, String sys, Vector rawAttributes );
    public void grpModDelete( String grpName, String sys, String param, Vector rawAttributes );
    public void grpModDelete( String grpName, String sys, Vector rawAttributes );
    /**
     * Only the delete-keys forms take no Vector of attributes.
     */
    public void grpModDeleteKeys( String grpName, String sys, String param );
    public void grpModDeleteKeys( String grpName, String sys );
    public void grpLocal( String grpName, String name);
    public void grpGlobal( String grpName, String name, Vector value );
    public void grpDelete( String grp );
    public void grpRename( String grp, String newGrp);
    public void grpOnline( String grp, String sys );
    public void grpOnline( String grp ) ;
    public void grpOffline( String grp, String sys );
    public void grpOffline( String grp );
    public void grpSwitch( String grp, String toSys, String buttonPressed );
    public void grpSwitch( String grp );
    /**
     * The relationship is a bare int, while grpUnlink takes just the two names.
     */
    public void grpLink( String from, String to, int relationship);
    public void grpUnlink( String from, String to );
}

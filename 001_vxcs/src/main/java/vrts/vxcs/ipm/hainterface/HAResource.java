/*
 * Declares void operations on resources named by a string: add into a type and group, delete,
 * rename, and move to another group. It also covers attribute changes in modify, add, update,
 * delete and delete-keys forms, local and global scoping, linking and unlinking, and online,
 * offline and offline-only. Each attribute-change method has one overload with a param string and
 * one without.
 */
package vrts.vxcs.ipm.hainterface;

import java.util.Vector;

public interface HAResource {
    public void resAdd( String res, String typ, String grp );
    public void resDelete( String res );
    public void resRename( String res, String newres );
    public void resModify( String res, String sys, String param, Vector rawAttributes );
    public void resModify( String res, String sys, Vector rawAttributes );
    public void resModAdd( String res, String sys, String param, Vector rawAttributes );
    public void resModAdd( String res, String sys, Vector rawAttributes );
    public void resModUpdate( String res, String sys, String param, Vector rawAttributes );
    public void resModUpdate( String res, String sys, Vector rawAttributes );
    public void resModDelete( String res, String sys, String param, Vector rawAttributes );
    public void resModDelete( String res,String sys, Vector rawAttributes );
    public void resModDeleteKeys( String res, String sys, String param );
    public void resModDeleteKeys( String res, String sys );
    public void resLocal( String res, String name);
    public void resGlobal( String res, String name, Vector value );
    /**
     * There are two link forms, with or without an int relationship.
     */
    public void resLink( String from, String to );
    public void resLink( String from, String to, int relationship );
    public void resUnlink( String from, String to );
    public void resMove( String res, String grp );
    /**
     * Each state call comes with and without a second name string.
     */
    public void resOnline( String res, String name);
    public void resOnline( String res );
    public void resOffline( String res, String name );
    public void resOffline( String res );
    public void resOffOnly( String res, String name);
    public void resOffOnly( String res );
}

/*
 * Declares void operations on types named by a string: add, delete, local and global scoping, and
 * attribute changes in modify, add, update, delete and delete-keys forms.
 */
package vrts.vxcs.ipm.hainterface;

import java.util.Vector;

public interface HAType {
    public void typeAdd( String typ );
    public void typeDelete( String typ );
    /**
     * Each attribute-change call has a form with an extra name string between param and the
     * Vector; the delete-keys pair takes no Vector.
     */
    public void typeModify( String typ, String param, String name, Vector rawAttributes );
    public void typeModify( String typ, String param, Vector rawAttributes );
    public void typeModAdd( String typ, String param, String name, Vector rawAttributes );
    public void typeModAdd( String typ, String param, Vector rawAttributes );
    public void typeModUpdate( String typ, String param, String name, Vector rawAttributes );
    public void typeModUpdate( String typ, String param, Vector rawAttributes );
    public void typeModDelete( String typ, String param, String name, Vector rawAttributes );
    public void typeModDelete( String typ, String param, Vector rawAttributes );
    public void typeModDeleteKeys( String typ, String param, String name );
    public void typeModDeleteKeys( String typ, String param );
    public void typeLocal( String typ, String name);
    public void typeGlobal( String typ, String name, Vector value );
}

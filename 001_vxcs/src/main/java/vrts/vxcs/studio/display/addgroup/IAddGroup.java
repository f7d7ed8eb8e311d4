/*
 * Callbacks that the add-group panel fires when OK or Cancel is pressed.
 */
package vrts.vxcs.studio.display.addgroup;

public interface IAddGroup
{
    public void addGroupReturned ( String filename, String tmplName, String grpName );
    public void addGroupCanceled();
}

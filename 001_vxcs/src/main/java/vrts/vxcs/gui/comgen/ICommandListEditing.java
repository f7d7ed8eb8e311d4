package vrts.vxcs.gui.comgen;

/**
* OptionPanel interface.
* ICommandListEditing should be used only for dialogs that will allow editing.
*/
public interface ICommandListEditing extends ICommandList
{
    // Need to display command
    public void displayCmdIfEditing();

}

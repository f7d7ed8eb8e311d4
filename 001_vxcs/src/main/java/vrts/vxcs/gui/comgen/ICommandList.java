package vrts.vxcs.gui.comgen;

import javax.swing.JPanel;

/**
* OptionPanel interface.
* ICommandListEditing should be used only for dialogs that will allow editing.
*/
public interface ICommandList
{
	// return a list of commandline args which are processed and executed
	// when OK operation is selected
    public String[] getCommandList();

	// return the top level JPanel
	public JPanel getPanel();

    // Need to display command
    public void displayCmd();

	// return the Title String for the Dialog
	public String getDialogTitle();

	// return the EntityName string in the Dialog
	public String getEntityName();

    // Reset the view with some default values
	public void reset();

	// Refresh the view
	public void refreshView();

	// Release resources when done
	public void cleaningUp();


}

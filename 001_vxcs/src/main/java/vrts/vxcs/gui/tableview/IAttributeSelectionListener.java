package vrts.vxcs.gui.tableview;

/**
 * Listener for selected attributes.
 **/

public interface IAttributeSelectionListener {

	/**
	* This method may be implemented to receive notification
	* when an attribute is selected.
	* @param selectedRow The selected row.
	*/
    void attributeSelected(int selectedRow);
}

package vrts.vxcs.gui.notifier;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;

/**
 *
 * Custom Cell Renderer for VCS Event table's columns
 *
 */
public class ColumnRenderer extends DefaultTableCellRenderer {


    /**
     * Method to know how to render our table cell
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						   boolean hasFocus, int row, int column) {
	// The cast happens before the null check; a null value casts without error and is caught by
	// the check below.
	String str = (String) value;

	// If text is empty then return empty control
	if(null == value || 0 == str.trim().length()) {
	    this.setText("");
	    this.setIcon(null);
	    return this;        
	}	
	
	// Convert in the lowercase
	String img_key = str.toLowerCase();
	        
	// Fetch icon and set to label for displaying the icon and text 
	ImageIcon image = IconTable.getIconTable().getImageIcon("level_" + img_key);
	// Set the value to this cell
	this.setText(GuiUtil.getLocalString("level." + img_key));
	// Set the icon to this cell
	this.setIcon(image);
	return this;	
    }
} // class ColumnRenderer

/*
 * Renders alert-log table cells as left-aligned labels in the table's font. The background follows
 * the user's label color preference or, when that is off, alternates by row between white and a
 * darker gray.
 */
package vrts.vxcs.gui.cmdlog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;

class AlertCellRenderer extends DefaultTableCellRenderer {
    
    static Color lightBg;
    static Color darkBg;

    static {
	if (GuiUtil.in8BitMode()) {
	    lightBg = Color.white;
	    darkBg = new Color(.8f, .8f, .8f);
	} else {
	    lightBg = Color.white;
	    darkBg = new Color(231, 231, 231);
	}
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
						   boolean isSelected,
						   boolean hasFocus, int row,
						   int column) {
	if (table != null) {
	    Color newBackground = null;
	    if (Prefs.isdefColorSelected)  {
		newBackground = Prefs.getLabelBgColor();
	    } else {
		if (row % 2 == 0)
		    newBackground = lightBg;
		else
		    newBackground = darkBg;
	    }
	    // Set before the superclass call, which keeps it as the unselected background, so selected
	    // rows still get the table's selection color. For example, row 3 with the preference off
	    // gets darkBg.
	    setBackground(newBackground);
	}
	Component component = super.getTableCellRendererComponent(table, value,
			isSelected, hasFocus, row, column);
	// A null table keeps the current font, as the check above also skips it.
	if (table != null)
	    component.setFont(table.getFont());
	return component;
    }

    /**
     * Alignment is reset on every value because one renderer instance is reused for every cell.
     */
    protected void setValue(Object value) {
	setHorizontalAlignment(JLabel.LEFT);
	super.setValue(value);
    }
}

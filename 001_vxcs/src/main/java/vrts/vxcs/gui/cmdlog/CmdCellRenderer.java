/*
 * Renders command-log table cells. Integer status values in column 0 become a centered tick, cross
 * or fired icon, strings become left-aligned text, and each row gets the preference color or
 * alternating green, or gray in 8-bit mode, stripes. getTableCellRendererComponent chooses the
 * status icon and stores it in the static current field. setValue, called by the superclass during
 * the same render, then displays it.
 */
package vrts.vxcs.gui.cmdlog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;

class CmdCellRenderer extends DefaultTableCellRenderer {
    
    static Color lightBg;
    static Color darkBg;
    /**
     * Loaded from the shared IconTable at class load and reloaded by updateIconFontSize; being
     * static, they are shared by every instance.
     */
    static ImageIcon success;
    static ImageIcon failure;
    static ImageIcon fired;
    static ImageIcon current;

    static {
	if (GuiUtil.in8BitMode()) {
	    lightBg = new Color(.9f, .9f, .9f);
	    darkBg = new Color(.8f, .8f, .8f);
	} else {
	    lightBg = new Color(.9f, 1.0f, .9f);
	    darkBg = new Color(.8f, .9f, .8f);
	}
	IconTable iconTable = IconTable.getIconTable();
	success = iconTable.getImageIcon("tick");
	failure = iconTable.getImageIcon("cross");
	fired = iconTable.getImageIcon("fired");
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected,
			boolean hasFocus, int row, int column) {
	if (table != null) {
	    if (value != null) {
		if (column == 0) {
		    // Column 0 values must be Integers. -1 maps to fired, 0 to success and 1 to failure;
		    // any other code leaves current as it was set by the previous render.
		    switch(((Integer)value).intValue()) {
			case -1:
			    current = fired;
			    break;
			case 0:
			    current = success;
			    break;
			case 1:
			    current = failure;
			    break;
		    }
		}
	    }
	    Color newBackground = null;
	    if (Prefs.isdefColorSelected)  {
		newBackground = Prefs.getLabelBgColor();
	    } else {
		if (row % 2 == 0)
		    newBackground = lightBg;
		else
		    newBackground = darkBg;
	    }
	    setBackground(newBackground);
	}
	Component component = super.getTableCellRendererComponent(table, value,
			isSelected, hasFocus, row, column);
	if (table != null)
	    component.setFont(table.getFont());
	return component;
    }

    /**
     * Integer cells show only the icon chosen above, with the text cleared. String cells clear any
     * icon left over from an earlier cell, because the label is reused.
     */
    protected void setValue(Object value) {
	if (value instanceof Integer) {
	    setHorizontalAlignment(JLabel.CENTER);
	    setIcon(current);
	    setText(null);
	} else if (value instanceof String) {
	    setHorizontalAlignment(JLabel.LEFT);
	    setIcon(null);
	    setText((String)value);
	} else {
	    setHorizontalAlignment(JLabel.LEFT);
	    super.setValue(value);
	}
    }

    /**
     * Refetches the three icons after an icon size change; since the fields are static, every
     * instance uses them from its next render.
     */
    public void updateIconFontSize() {
	IconTable iconTable = IconTable.getIconTable();
	success = iconTable.getImageIcon("tick");
	failure = iconTable.getImageIcon("cross");
	fired = iconTable.getImageIcon("fired");
	validate();
    }
}

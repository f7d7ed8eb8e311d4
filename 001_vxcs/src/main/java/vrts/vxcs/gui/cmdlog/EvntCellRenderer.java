/*
 * Renders event log table cells. Column 0 shows a small icon chosen by the tag letter in the cell
 * text, and every cell gets a row background. The icons and the two row colours are static fields
 * shared by all instances. The chosen icon passes from getTableCellRendererComponent to setValue
 * through the static current field within the same call.
 */
package vrts.vxcs.gui.cmdlog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;

/**
 * Table cell renderer for the event log. Shows the event tag column
 * as an icon and alternates the row background colors.
 */
class EvntCellRenderer extends DefaultTableCellRenderer
{
    public boolean m_supports_i18n = false;

    /**
     * Even rows use lightBg and odd rows darkBg; 8-bit displays get greys, other displays a slight
     * blue tint.
     */
    static Color	lightBg;
    static Color    darkBg;
    static {
		if (GuiUtil.in8BitMode()) {
			lightBg = new Color(0.9f, 0.9f, 0.9f);
			darkBg = new Color(0.8f, 0.8f, 0.8f);
		} else {
			lightBg = new Color(0.9f, 0.9f, 1.0f);
			darkBg = new Color(0.8f, 0.8f, 0.9f);
		}
    }

	static ImageIcon tagAicon;
	static ImageIcon tagBicon;
	static ImageIcon tagCicon;
	static ImageIcon tagDicon;
	static ImageIcon tagEicon;
	static ImageIcon tagOicon;

	/**
	 * Icon picked for the cell being rendered; setValue reads it back during the same call.
	 */
	static ImageIcon current;

	static {
	    IconTable iconTable = IconTable.getIconTable();
	    tagAicon = iconTable.getImageIcon("tag_a");
	    tagBicon = iconTable.getImageIcon("tag_b");
	    tagCicon = iconTable.getImageIcon("tag_c");
	    tagDicon = iconTable.getImageIcon("tag_e");
	    tagEicon = iconTable.getImageIcon("tag_dold");
	}

	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Color	background = null;
		if (table != null) { // once in a while table is still null
			// With the preference colour chosen, every row gets the same label colour, whereas
			// EventTableCellTextAreaRenderer darkens odd rows.
			if (Prefs.isdefColorSelected) {
				background = Prefs.getLabelBgColor();
			} else {
				if (row%2 == 0)
					background = lightBg;
				else
					background = darkBg;
			}

			// DefaultTableCellRenderer stores this as its unselected background, which the super
			// call below applies when the row is not selected.
			setBackground(background);
		}
		if (value != null && column == 0) {
			// For a value such as TAG_C, index 4 gives 'C' and so the tag_c icon.
			char event_tag = ((String)value).charAt(4); // figure out what letter tag it is	
			if (event_tag == 'A')
				current = tagAicon;
			else if (event_tag == 'B')
				current = tagBicon;
			else if (event_tag == 'C')
				current = tagCicon;
			else if (event_tag == 'D')
				current = tagDicon;
			else if (event_tag == 'E')
				current = tagEicon;
		}
		// The super call ends in setValue, which turns a TAG_ string into the current icon.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (table != null)
			comp.setFont(table.getFont());
		return comp;
	}

	/**
	 * One component paints every cell, so each branch sets alignment, icon and text to keep
	 * anything from carrying over from the previous cell.
	 */
	protected void setValue(Object value) {
		if (value instanceof ImageIcon) {
	        setHorizontalAlignment(SwingConstants.CENTER);
			setIcon((Icon)value);
	        setText((String)null);
		} else if(value instanceof String){
			if (-1 != ((String)value).indexOf("TAG_")) {
	        	setHorizontalAlignment(SwingConstants.CENTER);
				setIcon(current);
	        	setText((String)null);
			} else {
	        	setHorizontalAlignment(SwingConstants.LEFT);
	        	setIcon(null);
	        	setText((String)value);
			}
		} else {
	        setHorizontalAlignment(SwingConstants.LEFT);
			super.setValue(value);
		}
	}

	/**
	 * Reloads the shared static icons so every renderer instance draws at the new size.
	 */
	public void updateIconFontSize() {
	    IconTable iconTable = IconTable.getIconTable();
	    tagAicon = iconTable.getImageIcon("tag_a");
	    tagBicon = iconTable.getImageIcon("tag_b");
	    tagCicon = iconTable.getImageIcon("tag_c");
	    tagDicon = iconTable.getImageIcon("tag_e");
	    tagEicon = iconTable.getImageIcon("tag_dold");
        validate();
	}

    public void setI18NSupport(boolean bSupported){
    	this.m_supports_i18n =bSupported;
    }

}

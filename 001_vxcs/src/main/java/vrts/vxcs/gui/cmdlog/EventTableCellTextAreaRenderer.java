package vrts.vxcs.gui.cmdlog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;

/**
 * Multi-line cell renderer that word-wraps long text and shades alternate rows.
 */
public class EventTableCellTextAreaRenderer extends JTextArea implements TableCellRenderer
{
    /**
     * Border to use for cell when it doesn't have focus
     */
    protected static Border noFocusBorder;

    public boolean m_supports_i18n = false;

    // even cell background color
    static Color	lightBg;
    // odd cell background color
    static Color    darkBg;
    static {
		// In 8-bit mode the row colours are plain greys; otherwise they have a slight blue tint.
		if (GuiUtil.in8BitMode()) {
			lightBg = new Color(0.9f, 0.9f, 0.9f);
			darkBg = new Color(0.8f, 0.8f, 0.8f);
		} else {
			lightBg = new Color(0.9f, 0.9f, 1.0f);
			darkBg = new Color(0.8f, 0.8f, 0.9f);
		}
    }

    /**
     * Constructor
     */
    public EventTableCellTextAreaRenderer() {
	    // Assigns the shared static border, so every instance overwrites the same value.
	    noFocusBorder = new EmptyBorder(1, 2, 1, 2);
	    setLineWrap( true );
	    setWrapStyleWord( true );
        setOpaque(true);
	    setBorder(noFocusBorder);
    }

    /**
     * Clears the foreground and background colors after the UI update
     */
    public void updateUI(){
        // Clearing the colours after the UI update lets the new look-and-feel defaults apply until
        // the next render sets them.
        super.updateUI();
        setForeground(null);
        setBackground(null);
    }


    // implements javax.swing.table.TableCellRenderer
    public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
        Color	background = null;
		if (table != null) { // once in a while table is still null
			// With the default colour preference, odd rows use a darker shade of the label
			// background.
			if (Prefs.isdefColorSelected) {
				if (row%2 == 0)
					background = Prefs.getLabelBgColor();
				else
					background = Prefs.getLabelBgColor().darker();
			} else {
				if (row%2 == 0)
					background = lightBg;
				else
					background = darkBg;
			}

			if (isSelected) {
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				super.setForeground(table.getForeground());
				super.setBackground(background);
			}
		}

	    // A null table keeps the current font, as the block above also skips it.
	    if (table != null)
	        setFont(table.getFont());

        if (hasFocus) {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            // Focus colours only apply to editable cells; other focused cells only get the
            // highlight border.
            if (table != null && table.isCellEditable(row, column)) {
                super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                super.setBackground(UIManager.getColor("Table.focusCellBackground"));
            }
        } else {
            setBorder(noFocusBorder);
        }
        setValue(value);
        return this;
    }

    /**
     * Sets the String object for the cell being rendered to <code>value</code>.
     * @param value the string value for this cell; if value is <code>null</code>
     *              sets the text value to an empty string
     * @see JTextArea#setText
     *
     */
    protected void setValue(Object value) {
        setText((value ==null) ? "" : value.toString());
    }
    public void setI18NSupport(boolean bSupported){
    	this.m_supports_i18n =bSupported;
    }

}

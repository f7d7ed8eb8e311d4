/*
 * Supplies one leaf row of the shell result table: either a command row holding send time and
 * command text, or an output row holding a system name and one line of output. It also provides
 * the shared colors, fonts and column constants the table uses. Fonts are static and set through
 * buildFonts on a sample row, so every instance renders with them.
 */
package vrts.vxcs.gui.shellcmd;

import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import vrts.vxcs.gui.table.Row;
import vrts.vxcs.gui.table.RowData;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.util.Bug;

class ShellRowData implements Row, RowData {

	private static Font plainFont;
	private static Font boldFont;
    private static Font monoFont;

	public static Color tableLight;
	public static Color tableDark;

	static {
		// In 8-bit mode the two table colors are grey shades; otherwise they are a tinted pair.
		if (GuiUtil.in8BitMode()) {
			tableDark = new Color (0.90F, 0.90F, 0.90F);
			tableLight = new Color (0.80F, 0.80F, 0.80F);
		} else {
			tableLight = new Color (0.95F, 0.90F, 1.00F);
			tableDark = new Color (0.85F, 0.80F, 0.90F);
		}
	}


	/**
	 * Formats command send times as hours, minutes and seconds, e.g. 14:05:09.
	 */
	final static SimpleDateFormat timeFormat = 
		new SimpleDateFormat ("HH:mm:ss");

	/**
	 * Indices 0 to 3 match columnNames; COL_KEY (4) lies past the shown columns, so it is read
	 * through getValueAt but never displayed.
	 */
	final static int COL_NULL = -1;
	final static int COL_TOGGLE_1 = 0;
	final static int COL_TOGGLE_2 = 1;
	final static int COL_TIME = 2;
	final static int COL_DATA = 3;
	final static int COL_KEY = 4;

	Object key;
	Object dateSys;  // formatted time for command rows, system name for system rows
	String time;
	String data;
	boolean isCommandRow = false;

    /*--------------------------------------------------------
     * column names
     *--------------------------------------------------------*/
    public static final String[] columnNames = {
		"",
        " ",
        GuiUtil.getLocalString("shellcmd.column.time") ,
		GuiUtil.getLocalString("shellcmd.column.data")
    }; 

	public ShellRowData () {
	}

	/**
	 * Output-row constructor; a String second argument selects this overload, which leaves
	 * isCommandRow false.
	 */
	public ShellRowData (Object key, Object dateSys, String data) {
		this.key = key;
		this.dateSys = dateSys;
		this.data = data;
	}

	/**
	 * Command-row constructor; a null date gives an empty time cell.
	 */
	public ShellRowData (Object key, Date date, String data) {
		this.key = key;
		dateSys = (date != null) ? timeFormat.format (date) : "";
		this.data = data;
		isCommandRow = true;
	}

	/**
	 * A leaf row serves as its own data for any physical row.
	 */
	public RowData getRowData (int phys_row) {
		return this;
	}

    /**
     * Toggle columns hold no value; an unknown column is logged and yields null.
     */
    public Object getValueAt (int row, int col) {
        switch (col) {
			case COL_TOGGLE_1:
				Bug.test ("ShellRowData: fetching toggle_1");
				return null;
			case COL_TOGGLE_2:
				return null;
			case COL_TIME:
				return dateSys;
			case COL_DATA:
				return data;
			case COL_KEY:
				return key;
			default:
				Bug.test ("ShellRow.getValueAt: incorrect column id: " + col);
				return null;
        }
    }

	/**
	 * Each instance is exactly one row and never expands.
	 */
	public int visibleRows () { return 1; }
	public int totalRows () { return 1; }

	public boolean isColumnExpandable(int col) {
        return (col == COL_TOGGLE_1 ||
			col == COL_TOGGLE_2);
    }
    
    public boolean isGroupingColumn (int col) {
        return (col == COL_TIME);
    }

	/**
	 * The same localized placeholder is returned for every column.
	 */
	public Object getAbbreviation (int col) {
		return GuiUtil.getLocalString ("shellcmd.compressedcolumn.data");
	}

	/**
	 * The mono and bold fonts take their family from the shellcmd.row property font and their size
	 * from the given table font. Because the fonts are static, the latest call applies to all
	 * rows.
	 */
	public void buildFonts (Font font) {
		plainFont = font;
        Font prop_font = GuiUtil.getFontFromProps("shellcmd.row", "small");
        monoFont = new Font(prop_font.getName(), Font.PLAIN,
            plainFont.getSize());
		boldFont = new Font (prop_font.getName(), Font.BOLD,
                             plainFont.getSize());
	}

	/**
	 * Type 0 is plain and 1 is bold; any other type falls back to plain.
	 */
	public Font getFont (int type) {
		switch (type) {
			case 0:
				return plainFont;
			case 1:
				return boldFont;
			default:
				Bug.test ("ShellRowData: unknown font type: " + type);
				return plainFont;
		}
	}

    /**
     * Data cells are bold for command rows and monospace for output lines; every other column uses
     * the plain font.
     */
    public Font getFontForCell (int row, int col) {
        switch (col) {
            case COL_DATA:
                if (isCommandRow) return boldFont;
                else return monoFont;
            default:
                return plainFont;
        }
    }

	public void showContents () {
		Bug.test (toString());
	}

	public String  toString () {
		return ("ShellRowData[key=" +
				key + ",data=" + data + "]");
	}
}

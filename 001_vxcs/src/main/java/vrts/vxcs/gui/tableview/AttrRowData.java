/*
 * Wraps one attribute value as a single table row that also serves as its own RowData, so every
 * row index resolves to the same object. getValueAt picks a cell by the column constants declared
 * here. Those same indexes select the headers in columnNames and the short labels in
 * compressedNames. The background colors are fixed once when the class loads, and the font is a
 * static shared by all rows that buildFonts sets.
 */
package vrts.vxcs.gui.tableview;

import java.awt.Color;
import java.awt.Font;

import vrts.vxcs.gui.table.Row;
import vrts.vxcs.gui.table.RowData;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.util.Bug;

public class AttrRowData implements RowData, Row {
    public static Color lightBg;
    public static Color darkBg;

    static {
	// In 8-bit mode both backgrounds are neutral grays; otherwise they are pale yellow tints. In
	// both cases darkBg is 0.10 lower than lightBg in each channel, for example 0.90 against 0.80
	// for blue.
	if (GuiUtil.in8BitMode()) {
	    lightBg = new Color(0.90f, 0.90f, 0.90f);
	    darkBg = new Color(0.80f, 0.80f, 0.80f);
	} else {
	    lightBg = new Color(1.0f, 1.0f, 0.90f);
	    darkBg = new Color(0.90f, 0.90f, 0.80f);
	}
    }

    /**
     * Static, so one buildFonts call sets the font for every instance; getFont returns null until
     * that call is made.
     */
    static Font plainFont;

    public final static int COL_NULL = -1;
    /**
     * Indexes 0 to 7 line up with the eight entries of columnNames and compressedNames, so
     * COL_EDITABLE (6) picks the localized "edit" header.
     */
    public final static int COL_NAME = 0;
    public final static int COL_TOGGLE_1 = 1;
    public final static int COL_SCOPE = 2;
    public final static int COL_DIM = 3;
    public final static int COL_TOGGLE_2 = 4;
    public final static int COL_VALUE = 5;
    public final static int COL_KEY = 8;
    public final static int COL_EDITABLE = 6;
    public final static int COL_DISPNAME = 7;

    public final static Object[] columnNames = new Object[] {
	GuiUtil.getLocalString("alt.column.name"), "",
	GuiUtil.getLocalString("alt.column.scope"),
	GuiUtil.getLocalString("alt.column.dim"), "  ",
	GuiUtil.getLocalString("alt.column.value"),
	GuiUtil.getLocalString("alt.column.edit"), " ",};

    // For getAbbreviation(int) method
    public final static String[] compressedNames = new String[] {
	GuiUtil.getLocalString("alt.compressedcolumn.name"),
	GuiUtil.getLocalString("alt.compressedcolumn.toggle1"),
	GuiUtil.getLocalString("alt.compressedcolumn.scope"),
	GuiUtil.getLocalString("alt.compressedcolumn.dim"),
	GuiUtil.getLocalString("alt.compressedcolumn.toggle2"),
	GuiUtil.getLocalString("alt.compressedcolumn.value"), " ", " ",};

    boolean isEditable = false;

    String name, scope, value, dispname;
    int dim;

    public AttrRowData() {}

    public AttrRowData(
	String name,
	String scope,
	int dim,
	Object value,
	boolean editable,
	String dispname) {
	this.name = name;
	this.dispname = dispname;
	this.scope = scope;
	this.dim = dim;
	isEditable = editable;
	// An array value must hold at least two elements and is shown as the first two joined by two
	// spaces, so {"a","b"} becomes "a  b". A non-array value must be non-null because toString is
	// called on it.
	if (value instanceof Object[]) {
	    Object[] arg = (Object[]) value;
	    this.value = arg[0].toString() + "  " + arg[1].toString();
	} else {
	    this.value = value.toString();
	}
    }

    /** From RowData interface * */
    public int visibleRows() {
	return totalRows();
    }

    public int totalRows() {
	return 1;
    }

    /**
     * @param x
     *            Row
     * @param y Column
     */
    public Object getValueAt(int x, int y) {
	// Only the column index y selects the result; x is ignored because the object is a single row.
	switch (y) {
	case COL_NAME :
	    if (name == null) {
		Bug.test("AttrRowData: name is null");
	    }
	    return name;
	case COL_TOGGLE_1 :
	    // Both toggle columns return null, which AttributeTableModel.isCellEditable reads as not
	    // editable.
	    return null;
	case COL_SCOPE :
	    if (name == null) {
		Bug.test("AttrRowData: scope is null");
	    }
	    return scope;
	case COL_DIM :
	    // dim must be a valid index into ThorArgs.argString; the name found there is looked up as
	    // a localized "thorargs." key.
	    return GuiUtil.getLocalString("thorargs." + ThorArgs.argString[dim]);
	case COL_TOGGLE_2 :
	    return null;
	case COL_VALUE :
	    // A null value is shown as the localized "null" text rather than an empty cell.
	    return ((value != null) ? value : GuiUtil
		.getLocalString("null"));
	case COL_EDITABLE :
	    return new Boolean(isEditable);
	case COL_DISPNAME :
	    return dispname;
	}
	return "AttrRowData.getValue: whacked id";
    }

    public RowData getRowData(int row) {
	// Any row index returns this object, because it is its own single-row collection.
	return this;
    }

    public Font getFontForCell(int x, int y) {
	return getFont(0);
    }

    public Font getFont(int num) {
	switch (num) {
	case 0 :
	    return plainFont;
	}
	Bug.test("AttrRowData.getFont: unknown type: " + num);
	return null;
    }

    public void buildFonts(Font f) {
	plainFont = f;
    }

    public Object getAbbreviation(int column) {
	// column must lie in 0 to 7, the length of compressedNames.
	return compressedNames[column];
    }

    @Override
    public String toString() {
	return "AttrRowData[editable="
	    + isEditable
	    + " name="
	    + name
	    + ",scope="
	    + scope
	    + ",dim="
	    + ThorArgs.argString[dim]
	    + ",value="
	    + value
	    + ",dispname="
	    + dispname
	    + "]";
    }

    public String toPrettyString() {
	return "editable="
	    + isEditable
	    + " name="
	    + name
	    + ",scope="
	    + scope
	    + ",dim="
	    + vrts.vxcs.prime.ThorArgs.argString[dim]
	    + ",value="
	    + value
	    + ",dispname="
	    + dispname;
    }
}

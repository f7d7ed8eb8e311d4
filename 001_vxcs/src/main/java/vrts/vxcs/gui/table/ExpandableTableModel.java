package vrts.vxcs.gui.table;

import java.awt.Font;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.util.Bug;

/**
 * An extension of TableModel abstractions to deal with collapsible/expandable rows.
 * <p>
 * This class supplies a root RowCollection and exposes the layout of the
 * columns through TableModel methods.  The RowCollection is populated by
 * the subclasses.  The RowData passed in on the constructor serves as the
 * sample row of the model.
 * <p>
 * A Row object can be a RowData object, or a RowCollection object.
 * The RowCollection object is used to hold an ordered group of Rows.
 * A RowCollection presents only its visible rows; when a collapsed
 * collection is expanded, its child rows become visible.
 * <p>
 * If the toggle column is set for a RowCollection, the collection's column in
 * its top-level visible row acts as a boolean toggle.
 * <p>
 * The child Row structure can be nested arbitrarily.
 */
public class ExpandableTableModel extends AbstractTableModel {

    //-------------------------------------------------------------------------
    // model state
    //-------------------------------------------------------------------------

    // table providing the column mapping and the base font
    MappingTable table;

    TableColumnModel tcm; // for column handling
    
    protected RowCollection rootRow;    // root of row structure in this model
    
    /**
     * Two separate caches share the same event handling, one for cell values and one for cell
     * fonts.
     */
    ETMCache dataCache;
    ETMCache fontCache;
    
    protected RowData sampleRow;

    //-------------------------------------------------------------------------
    // constructors
    //-------------------------------------------------------------------------

    /** 
     * Constructs a table model that can hold and title its columns using 
     * the column identifiers in the TableColumnModel.
     */
    public ExpandableTableModel(TableColumnModel tcm, MappingTable table, RowData sample) {
        this.tcm = tcm;
        this.table = table;
        this.sampleRow = sample;

        // rootRow stores everything [TOP-LEVEL]
        rootRow = new RowCollection();
        rootRow.setExpanded( new Boolean( true ) );
        // Both caches call back into getNumRows and getColumnCount, so rootRow and tcm must be set
        // before they are built.
        dataCache = new ETMCache(this);                
        fontCache = new ETMCache(this);
    }

    //-------------------------------------------------------------------------
    // public instance methods
    //-------------------------------------------------------------------------

    /**
     * Returns the RowCollection holding all of the model's Rows
     * @return RowCollection to root RowCollection in the model.
     */
    public RowCollection getRowCollection() {
        return rootRow;
    }
    
    
    public RowData sampleRow() {
        return sampleRow;
    }
    
    //-------------------------------------------------------------------------
    // public instance methods - toggle row handling
    //-------------------------------------------------------------------------

    /** 
     *  Returns the row collection with the specified
     * row index, if that row index is the toggle row
     * and the expansion state of the row's Collection says
     * so.
     */       
    public RowCollection getRowCollForExpansionRow(int r, int c) {
        RowCollection rootColl = getRowCollection(); // top-level
        while (true) {
            // Walks down nested collections, turning r into an index relative to each child
            // collection in turn, until it reaches a collection whose toggle column is c. A plain
            // data row ends the walk with null.
            Row row = rootColl.getRow(r);
            
            int rowIndex = rootColl.getRowIndex(r);
            r -= rowIndex;
            
            rootColl = (row instanceof RowCollection) ? (RowCollection)row : null;
            if (rootColl == null) {
                return null;
            }
            
            // handle the case such that we want that the top-level expanded col to be sensitive, 
            // not the sub-level, when subRowColls are not shown 
            if( rootColl.isToggleCol( c ) )
                break;
        }
        return rootColl;
    }
    
    //-------------------------------------------------------------------------
    // public instance methods - TableModel behaviour
    //-------------------------------------------------------------------------

    public int getColumnCount() {
        return tcm.getColumnCount();
    }

    /**
     * Returns the identifier of the column in the TableColumnModel.
     */
    public String getColumnName(int col) {
        return tcm.getColumn(col).getIdentifier().toString();
    }
    

    public synchronized int getRowCount() {
        // Returns the cached row count, which only changes once an event reaches the data cache.
        // getNumRows walks the live row tree instead.
        return dataCache.getRowCount();
    }
    
    /**
     *  Returns the number of visible rows in the table.    This differs
     * from getRowCount() because it does a traversal of the grouped
     * RowCollection.
     */
    public synchronized int getNumRows() {
        return rootRow != null ? rootRow.visibleRows() : 0;
    }

    public Object getValueAt(int r, int c) {
        if (!dataCache.inCache(r, c)) {
            Object val = (rootRow != null ? rootRow.getValueAt(r, c): null);
            dataCache.setValueAt(r, c, val);
        } 

        // Column 4 is hidden (returns null) when the cached column 1 value is Boolean false.
        // Column 1 is read directly from the cache, so it may not have been filled yet.
        if (c == 4) {
            Object expVal = dataCache.getValueAt(r, 1);
            if (expVal != null) {
                try {
                    Boolean b = (Boolean)expVal;
                    if (!b.booleanValue()) {
                        return null;
                    }
                } catch (ClassCastException e) {}
            }
        }
        return dataCache.getValueAt(r, c);
    }
    
    /** 
     * Model accepts Boolean values and actions on them depend on the
     * current model configuration.
     * <p>
     * Empty cell editing is handled by if-guard.   No cell is really
     * editable until it has a source of data.
     *
     * <br> 
     * <b> Behavior
     * <p>
     *  - toggle state -- true - shown/expanded, false - hidden/collapsed 
     * <p>
     * - on a row with RowCollection objects -
     *    any Boolean type, assume a toggle row.    
     *    > if true then fires an insert event for the collection's child rows
     *    > if false, then fires a delete event for the rows that are hidden
     *    and finally sends one event at the last row.
     */    
    public void setValueAt( Object value, int row, int col ) {
        // A null cell, including a column 4 cell hidden by the rule above, ignores edits.
        if( getValueAt( row, col ) == null ) // empty cell
            return;
        if (value instanceof Boolean) {
            RowCollection rowColl = getRowCollForExpansionRow(row, col);
            if (rowColl == null) {
                Bug.test("ETM.setValueAt: row not found");
                return; // row D.N.E.
            }
            // Repaints the toggle row itself before any structural event.
            fireTableChanged(new TableModelEvent(this, row));

            TableModelEvent event = null;
            if (((Boolean)value).booleanValue()) { // shown

                // allowed to
                if (!rowColl.getExpanded()) {
                    rowColl.setExpanded(new Boolean(true));
                    // Expanding at row 5 when the collection now shows 4 rows inserts rows 6..8.
                    // The collection's own row stays at 5.
                    event = new TableModelEvent(this, row + 1,
                                                row + rowColl.visibleRows() - 1,
                                                TableModelEvent.ALL_COLUMNS,
                                                TableModelEvent.INSERT);
                }
            } else { // hidden
                if (rowColl.getExpanded()) {
                    int curVisibleRows = rowColl.visibleRows();
                    rowColl.setExpanded(new Boolean(false));
                    int newVisibleRows = rowColl.visibleRows();
                    // The count is taken before and after collapsing, so nested expanded children
                    // are included in the delete.
                    int numRowsDeleted = curVisibleRows - newVisibleRows;
                    
                    event = new TableModelEvent(this, row + 1,
                                            row + numRowsDeleted,
                                            TableModelEvent.ALL_COLUMNS,
                                            TableModelEvent.DELETE);
                }
            }
            if (event == null) return; 
            fireTableChanged(event);
            
            // must come last so that the model cache is rebuilt after the rows are shown/hidden
            fireTableChanged( new TableModelEvent ( this, getRowCount() - 1 ) );
            
            return;
        }
    }
    
        // return the logical row number for this virtual row
        public int getLogicalRowNum(int row) {
            int logicalRowNum = 0;
            int virtualRowNum = 0;

            Vector rowCollection = getRowCollection().allRows();
            
            // The logical number counts top-level entries. Each entry spans its visible rows, so
            // with sizes 3 and 2, visible row 4 maps to logical row 1.
            for (int i = 0; i < rowCollection.size(); i++) {
                int rowCount = ((Row) rowCollection.elementAt(i)).visibleRows();
                if (row < virtualRowNum + rowCount) {
                    return logicalRowNum;
                }
                virtualRowNum += rowCount;
                logicalRowNum++;                
            }
                
            // A row past the end falls back to logical row 0.
            return 0;
        }

    public Font getFontForCell(int row, int col) {
        if (!fontCache.inCache(row, col)) {
            // The row tree is asked with the model column mapped from the view column, so the font
            // follows moved columns.
            Font f = getRowCollection().getFontForCell(row, table.mapColumn(col));
            fontCache.setValueAt(row, col, f);
        }
        return (Font)fontCache.getValueAt(row, col);
    }

        public void buildFonts() {
            // Cached fonts are invalidated before new ones are built, so each cell fetches its
            // font again on the next read.
            fontCache.clearCache();
        sampleRow().buildFonts(table.getFont());
        }
}

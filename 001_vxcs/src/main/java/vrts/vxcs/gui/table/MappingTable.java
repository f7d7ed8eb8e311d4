package vrts.vxcs.gui.table;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * JTable does not provide a way to retrieve the column in the table model data
 * corresponding to the visible column in the JTable.  Also, it doesn't
 * provide a way to update the table model when a column is moved (e.g. to allow 
 * hiding of columns while keeping table and tm data grids in synch).  This class 
 * addresses these omissions.
 * <p>
 *
 */
public class MappingTable extends JTable {
    
    int[] map;
    
    public MappingTable() {
            super();
    }
    
    public MappingTable(TableModel tm) {
        super(tm);
    }
    
    public void addColumn(TableColumn tc) {
        super.addColumn(tc);
        
        // A new column maps to its model index. For example, adding a third column to the map {1,0}
        // gives {1,0,2}.
        int[] tmp = new int[getColumnCount()];
        if (map != null) System.arraycopy( map, 0, tmp, 0, map.length);
        tmp[tmp.length - 1] = tc.getModelIndex();
        
        map= tmp;
    }
    
    public void removeColumn(TableColumn tc) {
        if (map == null || map.length == 0) {
            super.removeColumn(tc);
            return;
        }
        
        // the index must be looked up while the column is still in the model
        int column = getColumnModel().getColumnIndex(tc.getIdentifier());
        super.removeColumn(tc);
        
        int [] tmp = new int[getColumnCount()];
        // Removing view column 1 from {2,0,1} gives {2,1}. The remaining entries keep their model
        // indices.
        System.arraycopy(map, 0, tmp, 0, column);
        System.arraycopy(map, column + 1, tmp, column, map.length - column - 1);
        
        map = tmp;
    }
    
    public void moveColumn(int columnIndex, int newIndex) {
        int cols = getColumnCount();
        
        Object[] initIdentifiers = new Object[cols];
        for (int c = 0; c < cols; c++) {
            initIdentifiers[c] = getColumnModel().getColumn(c).getIdentifier();
        }
        
        super.moveColumn(columnIndex, newIndex);
        
        Object[] finalIdentifiers = new Object[cols];
        for (int c = 0; c < cols; c++) {
            finalIdentifiers[c] = getColumnModel().getColumn(c).getIdentifier();
        }
        
        // Each new view position is matched to its old one by column identifier, so identifiers
        // must be distinct and non-null. The map must also already be as long as the column count.
        int [] modified = new int[cols];
        for (int i = 0; i < cols; i++) {
            for (int f = 0; f < cols; f++) {
                if (initIdentifiers[i].equals(finalIdentifiers[f])) {
                    modified[f] = map[i];
                }
            }
        }
        
        map = modified;
    }
    
    public int mapColumn(int loc) {
        // Converts a view column index into the model data column index.
        return map[loc];
    }
    
}

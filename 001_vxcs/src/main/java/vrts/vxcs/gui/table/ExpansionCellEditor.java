/*
 * Edits the expand/collapse toggle of a table cell with a checkbox whose icons show collapsed,
 * expanded or disabled state. Clicking the box ends editing at once, so the table passes the new
 * Boolean from getCellEditorValue to the model's setValueAt, which expands or collapses the rows.
 */
package vrts.vxcs.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import vrts.vxcs.gui.util.IconTable;

public class ExpansionCellEditor extends DefaultCellEditor {

    //-------------------------------------------------------------------------
    // model state
    //-------------------------------------------------------------------------

    protected JCheckBox m_CheckBox;

    //-------------------------------------------------------------------------
    // colors
    //-------------------------------------------------------------------------

    private Color m_LightBg = Color.white; 
    private Color m_DarkBg = Color.lightGray; 

    //-------------------------------------------------------------------------
    // constructors and initializers
    //-------------------------------------------------------------------------

    public ExpansionCellEditor( Color darkbg , Color lightbg  ) {
        super( new JCheckBox() );    
        m_CheckBox = new JCheckBox();
        // Arguments arrive dark first, the reverse of ExpansionCellRenderer's (light, dark) order,
        // so callers must pass them in this order.
        m_LightBg = lightbg;
        m_DarkBg = darkbg;
        IconTable it  = IconTable.getIconTable();
        // Using the same icon keys as ExpansionCellRenderer keeps the edited cell looking like the
        // rendered one.
        m_CheckBox.setIcon( it.getImageIcon( "collapsed" ) );
        m_CheckBox.setSelectedIcon( it.getImageIcon( "expanded" ) );       
        m_CheckBox.setDisabledIcon( it.getImageIcon( "disabled" ) );
        m_CheckBox.setSelected( false );
        m_CheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stopping on every click makes one click toggle the rows instead of waiting for
                // focus to leave the cell.
                fireEditingStopped();
            }
        });       
    }
    
    //-------------------------------------------------------------------------
    // public instance methods
    //-------------------------------------------------------------------------

    public Component getTableCellEditorComponent( 
        JTable table, Object value, boolean isSelected, int row, int column ) {
        if( value != null ){
            m_CheckBox.setEnabled( true );
            // A non-null value must be a Boolean or this cast throws ClassCastException; null
            // leaves the box disabled and keeps its last selected state.
            m_CheckBox.setSelected( ( ( Boolean ) value).booleanValue() );
        } else 
            m_CheckBox.setEnabled( false );
        
        m_CheckBox.setForeground( table.getSelectionForeground() );
        m_CheckBox.setBackground( table.getSelectionBackground() );     

        return m_CheckBox;
    }
    
    
    public Object getCellEditorValue() {
        return new Boolean( m_CheckBox.isSelected() );
    }

    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }
}

package vrts.vxcs.gui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.IconTable;

/**
 * A renderer for expansible table cells, allowing for simple toggle-ing
 * of heterogeneous rows (expanded/hidden).
 * <p>
 * <b> Challenges of Use
 * <p>
 * If a renderer L & F does not match an editor's L & F, user experience
 * will suffer.   Thus, the behaviour ALSO depends on the proper editor
 * (@see ExpansionCellEditor).
 * <p>
 * Additional behaviour is implemented by the model, e.g. - repainted
 * value of toggled expansion indicator.
 *
 */
public class ExpansionCellRenderer extends JCheckBox implements TableCellRenderer {

    //-------------------------------------------------------------------------
    // colors
    //-------------------------------------------------------------------------

    private Color m_LightBg = Color.white; 
    private Color m_DarkBg = Color.lightGray; 

    //-------------------------------------------------------------------------
    // constructors
    //-------------------------------------------------------------------------

    public ExpansionCellRenderer( Color lightbg, Color darkbg ) {
        super();
        m_LightBg = lightbg;
        m_DarkBg = darkbg;
        IconTable it = IconTable.getIconTable();
        setIcon( it.getImageIcon( "collapsed" ) );
        setSelectedIcon( it.getImageIcon( "expanded" ) );
        setDisabledIcon( it.getImageIcon( "disabled" ) );
    }
    
    //-------------------------------------------------------------------------
    // public instance methods
    //-------------------------------------------------------------------------

    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, 
        int row, int col) 
    {
        if( value != null ) {
            setEnabled( true );
            // Like the editor, a non-null value must be a Boolean. A null value disables the box
            // and also clears its selection, since the renderer is reused across cells.
            setSelected( ( ( Boolean ) value).booleanValue() );
        } else {
            setEnabled( false );    
            setSelected( false );    
          }

        // The preference colours override the selection highlight and the striping.
        if( vrts.vxcs.gui.prefs.Prefs.isdefColorSelected  ) {
            setForeground( vrts.vxcs.gui.prefs.Prefs.getFgColor() );         
            setBackground( vrts.vxcs.gui.prefs.Prefs.getBgColor()  );
        }
        else if( isSelected ) {
            setForeground( table.getSelectionForeground() );         
            setBackground( table.getSelectionBackground() );
        } else {
            setForeground( table.getForeground() );
            // Odd logical rows get the dark colour, which matches ColorCellRenderer's striping.
            if( ( (ExpandableTableModel)table.getModel() ).getLogicalRowNum(row) % 2 != 0 )
                setBackground( m_DarkBg );
            else
                setBackground( m_LightBg );
          }
        return this;
    }    
}

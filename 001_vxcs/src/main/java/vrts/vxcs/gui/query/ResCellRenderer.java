/*
 * Table cell renderer that reuses one opaque label for every cell, drawing its text over a
 * preference colour or over alternating light and dark row colours, with selection colours taking
 * over for selected rows.
 */
package vrts.vxcs.gui.query;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;

/**
 * Renders result cells with alternating row backgrounds.
 */
class ResCellRenderer extends JLabel implements TableCellRenderer{
    
        Color bg, lightBg, darkBg;
        
        public ResCellRenderer( Color light, Color dark ){
            lightBg = light;
            darkBg = dark;        
            setOpaque(true);                   
	}
        public Component getTableCellRendererComponent(
	JTable table, Object object, boolean selected, 
	boolean hasFocus, int row, int column)
	{   if( selected ){
                setForeground( table.getSelectionForeground());
                 }
            else{
                setForeground( table.getForeground());      
                 }
            // When the preference flag is set, the preference colour replaces the alternating
            // colours.
            if(Prefs.isdefColorSelected){
                setBackground( Prefs.getBgColor()); 
            }
            else{
                // Rows 0, 2, 4 get the light colour and rows 1, 3 the dark one; the selection
                // background is set afterward so it wins over both.
                if( ( row % 2) == 0)     
                    setBackground(lightBg);
                else 
                    setBackground(darkBg);
            }    
            setText( table.getValueAt(row,column).toString());
            if( selected ){
                setBackground( table.getSelectionBackground());
            }                     
       return this;
      }
      

}

/*
 * Renders attribute cells with the parent renderer's colors and switches the font to bold for rows
 * whose attribute must be configured for the shown resource's type. The cluster platform and
 * version are read once, in the constructor. The table's model must be an AttributeTableModel,
 * because its obj field names the resource; rows of other objects are left as the parent renders
 * them.
 */
package vrts.vxcs.gui.tableview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;

import vrts.vxcs.gui.table.ColorCellRenderer;
import vrts.vxcs.gui.table.ExpandableTableModel;
import vrts.vxcs.gui.table.RowData;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.studio.template.TmplResource;
import vrts.vxcs.util.PseudoLogger;

/**
 * The symbols of MustConfig attributes should be highlighted
 */


public class ConfAttrCellRenderer extends ColorCellRenderer {

    String m_plat;
    String clusVersion;

    public ConfAttrCellRenderer(Color colA, Color colB, Cluster clus) {
        super(colA, colB);
        ClusterUpdateHandler handler =
            ClusterPool.getPool().getClusterUpdaterFor(clus);
	// Without an update handler the platform and version stay null and are passed to the
	// must-configure lookup as null.
	if (handler == null) {
	    return;
        }

        m_plat = handler.getClusterPlatform();
        clusVersion = clus.getClusterVersionNo();
    }
   
    @Override
    public Component getTableCellRendererComponent(
           JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	JLabel arend = (JLabel)super.getTableCellRendererComponent( 
	    table, value, isSelected, hasFocus, row, column);
	
	ExpandableTableModel model = (ExpandableTableModel)table.getModel();
	ThorObject obj = ((AttributeTableModel)model).obj;
	
        String objType;		

	// Only resources and template resources have a type name to check; cells for any other object
	// keep the parent's rendering.
	if (obj instanceof Resource) { 
	    objType = ((Resource)obj).type().name();
        } else if (obj instanceof TmplResource) {
	    objType = ((TmplResource)obj).type().name();
	} else { 
	    return arend; 
	} 
        
	try {
	    // The view row index is used directly as the index into the model's row collection.
	    RowData rowData = model.getRowCollection().getRowData(row);

	    if ( rowData == null ) return arend;

 	    String attr = (String)(rowData.getValueAt(0, AttrRowData.COL_NAME));

	    if (AttributeUtils.isMustConfigAttribute(attr, objType, m_plat, clusVersion)) {

	        Font afont    = arend.getFont();
		
		// OR-ing in BOLD keeps any existing style, such as italic, and keeps the same face and
		// size.
		arend.setFont(new Font(afont.getName(),
			afont.getStyle() | Font.BOLD,
			afont.getSize()));

	    }	

	} catch (Exception e) { 
	    // Any lookup failure is swallowed, so the cell is still drawn, just without bold.
	    if (PseudoLogger.isDebug()) {
            	System.out.println(e.getMessage());
	    }
	}
	
	return arend;
    }

}

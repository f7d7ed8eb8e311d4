/*
 * Renders one cell of a table whose rows hold global groups and whose column headers are cluster
 * names, showing the group's state icon and text as seen in that column's cluster.
 * getTableCellRendererComponent picks the state source: the group itself when the column names its
 * own cluster, otherwise the same-named group in the matching remote cluster, or a no-status text
 * when either lookup fails. It also records whether the cell sits in the last row or column, and
 * paint then draws grid lines with darker edges there. getRelevantIcon turns a state into an icon
 * from the shared icon table.
 */
package vrts.vxcs.gui.cteam.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.ImageTextPanel;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.util.PrimeUtil;

/**
 * Table cell renderer showing a global group's state in the cluster named by the column.
 */
public class GlobalGrpStatusCellRenderer extends ImageTextPanel implements 
TableCellRenderer   {
    
    public static String GROUP="grp";
    public static String SEPARATOR="_";
    // Components and Layout
    private Color	 bgColor;
    private Color        textColor;
    private Color        gridColor; //light color in case of grp status rendering    
    private Color        dkGridColor; //dk Gray color in case of group names    
    /**
     * Set per cell in getTableCellRendererComponent and read by paint, so this one shared renderer
     * must be set up for a cell before that cell is painted.
     */
    private boolean	 m_b_paint_endRow=false;
    private boolean	 m_b_paint_endCol=false;

    /**
     * Constructor
     */
    public GlobalGrpStatusCellRenderer(Color bgColor, Color textColor, Color gridColor, Color dkGridColor) {
        
        // store color parameters
        this.bgColor    = bgColor;
        this.textColor  = textColor;
        this.gridColor  = gridColor;
        this.dkGridColor  = dkGridColor;
	
	setOpaque(true);
	setPanelAlignment(2);
	setImageAlignment(3);
        setGap(2);
        setFont(getFont());	
    }
    

    /**
     * setup this component's display based on the data given and return it
     */
    public Component getTableCellRendererComponent(JTable table, 
						   Object value, 
						   boolean isSelected, 
						   boolean hasFocus,
						   int row, int column) {
	// A null value blanks the cell but does not return early; it falls through to the
	// non-ThorObject branch below, which blanks it again.
	if(null==value)
	{
	    setImageAndText(null, "");
	}
	setColors();

	// Column headers are cluster names; each cell shows the row's group as seen in that cluster.
	String colName=table.getColumnName(column);
	
	if(value instanceof ThorObject){
	    // Any ThorObject reaching here is expected to be a Group; another kind fails this cast.
	    Group thorObj=(Group)value;
	    Cluster cl=thorObj.myCluster();
	    // Clusters the group does not belong to render as a blank cell.
	    if(thorObj.containsCluster(colName)){
		// The group's own cluster uses its own consolidated state; any other column is looked up
		// as a remote cluster of it.
		if(colName.equals(cl.getClusterName())){
		    int consstate=thorObj.getConsolidatedState();
		    setImageAndText(getRelevantIcon(thorObj,consstate),PrimeUtil.stateStringForInt(consstate));
		
		}else{//Check in repclusters
		    RCluster rc=cl.getRCluster(colName);
		    if(rc==null)
		    {
			setImageAndText(null, GuiUtil.getLocalString("drview.tip.grp.nostatus"));
		    }
		    else{
			// The remote copy is found by the local group's name.
			Group g = rc.getGroup(thorObj.name());
			if(g==null)
			    setImageAndText(null, GuiUtil.getLocalString("drview.tip.grp.nostatus"));
			else{
			    int consstate=g.getConsolidatedState();
			    setImageAndText(getRelevantIcon(g,consstate),PrimeUtil.stateStringForInt(consstate));
			}
		    }
		}
	    }
	    else
		setImageAndText(null,"");
	}
	else{
	    setImageAndText(null, "");
	}

	// Edge flags that paint reads to choose the dark lines.
	if(row== (table.getRowCount()-1))
	    m_b_paint_endRow=true;
	else           
	    m_b_paint_endRow=false;
	if(column==(table.getColumnCount()-1))
	    m_b_paint_endCol=true;
	else
	    m_b_paint_endCol=false;	

        return this;
    }
    
    
    /**
     * Paints the grid lines after text and image are drawn
     */
    public void paint(Graphics g) {
	
        super.paint(g);
        int w = getWidth();
        int h = getHeight();
        //draws the grid lines
	if(Prefs.isdefColorSelected)
	    g.setColor(Prefs.getLabelFgColor());
	else
	    g.setColor(gridColor);	
	// Every cell gets a light bottom and right line; the last row or column redraws the same edge
	// in the dark colour below, so the table's bottom-right cell gets both dark edges.
	g.drawLine(0,h-1,w-1,h-1);
	if(Prefs.isdefColorSelected)
	    g.setColor(Prefs.getLabelFgColor());
	else
	    g.setColor(gridColor);
	g.drawLine(w-1, 0, w-1, h-1);
	// dark grid color for the last row and column
	if(Prefs.isdefColorSelected)
	    g.setColor(Prefs.getLabelFgColor());
	else
	    g.setColor(dkGridColor);	
        if(m_b_paint_endRow)
	    g.drawLine(0,h-1,w-1,h-1);
	if(m_b_paint_endCol)
	    g.drawLine(w-1, 0, w-1, h-1);
    }
    
    /**
     * Maps a state to an icon key of the form grp_state; both partial states share the partial
     * icon, faulting reuses the faulted icon, and any other state asks the table for an empty key.
     */
    public ImageIcon getRelevantIcon(Group g,int state){
	IconTable tab = IconTable.getIconTable();	
	String strImageName=null;
	String strQualif=GROUP;
	switch(state){
	case ThorObject.STATE_ONLINE:
	    strImageName=strQualif+SEPARATOR+"online";
	    break;
	case ThorObject.STATE_OFFLINE:
	    strImageName=strQualif+SEPARATOR+"offline";
	    break;
	case ThorObject.STATE_FAULTED:
	    strImageName=strQualif+SEPARATOR+"faulted";
	    break;
	case ThorObject.STATE_PARTIAL:
	case ThorObject.STATE_PARTIAL_FAULTED:
	    strImageName=strQualif+SEPARATOR+"partial";
	    break;
	case ThorObject.STATE_FAULTING:
	    strImageName=strQualif+SEPARATOR+"faulted";
	    break;	    
	default:
	    strImageName="";
	}
	return tab.getImageIcon(strImageName);
    }
    
    /**
     * Takes effect on the next rendered cell unless Prefs.isdefColorSelected, in which case
     * setColors uses the preference colours instead.
     */
    void setBgColor(Color bgColor) {
        this.bgColor = bgColor;
    }
    
    void setTextColor(Color textColor) {
        this.textColor = textColor;
    }
    
    void setGridColor(Color gridColor) {
        this.gridColor = gridColor;
    }
    
    /**
     * Runs at the start of each render, so a preference change shows on the next repaint.
     */
    private void setColors(){
 	if(Prefs.isdefColorSelected){
	    setBackgroundColor(Prefs.getBgColor());
	    setForegroundColor(Prefs.getFgColor());
	}
	else {
	    setBackgroundColor(bgColor);
	    setForegroundColor(textColor);
	}
    }
}

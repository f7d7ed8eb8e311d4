package vrts.vxcs.gui.cteam.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.IconChangeListener;
import vrts.vxcs.gui.widgets.ImageTextPanel;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.RCluster;

/**
 * Table cell renderer showing a cluster's icon and name.
 */
public class ClusterCellRenderer extends ImageTextPanel implements 
TableCellRenderer   {
    
    // Components and Layout
    private Color	 bgColor;
    private Color        textColor;
    private Color        gridColor;
    private Color        darkGridColor;    
    private boolean	 m_b_paint_end=false;
    /**
     * Constructor
     */
    public ClusterCellRenderer(Color bgColor, Color textColor, Color gridColor, Color darkGridColor) {
        
        // store color parameters
        this.bgColor    = bgColor;
        this.textColor  = textColor;
        this.gridColor  = gridColor;
        this.darkGridColor = darkGridColor;    
	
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
	// A null cell value leaves the renderer showing whatever the previous cell set.
	if(null==value)
	{
	    return this;
	}
	setColors();
        if(value instanceof RCluster){	    
	    RCluster c = (RCluster) value;
	    ImageIcon icon = null;
	    icon = new ImageIcon( IconChangeListener.getIconforRCluster(c));	    
	    String name = createTextToDisplay(c.name(),table.getColumnModel().getColumn(column).getWidth());
	    setImageAndText(icon, name);
	}       
	else if (value instanceof Cluster){
	    Cluster c = (Cluster) value;
	    ImageIcon icon = null;
	    icon = new ImageIcon( IconChangeListener.getIconforCluster());	    
	    String name = createTextToDisplay(c.getClusterName(),table.getColumnModel().getColumn(column).getWidth());
	    setImageAndText(icon, name);
	}
	else{
	    setImageAndText(null, value.toString());
	}

	// The flag is stored per call because one renderer instance paints every cell; the last column
	// gets a dark right edge.
	if(column == (table.getColumnCount()-1))
	    m_b_paint_end=true;
	else           
	    m_b_paint_end=false;  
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
	    g.setColor(darkGridColor);
	
        
        g.drawLine(0,h-1,w-1,h-1);
	g.drawLine(0,0,w-1,0);
	if(m_b_paint_end == true){
	     g.drawLine(w-1, 0, w-1, h-1);
	}	
	else{
	    // draw right side line
	    if(Prefs.isdefColorSelected)
		g.setColor(Prefs.getLabelFgColor());
	    else
		g.setColor(gridColor);
	    g.drawLine(w-1, 0, w-1, h-1);
	}
    }
    
    
    /**
     * Given the width of the column it will display the text ex:
     * Name0 if column width is 1 will display only a char
     * Name0 : if column width is 2 will display only two chars 
     * ...so and so
     */
	private String createTextToDisplay(String name, int width){
	String text = new String(name);
	StringBuffer tempText=new StringBuffer();
	FontMetrics fm=getFontMetrics(getFont());
	int strWidth = fm.stringWidth(name),maxWidth=0;	
	maxWidth=width;
	maxWidth -= 5;  //5 for the small gap
	maxWidth -= 2; //border paint
	if(strWidth > maxWidth){
	    tempText.append("...");
	    int dotWidth = fm.stringWidth(tempText.toString());	    
	    int i=0;
	    // Assumes a non-empty name; charAt(0) throws on an empty string once it is too wide.
	    char c = name.charAt(i);
	    String toAdd = new Character(name.charAt(i)).toString();
	    int addWidthTmp = fm.stringWidth(toAdd); 
	    // Characters are added while the next one still fits before the dots; if every character
	    // fits, charAt runs past the end of the name.
	    while((dotWidth + addWidthTmp) < maxWidth){
		
		tempText.insert(i++,toAdd);
		dotWidth=fm.stringWidth(tempText.toString());
		toAdd = new Character(name.charAt(i)).toString();
		addWidthTmp=fm.stringWidth(toAdd);
	    }
	    text = tempText.toString();
	}
	
	return text;
    }


    void setBgColor(Color bgColor) {
        this.bgColor = bgColor;
    }

    void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    void setGridColor(Color gridColor) {
        this.gridColor = gridColor;
    }
    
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

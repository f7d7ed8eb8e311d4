package vrts.vxcs.gui.cteam.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.IconChangeListener;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.ImageTextPanel;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.group.Group;

/**
 * Table cell renderer showing a global group's icon and name.
 */
public class GlobalGroupCellRenderer extends ImageTextPanel implements TableCellRenderer {        
    
    public static String GROUP="groupO";
    public static String FOLDER="folderO";    
    // Components and Layout
    private Color	 bgColor;
    private Color        textColor;
    private Color        lt_gridColor;   
    private Color        dk_gridColor;
    private boolean	 m_b_paint_end=false;
    
    /**
     * Constructor
     */
    public GlobalGroupCellRenderer(Color bgColor, Color textColor, Color lt_gridColor, Color dk_gridColor) {
        
        // store color parameters
        this.bgColor    = bgColor;
        this.textColor  = textColor;
        this.lt_gridColor  = lt_gridColor;
	this.dk_gridColor  = dk_gridColor;

	setOpaque(true);
        setPanelAlignment(1);
        setImageAlignment(1);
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
	// A null value leaves the previous cell's image and text in place.
	if(null==value)
	{
	    return this;
	}
	setColors();	
        if(value instanceof ThorObject){
	    ThorObject thorObj=(ThorObject)value;
	    String name = createTextToDisplay(thorObj.name(),table.getColumnModel().getColumn(column).getWidth());
	    
	    setImageAndText(getThorIcon(thorObj), name);
	}
	else{
	    setImageAndText(null, value.toString());
	}

	// The last row is flagged so its bottom line is drawn with the dark grid color.
	if(row== (table.getRowCount()-1))
	    m_b_paint_end=true;
	else           
	    m_b_paint_end=false;	
        return this;
    }

	/**
	 * Type index 1 gets the group's state icon; any other type gets the open-folder icon.
	 */
	public ImageIcon getThorIcon( ThorObject to ) {
		Image image1 = null;
		IconTable tab = IconTable.getIconTable();	
		int objtype = to.thorTypeIndex();
		// type index 1 is a group, anything else gets the folder icon
		switch (objtype){
			case ThorObject.INDX_GROUP:
				image1 = IconChangeListener.getIconforGroup((Group)to);
	    			break;
			default:
				image1 = IconChangeListener.getIconforOpenFolder();
				break;
		}
		return (new ImageIcon( image1));
	}
    
    
    /**
     * Paints the grid lines after text and image are drawn
     */
    public void paint(Graphics g) {
        super.paint(g);
        int w = getWidth();
        int h = getHeight();
	//draws the grid lines
	if(m_b_paint_end == true){
	    if(Prefs.isdefColorSelected)
		g.setColor(Prefs.getLabelFgColor());
	    else
		g.setColor(dk_gridColor);
	}
	else{
	    if(Prefs.isdefColorSelected)
		g.setColor(Prefs.getLabelFgColor());
	    else
		g.setColor(lt_gridColor);
	}
        g.drawLine(0,h-1,w-1,h-1);
	if(Prefs.isdefColorSelected)
	    g.setColor(Prefs.getLabelFgColor());
	else
	    g.setColor(dk_gridColor);        
	// columns draw dark   
	g.drawLine(w-1,0,w-1,h);
	g.drawLine(0,0,0,h-1);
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
	maxWidth -= Prefs.getPrefs().getPrefsAsInt("iconsize");
	maxWidth -= 5;  //5 for the small gap
	maxWidth -= 4; //4 for border width(not drawn as part of this component!)

	if(strWidth > maxWidth){
	    tempText.append("...");
	    int dotWidth = fm.stringWidth(tempText.toString());	    
	    int i=0;
	    // An empty name that is too wide throws here, and a name whose characters all fit runs
	    // charAt past its end.
	    char c = name.charAt(i);
	    String toAdd = new Character(name.charAt(i)).toString();
	    int addWidthTmp = fm.stringWidth(toAdd); 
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

    void setLightGridColor(Color gridColor) {
        this.lt_gridColor = gridColor;
    }
    void setDarkGridColor(Color gridColor) {
        this.dk_gridColor = gridColor;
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

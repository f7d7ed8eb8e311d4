/*
 * A combo box offering four severity levels taken from NotifierWizard constants, drawn by an inner
 * renderer as an icon plus localized text. The renderer lowercases each value and uses it to build
 * the keys "level_<value>" for the icon and "level.<value>" for the text.
 * getListCellRendererComponent stores the selection, focus and enabled state in fields that paint
 * later reads, so each paint reflects the last render call. paint fills the background and draws
 * the focus box only to the right of the icon.
 */
package vrts.vxcs.gui.notifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;

/**
 *
 * Custom combo box class to display and render severity information
 *
 */
public class ComboBoxRenderer extends JComboBox {

    /**
     * CONSTRUCTOR : Constructs a ComboBoxRenderer
     */
    public ComboBoxRenderer() {
	// Items are these strings, which is why the renderer can cast each value to String.
	String[] eventTypes = {
	    NotifierWizard.INFORMATION, 
	    NotifierWizard.WARENING, 
	    NotifierWizard.ERROR, 
	    NotifierWizard.SEVERERROR
	};

	new JComboBox();
        for(int i = 0; i< eventTypes.length; i++)
            addItem(eventTypes[i]);

	setRenderer(new LevelRenderer());
    }


    /**
     * Custom renderer class for level combo box
     */
    public class LevelRenderer extends JLabel implements ListCellRenderer {
        /**
         * Written by getListCellRendererComponent and read by paint; the renderer instance is
         * reused for every cell.
         */
        protected boolean selected;
        protected boolean enabled;
	protected boolean drawfocus;
        /**
         * Starts blue and is replaced by the list's selection background on each enabled render.
         */
        protected Color SelectedBackgroundColor = Color.blue;
	
        /**
         * CONSTRUCTOR : Instantiates a LevelRenderer.
         */
        public LevelRenderer() {
            setHorizontalAlignment(JLabel.LEFT);
            setVerticalAlignment(JLabel.CENTER);
        }
        

        /**
         * Returns Component on changing of values.
         */
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {

	    // Return for null value
            if (null == value) return this;

	    // Bail out if not enabled
            if (!isEnabled()) {
                // Returns without updating the text or icon, so a disabled label keeps whatever it
                // showed last.
                enabled = false;
                return this;
            }
        
	    enabled = true;
	    this.selected =	isSelected;
	    this.drawfocus = cellHasFocus;
	    
            // Set selected color
            if (isSelected) {
                setForeground(list.getSelectionForeground());
            } else {
                setForeground(list.getForeground());
            }
	    
            SelectedBackgroundColor = list.getSelectionBackground();
	    // Convert in the lowercase
	    String img_key = ((String) value).toLowerCase();
	    setFont    (list.getFont());
            ImageIcon image = IconTable.getIconTable().getImageIcon("level_" + img_key);	    
	    // Set the value to this cell
	    this.setText(GuiUtil.getLocalString("level." + img_key));
	    // Set the icon to this cell
	    this.setIcon(image);
            return this;
        }


        /**
         * Custom paint method.
         */
        public void paint(Graphics g) {
	    Icon ic = this.getIcon();
	    Color color;
            // Draw custom background
	    if (selected && isEnabled()){
		color = SelectedBackgroundColor;
	    } else if (  getParent() != null ){
		color = getParent().getBackground();
	    } else {
		color = getBackground();
	    }
            g.setColor(color);
	    // Offset applies only when both an icon and text exist; a 16-pixel icon with a 4-pixel gap
	    // starts the fill at x=20 with width getWidth()-21.
	    int icon_text_width  = 0;
	    if ( null != ic && null != this.getText() ) {
	        icon_text_width = ic.getIconWidth() + this.getIconTextGap();
	    }
            g.fillRect(icon_text_width , 0, 
		       this.getWidth() - 1 - icon_text_width, 
		       this.getHeight() - 1);
	    // The black focus rectangle is drawn only for an enabled render where the cell had focus.
	    if ( enabled )
		if ( drawfocus ){
		    g.setColor(Color.black);
		    g.drawRect(icon_text_width , 0, 
			       this.getWidth() - 1 - icon_text_width, 
			       this.getHeight() - 1);
		}

	    // Painted last, so the icon and text appear on top of the custom background.
	    super.paint(g);
        }
    } // class LevelRenderer
} // class ComboBoxRenderer

/*
 * Toolbar button whose border signals interaction: empty at rest, raised on hover or focus,
 * lowered while pressed. Each listener callback sets currentBorder and then calls setBorder, which
 * is overridden to always install currentBorder, so outside calls never choose the border shown.
 * The button listens to its own mouse and focus events, and the two text constructors register it
 * with Prefs. updateLnF and updateIconFontSize reapply the stored icon and rebuild both bevel
 * borders.
 */
package vrts.vxcs.simgui.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.widgets.CustomBorder;

/**
 * a generic toolbar button with text and/or icon
 */
public class ToolBarButton extends JButton
           implements MouseListener, IUpdatePrefs, FocusListener {
	/**
	 * Stays empty when the text-and-icon constructor gets a null name, so setText receives an
	 * empty string instead.
	 */
	String m_txt = "";
	/**
	 * Kept so the update methods can reapply the icon later.
	 */
	ImageIcon m_icn = null;
    Border emptyBorder = BorderFactory.createEmptyBorder();

	Border raisedBevelBorder = null;
    Border loweredBevelBorder = null;
    Border currentBorder = null;
    /**
     * getInsets splits this evenly, giving 8/2 = 4 pixels on each side.
     */
    private static int BUTTON_PADDING = 8;    

    public ToolBarButton(String name) {
    	super();
    	setDisabledIcon(null);
    	setText(name); 
		addMouseListener(this);
		Prefs.getPrefs().register( this );    	
    	raisedBevelBorder = new CustomBorder(true);
    	loweredBevelBorder = new CustomBorder(false);
    	// Must be assigned before setBorder, because the override ignores its argument; field
    	// initializers run only after super() returns.
    	currentBorder = emptyBorder;
    	setBorder(emptyBorder);
		addFocusListener(this);
    }

    public ToolBarButton(ImageIcon name) {
    	super();
    	setDisabledIcon(null);
    	setIcon(name);
    	// This constructor sets no text and, unlike the other two, does not register with Prefs.
    	m_icn = name;
		addMouseListener(this);
    	raisedBevelBorder = new CustomBorder(true);
    	loweredBevelBorder = new CustomBorder(false);
    	currentBorder = emptyBorder;
    	setBorder(emptyBorder);
		addFocusListener(this);
    }

    public ToolBarButton(String name, ImageIcon icn) {
    	super();
    	if(name != null)
    	   m_txt = name;
  	 	setDisabledIcon(null);    	
    	setText(m_txt); 
    	m_icn = icn;
    	setIcon(m_icn);
		addMouseListener(this);
		Prefs.getPrefs().register( this );    	
    	raisedBevelBorder = new CustomBorder(true);
    	loweredBevelBorder = new CustomBorder(false);
    	currentBorder = emptyBorder;
    	setBorder(emptyBorder);
		addFocusListener(this);
    }

    // fixed padding around the button content
    public Insets getInsets() {
    	return new Insets(BUTTON_PADDING/2, BUTTON_PADDING/2,
    	    BUTTON_PADDING/2, BUTTON_PADDING/2);
    }

    public Dimension getPreferredSize() {
    	return super.getPreferredSize();
    }
	
	// MouseListener
	 public void mouseExited(MouseEvent event){ 
	 	// Resets even when disabled, so the border never stays raised after the pointer leaves.
	 	currentBorder = emptyBorder;
	 	setBorder(emptyBorder);
	 }
	     
	 public void mouseEntered(MouseEvent event){ 
	 	if(isEnabled()) {
	 		currentBorder = raisedBevelBorder;
	 		setBorder(raisedBevelBorder);
	 	}
	 }
	     
	 public void mouseReleased(MouseEvent event){ 
	 	if(isEnabled()) {
	 		// Release returns to the empty border rather than raised, even while the pointer is
	 		// still over the button.
	 		currentBorder = emptyBorder;
	 		setBorder(emptyBorder);
	 	}
	 }
	     
	 public void mousePressed(MouseEvent event){ 
	 	if(isEnabled()) {
	 		currentBorder = loweredBevelBorder;
	 		setBorder(loweredBevelBorder);
	 	}
	 }
	     
	 public void mouseClicked(MouseEvent event){ 
	 	currentBorder = emptyBorder;
	 	setBorder(emptyBorder);
	 }

	 public void focusGained(FocusEvent e) {
         // A disabled button keeps its current border when it gains focus.
         if (isEnabled()) {
			currentBorder = raisedBevelBorder;
	 		setBorder(raisedBevelBorder);
         }
     }

     public void focusLost(FocusEvent e) {
		currentBorder = emptyBorder;
	 	setBorder(emptyBorder);
     }

   public void updateLnF()
    {
		setDisabledIcon(null);    	
        setIcon(m_icn); 
        // Both bevel borders are rebuilt, the button is reset to empty, and validate lays it out
        // again.
        raisedBevelBorder = new CustomBorder(true);
	    loweredBevelBorder = new CustomBorder(false);
	   	
	    currentBorder = emptyBorder;
	 	setBorder(emptyBorder);
        validate();
    }
    
    public void updateIconFontSize()
    {
        // Text-only buttons have no stored icon and are left untouched.
        if ( m_icn != null ) {
			setDisabledIcon(null);    	
			setIcon(m_icn);
			
			raisedBevelBorder = new CustomBorder(true);
		    loweredBevelBorder = new CustomBorder(false);
	    	
		    currentBorder = emptyBorder;
	 		setBorder(emptyBorder);	
	 	}
	 		
            
    }
    
   // always applies currentBorder, ignoring the given border
   public void setBorder(Border b)
    {
    	// Any argument, including one Swing passes itself, is ignored; to change the look, assign
    	// currentBorder first.
    	super.setBorder(currentBorder);
    }
    
}

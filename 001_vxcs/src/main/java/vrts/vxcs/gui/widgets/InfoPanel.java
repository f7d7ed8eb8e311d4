/*
 * Shows a text label over a striped background, inside an etched JLayeredPane that fills the
 * panel. BackPanel paints the stripes from m_bgColor and m_fgColor, so setColor must run before
 * anything is painted. Both constructors call it before building the children. Because
 * JLayeredPane has no layout manager, paint gives the stripe panel and the label their bounds each
 * time before painting. In 8-bit mode setColor ignores the colors it is given and uses a fixed
 * gray pair.
 */
package vrts.vxcs.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;

public class InfoPanel extends InsetPanel {

    	protected static final Color lowBgColor
    	    		= new Color(0.9F, 0.9F, 0.9F);
    	protected static final Color lowFgColor 
    	    		= new Color(0.8F, 0.8F, 0.8F);

    	protected static final Color	defaultBgColor 
    	    				= new Color(0.9F, 0.9F, 0.8F);
    	protected static final Color defaultFgColor
    	    				= new Color(0.8F, 0.8F, 0.7F);

    	protected Color		m_bgColor, m_fgColor;
    	/**
    	 * Stripe geometry: one period is BAND_HEIGHT + BAND_DISTANCE = 3 rows.
    	 */
    	static final int	BAND_HEIGHT 		= 2,
    						BAND_DISTANCE		= 1;
    						
    	static final int	TEXT_LEFT_MARGIN	= 15,
    						TEXT_TOP_MARGIN		= 6,
    						TEXT_RIGHT_MARGIN	= 30,
    						TEXT_BOTTOM_MARGIN	= 6;
    						
    	private JLabel 		m_label;
    	private BackPanel 	m_bkPanel;
    	
    	class BackPanel extends JPanel {
    		public void paint( java.awt.Graphics g ) {
    			Dimension d = getSize();
    			int			i;
    			
    			g.setColor(m_fgColor);
    			g.fillRect( 0, 0, d.width, d.height);
    			
    			g.setColor( m_bgColor);
    			// With a period of 3, bands of m_bgColor cover rows 0-1, 3-4 and so on; the loop
    			// below then repaints rows 0, 3 and so on in m_fgColor, so each period ends up as
    			// one fg row, one bg row and one fg row.
    			for (i=0; i < d.height; i+=BAND_HEIGHT + BAND_DISTANCE) {
    				g.fillRect( 0, i, d.width,BAND_HEIGHT);
    			}
    			
    			g.setColor( m_bgColor );
    			g.setColor( m_fgColor );
    			for (i=0; i < d.height; i+=BAND_HEIGHT + BAND_DISTANCE) {
    				g.fillRect( 0, i, d.width,BAND_DISTANCE);
    			}    			
    		} 
    	}
    	
    	
    	
		/**
		* Constructor
		*/
		public InfoPanel() {
			// This constructor starts with an empty label; setText can fill it in later.
			super( 1, 1, 1, 1 );
			setColor( defaultBgColor, defaultFgColor );
			
			m_label = new JLabel("");
			m_label.setVerticalAlignment(SwingConstants.TOP);
			m_label.setHorizontalAlignment(SwingConstants.LEFT);
			layoutComponents();
		}

		/**
		* Constructor
		*/
		public InfoPanel(String text) {
			super( 1, 1, 1, 1 );
			setColor( defaultBgColor, defaultFgColor );
			
			m_label = new JLabel(text);
			m_label.setVerticalAlignment(SwingConstants.TOP);
			m_label.setHorizontalAlignment(SwingConstants.LEFT);
			layoutComponents();
		}

		/**
		* Layout Components
		*/
		private void layoutComponents() {
			m_bkPanel = new BackPanel();
			JLayeredPane pane = new JLayeredPane();
			// The pane's preferred size comes from the "infopanel" size lookup in GuiUtil, not
			// from the label text.
			pane.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("infopanel")));
			pane.setBorder(BorderFactory.createEtchedBorder());
			// Layer 0 holds the stripes and layer 1 the label, so the label is drawn above the
			// background.
			pane.add( m_bkPanel, new Integer(0) );
			pane.add( m_label, new Integer(1) );
	
			setLayout(new BorderLayout() );
			add( "Center", pane );
		}


		/**
		* Paint this InfoPanel
		 * @param g java.awt.Graphics
		*/
		public void paint( java.awt.Graphics g ){	
    	    	Dimension d = this.getSize();
    	    		
    			// Bounds are set on every paint so the children follow the panel's current size.
    			m_bkPanel.setBounds( 0, 0, d.width, d.height );
    			
    			m_label.getPreferredSize();
    			// The label is inset 15 pixels from the left and 6 from the top, and is d.width-30
    			// wide and d.height-6 high.
    			m_label.setBounds( this.TEXT_LEFT_MARGIN, this.TEXT_TOP_MARGIN, d.width - this.TEXT_RIGHT_MARGIN, d.height - this.TEXT_TOP_MARGIN);
    			
    			super.paint( g );
		}

		
		public void setText( String str ) {
			m_label.setText(str);
		}

		
		public void setColor( Color bgColor, Color fgColor ) {
			// In 8-bit mode the lighter gray pair replaces the requested colors.
			if( GuiUtil.in8BitMode() == true ) {
				m_bgColor = lowBgColor;
				m_fgColor = lowFgColor;
			}
			else {
				m_bgColor = bgColor;
				m_fgColor = fgColor;
			}
		}
}

/*
 * Keeps one shared borderless popup window that shows multi-line text through an InfoWndPanel
 * framed by an InfoWndBorder. setText only caches the text. showDialog, and only while
 * MultiLineTipUI reports tooltips on, copies the cache into the displayed text. It then rebuilds
 * the content panel, places and shows the window, and packs it to fit. A mouse click on the window
 * hides it. The last position is remembered for the showDialog call without arguments.
 */
package vrts.vxcs.gui.widgets;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class InfoWnd extends JWindow
                               implements MouseListener {
	
	/**
	 * Created eagerly when the class loads; the constructor is package-private, so code outside
	 * the package gets the window through getInfoWnd.
	 */
	private static InfoWnd	infoWindow = new InfoWnd();
	protected Color		bgColor = new Color(250, 249, 222);
	protected Color 	fgColor = Color.black;	
	private	String		text;
	/**
	 * text_cache holds text waiting to be shown, and text holds what is on screen; they differ
	 * until updateText runs.
	 */
	private String		text_cache;
	private InfoWndPanel	infoPanel;
	private InfoWndBorder	panelBorder;
	private Point           position = new Point(0,0);
	
	public   static  InfoWnd 	getInfoWnd(){
		return infoWindow;
	}
	
	InfoWnd(){
		super();
		text = new String();
		init();
		
	}
	
	private void init(){
		this.infoPanel = new InfoWndPanel(this.fgColor, text);
		this.panelBorder = new InfoWndBorder(this.bgColor,
							this.fgColor);

		((JPanel)this.getContentPane()).setBorder(new CompoundBorder(this.panelBorder, 
								new EmptyBorder(2,2,2,2)));
        	// The window listens to itself, so a click anywhere on it hides it.
        	this.addMouseListener(this);		
		this.setDefaultColor();
	}
	
	
	/**
	 * The content is rebuilt from scratch with a new InfoWndPanel for the current text, and pack
	 * then sizes the window to that panel's preferred size.
	 */
	private void resizeAllComponents(){
		JPanel 		tmpPanel = (JPanel)this.getContentPane();
		GridBagConstraints 	gbConstraints;
		
		tmpPanel.removeAll();
		
		this.infoPanel = new InfoWndPanel(this.fgColor, text);
		this.infoPanel.setOpaque(false);
		((JPanel)this.getContentPane()).setOpaque(false);

		
		gbConstraints = new GridBagConstraints();
		tmpPanel.setLayout(new GridBagLayout());
		
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = new Insets(2, 2, 1, 2);
		tmpPanel.add(infoPanel, gbConstraints);
		this.pack();		
	}	
	
	public void setText(String szText){
		this.text_cache = szText;
	}
		
	
	protected void updateText(){
		// Null becomes an empty string because InfoWndPanel calls length() on its text when it
		// measures and paints.
		this.text = (this.text_cache != null) ? this.text_cache : "";
		this.resizeAllComponents();
	}
	
	public String getText(){
		return text;
	}
	
	public void showDialog(){
          this.showDialog(position.x, position.y);
	}

	public void showDialog(Point p){
		this.showDialog(p.x, p.y);	
	}
	
	public void showDialog(int xPos, int yPos){
          // With tooltips off the call does nothing at all, and the stored position is not
          // updated.
          if (MultiLineTipUI.getMLTUI().isToolTipOn() == true){
                  this.position.x = xPos;
                  this.position.y = yPos;
                  this.setLocation(xPos, yPos);
                  // The text is applied and the content rebuilt before setVisible, so the window
                  // appears already filled with the new text.
                  updateText();
                  this.setVisible(true);
	   	  this.requestFocus();
		  this.pack(); 
                  this.repaint();
          }
	}
	
	public void setPosition(Point p){
		this.setPosition(p.x, p.y);
	}

	public void setPosition(int xPos, int yPos){
		this.position.x = xPos;
		this.position.y = yPos;
	}
	
	/**
	 * Runs at the end of init, after both the border and the panel exist.
	 */
	protected void setDefaultColor(){
		// set the default color
		panelBorder.setBackgroundColor(bgColor);
		panelBorder.setForegroundColor(fgColor);
		infoPanel.setForegroundColor(fgColor);
		repaint();
	}	
	
	public void setBackgroundColor(Color color){
		this.panelBorder.setBackgroundColor(color);
		this.repaint();		
	}
	
	public void setForegroundColor(Color color){
		this.panelBorder.setForegroundColor(color);
		this.infoPanel.setForegroundColor(color);
		this.repaint();
	}

  public void mouseClicked(MouseEvent e){
                // Only the displayed text is cleared; text_cache is kept, so the next showDialog
                // shows the same text again.
                text = "";
                this.setVisible(false);
        }

        public void mousePressed(MouseEvent e){
        }

        public void mouseReleased(MouseEvent e){
        }

        public void mouseEntered(MouseEvent e){
        }

	public void mouseExited(MouseEvent e){
	}
}

package vrts.vxcs.gui.clustermon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.IconFlags;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.ToolTipUtil;

/**
 *This class is the button instantiated by ClusterPanel in order to display
 *a particular state on one of three values: group state, system state, or
 *link state. 
 **/
public class StateIndicationButton extends JButton 
    implements MouseListener {
    Color bgcolor = null;
    /**
     * Used on all four sides by getInsets, giving a 10-pixel margin around the icon whatever
     * border is set.
     */
    static final int BORDER_INSET = 10;
    static final int FONT_INSET = 2;
    Image image = null;
    Dimension quadSize = null;
    Font f = null;
    FontMetrics fm = null;
    Insets in = null;
    ClusterPanel clusPanel = null;
    int id = -1;
    private String toolTipText = null;

  
  public StateIndicationButton(int id, Color c, Image im,ClusterPanel cpan) {
    super(new ImageIcon(im));
    this.id = id;
    clusPanel = cpan;
    setBackground(c);
    bgcolor = c;
    image = im;
    addMouseListener(this);
    // Clicks are handled by BtnListener; mouseReleased only records the button and forwards
    // right-clicks.
    addActionListener(new BtnListener() );
    // An empty tip registers the button with the tooltip manager so getToolTipText(MouseEvent) is
    // consulted.
    setToolTipText("");
    setBorder(BorderFactory.createEmptyBorder());
    Prefs.getPrefs().register(this);
  }
  
  /**
   *Main for testing purposes.
   **/
  public static void main(String[] args) {
      StateIndicationButton sib = new StateIndicationButton(-1, 
                                new Color( (float) 0.6, (float) 0.6, (float) 0.8),
                                IconTable.getIconTable().getIcon("allgrp", new IconFlags(3)),
                                 null);
      JFrame jfrm = new JFrame("Testing");
      jfrm.getContentPane().setLayout(new BorderLayout());
      jfrm.getContentPane().add(sib, BorderLayout.CENTER);
      jfrm.pack();
      jfrm.setVisible(true);
  }

  /**
   *Return the insets allotted to the button.
   **/
  public Insets getInsets() {
    return new Insets(BORDER_INSET,BORDER_INSET,BORDER_INSET,BORDER_INSET);
  }

  /**
   *Display the new icon.
   **/
  public void indicateState(Image im, Color cc) {
    
    setIcon(new ImageIcon(im));
    setBackground(cc);
  }
  
  /**
   *Display the new icon.
   **/
  public void indicateState(Image im) {

      setIcon(new ImageIcon(im));
  }
  
  /**
   *Not implemented. 
   **/
  public void mouseExited(MouseEvent me) {
  }
  
  /**
   *Not implemented. 
   **/
  public void mouseEntered(MouseEvent me) {
  }

  /**
   *Invoked when mouse is released. Used to trigger displaying popup menu when
   *button is right-clicked.
   **/
  public void mouseReleased(MouseEvent me) {
      // The id is recorded before any popup so the panel knows which state the menu is for.
      clusPanel.setButtonID(id);

      if(SwingUtilities.isRightMouseButton(me)) {
	  clusPanel.fireMousePressed(me);
      }
  }
  
  /**
   *Not implemented. 
   **/
  public void mousePressed(MouseEvent me) {
  }
  
  /**
   *Not implemented. 
   **/
  public void mouseClicked(MouseEvent me) {
  }

  /**
   *Override JButton so that correct tooltip text is displayed a button.
   **/
  public String getToolTipText(MouseEvent me) {

      // Cases have no break, so when logged out, group falls through to the system and heartbeat
      // checks, which also fail, and null is returned, which means no tooltip.
      switch(id) {
	  case ClusterPanel.ALLGRP_QUAD: // group state

	      if(clusPanel.isLoggedIn()) {
		  return ToolTipUtil.getGrpTipForCluster(clusPanel.getCluster());
	      }
	  case ClusterPanel.ALLSYS_QUAD: // system state
	      if(clusPanel.isLoggedIn()) {	     
		  return ToolTipUtil.getSystemTipForCluster(clusPanel.getCluster());
	      }
	  case ClusterPanel.HEART_QUAD: // heartbeat state
	      if(clusPanel.isLoggedIn()) {	
		  return ToolTipUtil.getHBTipForCluster(clusPanel.getCluster());
	      }
      }
      return null;
  }


    class BtnListener implements ActionListener {
	public void actionPerformed(ActionEvent ae) {
	    // Clicks are ignored while the collapsed frame is showing and its panels are scrolling, so
	    // a moving panel is not acted on.
	    if(!ClusterMon.frame.isShowing() || !ClusterMon.frame.panelsMoving()) {
		clusPanel.setButtonID(id);
		clusPanel.clickAction();
	    }
	}
    }

    
    
    
}

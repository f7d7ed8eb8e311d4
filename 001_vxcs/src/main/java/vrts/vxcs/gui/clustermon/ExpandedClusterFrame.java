package vrts.vxcs.gui.clustermon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.cluster.ClusterPrefs;

/**
 * This class displays clusterpanel in a maximized setting.
 */
class ExpandedClusterFrame extends JFrame {
    
  /**
   *Construction requires the components for the title, the button panel, and
   *the menubar. It also requires the point to display frame at.
   */
  ExpandedClusterFrame(JToolBar tbar, Component cpanel, JMenuBar menuBar, Point p) {
    
    // Closing is routed through shutdown rather than the default action, so collapsed and expanded
    // views stay in step.
    super(GuiUtil.getLocalString(("cluster.title")));
    GuiUtil.setVCSFrameIcon(this);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(tbar, BorderLayout.NORTH);
    getContentPane().add(cpanel, BorderLayout.CENTER);
    setJMenuBar(menuBar);
    setLocation(p);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
        shutdown();
        }
    });
    
    // Registered so preference changes are applied to this frame.
    Prefs.getPrefs().register(this);
    pack();
    // Set after the listener so the window only closes through shutdown.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }
  
  /**
   *Change the components for the title, the button panel, and the menubar used in frame.
   */
  public void setVals(JToolBar tbar, Component cpanel, JMenuBar mbar, Point p) {
    
    // The old toolbar and panel are removed first; the same components may have been moved here
    // from another frame.
    getContentPane().removeAll();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(tbar, BorderLayout.NORTH);
    getContentPane().add(cpanel, BorderLayout.CENTER);
    setJMenuBar(mbar);
    setLocation(p);
  }

  /**
   *Shuts down ClusterMon when the expanded window is closed. If the collapsed
   *view exists, this frame is hidden and the collapsed view is shut down;
   *otherwise the preferences are saved and the program exits.
   */
  private void shutdown() {
      // When the collapsed frame exists it owns exit and saving, so this one just hides.
      if(ClusterMon.frame != null) {
          this.setVisible(false);
          ClusterMon.frame.shutdown();
      }
      else {
          // Records that the monitor was last left expanded before the process ends.
          Prefs.getPrefs().setPref("clustermonexpanded", "true"); 
          Prefs.getPrefs().savePrefs();
          ClusterPrefs.getPrefs().savePrefs();
          System.exit(0);
      }
  }
  

}

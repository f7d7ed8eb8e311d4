/*
 * Hosts one status page at a time for a cluster, chosen by an integer index passed to setObject.
 * Pages are built on first use and cached in fields. The group and system indexes both show one
 * shared ClusterView, and GRP_SYS_STATUS keeps a separate page for each first object name in
 * grpPageMap. Switching cleans up the current page before the next one is filled and added, while
 * repeating the same index reuses the current page. The view registers with Prefs on construction
 * for look-and-feel and font updates, and tears down when its window closes.
 */
package vrts.vxcs.gui.status;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.summary.ClusterView;
import vrts.vxcs.prime.cluster.Cluster;

public class StatusView extends JPanel implements WindowListener, IUpdatePrefs {


		/**
		 * Group pages keyed by obj1; a null obj1 is a valid HashMap key.
		 */
		private HashMap grpPageMap = new HashMap();
		private SysGrpStatusPanel m_SysGrpStatusPanel = null;
		private ResStatusPanel m_ResStatusPanel = null;
		private ResTypeStatusInGrpPanel m_ResTypeStatusInGrpPanel = null;
		private ResTypeStatusPanel m_ResTypeStatusPanel = null;
		/**
		 * Points only at the most recently created group page; the others are reachable only
		 * through grpPageMap.
		 */
		private GrpSysStatusPanel m_GrpSysStatusPanel = null;
		private ClusterView m_ClusterView = null;
		public static final int GRP_STATUS = 1;
		public static final int SYS_GRP_STATUS = 2;
		public static final int RES_STATUS = 3;
		public static final int RES_TYPE_GRP_STATUS = 4;
		public static final int RES_TYPE_STATUS = 5;
		public static final int SYS_STATUS = 6;
		public static final int GRP_SYS_STATUS = 7;

		private StatusPanel m_CurrentPanel = null;
		/**
		 * -1 matches no index, so the first setObject always takes the full switch path.
		 */
		private int m_PanelIndex = -1;
		private Cluster m_Clus;
	
       public StatusView(Cluster clus)  {
			m_Clus = clus;
			Prefs.getPrefs().register(this);
            setLayout(new BorderLayout());
       }

	
       public void setObject(int nPanelIndex) {
			setObject(null, null, nPanelIndex);
       }

       public void setObject(String obj1, int nPanelIndex) {
			setObject(obj1, null, nPanelIndex);
       }

       public void setObject(String obj1, String obj2, int nPanelIndex){
			
		   // 
		   // If panel Type is same as the last one selected, not GrpSysStatus
		   // and the same Panel as the previous one, just set the new obj & rtrn
		   //

		   if ((nPanelIndex == m_PanelIndex) && (m_PanelIndex != GRP_SYS_STATUS)) {
			   // The page is reused: cleanup releases its data and observer, then setObject
			   // registers again and repopulates with the new names. For the ClusterView indexes
			   // m_CurrentPanel is null, so nothing changes. GRP_SYS_STATUS goes through the
			   // switch because its page depends on obj1.
			   if (null != m_CurrentPanel) {
				   m_CurrentPanel.cleanup();
				   m_CurrentPanel.setObject(obj1, obj2);
			   }
			   return;
		   }

   		   // 
		   // cleanup current panel first
		   //

		   if (null != m_CurrentPanel) {
				m_CurrentPanel.cleanup();
		   }
	
			// The old page is detached before the index changes. An unknown index then reaches
			// default and returns, leaving the view empty with m_PanelIndex set to that index.
			removeAll();
			m_PanelIndex = nPanelIndex;

            switch (m_PanelIndex) {
            	
                    case GRP_STATUS:
                        
						if (null == m_ClusterView) {
							m_ClusterView = new ClusterView(m_Clus);
						}
						m_CurrentPanel = null;
						break;
                    case SYS_STATUS:
                        if (null == m_ClusterView) {
                            m_ClusterView = new ClusterView(m_Clus);
                        }
                        m_CurrentPanel = null;
                        break;

                    case SYS_GRP_STATUS:
						
							if (null == m_SysGrpStatusPanel) {
								m_SysGrpStatusPanel = new SysGrpStatusPanel(m_Clus);
							}
                        	m_CurrentPanel = m_SysGrpStatusPanel;
						break;
                    case RES_STATUS:
						if (null == m_ResStatusPanel) {
							m_ResStatusPanel = new ResStatusPanel(m_Clus);
						}
                    	m_CurrentPanel = m_ResStatusPanel;
						break;
					case RES_TYPE_GRP_STATUS:
						if (null == m_ResTypeStatusInGrpPanel) {
							m_ResTypeStatusInGrpPanel = 
							new ResTypeStatusInGrpPanel(m_Clus);
						}
						m_CurrentPanel = m_ResTypeStatusInGrpPanel;
						break;
					case RES_TYPE_STATUS:
						if (null == m_ResTypeStatusPanel) {
							m_ResTypeStatusPanel = new ResTypeStatusPanel(m_Clus);
						}
						m_CurrentPanel = m_ResTypeStatusPanel;
						break;
                    case GRP_SYS_STATUS:
						// A page is created once per distinct obj1. A repeated obj1 reuses the
						// cached page and leaves m_GrpSysStatusPanel pointing at the last one
						// created.
						if (!grpPageMap.containsKey(obj1)) {
							m_GrpSysStatusPanel = new GrpSysStatusPanel(m_Clus);
							grpPageMap.put(obj1, m_GrpSysStatusPanel);
                    	}
							m_CurrentPanel = (StatusPanel)(grpPageMap.get(obj1));
						break;
                    default: return;
            }
		
			if (null != m_CurrentPanel) {
 				m_CurrentPanel.setObject(obj1, obj2);             	
            	add(m_CurrentPanel, BorderLayout.CENTER);
			}
			else if (null != m_ClusterView) {
            	add(m_ClusterView, BorderLayout.CENTER);
          	}
	}

    public void windowOpened(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {
		// The view is cleaned up first. Then the listener, the window's children and the window's
		// Prefs registration are removed.
		cleanup();
  		Window win = e.getWindow();
		
		if(win != null) {
			win.removeWindowListener(this);
			win.removeAll();
			Prefs.getPrefs().unregister(win);
		}
	}
	
    public void windowClosing(WindowEvent e) {
		Window win = e.getWindow();
		// dispose makes AWT deliver windowClosed, where the cleanup happens.
		win.dispose();
	}

    public void cleanup() {

		 // The current page and the ClusterView each get their own cleanup. The cached page fields
		 // and the cluster are then dropped, and the Prefs registration made in the constructor is
		 // undone.
		 removeAll();
		
		// cleanup the panels and set the references to null

		if (null != m_CurrentPanel) {
			m_CurrentPanel.cleanup();
		}
		if (null != m_ClusterView) {
			m_ClusterView.cleanup();
		}

     	m_SysGrpStatusPanel = null;
		m_ResStatusPanel = null;			
		m_ResTypeStatusInGrpPanel = null;
		m_ResTypeStatusPanel = null;
		m_GrpSysStatusPanel = null;
		m_CurrentPanel = null;
		m_ClusterView = null;
		m_Clus = null;
		Prefs.getPrefs().unregister(this);
     }

	public void updateIconFontSize() {
		// For each page built so far, updateComponentTreeUI first resets its UI delegates to the
		// current look and feel, then the page refreshes its own fonts and icons. Of the group
		// pages, only m_GrpSysStatusPanel is covered here.
		if(m_SysGrpStatusPanel != null) {
			SwingUtilities.updateComponentTreeUI(m_SysGrpStatusPanel);
			m_SysGrpStatusPanel.updateIconFontSize();
		}
		if(m_ResStatusPanel != null) {
			SwingUtilities.updateComponentTreeUI(m_ResStatusPanel);
			m_ResStatusPanel.updateIconFontSize();
		}
		if(m_ResTypeStatusInGrpPanel != null) {
			SwingUtilities.updateComponentTreeUI(m_ResTypeStatusInGrpPanel);
			m_ResTypeStatusInGrpPanel.updateIconFontSize();
		}
		if(m_ResTypeStatusPanel != null) {
			SwingUtilities.updateComponentTreeUI(m_ResTypeStatusPanel);
			m_ResTypeStatusPanel.updateIconFontSize();
		}
		if(m_GrpSysStatusPanel != null) {
			SwingUtilities.updateComponentTreeUI(m_GrpSysStatusPanel);
			m_GrpSysStatusPanel.updateIconFontSize();
		}
		if (m_ClusterView != null) {
			SwingUtilities.updateComponentTreeUI(m_ClusterView);
			m_ClusterView.updateIconFontSize();
		}
	}
	public void updateLnF() {
		// Fonts are refreshed first. Then each page runs StatusPanel.updateLnF, which resets the
		// colors and refreshes the fonts again.
		updateIconFontSize();
		if(m_CurrentPanel != null) {
			SwingUtilities.updateComponentTreeUI(m_CurrentPanel);
			m_CurrentPanel.updateLnF();
		}
		if(m_SysGrpStatusPanel != null) {
			SwingUtilities.updateComponentTreeUI(m_SysGrpStatusPanel);
			m_SysGrpStatusPanel.updateLnF();
		}
		if(m_ResStatusPanel != null) {
			SwingUtilities.updateComponentTreeUI(m_ResStatusPanel);
			m_ResStatusPanel.updateLnF();
		}
		if(m_ResTypeStatusInGrpPanel != null) {
			SwingUtilities.updateComponentTreeUI(m_ResTypeStatusInGrpPanel);
			m_ResTypeStatusInGrpPanel.updateLnF();
		}
		if(m_ResTypeStatusPanel != null) {
			SwingUtilities.updateComponentTreeUI(m_ResTypeStatusPanel);
			m_ResTypeStatusPanel.updateLnF();
		}
		if(m_GrpSysStatusPanel != null) {
			// A non-null m_GrpSysStatusPanel shows that at least one group page exists. Every
			// cached group page is refreshed here, including updateIconFontSize, since the font
			// pass above reached only the latest one.
			Object []sysKeys = grpPageMap.keySet().toArray();
			for(int i = 0; i < sysKeys.length; i++) {
				GrpSysStatusPanel gPage = (GrpSysStatusPanel) grpPageMap.get(sysKeys[i]);
				SwingUtilities.updateComponentTreeUI(gPage);
				gPage.updateIconFontSize();
				gPage.updateLnF();
			}
		}
		if(m_ClusterView != null) {
			SwingUtilities.updateComponentTreeUI(m_ClusterView);
			m_ClusterView.updateLnF();
		}
		
	}
}

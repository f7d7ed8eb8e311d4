/*
 * Hosts the properties page for whichever cluster object is selected, creating each page kind at
 * most once and reusing it when another object of the same kind is chosen. setObject picks the
 * page by the object's type index: SNMP-capable clusters get the SNMP cluster page, other clusters
 * and types and systems share the plain page, and groups and resources have their own pages. It
 * also listens to its window so closing the window cleans up the current page and drops preference
 * registrations, and it forwards preference changes to every page created so far.
 */
package vrts.vxcs.gui.properties;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.util.PseudoLogger;

public class PropertiesView extends JPanel implements WindowListener, IUpdatePrefs {
    private PropertiesPage m_PropPage = null;
    private ResPropertiesPage m_ResProPage = null;
    private GrpPropertiesPage m_GrpPropPage = null; 
    private ClusSnmpPropertiesPage m_ClusPropPage = null; 

    /**
     * Page now added to this view; m_ObjIndex records the type index it was chosen for.
     */
    private PropertiesPage m_CurrentPanel = null;
    private int m_ObjIndex = -1;
    private Cluster m_Clus = null;
    private ExplrPanel explrPanel = null;

    public PropertiesView(Cluster clus, ExplrPanel explorer) {
        m_Clus = clus;
	Prefs.getPrefs().register(this);
	explrPanel = explorer;
	setLayout(new BorderLayout());
    }

	
    public void setObject(ThorObject obj) {
	// Same type index as the shown page, so the page stays in the view and only its contents
	// change; cleanup drops the old observer registration before setObject adds a new one.
	if (obj.thorTypeIndex() == m_ObjIndex)   {
	    //it is in cache. reuse the panel with new object.
	    m_CurrentPanel.cleanup();
	    m_CurrentPanel.setObject(obj);
	}
	else  {
	    // The page being replaced is cleaned up even though it stays cached for later reuse.
	    if(m_CurrentPanel != null) 
		    m_CurrentPanel.cleanup();

	    // first remove the old page from the view. then add new one
	    removeAll();
	    m_ObjIndex = obj.thorTypeIndex();

	    switch (m_ObjIndex){
	    case ThorObject.INDX_CLUSTER :
		// The SNMP check happens when the cluster page is first chosen, and whichever page is
		// picked is then reused for later cluster selections.
		if(m_Clus.isSNMPSupported()) {
		    if ( null == m_ClusPropPage) 
			m_ClusPropPage = new ClusSnmpPropertiesPage (m_Clus, explrPanel);
		    m_CurrentPanel = m_ClusPropPage;
		}
		else {
		    if ( null == m_PropPage) 
			m_PropPage = new PropertiesPage (m_Clus, explrPanel);
		    m_CurrentPanel = m_PropPage;
		}
		break;
	    case ThorObject.INDX_GROUP :
		if (null == m_GrpPropPage) 
		    m_GrpPropPage = new GrpPropertiesPage(m_Clus, explrPanel);
		m_CurrentPanel = m_GrpPropPage;
		break;
	    case ThorObject.INDX_RESOURCE :
		if(null == m_ResProPage)
		    m_ResProPage = new ResPropertiesPage(m_Clus, explrPanel);
		m_CurrentPanel = m_ResProPage;
		break;
	    case ThorObject.INDX_TYPE:
	    case ThorObject.INDX_SYSTEM:
		if ( null == m_PropPage) 
		    m_PropPage = new PropertiesPage (m_Clus, explrPanel);
		m_CurrentPanel = m_PropPage;
		break;
	    // Unknown types return before the view is changed; the old page is already cleaned up and
	    // removed at this point.
	    default :
		if(PseudoLogger.isDebug())
		    System.out.println("Invalid thor index");
		return;
	    }
	    m_CurrentPanel.setObject(obj);
	    m_CurrentPanel.validate();
	    add(m_CurrentPanel, BorderLayout.CENTER);
	    validate();
	}
    }


    /**
     * Resolves a name into the cluster's object for that type; the name is ignored for the cluster
     * itself.
     */
    public void setObject(String name, int iIndex) {
	switch (iIndex){
	case ThorObject.INDX_CLUSTER :
	    setObject(m_Clus);
	    break;
	case ThorObject.INDX_GROUP :
	    setObject(m_Clus.getGroup(name));
	    break;
	case ThorObject.INDX_RESOURCE :
	    setObject(m_Clus.getResource(name));
	    break;
	case ThorObject.INDX_SYSTEM :
	    setObject(m_Clus.getSystem(name));
	    break;
	case ThorObject.INDX_TYPE :
	    setObject(m_Clus.getType(name));
	    break;
	default :
	    if(PseudoLogger.isDebug())
		System.out.println("Invalid thor index");
	    return;
	}
    }

	public void windowOpened(WindowEvent we) {}

        public void windowActivated(WindowEvent we) {}
        public void windowDeactivated(WindowEvent we) {}
        public void windowDeiconified(WindowEvent we) {}
        public void windowIconified(WindowEvent we) {}

        /**
         * Runs after windowClosing disposes the window; it cleans up the pages, detaches this
         * listener and unregisters the window from preferences.
         */
        public void windowClosed(WindowEvent we) {
		cleanup();
		Window w = we.getWindow();
		if (w != null) {
			w.removeWindowListener(this);
			w.removeAll();
			Prefs.getPrefs().unregister(w);
		}
	}

	public void windowClosing(WindowEvent we) {
		we.getWindow().dispose();
	}

	 /**
	  * Drops every cached page so later preference changes skip them; this view is unregistered
	  * from preferences so it gets no further callbacks.
	  */
	 public void cleanup() {
	     	removeAll();
		if(m_CurrentPanel != null)
		    m_CurrentPanel.cleanup();
		Prefs.getPrefs().unregister(this);
		m_PropPage = null;
		m_ResProPage = null;
		m_GrpPropPage = null;
		m_ClusPropPage = null;
	}

    /**
     * Each cached page is refreshed, not only the one shown, so a page brought back later already
     * matches the current settings.
     */
    public void updateIconFontSize() {
	if(m_PropPage != null) {
	    m_PropPage.updateIconFontSize();
	    SwingUtilities.updateComponentTreeUI(m_PropPage);
	}
	if(m_ResProPage != null) {
	    m_ResProPage.updateIconFontSize();
	    SwingUtilities.updateComponentTreeUI(m_ResProPage);
	}
	if(m_GrpPropPage != null) {
	    m_GrpPropPage.updateIconFontSize();
	    SwingUtilities.updateComponentTreeUI(m_GrpPropPage);
	}
	if(m_ClusPropPage != null) {
	    m_ClusPropPage.updateIconFontSize();
	    SwingUtilities.updateComponentTreeUI(m_ClusPropPage);
	}
    }

    public void updateLnF(){
	if(m_PropPage != null) {
	    m_PropPage.updateLnF();
	    SwingUtilities.updateComponentTreeUI(m_PropPage);
	}
	if(m_ResProPage != null) {
	    m_ResProPage.updateLnF();
	    SwingUtilities.updateComponentTreeUI(m_ResProPage);
	}
	if(m_GrpPropPage != null) {
	    m_GrpPropPage.updateLnF();
	    SwingUtilities.updateComponentTreeUI(m_GrpPropPage);
	}
	if(m_ClusPropPage != null) {
	    m_ClusPropPage.updateLnF();
	    SwingUtilities.updateComponentTreeUI(m_ClusPropPage);
	}
    }
}

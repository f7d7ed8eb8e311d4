/*
 * Resource version of the properties page, showing three tables of the same resource: key
 * attributes, argument attributes filtered by property rules, and overridden attributes. It
 * replaces the base page's hooks, so the base constructor builds, lays out and wires these three
 * tables instead of one, and update events and cleanup reach all three. The overrides table is
 * added to the layout only for cluster versions from "401" on, but it is always filled and
 * refreshed, and the add and remove events from the base page's update change its rows.
 */
package vrts.vxcs.gui.properties;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;

import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.resource.Resource;

public class ResPropertiesPage extends PropertiesPage implements Observer {
    private PropertiesTable m_KeyPropTable;
    private PropertiesTable m_ArgListTable;
    private PropertiesTable m_OverrdPropTable;

    private TableWithTitle m_TableWithTitle_key;
    private TableWithTitle m_TableWithTitle_arg;
    private TableWithTitle m_TableWithTitle_over;
  
    /**
     * The base constructor calls the overridden createTables and getCenterPanel, so the three
     * tables exist before they are laid out.
     */
    public ResPropertiesPage(Cluster clus, ExplrPanel explorer) {
	super(clus, explorer);
    }

    protected JPanel getCenterPanel() {
	//key attributes table
	//Insetpanel to add extra blank space around the panel.
	InsetPanel p1 = new InsetPanel(5,5,5,5);
	p1.setLayout(new BorderLayout());
	m_TableWithTitle_key = 
	    PropertiesTable.getTableWithTitle(m_KeyPropTable, 
					      GuiUtil.getLocalString("resproppage.keyattrtable.title"));
 	p1.add(m_TableWithTitle_key, BorderLayout.CENTER);
 
	JPanel p11 = new JPanel(new BorderLayout());
 	p11.add(p1, BorderLayout.CENTER);
		
	//argument list table
	//Insetpanel to add extra blank space around the panel.
	InsetPanel p2 = new InsetPanel(5,5,5,5);
	p2.setLayout(new BorderLayout());
	m_TableWithTitle_arg = 
	    PropertiesTable.getTableWithTitle(m_ArgListTable, 
					      GuiUtil.getLocalString("resproppage.argattrtable.title"));
 	p2.add(m_TableWithTitle_arg, BorderLayout.CENTER);

	//override attr table
	//Insetpanel to add extra blank space around the panel.
	InsetPanel p3 = new InsetPanel(5,5,5,5);
	p3.setLayout(new BorderLayout());
	m_TableWithTitle_over = 
	    PropertiesTable.getTableWithTitle(m_OverrdPropTable, 
					      GuiUtil.getLocalString("resproppage.overrideattrtable.title"));
	m_TableWithTitle_over.
	    setNoContentText(GuiUtil.getLocalString("resproppage.overrideattrtable.nocontenttext"));
 	p3.add(m_TableWithTitle_over, BorderLayout.CENTER);

	InsetPanel bigPanel = new InsetPanel(0,0,0,0);
	bigPanel.setLayout(new BorderLayout());
	bigPanel.add(p11, BorderLayout.NORTH);
	bigPanel.add(p2, BorderLayout.CENTER);

	
	// override attr table is shown only for cluster version 401 and later.
	String clusterVersionNo = 
	    m_ClusterUpdater.getCluster().getClusterVersionNo();
	// A plain string comparison: "401" and "500" add the overrides panel, "400" leaves it out.
	if(clusterVersionNo != null &&
	   clusterVersionNo.compareTo("401") >= 0)
	    bigPanel.add(p3, BorderLayout.SOUTH);

	return bigPanel;
    }

    protected void setObjectToTables() {
	//setting the key attributes table
	m_KeyPropTable.setObject(m_Obj, m_Obj.getPropertyAttrList());
 
	//setting the argument list table
	m_ArgListTable.setObject(m_Obj, getPropertyAttrList());

	//setting the override attr table
	m_OverrdPropTable.setObject(m_Obj, 
				    ((Resource)m_Obj).
				    getOverriddenAttrs());
	// Run after filling so that an empty overrides table shows the no-content text instead of a
	// blank grid.
	m_TableWithTitle_over.checkForNoContent();
    }
    
    protected void createTables(){
	m_KeyPropTable = new PropertiesTable(m_Clus, explrPanel);
	m_ArgListTable = new PropertiesTable(m_Clus, explrPanel);
	m_OverrdPropTable = new PropertiesTable(m_Clus, explrPanel);
    }
     
    protected void updateTables(String attrname){
	m_KeyPropTable.update(attrname);
	m_ArgListTable.update(attrname);
	// The overrides table is refreshed even when the layout leaves it out.
	m_OverrdPropTable.update(attrname);
    }

    protected void updateOverrideTable(String attrname, int operation) {
	// Adds or removes the row according to operation (OVERRIDE or UNDOOVERRIDE), then checks again
	// whether the no-content text should show.
	m_OverrdPropTable.updateWithAddDelete(attrname, operation);
	m_TableWithTitle_over.checkForNoContent();
    }

    public TableWithTitle[] getTableWithTitlePanels() {
	// Includes the overrides panel even when it is not laid out, so it still gets click listeners
	// and font and colour updates.
	return new TableWithTitle[]{m_TableWithTitle_key,
				    m_TableWithTitle_arg, 
				    m_TableWithTitle_over};
    }
	
    protected void cleanup() {
	// The base cleanup unregisters the observer and closes any popup; the base table is null here,
	// so the three tables are emptied through their models instead.
	super.cleanup();
	m_KeyPropTable.removeAllFromModel();
	m_ArgListTable.removeAllFromModel();
	m_OverrdPropTable.removeAllFromModel();
    }

    /**
     * Returns an empty, never null, list when the resource has no argument vector. An argument is
     * kept if it is a property attribute, and one that is also marked C-team-only is kept only on
     * a C-team cluster.
     */
    private Vector getPropertyAttrList() {
	 Vector attrList = null;

	 // get all the attributes for the object
	 attrList = new Vector(); 
	 Vector res = ((Resource)m_Obj).getArgVector();			
	 if( res != null) { 
	     String attrPrefix = AttributeUtils.
		 getAttrDescTypePrefix(m_Obj);
	     String platform = m_ClusterUpdater.getClusterPlatform();
	     String versionNo = m_Clus.getClusterVersionNo();
	     Enumeration attrs = res.elements();
	     
	     while(attrs.hasMoreElements()) {
		 Attribute attr = (Attribute) attrs.nextElement();
		 String attrName = attr.name();
		 
		 if(AttributeUtils.isPropertyAttribute(attrName,
						       attrPrefix, platform,versionNo)) {
		     if (AttributeUtils.isCTeamOnlyAttribute(attrName, attrPrefix,
							     platform, versionNo)) {
			 if (m_Clus.isCteamCluster())
			     attrList.addElement(attr); 
		     } else
			 attrList.addElement(attr); 		
		 }
	     }
	 }
	 return attrList;
     }
}

/*
 * Shows a single cluster object's attributes in a titled, scrollable panel and keeps the rows
 * current while the object is displayed. The constructor builds the tables, lays them out and
 * attaches click listeners, in that order. setObject stores the object, retitles the page,
 * registers this page with the cluster's update handler for the event kinds that fit the object's
 * type, and fills the tables. update then filters incoming NotifyMsg events down to ones about the
 * shown object and refreshes single rows. Subclasses override the protected table hooks and
 * getTableWithTitlePanels so that the shared layout, font and look-and-feel code covers all their
 * tables.
 */
package vrts.vxcs.gui.properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.DescriptionWnd;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/**
 * Observes the cluster update handler from setObject until cleanup, so a page reused for a new
 * object must be cleaned up before setObject is called again.
 */
public class PropertiesPage extends JPanel implements Observer {
    protected Cluster m_Clus;
    /**
     * Object currently displayed; null until the first setObject, and update ignores events while
     * it is null.
     */
    protected ThorObject m_Obj;
    protected ClusterUpdateHandler m_ClusterUpdater;

    private PropertiesTable m_table;
    private TableWithTitle m_TableWithTitle;
    /**
     * At most one description popup is open at a time; a new click or cleanup closes it first.
     */
    private DescriptionWnd m_DescWnd = null;
    private PageTitle m_PageTitle;
    private JButton m_ShowAll;
    
    public static Color m_TitleColor = new Color(0,62,139);
    public static Color m_TitleSepColor = new Color(252,252,252);
    protected ExplrPanel explrPanel = null;

    /**
     * Passed as the operation argument of updateOverrideTable when an attribute gains an override;
     * UNDOOVERRIDE is passed when the override is removed.
     */
    public static final int OVERRIDE = 1;
    public static final int UNDOOVERRIDE = 0;
    
    public PropertiesPage( Cluster clus, ExplrPanel explorer) {
	m_Clus = clus;
	m_ClusterUpdater = 
	    ClusterPool.getPool().getClusterUpdaterFor(m_Clus);
	explrPanel = explorer;
	// createTables must run before layoutComponents, because getCenterPanel wraps tables that
	// createTables builds, and addListeners needs the title panels that layout creates.
	createTables();
	layoutComponents();
	addListeners();
    }

    private void layoutComponents() 
    {
	setLayout(new BorderLayout());
	
	//create a fake component for showall button
	m_ShowAll = 
	    new JButton(GuiUtil.getLocalString("proppage.showall"));
	m_ShowAll.setIcon(IconTable.getIconTable().getImageIcon("showallattr"));
	m_ShowAll.addActionListener(
				    new ActionListener() {
		    // Hands the current object's name and type index to the explorer panel; the button
		    // only works after setObject has set m_Obj.
		    public void actionPerformed(ActionEvent ae) {
			if(explrPanel != null) {
			    String sName = m_Obj.name();
			    explrPanel.tearOffAttributes(sName, 
							 m_Obj.thorTypeIndex());
			}
		    }
		});

	//page title
	m_PageTitle = new PageTitle("clusterO", null, null, 
				   null, m_ShowAll);

	m_PageTitle.setFgColor(m_TitleColor);
	m_PageTitle.setSepColor(m_TitleSepColor);
	m_PageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt(
							      "iconsize")); 
   	
	JPanel propTablesPanel = new JPanel(new BorderLayout());

	//Insetpanel to add extra blank space around the panel.
	InsetPanel p1 = new InsetPanel(5,5,5,5);
	p1.setLayout(new BorderLayout());
	// Placed at NORTH so the tables keep their preferred height inside the scroll pane and do not
	// stretch.
	p1.add(getCenterPanel(), BorderLayout.NORTH);	

	JScrollPane scrollPane = new JScrollPane(p1);
	propTablesPanel.add(scrollPane, BorderLayout.CENTER);	
	scrollPane.setBorder(BorderFactory.createEmptyBorder());

	//Insetpanel to add extra blank space around the panel.
	InsetPanel p2 = new InsetPanel(5,5,5,5);
	p2.setLayout(new BorderLayout());
	p2.add(m_PageTitle, BorderLayout.NORTH);
	p2.add(propTablesPanel, BorderLayout.CENTER);

	add(p2, BorderLayout.CENTER);
    }

    private void addListeners() 
    {	
	DescriptionMouseListener descMouseListener = 
	    new DescriptionMouseListener();
	    
	TableWithTitle[] tableWithTitlePanels = 
	    getTableWithTitlePanels();
	
	// One shared listener serves every table, so a click in any table replaces the single popup
	// held in m_DescWnd.
	for(int i=0;i<tableWithTitlePanels.length;i++)
	    tableWithTitlePanels[i].getTable().
		addMouseListener(descMouseListener);
    } 

    /* sets the vrts.vxcs.prime object. this is called for first time and
     * also when a new vrts.vxcs.prime object is an element, for which this page is
     * being reused.
     */
    public void setObject(ThorObject obj) {
	// m_Obj must be set first: the icon, title, observer registration and table filling below all
	// read it.
	m_Obj = obj;

	m_PageTitle.setIcon(getImageNameForObject(m_Obj.thorTypeIndex()));
	 
	String objName = null;
	// A cluster is titled with getClusterName(); any other object uses name().
	if (m_Obj instanceof Cluster)
	    objName = ((Cluster)m_Obj).getClusterName();
	else
	    objName = m_Obj.name();
	Object[] args = { objName };
	m_PageTitle.setViewName(GuiUtil.getLocalString("view.title.props",
					       args));

	// Registration follows the new object's type, so the event kinds subscribed change when the
	// page is reused for another object of the same type.
	addObserverToCluster();
	setObjectToTables();
    }

    /**
     * Returns the icon name used for the given object type index,
     * or null for an unknown index.
     */
    public static String getImageNameForObject(int thorTypeIndex) {
	switch(thorTypeIndex){
	case ThorObject.INDX_CLUSTER:
	    return "clusterO";
	case ThorObject.INDX_GROUP:
	    return "groupO";
	case ThorObject.INDX_RESOURCE:
	    return "resourceO";
	case ThorObject.INDX_TYPE:
	    return "typeO";
	case ThorObject.INDX_SYSTEM:
	    return "systemO";
	}
	// Types not listed, such as the SNMP index, give null.
	return null;
    }
    
    private void addObserverToCluster() 
    {
	Integer[] hashtableVals = null;
	int thorTypeIndex = m_Obj.thorTypeIndex();

	// An SNMP-capable cluster also subscribes to SNMP attribute changes and returns early, so the
	// single-key switch below does not run for it.
	if(thorTypeIndex == ThorObject.INDX_CLUSTER) {
	    if(m_Clus.isSNMPSupported()) {
		hashtableVals = new Integer[2];
		hashtableVals[0] = 
		    ClusterUpdateHandler.CLUSTER_MODIFY_ATTRIBUTE;
		hashtableVals[1] =
		    ClusterUpdateHandler.SNMP_MODIFY_ATTRIBUTE;
		m_ClusterUpdater.addObserver(hashtableVals, this);
		return;	    
	    }
	}
	
	hashtableVals = new Integer[1];
	switch(thorTypeIndex) {
	case ThorObject.INDX_CLUSTER :
	    hashtableVals[0] = 
		ClusterUpdateHandler.CLUSTER_MODIFY_ATTRIBUTE;
	    break;
	case ThorObject.INDX_GROUP :
	    hashtableVals[0] = 
		ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE;
	    break;
	case ThorObject.INDX_RESOURCE :
	    // Resources need two keys, so the one-slot array is replaced: attribute changes plus
	    // override changes.
	    hashtableVals = new Integer[2];
	    hashtableVals[0] = 
		ClusterUpdateHandler.RESOURCE_MODIFY_ATTRIBUTE;
	    hashtableVals[1] =
		ClusterUpdateHandler.RESOURCE_ATTR_OVERRIDE;
	    break;
	case ThorObject.INDX_TYPE :
	    hashtableVals[0] = 
		ClusterUpdateHandler.TYPE_MODIFY_ATTRIBUTE;
	    break;
	case ThorObject.INDX_SYSTEM :
	    hashtableVals[0] = 
		ClusterUpdateHandler.SYSTEM_MODIFY_ATTRIBUTE;
	    break;
	}
	m_ClusterUpdater.addObserver(hashtableVals, this);
    }

    public void update(Observable o, Object arg) {
	// The argument is assumed to be a NotifyMsg; events with no object, no subject, or arriving
	// before any object is set are dropped.
	NotifyMsg notif = (NotifyMsg)arg;
	int act = notif.act;
	if(null == m_Obj || null == notif.sub || null == notif.obj)
	{
	    return;
	}
	// attribute modified
	if (act == NotifyMsg.ACT_MODIFY) {
	    ThorObject o2 = notif.obj;
	    // SNMP attribute changes are shown on the cluster page
	    if (m_Obj.thorTypeIndex() == ThorObject.INDX_CLUSTER && o2.thorTypeIndex() == ThorObject.INDX_SNMP) {
		updateTables(((Attribute)notif.sub).name()); 
	    }
	    else if (o2.thorTypeIndex() == m_Obj.thorTypeIndex() && 
		o2.name().equals(m_Obj.name()))
		updateTables(((Attribute) notif.sub).name()); 
	}
	
	// resource attribute overridden
	if (act == NotifyMsg.ACT_MODIFY_OVERRIDE) 
	    updateOverrideTable((String) notif.sub,
				PropertiesPage.OVERRIDE);
	
	// resource attribute override undone
	if (act == NotifyMsg.ACT_MODIFY_UNDOOVERRIDE)
	    updateOverrideTable((String) notif.sub,
				PropertiesPage.UNDOOVERRIDE);   
    }

    protected JPanel getCenterPanel() {
	//Property table with Scroller
	m_TableWithTitle = 
	    PropertiesTable.getTableWithTitle(m_table, 
					      GuiUtil.getLocalString("proppage.table.title"));
	return m_TableWithTitle;
    }
    
    protected void setObjectToTables() {
	m_table.setObject(m_Obj, m_Obj.getPropertyAttrList());
    }
    
    protected void createTables(){
	m_table = new PropertiesTable(m_Clus, explrPanel);
    }
    
    /**
     * Empty here; only pages that show an overrides table act on override events.
     */
    protected void updateOverrideTable(String attrname, int operation) {}
    
    protected void updateTables(String attrname){
	m_table.update(attrname);
    }

    /**
     * Used to get all the TableWithTitle
     * Subclasses can override depending on 
     * the number of TableWithTitle
     */
    public TableWithTitle[] getTableWithTitlePanels() {
	// Only the single table made by getCenterPanel; subclasses that build other tables must
	// override this, or their tables miss click listeners and font and colour updates.
	return new TableWithTitle[]{m_TableWithTitle};
    }
	
    protected void cleanup() {
	// Stops updates before the rows are cleared, so no late event refreshes a table being emptied.
	m_ClusterUpdater.deleteObserver(this);
	// Subclasses that override createTables leave m_table null, which this check allows.
	if(m_table != null)
	    m_table.removeAll();
	
	if (m_DescWnd != null) {
	    m_DescWnd.close(); 
	    m_DescWnd = null;
	}
    }

    public void updateIconFontSize() {
	TableWithTitle[] tableWithTitlePanels = 
	    getTableWithTitlePanels();

	Font tblTitleFont = Prefs.getLabelFont();
	IconTable iconTable = IconTable.getIconTable();
	for(int i=0;i<tableWithTitlePanels.length;i++) {
	    tableWithTitlePanels[i].updateFont(tblTitleFont);	    
	    tableWithTitlePanels[i].getTitleLabel(). 
		setIcon(iconTable.getImageIcon("titleimg_prop")); 
	    
	    // Only PropertiesTable instances get font and row-height refreshes; other table kinds just
	    // get the title font and icon.
	    if(tableWithTitlePanels[i].getTable() instanceof 
	       PropertiesTable) {
		PropertiesTable propTable = 
		    (PropertiesTable)tableWithTitlePanels[i].getTable();
		propTable.updateFont();
		propTable.updateRowHeight();
	    }
	    
	    tableWithTitlePanels[i].validate();
	}

	m_PageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt(
						      "iconsize"));
	m_ShowAll.setIcon(iconTable.getImageIcon("showallattr"));

	validate();
    }

    public void updateLnF(){ 
	TableWithTitle[] tableWithTitlePanels = 
	    getTableWithTitlePanels();

	Font tblTitleFont =  Prefs.getLabelFont();
	for(int i=0;i<tableWithTitlePanels.length;i++) {
	    tableWithTitlePanels[i].
		updateFont(tblTitleFont);	    
	    // With default colours on, titles use the label foreground from preferences; otherwise the
	    // table's own title and header text colours are used.
	    if(Prefs.isdefColorSelected) {
		tableWithTitlePanels[i].
		    setTitleColors(this.getBackground(), 
				   Prefs.getLabelFgColor());
		tableWithTitlePanels[i].
		    setNoContentColors(this.getBackground(), 
				       Prefs.getLabelFgColor());
	    }
	    else {
		tableWithTitlePanels[i].
		    setTitleColors(this.getBackground(), 
				   PropertiesTable.m_TitleTextColor);
		tableWithTitlePanels[i].
		    setNoContentColors(this.getBackground(), 
				   PropertiesTable.m_HeaderTextColor);
	    }
	    if(tableWithTitlePanels[i].getTable() instanceof 
					    PropertiesTable)	
		((PropertiesTable) 
		 tableWithTitlePanels[i].getTable()).updateFont();
	    
	    tableWithTitlePanels[i].validate();
	}

	m_PageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt(
						      "iconsize"));

	this.validate();
    }

    class DescriptionMouseListener extends MouseAdapter {
	public void mouseClicked(MouseEvent me) {
	    if (m_DescWnd != null) {
		m_DescWnd.close();
		m_DescWnd = null;
	    }

	    // Converts click coordinates from table space to screen space and offsets by 5 pixels: a
	    // click at (10,20) in a table whose screen origin is (100,200) opens the popup at
	    // (115,225).
	    if(me.getSource() instanceof PropertiesTable) {  
		PropertiesTable t = (PropertiesTable)me.getSource();
		m_DescWnd = t.getDescriptionWnd(me.getX(), me.getY());
		if (m_DescWnd != null) {
		    Point loc = t.getLocationOnScreen();
		    m_DescWnd.showDialog(me.getX() + loc.x + 5, 
					 me.getY() + loc.y + 5);
		}
	    }
	}
    }
}

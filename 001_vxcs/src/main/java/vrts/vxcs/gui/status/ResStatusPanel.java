/*
 * Shows the status of one cluster resource: a main table with one row per system (state, internal
 * state, flags) and, on clusters whose version string is at least "400" and whose resource type
 * implements info, extra tables of ResourceInfo key/value pairs. If ResourceInfo is global there
 * is one such table; otherwise there is one per system. The info tables live in tableMap, keyed by
 * the resource name or by "resource.system". populateData fills the main table, clears tableMap
 * and rebuilds the info tables. update refreshes the same data from attribute-change notifications
 * registered in addObserverToCluster. createTables builds m_model and m_table, which
 * getCenterPanel wraps and populateData fills, so it has to run before both.
 */
package vrts.vxcs.gui.status;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.table.HeaderRenderer;
import vrts.vxcs.gui.table.MultiLineTableModel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.gui.widgets.TextPaneCellRenderer;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;

public class ResStatusPanel extends StatusPanel {

    /**
     * Name of the displayed resource, taken from m_Obj1 in populateData; every m_Clus.getResource
     * lookup in this class uses it.
     */
    private String m_resname;
    private MultiLineTableModel m_model;
    private JTable m_table;
    /**
     * Info tables keyed by the bare resource name (global ResourceInfo) or by "resource.system"
     * (per-system ResourceInfo); buildResInfoTable tells the two apart by whether the key contains
     * a dot.
     */
    private HashMap tableMap = null;
    private TableWithTitle m_TableWithTitle;
    /**
     * True once the cluster version passes the "400" test; it gates the info tables, the bottom
     * panel and the layout chosen in getCenterPanel.
     */
    private boolean m_resinfo_supported = false;


    // constructor.
    public ResStatusPanel(Cluster clus) {
	super(clus);
	/*
	 * ResourceInfo works with 4.0 version only.
	 */
	
	if(clus.getClusterVersionNo().compareTo("400") >= 0) {
	    m_resinfo_supported = true;
	}
	
	// The field initializer sets tableMap to null after super returns, so a new map is always
	// created here.
	if(tableMap == null) {
	    tableMap = new HashMap();
	}
	
    }

    public void populateData() {
	// Every lookup below depends on m_resname, so it is set from m_Obj1 first.
	m_resname = m_Obj1;
	// The rows are rebuilt from scratch, one per system in the resource's system list, keyed by
	// system name.
	m_model.removeAll();
	Resource res = m_Clus.getResource(m_resname);
	ThorList list = res.getSysList();
	Iterator it = list.valueIterator();
	while(it.hasNext()) {
	    addToTable(((CSystem)it.next()).name(), res);
	}
	// Called after all rows are added so the check sees the final row count.
	m_TableWithTitle.checkForNoContent();

	if(tableMap != null) {
	    // Clearing first means every info table is created anew, so systems dropped since the last
	    // fill lose their tables.
	    tableMap.clear();
	}

	createAndBuildResInfoTables();

	if(logPanel != null) {
	    logPanel.setObject(EventLogMsg.RES, m_resname);
	}
    }
    

    /**
     * createAndBuildResInfoTables()
     *
     * To create & add the new header in The Status table &
     * the differnt tables for Resinfo.
     *
     */

    public void createAndBuildResInfoTables() {

	// Returns before touching bottomPanel on pre-4.0 clusters, and also when the resource type
	// does not implement info for this platform and version.
	if(!m_resinfo_supported) {
	    // ResourceInfo works with 4.0 version only.
	    return;
	}


	Resource resource = m_Clus.getResource(m_resname);

	if(!AttributeUtils.isInfoImplemented(resource.type().name(), 
			     m_ClusterUpdater.getClusterPlatform(), 
			     m_Clus.getClusterVersionNo())){
	    return;
	}

	Attribute attr = resource.getAttr("ResourceInfo");

	// A global attribute gets a single table keyed by the resource name; otherwise each system
	// gets a table keyed "resource.system".
	if(attr.isGlobal()) {
	    createResInfoTable(); 
	}
	else {
	    createResInfoTables();
	}
	

	if (bottomPanel == null) {
	    bottomPanel = new JPanel();
	}
	    
	// initialise the panel.
	bottomPanel.removeAll();
	// bottomPanel is emptied and laid out vertically on each call, starting with a 10-pixel gap.
	bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.PAGE_AXIS));
	// add a rigid area to fill the gap.
	bottomPanel.add(Box.createRigidArea(new Dimension(0,10)));

	Object [] ob = tableMap.values().toArray();


	// With no tables (info invalid everywhere) it returns here, so bottomPanel holds only the gap
	// and is not re-added to centerpanel.
	if(ob == null || ob.length == 0) {
	    return;
	}

	if(ob.length > 1) {

	    // Tables are stacked in HashMap iteration order, which is unspecified, except that the
	    // first untitled table found moves to the end. If none is untitled, pos stays 0 and ob[0]
	    // goes last. Example: [B untitled, A, C untitled] gives A, gap, C, gap, B.
	    int pos = 0;

	    // find the table without a title field; it is added last.
	    for(int i = 0; i < ob.length; i++) {
		if(((TableWithTitle) ob[i]).hasNoTitle()) {
		    pos = i;
		    break;
		}
	    }

	    for(int i = 0; i < ob.length; i++) {
		if(i != pos) {
		    bottomPanel.add((TableWithTitle)ob[i]);
		    // add a rigid area to fill the gap.
		    bottomPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		}
	    }

	    bottomPanel.add((TableWithTitle) ob[pos]);
	}
	else {
	    bottomPanel.add((TableWithTitle) ob[0]);
	}

	// The models are filled only after the tables are placed. Each key is rebuilt from the current
	// resource values.
	Object [] keys = tableMap.keySet().toArray();

	for(int i = 0; i < keys.length; i++) {
	    buildResInfoTable((String) keys[i]);
	}

	bottomPanel.validate();
	bottomPanel.repaint();
	// Adding to BorderLayout.CENTER replaces whatever centerpanel held there, so a rebuilt
	// bottomPanel does not stack.
	centerpanel.add(bottomPanel, BorderLayout.CENTER);
	validate();
    }

     /**
     * createResInfoTable()
     *
     * This function will create the Reousrce Info header
     * in the table.
     * 
     */
    

    public void createResInfoTable() {

	// Creates the single info table for a global ResourceInfo. If the info is invalid it returns
	// with no map entry, which leaves the bottom panel empty.
	Resource resource = m_Clus.getResource(m_resname);

	if(!resource.isResourceInfoValid()) {
	    return;
	}

	String timestamp = 
	    resource.getResInfoValue("TS");

	// A missing or empty timestamp is replaced by localized placeholder text.
	if(timestamp == null || timestamp.length() < 1) {
	    timestamp = GuiUtil.getLocalString("resstatustable.notimestamp");
	}

	String postState = "";
	
	String val = 
	    resource.getResInfoValue("State");
	
	// A case-insensitive State of Invalid or Stale adds a localized suffix in parentheses after
	// the timestamp header, such as " (Stale) ". Any other value, or null, adds nothing.
	if(val != null) {
	    if(val.equalsIgnoreCase("Invalid")) {
		postState = 
		    " (" + GuiUtil.getLocalString("resstatustable.state.invalid") + ") ";
	    }
	    else if(val.equalsIgnoreCase("Stale")) {
		postState = 
		    " (" + GuiUtil.getLocalString("resstatustable.state.stale") + ") ";
	    }
	}

	Object [] oarg = new Object[1];
	oarg[0] = timestamp;

	// Three columns: the key, a narrow separator column with an empty header, and the value
	// column, whose header carries the timestamp.
	String[] columns = {
	    GuiUtil.getLocalString("resstatustable.columnname.onlinesysname"),
	    "",
	    GuiUtil.getLocalString("resstatustable.columnname.timestamp", oarg) + postState
	};

	// The callers in this class clear tableMap first, so they always take the create branch. The
	// else branch only refreshes the timestamp header of an existing table.
	if(!tableMap.containsKey(m_resname)) {
	    MultiLineTableModel model = new MultiLineTableModel(columns);
	    JTable table = new JTable(model);
	    table.setModel(model);			       
	    setPropertiesOfTable(table);
	    TableColumnModel columnModel = table.getColumnModel();

	    setHeaderRenderer(table);
	    
	    NormalCellRenderer renderer = createNormalCellRenderer();
	    // The renderer's grid colour matches its background, and the table grid is hidden with
	    // zero spacing, so the cells show no borders.
	    renderer.setGridColor(renderer.getBgColor());
	    
	    columnModel.getColumn(0).setCellRenderer(renderer);
	    columnModel.getColumn(1).setCellRenderer(renderer);
	    columnModel.getColumn(2).setCellRenderer(renderer);

	    table.setGridColor(m_TableBg);
	    table.setIntercellSpacing(new Dimension(0,0));
	    table.setShowGrid(false);
	    
	    
	    TableColumnModel colModel = table.getColumnModel();
	    for(int i = 0; i < colModel.getColumnCount(); i++) {
		// The cast relies on setHeaderRenderer having installed a HeaderRenderer on every column;
		// that call must stay above this loop.
		HeaderRenderer r2 = (HeaderRenderer)
		    colModel.getColumn(i).getHeaderRenderer();
		r2.setGridColor(m_HeaderColor);
		r2.setPaintBottom(m_HeaderColor);
	    }
	    
	    TableColumn col = colModel.getColumn(0);
	    if(col != null) {
		// Equal min, max and preferred widths pin the key column at 170 pixels.
		col.setMinWidth(170);
		col.setMaxWidth(170);
		col.setPreferredWidth(170);
	    }

	    TableColumn col2 = colModel.getColumn(1);			
	    NormalCellRenderer r2 =
		((NormalCellRenderer) col2.getCellRenderer());
	    Font font = r2.getFont();
	    // Separator width is one colon plus five spaces in the renderer's font; for example, a
	    // 4-pixel colon and 3-pixel spaces give 4 + 15 = 19 pixels.
	    int len = getFontMetrics(font).stringWidth(GuiUtil.colon) +
		(getFontMetrics(font).stringWidth(" ") * 5);
	    col2.setMaxWidth(len);
	    col2.setMinWidth(len);
	    col2.setPreferredWidth(len);

	    TableWithTitle t = getTableWithTitle(table,
				     GuiUtil.getLocalString("resstatustable.resinfo.title"));
	    t.setNoContentText(GuiUtil.getLocalString("resstatustable.resinfo.nocontent"));
	    
	    // The key is the bare resource name with no dot, which routes buildResInfoTable to the
	    // global branch.
	    tableMap.put(m_resname, t);
	}
	else {
	    TableWithTitle t = (TableWithTitle) tableMap.get(m_resname);
	    JTable table = t.getTable();
	    table.getColumnModel().getColumn(2).setHeaderValue(
				    GuiUtil.getLocalString("resstatustable.columnname.timestamp", oarg) + postState);
	}

    }


    /**
     * createResInfoTables()
     *
     * This function creates different tables for different systems.
     * 
     */

    public void createResInfoTables() {
	
	// Builds one table per system whose info is valid. Systems with invalid info are skipped and
	// get no map entry.
	Resource resource = m_Clus.getResource(m_resname);

	if(resource == null) {
	    return;
	}

	ThorList list = resource.getSysList();
	Iterator it = list.valueIterator();

	// Counts the tables created in this call. Only the first gets the section title; later ones
	// use the boolean overload.
	int cnt = 0;

	String [] columns = null;
	TableColumnModel columnModel = null;
	// One renderer instance is shared by every column of every per-system table.
	NormalCellRenderer renderer = createNormalCellRenderer();
	renderer.setGridColor(renderer.getBgColor());

	while(it.hasNext()) {

	    CSystem sys = (CSystem)it.next();

	    String sysName = sys.name();

	    if(!resource.isResourceInfoValid(sysName)) {
		continue;
	    }

	    String timestamp = 
		resource.getResInfoValue("TS", sysName);

	    if(timestamp == null || timestamp.length() < 1) {
		timestamp = GuiUtil.getLocalString("resstatustable.notimestamp");
	    }

	    String postState = "";

	    // The state suffix is read for sysName, so each per-system header shows its own
	    // Invalid or Stale marker.
	    String val = 
		resource.getResInfoValue("State", sysName);

	    if(val != null) {
		if(val.equalsIgnoreCase("Invalid")) {
		    postState = 
			" (" + GuiUtil.getLocalString("resstatustable.state.invalid") + ") ";
		}
		else if(val.equalsIgnoreCase("Stale")) {
		    postState = 
			" (" + GuiUtil.getLocalString("resstatustable.state.stale") + ") ";
		}
	    }

	    Object [] oarr = new Object[1];
	    oarr[0] = timestamp;
	    
	    Object [] oarr2 = new Object[1];
	    oarr2[0] = sysName;

	    // The key joins resource and system, so resource "web" on system "node1" gives
	    // "web.node1". An existing table only has its system and timestamp headers refreshed.
	    if(!tableMap.containsKey(m_resname + "." + sysName)) {
		
		String[] cols = {
		    GuiUtil.getLocalString("resstatustable.columnname1.sysname", oarr2),
		    "",
		    GuiUtil.getLocalString("resstatustable.columnname.timestamp", oarr) + postState
		};
		columns = cols;

		MultiLineTableModel model = new MultiLineTableModel(columns);
		JTable table = new JTable(model);
		table.setModel(model);			       
		setPropertiesOfTable(table);
		columnModel = table.getColumnModel();
		
		setHeaderRenderer(table);
		
		columnModel.getColumn(0).setCellRenderer(renderer);
		columnModel.getColumn(1).setCellRenderer(renderer);
		columnModel.getColumn(2).setCellRenderer(renderer);

		TableWithTitle t;
		if(cnt == 0) {
		    t = getTableWithTitle(table,
					  GuiUtil.getLocalString("resstatustable.resinfo.title"));
		}
		else {
		    t = getTableWithTitle(table, true);
		}

		t.setNoContentText(GuiUtil.getLocalString("resstatustable.resinfo.nocontent"));
		
		table.setGridColor(m_TableBg);
		table.setIntercellSpacing(new Dimension(0,0));
		table.setShowGrid(false);
		
		
		TableColumnModel colModel = table.getColumnModel();
		for(int i = 0; i < colModel.getColumnCount(); i++) {
		    HeaderRenderer r2 = (HeaderRenderer)
			colModel.getColumn(i).getHeaderRenderer();
		    r2.setGridColor(m_HeaderColor);
		    r2.setPaintBottom(m_HeaderColor);
		}
		
		TableColumn col = colModel.getColumn(0);
		if(col != null) {
		    col.setMinWidth(170);
		    col.setMaxWidth(170);
		    col.setPreferredWidth(170);
		}
		
		TableColumn col2 = colModel.getColumn(1);			
		NormalCellRenderer r2 =
		    ((NormalCellRenderer) col2.getCellRenderer());
		Font font = r2.getFont();
		int len = getFontMetrics(font).stringWidth(GuiUtil.colon) +
		    (getFontMetrics(font).stringWidth(" ") * 5);
		col2.setMaxWidth(len);
		col2.setMinWidth(len);
		col2.setPreferredWidth(len);
		
		tableMap.put(m_resname + "." + sys.name(), t);
		cnt++;
	    }
	    else {

		TableWithTitle t = (TableWithTitle) tableMap.get(m_resname + "." + sys.name());
		JTable table = t.getTable();
		table.getColumnModel().getColumn(0).setHeaderValue(
		       GuiUtil.getLocalString("resstatustable.columnname1.sysname", oarr2));
		table.getColumnModel().getColumn(2).setHeaderValue(
		       GuiUtil.getLocalString("resstatustable.columnname.timestamp", oarr) + postState);
	    }
	}
    }
    

    /**
     * Registers for both group and resource attribute changes; update then filters by resource
     * name, group and attribute.
     */
    public void addObserverToCluster() {

      // add this panel as an observer for group and resource attribute changes
        m_ClusterUpdater.addObserver(new Integer[]{ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE, ClusterUpdateHandler.RESOURCE_MODIFY_ATTRIBUTE},this);
    }

    public JPanel getCenterPanel() {

	// The main status table wrapper is created here, so populateData and updateLnF need this call
	// to have happened.
	m_TableWithTitle = getTableWithTitle(m_table, 
	      GuiUtil.getLocalString("resstatustable.title"));
	m_TableWithTitle.setNoContentText(
			      GuiUtil.getLocalString("resstatustable.nocontent"));

	// Before 4.0 the status table is returned alone and centerpanel is never built;
	// createAndBuildResInfoTables also returns early in that case.
	if(!m_resinfo_supported) {
	    /*
	     * ResourceInfo attribute works with 4.0 version only.
	     * So in display just return the status table.
	     */
	    return (JPanel) m_TableWithTitle;
	}

	centerpanel = new JPanel(new BorderLayout());

	InsetPanel pan2 = new InsetPanel(0, 0, 1, 0);

	pan2.setLayout(new BorderLayout());
	pan2.add(m_TableWithTitle, BorderLayout.CENTER);

	centerpanel.add(pan2, BorderLayout.NORTH);

	if(bottomPanel == null) {
	    bottomPanel = new JPanel();
	}

	// bottomPanel holds the CENTER slot until createAndBuildResInfoTables re-adds its rebuilt
	// content.
	centerpanel.add(bottomPanel, BorderLayout.CENTER);

	return centerpanel;

    }

    public JPanel getLogPanel() {

	// A new LogPanel is created only on clusters that support DR; otherwise the current logPanel,
	// possibly null, is returned, which populateData checks for.
	if(m_Clus.supportsDR()) {
	    logPanel = new LogPanel(m_Clus);
	}

	return logPanel;
    }

    public void cleanupData() {
	// The main rows are always cleared; the info tables and bottom-panel components are discarded
	// only on clusters where they can exist.
	m_model.removeAll();

	if(m_resinfo_supported) {
	    if(tableMap != null) {
		tableMap.clear();
	    }
	    
	    if(bottomPanel != null) {
		bottomPanel.removeAll();
	    }

	}
    }

    public void setTitles() {
	Object [] oa1 = new Object[1];
	oa1[0] = m_resname;
	// Formats the page title with the name populateData stored.
	m_PageTitle.setObjName(GuiUtil.getLocalString("view.title.status", oa1));
	m_PageTitle.setIcon("resourceO");

    }
    
    public void createTables() {
	
	String[] columns = {
	    GuiUtil.getLocalString("resstatustable.columnname.sysname"),
	    GuiUtil.getLocalString("resstatustable.columnname.state"),
	    GuiUtil.getLocalString("resstatustable.columnname.istate"),
	    GuiUtil.getLocalString("resstatustable.columnname.flags")
	    };
	
	// Four columns, matching the four values built by getRowVector.
	m_model = new MultiLineTableModel(columns);
	m_table = new JTable(m_model);
	
	setPropertiesOfTable(m_table);
	
	setRenderers();

	// The same version test as the constructor, applied again here.
	if(m_Clus.getClusterVersionNo().compareTo("400") >= 0) {
	    m_resinfo_supported = true;
	}

    }
    
    public TableWithTitle[] getTableWithTitlePanels() {
	// The main table comes first and the info tables follow in map iteration order; with no info
	// tables the array has one element.
	TableWithTitle [] t = new TableWithTitle[1 + tableMap.size()];
	t[0] = m_TableWithTitle;

	Object [] o = tableMap.values().toArray();
	for(int i = 0; i < o.length; i++) {
	    t[i + 1] = (TableWithTitle)o[i];
	}

	return t;
    }

    private void setRenderers () {
	TableColumnModel columnModel = m_table.getColumnModel();
	setHeaderRenderer(m_table);
	TextPaneCellRenderer textrenderer = 
	    createTextPaneCellRenderer();
	NormalCellRenderer renderer = createNormalCellRenderer();

        NormalCellRenderer boldfacerenderer  = 
	    createBoldNormalCellRenderer();

	// Column 0 shows the system name in bold. Column 1 uses the text pane renderer, since its
	// value carries the colour tag appended in getRowVector.
	columnModel.getColumn(0).setCellRenderer(boldfacerenderer);
	columnModel.getColumn(1).setCellRenderer(textrenderer);
	columnModel.getColumn(2).setCellRenderer(renderer);
	columnModel.getColumn(3).setCellRenderer(renderer);

    }

    public void addToTable(String sysName, Resource res) {
	   Vector v = getRowVector(sysName, res);
	// Rows are keyed by system name so updateInTable can replace them later.
	m_model.addRow(sysName, v);
    }

    private Vector getRowVector(String sysName, Resource res) {
	Vector v = new Vector();
	int status;
        v.addElement(sysName);
	// The State value is followed by the colour tag for the same status code.
	status = res.stateBySystem(sysName);
	v.addElement(AttributeUtils.getDisplayString(ThorObject.INDX_RESOURCE, "State", status) + 
		     Resource.getColorTagForStatus(status));
	v.addElement(AttributeUtils.getDisplayString(ThorObject.INDX_RESOURCE, "IState", res.iStateBySystemFromAttribute(sysName)));
	v.addElement(AttributeUtils.getDisplayString(ThorObject.INDX_RESOURCE, "Flags", res.getFlagStatus(sysName)));
        
	return v;
    }

    private void buildResInfoTable(String key) {

	TableWithTitle t = (TableWithTitle) tableMap.get(key);
	MultiLineTableModel m = (MultiLineTableModel)t.getTable().getModel();

	Resource r = m_Clus.getResource(m_resname);
	String sysName = ""; // key is either "resource" or "resource.system"
	// The system name is the text after the first dot; for example, "web.node1" gives "node1". A
	// key without a dot takes the global branch.
	if(key.indexOf(".") != -1) {
	    sysName = key.substring(key.indexOf(".") + 1);
	    if(r.isResourceInfoValid(sysName)) {
		addResInfoKeys(m, r, sysName);
	    }
	}
	else {
	    if(r.isResourceInfoValid()) {
		addResInfoKeys(m, r);
	    }
	}
    }

    public void addResInfoKeys(MultiLineTableModel model, 
			       Resource r, 
			       String sysName) {

	// The model is cleared before refilling. Each non-null Assoc adds a key, colon, value row
	// keyed by its key, and null entries are skipped.
	Vector keys = r.getResInfoValueOtherKeys(sysName);
	
	model.removeAll();

	if(keys != null && keys.size() > 0) {
	    
	    for(int i = 0; i < keys.size(); i++) {
		Vector row = new Vector();
		Assoc key = (Assoc)keys.elementAt(i);
		if(key != null) {
		    row.add(key.getKey());
		    row.add(GuiUtil.colon);
		    row.add(key.getValue());
		    model.addRow(key.getKey(), row);
		}
	    }
	}

	Vector row = new Vector();
	String keyname = GuiUtil.getLocalString("resstatustable.key.msg");
	// The Msg row is added last, under a localized label, and only when the value is non-empty.
	String value = r.getResInfoValue("Msg", 
					 sysName);	
	if(value != null && value.length() > 0) {
	    row.addElement(keyname);
	    row.add(GuiUtil.colon);
	    row.addElement(value);	
	    model.addRow(keyname, row);
	}
    }
    
    public void addResInfoKeys(MultiLineTableModel model, Resource r) {

	// Same layout as the per-system overload, but reads the resource-wide info values.
	Vector keys = r.getResInfoValueOtherKeys();
	
	model.removeAll();

	if(keys != null && keys.size() > 0) {
	    
	    for(int i = 0; i < keys.size(); i++) {
		Vector row = new Vector();
		Assoc key = (Assoc)keys.elementAt(i);
		if(key != null) {
		    row.add(key.getKey());
		    row.add(GuiUtil.colon);
		    row.add(key.getValue());
		    model.addRow(key.getKey(), row);
		}
	    }
	}

	Vector row = new Vector();
	String key = GuiUtil.getLocalString("resstatustable.key.msg");
	String value = r.getResInfoValue("Msg");	
	if(value != null && value.length() > 0) {
	    row.addElement(key);
	    row.add(GuiUtil.colon);
	    row.addElement(value);	
	    model.addRow(key, row);
	}
    }

    public void updateInTable(String sysName, Resource res) {
	Vector row = getRowVector(sysName, res);
	// Replaces only existing rows. New systems appear through the group SystemList path, which
	// repopulates the whole table.
	m_model.updateRow(sysName, row);
    }

    public void updateIconFontSize() {
     // There is nothing to do here.
    }

    public void updateLnF() {
	// The colours are reset before the main table's renderers are recreated. The info tables are
	// not restyled here.
	setColors();
        setRenderers();
	m_TableWithTitle.setNoContentColors(m_HeaderColor, m_HeaderTextColor);
	m_TableWithTitle.setTitleColors(getBackground(), m_TitleTextColor);
    }
 
    public void update(Observable obs, Object obj){

        // obj is cast to NotifyMsg without a check; messages with a null object or subject are
        // ignored.
        NotifyMsg msg = (NotifyMsg)obj;
        ThorObject tobj = msg.obj;
        Object sub = msg.sub;
        int action = msg.act;

        if (null == tobj || null == sub) {
            // invalid update, just return
            return;
        }

        // Only ACT_MODIFY is handled; other actions fall through with no effect.
        switch(action){
        case NotifyMsg.ACT_MODIFY:
            {
                String attr = ((Attribute)sub).name();
                if(tobj instanceof Resource) {
		    Resource res = (Resource)tobj;

		    // Changes to other resources are ignored.
		    if(!res.name().equals(m_resname)) {
			return;
		    }
		 
                    // State, Flags or IState changes rewrite the row of every system in the
                    // resource's list.
                    if (attr.equals("State") ||
			attr.equals("Flags") ||
			attr.equals("IState")) {

			ThorList list = res.getSysList();
			Iterator it = list.valueIterator();
			while(it.hasNext()) {
			    updateInTable(((CSystem)it.next()).name(), res);
			}
                    }
                    else if(attr.equals("ResourceInfo")) {
			// A ResourceInfo change discards all info tables and rebuilds them from the current
			// values.
			tableMap.clear();
			createAndBuildResInfoTables();
			validate();
                    }
                    
                } else if(tobj instanceof Group) {
                    if(attr.equals("SystemList")) {
                        Group grp = (Group)tobj;
                        Resource res = m_Clus.getResource(m_resname);
                    
                        // Only a SystemList change on this resource's own group triggers a
                        // rebuild.
                        if (!res.group().name().equals(grp.name())) 
			    return;
                        
                        ThorList list = res.getSysList();
                        // This repeats populateData's refill but leaves the log panel alone, so
                        // systems added to or removed from the group show up.
                        m_model.removeAll();
                        Iterator it = list.valueIterator();
                        while(it.hasNext()) {
			    addToTable(((CSystem)it.next()).name(), res);
                        }
                        m_TableWithTitle.checkForNoContent();
                	
			if(tableMap != null) {
			    tableMap.clear();
			}
			
			createAndBuildResInfoTables();
                        validate();
                        
                    }
                }

            }
        }

    }
}

/*
 * Builds and maintains a tree of AttrRowData rows for the attributes of one ThorObject or of
 * attribute lists passed in directly. setObject, setObjectForWizardAndCE and setAttrList choose
 * which lists are held. rebuildList then replaces the root collection and runs buildList over each
 * list that is shown. firstSort selects one of two nestings: attribute, then scope, then values;
 * or scope, then attribute, then values. updateAttr refills one attribute's rows in place and
 * falls back to a full rebuild when the attribute's scope no longer matches its position.
 * sortByColumn switches the nesting and rebuilds.
 */
package vrts.vxcs.gui.tableview;

import java.util.Enumeration;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;

import vrts.vxcs.gui.table.ExpandableTableModel;
import vrts.vxcs.gui.table.MappingTable;
import vrts.vxcs.gui.table.RowCollection;
import vrts.vxcs.gui.table.RowData;
import vrts.vxcs.gui.table.SortedRowCollection;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.studio.template.TmplResource;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 * Table model that shows the attributes of an object, grouped either by
 * attribute name or by scope.
 */

public class AttributeTableModel extends ExpandableTableModel {

    /**
     * Placeholder value so that a scope with no values still produces one visible row.
     */
    private static String NullEntry		= " ";

    /**
     * Null after setAttrList, in which case isAttributeEditable reports every attribute as
     * read-only.
     */
    ThorObject obj;

    int thorTypeIndex	= -1;

    /**
     * firstSort decides the nesting in setRootRow, buildList and updateAttr; firstGroup lets
     * sortByColumn skip a switch to the layout already shown. sortByColumn sets all four fields
     * together.
     */
    int firstGroup	= AttrRowData.COL_DISPNAME;
    int secondGroup	= AttrRowData.COL_DIM;
    int firstSort	= AttrRowData.COL_DISPNAME;
    int secondSort	= AttrRowData.COL_SCOPE;

    /**
     * While false, rebuildList shows only m_ImpList and updateAttr skips noprint attributes.
     */
    boolean displayAll = false;

    /**
     * m_AttrList is shown when displayAll is set, m_ImpList otherwise; m_OverrideList is added
     * only for resources in the displayAll view.
     */
    AttrList m_AttrList		= null;
    AttrList	m_ImpList	= null;
    AttrList	m_OverrideList	= null;

    public AttributeTableModel(
	DefaultTableColumnModel colmodel,
	MappingTable map,
	RowData row) {
	super(colmodel, map, row);
    }

    /**
     * Shows the attributes of the given object.
     */
    public void setObject(ThorObject obj) {
	// A null object is ignored and the current display stays as it is.
	if (obj == null) {
	    return;
	}
	// Switching to a different object empties the rows and notifies listeners first; setting the
	// same object again goes straight to the rebuild.
	if (obj != this.obj) {
	    clearList();
	}
	this.obj = obj;
	// The lists must be assigned before rebuildList reads them.
	setAttrLists(obj);
	thorTypeIndex	= obj.thorTypeIndex();
        rebuildList();
    }

    /**
     * Shows the argument attributes of a resource or template resource.
     */

		public void setObjectForWizardAndCE(ThorObject obj) {

	    // Only resources and template resources are accepted; any other object is ignored, with a
	    // message only in debug mode.
	    if (!((obj instanceof Resource) ||
	    (obj instanceof TmplResource))) {
                if (PseudoLogger.isDebug()) {
	            System.out.println("ShowAttributesForWizardAndCE accecpt resource only");
                }
	        return;
	    }

	    if (obj == null) {
		return;
	    }
	    if (obj != this.obj) {
	        clearList();
            }
	    this.obj = obj;
	    // Here m_ImpList holds the argument attributes, so the default view lists only arguments.
	    // m_OverrideList is not assigned on this path.
	    setAttrListsForWizardAndCE(obj);
	    thorTypeIndex	= obj.thorTypeIndex();
            rebuildList();
        }


    private void setAttrLists(ThorObject obj) {

	// m_OverrideList is assigned only for resources; for other objects it keeps its earlier value,
	// but rebuildList reads it only when the object is a resource.
	m_AttrList	= obj.getAttrList();
        m_ImpList   = obj.getPropertyAttrList();

        // resource
        if (obj.thorTypeIndex() == ThorObject.INDX_RESOURCE) {
	    m_OverrideList	= ((Resource) obj).getOverriddenAttrs();
	}

    }


    private void setAttrListsForWizardAndCE(ThorObject obj) {

	m_AttrList	= obj.getAttrList();

	if (obj instanceof Resource) {
	    m_ImpList   = ((Resource) obj).getArgAttrList();
        } else if(obj instanceof TmplResource) {
	    m_ImpList   = ((TmplResource) obj).getArgAttrList();
	}
    }


    /**
     * Clears the current display.
     */
    public void clearList() {
        getRowCollection().clear();
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Updates the rows of an attribute that is already shown. noprint
     * attributes are skipped unless all attributes are displayed.
     */

public void updateAttr(Attribute attr) {
	// Noprint attributes are not refreshed unless all attributes are displayed.
	if (!displayAll && attr.noPrint()) {
	    return;
	}

        // The cluster platform and version feed the display-name lookup and the editability check
        // for every row.
        Cluster clus = PrimeUtil.getCluster(obj);
        String plat  =
            ClusterPool.getPool().getClusterUpdaterFor(clus).getClusterPlatform();
	String ARG_GLOBAL = GuiUtil.getLocalString("thorargs.ARG_GLOBAL");

	int pos			= 0;
	Object[] values		= null;
	String name		= attr.name();
	int dim			= attr.dimension();
	String newscope		= ARG_GLOBAL;
	int scope		= attr.scope();
	String attrDesc		= AttributeUtils.getDisplayName(name, 
		AttributeUtils.getAttrDescTypePrefix(obj), plat,
		clus.getClusterVersionNo());
	SortedTable allVals	= attr.allValues();
	RowCollection levelOne  = getRowCollection();
	RowCollection rows      = levelOne.findCollection(name);

	// An attribute with no collection under its name at the top level is not added here; the
	// method returns without firing a change.
	if ( rows == null ) return;
	if (firstSort == AttrRowData.COL_DISPNAME) {
	    if (rows != null) {
		// Reads the scope shown on the attribute's first existing row. If a local attribute is
		// shown as global, or a global one as local, the grouping shape has changed, so the whole
		// list is rebuilt.
		String attname	= (String) rows.getRowData(0).
			getValueAt(0, AttrRowData.COL_SCOPE);
		// scope 1 is local, scope 2 is global
		if (((scope == ThorArgs.ARG_LOCAL) &&
			(ARG_GLOBAL.equals(attname))) ||
			((scope == ThorArgs.ARG_GLOBAL) &&
			(!ARG_GLOBAL.equals(attname)))) {
		    rebuildList();
		    return;
		}
	    }
	    if (rows != null) {
		// The attribute's old rows are dropped and refilled from allValues below.
		rows.clearRowData();
            }

	    Set all_keys = allVals.keySet();
	    for (Object loc_o : all_keys) {
	        String loc = (String)loc_o;
	        values = (Object[])allVals.get(loc);
		if (values == null) {
		    values		= new Object[1];
		    values[0]		= NullEntry;
		}
	        pos 	= 0;
	        newscope= ARG_GLOBAL;
	        // The global key is shown as the localized global label, matching the text compared
	        // above; any other key is used unchanged as the scope.
	        if (!loc.equals(ThorArgs.argString[ThorArgs.ARG_GLOBAL])) {
		    newscope = loc;
	        }
		RowCollection rows2	= (rows == null ?
			null : rows.findCollection(newscope));
		boolean rows2New	= false;
		if (rows2 == null) {
		    rows2New	= true;
		    final int[] sec_keys= new int[] { AttrRowData.COL_DIM,
			AttrRowData.COL_SCOPE };
		    final int[] terValues= new int[] { AttrRowData.COL_VALUE };
		    // Vector values keep their stored order in a plain RowCollection; other dimensions are
		    // kept sorted by value.
		    if(ThorArgs.ARG_VECTOR == attr.dimension()) {
		        rows2		= new RowCollection(sampleRow, 4,
			newscope, -1, sec_keys, terValues);
		    } else {
		        rows2		= new SortedRowCollection(sampleRow,
			4, newscope, -1, sec_keys, terValues,
			AttrRowData.COL_VALUE);
	            }
	        }
	        for (pos = 0; pos < values.length; pos++) {
		// for each value - put in secondary array
		    if(AttributeUtils.isDisplaySupported(name)) {
			// For attributes with display support, values[0] is read as an Integer code and
			// replaced by its display string. On later passes values[0] is already a String, so
			// the cast throws, the exception is caught and the value is left as it is.
			try {
			    values[0] = AttributeUtils.getDisplayString(obj.thorTypeIndex(),
				name, ((Integer)values[0]).intValue());
			} catch (Exception e) {}
		    }
		    // UserNames entries are masked by hidePassword; an entry it cannot mask keeps its
		    // original value.
		    if(name.equals("UserNames")) {
			Object np = hidePassword(values[pos]);
			if(np != null)
			    values[pos] = np;   
		    }	
		    rows2.addRow
			(new AttrRowData(name, newscope, dim,values[pos], isAttributeEditable(name), attrDesc));
	        }
	        // A scope collection created in this pass is attached only after its value rows are
	        // added.
	        if (rows2New) {
		    rows.addRow(rows2);
	        }
	    }
	} else {
		RowCollection rowsScope1 = levelOne.findCollection(ARG_GLOBAL);
		RowCollection rows1	= rowsScope1.findCollection(name);
		// && binds tighter than ||, so this reads as: present under global while the attribute is
		// local, or absent under global while it is global; either case triggers a rebuild.
		if ((rows1 != null) && (scope == ThorArgs.ARG_LOCAL) ||
			(rows1 == null) &&
			(scope == ThorArgs.ARG_GLOBAL)){
		    rebuildList();
		    return;
		}
		Set all_keys		= allVals.keySet();
		for (Object loc_o : all_keys) {
		    String loc = (String) loc_o;
		    values		= (Object[])allVals.get(loc);
		    if (values == null) {
			values	= new Object[1];
			values[0]= NullEntry;
		    }
		    newscope		= ARG_GLOBAL;
		    if (!loc.equals(ThorArgs.argString[ThorArgs.ARG_GLOBAL])) {
			newscope	= loc;
		    }
		    RowCollection rows2	= null;

		    // Each scope key in allValues must already have a top-level collection, because rows2
		    // is used without a null check.
		    rows2		= levelOne.findCollection(newscope);

		    RowCollection rows3	= rows2.findCollection(name);
		    if (rows3 != null) {
			rows3.clearRowData();
                    }
		    boolean rows3New	= false;
		    if (rows3 == null) {
			rows3New	= true;
			final int[] sec_keys= new int[] { AttrRowData.COL_DIM,
				AttrRowData.COL_DISPNAME };
			final int[] ValuesCol = new int [] { AttrRowData.COL_VALUE };
			if(ThorArgs.ARG_VECTOR == attr.dimension()) {
			    rows3	= new RowCollection(sampleRow,
				4, name, -1, sec_keys, ValuesCol);
		        } else {
			    rows3	= new SortedRowCollection(sampleRow,
				4, name, -1, sec_keys, ValuesCol,
				AttrRowData.COL_VALUE);
		        }
		    }
		    pos=0;
		    while (pos < values.length) {
			if(AttributeUtils.isDisplaySupported(name)) {
			    try {
				values[0] = AttributeUtils.getDisplayString(obj.thorTypeIndex(),
				    name, ((Integer)values[0]).intValue());
			    } catch (Exception e) {}
			}
		        if(name.equals("UserNames")) {
			    Object np = hidePassword(values[pos]);
			    if(np != null)
			    	values[pos] = np;
		         }
			// for each value - put in tertiary array
			rows3.addRow(
			    new AttrRowData(name, newscope, dim,
				values[pos], isAttributeEditable(name), attrDesc));
			pos++;
		    }
		    if (rows3New) {
			rows2.addRow(rows3);
		    }
		}
	}
	// One change event covers all the rows updated above.
	fireTableChanged(new TableModelEvent(this));
    }

    public void rebuildList() {
	// A fresh root replaces the old one, so the earlier rows are discarded.
	setRootRow();
	if (displayAll) {
	    if (m_AttrList == null) {
		return;
	    }
            // For system objects LicenseKey is removed from m_AttrList before any rows are built
            // from it.
            if (obj.thorTypeIndex() == ThorObject.INDX_SYSTEM) { 
                m_AttrList.remove("LicenseKey");
            }
	    buildList(m_AttrList.getElements());
	    // In the displayAll view a resource's overridden attributes are appended after its own
	    // list.
	    if (m_OverrideList != null) {
		// resource
		if (obj.thorTypeIndex() == ThorObject.INDX_RESOURCE) {
		    buildList(m_OverrideList.getElements());
		}
	    }
	} else {
	    if (m_ImpList != null) {
		buildList(m_ImpList.getElements());
	    }
	}
    }

    /** Allows an external attribute list as well
	as a ThorObject to be shown.
     */

    public void setAttrList(AttrList impList, AttrList exList) {
	clearList();
	m_AttrList	= impList;
	m_ImpList	= exList;
	this.obj	= null;
	rebuildList();
    }

    /**
     * Sets the root row to current sort choices.
     */
    private void setRootRow() {
	// The root is sorted by display name or by scope, matching the current firstSort.
	if (firstSort == AttrRowData.COL_DISPNAME) {
	    rootRow	= new SortedRowCollection(sampleRow, -1, null, -1,
		null, null, AttrRowData.COL_DISPNAME);
	} else {
	    rootRow	= new SortedRowCollection(sampleRow, -1, null, -1,
		null, null, AttrRowData.COL_SCOPE);
	}
    }

    private void buildList(Enumeration elements) {

	// An empty enumeration returns early, so the root is neither sorted nor announced by this
	// call.
	if (!elements.hasMoreElements()) {
	    return;
	}

        Cluster clus = PrimeUtil.getCluster(obj);
        String plat  =
            ClusterPool.getPool().getClusterUpdaterFor(clus).getClusterPlatform();
	// Nesting is root, then one collection per attribute sorted by scope, then one per scope, then
	// one AttrRowData per value.
	if (firstSort == AttrRowData.COL_DISPNAME) {
	    // secondary and tertiary groupings are dimension and value
	    while (elements.hasMoreElements()) {
		Attribute attr;
		attr	= (Attribute) elements.nextElement();
		// system attributes hidden on Windows clusters
		if ((PlatformSpec.isWindowsPlat(plat)) &&
		    (obj.thorTypeIndex() == ThorObject.INDX_TYPE) &&
		    (Type.hideAttributeForWindows(attr.name())))
		    continue;
		final int[] sec_keys		= new int[] {
		    AttrRowData.COL_DIM,
		    AttrRowData.COL_DISPNAME };
		final int[] ter_values	= new int[] {
		    AttrRowData.COL_SCOPE,
		    AttrRowData.COL_VALUE };
		SortedRowCollection rows2	= new SortedRowCollection(
		    sampleRow, 1, attr.name(),
		    -1, sec_keys, ter_values, AttrRowData.COL_SCOPE);
		String name		= "";
		String newscope		= ThorArgs.argString[ThorArgs.ARG_GLOBAL];
		int dim;
		name			= attr.name();
		dim				= attr.dimension();

        	String disp_name = AttributeUtils.getDisplayName(name, 
			AttributeUtils.getAttrDescTypePrefix(obj), plat,
			clus.getClusterVersionNo());

	    	SortedTable allVals		= attr.allValues();
		/* Show the cluster version as the engine version. */
	    	if (name.compareTo("EngineVersion") == 0) {
        	    Set all_keys     = allVals.keySet();
        	    for (Object loc_o : all_keys) {
                    	String loc = (String)loc_o;
                    	allVals.put(loc,
                          new Object[] {
                           vrts.vxcs.util.PrimeUtil.getClusterVersion(clus) });
        	    }
    	    	}

            	Object[] values			= null;
            	Set all_keys			= allVals.keySet();
            	for (Object loc_o : all_keys) {
		    String loc	= (String)loc_o;
		    if (loc.equals(ThorArgs.argString[ThorArgs.ARG_GLOBAL])) {
		        newscope	= GuiUtil.getLocalString("thorargs.ARG_GLOBAL");
		    } else {
		        newscope	= loc;
		    }
		    values		= (Object[])allVals.get(loc);
		    if (values == null) {
		        values		= new Object[1];
		        values[0]	= NullEntry;
		    }
		    final int[] sec_keys2	= new int[] {
			AttrRowData.COL_DIM,
			AttrRowData.COL_SCOPE };
		    final int[] ter_values2	= new int[] {
		    	AttrRowData.COL_VALUE };
		    RowCollection rows3;
		    // Vector and keylist values keep their stored order; all other dimensions are sorted
		    // by value.
		    if (ThorArgs.ARG_VECTOR != attr.dimension() && ThorArgs.ARG_KEYLIST != attr.dimension()) {
			rows3	= new SortedRowCollection(sampleRow,
			4, newscope,
			-1, sec_keys2, ter_values2, AttrRowData.COL_VALUE);
		    } else {
			rows3	= new RowCollection(sampleRow,
			4, newscope,
			-1, sec_keys2, ter_values2);
		    }
		    for (int i =0; i<values.length; i++) {
			if(AttributeUtils.isDisplaySupported(name)) {
			    try {
			    	values[0] = AttributeUtils.getDisplayString(
				    obj.thorTypeIndex(), name,
				((Integer)values[0]).intValue());
			    } catch (Exception e) {}
			}
			if(name.equals("UserNames")) {
			    Object np = hidePassword(values[i]);
			    if(np != null)
			    	values[i] = np;	    
			}
			rows3.addRow(new AttrRowData(name, newscope, dim,
				values[i], isAttributeEditable(name), disp_name));
		    }
            	    rows2.addRow(rows3);
            	}
	    	// An attribute is added to the root only if it produced at least one row.
	    	if (rows2.totalRows() > 0) {
            	    rootRow.addRow(rows2);
            	}
	    }
	} else {
	    // secondary and tertiary groupings are dimension and name
	    while (elements.hasMoreElements()) {
                Attribute attr=(Attribute) elements.nextElement();

		RowCollection rows;
		String name		= "";
		String newscope		= ThorArgs.argString[ThorArgs.ARG_GLOBAL];
		int dim;
		name			= attr.name();
		dim				= attr.dimension();
		String disp_name = AttributeUtils.getDisplayName(name, 
			AttributeUtils.getAttrDescTypePrefix(obj), plat,
			clus.getClusterVersionNo());
		SortedTable allVals		= attr.allValues();

		Object[] values			= null;

		Set all_keys			= allVals.keySet();
	    for (Object loc_o : all_keys) {
                String loc = (String)loc_o;
                if (loc.equals(ThorArgs.argString[ThorArgs.ARG_GLOBAL])) {
                    newscope	= GuiUtil.getLocalString("thorargs.ARG_GLOBAL");
                } else {
                    newscope	= loc;
                }
		// A scope collection is reused across attributes; rowsNew records whether it was created
		// here and still has to be attached to the root.
		rows	=rootRow.findCollection(newscope);
		boolean rowsNew	= false;
		if (rows == null) {	// new level-one key
		    rowsNew	= true;
		    final int[] sec_keys= new int[] { AttrRowData.COL_SCOPE };
		    final int[] terValues= new int[] { AttrRowData.COL_NAME,
			AttrRowData.COL_DIM, AttrRowData.COL_VALUE };
		    rows	= new SortedRowCollection(sampleRow,
			1, newscope,
		    AttrRowData.COL_KEY, sec_keys, terValues, AttrRowData.COL_DISPNAME);
		}
		values		= (Object[])allVals.get(loc);
		if (values == null) {
		    values = new Object[1];
		    values[0]	= NullEntry;
		}
		final int[] sec_keys2= new int[] { AttrRowData.COL_DIM,
		    AttrRowData.COL_NAME };
		final int[] terValues= new int[] { AttrRowData.COL_VALUE };
		RowCollection rows2	=null;
		if (ThorArgs.ARG_VECTOR == attr.dimension())  {
		    rows2		= new RowCollection(sampleRow,
			4, name,
		    -1, sec_keys2, terValues);
		} else {
		    rows2		= new SortedRowCollection(
			sampleRow, 4,
		    name, -1, sec_keys2, terValues, AttrRowData.COL_VALUE);
		}
		for (int i = 0; i < values.length; i++) {
		    if(AttributeUtils.isDisplaySupported(name)) {
			try {
			    values[0] = 
			    	AttributeUtils.getDisplayString(obj.thorTypeIndex(),
				name, ((Integer)values[0]).intValue());
			} catch (Exception e) {}
	            }

		    if(name.equals("UserNames")) {
                        Object np = hidePassword(values[i]);
                        if(np != null)
                                values[i] = np;
                     }

		    rows2.addRow(new AttrRowData(name, newscope,
			dim, values[i], isAttributeEditable(name), disp_name));
		}
		if(rows2.totalRows() > 0)
			rows.addRow(rows2);
		// A new scope collection is attached only if it gained rows.
		if (rowsNew && (rows.totalRows() > 0)) {
		    rootRow.addRow(rows);
                }
              }
	    }
        }
	// The cast holds because setRootRow always builds a SortedRowCollection; sorting happens once,
	// after all lists are added.
	rootRow.setExpanded(null);
	((SortedRowCollection)rootRow).sort();
	fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Only the scope and display-name columns switch the grouping; clicking the column that
     * already leads the grouping, or any other column, does nothing.
     */
    public void sortByColumn(int column, JTable table) {
        switch(column) {
            case AttrRowData.COL_SCOPE:
                if (firstGroup != AttrRowData.COL_SCOPE) {
                    firstGroup = AttrRowData.COL_SCOPE;
                    secondGroup = AttrRowData.COL_DIM;
                    firstSort = AttrRowData.COL_SCOPE;
                    secondSort = AttrRowData.COL_DISPNAME;

		    // Moves the view column at position 2 to position 7, then the one at position 1 to
		    // position 2; the display-name branch makes the same two moves.
		    table.moveColumn(AttrRowData.COL_SCOPE, AttrRowData.COL_DISPNAME);
		    table.moveColumn(AttrRowData.COL_TOGGLE_1, AttrRowData.COL_SCOPE);

                    rebuildList();
                }
                break;
            case AttrRowData.COL_DISPNAME:
                if (firstGroup != AttrRowData.COL_DISPNAME) { 
                    firstGroup = AttrRowData.COL_DISPNAME;
                    secondGroup = AttrRowData.COL_DIM;
                    firstSort = AttrRowData.COL_DISPNAME;
                    secondSort = AttrRowData.COL_SCOPE;	
		    
		    table.moveColumn(AttrRowData.COL_SCOPE, AttrRowData.COL_DISPNAME);
		    table.moveColumn(AttrRowData.COL_TOGGLE_1, AttrRowData.COL_SCOPE);
                    rebuildList();
                }
                break;
        default:

        }
    }

    /**
     * Only toggle cells that hold a value are editable.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
      // Only the toggle columns 1 and 4 can be edited, and only where the row returns a non-null
      // value there; AttrRowData returns null for both.
      if(column != AttrRowData.COL_TOGGLE_1 && column != AttrRowData.COL_TOGGLE_2)
	return false;

      return (getValueAt(row, column) != null);

    }

    /**
     * Returns false when there is no object or the user's privileges forbid editing it. Otherwise
     * the answer depends on the attribute name, the object's type prefix, the cluster platform and
     * the cluster version.
     */
    public boolean isAttributeEditable(String argname) {
	if (null == obj) {
	    return false;
        }
	Cluster clus = PrimeUtil.getCluster(obj);

        ClusterUpdateHandler handler =
            ClusterPool.getPool().getClusterUpdaterFor(clus);

	if (! handler.getPrivileges().isEditAttributeAllowed(obj)) {
	    return false;
	}
	return AttributeUtils.isAttributeEditable(argname, 
		AttributeUtils.getAttrDescTypePrefix(obj),
		handler.getClusterPlatform(),
		clus.getClusterVersionNo());
    }

    /**
     * Copies the first element and puts "*****" in its place, so {"u1","pw"} becomes
     * {"u1","*****"}. A non-array or empty array throws, and null is returned so that callers keep
     * the original value.
     */
    private Object hidePassword (Object o) {
	try {
	    Object[] userObj = (Object[])o;
	    Object[] userObj1 = new Object[2]; 
	    userObj1[0] = userObj[0];
	    userObj1[1] = "*****"; 
	    return userObj1;
	} catch (Exception e) {
	    return null;
	}
    }

}

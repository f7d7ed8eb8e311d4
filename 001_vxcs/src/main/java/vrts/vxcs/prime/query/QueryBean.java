package vrts.vxcs.prime.query;

import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.util.PrimeUtil;

/**
 * The class to wrap the query functions of the cluster objects.
 */
public class QueryBean {
    // Query related Strings
    private final String FROZEN = "frozen";

    private final String NOTFROZEN = "notfrozen";

    private final String PARALLEL = "parallel";

    private final String FAILOVER = "failover";

    private final String ENABLED = "enabled";

    private final String DISABLED = "disabled";

    private final String LINKUP = "UP";

    private final String LINKDOWN = "DOWN";

    private final String LESSTHAN = "<";

    private final String GREATERTHAN = ">";

    private final String EQUALTO = "=";

    private final String NOTEQUALTO = "!=";

    private final String CONTAINS = "contains";

    private final String AUTOSTARTLIST = "AutoStartList";

    // Varible to hold the local of the Runtime
    private Locale locale;
    // Query UI related strings
    // The query prefix to be appended in front of the query properties entries
    // while accessing the properties
    private final String queryPrefix = "query.";

    // list of queryable entities. This list should be hard coded, because in 
    // some situations it is possible that a method or a function takes entity as RHS
    // thus it is delicate in processing
    private String[] entitySet = { 
        "ServiceGroup" , "System" , "Resource" , "ResourceType" };

    // list of queryable properties of each entity, again should be hard coded
    // though other attributes may be externally available
    private String[][] querySet = { 
        { "frozen-state" , "parallelfailover", "state", "SystemList", "AutoStartList", "isenabled" },
        { "configuredgroup", "frozen-state", "OnlineGroupCount", "NodeID", "SystemState", "SystemName", "linkstatus","Configuredresource" }, 
        { "Groupname", "ResourceType", "parentresource", "childresource", "i-state", "resourcestate", "editme-attrib", "parentresourcetype" },
        { "resourcename" } };

    // list of operators in the query system (user interface)
    private String[] operatorSet = { "<", ">", "=", "contains" };
    

    // Its the time stamp of the query entered. Used for displaying to user
    // Not to be taken(Modified) by the component invoking the Query Panel
    private String queryTimeStamp;
    
    // Holds the converted text query, from the sequential query objects
    private String textQuery;

    // The Seperator to be used in seperating the multiple values of a table entry
    private String entrySeparator = " , ";

    // These intergers stores the selected query objects sequence
    // Not to be taken(Modified) by the component invoking the Query Panel
    private int entityPtr, lhsPtr, operatorPtr, rhsPtr;
    // Here the corresponding strings are stored
    private String lhsStr, operatorStr, rhsStr;

    // Vector to collect the RHS from the sequential query components; and to generate tabular format
    // Vector to collect the all objects that are associated with entity
    // Vector to hold a triple as a object, to be added to triplet
    // Note: Insertion into triplet adds a clone of the String[]
    private Vector c1vec = new Vector() , c2vec = new Vector() , c3vec = new Vector(), rhsVector = new Vector(), triple= new Vector();
    
    // Editable flags, to indicate that the hosting component should enable editing operations
    // at the LHS/RHS so user can enter the values
    private boolean isLHSEditableFlg = false;
    private boolean isRHSEditableFlg = false;
    
    // Holds the Query object for putting the result set, text query and time stamp data
    private Query queryInstance;

    // The cluster object to fetch the data necessary
    private Cluster clus;

    // The resultant table and collection of headings
    // Not to be taken(Modified) by the component invoking the Query Panel
    private String[][] resultTable;
    public Vector  colNames;

    // Vector to store the query input per evaluation
    // This is necessary to support multiple evaluation
    // Not to be taken(Modified) by the component invoking the Query Panel
    private Vector inputVectorStored; 
    /**
     * Default Constructor. Creates an instance of the QueryBean
     */
    public QueryBean() {
    	locale = PrimeUtil.m_curr_locale;
        queryInstance = new Query();
        inputVectorStored = new Vector();
    }

   
    /**
     * Method to be called by the component which created this Bean.
     * Useful when the component gets the locale from some other place
     * Constructor. Creates an instance of the QueryBean with given Locale
     */
    public QueryBean(Locale l) {
    	this.locale = l;
        queryInstance = new Query();
        inputVectorStored = new Vector();
    }
    
    /**
     * Method to be called by the component which created this Bean.
     * Used to set the cluster object instance from which utility methods are called for conducting
     * queries
     */
    public void setClusterObjectInstance(Cluster c) {
        clus= c; 
    }
    
    /**
     * Method to get to know whether the RHS in the queryy bean panel is editable.
     * The hosting component must fetch for this info and enable the field so that
     * user can enter the required parameter
     */
    public boolean isRHSEditable() {
        if (isRHSEditableFlg) 
            return true;
        else
            return false;
    }
    
    /**
     * Method to set the Text Query for Query Object
     * @param s queryText
     */
    public void setTextQuery(String s) {
        this.textQuery = s;
    }
    
    /**
     * Method to get the Text Query String for Query Object
     */
    public String getTextQuery() {
        return this.textQuery;
    }
    
    /**
     * Method to set the QueryTimeStamp
     */
    public void setQueryTimeStamp(String s) {
        this.queryTimeStamp = s;
    }
    
    /**
     * Method to get the QueryTimeStamp
     */
    public String getQueryTimeStamp() {
        return this.queryTimeStamp;
    }

    /**
     * Method to fetch the entire result table of the objects in String Format
     */
    public String[][] getResult() { 
        return this.resultTable;
    }
    
    /**
     * This method returns the Vector of columns (including the first column)
     * headings.
     */
    public Vector getColNames() {
        // colNames is null until evaluateQuery has succeeded at least once. Headings are looked up
        // as localized "query.<name>" keys.
        Vector v = new Vector(colNames.size());
        for (int i=0 ;i < colNames.size() ; i++) {
            v.addElement(PrimeUtil.getLocalString(locale,queryPrefix + colNames.elementAt(i)));               
        }
        return v;
    }

    /**
     * This function returns the array of combo box items for entity initial  selection
     * With entity being user selected object in the query component, subsequent values of LHS 
     * and RHS and operator combo box values are decided.
     * The Bean returns the array of Strings.
     */
    public String[] getEntityComboBoxItems() {
        String[] cItems = new String[entitySet.length];
        for (int i=0;i< entitySet.length; i++) {
            cItems[i] = PrimeUtil.getLocalString(locale,queryPrefix + entitySet[i]);
        }
        return cItems;
    }


    /**
     * This function returns the array of combo box items for LHS items.
     * The bean returns the array of Objects (String)
     * @param entityPtr indicates the selection of combobox value for entity
     */
    public Vector getLHSComboBoxItems(int entityPtr) {
        isLHSEditableFlg = false;
    	Vector cItems = new Vector();
    	// A negative entity index means nothing is selected, so the list is empty.
    	if (entityPtr < 0)
    		return cItems;
        for (int i=0; i < querySet[entityPtr].length; i++) {
            cItems.addElement(PrimeUtil.getLocalString(locale,queryPrefix + querySet[entityPtr][i]));
        }
        return cItems;
    }

    /**
     * This function returns the array of combo box items for operator items.
     * This function must be called latter to the LHS function is called
     * The bean returns the array of Objects (String)
     * @param entityPtr indicates the selection of combobox value for entity
     */
    public Vector getRHS_OperatorComboBoxItems(int entityPtr, int lhsPtr) {
        
        // The returned Vector holds exactly two elements: the operator list, then the RHS value
        // list. The position of an operator in the list is the operatorPtr later sent back in the
        // query input.
        Vector rVec = new Vector();
        Vector oVec = new Vector();
        Vector RHSVec = new Vector();
        this.entityPtr = entityPtr;
        this.lhsPtr = lhsPtr;
        // Only the System online-group-count and Resource attribute selections set the flag back
        // to true.
        isRHSEditableFlg = false;
        
        	int i;
        int size = 0;
        switch (entityPtr) {
            // Group entity 
            case 0 : {
                // SystemList and AutoStartList offer only "contains"; all other group LHS values
                // offer "=". State also offers "!=" at index 1, which processGrpQ treats as the
                // complement.
                if (lhsPtr == 3 || lhsPtr == 4) {
                    oVec.add(PrimeUtil.getLocalString(locale, queryPrefix + CONTAINS));  
                }
                else if (lhsPtr >= 0 && lhsPtr <= querySet[entityPtr].length) {
                    oVec.add(new String(EQUALTO));
                }
                
                if (lhsPtr == 2) {
                    oVec.add(new String(NOTEQUALTO));
                }
                switch (lhsPtr) {
                case 0 :  {
                    RHSVec.add(PrimeUtil.getLocalString(locale, queryPrefix + FROZEN));
                    RHSVec.add(PrimeUtil.getLocalString(locale, queryPrefix + NOTFROZEN));
                    break;
                    }
                        
                case 1 :  {
                    RHSVec.add(PrimeUtil.getLocalString(locale,queryPrefix + PARALLEL));
                    RHSVec.add(PrimeUtil.getLocalString(locale,queryPrefix + FAILOVER));
                    break;
                    }
                case 2 :  {
                    for (i=0; i < 4; i++) {
                        // The state choices are built from bit values 1 << i, that is 1, 2, 4 and
                        // 8.
                        RHSVec.add(AttributeUtils.getDisplayString(ThorObject.INDX_GROUP, "State", 1 << i, locale));
                    }
                    break;
                    }
                case 3: {
                    size = clus.getSysList().count();
                    for (i=0; i< size; i++) {	
                        RHSVec.add(clus.getSysList().elementAt(i).name());
                    }
                    break;
                    }
                case 4: {
                    size = clus.getSysList().count();
                    for (i=0; i< size; i++) {	
                        RHSVec.add(clus.getSysList().elementAt(i).name());
                    }
                    break;
                    }
                case 5: {
                    RHSVec.add(PrimeUtil.getLocalString(locale,queryPrefix + ENABLED));
                    RHSVec.add(PrimeUtil.getLocalString(locale,queryPrefix + DISABLED));
                    break;
                    }
                default: break;
                }
            break;
            }
            case 1: {
                // The online group count offers "<", ">" and "=" as indices 0, 1 and 2, which
                // processSysQ switches on.
                if(lhsPtr == 2) {
                    oVec.add(new String(LESSTHAN));
                    oVec.add(new String(GREATERTHAN));
                    oVec.add(new String(EQUALTO));
                }
                else if (lhsPtr >= 0 && lhsPtr <= querySet[entityPtr].length) {
                    oVec.add(new String(EQUALTO));
                }
                if (lhsPtr == 4) {
                    oVec.add(new String(NOTEQUALTO));
                }
                
                switch (lhsPtr) {
                case 0: {
                    size = clus.allGrpsList().count();
                    for (i=0;i < size;i++) {
                        RHSVec.add(clus.allGrpsList().elementAt(i).name());
                    }
                    break;
                    }
                case 1: {
                    RHSVec.add(PrimeUtil.getLocalString(locale,queryPrefix + FROZEN));
                    RHSVec.add(PrimeUtil.getLocalString(locale,queryPrefix + NOTFROZEN));
                    break;
                }
                case 2: {
                    isRHSEditableFlg = true;
                    break;
                    }
                case 3: {
                    String systemName = null;
                    size = clus.getSysList().count();
                    for (i=0; i < size; i++) {
                            systemName = clus.getSysList().elementAt(i).name();	
                            // Node IDs are listed in system-list order, one per system.
                            RHSVec.add(new String("") + (clus.getSystem(systemName).nodeID()));
                        }
                        break;
                    }
                case 4: {
                    for (i=0; i < AttributeUtils.m_SYSTEMSTATE.length; i++) {
                        RHSVec.add(AttributeUtils.getDisplayString(ThorObject.INDX_SYSTEM, "SysState", i, locale));
                    }
                    break;
                }
                case 5: {
                    size = clus.getSysList().count();
                    for (i=0; i< size; i++) {	
                        RHSVec.add(clus.getSysList().elementAt(i).name());
                    }
                    break;
                }
                case 6: {
                    RHSVec.add(PrimeUtil.getLocalString(locale,queryPrefix + LINKUP));
                    RHSVec.add(PrimeUtil.getLocalString(locale,queryPrefix + LINKDOWN));
                    break;
                }
                case 7: {
                    size = clus.allGrpsList().count();
                    int rSize;
                    for (i=0; i < size; i++) {
                        String gName = null;
                        gName = clus.allGrpsList().elementAt(i).name();	
                        Group pgrp = clus.getGroup(gName);
                        rSize = pgrp.allResList().count();
                        for(int j=0; j < rSize; j++) {
                            RHSVec.add(pgrp.allResList().elementAt(j).name());
                             }
                    }
                    break;
                }	
                default: break;
                }
                break;
            }

            case 2: {
                // "=" is always index 0. For the attribute LHS, "contains" is index 1; for the
                // state LHS, "!=" is index 1. processResQ treats operatorPtr 1 accordingly.
                oVec.add(new String(EQUALTO));
                if (lhsPtr == 6) {
                    oVec.add(PrimeUtil.getLocalString(locale,queryPrefix + CONTAINS));
                }
                if (lhsPtr == 4 || lhsPtr == 5) {
                    oVec.add(new String(NOTEQUALTO));
                }

                switch (lhsPtr) {
                case 0: {
                    size = clus.allGrpsList().count();
                    for(i=0; i < size; i++) {
                        RHSVec.add(clus.allGrpsList().elementAt(i).name());
                    }
                    break;
                    }
                // resource type and parent resource type both list the resource types
                case 1:
                case 7: {
                    size = clus.allTypesList().count();
                    for(i=0; i < size; i++) {	
                        RHSVec.add(clus.allTypesList().elementAt(i).name());
                    }
                    break;
                    }
                    
                case 2: {
                    size = clus.allGrpsList().count();
                    for(i=0; i < size; i++) {
                        String gName =  clus.allGrpsList().elementAt(i).name();	
                        Group pgrp = clus.getGroup(gName);
                        int rSize = pgrp.allResList().count();
                        for(int j=0; j < rSize; j++) {
                        RHSVec.add(pgrp.allResList().elementAt(j).name());
                        }
                    }	
                    break;
                    }

                case 3: {
                    size = clus.allGrpsList().count();
                    for(i=0; i < size; i++) {
                        String gName = null;
                        gName = clus.allGrpsList().elementAt(i).name();	
                        Group pgrp = clus.getGroup(gName);
                        int rSize = pgrp.allResList().count();
                        for(int j=0; j < rSize; j++) {
                            RHSVec.add(pgrp.allResList().elementAt(j).name());
                         }
                    }
                    break;
                    }

                case 4: {
                    for (i=0; i < AttributeUtils.m_ISTATE.length; i++) {
                        RHSVec.add(AttributeUtils.getDisplayString(ThorObject.INDX_RESOURCE, "IState", i, locale));
                    }
                    break;
                    }

                case 5: {
                    for (i=0; i < AttributeUtils.m_RESOURCESTATE.length; i++) {
                        RHSVec.add(AttributeUtils.getDisplayString(ThorObject.INDX_RESOURCE, "State", i, locale));
                    }
                    break;
                    }			
                case 6: {
                    isRHSEditableFlg = true;
                    break;
                    }
                default: break;
                }
                break;
            }

            case 3: {
                if(lhsPtr >= 0 && lhsPtr <= querySet[entityPtr].length) {
                    oVec.add(new String(EQUALTO));
                }
                
                switch (lhsPtr) {
                case 0: {
                    size = clus.allGrpsList().count();
                    int rSize;
                    for(i=0;i < size; i++) {
                        String gName = null;
                        gName = clus.allGrpsList().elementAt(i).name();	
                        Group pgrp = clus.getGroup(gName);
                        rSize = pgrp.allResList().count();
                        for(int j=0; j < rSize; j++) {
                            RHSVec.add(pgrp.allResList().elementAt(j).name());
                        }
                    }
                    break;
                    }
                default: break;
                }
                break;
            }
            }
        rVec.add(oVec);
        rVec.add(RHSVec);
	return rVec;
    }

    /**
     * This function interprets the input collected from the query component
     * The Bean returns the Vector of Objects <TableColumn, ObjectsArray>
     * @param entityPtr indicates the selection of combobox value for entity
     * @param inputs contains the collection of input queries in vector format
     * @param connector contains the collection of Integer values related to query connector
     */
    public int evaluateQuery(int entityPtr , Vector inputs, Vector connector) {
        // The caller must pass at least one input. With size 0 the first evaluation fails on
        // elementAt(0), and the while loop below would never reach i == size.
        int size  = inputs.size();
        // immediately record the input to the Bean 
        inputVectorStored.addElement(inputs);
        inputVectorStored.addElement(connector);
        Vector qTwoVec = new Vector();
        Vector result = new Vector();
        Vector resultS = new Vector();
        // Remove existing values from any earlier evaluation
        int i = 0;
        // The text query is reset on every evaluation.
        textQuery = new String();
        this.entityPtr = entityPtr;
        // Triples from a previous evaluation are dropped before the sub-queries add new ones.
        triple.removeAllElements();
        // process with i-th element
        result = evaluateQuery(i, inputs);
        i = 1;
        // loop for the rest of the elements
        while (i != size) {
            qTwoVec = evaluateQuery(i, inputs);
            // connector holds Strings. Connector i-1 joins input i to the result so far: "0" means
            // AND, anything else means OR. The inputs are combined strictly left to right.
            int lo = Integer.parseInt((String)connector.elementAt(i-1));
            i++;
            if (lo == 0) 
                textQuery.concat("  AND");
            else
                textQuery.concat("  OR");
            // AND keeps the entries of the running result that also appear in the new result, in
            // the running result's order. Index 0 is the tag and is skipped.
            if (lo == 0) {
                int l1;
                l1 = result.size();
                for (int k=1; k < l1; k++) {
                    if (qTwoVec.contains(result.elementAt(k))) 
                        resultS.add(result.elementAt(k));
                }
            }
            else {
                // OR keeps the whole running result, then appends the new entries not already in
                // it. Duplicates already present in the running result stay.
                for (int k=1;k < result.size();k++) {
                    resultS.add(result.elementAt(k));
                }
                for (int k=1; k < qTwoVec.size() ; k++) {
                    if (!result.contains(qTwoVec.elementAt(k))) 
                        resultS.add(qTwoVec.elementAt(k));
                }
            }
            // emptying the result vector and copying the values to result
            String sTemp = result.elementAt(0).toString();
            result.removeAllElements();
            result.add(sTemp);
            for (int k=0; k < resultS.size(); k++) {
                result.add(resultS.elementAt(k));
            }
            resultS.removeAllElements();
        }
        // -1 means no entity matched. In that case colNames, resultTable and the stored Query are
        // not rebuilt by this call.
        if (result.size() <= 1) return -1;
        String rr[] = new String[3];
        
        // create table
        colNames = new Vector();
        // prepare column heading. The entity will be first column heading
        colNames.add(new String(entitySet[this.entityPtr]));
        // The column headings are the distinct LHS names of the triples, in first-seen order,
        // after the entity heading.
        for (int i1 = 0;i1 < triple.size(); i1++) {
            if (!colNames.contains(((String[])triple.elementAt(i1))[1])) {
                colNames.add(((String[])triple.elementAt(i1))[1].toString());
            }
        }

        // generate table store
        resultTable = new String[result.size() - 1][colNames.size()];
        
        // dummy fill the columns
        for (int i1 =0; i1< resultTable.length; i1++)
            for(int j1=0; j1 < resultTable[i1].length; j1++)
                resultTable[i1][j1] = new String("");

        // Setting the first column title
        resultTable[0][0] = new String(PrimeUtil.getLocalString(locale,queryPrefix + entitySet[this.entityPtr]));
        
        // Fill up the first column values
        for (int i1 = 1; i1 < result.size(); i1++){
            // Table row r holds result entry r+1 because result index 0 is the tag.
            resultTable[i1 -1][0] = result.elementAt(i1).toString();
        }

        // Now use the 'triplet' and fill up the table corresponding value
        int i1 = 0,j1=1;
        // The LHS and RHS fields are reloaded from each triple before fillResultTable, because the
        // cell fillers read these fields rather than parameters.
        for (int i2 = 0; i2 < triple.size(); i2++) {
            i1 =0;
            j1 =1;
            lhsStr = ((String[])triple.elementAt(i2))[1];
            rhsStr = ((String[])triple.elementAt(i2))[2];
            lhsPtr = Integer.parseInt(((String[])triple.elementAt(i2))[3]);
            rhsPtr = Integer.parseInt(((String[])triple.elementAt(i2))[4]);
            // The row defaults to 0 and the column to 1 when the triple's key or LHS is not found
            // in the table.
            for (int i3 =0; i3 < resultTable.length; i3++) {
                if(resultTable[i3][0].equals(((String[])triple.elementAt(i2))[0])) {
                    i1 = i3;
                    break;
                }
            }

            for (int j3=1; j3 < resultTable[0].length; j3++) {
                if (colNames.elementAt(j3).toString().equals(((String[])triple.elementAt(i2))[1])) {
                    j1 = j3;
                    break;
                }
            }
            fillResultTable(i1,j1);
        }
        // Call the Store Object before leaving
        this.storeQueryObject();
        return 0;
    }

    /**
     * This method fill up the resultTable, after looking the column header value, and row value
     * @param row indicates the row value of the table entry, corresponds to the result row
     * @param col indicates the column value of the table entry, corresponds to the column headers
     */
    public void fillResultTable(int row, int col) {
        // lhsPtr, rhsStr and colNames must already describe the triple being placed.
        switch(entityPtr){
            case 0 : {
                grpAttr(row,col);
                break;
                }
            case 1 : {
                sysAttr(row,col);
                break;
                }
            case 2 : {
                resAttr(row,col);
                break;
                }
            case 3 : {
                resTypeAttr(row,col);
                break;
                }
            default : break;
        }
    }

    /**
     * This method fill up the resultTable's entry for group entity
     * @param row indicates the row value of the table entry, corresponds to the result row
     * @param col indicates the column value of the table entry, corresponds to the column headers
     */
    public void grpAttr(int row, int col) {
        int i;
        String systemName = null;
        // The group is looked up by the name in column 0 of the row.
        Group pgrp = clus.getGroup(resultTable[row][0]);
        String tdString =new String();
        switch (lhsPtr) {
            // This is frozen value
            case 0: {
                    // For frozen state and parallel/failover, the cell shows the RHS the user
                    // chose, not a value read back from the group.
                    tdString = rhsStr;
                    break;
                    }
            // this is parallel-failover value
            case 1: {
                    tdString = rhsStr;
                    break;
                    }
            // this is state, MB table state of the group
            // the functions for comparison and the region is out of the scope
            // as simple string matches have to performed
            case 2: {
                    i=0;
                    int size = pgrp.getSysList().count();
                    for(int j=0 ; j < size ; j++) {
                        systemName = pgrp.getSysList().elementAt(j).name();
                        int t = pgrp.stateBySystem(systemName);
                        if (j > 0) tdString = tdString + entrySeparator;
                        // The state is shown per system, as "system : state" joined by
                        // entrySeparator. stateBySystem is turned into the 1 << t form used for
                        // the combo items.
                        tdString = tdString + systemName + " : " + AttributeUtils.getDisplayString(ThorObject.INDX_GROUP, "State", 1 << t, locale);
                        }
                        break;
                        }
            // this is SystemList 
            case 3: {
                    i=0;
                    int size = pgrp.getSysList().count();
                    for(int j=0 ; j < size ; j++) { 
                        if (j > 0) tdString = tdString + entrySeparator;
                        tdString = tdString + pgrp.getSysList().elementAt(j).name();
                        }
                        break;
                        }
            // this is AutoStartList
            case 4: {
                    i=0;
                    int size = pgrp.getSysList().count();
                    // When the group has no AutoStartList attribute or value, the cell stays
                    // empty.
                    if (pgrp.getAttr("AutoStartList") != null &&   
                        pgrp.getAttr("AutoStartList").getValueOfAttribute() != null)    
                    tdString = pgrp.getAttr("AutoStartList").getValueOfAttribute().toString();
                    break;
                    }
            // this is enabled disabled
            case 5: {
                    i=0;
                    int size = pgrp.getSysList().count();
                    for(int j=0 ; j < size ; j++) { 
                        // Here i check for enabled
                        if (pgrp.isEnabled(pgrp.getSysList().elementAt(j).toString())) {
                            tdString = tdString + PrimeUtil.getLocalString(locale, "attributes.enabled")
                                           + " " + PrimeUtil.getLocalString(locale, "query.tabletitle.on") + pgrp.getSysList().elementAt(j);
                        }
                        else {
                            tdString = tdString + PrimeUtil.getLocalString(locale, "attributes.disabled")
                                           + " " + PrimeUtil.getLocalString(locale, "query.tabletitle.on") + pgrp.getSysList().elementAt(j);                            
                        }
                        // The separator goes between entries only, not after the last.
                        if (j < size - 1) tdString = tdString + entrySeparator;
                    }
                    break;
                    }
            default: break;
        }
        insertTableEntry(row,col,tdString);
    
    }

    /**
     * This method fill up the resultTable's entry for system entity
     * @param row indicates the row value of the table entry, corresponds to the result row
     * @param col indicates the column value of the table entry, corresponds to the column headers
     */
    public void sysAttr(int row, int col) {
        int i, ctr;
        String sysName = resultTable[row][0];
        CSystem sys = clus.getSystem(sysName);
        String tdString = new String();
        switch (lhsPtr) {
            // This is configured group
            case 0: {
                    tdString = rhsStr;
                    break;
                    }
            case 1: {
                    tdString = rhsStr;
                    break;
                    }
            case 2: {
                    ctr=0;
                    String sysN;
                    int size = clus.allGrpsList().count();
                    for(int j=0 ; j < size ; j++) { 
                        sysN = clus.allGrpsList().elementAt(j).name();
                        // This counts the groups whose state on this system equals 2, the same
                        // test processSysQ uses for the online group count.
                        if(clus.getGroup(sysN).stateBySystem(sysName) == 2) 
                        ctr++;
                    }
                    tdString = tdString + ctr;
                    break;
                    }
            case 3: {
                    tdString = rhsStr;
                    break;
                    }

            case 4: {
					tdString = AttributeUtils.getDisplayString(ThorObject.INDX_SYSTEM, "SysState", clus.getSystem(sysName).getSystemState(), locale);
                    break;
                    }
            case 5: {
                    tdString = rhsStr;
                    break;
                    }
            case 6: {
                    i=0;
                    int linkCount = sys.getLinkStatus().size();
                    // The cell lists each link as "key : value".
                    for(int j=0 ; j < linkCount ; j++) { 
                        if (j > 0) tdString = tdString + entrySeparator;
                        tdString = tdString + sys.getLinkStatus().elementAt(j).getKey() + " : " + 
                        sys.getLinkStatus().elementAt(j).getValue();
                    }
                    break;
                    }
            case 7: {
                    tdString = rhsStr;
                    break;
                    }
            default: break;
        }
        insertTableEntry(row,col,tdString);
    }

    /**
     * This method fill up the resultTable's entry for resource entity
     * @param row indicates the row value of the table entry, corresponds to the result row
     * @param col indicates the column value of the table entry, corresponds to the column headers
     */
    public void resAttr(int row, int col) {
        int i, j;
        String resName = resultTable[row][0];
        Resource res = clus.getResource(resName);
        String tdString = new String();
        // By default the RHS value of the query is the table entry
        tdString = rhsStr;
        switch (lhsPtr) {
            // This is Groupname
            case 0: {
                    break;
                    }
            // This is ResourceType
            case 1: {
                    break;
                    }
            case 2: {
                    break;
                    }
            case 3: {
                    break;
                    }

            // This is IState of the resource per system
            // the String returned is of this form ss:state , ss2:state2 , ss3:state3
            case 4: {
                    tdString = new String();
                    int size = res.getSysList().count();
                    int sstate;
                    for (int j1 =0; j1 < size; j1++) {
                        sstate = res.iStateBySystemFromAttribute(res.getSysList().elementAt(j1).toString());
						tdString = tdString + res.getSysList().elementAt(j1).name() + ":" +
									AttributeUtils.getDisplayString(ThorObject.INDX_RESOURCE, "IState", sstate, locale);
                        if (j1 < size-1) tdString = tdString + entrySeparator;
                    }
                    break;
                    }
			// This is State of the resource per system
			// the String returned is of this form ss:state , ss2:state2 , ss3:state3
            case 5: {
                    tdString = new String();
                    int size = res.getSysList().count();
                    int sstate;
                    for (int j1 =0; j1 < size; j1++) {
                        sstate = res.stateBySystem(res.getSysList().elementAt(j1).toString());
                        tdString = tdString + res.getSysList().elementAt(j1).name() + ":" +
									AttributeUtils.getDisplayString(ThorObject.INDX_RESOURCE, "State", sstate, locale);
                        if (j1 < size-1) tdString = tdString + entrySeparator;
                    }
                    break;
                    }
            // this is object attribute, depending on the dimension this must be
            // resolved, a special case
            case 6: {
                    // For an attribute query, the column heading is the attribute name, matched
                    // case-insensitively against the resource's attribute names.
                    String sname = colNames.elementAt(col).toString();
                    String hunt = new String();
                    int size = res.getAttributeNamesList().size();
                    int j1;
                    // Get the correct Attribute key string, one encountered is hit
                    for (j1=0; j1 < size ; j1++) {
                        if(res.getAttributeNamesList().elementAt(j1).toString().equalsIgnoreCase(sname)) {
                            hunt = res.getAttributeNamesList().elementAt(j1).toString();
                            break;
                        }
                    }
                    // If no name matches, hunt stays empty and the RHS text is kept unless
                    // getAttr("") returns a value.
                    if(res.getAttr(hunt) != null) {
                        if (res.getAttr(hunt).getValueOfAttribute() != null) {
                            tdString = res.getAttr(hunt).getValueOfAttribute().toString();                      
                        }
                        else {
                            tdString = "";
                        }
                    }
                    break;      
                    }
            default: break;
        }
        insertTableEntry(row,col,tdString);         
    }

    public void resTypeAttr(int row, int col) {
        String tdString = new String();
        tdString = rhsStr;
        insertTableEntry(row,col,tdString);
    }

    // private method to help in inserting values to the table having some column value!
    private void insertTableEntry(int row,int col,String value) {
        // A cell holds ';'-separated values. A value equal to an existing one, ignoring case, is
        // not added again, so repeated triples for the same cell do not duplicate text.
        boolean gotIt = false;

        // check for containment of value into the resultTable
        if((resultTable[row][col].indexOf(';') != -1)) {
            StringTokenizer st = new StringTokenizer(resultTable[row][col],";");
            while(st.hasMoreTokens()) {
                if (st.nextToken().toString().equalsIgnoreCase(value)) {
                    gotIt = true;
                    break;
                }
            }
        }
        else {
             if(resultTable[row][col].equalsIgnoreCase(value))
                    gotIt = true;
        }
        
        if (gotIt) return;

        // An empty cell takes the value directly, so the cell never starts with ';'.
        if(resultTable[row][col].equalsIgnoreCase(""))
            resultTable[row][col] = value;
        else
            resultTable[row][col] += (";" + value);
    }

    /**
     * This method interprets the input collected from the query component and returns ResultVector
     * The Bean returns the Vector of Objects <TableColumn, ObjectsArray>
     * @param index indicates the current index from the inputVector
     * @param inputs contains the collection of input queries in vector format
     */
    public Vector evaluateQuery(int index, Vector inputs) {
        Vector v = new Vector();
        Vector senVec = (Vector)inputs.elementAt(index);
        // Each entry of inputs is a Vector laid out as: element 0 the LHS index (Integer), element
        // 1 the operator index (Integer), element 3 the RHS as "<rhsPtr>:<rhsStr>", and, only for
        // a Resource attribute query, element 4 the attribute name.
        lhsPtr = ((Integer)senVec.elementAt(0)).intValue();
        operatorPtr =  ((Integer)senVec.elementAt(1)).intValue();
        String tempStr = ((String)senVec.elementAt(3)).toString();
        // the RHS entry has the form <rhsPtr>:<rhsStr>
        rhsPtr = Integer.parseInt(new StringTokenizer(tempStr,":").nextToken());
        // With no ':' in the text, indexOf gives -1, so rhsStr becomes the whole text.
        rhsStr = tempStr.substring(tempStr.indexOf(':') + 1);
        // For a Resource attribute query (LHS 6) the LHS is a free attribute name taken from the
        // input rather than from querySet.
        if (entityPtr == 2 &&   lhsPtr ==  6)
            lhsStr = (String)senVec.elementAt(4);
        else
            lhsStr = querySet[entityPtr][lhsPtr];

        // The process* methods read lhsPtr, operatorPtr, rhsPtr, rhsStr and lhsStr from the fields
        // set above, so those assignments must come first.
        switch (entityPtr) {
        case 0 : {
            v = processGrpQ();
            break;
        }
        case 1 : {
            v = processSysQ();
            break;
        }
        case 2 : {
            v = processResQ();
            break;
        }
        case 3 : {
            v = processResTypeQ();
            break;
        }
        default: break;
        }
        // Now create the triple to be added to triplet!
        String[] rr = new String[5];
        rr[1] = lhsStr; rr[2] = rhsStr;rr[3] = ""+lhsPtr; rr[4] = ""+rhsPtr;
        // Index 0 of every result vector is a tag ("group", "system", "resource", "type"), so
        // matched names start at index 1.
        for (int i1 =1; i1 < v.size(); i1++) {
            rr[0]= v.elementAt(i1).toString();
            // rr is reused across iterations, so a clone is stored; otherwise every stored triple
            // would show the last row key.
            triple.add(rr.clone());
        }
        return v;
    }

    
    private Vector processGrpQ() {
        boolean pFlag = true;
        Vector row = new Vector();
        int lSize,rSize; 
        String rs;
        row.add(new String("group"));

        switch (lhsPtr) {
            // This is frozen value
            case 0: {
                    // rhsPtr 0 selects frozen groups; any other value selects unfrozen groups.
                    lSize = clus.allGrpsList().count();
                    // determine the state of pFlag
                    if(rhsPtr == 0) pFlag = true; else pFlag = false;
                    for(int i=0;i<lSize;i++) {
                        String grpName = clus.allGrpsList().elementAt(i).name(); 
                        Group pgrp = clus.getGroup(grpName);
                        if(pgrp.isFrozen()==pFlag) row.add(grpName);
                    }
                    break;
                    }

            // this is parallel-failover value
            case 1: {
                    // rhsPtr 0 selects parallel groups; any other value selects failover groups.
                    if(rhsPtr == 0) {
                        lSize = clus.allGrpsList().count();
                        for(int i=0;i<lSize;i++) {
                            String grpName = clus.allGrpsList().elementAt(i).name(); 
                            Group pgrp = clus.getGroup(grpName);
                            if(pgrp.isParallel()) row.add(grpName);
                        }
                    }
                    else {
                        lSize = clus.allGrpsList().count();
                        for(int i=0;i<lSize;i++) {
                            String grpName = clus.allGrpsList().elementAt(i).name(); 
                            Group pgrp = clus.getGroup(grpName);
                            if(!pgrp.isParallel()) row.add(grpName);
                        }
                    }
                    break;
                    }

            // this is state, MB table state of the group
            // the functions for comparison and the region is out of the scope
            // as simple string matches have to performed
            case 2: {
                    // get the value that is available for matching
                    int rVal = rhsPtr;
                    int totSize, tempSize;
                    totSize = clus.allGrpsList().count();
                    for(int i=0; i<totSize;i++) {
                        String grpName = clus.allGrpsList().elementAt(i).name(); 
                        Group pgrp = clus.getGroup(grpName);
                        tempSize = pgrp.getSysList().count();
                        for(int j=0;j<tempSize;j++) {
                            String sysName =  pgrp.getSysList().elementAt(j).name(); 
                            // A group matches if its state on any one of its systems equals
                            // rhsPtr, and it is added once.
                            if(pgrp.stateBySystem(sysName) == rVal) {
                                row.add(grpName);
                                break;
                            }
                        }
                    }
                    // for the not-equal operator the complement of the matched groups is taken
                    if (operatorPtr ==  1) {
                        totSize = clus.allGrpsList().count();
                        Vector vIn = new Vector();
                        for (int i =0; i < totSize; i++) {
                            if (!(row.contains(clus.allGrpsList().elementAt(i).name().toString())))
                             vIn.addElement(clus.allGrpsList().elementAt(i).name().toString());
                        }
                        row.removeAllElements();
                        row.add(new String("group"));
                        for (int i =0; i < vIn.size(); i++)  row.addElement(vIn.elementAt(i));
                    }                      
                    break;
                    }

            // this is SystemList 
            case 3: {
                    rs = new String(rhsStr);
                    int totSize = clus.allGrpsList().count();
                    for(int i=0; i<totSize;i++) {
                        String gName = null;
                        gName = clus.allGrpsList().elementAt(i).name(); 
                        Group pgrp = clus.getGroup(gName);
                        // The RHS system name must exist in the group's system list.
                        if(pgrp.getSysList().exists(rs)) {
                            row.add(gName);
                        }
                    }
                    break;
                    }
            // this is AutoStartList. 
            case 4: {
                    int totSize = clus.allGrpsList().count();
                    for(int i=0; i<totSize;i++) {
                        String gName = clus.allGrpsList().elementAt(i).name(); 
                        Group pgrp = clus.getGroup(gName);
                        if(pgrp.getAttr("AutoStartList") != null) {
                            if(pgrp.getAttr("AutoStartList").getValueOfAttribute() != null) {
                            // add if Attribute contains
                            if(pgrp.getAttr("AutoStartList").getValueOfAttribute().toString().indexOf(rhsStr) >= 0) 
                                row.add(gName);
                            }
                        }
                    }
                    break;
                    }
            case 5: {
                    int totSize = clus.allGrpsList().count();

                    // rhsPtr 0 means enabled on at least one system. Otherwise the group matches
                    // if it is disabled on at least one system, so a group can appear in both
                    // results.
                    if(rhsPtr == 0) {
                        for (int i = 0; i < totSize; i++) {
                            String grpName = clus.allGrpsList().elementAt(i).name();
                            Group pgrp = clus.getGroup(grpName);
                            int tempSize = pgrp.getSysList().count();
                            for (int j = 0; j < tempSize; j++) {
                                String sysName =  pgrp.getSysList().elementAt(j).name();
                                if (pgrp.isEnabled(sysName)) {
                                    row.add(grpName);
                                    // the grpname is added one time atleast
                                    // we are done with this group
                                    break;
                                }        
                            }
                        }
                    }
                    else {
                        // RHS is DISABLED
                        for (int i = 0; i < totSize; i++) {
                            String grpName = clus.allGrpsList().elementAt(i).name();
                            Group pgrp = clus.getGroup(grpName);
                            int tempSize = pgrp.getSysList().count();
                            for (int j = 0; j < tempSize; j++) {
                                String sysName =  pgrp.getSysList().elementAt(j).name();
                                // If exists a case where the grp is not enabled on a system
                                // then add to the list
                                if (!pgrp.isEnabled(sysName)) {
                                    row.add(grpName);
                                    // reached the condition, get out of the loop
                                    break;
                                }        
                            }
                        }
                    }
                    break;      
                    }

            case 6:
            case 7:
            default: break;
        }
        // Query for Group entity over
        return row;
    }


    private Vector processSysQ() {
        int totSystem, totGroup;
        String[] tempStrArr;
        String rs = null;
        tempStrArr = clus.getSystemNames();
        Vector row = new Vector();
        CSystem sys;
        row.add(new String("system"));
          switch (lhsPtr) {
            // This is configured group
            case 0: {
                    rs = rhsStr;
                    // The RHS must name an existing group; the result is that group's system list.
                    Group pgrp = clus.getGroup(rs);
                    totSystem = pgrp.getSysList().count();
                    for (int i =0; i < totSystem; i++) {
                        row.add(pgrp.getSysList().elementAt(i).name());
                    }
                    break;
                    }
            case 1: {
                    // rhsPtr 0 is frozen, otherwise not frozen
                    if(rhsPtr == 0) {
                        for (int i =0; i < tempStrArr.length; i++) {
                            sys = clus.getSystem(tempStrArr[i]);
                            if (sys.isFrozen())
                                row.add(tempStrArr[i]);
                        }
                    }
                    else {
                        for (int i =0; i < tempStrArr.length; i++) {
                            sys = clus.getSystem(tempStrArr[i]);
                            if (!sys.isFrozen())
                                row.add(tempStrArr[i]);
                        }
                    }
                    break;
                    }
            case 2: {
                    // get the particular value of the RHS
					int state,csc,ctr;
					try {
						// A non-numeric count yields an empty result rather than an exception.
						csc = Integer.parseInt(this.rhsStr);
					}
					catch (NumberFormatException nfe) {
						break;
					} 
                    totSystem = clus.getSysList().count();
                    // for this system iterate thru the clus.allGrpsList for counting
                    // the groups online on it
                    for (int i =0; i < totSystem; i++) {
                        ctr = 0;
                        String sysName =  clus.getSysList().elementAt(i).name();
                        sys = clus.getSystem(sysName);
                        totGroup = clus.allGrpsList().count();
                        for (int j=0; j < totGroup; j++) {
                            String grpName =  clus.allGrpsList().elementAt(j).name();
                            Group pgrp = clus.getGroup(grpName);
                            if (pgrp.stateBySystem(sysName) ==  2) ctr++;
                        }
                        // operatorPtr follows the combo order "<", ">", "=".
                        switch(operatorPtr) {
                            case 0: {
                            	// LESSTHAN
                                if(ctr < csc) row.add(sysName); 
                                break;
                                }
                            case 1: {
                            	// GREATEERTHAN
                                if(ctr > csc) row.add(sysName); 
                                break;
                                }
                            case 2: {
                            	// EQUALTO
                                if(ctr == csc) row.add(sysName); 
                                break;
                                }
                            default: break;
                        }
                    }
                    break;
                    }
            case 3: {
                    // the comparing operator is assumed to be =
                    int csc = Integer.parseInt(this.rhsStr);
                    totSystem = clus.getSysList().count();
                    for (int i =0; i < totSystem; i++) {
                        String sysName =  clus.getSysList().elementAt(i).name();
                        if(clus.getSystem(sysName).nodeID() == csc){
                            row.add(sysName); 
                            // Only the first system with that node ID is returned.
                            break;
                        }
                    }
                    break;
                    }
            // This is case processes System State (MB table)
            case 4: {
                    int state,csc;
                    csc = rhsPtr;
                    String sysName;
                    totSystem = clus.getSysList().count();
                    for (int i =0; i < totSystem; i++) {
                        sysName =  clus.getSysList().elementAt(i).name();
                    // operator 0 is equal, otherwise not equal
                    if(operatorPtr == 0) {
                        if(clus.getSystem(sysName).getSystemState() == csc)
                            row.add(sysName); 
                    }
                    else {
                        if(clus.getSystem(sysName).getSystemState() != csc)
                            row.add(sysName);
                    }
                    }
                    break;
                    }
            // Here perform lookup with system list to determine the availability
            // of the entry
            case 5: {
                    int systemCount = clus.getSysList().count();
                    for (int i =0; i < systemCount; i++) {
                        String sysName =  clus.getSysList().elementAt(i).name();
                        if(sysName.equalsIgnoreCase(rhsStr)) {
                            // The row entry is a localized "NodeID n" text rather than a system
                            // name.
                            row.add(PrimeUtil.getLocalString(locale, "query.NodeID") + " " + clus.getSystem(sysName).nodeID()); 
                            break;
                        }
                    }
                    break;
                    }
            case 6: {
                    boolean linkUpFlag = false;
                    linkUpFlag = rhsPtr == 0 ? true : false;
                    String linkState;
                    int systemCount = clus.getSysList().count();
                    for (int i =0; i < systemCount; i++) {
                        String sysName =  clus.getSysList().elementAt(i).name();
                        sys = clus.getSystem(sysName);
                        // find here for link status entry Vector
                        if (sys.getLinkStatus() != null) {
                            int linkCount = sys.getLinkStatus().size();
                            for(int j =0; j < linkCount; j++) {
                                linkState = sys.getLinkStatus().elementAt(j).getValue();
                                // A system is added once, even if several links are in the wanted
                                // state.
                                if ((linkState.equalsIgnoreCase(linkUpFlag ? LINKUP : LINKDOWN)) && !row.contains(sysName)) {
                                    row.add(sysName); 
                                }
                            }
                        }
                    }
                    break;
                    }
            case 7: {
                    String rName = rhsStr;
                    // The RHS must name an existing resource.
                    int size = clus.getResource(rName).getSysList().count();
                    for (int j=0; j < size; j++) {
                        row.add(clus.getResource(rName).getSysList().elementAt(j).toString());
                    }
                    break;
                    }
            default: break;
        }
        return row;
    }
    
    private Vector processResQ() {
        String[] tempStrArr;
        tempStrArr = clus.getSystemNames();
        String rs = null;
        Vector row = new Vector();
        Group pgrp;
        row.add(new String("resource"));
        String resName;
        int totGroup, totResource, sstate,totSystem;
        int eSize, csc, state;
          switch (lhsPtr) {
            // This is Groupname
            case 0: {
                    rs = rhsStr;
                    pgrp = clus.getGroup(rs);
                    totResource = pgrp.allResList().count();
                    for (int i =0; i < totResource; i++) {
                        resName = pgrp.allResList().elementAt(i).name();
                        row.add(resName);
                    }
                    break;
                    }
            case 1: {
                    // This is Type of the resource
                    totGroup = clus.allGrpsList().count();
                    for (int i =0; i < totGroup; i++) {
                        String grpName = clus.allGrpsList().elementAt(i).name();
                        pgrp = clus.getGroup(grpName);
                        totResource = pgrp.allResList().count();
                        for (int j =0; j < totResource; j++) {
                            resName = pgrp.allResList().elementAt(j).name();
                            // The types are compared by reference, so both lookups must return the
                            // same Type instance.
                            if(clus.getResource(resName).type() == clus.getType(rhsStr))
                                row.add(resName);
                        }
                    }
                    break;
                    }
            case 2: {                           
                // This is the matching using the parent resource containment
                    String ss = rhsStr;
                    int i,j,k,l;
                    // get the group list
                    totGroup = clus.allGrpsList().count();
                    for (i =0; i < totGroup; i++) {
                        String grpName = clus.allGrpsList().elementAt(i).name();
                        pgrp = clus.getGroup(grpName);
                        totResource = pgrp.allResList().count();
                        for (j =0; j < totResource; j++) {
                            resName = pgrp.allResList().elementAt(j).name();
                            Resource res = clus.getResource(resName);
                            int pSize = res.numOfParents();
                            if (pSize > 0) {
                                for (l=0;l< res.myParents().length; l++) {
                                    // A resource is added once per parent with that name; equals
                                    // is case-sensitive.
                                    if (res.myParents()[l].name().equals(ss)) {
                                        row.add(resName);
                                    }
                                }
                            }
                        }
                    }
                    break;
                    }
            case 3: {                           
                // This is the matching using the child resource containment
                    String ss = rhsStr;
                    int i,j,k,l;
                    // get the group list
                    totGroup = clus.allGrpsList().count();
                    for (i =0; i < totGroup; i++) {
                        String grpName = clus.allGrpsList().elementAt(i).name();
                        pgrp = clus.getGroup(grpName);
                        totResource = pgrp.allResList().count();
                        for (j =0; j < totResource; j++) {
                            resName = pgrp.allResList().elementAt(j).name();
                            Resource res = clus.getResource(resName);
                            int cSize = res.numOfChildren();
                            if (cSize > 0) {
                                for (l=0;l< res.myChildren().length; l++) {
                                    if (res.myChildren()[l].name().equals(ss)) {
                                        row.add(resName);
                                    }
                                }
                            }
                        }
                    }
                    break;
                    }
            // This is IState of the resource, matched on any of its systems
            case 4: {                           
                    // get reference to the all the groups
                    totGroup = clus.allGrpsList().count();
                    for (int i =0; i < totGroup; i++) {
                    String grpName = clus.allGrpsList().elementAt(i).name();
                    pgrp = clus.getGroup(grpName);
					totResource = pgrp.allResList().count();
					for (int j =0; j < totResource; j++) {
						resName = pgrp.allResList().elementAt(j).name();
						Resource res = clus.getResource(resName);
						eSize = res.getSysList().count();
						for (int k =0; k < eSize; k++) {
							state = res.iStateBySystemFromAttribute(res.getSysList().elementAt(k).name());
							// A resource matches if its IState on any of its systems equals
							// rhsPtr.
							if (state == rhsPtr) {
								row.add(resName);
								break;
							}
						}
					}
                    }
                    // operatorPtr 1 is "!=". This keeps every resource of every group that was not
                    // matched.
                    if(operatorPtr == 1) {
                        // create vector to hold the resources that are not in the existing set row
                        Vector nRow = new Vector();
        
                        // get reference to the all the groups
                        totGroup = clus.allGrpsList().count();
                        for (int i =0; i < totGroup; i++) {
							String grpName = clus.allGrpsList().elementAt(i).name();
							pgrp = clus.getGroup(grpName);
							totResource = pgrp.allResList().count();
							for (int j =0; j < totResource; j++) {
								resName = pgrp.allResList().elementAt(j).name();
								if (!row.contains(resName)) nRow.addElement(resName);
							}
                        }
						row.removeAllElements();
						row.add(new String("resource"));
						// Again pouring in the required elements
						for(int k=0; k < nRow.size(); k++) row.addElement(nRow.elementAt(k));
						}                       
                    break;
                    }
            // This is State of the resource, matched on any of its systems
            case 5:  {    
                    // get reference to the all the groups
                    totGroup = clus.allGrpsList().count();
                    for (int i =0; i < totGroup; i++) {
						String grpName = clus.allGrpsList().elementAt(i).name();
						pgrp = clus.getGroup(grpName);
						totResource = pgrp.allResList().count();
						for (int j =0; j < totResource; j++) {
                            resName = pgrp.allResList().elementAt(j).name();
							Resource res = clus.getResource(resName);
							eSize = res.getSysList().count();
							for (int k =0; k < eSize; k++) {
								state = res.stateBySystem(res.getSysList().elementAt(k).name());
								// A resource matches if its State on any of its systems equals
								// rhsPtr.
								if (state == rhsPtr) {
									row.add(resName);
									break;
								}
							}
						}
                    }
                    if(operatorPtr == 1) {
                        // create vector to hold the resources that are not in the existing set row
                        Vector nRow = new Vector();

                        // get reference to the all the groups
                        totGroup = clus.allGrpsList().count();
                        for (int i =0; i < totGroup; i++) {
                            String grpName = clus.allGrpsList().elementAt(i).name();
                            pgrp = clus.getGroup(grpName);
                            totResource = pgrp.allResList().count();
                            for (int j =0; j < totResource; j++) {
                            	resName = pgrp.allResList().elementAt(j).name();
                            	if (!row.contains(resName)) nRow.addElement(resName);
                            }
                        }
                        row.removeAllElements();
                        row.add(new String("resource"));
                        // Again pouring in the required elements
                        for(int k=0; k < nRow.size(); k++) row.addElement(nRow.elementAt(k));
                    }
                    break;
                    }
            // This is object attribute, depending on the dimension this must be
            // resolved, a special case
            case 6: {                   
                    int i,j,k,l;
                    // get the group list
                    totGroup = clus.allGrpsList().count();
 
                    for (i =0; i < totGroup; i++) {
                        String grpName = clus.allGrpsList().elementAt(i).name();
                        pgrp = clus.getGroup(grpName);
                        totResource = pgrp.allResList().count();
                        for (j =0; j < totResource; j++) {
                            resName = pgrp.allResList().elementAt(j).name();
                            Resource res = clus.getResource(resName);
                            // look up the attribute name with the resource's own spelling
                            eSize = res.getAttributeNamesList().size();
                            for (l =0; l < eSize; l++) {
                                if(res.getAttributeNamesList().elementAt(l).toString().equalsIgnoreCase(lhsStr)) {                      
                                    // lhsStr takes the resource's own spelling of the attribute,
                                    // and this carries over to the next resources checked.
                                    lhsStr = res.getAttributeNamesList().elementAt(l).toString();
                                    break;
                                }
                            }
                            if (res.getAttr(lhsStr) != null) {
                                if (res.getAttr(lhsStr).getValueOfAttribute() != null) {
                                    if (res.getAttr(lhsStr).dimension() == ThorArgs.ARG_ASSOC) {
                                        // get the Object Type and retrieve the Object
                                        if (res.getAttr(lhsStr).getValueOfAttribute().getClass().toString().equalsIgnoreCase( 
                                            "class vrts.vxcs.prime.attr.AssocList")) { 
                                            AssocList av = (AssocList) res.getAttr(lhsStr).getValueOfAttribute();
                                            eSize = av.size();
                                            // match the values for equality, or for containment with the
                                            // contains operator
											for (k =0; k < eSize; k++) {
												// For an association list, each matching entry adds
												// the resource again. With operatorPtr 1,
												// "contains", a substring of an entry's value also
												// matches.
												if (av.elementAt(k).getValue().toString().equalsIgnoreCase(rhsStr))
													row.add(resName);
                                                else if (operatorPtr == 1 && rhsStr != null)
                                                    if(av.elementAt(k).getValue().toString().indexOf(rhsStr) >= 0)
                                                        row.add(resName);
											}
                                             
                                        }
                                        else if (res.getAttr(lhsStr).getValueOfAttribute().getClass().toString().equalsIgnoreCase( 
                                            "class java.util.Hashtable")) { 
                                            Hashtable atTab = (Hashtable) res.getAttr(lhsStr).getValueOfAttribute();
                                            eSize = atTab.size();
                                            // using the containsValue method to determine the value
                                            if (atTab.containsValue(rhsStr)) {
                                                row.add(resName);
                                            }
                                            else if (operatorPtr == 1 && rhsStr != null)
                                                    if(atTab.toString().indexOf(rhsStr) >= 0) {
                                                        row.add(resName);
                                                    }
                                        }
                                    }
                                    else if (res.getAttr(lhsStr).dimension() == ThorArgs.ARG_SCALAR) {                                                
										// A scalar value matches on equality ignoring case, or,
										// with "contains", on a substring.
										if (res.getAttr(lhsStr).getValueOfAttribute().toString().equalsIgnoreCase(rhsStr))
											row.add(resName);
									   else if (operatorPtr == 1 && rhsStr != null) {
											if(res.getAttr(lhsStr).getValueOfAttribute().toString().indexOf(rhsStr) >= 0) {
												row.add(resName);
											}
                                        }
                                    }
									else if (res.getAttr(lhsStr).dimension() == ThorArgs.ARG_VECTOR) {                        
										// The Object is either Vector or Hashtable get it verified          
										if (res.getAttr(lhsStr).getValueOfAttribute().getClass().toString().equalsIgnoreCase( 
											"class java.util.Hashtable")) {
											Hashtable atTab = (Hashtable) res.getAttr(lhsStr).getValueOfAttribute();
											eSize = atTab.size();
											// using the containsValue method to determine the value
											if (atTab.containsValue(rhsStr)) {
												row.add(resName);
											} 
                                            else if (operatorPtr == 1 && rhsStr != null) {
                                                if(atTab.toString().indexOf(rhsStr) >= 0) {
                                                    row.add(resName);
                                                }
											}
										} 
                                        else {
											// Any other value of this dimension is cast to Vector.
											Vector atVec = (Vector) res.getAttr(lhsStr).getValueOfAttribute();
											eSize = atVec.size();
											// the resource is added once on the first matching element
											for (k =0; k < eSize; k++) {
												if (atVec.elementAt(k).toString().equalsIgnoreCase(rhsStr)) {
													row.add(resName);
													break;
												}
                                                else if (operatorPtr ==  1 && rhsStr != null) {
                                                    if(atVec.elementAt(k).toString().indexOf(rhsStr) >= 0) {
                                                        row.add(resName);
                                                        break;
                                                    }
                                                }
											}                                       
                                        }   
                                    }   
                                }   
                            }       
                        } 
                    }   
                    break;
                    }
            // parent resource type
            case 7: {
                    String parentRes;
                    totGroup = clus.allGrpsList().count();
                    for (int i =0; i < totGroup; i++) {
                        String grpName = clus.allGrpsList().elementAt(i).name();
                        pgrp = clus.getGroup(grpName);
                        totResource = pgrp.allResList().count();
                        for (int j =0; j < totResource; j++) {
                            resName = pgrp.allResList().elementAt(j).name();
                            // find out if each resource has a parent
                            if (clus.getResource(resName).myParents() != null) {
                                for (int k =0; k < clus.getResource(resName).myParents().length; k++) {
                                    parentRes = clus.getResource(resName).myParents()[k].name();
                                    // get hold of the resource type and compare
                                    if (clus.getResource(parentRes).type() == clus.getType(rhsStr)) {
                                        row.add(resName);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                    }
            default: break;
        }
        return row;
    }
    
    private Vector processResTypeQ() {
        Vector row = new Vector();
        row.add(new String("type"));
          switch (lhsPtr) {
            // This is the reverse lookup of a resource's resource type
            case 0: {
                    // The RHS must name an existing resource; the result is the name of its type.
                    row.add(clus.getResource(rhsStr).type().name());
                    break;
                    }
            default: break;
        }
        return row;
    }

    // methods to make a Query instance storing all necessary data

    protected void storeQueryObject() {
        // The Query object holds the full accumulated input store, not only the inputs of the last
        // evaluation.
        queryInstance.setQueryText(textQuery);
        queryInstance.setQueryInput(inputVectorStored);
        queryInstance.setTimeStamp(queryTimeStamp);
        queryInstance.setResult(resultTable);
    }

}

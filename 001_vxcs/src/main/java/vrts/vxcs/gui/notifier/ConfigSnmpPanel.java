/*
 * A wizard page that edits the SNMP console list (key/value rows in a table) and the SNMP trap
 * port for a notifier resource, then turns them into hares command strings added to the wizard's
 * shared command vector. The constructor takes the cluster and resource-name panel from the wizard
 * before building the layout. If a notifier resource name is already known, it pre-fills the port
 * field and the table from that resource's SnmpdTrapPort and SnmpConsoles attributes. On each
 * display, showing() removes commands appended since the first display. actOnNext then validates
 * the input, asks about non-global attribute scopes and appends the new commands. The inner table
 * model keeps one vector per column, and the two must stay the same length.
 */
package vrts.vxcs.gui.notifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.type.Type;

public
class ConfigSnmpPanel extends DefaultWizardPage {
    /**
     * Returned as the next page name whenever validation fails, so the wizard stays on this page.
     */
    public static final String PAGE_ID = "CONFIGSNMPPANEL";
    /**
     * Placed in the port field at layout time; it is replaced only when the resource's
     * SnmpdTrapPort attribute is global-scoped.
     */
    public static final String SNMP_DEFAULT_TRAP_PORT = "162";
    /**
     * Localized global label, compared case-insensitively against a selected scope string in
     * getValVector and getAttrVals.
     */
    public static String GLOBAL = GuiUtil.getLocalString("attreditpanel.global");
    private JButton m_EditTableAdd; 
    private JButton m_EditTableDelete;
    private JTable  m_SNMPConsoleTable;
    private SNMPConsoleTableModel m_SNMPConsoleTableModel;
    private JScrollPane m_EditTableScroll;
    /**
     * Shared working attribute: the fill methods reassign it, and getValVector and getAttrVals
     * read it rather than their own argument, so it must be set before they are called.
     */
    private Attribute m_Attribute;
    private NotifierWizard m_NotifierWizard = null;
    private CustomTextField m_snmptrapPortField;
    private JLabel m_snmpTrapPortLabel;
    private String m_prevPage;
    private String m_NextPage;
    /**
     * Copies of the keys and values loaded from the resource, kept in vectors separate from the
     * ones handed to the table model, so table edits do not change them.
     */
    private Vector m_OriginalAssocKeysVector = new Vector(); 
    private Vector m_OriginalAssocValuesVector = new Vector();
    /**
     * When true, actOnNext skips the "-global" command for that attribute; set when the attribute
     * is already global or when no existing notifier resource was found.
     */
    private boolean m_snmptrapPortGlobal = false;
    private boolean m_snmpConsoleGlobal = false;
    InformationPanel m_panel;
    ResourceNameAndSystemListPanel m_resNameAnsSysListPanel = null;
    String m_snmpTrapPortCmd = null; 
    /**
     * When non-null, parsed on every showing() into alternating key and value tokens that replace
     * the table contents.
     */
    String m_assocVal = null;
    /**
     * Rebuilt on each getValVector call; null means the global-scope lookup path is taken.
     */
    HashMap m_AttrHash = null;
    Cluster m_Cluster;
    /**
     * Together with cmdVectSize, records the command-vector length at first display so later
     * visits can drop commands added after that point.
     */
    boolean m_firstTime = true;
    /**
     * Set to true by getCmdFromAssoc only when duplicate keys are found; reset to false at the
     * start of each call.
     */
    boolean dupValue = false;
    int cmdVectSize;
    ConfigNIC m_configNIC = null;
    String valWithPort = "";


    public  ConfigSnmpPanel(NotifierWizard parent, String prevPagName,  String nextPageName) {
        super(parent, PAGE_ID, prevPagName, nextPageName);        
        m_NotifierWizard = parent;
        m_NextPage = nextPageName;
        m_prevPage = prevPagName;
        // init must run first because layoutComponents reads m_resNameAnsSysListPanel and
        // m_Cluster.
        init();
        layoutComponents(); 
    }

     
    public void init() {
        m_Cluster = m_NotifierWizard.getCluster();
        m_resNameAnsSysListPanel = m_NotifierWizard.getresNameAndSysPanel();
    }

    protected void layoutComponents() {
        JPanel panel1 = new JPanel(new BorderLayout());
        InsetPanel paneTable = new InsetPanel(7, 5, 5 ,7);      
        m_SNMPConsoleTableModel = new SNMPConsoleTableModel();
        m_SNMPConsoleTable = new JTable(m_SNMPConsoleTableModel);
        m_SNMPConsoleTable.getAccessibleContext().setAccessibleName
                                     (GuiUtil.getLocalString("configsnmp.table.name"));
        InsetPanel paneSnmpPort = new InsetPanel(20, 3, 40, 160);
        paneSnmpPort.setLayout(new BorderLayout());
        m_snmptrapPortField = new CustomTextField();
        // Digits-only input, so actOnNext's parseInt check mostly catches empty text or values too
        // large for an int.
        m_snmptrapPortField.allowOnlyDigits(); 
        m_snmptrapPortField.setText(SNMP_DEFAULT_TRAP_PORT);
        m_snmpTrapPortLabel = new JLabel(GuiUtil.oneCharSpace 
                               + GuiUtil.getLocalString("configsnmp.trapportlabel") +
                                                      "         ");
        m_snmpTrapPortLabel.setLabelFor(m_snmptrapPortField); 

        paneSnmpPort.add(BorderLayout.WEST, m_snmpTrapPortLabel);
        paneSnmpPort.add(BorderLayout.CENTER, m_snmptrapPortField);
        m_SNMPConsoleTable.setBorder(BorderFactory.createEmptyBorder());
        m_SNMPConsoleTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Row height follows the icon-size preference plus 4 pixels; updateIconFontSize and
        // updateLnF reapply the same formula.
        m_SNMPConsoleTable.setRowHeight(Prefs.getPrefs().getPrefsAsInt("iconsize")+4);
       
         ColumnRenderer ren = new ColumnRenderer();
         m_SNMPConsoleTable.getColumnModel().getColumn(1).setCellRenderer(ren);
        m_EditTableScroll = new JScrollPane(m_SNMPConsoleTable);
        m_EditTableScroll.getViewport().getAccessibleContext().setAccessibleName
                        (GuiUtil.getLocalString("configsnmp.table.name"));
        m_EditTableAdd        = new JButton(IconTable.getIconTable().
                                          getImageIcon("plus"));   
        m_EditTableAdd.getAccessibleContext().setAccessibleName
                                        (GuiUtil.getLocalString("configsnmppanel.plus"));
       
        // Both table buttons start disabled; fillTableModelOnPrevious enables them when the page
        // is shown.
        m_EditTableAdd.setEnabled(false); 
        m_EditTableAdd.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
            ((SNMPConsoleTableModel)m_SNMPConsoleTable.getModel()).
                    addNewEntry();
            }
        });
        m_EditTableAdd.setPreferredSize(new Dimension(25,25));
        m_EditTableDelete     = new JButton(IconTable.getIconTable().
                                            getImageIcon("delete")); 
        m_EditTableDelete.setEnabled(false); 
        m_EditTableDelete.getAccessibleContext().setAccessibleName
                                       (GuiUtil.getLocalString("configsnmppanel.delete"));
        m_EditTableDelete.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent ev) {
            // Commits any open cell edit first so the editor does not write its value into a row
            // that is about to be removed or shifted.
            stopCellEditing();
            SNMPConsoleTableModel consoleTablemodel
                             = ((SNMPConsoleTableModel)m_SNMPConsoleTable.getModel());
            // getSelectedRows gives ascending indices and removeEntries deletes from the last one
            // down, so earlier indices stay valid during the loop.
            consoleTablemodel.removeEntries(m_SNMPConsoleTable.getSelectedRows());
            m_SNMPConsoleTable.getSelectionModel().clearSelection();
            // After a delete that leaves rows, focus moves to the key cell of the last row.
            if (((SNMPConsoleTableModel)m_SNMPConsoleTable.getModel()).getRowCount() != 0) {
                  m_SNMPConsoleTable.requestFocus(); 
                  m_SNMPConsoleTable.setColumnSelectionInterval(0, 0);
                  m_SNMPConsoleTable.setRowSelectionInterval(((SNMPConsoleTableModel)m_SNMPConsoleTable.getModel()).getRowCount() - 1, 
                               ((SNMPConsoleTableModel)m_SNMPConsoleTable.getModel()).getRowCount() - 1);
            }
        }
        });          
         
        // No existing notifier resource means nothing to pre-fill; both global flags are set so
        // actOnNext emits no "-global" commands.
        String notifierResName = m_resNameAnsSysListPanel.getNotifierResName();
        if (notifierResName != null) {
           fillSNMPTrapFieldAndTable(notifierResName);
        }else {
            m_snmptrapPortGlobal = true;
            m_snmpConsoleGlobal = true; 
        }
     
        m_EditTableDelete.setPreferredSize(new Dimension(25,25));
        InsetPanel paneTbButton = new InsetPanel(2, 2, 2,2 );        
        paneTbButton.setLayout(new BorderLayout());
        paneTbButton.setBorder(BorderFactory.createEmptyBorder());
        InsetPanel paneButton = new InsetPanel(3, 0, 0 , 3);
        paneButton.setLayout(new GridLayout(2,1));
        paneButton.add(m_EditTableAdd);
        paneButton.add(m_EditTableDelete);
        paneTbButton.add(BorderLayout.SOUTH, paneButton );
        
        paneTable.setLayout(new BorderLayout());
        paneTable.add(BorderLayout.CENTER, m_EditTableScroll);
        paneTable.add(BorderLayout.EAST, paneTbButton);
        InsetPanel paneTblOnly = new InsetPanel(0, 5, 0, 0);
        paneTblOnly.setLayout(new BorderLayout());
        paneTblOnly.add(BorderLayout.CENTER, paneTable);
        InsetPanel paneTblOnlyOnly = new InsetPanel(20,20,10,20);
        paneTblOnlyOnly.setLayout(new BorderLayout());
        paneTblOnlyOnly.add(BorderLayout.NORTH, new JLabel(GuiUtil.getLocalString("configsnmp.snmpconsoles")+
                               GuiUtil.colon + GuiUtil.oneCharSpace + GuiUtil.oneCharSpace));
        paneTblOnlyOnly.add(BorderLayout.CENTER, paneTblOnly);        
        // The information panel is obtained from the parent wizard and given this page's title and
        // text.
        m_panel = m_parentHandle.getInfoPanel(); 
        m_panel.setTitleLabel(GuiUtil.getLocalString("configsnmp.titletext"));
        m_panel.setTextArea(GuiUtil.getLocalString("configsnmp.text"));
        panel1.add(BorderLayout.SOUTH, paneSnmpPort);
        panel1.add(BorderLayout.CENTER, paneTblOnlyOnly); 
        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, m_panel);
        add(BorderLayout.CENTER, panel1);
    }

    public void fillSNMPTrapFieldAndTable(String notifierResName) {
        Resource resource = m_Cluster.getResource(notifierResName);
        // The trap port is filled before the table; both calls overwrite m_Attribute, so the
        // table's attribute is the one left afterwards.
        fillsnmpTrapField(resource);
        fillTable(resource);
    }

    public void fillTable(Resource resource) {
        // Returns silently when the resource has no SnmpConsoles attribute, leaving the table as
        // it was.
        m_Attribute = resource.getAttr("SnmpConsoles");
        if ( m_Attribute == null)
            return;
                  
        Object[] notifierVal = getValVector(m_Attribute);           
        fillTableModel(notifierVal, resource);  
    }

    /**
     * Only a global-scoped SnmpdTrapPort is loaded, taking the first element of its value array. A
     * local-scoped port leaves the default text and m_snmptrapPortGlobal false, so actOnNext will
     * ask the user about it.
     */
    public void fillsnmpTrapField(Resource resource) {
       Object[] value;
        m_Attribute = resource.getAttr("SnmpdTrapPort");
        if ( m_Attribute == null)
            return;
        // scope 2 is the global scope
        if (m_Attribute.scope() == ThorArgs.ARG_GLOBAL) {
            value = getValVector(m_Attribute);
            if (value != null)
                m_snmptrapPortField.setText(value[0].toString());
            m_snmptrapPortGlobal = true;
        }
    }

    /**
     * The global test uses attr, but the map is built from m_Attribute, which callers set to the
     * same attribute beforehand. If the localized global string matches GLOBAL, values are fetched
     * through getAttrVals. Otherwise every key/value pair of the attribute is copied into
     * m_AttrHash and looked up by selVal.
     */
    public Object[] getValVector(Attribute attr) {
        String selVal = "";
            if (attr.isGlobal())
                selVal = GuiUtil.getLocalString("thorargs.ARG_GLOBAL");
                             
            m_AttrHash = null;
            if ( !selVal.equalsIgnoreCase(GLOBAL) ) {
                m_AttrHash = new HashMap();
                 
               SortedTable tab = m_Attribute.allValues();
               for (int i =0; i < tab.count(); i++) 
                    m_AttrHash.put(tab.keyAt(i), tab.elementAt(i));
            }   
            Object[] notifierVal = null;
            if (m_AttrHash == null)
                notifierVal = getAttrVals(selVal);        
            else
                notifierVal = (Object[])m_AttrHash.get(selVal);             
            
             return notifierVal;
    }

    /**
     * Returns null when there is no attribute, value or value table. The localized global label is
     * translated to the ThorArgs key string before the table lookup.
     */
    private Object[] getAttrVals(String value) {
        if ( (m_Attribute == null) || (value == null) )
            return null; 
        SortedTable vTable = m_Attribute.allValues();
        if (vTable == null)
            return null; 
        if (value.equalsIgnoreCase(GLOBAL)) 
            value = ThorArgs.argString[ThorArgs.ARG_GLOBAL];  
        return (Object[])vTable.get(value); /* Get all the values. */
    }

    public boolean showing() {
        super.showing();
        m_NotifierWizard.showingPage(PAGE_ID);
        // Example: the vector holds 3 commands at first display, so cmdVectSize is 3. After Next
        // appends 4 more (size 7), coming back removes indices 6 down to 3. Removing from the end
        // keeps the remaining indices valid, so commands are not duplicated when the user returns.
        if (m_firstTime) { 
            cmdVectSize = m_NotifierWizard.getCmdVector().size();
            m_firstTime = false;
        }else {
            int oldVtr = m_NotifierWizard.getCmdVector().size() - 1; 
            for (int i = oldVtr; i >= cmdVectSize; --i) {
                m_NotifierWizard.getCmdVector().remove(i);
            }
        }
        // Runs on every display; it re-enables the table buttons and installs the combo-box editor
        // on the value column, even when m_assocVal is null.
        fillTableModelOnPrevious(m_assocVal);   
        m_NotifierWizard.getControlBar().getCancelButton().setEnabled(true);
        // This page is never the last one: Next is shown and enabled, and Finish is hidden and
        // disabled.
        m_parentHandle.getControlBar().getNextButton().setVisible(true);
        m_NotifierWizard.getControlBar().getNextButton().setEnabled(true);
        m_NotifierWizard.getControlBar().getPreviousButton().setEnabled(true);
        m_NotifierWizard.getControlBar().getFinishButton().setEnabled(false);
        m_parentHandle.getControlBar().getFinishButton().setVisible(false);
        return true;
    }
       
    public void actOnCancel() {
	super.actOnCancel();
        // The whole wizard is closed after the base-class cancel handling.
        m_NotifierWizard.dispose();
    }

    public void actOnHelp() {
 
    }

    /**
     * Each element of value that is an Object[] is read as a flat list of alternating key and
     * value. For example, {"h1","Error","h2","Warning"} gives keys h1, h2 and values Error,
     * Warning. The original-value vectors get their own copies, while v1 and v2 themselves become
     * the model's live column vectors.
     */
    public void fillTableModel(Object[] value, Resource resource) { 
        Vector v1 = new Vector();
        Vector v2 = new Vector();
        if (value != null) {
           for (int i=0; i < value.length;i++) {
                if ((value[i] != null) && (value[i] instanceof Object[])) {
                    Object[] assoc = (Object[])value[i];
                    for ( int j=0;j < assoc.length;j+=2) {
                        v1.addElement(assoc[j].toString());
                        v2.addElement(assoc[j+1].toString());
                    }
                }
            }
        }
        m_OriginalAssocKeysVector = new Vector();
        m_OriginalAssocValuesVector = new Vector();
        
        for (int i=0; i < v1.size();i++) {
             m_OriginalAssocKeysVector.addElement(v1.elementAt(i));
             m_OriginalAssocValuesVector.addElement(v2.elementAt(i));
            }
        m_SNMPConsoleTableModel.setAssociationValues(v1, v2);
        // sizeColumnsToFit(-1) is the JTable call that resizes all columns to fit the table width.
        m_SNMPConsoleTableModel.resetCount();
        m_SNMPConsoleTable.setModel(m_SNMPConsoleTableModel);
        m_SNMPConsoleTable.sizeColumnsToFit(-1);
    }

    /**
     * The combo-box editor is installed before the null check, so it is set even when there is
     * nothing to parse.
     */
    public void fillTableModelOnPrevious(String assoc) 
    {  
        m_EditTableAdd.setEnabled(true);
        m_EditTableDelete.setEnabled(true);
        m_SNMPConsoleTableModel.resetCount();
        m_SNMPConsoleTable.setModel(m_SNMPConsoleTableModel);
        m_SNMPConsoleTable.sizeColumnsToFit(-1);
        Vector v1 = new Vector();
        Vector v2 = new Vector();
        m_SNMPConsoleTable.getColumn(m_SNMPConsoleTable.getColumnName(1))
                         .setCellEditor(new DefaultCellEditor(new ComboBoxRenderer())); 
        if (assoc == null)
            return;
        // Tokens are consumed two per loop pass: the first goes to keys and the second to values.
        Enumeration tokens = NotifierWizard.separateTokens(assoc);
        while (tokens.hasMoreElements()) {
            v1.addElement((String)tokens.nextElement());
            v2.addElement((String)tokens.nextElement());
        }
        m_SNMPConsoleTableModel.setAssociationValues(v1, v2);
    }

    /**
     * Overrides DefaultTableModel's row, column and cell methods so the data lives in two vectors:
     * m_Consoles for column 0 and m_Levels for column 1. Row i is the pair at index i in both.
     */
    public class SNMPConsoleTableModel extends DefaultTableModel  { 
         /**
          * Only ever reset to 1 by resetCount in the shown code.
          */
         public int m_Count = 1;
         String titles[] = { GuiUtil.getLocalString("configsnmp.key"), 
                                                 GuiUtil.getLocalString("configsnmp.value") };
         private Vector m_Consoles = new Vector();  
         private Vector m_Levels   = new Vector();

         public Vector getKeysVector() 
         {
             return m_Consoles;
         }

        public Vector getValuesVector()
        {
             return m_Levels;
        }

        public Class getColumnClass(int col)
        {
                return String.class;
        }

        public int getColumnCount() 
        { 
            return titles.length; 
        }

        public String getColumnName(int col) 
        { 
            return titles[col]; 
        }

        /**
         * Row count comes from the value vector alone, which works only while both vectors have
         * equal length.
         */
        public int getRowCount() { 
                if ( m_Levels == null) {
                    return 0;
                }
                return m_Levels.size(); 
        }

        public Object getValueAt(int row, int col) {
                if ( col == 0 ) {
                    if ( m_Consoles == null ) {
                        return null;
                    }
                    else{
                            return m_Consoles.elementAt(row);
                    }
                }else { 
                    if (m_Levels == null) {
                        return null;
                    }else {
                            return m_Levels.elementAt(row);
                    }
                }
        }

        public boolean isCellEditable(int row, int col) {
                return true;
        }

        /**
         * A null value is ignored. A key (column 0) that is blank after trimming, or is not a
         * String, is also rejected, so an existing key cannot be cleared by editing. Column 1
         * accepts any non-null value, including an empty string.
         */
        public void setValueAt(Object val, int row, int col) {
                if ( val == null) {	
                    return;
                }
                try {
                    if ( col == 0 ) {
                         if (((String) val).trim().length() == 0) {
                            return;
                         }
                     }
                }catch (ClassCastException e) {
                             return;
                }
                if ( col == 1) {
                    if (m_Levels  != null)  {
                        m_Levels.setElementAt(val, row);
                    }
                }else {
                    if (m_Consoles != null) {
                        m_Consoles.setElementAt(val, row);  
                    }
                }
        }

        /**
         * Null or unequal-length vectors are ignored silently and the old rows stay, which keeps
         * the two columns in step. The old vectors are emptied before the new ones are adopted by
         * reference.
         */
        public void setAssociationValues(Vector v1,  Vector v2) {
            if (v1 == null || v2 == null) {
                return;
            }
            if (v1.size() != v2.size()) {
                return;
            }

            m_Consoles.removeAllElements();
            m_Consoles = v1;
            m_Levels.removeAllElements();
            m_Levels = v2;
            fireTableDataChanged();
        }

        /**
         * Appends a blank pair, then selects the new last row and starts editing its key cell. If
         * left blank, the row is later rejected by getCmdFromAssoc.
         */
        public void addNewEntry() {
                m_Consoles.addElement("");
                m_Levels.addElement("");
                fireTableDataChanged();
                m_SNMPConsoleTable.requestFocus();
                m_SNMPConsoleTable.setRowSelectionInterval(m_Consoles.size() 
                               - 1, m_Consoles.size() - 1);
                m_SNMPConsoleTable.setColumnSelectionInterval(0, 0);
                m_SNMPConsoleTable.editCellAt(m_Consoles.size() - 1 , 0);
        } 

        /**
         * Indices must be ascending, as getSelectedRows returns them; walking them from last to
         * first stops each removal from shifting the rows still to be removed.
         */
        public void removeEntries(int[] index) {
                for (int i = index.length - 1; i >= 0; --i) {
                   m_Consoles.removeElementAt(index[i]);
                   m_Levels.removeElementAt(index[i]);
                }
                fireTableDataChanged();
        }

        /**
         * Delegates to setValueAt, so the same null and blank-key rules apply.
         */
        public void setValueAtPosition(Object o, int r, int c)
                                                throws Exception {
                setValueAt(o, r, c);
        }

        public void resetCount() {
            m_Count = 1;
        }
    }

    /**
     * getEditingColumn and getEditingRow return -1 when no cell is being edited; otherwise the
     * editor's value is committed to the model before the model is read.
     */
    private void stopCellEditing() {
        int col = m_SNMPConsoleTable.getEditingColumn();
        int row = m_SNMPConsoleTable.getEditingRow();

        if ( -1 == col || -1 == row) {
            return;
        }
        TableCellEditor editor = m_SNMPConsoleTable.
                                getCellEditor(row, col);
        if (editor != null) {
           editor.stopCellEditing();
        }
    }
     
    /**
     * Chooses the next page by whether SMTP was also selected. For an existing resource, it asks
     * before writing to non-global attributes. It checks the port, builds the console argument,
     * confirms an empty table and then appends the commands. Any NO answer or failed check returns
     * PAGE_ID and adds no commands.
     */
    public String actOnNext() {   
       String selSys = m_resNameAnsSysListPanel.getResName();
       stopCellEditing();
       if (!m_NotifierWizard.getSelectSnmpOrSmtpPanel().issmtpSelected())  
            m_NextPage = "CONFIGNIC";
       else 
            m_NextPage = "CONFIGSMTPPANEL";
       // The resource is looked up by getResName, which is a different call from the
       // getNotifierResName used when the page was built.
       if (m_Cluster.getResource(selSys) != null) {
            Resource resource = m_Cluster.getResource(selSys);
            // scope 2 is the global scope
            if (resource.getAttr("SnmpConsoles").scope() != ThorArgs.ARG_GLOBAL) {
                if (DialogBox.showYesNo(ConfigSnmpPanel.this, 
                            GuiUtil.getLocalString("configsnmp.local.snmpconsoles"),
                            GuiUtil.getLocalString("notifierwizard.configsnmp.dlgtype")) == DialogBox.NO) {
             m_NextPage = PAGE_ID; 
             return m_NextPage;
                }
            }else
                m_snmpConsoleGlobal = true;
            if (resource.getAttr("SnmpdTrapPort").scope() != ThorArgs.ARG_GLOBAL) {
                if (DialogBox.showYesNo(ConfigSnmpPanel.this, 
                           GuiUtil.getLocalString("configsnmp.local.snmptrapport"), 
                            GuiUtil.getLocalString("notifierwizard.configsnmp.dlgtype"))  == DialogBox.NO) {
             m_NextPage = PAGE_ID;
             return m_NextPage;
                }
            }else
                m_snmptrapPortGlobal = true;
        }
        // An empty port shows an error and keeps the user on the page.
        if (m_snmptrapPortField.getText() == null || m_snmptrapPortField.getText().length() == 0) { 
            DialogBox.showError(ConfigSnmpPanel.this,
                                GuiUtil.getErrorString("28"),
                                GuiUtil.getLocalString("err.title.host",
                                      new Object[] {m_Cluster.getClusterName()}));
            m_NextPage = PAGE_ID;

            return m_NextPage;
        }
        try{
            Integer.parseInt(m_snmptrapPortField.getText());
        }catch(NumberFormatException ee){
             DialogBox.showError(ConfigSnmpPanel.this,
                                 GuiUtil.getErrorString("84",
                            new Object[] {m_snmptrapPortField.getText() }),
                            GuiUtil.getLocalString("err.title")); 
            m_NextPage = PAGE_ID;
            return m_NextPage;
        }
        // Form-feed characters wrap the port value; for example, port 162 gives "\f162\f" in the
        // command text.
        String tmpValWithPort = "\f" + m_snmptrapPortField.getText()+ "\f"; 
        String cmd = getCmdFromAssoc(); 
        // A null result means getCmdFromAssoc has already shown its own error dialog.
        if (cmd == null) {
            m_NextPage = PAGE_ID;
            return m_NextPage;
        }
        if ((((SNMPConsoleTableModel)m_SNMPConsoleTable.getModel()).getKeysVector()).size() == 0)  {
             if (DialogBox.showYesNo(ConfigSnmpPanel.this, 
                        GuiUtil.getLocalString("notifierwizard.configsnmp.emptyVector"),
                        GuiUtil.getLocalString("notifierwizard.configsnmp.dlgtype.warning")) == DialogBox.NO) {
            m_NextPage = PAGE_ID;
            return m_NextPage;
             }
       }
        // Commands are appended in order: optional global trap port, modify trap port, delete all
        // console keys, optional global consoles, then modify consoles. The delete runs even when
        // the table is empty, which clears the attribute's keys.
        if (!m_snmptrapPortGlobal) { 
            String trapPortGlobCmd = "hares "+ " -global" +" "+ selSys +
                                     " SnmpdTrapPort " + tmpValWithPort;

            m_NotifierWizard.getCmdVector().add(trapPortGlobCmd); 
        }
        m_snmpTrapPortCmd = "hares -modify " + selSys + " SnmpdTrapPort "
                              + tmpValWithPort;
        m_NotifierWizard.getCmdVector().add(m_snmpTrapPortCmd); 
        String removeAllConsole = "hares -modify " + selSys +
                            " SnmpConsoles " + "-delete -keys";  
        m_NotifierWizard.getCmdVector().add(removeAllConsole); 
        if (!m_snmpConsoleGlobal) {
            String globalAttributeCmd = "hares "+ " -global" +" "+selSys +
                                                    " SnmpConsoles " + cmd;
                m_NotifierWizard.getCmdVector().add(globalAttributeCmd);
        }
        // An empty table yields an empty cmd, so no modify command is added for SnmpConsoles.
        if(cmd.length() != 0){
           String modifyAttributeCmd = "hares -modify " +selSys +
                                                  " SnmpConsoles "  + cmd;
           m_NotifierWizard.getCmdVector().add(modifyAttributeCmd); 
        }
        return m_NextPage;
    }

    public void actOnFinish() {

    }

    public String actOnPrevious() {
        // Returns the previous page name held by the base class, not the m_prevPage field.
        return m_prevPageName;
    } 

    /**
     * Checks each row in order: empty key (error 29), empty value (error 30), then non-English
     * characters when the notifier type's SnmpConsoles attribute is not localizable (error 24).
     * After the loop it checks for duplicate keys (error 25). The first failure shows a dialog and
     * returns null. Otherwise each pair becomes "\fkey\f\fvalue\f"; for example, keys h1, h2 with
     * values Error, Warning give "\fh1\f\fError\f\fh2\f\fWarning\f".
     */
    public String getCmdFromAssoc() {
        dupValue = false;
        String command = "";
        Vector termNameAndSevVert = new Vector();
        boolean maybeNull = true;
        termNameAndSevVert = ((SNMPConsoleTableModel)m_SNMPConsoleTable.getModel()).getKeysVector();
        Vector emailAndMessageVector = ((SNMPConsoleTableModel)m_SNMPConsoleTable.getModel()).getValuesVector(); 
        for (int i=0; i < termNameAndSevVert.size(); i++) {
            String termName = (String)termNameAndSevVert.elementAt(i);
            String supportType = (String)emailAndMessageVector.elementAt(i);
            if (termName.length() == 0 && maybeNull) {
                DialogBox.showError(this,
                                    GuiUtil.getErrorString("29"),
                                GuiUtil.getLocalString("err.title.host",
                                         new Object[] {m_Cluster.getClusterName()}));
                maybeNull = false;
                return null;
            }
            if (supportType.length() == 0 && maybeNull) {
                DialogBox.showError(this,
                                GuiUtil.getErrorString("30"),
                                GuiUtil.getLocalString("err.title.host",
                                   new Object[] {m_Cluster.getClusterName()}));
                maybeNull = false;
                return null;
            }

            boolean localizable = false;
            String oraRes = ResourceNameAndSystemListPanel.NOTIFIERMNGER;

            // localizable defaults to false when the type or its SnmpConsoles definition is
            // missing, which turns the English-only check on.
            Type viter = m_Cluster.getType(oraRes);
            if ( viter != null) {
                Attribute attr = viter.getResDefAttribute("SnmpConsoles");
                if (attr != null ) {
                    localizable = attr.isLocalizable();
                }
            }
            // non-localizable values must be plain English text
            if (!localizable && maybeNull) { 
                if (CustomTextField.hasNonEnglishChar(supportType) ||
                    CustomTextField.hasNonEnglishChar(termName )) { 
                       DialogBox.showError(GuiUtil.getParentFrame(this),
                                  GuiUtil.getErrorString("24"),
                                  GuiUtil.getLocalString("err.title.host",
                                       new Object[] {m_Cluster.getClusterName()}));
                    maybeNull = false;
                    return null;
                }
            }
        }
        if (containsDuplicates(termNameAndSevVert)
                                && maybeNull) {
                DialogBox.showError(this,
                    GuiUtil.getErrorString("25"),
                    GuiUtil.getLocalString("err.title.host",
                     new Object[] {m_Cluster.getClusterName()}));
            maybeNull = false; 
            dupValue = true; 
            return null;
        } 
        for (int i=0; i < termNameAndSevVert.size(); i++) {
             command += "\f" + (String)termNameAndSevVert.elementAt(i) + "\f" + "\f"
                             + (String)emailAndMessageVector.elementAt(i) + "\f";
        }
        return command;
    }

    /**
     * Uses equals through indexOf and lastIndexOf, so string matching is case-sensitive. For
     * example, {"a","b","a"} gives indexOf 0 and lastIndexOf 2 at i = 0, so the method returns
     * true. An empty vector returns false.
     */
    public static boolean containsDuplicates(Vector v)
    {
        int len = v.size();
        for (int i = 0; i < len; i++) {
            Object value = v.elementAt(i);
            if (v.indexOf(value) != v.lastIndexOf(value))
                return true;
        }
        return false;
    }

    /**
     * Returns the raw field text, which can be empty or fail to parse.
     */
    public String getSnmpTrapPortVal() {
        return  m_snmptrapPortField.getText();
    }

    public void setSnmpTrapPortVal(String port) {
       m_snmptrapPortField.setText(port);
    }

    /**
     * Reapplies the row-height formula used in layoutComponents, then forwards the update to the
     * information panel.
     */
    public void updateIconFontSize() {
        m_SNMPConsoleTable.setRowHeight(Prefs.getPrefs().getPrefsAsInt("iconsize")+4);
        m_panel.updateIconFontSize();
    }

    public void updateLnF() {
        m_SNMPConsoleTable.setRowHeight(Prefs.getPrefs().getPrefsAsInt("iconsize")+4);
        m_panel.updateLnF();
    }
}

/*
 * Lets the user view and edit the value of one attribute of a selected cluster object. It handles
 * scalar, boolean, vector, keylist and association values, either as one global value or as a
 * value per system. attributeSelected loads the stored values into m_AttrHash, keyed by system
 * name. It then installs one of four table models in the shared JTable. When the user picks
 * another system, SystemListComboListener writes the table back into the hash before it loads the
 * next system. canApplyAction checks the edits and saves the current table. applyAction then turns
 * the hash or the table into command strings in m_CommandsBuilt and hands them to the
 * ICommandLauncher. Callers must run canApplyAction before applyAction, or local edits still in
 * the table never reach the hash.
 */
package vrts.vxcs.gui.tableview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.comgen.ICommandComplete;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.ipm.ipm.IpmUtils;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.studio.io.CECmdIO;
import vrts.vxcs.util.PseudoLogger;

/**
 * Takes attribute selections through IAttributeSelectionListener and holds all edit state for the
 * one attribute currently shown, so a new selection replaces every value loaded before it.
 */
public class AttrEditPanel extends JPanel implements IAttributeSelectionListener {

    /**
     * Labels and captions are read once, when the class is loaded, through GuiUtil.getLocalString,
     * and the radio buttons and table columns reuse them.
     */
    public static String TITLE = GuiUtil
            .getLocalString("attreditpanel.title");
    public static String GLOBAL = GuiUtil
            .getLocalString("attreditpanel.global");
    public static String LOCAL = GuiUtil.getLocalString("attreditpanel.local");
    public static String APPLY = GuiUtil.getLocalString("attreditpanel.apply");

    /**
     * Unlike most of these strings, GLOBAL is also a scope value: code throughout compares m_Scope
     * with it to tell the global case from a system name.
     */
    public static String DISCOVER = GuiUtil.getLocalString("attreditpanel.dis");

    public static String VALUE = GuiUtil.getLocalString("attreditpanel.value");
    public static String KEY = GuiUtil.getLocalString("attreditpanel.key");

    public static String NEW_ASSOC_VALUE = "Value";
    public static String NEW_ASSOC_KEY = "Key";
    public static String NEW_VECTOR_ELEMENT = "VectorElement";

    public static String DESC_PREFIX = "attribute.description.";
    private String m_clusPlatform; //platform of the passed cluster

    private JRadioButton m_GlobalRadio;
    private JRadioButton m_LocalRadio;

    /**
     * Uses the inner ComboBox subclass, whose setSelectedItem always re-fires item events, so
     * SystemListComboListener runs even when the same system is chosen again.
     */
    private ComboBox m_SystemListCombo;
    private JTable m_EditTable;
    private JScrollPane m_EditTableScroll;
    private JButton m_EditTableAdd;
    private JButton m_EditTableDelete;
    private InsetPanel m_addDeletePanel;

    /**
     * The cluster whose updater supplies the platform, and whose name and version feed error
     * titles and attribute metadata lookups.
     */
    private Cluster m_Cluster = null;
    private ClusterUpdateHandler m_ClusterUpdater = null;
    private JCheckBox m_ShowAllAttributesButton;

    /**
     * When null, the panel edits an attribute default, and getCommandPrefix builds a "haattr
     * -default" command instead of a modify command.
     */
    private ThorObject m_SelObj = null;

    private BooleanTableModel m_BooleanTableModel;
    private ScalarTableModel m_ScalarTableModel;
    private VectorTableModel m_VectorTableModel;
    private AssocTableModel m_AssocTableModel;

    private String m_AttributeName = null;

    private DefaultComboBoxModel m_SysComboModel = new DefaultComboBoxModel();
    // dimension: 5 scalar, 6 association, 7 keylist, 8 vector
    private int m_CurrentAttributeDimension = ThorArgs.ARG_SCALAR;

    // scope: 2 global, 1 local
    private int m_CurrentAttributeScope = ThorArgs.ARG_GLOBAL;

    // Original values
    private String m_OriginalScalarValue = null;
    /**
     * Snapshots of the values as loaded by the fill methods. The association pair is compared with
     * the table in buildCommandsForAssociation to decide between -add, -update and -delete.
     */
    private Vector m_OriginalVectorOrKeylistVector = new Vector();
    private Vector m_OriginalAssocKeysVector = new Vector();
    private Vector m_OriginalAssocValuesVector = new Vector();

    /**
     * Each build method clears this and refills it. The result goes to the launcher through
     * fireCommandsBuilt and is also exposed by getBuiltCommands.
     */
    private Vector m_CommandsBuilt = new Vector();

    /**
     * Read only by getCommandPrefix, and only when no object is selected.
     */
    private String m_defaultAttributeObject = null;

    // Scope is GLOBAL or a local system name. If scope is GLOBAL, then m_GlobalRadio
    // is selected. If scope is a system name then m_LocalRadio is selected and
    // m_SystemListCombo holds the system names.
    private String m_Scope = null;

    /**
     * Set only when the selected object is a Resource whose attribute metadata marks it as unique.
     * canApplyAction then runs the cluster-wide uniqueness check.
     */
    private boolean m_bCheckUnique = false;
    /**
     * True for string scalars that AttributeUtils.isVCSAgEncryptAttribute reports. Their stored
     * values are never shown, and the typed value goes through IpmUtils.getSanketikAGName before
     * it is put in a command.
     */
    private boolean m_isPasswd = false;
    /**
     * Range text from the attribute metadata, passed as-is to AttributeUtils.checkRange for
     * integer scalars.
     */
    private String m_range = null;

    /**
     * Receives the finished command list. When null, commands are only built and kept for
     * getBuiltCommands.
     */
    private ICommandLauncher cmdout;

    private ICommandComplete m_Icc = null;
    private boolean m_LocalToGlobalPossible = false;

    private Attribute m_Attribute = null;

    private AttrEditPanel m_Self = null;

    private SystemListComboListener SysSelListener;

    /**
     * Maps each system name to that system's values in the same Object[] shape that getTableData
     * returns. For local attributes it holds one entry per stored system. For global ones every
     * system maps to the single global value. Command builders and validators iterate over its
     * keys.
     */
    HashMap m_AttrHash = null;
    /**
     * Per-system copies of association keys and values, taken the first time each system's table
     * is filled, so later edits can be compared with what was loaded.
     */
    private HashMap originalAssocHashKeys = new HashMap();
    private HashMap originalAssocHashValues = new HashMap();

    public AttrEditPanel(Cluster cluster) {
        this(cluster, null);
    }

    /**
     * The command launcher type decides how the platform is looked up. A CECmdIO launcher supplies
     * its own GUI command client, while any other launcher, or none, uses the updater's default
     * lookup.
     */
    public AttrEditPanel(Cluster cluster, ICommandLauncher cmdout) {

        m_Self = this;
        m_Cluster = cluster;
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster);
        this.cmdout = cmdout;
        if (cmdout == null || !(cmdout instanceof CECmdIO)) {
            m_clusPlatform = m_ClusterUpdater.getClusterPlatform();
        } else {
            m_clusPlatform = m_ClusterUpdater.getClusterPlatform(((CECmdIO) cmdout).getGuiCmdClient());
        }
        // The listener is created before layoutComponents but is attached to the combo only in
        // populateSysListCombo, so building the combo fires no system switch.
        SysSelListener = new SystemListComboListener();
        layoutComponents();
    }

    /**
     * The platform is looked up again only if the constructor could not find it and the new
     * launcher is a CECmdIO. A platform already known is kept.
     */
    public void setCommandLauncher(ICommandLauncher cmdout) {
        this.cmdout = cmdout;
        if (m_clusPlatform == null && cmdout != null && cmdout instanceof CECmdIO) {
            m_clusPlatform = m_ClusterUpdater.getClusterPlatform(((CECmdIO) cmdout).getGuiCmdClient());
        }
    }

    /**
     * The system combo follows the Local radio, so it stays disabled while the Global radio is
     * selected.
     */
    private void enableAllControls() {
        m_GlobalRadio.setEnabled(true);
        m_LocalRadio.setEnabled(true);
        if (m_LocalRadio.isSelected()) {
            m_SystemListCombo.setEnabled(true);
        } else {
            m_SystemListCombo.setEnabled(false);
        }
        m_EditTable.setEnabled(true);

        m_EditTableScroll.setEnabled(true);
        m_EditTableAdd.setVisible(true);
        m_EditTableDelete.setVisible(true);
        m_EditTableAdd.setEnabled(true);
        m_EditTableDelete.setEnabled(true);
    }

    /**
     * Hides nothing; the add and delete buttons stay visible but inactive. It is used when
     * attributeSelected receives a type of -1.
     */
    private void disableAllControls() {
        m_GlobalRadio.setEnabled(false);
        m_LocalRadio.setEnabled(false);
        m_SystemListCombo.setEnabled(false);
        m_EditTable.setEnabled(false);
        m_EditTableScroll.setEnabled(false);
        m_EditTableAdd.setEnabled(false);
        m_EditTableDelete.setEnabled(false);
    }

    /**
     * Disabled icons are cleared before the icons are set again, so Swing derives fresh disabled
     * images from the reloaded icons instead of keeping the old ones.
     */
    public void updateIconFontSize() {
        m_EditTableAdd.setDisabledIcon(null);
        m_EditTableDelete.setDisabledIcon(null);
        m_EditTableAdd.setIcon(IconTable.getIconTable().getImageIcon("plus"));
        m_EditTableDelete.setIcon(IconTable.getIconTable().getImageIcon("delete"));

        m_EditTable.setFont(Prefs.getLabelFont());
        validate();
    }

    public void updateLnF() {
        m_EditTable.setFont(Prefs.getLabelFont());
        repaint();
    }

    /**
     * Puts the Global and Local radios and the system combo in a three-row grid on the left, and
     * the edit table with the add and delete buttons in the centre. The four table models are
     * created here once and swapped into the same JTable later.
     */
    private void layoutComponents() {
        InsetPanel pPanel = new InsetPanel(2, 2, 2, 2);

        m_SystemListCombo = new ComboBox(m_SysComboModel);
        m_SystemListCombo.setEnabled(false);
        m_SystemListCombo.setModel(m_SysComboModel);

        m_GlobalRadio = new JRadioButton(GLOBAL);
        m_GlobalRadio.setToolTipText(GuiUtil
                .getLocalString("attreditpanel.global.tooltip"));
        // The scope becomes GLOBAL only once a system map exists. Before any attribute is loaded,
        // choosing Global changes only the combo state.
        m_GlobalRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (m_GlobalRadio.isSelected()) {
                    m_SystemListCombo.setEnabled(false);
                    if (m_AttrHash != null)
                        m_Scope = GLOBAL;
                }
            }
        });
        m_GlobalRadio.setSelected(true);
        m_LocalRadio = new JRadioButton(LOCAL);
        m_LocalRadio.setToolTipText(GuiUtil
                .getLocalString("attreditpanel.local.tooltip"));

        // Choosing Local makes the first system in the combo the current scope and creates an
        // empty map if none exists yet. Setting index 0 goes through the item listener, which can
        // save and reload tables.
        m_LocalRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (m_LocalRadio.isSelected()) {
                    if (m_AttrHash == null) {
                        m_AttrHash = new HashMap();
                    }
                    m_Scope = (String) m_SystemListCombo.getItemAt(0);
                    m_SystemListCombo.setEnabled(true);
                    m_SystemListCombo.setSelectedIndex(0);
                }
            }
        });

        ButtonGroup cGroup = new ButtonGroup();
        cGroup.add(m_GlobalRadio);
        cGroup.add(m_LocalRadio);

        InsetPanel sysListPanel = new InsetPanel(2, 2, 2, 2);
        sysListPanel.setPreferredSize(new Dimension(125, 70));
        InsetPanel comboCompPanel = new InsetPanel(7, 5, 5, 7);
        sysListPanel.setLayout(new GridLayout(3, 1));

        sysListPanel.add(m_GlobalRadio);
        sysListPanel.add(m_LocalRadio);
        sysListPanel.add(m_SystemListCombo);

        InsetPanel labelPanel = new InsetPanel(5, 5, 5, 5);
        labelPanel.setLayout(new BorderLayout());
        labelPanel.add("North", sysListPanel);

        // One instance of each model is reused for every attribute. Fill methods replace their
        // contents and install the matching one with setModel.
        m_BooleanTableModel = new BooleanTableModel();
        m_ScalarTableModel = new ScalarTableModel();
        m_VectorTableModel = new VectorTableModel();
        m_AssocTableModel = new AssocTableModel();

        m_EditTable = new JTable();
        m_EditTable.setBorder(BorderFactory.createEmptyBorder());
        m_EditTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        m_EditTable.setRowHeight(18);

        m_EditTableScroll = new JScrollPane(m_EditTable);

        m_EditTableAdd =
                new JButton(IconTable.getIconTable().getImageIcon("plus"));
        m_EditTableAdd.setEnabled(false);
        // Delegates to whichever model is installed. The scalar and boolean models do nothing
        // here, and fillScalarTableModel removes the buttons for those models anyway.
        m_EditTableAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                ((AllTablesParent) m_EditTable.getModel()).addNewEntry();
            }
        });
        m_EditTableAdd.setPreferredSize(new Dimension(25, 25));

        m_EditTableDelete = new JButton(IconTable.getIconTable().
                getImageIcon("delete"));
        m_EditTableDelete.setEnabled(false);
        m_EditTableDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // An open editor is stopped first so its pending text lands in the model before
                // rows are removed. getSelectedRows returns rows in ascending order, which
                // removeEntries relies on.
                stopCellEditing();
                ((AllTablesParent) m_EditTable.getModel()).
                        removeEntries(m_EditTable.getSelectedRows());
                // In local scope the reduced table is stored at once for the current system, so
                // the deletion survives a switch to another system. Exceptions from getTableData
                // are dropped.
                if(!m_Scope.equalsIgnoreCase(GLOBAL))
                {
                    try
                    {
                        m_AttrHash.put(m_Scope,getTableData());
                    }
                    catch(Exception ex){}
                }
                m_EditTable.getSelectionModel().clearSelection();
                // After a deletion the last remaining row is selected and focused, which lets the
                // user keep deleting from the end. An empty table is left with no selection.
                if(((AllTablesParent) m_EditTable.getModel()).getRowCount() != 0)
                {
                    m_EditTable.requestFocus();
                    m_EditTable.setColumnSelectionInterval(0, 0);
                    m_EditTable.setRowSelectionInterval(((AllTablesParent)
                                                            m_EditTable.getModel()).getRowCount() - 1, ((
                            AllTablesParent) m_EditTable.getModel()).getRowCount() - 1);
                }
            }
        });
        m_EditTableDelete.setPreferredSize(new Dimension(25, 25));

        InsetPanel buttonPanel = new InsetPanel(2, 2, 2, 2);
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder());

        m_addDeletePanel = new InsetPanel(3, 0, 0, 3);
        m_addDeletePanel.setLayout(new GridLayout(2, 1));
        m_addDeletePanel.add(m_EditTableAdd);
        m_addDeletePanel.add(m_EditTableDelete);

        buttonPanel.add("South", m_addDeletePanel);

        comboCompPanel.setLayout(new BorderLayout());
        comboCompPanel.add("Center", m_EditTableScroll);
        comboCompPanel.add("East", buttonPanel);
        InsetPanel tableScrlPanel = new InsetPanel(5, 0, 0, 0);
        tableScrlPanel.setLayout(new BorderLayout());
        tableScrlPanel.add("Center", comboCompPanel);

        pPanel.setLayout(new BorderLayout());
        pPanel.add("West", labelPanel);
        pPanel.add("Center", tableScrlPanel);
        pPanel.setPreferredSize(new Dimension(400, 100));

        InsetPanel innerPanel = new InsetPanel(1, 1, 1, 1);
        innerPanel.setLayout(new BorderLayout());
        innerPanel.add("Center", pPanel);
        innerPanel.setBorder(BorderFactory.createEtchedBorder(this.getBackground().brighter(),
                this.getForeground().brighter()));

        this.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        this.setLayout(new BorderLayout());
        this.add("Center", innerPanel);
    }

    /**
     * Rebuilds the combo from the selected object's system list. The item listener is removed
     * first, so adding elements and selecting index 0 fire no system switch. It is added back only
     * when the list has at least one system. A null or empty list leaves the listener detached and
     * the combo empty.
     */
    private void populateSysListCombo() {
        m_SystemListCombo.removeItemListener(SysSelListener);
        ThorList sysList = m_SelObj.getSysList();

        m_SysComboModel.removeAllElements();
        if (sysList == null) {
            return;
        }
        if (sysList.count() == 0) {
            m_SystemListCombo.setEnabled(false);
            m_LocalRadio.setEnabled(false);
            return;
        }

        for (int i = 0; i < sysList.count(); i++) {
            m_SysComboModel.addElement
                    (
                            sysList.elementAt(i).name()
                    );
        }

        // The combo and the Local radio are left disabled here; initControls enables them
        // afterwards according to the scope.
        m_SystemListCombo.setEnabled(false);
        m_LocalRadio.setEnabled(false);
        m_SystemListCombo.setSelectedIndex(0);
        m_SystemListCombo.addItemListener(SysSelListener);
    }

    /**
     * Resets firstTime so the next combo event after a selection only restores the scope. A type
     * of -1 means nothing is selected, and every control is disabled.
     */
    public void attributeSelected(int type) {
        SysSelListener.firstTime = true;
        if (type == -1)
            disableAllControls();
    }

    public void attributeSelected
            (
                    Attribute attr
                    , String scope
                    , ThorObject selobj
                    , String defAttrObject
            ) {
        // Per-attribute flags are reset before anything is loaded, so metadata from the previous
        // attribute can never carry over if the lookups below are skipped.
        m_bCheckUnique = false;
        m_isPasswd = false;
        m_range = null;
        enableAllControls();
        m_defaultAttributeObject = defAttrObject;
        m_Scope = scope;
        m_AttrHash = null;
        originalAssocHashKeys.clear();
        originalAssocHashValues.clear();
        SysSelListener.firstTime = true;

        // Local scope: every stored entry is copied into the map, keyed as in the attribute's
        // value table, normally by system name.
        if (!m_Scope.equalsIgnoreCase(GLOBAL)) {
            m_AttrHash = new HashMap();
            SortedTable sysValTable = attr.allValues();

            for (int i = 0; i < sysValTable.count(); i++) {
                m_AttrHash.put(sysValTable.keyAt(i), sysValTable.elementAt(i));
            }
        } else {
            // Global scope: the first stored value is copied to every system of the object, so
            // switching to Local starts each system from the global value. With no system list,
            // one entry is keyed by the object's own name.
            SortedTable sysValTable = attr.allValues();
            ThorList sysList = selobj.getSysList();
            m_AttrHash = new HashMap();
            if (sysList != null) {
                for (int i = 0; i < sysList.count(); i++) {
                    m_AttrHash.put(
                            sysList.elementAt(i).name(),
                            sysValTable.elementAt(0)
                    );
                }
            } else {
                m_AttrHash.put(
                        selobj.name(),
                        sysValTable.elementAt(0)
                );
            }

        }
        m_Attribute = attr;
        // A null attribute ends the load after the map has been reset, so the table keeps whatever
        // model and values it showed before.
        if (attr == null)
            return;

        m_SelObj = selobj;
        m_CommandsBuilt.removeAllElements();

        m_AttributeName = attr.name();
        m_CurrentAttributeDimension = attr.dimension();
        m_CurrentAttributeScope = attr.scope();
        // Only multi-row dimensions get tooltips for the add and delete buttons and the table.
        // Scalars clear them, because their single cell has no rows to add or remove.
        if (m_CurrentAttributeDimension != ThorArgs.ARG_SCALAR) {
            String localString = GuiUtil
                    .getLocalString("attreditpanel.table.tooltip");
            m_EditTableAdd.setToolTipText(GuiUtil
                    .getLocalString("attreditpanel.add.tooltip"));
            m_EditTableDelete.setToolTipText(GuiUtil
                    .getLocalString("attreditpanel.delete.tooltip"));
            m_EditTable.setToolTipText(localString);
            m_EditTableScroll.setToolTipText(localString);
            m_EditTable.getTableHeader().setToolTipText(localString);
        } else {
            m_EditTable.setToolTipText(null);
            m_EditTableScroll.setToolTipText(null);
            m_EditTable.getTableHeader().setToolTipText(null);
        }

        String clusterPlat = m_ClusterUpdater.getClusterPlatform();
        String clusterVer = m_Cluster.getClusterVersionNo();

        String attrDescTyp = AttributeUtils.getAttrDescTypePrefix(m_SelObj);

        // Uniqueness metadata is looked up only for resources. For other objects m_bCheckUnique
        // stays false from the reset above.
        if (m_SelObj instanceof Resource) {
            m_bCheckUnique =
                    AttributeUtils.isAttributeUnique(
                            m_AttributeName, attrDescTyp,
                            clusterPlat, clusterVer);
        }
        m_range =
                AttributeUtils.getRangeOfValuesForAttr(
                        m_AttributeName, attrDescTyp,
                        clusterPlat, clusterVer);
        // Only string scalars can be password attributes. For those the whole map is cleared, so
        // neither the table nor a later command can reuse a stored value.
        if (m_Attribute.type() == ThorArgs.ARG_STRING &&
                m_Attribute.dimension() == ThorArgs.ARG_SCALAR) {
            m_isPasswd =
                    AttributeUtils.isVCSAgEncryptAttribute(
                            m_AttributeName, attrDescTyp,
                            clusterPlat, clusterVer);
            if (m_isPasswd && m_AttrHash != null) {
                m_AttrHash.clear();
            }
        }

        // fillTable has to run before initControls. initControls repopulates the combo and selects
        // the scope, and the listener then reads the model that fillTable installed.
        fillTable(m_isPasswd);
        initControls();
    }

    private void initControls() {
        m_EditTableAdd.setEnabled(true);
        m_EditTableDelete.setEnabled(true);

        // With no object there are no systems, so the panel is forced to Global and the combo is
        // emptied.
        if (null == m_SelObj) {
            // nothing can be edited
            m_LocalRadio.setEnabled(false);
            m_GlobalRadio.setSelected(true);
            m_SystemListCombo.setEnabled(false);
            m_SystemListCombo.removeAllItems();
            return;
        }

        populateSysListCombo();

        // A global scope locks the user on the Global radio and a local scope locks them on the
        // Local radio with the scope's system selected. Resources are the exception handled below.
        if (m_Scope.equalsIgnoreCase(GLOBAL)) {
            m_GlobalRadio.setSelected(true);
            m_GlobalRadio.setEnabled(true);
            m_SystemListCombo.setEnabled(false);
            m_LocalRadio.setEnabled(false);
        } else {
            m_LocalRadio.setSelected(true);
            m_LocalRadio.setEnabled(true);
            m_SystemListCombo.setEnabled(true);
            m_SystemListCombo.setSelectedItem(m_Scope);
            m_GlobalRadio.setSelected(false);
            m_GlobalRadio.setEnabled(false);
        }

        // Resources can move between scopes, so both radios are enabled whenever at least one
        // system exists. With no systems only Global remains usable.
        if (m_SelObj.thorTypeIndex() == ThorObject.INDX_RESOURCE)
        {
            if(m_SysComboModel.getSize() != 0)
                m_LocalRadio.setEnabled(true);
            else
            {
                m_LocalRadio.setEnabled(false);
                m_SystemListCombo.setEnabled(false);
            }
            m_GlobalRadio.setEnabled(true);
        }
    }

    /**
     * Returns the stored values of the attribute for the current scope.
     */
    private Object[] getAttrVals() {
        // Returns null when no attribute or scope is set, or when the attribute has no value
        // table. fillTable then shows an empty table.
        Object obj[] = null;
        if (null == m_Attribute || null == m_Scope) {
            return null;
        }

        SortedTable valTable = m_Attribute.allValues();
        if (null == valTable) {
            return null;
        }

        // Global values are stored under ThorArgs.argString[ARG_GLOBAL], and local values under
        // the system name that m_Scope holds.
        obj = (Object[])
                valTable.get(
                        m_Scope.equalsIgnoreCase(GLOBAL) ?
                                ThorArgs.argString[ThorArgs.ARG_GLOBAL]
                                : m_Scope
                );

        return obj;
    }

    /**
     * Fills the table model matching the attribute dimension; password values are not shown.
     */
    private void fillTable(boolean passwd)
    {
        // For password attributes objarr stays null, so the table opens empty and the stored value
        // is never displayed.
        Object[] objarr = null;
        if (!passwd) {
            if (m_Scope.equalsIgnoreCase(GLOBAL))
                objarr = getAttrVals();
            else
                objarr = (Object[]) m_AttrHash.get(m_Scope);
        }
        // Any open editor is dropped without committing before the model is swapped, so its
        // component never points at a row of the old model.
        m_EditTable.removeEditor();
        if (m_CurrentAttributeDimension == ThorArgs.ARG_ASSOC)
            fillAssocTableModel(objarr);
        else if (m_CurrentAttributeDimension == ThorArgs.ARG_KEYLIST ||
                m_CurrentAttributeDimension == ThorArgs.ARG_VECTOR)
            fillVectorTableModel(objarr);
        else
            fillScalarTableModel(objarr);
        m_EditTable.validate();
    }


    private void fillAssocTableModel(Object[] objs) {
        Vector keysVect = new Vector();
        Vector valuesVect = new Vector();
        // The add and delete buttons are put back, because a previous scalar fill removes them
        // from the panel.
        m_addDeletePanel.add(m_EditTableAdd);
        m_addDeletePanel.add(m_EditTableDelete);
        // Each element is expected to be an Object[] of alternating keys and values. Null or
        // non-array elements are skipped. For example {"a","x","b",true} yields keys a,b and
        // values x,1, since booleans become "1" or "0".
        if (objs != null) {
            for (int i = 0; i < objs.length; i++) {
                if (objs[i] == null || !(objs[i] instanceof Object[]))
                    continue;
                Object arr[] = (Object[]) objs[i];
                // key and value pairs
                for (int j = 0; j < arr.length; j = j + 2) {
                    keysVect.addElement((arr[j]).toString());
                    if (arr[j + 1] instanceof Boolean) {
                        Boolean boolValue = (Boolean) arr[j + 1];
                        String value1 = "0";
                        if (boolValue.booleanValue()) {
                            value1 = "1";
                        }
                        valuesVect.addElement(value1);
                    } else {
                        valuesVect.addElement((arr[j + 1]).toString());
                    }
                }
            }
        }

        // The snapshot is copied element by element into new vectors. The model takes keysVect and
        // valuesVect themselves, so table edits would otherwise change the snapshot too.
        m_OriginalAssocKeysVector = new Vector();
        m_OriginalAssocValuesVector = new Vector();
        for (int i = 0; i < keysVect.size(); i++) {
            m_OriginalAssocKeysVector.addElement(keysVect.elementAt(i));
            m_OriginalAssocValuesVector.addElement(valuesVect.elementAt(i));
        }
        // In local scope a system's snapshot is stored only the first time its table is filled.
        // Returning to the system after edits keeps the values it had when first loaded.
        if (!m_Scope.equalsIgnoreCase(GLOBAL)) {
            if (!originalAssocHashKeys.containsKey(m_SystemListCombo.getSelectedItem())) {
                originalAssocHashKeys.put((String) m_SystemListCombo.getSelectedItem(), m_OriginalAssocKeysVector);
                originalAssocHashValues.put((String) m_SystemListCombo.getSelectedItem(), m_OriginalAssocValuesVector);
            }
        }
        m_AssocTableModel.setAssociationValues(keysVect, valuesVect);
        m_AssocTableModel.resetCount();
        m_EditTable.setModel(m_AssocTableModel);
        m_EditTable.sizeColumnsToFit(-1);

        //set the column headings
        String clusterPlat = m_ClusterUpdater.getClusterPlatform();
        String clusterVer = m_Cluster.getClusterVersionNo();
        String attrDescTyp = AttributeUtils.getAttrDescTypePrefix(m_SelObj);
        String keyName =
                AttributeUtils.getKeyNameForAttribute(
                        m_AttributeName
                        , attrDescTyp, clusterPlat, clusterVer);
        String valName =
                AttributeUtils.getValueNameForAttribute(
                        m_AttributeName
                        , attrDescTyp, clusterPlat, clusterVer);
        m_EditTable.getColumnModel().getColumn(0).
                setHeaderValue(keyName);
        m_EditTable.getColumnModel().getColumn(1).
                setHeaderValue(valName);

    }


    private void fillVectorTableModel(Object[] objs) {
        Vector vect = new Vector();

        // The add and delete buttons are put back, because a previous scalar fill removes them.
        m_addDeletePanel.add(m_EditTableAdd);
        m_addDeletePanel.add(m_EditTableDelete);
        if (objs != null) {
            for (int i = 0; i < objs.length; i++) {
                // Boolean entries are shown as "1" or "0", and any other entry through toString. A
                // null element cannot be converted this way.
                if (objs[i] instanceof Boolean) {

                    Boolean localBoolValue = (Boolean) objs[i];
                    String value = "0";
                    if (localBoolValue.booleanValue()) {
                        value = "1";
                    }
                    vect.addElement(value);
                } else {

                    vect.addElement(objs[i].toString());
                }
            }
        }
        m_OriginalVectorOrKeylistVector = vect;
        m_VectorTableModel.setVectorValues(vect);
        m_VectorTableModel.resetCount();
        m_EditTable.setModel(m_VectorTableModel);
        m_EditTable.sizeColumnsToFit(-1);

        //use a combo box editor when the attribute has a set of possible values
        TableColumn colu1 = m_EditTable.getColumnModel().getColumn(0);

        // The attribute's list of possible values decides the editor. A non-empty list gives a
        // drop-down of those values. An empty array gives a borderless text field.
        String possibleValues[] =
                AttributeUtils.getPossibleValuesForAttr(m_Attribute, m_SelObj,
                        m_clusPlatform, m_Cluster.getClusterVersionNo());
        if (possibleValues.length > 0) {
            if (possibleValues[0] != "") {
                JComboBox comboBox = new JComboBox();
                colu1.setPreferredWidth(3);
                for (int i = 0; i < possibleValues.length; i++) {
                    comboBox.addItem(possibleValues[i]);
                }
                colu1.setCellEditor(new DefaultCellEditor(comboBox));
            }
        } else {
            final JTextField cellInput;
            cellInput = new JTextField();
            cellInput.setBorder(BorderFactory.createEmptyBorder());
            colu1.setCellEditor(new DefaultCellEditor(cellInput));
        }
    }

    private void fillScalarTableModel(Object[] objs) {
        boolean isBool = false;
        // A scalar is one cell, so the add and delete buttons are taken out of the panel. The
        // vector and association fills add them back.
        m_addDeletePanel.removeAll();
        String value = "";
        if (objs != null)

        {

            // Only the first stored element is used. A Boolean selects the checkbox model, and
            // anything else is shown through toString. Null input leaves the value as "".
            if (objs[0] instanceof Boolean) {
                isBool = true;

                Boolean localBoolValue = (Boolean) objs[0];
                if (localBoolValue.booleanValue()) {
                    value = "1";
                } else {
                    value = "0";
                }

            } else {
                value = objs[0].toString();
            }
        }
        m_OriginalScalarValue = value;
        // Booleans use a checkbox renderer and editor on the single column, looked up by column
        // name. Text scalars get the possible-values combo or a text field below.
        if (isBool) {
            Boolean localBoolValue = (Boolean) objs[0];
            m_BooleanTableModel.setBooleanValue(localBoolValue);
            m_EditTable.setModel(m_BooleanTableModel);
            m_EditTable.sizeColumnsToFit(-1);
            TableColumn colu2 = m_EditTable.getColumn(m_BooleanTableModel.getColumnName(0));
            colu2.setCellRenderer(new MultiRenderer());
            colu2.setCellEditor(new MultiEditor());
        } else {
            m_ScalarTableModel.setScalarValue(value);
            m_EditTable.setModel(m_ScalarTableModel);
            m_EditTable.sizeColumnsToFit(-1);
        }


        if (!isBool) {


            TableColumn colu = m_EditTable.getColumn(m_ScalarTableModel.getColumnName(0));
            String possibleValues[] =
                    AttributeUtils.getPossibleValuesForAttr(m_Attribute, m_SelObj
                            , m_clusPlatform, m_Cluster.getClusterVersionNo());
            if (possibleValues.length > 0) {
                if (possibleValues[0] != "") {
                    JComboBox comboBox = new JComboBox();
                    for (int i = 0; i < possibleValues.length; i++) {
                        comboBox.addItem(possibleValues[i]);
                    }
                    colu.setCellEditor(new DefaultCellEditor(comboBox));
                }
            } else {
                final JTextField cellInput;
                cellInput = new JTextField();
                cellInput.setBorder(BorderFactory.createEmptyBorder());
                colu.setCellEditor(new DefaultCellEditor(cellInput));
            }


        }

    }

    /**
     * Common base for the four models. It lets the add and delete buttons and the delete handler
     * call addNewEntry and removeEntries without knowing which dimension is shown.
     */
    public abstract class AllTablesParent extends DefaultTableModel {
        public abstract void addNewEntry();

        public abstract void removeEntries(int indexes[]);

        public void setValueAtPosition(Object value, int rowIndex, int columnIndex)
                throws Exception {
            setValueAt(value, rowIndex, columnIndex);
        }

        /**
         * Reset to 1 whenever a vector or association is loaded.
         */
        public int m_Count = 1;

        public void resetCount() {
            m_Count = 1;
        }
    }

    /**
     * Single checkbox cell for boolean scalars. Adding and removing rows do nothing, because the
     * row count is fixed at 1.
     */
    public class BooleanTableModel extends AllTablesParent {
        private Boolean m_BoolValue;

        public BooleanTableModel() {
            super();
        }

        public void addNewEntry() {
        }

        public Class getColumnClass(int columnIndex) {
            return Boolean.class;
        }

        public int getColumnCount() {
            return 1;
        }

        public String getColumnName(int columnIndex) {
            return GuiUtil.getLocalString("attreditpanel.scalar");
        }

        public int getRowCount() {
            return 1;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return m_BoolValue;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        /**
         * Null and non-Boolean values are ignored, so the cell keeps its last valid Boolean.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (aValue == null) return;
            try {
                m_BoolValue = (Boolean) aValue;
            }
            catch (ClassCastException cce) {
            }
        }

        /**
         * A null value is ignored and no change event is fired, so the previous attribute's value
         * can stay on screen.
         */
        public void setBooleanValue(Boolean value) {
            if (value == null) return;
            m_BoolValue = value;
            fireTableDataChanged();
        }

        public void removeEntries(int indexes[]) {
        }

        public Boolean getBooleanValue() {
            return m_BoolValue;
        }
    }

    /**
     * Single text cell for non-boolean scalars. Its value is read back by canApplyAction,
     * getTableData and the scalar command builder.
     */
    public class ScalarTableModel extends AllTablesParent {
        private String m_ScalarValue;

        public ScalarTableModel() {
            super();
        }

        public void addNewEntry() {
        }

        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        public int getColumnCount() {
            return 1;
        }

        public String getColumnName(int columnIndex) {
            return GuiUtil.getLocalString("attreditpanel.scalar") + " " + VALUE;
        }

        public int getRowCount() {
            return 1;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return m_ScalarValue;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        /**
         * The value is cast straight to String, so this model accepts only text from its editors.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            m_ScalarValue = (String) aValue;
        }

        public void setScalarValue(String value) {
            if (value != null || value.length() != 0) {
                m_ScalarValue = value;
                fireTableDataChanged();
            }
        }

        public void removeEntries(int indexes[]) {
        }

        public String getScalarValue() {
            return m_ScalarValue;
        }
    }

    /**
     * One column with one row per element of m_Vector. Used for both vector and keylist
     * attributes, and the heading reflects the current dimension.
     */
    public class VectorTableModel extends AllTablesParent {
        private Vector m_Vector = new Vector();

        public VectorTableModel() {
            super();
        }

        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        public int getColumnCount() {
            return 1;
        }

        /**
         * Reads the enclosing panel's current dimension, so the heading changes with each
         * attribute loaded into the shared model.
         */
        public String getColumnName(int columnIndex) {
            if (m_CurrentAttributeDimension == ThorArgs.ARG_KEYLIST) {
                return GuiUtil.getLocalString("attreditpanel.KeyList")
                        + " " + GuiUtil.getLocalString("attreditpanel.values");
            } else {
                return GuiUtil.getLocalString("attreditpanel.vector")
                        + " " + GuiUtil.getLocalString("attreditpanel.values");
            }

        }

        public int getRowCount() {
            if (m_Vector == null)
                return 0;
            return m_Vector.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            if (m_Vector == null) return null;
            return m_Vector.elementAt(rowIndex);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (aValue == null) return;
            m_Vector.setElementAt(aValue, rowIndex);
        }

        /**
         * After clearing the old vector the model adopts the caller's Vector object. Later cell
         * edits, additions and removals therefore write into that same vector. A null argument
         * leaves the old contents.
         */
        public void setVectorValues(Vector aValue) {
            if (aValue == null)
                return;
            m_Vector.removeAllElements();
            m_Vector = aValue;
            fireTableDataChanged();
        }

        /**
         * Appends an empty row, then selects it and opens the editor on it, so the user types the
         * new element at once.
         */
        public void addNewEntry() {
            m_Vector.addElement("");
            fireTableDataChanged();

            // select the new row and start editing it
            m_EditTable.requestFocus();
            m_EditTable.setRowSelectionInterval(m_Vector.size() - 1, m_Vector.size() - 1);
            m_EditTable.setColumnSelectionInterval(0, 0);
            m_EditTable.editCellAt(m_Vector.size() - 1, 0);

        }

        /**
         * Rows are removed from the highest index down, so earlier removals do not shift later
         * ones. Removing rows {1,3} from five elements removes index 3 and then 1, both original
         * elements.
         */
        public void removeEntries(int indexes[]) {
            for (int i = indexes.length - 1; i >= 0; i--)
                m_Vector.removeElementAt(indexes[i]);
            fireTableDataChanged();
        }

        public Vector getVector() {
            return m_Vector;
        }
    }

    /**
     * Two parallel vectors of keys and values, where row i shows key i in column 0 and value i in
     * column 1. Every operation keeps both vectors the same length.
     */
    public class AssocTableModel extends AllTablesParent {
        String[] titles = {KEY, VALUE};
        private Vector m_Keys = new Vector();
        private Vector m_Values = new Vector();

        public AssocTableModel() {
            super();
        }

        public Vector getKeysVector() {
            return m_Keys;
        }

        public Vector getValuesVector() {
            return m_Values;
        }

        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        public int getColumnCount() {
            return titles.length;
        }

        public String getColumnName(int columnIndex) {
            return titles[columnIndex];
        }

        public int getRowCount() {
            if (m_Values == null)
                return 0;
            return m_Values.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                if (m_Keys == null) return null;
                return m_Keys.elementAt(rowIndex);
            } else {
                if (m_Values == null) return null;
                return m_Values.elementAt(rowIndex);
            }
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        /**
         * A blank or whitespace-only key is rejected, so a key cell cannot be cleared by editing.
         * A non-String value is ignored in either column.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (aValue == null) return;
            try {
                if (columnIndex == 0 && ((String) aValue).trim().length() == 0) return;
            }
            catch (ClassCastException cce) {
                return;
            }
            if (columnIndex == 1) {
                if (m_Values != null)
                    m_Values.setElementAt(aValue, rowIndex);
            } else {
                if (m_Keys != null)
                    m_Keys.setElementAt(aValue, rowIndex);
            }
        }

        /**
         * Null vectors or vectors of different lengths are ignored. Otherwise the model adopts
         * both vectors themselves, so the caller's vectors follow every later edit.
         */
        public void setAssociationValues(Vector keys, Vector values) {
            if (keys == null || values == null) return;
            if (keys.size() != values.size()) return;

            m_Keys.removeAllElements();
            m_Keys = keys;
            m_Values.removeAllElements();
            m_Values = values;
            fireTableDataChanged();
        }

        /**
         * Adds an empty key and value together, then opens the editor on the new row's key cell.
         */
        public void addNewEntry() {
            m_Keys.addElement("");
            m_Values.addElement("");
            fireTableDataChanged();

            m_EditTable.requestFocus();
            m_EditTable.setRowSelectionInterval(m_Keys.size() - 1, m_Keys.size() - 1);
            m_EditTable.setColumnSelectionInterval(0, 0);
            m_EditTable.editCellAt(m_Keys.size() - 1, 0);

        }

        /**
         * Removes from the highest selected index down and deletes from both vectors each time, so
         * keys and values stay paired.
         */
        public void removeEntries(int indexes[]) {
            for (int i = indexes.length - 1; i >= 0; i--) {
                m_Keys.removeElementAt(indexes[i]);
                m_Values.removeElementAt(indexes[i]);
            }
            fireTableDataChanged();
        }


    }

    /**
     * Builds the command head for the selected object's kind, for example "hares -modify " for
     * resources and "hagrp -modify " for groups. Every builder adds value tokens and options after
     * it.
     */
    private String getCommandPrefix() {
        String sCommand = null;
        // With no object selected the panel edits an attribute default, named by
        // m_defaultAttributeObject.
        if (m_SelObj == null)
            return "haattr -default " + m_defaultAttributeObject + " " + m_AttributeName;

        int typeIndex = m_SelObj.thorTypeIndex();
        switch (typeIndex) {
            case ThorObject.INDX_CLUSTER:
                sCommand = "haclus -modify ";
                break;
            case ThorObject.INDX_GROUP:
                sCommand = "hagrp -modify ";
                break;
            case ThorObject.INDX_RESOURCE:
                sCommand = "hares -modify ";
                break;
            case ThorObject.INDX_TYPE:
                sCommand = "hatype -modify ";
                break;
            case ThorObject.INDX_SYSTEM:
                sCommand = "hasys -modify ";
                break;
            case ThorObject.INDX_SNMP:
                sCommand = "hasnmp -modify ";
                break;
            default:
                break;
        }
        // these object kinds are not qualified with an object name
        if (typeIndex != ThorObject.INDX_CLUSTER && typeIndex != ThorObject.INDX_SNMP && typeIndex != ThorObject.INDX_TYPE_RESDEF) {
            // Named objects give, for resource web1 and attribute Address, "hares -modify web1
            // Address". Cluster, SNMP and resource-definition types omit the object name, giving
            // "haclus -modify  Address".
            sCommand = sCommand + m_SelObj.name() + " " + m_AttributeName;
        } else {
            sCommand = sCommand + " " + m_AttributeName;
        }
        return sCommand;
    }

    /**
     * Returns false when the user must correct or reconsider the edit, and true when applyAction
     * may build commands. Along the way it stores the current table into m_AttrHash for local
     * scope.
     */
    public boolean canApplyAction() {
        // when false, values must not contain non-English characters
        boolean allLangs = false;
        // Non-English text is allowed only when the cluster supports it and the attribute is
        // localizable. Otherwise each check below rejects such characters.
        if (m_Cluster != null && m_Cluster.isNonEnglishSupported()
                && m_Attribute != null && m_Attribute.isLocalizable()) {
            allLangs = true;
        }
        // An open editor's text is written straight into the model and the editor is removed, so
        // the checks below see what the user typed even if editing was never committed.
        if (m_EditTable.isEditing()) {
            Component editor = m_EditTable.getEditorComponent();
            if (editor != null) {
                String text = "";
                if (editor instanceof JTextField) {
                    text = ((JTextField) editor).getText();
                } else if (editor instanceof JComboBox) {
                    text = (String) (((JComboBox) editor).getSelectedItem());
                }
                m_EditTable.getModel().setValueAt(text,
                        m_EditTable.getEditingRow(), m_EditTable.getEditingColumn());
                m_EditTable.removeEditor();
            }
        }
        if (m_CurrentAttributeDimension == ThorArgs.ARG_SCALAR) {
            // A scalar shown in the boolean model needs no text checks. Its value is saved for
            // local scope and it returns true at once, skipping the uniqueness, range and password
            // steps further down.
            if (!(m_EditTable.getModel() instanceof ScalarTableModel)) {
                if (!m_Scope.equals(GLOBAL)) {
                    try {

                        m_AttrHash.put(m_Scope, getTableData());

                    } catch (Exception ex) {
                    }
                }
                return true;
            }
            ScalarTableModel model = (ScalarTableModel)
                    m_EditTable.getModel();
            String value = model.getScalarValue();
            if (m_Attribute != null) {
                if (m_Attribute.type() == ThorArgs.ARG_INTEGER) {
                    //check if the value entered is integer
                    try {
                        // Integer attributes must parse with Integer.parseInt. Blank text or text
                        // like "12a" throws NumberFormatException, and the user gets an error with
                        // the cluster name in the title.
                        Integer.parseInt(value);
                    } catch (ClassCastException cce) {
                        DialogBox.showError(GuiUtil.getParentFrame(this),
                                GuiUtil.getErrorString("26"),
                                GuiUtil.getLocalString("err.title.host",
                                        new Object[]{m_Cluster.getClusterName()}));
                        return false;
                    } catch (NumberFormatException nfe) {
                        DialogBox.showError(GuiUtil.getParentFrame(this),
                                GuiUtil.getErrorString("27"),
                                GuiUtil.getLocalString("err.title.host",
                                        new Object[]{m_Cluster.getClusterName()}));
                        return false;
                    }
                }
                // An empty value skips the character check; otherwise any non-English character
                // blocks the apply.
                if (!allLangs && value.length() != 0) {
                    if (CustomTextField.hasNonEnglishChar(value)) {
                        DialogBox.showError(GuiUtil.getParentFrame(this),
                                GuiUtil.getErrorString("24"),
                                GuiUtil.getLocalString("err.title.host",
                                        new Object[]{m_Cluster.getClusterName()}));
                        return false;
                    }
                }
            }
        } else if (m_CurrentAttributeDimension == ThorArgs.ARG_VECTOR) {
            Vector vec = ((VectorTableModel) m_EditTable.getModel()).getVector();
            // A trailing empty row usually comes from pressing add without typing. The user
            // confirms that it should be kept, and answering No cancels the apply.
            if (!vec.isEmpty() && vec.lastElement().equals("")) {
                int result = DialogBox.showYesNo
                        (GuiUtil.getLocalString("dlgbox.editattr.vector.query")
                                , GuiUtil.getLocalString("dlgbox.editattr.warning")
                        );
                if (result == DialogBox.NO) {
                    return false;
                }
            }
            if (!allLangs) {
                for (int i = 0; i < vec.size(); i++) {
                    if (CustomTextField.hasNonEnglishChar((String) vec.elementAt(i))) {
                        DialogBox.showError(GuiUtil.getParentFrame(this),
                                GuiUtil.getErrorString("24"),
                                GuiUtil.getLocalString("err.title.host",
                                        new Object[]{m_Cluster.getClusterName()}));
                        return false;
                    }
                }
            }
        } else if (m_CurrentAttributeDimension == ThorArgs.ARG_KEYLIST) {
            Vector vec = ((VectorTableModel) m_EditTable.getModel()).getVector();
            // Keylist elements must be unique, so duplicates are rejected before the blank-row
            // prompt.
            if (containsDuplicates(vec)) {
                DialogBox.showError(GuiUtil.getParentFrame(this),
                        GuiUtil.getErrorString("23"),
                        GuiUtil.getLocalString("err.title.host",
                                new Object[]{m_Cluster.getClusterName()}));
                return false;
            }
            if (!vec.isEmpty() && vec.lastElement().equals("")) {
                int result = DialogBox.showYesNo
                        (GuiUtil.getLocalString("dlgbox.editattr.keylist.query")
                                , GuiUtil.getLocalString("dlgbox.editattr.warning")
                        );
                if (result == DialogBox.NO) {
                    return false;
                }
            }
            if (!allLangs) {
                for (int i = 0; i < vec.size(); i++) {
                    if (CustomTextField.hasNonEnglishChar((String) vec.elementAt(i))) {
                        DialogBox.showError(GuiUtil.getParentFrame(this),
                                GuiUtil.getErrorString("24"),
                                GuiUtil.getLocalString("err.title.host",
                                        new Object[]{m_Cluster.getClusterName()}));
                        return false;
                    }
                }
            }
        } else if (m_CurrentAttributeDimension == ThorArgs.ARG_ASSOC) {
            // Keys must be unique. Values may repeat. The character check below covers keys and
            // values at the same index.
            Vector keychoice = ((AssocTableModel) m_EditTable.getModel()).getKeysVector();
            Vector values = ((AssocTableModel) m_EditTable.getModel()).getValuesVector();
            if (containsDuplicates(keychoice)) {
                DialogBox.showError(GuiUtil.getParentFrame(this),
                        GuiUtil.getErrorString("25"),
                        GuiUtil.getLocalString("err.title.host",
                                new Object[]{m_Cluster.getClusterName()}));
                return false;
            }

            if (!keychoice.isEmpty() && keychoice.lastElement().equals("")) {
                int result = DialogBox.showYesNo
                        (GuiUtil.getLocalString("dlgbox.editattr.assoc.query")
                                , GuiUtil.getLocalString("dlgbox.editattr.warning")
                        );
                if (result == DialogBox.NO) {
                    return false;
                }
            }
            if (!allLangs) {
                for (int i = 0; i < keychoice.size(); i++) {
                    if (CustomTextField.hasNonEnglishChar((String) keychoice.elementAt(i)) ||
                            CustomTextField.hasNonEnglishChar((String) values.elementAt(i))) {
                        DialogBox.showError(GuiUtil.getParentFrame(this),
                                GuiUtil.getErrorString("24"),
                                GuiUtil.getLocalString("err.title.host",
                                        new Object[]{m_Cluster.getClusterName()}));
                        return false;
                    }
                }
            }
        }
        // The current table is stored for the current system before the remaining checks, because
        // the uniqueness and range checks for local scope read every system from m_AttrHash.
        if (!m_Scope.equals(GLOBAL)) {
            try {

                m_AttrHash.put(m_Scope, getTableData());

            } catch (Exception ex) {
            }
        }
        // A non-unique value only asks the user. Answering Yes lets the apply continue.
        if (m_bCheckUnique && !isValueUnique()) {
            return false;
        }
        // Range checking applies only to integer scalars, and an out-of-range value can also be
        // accepted by the user.
        if (m_Attribute.dimension() == ThorArgs.ARG_SCALAR &&
                m_Attribute.type() == ThorArgs.ARG_INTEGER &&
                !isValueWithinRange())
            return false;
        // Password values need a final Yes from the user, and that answer becomes the result.
        if (m_isPasswd) {
            int option = DialogBox.showYesNo(GuiUtil.getParentFrame(this),
                    GuiUtil.getWarningString("79", new String[]{m_AttributeName}),
                    GuiUtil.getLocalString("err.title.host",
                            new Object[]{m_Cluster.getClusterName()}));
            return option == DialogBox.YES;
        }
        return true;
    }

    public void applyAction() throws Exception {

        // build the commands from the table contents
        if (m_CurrentAttributeDimension == ThorArgs.ARG_KEYLIST || m_CurrentAttributeDimension == ThorArgs.ARG_VECTOR)
            buildCommandsForVectorOrKeyList();
        else if (m_CurrentAttributeDimension == ThorArgs.ARG_SCALAR) {
            // Dimensions other than keylist, vector and scalar are treated as associations.
            buildCommandsForScalar();
        } else {
            buildCommandsForAssociation();
        }

        // a changed scope prepends a scope command
        boolean scopeactiondone = false;
        // m_CurrentAttributeScope is the scope the attribute had when loaded. If the selected
        // radio no longer matches it, a scope-change command is needed. For example, a global
        // attribute with Local now selected.
        if (m_CurrentAttributeScope == ThorArgs.ARG_GLOBAL) {
            if (!m_GlobalRadio.isSelected())
                scopeactiondone = true;
        }
        else if (m_CurrentAttributeScope == ThorArgs.ARG_LOCAL) {
            if (!m_LocalRadio.isSelected())
                scopeactiondone = true;
        }
        if (scopeactiondone) {

            String scopestr = null;
            String command = "hares ";

            if (m_GlobalRadio.isSelected()) {
                scopestr = " -global ";
            } else {
                scopestr = " -local ";
            }
            command += scopestr;

            command += m_SelObj.name() + " ";
            command += m_AttributeName + " ";

            // When switching to global, the current table values go into the scope command as
            // tokens wrapped in form-feed characters. Association pairs give "\fkey\f\fvalue\f"
            // per row. Switching to local adds no values.
            if (m_GlobalRadio.isSelected()) {
                Vector vec = null;

                if (m_CurrentAttributeDimension == ThorArgs.ARG_KEYLIST ||
                        m_CurrentAttributeDimension == ThorArgs.ARG_VECTOR) {
                    vec = ((VectorTableModel) m_EditTable.getModel()).getVector();

                    for (int cc = 0; cc < vec.size(); cc++) {
                        command += "\f" + vec.elementAt(cc).toString() + "\f";
                    }

                } else if (m_CurrentAttributeDimension == ThorArgs.ARG_SCALAR) {
                    String defValue = null;
                    boolean isboolean = false;
                    isboolean = (m_Attribute.type() == ThorArgs.ARG_BOOLEAN) ?
                            true : false;
                    if (isboolean) {
                        if (((BooleanTableModel) m_EditTable.getModel()).getBooleanValue().booleanValue())
                            defValue = "1";
                        else
                            defValue = "0";
                    } else {
                        defValue = ((ScalarTableModel) m_EditTable.getModel()).getScalarValue();
                    }
                    command += "\f" + defValue + "\f";

                } else  // assoc
                {
                    Vector kvec = ((AssocTableModel) m_EditTable.getModel()).getKeysVector();
                    Vector vvec = ((AssocTableModel) m_EditTable.getModel()).getValuesVector();

                    for (int i = 0; i < kvec.size(); i++) {
                        String key = (String) kvec.elementAt(i);
                        String value = (String) vvec.elementAt(i);
                        command += "\f" + key + "\f" + "\f" + value + "\f";
                    }
                }
            }

            // The scope command goes first, so the scope changes before the per-value commands
            // built above run.
            m_CommandsBuilt.insertElementAt(command, 0);
        }

        // The completion notifier runs before the commands are launched. Afterwards the stored
        // scope is read again from the attribute, ready for the next apply.
        UpdateComgenCommands();
        fireCommandsBuilt();
        m_CurrentAttributeScope = m_Attribute.scope();

    }

    //gets the present table data as Object []
    public Object[] getTableData() throws Exception {
        // value2 captures the open editor's text before editing is stopped. For vectors it is then
        // written into the row being edited, in case stopping did not commit it.
        String value2 = null;
        //first check editor and current value
        if (m_EditTable.isEditing()) {
            Component editor = m_EditTable.getEditorComponent();
            if (editor != null) {
                if (editor instanceof JTextField) {
                    value2 = ((JTextField) editor).getText();
                } else if (editor instanceof JComboBox) {
                    value2 = (String) (((JComboBox) editor).getSelectedItem());
                }
            }
            stopCellEditing();
        }
        Object objs[];
        // Returns an array of element values for vectors and keylists, a one-element array for
        // scalars, and an array of {key, value} pairs for associations. m_AttrHash and the command
        // builders expect this same shape.
        if (m_Attribute.dimension() == ThorArgs.ARG_KEYLIST || m_Attribute.dimension() == ThorArgs.ARG_VECTOR) {
            Vector vec = ((VectorTableModel) m_EditTable.getModel()).getVector();
            if (value2 != null)
                vec.set(m_EditTable.getEditingRow(), value2);
            objs = vec.toArray();
        } else if (m_Attribute.dimension() == ThorArgs.ARG_SCALAR) {
            // Booleans come back as a Boolean in a one-element array, and text scalars as their
            // String.
            if (m_Attribute.type() == ThorArgs.ARG_BOOLEAN) {
                Boolean value11 = ((BooleanTableModel) m_EditTable.getModel()).getBooleanValue();
                objs = new Object[]{value11};

            } else {
                String value1 = ((ScalarTableModel) m_EditTable.getModel()).getScalarValue();
                objs = new Object[]{value1};
            }
        } else  // assoc
        {
            // Each row becomes a separate two-element {key, value} array, the form that
            // buildCommandsForAssociation unpacks with indexes 0 and 1.
            Vector kvec = ((AssocTableModel) m_EditTable.getModel()).getKeysVector();
            Vector vvec = ((AssocTableModel) m_EditTable.getModel()).getValuesVector();
            String key, value1;
            Vector vec = new Vector();
            for (int i = 0; i < kvec.size(); i++) {
                key = (String) kvec.elementAt(i);
                value1 = (String) vvec.elementAt(i);
                vec.add(new Object[]{key, value1});
            }
            objs = vec.toArray();
        }

        return objs;
    }

    /**
     * Associations are never checked, so retVal stays true for them. A failed check becomes the
     * user's Yes or No answer from showAttrUniqueError.
     */
    private boolean isValueUnique() {
        boolean retVal = true;
        if (m_CurrentAttributeDimension == ThorArgs.ARG_SCALAR)
            retVal = isScalarValueUnique();
        else if (m_CurrentAttributeDimension == ThorArgs.ARG_KEYLIST ||
                m_CurrentAttributeDimension == ThorArgs.ARG_VECTOR) {
            retVal = isVectorValueUnique();
        }
        if (!retVal)
            retVal = showAttrUniqueError();
        return retVal;
    }

    /**
     * Only resources with text scalars are checked. Booleans and integers return true at once, and
     * non-resources are always reported unique.
     */
    private boolean isScalarValueUnique() {
        Resource res;
        boolean retVal = true;
        if (m_SelObj instanceof Resource)
            res = (Resource) m_SelObj;
        else
            return retVal;
        Object[] objs = null;
        // In local scope each system's stored value is checked in turn, and the first non-unique
        // one ends the loop with false.
        if (!m_Scope.equalsIgnoreCase(GLOBAL)) {
            Object[] keys = m_AttrHash.keySet().toArray();

            for (int i = 0; i < keys.length; i++) {
                objs = (Object[]) m_AttrHash.get(keys[i]);
                String value = "";
                if (m_Attribute.type() == ThorArgs.ARG_BOOLEAN ||
                        m_Attribute.type() == ThorArgs.ARG_INTEGER)
                    return true;
                value = (String) objs[0];
                retVal = AttributeUtils.
                        checkIfValueUnique(res.type().name(),
                                m_AttributeName,
                                value,
                                m_Cluster,
                                m_SelObj);
                if (!retVal)
                    return retVal;
            }
        } else {
            // In global scope the single value in the scalar model is checked.
            if (m_Attribute.type() == ThorArgs.ARG_BOOLEAN ||
                    m_Attribute.type() == ThorArgs.ARG_INTEGER)
                return true;
            String value = ((ScalarTableModel)
                    m_EditTable.getModel()).getScalarValue();
            retVal = AttributeUtils.
                    checkIfValueUnique(res.type().name(),
                            m_AttributeName,
                            value,
                            m_Cluster,
                            m_SelObj);
        }
        return retVal;
    }

    private boolean isVectorValueUnique() {
        Resource res = null;
        boolean retVal = true;
        if (m_SelObj instanceof Resource)
            res = (Resource) m_SelObj;
        else
            return retVal;

        Object[] objs = null;
        Object[] keys = null;
        boolean globalSelected = false;
        // For global scope the loop runs once on the table's vector, with globalSelected cleared
        // on its first pass. For local scope it runs once per system key in m_AttrHash, using that
        // system's stored values.
        if (m_Scope.equalsIgnoreCase(GLOBAL))
            globalSelected = true;
        else {
            keys = m_AttrHash.keySet().toArray();
        }
        int index = 0;
        String sysname = "";
        while ((keys != null && index < keys.length) || globalSelected == true) {
            if (m_Scope.equalsIgnoreCase(GLOBAL))
                sysname =
                        (String) m_SystemListCombo.getSelectedItem();
            else {
                sysname = (String) keys[index];
            }

            Vector vec;
            // Stored values are copied into a new Vector, because checkIfValueUnique takes a
            // Vector here.
            if (globalSelected) {
                globalSelected = false;
                vec = ((VectorTableModel) m_EditTable.getModel()).getVector();
            } else {
                vec = new Vector();

                objs = (Object[]) m_AttrHash.get(sysname);
                if (objs != null) {
                    for (int i = 0; i < objs.length; i++) {
                        vec.add(objs[i]);
                    }
                }
            }
            retVal = AttributeUtils.checkIfValueUnique(res.type().name(),
                    m_AttributeName,
                    vec,
                    m_Cluster,
                    m_SelObj);
            if (!retVal)
                return retVal;
            index++;
        }
        return retVal;
    }

    /**
     * Returns true when the user answers Yes, which lets canApplyAction continue despite the
     * duplicate.
     */
    private boolean showAttrUniqueError() {
        String error;
        error = GuiUtil.getWarningString("21");
        int option =
                DialogBox.showYesNo(GuiUtil.getParentFrame(this), error,
                        GuiUtil.getLocalString("err.title.host",
                                new Object[]{m_Cluster.getClusterName()}));
        return option == DialogBox.YES;
    }

    /**
     * In local scope each system's first stored value is range-checked. The first failure shows
     * the range warning and returns the user's answer without checking the rest.
     */
    private boolean isValueWithinRange() {
        boolean retVal = true;
        if (!m_Scope.equalsIgnoreCase(GLOBAL)) {
            Object[] keys = m_AttrHash.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                Object[] objs = (Object[]) m_AttrHash.get(keys[i]);
                String value = objs[0].toString();
                retVal = AttributeUtils.checkRange(value, m_range);
                if (!retVal) {
                    retVal = showAttrRangeError(value);
                    return retVal;
                }
            }
        } else {
            // Global scope checks the single value in the scalar model.
            String value = ((ScalarTableModel)
                    m_EditTable.getModel()).getScalarValue();
            retVal = AttributeUtils.checkRange(value, m_range);

            if (!retVal)
                retVal = showAttrRangeError(value);
        }
        return retVal;
    }

    /**
     * Returns true when the user chooses to keep the out-of-range value.
     */
    private boolean showAttrRangeError(String value) {
        String error;
        error = GuiUtil.getWarningString("22", new String[]{value});
        int option =
                DialogBox.showYesNo(GuiUtil.getParentFrame(this), error,
                        GuiUtil.getLocalString("err.title.host",
                                new Object[]{m_Cluster.getClusterName()}));
        return option == DialogBox.YES;
    }

    /**
     * Compares each system's current pairs with the pairs originally loaded and emits one command
     * per added, changed or removed key. ContainerInfo and ContainerOpts are set with a single
     * command instead.
     */
    private void buildCommandsForAssociation() {
        Object[] objs = null;
        boolean globalSelected = false;
        m_CommandsBuilt.removeAllElements();
        Object[] keys = null;

        // Global scope makes one pass over the table. Local scope makes one pass per system key in
        // m_AttrHash, and HashMap gives no fixed system order.
        if (m_Scope.equalsIgnoreCase(GLOBAL))
            globalSelected = true;
        else
            keys = m_AttrHash.keySet().toArray();
        int index = 0;
        String sysname = "";
        while ((keys != null && index < keys.length) || globalSelected == true) {
            Vector keys1 = new Vector();
            Vector values1 = new Vector();

            if (m_Scope.equalsIgnoreCase(GLOBAL))
                sysname =
                        (String) m_SystemListCombo.getSelectedItem();
            else
                sysname = (String) keys[index];
            // Global uses the live model vectors. Local unpacks the {key, value} pairs stored for
            // the system.
            if (globalSelected && m_Scope.equalsIgnoreCase(GLOBAL)) {
                globalSelected = false;
                keys1 = ((AssocTableModel) m_EditTable.getModel()).getKeysVector();
                values1 = ((AssocTableModel) m_EditTable.getModel()).getValuesVector();
            } else {
                objs = (Object[]) m_AttrHash.get(keys[index]);
                if (objs != null) {
                    for (int i = 0; i < objs.length; i++) {
                        keys1.add(((Object[]) objs[i])[0]);
                        values1.add(((Object[]) objs[i])[1]);
                    }
                }
            }
            String[] originalKeys = null;
            String[] originalValues = null;
            // Local scope compares with the per-system snapshot taken on first display. A system
            // never displayed has no snapshot, so its stored pairs serve as the originals.
            if (!m_Scope.equalsIgnoreCase(GLOBAL)) {
                Vector originalKeys1 =
                        (Vector) originalAssocHashKeys.get(sysname);
                Vector originalValues1 =
                        (Vector) originalAssocHashValues.get(sysname);
                if (originalKeys1 == null) {
                    originalKeys1 = new Vector();
                    originalValues1 = new Vector();

                    objs = (Object[]) m_AttrHash.get(sysname);
                    if (objs != null) {
                        for (int i = 0; i < objs.length; i++) {
                            originalKeys1.add(((Object[]) objs[i])[0]);
                            originalValues1.add(((Object[]) objs[i])[1]);
                        }
                    }
                }

                originalKeys = new String[originalKeys1.size()];
                originalKeys1.copyInto(originalKeys);
                originalValues = new String[originalValues1.size()];
                originalValues1.copyInto(originalValues);
            } else {
                originalKeys = new String[m_OriginalAssocKeysVector.size()];
                m_OriginalAssocKeysVector.copyInto(originalKeys);
                originalValues = new String[m_OriginalAssocValuesVector.size()];
                m_OriginalAssocValuesVector.copyInto(originalValues);
            }

            String command = getCommandPrefix();


            //check deleted, updated, added and build commands
            boolean deletionCase = false;

            // ContainerInfo and ContainerOpts are set as a whole in one command
            if (command.contains("ContainerInfo") || command.contains("ContainerOpts")) {
                // Every pair is appended to one command. Keys {Name, Type} with values {c1, zone}
                // add " \fName\f \fc1\f \fType\f \fzone\f" to the prefix.
                for (int i = 0; i < keys1.size(); i++) {
                    String key = (String) keys1.elementAt(i);
                    String key1 = "\f" + key + "\f";
                    String value = "\f" + (String) values1.elementAt(i) + "\f";
                    command += " " + key1 + " " + value;
                }
                if (m_LocalRadio.isSelected() && keys1.size() != 0)
                    command += " " + "-sys" + " " + sysname;

                // deletionCase actually records that a set command was produced. When the table is
                // empty it stays false, and a "-delete -keys" command is emitted below instead.
                if (keys1.size() != 0) {
                    deletionCase = true;
                    m_CommandsBuilt.addElement(command);
                }
            } else {
                for (int i = 0; i < keys1.size(); i++) {
                    String command1 = getCommandPrefix();
                    String key = (String) keys1.elementAt(i);
                    // doesExist finds the key among the originals. A matched original is set to
                    // null so the delete pass skips it. Originals {a:1,b:2} and table {a:1,c:3}
                    // give "-add c 3", no command for a, then "-delete b".
                    int oKeyIndex = doesExist(key, originalKeys);

                    String key1 = "\f" + key + "\f";
                    String value = "\f" + (String) values1.elementAt(i) + "\f";
                    if (oKeyIndex == -1) {
                        //add this command
                        command1 += " " + "-add" + " " + key1 + " " + value;
                        if (m_LocalRadio.isSelected())
                            command1 += " " + "-sys" + " " + sysname;
                        m_CommandsBuilt.addElement(command1);
                    } else {
                        // A key that existed gets an -update only when its value text changed;
                        // unchanged pairs produce no command.
                        String oValue = originalValues[oKeyIndex];
                        originalKeys[oKeyIndex] = null;
                        //already existed check value and modify if different...
                        if (!(values1.elementAt(i)).equals(oValue)) {
                            command1 += " " + "-update" + " " + key1 + " " + value;
                            if (m_LocalRadio.isSelected())
                                command1 += " " + "-sys" + " " + sysname;
                            m_CommandsBuilt.addElement(command1);
                        }
                    }
                }
            }

            // remaining original keys were removed from the table
            if (!command.contains("ContainerInfo") && !command.contains("ContainerOpts")) {
                // Every original still non-null had no matching key in the table, so each gets its
                // own -delete, with -sys when Local is selected.
                int i = 0;
                for (i = 0; i < originalKeys.length; i++) {
                    if (originalKeys[i] != null) {
                        StringBuffer command2 = new StringBuffer();
                        command2.append(getCommandPrefix());
                        command2.append(" " + "-delete" + " ");
                        String key1 = "\f" + originalKeys[i] + "\f";
                        command2.append(key1);
                        if (m_LocalRadio.isSelected())
                            command2.append(" -" + "sys" + " " + sysname);
                        m_CommandsBuilt.addElement(command2.toString());
                    }
                }
            } else {
                // An emptied container table clears all its keys with one "-delete -keys" command.
                if (!deletionCase) {
                    StringBuffer command2 = new StringBuffer();
                    command2.append(getCommandPrefix());
                    command2.append(" " + "-delete" + " " + "-keys");
                    if (m_LocalRadio.isSelected())
                        command2.append(" -" + "sys" + " " + sysname);
                    m_CommandsBuilt.addElement(command2.toString());
                    if (PseudoLogger.isDebug())
                        System.out.println("in the container info delete");
                }
            }
            index++;
        }
    }

    /**
     * Builds one command per scope pass that replaces the whole list. Elements are appended as
     * form-feed-wrapped tokens, and an empty list becomes "-delete -keys".
     */
    private void buildCommandsForVectorOrKeyList() {
        Object[] objs = null;
        m_CommandsBuilt.removeAllElements();
        Vector vec = null;
        Object[] keys = null;
        boolean globalSelected = false;
        // As in the association builder, global makes one pass over the table, and local makes one
        // pass per system in m_AttrHash, in HashMap order.
        if (m_Scope.equalsIgnoreCase(GLOBAL))
            globalSelected = true;
        else
            keys = m_AttrHash.keySet().toArray();
        int i = 0;
        String sysname = "";
        while ((keys != null && i < keys.length) || globalSelected == true) {
            int flag = 0;
            String command = getCommandPrefix();
            if (m_Scope.equalsIgnoreCase(GLOBAL))
                sysname =
                        (String) m_SystemListCombo.getSelectedItem();
            else
                sysname = (String) keys[i];
            // Global reads the model's live vector. Local copies the Object[] stored for the
            // system into a new Vector.
            if (globalSelected && m_Scope.equalsIgnoreCase(GLOBAL)) {
                globalSelected = false;
                vec = ((VectorTableModel) m_EditTable.getModel()).getVector();
            } else {
                vec = new Vector();
                objs = (Object[]) m_AttrHash.get(sysname);
                if (objs != null) {
                    for (int index = 0; index < objs.length; index++) {
                        vec.add(objs[index]);
                    }
                }
            }
            // An empty list cannot be sent as values, so all keys are deleted instead.
            if (vec.size() == 0) {
                command += " " + "-delete" + " " + "-keys";
                if (m_LocalRadio.isSelected())
                    command += " " + "-sys" + " " + sysname;
                m_CommandsBuilt.addElement(command);
            } else {
                // Tokens are concatenated straight after the prefix. Elements a and b give prefix
                // + "\fa\f\fb\f", followed by " -sys node" when Local is selected.
                for (int counter = 0; counter < vec.size(); counter++) {
                    command += "\f" + vec.elementAt(counter).toString() + "\f";
                    flag = 1;
                }
                if (flag == 1) {
                    if (m_LocalRadio.isSelected())
                        command += " " + "-sys" + " " + sysname;
                    m_CommandsBuilt.addElement(command);
                    flag = 0;
                    globalSelected = false;
                }
            }
            i++;
        }
    }

    private void printCommandsBuilt() {
        Enumeration enumed = m_CommandsBuilt.elements();
        while (enumed.hasMoreElements()) {
            if (PseudoLogger.isDebug()) {
                System.out.println(enumed.nextElement());
            }
        }
    }

    /**
     * With no launcher the commands stay in m_CommandsBuilt for getBuiltCommands.
     */
    private void fireCommandsBuilt() {
        if (cmdout == null) return;
        cmdout.launchCommands(m_CommandsBuilt, true);
    }

    //Method returns -1 if object does not exists else returns the index.
    public static int doesExist(Object value, Object[] values) {
        String val = null;
        // A non-String value never matches, and non-String entries in the array are skipped. Null
        // entries never equal a string, which is how buildCommandsForAssociation marks originals
        // as already matched.
        try {
            val = (String) value;
        }
        catch (ClassCastException ce) {
            return -1;
        }
        String val1 = null;
        for (int i = 0; i < values.length; i++) {
            try {
                val1 = (String) values[i];
            }
            catch (ClassCastException ce) {
                continue;
            }
            if (val.equals(val1))
                return i;
        }
        return -1;
    }

    /**
     * Returns the live vector, which the next build clears and refills.
     */
    public Vector getBuiltCommands() {
        return m_CommandsBuilt;
    }

    /**
     * Tells the registered ICommandComplete that commands are ready. With no notifier set it does
     * nothing.
     */
    public void UpdateComgenCommands() {
        if (m_Icc == null)
            return;

        m_Icc.commandIsComplete();
    }

    public void setCommandCompletionNotifier(ICommandComplete iccomplete) {
        m_Icc = iccomplete;
    }

    /**
     * Turns off editing but leaves the system combo as it is, unlike disableAllControls.
     */
    public void disableEditing() {
        m_EditTable.setEnabled(false);
        m_EditTableAdd.setEnabled(false);
        m_EditTableDelete.setEnabled(false);
        m_EditTableScroll.setEnabled(false);
        m_GlobalRadio.setEnabled(false);
        m_LocalRadio.setEnabled(false);
    }

    /**
     * Commits the edit in progress through the editor for the editing cell. A false return,
     * meaning the editor refused its value, is not checked.
     */
    public void stopCellEditing() {
        int col = m_EditTable.getEditingColumn();
        int row = m_EditTable.getEditingRow();
        if (-1 != col && -1 != row) {
            TableCellEditor editor = m_EditTable.getCellEditor(row, col);
            if (editor != null) {
                editor.stopCellEditing();
            }
        }
    }

    //checks for duplicate values in the values of a list attribute
    public static boolean containsDuplicates(Vector vec) {
        boolean flag = false;
        int vecsize = vec.size();
        for (int i = 0; i < vecsize; i++) {
            Object compValue = vec.elementAt(i);
            // indexOf and lastIndexOf differ only when equals finds another copy. For
            // {"a","b","a"}, "a" gives 0 and 2, so the result is true. Each element is searched,
            // so the cost grows with the square of the size.
            if (vec.indexOf(compValue) != vec.lastIndexOf(compValue)) {
                return true;
            }
        }
        return flag;
    }

    /**
     * Draws Boolean cells as a centred checkbox labelled with the attribute name. Any other value
     * falls back to the default text renderer, with null shown as "".
     */
    class MultiRenderer extends DefaultTableCellRenderer {
        JCheckBox checkBox = new JCheckBox();

        public MultiRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row, int column) {
            if (value instanceof Boolean) {

                checkBox.setSelected(((Boolean) value).booleanValue());
                checkBox.setHorizontalAlignment(SwingConstants.CENTER);
                checkBox.setText(m_AttributeName);
                checkBox.setBorderPainted(true);
                // A focused cell gets a line border in the table's selection colour; otherwise the
                // border is empty.
                if (hasFocus) {

                    checkBox.setBorder(BorderFactory.createLineBorder(table.getSelectionBackground()));

                } else {
                    checkBox.setBorder(BorderFactory.createEmptyBorder());
                }

                return checkBox;
            } else {
                return super.getTableCellRendererComponent(table,
                        (value == null) ? "" : value.toString(),
                        isSelected, hasFocus, row, column);
            }
        }
    }

    /**
     * TableCellEditor that forwards every call to a DefaultCellEditor wrapping a centred checkbox,
     * so the boolean cell is edited with the same kind of component it is drawn with.
     */
    class MultiEditor implements TableCellEditor {
        DefaultCellEditor cellEditors;
        JCheckBox checkBox = new JCheckBox();

        public MultiEditor() {
            super();
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);

            cellEditors =
                    new DefaultCellEditor(checkBox);
        }

        public Component getTableCellEditorComponent
                (JTable table, Object value, boolean isSelected, int row, int column) {

            // The label is set again each time editing starts, because m_AttributeName changes
            // with each attribute loaded.
            checkBox.setText(m_AttributeName);

            return cellEditors.getTableCellEditorComponent
                    (table, value, isSelected, row, column);
        }

        public Object getCellEditorValue() {
            return cellEditors.getCellEditorValue();
        }

        public Component getComponent() {
            return cellEditors.getComponent();
        }

        public boolean stopCellEditing() {
            return cellEditors.stopCellEditing();
        }

        public void cancelCellEditing() {
            cellEditors.cancelCellEditing();
        }

        public boolean isCellEditable(EventObject eo) {
            return cellEditors.isCellEditable(eo);
        }

        public boolean shouldSelectCell(EventObject eo) {
            return cellEditors.shouldSelectCell(eo);
        }

        public void addCellEditorListener(CellEditorListener cl) {
            cellEditors.addCellEditorListener(cl);
        }

        public void removeCellEditorListener(CellEditorListener cl) {
            cellEditors.removeCellEditorListener(cl);
        }

        public void setClickCountToStart(int i) {
            cellEditors.setClickCountToStart(i);
        }

        public int getClickCountToStart() {
            return cellEditors.getClickCountToStart();
        }

    }

    /**
     * Keeps the table and m_AttrHash in step when the user picks another system in local scope.
     * The table is saved under the old system before the new one is loaded.
     */
    class SystemListComboListener implements ItemListener {
        boolean firstTime = true;

        public void itemStateChanged(ItemEvent event) {
            // Global scope has only one table, so combo changes never swap values.
            if (m_Scope.equalsIgnoreCase(GLOBAL))
                return;
            if (null == ((String) m_SystemListCombo.getSelectedItem())) {
                return;
            }
            int index = m_SystemListCombo.getSelectedIndex();
            if (-1 == index)
                return;

            // commit any pending cell edit before switching systems
            stopCellEditing();
            String value = "";
            if (m_Scope != "" && m_Scope != null) {
                try {
                    // The first event after an attribute is loaded only re-selects m_Scope and
                    // returns, because the table already shows that system's values and must not
                    // be saved or refilled.
                    if (firstTime) {
                        firstTime = false;
                        m_SystemListCombo.setSelectedItem(m_Scope);
                        return;
                    }
                    // The table is stored under the previous system, which m_Scope still names. If
                    // getTableData fails, the selection is put back to that system before the
                    // switch goes on.
                    Object[] objs = getTableData();
                    if (objs != null)
                        m_AttrHash.put(m_Scope, objs);
                } catch (Exception ex) {
                    m_SystemListCombo.setSelectedItem(m_Scope);
                }
            }
            // The newly chosen system becomes the scope, and fillTable reads its values from
            // m_AttrHash, because the scope is no longer GLOBAL.
            value = (String) m_SysComboModel.getElementAt(index);
            m_Scope = value;
            fillTable(false);
        }

    }

    /**
     * Builds scalar commands. Local scope gives one command per system in m_AttrHash, each ending
     * in "-sys" and the system name. Global scope gives a single command from the table.
     */
    public void buildCommandsForScalar() {

        StringBuilder localCommandStrBuilder = null;
        if (!m_Scope.equalsIgnoreCase(GLOBAL)) {
            Object[] keys = m_AttrHash.keySet().toArray();
            m_CommandsBuilt.removeAllElements();
            for (int i = 0; i < keys.length; i++) {
                String defValue = null;
                boolean isboolean = false;
                // Booleans become "1" or "0". For resource r1, attribute A and stored {true}, the
                // command is "hares -modify r1 A \f1\f -sys n1".
                isboolean = (m_Attribute.type() == ThorArgs.ARG_BOOLEAN) ?
                        true : false;
                Object[] objs = (Object[]) m_AttrHash.get(keys[i]);
                if (isboolean) {
                    if (((Boolean) objs[0]).booleanValue()) {
                        defValue = "1";
                    } else {
                        defValue = "0";
                    }
                }
                localCommandStrBuilder = null;
                if (isboolean) {
                    localCommandStrBuilder = new StringBuilder(getCommandPrefix());

                    localCommandStrBuilder.append(" ").append("\f").append(defValue).append("\f");

                } else {
                    Object value = objs[0];
                    // Password strings are passed through IpmUtils.getSanketikAGName before going
                    // into the command, so the stored text is never sent as typed.
                    if (m_isPasswd && value instanceof String) {
                        value = IpmUtils.getSanketikAGName(value.toString());
                    }
                    localCommandStrBuilder = new StringBuilder(getCommandPrefix());

                    localCommandStrBuilder.append(" ").append("\f").append(value).append("\f");
                }
                String command1 = localCommandStrBuilder.toString();
                command1 += " " + "-sys" + " " + keys[i];
                m_CommandsBuilt.addElement(command1);
            }
        } else {

            // The global value comes from the installed model: the checkbox model for booleans,
            // the text model otherwise.
            String defValue = null;
            boolean isboolean = false;
            isboolean = (m_Attribute.type() == ThorArgs.ARG_BOOLEAN) ?
                    true : false;

            if (isboolean) {
                if (((BooleanTableModel) m_EditTable.getModel()).
                        getBooleanValue().booleanValue()) {
                    defValue = "1";
                } else {
                    defValue = "0";
                }
            } else {

                ScalarTableModel model = (ScalarTableModel)
                        m_EditTable.getModel();
                defValue = model.getScalarValue();
                // Password text from the table gets the same IpmUtils.getSanketikAGName treatment
                // as local values.
                if (m_isPasswd) {
                    defValue = IpmUtils.getSanketikAGName(defValue);
                }
            }

            localCommandStrBuilder = new StringBuilder(getCommandPrefix());

            localCommandStrBuilder.append(" ").append("\f").append(defValue).
                    append("\f");

            String command = localCommandStrBuilder.toString();
            // "-sys" is added only when the Local radio is selected, naming the system chosen in
            // the combo.
            if (m_LocalRadio.isSelected())
                command += " " + "-sys" + " " +
                        m_SystemListCombo.getSelectedItem();
            m_CommandsBuilt.removeAllElements();
            m_CommandsBuilt.addElement(command);
        }
    }

    /**
     * Combo whose setSelectedItem always calls selectedItemChanged after the normal selection.
     * This fires item events even when the item does not change, which the system listener relies
     * on.
     */
    class ComboBox extends JComboBox {
        public ComboBox(DefaultComboBoxModel model) {
            super(model);
        }

        public void setSelectedItem(Object anObject) {
            super.setSelectedItem(anObject);
            selectedItemChanged();
        }
    }

    /**
     * Summarises the edited value. Local text scalars give "system:value| " per stored system,
     * while local booleans give only the digits. Global gives the single value, prefixed with the
     * selected system when Local is chosen.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Stored values are listed in HashMap key order, so the order of systems in the text is
        // not fixed.
        if (!m_Scope.equalsIgnoreCase(GLOBAL)) {
            Object[] keys = m_AttrHash.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                String defValue = null;
                boolean isboolean = false;
                isboolean = (m_Attribute.type() == ThorArgs.ARG_BOOLEAN) ?
                        true : false;
                Object[] objs = (Object[]) m_AttrHash.get(keys[i]);
                if (isboolean) {
                    if (((Boolean) objs[0]).booleanValue()) {
                        defValue = "1";
                    } else {
                        defValue = "0";
                    }
                }
                if (isboolean) {
                    sb.append(defValue);
                } else {
                    sb.append(keys[i] + ":" + objs[0] + "| ");
                }
            }
        } else {

            String defValue = null;
            boolean isboolean = false;
            isboolean = (m_Attribute.type() == ThorArgs.ARG_BOOLEAN) ?
                    true : false;

            if (isboolean) {
                if (((BooleanTableModel) m_EditTable.getModel()).
                        getBooleanValue().booleanValue()) {
                    defValue = "1";
                } else {
                    defValue = "0";
                }
            } else {

                ScalarTableModel model = (ScalarTableModel)
                        m_EditTable.getModel();
                defValue = model.getScalarValue();
            }
            if (m_LocalRadio.isSelected())
                sb.append(m_SystemListCombo.getSelectedItem() + ":" + defValue + "| ");
            else
                sb.append(defValue);
        }

        return sb.toString();
    }


}

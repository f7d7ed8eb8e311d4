/*
 * Builds the cluster commands that add one resource. The user names the resource, picks a group
 * and a resource type, edits the type's attribute defaults in a table, and sets the Critical and
 * Enabled flags. Choosing a type fills the table from the type's ArgList and its resource-default
 * attributes. Every key release, edit or checkbox change calls displayCmd, which writes "hares
 * -add" plus one "hares -modify" per flag and attribute into m_BuiltCommands. With a ComGen the
 * panel shows a group combo and sends text and Finish state there; without one the group is fixed
 * and completion goes through ICommandComplete, read back with getCommandList.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.DescriptionWnd;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PrimeUtil;

public class ResAddPanel extends javax.swing.JPanel implements ICommandListEditing, IPanelUI, IValidate {
    /**
     * Attribute names never offered in the table; checkSysDefAttr compares plain ArgList names
     * against these entries exactly.
     */
    static String[] blacklist;
    /**
     * Height used for the rectangle that refreshView asks each combo box to scroll into view.
     */
    public final int ITEM_HT = 15;
    /**
     * A null value selects the standalone mode (fixed group label, "hares -add" verb,
     * ICommandComplete callbacks); a non-null value selects the generator mode with a group combo
     * and ComGen's own command verb.
     */
    ComGen comgen;
    JComboBox m_typeComboBox,
              m_grpComboBox;
    JCheckBox chBox,
              chEnabled;
    JLabel lblVerb,
           grpLabel,
           sysLabel,
           typeLabel;
    Cluster cluster;
    String strSelectedType;
    String resName;
    /**
     * Index of the ComGen command this panel edits; displayCmd looks it up with comgen.getCmd and
     * builds nothing when that returns null.
     */
    int currentId;
    /**
     * Resource name input; its trimmed text is the resource name in every generated command.
     */
    CustomTextField resField;
    boolean isCritical = false;
    /**
     * Commands from the last complete displayCmd: index 0 the add command, 1 the Critical flag,
     * then the attribute commands, and the Enabled flag last. Only displayCmd fills it and only
     * refreshView sets it back to null.
     */
    String[] m_BuiltCommands = null;
    ICommandComplete m_Icc = null;
    /**
     * Type name used by the must-configure, editable and description lookups; getTableFill sets it
     * to the chosen type and both clear methods reset it to null.
     */
    String m_TypeName = null;
    /**
     * Group the resource goes into: fixed from the constructor in standalone mode, set by the
     * group combo listener in generator mode. displayCmd builds nothing while it is null.
     */
    String m_GroupName = null;
    /**
     * True once a group has been picked from the combo; while it is false, displayCmd reselects
     * the combo's current index. fillGroupsCombo and the clear methods reset it and refreshView
     * sets it.
     */
    boolean grpSelected = false;
    /**
     * Always a ResAttributeTableModel once createAttributeTable has run; held as Object, so each
     * use casts it.
     */
    Object m_ResAttributeTableModel;
    JTable m_ResAttributesTable;
    /**
     * Source of the user privileges and the cluster platform used throughout the panel.
     */
    ClusterUpdateHandler m_ClusterUpdateHandler;
    private TypeComboActionListener m_typeComboAction = null;
    private GrpComboSelectionListener m_grpComboAction = null;
    private CheckBoxListener m_CheckBoxListener1 = null,
                             m_CheckBoxListener2 = null;
    /**
     * Backing models of the two combos; the fill methods replace their contents while the combos'
     * item listeners stay attached.
     */
    private DefaultComboBoxModel m_TypeComboModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel m_grpComboModel = new DefaultComboBoxModel();
    private JButton m_recTypeHelp = new JButton(IconTable.getIconTable().getImageIcon("prophelp"));
    /**
     * At most one description window is kept; showDescWnd closes the previous one before opening
     * another.
     */
    private DescriptionWnd m_DescWnd = null;
    /**
     * Owning dialog, set only by the AddEntityDialog constructor; it parents the type description
     * window.
     */
    private JDialog parentDialog = null;
    /**
     * Model column indices of the attribute table; the renderer, tooltip, mouse and command code
     * compare against these, and the model reports exactly five columns to match.
     */
    public static int COL_ATTRNAME = 0;
    public static int COL_ATTRTYPE = 1;
    public static int COL_ATTRDIM = 2;
    public static int COL_ATTRVALUE = 3;
    public static int COL_ATTREDIT = 4;
    /**
     * Background colours of even and odd table rows, chosen once in the static block below: greys
     * in 8-bit colour mode, pale yellows otherwise.
     */
    public static Color tableLight;
    public static Color tableDark;
    /**
     * Decides which groups fillGroupsCombo offers.
     */
    UserPrivileges m_UserPrivileges;

    static {
        if (vrts.vxcs.gui.util.GuiUtil.in8BitMode()) {
            tableLight = new Color(0.9f, 0.9f, 0.9f);
            tableDark = new Color(0.8f, 0.8f, 0.8f);
        } else {
            tableLight = new Color(1f, 1f, .9f);
            tableDark = new Color(.9f, .9f, .8f);
        }

        blacklist = new String[]{"State", "IState", "Probed",
                                 "LastOnline", "MonitorOnly",
                                 "TriggerEvent", "ArgListValues",
                                 "ConfidenceLevel"};
    }


    /**
     * Generator-mode constructor: takes the cluster from ComGen and leaves group, type and
     * completion callback null, so the group must come from the combo.
     */
    public ResAddPanel(ComGen comgen) {
        this(comgen.clus, null, null, null, comgen);
    }


    /**
     * Order matters here: fillList fills the type combo before the type listener is attached, so
     * filling does not trigger a table fill. clearPartially then deselects everything, and because
     * the listener only acts on a non-null selection, that deselection fills nothing. The typeName
     * argument is stored, but clearPartially sets m_TypeName back to null.
     */
    public ResAddPanel(Cluster cluster, ICommandComplete Icc, String groupName, String typeName, ComGen comgen) {
        this.cluster = cluster;
        m_Icc = Icc;
        m_TypeName = typeName;
        m_GroupName = groupName;
        // Marks the command incomplete up front, before any input exists.
        if (m_Icc != null) {
            m_Icc.commandIsNotComplete();
        }
        this.comgen = comgen;
        init();
        fillList();
        m_typeComboAction = new TypeComboActionListener();
        m_typeComboBox.addItemListener(m_typeComboAction);
        clearPartially();
    }


    /**
     * Same as the main constructor, but also records the owning dialog, which showDescWnd uses as
     * the parent of the type description window.
     */
    public ResAddPanel(Cluster cluster, ICommandComplete Icc, String groupName, String typeName, ComGen comgen, AddEntityDialog adibuf) {
        this(cluster, Icc, groupName, typeName, comgen);
        this.parentDialog = adibuf;
    }


    /**
     * Looks up the cluster's update handler first, because privileges, platform and the renderer's
     * must-configure check depend on it. Builds a titled form of three label and field rows
     * (group, resource name, type with help button). Below it sits a panel holding the attribute
     * table and the Critical and Enabled checkboxes. The 2x1 GridLayout gives the form and the
     * table half equal shares of the height.
     */
    void init() {
        m_ClusterUpdateHandler = ClusterPool.getPool().
                getClusterUpdaterFor(cluster);
        m_UserPrivileges = m_ClusterUpdateHandler.getPrivileges();

        // cleaningUp undoes this registration.
        vrts.vxcs.gui.prefs.Prefs.getPrefs().register(this);

        JLabel labelgrpName = new JLabel(vrts.vxcs.gui.util.GuiUtil.
                getLocalString("resaddpanel.selectedgroupname"));
        JPanel panelgrpName = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelgrpName.add(labelgrpName);

        JComponent locationtext = getGrpNameLabelOrCombo();
        JPanel panelLocationText = new JPanel(new FlowLayout(FlowLayout.
                LEFT));
        panelLocationText.add(locationtext);
        labelgrpName.setLabelFor(locationtext);

        JLabel labelResName = new JLabel(vrts.vxcs.gui.util.GuiUtil.
                getLocalString("resaddpanel.resname"));
        JPanel panelResName = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelResName.add(labelResName);
        resField = getResNameField();

        JPanel panelResNameField = new JPanel(new FlowLayout(FlowLayout.
                LEFT));
        panelResNameField.add(resField);
        labelResName.setLabelFor(resField);

        JLabel typetext = new JLabel(vrts.vxcs.gui.util.GuiUtil.
                getLocalString("resaddpanel.restype"));
        JPanel panelTypeText = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelTypeText.add(typetext);
        m_typeComboBox = getTypeCombo();

        JPanel panelTypeCombo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelTypeCombo.add(m_typeComboBox);
        typetext.setLabelFor(m_typeComboBox);

        panelTypeCombo.add(m_recTypeHelp);
        // The help button does nothing until a type is selected, since showDescWnd reads the
        // selected item.
        m_recTypeHelp.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
            if (m_typeComboBox.getSelectedItem() != null)
                showDescWnd(ae);
        }
            });
        m_recTypeHelp.setContentAreaFilled(false);
        m_recTypeHelp.setRolloverEnabled(false);
        m_recTypeHelp.setBorderPainted(false);

        InsetPanel fixPanelComponents = new InsetPanel(0, 0, 5, 0);
        fixPanelComponents.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // Each following row pairs a narrow label cell (RELATIVE, weight 0.2) with a wide field
        // cell (REMAINDER, weight 4) that ends the row; only the heading spans the full width
        // alone.
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;

        gc.insets = new Insets(0, 0, 5, 0);
        fixPanelComponents.add(createLabelPanel(), gc);
        gc.weightx = 0.2;
        gc.insets = new Insets(5, 10, 0, 0);
        gc.gridwidth = GridBagConstraints.RELATIVE;
        fixPanelComponents.add(panelgrpName, gc);
        gc.weightx = 4;
        gc.insets = new Insets(5, 5, 0, 0);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        fixPanelComponents.add(panelLocationText, gc);
        gc.weightx = 0.2;
        gc.insets = new Insets(5, 10, 0, 0);
        gc.gridwidth = GridBagConstraints.RELATIVE;
        fixPanelComponents.add(panelResName, gc);
        gc.weightx = 4;
        gc.insets = new Insets(5, 5, 0, 0);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        fixPanelComponents.add(panelResNameField, gc);
        gc.weightx = 0.2;
        gc.insets = new Insets(5, 10, 5, 0);
        gc.gridwidth = GridBagConstraints.RELATIVE;
        fixPanelComponents.add(panelTypeText, gc);
        gc.weightx = 4;
        gc.insets = new Insets(5, 5, 5, 0);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        fixPanelComponents.add(panelTypeCombo, gc);


        createAttributeTable();
        JPanel checkboxPanel = createSeperatorAndChkBoxPanel();


        FixedPanel fixPanel = new FixedPanel();
        fixPanel.setLayout(new BorderLayout());
        fixPanel.add("South", checkboxPanel);

        JScrollPane sp = new JScrollPane(m_ResAttributesTable);
        sp.getViewport().getAccessibleContext().setAccessibleName(
                vrts.vxcs.gui.util.GuiUtil.getLocalString(
                        "resaddpanel.table.name"));
        sp.setBorder(null);
        fixPanel.add("Center", sp);
        InsetPanel addResPanel = new InsetPanel(0, 0, 0, 0);
        addResPanel.setLayout(new GridLayout(2, 1));
        addResPanel.add(fixPanelComponents);
        addResPanel.add(fixPanel);

        this.setLayout(new BorderLayout());
        this.add("Center", addResPanel);
        grpSelected = false;

        // Focus starts in the name field, because nothing is built until a name is typed.
        resField.setRequestFocusEnabled(true);
        resField.requestFocus();
    }


    /**
     * In standalone mode the group is fixed, so a plain label shows it. In generator mode a combo
     * is created and its listener attached here, before fillList populates the model, so
     * fillGroupsCombo must undo the selection that filling causes.
     */
    private JComponent getGrpNameLabelOrCombo() {
        JComponent parentObj = null;

        if (comgen == null) {
            JLabel locationtext = new JLabel(m_GroupName);
            parentObj = locationtext;
        } else {
            m_grpComboBox = new JComboBox(m_grpComboModel);
            m_grpComboBox.setPreferredSize(new Dimension(vrts.vxcs.gui.util.
                                                         GuiUtil.
                                                         getSizeFromProp(
                                                                 "grpcombo")));
            m_grpComboAction = new GrpComboSelectionListener();
            m_grpComboBox.addItemListener(m_grpComboAction);
            m_grpComboBox.setSelectedItem(null);
            parentObj = m_grpComboBox;
        }

        return parentObj;
    }


    /**
     * Name field limited to object-name characters, with no special character allowed at the
     * start. Every key release rebuilds the commands. Enter first fires the owner (ComGen's
     * return-key handling, or commandFire), and the rebuild follows that call.
     */
    private CustomTextField getResNameField() {
        CustomTextField tf = CustomTextField.getVCSObjectNameTextField();
        tf.setPreferredSize(new Dimension(vrts.vxcs.gui.util.GuiUtil.
                                          getSizeFromProp("grpname")));
        tf.donotAllowSpecialCharInBeg();
        tf.setRequestFocusEnabled(true);
        tf.requestFocus();
        tf.setToolTipText(vrts.vxcs.gui.util.GuiUtil.
                getLocalString("add.resource.tooltip"));
        tf.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                }


                public void keyReleased(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        if (comgen != null)
                            comgen.processRetKey();
                        else if (m_Icc != null)
                            m_Icc.commandFire();
                    }
                    displayCmd();
                }
            });
        return tf;
    }


    private JComboBox getTypeCombo() {
        JComboBox cb = new JComboBox(m_TypeComboModel);
        cb.setPreferredSize(new Dimension(vrts.vxcs.gui.util.GuiUtil.
                                          getSizeFromProp("typecombo")));
        return cb;
    }


    /**
     * Builds a read-only table over ResAttributeTableModel. Values change only through
     * ResAttributeEditDialog, opened by a double click anywhere, a single click in the edit
     * column, or the space key.
     */
    private void createAttributeTable() {
        m_ResAttributeTableModel = new ResAttributeTableModel();
        // Tooltips are computed per cell; a point outside every row or column gets none.
        m_ResAttributesTable = new JTable() {
                public String getToolTipText(MouseEvent e) {
                    java.awt.Point p = e.getPoint();
                    int curCol = m_ResAttributesTable.columnAtPoint(p);
                    int curRow = m_ResAttributesTable.rowAtPoint(p);
                    if ((-1 != curCol) && (-1 != curRow))
                        return getToolTip(curCol, curRow);
                    else
                        return null;
                }
            };

        m_ResAttributesTable.getAccessibleContext().setAccessibleName(
                vrts.vxcs.gui.util.GuiUtil.getLocalString(
                        "resaddpanel.table.name"));
        // Setting a tooltip registers the table with Swing's tooltip manager, so the
        // getToolTipText override above is consulted at all.
        m_ResAttributesTable.setToolTipText("");
        m_ResAttributesTable.setModel((ResAttributeTableModel)m_ResAttributeTableModel);
        m_ResAttributesTable.setRowHeight(vrts.vxcs.gui.prefs.Prefs.getPrefs().
                getPrefsAsInt("iconsize"));
        m_ResAttributesTable.getTableHeader().setReorderingAllowed(false);
        m_ResAttributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        m_ResAttributesTable.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    int modelColumn = 0;
                    /** get the selected column id from the event **/
                    javax.swing.table.TableColumnModel cm =
                            m_ResAttributesTable.getColumnModel();
                    // The click's x position is mapped to a view column and then to a model
                    // column, so the edit-column test uses model indices.
                    int columnModelIndex = cm.getColumnIndexAtX(e.getX());
                    modelColumn = m_ResAttributesTable.
                            convertColumnIndexToModel(columnModelIndex);

                    if (e.getClickCount() == 2)
                        showEditDialog();
                    else if (COL_ATTREDIT == modelColumn &&
                            e.getClickCount() == 1)
                        showEditDialog();

                }
            });


        m_ResAttributesTable.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent ke) {
                    if (ke.getKeyCode() == KeyEvent.VK_SPACE)
                        showEditDialog();
                }
            });


        // The edit column is fixed at three times the wider of its header text and the icon size.
        // For a 20-pixel header and 16-pixel icons, its minimum, maximum and preferred widths are
        // all 60.
        TableColumn one2ManyColumn = m_ResAttributesTable.getColumnModel().
                getColumn(COL_ATTREDIT);
        java.awt.FontMetrics fontMetrics = getFontMetrics(m_ResAttributesTable.
                getFont());
        int fontWidth = fontMetrics.stringWidth(vrts.vxcs.gui.util.
                GuiUtil.getLocalString("resaddpanel.col.edit"));
        int iconWidth = vrts.vxcs.gui.prefs.Prefs.getPrefs().
                getPrefsAsInt("iconsize");
        int width = (fontWidth > iconWidth) ? fontWidth : iconWidth;
        int fudge = 3 * width;
        one2ManyColumn.setMaxWidth(fudge);
        one2ManyColumn.setMinWidth(fudge);
        one2ManyColumn.setPreferredWidth(fudge);

        // Each column gets its own renderer instance, so the edit icon that the edit column's
        // renderer sets never appears in another column.
        int column = m_ResAttributesTable.getColumnCount();
        for (int i = 0; i < column; i++)
            m_ResAttributesTable.getColumn(m_ResAttributesTable.
                    getColumnName(i)).setCellRenderer(new ResCellRenderer(tableLight, tableDark));
    }


    /**
     * Heading label with the add-resource verb and icon in a bold 16-point font; setTitleIcon,
     * setTitleText and setTitleTooltip later change this same label.
     */
    private JPanel createLabelPanel() {
        lblVerb = new JLabel(vrts.vxcs.gui.util.GuiUtil.
                getLocalString("resaddpanel.addres"));
        lblVerb.setAlignmentX(2.0f);
        lblVerb.setAlignmentY(0.0f);
        lblVerb.setFont(vrts.vxcs.gui.util.GuiUtil.getFontObject(Font.BOLD,
                16));
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("addresource"));
        lblVerb.setIconTextGap(20);

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BorderLayout());
        labelPanel.setBorder(BorderFactory.createEtchedBorder());
        labelPanel.add("Center", lblVerb);

        return labelPanel;
    }


    /**
     * Critical starts checked and Enabled unchecked. Each box rebuilds the commands through its
     * own CheckBoxListener, kept in a field so cleaningUp can remove it. The bottom separator is
     * added only in standalone mode.
     */
    private JPanel createSeperatorAndChkBoxPanel() {
        chEnabled = new JCheckBox(vrts.vxcs.gui.util.GuiUtil.
                getLocalString("resaddpanel.enabled"));
        chBox = new JCheckBox(vrts.vxcs.gui.util.GuiUtil.
                getLocalString("resaddpanel.critical"));
        chBox.setSelected(true);
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        checkBoxPanel.add("Center", chBox);
        checkBoxPanel.add("Center", chEnabled);
        m_CheckBoxListener1 = new CheckBoxListener();
        m_CheckBoxListener2 = new CheckBoxListener();
        chBox.addItemListener(m_CheckBoxListener1);
        chEnabled.addItemListener(m_CheckBoxListener2);

        JPanel sepPanel = new JPanel();
        sepPanel.setLayout(new BorderLayout());
        sepPanel.add("Center", checkBoxPanel);
        if (comgen == null)
            sepPanel.add("South", new JSeparator());
        return sepPanel;
    }


    /**
     * Tooltip text for value cells only. A string containing \f is split into tokens (key and
     * value pairs for associative attributes), then each "|"-separated piece goes on its own line.
     * A per-system hashtable gives a "system:" line followed by that system's lines. An empty
     * result returns null, so no tooltip shows.
     */
    private String getToolTip(int col, int row) {
        if (col == COL_ATTRVALUE) {
            Object obj = m_ResAttributesTable.getValueAt(row,
                    COL_ATTRVALUE);

            String tipString = "";
            if (obj instanceof String) {
                String tempVallist = (String)obj;

                if (tempVallist.indexOf("\f") !=
                    -1) /* The string is a splittable string */
                    if (((String)m_ResAttributesTable.getModel().
                            getValueAt(row,
                                       COL_ATTRDIM)).equals(ResAttributeEditDialog.
                            ASSOC)) /* associative array */
                        tempVallist = parseAssocStr(tempVallist);
                    else
                        tempVallist = parseStr(tempVallist);

                tipString = replacePipe(tempVallist);
            } else if (obj instanceof Hashtable) {
                Enumeration keyVals = ((Hashtable)obj).keys();
                while (keyVals.hasMoreElements()) {
                    String key = ((String)keyVals.nextElement());
                    String val = (String)((Hashtable)obj).get(key);
                    if (val.indexOf("\f") !=
                        -1) /* The string is a splittable string */
                        if (((String)m_ResAttributesTable.getModel().
                                getValueAt(row,
                                           COL_ATTRDIM)).equals(ResAttributeEditDialog.
                                ASSOC)) /* associative array */
                            val = parseAssocStr(val);
                        else
                            val = parseStr(val);
                    tipString += key + ":" + "\n" + replacePipe(val) + "\n";
                }
            }

            tipString = tipString.trim();
            if (0 == tipString.length())
                return null;
            else
                return tipString;
        } else
            return null;
    }


    /**
     * Edits the selected row's value through ResAttributeEditDialog, seeded with the current
     * value, type, dimension, resource type name, group and localizable flag. The result is read
     * once setVisible returns. A null result leaves the row unchanged and skips the dialog
     * cleanup. With no selected row nothing opens.
     */
    public void showEditDialog() {
        int selRowIndex = m_ResAttributesTable.getSelectedRow();
        if (-1 == selRowIndex)
            return;

        int editSelColumnIndex = COL_ATTRVALUE;

        Object vlBuf = ((ResAttributeTableModel)m_ResAttributeTableModel).
                getValueAt(selRowIndex, COL_ATTRVALUE);
        String attrName = (String)((ResAttributeTableModel)m_ResAttributeTableModel).
                getValueAt(selRowIndex, COL_ATTRNAME);
        String attrType = (String)((ResAttributeTableModel)m_ResAttributeTableModel).
                getValueAt(selRowIndex, COL_ATTRTYPE);
        String attrDim = (String)((ResAttributeTableModel)m_ResAttributeTableModel).
                getValueAt(selRowIndex, COL_ATTRDIM);
        boolean localizable = ((ResAttributeTableModel)m_ResAttributeTableModel).
                isLocalizable(selRowIndex);

        /* First: showdialog which will return the val that is required */
        ResAttributeEditDialog bd = new ResAttributeEditDialog(GuiUtil.
                getParentFrame(this),
                vlBuf,
                attrType,
                attrName,
                attrDim,
                strSelectedType,
                m_GroupName,
                cluster,
                localizable);
        bd.setTitleIcon("resourceO");
        // The dialog title is the typed resource name, or a generic title while the name is empty.
        if (resField.getText().length() == 0)
            bd.setTitleText(vrts.vxcs.gui.util.GuiUtil.
                    getLocalString("edit.attribute.dlg.title"));
        else
            bd.setTitleText(resField.getText());
        bd.setLocationRelativeTo(GuiUtil.getParentFrame(this));
        bd.setVisible(true);
        Object value = bd.getResultValue();
        if (null == value)
            return;


        ((ResAttributeTableModel)m_ResAttributeTableModel).setValueAt(value,
                selRowIndex,
                editSelColumnIndex);
        ((ResAttributeTableModel)m_ResAttributeTableModel).
                fireTableDataChanged ();/* Paint the cell with the required string property */
        if (value != null)
            displayCmd();
        bd.cleanup();
        bd = null;
    }


    /**
     * Maps enabling or disabling onto whichever owner exists: ComGen's Finish button in generator
     * mode, or the completion callback in standalone mode.
     */
    private void enableGo(boolean enable) {
        if (comgen != null) {
            if (!enable)
                comgen.disableFinish();
            else
                comgen.enableFinish();
        } else {
            if (!enable) {
                if (m_Icc != null)
                    m_Icc.commandIsNotComplete();
            } else {
                if (m_Icc != null)
                    m_Icc.commandIsComplete();
            }
        }
    }


    /**
     * Switches to another ComGen command id and reloads both combos from the cluster.
     */
    public void setCommandId(int k) {
        currentId = k;
        fillList();
    }


    /**
     * Rebuilds m_BuiltCommands from the current inputs, committing any open cell editor first.
     * With a blank name it disables completion and blanks the ComGen text. With no type it only
     * tries to preselect the type in standalone mode. Commands are built, and completion enabled,
     * only when group, type and a non-blank name are all present.
     */
    public void displayCmd() {
        String cmd;
        if (m_ResAttributesTable.isEditing()) {
            // The cast requires the editor component to be a text component; its text is written
            // back through setValueAt after the editor is removed.
            String val = ((JTextComponent)
                          m_ResAttributesTable.getEditorComponent()).getText();
            int row = m_ResAttributesTable.getEditingRow();
            int col = m_ResAttributesTable.getEditingColumn();
            m_ResAttributesTable.removeEditor();
            m_ResAttributesTable.setValueAt(val, row, col);
        }
        if (comgen != null) {
            // In generator mode the verb comes from the ComGen command at currentId; without such
            // a command nothing is built.
            Cmd oc = comgen.getCmd(currentId);
            if (oc == null) {
                return;
            }

            cmd = oc.getCmd();
        } else
            cmd = "hares -add ";

        resName = resField.getText();
        if (resName != null) {
            resName = resName.trim();
            if (resName.length() == 0) {
                // Blank name after trimming: everything downstream is marked incomplete and the
                // shown command text becomes a single empty line.
                grpSelected = false;
                if (m_grpComboBox != null)
                    m_grpComboBox.repaint();
                m_typeComboBox.repaint();
                isCritical = false;
                if (comgen != null)
                    comgen.disableFinish();
                if (m_Icc != null)
                    m_Icc.commandIsNotComplete();

                if (comgen != null) {
                    comgen.disableFinish();

                    String strarray[] = {""};
                    comgen.setCommmandText(strarray);
                }
                return;
            }

            if (strSelectedType == null) {
                if (comgen == null) {
                    // Reselects the type combo's current index when a type name is known, which
                    // fires the type listener and refills the table. With no type name the index
                    // is -1 and the selection is cleared. Either way this call returns without
                    // building.
                    m_typeComboBox.setSelectedIndex(getTypeIndexInComboBox());
                    /* this fires the item event which fills the attribute table */
                    if (getTypeIndexInComboBox() != -1)
                        strSelectedType =
                                m_typeComboBox.getSelectedItem().toString();
                    m_typeComboBox.repaint();
                }
                return;
            }

            // Keeps the group combo's selection in step while no group has been picked from it
            // yet.
            if (!grpSelected) {
                if (m_grpComboBox != null) {
                    m_grpComboBox.setSelectedIndex(getGroupIndexInCombo());
                    m_grpComboBox.repaint();
                }
            }
        }

        if (m_GroupName != null &&
                strSelectedType != null &&
                resName != null &&
                (resName.length() != 0)) {
            Vector commands = ((ResAttributeTableModel)m_ResAttributeTableModel).
                    getAttributeValuesCommands();
            // Example: name web1, type IP, group G1, Critical checked, Enabled unchecked, two
            // attribute commands, no ComGen. The result is an array of 5 holding "hares -add  web1
            // IP  G1", "hares -modify web1 Critical 1", the two attribute commands, and "hares
            // -modify web1 Enabled 0".
            m_BuiltCommands = new String[3 + commands.size()];
            m_BuiltCommands[0] = (cmd + " " + resName + "  " +
                                  strSelectedType +
                                  "  " + m_GroupName);

            if (chBox.isSelected())
                m_BuiltCommands[1] = ("hares -modify " + resName +
                                      " Critical 1");
            else
                m_BuiltCommands[1] = ("hares -modify " + resName +
                                      " Critical 0");
            /* Push in the attribute value commands */
            for (int i = 2; i < m_BuiltCommands.length - 1; i++) {
                m_BuiltCommands[i] =
                        (String)commands.elementAt(i - 2);
            }

            if (chEnabled.isSelected())
                m_BuiltCommands[m_BuiltCommands.
                        length -
                        1] =
                        ("hares -modify " + resName + " Enabled 1");
            else
                m_BuiltCommands[m_BuiltCommands.
                        length -
                        1] =
                        ("hares -modify " + resName + " Enabled 0");
            if (comgen != null) {
                comgen.setCommmandText(m_BuiltCommands);
                comgen.enableFinish();
            }
            if (m_Icc != null)
                m_Icc.commandIsComplete();
        } else
            return;
    }


    /**
     * Returns -1 when no type name is known, otherwise whatever index the combo currently shows.
     */
    private int getTypeIndexInComboBox() {
        if (m_TypeName == null)
            return -1;

        return m_typeComboBox.getSelectedIndex();
    }


    /**
     * Returns -1 without a group name or without a group combo, otherwise the combo's current
     * index.
     */
    private int getGroupIndexInCombo() {
        if (m_GroupName == null)
            return -1;
        if (m_grpComboBox != null)
            return m_grpComboBox.getSelectedIndex();
        else
            return -1;
    }


    /**
     * Header labels for the five table columns, in model column order.
     */
    public String[] getColumnNames() {
        String colArray[] = new String[5];
        colArray[0] = GuiUtil.getLocalString("resaddpanel.col.name");
        colArray[1] = GuiUtil.getLocalString("resaddpanel.col.type");
        colArray[2] = GuiUtil.getLocalString("resaddpanel.col.dim");
        colArray[3] = GuiUtil.getLocalString("resaddpanel.col.value");
        colArray[4] = GuiUtil.getLocalString("resaddpanel.col.edit");
        return colArray;
    }


    /**
     * Resets the form for a new entry. It deselects the type and, in generator mode, the group,
     * clearing the group name only there, so a fixed standalone group survives. It also empties
     * the name field and the attribute table and marks the command incomplete. The checkboxes and
     * m_BuiltCommands are left as they are.
     */
    public void clearPartially() {
        if (m_grpComboBox != null)
            m_grpComboBox.setSelectedIndex(-1);
        m_typeComboBox.setSelectedIndex(-1);
        m_typeComboBox.setSelectedItem(null);
        if (m_grpComboBox != null) {
            m_grpComboBox.setSelectedItem(null);
            m_GroupName = null;
            grpSelected = false;
        }

        strSelectedType = null;
        isCritical = false;
        m_TypeName = null;
        resName = null;
        resField.setText("");
        if (m_typeComboBox != null) {
            m_typeComboBox.setSelectedItem(null);
            m_typeComboBox.repaint();
            ((ResAttributeTableModel)m_ResAttributeTableModel).clearTable();
            m_ResAttributesTable.repaint();
        }
        if (m_grpComboBox != null) {
            m_grpComboBox.setSelectedItem(null);
            m_grpComboBox.repaint();
        }
        if (comgen != null)
            comgen.disableFinish();
        if (m_Icc != null)
            m_Icc.commandIsNotComplete();

        resField.setRequestFocusEnabled(true);

    }


    /**
     * Lighter reset: deselects both combos and clears the group name in both modes, but leaves the
     * attribute table rows and the checkboxes untouched.
     */
    public void clearCommand() {
        if (m_grpComboBox != null)
            m_grpComboBox.setSelectedIndex(-1);
        m_typeComboBox.setSelectedIndex(-1);
        grpSelected = false;
        m_GroupName = null;
        strSelectedType = null;
        isCritical = false;
        m_TypeName = null;
        resName = null;
        resField.setText("");
        if (comgen != null)
            comgen.disableFinish();
        if (m_Icc != null)
            m_Icc.commandIsNotComplete();
    }


    /**
     * Any change to Critical or Enabled rebuilds the commands so the flag lines follow the boxes.
     */
    class CheckBoxListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            displayCmd();
        }
    }


    /**
     * A non-null selection records that group's name, marks a group as picked and rebuilds the
     * commands. A cleared selection marks the command incomplete and blanks the ComGen text, but
     * leaves m_GroupName unchanged.
     */
    class GrpComboSelectionListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            Group tempGroup = null;


            if (((JComboBox)e.getSource()).getSelectedItem() != null) {
                tempGroup =
                        (Group)m_grpComboBox.getSelectedItem();
                m_GroupName = tempGroup.name();
                grpSelected = true;
                displayCmd();
            } else {
                if (m_Icc != null)
                    m_Icc.commandIsNotComplete();
                if (comgen != null) {
                    comgen.disableFinish();

                    String strarray[] = {""};
                    comgen.setCommmandText(strarray);
                }
            }
        }
    }


    /**
     * Ignores events from a disabled combo; whenever the combo holds a non-null selection, the
     * event refills the attribute table for that type.
     */
    class TypeComboActionListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            Type selType = null;
            JComboBox currBox = (JComboBox)e.getSource();
            if (!currBox.isEnabled())
                return;
            if (currBox.getSelectedItem() != null) {
                selType = (Type)m_typeComboBox.getSelectedItem();
                getTableFill(selType);
            }
        }
    }


    /**
     * Rebuilds the attribute table for the selected type, clearing it first. The type's global
     * ArgList gives the candidate names, which checkSysDefAttr filters. For each remaining name,
     * the resource-default attribute supplies a localized type and dimension label and a default
     * value rendered as text. Every exit calls displayCmd, except a null type, which disables
     * completion instead, and a non-array ArgList, which returns right after clearing.
     */
    private void getTableFill(Type selType) {
        ((ResAttributeTableModel)m_ResAttributeTableModel).clearTable();

        if (selType != null) {
            strSelectedType = selType.name();
            // Also recorded as m_TypeName, which the must-configure, editable and description
            // lookups use.
            m_TypeName = strSelectedType;
        } else {
            strSelectedType = null;
            if (m_Icc != null)
                m_Icc.commandIsNotComplete();
            if (comgen != null) {
                comgen.disableFinish();

                String strarray[] = {""};
                comgen.setCommmandText(strarray);
            }
            return;
        }

        Object val = null;
        Object[] argList;
        SortedTable attrTab = selType.getAttr("ArgList").
                allValues();
        try {
            // A global value that is not an Object[] leaves the table empty and the commands as
            // they were.
            argList = (Object[])attrTab.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
        } catch (ClassCastException cce) {
            return;
        }
        if (argList == null) {
            displayCmd();
            return;
        }

        m_ResAttributesTable.removeEditor();
        Object[] attrNames = checkSysDefAttr(argList);
        if (attrNames == null) {
            displayCmd();
            return;
        }
        // Parallel arrays indexed like attrNames; entries left null are dropped by
        // setAttributeNames.
        String[] tableTypes = new String[attrNames.length];
        String[] tableDims = new String[attrNames.length];
        String[] tableValues = new String[attrNames.length];
        boolean[] attrLocalizable = new boolean[attrNames.length];
        m_ResAttributesTable.removeEditor();
        AttrList resDefAttrList = selType.getResDefAttrList();
        for (int i = 0; i < attrNames.length; i++) { //foreach attribute
            Attribute oattr = resDefAttrList.get((String)attrNames[
                                                         i]);
            // An ArgList name that has no resource-default attribute (a static one) keeps null
            // type, dimension and value, and setAttributeNames leaves it out of the table.
            if (oattr == null)
                continue;
            else {
                tableTypes[i] =
                        vrts.vxcs.gui.util.GuiUtil.getLocalString("thorargs." +
                                                                  ThorArgs.argString[
                                                                          oattr.type()]);
                tableDims[i] =
                        vrts.vxcs.gui.util.GuiUtil.getLocalString("thorargs." +
                                                                  ThorArgs.argString[
                                                                          oattr.dimension()]);
                // Starts empty so each global value can be appended below.
                tableValues[i] = "";
                if (oattr.isLocalizable())
                    attrLocalizable[i] = true;
                else
                    attrLocalizable[i] = false;
            }
            SortedTable localattr = oattr.allValues();
            Object[] attrVals = null;
            if (localattr == null)
                continue;
            attrVals =
                    (Object[])localattr.get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
            if (attrVals == null)
                continue;
            // Every global value of the attribute is appended in order; null elements are skipped.
            for (int k = 0; k < attrVals.length; k++) {
                if (attrVals[k] == null)
                    continue;
                // Associative entries are [key, value] pairs. The key, and a string value, are
                // quoted when they contain a space, and each part is followed by a space, so key
                // "a b" with value x becomes "\"a b\" x ".
                if (oattr.dimension() == ThorArgs.ARG_ASSOC) {
                    String key, value;
                    Object[] assocValues = (Object[])attrVals[k];
                    if (assocValues == null)
                        continue;
                    key = (String)assocValues[0];
                    if (key.indexOf(" ") != -1)
                        key = "\"" + key + "\"";
                    tableValues[i] += key + " ";
                    switch (oattr.type()) {
                    case ThorArgs.ARG_STRING:
                        value = (String)assocValues[1];
                        if (value.indexOf(" ") != -1)
                            value =
                                    "\"" + value +
                                    "\"";
                        tableValues[i] += value + " ";
                        break;
                    case ThorArgs.ARG_INTEGER:
                        tableValues[i] +=
                                ((Integer)assocValues[1]).toString() +
                                " ";
                        break;
                    case ThorArgs.ARG_BOOLEAN:
                        boolean a =
                                (Boolean)assocValues[1];
                        if (a)
                            tableValues[i] +=
                                    "true";
                        else
                            tableValues[i] +=
                                    "false";
                        break;
                    case ThorArgs.ARG_STATE:
                        tableValues[i] +=
                                ((Integer)assocValues[1]).toString() + " ";
                        break;
                    default:
                        break;
                    }
                } else {
                    switch (oattr.type()) {
                    case ThorArgs.ARG_STRING:
                        String tempstr = (String)attrVals[k];
                        // quote values containing spaces, except for dimension 5
                        if (oattr.dimension() != ThorArgs.ARG_SCALAR)
                            if (tempstr.indexOf(" ") != -1)
                                tempstr = "\"" + tempstr + "\"";
                        tableValues[i] += tempstr;
                        break;
                    case ThorArgs.ARG_INTEGER:
                        tableValues[i] += ((Integer)attrVals[k]).toString();
                        break;
                    case ThorArgs.ARG_BOOLEAN:
                        boolean a = (Boolean)attrVals[k];
                        if (a)
                            tableValues[i] += "true";
                        else
                            tableValues[i] += "false";
                        break;
                    case ThorArgs.ARG_STATE:
                        tableValues[i] += ((Integer)attrVals[k]).toString();
                        break;
                    default:
                        break;
                    }

                    // Non-scalar elements each get a trailing space, so integers 1 and 2 give "1 2
                    // "; a scalar gets no separator.
                    if (oattr.dimension() != ThorArgs.ARG_SCALAR)
                        tableValues[i] += " ";
                }
            }
        }
        ((ResAttributeTableModel)m_ResAttributeTableModel).setAttributeNames(attrNames, tableTypes, tableDims, tableValues, attrLocalizable);
        // Rebuilds right away so the defaults appear in the generated commands.
        displayCmd();
    }


    /**
     * Delegates to the model, which asks the user before accepting missing must-configure values.
     */
    public boolean validateValues() {
        return ((ResAttributeTableModel)m_ResAttributeTableModel).
                validateValues();
    }


    /**
     * Returns null when nothing has been built or the array is empty; otherwise the field itself
     * is returned.
     */
    public String[] getCommandList() {
        if (m_BuiltCommands == null)
            return (null);

        if (m_BuiltCommands.length == 0)
            return (null);

        return m_BuiltCommands;
    }


    public JPanel getPanel() {
        return this;
    }


    public String getDialogTitle() {
        return GuiUtil.getLocalString("resaddpanel.addres");
    }


    /**
     * Trimmed name as typed; doValidations uses it for the duplicate check.
     */
    public String getEntityName() {
        return resField.getText().trim();
    }

    /*
     * Model class for the attribute table.
     *
     * Each row is an attribute; its value is either a string or a hashtable
     * of (system, value) pairs.
     */
    class ResAttributeTableModel extends AbstractTableModel {
        /**
         * The five vectors are parallel: table row i is element i of each. setAttributeNames
         * refills all of them together, and setValueAt changes only values.
         */
        Vector m_AttrNames = new Vector();
        Vector m_AttrValues = new Vector();
        Vector m_AttrTypes = null;
        Vector m_AttrDims = new Vector();
        /**
         * Holds one Boolean per row, read by isLocalizable.
         */
        Vector m_Localizable = null;


        public ResAttributeTableModel() {
            m_AttrTypes = new Vector();
            m_Localizable = new Vector();
        }


        public int getColumnCount() {
            // Matches the five COL_ constants.
            return 5;
        }


        public int getRowCount() {
            return m_AttrNames.size();
        }


        public String getColumnName(int col) {
            String retString = "";

            if (col == COL_ATTRNAME)
                retString = vrts.vxcs.gui.util.GuiUtil.getLocalString(
                        "resaddpanel.col.attrname");
            else if (col == COL_ATTRTYPE)
                retString = vrts.vxcs.gui.util.GuiUtil.getLocalString(
                        "resaddpanel.col.type");
            else if (col == COL_ATTRDIM)
                retString = vrts.vxcs.gui.util.GuiUtil.getLocalString(
                        "resaddpanel.col.dim");
            else if (col == COL_ATTRVALUE)
                retString = vrts.vxcs.gui.util.GuiUtil.getLocalString(
                        "resaddpanel.col.value");
            else
                retString = vrts.vxcs.gui.util.GuiUtil.getLocalString(
                        "resaddpanel.col.edit");

            return retString;
        }


        /**
         * Only the value column is stored, but any non-null value rebuilds the commands; a null
         * value is ignored entirely.
         */
        public void setValueAt(Object val, int row, int col) {
            if (val != null) {
                if (col == COL_ATTRVALUE)
                    m_AttrValues.setElementAt(val, row);
                displayCmd();
            }
        }


        /**
         * Rows past the end return null; the edit column, and any column index past the value
         * column, return an empty string.
         */
        public Object getValueAt(int row, int col) {
            if (row >= m_AttrNames.size())
                return null;

            if (col == COL_ATTRNAME) {
                return m_AttrNames.elementAt(row);
            } else if (col == COL_ATTRTYPE) {
                return m_AttrTypes.elementAt(row);
            } else if (col == COL_ATTRDIM) {
                return m_AttrDims.elementAt(row);
            } else if (col == COL_ATTRVALUE) {
                return m_AttrValues.elementAt(row);
            }
            /*
            * The edit column has no value, so an empty string is returned
            */
            return "";
        }


        public boolean isLocalizable(int row) {
            if (m_Localizable != null)
                return ((Boolean)m_Localizable.elementAt(row)).booleanValue();
            return false;
        }


        /**
         * Passing nulls empties every vector and notifies the table.
         */
        public void clearTable() {
            setAttributeNames(null, null, null, null, null);
        }

        /*
         * Replaces all rows; attributes without a value are placed last.
         */
        public void setAttributeNames(Object[] attrNames,
                                      String[] attrTypes,
                                      Object[] attrDims,
                                      String[] attrValues,
                                      boolean[] localizable) {
            m_AttrNames.removeAllElements();
            m_AttrTypes.removeAllElements();
            m_AttrDims.removeAllElements();
            m_AttrValues.removeAllElements();
            m_Localizable.removeAllElements();
            if ((attrNames == null)
                    || (attrTypes == null)
                    || (attrDims == null)
                    || (attrValues == null)
                    || (localizable == null)) {
                fireTableDataChanged();
                return;
            }
            // Example: values a="1", b="", c=null, d="2" give rows a, d, b, and c is dropped. The
            // emptiness check uses trim, so a value of only spaces also goes last.
            Vector<Integer> nullIndices = new Vector<Integer>();
            for (int i = 0; i < attrNames.length; i++) {
                if (attrValues[i] == null)
                    // no resource attribute to set
                    continue;
                if ((attrValues[i].trim().length() == 0))
                    // attributes without a value are added later
                    nullIndices.addElement(new Integer(i));
                else {
                    m_AttrNames.addElement(attrNames[i]);
                    m_AttrTypes.addElement(attrTypes[i]);
                    m_AttrDims.addElement(attrDims[i]);
                    m_AttrValues.addElement(attrValues[i]);
                    m_Localizable.addElement(new Boolean(localizable[i]));
                }
            }

            /*
            * These attributes now will be added as the last in the table
            */
            for (Enumeration enum1 = nullIndices.elements();
                    enum1.hasMoreElements(); ) {
                int i = ((Integer)enum1.nextElement()).intValue();
                m_AttrNames.addElement(attrNames[i]);
                m_AttrTypes.addElement(attrTypes[i]);
                m_AttrDims.addElement(attrDims[i]);
                m_AttrValues.addElement(attrValues[i]);
                m_Localizable.addElement(new Boolean(localizable[i]));
            }
            fireTableDataChanged();
        }


        /**
         * No cell is edited in place; edits go through showEditDialog.
         */
        public boolean isCellEditable(int r, int c) {
            return false;
        }


        /**
         * Counts rows whose value, after trimming, is non-empty.
         */
        public int numValidAttributes() {
            int numValid = 0;
            int counter = m_AttrValues.size();
            for (int i = 0; i < counter; i++) {
                if (((String)m_AttrValues.elementAt(i)).trim().length() > 0)
                    /* Check for nulls */
                    numValid++;
            }
            return numValid;
        }

        /*
         * Builds the command string for a value: scalar values are wrapped in
         * \f characters, empty non-string scalars become 0 and booleans 1 or 0.
         */
        private String prepareValueString(String origValStr, int row) {
            // Dimension and type are compared as the localized labels that getTableFill stored.
            // Example: a scalar integer "" becomes "\f0\f", and a scalar boolean "true" becomes
            // "\f1\f". A non-scalar value is returned unchanged.
            String valStr = origValStr;
            String scalar = vrts.vxcs.gui.util.GuiUtil.
                    getLocalString("thorargs.ARG_SCALAR");
            String string = vrts.vxcs.gui.util.GuiUtil.
                    getLocalString("thorargs." +
                                   ThorArgs.argString[ThorArgs.ARG_STRING]);

            if ((scalar.equals((String)m_AttrDims.elementAt(row)))) {
                if (!(string.equals((String)m_AttrTypes.elementAt(row))))
                    if (valStr.length() == 0)
                        valStr = "0";

                // check for the boolean type
                if (m_AttrTypes.elementAt(row).equals(ResAttributeEditDialog.BOOLEAN)) {
                    if (valStr.equals("true"))
                        valStr = "1";
                    else
                        valStr = "0";
                }
                valStr = "\f" + valStr + "\f";
            }
            return valStr;
        }


        /**
         * Checks only attributes that AttributeUtils marks as must-configure for this type,
         * platform and cluster version. A missing value, or any system with a missing value in a
         * per-system table, lists the attribute once on its own line. If anything is listed the
         * user is asked yes or no, and only YES passes. With nothing listed, the result is true
         * without asking.
         */
        public boolean validateValues() {
            String platform =
                    m_ClusterUpdateHandler.getClusterPlatform();
            String clusVerno = cluster.getClusterVersionNo();

            StringBuffer errorBuf = new StringBuffer();

            int count = m_AttrNames.size();
            for (int i = 0; i < count; i++) {
                String currAttrName = (String)m_AttrNames.elementAt(i);
                if (!AttributeUtils.
                        isMustConfigAttribute(currAttrName, m_TypeName,
                                              platform, clusVerno))
                    continue;

                Object someValue = m_AttrValues.elementAt(i);
                if (someValue instanceof Hashtable) {
                    Hashtable values = (Hashtable)someValue;

                    Enumeration systems = values.keys();
                    while (systems.hasMoreElements()) {
                        String sysName = (String)systems.
                                         nextElement();
                        String sysVal = (String)values.get(sysName);
                        if ((sysVal == null) ||
                                (sysVal.length() == 0)) {
                            if (errorBuf.length() != 0)
                                errorBuf.append("\n");

                            errorBuf.append("    -");
                            errorBuf.append(currAttrName);
                            // One empty system is enough; the remaining systems of this attribute
                            // are not checked.
                            break;
                        }
                    }
                } else {
                    String sysVal = (String)someValue;
                    if ((sysVal == null) ||
                            (sysVal.length() == 0)) {
                        if (errorBuf.length() != 0)
                            errorBuf.append("\n");

                        errorBuf.append("    -");
                        errorBuf.append(currAttrName);
                    }
                }
            }

            if (errorBuf.length() != 0) {
                // The message gets the resource name and the list; with a ComGen the question is
                // parented to it, otherwise to this panel.
                String[] pArgs = {resName, errorBuf.toString()};
                errorBuf = null;

                JPanel parent = null;
                if (comgen != null)
                    parent = comgen;
                else
                    parent = ResAddPanel.this;

                int ret = vrts.vxcs.gui.util.DialogBox.showYesNo(parent,
                        vrts.vxcs.gui.util.GuiUtil.
                                getLocalString("resaddpanel.mustconfigattrs.notspecified", pArgs),
                        vrts.vxcs.gui.util.GuiUtil.
                                getLocalString("resaddpanel.mustconfigattrs.notspecified.title"));

                if (ret != vrts.vxcs.gui.util.DialogBox.YES)
                    return false;
            }

            return true;
        }


        /**
         * Produces commands in table row order. A per-system hashtable first emits "hares -local
         * res attr", then one modify per system with "-sys name" appended, in Hashtable
         * enumeration order. A plain value gives one modify. A non-scalar attribute whose prepared
         * value is empty gets "-delete -keys" instead of a value. Example: scalar integer Port set
         * to "80" on web1 gives "hares -modify web1 Port \f80\f".
         */
        public Vector getAttributeValuesCommands() {
            Vector comms = new Vector();

            int rowCount = m_AttrNames.size();
            for (int i = 0; i < rowCount; ++i) {
                String attrName =
                        (String)m_AttrNames.elementAt(i);
                Object attrVal = m_AttrValues.elementAt(i);
                String attrDim =
                        (String)m_AttrDims.elementAt(i);
                String attrType =
                        (String)m_AttrTypes.elementAt(i);
                if (attrVal instanceof Hashtable) {
                    Hashtable map = (Hashtable)attrVal;

                    Enumeration systems = map.keys();
                    comms.addElement ("hares -local " + resName + " " + attrName);
                    while (systems.hasMoreElements()) {
                        String sysName = (String)systems.nextElement();
                        String sysVal = prepareValueString ( (String)map.get(sysName), i);


                        String command = null;
                        if ((!(attrDim).equals(ResAttributeEditDialog.SCALAR)) &&
                                (0 == sysVal.length()))
                        {
                            command = "hares -modify " + resName +
                                    " " + attrName + " -delete -keys -sys " +
                                    sysName;
                        } else {
                            command = "hares -modify " + resName +
                                    " " + attrName + " " + sysVal +
                                    " -sys " + sysName;
                        }
                        comms.addElement (command);
                    }
                } else {
                    String sysVal = prepareValueString ( (String)attrVal, i);

                    String command = null;
                    if ((!(attrDim).equals(ResAttributeEditDialog.SCALAR)) &&
                            (0 == sysVal.length()))
                    {
                        command = "hares -modify " + resName + " " +
                                attrName + " -delete -keys";
                    } else {
                        command = "hares -modify " + resName + " " +
                                attrName + " " + sysVal;
                    }

                    comms.addElement(command);
                }
            }
            return comms;
        }
    } /* ResAttributeTableModel class */




    /**
     * Lower panel that reports preferred and minimum sizes read from size properties rather than
     * from its contents.
     */
    class FixedPanel extends JPanel {

        public Dimension getPreferredSize() {
            return new Dimension (GuiUtil.getSizeFromProp("resadd.fixpanel.preferred"));
        }


        public Dimension getMinimumSize() {
            return new Dimension (GuiUtil.getSizeFromProp("resadd.fixpanel.minisize"));
        }
    }


    /**
     * These three setters change the heading label built in createLabelPanel.
     */
    public void setTitleIcon(ImageIcon icon) {
        lblVerb.setIcon(icon);
    }


    public void setTitleText(String text) {
        lblVerb.setText(text);
    }


    public void setTitleTooltip(String text) {
        lblVerb.setToolTipText(text);
    }


    /**
     * Renders every attribute cell: alternating light and dark rows, or the label colours when the
     * default-colour preference is on. Selected rows use the selection background, the edit column
     * gets a centred edit icon, values are turned into readable text, and must-configure
     * attributes are bold.
     */
    public class ResCellRenderer extends JLabel implements TableCellRenderer {
        Color bg, lrow, urow; // bg-background color, lrow-light(lower) row, urow-dark(upper) row

        String plat = "";
        String version = "";
        Font f;


        public ResCellRenderer(Color c1, Color c2) {
            lrow = c1;
            urow = c2;
            setOpaque(true); //MUST do this for background to show up.
            // Platform and version are read once here for the must-configure check on every cell.
            plat = m_ClusterUpdateHandler.getClusterPlatform();
            version = cluster.getClusterVersionNo();
            // Base font kept so that non-bold rows return to it; the same label is reused for each
            // cell, so colours, text and font are set on every call.
            f = getFont();
        }


        public Component getTableCellRendererComponent(JTable table, Object
                value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (vrts.vxcs.gui.prefs.Prefs.isdefColorSelected)
                setForeground(vrts.vxcs.gui.prefs.Prefs.getLabelFgColor());
            else if (isSelected)
                setForeground(table.getSelectionForeground());
            else
                setForeground(table.getForeground());

            // Even rows use the first colour (tableLight), odd rows the second (tableDark).
            if ((row % 2) == 0) {
                if (vrts.vxcs.gui.prefs.Prefs.isdefColorSelected)
                    setBackground(vrts.vxcs.gui.prefs.Prefs.getLabelBgColor());
                else
                    setBackground(lrow);
            } else {
                if (vrts.vxcs.gui.prefs.Prefs.isdefColorSelected)
                    setBackground(vrts.vxcs.gui.prefs.Prefs.getLabelBgColor());
                else
                    setBackground(urow);
            }


            if (column == COL_ATTREDIT) {
                setHorizontalAlignment(SwingConstants.CENTER);
                setIcon(vrts.vxcs.gui.util.IconTable.getIconTable().
                        getImageIcon("propedit"));
            }


            // Applied after striping, so the selection background also overrides the preference
            // colour.
            if (isSelected)
                setBackground(table.getSelectionBackground());


            if (column == COL_ATTRVALUE) {
                if (value instanceof String) {
                    String temp = (String)value;
                    // \f marks a split value: associative ones are shown as key and value pairs,
                    // others as a list, both joined with "|" separators.
                    if (temp.indexOf("\f") != -1) {
                        if (((String)table.getModel().
                                getValueAt(row,
                                           COL_ATTRDIM)).equals(ResAttributeEditDialog.ASSOC))
                            temp = parseAssocStr(temp);
                        else
                            temp = parseStr(temp);
                    }
                    setText((temp == null) ? "" : temp);
                } else if (value instanceof Hashtable) {
                    String tempString = "";
                    Enumeration keyVals =
                            ((Hashtable)value).keys();
                    while (keyVals.hasMoreElements()) {
                        String key =
                                ((String)keyVals.nextElement());
                        String val =
                                (String)((Hashtable)value).get(key);

                        if (val.indexOf("\f") !=
                            -1) /* The string is a splittable string */
                            if (((String)(table.getModel()).getValueAt(row, COL_ATTRDIM)).equals(ResAttributeEditDialog.ASSOC)) // associative array
                                val = parseAssocStr(val);
                            else
                                val = parseStr(val);

                        // Per-system values show as "sys={...}", separated by spaces.
                        tempString +=
                                key + "=" + "{" + val + "} ";
                    }
                    tempString = tempString.trim();
                    setText(tempString == null ? "" : tempString);
                }
            } else
                setText((value == null) ? "" : value.toString());

            // The attribute name is read from column 0 through the table, not the model.
            if (AttributeUtils.
                isMustConfigAttribute((String)table.
                                      getValueAt(row, 0),
                                      m_TypeName, plat, version)) {
                setFont(new Font(f.getName(), f.getStyle() |
                                 Font.BOLD, f.getSize()));
            } else {
                setFont(f);
            }


            return this;
        }
    }


    /**
     * Example: "a | b" gives "a\nb\n"; each piece is trimmed and ends with a newline, and adjacent
     * pipes add no empty line.
     */
    public String replacePipe(String input) {
        StringTokenizer st = new StringTokenizer(input, "|");
        String output = "";

        while (st.hasMoreTokens()) {
            String val = st.nextToken();
            val = val.trim();
            output += val + "\n";
        }

        return output;
    }


    /**
     * Takes tokens two at a time as key and value, each pair followed by a separator containing
     * "|"; a non-empty result then loses its last three characters.
     */
    public String parseAssocStr(String vals) {
        String valString = new String();
        Enumeration assocToks = separateTokens(vals);
        while (assocToks.hasMoreElements()) {
            String temp = (String)assocToks.nextElement();
            if (assocToks.hasMoreElements())
                temp = temp + GuiUtil.oneCharSpace +
                       (String)assocToks.nextElement() +
                       GuiUtil.oneCharSpace +
                       "|" + GuiUtil.oneCharSpace;
            valString = valString + temp;
        }
        if (valString.length() != 0)
            valString = valString.substring(0,
                                            valString.length() - 3);
        return valString;
    }


    /**
     * Every token, including the last, is followed by a separator containing "|".
     */
    public String parseStr(String valBuf2) {
        String valString = new String();
        Enumeration assocToks = separateTokens(valBuf2);
        while (assocToks.hasMoreElements()) {
            String temp = (String)assocToks.nextElement();
            valString = valString + temp + GuiUtil.oneCharSpace + "|" +
                        GuiUtil.oneCharSpace;
        }
        return valString;
    }


    /**
     * Full reset: refreshView reloads the combos and restores defaults, then clearPartially clears
     * the form. Focus returns to the name field only in standalone mode.
     */
    public void reset() {
        refreshView();
        clearPartially();
        if (null == comgen)
            resField.requestFocus();
    }


    /**
     * Reloads the groups first and then the types from the cluster.
     */
    public void fillList() {
        fillGroupsCombo();
        fillTypeComboBox();
    }


    /**
     * Lists only groups where the user may add resources. Adding the first element to an empty
     * DefaultComboBoxModel selects it, which fires the group listener, so the group name and
     * picked flag are reset after the loop.
     */
    private void fillGroupsCombo() {
        if (m_grpComboBox == null)
            return;
        Group newGrp = null;
        m_grpComboModel.removeAllElements();
        for (Iterator grps = cluster.allGrpsList().valueIterator();
                grps.hasNext(); ) {
            newGrp = (Group)grps.next();
            if (m_UserPrivileges.isGrpResourceAddAllowed(newGrp))
                m_grpComboModel.addElement(newGrp);
        }
        m_grpComboBox.validate();
        m_GroupName = null;
        grpSelected = false;

    }


    /**
     * Every cluster type is listed, with no privilege filter, in the cluster list's iteration
     * order.
     */
    private void fillTypeComboBox() {
        Object newType = null;

        m_TypeComboModel.removeAllElements();
        for (Iterator types = cluster.allTypesList().valueIterator();
                types.hasNext(); ) {
            newType = types.next();
            m_TypeComboModel.addElement(newType);
        }
        m_typeComboBox.validate();
    }


    /**
     * A modify event repaints the panel. An added or deleted type or group on the cluster reloads
     * the matching combo. Other events, and ones without a subject, are ignored.
     */
    public void changeOccured(NotifyMsg notifyMsg) {
        if (notifyMsg.act == NotifyMsg.ACT_MODIFY) {
            repaint();
        }
        ThorObject u = notifyMsg.obj;

        int val = notifyMsg.act;

        if ((val != NotifyMsg.ACT_ADD) && (val != NotifyMsg.ACT_DELETE))
            return;

        if (notifyMsg.sub == null)
            return;

        if (u instanceof Cluster) {
            if (notifyMsg.sub instanceof Type) {
                fillTypeComboBox();
            } else if (notifyMsg.sub instanceof Group) {
                fillGroupsCombo();
            }

        }
    }


    /**
     * Undoes init's preferences registration and the listeners added during construction, then
     * empties every direct child. m_Icc is set to null so no further completion calls go out.
     */
    public void cleaningUp() {
        vrts.vxcs.gui.prefs.Prefs.getPrefs().unregister(this);
        m_typeComboBox.removeAllItems();
        m_typeComboBox.removeItemListener(m_typeComboAction);

        if (m_grpComboBox != null) {
            m_grpComboBox.removeAllItems();
            m_grpComboBox.removeItemListener(m_grpComboAction);
        }

        chBox.removeItemListener(m_CheckBoxListener1);
        chEnabled.removeItemListener(m_CheckBoxListener2);

        Component kid;
        Container container;
        // The child count is taken once before the loop.
        for (int i = 0, ncomponents = getComponentCount(); i < ncomponents; i++) {
            kid = getComponent(i);
            if (kid instanceof Container) {
                container = (Container)kid;
                container.removeAll();
            } else
                remove(kid);
        }
        m_Icc = null;
    }


    /**
     * Turns ArgList entries into the distinct attribute names to show, in ArgList order. An entry
     * with a colon contributes the part before it, so "Key:Sub" becomes "Key"; plain names are
     * checked against blacklist first. Either way, only names AttributeUtils reports editable for
     * the type, platform and version are kept. A null input, or nothing kept, returns null.
     */
    Object[] checkSysDefAttr(Object retList[]) {
        if (retList == null)
            return null;

        String pl = m_ClusterUpdateHandler.getClusterPlatform();
        String clusterVno = cluster.getClusterVersionNo();
        Vector showAttrList = new Vector();

        for (int i = 0; i < retList.length; i++) {
            boolean nextattr = false;
            String temp = (String)retList[i];
            if (temp == null)
                continue;
            int found = temp.indexOf(':');
            if (found == -1) {
                // plain attribute name: skip the blacklisted ones
                for (int k = 0; k < this.blacklist.length; k++) {
                    if (k == blacklist.length)
                        break;
                    int tindex = blacklist[k].length();
                    if (tindex > temp.length())
                        break;
                    if (blacklist[k].equals(temp)) {
                        nextattr = true;
                        break;
                    }
                }
                if (nextattr) {
                    continue;
                }
                // Duplicates are dropped, so a name appearing both plainly and with a colon shows
                // once.
                if (!showAttrList.contains(temp))
                    if (AttributeUtils.
                            isAttributeEditable(temp, m_TypeName, pl,
                                                clusterVno))
                        showAttrList.addElement(temp);
            } else {
                temp = temp.substring(0, found);
                if (!showAttrList.contains(temp)) {
                    if (AttributeUtils.
                            isAttributeEditable(temp, m_TypeName, pl,
                                                clusterVno))
                        showAttrList.addElement(temp);
                }
            }
        } // for  retlist
        if (showAttrList.size() == 0)
            return null;
        Object[] retObj = showAttrList.toArray();
        showAttrList.clear();
        showAttrList = null;
        return retObj;
    }


    /**
     * Brings the panel back to defaults: empty name, no built commands, freshly loaded combos,
     * Critical checked and Enabled unchecked. grpSelected is set true at the end, so displayCmd
     * does not reselect the group combo until something clears the flag.
     */
    public void refreshView() {
        if (resField != null)
            resField.setText("");
        clearCommand();
        m_BuiltCommands = null;
        if (null == comgen)
            resField.requestFocus();
        fillGroupsCombo();
        fillTypeComboBox();
        // Scrolling is attempted only when the combo has items.
        if (m_typeComboBox.getModel().getSize() != 0) {
            Point point = m_typeComboBox.getLocation();
            Rectangle visible =
                    new Rectangle(point.x, point.y, point.x,
                                  point.y + ITEM_HT); //item height 15
            m_typeComboBox.scrollRectToVisible(visible);
        }
        if (m_grpComboBox != null) {
            if (m_grpComboBox.getModel().getSize() != 0) {
                Point point = m_grpComboBox.getLocation();
                Rectangle visible =
                        new Rectangle(point.x, point.y, point.x,
                                      point.y + ITEM_HT); //item height 15
                m_grpComboBox.scrollRectToVisible(visible);
            }
            m_grpComboBox.repaint();
        }
        m_typeComboBox.repaint();
        grpSelected = true;
        chBox.setSelected(true);
        chEnabled.setSelected(false);
    }


    /**
     * Acts only while a cell editor is open; displayCmd commits the editor's text before the
     * editor is removed.
     */
    public void displayCmdIfEditing() {
        if (m_ResAttributesTable.isEditing()) {
            displayCmd();
            m_ResAttributesTable.removeEditor();
        }
    }


    public void setFocusToComponent() {
        resField.requestFocus();
    }


    /**
     * This panel has no name clashes to resolve, so it always returns an empty array.
     */
    public String[] processNameClash() {
        return new String[0];
    }


    /**
     * Rejects a name that fails the field's constraints or already names a resource in the
     * cluster. Either failure shows an error titled with the cluster name, clears the form and
     * refocuses the name field. An empty name skips the duplicate check.
     */
    public boolean doValidations() {
        if (!resField.satisfiesConstraints()) {
            vrts.vxcs.gui.util.DialogBox.showError(vrts.vxcs.gui.util.
                    GuiUtil.getParentFrame(this),
                    vrts.vxcs.gui.util.GuiUtil.getErrorString("19"),
                    vrts.vxcs.gui.util.GuiUtil.
                            getLocalString("err.title.host",
                                           new Object[]{cluster.
                                           getClusterName()}));
            clearPartially();
            resField.requestFocus();
            return false;
        }

        String newName = getEntityName();
        if (newName != null && newName.length() != 0) {
            if (cluster.allResList().get(newName) != null) {
                Object[] args1 = {newName};
                vrts.vxcs.gui.util.DialogBox.showError(vrts.vxcs.gui.util.
                        GuiUtil.getParentFrame(this),
                        vrts.vxcs.gui.util.GuiUtil.getErrorString("20",
                                                                  args1),
                        vrts.vxcs.gui.util.
                                GuiUtil.getLocalString("err.title.host",
                                                       new Object[]{cluster.
                                                       getClusterName()}));
                clearPartially();
                resField.requestFocus();
                return false;
            }
        }

        return true;
    }


    /*
     * Splits a value into tokens on spaces and tabs; text enclosed in \f
     * characters is kept as a single token.
     */
    static Enumeration separateTokens(String value) {
        // Delimiters are returned as tokens so \f can switch state. Example: "a \fb c\f d" yields
        // "a", "b c", "d". Inside a \f pair spaces and tabs are kept; outside they are dropped,
        // and "\f\f" yields an empty token.
        Vector retVec = new Vector();
        StringTokenizer st =
                new StringTokenizer(new String(value), " " + '\f' + "\t",
                                    true);
        if (st.countTokens() == 0)
            return retVec.elements();
        // State 1 means inside a \f pair; the buffer collects tokens until the closing \f.
        int state = 0; //0 means the string can be added the vector
        StringBuffer strBuf = new StringBuffer();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            if (token.equals("\f")) {
                if (state == 0) //start of a \f delimited token
                {
                    state = 1;
                    strBuf = new StringBuffer();
                    continue;
                } else {
                    state = 0;
                    if (strBuf.length() == 0)
                        retVec.addElement(new String(""));
                    else
                        retVec.addElement(new String(strBuf));
                    continue;
                }
            }

            else {
                if (state != 0)
                    strBuf.append(token);
                else { //to avoid spaces
                    if (!(token.equals(" ") || token.equals("\t")))
                        retVec.addElement(token);
                }
                continue;
            }
        }
        return retVec.elements();
    }


    /**
     * Replaces any open description window with one for the selected type, using the simulator
     * platform when the cluster is a simulator. The description is looked up by m_TypeName but
     * titled with the combo's current item.
     */
    public void showDescWnd(ActionEvent e) {
        if (m_DescWnd != null) {
            m_DescWnd.close();
            m_DescWnd = null;
        }
        String typeName = m_typeComboBox.getSelectedItem().toString();
        String platform = null;
        if (cluster.isVCSSimulator())
            platform = m_ClusterUpdateHandler.getSimPlatform();
        else
            platform =
                    m_ClusterUpdateHandler.getClusterPlatform();

        String desc =
                AttributeUtils.getTypeDescription(m_TypeName,
                                                  platform,
                                                  cluster.
                                                  getClusterVersionNo(),
                                                  PrimeUtil.m_curr_locale);
        m_DescWnd = new DescriptionWnd(parentDialog, desc, typeName);
        if (m_DescWnd != null) {
            Point p = m_recTypeHelp.getLocationOnScreen();
            // Opens 5 pixels right of and below the button's centre: a 20x20 button at screen
            // (100,200) places it at (115,215).
            m_DescWnd.showDialog(p.x + (m_recTypeHelp.getWidth() / 2) + 5,
                                 p.y +
                                 (m_recTypeHelp.getHeight() / 2) + 5);
        }
    }
}

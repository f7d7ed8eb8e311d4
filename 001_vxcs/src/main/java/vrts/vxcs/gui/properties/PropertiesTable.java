/*
 * Shows the attributes of one cluster object as a five-column Swing table: display name, a colon,
 * the value, an edit marker and a help marker. setObject stores the object and its attribute list,
 * and populateModel rebuilds every row through getRowsForAttribute and getAttrValueString, then
 * gives each column a fixed width measured from the rendered text. A model listener sets the
 * height of each inserted row to fit its line count. Columns are found by fixed identifiers set
 * right after the model is attached, so renderers and widths can only be applied after
 * setIdentifier. A click in the edit column opens a modal EditDialog around an AttrEditPanel, and
 * hovering over the name column changes the parent frame's cursor.
 */
package vrts.vxcs.gui.properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.table.MultiLineTableModel;
import vrts.vxcs.gui.tableview.AttrEditPanel;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.DescriptionWnd;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.util.PrimeUtil;

public class PropertiesTable extends JTable
{

    /**
     * Object whose attributes are shown; null until a setObject call, which is why
     * isAttributeEditable checks it before anything else.
     */
    private ThorObject m_Obj;

    /**
     * Attributes shown, in display order. setObject(AttrList) fills a new vector, but
     * setObject(Vector) keeps the caller's vector itself, so the OVERRIDE branch of
     * updateWithAddDelete appends into that caller's vector.
     */
    private Vector m_attrList;

    private Cluster m_Clus;

    /**
     * Taken from the cluster pool for m_Clus in the constructor; supplies the edit privileges and
     * the platform string passed to AttributeUtils.
     */
    private ClusterUpdateHandler m_ClusterUpdateHandler;


    /**
     * Column 2 of each row holds a String array: one element for a plain value, or a keys string
     * and a values string for a hashtable value.
     */
    private MultiLineTableModel m_model;


    public static String ATTR = "Attribute";
    public static String VAL = "Value";
    public static String SCOPE = "Scope";
    public static String EDIT = "Edit";
    public static String HELP = "Help";
    public static String COLON = ":";

    public static Color m_HeaderColor = new Color(189, 231, 222);
    public static Color m_HeaderTextColor = new Color(0, 83, 185);
    public static Color m_TitleColor = new Color(113, 113, 53);
    public static Color m_TitleTextColor = new Color(0, 62, 139);
    public static Color m_GridColor = new Color(204, 204, 204);
    public static Color m_LightBg = new Color(254, 252, 225);
    public static Color m_DarkBg = new Color(254, 252, 225);
    public static Color m_TableHeaderSep = new Color(255, 255, 255);
    public static Color m_TableBorderColor = new Color(117, 117, 117);
    public static Color m_ValueColor = new Color(63, 63, 53);

    /**
     * Built by showEditDialog just before EditDialog is created, because layoutComponents places
     * it in the dialog; set back to null when the dialog closes through OK or Cancel.
     */
    private AttrEditPanel m_editPanel;
    /**
     * True while the modal edit dialog is open, so a second click cannot open another one on top
     * of it.
     */
    private boolean m_isEditDlgVisible;


    /**
     * Extra pixels read from a GUI property; added once to the icon-size row height, and twice, as
     * top and bottom space, in setSizeofRow.
     */
    public static int EXTRA_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("propertiestable.extraheight.width");
    public static int EXTRA_HEADER_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("propertiestable.extraheaderheight.width");
    /**
     * Minimum row height: the iconsize preference plus EXTRA_HEIGHT, recomputed by updateFont.
     */
    public int m_tableRowHeight;


    /**
     * Kept as a field because setSizeofRow measures line height with this renderer's font.
     */
    private PropertiesCellTableRenderer m_celltablerend;

    private ExplrPanel explrPanel = null;

    /**
     * The model must be built before createTable, because setModel creates the five columns that
     * setIdentifier then names.
     */
    public PropertiesTable(Cluster clus, ExplrPanel explrPanel)
    {

        super();
        setFocusable(false);

        this.explrPanel = explrPanel;
        m_Clus = clus;
        m_ClusterUpdateHandler = ClusterPool.getPool().getClusterUpdaterFor(m_Clus);

        m_tableRowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize") + EXTRA_HEIGHT;
        createModal();

        createTable();

    }

    /**
     * Column 1 gets an empty header because it only holds the colon; it still needs its own
     * identifier, set in setIdentifier.
     */
    private void createModal()
    {

        String[] columnNames = new String[5];
        columnNames[0] = GuiUtil.getLocalString("proptable.columnname.attr");
        columnNames[1] = "";
        columnNames[2] = GuiUtil.getLocalString("proptable.columnname.val");
        columnNames[3] = GuiUtil.getLocalString("proptable.columnname.edit");
        columnNames[4] = GuiUtil.getLocalString("proptable.columnname.help");
        m_model = new MultiLineTableModel(columnNames);
        m_model.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent tableModelEvent)
            {
                // Only the first row of an insert event is resized; setSizeofRow returns early
                // when given -1.
                if (TableModelEvent.INSERT == tableModelEvent.getType())
                    setSizeofRow(tableModelEvent.getFirstRow());
            }
        });
    }

    /**
     * Returns the identifier that setIdentifier gave view column i, such as ATTR or EDIT.
     */
    public String getTableColIdentifier(int i)
    {

        TableColumnModel t_columnModel = getColumnModel();
        return (String) t_columnModel.getColumn(i).getIdentifier();
    }

    /**
     * Order matters here: setRenderers finds columns with getColumn(ATTR) and the like, which
     * search by identifier, so setIdentifier must run right after setModel. The header height is
     * the row height plus EXTRA_HEADER_HEIGHT.
     */
    private void createTable()
    {
        setModel(m_model);
        setIdentifier();
        setShowHorizontalLines(false);
        setShowGrid(false);
        setRowMargin(0);
        setRowHeight(m_tableRowHeight);
        setIntercellSpacing(new Dimension(0, 0));

        setShowGrid(false);

        setBorder(BorderFactory.createEmptyBorder());
        getTableHeader().setPreferredSize(new Dimension(0, m_tableRowHeight + EXTRA_HEADER_HEIGHT));
        getTableHeader().setReorderingAllowed(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        setRenderers();

        addListenersForMouse();

    }


    /**
     * Fixes the edit column to one width. It is zero, which hides the column, when the user lacks
     * edit privilege for m_Obj; otherwise it is the larger of the header text width and the icon
     * size, plus five widths of a two-space string. With a 16 pixel icon, a 30 pixel header and a
     * 6 pixel two-space string, the width is 30 + 30 = 60.
     */
    private void setWidthOfEditCol()
    {
        if (!m_ClusterUpdateHandler.getPrivileges().isEditAttributeAllowed(m_Obj))
        {
            getColumn(EDIT).setMinWidth(0);
            getColumn(EDIT).setMaxWidth(0);
            getColumn(EDIT).setPreferredWidth(0);
            return;
        }

        // The cast holds because setRenderers installs a PropertiesHeaderRenderer on every column.
        PropertiesHeaderRenderer rend = (PropertiesHeaderRenderer)
                getColumn(EDIT).getHeaderRenderer();
        Font f = rend.getFont();
        FontMetrics fontmetrics = getFontMetrics(f);
        int txtWidth = fontmetrics.stringWidth(GuiUtil.getLocalString("proptable.columnname.edit"));
        int colMinWidth = Prefs.getPrefs().getPrefsAsInt("iconsize");
        if (txtWidth > colMinWidth)
        {
            colMinWidth = txtWidth;
        }

        colMinWidth = colMinWidth + 5 * (fontmetrics.stringWidth("  "));
        getColumn(EDIT).setMinWidth(colMinWidth);
        getColumn(EDIT).setMaxWidth(colMinWidth);
        getColumn(EDIT).setPreferredWidth(colMinWidth);
    }

    /**
     * Set the width of HELP column
     */
    private void setWidthOfHelpCol()
    {
        // Uses the same rule as the edit column but pads with ten single-space widths and is never
        // hidden, since every row carries a help marker.
        PropertiesHeaderRenderer rend = (PropertiesHeaderRenderer)
                getColumn(HELP).getHeaderRenderer();
        Font f = rend.getFont();
        FontMetrics fontmetrics = getFontMetrics(f);
        int txtWidth = fontmetrics.stringWidth(GuiUtil.getLocalString("proptable.columnname.help"));
        int colWidth = Prefs.getPrefs().getPrefsAsInt("iconsize");
        if (txtWidth > colWidth)
        {
            colWidth = txtWidth;
        }
        colWidth = colWidth + 10 * (fontmetrics.stringWidth(" "));
        getColumn(HELP).setMinWidth(colWidth);
        getColumn(HELP).setMaxWidth(colWidth);
        getColumn(HELP).setPreferredWidth(colWidth);

    }

    /**
     * getColumn(String) looks columns up by these identifiers, not by the localized header text,
     * so the order here must match the column array built in createModal.
     */
    private void setIdentifier()
    {
        TableColumnModel t_columnModel = getColumnModel();
        t_columnModel.getColumn(0).setIdentifier(ATTR);
        t_columnModel.getColumn(1).setIdentifier(COLON);
        t_columnModel.getColumn(2).setIdentifier(VAL);
        t_columnModel.getColumn(3).setIdentifier(EDIT);
        t_columnModel.getColumn(4).setIdentifier(HELP);
    }// setIdentifier

    /**
     * One header renderer is shared by all columns, and the edit and help columns share one cell
     * renderer, so a change to either shared renderer reaches every column that uses it. The name
     * and colon columns get the bold label font; the value column gets its own table renderer for
     * multi-line text.
     */
    private void setRenderers()
    {
        // A plain panel only supplies the default background color for the renderers.
        JPanel l = new JPanel();

        PropertiesHeaderRenderer headerRend = new PropertiesHeaderRenderer(l.getBackground(), m_TitleTextColor,
                null, m_TitleTextColor);
        headerRend.setHorizontalAlignment(SwingConstants.LEFT);
        headerRend.setVerticalAlignment(SwingConstants.TOP);
        headerRend.setTableSepOffset(EXTRA_HEADER_HEIGHT + 5);

        TableColumnModel columnModel = getColumnModel();
        int colNo = columnModel.getColumnCount();

        for (int i = 0; i < colNo; i++)
        {
            TableColumn column = columnModel.getColumn(i);
            column.setHeaderRenderer(headerRend);
        }//for

        PropertiesCellRenderer columnRend = new PropertiesCellRenderer(l.getBackground(), l.getBackground());
        m_celltablerend = new PropertiesCellTableRenderer(l.getBackground(), l.getBackground());
        PropertiesCellRenderer bcolumnRend = new PropertiesCellRenderer(l.getBackground(), l.getBackground(), true);
        Font f = new Font(Prefs.getLabelFont().getName(), Font.BOLD, Prefs.getLabelFont().getSize());
        bcolumnRend.setFont(f);
        PropertiesCellRenderer eqcolumnRend = new PropertiesCellRenderer(l.getBackground(), l.getBackground());
        eqcolumnRend.setFont(f);
        getColumn(ATTR).setCellRenderer(bcolumnRend);
        getColumn(EDIT).setCellRenderer(columnRend);
        getColumn(HELP).setCellRenderer(columnRend);
        getColumn(COLON).setCellRenderer(eqcolumnRend);
        getColumn(VAL).setCellRenderer(m_celltablerend);
    }

    /**
     * Copies the enumeration into a fresh vector, so later adds and removes in updateWithAddDelete
     * change only that vector.
     */
    public void setObject(ThorObject thorObject, AttrList attrList)
    {
        m_Obj = thorObject;

        Enumeration attrListEnum = attrList.getElements();
        m_attrList = new Vector();

        while (attrListEnum.hasMoreElements())
            m_attrList.addElement(attrListEnum.nextElement());
        populateModel();
    }

    /**
     * Keeps the given vector itself, without copying it.
     */
    public void setObject(ThorObject thorObject, Vector attrList)
    {
        m_Obj = thorObject;

        m_attrList = attrList;
        populateModel();
    }

    /**
     * Rebuilds every row from m_attrList, skipping null entries, then recomputes all column widths
     * from the new content. The raw attribute name goes to addRow along with the row;
     * showEditDialog and getDescriptionWnd read a name back through getObjectName for getAttr and
     * AttributeUtils.
     */
    private void populateModel()
    {
        m_model.removeAll();
        Enumeration attrListEnum = m_attrList.elements();
        Vector row;
        while (attrListEnum.hasMoreElements())
        {
            Attribute a = (Attribute) attrListEnum.nextElement();
            if (a == null) continue;
            row = getRowsForAttribute(a);
            m_model.addRow(a.name(), row);
        }
        setWidthOfColumns();

        validate();

    }

    /**
     * Turns one attribute value into display text. A String is mapped through AttributeUtils when
     * the attribute has display strings and the text parses as an integer. An AssocList becomes
     * one "key value" line per entry, and a Vector one line per element, each line ending in a
     * newline. Any other type, or an empty result, gives a single space, so the cell never holds
     * an empty string.
     */
    private String getAttrValueString(String attrName, Object val)
    {
        String strVal = "";
        String key, value;

        if (val instanceof String)
        {
            strVal = String.valueOf(val);

            if (AttributeUtils.isDisplaySupported(attrName))
            {
                int intVal;

                // Text that is not an integer, or any failure in the lookup, leaves the raw text
                // in place.
                try
                {
                    intVal = Integer.parseInt(strVal);
                    strVal = AttributeUtils.getDisplayString(m_Obj.thorTypeIndex(), attrName, intVal);
                }
                catch (Exception e)
                {
                }
            }
        }
        else if (val instanceof AssocList)
        {
            AssocList assocList = (AssocList) val;
            Assoc assoc;
            for (int i = 0; i < assocList.size(); i++)
            {
                assoc = assocList.elementAt(i);
                key = assoc.getKey();
                value = assoc.getValue();
                strVal = strVal + key + " " + value + "\n";
            }
        }
        else if (val instanceof Vector)
        {
            Vector vec = (Vector) val;
            Object temp;
            for (int i = 0; i < vec.size(); i++)
            {
                temp = vec.elementAt(i);
                strVal = strVal + String.valueOf(temp) + "\n";
            }
        }
        if (0 == strVal.length())
        {
            strVal = " ";
        }
        return strVal;
    }

    /**
     * The height is two EXTRA_HEIGHT margins plus one font line for each newline-separated token
     * of the first string in column 2, and never less than m_tableRowHeight. With EXTRA_HEIGHT 4,
     * a 15 pixel line and a three-line value, the row is 8 + 45 = 53 pixels; a one-line value
     * gives 23, raised to m_tableRowHeight if that is larger.
     */
    public void setSizeofRow(int rowNo)
    {
        if (-1 == rowNo)
            return;

        String val = "";

        // For a hashtable row, element 0 is the key text, which getRowsForAttribute pads to the
        // same line count as the values, so element 0 measures either kind of row.
        String[] multilinesString = (String[]) m_model.getValueAt(rowNo, 2);
        val = multilinesString[0];
        StringTokenizer stringTokn = new StringTokenizer(val, "\n");
        int numberOfNewLines = stringTokn.countTokens();
        // StringTokenizer skips empty tokens, so a value made only of newlines still counts as one
        // line.
        if (0 == numberOfNewLines) numberOfNewLines = 1;
        int rowsize = 2 * EXTRA_HEIGHT + m_celltablerend.getFontMetrics(
                m_celltablerend.getFont()).getHeight() * numberOfNewLines;
        if (rowsize < m_tableRowHeight)
        {
            rowsize = m_tableRowHeight;
        }
        setRowHeight(rowNo, rowsize);
    } //setSizeofRow

    /**
     * Counts display lines, not model rows: each row adds the number of lines in its column 2
     * text, with a minimum of one. Two rows, one plain and one holding a three-line list, give 4.
     */
    public int getRealRowCount()
    {
        int rowLength = 0;

        String[] multilinesString;
        String val = "";
        for (int i = 0; i < m_model.getRowCount(); i++)
        {
            multilinesString = (String[]) m_model.getValueAt(i, 2);
            val = multilinesString[0];
            StringTokenizer stringTokn = new StringTokenizer(val, "\n");
            int numberOfNewLines = stringTokn.countTokens();
            if (0 == numberOfNewLines) numberOfNewLines = 1;
            rowLength += numberOfNewLines;
        }
        return rowLength;

    }

    /**
     * An attribute is editable only when an object is set, the cluster grants edit privilege on
     * it, and AttributeUtils marks the attribute editable for the object's type prefix, the
     * cluster platform and the cluster version.
     */
    public boolean isAttributeEditable(String attrName)
    {
        if (null == m_Obj)
            return false;
        if (!m_ClusterUpdateHandler.getPrivileges().isEditAttributeAllowed(m_Obj))
            return false;
        return AttributeUtils.isAttributeEditable(attrName, AttributeUtils.getAttrDescTypePrefix(m_Obj),
                m_ClusterUpdateHandler.getClusterPlatform(), m_Clus.getClusterVersionNo());
    }

    /**
     * Builds the five cells for one attribute in column order: display name, colon, value strings,
     * "edit" or an empty string, and "help". A hashtable value becomes two parallel strings of
     * keys and values in the hashtable's enumeration order, with each entry preceded by a newline.
     */
    private Vector getRowsForAttribute(Attribute attribute)
    {
        Vector myRow = new Vector();
        myRow.addElement(AttributeUtils.getDisplayName(attribute.name(), AttributeUtils.getAttrDescTypePrefix(m_Obj),
                m_ClusterUpdateHandler.getClusterPlatform(), m_Clus.getClusterVersionNo()));
        myRow.addElement(GuiUtil.colon);

        Object valObj = attribute.getValueOfAttribute();
        if (valObj instanceof Hashtable)
        {
            Hashtable valHash = (Hashtable) valObj;
            Enumeration keysOfHash = valHash.keys();
            Object key = null;
            Object value = null;
            String keyStr = "";
            String finalValStr = "";
            while (keysOfHash.hasMoreElements())
            {
                key = keysOfHash.nextElement();
                value = valHash.get(key);

                String valStr = getAttrValueString(attribute.name(), value);
                finalValStr = finalValStr + "\n" + valStr;

                StringTokenizer stringTokn = new StringTokenizer(valStr, "\n");
                int numberOfTokens = stringTokn.countTokens();
                if (0 == numberOfTokens) numberOfTokens = 1;

                // pad the key with blank lines so it lines up with its multi-line value
                String keyLabel = (String) key;
                // A key whose value text is "x\ny\n" has two tokens, so one padding line is added
                // and the label becomes the key, a newline and a space.
                for (int j = 0; j < (numberOfTokens - 1); j++)
                {
                    keyLabel = keyLabel + "\n" + " ";
                }
                keyStr = keyStr + "\n" + keyLabel;
            }//while
            String[] keyValuePairStrings = new String[2];
            keyValuePairStrings[0] = keyStr;
            keyValuePairStrings[1] = finalValStr;
            myRow.addElement(keyValuePairStrings);
            // Empties the hashtable returned by getValueOfAttribute once its entries have been
            // turned into text.
            valHash.clear();
        }
        else
        {
            String valStr = getAttrValueString(attribute.name(), valObj);
            String[] onlyValueStrings = new String[1];
            // EngineVersion shows the cluster version reported by PrimeUtil instead of the
            // attribute value, unless there is no cluster.
            if (!((attribute.name()).compareTo("EngineVersion") == 0) || (m_Clus == null))
                onlyValueStrings[0] = valStr;
            else
                onlyValueStrings[0] = PrimeUtil.getClusterVersion(m_Clus);

            myRow.addElement(onlyValueStrings);
        }
        // An empty edit cell marks a read-only attribute; showEditDialog repeats the
        // isAttributeEditable check when clicked.
        if (isAttributeEditable(attribute.name()))

        {
            myRow.addElement("edit");
        }
        else
        {
            myRow.addElement("");
        }
        myRow.addElement("help");


        return myRow;
    }

    /**
     * Skips the rebuild only when the object still has the named attribute and that attribute is
     * not in the shown list. A missing attribute, such as one just deleted, or a shown one
     * triggers a full repopulate.
     */
    public void update(String attrName)
    {
        Attribute attrToBUpdated = m_Obj.getAttr(attrName);
        if ((null != attrToBUpdated) && ((null == m_attrList) || !(m_attrList.contains(attrToBUpdated))))
            return;

        populateModel();
    }

    /**
     * OVERRIDE appends the resource's attribute of that name, if it exists, and casts m_Obj to
     * Resource to get it. UNDOOVERRIDE copies the list into a new vector without any entry of that
     * name. Any other code only repopulates.
     */
    public void updateWithAddDelete(String attrName, int opCode)
    {
        // 1 adds the attribute, 0 removes it
        if (opCode == PropertiesPage.OVERRIDE)
        {
            Attribute attrToBAdded = ((Resource) m_Obj).getAttr(attrName);
            if (null != attrToBAdded)
                m_attrList.addElement(attrToBAdded);
        }
        else if (opCode == PropertiesPage.UNDOOVERRIDE)
        {
            Vector newList = new Vector();

            Enumeration attrListEnum = m_attrList.elements();
            Attribute tAttr;
            while (attrListEnum.hasMoreElements())
            {
                tAttr = (Attribute) attrListEnum.nextElement();
                if (!tAttr.name().equals(attrName))
                    newList.addElement(tAttr);
            }
            m_attrList = newList;
        }
        populateModel();
    }

    /**
     * Each column gets equal min, max and preferred widths, so the layout is fixed by the content
     * rather than by auto-resize. The colon column is the colon's width plus five space widths.
     */
    private void setWidthOfColumns()
    {
        setwidthOfNameCol();
        setwidthOfValueCol();

        PropertiesCellRenderer rend = (PropertiesCellRenderer)
                getColumn(COLON).getCellRenderer();
        Font f = rend.getFont();
        FontMetrics fontmetrics = getFontMetrics(f);

        String str = GuiUtil.colon;
        int colPref = (fontmetrics.stringWidth(str)) + (fontmetrics.stringWidth(" ")) * 5;
        getColumn(COLON).setMaxWidth(colPref);
        getColumn(COLON).setMinWidth(colPref);
        getColumn(COLON).setPreferredWidth(colPref);

        setWidthOfEditCol();
        setWidthOfHelpCol();
    } // setWidthOfcolumns

    /**
     * The widest display name in the bold name font, plus 30 pixels and the width of three spaces;
     * with an empty model only that padding remains.
     */
    private void setwidthOfNameCol()
    {
        int maxWidthOfNameCol = 0;
        PropertiesCellRenderer rend = (PropertiesCellRenderer)
                getColumn(ATTR).getCellRenderer();
        Font f = rend.getFont();
        FontMetrics fontmetrics = getFontMetrics(f);

        String value = " ";
        for (int i = 0; i < m_model.getRowCount(); i++)
        {
            value = (String) m_model.getValueAt(i, 0);
            int nameWidth = fontmetrics.stringWidth(value);
            if (nameWidth > maxWidthOfNameCol)
                maxWidthOfNameCol = nameWidth;
        }
        int stringWidth = fontmetrics.stringWidth("   ");
        maxWidthOfNameCol = maxWidthOfNameCol + 30 + stringWidth;
        getColumn(ATTR).setMaxWidth(maxWidthOfNameCol);
        getColumn(ATTR).setMinWidth(maxWidthOfNameCol);
        getColumn(ATTR).setPreferredWidth(maxWidthOfNameCol);
    }

    /**
     * For each row, the widest line of every string in column 2 is summed, so a hashtable row
     * needs room for its widest key and widest value side by side. The largest row total plus
     * fifteen space widths, measured in the name column's font, becomes the fixed width.
     */
    private void setwidthOfValueCol()
    {
        int maxWidthOfValueCol = 0;
        int tempValue = 0;
        PropertiesCellRenderer rend = (PropertiesCellRenderer)
                getColumn(ATTR).getCellRenderer();
        Font f = rend.getFont();
        FontMetrics fontmetrics = getFontMetrics(f);

        String[] valArr = new String[1];
        int maxWidthInMultiLines = 0;
        for (int i = 0; i < m_model.getRowCount(); i++)
        {
            valArr = (String[]) m_model.getValueAt(i, 2);
            maxWidthInMultiLines = 0;
            // there should be only one for values, but there will be multiple for keys and values
            for (int j = 0; j < valArr.length; j++)
            {
                maxWidthInMultiLines = maxWidthInMultiLines + getMaxWidthInLine(valArr[j]);
            }
            tempValue = maxWidthInMultiLines;
            if (tempValue > maxWidthOfValueCol)
                maxWidthOfValueCol = tempValue;
        }
        int stringWidth = fontmetrics.stringWidth(" ");
        maxWidthOfValueCol = maxWidthOfValueCol + 15 * stringWidth;
        getColumn(VAL).setMaxWidth(maxWidthOfValueCol);
        getColumn(VAL).setMinWidth(maxWidthOfValueCol);
        getColumn(VAL).setPreferredWidth(maxWidthOfValueCol);
    }

    /**
     * Width of the longest newline-separated line, measured in the value renderer's font; 0 for a
     * string holding only newlines.
     */
    private int getMaxWidthInLine(String value)
    {
        int maxwidth = 0;
        PropertiesCellTableRenderer rend = (PropertiesCellTableRenderer)
                getColumn(VAL).getCellRenderer();
        Font f = rend.getFont();
        FontMetrics fontmetrics = getFontMetrics(f);
        StringTokenizer strTok = new StringTokenizer(value, "\n");
        String eachVal = "";
        while (strTok.hasMoreTokens())
        {
            eachVal = strTok.nextToken();
            int tStrWidth = fontmetrics.stringWidth(eachVal);
            if (tStrWidth > maxwidth)
                maxwidth = tStrWidth;
        } //while
        return maxwidth;
    }

    /**
     * Clears the rows but leaves m_attrList and m_Obj as they are.
     */
    public void removeAllFromModel()
    {
        m_model.removeAll();
    }

    /**
     * Wraps any table in a titled panel with the shared title colors, insets of 16, 32, 16 and 0,
     * and the properties title icon.
     */
    public static TableWithTitle getTableWithTitle(JTable table, String label)
    {
        TableWithTitle tab = new TableWithTitle(table, label, false, new Insets(16, 32, 16, 0));

        tab.setTitleColors(tab.getBackground(), m_TitleTextColor);
        tab.setSeperationColor(tab.getBackground());
        tab.setNoContentColors(tab.getBackground(), m_HeaderTextColor);

        tab.getTitleLabel().setIcon(IconTable.getIconTable().getImageIcon("titleimg_prop"));

        return tab;
    }

    /**
     * Reapplies the label font and background colors after a preference change. The header
     * renderer of column 0 is shared by all headers, and the edit column's cell renderer is shared
     * with help, so these calls reach every column. Rows pick up the new m_tableRowHeight only
     * when setSizeofRow next runs.
     */
    public void updateFont()
    {
        m_tableRowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize") + EXTRA_HEIGHT;

        Font myfont = Prefs.getLabelFont();
        Font f = new Font(myfont.getName(), Font.BOLD, myfont.getSize());

        PropertiesHeaderRenderer headerRend = (PropertiesHeaderRenderer)
                getColumnModel().getColumn(0).getHeaderRenderer();
        headerRend.setFont(f);
        headerRend.updateColorForBackground();

        PropertiesCellRenderer columnRend = (PropertiesCellRenderer)
                getColumn(ATTR).getCellRenderer();
        columnRend.setFont(f);
        columnRend.updateColorForBackground();

        columnRend = (PropertiesCellRenderer)
                getColumn(COLON).getCellRenderer();
        columnRend.setFont(f);
        columnRend.updateColorForBackground();

        columnRend = (PropertiesCellRenderer)
                getColumn(EDIT).getCellRenderer();
        columnRend.updateColorForBackground();

        PropertiesCellTableRenderer columnRendInTable = (PropertiesCellTableRenderer)
                getColumn(VAL).getCellRenderer();
        columnRendInTable.updateColorForBackground();

        getTableHeader().setPreferredSize(new Dimension(0, m_tableRowHeight + EXTRA_HEADER_HEIGHT));
        setWidthOfColumns();
    }


    public void updateRowHeight()
    {
        // repopulating recomputes the row heights
        populateModel();
    }

    /**
     * Returns null when x falls outside every column, when the point is outside every row, or when
     * the column is neither name nor help. Simulated clusters use the simulator platform for the
     * description lookup, and the window title is the display name from the name column.
     */
    public DescriptionWnd getDescriptionWnd(int x, int y)
    {
        TableColumnModel colModel = getColumnModel();
        int col = colModel.getColumnIndexAtX(x);
        if (-1 == col)
            return null;
        String identifier = (String) colModel.getColumn(col).getIdentifier();
        if (!identifier.equals(ATTR) && (!identifier.equals(HELP)))
            return null;
        int row = rowAtPoint(new Point(x, y));
        if (-1 == row)
            return null;
        String actualAttrName = m_model.getObjectName(row);
        String platform;
        if(m_Clus.isVCSSimulator())
            platform = m_ClusterUpdateHandler.getSimPlatform();
        else
            platform = m_ClusterUpdateHandler.getClusterPlatform();
        String text = AttributeUtils.getDescriptionText (
                                           actualAttrName, m_Obj, platform,
                                           m_Clus.getClusterVersionNo()) ;
        String tile = (String )m_model.getValueAt(row, colModel.getColumnIndex(ATTR));

        DescriptionWnd descWnd = new DescriptionWnd(GuiUtil.getParentFrame(this),
             text, tile);

        return descWnd;
    } // getDescriptionWnd

    /**
     * Tests only the horizontal position, so a point below the last row still matches its column.
     */
    public boolean isColumnIdentifier(final int x, final String identifier)
    {
        TableColumnModel colModel = getColumnModel();
        int col = colModel.getColumnIndexAtX(x);
        if (-1 == col)
            return false;
        String columnIdentifier = (String) colModel.getColumn(col).getIdentifier();
        if (columnIdentifier.equals(identifier))
            return true;
        return false;
    } // isColumnIdentifier

    /**
     * Clicks are ignored while the table is disabled. A single click in the edit column opens the
     * edit dialog, but if the object is a type and the explorer's groups tree is selected, the
     * user must first confirm; answering no or cancelling stops there. The cursor is set on the
     * parent frame, so it is reset to the default whenever the pointer leaves the table.
     */
    public void addListenersForMouse()
    {
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                if (!isEnabled())
                    return;
                if (isColumnIdentifier(event.getX(), EDIT) && (event.getClickCount() == 1))
                {
                    if ((m_Obj instanceof vrts.vxcs.prime.type.Type) && explrPanel.isGrpsTreeSelected())
                    {
                        int reply = DialogBox.showYesNo(explrPanel,
                                GuiUtil.getLocalString("proppage.table.typesmodificationerror"),
                                GuiUtil.getLocalString("proppage.table.typesmodificationtitle"));

                        if ((reply == JOptionPane.NO_OPTION) || (reply == JOptionPane.CANCEL_OPTION))
                            return;
                    }
                    showEditDialog();
                }

            }

            public void mouseExited(MouseEvent event)
            {
                GuiUtil.getParentFrame(PropertiesTable.this).setCursor(Cursor.getDefaultCursor());
            }

        });

        addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent event)
            {
                if (isColumnIdentifier(event.getX(), ATTR))
                {
                    GuiUtil.getParentFrame(PropertiesTable.this).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
                else
                {
                    GuiUtil.getParentFrame(PropertiesTable.this).setCursor(Cursor.getDefaultCursor());
                }
            }
        });
    }


    /**
     * Maps the object's type index to an icon key for the dialog title; the meta and definition
     * variants share their base icon, and any other index gives an empty key.
     */
    private String getEditDlgTitleIconStr()
    {
        switch (m_Obj.thorTypeIndex())
        {
            case ThorObject.INDX_CLUSTER:
                return "clusterO";

            case ThorObject.INDX_GROUP:
            case ThorObject.INDX_META_GROUP:
                return "groupO";

            case ThorObject.INDX_RESOURCE:
            case ThorObject.INDX_TYPE_RESDEF:
                return "resourceO";

            case ThorObject.INDX_TYPE:
            case ThorObject.INDX_META_TYPE:
                return "typeO";

            case ThorObject.INDX_SYSTEM:
            case ThorObject.INDX_META_SYSTEM:
                return "systemO";

            case ThorObject.INDX_SNMP:
                return "snmpO";
        }
        return "";
    }


    /**
     * Works on the selected row, not on the clicked point. For a non-temporary attribute,
     * ClusterMap must first make the cluster configuration writable; if that fails, no dialog
     * opens. The dialog is modal, so setVisible blocks until OK or Cancel closes it. Only after
     * that is the reentry flag cleared and the dialog unregistered from Prefs, which registered it
     * in its constructor.
     */
    public void showEditDialog()
    {
        if (m_isEditDlgVisible)
            return;
        int selectedRow = getSelectedRow();
        if (-1 == selectedRow)
            return;

        String attrName = m_model.getObjectName(selectedRow);
        if (!isAttributeEditable(attrName))
            return;
        Attribute attr = m_Obj.getAttr(attrName);
        if (null != attr)
        {
            if ((!attr.isTemp()) && (!ClusterMap.checkConfigAndMakeRW(m_Clus, this)))
                return;
        }
        String str = "";
        if (attr.isGlobal())
            str = GuiUtil.getLocalString("thorargs.ARG_GLOBAL");

        // m_editPanel must exist before EditDialog is built, because its layout adds the panel to
        // the content pane.
        m_editPanel = new AttrEditPanel(m_Clus, ClusterMap.getCommandChannel(m_Clus));
        m_editPanel.attributeSelected(attr, str, m_Obj, null);

        EditDialog editDlg = new EditDialog(GuiUtil.getParentFrame(this), attrName, true);
        editDlg.setTitleIcon(getEditDlgTitleIconStr());
        editDlg.setLocationRelativeTo(GuiUtil.getParentFrame(this));
        String objName = m_Obj.name();
        if (m_Obj instanceof Cluster)
            objName = ((Cluster) m_Obj).getClusterName();
        editDlg.setTitleText(objName);
        m_isEditDlgVisible = true;
        editDlg.setVisible(true);
        m_isEditDlgVisible = false;
        Prefs.getPrefs().unregister(editDlg);
    }

    /**
     * Modal dialog that frames m_editPanel with a title bar, the attribute description and OK and
     * Cancel buttons.
     */
    class EditDialog extends JDialog
    {
        JButton m_OK;
        JButton m_Cancel;
        JButton m_Apply;
        PageTitle m_Title;
        String m_attrName;

        EditDialog(Frame parent, String attrName, boolean modal)
        {
            super(parent, modal);
            GuiUtil.setVCSDialogIcon(this);
            setTitle(GuiUtil.getLocalString("edit.attribute.dlg.title"));
            Prefs.getPrefs().register(this);
            setLocationRelativeTo(parent);
            m_attrName = attrName;
            layoutComponents();
            pack();
            // Escape anywhere in the window goes through CancelAction to a click on Cancel, so it
            // closes the dialog exactly as Cancel does.
            m_Cancel.registerKeyboardAction(getActionForCancel(),
                    "EscapeKey",
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);

        }// EditDialog

        public ActionListener getActionForCancel()
        {
            return new CancelAction();
        }// getActionForCancel

        class CancelAction extends AbstractAction
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                try
                {
                    cancel();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }// CancelAction

        public void cancel() throws Exception
        {
            m_Cancel.doClick();
        }// cancel

        private void layoutComponents()
        {
            m_OK = new JButton(GuiUtil.getLocalString("button.title.ok"));
            m_OK.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        // When canApplyAction returns false, the dialog stays open and nothing is
                        // applied.
                        if (!m_editPanel.canApplyAction())
                            return;
                        EditDialog.this.setVisible(false);
                        m_editPanel.applyAction();
                        m_editPanel = null;
                        EditDialog.this.dispose();
                    }
                    catch (Exception ee)
                    {
                        // Failures from applying are reported in an error box whose title names
                        // the cluster.
                        DialogBox.showError(EditDialog.this, ee.getMessage(),
                                GuiUtil.getLocalString("err.title.host",
                                        new Object[]{m_Clus.name()}));
                    }
                }
            });

            m_Cancel = new JButton(GuiUtil.getLocalString("button.title.cancel"));
            m_Cancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Cancel discards the panel without applying anything.
                    setVisible(false);
                    m_editPanel = null;
                    EditDialog.this.dispose();
                }
            });

            m_Title = new PageTitle();
            m_Title.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
            JPanel msgPanel = new JPanel();
            InsetPanel mainPanel = new InsetPanel(5, 5, 5, 5);
            mainPanel.setLayout(new BorderLayout());
            InsetPanel msgIPanel = new InsetPanel(0, 5, 0, 0);

            msgIPanel.setLayout(new BorderLayout());

            // The description uses the same platform choice as getDescriptionWnd: the simulator
            // platform for simulated clusters, otherwise the cluster platform.
            String attrName = m_attrName;
            String platform;
            if(m_Clus.isVCSSimulator())
                platform = m_ClusterUpdateHandler.getSimPlatform();
            else
                platform = m_ClusterUpdateHandler.getClusterPlatform();
            String text = AttributeUtils.getDescriptionText (
                                  attrName, m_Obj, platform,
                                  m_Clus.getClusterVersionNo()) ;
            // Only its description panel is used, placed in a 400 by 100 scroll box with text
            // wrapped at 375 pixels.
            DescriptionWnd wnd = new DescriptionWnd((JFrame) null, text, attrName);

            wnd.setTextAreaMaxWidth(375);
            JScrollPane scrollBox = new JScrollPane(wnd.getDescriptionPanel(getBackground(), getBackground()));
            scrollBox.setPreferredSize(new Dimension(400, 100));
            scrollBox.setBorder(BorderFactory.createEmptyBorder());

            mainPanel.add("Center", scrollBox);
            mainPanel.add("North", m_Title);

            msgPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            msgPanel.add(m_OK);
            msgPanel.add(m_Cancel);

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("North", mainPanel);
            getContentPane().add("Center", m_editPanel);
            getContentPane().add("South", msgPanel);
        }// layoutComponents


        public void setTitleText(String text)
        {
            m_Title.setViewName(text);
        }

        public void setTitleIcon(String iconTxt)
        {
            m_Title.setIcon(iconTxt);
        }
    }// EditDialog
}// /PropertiesTable

/*
 * Builds a two-pane picker that moves system names between a list of available systems and a
 * three-column table of chosen systems, where each row holds a name, a startup flag and a numeric
 * priority. The arrow buttons and a double click move entries, and every move or table edit calls
 * notifyListeners so registered ActionListeners can react. The table model keeps its three columns
 * in parallel vectors that share one row index. getSystemListString reads the chosen rows back as
 * a single string of name and priority pairs, first committing any priority still being typed.
 */
package vrts.vxcs.studio.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.gui.widgets.PageTitle;

public class SystemManagerPanel extends InsetPanel
{
    /**
     * Backed by m_ListSysModel; entries removed from here are added to the table, and the reverse.
     */
    private JListEx              m_AvailableSystemsList;
    private JButton              m_AddSystem;
    private JButton              m_RemoveSystem;
    private JTable               m_SystemsTable;
    private JLabel               m_AvailSysLabel;
    private JLabel               m_AppSysLabel;
    private JScrollPane          m_AvailableSystemsScroll;
    private JScrollPane          m_SystemsTableScroll;
    private SysTableModel        m_SysTableModel;
    /**
     * Shared row tints used by both renderers, even rows light and odd rows dark; set once in the
     * static block.
     */
    public static Color          tableLight;
    public static Color          tableDark;
    private JCheckBox            m_StartupEditor;
    private DefaultListModel     m_ListSysModel;
    private PageTitle            m_TitlePanel;
    /**
     * Only records the last choice passed to setTitledBorder; nothing else reads it.
     */
    private boolean              m_ShowTitle = false;
    /**
     * ActionListeners added by addActionListener, called in order by notifyListeners on every
     * change.
     */
    private Vector               m_ChangeListeners = new Vector();
    /**
     * Holds both panes; setTitledBorder swaps its border.
     */
    InsetPanel                  m_mainPanel;

    static
    {
        // With 8-bit color the tints are plain grays, otherwise a faint yellow; the dark tint is
        // 0.1 lower in each channel so alternating rows stay distinct.
        if(GuiUtil.in8BitMode())
        {
            tableLight = new Color((float) 0.9, (float) 0.9, (float) 0.9);
            tableDark = new Color((float) 0.8, (float) 0.8, (float) 0.8);
        }
        else
        {
            tableLight = new Color((float) 1.0, (float) 1.0, (float) 0.9);
            tableDark = new Color((float) 0.9, (float) 0.9, (float) 0.8);
        }
    }

    public SystemManagerPanel()
    {
        layoutComponents();
    }

    private void layoutComponents()
    {
        m_TitlePanel = new PageTitle();
        // Font size follows the saved "iconsize" preference so the title matches the icons.
        m_TitlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
        m_ListSysModel = new DefaultListModel();
        // Hidden until displayTitlePanel(true) is called.
        m_TitlePanel.setVisible(false);
        m_AvailableSystemsList = new JListEx(m_ListSysModel);
        // Double clicks on the list are turned into clicks on the add button.
        m_AvailableSystemsList.addMouseListener(new ListMouseListener());
        m_AvailableSystemsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_AddSystem = new JButton(IconTable.getIconTable().getImageIcon("RightArrow"));
        m_AddSystem.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("sysmanager.addsys"));
        m_AddSystem.addActionListener(new AddSysListener());
        m_RemoveSystem = new JButton(IconTable.getIconTable().getImageIcon("LeftArrow"));
        m_RemoveSystem.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("sysmanager.removesys"));
        m_RemoveSystem.addActionListener(new RemoveSysListener());
        m_StartupEditor = new JCheckBox();
        m_StartupEditor.setSelected(false);
        m_AvailableSystemsScroll = new JScrollPane(m_AvailableSystemsList);
        m_AvailableSystemsScroll.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp(
                "avasysscroll.preferred")));
        m_AvailableSystemsScroll.setMinimumSize(new Dimension(GuiUtil.getSizeFromProp(
                "avasysscroll.minisize")));
        m_SysTableModel = new SysTableModel();
        m_SystemsTable = new JTable(m_SysTableModel);
        // Column order is fixed so view column indices equal model indices, which the header
        // tooltips and the setValueAt column checks depend on.
        m_SystemsTable.getTableHeader().setReorderingAllowed(false);
        m_SystemsTable.getTableHeader().addMouseMotionListener(new
                HeaderTooltipListener());
        // Looks the column up by its header text, which is the default identifier, so the name
        // here must match getColumnName(2).
        TableColumn priorityColumn = m_SystemsTable.getColumn(m_SysTableModel.getColumnName(2));
        CustomTextField fld = new CustomTextField();
        // The priority editor hands setValueAt a String of digits, which is parsed there.
        fld.allowOnlyDigits();
        fld.setBorder(BorderFactory.createEmptyBorder());
        priorityColumn.setCellEditor(new DefaultCellEditor(fld));
        m_SystemsTable.setBorder(BorderFactory.createLineBorder(Color.darkGray));
        m_SystemsTableScroll = new JScrollPane(m_SystemsTable);
        m_SystemsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_SystemsTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString(
                "sysmanager.systable"));
        m_SystemsTableScroll.getViewport().getAccessibleContext().setAccessibleName(
                GuiUtil.getLocalString("sysmanager.systable"));

        // Column 1 (startup) draws a centered checkbox; the name and priority columns draw text
        // through the alternating-row label renderer.
        for(int i = 0; i < m_SystemsTable.getColumnCount(); i++)
        {
            TableColumn column = m_SystemsTable.getColumn(m_SystemsTable.getColumnName(i));

            if(i == 1)
                column.setCellRenderer(new SelectedCheckBoxRenderer());
            else
                column.setCellRenderer(new SysNameCellRenderer(tableLight, tableDark));
        }

        m_AvailSysLabel  = new JLabel(GuiUtil.getLocalString("sysmanpanel.availsys.title"));
        m_AppSysLabel    = new JLabel(GuiUtil.getLocalString("sysmanpanel.appsys.title"));
        m_AvailSysLabel.setLabelFor(m_AvailableSystemsList);
        m_AppSysLabel.setLabelFor(m_SystemsTable);
        m_SystemsTable.getAccessibleContext().setAccessibleName(m_AppSysLabel.getText());
        InsetPanel avaSysInnerPanel = new InsetPanel(5, 5, 5, 5);
        avaSysInnerPanel.setLayout(new BorderLayout());
        avaSysInnerPanel.add("North", m_AvailSysLabel);
        avaSysInnerPanel.add("Center", m_AvailableSystemsScroll);

        JPanel addPane       = new JPanel(new BorderLayout());
        JPanel removePane    = new JPanel(new BorderLayout());
        addPane.add("South", m_AddSystem);
        removePane.add("North", m_RemoveSystem);

        JPanel arrowPane = new JPanel(new GridLayout(2, 1));
        arrowPane.add(addPane);
        arrowPane.add(removePane);
        JPanel avaSysPanel = new JPanel(new BorderLayout());
        avaSysPanel.add("Center", avaSysInnerPanel);
        // The arrow buttons sit to the right of the available list: add anchored at the bottom of
        // the upper half, remove at the top of the lower half, so they meet in the middle.
        avaSysPanel.add("East", add(arrowPane));

        InsetPanel appSysPanel = new InsetPanel(5, 5, 5, 5);
        appSysPanel.setLayout(new BorderLayout());
        appSysPanel.add("North", m_AppSysLabel);
        appSysPanel.add("Center", m_SystemsTableScroll);

        setLayout(new BorderLayout());
        add("North", m_TitlePanel);
        m_mainPanel = new InsetPanel(5, 7, 5, 5);
        m_mainPanel.setLayout(new BorderLayout());
        m_mainPanel.add("West", avaSysPanel);
        m_mainPanel.add("Center", appSysPanel);
        m_mainPanel.setBorder(new TitledBorder(""));
        add("Center", m_mainPanel);
    }

    /**
     * A true value gives an empty-titled border around the two panes; false removes the visible
     * border.
     */
    public void setTitledBorder(boolean titled)
    {
        m_ShowTitle = titled;

        if(m_ShowTitle)
            m_mainPanel.setBorder(new TitledBorder(""));
        else
            m_mainPanel.setBorder(BorderFactory.createEmptyBorder());
    }

    public void displayTitlePanel(boolean addPanel)
    {
        m_TitlePanel.setVisible(addPanel);
    }

    public void setTitleText(String str)
    {
        m_TitlePanel.setViewName(str);
    }

    /**
     * Wraps the primitives and appends a row; it does not remove the name from the available list
     * or call notifyListeners.
     */
    public void addGroupSystem(String system, boolean startup, int priority)
    {
        m_SysTableModel.addAttribute(system, new Boolean(startup), new Integer(
                priority));
    }

    public void addAvailableSystem(String system)
    {
        m_ListSysModel.addElement(system);
    }

    /**
     * The row index must be within getRowCount, or the underlying Vector throws.
     */
    public String getSystemName(int i)
    {
        return m_SysTableModel.getSystemName(i);
    }

    public Boolean getStartUp(int i)
    {
        return m_SysTableModel.getStartUp(i);
    }

    public Integer getPriorities(int i)
    {
        return m_SysTableModel.getPriorities(i);
    }

    public int getRowCount()
    {
        return m_SysTableModel.getRowCount();
    }

    /**
     * Stores rows as three parallel Vectors that must stay the same length; every add, remove and
     * reset touches all three together and then fires a full data-changed event.
     */
    class SysTableModel extends AbstractTableModel
    {
        Vector m_SysNames = new Vector();
        Vector m_StartUp = new Vector();
        Vector m_Priority = new Vector();

        public SysTableModel()
        {
        }

        public String getSystemName(int i)
        {
            return (String) m_SysNames.elementAt(i);
        }

        public Boolean getStartUp(int i)
        {
            return (Boolean) m_StartUp.elementAt(i);
        }

        public Integer getPriorities(int i)
        {
            return (Integer) m_Priority.elementAt(i);
        }

        /**
         * Removes row i from each column vector so the rows stay aligned.
         */
        public void removeAttribute(int i)
        {
            m_SysNames.removeElementAt(i);
            m_StartUp.removeElementAt(i);
            m_Priority.removeElementAt(i);
            fireTableDataChanged();
        }

        public void addAttribute(String system, Boolean startup, Integer priority)
        {
            m_SysNames.addElement(system);
            m_StartUp.addElement(startup);
            m_Priority.addElement(priority);
            fireTableDataChanged();
        }

        public int getColumnCount()
        {
            return 3;
        }

        public int getRowCount()
        {
            return m_SysNames.size();
        }

        /**
         * Builds all three header strings at once.
         */
        public String[] getCollumnNames()
        {
            String[] names = new String[3];
            names[0] = GuiUtil.getLocalString("sysmanpanel.col.sysname");
            names[1] = GuiUtil.getLocalString("sysmanpanel.col.autostart");
            names[2] = GuiUtil.getLocalString("sysmanpanel.col.priority");
            return names;
        }

        public String getColumnName(int index)
        {
            if(index == 0)
            {
                return GuiUtil.getLocalString("sysmanpanel.col.sysname");
            }
            else if(index == 1)
            {
                // The startup header text comes from a different key than the one in
                // getCollumnNames.
                return GuiUtil.getLocalString("sysmanpanel.col.startup");
            }
            else
            {
                return GuiUtil.getLocalString("sysmanpanel.col.priority");
            }
        }

        public Object getValueAt(int rowIndex, int index)
        {
            // Out-of-range rows or columns above 2 give null instead of throwing.
            if((rowIndex < m_SysNames.size()) && (index <= 2))
            {
                if(index == 0)
                {
                    return m_SysNames.elementAt(rowIndex);
                }
                else if(index == 1)
                {
                    return m_StartUp.elementAt(rowIndex);
                }
                else
                {
                    return m_Priority.elementAt(rowIndex);
                }
            }

            return null;
        }

        /**
         * Returning Boolean for column 1 gives the JTable its default checkbox editor, so
         * setValueAt receives a Boolean there.
         */
        public Class getColumnClass(int col)
        {
            if(col == 0)
            {
                return (String.class);
            }
            else if(col == 1)
            {
                return (Boolean.class);
            }
            else
                return (Integer.class);
        }

        public void clearTable()
        {
            // Passing nulls takes the early-return path, leaving all three vectors empty.
            setAttributeNames(null, null, null);
        }

        /**
         * startup and priorities must hold at least as many entries as systems; if any array is
         * null the table is only cleared.
         */
        public void setAttributeNames(Object[] systems, Object[] startup,
                Object[] priorities)
        {
            m_SysNames.removeAllElements();
            m_StartUp.removeAllElements();
            m_Priority.removeAllElements();

            if(systems == null || startup == null || priorities == null)
            {
                fireTableDataChanged();
                return;
            }

            for(int i = 0; i < systems.length; i++)
            {
                m_SysNames.addElement(systems[i]);
                m_StartUp.addElement(startup[i]);
                m_Priority.addElement(priorities[i]);
            }

            fireTableDataChanged();
        }

        /**
         * Names are read-only; startup and priority can be edited.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            if(columnIndex == 0)
                return false;

            return true;
        }

        public void setValueAt(Object value, int rowIndex, int columnIndex)
        {
            if(columnIndex == 0)
                return;

            // A null value leaves the row unchanged.
            if(value == null)
                return;

            if(columnIndex == 1)
            {
                Boolean temp = null;

                // A value that is not a Boolean leaves the flag unchanged.
                try
                {
                    temp = (Boolean) value;
                    m_SystemsTable.repaint();
                }
                catch(ClassCastException cce)
                {
                    return;
                }

                m_StartUp.setElementAt(new Boolean(temp.booleanValue()), rowIndex);
                notifyListeners();
            }
            else
            {
                int val = ((Integer) m_Priority.elementAt(rowIndex)).intValue();
                int temp = -1;

                try
                {
                    // Text that is not a number, such as an empty string, leaves the old priority
                    // in place.
                    temp = Integer.parseInt((String) value);
                }
                catch(NumberFormatException e)
                {
                    return;
                }

                m_Priority.setElementAt(new Integer(temp), rowIndex);

                // Ends an editing session that is still open after the new priority is stored.
                if(m_SystemsTable.isEditing())
                {
                    m_SystemsTable.removeEditor();
                }

                notifyListeners();
            }
        }

        /**
         * Returns -1 for an empty table, so the first system added gets priority 0; with
         * priorities 0, 3 and 1 it returns 3 and the next added system gets 4.
         */
        public int getMaxPriority()
        {
            int maxi = -1;

            for(int i = 0; i < m_Priority.size(); i++)
            {
                if(((Integer) m_Priority.elementAt(i)).intValue() > maxi)
                {
                    maxi = ((Integer) m_Priority.elementAt(i)).intValue();
                }
            }

            return maxi;
        }
    }

    /**
     * Draws text cells with the table's selection colors when selected, otherwise the light or
     * dark tint by row parity; a focused selected cell gets a white line border.
     */
    public class SysNameCellRenderer extends JLabel implements TableCellRenderer
    {
        Color   bg;
        Color   lightBg;
        Color   darkBg;

        // Constructor
        public SysNameCellRenderer(Color lightBg, Color darkBg)
        {
            this.lightBg = lightBg;
            this.darkBg = darkBg;
            setOpaque(true);
        }

        // This method is called each time a cell in a column
        // using this renderer needs to be rendered.
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int rowIndex,
                int vColIndex)
        {
            // 'value' is value contained in the cell located at
            // (rowIndex, vColIndex)
            if(isSelected)
            {
                // cell is selected
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());

                if(hasFocus)
                    setBorder(BorderFactory.createLineBorder(Color.WHITE));
                else
                    setBorder(BorderFactory.createEmptyBorder());
            }
            else
            {
                // cell is deselected
                setForeground(table.getForeground());
                table.setForeground(table.getForeground());

                // Row 0 light, row 1 dark, row 2 light, and so on.
                if((rowIndex % 2) == 0)
                {
                    setBackground(lightBg);
                }
                else
                {
                    setBackground(darkBg);
                }
            }

            Font defFont = table.getFont();
            setFont(defFont);

            // Set the value of the text
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }

    /**
     * Shows the startup flag as a centered checkbox; the overridden setters remember colors set
     * from outside, and those override the alternating row tints.
     */
    class SelectedCheckBoxRenderer extends JCheckBox implements TableCellRenderer
    {
        private Border noFocusBorder;

        // Colors used for unselected cells
        private Color  unselectedForeground;
        private Color  unselectedBackground;

        public SelectedCheckBoxRenderer()
        {
            super.setBorderPainted(true);
            setOpaque(true);
            noFocusBorder = new EmptyBorder(1, 2, 1, 2);
            setBorder(noFocusBorder);
            setHorizontalAlignment(JLabel.CENTER);
        }

        public void setForeground(Color c)
        {
            // Records the color as the unselected foreground; the rendering method calls super
            // directly so drawing a cell never overwrites it.
            super.setForeground(c);
            unselectedForeground = c;
        }

        public void setBackground(Color c)
        {
            super.setBackground(c);
            unselectedBackground = c;
        }

        /**
         * Clears the remembered colors on a look-and-feel change so unselected cells fall back to
         * the table foreground and the row tints.
         */
        public void updateUI()
        {
            super.updateUI();
            setForeground(null);
            setBackground(null);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            // A null value shows as unchecked.
            setSelected((value != null && ((Boolean) value).booleanValue()));

            if(isSelected)
            {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            }
            else
            {
                super.setForeground((unselectedForeground != null)
                        ? unselectedForeground : table.getForeground());

                // Without a remembered background, even rows use tableLight and odd rows
                // tableDark, matching the text columns.
                if((row % 2) == 0)
                {
                    super.setBackground((unselectedBackground != null)
                            ? unselectedBackground : tableLight);
                }
                else
                {
                    super.setBackground((unselectedBackground != null)
                            ? unselectedBackground : tableDark);
                }
            }

            if(hasFocus)
                super.setBorder(BorderFactory.createLineBorder(Color.WHITE));
            else
                super.setBorder(BorderFactory.createEmptyBorder());

            return this;
        }
    }

    /**
     * Moves the selected available systems into the table, each with startup off and a priority
     * one above the current maximum, then updates both buttons and notifies listeners.
     */
    public class AddSysListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            int[] rows = m_AvailableSystemsList.getSelectedIndices();

            if(rows == null)
                return;

            // Drops any open cell editor before rows are added.
            m_SystemsTable.removeEditor();

            // Walks the selected indices from last to first so removing one entry does not shift
            // the indices still to be processed; with indices 1 ("b") and 3 ("d") on an empty
            // table, "d" is added first with priority 0 and "b" gets 1.
            for(int i = rows.length - 1; i >= 0; i--)
            {
                int index = rows[i];

                if(index != -1)
                {
                    String system = (String) m_ListSysModel.elementAt(index);
                    Boolean startUp = new Boolean(false);
                    Integer priority = new Integer(m_SysTableModel.getMaxPriority() + 1);
                    m_SysTableModel.addAttribute(system, startUp, priority);
                    m_ListSysModel.removeElementAt(index);
                }
            }

            m_AvailableSystemsList.repaint();

            // Selecting the first remaining entry keeps the add button usable without a new click.
            if(m_ListSysModel.size() > 0)
            {
                m_AvailableSystemsList.setSelectedIndex(0);
                m_AddSystem.setEnabled(true);
            }
            else
            {
                m_AddSystem.setEnabled(false);
            }

            if(m_SysTableModel.getRowCount() > 0)
            {
                m_RemoveSystem.setEnabled(true);
            }
            else
            {
                m_RemoveSystem.setEnabled(false);
            }

            notifyListeners();
        }
    }

    /**
     * Moves the selected table rows back to the end of the available list, then updates both
     * buttons and notifies listeners.
     */
    public class RemoveSysListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            if(m_SystemsTable.getSelectedRowCount() > 0)
            {
                int[] indices = m_SystemsTable.getSelectedRows();

                // Removes rows from the highest index down so earlier selected indices stay valid
                // after each removal.
                for(int i = indices.length - 1; i >= 0; i--)
                {
                    int index = indices[i];

                    // An index outside the table ends the handler at once, skipping the button
                    // updates and the notification.
                    if(index < 0 || index >= m_SysTableModel.getRowCount())
                        return;

                    m_SystemsTable.removeEditor();

                    String system = m_SysTableModel.getSystemName(index);
                    m_SysTableModel.removeAttribute(index);
                    m_ListSysModel.addElement(system);
                    m_AvailableSystemsList.repaint();
                }

                // Selects row 0 after the removals.
                m_SystemsTable.getSelectionModel().setSelectionInterval(0, 0);
            }

            if(m_SysTableModel.getRowCount() > 0)
            {
                m_RemoveSystem.setEnabled(true);
            }
            else
            {
                m_RemoveSystem.setEnabled(false);
            }

            if(m_ListSysModel.size() > 0)
            {
                m_AddSystem.setEnabled(true);
            }
            else
            {
                m_AddSystem.setEnabled(false);
            }

            notifyListeners();
        }
    }

    /**
     * The first click of a double click has already selected the entry, so clicking the add button
     * moves the whole current selection.
     */
    class ListMouseListener extends MouseAdapter
    {
        // A double click on a listed system adds it
        public void mouseClicked(MouseEvent e)
        {
            if(e.getClickCount() == 2)
            {
                int index = m_AvailableSystemsList.locationToIndex(e.getPoint());

                // locationToIndex gives -1 when the list is empty, and nothing is added then.
                if(index == -1)
                    return;
                else
                    m_AddSystem.doClick();
            }
        }
    }

    /**
     * The same count as getRowCount, read through the table's model.
     */
    public int getSelectedSystemsCount()
    {
        return m_SystemsTable.getModel().getRowCount();
    }

    public int getAvailableSystemsCount()
    {
        return m_AvailableSystemsList.getModel().getSize();
    }

    public void addActionListener(ActionListener al)
    {
        m_ChangeListeners.addElement(al);
    }

    private void notifyListeners()
    {
        // Each listener receives a null event, so listeners must not read from it.
        Enumeration e = m_ChangeListeners.elements();

        while(e.hasMoreElements())
        {
            ((ActionListener) e.nextElement()).actionPerformed(null);
        }
    }

    /**
     * Returns null when the table is empty, otherwise one leading space before each name and each
     * priority in row order; rows ("a", 0) and ("b", 1) give " a 0 b 1". Startup flags are not
     * included.
     */
    public String getSystemListString()
    {
        Component c = m_SystemsTable.getEditorComponent();

        // Only the priority column edits with a JTextField, so a priority still being typed is
        // pushed into the model before the rows are read.
        if(c instanceof JTextField)
        {
            String temp = ((JTextField) c).getText();
            m_SystemsTable.getModel().setValueAt(temp,
                    m_SystemsTable.getEditingRow(),
                    m_SystemsTable.getEditingColumn());
        }

        int size = getSelectedSystemsCount();
        String str = "";

        if(size == 0)
            return null;

        for(int i = 0; i < size; i++)
        {
            str += " " + getSystemName(i) + " " + getPriorities(i);
        }

        return str;
    }

    public void clearAvailableSystems()
    {
        m_ListSysModel.clear();
    }

    public void clearSelectedSystems()
    {
        m_SysTableModel.clearTable();
    }

    /**
     * Sets the starting state for a new selection: adding allowed, removing not.
     */
    public void resetAddRemoveButtons()
    {
        m_AddSystem.setEnabled(true);
        m_RemoveSystem.setEnabled(false);
    }

    public PageTitle getTitlePanel()
    {
        return m_TitlePanel;
    }

    public void setAddButtonEnabled(boolean val)
    {
        m_AddSystem.setEnabled(val);
    }

    public void setRemoveButtonEnabled(boolean val)
    {
        m_RemoveSystem.setEnabled(val);
    }

    public void updateIconFontSize()
    {
        // Clears the disabled icons so Swing builds them again from the new icons instead of
        // keeping ones made from the old size.
        m_AddSystem.setDisabledIcon(null);
        m_RemoveSystem.setDisabledIcon(null);
        m_AddSystem.setIcon(IconTable.getIconTable().getImageIcon("RightArrow"));
        m_RemoveSystem.setIcon(IconTable.getIconTable().getImageIcon("LeftArrow"));
        m_AvailableSystemsList.setFont(Prefs.getLabelFont());
        m_SystemsTable.setFont(Prefs.getLabelFont());
        // Lays out the components again, since new icon and font sizes can change their preferred
        // sizes.
        validate();
    }
    
    /**
     * Updates fonts and repaints without a new layout, unlike updateIconFontSize.
     */
    public void updateLnF()
    {
    	m_AvailableSystemsList.setFont(Prefs.getLabelFont());
        m_SystemsTable.setFont(Prefs.getLabelFont());
        repaint();
    }

    /**
     * Class to show tooltip text on column headers of the system table
     */
    class HeaderTooltipListener extends MouseMotionAdapter
    {
        /**
         * Tooltip strings are looked up once, when the listener is made, not on each mouse move.
         */
        private final String col0tt = GuiUtil.getLocalString(
                "sysmanpanel.syscol.tooltip");
        private final String col1tt = GuiUtil.getLocalString(
                "sysmanpanel.autostartcol.tooltip");
        private final String col2tt = GuiUtil.getLocalString(
                "sysmanpanel.pricol.tooltip");

        public void mouseMoved(MouseEvent event)
        {
            JTableHeader headerTable = (JTableHeader) event.getSource();
            // Gives the view column under the mouse, which equals the model column because
            // reordering is disabled; -1 means the pointer is past the last column.
            int index = headerTable.getTable().getColumnModel().getColumnIndexAtX(
                    event.getX());

            if(index < 0)
                return;

            // Every column index from 2 up gets the priority tooltip.
            if(index == 0)
                headerTable.setToolTipText(col0tt);
            else if(index == 1)
                headerTable.setToolTipText(col1tt);
            else
                headerTable.setToolTipText(col2tt);
        }
    }
}

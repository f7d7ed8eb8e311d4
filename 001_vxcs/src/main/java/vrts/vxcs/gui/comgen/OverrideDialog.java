/*
 * Shows a dialog listing one resource's overridable or already overridden attributes, each row
 * pairing a checkbox with an attribute name. On OK it turns each checked row into one hares
 * command and sends them to the explorer's command channel. The constructor picks and sorts the
 * list, then builds the table and panels before filling rows, because the model only exists once
 * layoutTableContents has run. It then either reports an empty list and disposes, or selects the
 * first row and shows itself. Moving the row selection updates a banner with the attribute's name
 * and a description looked up for the cluster's platform and version.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.tableview.AttrRowData;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.BannerTitle;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.util.PseudoLogger;

public class OverrideDialog extends JDialog {

    /**
     * Supplies the owner frame, the command channel and the component that error dialogs are shown
     * on.
     */
    private ExplrPanel expanel;
    private DefaultTableModel model = null;
    private JTable table = null;
    private ClusterUpdateHandler m_ClusterUpdater = null;
    Resource res = null;
    ICommandLauncher cmdchannel;
    /**
     * The constructor and the other branches test the literal 1, so any option other than 1
     * behaves as undo-override.
     */
    public static int OVERRIDE = 1;
    public static int UNDO_OVERRIDE = 0;
    private int overrideOption;
    private JScrollPane tblscrl = null;
    PageTitle titlePanel = null;
    JPanel northPanel = null;
    BannerTitle m_TitleBanner = new BannerTitle();
    private JPanel overridePanel = null;
    JPanel okPanel = null;
    private JButton okOverrideButton = new JButton(GuiUtil.getLocalString("respopup.ok"));
    private JButton cancelOverrideButton = new JButton(GuiUtil.getLocalString("respopup.cancel"));
    ArrayList overAttr = null;
    /**
     * Created in the constructor before layoutComponents, because layoutTableContents registers it
     * on the table's selection model.
     */
    SelectionList selectionListener = null;

    public OverrideDialog(ExplrPanel explorer,
            ClusterUpdateHandler clusterUpdater,
            Resource resource,
            int option) {
        // The title is chosen before any field is set, since the superclass constructor must run
        // first.
        super(explorer.getFrame(), (option == 1)
                ? GuiUtil.getLocalString("overrideattrdialog.title.override")
                : GuiUtil.getLocalString("overrideattrdialog.title.undooverride"));

        res = resource;
        overrideOption = option;
        m_ClusterUpdater = clusterUpdater;
        expanel = explorer;
        if (expanel != null) {
            cmdchannel = expanel.getCmdChannel();
        }
        
        selectionListener = new SelectionList();

        //Two kinds of attributes - 1. overridable and 2. Overridden attributes
        //Based on the flag we assign
        if (overrideOption == 1) {
            // An option of 1 lists attributes that can still be overridden; anything else lists
            // attributes already overridden, which can be reverted.
            overAttr = res.getOverridableAttrList();
        } else {
            overAttr = res.getOverriddenAttrList();
        }

        //sort the attributes for display
        if (overAttr != null && overAttr.size() > 0) {
            // Sorting puts the table rows in the elements' natural order; rows keep this order and
            // are never re-sorted.
            Collections.sort(overAttr);
        }
        layoutComponents();  //layout the components in the panel
        filltable(); //fill the table

        // An empty list leaves nothing to choose, so an error is shown instead: code 100 for
        // override, 101 for undo. The dialog is disposed without ever becoming visible, and the
        // constructor returns early.
        if (isListEmpty()) {
            if (overrideOption == OVERRIDE) {
                DialogBox.showError(expanel,
                        GuiUtil.getErrorString("100"),
                        GuiUtil.getLocalString("err.title.host",
                        new Object[]{m_ClusterUpdater.getCluster().getClusterName()}));
            } else {
                DialogBox.showError(expanel,
                        GuiUtil.getErrorString("101"),
                        GuiUtil.getLocalString("err.title.host",
                        new Object[]{m_ClusterUpdater.getCluster().getClusterName()}));
            }
            OverrideDialog.this.setVisible(false);
            OverrideDialog.this.dispose();
            return;
        }

        if (model.getRowCount() > 0) {
            // Selecting row 0 makes the banner describe the first attribute as soon as the dialog
            // appears.
            table.setRowSelectionInterval(0, 0);
            displayBannerText(0);
        }
        setVisible(true);
    }

    public void layoutComponents() {
        tblscrl = layoutTableContents();
        overridePanel = new JPanel();
        makeTitlePanel();  //makes the panel with label for the selected resource
        makeOverridePanel(); //make the second panel with the list of the attributes that can be overridden
        this.setFont(Prefs.getLabelFont());
        makeOkPanel();  //make the panel with the Ok and Cancel buttons
        this.getContentPane().setLayout(new BorderLayout());

        // Fixes the list area at 450 by 125 pixels. It is wrapped in a scroll pane below, so
        // longer lists scroll instead of growing the dialog.
        overridePanel.setPreferredSize(new Dimension(450, 125));
        this.getContentPane().add(northPanel, BorderLayout.NORTH);
        this.getContentPane().add(new JScrollPane(overridePanel), BorderLayout.CENTER);
        this.getContentPane().add(okPanel, BorderLayout.SOUTH);

        // for closing by ESC key
        this.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    OverrideDialog.this.setVisible(false);
                    OverrideDialog.this.dispose();
                    OverrideDialog.this.cleanup();
                }
            }
        });

        this.pack();
        // Uses expanel without a null check, unlike the constructor's guarded getCmdChannel call.
        this.setLocationRelativeTo(expanel.getFrame());

    }

    public void makeTitlePanel() {
        northPanel = new JPanel(new BorderLayout());
        // The page title names the resource and its type; the banner below it is filled in later
        // by displayBannerText.
        titlePanel = new PageTitle("resourceO",
                GuiUtil.getLocalString("overrideattrpanel.title.text", new Object[]{res.name(), res.type().name()}),
                " ");
        titlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
        JPanel titleBannerPanel = new JPanel(new BorderLayout());
        m_TitleBanner.setTitleLabelOpaque(false);
        titleBannerPanel.add(m_TitleBanner);
        northPanel.add("Center", titleBannerPanel);
        northPanel.add(titlePanel, "North");
    }

    public void makeOverridePanel() {
        overridePanel.setLayout(new BoxLayout(overridePanel, BoxLayout.Y_AXIS));
        InsetPanel northpanel = new InsetPanel(0, 2, 2, 0);
        northpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel label1 = null;
        if (overrideOption == 1) {
            label1 = new JLabel(GuiUtil.getLocalString("overrideattrpanel.override.text"));
        } else {
            label1 = new JLabel(GuiUtil.getLocalString("overrideattrpanel.undooverride.text"));
        }
        northpanel.add(label1);
        // BoxLayout ignores the NORTH constraint, so the label appears above the table only
        // because it is added first.
        overridePanel.add(northpanel, BorderLayout.NORTH);

        // tblscrl must already exist here, which is why layoutComponents calls layoutTableContents
        // before this method.
        overridePanel.add(tblscrl);
    }

    public void makeOkPanel() {
        okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okPanel.add(okOverrideButton);
        okPanel.add(cancelOverrideButton);
        // Escape anywhere in the focused window runs CancelAction, which clicks the cancel button
        // so the usual close path is followed.
        okPanel.registerKeyboardAction(getActionForCancel(), "EscapeKey", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

        //Add action listeners to ok, cancel buttons
        okOverrideButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                //get the command to execute
                String[] command = getCommand();
                // Each checked attribute produces one command string, in table row order.
                cmdchannel.launchCommands(command, false);
                OverrideDialog.this.setVisible(false);
                OverrideDialog.this.dispose();
                // cleanup runs after dispose and drops the model and panel references; the dialog
                // must not be reused afterward.
                cleanup();
            }
        });

        cancelOverrideButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                OverrideDialog.this.setVisible(false);
                OverrideDialog.this.dispose();
                cleanup();
            }
        });
    }

    /*
     * Adds a row with an unchecked box for each attribute.
     */
    public void filltable() {
        Object str = null;
        Iterator iterator = overAttr.iterator();
        while (iterator.hasNext()) {
            Vector vec = new Vector();
            str = iterator.next();
            vec.addElement(Boolean.FALSE);
            vec.addElement(str);
            model.addRow(vec);
        }
    }

    public JScrollPane layoutTableContents() {
        String tblCol1 = GuiUtil.getLocalString("overrideattrpanel.table.column1");
        String tblCol2 = GuiUtil.getLocalString("overrideattrpanel.table.column2");

        Vector columns = new Vector();
        columns.addElement(tblCol1);
        columns.addElement(tblCol2);

        // Only the checkbox column can be edited; the attribute name column stays read-only.
        model = new DefaultTableModel(columns, 0) {
            public boolean isCellEditable(int row, int col) {
                if (col == 1) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        table = new JTable(model);
        table.setTableHeader(null);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setShowGrid(false);
        // Row selection only drives the banner. Checkboxes are independent of it, so several
        // attributes can be checked while a single row is selected.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(selectionListener);
        JScrollPane scrlPane = new JScrollPane(table);
        TableColumn col = table.getColumnModel().getColumn(0);

        // Pins the checkbox column to 25 pixels, so all remaining width goes to the name column.
        col.setMinWidth(25);
        col.setMaxWidth(25);
        col.setCellRenderer(new CheckCellRenderer(AttrRowData.lightBg, AttrRowData.darkBg));
        col.setCellEditor(new CheckCellEditor(table));

        col = table.getColumnModel().getColumn(1);
        // The same renderer is used for names so both columns share the striping and colour rules;
        // non-Boolean values are drawn as text.
        col.setCellRenderer(new CheckCellRenderer(AttrRowData.lightBg, AttrRowData.darkBg));
        this.setFont(Prefs.getLabelFont());
        return scrlPane;
    }

    public boolean isListEmpty() {
        if (model == null || model.getRowCount() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds one command per checked row, or returns null when nothing is checked. For example,
     * resource web1 with rows named A and C checked in override mode gives "hares -override web1
     * A" and "hares -override web1 C".
     */
    public String[] getCommand() {
        int[] rows = null;
        String[] commands = null;

        //get the rows that are selected
        rows = selectedAttrs();

        if (rows == null || rows.length == 0) {
            return commands;
        } else {
            commands = new String[rows.length];
        }

        for (int i = 0; i < rows.length; i++) {
            if (overrideOption == 1) {
                commands[i] = "hares -override " + res.name() + " " + table.getValueAt(rows[i], 1);
            } else {
                commands[i] = "hares -undo_override " + res.name() + " " + table.getValueAt(rows[i], 1);
            }
        }


        return commands;
    }

    /**
     * Scans column 0 top to bottom and collects the indices of checked rows in ascending order.
     * For values true, false, true it returns {0, 2}. It never returns null; with no checks it
     * returns an empty array. The Boolean cast holds because filltable and the checkbox editor
     * store only Boolean values there.
     */
    public int[] selectedAttrs() {
        int numrows = table.getRowCount();
        boolean checked = false;
        Vector vec = new Vector();
        for (int i = 0; i < numrows; i++) {
            checked = ((Boolean) table.getValueAt(i, 0)).booleanValue();
            if (checked) {
                vec.add(new Integer(i));
            }
        }
        int[] intvec = new int[vec.size()];
        for (int j = 0; j < vec.size(); j++) {
            intvec[j] = ((Integer) vec.get(j)).intValue();
        }
        return intvec;
    }

    public void cleanup() {
        model = null;
        overridePanel = null;
        okPanel = null;
    }

    /**
     * Colours follow a precedence. When Prefs.isdefColorSelected is set, the preferred foreground
     * and background win even over selection. Otherwise a selected row takes the table's selection
     * colours, and unselected rows alternate: odd rows get the dark colour, so row 3 is dark and
     * row 4 is light.
     */
    class CheckCellRenderer extends DefaultTableCellRenderer {

        JCheckBox checkBox = new JCheckBox();
        DefaultTableModel model;
        private Color m_LightBg = Color.white;
        private Color m_DarkBg = Color.lightGray;

        public CheckCellRenderer(Color lightbg, Color darkbg) {
            super();
            m_LightBg = lightbg;
            m_DarkBg = darkbg;
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            if (Prefs.isdefColorSelected) {
                setForeground(Prefs.getFgColor());
                setBackground(Prefs.getBgColor());
                checkBox.setForeground(Prefs.getFgColor());
                checkBox.setBackground(Prefs.getBgColor());
            } else if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
                checkBox.setForeground(table.getSelectionForeground());
                checkBox.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                checkBox.setForeground(table.getForeground());
                //alternate the row background colors
                if (row % 2 != 0) {
                    setBackground(m_DarkBg);
                    checkBox.setBackground(m_DarkBg);

                } else {
                    setBackground(m_LightBg);
                    checkBox.setBackground(m_LightBg);
                }
            }

            // Boolean cells are drawn with a single shared centred checkbox; every other value
            // goes to the label renderer, with null drawn as an empty string.
            if (value instanceof Boolean) {
                checkBox.setSelected(((Boolean) value).booleanValue());
                checkBox.setHorizontalAlignment(SwingConstants.CENTER);
                return checkBox;

            } else {
                return super.getTableCellRendererComponent(table,
                        (value == null) ? "" : value.toString(), isSelected, hasFocus, row, column);
            }
        }
    }

    /**
     * Delegates every editor call to a DefaultCellEditor that wraps a centred checkbox. That
     * editor's own listener on the checkbox commits the Boolean value as soon as the box is
     * clicked, so this class's empty actionPerformed adds nothing.
     */
    class CheckCellEditor implements TableCellEditor, ActionListener {

        DefaultCellEditor cellEditors;
        JCheckBox checkBox = new JCheckBox();
        JTable table;

        public CheckCellEditor(JTable table) {
            super();
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            checkBox.setActionCommand("select");
            checkBox.addActionListener(this);
            this.table = table;
            cellEditors = new DefaultCellEditor(checkBox);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            return cellEditors.getTableCellEditorComponent(table, value, isSelected, row, column);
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

        public boolean isCellEditable(EventObject anEvent) {
            return cellEditors.isCellEditable(anEvent);
        }

        public boolean shouldSelectCell(EventObject anEvent) {
            return cellEditors.shouldSelectCell(anEvent);
        }

        public void addCellEditorListener(CellEditorListener l) {
            cellEditors.addCellEditorListener(l);
        }

        public void removeCellEditorListener(CellEditorListener l) {
            cellEditors.removeCellEditorListener(l);
        }

        public void setClickCountToStart(int i) {
            cellEditors.setClickCountToStart(i);
        }

        public int getClickCountToStart() {
            return cellEditors.getClickCountToStart();
        }

        public void actionPerformed(ActionEvent event) {
        }
    }

    class SelectionList implements ListSelectionListener {

        /**
         * Intermediate drag events are skipped so the description lookup runs once per settled
         * selection.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            int minIndex = 0;
            // With nothing selected the banner falls back to row 0, so it never goes blank while
            // rows exist.
            if (!lsm.isSelectionEmpty()) {
                minIndex = lsm.getMinSelectionIndex();
            }
            displayBannerText(minIndex);
        }
    }

    /**
     * Reads the name from column 1 and casts it to String, which assumes the attribute list holds
     * strings.
     */
    public void displayBannerText(int index) {
        String attributeName =  (String)table.getValueAt(index,1); 
        m_TitleBanner.setTitleText(attributeName);
        m_TitleBanner.setDescriptionText(getDescriptionText(attributeName));
    }
    
    /**
     * A simulated cluster reports the simulator's platform rather than the real cluster platform.
     * The platform string is trimmed before it is combined with the resource type name and the
     * cluster version number in the description lookup.
     */
    public String getDescriptionText(String attributeName) {
        String currentPlatform = "";
        if (m_ClusterUpdater.getCluster().isVCSSimulator()) {
            currentPlatform = m_ClusterUpdater.getSimPlatform();
        }else {
            currentPlatform = m_ClusterUpdater.getClusterPlatform();
        }
        
        currentPlatform = currentPlatform.trim();
        
        
        return AttributeUtils.getAttributeDescriptionString(
                attributeName,
                res.type().name(),
                currentPlatform,
                m_ClusterUpdater.getCluster().
                getClusterVersionNo());
        
    }

    /**
     * Returns a new CancelAction on each call; makeOkPanel uses it for the Escape binding.
     */
    public ActionListener getActionForCancel() {
        return (new CancelAction());
    }

    /**
     * Clicking the cancel button programmatically means hiding, disposing and cleanup happen
     * exactly as for a mouse click.
     */
    public void cancel() throws Exception {
        cancelOverrideButton.doClick();
    }

    class CancelAction extends AbstractAction {

        /**
         * Failures are only reported: the message line prints in debug mode, and the stack trace
         * always prints.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                cancel();
            } catch (Exception e) {
                if (PseudoLogger.isDebug()) {
                    System.out.println("Cancel failed - " + e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }
}

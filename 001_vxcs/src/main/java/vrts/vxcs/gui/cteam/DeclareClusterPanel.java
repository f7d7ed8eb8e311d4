/*
 * Builds a modal dialog for declaring a remote cluster's fault type and choosing service groups to
 * bring online on another cluster. Each constructor lays out a title, a declaration combo box, a
 * table of tick, group name and target cluster, and OK and Cancel buttons, then registers with
 * Prefs. showDialog calls initDialog, which clears the rows and calls fillTable. fillTable lists
 * online groups and stores each one's candidate clusters in hashClusList, which the combo cell
 * editor reads. okClicked launches an haclus declare command and shows hagrp online commands for
 * ticked rows in a FireCommandsWidget; if the declare launch succeeded, a background thread
 * deletes the cluster fault alert. setFDAlert switches to fire drill mode, which lists groups
 * ending in _FD or _fd and hides the target column.
 */
package vrts.vxcs.gui.cteam;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.FireCommandsWidget;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.eventlog.AlertLogMsg;
import vrts.vxcs.prime.group.Group;

/**
 * Each constructor registers the panel with Prefs, and only cleaningUp unregisters it;
 * updateIconFontSize recomputes sizes from the label font.
 */
public class DeclareClusterPanel extends JPanel implements IUpdatePrefs
{

    /**
     * Rows are added through the model, but reads go through table, whose view column indices
     * differ from the model's once initDialog hides the target column.
     */
    private DefaultTableModel model;
    private JTable table;
    private JScrollPane pane = null;

    JLabel declaredLabel = new JLabel(GuiUtil.getLocalString("declareclusterpanel.declarelabel.text"));
    /**
     * The cluster being declared: its name goes into the declare and alert-delete commands and the
     * title, and its groups fill the table.
     */
    Cluster rclus = null;
    /**
     * Handler for the local cluster; it supplies the local cluster name, remote cluster lookups,
     * the command channel and the alert cache.
     */
    ClusterUpdateHandler clusHandler = null;
    AdvancedHBPanel advancedHBPanel = null;
    /**
     * Created on the first showDialog call and reused afterwards; OK and Cancel hide it.
     */
    JDialog dialog = null;

    HashMap advSettingsMap = new HashMap();
    HashMap argsMap = new HashMap();
    ExplrPanel exPanel = null;
    JButton okButton = new JButton(GuiUtil.getLocalString("declareclusterpanel.okbutton.text"));
    JButton cancelButton = new JButton(GuiUtil.getLocalString("declareclusterpanel.cancelbutton.text"));

    /**
     * Placed between items by getArgumentsDisplayString, but not after the last one.
     */
    private String argumentDelimiter = " | ";
    HashMap advancedDialogHash = new HashMap();
    JFrame parentFrame = null;

    FireCommandsWidget fcw = null;
    String existingSelection = null;

    FontMetrics fm = null;

    /**
     * Maps a group name to a Vector of candidate clusters in priority order; fillTable fills it
     * and ComboCellEditor reads it. Each constructor creates it last, so it exists before
     * showDialog runs.
     */
    HashMap hashClusList = null;

    // fonts and such
    int fontheight = 20;
    String DISASTER = GuiUtil.getLocalString("connview.rclus.popup.disaster");
    String DISCONNECT = GuiUtil.getLocalString("connview.rclus.popup.disconnect");
    String OUTAGE = GuiUtil.getLocalString("connview.rclus.popup.outage");
    String REPLICA = GuiUtil.getLocalString("connview.rclus.popup.replica");
    /**
     * The "no declaration" choice; createDeclareCommand builds no command when this is the
     * selected item.
     */
    public static String DECLARENONE = GuiUtil.getLocalString("connview.rclus.popup.none");

    /**
     * Index 0 is DECLARENONE, which setDefaultBoxSelection relies on.
     */
    JComboBox declareBox = new JComboBox(new Object[]{DECLARENONE, DISASTER, DISCONNECT, OUTAGE, REPLICA});

    /**
     * Read by initDialog, fillTable and createCommands, so setFDAlert must be called before
     * showDialog for the mode to take effect.
     */
    boolean m_isFDALert = false;

    /**
     * The handler is looked up for this remote cluster's local cluster. rclus must be set before
     * layoutComponents, because the title panel reads its cluster name.
     */
    public DeclareClusterPanel( RCluster rclus, ExplrPanel exPanel )
    {
        this.exPanel = exPanel;
        if (exPanel != null)
            this.parentFrame = exPanel.getFrame();

        this.rclus = rclus;
        clusHandler = ClusterPool.getPool().getClusterUpdaterFor(rclus.getLocalCluster());
        layoutComponents();
        addListenersToComps();
        Prefs.getPrefs().register(this);
        hashClusList = new HashMap();
    }

    /**
     * Here the given cluster itself keys the handler lookup. exPanel stays null, so parentFrame
     * owns the dialog and the command widget.
     */
    public DeclareClusterPanel( Cluster rclus, JFrame parentFrame )
    {
        this.parentFrame = parentFrame;
        this.rclus = rclus;
        clusHandler = ClusterPool.getPool().getClusterUpdaterFor(rclus);
        layoutComponents();
        addListenersToComps();
        Prefs.getPrefs().register(this);
        hashClusList = new HashMap();
    }

    public void setFDAlert( boolean m_isFDALert )
    {
        this.m_isFDALert = m_isFDALert;
    }


    private void addListenersToComps()
    {

        declareBox.addActionListener(new ActionListener()
        {

            public void actionPerformed( ActionEvent e )
            {
            }


        });

        okButton.addActionListener(new ActionListener()
        {

            public void actionPerformed( ActionEvent e )
            {
                okClicked();
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {

            public void actionPerformed( ActionEvent e )
            {
                // normal cancel.
                dialog.setVisible(false);
            }
        });

    }

    public void setParent( JFrame parentFrame )
    {
        this.parentFrame = parentFrame;
    }

    /**
     * Adds one row per online group that has at least one usable target cluster, with the first
     * cluster by priority as the default target. A null or empty group list leaves the table
     * empty.
     */
    public void fillTable()
    {
        ThorList list = rclus.allGrpsList();

        if (list == null || list.count() == 0)
        {
            return;

        }
        Group childGrp;

        for (Iterator itr = list.valueIterator(); itr.hasNext();)
        {
            childGrp = (Group)itr.next();

            // for FDA, only fire drill groups are listed
            if (m_isFDALert)
            { //is FDA Alert

                if (!isFireDrillGroup(childGrp))
                {
                    continue;
                }

                Vector vRow = new Vector();
                vRow.addElement(Boolean.FALSE); // for the Enable/Disable
                vRow.addElement(childGrp.name());
                model.addRow(vRow);
            }
            // Only online groups reach here; the group's map from cluster name to priority gives
            // the candidate targets.
            if (childGrp.getConsolidatedState() == ThorObject.STATE_ONLINE)
            {

                HashMap t = childGrp.getClusterListWithPriorities();
                if (t == null || t.size() == 0)
                    continue;

                // put into a sorted map
                TreeMap clustersTreeMap = new TreeMap();
                Set s = t.keySet();
                for (Iterator it = s.iterator(); it.hasNext();)
                {
                    String clusName = (String)(it.next());

                    // if the list is from the alert, ignore it.
                    if(m_isFDALert)
                      if ( clusName.equals(clusHandler.getCluster().getClusterName()) )
                        continue;
                    // The priority is parsed from the value's string form; a non-numeric value
                    // throws NumberFormatException out of fillTable.
                    int p = Integer.parseInt(t.get(clusName).toString());
                    // the local cluster is always taken
                    if (clusName.equals( clusHandler.getCluster().getClusterName()))
                    {
                        clustersTreeMap.put( new Integer (p), clusName );
                        continue;
                    }

                    // A remote cluster counts only if the local cluster knows it and it is
                    // running; unknown names are skipped.
                    RCluster rclusFromGroup = clusHandler.getCluster().getRCluster(clusName);
                    if(rclusFromGroup == null)
                        continue;
                    if (rclusFromGroup.getActualClusState() == RCluster.STATE_RUNNING)
                    {
                        clustersTreeMap.put( new Integer (p), rclusFromGroup.name() );
                    }

                }
                // An empty candidate map skips only this group, so groups later in the iteration
                // still get rows.
                if(clustersTreeMap.size() == 0 )
                    continue;

                // get the values as vector
                Vector clustersList =  new Vector(clustersTreeMap.values());
                // Stored under the group name so the combo editor in column 2 can offer the same
                // candidates.
                hashClusList.put(childGrp.name(), clustersList );

                // the first cluster in priority order is the default choice
                Vector rows = new Vector();

                rows.addElement(Boolean.FALSE);
                rows.addElement( childGrp.name() );
                rows.addElement( clustersList.get(0));
                model.addRow(rows);
            } // if child grp
        } // for all child groups.

    }

    /**
     * Matches only the exact suffixes "_FD" and "_fd", so "_Fd" does not count; null gives false.
     */
    private boolean isFireDrillGroup( Group childGrp )
    {
        if (childGrp == null)
            return false;

        if (childGrp.name().endsWith("_FD") || childGrp.name().endsWith("_fd"))
          return true;
        else
          return false;

    }

    /**
     * Builds a row with the cluster name in column 1, an empty column 2 and an extra null element;
     * null input adds nothing.
     */
    private void addRow( RCluster rclus )
    {
        if (rclus == null)
            return;

        String clusName = rclus.name();
        Vector rows = new Vector();

        // for table model
        rows.addElement(Boolean.FALSE);
        rows.addElement(clusName);
        rows.addElement("");

        rows.addElement(null);
        model.addRow(rows);
    }

    /**
     * Removes the first row whose column 2 equals the cluster's name, then stops. Column 2 values
     * are cast to String.
     */
    private void deleteRow( RCluster rclus )
    {
        int count = table.getRowCount();
        for (int i = 0; i < count; i++)
        {
            if (((String)(table.getValueAt(i, 2))).equals(rclus.name()))
            {
                model.removeRow(i);
                break;
            }
        }

    }

    /**
     * Clears the table, applies fire drill mode if set, and refills the table from the cluster's
     * current groups.
     */
    public void initDialog()
    {
        // delete existing rows first
        int icount = model.getRowCount();
        // Removing index 0 icount times clears every row, because each removal shifts the rest up;
        // the count is read before the loop starts.
        for (int i = 0; i < icount; i++)
            model.removeRow(0);

        // FDA Modification to the DeclareClustrPAnel
        if (m_isFDALert)
        {
            // Remove the 3rd column (index 2)
            if (table.getColumnModel().getColumnCount() > 2)
            {
                TableColumn rem = table.getColumnModel().getColumn(2);
                table.removeColumn(rem);
            }
            // In fire drill mode the declaration stays fixed at its current choice.
            declareBox.setEnabled(false);
            declareBox.setToolTipText(GuiUtil.getLocalString("declareclusterpanel.selectclus.tooltip"));
        }

        fillTable();
        setFont( Prefs.getLabelFont() );

    }

    /**
     * Refreshes the rows on every call, so each showing reflects the current group states.
     */
    public void showDialog()
    {
        // build the table first

        initDialog();

        // The dialog is built only on the first call; later calls reuse it and its panel.
        if (dialog == null)
        {
            dialog =
                new JDialog((exPanel == null) ? parentFrame : exPanel.getFrame(),
                                          GuiUtil.getLocalString("declareclusterpanel.title"));
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            Container content = dialog.getContentPane();

            content.setLayout(new BorderLayout());
            content.add(this);

            dialog.pack();
            // Being modal, setVisible(true) below blocks the caller until OK, Cancel or Escape
            // hides the dialog.
            dialog.setModal(true);
            // make Escape stop the dialog
            dialog.getRootPane().registerKeyboardAction(new CancelAction(), "EscapeKey", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                                        JComponent.WHEN_IN_FOCUSED_WINDOW);

            // Set after pack, so this size replaces the packed size.
            dialog.setSize(GuiUtil.getSizeFromProp("declareclusterpanel.dialogsize"));
        }

        GuiUtil.centerOnScreen(dialog);
        dialog.setVisible(true);
    }

    /**
     * Routes Escape through the Cancel button so both paths behave the same.
     */
    class CancelAction extends AbstractAction
    {

        public void actionPerformed( ActionEvent e )
        {
            cancelButton.doClick();
        }
    }


    /**
     * A Swing component has only one parent, so adding pane here takes it out of the panel built
     * in layoutComponents.
     */
    public JPanel getCenterPanel()
    {
        JPanel panel = new InsetPanel(4, 4, 4, 4);
        panel.setFont( Prefs.getLabelFont() );
        BoxLayout bl = new BoxLayout(panel, BoxLayout.Y_AXIS);
        panel.setLayout(bl);

        panel.add(pane, BorderLayout.CENTER);
        return panel;
    }

    public void setArgumentsForClusters( String argstring )
    {

    }

    /**
     * Order matters: the font must be set before its metrics are read, and pane must exist before
     * setPreferredSizes runs.
     */
    public void layoutComponents()
    {
        declareBox.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("declareclusterpanel.declareclus.text"));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setFont( Prefs.getLabelFont() );
        JPanel p = null;
        // fontheight comes from the label font set just above and sizes the table and combo box in
        // setPreferredSizes.
        fm = getFontMetrics(this.getFont());

        fontheight = fm.getHeight();

        JPanel tPanel = GuiUtil.getTitlePanel("addheartbeat",
            GuiUtil.getLocalString("declareclusterpanel.titlepanel.title", new Object[]{(Object)rclus.getClusterName()})
            );

        pane = layoutTableComponents();

        // add the declare box
        p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(declaredLabel);
        p.add(declareBox);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // assemble the whole show

        add(tPanel);
        add(p);

        JPanel clusTable = new InsetPanel(4,5,2,2);
        clusTable.setLayout(new BorderLayout());
        JLabel clusLabel = new JLabel(GuiUtil.getLocalString("declareclusterpanel.selectclus.text"));
        clusTable.add(clusLabel, BorderLayout.NORTH );
        clusTable.add(pane, BorderLayout.CENTER);
        add(clusTable);
        add(new JSeparator(SwingConstants.HORIZONTAL));
        add(buttonPanel);
        setPreferredSizes();

    }

    /**
     * The table is sized for five rows. Example: fontheight 15 gives a pane 200 wide and (15+5)*5
     * = 100 high, and a combo box 180 by 20.
     */
    private void setPreferredSizes()
    {
        pane.setPreferredSize(new Dimension(200, (fontheight + 5) * 5));
        declareBox.setPreferredSize(new Dimension(180, (fontheight + 5)));

    }

    /**
     * Sends the declaration first, then offers the group online commands, then deletes the fault
     * alert only if the declare launch succeeded.
     */
    public void okClicked()
    {
        boolean declareButtonEnabled = false;
        String cmd = createDeclareCommand();

        if (cmd != null && cmd.length() > 0)
        {

            // declareButtonEnabled turns true only when launchCommand returns true, and that alone
            // enables the alert cleanup below.
            if ( ClusterMap.getCommandChannel(clusHandler.getCluster()).launchCommand(cmd))
                declareButtonEnabled = true;

        }

        Vector commands = createCommands();

        // If no row is ticked, nothing is offered and the dialog is simply hidden.
        if (commands != null && commands.size() != 0)
        {
            String comms[] = new String[commands.size()];
            for (int i = 0; i < comms.length; i++)
                comms[i] = (String)commands.get(i);

            fcw = new FireCommandsWidget((exPanel == null) ? parentFrame : exPanel.getFrame(), GuiUtil.getLocalString("declareclusterpanel.firecommandswidget.title"),
                                         GuiUtil.getLocalString("declareclusterpanel.firecommandswidget.text"),
                                         "fire_commands", comms,
                                         ClusterMap.getCommandChannel(clusHandler.getCluster()), true, true);

            // The declare dialog is hidden before the command widget appears.
            if (dialog != null)
                dialog.setVisible(false);

            fcw.setVisible(true);
        }
        else if (dialog != null)
            dialog.setVisible(false);

        // update state from alerts
        if(declareButtonEnabled ==  true)
        {
            // Alert deletion runs on its own thread so the handler returns without waiting; any
            // exception from building or launching the command is caught and ignored.
            Thread th = new Thread()
            {

                public void run()
                {
                    try
                    {
                        String delCmd = createDeleteCommand();

                        if (delCmd != null && delCmd.length() > 0)
                        {
                            ClusterMap.getCommandChannel(clusHandler.getCluster()).launchCommand(delCmd);

                        }

                    }
                    catch ( Exception ex )
                    {
                      ;
                    }
                }
            };
            th.start ();
        }

    }

    /**
     * Resets the declaration to DECLARENONE, the first item.
     */
    public void setDefaultBoxSelection()
    {
        if (declareBox.getItemCount() != 0)
        {
            declareBox.setSelectedIndex(0);
        }
    }

    /**
     * Builds the three-column table, its editors, renderers and listeners, and wraps it in the
     * returned scroll pane.
     */
    public JScrollPane layoutTableComponents()
    {
        String columnChoose = "";
        String columnCluster = GuiUtil.getLocalString("declareclusterpanel.table.column2");
        String columnNewCluster = GuiUtil.getLocalString("declareclusterpanel.table.column3");
        Vector names = new Vector();
        names.addElement(columnChoose);
        names.addElement(columnCluster);
        names.addElement(columnNewCluster);

        // Only column 1, the group name, is read-only; the tick and the target cluster can be
        // edited.
        model = new DefaultTableModel(names, 0) {
            public boolean isCellEditable(int row, int column) {
                if (column == 1) {
                    return false;
                } else {
                    return true;
                }
            }

        };
        table = new JTable( model )
        {
            public String getToolTipText( MouseEvent e )
            {

                Point p = e.getPoint ();
                int CurrentColumn = table.columnAtPoint ( p );
                int CurrentRow = table.rowAtPoint ( p );

                // No tooltip outside a cell or over the tick column; other cells show their value,
                // cast to String.
                if ( CurrentColumn == -1 || CurrentRow == -1 || 0 == CurrentColumn )
                    return null;

                return (String) table.getValueAt ( CurrentRow, CurrentColumn );
            }
        };
        // With no header, the column names are never displayed.
        table.setTableHeader(null);
        table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        // The selection colours match the normal colours, so selected rows look unselected.
        table.setBackground(this.getBackground());
        table.setSelectionBackground(this.getBackground());
        table.setSelectionForeground(this.getForeground());
        table.setShowGrid(false);
        table.getAccessibleContext().setAccessibleName(
                GuiUtil.getLocalString("declareclusterpanel.table.accname"));

        // A double click on an enabled table passes the row to doAction; rowAtPoint gives -1 when
        // the click is below the last row.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked( MouseEvent event ) {
                Point p = event.getPoint();
                int currentRow = table.rowAtPoint ( p );
                int CurrentColumn = table.columnAtPoint ( p );
                if ( CurrentColumn == 3 )
                {
                    if ( table.isEnabled () )
                        doAction ( currentRow );
                }
                else if ( event.getClickCount() > 1 && table.isEnabled () )
                    doAction ( currentRow );

            }
        } );
        JScrollPane scrollPane = new JScrollPane(table);

        // The tick column has a fixed width of 30 pixels.
        TableColumn col = table.getColumnModel ().getColumn ( 0 );
        //set the column of the table to be of a fixed width
        col.setMaxWidth ( 30 );
        col.setMinWidth ( 30 );
        col.setCellEditor(new CheckCellEditor(table));
        col.setCellRenderer(new CheckCellRenderer());

        // Column 1 holds strings, which CheckCellRenderer draws as plain text.
        table.getColumnModel().getColumn(1).setCellRenderer( new CheckCellRenderer() );

        table.getColumnModel().getColumn(2).setCellEditor(new ComboCellEditor(table));

        // set the handler

        table.addKeyListener(new KeyAdapter() {
            public void keyReleased( KeyEvent e ) {
                if ( KeyEvent.VK_SPACE != e.getKeyCode() && KeyEvent.VK_ENTER != e.getKeyCode() )
                    stopCellEditing();
            }
        } );

        return scrollPane;
    }

    private void doAction( int currentRow )
    {

    }
    /**
     * Adds the given row as is; null adds nothing.
     */
    private void addRow( Vector rowContents )
    {
        if ( null == rowContents )
            return;

        model.addRow(rowContents);
        return;
    }

    /**
     * Clears every row by removing index 0 as many times as there were rows.
     */
    private void delRows()
    {
        int count = model.getRowCount ();
        for ( int i = 0; i < count; i++ )
        {
            model.removeRow(0);
        }
    }

    /**
     * Target-cluster editor: it wraps a DefaultCellEditor around a combo box whose items are
     * reloaded for the row being edited.
     */
    class ComboCellEditor implements TableCellEditor, ActionListener
    {

        DefaultCellEditor cellEditors;
        JComboBox comboBox = new JComboBox ();
        JTable table;

        public ComboCellEditor ( JTable table )
        {
            comboBox.setAlignmentX( Component.LEFT_ALIGNMENT );
            comboBox.setActionCommand("choose");
            comboBox.addActionListener(this);
            this.table = table;
            cellEditors = new DefaultCellEditor( comboBox );
        }

        /**
         * Reloads the choices from hashClusList, keyed by the group name in column 1. A group with
         * no entry gets an empty combo box.
         */
        public Component getTableCellEditorComponent ( JTable table, Object value, boolean isSelected, int  row, int column )
        {
            // fill the choices for the group in this row
            comboBox.removeAllItems();
            Vector clusterList = (Vector)hashClusList.get(table.getValueAt(row, 1));
            if (clusterList != null) {
                Iterator it = clusterList.iterator();
                while( it.hasNext()) {
                    comboBox.addItem(it.next());
                }
            }
            // The delegate selects the cell's current value in the reloaded combo box.
            return cellEditors.getTableCellEditorComponent ( table, value, isSelected, row, column );
        }

        public Object getCellEditorValue()
        {
            return cellEditors.getCellEditorValue();
        }

        public Component getComponent ()
        {
            return cellEditors.getComponent ();
        }

        public boolean stopCellEditing ()
        {
            return cellEditors.stopCellEditing ();
        }

        public void cancelCellEditing ()
        {
            cellEditors.cancelCellEditing ();
        }

        public boolean isCellEditable ( EventObject  anEvent )
        {
            return cellEditors.isCellEditable(anEvent);
        }

        public boolean shouldSelectCell ( EventObject  anEvent )
        {
            return cellEditors.shouldSelectCell(anEvent);
        }

        public void addCellEditorListener( CellEditorListener  l )
        {
            cellEditors.addCellEditorListener(l);
        }

        public void removeCellEditorListener( CellEditorListener  l )
        {
            cellEditors.removeCellEditorListener ( l );
        }

        public void setClickCountToStart ( int count )
        {
            cellEditors.setClickCountToStart ( count );
        }
        public int getClickCountToStart ()
        {
            return cellEditors.getClickCountToStart ();
        }
        public void actionPerformed ( ActionEvent event )
        {
        }
    }

    /**
     * Commits the edit in progress so values read later reflect what was typed or picked; -1 means
     * no cell is being edited.
     */
    private void stopCellEditing ()
    {
        int row = table.getEditingRow();
        int column = table.getEditingColumn();
        if ( -1 == row || -1 == column )
            return;

        TableCellEditor editor = table.getCellEditor ( row, column );
        if( null != editor )
        {
            editor.stopCellEditing();
        }

    }

    /**
     * Tick editor: every call is passed through to a DefaultCellEditor built around a centred
     * checkbox.
     */
    class CheckCellEditor implements TableCellEditor, ActionListener
    {
        DefaultCellEditor cellEditors;
        JCheckBox checkBox = new JCheckBox ();
        JTable table;

        public CheckCellEditor ( JTable table )
        {
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            checkBox.setActionCommand("select");
            checkBox.addActionListener(this);
            this.table = table;
            cellEditors = new DefaultCellEditor( checkBox );
        }

        public Component getTableCellEditorComponent ( JTable table, Object value, boolean isSelected, int  row, int column )
        {
            return cellEditors.getTableCellEditorComponent ( table, value, isSelected, row, column );
        }

        public Object getCellEditorValue()
        {
            return cellEditors.getCellEditorValue();
        }

        public Component getComponent ()
        {
            return cellEditors.getComponent ();
        }

        public boolean stopCellEditing ()
        {
            return cellEditors.stopCellEditing ();
        }

        public void cancelCellEditing ()
        {
            cellEditors.cancelCellEditing ();
        }

        public boolean isCellEditable ( EventObject  anEvent )
        {
            return cellEditors.isCellEditable(anEvent);
        }

        public boolean shouldSelectCell ( EventObject  anEvent )
        {
            return cellEditors.shouldSelectCell(anEvent);
        }

        public void addCellEditorListener( CellEditorListener  l )
        {
            cellEditors.addCellEditorListener(l);
        }

        public void removeCellEditorListener( CellEditorListener  l )
        {
            cellEditors.removeCellEditorListener ( l );
        }

        public void setClickCountToStart ( int count )
        {
            cellEditors.setClickCountToStart ( count );
        }
        public int getClickCountToStart ()
        {
            return cellEditors.getClickCountToStart ();
        }
        public void actionPerformed ( ActionEvent event )
        {
        }
    }

    /**
     * One checkbox instance is reused to draw every Boolean cell.
     */
    class CheckCellRenderer extends DefaultTableCellRenderer
    {
        JCheckBox checkBox = new JCheckBox ();
        DefaultTableModel model;

        public CheckCellRenderer ()
        {

        }

        public Component getTableCellRendererComponent ( JTable table, Object value, boolean isSelected, boolean hasFocus, int  row, int column )
        {

            if( value instanceof Boolean )
            {
                checkBox.setSelected( ((Boolean)value).booleanValue() );
                checkBox.setHorizontalAlignment ( SwingConstants.CENTER );

                return checkBox;
            }

            // Non-Boolean values are drawn as text, with null shown as an empty string.
            return super.getTableCellRendererComponent ( table, ((value ==null)?"":value.toString()), isSelected, hasFocus,row,column );

        }


    }

    /**
     * Example: with DISASTER selected and a cluster named c2, the result is "haclus -declare
     * disaster -clus c2".
     */
    public String createDeclareCommand()
    {

        String declareType = "";
        String cmd = "";
        String selectedChoice = (String)declareBox.getSelectedItem();

        if ( selectedChoice.equals(DISASTER) )
            declareType = "disaster";
        else if ( selectedChoice.equals(OUTAGE) )
            declareType = "outage";
        else if ( selectedChoice.equals(DISCONNECT) )
            declareType = "disconnect";
        else if ( selectedChoice.equals(REPLICA) )
            declareType = "replica";

        // With DECLARENONE selected the result stays "", which okClicked treats as nothing to
        // launch.
        if( !declareBox.getSelectedItem().equals( DECLARENONE )  )
        {
            cmd =  "haclus" + " -declare " + declareType + " -clus " + rclus.getClusterName();

        }

        return cmd;
    }


    /**
     * Builds one command per ticked row, in row order; with no ticked rows it returns an empty
     * Vector.
     */
    public Vector createCommands()
    {

        Vector commands = new Vector();

        int []  selRows = getTickedClusterIndices();

        if (selRows == null || selRows.length == 0)
            return commands;

        for (int i = 0; i < selRows.length; i++)
        {

            // These are view indices: column 1 is the group and, outside fire drill mode, column 2
            // is the chosen target.
            String groupName = (String)(table.getValueAt(selRows[i], 1));
            String clusterName = "";

            if (m_isFDALert == false)
            { // not FDA Alert -- No FD group here

                clusterName = (String)(table.getValueAt(selRows[i], 2));

                // Example: ticked group g1 with target c3 gives "hagrp -online -force g1 -any
                // -clus c3".
                commands.add("hagrp" + " -online" + " -force " +
                             groupName + " -any -clus " + clusterName);
            }
            else
                // FDA Alert Online the FD group here
                commands.add("hagrp" + " -online " + groupName + " -any");
        }

        return commands;
    }

    /**
     * Builds the command that deletes this cluster's fault alert, with notes saying the cluster
     * was declared and how.
     */
    public String createDeleteCommand()
    {
        AlertLogMsg msg = clusHandler.getAlertsLogCache().existsClusterFaultAlert ( rclus.getClusterName() );
        // With no fault alert for the cluster the result is "", and okClicked's thread launches
        // nothing.
        if ( msg == null )
            return "";

        String declareType = "";
        String cmd = "";

        String selectedChoice = (String)declareBox.getSelectedItem();

        if ( selectedChoice.equals(DISASTER) )
            declareType = "disaster";
        else if ( selectedChoice.equals(OUTAGE) )
            declareType = "outage";
        else if ( selectedChoice.equals(DISCONNECT) )
            declareType = "disconnect";
        else if ( selectedChoice.equals(REPLICA) )
            declareType = "replica";

        cmd = "haalert";

        // The form is "haalert -delete <alert id> <cluster>", then the system name if there is
        // one, then the object name.
        cmd = cmd + " -delete " + msg.getCompleteAlertID() + " " + msg.getClusterName();
        String systemName = msg.getSystemName();
        if ( null != systemName && systemName.length()>0 )
            cmd = cmd + " " +  systemName;
        // The notes are wrapped in double quotes so the localized text stays one argument.
        cmd = cmd + " " + msg.getObjectName() + " -notes " + "\"" + GuiUtil.getLocalString( "declare.success", new Object[]{rclus.getClusterName(), declareType} ) + "\"";

        return cmd;
    }


    private Vector createCommandsForNewHB( String clusterName )
    {
        Vector mCommands = new Vector();
        return mCommands;

    }

    /**
     * Collects the rows whose tick is set. Example: ticks on rows 0 and 2 of three give [0, 2]; no
     * ticks give an empty array.
     */
    private int[] getTickedClusterIndices()
    {
        int rowCount = table.getRowCount();
        Vector sel = new Vector();
        for (int i = 0; i < rowCount; i++)
        {
            // Column 0 must hold a Boolean; fillTable and addRow seed it with Boolean.FALSE.
            if (((Boolean)(table.getValueAt(i, 0))).booleanValue())
                sel.add(new Integer(i));

        }
        int[] rows = new int[sel.size()];

        for (int j = 0; j < sel.size(); j++)
            rows[j] = ((Integer)(sel.get(j))).intValue();

        return rows;
    }

    /**
     * Example: [a, b, c] gives "a | b | c"; a null list gives "".
     */
    private String getArgumentsDisplayString( Vector argumentsList )
    {
        if (argumentsList == null)
            return "";

        StringBuffer arguments = new StringBuffer("");
        int count = argumentsList.size();

        for (int i = 0; i < count; i++)
        {

            arguments.append( argumentsList.get(i) + ( i == (count - 1) ? "" : argumentDelimiter) );
        }

        return arguments.toString();

    }

    /**
     * Wraps each argument in form-feed characters, e.g. [a, b] gives "\fa\f\fb\f". An empty list
     * gives null; the list must not be null.
     */
    private String getArgumentsCommandString( Vector argumentsList )
    {
        // get a string array of arguments from Vector
        // this won't need the delimiter

        StringBuffer arguments = new StringBuffer("");
        for (int i = 0; i < argumentsList.size(); i++)
        {
            arguments.append( "\f" + argumentsList.get(i) + "\f" );
        }

        if (arguments.toString().equals(""))
            return null;

        return arguments.toString();

    }

    /**
     * Returns a new inset panel that holds the table's scroll pane.
     */
    public JPanel getPanel()
    {

        return getCenterPanel();
    }

    public void displayCmd()
    {

    }

    public String getDialogTitle()
    {
        return GuiUtil.getLocalString("declareclusterpanel.title");
    }

    public String getEntityName()
    {
        return null;
    }

    public void reset()
    {

    }

    public void refreshView()
    {

    }

    /**
     * Must be called once the panel is no longer used, as each constructor registered it with
     * Prefs.
     */
    public void cleaningUp()
    {
        // unregister prefs
        Prefs.getPrefs().unregister(this);
    }

    /**
     * The argument is cast to NotifyMsg, but the branch for add, delete and modify is empty, so
     * notifications leave the table unchanged.
     */
    public void update( Observable o, Object arg )
    {
        NotifyMsg msg = (NotifyMsg)arg;
        Object obj = msg.sub;

        if (msg.act == NotifyMsg.ACT_DELETE || msg.act == NotifyMsg.ACT_ADD || msg.act == NotifyMsg.ACT_MODIFY)
        {
        }
    }

    /**
     * Recomputes fontheight from the current label font, reapplies the preferred sizes that depend
     * on it, and lays the panel out again.
     */
    public void updateIconFontSize()
    {
        setFont( Prefs.getLabelFont() );
        fm = getFontMetrics(getFont());
        fontheight = fm.getHeight();
        setPreferredSizes();
        validate();

    }

    public void updateLnF()
    {

    }
}

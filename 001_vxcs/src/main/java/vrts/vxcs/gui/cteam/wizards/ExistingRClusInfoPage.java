/*
 * Shows the remote clusters of the wizard's cluster in a read-only table with each cluster's
 * address and credentials, taken from the shared MultiIpmConnector. An edit dialog updates those
 * details for one row at a time. Each dialog result is stored back in the connector, and the table
 * refreshes in place. On Next, the page checks that every row has details and opens connections.
 * After warning about any IPM errors, it runs the wizard's add, delete or group commands on a
 * worker thread while a connecting dialog is shown, then moves on to the finish page. Which
 * commands and texts apply depends on the wizard type and prevSelection.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.MultiIpmConnector;

public class ExistingRClusInfoPage extends DefaultWizardPage {
    public static final String PAGE_ID = "EXISTINGRCLUSPAGE";

    private Wizard cteamCreationWiz;

    private JScrollPane pane = null;

    private DefaultTableModel model;

    private JTable table;

    /**
     * Selection from the page before. For a CteamCreationWizard, 1 picks the add path (add text,
     * NEWCLUSTERPAGE as previous, runAddCommands, connectAllExcept), and any other value picks the
     * delete path.
     */
    private int prevSelection = 0;

    /**
     * Read once in the constructor from the cluster updater. It decides whether the credentials
     * column shows name@domain and whether rows not opened in the dialog get default credentials
     * registered on Next.
     */
    private boolean isVSSEnabled = false;

    ImageIcon icon = IconTable.getIconTable().getImageIcon("titleimg_status");

    /**
     * Looked up by cluster name and VSS flag. FinishStage looks it up with the same arguments and
     * reads the command and error maps gathered here.
     */
    MultiIpmConnector multiConnector = null;

    // The framework sends the child only this info panel which is looks just
    // like the
    // default info panel, but the child needs to add it to his layout.
    InformationPanel m_panel = null;

    JTextPane tpane = null;

    JLabel tablelabel = null;

    private String m_prevPageName;

    public ExistingRClusInfoPage(Wizard cteamCreationWiz,
            String previousPageId1, String nextPageId1, int selection) {
        super(cteamCreationWiz, PAGE_ID, previousPageId1, nextPageId1);
        prevSelection = selection;
        this.cteamCreationWiz = cteamCreationWiz;
        isVSSEnabled = ClusterPool.getPool()
                .getClusterUpdaterFor(this.cteamCreationWiz.getCluster())
                .isVSSSecurityEnabled();
        multiConnector = MultiIpmConnector.getInstance(this.cteamCreationWiz
                .getCluster().getClusterName(), this.cteamCreationWiz
                .getCluster().isVSSSecurityEnabled());
        m_prevPageName = previousPageId1;
        // Must run after the fields above are set, because layoutTableComponents calls fillTable,
        // which reads multiConnector, isVSSEnabled and cteamCreationWiz.
        layoutComponents();
    }

    private void layoutComponents() {
        m_panel = m_parentHandle.getInfoPanel();
        m_panel.setTitleLabel(GuiUtil.getLocalString("existingpage.title"));
        m_panel.setTextArea(GuiUtil.getLocalString("existingpage.info"));
        InsetPanel tablePanel;

        // Built before the label so that table exists when setLabelFor is called on it.
        pane = layoutTableComponents();
        tablePanel = new InsetPanel(0, 10, 5, 0);
        tablePanel.setLayout(new BorderLayout());

        tablelabel = new JLabel(GuiUtil
                .getLocalString("existingpage.table.title"), icon,
                SwingConstants.LEADING);
        tablelabel.setLabelFor(table);

        tablePanel.add(tablelabel, BorderLayout.NORTH);
        tablePanel.add(BorderLayout.CENTER, pane);

        tpane = GuiUtil.getTextPane(this);
        // The delete text is used only for a CteamCreationWizard whose selection is not 1. A
        // GlobalGroupWizard always gets the add text. updateTextPane repeats this choice.
        if ((cteamCreationWiz instanceof CteamCreationWizard)
                && prevSelection != 1) {
            tpane.setText(GuiUtil
                    .getLocalString("existingrclusinfo.tpane.info.delete"));
        } else {
            tpane.setText(GuiUtil
                    .getLocalString("existingrclusinfo.tpane.info.add"));
        }

        InsetPanel centerPane = new InsetPanel(20, 10, 20, 20);
        centerPane.setLayout(new BorderLayout());
        centerPane.add(tpane, BorderLayout.NORTH);
        centerPane.add(tablePanel, BorderLayout.CENTER);

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(centerPane, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, m_panel);
        add(BorderLayout.CENTER, centerPanel);
    }

    public void actOnCancel() {
        super.actOnCancel();
        cteamCreationWiz.dispose();
    }

    /**
     * The previous page is chosen from the wizard type and selection, not from m_prevPageName.
     */
    public String actOnPrevious() {
        if (cteamCreationWiz instanceof CteamCreationWizard) {
            if (prevSelection == 1) {
                return "NEWCLUSTERPAGE";
            }
            return "DELETECLUSTERPAGE";
        }
        return "GROUPMODPAGE";
    }

    public void actOnFinish() {
        super.actOnFinish();
        cteamCreationWiz.dispose();
    }

    public boolean showing() {
        super.showing();
        // Rebuilds the rows each time the page is shown, so changes to the remote cluster list or
        // the connector since construction appear.
        fillTable();
        cteamCreationWiz.showingPage(PAGE_ID);
        // Finish is hidden here because the wizard is finished from FinishStage, which this page's
        // Next leads to.
        m_parentHandle.getControlBar().getFinishButton().setVisible(false);
        m_parentHandle.getControlBar().getCancelButton().setEnabled(true);
        m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
        m_parentHandle.getControlBar().getNextButton().setVisible(true);
        table.requestFocus();
        return super.showing();
    }

    /**
     * Returns false at the first row whose cluster has no details in the connector; rows after it
     * are not visited. With VSS on, each visited row the user never opened in the dialog gets
     * details built from the table and registered with the true flag. The layout is name, address,
     * port, user, null, domain, the same indices fillTable reads. For example, credentials text
     * "admin@corp" splits into user "admin" and domain "corp". Text without "@" leaves both null.
     */
    public boolean checkInfoAvailble() {
        boolean rval = true;
        int rowCnt = table.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            String clusName = (String) table.getValueAt(i, 0);
            String details[] = multiConnector.getDetails(clusName);
            if (details == null) {
                rval = false;
                break;
            }
            if (isVSSEnabled && !mrcInvokedClusters.contains(clusName)) {// add
                // for
                // future
                // actions.
                String setcredsStr = (String) table.getValueAt(i, 2);
                String credsName = null, credsDomain = null;
                int ix = -1;
                if ((ix = setcredsStr.indexOf("@")) != -1) {
                    credsName = setcredsStr.substring(0, ix);
                    credsDomain = setcredsStr.substring(ix + 1);
                }
                String defDetails[] = {clusName,
                        (String) table.getValueAt(i, 1),
                        "14141", credsName, null,
                        credsDomain };
                multiConnector.addConnectionDetails(defDetails, true);
            }
        }
        return rval;
    }

    /**
     * Four columns: cluster name, address, credentials, and an edit column whose cell value is
     * null and which is drawn by the edit renderer. isCellEditable always returns false, so
     * details change only through the dialog opened by doAction.
     */
    public JScrollPane layoutTableComponents() {
        String column1 = GuiUtil.getLocalString("rclusinfo.table.column1");
        String column2 = GuiUtil.getLocalString("rclusinfo.table.column2");
        String column3 = GuiUtil.getLocalString("rclusinfo.table.column3");
        String column4 = GuiUtil.getLocalString("rclusinfo.table.column4");
        Vector columnNames = new Vector();
        columnNames.addElement(column1);
        columnNames.addElement(column2);
        columnNames.addElement(column3);
        columnNames.addElement(column4);
        model = new DefaultTableModel(columnNames, 0) {
            public boolean isCellEditable(int i, int j) {
                return false;
            }
        };
        table = new JTable(model) {
            public String getToolTipText(MouseEvent e) {
                String tip = null;
                java.awt.Point p = e.getPoint();
                int colIndex = table.columnAtPoint(p);
                int rowIndex = table.rowAtPoint(p);
                // No tooltip for the name column or outside any cell. In the edit column the value
                // is null, so no tooltip shows there either.
                if ((-1 != colIndex) && (-1 != rowIndex) && 0 != colIndex) {
                    tip = (String) table.getValueAt(rowIndex, colIndex);
                }
                return tip;
            }
        };
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setPreferredSize(
                new Dimension(10, 20));
        table.sizeColumnsToFit(1);
        // A single click on the edit column, or a double click on any column, opens the dialog for
        // the clicked row.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                java.awt.Point p = e.getPoint();
                int rowIndex = table.rowAtPoint(p);
                if (table.columnAtPoint(p) == 3) {
                    doAction(rowIndex);
                } else if (e.getClickCount() > 1) {
                    doAction(rowIndex);
                }
            }
        });
        JScrollPane scroll = new JScrollPane(table);
        TableColumn column = (table.getColumnModel()).getColumn(3);
        column.setPreferredWidth(30);
        column.setCellRenderer(GuiUtil.getEditRenderer());
        // Space or Enter opens the dialog when the edit column is selected. Any other key ends
        // whatever cell editing is active.
        table.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (KeyEvent.VK_SPACE != evt.getKeyCode()
                        && KeyEvent.VK_ENTER != evt.getKeyCode()) {
                    stopCellEditing();
                } else if (table.getSelectedColumn() == 3) {
                    doAction(table.getSelectedRow());
                }
            }
        });
        // Also called from showing, so the table is filled at construction and refilled on every
        // visit.
        fillTable();
        return scroll;
    }

    private void stopCellEditing() {
        int editingRow = table.getEditingRow();
        int editingCol = table.getEditingColumn();
        if (-1 != editingRow && -1 != editingCol) {
            TableCellEditor editor = table.getCellEditor(editingRow,
                    editingCol);
            if (null != editor) {
                editor.stopCellEditing();
            }
        }
    }

    private void removeAllRows() {
        int index = 0;
        int size = model.getRowCount();
        // Removes from the last row down so the indices still to be removed do not shift.
        for (int i = size - 1; i >= index; i--) {
            model.removeRow(i);
        }
    }

    /**
     * Clears the table and adds one row per cluster name. For a CteamCreationWizard the names are
     * all remote clusters of the wizard's cluster. Otherwise the wizard is cast to
     * GlobalGroupWizard, and its interested clusters are used when not null, or all remote
     * clusters when null. A cluster without details gets empty address and credentials.
     */
    public void fillTable() {
        removeAllRows();
        ThorList clusList = null;
        if (cteamCreationWiz instanceof CteamCreationWizard) {
            clusList = cteamCreationWiz.getCluster()
                    .allRemoteClustersList();
        } else {
            Vector interestedClusters = ((GlobalGroupWizard) cteamCreationWiz)
                    .getInterestedClusters();
            if (interestedClusters == null) {
                clusList = cteamCreationWiz.getCluster()
                        .allRemoteClustersList();
            } else {
                clusList = new ThorList();
                // Only the keys matter here; each is stored with a null value and only keyIterator
                // is used below.
                for (int i = 0; i < interestedClusters.size(); i++) {
                    clusList.put((String) (interestedClusters.elementAt(i)),
                            null);
                }
            }
        }
        // An empty or null list leaves the table empty, since the rows were already removed.
        if (null == clusList || clusList.count() == 0) {
            return;
        } else {
            Iterator iter = clusList.keyIterator();
            while (iter.hasNext()) {
                String clusName = (String) iter.next();
                String details[] = multiConnector.getDetails(clusName);
                Vector rowVect = new Vector();
                rowVect.addElement(clusName);
                if (null == details) {
                    rowVect.addElement("");
                    rowVect.addElement("");
                } else {
                    rowVect.addElement(details[1]);
                    // With VSS on and a domain at index 5, the column shows user@domain, such as
                    // "admin" and "corp" giving "admin@corp". Otherwise it shows just the user.
                    if (isVSSEnabled && details.length > 5
                            && details[5] != null) {
                        rowVect.addElement(details[3] + "@" + details[5]);
                    } else {
                        rowVect.addElement(details[3]);
                    }
                }
                rowVect.addElement(null);
                model.addRow(rowVect);
            }
        }
    }

    // Just get the differences from the Multiconnector and build the table.
    private void buildTable() {
        // Updates the address and credentials cells of existing rows without adding or removing
        // rows. Rows whose cluster still has no details keep their current text. With VSS on and
        // no domain, the user is shown alone, the same as in fillTable.
        int rowCnt = table.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            String clusName = (String) table.getValueAt(i, 0);
            String details[] = multiConnector.getDetails(clusName);
            if (null != details) {
                table.setValueAt(details[1], i, 1);
                if (isVSSEnabled && details.length > 5) {
                    table.setValueAt(details[3]
                            + ((details[5] != null) ? "@" + details[5] : ""),
                            i, 2);
                } else {
                    table.setValueAt(details[3], i, 2);
                }
            }
        }
        table.validate();
    }

    /**
     * Names of clusters opened in the edit dialog. checkInfoAvailble skips default credentials for
     * them, and actOnNext clears the set after the commands run.
     */
    HashSet mrcInvokedClusters = new HashSet();

    private void doAction(int rowIndex) {
        String clusName = (String) table.getValueAt(rowIndex, 0);
        // Recorded before the dialog opens, so the cluster counts as opened whatever the dialog
        // returns.
        mrcInvokedClusters.add(clusName);

        String details[] = multiConnector.getDetails(clusName);
        ModifyRClusterPanel panel = null;
        if (cteamCreationWiz instanceof CteamCreationWizard) {
            panel = new ModifyRClusterPanel(clusName, details, isVSSEnabled,
                    multiConnector.credsExistForClus(clusName),
                    ((CteamCreationWizard) cteamCreationWiz).getCluster());
        } else {
            GlobalGroupWizard ggw = (GlobalGroupWizard) cteamCreationWiz;
            panel = new ModifyRClusterPanel(clusName, details, isVSSEnabled,
                    multiConnector.credsExistForClus(clusName), ggw
                            .getCluster());
        }
        // With no stored details, the port field gets a default. In simulator mode it gets 14153
        // plus the wizard's host name as address; otherwise it gets 14141.
        if (details == null) {
            if (cteamCreationWiz.getCluster().isVCSSimulatorMode()) {
                String hostName = "";
                if (cteamCreationWiz instanceof CteamCreationWizard) {
                    hostName = ((CteamCreationWizard) cteamCreationWiz)
                            .getHostName();
                } else if (cteamCreationWiz instanceof GlobalGroupWizard) {
                    hostName = ((GlobalGroupWizard) cteamCreationWiz)
                            .getHostName();
                }
                panel.ipField.setText(hostName);
                panel.portField.setText("14153");
            } else {
                panel.portField.setText("14141");
            }
        }
        String detailsNew[] = panel.showDialog(cteamCreationWiz);
        // A null dialog result leaves the connector and table unchanged.
        if (detailsNew != null) {
            if (isVSSEnabled) {
                String clusCreds = null;
                // CLUS_CREDS stores the new details with the local cluster's VSS credentials from
                // its IPM channel. EXISTING_CREDS passes the true flag. Any other choice stores
                // the details alone.
                if (panel.preferredcreds == ModifyRClusterPanel.CLUS_CREDS) {
                    // Time to use the cluster VSS creds as the creds.
                    clusCreds = ClusterPool.getPool()
                            .getClusterUpdaterFor(
                                    cteamCreationWiz.getCluster())
                            .getIpmChannel().getVSSCreds();
                    multiConnector
                            .addConnectionDetails(detailsNew, clusCreds);
                } else if (panel.preferredcreds == ModifyRClusterPanel.EXISTING_CREDS) {
                    multiConnector.addConnectionDetails(detailsNew, true);
                } else {
                    multiConnector.addConnectionDetails(detailsNew);
                }
            } else {
                multiConnector.addConnectionDetails(detailsNew);
            }
            // Only address and credentials cells are refreshed, so the row set stays the same.
            buildTable();
        }
    }

    public void setPrevSelection(int selection) {
        prevSelection = selection;
    }

    /**
     * Each early return of PAGE_ID keeps the wizard on this page. The order is: every row has
     * details, connections open without cancel, the user accepts any IPM error warning, then the
     * commands run. The wait cursor set before the warning is reset if the user answers No.
     */
    public String actOnNext() {
        if (!checkInfoAvailble()) {
            DialogBox.showError(cteamCreationWiz,
                    GuiUtil.getErrorString("38"), GuiUtil.getLocalString(
                            "err.title.host", new Object[] { cteamCreationWiz
                                    .getCluster().getClusterName() }));
            return PAGE_ID;
        }
        if (!startConnections()) {
            return PAGE_ID;
        }
        cteamCreationWiz.setCursor(Cursor.getPredefinedCursor(
                Cursor.WAIT_CURSOR));
        String ipmErrorStr = getIPMErrorString();
        if (ipmErrorStr != null) {
            String msg = GuiUtil.getWarningString("73",
                    new Object[] { ipmErrorStr });
            int retVal = DialogBox.showYesNo(cteamCreationWiz, msg, GuiUtil
                    .getLocalString("err.title.host",
                            new Object[] { cteamCreationWiz.getCluster()
                                    .getClusterName() }));
            if (retVal == DialogBox.NO) {
                cteamCreationWiz.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return PAGE_ID;
            }

        }
        // The dialog is shown only after the worker thread starts, so the commands run while it is
        // visible. The thread hides it when they complete.
        ConnectingDialog dlg = new ConnectingDialog(cteamCreationWiz,
                multiConnector, true);
        dlg.disappearWhenConnected();
        dlg.setText(GuiUtil.getLocalString("cmdfire.dlg.remote.execute"));

        // The commands run on this thread, not the caller's. It also resets the cursor once they
        // return.
        class FireCommandThread extends Thread {
            boolean failed = false;

            public void run() {
                if (cteamCreationWiz instanceof CteamCreationWizard) {
                    CteamCreationWizard aCteamWiz = (CteamCreationWizard) cteamCreationWiz;
                    if (prevSelection == 1) {
                        aCteamWiz.runAddCommands();
                    } else {
                        aCteamWiz.runDeleteCommands();
                    }
                } else {
                    ((GlobalGroupWizard) cteamCreationWiz).runGroupCommands();
                }
                cteamCreationWiz.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                dlg.setCancelled(true); // To disappear the dlg.
            }
        }
        FireCommandThread fireCmdThread = new FireCommandThread();
        fireCmdThread.start();
        dlg.setVisible(true);
        if (fireCmdThread.failed) {
            return PAGE_ID;
        }
        // Cleared so that a later pass through this page registers default credentials again for
        // every row.
        mrcInvokedClusters.clear();
        return FinishStage.PAGE_ID;
    }

    /**
     * Which clusters to connect depends on the wizard. The add path connects all except the
     * wizard's actionClusName, a GlobalGroupWizard connects its interested clusters, and every
     * other case connects all. The dialog is shown only while the connector is still connecting. A
     * cancel resets the dialog's flag and returns false.
     */
    private boolean startConnections() {
        boolean rtn = true;
        if (cteamCreationWiz instanceof CteamCreationWizard
                && prevSelection == 1) {
            multiConnector
                    .connectAllExcept(((CteamCreationWizard) cteamCreationWiz).actionClusName);
        } else if (cteamCreationWiz instanceof GlobalGroupWizard) {
            multiConnector
                    .connectAll(((GlobalGroupWizard) cteamCreationWiz).getInterestedClusters());
        } else {
            multiConnector.connectAll();
        }
        ConnectingDialog dlg = new ConnectingDialog(cteamCreationWiz,
                multiConnector);
        dlg.disappearWhenConnected();
        if (multiConnector.isConnecting()) {
            dlg.setVisible(true);
        }
        if (dlg.wasCancelled()) {
            dlg.setCancelled(false);
            rtn = false;
        }
        return rtn;
    }

    /**
     * Joins the connector's IPM error strings, each followed by the line separator; for example,
     * "a" and "b" give "a", newline, "b", newline. Returns null when there are none, and actOnNext
     * then skips the warning.
     */
    private String getIPMErrorString() {
        String errorStr = null;
        Vector errStrVec = multiConnector.getClusterIPMErrorStrings();
        if (!errStrVec.isEmpty()) {
            StringBuffer sbuffer = new StringBuffer("");
            for (int i = 0; i < errStrVec.size(); i++) {
                String str = (String) errStrVec.get(i);
                sbuffer.append(str + System.getProperty("line.separator"));
            }
            errorStr = sbuffer.toString();
        }
        return errorStr;
    }

    public void updateIconFontSize() {
        if (m_panel != null) {
            m_panel.updateIconFontSize();
        }
        updateTextPane();
    }

    public void updateLnF() {
        if (m_panel != null) {
            m_panel.updateLnF();
        }
        updateTextPane();
    }

    /**
     * Reapplies the text chosen by the same rule as layoutComponents, plus the background, label
     * font and table icon, after a look-and-feel or font change. tablelabel is set during
     * construction.
     */
    private void updateTextPane() {
        if (tpane != null) {
            if ((cteamCreationWiz instanceof CteamCreationWizard)
                    && prevSelection != 1) {
                tpane
                        .setText(GuiUtil
                                .getLocalString("existingrclusinfo.tpane.info.delete"));
            } else {
                tpane.setText(GuiUtil
                        .getLocalString("existingrclusinfo.tpane.info.add"));
            }

            tpane.setBackground(this.getBackground());
            Prefs.getPrefs();
            tpane.setFont(Prefs.getLabelFont());
        }
        icon = IconTable.getIconTable().getImageIcon("titleimg_status");
        tablelabel.setIcon(icon);
    }

    /**
     * When every row has details, focus moves to Next and false is returned; otherwise true allows
     * the default focus. Calling checkInfoAvailble here also runs its credential registration.
     */
    public boolean allowSetFocusPolicy() {
        boolean allowDefaultFocus = true;
        if (!checkInfoAvailble()) {
            allowDefaultFocus = true;
        } else {
            allowDefaultFocus = false;
            m_parentHandle.getControlBar().getNextButton().requestFocus();
        }
        return allowDefaultFocus;
    }

}

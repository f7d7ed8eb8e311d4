/*
 * Displays one cluster's alert log in a table and lets the user act on or delete the selected
 * alert, either embedded or in its own frame. The constructor registers the panel with the
 * preferences and with the cluster's update handler for alert add and delete events. Each such
 * event rebuilds the whole table from the handler's alert cache through fillData. Selection
 * changes run enableDisableActions, which gates the buttons on the user's admin rights. Deleting
 * goes through a modal DeleteDialog whose OK button builds a command string and sends it on the
 * command channel from a background thread.
 */
package vrts.vxcs.gui.cmdlog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.comgen.AddEntityDialog;
import vrts.vxcs.gui.cteam.DeclareClusterPanel;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PrintTable;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterPrefs;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.AlertLogMsg;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.util.PrimeUtil;

/**
 * Receives preference changes through IUpdatePrefs and alert notifications through Observer; both
 * paths only touch the table, fonts and buttons.
 */
public class AlertsPanel extends JPanel implements IUpdatePrefs,Observer
{
    private Cluster m_Cluster;
    /**
     * Source of the alert cache, the current user name and observer registration; it must be set
     * before initUI runs.
     */
    private ClusterUpdateHandler m_Cluster_UpdateHandler;
    /**
     * Channel on which fireDeleteCommand launches the delete command.
     */
    private CmdChannel m_CmdChannel;
    // list that contains log msgs
    private LogTableModel eventTableModel;
    /**
     * Built on the first printAlertLogs call and reused afterwards; it shares eventTableModel with
     * logTable.
     */
    private MultiLineTable alertPrintTable = null;
    private JScrollPane logPane;
    private JTable logTable;
    /**
     * Detail dialog created on the first double-click and reused for later ones; its parent is
     * fixed at creation time.
     */
    private AlertLogPopupDlg m_eventLogDlg = null;
    private AlertCellRenderer m_AlertRenderer = null;
    private JButton applyAction, deleteEvent;
    /**
     * Created on the first delete request and reused; fireDeleteCommand reads the notes from its
     * text area.
     */
    private DeleteDialog m_delete_dlg = null;
    /**
     * Non-null only while the panel is shown in its own frame; dialogs use it as parent when set,
     * else the enclosing frame.
     */
    private JFrame m_DisplayFrame = null;
    private JButton m_close_btn;
    private InsetPanel m_FramePanel;
    private InsetPanel buttonPanel;

    JLabel listLabel = new JLabel(GuiUtil.getLocalString("eventlog.list.label.text"));
    JLabel descLabel1 = new JLabel(GuiUtil.getLocalString("alert.desc.label1"));
    JLabel descLabel2 = new JLabel(GuiUtil.getLocalString("alert.desc.label2"));
    private JCheckBox m_showAlertDlg;
    /**
     * Written by fireDeleteCommand and read by its worker thread; each delete overwrites it.
     */
    String command = "";

	/**
	 * The handler and channel are looked up before initUI because initUI registers the observer
	 * and reads the alert cache through the handler.
	 */
	public AlertsPanel(Cluster cluster)
	{
		m_Cluster = cluster;
		m_Cluster_UpdateHandler = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster);
		m_CmdChannel = ClusterMap.getCommandChannel(m_Cluster);
		Prefs.getPrefs().register(this);
		initUI();
	}

	private void initUI()
    {
        addObserverToCluster();

        listLabel.setIcon(IconTable.getIconTable().getImageIcon("tag_a"));
        String[] EventTableHeaders=new String[]{
                                        GuiUtil.getLocalString("alert.table.name"),
                                        GuiUtil.getLocalString("alert.table.desc"),""};
        // Starts with 20 blank rows, but fillData resets the row count to zero before adding
        // anything.
        eventTableModel = new LogTableModel(EventTableHeaders, 20);
        logTable = new JTable(eventTableModel);
        logTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        logTable.setRowSelectionAllowed(true);
        logTable.setColumnSelectionAllowed(false);
        logTable.setIntercellSpacing(new java.awt.Dimension(0, 0));
        logTable.setShowGrid(false);
        logTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        logTable.getTableHeader().setReorderingAllowed(false);
        // Row height follows the icon size preference plus two pixels, so an icon size of 16 gives
        // 18-pixel rows.
        logTable.setRowHeight(Prefs.getPrefs().getPrefsAsInt("iconsize") + 2);
        // The name column is pinned to exactly 170 pixels by setting min, max and preferred widths
        // alike.
        logTable.getColumn(EventTableHeaders[0]).setMinWidth(170);
        logTable.getColumn(EventTableHeaders[0]).setMaxWidth(170);
        logTable.getColumn(EventTableHeaders[0]).setPreferredWidth(170);
        // The third column holds the AlertLogMsg itself; zero width hides it, while the action
        // methods still read it by row index.
        logTable.getColumn(EventTableHeaders[2]).setMinWidth(0);
        logTable.getColumn(EventTableHeaders[2]).setMaxWidth(0);
        logTable.getColumn(EventTableHeaders[2]).setPreferredWidth(0);


        logTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("alerts.table.accname"));

        m_AlertRenderer = new AlertCellRenderer();

        // One renderer handles every cell, since all columns are registered under Object.
        logTable.setDefaultRenderer(Object.class,m_AlertRenderer);
        logTable.addMouseListener(logTableMouseListener);
        // Every selection change recomputes which buttons the current user may use.
        logTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                enableDisableActions();
            }
        });

        logPane = new JScrollPane(logTable);
        logPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        logPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        logPane.setPreferredSize(GuiUtil.getSizeFromProp("eventlogs.scrollpane"));

        InsetPanel labelPanel = new InsetPanel(10, 7, 2, 10);
        labelPanel.setLayout(new BorderLayout());
        labelPanel.add(listLabel, BorderLayout.NORTH);
        labelPanel.add(descLabel1, BorderLayout.CENTER);
        labelPanel.add(descLabel2, BorderLayout.SOUTH);

        m_close_btn = new JButton(GuiUtil.getLocalString("alert.btn.close"));
        // Closing shows an informational message first and then tears the frame down through
        // hideFrame.
        m_close_btn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                DialogBox.showInfo(m_DisplayFrame,GuiUtil.getLocalString("alerts.reference"),
                    GuiUtil.getLocalString("alerts.title"));
                hideFrame();
            }
        });
        applyAction = new JButton(GuiUtil.getLocalString("eventlog.apply.button"));
        applyAction.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    popupAction();
                }
            });

        deleteEvent = new JButton(GuiUtil.getLocalString("eventlog.delete.button"));
        deleteEvent.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                popupDelete();
            }
        });

        buttonPanel = new InsetPanel(2, 0, 0, 0);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

        buttonPanel.add(applyAction);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 10)));
        buttonPanel.add(deleteEvent);

        InsetPanel closepanel = new InsetPanel(0,0,0,0);
        closepanel.setLayout(new BoxLayout(closepanel,BoxLayout.Y_AXIS));
        closepanel.add(m_close_btn);

        InsetPanel eastPanel = new InsetPanel(10, 0, 0, 0);
        eastPanel.setLayout(new BorderLayout());
        eastPanel.add(buttonPanel, BorderLayout.CENTER);
        eastPanel.add(closepanel, BorderLayout.SOUTH);
        // Stays hidden while embedded; showInFrame makes it visible once the panel lives in its
        // own frame.
        m_close_btn.setVisible(false);

        // Check box to display alert log dialog on alert
        // arrival.
        m_showAlertDlg = new JCheckBox(GuiUtil.getLocalString("alert.showalertdlg"));
        // Initial state comes from the stored cluster preference; a missing preference reads as
        // checked.
        loadAlertDlgPref();
        m_showAlertDlg.addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                setAlertDlgPref();
            }
        });

        InsetPanel tablePanel = new InsetPanel(10, 10, 10, 10);
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(logPane, BorderLayout.CENTER);
        tablePanel.add(m_showAlertDlg, BorderLayout.SOUTH);
        tablePanel.add(eastPanel, BorderLayout.EAST);

        InsetPanel upperPanel = new InsetPanel(0, 0, 20, 10);
        upperPanel.setLayout(new BorderLayout());
        upperPanel.add(labelPanel, BorderLayout.NORTH);
        upperPanel.add(tablePanel, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(upperPanel, BorderLayout.CENTER);

        // fillData and enableDisableUI run before enableDisableActions; with no row selected, the
        // last call disables both buttons whatever the alert count is.
        fillData();
        enableDisableUI();
        enableDisableActions();
        logTable.clearSelection();
        validate();
    }
    /**
    * Updates the ui based on current state of alerts
    */
    public void enableDisableUI()
    {
        // Counts the whole cache, including alerts that fillData does not show because they are
        // not important.
        if(m_Cluster_UpdateHandler.getAlertsLogCache().count() == 0)
        {
            applyAction.setEnabled(false);
            deleteEvent.setEnabled(false);
            applyAction.setToolTipText(GuiUtil.getLocalString("alert.noalerts"));
            deleteEvent.setToolTipText(GuiUtil.getLocalString("alert.noalerts"));
        }
        else
        {
            applyAction.setEnabled(true);
            deleteEvent.setEnabled(true);
            applyAction.setToolTipText(GuiUtil.getLocalString("alert.action.tip"));
            deleteEvent.setToolTipText(GuiUtil.getLocalString("alert.delete.tip"));
        }
    }

    /**
     * Rebuilds all rows from the alert cache. The loop walks from the last index down and inserts
     * each alert at row 0, so cache order is kept. For a cache of a, b and c the rows grow as [c],
     * then [b,c], then [a,b,c]. Only important alerts become rows. Blank rows, marked by an empty
     * string in column 0, pad the table when the cache holds fewer than 15 entries.
     */
    public void fillData()
    {
        eventTableModel.setRowCount(0);

        if(m_Cluster != null)
        {
            EventLogList logList =
                m_Cluster_UpdateHandler.getAlertsLogCache();
            for (int i= logList.count()-1; i>= 0;i--)
            {
                if(((AlertLogMsg)logList.logAt(i)).isImportant())
                    addLogToModel((AlertLogMsg)logList.logAt(i));
            }
            // Padding uses the total cache count, not the number of rows added. For 10 cached
            // alerts of which 4 are important, that gives 4 alert rows plus 5 blank rows.
            if(logList.count() < 15)
            {
                Vector data = new Vector(3);
                data.addElement("");
                data.addElement("");
                data.addElement("");
                for (int i= 0; i < (15 - logList.count()); i++)
                {
                    eventTableModel.addRow(data);
                }
            }
        }

    }

    /**
     * Inserts at the top and caps the model at 512 rows; blank padding rows count toward the cap.
     */
    public void addLogToModel(AlertLogMsg msg)
    {
        Vector data = new Vector(3);
        data.addElement(msg.getAlertName());
        // Tabs and newlines are stripped so the description fits on one table row before GuiUtil
        // replaces encoding text.
        data.addElement(GuiUtil.replaceEncodingText(PrimeUtil.removeTabsAndNewLineChars(msg.getLocalizedMessageWithUMI())));
        data.addElement(msg);

        // At 512 rows the bottom row, index 511, is dropped before the insert, so the count stays
        // at 512.
        if(eventTableModel.getRowCount() >= 512 )
        {
             eventTableModel.removeRow(511);
        }
        eventTableModel.insertRow(0,data);
    }

    /**
     * Both buttons are disabled with no selection or on a blank row. A group alert enables them
     * only when the group is found and the user has admin privilege on it. A cluster alert needs
     * cluster administrator rights. Any other alert kind leaves enabled false.
     */
    public void enableDisableActions()
    {
        int selrow = logTable.getSelectedRow();
        boolean enabled = false;
        boolean checkFaultInSysZone = true;
        if ((selrow == -1) || eventTableModel.getValueAt(selrow, 0).equals(""))
        {
            applyAction.setEnabled(false);
            deleteEvent.setEnabled(false);
        }
        else
        {
            AlertLogMsg alertmsg = (AlertLogMsg)eventTableModel.getValueAt(selrow,2);
            String username = m_Cluster_UpdateHandler.getCurrentUser();
            if(alertmsg.isGroupAlert())
            {
                Group group = m_Cluster.getGroup(alertmsg.getObjectName());
                if(group != null)
                    if(!group.hasAdminPrivilege(username))
                        enabled = false;
                    else
                        enabled = true;
            }
            else if(alertmsg.isClusterAlert())
            {
                if(!m_Cluster.isAdministrator(username))
                    enabled = false;
                else
                    enabled = true;
            }
            // Group-fault-in-system-zone alerts can still be deleted, but apply stays disabled for
            // them.
            if(alertmsg.isGroupFaultInSysZoneAlert())
                checkFaultInSysZone = false;

            applyAction.setEnabled(enabled&&checkFaultInSysZone);
            deleteEvent.setEnabled(enabled);
        }
    }

    /**
     * Repeats the permission rules of enableDisableActions and reports a refusal in an error
     * dialog before opening the delete confirmation. Alerts that are neither group nor cluster
     * alerts skip the check.
     */
    public void popupDelete()
    {
        int selrow = logTable.getSelectedRow();
        if ((selrow == -1) || eventTableModel.getValueAt(selrow, 0).equals(""))
        {
            DialogBox.showInfo(m_DisplayFrame != null ? m_DisplayFrame : GuiUtil.getParentFrame(this),
                GuiUtil.getLocalString("alert.err.txt"),
                GuiUtil.getLocalString("alert.err.title"));

        }
        else
        {
            AlertLogMsg alertmsg = (AlertLogMsg)eventTableModel.getValueAt(selrow,2);
            String username = m_Cluster_UpdateHandler.getCurrentUser();
            if(alertmsg.isGroupAlert())
            {
                Group group = m_Cluster.getGroup(alertmsg.getObjectName());
                if(!group.hasAdminPrivilege(username))
                {
                    DialogBox.showError(m_DisplayFrame != null ? m_DisplayFrame : GuiUtil.getParentFrame(this),
                        GuiUtil.getErrorString("87"),
                        GuiUtil.getLocalString("err.title.host",
                        new Object[]{m_Cluster.getClusterName()}));
                    return;
                }
            }
            else if(alertmsg.isClusterAlert())
            {
                if(!m_Cluster.isAdministrator(username))
                {
                    DialogBox.showError(m_DisplayFrame != null ? m_DisplayFrame : GuiUtil.getParentFrame(this),
                       GuiUtil.getErrorString("87"),
                       GuiUtil.getLocalString("err.title.host",
                       new Object[]{m_Cluster.getClusterName()}));
                   return;
                }
            }

            // The dialog is modal, so showDialog returns only after OK or Cancel has disposed it.
            if (m_delete_dlg == null)
                m_delete_dlg = new DeleteDialog();
            m_delete_dlg.setLocationRelativeTo(m_DisplayFrame != null ? m_DisplayFrame : GuiUtil.getParentFrame(this));
            m_delete_dlg.showDialog();
        }
    }

    /**
     * Dispatches on the alert's object type and alert ID, and only the cases below open anything.
     * A group no-failover-action alert opens AddEntityDialog preset with the alert's group,
     * excluding the alert's cluster. A cluster fault opens DeclareClusterPanel for the remote
     * cluster named by the alert. A fault with the FD ID opens it for this cluster with the FD
     * flag set.
     */
    public void popupAction()
    {
        int selrow = logTable.getSelectedRow();

        if ((selrow == -1)  || eventTableModel.getValueAt(selrow, 0).equals(""))
        {
            DialogBox.showInfo(m_DisplayFrame != null ? m_DisplayFrame : GuiUtil.getParentFrame(this),
                               GuiUtil.getLocalString("alert.err.txt"),
                               GuiUtil.getLocalString("alert.err.title"));

        }
        else
        {
            AlertLogMsg alertmsg = (AlertLogMsg)eventTableModel.getValueAt(selrow,2);
            int alertObjectid = alertmsg.getAlertObjectID();
            AddEntityDialog entityDialog = null;

            if(alertObjectid == AlertLogMsg.ALERT_GRP)
            {
                if(alertmsg.getAlertID() == AlertLogMsg.GLOBAL_GRP_NOFAILOVER_ACTION)
                {
                    entityDialog = new AddEntityDialog
                                       (m_DisplayFrame != null ? m_DisplayFrame : GuiUtil.getParentFrame(this),
                                       4, m_Cluster,
                                       ClusterMap.getCommandChannel(m_Cluster), true,
                                       m_Cluster_UpdateHandler.getIpmChannel().host,
                                       null);
                    entityDialog.refreshView();
                    String group_name = alertmsg.getObjectName();
                    if(group_name != null)
                        entityDialog.setGroupName(group_name);

                    String cluster_name = alertmsg.getClusterName();
                    if(cluster_name != null && cluster_name.length() > 0)
                        entityDialog.eliminateCluster(cluster_name);

                    // Once setVisible returns, the dialog is unregistered from its panel and from
                    // the preferences, and the reference is dropped.
                    entityDialog.setVisible(true);
                    entityDialog.unregisterPanel();
                    Prefs.getPrefs().unregister(entityDialog);
                    entityDialog = null;
                }

            }
            else if(alertObjectid == AlertLogMsg.ALERT_CLUS)
            {
                if(alertmsg.getAlertID() == AlertLogMsg.CLUSTER_FAULT)
                {
                    DeclareClusterPanel dCPanel = new DeclareClusterPanel
                                                   (m_Cluster.getRCluster(alertmsg.getObjectName()),
                                                   m_DisplayFrame != null ? m_DisplayFrame : GuiUtil.getParentFrame(this));
                    dCPanel.showDialog();
                } else if (alertmsg.getAlertID() == AlertLogMsg.CLUSTER_FAULT_FD)  {
						DeclareClusterPanel dCPanel1 = new DeclareClusterPanel(m_Cluster,
																			 m_DisplayFrame != null ? m_DisplayFrame :
					                                                            GuiUtil.getParentFrame(this));

						dCPanel1.setFDAlert(true);
						dCPanel1.showDialog();
				}
            }
        }

    }

	/**
	 * After this the panel no longer gets preference updates; hideFrame calls it before disposing
	 * the frame.
	 */
	public void cleanup()
	{
	    Prefs.getPrefs().unregister(this);
	    if( m_eventLogDlg != null )
	        m_eventLogDlg.killWindow();
	}


   /**
    * Reapplies the label font to the table and forwards the change to the detail dialog when one
    * exists.
    */
   public void updateLnF()
	{
		if(logTable != null)
    	    logTable.setFont(Prefs.getLabelFont());

		if(m_eventLogDlg != null )
		    m_eventLogDlg.updateLnF();

        repaint();
	}

	/**
	 * Row height is recomputed from the icon size, the same way as in initUI.
	 */
	public void updateIconFontSize()
	{
	    listLabel.setIcon(IconTable.getIconTable().getImageIcon("tag_a"));
	    if(logTable != null)
	    {
    	    logTable.setFont(Prefs.getLabelFont());
    	    logTable.setRowHeight(Prefs.getPrefs().getPrefsAsInt("iconsize") + 2);
	    }

	    if(m_eventLogDlg != null )
	        m_eventLogDlg.updateIconFontSize();
        validate();
	}

    /*
    * Fire delete command
    */
    public void fireDeleteCommand()
    {
        int selrow = logTable.getSelectedRow();
        if (selrow == -1)
            return;

        AlertLogMsg alertlog = (AlertLogMsg)eventTableModel.getValueAt(selrow,2);
        String notes = m_delete_dlg.text_area.getText();
        notes = GuiUtil.getLocalString("alert.delete.engine.id") + " \n" +
                GuiUtil.getLocalString("alert.delete.engine.cmd",new Object[]{notes});
        command = "haalert -delete " + alertlog.getCompleteAlertID() + " " + alertlog.getClusterName();
        String resname = alertlog.getSystemName();
        if(resname != null && resname.length() > 0)
            command +=  " " + resname;

        // Form feeds, not quotes, keep the notes one argument whatever quotes they hold.
        command +=  " " + alertlog.getObjectName() +  " -notes " + "\f" + notes + "\f";
        // The launch runs on a new thread so the event thread is not held while the command is
        // sent.
        new Thread()
        {
            public void run()
            {
                try
                {
                    m_CmdChannel.launchCommand(command);
                }
                catch(Exception e)
                {
                }
            }
        }.start();

    }

    /*
    * Observes for alert creation and deletion events.
    */
    public void addObserverToCluster()
    {
        Integer[] alertOps;
        alertOps = new Integer[2];
        alertOps[0] = ClusterUpdateHandler.CLUSTER_ALERT_ADD;
        alertOps[1] = ClusterUpdateHandler.CLUSTER_ALERT_DELETE;
        m_Cluster_UpdateHandler.addObserver(alertOps , this);
    }

    /*
    * Callback method invoked on Cluster changes.
    */
    public void update(Observable observable, Object obj)
    {
        NotifyMsg msg = (NotifyMsg)obj;
        switch(msg.act)
	    {
            case NotifyMsg.ACT_ALERT_ADD:
            {
                if(msg.sub instanceof AlertLogMsg)
                {
                    fillData();
                    enableDisableUI();
                    validate();
                }
                break;
            }
            case NotifyMsg.ACT_ALERT_DELETE:
    		{
                if(msg.sub instanceof AlertLogMsg)
                {
                    fillData();
                    enableDisableUI();
                    validate();
                }
                break;
            }
        }
    }

    /**
     * Does nothing when the cluster preference is N, in any case; null or any other value shows
     * the frame. The frame is built once and reused until hideFrame. Each call re-centers and
     * shows it.
     */
    public void showInFrame()
    {
    	String showDlg = ClusterPrefs.getPrefs().getClusterPref(m_Cluster.name(),
	 			                                                           "show.alert.dlg");
	    if(showDlg != null && showDlg.equalsIgnoreCase("N"))
	    {
            return;
        }
        if (m_DisplayFrame == null)
        {
            m_DisplayFrame = new JFrame(m_Cluster.getClusterName() + " "+  GuiUtil.hyphensp +
                                    GuiUtil.getLocalString("alerts.title"));
            Prefs.getPrefs().register(m_DisplayFrame);
            m_DisplayFrame.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    DialogBox.showInfo(m_DisplayFrame,GuiUtil.getLocalString("alerts.reference"),
                    GuiUtil.getLocalString("alerts.title"));
                    hideFrame();
                }
            });
            // Reloads the checkbox so it matches the stored preference at the time the frame
            // opens.
            loadAlertDlgPref();
            m_close_btn.setVisible(true);
            buttonPanel.validate();
            m_FramePanel = new InsetPanel(0, 0, 0, 0);
            m_FramePanel.setLayout(new BorderLayout());
            // Puts this panel inside the frame's content, so it moves out of any previous
            // container.
            m_FramePanel.add(this, BorderLayout.CENTER);
            m_DisplayFrame.getContentPane().setLayout(new BorderLayout());
            m_DisplayFrame.getContentPane().add(BorderLayout.CENTER, m_FramePanel);
            GuiUtil.setVCSFrameIcon(m_DisplayFrame);
            m_DisplayFrame.setSize(GuiUtil.getSizeFromProp("alertlogviewer"));
        }
        GuiUtil.centerOnScreen(m_DisplayFrame);
        m_DisplayFrame.setVisible(true);
        return;
    }

    /**
     * Runs cleanup, then hides, unregisters and disposes the frame. The field is nulled so the
     * next showInFrame builds a fresh frame.
     */
    public void hideFrame()
    {
        cleanup();
        if (m_DisplayFrame != null)
        {
            m_DisplayFrame.setVisible(false);
            Prefs.getPrefs().unregister(m_DisplayFrame);
            m_DisplayFrame.dispose();
        }
        m_DisplayFrame = null;
    }

    /**
     * Acts only on double-clicks; the detail dialog is shown only when fillComponents returns
     * true.
     */
    MouseListener logTableMouseListener = new MouseAdapter()
    {
        public void mouseClicked (MouseEvent e)
        {
            if (e.getClickCount() == 2 )
            {
                if (null == m_eventLogDlg)
                {
                    Component ui = e.getComponent();
                    m_eventLogDlg = new AlertLogPopupDlg(m_DisplayFrame != null ? m_DisplayFrame : GuiUtil.getParentFrame(ui), logTable);
                }
                if (m_eventLogDlg.fillComponents())
                {
                    m_eventLogDlg.setVisible(true);
                }
            }
        }
    };


    /*
    * Inner class
    */
    class LogTableModel extends DefaultTableModel
    {
        /**
         * resetcount is the initial number of empty rows passed to DefaultTableModel.
         */
        public LogTableModel(Object[] data, int resetcount)
        {
            super(data, resetcount);
        }

        public boolean isCellEditable(int row, int col)
        {
            return false;
        }
      }

    /*
    *  Confirmation dialog to delete the selected alert
    */

    class DeleteDialog extends JDialog
    {
        JLabel label;
        public JTextArea text_area;
        public JButton okBtn;
        public JButton cancelBtn;

        public DeleteDialog()
        {
            this.setTitle(GuiUtil.getLocalString("alert.delete.title"));
            this.setModal(true);
            init();
        }

        /**
         * Clears the notes each time so text from an earlier delete is not sent again.
         */
        public void showDialog()
        {
            text_area.setText("");
            this.pack();
            this.setVisible(true);
        }

        public void init()
        {
            label = new JLabel(GuiUtil.getLocalString("alert.delete.label"));
            text_area = new JTextArea(3, 40);
            GuiUtil.setI18nProp(text_area);
            JScrollPane shPane = new JScrollPane(text_area);
            InsetPanel p1 = new InsetPanel(10, 10, 10, 10);
            p1.setLayout(new BorderLayout());
            p1.add(label, BorderLayout.NORTH);
            p1.add(shPane, BorderLayout.SOUTH);

            okBtn = new JButton(GuiUtil.getLocalString("alert.btn.ok"));
            cancelBtn = new JButton(GuiUtil.getLocalString("alert.btn.cancel"));

            InsetPanel buttonPanel = new InsetPanel(0, 0, 10, 10);
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okBtn);
            buttonPanel.add(cancelBtn);

            okBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed (ActionEvent e)
                {
                    // fireDeleteCommand reads text_area, so it runs before the dialog is disposed.
                    fireDeleteCommand();
                    DeleteDialog.this.dispose();
                }
            });
            cancelBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed (ActionEvent e)
                {
                    DeleteDialog.this.dispose();
                }
            });

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(p1, BorderLayout.CENTER);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            this.pack();
        }
    }

    /**
     * Stores Y or N for this cluster and saves at once, so showInFrame sees the choice on the next
     * alert.
     */
    private void setAlertDlgPref()
    {
        boolean test = m_showAlertDlg.isSelected();
        ClusterPrefs clpref = ClusterPrefs.getPrefs();
        if (test)
        {
            clpref.setClusterPref(m_Cluster.name(),"show.alert.dlg","Y");
            clpref.savePrefs();
        }
        else
        {
            clpref.setClusterPref(m_Cluster.name(),"show.alert.dlg","N");
            clpref.savePrefs();
        }
        return;
    }

    /**
     * A null value or Y, in any case, checks the box; any other stored value unchecks it.
     */
    public void loadAlertDlgPref()
    {
        String test = ClusterPrefs.getPrefs().getClusterPref(m_Cluster.name(),"show.alert.dlg");
        if (test == null || test.equalsIgnoreCase("Y"))
            m_showAlertDlg.setSelected(true);
        else
        {
            m_showAlertDlg.setSelected(false);
        }
        return;
    }


    /**
     * Works on a background thread. On the first call it builds a multi-line print table over the
     * same model. It copies logTable's column widths and sizes, hides the object column and sets
     * multi-line renderers on the name and description columns. Later calls reuse that table with
     * the sizes from the first call and only start a new PrintTable.
     */
    public void printAlertLogs()
    {
        new Thread()
        {
            public void run()
            {
                String[] EventTableHeaders=new String[]
                                               {
                   GuiUtil.getLocalString("alert.table.name"),
                   GuiUtil.getLocalString("alert.table.desc"),""};

                if (alertPrintTable == null)
                {
                    alertPrintTable = new MultiLineTable(eventTableModel);
                  // Refresh column sizes
                  JTable tbl = alertPrintTable;
                  for (int i=0; i<EventTableHeaders.length; i++)
                  {
                      // Widths are copied column by column from the on-screen table, matched by
                      // header text.
                      tbl.getColumn(EventTableHeaders[i]).setWidth(logTable.getColumn(EventTableHeaders[i]).getWidth());
                  }
                  tbl.setSize(logTable.getSize());

                  // The hidden AlertLogMsg column gets zero width here too, so it does not print.
                  tbl.getColumn(EventTableHeaders[2]).setMinWidth(0);
                  tbl.getColumn(EventTableHeaders[2]).setMaxWidth(0);
                  tbl.getColumn(EventTableHeaders[2]).setPreferredWidth(0);
                  tbl.getColumn(EventTableHeaders[2]).setWidth(0);

                  tbl.setDefaultRenderer(Object.class,m_AlertRenderer);

                  tbl.getTableHeader().setSize(logTable.getTableHeader().getSize());
                  EventTableCellTextAreaRenderer engineRowRenderer =
                      new EventTableCellTextAreaRenderer();
                  tbl.getColumn(EventTableHeaders[1]).
                      setCellRenderer(engineRowRenderer);
                  tbl.getColumn(EventTableHeaders[0]).
                      setCellRenderer(engineRowRenderer);

                  MultiLineBasicTableUI mailMsgTableUI =
                      new MultiLineBasicTableUI();
                  tbl.setUI(mailMsgTableUI);

                  tbl.setIntercellSpacing(new java.awt.Dimension(0, 0));
                  tbl.setShowGrid(false);
                  tbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                 }
                 new PrintTable(GuiUtil.getClusterFrameStringLabel("alert"), alertPrintTable, EventTableHeaders);
            }
        }.start();
     }
}

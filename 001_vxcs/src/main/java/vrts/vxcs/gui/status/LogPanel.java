/*
 * Shows the event-log messages of one chosen cluster object in a two-column table of time and
 * message, at most five rows, with each newly added message on top. setObject must run first: it
 * stores the object type and name that filter every message, registers the panel for log events
 * with the cluster's update handler, and fills the table from that handler's event log cache.
 * Later, update receives NotifyMsg notices and updateLogTable adds each matching message to the
 * top, dropping the bottom row once five are shown. Clicking a message cell opens a description
 * window built from that cell's text, and updateLnF reapplies renderers and colours.
 */
package vrts.vxcs.gui.status;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.table.MultiLineTableModel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.DescriptionWnd;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.gui.widgets.TextPaneCellRenderer;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.eventlog.EventLogMsg;

public class LogPanel extends JPanel implements Observer
{
    // instance member variables

    // non gui
    private Cluster clus;
    /**
     * Obtained from the cluster pool for clus; it supplies both the cached event log and the live
     * log notifications.
     */
    private ClusterUpdateHandler clusUpdater;
    private String objName;
	private int objType;

    // gui 
    private MultiLineTableModel m_model_log;
    private JTable m_table_log;
    private TableWithTitle m_TableWithTitle_log;
    /**
     * Running counter used as the unique row name for each inserted message; reset to zero
     * whenever the table is refilled from the cache.
     */
    private int rowNum;
    
    //we are using interface Observer so we must implement update method
    //also this has to be added as Observer to appropriate ClusterUpdater

    public LogPanel(Cluster fromCluster)
    {
        clus = fromCluster;
        clusUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
        setLayout(new BorderLayout());
        //initialize model
        init(); 
    }


    
    public void init()
    {

        String haea[] = { GuiUtil.getLocalString("logpanel.table.column0"),
                          GuiUtil.getLocalString("logpanel.table.column1")};

        m_model_log = new MultiLineTableModel(haea);
        m_table_log = new JTable(m_model_log);
        //set table props

        StatusPanel.setPropertiesOfTable(m_table_log);
        // Equal minimum and maximum widths pin the time column at 140, so with auto-resize only
        // the message column absorbs width changes.
        m_table_log.getColumnModel().getColumn(0).setMinWidth(140);
        m_table_log.getColumnModel().getColumn(0).setMaxWidth(140);
        m_table_log.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        //table title

        m_TableWithTitle_log = 
            getTableWithTitle(m_table_log, 
                              GuiUtil.getLocalString("logpanel.table.title"));

        m_TableWithTitle_log.setNoContentText(
            GuiUtil.getLocalString("logpanel.table.nocontent"));
            
        //set renderers of table
        setRenderersOfLogTable();

        //add description mouse listener
        DescriptionMouseListener descWndMouseListener = 
            new DescriptionMouseListener();
        m_table_log.addMouseListener(descWndMouseListener);
        
        //finish by adding table to panel
        add(m_TableWithTitle_log, BorderLayout.NORTH);
    }
         
    
    /**
     * The same type and name filter both the cache refill and each live message in updateLogTable.
     */
    public void setObject(int objType, String objName)
    {
        this.objName = objName;
		this.objType = objType;
        addObserverToCluster();
        addEventLogsFromCache();
        validate();
    }

    public void addEventLogsFromCache()
    {
        if (clus != null)
        {
            int totalRows, i;
            rowNum = 0;
            // Takes at most the first five cached entries and adds them from the fifth down to the
            // first; since each insert goes to row 0, cache element 0 ends on top, e.g. eight
            // entries add elements 4,3,2,1,0.
            Vector vlog = clusUpdater.getEventLogCache().getLogsOfChoice("AB", objType, objName, 0, "");
            
            //remove old messages
            m_model_log.removeAll();
            
            if (vlog.size() > 0)
            {
                totalRows = vlog.size() >= 5 ? 5 : vlog.size();
                for (i = totalRows - 1; i >= 0; i--)
                {
                    addLogToModel((EventLogMsg) vlog.elementAt(i));
                }
            }
            // Runs after every refill so the no-content text appears when the filter matched
            // nothing.
            m_TableWithTitle_log.checkForNoContent();
        }
    }
    
    private void addLogToModel(EventLogMsg logMsg)
    {
        Vector singleRow = new Vector(2);
        
        singleRow.addElement(logMsg.date_time);
        
        // Tabs and newlines are stripped so the cell is one line; getDescriptionWnd relies on this
        // when it reads the rest of the text as a single token.
        singleRow.addElement(GuiUtil.replaceEncodingText(
            GuiUtil.removeTabsAndNewLineChars(
                logMsg.getLocalizedMessageWithUMI().trim())));

        // Keeps the table at five rows: the bottom row (index 4) is removed by its name before the
        // new row goes in at the top, e.g. the sixth message named "6" evicts the row named "1".
        if (m_model_log.getRowCount() >= 5)
        {
            m_model_log.removeRow(m_model_log.getObjectName(4));
        }
        rowNum++;

        m_model_log.insertRow(0, Integer.toString(rowNum), singleRow);
    }
    
    public void addObserverToCluster()
    {
        Integer objsToObserve[] = {
            ClusterUpdateHandler.CLUSTER_LOG_EVENT
        };
        clusUpdater.addObserver(objsToObserve, this);
    }

    public void update(Observable observable, Object obj)
    {
        NotifyMsg notifyMsg = (NotifyMsg) obj;
        
        // Only log actions are handled; any other notice is ignored.
        switch(notifyMsg.act) {
            case NotifyMsg.ACT_LOG:
                updateLogTable(notifyMsg.sub);
                break;
        }
    }
    
	/**
	 * Reapplies renderers and colours after a look-and-feel change; the title background follows
	 * this panel's current background.
	 */
	public void updateLnF() {
        setRenderersOfLogTable();
		
		// set details of TableWithTitle
		m_TableWithTitle_log.setNoContentColors( StatusPanel.m_HeaderColor, 
												 StatusPanel.m_HeaderTextColor );
		m_TableWithTitle_log.setTitleColors( getBackground(),
											 StatusPanel.m_TitleTextColor );

	}
	
    public void updateLogTable(Object obj)
    {
        EventLogMsg newLogAdd = (EventLogMsg) obj;
        EventLogList log = clusUpdater.getEventLogCache();
        Date startDate = null;
        // The date of the first cached entry, or null when the cache is empty, is passed with the
        // same filter values used by addEventLogsFromCache, so live messages are matched like
        // cached ones.
        if (log.count() > 0) startDate = log.logAt(0).date;
        
        if (newLogAdd.isLogMsgOfChoice("AB", objType, objName, 0, "", 
                                       startDate))
        {
            addLogToModel(newLogAdd);    
            m_TableWithTitle_log.checkForNoContent();
            validate();
        }
    }
    
    //this is to call when updating lnf
    private void setRenderersOfLogTable()
    {
        // Called from init and updateLnF; both columns get the plain renderer.
        TableColumnModel colModel = m_table_log.getColumnModel();

        //set header renderer of model
        StatusPanel.setHeaderRenderer(m_table_log);
        
        //create needed cell renderers
        TextPaneCellRenderer textPaneCellRend = createTextPaneCellRenderer();
        NormalCellRenderer normalRend = StatusPanel.createNormalCellRenderer();
        NormalCellRenderer boldRend = StatusPanel.createBoldNormalCellRenderer();

        //set cell renderers for columns
        colModel.getColumn(0).setCellRenderer(normalRend);
        colModel.getColumn(1).setCellRenderer(normalRend);
    }
    
    /**
     * Builds a renderer from StatusPanel's table background and grid colours, this panel's
     * foreground and the label font from Prefs.
     */
    public TextPaneCellRenderer createTextPaneCellRenderer()
    {
        return new TextPaneCellRenderer(
            StatusPanel.m_TableBg, getForeground(),
            StatusPanel.m_GridColor, StatusPanel.m_GridColor,
            Prefs.getLabelFont());
    }

    //static utility method to embed a table with title
    public static TableWithTitle getTableWithTitle(JTable table,
                                                   String tableTitle)
    {
        table.setEnabled(false);

        //create TableWithTitle
        TableWithTitle tableWithTitle = new TableWithTitle(table, tableTitle);

        //set the title label's bg color
        tableWithTitle.setTitleColors(tableWithTitle.getBackground(),
									  StatusPanel.m_TitleTextColor);

        //set the seperation panel's bg color
        tableWithTitle.setSeperationColor(tableWithTitle.getBackground());

        //set bg and fg colors of the no content label
        tableWithTitle.setNoContentColors( StatusPanel.m_HeaderColor, 
										   StatusPanel.m_HeaderTextColor );

        //set the header images
        tableWithTitle.getTitleLabel().setIcon(
            IconTable.getIconTable().getImageIcon("titleimg_status"));

        // set a line border for the table panel
        tableWithTitle.getTablePanel().setBorder(
            BorderFactory.createLineBorder(
                StatusPanel.m_TableBorderColor));

        // The wrapper styles title, separator, no-content label, icon and border for any table
        // passed in, so other panels can reuse it.
        return tableWithTitle;
    }
     
    /////////////////////////////INNER CLASS///////////////////////////////////
    //this pops up the description of a log message when clicked
 
    class DescriptionMouseListener extends MouseAdapter
    {
        
        public void mouseClicked(MouseEvent e)
        {
            // Closes any open window first so that at most one description window is shown; a
            // click outside the message column still closes it.
            if (m_DescWnd != null)
            { 
                m_DescWnd.close();
                m_DescWnd = null;
            }
            
            m_DescWnd = getDescriptionWnd(e.getX(), e.getY());
            if (m_DescWnd != null)
            {
                Point p = m_table_log.getLocationOnScreen();
                // The event point is relative to the table, so the table's screen position is
                // added, then 5 pixels to put the window just below and right of the cursor.
                m_DescWnd.showDialog(p.x + e.getX() + 5, 
                                     p.y + e.getY() + 5);
            }
        }
    }
    //END INNER CLASS
    private DescriptionWnd m_DescWnd = null;
    
    /**
     * Takes table coordinates and returns null unless the point falls on a row in the message
     * column.
     */
    public DescriptionWnd getDescriptionWnd(int x, int y)
    {
        DescriptionWnd descWnd = null;
        int column = m_table_log.getColumnModel().getColumnIndexAtX(x);
        if (-1 == column) return descWnd;

        if (column == 1)
        {
            int row = m_table_log.rowAtPoint(new Point(x, y));
            if (-1 == row) return descWnd;

            StringTokenizer errStringStk =
                new StringTokenizer((String) m_table_log.getValueAt(
                    row, column));

            // The first whitespace token becomes the topic; switching the delimiter to newline
            // returns the rest of the single-line text, e.g. "Topic rest of text" gives topic
            // "Topic" and description "rest of text" after trim.
            String errStringTopic = errStringStk.nextToken();
            String errStringDesc = errStringStk.nextToken("\n");

            descWnd = new DescriptionWnd(
                GuiUtil.getParentFrame(this),
                errStringDesc.trim(), errStringTopic);
        }

        return descWnd;
    }
    
}

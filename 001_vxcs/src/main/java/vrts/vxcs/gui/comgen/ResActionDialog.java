/*
 * Shows a modal dialog in which the user picks an action that the resource's type supports, a
 * system, an optional target cluster and a list of string arguments. It builds an "hares -action"
 * command line from these choices and sends it through the cluster's update handler. The dialog
 * observes that handler's command-log events, and update() matches the returned command id against
 * each log tag to report success or error. While the command runs, a modal wait dialog stays open
 * and a WaitThread polls the shared m_ExecutingCmd flag. The wait ends when update(), a cancel in
 * the wait dialog, or the timeout clears the flag or stops the loop. Every close path calls
 * clean() to detach the observer and unregister from Prefs.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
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
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.util.PseudoLogger;

/**
 * Implements Observer so the cluster update handler can push NotifyMsg events into update() while
 * the dialog is open.
 */
public class ResActionDialog extends JDialog implements Observer{
	private Resource m_Resource;
	private CmdChannel m_cmdchannel;
	private JComboBox m_cb_actions;
	private JComboBox m_cb_systems;
    private JComboBox m_cb_clusters;
	private DefaultComboBoxModel m_possible_actions;
	private DefaultComboBoxModel m_possible_systems;
    private DefaultComboBoxModel m_possible_clusters;
	private JTable m_ArgsTable;
	private JScrollPane m_ArgsTableScroll;
	private VectorTableModel m_ArgsTableModel;
	private JButton m_ArgsTableAdd;
	private JButton m_ArgsTableDelete;
	private JButton m_CancelBtn, m_OkBtn;
	private PageTitle m_TitlePanel;
	private WaitDialog m_WaitDialog;
    /**
     * Set just before the command is sent. Cleared by update() on a final result, by the wait
     * dialog's cancel or close, or at the end of WaitThread.run, which polls it.
     */
    protected boolean m_ExecutingCmd = false;
    /**
     * Stays -1 until sendHaCmd returns an id; update() compares this value with the integer parsed
     * from each log tag.
     */
    protected int m_cmd_id = -1;
    /**
     * Assigned in addObserverToCluster and reset to null in clean(), which also stops event
     * delivery to this dialog.
     */
    protected ClusterUpdateHandler m_ClusterUpdater;
    private Cluster m_Cluster;

	String[] m_BuiltCommands ;


	public ResActionDialog(Resource res, JFrame f) {
		super(f, GuiUtil.getLocalString("action.dlg.title"));
		m_Resource = res;
        // Must be assigned before initControls, because isRemoteClusSup reads it while the panels
        // are laid out.
        m_Cluster = m_Resource.group().myCluster();
		m_cmdchannel = ClusterMap.getCommandChannel (m_Resource.group().myCluster());

		setModal(true);
		// Escape runs CancelAction, which hides, cleans and disposes the dialog just as the Cancel
		// button does.
		getRootPane().registerKeyboardAction(getActionForCancel(), "EscapeKey",
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		// initControls creates the combo box models that fillData then fills, so these two calls
		// must stay in this order.
		initControls();
		fillData();
        addObserverToCluster();
		pack();
		Prefs.getPrefs().register(this);
		// Closing from the title bar also calls clean(), so the observer and the Prefs
		// registration are not left behind.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				clean();
			}
		});
	}
   /**
    * Returns a new CancelAction on each call.
    */
   public ActionListener getActionForCancel( ){
	   return new CancelAction( );
   } //get ActionListener
   private void initControls() {
	m_ArgsTable = new JTable();
	m_ArgsTable.setBorder(BorderFactory.createEmptyBorder());
	m_ArgsTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
	m_ArgsTable.setRowHeight(18);

	m_ArgsTableScroll = new JScrollPane(m_ArgsTable);

	m_ArgsTableAdd = new JButton(IconTable.getIconTable().getImageIcon ("plus"));
	// Add appends an empty row to the backing vector and opens the editor on it; see addNewEntry.
	m_ArgsTableAdd.addActionListener (new  ActionListener() {
		public  void  actionPerformed (ActionEvent ae) {
			((VectorTableModel)m_ArgsTable.getModel()).addNewEntry();
		}
	});

	m_ArgsTableAdd.setToolTipText(GuiUtil.getLocalString("action.dlg.add"));
	m_ArgsTableAdd.setPreferredSize(new Dimension(25, 25));
	
	m_ArgsTableDelete = new JButton(IconTable.getIconTable().getImageIcon ("delete"));
	m_ArgsTableDelete.addActionListener (new  ActionListener() {
		public  void  actionPerformed (ActionEvent ae) {
			// Any open edit is committed first, so its value lands in its own row before rows
			// shift or disappear.
			stopCellEditing();
			((VectorTableModel)m_ArgsTable.getModel()).removeEntries(m_ArgsTable.getSelectedRows());
			m_ArgsTable.getSelectionModel().clearSelection();
			
			// After a delete, selects the last remaining row to keep keyboard focus in the table.
			// This is skipped when the table is empty, because a row index of -1 would be out of
			// range.
			if(((VectorTableModel)m_ArgsTable.getModel()).getRowCount() != 0) {
				m_ArgsTable.requestFocus();
				m_ArgsTable.setColumnSelectionInterval(0,0);
				m_ArgsTable.setRowSelectionInterval(((VectorTableModel)m_ArgsTable.getModel()).getRowCount() - 1, ((VectorTableModel)m_ArgsTable.getModel()).getRowCount() - 1);
			}
		}
	});
	m_ArgsTableDelete.setPreferredSize(new Dimension(25, 25));
	m_ArgsTableDelete.setToolTipText(GuiUtil.getLocalString("action.dlg.delete"));

	InsetPanel eastPanel = new InsetPanel(2, 2, 2, 2);
	eastPanel.setLayout(new  BorderLayout());
	eastPanel.setBorder(BorderFactory.createEmptyBorder());

	InsetPanel buttons = new InsetPanel(3, 0, 0, 3);
	buttons.setLayout(new GridLayout(2, 1));
	buttons.add(m_ArgsTableAdd);
	buttons.add(m_ArgsTableDelete);
	eastPanel.add(BorderLayout.SOUTH, buttons);

	InsetPanel tablePanel = new InsetPanel(17, 5, 5, 17);
	tablePanel.setLayout(new  BorderLayout());
	tablePanel.add("Center", m_ArgsTableScroll);
	tablePanel.add("East", eastPanel);
	tablePanel.setPreferredSize(new Dimension(70, 75));

	InsetPanel mainPanel = new InsetPanel(5, 0, 0, 0);
	mainPanel.setLayout(new BorderLayout());
	m_possible_actions = new DefaultComboBoxModel() ;
	m_possible_systems = new DefaultComboBoxModel() ;
    m_possible_clusters = new DefaultComboBoxModel() ;

	m_cb_actions = new JComboBox(m_possible_actions);
	m_cb_systems = new JComboBox(m_possible_systems);
    m_cb_clusters = new JComboBox(m_possible_clusters);

    // Rebuilds the system list for the chosen cluster. When the name equals the resource's own
    // cluster (case-insensitive), it uses the group's system names; otherwise it uses the
    // per-cluster map. If no array is found, the previous list stays.
    m_cb_clusters.addItemListener( new ItemListener(){
        public void itemStateChanged(ItemEvent ie)
        {
            if(m_cb_clusters.getSelectedIndex() != -1){

                    if( (((String)m_cb_clusters.getSelectedItem()).
                            compareToIgnoreCase(m_Cluster.getClusterName()) == 0)){

                        String[] systems = m_Resource.group().getSysNames();

                        if( systems != null ) {
							m_possible_systems.removeAllElements();
							for(int i=0; i < systems.length; ++i) {
								m_possible_systems.addElement(systems[i]);	
							}
                        }
                    }else {
                         HashMap ht = m_Resource.group().getClusterWiseSystemList();

                         if( ht != null && ht.containsKey( (String)m_cb_clusters.getSelectedItem() )){
                             String[] systems = (String[])ht.get((String)m_cb_clusters.getSelectedItem());

                             if( systems != null ) {
                                m_possible_systems.removeAllElements();
                                for(int i=0; i < systems.length; ++i) {
                                    m_possible_systems.addElement(systems[i]);
                                }
                             }
                         }
                    }
            }
        }
    });

	JLabel actLabel = new JLabel(GuiUtil.getLocalString("action.dlg.action"));
	JLabel sysLabel = new JLabel(GuiUtil.getLocalString("action.dlg.sys"));
    JLabel clusLabel = new JLabel(GuiUtil.getLocalString("action.dlg.clus"));

	m_cb_actions.setPreferredSize(new Dimension(120, 20));
	m_cb_systems.setPreferredSize(new Dimension(120, 20));
    m_cb_clusters.setPreferredSize(new Dimension(120, 20));

	InsetPanel actPanel = new InsetPanel(2, 0, 0, 2);
	actPanel.setLayout(new  FlowLayout(FlowLayout.LEFT));
	actPanel.add(actLabel);
	actLabel.setLabelFor (m_cb_actions);
	actPanel.add(m_cb_actions);

	InsetPanel sysPanel = new InsetPanel(2, 0, 0, 2);
	sysPanel.setLayout(new  FlowLayout(FlowLayout.LEFT));
	sysPanel.add(sysLabel);
	sysLabel.setLabelFor (m_cb_systems);
	sysPanel.add(m_cb_systems);

    InsetPanel clusPanel = new InsetPanel(2, 0, 0, 2);
    clusPanel.setLayout(new  FlowLayout(FlowLayout.LEFT));
    clusPanel.add(clusLabel);
    clusLabel.setLabelFor ( m_cb_clusters);
    clusPanel.add(m_cb_clusters);
    
	InsetPanel listsPanel = new InsetPanel(5, 5, 5, 5);
	listsPanel.setLayout(new GridLayout(1, 2));
	listsPanel.add(actPanel);
	listsPanel.add(sysPanel);
    // The cluster row appears only when isRemoteClusSup is true for the group's data at
    // construction time.
    if(this.isRemoteClusSup())
	    listsPanel.add(clusPanel);

	m_OkBtn = new JButton(GuiUtil.getLocalString("action.dlg.ok"));
	m_OkBtn.addActionListener (new  ActionListener() {
		public  void  actionPerformed (ActionEvent ae) {
			 okClicked();
		}
	});

	m_CancelBtn = new JButton(GuiUtil.getLocalString("action.dlg.cancel"));
	// Cancel hides, detaches and disposes; nothing is sent.
	m_CancelBtn.addActionListener (new  ActionListener() {
		public  void  actionPerformed (ActionEvent ae) {
			setVisible(false);
			clean();
			dispose();
		}
	});

	InsetPanel panel3 = new InsetPanel(2, 0, 0, 2);
	panel3.setLayout(new  FlowLayout(FlowLayout.RIGHT));
	panel3.add(m_OkBtn);
	panel3.add(m_CancelBtn);

	InsetPanel panel = new InsetPanel(2, 7, 5, 2);
	BorderLayout layout = new BorderLayout();
	layout.setVgap(3);
	panel.setLayout(layout);
	panel.add(BorderLayout.NORTH,new JSeparator());
	panel.add(BorderLayout.CENTER, panel3);

	// The argument table uses its own single-column model, whose vector okClicked later reads as
	// the argument list.
	m_ArgsTableModel  = new VectorTableModel();
	m_ArgsTableModel.resetCount();
	m_ArgsTable.setModel(m_ArgsTableModel);
	m_ArgsTable.sizeColumnsToFit (-1);

	mainPanel.add("North", listsPanel);
	mainPanel.add("Center", tablePanel);
	// The title panel shows the resource's name.
	m_TitlePanel = new PageTitle ("resourceO", m_Resource.name());
	m_TitlePanel.updateFont (Prefs.getPrefs().getPrefsAsInt("iconsize"));

	getContentPane().setLayout(new  BorderLayout());
	getContentPane().add(m_TitlePanel, BorderLayout.NORTH);
	getContentPane().add(mainPanel, BorderLayout.CENTER);
	getContentPane().add(panel, BorderLayout.SOUTH);
  }

   /**
    * Only the action list is cleared first; the system and cluster models start empty because this
    * runs once from the constructor.
    */
   private void  fillData() {

	m_possible_actions.removeAllElements();

	// DefaultComboBoxModel selects the first element added to an empty model. Any non-empty action
	// list therefore starts with its first action selected.
	Vector actlist = m_Resource.type().getSupportedActions();
	if(actlist != null) {
		for(int i = 0; i < actlist.size(); i++) {
			m_possible_actions.addElement(actlist.elementAt(i));
		}
	}
	String[] systems = m_Resource.group().getSysNames();

	if( systems != null ) {
		for(int i=0; i < systems.length; ++i) {
			m_possible_systems.addElement(systems[i]);
		}
	}

    // Adding the first cluster auto-selects it, which fires the item listener above and replaces
    // the system list with that cluster's systems.
    if( isRemoteClusSup()) {
        Vector clusList = m_Resource.group().getClusterList();
        for(int i = 0;i < clusList.size() ;++i)
            m_possible_clusters.addElement(clusList.elementAt(i));
    }
   }

   /**
    * True only for a cluster whose isCteamCluster is true and whose group cluster list is
    * non-empty and not just its own name. For example, ["A"] with own name "a" gives false, while
    * ["A","B"] gives true. It is recomputed from current group data on every call.
    */
   public boolean isRemoteClusSup(){
        if(m_Cluster.isCteamCluster()) {
            Vector clusList = m_Resource.group().getClusterList();
            if(clusList.size() > 0) {
                if(clusList.size() != 1 || clusList.elementAt(0).toString().compareToIgnoreCase(m_Cluster.name()) != 0)
                    return true;
                else
                    return false;
            }
            else
                return false;
        }
        else
            return false;
   }

     /**
      * Subscribes only to CLUSTER_LOG_ACTION events, so update() receives command-log
      * notifications for this resource's cluster.
      */
     public void addObserverToCluster( ) {
		Integer eventmask[] = new Integer[1];
		eventmask[0] = ClusterUpdateHandler.CLUSTER_LOG_ACTION;

		m_ClusterUpdater =
			ClusterPool.getPool().getClusterUpdaterFor(m_Resource.group().myCluster());
		m_ClusterUpdater.addObserver(eventmask, this);
    }

    /**
     * The null check lets clean run more than once, as Cancel followed by windowClosing can,
     * without touching the handler a second time.
     */
    public void clean( ) {
		if (m_ClusterUpdater != null) {
			 m_ClusterUpdater.deleteObserver(this);
			 m_ClusterUpdater = null;
		}
		Prefs.getPrefs().unregister(this);
    }

	/**
	 * Receives command log events from the cluster and reports the
	 * result of the action command sent by this dialog.
	 */
	public void update(Observable  oo, Object obj )  {
		// The payload is cast to NotifyMsg. Only ACT_ACTION_LOG messages carrying a CmdLogMsg are
		// acted on; all others fall through to break.
		NotifyMsg mm = (NotifyMsg)obj ;

		switch(mm.act) {
			case NotifyMsg.ACT_ACTION_LOG: {

				if(( mm.sub instanceof CmdLogMsg)) {

					if( (m_ClusterUpdater != null) && m_ClusterUpdater.getPrivileges().isGuestUser()) {
						// guest users don't handle command results
						return;
					}
					CmdLogMsg cmsg = (CmdLogMsg)mm.sub;

					// the command id may not have been set yet, so wait briefly

					if( m_cmd_id == -1 ) {
						// This sleep runs on the thread that delivers the notification, giving
						// okClicked time to store the id returned by sendHaCmd.
						try{Thread.sleep(500);}catch(Exception e){}
					}
					
					if(PseudoLogger.isDebug()){
						System.out.println("cmsg.tag" + cmsg.tag);
					}
					
					// Log entries for other commands carry other tags and are ignored. Log state 1
					// reports an error and 0 reports success; any other state leaves the flag set,
					// so the wait goes on.
					if( m_cmd_id == Integer.parseInt(cmsg.tag)) {
						String str ="";
						if (cmsg.getLogState() == 1) {
							m_ExecutingCmd = false;
							str = cmsg.getLocalizedErrMessageWithUMI().trim();
							str = GuiUtil.replaceEncodingText(str);
							DialogBox.showError(
							    GuiUtil.getErrorString("16", new Object[]{str}),
							    GuiUtil.getLocalString("err.title.host",
							    new Object[]{m_Resource.group().myCluster().name()}));
						}else if( cmsg.getLogState() == 0){

						    m_ExecutingCmd = false;
							str=cmsg.getLocalizedActionMessageWithUMI().trim();
							str = GuiUtil.replaceEncodingText(str);
							
							DialogBox.showInfo(
							    GuiUtil.getLocalString(
							    "action.dlg.wait.result",
							    new Object[]{str}),
							    GuiUtil.getLocalString(
							    "action.dlg.wait.result.title"));
						}
					}
				}
				break;
			}

			default : {
				break;
			}
		}
	}

	/**
	 * Uses a 10 second timeout.
	 */
	public void showWaitDialog() {
		showWaitDialog(10);
	}

	public void showWaitDialog(int timeout) {
		// make sure we have only one instance of wait dlg
		if(m_WaitDialog == null) {
			// One WaitDialog is created lazily and then reused on later calls.
			m_WaitDialog  = new WaitDialog(this,
				GuiUtil.getLocalString("action.dlg.wait.msg"));
		}
		// The thread starts before setVisible because showing a modal dialog blocks this call; the
		// thread hides the dialog later. A timeout of 10 becomes 10000 ms, at most 20 polls of 500
		// ms.
		WaitThread waitThread = new WaitThread(m_WaitDialog, timeout);
		waitThread.start();

		m_WaitDialog.setVisible(true); // modal dialog, so this blocks here

	}

	/**
	 * Builds the command line. For resource r1, action act, system s1 and no arguments, the result
	 * is "hares -action r1 act 0 -sys s1". With two arguments, the count 2 is followed by the text
	 * GuiUtil.parseVector makes from them.
	 */
	public void okClicked() {
		String cmd_str = "hares -action ";


		// Because the first action is auto-selected, this error appears only when the type
		// supports no actions.
		if(m_cb_actions.getSelectedIndex() == -1 ) {
			//Must pick an action to perform!

			DialogBox.showError(
				GuiUtil.getErrorString("17"),
				GuiUtil.getLocalString("err.title.host",new Object[]{m_Resource.group().myCluster().name()}));
			return;
		}

		if(m_cb_systems.getSelectedIndex() == -1 ) {
			DialogBox.showError(
				GuiUtil.getErrorString("18"),
				GuiUtil.getLocalString("err.title.host",new Object[]{m_Resource.group().myCluster().name()}));

			return;
		}

		String action = (String) m_cb_actions.getSelectedItem();
		String sys = (String) m_cb_systems.getSelectedItem();
		// Commits an open edit so the vector read below includes the last typed value.
		stopCellEditing();
		cmd_str = cmd_str + m_Resource.name() + " " + action;

		Vector args = m_ArgsTableModel.getVector();
		if((args != null) && (args.size() > 0)){

		   String argcmd=null;
		   argcmd= GuiUtil.parseVector(args);
		   cmd_str = cmd_str + " " +args.size();
		   cmd_str = cmd_str + " " + argcmd;
		}else {
		   cmd_str = cmd_str + " " + "0" ;
		}

		cmd_str =  cmd_str + " -" + "sys" + " " + sys;

		// -clus is added only when the chosen cluster differs, ignoring case, from the resource's
		// own cluster.
		if(isRemoteClusSup()){
			String clus = (String) m_cb_clusters.getSelectedItem();
			if( clus.compareToIgnoreCase(m_Cluster.getClusterName()) != 0)
					cmd_str =  cmd_str + " -" + "clus" + " " + clus;
		}
		try {
			// The returned id is what update() matches against the tags in the command log. If
			// sending throws, m_cmd_id keeps its old value and the wait dialog still shows until
			// it times out. The flag is set before sending, so a result that comes before the wait
			// thread runs still ends the wait.
			m_ExecutingCmd = true;
			m_cmd_id = m_ClusterUpdater.sendHaCmd(cmd_str);
			if(PseudoLogger.isDebug())
				System.out.println("m_cmd_id="+m_cmd_id);
		}catch( Exception e){}
		
		// Blocks until WaitThread hides the wait dialog; only then does the action dialog close
		// and detach. The timeout is the resource type's action timeout in seconds.
		showWaitDialog(m_Resource.type().getActionTimeout());

		setVisible(false);
		clean();
		dispose();
		return;
	}

	/**
	 * Returns null for both a null and an empty m_BuiltCommands.
	 */
	public  String [] getCommandList() {

		if(m_BuiltCommands ==  null ||
			m_BuiltCommands.length == 0)
			return null;
		else
			return  m_BuiltCommands;

	}

	/**
	 * Does nothing when no cell is being edited; otherwise it pushes the editor's value into the
	 * model through setValueAt.
	 */
	public void stopCellEditing() {
		int colIndex = m_ArgsTable.getEditingColumn ();
		int rowIndex = m_ArgsTable.getEditingRow ();

		if(  -1 != colIndex && -1 != rowIndex) {
			TableCellEditor cell = m_ArgsTable.getCellEditor (rowIndex, colIndex);
			if (cell != null) 
				cell.stopCellEditing();
		}
	}


	/**
	 * Stores the argument strings in its own Vector instead of DefaultTableModel's storage.
	 * getVector returns that same Vector, so okClicked sends exactly what the table shows.
	 */
	public class VectorTableModel extends DefaultTableModel {
            private Vector m_Vector;

        public  VectorTableModel( ){
               m_Vector = new Vector();
        }//VectorTableModel

     	public Class  getColumnClass (int columnIndex) {
		    return String.class;
        }//getColumnClass

	    public int getColumnCount() {
		    return 1;
        }//getColumnCount

	    public String getColumnName(int column) {
                return GuiUtil.getLocalString ("action.dlg.col.name")  ;
        }//getColumnName

	    /**
	     * Also guards against DefaultTableModel's constructor calling this before m_Vector is
	     * assigned.
	     */
	    public int getRowCount() {
		    if( m_Vector ==  null)
                  return 0 ;
		    else
                  return m_Vector.size();
        }//getRowCount

	    public Object getValueAt(int row, int column) {
			if( m_Vector == null)
                return null ;
            else
                return m_Vector.elementAt (row);
        }//getValueAt

     	public boolean isCellEditable(int row, int column) {
           return true;
        }//isCellEditable

	    public void setValueAt(Object  oo, int row, int column) {
            // A null value leaves the row unchanged.
            if( oo == null) return;
	    	m_Vector.setElementAt (oo, row);
        }//setValueAt

		/**
		 * Empties the old vector, then uses v itself as the backing store; a null v is ignored.
		 */
		public void setVectorValues(Vector v) {
			if(v != null) {
			  m_Vector.removeAllElements();
        	  m_Vector = v;
        	  fireTableDataChanged();
			}
        }//setVectorValues

	    /**
	     * Appends an empty string, then selects that row and opens its editor on the enclosing
	     * dialog's table, so this model belongs to that table.
	     */
	    public void addNewEntry()	{
			m_Vector.addElement("");
			fireTableDataChanged();
			m_ArgsTable.requestFocus();
			m_ArgsTable.setRowSelectionInterval(m_Vector.size()-1, m_Vector.size()-1 );
			m_ArgsTable.setColumnSelectionInterval (0, 0);
			m_ArgsTable.editCellAt(m_Vector.size()-1, 0);
        }//addNewEntry

	    /**
	     * Removes from the last index down so that earlier removals do not shift later ones. For
	     * example, rows [1,3] remove 3 and then 1. This relies on rowIndices being ascending, as
	     * JTable.getSelectedRows returns them.
	     */
	    public void removeEntries(int[] rowIndices) {

			for(int i=rowIndices.length-1; i>=0; i--){
				m_Vector.removeElementAt (rowIndices[i]);
			}
			fireTableDataChanged();
		}//removeEntries

		public Vector  getVector ( ) {
			   return  m_Vector; 
        }//getVector

		public int m_Count = 1;

		public void resetCount () {
			m_Count =1;
		}
	}


	 /**
	  * Bound to the Escape key; it closes the dialog the same way the Cancel button does.
	  */
	 class CancelAction extends AbstractAction{
        public void actionPerformed(ActionEvent ae){
            try{
                setVisible(false);
				clean();
				dispose();
		    }catch(Exception de){
				if(PseudoLogger.isDebug()){
					System.out.println("Cancel failed - "+de.getMessage());
				}
				de.printStackTrace();
    		}
        }//actionPerformed
    } //class  Action

	// class WaitThread
	class WaitThread extends Thread {
		WaitDialog m_waitDlg = null;

		/**
		 * Timeouts here are in milliseconds; the second constructor converts seconds by
		 * multiplying by 1000.
		 */
		int m_timeout = 40 * 1000; // default timeout is 40 sec

		public WaitThread(WaitDialog dlg) {
			m_waitDlg = dlg;
		}

		public WaitThread(WaitDialog dlg, int timeout) {
			m_waitDlg = dlg;
			m_timeout = timeout * 1000;
		}

		/**
		 * Polls the shared flag that okClicked sets; update() or the wait dialog's cancel clears
		 * it, which ends the loop early. The flag is a plain field shared across threads, so any
		 * change must keep the writes from update() and the cancel handlers.
		 */
		public void run() {
			// Waits in 500 ms steps. For example, 30000 ms allows up to 60 checks of the flag
			// before the loop gives up.
			int waittime = m_timeout;
			// keep waiting until the command completes or the time runs out
			int sleepgap = 500;
			while (waittime > 0) {
				if (!m_ExecutingCmd) {
					break;
				}
				try {
					Thread.sleep(sleepgap);
				}catch(Exception e) {
				}
				waittime -= sleepgap;
			}

			hideLoadDlg();
            
            // The flag is still set only when neither a result nor a cancel arrived in time, so
            // this message means the wait timed out.
            if( m_ExecutingCmd ) {
            	DialogBox.showInfo(
            	    GuiUtil.getLocalString("action.dlg.wait.result.timeout"),
            	    GuiUtil.getLocalString("action.dlg.wait.result.timeout.title"));
            }
			m_ExecutingCmd = false;
		}

		public void hideLoadDlg() {
			// hide loading dialog, on the event thread, so after showWaitDialog has shown it
			if(m_waitDlg != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_waitDlg.setVisible(false);
					}
				});
			}
		}
	}


	/**
	 * A modal child of the action dialog, sized from the "action.waitdlg" property. It stays open
	 * until WaitThread hides it.
	 */
	class WaitDialog extends JDialog {
		private JLabel  m_waitLabel;
		private String m_strText;
		private boolean m_bValid = false;

		WaitDialog(JDialog parent, String text) {
			super(parent, GuiUtil.getLocalString("action.dlg.wait.title"), true);
			GuiUtil.setVCSDialogIcon( this );
			Dimension d = GuiUtil.getSizeFromProp("action.waitdlg");
			setSize(d);
			setLocationRelativeTo(parent);
			m_strText = text;
			layoutComponents();
		}

		// layout components of the dialog
		private void layoutComponents() {
			m_waitLabel = new JLabel(m_strText, SwingConstants.CENTER);
			m_waitLabel.setIconTextGap(10);
			InsetPanel mainPanel = new InsetPanel(10, 0, 0, 0);
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add("Center", m_waitLabel);

			JButton cancel = new JButton(GuiUtil.getLocalString("action.dlg.cancel"));
			cancel.addActionListener ( new ActionListener() {
				// Cancel only clears the flag and shows a notice. WaitThread sees the cleared flag
				// within one 500 ms step and hides this dialog.
				public void actionPerformed(ActionEvent ae) {
					m_ExecutingCmd = false;
					DialogBox.showInfo(
					    GuiUtil.getLocalString(
					    "action.dlg.wait.result.cancel"),
					    GuiUtil.getLocalString(
					    "action.dlg.wait.result.cancel.title"));
				}
	   		});

			addWindowListener(new WindowAdapter() {
				// Closing the window is treated like Cancel: the flag is cleared so WaitThread
				// stops polling.
				public void windowClosing(WindowEvent wwe) {
					m_ExecutingCmd = false;
					DialogBox.showInfo(
					    GuiUtil.getLocalString(
					    "action.dlg.wait.result.cancel"),
					    GuiUtil.getLocalString(
					    "action.dlg.wait.result.cancel.title"));
				}
			});

			JPanel pnl = new JPanel();
			pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
			pnl.add(cancel);

			InsetPanel southPanel = new InsetPanel(2, 2, 2, 2);
			southPanel.setLayout(new BorderLayout());
			((BorderLayout)southPanel.getLayout()).setVgap(3);
			southPanel.add("Center", new JSeparator());
			southPanel.add("South", pnl);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add("Center", mainPanel);
			getContentPane().add("South", southPanel);
		}

		/**
		 * m_bValid is only read and written through this pair of accessors.
		 */
		public void setValid(boolean bValid) { m_bValid = bValid; }
		public boolean getValid() { return m_bValid; }
	}
}

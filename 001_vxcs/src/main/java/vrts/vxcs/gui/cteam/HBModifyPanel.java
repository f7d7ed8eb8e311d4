/*
 * Lets the user create a heartbeat or change an existing one for a cluster, and turns those
 * choices into hahb command strings. A table lists the cluster's remote clusters, each with a tick
 * box, a summary of its arguments and an edit cell. Clicking the edit cell opens a cached
 * AdvancedHBPanel, and its results go into two maps keyed by cluster name plus heartbeat name. The
 * OK button runs okClicked, which builds the commands with createCommands and hands them to a
 * FireCommandsWidget; getCommandList serves the same strings to a ComGen when one is set. The
 * panel observes the cluster updater, so the rows and the heartbeat list follow remote-cluster and
 * heartbeat adds and deletes, and it registers with Prefs so it can resize on font changes.
 */
package vrts.vxcs.gui.cteam;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.comgen.ComGen;
import vrts.vxcs.gui.comgen.ICommandList;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.FireCommandsWidget;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.heartbeat.Heartbeat;

/**
 * ModifyPanel to display current cluster heartbeat settings and to make any changes to them
 */
public class HBModifyPanel extends JPanel 
	implements ICommandList, Observer, IUpdatePrefs
	{
    /**
     * Four columns: 0 is a Boolean tick, 1 the remote cluster name, 2 the argument display string,
     * and 3 a null cell drawn as an edit control. Only column 0 is editable.
     */
    private DefaultTableModel model;
    private JTable table;
    /**
     * Built by layoutTableComponents. Its enabled state is toggled along with the table to show
     * whether cluster options can be used.
     */
    private JScrollPane pane = null;
	ComGen comgen = null;

	// the panel contains 2 radiobuttons, where new heartbeat or existing heartbeat can be selected
	JRadioButton newType = new JRadioButton(GuiUtil.getLocalString("hbmodifypanel.newhb.text")+GuiUtil.getLocalString("colon"));
	/**
	 * Holds the name for a new heartbeat. Its key listener enables the table and OK button only
	 * while it is non-empty in new mode.
	 */
	CustomTextField newField = CustomTextField.getVCSObjectNameTextField();
	JRadioButton existingType = new JRadioButton(GuiUtil.getLocalString("hbmodifypanel.existinghb.text")+GuiUtil.getLocalString("colon"));
	/**
	 * Filled by buildHBBox from the cluster's heartbeat names, and refilled whenever a heartbeat
	 * is added or deleted.
	 */
	JComboBox existingBox = new JComboBox();
	// the cluster 
	Cluster clus = null;
	/**
	 * Source of the platform and version used for attribute defaults, and the updater this panel
	 * observes.
	 */
	ClusterUpdateHandler clusHandler = null;
	// an advanced attributes panel
	AdvancedHBPanel advancedHBPanel = null;
	// main dialog
	JDialog dialog = null;
	// store the advanced attribute settings for this heartbeat
	HashMap advSettingsMap = new HashMap();
	/**
	 * Maps "cluster.heartbeat" to the Vector of Arguments values. A key mapped to null means the
	 * arguments were emptied, and createCommands then emits a delete -keys command for that
	 * cluster.
	 */
	HashMap argsMap = new HashMap();
	ExplrPanel exPanel= null;
	// Ok button pressed will call the command panel to be displayed
    JButton okButton = new JButton(GuiUtil.getLocalString("hbmodifypanel.okbutton.text"));
    JButton cancelButton = new JButton(GuiUtil.getLocalString("hbmodifypanel.cancelbutton.text"));
	/**
	 * Separates arguments in the column 2 display, so ["a","b"] shows as "a | b".
	 */
	private String argumentDelimiter = " | ";
	
	/**
	 * Caches one AdvancedHBPanel per remote cluster name, so reopening a cluster's settings reuses
	 * its panel; cleaningUp unregisters each from Prefs.
	 */
	HashMap advancedDialogHash = new HashMap();
	Frame parentFrame = null;
	/**
	 * Gates createCommands: while false it returns null and no commands are produced. It is set by
	 * edits and cleared after firing or after a warning.
	 */
	boolean somethingChanged = false;
	FireCommandsWidget fcw = null;
	/**
	 * Last heartbeat chosen in existing mode, shown in the unsaved-changes warning when the
	 * selection moves away from it.
	 */
	String existingSelection = null;
    FontMetrics   fm        = null;	
    /**
     * Starting value only; layoutComponents and updateIconFontSize replace it with the label
     * font's height before sizes are set.
     */
    int           fontheight=20;

	/**
	 * Constructor
	 * @param clus   Cluster to modify heartbeat info for
	 * @param exPanel  the main explorer panel
	 */
	public HBModifyPanel(Cluster clus, ExplrPanel exPanel) 
		{
		// The order here matters: layoutComponents creates the model, table and pane that
		// fillTable, initDialog and the listener bodies later use.
		super();
		this.exPanel= exPanel;
		if(exPanel!=null)
	    	parentFrame = exPanel.getFrame();
		this.clus = clus;
		// The cluster's updater must be fetched before addObserverToCluster registers this panel
		// with it.
		clusHandler = ClusterPool.getPool().getClusterUpdaterFor(clus);
		addObserverToCluster();
		layoutComponents();
		addListenersToComps();
		// Registering lets Prefs call updateIconFontSize and updateLnF; cleaningUp undoes this
		// registration.
		Prefs.getPrefs().register(this);
		}
	
	private void addListenersToComps() 
		{
		newField.addKeyListener(new KeyListener() 
			{
			public void keyTyped(KeyEvent e) 
				{
				}
			public void keyPressed(KeyEvent e) 
				{
				}
			// Runs after each key so the text has already changed. Outside new mode it only
			// enables OK; in new mode an empty name disables the table and OK, and a non-empty
			// name enables them and marks the panel changed.
			public void keyReleased(KeyEvent e) 
				{
				if(newType.isSelected() == false)
					{
					okButton.setEnabled(true);
                    return;
					}
                if(newField.getText().length() != 0)
					{
					pane.setEnabled(true);
					table.setEnabled(true);
                	okButton.setEnabled(true);
			setChanged(true);
					}
                else	{
                	okButton.setEnabled(false);
					pane.setEnabled(false);
					table.setEnabled(false);
					}
				}
			});
		existingBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// With unsaved edits and no command dialog open, the user is warned about the
				// previously chosen heartbeat, and the flag is then cleared, so those edits are
				// not carried over to the newly chosen one.
				if(hasChanged() && !(fcw != null && fcw.isVisible()))
				{
															
					DialogBox.showWarning(
						HBModifyPanel.this,
						GuiUtil.getWarningString( "71",new Object[] {
 ( existingSelection == null ? "" : existingSelection )
	} ),
						GuiUtil.getLocalString("err.title.host", new Object[]{ clus.getClusterName() } ) );
				setChanged(false);	
				}
				// In existing mode the table is reloaded from the chosen heartbeat's ClusterList
				// and Arguments, and the choice is remembered for the next warning.
				if(newType.isSelected() == false)
					{
					setArgumentsForClusters((String) existingBox.getSelectedItem());
					existingSelection =(String) existingBox.getSelectedItem();
					}
		   			
			}

		});

		// Change of state of the radio buttons.
		// Hide or show certain components depending on its state
		existingType.addChangeListener(new ChangeListener() {
			// A ChangeListener runs on any button model change, not only on selection. The body
			// recomputes everything from the current state, so running it repeatedly gives the
			// same result.
			public void stateChanged(ChangeEvent evt) {
				if(existingType.isSelected() == true)
					{
					existingBox.setEnabled(true);
					newField.setEnabled(false);
					// show the args for the selected hb
					pane.setEnabled(true);
					table.setEnabled(true);
					setArgumentsForClusters((String) existingBox.getSelectedItem());

					}
				else
					{
					existingBox.setEnabled(false);
					newField.setEnabled(true);
					// Passing null clears every argument cell and unticks every row before a new
					// heartbeat is defined.
					setArgumentsForClusters(null);
					//mark cluster options uneditable
					if(newField.getText().length() == 0)
						{
						pane.setEnabled(false);
						table.setEnabled(false);
						okButton.setEnabled(false);
						}
					else	{
						pane.setEnabled(true);
						table.setEnabled(true);
						okButton.setEnabled(true);
						}
					}

			   }
			});
		okButton.setEnabled(false);
		okButton.addActionListener
		(
			new ActionListener()
			{
			public void actionPerformed( ActionEvent ae )
				{
				okClicked();
				}
			}
		); 
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			// Cancel only hides the dialog; the dialog, the panel and the maps are kept for the
			// next showDialog.
			dialog.setVisible(false);
			}
		});
		}

	public void setParent(Frame parFrame) 
		{
		parentFrame = parFrame;
		}
	/**
	 * fill the table with the cluster options
	 */
	public void fillTable() 
		{
		ThorList list = null;
		// Each key of the remote cluster list becomes one unticked row shaped like [FALSE, name,
		// "", null], matching the four columns.
		list = clus.allRemoteClustersList();
		if (list == null || list.count() == 0)
			return;
		Iterator it = list.keyIterator();
		Object rcl = null;
		while (it.hasNext()) 
		{
			rcl = it.next();
			Vector vec = new Vector();
			Object ar = null;

			vec.addElement(Boolean.FALSE);
			vec.addElement(rcl);
			// default col is just blank...
			vec.addElement("");
			// last column is left empty; its renderer shows the edit control
			vec.addElement(null);
			model.addRow(vec);
		}
	}
	
	/**
	 * Add row to heartbeat table
	 * @param the remote cluster to add to the table
	 */
	private void addRow(RCluster rcl) 
		{
		// Appends a row in the same shape as fillTable when the updater reports a new remote
		// cluster.
		if(rcl == null)
			return;
		String object = rcl.name();
		Vector vec = new Vector();
		Object ar = null;

		vec.addElement(Boolean.FALSE);
		vec.addElement(object);
		// default col is just blank...
		vec.addElement("");
		// last column is left empty; its renderer shows the edit control
		vec.addElement(null);
		model.addRow(vec);
		}

    /* delete the row for remotecluster */
	private void deleteRow(RCluster rcl) 
		{
		// Matches on the column 1 name and removes only the first match; if no row matches,
		// nothing changes.
		int len = table.getRowCount();
		for(int i= 0; i<len; i++)
			{
			if( ((String)table.getValueAt(i, 1)).equals(rcl.name()) == true)
				{
				model.removeRow(i);
				break;
				}
			}
		}

	
	/**
	 * set the selection for the heartbeat radiobuttons
	 */
	public void setHeartbeat(String heartbeat) 
		{
		// Selecting the radio button triggers the existingType listener, and setting the item
		// triggers the combo listener, which loads that heartbeat's clusters into the table.
		existingType.setSelected(true);
		existingBox.setSelectedItem(heartbeat);
		}
	
	private void buildHBBox() {

		ThorList list = null;
		list = clus.allHeartbeatList();
		// Clearing first keeps repeated rebuilds from duplicating names. With a null or empty list
		// the combo stays empty.
		existingBox.removeAllItems();

		if (list != null && list.count() != 0)
			{
				Iterator it = list.keyIterator();
				String hb = null;
				while (it.hasNext()) {
					hb = (String) it.next();
					existingBox.addItem(hb);
				}
			}

		}
	
	/**
	 * fill the combo box with the cluster option
	 * and also initialise the table contents
	 */
	public void initDialog() 
		{
		ThorList list = null;
		list = clus.allHeartbeatList();
		// remove all rows from the table
		int nRows = model.getRowCount();
		// Removing row 0 nRows times empties the model, because the remaining rows shift up after
		// each removal.
		for(int irow=0; irow<nRows; irow++)
		{
			model.removeRow(0); // delete all rows
		}
		
		buildHBBox();
		//if allHeartbeatList() has count 0 disable the Existing Heartbeat radio button.
		if(list == null || list.count() == 0)
		{
			existingBox.setEnabled(false);
			existingType.setEnabled(false);
		}
		else
		{
			existingBox.setEnabled(true);
		}

		list = clus.allRemoteClustersList();
		if (list != null && list.count() != 0)
			fillTable();
		
		// Each opening starts in new-heartbeat mode with an empty name, so the table stays
		// disabled until a name is typed.
		newType.setSelected(true);
		newField.setText("") ;
		newType.setSelected(true);
		existingBox.setEnabled(false);

		pane.setEnabled(false);
		table.setEnabled(false);
		setFont(Prefs.getLabelFont()); //Set Font
		}
	
	/**
	 * display the main frame
	 */
	public void showDialog() 
		{
		// initDialog runs on every call; the JDialog is built only once and then reused.
		initDialog();
		if (dialog == null) 
			{
			dialog = new JDialog(exPanel.getFrame(), GuiUtil.getLocalString("hbmodifypanel.title"));

			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.getContentPane().setLayout(new BorderLayout());
			dialog.getContentPane().add(this);
			dialog.pack();
			// The dialog is modal, so setVisible(true) below blocks until it is hidden. Only then
			// do the two enable calls after it run.
			dialog.setModal(true);
			// Escape runs CancelAction, which clicks Cancel and hides the dialog.
			dialog.getRootPane().registerKeyboardAction(new CancelAction(), "EscapeKey", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JPanel.WHEN_IN_FOCUSED_WINDOW);
			
			}
	    GuiUtil.centerOnScreen(dialog);
		newField.requestFocus();
		dialog.setVisible(true);
		existingBox.setEnabled(true);
		existingType.setEnabled(true);

		}
	
	/**
	 * Sends Escape through the Cancel button so both paths behave the same way.
	 */
	class CancelAction extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			cancelButton.doClick();
		}
	}
	/**
	 * return the panel with the table component
	 */
	public JPanel getCenterPanel() {
		JPanel centerPanel = new InsetPanel(4, 4, 4, 4);
		centerPanel.setFont(Prefs.getLabelFont());
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		// Adding the shared scroll pane to a new container removes it from this panel, since a
		// Swing component has a single parent.
		centerPanel.add(pane, BorderLayout.CENTER);

		return centerPanel;
		}
	
	public void setArgumentsForClusters(String hb)
		{
		int nr=0;
		Vector vcl = null;
		Heartbeat heart = null;
		if ( hb!=null)
			heart = clus.getHeartbeat( hb );
		if(heart != null)
			vcl = heart.getClusterList();
		nr = table.getRowCount();

		String cluster = null;
		for(int i=0; i<nr; i++)
			{
			if (vcl == null)
				{
				table.setValueAt("", i, 2);
				table.setValueAt(Boolean.FALSE, i, 0 );
				}
			else {
				cluster = (String)table.getValueAt(i, 1);
				// A row is ticked and shows its Arguments only if its cluster is in the
				// heartbeat's ClusterList; all other rows are cleared and unticked.
				if (vcl.contains( cluster ) )
					{
					Vector argsvec = heart.getStringVectorforClus ( cluster, "Arguments" );
					String argumentsDisplayString = getArgumentsDisplayString (argsvec);
					table.setValueAt(argumentsDisplayString,i, 2);
					table.setValueAt(Boolean.TRUE, i, 0);
					}
				else	{
					table.setValueAt(  "", i, 2);
					table.setValueAt(Boolean.FALSE, i, 0 );
					}
				}
			}
		}
		
	/**
	 * layout all the components -
	 * radiobuttons, combo box, table component, display command button and dialog box
	 */
	public void layoutComponents() 
		{
		newField.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("hbmodifypanel.newhb.text"));
		existingBox.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("hbmodifypanel.existinghb.text"));
		JPanel panel = null;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setFont(Prefs.getLabelFont());

    	// The label font's height drives every preferred height set in setPreferredSizes.
    	fm=getFontMetrics(getFont());
        fontheight=fm.getHeight();

		JPanel    titlePanel = GuiUtil.getTitlePanel("addheartbeat", GuiUtil.getLocalString("hbmodifypanel.titlepanel.title"));
		pane = layoutTableComponents();
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(newType);
		newType.setSelected(true);
		// Only the combo is disabled here; initDialog also disables the Existing radio button when
		// there are no heartbeats.
		if(clus.allHeartbeatList().count() == 0)
			existingBox.setEnabled(false);
		panel.add(newField);

		
		// Grouping keeps exactly one of the two modes selected, and the listeners depend on this.
		ButtonGroup group = new ButtonGroup();
		group.add(existingType);
		group.add(newType);
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel1.add(existingType);
		panel1.add(existingBox);
		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel3.add(okButton);
		panel3.add(cancelButton);
		add(titlePanel);
		add(panel);
		add(panel1);
		add(pane);
		add(new JSeparator(SwingConstants.HORIZONTAL) );
		add(panel3);

		setPreferredSizes();
		}

    private void setPreferredSizes() 
    	{
        //Set preferred size of pane for vertical scrollbar
   	 	pane.setPreferredSize(new Dimension(400, (fontheight+5) * 5));
    	existingBox.setPreferredSize(new Dimension(180, fontheight+5));
    	existingType.setPreferredSize(new Dimension(180, fontheight+5));
    	newField.setPreferredSize(new Dimension(180, fontheight+5));
    	newType.setPreferredSize(new Dimension(180, fontheight+5));

   		newType.setForeground(Prefs.getLabelFgColor()); //Set Label
   		newType.setBackground(Prefs.getLabelBgColor()); //Set Label
   		existingType.setForeground(Prefs.getLabelFgColor()); //Set Label
  		existingType.setBackground(Prefs.getLabelBgColor()); //Set Label

    	}
	
    /**
     * The ok button has been clicked - this means that we are now to construct an array of commands based on
     * the settings of the component and to fire these when the FireCommandWidget dialog is created.
     */
    	public void okClicked() 
    		{
		// Stops if the configuration cannot be made writable.
		if (!ClusterMap.checkConfigAndMakeRW(clus, GuiUtil.getParentFrame(exPanel)))
			return;
		//check if it already exists
		if(clus.allHeartbeatList().exists(newField.getText())==true)
			{
				DialogBox.showError(this, GuiUtil.getErrorString("99"),
					GuiUtil.getLocalString("hbmodifypanel.alreadyexistshb.title") );
				return;
			}
		
		// create command panel
		Vector veccom = createCommands();
		// A null result means nothing changed or no heartbeat name was given. The dialog is simply
		// closed and no command dialog appears.
		if (veccom == null)
			{
			if (dialog != null)
				dialog.setVisible(false);
			return;
			}
		String[]  array = new String[veccom.size()]; // convert to array
		for(int i=0; i<array.length; ++i)
			array[i] = (String) veccom.get(i);
		// The pending settings are dropped once the commands are built, so the next edit session
		// starts from the cluster's stored values.
		advSettingsMap.clear();
		argsMap.clear();
		/*Fire commands*/
		
		fcw = new FireCommandsWidget(exPanel.getFrame(),GuiUtil.getLocalString("hbmodifypanel.firecommandswidget.title"),
			GuiUtil.getLocalString("hbmodifypanel.firecommandswidget.text"), "fire_commands", array, exPanel.getCmdChannel(),true, true );
		if (dialog != null)
			dialog.setVisible(false);
		fcw.setVisible( true );

		// Cleared after firing so that changing the combo selection does not raise the
		// unsaved-changes warning.
		setChanged( false );

		}
    
    /**
	 * set the default combo box selection
	 */
	public void setDefaultBoxSelection() 
		{
		if(existingBox.getItemCount() != 0)
			existingBox.setSelectedIndex(0);
		}
	
	/**
	 * initialise the table component
	 */
	public JScrollPane layoutTableComponents() {
		// column headings
		String col1Name = "";
		String col2Name = GuiUtil.getLocalString("hbmodifypanel.table.column2");
		String col3Name = GuiUtil.getLocalString("hbmodifypanel.table.column3");
		String col4Name = GuiUtil.getLocalString("hbmodifypanel.table.column4");
		
		Vector headVec = new Vector();
		headVec.addElement(col1Name);
		headVec.addElement(col2Name);
		headVec.addElement(col3Name);
		headVec.addElement(col4Name);
		
		model = new DefaultTableModel(headVec, 0) 
			{
			// Only the tick column accepts edits; argument and advanced values change only through
			// doAction.
			public boolean isCellEditable(int row, int col) 
				{
				if (col == 0)
					return true;
				else
					return false;
				}
			};
		table = new JTable(model)
			{
			public String getToolTipText(MouseEvent me)
				{
				Point p = me.getPoint();
				int c = table.columnAtPoint(p);
				int r= table.rowAtPoint(p);
				// No tooltip for the tick column or outside the cells; for other cells the cell's
				// text is returned, which is null for the edit column.
				if(-1 == c || -1 == r || 0 == c)
					return null;
				return (String)table.getValueAt(r,c);
				}
			};
		table.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("hbmodifypanel.table.accname"));
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setPreferredSize(new Dimension(10, fontheight+5));
		table.sizeColumnsToFit(1);
	 	table.addMouseListener(new MouseAdapter(){
           public void mouseClicked(MouseEvent me){
                Point p = me.getPoint();
                int r = table.rowAtPoint(p);
		int c = table.columnAtPoint(p);
		// The edit column reacts to one click; any other column needs a double click. Both do
		// nothing while the table is disabled.
		if(c==3) //a single click in column 3 opens the advanced settings dialog
			{
			if(table.isEnabled())
				doAction(r);
			return;
			}
		
                if(me.getClickCount() > 1){
                	if(table.isEnabled())
				doAction(r);
		}
           }	
	});			
		JScrollPane pane = new JScrollPane(table);
		
		
		TableColumn col1 = table.getColumnModel().getColumn(0);
		col1.setMaxWidth(30);
		// The custom editor marks the panel changed on every toggle, so ticking alone makes
		// createCommands produce output.
		col1.setCellEditor(new CheckCellEditor(table));
		col1.setCellRenderer(new CheckCellRenderer());
		TableColumn col4 = table.getColumnModel().getColumn(3);
		col4.setPreferredWidth(30);
		col4.setCellRenderer(GuiUtil.getEditRenderer());
		table.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if((KeyEvent.VK_SPACE == e.getKeyCode() || KeyEvent.VK_ENTER == e.getKeyCode()))
				{
					// Space or Enter on the edit column opens the advanced dialog for the selected
					// row; any other key ends a pending tick edit so the model holds the value.
					if(table.getSelectedColumn()==3)
						doAction(table.getSelectedRow());
				}
				else
					stopCellEditing();
					
			}
		});
		
		return pane;
	}
	
	private void doAction(int row)
	{
		String clus_name = (String)table.getValueAt(row,1);
		// The heartbeat name comes from whichever mode is active. It is the second half of the map
		// keys, so "east" with heartbeat "Icmp" uses the key "east.Icmp".
		String hbname = existingType.isSelected() ? (String)existingBox.getSelectedItem() : newField.getText();
		Heartbeat hb_local_obj = clus.getHeartbeat(hbname);
		Vector args = null;

		// Values edited earlier in this session win. Only when none are stored are the heartbeat's
		// current Arguments for that cluster read and cached.
		args = (Vector) argsMap.get(clus_name+"."+hbname);
		if(args == null && hb_local_obj !=null)	    
		{
			args = hb_local_obj.getStringVectorforClus(clus_name, "Arguments" );
			if(args!=null)
			{
				argsMap.put(clus_name+"."+hb_local_obj.name() ,args );
			}
		}

		int[] val = null;
		val = (int[]) advSettingsMap.get(clus_name+"."+hbname);		
		// Advanced values fall back to stored settings only when nothing was edited in this
		// session.
		if(val == null)
		{
                               // For a heartbeat not yet created, each of the seven values comes
                               // from the attribute default for this platform and version. If no
                               // default is known, a fixed fallback is used: 60 for AYAInterval, 3
                               // for AYARetryLimit and 300 for each of the others.
                               if(hb_local_obj==null)
                               {
					val = new int[7];

					String rs;
					rs = AttributeUtils.getDefaultValueOfAttribute ( "CleanTimeout", "Heartbeat",
						clusHandler.getClusterPlatform(), clus.getClusterVersionNo(),null);
					val[AdvancedHBPanel.INDX_CLEAN_TO] = rs==null ? 300 : Integer.parseInt(rs);

					rs = AttributeUtils.getDefaultValueOfAttribute ( "InitTimeout", "Heartbeat",
						clusHandler.getClusterPlatform(), clus.getClusterVersionNo(),null);
					val[AdvancedHBPanel.INDX_INIT_TO] = rs==null ? 300 : Integer.parseInt(rs);

					rs = AttributeUtils.getDefaultValueOfAttribute ( "AYAInterval", "Heartbeat",
						clusHandler.getClusterPlatform(), clus.getClusterVersionNo(),null);
					val[AdvancedHBPanel.INDX_INTERVAL] = rs==null ? 60 : Integer.parseInt(rs);

					rs = AttributeUtils.getDefaultValueOfAttribute ( "AYARetryLimit", "Heartbeat",
						clusHandler.getClusterPlatform(), clus.getClusterVersionNo(),null);
					val[AdvancedHBPanel.INDX_RETRYLIMIT] = rs==null ? 3 : Integer.parseInt(rs);

					rs = AttributeUtils.getDefaultValueOfAttribute ( "StartTimeout", "Heartbeat",
						clusHandler.getClusterPlatform(), clus.getClusterVersionNo(),null);
					val[AdvancedHBPanel.INDX_START_TO] = rs==null ? 300 : Integer.parseInt(rs);

					rs = AttributeUtils.getDefaultValueOfAttribute ( "StopTimeout", "Heartbeat",
						clusHandler.getClusterPlatform(), clus.getClusterVersionNo(),null);
					val[AdvancedHBPanel.INDX_STOP_TO] = rs==null ? 300 : Integer.parseInt(rs);

					rs = AttributeUtils.getDefaultValueOfAttribute ( "AYATimeout", "Heartbeat",
						clusHandler.getClusterPlatform(), clus.getClusterVersionNo(),null);
					val[AdvancedHBPanel.INDX_TIMEOUT] = rs==null ? 300 : Integer.parseInt(rs);


				}
				else {
					// For an existing heartbeat, the seven values are read from that cluster's
					// current settings, in slots set by AdvancedHBPanel's index constants.
					val = new int[7];
					val[AdvancedHBPanel.INDX_CLEAN_TO] = hb_local_obj.getScalarIntforClus ( clus_name , "CleanTimeout");
					val[AdvancedHBPanel.INDX_INIT_TO] = hb_local_obj.getScalarIntforClus ( clus_name , "InitTimeout");
					val[AdvancedHBPanel.INDX_INTERVAL] = hb_local_obj.getScalarIntforClus ( clus_name , "AYAInterval");
					val[AdvancedHBPanel.INDX_RETRYLIMIT] = hb_local_obj.getScalarIntforClus ( clus_name , "AYARetryLimit");
					val[AdvancedHBPanel.INDX_START_TO] = hb_local_obj.getScalarIntforClus ( clus_name , "StartTimeout");
					val[AdvancedHBPanel.INDX_STOP_TO] = hb_local_obj.getScalarIntforClus ( clus_name , "StopTimeout");
					val[AdvancedHBPanel.INDX_TIMEOUT] = hb_local_obj.getScalarIntforClus ( clus_name , "AYATimeout");
					}




			}
		if (advancedDialogHash.containsKey(clus_name) == false)
			{
			advancedHBPanel = new AdvancedHBPanel( this );
			advancedDialogHash.put( clus_name, advancedHBPanel );
			}
		else    {
			advancedHBPanel = (AdvancedHBPanel) advancedDialogHash.get(clus_name);
			}
		// A null return leaves both maps untouched; otherwise the returned values replace them.
		AdvancedPanelReturn apr = advancedHBPanel.showDialog(clus_name, hbname, val, args);
		if(apr!=null)
		{
			// An empty argument result is stored as a null value, which createCommands turns into
			// a delete -keys command for this cluster.
			if(apr.argsvec!=null && apr.argsvec.size()!=0)
				argsMap.put(clus_name+"."+hbname, apr.argsvec );
			else
				argsMap.put(clus_name+"."+hbname, null );

			if(apr.val != null)
			advSettingsMap.put(clus_name+"."+hbname, apr.val);
		}
		String argumentsDisplayString = getArgumentsDisplayString((Vector) argsMap.get(clus_name+"."+hbname));
		table.setValueAt(argumentsDisplayString, row , 2);
		// The row is ticked even when the dialog returned nothing, but the changed flag is set
		// only when it returned values.
		table.setValueAt( Boolean.TRUE, row , 0);
		if(apr!=null)
			setChanged(true);

}


	private void addRow(Vector vec) {
		if (null == vec)
			return;

		model.addRow(vec);
	}
	
	private void delRows()
	{
		// Empties the model the same way initDialog does, by always removing row 0.
		int nRows = model.getRowCount();
		for(int irow =0; irow<nRows; irow++)
		{
			model.removeRow(0);
		}	
	}
	
	private void stopCellEditing()
	{
		// Does nothing when no cell is being edited, because JTable reports -1 in that case.
		int row = table.getEditingRow();
		int col = table.getEditingColumn();
		if(-1 == row || -1 == col)
			return;
		TableCellEditor editor = table.getCellEditor(row,col);
		if(null != editor)
			editor.stopCellEditing();
	}

	// inner class to implement a check box cell editor
	class CheckCellEditor implements TableCellEditor,ActionListener
	{
		/**
		 * Every TableCellEditor method is forwarded to this DefaultCellEditor built on the check
		 * box; only actionPerformed adds behaviour.
		 */
		DefaultCellEditor cellEditors;
		JCheckBox checkBox = new JCheckBox();
		JTable table;
		
		public CheckCellEditor(JTable table)
		{
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			checkBox.setActionCommand("select");
			checkBox.addActionListener(this);
			this.table=table;
			cellEditors = new DefaultCellEditor( checkBox );
		}
	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			return cellEditors.getTableCellEditorComponent( table, value, isSelected, row, column );
		}
	
		public Object getCellEditorValue()
		{
			return cellEditors.getCellEditorValue();
		}
	
		public Component getComponent()
		{
			return cellEditors.getComponent();
		}
	
		public boolean stopCellEditing()
		{
			return cellEditors.stopCellEditing();
		}

		public void cancelCellEditing()
		{
			cellEditors.cancelCellEditing();
		}
	
		public boolean isCellEditable(EventObject anEvent)
		{
			return cellEditors.isCellEditable(anEvent);
		}
	
		public boolean shouldSelectCell(EventObject anEvent)
		{
			return cellEditors.shouldSelectCell( anEvent );
		}

		public void addCellEditorListener(CellEditorListener l)
		{
			cellEditors.addCellEditorListener(l);
		}
	
		public void removeCellEditorListener(CellEditorListener l)
		{
			cellEditors.removeCellEditorListener(l);
		}
	
		public void setClickCountToStart(int count)
		{
			cellEditors.setClickCountToStart(count );
		}
	
		public int getClickCountToStart()
		{
			return cellEditors.getClickCountToStart();
		}
	
		public void actionPerformed(ActionEvent e)
		{
		// Any toggle counts as a change. This enables OK and refreshes the ComGen command text.
		setChanged(true);
		}
	}
	
	// inner class to implement a check box cell renderer
	class CheckCellRenderer extends DefaultTableCellRenderer
	{
		JCheckBox checkBox = new JCheckBox();
		DefaultTableModel model;
	
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Booleans are drawn as a centered check box, with a line border in the selection
			// colour when focused; any other value is drawn as text, with null shown as empty.
			if(value instanceof Boolean)
				{
		    	checkBox.setSelected(((Boolean)value).booleanValue());
				checkBox.setHorizontalAlignment(SwingConstants.CENTER);
				checkBox.setBorderPainted(true);
			
				if(hasFocus)
					checkBox.setBorder(BorderFactory.createLineBorder(table.getSelectionBackground()));
				else
					checkBox.setBorder(BorderFactory.createEmptyBorder());
		
				return checkBox;
				}
		    String s=(value==null?"":value.toString());
			return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
		}
	}

    /* Create and return commands based on the choices made and information in the table.
     * This will generally build an array of commands, probably on more than one line.
     * @return Vector containing the array of commands
     */
	public Vector createCommands()
		{	
		// With nothing changed the result is null, not an empty Vector, and okClicked and
		// getCommandList treat null as "no commands".
		if ( somethingChanged == false ) return null;
		// The order here must match the INDX constants used in the modify commands below, because
		// attrs[ii++] pairs each name with its value by position.
		String[] attrs = new String[]
			{
			"CleanTimeout",
	 	 	"InitTimeout",
	 		"AYAInterval",
	 		"AYARetryLimit",
	 		"StartTimeout",
     		"StopTimeout",
	 		"AYATimeout"
			};

		String hbname = existingType.isSelected() ? (String)existingBox.getSelectedItem() : newField.getText();
		// no text field ?
		if(hbname==null || hbname.equals("") )
			return null;

		Vector veccommands = new Vector();
		int[] selind = getTickedClusterIndices();
		int len=0, len1=0, i=0, cn=0;
		// A new heartbeat gets an add command followed by a ClusterList add for each ticked row.
		if(newType.isSelected() == true)	//build all for new heartbeat
			{
			Vector cmds = createCommandsForNewHB( hbname );
			if ( cmds != null )
				veccommands.addAll( cmds );
			}
		else	
			{
			if(selind != null && selind.length !=0 )
				{
				len = selind.length;
				for(i=0; i<len; ++i)
					{
					String clus_name =( ((String)table.getValueAt(selind[i], 1)) );
					//we need to add the cluster to the clusterlist only if it doesn't exist there
					if(clus.getHeartbeat(hbname).getClusterList().contains(clus_name) == false )
						{
						veccommands.add("hahb -modify " + hbname + " "  +"ClusterList" + " -add \f" +
									clus_name  + "\f");
						}
					}
				}
			// remove clusters from the list that are no longer ticked
			Vector vec_cluster_list = clus.getHeartbeat(hbname).getClusterList();
			len = vec_cluster_list.size();
			// Every ClusterList member whose name is not among the ticked rows gets a ClusterList
			// delete command.
			for(i=0; i< len; ++i)
				{
				String cl = ((String)vec_cluster_list.get(i));
				int j=0;
				boolean found = false;
				for(j=0; j<selind.length; ++j)
					{
					if ( ((String)table.getValueAt(selind[j], 1)).equals( cl ) == true)
						{
						found = true;
						break;
						}
					}
				if(!found)
				veccommands.add("hahb -modify " + hbname + " "  +"ClusterList" + " -delete \f" + vec_cluster_list.get(i)
					+ "\f");

				}            

			// those that are editable and changed are specified at the cluster override level.

			}
		len = selind.length;
		int[] val = null;

		// The rest of the loop runs once per ticked row, for new and existing heartbeats alike.
		for(cn=0; cn<len; ++cn)
			{
			String clusname = (String)table.getValueAt(selind[cn], 2);
			String ccc = (String)table.getValueAt(selind[cn], 1);
			val = (int[]) advSettingsMap.get( ccc+"."+hbname );
						
			// Each attribute is made cluster-local before any -clus value is set. In new mode all
			// seven are made local; in existing mode only those not already local are.
			if(newType.isSelected() == true)	
				{
				len1 = attrs.length;
				for(int kk=0; kk<len1; kk++)
					{
				    veccommands.add("hahb -local " + hbname + " "  + attrs[kk]);
				    }
				}
			else	{
					len1 = attrs.length;
					for(int kk=0; kk<len1; kk++)
						{
				     if( clus.getHeartbeat(hbname).getAttr(attrs[kk]).isClusterLocal()==false)
				         veccommands.add("hahb -local " + hbname + " "  + attrs[kk]);
					}
				}
		// Modify commands are emitted only for clusters whose advanced dialog returned values, one
		// command per attribute with that cluster's value.
		if ( val != null)
			{
			int ii=0;
			veccommands.add("hahb -modify " + hbname + " "  + attrs[ii++] + " " +val[AdvancedHBPanel.INDX_CLEAN_TO] + " " + "-clus " + ccc);
			veccommands.add("hahb -modify " + hbname + " "  + attrs[ii++] + " " +val[AdvancedHBPanel.INDX_INIT_TO] + " " + "-clus " + ccc);
			veccommands.add("hahb -modify " + hbname + " "  + attrs[ii++] + " " +val[AdvancedHBPanel.INDX_INTERVAL] + " " + "-clus " + ccc);
			veccommands.add("hahb -modify " + hbname + " "  + attrs[ii++] + " " +val[AdvancedHBPanel.INDX_RETRYLIMIT] + " " + "-clus " + ccc);
			veccommands.add("hahb -modify " + hbname + " "  + attrs[ii++] + " " +val[AdvancedHBPanel.INDX_START_TO] + " " + "-clus " + ccc);
			veccommands.add("hahb -modify " + hbname + " "  + attrs[ii++] + " " +val[AdvancedHBPanel.INDX_STOP_TO] + " " + "-clus " + ccc);
			veccommands.add("hahb -modify " + hbname + " "  + attrs[ii++] + " " +val[AdvancedHBPanel.INDX_TIMEOUT] + " " + "-clus " + ccc);
			}

			Vector argsvec = null;
			Vector cmds = null;
			// Arguments are touched only if this session edited them: a null value deletes all
			// keys, and a non-empty vector sets the values wrapped in form feeds.
			if(argsMap.containsKey(ccc+"."+hbname))
   			{
 	  	    argsvec =(Vector)argsMap.get(ccc+"."+hbname);

			if(argsvec==null)
				{
					cmds = new Vector();
				cmds.add("hahb -modify " + hbname + " "  +"Arguments" + " -delete -keys" + " -clus " + ccc );
				}
				else if(argsvec.size()!=0)
				{
	    		String vstr =getArgumentsCommandString(argsvec);
				if(vstr!=null)
					{
					cmds = new Vector();
	   			cmds.add("hahb -modify " + hbname + " "  +"Arguments" + " " + vstr +" -clus " + ccc );
					}
   	  	 		}
	   		}

			if ( cmds != null )
	  			veccommands.addAll( cmds );
			}
		return veccommands;
		}

    private Vector createCommandsForNewHB( String hbname )
        {
        Vector veccommands = new Vector();

        int len;

        int[] selind = getTickedClusterIndices();
        // The heartbeat must be added before any ClusterList modify can refer to it.
        veccommands.add("hahb -add " + hbname);

        if(selind != null && selind.length != 0 )
            {
            len = selind.length;
            for(int i=0; i<len; ++i)
                {
                String clus_name =( ((String)table.getValueAt(selind[i], 1)) );
                // Cluster names are wrapped in form feed characters, the same delimiter used for
                // argument values.
                veccommands.add("hahb -modify " + hbname + " "  +"ClusterList" + " -add" + " \f" +
                                clus_name + "\f" );
                }
            }
        return veccommands ;
        }
        
	private int[] getTickedClusterIndices()
		{
		int nRows = table.getRowCount();
		boolean b = false;
		Vector vec = new Vector();
		
		for(int r=0; r<nRows; ++r)
			{
			// Column 0 always holds a Boolean, since fillTable, addRow and the check box editor
			// only store Booleans there.
			b=((Boolean)table.getValueAt(r, 0)).booleanValue();
			if(b==true)
				vec.add(new Integer(r));
			}

		// Always returns an array, empty when nothing is ticked. Callers index the table with
		// these row numbers.
		int[] selind = new int[vec.size()];
		for(int i=0; i<vec.size(); ++i)
			{
			selind[i] = ((Integer)vec.get(i)).intValue();
			}
		return selind;
		}
	
	private String getArgumentsDisplayString(Vector args)
		{
		// A null vector shows as an empty cell, which is also how cleared arguments are displayed.
		if(args == null)
			return "";
		StringBuffer buf = new StringBuffer("");
		int len = args.size();
		for(int i=0; i<len; i++)
			{
			buf.append( args.get(i)+(i==len-1 ? "":argumentDelimiter));
			}
		return buf.toString();
		}

	private String getArgumentsCommandString(Vector args)
		{
		StringBuffer buf = new StringBuffer("");
		int len = args.size();
		for(int i=0; i<len; i++)
			{
			// Each value is wrapped in form feeds, so ["a","b"] becomes \fa\f\fb\f; an empty
			// vector yields null, and no command is then emitted.
			buf.append("\f"+ args.get(i) +"\f");
			}

		if(buf.toString().equals(""))
			return null;
		return buf.toString();
		}

	/**
	 * return the array of commands
	 */
	public String[] getCommandList() {
		String[] array;
		// Every call to createCommands rebuilds the whole list from the current table and maps;
		// with nothing to emit the result is an empty array.
		if(createCommands() == null)
			array = new String[0];
		else    {
			array = new String[createCommands().size()];
			for(int i=0; i<array.length; ++i)
			{
				array[i] = (String) createCommands().get(i);
			}
		}

		return array;
	}
	
	public JPanel getPanel() 
		{
		return getCenterPanel();
		}
	
	// Not implemented
	public void displayCmd() 
		{
		}
	
	public String getDialogTitle()
		 {
		return GuiUtil.getLocalString("hbmodifypanel.title");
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
	
	public void cleaningUp() 
		{
		Prefs.getPrefs().unregister( this );
		Iterator it = advancedDialogHash.values().iterator();
		while( it.hasNext() )
			{
			AdvancedHBPanel advpan = (AdvancedHBPanel) it.next();
			Prefs.getPrefs().unregister(advpan);
			}
		}

	public void setComGen(ComGen comgen) 
		{
		this.comgen = comgen;
		}
	
	/**
	 * OK is enabled whatever the value of b. Only a true value pushes fresh command text to the
	 * ComGen and enables its Finish step.
	 */
	public void setChanged(boolean b) 
		{
		somethingChanged = b;
		okButton.setEnabled(true);
		if(comgen != null && b) 
			{
			comgen.setCommmandText(getCommandList());
			comgen.enableFinish();
			}
		}
		
	public boolean hasChanged() 
		{
		return somethingChanged;
		}
	
	/**
	 * Register this panel with the cluster updater for remote cluster and heartbeat changes.
	 */
	private void addObserverToCluster() 
		{
		// Only remote cluster and heartbeat adds, deletes and attribute changes are delivered to
		// update.
		Integer[] updateWhat = new Integer[]
			{
			ClusterUpdateHandler.CLUSTER_ADD_RCLUSTER,
			ClusterUpdateHandler.CLUSTER_DELETE_RCLUSTER,
			ClusterUpdateHandler.RCLUSTER_MODIFY_ATTRIBUTE,
				ClusterUpdateHandler.HEARTBEAT_MODIFY_ATTRIBUTE,
				ClusterUpdateHandler.CLUSTER_ADD_HEARTBEAT,
				ClusterUpdateHandler.CLUSTER_DELETE_HEARTBEAT

			};
		clusHandler.addObserver(updateWhat, this);
		}

	/** called by the cluster update handler when the observed objects change */
	public void update(Observable o, Object arg) 
		{
		// arg is cast to NotifyMsg; sub is the changed object and act says what happened to it.
		NotifyMsg msg = (NotifyMsg)arg;
		Object o1 = msg.sub;
		if(msg.act == NotifyMsg.ACT_DELETE) 
			{
			if(o1 == null)
				return;
			// A deleted heartbeat rebuilds the combo; a deleted remote cluster removes its row.
			if(o1 instanceof Heartbeat)
				buildHBBox();
			else if(o1 instanceof RCluster)
				deleteRow((RCluster) o1);
			} 
		else if(msg.act == NotifyMsg.ACT_ADD) 
			{
			if(o1 == null)
				return;
			// An added heartbeat rebuilds the combo; an added remote cluster appends an unticked
			// row.
			if(o1 instanceof Heartbeat)
			{
				buildHBBox();
			}
			else if(o1 instanceof RCluster)
			{
				addRow((RCluster) o1);
			}
			} 
		else if(msg.act == NotifyMsg.ACT_MODIFY) 
			{
			// Modify notifications change nothing here apart from the null check.
			if(o1 == null)
				return;
			}
		}

	public void updateIconFontSize()
    {
        // The font height is recomputed so setPreferredSizes can resize the pane and fields, and
        // validate then lays the panel out again.
        setFont(Prefs.getLabelFont()); //Set font
        fm = getFontMetrics(getFont());
        fontheight=fm.getHeight();
		setPreferredSizes();
        validate();
    }

    public void updateLnF(){}	
	}

/*
 * Builds a panel that sends a typed shell command to the cluster systems picked in a list and
 * shows each command's output in an expandable table. Built with a cluster, the panel subscribes
 * to the cluster's populate and system add/delete notices and takes the cluster's CLI handler.
 * init then builds the system list on the left and the result table with its input field on the
 * right, and fills the list. On send, the handler returns a command id that the table model uses
 * as the key of a new row group. The model, which observes the handler, later files each result's
 * output lines under that group. Preference changes reach the panel through Prefs until cleanup
 * unregisters it.
 */
package vrts.vxcs.gui.shellcmd;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.table.ColorCellRenderer;
import vrts.vxcs.gui.table.ExpansionCellEditor;
import vrts.vxcs.gui.table.ExpansionCellRenderer;
import vrts.vxcs.gui.table.MappingTable;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.HistoryTextPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cmdlineif.CliHandler;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.util.Bug;

public class ShellCmd  extends JPanel
		implements ActionListener, Observer, IUpdatePrefs {

	private static final String CMD_SEND = "send";
	private static final String CMD_ALL = "all";
	private static final String CMD_NONE = "none";

	/**
	 * Result model; it also observes cliHandler, so command output reaches it without passing
	 * through this panel.
	 */
	ShellResultTableModel tableModel;
	HistoryTextPanel inputField;
	JListEx sysList;
	/**
	 * cluster, m_ClusterUpdater and cliHandler stay null with the no-argument constructor; then
	 * the system list stays empty and no handler observer is registered.
	 */
	Cluster cluster;
    ClusterUpdateHandler m_ClusterUpdater = null;
	CliHandler cliHandler;
	/**
	 * Scroll pane around the result table, created in makeTablePanel and handed out by
	 * getTablePane.
	 */
	JScrollPane tablepane;

	/**
	 * Builds the panel without a cluster, so no systems are listed and no notifications are
	 * observed.
	 */
	public ShellCmd () {
		init();
	}

	public ShellCmd (Cluster c) {
		super();

		cluster = c;
		m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(cluster);
		if (cluster != null) {
			addObserverToCluster();
			cliHandler = m_ClusterUpdater.getCliHandler();
		}

		// cliHandler must be set before init, because makeTablePanel registers the table model as
		// its observer only when cliHandler is non-null.
		init();
	}

	private void init () {
		// Registration makes Prefs call updateIconFontSize and updateLnF, and it lasts until
		// cleanup.
		Prefs.getPrefs().register(this);

		JSplitPane bigpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false,
				makeSystemPanel(), makeTablePanel());

		setLayout (new BorderLayout());
		add (bigpane, "Center");

		// Runs after makeSystemPanel has created sysList, which updateSystemList fills.
		updateSystemList();
	}

	/* IUpdatePrefs Methods */
	public void updateIconFontSize() {
		// Both preference callbacks reapply the label font to the list and have the model rebuild
		// its fonts, then revalidate so the layout picks up the new sizes.
		sysList.setFont(Prefs.getLabelFont());
		tableModel.buildFonts();
		validate();
	}

	public void updateLnF() {
		sysList.setFont(Prefs.getLabelFont());
		tableModel.buildFonts();
		validate();
	}

	public JScrollPane getTablePane() {
		return tablepane;
	}

	private Container makeSystemPanel () {
		JPanel panel = new JPanel(new BorderLayout());

		String str = GuiUtil.getLocalString("shellcmd.label.system");
		JLabel lab = new JLabel(str);

		JPanel toppanel = new InsetPanel(2, 2, 2, 2);
		toppanel.setLayout (new BorderLayout());
		toppanel.add ("Center", lab);

		JPanel sysdata = new InsetPanel(2, 2, 2, 2);
		sysdata.setLayout (new GridBagLayout());

		sysList = new JListEx (new DefaultListModel());
		sysList.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		lab.setLabelFor(sysList);
		sysList.setFont(Prefs.getLabelFont());
		JScrollPane sysscroll = new JScrollPane(sysList);
		GridBagConstraints sysconstraints = new GridBagConstraints();
		sysconstraints.fill = GridBagConstraints.BOTH;
		sysconstraints.gridwidth = GridBagConstraints.REMAINDER;
		sysconstraints.weightx = 1.0;
		// The list takes nearly all spare height, with weight 200 against 1 for each button, and
		// REMAINDER puts the list and each button on a row of its own.
		sysconstraints.weighty = 200;
		sysdata.add(sysscroll, sysconstraints); 

		String label = GuiUtil.getLocalString("shellcmd.button.selall");
		JButton all = new JButton(label);
		all.setActionCommand(this.CMD_ALL);
		all.addActionListener(this);
		sysconstraints.weighty = 1.0;
		sysdata.add(all, sysconstraints);

		label = GuiUtil.getLocalString("shellcmd.button.selnone");
		JButton none = new JButton(label);
		none.setActionCommand(this.CMD_NONE);
		none.addActionListener(this);
		sysdata.add(none, sysconstraints);

		panel.add ("North", toppanel);
		panel.add ("Center", sysdata);
		
		return panel;
	}

	private Container makeTablePanel () {
		JPanel panel = new JPanel(new BorderLayout());

		String str = GuiUtil.getLocalString("shellcmd.label.table");
		JLabel lab = new JLabel(str);

		JPanel toppanel = new InsetPanel(2, 2, 2, 2);
		toppanel.setLayout (new BorderLayout());
		toppanel.add ("Center", lab);

		JPanel tabledata = new InsetPanel(2, 2, 2, 2);
		tabledata.setLayout (new GridBagLayout());

		DefaultTableColumnModel tableColumnModel = new DefaultTableColumnModel();
		// One column is created per entry in columnNames, with model index i; COL_KEY has no
		// entry, so the key value is never displayed.
		for (int i = 0; i < ShellRowData.columnNames.length; i++) {
			TableColumn column = new TableColumn(i);
			column.setIdentifier(ShellRowData.columnNames[i]);
			tableColumnModel.addColumn(column);
		}

		MappingTable table = new MappingTable ();
		JTableHeader header = table.getTableHeader();
		header.setReorderingAllowed(false);
		header.setPreferredSize(new Dimension(header.getWidth(), 20));

		// The sample row's fonts are static, so setting them here fixes the fonts for every
		// ShellRowData this table shows.
		ShellRowData sample = new ShellRowData();
		sample.buildFonts(table.getFont());  // tell it what the plain font is
		tableModel = new ShellResultTableModel (tableColumnModel, table, sample);
		if (cliHandler != null) {
			cliHandler.addObserver (tableModel);
		}
		table.setModel (tableModel);
		table.setDoubleBuffered(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// setup renderers and model for table with special/expanding/collapsing columns
		table.setDefaultRenderer(Object.class, new ColorCellRenderer(ShellRowData.tableLight, ShellRowData.tableDark));

		// Columns are found by header name, which works only because columnNames gives columns 0
		// and 1 distinct identifiers. Columns 0 and 1 become fixed 20-pixel toggles with expansion
		// renderer and editor, and column 2 (time) ranges from 100 to 175 pixels.
		// AUTO_RESIZE_LAST_COLUMN leaves the remaining width to the data column.
		TableColumn col = table.getColumn(table.getColumnName(0));
		col.setCellRenderer(new ExpansionCellRenderer(ShellRowData.tableLight, ShellRowData.tableDark));
		col.setCellEditor(new ExpansionCellEditor(ShellRowData.tableLight, ShellRowData.tableDark));
		col.setPreferredWidth (20);
		col.setMaxWidth(20);
		col.setMinWidth(20);
		col.setResizable(false);

		col = table.getColumn(table.getColumnName(2));
		col.setPreferredWidth (100);
		col.setMinWidth(100);
		col.setMaxWidth(175);

		col = table.getColumn(table.getColumnName(1));
		col.setCellRenderer(new ExpansionCellRenderer(ShellRowData.tableLight, ShellRowData.tableDark));
		col.setCellEditor(new ExpansionCellEditor(ShellRowData.tableLight, ShellRowData.tableDark));
		col.setPreferredWidth (20);
		col.setMaxWidth(20);
		col.setMinWidth(20);
		col.setResizable(false);

		table.setIntercellSpacing(new Dimension(0, 0));
		JPanel tablepanel = new JPanel(new BorderLayout());
		tablepanel.setOpaque(true);
		tablepanel.setBackground(ShellRowData.tableDark);

   		table.getAccessibleContext().setAccessibleName(
            GuiUtil.getLocalString("shellcmd.table"));

		tablepane = new JScrollPane(table);
		tablepane.getViewport().getAccessibleContext().
            setAccessibleName(GuiUtil.getLocalString("shellcmd.table"));
		tablepane.setOpaque(false);

		tablepanel.add("Center", tablepane);

		GridBagConstraints tableconstraints = new GridBagConstraints();
		tableconstraints.fill = GridBagConstraints.BOTH;
		tableconstraints.gridwidth = GridBagConstraints.REMAINDER;
		tableconstraints.weightx = 1.0;
		tableconstraints.weighty = 200;
		tabledata.add(tablepanel, tableconstraints); 

		// The input field shares the bottom row with the send button, weighted 40 to 1 so the
		// field gets most of the width; RELATIVE leaves the last cell for the button.
		tableconstraints.gridwidth = GridBagConstraints.RELATIVE;
		tableconstraints.weightx = 40;
		tableconstraints.weighty = 1.0;

		Object[] histValues = new Object[1];
		histValues[0] = "";
		inputField = new HistoryTextPanel (40, 20);
		inputField.addActionListener (this);
		inputField.setActionCommand(this.CMD_SEND);
		inputField.allowNonEnglish();
		tabledata.add(inputField, tableconstraints);

		tableconstraints.gridwidth = GridBagConstraints.REMAINDER;
		tableconstraints.weightx = 1.0;
		str = GuiUtil.getLocalString("shellcmd.button.send");
		JButton send = new JButton (str);
		send.setActionCommand(this.CMD_SEND);  // capture from TextField and Button
		send.addActionListener (inputField);   // capture c/r from input field
		send.addActionListener (this);
		tabledata.add(send, tableconstraints);

		panel.add ("North", toppanel);
		panel.add ("Center", tabledata);
		
		return panel;
	}

	private void updateSystemList () {
		// This local name shadows the sysList field, so the Swing list is reached through
		// this.sysList.
		ThorList sysList;

		if (cluster == null) {
			return;
		}

		Bug.test ("updating system list");

		DefaultListModel list = (DefaultListModel) this.sysList.getModel();
		// The model is cleared and rebuilt on every call, so the list mirrors the cluster's
		// current systems, and any earlier selection is dropped.
		list.clear();

		// Each system name is added in iterator order.
		sysList = cluster.getSysList();
		int count = sysList.count();

		Bug.test ("systems: " + count + " " + sysList);

		Iterator iter = sysList.valueIterator();
		while (iter.hasNext()) {
			// Appending at list.size() keeps iterator order; each entry is the system's name
			// string, which getSelectedSystems later casts back to String.
			list.add(list.size(), ((CSystem)iter.next()).name());
		}

	}

	/**
	 * Returns the selected names in list order; the Vector is empty when nothing is selected, and
	 * actionPerformed treats that as an error.
	 */
	protected Vector getSelectedSystems () {
		Vector ret = new Vector();
		Object[] systems = sysList.getSelectedValues();
		for (int i = 0; i < systems.length; ++i) {
			ret.addElement((String)systems[i]);
		}
		return ret;
	}

	public void actionPerformed (ActionEvent e) {
		// Handles the send button and Enter in the input field, both of which carry CMD_SEND, plus
		// the select-all and select-none buttons.
		if (e.getActionCommand().equals(this.CMD_SEND)) {
			String cmd = inputField.getText();
			Bug.test ("ShellCmd: cmd: " + cmd);
			// An empty command is not sent; its text goes back to the input field through
			// rollbackLastCmd before returning, as it also does when no system is selected.
			if (cmd == null || cmd.equals("")) {
				inputField.rollbackLastCmd(cmd);
				return;
			}
			Vector systems = getSelectedSystems();
			if (systems.size() < 1) {
				DialogBox.showInfo (this, 
						GuiUtil.getLocalString("shellcmd.alert.message"),
						GuiUtil.getLocalString("shellcmd.alert.title"));
				inputField.rollbackLastCmd(cmd);
				return;
			}
			// The handler returns an int id for the command, for example 7. Boxed, it becomes the
			// key of the new row group, and the model later matches CmdResult updates whose getID
			// is 7 to that group.
			Integer cmdproxy = new Integer(cliHandler.send(cmd, systems));
			tableModel.addCommand (cmdproxy, new Date(), systems, cmd);
		} else if (e.getActionCommand().equals(this.CMD_ALL)) {
			int size = sysList.getModel().getSize();
			// The guard skips an empty list, where size-1 would be -1; with 3 systems the interval
			// is 0 to 2, selecting all of them.
			if (size > 0) {
				sysList.setSelectionInterval(0, size-1);
			}
		} else if (e.getActionCommand().equals(this.CMD_NONE)) {
			sysList.clearSelection();
		} else {
			Bug.test ("ShellCmd: unknown action: " + e);
		}

	}

    public void update (Observable o, Object arg) {
	    NotifyMsg msg = (NotifyMsg) arg;

		// A populate of the cluster, or a CSystem added to or removed from it, rebuilds the whole
		// system list; other actions and message objects are ignored.
		if (msg.act == NotifyMsg.ACT_POPULATE) {
            if (msg.obj instanceof Cluster) {
				updateSystemList();
            }
        } else if (msg.act == NotifyMsg.ACT_ADD) {
            if (msg.obj instanceof Cluster) {
				ThorObject to = (ThorObject) msg.sub;
                if (to instanceof CSystem) {
                    updateSystemList();
                }
            }
        } else if (msg.act == NotifyMsg.ACT_DELETE) {
            if (msg.obj instanceof Cluster) {
				ThorObject to = (ThorObject) msg.sub;
                if (to instanceof CSystem) {
                    updateSystemList();
                }
            }
        }

	}

	/**
	 * Standalone launcher: opens an updater for the cluster named by the thor.cluster.1 string,
	 * starts it, and shows the panel in a frame whose closing exits the JVM.
	 */
	public static void main (String[] args) {
		Bug.enableTest(true);
		String cstr = GuiUtil.getLocalString("thor.cluster.1");
		ClusterUpdateHandler updater = new ClusterUpdateHandler(cstr);
		Cluster cluster = updater.getCluster();
		updater.startIPM();
		JFrame frame = new JFrame (GuiUtil.getLocalString("shellcmd.title"));
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(
				"Center" ,new ShellCmd (cluster));
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {System.exit(0);}
		});
		frame.setSize(GuiUtil.getSizeFromProp("shellcmd"));
		frame.setVisible (true);
	}

   /**
    * Add ourselves as Observers to the cluster populate and
    * system add/delete notifications.
    */
   private void addObserverToCluster() {
      Integer vector[] = { m_ClusterUpdater.CLUSTER_POPULATE,
                           m_ClusterUpdater.CLUSTER_ADD_SYSTEM,
                           m_ClusterUpdater.CLUSTER_DELETE_SYSTEM
      };
      m_ClusterUpdater.addObserver(vector, this);
   }

	/**
	 * Call when the panel is discarded; it undoes the Prefs registration made in init.
	 */
	public void cleanup() {
		Prefs.getPrefs().unregister(this);
	}

}

package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.graph.MiniResView;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.MultiIpmConnector;
import vrts.vxcs.prime.group.Group;

/*

This page of RGAWizard collects the details of the RemoteGroup resource to be added:
the remote group name, the monitoring mode and the scope of VCSSysName, with a
table mapping local systems to remote systems when the scope is local.

*/

public class RGAWizResDetaislPage extends DefaultWizardPage
{
	/* This string is constant to give an information to the wizard to display this page. */
	public static final String PAGE_ID   = "RGroupResDetailsPage";

	private InformationPanel				m_panel	= null;
	private ICommandLauncher		m_cmdChannel				= null;
	private Vector								m_failedcmdList				= new Vector();
	private String								m_resName					= null;
	private String								m_grpName					= null;

	/* Labels of the input components */
	private JLabel								m_sgLabel					= null;
	private JLabel								m_monitorModeLabel			= null;
	private JLabel								m_scopeLabel				= null;

	private CustomTextField							m_sgNameField				= null;
	private JComboBox								m_sgNameCombo				= null;
	private JComboBox							m_monitorModeCombo			= null;

	private JRadioButton						m_global					= null;
	private JRadioButton						m_local						= null;
	private ButtonGroup							m_bg						= null;

	/*Table mapping local systems to remote systems*/
	private JTable								m_EditTable				= null;
	private JScrollPane							m_EditTableScroll				= null;
	/*SystemTableModel holds the values shown in the above table*/
		private SystemTableModel                m_SystemTableModel			= null;
	private	Vector					m_rglocalSys 			= null ;
	private	Vector					m_rgremoteSys 			= null;

	/*Button group for the scope selection*/
	private ButtonGroup 						m_scope						= null;
	private TableColumn							m_column					= null;
	/* A reference of wizard is used to get the values selected on the previous pages*/
	private RGAWizard							m_cteamWizard						= null;

	/*Constants that are used in code for few fixed values*/
	public static final int						GLOBAL 						= 0;
	public static final int						LOCAL 						= 1;

	public static final String					MONITOR_ONLY				= "MonitorOnly";
	public static final String					ONOFF		 			= "OnOff";
	public static final String					ONLINEONLY		 			= "OnlineOnly";

	public static final int						MAX_PORT_VALUE				= 65535;

	/* Commands to be fired on resource while creating resource*/
	public static final String 				HARES_ADD 					= "hares -add";

	public static final String 				HARES_MODIFY 				= "hares -modify";

	public static final String 				HARES_LOCAL 				= "hares -local";

	static final public int						ADD							= 1;
	static final public int						REMOVE						= 0;

	private boolean 					m_isConnected 				= false;

	private MultiIpmConnector           		m_multiConnector			= null;

	/* Resource view panel is used to display the resource*/
	JPanel 										m_resPanel					= null;

	/*MiniResView is a class used for viewing resource tree view*/
	private MiniResView							m_resview 					= new MiniResView();
	/*Time stamp label to display the time when rview is called*/
	JLabel										m_timeStmpLabel			= null;
	/*Label shown above the resource view*/
	JLabel										m_resViewLabel				= null;

	/*Table color to be used for row*/
	public static Color tableLight;
	public static Color tableDark;

	/** Constructor. To initialize all the objects such as creating and
	 *  laying out the components called in the order needed.
	 */
	public RGAWizResDetaislPage( RGAWizard wizard, String title, String description,
		ICommandLauncher  cmdChannel )
	{
	    /* Constructor of parent */
		super( wizard, PAGE_ID, title, description);

		m_cteamWizard=wizard;

		m_cmdChannel = cmdChannel;
		/* To create components to be added on panel */
		createComponents();

		/* To add components on panel */
		layoutComponents();

		/* To add listeners on components added for performing action */
		addListenersToComp();

		/* To fill monitor moed combo box which is added on the panel */
		fillMonitorModeComboBox();

		setToolTip();

		//Function to set the accesibility to the components added on the panel
		setAccessibleDesc();
	}

	/** To set accessible names to the components and table added on the panel
	*/
	private void setAccessibleDesc()
	{
		m_sgNameCombo.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("remotegroup.resdetailspage.sgname.daname"));

    	m_sgNameField.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("remotegroup.resdetailspage.sgname.daname"));

		m_EditTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("remotegroup.resdetailspage.table.daname"));
		m_EditTable.getAccessibleContext().setAccessibleDescription(GuiUtil.getLocalString("remotegroup.resdetailspage.table.dadesc"));

		m_scopeLabel.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("remotegroup.resdetailspage.scope.daname"));
		m_local.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("remotegroup.resdetailspage.local.radiobtn"));
		m_global.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("remotegroup.resdetailspage.global.radiobtn"));

		m_monitorModeCombo.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("remotegroup.resdetailspage.monitormode.daname"));
	}

	/** To set tool tip for the radio buttons added on the panel
	*/
	private void setToolTip()
	{
		// The local button gets the global tooltip text and the global button the local one.
		m_local.setToolTipText(GuiUtil.getLocalString("remotegroup.resdetailspage.global.radiobtn.tooltip"));
		m_global.setToolTipText(GuiUtil.getLocalString("remotegroup.resdetailspage.local.radiobtn.tooltip"));
	}

	/** To create components on the panel
	 */
	private void createComponents()
	{
		m_sgLabel 			= new JLabel( GuiUtil.getLocalString("remotegroup.resdetailspage.sgname.label"),SwingConstants.LEFT );

		m_monitorModeLabel 	= new JLabel( GuiUtil.getLocalString("remotegroup.resdetailspage.monitormode.label"),SwingConstants.LEFT );

		m_scopeLabel 		= new JLabel( GuiUtil.getLocalString("remotegroup.resdetailspage.scope.label"),SwingConstants.LEFT );

		m_monitorModeCombo 	= new JComboBox();
		m_sgNameCombo		= new JComboBox();

		m_sgNameField 		= CustomTextField.getVCSObjectNameTextField(25);

		m_local 			= new JRadioButton( GuiUtil.getLocalString("remotegroup.resdetailspage.local.radiobtn"), false );
		m_global 			= new JRadioButton( GuiUtil.getLocalString("remotegroup.resdetailspage.global.radiobtn"), true );

		m_bg 				= new ButtonGroup();

		m_bg.add(m_local);
		m_bg.add(m_global);
		m_global.setSelected(true);

		createTablePanel();

		/* To disable the table initially*/
		enableTable(false);
	}

	/** To enable or disable table components
	 */
	public void enableTable(boolean flag)
	{
		// Enabling rebuilds both lists from the selected group, so any earlier remote system
		// choices are lost; disabling empties the table.
		m_EditTable.setEnabled(flag);
		m_EditTableScroll.setEnabled(flag);
		m_EditTable.removeColumnSelectionInterval(1,1);
		if(flag) {
			fillLocalSysList();
			fillRemoteSysList();
			// The combo editor listing remote systems is only built when connected; otherwise the
			// column keeps whatever editor it had.
			if( m_cteamWizard.isConnected() )
				fillTableComboCol();
			m_SystemTableModel.setSystemValues( m_rglocalSys, m_rgremoteSys);
		} else {
			 m_SystemTableModel.clearTable();
		}
	}

	public class SystemTableModel extends DefaultTableModel
	{
		String[] titles 			=	{ LOCAL_SYS, REM_SYS };
		private Vector	m_localSys			= new Vector();
		private Vector	m_remoteSys			= new Vector();

		//To return local list of system vector
		public Vector getlocalSysVector()
		{
			return m_localSys;
		}

		/*To return remote list of system Vector*/
		public Vector getRemoteSysVector()
		{
			return m_remoteSys;
		}

		/*Function is used to get total column and titles of the columns */
		public int getColumnCount() {
		  return titles.length;
		}

		/* Function is used to get the title of the column */
		public String getColumnName(int columnIndex) {
		  return titles[columnIndex];
		}

		/* Function is used to get the row count of the table */
		public int getRowCount() {
			// The row count follows the remote list, so both lists are expected to be the same
			// length; a shorter local list makes getValueAt throw for column 0.
			if(m_remoteSys == null)
				return 0;
			else
		  	return m_remoteSys.size();
		}

		/* Function is used to get the cell value of column and row of the table */
		public Object getValueAt(int row, int col)
		{
			Object obj=null;
			if ( col == 0 ) {
				// An empty local list yields null for column 0, which the renderer shows as blank.
				if( m_localSys == null || m_localSys.size() == 0 )
					obj = null;
				else
					obj = m_localSys.elementAt(row);
			}
			else
			{
				if(m_remoteSys == null)
					obj = null;
				else
					obj = m_remoteSys.elementAt(row);
			}
			return obj;
		}

		/* Function to set the row and column as editable or not*/
		public boolean isCellEditable(int row, int col)
		{
		    // Only the remote system column can be edited; the local system names are fixed.
		    if (col == 0)
				return false;
			else
				return true;
		}

		/* Function to set  the cell value to reflect to table and internal data structure*/
		public void setValueAt(Object obj, int rowIndex, int columnIndex)
		{
			// A null edit is ignored, leaving the old value in place.
			if(obj == null)
				return;

			if(columnIndex == 1)
			{
				if(m_remoteSys != null)
					m_remoteSys.setElementAt(obj,rowIndex);
			}
			else
			{
				if(m_localSys != null)
					m_localSys.setElementAt(obj, rowIndex);
			}
		}

		/* Function to initialize the respected edit table model */
		public void setSystemValues(Vector localSys, Vector remoteSys)
		{
			// The old vectors are emptied before being replaced; since they may be the page's own
			// lists from an earlier call, clearing also empties those.
			m_localSys.removeAllElements();
			m_remoteSys.removeAllElements();
			if(localSys == null || remoteSys == null)
			{
				fireTableDataChanged();
				return;
			}
			// The model keeps the caller's vectors rather than copies, so edits in the table
			// change m_rglocalSys and m_rgremoteSys directly.
			m_localSys = localSys;
			m_remoteSys = remoteSys;
			fireTableDataChanged();
		}


		public void clearTable()
		{
			setSystemValues(null , null);
		}

	}

	private	 Dimension dim = null;
	public static String LOCAL_SYS;
	public static String REM_SYS;

	/**
	 * Row colors are grey in 8-bit mode and pale yellow otherwise; the column titles are loaded
	 * here so the table model can use them.
	 */
	static
	{
		//To select colors for Table rows
		if ( GuiUtil.in8BitMode() )
	    {
			RGAWizResDetaislPage.tableLight = new Color( 0.9f, 0.9f, 0.9f );
			RGAWizResDetaislPage.tableDark = new Color( 0.8f, 0.8f, 0.8f );
		}
    	else
	    {
			RGAWizResDetaislPage.tableLight = new Color( 1.0f, 1.0f, 0.9f );
			RGAWizResDetaislPage.tableDark = new Color( 0.9f, 0.9f, 0.8f );
	    }
		LOCAL_SYS = GuiUtil.getLocalString("remotegroup.resdetailspage.localsys");
		REM_SYS = GuiUtil.getLocalString("remotegroup.resdetailspage.remotesys");

	}

	/** To create edit table on the panel
	 */
	private void createTablePanel()
	{
	    m_EditTable = new JTable();
	    m_EditTable.setBorder( BorderFactory.createEmptyBorder() );
	    m_EditTable.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
	    m_EditTable.getTableHeader().setReorderingAllowed(false);
	    m_EditTable.setRowHeight(18);
	    // Show both scroll bars only as needed
	    int vertPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
	    int horPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
	    m_SystemTableModel = new SystemTableModel();
	    //initialize table with empty values
		m_EditTable.setModel(m_SystemTableModel);
		m_EditTable.setSurrendersFocusOnKeystroke( true );
	    m_EditTableScroll = new JScrollPane(m_EditTable, vertPolicy, horPolicy);
	    m_EditTableScroll.setPreferredSize( new Dimension(350, 90) );

	    for(int i = 0; i < m_EditTable.getColumnCount() ; i++)
		{
	    	m_EditTable.getColumn( m_EditTable.getColumnName(i) ).setCellRenderer( new SysNameCellRenderer( tableLight, tableDark) );
	    }

	    // Column 1 is the remote system column; its editor is swapped between a combo box and a
	    // text field depending on the connection.
	    m_column = m_EditTable.getColumnModel().getColumn(1);
	}

	/** To layout components added on the panel for respected positions
	 */
	private void layoutComponents()
	{
		m_panel = m_parentHandle.getInfoPanel();
   		m_panel.setTitleLabel(GuiUtil.getLocalString("remotegroup.resdetailspage.title"));
    	m_panel.setTextArea(GuiUtil.getLocalString("remotegroup.resdetailspage.info"));

    	m_scope = new ButtonGroup();

    	m_scope.add(m_local);
    	m_scope.add(m_global);
		setPreferences();
		Font font=Prefs.getLabelFont();
		setFont(font);
		JPanel mainPan=new InsetPanel(10, 5, 5, 10);
		mainPan.setFont(font);
		mainPan.setLayout(new BoxLayout(mainPan, BoxLayout.Y_AXIS));

		JPanel temp=new InsetPanel(4, 4, 1, 4);
		temp.setLayout(new FlowLayout(FlowLayout.LEFT,2,1));
		temp.add(m_sgLabel);
		temp.add(m_sgNameCombo);
		temp.add(m_sgNameField);
		m_sgNameCombo.setVisible(false);
		m_sgNameField.setVisible(false);

		JPanel temp1 = new InsetPanel(4 , 1 , 1, 4);
		temp1.setLayout(new FlowLayout(FlowLayout.LEFT,2,1));
		temp1.add(m_monitorModeLabel);
		temp1.add( m_monitorModeCombo);

		JPanel panel  	=	new InsetPanel(1 , 1 , 1, 1);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(m_global);
		panel.add(m_local);

		JPanel panel1  	=	new InsetPanel(1 , 1, 1, 1);
		panel1.setLayout(new FlowLayout(FlowLayout.LEFT,2,1));
		panel1.add(m_scopeLabel);

		JPanel panel2  	=	new InsetPanel(1, 1, 1, 1);
		panel2.setLayout(new BorderLayout());
		panel2.add(panel1, BorderLayout.WEST);
		panel2.add(panel, BorderLayout.EAST);


		JPanel temp4 = new InsetPanel(4, 1 , 0, 4);
		temp4.setLayout(new FlowLayout(FlowLayout.LEFT,2,1));
		temp4.add(panel2);

		mainPan.add(temp);
		mainPan.add(temp1);
		mainPan.add(temp4);

		mainPan.add(m_EditTableScroll);

		setLayout(new BorderLayout());
		add(m_panel, BorderLayout.NORTH);
		add(mainPan, BorderLayout.CENTER);

		//to create resource view
		createResView();
	}

	/** To add designated listeners to the respective compronent added on
	 *  the panel for performing action.
	 */
	private	void addListenersToComp()
	 {
		m_local.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent event )
			{
				//Depending on local or global button is checked for table implementation accordingly
				enableTable(true);
			}
		}
		);

		m_global.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent event )
			{
				//Depending on local or global button is checked for table implementation accordingly
				//to stop the cell edition
				m_column.getCellEditor().stopCellEditing();
				enableTable(false);
			}
		}
		);

		m_sgNameField.addKeyListener(new KeyAdapter()
		{
		public void keyReleased(KeyEvent ke)
			{
				//Next button is enabled only when a service group name is given
				String str		=	m_sgNameField.getText();
				// Next is enabled only while the typed remote group name is non-empty.
				if(null != str && 0 != str.length())
				{
					m_cteamWizard.getControlBar().getNextButton().setEnabled( true );
				}
				else
				{
					m_cteamWizard.getControlBar().getNextButton().setEnabled( false );
				}
			}
		});

		m_sgNameCombo.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent event)
				{
					// The listener also fires on deselection and while the combo is being
					// refilled; only a real selection is acted on.
					if ( m_sgNameCombo.getSelectedIndex() != -1 )
					{
						//Before adding or removing table components the selection has to be reverted back for global component
						if(islocalMapSupported())
						{
							m_local.setEnabled(true);
							if(m_local.isSelected())
							{
								//to stop the cell edition
								m_column.getCellEditor().stopCellEditing();

								//added as table should show rows in editable column combo box
								fillTableComboCol();
							}
						}
						else
						{
							m_local.setEnabled(false);
							// When local mapping is not supported, scope is forced back to global
							// and the table is cleared.
							m_global.setSelected(true);
							//to stop the cell edition
							if(m_column != null)
							{
								if (m_column.getCellEditor() != null )
									m_column.getCellEditor().stopCellEditing();

								enableTable(false);
							}
						}
						showResView(m_sgNameCombo.getSelectedItem().toString());
					}
				}
			});
	}

	/** To refresh the font of the labels , text field and components
	 */
	public void updateIconFontSize()
    {
    	updateFont();
    }

    public void updateLnF()
    {
    	updateFont();
    }

    public void updateFont()
    {

    }

	/** To close the wizard panel, called prior creation of resources
	 */
	public void actOnCancel()
    {
		super.actOnCancel();

		if ( m_multiConnector != null )
			m_multiConnector.logoutAll();

	// Cancelling logs out of every remote cluster and then closes the whole wizard.
	m_cteamWizard.dispose();

    }

	/** To create and configure resources, called when next button is clicked
	 */
	public String actOnNext()
	{
		m_resName=m_cteamWizard.getResName();
		m_grpName=m_cteamWizard.getGrpName();

		/* function call to create resources */
		createRes();

		// The failed list is handed over only when some command failed.
		boolean res = m_cteamWizard.isFireCmdSuccess();

		if(!res)
			m_cteamWizard.setFailedCmd(m_failedcmdList);

		return super.actOnNext();
	}

	/** To add resources and configure them to have the desired properties oby calling corresponding functions.
	 */
	private void createRes()
	{
		//Adding resource
		String cmd = HARES_ADD + " " + m_resName+ " " + "RemoteGroup"+ " " + m_grpName;

		boolean res = m_cmdChannel.launchCommand(cmd);

		// The modify and probe commands are only sent when the add succeeded; on failure the add
		// command alone is recorded as failed.
		if( res )
		{
			fireModifyCmd();
			probeResource();
		}
		else
		{
			m_cteamWizard.m_bCmdfireSuccess = false;
			m_cteamWizard.m_bCmdResAddfailed = true;
			m_failedcmdList.add(cmd);
		}
	}

	/** To probe the resource to be added after adding.
	*/
	private void probeResource()
	{
		//Probing resource on each system of the group
		String probeCommandPrefix = "hares -probe " + m_resName + " -sys ";
		// The probe is sent once per system of the local group; a null system list means nothing
		// is probed.
		ThorList sysList = m_cteamWizard.getCluster().getGroup(m_cteamWizard.getGrpName()).getSysList();

		if ( sysList == null )
		{
			return;
		}

		for(int i = 0 ; i < sysList.count(); i++)
		{
			String probeCommand = probeCommandPrefix + sysList.elementAt( i ).toString();
			fireCmd(probeCommand);
		}


	}

	/** To modify the resources with the desired properties
	 */
	private void fireModifyCmd()
	{
		// Works on a copy of the wizard's data map, so the iteration does not depend on that map
		// staying unchanged.
		HashMap data = new HashMap(m_cteamWizard.m_data);
		String monitoredMode = m_monitorModeCombo.getSelectedItem().toString();
		int val = 0;
		String modifyCommandPrefix	= HARES_MODIFY+ " " +m_resName +" ";
		String modifyCommand = null;

		Iterator it1 		= data.keySet().iterator();
		Iterator it2 		= data.values().iterator();

		while ( it1.hasNext() )
		{
			// Keys and values are walked by two separate iterators over the same HashMap, so every
			// branch must advance the value iterator exactly once per key or later keys get the
			// wrong values.
			String key = it1.next().toString();

			if ( key.compareTo("Port") == 0 )
			{
				// The Port value is parsed as an int before being sent; a non-numeric value throws
				// NumberFormatException and stops every command after this one.
				val = Integer.parseInt(it2.next().toString());
				modifyCommand = modifyCommandPrefix + key + " " + val;
			}
			else if ( key.compareTo("DomainType") == 0 || key.compareTo("BrokerIp") == 0 )
			{
				// DomainType and BrokerIp are only sent when the secure option is on; otherwise
				// their values are consumed and dropped.
				if( m_cteamWizard.getSecureOpt()  )
				{
					modifyCommand = modifyCommandPrefix + key + " " +  it2.next().toString();
				}
				else
				{
					// Skip the value as well to keep keys and values in step
					it2.next();
					continue;
				}
			}
			else
			{
				modifyCommand = modifyCommandPrefix + key + " " +  it2.next().toString();
			}

			fireCmd(modifyCommand);
		}

		if(m_cteamWizard.isConnected())
		{
			modifyCommand	= modifyCommandPrefix + "GroupName" + " " +  m_sgNameCombo.getSelectedItem().toString();
		}
		else
		{
			modifyCommand	= modifyCommandPrefix + "GroupName" + " " +  m_sgNameField.getText().trim();
		}
		fireCmd(modifyCommand);

		modifyCommand = modifyCommandPrefix + "ControlMode" + " " +  monitoredMode;
		fireCmd(modifyCommand);

		modifyCommand = modifyCommandPrefix + "Enabled" + " " +  1;
		fireCmd(modifyCommand);

		// With local scope, VCSSysName is made local first and then set per local system; rows
		// whose remote system is blank are skipped, so those systems get no value.
		if (m_local.isSelected())
		{
			String localCmd = HARES_LOCAL + " " +m_resName +" " + "VCSSysName";
			fireCmd(localCmd);

			if( m_EditTable.isEditing() )
				m_EditTable.getCellEditor().stopCellEditing();

			// Rows are read back from the table itself, so this relies on the table holding one
			// row per entry of m_rglocalSys in the same order.
			for ( int i = 0 ; i < m_rglocalSys.size();  i++ )
			{
				if( m_EditTable.getValueAt(i,1).toString().trim().compareTo("")  !=  0)
				{
					modifyCommand = modifyCommandPrefix + "VCSSysName" + " " + m_EditTable.getValueAt(i,1).toString().trim() + " " + "-sys" + " " + m_EditTable.getValueAt(i,0).toString().trim();
					fireCmd(modifyCommand);
				}
			}
		}
		else if (m_global.isSelected())
		{
			// Global scope sets a single cluster-wide VCSSysName of ANY.
			modifyCommand = modifyCommandPrefix + "VCSSysName" + " " + "ANY";
			fireCmd(modifyCommand);
		}
	}

	/**
	 * Sends one command and records the result without stopping on failure, so later commands are
	 * still sent.
	 */
	private void fireCmd(String command)
	{
		final int ADD = 1;
		boolean res = m_cmdChannel.launchCommand(command);

		// Once any command has failed the wizard's success flag stays false; a later success never
		// resets it.
		if( m_cteamWizard.m_bCmdfireSuccess )
		{
			m_cteamWizard.m_bCmdfireSuccess = res;
		}

		// Every failed command is kept in order so the wizard can report them after Next.
		if(!res)
		{
			m_failedcmdList.add(command);
		}
	}



	/** To set the navigation panel when this page is displayed
	 */
	public boolean showing()
	{
		m_cteamWizard.showingPage(PAGE_ID);

	    super.showing();
		m_parentHandle.getControlBar().getNextButton().setVisible(true);

		m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
		m_parentHandle.getControlBar().getFinishButton().setVisible(false);

	    //If the table details are cleared after coming to the from other page
	    if( RGAWizard.m_isGrpChanged )
		{
			fillLocalSysList();
			fillRemoteSysList();
			m_SystemTableModel.setSystemValues(m_rglocalSys, m_rgremoteSys);

			RGAWizard.m_isGrpChanged = false;
		}

		m_multiConnector = MultiIpmConnector.getInstance(  m_cteamWizard.getCluster().getClusterName(), true );


		// The connected or disconnected layout is only set up on the first visit, so returning
		// from a later page keeps the user's choices.
		if(m_cteamWizard.m_isFirstVisit)
		{
			m_resview.reset();

			if( m_EditTable.isEditing() )
			{
				m_column.getCellEditor().stopCellEditing();
			}

			// When connected, the remote group is chosen from a combo box and the resource view is
			// shown; otherwise the name is typed and the resource view is removed.
			if( m_cteamWizard.isConnected() && m_multiConnector != null)
			{
		    	addRemoveResview(ADD);
		    	enableSgCombo();

				tableComboCol();
				showResView(m_sgNameCombo.getSelectedItem().toString());

				Dimension d = m_resPanel.getSize();
				m_resViewLabel.setText(GuiUtil.getLocalString("remotegroup.resdetailspage.resview.label", new Object[] { m_sgNameCombo.getSelectedItem() }));
				m_resViewLabel.setToolTipText(GuiUtil.getLocalString("remotegroup.resdetailspage.resview.label", new Object[] { m_sgNameCombo.getSelectedItem() }));

				try
    			{
					StringBuffer time = new StringBuffer();
					time.append(GuiUtil.getLocalString("remotegroup.resdetailspage.timepstmp.label"));
					time.append(" " + java.text.DateFormat.getDateTimeInstance().format(java.util.Calendar.getInstance().getTime()));
					m_timeStmpLabel.setText(time.toString());
				}
				catch(Exception ex)
				{
						m_timeStmpLabel.setText("");
					//No action required
				}
			}
			else
			{
		    	addRemoveResview(REMOVE);
		    	enableSgField();

				tableTextCol();

			}
			// Each first visit starts again from global scope, an empty table and the first
			// monitoring mode, MonitorOnly.
			m_global.setSelected(true);
			//To set system table values to blank
			m_SystemTableModel.clearTable();

			m_monitorModeCombo.setSelectedIndex(0);

		    m_cteamWizard.m_isFirstVisit = false;

		}

		// The resource view panel is given half of the page width, keeping its current height.
		int w = (int) ((getSize().width)/2.0);
		int h = m_resPanel.getHeight();

		m_resPanel.setPreferredSize(new Dimension(w,h));

		return true;
	}

	/** To check whether the selected remote group supports local mapping
	 */
	private boolean islocalMapSupported()
	{
		Cluster clus = m_multiConnector.getLastConnectedCluster();
		if ( clus != null )
		{
			ThorList sysList = null;
			sysList = clus.getGroup(m_sgNameCombo.getSelectedItem().toString()).getSysList();
			if ( sysList == null )
				return false;

			ThorList tempList = m_cteamWizard.getCluster().getGroup(m_cteamWizard.getGrpName()).getSysList();
			if ( tempList == null )
				return false;

			// Only the count of systems is compared, not their names.
			if( tempList.count() == sysList.count() )
				return true;
		}
		return false;

	}

	/** To add/remove resource view
	 */
	private void addRemoveResview( int op)
	{
		if(op == REMOVE)
		{
			m_sgNameField.setColumns(25);
			m_monitorModeCombo.setPreferredSize(m_sgNameField.getPreferredSize());
			m_sgNameCombo.setPreferredSize(m_sgNameField.getPreferredSize());
			remove(m_resPanel);
		}
		else
		{
		    // With the resource view shown there is less room, so the name field is made narrower;
		    // the two combos follow the field's preferred size.
		    if ( !Prefs.isNativePrefSelected() )
		    	m_sgNameField.setColumns(8);
		    else
		    	m_sgNameField.setColumns(16);

			m_monitorModeCombo.setPreferredSize(m_sgNameField.getPreferredSize());
			m_sgNameCombo.setPreferredSize(m_sgNameField.getPreferredSize());
			add(m_resPanel,BorderLayout.EAST);
		}
	}

	/** To show the resource tree on the panel
	 */
	private void showResView( String grpName )
	{
		if( grpName == null )
			return;

		Cluster clus = null;
		clus = m_multiConnector.getLastConnectedCluster();

    	if ( clus != null )
    	{
			m_resview.setClus( clus );
			m_resview.setGroup(grpName);

				m_resViewLabel.setText(GuiUtil.getLocalString("remotegroup.resdetailspage.resview.label", new Object[] { m_sgNameCombo.getSelectedItem() }));
				m_resViewLabel.setToolTipText(GuiUtil.getLocalString("remotegroup.resdetailspage.resview.label", new Object[] { m_sgNameCombo.getSelectedItem() }));
		}
		else
		{
			//No action required
		}
	}

	/** To set the editor of the remote system column when connected to the server
	 */
	private void tableComboCol()
	{

		//if no system is available in the remote cluster a text editor is used
		if(m_multiConnector.getLastConnectedCluster().getSysList().count() == 0)
		{
			tableTextCol();
			return;
		}
		fillTableComboCol();
	}

	/** To create editable table columns on the panel
	 */
	private void fillTableComboCol()
	{

	    Cluster clus = null;
		clus = m_multiConnector.getLastConnectedCluster();

    	if ( clus != null )
    	{
	    	ThorList sysList = clus.getGroup(m_sgNameCombo.getSelectedItem().toString()).getSysList();

		    JComboBox comBox = new JComboBox();
			// The empty first item lets a row be left unmapped; such rows are skipped when the
			// commands are built.
			comBox.addItem("");
		    for(int i=0; i<sysList.count();i++)
				comBox.addItem(sysList.elementAt(i).name());

			comBox.setBorder( BorderFactory.createEmptyBorder() );
			m_column.setCellEditor(new DefaultCellEditor(comBox));

    	}
		else
		{
			//No action required
		}
	}

	/** To create editable table columns on the panel
	 */
	private void tableTextCol()
	{
	    JTextField textBox = new JTextField();

	    textBox.setBorder( BorderFactory.createEmptyBorder() );
	   	m_column.setCellEditor(new DefaultCellEditor(textBox));
	}

	/** To create combo box on the panel of group name for showing
	 */
	private void enableSgCombo()
	{
		ThorList list = null;
	    Cluster clus = m_multiConnector.getLastConnectedCluster();
	    list = clus.allGrpsList();

		// With no groups on the remote cluster the user types the name instead.
		if(list.count() == 0)
		{
			enableSgField();
			return;
		}

		m_sgNameCombo.setVisible(true);
		m_sgNameField.setVisible(false);
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		m_sgLabel.setLabelFor(m_sgNameCombo);

		m_sgNameCombo.removeAllItems();


		// When the remote cluster has global groups, groups with a cluster list and the
		// ClusterService group are left out of the choices.
		if ( clus.hasGlobalGroups() )
		{
			for ( int i = 0 ; i < list.count(); i++ )
			{
				if ( !((Group)list.elementAt(i)).containsClusterList() )
				{
					if ( !list.elementAt(i).name().equalsIgnoreCase("ClusterService") )
					{
						m_sgNameCombo.addItem( list.elementAt(i).name() );
					}
				}
			}
		} else {
			for ( int i = 0 ; i < list.count(); i++ )
			{
				m_sgNameCombo.addItem( list.elementAt(i).name() );
			}
		}
	}

	/** To create resource view on the panel
	 */
	private void createResView()
	{
		m_resview.setPreferredSize(new Dimension(260,260));
		m_resview.setBorder(BorderFactory.createEtchedBorder());
		m_resViewLabel = new JLabel();
		m_resViewLabel.setAlignmentY(2f);
		m_timeStmpLabel = new JLabel();
		m_timeStmpLabel.setAlignmentY(2f);

		Font font=Prefs.getLabelFont();

		m_resPanel = new InsetPanel(4, 4, 4, 10);
		m_resPanel.setFont(font);
		m_resPanel.setLayout(new BoxLayout(m_resPanel, BoxLayout.Y_AXIS));

        m_resViewLabel.setLabelFor(m_resview);

        JPanel temp1 	=	new InsetPanel(2, 2, 2, 2);
        temp1.setLayout(new FlowLayout(FlowLayout.LEFT ,0,1));
        temp1.add(m_resViewLabel);

        JPanel temp2	=	new InsetPanel(2, 2, 2, 2);
        temp2.setLayout(new FlowLayout(FlowLayout.LEFT ,0,1));
        temp2.add(m_timeStmpLabel);

        m_resPanel.add(temp1);
		m_resPanel.add(m_resview);
		m_resPanel.add(temp2);

		add(m_resPanel, BorderLayout.EAST);
	}

	/** To add text field for group name on the panel
	 */
	private void enableSgField( )
	{
		m_sgNameField.setVisible(true);
		m_sgNameCombo.setVisible(false);
		m_sgLabel.setLabelFor(m_sgNameField);

		if (m_sgNameField !=  null)
		{
			if ( m_sgNameField.getText().trim().compareTo("") == 0 )
				m_parentHandle.getControlBar().getNextButton().setEnabled(false);
		}
		else
			m_parentHandle.getControlBar().getNextButton().setEnabled(false);
	}

	/** To set the focus to the next button
	 */
	public void actOnFocus()
	{
		m_parentHandle.getControlBar().getNextButton().setVisible(true);
		m_parentHandle.getControlBar().getNextButton().setFocusable(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
	}

	/** To set the dimesnion of the components
	 */
	private void setPreferences()
	{
		m_monitorModeLabel.setLabelFor(m_monitorModeCombo);

		m_sgLabel.setPreferredSize( getLabelDimension() );
		m_monitorModeLabel.setPreferredSize( getLabelDimension() );
		m_scopeLabel.setPreferredSize( getLabelDimension() );
		m_global.setMaximumSize( m_global.getPreferredSize() );
    }

	/** To get the common dimension of the labels, sized by the widest one
	 */
    private Dimension getLabelDimension()
	{
		// Computed once and reused, so later font changes do not resize the labels.
		if ( dim == null )
		{
			FontMetrics fm	=	getFontMetrics(getFont());
			int aW = fm.stringWidth(  m_sgLabel.getText() );
	  		int mW = fm.stringWidth( m_monitorModeLabel.getText() );
	  		if ( mW > aW )
	  			aW = mW;
			int cW = fm.stringWidth( m_scopeLabel.getText() );
	  		if ( cW > aW )
	  			aW = cW;

			// The width is that of the widest of the three labels plus 10 pixels, and the height
			// is the font height plus 4; for labels of 80, 120 and 95 pixels and a 15 pixel font
			// this gives 130 by 19.
			int w = aW + 10;
			int h = fm.getHeight() + 4;
			dim = new Dimension( w, h );
		}
		return dim;
    }

	/** To fill the monitoring modes in the combo box
	 */
    private void fillMonitorModeComboBox()
    {
        m_monitorModeCombo.removeAllItems();
    	m_monitorModeCombo.addItem(MONITOR_ONLY);
		m_monitorModeCombo.addItem(ONLINEONLY);
		m_monitorModeCombo.addItem(ONOFF);
	}

	/** To fill an empty remote system entry for each local system
	 */
	private void fillRemoteSysList()
	{
		// One empty remote entry is made per local system so both lists have equal length.
		m_rgremoteSys = new Vector();

	    if(m_rglocalSys == null)
			return;
		else
		{
			if(m_rglocalSys.size() != 0)
			{
				for(int i=0; i<m_rglocalSys.size();i++)
				{
			  		m_rgremoteSys.add("");
				}
			}
			else
			{
				 //No action required
			}
		}
	}


	/** To fill the local system list from the systems of the selected group
	 */
	private void fillLocalSysList()
	{
		m_rglocalSys = new Vector();

	 	// With no group chosen, or a group with no systems, local scope is disabled and global is
	 	// selected.
	 	if(m_cteamWizard.getGrpName() == null)
		{
			m_local.setEnabled( false );
			m_global.setSelected( true );
			return;
		}

	 	ThorList sysList = m_cteamWizard.getCluster().getGroup(m_cteamWizard.getGrpName()).getSysList();

		// A null system list leaves the local list empty and the radio buttons as they were.
		if (  sysList == null )
		{
			return;
		}
	 	else if (  sysList.count() == 0 )
		{
			m_local.setEnabled( false );
			m_global.setSelected( true );
			return;
		}

	 	m_local.setEnabled( true );


		for(int i=0;i<sysList.count();i++)
			m_rglocalSys.addElement(sysList.elementAt(i).name()); //To get the local system list that are selected group possible list
	}

	/**
	Custom cell renderer class to fill cell with various colors.*/
	public class SysNameCellRenderer extends JLabel implements TableCellRenderer
	{
		Color bg;
		Color lightBg,darkBg;
		public SysNameCellRenderer(Color lightBg,Color darkBg)
		{
			super();
			this.lightBg=lightBg;
			this.darkBg=darkBg;

			this.setOpaque(true);
		}
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{


	  			if(isSelected)
	  			{
			  		setForeground(table.getSelectionForeground());
				  	setBackground(table.getSelectionBackground());
				  	if(hasFocus)
				  	{
					  	setBorder(BorderFactory.createLineBorder(Color.WHITE));
				  	}
				  	else

					  	setBorder(BorderFactory.createEmptyBorder());

	  			}
	  			else
	  			{
					setForeground(table.getForeground());
	  				table.setForeground(table.getForeground());

			  		// Unselected rows alternate between the light and dark colors, starting with
			  		// light on row 0.
			  		if(row % 2 == 0)
			  		{
				  		//Even row.
				  		setBackground(lightBg);
			  		}
			  		else
			  		{
				  		//Odd row.
				  		setBackground(darkBg);
			  		}

	  			}

	  		setFont(table.getFont());

	  		// A null cell value is shown as an empty string.
	  		setText((value !=null)?value.toString():"");

			return this;
		}
	}
}

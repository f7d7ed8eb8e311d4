package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.ThorList;

/**
 * Wizard page that adds a RemoteGroup resource with the hares commands, then sets its attributes,
 * group name, control mode and either a global or a per-system VCSSysName.
 */
public class RGroupResDetaislPage extends DefaultWizardPage 
{
  public static final String PAGE_ID = "RGroupResDetailsPage";
  private InformationPanel m_panel = null;
  private ICommandLauncher m_cmdChannel = null;
  private Vector m_failedcmdList = new Vector();
  private String m_resName = null;
  private String m_grpName = null;  

  private JLabel  m_sgLabel           = null;
  private JLabel  m_monitorModeLabel  = null;
  private JLabel  m_scopeLabel        = null;

  private CustomTextField m_sgNameField    = null;
  private JComboBox       m_monitorModeCombo  = null;

  private JRadioButton    m_global            = null;
  private JRadioButton    m_local             = null;

  private JTable       	   m_EditTable            = null;
  private JScrollPane     m_EditTableScroll      = null;
  private SystemTableModel m_SystemTableModel     = null;

  private Vector          m_rglocalSys           = null;
  private Vector          m_rgremoteSys          = null;
  private ButtonGroup     m_scope                = null;
  private TableColumn     m_column               = null;

  private RGroupWizard    m_cteamWizard          = null;
  
  public static final int GLOBAL              = 0;
  public static final int LOCAL               = 1;
  public static final String MONITOR_ONLY     = "MonitorOnly";
  public static final String ONOFF            = "OnOff";
  public static final String ONLINEONLY       = "OnlineOnly";  
  public static final int MAX_PORT_VALUE      = 65535;

  public static final String HARES_ADD        = "hares -add";
  public static final String HARES_MODIFY        = "hares -modify";
  public static final String HARES_LOCAL        = "hares -local";
  
  public RGroupResDetaislPage( RGroupWizard cteamWizard, String title, String description, ICommandLauncher cmdChan )
  {
  	super( cteamWizard, PAGE_ID, title, description );
  	m_cteamWizard = cteamWizard;
  	m_cmdChannel = cmdChan;
  	
  	createComponents();
  	layoutComponents();     
  	addListenersToComp();
    fillMonitorModeComboBox();
  }  

  /** -D- method to instantiate the required GUI components. **/
  private void createComponents()
  {
    m_sgLabel           = new JLabel( GuiUtil.getLocalString("remotegroup.resdetailspage.sgname.label"), SwingConstants.LEFT );
    m_monitorModeLabel  = new JLabel( GuiUtil.getLocalString("remotegroup.resdetailspage.monitormode.label"), SwingConstants.LEFT );
    m_scopeLabel = new JLabel( GuiUtil.getLocalString("remotegroup.resdetailspage.scope.label"), SwingConstants.LEFT );

    m_monitorModeCombo  = new JComboBox();
    m_sgNameField = CustomTextField.getVCSObjectNameTextField(25);

    m_local  = new JRadioButton("",false);
    m_local.setText ( GuiUtil.getLocalString("remotegroup.resdetailspage.local.radiobtn") );
    m_global   = new JRadioButton("",true);
    m_global.setText ( GuiUtil.getLocalString("remotegroup.resdetailspage.global.radiobtn") );
    m_global.setSelected(true);
   
    createTablePanel();  
    enableTable(false);
  }          

  /**
    enables or disables the table based on the flag being sent

    @param flag the flag for enabling or disabling the table

  */

  public void enableTable ( boolean flag )
  {

      m_EditTable.setEnabled( flag );
      m_EditTableScroll.setEnabled( flag );
      
      /**
        * Since global does not have any value in Table do not show any selection
        * also any selection in table followed by disable and re-enable of table show selection in 
        * table which is really unnecessary.
      */
      
      m_EditTable.removeColumnSelectionInterval(1,1);

      if ( flag )
      {
        /**
          While creating the screen as such table does not exist until page shows hence
          fillLocal, remote and updating the table here
        */
        fillLocalSysList();
        fillRemoteSysList();
        m_SystemTableModel.setSystemValues(m_rglocalSys, m_rgremoteSys);
      } 
      else 
      {
        m_SystemTableModel.clearTable();
      } 
  }

  /** -D- method to create the the JTable which would contain the value for <local> system as 
   *      required
   */
  private void createTablePanel() 
  {
    m_EditTable = new JTable();
    m_EditTable.setBorder(BorderFactory.createEmptyBorder());
    m_EditTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    m_EditTable.setRowHeight(18);

    int vertScrollPolicy    = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
    int horizScrollPolicy   = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;

    m_SystemTableModel = new SystemTableModel();
                   
    m_EditTable.setModel(m_SystemTableModel);
    
    m_EditTable.getTableHeader().setReorderingAllowed(false);
        
    m_EditTableScroll = new JScrollPane( m_EditTable, vertScrollPolicy, horizScrollPolicy);   
    m_EditTableScroll.setPreferredSize(new Dimension(500,120));

    // Column 1 holds the remote system names, the only editable column; its cell editor is stopped
    // before the table is cleared or the commands are built, so a value still being typed is
    // committed to the model first.
    m_column = m_EditTable.getColumn( m_EditTable.getColumnName(1) );

    CustomTextField m_tableEditorField = new CustomTextField();
    m_tableEditorField.setBorder(BorderFactory.createEmptyBorder());
    m_column.setCellEditor( new DefaultCellEditor(m_tableEditorField) );    
  		    
  }     

  /** -D- method to layout the various GUI components on the Panel. **/
  private void layoutComponents()
  {
    m_panel = m_parentHandle.getInfoPanel();
    m_panel.setTitleLabel( GuiUtil.getLocalString("remotegroup.resdetailspage.title") );     
    m_panel.setTextArea( GuiUtil.getLocalString("remotegroup.resdetailspage.info") );
 
    m_scope = new ButtonGroup();
    m_scope.add(m_local);
    m_scope.add(m_global);  
    setPreferences();

    /*
    * creating and setting various panel layouts
    */
    Font tempFont = Prefs.getLabelFont();
    this.setFont( tempFont );

    InsetPanel desPanel = new InsetPanel( 10, 10, 10, 10 );
    desPanel.setFont( tempFont );
    desPanel.setLayout( new BoxLayout( desPanel, BoxLayout.Y_AXIS ) );     

    InsetPanel resPanel = new InsetPanel( 4, 2, 2, 4 );
    resPanel.setLayout( new FlowLayout(FlowLayout.LEFT, 10, 1 ));
    resPanel.add(m_sgLabel);
    resPanel.add(m_sgNameField);

    InsetPanel typePanel = new InsetPanel( 4, 2, 2, 4 );
    typePanel.setLayout( new FlowLayout(FlowLayout.LEFT, 10, 1 ));
    typePanel.add(m_monitorModeLabel);
    typePanel.add(m_monitorModeCombo);

    InsetPanel restorePanel = new InsetPanel( 4, 2, 0, 4 );
    restorePanel.setLayout( new FlowLayout(FlowLayout.LEFT, 10, 1 ));
    restorePanel.add(m_scopeLabel);
    restorePanel.add(m_global);

    // The copy panel is indented by the scope label's width, which lines the Local button up under
    // the Global button on the row above.
    int labelWidth = getFontMetrics( getFont() ).stringWidth( m_scopeLabel.getText() );
    InsetPanel copyPanel = new InsetPanel( 4 + labelWidth + 24 , 0 , 2, 4 );
    copyPanel.setLayout( new FlowLayout(FlowLayout.LEFT, 10, 1 ));
    copyPanel.add(m_local);    

    desPanel.add(resPanel);
    desPanel.add(typePanel);
    desPanel.add(restorePanel);
    desPanel.add(copyPanel);
    desPanel.add(m_EditTableScroll);
	
    setLayout( new BorderLayout() );
    add( m_panel , BorderLayout.NORTH );
    add( desPanel , BorderLayout.CENTER );
  }   

  /**
  * Add listeners to GUI components.
  */  
  private void addListenersToComp()
  {  
      m_local.addActionListener( new ActionListener() 
      {
        public void actionPerformed( ActionEvent event )
        { 
            enableTable(true);
        } 
      } );

      m_global.addActionListener( new ActionListener() 
      {
        public void actionPerformed( ActionEvent event )
        {    
             // Any edit in progress is committed before the table is cleared, so the editor does
             // not write into rows that no longer exist.
             m_column.getCellEditor().stopCellEditing();
             enableTable (false);
        } 
      } );      
  
      m_sgNameField.addKeyListener( new KeyAdapter() 
      {
	    public void keyReleased( KeyEvent event )
	    {
			String curText = m_sgNameField.getText();

			if( (curText==null) || (curText.length()==0 ) )
			{
		    	m_cteamWizard.getControlBar().getNextButton().setEnabled(false);
			} else {
		    	m_cteamWizard.getControlBar().getNextButton().setEnabled(true);
			}
       } } );   
	 
  }
  

  /** -D- method to update font and icon size for changing icon size. **/
  public void updateIconFontSize()
  {
    updateFont();
  }  

  /** -D- method to update font and icon size for changing lnf. **/
  public void updateLnF()
  {
    updateFont();    
  }


  /** -D- method to update font and icon size for changing font. **/
  public void updateFont()
  {
  }  


  
  /** Called when the user click cancel .Can be used to pop-up a dialog
  * to cancel the user confirmation if required **/
  public void actOnCancel()
  {
    super.actOnCancel();
    m_cteamWizard.dispose();
  }
  
  public String actOnNext()
  {
     m_resName = m_cteamWizard.getResName();
     m_grpName = m_cteamWizard.getGrpName();

     // Committing the open cell edit here makes a remote system name typed without pressing Enter
     // part of the commands built in createRes.
     m_column.getCellEditor().stopCellEditing();
     createRes();

     if ( ! m_cteamWizard.isFireCmdSuccess())
     {
       m_cteamWizard.setFailedCmd( m_failedcmdList );  
     }

     return super.actOnNext();
  }  

  /**
  * Creates the resource as specified in wizard.
  */ 
  private void createRes()
  {
 
    //Fire the resource Add command
    String cmdAddRes = HARES_ADD + " " + m_resName + " " + "RemoteGroup" + " " + m_grpName;  

    if ( m_cmdChannel.launchCommand(cmdAddRes) )
    {  
       fireModifyCmd();
    }
    else
    {
       m_cteamWizard.m_bCmdfireSuccess = false;
       m_cteamWizard.m_bCmdResAddfailed = true;
       m_failedcmdList.add(cmdAddRes);
    } 
    
  }

  private void fireModifyCmd()
  {
    // create a local copy of the wizard data
    HashMap attMap = new HashMap( m_cteamWizard.m_data );
    String strMonitMode = m_monitorModeCombo.getSelectedItem().toString();
    String cmdHaresModify = HARES_MODIFY + " " +  m_resName + " ";        
    int valInt = 0;
    
    String key = null;
    // The key and value iterators come from the same HashMap with no change in between, so they
    // walk the entries in the same order and each key stays paired with its value.
    Iterator keyIt = attMap.keySet().iterator();
    Iterator valIt = attMap.values().iterator();

    while ( keyIt.hasNext() )
    {
      key = keyIt.next().toString();

      if ( key.compareTo("Port") == 0 )
      {      
        // write the port value to the command as an integer
        valInt = Integer.parseInt(valIt.next().toString());
        fireCmd( cmdHaresModify + key + " " + valInt);
      }
      else
        fireCmd( cmdHaresModify + key + " " + valIt.next().toString() );
    }  

    fireCmd( cmdHaresModify + "GroupName" + " " + m_sgNameField.getText() );  
    fireCmd( cmdHaresModify + "ControlMode" + " " + strMonitMode );

    // Local scope first makes VCSSysName a per-system attribute and then sets it only for rows
    // whose remote name is not blank; global scope sets the single value ANY.
    if( m_local.isSelected() )
    {
      fireCmd ( HARES_LOCAL  + " " + m_resName + " " + "VCSSysName" );

      // The row count comes from m_rglocalSys, which is the same vector the table model holds
      // after setSystemValues, so the row indexes stay within the table.
      for( int sysC=0;sysC<m_rglocalSys.size();sysC++ )
      {
        if ( m_EditTable.getValueAt(sysC,1).toString().trim().compareTo("") != 0 )
        {
          fireCmd( cmdHaresModify + "VCSSysName" + " " 
                           +m_EditTable.getValueAt(sysC,1).toString().trim() +
                           " " + "-sys" + " " + m_EditTable.getValueAt(sysC,0).toString().trim() 
                );
        }               
      }
    } 
    else if ( m_global.isSelected() ) 
    {
      fireCmd( cmdHaresModify + "VCSSysName" + " " + 
                               "ANY");
    }
  }

  /**
  * Launches a single command. A failing command does not stop the
  * remaining ones; it is recorded in the failed command list so that
  * the user can be shown which commands did not succeed.
  */  
  private void fireCmd(String cmd)
  {
    boolean success = m_cmdChannel.launchCommand(cmd);

    // The success flag only goes from true to false, so one failed command leaves it false for the
    // rest of the run; each failure is still added to the list.
    if ( m_cteamWizard.m_bCmdfireSuccess )
       m_cteamWizard.m_bCmdfireSuccess = success;

    if( !success )
    {
       m_failedcmdList.add(cmd);
    }
  }  

  public boolean showing()
  {   
    fillLocalSysList();
    fillRemoteSysList();
    m_SystemTableModel.setSystemValues( m_rglocalSys , m_rgremoteSys );

    m_cteamWizard.showingPage( PAGE_ID );  
    super.showing();
    // Next stays disabled while the group name is empty; the key listener turns it back on as soon
    // as the user types a name.
    m_parentHandle.getControlBar().getNextButton().setVisible(true);
    if (m_sgNameField != null)
	{
		if (m_sgNameField.getText().trim().compareTo("") == 0)
		{
		    m_parentHandle.getControlBar().getNextButton().setEnabled(false);
		}
	}
	else 
		m_parentHandle.getControlBar().getNextButton().setEnabled(false);

    m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
    m_parentHandle.getControlBar().getFinishButton().setVisible(false);
    return true;
  }
  
  public void actOnFocus()
  {
    m_parentHandle.getControlBar().getNextButton().setVisible(true);		
    m_parentHandle.getControlBar().getNextButton().setFocusable(true);
    m_parentHandle.getControlBar().getNextButton().requestFocus();
    return;
  }  
    
  private void setPreferences()
  {
      m_sgLabel.setLabelFor(m_sgNameField);
      m_monitorModeLabel.setLabelFor( m_monitorModeCombo );

      m_sgLabel.setPreferredSize( getLabelDimension() );
      m_monitorModeLabel.setPreferredSize( getLabelDimension() );
      m_scopeLabel.setPreferredSize( getLabelDimension() );
      m_monitorModeCombo.setPreferredSize( m_sgNameField.getPreferredSize() );
      m_global.setMaximumSize( m_global.getPreferredSize() );

  }

  /**
  * Helper method to fill the remoteSys vector.
  */
  private void fillRemoteSysList()
  {
 	// The remote list gets one empty entry per local system, so every row starts with a blank
 	// remote name that the user fills in; with no local systems the table has no rows.
 	m_rgremoteSys = new Vector();

    if(m_rglocalSys == null)
		return;

    if ( m_rglocalSys.size() != 0 )
    {
      for( int x=0 ; x<m_rglocalSys.size() ; x++ )
      {
        m_rgremoteSys.add("");
      }
    } 
  }

    /**
    * Helper method to fill the localSys Vector.
    */
    private void fillLocalSysList()
    {
    m_rglocalSys = new Vector();

	// Without a group, or with a group that has no systems, local scope is turned off and global
	// is forced, because there would be no rows to fill in.
	if ( m_cteamWizard.m_grp == null )
	{
	    m_local.setEnabled(false);
		m_global.setSelected(true);
		return; 
	}

	ThorList sysList = m_cteamWizard.getCluster().getGroup(m_cteamWizard.getGrpName()).getSysList();

    // A null system list returns before the local button is enabled or disabled, so it keeps
    // whatever state it had before.
    if(sysList == null)
		return;

    if ( sysList.count() == 0 )
    {
       m_local.setEnabled(false);
       m_global.setSelected(true);
	   return;
    }

    m_local.setEnabled(true);
    for( int x=0 ; x<sysList.count() ; x++ )
    {
      m_rglocalSys.addElement(sysList.elementAt(x).name() );
    }
	
    }

    /**
     * Cached after the first call, so all three labels get the width of the widest label text plus
     * 10 pixels; font changes later do not resize them.
     */
    private Dimension dim = null;

    /**
      * -D- method to calculate max label siz of all labels to make widht same for all.
     */
    private Dimension getLabelDimension()
    {
      if( dim==null )
      {
        FontMetrics fm = getFontMetrics( getFont() );
        int maxStrWidth = 0;

        int currWidth = fm.stringWidth( m_sgLabel.getText() );
        if( currWidth>maxStrWidth )
          maxStrWidth = currWidth;

        currWidth = fm.stringWidth( m_monitorModeLabel.getText() );
        if( currWidth>maxStrWidth )
          maxStrWidth = currWidth;

        currWidth = fm.stringWidth( m_scopeLabel.getText() );
        if( currWidth>maxStrWidth )
          maxStrWidth = currWidth;

        dim = new Dimension( maxStrWidth+10, fm.getHeight()+4);
      }
      return dim;
    }

    private void fillMonitorModeComboBox()
    {
      m_monitorModeCombo.removeAllItems();
      m_monitorModeCombo.addItem( MONITOR_ONLY );
      m_monitorModeCombo.addItem( ONLINEONLY );
      m_monitorModeCombo.addItem( ONOFF);
    }

  public static String LOCAL_SYS = GuiUtil.getLocalString("remotegroup.resdetailspage.localsys");
  public static String REM_SYS = GuiUtil.getLocalString("remotegroup.resdetailspage.remotesys");

  
  /**
    Table model extending DefaultTableModel. The table displays two columns,
    the local systems and the remote system names entered for them. It is
    used when the local option from the radio buttons is selected.
  **/
  public class SystemTableModel extends DefaultTableModel
  {
    /* Columns titles for the local system and the remote system*/
    String[] titles = {LOCAL_SYS, REM_SYS};

    /* Local system names, one per row. */
    private Vector m_localSys = new Vector();

    /* Remote system names; this defines the no of rows. */
    private Vector m_remoteSys = new Vector();

    /**
    Just a default constructor. Does Nothing

    **/
    public SystemTableModel()
    {
      super();
    }

  /**
  Returns the vector of local system names.

  @returns the vector of local systems.
  *
  */
  public Vector getlocalSysVector()
  {
    return m_localSys; 
  }

  /**
  Returns the vector of remote system names.
  */
  public Vector getGlobalSysVector()
  {
    return m_remoteSys; 
  }
  
  /**
  returns the number of columns in the table..

   @returns the no of columns.

  */

    public int getColumnCount()
    {
      return titles.length;
    }

  /**
  Returns the number of rows in the table, which is the number
  of remote system entries.

  @return the no of rows to displayed.

  */

    public int getRowCount()
    {    
      if ( m_remoteSys == null )
        return 0;

      return  m_remoteSys.size() ;
    }

  /**

      Returns the title of the respective column.

      @param column which column's tile to return
      @return column title.

  */
    public String getColumnName(int column)
    {
      return titles[column];
    }

  /**

  Returns the object at the respective row and column. Column 0
  returns the local system, any other column the remote system.

  @param row the row of the value
  @param column which columns value to return

  @return the object corresponding to row and column passed

  */

    public Object getValueAt(int row, int column)
    {
      // An empty list returns null instead of throwing, so the table can repaint while its data is
      // being replaced.
      if ( column == 0 )
      { 
        if( m_localSys == null || m_localSys.size() == 0 )
           return null;
              
        return m_localSys.elementAt(row);      
      }
      else {
        if ( m_remoteSys == null || m_remoteSys.size() == 0 )
           return null;

        return m_remoteSys.elementAt(row);
        }
    }

  /**

  Whether the cell for the corresponding value is editable
  or not. The local system column (column zero) is not editable,
  all other columns are.

  @param  row the row of the cell
  @param column the column of the cell

  @return true if the cell can be edited false otherwise.

  */

   
  public boolean isCellEditable( int row, int column )
  {
    if ( column == 0 )
      return false;

    return true;
  }
    
  /**

      Sets the value for the respective row and column. Column 1 stores
      the remote system, any other column the local system. Null values
      and rows outside the lists are ignored.

      @param value the value to set
      @param row which row
      @param column which column

      */
    public void setValueAt(Object value, int row, int column)
    {          
      if ( value == null )
        return;

      // Any column other than 1 writes to the local list, although isCellEditable keeps column 0
      // from being edited through the table.
      if ( column == 1 )
      {
         if ( m_remoteSys != null && row < m_remoteSys.size() )
         {
            m_remoteSys.setElementAt(value, row);
         }
      }
      else 
      {
         if ( m_localSys != null && row < m_localSys.size() )
         {
            m_localSys.setElementAt( value, row );
         }
      }                         
  }
    
  /** Sets the local and remote system lists shown in the table. **/
  public void setSystemValues( Vector localSys, Vector remoteSys)
  {
    // Clearing first also empties the vectors the page passed in on the previous call, because the
    // model shares them.
    m_localSys.removeAllElements();
    m_remoteSys.removeAllElements();      

    if ( ( localSys == null ) || ( remoteSys == null ) )
    {
      fireTableDataChanged();
      return;
    }      

    this.m_localSys = localSys;
    this.m_remoteSys =  remoteSys;
    fireTableDataChanged();
  }  

  /** This method clears all the entries and empty the table. **/
  public void clearTable()
  {     
    // Passing nulls uses the empty-list path in setSystemValues.
    setSystemValues( null, null );    
  }  

  }

}

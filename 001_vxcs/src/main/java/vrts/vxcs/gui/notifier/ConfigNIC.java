/*
 * Provides a wizard page for optionally configuring a NIC resource for the notifier's group. The
 * page takes the resource name, one device, MAC or adapter value per system in an editable table,
 * and on HP-UX a NetworkHosts list. init picks the NIC attribute from the cluster platform and
 * looks up an existing NIC resource in the group. showing rebuilds the per-system values and
 * widget states each time the page appears. actOnNext turns that state into command strings on the
 * wizard's shared command vector, which showing trims back to its first-visit length on every
 * later visit. Value discovery runs on background threads behind a modal dialog, with a spinner
 * thread animating its label.
 */
package vrts.vxcs.gui.notifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.ImageTools;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.discovery.AttributeDiscoverer;
import vrts.vxcs.prime.discovery.DiscoveryException;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.util.PlatformSpec;

/**
 * Registers itself with Prefs in init, so updateIconFontSize and updateLnF are called when icon
 * size, font or look and feel change.
 */
public class ConfigNIC extends DefaultWizardPage implements IUpdatePrefs {
	public static final String PAGE_ID = "CONFIGNIC";
	private NotifierWizard m_NotifierWizard;
	/**
	 * Starts as the page name passed to the constructor. actOnPrevious replaces it only when SNMP
	 * or SMTP is selected.
	 */
	private String m_prevPage;

	private CustomTextField deviceField;	
	private CustomTextField nicResNameField;
	private JLabel nicAttrLabel;
	private JLabel resNameLabel;


	private DefaultTableModel m_hostsTableModel;
	private JTable m_hostsTable;
	/**
	 * The attribute name is used both to read existing hosts in setNetworkHosts and to build the
	 * modify command in actOnNext.
	 */
	public static String NETWORKHOSTS = "NetworkHosts";
	private JButton m_addB;
	private JButton m_delB;		
	private JPanel m_addDeletePanel; 
	public static String KEY = GuiUtil.getLocalString("confignic.key");
	public static String GLOBAL = GuiUtil.getLocalString("attreditpanel.global");
 	/**
 	 * Header of the value column. AssocTableModel copies it into its titles array when the model
 	 * is built in layoutComponents. A later reassignment, such as the WINNT fallback in
 	 * createSysListVector, leaves an existing header unchanged.
 	 */
 	private String VALUE = null;
	/**
	 * NIC attribute that holds the per-system value: "Device" on Unix platforms, "MACAddress" on
	 * W2K/W2K3, "AdapterName" on WINNT. It stays null when the platform matches none of these.
	 */
	private String attrName;
	private JScrollPane m_EditTableScroll;	
	private JLabel valuesLables = null;
	private AssocTableModel m_AssocTableModel;
	private JTable m_table;
	private ICommandLauncher cmdLaunch;
	/**
	 * One entry per system, in sysListVector order, rebuilt in createSysListVector.
	 * AssocTableModel adopts this same vector as its m_Values, so edits in table column 1 and
	 * discovered values land here, and actOnNext reads them back when building modify commands.
	 */
	private Vector valueVect ;
	/**
	 * System name that getValueVector looks up. createSysListVector sets it once per system before
	 * each lookup.
	 */
	private String m_Scope = "";
	private String m_clusPlatform;
	/**
	 * True once createSysListVector finds an existing NIC resource. It keeps the name field
	 * read-only and suppresses the resource-add command.
	 */
	boolean isNicResExists = false;
	/**
	 * True when the group's main resource is among the NIC resource's parents. When true,
	 * actOnNext emits no link command.
	 */
	boolean isNicResLinked = false;
	/**
	 * Lets showing record the command vector's size only on the first display of the page.
	 */
	boolean m_firstTime = true;
	/**
	 * Set when NetworkHosts has local scope. actOnNext then emits no NetworkHosts command.
	 */
	boolean m_isNHostsLocal = false;
	private static boolean isWINNT = false;
	ResourceNameAndSystemListPanel resNameSysListPanel;
	SelectSnmpOrSmtp selSnmpOrSmtpPanel;
	Cluster m_Clus;
	String m_NicResName = null;
	/**
	 * Same object as ResourceNameAndSystemListPanel.grpSysVector after createSysListVector, not a
	 * copy. Row i of the table and entry i of valueVect belong to system i here.
	 */
	public Vector sysListVector ;
	Vector cmdVect = new Vector();
	Attribute m_Attribute ;
	HashMap m_AttrHash = null;
	/**
	 * Name of the first NIC-typed resource in the group when the page is built, or null. It is
	 * assigned only in init.
	 */
	String nicResourceName;

	private JCheckBox m_NicResSelectionChkBox;
	InsetPanel nicResNamePanel;
	private InsetPanel m_nicAttrConfigPanel;
	/**
	 * Recreated in showing with one empty combo box per system.
	 */
	JComboBox[] m_ComboBox = null;

    /* thread to show discovery name and animation graphics */
    StatusThread statusThread = null;
    /* action Label */
    JLabel connectionLabel = null;
    /* The combo box */
    JComboBox valueComboBox ;
    /**
     * Created anew by each showDialog call. discover and the OK/Cancel buttons hide it.
     */
    JDialog discoverDlg = null;
    /**
     * Created in createDiscoverPanel and rewritten by StatusThread every half second while
     * discovery runs.
     */
    JLabel discoverLabel = null;
    InformationPanel m_panel ;
    /**
     * Static alias of sysListVector, set in createSysListVector and read through getSysVector.
     */
    static Vector sysVector = new Vector();

    /**
     * Command vector length at the first showing. Entries at or above this index belong to this
     * page and are removed on later visits.
     */
    int cmdVectSize;
	/**
	 * Table row that discovery works on, captured at the start of discover. The OK button in the
	 * discovery dialog writes into column 1 of this row.
	 */
	int selRow;


	/**
	 * init must run before layoutComponents. Layout reads m_Clus, m_clusPlatform,
	 * selSnmpOrSmtpPanel and VALUE, and init sets all of them.
	 */
	public ConfigNIC(NotifierWizard notifierWizard, String nextPageName, String pageText ) {
        super(notifierWizard,PAGE_ID,nextPageName, pageText);

		m_NotifierWizard = notifierWizard;
		m_prevPage = nextPageName;
		init();
		layoutComponents();
	}
	/**
	 * The shared panels and cluster must be fetched before checkNicRes runs at the end, since that
	 * method reads the group name and the cluster's groups through them.
	 */
	private void init(){
		Prefs.getPrefs().register(this);
		m_NicResSelectionChkBox =  new JCheckBox( GuiUtil.getLocalString("confignic.nicSelectionbox") );
		cmdLaunch = m_NotifierWizard.getCECmdOut();
		resNameSysListPanel = m_NotifierWizard.getresNameAndSysPanel();
		selSnmpOrSmtpPanel = m_NotifierWizard.getSelectSnmpOrSmtpPanel();
		m_clusPlatform = selSnmpOrSmtpPanel.getClusterPlatform(); 
		m_Clus = m_NotifierWizard.getCluster();
		
		String clusterPlatform = selSnmpOrSmtpPanel.getClusterPlatform(); 
		if ( PlatformSpec.isUnixPlat(clusterPlatform) ) {
			attrName = "Device";
			VALUE = GuiUtil.getLocalString("confignic.device");
		} else if(clusterPlatform.equals("W2K") || clusterPlatform.equals("W2K3")) {
			attrName = "MACAddress";
			VALUE = GuiUtil.getLocalString("confignic.macaddress");
		} else if(clusterPlatform.equals("WINNT")) {
			attrName = "AdapterName";
			VALUE = GuiUtil.getLocalString("confignic.adaptername");
			isWINNT = true;
		}

		nicResourceName = checkNicRes();

	}
	/**
	 * Appends the string form of val[0], or "" when val is null. One call per system keeps
	 * valueVect aligned with sysListVector.
	 */
	private void createValueVector(Object[] val){
		String s = "";
		if( val != null){
			s = val[0].toString(); 
		}
		valueVect.addElement(s);
	}


    /**
     * The scope is the system in m_Scope, or the localized global argument label when the
     * attribute is global. For any scope other than GLOBAL (case-insensitive), every value is
     * copied into m_AttrHash keyed by system and the entry for the scope is returned. For example,
     * with values {sysA: [eth0], sysB: [eth1]} and m_Scope "sysB", the result is [eth1]. A GLOBAL
     * scope goes through getAttrVals instead. Also stores attr in m_Attribute, which getAttrVals
     * and getValVector read.
     */
    public Object[] getValueVector( Attribute attr ) {
        String scope = m_Scope;
        m_Attribute = attr;
        if( attr.isGlobal() ) {
            scope = GuiUtil.getLocalString("thorargs.ARG_GLOBAL");
        }
        m_AttrHash = null;
        if( !scope.equalsIgnoreCase( GLOBAL) ) {
            m_AttrHash = new HashMap();
            SortedTable vals = attr.allValues();
			for( int i = 0 ; i < vals.count() ; i++ ) {
                m_AttrHash.put( vals.keyAt(i), vals.elementAt(i) );
			}
		}
		Object[] attrVals = null;
		if ( m_AttrHash == null ){
			attrVals = getAttrVals( scope );
		}
		else { 
			attrVals = (Object[]) m_AttrHash.get( scope );
		}
        return attrVals;
    }

/**
 * Called on key releases in the name field. A non-empty name enables Next. An empty name with the
 * checkbox clear disables Next and returns early. An empty name with the checkbox set leaves
 * Next's enabled state as it was. Every path except the early return ends with Previous and Next
 * visible and Finish hidden, which overrides the Finish visibility set in the first branch.
 */
private void enableDisableNextButton(){
	if (nicResNameField.getText().trim().length() > 0 ) {
		    m_parentHandle.getControlBar().getNextButton().setEnabled( true );
   			m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
			m_parentHandle.getControlBar().getFinishButton().setVisible(true);
	} else if (!m_NicResSelectionChkBox.isSelected()){
	    m_parentHandle.getControlBar().getNextButton().setEnabled( false );
   		m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
		return;
		} 
   	    m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
		m_parentHandle.getControlBar().getNextButton().setVisible(true);
		m_parentHandle.getControlBar().getFinishButton().setVisible(false);

				
}
	private void layoutComponents(){
					
		nicResNameField = new CustomTextField();
		nicResNameField = CustomTextField.getVCSObjectNameTextField();
		nicResNameField.donotAllowSpecialCharInBeg();
		// Escape clicks Cancel, Enter calls the parent handle's doClick, and any other key
		// re-evaluates the Next button.
		nicResNameField.addKeyListener( new KeyListener() {
            public void keyTyped( KeyEvent e ) {
            }
            public void keyPressed( KeyEvent evt ) {
			}
            public void keyReleased( KeyEvent evt ) {
					if( evt.getKeyCode()== KeyEvent.VK_ESCAPE ){
						m_parentHandle.getControlBar().getCancelButton().doClick();
					}
                else if( evt.getKeyCode() == KeyEvent.VK_ENTER ){
                    m_parentHandle.doClick();
                }
					
				else
					enableDisableNextButton();
			}

		});		

     	nicAttrLabel = new JLabel(GuiUtil.getLocalString("confignic.device") 
											+ GuiUtil.oneCharSpace
											+ GuiUtil.colon
											+ GuiUtil.oneCharSpace 
											+ GuiUtil.oneCharSpace
											+ GuiUtil.oneCharSpace
											);
	 
	 	// setLabelFor ties the label to the name field for accessibility.
	 	resNameLabel = new JLabel(GuiUtil.oneCharSpace
									+ GuiUtil.getLocalString("confignic.resname")
									+ "     ");
		resNameLabel.setLabelFor( nicResNameField );

		//Editable table for Resource and its attribute value 
		m_AssocTableModel = new AssocTableModel();
		m_table = new JTable( m_AssocTableModel ); 
		m_table.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("confignic.table.name"));
		m_table.setBorder( BorderFactory.createEmptyBorder() );
 		m_table.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
        m_table.getTableHeader().setReorderingAllowed(false);
		m_table.setRowHeight( Prefs.getPrefs().getPrefsAsInt("iconsize") );
        // Model column 2 is the discover column. Its width is the larger of the header text width
        // and the icon size, tripled, and set as min, max and preferred so it cannot resize. For
        // example, a 40-pixel header with a 16-pixel icon gives 120 pixels.
        TableColumn tcol = (m_table.getColumnModel()).getColumn(2);
		int width1 = getFontMetrics( m_table.getFont() ).stringWidth( GuiUtil.getLocalString("notifier.confignic.col.edit") );
		int width2 = Prefs.getPrefs().getPrefsAsInt("iconsize"); 
		if ( width1 <= width2 )
			width1 = width2;
		width1 = 3*width1;
		tcol.setMaxWidth( width1 ); 
		tcol.setMinWidth( width1 );
		tcol.setPreferredWidth(width1);
		tcol.sizeWidthToFit();
		// AssocTableModel returns the value text for every column except 0. Without this renderer,
		// column 2 therefore repeats column 1's text, which is what happens when the cluster
		// reports itself as a simulator.
		if( !m_Clus.isVCSSimulator() )
			tcol.setCellRenderer( new ConfigNicTableRenderer() );
		// A single click in model column 2, with the checkbox set and a non-simulator cluster,
		// starts discovery. On HP-UX, AIX or Linux clusters without DR support it shows warning 51
		// and discovers nothing.
		m_table.addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e ) {
				int clickedColumnAtX = m_table.getColumnModel().getColumnIndexAtX( e.getX() );
				int clickedColumnAt = m_table.convertColumnIndexToModel( clickedColumnAtX );
				if( !m_Clus.isVCSSimulator() ) {
					if( 2 == clickedColumnAt && e.getClickCount() == 1 && m_NicResSelectionChkBox.isSelected()) {
						String clusterPlatform = selSnmpOrSmtpPanel.getClusterPlatform();
						if ((clusterPlatform.equalsIgnoreCase("HP-UX") || clusterPlatform.equalsIgnoreCase("AIX")
							|| clusterPlatform.equalsIgnoreCase("Linux")) && !(m_Clus.supportsDR())) {
							DialogBox.showWarning( ConfigNIC.this,
								GuiUtil.getWarningString("51", new Object[]{ clusterPlatform } ),
								GuiUtil.getLocalString( "err.title.host", new Object[]{ m_Clus.getClusterName() } ));
							return;
						}
						// the discovery dialog is shown from a separate thread
						Thread p = new Thread() {
							public void run() {
								showDialog();
							}
						};
						p.start();
					}
				}
			}
		});
		// Keyboard counterpart of the mouse listener. Enter with column 2 selected applies the
		// same checks and starts discovery the same way.
		m_table.addKeyListener( new KeyListener() {
			public void keyTyped( KeyEvent evt ) {
			}
			public void keyReleased( KeyEvent evt ) {
			}    
			public void keyPressed( KeyEvent evt ) {
				if( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
					int selCol = m_table.getSelectedColumn();
					if( !m_Clus.isVCSSimulator() ) {
						if( 2 == selCol && m_NicResSelectionChkBox.isSelected()) {
							String clusterPlatform = selSnmpOrSmtpPanel.getClusterPlatform();
							if ((clusterPlatform.equalsIgnoreCase("HP-UX") || clusterPlatform.equalsIgnoreCase("AIX")
								|| clusterPlatform.equalsIgnoreCase("Linux")) && !(m_Clus.supportsDR())) {
								DialogBox.showWarning( ConfigNIC.this,
									GuiUtil.getWarningString("51", new Object[]{ clusterPlatform } ),
									GuiUtil.getLocalString( "err.title.host", new Object[]{ m_Clus.getClusterName() } ));
								return;
							}
							// the discovery dialog is shown from a separate thread
							Thread p = new Thread() {
								public void run() {
									showDialog();
								}
							};
							p.start();
						}
					}
				}
			}
		});

		
		m_EditTableScroll = new JScrollPane( m_table ); 
		m_EditTableScroll.getViewport().getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("confignic.table.name"));
		InsetPanel tableScrollPanel = new InsetPanel( 7, 5, 5, 7 );
		tableScrollPanel.setLayout( new BorderLayout() );
		tableScrollPanel.add("Center", m_EditTableScroll );

		InsetPanel tablesPanel = new InsetPanel( 0, 5, 5, 0 );
		tablesPanel.setLayout( new GridLayout( 1, 2 ) );
		tablesPanel.add( tableScrollPanel );


		// The hosts table, its model and the add/delete buttons exist only on HP-UX. Every later
		// use of them in this class is behind the same platform check.
		if( m_clusPlatform.equalsIgnoreCase("HP-UX") ) {
			//Table to show the NetworkHosts values
			Vector hostsColNames = new Vector(1);
			hostsColNames.addElement(  GuiUtil.getLocalString("confignic.nwhosts") );
			m_hostsTableModel = new DefaultTableModel( hostsColNames, 0 ); 
			m_hostsTable = new JTable( m_hostsTableModel );
			m_hostsTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			m_hostsTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("confignic.hoststable.name"));

			m_addB = new JButton( IconTable.getIconTable().getImageIcon( "plus" ) );
			m_addB.setToolTipText( GuiUtil.getLocalString( "confignic.add.tooltip" ) );
			// Appends a blank row for the user to edit. getNetworkHosts skips blank rows, so a row
			// that is added but never filled contributes nothing.
			m_addB.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent ae ) { 
					Vector v = new Vector(1);
					String nullString = "";
					v.addElement( (Object)nullString );
					m_hostsTableModel.addRow( v );
				}	
			});
			m_addB.setPreferredSize(new Dimension(25,25));
			
			m_delB = new JButton( IconTable.getIconTable().getImageIcon( "delete" ) ); 
			m_delB.setToolTipText( GuiUtil.getLocalString( "confignic.delete.tooltip" ) );
			// Commits any pending edit before reading the selection, so removing a row does not
			// leave an editor on a vanished row. With no selection (-1) nothing is removed.
			m_delB.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent ae ) {
					stopCellEditing(m_hostsTable);
					int delRow = m_hostsTable.getSelectedRow();
					if( delRow == -1 ) {
						return;
					}
					m_hostsTableModel.removeRow( delRow );
				}
			});

			m_delB.setPreferredSize(new Dimension(25,25));
			
			InsetPanel hostsButtonPanel = new InsetPanel( 2, 2, 2, 2);
			hostsButtonPanel.setLayout( new BorderLayout() );
			hostsButtonPanel.setBorder( BorderFactory.createEmptyBorder() );
			m_addDeletePanel = new InsetPanel( 3 , 0 , 0 , 3);
		
			m_addDeletePanel.setLayout( new GridLayout( 2,1 ) ); 
			m_addDeletePanel.add( m_addB );
			m_addDeletePanel.add( m_delB );
				
			hostsButtonPanel.add( "South", m_addDeletePanel );

			JScrollPane hostsTableScrollPane = new JScrollPane( m_hostsTable );
			hostsTableScrollPane.getViewport().getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("confignic.hoststable.name"));
			
			
			InsetPanel hostsTablePanel = new InsetPanel(7, 5, 5, 7);
			hostsTablePanel.setLayout( new BorderLayout() );	
			hostsTablePanel.add( "Center", hostsTableScrollPane );
			hostsTablePanel.add( "East", hostsButtonPanel );

			tablesPanel.add( hostsTablePanel );
		}
		// The information panel comes from the parent wizard, and updateIconFontSize and updateLnF
		// forward to it.
		m_panel = m_parentHandle.getInfoPanel();
		m_panel.setTitleLabel( GuiUtil.getLocalString("confignic.titletext") );
		m_panel.setTextArea( GuiUtil.getLocalString("confignic.text") );

		
		nicResNamePanel = new InsetPanel( 0, 10, 10, 90 );
		nicResNamePanel.setLayout( new BorderLayout() );
nicResNamePanel.add("West", resNameLabel );
nicResNamePanel.add("Center", nicResNameField );


		m_nicAttrConfigPanel = new InsetPanel( 0 , 4, 4, 0 );
		m_nicAttrConfigPanel.setLayout( new BorderLayout() );
		m_nicAttrConfigPanel.add("North", nicResNamePanel );
		m_nicAttrConfigPanel.add("Center", tablesPanel );

		InsetPanel nicPanel = new InsetPanel( 0 , 0, 10, 20 );
		nicPanel.setLayout( new BorderLayout() );
		nicPanel.add("North", m_NicResSelectionChkBox );
		nicPanel.add("Center", m_nicAttrConfigPanel );

		InsetPanel nicResPanel = new InsetPanel( 25 , 10, 0, 10 );
		nicResPanel.setLayout( new BorderLayout() );
		nicResPanel.add("Center", nicPanel );


		InsetPanel mainPanel = new InsetPanel( 0, 0, 0, 0 );
		mainPanel.setLayout( new BorderLayout() );
		mainPanel.add( "North", m_panel );
		mainPanel.add( "Center", nicResPanel );

				
		this.setLayout( new BorderLayout() );
        this.add("Center", mainPanel);

        // Checking the box enables the table and hosts widgets. The name field becomes editable
        // only when no NIC resource already exists, and Next is enabled only when a name is
        // present. Unchecking commits open edits, greys everything out and enables Next, since
        // actOnNext then needs no name.
        m_NicResSelectionChkBox.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent ae ) {
				if(m_NicResSelectionChkBox.isSelected()){
					m_nicAttrConfigPanel.setEnabled( true );
					m_table.setEnabled( true );
					m_table.setBackground( Color.white );
					if(isNicResExists){ 
						nicResNameField.setBackground( nicResNamePanel.getParent().getBackground() );
						nicResNameField.setEditable( false );
					}
					else{ 
						nicResNameField.setBackground( Color.white );
						nicResNameField.setEditable( true );
					}
					resNameLabel.setEnabled( true );
					if( m_clusPlatform.equalsIgnoreCase("HP-UX") ) {
						m_addB.setEnabled( true );
						m_delB.setEnabled( true );
						m_hostsTable.setEnabled( true );
						m_hostsTable.setBackground( Color.white );
					}		
					

					if (nicResNameField.getText().trim().length() > 0 ) {
						    m_parentHandle.getControlBar().getNextButton().setEnabled( true );
					}
					else m_parentHandle.getControlBar().getNextButton().setEnabled( false );
				} else {
					stopCellEditing(m_table);
					m_nicAttrConfigPanel.setEnabled( false );
					m_table.setEnabled( false );
               		m_table.setBackground( m_table.getParent().getBackground() );
					nicResNameField.setBackground( nicResNameField.getParent().getBackground() );
					nicResNameField.setEditable( false );
					resNameLabel.setEnabled( false );
					if( m_clusPlatform.equalsIgnoreCase("HP-UX") ) {
						stopCellEditing(m_hostsTable);
						m_addB.setEnabled( false );
						m_delB.setEnabled( false );
						m_hostsTable.setEnabled( false );
						m_hostsTable.setBackground( m_hostsTable.getParent().getBackground()	);
					}		

						m_parentHandle.getControlBar().getNextButton().setEnabled( true );

				}
			}
		});
	}

//--------------------------------------------------discover stuff-------------------------------------------------------------------
    public void showDialog() { 
        discoverDlg = (new JDialog(((JFrame)  m_NotifierWizard.getOwner())));
        InsetPanel panel = createDiscoverPanel();
        statusThread = new StatusThread();
        statusThread.start();
        discoverDlg.getContentPane().add("Center", panel);
        discoverDlg.setTitle( GuiUtil.getLocalString("confignic.discoverydlg.title"));
        discoverDlg.setLocationRelativeTo(m_NotifierWizard);
		if(Prefs.getPrefs().getPrefIconSize().equals("16")){
			discoverDlg.setSize(new Dimension(GuiUtil.getSizeFromProp("confignic")));
		}
		else {
			discoverDlg.setSize(new Dimension(GuiUtil.getSizeFromProp( "confignic1")));
		}
        
		// discover starts as a separate thread.
        Thread p = new Thread() {
            public void run() {
                discover();
                statusThread.stopThread();
            }
        };
        p.start();

        discoverDlg.setModal(true);
        discoverDlg.setVisible(true);
        discoverLabel.setText(" ");    
    }
    
    /**
     * The value combo box and its label start disabled and are enabled by discover once values
     * arrive. OK writes the selected item into column 1 of selRow and repaints.
     * AssocTableModel.setValueAt ignores null, so OK with nothing selected leaves the cell as it
     * was.
     */
    private InsetPanel createDiscoverPanel() {
        InsetPanel discoverPanel = new InsetPanel( 10, 0, 10, 10 );
        discoverPanel.setLayout( new BorderLayout());

        discoverLabel = new JLabel(GuiUtil.getLocalString(
            "confignic.discovering"));
     

		discoverPanel.add("North", discoverLabel);
		

        InsetPanel valuesPanel = new InsetPanel( 20, 20, 0, 20);
        valuesPanel.setLayout(new BorderLayout());

        valuesLables = new JLabel(GuiUtil.getLocalString(
            "confignic.discoveredvalues"));
        valuesLables.setHorizontalAlignment(SwingConstants.LEFT);
        valueComboBox = new JComboBox();
        valueComboBox.setEnabled(false);
        valuesLables.setEnabled(false);
        
        InsetPanel combo = new InsetPanel(10, 0, 0, 10);
        combo.setLayout(new BorderLayout());
        combo.add("North", valueComboBox );

        valuesPanel.add("North", valuesLables);
        valuesPanel.add("Center", combo);
        
        JButton okButton = new JButton(GuiUtil.getLocalString("confignic.discoverdlg.okbutton"));
        JButton canButton = new JButton(GuiUtil.getLocalString("confignic.discoverdlg.canbutton"));

        InsetPanel okPanel = new InsetPanel( 10, 5, 0, 10);
        okPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okPanel.add(okButton);
        okPanel.add(canButton);

        valuesPanel.add("South", new JSeparator());
        discoverPanel.add("Center", valuesPanel);
        discoverPanel.add("South", okPanel);
        
        okButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                String s = (String) valueComboBox.getSelectedItem();
            	m_table.getModel().setValueAt(s, selRow, 1);
                m_table.repaint();
                discoverDlg.setVisible(false);
             }
        });

        canButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                discoverDlg.setVisible(false);
            }
        });

		return discoverPanel;
	}


/**
 * The host queried is the system name in column 0 of the selected row. The discoverer arguments
 * depend on the platform: the Windows family asks for display name, description and MAC of NIC
 * resources; Solaris asks for Device; Linux, AIX and HP-UX use "nic" with the Application type.
 * Any other platform leaves attrdis null, which leads to warning 50.
 */
public void discover() {
    
    selRow = m_table.getSelectedRow();
    if(selRow == -1) {
        return;
    }
    
    String hostName = (String) m_table.getValueAt(selRow,0);
    AttributeDiscoverer attrdis = null;
    try {
        String clusterPlatform = selSnmpOrSmtpPanel.getClusterPlatform();
        if(clusterPlatform.equalsIgnoreCase("W2K") || clusterPlatform.equalsIgnoreCase("W2K3") || clusterPlatform.equalsIgnoreCase("WINNT")) {
            
            attrdis = new AttributeDiscoverer("DisplayName_Desc_MACAddress", "NIC" , hostName, true, m_Clus);
            
        } else if(clusterPlatform.equalsIgnoreCase("Solaris")) {
            
            attrdis = new AttributeDiscoverer("Device", "NIC" , hostName, m_Clus);
            
        } else if(clusterPlatform.equalsIgnoreCase("Linux") || clusterPlatform.equalsIgnoreCase("AIX") 
        	|| clusterPlatform.equalsIgnoreCase("HP-UX")){
            
            attrdis = new AttributeDiscoverer("nic", "Application" , hostName, m_Clus);
        }
    
    } catch(ConnectException ce) {
        DialogBox.showError(this, GuiUtil.getErrorString("48")+ " " + hostName + ".",
            GuiUtil.getLocalString("err.title.host",  new Object[]{ m_Clus.getClusterName() } ) );

        discoverDlg.setVisible(false);
        return;
    
    } catch(UnknownHostException uhe) {
        DialogBox.showError(this, GuiUtil.getErrorString("49")+ " " + hostName + ".",
            GuiUtil.getLocalString("err.title.host",  new Object[]{ m_Clus.getClusterName() } ) );

        discoverDlg.setVisible(false);
        return;
    
    }catch(IOException ioe) {
        DialogBox.showError(this, GuiUtil.getErrorString("49") + " " + hostName + ".",
            GuiUtil.getLocalString("err.title.host",  new Object[]{ m_Clus.getClusterName() } ) );

        discoverDlg.setVisible(false);
        return;
    
    } catch(DiscoveryException e) {
    	DialogBox.showError(this, e.getMessage(), 
    		GuiUtil.getLocalString("err.title.host",  new Object[]{ m_Clus.getClusterName() } ) );

    	discoverDlg.setVisible(false);
    	return;
    } catch(Exception e) {
        DialogBox.showError(this, GuiUtil.getErrorString("49") + " " + hostName + ".",
            GuiUtil.getLocalString("err.title.host",  new Object[]{ m_Clus.getClusterName() } ) );

        discoverDlg.setVisible(false);
        return;
    }   
    
    if(null == attrdis) {    
        DialogBox.showWarning( this,
            GuiUtil.getWarningString("50"),
            GuiUtil.getLocalString( "err.title.host", new Object[]{ m_Clus.getClusterName() } ));
        discoverDlg.setVisible(false);    
            return;
    }
    
    // A null result means nothing was found and shows an information message. Otherwise each
    // discovered entry is cast to String and added to a fresh combo model, replacing any earlier
    // list.
    Vector newValueVector = attrdis.getDiscoveredValues();
    if(newValueVector == null) {            
        DialogBox.showInfo(this,GuiUtil.getLocalString("confignic.novaldiscover"), 
        GuiUtil.getLocalString("confignic.discover"));

        discoverDlg.setVisible(false); 
        return;
    }
    
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    int size = newValueVector.size();
    for (int i = 0; i < size; i++) {
        model.addElement((String) newValueVector.elementAt(i));
    }
    
    valueComboBox.setEnabled(true);
    valuesLables.setEnabled(true);
    discoverLabel.setText(" ");
    valueComboBox.setModel(model);
    valueComboBox.setEditable(false);
}//end of discover
    /**
     * Appends one of four spinner suffixes to the discovering text every 500 ms, chosen by i%4.
     * For example, i = 6 gives 6 % 4 = 2, which shows "---". stopThread only clears the flag, so
     * the loop ends at its next check, after the current sleep.
     */
    class StatusThread extends Thread {
        boolean running = true;
        public void run() {
            int i = 0;
            String s = "";
            while( running ) {
                switch( i%4 ) {
                    case 0 : s = " |"; break;
                    case 1 : s = " /"; break;
                    case 2 : s = "---"; break;
                    case 3 : s = " \\"; break;
                }
        
                discoverLabel.setText( GuiUtil.getLocalString("confignic.discovering") + s); 
                try {
                    sleep(500);
                } catch(Exception e) {}
                i++;
            }
        }
    
        public void stopThread() {
            running = false; 
        }
    }



	/**
	 * Takes the scope decision from attr but reads the values from m_Attribute, so getValueVector
	 * must have run first. Returns the string form of every value, in SortedTable order, and
	 * refills m_AttrHash as a side effect. A GLOBAL scope returns an empty vector.
	 */
	public Vector getValVector( Attribute attr ) {
		Vector valueVect = new Vector() ;
		String scope = "";
		if( attr.isGlobal() ) {
			scope = GuiUtil.getLocalString("thorargs.ARG_GLOBAL");
		}
		m_AttrHash = null;
		if( !scope.equalsIgnoreCase( GLOBAL) ) {
			m_AttrHash = new HashMap();
			SortedTable vals = m_Attribute.allValues();
			for( int i = 0 ; i < vals.count() ; i++ ) {
				m_AttrHash.put( vals.keyAt(i), vals.elementAt(i) );
				valueVect.addElement(vals.elementAt(i).toString());	
			}
		}
		return valueVect;	
	}

	/**
	 * Returns null when there is no attribute, no name or no value table. A GLOBAL name, compared
	 * case-insensitively, is replaced by ThorArgs' global argument key before the lookup. The
	 * stored value is cast to Object[].
	 */
	private Object[] getAttrVals( String name ) {
		Object[] values = null;
		if( m_Attribute == null || name == null) {
			return null;
		} else {
			SortedTable  vals = m_Attribute.allValues();
			if(null == vals) {
				return null;
			}
			String key =  name.equalsIgnoreCase( GLOBAL ) 
								? ThorArgs.argString[ThorArgs.ARG_GLOBAL]
								: name;
			Object obj = vals.get( key);
			values = ( Object[] ) obj;
		}
		return values;
	}

	/**
	 * Returns the first resource of type NIC in the wizard's current group, in ResourceList order.
	 * Returns null when the group does not exist in the cluster yet or has no NIC resource.
	 */
	public String checkNicRes(){
		String resName = null;
		String grpName =  resNameSysListPanel.getGrpName(); 
		if(m_Clus.allGrpsList().exists(grpName)){
			Group Grp = m_Clus.getGroup(grpName);
			ResourceList resList = Grp.allResList(); 
			for (int i = 0 ; i < resList.count() ; i++ ) {	
				Resource res = ( Resource ) resList.elementAt( i );
				if( res.isType( "NIC" ) ) {
					return res.name();
				}
			}
		} 
		return resName;
	}
    /**
     * Prepares the page each time it is shown.  Return true if it is ok
     * to display this page.
     */
    public boolean showing(){
		super.showing();
		m_NotifierWizard.showingPage(PAGE_ID);		
		// The first visit records how many commands earlier pages have queued. Later visits delete
		// everything past that point, from the end backwards so indices stay valid. For example,
		// with 5 recorded and 9 present, indices 8, 7, 6 and 5 are removed, which drops commands
		// queued by an earlier Next from this page.
		if ( m_firstTime ) {
			cmdVectSize = m_NotifierWizard.getCmdVector().size(); 
			m_firstTime = false; 
		} 
		else {
			int len = m_NotifierWizard.getCmdVector().size();
			for ( int i = len-1; i >= cmdVectSize; i-- ) {
				m_NotifierWizard.getCmdVector().remove(i);
			}
		}
		m_NotifierWizard.getresNameAndSysPanel();
		// Must come before setAssociationValues because it creates valueVect. setAssociationValues
		// ignores the call unless the keys and values have equal sizes.
		createSysListVector(ResourceNameAndSystemListPanel.grpSysVector);
		m_NotifierWizard.getresNameAndSysPanel();
		m_AssocTableModel.setAssociationValues( ResourceNameAndSystemListPanel.grpSysVector, valueVect ); 
		setNetworkHosts( nicResourceName );		
		m_ComboBox = new JComboBox[sysListVector.size()];
		for( int i = 0 ; i < sysListVector.size()  ; i++ ) {
			m_ComboBox[i] = new JComboBox();
		}
		// An existing NIC resource forces the checkbox on and the name read-only. Without one the
		// page starts unchecked and disabled.
		if( nicResourceName != null ){
			m_NicResSelectionChkBox.setSelected( true );
			m_nicAttrConfigPanel.setEnabled( true );
			m_table.setEnabled( true );
			m_table.setBackground( Color.white ); 
			nicResNameField.setEditable( false );
			nicResNameField.setBackground( nicResNamePanel.getParent().getBackground() ); 
			nicResNameField.setEnabled( true );
			if( m_clusPlatform.equalsIgnoreCase("HP-UX") ) {
				m_addB.setEnabled( true );
				m_delB.setEnabled( true );
				m_hostsTable.setEnabled( true );
				m_hostsTable.setBackground( Color.white );
			}		
		} else {
			m_NicResSelectionChkBox.setSelected( false );
			m_nicAttrConfigPanel.setEnabled( false );
			m_table.setEnabled( false );
         		m_table.setBackground( m_table.getParent().getBackground() );
			nicResNameField.setBackground( nicResNameField.getParent().getBackground() );
			nicResNameField.setEditable( false );
			resNameLabel.setEnabled( false );
			if( m_clusPlatform.equalsIgnoreCase("HP-UX") ) {
				stopCellEditing(m_hostsTable);
				m_addB.setEnabled( false );
				m_delB.setEnabled( false );
				m_hostsTable.setEnabled( false );
				m_hostsTable.setBackground( m_hostsTable.getParent().getBackground() );
			}		
		}
			
		// Re-setting the model makes the table rebuild its rows from the new key and value
		// vectors.
		m_AssocTableModel.resetCount();
		m_table.setModel( m_AssocTableModel );
		m_table.sizeColumnsToFit(-1);
		
		// Next starts enabled whatever the checkbox state, and Finish stays hidden on this page.
		m_NotifierWizard.getControlBar().getCancelButton().setEnabled( true );
		m_NotifierWizard.getControlBar().getPreviousButton().setEnabled( true );
		m_NotifierWizard.getControlBar().getNextButton().setVisible( true );
		m_NotifierWizard.getControlBar().getNextButton().setEnabled( true );
		m_NotifierWizard.getControlBar().getNextButton().requestFocus();

		m_parentHandle.getControlBar().getFinishButton().setVisible(false);
		m_parentHandle.getControlBar().getFinishButton().setEnabled(false);

		return true;
	}//showing


    /**
     * Called when the user selects Cancel.  Closes the wizard.
     */
     public void actOnCancel() {
     	super.actOnCancel();
		m_NotifierWizard.dispose();
     }

    /**
     * Called when the user selects Previous.
     * Returns the name of the previous page.
     */
    public String actOnPrevious(){
        if (selSnmpOrSmtpPanel.issnmpSelected() && selSnmpOrSmtpPanel.issmtpSelected() ){
            rearrangeValuesForSmtp();
            m_prevPage = "CONFIGSMTPPANEL";
        } else if ( selSnmpOrSmtpPanel.issmtpSelected() ) {
            rearrangeValuesForSmtp();
            m_prevPage = "CONFIGSMTPPANEL";
        } else if ( selSnmpOrSmtpPanel.issnmpSelected() ) {
            rearrangeValuesforSnmp();
            m_prevPage = "CONFIGSNMPPANEL";
        }
		return m_prevPage ;
	}
	/**
	 * Refills the SNMP page's table from the command string that page builds from its own
	 * associations, and writes its trap port value back into its field.
	 */
	public void rearrangeValuesforSnmp() {
		String strCmd = selSnmpOrSmtpPanel.getConfigSnmpPanel().getCmdFromAssoc();
		selSnmpOrSmtpPanel.getConfigSnmpPanel().fillTableModelOnPrevious(strCmd);
		
		String snmpPortVal = selSnmpOrSmtpPanel.getConfigSnmpPanel().getSnmpTrapPortVal();
		selSnmpOrSmtpPanel.getConfigSnmpPanel().setSnmpTrapPortVal(snmpPortVal);
	}
	/**
	 * Same as the SNMP version for the SMTP page: refills the table from that page's command
	 * string and writes the server field value back.
	 */
	public void rearrangeValuesForSmtp() {
		String strCmd = selSnmpOrSmtpPanel.getConfigSmtpPanel().getCmdFromAssoc();
		selSnmpOrSmtpPanel.getConfigSmtpPanel().fillTable(strCmd);
		
		String smtpServVal = selSnmpOrSmtpPanel.getConfigSmtpPanel().getSmtpServerFieldVal();
		selSnmpOrSmtpPanel.getConfigSmtpPanel().setSmtpServerFieldVal(smtpServVal);
	}

    /**
     * Called when the user selects Next.  Validates the page, queues the
     * NIC resource commands and returns the name of the next page; stays
     * on this page if the resource name is missing.
     */
	public String actOnNext() {
		// Commits open cell edits first, so a value still in an editor reaches valueVect or the
		// hosts model before the commands are built.
		stopCellEditing(m_table); 
		if( m_clusPlatform.equalsIgnoreCase("HP-UX") )
			stopCellEditing(m_hostsTable);
		String resName =  nicResNameField.getText();		
		String grpName =  resNameSysListPanel.getGrpName();
		String createResCmd = "hares -add " + resName + " " + "NIC" +" " + grpName;
		cmdVect = m_NotifierWizard.getCmdVector(); 
		if(m_NicResSelectionChkBox.isSelected()){ 
			// A checked box with an empty name keeps the wizard on this page, showing error 52,
			// and queues nothing.
			if ( resName.length() == 0 ){
				DialogBox.showError( this,  GuiUtil.getErrorString("52"),
					GuiUtil.getLocalString( "err.title.host",  new Object[]{ m_Clus.getClusterName() } ) );
				m_nextPageName = "CONFIGNIC";
				return m_nextPageName;
			}
		 	// Commands are queued in this order: add (new resource only), mark the attribute
		 	// local, one modify per system, NetworkHosts, link, and enable. Values are wrapped in
		 	// form-feed characters. For example, resource nic1, attribute Device, system sysA and
		 	// value eth0 give "hares -modify nic1 Device \feth0\f -sys sysA".
		 	if(!isNicResExists){
		 		m_NotifierWizard.getCmdVector().add(createResCmd);
		 	}	
			String setLocal = "hares -local " + resName + " " + attrName;
			m_NotifierWizard.getCmdVector().add(setLocal);
			for( int i = 0; i < sysListVector.size(); i++ ){
				String addSysCmd =  "hares -modify " + resName + " " + attrName  + " "
										+ "\f" + valueVect.elementAt(i) + "\f"  + " -sys " + sysListVector.elementAt(i);
				m_NotifierWizard.getCmdVector().add(addSysCmd);							
			}

			// Emitted only on HP-UX with a non-local NetworkHosts. An empty list produces "-delete
			// -keys", and otherwise each trimmed host is appended wrapped in form feeds.
			Vector vNHosts = getNetworkHosts();
			if( null != vNHosts && !m_isNHostsLocal ) {
				String cmd = "hares -modify "+resName+" "+NETWORKHOSTS; 
				if( vNHosts.size() == 0 )
					cmd += " -delete -keys";
				else {
					for( int i = 0; i<vNHosts.size(); i++  ) {
						cmd += " " +"\f"+ vNHosts.elementAt(i) +"\f"; 
					}
				}
				m_NotifierWizard.getCmdVector().add(cmd);
			}
			// If the group does not exist in the cluster yet, the link command is always queued.
			// If it does exist, both branches of the exists test queue it only when isNicResLinked
			// is false.
			Group grp = m_Clus.getGroup( grpName ); 
			if( grp == null ) {
				String linkCmd = "hares -link "+resNameSysListPanel.getResName()+" "+resName;
				m_NotifierWizard.getCmdVector().add(linkCmd);
			} else {
				ResourceList resLst = grp.allResList();
				if( resLst.exists( resName ) && resLst.exists( resNameSysListPanel.getResName() ) ) {
					if(!isNicResLinked) {
						String linkCmd = "hares -link "+resNameSysListPanel.getResName()+" "+resName;
						m_NotifierWizard.getCmdVector().add(linkCmd);
					}
				} else {
					if( !isNicResLinked ) {
						String linkCmd = "hares -link "+resNameSysListPanel.getResName()+" "+resName; 
						m_NotifierWizard.getCmdVector().add(linkCmd);
					} 
				}
			}	
			String enableCmd = "hares -modify " +resNameSysListPanel.getResName()+ " " + "Enabled 1";	
			m_NotifierWizard.getCmdVector().add(enableCmd);
		}
		else {
			// With the box unchecked, no NIC commands are queued; only the main resource's Enabled
			// 1 command is added.
			String enableCmd = "hares -modify " +resNameSysListPanel.getResName()+ " " + "Enabled 1";	
			m_NotifierWizard.getCmdVector().add(enableCmd);
		}
		return "COMMANDSFIRING";
	}

    /**
     * Called when the user selects Finish.  This is called only
     * for a page which can complete a wizard.
     */
    public void actOnFinish() {
	}
	/**
	 * Returns null off HP-UX. Otherwise returns the trimmed non-blank rows in table order, so rows
	 * "  h1 ", "", null and "h2" give [h1, h2].
	 */
	private Vector getNetworkHosts() {
		if( !m_clusPlatform.equalsIgnoreCase("HP-UX") )
			return null;
		int rc = m_hostsTableModel.getRowCount();
		Vector hosts = new Vector();
		String data;
		for( int i = 0; i<rc; i++ ) {
			data = (String)m_hostsTableModel.getValueAt( i, 0 );
			if( data == null || data.trim().length() == 0 )
				continue;
			hosts.addElement( data.trim() );
		}
		return hosts;
	}
	/**
	 * Clears the table by removing row 0 as many times as there were rows. It then fills the table
	 * only when the named resource and its NetworkHosts attribute exist. A local-scope attribute
	 * sets m_isNHostsLocal and leaves the table empty. A Vector value gives one row per host.
	 */
	private void setNetworkHosts( String resName ) {
		if( !m_clusPlatform.equalsIgnoreCase("HP-UX") ) return;
		int rc = m_hostsTableModel.getRowCount();
		if( rc != 0  ){ for(int i=0; i<rc; i++) m_hostsTableModel.removeRow( 0 ); }
		if( resName == null )
			return;
		Resource res = m_Clus.getResource( resName );
		if( res == null) return;
		Attribute nhAttr = res.getAttr( NETWORKHOSTS );
		if( nhAttr == null ) return;
		m_isNHostsLocal = false;
		// scope 1 means the attribute is local
		if( nhAttr.scope() == ThorArgs.ARG_LOCAL  ) {
			m_isNHostsLocal = true;
			return; 
		}
		Object nhObj = nhAttr.getValueOfAttribute( );
		if( nhObj instanceof Vector ) {
			Vector hosts = (Vector)nhObj;
			for( int i=0; i<hosts.size(); i++ ) {
				Vector v = new Vector();
				v.addElement( hosts.elementAt( i ) ); 
				m_hostsTableModel.addRow( v );
			}
		}
		return;
	}


//----------------------------------------------------------------------------------------
	public class AssocTableModel extends DefaultTableModel {
		String[] titles = { KEY, VALUE, GuiUtil.getLocalString("confignic.discoverydlg.title")};

		private Vector m_Keys = new Vector();
		private Vector m_Values  =  new Vector() ;

		public Vector getKeysVector() {
			return m_Keys;
		}
		public Vector getValuesVector() {
			return m_Values;
		}
		public Class getColumnClass( int c ) { return String.class ; } 
		public int getColumnCount() { return titles.length; }
		public String getColumnName( int col ) { return titles[col]; }
		public int getRowCount() {
			 if( m_Values == null )
				return 0;
			 else
				return m_Values.size();
		}
		public Object getValueAt(int row, int col) {
			if ( col == 0) {
				if( m_Keys == null )
					return null;
				else
					return m_Keys.elementAt(row);
			} 
			else {
				if( m_Values == null )
					return null;		
				else
					return m_Values.elementAt(row);
			}
		}
		public boolean isCellEditable(int row, int col) {
			if( col == 1 )  {			
				return true;
			}
			else 
				return false;
		}
		/**
		 * Set back to 1 by resetCount, which showing calls on every visit.
		 */
		public int m_Count = 1;
			
		public void resetCount() {
			m_Count = 1;
		}
		/**
		 * Null values, blank keys, and column-0 values that are not Strings are ignored. Column 1
		 * writes into m_Values, which is valueVect, and any other column writes into m_Keys. No
		 * table event is fired, which is why the discovery OK button repaints the table itself.
		 */
		public void setValueAt( Object value, int row, int col ) {
			if( value == null )
				return;
			try{
				if( col == 0 && ((String)value).trim().length() == 0 )
					return;
			}
			catch( ClassCastException ce ) { return; }
			if( col == 1 ) {
				if( m_Values != null )	
					m_Values.setElementAt( value, row);
			} 
			else {
				if(m_Keys != null) 	
					m_Keys.setElementAt(value, row);
			}
		}
		/**
		 * Ignores null or mismatched vectors. Otherwise it empties the vector object previously
		 * held as m_Values, then adopts both arguments by reference, so later changes to either
		 * vector show through the model.
		 */
		public void setAssociationValues(Vector key, Vector table) {
			if( key == null || table == null ) {
				return;
			}
			if( key.size() != table.size() ) {
				return;
			}
			m_Keys = key;
			m_Values.removeAllElements() ;
			m_Values = table;
			fireTableDataChanged();
		}
		/**
		 * Same as setValueAt; despite the throws clause it adds no checks of its own.
		 */
		public void setValueAtPosition( Object value, int row, int col )
																throws Exception {	
			setValueAt( value, row, col );
		}	
	}//assoctablemodel
	
	/**
	 * Commits the active editor so its value is written to the model. It does nothing when no cell
	 * is being edited.
	 */
	private void stopCellEditing(JTable table) {
		int colIndex = table.getEditingColumn();
		int rowIndex = table.getEditingRow();
		if( -1 == colIndex || -1 == rowIndex ) return;
		TableCellEditor editor =  table.getCellEditor( rowIndex, colIndex);
			if (editor != null ) {
			editor.stopCellEditing();
		}
	}
	/**
	 * Keeps sysList by reference, also in the static sysVector, and starts a fresh valueVect. With
	 * an existing NIC it works out the link state, reads one value per system through
	 * getValueVector, and shows the name read-only. Without one, valueVect gets a single-space
	 * entry per system, so table rows always match the system count.
	 */
	public void createSysListVector(Vector sysList){
		sysListVector = sysList;
		sysVector = sysListVector;
		valueVect = new Vector();
		if(nicResourceName != null){
			isNicResExists = true;
			m_NicResSelectionChkBox.setSelected(true);
			m_NicResName = nicResourceName;
			Resource grpResource  = m_Clus.getResource(resNameSysListPanel.getResName());
			Resource nicResource  = m_Clus.getResource(nicResourceName);
			ThorGraphObject[]  objs= nicResource.myParents();
			if( objs != null ) {
				for( int i = 0; i< objs.length ; i++ ) {
					// Stops at the first parent equal to the group's main resource. Parents
					// checked before a match leave the flag false.
					if( objs[i].equals( grpResource ) )  {
	 					isNicResLinked = true;
						break;
					} 
					else {
						isNicResLinked = false;
					}
				}
			} else {
				isNicResLinked = false;
			}
			
			Attribute  a = nicResource.getAttr(attrName);
			// On WINNT, a NIC resource without AdapterName falls back to MACAddress, which changes
			// attrName for the commands built later.
			if (a == null && isWINNT) {
				attrName = "MACAddress";
				VALUE = GuiUtil.getLocalString("confignic.macaddress");
				a = nicResource.getAttr(attrName);
			}
			for(int i = 0; i < sysListVector.size() ; i++ ) {
	 			m_Scope = (sysListVector.elementAt(i)).toString();	 
	 			Object[] obj = getValueVector(a);
	 			createValueVector(obj);
			}
		}

		if(valueVect.size() == 0){
			for(int i = 0; i < sysListVector.size() ; i++ ) {
				valueVect.addElement(" ");
			} 
		}
		if(isNicResExists){
			nicResNameField.setText( m_NicResName );
			nicResNameField.setEditable( false );
			nicResNameField.setBackground( nicResNamePanel.getParent().getBackground() );
		}
	}


    /**
     * Draws the discover column as a centered "editable" icon. When the checkbox is clear it drops
     * the icon and supplies a faded copy as the disabled icon. Each call also removes the table
     * header's border.
     */
    public class ConfigNicTableRenderer extends JLabel implements TableCellRenderer {


        public ConfigNicTableRenderer() {

            setOpaque( false );
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            if( column == 2 ) {
                setHorizontalAlignment( SwingConstants.CENTER );
                    if(!m_NicResSelectionChkBox.isSelected()){
                        Image img = ImageTools.fade( IconTable.getIconTable().getIcon("editable"));
                        setIcon( null );
                        setDisabledIcon( new ImageIcon( img ) );
                    } else
                        setIcon( IconTable.getIconTable().getImageIcon( "editable" ) );
                table.getTableHeader().setBorder(null);
            }
            return this;
        }
    }

   /**
    * Returns the same vector the table uses for its system column, not a copy.
    */
   public Vector getSysListVector(){

	   return sysListVector;
   }
   
   public boolean isCheckBoxSelected(){
   
   	return m_NicResSelectionChkBox.isSelected();
   
   }
   /**
    * Returns whatever is in the name field: either the existing NIC name or the text the user
    * typed.
    */
   public String getNicResName(){
   
   	return nicResNameField.getText();
   
   }
	public static Vector getSysVector(){

		return sysVector;
	}
	
	//for updating prefs
	public void updateIconFontSize(){
    	m_table.setRowHeight( Prefs.getPrefs().getPrefsAsInt("iconsize") );
   		setFont( Prefs.getLabelFont() );
		m_panel.updateIconFontSize();
	}

	//for Changing Look and Feel
	public void updateLnF(){
		m_table.setRowHeight( Prefs.getPrefs().getPrefsAsInt("iconsize") );
		setFont( Prefs.getLabelFont() );
		m_panel.updateLnF();
	}
}

/*
 * Provides a wizard page that edits a notifier resource's SMTP server and its recipient/level
 * pairs, and turns them into hares command strings. On construction it fetches the resource name
 * and cluster from sibling wizard pages, then reads the current SmtpServer and SmtpRecipients
 * values into a text field and a two-column table backed by RecepientTableModel. When the page is
 * shown, the wizard's shared command vector is trimmed back to the size it had on the first
 * showing. Next validates the entries through getCmdFromAssoc and appends the server and recipient
 * commands to that vector. Finish builds its own pair of commands and launches the whole vector.
 */
package vrts.vxcs.gui.notifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.type.Type;

/**
 * Class for configuring SmtpWizard  for a resource 
 */
public class ConfigSmtpPanel extends DefaultWizardPage {

	/**
	 * Constant that holds the name of page id
	 */
	public final static String PAGE_ID = "CONFIGSMTPPANEL";
	/**
	 * Holds the server name that actOnNext wraps in form-feed delimiters, for example "mail"
	 * becomes "\fmail\f".
	 */
	private JTextField m_smtpServerField;
	/**
	 * string holding for next page
	 */
	private String  m_nextPage;
	private String m_prevPage;  
	private String m_smtpServerCmd = null;
	private String m_smtpRecipientsGlobalCmd;
	/**
	 * Holds the last "-global SmtpServer" command, built only when the SmtpServer attribute was
	 * not found to be global.
	 */
	private String smtpServerGlobalCmd;
	private String  m_resName = null;
	/**
	 * The localized word for global, compared case-insensitively with dimension names in
	 * getValVector and getAttrVals.
	 */
	public static String GLOBAL = GuiUtil.getLocalString("attreditpanel.global");

	/** The button that adds an entry to the table */
	private JButton         m_EditTableAdd;
	/** The button that deletes the selected entry in the table */
	private JButton         m_EditTableDelete;
	/** The table. */
	private JTable          m_SMTPRecipientsTable;
	/** The model for the table. */
	private RecepientTableModel m_RecepientTableModel;
	/** The scroll bar for the multi-valued table. */
	private JScrollPane     m_EditTableScroll;
	private NotifierWizard m_NotifierWizard;
	/**
	 * Snapshot of the recipient keys and levels as loaded by fillTableModel, kept apart from the
	 * live vectors that the table model edits.
	 */
	private Vector m_OriginalAssocKeysVector = new Vector();
	private Vector m_OriginalAssocValuesVector = new Vector();
	/**
	 * These flags start false and are only ever set to true, either when the resource name is null
	 * at layout time or when actOnNext finds the attribute already global; once true, actOnNext
	 * stops emitting the matching -global command.
	 */
	private boolean smtpRecipientsGlobal=false;
	private boolean smtpServerGlobal=false;
	ResourceNameAndSystemListPanel m_resNameAnsSysListPanel=null;
	SelectSnmpOrSmtp m_selSnmpOrSmtpPanel = null;
	InformationPanel m_panel;
	Attribute m_Attribute;
	String assocVal=null;
    HashMap m_AttrHash=null;
    /**
     * Together with cmdVectSize, lets showing() tell the first display of the page from later
     * ones.
     */
    boolean m_firstTime=true;
    /**
     * Set by getCmdFromAssoc when validation fails because of repeated recipient keys; cleared at
     * the start of each call.
     */
    boolean dupValue=false;
    Cluster m_clus;
    /**
     * Size of the wizard command vector when this page was first shown; later showings remove
     * everything at or above this index.
     */
    int cmdVectSize;
    /**
     * Constructor
     * @param h NotifierWizard instance
     * @param parent previous page
     * @param next next page
     */
    public ConfigSmtpPanel( NotifierWizard h, String parent, String next ) {

    	super(h, PAGE_ID, parent ,next);
    	m_NotifierWizard=h;
    	m_nextPage = next;
    	// init must run before layoutComponents, because the layout reads the resource name and
    	// uses m_clus through the references that init fetches.
    	init();  
    	layoutComponents();

    }

    public void init(){
    	// Pulls shared state from the wizard: the resource-name page, the cluster and the
    	// SNMP/SMTP choice page, which actOnNext and rearrangeValuesforSnmp use later.
    	m_resNameAnsSysListPanel = m_NotifierWizard.getresNameAndSysPanel(); 
    	m_clus = m_NotifierWizard.getCluster();
    	m_resName= m_resNameAnsSysListPanel.getNotifierResName();
    	m_selSnmpOrSmtpPanel = m_NotifierWizard.getSelectSnmpOrSmtpPanel();
    }

    protected void layoutComponents(){

    	InsetPanel middleP = new InsetPanel(0, 0, 0,0);
    	middleP.setLayout(new BorderLayout());


    	//Added for the accessibility
    	m_RecepientTableModel = new RecepientTableModel();
    	m_SMTPRecipientsTable = new JTable(m_RecepientTableModel);
    	m_SMTPRecipientsTable.getAccessibleContext().setAccessibleName(
    			GuiUtil.getLocalString("configsmtppanel.table.name"));
    	InsetPanel smtpServerP = new InsetPanel(20,20,0,160);
    	smtpServerP.setLayout(new BorderLayout());

    	//Added for the accessibility
    	m_smtpServerField = new JTextField();
    	JLabel smtpServer ;    	
    	smtpServer = new JLabel (GuiUtil.getLocalString("configsmtp.smtpserver") +
    			GuiUtil.colon + GuiUtil.oneCharSpace + GuiUtil.oneCharSpace +GuiUtil.oneCharSpace + GuiUtil.oneCharSpace + GuiUtil.oneCharSpace +
    			GuiUtil.oneCharSpace + GuiUtil.oneCharSpace);
    	smtpServer.setLabelFor( m_smtpServerField);
    	smtpServerP.add( "West", smtpServer );
    	smtpServerP.add( "Center", m_smtpServerField );


    	m_SMTPRecipientsTable.setBorder( BorderFactory.createEmptyBorder());
    	m_SMTPRecipientsTable.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
    	// Row height follows the icon size preference plus 4 pixels, so an icon size of 16 gives
    	// rows 20 pixels high.
    	m_SMTPRecipientsTable.setRowHeight( Prefs.getPrefs().getPrefsAsInt("iconsize")+4 );
    	ColumnRenderer columnRenderer = new ColumnRenderer();
    	// Only column 1 (the level) gets the custom renderer; fillTable later gives the same
    	// column a combo-box editor.
    	m_SMTPRecipientsTable.getColumnModel().getColumn(1).setCellRenderer( columnRenderer );
    	m_EditTableScroll = new JScrollPane( m_SMTPRecipientsTable );

    	//Addded for the accessibility
    	m_EditTableScroll.getViewport().getAccessibleContext().setAccessibleName( 
    			GuiUtil.getLocalString("configsmtppanel.table.name"));

    	m_EditTableAdd = new JButton( IconTable.getIconTable().getImageIcon( "plus" ));
    	//Added  for the accessibility 
    	m_EditTableAdd.getAccessibleContext().setAccessibleName(
    			GuiUtil.getLocalString("configsmtappanel.plus"));
    	// disabled until the table is filled when the page is shown
       	m_EditTableAdd.setEnabled(false);
    	
    	m_EditTableAdd.addActionListener(
    			new ActionListener() {
    				public void actionPerformed( ActionEvent e ) {
    					((RecepientTableModel) m_SMTPRecipientsTable.getModel() ).addNewEntry();	
    				}
    			}
    	);
    	m_EditTableAdd.setPreferredSize( new Dimension( 25, 25 ) );

    	m_EditTableDelete = new JButton( IconTable.getIconTable().getImageIcon( "delete" ));
    	//Added  for the accessibility 
    	m_EditTableDelete.getAccessibleContext().setAccessibleName(
    			GuiUtil.getLocalString("configsmtappanel.delete"));
    	// disabled until the table is filled when the page is shown
       	m_EditTableDelete.setEnabled(false);
    	
    	m_EditTableDelete.addActionListener(
    			new ActionListener() {
    				public void actionPerformed( ActionEvent e ) {
    					// Commits any open cell editor first, so a pending edit is written to the
    					// model before the rows shift under it.
    					stopCellEditing();   					
    					((RecepientTableModel) m_SMTPRecipientsTable.getModel() ).removeEntries( 
    							m_SMTPRecipientsTable.getSelectedRows() );
    					// clear the selection after delete, then select the last row if any remain
    					m_SMTPRecipientsTable.getSelectionModel().clearSelection();
    					if ( ((RecepientTableModel) m_SMTPRecipientsTable.getModel() ).getRowCount() != 0  ) {
    						m_SMTPRecipientsTable.requestFocus();
    						// After a delete, the focus moves to the key cell of the last
    						// remaining row; when the table becomes empty, nothing is selected.
    						m_SMTPRecipientsTable.setColumnSelectionInterval( 0, 0 );  
    						m_SMTPRecipientsTable.setRowSelectionInterval( ((RecepientTableModel) m_SMTPRecipientsTable.getModel()).getRowCount()-1,
    								 ((RecepientTableModel) m_SMTPRecipientsTable.getModel()).getRowCount()-1 );
    					}
    				}
    			}
    	);
    	// With a known resource name, the current attribute values are loaded; without one, both
    	// global flags are set so that actOnNext will emit no -global commands.
    	m_resName=m_resNameAnsSysListPanel.getNotifierResName();
    	if(m_resName !=null){
    		fillsmtpServerFieldAndTable(m_resName); 
    	}
    	else{
    		smtpServerGlobal=true;
    		smtpRecipientsGlobal=true;
    	}
    	m_EditTableDelete.setPreferredSize( new Dimension( 25, 25 ) );
    	InsetPanel rightSideP = new InsetPanel( 2, 2, 2, 2 );
    	rightSideP.setLayout( new BorderLayout() );
    	rightSideP.setBorder( BorderFactory.createEmptyBorder());
    	InsetPanel buttonP = new InsetPanel( 3, 0, 0, 3 );
    	buttonP.setLayout( new GridLayout( 2, 1 ) );
    	buttonP.add( m_EditTableAdd );
    	buttonP.add( m_EditTableDelete );
    	rightSideP.add( "South", buttonP );

    	InsetPanel tableP = new InsetPanel( 7, 5, 5, 7 );
    	tableP.setLayout( new BorderLayout() );
    	tableP.add( "Center", m_EditTableScroll );
    	tableP.add( "East", rightSideP );

    	InsetPanel tableVP = new InsetPanel( 0, 5, 20, 0 );
    	tableVP.setLayout( new BorderLayout() );
    	tableVP.add( "Center", tableP );
    	InsetPanel lableP = new InsetPanel( 20, 10, 10, 20 );
    	lableP.setLayout( new BorderLayout() );
    	JLabel  smtpRecipientsLable = new JLabel( GuiUtil.getLocalString("configsmtp.smtprecipients") +
    			GuiUtil.colon + GuiUtil.oneCharSpace );   
    	lableP.add( "North", smtpRecipientsLable );
    	lableP.add( "Center", tableVP );
    	// The info panel is supplied by the wizard parent and carries this page's title and
    	// description text.
    	m_panel = m_parentHandle.getInfoPanel();
    	m_panel.setTitleLabel( GuiUtil.getLocalString("configsmtp.titletext") );
    	m_panel.setTextArea( GuiUtil.getLocalString("configsmtp.text") );


    	middleP.add( "North", smtpServerP );
    	middleP.add( "Center", lableP );
    	setLayout(new BorderLayout());
    	add("North", m_panel);
    	add("Center", middleP);
    }
    /**
    * Notify the page showing time
    * @return true
    */
    public boolean showing() {
    	super.showing();
    	m_NotifierWizard.showingPage( PAGE_ID );
    	
    	if(m_firstTime){
    		// On the first showing, the size of the shared command vector is recorded as the
    		// baseline for this page.
    		cmdVectSize =  m_NotifierWizard.getCmdVector().size();
    		m_firstTime=false;
    	}
    	else{
    		// On later showings, commands appended by an earlier Next on this page are removed
    		// from the end down to the baseline. For example, with a baseline of 3 and a vector of
    		// size 7, indices 6, 5, 4 and 3 are removed, so returning to this page and pressing
    		// Next again does not duplicate commands.
    		for(int index=m_NotifierWizard.getCmdVector().size()-1;index >= cmdVectSize ; index--){
    			m_NotifierWizard.getCmdVector().remove(index);
    		}
    	}
    	
    	// fillTable enables the Add and Delete buttons and installs the level editor; with a null
    	// argument it keeps whatever rows the model already holds.
    	fillTable(assocVal);
    	m_smtpServerField.requestFocus(); 	
    	// This page always moves on through Next, so Finish is hidden and disabled while Next is
    	// shown and enabled.
    	m_parentHandle.getControlBar().getFinishButton().setEnabled( false );
        m_parentHandle.getControlBar().getFinishButton().setVisible(false);
        m_parentHandle.getControlBar().getNextButton().setVisible(true);
        m_parentHandle.getControlBar().getNextButton().setEnabled(true);
    	return true;	

    }
    /**
    * Notify the Cancel button press
    */
    public void actOnCancel() {
    	super.actOnCancel();
    	m_NotifierWizard.dispose();
    }      

    /**
    * Notify the Help button press
    */
    public void actOnHelp() {
    }        

    /**
    * Notify the Previous button press
    * @return string for previous page
    */
    public String actOnPrevious(){
    	//stop editing the cells.. so values are not left behind..
    	stopCellEditing();	
    	// Going back leads to the SNMP configuration page only when SNMP was chosen; otherwise it
    	// returns to the page where SNMP or SMTP is chosen.
    	if(!(m_NotifierWizard.getSelectSnmpOrSmtpPanel().issnmpSelected())){
    		m_prevPage =  "SELECTSNMPORSMTP";
    	}
    	else{
    		// Before returning to the SNMP page, its table and trap port are refilled from that
    		// page's own current values.
    		rearrangeValuesforSnmp();
    		m_prevPage = "CONFIGSNMPPANEL";
    	}
    	return m_prevPage;
    }
    
    public void rearrangeValuesforSnmp(){
    	// Regenerates the SNMP page's command string from its table and feeds it back into its
    	// table model, then reads and writes back the trap-port value, so that the page shows
    	// consistent data when it is displayed again.
    	String cmdFromAssoc = m_selSnmpOrSmtpPanel.getConfigSnmpPanel().getCmdFromAssoc();
    	m_selSnmpOrSmtpPanel.getConfigSnmpPanel().fillTableModelOnPrevious(cmdFromAssoc);
    	String snmpTrapPortVal = m_selSnmpOrSmtpPanel.getConfigSnmpPanel().getSnmpTrapPortVal();
    	m_selSnmpOrSmtpPanel.getConfigSnmpPanel().setSnmpTrapPortVal(snmpTrapPortVal);
    }
    /**
     * Validates the page and adds the SmtpServer and SmtpRecipients commands
     * @return string for next page
     */
    public String actOnNext() {
    	String notifierResourceName=null;
    	notifierResourceName=m_resNameAnsSysListPanel.getResName();
    	//Stops cell editing as soon as user decides to go for another page to edit .. so that
    	// the values set are not removed
    	stopCellEditing();
    	Resource res = null;
    	// Scope checks run only when the resource already exists in the cluster. For each
    	// non-global attribute the user is asked to confirm; answering No keeps the wizard on this
    	// page.
    	if(m_clus.getResource(notifierResourceName)!=null){
    		res=m_clus.getResource(notifierResourceName);
    		// check  "Smtprecipients" attribute is local
    		if(res.getAttr("SmtpRecipients").scope() != ThorArgs.ARG_GLOBAL){ 
    			int  n = DialogBox.showYesNo(this, GuiUtil.getLocalString("configsmtp.scope.smtprecipients"),
        				GuiUtil.getLocalString("notifierwizard.configsmtp.dlgtype.warning"));
		    	if ( n == DialogBox.NO) {
		    		m_nextPage = ConfigSmtpPanel.PAGE_ID;
		    		return m_nextPage;
		    	}
		    } else {
		    	smtpRecipientsGlobal=true;
		    }
		    // check  "smtpserver" attribute is local
		    if(res.getAttr("SmtpServer").scope() != ThorArgs.ARG_GLOBAL){ 
			    int  n = DialogBox.showYesNo(this, GuiUtil.getLocalString("configsmtp.scope.smtpserver"), 
			    		GuiUtil.getLocalString("notifierwizard.configsmtp.dlgtype"));
			    if ( n == DialogBox.NO) {
			    		m_nextPage = ConfigSmtpPanel.PAGE_ID;
			    		return m_nextPage;
		        }
		    } else {
		    	smtpServerGlobal=true;
		    }
    	}
    	

	    // A non-empty server name is required; an empty field shows error 31 and the wizard stays
	    // on this page.
	    if(m_smtpServerField.getText() != null && m_smtpServerField.getText().length() != 0) { 
	    	
	    	m_nextPage = "CONFIGNIC";
        	String setSmtpServerField = "\f"+ m_smtpServerField.getText()+"\f";
	    	//Setting SmtpServer attribute(scalar ) .. 
	    	String cmdFromAssoc = getCmdFromAssoc();
	    	if(cmdFromAssoc == null ) {
	    		m_nextPage = ConfigSmtpPanel.PAGE_ID;
	    		return m_nextPage;
	    	} else {
	    		m_nextPage = "CONFIGNIC"; 
	    		// An empty recipient table is allowed only after the user confirms it; the later
	    		// commands then only delete the existing keys.
	    		if ( ((RecepientTableModel) m_SMTPRecipientsTable.getModel() ).getKeysVector().size() == 0 ) {
	    			int  n = DialogBox.showYesNo( this, GuiUtil.getLocalString("notifierwizard.configsmtppanel.emptyVector"),
	    					GuiUtil.getLocalString("notifierwizard.configsmtp.dlgtype.warning"));
		    		if ( n == DialogBox.NO) {
		    	   		m_nextPage = ConfigSmtpPanel.PAGE_ID;
		    	   		return m_nextPage;
		    		} else {
		    			m_nextPage = "CONFIGNIC"; 
		    		}
	    		}

	    	}	
	        //Fix global qualifier
	        if ( !smtpServerGlobal ) {		        	
	        	// The -global command is added before the -modify command for the same attribute,
	        	// so the commands run in that order.
	        	smtpServerGlobalCmd = "hares -global "+ notifierResourceName +" SmtpServer "+setSmtpServerField;
	        	m_NotifierWizard.getCmdVector().
	        	add(smtpServerGlobalCmd);
	        }
	    	m_smtpServerCmd = "hares -modify "+ notifierResourceName+" SmtpServer "+setSmtpServerField;
	    	m_NotifierWizard.getCmdVector().
	        add(m_smtpServerCmd);
	    	// All existing recipient keys are deleted before the new set is written, so the table
	    	// replaces the attribute contents rather than merging with them.
	    	String smtpRecipientsCmd = "hares -modify " + notifierResourceName + " SmtpRecipients " + "-delete -keys";
	    	m_NotifierWizard.getCmdVector().
	    	add(smtpRecipientsCmd);
	    	if ( !smtpRecipientsGlobal ) {
	    		//Fix global qualifier
	        	m_smtpRecipientsGlobalCmd = "hares  -global "+ notifierResourceName +
	        			" SmtpRecipients " + cmdFromAssoc;
	        	m_NotifierWizard.getCmdVector().
	        	add(m_smtpRecipientsGlobalCmd);
	    	}	
	    	
	    	String strVal = cmdFromAssoc;
	        // The modify command is skipped when the table is empty, which leaves SmtpRecipients
	        // empty after the delete command.
	        if ( strVal.length() != 0 ) {
	            String cmd = "hares -modify " + notifierResourceName +
	                        " SmtpRecipients " + strVal;
	            m_NotifierWizard.getCmdVector().
	                           add(cmd);
	        } 
	        
	        return m_nextPage;
	    } else {
	    	DialogBox.showError( this, GuiUtil.getErrorString("31"),
	        		GuiUtil.getLocalString("err.title.host", new Object[] {
	        		m_clus.getClusterName()}));
	    	m_nextPage = ConfigSmtpPanel.PAGE_ID;
	    	return m_nextPage;
	    }	
    }   
    /**
     * On Finish adds the commands to the command vector and launches them
    */
    
    public void actOnFinish() {
		//stop editing the cells.. so values are not left behind..
		stopCellEditing();
    	// Commits any pending cell edit, then builds -modify commands for the server and the
    	// recipients, appends them to the wizard's command vector and launches the entire vector.
    	m_smtpServerCmd = "hares -modify "+m_resNameAnsSysListPanel.getResName()+" SmtpServer "+ "\f"+
    	m_smtpServerField.getText()+"\f";
    	String cmdFromAssoc =  getCmdFromAssoc();
    	String smtpRecipientsCmd = "hares -modify "+m_resNameAnsSysListPanel.getResName()+" SmtpRecipients "+ cmdFromAssoc;
		if ( smtpRecipientsCmd != null && m_smtpServerCmd != null ) {
			Vector cmdStrs = new Vector();
	        // cmdStrs is the wizard's own vector, so these two commands are appended after any
	        // commands queued by earlier pages.
	        cmdStrs = m_NotifierWizard.getCmdVector();
	        cmdStrs.add( m_smtpServerCmd );
	        cmdStrs.add( smtpRecipientsCmd );
	        m_NotifierWizard.getCECmdOut().launchCommands( cmdStrs, true, true );	
		} 
  }
    
    /**
     * sets its next page
     * @param next string to set to next page
    */
    public void setNextPage(String next) {
    	m_nextPage=next;
    }

    /**
     * fills the attribute values into the TableModel
     * @param list key/value arrays to fill the table
    */ 
    
	public void fillTableModel( Object [] list ) {
//	 loop through the list, pick up the recipient/level pairs
		Vector grpNames = new Vector();
		Vector grpLevels = new Vector();
		
		if (list != null )  {

			// Each Object[] in the list is read as a flat array of alternating keys and levels.
			// For example, {"a","Error","b","Warning"} gives the names [a, b] and the levels
			// [Error, Warning]. Entries that are null or not arrays are skipped.
			for ( int i=0 ; i < list.length; i++ ){
				if( list[i] != null && list[i] instanceof Object[] ) {
					Object[] elements = (Object[]) list[i];
					for ( int j=0; j < elements.length; j+=2) {
						grpNames.addElement(elements[j].toString());
						grpLevels.addElement(elements[j+1].toString());
					}
				}
			}
		}

		// record the original values
		m_OriginalAssocKeysVector = new Vector();
		m_OriginalAssocValuesVector = new Vector();
		for ( int i = 0; i < grpNames.size() ; i++ ) {
			m_OriginalAssocKeysVector.addElement( grpNames.elementAt( i ) );
			m_OriginalAssocValuesVector.addElement( grpLevels.elementAt( i ) );
		}
		// setAssociationValues keeps these vectors themselves, so the model's later edits do not
		// touch the original-value snapshot built just above.
		m_RecepientTableModel.setAssociationValues( grpNames, grpLevels );
		m_RecepientTableModel.resetCount();
		m_SMTPRecipientsTable.setModel( m_RecepientTableModel );
		m_SMTPRecipientsTable.sizeColumnsToFit(-1);
	}
	 
	/**
	 * 
	 * This Method fill the table and 
	 * set the default cell editor.
	 * @param assoc
	 */
	public void fillTable( String assoc ){
		// Enabling the buttons here is what activates them for the first time, since
		// layoutComponents creates them disabled.
		m_EditTableAdd.setEnabled(true);
		m_EditTableDelete.setEnabled(true);
		m_RecepientTableModel.resetCount();
		m_SMTPRecipientsTable.setModel( m_RecepientTableModel );
		m_SMTPRecipientsTable.sizeColumnsToFit(-1);
		Vector grpNames = new Vector();
		Vector grpLevels = new Vector(); 
		
		// The level column is edited through a combo box wrapped in a DefaultCellEditor.
		m_SMTPRecipientsTable.getColumn(
				m_SMTPRecipientsTable.getColumnName(1))
				.setCellEditor(new DefaultCellEditor(new ComboBoxRenderer()));
	
		if( null == assoc ) {
			return;
		}
		// The tokens are read in pairs, key then level, so every key must be followed by its
		// level.
		for( Enumeration enumer = NotifierWizard.separateTokens( assoc ); 
			 enumer.hasMoreElements(); ) {
			grpNames.addElement( ( String )enumer.nextElement() );
			grpLevels.addElement( ( String )enumer.nextElement() );
		}
	
		m_RecepientTableModel.setAssociationValues( grpNames, grpLevels );
	
	}
	
    /**
     * Recepient table model
    */

    public class RecepientTableModel extends DefaultTableModel {
    	/** The titles of the two columns. */
    	String  titles[] = { GuiUtil.getLocalString("configsmtp.key"),
    			GuiUtil.getLocalString("configsmtp.value") };

    	/** Recepients of the values in the table */
    	private Vector m_Recepients = new Vector();

    	/** Levels vector in the table */
    	private Vector m_Levels = new Vector();

    	/** Get the existing recepients. */
    	public Vector getKeysVector() {
    		// Returns the model's live vector; getCmdFromAssoc and actOnNext read it directly, so
    		// they see edits immediately.
    		return m_Recepients;
    	}

    	/** Get the existing levels. */
    	public Vector getValuesVector() {
    		return m_Levels;
    	}

    	public Class getColumnClass(int columnIndex) {
    		return String.class;
    	}

    	/** Get the column count */
    	public int getColumnCount() {
    		return( titles.length );
    	}

    	/** Get the names of the columns */
    	public String getColumnName(int column) {
    		return( titles[column] );
    	}

    	/** Get the number of rows */
    	public int getRowCount() {
    		// The row count comes from the levels vector alone; setAssociationValues and
    		// removeEntries keep both vectors the same length.
    		if( null == m_Levels ) {
    			return 0;
    		} else {
    			return( m_Levels.size() );
    		}
    	}

    	/** Get the value at a column/row. */
    	public Object getValueAt(int row, int column) {
    		if ( column == 0 ) {
    			if( null == m_Recepients ) {
    				return null;
    			} else {
    				return( m_Recepients.elementAt(row) );
    			}
    		} else {
    			if( null == m_Levels ) {
    				return null;
    			} else {
    				return( m_Levels.elementAt(row) );
    			}
    		}
    	}

    	/** Specify the cells are editable. */
    	public boolean isCellEditable( int row, int column ) {
    		return true;
    	}

    	/** Set the value for the cell - it has been edited. */
    	public void setValueAt( Object o, int row, int column ) {

    		// Null values are ignored, and so are blank keys in column 0, so a key cell keeps its
    		// old text when cleared. The String cast is attempted only for column 0, and a
    		// non-String key is ignored.
    		if ( null == o )  return;
    		try {
    			if ( column == 0 && 0 == ((String)o).trim().length() ) return;
    		} catch ( ClassCastException e ) {
    			return ;
    		}

    		if ( column == 1 ) {
    			if( m_Levels != null ) {
    				m_Levels.setElementAt(o, row);
    			}
    		} else {
    			if( m_Recepients != null ) {
    				m_Recepients.setElementAt(o, row);
    			}
    		}

    	}

    	public void setAssociationValues( Vector grpNames, Vector grpLevels ) {

    		// Null or unequal-length vectors are rejected and the model keeps its current rows.
    		// Otherwise the old vectors are emptied and replaced by the ones passed in, which the
    		// model then edits in place.
    		if( grpNames == null || grpLevels == null ) {
    			return ;
    		}
    		if( grpNames.size() != grpLevels.size() ) {
    			return ;
    		}

    		m_Recepients.removeAllElements();
    		m_Recepients = grpNames;
    		m_Levels.removeAllElements();
    		m_Levels = grpLevels;
    		fireTableDataChanged();
    	}

    	/** Add a new entry to the table. */
    	public void addNewEntry() {
    		// Adds a row with an empty key and level, then selects it and opens the key cell for
    		// editing; the row stays blank until text is typed, and getCmdFromAssoc rejects it
    		// while the key is empty.
    		m_Recepients.addElement( "" );
    		m_Levels.addElement( "" );
    		fireTableDataChanged();
    		m_SMTPRecipientsTable.requestFocus();
    		m_SMTPRecipientsTable.setRowSelectionInterval( m_Recepients.size() - 1, 
    				m_Recepients.size() - 1 );
    		m_SMTPRecipientsTable.setColumnSelectionInterval( 0, 0 );
    		m_SMTPRecipientsTable.editCellAt( m_Recepients.size() - 1, 0);
    	}

    	/** Remove entries from the table. */
    	public void removeEntries( int[] rowsToDelete ) {
    		// Rows are removed from the highest index down, so earlier indices stay valid; with
    		// the ascending selection {1, 3}, row 3 is removed before row 1.
    		for( int i = rowsToDelete.length-1; i>=0; i-- ) {
    			m_Recepients.removeElementAt( rowsToDelete[i] );
    			m_Levels.removeElementAt( rowsToDelete[i] );
    		}
    		fireTableDataChanged();
    	}

    	/** Set the value for the position identified by row/column. */
    	public void setValueAtPosition( Object o, int row, int column )
    	    throws Exception {
    		setValueAt( o, row, column );
    	}

    	/** The instance number of the new recepient name. */
    	public int m_Count = 1;

    	/** Reset the new recepient name count. */
    	public void resetCount() {
    		m_Count = 1;
    	}
    }
    /**
    *Stop the cellEditing incase if cell is being edited through
    *keyboard ie, TAB                   
    */
   private void stopCellEditing() {
       // Returns early when no cell is being edited (JTable reports -1); otherwise it commits the
       // editor's value to the model.
       int col         = m_SMTPRecipientsTable .getEditingColumn();
       int row         = m_SMTPRecipientsTable .getEditingRow();
       TableCellEditor cellEditor;
       if( ( -1 == col ) || ( -1 == row ) ) {
           return;
       }
       cellEditor = m_SMTPRecipientsTable .getCellEditor( row, col );
       if( cellEditor != null ) {
           cellEditor.stopCellEditing();
       }
   }
    /**
    * this function gets the modified vector of strings
    * @return string cmd, or null if validation fails
    */      
   public String getCmdFromAssoc() {
	   String cmd = "";
	   dupValue = false;
	   // get the modified assoc
	   boolean bValidate = true;
	   Vector assocKeysV = ((RecepientTableModel)m_SMTPRecipientsTable.getModel()).getKeysVector();
	   Vector assocValuesV = ((RecepientTableModel)m_SMTPRecipientsTable.getModel()).getValuesVector();
	   String key = "";
	   String val = "";
	   
	   // Rows are checked in order and the first failure shows its error and returns null: an
	   // empty key gives error 32, an empty value gives error 30, and non-English text gives error
	   // 24.
	   for ( int i =0; i < assocKeysV.size(); i++ ) {
   
		   key = (String)assocKeysV.elementAt(i); 
		   val = (String)assocValuesV.elementAt(i);
		   if( key.length() == 0 ) {
			   if( bValidate ) {
				   DialogBox.showError( this, GuiUtil.getErrorString( "32" ),
    					GuiUtil.getLocalString("err.title.host", new Object[] {
    					m_clus.getClusterName()}) );
    				bValidate = false;
    				return null;
			   }
		   }
		   // check for value field
		   if( val.length() == 0 ) {
			   if( bValidate ) {
				   DialogBox.showError( this, GuiUtil.getErrorString( "30" ),
       					GuiUtil.getLocalString("err.title.host", new Object[] {
       					m_clus.getClusterName()}) );
       				bValidate = false;
       				return null;
			   }
		   }
		   ////////////English Only Check 
			boolean dbcs = true;
			// Non-English characters are rejected unless the notifier type's SmtpRecipients
			// definition is marked localizable; when the type or attribute is not found, the check
			// stays on.
			Type objRs = m_clus.getType( ResourceNameAndSystemListPanel.NOTIFIERMNGER );
			if( objRs != null ) {
				Attribute attr = objRs.getResDefAttribute( "SmtpRecipients" );
		 		if( attr != null ) {
					if( attr.isLocalizable( ) == true ) {
						dbcs = false;
					}
		 		}
			}
			if( dbcs ) {
				if( ( CustomTextField.hasNonEnglishChar( val ) || CustomTextField.hasNonEnglishChar( key ) ) ) {
					if( bValidate ) {
						DialogBox.showError( GuiUtil.getParentFrame( this ),
							GuiUtil.getErrorString( "24" ),
			    					GuiUtil.getLocalString("err.title.host", new Object[] {
			    					m_clus.getClusterName()})); 
						bValidate = false;
						return null;
					}
				}
			}
	  }    
		////Check for duplicate Entries in the table
		boolean hasDuplicateEntries = containsDuplicates(assocKeysV);
		if( hasDuplicateEntries ) {
			if( bValidate ) {
				DialogBox.showError( this, GuiUtil.getErrorString( "25" ),
	        			GuiUtil.getLocalString("err.title.host", new Object[] {
	        			m_clus.getClusterName()}));
				bValidate = false;
				dupValue=true;
				return null;
			}
		}

		// Each pair is written as form-feed-delimited key and value. For example, key "a" with
		// level "Error" gives "\fa\f\fError\f", and the pairs are concatenated in row order.
		for ( int i =0; i < assocKeysV.size(); i++ ) {
			
			cmd += "\f"+ (String)assocKeysV.elementAt(i) + "\f" + "\f";
			cmd += (String)assocValuesV.elementAt(i)+"\f";

		}    

		//done validation
		
		return cmd;

    }
   /**Utility function that checks the duplicate entries and returns the same  
    * @return boolean
    */
   
   public  static boolean containsDuplicates(Vector vec) {
	
	
	   // Compares the first and last index of each element, using equals, so the comparison is
	   // case-sensitive. For example, in [x, y, x] the element x has first index 0 and last index
	   // 2, so the method returns true. An empty vector returns false.
	   int size = vec.size();

	   for (int i = 0; i < size; i++) {
		   Object elmt = vec.elementAt(i);
		   if (vec.indexOf(elmt) != vec.lastIndexOf(elmt)) {
			   return true;
		   }
	   }
	   return false;
   }
   
   
   public void fillsmtpServerFieldAndTable(String notifierResourceName){
	   
	   // Loads the server field before the recipient table; both methods read through m_Attribute,
	   // which each one overwrites.
	   Resource res = m_clus.getResource(notifierResourceName);
	   fillsmtpServerField(res);
	   fillTable(res);
   }

    public void fillTable(Resource res){
    	m_Attribute=null;
   	Object valArrays[] ;
       // m_Attribute must be set here before getValVector is called, because getValVector and
       // getAttrVals read values from m_Attribute rather than from their argument.
       m_Attribute = res.getAttr("SmtpRecipients");

       if ( m_Attribute == null ) {
           return;
       }


       valArrays = getValVector( m_Attribute );
       fillTableModel(valArrays);
    }
    
    public void fillsmtpServerField(Resource res){
    	m_Attribute=null;
    	Object valArrays[] ;
        m_Attribute = res.getAttr("SmtpServer");

        if ( m_Attribute == null ) {
            return;
        }


        valArrays = getValVector( m_Attribute );
        if(valArrays != null){
        	// Only the first element of the value array is used as the server name.
        	Object smtpServerDim = valArrays[0];
        	String smtpServer = smtpServerDim.toString();
        	m_smtpServerField.setText(smtpServer);
        }
    }
    
  //Gets the valarray from hashmap for the corresponding location
    public Object[] getValVector( Attribute attr ) {
    	// To get current dimension loc
    	String currDim = "";

    	// if attribute is global commited value is global
    	if ( attr.isGlobal() ) {
    		// A global attribute is looked up under the localized global name; otherwise the
    		// dimension stays empty.
    		currDim = GuiUtil.getLocalString("thorargs.ARG_GLOBAL");        
    	}

    	//Get the hashmap to get the associated value for current location
    	m_AttrHash=null;
    	// if not global then get the value in correct dim value
    	if ( !currDim.equalsIgnoreCase( GLOBAL )) {

    		// get the correct dim=>val mapping from the attribute
    		m_AttrHash = new HashMap();
    		SortedTable table = m_Attribute.allValues();
    		for ( int i=0; i < table.count(); i++ ) {
    			m_AttrHash.put( table.keyAt(i), table.elementAt(i));
    		}

    	}

    	Object[] valArray = null;
    	// if simple attribute
    	if ( m_AttrHash == null ) {

    		valArray = getAttrVals(currDim);
    		if(valArray == null){
    			return null;
    		}

    	} else {

    		valArray = (Object[]) m_AttrHash.get( currDim );
    		if(valArray == null){
    			return null;
    		}
    	}

    	return valArray;

        }
    
    
	private Object[] getAttrVals(String dim) {		
		if( null == m_Attribute || null == dim ) { 
			return null;	
		}
		SortedTable attrTable = m_Attribute.allValues();
		
		if( null == attrTable ) {
			return null; 
		}
		// The localized global word is translated to the ThorArgs key for the global dimension;
		// any other dimension name is used unchanged as the key.
		return ( Object[] )attrTable.get(
			dim.equalsIgnoreCase( GLOBAL ) ? ThorArgs.argString[ThorArgs.ARG_GLOBAL] : dim );
	}
	
	public String getSmtpServerFieldVal(){
		return m_smtpServerField.getText();
	}
	
	public void setSmtpServerFieldVal(String val){
		m_smtpServerField.setText(val);
	}
	
	 public void updateIconFontSize() {
   	  // Recomputes the row height from the current icon size preference, then lets the info panel
   	  // apply the same update.
   	  m_SMTPRecipientsTable.setRowHeight( Prefs.getPrefs().getPrefsAsInt("iconsize")+4 );
   	  m_panel.updateIconFontSize(); 
     }
     public void updateLnF() {

   	  // Reapplies the row height for the new look and feel and forwards the update to the info
   	  // panel.
   	  m_SMTPRecipientsTable.setRowHeight( Prefs.getPrefs().getPrefsAsInt("iconsize")+4 );
   	  m_panel.updateLnF();
     }
}

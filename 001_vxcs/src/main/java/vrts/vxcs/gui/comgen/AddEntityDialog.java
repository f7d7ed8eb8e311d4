package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.FireCommandsWidget;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
The dialog used to confirm adding of an entity. This dialog has the GUI components, which eases
the entity state change process.
*/
public class AddEntityDialog extends JDialog implements ICommandComplete, WindowListener,
IUpdatePrefs
{

    /**
    is a resource
    */
    public static final int RESOURCE = 2;
    /**
    is a type
    */
    public static final int TYPE = 1;
    /**
    is a group.
    */
    public static final int GROUP = 0;
    /**
    is a system.
    */
    public static final int SYSTEM = 3;
    /**
    is a group online.
    */
    public static final int ONLINE_GRP = 4;
    /**
    is a group offline
    */
    public static final int OFFLINE_GRP = 5;
    /**
    is a resource online
    */
    public static final int ONLINE_RES = 6;
    /**
    is a resource offline
    */
    public static final int OFFLINE_RES = 7;


    /**
    used to hold the group name.
    */
    private String m_GroupName = null;
    /**
    used to hold the type name.
    */
    private String m_TypeName = null;
    /**
    used to hold the show command button
    */
    private JLabel m_ShowCmdButton;
    /**
    used to instantiate the command display panel.
    */
    private CmdDisplayPanel m_CmdDisplayPanel;
    /**
    used to show the command panel
    */
    private JPanel m_CmdTextPanel;
    /**
    the flag that indicates whether command is visible.
    */
    private JCheckBox m_IsCommandVisible;

    /**
    the inset panel used to show the insets in the dialog.
    */
    private InsetPanel pnl = new InsetPanel( 10, 3, 0 , 10 );

    /**
    used to hold the height to differentiate the diffrent height of command showing.
    */
    private final int MARGIN_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("addentitydlg.margin.height");

    private OKListener m_OKListener = null;
    private CancelListener m_CancelListener = null;
    private ApplyListener m_ApplyListener = null;
    private ShowCommandListener m_ShowCommandListener = null;

    private int m_Type = GROUP;

    private Cluster m_Cluster = null;

    private JButton m_OK = null;
    private JButton m_Cancel = null;
    private JButton m_Apply = null;
    private ICommandLauncher m_CmdChannel = null;

    /**
    used to hold the panel that will be displayed.
    */
    private ICommandList m_PanelCommands;

    private ICommandListEditing m_GroupResPanel;

    String m_templateHost = null;
    String m_templateTypeFile = null;



    /**
    the used to hold the command list.
    */
    String[] m_CmdList;

    // The Parent of the AddEntityDialog
    JFrame m_Parent = null;


    public AddEntityDialog( JFrame parent, int type, Cluster cluster,
    ICommandLauncher cmdChannel )
    {
        this(parent, type, cluster, cmdChannel, null, null, false, null, null);
    }

    public AddEntityDialog( JFrame parent, int type, Cluster cluster,
    ICommandLauncher cmdChannel, boolean isTemplate,
    String host, String typeFile )
    {
        this(parent, type, cluster, cmdChannel, null, null,isTemplate,host,typeFile);
    }

    /**
    used to create the AddEntityDialog by passing the parameters.
    @param parent the parent frame from which the dialog is created
    @param cluster the cluster for which the dialog is created.
    @param cmdChannel the dispatcher to which the commands are accepted.
    @param type If the type is group, the parent type must be set to
    GROUP. Otherwise it is for Resources where the type is set (the type
    being RESOURCE)
    @param groupName the group name to which the resource is to be added.
    @param typeName the type of the resource.
    */
    public AddEntityDialog( JFrame parent, int type, Cluster cluster,
    ICommandLauncher cmdChannel,
    String groupName, String typeName )
    {
        this(parent,type,cluster,cmdChannel,groupName,typeName,false,null,null);
    }

    public AddEntityDialog( JFrame parent, int type, Cluster cluster,
    ICommandLauncher cmdChannel,
    String groupName, String typeName, boolean isTemplate,
    String host, String typeFile )
    {
        // The dialog is modal, so whoever calls setVisible(true) waits until OK or Cancel hides
        // it.
        super( parent, true );
        Prefs.getPrefs().register(this);

        m_templateHost = host;
        m_templateTypeFile = typeFile;
        m_GroupName = groupName;
        m_TypeName = typeName;
        m_Type = type;
        this.m_Cluster = cluster;
        this.m_CmdChannel = cmdChannel;
        // The starting size depends on the entity type; an unknown type uses the plain
        // addentitydlg size and, in layoutComponents, a group add panel.
        if( type == GROUP )
            this.setSize( GuiUtil.getSizeFromProp("addentitydlg.group") );
        else if ( type == RESOURCE )
            this.setSize( GuiUtil.getSizeFromProp("addentitydlg.resource") );
        else if ( type == ONLINE_GRP
        || type == OFFLINE_GRP
        || type == ONLINE_RES
        || type == OFFLINE_RES )
            this.setSize( GuiUtil.getSizeFromProp("addentitydlg.onlineoffline") );
        else if ( type == SYSTEM )
            this.setSize( GuiUtil.getSizeFromProp("addentitydlg.system") );
        else
            this.setSize( GuiUtil.getSizeFromProp("addentitydlg") );
        // The components must exist before the Escape binding and the focus listener, which reach
        // m_Cancel and m_PanelCommands.
        layoutComponents();
        doLayout();



        // This second registration repeats the one at the top of the constructor.
        Prefs.getPrefs().register(this);
        // Added for Focus Handling.
        this.addFocusListener(new DlgFocusListener());

        // Set up ESCAPE key for the dialog to close it.
        this.getRootPane().registerKeyboardAction(this.getActionForCancel(),
            "EscapeKey", KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_ESCAPE, 0, false ),
                JComponent.WHEN_IN_FOCUSED_WINDOW );

        m_Parent = parent;
        // The dialog is positioned after its size is set, so it is centred on the parent at its
        // final size.
        setLocationRelativeTo( m_Parent );
    }

    public ActionListener getActionForCancel()
    {
        return new CancelAction();
    }

    public void cancel() throws Exception
    {
        m_Cancel.doClick();
    }

    // Lays out the components on the dialog.
    private void layoutComponents()
    {
        JPanel bottomPanel = new JPanel( new BorderLayout() );
        m_IsCommandVisible =
        new JCheckBox(GuiUtil.getLocalString("addentitydialog.showcmd"));
        m_IsCommandVisible.setSelectedIcon(IconTable.getIconTable().getImageIcon("cmdU"));
        m_IsCommandVisible.setIcon(IconTable.getIconTable().getImageIcon("cmdO"));
        m_IsCommandVisible.setSelected(false);// Initially unselected
        m_ShowCommandListener = new ShowCommandListener();
        m_IsCommandVisible.addActionListener( m_ShowCommandListener );
        m_OK = new JButton( OK );
        m_OKListener = new OKListener();
        m_OK.addActionListener( m_OKListener );
        m_Cancel = new JButton( CANCEL );
        m_CancelListener = new CancelListener();
        m_Cancel.addActionListener( m_CancelListener );
        // Focus on the command text commits any pending property edit so that the text shown is up
        // to date; m_GroupResPanel is only set for the GROUP and RESOURCE types, which the guard
        // checks.
        m_CmdDisplayPanel = new CmdDisplayPanel(new FocusListener() {
            public void focusGained(FocusEvent e) {
                // Code added for adding the pending property-value in res and group panel
                if(m_Type == GROUP || m_Type == RESOURCE) {
                        m_GroupResPanel.displayCmdIfEditing();
                }
            }
            public void focusLost(FocusEvent e) {}
        });
        // The command text area is shown disabled but keeps the normal text colour so it stays
        // readable.
        m_CmdDisplayPanel.getTextArea().setDisabledTextColor(new JTextField().getForeground());
        bottomPanel.add("West", m_IsCommandVisible );
        JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttonPanel.add( m_OK );
        buttonPanel.add( m_Cancel );
        switch( m_Type )
        {
            case( GROUP ):
            {
                if(m_templateHost == null)
                    m_GroupResPanel = new GrpAddPanel( m_Cluster, this );
                else
                    m_GroupResPanel = new GrpAddPanel( m_Cluster, this, m_templateHost, m_templateTypeFile );
                m_PanelCommands = m_GroupResPanel;
                break;
            }
            case( RESOURCE ):
            {
                m_GroupResPanel = new ResAddPanel( m_Cluster, this, m_GroupName,
                m_TypeName, null, this );
                m_PanelCommands = m_GroupResPanel;
                break;
            }
            case( TYPE ):
            {
                m_PanelCommands = new AddPanel( m_Cluster, this );
                ((AddPanel)m_PanelCommands).setCommandId( 85 );
                break;
            }
            case( SYSTEM ):
            {
                // Only the SYSTEM type gets an Apply button, so m_Apply stays null for every other
                // type and is only touched when the type is SYSTEM.
                m_Apply = new JButton( APPLY );
                m_ApplyListener = new ApplyListener();
                m_Apply.addActionListener( m_ApplyListener );
                buttonPanel.add( m_Apply );
                m_PanelCommands = new AddPanel( m_Cluster, this );
                ((AddPanel)m_PanelCommands).setCommandId( 80 );
                break;
            }
            // For showing Online/Offline Groups
            case( ONLINE_GRP ):
            {
                OnOffPanel op = new OnOffPanel( m_Cluster, this );
                op.setCommandId( 36 );
                // For online and offline panels the check box is removed in every case.
                op.removeCheck();
                m_PanelCommands = op;
                break;
            }
            case( OFFLINE_GRP ):
            {
                OnOffPanel op = new OnOffPanel( m_Cluster, this );
                op.setCommandId( 37 );
                op.removeCheck();
                m_PanelCommands = op;
                break;
            }
            case( ONLINE_RES ):
            {
                OnOffPanel op = new OnOffPanel( m_Cluster, this );
                op.setCommandId( 68 );
                op.removeCheck();
                m_PanelCommands = op;
                break;
            }
            case( OFFLINE_RES ):
            {
                OnOffPanel op = new OnOffPanel( m_Cluster, this );
                op.setCommandId( 69 );
                op.removeCheck();
                m_PanelCommands = op;
                break;
            }
            default:
            {
                m_PanelCommands = new GrpAddPanel( m_Cluster, this );
                break;
            }
        }
        bottomPanel.add( "Center", buttonPanel );

        // Setting Dialog's title.
        this.setTitle(m_PanelCommands.getDialogTitle());

        JPanel topPanel = new JPanel( new BorderLayout() );
        topPanel.add( "Center", m_PanelCommands.getPanel() );

        m_CmdTextPanel = new JPanel( new BorderLayout() );
        topPanel.add( "South", m_CmdTextPanel );
        getContentPane().setLayout(  new BorderLayout() );
        getContentPane().add( "Center", topPanel );
        getContentPane().add( "South", bottomPanel );
    }

    public void refreshView()
    {
        m_CmdDisplayPanel.setText("");
        // If Show Command is pushed then toggle it.
        if( m_IsCommandVisible.isSelected() == true )
        {
            // Clicking the box runs ShowCommandListener, which hides the command area and shrinks
            // the dialog back, rather than only clearing the check state.
            m_IsCommandVisible.doClick();
        }

        m_PanelCommands.refreshView();
        setLocationRelativeTo( m_Parent );
    }

    public static String OK = GuiUtil.getLocalString("addentitydialog.ok");
    public static String CANCEL = GuiUtil.getLocalString("addentitydialog.cancel");
    public static String APPLY = GuiUtil.getLocalString("addentitydialog.apply");

    /**
    The common policy for all the panels is that they have to be
    non-blank when Adding entity
    However, for Online/Offline panels, this does not hold true
    There can be a blank string given which means for ALL.
    */
    public boolean addEntity()
    {
        // Validate Online/Offline Panels only (Hack!!)
        // Online/Offline Panels do not choose commands using the
        // valid command list since ALL is also a valid value
        // there. For other panels, if this method does not exist
        // that means they are already validated and its command is
        // present in the command list.
        if( m_PanelCommands instanceof OnOffPanel )
        {
            // Online and offline panels accept a blank value meaning all, so they are not checked
            // through the command list and have to validate their own values first.
            if( ! ((OnOffPanel)m_PanelCommands).validateValues() )
                return false;
        }
        else
        {
            if( m_PanelCommands instanceof ResAddPanel )
            {
                if( !((ResAddPanel) m_PanelCommands).validateValues() )
                {
                    return false;
                }
            }
        }

        //Code added for adding the pending property-value in res and group panel
        if(m_Type == GROUP || m_Type == RESOURCE) {
                // A property value still being edited in the group or resource panel has to be
                // committed before the command list is read, or that value is left out of the
                // generated commands.
                m_GroupResPanel.displayCmdIfEditing();
        }

        //Retreive list of cmd strings to be executed
        String[] commandList = m_PanelCommands.getCommandList();
        String[] nameClash = null;

        // A null list means the panel has no complete command; returning false keeps the dialog
        // open.
        if( commandList == null )
            return false;
        m_CmdList = commandList;


        if( m_PanelCommands instanceof IValidate )
        {
            if( ((IValidate)m_PanelCommands).doValidations() == false )
            {
                return false;
            }

            // A null result cancels the add; an empty array keeps the original command list, and a
            // non-empty one replaces it.
            nameClash = ( (IValidate) m_PanelCommands ).processNameClash();

            if (nameClash == null)
                return false;

            if (nameClash.length != 0)
                m_CmdList = nameClash;
        }

        // Two or more commands go through FireCommandsWidget, which shows progress and fires them
        // in order; a single command is launched directly on the command channel.
        if( m_CmdList.length > 1)
        {
            FireCommandsWidget cmdWinMsg =
            new FireCommandsWidget( GuiUtil.getParentFrame(this),
            GuiUtil.getLocalString("cmdfire.dlg.title"), m_CmdList, m_CmdChannel,
            true, false );

            // 0 and 2 are the GROUP and RESOURCE codes; other types fire several commands with no
            // display label.
            if( GROUP == m_Type )
            {
                cmdWinMsg.setDisplayLabel( GuiUtil.getLocalString("cmdfire.dlg.addinggroup"),
                "fire_commands" );
            }
            else if( RESOURCE == m_Type )
            {
                cmdWinMsg.setDisplayLabel( GuiUtil.getLocalString("cmdfire.dlg.addingresources"),
                "fire_commands" );
            }
            cmdWinMsg.fireCommands();
        }
        else
        {
            // Reached only when the list holds at most one command; an empty array from
            // getCommandList or processNameClash would throw here, since only null is rejected
            // earlier.
            String cmd = m_CmdList[0];
            try
            {
                // A command containing "-any" is followed by a lookup of its last log message so
                // the outcome can be reported, but only group online and offline results are
                // shown; any other type launches it silently.
                if( cmd.indexOf("-any") != -1 )
                {
                    if( m_CmdChannel.launchCommand( cmd ) )
                    {
                        // The log entry is looked up by the exact command string, so it must match
                        // what was just launched.
                        CmdLogMsg cmsg = ClusterPool.getPool().getClusterUpdaterFor( m_Cluster ).getCmdLogCache().getLastCmdMsg(cmd);
                        String output = "";
                        if( m_Type == AddEntityDialog.ONLINE_GRP )
                        {
                            output = PrimeUtil.getAnyCmdResult( PrimeUtil.OP_ANY_ONLINE, cmsg, PrimeUtil.m_curr_locale );

                            output = GuiUtil.replaceEncodingText(output);

                            // Show message only when result is not empty
                            if( output.trim().length() > 0 )
                                DialogBox.showInfo(  this, output,
                                GuiUtil.getLocalString("any.cmd.title") );
                        }
                        else if( m_Type == AddEntityDialog.OFFLINE_GRP )
                        {
                            output = PrimeUtil.getAnyCmdResult( PrimeUtil.OP_ANY_OFFLINE, cmsg, PrimeUtil.m_curr_locale );

                            output = GuiUtil.replaceEncodingText(output);

                            // Show message only when result is not empty
                            if( output.trim().length() > 0 )
                                DialogBox.showInfo(  this, output,
                                GuiUtil.getLocalString("any.cmd.title") );
                        }
                    }
                }
                else
                {
                    m_CmdChannel.launchCommand( cmd );
                }
            }
            catch( Exception e )
            {
            // Any exception from launching or reading the result is swallowed, and addEntity still
            // returns true, so the dialog closes as if the add succeeded.
            ;
            }
        }
        return true;
    }

    class ApplyListener implements ActionListener
    {
        public void actionPerformed( ActionEvent ae )
        {
            AddEntityDialog.this.applyAction();
        }
    }
    public void applyAction(){
        // The parent frame for message boxes is pointed at this dialog for the apply and restored
        // afterwards, so errors raised by addEntity appear over the dialog.
        DialogBox.parentFrame = this;
        if( addEntity() )
        {
            m_Apply.setEnabled( false );
        }
        ( (AddPanel) m_PanelCommands ).clearCommand();
        DialogBox.parentFrame = DialogBox.oldparentFrame;
    }

    class OKListener implements ActionListener
    {
        public void actionPerformed( ActionEvent ae )
        {
            if( m_Type == SYSTEM  )
            {
                //In case system is the panel type, we would like to give the chance
                //to finish any command the user started using the Apply button
                if( m_Apply.isEnabled() && ! addEntity() )
                {
                    return;
                }
            }
            else if( ! addEntity())
            {
                return;
            }
            cleaningUp();
            AddEntityDialog.this.setVisible( false );
        }
    }

    class CancelListener implements ActionListener
    {
        public void actionPerformed( ActionEvent ae )
        {
            cleaningUp();
            AddEntityDialog.this.setVisible( false );
        }
    }

    // The Command Complete Methods

    public void commandIsComplete()
    {
        // The command display follows the panel's current list; a null list clears it.
        setCommand( m_PanelCommands.getCommandList() );
        m_OK.setEnabled( true );
        if( m_Type == SYSTEM )
        {
            m_Apply.setEnabled( true );
        }

    }

    public void commandIsNotComplete()
    {
        m_CmdDisplayPanel.setText("");
        m_OK.setEnabled( false );
        if( m_Type == SYSTEM )
        {
            m_Apply.setEnabled( false );
        }
    }

    public void commandChanged() {}
    public void commandFire()
    {
        m_OK.doClick();
    }

    public void commandCancel()
    {
        m_Cancel.doClick();
    }

    private void centerOnScreen()
    {
        Dimension screenSize = getToolkit().getScreenSize();

        int centerPointX = screenSize.width/2;
        int centerPointY = screenSize.height/2;

        Dimension ownSize = getSize();

        setLocation( centerPointX - ownSize.width/2,
            centerPointY - ownSize.height/2 );
    }

    public void eliminateCluster( String name )
    {
        if( m_PanelCommands != null )
        {
            if( m_PanelCommands instanceof OnOffPanel )
            {
                ((OnOffPanel)m_PanelCommands).eliminateCluster( name );
            }
        }
    }

    public void setGroupName( String name )
    {
        m_GroupName = name;

        if( m_PanelCommands != null )
        {
            if( m_PanelCommands instanceof OnOffPanel )
            {
                ((OnOffPanel)m_PanelCommands).setGroupName( m_GroupName );
            }
        }
    }

    public void setTypeName( String name )
    {
        m_TypeName = name;
    }

    // Show Command Listener

    class ShowCommandListener implements ActionListener
    {
        public void actionPerformed( ActionEvent ae )
        {
            if( m_IsCommandVisible.isSelected() )
            {
                // Showing the command grows the dialog by the display panel's preferred height
                // plus MARGIN_HEIGHT; hiding it shrinks the dialog by the panel's current height,
                // so repeated toggling keeps the size steady only while those two heights match.
                AddEntityDialog.this.setSize( AddEntityDialog.this.getSize().width,
                AddEntityDialog.this.getSize().height +
                m_CmdDisplayPanel.getPreferredSize().height + MARGIN_HEIGHT );
                pnl.setLayout(new BorderLayout() );
                pnl.add("Center",m_CmdDisplayPanel);
                m_CmdTextPanel.add("Center",pnl);
                m_IsCommandVisible.setText(GuiUtil.getLocalString("addentitydialog.hidecmd"));
            }
            else
            {
                AddEntityDialog.this.setSize( AddEntityDialog.this.getSize().width,
                AddEntityDialog.this.getSize().height -
                m_CmdDisplayPanel.getSize().height - MARGIN_HEIGHT );
                m_CmdTextPanel.remove( pnl );
                m_IsCommandVisible.setText(GuiUtil.getLocalString("addentitydialog.showcmd"));
            }
            Layout();
        }
    }

    public void Layout()
    {
        this.doLayout();
        this.validate();
    }

    private void setCommand( String[] command )
    {
        String strCmd = "";
        if( command == null )
        {
            m_CmdDisplayPanel.setText( strCmd );
            return;
        }
        for( int i = 0; i < command.length; i++ )
        {
            // Each command goes on its own line before removeLineFeed tidies the text; for
            // example, two commands give "cmd1\ncmd2\n" before that step.
            strCmd += command[i] + "\n";
        }
        m_CmdDisplayPanel.setText( GuiUtil.removeLineFeed(strCmd) );
    }

//  The following method is used to unregister the panel from Prefs
//  to be clean up during toggling of dialog
    public void unregisterPanel()
    {
        // The cast assumes the command panel is a Component.
        Prefs.getPrefs().unregister((Component)m_PanelCommands);
    }

    public void cleaningUp(){
    }
    public void windowOpened( WindowEvent wEvent ){}
    public void windowActivated( WindowEvent wEvent ){}
    public void windowDeactivated( WindowEvent wEvent ){}
    public void windowDeiconified( WindowEvent wEvent ){}
    public void windowIconified( WindowEvent wEvent ){}
    public void windowClosed( WindowEvent wEvent )
    {
        cleaningUp();
        // Remove the listener from the enclosing window and clear it.
        Container parent = getParent();
        // findframe
        while(  !( parent instanceof Window ) && ( parent != null ) )
            parent = parent.getParent();

        if( parent != null )
        {
            ( (Window) parent ).removeWindowListener( this );
            ( (Window) parent ).removeAll();
        }
    }
    public void windowClosing( WindowEvent wEvent )
    {
        cleaningUp();
        Container parent = getParent();
        // findframe
        while(  !( parent instanceof Window ) && ( parent != null ) )
            parent = parent.getParent();
        if( parent != null )
            ( (Window) parent ).dispose();
    }

    class DlgFocusListener implements FocusListener {
        public void focusGained(FocusEvent fe) {
        // Added to call respective panels' setFocusToComponent
        if(m_PanelCommands == null) {
            return;
        }
        // Focus is handed to whichever add panel the dialog holds; other panel kinds keep focus
        // where it is.
        JPanel pnl = m_PanelCommands.getPanel();
        if (pnl instanceof GrpAddPanel) {
            ((GrpAddPanel)pnl).setFocusToComponent();
        } else if (pnl instanceof ResAddPanel) {
            ((ResAddPanel)pnl).setFocusToComponent();
        } else if (pnl instanceof AddPanel) {
            ((AddPanel)pnl).setFocusToComponent();
        }
        }
        public void focusLost(FocusEvent fe) {}
    }


	public void setTypeFileList(String listOfTypes){
        // Only called when the group or resource panel is a GrpAddPanel; a ResAddPanel here would
        // make the cast throw.
        if (m_GroupResPanel != null) { 
				((GrpAddPanel)m_GroupResPanel).setTypeFileList(listOfTypes);
		}
	}


    public void updateIconFontSize()
    {
        m_IsCommandVisible.setSelectedIcon(IconTable.getIconTable().getImageIcon("cmdU"));
        m_IsCommandVisible.setIcon(IconTable.getIconTable().getImageIcon("cmdO"));
        if(m_PanelCommands != null && m_PanelCommands instanceof IUpdatePrefs)
            ((IUpdatePrefs)m_PanelCommands).updateIconFontSize();
        this.validate();
    }
    public void updateLnF()
    {
        // A look-and-feel change refreshes the panel through updateIconFontSize, because no
        // separate hook is called on it.
        if(m_PanelCommands != null && m_PanelCommands instanceof IUpdatePrefs)
            ((IUpdatePrefs)m_PanelCommands).updateIconFontSize();
        this.validate();
    }

    class CancelAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent ae)
        {
            try
            {
                // Escape goes through the Cancel button, so it always takes the same path as
                // clicking Cancel.
                AddEntityDialog.this.cancel();
            }
            catch( Exception ex )
            {
                if( PseudoLogger.isDebug() )
                {
                    System.out.println( "Cancel failed - " + ex.getMessage() );
                }
                ex.printStackTrace();
            }
        }

    }

}

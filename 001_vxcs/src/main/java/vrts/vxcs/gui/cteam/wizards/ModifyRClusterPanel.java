/*
 * Builds a modal dialog that gathers a remote cluster's name, address, port and login details and
 * returns them as a string array. showDialog wraps this panel in a dialog and blocks until the
 * dialog is hidden. OK runs okAction, which copies the fields into data through fillData, checks
 * them with verifyData, and hides the dialog only when they pass. Cancel or Escape hide the dialog
 * without setting okPressed, so showDialog then returns null. When isVSSEnabled is set, radio
 * buttons choose the credential source, the user, password and domain fields are enabled only for
 * radio2, and fillData records the choice in preferredcreds. Key listeners on the text fields
 * re-evaluate whether OK is enabled after each key release.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomPasswordField;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.prime.cluster.Cluster;

/**
 * Panel used by the Add remote cluster and Modify remote cluster options to collect information about the remote cluster.
 * The OK and Cancel buttons belong to this panel.
 */
class ModifyRClusterPanel extends JPanel
{
    /**
     * Upper bound that verifyData applies to the parsed port; 65535 is the largest TCP/UDP port
     * number.
     */
    public static final int MAX_PORT_VALUE = 65535;
    /**
     * Fixed by the constructor; it decides whether the radio buttons and domain field are shown
     * and whether fillData builds a 6- or 5-element array.
     */
    boolean isVSSEnabled = false;
    /**
     * Set by okAction and read by showDialog once the modal dialog closes; it is cleared on a
     * failed check and after showDialog returns the data.
     */
    boolean okPressed = false;
    /**
     * True when the constructor gets a null cluster name; when false, layoutComponents shows
     * clusName in a read-only field.
     */
    boolean isNewCluster = false;
    JLabel clusNameLabel = new JLabel( GuiUtil.getLocalString( "rclusinfopanel.clusname.label" ),
                                       JLabel.RIGHT );
    JLabel ipLabel = new JLabel( GuiUtil.getLocalString( "rclusinfopanel.ipaddr.label" ),
                                 JLabel.RIGHT );
    JLabel portLabel = new JLabel( GuiUtil.getLocalString( "rclusinfopanel.port.label" ),
                                   JLabel.RIGHT );
    JLabel usnmLabel = new JLabel( GuiUtil.getLocalString( "rclusinfopanel.username.label" ),
                                   JLabel.RIGHT );
    JLabel passLabel = new JLabel( GuiUtil.getLocalString( "rclusinfopanel.password.label" ),
                                   JLabel.RIGHT );
    JLabel domainLabel = new JLabel( GuiUtil.getLocalString( "rclusinfopanel.domain.label" ),
                                     JLabel.RIGHT );
    /**
     * CLUS_CREDS and EXISTING_CREDS are the codes fillData stores in preferredcreds to report
     * which radio button was chosen.
     */
    public static short CLUS_CREDS = 1;
    public static short MACHINE_CREDS = 2;
    public static short EXISTING_CREDS = 3;

    /**
     * Stays -1 when VSS is off or when radio2 (new credentials) is chosen.
     */
    int preferredcreds = -1;

    CustomTextField clusField = CustomTextField.getVCSObjectNameTextField( 15 );
    JTextField ipField = new JTextField( 25 );
    CustomTextField portField = new CustomTextField( 25 );
    CustomTextField usnmField = new CustomTextField( 25 );
    /**
     * Captured before any field is disabled, so the enabling code can restore the normal editable
     * background after disabling painted it with the panel colour.
     */
    Color defBackground = usnmField.getBackground( );
    CustomPasswordField passField = new CustomPasswordField( 25 );
    CustomTextField domainField = new CustomTextField( 25 );

    JPanel r1panel = null;
    JPanel r2panel = null;
    JPanel r3panel = null;
    JPanel r4panel = null;

    JRadioButton radio1 = new JRadioButton( GuiUtil.getLocalString( "mrcp.conncreds" ) );
    JRadioButton radio3 = new JRadioButton( GuiUtil.getLocalString( "mrcp.localcreds" ) );
    JRadioButton radio4 = new JRadioButton( GuiUtil.getLocalString( "mrcp.prevcreds" ) );
    JRadioButton radio2 = new JRadioButton( GuiUtil.getLocalString( "mrcp.newcreds" ) );

    JDialog dialog = null;

    JButton okbutton = new JButton( GuiUtil.getLocalString( "rclusinfopanel.ok" ) );
    JButton cancelbutton = new JButton( GuiUtil.getLocalString( "rclusinfopanel.cancel" ) );
    String clusName = null;
    /**
     * Layout: [0] cluster name, [1] IP, [2] port, [3] user, [4] password, [5] domain (VSS only). A
     * passed-in array prefills the fields; fillData replaces it with a fresh array.
     */
    String[] data = null;

    ModRClusKeyAdapter keyadapter = new ModRClusKeyAdapter( );
    private boolean prevLogin = false;
    private Cluster m_cluster = null;

    /**
     * A null clusName marks a new cluster. layoutComponents runs last so the fields are built from
     * the flags and data set above.
     */
    ModifyRClusterPanel( String clusName, String[] data, boolean isVSSEnabled, boolean prevLogin )
    {
        this.isVSSEnabled = isVSSEnabled;
        this.prevLogin = prevLogin;
        if ( data != null )
            this.data = data;
        if ( clusName != null )
        {
            isNewCluster = false;
            this.clusName = clusName;
        }
        else
            isNewCluster = true;
        layoutComponents( );
    }
    /**
     * Same as the other constructor, but it also keeps the cluster so layoutComponents can decide
     * whether the user name field accepts non-English characters.
     */
    ModifyRClusterPanel( String clusName, String[] data, boolean isVSSEnabled, boolean prevLogin, Cluster m_cluster )
    {
        this.isVSSEnabled = isVSSEnabled;
        this.prevLogin = prevLogin;
        this.m_cluster = m_cluster;
        if ( data != null )
            this.data = data;
        if ( clusName != null )
        {
            isNewCluster = false;
            this.clusName = clusName;
        }
        else
            isNewCluster = true;
        layoutComponents( );
    }

    /**
     * Cached after the first call so every label and radio indent gets the same size.
     */
    private Dimension dim = null;
    /**
     * Width is the widest of the five field labels plus 10 px; height is the font height plus 4.
     * For example, widths 60, 80, 40, 70 and 65 give 90 × (height+4). The domain label is not
     * measured. The first call comes from layoutComponents before setFont, so the panel's font at
     * that moment is the one measured.
     */
    private Dimension getLabelDimension( )
    {
        if (dim == null )
        {
            FontMetrics fm = getFontMetrics( getFont( ) );
            int l = fm.stringWidth( clusNameLabel.getText( ) ), temp = 0;
            if ( ( temp = fm.stringWidth( ipLabel.getText( ) ) ) > l )
                l = temp;
            if ( ( temp = fm.stringWidth( portLabel.getText( ) ) ) > l )
                l = temp;
            if ( ( temp = fm.stringWidth( usnmLabel.getText( ) ) ) > l )
                l = temp;
            if ( ( temp = fm.stringWidth( passLabel.getText( ) ) ) > l )
                l = temp;
            dim = new Dimension( l + 10 , fm.getHeight( ) + 4 );
        }
        return dim;
    }
    private void layoutComponents()
    {
    	portField.allowOnlyDigits();
        // Clusters older than version 500 that report non-English support
        // accept non-English characters in the user name.
        if(null != m_cluster)
        {
        	String sCSVersion = m_cluster.getClusterVersionNo();
        	// compareTo compares the version strings character by character, so "420" sorts before
        	// "500".
        	if(null != sCSVersion && sCSVersion.compareTo("500") < 0 && m_cluster.isNonEnglishSupported())
        	{
        		usnmField.allowNonEnglish();
        	}
        }
        
        // The cluster name field never takes keyboard focus, whether or not it is editable.
        clusField.setFocusable( false );
        ipLabel.setLabelFor( ipField );
        portLabel.setLabelFor( portField );
        clusNameLabel.setLabelFor( clusField );
        usnmLabel.setLabelFor( usnmField );
        passLabel.setLabelFor( passField );
        domainLabel.setLabelFor( domainField );

        // Giving every label the same preferred size makes the fields line up in one column across
        // the stacked rows.
        clusNameLabel.setPreferredSize( getLabelDimension( ) );
        ipLabel.setPreferredSize( getLabelDimension( ) );
        portLabel.setPreferredSize( getLabelDimension( ) );
        usnmLabel.setPreferredSize( getLabelDimension( ) );
        passLabel.setPreferredSize( getLabelDimension( ) );
        domainLabel.setPreferredSize( getLabelDimension( ) );
        Font labelFont = Prefs.getLabelFont( );
        setFont( labelFont );
        JPanel flayout = new InsetPanel( 4, 4, 4, 4 );
        flayout.setFont( labelFont );
        flayout.setLayout( new BoxLayout( flayout,
                                          BoxLayout.Y_AXIS ) );
        JPanel clusNamePanel = new InsetPanel( 4, 2, 2, 4 );

        // Capping each field at its preferred size stops the Y-axis BoxLayout from stretching it.
        // The password field takes its limits from the user name field so the two match.
        clusField.setMaximumSize( clusField.getPreferredSize( ) );
        ipField.setMaximumSize( ipField.getPreferredSize( ) );
        portField.setMaximumSize( portField.getPreferredSize( ) );
        usnmField.setMaximumSize( usnmField.getPreferredSize( ) );
        passField.setMaximumSize( usnmField.getPreferredSize( ) );
        passField.setMinimumSize( usnmField.getPreferredSize( ) );
        clusNamePanel.setLayout( new FlowLayout( FlowLayout.LEFT,
                                                 10,1 ) );
        clusNamePanel.add( clusNameLabel );
        clusNamePanel.add( clusField );
        // For an existing cluster the name shows as plain text: read-only, no border, and the
        // panel's background.
        if ( !isNewCluster )
        {
            clusField.setText( clusName );
            clusField.setEditable( false );
            clusField.setBorder( BorderFactory.createEmptyBorder( ) );
            clusField.setBackground( this.getBackground( ) );
            clusField.setForeground( Color.black );
        }
        JPanel ipPanel = new InsetPanel( 4, 2, 2, 4 );
        ipPanel.setLayout( new FlowLayout( FlowLayout.LEFT,
                                           10, 1 ) );
        ipPanel.add( ipLabel );
        ipPanel.add( ipField );
        JPanel portPanel = new InsetPanel( 4, 2, 2, 4 );
        portPanel.setLayout( new FlowLayout( FlowLayout.LEFT,
                                             10,1 ) );
        portPanel.add( portLabel );
        portPanel.add( portField );
        JPanel usnmPanel = new InsetPanel( 4, 2, 2, 4 );
        usnmPanel.setLayout( new FlowLayout( FlowLayout.LEFT,
                                             10,1 ) );
        usnmPanel.add( usnmLabel );
        usnmPanel.add( usnmField );
        JPanel passPanel = new InsetPanel( 4, 2, 2, 4 );
        passPanel.setLayout( new FlowLayout( FlowLayout.LEFT,
                                             10,1 ) );
        passPanel.add( passLabel );
        passPanel.add( passField );
        JPanel domainPanel = new InsetPanel( 4, 2, 2, 4 );
        domainPanel.setLayout( new FlowLayout( FlowLayout.LEFT,
                                               10,1 ) );
        domainPanel.add( domainLabel );
        domainPanel.add( domainField );

        flayout.add( clusNamePanel );
        flayout.add( ipPanel );
        flayout.add( portPanel );

        // Order for VSS: radio1, then radio4 only when prevLogin is true, then radio2 just above
        // the credential fields it enables. layoutVSSComponents must run first because the radio
        // panels are null until then.
        if ( isVSSEnabled )
        {
            layoutVSSComponents( );
            flayout.add( r1panel );
            if ( prevLogin )
            {
                flayout.add( r4panel );
            }
            flayout.add( r2panel );
        }

        flayout.add( usnmPanel );
        flayout.add( passPanel );
        if ( isVSSEnabled )
            flayout.add( domainPanel );
        // Prefill needs at least five elements. data[0] overrides the clusName text, and the
        // domain is set only for VSS arrays longer than five with a non-null entry.
        if ( data != null )
        {
            clusField.setText( data[ 0 ] );
            ipField.setText( data[ 1 ] );
            portField.setText( data[ 2 ] );
            usnmField.setText( data[ 3 ] );
            passField.setText( data[ 4 ] );
            if ( isVSSEnabled && data.length > 5 )
            {
                if ( data[ 5 ] != null )
                    domainField.setText( data[ 5 ] );
            }
        }
        // One shared adapter rechecks the OK button's state after keys in these four fields.
        ipField.addKeyListener( keyadapter );
        portField.addKeyListener( keyadapter );
        usnmField.addKeyListener( keyadapter );
        passField.addKeyListener( keyadapter );
        // Releasing Space or Enter on the focused OK button runs okAction; the event is consumed
        // either way.
        okbutton.addKeyListener( new KeyAdapter( )
        {

            public void keyReleased( KeyEvent k )
            {
                if( KeyEvent.VK_SPACE == k.getKeyCode( ) ||
                        KeyEvent.VK_ENTER == k.getKeyCode( ) )
                {
                    okAction( );
                }
                k.consume( );
            }
        } );
        okbutton.addMouseListener( new MouseAdapter( )
        {

            public void mouseClicked( MouseEvent e )
            {
                okAction( );
            }
        } );
        // Without VSS, OK starts disabled until ModRClusKeyAdapter sees a user name and an IP.
        // With VSS, OK starts enabled.
        if( !isVSSEnabled )
            okbutton.setEnabled( false );
        // Cancel only hides the dialog; okPressed stays false, so showDialog returns null.
        cancelbutton.addKeyListener( new KeyAdapter( )
        {

            public void keyReleased( KeyEvent k )
            {
                if( ( KeyEvent.VK_SPACE == k.getKeyCode( ) || KeyEvent.VK_ENTER == k.getKeyCode( ) ) &&
                        dialog != null )
                    {
                    dialog.setVisible( false );
                    }
                k.consume( );
            }
        } );
        cancelbutton.addMouseListener( new MouseAdapter( )
        {
            public void mouseClicked( MouseEvent e )
            {
                if ( dialog != null )
                dialog.setVisible( false );
            }
        } );
        this.setLayout( new BorderLayout( ) );
        this.add( flayout,
                  BorderLayout.CENTER );
    }

    /**
     * Greys out the credential fields with the panel background. layoutVSSComponents calls it
     * because radio1, the default choice, uses no typed credentials.
     */
    private void disableVSSFields()
    {
        passField.setEnabled( false );
        usnmField.setEnabled( false );
        domainField.setEnabled( false );
        usnmField.setBackground( this.getBackground( ) );
        passField.setBackground( this.getBackground( ) );
        domainField.setBackground( this.getBackground( ) );
    }

    /**
     * Restores the editable state and the saved default background of the three credential fields.
     */
    private void enableVSSFields()
    {
        usnmField.setEnabled( true );
        passField.setEnabled( true );
        domainField.setEnabled( true );
        usnmField.setBackground( defBackground );
        passField.setBackground( defBackground );
        domainField.setBackground( defBackground );
    }
    /**
     * A blank label sized like the field labels indents the radio button so it lines up with the
     * text fields.
     */
    private JPanel getRadioPanel( JRadioButton radiob )
    {
        JPanel rpanel = new InsetPanel( 4, 0, 0, 4 );
        rpanel.setLayout( new FlowLayout( FlowLayout.LEFT,10,0 ) );
        JLabel labl1 = new JLabel( "" );
        labl1.setPreferredSize( getLabelDimension( ) );
        rpanel.add( labl1 );
        rpanel.add( radiob );
        return rpanel;
    }
    /**
     * Only radio2 enables the credential fields. Any other choice greys them out and enables OK;
     * choosing radio2 leaves OK as it was.
     */
    class RadioActionListener implements ActionListener
    {
        public void actionPerformed( ActionEvent a )
        {
            if  ( radio2.isSelected( ) )
            {
                usnmField.setEnabled( true );
                passField.setEnabled( true );
                domainField.setEnabled( true );
                usnmField.setBackground( defBackground );
                passField.setBackground( defBackground );
                domainField.setBackground( defBackground );
            }
            else
            {
                usnmField.setEnabled( false );
                passField.setEnabled( false );
                domainField.setEnabled( false );
                usnmField.setBackground( getBackground( ) );
                passField.setBackground( getBackground( ) );
                domainField.setBackground( getBackground( ) );
                okbutton.setEnabled( true );
            }
        }
    }
    /**
     * ButtonGroup makes the four choices mutually exclusive. Selecting radio1 here matches the
     * fields being disabled at the start.
     */
    private void layoutVSSComponents()
    {

        ButtonGroup bgroup = new ButtonGroup( );
        disableVSSFields( );
        radio1.setSelected( true );
        bgroup.add( radio1 );
        bgroup.add( radio2 );
        bgroup.add( radio3 );
        bgroup.add(radio4);
        r1panel = getRadioPanel( radio1 );
        r2panel = getRadioPanel( radio2 );
        r3panel = getRadioPanel( radio3 );
        r4panel = getRadioPanel( radio4 );
        RadioActionListener radlisten = new RadioActionListener( );
        radio1.addActionListener( radlisten );
        radio2.addActionListener( radlisten );
        radio3.addActionListener( radlisten );
        radio4.addActionListener( radlisten );
    }

    /**
     * fillData runs first so verifyData checks the current field values. On failure, error 38 is
     * shown and okPressed is cleared so the dialog stays open. With no dialog, data is filled and
     * okPressed stays true without any check.
     */
    public void okAction( )
    {
        okPressed = true;
        fillData( );
        if ( dialog != null )
        {
            if ( !verifyData( ) )
            {
                DialogBox.showError( dialog, GuiUtil.getErrorString( "38" ), GuiUtil.getLocalString("err.title") );
                okPressed = false;
                return;
            }
            dialog.setVisible( false );
        }
    }

    /**
     * A new array is built on each call. With VSS and a choice other than radio2, entries 3 to 5
     * are null.
     */
    public void fillData( )
    {
        if ( isVSSEnabled )
            data = new String[ 6 ];
        else
            data = new String[ 5 ];
        data[ 0 ] = clusField.getText( );
        data[ 1 ]= ipField.getText( );
        data[ 2 ] = portField.getText( );

        if ( isVSSEnabled )
        {
            boolean radio2selected = radio2.isSelected( );
            data[ 3 ] = radio2selected ? usnmField.getText( ) : null;
            data[ 4 ] = radio2selected ? new String( passField.getPassword( ) ) : null;
            data[ 5 ] = radio2selected ? domainField.getText( ) : null;
        }
        else
        {
            data[ 3 ] = usnmField.getText( );
            data[ 4 ] = new String( passField.getPassword( ) );
        }
        // radio1 gives CLUS_CREDS, radio2 gives -1, and radio3 or radio4 give EXISTING_CREDS.
        if ( isVSSEnabled )
        {
            if ( radio1.isSelected( ) )
                preferredcreds = CLUS_CREDS;
            else if ( radio2.isSelected( ) )
                preferredcreds = -1;
            else
                preferredcreds = EXISTING_CREDS;
        }
    }

    /**
     * The dialog object is created only on the first call, then filled with the title panel, this
     * panel and the OK/Cancel row.
     */
    public String[] showDialog( JDialog parent )
    {
        if( dialog == null )
        {
            dialog = new JDialog( parent,
                                  GuiUtil.getLocalString( "rclusinfopanel.title" ) );
        }
        // Being modal makes setVisible(true) below block until OK or Cancel hides the dialog, so
        // okPressed is final when it is read.
        dialog.setModal( true );
        GuiUtil.centerOnScreen( dialog );
        dialog.getContentPane( ).setLayout( new BorderLayout( ) );
        dialog.getContentPane( ).add( GuiUtil.getTitlePanel( "addremoteclus",
                                                             GuiUtil.getLocalString( "modifyrcluspanel.remoteclusinfo" ) ),
                                       BorderLayout.NORTH );
        dialog.getContentPane( ).add( this,
                                      BorderLayout.CENTER );
        JPanel buttonPanel = new JPanel( new BorderLayout( ) );
        buttonPanel.add( new JSeparator( JSeparator.HORIZONTAL ),
                         BorderLayout.NORTH );
        JPanel buttonPanel2 = new InsetPanel( 4, 2, 2, 4 );
        buttonPanel2.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
        buttonPanel2.add( okbutton );
        buttonPanel2.add( cancelbutton );
        buttonPanel.add( buttonPanel2,
                         BorderLayout.CENTER );
        dialog.getContentPane( ).add( buttonPanel,
                                      BorderLayout.SOUTH );
        dialog.pack( );
        dialog.setVisible( true );
        // okPressed is cleared so a later showDialog call starts as not confirmed.
        if ( okPressed )
        {
            okPressed = false;
            return data;
        }
        return null;
    }

    /**
     * With VSS, a non-empty IP and port are enough, and the port is not range-checked. This is
     * what lets the null credential entries from fillData pass. Otherwise any null or empty entry
     * fails, e.g. an empty password at index 4. A port such as 70000 parses but exceeds 65535, so
     * error 1 is shown with the port text and the check fails.
     */
    public boolean verifyData()
    {
        if( null == data )
        {
            return false;
        }
        if ( isVSSEnabled && data[ 1 ] != null && !data[ 1 ].equals( "" ) && data[ 2 ] != null && !data[ 2 ].equals( "" ) )
            return true;
        for ( int i = 0; i < data.length; i++ )
        {
            if ( data[ i ] == null || data[ i ].equals( "" ) )
                return false;
        }
        try
        {
            int pvalue = Integer.parseInt( data[ 2 ] );
            if ( pvalue > MAX_PORT_VALUE)
            {
                DialogBox.showError( this,
                                        GuiUtil.getErrorString( "1",
                                                                new Object[]{data[2]} ),
                                        GuiUtil.getLocalString("err.title"));
                return false;
            }
        }
        catch ( NumberFormatException shouldnothappen )
        {
            DialogBox.showError( this,
                                    GuiUtil.getErrorString( "1",
                                                            new Object[]{data[2]} ),
                                    GuiUtil.getLocalString("err.title"));
            return false;
        }
        return true;
    }
    /**
     * Escape hides the dialog without confirming. Any other key enables OK only when the IP is
     * non-empty and, without VSS, the user name is non-empty; Enter then submits through okAction.
     */
    class ModRClusKeyAdapter extends KeyAdapter
    {
        public void keyReleased( KeyEvent e )
        {
            if ( e.getKeyCode( ) == KeyEvent.VK_ESCAPE && dialog != null )
            {
                dialog.setVisible( false );
            }
            else
            {
                String userName = usnmField.getText( );
                if( !isVSSEnabled && ( userName == null || 0 == userName.length( ) ) )
                {
                    okbutton.setEnabled( false );
                }
                else
                {
                    String ip = ipField.getText( );
                    if( ip == null || 0 == ip.length( ) )
                        okbutton.setEnabled( false );
                    else
                    {
                        okbutton.setEnabled( true );
                        if( e.getKeyCode( ) == KeyEvent.VK_ENTER )
                            okAction( );
                    }
                }
            }
        }
    }
}

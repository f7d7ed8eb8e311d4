/*
 * Modal dialog that collects a path in a text field and hands it to the caller once the dialog
 * closes. The path can be typed or filled in from a directory-browse dialog. The OK button is
 * enabled and disabled as the text changes: by keystrokes, by the browse button and by
 * setSelectedFile. OK stores the trimmed text and Cancel sets a flag; both then dispose the
 * dialog. Because the dialog is modal, setVisible(true) blocks until then, so callers read
 * isCancelled and getSelectedFile after it returns.
 */
package vrts.vxcs.studio.display;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.DirBrowseTreeDialog;
import vrts.vxcs.gui.widgets.InfoPanel;

public class SaveCFDialog extends JDialog {
  private JTextField         m_fileNameField;
  private JButton            m_okButton;
  private JButton            m_cancelButton;
  private InfoPanel          m_infoPanel;
  private JLabel             m_lblFile;
  private JButton browseButton = null;
  
  /**
   * Both sizes are read from properties when the field is initialised, before the constructor body
   * runs, so they are ready for the setSize call at the end of the constructor.
   */
  private int                m_iSizeWidth  = GuiUtil.getOnlyHeightOrWidthFromProp(
                                                 "savecfdlg.width");
  private int                m_iSizeHeight = GuiUtil.getOnlyHeightOrWidthFromProp(
                                                 "savecfdlg.height");

    /**
     * Stays null unless OK is pressed, so a cancelled dialog, or one closed from the title bar,
     * returns null from getSelectedFile.
     */
    private String              m_strFileName;
  /**
   * Only the Cancel button sets this; closing the window another way leaves it false while the
   * file name is still null.
   */
  private boolean             m_isCancelled = false;

  private JFrame              owner = null;

  public SaveCFDialog( JFrame owner )
  {
    super( owner );
    
    this.owner = owner;
    
    GuiUtil.setVCSDialogIcon( this );
    
    setModal( true );
    setTitle( GuiUtil.getLocalString( "savecfdialog.title" ) );
    
    // init must run before layoutComponents, because the layout adds the components that init
    // creates.
    init();
    
    layoutComponents();
    
    setSize( m_iSizeWidth, m_iSizeHeight );
  }

  
  private void init()
  {
    m_lblFile = new JLabel( GuiUtil.getLocalString( "savecfdialog.path" )  + 
                            GuiUtil.colon + GuiUtil.hyphensp );
    m_fileNameField = new JTextField();
    m_fileNameField.addKeyListener( new SysKeyListener() );
    
    m_okButton = new JButton( GuiUtil.getLocalString( "savecfdialog.ok" ) );
    m_cancelButton = new JButton(
                         GuiUtil.getLocalString( "savecfdialog.cancel" ) );
    browseButton = new JButton(GuiUtil.getLocalString("savecfdialog.browsebutton.title"));
    m_infoPanel = new InfoPanel(
                      GuiUtil.getLocalString( "savecfdialog.info" ) );
    // Starts disabled so that an empty path cannot be confirmed before anything is typed, browsed
    // or preset.
    m_okButton.setEnabled( false );

    m_okButton.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {

	    // The text is saved before dispose so that it can still be read after the modal setVisible
	    // call returns to the caller.
	    m_strFileName = m_fileNameField.getText().trim();

	    dispose();
	}
    });

    m_cancelButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		m_isCancelled = true;
		dispose();
	    }
    });

    // Forwards focus to the text field, so typing goes straight into the path.
    this.addFocusListener( new FocusAdapter() {
                                public void focusGained( FocusEvent e ) {
                                    m_fileNameField.requestFocus();
                                } } );

    // Handles Escape when the dialog itself has focus; the field's own listener covers Escape
    // while typing.
    this.addKeyListener( new KeyAdapter() {
      public void keyReleased( KeyEvent ke )
      {
        if( ke.getKeyCode() == KeyEvent.VK_ESCAPE )
        {
          m_cancelButton.doClick();
        }
      }
    } );
    
    browseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        DirBrowseTreeDialog dlg = new DirBrowseTreeDialog(GuiUtil.getLocalString("savecfdialog.selectdirectory.title"), owner, null );
        dlg.setLocation( getLocation() );	
        dlg.setVisible( true );
        // The browsed directory name replaces whatever was typed, and OK is enabled here without
        // the blank-text check used elsewhere.
        m_fileNameField.setText( dlg.getSelectedDirName() );    
        m_okButton.setEnabled( true );
      }
    });
		
		
  } // init


  private void layoutComponents()
  {
    setResizable( false );
    InsetPanel buttonPanel = new InsetPanel( 5, 0, 0, 5 );
    
    FlowLayout buttonPanelLayout = new FlowLayout( );
    buttonPanelLayout.setAlignment( FlowLayout.CENTER );
    buttonPanel.setLayout( buttonPanelLayout );
    
    buttonPanel.add( m_okButton );
    buttonPanel.add( m_cancelButton );
    buttonPanel.setBorder( BorderFactory.createEtchedBorder() );
    
    JPanel infoPanel = new JPanel();        
    infoPanel.setLayout( new BorderLayout() );
    infoPanel.add( "Center",  m_infoPanel );
    infoPanel.setBorder( BorderFactory.createEtchedBorder() );
    
    InsetPanel pathPanel = new InsetPanel( 2, 17, 5, 0 );
    FlowLayout pathPanelLayout = new FlowLayout( );
    pathPanelLayout.setAlignment( FlowLayout.LEFT );
    pathPanel.setLayout( pathPanelLayout );
    pathPanel.add( m_lblFile );

    InsetPanel fileNamePanel = new InsetPanel( 5, 20, 10, 20 );
    fileNamePanel.setLayout( new BorderLayout() );
    fileNamePanel.add( "Center", m_fileNameField );
		fileNamePanel.add("East", browseButton);
    
    JPanel wsPanel = new JPanel( new BorderLayout() );
    
    wsPanel.add( "West", pathPanel );
    wsPanel.add( "Center", fileNamePanel );
    
    InsetPanel innerPane = new InsetPanel( 5, 5, 5, 5 );
    innerPane.setLayout( new BorderLayout() );
    innerPane.add( "Center", infoPanel );
    innerPane.add( "South", wsPanel );
    
    Container contentPane = getContentPane();
    contentPane.setLayout( new BorderLayout() );
    contentPane.add( "Center", innerPane );
    contentPane.add( "South", buttonPanel );
  }
  
  public void setDialogSize(int iWidth, int iHeight) {
    m_iSizeWidth  = iWidth;
    m_iSizeHeight = iHeight;
  }

  public boolean isCancelled() {
    return m_isCancelled;
  }

  /**
   * Presets the path and sets OK by the same rule the keystroke listener uses; file must not be
   * null because it is trimmed.
   */
  public void setSelectedFile(String file) {
	  m_fileNameField.setText( file );
	  
	    if ( file.trim().length() == 0 ) {
	      m_okButton.setEnabled( false );
	    }
	    else {
	      m_okButton.setEnabled( true );
	    }
  }

  public String getSelectedFile() {
    return m_strFileName;
  }
  
  /**
   * Attached to the text field: Escape and Enter are mapped to button clicks, so they run the same
   * listeners as the mouse.
   */
  class SysKeyListener implements KeyListener {
    public void keyPressed( KeyEvent ke )
    {
    }
    
    public void keyReleased( KeyEvent ke )
    {
      if( ke.getKeyCode() == KeyEvent.VK_ESCAPE )
      {
        m_cancelButton.doClick();
      }
      else if( ke.getKeyCode() == KeyEvent.VK_ENTER )
      {
        m_okButton.doClick();
      }
    }
    
    public void keyTyped( KeyEvent ke )
    {
      // the field text does not yet contain the typed character
      String tempString = new String (m_fileNameField.getText() + ke.getKeyChar());
     if ( tempString.trim().length() == 0 ) {
        m_okButton.setEnabled( false ); 
      }
      else {
        m_okButton.setEnabled( true );
      }
    }
  }
}

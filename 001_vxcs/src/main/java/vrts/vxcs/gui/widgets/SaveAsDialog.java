package vrts.vxcs.gui.widgets;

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
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;

/**
 * This class creates the dialog which asks the user for specifying the 
 * location where he wants to save the configuration files
 */
public class SaveAsDialog extends JDialog
{
    /**
     * m_fileNameField
     */
    private CustomTextField m_fileNameField;//JTextField

    /**
     * Ok button
     */
    private JButton m_okButton;

    /**
     * Cancel Button
     */
    private JButton m_cancelButton;

    private JPanel m_infoPanel;

    /**
     * JLabel
     */
    private JLabel m_lblFile;

    /**
     * m_iSizeWidth
     */
    private int m_iSizeWidth = GuiUtil.getOnlyHeightOrWidthFromProp("savecfdlg.width");

    /**
     * m_iSizeHeight
     */
    private int m_iSizeHeight = GuiUtil.getOnlyHeightOrWidthFromProp("savecfdlg.height");

    /**
     * m_strFileName
     */
    private String m_strFileName;

    /**
     * m_isCancelled
     */
    private boolean m_isCancelled = false;

    private JFrame owner = null;
    /**
     * This is the constructor
     */
    public SaveAsDialog(JFrame owner)
    {
        super(owner);
        this.owner = owner;
        GuiUtil.setVCSDialogIcon(this);
        setModal(true);
        setTitle(GuiUtil.getLocalString("savecfdialog.title"));
        init();
        layoutComponents();
        setSize(m_iSizeWidth, m_iSizeHeight);
    }

    /**
     * Used for Initializing the variables
     */
    private void init()
    {
        m_lblFile = new JLabel(GuiUtil.getLocalString("savecfdialog.path") + GuiUtil.colon+GuiUtil.hyphensp);

        m_fileNameField = new CustomTextField();
        m_fileNameField.allowDigitsAndLetters();
        // The field takes letters, digits and these path characters only, so drive letters and
        // both kinds of separator can be typed.
        m_fileNameField.allowSpecialCharsAlso(":_-./\\");
        m_fileNameField.addKeyListener(new SysKeyListener());

        m_okButton = new JButton(GuiUtil.getLocalString("savecfdialog.ok"));
        m_cancelButton = new JButton(GuiUtil.getLocalString("savecfdialog.cancel"));
        // OK stays disabled until the field holds non-blank text; setSelectedFile and the key
        // listener switch it.
        m_okButton.setEnabled( false );

        //add the action listener for the button
        m_okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // The name is kept only on OK. After a cancel, getSelectedFile returns null, or
                // whatever an earlier OK stored.
                m_strFileName = m_fileNameField.getText().trim();
                dispose();
            }
        });

        //add the action listener for the button
        m_cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                m_isCancelled = true;
                dispose();
            }
        });  

        // When the dialog gets focus it passes it on to the text field so typing goes there
        // straight away.
        this.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent ae)
            {
                m_fileNameField.requestFocus();                
            }
        });

        // Escape works as Cancel when the dialog itself has focus. The field's own listener
        // handles Escape when the field has focus.
        this.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent ke)
            {
                if (ke.getKeyCode( ) == KeyEvent.VK_ESCAPE )
                {
                    m_cancelButton.doClick();
                }
            }
        });
    }//method init

    /**
     * Method to initialize the layout component
     */
    private void layoutComponents() 
    {
        //we dont want to get resized
        this.setResizable(false);
        //create buttonpanel for showing up at the bottom
        InsetPanel buttonPanel = new InsetPanel( 5 , 0 , 0 , 5 ) ;
        //align them
        FlowLayout ll = new FlowLayout();
        ll.setAlignment( FlowLayout.CENTER );
        buttonPanel.setLayout( ll );

        buttonPanel.add( m_okButton );
        buttonPanel.add( m_cancelButton );

        //add etched border to separate
        Border panelBorder = BorderFactory.createEtchedBorder();
        buttonPanel.setBorder( panelBorder ) ;

        //create holderPanel for showing up the info label
        JPanel holderPanel = new JPanel() ;
        holderPanel.setLayout(new BorderLayout());

        //create info label
        JLabel infoLabel = new JLabel( GuiUtil.getLocalString("savecfdialog.info") );
        infoLabel.setLabelFor(m_fileNameField);
        holderPanel.add( BorderLayout.CENTER , infoLabel );

        //add the filename (selected) field
        InsetPanel fileNamePanel = new InsetPanel( 2 , 17 , 5 , 0 );
        FlowLayout fl = new FlowLayout();
        fl.setAlignment( FlowLayout.LEFT );
        fileNamePanel.setLayout( fl );
        fileNamePanel.add(  m_lblFile );

        InsetPanel textFieldPanel = new InsetPanel( 5 , 20 , 10 , 20) ;
        textFieldPanel.setLayout( new BorderLayout() );
        textFieldPanel.add( BorderLayout.CENTER , m_fileNameField );

        JPanel fileNameLabelAndField = new JPanel( new BorderLayout() );
        fileNameLabelAndField.add( BorderLayout.WEST , fileNamePanel );
        fileNameLabelAndField.add( BorderLayout.CENTER , textFieldPanel );

        InsetPanel infoPanel = new InsetPanel( 5 , 5 , 5 , 5 );
        infoPanel.setLayout( new BorderLayout() ) ;
        infoPanel.add(  BorderLayout.CENTER , holderPanel );
        infoPanel.add(  BorderLayout.SOUTH , fileNameLabelAndField );

        Container c = getContentPane() ;
        c.setLayout(new BorderLayout()) ;
        c.add( BorderLayout.CENTER , infoPanel ) ;
        c.add( BorderLayout.SOUTH , buttonPanel ) ;
    }//end function layoutCompoenents

    /**
     * Method to set the size
     */
    public void setDialogSize( int width, int height)
    {
        // These values only take effect if set before the constructor calls setSize; later calls
        // do not resize the dialog.
        m_iSizeWidth = width;
        m_iSizeHeight = height;
    }

    /**
     * Method to check if the task was cancelled or not
     */
    public boolean isCancelled()
    {
        return m_isCancelled;
    }

    /**
     * This method is used  to update the filename label. 
     * @param saveableloc String
     */
    public void setSelectedFile(String saveableloc)
    {
        m_fileNameField.setText(saveableloc);

        // Throws if saveableloc is null. Blank text disables OK, just as typing would.
        if( saveableloc.trim().length() == 0 )
        {
            m_okButton.setEnabled( false );
        }
        else
        {
            m_okButton.setEnabled( true ); 
        }
    }

    /**
     * @return String
     */
    public String getSelectedFile()
    {
        return m_strFileName;
    }

    /**
     * @param checkstr String
     * @return boolean
     */
    public boolean checkForOverwriting(String checkstr)
    {
        File tmp = new File( checkstr + System.getProperty("file.separator")
                + "main.simulator.cf" );

        return true;
    }

    class SysKeyListener implements KeyListener
    {
        /**
         * @param keyEvent java.awt.event.KeyEvent
         */
        public void keyPressed(KeyEvent keyEvent)
        {
        }

        /**
         * Invoked when a key has been released.
         * @param keyEvent java.awt.event.KeyEvent
         */
        public void keyReleased(KeyEvent keyEvent)
        {
            if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                m_cancelButton.doClick();
            }
            else if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // Enter presses OK even while it is disabled, and doClick does nothing then, so
                // blank names are not accepted.
                m_okButton.doClick();
            } 
        }   
        /**
         * Invoked when a key has been typed.
         * @param keyEvent java.awt.event.KeyEvent
         */
        public void keyTyped(KeyEvent keyEvent)
        {
            // keyTyped runs before the character is inserted, so the pending character is appended
            // to judge what the text will be. A backspace is counted as a character here too, so
            // deleting the last character can still leave OK enabled.
            String strCurValue = new String(m_fileNameField.getText() + keyEvent.getKeyChar());

            if(strCurValue.trim().length() == 0 )
            {
                m_okButton.setEnabled( false );
            }
            else
            {
                m_okButton.setEnabled( true ); 
            }
        }
    }
}//end of SaveAsDialog

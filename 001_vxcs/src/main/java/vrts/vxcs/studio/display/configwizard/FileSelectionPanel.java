/*
 * A wizard page that takes either a types file (new configuration) or a configuration directory
 * (existing one) and loads it offline into the Cluster model. The mode comes from the
 * NewOrExistingConfigPanel: showing() resets the field for that mode and swaps between newPanel
 * and compPanel. On Finish, actOnFinish checks that the file exists, then starts a LoaderThread
 * that calls loadCF while a WaitDialog is shown. loadCF dispatches to offlineLoadTypes or
 * offlineLoadCF; each first calls loadDefaultAttribs, then runs hacf through CECmdIO and parses
 * its output with HaParser into m_clus. m_bOffline decides whether the Finish or the Next button
 * is enabled throughout.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.DirBrowseTreeDialog;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.studio.io.CECmdIO;
import vrts.vxcs.studio.io.HaParser;
import vrts.vxcs.util.PlatformSpec;

public class FileSelectionPanel extends DefaultWizardPage
{

    /**
     * Page identifier handed to the wizard through the superclass constructor.
     */
    public static final String PAGE_ID = "FILESELECTION";

    /**
     * Label text for new mode; set in init and restored by newSelect after openSelect has replaced
     * it.
     */
    public static String NEWFILENAMETEXT = 
	GuiUtil.getLocalString("configwizard.filepanel.newfilenametext");

    public static String NEWFILEAVAILABLETEXT = 
	GuiUtil.getLocalString("configwizard.filepanel.newfileavailabletext");

    /**
     * Set from a list selection or by actOnFinish from the trimmed field text, then read by loadCF
     * as the path to load; openSelect resets it to "".
     */
    private String m_selectedString = null;
    private JLabel  m_fileLabel;
    private JLabel  m_fileAvailLabel;
    private JLabel  m_ImagePanel;
    private JTextField m_fileField;
    private DefaultListModel m_fileListModel;
    private CECmdIO m_ceCmdIO =  null;
    private Cluster m_clus = null;
    /**
     * Text that newSelect puts into the field; Finish is enabled from it only when offline and
     * nonblank.
     */
    private String  m_typesfile;
    private JButton browseButton = null;
    private JButton browseConfButton = null;
    /**
     * Created on the first press of browseConfButton and reused on later presses.
     */
    DirBrowseTreeDialog dirBrowse = null;
    /**
     * Created anew on each actOnFinish; the load methods hide it on failure before showing their
     * error dialog.
     */
    WaitDialog waitDlg = null;
    NewOrExistingConfigPanel m_NewExPanel;
    protected InsetPanel mainPanel;
    protected InsetPanel compPanel;
    protected InsetPanel newPanel;
    /**
     * True while newPanel is the panel inside mainPanel; starts true because layoutComponents adds
     * newPanel.
     */
    protected boolean bNewPanel = true;
    /**
     * Set by newSelect and openSelect; loadCF reads it to choose between loading a types file and
     * loading a configuration directory.
     */
    private boolean m_newSelected;
    /**
     * Picks the button every enabling step touches: Finish when offline, Next otherwise.
     */
    private boolean m_bOffline = false;
    private boolean m_bCancelled = false;
    /**
     * A line in the form of the tool's command output, appended after the default attributes so
     * HaParser parses both together.
     */
    protected static String m_strDefNames = new String("haclus -modify ClusterName VCSCluster \n");

    public FileSelectionPanel (Wizard parent, 
      NewOrExistingConfigPanel panel, 
      CECmdIO ceCmdIO, 
      Cluster clus,
      String nextPageID,
      String controlBarType) 
    {
      super ( parent, PAGE_ID, nextPageID, controlBarType);
      m_NewExPanel = panel;
      m_ceCmdIO = ceCmdIO;
      m_clus = clus;

      setLayout (new BorderLayout() );

      add (BorderLayout.CENTER, layoutComponents());
    }

    /**
     * init must run before layoutNewPanel because the layout adds the widgets init creates.
     * compPanel starts as an empty panel so the first switch to open mode in showing() can call
     * removeAll on it.
     */
    protected  Component layoutComponents()
    {
	init();
	layoutNewPanel();
      compPanel = new InsetPanel();
      mainPanel = new InsetPanel(0,0,0,0);
      mainPanel.setLayout(new BorderLayout());
      mainPanel.add(BorderLayout.CENTER, newPanel);

      return mainPanel;

    }

    /**
     * Retitles the wizard's shared info panel and centres the label, field and browse button in
     * the middle row of a three-row grid, with empty rows above and below. The label and field are
     * single instances shared with layoutCompPanel, and in Swing adding a component to a container
     * removes it from its old parent, so only the panel laid out last holds them.
     */
    protected void layoutNewPanel()
    {

      InformationPanel iPanel = m_parentHandle.getInfoPanel();
      iPanel.setTitleLabel(GuiUtil.getLocalString
      ("configwizard.filepanel.newfileinfo"));
      iPanel.setTextArea(GuiUtil.getLocalString
      ("configwizard.filepanel.newfileinfotext"));

      InsetPanel tempPanel = new InsetPanel(20,0,28,45);
      tempPanel.setLayout(new BorderLayout());
      tempPanel.add(BorderLayout.WEST, m_fileLabel);

      InsetPanel cPanel = new InsetPanel(65,25,13,45);
      cPanel.setLayout(new BorderLayout());
      m_fileField.setColumns(30);
      cPanel.add(m_fileField,BorderLayout.CENTER);
      cPanel.add(browseButton,BorderLayout.EAST);

      tempPanel.add(BorderLayout.CENTER, cPanel);

     JPanel inPnl = new JPanel();
     inPnl.setLayout(new GridLayout(3,1));
     inPnl.add( new JPanel() );
     inPnl.add( tempPanel );
     inPnl.add( new JPanel() );

     newPanel = new InsetPanel(0,0,0,0);
     newPanel.setLayout(new BorderLayout());
     newPanel.add(BorderLayout.NORTH, iPanel);
     newPanel.add(BorderLayout.CENTER, inPnl);

    }

    /**
     * Same layout as layoutNewPanel, but with open-mode texts, different insets and the directory
     * browse button.
     */
    protected void layoutCompPanel()
    {

      InformationPanel iPanel = m_parentHandle.getInfoPanel();
      iPanel.setTitleLabel(GuiUtil.getLocalString
      ("configwizard.filepanel.openfileinfo"));
      iPanel.setTextArea(GuiUtil.getLocalString
			     ("configwizard.filepanel.openfileinfotext"));

      InsetPanel tempPanel = new InsetPanel(20,0,28,45);
      tempPanel.setLayout(new BorderLayout());
      tempPanel.add(BorderLayout.WEST, m_fileLabel);

      InsetPanel cPanel = new InsetPanel(15,22,17,45);
      cPanel.setLayout(new BorderLayout());
      m_fileField.setColumns(30);
      cPanel.add(BorderLayout.CENTER,m_fileField);
      cPanel.add(browseConfButton,BorderLayout.EAST);

      tempPanel.add(BorderLayout.CENTER, cPanel);

     JPanel inPnl = new JPanel();
     inPnl.setLayout(new GridLayout(3,1));
     inPnl.add( new JPanel() );
     inPnl.add( tempPanel );
     inPnl.add( new JPanel() );

     compPanel = new InsetPanel(0,0,0,0);
     compPanel.setLayout(new BorderLayout());
     compPanel.add(BorderLayout.NORTH,iPanel);
     compPanel.add(BorderLayout.CENTER, inPnl);

     
    }

    /**
     * Creates the shared label, field and both browse buttons with their listeners; called once
     * from layoutComponents.
     */
    private void init()
    {
	m_fileLabel = new JLabel(NEWFILENAMETEXT);
	m_fileAvailLabel = new JLabel(NEWFILEAVAILABLETEXT);
	m_fileField = new JTextField();
	// Escape clicks Cancel and Enter calls the wizard's doClick. After any key is released, the
	// button follows the trimmed text: for example "   " trims to length 0, so the button is
	// disabled.
	m_fileField.addKeyListener ( new KeyListener() {
	    public void keyReleased(KeyEvent ke) 
              {
                  if ( ke.getKeyCode() == KeyEvent.VK_ESCAPE ) 
                  {
                      m_parentHandle.getControlBar().getCancelButton().doClick();
                  }
                  else if ( ke.getKeyCode() == KeyEvent.VK_ENTER ) {
                      m_parentHandle.doClick();
                  }

		  if ( m_fileField.getText().trim().length() == 0 )
		  {
		      if ( m_bOffline )
			  m_parentHandle.getControlBar().getFinishButton().setEnabled(false);
		      else
			  m_parentHandle.getControlBar().getNextButton().setEnabled(false);
		  }
		  else
		  {
		      if ( m_bOffline )	
			  m_parentHandle.getControlBar().getFinishButton().setEnabled(true);
		      else
			  m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		  }
	      }

	    public void keyPressed(KeyEvent ke) { }
	    public void keyTyped(KeyEvent ke) { }
	});
	// Opens a chooser that accepts files and directories, described with the ".cf" extension.
	browseButton = new JButton(GuiUtil.getLocalString("fileselectionpanel.browsebutton.title"));
	browseButton.addActionListener( new ActionListener(){
             public void actionPerformed (ActionEvent evt) {

	             ConfFileChooser dlg = new ConfFileChooser();
	             String fileName = dlg.showFileChooser(FileSelectionPanel.this, null, 
		                     JFileChooser.FILES_AND_DIRECTORIES, ".cf",
		                      GuiUtil.getLocalString("filechooser.types.description"));

	             // A null name means the chooser was dismissed, and the field is left unchanged.
	             if ( fileName != null )
	             {
	                    m_fileField.setText(fileName);
	                    // As for typed text: Finish offline, Next online.
	                    if ( m_bOffline )
	                        m_parentHandle.getControlBar().getFinishButton().setEnabled(true);
	                    else
	                        m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		      	  m_fileField.setToolTipText(fileName);
	             }
         	
            }
        }   );

	browseConfButton = new JButton(GuiUtil.getLocalString("fileselectionpanel.browsebutton.title"));
	browseConfButton.addActionListener( new ActionListener(){
           	public void actionPerformed (ActionEvent evt) 
		{
		    // Built only once, so later presses reopen the same dialog.
		    if ( dirBrowse == null )
		    {
	     		dirBrowse = new DirBrowseTreeDialog("Select conf directory", 
		      GuiUtil.getParentFrame(FileSelectionPanel.this), null);
     			}
     			dirBrowse.setLocationRelativeTo(GuiUtil.getParentFrame(dirBrowse));
			dirBrowse.setVisible(true);
			// The button is enabled whatever name comes back from the dialog.
			m_fileField.setText(dirBrowse.getSelectedDirName());
			if ( m_bOffline )
            		m_parentHandle.getControlBar().getFinishButton().setEnabled(true);
			else
			    m_parentHandle.getControlBar().getNextButton().setEnabled(true);

		      m_fileField.setToolTipText(dirBrowse.getSelectedDirName());
        	}

   }  );

    }

   /**
    * Runs each time the page is shown. It first sets the button from the current field text;
    * newSelect or openSelect then rewrites the field and may change the button again. The panels
    * are rebuilt only when the mode has changed since the last display. Always returns true.
    */
   public boolean showing()
    {
        m_fileField.setToolTipText(null);

	super.showing();

	if ( m_bOffline )
	{
		if ( m_fileField.getText().trim().length() == 0 )
			m_parentHandle.getControlBar().getFinishButton().setEnabled(false);
		else
			m_parentHandle.getControlBar().getFinishButton().setEnabled(true);

	}
	else
	{
		if ( m_fileField.getText().trim().length() == 0 )
			m_parentHandle.getControlBar().getNextButton().setEnabled(false);
		else
			m_parentHandle.getControlBar().getNextButton().setEnabled(true);

	}

	// Example: the page was last shown in open mode (bNewPanel false) and new mode is now chosen,
	// so compPanel is taken out, a fresh newPanel is built and added, and bNewPanel becomes true.
	if ( isNewSelected() ) 
	{
	   newSelect();
	   if(!bNewPanel)
	    {
	      mainPanel.remove(compPanel);
	      // layoutNewPanel assigns a brand-new newPanel, so the old one is emptied here and only
	      // the new one is added to mainPanel.
	      newPanel.removeAll();
	      layoutNewPanel();
	      mainPanel.add(BorderLayout.CENTER,newPanel);
	      mainPanel.doLayout();
	      bNewPanel = true;
	    }
	}
	else 
	{
	   openSelect();
	   if(bNewPanel)
	    {
	      mainPanel.remove(newPanel);
	      compPanel.removeAll();
	      layoutCompPanel();
	      mainPanel.add(BorderLayout.CENTER,compPanel);
	      mainPanel.doLayout();
	      bNewPanel = false;
	    }
	}
	// Focus goes to the field so that typing, Enter and Escape reach its key listener.
	m_fileField.requestFocus();
	return true;
    }

    public void setOffline()
    {
	m_bOffline = true;
    }

    public void setOnline()
    {
	m_bOffline = false;
    }


    public String getSelectedString()  {
        return m_selectedString;
    }

    public boolean isNewSelected()  {
        return m_NewExPanel.isNewSelected();
    }

    public boolean isCancelled() { return m_bCancelled; }
    
    /**
     * Copies the selected entry into the field and m_selectedString. Index -1, meaning the
     * selection was cleared, changes nothing.
     */
    class ListSelectionHandler implements ListSelectionListener  {
	public void valueChanged(ListSelectionEvent e)  {
	    JList selectedList = ( JList ) e.getSource();

            if ( selectedList.getSelectedIndex() >= 0 ) {
                m_selectedString = ( String )selectedList.getSelectedValue();
		m_fileField.setText (m_selectedString);
		if ( m_selectedString.trim().length() > 0 )
		{
	    		if ( m_bOffline )
		    		m_parentHandle.getControlBar().getFinishButton().setEnabled(true);
	    		else
	    			m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		}
		else
		{
	    		if ( m_bOffline )
		    		m_parentHandle.getControlBar().getFinishButton().setEnabled(false);
	    		else
	    			m_parentHandle.getControlBar().getNextButton().setEnabled(false);
		}
	    }
	}
    }

    /**
     * Empties the field and disables the button, so the directory must be entered again each time
     * the page is shown in open mode.
     */
    protected void openSelect() {
	m_newSelected = false;
        m_fileLabel.setText (GuiUtil.getLocalString("configwizard.filepanel.openfilenametext"));
        m_fileAvailLabel.setText (GuiUtil.getLocalString("configwizard.filepanel.openfileavailabletext"));

	m_selectedString = "";
	m_fileField.setText (m_selectedString);		

	if ( m_bOffline )
		m_parentHandle.getControlBar().getFinishButton().setEnabled(false);
	else
		m_parentHandle.getControlBar().getNextButton().setEnabled(false);
    }

    /**
     * Never disables the button; otherwise the state left by showing() stays.
     */
    protected void  newSelect() {
	m_newSelected = true;
        m_fileLabel.setText (NEWFILENAMETEXT);
        m_fileAvailLabel.setText (NEWFILEAVAILABLETEXT);

	m_fileField.setText (m_typesfile);		
		if (m_bOffline && m_typesfile != null && 
			m_typesfile.trim().length() != 0){
		    		m_parentHandle.getControlBar().getFinishButton().setEnabled(true);
		}
    }

    /**
     * Runs on the LoaderThread rather than the event thread; the result goes into the wait dialog.
     */
    protected boolean loadCF() {

     	  boolean bRet = false;

   	  String param = getSelectedString();
   	  if(m_newSelected) 
	  {
      	  	bRet = offlineLoadTypes(param);
   	  }
   	  else 
	  {
       	  	bRet = offlineLoadCF(param);
   	  }
	  return bRet;
    } 

   /**
    * Builds the hacf command: on Unix, the GUI base directory plus "bin/hacf"; otherwise "cmd /C
    * hacf" with the file name wrapped in quotes. A null OS name or a failed default-attribute load
    * returns false before the types are loaded. On success, the output is parsed into m_clus.
    */
   public boolean offlineLoadTypes (String fileName) {

      String param;
      StringBuffer output = new StringBuffer(); 
      int index;

      String osName = PlatformSpec.LOCAL_SYS_OSNAME;
      if ( osName == null)
      {
        return (false);
      }

      String guicfmd = GuiUtil.getGUIBaseDir();
      if (PlatformSpec.isUnixPlat(osName))
      {
        guicfmd += "bin/hacf";
      }
      else
      {
        guicfmd = "cmd /C hacf";
        fileName = "\"" + fileName + "\"";
      }

      if (loadDefaultAttribs(guicfmd, fileName) == false)
      {
        return (false);
      }

      param = fileName;

      if (m_ceCmdIO.offlineLoadTypes(param, guicfmd, output)) {
           HaParser.parse(output, m_clus);

                // Position of the last separator, or the full length if there is none. On Windows,
                // for example, the quoted "\"C:\\conf\\types.cf\"" has its last '\\' at index 8,
                // so substring(1,8) gives C:\conf: the directory without the opening quote.
                index = ( param ).lastIndexOf(System.getProperty("file.separator"));
                if ( index == -1)
                {
                        index = ( param ).length();
                }
            CECmdIO.deleteCmdFileFromPath(fileName.substring(1,index));


	  return true;
      }
	else {
      	// The wait dialog is hidden before the error dialog appears, so the error is not stuck
      	// behind the modal wait dialog; on the event thread, so after actOnFinish has shown it
      	// even when loading failed before that.
      	if ( waitDlg != null )
        	SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
        			waitDlg.setVisible(false);
        		}
        	});

      		// Reports the failure together with the command text that was run.
      		HaParser.processError(guicfmd + " -typestocmd "+fileName, output, this);


                index = ( param ).lastIndexOf(System.getProperty("file.separator"));
                if ( index == -1)
                {
                        index = ( param ).length();
                }
            CECmdIO.deleteCmdFileFromPath(fileName.substring(1,index));


	  return false;
      }
   }

   /**
    * Same steps as offlineLoadTypes, but converts a whole configuration through
    * offlineLoadConfiguration.
    */
   public boolean offlineLoadCF (String fileName) {

      String param;
      StringBuffer output = new StringBuffer(); 
      int index;

      String osName = PlatformSpec.LOCAL_SYS_OSNAME;
      if ( osName == null)
      {
        return (false);
      }

      String guicfmd = GuiUtil.getGUIBaseDir();
      if (PlatformSpec.isUnixPlat(osName))
      {
        guicfmd += "bin/hacf";
      }
      else
      {
        guicfmd = "cmd /C hacf";
        fileName = "\"" + fileName + "\"";
      }

      if (loadDefaultAttribs(guicfmd, fileName) == false)
      {
        return (false);
      }

      param = fileName;

      if (m_ceCmdIO.offlineLoadConfiguration(param, guicfmd, output)) {
           HaParser.parse(output, m_clus);
            // Drops the first and last characters; for the quoted Windows path "\"C:\\conf\"" this
            // leaves C:\conf.
            CECmdIO.deleteCmdFileFromPath(fileName.substring(1,fileName.length()-1));
	   return true;
      }
	else {
      	if ( waitDlg != null )
        	SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
        			waitDlg.setVisible(false);
        		}
        	});

      HaParser.processError(guicfmd + " -cftocmd "+fileName, output, this);
            CECmdIO.deleteCmdFileFromPath(fileName.substring(1,fileName.length()-1));
	   return false;
      	}
   }

   /**
    * Runs loadCF off the event thread so the wait dialog can be shown meanwhile, then stores the
    * outcome with setValid for actOnFinish to read.
    */
   class LoaderThread extends Thread 
   {
	WaitDialog m_waitDlg = null;
	public LoaderThread ( WaitDialog waitdlg )
	{
		m_waitDlg = waitdlg;
	}

	public void run()
	{
		if ( FileSelectionPanel.this.loadCF() )
			m_waitDlg.setValid(true);
		else
			m_waitDlg.setValid(false);

		hideLoadDlg();
	}

	public void hideLoadDlg() {
		// Hidden on the event thread, so after actOnFinish has shown the modal dialog even when
		// loading ended before that.
		if ( m_waitDlg != null )
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					m_waitDlg.setVisible(false);
				}
			});
    	}
   }
    
    /**
     * Records the cancel so callers can learn it through isCancelled.
     */
    public void actOnCancel()
    {
	m_bCancelled = true;
	super.actOnCancel();
    }
	

    /**
     * New mode loads the trimmed path as given. Open mode appends the separator and main.cf, so
     * for example "/etc/conf" becomes "/etc/conf/main.cf". A missing file shows an error naming
     * the cluster and leaves the page open. Otherwise, the wizard is hidden only if the loader
     * marked the dialog valid.
     */
    public void actOnFinish()
    {
	m_bCancelled = false;
	String newFile = null;
        m_selectedString = m_fileField.getText().trim();
	if ( m_newSelected  ) {
		newFile = m_selectedString;
	}
	else {
        	String sep = System.getProperty("file.separator");
		newFile = m_selectedString + sep + "main.cf";
	}

	File file = new File ( newFile );

	if ( !file.exists() )
	{
		DialogBox.showError (GuiUtil.getErrorString("62") + newFile, 
			GuiUtil.getLocalString ("err.title.host", new Object[] {m_clus.getClusterName()}));
		return ;
	}

	String message = null;
	if (isNewSelected()){
           message =
           GuiUtil.getLocalString("configwizard.filepanel.waitnewstring");
        }
        else {
           message =
           GuiUtil.getLocalString("configwizard.filepanel.waitopenstring");
        }
        waitDlg = new WaitDialog(GuiUtil.getParentFrame(this),
                                 message);


	// Started before the dialog is shown; the valid flag set by the thread is read only after
	// setVisible returns.
	Thread loaderThread = new LoaderThread ( waitDlg );

	loaderThread.start();

        waitDlg.setVisible(true);


	if (waitDlg.getValid() )
	{
        	m_parentHandle.setVisible(false);
	}
    }

    public void actOnHelp()
    {
    }

    /**
     * Works out the directory the defaults are loaded for: the path itself if it is a directory,
     * otherwise the parent of its absolute form. The surrounding quotes added for Windows are
     * removed first, so that the File checks see the real path. On success, the default output
     * plus m_strDefNames is parsed into m_clus.
     */
    private boolean loadDefaultAttribs(String guicfmd,
                                                        String fileName)
    {
      StringBuffer output = new StringBuffer();
      File file = null;
      String dirName = null;

      // Strip the quotes added for the Windows command line.
      if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
        file = new File(fileName.substring(1, fileName.length() - 1));
      }else {
        file = new File(fileName);
      }

      dirName = null;

      if (file.isDirectory()) {
          dirName = file.getPath();
      }else {
          // A bare file name has no parent of its own; its directory is the current one, where
          // actOnFinish found it.
          dirName = file.getAbsoluteFile().getParent();
      }

      // On Windows the directory path handed to haclus has to end
      // with an escaped backslash.

      if (PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME)) {
        // Example: "C:\\conf" gets two more backslash characters, while "C:\\" already ends in one
        // and gets one more.
        if (dirName.endsWith("\\")) {
          dirName = dirName + "\\";
        }else {
          dirName = dirName + "\\\\";
        }
      }

      // Add VCSCluster as the cluster name in java.

      if (m_ceCmdIO.loadDefaultAttrs(guicfmd, output, dirName)) {
        output.append(m_strDefNames);
        HaParser.parse(output, m_clus);
        return (true);
      }
      else {
        if ( waitDlg != null )
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              waitDlg.setVisible(false);
            }
          });
        // Reports the failed defaults command, quoting the file name that was passed in.
        HaParser.processError(guicfmd + " -default "+fileName, output, 
                                    this);
        return (false);
      }
    }


}

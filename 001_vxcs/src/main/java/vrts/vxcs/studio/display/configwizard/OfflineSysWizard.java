/*
 * Builds and runs a modal three-page wizard for offline systems: a welcome page, the
 * new-or-existing choice and file selection, chained by page IDs. The file page is given the
 * choice page and set to offline mode. After the wizard closes, callers read isNewSelected,
 * getSelectedFile and isCancelled. isCancelled combines each page's own cancel flag with
 * m_bWizardClosed, which setWindowListener sets when the user confirms closing the window.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.studio.io.CECmdIO;

public class OfflineSysWizard 
{

	public static final String WIZARD_TITLE = GuiUtil.getLocalString("offlinesyswizard.title");
    private Wizard m_ConfigWizard;
    public static ImageIcon BannerImage = IconTable.getIconTable().getImageIcon("wizbanner");
    private NewOrExistingConfigPanel m_NewOrExistingPanel = null;
    private FileSelectionPanel  m_fileSelectionPanel = null;
    private OfflineWelComePanel m_offlineWelComePanel = null;
	private CECmdIO  m_ceCmdIO = null;
	private Cluster  m_clus;
	/**
	 * Set only by the window listener when the user confirms closing, which lets isCancelled
	 * report a close made with the window button.
	 */
	boolean  m_bWizardClosed = false;
	

    public OfflineSysWizard( JFrame parent,CECmdIO ceCmdIO,Cluster clus)
    {
		m_clus = clus;
		m_ceCmdIO = ceCmdIO;
		// The final true argument is passed to the Wizard constructor.
		m_ConfigWizard = new Wizard(  parent, WIZARD_TITLE, true );
	    m_ConfigWizard.getControlBar().getHelpButton().setVisible( false );
		init(  ); 
	m_ConfigWizard.setSize(GuiUtil.getSizeFromProp("offlinesyswizard"));
    }

    public void init(  )
    {
		m_ConfigWizard.setSize(m_ConfigWizard.getSize().width+45,
							   m_ConfigWizard.getSize().height-15);

        m_ConfigWizard.getControlBar().getSkipButton().setVisible( false );
	
	// Each page names its neighbours by page ID; a null previous or next marks the first and last
	// pages.
	m_offlineWelComePanel = new OfflineWelComePanel(m_ConfigWizard,null,NewOrExistingConfigPanel.PAGE_ID);
	m_NewOrExistingPanel =  new NewOrExistingConfigPanel(m_ConfigWizard,
							     "OFFLINEWELCOMEPANEL",
							     "FILESELECTION");
	m_fileSelectionPanel = new FileSelectionPanel (
				m_ConfigWizard,
								m_NewOrExistingPanel,
								m_ceCmdIO,
								m_clus,
								NewOrExistingConfigPanel.PAGE_ID,
								null );
	// File selection is switched to offline mode before the page is added to the wizard.
	m_fileSelectionPanel.setOffline();

	/*
	 * Adding wizard pages:
 	 */
        m_ConfigWizard.addWizardPage(m_offlineWelComePanel, m_offlineWelComePanel.getPageID() );
    	m_ConfigWizard.addWizardPage(m_NewOrExistingPanel, m_NewOrExistingPanel.getPageID() );	
    	m_ConfigWizard.addWizardPage(m_fileSelectionPanel, m_fileSelectionPanel.getPageID() );
    }

    public void showWizard()
    {
		m_ConfigWizard.setVisible(true);
    }

	public void setLocationRelativeTo(Component com)
	{

		m_ConfigWizard.setLocationRelativeTo(com);
	}

	public Wizard getWizard() 
	{
		return m_ConfigWizard;
	}

	public boolean isNewSelected()
	{
		return m_NewOrExistingPanel.isNewSelected();

	}
	public String getSelectedFile()
	{
		return m_fileSelectionPanel.getSelectedString();

	}

    	/**
    	 * Any one cancelled page or a confirmed window close counts as a cancel.
    	 */
    	public boolean isCancelled()
    	{
			if( m_bWizardClosed )
				return true;
	
			if (m_NewOrExistingPanel.isCancelled() ||
	    		m_fileSelectionPanel.isCancelled() ||
				m_offlineWelComePanel.isCancelled() )
			{
				return true;
			}
			
			return false;
		}

  	/**
  	 * The default close is turned off so a click on the window's close button asks first; only a
  	 * Yes answer disposes the wizard and marks it closed. This must be called for that prompt to
  	 * exist.
  	 */
  	public void setWindowListener()
  	{
        m_ConfigWizard.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    	m_ConfigWizard.addWindowListener(new WindowAdapter()
    	{
	    	public void windowClosing(WindowEvent e)
	    	{
				if ( DialogBox.YES == DialogBox.showYesNo(
								m_ConfigWizard,
								GuiUtil.getLocalString("configwizard.closequestion.info"),
								GuiUtil.getLocalString("configwizard.closequestion" )))

				{
		    		m_bWizardClosed = true;
		    		m_ConfigWizard.dispose();
				}
				else
				{
					m_bWizardClosed = false;
				}
	   		}
    });
	}

}

/*
 * Wraps a NameClashFrame's main panel as a wizard page that shows the name clashes in a
 * CommandSet. When the page is shown with no clashes, it moves straight on to the next page. When
 * clashes exist, actOnNext runs the frame's check, and a failed check sets a one-shot flag that
 * makes the next hiding call refuse to leave.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.studio.display.NameClashFrame;
import vrts.vxcs.studio.template.nameclash.CommandSet;

public class NameClashPanel extends DefaultWizardPage
{

    public static final String PAGE_ID = "NAMECLASHER";
    NameClashFrame m_NameClashFrame = null;

	private boolean m_DontHide = false;

	public NameClashPanel( Wizard wizard,
			       String previousPageName,
			       String nextPageName )
    {
	super( wizard, PAGE_ID, previousPageName, nextPageName );
	setLayout( new BorderLayout() );
	add("Center", layoutComponents() );
    }

	protected Component layoutComponents()
	{
		m_NameClashFrame = new NameClashFrame(
			null,
			null,
			true );

		return m_NameClashFrame.getMainPanel();

	}
	
	public void setNameClashes( CommandSet cs )
	{
		m_NameClashFrame.setCommandSet( cs );
	}

	/**
	 * When no clashes are found, the wizard is advanced at once, so the user never sees this page.
	 * Any failure to advance is only printed.
	 */
	public boolean showing()
	{
		Vector clashesFound =
			m_NameClashFrame.getClashingNamesVector();
		
		if( clashesFound.size() == 0 )
		{
			try
			{
				m_parentHandle.nextPage();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}

		return true;
	}

	public boolean hiding()
	{	
		// The flag is cleared as it is read, so only the one hiding call right after a failed
		// check is blocked.
		if( m_DontHide )
		{
			m_DontHide = false;
			return false;
		}
		return true;
	}
	

    /**
     * The next page name is returned in every case; a failed checkIt is reported only through
     * m_DontHide, which hiding then reads.
     */
    public String actOnNext()
    {
		Vector clashesFound =
			m_NameClashFrame.getClashingNamesVector();
		
		if( clashesFound.size() == 0 )
			return m_nextPageName;
		else
		{
			if( m_NameClashFrame.checkIt() )
			{
				return m_nextPageName;
			}
			else
			{
				m_DontHide = true;
			}
		}

		return m_nextPageName;

    }

	public CommandSet getCommandSet()
	{
		return m_NameClashFrame.getCommandSet();
	}

    public void actOnHelp()
    { }

	public void updateIconFontSize()
	{
		m_NameClashFrame.updateIconFontSize();
	}

	public void updateLnF()
	{
		m_NameClashFrame.updateLnF();
	}

}

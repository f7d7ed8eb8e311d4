package vrts.vxcs.gui.widgets.wizard;

import javax.swing.JPanel;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 * This is default implementation of a Wizard page
 * It does nothing more than just show a blank page
 * @link.alias Wizard

 */
public class DefaultWizardPage extends JPanel implements IWizardPage {

    /**
     * A null page name means there is no next or previous page.
     */
    protected String                m_nextPageName;
    protected String                m_prevPageName;
    public Wizard              m_parentHandle;
    private String                m_pageID;

    /**
     * @param parent
     * This is the parent wizard, which is passed in, in order to
     * allow for some operation like to close the wizard, etc
     *
     * @param id
     * The custom ID that identifies this task
     *
     * @param previousPageID
     * Name of the previous page (null) if one doesnt exist
     *
     * @param nextPageID
     * The next page to be displayed
     */

    public DefaultWizardPage(Wizard parent,
		String id,
		String previousPageID,
		String nextPageID) {
        super();
        // A wizard is required because cancel, finish and showing() all call it.
        if(parent != null) {
            m_parentHandle = parent;
        } else {
            throw new IllegalArgumentException(GuiUtil.getLocalString("excp.defaultwizardpage.refnull"));
        }

        // A null id becomes "", so getPageID never returns null.
        if(id == null) {
            id = "";
        }
        m_pageID = new String(id);

        m_parentHandle = parent;

        if(previousPageID != null)
            m_prevPageName = new String(previousPageID);
        else
            m_prevPageName = null;

        if(nextPageID != null)
            m_nextPageName = new String(nextPageID);
        else
            m_nextPageName = null;
    }

    /** The action on the Next button is desired
     * to be intercepted to do some intelligent checking
     * or processing
     * @return
     * The next page name or null if its the end sequence of pages
     * @see #m_nextPageName
     */
    public String actOnNext() {
        // The default page has no checks and simply returns the configured next page.
        return m_nextPageName;
    }

    /** The action on the Previous button is desired
     * to be intercepted to do some intelligent checking
     * or processing
     * @return
     * The next page name or null if its the start sequence of pages
     * @see #m_prevPageName
     */
    public String actOnPrevious() {
        return m_prevPageName;
    }

    /** The action on the Skip button is desired
     * to be intercepted to do some checking ( for e.g. to see
     * if the user has enterered necessary information or not
     */
    public String actOnSkip() {
        // Returning null means skipping leads to no other page.
        return null;
    }

    /** The user has clicked the Cancel button. Normally,
     * its okay just to close the wizard but however, we
     * do provide a hook to do some processing such as check
     * to see if data already entered should be saved or that
     * the user should be asked if sure he wants to cancel
     */
    public void actOnCancel() {
        // Hides the wizard without disposing of it.
        m_parentHandle.setVisible(false);
    }

    /** The user has clicked the Finish button. Some processing
     * can be done here before the Wizard closes.
     */
    public void actOnFinish() {
        //Always close the wizard
        m_parentHandle.setVisible(false);
    }

    /** The user has clicked the Help button
     */
    public void actOnHelp() {
        return;
    }

    /** The user has clicked some vxvmComponent that is not part of the standard controlbar
     */
    public void actOnCustomAction(Object componentID) {
	    if(PseudoLogger.isDebug())
            System.out.println("Custom component " + componentID + " clicked");
    }

    /** The current page is about to switch to another page
     */

    public boolean hiding() {
        return true;
    }

    /** The then current page will be
     * shown (only called after calling hiding()
     */
    public boolean showing() {
        ControlBar cb = m_parentHandle.getControlBar();

        // Previous and Next are enabled only when a neighbouring page exists; Finish is enabled
        // only on the last page, and Skip is always off.
        cb.getPreviousButton().setEnabled(m_prevPageName != null);
        cb.getNextButton().setEnabled(m_nextPageName != null);
        cb.getSkipButton().setEnabled(false);
        cb.getFinishButton().setEnabled(m_nextPageName == null);
        return true;
    }

    /**
     * Invoked when the Wizard page component gains focus due to
     * forward traversal from prev panel or reverse traversal from
     * next panel.
     */
    public void actOnFocus() { }


     public String getPageID() {
	    return m_pageID;
    }


    /**
     * Allow for setting focus policy of a Wizard page.
     * Some Wizard pages may not want to do this so as
     * to restrict tabbing between buttons etc.
     */
    public boolean allowSetFocusPolicy() {
	    // True by default, so the wizard may set this page's focus policy.
	    return true;
    }
}

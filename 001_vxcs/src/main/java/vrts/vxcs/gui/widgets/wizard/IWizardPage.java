package vrts.vxcs.gui.widgets.wizard;

/**
 * This is the interface that each page needs to implement
 * The main use here is when either of 'next', 'previous'
 * 'finish', 'cancel', 'help'etc are clicked. Each page
 * needs to do some processing when this happens.
 */
public interface IWizardPage {

    /** The current page is about to switch to another page
     */

    public boolean hiding();

    /** The then current page will be
     * shown (only called after calling hiding()
     */
    public boolean showing();


    /** The action on the Next button is desired
     * to be intercepted to do some intelligent checking
     * or processing
     * @return
     * The next page name or null if its the end sequence of pages
     */
    public String actOnNext();

    /** The action on the Previous button is desired
     * to be intercepted to do some intelligent checking
     * or processing
     * @return
     * The next page name or null if its the start sequence of pages
     */
    public String actOnPrevious();

    /** The action on the Skip button is desired
     * to be intercepted to do some checking ( for e.g. to see
     * if the user has enterered necessary information or not
     */
    public String actOnSkip();

    /** The user has clicked the Cancel button. Normally,
     * its okay just to close the wizard but however, we
     * do provide a hook to do some processing such as check
     * to see if data already entered should be saved or that
     * the user should be asked if sure he wants to cancel
     */
    public void actOnCancel();


    /** The user has clicked the Finish button. Some processing
     * can be done here before the Wizard closes.
     */
    public void actOnFinish();


    /** The user has clicked the Help button
     */
    public void actOnHelp();

    /** The user has clicked some vxvmComponent that is not part of the standard controlbar
     */
    public void actOnCustomAction(Object componentID);


    /**
     * Invoked when the Wizard page component gains focus due to
     * forward traversal from prev panel or reverse traversal from
     * next panel.
     */
     public void actOnFocus();

    /**
     * Allowing setting focus policy of a Wizard page.
     * Some Wizard pages may not want to do this so as
     * to restrict tabbing between buttons etc.
     */
    public boolean allowSetFocusPolicy();
}

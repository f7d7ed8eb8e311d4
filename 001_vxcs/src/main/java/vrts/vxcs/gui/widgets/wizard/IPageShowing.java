package vrts.vxcs.gui.widgets.wizard;

/**
A wizard may want to keep a record of the pages for reasons like keeping a Undo
stack. All that needs to be done is to provide an implementation of this
interface and register it with the wizard.
The method showingPage() gets called when a page is 'to be shown'.
It is generally a good idea to keep the implementation of this method short so
as to ensure smooth functioning of the Wizard.
 */
public interface IPageShowing {
	/**
	The page is about to be shown
	 */
	void showingPage(String createdPage);
}

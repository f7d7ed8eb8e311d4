/*
 * A dialog that leads the user through a sequence of pages, stacked as cards in a CardLayout above
 * a separator and a control bar. Pages are registered under string IDs in an inner ordered list,
 * and the first page added is shown at once. Every page change first asks the current page whether
 * it may leave through hiding(). The target then comes either from an ID the page returns or from
 * its position in the list. The new page gets showing(), the IPageShowing listeners are told, and
 * the card is flipped. The action classes handed out by the getActionFor methods wrap these calls
 * and print any failure, all reading the shared current-page fields.
 */
package vrts.vxcs.gui.widgets.wizard;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EtchedBorder;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.util.PseudoLogger;

//------------------------------------------------------------------------
// The Wizard class displays the Wizard. It is a Container class that
// combines the control bar and the decision panel.
// The wizard manages several pages, listed in the WizardPageList. The
// WizardPageList keeps the pages in the order they were added.
//------------------------------------------------------------------------

public class Wizard extends JDialog
{
    /**
     * Each page is a card here keyed by its ID, and navigation flips cards by that ID string, so
     * the IDs must match the ones held in m_wpList.
     */
    private JPanel                  m_wpc;              // Wizard Panel Container
    private CardLayout              m_cardLayout;       // Wizard Panel Container Layout
    private WizardPageList          m_wpList;           // list of wizard pages
    private ControlBar              m_cb;               // control bar - composition
    /**
     * Stays null until the first page is added, and moves together with m_currentPageID; help,
     * finish, cancel and the custom action all call into it, so at least one page must be added
     * before they are used.
     */
    private IWizardPage             m_currentPage;      // current wizard page
    private String                  m_currentPageID = null; // current wizard page ID
    private GridBagLayout           m_gridBagLayout;
    private EtchedBorder            m_etchedBorder;
    /**
     * Holds IPageShowing objects, called in registration order after each page change; a listener
     * added twice is called twice, and removeElement drops only its first occurrence.
     */
    private Vector                  m_PageShowListeners = new Vector();
    public static Cursor            NORMAL_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
    private InformationPanel        infoPanel;


    //------------------------------------------------------------------------
    // Wizard()
    //------------------------------------------------------------------------
    public Wizard(String title)
    {
        // The owner is a new JFrame made just for this dialog, and the dialog is modeless.
        this(new JFrame(),title, false);
    }
    public Wizard(JFrame parent,String title, boolean modal)
    {
        super(parent,title,modal);
        GuiUtil.setVCSDialogIcon(this);

        m_etchedBorder = new EtchedBorder(  );
        m_cb = new ControlBar( this );
        m_currentPage = null;
        m_currentPageID = null;

        //
        // Configure the main wizard control panel. Each page added to the wizard
        // will be a card with a ID.
        m_wpc = new JPanel( );

        m_cardLayout = new CardLayout( );
        m_wpc.setLayout( m_cardLayout );

        //
        // The wizard is managed as a list of pages. Each element is a WizardPageData
        // object (WizardPageData is an inner class of WizardPageList). The list will
        // contain each of the wizard pages.
        m_wpList = new WizardPageList( );

        // Configure the Wizard.
        m_gridBagLayout = new GridBagLayout();
        getContentPane().setLayout( m_gridBagLayout );
        // One constraints object is reused for all three rows; gridwidth REMAINDER is never reset,
        // so each later add also gets a whole row of its own.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;
        // Against 0.10 for the separator and 0.10 for the bar, the weights sum to 6.2, so the page
        // area takes 6.0/6.2, about 97%, of any extra height.
        constraints.weighty = 6.0;
        getContentPane().add(m_wpc, constraints);

        // Add a separator ...
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 0.10;
        getContentPane().add( new JSeparator(), constraints );

        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 0.10;
        getContentPane().add( m_cb, constraints );

        //set the size
        setSize(GuiUtil.getSizeFromProp("notifierwizarddlg"));

        // Forwards focus-gained events to the current page through WizardFocusListener.
        addFocusListener( new WizardFocusListener() );

        // Releasing Enter on the dialog clicks the Next button.
        this.addKeyListener( new KeyAdapter() {
            public void keyReleased(KeyEvent ke) {
                if ( ke.getKeyCode() == KeyEvent.VK_ENTER ) {
                    m_cb.getNextButton().doClick();
                }
            }
        } );

        // Set the frame in a central position on the screen.
        GuiUtil.centerOnScreen( this );
    }

    // Methods to manage IPageShowing listeners.

    public void addPageShowingListener( IPageShowing listener )
    {
        // Vector allows duplicates, so nothing stops the same listener from being registered
        // twice.
        m_PageShowListeners.addElement( listener );
    }

    public void removePageShowingListener( IPageShowing listener )
    {
        m_PageShowListeners.removeElement( listener );
    }

    private void notifyPageShowListeners( String ID )
    {
        // In every navigation method this runs after showing() and before the card is flipped, so
        // listeners see the new ID while the old card is still visible.
        Enumeration e = m_PageShowListeners.elements();
        while ( e.hasMoreElements() )
        {
            ((IPageShowing) e.nextElement()).showingPage( ID );
        }
    }


    // Clicks the Next button if it is enabled, otherwise the Finish button if enabled.
	public void doClick()
	{
        // Next is preferred, and Finish is clicked only when Next is disabled; if neither is
        // enabled, nothing happens.
        JButton b = getControlBar().getNextButton();
        if(b.isEnabled()) { b.doClick(); return;}
        b = getControlBar().getFinishButton();
        if(b.isEnabled()) { b.doClick(); return;};
	}

    public void addWizardPage( IWizardPage wizpage, String ID )
    {
        boolean bfirst = false;
        // Checked before addPage because afterwards the size is at least 1; this makes only the
        // very first page become current automatically.
        if(m_wpList.getSize() == 0 ) bfirst = true;
        m_wpList.addPage(ID,wizpage);
        // Pages must be Component subclasses for this cast; the list entry has already been added
        // by the time the cast runs.
        m_wpc.add((Component) wizpage,ID);
        if(bfirst)   {
            // Any exception from showing the first page is swallowed, and its showing() runs when
            // it is added, before later pages exist.
            try {
                gotoPage(wizpage);
            }
            catch ( Exception e  )
            { // ignored
            }
        }
    }

    public void removeWizardPage( String ID ) throws Exception
    {
        IWizardPage wizpage;
        // The lookup runs first, so an unknown ID throws before anything is removed; m_currentPage
        // is not reset, so removing the page on show leaves it current.
        wizpage = m_wpList.getWPForID( ID );
        m_wpList.removePage( ID );
        m_wpc.remove( (Component) wizpage );
    }

    public void removeWizardPage( IWizardPage wizpage ) throws Exception
    {
        m_wpList.removePage( wizpage );
        m_wpc.remove( (Component) wizpage );
    }

    public IWizardPage getPage( String ID) throws Exception
    {
        return m_wpList.getWPForID(ID);
    }

    public Vector getPageList() throws Exception
    {
        return m_wpList.getPageList();

    }

    public String getPage( IWizardPage wizpage ) throws Exception
    {
        String retValue;
        retValue = m_wpList.getIDForWP(wizpage);
        return retValue;
    }

    public void gotoPage( String pageID ) throws Exception
    {
        // hiding() acts as a veto: if it returns false, nothing changes and no exception is
        // raised.
        if ( m_currentPage == null || m_currentPage.hiding() )
        {
            // An unknown ID throws here, after hiding() has already been called, leaving the
            // current page and ID fields as they were.
            m_currentPage = m_wpList.getWPForID( pageID );
            m_currentPageID = pageID;
            m_currentPage.showing();
            notifyPageShowListeners( m_currentPageID );
            m_cardLayout.show( m_wpc, m_currentPageID );
        }
    }

    public void gotoPage( IWizardPage wizpage ) throws Exception
    {
        if (m_currentPage == null || m_currentPage.hiding() )
        {
            m_currentPage = wizpage;
            // The ID is resolved from the list, because the card layout needs it, so the page must
            // already be registered.
            m_currentPageID = m_wpList.getIDForWP( wizpage );
            m_currentPage.showing();
            notifyPageShowListeners( m_currentPageID );
            m_cardLayout.show( m_wpc, m_currentPageID );
        }
    }

    public void nextPage() throws Exception
    {
        int i ;
        // actOnNext runs before the hiding() check. A null result means "the next page in list
        // order", and a non-null result is the ID to jump to.
        String wp = m_currentPage.actOnNext();
        if(m_currentPage.hiding())
        {
            if ( wp == null )
            {
                // With pages A, B, C added in that order and A current, the index is 0, so it
                // becomes 1 and B is shown; on C the index 3 makes getIDForIndex throw, and the
                // fields keep their old values.
                i = m_wpList.getIndexForWPID(m_currentPageID);
                i++;
                m_currentPageID = m_wpList.getIDForIndex(i);
            }
            else
            {
                m_currentPageID = wp;
            }
            m_currentPage = m_wpList.getWPForID( m_currentPageID );
            m_currentPage.showing();
            this.notifyPageShowListeners( m_currentPageID );
            m_cardLayout.show( m_wpc, m_currentPageID );

            //set focus
            FocusTraversalPolicy tp = this.getFocusTraversalPolicy();
            if (tp != null) {
                Component focusCmp = tp.getFirstComponent((Container)m_currentPage);
                if (focusCmp != null && m_currentPage.allowSetFocusPolicy())
                    {
                        focusCmp.requestFocus();
                    }
            }
        }
    }

    // Without an explicit target from the page, the previous page is the one
    // before the current page in the list, not the page that led here.
    public void previousPage() throws Exception
    {
        int i ;
        // This mirrors nextPage, with actOnPrevious giving the optional target; on the first page,
        // index -1 makes getIDForIndex throw.
        String wp =  m_currentPage.actOnPrevious();
        if(m_currentPage.hiding())
        {
            if ( wp == null )
            {
                i = m_wpList.getIndexForWPID(m_currentPageID);
                i--;
                m_currentPageID = m_wpList.getIDForIndex(i);
            }
            else
            {
                m_currentPageID = wp;
            }
            m_currentPage = m_wpList.getWPForID( m_currentPageID );
            m_currentPage.showing();
            notifyPageShowListeners( m_currentPageID );
            m_cardLayout.show( m_wpc, m_currentPageID );
        }
    }

    public void skipPage() throws Exception
    {
        // The ID returned by actOnSkip goes through gotoPage, so the hiding() veto applies; an ID
        // that matches no entry throws from the lookup.
        gotoPage( m_currentPage.actOnSkip() );
    }

    public void help() throws Exception
    {
        // No action class calls this; HelpAction calls displayHelp instead.
        m_currentPage.actOnHelp();
    }

    public void cancel() throws Exception
    {
        // Nothing happens unless the user confirms with YES.
        int ans = DialogBox.showYesNo(GuiUtil.getLocalString("wizard.exitquestion"),
                                      GuiUtil.getLocalString("notifierwizard.confirm"));

        if ( ans == DialogBox.YES)
        {
            // The quitAction hook runs before the page's own actOnCancel; if quitAction throws,
            // actOnCancel is skipped.
            quitAction();
            m_currentPage.actOnCancel();
        }
    }

    public void finish() throws Exception
    {
        // Finishing is left entirely to the current page; the wizard itself neither closes nor
        // changes state here.
        m_currentPage.actOnFinish();
    }

    public void doCustomAction( Object args ) throws Exception
    {
        // The argument goes to the current page unchanged, and the wizard gives it no meaning.
        m_currentPage.actOnCustomAction( args );
    }

    public ControlBar getControlBar(){ return m_cb; }
    /**
     * Replaces the control bar. The new bar is added with no GridBag
     * constraints, so it does not get the layout the constructor gave the original bar.
     */
    public void setControlBar(ControlBar newcb)
    {
        // The old bar comes off the content pane before the field is replaced, so two bars are
        // never shown at once.
        getContentPane().remove(m_cb);
        m_cb = newcb;
        getContentPane().add(m_cb);
    }

    public InformationPanel getInfoPanel(){
            // Each call builds a new InformationPanel and overwrites the field, so earlier
            // returned panels are no longer referenced here.
            infoPanel = new InformationPanel(this);
        return infoPanel;
    }

    public ActionListener getActionForNext()
    {
        // Each getActionFor method returns a new action instance on every call.
        return new NextAction();
    }

    public ActionListener getActionForPrevious()
    {
        return new PreviousAction();
    }

    public ActionListener getActionForSkip()
    {
        return new SkipAction();
    }

    public ActionListener getActionForHelp()
    {
        return new HelpAction();
    }

    public ActionListener getActionForCancel()
    {
        return new CancelAction();
    }

    public ActionListener getActionForFinish()
    {
        return new FinishAction();
    }

    class NextAction extends AbstractAction
    {
        public void actionPerformed( ActionEvent e )
        {
            // The message is printed only in debug mode, but the stack trace is printed every
            // time; the exception does not reach the caller.
            try{ nextPage(); }
            catch( Exception exep )
            {
                if(PseudoLogger.isDebug())
                System.out.println("nextPage failed - " + exep.getMessage());
                exep.printStackTrace();
            }
        }
    }

    class PreviousAction extends AbstractAction
    {
        public void actionPerformed( ActionEvent e )
        {
            // If the move fails, the failure stays inside this action, like NextAction.
            try{ previousPage(); }
            catch( Exception exep )
            {
                if(PseudoLogger.isDebug())
                System.out.println("previousPage failed - " + exep.getMessage());
                exep.printStackTrace();
            }
        }
    }

    class SkipAction extends AbstractAction
    {
        public void actionPerformed( ActionEvent e )
        {
            // Skip failures, including an unknown target ID, are printed here.
            try{ skipPage(); }
            catch( Exception exep )
            {
                if (PseudoLogger.isDebug())
                System.out.println("skipPage failed - " + exep.getMessage());
                exep.printStackTrace();
            }
	}
    }

    /**
     * An empty hook that subclasses can override; HelpAction passes it the current page ID.
     */
    public void displayHelp(String s)
    {

    }

    class HelpAction extends AbstractAction
    {
        public void actionPerformed( ActionEvent e )
        {
            try{
                // The page's actOnHelp is not called on this path.
                displayHelp(m_currentPageID);
            }
            catch( Exception exep )
            {
                if(PseudoLogger.isDebug())
                System.out.println("Help failed - " + exep.getMessage());
                exep.printStackTrace();
            }

        }
    }

    class CancelAction extends AbstractAction
    {
        public void actionPerformed( ActionEvent e )
        {
            // Declining the confirmation is not an error; only exceptions from quitAction,
            // actOnCancel or the dialog reach this handler.
            try{ cancel(); }
            catch( Exception exep )
            {
                if(PseudoLogger.isDebug())
                System.out.println("Cancel failed - " + exep.getMessage());
                exep.printStackTrace();
            }
        }
    }

    class FinishAction extends AbstractAction
    {
        public void actionPerformed( ActionEvent e )
        {
            // Any failure inside the page's actOnFinish is printed here.
            try{ finish(); }
            catch( Exception exep )
            {
                if(PseudoLogger.isDebug())
                System.out.println("Finish failed - " + exep.getMessage());
                exep.printStackTrace();
            }
        }
    }
    //------------------------------------------------------------------------
    // class WizardPageList
    //------------------------------------------------------------------------
    class WizardPageList
    {
        /**
         * Holds WizardPageData in insertion order; the position here is what nextPage and
         * previousPage step through. Duplicate IDs are not rejected, and ID lookups return the
         * first match.
         */
        private Vector m_pageList = new Vector();

        public WizardPageList(){}

        public int getSize(){return m_pageList.size();}

        /**
         * Builds a new Vector of the page objects in list order; adding to or removing from it
         * does not change this list.
         */
        public Vector getPageList()
        {
            Vector wizpagelist = new Vector();
            Enumeration myenum = m_pageList.elements();
            WizardPageData wizpagedata;
            while( myenum.hasMoreElements() )
            {
                wizpagedata = (WizardPageData)myenum.nextElement();
                wizpagelist.addElement(wizpagedata.getPage());
            }

            return wizpagelist;
        }

        public void addPage( String ID, IWizardPage wp )
        {
            WizardPageData wpd = new WizardPageData(ID,wp);
            m_pageList.addElement( wpd );
        }

        /**
         * Every failure, including a page that is not found, is rethrown as a plain Exception
         * carrying a localized message; the cause is dropped.
         */
        public void removePage( IWizardPage wp ) throws Exception
        {
            int index;

            try
            {
                index = getIndexForWPObj(wp);
                m_pageList.removeElementAt(index);
            }
            catch (Exception e)
            {
                throw new Exception( "WizardPageList:removePage"+ GuiUtil.sphyphensp +
                                    GuiUtil.getLocalString("excp.wizard.imprpage") );
            }
        }

        public void removePage( String ID ) throws Exception
        {
            int index;

            try
            {
                index = getIndexForWPID(ID);
                m_pageList.removeElementAt(index);
            }
            catch (Exception e)
            {
                throw new Exception( "WizardPageList:removePage"+ GuiUtil.sphyphensp +
                                    GuiUtil.getLocalString("excp.wizard.imprpageid") );

            }
        }

        /**
         * An out-of-range index surfaces as the localized index error and not as an array
         * exception; no shown code calls this overload.
         */
        public void removePage( int index ) throws Exception
        {
            try
            {
                m_pageList.removeElementAt(index);
            }
            catch (Exception e)
            {
                throw new Exception( "WizardPageList:removePage"+ GuiUtil.sphyphensp +
                                    GuiUtil.getLocalString("excp.wizard.impridx") );
            }
        }

        /**
         * A page missing from the list comes back as the "page not found" message, whatever the
         * underlying cause.
         */
        private String getIDForWP(IWizardPage wp) throws Exception
        {
            WizardPageData dat;
            int i;

            try
            {
                i = getIndexForWPObj(wp);
                dat = (WizardPageData)m_pageList.elementAt(i);
                return dat.getID();
            }
            catch (Exception e)
            {
                throw new Exception("WizardPageList:getIDForWP"+ GuiUtil.sphyphensp +
                                    GuiUtil.getLocalString("excp.wizard.pagenotfound") );
            }
        }

        /**
         * Returns the first page registered under ID; both the lookup miss and any cast failure
         * become the same localized error.
         */
        private IWizardPage getWPForID(String ID) throws Exception
        {
            WizardPageData dat;
            int i;

            try
            {
                i = getIndexForWPID(ID);
                dat = (WizardPageData)m_pageList.elementAt(i);
                return dat.getPage();
            }
            catch (Exception e)
            {
                throw new Exception("WizardPageList:getWPForID" + GuiUtil.sphyphensp +
                                    GuiUtil.getLocalString("excp.wizard.pageidnotfound") );
            }
        }

        public int getIndexForWPObj( IWizardPage wp) throws Exception
        {
            int index;
            Enumeration myenum = m_pageList.elements();
            WizardPageData tmp;
            while(myenum.hasMoreElements())
            {
                tmp = (WizardPageData) myenum.nextElement();
                // The match uses the page's equals; indexOf then finds the same WizardPageData,
                // which does not override equals, so it matches by identity.
                if(tmp.getPage().equals(wp))
                {
                    index = m_pageList.indexOf(tmp);
                    return index;
                }
            }
            throw new Exception("WizardPageList:getIndexForWPObj" + GuiUtil.sphyphensp +
                                 GuiUtil.getLocalString("excp.wizard.pagenotfound") );
        }

        public int getIndexForWPID(String ID) throws Exception
        {
            int index;
            Enumeration myenum = m_pageList.elements();
            WizardPageData tmp;
            while(myenum.hasMoreElements())
            {
                tmp = (WizardPageData) myenum.nextElement();
                // IDs match with String.equals, so matching is case-sensitive and the first of any
                // duplicate IDs wins.
                if(tmp.getID().equals(ID))
                {
                    index = m_pageList.indexOf(tmp);
                    return index;
                }
            }
            throw new Exception("WizardPageList:getIndexForWPID" + GuiUtil.sphyphensp +
                                 GuiUtil.getLocalString("excp.wizard.pagenotfound") );
        }

        public String getIDForIndex(int i) throws Exception
        {
            WizardPageData wpd;
            try
            {
                // A negative index or one past the end throws from elementAt and comes back as the
                // localized index error; nextPage and previousPage rely on this at the ends of the
                // list.
                wpd = (WizardPageData)m_pageList.elementAt(i);
                return wpd.getID();
            }
            catch(Exception e)
            {
                throw new Exception("WizardPageList:getIDForIndex" + GuiUtil.sphyphensp +
                                    GuiUtil.getLocalString("excp.wizard.errindex") );
            }
        }

        /**
         * An immutable pairing of an ID and its page; the fields are set once in the constructor.
         */
        class WizardPageData
        {
            String m_ID;
            IWizardPage m_page;

            public WizardPageData(String ID, IWizardPage page)
            {
                m_ID =ID;
                m_page = page;
            }

            public String getID(){return m_ID;}
            public IWizardPage getPage(){return m_page;}
        }
    }

    // Lets the current page react when the wizard gains focus.
    class WizardFocusListener implements FocusListener {
        public void focusGained(FocusEvent e) {
          // Focus events that arrive before the first page is added are ignored.
          if (m_currentPage != null)
            m_currentPage.actOnFocus();
	}

        public void focusLost(FocusEvent e){
	}
      }

      // Empty hooks for subclasses to override.
      public void showingPage(String ID)
      {
      }
      /**
       * Called by cancel after the user confirms and before the page's actOnCancel.
       */
      public void quitAction()
      {

      }
      /**
       * Returns null in this class.
       */
      public Cluster getCluster() {return null;}


        
}

/*
 * A modal dialog groups simulated clusters into a GCO configuration, either new or extending an
 * existing one. An editable combo lists existing GCO display names. Each selection change runs
 * fillList, which rebuilds the available and selected list models and records whether this is a
 * new or edit operation. Arrow buttons move one cluster at a time between the two models. OK
 * validates the choice and warns about clusters that are not running. It then shows a WaitDlg
 * whose CmdThread runs fireCommand, which builds the GCO, saves it to SimClusterPrefs and adds it
 * to SimPool.
 */
package vrts.vxcs.simgui.gui.makegco;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.simgui.gui.WaitDlg;
import vrts.vxcs.simgui.prime.SimCluster;
import vrts.vxcs.simgui.prime.SimClusterPrefs;
import vrts.vxcs.simgui.prime.SimGCO;
import vrts.vxcs.simgui.prime.SimGCOUtil;
import vrts.vxcs.simgui.prime.SimPool;
import vrts.vxcs.simgui.util.SimWrapper;

/** Dialog for creating or editing a global cluster option (GCO)
 * configuration out of the simulated clusters.
 */


public class MakeGCODialog extends JDialog implements ListSelectionListener {

    PageTitle titlePanel = null;
    InsetPanel bodyPanel = null;
    JPanel btnPanel = null;

    JList exisClusList = null;
    JList selClusList = null;
    JButton rightBtn = null;
    JButton leftBtn = null;
    JButton okBtn = null;
    JButton cancelBtn = null;
    JComboBox nameTxt = null;

    DefaultListModel exisClusModel = new DefaultListModel ();
    DefaultListModel selClusModel = new DefaultListModel ();

    /**
     * Mode values for option. fillList sets the mode, and okClicked and getGCOKey read it to
     * choose validation rules and the preference key.
     */
    private static int NEWGCO = 1;
    private static int EDITGCO = 2;

    int option = NEWGCO;
    /**
     * Size of the selected list right after fillList. In edit mode, okClicked compares the current
     * size against it to require at least one newly added cluster.
     */
    int numConfClus = 0;

    public MakeGCODialog (JFrame frame) {
	super (frame, GuiUtil.getLocalString ("makegcodlg.title"));

	setModal (true);
	GuiUtil.setVCSSimFrameIcon (frame);

	layoutComponents( );
	populateData( );
	pack();
	// The fixed size set after pack replaces the packed size.
	setSize (450, 325);
	setLocationRelativeTo (frame);
	setVisible (true);
    }

    public void layoutComponents( ) {
	getContentPane( ).setLayout (new BorderLayout( ));

	makeTitlePanel( );
	makeBodyPanel( );

	btnPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
	InsetPanel btnPanelInset = new InsetPanel (5, 0, 10, 15);
	btnPanelInset.setLayout (new GridLayout (1, 2));

	okBtn = new JButton (GuiUtil.getLocalString ("makegcodlg.okbtn.text"));
	okBtn.addActionListener (new ActionListener ( ) {
		public void actionPerformed (ActionEvent ae) {
		    okClicked( );
		}
	    });

	cancelBtn = new JButton (GuiUtil.getLocalString ("makegcodlg.cancelbtn.text"));
	cancelBtn.addActionListener (new ActionListener ( ) {
		public void actionPerformed (ActionEvent ae) {
		    // Cancel only hides the dialog; it is not disposed here.
		    setVisible (false);
		}
	    });

	btnPanelInset.add (okBtn);
	btnPanelInset.add (cancelBtn);
	btnPanel.add (btnPanelInset);

	getContentPane( ).add (titlePanel, BorderLayout.NORTH);
	getContentPane( ).add (bodyPanel, BorderLayout.CENTER);
	getContentPane( ).add (btnPanel, BorderLayout.SOUTH);
    }

    public void makeTitlePanel( ) {
	titlePanel = new PageTitle ("clusrGCO", GuiUtil.getLocalString("makegcodlg.titlepanel.text"));
    }

    public void makeBodyPanel( ) {

	bodyPanel = new InsetPanel (20, 2, 5, 20);
	bodyPanel.setLayout (new BorderLayout( ));

	InsetPanel panel1 = new InsetPanel (10, 0, 0, 10);
	panel1.setLayout (new BorderLayout (10, 5));
	JLabel nameLbl = new JLabel (GuiUtil.getLocalString ("makegcodlg.bodypanel.gconame"));
	nameTxt = new JComboBox ();
	nameTxt.setEditable (true);
	// Swing fires an item event for both deselection and selection, so fillList may run twice per
	// change. Both runs clear the models first, so the result is the same, but any arrow moves
	// made so far are discarded.
	nameTxt.addItemListener (new ItemListener( ) {
		public void itemStateChanged (ItemEvent ie) {
		    fillList( );
		}
	    });
	nameLbl.setLabelFor (nameTxt);
	panel1.add (nameLbl, BorderLayout.WEST);
	panel1.add (nameTxt, BorderLayout.CENTER);

	rightBtn = new JButton (IconTable.getIconTable ().getImageIcon ("RightArrow"));
	// The button is enabled only by valueChanged when a row is selected, so the index is valid.
	// updateControls then disables both arrows until the user selects again.
	rightBtn.addActionListener (new ActionListener ( ) {
		public void actionPerformed (ActionEvent ae) {
		    int i = exisClusList.getSelectedIndex ( );
		    String tmp = (String) exisClusModel.remove (i);
		    selClusModel.addElement (tmp);
		    updateControls ( );
		}
	    });

	leftBtn = new JButton (IconTable.getIconTable ().getImageIcon ("LeftArrow"));
	leftBtn.addActionListener (new ActionListener( ){
		public void actionPerformed (ActionEvent ae) {
		    int i = selClusList.getSelectedIndex ();
		    String tmp = (String) selClusModel.remove (i);
		    exisClusModel.addElement (tmp);
		    updateControls (  );
		}
	    });

	JPanel inrp = new JPanel (new BorderLayout( ));
	// The right arrow sits at the bottom of the upper cell and the left arrow at the top of the
	// lower cell, which places them together near the middle.
	inrp.add (BorderLayout.SOUTH, rightBtn);
	JPanel inlp = new JPanel (new BorderLayout( ));
	inlp.add (BorderLayout.NORTH, leftBtn);

	InsetPanel arrowPanel = new InsetPanel (40, 0, 0, 40);
	arrowPanel.setLayout (new GridLayout (2, 1));
	arrowPanel.add (inrp);
	arrowPanel.add (inlp);

	exisClusList = new JList (exisClusModel);
	exisClusList.addListSelectionListener (this);
	exisClusList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
	exisClusList.setVisibleRowCount (6);
	JScrollPane exisClusScrollPane = new JScrollPane (exisClusList);

	selClusList = new JList (selClusModel);
	selClusList.addListSelectionListener (this);
	selClusList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
	selClusList.setVisibleRowCount (6);
	JScrollPane selClusScrollPane = new JScrollPane (selClusList);

	InsetPanel panel2 = new InsetPanel (10, 10, 10, 10);
	panel2.setLayout (new GridLayout (1, 3));

	InsetPanel ep = new InsetPanel ();
	ep.setLayout (new BorderLayout (5, 5));
	JLabel lb1 = new JLabel (GuiUtil.getLocalString ("makegcodlg.bodypanel.exisclus"));
	lb1.setLabelFor (exisClusList);
	ep.add (lb1, BorderLayout.NORTH);
	ep.add (exisClusScrollPane, BorderLayout.CENTER);

	InsetPanel sp = new InsetPanel ();
	sp.setLayout (new BorderLayout ( 5, 5));
	JLabel lb2 = new JLabel (GuiUtil.getLocalString ("makegcodlg.bodypanel.selclus"));
	lb2.setLabelFor (selClusList);
	sp.add (lb2, BorderLayout.NORTH);
	sp.add (selClusScrollPane, BorderLayout.CENTER);

	panel2.add (ep);
	panel2.add (arrowPanel);
	panel2.add (sp);

	bodyPanel.add (panel1, BorderLayout.NORTH);
	bodyPanel.add (panel2, BorderLayout.CENTER);
	bodyPanel.add (new JSeparator(), BorderLayout.SOUTH);
    }

    public void populateData( ) {
	// The blank first entry means no GCO is named; okClicked rejects an empty name.
	nameTxt.addItem ("");
	Iterator itr = SimPool.getGCODispNames().iterator();

	while (itr.hasNext ()) {
	    String gcoName = (String) itr.next ( );
	    nameTxt.addItem (gcoName);
	}
    }

    public void fillList( ) {

	exisClusModel.removeAllElements( );
	selClusModel.removeAllElements( );

	Enumeration e = SimPool.getClusterPool ().keys( );
	String gcoName = null;

	// Keys are cluster names despite the variable name. A cluster is offered only if it is not the
	// default cluster, has GCO enabled, and is not already in a GCO.
	while (e.hasMoreElements( )) {
	    gcoName = (String) e.nextElement( );
	    SimCluster cluster = SimPool.getCluster (gcoName);
	    if ( !cluster.isDefaultCluster() && cluster.isGcoEnabled () && !cluster.isGcoConfigured ())
		exisClusModel.addElement (gcoName);
	}

	// taking into consideration editing of existing configuration
	SimGCO gco = SimPool.getGcoByDispName ((String) nameTxt.getSelectedItem ( ));

	// A name with no matching GCO is treated as new, and the selected list starts empty. Otherwise
	// the GCO's current members are preloaded.
	if (gco == null)
	    option = NEWGCO;
	else {
	    option = EDITGCO;
	    Iterator itr = gco.getClusList( ).iterator( );
	    while(itr.hasNext( )) {
		String tmp = (String) itr.next( );
		selClusModel.addElement (tmp);
	    }
	}
	numConfClus = selClusModel.getSize( );
	updateControls( );
    }


    public void updateControls() {
	// to disable the list if it has no items
	if (exisClusModel.isEmpty( ))
	    exisClusList.setEnabled (false);
	else
	    exisClusList.setEnabled (true);

	if (selClusModel.isEmpty())
	    selClusList.setEnabled (false);
	else
	    selClusList.setEnabled (true);

	// Both arrows start disabled after any refresh; only a list selection re-enables one.
	rightBtn.setEnabled (false);
	leftBtn.setEnabled (false);

    }

    public void okClicked() {

	if (((String) nameTxt.getSelectedItem( )).length( ) == 0) {
	    DialogBox.showError (this, GuiUtil.getErrorString ("1006"), getTitle());
	    return;
	}

	// In edit mode at least one cluster must be added. With 2 existing members, numConfClus is 2,
	// so 2 - 2 = 0 fails, while adding one gives 3 - 2 = 1 and passes.
	if (option == EDITGCO && (selClusModel.getSize( ) - numConfClus) < 1) {
	    DialogBox.showError (this, GuiUtil.getErrorString ("1008"), getTitle());
	    return;
	}

	// A new GCO needs at least two clusters.
	if (option == NEWGCO && selClusModel.getSize( ) <= 1) {
	    DialogBox.showError (this, GuiUtil.getErrorString ("1009"), getTitle());
	    return;
	}

	if (CustomTextField.hasNonEnglishChar (nameTxt.getSelectedItem ( ).toString( ))) {
	    DialogBox.showError (this, GuiUtil.getErrorString ("1012"), getTitle());
	    return;
	}

	// Collect the selected clusters that are not online
	Enumeration e = selClusModel.elements( );
	Vector offlineClus = new Vector();
	// Any selected cluster whose state is not RUNNING is collected for the confirmation message
	// shown below.
	while (e.hasMoreElements( )) {
	    String cluster = (String) e.nextElement();
	    if (SimPool.getCluster (cluster).getState() != SimWrapper.RUNNING)
		offlineClus.addElement (cluster);
	}

	// Runs after the earlier size checks, which guarantee a non-empty selection, as
	// isHomogenousPlatform requires.
	if (!isHomogenousPlatform()) {
	    DialogBox.showError (this, GuiUtil.getErrorString ("1007"), getTitle());
	    return;
	}

	if (offlineClus.size( ) > 0) {
	    StringBuffer message = new StringBuffer (GuiUtil.getLocalString ("makegcodlg.offlineclus.confirm1") +"\n");
	    for (int i = 0; i < offlineClus.size(); i++)
		message.append ("\t - \t" + offlineClus.get(i) + "\n");
	    message.append (GuiUtil.getLocalString ("makegcodlg.offlineclus.confirm2"));

	    if (DialogBox.showYesNo (this, message.toString (), getTitle( )) == DialogBox.NO)
		return;
	}

	// Command work happens on CmdThread while the wait dialog is shown; the thread hides that
	// dialog when done.
	WaitDlg waitDlg = new WaitDlg (GuiUtil.getParentFrame( this ),
				       getTitle( ), GuiUtil.getLocalString ("makegcodlg.waitdlg.body"));
	waitDlg.setThread (new CmdThread (waitDlg));
	waitDlg.setVisible( true );

	setVisible ( false );
    }

    /**
     * Compares every selected cluster's OS to the first one, ignoring case, so "Linux" and "linux"
     * match. It calls nextElement without checking, so the selected list must not be empty.
     */
    public boolean isHomogenousPlatform( ) {
	Enumeration e = selClusModel.elements();
	String platform = SimPool.getCluster ((String) e.nextElement( )).getOS( );

	while (e.hasMoreElements( )) {
	    if (!SimPool.getCluster ((String) e.nextElement( )).getOS().equalsIgnoreCase( platform))
		return false;
	}
	return true;
    }


    /**
     * Runs on CmdThread rather than the event thread. It copies the selected model into a Vector,
     * then uses that same Vector and key for the GCO creation, the saved preferences and the pool
     * entry.
     */
    private void fireCommand () {
	Enumeration e = selClusModel.elements();
	Vector clusters = new Vector ();

	while (e.hasMoreElements( )) {
	    clusters.addElement (e.nextElement( ));
	}

	SimGCOUtil.makeGCO (clusters);

	SimClusterPrefs cp = SimClusterPrefs.getSimConfigPrefs( );
	String keyForGco = getGCOKey (((String) nameTxt.getSelectedItem()).trim( ));
	cp.addGCO (keyForGco, ((String) nameTxt.getSelectedItem( )).trim( ), clusters);
	cp.savePrefs( );

	SimPool.addGcoToPool (keyForGco, new SimGCO (((String) nameTxt.getSelectedItem( )).trim( ), clusters));

    }

    /**
     * A new GCO gets "gco" plus one more than the number of existing display names; with 2
     * existing names this gives "gco3". Editing reuses the existing key for the display name.
     */
    public String getGCOKey (String keyStr) {
	if (option == NEWGCO) {
	    int gcoNo = 1;
	    gcoNo = SimPool.getGCODispNames ().size( ) + 1;
	    return "gco" + gcoNo;
	} else
	    return SimPool.getGcoKeyFor (keyStr);
    }


    public void valueChanged (ListSelectionEvent le) {
	// Selecting in one list clears the other's selection, so only the relevant arrow can be
	// active. The cleared list's own event has index -1 and is ignored.
	if (le.getSource( ) == exisClusList) {
	    if (exisClusList.getSelectedIndex( ) >=0) {
		rightBtn.setEnabled (true);
		selClusList.setSelectedIndex (-1);
	    }
	} else if (le.getSource( ) == selClusList) {
	    if(selClusList.getSelectedIndex( ) >=0) {
		exisClusList.setSelectedIndex (-1);
		// Clusters already configured in a GCO cannot be moved back, so existing members stay in
		// an edited GCO.
		if (SimPool.getCluster ((String) selClusList.getSelectedValue()).isGcoConfigured())
		    leftBtn.setEnabled (false);
		else
		    leftBtn.setEnabled (true);
	    }
	}
    }

    /**
     * Takes the wait dialog so it can hide it after fireCommand returns.
     */
    public class CmdThread extends Thread {
	JDialog dlg = null;

	public CmdThread (JDialog dlgP) {
	    dlg = dlgP;
	}

	public void run() {
	    fireCommand( );
	    dlg.setVisible (false);
	}
    }
}

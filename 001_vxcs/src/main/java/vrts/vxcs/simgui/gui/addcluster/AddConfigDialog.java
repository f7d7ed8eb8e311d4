/*
 * A modal form collects a simulated cluster's name, system name, simulator port, OS and an
 * optional wide-area connector port, then creates that cluster. The constructor builds the layout
 * and shows the dialog. Because the dialog is modal, the constructor blocks until the dialog is
 * disposed. On OK, getCommand validates the fields and returns a setup command or null. okClicked
 * runs that command through SimWrapper, then runs a copy command, records and saves the cluster in
 * SimClusterPrefs, and registers a SimCluster in SimPool. Cancel only disposes the dialog.
 */
package vrts.vxcs.simgui.gui.addcluster;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.cluster.ClusterPrefs;
import vrts.vxcs.simgui.prime.SimCluster;
import vrts.vxcs.simgui.prime.SimClusterPrefs;
import vrts.vxcs.simgui.prime.SimPool;
import vrts.vxcs.simgui.util.SimWrapper;
import vrts.vxcs.util.PseudoLogger;

/**
 * <P> Dialog for adding a new simulated cluster configuration.
 */


public class AddConfigDialog extends JDialog implements ItemListener, ActionListener {

    PageTitle titlePanel = null;
    InsetPanel bodyPanel = null;
    InsetPanel btnPanel = null;

    JLabel clusName = null;
    JLabel sysName = null;
    JLabel port = null;
    JLabel os = null;
    JLabel wacPort = null;

    CustomTextField clusText = null;
    CustomTextField sysText = null;
    CustomTextField portText = null;
    CustomTextField wacText = null;

    JComboBox osCombo = null;
    JCheckBox gcoChBox = null;

    /**
     * Shared constraints object. setGbcConstraints changes only its position and span before each
     * add, so the fill and insets set once in makeBodyPanel apply to every component.
     */
    GridBagConstraints gbc = null;

    JButton okBtn = new JButton (GuiUtil.getLocalString ("addconfdlg.okbtn.text"));
    JButton cancelBtn = new JButton (GuiUtil.getLocalString ("addconfdlg.cancelbtn.text"));

    ClusterPrefs clusterPrefs = ClusterPrefs.getPrefs();

    /**
     * Creates a new instance of AddConfigDialog
     */
    public AddConfigDialog (JFrame frame) {

	super (frame, GuiUtil.getLocalString ("addconfdlg.title"));
	setModal (true);
	GuiUtil.setVCSSimFrameIcon (frame);

	layoutComponents();
	pack();
	setLocationRelativeTo (frame);
	// On a modal dialog this call blocks until the dialog is closed, so the line after it runs
	// only then.
	setVisible (true);
	setResizable (false);
    }

    public void layoutComponents( )  {
	getContentPane( ).setLayout (new BorderLayout( ));

	titlePanel = new PageTitle ("clusternew", GuiUtil.getLocalString("addconfdlg.titlepanel.text"));

	// Making the bodyPanel
	bodyPanel = new InsetPanel (20, 2, 10, 20);
	makeBodyPanel( );

	// making the btnPanel
	btnPanel = new InsetPanel (10, 0, 0, 10);
	btnPanel.setLayout (new BorderLayout( ));
	btnPanel.add (new JSeparator( ), BorderLayout.NORTH);

	InsetPanel ibtnPanel = new InsetPanel (0, 4, 4, 0);
	ibtnPanel.setLayout (new FlowLayout (FlowLayout.RIGHT));

	InsetPanel innerbtnPanel = new InsetPanel ();
	innerbtnPanel.setLayout (new GridLayout (1, 2));
	innerbtnPanel.add (okBtn);
	innerbtnPanel.add (cancelBtn);
	ibtnPanel.add (innerbtnPanel);

	btnPanel.add (ibtnPanel, BorderLayout.CENTER);

	getContentPane( ).add (titlePanel, BorderLayout.NORTH);
	getContentPane( ).add (bodyPanel, BorderLayout.CENTER);
	getContentPane( ).add (btnPanel, BorderLayout.SOUTH);

	addListeners( );
    }

    public void makeBodyPanel( ) {
	clusName = new JLabel (GuiUtil.getLocalString ("addconfdlg.bodypanel.clusname"));
	sysName = new JLabel (GuiUtil.getLocalString ("addconfdlg.bodypanel.sysname"));
	port = new JLabel (GuiUtil.getLocalString ("addconfdlg.bodypanel.port"));
	os = new JLabel (GuiUtil.getLocalString ("addconfdlg.bodypanel.os"));
	wacPort = new JLabel (GuiUtil.getLocalString ("addconfdlg.bodypanel.wacport"));

	clusText = new CustomTextField (25);
	clusText.addVCSObjectNameConstraints();
	clusText.allowOnlyEnglish();
	// Mirrors the cluster name into the system name on every key release: typing "c1" sets the
	// system field to "c1_sys1", and clearing the name clears it. Any hand edit of the system name
	// is overwritten on the next key typed in the name field.
	clusText.addKeyListener (new KeyAdapter ( ) {
		public void keyReleased (KeyEvent ke) {
		    if (clusText.getText ( ).length( ) > 0)
			sysText.setText (clusText.getText( ) + "_sys1");
		    else
			sysText.setText ("");
		}
	    });

	sysText = new CustomTextField (25);
	sysText.addVCSObjectNameConstraints();
	sysText.allowOnlyEnglish();

	portText = new CustomTextField (7);
	portText.allowOnlyDigits();

	osCombo = new JComboBox( );
	// The blank first entry stands for no choice; getCommand treats a selected index of 0 or less
	// as a missing OS.
	osCombo.addItem ("");
	osCombo.addItem ("W2K3");
	osCombo.addItem ("W2K");
	osCombo.addItem ("Linux");
	osCombo.addItem ("Solaris");
	osCombo.addItem ("HP-UX");
	osCombo.addItem ("AIX");

	gcoChBox = new JCheckBox (GuiUtil.getLocalString ("addconfdlg.bodypanel.gcoenab"));
	gcoChBox.addItemListener (this);

	// The field starts at "-1" and stays disabled until the GCO box is checked; "-" is allowed as
	// an extra character so a negative value can be typed.
	wacText = new CustomTextField (7);
	wacText.setText ("-1");
	wacText.allowOnlyDigits();
	wacText.allowSpecialCharsAlso ("-");
	wacText.setEnabled (false);

	// Using GridBagConstraint
	bodyPanel.setLayout (new GridBagLayout( ));
	gbc = new GridBagConstraints ();
	gbc.fill = gbc.HORIZONTAL;
	gbc.insets = new Insets (2, 5, 2, 2);

	// Adding the components
	setGbcConstraints (0, 0, 1, 1);
	bodyPanel.add (clusName, gbc);
	setGbcConstraints (0, 1, 3, 1);
	bodyPanel.add (clusText, gbc);

	setGbcConstraints (1, 0, 1, 1);
	bodyPanel.add (sysName, gbc);
	setGbcConstraints (1, 1, 3, 1);
	bodyPanel.add (sysText, gbc);

	setGbcConstraints (2, 0, 1, 1);
	bodyPanel.add (port, gbc);
	setGbcConstraints (2, 1, 1, 1);
	bodyPanel.add (portText, gbc);
	setGbcConstraints (2, 2, 1, 1);
	bodyPanel.add (os, gbc);
	setGbcConstraints (2, 3, 1, 1);
	bodyPanel.add (osCombo, gbc);

	setGbcConstraints (3, 0, 2, 1);
	bodyPanel.add (gcoChBox, gbc);

	setGbcConstraints (4, 0, 1, 1);
	bodyPanel.add (wacPort, gbc);
	setGbcConstraints (4, 1, 1, 1);
	bodyPanel.add (wacText, gbc);
    }

    public void addListeners( ) {
	okBtn.addActionListener (this);
	cancelBtn.addActionListener (this);
    }

    /**
     * Unchecking restores "-1" and disables the field, so getCommand, which reads the port only
     * while the box is checked, never sees a stale value.
     */
    public void itemStateChanged (ItemEvent ie) {
	if (((JCheckBox) ie.getItem( )).isSelected( ))
	    wacText.setEnabled (true);
	else {
	    wacText.setText ("-1");
	    wacText.setEnabled (false);
	}
    }

    /**
     * Both buttons share this listener and are told apart by event source.
     */
    public void actionPerformed (ActionEvent ae) {
	if (ae.getSource( ) == okBtn)
	    okClicked( );
	else if (ae.getSource( ) == cancelBtn)
	    dispose( );
    }

    public void okClicked( ) {

	String command = getCommand( );
	StringBuffer errMsg = new StringBuffer ();

	// A null command means validation failed or the user declined; getCommand has already shown
	// any message.
	if (command == null)
	    return;

	    try {
		// An exit status of 0 counts as success. On any other status, the text collected in errMsg
		// is shown and the dialog stays open for correction.
		if ( SimWrapper.execCmd (command, errMsg, null) == 0) {
                    // The OS name is lowercased for the copy parameters, for example "Linux"
                    // becomes "linux". The status of the copy command is not checked.
                    String copyParams = SimWrapper.getCopyCmdParams (clusText.getText( ).trim(), ((String) osCombo.getSelectedItem( )).toLowerCase( ));
		    SimWrapper.execCmd ("copy " + copyParams, errMsg, null);

		    // The same trimmed values are written to the saved preferences and to the in-memory
		    // pool, so both describe the new cluster identically.
		    SimClusterPrefs cp = SimClusterPrefs.getSimConfigPrefs();
		    cp.addCluster (clusText.getText( ).trim(), portText.getText( ).trim(), wacText.getText().trim(), sysText.getText( ).trim(), (String) osCombo.getSelectedItem ( ));
		    cp.savePrefs();

		    SimCluster cluster = new SimCluster (clusText.getText( ).trim( ), portText.getText( ).trim( ), wacText.getText( ).trim( ), (String) osCombo.getSelectedItem ( ));
		    cluster.addSystems (sysText.getText ( ).trim ( ));
		    SimPool.addClusterToPool (clusText.getText( ).trim(), cluster);

		    dispose();
		} else {
		    DialogBox.showError (this, errMsg.toString( ), getTitle( ));
		}
	    }

	catch (Exception e) {
	}

    }

    /**
     * Builds "hasim -setupclus <name> -simport <port> [-wacport <n>] -sys <system>". For example,
     * c1, 14153, GCO off and c1_sys1 give "hasim -setupclus c1 -simport 14153 -sys c1_sys1". The
     * string is assembled first but returned only if every check passes.
     */
    public String getCommand( ) {

	String command = "hasim -setupclus " + clusText.getText( ).trim( ) + " -simport " + portText.getText( ).trim( );
	// Flag and accumulated text let one error dialog list all missing fields at once, each on its
	// own line as a tab, a dash and the field label.
	int nonEntryCheck = 0;
	String nonEntryFields = "";

	if (clusText.getText( ).length( ) == 0) {
	    nonEntryCheck = 1;
	    nonEntryFields += "\t - " + clusName.getText( ) + "\n";
	}

	if (portText.getText( ).length( ) == 0) {
	    nonEntryCheck = 1;
	    nonEntryFields += "\t - " + port.getText( ) + "\n";
	}

	if (sysText.getText( ).length( ) == 0) {
	    nonEntryCheck = 1;
	    nonEntryFields += "\t - " + sysName.getText( ) + "\n";
	}

	if (osCombo.getSelectedIndex( ) <= 0) {
	    nonEntryCheck = 1;
	    nonEntryFields += "\t - " + os.getText( ) + "\n";
	}

	if (nonEntryCheck != 0) {
	    DialogBox.showError (this, GuiUtil.getErrorString ("1005", new Object[] {nonEntryFields}), getTitle( ));
	    return null;
	}

	String wac = "";
	if (gcoChBox.isSelected( ) == true) {
	    if (wacText.getText( ).trim().length( ) == 0) {
		DialogBox.showError (this, GuiUtil.getErrorString ("1005", new Object[] { "\t - " + wacPort.getText( ) }), getTitle( ));
		return null;
	    }

	    // A value of -1 or lower asks the user to confirm. Answering No abandons the command by
	    // returning null.
	    if (Integer.parseInt (wacText.getText( )) <= -1) {
		if (DialogBox.showYesNo (this, GuiUtil.getLocalString ("addconfdlg.wacerror.body"), getTitle( )) == DialogBox.NO)
		    return null;
	    }

	    wac = " -wacport " + wacText.getText( ).trim( );
	}

	command += wac + " -sys " + sysText.getText( );

	// The final command is printed to standard output only in debug mode.
	if (PseudoLogger.isDebug( ))
	    System.out.println ("Command : " + command);

	return command;
    }


    /**
     * row sets gridy and col sets gridx; gw and gh set the cell span.
     */
    public void setGbcConstraints (int row, int col, int gw, int gh) {
	gbc.gridy = row;
	gbc.gridx = col;
	gbc.gridwidth = gw;
	gbc.gridheight = gh;
    }

}

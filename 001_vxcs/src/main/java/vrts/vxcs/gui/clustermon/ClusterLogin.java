/*
 * Modal login dialog for one cluster that drives the connection handshake and the first snapshot.
 * Its content pane is a CardLayout with three cards: the login fields, a connection spinner and a
 * snapshot progress animation. showLoginPanel, showConnectionPanel and showProgressPanel switch
 * between them and set the progpanel and connpanel flags, which decide which cancel button Escape
 * or window close presses and whether a login may be sent. Credentials go out through the
 * cluster's update handler and results come back as codes in receiveIpmMsg. After a successful
 * login, update follows the snapshot notifications to set up the attribute pool and locale data,
 * then closes the dialog and opens the explorer view.
 */
package vrts.vxcs.gui.clustermon;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomPasswordField;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.DescriptionWnd;
import vrts.vxcs.gui.widgets.ImageButton;
import vrts.vxcs.gui.widgets.SnapshotAnim;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.IpmListener;
import vrts.vxcs.ipm.ipm.IpmMsgFormatException;
import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterPrefs;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.SnapNotifyMsg;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;
import vrts.vxcs.util.i18n.I18NUtil;

public class ClusterLogin extends JDialog
    implements Observer, ActionListener, IpmListener, IUpdatePrefs {

    /**
     * Action commands that actionPerformed tests. An action that matches none of them, and whose
     * source is not logField, is treated as a login request.
     */
    public static final String CMD_OK = "ok";
    public static final String CMD_CANCEL = "cancel";
    public static final String CMD_CANCEL_SNAP = "cancelsnap";
    public static final String CMD_CANCEL_CONN = "cancelconn";

    CustomTextField logField;
    CustomPasswordField passField;
    JButton okB, canB;
    JButton canB1;
    JButton canB2;
    Cluster cluster;
    ClusterUpdateHandler m_ClusterUpdater = null;
    JLabel                    domainL = null;
    CustomTextField           domainField;
    JLabel                    abL = null;
    JComboBox                 abCombo;
    JLabel                    dtL = null;
    JComboBox                 dtCombo;

    /**
     * Owning panel that performs logout, logged-in bookkeeping and the explorer launch, and holds
     * the askForCreds flag that this dialog sets.
     */
    ClusterPanel clusPanel = null;
    // added for snapshot
    JPanel snapshotpanel;
    SnapshotAnim aniObj;
    JLabel meslabel;

    // connection panel
    JPanel connectionPanel = null;
    /**
     * Set in createConnectionPanel to the same label object as statusL, so the spinner text
     * written to statusL appears on the connection card.
     */
    JLabel theSpinnerLabel = null;
    JLabel statusL = null;
    String clusterName = null;
    /**
     * Spinner thread; a new one is created on each showConnectionPanel call, and every
     * receiveIpmMsg outcome stops it.
     */
    StatusThread statusThread = null;

    /**
     * Card names for the CardLayout in container; the show* methods switch cards by these keys.
     */
    public static final String LOGINPANEL = "login";
    public static final String SNAPSHOTPANEL ="snapshot";
    public static final String CONNECTIONPANEL = "connection";
    JComponent container;
    /**
     * True while the snapshot card is shown; cancel and windowClosing then press canB1 instead of
     * canB, and actionPerformed ignores login requests.
     */
    private boolean progpanel;
    /**
     * True while the connection card is shown; it also blocks login requests in actionPerformed
     * and is cleared again by showLoginPanel.
     */
    private boolean connpanel= false;
    private boolean connected = false;

    public final static String ATTRPOOLDIRNAME = "attrpool";

    private static String attrBaseDir = null;
    private static String defAttrBaseDir = null;
    private static String installDir = null;

    JButton expandBut = null;
    /**
     * Whether the broker and domain type rows are currently shown by the advanced toggle.
     */
    private boolean expanded = false;

    private GuiCmdClient m_cmdclient = null;

    ImageButton domHelp;
    ImageButton domTypeHelp;
    ImageButton abHelp;
    JPanel domPanel, domTypePanel, abPanel;
    private DescriptionWnd m_DescWnd = null;

    static {
	// Resolves the attribute pool directories and the install directory once per class load,
	// making sure each base ends with the platform separator before appending. For example, a base
	// of /opt/gui becomes /opt/gui/attrpool, and the same base stays /opt/gui/ for the install
	// directory.
	String fileSep = System.getProperty("file.separator");
	String attrBase = PrimeUtil.getAttrPoolDir();
	if ( !attrBase.endsWith(fileSep) ) {
	    attrBase += fileSep;
	}
	attrBaseDir = attrBase + ATTRPOOLDIRNAME;
	String defAttrBase = PrimeUtil.getDefaultAttrPoolDir();
    	if ( !defAttrBase.endsWith(fileSep) ) {
    		defAttrBase += fileSep;
    	}
    	defAttrBaseDir = defAttrBase + ATTRPOOLDIRNAME;
	String instDir = PrimeUtil.getGUIInstallDir();
	if ( !instDir.endsWith(fileSep) ) {
	    instDir += fileSep;
	}
	installDir = instDir;
    }

    public ClusterLogin(Frame parent, ClusterPanel ip, String csName) {
	super(parent, csName + " - " + GuiUtil.getLocalString("clogin.title"));
	this.clusterName = csName;
	this.clusPanel = ip;
	// Registers for look-and-feel and font changes, which arrive through updateLnF and
	// updateIconFontSize; cleanup unregisters it.
	Prefs.getPrefs().register(this);

	GuiUtil.setVCSDialogIcon(this);

	setModal(true);

	// Escape runs CancelAction, which presses whichever cancel button suits the card on show, so
	// it behaves exactly like a click.
	getRootPane().registerKeyboardAction(getActionForCancel(), "EscapeKey",
		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

	// ip must not be null, because the cluster and its update handler are read from it here and
	// used throughout the dialog.
	this.cluster = ip.getCluster();
	m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(cluster);

	container = (JComponent) getContentPane();
	CardLayout cardLayout = new CardLayout();
	container.setLayout(cardLayout);

	JPanel pp = new JPanel();

	container.add(pp, LOGINPANEL);
	pp.setLayout(new GridBagLayout());
	GridBagConstraints c  = new GridBagConstraints();
	c.weightx             = 1.0;
	c.weighty             = 10;
	c.gridheight          = 10;
	c.fill                = GridBagConstraints.BOTH;
	c.insets              = new Insets(14, 5, 1, 10);
	c.gridwidth           = GridBagConstraints.RELATIVE;

	JLabel logL           = new JLabel(GuiUtil.getLocalString("clogin.login"), SwingConstants.CENTER);
	pp.add(logL, c);

	c.gridwidth           = GridBagConstraints.REMAINDER;
	logField              = new CustomTextField(16);
	logField.allowNonEnglish();
	logL.setLabelFor(logField);

	logField.requestFocus();
	logField.addActionListener(this);
	// OK is enabled only while the login field has text. The check runs on each key release and
	// again on focus loss, so pasted or cleared text is caught either way.
	logField.addKeyListener(new KeyListener(){
	    public void keyTyped(KeyEvent ke){}
	    public void keyPressed(KeyEvent ke){}
	    public void keyReleased(KeyEvent ke){
		if(logField.getText().length() != 0) {
		    okB.setEnabled(true);
		} else {
		    okB.setEnabled(false);
		}
	    }
	});
	logField.addFocusListener(new FocusListener(){
		public void focusGained(FocusEvent fe){}
		public void focusLost(FocusEvent fe){
		    if(logField.getText().length() != 0) {
			okB.setEnabled(true);
		    } else {
			okB.setEnabled(false);
		    }
		}
	    });

	pp.add(logField, c);
	logField.requestFocus();

	c.insets              = new Insets(6, 5, 1, 10);
	c.gridwidth           = GridBagConstraints.RELATIVE;
	JLabel passL          = new JLabel(GuiUtil.getLocalString("clogin.passwd"), SwingConstants.CENTER);
	pp.add(passL, c);

	c.gridwidth           = GridBagConstraints.REMAINDER;
	passField             = new CustomPasswordField(16);
	passL.setLabelFor(passField);
	passField.addActionListener(this);
	pp.add(passField, c);

	c.gridwidth = GridBagConstraints.RELATIVE;
	// The domain, broker and domain type rows are built hidden. showLoginPanel reveals them only
	// when the handler reports VSS security.
	domainL = new JLabel(GuiUtil.getLocalString("clogin.domain"), SwingConstants.CENTER);
	c.insets              = new Insets(6, 5, 1, 10);
	pp.add(domainL, c);

	c.gridwidth = GridBagConstraints.REMAINDER;
	domainField = new CustomTextField(16);
	domainL.setLabelFor(domainField);
	domainField.setVisible(false);
	domainL.setVisible(false);

	domPanel = new JPanel(new BorderLayout());
	domHelp = new ImageButton(IconTable.getIconTable().getImageIcon("conthelp"));
	domHelp.setContentAreaFilled(false);
	domHelp.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    showDescWnd(ae);
		}
	    });
	domHelp.setVisible(false);
	domPanel.setVisible(false);
	domPanel.add(domainField, BorderLayout.CENTER);
	domPanel.add(domHelp, BorderLayout.EAST);

	pp.add(domPanel,c);

	domainField.addActionListener(this);

	c.gridwidth = GridBagConstraints.RELATIVE;
	abL = new JLabel(GuiUtil.getLocalString("clogin.ablist"), SwingConstants.CENTER);
	pp.add(abL, c);

	c.gridwidth = GridBagConstraints.REMAINDER;
	abCombo = new JComboBox();
	abCombo.setEditable(true);
	abL.setLabelFor(abCombo);
	abCombo.setVisible(false);
	abL.setVisible(false);

	abPanel = new JPanel(new BorderLayout());
	abHelp = new ImageButton(IconTable.getIconTable().getImageIcon("conthelp"));
	abHelp.setContentAreaFilled(false);
	abHelp.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    showDescWnd(ae);
		}
	    });
	abHelp.setVisible(false);
	abPanel.setVisible(false);
	abPanel.add(abCombo, BorderLayout.CENTER);
	abPanel.add(abHelp, BorderLayout.EAST);

	pp.add(abPanel, c);

	c.gridwidth = GridBagConstraints.RELATIVE;
	dtL = new JLabel(GuiUtil.getLocalString("clogin.domaintype"), SwingConstants.CENTER);
	c.insets = new Insets(6, 5, 1, 10);
	pp.add(dtL, c);

	c.gridwidth = GridBagConstraints.REMAINDER;
	// Fixed list of domain types; showLoginPanel preselects the one the IPM channel currently
	// reports.
	dtCombo = new JComboBox();
	dtCombo.addItem("nt");
	dtCombo.addItem("unixpwd");
	dtCombo.addItem("nis");
	dtCombo.addItem("nisplus");
	dtCombo.addItem("vx");
	dtCombo.addItem("ldap");

	dtCombo.setEditable(false);
	dtL.setLabelFor(dtCombo);
	dtCombo.setVisible(false);
	dtL.setVisible(false);

	domTypePanel = new JPanel(new BorderLayout());
	domTypeHelp = new ImageButton(IconTable.getIconTable().getImageIcon("conthelp"));
	domTypeHelp.setContentAreaFilled(false);
	domTypeHelp.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    showDescWnd(ae);
		}
	    });
	domTypeHelp.setVisible(false);
	domTypePanel.setVisible(false);
	domTypePanel.add(dtCombo, BorderLayout.CENTER);
	domTypePanel.add(domTypeHelp, BorderLayout.EAST);

	pp.add(domTypePanel, c);

	c.insets = new Insets(0, 0, 0, 0);

	c.weightx             = 1.0;
	c.weighty             = 10;
	c.gridwidth           = GridBagConstraints.REMAINDER;

	statusL               = new JLabel(" ");

	c.insets              = new Insets(13, 10, 0, 8);
	pp.add(new JSeparator(), c);

	c.insets              = new Insets(6, 2, 2, 2);
	c.weighty             = 10;
	// Adding a panel to Hold all Buttons
	JPanel buttonPanel  = new JPanel();
	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

	expandBut = new JButton("<html><u>" +
		GuiUtil.getLocalString("clogin.advanced.text") + "</u><html>");
	expandBut.setContentAreaFilled(false);
	expandBut.setForeground(Color.blue);
	expandBut.setFocusable(false);
	expandBut.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	expandBut.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 15));
	expandBut.setVisible(false);
	// Toggles only the broker and domain type rows; the domain row is governed by showLoginPanel.
	// The dialog is repacked after each toggle so its size matches the rows now visible.
	expandBut.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    if(expanded == true) {
			expandBut.setText("<html><u>" +
				GuiUtil.getLocalString("clogin.advanced.text") +
				"</u></html>");
			dtL.setVisible(false);
			abL.setVisible(false);
			dtCombo.setVisible(false);
			abCombo.setVisible(false);
			abHelp.setVisible(false);
			domTypeHelp.setVisible(false);
			abPanel.setVisible(false);
			domTypePanel.setVisible(false);
			expanded = false;
			// Resize to fit the components.
			ClusterLogin.this.pack();
		    } else {
			expandBut.setText("<html><u>" +
				GuiUtil.getLocalString("clogin.collapse.text") +
				"</u><html>");
			dtL.setVisible(true);
			abL.setVisible(true);
			dtCombo.setVisible(true);
			abCombo.setVisible(true);
			domTypeHelp.setVisible(true);
			abHelp.setVisible(true);
			abPanel.setVisible(true);
			domTypePanel.setVisible(true);
			expanded = true;
			// Resize to fit the components.
			ClusterLogin.this.pack();
		    }
		}
	    });

	buttonPanel.add(expandBut);
	okB = new JButton(GuiUtil.getLocalString("clogin.ok"));
	// Starts disabled because the login field starts empty; the key and focus listeners above turn
	// it on.
	okB.setEnabled(false);
	okB.setActionCommand(CMD_OK);
	okB.addActionListener(this);
	buttonPanel.add(okB);


	canB = new JButton(GuiUtil.getLocalString("clogin.cancel"));
	canB.setActionCommand(CMD_CANCEL);
	canB.addActionListener(this);
	buttonPanel.add(canB);

	pp.add(buttonPanel,c);


	// The snapshot and connection cards are built after statusL exists, because
	// createConnectionPanel places that same label on its card.
	createSnapshotPanel();
	container.add(snapshotpanel, SNAPSHOTPANEL);
	createConnectionPanel();
	container.add(connectionPanel,CONNECTIONPANEL);

	addFocusListener(new FocusAdapter() {
		@Override
		public void focusGained(FocusEvent fe)
		{
		logField.requestFocus();
		}
	    }
	);

	// Closing the window is routed through the same cancel buttons, so the logout or IPM stop for
	// the current card still runs.
	addWindowListener(new WindowAdapter()
	    {
		@Override
		public void windowClosing(WindowEvent we)
		{
		if(progpanel) {
		    canB1.doClick();
		} else
		    canB.doClick();
		}
	    }
	);

	// Connection and login results from the IPM channel arrive in receiveIpmMsg from this point
	// on.
	m_ClusterUpdater.getIpmChannel().registerListener(this);

	pack();
    }


    public ActionListener getActionForCancel() {
	return new CancelAction();
    }

    /**
     * Escape handler. Only the message line depends on the debug flag; the stack trace is printed
     * whenever cancel throws.
     */
    class CancelAction extends AbstractAction {
	  public void actionPerformed(ActionEvent ae) {
	    try {
	      cancel();
	    }
	    catch (Exception ex) {
	      if(PseudoLogger.isDebug())
		System.out.println("Cancel failed - " + ex.getMessage());
			ex.printStackTrace();
	    }
	  }

      }
    /**
     * Presses canB1 while the snapshot card is up and canB otherwise, so the matching branch of
     * actionPerformed performs the cancel.
     */
    public void cancel() throws Exception
    {
	   if(progpanel)
	       canB1.doClick();
	   else
	       canB.doClick();
    }

    /**
     * Builds the snapshot card: the animation in the centre, the status message with a separator
     * below it, and a cancel button that sends CMD_CANCEL_SNAP. update later fills meslabel and
     * advances aniObj.
     */
    protected void createSnapshotPanel() {
	IconTable.getIconTable();
	snapshotpanel = new JPanel(new BorderLayout());

	JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(BorderFactory.createEmptyBorder());

	aniObj = new SnapshotAnim();

	meslabel = new JLabel("Progress...");
	meslabel.setFocusable(true);

	InsetPanel ips = new InsetPanel(4,4,4,4);
	ips.setLayout(new BorderLayout());
	ips.add("North", meslabel);
	ips.add("South", new JSeparator());

	JPanel sb_buttons  = new JPanel();
	sb_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

	canB1 = new JButton(GuiUtil.getLocalString("clogin.cancel"));
	canB1.setActionCommand(CMD_CANCEL_SNAP);
	canB1.addActionListener(this);
	sb_buttons.add(canB1);

	panel.add("Center", aniObj);
	panel.add("South", ips);


	snapshotpanel.add("Center",panel);
	snapshotpanel.add("South", sb_buttons);
    }

    /**
     * Builds the connection card around statusL, which must already exist, together with a cancel
     * button that sends CMD_CANCEL_CONN.
     */
    public void createConnectionPanel() {
	connectionPanel = new JPanel(new BorderLayout());

	JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(BorderFactory.createEmptyBorder());
	theSpinnerLabel = statusL;

	JPanel sb_buttons  = new JPanel();
	sb_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

	canB2 = new JButton(GuiUtil.getLocalString("clogin.cancel"));
	canB2.setActionCommand(CMD_CANCEL_CONN);
	canB2.addActionListener(this);
	sb_buttons.add(canB2);

	panel.add(BorderLayout.CENTER,theSpinnerLabel);
	panel.add(BorderLayout.SOUTH,new JSeparator());

	connectionPanel.add(BorderLayout.CENTER,panel);
	connectionPanel.add(BorderLayout.SOUTH,sb_buttons);
    }


    /**
     * Sends the typed credentials through the update handler, whose reply arrives later in
     * receiveIpmMsg. An empty password is sent as a one-character NUL string, never as an empty
     * string. An empty login beeps, shows an error and clears the fields without contacting the
     * cluster.
     */
    protected void validLogin() {
	String logItem = logField.getText();
	char[] passItem = passField.getPassword();

	String passString = new String(passItem);

	if((passString == null) || (passString.equals(""))) {
	    passString = "\0";
	}

	if( (logItem != null) &&
		(!logItem.equals("")) ) {
	    // With VSS security the broker and domain type are pushed to the channel before logging
	    // in. A login of user@dom splits at the first @ into user and dom, overriding the domain
	    // field; a@b@c gives user a and domain b@c.
	    if (m_ClusterUpdater.isVSSSecurityEnabled()) {
		clusPanel.askForCreds = true;
		String domainName = domainField.getText();
		String broker = (String)abCombo.getSelectedItem();
		String domType = (String)dtCombo.getSelectedItem();

		m_ClusterUpdater.getIpmChannel().setBroker(broker);
		m_ClusterUpdater.getIpmChannel().setDomainType(domType);
		int ndx = logItem.indexOf("@");
		if (ndx != -1) {
		    domainName = logItem.substring(ndx+1);
		    logItem = logItem.substring(0,ndx);
		}
		m_ClusterUpdater.ipmLogin(logItem, passString, domainName);
	    }
	    else
		m_ClusterUpdater.ipmLogin(logItem, passString);

	    // The wait cursor stays on until receiveIpmMsg resets it after the reply.
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	} else {
	    Toolkit.getDefaultToolkit().beep();
	    Object  messageArgs[] = { clusterName };
	    DialogBox.showError(this,
		    GuiUtil.getErrorString("3"),
		    GuiUtil.getLocalString("err.title.host",  messageArgs));
	    resetLoginPanel();
	}
    }

    public void actionPerformed(ActionEvent actionEvent) {

	// Cancelling during the snapshot stops observing the handler, logs out and hides the dialog.
	// It then puts the login card back so the same dialog can be shown again.
	if(CMD_CANCEL_SNAP.equals(actionEvent.getActionCommand())) {

	    // Reset the cluster and login panel info.
	    if (m_ClusterUpdater != null) {
		m_ClusterUpdater.deleteObserver(ClusterLogin.this);
	    }
	    // Logout of the cluster
	    clusPanel.logout();

	    clusPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    meslabel.setText(" ");
	    aniObj.endSnapShot();
	    this.setVisible(false);
	    showLoginPanel();
	    connected = false;
	} else if(CMD_CANCEL.equals(actionEvent.getActionCommand())) {
	    // Cancel on the login card and cancel on the connection card do the same work: stop the
	    // spinner, stop IPM and hide.
	    if (statusThread != null) {
		statusThread.stopThread();
	    }
	    m_ClusterUpdater.stopIPM();
	    this.setVisible(false);
	    connected = false;
	} else if (CMD_CANCEL_CONN.equals(actionEvent.getActionCommand())) {
	    if (statusThread != null) {
		statusThread.stopThread();
	    }
	    m_ClusterUpdater.stopIPM();
	    this.setVisible(false);
	    connected = false;
	} else if (actionEvent.getSource().equals(logField)) {
	    passField.requestFocus();
	}  else {
	    // Every other action, such as OK, Enter in the password field or Enter in the domain
	    // field, attempts a login unless a progress or connection card is showing.
	    if (progpanel || connpanel)
		return;

	    validLogin();
	}
    }




    public static final void main(String[] args) {
	ClusterLogin temp = new ClusterLogin(null, null, "Testing");
	temp.setVisible(true);
    }

    public void showProgressPanel() {
	// The cancel button is re-enabled here because the final snapshot message disables it.
	canB1.setEnabled(true);

	progpanel = true;
	CardLayout cl = (CardLayout)(container.getLayout());
	cl.show(container, SNAPSHOTPANEL);

	// start the animation
	aniObj.beginSnapShot();
    }

    /**
     * Starts the spinner on statusL and marks the connection as pending. connpanel stays set until
     * showLoginPanel clears it.
     */
    public void showConnectionPanel() {
	statusThread = new StatusThread();
	statusThread.start();
	connected = false;
	connpanel = true;
	CardLayout cl = (CardLayout) (container.getLayout());
	cl.show(container, CONNECTIONPANEL);
	canB2.requestFocus();
    }

    public void showLoginPanel() {

	// Check to see if VSS Security is enabled
	if(m_ClusterUpdater.isVSSSecurityEnabled()) {
	    domainL.setVisible(true);
	    domainField.setVisible(true);
	    domHelp.setVisible(true);
	    domPanel.setVisible(true);
	    Vector abList = ((m_ClusterUpdater.getIpmChannel()).getABList());
	    abCombo.removeAllItems();
	    for(int i = 0; i < abList.size(); i++) {
		abCombo.addItem(abList.get(i));
	    }


	    // check if there are any previous entries stored in the
	    // cluster Properties
	    String abs = ClusterPrefs.getPrefs().getClusterPref(cluster.name(), "ablist");
	    if (abs != null) {
		StringTokenizer st = new StringTokenizer(abs, ",");
		while(st.hasMoreElements()) {
		    String h = (String) st.nextElement();
		    // if this host is not part of the list then add to the combo
		    if (!abList.contains(h)) {
			abCombo.addItem(h);
		    }
		}
	    }
	    String domType = (m_ClusterUpdater.getIpmChannel().getDomainType());

	    dtCombo.setSelectedItem(domType);
	    expandBut.setVisible(true);
	    expandBut.setFocusable(true);
	    // Repacked so the dialog size follows the rows just shown or hidden.
	    pack();

	} else {
	    // hide the domain name and domain type panel.
	    domainL.setVisible(false);
	    domainField.setVisible(false);
	    abL.setVisible(false);
	    abCombo.setVisible(false);
	    dtL.setVisible(false);
	    dtCombo.setVisible(false);
	    expandBut.setFocusable(false);
	    expandBut.setVisible(false);
	    domHelp.setVisible(false);
	    domTypeHelp.setVisible(false);
	    abHelp.setVisible(false);
	    abPanel.setVisible(false);
	    domPanel.setVisible(false);
	    domTypePanel.setVisible(false);
	    pack();
	}

	// Returning to the login card clears both card flags, so login requests are accepted again and
	// close or Escape presses canB.
	progpanel = false;
	connpanel = false;
	CardLayout cl = (CardLayout)(container.getLayout());
	cl.show(container, LOGINPANEL);

	// stop the animation if it was going
	if (aniObj != null)
	    aniObj.endSnapShot();
    }


    // clear the login fields
    public void resetLoginPanel() {
	// Clears both fields and the snapshot message and disables OK, since the login field is now
	// empty.
	logField.setText("");
	passField.setText("");
	logField.requestFocus();
	meslabel.setText(" ");
	okB.setEnabled(false);

	fieldWorkaround();
    }

    // private helper method
    private void fieldWorkaround() {
	// Selects the whole text of both fields; right after a reset both are empty, so each selection
	// is from 0 to 0.
	logField.setSelectionStart(0);
	logField.setSelectionEnd(logField.getText().length());

	passField.setSelectionStart(0);
	passField.setSelectionEnd(passField.getPassword().length);

    }

    /**
     * Observer callback for snapshot notifications, registered by addObserverToCluster. The
     * message must be a NotifyMsg. Progress messages move the animation and the text, and the
     * final messages decide when the dialog closes.
     */
    public void update(Observable observable, Object message)
    {
	NotifyMsg notifyMsg = (NotifyMsg)message;
	notifyMsg.obj.thorTypeIndex();

	switch (notifyMsg.act) {

	    case NotifyMsg.ACT_BEGIN_SNAPSHOT : // begin snapshot
		// Begin and end snapshot messages are honoured only for clusters that support I18N;
		// interim progress is shown for any cluster.
		if (cluster.supportsI18N() && notifyMsg.sub != null) {
		    if (notifyMsg.sub instanceof SnapNotifyMsg ) {
			SnapNotifyMsg temp = (SnapNotifyMsg) notifyMsg.sub;
			aniObj.gettingInfoOf(temp.getIndex());
			meslabel.setText(temp.getMsg());
		    }
		}
		break;

	    case NotifyMsg.ACT_BEGIN_INT_SNAPSHOT : // snapshot progress
		if ((notifyMsg.sub != null)) {
		    SnapNotifyMsg temp = (SnapNotifyMsg) notifyMsg.sub;
		    aniObj.gettingInfoOf(temp.getIndex());
		    meslabel.setText(temp.getMsg());
		}
		break;
	    case NotifyMsg.ACT_END_SNAPSHOT : // end snapshot
		if (cluster.supportsI18N() && notifyMsg.sub != null) {
		    if (notifyMsg.sub instanceof SnapNotifyMsg ) {
			SnapNotifyMsg temp = (SnapNotifyMsg) notifyMsg.sub;
			// Cleanup runs only when the end-of-snapshot message carries index 9. For I18N
			// clusters this is how the dialog closes, after initI18N has run on the interim end.
			if ( temp.index == 9 ){
			    cleanAfterAnim();
			}
		    }
		}
		break;
	    case NotifyMsg.ACT_END_INT_SNAPSHOT : // snapshot done
		{
		// Disable cancel button
		canB1.setEnabled(false);
		// Create an attribute pool and initialize it if the cluster
		// supports attributes
		AttributeUtils.setAttrPoolDir(attrBaseDir);
		if( PseudoLogger.isDebug()) {
		    System.out.println("Setting attrpool dir = " + attrBaseDir);
		}

		AttributeUtils.setDefaultAttrPoolDir(defAttrBaseDir);
		if( PseudoLogger.isDebug()) {
		    System.out.println("Setting default attrpool dir = " + defAttrBaseDir);
		}

		AttributeUtils.setInstallDir(installDir);
		if( PseudoLogger.isDebug() ) {
		    System.out.println("Setting install dir = " + installDir);
		}
		// Check if attributes are supported by the cluster
		String versionNo = cluster.getClusterVersionNo();
		// Version numbers are compared as strings, so "410" passes and "320" does not. Only
		// passing clusters get an attribute pool, initialised with the channel's VSS credentials,
		// or without them on a simulator.
		if(versionNo != null && versionNo.compareTo("400") >= 0) {
		    m_ClusterUpdater.beginAttrPoolSnapshot();
		    // Initialize attribute pool.
			if (!cluster.isVCSSimulator())
				AttributeUtils.initAttrPool(cluster,
					GuiUtil.m_curr_locale,
					m_ClusterUpdater.getIpmChannel().getVSSCreds());
			else
				AttributeUtils.initAttrPoolForSim(cluster,
					GuiUtil.m_curr_locale);
		    m_ClusterUpdater.endAttrPoolSnapshot();
		}
		Object vcsMode = cluster.getVCSMode();

		// On a real cluster, a null VCS mode or an Integer mode of 0 ends handling here without
		// closing the dialog. Simulators skip this check.
		if (!cluster.isVCSSimulator()) {
			if (vcsMode == null)
				break;

			if (vcsMode instanceof Integer &&
				((Integer)vcsMode).intValue() == 0) {
				return;
			}
		}

		// Clusters without I18N close at once. The others load locale data first and close on the
		// later end-of-snapshot message with index 9.
		if (!cluster.supportsI18N())
		{
		    cleanAfterAnim();
		    break;
		}

		initI18N();
	    }
	}
    }


    /**
     * Order matters here. The explorer frame is obtained while the dialog is still up, the dialog
     * is disposed, and only then is the frame shown and followed by the alerts dialog and the
     * group wizard.
     */
    public void cleanAfterAnim() {
	// clean up the cluster prop panel
	resetLoginPanel();
	meslabel.setText(GuiUtil.getLocalString("begingsnapshot.explr.launch"));
	clusPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	JFrame f = clusPanel.triggerExplrViewAfterLogin();

	aniObj.endSnapShot();
	dispose();

	if (f != null)
	    f.setVisible(true);
	clusPanel.showAlertsDialog();
	clusPanel.startWizardIfNoGroups();
    }

    /**
     * Locale data is fetched between begin and end locale snapshot calls on the handler, and every
     * path here ends the snapshot. English skips the fetch entirely.
     */
    private void initI18N(){
	m_ClusterUpdater.beginLocaleInfoSnapshot();

	if(PrimeUtil.current_language.equalsIgnoreCase("en")){
	    m_ClusterUpdater.endLocaleInfoSnapshot();
	    return;
	}
	try {
		String hostName = m_ClusterUpdater.getHostName();

		// The command client talks to the cluster's command server using the channel's VSS
		// credentials. An exception while creating it is swallowed, and the preparation below
		// proceeds with the client field as it stands.
		m_cmdclient = new GuiCmdClient(hostName,
						m_ClusterUpdater.getCluster().getCmdServerPort(),
						m_ClusterUpdater.getIpmChannel().getVSSCreds());

	} catch (Exception e){}
	String version = cluster.getClusterVersionNo();

	// with DR support the locale jars are fetched through the command client
	if(cluster.supportsDR())
	    I18NUtil.prepareForI18N(PrimeUtil.current_language,
				    m_cmdclient,
				    version);
	else { // otherwise the locale jars are looked up under the pre4.0 directory
	    // Clusters without DR support are given a local prefix: the GUI base dir followed by
	    // pre4.0 and a separator.
	    String prefix = PrimeUtil.getGUIBaseDir()+"pre4.0" + File.separator;
	    I18NUtil.prepareForI18N(PrimeUtil.current_language,
				    prefix,
				    m_cmdclient,
				    version);
	}

	try {
		// Errors while closing the command client are ignored so that the locale snapshot below is
		// still ended.
		if(m_cmdclient!=null)
			m_cmdclient.cleanup();
		m_cmdclient = null;
	} catch(InvalidVListException ie){
	} catch(IOException ie){
	} catch(IpmMsgFormatException ie){
	}

	m_ClusterUpdater.endLocaleInfoSnapshot();
    }

    /**
     * Called on LOGIN_SUCCESSFUL so that update receives both interim and full snapshot
     * notifications; the snapshot cancel removes this observer again.
     */
    public void addObserverToCluster() {
	 // login successful so add the observers

	 m_ClusterUpdater.addObserver(new Integer[] {
		ClusterUpdateHandler.ALL_INT_SNAPSHOT,
		ClusterUpdateHandler.ALL_SNAPSHOT
	}, this);
    }
    /**
     * Returns to the login card with fields editable and a normal cursor, so the user can retry
     * after a failed or finished connection attempt.
     */
    public void enableAll() {
	showLoginPanel();
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	logField.setEnabled(true);
	passField.setEnabled(true);
	logField.requestFocus();
    }

    /**
     * Animates the connection status line. Each pass writes the connecting message, the channel's
     * host and one of four spinner frames, chosen by count % 4, then sleeps 200 ms, so a full
     * cycle takes about 800 ms. stopThread ends the loop after the current pass.
     */
    class StatusThread extends Thread {
	boolean running = true;
	public void run() {

	    String spin = "";
	    int count = 0;
	    while(running ) {
		switch(count % 4) {
		case 0:
		    spin = " |";
		    break;
		case 1:
		    spin = " /";
		    break;
		case 2:
		    spin = "---";
		    break;
		case 3:
		    spin = " \\";
		    break;
		}

		statusL.setText(GuiUtil.getLocalString("clogin.connectingmsg") + " " +
		m_ClusterUpdater.getIpmChannel().host + GuiUtil.getLocalString("clogin.dotdot") + spin);
		try{
		    this.sleep(200);
		} catch (Exception e){}
		count++;

	    }
	}
	public void stopThread() {
	    running = false;
	}
    }

    /**
     * Handles connection and login results from the IPM channel. Most cases stop the spinner and
     * re-enable canB2. Failures show a message and return to a cleared login card. After the
     * switch the cursor is reset and askForCreds is set for the next login, except for
     * CONNECTED_SSO and the early returns.
     */
    public void receiveIpmMsg(int code)
    {
	switch (code) {

	case IpmListener.MAX_RETRIES_OVER :   // name of host was not correct.
	    if (statusThread != null)
		statusThread.stopThread();

	    Toolkit.getDefaultToolkit().beep();
	    Object  messageArgs[] = { m_ClusterUpdater.getIpmChannel().clus.getClusterName() };
	    DialogBox.showError(ClusterLogin.this,
		GuiUtil.getErrorString("106", messageArgs),
		GuiUtil.getLocalString("err.title.host", new Object[] {clusterName}));
	    clusPanel.logout();
	    if (canB2 != null) {
		canB2.setEnabled(true);
	    }
	    break;

	case IpmListener.CONNECTED: // successful connection
	    {
		connected = true;
		// When the panel is already logged in, the connect notice is ignored entirely, including
		// the cursor reset after the switch.
		if (clusPanel.isLoggedIn()) {
		    return;
		}

		if (statusThread != null)
		    statusThread.stopThread();

		enableAll();
		if (canB2 != null) {
		    canB2.setEnabled(true);
		}

	    }
	    break;

	case IpmListener.USNM_PASS_WRONG: // invalid username password

		Toolkit.getDefaultToolkit().beep();
		DialogBox.showError(this, GuiUtil.getErrorString("3"),
			GuiUtil.getLocalString("err.title.host", new Object[] {clusterName}));
	    resetLoginPanel();

	    if (statusThread != null)
		statusThread.stopThread();
	    enableAll();
	    if (canB2 != null) {
		canB2.setEnabled(true);
	    }
	    break;

	case IpmListener.ENGINE_NOT_READY:	// engine not ready, warned as a bad credential
	    Toolkit.getDefaultToolkit().beep();
	    DialogBox.showWarning(this,GuiUtil.getWarningString("8"),
		    GuiUtil.getLocalString("err.title.host", new Object[] {clusterName}));

	    if (statusThread != null)
		statusThread.stopThread();
	    resetLoginPanel();
	    if (canB2 != null) {
		canB2.setEnabled(true);
	    }
	    break;

	case IpmListener.STALE_ADMIN_WAIT: // stale admin wait, warned as a version mismatch
		Toolkit.getDefaultToolkit().beep();
		if (statusThread != null)
		    statusThread.stopThread();
		resetLoginPanel();
		setVisible(false);
		DialogBox.showWarning(clusPanel,GuiUtil.getWarningString("92"),
			GuiUtil.getLocalString("err.title.host", new Object[] {clusterName}));
		if (canB2 != null) {
		    canB2.setEnabled(true);
		}
		break;

	case IpmListener.LOGIN_SUCCESSFUL: // successful login with version

		// With VSS security, the credential info dialog is shown unless the preference is set to
		// something other than "true"; an unset preference counts as show. Answering NO logs out
		// and breaks out of the switch, so registration and the progress card are skipped.
		if (m_ClusterUpdater.isVSSSecurityEnabled() && (Prefs.getPrefs().getPref(CredInfoDialog.SHOW_CRED_PREF) == null ||
			    Prefs.getPrefs().getPref(CredInfoDialog.SHOW_CRED_PREF).equals("true"))) {

				if (statusThread != null)
					statusThread.stopThread();

				statusL.setText(GuiUtil.getLocalString("clogin.statuspanel.connsuccess"));
				IpmChannel.VCSCredInfo credInfo = IpmChannel.getVSSUsernameFromCredential(m_ClusterUpdater.getIpmChannel().getServerVSSCreds());

				if(credInfo != null) {
					int ret = CredInfoDialog.showDialog(GuiUtil.getParentFrame(this), credInfo, CredInfoDialog.QUESTION_STARTUP);
					if (ret == CredInfoDialog.NO) {
						clusPanel.logout();
						resetLoginPanel();
						break;
					}
				}
		}
		// Registration, observing and the progress card must come in this order so the snapshot
		// notifications reach update while the snapshot card is showing.
		m_ClusterUpdater.registerAll();
		addObserverToCluster();
		clusPanel.loggedIn();
		showProgressPanel();
		resetLoginPanel();
		canB1.requestFocus();
		if (statusThread != null) {
			statusThread.stopThread();
		}
		if (canB2 != null) {
			canB2.setEnabled(true);
		}
		break;

	// insufficient credentials
	case IpmListener.INSUFFICIENT_DEFAULT_CREDENTIALS:
		 if (PseudoLogger.isDebug())
			 System.err.println("Insufficient credentials");
		 String msg = null;
		 // The message depends on whether the user was asked for credentials: error 97 when
		 // default credentials were tried, error 3 otherwise.
		 if (!clusPanel.askForCreds)
			 msg = GuiUtil.getErrorString("97");
		 else
			 msg = GuiUtil.getErrorString("3");
		 DialogBox.showError(this, msg, GuiUtil.getLocalString("err.title.host", new Object[] {clusterName}));
		 resetLoginPanel();
		 if (statusThread != null)
			 statusThread.stopThread();
		 enableAll();
		 if (canB2 != null) {
			 canB2.setEnabled(true);
		 }
		 break;
	case IpmListener.CONNECTED_SSO:
		// Single sign-on connects without this dialog asking for credentials, so cancel on the
		// connection card is disabled and askForCreds is left untouched.
		canB2.setEnabled(false);
		break;
	}

	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	if (code != IpmListener.CONNECTED_SSO)
		clusPanel.askForCreds = true;	// for the next login
    }

    /**
     * Marking the connection as lost also stops the spinner; marking it connected leaves the
     * spinner to receiveIpmMsg.
     */
    public void setConnected(boolean isConnected) {
	connected = isConnected;
	if (statusThread != null && isConnected == false)
	    statusThread.stopThread();
    }

    /**
     * Preference callback; the dialog and animation are repacked so the new font size fits.
     */
    public void updateIconFontSize()
    {
	pack();
	if (aniObj != null) {
	    aniObj.updateIconFontSize();
	}
    }


    public void updateLnF()
    {
	pack();
	if (aniObj != null) {
	    aniObj.updateLnF();
	}
    }

    /**
     * Should be the last call on this dialog, since most methods dereference m_ClusterUpdater. It
     * also undoes the Prefs registration made in the constructor.
     */
    public void cleanup(){
	m_ClusterUpdater = null;
	Prefs.getPrefs().unregister(this);
    }

    /**
     * Shows help for one of the three help buttons, closing any earlier help window first so only
     * one is open. The window is placed 5 px right of and below the button's centre; a 20x20
     * button at (100, 200) puts it at (115, 215).
     */
    public void showDescWnd(ActionEvent ae) {
        if (m_DescWnd != null) {
            m_DescWnd.close();
            m_DescWnd = null;
        }
        JButton source = (JButton) ae.getSource();
        String label = "";
        String text = "";
        if (source == domHelp) {
            label = domainL.getText();
            text = GuiUtil.getLocalString("clogin.domain.helptext");
        } else if (source == domTypeHelp) {
            label = dtL.getText();
            text = GuiUtil.getLocalString("clogin.domaintype.helptext");
        } else if (source == abHelp) {
            label = abL.getText();
            text = GuiUtil.getLocalString("clogin.ablist.helptext");
        }

        m_DescWnd = new DescriptionWnd(this, text, label);
        if (m_DescWnd != null) {
            Point p = source.getLocationOnScreen();
            m_DescWnd.showDialog(p.x + source.getWidth()/2 + 5, p.y + source.getHeight()/2 + 5);
        }
    }
}

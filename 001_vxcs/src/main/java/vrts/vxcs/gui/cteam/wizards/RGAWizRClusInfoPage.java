/*
 * Collects a remote cluster's address, port and credentials, plus optional secure-domain details,
 * checks them, and connects to that cluster before the wizard moves on to the
 * RGroupResDetailsPage. The constructor builds the widgets. The domain section stays hidden until
 * its check box is ticked, and showing() refills the fields from the last connection held by the
 * shared MultiIpmConnector. On Next, actOnNext checks the port and copies the entries into the
 * wizard's m_data map. It then reuses the open connection when hasRClusInfoChanged finds no edits,
 * or calls connAndReg, which connects, waits on dialogs and registers on a worker thread. The
 * static RGAWizard.m_isConnected flag is shared by these steps and that worker thread.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomPasswordField;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.ipm.ipm.IpmUtils;
import vrts.vxcs.ipm.ipm.ServerInfoObject;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.MultiIpmConnector;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.util.PseudoLogger;

/**
 * The class which handles entering of Remote Cluster Info in the RGAWizard.
 * It gets the following info from user 
 * ip address, port, username, password.
 * Using this info, the wizard connects to the remote cluster before moving on to the RGroupResDetailsPage.
 */
public class RGAWizRClusInfoPage extends DefaultWizardPage {
/**
 * Returned by actOnNext whenever the wizard must stay on this page.
 */
public static final String PAGE_ID = "RGAWizRClusInfoPage";
private RGAWizard m_cteamWizard = null;
private InformationPanel m_panel = null;
private JLabel m_ipLabel = null,  m_portLabel = null,  m_usnmLabel = null,  m_passLabel = null;
private JCheckBox m_domaininfocb = null;
private JTextField m_ipField = null;
private CustomTextField m_portField = null;
private CustomTextField m_usnmField = null;
private CustomPasswordField m_passField = null;
private JLabel m_domainLabel = null, m_domainNameLabel = null, m_brkPortLabel = null;
private CustomTextField m_domainField = null;
private JComboBox m_domainCombo = null;
private CustomTextField m_brkPortField = null;
private JPanel m_advPanel = null;

/**
 * Domain type choices listed by getDomainCombo; the selected one goes to the connector and into
 * m_data as "DomainType".
 */
public static final String NT = "nt";
public static final String NISPLUS = "nisplus";
public static final String NIS = "nis";
public static final String UNIXPWD = "unixpwd";
public static final String VX = "vx";
public static final String LDAP = "ldap";
/**
 * Only this upper bound is checked in actOnNext; a port such as 70000 is rejected and focus
 * returns to the port field.
 */
public static final int MAX_PORT_VALUE = 65535;

/**
 * Stays null until openConnections first runs; hasRClusInfoChanged and fillRemoteClusInfo treat
 * null as having no earlier connection.
 */
MultiIpmConnector m_multiConnector = null;

       


       /**
        * Filled in openConnections only when the domain box is ticked; its securityEnabled flag
        * decides whether domain type and broker are passed to the connector.
        */
       ServerInfoObject sio = null;

/**
 * Constructor for the class
 * @param wizard The wizard of this panel.
 * @param next Next page id.
 * @param previous Previous page id.
 */
public RGAWizRClusInfoPage(RGAWizard wizard, String next, String previous) {
    super(wizard, PAGE_ID, next, previous);
    m_cteamWizard = wizard;
    
       // Cleared here so the first Next on a new page cannot take the reuse branch and always goes
       // through connAndReg.
       RGAWizard.m_isConnected = false;
       
    // setAccessibleDesc must follow layoutComponents, because m_brkPortField and m_domainCombo are
    // only created inside getAdvPanel, which layoutComponents calls.
    creatComponents();
    layoutComponents();
    setToolTip();
    setAccessibleDesc();
}
/**
 * Creates the components of this page.
 */
private void creatComponents() {
    m_ipLabel = new JLabel(GuiUtil.getLocalString("remotegroup.rclusinfopage.ipaddr.label"), JLabel.LEFT);
    m_portLabel = new JLabel(GuiUtil.getLocalString("remotegroup.rclusinfopage.port.label"), JLabel.LEFT);
    m_usnmLabel = new JLabel(GuiUtil.getLocalString("remotegroup.rclusinfopage.username.label"), JLabel.LEFT);
    m_passLabel = new JLabel(GuiUtil.getLocalString("remotegroup.rclusinfopage.password.label"), JLabel.LEFT);
    m_domainNameLabel = new JLabel(GuiUtil.getLocalString("remotegroup.rclusinfopage.domainname.label"), JLabel.LEFT);
    m_domaininfocb = new JCheckBox();
    m_domaininfocb.setText(GuiUtil.getLocalString("remotegroup.rclusinfopage.domaininfo.label"));
    // Toggles the domain section with the check box; the null checks cover clicks before
    // layoutComponents has built m_advPanel.
    m_domaininfocb.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    if (m_domaininfocb.isSelected()) {
			if (m_advPanel != null) {
			    m_advPanel.setVisible(true);
			}
		    } else {
			if (m_advPanel != null) {
			    m_advPanel.setVisible(false);
			}
		    }
		}
	    });
    //CUSTOM FIELDS
    m_ipField = new JTextField(25);
    m_portField = new CustomTextField(25);
    m_usnmField = CustomTextField.getVCSObjectNameTextField(25);
    m_domainField = new CustomTextField(25);
    m_passField = CustomTextField.getPasswordTextField(25);
    //For clusters below version 500 that support non-English input,
    //allow non-English chars in the user name and password fields.
    
    Cluster destination = m_cteamWizard.getCluster();
	if (destination != null)
    {
        // m_usnmField has same features as the CustomTextField.
        String clusterVersion = destination.getClusterVersionNo();
        // String comparison is character by character, so a version "450" sorts before "500" and
        // gets the relaxed input rules when non-English input is supported.
        if ((clusterVersion != null) && (clusterVersion.compareTo("500") < 0) && (destination.isNonEnglishSupported()))
        {
		    // The user name field is relaxed only when the cluster's UserNames attribute is
		    // localizable; the password field is relaxed whenever the outer condition holds.
		    Attribute userNameAttr = destination.getAttr("UserNames");
		    if (null != userNameAttr && userNameAttr.isLocalizable()) {
			    m_usnmField.allowNonEnglish();
		    }
	        m_passField.allowNonEnglish();
        }
    }
}
/**
 * Layout of the components of this panel, using standard layouts and panels.
 */
private void layoutComponents() {
    m_panel = m_parentHandle.getInfoPanel();
    m_panel.setTitleLabel(GuiUtil.getLocalString("remotegroup.rclusInfoPage.title"));
    m_panel.setTextArea(GuiUtil.getLocalString("remotegroup.rclusInfoPage.info"));

    m_portField.allowOnlyDigits();

    m_ipLabel.setLabelFor(m_ipField);
    m_portLabel.setLabelFor(m_portField);
    m_usnmLabel.setLabelFor(m_usnmField);
    m_passLabel.setLabelFor(m_passField);

    // Every label gets the same cached width from getLabelDimension, so the fields start in one
    // column.
    m_ipLabel.setPreferredSize(getLabelDimension());
    m_portLabel.setPreferredSize(getLabelDimension());
    m_usnmLabel.setPreferredSize(getLabelDimension());
    m_passLabel.setPreferredSize(getLabelDimension());

    Font labelFont = Prefs.getLabelFont();
    setFont(labelFont);
    JPanel fieldsPanel = new InsetPanel(10, 15, 15, 10);

    fieldsPanel.setFont(labelFont);
    fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));

    // Capping the maximum size at the preferred size stops the vertical BoxLayout from stretching
    // the fields across the page.
    m_ipField.setMaximumSize(m_ipField.getPreferredSize());
    m_portField.setMaximumSize(m_portField.getPreferredSize());
    m_usnmField.setMaximumSize(m_usnmField.getPreferredSize());
    // The password field is sized from the user name field, so both boxes have the same width.
    m_passField.setMaximumSize(m_usnmField.getPreferredSize());
    m_passField.setMinimumSize(m_usnmField.getPreferredSize());

    JPanel ipFieldPanel = new InsetPanel(4, 4, 4, 4);
    ipFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
    ipFieldPanel.add(m_ipLabel);
    ipFieldPanel.add(m_ipField);

    JPanel portFieldPanel = new InsetPanel(4, 4, 4, 4);
    portFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
    portFieldPanel.add(m_portLabel);
    portFieldPanel.add(m_portField);


    JPanel usnmFieldPanel = new InsetPanel(4, 4, 4, 4);
    usnmFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
    usnmFieldPanel.add(m_usnmLabel);
    usnmFieldPanel.add(m_usnmField);
    
    JPanel passFieldPanel = new InsetPanel(4, 4, 4, 4);
    passFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
    passFieldPanel.add(m_passLabel);
    passFieldPanel.add(m_passField);


    // Indents the check box by the shared label width plus 5; with a 90 pixel label width the left
    // inset becomes 99, lining it up under the fields.
    int indent = (int)getLabelDimension().getWidth()+5;
    JPanel domainPanel  = new InsetPanel(4+indent, 4, 4, 4);
    domainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
    domainPanel.add(m_domaininfocb);
    
    fieldsPanel.add(ipFieldPanel);
    fieldsPanel.add(portFieldPanel);
    fieldsPanel.add(usnmFieldPanel);
    fieldsPanel.add(passFieldPanel);
    fieldsPanel.add(domainPanel);
    
    // Built hidden; only the check box listener makes it visible.
    JPanel advPanel = getAdvPanel();
    advPanel.setVisible(false);
    fieldsPanel.add(advPanel);

    setLayout(new BorderLayout());
    add(m_panel, BorderLayout.NORTH);
    add(fieldsPanel, BorderLayout.CENTER);
}
private void setAccessibleDesc() {
    m_usnmField.getAccessibleContext().setAccessibleName(
	GuiUtil.getLocalString("remotegroup.rclusinfopage.username.daname"));
    m_passField.getAccessibleContext().setAccessibleName(
	GuiUtil.getLocalString("remotegroup.rclusinfopage.password.daname"));
    m_ipField.getAccessibleContext().setAccessibleName(
	GuiUtil.getLocalString("remotegroup.rclusinfopage.ipaddr.daname"));
    m_portField.getAccessibleContext().setAccessibleName(
	GuiUtil.getLocalString("remotegroup.rclusinfopage.port.daname"));
    
    m_domaininfocb.getAccessibleContext().setAccessibleDescription(
	GuiUtil.getLocalString("remotegroup.rclusinfopage.domaininfo.label"));
    m_domainField.getAccessibleContext().setAccessibleDescription(
	GuiUtil.getLocalString("remotegroup.rclusinfopage.domainname.daname"));
  
    m_brkPortField.getAccessibleContext().setAccessibleDescription(
	GuiUtil.getLocalString("remotegroup.rclusinfopage.broker.daname"));
    m_domainCombo.getAccessibleContext().setAccessibleName(
	GuiUtil.getLocalString("remotegroup.rclusinfopage.domain.daname"));
    
   
}
private void setToolTip() {
}
/**
 *Over-ride for ActOnCancel() for handling cancel of this page
 */
public void actOnCancel() {
    // Disposes the wizard and, if a connection was ever attempted, logs out every session the
    // connector holds.
    super.actOnCancel();
    m_cteamWizard.dispose();
    if (m_multiConnector != null) {
	m_multiConnector.logoutAll();
    }
}
/**
 *Over-ride for ActOnNext() for handling Next of this page
 */
public String actOnNext() {
    // Empty or non-numeric text throws NumberFormatException, which shows the same error as an
    // out-of-range port.
    try {
	int i = Integer.parseInt(m_portField.getText().trim());
	if (i > MAX_PORT_VALUE) {
	    DialogBox.showError(this,
		GuiUtil.getErrorString("1", new Object[]{m_portField.getText().trim()}),
		GuiUtil.getLocalString("err.title"));
	    m_portField.requestFocus();
	    return PAGE_ID;
	}
    }
    catch(NumberFormatException nfe) {
	DialogBox.showError(this,
	     GuiUtil.getErrorString("1", new Object[]{m_portField.getText().trim()}),
	     GuiUtil.getLocalString("err.title"));
	m_portField.requestFocus();
	return PAGE_ID;
    }
    // verifyAndFillData writes into m_data as it goes, so earlier fields may already be stored
    // when it returns false.
    boolean filled = verifyAndFillData();
    if(!filled) {
	DialogBox.showError(this,
	    GuiUtil.getErrorString("38"), GuiUtil.getLocalString("err.title"));
	return PAGE_ID;
    }

    // Records the secure option before any connection attempt.
    m_cteamWizard.setSecureOpt(m_domaininfocb.isSelected());
    //reuse the existing connection if nothing changed, else connect again
    if ((!hasRClusInfoChanged() && RGAWizard.m_isConnected) || connAndReg())
    {   

	// Even after a good connection, the page stays put when the remote cluster has no group that
	// can take the remote resource.
	if (!hasEligibleGroupsInRClusForRRes())
    {
	    return PAGE_ID;
	}

	// With user "admin" and domain "corp", "Username" in m_data is replaced by "admin@corp"; an
	// empty domain keeps the value stored by verifyAndFillData.
	String domainName = m_domainField.getText().trim();
	if(domainName.compareTo("") != 0) {
	    String userName = m_usnmField.getText() + "@"+domainName;
	    m_cteamWizard.m_data.put("Username", userName);
	}
	return "RGroupResDetailsPage";
    } else {
	return PAGE_ID;
    }
}

/**
 * Compares the trimmed fields with the stored array in the layout openConnections writes (0 key, 1
 * ip, 2 port, 3 user, 4 password, 5 domain). A missing connector or missing record counts as
 * changed. The domain is compared only when stored and non-null, and an array without index 5 is
 * treated as unchanged through the swallowed exception.
 */
private boolean hasRClusInfoChanged() {
    if (m_multiConnector != null) {
	//data array with the ip:port key first and then ip, port, usnm, pass, domain
	String[] clus = m_multiConnector.getDetails(m_multiConnector.lastConnectedCluster());
	//if last conn is null then return true
	if (clus == null) {
	    return true;
	}
	if (!m_ipField.getText().trim().equals(clus[1])) {
	    return true;
	} else if (!m_portField.getText().trim().equals(clus[2])) {
	    return true;
	} else if (!m_usnmField.getText().trim().equals(clus[3])) {
	    return true;
	} else {
	    String passEntered = new String(m_passField.getPassword()).trim();
	    String oldPass = clus[4];
	    if (!passEntered.equals(oldPass)) {
		return true;
	    }
	    try {
		String domain=clus[5];
		if(domain!=null&&!m_domainField.getText().trim().equals(domain)) {
		    return true;
		}
	    }catch(Exception e) {
		//ignore if data not present
	    }
	}
    } else {
	return true;
    }
    return false;
}

/**
 *call this to conn to the cluster and reg as remote for existing groups.
 */
private boolean connAndReg() {
   
    // A failure to read server info clears the flag and keeps the user on the page.
    if (!openConnections()) {
	RGAWizard.m_isConnected = false;
	return false;
    }
    // This dialog is shown only while the connector is still connecting; if the user cancelled it,
    // the cancel flag is reset so a later attempt starts clean.
    ConnectingDialog connD =
	new ConnectingDialog(m_cteamWizard, m_multiConnector);
    connD.setLocationRelativeTo(m_cteamWizard);
    connD.disappearWhenConnected();
    if (m_multiConnector.isConnecting()) {
	connD.setVisible(true);
    }
    if(connD.wasCancelled()) {
	connD.setCancelled(false);               
	return false;
    }
    // When connection errors are reported, Yes returns true with m_isConnected left false, so the
    // wizard advances but the next Next reconnects; No stays on the page.
    String ipmErrStr = getIPMErrorString();  
    if (ipmErrStr != null) {
	RGAWizard.m_isConnected = false;
	connD.setCancelled(true);
	int choice = DialogBox.showYesNo(
	    m_cteamWizard,
	    GuiUtil.getWarningString("1011",
			   new Object[] {ipmErrStr}),
	    GuiUtil.getLocalString("err.title.host", new Object[] {
				   m_cteamWizard.getCluster().getClusterName()}));
	// 1 is No, 0 is Yes
	if( choice == DialogBox.NO) {
	    return false;
	} else if (choice == 0) {
	    RGAWizard.m_isFirstVisit = true;
	    return true;
	}
    } else {
       
	// Second dialog covers registration; the worker thread sets failed before it calls
	// setCancelled on this dialog, and failed is read only after setVisible returns.
	final ConnectingDialog connDialog =
	    new ConnectingDialog(m_cteamWizard, m_multiConnector, true);
	connDialog.setLocationRelativeTo(m_cteamWizard);
	connDialog.disappearWhenConnected();
	connDialog.setText(
	    GuiUtil.getLocalString("cmdfire.dlg.remote.snapshot"));          
	//show the wait cursor and make a snapshot of the remote cluster
	connDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	 class FireCommandThread extends Thread {
	    /**
	     * Volatile because it is written by the worker thread and read by the thread that started
	     * it.
	     */
	    volatile boolean failed = false;
	    public void run() {
		// Set to true first so that runRGroupCommands can clear it on an exception; failed is
		// derived from that cleared state.
		RGAWizard.m_isConnected = true;
		runRGroupCommands();
		// runRGroupCommands() clears the flag when registration caught an exception.
		failed = !RGAWizard.m_isConnected;
		RGAWizard.m_isFirstVisit = true;
		//restore the mouse cursor
		m_cteamWizard.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		connDialog.setCancelled(true);

	    }
	}
	FireCommandThread ft = new FireCommandThread();
	ft.start();
	connDialog.setVisible(true);
	if (ft.failed) {
	     m_cteamWizard.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    return false;
	}
    }
    // Success path: restores the cursor and marks the wizard connected so unchanged details are
    // reused on the next Next.
    m_cteamWizard.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    RGAWizard.m_isConnected = true;
    return true;                   
}
/**
 * Open the connection the user has entered to the remote cluster.
 * @return false if the server info could not be read, else true.
 */
private boolean openConnections() {
    // The key joins ip and port, so ip "hostA" with port "14141" gives "hostA:14141"; the array
    // matches the indices that hasRClusInfoChanged and fillRemoteClusInfo read.
    String loc = m_ipField.getText().trim()+":"+m_portField.getText().trim() ;
    String[] data= new String[6];
    data[0] = loc;
    data[1] = m_ipField.getText().trim();
    data[2] = m_portField.getText().trim();
    data[3] = m_usnmField.getText().trim();
    data[4] = new String(m_passField.getPassword()).trim();
    data[5] = m_domainField.getText().trim();
    m_multiConnector = MultiIpmConnector.getInstance(m_cteamWizard.getCluster().getClusterName(),true);
    // Drops the previous connection before the new details are added and started under the new
    // key.
    m_multiConnector.disconnetLastConnection();
    m_multiConnector.addConnectionDetails(data);
    m_multiConnector.startIpm(data[0]);
    
        // With the domain box ticked, the server info is read on the given port and its socket is
        // closed in the finally block. An exception from the read or the close makes this method
        // return false.
        if (m_domaininfocb.isSelected()) {
    	    try {
    		int port = (new Integer(m_portField.getText().trim())).intValue();

    		sio = IpmUtils.getClusterServerInfo(m_ipField.getText().trim(), port);
   	    }catch(Exception e1) {
   		return false;
    	    }finally {
    		try {
    		    if(sio != null && sio.socket != null) {
    			if(sio.socket.isConnected()) {
        		    sio.socket.close();
    		      }
    		  }
    	      } catch(Exception e) {
    		return false;
    	      }
    	    }
   
   		// Domain type and broker are passed only when the server reports security enabled;
   		// otherwise the login goes ahead without them.
   		if((sio != null) && (sio.securityEnabled)) {
   			m_multiConnector.setDomainType(data[0],
   		    (String)m_domainCombo.getSelectedItem());
   			m_multiConnector.setBroker(data[0], m_brkPortField.getText());
    		}
	}
    
    // Login comes last so the domain settings above apply to it; connAndReg judges the outcome
    // through the connector's connecting state and error strings.
    m_multiConnector.ipmLogin(data[0]);
    return true;//SUCCESS
}

/**
 * Registers with the remote cluster to get its snapshot.
 */

public void runRGroupCommands() {
    // Runs on FireCommandThread. An exception clears RGAWizard.m_isConnected, which is how the
    // thread reports failure, and the message is printed only in debug mode.
    try {
	m_multiConnector.registerForRGAWizard();
    } catch (Exception e) {
	RGAWizard.m_isConnected = false;
	if(PseudoLogger.isDebug()) {
	    System.err.println("Could not get snapshot of Remote Cluste:"+e.getMessage());
	}
    }
}

/**
 * Joins each error string followed by the line separator, so two messages become two lines; an
 * empty list gives null, which connAndReg reads as no error.
 */
private String getIPMErrorString() {
    Vector v = m_multiConnector.getClusterIPMErrorStrings();
    if (!v.isEmpty()) {
        StringBuffer sb =  new StringBuffer("");

	for (int i=0; i<v.size(); i++) {
            String temp = (String) v.get(i);
            temp+=System.getProperty("line.separator");
            sb.append(temp);
	}

        return sb.toString();
    }
    return null;
}

/**
 * Checks that exactly four entries have been collected.
 * */
private boolean verifyData() {
    // More than four entries also gives false.
    if(m_cteamWizard.m_data.size() == 4) {
	return true;
    } else if ( m_cteamWizard.m_data.size() < 4) {
	return false;
    }
    return false;
}
/**
 * The function which verifies that all the fields have data entered else error & asked to re-enter.
*/

private boolean verifyAndFillData() {
    // Fields are required in order: ip, then port, then user name, each stored as soon as it is
    // found non-empty. Any empty one returns false. The password is optional unless the domain box
    // is ticked, in which case password, domain and broker must all be filled.
    String ip =null;
    String port =null;
    String username =null;
    ip = m_ipField.getText().trim();
    if(ip.compareTo("") != 0) {
	m_cteamWizard.m_data.put("IpAddress", ip);
	port = m_portField.getText().trim();
	if(port.compareTo("") != 0) {
	    m_cteamWizard.m_data.put("Port", port);                                                              
	    username = m_usnmField.getText().trim();                                                               
	    if(username.compareTo("") != 0) {                                                                  
		m_cteamWizard.m_data.put("Username", username);                                                            
		String password = new String(m_passField.getPassword());
		password.trim();
		// A non-empty password is stored only after passing through the IPM channel's
		// getSanketikAGName.
		if(password.compareTo("") != 0) {
		    String sanketik = m_cteamWizard.m_ipmChannel.getSanketikAGName(password, false);
		    m_cteamWizard.m_data.put("Password", sanketik);
		}
		if(m_domaininfocb.isSelected()) {
		    String pass = new String(m_passField.getPassword()).trim();
		    String domain= new String(m_domainField.getText()).trim();
		    if(pass.equalsIgnoreCase("")) {
			return false;
		    } else if(domain.equalsIgnoreCase("")) {
			return false;
		    }
		    String broker  = new String(m_brkPortField.getText());
		    broker = broker.trim();                                                                               
		    if(broker.compareTo("") == 0) {
			return false;
		    }
		    m_cteamWizard.m_data.put("BrokerIp", broker);
		    // DomainType is stored only when the combo has a selection; index -1 means none.
		    int index = m_domainCombo.getSelectedIndex();
		    if(index != -1) {
			String selected=m_domainCombo.getSelectedItem().toString();
			m_cteamWizard.m_data.put("DomainType", selected);
		    }
		}
		//valid entries
		return true;
	    }
	}
    }
    return false;          
}
/**
 * Initializing/Re-Initializing the compponents of the page
 */
public boolean showing() {
    // Tells the wizard which page is active, refills the fields from connection history, then sets
    // up the control bar buttons for a middle page.
    m_cteamWizard.showingPage(PAGE_ID);
    super.showing();
    fillRemoteClusInfo();
    m_parentHandle.getControlBar().getNextButton().setVisible(true);
    m_parentHandle.getControlBar().getNextButton().requestFocus();
    m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
    m_parentHandle.getControlBar().getFinishButton().setVisible(false); 
    return true;
}
/**
 * The function which re-initializes the data on showing, to remote info from
 * history.
 */
private void fillRemoteClusInfo() {
MultiIpmConnector.getInstance(m_cteamWizard.getCluster().getClusterName(),true);
// m_multiConnector is still the field set by openConnections, so on a first visit it is null and
// only the default port is filled in.
if(m_multiConnector != null) {
    //data array with the ip:port key first and then ip, port, userName ,pass and domain
    String[] lastCluster = m_multiConnector.getDetails(m_multiConnector.lastConnectedCluster());
    if(lastCluster == null) {
	// No earlier connection record exists, so only the default port text is set.
	m_portField.setText("14141");
    } else {
	m_ipField.setText(lastCluster[1]);
	m_portField.setText(lastCluster[2]);
	m_usnmField.setText(lastCluster[3]);
	m_passField.setText(lastCluster[4]);
	// Stored arrays may lack a domain entry; the exception is ignored and the domain field keeps
	// its text.
	try {
	    if(lastCluster[5] != null) {
		m_domainField.setText(lastCluster[5]);
	    }
	}catch (Exception e) {
	    //ignore if domain not present
	}
    }
} else {
    m_portField.setText("14141");
}
}
/**
 * Over-ride for actOnFocus, enables and focuses the NEXT button.
 */
public void actOnFocus() {
    // Keeps Next usable and focused whenever this page gains focus.
    m_parentHandle.getControlBar().getNextButton().setEnabled(true);
    m_parentHandle.getControlBar().getNextButton().setFocusable(true);
    m_parentHandle.getControlBar().getNextButton().requestFocus();
} 
/**
 *updateIconFontSize on this panel
 */
public void updateIconFontSize() {
    if(m_panel != null) {
	m_panel.updateIconFontSize();
    }
} //updateIcon

/**
 * Update LNF for this panel.
 */
public void updateLnF() {
    if(m_panel != null) {
	m_panel.updateLnF();
    }
} //updateLnF
/**
 * Creates the combo, broker field and their labels here; m_domainField was created in
 * creatComponents and is only placed here. Each label is tied to its field and given the shared
 * width.
 */
private JPanel getAdvPanel() {
    m_advPanel = new InsetPanel(0, 0, 0, 0);
    m_advPanel.setLayout(new BoxLayout(m_advPanel, BoxLayout.Y_AXIS));
    m_domainLabel = new JLabel(GuiUtil.getLocalString("remotegroup.rclusinfopage.domain.label"), JLabel.LEFT);
    m_brkPortLabel = new JLabel(GuiUtil.getLocalString("remotegroup.rclusinfopage.broker.label"), JLabel.LEFT);
    m_domainCombo = getDomainCombo();  
    m_brkPortField = new CustomTextField(25); 
    m_domainNameLabel.setLabelFor(m_domainField);
    m_domainLabel.setLabelFor(m_domainCombo);
    m_brkPortLabel.setLabelFor(m_brkPortField);
    m_domainNameLabel.setPreferredSize(getLabelDimension());
    m_brkPortLabel.setPreferredSize(getLabelDimension());
    m_domainLabel.setPreferredSize(getLabelDimension());
    m_brkPortField.setMaximumSize(m_brkPortField.getPreferredSize());
    m_domainField.setMinimumSize(m_domainField.getPreferredSize());
    // The combo takes the broker field's preferred size so both controls line up at the same
    // width.
    m_domainCombo.setPreferredSize(m_brkPortField.getPreferredSize());
    Font labelFont = Prefs.getLabelFont();
    m_advPanel.setFont(labelFont);
    JPanel domainName = new InsetPanel(4, 4, 4, 4);
    domainName.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
    domainName.add(m_domainNameLabel);
    domainName.add(m_domainField);
    JPanel domain = new InsetPanel(4, 4, 4, 4);
    domain.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
    domain.add(m_domainLabel);
    domain.add(m_domainCombo);
    JPanel broker = new InsetPanel(4, 4, 4, 4);
    broker.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
    broker.add(m_brkPortLabel);
    broker.add(m_brkPortField);
    m_advPanel.add(domainName);
    m_advPanel.add(domain);
    m_advPanel.add(broker);
   

return m_advPanel;
}
/**
 * Fills the choices in a fixed order and preselects UNIXPWD.
 */
private JComboBox getDomainCombo() {
    JComboBox combo = new JComboBox();
    Object[] items = {NT, NIS, NISPLUS, UNIXPWD, VX, LDAP};
    for (int i=0; i<items.length; i++)
    {
        String temp = (String) items[i];
        combo.addItem(temp);
    }
    combo.setSelectedItem(UNIXPWD);
    return combo;
}
/**
 * Cached on first use, which happens while layoutComponents sizes the first labels. That is before
 * getAdvPanel creates the broker and domain labels, so their null checks skip them in that
 * computation.
 */
private java.awt.Dimension dim = null;
/*
 * Assume lable.Font = this.getFont() */
private java.awt.Dimension getLabelDimension() {
    if(dim == null) {
	FontMetrics fm = getFontMetrics(this.getFont());
	int wi = fm.stringWidth(m_ipLabel.getText());
	int temp = 0;
	if((temp = fm.stringWidth(m_portLabel.getText())) > wi) {
	    wi = temp;
	}
	if((temp = fm.stringWidth(m_usnmLabel.getText())) > wi) {
	    wi = temp;
	}
	if((temp = fm.stringWidth(m_passLabel.getText())) > wi) {
	    wi = temp;
	}
	if(m_brkPortLabel != null) {
	    if((temp = fm.stringWidth(m_brkPortLabel.getText())) > wi) {
		wi = temp;
	    }
	}
	if(m_domainLabel != null) {
	    if((temp = fm.stringWidth(m_domainLabel.getText())) > wi) {
		wi = temp;
	    }
	}

	// Adds 10 pixels to the widest label and 4 to the font height; a widest label of 80 pixels
	// gives a width of 90.
	dim = new Dimension(wi + 10, fm.getHeight()+4);
    }
    return dim;
}

/**
 * A missing cluster or group list returns false without a message, and an empty list shows an
 * error. When the cluster has global groups, only groups without a cluster list and not named
 * ClusterService (any case) count, and a count of zero shows the same error. Without global
 * groups, any non-empty list passes.
 */
private boolean hasEligibleGroupsInRClusForRRes() {
	ThorList list;
	int count=0;
	Cluster lastCon=this.m_multiConnector.getLastConnectedCluster();
	
	if(lastCon==null)
		return false;
	list=lastCon.allGrpsList();
	//chk if there exists any groups
	if(list == null) {
		return false;
	}
	if (list.count() == 0) {
		
			DialogBox.showError(
			    this,
			GuiUtil.getErrorString("110"), 
				   GuiUtil.getLocalString("err.title"));
		return false;
	    }
	//chk if there is any global group
	if(lastCon.hasGlobalGroups())
	{
		for(int i=0;i<list.count();i++)
		{
			if(((Group)(list.elementAt(i))).containsClusterList()||list.elementAt(i).name().equalsIgnoreCase("ClusterService"))
				continue;
			else count++;
		}	
		
		if (count == 0) {
			
				DialogBox.showError(
				    this,
				GuiUtil.getErrorString("110"), 
					   GuiUtil.getLocalString("err.title"));
			return false;
				    }
	} 
		       
	    return true;
	}
}

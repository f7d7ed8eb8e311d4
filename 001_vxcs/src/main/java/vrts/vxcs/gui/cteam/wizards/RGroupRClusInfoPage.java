/*
 * Wizard page that collects the remote cluster's address, port, user name and password and stores
 * them in the wizard's m_data map under IpAddress, Port, Username and Password. The constructor
 * builds the components, lays them out, then sets the default port, in that order because layout
 * and init both use fields that creatComponents sets. On Next, the port must parse as an int no
 * greater than MAX_PORT_VALUE, then all four fields must be non-empty; any failure shows an error
 * and keeps the wizard on this page. Before it is stored, the password is passed through the
 * wizard's m_ipmChannel.getSanketikName.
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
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

/**
 * Remote Group Wizard page that gathers the remote cluster's address, port
 * and login credentials.
 */
public class RGroupRClusInfoPage extends DefaultWizardPage {
    /**
     * Returned by actOnNext to keep the wizard on this page after a validation error.
     */
    public static final String PAGE_ID = "RGroupRClusInfoPage";
    private RGroupWizard m_cteamWizard = null;
    private InformationPanel m_panel = null;
    private JLabel m_ipLabel = null;
    private JLabel m_portLabel = null;
    private JLabel m_usnmLabel = null;
    private JLabel m_passLabel = null;
    private JTextField m_ipField = null;
    private CustomTextField m_portField = null;
    private CustomTextField m_usnmField = null;
    private CustomPasswordField m_passField = null;
    private JButton m_advBtn = null;
    
    // advanced panel Components
    private JLabel m_domainLabel = null;
    private JLabel m_brkPortLabel = null;
    private JComboBox m_domainCombo = null;
    private CustomTextField m_brkPortField = null;
    private boolean m_advFlag = false;
    private JPanel m_advPanel = null;
    /**
     * Domain type values; getDomainCombo lists them in the order NT, NIS, NISPLUS, UNIXPWD, VX.
     */
    public static final String NT = "nt";
	public static final String NISPLUS = "nisplus";
	public static final String NIS = "nis";
	public static final String UNIXPWD = "unixpwd";
	public static final String VX = "vx";
	/**
	 * Highest valid TCP port number; actOnNext rejects any larger port.
	 */
	public static final int MAX_PORT_VALUE = 65535;

    public RGroupRClusInfoPage(RGroupWizard wizard, String title, String summary) {
        super(wizard, PAGE_ID, title, summary);
        m_cteamWizard = wizard;
        creatComponents();
        layoutComponents();
        init();
    }
	

    /**
     * Puts a default port into the port field; the advanced panel is shown or hidden only when it
     * has been built.
     */
    private void init() {

	    //default field values
	    m_portField.setText("14141");

	    if (m_advPanel != null)
		    m_advPanel.setVisible(m_advFlag);

    }

    /**
     * Creates the labels and the four 25-column input fields; layoutComponents needs all of them,
     * so this must run first.
     */
    private void creatComponents() {
	    
	    
	    m_ipLabel = new JLabel(
			    GuiUtil.getLocalString("remotegroup.rclusinfopage.ipaddr.label"),
			    JLabel.LEFT);
	    m_portLabel = new JLabel(
			    GuiUtil.getLocalString("remotegroup.rclusinfopage.port.label"),
			    JLabel.LEFT);
	    m_usnmLabel = new JLabel(
			    GuiUtil.getLocalString("remotegroup.rclusinfopage.username.label"),
			    JLabel.LEFT);
	    m_passLabel = new JLabel(
			    GuiUtil.getLocalString("remotegroup.rclusinfopage.password.label"),
			    JLabel.LEFT);

        m_ipField = new JTextField(25);
	    m_portField = new CustomTextField(25);
	    m_usnmField = CustomTextField.getVCSObjectNameTextField(25);
	    m_passField = CustomTextField.getPasswordTextField(25);

	    m_advBtn = getAdvBtn();
		
    }

    

	/**
	 *  Actaul JButton creation and setting necessary button property
	 */
	private JButton getAdvBtn() {
		JButton btn = null;

		String s = "<html><u>" + GuiUtil.getLocalString("remotegroup.rclusinfopage.adv.button") + 
								 "</u></html>";
		btn = new JButton(s);
		btn.setContentAreaFilled(false);
		btn.setBorder(BorderFactory.createEmptyBorder());
		btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return btn;
	}
	/**
     * This is where all the components in the page are laid out and added to
     * the screen
     */
    private void layoutComponents() {

	    //adding InformationalPanel at north
	    m_panel = m_parentHandle.getInfoPanel();

	    //setting title and info
	    m_panel.setTitleLabel(
			    GuiUtil.getLocalString("remotegroup.rclusInfoPage.title"));
	    m_panel.setTextArea(
			    GuiUtil.getLocalString("remotegroup.rclusInfoPage.info"));

	    // The port field is restricted to digits before the label sizes are computed.
	    m_portField.allowOnlyDigits();
	    m_ipLabel.setLabelFor(m_ipField);
	    m_portLabel.setLabelFor(m_portField);
	    m_usnmLabel.setLabelFor(m_usnmField);
	    m_passLabel.setLabelFor(m_passField);
	   
	    // This first call computes and caches the shared label size; the advanced-panel labels are
	    // still null here, so only the four main labels count towards it.
	    m_ipLabel.setPreferredSize(getLabelDimension());
	    m_portLabel.setPreferredSize(getLabelDimension());
	    m_usnmLabel.setPreferredSize(getLabelDimension());
	    m_passLabel.setPreferredSize(getLabelDimension());
	    	    	    
	    //creating center panel
	    Font labelFont = Prefs.getLabelFont();
	    setFont(labelFont);
	    InsetPanel panel = new InsetPanel(10, 20, 20, 10);
	    panel.setFont(labelFont);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	    m_ipField.setMaximumSize(m_ipField.getPreferredSize());
	    m_portField.setMaximumSize(m_portField.getPreferredSize());
	    m_usnmField.setMaximumSize(m_usnmField.getPreferredSize());
	    // The password field is held to the user name field's preferred size, both as maximum and
	    // minimum, so the two rows match in width.
	    m_passField.setMaximumSize(m_usnmField.getPreferredSize());
	    m_passField.setMinimumSize(m_usnmField.getPreferredSize());
            
        InsetPanel ipPanel = new InsetPanel(4, 4, 4, 4);
        ipPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
        ipPanel.add(m_ipLabel);
        ipPanel.add(m_ipField);
        
        InsetPanel pPanel = new InsetPanel(4, 4, 4, 4);
        pPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
        pPanel.add(m_portLabel);
        pPanel.add(m_portField);

        InsetPanel nPanel = new InsetPanel(4, 4, 4, 4);
        nPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
        nPanel.add(m_usnmLabel);
        nPanel.add(m_usnmField);

        InsetPanel wPanel = new InsetPanel(4, 4, 4, 4);
        wPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
        wPanel.add(m_passLabel);
        wPanel.add(m_passField);
            
        panel.add(ipPanel);        
        panel.add(pPanel);
        panel.add(nPanel);
        panel.add(wPanel);

        setLayout(new BorderLayout());
        add(m_panel, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Handler for when the Cancel button is pressed
     */
    public void actOnCancel() {
       super.actOnCancel();
       // Closing the whole wizard follows the base cancel handling.
       m_cteamWizard.dispose();
    }
    
    /** Validates the port and stores the connection data in the wizard.
     * @return the id of the next page, or this page's id if the input is
     * invalid or incomplete
     */
    public String actOnNext() {

        try
        {
            // Example: "14141" passes, "65536" exceeds MAX_PORT_VALUE and is rejected; an empty or
            // overlong value such as "99999999999" throws NumberFormatException and gets the same
            // error.
            if(Integer.parseInt(m_portField.getText().trim()) > MAX_PORT_VALUE)
            {
                Object[] objects = new Object[1];
                objects[0] = m_portField.getText().trim();
                DialogBox.showError(this, GuiUtil.getErrorString("1", objects), GuiUtil.getLocalString("err.title"));
                m_portField.requestFocus();
                return PAGE_ID;
            }
        }
        catch(NumberFormatException nfe)
        {
            Object[] objects = new Object[1];
            objects[0] = m_portField.getText().trim();
            DialogBox.showError(this, GuiUtil.getErrorString("1", objects), GuiUtil.getLocalString("err.title"));
            m_portField.requestFocus();
            return PAGE_ID;
        }
                
	    // By this point the port is known to be non-empty, so a failure here comes from an empty
	    // address, user name or password.
	    if(!verifyAndFillData()) {
            DialogBox.showError(this, GuiUtil.getErrorString("38"), GuiUtil.getLocalString("err.title"));
            return PAGE_ID;
    }
                
             
            
        return super.actOnNext();

	}
    
    private boolean verifyData() {
        if(m_cteamWizard.m_data.size() == 4){
            return true;
        }
        else if ( m_cteamWizard.m_data.size() < 4){
            return false;
        }
        return false;
    }
    
    /**
     * Stores the fields in the fixed order IpAddress, Port, Username, Password and returns false
     * at the first empty one; keys stored before that point stay in m_data.
     */
    private boolean verifyAndFillData() {

        String string = null;

        string = m_ipField.getText().trim();
        if(string.compareTo("") != 0){
            m_cteamWizard.m_data.put("IpAddress",string);
        } else {
            return false;
        }

        string = m_portField.getText().trim();
        if(string.compareTo("") != 0){
            m_cteamWizard.m_data.put("Port",string);
        } else {
            return false;
        }

        string = m_usnmField.getText().trim();
        if(string.compareTo("") != 0){
            m_cteamWizard.m_data.put("Username",string);
        } else {
            return false;
        }

        // The password is read from the char array of the password field, and an empty value fails
        // the check.
        string = new String(m_passField.getPassword());
        string.trim();
        if(string.compareTo("") != 0){
            // The value stored under Password is the result of getSanketikName, not the typed
            // text.
            string = m_cteamWizard.m_ipmChannel.getSanketikName(string);
            m_cteamWizard.m_data.put("Password",string);
        } else {
            return false;
        }
        return true;
    }
    
    private void  fillData() {
        String string = null;

        string = m_ipField.getText().trim();
        if(string.compareTo("") != 0){
            m_cteamWizard.m_data.put("IpAddress",string);
        } 
        
        string = m_portField.getText().trim();
        if(string.compareTo("") != 0){
            m_cteamWizard.m_data.put("Port",string);
        } 
        
        string = m_usnmField.getText().trim();
        if(string.compareTo("") != 0){
            m_cteamWizard.m_data.put("Username",string);
        } 
        
        string = new String(m_passField.getPassword());
        string.trim();
        if(string.compareTo("") != 0){
            string = m_cteamWizard.m_ipmChannel.getSanketikName(string);
            m_cteamWizard.m_data.put("Password",string);
        } 

    }
	

    /** Called whenever the wizard displays this page; sets up the control
     * bar buttons.
     * @return returns true if the page needs to be displayed
     */
    public boolean showing() {

        // The wizard is told which page is current before the base class runs its own showing
        // logic.
        m_cteamWizard.showingPage(PAGE_ID);

        super.showing();

        // set the next and previous buttons
        m_parentHandle.getControlBar().getNextButton().setVisible(true);
        // Focus goes to Next so pressing Enter can advance once the fields are filled.
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        m_parentHandle.getControlBar().getPreviousButton().setVisible(true);

        // This page is never the last one, so Finish is hidden while it shows.
        m_parentHandle.getControlBar().getFinishButton().setVisible(false);

        // tell the wizard that for this page we can show it
        return true;
    }


    public void actOnFocus() { 
        // Enables Next regardless of the field contents; actOnNext does the checking when it is
        // pressed.
        m_parentHandle.getControlBar().getNextButton().setEnabled(true);
        m_parentHandle.getControlBar().getNextButton().setFocusable(true);
        m_parentHandle.getControlBar().getNextButton().requestFocus();
    }



    // Update the icon on infoPanel when the fontsize changes
	public void updateIconFontSize() {
		// m_panel is set in layoutComponents; the guard covers calls that arrive before it is set.
		if(m_panel != null)
			m_panel.updateIconFontSize();
	}
	
	// Update the look & feel of infoPanel 
	public void updateLnF() {
		if(m_panel != null)
			m_panel.updateLnF();
	}

	/**
	 *  Add Listener to Advanced Button, which toggles the advanced panel
	 */
	private void addBtnLstnr(){
	    m_advBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	    	if (m_advFlag == true) {
	    		m_advFlag = false;
	    		m_advPanel.setVisible(m_advFlag);
	    		m_ipField.requestFocus();
	    	}
	    	else {
	    		m_advFlag = true;
	    		m_advPanel.setVisible(m_advFlag);
	    		m_domainCombo.requestFocus();
	    		Object objects[] = new Object[1];
	    		objects[0] = NT;
	    		m_domainCombo.setSelectedItem(objects);
	    			    			    		
	    	}
	    }
	    
	    });


	}
    /**
     *  Returns Advanced Panel Containing advanced Pareters needed 
     *  for login 
     */
    private JPanel getAdvPanel() {
	    
	    m_advPanel = new InsetPanel(4,4,4,4);
	    m_advPanel.setLayout(new BoxLayout(m_advPanel, BoxLayout.Y_AXIS));	    
	    m_domainLabel = new JLabel(
			    GuiUtil.getLocalString("remotegroup.rclusinfopage.domain.label"),
			    JLabel.RIGHT);
	    m_brkPortLabel = new JLabel(
			    GuiUtil.getLocalString("remotegroup.rclusinfopage.broker.label"),
			    JLabel.RIGHT);

	    //creating component
	    m_domainCombo = getDomainCombo();
	    m_brkPortField = new CustomTextField(25);

	    m_domainLabel.setLabelFor(m_domainCombo);
	    m_brkPortLabel.setLabelFor(m_brkPortField);
	    m_brkPortLabel.setPreferredSize(getLabelDimension());
	    m_domainLabel.setPreferredSize(getLabelDimension());
	    m_brkPortField.setMaximumSize(m_brkPortField.getPreferredSize());

	    Font labelFont = Prefs.getLabelFont();
	    m_advPanel.setFont(labelFont);
            
            InsetPanel domainPanel = new InsetPanel(4, 4, 4, 4);
            domainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
            domainPanel.add(m_domainLabel);
            domainPanel.add(m_domainCombo);
    	    
            InsetPanel brkPortPanel = new InsetPanel(4, 4, 4, 4);
            brkPortPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
            brkPortPanel.add(m_brkPortLabel);
            brkPortPanel.add(m_brkPortField);
            
            m_advPanel.add(domainPanel);        
            m_advPanel.add(brkPortPanel);
            
	    return m_advPanel;
    }
    
    /**
     *  Creating Component for Domain Type
     */
    private JComboBox getDomainCombo() {

	    JComboBox ccb = new JComboBox();
	    Object one[] = new Object[5];

	    one[0] = NT;
	    one[1] = NIS;
	    one[2] = NISPLUS;
	    one[3] = UNIXPWD;
	    one[4] = VX;
	    for(int i=0;i<one.length;i++)
		    ccb.addItem(one[i]);
	    return ccb;

    }
    

	private Dimension dim = null;
    /**
     * Width is the widest label text plus 10 pixels, height the font height plus 4; e.g. label
     * widths 70, 40, 85 and 90 give 100. The null checks let the advanced labels count only if
     * they exist when the size is first computed, since the result is then cached in dim.
     */
    private Dimension getLabelDimension() {
    	if (dim != null) return dim;
        Font font = getFont();
        FontMetrics fm = getFontMetrics(font);
        int width = fm.stringWidth(m_ipLabel.getText());
        int w = fm.stringWidth(m_portLabel.getText());
        if (w > width) width = w;
        w = fm.stringWidth(m_usnmLabel.getText());
        if (w > width) width = w;
        w = fm.stringWidth(m_passLabel.getText());
        if (w > width) width = w;
        if (m_brkPortLabel != null) {
        	w = fm.stringWidth(m_brkPortLabel.getText());
        	if (w > width) width = w;
        }
        if (m_domainLabel != null) {
        	w = fm.stringWidth(m_domainLabel.getText());
        	if (w > width) width = w;
        }
        dim = new Dimension(width+10, fm.getHeight()+4);
        return dim;
    }
}

/*
 * Builds the first page of a wizard that asks for a new resource name and a service group, taking
 * the group list from the wizard's cluster. The wizard framework calls showing each time the page
 * appears. The first call fills the group combo once, keeping only groups the current user
 * administers, other than ClusterService and any whose containsClusterList is true. If no group
 * qualifies, an error is shown and the wizard is disposed. On Next, the trimmed resource name is
 * checked against the cluster's resources; when it is unused, both names go to the wizard before
 * it moves on, while a key listener ties the Next button to the name field's text.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;

public class RGroupFirstPage extends DefaultWizardPage {
    public static final String PAGE_ID = "RGroupFirstPage";
    /**
     * Owning wizard; supplies the cluster, the control bar and the preselected group, and receives
     * the chosen names.
     */
    private RGroupWizard m_cteamWizard = null;
    private InformationPanel m_panel = null;
    /**
     * Cluster captured once at construction; noDuplicate looks resource names up in it.
     */
    private Cluster m_cluster = null;
    private String m_resName = null;
    private String m_grpName = null;
    private JLabel m_resLabel = null;
    private JLabel m_grpLabel = null;
    private CustomTextField m_resField = null;
    private JComboBox m_grpCombo = null;   
    /**
     * Initialised with the field declaration, so it already exists when the constructor's
     * layoutComponents hands it to getResNameField.
     */
    private RGroupKeyAdapter m_keyAdapter = new RGroupKeyAdapter();
    /**
     * Cleared by the first showing call so that the group combo is filled only once, and a user's
     * selection survives going back and forth between pages.
     */
    private boolean m_firstVisit = true;
	
	
    public RGroupFirstPage(RGroupWizard wizard, String title, String summary) {
        super(wizard, PAGE_ID, title, summary);
        m_cteamWizard = wizard;
        m_cluster = m_cteamWizard.getCluster();
        layoutComponents();
    }
		

    /**
     * Builds the fields and labels and places the info panel at the top and the two label/field
     * rows in the centre; the constructor calls it once.
     */
    private void layoutComponents() {
	    //adding InformationalPanel at north
	    m_panel = m_parentHandle.getInfoPanel();

	    //setting title and info
	    m_panel.setTitleLabel(
		     GuiUtil.getLocalString("remotegroup.firstPage.title"));
	    m_panel.setTextArea(
		    GuiUtil.getLocalString("remotegroup.firstPage.info"));
	 
	    m_resLabel  = new JLabel(
			    GuiUtil.getLocalString("remotegroup.firstpage.resname.label"), JLabel.LEFT);
	    m_grpLabel  = new JLabel(
			    GuiUtil.getLocalString("remotegroup.firstpage.grpname.label"), JLabel.LEFT);  
	    m_resField = getResNameField();
	    m_grpCombo = new JComboBox();

	    m_resLabel.setLabelFor(m_resField);
	    m_grpLabel.setLabelFor(m_grpCombo);             
	    // getLabelDimension reads the text of both labels, so both must be created before this
	    // first call; the size it computes is cached and reused for the second label.
	    m_resLabel.setPreferredSize(getLabelDimension());
	    m_grpLabel.setPreferredSize(getLabelDimension());

		//creating center panel
	    Font labelFont = Prefs.getLabelFont();
	    setFont(labelFont);
	    InsetPanel panel = new InsetPanel(10, 50, 150, 10);
	    panel.setFont(labelFont);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

	    m_resField.setMaximumSize(m_resField.getPreferredSize()); 
	    // The combo takes the text field's preferred size so the two rows line up at the same
	    // width.
	    m_grpCombo.setPreferredSize(m_resField.getPreferredSize());
	    
        InsetPanel resPanel = new InsetPanel(4, 4, 4, 4);
        resPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
        resPanel.add(m_resLabel);
        resPanel.add(m_resField);
        InsetPanel grpPanel = new InsetPanel(4, 4, 4, 4);
        grpPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
        grpPanel.add(m_grpLabel);
        grpPanel.add(m_grpCombo);
	    
        panel.add(resPanel);
        panel.add(grpPanel);

        setLayout(new BorderLayout());
        add(m_panel, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Requires m_grpCombo to exist, so it runs only after layoutComponents; showing calls it on
     * the first visit.
     */
    private void fillGrpCombo() {
    	Cluster cl = m_cteamWizard.getCluster();
    	ClusterUpdateHandler handler = ClusterPool.getPool().getClusterUpdaterFor(cl);
    	// Privileges are requested from the cluster's update handler before the current user name
    	// is read and used in the admin check below.
    	handler.getPrivileges();
    	String user = handler.getCurrentUser();
    	// Emptied first so the combo holds only the groups added by this fill.
    	m_grpCombo.removeAllItems();
    	ThorList list = cl.allGrpsList();
    	// A null list is handled like an empty one: an error is shown and the wizard is disposed.
    	if (list == null || list.count() == 0) {    			    	
        	DialogBox.showError(m_cteamWizard, GuiUtil.getErrorString("1008"),
            GuiUtil.getLocalString("err.title.host", new Object[]{m_cteamWizard.getCluster().getClusterName()}));
        	m_cteamWizard.dispose();
    		return;
    	}
    	Group grp;
    	for (int i = 0; i < list.count(); i++) {
    		grp = (Group)list.elementAt(i);
    		// Example: with groups ClusterService, A (user is admin) and B (user is not), only A
    		// passes; A is still dropped if it contains a cluster list.
    		if ((grp.name().equals("ClusterService")==false) && (grp.hasAdminPrivilege(user))) {
    			if (!grp.containsClusterList())
    				m_grpCombo.addItem(grp);
    		}
    	}
    	// Every group was filtered out, so the same error is shown and the wizard is closed as for
    	// an empty cluster.
    	if (m_grpCombo.getItemCount() == 0) {    			    	
        	DialogBox.showError(m_cteamWizard, GuiUtil.getErrorString("1008"),
            GuiUtil.getLocalString("err.title.host", new Object[]{m_cteamWizard.getCluster().getClusterName()}));
        	m_cteamWizard.dispose();
    		return;    		    		
    	}
                
    	// A group already chosen in the wizard is reselected by equality with the listed Group
    	// objects; otherwise the first entry is selected.
    	if (m_cteamWizard.m_grp != null) {
    		m_grpCombo.setSelectedItem(m_cteamWizard.m_grp);    		    		
    	}
    	else {
    		m_grpCombo.setSelectedIndex(0);
    	}

    }
    
    /**
     * Creates the 25-column resource name field and attaches m_keyAdapter so each key release
     * updates the Next button.
     */
    private CustomTextField getResNameField() {
    	CustomTextField vcsObjectNameTextField = CustomTextField.getVCSObjectNameTextField(25);
    	vcsObjectNameTextField.donotAllowSpecialCharInBeg();
    	vcsObjectNameTextField.setRequestFocusEnabled(true);
    	vcsObjectNameTextField.requestFocus();
	    vcsObjectNameTextField.setToolTipText(GuiUtil.getLocalString("remotegroup.add.resource.tooltip"));
	    vcsObjectNameTextField.addKeyListener(m_keyAdapter);
	    return vcsObjectNameTextField;
    }

    /**
     * Handler for when the Cancel button is pressed
     */
    public void actOnCancel() {
       super.actOnCancel();
       // Closing the whole wizard follows the base cancel handling.
       m_cteamWizard.dispose();
    }
    
    /** Stores the entered resource and group names in the wizard and moves on.
     * @return the id of the next page, or this page's id if the resource
     * name is already in use
     */
    public String actOnNext() {
	    // The name is trimmed before checking and storing, so "  web1 " is treated as "web1".
	    m_resName = m_resField.getText().trim();
	    // The group name is the string form of the selected Group object.
	    m_grpName = m_grpCombo.getSelectedItem().toString();

	    // On a duplicate the page id is returned, so the wizard stays here and nothing is stored
	    // in it.
	    if (!noDuplicate()) {
    		return PAGE_ID;
    	}
	    // Reached only when the name is unused, so the wizard never receives a name that already
	    // exists in the cluster.
	    m_cteamWizard.setGrpName(m_grpName);
	    m_cteamWizard.setResName(m_resName);

	    return super.actOnNext();
	}
    
    /**
     * Returns false only when a non-empty name already exists; an empty name skips the lookup and
     * counts as no duplicate.
     */
    private boolean noDuplicate() {                
         if (m_resName != null  && m_resName.length() != 0){
   	      	// A resource counts as existing when the cluster's resource list returns a non-null
   	      	// entry for the name.
   	      	if (m_cluster.allResList().get(m_resName) != null) {
   	   	    	Object objects[] = new Object[1];
   	   	    	objects[0] = m_resName;
   	   	    	DialogBox.showError(GuiUtil.getParentFrame(this), GuiUtil.getErrorString("20", objects),
   	   	    			GuiUtil.getLocalString("err.title.host", new Object[]{m_cluster.getClusterName()}));
   	   	    	// The field is cleared and refocused so the user can type a different name right
   	   	    	// away.
   	   	    	m_resField.setText("");
   	   	    	m_resField.requestFocus();
   	   	    	return false;
   	   	    } 
         }
         return true;
    }

    /** Called whenever the wizard displays this page. Fills the group list
     * on the first visit and sets up the control bar buttons.
     * @return returns true if the page needs to be displayed
     */
    public boolean showing() {

    	// Filling on the first visit only keeps the combo contents and selection when the user
    	// returns to this page.
    	if (m_firstVisit)  {
    		this.fillGrpCombo();
    		m_firstVisit = false;
    	}

        // The wizard is told which page is current before the base class runs its own showing
        // logic.
        m_cteamWizard.showingPage(PAGE_ID);

        super.showing();

        // set the next and previous buttons
        m_parentHandle.getControlBar().getNextButton().setVisible(true);

	//disable the Next button while the resource name is empty
	if(m_resField != null) {
		// Only disables Next: with a name already typed, the Next state is left as it was, and the
		// key listener or actOnFocus enables it.
		if( (m_resField.getText().trim()).compareTo("") == 0) 
			m_parentHandle.getControlBar().getNextButton().
				setEnabled(false);
	} else
		m_parentHandle.getControlBar().getNextButton().
			setEnabled(false);

        m_parentHandle.getControlBar().getPreviousButton().setVisible(true);

        // This page is never the last one, so Finish is hidden while it shows.
        m_parentHandle.getControlBar().getFinishButton().setVisible(false);

        // tell the wizard that for this page we can show it
        return true;
    }


    /**
     * Enables Next regardless of the name field's content and moves keyboard focus to it.
     */
    public void actOnFocus() {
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

	private Dimension dim = null;
	/**
	 * Width is the wider of the two label texts plus 10 pixels, height is the font height plus 4;
	 * e.g. widths 80 and 95 give 105. The result is cached in dim after the first call.
	 */
	private Dimension getLabelDimension() {
		if(dim != null)
			return dim;

		Font font = getFont();
		FontMetrics fm = getFontMetrics(font);
		int width = fm.stringWidth(m_resLabel.getText());
		int nwidth = fm.stringWidth(m_grpLabel.getText());
		
		if (nwidth > width)
			width = nwidth;
		
		dim = new Dimension(width+10, fm.getHeight()+4);
		return dim;
	}

	/**
	 * Listens on the resource name field and, after each key release, enables Next when the field
	 * holds text and disables it when the field is empty.
	 */
	class RGroupKeyAdapter extends KeyAdapter {
		public void keyReleased(KeyEvent event) {
			String resName = m_resField.getText();
			// The text is checked untrimmed here, unlike in showing and actOnNext.
			if ( (resName == null) || (resName.length() == 0) ) 
				m_cteamWizard.getControlBar().getNextButton().setEnabled(false);
			else
				m_cteamWizard.getControlBar().getNextButton().setEnabled(true);
	    }
	}
}

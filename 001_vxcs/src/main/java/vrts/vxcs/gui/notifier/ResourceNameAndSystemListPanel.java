/*
 * Wizard page that picks the service group to hold the notifier resource, lets the user name that
 * resource, and edits the group's systems, priorities and autostart flags, then turns the result
 * into hagrp and hares command strings. During construction, layoutComponents picks the group
 * through getGroupName, and fillSystemsinPanel then loads that group's systems into the
 * SystemManagerPanel. createCommands clears the wizard's shared command vector and refills it
 * through SetSystemsforGroup or SetSystemsforVirtualGroup, depending on the mode flags
 * getGroupName set. actOnNext validates the page and stores the chosen system names in the static
 * grpSysVector, and actOnFinish launches the commands.
 */
package vrts.vxcs.gui.notifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.studio.display.SystemManagerPanel;

public class ResourceNameAndSystemListPanel  extends DefaultWizardPage {
    /**
     * Identifier this page is registered and shown under; showing reports it to the wizard and
     * actOnNext returns it to stay on the page.
     */
    public static final String PAGE_ID="RESOURCENAMEANDSYSTEMLIST";

    public static String CLUSTERSERVICE = "ClusterService";

    private SystemManagerPanel m_SysManager;
    private NotifierWizard m_NotifierWizard;
    private CustomTextField m_ResourceNameField;
    private String m_GroupName;
    private String m_GrpCreationString;

    private JLabel m_ResNameLabel ;
    /**
     * Set by getGroupName: true when the target group already exists, either because it holds a
     * NotifierMngr resource or because it is the ClusterService group; false means createCommands
     * also emits the group creation command.
     */
    boolean modificationMode = false; // to find whether we are modifying

    // whether the ClusterService group exists
    boolean isClusterServicePresent = false;
    // whether a NotifierMngr resource is already added
    boolean isNotifierResExists = false;
    /**
     * Static, so the system names stored by actOnNext are shared by every instance of this page;
     * each successful Next replaces the whole vector.
     */
    static Vector grpSysVector=new Vector();

    /**
     * m_firstTime and cmdVectSize work together: the first call to showing records the command
     * vector size, and later calls trim the vector back to that size.
     */
    boolean m_firstTime = true;
    ThorList grpList;
    Cluster m_clus;
    Vector m_CommandStrings=new Vector();
    /**
     * Only set when getGroupName finds an existing NotifierMngr resource; getNotifierResName
     * returns null otherwise.
     */
    String m_notifierResourceName = null;

    public static String NOTIFIERMNGER = "NotifierMngr" ;
    JLabel editSysListLabel;
    InformationPanel  m_panel ;
    int cmdVectSize;

    /**
     * Order matters: layoutComponents sets m_GroupName through getGroupName, and
     * fillSystemsinPanel needs both that name and the m_SysManager panel built there.
     */
    public ResourceNameAndSystemListPanel(NotifierWizard notifierWizard,String headerMessage,String description){
        super(notifierWizard, PAGE_ID, headerMessage, description);
        m_NotifierWizard=notifierWizard;
        m_clus = m_NotifierWizard.getCluster();
        grpList = m_clus.allGrpsList();
        Prefs.getPrefs().register(this);
        layoutComponents();
        fillSystemsinPanel(m_GroupName);
    }

    protected void layoutComponents() {

        // Trailing spaces pad the label away from the text field in the West slot.
        m_ResNameLabel = new JLabel( GuiUtil.getLocalString("notifierwizard.resnameandsyslist.resnamelabel") + "     " );
        m_ResNameLabel.setFont(Prefs.getLabelFont());
        m_ResourceNameField= new CustomTextField();
        m_ResourceNameField =CustomTextField.getVCSObjectNameTextField();
        m_ResNameLabel.setLabelFor(m_ResourceNameField);
        m_ResourceNameField.donotAllowSpecialCharInBeg();
        // Re-checks the Next button on each key release, so Next is enabled as soon as the trimmed
        // name becomes non-empty.
        m_ResourceNameField.addKeyListener(new KeyListener() {
            public void  	keyTyped(KeyEvent e){};
            public void      keyPressed(KeyEvent e){};
            public void      keyReleased(KeyEvent e){
                // Releasing Enter does not trigger the check.
                if (e.getKeyCode() != e.VK_ENTER) {
                    enableDisableNextButton();
                }
            }
        });

        InsetPanel  resNamePanel = new  InsetPanel(0,10,0,120);
        resNamePanel.setLayout(new BorderLayout());
        resNamePanel.add("West",m_ResNameLabel);
        resNamePanel.add("Center",m_ResourceNameField);

        /*---- get or generate groupname ---*/
        m_GroupName = getGroupName();

        /*---- Panel  ---*/
        String titleString=null ;
        String desString= null ;

        // The title and description depend on flags getGroupName has just set: an existing
        // notifier resource gives one text, an existing ClusterService group without a notifier
        // names that group, and creation mode describes adding a new group.
        if (modificationMode){
            if (isNotifierResExists){
                titleString = GuiUtil.getLocalString("description.titletext") ;
                desString = 	  GuiUtil.getLocalString("description.notifierresexists") ;
            }else {
                titleString = GuiUtil.getLocalString("description.titletext") ;
                desString = 	  GuiUtil.getLocalString("description.notifierresnotexists")
                    + GuiUtil.oneCharSpace + m_GroupName + GuiUtil.oneCharSpace
                    + GuiUtil.getLocalString("description.grouplabel");}

        }else{
            titleString = GuiUtil.getLocalString("description.addnewgrp") ;
            desString = GuiUtil.getLocalString("description.addnewgrp0")
            + GuiUtil.oneCharSpace + m_GroupName + GuiUtil.oneCharSpace
            + GuiUtil.getLocalString("description.addnewgrp1");
        }
        // The information panel belongs to the parent wizard; this page only fills in its title
        // and text and places it at the top.
        m_panel = m_parentHandle.getInfoPanel();
        m_panel.setTitleLabel(titleString);
        m_panel.setTextArea(desString);


        /*---- edit system list ---*/
        InsetPanel editPanel = new InsetPanel(0,10,10,20);
        editPanel.setLayout(new BorderLayout());
        String editsyslist = GuiUtil.getLocalString("resnmaeandsyslist.editsyslist")
            + GuiUtil.oneCharSpace+ m_GroupName + GuiUtil.oneCharSpace
               	+ GuiUtil.getLocalString("resnmaeandsyslist.grouplabel");
        editSysListLabel = new JLabel(editsyslist);
        editPanel.add("Center",editSysListLabel);

        /*---- Top panel  ---*/
        InsetPanel topPanel = new InsetPanel(5,5,0,5);
        topPanel.setLayout(new BorderLayout());
        topPanel.add("North",resNamePanel);
        topPanel.add("Center",editPanel);

        /*--- Bottom Panel ---*/
        InsetPanel  bodyPanel = new InsetPanel(0,0,10,20);
        bodyPanel.setLayout(new BorderLayout());
        m_SysManager = new SystemManagerPanel();
        m_SysManager.setPreferredSize( new Dimension (
                                                      GuiUtil.getSizeFromProp( "notifier.resandsyslistpanel.preferred" ) ) );
        m_SysManager.setBorder(null);

        bodyPanel.add("North",topPanel);
        bodyPanel.add("Center",m_SysManager);

        /*---- final addition ---*/
        InsetPanel  finalPanel = new InsetPanel(20,5,0,0);
        finalPanel.setLayout(new BorderLayout());
        finalPanel.add("Center",bodyPanel);

        setLayout(new BorderLayout());
        add("North",m_panel);
        add("Center",finalPanel);

    }

    /**
     * Decides which group the notifier goes into and sets the mode flags. The group of the first
     * resource of type NotifierMngr wins; otherwise the existing ClusterService group is used;
     * otherwise the name ClusterService is returned with modificationMode still false, meaning a
     * new group will be created. It also writes to m_ResourceNameField, so it must run after that
     * field is created.
     */
    private String getGroupName(){

        if (grpList.count() < 0)	{
            modificationMode = false ;
            return CLUSTERSERVICE;
        }
        // if a NotifierMngr resource exists, use the group it belongs to
        for (Iterator it = grpList.valueIterator();it.hasNext();){
            Group grp = (Group)it.next();
            for (Iterator resIt = grp.allResList().valueIterator();resIt.hasNext();){
                Resource res = (Resource)resIt.next();
                if (res.isType(NOTIFIERMNGER)){
                    String rname = res.name();
                    // The existing resource name is shown read-only; because isNotifierResExists
                    // is set, actOnNext skips the duplicate-name check for it.
                    m_ResourceNameField.setText(rname);
                    m_ResourceNameField.setBackground(getBackground());
                    m_ResourceNameField.setEditable(false);
                    isNotifierResExists = true;
                    modificationMode = true;
                    m_notifierResourceName = rname; //This is the name of the NotifierMngr resource currently being used
                    return grp.name();
                }
            }
        }

        // look for the global cluster service, add that.
        for (Iterator it = grpList.valueIterator();it.hasNext();){
            Group grp = (Group)it.next();
            // Reached only when no group holds a NotifierMngr resource, so this group gets the new
            // resource added to it.
            if (grp.name().equals(CLUSTERSERVICE)){
                isClusterServicePresent = true;
                modificationMode = true;
                return grp.name();
            }
        }
        // Neither a notifier resource nor a ClusterService group exists: both flags stay false and
        // createCommands will add the group first.
        return CLUSTERSERVICE ;

    }

    /**
     * Loads the SystemManagerPanel for grpName and stores grpName in m_GroupName. An existing
     * group shows its SystemList entries with priority and autostart flag, and the remaining
     * cluster systems appear as available; a ClusterService group that does not exist yet lists
     * every cluster system as available.
     */
    private void fillSystemsinPanel(String grpName){

        /*-- Setting the icon on the TITLE panel on SystemManagerPanel --*/
        m_SysManager.getTitlePanel().setIcon("groupO");
        m_SysManager.getTitlePanel().setViewName(GuiUtil.getLocalString("sysmanframe.grpname.title"));
        m_SysManager.getTitlePanel().setObjName(grpName);

        /*-- Setting the group name --*/
        m_GroupName=grpName;


        /*-- Fill the second list with all the systems names in this cluster --*/
        if ((m_GroupName.equals(CLUSTERSERVICE))&&(m_clus.getGroup(m_GroupName) == null)){

            // New ClusterService group: there are no group systems yet, so every cluster system is
            // offered. This branch leaves the add and remove button states unchanged.
            ThorList csysList=m_clus.getSysList();

            boolean isEmpty=false;

            if (csysList.count()<=0)
                isEmpty=true;

            if(isEmpty==false){

                for (Iterator it = csysList.valueIterator();it.hasNext();){
                    CSystem system = (CSystem)it.next();
                    m_SysManager.addAvailableSystem(system.name());
                }
            }
        }

        else {
            /*-- get the group object from name --*/
            Group grp = m_clus.getGroup(grpName);

            //--Next lines store the list of autostart systems for a group.
            Vector auto=new Vector();

            // AutoStartList holds plain system names; they are collected only to mark the matching
            // rows of SystemList below as autostart.
            Attribute at = grp.getAttr("AutoStartList");
            if (at != null) {
                AttrValues attrVal = (AttrValues)at.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
                String values[] = attrVal.dispValue();
                if( (values != null) && (values.length > 0) ) {
                    for (int i = 0; i < values.length; i++) {
                        auto.addElement(values[i]);
                    }
                }
            } 	  

            //-- get all system list for this group. --
            Vector SystemNames=new Vector();

            // SystemList's global value is a flat array of name and priority pairs, e.g.
            // ["sysA","0","sysB","1"] gives sysA with priority 0 and sysB with priority 1.
            at = grp.getAttr("SystemList");
            if (at != null) {
                AttrValues attrVal = (AttrValues)at.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
                String values[] = attrVal.dispValue();
                if( (values != null) && (values.length > 0) ) {
                    for (int i = 0; i < values.length; i++) {
                        String sys = values[i];
                        SystemNames.addElement(sys);
                        // The extra increment steps onto the priority of the pair, so each loop
                        // pass consumes two elements.
                        i++;
                        String str = values[i];
                        // A priority that is not numeric makes the Integer constructor throw
                        // NumberFormatException.
                        int priority = (new Integer(str)).intValue();
                        m_SysManager.addGroupSystem(sys, auto.contains(sys), priority);
                    }  // end of {} for
                }  // end of list {}
            } // end of if

            /* get all systems in the cluster */
            ThorList sysList= m_clus.getSysList();

            boolean isEmpty=false;
            if (sysList.count()<=0)
                isEmpty=true;

            if(isEmpty==false){
                for (Iterator it = sysList.valueIterator();it.hasNext();){
                    CSystem system = (CSystem)it.next();
                    // Systems already in the group's SystemList are not offered again as
                    // available.
                    if (!SystemNames.contains(system.name()))
                        m_SysManager.addAvailableSystem(system.name());
                }
            }
            /* -- Finally setting the buttons appropriately enabled - based on numbers ---*/
            if (m_SysManager.getAvailableSystemsCount()>0)
                m_SysManager.setAddButtonEnabled(true);
            else
                m_SysManager.setAddButtonEnabled(false);

            if (m_SysManager.getSelectedSystemsCount() > 0)
                m_SysManager.setRemoveButtonEnabled(true);
            else
                m_SysManager.setRemoveButtonEnabled(false);

        }
    }

    /**
     * For an existing group, compares the panel rows with the current SystemList and queues one
     * hagrp -modify command per change, followed by a final AutoStartList command. Example:
     * SystemList sysA 0, sysB 1 and rows sysA 0 (autostart) and sysC 2 queue "... SystemList -add
     * sysC 2", then "... SystemList -delete sysB", then "hagrp -modify G AutoStartList sysA ". A
     * group not in grpList is handed to SetSystemsforVirtualGroup.
     */
    public void SetSystemsforGroup(String grpName, Vector SystemsInputVector) {

        String i_grpName= grpName;
        String StartupGroupCommand;
        m_SysManager.getSystemListString();

        Vector SysVector = new Vector();
        Vector PriorityVector = new Vector();

        //check whether it is a virtual group or earlier existing group
        if ( !grpList.exists(i_grpName) )
            SetSystemsforVirtualGroup(i_grpName, SystemsInputVector);

        else{
            // Only groups present in grpList reach this branch, so getGroup is expected to find
            // the group.
            Group grp = m_clus.getGroup(i_grpName);

            // Started here but completed and queued last, after every SystemList change.
            StartupGroupCommand = "hagrp -modify " + i_grpName +" "+"AutoStartList"+" ";

            /* ---- Read the current SystemList attribute: ---*/
            /* ---- systems into SysVector, priorities into PriorityVector */
            Attribute att = grp.getAttr("SystemList");
            if (att != null) {
                AttrValues attrVal = (AttrValues)att.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
                String values[] = attrVal.dispValue();
                if( (values != null) && (values.length > 0) ) {
                    for (int i = 0; i < values.length; i++) {
                        SysVector.addElement(values[i]);
                        i++;
                        String str = values[i];
                        PriorityVector.addElement(new Integer(str));
                    }  // end of for {}
                }
            }

            /* Collect the systems the user added to the group */
            Vector UserSysVector = new Vector();
            Vector UserPriorityVector = new Vector();
            Vector UserStartupVector = new Vector();

            // Every row name is also appended to the caller's vector; actOnNext uses it as the
            // user's chosen system list.
            int SysList_Count = m_SysManager.getRowCount();
            for (int i = 0; i < SysList_Count; i++) {
                UserSysVector.addElement(m_SysManager.getSystemName(i));
                SystemsInputVector.addElement(m_SysManager.getSystemName(i));
                UserPriorityVector.addElement(m_SysManager.getPriorities(i));
                UserStartupVector.addElement(m_SysManager.getStartUp(i));
            }

            Vector auto 				= new Vector();
            String TempPriorityGroupCommand = "hagrp -modify " + i_grpName +" "+"SystemList"+" ";

            /* Run a loop to see whether new systems have been added*/
            for (int i = 0; i < SysList_Count; i++) {

                String user = (String)UserSysVector.elementAt(i);
                int userPr = (Integer)UserPriorityVector.elementAt(i);

                int currPos = SysVector.indexOf(user);

                // A row missing from the current SystemList becomes an -add carrying its priority.
                if ( currPos == -1 ){		//New system addition
                    String addSysCmd1 = TempPriorityGroupCommand;
                    addSysCmd1 = 		addSysCmd1 + "-add" + " " + user + " " + userPr ;
                    //Sending the add system command to the vector that stores all groups creation commands
                    m_NotifierWizard.getCmdVector().add(addSysCmd1);
                }

                else {     //If the system is already present in the vector

                    int currCount = (Integer)PriorityVector.elementAt(currPos);

                    // An existing system gets an -update only when its priority differs; an
                    // unchanged row queues nothing.
                    if (userPr != currCount){
                        String updPriCmd = TempPriorityGroupCommand ;
                        updPriCmd = updPriCmd + "-update" + " " + user + " " + userPr ;
                        m_NotifierWizard.getCmdVector().add(updPriCmd);
                    } // priority change

                } //else - for a system

                boolean startU = (Boolean)UserStartupVector.elementAt(i);

                if(startU)
                    auto.addElement(user);
            }

            /* Delete the systems the user removed */
            for (int i=0;i< SysVector.size() ;i++){
                // Any system in the current SystemList that is missing from the rows gets a
                // -delete.
                String tsys = (String)SysVector.elementAt(i);
                if (UserSysVector.indexOf(tsys) == -1){
                    String delCmd = TempPriorityGroupCommand + "-delete " + tsys;
                    m_NotifierWizard.getCmdVector().add(delCmd);
                }
            }

            //Start up list
            if(auto.size()==0){
                // With no autostart rows, the whole AutoStartList is cleared with "-delete -keys"
                // instead of being set to an empty list.
                StartupGroupCommand=StartupGroupCommand + "-delete -keys";
            }else {
                for(int startupcount=0;startupcount<auto.size();startupcount++){
                    //If there are multiple systems in the autostartlist
                    StartupGroupCommand=StartupGroupCommand +(String)auto.elementAt(startupcount) + " ";
                }
            }

            // Always queued for an existing group, even when the autostart set is unchanged.
            m_NotifierWizard.getCmdVector().add(StartupGroupCommand);
        }

    }

    /**
     * Builds commands for a group that does not exist yet: a single SystemList command with every
     * row's name and priority, queued only when there is at least one row, and an AutoStartList
     * command only when some row is flagged. Example: rows sysA 0 (autostart) and sysB 1 queue
     * "hagrp -modify G SystemList  sysA 0 sysB 1" and "hagrp -modify G AutoStartList sysA".
     */
    public void SetSystemsforVirtualGroup(String grpName, Vector SystemsInputVector) {
        String i_grpName= grpName;
        m_SysManager.getSystemListString();


        // Only kept in the field; the "hagrp -add" that creates the group is queued by
        // createCommands, not here.
        m_GrpCreationString = new String ("hagrp -add " + i_grpName );
        String  m_CommandStrings1 = "hagrp -modify " + i_grpName + " " + "SystemList" + " ";

        int SystemListComponentCount = m_SysManager.getRowCount();
        String tempstr="";
        for (int i = 0; i < SystemListComponentCount; i++) {
            // Each pair is prefixed with a space, so the command has two spaces after
            // "SystemList".
            m_CommandStrings1 = m_CommandStrings1 + " " + m_SysManager.getSystemName(i) + " " + m_SysManager.getPriorities(i);
            if (i > 0)
                tempstr+=", ";
            // Row names go into the caller's vector, as in SetSystemsforGroup.
            SystemsInputVector.add(m_SysManager.getSystemName(i));
            tempstr += m_SysManager.getSystemName(i);
        }

        if (SystemListComponentCount>0){
            m_NotifierWizard.getCmdVector().add(m_CommandStrings1);
        }


        //Send Startuplist attribute with the command string that contains the autostart list
        Vector autouser = new Vector();
        for(int k=0;k<SystemListComponentCount;k++){
            boolean startup = m_SysManager.getStartUp(k);
            if (startup)
                autouser.addElement(m_SysManager.getSystemName(k));
        }

        if(autouser.size()>0){
            String  StartupGroupCommand = "hagrp -modify " + i_grpName+" "+"AutoStartList";
            for(int autocount=0;autocount<autouser.size();autocount++){
                StartupGroupCommand=StartupGroupCommand + " "+(String)autouser.elementAt(autocount);
            }
            m_NotifierWizard.getCmdVector().add(StartupGroupCommand);
        }

    }

    /**
     * Entering the page refreshes the Next button and focuses the name field. Commands this page
     * appended on an earlier visit are dropped, so navigating back and forth does not duplicate
     * them.
     */
    public boolean showing (){
        super.showing();
        m_NotifierWizard.showingPage(PAGE_ID);

        // drop the commands added by this page on an earlier visit
        if(m_firstTime){
            cmdVectSize = m_NotifierWizard.getCmdVector().size();
            m_firstTime = false;
        }else{
            // Removes from the end down to the size recorded on the first visit; if the vector is
            // already shorter, nothing is removed.
            for (int i=m_NotifierWizard.getCmdVector().size()-1;i >= cmdVectSize ; i--)
                m_NotifierWizard.getCmdVector().remove(i);
        }

        enableDisableNextButton();
        m_ResourceNameField.requestFocus();
        return true;
    }

    /**
     * Treats a null name as already present, so a missing name is rejected in the same way as a
     * duplicate.
     */
    public boolean isResAlreadyPresent(String resName) {

        Cluster clus = m_NotifierWizard.getCluster();
        if (resName == null )
            return true;
        else if (clus.getResource(resName) != null) {
            return true;
        } else {
            return false;
        }
    }

    private void enableDisableNextButton(){
        // Next is enabled only for a name that is non-empty after trimming; blank or
        // whitespace-only input disables it.
        if( m_ResourceNameField.getText().trim().length() <= 0){
           	m_parentHandle.getControlBar().getNextButton().setEnabled(false);
            m_parentHandle.getControlBar().getPreviousButton().setVisible(true);


        }else{
           	m_parentHandle.getControlBar().getNextButton().setEnabled(true);
            m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
            m_parentHandle.getControlBar().getFinishButton().setVisible(true);
            m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
            m_parentHandle.getControlBar().getNextButton().setVisible(true);
            // Finish is made visible and then hidden again, so with a valid name it ends up hidden
            // and only Next continues.
            m_parentHandle.getControlBar().getFinishButton().setVisible(false);
        }
    }

    public void actOnHelp() {

    }

    /**
     * Rebuilds the command list, collecting the chosen system names as a side effect. When the
     * existing ClusterService group already holds resources and its system settings would change,
     * the user must confirm. A new resource name must not collide with an existing resource.
     * Returning PAGE_ID keeps the wizard on this page.
     */
    public String actOnNext() {
        Vector systemNames = new Vector();
        createCommands(systemNames);
        Group grp = m_clus.getGroup(CLUSTERSERVICE);
        int grpRes;

        // grpRes counts the ClusterService group's resources; 0 when the group is missing or
        // empty.
        if((grp!=null)&&(grp.getResourceListForGroup().size() > 0 ))
            grpRes = grp.getResourceListForGroup().size();
        else
            grpRes = 0;


        // Because grp != null is checked first, isClusterServiceModified is only called when the
        // group exists.
        if (grp != null && grpRes > 0 && isClusterServiceModified(systemNames) ) {
            int retval = DialogBox.showYesNo(this,GuiUtil.getLocalString("notifierwizard.dlginfo.msg"), GuiUtil.getLocalString("notifierwizard.dlginfo.text"));
            if ( retval == DialogBox.NO ) {
                return PAGE_ID;
            }
        }
        // With an existing notifier resource, the duplicate check is skipped and m_nextPageName is
        // returned as already held.
        if (!isNotifierResExists) {
            if (isResAlreadyPresent(this.m_ResourceNameField.getText()) == true){
                DialogBox.showError(this,GuiUtil.getErrorString("53"), GuiUtil.getLocalString("err.title.host",
                                                                                           new Object[] {m_clus.getClusterName()} ));
                return PAGE_ID;
            }
            m_nextPageName = "SELECTSNMPORSMTP";
        }
        //keep the selected system names for the following pages
        grpSysVector=systemNames;
        return m_nextPageName;
    }

    /* If ClusterService group modification made
     *  we will return true otherwise false.*/

    public boolean isClusterServiceModified(Vector systemNames) {
        // Compares the panel rows with ClusterService's current SystemList and AutoStartList, and
        // returns true at the first difference in membership, priority or autostart flag.
        Group grp = m_clus.getGroup(CLUSTERSERVICE);
        Vector locSystemNames=grp.getSystemListForGroup();

        // Different counts already mean the membership changed, e.g. 2 current systems against 3
        // chosen.
        if( locSystemNames.size() != systemNames.size())
            return true;

        if( locSystemNames.containsAll(systemNames)==false || systemNames.containsAll(locSystemNames)==false )
            return true;

        else if ( locSystemNames.containsAll(systemNames)==true && systemNames.containsAll(locSystemNames)==true ) {
            //Check whether other attibute values of the systems have been changed (AutoStartList, priority etc have changed)
            Vector auto=new Vector();
            Vector temp=new Vector();

            // Read AutoStartList
            Attribute at1 = grp.getAttr("AutoStartList");
            if (at1 != null) {
                AttrValues attrVal = (AttrValues)at1.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
                String values[] = attrVal.dispValue();
                if( (values != null) && (values.length > 0) ) {
                    for (int i = 0; i < values.length; i++) {
                        auto.addElement(values[i]);
                    }
                }
            } // end of if

            // Now read system list
            Attribute at = grp.getAttr("SystemList");
            if (at != null) {
                AttrValues attrVal = (AttrValues)at.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
                String values[] = attrVal.dispValue();

                if( (values != null) && (values.length > 0) ) {
                    for (int i = 0; i < values.length; i++) {
                        // The increment at the start skips the name, so temp keeps only the
                        // priorities, e.g. ["sysA","0","sysB","1"] gives [0, 1].
                        i++;
                        String str = values[i];
                        temp.addElement(new Integer(str));
                    }
                }
            }

            int SysList_Count = m_SysManager.getRowCount();

            //Check for autostart and priority changes
            int checkPosition=-1;
            for (int i = 0; i < SysList_Count; i++) {

                // The position in getSystemListForGroup is used to index temp, so both lists must
                // keep the same system order.
                checkPosition=locSystemNames.indexOf( m_SysManager.getSystemName(i) );
                if (checkPosition < 0) {
                    return true;
                }

                else{   //Check for same or not
                    int priority = (Integer)temp.get(checkPosition);

                    if( priority !=  m_SysManager.getPriorities(i).intValue() )
                        return true;

                    String checkString = m_SysManager.getSystemName(i);

                    // The row's autostart flag must match whether the system is currently in
                    // AutoStartList.
                    if(  m_SysManager.getStartUp(i).booleanValue()  != auto.contains(checkString) )
                        return true;
                }
            }
        }

        return false;
    }

    public void actOnCancel() {
        m_NotifierWizard.dispose();
    }

    public void actOnFinish() {

        // The collected system names are not needed here, so a throwaway vector is passed before
        // the commands are launched.
        createCommands(new Vector());
        m_NotifierWizard.getCECmdOut().launchCommands(m_NotifierWizard.getCmdVector(), true, true);
    }

    /**
     * Clears the wizard's command vector and refills it for one of three cases. Creation mode adds
     * the group, its systems and the NotifierMngr resource. An existing ClusterService group
     * without a notifier gets system changes plus the resource. A group that already holds a
     * notifier gets only system changes. systemNames receives the chosen row names.
     */
    public void createCommands(Vector systemNames){

        if (modificationMode == false ){
            String grpName = m_GroupName ;
            m_NotifierWizard.getCmdVector().removeAllElements();

            String grpAdd = "hagrp -add " + grpName ;
            m_NotifierWizard.getCmdVector().add(grpAdd);
            // The group is not in grpList yet, so this goes through the virtual-group path and
            // builds SystemList from scratch.
            SetSystemsforGroup(grpName, systemNames);

            // The resource is added only after its group and systems, matching the order the
            // commands are queued in; the arguments are separated by two spaces.
            String addHostCmd = "hares -add " + m_ResourceNameField.getText() + "  " + NOTIFIERMNGER + "  " + grpName;
            m_NotifierWizard.getCmdVector().add(addHostCmd);

        } else if ( isClusterServicePresent){

            m_GroupName = CLUSTERSERVICE ;
            m_NotifierWizard.getCmdVector().removeAllElements();

            SetSystemsforGroup(m_GroupName, systemNames);

            String addHostCmd = "hares -add " + m_ResourceNameField.getText() + "  " + NOTIFIERMNGER + "  " + m_GroupName;
            m_NotifierWizard.getCmdVector().add(addHostCmd);

        } else {

            // The NotifierMngr resource already exists, so no hares -add is queued.
            m_NotifierWizard.getCmdVector().removeAllElements();
            SetSystemsforGroup(m_GroupName, systemNames);
        }

    }

    public String getResName(){
        return m_ResourceNameField.getText();
    }
    public String getGrpName(){
        return m_GroupName;
    }
    public String getNotifierResName(){
        // Returns the name of the existing NotifierMngr resource, or null when this page is
        // creating a new one.
        if (isNotifierResExists)  {
            return m_notifierResourceName;
        }
        return null;
    }
    public SystemManagerPanel getSysManagerPanel(){
        return m_SysManager;
    }

    /**
     * Reapplies the current label font to both labels and lets the information panel update
     * itself.
     */
    public void updateIconFontSize() {
        m_ResNameLabel.setFont(Prefs.getLabelFont());
        editSysListLabel.setFont(Prefs.getLabelFont());
        m_panel.updateIconFontSize();
    }

    /**
     * Same font refresh as updateIconFontSize, and also passes the look-and-feel update on to the
     * system manager panel.
     */
    public void updateLnF(){
        m_ResNameLabel.setFont(Prefs.getLabelFont());
        editSysListLabel.setFont(Prefs.getLabelFont());
        m_SysManager.updateLnF();
        m_panel.updateLnF();
    }
}

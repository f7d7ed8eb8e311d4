/*
 * Panel for editing which cluster systems a group lists, their priorities, and which systems start
 * it automatically, then turning those edits into hagrp commands. The cluster-and-name
 * constructors load the group's SystemList (name/priority pairs) and AutoStartList into the
 * embedded SystemManagerPanel, and list the cluster's other systems as available. On OK, the panel
 * rows are compared with the group's current SystemList. This yields add, update and delete
 * commands plus one AutoStartList command, which go to the command launcher when one was supplied.
 * Both OK and Cancel then remove their listeners, unregister from Prefs and dispose the enclosing
 * dialog.
 */
package vrts.vxcs.studio.display;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.system.CSystem;

public class SystemManagerFrame extends JPanel{

    /**
     * Read from properties once at class load and shared by every instance; init uses them for
     * location and size.
     */
    public static int SYSTEM_MANAGER_FRAME_WIDTH =
        GuiUtil.getOnlyHeightOrWidthFromProp("sysmangfrm.width");
    public static int SYSTEM_MANAGER_FRAME_HEIGHT =
        GuiUtil.getOnlyHeightOrWidthFromProp("sysmangfrm.height");
    public static int SYSTEM_MANAGER_FRAME_LEFT =
        GuiUtil.getOnlyHeightOrWidthFromProp("sysmangfrm.left");
    public static int SYSTEM_MANAGER_FRAME_TOP =
        GuiUtil.getOnlyHeightOrWidthFromProp("sysmangfrm.top");
    
    public static String SYSMAN_TITLE = 
        GuiUtil.getLocalString("sysmanagerframe.title");
    
    private JButton m_OKBtn;
    private JButton m_CancelBtn;
    private JPanel m_ButtonPanel;
    private OKListener m_OKListener = null;
    private CancelListener m_CancelListener = null;
    private SystemManagerPanel m_SysManPanel;
    /**
     * Set by fillSystemsinPanel and read again by SetSystemsforGroup, which looks the group up
     * afresh in the cluster.
     */
    private String m_grpName = null;
    private Cluster cluster = null;
    /**
     * Only the three-argument constructor sets this; when it is null, SetSystemsforGroup builds
     * the commands but launches none.
     */
    ICommandLauncher cmdout = null;
    
    public SystemManagerFrame(){
        init();
    }
    
    public SystemManagerFrame( Cluster cluster, String grpName){
        // cluster must be assigned before fillSystemsinPanel, which reads the group from it.
        init();
        this.cluster = cluster;
        fillSystemsinPanel(grpName);
    }
    
    public SystemManagerFrame( Cluster cluster, String grpName, ICommandLauncher cmdout ){
        init();
        this.cluster = cluster;
        this.cmdout = cmdout;
        fillSystemsinPanel(grpName);
    }
   
    
    private void init(){
        this.setLocation(SYSTEM_MANAGER_FRAME_LEFT,  SYSTEM_MANAGER_FRAME_TOP);
        this.setSize( SYSTEM_MANAGER_FRAME_WIDTH, SYSTEM_MANAGER_FRAME_HEIGHT);
        layoutComponents();
        // Matched by the unregister in cleaningUp, which both the OK and Cancel listeners call.
        Prefs.getPrefs().register(this);
    }
    
    private void layoutComponents(){
        
        m_OKBtn = new JButton(GuiUtil.getLocalString("sysmanagerframe.ok"));
        m_OKListener = new OKListener();
        m_OKBtn.addActionListener(m_OKListener);
        m_CancelBtn = new JButton(GuiUtil.getLocalString("sysmanagerframe.cancel"));
        m_CancelListener = new CancelListener();
        m_CancelBtn.addActionListener(m_CancelListener);
        m_SysManPanel = new SystemManagerPanel();
        m_SysManPanel.displayTitlePanel(true);
        m_SysManPanel.setTitledBorder(false);   
        m_ButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        m_ButtonPanel.setBorder(BorderFactory.createEtchedBorder());
        m_ButtonPanel.add(m_OKBtn);
        m_ButtonPanel.add(m_CancelBtn);
        this.setLayout(new BorderLayout());
        this.add(BorderLayout.CENTER,m_SysManPanel);
        this.add(BorderLayout.SOUTH,m_ButtonPanel);
 }    

    private void fillSystemsinPanel(String grpName){
               
        m_SysManPanel.getTitlePanel().setIcon("groupO");
        m_SysManPanel.getTitlePanel().setViewName(GuiUtil.getLocalString("sysmanframe.grpname.title"));
        m_SysManPanel.getTitlePanel().setObjName(grpName);
        m_grpName = grpName;
        Group group = cluster.getGroup(grpName);
        Vector autoST = new Vector();
        Vector systemNme = new Vector();
        
        Attribute grpAutoStartAttr = group.getAttr("AutoStartList");
        if(grpAutoStartAttr != null){
            // AutoStartList names are gathered first so each SystemList entry below can be flagged
            // as auto-start when added.
            String[] autoStrtSyst = (((AttrValues)grpAutoStartAttr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).dispValue());
            if(autoStrtSyst != null  && autoStrtSyst.length > 0){
                for(int i=0; i< autoStrtSyst.length ;i++){
                    autoST.addElement(autoStrtSyst[i]);
                }
            }
        }
        Attribute grpSystemListAttr = group.getAttr("SystemList");
        if(grpSystemListAttr != null){
            String[] availableGrpSysName = (((AttrValues)grpSystemListAttr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).dispValue());
            
            if(availableGrpSysName != null  && availableGrpSysName.length > 0){
                                
                // SystemList holds system name / priority pairs
                for(int i=0; i< availableGrpSysName.length ;i++){
                    String sysName = availableGrpSysName[i];
                    systemNme.addElement(sysName);
                    // The pre-increment consumes the priority that follows each name; for example,
                    // ["S1","0","S2","1"] yields S1 at priority 0 and S2 at priority 1. A priority
                    // that is not a number throws NumberFormatException.
                    String priority = availableGrpSysName[++i];
                    int intPriority = new Integer(priority);
                    boolean isAutoStart = autoST.contains(sysName);
                    m_SysManPanel.addGroupSystem(sysName,isAutoStart,intPriority);
                }
            }
        }
        // Cluster systems already in the group's SystemList are skipped, so each system appears in
        // only one of the panel's two lists.
        ThorList systemList = cluster.getSysList();
        if(systemList.count() > 0 ){
            Iterator systemIterator = systemList.valueIterator();
            while(systemIterator.hasNext()){
                CSystem system = (CSystem)systemIterator.next();
                if(!systemNme.contains(system.name()))
                         m_SysManPanel.addAvailableSystem(system.name());
            }
        }
        // The add and remove buttons are enabled only when their source list has entries.
        if(m_SysManPanel.getAvailableSystemsCount() > 0)
            m_SysManPanel.setAddButtonEnabled(true);
        else
            m_SysManPanel.setAddButtonEnabled(false);
        if(m_SysManPanel.getSelectedSystemsCount() > 0)
            m_SysManPanel.setRemoveButtonEnabled(true);
        else
            m_SysManPanel.setRemoveButtonEnabled(false);
    }
            
    public void SetSystemsforGroup(){
        
        m_SysManPanel.getSystemListString();
        String command = null;
        String tempCommand = null;
        Vector systems = new Vector();
        Vector priorities = new Vector();
        Vector cmds = new Vector();
        
        // The SystemList is re-read from the cluster at OK time, so the comparison is against its
        // current values, not those shown when the panel was filled.
        Group selectedGrp =  cluster.getGroup(m_grpName);
        Attribute systemListAttr = selectedGrp.getAttr("SystemList");
        if(systemListAttr != null){
            String[] availableGrpSysName = (((AttrValues)systemListAttr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL])).dispValue());
            if(availableGrpSysName != null  && availableGrpSysName.length > 0){
                // SystemList holds system name / priority pairs
                for(int i=0; i< availableGrpSysName.length ;i++){
                    String sysName = availableGrpSysName[i];
                    systems.addElement(sysName);
                    String priority = availableGrpSysName[++i];
                    int intPriority = new Integer(priority);
                    priorities.addElement(new Integer(intPriority));
                }
            }
        }
        Vector tempSystems = new Vector();
        Vector tempPriorities = new Vector();
        Vector tempStartups = new Vector();
        
        // Snapshot of the panel rows; priorities must be Integer and start-up flags Boolean,
        // because the loop below casts them.
        for(int i = 0 ;i < m_SysManPanel.getRowCount(); i++){
            tempSystems.addElement(m_SysManPanel.getSystemName(i));
            tempPriorities.addElement(m_SysManPanel.getPriorities(i));
            tempStartups.addElement(m_SysManPanel.getStartUp(i));
        }
        Vector startups = new Vector();
        tempCommand =  "hagrp -modify "+m_grpName+" "+"SystemList"+" ";
        int j;
        //check for systems in tempSystems
        for(int i = 0; i< tempSystems.size(); i++){
            String s = (String)tempSystems.elementAt(i);
            // Example: the group holds S1 at 0 and S2 at 1, and the panel rows are S2 at 0 and S3
            // at 1. S2 gets "-update S2 0", S3 gets "-add S3 1", and the second loop adds "-delete
            // S1". A matching priority produces no command.
            j = systems.indexOf(s);
            
            if(j == -1){
                //system newly added
                int p = ((Integer)tempPriorities.elementAt(i)).intValue();
                command =  tempCommand+"-add "+s+" "+p;
                cmds.addElement(command);
            }
            else{
                int p = ((Integer)tempPriorities.elementAt(i)).intValue();
                int originalPriority = ((Integer)priorities.elementAt(j)).intValue();
                if(p == originalPriority){
                }
                else{
                    command = tempCommand+"-update "+s+" "+p;
                    cmds.addElement(command);
                }
            }
            // Auto-start systems are collected in panel row order, whether or not the system
            // itself changed.
            boolean isStartup = ((Boolean)tempStartups.elementAt(i)).booleanValue();
            if(isStartup)
                startups.addElement(s);
        }
        //check for systems in systems which deleted from Tempsystems
        for(int i=0; i<systems.size(); i++){
            String s = (String)systems.elementAt(i);
            j = tempSystems.indexOf(s);            
            if(j == -1){
                //system actually deleted
                command = tempCommand+"-delete "+s;
                cmds.addElement(command);
            }
        }
        //build the AutoStartList command
        command = "hagrp -modify "+m_grpName+" "+"AutoStartList"+" ";
        // With no auto-start rows, the list is cleared with "-delete -keys". Otherwise the names
        // are appended, each followed by a space, e.g. "hagrp -modify G AutoStartList S2 S3 ".
        // This command is always added last, even when nothing changed.
        if(startups.size() == 0){
            command = command +"-delete -keys";
        }
        else{
            for(int i=0; i<startups.size(); i++){
                String s = (String)startups.elementAt(i);
                command = command+s+" ";
            }
        }
        cmds.addElement(command);

        if(null != cmdout)
                   cmdout.launchCommands(cmds, true);
        
        
    }
        
    class OKListener implements ActionListener{
        
        public void actionPerformed(ActionEvent e) {
            // Commands are built before cleaningUp, while the panel and its listeners are still in
            // place.
            SetSystemsforGroup();
            cleaningUp();
            Container parent = getParent();
            // The walk goes up through the ancestors and disposes the first JDialog it finds, so
            // this closes whatever dialog hosts the panel, however deeply it is nested.
            while(parent != null){
                if(parent instanceof javax.swing.JDialog){
                    ((JDialog)parent).dispose();
                    break;
                }
                parent = parent.getParent();
            }    
        }
    }
    
    /**
     * Same close sequence as OK, but without building or launching any commands.
     */
    class CancelListener implements ActionListener{
        
        public void actionPerformed(ActionEvent e) {
            cleaningUp();
            Container parent = getParent();
            while(parent != null){
                if(parent instanceof javax.swing.JDialog){
                    ((JDialog)parent).dispose();
                    break;
                }
                parent = parent.getParent();
            }    
        }
    }
    
    /**
     * Removing the listeners makes later clicks on these buttons do nothing; the Prefs unregister
     * balances the register in init.
     */
    public void cleaningUp(){
        m_OKBtn.removeActionListener(m_OKListener);
        m_CancelBtn.removeActionListener(m_CancelListener);
        Prefs.getPrefs().unregister(this);
    }   
}

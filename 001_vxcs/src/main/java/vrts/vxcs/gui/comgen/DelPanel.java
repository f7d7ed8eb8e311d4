/*
 * Lets the user pick one cluster object of a single kind and builds a one-line command that acts
 * on it, such as a delete or a group-wide enable or disable of resources. setCommandId maps the
 * command id to an object kind, relabels the panel and calls fillList, which fills the list only
 * with objects the user's privileges permit. Picking an entry triggers the selection listener,
 * which records the object's name and calls displayCmd; that method sends either the bare command
 * or "command name" to the owning ComGen and turns its finish button on or off. getCommandList
 * hands back the last built command, validateValues can ask for confirmation first, and cleaningUp
 * detaches the listener and empties the panel.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;

public class DelPanel extends JPanel implements IPanelUI, ICommandList
{
    Cluster clus;
    DefaultListModel objmodel = new DefaultListModel();
    JListEx     objList;
    ComGen comgen;
    String strSelectedObj;
    JLabel objLabel;
    JLabel lblVerb;
    /**
     * Chosen by setCommandId and read by fillList to decide which cluster collection to list.
     */
    int iObjType;
    /**
     * The ComGen command id this panel is currently building; it also selects the group filtering
     * and tooltip inside fillList.
     */
    int currentId;
    ObjListSelectionListener m_ObjListSelectionListener = null;
    /**
     * Either null or a one-element array filled by displayCmd; getCommandList treats null or empty
     * as nothing to run.
     */
    String []               m_BuiltCommands;
    UserPrivileges       m_UserPrivileges;

    public DelPanel( ComGen comgen) {
        super();
        this.comgen = comgen;
        // Without a ComGen the cluster and privileges stay null, and fillList then returns right
        // after clearing the list.
        if (this.comgen != null) {
            clus = this.comgen.clus;
            m_UserPrivileges = ClusterPool.getPool().getClusterUpdaterFor(clus).getPrivileges();    
        }
        this.setLayout( new BorderLayout() );
        // Create the object list.
        objList = new JListEx( objmodel );
        // Single selection keeps the built command to exactly one target object.
        objList.setSelectionMode(  ListSelectionModel.SINGLE_SELECTION );
        ThorListCellRenderer tlcr = new ThorListCellRenderer();
        objList.setCellRenderer(tlcr);
        JScrollPane slist = new JScrollPane( objList );
        InsetPanel ip1 = new InsetPanel( 50, 10, 15, 50 );
        ip1.setLayout( new BorderLayout() );
        ip1.add( "Center", slist );

        InsetPanel topPanel = new InsetPanel( 2, 15, 15, 15 );
        topPanel.setLayout( new BorderLayout() );

        objLabel = new JLabel( "  ( Systems/Groups ) " );
        objLabel.setLabelFor( objList );
        objLabel.setHorizontalAlignment(SwingConstants.CENTER );
        topPanel.add( "Center", objLabel );
        ip1.add( "North", topPanel );
        ip1.setBorder( BorderFactory.createEtchedBorder() );
        m_ObjListSelectionListener = new ObjListSelectionListener();
        objList.addListSelectionListener( m_ObjListSelectionListener);

        lblVerb = new JLabel( " Group Freeze  " );
        lblVerb.setFont(GuiUtil.getFontObject(Font.BOLD, 16));
        lblVerb.setHorizontalAlignment(SwingConstants.LEFT );
        JPanel p = new JPanel( new BorderLayout() );
        p.add( "Center", lblVerb );
        p.setBorder( BorderFactory.createEtchedBorder() );

        this.add( "North", p );
        this.add( "Center", ip1 );
        // Fills the list for whatever kind iObjType holds at construction; the real contents come
        // from the later setCommandId call.
        fillList();
    }

    /**
     * Always clears the list first, so an early return for missing privileges leaves it empty and
     * keeps the old tooltip.
     */
    public void fillList() {
        objmodel.clear();
        if (clus == null)
            return;
        switch (iObjType) {
            case ThorObject.INDX_CLUSTER : // remote clusters
                    // Remote clusters and heartbeats are listed only for a cluster administrator.
                    if(!m_UserPrivileges.isAdminOftheCluster())
                        return;
                    for (Iterator i = clus.allRemoteClustersList().valueIterator(); i.hasNext(); )
                        objmodel.addElement(i.next());
                    objList.setToolTipText( GuiUtil.getLocalString("comgen.tooltip.deleterclus") );
                break;
            case ThorObject.INDX_GROUP : // groups
                // Only the delete command checks the cluster-wide group add and delete privilege;
                // enable and disable check each group further down.
                if(currentId == ComGen.HAGROUP_DELETE) {
                    if(!m_UserPrivileges.isGroupAddDelAllowed())
                        return;
                }
                for (Iterator i = clus.allGrpsList().valueIterator(); i.hasNext(); ) {
                    Group g = (Group)i.next();
                    // For enable or disable, a group that the user may not enable resources in is
                    // skipped entirely.
                    if(currentId == ComGen.HAGROUP_ENABLERESOURCES ||
                        currentId == ComGen.HAGROUP_DISABLERESOURCES) {
                        if(!m_UserPrivileges.isGrpEnableResourcesAllowed(g))
                            continue;
                        if( currentId == ComGen.HAGROUP_ENABLERESOURCES) {
                            Vector vec = g.getResourceListForGroup();
                            Resource res = null;
                            boolean isEnabled = true;
                            // A group with a null resource vector keeps isEnabled true and so is
                            // skipped; only groups with at least one disabled resource are offered
                            // for enabling.
                            if(vec != null) {
                                for(int j = 0; j < vec.size(); j++) {
                                    res = clus.getResource((String)vec.get(j));
                                    if(!res.isEnabled()) {
                                        isEnabled = false;
                                        break;
                                    }
                                }//for
                            }//vec not null
                            // Example: resources A (enabled) and B (disabled) set isEnabled false
                            // at B, so the group is listed; if both are enabled it is skipped.
                            if(isEnabled)
                                continue;
                        }//enableres
                        else if(currentId == ComGen.HAGROUP_DISABLERESOURCES) {
                            Vector vec = g.getResourceListForGroup();
                            Resource res = null;
                            boolean isDisabled = true;
                            if(vec != null) {
                                for(int j = 0; j < vec.size(); j++) {
                                    res = clus.getResource((String)vec.get(j));
                                    if(res.isEnabled()) {
                                        isDisabled = false;
                                        break;
                                    }
                                }//for
                            }//vec not null
                            // The mirror rule: the group is listed only if at least one resource
                            // is enabled, and groups with no resources are skipped here too.
                            if(isDisabled)
                                continue;
                        }//disableres
                    }//enableres || disableres
                    objmodel.addElement(g);
                }
                // The tooltip follows the command, and every group command other than enable or
                // disable gets the delete tooltip.
                switch(currentId)
                {//currentId
                    case ComGen.HAGROUP_ENABLERESOURCES:
                        objList.setToolTipText( GuiUtil.getLocalString("comgen.tooltip.enableresforgrp") );
                        break;
                    case ComGen.HAGROUP_DISABLERESOURCES:
                        objList.setToolTipText( GuiUtil.getLocalString("comgen.tooltip.disableresforgrp") );
                        break;
                    default:
                        objList.setToolTipText( GuiUtil.getLocalString("comgen.tooltip.deletegroup") );
                        
                }//currentId
                break;
            case ThorObject.INDX_RESOURCE : // resources
                // Resources are filtered one by one by the per-resource delete privilege instead
                // of by one cluster-wide check.
                for (Enumeration e = clus.allResList().elements(); e.hasMoreElements(); ) {
                            Resource r = (Resource) e.nextElement();
                            if(!m_UserPrivileges.isResourceDelAllowed(r))
                                continue;
                            objmodel.addElement(r);
                    }
                    objList.setToolTipText( GuiUtil.getLocalString("comgen.tooltip.deleteres") );
                    break;
            case ThorObject.INDX_TYPE: // types
                    if(!m_UserPrivileges.isImportTypeAllowed())
                        return;
                    for (Iterator i = clus.allTypesList().valueIterator(); i.hasNext();)
                        objmodel.addElement(i.next());
                    objList.setToolTipText( GuiUtil.getLocalString("comgen.tooltip.deletetype") );
                    break;
            case ThorObject.INDX_SYSTEM: // systems
                    if(!m_UserPrivileges.isSystemAddDelAllowed())
                        return;
                    for (Iterator i = clus.getSysList().valueIterator(); i.hasNext();)
                        objmodel.addElement(i.next());
                    objList.setToolTipText( GuiUtil.getLocalString("comgen.tooltip.deletesys") );
                    break;
            case ThorObject.INDX_HEARTBEAT: // heartbeats
                    if(!m_UserPrivileges.isAdminOftheCluster())
                        return;
                    for (Iterator i = clus.allHeartbeatList().valueIterator(); i.hasNext();)
                        objmodel.addElement(i.next());
                    objList.setToolTipText( GuiUtil.getLocalString("comgen.tooltip.deletehb") );
                    break;
                }
    }

    /**
     * The command id drives everything below: the verb label, the object kind, the list label, the
     * refill and the title icon. Ids outside the listed cases only update currentId and the verb.
     */
    public void setCommandId(int id) {
        currentId = id;
        if (comgen != null) {
            Cmd comCmd = comgen.getCmd(id);
            lblVerb.setText(comCmd.getVerb());
            // The verb text can change width, so the label's parent is laid out again right away.
            lblVerb.getParent().doLayout();
        }
        switch(id) {
            case ComGen.HAGROUP_DELETE:
            case ComGen.HAGROUP_ENABLERESOURCES:
            case ComGen.HAGROUP_DISABLERESOURCES:
                iObjType = ThorObject.INDX_GROUP;
                objLabel.setText( GuiUtil.getLocalString("grpdel.grp") );
                objLabel.setHorizontalAlignment( SwingConstants.CENTER );
                fillList();
                lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
                break;
            case ComGen.HASYS_DELETE:
                iObjType = ThorObject.INDX_SYSTEM;
                objLabel.setText( GuiUtil.getLocalString("sysdel.sys") );
                objLabel.setHorizontalAlignment( SwingConstants.CENTER );
                fillList();
                lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigsystem"));
                break;
            case ComGen.HARES_DELETE:
                iObjType = ThorObject.INDX_RESOURCE;
                objLabel.setText( GuiUtil.getLocalString("resdel.res"));
                objLabel.setHorizontalAlignment( SwingConstants.CENTER );
                fillList();
                lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
                break;
            case ComGen.HAHB_DELETE:
                iObjType = ThorObject.INDX_HEARTBEAT;
                objLabel.setText( GuiUtil.getLocalString("hbdel.hb"));
                objLabel.setHorizontalAlignment( SwingConstants.CENTER );
                fillList();
                lblVerb.setIcon(IconTable.getIconTable().getImageIcon("addheartbeat"));
                break;
            case ComGen.HACLUS_DELETE:
                iObjType = ThorObject.INDX_CLUSTER;
                objLabel.setText( GuiUtil.getLocalString("clusdel.clus"));
                objLabel.setHorizontalAlignment( SwingConstants.CENTER );
                fillList();
                lblVerb.setIcon(IconTable.getIconTable().getImageIcon("addremoteclus"));
                break;
            case ComGen.HATYPE_DELETE:
                iObjType = ThorObject.INDX_TYPE;
                objLabel.setText( GuiUtil.getLocalString("typedel.type"));
                objLabel.setHorizontalAlignment( SwingConstants.CENTER );
                fillList();
                lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigtype"));
                break;
        }
    }
    
    /**
     * With no selection, the bare command is shown and Finish is disabled; otherwise the selected
     * name is appended after a space, so a command "cmd" with object "G1" becomes "cmd G1" and
     * Finish is enabled.
     */
    public void displayCmd()
    {
        if(comgen != null)
        {
            Cmd comCmd = comgen.getCmd(currentId);
            String cmd = comCmd.getCmd();
            //adding the selected object name
            if( strSelectedObj == null )
            {
                comgen.setCommmandText( cmd );
                comgen.disableFinish();
            }
            else
            {
                // A new array is built on each selection, so getCommandList returns the command
                // for the most recent pick.
                m_BuiltCommands = new String[1];
                m_BuiltCommands[0] = cmd + " " + strSelectedObj;
                comgen.setCommmandText( m_BuiltCommands );
                comgen.enableFinish();
            }
        }
    }
    
    /**
     * Clears the selection and the built command so that getCommandList returns null and Finish
     * stays off until a new pick.
     */
    public void clearCommand()
    {
        objList.clearSelection();
        strSelectedObj = null;
        m_BuiltCommands = null;
        if( comgen != null )
            comgen.disableFinish();
    }

        class ObjListSelectionListener implements ListSelectionListener
        {//ObjListSelectionListener
                /**
                 * Runs on each change of list selection and keeps strSelectedObj and the displayed
                 * command in step with it.
                 */
                public void valueChanged(ListSelectionEvent ev)
                {
                        // Intermediate events while the selection is still adjusting are ignored,
                        // so the command is rebuilt once per final selection.
                        if (ev.getValueIsAdjusting())
                        {
                                return;
                        }
                        ThorObject obj = (ThorObject) ((JList) ev.getSource()).getSelectedValue();
                        if ( obj != null)
                        {
                                strSelectedObj = obj.name();
                                displayCmd();
                        }
                        else
                        {
                                strSelectedObj = null;
                                displayCmd();
                        }
                }//valueChanged
        }//ObjListSelectionListener

    public JPanel getPanel()
    {
        return( this );
    }
    
/** All implementations of IPanelUI must implement these methods
     ** Begin IPanelUI interface
     **/
    public String getDialogTitle()
    {
        return( "" );
    }
    
    public void setTitleIcon( ImageIcon icon )
    {
        lblVerb.setIcon( icon );
    }
    
    public void setTitleText( String text )
    {
        lblVerb.setText( text );
    }

    public void setTitleTooltip( String tooltip)
    {
        lblVerb.setToolTipText( tooltip );
    }
    
    public String getEntityName()
    {
        return( "" );
    }
    
    public void refreshView()
    {
        clearCommand();
    }
    
    public void reset()
    {
        clearCommand();
        setCommandId(currentId);
    }
    
    /**
     * A modify only repaints, because the list holds the object references themselves and their
     * rendered state may have changed; any other action refills the list, since objects may have
     * been added or removed.
     */
    public void changeOccured( NotifyMsg msg)
    {
        if( msg.act == NotifyMsg.ACT_MODIFY)
            objList.repaint();
        else
            fillList();
    }
    
    /**
     * Only the enable-resources command is checked: if the chosen group lacks required attribute
     * values, the user is asked whether to go on, and only a Yes keeps the result true.
     */
    public boolean validateValues()
    {
        boolean result = true;
        if(currentId == ComGen.HAGROUP_ENABLERESOURCES) {
            result = AttributeUtils.checkMustConfigAttrsForGroup(strSelectedObj, clus);
            if(!result) {
                String[] args = {strSelectedObj};
                // The yes or no answer replaces the failed check, so choosing Yes lets the command
                // go ahead despite the missing attributes.
                result = DialogBox.showYesNo(comgen,
                                             GuiUtil.getLocalString("comgen.enableres.mustconfigattr.notspecified", args),
                                             GuiUtil.getLocalString("comgen.enableres.mustconfigattr.notspecified.title")) == JOptionPane.YES_OPTION;
            }
        }
        return( result );
    }
    
    /**
     * Removes the selection listener before emptying the children, so clearing the model here does
     * not call displayCmd on a panel being torn down.
     */
    public void cleaningUp()
    {
        objmodel.clear();
        objList.removeListSelectionListener(m_ObjListSelectionListener);

        int componentsCount = getComponentCount();

        for(int i = 0; i < componentsCount; i ++)
        {
            Component c = getComponent(i);

            if(c instanceof Container)
            {
                ((Container)c).removeAll();
            }
            else
            {
                remove(c);
            }
        }

    }

    /**
    * End IPanelUI methods
     **/

    public String[] getCommandList()
    {
        // Returns null when nothing has been built, for example before a selection or after
        // clearCommand.
        if(m_BuiltCommands == null || m_BuiltCommands.length == 0)
            return( null );
        return( m_BuiltCommands );
    }


}

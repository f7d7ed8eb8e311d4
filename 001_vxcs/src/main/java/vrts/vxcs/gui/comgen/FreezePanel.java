/*
 * Builds a Swing panel for the command generator where the user picks one service group or system
 * and composes a single freeze or unfreeze command line for it. setCommandId switches the mode by
 * setting currentId and bGroup, then calls fillList to load the objects the user's privileges
 * allow and whose frozen state fits the command. Choosing a list item or toggling a checkbox goes
 * through displayCmd, which assembles the command into m_BuiltCommands, shows it through the
 * ComGen owner and enables its finish action. getCommandList hands that array out, and
 * changeOccured reloads the list when a Frozen or TFrozen attribute changes on an object of the
 * current kind.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.system.CSystem;

public class FreezePanel extends JPanel implements IPanelUI, ICommandList {
    
    /**
     * Taken from the ComGen owner; stays null when there is no owner, and fillList then leaves the
     * list empty.
     */
    private Cluster clus;
    private ClusterUpdateHandler m_ClusterUpdater = null;

    private ObjListSelectionListener m_ObjListSelectionListener= null;

    private DefaultListModel objmodel = new DefaultListModel();
    private JListEx objList;

    private JCheckBox perstBox;
    private JCheckBox evacBox;

    private JLabel objLabel;
    private JLabel lblVerb;
    private ComGen comgen;

    /**
     * True while the panel lists groups and false while it lists systems; setCommandId sets it and
     * fillList reads it.
     */
    private boolean bGroup = true;
    
    /**
     * One of the ComGen freeze or unfreeze ids, set by setCommandId; it holds the int default
     * until the first call.
     */
    private int currentId;
    /**
     * Name of the selected object, or null when nothing is selected; displayCmd then clears the
     * command text and disables finish.
     */
    private String strSelectedObj;
    
    private InsetPanel boxPanel, eBoxPanel, pBoxPanel;
    private GridBagLayout gridbag;
    
    /**
     * Copies of the checkbox states, kept by the item listeners and read by displayCmd when it
     * adds options.
     */
    private boolean isPerst = false;
    private boolean isEvac = false;

	/**
	 * The single built command line, or null until an object has been selected.
	 */
	String[] m_BuiltCommands;

	UserPrivileges m_UserPrivileges;
    
    public FreezePanel(ComGen comgen) {        
        
        this.comgen = comgen;
        
        if(comgen != null) {          
            clus = comgen.clus;

            m_ClusterUpdater = comgen.m_ClusterUpdater;
			// Privileges are read only when an owner exists; fillList reaches them only if clus is
			// set, which also needs the owner.
			m_UserPrivileges = m_ClusterUpdater.getPrivileges();
        }
        
        setLayout(new BorderLayout());
        
        objList = new JListEx(objmodel);
        objList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        objList.setCellRenderer(new ThorListCellRenderer());
        
        JScrollPane objPanel = new JScrollPane(objList);
        
        
        InsetPanel objBase = new InsetPanel(15,5,15,15);
        objBase.setLayout(new BorderLayout());
        objBase.add("Center", objPanel);

        InsetPanel LabelPanel = new InsetPanel(2,5,5,5);
        LabelPanel.setLayout(new BorderLayout());
        objLabel = new JLabel("  ( Systems/Groups ) ");
        
        objLabel.setLabelFor(objList);
        objLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        LabelPanel.add("Center", objLabel);

        objBase.add("North", LabelPanel);
        
        m_ObjListSelectionListener = new ObjListSelectionListener();
        objList.addListSelectionListener(m_ObjListSelectionListener);
        
        
        InsetPanel southPanel = new InsetPanel(10, 12, 12, 15);
        // Holds the option checkboxes; setCommandId adds evacBox for system freeze and removes it
        // for the other commands.
        boxPanel = new InsetPanel(12, 50, 50, 15);
        southPanel.setLayout(new BorderLayout());
        boxPanel.setBorder(BorderFactory.createTitledBorder(GuiUtil.getLocalString("frzpanel.option")));
        perstBox = new JCheckBox(GuiUtil.getLocalString("frzpanel.persistent"), false);
        perstBox.addItemListener(new pCheckBoxListener());
        evacBox = new JCheckBox(GuiUtil.getLocalString("frzpanel.evacuate"), false);
        evacBox.addItemListener(new eCheckBoxListener());
        gridbag = new GridBagLayout();
        boxPanel.setLayout(new GridLayout(2, 0));
        boxPanel.add(perstBox);
        boxPanel.add(evacBox);
        
        lblVerb = new JLabel(" Group Freeze  ");
        lblVerb.setFont(GuiUtil.getFontObject(Font.BOLD, 16));
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        lblVerb.setHorizontalAlignment(SwingConstants.LEFT);
        
        JPanel lblPanel = new JPanel(new BorderLayout());
        lblPanel.add("Center", lblVerb);
        lblPanel.setBorder(BorderFactory.createEtchedBorder());
        add("North", lblPanel);
        
        JPanel base1 = new JPanel();
        base1.setLayout(new BorderLayout());
        base1.setBorder(BorderFactory.createEtchedBorder());
        
        southPanel.add("Center", boxPanel);
        base1.add("Center", objBase);
        base1.add("East", southPanel);
        add("Center", base1);
        // Runs before any setCommandId call, so currentId still holds its default here.
        fillList();
        
        
    }
    
    /**
     * Rebuilds the list model from the cluster for the current mode. Freeze commands list unfrozen
     * objects and unfreeze commands list frozen ones, after the privilege filter.
     */
    public void fillList() {

        objmodel.clear();
        
        CSystem sys;
        if(clus != null) {
            if(bGroup) {
                Iterator grps = clus.allGrpsList().valueIterator();
                while(grps.hasNext()) {
                    Group group = (Group) grps.next();
					// The same temporary-freeze privilege check filters groups for both freeze and
					// unfreeze.
					if(!m_UserPrivileges.isGrpFreezeTmpAllowed(group))
						continue;
                    // Ids that belong to neither group command add nothing, which leaves the list
                    // empty.
                    if(currentId == ComGen.HAGROUP_FREEZE) {
                        if(!group.isFrozen())
                            objmodel.addElement(group);
                    } else if(currentId == ComGen.HAGROUP_UNFREEZE) {
                        if(group.isFrozen())
                            objmodel.addElement(group);
                    }
                }
                lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
            } else { // System
				// Without the system privilege the list stays empty, and the icon update and
				// validate below are skipped.
				if(!m_UserPrivileges.isSysFreezeTmpAllowed())
					return;
                Iterator sysObjs = clus.getSysList().valueIterator();
                while(sysObjs.hasNext()) {
                    sys = (CSystem) sysObjs.next();
                    if(currentId == ComGen.HASYS_FREEZE) {
                        if(!sys.isFrozen())
                            objmodel.addElement(sys);
                    } else if(currentId == ComGen.HASYS_UNFREEZE) {
                        if(sys.isFrozen())
                            objmodel.addElement(sys);
                    }
                }
                lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigsystem"));
            }
        }
        objList.validate();
    }
    
    /**
     * Switches the panel to the command with the given id and resets the selection and the
     * options.
     */
    public void setCommandId(int id) {
        currentId = id;
        // The old name is dropped because fillList rebuilds the list for the new command.
        strSelectedObj = null;
		Cmd cmd = null;
        if(comgen != null)
        {
			cmd = comgen.getCmd(currentId);
			// Label text comes from the owner's Cmd for this id; getCmd is expected to return one
			// for every id used here.
			lblVerb.setText(cmd.getVerb());
        	lblVerb.getParent().doLayout(); // force a re-layout()
		}
        // strSelectedObj is already null, so if an item listener fires here, displayCmd only
        // clears the command text.
        perstBox.setSelected(false);
        evacBox.setSelected(false);
        
        switch(id) {
        case ComGen.HAGROUP_FREEZE: //Freeze Group
            // Removing evacBox when it is not a child of boxPanel does nothing, so repeated
            // switches need no check.
            boxPanel.remove(evacBox);
            boxPanel.doLayout();
            // Options stay disabled until a selection exists; setCheckBoxes then enables them
            // according to privileges.
            perstBox.setEnabled(false);
            bGroup = true;
            objLabel.setText(GuiUtil.getLocalString("frzgrp.grp"));
            objLabel.setHorizontalAlignment(SwingConstants.CENTER);
            fillList();
            objList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.freezegroup"));            
            break;
        case ComGen.HAGROUP_UNFREEZE: //Unfreeze Group
            boxPanel.remove(evacBox);
            perstBox.setEnabled(false);
            bGroup = true;
            objLabel.setText(GuiUtil.getLocalString("unfrzgrp.grp"));
            objLabel.setHorizontalAlignment(SwingConstants.CENTER);
            fillList();
            objList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.unfreezegroup"));
            boxPanel.validate();
            break;
        case ComGen.HASYS_FREEZE: //Freeze System
            // Evacuate is only offered for system freeze.
            boxPanel.add(evacBox);
            boxPanel.doLayout();
            perstBox.setEnabled(false);
            evacBox.setEnabled(false);
            bGroup = false;
            objLabel.setText(GuiUtil.getLocalString("frzsys.sys"));
            objLabel.setHorizontalAlignment(SwingConstants.CENTER);
            fillList();
            objList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.freezesystem"));
            break;
        case ComGen.HASYS_UNFREEZE: //Unfreeze System
            boxPanel.remove(evacBox);
            boxPanel.doLayout();
            perstBox.setEnabled(false);
            bGroup = false;
            objLabel.setText(GuiUtil.getLocalString("unfrzsys.sys"));
            objLabel.setHorizontalAlignment(SwingConstants.CENTER);
            fillList();
            objList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.unfreezesystem"));
            break;
        }
        boxPanel.validate();
        repaint();
        
    }
    
    /**
     * Assembles the command from the base text, the selected name and the checked options, and
     * pushes it to the owner.
     */
    public void displayCmd() {
        String objSt = "";
        String cmdSt;
        String extra;
    	if(comgen != null)
			cmdSt = comgen.getCmd(currentId).getCmd();
    	else {
	        switch(currentId) {
	        case ComGen.HAGROUP_FREEZE:
	            cmdSt = "hagrp -freeze";
	            break;
	        case ComGen.HAGROUP_UNFREEZE:
	            cmdSt = "hagrp -unfreeze";
	            break;
	        case ComGen.HASYS_FREEZE:
	            cmdSt = "hasys -freeze";
	            break;
	        case ComGen.HASYS_UNFREEZE:
	            cmdSt = "hasys -freeze";
	            break;
	        default:
	            cmdSt = "hagrp -freeze";  	        
    		}
    	}
        // With no selection, the owner gets an empty command text and finish is disabled.
        if(strSelectedObj == null) {
            comgen.disableFinish();
            comgen.setCommmandText(objSt);

        } else {
            // Checkbox enablement is refreshed for the selected object before its checked state is
            // read into the command.
            setCheckBoxes();
            extra = null;
            if(isPerst)
                extra = "-persistent";
            // Evacuate is only added for system freeze, even if isEvac is still set from another
            // mode.
            if(currentId == ComGen.HASYS_FREEZE) {
                if(isEvac) {
                    if(extra != null)
                        extra = extra + " -evacuate";
                    else
                        extra = "-evacuate";
                }
            }
            
            // System commands take the options before the object name
            m_BuiltCommands = new String[1];
            // Option order differs by kind. With base text hasys -freeze, object s1 and both boxes
            // checked, the result is hasys -freeze -persistent -evacuate s1. With hagrp -freeze,
            // g1 and persistent checked, it is hagrp -freeze g1 -persistent.
            if(extra != null) {
                if( (ComGen.HASYS_FREEZE == currentId) || (ComGen.HASYS_UNFREEZE == currentId) ) {
                    m_BuiltCommands[0] = cmdSt + " " + extra + " " + strSelectedObj;
                } else {
                    m_BuiltCommands[0] = cmdSt + " " + strSelectedObj + " " + extra;
                }
            } else {
                m_BuiltCommands[0] = cmdSt + " " + strSelectedObj;                
            }

            comgen.setCommmandText(m_BuiltCommands);
            comgen.enableFinish();
        }
        boxPanel.repaint();
    }
    
    /**
     * Enables the option boxes from the user's privileges. Persistent needs group admin for group
     * freeze and cluster admin for system freeze, and evacuate needs cluster operator.
     */
    private void setCheckBoxes() {
        m_ClusterUpdater.getCurrentUser();
        clus.isPrivilegesSupported();
        switch(currentId) {
        case ComGen.HAGROUP_FREEZE:
            // The group is found again by the stored name, because only the name is kept for the
            // selection.
            Group group = clus.getGroup(strSelectedObj);
			if(m_UserPrivileges.isAdminOfGroup(group))
                perstBox.setEnabled(true);
            else 
	            perstBox.setEnabled(false);
            break;
        // Unfreeze offers no persistent option, so the box is always disabled for groups.
        case ComGen.HAGROUP_UNFREEZE:
            perstBox.setEnabled(false);
            break;
        case ComGen.HASYS_FREEZE:
			if(m_UserPrivileges.isAdminOftheCluster())
                perstBox.setEnabled(true);
            else
	            perstBox.setEnabled(false);

			if(m_UserPrivileges.isOperatorOftheCluster())
                evacBox.setEnabled(true);
            else 
	            evacBox.setEnabled(false);

            break;
        case ComGen.HASYS_UNFREEZE:
            // For system unfreeze only evacuate can be enabled, and displayCmd does not put it
            // into unfreeze commands.
            perstBox.setEnabled(false);
			if(m_UserPrivileges.isOperatorOftheCluster())
                evacBox.setEnabled(true);
            else 
	            evacBox.setEnabled(false);
            break;
        }
    }
    
    /**
     * Clears the selection, the command and both options, leaving the panel as it was before
     * anything was picked.
     */
    public void clearCommand() {
        // Clearing the selection can fire the list listener, which sets strSelectedObj to null and
        // calls displayCmd before the fields below are reset.
        objList.clearSelection(); 
        strSelectedObj = null;  
        m_BuiltCommands = null;

        isPerst = false;
        perstBox.setSelected(false);
        evacBox.setSelected(false);
        perstBox.setEnabled(false);
        evacBox.setEnabled(false);
        isEvac = false;
        if(comgen != null) {
            comgen.disableFinish();
        }
    }
    
    /**
     * Turns a finished list selection into strSelectedObj and rebuilds the command.
     */
    class ObjListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
			// We are only interested in the finished event
			if(e.getValueIsAdjusting())
				return;
            JList jl = (JList) e.getSource();
            // Selections on a disabled list are ignored, so the command is not rebuilt.
            if(jl.isEnabled()) {

                ThorObject obj ;
                
                obj = (ThorObject )jl.getSelectedValue();
                       
                if(obj != null)  
                {
                    strSelectedObj = obj.name();

                    if(obj instanceof Group)
                    {
                        // Persistent starts checked when the object is already persistently
                        // frozen. A change of state fires pCheckBoxListener, which also calls
                        // displayCmd, so the command can be built twice.
                        if( ((Group)obj).isPersFrozen() )
                            perstBox.setSelected(true);
                        else
                            perstBox.setSelected(false);
                    } else if(obj instanceof CSystem)
                    {
                        if( ((CSystem)obj).isPersFrozen() )
                            perstBox.setSelected(true);
                        else
                            perstBox.setSelected(false);
                    }
                    displayCmd();
                } 
                else 
                {
                    strSelectedObj = null;
                    displayCmd();
                    
                }
            }
        }        
    }
    
    
    /**
     * Keeps isPerst equal to the persistent box and rebuilds the command on each change.
     */
    class pCheckBoxListener implements ItemListener {
        public void itemStateChanged(ItemEvent e)
        {
            if(((JCheckBox) e.getSource()).isSelected()) {
                isPerst = true;  
                displayCmd();
            } else {
                isPerst = false;  
                displayCmd();
            }
        }
    }
    
    /**
     * Keeps isEvac equal to the evacuate box and rebuilds the command on each change.
     */
    class eCheckBoxListener implements ItemListener {
        public void itemStateChanged(ItemEvent e)
        {
            if(((JCheckBox) e.getSource()).isSelected()) {
                isEvac = true;
                displayCmd();
            } else {
                isEvac = false;
                displayCmd();
            }
        }
    }
    
    
    /**
     * Shows the panel in a frame without an owner, so there is no cluster and the list stays
     * empty.
     */
    public static void main(String[] args) {
        FreezePanel sp = new FreezePanel(null);
        
        JFrame mframe = new JFrame("TITLE");
        
        mframe.getContentPane().add(sp);

        mframe.setSize(100, 200);
        mframe.setVisible(true);
    }

	public void setTitleIcon(ImageIcon imgicon) {
		lblVerb.setIcon(imgicon);
	}

	public void setTitleText(String title) {
		lblVerb.setText(title);
	}

	public void setTitleTooltip(String tip) {
		lblVerb.setToolTipText(tip );
	}


	//===========================================================
	//IPanelUI  functions implementation
	//===========================================================

	public JPanel getPanel() {
		return this;
	}

	/**
	 * Clears only the command array and the checkbox states; the list selection and strSelectedObj
	 * are left as they are.
	 */
	public void reset() {
		m_BuiltCommands = null;
        perstBox.setSelected(false);
        evacBox.setSelected(false);
	}

	/**
	 * Reacts to cluster notifications by reloading the list when a frozen state changes on an
	 * object of the current kind.
	 */
	public void changeOccured(NotifyMsg msg) {
		ThorObject obj = msg.obj;

		switch(msg.act)   {
        case NotifyMsg.ACT_ADD:   
        case NotifyMsg.ACT_DELETE:   
        case NotifyMsg.ACT_MODIFY:  
    		// only reaction to attribute change of an existing object matters 
	    	if( msg.sub == null)
                return;   
            
            if(obj instanceof CSystem)   {
		    	if(msg.sub instanceof Attribute) {
                    if(currentId == ComGen.HASYS_FREEZE || currentId == ComGen.HASYS_UNFREEZE) {
			    		String tag = ((Attribute)msg.sub).name();
                        // A Frozen or TFrozen change can move an object between the frozen and
                        // unfrozen lists, so the options are unchecked and the list is rebuilt.
                        if(tag.equals("Frozen") || tag.equals("TFrozen")) {
        					perstBox.setSelected(false);
        					evacBox.setSelected(false);
                            fillList();
                        } else {
                            // Any other attribute leaves the membership as it is, and the list is
                            // only revalidated.
                            objList.validate();
                        }    
			    	}
                }
		    }
		    else 
            if(obj instanceof Group)   {
		    	// Group notifications count only while a group command is active, as system ones
		    	// do for system commands above.
		    	if( (msg.sub instanceof Attribute) && (currentId == ComGen.HAGROUP_FREEZE || currentId == ComGen.HAGROUP_UNFREEZE)) { 
			    		String tag = ((Attribute)msg.sub).name();
                        if(tag.equals("Frozen") || tag.equals("TFrozen")) {
        					perstBox.setSelected(false);
        					evacBox.setSelected(false);
                            fillList();
                        } else {
                            objList.validate();
                        }    
		    	} 
            }
        }
	}

	public void refreshView() {
	}

	public String getDialogTitle() {
		return null;
	}

	public String getEntityName() {
		return null;
	}

	/**
	 * Releases the panel's contents: the command, the list model and the selection listener, then
	 * the children of this panel.
	 */
	public void cleaningUp() {
		m_BuiltCommands = null;
		objmodel.clear();
        objList.removeListSelectionListener(m_ObjListSelectionListener);

        int count =getComponentCount();
        Component compItem;
        for(int i=0; i<count; i++)
        {
			compItem = getComponent(i);
                // Child containers are emptied, and anything that is not a container is removed
                // from this panel.
                if(compItem instanceof Container) {
						((Container)compItem).removeAll();
                }
                else
                    remove(compItem);
        }
	}

	//------------------------------------
	// ICommandList interface implementation
	//------------------------------------

 	public String[] getCommandList() {
		// A missing array and an empty one both give null, so callers only see a non-null result
		// once a command has been built.
		if(m_BuiltCommands == null)
			return null;
		if(m_BuiltCommands.length == 0)
			return null; 

		return m_BuiltCommands;
	}	
     


}

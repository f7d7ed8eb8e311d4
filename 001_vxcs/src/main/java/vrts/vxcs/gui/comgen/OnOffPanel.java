/*
 * Builds a single hagrp or hares command line from a chosen group or resource, an optional target
 * system, an optional target cluster and a few option check boxes, for the command id given to
 * setCommandId. setCommandId resets the layout and hands off to a per-command process method,
 * which sets up the check boxes and fills the object list through fillObjectModel. Picking an
 * object runs GrpListSelectionListener, which fills the system list and, on cteam clusters, the
 * cluster combo. Every selection and check box listener ends in displayCmd, which writes the
 * command into m_BuiltCommands and reports whether it is complete, either to the ComGen host or to
 * the ICommandComplete callback. getCommandList hands out that array.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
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
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;

/**
 *This class provides the UI to build hagrp/hares commands.
 */

public class OnOffPanel extends JPanel implements IPanelUI , ICommandList
{
	/**
	 * Host window. When it is non-null, displayCmd sends command text and Finish state to it; when
	 * it is null, only m_Icc is told. The ComGen constructor assigns it after the delegated
	 * constructor has already run fillList.
	 */
	ComGen 		comgen = null;
	/**
	 * Holds system names as Strings; displayCmd and the listeners cast the selected value to
	 * String.
	 */
	DefaultListModel sysmodel = new DefaultListModel();
	/**
	 * Holds Group objects for group commands and Resource objects for resource commands, depending
	 * on currentId; the grp prefix is kept for both.
	 */
	DefaultListModel grpmodel = new DefaultListModel();
	JScrollPane 	sysSp = null;
	JScrollPane 	grpSp = null;
	JListEx 	sysList = null;
	JListEx		grpList = null;
	JCheckBox 	chBox = null;
	JCheckBox 	anywhereChBox = null;
	JCheckBox 	nopreChBox = null;
	JLabel 		lblVerb = null;
	JLabel 		grpLabel = null;
	Cluster 	cluster = null;
	/**
	 * Name of the selected group or resource. While it is null, displayCmd clears the command and
	 * returns before building anything.
	 */
	String  	strSelectedGrp;
	/**
	 * Name of the selected system. Null means no specific system is targeted; for some commands
	 * this leads to an -any form or a form without -sys.
	 */
	String  	strSelectedSys;
	JPanel 		listPanel = null;
	InsetPanel 	onPanel = null;
	InsetPanel 	grpPanel = null;
	InsetPanel 	sysPanel = null;
	InsetPanel 	optionsPanel = null;
	InsetPanel 	chkboxPanel = null;
	JCheckBox	ignoreParentBox=null;
	/**
	 * Mirrors ignoreParentBox. When true, displayCmd appends -ignoreparent to the base command,
	 * and getCommandList later rewrites that option.
	 */
	boolean 	isIgnoreParent = false;
	/**
	 * Lists the clusters a group command can target. Its local entry shows the LOCALCLUSTER label,
	 * which the code maps to the "--Local--" token used by the Group per-cluster lookups.
	 */
	JComboBox 	clusterCombo = new JComboBox();
	/**
	 * Holds the cluster label and combo. It is shown only for group online, offline and switch on
	 * a cteam cluster.
	 */
	JPanel 		remoteClusPanel = new InsetPanel(0,0,10,0);
	/**
	 * One-element array, replaced by each call to displayCmd that builds a command. clearCommand
	 * and refreshView set it to null, and getCommandList then returns null.
	 */
	String[]	m_BuiltCommands = null;
	
	
	/**
	 * Command id from ComGen that steers every switch in this class. The constructor sets it to
	 * 36, and setCommandId replaces it.
	 */
	int			currentId;
	
	/**
	 * Completion callback, used when the panel is hosted without ComGen. It is told
	 * commandIsComplete or commandIsNotComplete as the selections change.
	 */
	ICommandComplete m_Icc = null;
	
	/**
	 * Filters which groups and resources fillObjectModel offers for each command.
	 */
	private UserPrivileges m_UserPrivileges;
	/**
	 * Localized display label for the local cluster. It is compared with equals against combo
	 * items, so the combo must hold exactly this string for the local entry.
	 */
	public static String LOCALCLUSTER = GuiUtil.getLocalString("onoffpanel.clustercombo.localcluster");
	/**
	 * Together with the next field, it names one cluster that fillClusterComboAndSystems leaves
	 * out for one group. Both start empty and are set only by eliminateCluster.
	 */
	private String m_EliminateCluster = "";
	private String m_EliminateForGroup = "";
	
    /******************************************************************************
     * Constructor 		: OnOffPanel
     * Description 		: Constructor for OnOffPanel
     * Arguments 		: Cluster cluster
     *						:ICommandComplete icc 
     * Return type 		: none
     *******************************************************************************/	
	public OnOffPanel(Cluster cluster, ICommandComplete icc)
	{
		// Builds all widgets and listeners first. Everything below, fillList included, touches
		// these widgets.
		init();
		m_Icc = icc;
		this.cluster = cluster;
		// Privileges are looked up once through the cluster's updater in ClusterPool. They must be
		// set before fillList, because fillObjectModel asks them about every object.
		m_UserPrivileges = ClusterPool.getPool().getClusterUpdaterFor(this.cluster).getPrivileges();
		// Nothing is selected yet, so the callback starts out with an incomplete command.
		if (m_Icc != null) {
			m_Icc.commandIsNotComplete();
		}
		// Initial command id, used by fillList below to choose which objects to list, until
		// setCommandId replaces it.
		currentId = 36;
		fillList();
	}
	
	/******************************************************************************
     * Constructor 		: OnOffPanel
     * Description 		: Constructor for OnOffPanel
     * Arguments 		: ComGen comgen
     * Return type 		: none
     *******************************************************************************/
	public OnOffPanel(ComGen comgen)
	{
		// The delegated constructor runs with a null callback and before comgen is set, so the
		// first fill notifies neither the callback nor the host.
		this(comgen.clus, null);
		this.comgen = comgen;
	}
	
    /******************************************************************************
     * Method 			: setGroupName
     * Description 		: Sets the Group name
     * Arguments 		: String strgName
     * Return type 		: none
     *******************************************************************************/	
	public void setGroupName(String strgName)
	{
		String strTemp;
		// Compares strgName with each element's toString(). strgName must be non-null, or equals
		// throws NullPointerException on the first element.
		DefaultListModel model = (DefaultListModel)(grpList.getModel());
		int n = model.getSize();
		int i;
		for(i=0;i<n;i++)
		{	
			
			strTemp = model.getElementAt(i).toString();
			if(strgName.equals(strTemp))
			{
				// Selecting fires GrpListSelectionListener, which fills the systems and rebuilds
				// the command. In single-selection mode the last matching element wins, and with
				// no match the selection is left as it was.
				grpList.setSelectedIndex(i);
			}
		}
		
	}
	
    /******************************************************************************
     * Method 			: init
     * Description 		: Initializes the OnOffPanel attributes
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	void init()
	{

		// The North region holds the title label (textPanel). The Center region holds listPanel
		// with three columns: the object list, the check box panel and the system list.
		setLayout(new BorderLayout());
		
		listPanel = new JPanel();
		listPanel.setBorder(BorderFactory.createEtchedBorder());
		// Gives three equal columns. setCommandId rebuilds this same order, and the resource
		// offline commands replace the middle column by moving sysPanel into it and adding
		// optionsPanel on the right.
		listPanel.setLayout(new GridLayout(1, 3));

		grpList = new JListEx(grpmodel);
		
		grpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		grpList.setCellRenderer(new ThorListCellRenderer());
		grpSp = new JScrollPane();
		grpSp.setViewportView(grpList);
		//the scrollbars would be displayed only when needed
		grpSp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		grpSp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		grpPanel = new InsetPanel(25, 10, 10, 0);
		grpPanel.setLayout(new BorderLayout());
		grpPanel.add("Center", grpSp);
		// Placeholder text only. Each process method replaces it with a localized heading for
		// groups or resources.
		grpLabel = new JLabel(" (Resources) ");
		JPanel grouppanel = new InsetPanel(0,0,0,0);
		grouppanel.setLayout(new BorderLayout());
		grouppanel.add("Center",grpLabel);
		grpPanel.add("North", grouppanel);
		listPanel.add(grpPanel);

		// The selection listener drives system filling, cluster combo filling and command building
		// whenever the chosen object changes.
		grpList.addListSelectionListener(
			new GrpListSelectionListener()
		);
		grpLabel.setLabelFor(grpList);
		
		onPanel = new InsetPanel(10, 50, 80, 10);
		
		
		onPanel.setLayout(new BorderLayout());
		// Per-system check box. Checking it enables the system list; unchecking it disables the
		// list and drops the system from the command.
		chBox = new JCheckBox(GuiUtil.getLocalString("onoffpanel.persys"), false);

		chBox.addItemListener(new CheckBoxListener());
		chBox.setHorizontalAlignment(SwingConstants.CENTER);
		chBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		chBox.setVerticalTextPosition(SwingConstants.BOTTOM);
		onPanel.add("Center", chBox);
		listPanel.add(onPanel);
		
		// Created here but placed into onPanel's Center only by addAnywhereCheck, where it takes
		// the place of chBox.
		anywhereChBox = new JCheckBox(GuiUtil.getLocalString("onoffpanel.anywhere"), false);
		anywhereChBox.addItemListener(new AnywhereCheckBoxListener());
		anywhereChBox.setHorizontalAlignment(SwingConstants.CENTER);
		anywhereChBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		anywhereChBox.setVerticalTextPosition(SwingConstants.BOTTOM);
			
		// Placed into onPanel's South only by addNoPreCheck, and so only for group online.
		nopreChBox = new JCheckBox(GuiUtil.getLocalString("onoffpanel.nopre"), false);
		nopreChBox.addItemListener(new NoPreCheckBoxListener());
		nopreChBox.setHorizontalAlignment(SwingConstants.CENTER);
		nopreChBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		nopreChBox.setVerticalTextPosition(SwingConstants.BOTTOM);
		
		JLabel clusterlbl = new JLabel(GuiUtil.getLocalString("onoffpanel.selectcluster.label"));
		clusterlbl.setLabelFor(clusterCombo);
		
		remoteClusPanel.setLayout(new BorderLayout());
		remoteClusPanel.add(clusterlbl,"North");
		remoteClusPanel.add(clusterCombo,"Center");
		// Stays hidden until setCommandId picks group online, offline or switch on a cteam
		// cluster.
		remoteClusPanel.setVisible(false);
		// A combo selection change fires one event for the deselected item and one for the
		// selected item, so fillSysForRemoteClus runs for each of them.
		clusterCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				fillSysForRemoteClus();	
			}
		});
		
		// Filled with system names by fillAllSystems, FillSystemsForThorObject or
		// fillSysForRemoteClus, depending on the selection and the chosen cluster.
		sysList = new JListEx(sysmodel);
		sysList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sysList.setCellRenderer(new ThorListCellRenderer());
		sysSp = new JScrollPane();
		sysSp.setViewportView(sysList);
		sysSp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		sysSp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sysPanel = new InsetPanel(10, 10, 10, 25);
		sysPanel.setLayout(new BorderLayout());
		sysPanel.add("Center", sysSp);
		JLabel systemlbl = new JLabel(GuiUtil.getLocalString("onoffpanel.sys"));
		systemlbl.setLabelFor(sysList);
		JPanel systempanel = new InsetPanel(0,0,0,0);
		systempanel.setLayout(new BorderLayout());
		systempanel.add("North",remoteClusPanel);
		systempanel.add("Center",systemlbl);
		sysPanel.add("North", systempanel);
		listPanel.add(sysPanel);
		sysList.addListSelectionListener(
			new SysListSelectionListener()
		);
		
		// Initial title. setCommandId replaces it with the Cmd verb when hosted in ComGen, and
		// some process methods set a localized title after that.
		lblVerb = new JLabel("Group Online");
		lblVerb.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
		lblVerb.setHorizontalAlignment(SwingConstants.LEFT);
		lblVerb.setFont(GuiUtil.getFontObject(java.awt.Font.BOLD,16));
		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.add("Center", lblVerb);
		textPanel.setBorder(BorderFactory.createEtchedBorder());
		// Ignore-parent option. It is made visible and enabled only by the resource offline and
		// offprop setups, and only on clusters whose version string passes their check.
		ignoreParentBox = new JCheckBox(GuiUtil.getLocalString("onoffpanel.igparent"), false);
		ignoreParentBox.addItemListener(new ignoreCheckBoxListener());
		
		chkboxPanel = new InsetPanel(12, 50, 50, 15);
		chkboxPanel.setBorder(BorderFactory.createTitledBorder(GuiUtil.getLocalString("onoffpanel.option")));
		chkboxPanel.setLayout(new GridLayout(1, 0));
		chkboxPanel.add(ignoreParentBox);
		optionsPanel = new InsetPanel(5, 10, 10, 15);
		optionsPanel.setLayout(new BorderLayout());
		optionsPanel.add("Center", chkboxPanel);
		// The options column and its check box start hidden and disabled, and setCommandId resets
		// them to that state for every command.
		optionsPanel.setVisible(false);
		ignoreParentBox.setVisible(false);
		ignoreParentBox.setEnabled(false);
		
		add("North", textPanel);
		add("Center", listPanel);
		
	}
	
    /******************************************************************************
     * Method 			: removeCheck
     * Description 		: invisibles the chkBox
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	public void removeCheck()
	{
		chBox.setVisible(false);		
	}
	
    /******************************************************************************
     * Method 			: fillSysForRemoteClus
     * Description 		: Fills the syslist for the selected(Remote) Cluster in the ClusterCombo
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/

	private void fillSysForRemoteClus()
	{	
		// Acts only when a Group is selected; with a Resource or no selection the system list is
		// left as it was.
		ThorObject thorObj  = (ThorObject)(grpList.getSelectedValue());
		Vector tempVect = null;
		if(thorObj instanceof Group)
		{
			String name = (String)clusterCombo.getSelectedItem();
			// The combo selection is null right after removeAllItems; the system list is then
			// refilled from the local data by fillSystemsList.
			if(name != null)
			{
				if(name.equals(LOCALCLUSTER))
				{
					// Maps the display label back to the "--Local--" token that the Group
					// per-cluster lookups expect.
					name = "--Local--";
				}
				
				// Only the three group commands have per-cluster lookups. For any other id
				// tempVect stays null and the system list keeps its contents.
				if (currentId == ComGen.HAGROUP_ONLINE)
				{
					tempVect = ((Group)(thorObj)).getOnlinePossibleSysforClus(name);
					
				}
				else if(currentId == ComGen.HAGROUP_OFFLINE)
				{
					
					tempVect = ((Group)(thorObj)).getOfflinePossibleSysforClus(name);
				}
				else if(currentId == ComGen.HAGROUP_SWITCH)
				{
					tempVect = ((Group)(thorObj)).getSwitchPossibleSysforClus(name);
					// For switch, the anywhere box is forced on. If it was unchecked, setSelected
					// fires AnywhereCheckBoxListener, which disables the system list and rebuilds
					// the command.
					anywhereChBox.setSelected(true);
					anywhereChBox.setEnabled(true);
				}
				// The list is cleared only when the lookup returned a vector, so a null result
				// keeps the previous systems.
				if(tempVect != null)
				{
					sysmodel.clear();	
					for(int i=0;i< tempVect.size();i++)
					{
				   	 	sysmodel.addElement(tempVect.get(i));
					}
				}
				// With anywhere checked, no system choice will arrive to rebuild the command, so
				// it is rebuilt here for the new cluster.
				if(anywhereChBox.isSelected())
				displayCmd();
			}
			else
			{
				fillSystemsList();
			}
		}
	}
	
	
    /******************************************************************************
     * Method 			: addCheck
     * Description 		: enables the checkBox
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	public void addCheck()
	{
		// With no object selected the box stays disabled; displayCmd enables it once an enable,
		// disable or clear command has a selected object.
		if (grpList.getSelectedIndex() < 0)
		{
			chBox.setEnabled(false);
		}
		chBox.setVisible(true);
	}
	
    /******************************************************************************
     * Method 			: removeAnywhereCheck
     * Description 		: removes the check box
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	public void removeAnywhereCheck()
	{
		// BorderLayout keeps one component per region, so re-adding chBox to Center makes it the
		// laid-out center again instead of anywhereChBox. The anywhere box is hidden because it
		// can stay a child of onPanel.
		onPanel.add("Center", chBox);
		anywhereChBox.setVisible(false);
	}
	
    /******************************************************************************
     * Method 			: addAnywhereCheck
     * Description 		: adds the any where check box
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	public void addAnywhereCheck()
	{
		// The anywhere box is offered only for group online, offline and switch on clusters where
		// supportsDR is true. In every other case it is only disabled, not hidden or moved.
		if (((currentId == ComGen.HAGROUP_ONLINE)
		|| (currentId == ComGen.HAGROUP_OFFLINE)
		|| (currentId == ComGen.HAGROUP_SWITCH))
		&& cluster.supportsDR())
		{
			onPanel.add("Center", anywhereChBox);
			// It stays disabled until an object is selected; GrpListSelectionListener and
			// displayCmd enable it later.
			if (grpList.getSelectedIndex() < 0)
			{
				anywhereChBox.setEnabled(false);
			}
			anywhereChBox.setVisible(true);
		}
		else
		{
			anywhereChBox.setEnabled(false);
		}		
	}
	
    /******************************************************************************
     * Method 			: removeNoPreCheck
     * Description 		: removes the NoPreCheck
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	public void removeNoPreCheck()
	{
		nopreChBox.setVisible(false);
	}
	
   /******************************************************************************
    * Method 			: addNoPreCheck
    * Description 		: Adds the check box NoPreCheck 
    * Arguments 		: none
    * Return type 		: none
    *******************************************************************************/
	public void addNoPreCheck()
	{
		// The no-pre box goes to the South region, and only for group online on a cluster where
		// supportsDR is true; otherwise it is only disabled.
		if ((currentId == ComGen.HAGROUP_ONLINE)
		&& cluster.supportsDR())
		{
			onPanel.add("South", nopreChBox);
			if (grpList.getSelectedIndex() < 0)
			{
				nopreChBox.setEnabled(false);
			}
			nopreChBox.setVisible(true);
		}
		else
		{
			nopreChBox.setEnabled(false);
		}		
	}
	
    /******************************************************************************
     * Method 			: processGroupOnline
     * Description 		: processes of group Online
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	private void processGroupOnline()
	{
		// The boxes are placed first and then forced unchecked. Unchecking a box that was checked
		// fires its listener, which calls displayCmd against the state at that moment.
		addAnywhereCheck();
		addNoPreCheck();
		nopreChBox.setSelected(false);
		anywhereChBox.setSelected(false);
		// Until a group is picked, the system list and cluster combo stay disabled;
		// GrpListSelectionListener enables them when a selection arrives.
		if (grpList.getSelectedIndex() == -1)
		{
			if (clusterCombo != null)
			{
				clusterCombo.setEnabled(false);
			}
			sysList.setEnabled(false);
		}		
		sysList.repaint();
		grpLabel.setText(GuiUtil.getLocalString("grponline.grp"));
		grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Refills the object list for the current id. An empty result disables the list, so no
		// selection and no command can follow.
		fillObjectModel();
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.repaint();
		lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
		sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.onlinegroupsystem"));
		grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.onlinegroupgroup"));
		lblVerb.setText(GuiUtil.getLocalString("comgen.toolbar.tooltip.TOnlineGroup"));
	}
	
    /******************************************************************************
     * Method 			: processGroupOffline
     * Description 		: processes of group Offline
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	private void processGroupOffline()
	{
		// Offline keeps the anywhere option but drops the no-pre option and the per-system box.
		addAnywhereCheck();
		removeNoPreCheck();
		anywhereChBox.setSelected(false);
		chBox.setEnabled(false);
		if (grpList.getSelectedIndex() == -1)
		{
			if (clusterCombo != null)
			{
				clusterCombo.setEnabled(false);
			}
			sysList.setEnabled(false);
		}		
		sysList.repaint();
		grpLabel.setText(GuiUtil.getLocalString("grpoffline.grp"));
		grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		fillObjectModel();
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.repaint();
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
		sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.offlinegroupsystem"));
		grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.offlinegroupgroup"));
		lblVerb.setText(GuiUtil.getLocalString("comgen.toolbar.tooltip.TOfflineGroup"));
	}
	
    /******************************************************************************
     * Method 			: processSwitchGroup
     * Description 		: processes of group switch
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	private void processSwitchGroup()
	{
		// Unlike group online and offline, switch sets no title text here, so lblVerb keeps what
		// setCommandId gave it.
		addAnywhereCheck();
		removeNoPreCheck();
		anywhereChBox.setSelected(false);
		chBox.setEnabled(false);
		if (grpList.getSelectedIndex() == -1)
		{
			if (clusterCombo != null)
			{
				clusterCombo.setEnabled(false);
			}
			sysList.setEnabled(false);
		}		
		sysList.repaint();
		grpLabel.setText(GuiUtil.getLocalString("grpswitch.grp"));
		grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fillObjectModel();
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.repaint();
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
		sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.switchgroupsystem"));
		grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.switchgroupgroup"));
	}

    /******************************************************************************
     * Method 			: processFlushGroup
     * Description 		: processes of GroupFlush
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/	
	private void processFlushGroup()
	{	
		// Flush uses neither the anywhere nor the no-pre box, and the per-system box stays
		// disabled.
		removeAnywhereCheck();
		removeNoPreCheck();
		chBox.setEnabled(false);
		if (grpList.getSelectedIndex() == -1)
		{
			if (clusterCombo != null)
			{
				clusterCombo.setEnabled(false);
			}
			sysList.setEnabled(false);
		}		
		sysList.repaint();
		grpLabel.setText(GuiUtil.getLocalString("grpflush.grp"));
		grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fillObjectModel();
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.repaint();
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
		sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.flushgroupsystem"));
		grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.flushgroupgroup"));
	}	
	
    /******************************************************************************
     * Method 			: processAutoEnableGroup
     * Description 		: processes of GroupAutoEnable
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	private void processAutoEnableGroup()
	{	
		// Auto-enable is set up like flush, with no anywhere, no-pre or per-system option.
		removeAnywhereCheck();
		removeNoPreCheck();
		chBox.setEnabled(false);
		if (grpList.getSelectedIndex() == -1)
		{
			if (clusterCombo != null)
			{
				clusterCombo.setEnabled(false);
			}
			sysList.setEnabled(false);
		}		
		sysList.repaint();
		grpLabel.setText(GuiUtil.getLocalString("grpautoenable.grp"));
		grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fillObjectModel();
		
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.repaint();
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
		sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.autoenablesystem"));
		grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.autoenablegroup"));
	}	
	
	
    /******************************************************************************
     * Method 			: processEnableGroup
     * Description 		: processes of processEnableGroup
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/	
	private void processEnableGroup()
	{
		removeAnywhereCheck();
		removeNoPreCheck();
		
		// addCheck makes the per-system box visible. It is then forced disabled and unchecked
		// until displayCmd enables it once an object is chosen.
		addCheck();
		
		chBox.setEnabled(false);
		// If the box was checked, unchecking it fires CheckBoxListener, which disables the system
		// list and calls displayCmd.
		chBox.setSelected(false);
		chBox.setVisible(true);
		if (grpList.getSelectedIndex() == -1)
		{
			if (clusterCombo != null)
			{
				clusterCombo.setEnabled(false);
			}
			sysList.setEnabled(false);
		}		
		sysList.repaint();
		grpLabel.setText(GuiUtil.getLocalString("grpenable.grp"));
		grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fillObjectModel();
		
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.repaint();
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
		sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.enablegroupsystem"));
		grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.enablegroupgroup"));
	}	
	
    /******************************************************************************
     * Method 			: processDisableGroup
     * Description 		: processes of processDisableGroup 
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/	
	private void processDisableGroup()
	{
		// Disable is set up like enable: the per-system box is shown but starts disabled and
		// unchecked.
		removeAnywhereCheck();
		removeNoPreCheck();
		
		addCheck();
		
	    chBox.setVisible(true);
		chBox.setEnabled(false);
		chBox.setSelected(false);
		if (grpList.getSelectedIndex() == -1)
		{
			if (clusterCombo != null)
			{
				clusterCombo.setEnabled(false);
			}
			sysList.setEnabled(false);
		}		
		sysList.repaint();
		grpLabel.setText(GuiUtil.getLocalString("grpdisable.grp"));
		grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fillObjectModel();
		
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.repaint();
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
		sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.disablegroupsystem"));
		grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.disablegroupgroup"));
	}	

    /******************************************************************************
     * Method 			: processResourceOnline
     * Description 		: processes of processResourceOnline
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	private void processResourceOnline()
	{
		// Resource online offers no option boxes; the command needs a selected system.
		removeAnywhereCheck();
		removeNoPreCheck();
		chBox.setEnabled(false);
		if (grpList.getSelectedIndex() == -1)
		{
			if (clusterCombo != null)
			{
				clusterCombo.setEnabled(false);
			}
			sysList.setEnabled(false);
		}		
		sysList.repaint();
		grpLabel.setText(GuiUtil.getLocalString("resonline.res"));
		grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fillObjectModel();
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.repaint();
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
		sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.onlineresourcesystem"));
		grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.onlineresourcegroup"));
		lblVerb.setText(GuiUtil.getLocalString("comgen.toolbar.tooltip.TOnlineResource"));
	}
	
    /******************************************************************************
     * Method 			: processResourceOffline
     * Description 		: processes of processResourceOffline
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	private void processResourceOffline()
	{
		removeAnywhereCheck();
		removeNoPreCheck();
		chBox.setEnabled(false);
		
		// The version string is compared lexicographically with "305". For example "310" and "40"
		// both pass, because '4' sorts after '3', while "2000" does not.
		String strCsVersion = cluster.getClusterVersionNo();
		if ( (strCsVersion != null) && (strCsVersion.compareTo("305") >= 0) ) {
			optionsPanel.setVisible(true);
			ignoreParentBox.setVisible(true);
			ignoreParentBox.setEnabled(true);
			// The middle check box column is dropped: the columns become object list, system list
			// and options, so the per-system box is not laid out for this command.
			listPanel.removeAll();
			listPanel.setLayout(new GridLayout(1, 3));
			listPanel.add(grpPanel);
			listPanel.add(sysPanel);
			listPanel.add(optionsPanel);
		}
		
		if (grpList.getSelectedIndex() == -1)
		{
			if (clusterCombo != null)
			{
				clusterCombo.setEnabled(false);
			}
			sysList.setEnabled(false);
		}		
		sysList.repaint();
		grpLabel.setText(GuiUtil.getLocalString("resoffline.res"));
		grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fillObjectModel();
		
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.repaint();
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
		sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.offlineresourcesystem"));
		grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.offlineresourcegroup"));
		lblVerb.setText(GuiUtil.getLocalString("comgen.toolbar.tooltip.TOfflineResource"));
	}
	
    /******************************************************************************
     * Method 			: processResourceOffProp
     * Description 		: processes of processResourceOffProp
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	private void processResourceOffProp()
	{
		// Offprop is set up exactly like resource offline, including the version check and the
		// ignore-parent column.
		removeAnywhereCheck();
		removeNoPreCheck();
		chBox.setEnabled(false);
		
		// The same lexicographic version check as resource offline decides whether the
		// ignore-parent option appears.
		String strCsVersion = cluster.getClusterVersionNo();
		if ( (strCsVersion != null) && (strCsVersion.compareTo("305") >= 0) ) {
			optionsPanel.setVisible(true);
			ignoreParentBox.setVisible(true);
			ignoreParentBox.setEnabled(true);
			listPanel.removeAll();
			listPanel.setLayout(new GridLayout(1, 3));
			listPanel.add(grpPanel);
			listPanel.add(sysPanel);
			listPanel.add(optionsPanel);
		}
		
		if (grpList.getSelectedIndex() == -1)
		{
			if (clusterCombo != null)
			{
				clusterCombo.setEnabled(false);
			}
			sysList.setEnabled(false);
		}		
		sysList.repaint();
		grpLabel.setText(GuiUtil.getLocalString("resoffprop.res"));
		grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fillObjectModel();
		
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.repaint();
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
		sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.offpropresourcesystem"));
		grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.offpropresourcegroup"));
	}
	
		
    /******************************************************************************
     * Method 			: processResourceClear
     * Description 		: processes of processResourceClear
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	private void processResourceClear()
	{
			removeAnywhereCheck();
			removeNoPreCheck();
			// Clear shows the per-system box, disabled and unchecked, like enable and disable;
			// displayCmd enables it after an object is chosen.
			addCheck();
			chBox.setVisible(true);
			chBox.setEnabled(false);
			chBox.setSelected(false);
			if (grpList.getSelectedIndex() == -1)
			{
				if (clusterCombo != null)
				{
					clusterCombo.setEnabled(false);
				}
				sysList.setEnabled(false);
			}		
			sysList.repaint();
			grpLabel.setText(GuiUtil.getLocalString("resclear.res"));
			grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
			fillObjectModel();
			
			if (grpmodel.size() == 0)
			{
				grpList.setEnabled(false);
			}
			else 
			{
				grpList.setEnabled(true);
			}
			grpList.repaint();
		    lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
			sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.clearresourcesystem"));
			grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.clearresourcegroup"));
	}
	
	    /******************************************************************************
     * Method 			: processResourceProbe
     * Description 		: processes of processResourceProbe
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	private void processResourceProbe()
		{
			// Probe has no option boxes, and its system list is filtered to online systems by
			// FillSystemsForThorObject.
			removeAnywhereCheck();
			removeNoPreCheck();
			chBox.setEnabled(false);
			chBox.setSelected(false);
			if (grpList.getSelectedIndex() == -1)
			{
				if (clusterCombo != null)
				{
					clusterCombo.setEnabled(false);
				}
				sysList.setEnabled(false);
			}		
			sysList.repaint();
			grpLabel.setText(GuiUtil.getLocalString("resprob.res"));
			grpLabel.setHorizontalAlignment(SwingConstants.CENTER);
			fillObjectModel();
			
			if (grpmodel.size() == 0)
			{
				grpList.setEnabled(false);
			}
			else 
			{
				grpList.setEnabled(true);
			}
			grpList.repaint();
	        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
			sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.proberesourcesystem"));
			grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.proberesourcegroup"));
		}

    /******************************************************************************
     * Method 			: setCommandId
     * Description 		: sets the current Command ID
     * Arguments 		: int ordinal
     * Return type 		: none
     *******************************************************************************/
	public void setCommandId(int ordinal)
	{
		String verb = null;
		currentId = ordinal;
		// The Cmd verb becomes the title only when hosted in ComGen; otherwise the title keeps its
		// earlier text until a process method sets one.
		if (comgen != null)
		{
			Cmd cmd = comgen.getCmd(currentId);
			verb = cmd.getVerb();
			lblVerb.setText(verb);			
		}
		// The parent is textPanel; it is laid out again so the new title text fits.
		lblVerb.getParent().doLayout();
		chBox.setVisible(false);
		chBox.setEnabled(false);
		// Clearing the selection fires GrpListSelectionListener with no value, which nulls
		// strSelectedGrp, disables the system list and clears the command.
		grpList.setSelectedIndex(-1);
		// This runs after the listener has refilled systems for the now empty selection, so the
		// system list ends up empty.
		sysmodel.removeAllElements();
		removeCheck();
		// The ignore-parent state is reset for every command; only the resource offline and
		// offprop setups show it again.
		optionsPanel.setVisible(false);
		ignoreParentBox.setVisible(false);
		ignoreParentBox.setEnabled(false);
		ignoreParentBox.setSelected(false);
		isIgnoreParent = false;
		// Restores the default three-column layout, which the resource offline setups may have
		// replaced.
		listPanel.removeAll();
		listPanel.setLayout(new GridLayout(1, 3));
		listPanel.add(grpPanel);
		listPanel.add(onPanel);		
		listPanel.add(sysPanel);
		// The cluster panel is hidden by default; the group online, offline and switch branches
		// below show it again on cteam clusters.
		remoteClusPanel.setVisible(false);
			
		// An id with no case runs no process method, so grpmodel keeps the objects from the
		// previous command.
		switch (currentId)
		{
			case ComGen.HAGROUP_ENABLE:

				processEnableGroup();
				break;
				
			case ComGen.HAGROUP_DISABLE:

				processDisableGroup();
				break;
				
			case ComGen.HAGROUP_FLUSH:

				processFlushGroup();
				break;
			case ComGen.HAGROUP_AUTOENABLE:

				processAutoEnableGroup();
				break;


			case ComGen.HAGROUP_ONLINE:

				if(cluster.isCteamCluster())
				{
					remoteClusPanel.setVisible(true);	
				}
				
				processGroupOnline();
				break;
				
			case ComGen.HAGROUP_OFFLINE:

				if(cluster.isCteamCluster())
                {
                	remoteClusPanel.setVisible(true);	     	
                }
                processGroupOffline();
                break;
			 
			case ComGen.HAGROUP_SWITCH:

				if(cluster.isCteamCluster())
                {
                	remoteClusPanel.setVisible(true);	     	
                }
                         
                processSwitchGroup();
				break;

			case ComGen.HARES_CLEAR:

				processResourceClear();
				break;
			case ComGen.HARES_PROBE:

				processResourceProbe();
				
				break;
			case ComGen.HARES_ONLINE:

				processResourceOnline();
				break;
				
			case ComGen.HARES_OFFLINE:

				processResourceOffline();
				break;
			case ComGen.HARES_OFFPROP:

				processResourceOffProp();
				break;


		}
		// These empty-list tooltips override the ones just set by the process method.
		if (sysmodel.size() == 0)
		{	
			sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.nosystemsinlist"));
		}
		if (grpmodel.size() == 0)
		{
			// The seven group ids get the no-groups tooltip; every other id gets the no-resources
			// tooltip.
			if ((currentId == ComGen.HAGROUP_ONLINE)
			|| (currentId == ComGen.HAGROUP_OFFLINE)
			|| (currentId == ComGen.HAGROUP_SWITCH)
			|| (currentId == ComGen.HAGROUP_FLUSH)
			|| (currentId == ComGen.HAGROUP_AUTOENABLE)
			|| (currentId == ComGen.HAGROUP_ENABLE)
			|| (currentId == ComGen.HAGROUP_DISABLE))
			{
				grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.nogroupsinlist"));
			}
			else
			{
				grpList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.noresinlist"));
			}
		}
		grpList.validate();
	}
	
    /******************************************************************************
     * Inner Class 		: CheckBoxListener
     * Description 		: Identifies for Check box Events
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/	
	class CheckBoxListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e) 
		{
			// Checking the box enables the system list and picks up any system that is already
			// selected, rebuilding only if there is one.
			JCheckBox cb = (JCheckBox)e.getSource();
			if(cb.isSelected())
			{
				sysList.setEnabled(true);
				strSelectedSys = (String)sysList.getSelectedValue();
				if (strSelectedSys != null) 
				{
					displayCmd();
				}
				sysList.repaint();
			}
			else
			{
				// Unchecking drops the system, so displayCmd builds the form without -sys, which
				// enable, disable and clear accept.
				sysList.setEnabled(false);
				strSelectedSys = null;
				displayCmd();
				sysList.repaint();
			}
		}
	}
	
    /******************************************************************************
     * Inner Class 		: NoPreCheckBoxListener
     * Description 		: Identifies for NoPre CheckBox Events
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/	
	class NoPreCheckBoxListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e) 
		{
			// Both branches rebuild the command, because displayCmd reads nopreChBox's state
			// directly.
			JCheckBox cb = (JCheckBox)e.getSource();
			if (cb.isSelected())
			{
				displayCmd();
			}
			else
			{
				displayCmd();
			}
		}	
	}
	
    /******************************************************************************
     * Inner Class 		: AnywhereCheckBoxListener
     * Description 		: Identifies the Event for Anywhere checkbox
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/	
	
	class AnywhereCheckBoxListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e) 
		{
			JCheckBox cb = (JCheckBox)e.getSource();
			if (cb.isSelected())
			{
				// Targeting any system clears and disables the system list and the no-pre option.
				// Unchecking no-pre fires its own listener, so displayCmd can run twice, the
				// second time with the final state.
				sysList.setEnabled(false);
				strSelectedSys = null;
				nopreChBox.setSelected(false);
				nopreChBox.setEnabled(false);
				displayCmd();
				sysList.repaint();
			}
			else
			{
				// Going back to a specific system re-enables the system list and the no-pre
				// option, with no-pre left unchecked.
				sysList.setEnabled(true);
				nopreChBox.setEnabled(true);
				nopreChBox.setSelected(false);
				//after switching 'at any possible system' checkbox to unchecked,  
				//one of the system should be selected
				if (sysmodel.size() > 0 && strSelectedSys == null) {
					sysList.setSelectedIndex(0);
				}					
				// setSelectedIndex(0) above has already fired SysListSelectionListener now that
				// the list is enabled; the value is read again so this listener works from the
				// same selection.
				strSelectedSys = (String)sysList.getSelectedValue();
				if (strSelectedSys != null)
				{
					displayCmd();
				}
				sysList.repaint();
			}
		}	
	}
	
    /******************************************************************************
     * Inner Class 		: GrpListSelectionListener
     * Description 		: Identifies the Event for Group List
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	class GrpListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{  
			ThorObject valObj = null;
			// Ignores intermediate events while a selection is still changing, so work runs once
			// per final selection.
			if (e.getValueIsAdjusting())
				return;

			JList theGrpList = (JList)e.getSource();
			// The list holds Groups or Resources; both are handled as ThorObject until a
			// group-only branch casts to Group.
			valObj = (ThorObject)(theGrpList.getSelectedValue());
			if (valObj != null)
			{
				boolean isMulti = cluster.supportsDR();
				strSelectedGrp = valObj.name();
					
				// Enablement is only changed when the system list was disabled. Enable, disable
				// and clear keep it disabled until the per-system box is checked.
				if (sysList.isEnabled() == false)
				{
					if ((currentId != ComGen.HAGROUP_ENABLE) && (currentId != ComGen.HAGROUP_DISABLE) && (currentId != ComGen.HARES_CLEAR))
					{
						sysList.setEnabled(true);
						sysList.repaint();
					}
					
					// On DR clusters a checked anywhere box takes priority and disables the system
					// list again.
					if (((currentId == ComGen.HAGROUP_ONLINE)||(currentId == ComGen.HAGROUP_OFFLINE)||(currentId == ComGen.HAGROUP_SWITCH)) && isMulti)
					{
						if (anywhereChBox.isSelected())
						{
							sysList.setEnabled(false);
							sysList.repaint();
						}
						anywhereChBox.setEnabled(true);
					}
				}
				if (isMulti && ((currentId == ComGen.HAGROUP_ONLINE)
				|| (currentId == ComGen.HAGROUP_OFFLINE)
				|| (currentId == ComGen.HAGROUP_SWITCH)))
				{
					// The cast is valid because these ids list only Groups. A group that is not
					// parallel, for online or switch, gets the anywhere label; a parallel group or
					// the offline command gets the all label.
					if (!((Group)(valObj)).isParallel() && (currentId != ComGen.HAGROUP_OFFLINE))
					{
						anywhereChBox.setText(GuiUtil.getLocalString("onoffpanel.anywhere"));
					}
					else
					{
						anywhereChBox.setText(GuiUtil.getLocalString("onoffpanel.all"));
					}
				}
			}
			else
			{
				// With no selection, the system list and cluster combo are disabled, and the
				// displayCmd call below clears the command.
				strSelectedGrp = null;
				sysList.setEnabled(false);
				if (clusterCombo != null)
				{
					clusterCombo.setEnabled(false);
				}
				sysList.repaint();
			}
			
			// On cteam clusters the group commands refill the cluster combo for the chosen group.
			// Its item events run fillSysForRemoteClus, which loads the systems of the selected
			// cluster.
			if(((currentId == ComGen.HAGROUP_ONLINE)||(currentId == ComGen.HAGROUP_OFFLINE)||(currentId == ComGen.HAGROUP_SWITCH))&&(cluster.isCteamCluster()))
			{
				if(valObj instanceof Group)
				{
					if (clusterCombo != null)
					{
						clusterCombo.setEnabled(true);
					}
					Group groupObj  = (Group)(valObj);
					remoteClusPanel.setVisible(true);
					fillClusterComboAndSystems(groupObj);
				}
			}
				
			// The command is built from the current system choice before fillSystemsList replaces
			// the system list for the new object.
			displayCmd();
			fillSystemsList();
			theGrpList.repaint();
			// The tooltip tells whether the refilled system list offers anything.
			if (sysmodel.size() == 0)
			{	
				sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.nosystemsinlist"));
			}
			else
			{
				sysList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.systemslist"));
			}
		}
	}
	
	/**
	 * Fills the cluster combo with the clusters the current command can target for the group.
	 *
	 * @param groupObj
	 */
	private void fillClusterComboAndSystems(Group groupObj) {
		// Removing all items fires item events with no selection, so fillSysForRemoteClus falls
		// back to fillSystemsList.
		clusterCombo.removeAllItems();
		Vector tempVect = null;
		// Each group command asks the group for its own list of possible clusters; any other id
		// leaves the combo empty.
		if (currentId == ComGen.HAGROUP_ONLINE)
		{
			tempVect = groupObj.getOnlinePossibleClusters();
		}
		else if(currentId == ComGen.HAGROUP_OFFLINE)
		{
			tempVect = groupObj.getOfflinePossibleClusters();
		}
		else if(currentId == ComGen.HAGROUP_SWITCH)
		{
			tempVect = groupObj.getSwitchPossibleClusters();
		}
		if(tempVect != null)
		{
			for(int i=0;i< tempVect.size();i++)
			{
				// skip the cluster eliminated for this group
				if (groupObj.name().equalsIgnoreCase(m_EliminateForGroup) &&
				    tempVect.get(i).equals(m_EliminateCluster)) {
					continue;
				}
								
				// The "--Local--" token is shown as the localized label. When the first item is
				// added to the empty combo it becomes the selection, which fires a selection
				// event.
				if(tempVect.get(i).equals("--Local--"))
				{
					clusterCombo.addItem(LOCALCLUSTER);
				}
				else
				{	
					clusterCombo.addItem(tempVect.get(i));
				}
			}
		}
	}
	
	/**
	 * Removes the given cluster from the cluster combo of the selected group
	 *
	 * @param clustername
	 */
	public void eliminateCluster(String clustername) {
		// A Group must be selected: the cast and the name() call fail when the selection is null
		// or a Resource.
		m_EliminateCluster = clustername;
		Group groupObj = (Group) grpList.getSelectedValue();
		m_EliminateForGroup = groupObj.name();
		// If the cluster is the group's own cluster (compared ignoring case), it is stored as the
		// "--Local--" token, matching the entries in the possible-cluster vectors.
		if (m_EliminateCluster.equalsIgnoreCase(groupObj.myCluster().getClusterName())) {
			m_EliminateCluster = "--Local--";
		}
		// Refilling applies the exclusion at once; it stays in force for this group name until
		// eliminateCluster is called again.
		fillClusterComboAndSystems(groupObj);
		validate();
	}
	
	private void fillAllSystems()
	{
		// Used when no object is selected: every system of the cluster is listed by name, whatever
		// its state. The local sysList here is a ThorList and shadows the JList field.
		sysmodel.clear();
		ThorList sysList = cluster.getSysList();
		Iterator iter = sysList.valueIterator();
		Object obje;
		while (iter.hasNext())
		{
			obje = iter.next();
			sysmodel.addElement(((CSystem)obje).name());
		}			
	}

	private void FillSystemsForThorObject(ThorObject thorObj)
	{
		// Lists the selected object's systems, filtered by currentId. The per-case group casts
		// hold because group ids list only Groups.
		sysmodel.clear();
		ThorList sysList = thorObj.getSysList();
		Iterator iter = sysList.valueIterator();
		CSystem sysObj;
		int state;
		switch (currentId)
		{
			case ComGen.HAGROUP_OFFLINE:
				while (iter.hasNext())
				{
					sysObj= (CSystem)iter.next();
					state = ((Group)(thorObj)).stateBySystem(sysObj.name());
					// Offline offers running systems where the group is online, partial or
					// partial-faulted.
					if(((state == ThorObject.STATE_ONLINE) || (state == ThorObject.STATE_PARTIAL) || (state == ThorObject.STATE_PARTIAL_FAULTED)) && sysObj.getSystemState() == CSystem.RUNNING )
					{
						sysmodel.addElement(sysObj.name());
					}
				}			
				// The anywhere box depends on whether the object has any systems at all, not on
				// how many passed the filter. For example, three systems with none online leave
				// the list empty but the box enabled.
				if ((sysList == null) || (sysList.count() == 0))
				{
					anywhereChBox.setEnabled(false);
				}
				else
				{
					anywhereChBox.setEnabled(true);
				}
				break;
			case ComGen.HAGROUP_ONLINE:
				while (iter.hasNext())
				{
					sysObj= (CSystem)iter.next();
					state = ((Group)(thorObj)).stateBySystem(sysObj.name());
					// Online offers running systems where the group is offline or partial.
					if (((state == ThorObject.STATE_OFFLINE) || (state == ThorObject.STATE_PARTIAL)) && sysObj.getSystemState() == CSystem.RUNNING )
					{
						sysmodel.addElement(sysObj.name());
					}
				}			
				if ((sysList == null) || (sysList.count() == 0))
				{
					anywhereChBox.setEnabled(false);
					nopreChBox.setEnabled(false);
				}
				else
				{
					anywhereChBox.setEnabled(true);
					nopreChBox.setEnabled(true);
				}
				break;
			case ComGen.HAGROUP_SWITCH:
				while (iter.hasNext())
				{
					sysObj= (CSystem)iter.next();
					state = ((Group)(thorObj)).stateBySystem(sysObj.name());
					// Switch offers only running systems where the group is fully offline.
					if ((state == ThorObject.STATE_OFFLINE) && sysObj.getSystemState() == CSystem.RUNNING)
					{
						sysmodel.addElement(sysObj.name());
					}
				}			
				if ((sysList == null) || (sysList.count() == 0))
				{
					anywhereChBox.setEnabled(false);
				}
				else
				{
					String strTempName = (String)clusterCombo.getSelectedItem();
					if(strTempName != null && strTempName.equals(LOCALCLUSTER))
					{
						strTempName ="--Local--";
					}
					anywhereChBox.setEnabled(true);
				}
				break;
			case ComGen.HAGROUP_ENABLE:
				while (iter.hasNext())
				{
					sysObj= (CSystem)iter.next();
					String sys = sysObj.name();
					Group grp = ((Group)(thorObj));
					// Enable lists systems where the group is not enabled yet; disable below lists
					// those where it is.
					if (!grp.isEnabled(sys))
					{
						sysmodel.addElement(sys);
					}
				}
				break;
			case ComGen.HAGROUP_DISABLE:
				while (iter.hasNext())
				{
					sysObj= (CSystem)iter.next();
					String sys = sysObj.name();
					Group grp = ((Group)(thorObj));
					if (grp.isEnabled(sys))
					{
						sysmodel.addElement(sys);
					}
				}
				break;
			case ComGen.HAGROUP_FLUSH:
				while (iter.hasNext())
				{
					sysObj= (CSystem)iter.next();
					// Flush lists the systems whose consolidated state is online.
					if (sysObj.getConsolidatedState() == ThorObject.STATE_ONLINE)
					{
						sysmodel.addElement(sysObj.name());
					}
				}
				break;
			case ComGen.HAGROUP_AUTOENABLE:
				while (iter.hasNext())
				{
					sysObj= (CSystem)iter.next();
					// Auto-enable lists every system of the group, with no state filter.
					sysmodel.addElement(sysObj.name());
				}
				break;
			case ComGen.HARES_ONLINE:
				while (iter.hasNext())
				{
					sysObj= (CSystem)iter.next();
					int CurrState = ((Resource)thorObj).stateBySystem(sysObj.name());
					// The resource's per-system state is compared with the raw value 0 here and
					// with 2 in the offline case, not with ThorObject constants.
					if (CurrState == 0 && sysObj.getConsolidatedState() == ThorObject.STATE_ONLINE)
				   	 	sysmodel.addElement(sysObj.name());
				}			
				break;
			case ComGen.HARES_OFFLINE:
				while (iter.hasNext())
				{
					sysObj= (CSystem)iter.next();
					int CurrState = ((Resource)thorObj).stateBySystem(sysObj.name());
					if(CurrState == 2 && sysObj.getConsolidatedState() == ThorObject.STATE_ONLINE)
						sysmodel.addElement(sysObj.name());
				}
			break;	
			
			// Offprop, clear and probe share one filter: systems whose consolidated state is
			// online.
			case ComGen.HARES_OFFPROP:
			case ComGen.HARES_CLEAR:
			case ComGen.HARES_PROBE:
					while (iter.hasNext())
					{
						sysObj= (CSystem)iter.next();
						if (sysObj.getConsolidatedState() == ThorObject.STATE_ONLINE)
						{
							sysmodel.addElement(sysObj.name());
						}
					}
					break;
			
			default:
				// Any other id uses the same online-system filter as the shared resource cases
				// above.
				while (iter.hasNext())
				{
					sysObj= (CSystem)iter.next();
					if (sysObj.getConsolidatedState() == ThorObject.STATE_ONLINE)
					{
						sysmodel.addElement(sysObj.name());
					}
				}
				break;
		}
	}
	
	
	private void fillSystemsList()
	{
		// systems of a remote cluster are filled from the cluster combo
		if (remoteClusPanel != null && remoteClusPanel.isVisible() && clusterCombo != null && clusterCombo.isEnabled() && clusterCombo.getSelectedItem() != null)
		{
			// When a remote cluster is chosen, its systems came from fillSysForRemoteClus and are
			// left as they are.
			if(!clusterCombo.getSelectedItem().equals(LOCALCLUSTER))
				return;
		}		
		
		// No selection lists every system of the cluster; a selection lists only that object's
		// filtered systems.
		if (grpList.getSelectedIndex() < 0)
		{
			fillAllSystems();
		}
		else
		{
			ThorObject valObj = (ThorObject)(grpmodel.getElementAt(grpList.getSelectedIndex()));
			FillSystemsForThorObject(valObj);
			
		}
	}

    /******************************************************************************
     * Inner Class 		: SysListSelectionListener
     * Description 		: Identifies the Event for system list
     * Arguments 		: none
     * Return type 		: none
     *******************************************************************************/
	
  
	class SysListSelectionListener implements ListSelectionListener
	{
		
		public void valueChanged(ListSelectionEvent e)
		{
			if (e.getValueIsAdjusting())
				return;
			
			JList theSysList = (JList)e.getSource();
			// Events arriving while the list is disabled are ignored, so clearing or refilling the
			// model then does not change strSelectedSys.
			if (!theSysList.isEnabled()) {
				return;
			}
			if (theSysList.getSelectedValue() != null)
			{
				strSelectedSys = (String)(theSysList.getSelectedValue());
			}
			else
			{
				strSelectedSys = null;
			}
			// Every enabled selection change, including a deselection, rebuilds the command.
			displayCmd();
			theSysList.repaint();
		}
	}
	
	public void setTitleIcon(ImageIcon imgIcon)
    {
        lblVerb.setIcon(imgIcon);
    }
    
    public void setTitleText(String strTitle)
    {
        lblVerb.setText(strTitle);
    }
    
   	public void setTitleTooltip(String strTooltip)
    {
        lblVerb.setToolTipText(strTooltip);
    }
	
	/**
	 * Asks the user to confirm when the selected group or resource is not enabled
	 * 
	 * @return false if the user declines to continue
	 */
	public boolean validateValues() {
		
		// Only group online and resource online ask for confirmation; every other command passes
		// at once.
		if(currentId == ComGen.HAGROUP_ONLINE)
		{
			Group groupObj = (Group)(grpList.getSelectedValue());
			boolean infoRequired = false;
			// A visible combo with a remote cluster chosen skips the check, since the group's
			// resources are checked only for the local cluster.
			if(clusterCombo != null && clusterCombo.isVisible() && (clusterCombo.getSelectedItem() != null))
			{
				if(!clusterCombo.getSelectedItem().equals(LOCALCLUSTER))
				{
					infoRequired = true;
				}
			}
			
			if ( groupObj != null && !infoRequired ) {
				if (!groupObj.areAllResourcesEnabled()) {
					String[] message = { groupObj.name() }; 
					JPanel parent = null;
		            // The dialog is parented to the ComGen host when there is one, otherwise to
		            // this panel.
		            if (comgen != null) {
		                parent = comgen;
		            } else {
		                parent = this;
		            }
		            int selection = DialogBox.showYesNo(parent, GuiUtil.getLocalString("comgen.onlinegrp.resnotenabled", message),
		                                                        GuiUtil.getLocalString("comgen.onlinegrp.resnotenabled.title")); 
					// Only an explicit No stops the command; any other answer lets it go ahead.
					if (selection == DialogBox.NO) {
						return false;
					}
				}
			}
		}
		else if( currentId == ComGen.HARES_ONLINE )
		{
			Resource resObj = (Resource)(grpList.getSelectedValue());
			
			// A disabled resource asks the same yes/no question before online.
			if (resObj != null && !(resObj.isEnabled()) ) {
				String[] message = { resObj.name() }; 
				JPanel parent = null;
	            if (comgen != null) {
	                parent = comgen;
	            } else {
	                parent = this;
	            }
                int selection = DialogBox.showYesNo(parent, GuiUtil.getLocalString("comgen.onlineres.resnotenabled", message),
                                                       GuiUtil.getLocalString("comgen.onlineres.resnotenabled.title")); 
				if (selection == DialogBox.NO) {
					return false;
				}
			}
		}
		return true;
	}
	
	public String[]	getCommandList() {
		// Returns null when no command has been built or the array is empty.
		if (m_BuiltCommands != null && m_BuiltCommands.length != 0) {
			// replace the -ignoreparent option by a trailing " 1"
			if ((currentId == ComGen.HARES_OFFLINE || currentId == ComGen.HARES_OFFPROP ) && isIgnoreParent && m_BuiltCommands[0].indexOf("-ignoreparent") >= 0) {
				String strTemp = m_BuiltCommands[0];
				// Cuts out "-ignoreparent" plus the one space after it (13 characters + 1 = 14)
				// and appends " 1". For "hares -offline -ignoreparent r1 -sys s1" this gives
				// "hares -offline r1 -sys s1 1". It edits m_BuiltCommands[0] in place, so a second
				// call on the same array finds no "-ignoreparent" and leaves the command as is.
				strTemp = strTemp.substring(0, strTemp.indexOf("-ignoreparent"))
										+ strTemp.substring(strTemp.indexOf("-ignoreparent")+14, strTemp.length()) +" 1";
				m_BuiltCommands[0] = strTemp;
			}
			return m_BuiltCommands;
		}
		return null;
	}
	
	public javax.swing.JPanel getPanel() {
		return this;
	}
	
	public String getDialogTitle() {
		// Only four ids have a dialog title; every other id gets an empty string.
		String strTitle="";
		switch(currentId)
		{
			case ComGen.HAGROUP_ONLINE:
				strTitle = GuiUtil.getLocalString("comgen.title.onlinegroup");
				break;
			case ComGen.HAGROUP_OFFLINE:
				strTitle = GuiUtil.getLocalString("comgen.title.offlinegroup");
				break;
			case ComGen.HARES_ONLINE:
				strTitle = GuiUtil.getLocalString("comgen.title.onlineres");
				break;
			case ComGen.HARES_OFFLINE:
				strTitle = GuiUtil.getLocalString("comgen.title.offlineres");
				break;
		}
		return strTitle;
	}
	
	public String getEntityName() {
		return "";
	}
	
	public void reset(){
		// Clearing first and then applying the same id again rebuilds the lists and layout for the
		// current command.
		clearCommand();
		setCommandId(currentId);
	}
	
	/**
	 * This method fills the jList with the objects for the specified type.
	 * i.e : Group for Group Commands - Resources for Resources Command
	 * The objects are specified in the respective case block.
	 *
	 */
	private void fillObjectModel()
	{
		// Emptying the model also removes the JList selection, so GrpListSelectionListener resets
		// strSelectedGrp and clears the command.
		grpmodel.removeAllElements();
		switch(currentId)
		{
			case ComGen.HAGROUP_ONLINE:
                Iterator groupsIterator =  cluster.allGrpsList().valueIterator();
                while(groupsIterator.hasNext())
                {
                    Group grp=(Group)groupsIterator.next();
                    boolean isGroupPermitted = m_UserPrivileges.isGrpOnOffAllowed(grp);
                    // Lists permitted groups that have at least one resource and that
                    // canOnlineGroup allows. A null resource list counts as zero, so such a group
                    // is left out.
                    if(isGroupPermitted &&  ( (grp.allResList()==null?0:grp.allResList().count())!=0 ) && grp.canOnlineGroup())//If there is atleast one resource in the group and it can be Onlined
                        grpmodel.addElement(grp);
                }
                    break;
				
			case ComGen.HAGROUP_OFFLINE:
				 Iterator groupsIterator1 =  cluster.allGrpsList().valueIterator();
                 while(groupsIterator1.hasNext())
                 {
                     Group grp=(Group)groupsIterator1.next();
                     // Lists permitted groups that canOfflineGroup allows.
                     if(m_UserPrivileges.isGrpOnOffAllowed(grp) && grp.canOfflineGroup())
                       grpmodel.addElement(grp);
                 }
                 break;
			
			case ComGen.HAGROUP_SWITCH:
				Iterator groupsIterator3 =  cluster.allGrpsList().valueIterator();
				while(groupsIterator3.hasNext())
				{
					Group grp=(Group)groupsIterator3.next();
					// parallel groups cannot be switched or replaced with other parallel groups.
					// Therefore they should not be displayed in this list.
					if(m_UserPrivileges.isGrpSwitchAllowed(grp) && !(grp.isParallel()) && grp.canSwitchGroup())
						grpmodel.addElement(grp);
				}
				break;
				
			case ComGen.HAGROUP_FLUSH:
				Iterator groupsIterator4 =  cluster.allGrpsList().valueIterator();
				while(groupsIterator4.hasNext())
				{
					Group grp=(Group)groupsIterator4.next();
					// Flush lists every group the user may flush, with no state filter.
					if(m_UserPrivileges.isGrpFlushAllowed(grp))
					grpmodel.addElement(grp);
				}
				break;
				
			case ComGen.HAGROUP_ENABLE:
				// groups not enabled on every system
				Iterator groupsIterator5 =  cluster.allGrpsList().valueIterator();
				while(groupsIterator5.hasNext())
				{
					String[] sysNames;
					String sNm;
					Group grp=(Group)groupsIterator5.next();
					if(m_UserPrivileges.isGrpEnableAllowed(grp))
					{
					sysNames = grp.getSysNames();
					boolean doAdd = true;
					// doAdd turns false when any system is disabled, so the group is listed. For
					// example, enabled on A but not on B is listed; a group with no system names
					// is not.
					for(int i =0;i<sysNames.length;i++)
					{
						sNm =  sysNames[i];
						if(!grp.isEnabled(sNm))
						{
							doAdd = false;
						}
						
					}
					if(!doAdd)
					{
						grpmodel.addElement(grp);
					}
				   }
				}
				break;
				
			case ComGen.HAGROUP_DISABLE:
				// groups enabled on at least one system
			   Iterator groupsIterator6 =  cluster.allGrpsList().valueIterator();
			   while(groupsIterator6.hasNext())
				{
					String[] sysNames;
					String sNm;
					Group grp=(Group)groupsIterator6.next();
					if(m_UserPrivileges.isGrpEnableAllowed(grp))
					{
						sysNames = grp.getSysNames();
						boolean doAdd = true;
						// doAdd turns false as soon as any system is enabled, so a group enabled
						// on at least one system is listed; a group with no system names is not.
						for(int i =0;i<sysNames.length;i++)
						{
							sNm =  sysNames[i];
							if(grp.isEnabled(sNm))
							{
								doAdd = false;
							}
							
						}
						if(!doAdd)
						{
							grpmodel.addElement(grp);
						}
				   	}
				}
				break;
				
			case ComGen.HAGROUP_AUTOENABLE:
				 Iterator groupsIterator7 =  cluster.allGrpsList().valueIterator();
				 while(groupsIterator7.hasNext())
				 {
				  	 Group grp=(Group)groupsIterator7.next();
					 // Lists permitted groups that are auto-disabled.
					 if(m_UserPrivileges.isGrpAutoenableAllowed(grp)  && grp.isAutoDisabled())
				     	grpmodel.addElement(grp);
				 }
				 break;
				
			case ComGen.HARES_ONLINE:
				Enumeration resEnum = cluster.allResList().elements();
				while(resEnum.hasMoreElements())
				{
					Resource res = (Resource)(resEnum.nextElement());
					// Lists permitted resources whose consolidated state is not online; resource
					// offline below lists those that are online.
					if(m_UserPrivileges.isResourceOnOffAllowed(res) && (res.getConsolidatedState() != ThorObject.STATE_ONLINE))
						grpmodel.addElement(res);
					
				}
				break;

			case ComGen.HARES_CLEAR:
			Enumeration resEnum2 = cluster.allResList().elements();
				while(resEnum2.hasMoreElements())
				{
					Resource res = (Resource)(resEnum2.nextElement());
					// Clear lists permitted resources that are faulted on any system.
					if(m_UserPrivileges.isResourceClearAllowed(res) && (res.isFaultedOnAnySystem()))
					grpmodel.addElement(res);
					
				}
				break;
				
			case ComGen.HARES_OFFLINE:
				Enumeration resEnum3 = cluster.allResList().elements();
				while(resEnum3.hasMoreElements())
				{
					Resource res = (Resource)(resEnum3.nextElement());
					if(m_UserPrivileges.isResourceOnOffAllowed(res) && (res.getConsolidatedState() == ThorObject.STATE_ONLINE))
					   grpmodel.addElement(res);
					
				}
				
				break;

			case ComGen.HARES_OFFPROP:
			Enumeration resEnum5 = cluster.allResList().elements();
			while(resEnum5.hasMoreElements())
			{
				Resource res = (Resource)(resEnum5.nextElement());
				if(m_UserPrivileges.isResourceOffPropAllowed(res))
				{
					// Resource types whose opType is "OnOnly" or "None" are left out of offprop.
					String optype = res.type().opType();
					if(!optype.equals("OnOnly") && !optype.equals("None")){
						grpmodel.addElement(res);
					}
				}
			}
			break;
	
		case ComGen.HARES_PROBE:
		Enumeration resEnum4 = cluster.allResList().elements();
			while(resEnum4.hasMoreElements())
			{
				Resource res = (Resource)(resEnum4.nextElement());
				// Probe lists every resource the user may probe.
				if(m_UserPrivileges.isResourceProbeAllowed(res))
				grpmodel.addElement(res);
				
			}
			break;
		
		}
		// The scroll pane is validated again so it sizes to the new contents.
		grpSp.validate();
	}
	
    /******************************************************************************
     * Method 			: fillList
     * Description 		: clears and refills all JLists 
     * depending on the Command selected
     * Arguments 		: void
     * Return type 		: void
     *******************************************************************************/	
	public void fillList()
	{		
		// Objects are filled first, because fillSystemsList reads the object selection to choose
		// between listing all systems and listing one object's systems.
		fillObjectModel();
		fillSystemsList();
		if (grpmodel.size() == 0)
		{
			grpList.setEnabled(false);
		}
		else 
		{
			grpList.setEnabled(true);
		}
		grpList.validate();
		sysList.validate();
	}
	
	public void changeOccured(NotifyMsg nm)
    {
        // For a modify notice, nm.sub is read as an Attribute. Changes to State, Enabled or
        // AutoDisabled trigger a full refill; any other attribute change only repaints.
        if (nm.act == NotifyMsg.ACT_MODIFY)
        {
            String strAttributeName = ((Attribute)nm.sub).name();
            if(strAttributeName.equals("State") || strAttributeName.equals("State") 
                || strAttributeName.equals("Enabled") || strAttributeName.equals("AutoDisabled"))
            fillList();
            else
            repaint();
        }
        else
        fillList();
    }
    
	
	public void cleaningUp()
    {
        // Empties each direct child that is a Container and removes children that are not.
        int count = getComponentCount();
        for(int i=0;i< count;i++)
        {
            Component comp = getComponent(i);
            if(comp instanceof Container)
                ((Container)comp).removeAll();
            else
                remove(comp);
        }
    }
	
	public void refreshView()
	{
		// Drops the built command and clears all selections before refilling the lists from the
		// cluster's current state.
		m_BuiltCommands = null;
		clearCommand();
		fillList();		
	}
	
   class ignoreCheckBoxListener implements ItemListener
   {
   	public void itemStateChanged (ItemEvent ie) {
		JCheckBox cb = (JCheckBox)ie.getSource();
		// Keeps isIgnoreParent in step with the box and rebuilds, so -ignoreparent is added or
		// dropped at once.
		if (cb.isSelected()) {
			isIgnoreParent = true;
			displayCmd();
		} else {
			isIgnoreParent = false;
			displayCmd();
		}
	}
   }	
   
	
	public void displayCmd()
	{
		String strCmd = "";
		// With no object chosen, the host gets empty text and a disabled Finish, or the callback
		// hears incomplete, and nothing is built.
		if (strSelectedGrp == null)
		{
			if (comgen != null) {
				comgen.setCommmandText("");
				comgen.disableFinish();
			}
			else if (m_Icc != null){
				m_Icc.commandIsNotComplete();
			}	
			return;
		}

		boolean useClusOption = false;
		String clusName=null;
		// clusName is read only while the combo is visible, so outside cteam layouts it stays null
		// and useClusOption stays false.
		if(clusterCombo != null && clusterCombo.isVisible())
		{
			clusName =(String) clusterCombo.getSelectedItem();
		}
		if(clusName != null)
		{
			// With the local cluster chosen, -clus is normally left off. The exception is a switch
			// of a group that is neither online nor partial locally, which gets -clus with the
			// cluster's own name.
			if(clusName.equals(LOCALCLUSTER))
			{
				//switching a group that is neither online nor partially online
				if(currentId == ComGen.HAGROUP_SWITCH && cluster.getGroup(strSelectedGrp).getConsolidatedState() != ThorObject.STATE_ONLINE && cluster.getGroup(strSelectedGrp).getConsolidatedState() != ThorObject.STATE_PARTIAL)
				{
					useClusOption = true;
					clusName = cluster.getClusterName();
				}						
			}
			else
			{
				// A remote cluster chosen for group online, offline or switch turns on the -clus
				// option with that cluster's name.
				if((currentId == ComGen.HAGROUP_ONLINE) ||(currentId == ComGen.HAGROUP_OFFLINE) || (currentId == ComGen.HAGROUP_SWITCH))
				{
					useClusOption = true;
				}
			}
		}
		
		
		if (strSelectedSys == null)
		{
			boolean diff = cluster.supportsDR();
			// Without a system, commands other than group online, offline and switch on DR
			// clusters stop as incomplete, except enable, disable and clear, which are built
			// without -sys.
			if (!(((currentId == ComGen.HAGROUP_ONLINE)||(currentId == ComGen.HAGROUP_OFFLINE)||(currentId == ComGen.HAGROUP_SWITCH) ) && diff))
			{
				if (!((currentId == ComGen.HAGROUP_ENABLE) || (currentId == ComGen.HAGROUP_DISABLE) || (currentId == ComGen.HARES_CLEAR)))
				{
					if (comgen != null)
					{	
						comgen.setCommmandText("");
						comgen.disableFinish();
					}
					else if (m_Icc != null)
					{
						m_Icc.commandIsNotComplete();
					}
					return;
				}
			}
			else
			{
				// On DR clusters the three group commands without a system need the anywhere box
				// checked; otherwise the command is incomplete.
				if (anywhereChBox.isSelected() == false)
				{
					if (comgen != null)
					{
						comgen.setCommmandText("");
						comgen.disableFinish();
					}
					else if (m_Icc != null)
					{
						m_Icc.commandIsNotComplete();
					}
					return;
				}
				else
				{
					if (m_Icc != null)
					{
						// The callback is told complete here, ahead of building the text below.
						m_Icc.commandIsComplete();
					}
				}
			}
		}
						
		// The base command comes from the ComGen Cmd when hosted; otherwise fixed strings cover
		// four ids, and any other id falls back to "hagrp -online".
		if (comgen != null) {
			Cmd cmd = comgen.getCmd(currentId);
			strCmd = cmd.getCmd();
		}
		else {
			switch (currentId) {
				case ComGen.HAGROUP_ONLINE:
					strCmd = "hagrp -online";
					break;
					
				case ComGen.HAGROUP_OFFLINE:
					strCmd = "hagrp -offline";
					break;
				
				case ComGen.HARES_ONLINE:
					strCmd = "hares -online";
					break;

				case ComGen.HARES_OFFLINE:
					strCmd = "hares -offline";
					break;

				default:
					strCmd = "hagrp -online";
			}
		}
		// -ignoreparent goes right after the base command and before the object name;
		// getCommandList later rewrites it.
		if (isIgnoreParent) {
			strCmd = strCmd + " -ignoreparent";
		}
		

		
		if (strSelectedSys == null)
		{
			
			m_BuiltCommands = new String[1];
			// Default form with no system, for example "hagrp -offline g1"; the anywhere cases
			// below replace it.
			String tempStrCmd = strCmd + " " + strSelectedGrp;
			
			if (currentId == ComGen.HAGROUP_ONLINE && anywhereChBox.isVisible() &&  anywhereChBox.isSelected())
			{
				Group tempGroup = cluster.getGroup(strSelectedGrp);
				// When authorityCheck is false, -force is inserted, for example "hagrp -online
				// -force g1 -any".
				if(tempGroup.authorityCheck())
					tempStrCmd = strCmd + " " + strSelectedGrp + " -any";
				else
					tempStrCmd = strCmd + " -force " + strSelectedGrp + " -any";
			}
			
			// Offline to any system gives, for example, "hagrp -offline g1 -any".
			if (currentId == ComGen.HAGROUP_OFFLINE && anywhereChBox.isVisible() &&  anywhereChBox.isSelected())
				tempStrCmd = strCmd + " " + strSelectedGrp + " -any";

			if (currentId == ComGen.HAGROUP_SWITCH && anywhereChBox.isVisible() && anywhereChBox.isSelected())
			{
				// With useClusOption set, -clus is appended below. Without it, -clus with the own
				// cluster name is added here, for example "hagrp -switch g1 -any -clus c1".
				if(useClusOption)
					tempStrCmd = strCmd + " " + strSelectedGrp + " -any";
				else	
					tempStrCmd = strCmd + " " + strSelectedGrp + " -any -clus " + cluster.getClusterName();
				
			}
			
			// Exactly one suffix is added: "-clus <name>" when useClusOption is set, "-localclus" for 36,
			// 37 and 38 on a cteam cluster, or nothing.
			if(useClusOption)
			{
				tempStrCmd = tempStrCmd + " -clus " + clusName;
			}
			else if(cluster.isCteamCluster() && (currentId==ComGen.HAGROUP_ONLINE || currentId==ComGen.HAGROUP_OFFLINE || currentId==ComGen.HAGROUP_SWITCH))
			{
				tempStrCmd = tempStrCmd + " -localclus";
			}	
			m_BuiltCommands[0] = tempStrCmd;
			if (comgen != null) {
				comgen.setCommmandText(m_BuiltCommands);
			}
			// After a command without a system is built, the group commands get the anywhere box
			// placed and enabled again, and both the host and the callback are told complete.
			switch (currentId) {	
				case ComGen.HAGROUP_ONLINE:
				case ComGen.HAGROUP_OFFLINE:
				case ComGen.HAGROUP_SWITCH:
					removeCheck();
					addAnywhereCheck();
					if (grpList.getSelectedIndex() >= 0)
					{
						anywhereChBox.setEnabled(true);
					}
					if (comgen != null) {
						comgen.enableFinish();
					}
					if (m_Icc != null)
					{
						m_Icc.commandIsComplete();
					}
					break;
				
				// Enable, disable and clear show the per-system box and enable it for a selected
				// object; only the ComGen host is told here.
				case ComGen.HAGROUP_ENABLE:
				case ComGen.HAGROUP_DISABLE:
				case ComGen.HARES_CLEAR:
					chBox.setVisible(true);
					if (grpList.getSelectedIndex() >= 0)
					{
						chBox.setEnabled(true);
					}
					if (comgen != null) {
								comgen.enableFinish();
					}
					break;
				default:
					sysList.clearSelection();
					if (clusterCombo != null)
					{
						clusterCombo.setEnabled(true);
					}
					sysList.setEnabled(true);
					sysList.repaint();
					break;
			}
		}
		else
		{
			m_BuiltCommands = new String[1];
			
			// Switch names the target with -to instead of -sys, for example "hagrp -switch g1 -to
			// s2".
			if (currentId == ComGen.HAGROUP_SWITCH)
				m_BuiltCommands[0] = strCmd + " " + strSelectedGrp + " -to " + strSelectedSys;
			else if(currentId == ComGen.HAGROUP_ONLINE)
			{
			    Group tempGroup = cluster.getGroup(strSelectedGrp);
                String prenopre="";
                // The no-pre option is inserted before the group name, for example "hagrp -online
                // -nopre g1 -sys s1".
                if(nopreChBox.isSelected())
                   prenopre="-nopre";
				if(tempGroup.authorityCheck())
				{
					m_BuiltCommands[0] = strCmd + " " + prenopre+ " "+strSelectedGrp + " -sys " + strSelectedSys;
				}
				else
				{
					m_BuiltCommands[0] = strCmd + " -force " +prenopre+ " "+strSelectedGrp + " -sys " + strSelectedSys;
				}
			}	
			else if(currentId == ComGen.HARES_ONLINE)
			{
				// For resource online, the authority check of the resource's group decides whether
				// -force is added.
				Resource resObj= cluster.getResource(strSelectedGrp);
				Group theGroup = resObj.group();
				if(theGroup.authorityCheck())
				{
					m_BuiltCommands[0] = strCmd + " " + strSelectedGrp + " -sys " + strSelectedSys;
				}
				else
				{
					m_BuiltCommands[0] = strCmd + " -force "+ strSelectedGrp + " -sys " + strSelectedSys;
				}
			}			
			else
				m_BuiltCommands[0] = strCmd + " " + strSelectedGrp + " -sys " + strSelectedSys;

			if(useClusOption)
			{
				// For switch, a -clus naming this cluster (compared ignoring case) is left out, as
				// for the local switch case set up earlier.
				if(currentId == ComGen.HAGROUP_SWITCH)
				{
					if (!clusName.equalsIgnoreCase(cluster.getClusterName()))
						m_BuiltCommands[0] = m_BuiltCommands[0] + " -clus "+clusName;
					
				}
				else
					m_BuiltCommands[0] = m_BuiltCommands[0] + " -clus "+clusName;
			}	
			else if(cluster.isCteamCluster() && (currentId == ComGen.HAGROUP_ONLINE || currentId == ComGen.HAGROUP_OFFLINE || currentId == ComGen.HAGROUP_SWITCH))
			{
				m_BuiltCommands[0] = m_BuiltCommands[0] + " -localclus";
			}
			
            if (comgen != null) {
            	// The host gets the single string here, whereas the branch without a system passes
            	// the whole array.
            	comgen.setCommmandText(m_BuiltCommands[0]);
                comgen.enableFinish();
            }
            if (m_Icc != null)
            {
            	m_Icc.commandIsComplete();
            }
		}
	}
	
	public void clearCommand()
	{
		// Resets every selection and flag to the state of a fresh panel and tells the host or
		// callback the command is incomplete.
		m_BuiltCommands = null;
		// Clearing the object selection fires GrpListSelectionListener, which also nulls
		// strSelectedGrp and disables the system list.
		grpList.clearSelection();
		sysList.clearSelection();
		strSelectedGrp = null;
		strSelectedSys = null;
		chBox.setEnabled(false);
		anywhereChBox.setEnabled(false);
		nopreChBox.setEnabled(false);
		sysList.setEnabled(false);
		if (clusterCombo != null)
		{
			clusterCombo.setEnabled(false);
		}
		if (comgen != null)
		{
			comgen.disableFinish();
		}
		if (m_Icc != null)
		{
			m_Icc.commandIsNotComplete();
		}
		// Unchecking the box fires ignoreCheckBoxListener, whose displayCmd returns early because
		// strSelectedGrp is already null.
		isIgnoreParent = false;
		ignoreParentBox.setSelected(false);
	}	
}

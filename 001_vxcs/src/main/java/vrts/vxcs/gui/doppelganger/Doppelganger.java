/*
 * A Swing frame that runs per-resource checks on a cluster group and shows the results as a tree.
 * The user picks a check category, a group and one of that group's systems where the group is not
 * online. Run sends one "hares -action" command for each ".vfd" action of each qualifying resource
 * and queues the returned ack IDs in respWaitList. As the frame observes the cluster updater,
 * update() matches incoming command-log tags against that list, hangs success or error nodes under
 * the resource nodes and advances the progress bar until the list is empty. The constructor must
 * obtain m_ClusterUpdater before addObserverToCluster runs, and runClicked must fill respWaitList
 * before replies can be matched.
 */
package vrts.vxcs.gui.doppelganger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vrts.vxcs.gui.comgen.ICommandComplete;
import vrts.vxcs.gui.popup.DoppInfoPopupMenu;
import vrts.vxcs.gui.popup.ThorPopupMenu;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.DescriptionWnd;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;

/********************************************************
 * A class that handles the operations related to Doppelganger
 *
 ********************************************************/  
  
public class Doppelganger
                  extends JFrame
                  implements TreeSelectionListener, ActionListener, Observer, PopupMenuListener
{
	
    
	/**
	 * Cluster whose groups are listed and whose updater sends the commands and delivers the
	 * replies.
	 */
	private Cluster clus;
	private JPanel mainPanel;
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode top = null;
    private JTree tree;
    private JScrollPane treeview;
    private JButton run;
    private JButton quit;
    private JComboBox groups;
    private JComboBox systems;
    private JComboBox checksBox;
    private JProgressBar progress;  
   
    private ClusterUpdateHandler m_ClusterUpdater;
    /**
     * CmdObj entries for commands still awaiting a log reply. runClicked fills it and update()
     * removes each entry as its reply is matched.
     */
    private Vector respWaitList;
    /**
     * Number of commands queued by the last run. It stays fixed while replies arrive so it can
     * serve as the denominator of the progress percentage.
     */
    private int waitListSize=0;
    /**
     * Every DoppInfo result created during a run, whether from a reply or from an empty category.
     * It is cleared at the start of each run.
     */
    private Vector doppInfoList;
    
    private DefaultComboBoxModel grpModel= new DefaultComboBoxModel();
    private DefaultComboBoxModel sysModel= new DefaultComboBoxModel();
    private DescriptionWnd m_DescWnd = null;
    MouseClickListener listener = new MouseClickListener();
    JPopupMenu pmenu;
    /**
     * First group accepted by populateGrpList. It becomes the tree root's user object when the
     * tree is built and when cleanup resets it.
     */
    Group grpFirst=null;
    /**
     * Index into the check-category combo. Its order matches checksList in makeSelectionPanel: 0
     * all infrastructure, 1 storage, 2 file system, 3 network, 4 application, 5 replication.
     */
    private int checksIndex = 0;
    private JPanel m_CmdTextPanel;
    /**
     * Shared across all frames. popupMenuWillBecomeInvisible sets it to one second past the moment
     * a popup closes.
     */
    static long ignoreMouseUntil = 0;
    /**
     * Set true when runClicked adds a "no resources" placeholder for an empty category, and reset
     * to false before each command is sent.
     */
    private boolean notImplemented=false;
    
    InsetPanel cbsTreeProgressPanel;
    InsetPanel treeInsetPanel;
    
    /**
     * Localized labels, looked up once when the class loads. The category labels ST, FS, NET, APP
     * and REP are compared with the category string returned for each resource type.
     */
    public static String OK = GuiUtil.getLocalString("addentitydialog.ok");
    public static String CANCEL = GuiUtil.getLocalString("addentitydialog.cancel");
    public static String APPLY = GuiUtil.getLocalString("addentitydialog.apply");
    public static String RUN = GuiUtil.getLocalString("doppelganger.run");
    public static String QUIT = GuiUtil.getLocalString("doppelganger.quit");
    public static String SELECT_TYPE = GuiUtil.getLocalString("doppelganger.selecttype");
    public static String SELECT_GROUP = GuiUtil.getLocalString("doppelganger.selectgroup");
    public static String SELECT_SYSTEM = GuiUtil.getLocalString("doppelganger.selectsystem");
    public static String RUN_INFCHECKS = GuiUtil.getLocalString("doppelganger.runinfchecks");
    public static String APP_RESOURCES = GuiUtil.getLocalString("doppelganger.appresources");
    public static String ST_RESOURCES = GuiUtil.getLocalString("doppelganger.stresources");
    public static String FS_RESOURCES = GuiUtil.getLocalString("doppelganger.fsresources");
    public static String NET_RESOURCES = GuiUtil.getLocalString("doppelganger.netresources");
    public static String REP_RESOURCES = GuiUtil.getLocalString("doppelganger.represources");
    public static String APP = GuiUtil.getLocalString("doppelganger.app");
    public static String ST = GuiUtil.getLocalString("doppelganger.st");
    public static String FS = GuiUtil.getLocalString("doppelganger.fs");
    public static String NET = GuiUtil.getLocalString("doppelganger.net");
    public static String REP = GuiUtil.getLocalString("doppelganger.rep");
    public static String COMPLETED = GuiUtil.getLocalString("doppelganger.completed");
    public static String NO_RES_STORAGE = GuiUtil.getLocalString("doppelganger.noresstorage");
    public static String NO_RES_FS = GuiUtil.getLocalString("doppelganger.noresfs");
    public static String NO_RES_NET = GuiUtil.getLocalString("doppelganger.noresnet");
    public static String NO_RES_APP = GuiUtil.getLocalString("doppelganger.noresapp");
    public static String NO_RES_REP = GuiUtil.getLocalString("doppelganger.noresrep");
    public static String NO_VFD_INFO = GuiUtil.getLocalString("doppelganger.novfdinfo");
    
    
    JLabel lblVerb;
    JListEx sysList;
    
    JPanel borderOutsidePanel;
    JComboBox clusterCombo = new JComboBox();
    JComboBox clusterCombo1 = new JComboBox();
  
   
    JPanel checksPanel = new InsetPanel(0, 0, 0, 100);
    JPanel remoteClusPanel = new InsetPanel(0, 0, 0, 5);
    JPanel remoteClusPanel1 = new InsetPanel(5, 0, 0, 0);
    
    String[] m_BuiltCommands = null;
    int currentId;
    ICommandComplete m_Icc = null;




    
    JPanel northPanel = null;
    JPanel closePanel = null;
    JPanel performChecksPanel = null;
    JPanel bodyPanel = null;
    JPanel selectionPanel = null;
    JPanel selectionPerformPanel = null;
    JPanel resultsPanel = null;
  
    /**
     * The updater is fetched before layout because addObserverToCluster, called last, registers
     * this frame with it.
     */
    public Doppelganger(Cluster clus){
        
    	this.clus=clus;
    	m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(this.clus);
    	setSize (new Dimension(550, 600));
    	layoutComponents();
        addObserverToCluster();
    }
    public static void main(String args[])
	{
	    Doppelganger test = new Doppelganger(null);
	    test.setVisible(true);
	}
    /**
     * Layouts the components.
     */
    private void layoutComponents()
	{
	    
	    // Builds the title, body and close panels and places them north, center and south. The
	    // body must be built before the close panel and before the reply lists exist, since
	    // filling the combo boxes happens inside makeBodyPanel.
	    GuiUtil.setVCSFrameIcon(this);
	    setTitle(GuiUtil.getLocalString("comgen.title.doppelganger"));
	    
	    makeTitlePanel();
	    makeBodyPanel();
	    setFont(Prefs.getLabelFont());	    
	    makeClosePanel();
    	
    	getContentPane().add(northPanel, BorderLayout.NORTH);
    	getContentPane().add(bodyPanel, BorderLayout.CENTER);
    	getContentPane().add(closePanel, BorderLayout.SOUTH);
    	
    	respWaitList = new Vector();
    	doppInfoList = new Vector();
    	
    	setSize (new Dimension(550, 600));
	}
    
    /*
     * Title Panel of Dialog
     */
    public void makeTitlePanel()
    {
        // Only the page title goes into the north panel. Its icon size comes from the "iconsize"
        // preference.
        northPanel = new JPanel(new BorderLayout());
       
        PageTitle title= new PageTitle("resourceO",
           RUN_INFCHECKS,
           " ");                                           
        title.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
 
        northPanel.add(title, BorderLayout.NORTH);
       
     }   
  
    public void makeBodyPanel()
    {
        
        // The order of the make calls matters. makeSelectionPanel fills the group and system
        // models, makePerformChecksPanel reads sysModel to decide whether Run starts enabled, and
        // makeResultsPanel then creates the tree.
        bodyPanel = new InsetPanel(5,0,0,5);
        bodyPanel.setLayout(new BorderLayout());
  
        makeSelectionPanel();
        makePerformChecksPanel();
        makeResultsPanel();
                
        JPanel selectionHolder= new JPanel(new FlowLayout(FlowLayout.LEFT));
        selectionHolder.add(selectionPanel);
        
        selectionPerformPanel = new InsetPanel(5,0,0,5);
        selectionPerformPanel.setLayout(new BorderLayout());
        selectionPerformPanel.add(selectionHolder,BorderLayout.NORTH);
        selectionPerformPanel.add(performChecksPanel,BorderLayout.CENTER);
        
        bodyPanel.add(selectionPerformPanel, BorderLayout.NORTH);
        bodyPanel.add(resultsPanel, BorderLayout.CENTER);
             
    }
    
    
    /**
     * This panel handles the selection of the group,system  and the  
     * type of checks(infrastructure checks,application checks)
     */
    
    public void makeSelectionPanel()
    {
  	        
        // Lays out three label/combo rows in a GridBagLayout: check category at gridy 0, group at
        // gridy 1 and system at gridy 2. Each combo spans to the end of its row.
        selectionPanel = new JPanel(new BorderLayout());
        selectionPanel.setPreferredSize(new Dimension(530,100));
        
        JPanel checkboxPanel = new JPanel (new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        
      
        gbc.fill = GridBagConstraints.HORIZONTAL;
                
        // The position of each entry here is the checksIndex value runClicked maps to a category,
        // so reordering these lines changes which checks run.
        Vector checksList= new Vector();
        
        checksList.addElement(GuiUtil.getLocalString("doppelganger.allinfrastructurechecks"));
        checksList.addElement(GuiUtil.getLocalString("doppelganger.storagechecks"));
        checksList.addElement(GuiUtil.getLocalString("doppelganger.filesystemchecks"));
        checksList.addElement(GuiUtil.getLocalString("doppelganger.networkchecks"));
        checksList.addElement(GuiUtil.getLocalString("doppelganger.applicationchecks"));
        checksList.addElement(GuiUtil.getLocalString("doppelganger.replicationchecks"));
        
        JLabel typeLbl = new JLabel(SELECT_TYPE);
        checksBox = new JComboBox();
        
        typeLbl.setLabelFor(checksBox);
        
        for(int i=0;i<checksList.size();i++){
            
            checksBox.addItem((String)checksList.elementAt(i));     
          }
        
        // The listener is attached after the items are added, so filling the list fires no
        // checksSelectionChanged before the tree exists.
        checksBox.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent evt)
	        {
	            checksSelectionChanged();
	        }
	    });
        
        gbc.insets = new Insets(2,3,3,35);
        gbc.gridx = 0;
        gbc.gridy = 0; 
        checkboxPanel.add(typeLbl,gbc);
        
        gbc.gridx = 1;
        gbc.insets = new Insets(2,3,3,2);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        checkboxPanel.add(checksBox, gbc); 
        
        /* ---  SELECT GROUP  ---	 */
        JLabel grpLbl = new JLabel(SELECT_GROUP);
       
        groups = new JComboBox();  
        
        grpLbl.setLabelFor(groups);
        groups.setModel(grpModel);
        
        groups.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent evt)
	        {
	            groupSelectionChanged();
	        }
	    });
         
      
        /* ---  SELECT System  ---	 */ 
        JLabel sysLbl = new JLabel(SELECT_SYSTEM);
 
        systems = new JComboBox(); 
        sysLbl.setLabelFor(systems);
        systems.setModel(sysModel); 
        
        
	    systems.addActionListener(new ActionListener()
		    {
		        public void actionPerformed(ActionEvent evt)
		        {
		            systemSelectionChanged();
		        }
		    });
	    
	  
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.insets = new Insets(2,3,3,35);
	    gbc.gridwidth = 1; 
	    checkboxPanel.add(grpLbl,gbc);
	    
	    gbc.gridx = 1;
	    gbc.gridwidth = 3;
	    gbc.insets = new Insets(2,3,3,2);
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    checkboxPanel.add(groups,gbc);
        
	    gbc.gridy = 2;
	    gbc.gridx = 0;
	    gbc.insets = new Insets(2,3,3,35);
	    gbc.gridwidth = 1; 
	    checkboxPanel.add(sysLbl,gbc);
	    
        gbc.gridx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER; 
        gbc.insets = new Insets(2,3,3,2);
        gbc.anchor = GridBagConstraints.PAGE_END;
        checkboxPanel.add(systems,gbc);
          
        
        selectionPanel.add(checkboxPanel, BorderLayout.WEST);
        
        // Adding the first item to an empty combo model selects it and fires the combo's action
        // event. groupSelectionChanged can therefore run here, before makeResultsPanel has created
        // the tree.
        populateGrpList();
        populateSysList();
        
        
    }
    
    /*
     * 
     * This panel populates the results of the checks performed on the selected group
     *  
     */
    
    public void makeResultsPanel()
	{ 
        
        // The tree root is hidden and its children are the category header nodes. Resource nodes
        // sit under those headers, and result nodes sit under the resources.
        resultsPanel= new InsetPanel(4,2,2,4);
        resultsPanel.setLayout(new BorderLayout());
        
    
	
		// The root holds the selected group as its user object. grpFirst is used until a selection
		// or run replaces it.
		top = new DefaultMutableTreeNode("");
		treeModel = new DefaultTreeModel(top);
		top.setUserObject(grpFirst);
		
		//Create a tree that allows one selection at a time.
		tree = new JTree(treeModel);

		tree.setEditable(false);
		tree.setRootVisible(false);

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Root handles are shown so the top-level category nodes can be expanded even though the
		// root itself is hidden.
		tree.setShowsRootHandles(true);

		
		tree.setCellRenderer(new DoppTreeCellRenderer());
				
		treeview = new JScrollPane(tree);
    
        // Left clicks open the description of a result node and right clicks open its action
        // popup, through MouseClickListener.
        tree.addMouseListener(listener);
                
        progress = new JProgressBar();
        progress.setStringPainted(true);
        progress.setBackground(Color.white);
        progress.setValue(0);
        progress.setString("");
              
        JLabel resLbl = new JLabel(GuiUtil.getLocalString("doppelganger.results"));
       
        JPanel resPanel = new InsetPanel(0,0,0,0);
        resPanel.setLayout(new FlowLayout(FlowLayout.LEFT));          
        resPanel.add(resLbl);
        
              
        resultsPanel.add(resPanel, BorderLayout.NORTH);
        resultsPanel.add(treeview, BorderLayout.CENTER);
        resultsPanel.add(progress, BorderLayout.SOUTH);
        
    }
    public void makeClosePanel()
	{   
        // Quit resets the selection and tree through cleanup, then hides and disposes the frame.
        // It does not deregister the observer; only clean() does that.
        closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        
        
        quit = new JButton(QUIT);
        quit.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent evt)
	        {
	        	cleanup();
	        	setVisible(false);
	        	dispose();
	        }
	    });
        closePanel.add(quit);
        
    }
    public void makePerformChecksPanel()
    {
          
        // sysModel was already filled by makeSelectionPanel, so a group with no eligible system
        // starts with Run disabled.
        performChecksPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                
        
        run = new JButton(RUN);
          
        run.setEnabled(true);
        
        run.addActionListener(new ActionListener()
		    {
		        public void actionPerformed(ActionEvent evt)
		        {
		            runClicked();
		        }
		    });
        
        performChecksPanel.add(run);
        
        if(sysModel.getSize()==0)
           run.setEnabled(false);
        
    }
    
    /*
     * Populate the system list of the selected group
     */
    private void populateSysList ()
	{
    	
        // Refills the system list from the group selected in grpModel. With no selected group the
        // list is left empty.
        sysModel.removeAllElements();
        Group mygrp = (Group)grpModel.getSelectedItem();
        if(mygrp==null)
           return;
        ThorList myList = mygrp.getSysList(); 
        CSystem mySys;
 
        if (myList != null)
		{
	    for (int i=0; i< myList.count(); i++)
	    {	 
                   
			    	mySys = (CSystem)myList.elementAt(i);
			    	// Only systems on which the group is not online are offered. A group online
			    	// everywhere therefore gives an empty list, and Run is disabled.
			    	if (mygrp.stateBySystem(mySys.name()) != ThorObject.STATE_ONLINE)
			       {
			    		systems.addItem(mySys);
			       }
			}
		}
	}
    
    /*
     * 
     * 
     * Populate the group list on the cluster, on which Doppelganger is to be enabled
     */
    private void populateGrpList ()
	{
    
	//clear the combobox
    
    	boolean hasOffline=false;
	    
        // Refills the group combo with the groups that can be checked. A group qualifies when it
        // has at least one system and at least one resource, its consolidated state is online, and
        // it is not online on at least one of its systems.
        grpModel.removeAllElements();

	ThorList grpList = clus.allGrpsList();

	if (grpList != null)
	{
	    for (int i=0; i<grpList.count(); i++)
	    {

		Group grp = (Group) grpList.elementAt(i);

		// skip groups without systems or resources
		
		if(grp.getSysList()==null ||grp.getSysList().count()==0 || 
				grp.getResourceListForGroup()==null || grp.getResourceListForGroup().size()==0)
		   continue;
		
		ThorList sysList;
		boolean hasSysNotOnline=false;
		
		
		// Only groups whose consolidated state is online are scanned for a system where they are
		// not online. For example, a group online on sysA and offline on sysB qualifies, and sysB
		// becomes the target offered later.
		if(grp.getConsolidatedState()==ThorObject.STATE_ONLINE){
			sysList = grp.getSysList();
			if (sysList != null)
			{
				for (int j=0; j< sysList.count(); j++)
				{	
					CSystem mySys = (CSystem)sysList.elementAt(j);
					int sysState= grp.stateBySystem(mySys.name());
				
					if (sysState != ThorObject.STATE_ONLINE){
						hasSysNotOnline=true;
						
						
					}
				}
			}
			if(hasSysNotOnline){
				if(!hasOffline){
				  hasOffline=true;
				
				  // hasOffline ensures grpFirst is set only for the first qualifying group found
				  // in this pass.
				  grpFirst = (Group) grpList.elementAt(i); 
				}
				  
	              groups.addItem(grp);
			}
				 
		}
	    }     
	}
    }

    /**
     * Applies the same test as populateGrpList but stops at the first qualifying group. It returns
     * true when at least one group could be listed, so the frame would have something to check.
     */
    public static boolean isDoppelgangerEnb(Cluster clus){
	
	ThorList grpList = clus.allGrpsList();

	if (grpList != null)
	{
	    for (int i=0; i<grpList.count(); i++)
	    {
	    	
	    	Group grp = (Group) grpList.elementAt(i);
	    	
	    	// skip groups without systems or resources
	    	
	    	if(grp.getSysList()==null ||grp.getSysList().count()==0 ||
	    	   grp.getResourceListForGroup()==null || grp.getResourceListForGroup().size()==0)
	    		continue;
	    	
	    	ThorList sysList;
	    	
	    	if(grp.getConsolidatedState()==ThorObject.STATE_ONLINE){
	    		sysList = grp.getSysList();
	    	
	    		if (sysList != null)
	    		{
	    			for (int j=0; j< sysList.count(); j++)
	    			{	
	    				CSystem mySys = (CSystem)sysList.elementAt(j);
	    				int sysState= grp.stateBySystem(mySys.name());
           				if (sysState != ThorObject.STATE_ONLINE){
           					return true;
	    				
	    				}
	    			}
	    		}


	    	}
	    }
	}
 
      return false;
    }
    public void valueChanged(TreeSelectionEvent e)
        {
    		
    		DefaultMutableTreeNode node;
    	
    		node = (DefaultMutableTreeNode)e.getSource();
    	
    		if (node == null)
    			return;    
        }

    /**
     * Keeps checksIndex in step with the checks combo when an event from that combo reaches this
     * method.
     */
    public void actionPerformed(ActionEvent evt)
	{
	
	    if(evt.getSource().equals(checksBox))
		   checksIndex = checksBox.getSelectedIndex();
	}

   private void groupSelectionChanged ()
	{

	// Clearing the systems first keeps a system from the previous group from staying selectable if
	// the method returns early below.
	systems.removeAllItems();
	Group mygrp = (Group)groups.getSelectedItem();
	
	// top is null while makeSelectionPanel fills the combos, before makeResultsPanel creates the
	// tree, so selection events fired then stop here.
	if(top==null)
       return;
	
	top.removeAllChildren();
	top.setUserObject(mygrp);
    treeModel.reload();
	
	populateSysList();
	
	if(sysModel.getSize()==0)
	       run.setEnabled(false);
	   else
	    	run.setEnabled(true);

	progress.setValue(0);
	progress.setString("");
	
	}

   /**
    * A new system invalidates the shown results, so the tree and the progress bar are cleared. A
    * null top means the tree is not built yet.
    */
   private void systemSelectionChanged ()
	{
	if(top==null)
	       return;
	
	top.removeAllChildren();
    treeModel.reload();
    progress.setValue(0);
	progress.setString("");
	
	}

   private void checksSelectionChanged ()
	{
	
	// Called only after the tree exists, because its listener is attached once the combo is
	// filled. Old results are cleared and the new category index is recorded.
	top.removeAllChildren();
    treeModel.reload();
    /*
     *get the selected Checks and apply it
     */ 
    checksIndex = checksBox.getSelectedIndex();
    progress.setValue(0);
	progress.setString("");
	
	}

   
   /*
    * 
    * 
    * Run the selected checks on each resource in the selected group on the selected system
    * 
    */
   private void runClicked()
   {
       
                       
       // Rebuilds the result tree for the selected group and system. It queues one command per
       // ".vfd" action and returns without waiting; update() later attaches the replies and
       // finishes the progress bar.
       progress.setValue(0);
	   progress.setString("");
	    	   
	DefaultMutableTreeNode appResources = null, storageResources = null, ficResources = null;
	DefaultMutableTreeNode netResources=null, repResources=null, resNode=null,errNode =null;
	
	// The storage, fic, netc, appResc and repc counters mark whether a category header node exists
	// yet. The *check flags hold the selected category, with infcheck meaning all of them.
	int storage=0,fic=0,netc=0,appResc=0,repc=0;
	int infcheck=0,storagecheck=0,ficcheck=0,netcheck=0,appcheck=0;
	int repcheck=0;
	// set once a resource of the category has been added to the tree
	int st=0,fi=0,ne=0,appch=0,rep=0;

	// Run stays disabled while replies are pending. It is re-enabled when nothing was sent or when
	// update() empties the wait list.
	run.setEnabled(false);
		
	progress.setIndeterminate(true);
		
      Group mygrp = (Group)groups.getSelectedItem();
      CSystem mySys = (CSystem)systems.getSelectedItem();
      
      top.removeAllChildren();
	  top.setUserObject(mygrp);
      treeModel.reload();
		
      // Results from an earlier run are dropped, so a late reply to an earlier command finds no
      // matching entry.
      respWaitList.removeAllElements();
      doppInfoList.removeAllElements();
      
      // With no group or system selected, no command is sent and the progress bar leaves its
      // indeterminate state.
      if(mygrp==null || mySys==null){
      	
      if(progress.isIndeterminate()){
			progress.setIndeterminate(false);
			progress.setString(null);
		}
      	return;
      }
		
		int count=0;
		    int flag=0;
		    String tag="",sysName="";
		    
		    Iterator iter =mygrp.allResList().valueIterator();
		    
		    // Converts the combo index into one flag. With index 0, infcheck is set and every
		    // category branch below accepts its resources.
		    if(checksIndex==0)
		    	infcheck=1;
		    else if(checksIndex==1)
		    	storagecheck=1;
		    else if(checksIndex==2)
		    	ficcheck=1;
		    else if(checksIndex==3)
		    	netcheck=1;
		    else if(checksIndex==4)
		    	appcheck =1;
		    else if(checksIndex==5)
		    	repcheck=1;
		    
		    while(iter.hasNext())
		    {
		    	boolean hasVfd=false;
		    	Resource res = (Resource)iter.next();
				resNode = new DefaultMutableTreeNode(res);
				Vector doppActions = res.type().getSupportedActions();
				
				    // Only the first ".vfd" action is needed to mark the resource as checkable.
				    // flag records that at least one resource in the group had such an action.
				    for(int k=0;doppActions!=null && k<doppActions.size();++k)
				    {
				    	String doppAction = (String)doppActions.elementAt(k);
				    	if(doppAction.endsWith(".vfd")){	
				    	   flag=1;
				    	   hasVfd=true;
				    	   
				    	   break;
				    	}
		       
				    }
				    if(hasVfd){
				    	
				    	// The category depends on the resource type, the cluster platform and the
				    	// cluster version.
				    	String category = AttributeUtils.getDoppCategory(res.type().name(),m_ClusterUpdater.getClusterPlatform(),m_ClusterUpdater.getCluster().getClusterVersionNo()); 
				    	
				    	// An empty category is treated like APP, so such resources appear under
				    	// the application header.
				    	if(category.equals("")) {
				    		if(appcheck ==1 || infcheck ==1){
				    		  String appTag=APP_RESOURCES;
				    		  if (appResc == 0){	
				    			  appResources = new DefaultMutableTreeNode(appTag);
				                  treeModel.insertNodeInto(appResources, top, top.getChildCount());
					
                                  tree.scrollPathToVisible(new TreePath(appResources.getPath()));
                                  appResc=1;
                                  appch=1;
				    		  }
					
					          treeModel.insertNodeInto(resNode, appResources, appResources.getChildCount());
					
					          tree.scrollPathToVisible(new TreePath(appResources.getPath()));
				    		}
				    	}else if(category.equals(ST)){
				    	   if(storagecheck ==1 || infcheck ==1){
				    		 String storageTag=ST_RESOURCES;
				    		 // A header node is created the first time a resource of its category
				    		 // appears and is reused for later resources. The st/fi/ne/appch/rep
				    		 // marks let the placeholder step after the loop skip categories that
				    		 // received resources.
				    		 if (storage == 0){	
				    			 storageResources = new DefaultMutableTreeNode(storageTag);
				    			 treeModel.insertNodeInto(storageResources, top, top.getChildCount());
					
				    			 tree.scrollPathToVisible(new TreePath(storageResources.getPath()));
				    			 storage=1;
				    			 st=1;
				    		 }
					
					         treeModel.insertNodeInto(resNode, storageResources, storageResources.getChildCount());
					
					         tree.scrollPathToVisible(new TreePath(resNode.getPath()));
				    	   }
				    	}else if(category.equals(FS)){
				    		if(ficcheck ==1 || infcheck ==1){
				    		  String ficTag=FS_RESOURCES;
				    		  if (fic == 0){	
				    			  ficResources = new DefaultMutableTreeNode(ficTag);
				                  treeModel.insertNodeInto(ficResources, top, top.getChildCount());
					
                                  tree.scrollPathToVisible(new TreePath(ficResources.getPath()));
                                  fic=1;
                                  fi=1;
				    		  }
					
					          treeModel.insertNodeInto(resNode, ficResources, ficResources.getChildCount());
					
					          tree.scrollPathToVisible(new TreePath(resNode.getPath()));
				    		}
				    	}else if(category.equals(NET)){
				    		if(netcheck ==1 || infcheck ==1){
				    		  String netTag=NET_RESOURCES;
				    			if (netc == 0){	
				    			  netResources = new DefaultMutableTreeNode(netTag);
				                  treeModel.insertNodeInto(netResources, top, top.getChildCount());
					
                                  tree.scrollPathToVisible(new TreePath(netResources.getPath()));
                                  netc=1;
                                  ne=1;
				    		  }
					
					          treeModel.insertNodeInto(resNode, netResources, netResources.getChildCount());
					
					          tree.scrollPathToVisible(new TreePath(resNode.getPath()));
				    		}
				    	}else if(category.equals(APP)){
				    		if(appcheck ==1 || infcheck ==1){
				    		  String appTag=APP_RESOURCES;
				    		  if (appResc == 0){	
				    			  appResources = new DefaultMutableTreeNode(appTag);
				                  treeModel.insertNodeInto(appResources, top, top.getChildCount());
					
                                  tree.scrollPathToVisible(new TreePath(appResources.getPath()));
                                  appResc=1;
                                  appch=1;
				    		  }
					
					          treeModel.insertNodeInto(resNode, appResources, appResources.getChildCount());
					
					          tree.scrollPathToVisible(new TreePath(resNode.getPath()));
				    		}
				    	}else if(category.equals(REP)){
				    	     if(repcheck==1 || infcheck ==1){
				    		  String repTag=REP_RESOURCES;
                              if(repc==0){
                            	  repResources = new DefaultMutableTreeNode(repTag);
                            	  treeModel.insertNodeInto(repResources, top,top.getChildCount());
					
                            	  tree.scrollPathToVisible(new TreePath(repResources.getPath()));	
                            	  repc=1;
                            	  rep = 1;
                              }
                              treeModel.insertNodeInto(resNode, repResources, repResources.getChildCount());
					
                              tree.scrollPathToVisible(new TreePath(resNode.getPath()));
				    	     }
				    		
				    	}
					// Each ".vfd" action of the resource is sent as its own command, not only the
					// first one found. Each command becomes a wait-list entry tied to this
					// resource node, its action and its system.
					for(int k=0;doppActions!=null && k<doppActions.size();++k)
				    {
				    	String doppAction = (String)doppActions.elementAt(k);
				    	if(doppAction.endsWith(".vfd")){				    	   
				    	   
				    		CmdObj respID=null;
							
						    
					            
					            notImplemented =false;
					    		
					    		// The fixed 0 argument and "-sys" are placed so that the action
					    		// runs on the chosen system. For example, resource r1, action
					    		// a.vfd and system s1 give "hares -action r1 a.vfd 0 -sys s1".
					    		String sendcmd="hares -action "+res.name()+" "+ doppAction + " "+  0 +" -sys "+mySys.name();
					    		
					    		
					    		// When sending throws, the exception is swallowed and no wait-list
					    		// entry is added for that action, so it never gets a result node.
					    		try{
					    			
					    			int myAckID = m_ClusterUpdater.sendHaCmd(sendcmd);
	
					    		    respID = new CmdObj(resNode, myAckID,doppAction,mySys.name());
					    		    respWaitList.addElement(respID);
					    		    
					            }catch(Exception ex){
					            	
					            }		    
					                
					    	}
		       
				    }
				    }
				    	    	
					count++;

		    }
		    
		    // Snapshot taken after all sends and used by update() as the progress denominator.
		    waitListSize=respWaitList.size();
		    
		    // When no resource had a ".vfd" action there is nothing to wait for, so the run is
		    // marked completed at once.
		    if(flag==0){
		    	if(progress.isIndeterminate()){
					progress.setIndeterminate(false);
					progress.setValue(0);
					progress.setString(COMPLETED);
					run.setEnabled(true);
				}
		    
		    }else if(notImplemented ==true){
		    	
		    	if(progress.isIndeterminate()){
					progress.setIndeterminate(false);
					progress.setString(null);
				}
		    }else if(waitListSize==0){
		    	   
		    	      // Here actions existed but every send failed, so Run is re-enabled. The
		    	      // observer registration is rebuilt by dropping the updater and fetching it
		    	      // again, since addObserverToCluster needs a non-null updater.
		    	      progress.setString("");
		    	      progress.setValue(0);
		    	      run.setEnabled(true);
		    	      clean();
		    	      m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
		    	      addObserverToCluster();
		    	      }
		    
		  
		   
		    
		   
		    // Each selected category that received no resource gets a header with one UNKNOWN
		    // DoppInfo child carrying its "no resources" message. resNode here is the last
		    // resource visited, or null when the group had none.
		    if(((storagecheck ==1) || (infcheck == 1))&& st==0){
		    	
		    		    
		    	String stTag = ST_RESOURCES;
					
		    	DefaultMutableTreeNode st1 = new DefaultMutableTreeNode(stTag);
		    	treeModel.insertNodeInto(st1, top, top.getChildCount());
					
	            tree.scrollPathToVisible(new TreePath(st1.getPath()));

					DoppInfo err = new DoppInfo(resNode,NO_RES_STORAGE, DoppInfo.UNKNOWN);
					doppInfoList.addElement(err);
					
					
					notImplemented =true;
					
					DefaultMutableTreeNode errInfo = new DefaultMutableTreeNode(err);
	                treeModel.insertNodeInto(errInfo, st1, st1.getChildCount());
	
	                tree.scrollPathToVisible(new TreePath(errInfo.getPath()));
					
		    }
					
		   if(((ficcheck ==1) || (infcheck == 1))&& fi==0){
				
					 
					String fsTag = FS_RESOURCES;
						
					DefaultMutableTreeNode f1 = new DefaultMutableTreeNode(fsTag);
					treeModel.insertNodeInto(f1, top, top.getChildCount());
						
		            tree.scrollPathToVisible(new TreePath(f1.getPath()));
		        
						DoppInfo err = new DoppInfo(resNode,NO_RES_FS, DoppInfo.UNKNOWN);
						doppInfoList.addElement(err);
						

						 notImplemented =true;
						
						DefaultMutableTreeNode errInfo = new DefaultMutableTreeNode(err);
		                treeModel.insertNodeInto(errInfo, f1, f1.getChildCount());
		
		                tree.scrollPathToVisible(new TreePath(errInfo.getPath()));
						
					 }	   
		   			
		   if(((netcheck ==1) || (infcheck == 1))&& ne ==0){
			   
				    
				    String netTag = NET_RESOURCES;
					
			        DefaultMutableTreeNode n1 = new DefaultMutableTreeNode(netTag);						
			        treeModel.insertNodeInto(n1, top, top.getChildCount());
						
		            tree.scrollPathToVisible(new TreePath(n1.getPath()));
		                
		                DoppInfo err = new DoppInfo(resNode,NO_RES_NET, DoppInfo.UNKNOWN);
						doppInfoList.addElement(err);
						
						 notImplemented =true;						
					
						DefaultMutableTreeNode errInfo = new DefaultMutableTreeNode(err);
		                treeModel.insertNodeInto(errInfo, n1, n1.getChildCount());
		
		            tree.scrollPathToVisible(new TreePath(errInfo.getPath()));
						
					
			    }
		   
		   if(((appcheck ==1) || (infcheck == 1)) && appch==0){
					
		   			String appTag = APP_RESOURCES;
					
		    	    DefaultMutableTreeNode a1 = new DefaultMutableTreeNode(appTag);
					treeModel.insertNodeInto(a1, top, top.getChildCount());
						
		            tree.scrollPathToVisible(new TreePath(a1.getPath()));
					
					DoppInfo err = new DoppInfo(resNode,NO_RES_APP, DoppInfo.UNKNOWN);
					doppInfoList.addElement(err);			
					
					 notImplemented =true;
				
					DefaultMutableTreeNode errInfo = new DefaultMutableTreeNode(err);
					treeModel.insertNodeInto(errInfo, a1, a1.getChildCount());
					
					tree.scrollPathToVisible(new TreePath(errInfo.getPath())); 
						
			    }
		    
		    if(((repcheck ==1) || (infcheck == 1)) && rep==0){
		    	  
					
					String repTag = REP_RESOURCES;
					
					
	    	        DefaultMutableTreeNode r1 = new DefaultMutableTreeNode(repTag);
					treeModel.insertNodeInto(r1, top, top.getChildCount());
						
		            tree.scrollPathToVisible(new TreePath(r1.getPath()));
		                
	                DoppInfo err = new DoppInfo(resNode,NO_RES_REP, DoppInfo.UNKNOWN);
					doppInfoList.addElement(err);
					
				
					 notImplemented =true;
				
					DefaultMutableTreeNode errInfo = new DefaultMutableTreeNode(err);
					treeModel.insertNodeInto(errInfo, r1, r1.getChildCount());
					
					tree.scrollPathToVisible(new TreePath(errInfo.getPath()));
					
			    }
    }
  
    
    /**
     * Selects the first group, which fires groupSelectionChanged. It also resets the tree root to
     * grpFirst, empties the tree and closes any open description window.
     */
    public void cleanup()
	{
    	if (groups.getItemCount() >0)
		    groups.setSelectedIndex(0);

		top.setUserObject(grpFirst);

		top.removeAllChildren();
		
		treeModel.reload();
		
		if (m_DescWnd != null)
		{
		    m_DescWnd.close();
		    m_DescWnd = null;
		}
		
		

	}
  
     /**
      * A null or empty wait list counts as completed, so this is also true before any run.
      */
     public boolean areChecksCompleted()
   	 {
          if(respWaitList ==null || respWaitList .size()== 0)
             return true;
        
          return false;
     }
  
    /***
  	 * Register this frame with the cluster updater to be notified of log,
  	 * group and resource changes happening on the cluster.
  	 */
  	public void addObserverToCluster()
  	{
  	    // The message types requested are command-log actions, group additions and deletions, and
  	    // resource additions and deletions. update() handles the log messages separately from the
  	    // rest.
  	    Integer[] clusterMsgTypes =
	    {
		ClusterUpdateHandler.CLUSTER_LOG_ACTION,
                                                

		ClusterUpdateHandler.CLUSTER_ADD_GROUP,
		ClusterUpdateHandler.CLUSTER_DELETE_GROUP,
		
		ClusterUpdateHandler.GROUP_ADD_RESOURCE,
		ClusterUpdateHandler.GROUP_DELETE_RESOURCE
		
		
		};

  	    // m_ClusterUpdater must be non-null here. After clean() it is null until it is fetched
  	    // again from ClusterPool.
  	    m_ClusterUpdater.addObserver(clusterMsgTypes, this);
  	    
  	    
  	}
  	/**
  	 * Deregisters this frame and drops the updater reference. A second call finds it null and does
  	 * nothing.
  	 */
  	public void clean()
    {
      
    	    if (m_ClusterUpdater != null)
    		{
    		  m_ClusterUpdater.deleteObserver(this); 
    		  m_ClusterUpdater = null;
    		}
    }
  	public void update(Observable obs, Object obj) {

	// Every notification is assumed to carry a NotifyMsg. Structural changes refill the combos,
	// and command-log messages are matched to pending commands.
	NotifyMsg msg = (NotifyMsg)obj;
	
	
	
	switch (msg.act) 
	{
	    // Any add, delete, notify or modify change rebuilds the group list and then the system
	    // list for the current group selection.
	    case NotifyMsg.ACT_ADD:
	    case NotifyMsg.ACT_DELETE:
	    case NotifyMsg.ACT_NOTIFY:
	    case NotifyMsg.ACT_MODIFY:     
	    {
		populateGrpList();
		populateSysList();
		break;
	    }		
	    case NotifyMsg.ACT_ACTION_LOG:
		    {	
		//cluster log messages.
		if (msg.sub instanceof CmdLogMsg)
		{
			
	    	// Guest users return before matching, so no result node is added and the completion
	    	// check at the end is skipped.
	    	if(m_ClusterUpdater!=null)
	    	if (m_ClusterUpdater.getPrivileges().isGuestUser()){
				
			    return;
			
		    }
			
			CmdLogMsg cmdLogMsg = (CmdLogMsg) msg.sub;
			
			// The log tag is the ack ID that sendHaCmd returned. A non-numeric tag makes parseInt
			// throw out of update.
			int tag = Integer.parseInt(cmdLogMsg.tag);
			int count=0;
	
			Vector myrespWaitList = respWaitList;
			
			// Scans the wait list for the entry whose command ID equals the tag. That entry
			// supplies the resource node, action and system for the result.
			while(count<myrespWaitList.size()){
				
				CmdObj myresp = (CmdObj)myrespWaitList.elementAt(count);
							
			     if(myresp.getCmdId()==tag){	
	
			    
			    DoppInfo doppInfo;
			    String info="";
			    
			    DefaultMutableTreeNode respID = myresp.getTreeBranch(); 
			    Resource updateres = (Resource)respID.getUserObject();
			    
			    // Log state 1 produces an ERROR result from the localized error text, and state 0
			    // produces a SUCCESS result from the action message.
			    if(cmdLogMsg.getLogState() == 1)
			    {
			    	 
			    	String errMessageIs = cmdLogMsg.getLocalizedErrMessageWithUMI();
			    	
			    	errMessageIs = GuiUtil.replaceEncodingText(errMessageIs);
				    
				    String[] tmpStr = errMessageIs.split("\n");
				    
				    
				    String action = myresp.getDoppAction();
				    String sys = myresp.getSysName();
				    
				    // Only the last line of the error text is kept. For example, "header\ndetail"
				    // becomes "detail".
				    errMessageIs = tmpStr[tmpStr.length-1].trim();
				     
				    doppInfo = new DoppInfo(respID,errMessageIs, DoppInfo.ERROR);
				    doppInfo.setResObject(updateres);
				    doppInfo.setDoppAction(action);
				    doppInfo.setSysName(sys);
				    doppInfoList.addElement(doppInfo);
				
					DefaultMutableTreeNode errInfo = new DefaultMutableTreeNode(doppInfo);
	                treeModel.insertNodeInto(errInfo, respID, respID.getChildCount());
	
	                tree.scrollPathToVisible(new TreePath(errInfo.getPath()));
				
			    }else if(cmdLogMsg.getLogState() == 0){		   
				    
		 		    String errMessageIs = cmdLogMsg.getActionMsg();
		    	    String[] tmpStr = errMessageIs.split("\n");
		    
		    	    String action = myresp.getDoppAction();
		    	    String sys = myresp.getSysName();
				    /*
				     * An informational message has a header line whose part after
				     * the first ':' holds the system name in parentheses; a second
				     * line, if present, is the report of the action.
				     */
				
				    if(tmpStr.length == 2){
				        errMessageIs = tmpStr[1].trim();
				    }else{
				    	errMessageIs = action + " succeeded.";
				    }
		    	
				    // The tokens after the first ':' are scanned, and the last one that begins
				    // with '(' has its first and last characters removed. For example, "Action:
				    // run (sysA)" gives sysn "sysA".
				    String[] tmpStr1 = tmpStr[0].trim().split(":");
		    	
		    	    String sys1 ="";
		    	
		    	    StringTokenizer st = new StringTokenizer(tmpStr1[1]," ");
		    	    String systems="",sysn="";   
		    	
		    	    while(st.hasMoreTokens())
		    	    {
		    		 systems = st.nextToken();
		    		
		    		 if(systems.startsWith("(")){
		    			sysn = systems.substring(1,systems.length()-1);
		    		 }
		    	    }
		    	 
		    	 sys1 = sysn +" completed successfully";
		    	 doppInfo = new DoppInfo(respID,errMessageIs, DoppInfo.SUCCESS);
		    	 doppInfo.setResObject(updateres);
		    	 doppInfo.setDoppAction(action);
		    	 doppInfo.setSysName(sys);
		    	 doppInfoList.addElement(doppInfo);
		    	
		    	 DefaultMutableTreeNode errInfo = new DefaultMutableTreeNode(doppInfo);
		    	 treeModel.insertNodeInto(errInfo, respID, respID.getChildCount());
		    	
		    	 tree.scrollPathToVisible(new TreePath(errInfo.getPath()));
		    	
			   }
			    
			    // Removing the matched entry is what drives both the percentage and the completed
			    // state below.
			    respWaitList.removeElement(myresp);
			    
			   
			    if(progress.isIndeterminate()){
		    		progress.setIndeterminate(false);
			    	progress.setString(null);
		    	}
			    	
			    // Integer percentage of replies received. For example, 4 queued and 3 still
			    // pending gives (4-3)*100/4 = 25.
			    int percent =(waitListSize-respWaitList.size())*100/waitListSize;
			    	
			    progress.setValue(percent);
			    }
			
			count++;
		    
			}
		}

		break;
	    }
	}
	// Once nothing is pending, the bar shows COMPLETED at zero and Run can be pressed again.
	if(respWaitList.size()==0){
		
		progress.setString(COMPLETED);
		progress.setValue(0);
		run.setEnabled(true);
	}
	
    }
    /**
 	 * Rebuild the components contained in the browser as part of the theme change
 	 */
 	public void rebuildComponents()
 	{
 		
 		// Resets the selection and tree through cleanup, then refills both combos from the
 		// cluster's current groups.
 		cleanup();
 	    populateGrpList();
 		populateSysList();
 	
 	}
   
    /**
     * Routes tree clicks by the button in the event modifiers. Both tests are independent, so one
     * click whose modifiers include both buttons triggers both handlers.
     */
    class MouseClickListener extends MouseAdapter
    {
	//GUI callback
	public void mouseClicked (MouseEvent event)
	{

	    if ((event.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
		{
		    showPopup(event);
		}
	    
	    if ((event.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
	    {
	    	showInfo(event);
	    }
	}

  }

    /**
     * Opens a description window near the click for a result node. For any other node it only
     * closes a window that is already open.
     */
    public void showInfo(MouseEvent e)
    {
	TreePath path = null;

	if (null == e)
	    path = tree.getSelectionPath();
	else
	    path = tree.getPathForLocation(e.getX(), e.getY());

	if (path == null)
	    return;

	DefaultMutableTreeNode selected = (DefaultMutableTreeNode) path.getLastPathComponent();
	Object userObj = selected.getUserObject();

	m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
	
	m_ClusterUpdater.getClusterPlatform(); 
	
	// Any earlier description window is closed first, so at most one is open at a time.
	if(m_DescWnd!=null){
       m_DescWnd.close();
       m_DescWnd=null;
	}
	if(userObj instanceof DoppInfo){
		
		DoppInfo mytreenode = (DoppInfo)selected.getUserObject();
		
		
		m_DescWnd = new DescriptionWnd(GuiUtil.getParentFrame(this), mytreenode.getInfo(), "");
		if(m_DescWnd!=null){
		   Point loc = tree.getLocationOnScreen();
	       // The window is placed 5 pixels right of and below the click, converted to screen
	       // coordinates through the tree's screen location.
	       m_DescWnd.showDialog(e.getX() + loc.x + 5, e.getY() + loc.y + 5);
	    } 
    }
    }
	
    /**
     * Builds the action popup for a result node from the check and fix-it descriptions of its
     * action. Nodes with UNKNOWN results, which are the "no resources" placeholders, get no popup.
     */
    public void showPopup(MouseEvent e)
    {
	TreePath path = null;

	if (null == e)
	    path = tree.getSelectionPath();
	else
	    path = tree.getPathForLocation(e.getX(), e.getY());

	if (path == null)
	    return;

	DefaultMutableTreeNode selected = (DefaultMutableTreeNode) path.getLastPathComponent();
	Object selObj = null;
	Object userObj = selected.getUserObject();

	m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
	
	m_ClusterUpdater.getClusterPlatform(); 
		
	if(userObj instanceof DoppInfo){
		
		boolean fixable = false;
		boolean fixableinfoAvailable = false;
		String fixi = "";
		String ch="";
		DoppInfo mytreenode = (DoppInfo)selected.getUserObject();
		
		if(!(mytreenode.getErr() == DoppInfo.UNKNOWN)){
		
		selObj = mytreenode.getObject();
		
		Resource res = mytreenode.getResObject();
		
		vrts.vxcs.prime.type.Type doppType = res.type();
		
		
		String action = mytreenode.getDoppAction();
		String sys = mytreenode.getSysName();
		
		boolean hasChkTag = AttributeUtils.isDoppInfo(doppType.name(), m_ClusterUpdater.getClusterPlatform(),m_ClusterUpdater.getCluster().getClusterVersionNo());
		
		boolean isActionExists = AttributeUtils.checkInfoForDoppActionExists(action, doppType.name(), m_ClusterUpdater.getClusterPlatform(),m_ClusterUpdater.getCluster().getClusterVersionNo());
		
		// Fallback order for the check text: no check info for the type, then no info for this
		// action, then the description itself or a "no check tag" message when it is empty.
		if(!hasChkTag){
			
			ch = NO_VFD_INFO;
		}else if (!isActionExists){
					
					ch = GuiUtil.getLocalString("doppelganger.novfdtypeinfo",new Object[] {action});
		}else{
			
			
			ch = AttributeUtils.getCheckDescriptionforCheck(action,doppType.name(),m_ClusterUpdater.getClusterPlatform(),m_ClusterUpdater.getCluster().getClusterVersionNo());
			
			fixi = AttributeUtils.getFixitDescriptionforCheck(action, doppType.name(), m_ClusterUpdater.getClusterPlatform(), m_ClusterUpdater.getCluster().getClusterVersionNo()); 
			
			if(ch.equals(""))
		   	   ch = GuiUtil.getLocalString("doppelganger.nochecktag",new Object[] {action});
			
		    // An empty fix-it description replaces ch with the "no fix-it" message, which
		    // overrides any check text chosen above.
		    if(fixi.equals(""))
		       ch = GuiUtil.getLocalString("doppelganger.nofixittag",new Object[] {action});
			
		}
		
		
		// Fixability is looked up only for ERROR results. For successes both fixable flags stay
		// false.
		if(mytreenode.getErr() == DoppInfo.ERROR){	
		   fixable = AttributeUtils.isFixable(action,doppType.name(), m_ClusterUpdater.getClusterPlatform(),m_ClusterUpdater.getCluster().getClusterVersionNo());
		   fixableinfoAvailable = true;
		}
		
		pmenu = DoppInfoPopupMenu.getPopupMenuForTree(res, action,sys, ch, fixi, fixable, fixableinfoAvailable,this).getMenu();
		 
		if (pmenu != null)
		{
		    pmenu.addPopupMenuListener(this);
		    Point point= null;
		    // Without a mouse event the popup is placed at the path's bounds in the tree. With
		    // one, ThorPopupMenu adjusts the click point.
		    if (null == e)
		    {
		        Rectangle rect = tree.getPathBounds(path);
			if (null == rect)
			    return;
			point = new Point (rect.x, rect.y);
		    }
		    else
			{
				point = ThorPopupMenu.getManipulatedXYForPopup(pmenu, e);
		}		
		if (null == e)
		 	pmenu.show(tree, point.x, point.y);
		else
		  	pmenu.show(e.getComponent(), point.x, point.y);
	    }		    
	}	    
	}else if(userObj instanceof Resource){
		
			Resource dopRes = (Resource)selected.getUserObject();
	}
    }   
		

    //PopupMenuListener
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		
		// Records a time one second ahead in the shared ignoreMouseUntil field.
		ignoreMouseUntil = System.currentTimeMillis() + 1000;
	    if (pmenu != null)
		{
		  // The listener is removed because showPopup adds this frame to each menu it shows.
		  // Submenus are emptied and hidden as the popup closes.
		  pmenu.removePopupMenuListener(this);
		  
		  int count = pmenu.getComponentCount();
		  
		  for(int k = 0;k < count;++k)
		  {
		  	Component x = pmenu.getComponent(k);
		  	
			if(x instanceof JMenu)
			{
			   ((JMenu)x).removeAll();
			   ((JMenu)x).setPopupMenuVisible(false);
			}
	       }
		}
	}

    /**
     * A cancelled popup gets the same teardown as one that closes normally.
     */
    public void popupMenuCanceled(PopupMenuEvent e) 
	{
	    popupMenuWillBecomeInvisible(e);
	}

}

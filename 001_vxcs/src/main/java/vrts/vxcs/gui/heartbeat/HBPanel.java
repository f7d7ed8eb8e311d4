/*
 * Shows the heartbeat status of one cluster as one HBNode per system, laid out in a ring by
 * RingLayout inside a titled panel. On construction it registers with Prefs and subscribes to the
 * cluster's update handler for six event kinds. Every notification goes to update(), which
 * rebuilds the nodes, re-marks link or disk heartbeat faults, or just re-lays out the ring. The
 * HBNode objects are held in two places: nodelist, keyed by system name, and heartBtPanel as
 * components. Closing the enclosing window ends the subscriptions and nulls the fields.
 */
package vrts.vxcs.gui.heartbeat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.system.CSystem;

public class HBPanel extends JPanel implements Observer, WindowListener, IUpdatePrefs
{
	/**
	 * Maps each system name to its HBNode. setNodeList replaces the contents, and cleaningUp sets
	 * the field to null, which the later null checks guard against.
	 */
	public  SortedTable	   nodelist;
	private Cluster		   clus;
	private ExplrPanel	   expn;
	public  JPanel		   heartBtPanel;
	public PageTitle titlePanel;
	String  m_selObj  = null;
	/**
	 * Set once in init; while true, the LinkHbDown and DiskHbDown reports are never applied to the
	 * nodes.
	 */
	private boolean m_new_linkMonitoring  = false;

	public HBPanel(Cluster clus , ExplrPanel expn) 
	{
		this.clus = clus;
		this.expn = expn;
		init();
	}

	/**
	 * The order matters: the status setters look up nodes by name, so they only take effect after
	 * setNodeList has filled nodelist.
	 */
	public void init()
	{
		Prefs.getPrefs().register(this);
		ClusterUpdateHandler  clusupdhand =
			ClusterPool.getPool().getClusterUpdaterFor(clus);

		addObserverToCluster(clusupdhand);

		heartBtPanel = new JPanel();
		titlePanel = new PageTitle(
			"systemO",
			GuiUtil.getLocalString("hbpanel.titlepanel.heading"),
			clus.getClusterName());
		titlePanel.setFgColor(new Color(0, 62, 139));
		titlePanel.setSepColor(new Color(252, 252, 252));
		titlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		// RingLayout places every child of heartBtPanel, so the HBNode components added later form
		// the ring.
		heartBtPanel.setLayout(new RingLayout());
		InsetPanel inrPane = new InsetPanel(5,5,5,5);
		inrPane.setLayout(new BorderLayout());
		inrPane.add("North",titlePanel);
		inrPane.add("Center",heartBtPanel);
		setLayout(new BorderLayout());
		add("Center",inrPane);

		nodelist = new SortedTable();
		if ((!clus.isLinkMonitoringSupported()))
		{
			//
			//	Link monitoring is not supported here, so the
			//	link and disk heartbeat status is not shown
			//
			m_new_linkMonitoring = true;
		}
		else
			m_new_linkMonitoring = false;
		
		setNodeList();
		if (!m_new_linkMonitoring)
		{
			setLHBStatus();
			setDHBStatus();
		}
	}

	//  Rebuild nodelist from the cluster's system list and
	//  add the new components to the layout
	public void setNodeList() 
	{

		HBNode nd;

		// clus is null after cleaningUp, so a rebuild requested then does nothing.
		if(clus == null)
			return;
		ThorList tempSysList = clus.getSysList();

		// Both containers are cleared so that stale HBNode components do not stay on screen. New
		// nodes are created, so link and disk marks set on the old ones are lost until the status
		// setters run again.
		if(nodelist.count() > 0) {
			nodelist.removeAll();
			heartBtPanel.removeAll();
		}

		if(tempSysList.count() > 0) {

			Iterator it = tempSysList.valueIterator();

			for(;it.hasNext();) {

				CSystem sys = (CSystem)it.next();
				nd = new  HBNode(sys);
				nodelist.put(sys.name(),nd);
				heartBtPanel.add(nd);
			}
		}
	}

	public SortedTable getNodeList() 
	{
		return nodelist;
	}

	/**
	 * Clears every node's mark first, so after setLHBStatus only the names in the current reports
	 * stay flagged.
	 */
	public void resetLHBStatus() 
	{
		if(nodelist.count() > 0) 
		{
			Iterator it = nodelist.values().iterator();
			for(;it.hasNext();) 
			{
				HBNode hbnd = (HBNode)it.next();
				hbnd.linkdown = false;
			}
		}
	}

	public void resetDHBStatus() 
	{
		if(nodelist.count() > 0) 
		{
			Iterator it = nodelist.values().iterator();
			for(;it.hasNext();) 
			{
				HBNode hbnd = (HBNode)it.next();
				hbnd.diskdown = false;
			}
		}
	}


	/**
	 * Gathers the names that every online system reports in its LinkHbDown attribute, then flags
	 * those nodes. For example, if A reports {B} and C reports {D}, then B and D end with linkdown
	 * true and every other node ends with false.
	 */
	public void setLHBStatus() {
		
		resetLHBStatus();
		SortedTable linkdown_nds = new SortedTable();
		Iterator it = clus.getSysList().valueIterator();
		for(;it.hasNext();) 
		{
			CSystem sys = (CSystem)it.next();

			// A system in any other consolidated state contributes no names, even if its attribute
			// still holds values.
			if(ThorObject.STATE_ONLINE == sys.getConsolidatedState()) 
			{
				Attribute attr = sys.getAttr("LinkHbDown");
				if(attr == null) 
				{
					continue;
				}
				// The value stored under the global scope key is read; dispValue yields the
				// reported system names.
				AttrValues avs = (AttrValues)attr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
				String nds[] = avs.dispValue();
				if(nds != null && nds.length > 0) 
				{
					for(int i = 0; i < nds.length; i++) 
					{
						String nd = nds[i];
						linkdown_nds.put(nd,nd);
					}
				}
			}

		}
		if(linkdown_nds.count() > 0) 
		{
			it = linkdown_nds.values().iterator();
			for(;it.hasNext();) 
			{
				String nd = (String)it.next();
				// Reported names without a key in nodelist, which setNodeList builds from the same
				// system list, are skipped.
				HBNode hbnd = (HBNode)nodelist.get(nd);
				if(hbnd != null)
					hbnd.linkdown = true;
			}
		}
	}

	/**
	 * Same procedure as setLHBStatus, using the DiskHbDown attribute and the diskdown flag.
	 */
	public void setDHBStatus() {
		resetDHBStatus();
		SortedTable diskdown_nds = new SortedTable();
		Iterator it = clus.getSysList().valueIterator();
		for(;it.hasNext();) 
		{
			CSystem sys = (CSystem)it.next();

			if(ThorObject.STATE_ONLINE == sys.getConsolidatedState()) 
			{
				Attribute attr = sys.getAttr("DiskHbDown");
				if(attr == null) 
				{
					continue;
				}
				AttrValues avs = (AttrValues)attr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
				String nds[] = avs.dispValue();
				if(nds != null && nds.length > 0) 
				{
					for(int i = 0; i < nds.length; i++) 
					{
						String nd = nds[i];
						diskdown_nds.put(nd,nd);
					}
				}
			}
		}
		if(diskdown_nds.count() > 0) 
		{
			it = diskdown_nds.values().iterator();
			for(;it.hasNext();) 
			{
				String nd = (String)it.next();
				HBNode hbnd = (HBNode)nodelist.get(nd);
				if(hbnd != null)
					hbnd.diskdown = true;
			}
		}
	}

	/**
	 * Cluster messages either toggle link monitoring on every node or rebuild the node set. System
	 * messages are handled only for systems already shown, and each changed attribute gets its own
	 * refresh before the ring is laid out and repainted again.
	 */
	public void update(Observable observer, Object updobj) {

        // cast the arg to NotifyMsg 
        NotifyMsg nm = (NotifyMsg)updobj;
        if(nm.obj instanceof Cluster) { // change in cluster

			if(nm.act == NotifyMsg.ACT_MODIFY) {
                //
                // get the attr modified name
                // 
				if (nm.sub != null && 
					((Attribute) nm.sub).name().equals("LinkMonitoring")) 
				{
					// clus.isLinkMonitored() gives the new state, which setLinkStatus copies to
					// every node.
					setLinkStatus(clus.isLinkMonitored());
					heartBtPanel.doLayout();
					heartBtPanel.validate();
					heartBtPanel.repaint();
				}
			}
            else if(nm.act == NotifyMsg.ACT_POPULATE || (nm.sub != null && nm.sub  instanceof CSystem && 
			   (nm.act == NotifyMsg.ACT_ADD || nm.act == NotifyMsg.ACT_DELETE))) {

                // set the nodelist and links again after
                // systems were added or removed
                //
                setNodeList();
                heartBtPanel.doLayout();
				heartBtPanel.validate();
				heartBtPanel.repaint();
			}
		}
        else if(nm.obj instanceof CSystem) { 

			// check if nodelist contains this component

			CSystem sys = (CSystem)nm.obj;
            // After cleaningUp, nodelist is null and every system message is ignored. Systems that
            // have no node are ignored too.
            if(nodelist != null && sys != null && nodelist.exists(sys.name())) {
					
				if(nm.act == NotifyMsg.ACT_NOTIFY) {
                    heartBtPanel.doLayout();
					heartBtPanel.validate();
					heartBtPanel.repaint();
				} else if(nm.act == NotifyMsg.ACT_MODIFY) {
					if(nm.sub != null) {
						Attribute attr = (Attribute) nm.sub;


						// Any online system's report can name any node, so the flags are
						// recomputed for the whole panel rather than for sys alone.
						if(attr.name().equals("LinkHbDown")) {
							setLHBStatus();
							heartBtPanel.doLayout();
							heartBtPanel.validate();
							heartBtPanel.repaint();
						} else if(attr.name().equals("DiskHbDown")) {
							setDHBStatus();
							heartBtPanel.doLayout();
							heartBtPanel.validate();
							heartBtPanel.repaint();
						} else if(attr.name().equals("LinkHbStatus")) {
							// Non-null here because the exists check above found this name.
							HBNode nd = (HBNode)nodelist.get(nm.obj.name());
							nd.resetLinkStatus();
							heartBtPanel.doLayout();
							heartBtPanel.validate();
							heartBtPanel.repaint();
						} else if(attr.name().equals("DiskHbStatus")) {
							HBNode nd = (HBNode)nodelist.get(nm.obj.name());
							nd.resetDiskStatus();
							heartBtPanel.doLayout();
							heartBtPanel.validate();
							heartBtPanel.repaint();
						} 
 						else if(attr.name().equals("UpDownState")) {
							HBNode nd = (HBNode)nodelist.get(nm.obj.name());
							nd.setUpDownState();
							heartBtPanel.doLayout();
							heartBtPanel.validate();
							heartBtPanel.repaint();
						} 

					} 
				} 
			}
		}
	}

	public void windowOpened(WindowEvent w) 
	{
	}

	public void windowActivated(WindowEvent w) 
	{
	}

	public void windowDeactivated(WindowEvent w) 
	{
	}

	public void windowDeiconified(WindowEvent w) 
	{
	}

	public void windowIconified(WindowEvent w) 
	{
	}

	/**
	 * Runs after the window has been disposed. It detaches this panel from the cluster, the
	 * explorer and Prefs, then finds the enclosing Window so it can drop this listener and
	 * unregister the window.
	 */
	public void windowClosed(WindowEvent w) 
	{
		cleaningUp();
		Container ct = getParent();
		// Walks up the parent chain until it reaches a Window or runs out of parents.
		while(ct != null && !(ct instanceof java.awt.Window))
			ct = ct.getParent();
		if(ct != null) 
		{
			((Window) ct).removeWindowListener(this);
			((Window) ct).removeAll();
			Prefs.getPrefs().unregister(ct);
		}
	}


	/**
	 * Disposing the window makes AWT deliver windowClosed, which performs the cleanup.
	 */
	public void windowClosing(WindowEvent e) 
	{
		Container ct = getParent();
		while(ct != null && !(ct instanceof java.awt.Window))
			ct = ct.getParent();
		if(ct != null) 
			((Window) ct).dispose();
	}

	/**
	 * Removing this observer stops further update calls. The fields are nulled last because the
	 * earlier steps still read clus, expn and titlePanel.
	 */
	public void cleaningUp() 
	{
		nodelist.removeAll();
		if (clus != null)
		{
			ClusterUpdateHandler clusupdhand;
			clusupdhand = ClusterPool.getPool().getClusterUpdaterFor(clus);
			clusupdhand.deleteObserver(this);
		}
		
		if(expn != null)
			expn.removeSubWindow(this);

		Prefs.getPrefs().unregister(this);
		titlePanel.removeAll();
		titlePanel = null;
		nodelist = null;
		clus = null;
		expn = null;
	}

	protected void finalize () throws Throwable
	{      
			super.finalize();
	}

	/**
	 * true marks every node as link-monitored; false clears the mark on every node.
	 */
	public void setLinkStatus(boolean newState)
	{
		Iterator it = nodelist.values().iterator();
		while (it.hasNext()) 
		{
			HBNode node = (HBNode) it.next();
			if (newState)
				node.setLinkMonitored();
			else
				node.clearLinkMonitored();
		}
	}

	/**
	 * The six event kinds match the branches in update: cluster attribute change, populate, system
	 * attribute change, system notify, and system add and delete.
	 */
	private void addObserverToCluster(ClusterUpdateHandler clusupdhand)
	{
		Integer[] obs = new Integer[6];

		obs[0] = ClusterUpdateHandler.CLUSTER_MODIFY_ATTRIBUTE;
		obs[1] = ClusterUpdateHandler.CLUSTER_POPULATE;

		obs[2] = ClusterUpdateHandler.SYSTEM_MODIFY_ATTRIBUTE;
		obs[3] = ClusterUpdateHandler.SYSTEM_NOTIFY;
		obs[4] = ClusterUpdateHandler.CLUSTER_ADD_SYSTEM;
		obs[5] = ClusterUpdateHandler.CLUSTER_DELETE_SYSTEM;

		clusupdhand.addObserver(obs, this);
	}

	/**
	 * The nodes are rebuilt, so the link and disk status must be applied again to the new HBNode
	 * objects before the ring is laid out.
	 */
	public void updateIconFontSize()
	{
		titlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		HBNode.updateIcons();
		if (nodelist != null)
		{
			setNodeList ();
			Iterator it = nodelist.values().iterator();
			while( it.hasNext())
			{
				HBNode hbnd = (HBNode)it.next();
				hbnd.updateIconFontSize();
			}
			if (! m_new_linkMonitoring)
			{
				setLHBStatus();
				setDHBStatus();
			}
			heartBtPanel.doLayout();
			heartBtPanel.validate();
			heartBtPanel.repaint();
		}
	}


	/**
	 * Same sequence as updateIconFontSize, except that each node gets updateLnF.
	 */
	public void updateLnF()
	{
		titlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		HBNode.updateIcons();
		if (nodelist != null)
		{
			setNodeList ();
			Iterator it = nodelist.values().iterator();
			while( it.hasNext())
			{
				HBNode hbnd = (HBNode)it.next();
				hbnd.updateLnF();
			}
			if (! m_new_linkMonitoring)
			{
				setLHBStatus();
				setDHBStatus();
			}
			heartBtPanel.doLayout();
			heartBtPanel.repaint();
			heartBtPanel.validate();
		}
	}


}

/*
 * Stands for the local cluster in the connectivity view and supplies its popup menu. The
 * constructor adds heartbeat configuration and a heartbeat-delete submenu to that menu only when
 * the user is an administrator of the cluster. Each call to getPopupMenu refills the delete
 * submenu from the cluster's current heartbeat list. Choosing a heartbeat asks for confirmation
 * and then sends a delete command through the explorer panel's command channel. The configuration
 * dialog panel is created on first use and released by cleaningUp.
 */
package vrts.vxcs.gui.cteam;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.Cluster;

/**
 * This class does the child actions for connectivity panel
 */
public class LocalClusterNode extends RClusterNode {
	private JPopupMenu pmenu = new JPopupMenu();
	private HBModifyPanel panel = null;
	private Cluster clus = null;
	boolean isAdmin = false;
	private JMenu deleteMenu =
		new JMenu(
			GuiUtil.getLocalString("connview.locclus.popup.hbdelete"));
	ExplrPanel exPanel = null;

	/**
	 * The constructor
	 * @param name : cluster name
	 * @param aggregator : ConnectivityView
	 */
	LocalClusterNode(String name, ConnectivityView aggregator) {
		super(name, aggregator);
		clus = aggregator.clus;
		// Privileges are read once here, so later privilege changes do not add or remove menu
		// entries.
		isAdmin =
			(ClusterPool
				.getPool()
				.getClusterUpdaterFor(clus)
				.getPrivileges()
				.isAdminOftheCluster());
		exPanel = aggregator.exPanel;
		// Build the menu for the first time
		pmenu.add(new JLabel(name));
		pmenu.addSeparator();
		// Entries are added only in the constructor, so non-administrators only ever see the name
		// label and a separator.
		if (isAdmin) {
			pmenu.add(confHBAction);
			pmenu.addSeparator();
			pmenu.add(deleteMenu);
		}
	}

	/**
	 * This method is used to build the popup menu of the local node
	 */
	public boolean buildMenu() {
		SwingUtilities.updateComponentTreeUI(this.pmenu);
		pmenu.setFont(Prefs.getLabelFont());
		// Clearing first keeps repeated popups from piling up duplicate heartbeat entries.
		deleteMenu.removeAll();
		ThorList hbList = clus.allHeartbeatList();
		int count = hbList.count();
		// With no heartbeats the submenu stays empty and disabled.
		if (count == 0) {
			deleteMenu.setEnabled(false);
			return true;
		} else
			deleteMenu.setEnabled(true);
		final ICommandLauncher cmdChannel = exPanel.getCmdChannel();
		Iterator iterator = hbList.keyIterator();
		while (iterator.hasNext()) {
			final String hbName = (String) iterator.next();
			JMenu hbmenu = new JMenu(hbName);
			if (clus.getHeartbeat(hbName).getClusterList().size() == 0)
				hbmenu.setEnabled(false);
			deleteMenu
				.add(new AbstractAction(hbName) {
						public void actionPerformed(ActionEvent ae) {
							int ans =
								DialogBox.showYesNo(
									exPanel.getFrame(),
									GuiUtil.getLocalString("clusterpopup.deleteheartbeat.confirm", new Object[]{hbName}),
									GuiUtil.getLocalString(
										"clusterpopup.deleteheartbeat.confirm.title"));

							// Only an answer of 0 goes on to launch the delete; any other answer
							// cancels.
							if (ans != 0)
								return;
							Vector commands = createDeleteCommands(hbName);
							cmdChannel.launchCommands(commands, true);
						}
					});
		}
		return true;
	}

	public Vector createDeleteCommands(String hbName) {
		Vector cmdList = new Vector();
		StringBuffer cmdStr = new StringBuffer();
		// For a heartbeat named hb1 the list holds the single command "hahb -delete hb1".
		cmdStr.append("hahb -delete ");
		cmdStr.append(hbName);
		cmdList.add(cmdStr.toString());
		return cmdList;
	}
	public JPopupMenu getPopupMenu() {
		// Rebuilt on every request so the delete submenu matches the heartbeats present now.
		buildMenu();
		return this.pmenu;
	}

	AbstractAction confHBAction =
		new AbstractAction(
			GuiUtil.getLocalString("connview.locclus.popup.hbconfig")) {
			public void actionPerformed(ActionEvent ae) {
				if (!ClusterMap.checkConfigAndMakeRW(
					clus,
					GuiUtil.getParentFrame(exPanel)))
					return;
				// Created lazily and reused on later clicks, so the dialog keeps its state between
				// openings.
				if (panel == null) {
					panel = new HBModifyPanel(clus, exPanel);
				}
				panel.showDialog();
			}
		};

	public void cleaningUp() {
		if (panel != null)
			panel.cleaningUp();
	}
}

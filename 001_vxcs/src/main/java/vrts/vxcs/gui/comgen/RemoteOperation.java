/*
 * Shows a modal dialog that lets the user bring a service group online, take it offline or switch
 * it, on a chosen cluster and system, and then launches the matching hagrp command. The
 * constructor sets the operation and builds the layout, but the caller must then call showDialog,
 * which fills the cluster list and shows the dialog. Each change of cluster refills the system
 * list through fillCombos. OK first asks for confirmation, then builds and launches the command on
 * a background thread. The operation code in index and the special entry text in anywherestr are
 * shared by every step.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.popup.GroupPopupMenu;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 * Being modal, setVisible(true) in showDialog blocks until OK or Cancel hides the dialog.
 */
public class RemoteOperation extends JDialog {

	/**
	 * Operation codes kept in index. They pick the title, the cluster and system lists, the
	 * confirmation text and the hagrp subcommand.
	 */
	public static final int ONLINE = 1;
	public static final int OFFLINE = 2;
	public static final int SWITCH = 3;

	JPanel panel = new InsetPanel(4, 4, 4, 4);
	private int index = 0;
	HashMap hash = null;
	JLabel clusLabel = new JLabel(GuiUtil.getLocalString("grppopupmenu.remoteoperation.cluslabel"),SwingConstants.RIGHT);
	JComboBox clusterCombo = null;
	JLabel sysLabel = new JLabel(GuiUtil.getLocalString("grppopupmenu.remoteoperation.syslabel"),SwingConstants.RIGHT);
	JComboBox systemCombo = new JComboBox();
	JButton okButton = new JButton(GuiUtil.getLocalString("grppopupmenu.remoteoperation.okbutton"));
	JButton cancelButton = new JButton(GuiUtil.getLocalString("grppopupmenu.remoteoperation.cancelbutton"));
	JPanel titlePanel = new JPanel(new BorderLayout());
	ExplrPanel expanel = null;
	GroupPopupMenu gpm = null;
	Group group = null;
	ICommandLauncher cmdchannel = null;
	/**
	 * Text of the extra first system entry that means no particular system; a selection equal to
	 * it makes the command use -any instead of -sys or -to.
	 */
	private String anywherestr = null;

	/**
	 * group must be set before setOperation, which reads group.isParallel(), and init runs after
	 * it so the layout uses the new title panel.
	 */
	public RemoteOperation(int operation, GroupPopupMenu grppopup) {
		super(GuiUtil.getParentFrame(grppopup.getExplorer()));
		setModal(true);
		expanel = grppopup.getExplorer();
		group = grppopup.getGroup();
		cmdchannel = expanel.getCmdChannel();
		setOperation(operation);
		init();
		GuiUtil.centerOnScreen(this);

	}

	/**
	 * Any value other than the three codes leaves the title null, and later no list or command is
	 * chosen for it.
	 */
	public void setOperation(int operation) {
		index = operation;
		String title = null;
		switch (index) {
			case ONLINE :
				title = GuiUtil.getLocalString("grppopupmenu.remoteoperation.onlineremote.title");
				break;
			case OFFLINE :
				title = GuiUtil.getLocalString("grppopupmenu.remoteoperation.offlineremote.title");
				break;
			case SWITCH :
				title = GuiUtil.getLocalString("grppopupmenu.remoteoperation.switchremote.title");
				break;
		}
		setTitle(title);
		if (titlePanel != null)
			titlePanel.removeAll();
		titlePanel.add(GuiUtil.getTitlePanel("addgroup", title), BorderLayout.CENTER);
		// Online or switch of a non-parallel group gets the "anywhere" text; offline, or any
		// parallel group, gets the "all" text.
		if ((!group.isParallel()) && (index != OFFLINE))
			anywherestr = GuiUtil.getLocalString("grppopupmenu.remoteoperation.anywhere");
		else
			anywherestr = GuiUtil.getLocalString("grppopupmenu.remoteoperation.all");

	}

	private void init() {
		final Group mygrp = group;
		clusterCombo = new JComboBox();
		// This fires while showDialog adds clusters and sets the selection, so the system list is
		// filled before the dialog appears.
		clusterCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fillCombos(mygrp);
			}
		});

		this.getContentPane().setLayout(new BorderLayout());
		JPanel panel2 = null;
		JPanel panel3 = null;

		FontMetrics fm = getFontMetrics(clusLabel.getFont());
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		int comboHeight = fm.getHeight();
		clusterCombo.setMinimumSize(new Dimension(250, comboHeight + 5));
		systemCombo.setMinimumSize(new Dimension(250, comboHeight + 5));
		clusterCombo.setPreferredSize(new Dimension(250, comboHeight + 5));
		systemCombo.setPreferredSize(new Dimension(250, comboHeight + 5));
		clusLabel.setLabelFor(clusterCombo);
		sysLabel.setLabelFor(systemCombo);
		int labels = fm.stringWidth(clusLabel.getText());
		int labels2 = fm.stringWidth(sysLabel.getText());
		// The conditional binds tighter than +, so 10 is added only when the system label is at
		// least as wide: widths 80 and 60 give 80, while 60 and 80 give 90.
		clusLabel.setPreferredSize(
			new Dimension(labels > labels2 ? labels : labels2 + 10, 10));
		sysLabel.setPreferredSize(
			new Dimension(labels > labels2 ? labels : labels2 + 10, 10));
		panel2 = new InsetPanel(10, 10, 8, 10);
		panel3 = new InsetPanel(10, 5, 8, 10);
		JPanel panel4 = new InsetPanel(10, 5, 5, 10);
		panel2.setLayout(new BorderLayout());
		panel3.setLayout(new BorderLayout());
		panel4.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel2.add(clusLabel, BorderLayout.WEST);
		panel2.add(clusterCombo, BorderLayout.CENTER);		
		panel3.add(sysLabel, BorderLayout.WEST);
		panel3.add(systemCombo, BorderLayout.CENTER);		
		panel4.add(okButton);
		panel4.add(cancelButton);
		panel.add(titlePanel);
		panel.add(panel2);
		panel.add(panel3);
		panel.add(new JSeparator(JSeparator.HORIZONTAL));
		panel.add(panel4);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// If the user declines, the dialog stays open and nothing is launched.
				if(!showWarningMessage())
					return;				
				(new Thread() {
					public void run() {
						String command = "";
						String anyCmdKey = "";
						int anyCmdType = 0;
						boolean anyFlag = false;
						String sys =
							(String) systemCombo.getSelectedItem();
						String clus =
							(String) clusterCombo.getSelectedItem();
						// The local cluster placeholder in the list is replaced with the group's
						// real cluster name for -clus.
						if (clus.equals(OnOffPanel.LOCALCLUSTER))
							clus = group.myCluster().getClusterName();
						switch (index) {
							case ONLINE :
								// Without authority the online command gains -force; group G1,
								// system S1, cluster C1 gives "hagrp -online G1 -sys S1 -clus C1"
								// or "hagrp -online -force G1 -sys S1 -clus C1".
								if (group.authorityCheck()) {
									anyCmdKey = "hagrp -online";
									if (sys.equals(anywherestr)) {
										anyCmdType = PrimeUtil.OP_ANY_ONLINE;
										anyFlag = true;
										command =
											anyCmdKey + " " + mygrp.name() + " -any -clus " + clus;
									} else
										command =
											anyCmdKey + " " + mygrp.name() + " -sys " + sys + " -clus " + clus;
								} else {
									anyCmdKey = "hagrp -online";
									if (sys.equals(anywherestr)) {
										anyFlag = true;
										anyCmdType = PrimeUtil.OP_ANY_ONLINE;
										command =
											anyCmdKey + " -force " + mygrp.name() + " -any -clus " + clus;
									} else
										command =
											anyCmdKey + " -force " + mygrp.name() + " -sys " + sys + " -clus " + clus;
								}
								break;
							case OFFLINE :
								anyCmdType = PrimeUtil.OP_ANY_OFFLINE;
								anyCmdKey = "hagrp -offline";
								if (sys.equals(anywherestr)) {
									anyFlag = true;
									command =
										anyCmdKey + " " + mygrp.name() + " -any -clus " + clus;
								} else
									command =
										anyCmdKey + " " + mygrp.name() + " -sys " + sys + " -clus " + clus;
								break;
							// A switch to a named system in the group's own cluster drops -clus,
							// as in "hagrp -switch G1 -to S1"; in another cluster C2 it becomes
							// "hagrp -switch G1 -to S1 -clus C2".
							case SWITCH :
								anyCmdType = PrimeUtil.OP_ANY_SWITCH;
								anyCmdKey = "hagrp -switch";
								if (sys.equals(anywherestr)) {
									command =
										anyCmdKey + " " + mygrp.name() + " -any -clus " + clus;
									anyFlag = true;
								} else if (
									clus.equalsIgnoreCase(
										group.myCluster().getClusterName()))
									command =
										anyCmdKey + " " + mygrp.name() + " -to " + sys;
								else
									command =
										anyCmdKey + " " + mygrp.name() + " -to " + sys + " -clus " + clus;
								break;
						}
						try {
							if (command != null && command.length() > 0) {
								if (anyFlag) {
									// Only -any commands that launch successfully have their
									// result read back: the last log message for this exact
									// command string is looked up in the cluster's command log
									// cache and turned into text, and a blank result shows no box.
									if(cmdchannel.launchCommand(command)){
										vrts.vxcs.prime.eventlog.CmdLogMsg lastmsg =										
											ClusterPool.getPool().getClusterUpdaterFor(
												group.myCluster()).getCmdLogCache().getLastCmdMsg(command);									
									 String msg =	PrimeUtil.getAnyCmdResult(anyCmdType, lastmsg,PrimeUtil.m_curr_locale);
										msg = GuiUtil.replaceEncodingText(msg);
										if(msg.trim().length() != 0)									
									DialogBox.showInfo(RemoteOperation.this,msg,GuiUtil.getLocalString("any.cmd.title"));
									}
								} else
									cmdchannel.launchCommand(command);
							}
						} catch (Exception e) {
						}
					}
				}).start();
				RemoteOperation.this.setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				RemoteOperation.this.setVisible(false);
			}
		});
		// Escape reuses the cancel listener added just above, the only one on that button here, so
		// it hides the dialog from anywhere in the window.
		panel.registerKeyboardAction(
			cancelButton.getActionListeners()[0],
			"EscapeKey",
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		getContentPane().add(panel, BorderLayout.CENTER);
	}

	/**
	 * The system list depends on both the operation and the cluster selected; a null selection,
	 * for example while the combo is empty, returns before anything is changed.
	 */
	private void fillCombos(Group grp) {
		boolean isGrpOnline = false;
		Vector sysList = null;
		String cluster = (String) clusterCombo.getSelectedItem();
		if (cluster == null) {
			if (PseudoLogger.isDebug()) {
				System.err.println("Incorrect clusterlist of group");
			}
			return;
		}
		// the group model keys the local cluster as "--Local--"
		if (cluster.equals(OnOffPanel.LOCALCLUSTER))
			cluster = "--Local--";

		switch (index) {
			case ONLINE :
				sysList = grp.getOnlinePossibleSysforClus(cluster);
				break;
			case OFFLINE :
				sysList = grp.getOfflinePossibleSysforClus(cluster);
				break;
			case SWITCH :
				sysList = grp.getSwitchPossibleSysforClus(cluster);
				// Only a switch checks this: when the group is already online in that cluster, the
				// any-system entry is not offered.
				isGrpOnline = grp.isGroupOnlineInCluster(cluster);
				break;
		}
		systemCombo.removeAllItems();
		// With no candidate systems, both the system list and OK are disabled, so no command can
		// be built.
		if (sysList == null || sysList.size() == 0) {
			systemCombo.setEnabled(false);
			okButton.setEnabled(false);
		} else {
			for (int i = 0; i < sysList.size(); i++)
				systemCombo.addItem(sysList.get(i));
			// The any-system entry goes to the top and, through setSelectedIndex(0), becomes the
			// default choice.
			if (!isGrpOnline)
				systemCombo.insertItemAt(anywherestr, 0);
			systemCombo.setSelectedIndex(0);
			systemCombo.setEnabled(true);
			okButton.setEnabled(true);
		}

	}

	/**
	 * Must be called after construction; it shows an error instead of the dialog when no usable
	 * cluster remains.
	 */
	public void showDialog() {
		Vector clustList = null;
		switch (index) {
			case ONLINE :
				clustList = group.getOnlinePossibleClusters();
				break;
			case OFFLINE :
				clustList = group.getOfflinePossibleClusters();
				break;
			case SWITCH :
				clustList = group.getSwitchPossibleClusters();
				break;
		}
		// For online or offline, a list holding only "--Local--" counts as empty; for a switch it
		// goes on to the loop below.
		if (clustList == null
			|| clustList.size() == 0
			|| (clustList.size() == 1
				&& clustList.get(0).equals("--Local--")
				&& index != SWITCH)) {
			DialogBox.showError(expanel, GuiUtil.getErrorString("86"), GuiUtil.getLocalString("remoteoperations.noremoteclus.error"));
		} else {
			String name = null;
			for (int i = 0; i < clustList.size(); i++) {
				name = (String) clustList.get(i);
				// The local entry is kept only for a switch of a group whose consolidated state is
				// not online, and appears under the placeholder name; otherwise it is dropped.
				if (name.equals("--Local--")) {
					if (index == SWITCH && group.getConsolidatedState() != ThorObject.STATE_ONLINE)
						name = OnOffPanel.LOCALCLUSTER;
					else continue;
				}
				clusterCombo.addItem(name);
			}
			// If every entry was skipped, the same error is shown instead of the dialog.
			if (clusterCombo.getItemCount() == 0) {
				DialogBox.showError(expanel, GuiUtil.getErrorString("86"), GuiUtil.getLocalString("remoteoperations.noremoteclus.error"));
				return;
			}
			clusterCombo.setSelectedIndex(0);
			pack();
			setVisible(true);
		}
	}

	/**
	 * Picks one of twelve message keys from operation, local or remote cluster, and specific or
	 * any system, and returns true only when the user answers Yes.
	 */
	private boolean showWarningMessage() {
		String groupName = group.name();
		String sysname = (String) systemCombo.getSelectedItem();
		String clustname = (String) clusterCombo.getSelectedItem();
		String msg = "";
		boolean isLocalCluster = false;
		if(clustname.equals(OnOffPanel.LOCALCLUSTER))
			isLocalCluster = true;
		String msgKey = null;
		Object[] args = null;
		// A null sysname selects the "auto" variant of each message, which takes no system
		// argument.
		if(sysname.equals(anywherestr))
			sysname = null;
		switch(index) {
			case OFFLINE:
				// Argument count follows the key: one for local-any (group), two for local-system
				// (group, system) or remote-any (group, cluster), three for remote-system (group,
				// system, cluster).
				if(isLocalCluster) {
					if(sysname == null) {
						msgKey = "remoteoperations.offline.local.auto.msg";
						args = new Object[1];
						args[0] = groupName;
					} else {
						msgKey = "remoteoperations.offline.local.sys.msg";
						args = new Object[2];
						args[0] = groupName;
						args[1] = sysname;
					}																			
				} else {
					if(sysname == null) {
						msgKey = "remoteoperations.offline.rcluster.auto.msg";
						args = new Object[2];
						args[0] = groupName;
						args[1] = clustname;
					} else {
						msgKey = "remoteoperations.offline.rcluster.sys.msg";
						args = new Object[3];
						args[0] = groupName;
						args[1] = sysname;
						args[2] = clustname;					
					}										
				}			
			break;
			case ONLINE:
			if(isLocalCluster) {
				if(sysname == null) {
					msgKey = "remoteoperations.online.local.auto.msg";
					args = new Object[1];
					args[0] = groupName;
				} else {
					msgKey = "remoteoperations.online.local.sys.msg";
					args = new Object[2];
					args[0] = groupName;
					args[1] = sysname;
				}																			
			} else {
				if(sysname == null) {
					msgKey = "remoteoperations.online.rcluster.auto.msg";
					args = new Object[2];
					args[0] = groupName;
					args[1] = clustname;
				} else {
					msgKey = "remoteoperations.online.rcluster.sys.msg";
					args = new Object[3];
					args[0] = groupName;
					args[1] = sysname;
					args[2] = clustname;					
				}										
			}
			break;
			case SWITCH:
			if(isLocalCluster) {
				if(sysname == null) {
					msgKey = "remoteoperations.switch.local.auto.msg";
					args = new Object[1];
					args[0] = groupName;
				} else {
					msgKey = "remoteoperations.switch.local.sys.msg";
					args = new Object[2];
					args[0] = groupName;
					args[1] = sysname;
				}																			
			} else {
				if(sysname == null) {
					msgKey = "remoteoperations.switch.rcluster.auto.msg";
					args = new Object[2];
					args[0] = groupName;
					args[1] = clustname;
				} else {
					msgKey = "remoteoperations.switch.rcluster.sys.msg";
					args = new Object[3];
					args[0] = groupName;
					args[1] = sysname;
					args[2] = clustname;					
				}										
			}
			break;
			// An unknown operation code skips the prompt and returns false, so OK launches
			// nothing.
			default:
			return false;
			
		}
		// The arguments are filled into the localized text for the chosen key in the order set
		// above.
		msg = GuiUtil.getLocalString(msgKey,args);
		if ((DialogBox.showYesNo(this,msg,GuiUtil.getLocalString("remoteoperations.quest.title")))== JOptionPane.YES_OPTION)
			return true;			
		return false;
	}

}

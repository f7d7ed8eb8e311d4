/*
 * Builds a panel where the user picks a child group to link under the given parent group, then
 * turns the choices into an "hagrp -link" command string. The constructor decides from the cluster
 * version whether dependency types are offered. init fills the candidate list and assembles the
 * title, list and radio-button areas. RadioActionListener keeps the dependency buttons consistent
 * with the chosen relationship. getCommand reads the list selection and both button groups, so it
 * relies on init and createRadioButtonPanel having run first.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;

public class GrpLinkPanel extends JPanel {

	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Parent side of the link; its cluster supplies the candidate groups, the version check and
	 * the DR check.
	 */
	Group grp = null;

	/**
	 * Backs childList; filled only by fillLinkablesForGroup, so its size is what isListEmpty
	 * reports.
	 */
	private DefaultListModel m_ChildListModel = new DefaultListModel();

	private JList childList = null;
	ICommandLauncher cmdchannel = null;

	// relationship buttons
	private JRadioButton m_OnlineLocal;
	private JRadioButton m_OfflineLocal;
	private JRadioButton m_OnlineGlobal;
	private JRadioButton m_OnlineRemote;

	// for dependencies panel
	JRadioButton m_Soft;
	JRadioButton m_Hard;
	JRadioButton m_Firm;
	JLabel reltnLabel;
	JLabel typeLabel;
        /* Add the radiobuttonpanel*/
	private JPanel radioPanel;
	/**
	 * Decides two things: whether the dependency row is added to the panel, and whether getCommand
	 * appends a dependency type.
	 */
	private boolean m_newDepOptions = false;


	public GrpLinkPanel(Group grp) {
		this.grp = grp;
		// dependency types are offered only for cluster version "117" and later
		String version = grp.myCluster().getClusterVersionNo();
		// String comparison, not numeric: "120" gives true, "116" gives false, and a null version
		// keeps the dependency options off.
		if( version!=null && version.compareTo("117") >=0)
			m_newDepOptions = true;
		else
			m_newDepOptions = false;

		init();
	}

	void init() {
		this.setLayout(borderLayout1);

		PageTitle pt = new PageTitle();
		pt.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		pt.setIcon("groupO");
		pt.setViewName(GuiUtil.getLocalString("grplinkpanel.parentgrp") + " "
				+ grp.name());

		// create group list panel
		childList = new JListEx(m_ChildListModel);
		childList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		childList.setCellRenderer(new ThorListCellRenderer());

		JScrollPane IScrollPane = new JScrollPane(childList);
		// Must run after childList is built, because the first entry is selected right after
		// filling.
		fillLinkablesForGroup();
		if (m_ChildListModel.getSize() != 0)
			childList.setSelectedIndex(0);

		InsetPanel imagePanel = new InsetPanel(10, 00, 10, 10);
		imagePanel.setLayout(new BorderLayout());
		imagePanel.add(new JLabel(GuiUtil
				.getLocalString("grplinkpanel.childgrp")),
				BorderLayout.NORTH);
		imagePanel.add(IScrollPane, BorderLayout.CENTER);
		

		createRadioButtonPanel();
		
		this.setLayout(new BorderLayout());
		this.add(pt, BorderLayout.NORTH);
		this.add(imagePanel, BorderLayout.CENTER);
		this.add(radioPanel, BorderLayout.SOUTH);
		// set preferred size
		this.setPreferredSize(new Dimension(380, 300));
	}

	// is the list empty?
	public boolean isListEmpty() {
		if (m_ChildListModel.getSize() == 0)
			return true;
		return false;
	}

	/**
	 * Candidates are every group in the cluster except the group's ascendants, its current
	 * children and the group itself. Excluded entries are set to null in the fetched array,
	 * matched by reference. Only the remaining non-null entries are added. Example: groups
	 * [A,B,C,D], grp B, ascendant A, child C gives a list of just D.
	 */
	private void fillLinkablesForGroup() {
		m_ChildListModel.clear();
		ThorGraphObject[] children = grp.myCluster().allGrpsList().allThorGraphObjects();

		// get all my ascendents. Do not allow any of them in "link" panel
		ThorGraphObject[] ascendents = grp.allMyAscendents();
		// get all my children. Do not allow any of them in "link" panel
		ThorGraphObject[] myChildren = grp.myChildren();

		// all objects are NULL ?
		if (children == null)
			return;
		// zero objects
		if (children.length == 0)
			return;

		// is the group my ascendent?
		if (ascendents != null) {
			// Each excluded object clears only its first matching slot because of the break.
			for (int asc = 0; asc < ascendents.length; asc++) {
				// exclude all ascendents from the list
				ThorGraphObject ascdte = ascendents[asc];
				for (int ap = 0; ap < children.length; ap++) {
					if (children[ap] == ascdte) {
						children[ap] = null;
						break;
					}
				}
			}
		}

		// is the group my children?
		if (myChildren != null) {
			for (int cld = 0; cld < myChildren.length; cld++) {
				// exclude all from the list
				ThorGraphObject chd = myChildren[cld];
				for (int cp = 0; cp < children.length; cp++) {
					if (children[cp] == chd) {
						children[cp] = null;
						break;
					}
				}
			}
		}
		// eliminate self pointer
		for (int self = 0; self < children.length; self++) {
			if (children[self] == grp) {
				children[self] = null;
				break;
			}
		}

		// if still some left in "children" then add it to the list
		for (int child = 0; child < children.length; child++) {

			if (children[child] == null)
				continue;
			m_ChildListModel.addElement(children[child]);
		}
		return;
	}

	/**
	 * Example: parent G1, selected G2, "online local" and firm with new options gives "hagrp -link
	 * G1 G2 online local firm". "Offline local" never gets a type suffix.
	 */
	public String getCommand() {
		String t = "";
		if (m_OnlineLocal.isSelected())
			t = "online local";
		else if (m_OnlineGlobal.isSelected())
			t = "online global";
		else if (m_OnlineRemote.isSelected())
			t = "online remote";
		else if (m_OfflineLocal.isSelected())
			t = "offline local";
		if (!m_OfflineLocal.isSelected() && m_newDepOptions) {
			if (m_Hard.isSelected())
				t += " " + "hard";
			else if (m_Soft.isSelected())
				t += " " + "soft";
			else
				t += " " + "firm";
		}
		return "hagrp -link " + grp.name() + " "
				+ ((Group) childList.getSelectedValue()).name() + " "
				+ t;
	}

	/**
	 * Attached to all seven radio buttons, so every click reapplies these rules.
	 */
	class RadioActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e){
	      // Offline local forces firm and locks all dependency choices.
	      if(m_OfflineLocal.isSelected()){
		m_Firm.setSelected(true);
		m_Soft.setEnabled(false);
		m_Firm.setEnabled(false);
		m_Hard.setEnabled(false);
	      }
		else{
                m_Soft.setEnabled(true);
		m_Firm.setEnabled(true);
		// Hard is allowed only with online local. Other online choices move a hard selection to
		// firm before disabling hard.
		if(m_OnlineLocal.isSelected()){
		    m_Hard.setEnabled(true);
		}
		else {
		    if(m_Hard.isSelected()){
			m_Firm.setSelected(true);
		    }
		    m_Hard.setEnabled(false);
		}
	      }
	}

    }

    public void createRadioButtonPanel() {

	m_OnlineLocal = new JRadioButton(GuiUtil.
		getLocalString("linkgrpdlg.online.local"));
	// Starting with one relationship selected ensures getCommand always finds a relationship in
	// the group.
	m_OnlineLocal.setSelected(true);

	m_OfflineLocal = new JRadioButton(GuiUtil.
		getLocalString("linkgrpdlg.offline.local"));

	m_OnlineGlobal = new JRadioButton(GuiUtil.
		getLocalString("linkgrpdlg.online.global"));

	m_OnlineRemote = new JRadioButton(GuiUtil.
		getLocalString("linkgrpdlg.online.remote"));

	RadioActionListener handler = new RadioActionListener();
	m_OnlineLocal.addActionListener(handler);
	m_OfflineLocal.addActionListener(handler);
	m_OnlineRemote.addActionListener(handler);
	m_OnlineGlobal.addActionListener(handler);

	ButtonGroup group = new ButtonGroup();
	group.add(m_OfflineLocal);
	group.add(m_OnlineLocal);
	group.add(m_OnlineRemote);
	group.add(m_OnlineGlobal);

	m_Soft = new JRadioButton(GuiUtil.getLocalString("linkgrpdlg.softdep"),
			false);
	m_Hard = new JRadioButton(GuiUtil.getLocalString("linkgrpdlg.harddep"),
			false);
	m_Firm = new JRadioButton(GuiUtil.getLocalString("linkgrpdlg.firmdep"),
			true);
	m_Firm.addActionListener(handler);
	m_Soft.addActionListener(handler);
	m_Hard.addActionListener(handler);

	// m_Hard joins the group even when it is not shown, so the firm/soft/hard choice stays
	// exclusive and getCommand can still query it.
	ButtonGroup group1 = new ButtonGroup();
	group1.add( m_Hard);
	group1.add( m_Soft);
	group1.add(m_Firm);

	InsetPanel pnlRefresh = new InsetPanel(5, 5, 2, 5);
	pnlRefresh.setBorder(BorderFactory.createEtchedBorder());

	GridLayout gl = new GridLayout(2, 3);
	JPanel gridPanel = new JPanel(gl);

	reltnLabel = new JLabel(GuiUtil.getLocalString("linkgrpdlg.type"));
	reltnLabel.setHorizontalAlignment(JLabel.RIGHT);

	typeLabel = new JLabel(GuiUtil.getLocalString("linkgrpdlg.typedep"));
	typeLabel.setHorizontalAlignment(JLabel.RIGHT);

	gl.setHgap(15);
	// Fills the 2x3 grid row by row: label, online local, offline local, then a blank cell, online
	// remote, online global.
	gridPanel.add(reltnLabel);
	gridPanel.add(m_OnlineLocal);
	gridPanel.add(m_OfflineLocal);
	gridPanel.add(new JLabel());
	gridPanel.add(m_OnlineRemote);
	gridPanel.add(m_OnlineGlobal);

	InsetPanel pnlDepend = new InsetPanel(5, 0, 0, 0);
	pnlDepend.setLayout(new BorderLayout());

	GridLayout gl1 = new GridLayout(1, 4);
	gl1.setHgap(15);

	InsetPanel pnl = new InsetPanel(5, 0, 0, 0);
	pnl.setLayout(gl1);
	pnl.add(m_Firm);
	pnl.add(m_Soft);
	// Hard is displayed only when the cluster reports DR support.
	if(grp != null && grp.myCluster().supportsDR() == true)
		pnl.add(m_Hard);

	pnlDepend.add(typeLabel, BorderLayout.WEST);
	pnlDepend.add(pnl, BorderLayout.CENTER);

	InsetPanel pnlDepend1 = new InsetPanel(2, 2, 2, 2);
	pnlDepend1.setLayout(new BorderLayout());
	pnlDepend1.add(BorderLayout.NORTH,new JSeparator());
	pnlDepend1.add(BorderLayout.CENTER, pnlDepend);

	pnlRefresh.setLayout(new BorderLayout());
	pnlRefresh.add(BorderLayout.CENTER, gridPanel);
	// Without the newer version the dependency row is never shown, matching getCommand omitting
	// the type.
	if(m_newDepOptions)
		pnlRefresh.add(BorderLayout.SOUTH, pnlDepend1);

	radioPanel = new JPanel();
	radioPanel.setLayout(new BorderLayout());
	radioPanel.add(BorderLayout.SOUTH, pnlRefresh);
    }
}

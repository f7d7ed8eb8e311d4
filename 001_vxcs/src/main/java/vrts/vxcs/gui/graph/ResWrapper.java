/*
 * Wraps a resource graph view in a panel with a title bar, a zoom toolbar that can be shown or
 * hidden, and, in the explorer variant, a group/system bar along the bottom. Each constructor
 * builds the ResView before calling init, because init reads the view's link and arrange buttons
 * and its miniview to assemble the controls. actionPerformed turns button clicks and combo-box
 * choices into ResView.zoom calls and keeps the miniature rectangle in step. setGroup and
 * scrollItemClicked change the group being shown and then refresh the title through repaintLabel.
 * The panel registers with Prefs so it follows icon-size and look-and-feel changes, and
 * cleaningUp, which windowClosed also runs, removes those registrations and listeners.
 */
package vrts.vxcs.gui.graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.grpsysbar.GroupSysBar;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomBorder;
import vrts.vxcs.gui.widgets.ImageButton;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.system.CSystem;

public class ResWrapper extends JPanel implements ActionListener, WindowListener, IUpdatePrefs {	
	JButton leftB = null;
	JButton rightB = null;
	JButton smallerB = null;
	JButton biggerB = null;
	JButton zoomButton = null;
	public JPanel topP;
	public JPanel zoomP;
	public PageTitle titleP;
	JComboBox shifts;
	JComboBox zooms;
	/**
	 * Horizontal shift that the left and right buttons pass to zoom, kept equal to 50 times the
	 * shifts index plus one, so it runs from 50 to 250 to match the combo items.
	 */
	int shiftStep = 50;
	/**
	 * Factor that the bigger and smaller buttons use, kept equal to the zooms index plus two, so
	 * the "3x" item at index 1 gives 3.
	 */
	double zoomStep = 2;
	private ResView m_Resview;
	/**
	 * Set only by the explorer constructor and null in the other variants, which is why every use
	 * of it is null-checked.
	 */
	private GroupSysBar systembar;
	// true while the zoom panel is hidden (button raised)
	boolean select = true;
	// borders
	Border raisedBevelBorder = null;
	Border loweredBevelBorder = null;
	JButton restoreB = null;

	public ResWrapper(Cluster cluster) {
		super();
		m_Resview = new ResView(cluster);
		init();
	}

	// for the explorer
	public ResWrapper(Cluster cluster, ExplrPanel explorePanel) {
		// The ResView must exist before init runs, since init places the view's buttons in the
		// title bar.
		m_Resview = new ResView(cluster, explorePanel);
		systembar = new GroupSysBar(cluster, this);
		//add all groups for the cluster into the systembar
		systembar.fillForCluster();
		init();
	}

	public ResWrapper(Cluster cluster, Group group) {
		super();
		m_Resview = new ResView(cluster, group);
		init();
	}

	public void highliteRes(String resname) {
		m_Resview.highliteRes(resname);
	}
	
	/**
	 * Shows the group on one named system; the system bar is rebuilt only when this panel has one.
	 */
	public void setGroup(String grpName, String sysName) {
		m_Resview.setGroup(grpName, sysName);
		if (systembar != null)
			systembar.buildGrpSysBar(grpName);
		// change the label
		this.repaintLabel();
	}

	public void setGroup(String grpName) {
		m_Resview.setGroup(grpName);
		if (systembar != null)
			systembar.buildGrpSysBar(grpName);
		// change the label
		this.repaintLabel();
	}

	/**
	 * With no view or no group, both names are blanked. A null localnode means no single system is
	 * selected, so the localized "all" text is shown instead. The heading is reset on every call.
	 */
	public void repaintLabel() {
		if( m_Resview == null || m_Resview.m_Group == null) {
			titleP.setObjName("");
			titleP.setSysName("");
		}
		else {
			if (m_Resview.localnode == null) {
				titleP.setSysName(GuiUtil
						.getLocalString("reswrapper.status.all"));
			} else {
				titleP.setSysName(m_Resview.localnode);
			}
			titleP.setObjName(m_Resview.m_Group.name()); 
		}
		titleP.setViewName(GuiUtil
				.getLocalString("reswrapper.titlepanel.heading"));
	}

	/**
	 * Registers with Prefs first, then builds the title bar, which needs the ResView buttons. The
	 * zoom panel is built here but is added to topP only when the title button is first pressed.
	 */
	void init() {
		Prefs prefs = Prefs.getPrefs();
		prefs.register(this);

		InsetPanel mainPanel = new InsetPanel(5, 5, 5, 5);
		mainPanel.setLayout(new BorderLayout());
		topP = new JPanel(new BorderLayout());
		titleP = new PageTitle("groupO", GuiUtil.getLocalString(
				"reswrapper.titlepanel.heading"), "groupx", "sysa", "magOn",
				"magOff", GuiUtil
						.getLocalString("reswrapper.titlepanel.tooltip.show"),
				new JButton[] { m_Resview.linkBut, m_Resview.arrangeBut });
		titleP.setFgColor(new Color(0, 62, 139));
		titleP.setSepColor(new Color(252, 252, 252));
		titleP.updateFont(prefs.getPrefsAsInt("iconsize"));

		titleP.getButton().addActionListener(this);
		titleP.getButton().setFocusPainted(false);

		// get border
		raisedBevelBorder = new CustomBorder(true);
		loweredBevelBorder = new CustomBorder(false);
		titleP.getButton().setBorder(raisedBevelBorder);

		// make zoom panel
		zoomP = new JPanel(new FlowLayout());
		shifts = new JComboBox();
		shifts.addItem("50");
		shifts.addItem("100");
		shifts.addItem("150");
		shifts.addItem("200");
		shifts.addItem("250");
		// Index 0 ("50") matches the initial shiftStep of 50, so the combo and the field agree
		// before any change.
		shifts.setSelectedIndex(0);
		shifts
				.setToolTipText(GuiUtil
						.getLocalString("reswrapper.tooltip.shift"));
		shifts.addActionListener(this); 

		zooms = new JComboBox();
		zooms.addItem("2x");
		zooms.addItem("3x");
		zooms.addItem("4x");
		zooms.addItem("5x");
		// Index 0 ("2x") matches the initial zoomStep of 2.
		zooms.setSelectedIndex(0);
		zooms.setToolTipText(GuiUtil.getLocalString("reswrapper.tooltip.mul"));
		zooms.addActionListener(this); 

		// createZoomButton adds to zoomP as it goes, so the order of these calls and of the add
		// calls sets the left-to-right FlowLayout order: left, shifts, right, smaller, zooms,
		// bigger, miniature, restore.
		leftB = createZoomButton(GuiUtil
				.getLocalString("reswrapper.tooltip.stoleft"), "left");
		zoomP.add(shifts);
		rightB = createZoomButton(GuiUtil
				.getLocalString("reswrapper.tooltip.storight"), "right");
		smallerB = createZoomButton(GuiUtil
				.getLocalString("reswrapper.tooltip.zoomout"), "smaller");
		zoomP.add(zooms);
		biggerB = createZoomButton(GuiUtil
				.getLocalString("reswrapper.tooltip.zoomin"), "bigger");

		// miniature on the zoom pane
		m_Resview.miniview.setToolTipText(GuiUtil
				.getLocalString("reswrapper.tooltip.text"));
		m_Resview.miniview.getAccessibleContext().setAccessibleDescription(
				GuiUtil.getLocalString("reswrapper.tooltip.text"));
		m_Resview.miniview.setPreferredSize(new Dimension(72, 35));
		m_Resview.setMaximumSize(new Dimension(72, 35));
		zoomP.add(m_Resview.miniview);

		restoreB = createZoomButton(GuiUtil
				.getLocalString("reswrapper.tooltip.restore"), "restore");

		topP.add("North", titleP);
		
		mainPanel.add("North", topP);
		// Only vertical scrolling is offered; horizontal movement goes through the left and right
		// buttons of the zoom panel.
		mainPanel.add("Center", new JScrollPane(m_Resview,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
		// add the system bar
		InsetPanel panel = new InsetPanel(0, 5, 0, 0);
		panel.setLayout(new BorderLayout());
		((BorderLayout) panel.getLayout()).setHgap(0);
		((BorderLayout) panel.getLayout()).setVgap(0);
		// In the non-explorer variants the bottom panel stays empty.
		if (systembar != null)
			panel.add("Center", systembar);
		mainPanel.add("South", panel);
		setLayout(new BorderLayout());
		add("Center", mainPanel);
	}

	// creates a zoom panel button that reports to this listener
	JButton createZoomButton(String toolTipText, String iconName) {
		ImageButton b = new ImageButton(iconName);
		b.setToolTipText(toolTipText);
		b.setFocusPainted(false);
		b.addActionListener(this);
		zoomP.add(b);
		return b;
	}

	public void actionPerformed(ActionEvent e) {

		if (e.getSource().equals(titleP.getButton())) {

			// select is true while the zoom panel is hidden, so this branch shows the panel and
			// flips the flag to false.
			if (select) { // add zoom panel
				topP.add("South", zoomP);
				titleP.getButton().setBorder(loweredBevelBorder);
				m_Resview.miniview.paintMiniScreen();
				m_Resview.miniview.repaint();
				titleP.getButton()
						.setToolTipText(
								GuiUtil
										.getLocalString("reswrapper.titlepanel.tooltip.hide"));
				select = false;
			} else {
				topP.remove(zoomP);
				titleP.getButton().setBorder(raisedBevelBorder);
				titleP.getButton()
						.setToolTipText(
								GuiUtil
										.getLocalString("reswrapper.titlepanel.tooltip.show"));
				select = true;
			}
			// topP changes height when the zoom panel is added or removed, so the parent is laid
			// out again and validated.
			topP.getParent().doLayout();
			topP.getParent().validate();
			// Passes the updated select flag, so the third argument is false after showing the
			// panel and true after hiding it.
			m_Resview.zoom(0, 1, select);
			m_Resview.miniview.resetMiniRect();
		} else if (e.getSource().equals(leftB)) {
			m_Resview.zoom(-shiftStep, 1, true);
			m_Resview.miniview.setMiniRect();
		} else if (e.getSource().equals(rightB)) {
			m_Resview.zoom(shiftStep, 1, true);
			m_Resview.miniview.setMiniRect();
		} else if (e.getSource().equals(smallerB)) {
			// Zooms out by the reciprocal of the factor, for example 1/3 (about 0.333) when
			// zoomStep is 3.
			m_Resview.zoom(0, 1 / zoomStep, true);
			m_Resview.miniview.setMiniRect();
		} else if (e.getSource().equals(biggerB)) {
			m_Resview.zoom(0, zoomStep, true);
			m_Resview.miniview.setMiniRect();
		} else if (e.getSource().equals(restoreB)) {
			// Restore uses factor 1 with false and then resets the miniature rectangle instead of
			// recomputing it.
			m_Resview.zoom(0, 1, false);
			m_Resview.miniview.resetMiniRect();
		} else if (e.getSource().equals(shifts)) {
			// For example, index 2 ("150") gives 50 * 3 = 150.
			shiftStep = 50 * (shifts.getSelectedIndex() + 1);
		} else if (e.getSource().equals(zooms)) {
			// For example, index 3 ("5x") gives 3 + 2 = 5.
			zoomStep = zooms.getSelectedIndex() + 2;
		} 

	}

	// Implement WindowListener
	public void windowOpened(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	/**
	 * After cleanup, walks up the parents to the enclosing Window, detaches this listener, empties
	 * the window and unregisters the window from Prefs.
	 */
	public void windowClosed(WindowEvent e) { 
		cleaningUp();
		Container c = getParent();
		while (c != null && !(c instanceof Window)) {
			c = c.getParent(); 
		}
		if (c != null) {
			((Window) c).removeWindowListener(this);
			((Window) c).removeAll();
			Prefs.getPrefs().unregister(c);
		}
	}

	/**
	 * Disposes the enclosing window, if one is found; disposing an AWT window then delivers
	 * windowClosed, which performs the cleanup.
	 */
	public void windowClosing(WindowEvent e) { 
		Container parent = getParent();
		while (parent != null && !(parent instanceof Window)) {
			parent = parent.getParent();
		}
		if (parent != null)
			((Window) parent).dispose(); 
	}

	/**
	 * selObj must be a ThorObject or the cast fails. Choosing a system keeps the group named by
	 * the system bar, so that path needs systembar to be set. Other object types are ignored.
	 */
	public void scrollItemClicked(Object selObj) {
		ThorObject tObj = (ThorObject) selObj;
		if (tObj instanceof CSystem) {
			// get the selected node
			m_Resview.setGroup(systembar.getGroupName(), tObj.name());
			repaintLabel();
		} else if (tObj instanceof Group) {
			m_Resview.setGroup(tObj.name());
			repaintLabel();
		}
	}

	/**
	 * Saves the view's locations before the view cleans itself up. systembar is set to null so
	 * that later null checks skip it. Every listener added in init is removed here.
	 */
	public void cleaningUp() {
		Prefs.getPrefs().unregister(this);
		Prefs.getPrefs().unregister(restoreB);
		Prefs.getPrefs().unregister(leftB);
		Prefs.getPrefs().unregister(rightB);
		Prefs.getPrefs().unregister(smallerB);
		Prefs.getPrefs().unregister(biggerB);
		this.m_Resview.saveLocations();
		this.m_Resview.cleaningUp();
		titleP.getButton().removeActionListener(this);
		shifts.removeActionListener(this);
		zooms.removeActionListener(this);
		leftB.removeActionListener(this);
		rightB.removeActionListener(this);
		smallerB.removeActionListener(this);
		biggerB.removeActionListener(this);
		restoreB.removeActionListener(this);
		titleP.removeAll();
		zoomP.removeAll();
		topP.removeAll();
		if (systembar != null)
			systembar.cleaningUp();
		systembar = null;
		removeAll();
	}

	/**
	 * Rescales the title font, puts the "magOn" icon back on the title button, and passes the
	 * change on to the view and the system bar.
	 */
	public void updateIconFontSize() {
		titleP.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		titleP.getButton().setIcon(
				IconTable.getIconTable().getImageIcon("magOn"));
		m_Resview.updateIconFontSize();
		if (systembar != null)
			systembar.updateIconFontSize();
	}

	public ResView getResView() {
		return m_Resview;
	}

	/**
	 * Rescales the title font and passes the look-and-feel change on to the view and the system
	 * bar.
	 */
	public void updateLnF() {
		titleP.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		m_Resview.updateLnF();
		if (systembar != null)
			systembar.updateLnF();
	}

	/**
	 * Opens a wrapper with no cluster in a 700 by 400 frame.
	 */
	public static void main(String arg[]) {
		JFrame f = new JFrame("test m_Resview");
		ResWrapper rwrapper = new ResWrapper(null);
		rwrapper.setSize(700, 300);
		f.getContentPane().add(rwrapper);
		f.setSize(700, 400);
		f.setVisible(true);
	}
}

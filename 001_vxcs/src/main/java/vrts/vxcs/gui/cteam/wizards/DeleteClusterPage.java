/*
 * Lets the user pick one remote cluster to delete. The list is filled from the wizard cluster's
 * remote-cluster list when the page is laid out, with the first entry preselected. On Next, three
 * cases keep the user on this page: no selection, a remote cluster in the running state, or one
 * named in any group's cluster list; the last two also show an error dialog. Otherwise the name
 * goes to the wizard and the default next page follows. Previous always returns to the add/delete
 * choice page.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import vrts.vxcs.gui.comgen.ThorListCellRenderer;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.util.PseudoLogger;

/**
 * This class gives information on deleting a remote-cluster
 *
 */
public class DeleteClusterPage extends DefaultWizardPage {
	public static final String PAGE_ID = "DELETECLUSTERPAGE";

	CteamCreationWizard cteamWizard = null;
	JTextArea descArea = null;
	PageTitle pageTitle = null;
	JListEx objList = null;
	/**
	 * Holds the remote cluster objects themselves, so actOnNext can cast the selected value back
	 * to RCluster.
	 */
	DefaultListModel objmodel = new DefaultListModel();
	InformationPanel m_panel = null;

	public DeleteClusterPage(CteamCreationWizard wiz, String prevPage,
			String nextPage) {
		super(wiz, PAGE_ID, prevPage, nextPage);
		cteamWizard = wiz;
		layoutComponents();
	}

	/**
	 * layout content panel of the page.
	 */
	private void layoutComponents() {		
		
		InsetPanel leftpanel = new InsetPanel(5, 35, 20, 20);
		leftpanel.setLayout(new BorderLayout());
		InsetPanel rightpanel = new InsetPanel(12, 10, 20, 20);
		rightpanel.setLayout(new BorderLayout());
		descArea = new JTextArea();
		GuiUtil.setI18nProp(descArea);
		descArea.setBackground(this.getBackground());
		descArea.setEditable(false);
		descArea.setLineWrap(true);
		descArea.setWrapStyleWord(true);
		descArea.getAccessibleContext().setAccessibleName(
				GuiUtil.getLocalString("cteamwizindexpanel.descarea.name"));
		descArea.getAccessibleContext().setAccessibleDescription(
				"add or delete?");
		descArea.setText(GuiUtil.getLocalString("deleteclusterpage.question"));
		descArea.setFont(Prefs.getPrefs().getLabelFont());
		rightpanel.add("North", descArea);
		rightpanel.setFocusable(false);
		JPanel pan = new JPanel(new BorderLayout());
		objList = new JListEx(objmodel);
		objList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		objList.setCellRenderer(new ThorListCellRenderer());
		objList.getAccessibleContext().setAccessibleName(descArea.getText());
		JScrollPane scrollpane = new JScrollPane(objList);
		InsetPanel list_panel = new InsetPanel(50, 10, 15, 50);
		list_panel.setLayout(new BorderLayout());
		list_panel.add("Center", scrollpane);
		pan.add("Center", rightpanel);
		leftpanel.add(pan, "North");
		leftpanel.add(list_panel, "Center");
		this.setLayout(new BorderLayout());

		// The information panel comes from the parent wizard, so the wizard must be fully
		// constructed before this page is laid out.
		m_panel = m_parentHandle.getInfoPanel();
		m_panel.setTitleLabel(GuiUtil.getLocalString("deletepage.title"));
		this.add(m_panel, "North");
		this.add(leftpanel, "Center");

		// Filled only at layout time, so the list shows the remote clusters that existed when the
		// page was built.
		fillList();
	}

	/**
	 * Implements help button action
	 */
	public void actOnHelp() {

	}

	/**
	 * Implements cancel button action
	 */
	public void actOnCancel() {
		super.actOnCancel();
		cteamWizard.dispose();
	}

	/**
	 * Implements actions on focus event
	 */
	public void actOnFocus() {
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		m_parentHandle.getControlBar().getNextButton().setFocusable(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();

	}

	/**
	 * Implements show event of the page.
	 */
	public boolean showing() {
		// Lets the wizard build the finish or existing-cluster page before the user can press
		// Next.
		cteamWizard.showingPage(PAGE_ID);
		super.showing();
		m_parentHandle.getControlBar().getNextButton().setVisible(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		m_parentHandle.getControlBar().getPreviousButton().setVisible(true);
		m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
		m_parentHandle.getControlBar().getFinishButton().setVisible(false);

		// Focus goes to the list after the control-bar setup, so the user can pick a cluster with
		// the keyboard at once.
		objList.requestFocus();

		return true;
	}

	public void updateIconFontSize() {
		updateFont();
		if (m_panel != null)
			m_panel.updateIconFontSize();
	}

	public void updateLnF() {
		updateFont();
		if (m_panel != null)
			m_panel.updateLnF();
	}

	public void updateFont() {
		if (descArea != null) {
			descArea.setFont(Prefs.getPrefs().getLabelFont());
			descArea.setBackground(this.getBackground());
			descArea.validate();
		}

		if (pageTitle != null) {
			pageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
		}
	}

	/**
	 * Action on accessing next page.
	 */
	public String actOnNext() {
		// Single-selection mode means at most one cluster is returned; null when the list is empty
		// or nothing is selected.
		RCluster rclust = (RCluster) objList.getSelectedValue();
		if (rclust == null) {
			if (PseudoLogger.isDebug())
				System.err.println("Please select a cluster");
			// Returning this page's own id keeps the wizard on this page.
			return DeleteClusterPage.PAGE_ID;
		}
		// state 2 (RCluster.STATE_RUNNING): a running remote cluster is not deleted
		if (rclust.getActualClusState() == RCluster.STATE_RUNNING) {
			DialogBox.showError(this, GuiUtil
					.getErrorString("35"),
					GuiUtil.getLocalString("err.title.host", new Object[]{cteamWizard.getCluster().getClusterName()}));

			return DeleteClusterPage.PAGE_ID;
		}

		// Checks every group of the local cluster; the first group whose cluster list contains the
		// remote cluster's name stops the move. Example: if a group lists remote cluster "east",
		// choosing "east" shows the error.
		Group gp;
		for (java.util.Iterator it = cteamWizard.getCluster()
				.allGrpsList().valueIterator(); it.hasNext();) {
			gp = (Group) it.next();
			if (gp.getClusterList().contains(rclust.name())) {
				DialogBox.showError(this, GuiUtil
						.getErrorString("36"), GuiUtil.getLocalString("err.title.host", new Object[]{cteamWizard.getCluster().getClusterName()} ));

				return DeleteClusterPage.PAGE_ID;

			}
		}
		// Recorded only after all checks pass, so the wizard's delete commands use a name that
		// passed them.
		cteamWizard.setActionClusName(rclust.name());
		return super.actOnNext();
	}

	/**
	 * list the remote-clusters
	 */
	public void fillList() {

		Object rclust;
		// Cleared first so that calling fillList again does not duplicate entries.
		objmodel.clear();
		for (java.util.Iterator it = cteamWizard.getCluster()
				.allRemoteClustersList().valueIterator(); it.hasNext();) {
			rclust = it.next();
			objmodel.addElement(rclust);

		}
		objList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.deleterclus"));
		// An empty model gets no selection, so Next then stays on this page.
		if (objmodel.size() != 0)
			objList.setSelectedIndex(0);
	}

	/**
	 * Action on accessing previous page.
	 */
	public String actOnPrevious() {

		// Fixed target, whatever previous id was passed to the constructor.
		return "AddDeleteClusterPage";

	}
}

/*
 * Wizard page that lists every resource of the group named by the ConfigWizard and shows the
 * selected resource's attributes in an AttributeTable. The constructor builds the list and table,
 * attaches an empty model and fills it. A selection listener pushes each chosen resource into the
 * table. The list is filled again each time the page is shown, so it follows the group's current
 * resources, and showing leaves Finish as the only enabled control-bar button. The cluster, group
 * name, command launcher and control bar all come from the ConfigWizard.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.comgen.ThorListCellRenderer;
import vrts.vxcs.gui.tableview.AttrRowData;
import vrts.vxcs.gui.tableview.AttributeTable;
import vrts.vxcs.gui.tableview.ConfAttrCellRenderer;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;

public class EditAttributesPanel extends DefaultWizardPage {
	public static final String PAGE_ID = "EDITATTRIBUTES";
	/**
	 * Single-selection list of Resource objects; it is created by initLists and only receives its
	 * model in the constructor after layout.
	 */
	private JListEx m_ResourcesList;
	private DefaultListModel m_ResourcesModel = null;
	private AttributeTable m_AttributeTable;

	private ConfigWizard m_ConfigWizard = null;

	public EditAttributesPanel(ConfigWizard parentPanel, Wizard parentWizard, String pageTitle, String pageDesc) {
		super(parentWizard, PAGE_ID, pageTitle, pageDesc);
		m_ConfigWizard = parentPanel;
		this.setLayout(new BorderLayout());
		// layoutComponents calls initLists, so m_ResourcesList exists only after this line and the
		// model can only be set below it.
		Component comp = layoutComponents();
		this.add("Center", comp);
		
		m_ResourcesModel = new DefaultListModel();
		m_ResourcesList.setModel(m_ResourcesModel);

		fillLists();
	}


	protected Component layoutComponents() {
		JPanel tempPanel = new JPanel(new BorderLayout());
		initLists();
		JScrollPane sp = new JScrollPane(m_ResourcesList);
		sp.setColumnHeaderView(new JLabel(GuiUtil.getLocalString("configwizard.resstring")));
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add("Center", sp);
		// The table and its cell renderer are both built against the wizard's cluster, so
		// attributes are read from the same cluster the group is looked up in.
		m_AttributeTable = new AttributeTable(m_ConfigWizard.getCluster(), false, true, true);

		m_AttributeTable.setDefaultRenderer(new ConfAttrCellRenderer(
			AttrRowData.lightBg, AttrRowData.darkBg, 
			m_ConfigWizard.getCluster()));
		m_AttributeTable.setDispNameBoldRenderer();

		m_AttributeTable.setCommandLauncher(m_ConfigWizard.getCECmdOut());
		m_AttributeTable.displayBanner(true);
		
		tempPanel.add("West", listPanel);
		tempPanel.add("Center", m_AttributeTable);
		return tempPanel;
	}
	
	protected void initLists() {
		m_ResourcesList = new JListEx();
		m_ResourcesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_ResourcesList.setCellRenderer(new ThorListCellRenderer());
		m_ResourcesList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// An index of -1 means nothing is selected, for example while fillLists clears the
				// model; the table is then left as it was.
				if (m_ResourcesList.getSelectedIndex() != -1) 
				try {
					m_AttributeTable.ShowAttributesForWizardAndCE((Resource) m_ResourcesModel.getElementAt(m_ResourcesList.getSelectedIndex()));
				} catch (ClassCastException e){
					m_AttributeTable.showAttributes(null);
				}
			}
		});
	}

	private void fillLists() {
		// If there is no group name, or the cluster has no such group, this returns before
		// clearing, so the list keeps its previous contents.
		if (m_ConfigWizard.getGroupName() == null) return;
		Group currentGrp = m_ConfigWizard.getCluster().getGroup(m_ConfigWizard.getGroupName());
		if (currentGrp == null) return;
		currentGrp.name();
		// walk all the resources of this group, collect their types and fill m_ResourcesModel
		m_ResourcesModel.clear();
		Hashtable htbl = new Hashtable();
		// Resources are added in the order the group's iterator returns them, so with three
		// resources they take indices 0, 1 and 2 in that order.
		for (Iterator resourcesIter = currentGrp.allResList().valueIterator(); resourcesIter.hasNext();) {
			Resource res = (Resource)resourcesIter.next();
			htbl.put(res.type().name(), res.type());
			m_ResourcesModel.addElement(res);
		}
		// Selecting the first entry fires the listener, so the table shows that resource's
		// attributes without a click.
		if (!m_ResourcesModel.isEmpty())
			m_ResourcesList.setSelectedIndex(0);
	}

	public boolean showing(){
		// Refilling here picks up resources added to or removed from the group since the
		// constructor ran.
		fillLists();
		// Cancel, Next and Previous are disabled and Finish is enabled and focused, so on the
		// control bar the page can only be left through Finish.
		m_ConfigWizard.getWizard().getControlBar().getCancelButton().setEnabled(false);
		m_ConfigWizard.getWizard().getControlBar().getNextButton().setEnabled(false);
		m_ConfigWizard.getWizard().getControlBar().getPreviousButton().setEnabled(false);
		m_ConfigWizard.getWizard().getControlBar().getFinishButton().setEnabled(true);
		m_ConfigWizard.getWizard().getControlBar().getFinishButton().requestFocus();
		return true;
	}

	public void actOnHelp() {
		
	}
}

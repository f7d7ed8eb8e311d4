/*
 * Builds cluster command lines that link or unlink a pair of groups, or a pair of resources, from
 * two list selections in a Swing panel. setCommandId chooses one of four modes, which relabels the
 * panel, adds or removes the group combo and the dependency radio panel, and fills the left list
 * with either all groups or the resources of the group chosen in the combo. Selecting an entry on
 * the left fills the right list with candidates, and selecting a candidate or clicking a radio
 * button calls displayCmd, which writes the command into ComGen and enables Finish. changeOccured
 * refills the affected lists when cluster notifications arrive, so currentId, the three list
 * models and m_BuiltCommands are the state all these paths share.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;

/**
 * The class supports different CommandId's (Link/Unlink of groups and resources).
 */
public class LinkPanel extends JPanel implements IPanelUI, ICommandList {

    /**
     * Left-hand list backed by m_GrpResListModel; in group modes it holds every group, in resource
     * modes the resources of the combo's group, and its selected entry becomes the first name in
     * the built command.
     */
    private JListEx m_GrpResList;

    private JScrollPane m_GrpScroll;

    private JScrollPane m_LinksScroll;

    /**
     * Group chooser used only in the resource modes; its action listener refills the left list
     * with that group's resources.
     */
    private JComboBox m_GrpCombo;

    /**
     * Right-hand list backed by m_ChildListModel; its contents are recomputed from the left
     * selection, and its selected entry becomes the second name in the built command.
     */
    private JListEx m_LinkedList;

    /**
     * Relation buttons, all in one ButtonGroup; the selected one supplies the "online
     * local"/"offline local"/"online remote"/"online global" text that displayCmd appends for
     * group links.
     */
    private JRadioButton m_OnlineLocal;

    private JRadioButton m_OfflineLocal;

    private JRadioButton m_OnlineGlobal;

    private JRadioButton m_OnlineRemote;

    /**
     * Dependency strength buttons share a separate ButtonGroup; their word is appended only when
     * m_newDepOptions is true and offline local is not selected.
     */
    JRadioButton m_Soft;

    JRadioButton m_Hard;

    JRadioButton m_Firm;

    JLabel reltnLabel;

    JLabel typeLabel;

    private JLabel m_lblVerb;

    private JLabel m_GrpListLabel;

    private JLabel m_LinkListLabel;

    /**
     * Its NORTH and SOUTH slots are swapped per mode: comboCenterPanel for resource modes and
     * radioPanel for group linking.
     */
    private InsetPanel centerPanel;

    private InsetPanel comboCenterPanel;

    private JPanel radioPanel;

    /**
     * Until setCommandId runs, -1 matches none of the four command ids, so every switch and
     * comparison on it falls to the default or no-op branch.
     */
    private int currentId = -1; // set in setCommandId();

    // reference to ComGen - allows accessing Cmd Objects
    private ComGen m_Comgen = null;

    // Cluster from ComGen
    private Cluster m_Cluster = null;

    /**
     * Holds only the groups for which the user may link or unlink resources, as filtered in
     * fillComboWithGroups.
     */
    private DefaultComboBoxModel m_GrpComboModel = new DefaultComboBoxModel();

    /**
     * Besides backing the left list, it is the candidate pool that fillLinkablesForGroup and
     * fillLinkablesForResource filter, so it must be filled before those run.
     */
    private DefaultListModel m_GrpResListModel = new DefaultListModel();

    /**
     * Each fill method clears this model first, so the right list never mixes candidates from two
     * different selections.
     */
    private DefaultListModel m_ChildListModel = new DefaultListModel();

    /**
     * Stays null until both lists have a selection; getCommandList reports null for both null and
     * a zero-length array.
     */
    private String[] m_BuiltCommands = null;

    // cluster version 117 and greater
    boolean m_newDepOptions = false;

    /**
     * Assigned only when a ComGen is given; fillGroupsList and fillComboWithGroups read it.
     */
    UserPrivileges m_UserPrivileges;

    /**
	 * Constructor for LinkPanel
	 */
    public LinkPanel(ComGen comGen) {
        // The cluster and privileges come from the ComGen, so a null ComGen leaves both unset and
        // the panel without data.
        m_Comgen = comGen;
        if (null != m_Comgen) {
            // The cluster is taken from the ComGen's clus field; the updater for it then supplies
            // the user's privileges.
            m_Cluster = m_Comgen.clus;
            // get user privileges from the cluster's updater
            m_UserPrivileges = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster).getPrivileges();
        }
        // Without a cluster there is no version, so the new dependency options stay off.
        String verStr = (null != m_Cluster) ? m_Cluster.getClusterVersionNo() : null;
        // The version is compared as text, so for example "117" and "120" both enable the
        // firm/soft/hard options while "116" leaves them off.
        if (null != verStr && verStr.compareTo("117") >= 0) {
            m_newDepOptions = true;
        } else {
            m_newDepOptions = false;
        }
        // fillComboWithGroups touches only the combo model, so it can run before layoutComponents
        // creates the JComboBox that wraps that model.
        fillComboWithGroups();
        layoutComponents();
    }

    /**
	 * Method that lays out and presents all the GUI components.
	 */
    private void layoutComponents() {
        setBorder(null);
        // The list and its scroll pane are created here rather than at declaration, so the layout
        // and the fill methods depend on the constructor calling this.
        m_GrpResList = new JListEx(m_GrpResListModel);
        m_GrpResList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every committed change of the left selection recomputes the right list through
        // ResListSelectionListener.
        m_GrpResList.addListSelectionListener(new ResListSelectionListener());
        m_GrpResList.setCellRenderer(new ThorListCellRenderer());
        m_GrpCombo = new JComboBox(m_GrpComboModel);
        m_GrpCombo.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("comgen.tooltip.allgroupslist"));
        m_GrpCombo.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.allgroupslist"));
        // Picking another group in the combo reloads the left list with that group's resources.
        m_GrpCombo.addActionListener(new GrpComboActionListener());
        m_LinkedList = new JListEx(m_ChildListModel);
        m_LinkedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_LinkedList.setCellRenderer(new ThorListCellRenderer());
        // A committed selection in the right list triggers displayCmd, which is how the command
        // text is produced.
        m_LinkedList.addListSelectionListener(new ChildListSelectionListener());
        m_GrpScroll = new JScrollPane(m_GrpResList);
        m_LinksScroll = new JScrollPane(m_LinkedList);
        m_lblVerb = new JLabel();
        m_lblVerb.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        m_lblVerb.setFont(GuiUtil.getFontObject(Font.BOLD, 16));
        m_lblVerb.setHorizontalAlignment(SwingConstants.LEFT);
        // Placeholder text; setCommandId replaces it with the localized title for the chosen mode.
        m_lblVerb.setText("Link");
        /*
		 * Initializing the Radio Buttons.
		 */
        m_OnlineLocal = new JRadioButton(GuiUtil.getLocalString("linkgrpdlg.online.local"));
        // Online local is the default relation, which is also the only relation under which hard
        // dependencies stay enabled.
        m_OnlineLocal.setSelected(true);
        m_OfflineLocal = new JRadioButton(GuiUtil.getLocalString("linkgrpdlg.offline.local"));
        m_OnlineGlobal = new JRadioButton(GuiUtil.getLocalString("linkgrpdlg.online.global"));
        m_OnlineRemote = new JRadioButton(GuiUtil.getLocalString("linkgrpdlg.online.remote"));
        // One listener serves all seven radio buttons; it recomputes which strength buttons are
        // enabled and then rebuilds the command.
        RadioActionListener ral = new RadioActionListener();
        /*
		 * Radio Buttons are added to the listeners.
		 */
        m_OnlineLocal.addActionListener(ral);
        m_OfflineLocal.addActionListener(ral);
        m_OnlineRemote.addActionListener(ral);
        m_OnlineGlobal.addActionListener(ral);
        /*
		 * Initializing the button group.
		 */
        ButtonGroup group = new ButtonGroup();
        // The ButtonGroup keeps at most one relation selected, and since online local starts
        // selected exactly one is selected from here on.
        group.add(m_OfflineLocal);
        group.add(m_OnlineLocal);
        group.add(m_OnlineRemote);
        group.add(m_OnlineGlobal);
        // Soft and hard start unselected and firm selected, matching the default that displayCmd
        // falls back to when neither hard nor soft is chosen.
        m_Soft = new JRadioButton(GuiUtil.getLocalString("linkgrpdlg.softdep"), false);
        m_Hard = new JRadioButton(GuiUtil.getLocalString("linkgrpdlg.harddep"), false);
        m_Firm = new JRadioButton(GuiUtil.getLocalString("linkgrpdlg.firmdep"), true);
        m_Firm.addActionListener(ral);
        m_Soft.addActionListener(ral);
        m_Hard.addActionListener(ral);
        ButtonGroup group1 = new ButtonGroup();
        group1.add(m_Hard);
        group1.add(m_Soft);
        group1.add(m_Firm);
        m_GrpListLabel = new JLabel("Groups");
        m_GrpListLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Both labels start as "Groups" and are retitled by setCommandId for the active mode.
        m_LinkListLabel = new JLabel("Groups");
        m_LinkListLabel.setHorizontalAlignment(SwingConstants.CENTER);
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.setBorder(BorderFactory.createEtchedBorder());
        northPanel.add(BorderLayout.CENTER, m_lblVerb);
        centerPanel = new InsetPanel(20, 10, 10, 20);
        centerPanel.setBorder(null);
        centerPanel.setLayout(new BorderLayout());
        comboCenterPanel = new InsetPanel(0, 5, 5, 0);
        comboCenterPanel.setBorder(null);
        comboCenterPanel.add(m_GrpCombo);
        // The combo starts in the NORTH slot; group modes remove it and resource modes put it
        // back.
        centerPanel.add(BorderLayout.NORTH, comboCenterPanel);
        InsetPanel listCenterPanel = new InsetPanel();
        listCenterPanel.setBorder(null);
        listCenterPanel.setLayout(new BorderLayout());
        // The three-column grid leaves an empty middle panel as a gap between the lists, and
        // labelPanel uses the same grid so each label sits over its list.
        JPanel m_ListsCenterPanel = new JPanel(new GridLayout(1, 3));
        m_ListsCenterPanel.add(m_GrpScroll);
        m_ListsCenterPanel.add(new JPanel());
        m_ListsCenterPanel.add(m_LinksScroll);
        JPanel labelPanel = new JPanel(new GridLayout(1, 3));
        labelPanel.add(m_GrpListLabel);
        labelPanel.add(new JPanel());
        labelPanel.add(m_LinkListLabel);
        listCenterPanel.add(BorderLayout.CENTER, m_ListsCenterPanel);
        listCenterPanel.add(BorderLayout.NORTH, labelPanel);
        centerPanel.add(BorderLayout.CENTER, listCenterPanel);
        // createRadioButtonPanel assigns the radioPanel field, so it must run before radioPanel is
        // added on the next line.
        createRadioButtonPanel();
        centerPanel.add(BorderLayout.SOUTH, radioPanel);
        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, northPanel);
        add(BorderLayout.CENTER, centerPanel);
    } //End of method layoutComponents().

    /**
	 * Method for displaying RadioButton Panel.
	 *
	 */
    public void createRadioButtonPanel() {
        // The relation grid fills row by row: label, online local, offline local, then a blank
        // cell, online remote, online global.
        InsetPanel bottomPanel = new InsetPanel(15, 5, 2, 15);
        bottomPanel.setBorder(BorderFactory.createEtchedBorder());
        GridLayout gridLayout = new GridLayout(2, 3);
        JPanel depPanel = new JPanel(gridLayout);
        depPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        reltnLabel = new JLabel(GuiUtil.getLocalString("linkgrpdlg.type"));
        reltnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        typeLabel = new JLabel(GuiUtil.getLocalString("linkgrpdlg.typedep"));
        typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gridLayout.setHgap(15);
        depPanel.add(reltnLabel);
        depPanel.add(m_OnlineLocal);
        depPanel.add(m_OfflineLocal);
        depPanel.add(new JLabel());
        depPanel.add(m_OnlineRemote);
        depPanel.add(m_OnlineGlobal);
        JPanel typePanel = new JPanel(new GridLayout(1, 3));
        typePanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        typePanel.add(m_Firm);
        typePanel.add(m_Soft);
        typePanel.add(m_Hard);
        JPanel entirePanel = new JPanel();
        BorderLayout bLayout = new BorderLayout();
        entirePanel.setLayout(bLayout);
        bLayout.setHgap(15);
        entirePanel.add(BorderLayout.WEST, typeLabel);
        entirePanel.add(BorderLayout.CENTER, typePanel);
        JPanel whole = new JPanel(new BorderLayout());
        whole.add(BorderLayout.NORTH, new JSeparator());
        whole.add(BorderLayout.CENTER, entirePanel);
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(BorderLayout.CENTER, depPanel);
        // The strength row is shown only for newer clusters; the buttons still exist and fire
        // events otherwise, but displayCmd also checks m_newDepOptions before appending their
        // word.
        if (m_newDepOptions) {
            bottomPanel.add(BorderLayout.SOUTH, whole);
        }
        //create Radio Panel
        radioPanel = new JPanel();
        radioPanel.setLayout(new BorderLayout());
        radioPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        radioPanel.add(BorderLayout.SOUTH, bottomPanel);
    } //End of method createRadioButtonPanel().

    /**
	 * Method that sets the command ID of ComGen/LinkPanel.
	 */
    public void setCommandId(int commId) {
        // The id is stored before the mode is initialized, because the fill methods and the
        // listeners that may fire during it branch on currentId.
        currentId = commId;
        switch(currentId) {
            case ComGen.HAGROUP_LINK:
                initializeAsLinkGroups();
                break;
            case ComGen.HAGROUP_UNLINK:
                initializeAsUnlinkGroups();
                break;
            case ComGen.HARES_LINK:
                initializeAsLinkResources();
                break;
            case ComGen.HARES_UNLINK:
                initializeAsUnlinkResources();
                break;
            default:
                break;
        }
    } //End of method setCommandId().

    /**
	 * Method that initializes the command as Link a group to
	 * another group
	 */
    private void initializeAsLinkGroups() {
        // Group-link mode shows no combo and needs the radio panel; the labels are also bound to
        // their lists for accessibility only in this mode.
        m_lblVerb.setText(GuiUtil.getLocalString("comgen.title.linkgroup"));
        m_GrpListLabel.setText(GuiUtil.getLocalString("comgen.label.title.allgroups"));
        m_LinkListLabel.setText(GuiUtil.getLocalString("comgen.label.title.childgroups"));
        m_GrpListLabel.setLabelFor(m_GrpResList);
        m_GrpResList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.linkallgroups"));
        m_LinkListLabel.setLabelFor(m_LinkedList);
        m_LinkedList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.groupstolink"));
        // Adding to BorderLayout.SOUTH replaces whatever occupied that slot, so the radio panel
        // returns even after a mode that removed it.
        centerPanel.remove(comboCenterPanel);
        centerPanel.add(BorderLayout.SOUTH, radioPanel);
        m_lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
        // fillGroupsList also empties the right list when the user is allowed to link groups, so
        // no stale candidates remain from a previous mode.
        fillGroupsList();
        // setSelected does not fire ActionEvents, so RadioActionListener does not run here; the
        // enabled states that it would set for online local are therefore restored by hand.
        m_OnlineLocal.setSelected(true);
        m_Firm.setSelected(true);
        m_Hard.setEnabled(true);
        m_Soft.setEnabled(true);
        m_Firm.setEnabled(true);
        // Initially sets focus on first components.
        if (null == m_Comgen) {
            m_Hard.transferFocus();
            m_Soft.transferFocus();
            m_Firm.transferFocus();
            m_OnlineLocal.requestFocus();
            m_OnlineGlobal.transferFocus();
            m_OnlineRemote.transferFocus();
            m_OfflineLocal.transferFocus();
        }
        // validate and doLayout make the panel re-layout after components were removed from or
        // added to centerPanel.
        validate();
        doLayout();
    } //End of method initializeAsLinkGroups().

    /**
	 * Method that initializes the command as Link a resource to
	 * another resource.
	 */
    private void initializeAsLinkResources() {
        // Resource-link mode needs the group combo to pick which group's resources to list, and
        // has no dependency options.
        m_lblVerb.setText(GuiUtil.getLocalString("comgen.title.linkres"));
        m_GrpListLabel.setText(GuiUtil.getLocalString("comgen.label.title.allres"));
        m_LinkListLabel.setText(GuiUtil.getLocalString("comgen.label.title.childres"));
        m_GrpResList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.linkallresources"));
        m_LinkedList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.resourcestolink"));
        m_lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
        // Removal happens before the combo is added back to NORTH, and neither call fails if the
        // component is already absent or present.
        centerPanel.remove(radioPanel);
        centerPanel.add(BorderLayout.NORTH, comboCenterPanel);
        // The combo is refilled first because fillResourcesList reads the combo's selected index
        // to pick the group.
        fillComboWithGroups();
        fillResourcesList();
        validate();
        doLayout();
    } //End of method initializeAsLinkResources().

    /**
	 * Method that initializes the command as UnLink a group from
	 * another group.
	 */
    private void initializeAsUnlinkGroups() {
        // Group-unlink mode needs neither the combo nor the dependency options, because unlinking
        // names only the two groups.
        m_lblVerb.setText(GuiUtil.getLocalString("comgen.title.unlinkgroup"));
        m_GrpListLabel.setText(GuiUtil.getLocalString("comgen.label.title.allgroups"));
        m_LinkListLabel.setText(GuiUtil.getLocalString("comgen.label.title.childgroups"));
        m_GrpResList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.unlinkallgroups"));
        m_LinkedList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.groupstounlink"));
        m_lblVerb.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
        // Both optional blocks are removed, leaving only the two lists under the title.
        centerPanel.remove(comboCenterPanel);
        centerPanel.remove(radioPanel);
        fillGroupsList();
        validate();
        doLayout();
    } //End of method initializeAsUnLinkGroups().

    /**
	 * Method that initializes the command as UnLink a resources 
	 * from another resource.
	 */
    private void initializeAsUnlinkResources() {
        // Resource-unlink mode mirrors resource-link mode, differing only in its texts and in how
        // the right list is filled.
        m_lblVerb.setText(GuiUtil.getLocalString("comgen.title.unlinkres"));
        m_GrpListLabel.setText(GuiUtil.getLocalString("comgen.label.title.allres"));
        m_LinkListLabel.setText(GuiUtil.getLocalString("comgen.label.title.childres"));
        m_GrpResList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.unlinkallresources"));
        m_LinkedList.setToolTipText(GuiUtil.getLocalString("comgen.tooltip.resourcestounlink"));
        m_lblVerb.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
        // The combo is put back in NORTH before the radio panel is removed; the two changes are
        // independent of each other.
        centerPanel.add(BorderLayout.NORTH, comboCenterPanel);
        centerPanel.remove(radioPanel);
        fillComboWithGroups();
        fillResourcesList();
        validate();
        doLayout();
    } //End of method initializeAsUnLinkResources().

    /**
	 * Method for retrieving list of groups to be filled.
	 */
    private void fillGroupsList() {
        // Clearing first means that a user without the group link/unlink privilege sees an empty
        // left list.
        m_GrpResListModel.clear();
        if (!m_UserPrivileges.isGroupLinkUnlinkAllowed()) {
            return;
        }
        // Groups appear in the order the cluster's group list iterates them.
        Iterator valueIter = m_Cluster.allGrpsList().valueIterator();
        while (valueIter.hasNext()) {
            m_GrpResListModel.addElement(valueIter.next());
        }
        // empty list of Linkables
        emptyChildList();
    } //End of method fillGroupsList().

    /**
     * Fill list with Resources of the Group selected in the combo
     */
    private void fillResourcesList() {
        // NOTE:  if combo is empty, index will be -1 !!
        int indx = m_GrpCombo.getSelectedIndex();
        // An empty combo gives -1, so both lists keep their previous contents instead of being
        // reloaded.
        if (indx > -1) {
            fillResourcesForGroup((Group) m_GrpComboModel.getElementAt(indx));
            // empty list of Linkables
            emptyChildList();
        }
    }

    /**
	 * Method for setting title icon - for implementing <IPanelUI>
	 */
    public void setTitleIcon(ImageIcon anIcon) {
    }

    /**
	 * Method for setting title text - for implementing <IPanelUI>
	 */
    public void setTitleText(String aText) {
    }

    /**
	 * Method for setting title tooltip text - for implementing <IPanelUI>
	 */
    public void setTitleTooltip(String aText) {
    }

    /**
	 * Method for receipt of notifications from <Thor>.
	 * Refreshes the lists affected by the change.
	 */
    public void changeOccured(NotifyMsg notifyMsg) {
        // A modify notification changes no list membership, so a repaint is enough for the
        // renderers to show updated object state.
        if (notifyMsg.act == NotifyMsg.ACT_MODIFY) {
            repaint();
        } else {
            ThorObject actor = notifyMsg.obj;
            ThorObject acted_on = (ThorObject) (notifyMsg.sub);
            // skip messages without a sub object
            if (null == notifyMsg.sub) {
                return;
            }
            int act = notifyMsg.act;
            // Only populate, add, delete, link and unlink notifications can change which entries
            // the lists hold; every other action is ignored.
            if (act != NotifyMsg.ACT_POPULATE && act != NotifyMsg.ACT_ADD && act != NotifyMsg.ACT_DELETE && act != NotifyMsg.ACT_LINK && act != NotifyMsg.ACT_UNLINK) {
                return;
            }
            // A group was added or deleted: group modes reload the left list, while resource modes
            // reload the combo, whose entries are groups.
            if ((act == NotifyMsg.ACT_ADD || act == NotifyMsg.ACT_DELETE) && acted_on.thorTypeIndex() == ThorObject.INDX_GROUP) {
                if (currentId == ComGen.HAGROUP_LINK || currentId == ComGen.HAGROUP_UNLINK) {
                    fillGroupsList();
                } else if (currentId == ComGen.HARES_LINK || currentId == ComGen.HARES_UNLINK) {
                    fillComboWithGroups();
                    m_GrpCombo.validate();
                }
            } else if ((act == NotifyMsg.ACT_ADD || act == NotifyMsg.ACT_DELETE) && acted_on.thorTypeIndex() == ThorObject.INDX_RESOURCE) {
                if (currentId == ComGen.HARES_LINK || currentId == ComGen.HARES_UNLINK) {
                    fillResourcesList();
                }
            } else if ((act == NotifyMsg.ACT_LINK || act == NotifyMsg.ACT_UNLINK) && acted_on.thorTypeIndex() == ThorObject.INDX_GROUP) {
                if (currentId == ComGen.HAGROUP_LINK || currentId == ComGen.HAGROUP_UNLINK) {
                    String grpName = actor.name();
                    Group currSelGrp = (Group) m_GrpResList.getSelectedValue();
                    if (null == currSelGrp || !currSelGrp.name().equals(grpName)) {
                        return;
                    }
                    if (currentId == ComGen.HAGROUP_LINK) {
                        fillLinkablesForGroup(currSelGrp);
                    } else if (currentId == ComGen.HAGROUP_UNLINK) {
                        fillUnlinkablesForGroup(currSelGrp);
                    }
                }
            } else if ((act == NotifyMsg.ACT_LINK || act == NotifyMsg.ACT_UNLINK) && acted_on.thorTypeIndex() == ThorObject.INDX_RESOURCE && (currentId == ComGen.HARES_LINK || currentId == ComGen.HARES_UNLINK)) {
                String resName = actor.name();
                Resource currSelRes = (Resource) m_GrpResList.getSelectedValue();
                if (null == currSelRes || !currSelRes.name().equals(resName)) {
                    return;
                }
                if (currentId == ComGen.HARES_LINK) {
                    fillLinkablesForResource(currSelRes);
                } else if (currentId == ComGen.HARES_UNLINK) {
                    fillUnlinkablesForResource(currSelRes);
                }
            }
        }
    } //End of method changeOccured(NotifyMsg notifyMsg).

    /**
	 * Method returns the command list for implementing <ICommandList> interface
	 */
    public String[] getCommandList() {
        // Callers get null rather than an empty array when no command has been built.
        if ((m_BuiltCommands == null) || (m_BuiltCommands.length == 0)) {
            return null;
        }
        return m_BuiltCommands;
    }

    /**
	 * Method for implementing <IPanelUI> interface 
	 */
    public JPanel getPanel() {
        return this;
    }

    /**
	 * Method that displays the command in the commandTextPane
	 */
    public void displayCmd() {
        //Forms command based on commandId.
        String action = "";
        // With a ComGen the verb comes from its command object for currentId; the literals below
        // serve only when there is no ComGen.
        if (m_Comgen != null) {
            action = m_Comgen.getCmd(currentId).getCmd();
        } else {
            switch(currentId) {
                case ComGen.HAGROUP_LINK:
                    action = "hagrp -link";
                    break;
                case ComGen.HAGROUP_UNLINK:
                    action = "hagrp -unlink";
                    break;
                case ComGen.HARES_LINK:
                    action = "hares -link";
                    break;
                case ComGen.HARES_UNLINK:
                    action = "hares -unlink";
                    break;
                default:
                    break;
            }
        }
        // A command needs an entry in both lists; an index of -1 on either side falls through to
        // the code that clears the text and disables Finish.
        int selIndex1 = m_GrpResList.getSelectedIndex();
        int selIndex2 = m_LinkedList.getSelectedIndex();
        if (selIndex1 != -1 && selIndex2 != -1) {
            String first = ((ThorObject) m_GrpResListModel.elementAt(selIndex1)).name();
            String second = ((ThorObject) m_ChildListModel.elementAt(selIndex2)).name();
            if (first != null && second != null) {
                //Forming the command.			
                m_BuiltCommands = new String[1];
                m_BuiltCommands[0] = action + " " + first + " " + second;
                String depType = "";
                // Only group links take a dependency clause; the other three modes append " " plus
                // an empty string, ending the command in a space.
                if (currentId == ComGen.HAGROUP_LINK) {
                    if (m_OnlineLocal.isSelected()) {
                        depType = "online local";
                    } else if (m_OnlineGlobal.isSelected()) {
                        depType = "online global";
                    } else if (m_OnlineRemote.isSelected()) {
                        depType = "online remote";
                    } else if (m_OfflineLocal.isSelected()) {
                        depType = "offline local";
                    }
                    //depType should not be appended if OfflineLc is selected
                    if (!m_OfflineLocal.isSelected() && m_newDepOptions) {
                        if (m_Hard.isSelected()) {
                            depType = depType + " " + "hard";
                        } else if (m_Soft.isSelected()) {
                            depType = depType + " " + "soft";
                        } else {
                            depType = depType + " " + "firm";
                        }
                    }
                }
                m_BuiltCommands[0] += " " + depType;
                // The command text is handed to ComGen and Finish is enabled only when a ComGen
                // exists; m_BuiltCommands keeps the command either way.
                if (m_Comgen != null) {
                    m_Comgen.setCommmandText(m_BuiltCommands);
                }
                if (m_Comgen != null) {
                    m_Comgen.enableFinish();
                }
                return;
            }
            // If either object has no name, the method returns without changing the command text
            // or the Finish state.
            return;
        }
        // Reached when a list has no selection; Finish is disabled and the displayed command is
        // cleared.
        m_Comgen.disableFinish();
        m_Comgen.setCommmandText("");
    }

    /**
	 * Method for implementing <IPanelUI> interface
	 */
    public String getDialogTitle() {
        // The dialog title is the same for all four modes.
        return "Link";
    }

    /**
	 * Method for implementing <IPanelUI> interface
	 */
    public String getEntityName() {
        return null;
    }

    /**
	 * Method for implementing <IPanelUI> interface
	 */
    public void reset() {
        // Only the built command is forgotten; the lists, the selections and the current mode stay
        // as they are.
        m_BuiltCommands = null;
    }

    /**
     * Does nothing without a cluster; otherwise it rebuilds the combo from scratch, keeping only
     * groups whose resources the user may link or unlink.
     */
    private void fillComboWithGroups() {
        if (null == m_Cluster) {
            return;
        }
        m_GrpComboModel.removeAllElements();
        Iterator valueIter = m_Cluster.allGrpsList().valueIterator();
        while (valueIter.hasNext()) {
            Group gr = (Group) valueIter.next();
            // only groups whose resources the user may link/unlink
            if (!m_UserPrivileges.isResourceLinkUnlinkAllowed(gr)) {
                continue;
            }
            m_GrpComboModel.addElement(gr);
        }
    } // End of method fillComboWithGroups()

    /**
     * Any combo action, whether from the user or from the model, reloads the left list for the
     * now-selected group.
     */
    public class GrpComboActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            fillResourcesList();
        }
    } // End of inner-class GrpComboActionListener 

    /**
     * Replaces the left list with the group's resources; the right list is not cleared here, which
     * is why fillResourcesList empties it afterwards.
     */
    private void fillResourcesForGroup(Group theGrp) {
        m_GrpResListModel.clear();
        ResourceList resList = theGrp.allResList();
        if (resList.count() > 0) {
            Iterator valueIter = resList.valueIterator();
            while (valueIter.hasNext()) {
                m_GrpResListModel.addElement(valueIter.next());
            }
        }
    }

    private void emptyChildList() {
        m_ChildListModel.clear();
    }

    /**
     * Walks up the container chain to the nearest Frame, or returns null when the panel is not yet
     * inside one.
     */
    protected Frame getFrame() {
        Container owner = getParent();
        while (null != owner) {
            if (owner instanceof Frame) {
                return (Frame) owner;
            }
            owner = owner.getParent();
        }
        return null;
    }

    /**
	 * Inner-class catch Group/Resource selection in m_GrpResList
	 */
    class ResListSelectionListener implements ListSelectionListener {

        /**
         * A wait cursor covers the candidate computation and the default cursor is restored at the
         * end of a completed run.
         */
        public void valueChanged(ListSelectionEvent e) {
            Frame f = getFrame();
            if (null != f) {
                f.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            if (e.getValueIsAdjusting()) {
                return;
            }
            JList src = (JList) e.getSource();
            if (!src.isEnabled()) {
                return;
            }
            // disable Finish
            if (null != m_Comgen) {
                // A new left selection invalidates any built command until a candidate is chosen
                // again, so Finish is turned off first.
                m_Comgen.disableFinish();
            }
            // reset list of Linkables
            emptyChildList();
            Group grp;
            Resource res;
            switch(currentId) {
                case ComGen.HAGROUP_LINK:
                    // src is m_GrpResList
                    grp = (Group) src.getSelectedValue();
                    if (grp != null) {
                        fillLinkablesForGroup(grp);
                    }
                    break;
                case ComGen.HAGROUP_UNLINK:
                    // src is m_GrpResList
                    grp = (Group) src.getSelectedValue();
                    if (grp != null) {
                        fillUnlinkablesForGroup(grp);
                    }
                    break;
                case ComGen.HARES_LINK:
                    // src is m_GrpResList
                    res = (Resource) src.getSelectedValue();
                    if (res != null) {
                        fillLinkablesForResource(res);
                    }
                    break;
                case ComGen.HARES_UNLINK:
                    // src is m_GrpResList
                    res = (Resource) src.getSelectedValue();
                    if (res != null) {
                        fillUnlinkablesForResource(res);
                    }
                    break;
                default:
                    break;
            }
            if (null != f) {
                f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    } // End of inner-class ResListSelectionListener

    /**
     * Candidates are the left-list entries minus the resource's ascendants, its current children
     * and itself, compared by identity; e.g. left [R1,R2,R3,R4] with R2 selected, R1 an ascendant
     * and R3 a child leaves [R4].
     */
    private void fillLinkablesForResource(Resource selRes) {
        m_ChildListModel.clear();
        // Working on an array copy lets entries be nulled out without touching the left list's own
        // model.
        Object[] all = m_GrpResListModel.toArray();
        ThorGraphObject[] ascs = selRes.allMyAscendents();
        ThorGraphObject[] chls = selRes.myChildren();
        if (null == all) {
            return;
        }
        if (0 == all.length) {
            return;
        }
        // NULLify all entries which must not be displayed any more
        if (null != ascs) {
            for (int i = 0; i < ascs.length; i++) {
                ThorGraphObject currAsc = ascs[i];
                for (int j = 0; j < all.length; j++) {
                    // The inner loop stops at the first identical entry, so each ascendant removes
                    // at most one entry from the copy.
                    if (all[j] == currAsc) {
                        all[j] = null;
                        break;
                    }
                }
            }
        }
        if (null != chls) {
            for (int i = 0; i < chls.length; i++) {
                ThorGraphObject currChl = chls[i];
                for (int j = 0; j < all.length; j++) {
                    if (all[j] == currChl) {
                        all[j] = null;
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < all.length; i++) {
            if (all[i] == selRes) {
                all[i] = null;
                break;
            }
        }
        // --- copy all entries to List
        for (int i = 0; i < all.length; i++) {
            if (all[i] != null) {
                m_ChildListModel.addElement(all[i]);
            }
        }
    }

    /**
	 * Initializes the m_ChildListModel with groups which can be linked.
	 */
    private void fillLinkablesForGroup(Group selGrp) {
        // Applies the same identity filtering as fillLinkablesForResource to groups: e.g. with
        // groups [A,B,C,D], B selected, A an ascendant and C a child, only D can be linked.
        m_ChildListModel.clear();
        // keep all entries of m_GrpResList in an Object[]
        Object[] all = m_GrpResListModel.toArray();
        ThorGraphObject[] ascs = selGrp.allMyAscendents();
        ThorGraphObject[] chls = selGrp.myChildren();
        // The ascendants and children are fetched before these early returns, so they are queried
        // even when the pool is empty.
        if (null == all) {
            return;
        }
        if (0 == all.length) {
            return;
        }
        // NULLify all Grps which must not be displayed any more
        if (null != ascs) {
            for (int i = 0; i < ascs.length; i++) {
                ThorGraphObject currAsc = ascs[i];
                for (int j = 0; j < all.length; j++) {
                    if (all[j] == currAsc) {
                        all[j] = null;
                        break;
                    }
                }
            }
        }
        if (null != chls) {
            for (int i = 0; i < chls.length; i++) {
                ThorGraphObject currChl = chls[i];
                for (int j = 0; j < all.length; j++) {
                    if (all[j] == currChl) {
                        all[j] = null;
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < all.length; i++) {
            if (all[i] == selGrp) {
                all[i] = null;
                break;
            }
        }
        // --- copy all entries to List
        for (int i = 0; i < all.length; i++) {
            if (all[i] != null) {
                m_ChildListModel.addElement(all[i]);
            }
        }
    }

    /**
     * For unlinking, the candidates are simply the resource's current children, in the order
     * myChildren returns them, and are not filtered against the left list.
     */
    private void fillUnlinkablesForResource(Resource selRes) {
        m_ChildListModel.clear();
        // we just need all children of the resource
        ThorGraphObject[] chls = selRes.myChildren();
        if (null == chls) {
            return;
        }
        if (0 == chls.length) {
            return;
        }
        // copy all children of selRes to List
        for (int i = 0; i < chls.length; i++) {
            if (chls[i] != null) {
                m_ChildListModel.addElement(chls[i]);
            }
        }
    }

    /**
	 * Initializes the m_ChildListModel with groups which can be unlinked.
	 */
    private void fillUnlinkablesForGroup(Group selGrp) {
        // For unlinking, the candidates are exactly the group's current children; null entries are
        // skipped.
        m_ChildListModel.clear();
        // we just need all children of the group
        ThorGraphObject[] chls = selGrp.myChildren();
        if (null == chls) {
            return;
        }
        if (0 == chls.length) {
            return;
        }
        // copy all children of selGrp to List
        for (int i = 0; i < chls.length; i++) {
            if (chls[i] != null) {
                m_ChildListModel.addElement(chls[i]);
            }
        }
    }

    /**
	 * Inner-class catches child selection.
	 */
    class ChildListSelectionListener implements ListSelectionListener {

        /**
         * Fires displayCmd only for committed selections, so a drag across the right list builds
         * the command once.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            JList childList = (JList) e.getSource();
            if (!childList.isEnabled()) {
                return;
            }
            displayCmd();
        }
    } // End of inner-class ChildListSelectionListener

    /**
	 * Inner-class catches Radio Button actions.
	 */
    class RadioActionListener implements ActionListener {

        /**
         * Offline local forces firm and disables all three strength buttons; any online relation
         * enables soft and firm, and hard only under online local, so switching from online local
         * with hard selected to online remote moves the choice to firm.
         */
        public void actionPerformed(ActionEvent e) {
            if (m_OfflineLocal.isSelected()) {
                m_Firm.setSelected(true);
                m_Soft.setEnabled(false);
                m_Firm.setEnabled(false);
                m_Hard.setEnabled(false);
            } else {
                m_Soft.setEnabled(true);
                m_Firm.setEnabled(true);
                if (m_OnlineLocal.isSelected()) {
                    m_Hard.setEnabled(true);
                } else {
                    if (m_Hard.isSelected()) {
                        m_Firm.setSelected(true);
                    }
                    m_Hard.setEnabled(false);
                }
            }
            // The command is rebuilt after every radio click so the text reflects the new relation
            // and strength at once.
            displayCmd();
        }
    } // End of inner-class RadioActionListener

    /**
     * Empties the data models and the panel's direct child containers; the lists stay referenced
     * by their fields but hold no data afterwards.
     */
    public void cleaningUp() {
        m_BuiltCommands = null;
        m_GrpComboModel.removeAllElements();
        m_GrpResListModel.clear();
        m_ChildListModel.clear();
        // Each direct child that is a Container is emptied but left attached to this panel; other
        // children are removed outright.
        int childcount = getComponentCount();
        for (int i = 0; i < childcount; i++) {
            Component childCmp = getComponent(i);
            if (childCmp instanceof Container) {
                ((Container) childCmp).removeAll();
            } else {
                remove(childCmp);
            }
        }
    } //End of method cleaningUp().

    /**
     * Does nothing here; the lists are refreshed by changeOccured and the selection listeners
     * instead.
     */
    public void refreshView() {
    }
} //End of Class LinkPanel.

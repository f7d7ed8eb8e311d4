/*
 * First page of the remote-group wizard; it asks for a new resource name and the service group to
 * hold it. On first display the group combo is filled once with the groups the current user
 * administers. Next is enabled only while the name field has text, tracked by the key adapter and
 * by showing(). actOnNext rejects a name already used by a resource in the cluster, otherwise
 * stores the group and resource names on the wizard and advances. Any combo selection sets the
 * static RGAWizard.m_isGrpChanged flag.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;

public class RGAWizFirstPage extends DefaultWizardPage {

    public static final String PAGE_ID = "RGAWizFirstPage";

    private RGAWizard m_cteamWizard = null;

    private InformationPanel m_panel = null;

    private Cluster m_cluster = null;

    private String m_resName = null;

    private String m_grpName = null;

    private JLabel m_resLabel = null;

    private JLabel m_grpLabel = null;

    private CustomTextField m_resField = null;

    private JComboBox m_grpCombo = null;

    /**
     * Initialised with the field, so it already exists when getResNameField attaches it during the
     * constructor.
     */
    private RGroupKeyAdapter m_keyAdapter = new RGroupKeyAdapter();

    /**
     * Makes showing() fill the group combo only on the first visit, keeping later selections.
     */
    private boolean m_firstVisit = true;

    public RGAWizFirstPage(RGAWizard wiz, String previousPage, String nextPage) {
        super(wiz, PAGE_ID, previousPage, nextPage);
        m_cteamWizard = wiz;
        // Cached for noDuplicate's resource lookup.
        m_cluster = m_cteamWizard.getCluster();
        layoutComponents();
        addListenersToComp();
        setToolTip();
        setAccessibleDesc();
    }

    private void layoutComponents() {
        m_panel = m_parentHandle.getInfoPanel();
        m_panel.setTitleLabel(GuiUtil
                .getLocalString("remotegroup.firstPage.title"));
        m_panel.setTextArea(GuiUtil
                .getLocalString("remotegroup.firstPage.info"));
        m_resLabel = new JLabel(GuiUtil
                .getLocalString("remotegroup.firstpage.resname.label"),
                SwingConstants.LEFT);
        m_grpLabel = new JLabel(GuiUtil
                .getLocalString("remotegroup.firstpage.grpname.label"),
                SwingConstants.LEFT);
        m_resField = getResNameField();
        m_grpCombo = new JComboBox();
        m_resLabel.setLabelFor(m_resField);
        m_grpLabel.setLabelFor(m_grpCombo);
        // make both the labels same size
        m_resLabel.setPreferredSize(getLabelDimension());
        m_grpLabel.setPreferredSize(getLabelDimension());
        Font f = Prefs.getLabelFont();
        setFont(f);
        JPanel panel = new InsetPanel(10, 50, 150, 10);
        panel.setFont(f);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        m_resField.setMaximumSize(m_resField.getPreferredSize());
        // The combo takes the text field's preferred size so the two rows line up.
        m_grpCombo.setPreferredSize(m_resField.getPreferredSize());
        JPanel panel1 = new InsetPanel(4, 4, 4, 4);
        panel1.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
        panel1.add(m_resLabel);
        panel1.add(m_resField);
        JPanel panel2 = new InsetPanel(4, 4, 4, 4);
        panel2.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
        panel2.add(m_grpLabel);
        panel2.add(m_grpCombo);
        panel.add(panel1);
        panel.add(panel2);
        setLayout(new BorderLayout());
        add(m_panel, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
    }

    private void addListenersToComp() {
        m_grpCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                // Index -1 means no selection and is ignored. Selections made by fillGrpCombo also
                // arrive here, not only choices by the user.
                if (m_grpCombo.getSelectedIndex() != -1) {
                    RGAWizard.m_isGrpChanged = true;
                }
            }
        });
    }

    private void setAccessibleDesc() {
        m_resField.getAccessibleContext().setAccessibleName(
                GuiUtil.getLocalString("remotegroup.firstpage.resname.daname"));
        m_grpCombo.getAccessibleContext().setAccessibleName(
                GuiUtil.getLocalString("remotegroup.firstpage.grpname.daname"));
    }

    private void setToolTip() {
    }

    /**
     * Lists only groups the current user administers, leaving out ClusterService and groups that
     * contain a cluster list. With none to offer the wizard is closed after an error. A null list
     * is treated the same way.
     */
    private void fillGrpCombo() {
        Cluster cluster = m_cteamWizard.getCluster();
        // The current user from the cluster's updater is the one whose admin privilege each group
        // is checked against.
        String user = ClusterPool.getPool()
                .getClusterUpdaterFor(cluster).getCurrentUser();
        m_grpCombo.removeAllItems();
        ThorList list = cluster.allGrpsList();
        if (list == null || list.count() == 0) {
            DialogBox.showError(m_cteamWizard, GuiUtil
                    .getErrorString("1010"), GuiUtil.getLocalString(
                    "err.title.host", new Object[] { m_cteamWizard.getCluster()
                            .getClusterName() }));
            m_cteamWizard.dispose();
            return;
        } else {
            for (int i = 0; i < list.count(); i++) {
                Group grp = (Group) list.elementAt(i);
                if (!grp.name().equals("ClusterService")
                        && grp.hasAdminPrivilege(user)
                        && !grp.containsClusterList()) {
                    m_grpCombo.addItem(grp);
                }
            }
            if (m_grpCombo.getItemCount() == 0) {
                DialogBox.showError(m_cteamWizard, GuiUtil
                        .getErrorString("1010"), GuiUtil.getLocalString(
                        "err.title.host", new Object[] { m_cteamWizard
                                .getCluster().getClusterName() }));
                m_cteamWizard.dispose();
                return;
            } else {
                // A group already chosen on the wizard is reselected; otherwise the first listed
                // group is selected.
                if (m_cteamWizard.m_grp != null) {
                    m_grpCombo.setSelectedItem(m_cteamWizard.m_grp);
                } else {
                    m_grpCombo.setSelectedIndex(0);
                }
            }
        }
    }

    /**
     * 25-column object-name field that rejects special characters at the start; the key adapter
     * drives the Next button from its contents.
     */
    private CustomTextField getResNameField() {
        CustomTextField field = CustomTextField.getVCSObjectNameTextField(25);

        field.donotAllowSpecialCharInBeg();
        field.setRequestFocusEnabled(true);
        field.requestFocus();
        field.addKeyListener(m_keyAdapter);
        return field;
    }

    public void actOnCancel() {
        super.actOnCancel();
        m_cteamWizard.dispose();
    }

    public String actOnNext() {
        // Surrounding blanks are dropped from the resource name, and the group name is the
        // selected Group's toString.
        m_resName = m_resField.getText().trim();
        m_grpName = m_grpCombo.getSelectedItem().toString();
        // The names are stored on the wizard only after the duplicate check passes; a failed check
        // keeps the wizard on this page.
        if (noDuplicate()) {
            m_cteamWizard.setGrpName(m_grpName);
            m_cteamWizard.setResName(m_resName);
            return super.actOnNext();
        } else {
            return RGAWizFirstPage.PAGE_ID;
        }
    }

    /**
     * An empty name passes. A name already in allResList, e.g. "app1", shows error 20, clears the
     * field, refocuses it and returns false.
     */
    private boolean noDuplicate() {
        if (m_resName != null && m_resName.length() != 0) {
            if (m_cluster.allResList().get(m_resName) != null) {
                Object[] mesArg = { m_resName };
                DialogBox.showError(GuiUtil.getParentFrame(this), GuiUtil
                        .getErrorString("20", mesArg), GuiUtil
                        .getLocalString("err.title.host", new Object[] { m_cluster
                                .getClusterName() }));
                m_resField.setText("");
                m_resField.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * The combo is filled before the super call. Next is disabled when the trimmed name is empty,
     * otherwise its enabled state is left as it was. The method always returns true.
     */
    public boolean showing() {
        if (m_firstVisit) {
            fillGrpCombo();
            m_firstVisit = false;
        }
        m_cteamWizard.showingPage(PAGE_ID);
        super.showing();

        (m_parentHandle.getControlBar().getNextButton()).setVisible(true);
        if (m_resField != null) {
            if ((m_resField.getText().trim()).compareTo("") == 0) {
                (m_parentHandle.getControlBar().getNextButton())
                        .setEnabled(false);
            }
        } else {
            (m_parentHandle.getControlBar().getNextButton()).setEnabled(false);
        }

        (m_parentHandle.getControlBar().getPreviousButton()).setVisible(true);
        (m_parentHandle.getControlBar().getFinishButton()).setVisible(false);

        return true;
    }

    /**
     * Enables Next, makes it focusable and moves focus to it.
     */
    public void actOnFocus() {
        (m_parentHandle.getControlBar().getNextButton()).setEnabled(true);
        (m_parentHandle.getControlBar().getNextButton()).setFocusable(true);
        (m_parentHandle.getControlBar().getNextButton()).requestFocus();
    }

    public void updateIconFontSize() {
        if (m_panel != null) {
            m_panel.updateIconFontSize();
        }
    }

    public void updateLnF() {
        if (m_panel != null) {
            m_panel.updateLnF();
        }
    }

    private Dimension dim = null;

    /**
     * Computed once and cached. Width is the wider label's text width plus 10 and height is the
     * font height plus 4; e.g. 80 and 95 pixel labels give 105. The first call comes before the
     * page font is set to the label font, so it measures with the page's earlier font.
     */
    private Dimension getLabelDimension() {
        if (dim == null) {
            FontMetrics metrics = getFontMetrics(getFont());
            int resWidth = metrics.stringWidth(m_resLabel.getText());
            int grpWidth = metrics.stringWidth(m_grpLabel.getText());
            int maxWidth = resWidth > grpWidth ? resWidth : grpWidth;
            dim = new Dimension(maxWidth + 10, metrics.getHeight() + 4);
        }
        return dim;
    }

    /**
     * After each key release, Next is enabled if the field holds any characters, blanks included,
     * and disabled when it is empty.
     */
    class RGroupKeyAdapter extends KeyAdapter {
        public void keyReleased(KeyEvent evt) {
            String rName = m_resField.getText();
            if (rName != null && rName.length() != 0) {
                m_cteamWizard.getControlBar().getNextButton().setEnabled(true);
            } else {
                m_cteamWizard.getControlBar().getNextButton()
                        .setEnabled(false);
            }
        }

    }
}

/*
 * Last page of the remote-group wizard; it reports whether the resource was added and whether the
 * follow-up commands ran. showing() appends a failure, success, or success-with-errors message to
 * a text pane, built from the wizard's resource name, group name and failed-command list, and then
 * leaves Finish as the one usable button. actOnFinish logs out every connection of the cluster's
 * MultiIpmConnector before quitting and disposing the wizard. Icon, font and look-and-feel updates
 * reapply the label font and the page background to the pane.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.cluster.MultiIpmConnector;

public class RGAWizFinishStage extends DefaultWizardPage {

    public static final String PAGE_ID = "RemoteGroupFinishPage";

    /**
     * Declared as Wizard, but showing and actOnFinish cast it to RGAWizard, so this page works
     * only inside an RGAWizard.
     */
    private Wizard cteamCreationWiz = null;

    private String m_prevPageName = null;

    private JTextPane pane = null;

    InformationPanel m_panel = null;

    public RGAWizFinishStage(Wizard cteamCreationWiz, String prevPage,
            String nextPage) {
        super(cteamCreationWiz, PAGE_ID, prevPage, nextPage);
        this.cteamCreationWiz = cteamCreationWiz;
        this.m_prevPageName = prevPage;
        layoutComponents();
    }

    private void layoutComponents() {
        m_panel = m_parentHandle.getInfoPanel();

        m_panel.setTitleLabel(GuiUtil
                .getLocalString("remotegroup.finish.text"));

        pane = GuiUtil.getTextPane(this);

        JPanel panel = new InsetPanel(20, 10, 20, 20);
        panel.setLayout(new BorderLayout());
        panel.add(BorderLayout.CENTER, pane);
        JPanel panel1 = new InsetPanel();
        panel1.setLayout(new BorderLayout());
        panel1.add(BorderLayout.NORTH, m_panel);
        panel1.add(BorderLayout.CENTER, panel);

        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, panel1);

    }

    private void setAccessibleDesc() {

    }

    private void setToolTip() {

    }

    public void actOnCancel() {
        super.actOnCancel();
        cteamCreationWiz.dispose();
    }

    public String actOnPrevious() {
        return m_prevPageName;
    }

    public void actOnFinish() {
        // The connector instance is looked up by cluster name and VSS flag. It can be null, in
        // which case there is nothing to log out.
        RGAWizard control = (RGAWizard) cteamCreationWiz;
        MultiIpmConnector multiConnector = MultiIpmConnector
                .getInstance(control.getCluster().getClusterName(),
                        control.getCluster().isVSSSecurityEnabled());
        if (multiConnector != null) {
            multiConnector.logoutAll();
        }
        super.actOnFinish();
        cteamCreationWiz.quitAction();
        cteamCreationWiz.dispose();
    }

    public boolean showing() {
        super.showing();

        cteamCreationWiz.showingPage(PAGE_ID);

        RGAWizard control = (RGAWizard) cteamCreationWiz;
        Vector failedCmd = new Vector();
        failedCmd = control.getFailedCmd();

        Object[] mesArg1 = { control.getResName() };
        Object[] mesArg2 = { control.getGrpName() };

        // When the resource add fails, only the first failed command is shown after the failure
        // message.
        if (control.isResAddCmdFailed()) {

            // Each message is appended to the pane's current text rather than replacing it.
            pane.setText(pane.getText()
                    + "\n"
                    + GuiUtil.getLocalString(
                            "remotegroup.finishstage.failure", mesArg1));

            if (failedCmd.size() != 0) {

                pane.setText(pane.getText() + "\n" + failedCmd.get(0));
            }
        }

        else {
            pane.setText(pane.getText()
                    + "\n"
                    + GuiUtil.getLocalString(
                            "remotegroup.finishstage.success", mesArg1));

            // If the follow-up commands succeeded, a post-configuration note naming the group is
            // added. Otherwise the error text follows with every failed command numbered from 1,
            // e.g. "1. cmdA" then "2. cmdB".
            if (control.isFireCmdSuccess()) {

                pane.setText(pane.getText()
                        + "\n\n"
                        + GuiUtil.getLocalString(
                                "remotegroup.finishstage.postconfig", mesArg2));
            }

            else {
                pane.setText(pane.getText()
                        + GuiUtil.getLocalString(
                                "remotegroup.finishstage.error", mesArg1));
                if (failedCmd.size() != 0) {
                    for (int i = 0; i < failedCmd.size(); i++) {
                        pane.setText(pane.getText() + "\n" + (i + 1) + ". "
                                + failedCmd.get(i));
                    }
                }

            }

        }

        // Applies the preferred label font after the text is set, the same font updateTextPane
        // applies.
        pane.setFont(Prefs.getPrefs().getLabelFont());

        (m_parentHandle.getControlBar().getFinishButton()).setVisible(true);
        (m_parentHandle.getControlBar().getFinishButton()).setEnabled(true);
        (m_parentHandle.getControlBar().getFinishButton()).requestFocus();
        (m_parentHandle.getControlBar().getCancelButton()).setEnabled(false);

        (m_parentHandle.getControlBar().getPreviousButton()).setVisible(false);
        (m_parentHandle.getControlBar().getNextButton()).setVisible(false);

        return super.showing();
    }

    public void updateIconFontSize() {
        if (m_panel != null) {
            m_panel.updateIconFontSize();
        }
        updateTextPane();
    }

    public void updateLnF() {
        if (m_panel != null) {
            m_panel.updateLnF();
        }
        updateTextPane();
    }

    /**
     * Keeps the pane's font and background matched to the page when preferences or the
     * look-and-feel change.
     */
    private void updateTextPane() {
        if (pane != null) {
            pane.setFont(Prefs.getPrefs().getLabelFont());

            pane.setBackground(this.getBackground());
        }
    }

    /**
     * Puts focus on Finish and returns false.
     */
    public boolean allowSetFocusPolicy() {
        (m_parentHandle.getControlBar().getFinishButton()).requestFocus();
        return false;
    }

}

/*
 * Collects the address and credentials of a remote cluster, connects to it through the wizard's
 * shared MultiIpmConnector, and chooses the next wizard page from the result. The constructor
 * reads whether VSS security is on for the wizard's cluster and prepares the embedded
 * ModifyRClusterPanel. actOnNext checks the panel, registers connection details, connects through
 * startConnection, and stays on this page after any failure, removing the details it added. If
 * login with cluster credentials fails, useNewCredentials retries once with the local cluster's
 * saved user, password and domain. A connection to the wizard's own cluster, or to a cluster it
 * already has as a remote, is refused; otherwise the page moves on to FINISH or EXISTINGRCLUSPAGE.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JPanel;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.MultiIpmConnector;

public class NewClusterPage extends DefaultWizardPage {

    public static final String PAGE_ID = "NEWCLUSTERPAGE";

    private CteamCreationWizard cteamCreationWiz = null;

    private String m_prevPageName = null;

    /**
     * Read once in the constructor; actOnNext uses it to decide whether VSS credentials are passed
     * with the connection details.
     */
    private boolean isVSSEnabled = false;

    /**
     * Shared with the wizard. Each failure path in actOnNext that follows an addConnectionDetails
     * call removes those details again, so the connector never keeps a cluster this page rejected.
     */
    MultiIpmConnector multiConnector = null;

    ModifyRClusterPanel modifyRclusPanel = null;

    InformationPanel m_panel = null;

    /**
     * The local cluster's IPM channel login. It is stored only on the VSS plus cluster-credentials
     * path of actOnNext and is written back into the panel data by useNewCredentials.
     */
    String username = null, password = null, domain = null;

    public NewClusterPage(CteamCreationWizard cteamCreationWiz,
            String prevPage, String nextPage) {

        super(cteamCreationWiz, PAGE_ID, prevPage, nextPage);
        this.cteamCreationWiz = cteamCreationWiz;
        this.isVSSEnabled = ((ClusterPool.getPool()
                .getClusterUpdaterFor(this.cteamCreationWiz.getCluster()))
                .isVSSSecurityEnabled());
        this.modifyRclusPanel = new ModifyRClusterPanel("New_Cluster", null,
                this.isVSSEnabled, false);
        this.multiConnector = this.cteamCreationWiz.multiConnector;
        this.m_prevPageName = prevPage;
        layoutComponents();
    }

    private void layoutComponents() {
        m_panel = m_parentHandle.getInfoPanel();
        m_panel.setTitleLabel(GuiUtil
                .getLocalString("newclusterpage.title"));
        m_panel.setTextArea(GuiUtil.getLocalString("newclusterpage.info"));
        JPanel rightPanel = new InsetPanel(4, 10, 10, 40);
        rightPanel.setLayout(new BorderLayout(10, 10));

        // The cluster name is not asked for here; actOnNext takes it from
        // multiConnector.lastConnectedCluster() after the connection is made.
        modifyRclusPanel.clusField.setVisible(false);
        modifyRclusPanel.clusNameLabel.setVisible(false);
        // In simulator mode the wizard's host name and port 14153 are prefilled; otherwise only
        // port 14141 is prefilled.
        if (cteamCreationWiz.getCluster().isVCSSimulatorMode()) {
            this.modifyRclusPanel.ipField.setText(cteamCreationWiz
                    .getHostName());
            this.modifyRclusPanel.portField
                    .setText("14153");
        } else {
            this.modifyRclusPanel.portField.setText("14141");
        }
        rightPanel.add(this.modifyRclusPanel, BorderLayout.CENTER);

        setLayout(new BorderLayout(10, 10));
        add(m_panel, BorderLayout.NORTH);
        add(rightPanel, BorderLayout.CENTER);
    }

    public void actOnCancel() {
        super.actOnCancel();
        cteamCreationWiz.dispose();
    }

    /**
     * Back always leads to the AddDeleteClusterPage id, whatever previous page was passed to the
     * constructor.
     */
    public String actOnPrevious() {
        return "AddDeleteClusterPage";
    }

    public void actOnFinish() {
        super.actOnFinish();
        cteamCreationWiz.dispose();
    }

    /**
     * Hides Finish, shows Next, enables Cancel and Previous, then puts focus in the address field.
     */
    public boolean showing() {

        super.showing();

        cteamCreationWiz.showingPage(PAGE_ID);
        m_parentHandle.getControlBar().getFinishButton().setVisible(false);
        m_parentHandle.getControlBar().getCancelButton().setEnabled(true);
        m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
        m_parentHandle.getControlBar().getNextButton().setVisible(true);
        this.modifyRclusPanel.ipField.requestFocus();

        return super.showing();
    }

    /**
     * Returns PAGE_ID to stay on this page, "FINISH" when there are no remote clusters yet, or
     * "EXISTINGRCLUSPAGE".
     */
    public String actOnNext() {
        String lastTriedService = null;
        this.modifyRclusPanel.okAction();

        // verify the data
        if (!this.modifyRclusPanel.verifyData()) {
            DialogBox
                    .showError(this.cteamCreationWiz, GuiUtil
                            .getErrorString("38"), GuiUtil.getLocalString(
                            "err.title.host", new Object[] { this.cteamCreationWiz
                                    .getCluster().getClusterName() }));
            return NewClusterPage.PAGE_ID;
        }

        // The wait cursor is set from here on. Every later return resets it to the default,
        // including the PAGE_ID path through useNewCredentials, so any new exit path must reset it
        // too.
        this.cteamCreationWiz.setCursor(Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Only VSS with CLUS_CREDS passes the channel's VSS credentials and saves the local login
        // for a later retry. Every other combination passes the panel data alone.
        if (isVSSEnabled) {
            if (this.modifyRclusPanel.preferredcreds == ModifyRClusterPanel.CLUS_CREDS) {

                ClusterUpdateHandler clusterUpdateHelper = ClusterPool
                        .getPool()
                        .getClusterUpdaterFor(this.cteamCreationWiz
                                .getCluster());

                String VSSCreds = clusterUpdateHelper.getIpmChannel()
                        .getVSSCreds();

                this.multiConnector.addConnectionDetails(
                        this.modifyRclusPanel.data, VSSCreds);

                // storing the original domain, user, password.
                this.username = clusterUpdateHelper.getIpmChannel().getuser();
                this.password = clusterUpdateHelper.getIpmChannel().getpasswd();
                this.domain = clusterUpdateHelper.getIpmChannel().getdomain();
            } else {
                this.multiConnector
                        .addConnectionDetails(this.modifyRclusPanel.data);
            }
        } else {
            this.multiConnector.addConnectionDetails(this.modifyRclusPanel.data);
        }

        // data[0] is the key that connect, removeConnectionDetails and getClusterIPMErrorString
        // all use for this cluster.
        if (!startConnection(this.modifyRclusPanel.data[0])) {
            this.multiConnector
                    .removeConnectionDetails(this.modifyRclusPanel.data[0]);

            this.cteamCreationWiz.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            return NewClusterPage.PAGE_ID;
        }

        // A null string means the login worked. A non-null string names the last service tried and
        // fills error 39.
        lastTriedService = this.multiConnector
                .getClusterIPMErrorString(this.modifyRclusPanel.data[0]);

        // The retry with the saved local login is made only when cluster credentials were chosen.
        if (lastTriedService != null
                && this.modifyRclusPanel.preferredcreds == ModifyRClusterPanel.CLUS_CREDS) {
            lastTriedService = useNewCredentials(lastTriedService);
        }

        // == compares references, so only the PAGE_ID constant itself matches. useNewCredentials
        // returns that constant after a cancelled connection, having already removed the details
        // and reset the cursor.
        if (lastTriedService == NewClusterPage.PAGE_ID) {
            return NewClusterPage.PAGE_ID;
        }

        if (lastTriedService != null) {
            DialogBox
                    .showError(this.cteamCreationWiz,
                            GuiUtil.getErrorString("39",
                                    new Object[] { lastTriedService }),
                            GuiUtil.getLocalString(
                                    "err.title.host",
                                    new Object[] { this.cteamCreationWiz
                                            .getCluster().getClusterName() }));
            this.multiConnector
                    .removeConnectionDetails(this.modifyRclusPanel.data[0]);

            this.cteamCreationWiz.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            return NewClusterPage.PAGE_ID;
        }

        String lastConnectedClus = this.multiConnector.lastConnectedCluster();

        // Refuses the wizard's own cluster or one it already lists as a remote cluster. Cleanup
        // removes by the connected cluster's name, not by data[0].
        if ((this.cteamCreationWiz.getCluster().getClusterName()
                .equals(lastConnectedClus))
                || (this.cteamCreationWiz.getCluster()
                        .getRCluster(lastConnectedClus) != null)) {
            DialogBox
                    .showError(this.cteamCreationWiz,
                            GuiUtil.getErrorString("77",
                                    new Object[] { lastTriedService }),
                            GuiUtil.getLocalString(
                                    "err.title.host",
                                    new Object[] { this.cteamCreationWiz
                                            .getCluster().getClusterName() }));
            this.multiConnector.removeConnectionDetails(lastConnectedClus);
            this.cteamCreationWiz.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return NewClusterPage.PAGE_ID;
        }

        this.cteamCreationWiz.setActionClusName(lastConnectedClus);

        // With no remote clusters yet, the add commands run right away and the wizard finishes;
        // otherwise the flow moves to the existing-remote-cluster page.
        if (this.cteamCreationWiz.getCluster()
                .allRemoteClustersList().count() == 0) {
            this.cteamCreationWiz.runAddCommands();
            this.cteamCreationWiz.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return "FINISH";
        }

        this.cteamCreationWiz.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return "EXISTINGRCLUSPAGE";
    }

    /**
     * Starts the connection and shows ConnectingDialog only if the connector is still connecting
     * when connect returns. It returns false only when the dialog reports a cancel, and clears
     * that cancel flag before returning.
     */
    private boolean startConnection(String clusterName) {
        this.multiConnector.connect(clusterName);
        ConnectingDialog connDlg = new ConnectingDialog(this.cteamCreationWiz,
                this.multiConnector);
        connDlg.disappearWhenConnected();
        if (this.multiConnector.isConnecting()) {
            connDlg.setVisible(true);
        }

        if (connDlg.wasCancelled()) {
            connDlg.setCancelled(false);
            return false;
        }
        return true;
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

    /**
     * Overwrites data[3], data[4] and data[5] with the saved user, password and domain, registers
     * the details again and reconnects. It returns PAGE_ID if the connection is cancelled, after
     * removing the details and resetting the cursor; otherwise it returns the connector's error
     * string, which is null on success.
     */
    private String useNewCredentials(String prevFailedread) {
        if (prevFailedread != null) {
            // retry with the original credentials of the local cluster.

            this.modifyRclusPanel.data[3] = this.username;
            this.modifyRclusPanel.data[4] = this.password;
            this.modifyRclusPanel.data[5] = this.domain;
            this.multiConnector.addConnectionDetails(this.modifyRclusPanel.data);

        }

        if (!startConnection(this.modifyRclusPanel.data[0])) {
            this.multiConnector
                    .removeConnectionDetails(this.modifyRclusPanel.data[0]);

            this.cteamCreationWiz.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            return NewClusterPage.PAGE_ID;
        }

        return this.multiConnector
                .getClusterIPMErrorString(this.modifyRclusPanel.data[0]);
    }
}

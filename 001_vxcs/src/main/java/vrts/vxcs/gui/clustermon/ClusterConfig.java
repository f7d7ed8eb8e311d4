/*
 * A modal dialog that collects a host, port and heartbeat retry count for a cluster connection,
 * plus an OS platform in simulator mode, and stores them in ClusterPrefs. It runs in one of two
 * modes, chosen by the constructor's object argument: adding a new cluster for a ClusterMon, or
 * editing an existing Cluster, whose stored values getClusInfo reads back to prefill the fields.
 * Key and item listeners enable OK only while the fields are filled. OK runs verifyData, writes
 * the preferences, then either builds a new ClusterUpdateHandler and panel and triggers its login
 * dialog, or resets the existing updater's host and port.
 */
package vrts.vxcs.gui.clustermon;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.cluster.ClusConfigInfo;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterExistsException;
import vrts.vxcs.prime.cluster.ClusterPrefs;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.IpPort;
import vrts.vxcs.prime.cluster.MultiIpmConnector;

/**
 * OK and Cancel both report to this object, and actionPerformed tells them apart by the CMD_OK and
 * CMD_CANCEL action commands.
 */
class ClusterConfig extends JDialog implements ActionListener {

    JTextField hostField = null;

    CustomTextField portField = null;

    CustomTextField retriesField;

    JButton okB;

    JButton canB;

    public static final String CMD_OK = "ok";

    public static final String CMD_CANCEL = "cancel";

    /**
     * Set only in add mode; the constructor sets csm or clus, never both, and the rest of the
     * class branches on which one is non-null.
     */
    ClusterMon csm = null;

    Cluster clus = null;

    /**
     * Edit mode only: looked up from ClusterPool for clus and given the new host and port on OK.
     */
    ClusterUpdateHandler m_ClusterUpdater = null;

    ClusterPrefs clusterPrefs = ClusterPrefs.getPrefs();

    /**
     * In edit mode, the existing cluster's name. In add mode it stays null until OK, which builds
     * it as host + ":" + port, e.g. "nodeA:5000". It keys every preference written.
     */
    private String clusterName = null;

    /**
     * verifyData rejects any parsed port above this value with an error dialog.
     */
    public static final int MAX_PORT_VALUE = 65535;

    // For Simulator
    Object[] osNames = { "Solaris", "W2K", "Linux", "AIX", "HP-UX", "W2K3" };

    /**
     * Adds the OS combo row and switches the add-mode default port to the simulator port.
     */
    boolean isSimulator = false;

    JComboBox osCombo = null;

    /**
     * Captured by verifyData from the combo and read by actionPerformed when storing "sim.plat",
     * so it is only current after verifyData has passed.
     */
    String osSelected = null;

    // Constructor
    public ClusterConfig(Frame parent, String title, Object o,
            boolean isSimulator) {
        super(parent, title + GuiUtil.sphyphensp
                + GuiUtil.getLocalString("cconfig.title"));
        // Modal, so setVisible(true) in showDlg blocks its caller until the dialog is hidden or
        // disposed.
        setModal(true);
        this.isSimulator = isSimulator;
        this.addWindowListener(new ConfigWinListener());
        GuiUtil.setVCSDialogIcon(this);
        // An object that is not a ClusterMon is cast to Cluster and treated as edit mode.
        if (o instanceof ClusterMon) {
            csm = (ClusterMon) o;
            clusterName = null;
        } else {
            clus = (Cluster) o;
            clusterName = clus.name();
            m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
        }
        JComponent contentPane = (JComponent) getContentPane();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        contentPane.setLayout(gb);
        constraints.weightx = 1.0;
        constraints.weighty = 10.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 2, 2, 5);
        // Each row is a label at gridwidth 1 followed by a component at REMAINDER, which ends the
        // row so the next label starts a new one.
        constraints.gridwidth = 1;
        // Host Label
        JLabel hostLabel = new JLabel(GuiUtil
                .getLocalString("cconfig.hostname"), JLabel.RIGHT);
        contentPane.add(hostLabel, constraints);
        // Host TextField
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        hostField = new JTextField(26);
        hostLabel.setLabelFor(hostField);
        contentPane.add(hostField, constraints);
        constraints.gridwidth = 1;
        // Port label
        JLabel portLabel = new JLabel(GuiUtil.getLocalString("cconfig.port"),
                JLabel.RIGHT);
        contentPane.add(portLabel, constraints);
        //Port field
        portField = new CustomTextField(5);
        portField.allowOnlyDigits();
        portLabel.setLabelFor(portField);
        contentPane.add(portField, constraints);
        // The port and retries rows end with glue at REMAINDER, so the short digit fields share
        // their row with empty space rather than ending it themselves.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        contentPane.add(Box.createGlue(), constraints);
        //Retries label
        constraints.gridwidth = 1;
        JLabel retriesLabel = new JLabel(GuiUtil
                .getLocalString("cconfig.retries"), JLabel.RIGHT);
        contentPane.add(retriesLabel, constraints);
        //Retries field
        retriesField = new CustomTextField(4);
        retriesField.allowOnlyDigits();
        retriesLabel.setLabelFor(retriesField);
        contentPane.add(retriesField, constraints);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        contentPane.add(Box.createGlue(), constraints);
        if (this.isSimulator) {
            constraints.gridwidth = 1;
            // OS Name label
            JLabel osLabel = new JLabel(GuiUtil
                    .getLocalString("cconfig.osname"), JLabel.RIGHT);
            contentPane.add(osLabel, constraints);
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            osCombo = new JComboBox(osNames);
            osLabel.setLabelFor(osCombo);
            // Recomputes OK whenever the OS selection changes: OK is enabled only if an item is
            // selected and host, port and retries are all non-blank after trimming. With host "
            // ", the key listener (which does not trim) enables OK but this listener disables it
            // again.
            osCombo.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    if (osCombo.getSelectedIndex() != -1) {
                        if ((0 != hostField.getText().trim().length())
                                && (0 != portField.getText().trim().length())
                                && (0 != retriesField.getText().trim().length()))
                            okB.setEnabled(true);
                        else
                            okB.setEnabled(false);
                    } else
                        okB.setEnabled(false);
                }
            });
            contentPane.add(osCombo, constraints);
        }
        constraints.insets = new Insets(8, 2, 0, 8);
        contentPane.add(new JSeparator(), constraints);
        constraints.insets = new Insets(3, 2, 2, 2);
        // The button row gets weight 1.0 against 10.0 for the field rows, so extra height goes
        // mostly to the field rows.
        constraints.weighty = 1.0;
        JPanel panel0 = new JPanel();
        panel0.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okB = new JButton(GuiUtil.getLocalString("clogin.ok"));
        // OK starts disabled and is enabled only by the key and item listeners.
        okB.setEnabled(false);
        okB.setActionCommand(CMD_OK);
        okB.addActionListener(this);
        panel0.add(okB);
        canB = new JButton(GuiUtil.getLocalString("clogin.cancel"));
        canB.setActionCommand(CMD_CANCEL);
        canB.addActionListener(this);
        panel0.add(canB);
        contentPane.add(panel0, constraints);
        hostField.addKeyListener(new TextFieldKeyListener());
        portField.addKeyListener(new TextFieldKeyListener());
        retriesField.addKeyListener(new TextFieldKeyListener());
        // Pressing Enter in any field clicks OK, but only while OK is enabled.
        TextFieldActionListener textFieldActionListener = new TextFieldActionListener();
        hostField.addActionListener(textFieldActionListener);
        portField.addActionListener(textFieldActionListener);
        retriesField.addActionListener(textFieldActionListener);
        // Fields are filled before pack so the packed size accounts for their text; showDlg fills
        // them again before each show.
        initFields();
        pack();
        // Escape is bound on the root pane to CancelAction, so it follows the same path as the
        // Cancel button.
        getRootPane().registerKeyboardAction(
                this.getActionForCancel(),
                "EscapeKey",
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // When the dialog itself gains focus, focus is passed on to the host field.
        addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent fe) {
                hostField.requestFocus();
            }
        });
    }

    /**
     * In edit mode, prefills from getClusInfo and leaves OK disabled until a key or combo change
     * re-enables it. In add mode, only the port default (simulator or standard) and retries "12"
     * are set, so the empty host keeps OK disabled.
     */
    protected void initFields() {
        if (clus != null) {
            ClusInfo clusinfo = getClusInfo(clus);
            hostField.setText(clusinfo.host);
            portField.setText(clusinfo.port);
            retriesField.setText(clusinfo.retries);
            hostField.requestFocus();
            okB.setEnabled(false);
            // With no stored platform the combo falls back to the first osNames entry; a change of
            // selection here fires the item listener, which can enable OK again.
            if (osCombo != null) {
                if (clusinfo.os != null)
                    osCombo.setSelectedItem(clusinfo.os);
                else
                    osCombo.setSelectedItem("Solaris");
            }
        } else if (csm != null) {
            if (isSimulator)
                portField.setText(MultiIpmConnector.DEFAULT_SIM_PORT);
            else
                portField.setText(MultiIpmConnector.DEFAULT_HAD_PORT);
            retriesField.setText("12");
        }
    }

    /**
     * Refills the fields on every show, so after an edit-mode Cancel (which only hides the dialog)
     * the next show discards unsaved edits.
     */
    public void showDlg() {
        initFields();
        setVisible(true);
    }

    /**
     * Returns false with an error dialog for a bad port or retries value, and false with no
     * message for a missing OS, null text or blank host. Checks run in order: OS, port, retries,
     * blank host, duplicate name, so a blank host with port "abc" shows the port error. Example:
     * port "70000" parses but exceeds 65535 and is rejected; an empty port throws
     * NumberFormatException and is rejected.
     */
    protected boolean verifyData() {
        String host = hostField.getText();
        String strPort = portField.getText();
        String strRetries = retriesField.getText();
        if (isSimulator && (osCombo != null)) {
            osSelected = (String) osCombo.getSelectedItem();
            if (osSelected == null)
                return false;
            if (osSelected.trim().equals(""))
                return false;
        }
        if (host == null || strPort == null || strRetries == null)
            return false;
        int port = -1;
        try {
            port = Integer.parseInt(strPort);
            if (port > MAX_PORT_VALUE) {
                DialogBox.showError(ClusterConfig.this, GuiUtil.getErrorString(
                        "1", new Object[] { strPort }), GuiUtil
                        .getLocalString("err.title"));
                return false;
            }
        } catch (NumberFormatException ex) {
            DialogBox.showError(ClusterConfig.this, GuiUtil.getErrorString("1",
                    new Object[] { strPort }), GuiUtil
                    .getLocalString("err.title"));
            return false;
        }
        int retries = -1;
        try {
            retries = Integer.parseInt(strRetries);
        } catch (NumberFormatException ex) {
            DialogBox.showError(ClusterConfig.this, GuiUtil.getErrorString("82",
                    new Object[] { strRetries }), GuiUtil
                    .getLocalString("err.title"));
            return false;
        }
        try {
            retries = Integer.parseInt(strRetries);
        } catch (NumberFormatException ex) {
            DialogBox.showError(ClusterConfig.this, GuiUtil.getErrorString("82",
                    new Object[] { strRetries }), GuiUtil
                    .getLocalString("err.title"));
            return false;
        }
        // Blank host is tested after parsing, so an all-space host passes the earlier checks and
        // fails here silently.
        if (host.trim().equals(""))
            return false;
        String clusName = host + ":" + strPort;
        // The duplicate-name check is skipped when an edited cluster keeps its own name, so it
        // does not collide with itself.
        if (clus == null || !(clus.name().equals(clusName))) {
            if (ClusterMon.frame.containsCluster(clusName)) {
                DialogBox.showError(ClusterConfig.this, GuiUtil
                        .getErrorString("2"), GuiUtil
                        .getLocalString("err.title"));
                return false;
            }
        }
        return true;
    }

    /**
     * Cancel only hides the dialog in edit mode but disposes it in add mode.
     */
    public void actionPerformed(ActionEvent ae) {
        if (CMD_CANCEL.equals(ae.getActionCommand())) {
            if (clus != null) {
                setVisible(false);
            } else if (csm != null) {
                dispose();
            }
        }
        if (CMD_OK.equals(ae.getActionCommand())) {
            if (verifyData()) {
                String host = hostField.getText();
                // These parses cannot fail here because verifyData just parsed the same text
                // successfully.
                int port = Integer.parseInt(portField.getText());
                int retries = Integer.parseInt(retriesField.getText());
                if (clusterName == null)
                    clusterName = host + ":" + port;
                try {
                    // addCluster throws ClusterExistsException for a name already stored; the
                    // handler then overwrites the host, port and retries keys one by one and
                    // saves.
                    clusterPrefs.addCluster(clusterName, host, port, retries);
                } catch (ClusterExistsException clsex) {
                    clusterPrefs.setClusterPref(clusterName, "ipm.host.1", host);
                    clusterPrefs.setClusterPref(clusterName, "ipm.port.1",
                            String.valueOf(port));
                    clusterPrefs.setClusterPref(clusterName,
                            "ipm.heartbeat.retries", String
                                    .valueOf(retries));
                    clusterPrefs.savePrefs();
                }
	            if(isSimulator) {
                    clusterPrefs.setClusterPref(clusterName, "sim.plat", osSelected);
                    // Add-mode names always contain ":" because they are built as host:port; only
                    // then is the host:port pair also stored under "ipm.host.clusname".
                    if(clusterName.indexOf(":") >= 0) {
                        clusterPrefs.setClusterPref(clusterName, "ipm.host.clusname", host + ":" + port);	
                    }
                	clusterPrefs.savePrefs();
	            }
                // Add mode: the new updater gets the entered retries, and its panel is inserted by
                // ClusterMon at the front of the list. The dialog is hidden before the panel's
                // login dialog is triggered and is disposed after.
                if (csm != null) {
                    ClusterUpdateHandler cu = new ClusterUpdateHandler(clusterName, host, port,
                            false);
                    cu.ipmSetMaxRetries(retries);
                    ClusterPanel cp = csm.addNewPanel(clusterName, cu);
                    setVisible(false);
                    cp.triggerLoginDialog();
                } else {
                    // Edit mode hands only host and port to the running updater; retries reach
                    // only the preferences.
                    m_ClusterUpdater.resetHostPort(host, port);
                }
                dispose();
            }
        }
    }

    public static final void main(String argv[]) {
        ClusterConfig cf = new ClusterConfig(null, "bar", null, true);
        cf.setVisible(true);
    }

    // Action Listeners declared below
    class TextFieldKeyListener extends KeyAdapter {

        /**
         * Enter is skipped so the field's action listener handles it without changing OK.
         * Otherwise OK is enabled only when all three fields have text; the check does not trim,
         * so a single space counts.
         */
        public void keyReleased(KeyEvent ae) {
            if (ae.getKeyCode() == KeyEvent.VK_ENTER)
                return;
            String chost = hostField.getText();
            if (null == chost || 0 == chost.length()) {
                okB.setEnabled(false);
                return;
            }
            String strport = portField.getText();
            if (null == strport || 0 == strport.length()) {
                okB.setEnabled(false);
                return;
            }
            String retries = retriesField.getText();
            if (null == retries || 0 == retries.length()) {
                okB.setEnabled(false);
                return;
            }
            okB.setEnabled(true);
        }
    }

    class ConfigWinListener extends WindowAdapter {

        /**
         * Swing fires windowClosed only after dispose, not after setVisible(false), so the dialog
         * stays registered with Prefs while an edit-mode Cancel has only hidden it.
         */
        public void windowClosed(WindowEvent we) {
            Prefs.getPrefs().unregister(ClusterConfig.this);
        }

        public void windowOpened(WindowEvent we) {
            Prefs.getPrefs().register(ClusterConfig.this);
        }
    }

    class TextFieldActionListener implements ActionListener {

        public void actionPerformed(ActionEvent ae) {
            if (okB.isEnabled())
                okB.doClick();
        }
    }

    /**
     * Returns a new CancelAction on each call; the constructor binds one to Escape.
     */
    public ActionListener getActionForCancel() {
        return new CancelAction();
    }

    class CancelAction extends AbstractAction {

        /**
         * Exceptions from cancel are printed and do not propagate to the key binding.
         */
        public void actionPerformed(ActionEvent ae) {
            try {
                cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clicking canB routes Escape through actionPerformed's Cancel branch, so the mode-specific
     * hide or dispose is applied the same way.
     */
    public void cancel() throws Exception {
        canB.doClick();
    }

    // It gets hostip,port,retries from cluster properties
    public static ClusInfo getClusInfo(Cluster cl) {
        ClusConfigInfo ccinfo = ClusConfigInfo.getClusResInfo(cl.name());
        SortedTable hostPortTab = ccinfo.getHostPortTable();
        String defHost = hostPortTab.keyAt(0);
        IpPort hp;
        int port = ClusterPrefs.VAL_DEFAULT_PORT;
        String host = defHost;
        if (defHost.equals("__IPM_DEF_PORT__")) {
            if (hostPortTab.count() > 1) {
                host = hostPortTab.keyAt(1);
                hp = (IpPort) hostPortTab.get(host);
                if (hp.ip != null && hp.ip.length() > 3)
                    host = hp.ip;
                port = hp.port;
            }
        } else {
            hp = (IpPort) hostPortTab.get(defHost);
            if (hp.ip != null && hp.ip.length() > 3)
                host = hp.ip;
            port = hp.port;
        }
        ClusInfo ci = new ClusInfo();
        ci.host = host;
        ci.port = String.valueOf(port);
        String str = ClusterPrefs.getPrefs().getClusterPref(cl.name(),
                "ipm.heartbeat.retries");
        // Retries default to "12" when the preference is missing or empty, the same value
        // initFields uses in add mode.
        if (str == null || str.length() == 0)
            ci.retries = "12";
        else
            ci.retries = str;
        // os is read for every cluster, while sim_plat below is filled from the same key only when
        // the cluster is a simulator.
        ci.os = ClusterPrefs.getPrefs().getClusterPref(cl.name(), "sim.plat");
        ci.ablist = ClusterPrefs.getPrefs().getClusterPref(cl.name(), "ablist");
        ci.lastbrokerIP = ClusterPrefs.getPrefs().getClusterPref(cl.name(),
                "brokerip");
        ci.lastDomainType = ClusterPrefs.getPrefs().getClusterPref(cl.name(),
                "domaintype");
        //  to remember last loged in VCS user
        ci.lastLoggedUser = ClusterPrefs.getPrefs().getClusterPref(cl.name(),
                "lastloggeduser");
        ci.lastLoggedUser = ClusterPrefs.getPrefs().getClusterPref(cl.name(),
                "lastloggeduser");
        
        // simulator platform
        if(cl.isVCSSimulator()){
        	ci.sim_plat = ClusterPrefs.getPrefs().getClusterPref(cl.name(),"sim.plat");
        }
        //  for server alerts customization
        ci.showalertdlg = ClusterPrefs.getPrefs().getClusterPref(cl.name(),"show.alert.dlg");
        return ci;
    }
}

/*
 * Final page of the wizard. When shown, it lists the clusters that commands were fired on and any
 * errors reported per host. Both come from the MultiIpmConnector found by the wizard's cluster
 * name and VSS flag. Only Finish is left usable. On Finish it logs out every connection and then
 * quits and disposes the wizard.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.swing.JLabel;
import javax.swing.JTextPane;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.prime.cluster.MultiIpmConnector;

public class FinishStage extends DefaultWizardPage {
    public static final String PAGE_ID = "FINISH";

    private Wizard cteamCreationWiz;

    private JLabel m_centerLabel;

    private JTextPane pane = null;

    private String m_prevPageName;

    /**
     * Looked up with the same cluster name and VSS flag as the page before it, whose commands
     * filled its command and error maps.
     */
    MultiIpmConnector multiConnector = null;

    InformationPanel m_panel = null;

    public FinishStage(Wizard cteamCreationWiz, String previousPageId1,
            String nextPageId1) {
        super(cteamCreationWiz, PAGE_ID, previousPageId1, nextPageId1);

        this.cteamCreationWiz = cteamCreationWiz;
        multiConnector = MultiIpmConnector.getInstance(this.cteamCreationWiz
                .getCluster().getClusterName(), this.cteamCreationWiz
                .getCluster().isVSSSecurityEnabled());
        m_prevPageName = previousPageId1;
        layoutComponents();
    }

    private void layoutComponents() {
        m_panel = m_parentHandle.getInfoPanel();
        // The title depends on the wizard type: a CteamCreationWizard gets its own finish text,
        // and any other wizard gets the global group text.
        if (cteamCreationWiz instanceof CteamCreationWizard) {
            m_panel.setTitleLabel(GuiUtil
                    .getLocalString("cteamcreationwizard.finish.text"));
        } else {
            m_panel.setTitleLabel(GuiUtil
                    .getLocalString("globalgroupwizard.finish.text"));
        }
        pane = GuiUtil.getTextPane(this);
        InsetPanel centerPane = new InsetPanel(20, 10, 20, 20);
        centerPane.setLayout(new BorderLayout());
        centerPane.add(BorderLayout.CENTER, pane);
        InsetPanel borderPane = new InsetPanel();
        borderPane.setLayout(new BorderLayout());

        borderPane.add(BorderLayout.NORTH, m_panel);
        borderPane.add(BorderLayout.CENTER, centerPane);
        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, borderPane);
    }

    public void actOnCancel() {
        super.actOnCancel();
        cteamCreationWiz.dispose();
    }

    public String actOnPrevious() {
        // Returns the page ID given to the constructor as previous.
        return m_prevPageName;
    }

    public void actOnFinish() {
        // Connections are logged out before the wizard quits and is disposed.
        multiConnector.logoutAll();
        super.actOnFinish();
        cteamCreationWiz.quitAction();
        cteamCreationWiz.dispose();
    }

    public boolean showing() {
        super.showing();
        cteamCreationWiz.showingPage(PAGE_ID); // Tell the parent about the
        // showing page.
        String msg = null;
        String tmpStr = null;

        // Only the keys of the command map are shown, one cluster name per line. The list replaces
        // the pane text only when the map is not empty.
        HashMap cmdList = multiConnector.getCommandMap();
        msg = GuiUtil.getLocalString("finishstage.cmdsfired")
                + getListFromMap(cmdList);

        if (!cmdList.isEmpty()) {
            pane.setText(msg);
        }
        // Success is reported when the connector has no errors, or when it reports errors but the
        // error map is empty. Otherwise the formatted error map is appended.
        if (multiConnector.hasErrors()) {
            HashMap errorMap = multiConnector.getErrorMap();
            if (errorMap.size() == 0) {
                pane.setText(pane.getText() + "\n"
                        + GuiUtil.getLocalString("finishstage.successful"));
            } else {
                tmpStr = GuiUtil.getLocalString("finishstage.errorsreported")
                        + formatErrorMap(errorMap);
                pane.setText(pane.getText() + "\n" + tmpStr);
            }
        } else {
            pane.setText(pane.getText() + "\n"
                    + GuiUtil.getLocalString("finishstage.successful"));
        }

        Prefs.getPrefs();
        pane.setFont(Prefs.getLabelFont());
        // From here only Finish can be used: Cancel is disabled and Previous and Next are hidden.
        m_parentHandle.getControlBar().getFinishButton().setVisible(true);
        m_parentHandle.getControlBar().getFinishButton().setEnabled(true);
        m_parentHandle.getControlBar().getFinishButton().requestFocus();
        m_parentHandle.getControlBar().getCancelButton().setEnabled(false);
        m_parentHandle.getControlBar().getPreviousButton().setVisible(false);
        m_parentHandle.getControlBar().getNextButton().setVisible(false);
        return super.showing();
    }

    /**
     * Expects each value to be a LinkedHashSet of message strings for one host. For each host it
     * writes a header line, then the messages numbered from 1 in set order; for example, two
     * errors give "1. x" and "2. y". Host order follows the HashMap and is not fixed.
     */
    private String formatErrorMap(HashMap map) {
        if (map.isEmpty()) {
            return "";
        }
        String nl = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer("");
        Iterator keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String host = (String) keys.next();
            sb.append(GuiUtil.getLocalString("finishstage.errormap.prepend",
                    new Object[] { host })
                    + nl);
            LinkedHashSet errors = (LinkedHashSet) map.get(host);
            Iterator erriter = errors.iterator();
            int i = 1;
            while (erriter.hasNext()) {
                String emsg = (String) erriter.next();
                sb.append(i + ". " + emsg + nl);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * Writes each key followed by the line separator; the values are ignored. Returns "" for an
     * empty map.
     */
    private String getListFromMap(HashMap map) {
        if (map.isEmpty()) {
            return "";
        }
        String nl = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer("");
        Iterator keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String cluster = (String) keys.next();
            sb.append(cluster + nl);
        }
        return sb.toString();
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

    private void updateTextPane() {
        if (pane != null) {
            Prefs.getPrefs();
            pane.setFont(Prefs.getLabelFont());
            pane.setBackground(this.getBackground());

        }
    }

    public boolean allowSetFocusPolicy() {
        // Focus always goes to Finish, and false stops the default focus handling.
        m_parentHandle.getControlBar().getFinishButton().requestFocus();
        return false;
    }
}

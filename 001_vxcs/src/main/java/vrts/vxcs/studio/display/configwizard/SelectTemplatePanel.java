/*
 * Wizard page where the user picks a template and which, on leaving, turns that template into the
 * command set for the new group. The embedded AddGroupFrame lists templates from the wizard's
 * template repository. Its action events enable or disable the Next and Previous buttons depending
 * on whether a template is selected. When the page is hidden, loadTemplateFile reads the chosen
 * template's commands, splices in the group-type and system-list commands from ConfigWizard, runs
 * the name-clash check and stores the checked CommandSet back on the wizard.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.studio.display.addgroup.AddGroupFrame;
import vrts.vxcs.studio.template.nameclash.CommandSet;

public class SelectTemplatePanel extends DefaultWizardPage implements IUpdatePrefs {
    /**
     * Fixed page id handed to the superclass together with the caller's id.
     */
    public static final String PAGE_ID = "SELECTTEMPLATE";

    private AddGroupFrame m_AddGroupFrame;

    private ConfigWizard m_ConfigWizard;

    private JLabel m_GroupName = new JLabel();

    /**
     * Read once at construction; showing appends the current group name and the closing tags to
     * this prefix.
     */
    private String groupnameHTMLprefix = GuiUtil.getLocalString("selectteplatepanel.grp");

    private InformationPanel m_infoPanel;

    public SelectTemplatePanel(ConfigWizard parent, String id, String title) {
        super(parent.getWizard(), PAGE_ID, id, title);
        Prefs.getPrefs().register(this);
        // m_ConfigWizard must be set before layoutComponents runs, because that method reads the
        // template repository from it.
        m_ConfigWizard = parent;
        setLayout(new BorderLayout());
        this.add("Center", layoutComponents());
    }

    protected Component layoutComponents() {
        // The info panel comes from the parent wizard; it is re-titled here and placed at the top
        // of this page.
        m_infoPanel = m_parentHandle.getInfoPanel();
        m_infoPanel.setTitleLabel(GuiUtil.getLocalString("configwizard.seltemplate.info"));
        m_infoPanel
                .setTextArea(GuiUtil.getLocalString("configwizard.seltemplate.info.text"));
        JPanel mainPanel = new JPanel();
        m_GroupName.setText(groupnameHTMLprefix);

        m_AddGroupFrame = new AddGroupFrame(m_ConfigWizard.getTmplRep(), true);
        m_AddGroupFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A selection of -1 means nothing is chosen, so both Next and Previous stay
                // disabled until the user selects a template.
                if (m_AddGroupFrame.getSelection() != -1) {
                    m_parentHandle.getControlBar().getNextButton().setEnabled(true);
                    m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
                } else {
                    m_parentHandle.getControlBar().getNextButton().setEnabled(false);
                    m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
                }
            }
        });

        InsetPanel infoPanel = new InsetPanel(0, 0, 0, 0);
        infoPanel.setLayout(new BorderLayout());
        infoPanel.add("Center", m_infoPanel);

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add("North", infoPanel);
        InsetPanel addGroupFrame = new InsetPanel(15, 0, 0, 20);

        addGroupFrame.setLayout(new BorderLayout());
        addGroupFrame.add("Center", m_AddGroupFrame.getMainPanel());
        mainPanel.add("Center", addGroupFrame);

        return mainPanel;

    }

    public boolean showing() {
        // The suffix closes the italic, bold and html tags, so the localized prefix is expected to
        // open them; the group name is re-read on every showing.
        m_GroupName.setText(groupnameHTMLprefix + m_ConfigWizard.getGroupName()
                + " </I> </B> </html>");
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        return super.showing();
    }

    public boolean hiding() {
        // Returns false when the repository has no command set for the chosen template; otherwise
        // the command set is rebuilt and re-checked on every hide.
        return loadTemplateFile();
    }

    public void actOnHelp() {
    }

    /**
     * Get the template commandSet from TemplateRepository, then insert the group type
     * command and the system list commands. Also constructs the CommandSet, checks it
     * for clashes and hands it to the wizard.
     */
    private boolean loadTemplateFile() {
        /* get the commands */
        String tmplName = m_AddGroupFrame.getTmplName();

        StringBuffer commandSet = m_ConfigWizard.getTmplRep().getCommandSet(tmplName);

        if (commandSet == null) {
            return false;
        }

        StringBuffer groupCmds = new StringBuffer();

        // The group-type command gets a newline on both sides so it sits on its own line after the
        // first line of the template.
        groupCmds.append("\n" + m_ConfigWizard.getGroupTypeCmd() + "\n");
        /* process systems */
        /* get system list */
        Vector systemCmds = m_ConfigWizard.getSysListCommands();
        // The last system command gets no trailing newline because the template's own first
        // newline follows the insertion point. With the commands S1 and S2, groupCmds becomes
        // "\nG\nS1\nS2". With no system commands it ends "\nG\n", which leaves an empty line.
        for (int i = 0; i < systemCmds.size(); i++) {
            if (i == systemCmds.size() - 1) {
                groupCmds.append((String) systemCmds.elementAt(i));
            } else {
                groupCmds.append((String) systemCmds.elementAt(i) + "\n");
            }
        }
        // Inserts before the first newline, so "L1\nL2" becomes "L1\nG\nS1\nS2\nL2". The command
        // set must contain a newline, since indexOf returns -1 otherwise and StringBuffer.insert
        // rejects a negative offset.
        commandSet.insert(commandSet.indexOf("\n"), groupCmds.toString());
        CommandSet oCmdSet = null;
        // The group name is passed as a third argument only when it differs from the template
        // name.
        if (tmplName.equals(m_ConfigWizard.getGroupName())) {
            oCmdSet = new CommandSet(m_ConfigWizard.getCluster(), commandSet);
        } else {
            oCmdSet = new CommandSet(m_ConfigWizard.getCluster(), commandSet,
                    m_ConfigWizard.getGroupName());
        }
        // The clash check runs before the CommandSet is handed to the wizard, so the wizard
        // receives the checked result.
        oCmdSet.doCheck();
        m_ConfigWizard.setNameClashes(oCmdSet);

        return true;
    }

    public void updateIconFontSize() {
        m_infoPanel.updateIconFontSize();
    }

    public void updateLnF() {
        m_infoPanel.updateLnF();
    }
}

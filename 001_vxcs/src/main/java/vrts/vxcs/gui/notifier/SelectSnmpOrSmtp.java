/*
 * Wizard page that asks whether to set up SNMP, SMTP or both for the notifier, and sends Next to
 * the matching configuration page. When the cluster version string is exactly "200", it also shows
 * a read-only notifier path field and a button. The field is filled from the resource's PathName
 * attribute. The button opens the modal EditDialog, whose AttrEditPanel builds attribute commands
 * that are kept in attrcmds and added to the wizard's shared command vector on Next. On its first
 * display the page records that vector's size, and on every later display it cuts the vector back
 * to that size. The SNMP, SMTP and NIC pages are created and registered on the first Next and then
 * reused through the getters.
 */
package vrts.vxcs.gui.notifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.tableview.AttrEditPanel;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.DescriptionWnd;
import vrts.vxcs.gui.widgets.ImageButton;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;

public class SelectSnmpOrSmtp extends DefaultWizardPage {

    public static final String PAGE_ID = "SELECTSNMPORSMTP";
    /**
     * Localized text for the global scope; getValueVector and getAttrVals compare scope strings
     * against it, ignoring case.
     */
    public static String GLOBAL = GuiUtil.getLocalString(
            "attreditpanel.global");
    private InsetPanel m_textAndChkBoxPanel;
    private CustomTextField pathNameField;
    private NotifierWizard m_NotifierWizard;
    private String m_ClustPlatForm;
    private ClusterUpdateHandler m_ClusterUpdateHandler;
    private JCheckBox m_snmpSelectChk;
    private JCheckBox m_smtpSelectChk;
    /**
     * Scope used when reading a non-global attribute; the only assignment is this initializer.
     */
    private String m_Scope = "";
    private ImageButton setLocalPathBtn;
    /**
     * Commands built by the path edit dialog, or null until the dialog is first confirmed; added
     * to the command vector in actOnNext.
     */
    private Vector attrcmds = null;
    InformationPanel m_panel;
    ConfigSnmpPanel m_ConfigSnmpPanel = null;
    ConfigSmtpPanel m_ConfigSmtpPanel = null;
    ConfigNIC m_configNIC = null;
    EditDialog editdialog = null;
    HashMap m_AttrHash = null;
    Attribute m_Attribute;
    /**
     * Set true until the first call to showing, which uses it to capture CmdVectSize only once.
     */
    boolean m_firstTime = true;
    /**
     * Number of entries in the wizard's command vector when this page was first shown; later
     * displays trim the vector back to this length.
     */
    int CmdVectSize;
    String m_NextPage;

    /**
     * Set only when the cluster version string equals "200"; it controls whether the path widgets
     * exist and whether attrcmds are added on Next.
     */
    boolean isversion2_0 = false;

    public SelectSnmpOrSmtp(NotifierWizard wizard, String prevPageID,
            String pageID) {
        super(wizard, PAGE_ID, prevPageID, pageID);
        m_NotifierWizard = wizard;
        m_NextPage = pageID;
        layoutComponents();
    }

    private void layoutComponents() {

        m_panel = this.m_parentHandle.getInfoPanel();
        m_panel.setTitleLabel(GuiUtil.getLocalString(
                "selectsnmporsmtp.titletext"));
        m_panel.setTextArea(GuiUtil.getLocalString("selectsnmporsmtp.text"));

        InsetPanel panel = new InsetPanel(20, 5, 5, 5);
        panel.setLayout(new BorderLayout());

        // The update handler is looked up once per page, and the platform is cached from it so
        // getClusterPlatform does not need a new lookup.
        m_ClusterUpdateHandler = ClusterPool.getPool().getClusterUpdaterFor(
                m_NotifierWizard.getCluster());
        m_ClustPlatForm = m_ClusterUpdateHandler.getClusterPlatform();
        InsetPanel pathPanel = new InsetPanel(5, 15, 0, 140);
        pathPanel.setLayout(new BorderLayout());

        //pathnameField updation for VCS 2.0;

        String clusterVer = m_ClusterUpdateHandler.getCluster().
                getClusterVersionNo();
        if (null != clusterVer) {
            // compareTo(...) == 0 accepts only the exact string "200"; other version strings get
            // no path field, so pathNameField and setLocalPathBtn stay null.
            if (clusterVer.compareTo("200") == 0) {
                isversion2_0 = true;
                JLabel pathNameLabel = new JLabel(GuiUtil.getLocalString(
                        "selectsnmporsmtp.notifierpath")
                        + GuiUtil.colon + GuiUtil.oneCharSpace
                        + GuiUtil.oneCharSpace + GuiUtil.oneCharSpace
                        + GuiUtil.oneCharSpace + GuiUtil.oneCharSpace
                        + GuiUtil.oneCharSpace + GuiUtil.oneCharSpace);
                setLocalPathBtn = new ImageButton("editable");
                setLocalPathBtn.setToolTipText(GuiUtil.getLocalString(
                        "selectsnmporsmtp.localpathtooltip"));
                pathNameField = new CustomTextField(80);
                pathNameLabel.setLabelFor(pathNameField);
                pathNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
                // The field is read-only, so the path can change only through the dialog opened by
                // setLocalPathBtn, which writes its result back here.
                pathNameField.setEditable(false);
                pathPanel.add("West", pathNameLabel);
                pathPanel.add("Center", pathNameField);
                pathPanel.add("East", setLocalPathBtn);

                String resName = m_NotifierWizard.getresNameAndSysPanel().
                        getNotifierResName();
                // When the wizard already has a notifier resource name, the field starts with that
                // resource's current PathName value.
                if (null != resName) {
                    Resource rname = m_ClusterUpdateHandler.getCluster().
                            getResource(resName);
                    fillPathNameField(rname);
                }
                setLocalPathBtn.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        showlocalPathDialog();
                    }
                });
            }
        }

        m_textAndChkBoxPanel = new InsetPanel(5, 25, 0, 20);
        m_textAndChkBoxPanel.setLayout(new BorderLayout());

        InsetPanel panel2 = new InsetPanel(60, 20, 70, 20);
        // Two rows, one checkbox each; neither box starts selected, so the user must tick at least
        // one before actOnNext lets them move on.
        panel2.setLayout(new GridLayout(2, 1));
        m_snmpSelectChk = new JCheckBox(GuiUtil.getLocalString("selectsnmporsmtp.snmp"));
        m_smtpSelectChk = new JCheckBox(GuiUtil.getLocalString("selectsnmporsmtp.smtp"));
        panel2.add(m_snmpSelectChk);
        panel2.add(m_smtpSelectChk);
        JLabel label = new JLabel(GuiUtil.getLocalString("selectsnmporsmtp.option"));
        label.setHorizontalAlignment(SwingConstants.LEFT);
        m_textAndChkBoxPanel.add("North", label);
        m_textAndChkBoxPanel.add("Center", panel2);

        panel.add("North", pathPanel);
        panel.add("Center", m_textAndChkBoxPanel);

        InsetPanel displayPanel = new InsetPanel(0, 0, 0, 0);
        displayPanel.setLayout(new BorderLayout());
        displayPanel.add("North", m_panel);
        displayPanel.add("Center", panel);
        this.setLayout(new BorderLayout());
        this.add("Center", displayPanel);



    }
    //updated PathnameField  for vcs 2.0;

    public void fillPathNameField(Resource resource) {
        // Show the path name in the text field if the attribute is already set
        Object pathNames[];
        // m_Attribute must be set before getValueVector runs, because the global branch of
        // getValueVector goes through getAttrVals, which reads m_Attribute rather than its
        // argument.
        m_Attribute = resource.getAttr("PathName");
        if (m_Attribute == null) {
            return;
        }
        pathNames = getValueVector(m_Attribute);
        if (pathNames != null) {
            // Only the first value is shown; if no value exists for the scope, the field keeps its
            // previous text.
            String pathNameStr = pathNames[0].toString();
            pathNameField.setText(pathNameStr);
            pathNameField.setToolTipText(pathNameStr);
        }
    }

    public boolean showing() {
        super.showing();
        // The first display records the baseline size. Each later display removes entries from the
        // end back to that size. For example, with a baseline of 3 and a size of 5, it removes
        // index 4 and then index 3.
        if (m_firstTime) {
            CmdVectSize = m_NotifierWizard.getCmdVector().size();
            m_firstTime = false;
        } else {

            /* Vector containing commandObject
             for each service group addition is cleared here so that multiple
             command objects for one group will not be formed.*/

            for (int i = m_NotifierWizard.getCmdVector().size() - 1; i
                    >= CmdVectSize; i--) {

                m_NotifierWizard.getCmdVector().remove(i);
            }
        }
        m_NotifierWizard.showingPage(PAGE_ID);
        m_NotifierWizard.getControlBar().getNextButton().requestFocus();
        return true;
    }

    public String actOnNext() {

        // The three follow-on pages are built and registered with the wizard only on the first
        // Next; later calls reuse the same objects, so their entered values are kept.
        if (m_ConfigSnmpPanel == null) {
            m_ConfigSnmpPanel = new ConfigSnmpPanel(m_NotifierWizard, PAGE_ID,
                    "CONFIGSMTPPANEL");
            m_NotifierWizard.addWizardPage(m_ConfigSnmpPanel,
                    m_ConfigSnmpPanel.getPageID());
        }
        if (m_ConfigSmtpPanel == null) {
            m_ConfigSmtpPanel = new ConfigSmtpPanel(m_NotifierWizard,
                    "CONFIGSNMPPANEL", "CONFIGNIC");
            m_NotifierWizard.addWizardPage(m_ConfigSmtpPanel,
                    m_ConfigSmtpPanel.getPageID());
        }

        if (m_configNIC == null) {
            m_configNIC = new ConfigNIC(m_NotifierWizard,
                    "CONFIGSMTPPANEL", "COMMANDSFIRING");
            m_NotifierWizard.addWizardPage(m_configNIC,
                    m_configNIC.getPageID());
        }

        // On a version "200" cluster, any commands from the path dialog are added to the shared
        // command vector before the checkbox check. The showing method removes them again if the
        // user comes back to this page.
        if (isversion2_0) {
            m_NotifierWizard.getresNameAndSysPanel().getResName();

            if (null != attrcmds) {
                m_NotifierWizard.getCmdVector().addAll(attrcmds);
            }
        }

        // If neither box is ticked, an error dialog is shown and returning this page's own ID
        // keeps the wizard here.
        if (!m_snmpSelectChk.isSelected() && !m_smtpSelectChk.isSelected()) {
            DialogBox.showError(this, GuiUtil.getErrorString("54"), GuiUtil.getLocalString(
                    "err.title.host", new Object[]{m_ClusterUpdateHandler.getCluster().getClusterName()}));
            return PAGE_ID;
        }
        // SNMP is checked first, so ticking both boxes goes to the SNMP page.
        if (m_snmpSelectChk.isSelected()) {

            m_NextPage = "CONFIGSNMPPANEL";
        } else if (m_smtpSelectChk.isSelected()) {

            m_NextPage = "CONFIGSMTPPANEL";
        }
        return m_NextPage;
    }

    public void actOnFinish() {
    }

    public void actOnHelp() {
    }

    public void actOnCancel() {
        super.actOnCancel();
        // Cancelling from this page disposes the whole wizard window, not just this page.
        m_NotifierWizard.dispose();
    }

    public String actOnPrevious() {
        // Back always goes to the resource name and system list page, whatever page came before.
        return "RESOURCENAMEANDSYSTEMLIST";
    }

    public boolean issnmpSelected() {
        return m_snmpSelectChk.isSelected();
    }

    public boolean issmtpSelected() {
        return m_smtpSelectChk.isSelected();
    }

    public String getClusterPlatform() {
        return m_ClustPlatForm;
    }

    public ConfigSnmpPanel getConfigSnmpPanel() {
        return m_ConfigSnmpPanel;
    }

    public ConfigSmtpPanel getConfigSmtpPanel() {
        return m_ConfigSmtpPanel;
    }

    public ConfigNIC getConfigNICPanel() {
        return m_configNIC;
    }

    public void updateIconFontSize() {
        // The follow-on pages exist only after the first Next, so each one is updated only if it
        // has been created; the info panel always exists.
        if (m_ConfigSmtpPanel != null) {
            this.m_ConfigSmtpPanel.updateIconFontSize();
        }
        if (m_ConfigSnmpPanel != null) {
            this.m_ConfigSnmpPanel.updateIconFontSize();
        }
        if (m_configNIC != null) {
            this.m_configNIC.updateIconFontSize();
        }

        m_panel.updateIconFontSize();
    }

    public void updateLnF() {
        // Uses the same null checks as updateIconFontSize, for the same reason.
        if (m_ConfigSmtpPanel != null) {
            this.m_ConfigSmtpPanel.updateLnF();
        }
        if (m_ConfigSnmpPanel != null) {
            this.m_ConfigSnmpPanel.updateLnF();
        }
        if (m_configNIC != null) {
            this.m_configNIC.updateLnF();
        }

        m_panel.updateLnF();
    }

    private void showlocalPathDialog() {
        String resName = m_NotifierWizard.getresNameAndSysPanel().getResName();
        String grpName = m_NotifierWizard.getresNameAndSysPanel().getGrpName();

        // A new dialog is built on every click, so it reads the current resource and group names
        // from the wizard. Its owner is cast to Frame, so the wizard's owner must be a Frame.
        editdialog = new EditDialog((Frame) m_NotifierWizard.getOwner(), true,
                resName, grpName);
        editdialog.showDlg();
        // The dialog is modal, so this line runs only after it closes. The earlier commands are
        // kept when the dialog was cancelled or the edit was not applied.
        if (editdialog.retval != null) {
            attrcmds = editdialog.retval;
        }
    }

    public String replacePipeforTooltip(String toolTipText) {
        // Splits on '|' and puts each trimmed piece on its own line. Empty pieces between two
        // pipes are skipped. For example, "a | b" gives "a\nb\n". An input with no pipes comes
        // back with one newline added.
        StringTokenizer st = new StringTokenizer(toolTipText, "|");
        String text = "";
        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            text = text + token + "\n";
        }


        return text;
    }

    /** Returns the values of the given attribute for the current scope.
     */
    public Object[] getValueVector(Attribute _attribute) {

        String currentScope = null;
        currentScope = m_Scope;
        // A global attribute is always read under the localized global argument string instead of
        // the page scope.
        if (_attribute.isGlobal()) {
            currentScope = GuiUtil.getLocalString("thorargs.ARG_GLOBAL");
        }

        // For a local attribute, collect the values keyed by system
        m_AttrHash = null;
        // For a non-global scope, the attribute's values are copied into m_AttrHash, keyed as
        // allValues keys them, and the result is the entry for currentScope. If there is no match,
        // the result is null.
        if (!currentScope.equalsIgnoreCase(GLOBAL)) {
            m_AttrHash = new HashMap();

            SortedTable allValues = _attribute.allValues();


            for (int i = 0; i < allValues.count(); i++) {
                m_AttrHash.put(allValues.keyAt(i), (allValues.elementAt(i)));
            }
        }

        Object[] attrValues = null;
        // A null hash means the scope matched GLOBAL, so the lookup goes through getAttrVals,
        // which maps it to the key ThorArgs uses for global values.
        if (m_AttrHash == null) {

            attrValues = getAttrVals(currentScope);
        } else {
            attrValues = (Object[]) m_AttrHash.get(currentScope);
        }
        return attrValues;
    }

    private Object[] getAttrVals(String _scope) {

        // A missing attribute, scope or value table returns null, which fillPathNameField treats
        // as "nothing to show".
        if (null == m_Attribute || null == _scope) {
            return null;
        }
        SortedTable stbl = m_Attribute.allValues();
        if (null == stbl) {
            return null;
        }
        // The localized global name is swapped for ThorArgs.argString[ARG_GLOBAL] because that is
        // the key the value table is read with; any other scope is used as given.
        String scope = ((_scope).equalsIgnoreCase(GLOBAL)) ? ThorArgs.argString[ThorArgs.ARG_GLOBAL]
                : _scope;
        Object[] valVector = ((Object[]) (stbl.get(scope)));

        return valVector;
    }

    /**
     * Modal dialog that edits the notifier resource's PathName attribute with an AttrEditPanel. It
     * keeps the commands the panel builds in retval for showlocalPathDialog to read.
     */
    class EditDialog extends JDialog {

        JButton m_OK;

        JButton m_Cancel;
        PageTitle m_Title;
        AttrEditPanel m_editPanel = null;
        String resName = null;
        String grpName = null;
        /**
         * Stays null unless OK gets past canApplyAction, so Cancel or closing the window leaves it
         * null.
         */
        Vector retval = null;

        EditDialog(Frame owner, boolean modal, String resName, String grpName) {
            super(owner, modal);
            this.resName = resName;
            this.grpName = grpName;
            GuiUtil.setVCSDialogIcon(this);
            setTitle(GuiUtil.getLocalString("edit.attribute.dlg.title"));
            Prefs.getPrefs().register(this);
            setLocationRelativeTo(owner);

            Resource resource = m_NotifierWizard.getCluster().getResource(resName);
            // If the resource is not yet in the cluster, a NotifierMngr resource is built so the
            // edit panel has an object to work on. It uses the existing group, or a new Group if
            // none exists. The group's system list is cleared and refilled from the systems chosen
            // on the resource-name page, so an existing group's list is replaced.
            if (resource == null) {
                Group group = m_NotifierWizard.getCluster().getGroup(grpName);
                if (group == null) {
                    group = new Group(grpName, m_NotifierWizard.getCluster());
                }
                Vector sysVect = m_NotifierWizard.getresNameAndSysPanel().grpSysVector;
                group.getSysList().removeAll();
                for (int i = 0; i < sysVect.size(); i++) {
                    group.getSysList().put(m_NotifierWizard.getCluster().getSystem((
                            (String) sysVect.elementAt(i))));
                }
                resource = new Resource(resName,
                        m_NotifierWizard.getCluster().getType("NotifierMngr"), group);
            }
            m_editPanel = new AttrEditPanel(m_NotifierWizard.getCluster());

            Attribute attr = resource.getAttr("PathName");
            if (attr == null) {
                // Attribute type and dimension for a new PathName attribute
                Vector val = new Vector();
                val.add(new Integer(12));
                val.add(new Integer(5));
                attr = Attribute.makeAttribute("PathName", val);
            }
            // A global attribute is opened under the localized global scope; any other attribute
            // gets an empty scope string.
            m_editPanel.attributeSelected(attr, (attr.scope() == ThorArgs.ARG_GLOBAL) ? GuiUtil.getLocalString(
                    "attreditpanel"
                    + ".global") : "", resource, null);
            layoutComponents();
            // pack sizes the dialog to the components just added, so it must run after
            // layoutComponents.
            this.pack();
        }

        public void showDlg() {
            this.setVisible(true);
        }

        private void layoutComponents() {

            m_OK = new JButton(GuiUtil.getLocalString("button.title.ok"));

            m_OK.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ae) {
                    try {
                        // If the panel rejects the input, the handler returns with the dialog
                        // still open so the user can correct it.
                        if (!m_editPanel.canApplyAction()) {
                            return;
                        }
                        m_editPanel.applyAction();
                        setVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Commands are read after applyAction. The dialog was hidden above, but the
                    // modal show call in showlocalPathDialog only returns after this handler
                    // finishes, so retval is set before that method reads it.
                    retval = m_editPanel.getBuiltCommands();
                    if (editdialog != null) {
                        // The dialog's text comes from the edit panel's toString. The tooltip
                        // shows the same text with each '|'-separated part on its own line.
                        pathNameField.setText(editdialog.toString());
                        String tooltip = replacePipeforTooltip(editdialog.toString());
                        pathNameField.setToolTipText(tooltip);
                    }
                }
            });

            m_Cancel = new JButton(GuiUtil.getLocalString("button.title.cancel"));

            m_Cancel.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ae) {

                    // Hiding without reading commands leaves retval null.
                    setVisible(false);
                }
            });


            m_Title = new PageTitle();


            // The title shows the resource icon and the resource name currently entered in the
            // wizard, with its font sized from the "iconsize" preference.
            setTitleIcon("res");
            setTitleText(m_NotifierWizard.getresNameAndSysPanel().getResName());
            int size = Prefs.getPrefs().getPrefsAsInt("iconsize");
            m_Title.updateFont(size);

            InsetPanel panel = new InsetPanel(5, 5, 5, 5);
            panel.setLayout(new BorderLayout());
            InsetPanel panel5 = new InsetPanel(0, 5, 0, 0);
            panel5.setLayout(new BorderLayout());
            String attrName = "PathName";
            // The PathName description is looked up for the NotifierMngr type using the cluster's
            // platform and version number.
            String descriptionText = AttributeUtils.
                    getDescriptionTextForResources(attrName, "NotifierMngr",
                            m_ClusterUpdateHandler.getClusterPlatform(),
                            m_NotifierWizard.getCluster().getClusterVersionNo());
            DescriptionWnd wnd = new DescriptionWnd((JFrame) null,
                    descriptionText, attrName);
            wnd.setTextAreaMaxWidth(400);
            panel.add("Center",
                    wnd.getDescriptionPanel(getBackground(), getBackground()));
            panel.add("North", m_Title);
            JPanel panel1 = new JPanel();

            panel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
            panel1.add(m_OK);
            panel1.add(m_Cancel);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("North", panel);
            getContentPane().add("Center", m_editPanel);
            getContentPane().add("South", panel1);
        }

        public String toString() {
            // Falls back to an empty string before m_editPanel is assigned; the OK handler writes
            // this value into the path field.
            if (m_editPanel != null) {
                return m_editPanel.toString();
            } else {
                return "";
            }
        }

        public void setTitleText(String text) {
            m_Title.setViewName(text);
        }

        public void setTitleIcon(String resource) {
            m_Title.setIcon(resource);
        }
    }
}

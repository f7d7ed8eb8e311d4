/*
 * Swing panel that turns a typed group name, a set of chosen cluster systems, a
 * failover/parallel/hybrid choice and an optional template into an ordered array of hagrp command
 * strings. Each edit (key release in the name field, a System Manager action, a group-type radio
 * click, or closing the template dialog) calls displayCmd, which rebuilds m_BuiltCommands and
 * reports the result to whichever host is set: a ComGen panel or an ICommandComplete callback.
 * Callers then read the array through getCommandList, may pass it through processNameClash for
 * clash checks, and gate on doValidations. The constructors build the widgets through
 * layoutComponents before anything else uses them.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.studio.display.NameClashFrame;
import vrts.vxcs.studio.display.SystemManagerPanel;
import vrts.vxcs.studio.display.addgroup.AddGroupFrame;
import vrts.vxcs.studio.display.addgroup.IAddGroup;
import vrts.vxcs.studio.template.TemplateRepPool;
import vrts.vxcs.studio.template.TmplRep;
import vrts.vxcs.studio.template.nameclash.CommandSet;
import vrts.vxcs.util.PseudoLogger;

/**
 * Serves as both a ComGen command page and a standalone editor, depending on which constructor
 * ran; the comgen and m_Icc fields decide where results are sent.
 */
public class GrpAddPanel extends JPanel implements ICommandListEditing,
        IPanelUI, IValidate, IUpdatePrefs
{
    // instance variables
    Cluster clus;
    /**
     * Looked up once per cluster and later used only to find the default template host.
     */
    ClusterUpdateHandler m_ClusterUpdater = null;
    JLabel objLabel;
    JLabel lblVerb;
    /**
     * Non-null only when built from a ComGen panel; it then supplies the base command text and
     * receives the finish-button state.
     */
    ComGen comgen = null;
    boolean bGroup = true;
    /**
     * Set by setCommandId and used by displayCmd to ask comgen for the base command.
     */
    int currentId;
    /**
     * Last command list built by displayCmd; null while the group name is blank or after
     * refreshView.
     */
    private String[] m_BuiltCommands = null;
    private SystemManagerPanel m_SysMan;
    JPanel lblPanel;
    InsetPanel namePanel;
    CustomTextField grpField;
    /**
     * Callback for the standalone mode; told whether the command is complete after each rebuild.
     */
    ICommandComplete m_Icc = null;

    Vector strNodeList = new Vector();
    JButton m_TmplBtn;
    /**
     * Created on the first template request and reused for later requests, so its listener is
     * registered only once.
     */
    AddGroupFrame m_AddGroupFrame = null;
    TmplRep m_Templates = null;
    String m_templateHost = null;
    String m_templateTypeFileList = null;
    /**
     * Commands loaded from the chosen template; null when no template is selected or the selection
     * was cancelled.
     */
    CommandSet m_TemplateCommands = null;
    JLabel m_TemplateNameLabel = null;
    JPanel radioAndTmplBtnPanel = null;

    JRadioButton m_parallel;
    JRadioButton m_failover;
    JRadioButton m_hybrid;

    public GrpAddPanel(ComGen Mainpanel)
    {
        // comgen is assigned only after the delegated constructor has finished, so during layout
        // the panel behaves as if standalone.
        this(Mainpanel.clus, null);
        this.comgen = Mainpanel;
    }

    public GrpAddPanel(Cluster mainclus, ICommandComplete callback,
            String templateHost, String templateTypeFileList)
    {
        this(mainclus, callback);
        this.m_templateHost = templateHost;
        this.m_templateTypeFileList = templateTypeFileList;

        // Depends on radioAndTmplBtnPanel, which the delegated constructor created in
        // layoutComponents.
        if (m_templateHost != null)
            radioAndTmplBtnPanel.setVisible(true);
    }

    // Create the panel with the controls to create a group
    public GrpAddPanel(Cluster mainclus, ICommandComplete callback)
    {
        // The name field starts empty, so the callback is told up front that there is no usable
        // command yet.
        this.m_Icc = callback;
        if (this.m_Icc != null)
        {
            m_Icc.commandIsNotComplete();
        }
        this.clus = mainclus;
        // Must come before layoutComponents and before any template request, because
        // showTemplatesToBaseGroupOn reads its IPM channel host.
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
        this.layoutComponents();
        String mainVersion = clus.getClusterVersionNo();
        // The version is compared as a String, character by character, so "115" gives a negative
        // result and disables the template button, while "116" keeps it enabled; a null version
        // leaves it enabled.
        if (mainVersion != null && mainVersion.compareTo("116") < 0)
        {
            m_TmplBtn.setEnabled(false);
        }
    }

    /**
     * Builds a title bar in the North and, in the Center, the name row above a systems area that
     * holds the System Manager, the group-type radios and the template row.
     */
    private void layoutComponents()
    {
        this.setLayout(new BorderLayout());

        namePanel = new InsetPanel(10, 5, 5, 10);
        namePanel.setLayout(new BorderLayout(10, 2));
        JLabel nl = new JLabel(GuiUtil.getLocalString("grpaddpanel.grpname"));
        nl.setAlignmentX(JLabel.CENTER_ALIGNMENT);

        grpField = CustomTextField.getVCSObjectNameTextField(30);
        grpField.donotAllowSpecialCharInBeg();
        nl.setLabelFor(grpField);
        grpField.setRequestFocusEnabled(true);
        // Asks for focus so the user can type the name at once; refreshView and
        // setFocusToComponent repeat this later.
        grpField.requestFocus();
        grpField.addKeyListener(new KeyListener()
        {
            public void keyTyped(KeyEvent ke)
            {
            }

            public void keyPressed(KeyEvent ke)
            {
            }

            // On Enter the host is fired first (comgen if present, else the callback), and only
            // then is the command rebuilt; every other key release just rebuilds it.
            public void keyReleased(KeyEvent ke)
            {
                if (ke.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    // Look to see if we have the added methods
                    if (comgen != null)
                    {
                        comgen.processRetKey();
                    } else if (m_Icc != null)
                    {
                        m_Icc.commandFire();
                    }
                }

                displayCmd();
            }
        });
        grpField.setToolTipText(GuiUtil
                .getLocalString("add.group.tooltip"));

        namePanel.add("West", nl);
        namePanel.add("Center", grpField);

        // System Manager panel
        m_SysMan = new SystemManagerPanel();
        // listen for events on System Manager Panel
        m_SysMan.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                displayCmd();
            }
        });

        // systems panel - contains systems manager, template button, and
        // radio components
        InsetPanel systems=new InsetPanel(10, 5, 5, 10);
        systems.setLayout(new BorderLayout());
        systems.add("Center", m_SysMan);
        InsetPanel templateName=new InsetPanel(5, 3, 3, 5);
        m_TemplateNameLabel = new JLabel();
        m_TemplateNameLabel.setText(GuiUtil.getLocalString("grpaddpanel.none"));

        JLabel lblTmplItem = new JLabel(GuiUtil.getLocalString("grpaddpanel.selectedtemplate"));
        templateName.setLayout(new BorderLayout());
        templateName.add("West", lblTmplItem);
        templateName.add("Center", m_TemplateNameLabel);
        ((BorderLayout) templateName.getLayout()).setHgap(4);

        // Holds the selected-template label on the left and the template button on the right, and
        // forms the second row of the grid below the radios.
        radioAndTmplBtnPanel=new JPanel(new BorderLayout());
        radioAndTmplBtnPanel.add("Center", templateName);

        m_TmplBtn = new JButton(GuiUtil.getLocalString("grpaddpanel.templates"));
        m_TmplBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                showTemplatesToBaseGroupOn();
            }
        });

        InsetPanel buttonPanel=new InsetPanel(2, 3, 2, 0);
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add("Center", m_TmplBtn);
        radioAndTmplBtnPanel.add("East", buttonPanel);

        JLabel lblgrptype = new JLabel(GuiUtil.getLocalString("grpaddpanel.grptype"));
        m_failover = new JRadioButton(GuiUtil.getLocalString("grpaddpanel.failover"));
        m_failover.setToolTipText(GuiUtil.getLocalString("grpaddpanel.failover.tooltip"));
        // Failover is the default, so a fresh panel produces a Parallel 0 modify command.
        m_failover.setSelected(true);

        m_failover.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                displayCmd();
            }
        });
        m_parallel = new JRadioButton(GuiUtil.getLocalString("grpaddpanel.parallel"));
        m_parallel.setToolTipText(GuiUtil.getLocalString("grpaddpanel.parallel.tooltip"));
        m_parallel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                displayCmd();
            }
        });
        m_hybrid = new JRadioButton(GuiUtil.getLocalString("grpaddpanel.hybrid"));
        m_hybrid.setToolTipText(GuiUtil.getLocalString("grpaddpanel.hybrid.tooltip"));
        m_hybrid.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                displayCmd();
            }
        });
        // The ButtonGroup allows only one of the three types to be selected, which displayCmd
        // relies on when it picks the Parallel value.
        ButtonGroup grouptype = new ButtonGroup();
        grouptype.add(m_failover);
        grouptype.add(m_parallel);
        grouptype.add(m_hybrid);
        InsetPanel grptypeselection = new InsetPanel(0, 5, 3, 0);
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
        fl.setVgap(0);
        grptypeselection.setLayout(fl);
        grptypeselection.add(lblgrptype);
        grptypeselection.add(m_failover);
        grptypeselection.add(m_parallel);
        grptypeselection.add(m_hybrid);

        InsetPanel radioTmplBtnGrid = new InsetPanel(0, 2, 0, 5);

        radioTmplBtnGrid.setLayout(new GridLayout(2, 1));
        radioTmplBtnGrid.add(grptypeselection);
        radioTmplBtnGrid.add(radioAndTmplBtnPanel);
        systems.add("South", radioTmplBtnGrid);

        lblVerb = new JLabel(GuiUtil.getLocalString("grpaddpanel.addgrp"));

        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("addgroup"));
        lblVerb.setIconTextGap(20);
        lblVerb.setFont(GuiUtil.getFontObject(1, 16));
        lblVerb.setAlignmentX(2.0F);
        lblVerb.setAlignmentY(TOP_ALIGNMENT);
        lblPanel = new JPanel(new BorderLayout());
        lblPanel.add("Center", lblVerb);
        lblPanel.setBorder(BorderFactory.createEtchedBorder());
        this.add("North", lblPanel);

        JPanel possibleChoices=new JPanel();
        possibleChoices.setLayout(new BorderLayout());
        possibleChoices.setBorder(BorderFactory.createEtchedBorder());
        possibleChoices.add("North", namePanel);
        possibleChoices.add("Center", systems);
        this.add("Center", possibleChoices);
        // Runs last because it fills m_SysMan, which exists only after the lines above.
        fillList();
    }

    /**
     * Opens a modal template picker. On the first call it fetches the repository for the cluster's
     * types, using the IPM channel host when no template host was given; if the repository is null
     * it returns silently, and if it has no templates it shows an info box and returns.
     */
    public void showTemplatesToBaseGroupOn()
    {
        if (m_AddGroupFrame == null)
        {
            if (m_templateHost == null)
                m_templateHost = m_ClusterUpdater.getIpmChannel().host;
            m_Templates = TemplateRepPool.getInstance(clus)
                    .getTemplateRepository(clus.allTypesList(), m_templateHost,
                            m_templateTypeFileList);
            if (m_Templates == null)
            {
                return;
            }

            if (m_Templates.numTemplates() == 0)
            {
                DialogBox.showInfo(GuiUtil
                        .getLocalString("explr.dlgbox.notemplates"),
                        GuiUtil.getLocalString("grpaddpanel.addgrp"));
                return;
            }

            m_AddGroupFrame = new AddGroupFrame(m_Templates);
            // Choosing a template loads its commands and rebuilds the list; cancelling clears
            // m_TemplateCommands and the label, so the template's commands drop out of the next
            // rebuild.
            m_AddGroupFrame.addListener(new IAddGroup()
            {
                public void addGroupReturned(String host,
                        String selectedTemplate, String typeFileList)
                {
                    m_TemplateNameLabel.setText(selectedTemplate);
                    loadTemplateFile(host, selectedTemplate, typeFileList);
                    displayCmd();
                }

                public void addGroupCanceled()
                {
                    m_TemplateNameLabel.setText(GuiUtil
                            .getLocalString("grpaddpanel.none"));
                    m_TemplateCommands = null;
                    displayCmd();
                }
            });
        }
        // Runs on every call, so the picker always shows the name currently typed, even when the
        // frame is reused.
        m_AddGroupFrame.setGroupNameStatic(grpField.getText());

        // The dialog is modal, so setVisible below blocks until the user closes it; the
        // preferences registration therefore covers exactly the time it is open. getFrame may
        // return null, which leaves the dialog without an owner.
        JDialog dlg = new JDialog(getFrame(), true);
        dlg.getContentPane().add(m_AddGroupFrame);
        dlg.setSize(AddGroupFrame.FRAME_WIDTH, AddGroupFrame.FRAME_HEIGHT);
        // Centers on the screen: for a screen 1280 wide the x position is (1280 - FRAME_WIDTH) /
        // 2.
        dlg.setLocation(
                (Toolkit.getDefaultToolkit().getScreenSize().width - AddGroupFrame.FRAME_WIDTH) / 2,
                (Toolkit.getDefaultToolkit().getScreenSize().height - AddGroupFrame.FRAME_HEIGHT) / 2);
        dlg.setTitle(GuiUtil
                .getLocalString("addgroupframe.grpnamelabel.templatelisttitle"));
        Prefs.getPrefs().register(dlg);
        m_AddGroupFrame.setVisible(true);
        dlg.setVisible(true);
        Prefs.getPrefs().unregister(dlg);
    }

    /**
     * Clears and refills the available list from the cluster's current systems, so repeated calls
     * never duplicate entries.
     */
    public void fillList()
    {
        Cluster mainclus = clus;
        m_SysMan.clearAvailableSystems();
        for (Iterator iter = mainclus.getSysList().valueIterator(); iter
                .hasNext();)
        {
            ThorObject sys = (ThorObject) iter.next();
            m_SysMan.addAvailableSystem(sys.name());
        }

    }

    /**
     * Stores the id for later rebuilds and, inside ComGen, retitles the panel with that command's
     * verb; only HAGROUP_ADD refreshes the system list.
     */
    public void setCommandId(int id)
    {
        this.currentId = id;
        if (comgen != null)
        {
            Cmd cmdobj = comgen.getCmd(id);
            lblVerb.setText(cmdobj.getVerb());
            lblVerb.getParent().doLayout();
        }
        switch (id)
        {
        case ComGen.HAGROUP_ADD:
            fillList();
            break;

        default:
            break;
        }
    }

    /**
     * Rebuilds the full command list from the current widgets. With a blank name it clears
     * everything and reports incomplete; otherwise the array holds, in order: the add command, the
     * SystemList and optional AutoStartList modifies when systems are selected, one Parallel
     * modify, then the template commands.
     */
    public void displayCmd()
    {
        String cmd = null;
        StringBuffer sb = null;

        if (comgen != null)
        {
            cmd = comgen.getCmd(currentId).getCmd();
        } else
        {
            // Standalone fallback when no ComGen supplies the base command.
            cmd = "hagrp -add ";
        }

        if (grpField.getText() != null)
        {
            // A name of spaces counts as empty, so no commands are kept and the finish step stays
            // disabled.
            if (grpField.getText().trim().length() == 0)
            {
                m_BuiltCommands = null;
                if (comgen != null)
                {
                    comgen.disableFinish();
                    comgen.setCommmandText("");
                }

                if (m_Icc != null)
                {
                    m_Icc.commandIsNotComplete();
                }
                return;
            } else
            {
                // Shows the base command with finish still disabled; the full list replaces this
                // text further down.
                if (comgen != null)
                {
                    comgen.disableFinish();
                    comgen.setCommmandText(cmd);
                }
                if (m_Icc != null)
                {
                    m_Icc.commandIsComplete();
                }
            }
        }

        if (grpField.getText().trim().length() > 0)
        {
            boolean haveSystems = m_SysMan.getSelectedSystemsCount() > 0;
            String autoStartCmd = null;
            int listPosition = 0;
            int numCmds = 0;

            // First, figure out how many commands we will have...
            if (haveSystems)
            {
                autoStartCmd = createAutoStartCommand();
                if (autoStartCmd == null)
                    numCmds = 2; // hagrp -add ; hagrp -modify; no autostart
                                 // command
                else
                    numCmds = 3; // hagrp -add ; hagrp -modify; hagrp -modify
                                 // autostart
            } else
                numCmds++; // Just hagrp -add

            // We must always do a parallel/failover modify
            numCmds++;

            // Account for template commands
            Vector tempCommands = null;
            if (m_TemplateCommands != null)
            {
                // Renames every template command to the typed name on each rebuild, so later edits
                // to the name carry into the template part.
                m_TemplateCommands.changeGrpName(grpField.getText().trim());
                tempCommands = m_TemplateCommands.getCommands();
                // The template's own list is expected to contain one hagrp -add entry, which is
                // left out because the add command is already first.
                numCmds += (tempCommands.size() - 1); // -1 to account for
                                                      // hagrp -add command
            }

            m_BuiltCommands = new String[numCmds];
            sb = new StringBuffer(cmd + " " + grpField.getText());
            m_BuiltCommands[listPosition++] = sb.toString();

            if (haveSystems)
            {

                sb = new StringBuffer("hagrp -modify " + grpField.getText()
                        + " SystemList " + m_SysMan.getSystemListString());
                m_BuiltCommands[listPosition++] = sb.toString();

                // We have an autostart command
                if (autoStartCmd != null)
                {
                    sb = new StringBuffer(autoStartCmd);
                    m_BuiltCommands[listPosition++] = sb.toString();
                }
            }
            // Now add the parallel/failover modify command
            if (m_parallel.isSelected())
            {
                sb = new StringBuffer("hagrp -modify " + grpField.getText()
                        + " Parallel 1");
                m_BuiltCommands[listPosition++] = sb.toString();
            } else if(m_hybrid.isSelected() ) {
                sb = new StringBuffer("hagrp -modify " + grpField.getText()
                        + " Parallel 2");
                m_BuiltCommands[listPosition++] = sb.toString();
            }else {
                sb = new StringBuffer("hagrp -modify " + grpField.getText()
                        + " Parallel 0");
                m_BuiltCommands[listPosition++] = sb.toString();
            }

            // Appends the template commands in their original order, skipping any entry that
            // starts with hagrp -add; listPosition keeps counting from after the Parallel modify.
            if (tempCommands != null)
            {
                int index = listPosition;
                for (int i = index; i < tempCommands.size() + index; i++)
                {
                    String nextCommand = (String) tempCommands
                            .elementAt(i - index);

                    // Skip the hagrp -add, we've already done it
                    if (!nextCommand.startsWith("hagrp -add"))
                    {
                        m_BuiltCommands[listPosition++] = nextCommand;
                    }
                }
            }

            // Only a non-blank name reaches this point, so finish is enabled only when a real
            // command list exists.
            if (comgen != null)
            {
                comgen.setCommmandText(m_BuiltCommands);
                comgen.enableFinish();
            }

            if (m_Icc != null)
            {
                m_Icc.commandIsComplete();
            }
        }
    }

    /**
     * Setting the text does not fire the key listener, so m_BuiltCommands is left as it was;
     * refreshView clears it separately.
     */
    public void clearCommand()
    {
        if (grpField != null)
        {
            grpField.setText("");
        }
        if (m_Icc != null)
        {
            m_Icc.commandIsNotComplete();
        }
    }

    /**
     * Returns null instead of an empty array, so callers test for null only.
     */
    public String[] getCommandList()
    {
        if (m_BuiltCommands == null || m_BuiltCommands.length == 0)
            return null;

        return m_BuiltCommands;
    }

    public JPanel getPanel()
    {
        return this;
    }

    public String getDialogTitle()
    {
        return GuiUtil.getLocalString("grpaddpanel.addgrp");
    }

    /**
     * Trimmed, unlike the name that most built commands embed.
     */
    public String getEntityName()
    {
        return grpField.getText().trim();
    }

    public void setTitleIcon(javax.swing.ImageIcon imgicon)
    {
        lblVerb.setIcon(imgicon);
    }

    public void setTitleText(java.lang.String Title)
    {
        lblVerb.setText(Title);
    }

    public void setTitleTooltip(java.lang.String ToolTxt)
    {
        lblVerb.setToolTipText(ToolTxt);
    }

    public void reset()
    {
        refreshView();
    }

    /**
     * Any notification other than a modify refills the available systems, so systems added or
     * removed elsewhere show up here.
     */
    public void changeOccured(NotifyMsg m)
    {
        if (m.act != NotifyMsg.ACT_MODIFY)
            fillList();
    }

    /**
     * Empties each direct child container in place and removes each other child, leaving this
     * panel's own layout in place.
     */
    public void cleaningUp()
    {
        int componentCount = getComponentCount();
        for (int i = 0; i < componentCount; i++)
        {
            Component c = getComponent(i);
            if (c instanceof Container)
                ((Container) c).removeAll();
            else
                remove(c);
        }
    }

    /**
     * Looks up the template's command text in the repository fetched by
     * showTemplatesToBaseGroupOn, which must have run first. If the text is missing, any earlier
     * m_TemplateCommands is kept unchanged.
     */
    public void loadTemplateFile(String hostname, String templateName,
            String typeFileList)
    {
        StringBuffer cmdSet = m_Templates.getCommandSet(templateName);
        if (cmdSet == null)
        {
            if (PseudoLogger.isDebug())
                System.out.println("Tmplates not found ");
            return;
        }

        // When the type file list equals the template name, the CommandSet is built without the
        // list; otherwise the list is passed on.
        if (templateName.equals(typeFileList))
        {
            m_TemplateCommands = new CommandSet(clus, cmdSet);
        } else
        {
            m_TemplateCommands = new CommandSet(clus, cmdSet, typeFileList);
        }
    }

    /**
     * Builds the AutoStartList modify from the selected systems that are flagged for startup,
     * keeping their order. For example, with A, B and C selected and A and C flagged, it returns
     * hagrp -modify g1 AutoStartList A C. It returns null when nothing is selected or nothing is
     * flagged.
     */
    private String createAutoStartCommand()
    {

        // Get count of selected systems
        int numSelectedSystems = m_SysMan.getSelectedSystemsCount();
        // iterate through, find, add startup systems to string buffer
        if (numSelectedSystems == 0)
            return null;

        Vector startems = new Vector();
        for (int i = 0; i < numSelectedSystems; i++)
        {
            if (m_SysMan.getStartUp(i))
                startems.addElement(m_SysMan.getSystemName(i));
        }

        // No startup systems
        if (startems.size() == 0)
            return null;

        String tempCommand = "hagrp -modify " + grpField.getText().trim()
                + " AutoStartList";
        // Now add the systems
        for (Enumeration en = startems.elements(); en.hasMoreElements();)
            tempCommand += " " + (String) en.nextElement();

        return tempCommand;
    }

    /**
     * Returns the panel to its initial state: empty name, no selected systems, a fresh available
     * list, no template and no built commands. Focus moves to the name only in standalone mode,
     * where no ComGen manages focus.
     */
    public void refreshView()
    {
        this.clearCommand();
        m_SysMan.clearSelectedSystems();
        fillList();
        m_SysMan.resetAddRemoveButtons();
        m_TemplateNameLabel.setText(GuiUtil.getLocalString("grpaddpanel.none"));
        m_BuiltCommands = null;
        m_TemplateCommands = null;
        if (null == comgen)
        {
            grpField.requestFocus();
        }
    }

    public void displayCmdIfEditing()
    {
        this.displayCmd();
    }

    /**
     * Walks up the parent chain to the first JFrame; returns null when the panel sits in a dialog
     * or is not yet added to a window.
     */
    public JFrame getFrame()
    {
        Container parent = this.getParent();
        while (parent != null)
        {
            if (parent instanceof JFrame)
                return (JFrame) parent;

            parent = parent.getParent();
        }
        return null;
    }

    public void setFocusToComponent()
    {
        grpField.requestFocus();
    }

    /**
     * Replaces the list only when one was already set, so a panel created without a type file list
     * keeps none.
     */
    public void setTypeFileList(String templateTypeFileList)
    {
        if (m_templateTypeFileList != null)
            m_templateTypeFileList = templateTypeFileList;
    }

    /**
     * Checks the built commands for name clashes. It returns an empty array when no clash is
     * found, null when the user declines the clash dialog, and otherwise the commands as the
     * dialog left them, copied in order into a new array.
     */
    public String[] processNameClash()
    {
        CommandSet cmdSet = new CommandSet(clus, getCommandList());
        Vector resistIdList = cmdSet.doCheck();

        if (resistIdList.size() > 0)
        {
            NameClashFrame m_NC = new NameClashFrame(
                    GuiUtil.getParentFrame(this), cmdSet);
            m_NC.setVisible(true);
            if (m_NC.getReturnValue())
            {
                Vector commandList = cmdSet.getCommands();
                int i = 0;
                if (null != commandList)
                {
                    String[] commands = new String[commandList.size()];
                    for (Enumeration objEnum = commandList.elements(); objEnum
                            .hasMoreElements();)
                    {
                        commands[i] = (String) objEnum.nextElement();
                        i++;
                    }
                    return commands;
                } else
                {
                    return new String[0];
                }
            } else
            {
                return null;
            }
        } else
        {
            return new String[0];
        }
    }

    /**
     * Returns false after an error box, cleared command and refocused field when the name breaks
     * the field's constraints. With no systems selected, the user must answer Yes to go on; any
     * other answer returns false.
     */
    public boolean doValidations()
    {
        if (!grpField.satisfiesConstraints())
        {
            DialogBox.showError(GuiUtil.getParentFrame(this),
                    GuiUtil.getErrorString("12"),
                    GuiUtil.getLocalString("err.title.host",
                            new Object[] { clus.getClusterName() }));
            clearCommand();
            grpField.requestFocus();
            return false;
        }
        if (m_SysMan.getSelectedSystemsCount() == 0)
        {
            return (DialogBox.showYesNo(
                    comgen,
                    GuiUtil.getLocalString("grpaddpanel.nosysselected.message"),
                    GuiUtil.getLocalString("grpaddpanel.nosysselected.title")) == DialogBox.YES);
        } else
            return true;
    }

    /**
     * Passes preference changes on to the System Manager, which owns the system list widgets.
     */
    public void updateIconFontSize()
    {
        m_SysMan.updateIconFontSize();
    }

    public void updateLnF()
    {
        m_SysMan.updateLnF(); /* let SystemManagerPanel handle LnF change */
    }
}

/*
 * Collects a name for a new system, type, remote cluster or heartbeat and turns it into a one-line
 * command string. setCommandId picks the kind of object, relabels the panel and shows the address
 * row only for a remote cluster. Each key release in either text field then calls displayCmd,
 * which rebuilds m_BuiltCommands and reports whether the command is complete. The panel works with
 * two kinds of host: a ComGen, which receives the command text and the Finish state, and an
 * ICommandComplete listener, which is told about completeness and gets commandFire or
 * commandCancel on Enter or Escape. doValidations checks the name before the caller reads
 * getCommandList.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.Cluster;

/** This panel provides an interface for the user to enter the name of the new 
 * object to be added. This panel is used for adding systems, types, clusters
 * and heartbeats.
 */
public class AddPanel extends JPanel implements ICommandList, IPanelUI, IValidate {

    /**
     * Cluster whose DR support decides digit rules for system names and whose system list is
     * searched for name clashes.
     */
    Cluster clus = null;

    /**
     * Stays null with the (Cluster, ICommandComplete) constructor; when set, displayCmd pushes the
     * command text and Finish state to it.
     */
    ComGen comgen = null;

    CustomTextField objField;

    JTextField m_ipField;

    JLabel name;

    JLabel lblVerb;

    JLabel m_ipLabel;

    String objName;

    /**
     * Command id from setCommandId; with a ComGen it is used to look up the command prefix.
     */
    int currentId;

    /**
     * Set only by the four add cases in setCommandId; it decides address handling, the prefix used
     * without a ComGen, validation and the dialog title.
     */
    int m_pnlType;

    /**
     * Null until a non-blank name is typed; then it holds exactly one command.
     */
    String[] m_BuiltCommands = null;

    ICommandComplete m_Icc = null;

    InsetPanel m_namePanel = null;

    JPanel m_lblPanel = null;

    JPanel m_pnl = null;

    InsetPanel m_ipPanel = null;

    /** Creates the panel for the given ComGen, using the ComGen's cluster. */
    public AddPanel(ComGen comgen) {
        // The delegated constructor runs while comgen is still null, and the field is set
        // afterwards. The key listeners read the field only when an event arrives, so they see the
        // ComGen.
        this(comgen.clus, null);
        this.comgen = comgen;
    }

    /**
     * icc may be null. When it is set, it is told at once that the command is not complete,
     * because the name field starts empty.
     */
    public AddPanel(Cluster c, ICommandComplete icc) {
        clus = c;
        m_Icc = icc;
        if (m_Icc != null) {
            m_Icc.commandIsNotComplete();
        }
        setLayout(new BorderLayout());
        m_namePanel = new InsetPanel(15, 15, 5, 15);
        m_namePanel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = GridBagConstraints.RELATIVE;
        gc.weightx = 0.2;
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 0, 20, 5);
        name = new JLabel(" Enter New Resource Name : ");
        objField = CustomTextField.getVCSObjectNameTextField(20);
        objField.donotAllowSpecialCharInBeg();
        name.setLabelFor(objField);
        objField.setRequestFocusEnabled(true);
        objField.requestFocus();
        // Enter goes to the ComGen's return handling if there is one, and otherwise fires the
        // listener's command. Escape only reaches a listener. Every release, Enter included, then
        // rebuilds the command through displayCmd.
        objField.addKeyListener(
                new KeyAdapter() {
                    public void keyReleased(KeyEvent ke) {
                        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                            if (comgen != null) {
                                comgen.processRetKey();
                            } else {
                                if (m_Icc != null) {
                                    m_Icc.commandFire();
                                }
                            }
                        } else {
                            if (m_Icc != null) {
                                if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                                    m_Icc.commandCancel();
                                }
                            }
                        }
                        displayCmd();
                    }
                });
        m_namePanel.add(name, gc);
        gc.weightx = 2.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0, 5, 20, 0);
        m_namePanel.add(objField, gc);
        // Add the panel to get the Cluster address...
        m_ipLabel = new JLabel(GuiUtil.getLocalString("clusaddpanel.clusAddr"));
        // The address row is always in the layout, but setCommandId makes it visible only for a
        // remote-cluster add.
        m_ipField = new JTextField(20);
        m_ipField.setToolTipText(
                GuiUtil.getLocalString("add.clusteraddr.tooltip"));

        m_ipLabel.setLabelFor(m_ipField);
        m_ipField.addKeyListener(
                new KeyAdapter() {
                    public void keyReleased(KeyEvent ke) {
                        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                            if (comgen != null) {
                                comgen.processRetKey();
                            } else if (m_Icc != null) {
                                m_Icc.commandFire();
                            }
                        } else {
                            if (m_Icc != null) {
                                if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                                    m_Icc.commandCancel();
                                }
                            }
                        }
                        displayCmd();
                    }
                });
        // The constraints go back to the label column settings (weight 0.2 against 2.0 for the
        // field) so the address row lines up with the name row.
        gc.weightx = 0.2;
        gc.gridwidth = GridBagConstraints.RELATIVE;
        gc.insets = new Insets(0, 0, 5, 5);

        m_namePanel.add(m_ipLabel, gc);
        gc.weightx = 2.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0, 5, 5, 0);
        m_namePanel.add(m_ipField, gc);
        // Placeholder text that setCommandId replaces for each add kind.
        lblVerb = new JLabel(" Group Freeze  ");
        m_lblPanel = new JPanel(new BorderLayout());
        m_lblPanel.setBorder(BorderFactory.createEtchedBorder());
        m_lblPanel.add("Center", lblVerb);

        // Put all together
        m_pnl = new JPanel();
        m_pnl.setLayout(new BorderLayout());
        m_pnl.add("North", m_namePanel);
        m_pnl.setBorder(BorderFactory.createEtchedBorder());
        add("North", m_lblPanel);
        add("Center", m_pnl);
        objField.setRequestFocusEnabled(true);
    }

    /** When the verb comes from the list panel, this setCommandId gets
     * invoked  and sets the label accordingly. */
    public void setCommandId(int id) {
        currentId = id;
        if (comgen != null) {
            // With a ComGen, the verb label first takes the command's verb, but each add case
            // below overwrites its text and icon.
            Cmd cmd = comgen.getCmd(id);
            lblVerb.setText(cmd.getVerb());
            lblVerb.getParent().doLayout();
        }
        // Digits are barred at the start of the name by default. Only a system add on a cluster
        // whose supportsDR returns true allows them again.
        objField.dontAllowDigitsInBeg();
        switch (id) {
            case ComGen.HASYS_ADD : // add system
                m_pnlType = ComGen.HASYS_ADD;
                if (clus.supportsDR()) {
                    objField.allowDigitsInBeg();
                }
                name.setText(
                        GuiUtil.getLocalString("sysaddpanel.sysname"));
                lblVerb.setText(
                        GuiUtil.getLocalString("sysaddpanel.addsys"));
                lblVerb.setIcon(
                        IconTable.getIconTable().getImageIcon("addsystem"));
                objField.setToolTipText(
                        GuiUtil.getLocalString("add.system.tooltip"));
                name.getParent().doLayout();
                m_ipLabel.setVisible(false);
                m_ipField.setVisible(false);
                break;
            case ComGen.HATYPE_ADD : // add type
                m_pnlType = ComGen.HATYPE_ADD;
                name.setText(
                        GuiUtil.getLocalString("typaddpanel.typename"));
                lblVerb.setText(
                        GuiUtil.getLocalString("typaddpanel.addtype"));
                lblVerb.setIcon(
                        IconTable.getIconTable().getImageIcon("addtype"));
                objField.setToolTipText(
                        GuiUtil.getLocalString("add.type.tooltip"));
                name.getParent().doLayout();
                m_ipLabel.setVisible(false);
                m_ipField.setVisible(false);
                break;
            case ComGen.HACLUS_ADD : // add remote cluster
                m_pnlType = ComGen.HACLUS_ADD;
                name.setText(
                        GuiUtil.getLocalString("clusaddpanel.clusname"));
                lblVerb.setText(
                        GuiUtil.getLocalString("clusaddpanel.addclus"));
                lblVerb.setIcon(
                        IconTable.getIconTable().getImageIcon("addremoteclus"));
                objField.setToolTipText(
                        GuiUtil.getLocalString("add.cluster.tooltip"));
                name.getParent().doLayout();
                m_ipLabel.setVisible(true);
                m_ipField.setVisible(true);
                break;
            case ComGen.HAHB_ADD : // add heartbeat
                m_pnlType = ComGen.HAHB_ADD;
                name.setText(
                        GuiUtil.getLocalString("hbaddpanel.hbname"));
                lblVerb.setText(
                        GuiUtil.getLocalString("hbaddpanel.addhb"));
                lblVerb.setIcon(
                        IconTable.getIconTable().getImageIcon("addheartbeat"));
                objField.setToolTipText(
                        GuiUtil.getLocalString("add.heartbeat.tooltip"));
                name.getParent().doLayout();
                m_ipLabel.setVisible(false);
                m_ipField.setVisible(false);
                break;
        }
        // reset empties both fields, so switching commands never carries old text into the new
        // one.
        reset();
        lblVerb.setAlignmentX(2.0F);
        lblVerb.setAlignmentY(lblVerb.TOP_ALIGNMENT);
        lblVerb.setFont(GuiUtil.getFontObject(Font.BOLD, 16));
        lblVerb.setIconTextGap(20);
    }

    /** This function is invoked to refresh the whole panel. */
    public void refreshView() {
        // Dropping the built commands makes getCommandList return null until the next keystroke
        // builds a command again.
        m_BuiltCommands = null;
        reset();
        if (null == comgen) {
            objField.requestFocus();
        }
    }

    /** Displays the command on the Command TextField while typing and sets
     * the finish enabled or finish disabled appropriately. */
    public void displayCmd() {
        // With a ComGen on a remote-cluster add, the name "east" and the address "addrX" give
        // prefix + " east addrX", and Finish is enabled. A blank address keeps Finish disabled
        // even though the name is set. For the other kinds a non-blank name alone enables Finish.
        // Without a ComGen, only system and type adds get a prefix; the other kinds get an empty
        // one.
        String prefix = "";
        if (comgen != null) {
            prefix = comgen.getCmd(currentId).getCmd();
        } else if (m_pnlType == ComGen.HASYS_ADD) {
            prefix = "hasys -add ";
        } else if (m_pnlType == ComGen.HATYPE_ADD) {
            prefix = "hatype -add ";
        }

        if (comgen != null) {
            // The bare prefix is shown first. It is overwritten below once a name exists, or
            // cleared to "" when the name is blank.
            comgen.setCommmandText(prefix);
        }

        objName = objField.getText();
        String clusAddr = null;
        if (m_pnlType == ComGen.HACLUS_ADD) {
            clusAddr = m_ipField.getText();
        }

        // A name made only of whitespace counts as empty. The command text is cleared, Finish is
        // disabled and the listener hears not-complete.
        if ((objName.trim()).length() != 0) {
            m_BuiltCommands = new String[1];
            m_BuiltCommands[0] = prefix + " " + objName;
            if (comgen != null) {
                comgen.setCommmandText(m_BuiltCommands);
                if (m_pnlType == ComGen.HACLUS_ADD) {
                    if (clusAddr != null) {
                        String nm = clusAddr.trim();
                        if (nm.length() != 0) {
                            m_BuiltCommands[0] += " " + nm;
                            comgen.setCommmandText(m_BuiltCommands);
                            comgen.enableFinish();
                        } else {
                            // NO CLUSTER ADDRESS ENTERED DONOT ALLOW FINISH
                            comgen.disableFinish();
                        }
                    }
                } else {
                    comgen.setCommmandText(m_BuiltCommands);
                    comgen.enableFinish();
                }
            }
            if (m_Icc != null) {
                m_Icc.commandIsComplete();
            }
        } else {
            if (comgen != null) {
                comgen.setCommmandText("");
                comgen.disableFinish();
            }
            if (m_Icc != null) {
                m_Icc.commandIsNotComplete();
            }
        }
    }

    /** Invoked by the ComGen in order to clear the command before the command
     * is built. */
    public void clearCommand() {
        // Empties both fields, disables Finish, notifies the listener and puts focus back on the
        // name field.
        objName = null;
        objField.setText("");
        m_ipField.setText("");

        if (comgen != null) {
            comgen.disableFinish();
        }
        if (m_Icc != null) {
            m_Icc.commandIsNotComplete();
        }
        objField.requestFocus();
    }

    /** @see vrts.vxcs.gui.comgen.ICommandList#getCommandList */
    public String[] getCommandList() {
        // Returns null, not an empty array, when nothing has been built.
        if ((m_BuiltCommands != null) &&
            (m_BuiltCommands.length != 0)) {
            return m_BuiltCommands;
        }
        return null;
    }

    public JPanel getPanel() {
        return this;
    }

    public String getDialogTitle() {
        // Gives the system title for a system add and the type title for every other kind.
        if (m_pnlType == ComGen.HASYS_ADD) {
            return GuiUtil.getLocalString("sysaddpanel.addsys");
        }
        return GuiUtil.getLocalString("typaddpanel.addtype");
    }

    public String getEntityName() {
        // The trimmed name is what doValidations compares against existing system names.
        return objField.getText().trim();
    }

    public void setTitleIcon(ImageIcon sysicon) {
        lblVerb.setIcon(sysicon);
    }

    public void setTitleText(String title) {
        lblVerb.setText(title);
    }

    public void setTitleTooltip(String tooltip) {
        lblVerb.setToolTipText(tooltip);
    }

    public void reset() {
        // Unlike clearCommand, reset leaves the ComGen's Finish state alone and tells only the
        // listener.
        objField.setText("");
        m_ipField.setText("");
        if (m_Icc != null) {
            m_Icc.commandIsNotComplete();
        }
    }

    public void changeOccured(NotifyMsg notifymsg) {
    }

    public void cleaningUp() {
        // Empties the name panel first. Then every direct child is emptied if it is a Container,
        // and removed otherwise.
        m_namePanel.removeAll();
        Component[] comps = new Component[getComponentCount()];
        Component comp = null;
        for (int cnt = 0; cnt < comps.length; cnt++) {
            comp = getComponent(cnt);
            if (comp instanceof Container) {
                ((Container)comp).removeAll();
            } else {
                remove(comp);
            }
        }
    }

    public void setFocusToComponent() {
        objField.requestFocus();
    }

    public String[] processNameClash() {
        // No alternative names are offered on a clash; the empty array stands for none.
        return new String[0];
    }

    /**
     * A type add passes without checks. Any other kind must first satisfy the field's constraints
     * (error "10"). Its trimmed name must then differ, ignoring case, from every key in the
     * cluster's system list (error "11"). On either failure an error dialog titled with the
     * cluster name appears, the fields are cleared and false is returned.
     */
    public boolean doValidations() {
        if (m_pnlType == ComGen.HATYPE_ADD) {
            return true;
        }
        if (!objField.satisfiesConstraints()) {
            DialogBox.showError(
                    GuiUtil.getParentFrame(this),
                    GuiUtil.getErrorString("10"),
                    GuiUtil.getLocalString(
                            "err.title.host",
                            new Object[]{clus.getClusterName()}));
            clearCommand();
            return false;
        } else {
            // check for entered system name with systems list
            ThorList sysList = clus.getSysList();
            String enteredSys = getEntityName();
            // Null keys are skipped. The match ignores case, so "node1" clashes with an existing
            // "NODE1".
            Iterator keys = sysList.keyIterator();
            while (keys.hasNext()) {
                String s = (String)keys.next();
                if ((null != s) && (s.equalsIgnoreCase(enteredSys))) {
                    Object[] msgargs = {enteredSys};
                    DialogBox.showError(
                            GuiUtil.getParentFrame(this),
                            GuiUtil.getErrorString("11", msgargs),
                            GuiUtil.getLocalString(
                                    "err.title.host",
                                    new Object[]{clus.getClusterName()}));
                    clearCommand();
                    return false;
                }
            }
        }
        return true;
    }
}

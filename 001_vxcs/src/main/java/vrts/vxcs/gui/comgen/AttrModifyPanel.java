/*
 * Lets the user pick a system, group, resource or type of a cluster, or the cluster itself, and
 * edit its attributes in an AttributeTable that produces the modify commands. setCommandId chooses
 * which combo model backs the object selector, refills it from the cluster and shows the selected
 * object's attributes. Changing the combo selection shows the table again. The table reports back
 * through the ICommandComplete methods, which copy its built commands into m_BuiltCommands and
 * forward them, with the Finish state, to the ComGen when one is set. changeOccured keeps the four
 * models in step with objects added to or deleted from the cluster.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.tableview.AttributeTable;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;

public class AttrModifyPanel
    extends JPanel
    implements
        ListSelectionListener,
        ICommandComplete,
        IPanelUI,
        ICommandList {

    /**
     * There is one combo model per object kind. Each is filled by its fill method and updated by
     * changeOccured.
     */
    DefaultComboBoxModel sysmodel = new DefaultComboBoxModel();

    DefaultComboBoxModel grpmodel = new DefaultComboBoxModel();

    DefaultComboBoxModel resmodel = new DefaultComboBoxModel();

    DefaultComboBoxModel typemodel = new DefaultComboBoxModel();

    /**
     * The model chosen by setCommandId. While it is null, showTable shows nothing for the
     * non-cluster kinds.
     */
    DefaultComboBoxModel currentModel = null;

    JComboBox objCombo;

    JLabel lblVerb;

    JLabel lblCmd;

    JLabel lblComboSel;

    JLabel objLabel;

    JPanel northpanel;

    JPanel innerObjPanel;

    JPanel objPanel;

    Cluster cluster;

    AttributeTable atable;

    /**
     * Stays -1 until setCommandId is called. The cluster id makes showTable ignore the combo.
     */
    int currentId;

    /**
     * Looked up once in init from the cluster's updater and used to decide which objects may be
     * offered for editing.
     */
    UserPrivileges m_UserPriv;

    /**
     * m_Comgen is assigned after the table is built. The completion callbacks check it on every
     * call, so they forward nothing while it is null.
     */
    public AttrModifyPanel(Cluster vec, ComGen rpnl) {
        this(vec);
        m_Comgen = rpnl;
    }

    ComGen m_Comgen = null;

    public AttrModifyPanel(Cluster vec) {
        currentId = -1;
        cluster = vec;
        init();
        // The table registers this panel as its completion notifier, so edits in the table drive
        // commandIsComplete and commandIsNotComplete.
        atable = new AttributeTable(cluster, false, true);
        atable.showAllAttributes(true);
        atable.setCommandCompletionNotifier(this);
        if (m_Comgen != null) {
            atable.setParentFrame(m_Comgen.getParentFrame());
        }
        add("Center", atable);
    }

    private void init() {
        // The privilege lookup uses cluster, so the constructor must set cluster before calling
        // init.
        m_UserPriv = (ClusterPool.getPool().getClusterUpdaterFor(cluster)).getPrivileges();
        this.setLayout(new BorderLayout());
        objPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        lblComboSel = new JLabel("");
        objCombo = new JComboBox();
        innerObjPanel = new JPanel(new BorderLayout(10, 2));
        innerObjPanel.add("West", lblComboSel);
        innerObjPanel.add("Center", objCombo);
        objPanel.add(innerObjPanel);
        // Any change of combo selection shows the selected object's attributes.
        objCombo.addActionListener(new ComboActionListener());
        lblVerb = new JLabel();
        lblVerb.setFont(GuiUtil.getFontObject(Font.BOLD, 16));
        lblVerb.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        lblVerb.setBorder(BorderFactory.createEtchedBorder());
        northpanel = new JPanel(new BorderLayout());
        northpanel.add("North", lblVerb);
        northpanel.add("Center", objPanel);
        add("North", northpanel);
    }
    /**
     * Groups are checked one by one, and only those whose attributes the user may edit are
     * offered.
     */
    public void fillGroupModel() {
        grpmodel.removeAllElements();
        Iterator itr = cluster.allGrpsList().valueIterator();
        while (itr.hasNext()) {
            Group key = (Group)itr.next();
            if (!m_UserPriv.isEditAttributeAllowed(key))
                continue;
            grpmodel.addElement(key);
        }
    }

    /**
     * All or nothing: when type editing is not allowed the model stays empty; otherwise every type
     * is offered.
     */
    public void fillTypeModel() {
        typemodel.removeAllElements();
        if (!m_UserPriv.isTypeEditAttributeAllowed())
            return;
        Iterator itr = cluster.allTypesList().valueIterator();
        while (itr.hasNext()) {
            Type key = (Type)itr.next();
            typemodel.addElement(key);
        }
    }
    /**
     * Resources are filtered one by one with the same per-object check as groups.
     */
    public void fillResModel() {
        resmodel.removeAllElements();
        Enumeration list = cluster.allResList().elements();
        while (list.hasMoreElements()) {
               Resource res = (Resource)list.nextElement();
            if (!m_UserPriv.isEditAttributeAllowed(res))
                continue;
            resmodel.addElement(res);
        }
    }

    /**
     * All or nothing, as for types: either every system or none.
     */
    public void fillSysModel() {
        sysmodel.removeAllElements();
        if (!m_UserPriv.isSysEditAttributeAllowed())
            return;
        ThorList list = cluster.getSysList();
        Iterator itr = list.valueIterator();
        while (itr.hasNext()) {
            CSystem key = (CSystem)itr.next();
            sysmodel.addElement(key);
        }
    }

    /**
     * The north panel is rebuilt on each call. The selector is added back only for the four object
     * kinds, while the cluster case returns early and shows the cluster's own attributes. The
     * model is refilled on every call, so it reflects current objects and privileges. An id
     * outside the five cases keeps the previous model.
     */
    public void setCommandId(int id) {
        currentId = id;
        this.northpanel.removeAll();
        this.northpanel.setLayout(new BorderLayout());
        this.northpanel.add("North", lblVerb);
        switch (id) {
            case ComGen.HARES_MODIFY : // modify resource attributes
                // Fill the necesary data
                lblComboSel.setText(
                        GuiUtil.getLocalString("attrmodres.res"));
                lblComboSel.setHorizontalAlignment(SwingConstants.LEFT);

                // Update the Info of the Command Selected
                lblVerb.setText(
                        GuiUtil.getLocalString("attrmodres.txt"));
                lblVerb.setIcon(
                        IconTable.getIconTable().getImageIcon("bigresource"));
                currentModel = resmodel;
                fillResModel();
                break;
            case ComGen.HAGROUP_MODIFY : // modify group attributes
                // Fill the data
                lblComboSel.setText(
                        GuiUtil.getLocalString("attrmodgrp.grp"));
                lblComboSel.setHorizontalAlignment(SwingConstants.LEFT);

                // Update the Info of the Command Selected
                lblVerb.setText(
                        GuiUtil.getLocalString("attrmodgrp.txt"));
                lblVerb.setIcon(
                        IconTable.getIconTable().getImageIcon("biggroup"));
                currentModel = grpmodel;
                fillGroupModel();
                break;
            case ComGen.HASYS_MODIFY : // modify system attributes
                // Fill the data
                lblComboSel.setText(
                        GuiUtil.getLocalString("attrmodsys.sys"));
                lblComboSel.setHorizontalAlignment(SwingConstants.LEFT);

                // Update the Info of the Command Selected
                lblVerb.setText(
                        GuiUtil.getLocalString("attrmodsys.txt"));
                lblVerb.setIcon(
                        IconTable.getIconTable().getImageIcon("bigsystem"));
                currentModel = sysmodel;
                fillSysModel();
                break;
            case ComGen.HATYPE_MODIFY : // modify type attributes
                // Fill the data
                lblComboSel.setText(
                        GuiUtil.getLocalString("attrmodtyp.typ"));
                lblComboSel.setHorizontalAlignment(SwingConstants.LEFT);

                // Update the Info of the Command Selected
                lblVerb.setText(
                        GuiUtil.getLocalString("attrmodtyp.txt"));
                lblVerb.setIcon(
                        IconTable.getIconTable().getImageIcon("bigtype"));
                currentModel = typemodel;
                fillTypeModel();
                break;
            case ComGen.HACLUS_MODIFY : // modify cluster attributes
                // Update the Info of the Command Selected
                lblVerb.setText(
                        GuiUtil.getLocalString("attrmodclus.txt"));
                lblVerb.setIcon(
                        IconTable.getIconTable().getImageIcon("hyphen"));
                showTable();
                return;
        }
        this.northpanel.add("Center", objPanel);
        // Installing the model makes the combo follow that model's selection, which showTable then
        // reads.
        objCombo.setModel(currentModel);
        showTable();
    }

    /**
     * Ignores adjusting events and empty selections. The selected value must be a ThorObject, or
     * the cast fails.
     */
    public void valueChanged(ListSelectionEvent lse) {
        if (lse.getValueIsAdjusting())
            return;
        JList jl = (JList)lse.getSource();
        if (jl.isSelectionEmpty())
            return;
        Object obj = jl.getSelectedValue();
        obj = (ThorObject)obj;
        atable.showAttributes((ThorObject)obj);
    }

    /**
     * Only the table is cleared; the combo selection and the built commands stay as they are.
     */
    public void clearCommand() {
        atable.showAttributes(null);
    }

    /**
     * The cluster id takes precedence over the combo. An index of -1, from an empty model or no
     * selection, clears the table.
     */
    private void showTable() {
        if (currentId == ComGen.HACLUS_MODIFY) {
            atable.showAttributes((ThorObject)cluster);
            return;
        }
        if (currentModel == null)
            return;
        int index = objCombo.getSelectedIndex();
        if (index > -1)
            atable.showAttributes(
                    (ThorObject)currentModel.getElementAt(index));
        else
            atable.showAttributes(null);
    }

    String[] m_BuiltCommands;

    class ComboActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            showTable();
        }
    }

    /**
     * Nothing happens without both a ComGen and a table. An empty vector leaves the earlier
     * commands and Finish state unchanged. Two edited attributes yield a two-element array, which
     * is shown and enables Finish.
     */
    public void commandIsComplete() {
        if ((m_Comgen == null) || (atable == null))
            return;
        Vector buildCmd = atable.getBuiltCommand();
        if (0 == buildCmd.size())
            return;
        m_BuiltCommands = new String[buildCmd.size()];
        for (int i = 0; i < buildCmd.size(); i++) {
            m_BuiltCommands[i] = (String)buildCmd.elementAt(i);
        }
        m_Comgen.setCommmandText(m_BuiltCommands);
        m_Comgen.enableFinish();
    }

    /**
     * Dropping the commands makes getCommandList return null, and Finish is disabled.
     */
    public void commandIsNotComplete() {
        if (m_Comgen == null)
            return;
        m_BuiltCommands = null;
        m_Comgen.setCommmandText("");
        m_Comgen.disableFinish();
    }

    public void commandChanged() {
    }

    /**
     * Enter needs no handling here.
     */
    public void commandFire() { // RETURN KEY PRESSED
    }

    public void commandCancel() { // ESCAPE KEY PRESSED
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

    /**
     * Subjects that are not ThorObjects are ignored, and so are modify notices.
     */
    public void changeOccured(NotifyMsg change) {
          // 22: API call, 17: object added, 18: object deleted
          if (NotifyMsg.ACT_MODIFY == change.act)
               return;
          if (NotifyMsg.ACT_ADD == change.act) {
               if (!(change.sub instanceof ThorObject))
                    return;
               objectAdded((ThorObject)change.sub);
          } else if (NotifyMsg.ACT_DELETE == change.act) {
               if (!(change.sub instanceof ThorObject))
                    return;
               objectDeleted((ThorObject)change.sub);
          }
    }

    /**
     * Each instanceof test is independent, so an object of several kinds would be appended to each
     * matching model.
     */
    private void objectAdded(final ThorObject obj) {
        if(obj instanceof CSystem) {
            sysmodel.addElement(obj);
        }
        if(obj instanceof Resource) {
            resmodel.addElement(obj);
        }
        if(obj instanceof Type) {
            typemodel.addElement(obj);
        }
        if(obj instanceof Group) {
            grpmodel.addElement(obj);
        }
    }

    /**
     * removeElement removes the first element equal to the object; an object absent from a model
     * leaves that model unchanged.
     */
    private void objectDeleted(final ThorObject obj) {
        if(obj instanceof CSystem) {
            sysmodel.removeElement(obj);
        }
        if(obj instanceof Resource) {
            resmodel.removeElement(obj);
        }
        if(obj instanceof Type) {
            typemodel.removeElement(obj);
        }
        if(obj instanceof Group) {
            grpmodel.removeElement(obj);
        }
    }

    /** Cleans up the attribute table and removes the child components.
     */
    public void cleaningUp() {
        // The table does its own cleanup before the child components are emptied or removed.
        if (atable != null) {
            atable.cleaningUp();
        }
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

    /**
     * Returns null rather than an empty array when the table has produced no commands.
     */
    public String[] getCommandList() {
        if ((m_BuiltCommands == null) || (m_BuiltCommands.length == 0))
            return null;
        return m_BuiltCommands;
    }

    public JPanel getPanel() {
        return this;
    }

    /**
     * Empty, like refreshView and displayCmd below, because the attribute table keeps its own
     * state.
     */
    public void reset() {
    }

    public void refreshView() {
    }
    
    public void displayCmd() {}
    
    /**
     * No dialog title or entity name applies to attribute editing, so both return null.
     */
    public String getDialogTitle() {
        return null;
    }
    
    public String getEntityName() {
        return null;
    }
}

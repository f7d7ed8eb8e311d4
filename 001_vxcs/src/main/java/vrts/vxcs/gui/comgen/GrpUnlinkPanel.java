/*
 * Builds a panel listing every group linked to the given group, with its children first and then
 * its parents, and produces an "hagrp -unlink" command. The child and parent arrays are kept after
 * filling the list, so getCommand can use isChild to tell which side of the link the selection is
 * on. The parent name always comes first in the command.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.group.Group;

public class GrpUnlinkPanel
            extends JPanel {

    BorderLayout borderLayout1 = new BorderLayout();
    Group grp = null;

    private DefaultListModel m_ChildListModel = new DefaultListModel();

    private JList childList = null;

    ICommandLauncher cmdchannel = null;

    /**
     * Stored copies of what was listed; isChild checks against these rather than asking the group
     * again.
     */
    private Object[] m_objChildren; //	children list
    private Object[] m_objParents; //	parents list

    public GrpUnlinkPanel(Group grp) {
        this.grp = grp;
        init();
    }

    void init() {

        PageTitle pt = new PageTitle();
        pt.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
        pt.setIcon("groupO");
        pt.setViewName(GuiUtil.getLocalString("grplinkpanel.grp") + " " + grp.name());

        // create linked group list panel
        InsetPanel imagePanel = new InsetPanel(10, 00, 10, 10);
        imagePanel.setLayout(new BorderLayout());

        childList = new JListEx(m_ChildListModel);
        childList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        childList.setCellRenderer(new ThorListCellRenderer());

        JScrollPane IScrollPane = new JScrollPane(childList);
        // Fills before selecting, so index 0 is selected only when some link exists.
        fillUnlinkablesForGroup();
        if (m_ChildListModel.getSize() != 0) {
            childList.setSelectedIndex(0);
        }

        imagePanel.add(
                    new JLabel(GuiUtil.getLocalString("grplinkpanel.linkedgrp")),
                    BorderLayout.NORTH);
        imagePanel.add(IScrollPane, BorderLayout.CENTER);

        this.setLayout(new BorderLayout());
        this.add(pt, BorderLayout.NORTH);
        this.add(imagePanel, BorderLayout.CENTER);
        this.add(new JSeparator(), java.awt.BorderLayout.SOUTH);
        // set preferred size
        this.setPreferredSize(new Dimension(300, 200));
    }

    // is the list empty?
    public boolean isListEmpty() {
        if (m_ChildListModel.getSize() == 0) {
            return true;
        }
        return false;
    }

    /**
     * A group that is both child and parent is added twice, once from each array.
     */
    private void fillUnlinkablesForGroup() {

        m_ChildListModel.clear();

        m_objChildren = grp.myChildren();
        m_objParents = grp.myParents();

        if (m_objChildren != null) {
            for (int i = 0; i < m_objChildren.length; i++) {
                m_ChildListModel.addElement(m_objChildren[i]);
            }
        }
        if (m_objParents != null) {
            for (int i = 0; i < m_objParents.length; i++) {
                m_ChildListModel.addElement(m_objParents[i]);
            }
        }
        return;
    }

    /**
     * Matches by name, not reference, casting each stored child to Group.
     */
    private boolean isChild(ThorObject obj) {

        if (m_objChildren != null) {
            for (int i = 0; i < m_objChildren.length; i++) {
                if (((Group) m_objChildren[i]).name().equals(obj.name())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: group P with selected child C gives "hagrp -unlink P C"; selected parent Q gives
     * "hagrp -unlink Q P".
     */
    public String getCommand() {

        ThorObject tobj = (ThorObject) childList.getSelectedValue();

        // the parent group comes first in the unlink command
        if (isChild(tobj)) {
            return "hagrp -unlink " + grp.name() + " " + tobj.name();
        } else {
            return "hagrp -unlink " + tobj.name() + " " + grp.name();
        }
    }

}

/*
 * Builds the right-click menu for a resource shown as a doppelganger in the explorer tree,
 * offering a fix action and a description action that each open a text dialog. The static factory
 * makes a fresh instance, whose constructor looks up the cluster updater and runs init to lay out
 * the items, then buildPopup stores the texts, frame and selection fields used later by the
 * dialogs and the inherited tear-off logic. Because init runs inside the constructor, it can rely
 * only on the resource and the two flags, not on the strings set afterwards.
 */
package vrts.vxcs.gui.popup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

import vrts.vxcs.gui.doppelganger.DoppTextMessageDialog;
import vrts.vxcs.gui.doppelganger.Doppelganger;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.resource.Resource;

/**
 * This class implements the popup menu displayed when right mouse click is done on the doppelganger on explorer tree 
 */

public class DoppInfoPopupMenu extends ThorPopupMenu {

    Resource resource;
    Doppelganger doppFrame;

    JFrame m_Frame ;

    ClusterUpdateHandler m_ClusterUpdater = null;
    /**
     * Overwritten by every factory call, so it points at the most recently built menu.
     */
    static DoppInfoPopupMenu rpmenu; //returned object , its one instance

    private String m_descC;
    private String m_doppAction;
    private String m_sysName;
    private String m_descF;
    private boolean m_fixIt;
    private boolean m_errorFlag;

    private DoppTextMessageDialog textDlg = null;
    private DoppTextMessageDialog textFixDlg = null;

    AbstractAction fixitAction = new AbstractAction(
                                    GuiUtil.getLocalString("tree.popup.fixitaction")) {
        public void actionPerformed(ActionEvent event) {
            fixitActionEP();
        }
    };

    /**
     * The dialog is built once per menu instance, so the description and fix flag are captured at
     * first use, while the action and system name are pushed into it on every call.
     */
    private void fixitActionEP()
    {
        if(textFixDlg == null)
        {
            textFixDlg = new DoppTextMessageDialog(resource, true, m_descF, m_fixIt, m_Frame);
        }

        textFixDlg.setDoppAction(m_doppAction);
        textFixDlg.setSysName(m_sysName);

        textFixDlg.setLocationRelativeTo(m_Frame);
        textFixDlg.setVisible(true);
    }


    AbstractAction descrAction = new AbstractAction(
                                    GuiUtil.getLocalString("tree.popup.descraction")) {
        public void actionPerformed(ActionEvent event) {
            descrActionEP();
        }
    };

    /**
     * Reuses one dialog per menu; its text stays the one given to buildPopup, and its fix option
     * is always off.
     */
    private void descrActionEP()
    {
        if(textDlg == null)
            textDlg = new DoppTextMessageDialog(resource, false, m_descC, false, m_Frame);

        textDlg.setLocationRelativeTo(m_Frame);
        textDlg.setVisible(true);
    }


    private DoppInfoPopupMenu(Resource _r, boolean fixIt, boolean errorFlag)
    {
        resource = _r;
        // Needs resource.group() and its cluster to be non-null; init reads the user's privileges
        // from this updater.
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(resource.group().myCluster());

        m_fixIt = fixIt;
        m_errorFlag = errorFlag;
        init();
    }

    static public ThorPopupMenu getPopupMenuForTree(Resource _r , String doppAction , String sysName, String descC, String descF,  boolean fixIt, boolean errorFlag , Doppelganger frm)
    {
        rpmenu = new DoppInfoPopupMenu(_r, fixIt, errorFlag);
        rpmenu.buildPopup(_r, doppAction, sysName, descC, descF, frm);
        return rpmenu;
    }
    
    private void buildPopup( Resource _r , String doppAction, String sysName , String descC , String descF , Doppelganger frm )
    {
        this.resource = _r;
        m_Frame = frm;

        m_descC = descC ;
        m_descF = descF ;
        m_doppAction = doppAction;
        m_sysName = sysName;

        selname = resource.name();
        selindex = ThorObject.INDX_RESOURCE;
        grpname = resource.group().name();
        grpsysname = null;
        // The label was already added to the menu by init, so setting its text here changes the
        // title that is shown.
        name.setText(resource.name());
    }

    private void init() {
        pmenu = new JPopupMenu();
        pmenu.addPopupMenuListener(this);
        pmenu.add(name);
        pmenu.addSeparator();

        // Users who are not operators of the resource's group get only the name label and a
        // separator.
        if (!m_ClusterUpdater.getPrivileges().isOperatorOfGroup(resource.group()))
            return;

        // The fix item appears only on clusters that support DR, and can be clicked only when the
        // error flag was passed as true.
        if(resource.group().myCluster().supportsDR())
        {
            pmenu.add(fixitAction);
            pmenu.addSeparator();
            if(m_errorFlag)
                fixitAction.setEnabled(true);
            else
                fixitAction.setEnabled(false);
        }

        pmenu.add(descrAction);

    }

    public void removeSubmenus() {
        pmenu.removeAll();
        pmenu.removePopupMenuListener(this);
    }


}

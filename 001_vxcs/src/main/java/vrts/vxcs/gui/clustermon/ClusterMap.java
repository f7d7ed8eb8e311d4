package vrts.vxcs.gui.clustermon;

import java.awt.Component;
import java.util.Hashtable;

import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/**
 * Static registry that maps each Cluster to its panel and to its command channel. Entries stay
 * until they are deleted explicitly.
 */
public class ClusterMap {
    /**
     * Hashtable does not accept null, so a null Cluster or a null value throws.
     */
    private static Hashtable m_cluster_panels = new Hashtable();

    private static Hashtable m_cluster_cmdchannel = new Hashtable();

    public static void addClusterPanel(Cluster cl, ClusterPanel cp) {
        m_cluster_panels.put(cl, cp);
    }

    public static void addCommandChannel(Cluster cl, CmdChannel cc) {
        m_cluster_cmdchannel.put(cl, cc);
    }

    public static ClusterPanel getClusterPanel(Cluster cl) {
        return (ClusterPanel) m_cluster_panels.get(cl);
    }

    public static CmdChannel getCommandChannel(Cluster cl) {
        return (CmdChannel) m_cluster_cmdchannel.get(cl);
    }

    public static void deleteClusterPanel(Cluster cl) {
        m_cluster_panels.remove(cl);
    }

    public static void deleteCommandChannel(Cluster cl) {
        m_cluster_cmdchannel.remove(cl);
    }

    /**
     * This method tests for config-saved flag and asks user for saving the
     * config if necessary and calls haconf -dump as well in that case.
     * @param cl Cluster instance
     * @param parent parent component
     * @return boolean flag indicating success/failure
     */
    public static boolean askAndSaveConfig(Cluster cl, Component parent) {
        // check if config is buildable at all
        ClusterUpdateHandler cu = ClusterPool.getPool().getClusterUpdaterFor(cl);
        // Returns true, so the caller carries on, when the user is not authenticated or may not
        // change the configuration, because nothing can be saved then.
        if (!cu.isAuthenticated())
            return true;
        if (!cu.getPrivileges().isConfigAllowed())
            return true;
        // get channel
        CmdChannel channel = ClusterMap.getCommandChannel(cl);
        if (!cu.isConfigSaved()) {
            // The dialog returns 0 for Yes, 1 for No and 2 for Cancel. Yes runs "haconf -dump" and
            // marks the configuration saved. No marks it saved without dumping. Only Cancel
            // returns false.
            int rtype = DialogBox.showYesNoCancel(parent, GuiUtil
                    .getLocalString("clusterbutton.savequst.msg"), cl
                    .getClusterName()
                    + ":"
                    + GuiUtil.getLocalString("clusterbutton.savequst.title"));
            // yes
            if (rtype == DialogBox.YES) {
                //haconf -dump
                channel.launchCommand("haconf -dump ");
                cu.setConfigSavedFlag(true);
                return true;
            }
            // cancel
            if (rtype == DialogBox.CANCEL) {
                return false;
            }
            // no
            if (rtype == DialogBox.NO) {
                // continue the operation;
                cu.setConfigSavedFlag(true);
                return true;
            }
        }
        // Any other return value from the dialog also lets the operation go ahead.
        return true;
    }

    /**
     * This is utility method for operations requiring atmost 2 steps for
     * performing operation intially user is asked whethwer to do operation only
     * or do operation with modifying and then saving the configuration.This is a
     * blocking operation as it involved dilaog box.
     */
    public static boolean checkConfigAndMakeRW(Cluster cl, Component parent) {
        int rtype = 0;
        boolean proceed = true;
        ClusterUpdateHandler cu = ClusterPool.getPool().getClusterUpdaterFor(cl);
        CmdChannel channel = ClusterMap.getCommandChannel(cl);
        // A user who may not change the configuration goes ahead without any prompt.
        if (!cu.getPrivileges().isConfigAllowed())
            return true;
        if (cl.isConfigReadWrite()) {
            proceed = true;
        } else {
            rtype = DialogBox.showYesNo(parent, GuiUtil
                    .getLocalString("clusterbutton.configstatusmsg1"), GuiUtil
                    .getLocalString("clusterbutton.configstatus"));
            if (rtype == DialogBox.YES) {
                // The command is only launched. The configuration may still be read-only when this
                // method returns true.
                channel.launchCommand("haconf -makerw ");
                proceed = true;
            } else
                proceed = false;
        }
        return proceed;
    }

    /**
     * This is utility method for operations requiring more than two steps for
     * performing a single and final operation. This involves popping up a dialog
     * box asking user for config status and this call is a blocking one.
     * @param cl Cluster instance
     */
    public static boolean confirmConfigForMultipleOperations(Cluster cl,
            Component parent) {
        int rtype = 0;
        boolean proceed = true;
        CmdChannel channel = ClusterMap.getCommandChannel(cl);
        if (cl.isConfigReadWrite())
            proceed = true;
        else {
            // Yes makes the configuration read-write, No goes ahead as it is, and Cancel or
            // closing the dialog aborts.
            rtype = DialogBox.showYesNoCancel(parent, GuiUtil
                    .getLocalString("clusterbutton.configstatusmsg3"), GuiUtil
                    .getLocalString("clusterbutton.configstatus"));
            if (rtype == DialogBox.YES) {
                channel.launchCommand("haconf -makerw ");
                proceed = true;
            } else if (rtype == DialogBox.NO) {
                proceed = true;
            } else {
                proceed = false;
            }
        }
        return proceed;
    }

    /**
     * This is utility method for operations requiring atmost 3 steps for
     * performing operation intially user is asked with a custom message whethwer
     * to do operation only or do operation with modifying and then saving the
     * configuration.This is a blocking operation as it involved dilaog box.
     */
    public static boolean checkConfigAndMakeRW(Cluster cl, Component parent,
            String msg, String title) {
        int rtype = 0;
        boolean proceed = true;
        CmdChannel channel = ClusterMap.getCommandChannel(cl);
        if (cl.isConfigReadWrite()) {
            // Even when the configuration is already read-write, the user must confirm the custom
            // message before going ahead.
            rtype = DialogBox.showYesNo(parent, msg, title);
            if (rtype == DialogBox.YES)
                proceed = true;
            else
                proceed = false;
        } else {
            rtype = DialogBox.showYesNo(parent, msg + "\n"
                    + GuiUtil.getLocalString("clusterbutton.configstatusmsg2"),
                    title);
            if (rtype == DialogBox.YES) {
                channel.launchCommand("haconf -makerw ");
                proceed = true;
            } else
                proceed = false;
        }
        return proceed;
    }
}

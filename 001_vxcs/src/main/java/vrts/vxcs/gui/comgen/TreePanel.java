/*
 * Builds the Command Center tree from the user's privileges and from what the cluster supports,
 * and turns tree selections into calls on ComGen. The constructor fills the root through buildTree
 * before the JTree and its model exist, then installs the renderer and font, and only then starts
 * listening. Each command leaf is a CmdNode carrying its Cmd and its key, while category nodes
 * carry their full label key as a String, which is passed to ComGen as help text when a category
 * is chosen. setSelection and setSel search the tree depth-first for an id or a key and select the
 * match, which reaches ComGen through the same listener. cleaningUp detaches the listener and
 * drops the shared references.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.UserPrivileges;

/**
 * The Command Center tree: categories of commands, and under them the commands this user may run.
 * Every command put in the tree is also stored in comgen.cmdTable under its id; its key (the suffix
 * of its "comgen.treenodetext." label) is what setSel looks for.
 */
public class TreePanel extends JPanel implements TreeSelectionListener
{
    /**
     * Category nodes and the root keep the whole prefixed key as their user object, and command
     * labels are looked up with it, so both resolve in the same resource family.
     */
    private static final String PREFIX = "comgen.treenodetext.";
    // Id given to ComGen for category nodes; no command has it, so ComGen shows the blank card.
    private static final int NO_COMMAND = -1;

    /**
     * Created in the constructor after buildTree, so it is still null while buildTree runs.
     */
    public JTree tree;
    /**
     * Cleared by cleaningUp only after the selection listener is gone, so valueChanged no longer
     * reaches it.
     */
    private ComGen comgen;
    private UserPrivileges priv;
    private Cluster clus;
    /**
     * Its user object is a String like the categories', so selecting it also shows help text
     * through valueChanged.
     */
    private DefaultMutableTreeNode root;
    /**
     * Kept so setCurrentTreeFont can give it the same font as the tree.
     */
    private ComGenTreeCellRenderer renderer;

    public TreePanel(ComGen comgen, UserPrivileges priv)
    {
        this.comgen = comgen;
        this.priv = priv;
        this.clus = comgen.clus;
        // The root must exist before buildTree, which hangs the two top categories on it.
        root = new DefaultMutableTreeNode(PREFIX + "commands");
        // Reads priv and clus, so it must follow their assignment, and it fills the model
        // completely before the JTree is built on it.
        buildTree();

        tree = new JTree(new DefaultTreeModel(root));
        // With single selection, getLastSelectedPathComponent in valueChanged is the one chosen
        // node.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        renderer = new ComGenTreeCellRenderer();
        tree.setCellRenderer(renderer);
        // Needs renderer already set, since setCurrentTreeFont calls renderer.setFont.
        setCurrentTreeFont(Prefs.getLabelFont());
        // Added once tree, renderer and comgen are all set, because valueChanged uses them.
        tree.addTreeSelectionListener(this);
        setLayout(new BorderLayout());
        add("Center", new JScrollPane(tree));
    }

    /**
     * Adds the categories; a category with no command allowed for this user is left out.
     */
    private void buildTree()
    {
        // Privileges are read once while building; the tree does not change when they change
        // later.
        boolean clusAdmin = priv.isAdminOftheCluster();
        boolean grpAdmin = priv.isAdminOftheSomeGroup();
        boolean grpOper = priv.isOperatorOftheSomeGroup();
        boolean cteam = clus.isCteamCluster();

        // Holds the four subcategories below; each empty one is dropped by addCategory, and config
        // itself is dropped at the end if none survives.
        DefaultMutableTreeNode config = category("configuration");
        DefaultMutableTreeNode node = category("configdb");
        // Without config rights the configdb category stays empty and is left out entirely.
        if (priv.isConfigAllowed()) {
            add(node, ComGen.HACONF_MAKERW, "configurationwriteable", "Cluster", "haconf -makerw", ComGenTreeCellRenderer.CLUSTER);
            add(node, ComGen.HACONF_DUMP, "configurationdump", "Cluster", "haconf -dump", ComGenTreeCellRenderer.CLUSTER);
            add(node, ComGen.HACONF_DUMPMAKERO, "configurationclose", "Cluster", "haconf -dump -makero", ComGenTreeCellRenderer.CLUSTER);
        }
        addCategory(config, node);

        // The add, attribute and link panels exist only for admins of some group (see ComGen.init),
        // so their commands are offered only to them.
        node = category("clusterobjects");
        // Group add and delete need both group-admin standing and the specific add/delete right.
        if (grpAdmin && priv.isGroupAddDelAllowed()) {
            add(node, ComGen.HAGROUP_ADD, "addgroup", "Group", "hagrp -add", ComGenTreeCellRenderer.GROUP);
            add(node, ComGen.HAGROUP_DELETE, "deletegroup", "Group", "hagrp -delete", ComGenTreeCellRenderer.GROUP);
        }
        // Unlike the other object commands, resource add and delete are gated only by their own
        // right, not by grpAdmin.
        if (priv.isResourceAddDelAllowed()) {
            add(node, ComGen.HARES_ADD, "addresource", "Resource", "hares -add", ComGenTreeCellRenderer.RESOURCE);
            add(node, ComGen.HARES_DELETE, "deleteresource", "Resource", "hares -delete", ComGenTreeCellRenderer.RESOURCE);
        }
        if (grpAdmin && priv.isSystemAddDelAllowed()) {
            add(node, ComGen.HASYS_ADD, "addsystem", "System", "hasys -add", ComGenTreeCellRenderer.SYSTEM);
            add(node, ComGen.HASYS_DELETE, "deletesystem", "System", "hasys -delete", ComGenTreeCellRenderer.SYSTEM);
        }
        if (grpAdmin && priv.isImportTypeAllowed()) {
            add(node, ComGen.HATYPE_ADD, "addtype", "Type", "hatype -add", ComGenTreeCellRenderer.TYPE);
            add(node, ComGen.HATYPE_DELETE, "deletetype", "Type", "hatype -delete", ComGenTreeCellRenderer.TYPE);
        }
        // Remote clusters and heartbeats exist only on a Cteam cluster.
        if (grpAdmin && clusAdmin && cteam) {
            add(node, ComGen.HACLUS_ADD, "addremotecluster", "RCluster", "haclus -add", ComGenTreeCellRenderer.RCLUSTER);
            add(node, ComGen.HACLUS_DELETE, "deleteremotecluster", "RCluster", "haclus -delete", ComGenTreeCellRenderer.RCLUSTER);
            add(node, ComGen.HAHB_ADD, "addheartbeat", "Heartbeat", "hahb -add", ComGenTreeCellRenderer.HEARTBEAT);
            add(node, ComGen.HAHB_DELETE, "deleteheartbeat", "Heartbeat", "hahb -delete", ComGenTreeCellRenderer.HEARTBEAT);
        }
        addCategory(config, node);

        node = category("attributes");
        // Cluster attributes also need grpAdmin, while group and resource attributes below depend
        // only on their own right.
        if (grpAdmin && priv.isClusEditAttributeAllowed())
            add(node, ComGen.HACLUS_MODIFY, "modifyclusterattributes", "Cluster", "haclus -modify", ComGenTreeCellRenderer.CLUSTER);
        if (priv.isGroupEditAttributeAllowed())
            add(node, ComGen.HAGROUP_MODIFY, "modifygroupattributes", "Group", "hagrp -modify", ComGenTreeCellRenderer.GROUP);
        if (priv.isResourceEditAttributeAllowed())
            add(node, ComGen.HARES_MODIFY, "modifyresourceattributes", "Resource", "hares -modify", ComGenTreeCellRenderer.RESOURCE);
        if (grpAdmin && priv.isSysEditAttributeAllowed())
            add(node, ComGen.HASYS_MODIFY, "modifysystemattributes", "System", "hasys -modify", ComGenTreeCellRenderer.SYSTEM);
        if (grpAdmin && priv.isTypeEditAttributeAllowed())
            add(node, ComGen.HATYPE_MODIFY, "modifytypeattributes", "Type", "hatype -modify", ComGenTreeCellRenderer.TYPE);
        // Heartbeat editing needs cluster admin on a Cteam cluster but not grpAdmin, unlike adding
        // heartbeats above.
        if (clusAdmin && cteam)
            add(node, ComGen.HAHB_MODIFY, "modifyheartbeatattributes", "Heartbeat", "hahb -modify", ComGenTreeCellRenderer.HEARTBEAT);
        addCategory(config, node);

        node = category("dependencies");
        // Linking groups needs both admin levels; linking resources below needs only grpAdmin.
        if (grpAdmin && clusAdmin) {
            add(node, ComGen.HAGROUP_LINK, "linkgroups", "Group", "hagrp -link", ComGenTreeCellRenderer.GROUP);
            add(node, ComGen.HAGROUP_UNLINK, "unlinkgroups", "Group", "hagrp -unlink", ComGenTreeCellRenderer.GROUP);
        }
        if (grpAdmin) {
            add(node, ComGen.HARES_LINK, "linkresources", "Resource", "hares -link", ComGenTreeCellRenderer.RESOURCE);
            add(node, ComGen.HARES_UNLINK, "unlinkresources", "Resource", "hares -unlink", ComGenTreeCellRenderer.RESOURCE);
        }
        addCategory(config, node);
        // config joins the root only if at least one subcategory got a command.
        addCategory(root, config);

        DefaultMutableTreeNode operations = category("operations");
        node = category("controls");
        if (grpOper) {
            add(node, ComGen.HAGROUP_ONLINE, "onlinegroup", "Group", "hagrp -online", ComGenTreeCellRenderer.GROUP);
            add(node, ComGen.HAGROUP_OFFLINE, "offlinegroup", "Group", "hagrp -offline", ComGenTreeCellRenderer.GROUP);
            add(node, ComGen.HAGROUP_SWITCH, "switchgroup", "Group", "hagrp -switch", ComGenTreeCellRenderer.GROUP);
            add(node, ComGen.HAGROUP_FLUSH, "flushgroup", "Group", "hagrp -flush", ComGenTreeCellRenderer.GROUP);
            add(node, ComGen.HARES_ONLINE, "onlineresource", "Resource", "hares -online", ComGenTreeCellRenderer.RESOURCE);
            add(node, ComGen.HARES_OFFLINE, "offlineresource", "Resource", "hares -offline", ComGenTreeCellRenderer.RESOURCE);
            add(node, ComGen.HARES_OFFPROP, "offpropresource", "Resource", "hares -offprop", ComGenTreeCellRenderer.RESOURCE);
            add(node, ComGen.HARES_PROBE, "proberesource", "Resource", "hares -probe", ComGenTreeCellRenderer.RESOURCE);
            add(node, ComGen.HARES_CLEAR, "clearresource", "Resource", "hares -clear", ComGenTreeCellRenderer.RESOURCE);
        }
        addCategory(operations, node);

        node = category("availability");
        if (grpOper) {
            add(node, ComGen.HAGROUP_FREEZE, "freezegroup", "Group", "hagrp -freeze", ComGenTreeCellRenderer.GROUP);
            add(node, ComGen.HAGROUP_UNFREEZE, "unfreezegroup", "Group", "hagrp -unfreeze", ComGenTreeCellRenderer.GROUP);
        }
        // System freezing depends on cluster operator standing, not on group operator standing.
        if (priv.isOperatorOftheCluster()) {
            add(node, ComGen.HASYS_FREEZE, "freezesystem", "System", "hasys -freeze", ComGenTreeCellRenderer.SYSTEM);
            add(node, ComGen.HASYS_UNFREEZE, "unfreezesystem", "System", "hasys -unfreeze", ComGenTreeCellRenderer.SYSTEM);
        }
        if (grpAdmin) {
            add(node, ComGen.HAGROUP_ENABLE, "enablegroup", "Group", "hagrp -enable", ComGenTreeCellRenderer.GROUP);
            add(node, ComGen.HAGROUP_DISABLE, "disablegroup", "Group", "hagrp -disable", ComGenTreeCellRenderer.GROUP);
            add(node, ComGen.HAGROUP_ENABLERESOURCES, "enableresources", "Group", "hagrp -enableresources", ComGenTreeCellRenderer.GROUP);
            add(node, ComGen.HAGROUP_DISABLERESOURCES, "disableresources", "Group", "hagrp -disableresources", ComGenTreeCellRenderer.GROUP);
        }
        // Operators may autoenable only where the cluster supports DR, as UserPrivileges rules.
        if (clus.supportsDR() ? grpOper : grpAdmin)
            add(node, ComGen.HAGROUP_AUTOENABLE, "autoenablegroup", "Group", "hagrp -autoenable", ComGenTreeCellRenderer.GROUP);
        addCategory(operations, node);

        node = category("monitoring");
        // Monitoring commands are for cluster admins only; the link monitoring pair also needs
        // cluster support.
        if (clusAdmin) {
            add(node, ComGen.HACLUS_ENABLELOADSAMPLING, "enableloadsampling", "Cluster", "haclus -enable LoadSampling", ComGenTreeCellRenderer.CLUSTER);
            add(node, ComGen.HACLUS_DISABLELOADSAMPLING, "disableloadsampling", "Cluster", "haclus -disable LoadSampling", ComGenTreeCellRenderer.CLUSTER);
            if (clus.isLinkMonitoringSupported()) {
                add(node, ComGen.HACLUS_ENABLELINKMONITORING, "enablelinkmonitoring", "Cluster", "haclus -enable LinkMonitoring", ComGenTreeCellRenderer.CLUSTER);
                add(node, ComGen.HACLUS_DISABLELINKMONITORING, "disablelinkmonitoring", "Cluster", "haclus -disable LinkMonitoring", ComGenTreeCellRenderer.CLUSTER);
            }
        }
        addCategory(operations, node);
        // With no operation allowed, operations is left out, and the root may end up with no
        // children.
        addCategory(root, operations);
    }

    /**
     * The node keeps the unlocalized key, which valueChanged later passes to displayHelpText.
     */
    private DefaultMutableTreeNode category(String key)
    {
        return new DefaultMutableTreeNode(PREFIX + key);
    }

    private void addCategory(DefaultMutableTreeNode parent, DefaultMutableTreeNode child)
    {
        // An empty category would show a folder that offers nothing, so it is skipped.
        if (child.getChildCount() != 0)
            parent.add(child);
    }

    /**
     * The node keeps the key beside the Cmd, so setSel can find it; the Cmd goes into cmdTable.
     */
    private void add(DefaultMutableTreeNode parent, int id, String key, String obj, String cmdText, String icon)
    {
        // The label is localized from the same key the node keeps; the trailing argument is passed
        // as null.
        Cmd cmd = new Cmd(id, obj, GuiUtil.getLocalString(PREFIX + key), cmdText, icon, null);
        // Hashtable.put replaces any Cmd already stored under the same id.
        comgen.cmdTable.put(new Integer(id), cmd);
        parent.add(new CmdNode(cmd, key));
    }

    /**
     * A tree node that also remembers the command's key, so setSel can match it without going
     * through the localized label.
     */
    static class CmdNode extends DefaultMutableTreeNode
    {
        String key;

        CmdNode(Cmd cmd, String key)
        {
            // allowsChildren false makes every command node a leaf that cannot take children.
            super(cmd, false);
            this.key = key;
        }
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        // Null when the selection is cleared, which also fires this listener.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node == null)
            return;
        Object obj = node.getUserObject();
        // Only CmdNodes carry a Cmd; category nodes and the root carry a String, which the else
        // branch relies on.
        if (obj instanceof Cmd) {
            comgen.setCurrentId(((Cmd) obj).getId());
            comgen.treeSelectionChanged();
        } else {
            // The blank card is shown first, since it clears the help text that follows.
            comgen.setCurrentId(NO_COMMAND);
            comgen.treeSelectionChanged();
            // The cast holds because every non-command node was built with a String user object.
            comgen.displayHelpText((String) obj);
        }
    }

    public void expandAll()
    {
        // getRowCount is read again on each pass, so rows uncovered by expanding row i are visited
        // too; e.g. expanding a category at row 1 shows its subcategories as rows 2 onward, and
        // the loop then expands those as well.
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);
    }

    /**
     * Collapses every category; the root stays expanded so its categories stay visible.
     */
    public void collapseAll()
    {
        // Walking from the last row up keeps collapsing from shifting rows not yet visited, and
        // stopping above 0 leaves the root open.
        for (int i = tree.getRowCount() - 1; i > 0; i--)
            tree.collapseRow(i);
    }

    public void setSelectionRow(int row)
    {
        // The row counts only visible rows, so the same index can mean another node after
        // expanding or collapsing.
        tree.setSelectionRow(row);
    }

    /**
     * Selects the command with this id; nothing happens when the user has no such command.
     */
    public void setSelection(int cmdId)
    {
        // Every matching node is selected in turn; under single selection the last match found is
        // the one left selected.
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
            Object node = e.nextElement();
            // Category nodes are skipped by the instanceof test, so their String user objects
            // never reach the cast.
            if (node instanceof CmdNode && ((Cmd) ((CmdNode) node).getUserObject()).getId() == cmdId)
                select((CmdNode) node);
        }
    }

    /**
     * Selects the command with this key, e.g. "addgroup" or "onlineresource".
     */
    public void setSel(String key)
    {
        // Keys are the plain suffixes given to add in buildTree, without the prefix.
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
            Object node = e.nextElement();
            if (node instanceof CmdNode && ((CmdNode) node).key.equals(key))
                select((CmdNode) node);
        }
    }

    private void select(CmdNode node)
    {
        // setSelectionPath fires valueChanged, so ComGen switches to the command just as on a
        // click, and scrollPathToVisible opens the parents that hide it.
        TreePath path = new TreePath(node.getPath());
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    public void setCurrentTreeFont(Font font)
    {
        // Both the tree and the renderer get the font, since the renderer draws the cells.
        tree.setFont(font);
        renderer.setFont(font);
        tree.repaint();
    }

    public void cleaningUp()
    {
        // Removed first, so no selection event reaches comgen once the fields below are cleared.
        tree.removeTreeSelectionListener(this);
        // The renderer has its own cleanup, called here before the panel lets go of its children.
        renderer.cleanup();
        // Takes the scroll pane, and with it the tree, out of this panel.
        removeAll();
        comgen = null;
        priv = null;
        clus = null;
    }
}

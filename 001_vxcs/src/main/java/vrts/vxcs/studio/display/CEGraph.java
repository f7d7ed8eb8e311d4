/*
 * Draws the resources of either a cluster group or a template as a dependency graph, and turns
 * user gestures (dragging a link, right-click menus, double-clicks) into command strings handed to
 * the command launcher. setGroup and setTemplate swap the displayed resource list. Each then
 * rebuilds nodes and edges, repaints the off-screen buffer and the magnifier miniview, and sets
 * which edge and link gestures are enabled. With a cluster, the view registers with the cluster's
 * update handler, and update() redraws when the shown group gains, loses or repopulates resources,
 * or when one of its resources is linked or unlinked. Copy actions store generated configuration
 * commands in a static command set shared by every instance. Paste actions retarget those commands
 * to the current group, check for name clashes and fire them through a commands widget.
 */
package vrts.vxcs.studio.display;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.comgen.AddEntityDialog;
import vrts.vxcs.gui.graph.Edge;
import vrts.vxcs.gui.graph.GraphView;
import vrts.vxcs.gui.graph.Node;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.FireCommandsWidget;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.ContainsLoopsException;
import vrts.vxcs.prime.resource.ResNotFoundException;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.studio.template.CTemplate;
import vrts.vxcs.studio.template.TmplResource;
import vrts.vxcs.studio.template.nameclash.CommandSet;
import vrts.vxcs.util.PseudoLogger;

/**
 * The Configuration Editor subclass of vrts.vxcs.gui.graph.GraphView
 * It shows either the resources of a Group or those of a Template, and adds
 * popup menus and graph editing (Linking/Unlinking, Deleting, Copying, Pasting,
 * Adding Resource).
 *
 * @see vrts.vxcs.gui.graph.GraphView
 * @see vrts.vxcs.gui.graph.Edge
 * @see vrts.vxcs.gui.graph.Node
 */

public class CEGraph extends GraphView {


    /**
     * Cluster used to look up groups and resources, find the update handler and check pasted
     * commands for name clashes. It is null for the template-only constructor, so init then
     * registers no observer.
     */
    Cluster m_Cluster = null;
    /**
     * Obtained in init from the cluster pool. Supplies the privilege check that sets editable and
     * the observer registration, which cleaningUp removes.
     */
    ClusterUpdateHandler m_ClusterUpdater = null;
    /**
     * Group being displayed, or null while a template is shown or before the first setGroup.
     * setGroup treats null as coming from template mode.
     */
    Group   m_Group   = null;

    /**
     * Receives each generated command. When null, unlink, delete and link build their command but
     * launch nothing. Only two constructors set it.
     */
    ICommandLauncher cmdout = null;
    public CTemplate template   = null;
    /**
     * Substituted when setTemplate gets null. getBackgroundPopup gives no menu for a template with
     * an empty name, so this blank template has no background popup.
     */
    CTemplate m_BlankTemplate = new CTemplate ("");
    /**
     * True from setTemplate until the next setGroup with a non-null name. It selects template
     * behaviour in popups, linking and double-click.
     */
    boolean showingTemplate = false;

    /**
     * Object of the node whose popup was opened last. getNodePopup sets it, and the delete, copy
     * and paste-as-child actions read it later, so they act on that node.
     */
    ThorGraphObject m_popupObj = null;

    /**
     * Clipboard of copied commands, static so a copy in one view can be pasted into another. A
     * successful paste clears it, and whether it is null decides if the paste menu items are
     * enabled.
     */
    public static CommandSet cSet = null;
    static Vector m_CopyPasteCommands = new Vector();
    /**
     * Recreated on every Add Resource action rather than reused.
     */
    private AddEntityDialog addResDlg = null;


    /************************************************************
     * Following are for right-clicking on an Edge/Dependency
     ************************************************************/
    AbstractAction unlinkAction = new AbstractAction(GuiUtil.getLocalString("graph.popup.unlink") ) {
            public void actionPerformed(ActionEvent e) {
                // The unlink runs only after a Yes answer to the confirmation.
                int choice = DialogBox.showYesNo(
                    CEGraph.this, GuiUtil.getLocalString("dlgbox.cegraph.unlink.msg"),
                    GuiUtil.getLocalString("dlgbox.cegraph.unlink.title") );
                if (choice == DialogBox.YES)
                {
                    // Parent label first, then child: an edge from "app" to "ip" gives "hares
                    // -unlink app ip".
                    String cmd = "hares -unlink " + getSelectedEdge().getFromNode().getLabel() + " " + getSelectedEdge().getToNode().getLabel();
                    if (cmdout != null)
                        cmdout.launchCommand(cmd);
                }

                else
                {
                    // On No, the edge is redrawn unselected within the panel width so its
                    // selection marks disappear, and no command is sent.
                    getSelectedEdge().setMaxX(getPanelSize().width);
                    getSelectedEdge().draw(getOffGraphics(), false);
                    repaint();

                }
            }
    };

    /*
     * Following are for right-clicking on (empty) Canvas
     */
    AbstractAction addResAction = new AbstractAction(GuiUtil.getLocalString("graph.popup.addresource") ) {
        public void actionPerformed(ActionEvent e) {
            // Passes the current group's name, so the dialog targets that group. The background
            // popup adds this action only when no template is shown.
            addResDlg = new AddEntityDialog(getParentFrame(), AddEntityDialog.RESOURCE, m_Cluster,
                                                            cmdout, m_Group.name(), null);
            addResDlg.setVisible(true);
        }
    };

    AbstractAction addAsGroupAction = new AbstractAction(GuiUtil.getLocalString("graph.popup.addasgroup") ) {
            public void actionPerformed(ActionEvent e) {
                addTemplateAsGroup();
            }
    };

    /*
     * Following are for right-clicking on a Node
     */
    AbstractAction deleteAction = new AbstractAction( GuiUtil.getLocalString("graph.popup.delete") ) {
            public void actionPerformed(ActionEvent e) {
                // Deletes the resource of the right-clicked node, e.g. "hares -delete ip1". The
                // node popup offers this only for group views.
                String cmd = "hares -delete " + m_popupObj.name();
                if (cmdout != null)
                    cmdout.launchCommand(cmd);
            }
    };

    AbstractAction copySelfAction = new AbstractAction(GuiUtil.getLocalString("graph.popup.copyself")) {
            public void actionPerformed(ActionEvent e) {
                copySelf();
            }
    };

    AbstractAction copyChildrenAction = new AbstractAction((GuiUtil.getLocalString("graph.popup.copychildren"))) {
            public void actionPerformed(ActionEvent e) {
                copySelfWithChildren();
            }
    };

    AbstractAction pasteAsRootAction = new AbstractAction(GuiUtil.getLocalString("graph.popup.pasteasroot")) {
            public void actionPerformed(ActionEvent e) {
                pasteSelf();
            }
    };

    AbstractAction pasteAsChildrenAction = new AbstractAction(GuiUtil.getLocalString("graph.popup.pasteaschildren")) {
            public void actionPerformed(ActionEvent e) {
                CEGraph.this.pasteSelfWithChildren();
            }
    };

    /**
     * Without a group or launcher nothing is drawn until setGroup, and edit actions build commands
     * but launch none.
     */
    public CEGraph(Cluster cluster) {
        m_Cluster = cluster;
        init();
    }

    /**
     * cmdout is assigned after init, which does not read it.
     */
    public CEGraph(Cluster cluster, ICommandLauncher cmd) {
        m_Cluster = cluster;
        init();
        cmdout = cmd;
    }

    /**
     * No cluster here, so init skips the update handler. setTemplate then switches to template
     * mode and draws.
     */
    public CEGraph(CTemplate t) {
        init();
        setTemplate(t);
    }

    /**
     * constructor for displaying an already allocated group
     */
    public  CEGraph(Cluster cluster, Group group) {

        // Both fields must be set before init, because init reads m_Cluster to find the update
        // handler.
        m_Cluster = cluster;
        m_Group   = group;
        init();
        if (m_Group != null)  {
            // objlist holds all resources of the group, and updateNodelistEdgelist builds nodes
            // and edges from it. The rebuild also runs when the group is null.
            objlist = m_Group.allResList();
        }
        updateNodelistEdgelist();
    }

    public  CEGraph(Cluster cluster, Group group, ICommandLauncher cmd) {

        m_Cluster = cluster;
        m_Group   = group;
        init();
        cmdout = cmd;
        if (m_Group != null)  {
            objlist = m_Group.allResList();
        }
        updateNodelistEdgelist();
    }

    public void init() {
        // Green background marks group mode; setTemplate switches to a blue one.
        setIconName("ceresource"); // Resource Icons we need
        setBGColor( new Color(216, 255, 216));

        if (m_Cluster != null) {
            m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster);
            addObserverToCluster();

            // editable is cleared only when a current user exists who is not a cluster admin. With
            // no current user, editing is left as the superclass set it.
            if (m_ClusterUpdater != null) { // Allow Only SuperUser to make changes.
                if ( (m_ClusterUpdater.getCurrentUser() != null) && !m_ClusterUpdater.getPrivileges().isAdminOftheCluster() ) {
                    editable = false;
                }
            }
            // The editor draws nodes without their runtime state.
            showStatesInNodes(false);
        }
    }

    // Simple formatter for info needed by the enduser, or in this case for
    // a Tool-tip to pop up when the mouse is over a Node.
     public String getTipTextForNode(Node n) {
         // For resource "ip1" of type "IP" the text is a newline, "ip1", a newline, then a space,
         // the localized type label, the colon and " IP". Objects that are neither a Resource nor
         // a TmplResource get only the name lines.
         String retVal = null;

         ThorGraphObject tgObj = n.obj;
         retVal = "\n" + tgObj.name() + "\n";

         if (tgObj instanceof Resource) { // Its a Resource
             retVal += ( " " + GuiUtil.getLocalString("cegraph.tooltip.type") + GuiUtil.colon
               + " " + ((Resource) tgObj).type().name() );
         }
         else if (tgObj instanceof TmplResource) { // For Template Wizard
             retVal += ( " " + GuiUtil.getLocalString("cegraph.tooltip.type") + GuiUtil.colon
               + " " + ((TmplResource) tgObj).type().name());
         }
         return retVal;
    }

    /**
     * Walks up the containment hierarchy to the first JFrame and returns null when there is none.
     * The result owns the add-resource dialog and the attribute frame.
     */
    protected JFrame getParentFrame() {
        // get my parent frame so we can modal our dialogs on it
        Container c = getParent();

        while (c != null) {
            if (c instanceof JFrame) {
                    return (JFrame)c;
            }
            c = c.getParent();
        }
        return null;
    }

    public void update(Observable o, java.lang.Object arg) {
        // Every notification from the update handler is expected to carry a NotifyMsg. Events
        // about other groups fall through untouched.
        NotifyMsg notifyEvent = (NotifyMsg) arg;

        if ( (notifyEvent.obj instanceof Group) &&
             ((Group) notifyEvent.obj == m_Group) ) {
            // Structural changes to the displayed group rebuild nodes and edges and repaint fully,
            // including the miniview when the magnifier is on.
            if ( (notifyEvent.act == NotifyMsg.ACT_ADD) ||
                 (notifyEvent.act == NotifyMsg.ACT_DELETE) ||
                 (notifyEvent.act == NotifyMsg.ACT_POPULATE) ) {
                updateNodelistEdgelist();
                paintOffScreen(true);
                repaint();
                if (magnifier) {
                    miniview.paintMiniScreen();
                    miniview.repaint();
                }
            }
            else if (notifyEvent.act == NotifyMsg.ACT_MODIFY) {
                // Of attribute changes, only TypeDependencies matters, because it decides whether
                // linking gestures are allowed.
                if (notifyEvent.sub == null)
                    return;
                Attribute attr = (Attribute) notifyEvent.sub;
                if (attr.name().equals("TypeDependencies"))
                    setGroupMode();
            }
        } else if (notifyEvent.obj instanceof Resource) {  // For Entity state changes
            Resource resource = (Resource) notifyEvent.obj;
            // Only link or unlink of a resource in the displayed list triggers a rebuild. Other
            // resource actions, such as state notifications, cause no redraw here.
            if (objlist != null && resource != null) {
                if (objlist.exists(resource.name())) {
                    if (notifyEvent.act == NotifyMsg.ACT_LINK ||
                        notifyEvent.act == NotifyMsg.ACT_UNLINK){

                        updateNodelistEdgelist();
                        paintOffScreen(true);
                        repaint();
                        if (magnifier) {
                            miniview.paintMiniScreen();
                            miniview.repaint();
                        }
                    }
                }
            }
        }

    }

    private void setTemplateMode() {
        // a template mode by default permits neither the ability to
        // draw new edges nor remove existing ones.
        super.enableLinking(false);
        // Node right-click is left as it was; only edge and linking gestures are turned off.
        super.enableRightClickOnEdge(false);
        super.enableLeftClickOnEdge(false);
    }

    private void setGroupMode() {
        // Without a group the current gesture settings are kept.
        if (m_Group == null)
            return;

        // if group has typedependencies, then disable linking and unlinking
        // if not, enable linkin and unlinking
        if (m_Group.isTypeDependency()) {
            super.enableLinking(false);
            super.enableRightClickOnEdge(false);
            super.enableLeftClickOnEdge(false);
        }
        else {
            super.enableLinking(true);
            super.enableRightClickOnEdge(true);
            super.enableLeftClickOnEdge(true);
        }
        // Node popups stay enabled in both cases, since copy and delete still apply.
        super.enableRightClickOnNode(true);
    }


    public void setTemplate (CTemplate t) {

        // a null template resets the view to an empty template

        if (t == null)
            t = m_BlankTemplate;

        // Applied on every call, including when one template replaces another.
        setTemplateMode();

        // If we were not already showing a Template, then now we do
        if (template == null) {
            // Only on the first switch from a group does the group get dropped and the background
            // turn blue. Later template swaps skip this.
            m_Group = null;
            showingTemplate = true;
            setBGColor( new Color (230,230,255) );
        }
        template = t;
        // The view reads the template's resource list; updateNodelistEdgelist then rebuilds the
        // graph from it.
        objlist = template.allResList();

        updateNodelistEdgelist();
        paintOffScreen(true);
        validate();
        repaint();

        if (magnifier) {
            miniview.paintMiniScreen();
            miniview.repaint();
        }
    }

    public void setGroup (String gName, String sys) {
        // localnode is stored before the null check, so a null name still changes the local system
        // but redraws nothing.
        localnode = sys;
        if (gName == null)
            return;

        // if we were only displaying a template earlier, then
        if (m_Group == null) {
            // Coming from a template, or from no group at all, restores the green group look.
            // Editing is turned back on only for an admin user.
            template = null;
            setBGColor( new Color (216, 255, 216) );
            showingTemplate = false;
           if (m_ClusterUpdater != null) { // Allow Only SuperUser to make changes.
                if ( (m_ClusterUpdater.getCurrentUser() != null) && m_ClusterUpdater.getPrivileges().isAdminOftheCluster() ) {
                    editable = true;
                }
            }
        }

        // the following condition keeps us from refreshing unnecessarily
        if (m_Group != null) {
            // Same group again: only each node's local system is updated and the buffer repainted
            // without a rebuild, which avoids a full relayout.
            if (gName.equals(m_Group.name()) ) {
                for (Node n : nodelist.values()) {
                    n.setLocalSys(localnode);
                }
                paintOffScreen(false);
            }

            else {
               // A different group is looked up in the cluster and its resources replace the
               // graph.
               m_Group = m_Cluster.getGroup(gName);
               objlist = m_Group.allResList();
               updateNodelistEdgelist();
               paintOffScreen(true);
            }
        } else {
            m_Group = m_Cluster.getGroup(gName);
            objlist = m_Group.allResList();
            updateNodelistEdgelist();
            paintOffScreen(true);
        }
        validate();
        repaint();

        if (magnifier) {
            miniview.paintMiniScreen();
            miniview.repaint();
        }

        // Runs last, so edge gestures match the new group's TypeDependencies.
        setGroupMode();

    }

    public void setGroup(String gName) {
        setGroup(gName, null);
    }

    /*
     * As the name suggests, this code translates on the fly a template into a Set of Commands.
     */
    public void addTemplateAsGroup() {
        // The instanceof test is false for null, so this returns when no template is shown.
        if (!(template instanceof CTemplate))
            return;

        // A null result means command generation failed; it is reported only in debug mode.
        StringBuffer cmds = template.getCommandSet();

        if (cmds == null) {
            if (PseudoLogger.isDebug())
                System.out.println("could not generate commands");
            return;
        }

        // Parses the command text against the cluster so the set can be checked and retargeted.
        CommandSet CSet = new CommandSet(m_Cluster, cmds);

        // A non-empty clash list opens the clash frame. A false return value right after showing
        // it aborts without firing anything.
        if ((CSet.doCheck(m_Cluster)).size() > 0) {
            NameClashFrame nameClashFrame = new NameClashFrame(GuiUtil.getParentFrame(this), CSet);
            nameClashFrame.setVisible(true);

            if (nameClashFrame.getReturnValue() == false) // user clicked cancel on the dlg
                return ;
        }

        // Copies the set's command vector into an array in enumeration order for the widget.
        String [] cmdArray = new String[CSet.getCommands().size()];

        int i =0;
        for (Enumeration cmdEnumer = CSet.getCommands().elements(); cmdEnumer.hasMoreElements();) {
            cmdArray[i] = (String) cmdEnumer.nextElement();
            i++;
        }

        // The widget fires the array through cmdout.
        FireCommandsWidget fcWidget = new FireCommandsWidget (GuiUtil.getParentFrame(this),
                                        GuiUtil.getLocalString("cmdfire.dlg.title"),
                                        cmdArray, cmdout, true, true, false);
        fcWidget.setDisplayLabel (GuiUtil.getLocalString("cmdfire.dlg.addgroup"), "fire_commands");
        fcWidget.fireCommands();

    }

    /*
     * Copies the configuration commands of the popup object.
     */

    void copySelf() {
        StringBuffer configString = new StringBuffer();
        // Replaces any earlier clipboard content with this node's own configuration commands.
        m_popupObj.writeConfigCommands(configString);
        cSet = new CommandSet(m_Cluster, configString);

    }


    void copySelfWithChildren() {
        StringBuffer configString = new StringBuffer();
        // Includes the node's children; the menu enables this only when the node has children.
        m_popupObj.writeConfigCommandsWithChildren(configString);
        cSet = new CommandSet(m_Cluster, configString);

    }

    /*
     * This Pastes on to Group as Root.
     */

    void pasteSelf() {

        // Retargets the copied commands to the displayed group before the clash check, so the
        // check runs against where they will be created.
        cSet.changeGrpName (m_Group.name());

        if ((cSet.doCheck(m_Cluster)).size() > 0) {
            NameClashFrame nameClashFrame = new NameClashFrame(GuiUtil.getParentFrame(this), cSet);
            nameClashFrame.setVisible(true);

            // Cancelling here returns before the clipboard is cleared, so the copy can be pasted
            // again.
            if (nameClashFrame.getReturnValue() == false) // user clicked cancel on the dlg
                return ;
        }


        String [] cmdArray = new String[cSet.getCommands().size()];

        int i =0;
        for (Enumeration cmdEnumer = cSet.getCommands().elements(); cmdEnumer.hasMoreElements();) {
            cmdArray[i] = (String) cmdEnumer.nextElement();
            i++;
        }

        FireCommandsWidget fcWidget = new FireCommandsWidget (GuiUtil.getParentFrame(this),
                                        GuiUtil.getLocalString("cmdfire.dlg.title"),
                                        cmdArray, cmdout, false, false);
        fcWidget.setDisplayLabel (GuiUtil.getLocalString("cmdfire.dlg.pasting"), "fire_commands");
        fcWidget.fireCommands();

        // Emptying the clipboard disables both paste items until the next copy.
        cSet = null;

    }

    /*
     * This Pastes as Child of the popup node.
     */

    void pasteSelfWithChildren() {
        // Same retarget-then-check sequence as pasteSelf.
        cSet.changeGrpName (m_Group.name());

        if ((cSet.doCheck(m_Cluster)).size() > 0) {
            NameClashFrame nameClashFrame = new NameClashFrame(GuiUtil.getParentFrame(this), cSet);
            nameClashFrame.setVisible(true);

            if (nameClashFrame.getReturnValue() == false) // user clicked cancel on the dlg
                return ;
        }


        String topResName = cSet.getTopResName();
        // Without a top resource there is nothing to hang under the node, so the paste is dropped
        // and the clipboard kept.
        if (topResName == null)
            return;

        StringBuffer tempBuff = new StringBuffer();
        // The popup node becomes the parent: pasting a copy topped by "app" onto node "db" adds
        // "hares -link db app". tokenize adds this line to the set's commands.
        tempBuff.append( "hares -link " + m_popupObj.name() + " " + topResName + "\n" );
        cSet.tokenize(tempBuff);

        String [] cmdArray = new String[cSet.getCommands().size()];

        int i =0;
        for (Enumeration cmdEnumer = cSet.getCommands().elements(); cmdEnumer.hasMoreElements();) {
            cmdArray[i] = (String) cmdEnumer.nextElement();
            i++;
        }

        FireCommandsWidget fcWidget = new FireCommandsWidget (GuiUtil.getParentFrame(this),
                                        GuiUtil.getLocalString("cmdfire.dlg.title"),
                                        cmdArray, cmdout, true, true, false);
        fcWidget.setDisplayLabel (GuiUtil.getLocalString("cmdfire.dlg.pasting"), "fire_commands");
        fcWidget.fireCommands();

        // Cleared only after firing, as in pasteSelf.
        cSet = null;
    }


    /**
     * Below is the overridden method to provide the relevant Menu
     * Based on editibility and active location. No popup is shown
     * when not editable or when a template is shown.
     */
    public JPopupMenu getEdgePopup(Edge selectedEdge) {
        if (!editable || showingTemplate) {
            if (showingTemplate) {
                // In template view the click still selected the edge, so it is redrawn unselected
                // before no menu is returned.
                getSelectedEdge().setMaxX(getPanelSize().width);
                getSelectedEdge().draw(getOffGraphics(), false); // remove the ticks

                repaint();
            }

            return null;
        }


        // The shared unlinkAction acts on whatever edge is selected when it runs.
        final JPopupMenu ppm = new JPopupMenu();
        ppm.add(new JLabel (GuiUtil.getLocalString("graph.popup.dependency")));
        ppm.addSeparator();
        ppm.add(unlinkAction);
        return ppm;

    }

    public JPopupMenu getBackgroundPopup() {
        // A template view gets a menu even when not editable; a group view needs editing rights.
        if (!editable && !showingTemplate) {
            return null;
        }

        final JPopupMenu ppm = new JPopupMenu();

        // A view built with only a cluster shows nothing yet, so no menu.
        if (template == null && m_Group == null) {
            return null;
        }


        if (showingTemplate && template.name().length() == 0) {
            return null;
        }

        // The header is the template or group name with a leading space.
        String delimited_name = " " + ( ( showingTemplate) ? template.name() : m_Group.name() );

        ppm.add(new JLabel(delimited_name));
        ppm.addSeparator();
        if (showingTemplate) {
            ppm.add(addAsGroupAction);
        }
        else {
            ppm.add(addResAction);
            ppm.addSeparator();
            ppm.add(pasteAsRootAction);

            // Paste as root is enabled only when the clipboard holds commands and the group has no
            // type dependencies. The action object is shared, so this enabled state is set again
            // each time the menu opens.
            if (!m_Group.isTypeDependency()) {
                pasteAsRootAction.setEnabled((cSet!=null)?true:false);
            }
            else {
                pasteAsRootAction.setEnabled(false);
            }
        }
        return ppm;
    }

    public JPopupMenu getNodePopup(Node selectedNode) {
        // Preview mode offers no node menu.
        if (isPreviewMode())
            return null;

        // Remembered here because the menu actions run later, after this method returns.
        m_popupObj = selectedNode.obj;

        final JPopupMenu ppm = new JPopupMenu();
        ppm.add(new JLabel(" " +  m_popupObj.name()));
        ppm.addSeparator();
        JMenu copyMenu = new JMenu (GuiUtil.getLocalString("graph.popup.copy"));
        copyMenu.add(copySelfAction);
        copyMenu.add(copyChildrenAction);
        // Copy with children is offered only when the node has children.
        copyChildrenAction.setEnabled((m_popupObj.numOfChildren() > 0) ? true : false);
        ppm.add (copyMenu);
        // Template views get only the copy entries; paste and delete need a group.
        if (!showingTemplate) {
            ppm.add(pasteAsChildrenAction);

            // The node's own group decides whether pasting is allowed, using the same rule as
            // paste as root.
            if (!((Resource) m_popupObj).group().isTypeDependency()) {
                pasteAsChildrenAction.setEnabled((cSet!=null)?true:false);
            }
            else {
                pasteAsChildrenAction.setEnabled(false);
            }

            ppm.addSeparator();
            ppm.add(deleteAction);
        }
        return ppm;
    }


    /**
     * Call-back Handler for Linking two nodes
     */
    public void linkNodes() {
        if (!editable) return;

        // Template views cannot be linked, so the pending parent and child pair is dropped.
        if (showingTemplate) {
            setLinkPNode (null);
            setLinkCNode (null);
            return;
        }

        int  choice = DialogBox.showYesNo(
            CEGraph.this, GuiUtil.getLocalString("dlgbox.cegraph.dependency.msg",
            new String []{getLinkPNode().getLabel(), getLinkCNode().getLabel()}),
            GuiUtil.getLocalString("dlgbox.cegraph.dependency.title"));


        if (choice == DialogBox.YES) {
            try {
                // Parents whose type has op type "None" or "OnOnly" are refused with an error, and
                // no command is sent.
                String opType = getLinkPNode().obj.type().opType();

                if (opType.equals("None") || (opType.equals("OnOnly"))) {
                    DialogBox.showTimeOutError(this, GuiUtil.getLocalString("group.linkres.err1"),
                    GuiUtil.getLocalString("group.linkres.err.title"));

                } else {
                    // trial link to detect missing resources and loops before issuing the command
                    objlist.link(getLinkPNode().getLabel(), getLinkCNode().getLabel());
                    // Undoing the trial link at once leaves the local list unchanged. The edge
                    // appears only when the cluster reports the link and update() rebuilds.
                    objlist.unlink(getLinkPNode().getLabel(), getLinkCNode().getLabel());

                    String cmd       = "hares -link " + getLinkPNode().getLabel() + " " + getLinkCNode().getLabel();

                    if (cmdout != null)
                        cmdout.launchCommand(cmd);
                }
            } catch (ResNotFoundException e) {
                // A missing resource is only logged in debug mode.
                if (PseudoLogger.isDebug())
                    System.out.println(e.toString());
            } catch (ContainsLoopsException e) {
                // A loop is reported with both node labels, and no command is sent.
                DialogBox.showTimeOutError(this, GuiUtil.getLocalString("group.linkres.err2",
                new String [] {getLinkPNode().getLabel(), getLinkCNode().getLabel()}),
                GuiUtil.getLocalString("group.linkres.err.title") );
            }
        } else {
            // cancel the linking on this pair of nodes
            setLinkPNode(null);
            setLinkCNode(null);
        }
    }

    /**
     * In a group view the node label is looked up as a cluster resource; in a template view it is
     * looked up as a template resource. The frame and its table are put in the matching mode.
     */
    public void nodeDoubleClicked(Node n) {
        EditAttribute propFrame;
        if (!showingTemplate) {
            propFrame = new EditAttribute(m_Cluster, cmdout);
            propFrame.ShowAttributesForWizardAndCE(m_Cluster.getResource(n.getLabel()));
            propFrame.getAttributeTable().setTemplateMode(false);
        }

        else {
            propFrame = new EditAttribute(m_Cluster, cmdout, true);
            propFrame.ShowAttributesForWizardAndCE(template.getTemplateResource(n.getLabel()));
            propFrame.getAttributeTable().setTemplateMode(true);
        }
        // The attribute frame is owned by this view's frame, which may be null.
        propFrame.showInFrame(getParentFrame());
        repaint();

    }

    /**
     * For Proper Closedown of the GUI with respect to dependence on the cluster
     */
    public void cleaningUp() {
        // Detaching from the update handler stops cluster events from reaching a disposed view.
        super.cleaningUp();

        if (m_ClusterUpdater != null) {
            m_ClusterUpdater.deleteObserver(this);
        }

        unlinkAction = null;
        addResAction = null; // Adds Resources


    }

    // add observer to the cluster updater
    public void addObserverToCluster() {

        // Template-only views have no handler and register nothing.
        if (m_ClusterUpdater == null)
            return;

        // Subscribes to these event kinds, though update() acts only on group add, delete,
        // populate and TypeDependencies changes, and on resource link and unlink.
        Integer []observerFor = new Integer[] { ClusterUpdateHandler.GROUP_POPULATE,
                                                ClusterUpdateHandler.GROUP_ADD_RESOURCE,
                                                ClusterUpdateHandler.GROUP_DELETE_RESOURCE,
                                                ClusterUpdateHandler.RESOURCE_LINK,
                                                ClusterUpdateHandler.RESOURCE_UNLINK,
                                                ClusterUpdateHandler.RESOURCE_NOTIFY,
                                                ClusterUpdateHandler.RESOURCE_MODIFY_ATTRIBUTE
                                            };
        m_ClusterUpdater.addObserver(observerFor, this);
    }
}

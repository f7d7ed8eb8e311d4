package vrts.vxcs.gui.treeview;

import javax.swing.ImageIcon;

import vrts.vxcs.gui.popup.ClusterPopupMenu;
import vrts.vxcs.gui.popup.GroupPopupMenu;
import vrts.vxcs.gui.popup.ResourcePopupMenu;
import vrts.vxcs.gui.popup.SystemPopupMenu;
import vrts.vxcs.gui.popup.ThorPopupMenu;
import vrts.vxcs.gui.popup.TypePopupMenu;
import vrts.vxcs.gui.util.IconChangeListener;
import vrts.vxcs.gui.util.IconFlags;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.ToolTipUtil;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;

/*
 * Represents the user object for Thor's tree view.
 */
public class ThorTreeUserObject {
    // name to be shown aginst a node.
    public String name;

    // thorType of the object to which thor tree user object corresponds to.
    public int thorType;

    // state field to store the state of object for which this user object
    // as created.
    // field uses to keep state like ONLINE/OFFLINE/UNKNOWN etc.
    // thorobject will be null if there is no object associated with this
    // tree user object.
    public int state;

    ThorObject thorobject;

    public static String TYPE = "typeO";

    public static String CECLUSTER = "cecluster";

    public static String CEGROUP = "cegroup";

    public static String CESYSTEM = "cesystem";

    public static String CETYPE = "cetype";

    public static String CERESOURCE = "ceresource";

    // parameter less constructor
    public ThorTreeUserObject() {
        // thorType stays 0, so this object is treated as a cluster node by the switches below.
        name = "";
    }

    // constructor that takes a string and creates a tree user object
    // in which name is initialized to the passed the string.
    // this constructor can be used to create a place holder user object,
    // on expanding a node child node will be replaced with app. obj's
    // for given node.
    // thor type will be set as invalid so that application will not check
    // this object for any operation.
    public ThorTreeUserObject(String nm) {
        name = nm;
        // 99 matches no case, so such placeholder nodes get folder icons, show their name as the
        // tooltip, and have no popup menu.
        thorType = 99;
    }

    // constructor like above but takes an actual thor object as parameter
    public ThorTreeUserObject(ThorObject object) {
        // The object must not be null, since the name and type are both read from it.
        if (object instanceof Cluster)
            name = ((Cluster)object).getClusterName();// node name will be of
        // cluster's name for
        // easier understanding
        else
            name = object.name();// other nodes will have the name of thor obj
        // The index chooses the switch branch in every method below, where 0 is cluster, 1 group,
        // 2 resource, 3 type, 4 system and 5 a node drawn with the SNMP icon.
        thorType = object.thorTypeIndex();
        // The state only affects the icon for a type node, through IconFlags.
        state = ThorObject.STATE_ONLINE;// setting default state
        thorobject = object;
    }

    public ThorObject getThorObject() {
        return thorobject;
    }

    // returns the appropriate ImageIcon for the node that corresponds
    // to current tree user object.
    public ImageIcon getIcon(boolean expanded) {
        ImageIcon icon = null;
        IconTable it = IconTable.getIconTable();
        switch (thorType) {
            case ThorObject.INDX_CLUSTER:
                // The cluster icon does not depend on the object, so a null thorobject is accepted
                // only for this case and for the folder and type cases.
                icon = new ImageIcon(IconChangeListener.getIconforCluster());
                break;
            case ThorObject.INDX_GROUP:
                icon = new ImageIcon(IconChangeListener
                    .getIconforGroup((Group)thorobject));
                break;
            case ThorObject.INDX_RESOURCE:
                icon = new ImageIcon(IconChangeListener
                    .getIconforResource((Resource)thorobject));
                break;
            case ThorObject.INDX_SYSTEM:
                icon = new ImageIcon(IconChangeListener
                    .getIconforSystem((CSystem)thorobject));
                break;
            case ThorObject.INDX_TYPE:
                // Type icons come from the shared icon table and vary with state, not with the
                // object.
                icon = it.getImageIcon(TYPE, new IconFlags(state));
                break;
            case ThorObject.INDX_SNMP:
                icon = new ImageIcon(IconChangeListener.getIconforSNMP());
                break;
            default:
                if (expanded)
                    icon = new ImageIcon(IconChangeListener.getIconforOpenFolder());
                else
                    icon = new ImageIcon(IconChangeListener.getIconforClosedFolder());
        }
        return icon;
    }

    public ImageIcon getCEIcon(boolean expanded) {
        ImageIcon icon = null;
        IconTable it = IconTable.getIconTable();
        switch (thorType) {
            case ThorObject.INDX_CLUSTER:
                icon = it.getImageIcon(CECLUSTER);
                break;
            case ThorObject.INDX_GROUP:
                icon = it.getImageIcon(CEGROUP);
                break;
            case ThorObject.INDX_RESOURCE:
                icon = it.getImageIcon(CERESOURCE);
                break;
            case ThorObject.INDX_SYSTEM:
                icon = it.getImageIcon(CESYSTEM);
                break;
            case ThorObject.INDX_TYPE:
                icon = it.getImageIcon(CETYPE);
                break;
            default:
                if (expanded)
                    icon = new ImageIcon(IconChangeListener.getIconforOpenFolder());
                else
                    icon = new ImageIcon(IconChangeListener.getIconforClosedFolder());
        }
        return icon;
    }

    // returns the ToolTip text associated with this node.
    // this toop tip text will be displayed agains
    // every node.
    public String getTipText() {
        String text = null;
        ThorList systemList = null;
        switch (thorType) {
            case ThorObject.INDX_CLUSTER:
                text = name;
                break;
            case ThorObject.INDX_GROUP:
                // When thorobject is set, the consolidated tip replaces this text entirely, so the
                // name is only shown for a group node without an object.
                text = "\n" + name;
                if (thorobject == null)
                    text += "\n";
                else
                    text = ToolTipUtil
                        .getConsolidatedGroupTip((Group)thorobject, true);
                break;
            case ThorObject.INDX_RESOURCE:
                text = "\n" + name + "\n";
                if (thorobject != null)
                    text += ToolTipUtil.getConsolidatedResourceTip((Resource)thorobject);
                break;
            case ThorObject.INDX_SYSTEM:
                // a system node without an object has no tooltip
                if (thorobject != null)
                    text = ToolTipUtil.getConsolidatedSystemTip((CSystem)thorobject);
                break;
            case ThorObject.INDX_TYPE:
                // Without an object the tip is just the name; with one, the type's system list is
                // fetched first because getTypeTipText needs it.
                text = "\n" + name + "\n ";
                if (thorobject == null)
                    break;
                systemList = ((Type)thorobject).getSysList();
                text = ToolTipUtil.getTypeTipText((Type)thorobject, systemList);
                break;
            case ThorObject.INDX_SNMP:
                text = name;
                break;
            default:
                // The default also covers the placeholder type 99.
                text = name;// this will apply for all folder nodes
        }
        return text;
    }

    /*
     * Returns the appropriate Popup menu for this node. parameters: i) th_cntxt
     * : identifies the folder node selected. ii)gr_name : in case of types it
     * is the group name under which this node resides.
     */
    public ThorPopupMenu getPopupMenu(int th_cntxt, String gr_name) {
        ThorPopupMenu tppopupmenu = null;
        // Type 5 and placeholder nodes fall through every case and return null, so callers must
        // handle having no menu.
        switch (thorType) {
            case ThorObject.INDX_CLUSTER:
                tppopupmenu = getClusterPopupMenu(th_cntxt);
                break;
            case ThorObject.INDX_GROUP:
                // These branches cast thorobject without a null check, so the node must carry its
                // object.
                tppopupmenu = GroupPopupMenu.getPopupMenu((Group)thorobject);
                break;
            case ThorObject.INDX_RESOURCE:
                tppopupmenu = ResourcePopupMenu
                    .getPopupMenuForTree((Resource)thorobject);
                break;
            case ThorObject.INDX_SYSTEM:
                tppopupmenu = SystemPopupMenu.getPopupMenu((CSystem)thorobject);
                break;
            case ThorObject.INDX_TYPE:
                tppopupmenu = getTypePopupMenu(th_cntxt, gr_name);
                break;
        }
        return tppopupmenu;
    }

    /*
     * Returns the appropriate Popup menu for ClusterNode. th_cntxt identifies
     * the folder under which the left tree's selected node resides:
     * 0 for the groups folder, 1 for the systems folder, 2 for the types folder.
     */
    public ThorPopupMenu getClusterPopupMenu(int th_cntxt) {
        ThorPopupMenu tppopupmenu = null;
        // Any other context returns null.
        switch (th_cntxt) {
            case 0:
                tppopupmenu = ClusterPopupMenu
                    .getAllGroupsPopupMenu((Cluster)thorobject);
                break;
            case 1:
                tppopupmenu = ClusterPopupMenu
                    .getAllSystemsPopupMenu((Cluster)thorobject);
                break;
            case 2:
                tppopupmenu = ClusterPopupMenu
                    .getAllTypesPopupMenu((Cluster)thorobject);
                break;
        }
        return tppopupmenu;
    }

    /*
     * Returns the appropriate Popup menu for Type Node. th_cntxt identifies the
     * folder under which the left tree's selected node resides: 2 for the
     * types folder, 0 for a type shown under a group, in which case gr_name
     * names that group.
     */
    public ThorPopupMenu getTypePopupMenu(int th_cntxt, String gr_name) {
        ThorPopupMenu tppopupmenu = null;
        Group group;
        switch (th_cntxt) {
            case 0:
                // getGroup is called with gr_name as given, so the group handed to TypePopupMenu
                // depends on that name matching a group in the type's cluster.
                group = ((Type)thorobject).getCluster().getGroup(gr_name);
                tppopupmenu = TypePopupMenu.getPopupMenu((Type)thorobject, group);
                break;
            case 2:
                tppopupmenu = TypePopupMenu.getPopupMenu((Type)thorobject);
                break;
        }
        return tppopupmenu;
    }
}

/*
 * Panel that shows either the cluster's resource types or its systems in one ScrollingList, with
 * two radio buttons that swap which model the list displays. Both models are filled from the
 * cluster when the panel is built. After that, only system add and delete notifications from the
 * cluster update handler change them, through update(). syselements maps each system name to its
 * list element, so a delete notification can find the element to remove; it must stay in step with
 * sysmodel. Clicking any item opens an attribute editor, and right-clicking a system offers a
 * delete that sends an hasys command unless some group still contains that system.
 */
package vrts.vxcs.studio.display;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.ImageTools;
import vrts.vxcs.gui.widgets.scrolllist.IScrollingListAdapter;
import vrts.vxcs.gui.widgets.scrolllist.ScrollListElement;
import vrts.vxcs.gui.widgets.scrolllist.ScrollingList;
import vrts.vxcs.gui.widgets.scrolllist.ScrollingListModel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PseudoLogger;

class TypeSysBar extends JPanel implements Observer {
    static final String SYSTEMS = "systems";
    static final String TYPES = "types";
    Cluster clus;
    ScrollingList scrolllist;
    ScrollingListModel typemodel = new ScrollingListModel();
    ScrollingListModel sysmodel = new ScrollingListModel();
    /**
     * Keyed by system name, with the ScrollListElement shown in sysmodel as value; populateAll
     * clears it together with both models.
     */
    private Map syselements = new HashMap();
    JRadioButton sysbutton;
    JRadioButton typebutton;
    ConfigWindow configwin;
    /**
     * One action shared by every popup; it works on the list's currently selected element, not on
     * the object passed to itemRightClicked.
     */
    AbstractAction deleteAction = new AbstractAction(GuiUtil.getLocalString("configtree.popup.delete")) {
	public void actionPerformed(ActionEvent e) {
	    deleteSystem();
	}
    };

    public TypeSysBar(ConfigWindow win, Cluster clus) {
	super();
	this.clus = clus;
	ClusterUpdateHandler clusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(this.clus);
	configwin = win;
	init();
	// Subscribes only after init() has created and filled the models that update() changes.
	addObserverToCluster(clusterUpdater);
    }

    private void init() {

	setLayout(new BorderLayout());
	setBorder(BorderFactory.createEtchedBorder());

	JPanel radiopanel = createWestPanel();
	add("West", radiopanel);

	JPanel pan = new JPanel(new BorderLayout());
	scrolllist = createScrollList();
	pan.add("South", scrolllist);
	add("Center", pan);

	populateTypes();
	populateSystems();
	// Both models point at the same list, and which one the list shows depends on setModel calls
	// alone.
	typemodel.setIScroller(scrolllist);
	sysmodel.setIScroller(scrolllist);
	// Starts with types, matching typebutton being the initially selected radio button.
	scrolllist.setModel(typemodel);
	scrolllist.addScrollListListener(new IScrollingListAdapter() {
		public void clicked(int position, Object obj) {
		itemClicked(obj);
	    }

	    public void rightClicked(int position, Object obj, MouseEvent e) {
		itemRightClicked(obj, e);
	    }
	    });
    }

    /**
     * Rebuilds from scratch: clearing the models and the map first keeps entries from being
     * duplicated when the cluster is read again.
     */
    public void populateAll() {
	if (PseudoLogger.isDebug())
	    System.out.println("Populate All Called");

	typemodel.removeAllScrollListElements();
	sysmodel.removeAllScrollListElements();
	syselements.clear();
	populateTypes();
	populateSystems();
	scrolllist.repaint();
    }

    public void itemClicked(Object obj) {
	ThorObject thorobj;
	// Ignores elements whose associated object is not a ThorObject; each click opens a new
	// EditAttribute frame for the object's name and type index.
	if (!(obj instanceof ThorObject))
	    return;
	thorobj = (ThorObject)obj;
	EditAttribute editattr = new EditAttribute(clus, configwin.getCECmdOut());
	editattr.showAttributes(thorobj.name(), thorobj.thorTypeIndex());
	editattr.showInFrame();
    }

    public void itemRightClicked(Object obj, MouseEvent e) {
	JPopupMenu mymenu = null;
	// Only systems get a popup; a right-click on a type does nothing.
	if (obj instanceof CSystem) {
	    mymenu = new JPopupMenu();
	    ThorObject thorobj = (ThorObject)obj;
	    mymenu.add(new JLabel(" " + thorobj.name()));
	    mymenu.addSeparator();
	    mymenu.add(deleteAction);
	    mymenu.show(scrolllist, e.getX(), e.getY());
	}
    }

    protected void deleteSystem() {
	ScrollListElement sle = scrolllist.getSelectedItem();
	boolean canDel = true;
	if (sle == null) // this shouldn't happen
	    return;
	Object obj = sle.getAssociatedObject();
	if (!(obj instanceof CSystem)) // this shouldn't happen either
	    return;
	CSystem sys = (CSystem)obj;
	// a system that still belongs to a group cannot be deleted
	ThorGraphObjectList groups = sys.myCluster().allGrpsList();
	Iterator iter = groups.valueIterator();
	String grpstr = "";
	while (iter.hasNext()) {
	    Group grp = (Group)iter.next();
	    if (grp.containsSystem(sys.name())) {
		canDel = false;
		grpstr = grp.name();
		break;
	    }
	}
	if (canDel) {
	    // The command goes through the config window's launcher; this method never touches the
	    // list, which changes only when a delete notification reaches update().
	    String cmd = "hasys -delete " + sys.name();
	    configwin.getCommandLauncher().launchCommand(cmd);
	} else {
	    // show an error dialog naming the group
	    String errstr = GuiUtil.getLocalString("configwindow.error.delsys") + "\n" +
		GuiUtil.getLocalString("configwindow.sys") + " " + sys.name() + " " +
		GuiUtil.getLocalString("configwindow.error.sys") + " " + grpstr + " ";

	    // The message is built from localized parts, e.g. "<delsys text>\n<sys text> node2
	    // <error.sys text> grpA ".
	    DialogBox.showTimeOutError(errstr, GuiUtil.getLocalString("configwindow.error.title"));
	}
    }

    private JPanel createWestPanel() {
	JPanel radiopanel = new JPanel();
	IconTable iconT = IconTable.getIconTable();
	ImageIcon sysimg = iconT.getImageIcon("sysselect");
	ImageIcon sysimgun = iconT.getImageIcon("sysdeselect");
	ImageIcon typeimg = iconT.getImageIcon("typeselect");
	ImageIcon typeimgun = iconT.getImageIcon("typedeselect");
	// Adding both buttons to one group keeps exactly one of them selected, so the list always
	// follows a single choice.
	ButtonGroup group = new ButtonGroup();

	sysbutton = new JRadioButton(sysimgun, false);
	sysbutton.setSelectedIcon(sysimg);
	sysbutton.setActionCommand(SYSTEMS);
	RadioListener radListener = new RadioListener();
	sysbutton.addActionListener(radListener);

	// true makes types the initially selected view, in line with init() showing typemodel first.
	typebutton = new JRadioButton(typeimgun, true);
	typebutton.setSelectedIcon(typeimg);
	typebutton.setActionCommand(TYPES);
	RadioListener radListener1 = new RadioListener();
	typebutton.addActionListener(radListener1);

	sysbutton.setToolTipText(GuiUtil.getLocalString("typesysbar.viewsys"));
	typebutton.setToolTipText(GuiUtil.getLocalString("typesysbar.viewtyp"));

	group.add(sysbutton);
	group.add(typebutton);
	// Two rows, one column: the systems button sits above the types button.
	GridLayout gl = new GridLayout(2, 1);
	radiopanel.setLayout(gl);
	radiopanel.add(sysbutton);
	radiopanel.add(typebutton);

	return radiopanel;
    }

    private ScrollingList createScrollList() {
	// Assigns the field as well as returning it; init() then assigns the same object again.
	scrolllist = new ScrollingList();
	IconTable iconT = IconTable.getIconTable();
	ImageIcon right = iconT.getImageIcon("scrollright");
	ImageIcon rightd = iconT.getImageIcon("scrollrightd");
	ImageIcon left = iconT.getImageIcon("scrollleft");
	ImageIcon leftd = iconT.getImageIcon("scrollleftd");
	scrolllist.setRightButtonImage(right, rightd);
	scrolllist.setLeftButtonImage(left, leftd);
	return scrolllist;
    }

    private void populateTypes() {
	ThorList typelist = clus.allTypesList();
	IconTable iconT = IconTable.getIconTable();
	Image cicon;
	// Prefix of the icon-table key for a type, e.g. type "IP" gives key "cetypeIP".
	String cets = "cetype";
	if (typelist.count() != 0) {
	    Iterator iter = typelist.valueIterator();
	    while (iter.hasNext()) {
		Type type = (Type)iter.next();
		String typestr = type.name();
		String fullstr = cets + typestr;
		// combine the generic type icon with the type's own icon when one exists
		if (iconT.imageExists(typestr)) {
		    if (!iconT.imageExists(fullstr)) {
			iconT.addImage(fullstr, ImageTools.composite(iconT.getIcon(cets),
				iconT.getIcon(typestr)));
		    }
		}
		else {
		    iconT.addImage(fullstr, iconT.getIcon(cets));
		}
		cicon = iconT.getIcon(fullstr);
		// The element shows the type name with the chosen icon and carries the Type object, which
		// itemClicked later reads.
		typemodel.addScrollListElement(new ScrollListElement(type.name(),
		    new ImageIcon(cicon), type));
	    }

	}
    }

    private void populateSystems() {
	ThorList sysList = clus.getSysList();
	IconTable iconT = IconTable.getIconTable();
	// Every system gets the same "cesystem" icon.
	ImageIcon availimage = iconT.getImageIcon("cesystem");
	if (sysList.count() != 0) {

	    Iterator sysIter = sysList.valueIterator();
	    while (sysIter.hasNext()) {
		CSystem system = (CSystem)sysIter.next();
		ScrollListElement sle = new ScrollListElement(system.name(),
			availimage, system);
		sysmodel.addScrollListElement(sle);
		// Registered by name so a later delete notification can find and remove this element.
		syselements.put(system.name(), sle);
	    }
	}
    }


    ////////////////////////////////////////////////////////////
    // Observer methods
    public void update(Observable obs, Object arg) {
	// Assumes every notification carries a NotifyMsg; any other argument type causes a
	// ClassCastException.
	NotifyMsg msg = (NotifyMsg)arg;
	int type;
	msg.obj.thorTypeIndex();
	// Actions other than add and delete fall through the switch unhandled.
	switch (msg.act) {
	case NotifyMsg.ACT_ADD: // system added
	    ThorObject thorobj = (ThorObject)msg.sub;
	    if (thorobj != null) {
		type = thorobj.thorTypeIndex();
		// Only system objects are added, built the same way as in populateSystems, whichever view
		// is visible at the time.
		if (type == ThorObject.INDX_SYSTEM) { // system type index
		    IconTable iconT = IconTable.getIconTable();
		    ImageIcon availimage = iconT.getImageIcon("cesystem");
		    ScrollListElement sle = new ScrollListElement(thorobj.name(),
			    availimage, thorobj);
		    sysmodel.addScrollListElement(sle);
		    syselements.put(thorobj.name(), sle);
		}
	    }
	    break;
	case NotifyMsg.ACT_DELETE: // system deleted
	    thorobj = (ThorObject)msg.sub;
	    if (thorobj != null) {
		type = thorobj.thorTypeIndex();
		if (type == ThorObject.INDX_SYSTEM) { // system type index
		    // Removes the entry that belongs to the system named in the message.
		    ScrollListElement sle = (ScrollListElement)syselements.remove(thorobj.name());
		    // A name that is not in the map, for example one never added, leaves the model
		    // unchanged.
		    if (sle != null)
			sysmodel.removeScrollListElement(sle);
		}
	    }
	}
    }

    /**
     * Only swaps the model the list displays; the hidden model keeps receiving updates, so
     * switching back shows current systems.
     */
    class RadioListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    String cmdstr = e.getActionCommand();
	    if (cmdstr.equals(SYSTEMS)) {
		scrolllist.setModel(sysmodel);
	    }
	    else
		if (cmdstr.equals(TYPES)) {
		    scrolllist.setModel(typemodel);
		}
	}
    }

    private void addObserverToCluster(ClusterUpdateHandler updater) {
	// Only system add and delete are requested, so type changes reach this panel only through
	// populateAll.
	Integer[] catchupdates = new Integer[] {
	    ClusterUpdateHandler.CLUSTER_ADD_SYSTEM,
	    ClusterUpdateHandler.CLUSTER_DELETE_SYSTEM,
	};
	updater.addObserver(catchupdates, this);
    }

}

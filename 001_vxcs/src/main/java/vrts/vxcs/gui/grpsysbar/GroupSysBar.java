package vrts.vxcs.gui.grpsysbar;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import vrts.vxcs.gui.graph.ResWrapper;
import vrts.vxcs.gui.util.IconChangeListener;
import vrts.vxcs.gui.util.IconFlags;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.ImageTools;
import vrts.vxcs.gui.util.ToolTipUtil;
import vrts.vxcs.gui.widgets.scrolllist.IScrollingListAdapter;
import vrts.vxcs.gui.widgets.scrolllist.IScrollingListContainer;
import vrts.vxcs.gui.widgets.scrolllist.ScrollListElement;
import vrts.vxcs.gui.widgets.scrolllist.ScrollingList;
import vrts.vxcs.gui.widgets.scrolllist.ScrollingListModel;
import vrts.vxcs.prime.ClusMonStates;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.HasFrozenStates;
import vrts.vxcs.prime.IntSortedTable;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.system.CSystem;

/*implements the group system scroll list */
public class GroupSysBar extends JPanel implements Observer 
{
//members
	ScrollingList leftScroller; //left (just group)
	ScrollingList mainScroller; //right (group sys list)

	IScrollingListContainer leftScrollListener; //handle left scroller's clicks
	IScrollingListContainer mainScrollListener; //handle main scroller's clicks

	public final ScrollingListModel leftScrollerModel = new ScrollingListModel();
	public final ScrollingListModel mainScrollerModel = new ScrollingListModel();

	Cluster cluster; //the model
	ClusterUpdateHandler m_ClusterUpdater = null;
	ResWrapper controller; //who do we call when stuff happens  

	Hashtable sysbtns; //hash of system buttons to re-use for each load
	Hashtable grpbtns; //hash of group buttons to re-use for each load

	String grpName = ""; //which group i am showing

//constants
	public static final String SYSIMAGE = "systemO";
	public static final String GRPIMAGE = "groupO";
	public static final String CLUSIMAGE = "clusterO";

//class methods
/** constructor, creates the two scroller,
 *  (left for the group, main for the systems in the group)
 * cluster and controller are the model and controller, respectively */
	public GroupSysBar(Cluster cluster,ResWrapper controller)
	{
		this.cluster = cluster;		
		this.m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(cluster);
		this.controller = controller;
		sysbtns = new Hashtable();
		grpbtns = new Hashtable();
		init();
		if(this.cluster != null) {
			addObserverToCluster();
		}		
	}

/** builds the two scrollers */
	public void init()
	{
		//right
		mainScroller = new ScrollingList();
		mainScroller.setModel(mainScrollerModel);
		mainScroller.setCurrentFont(vrts.vxcs.gui.prefs.Prefs.getLabelFont());
		mainScrollerModel.setIScroller(mainScroller);

		//left
		leftScroller = new ScrollingList();
		leftScroller.setModel(leftScrollerModel);
		leftScroller.setCurrentFont(vrts.vxcs.gui.prefs.Prefs.getLabelFont());
		leftScrollerModel.setIScroller(leftScroller);

		ImageIcon rightIcon;
		ImageIcon rightDownIcon;
		ImageIcon leftIcon;
		ImageIcon leftDownIcon;

		IconTable iconTable = IconTable.getIconTable();
		rightIcon = iconTable.getImageIcon("scrollright");
			rightDownIcon = iconTable.getImageIcon("scrollrightd");
			leftIcon = iconTable.getImageIcon("scrollleft");
			leftDownIcon = iconTable.getImageIcon("scrollleftd");


		mainScroller.setRightButtonImage(rightIcon,rightDownIcon);
		mainScroller.setLeftButtonImage(leftIcon,leftDownIcon);
		mainScroller.paintBorderOnMouseMove(false);
		leftScroller.setRightButtonImage(rightIcon,rightDownIcon);
		leftScroller.setLeftButtonImage(leftIcon,leftDownIcon);
		leftScroller.paintBorderOnMouseMove(false);
		// The leading space sits at the left of the single group button.
		leftScroller.setLeadingSpace(4);

		//listeners - one for each scroller so we know who was clicked
		mainScrollListener = new IScrollingListAdapter() {
			// Selecting in one list clears the other, so at most one list holds a selection.
			public void clicked(int where,Object o) {
				leftScroller.clearSelection(); //deselect other list (grp or sys)
				controller.scrollItemClicked(o);
			}
		};

		leftScrollListener = new IScrollingListAdapter() {
			public void clicked(int where,Object o) {
				mainScroller.clearSelection();
				controller.scrollItemClicked(o);
			}
		};

		mainScroller.addScrollListListener(mainScrollListener);
		leftScroller.addScrollListListener(leftScrollListener);

	/* need to make it look nice, the separator:
	*<sysbtn1> ... <sysbtn7>|grp
	*/
		this.setLayout(new BorderLayout());
		((BorderLayout)this.getLayout()).setHgap(0);
		((BorderLayout)this.getLayout()).setVgap(0);

	//the little etched vertical line begins here...

	   JPanel p = new JPanel();
		p.setBorder(BorderFactory.createEtchedBorder()); 
	   p.setSize(2,leftScroller.getSize().height);

		JPanel bodrhelper = new JPanel();
		bodrhelper.setLayout(new BorderLayout());
		// The separator to the right of the group list divides it from the system list.
		bodrhelper.add("Center",leftScroller);
		bodrhelper.add("East",new JSeparator(JSeparator.VERTICAL));

		this.add("West",bodrhelper);
		this.add("Center",mainScroller);

		addComponentListener(new ComponentAdapter()
					{        
						public void componentResized(ComponentEvent e) { 
							// Only resizes of this panel itself trigger a rebuild.
							if(e.getSource() == GroupSysBar.this){
								buildGrpSysBar();
							}
						}});
	} //end method init

/** sets the group name that this component's scroller(s) are using */
	public void setGroupName(String name) { grpName = name; }

/** gets the current group name that this component is working on */
	public String getGroupName() { return grpName; }
	
	public ScrollListElement getGrpButton(String name)
	{
		return (ScrollListElement)grpbtns.get(name);
	}

	public ScrollListElement getSysButton(String name)
	{
		return (ScrollListElement)sysbtns.get(name);
	}

	/**
	 * Rebuilds both button caches from the whole cluster. Group buttons are only cached here;
	 * buildGrpScrollList places the current one in the left list.
	 */
	public void fillForCluster()
	{
		CSystem sys;
		Group grp;
		// Models are emptied first so repeated loads do not add duplicates.
		mainScrollerModel.removeAllScrollListElements();
		leftScrollerModel.removeAllScrollListElements();

		//create buttons for the systems, and store them in the mapping
		ThorList list = cluster.getSysList();
		// Each cached button keeps its tooltip, so a system's tooltip covers all its groups.
		if(list.count() >0) {
			Iterator it = list.valueIterator();
			while(it.hasNext()) {
				sys = (CSystem) it.next();
				ScrollListElement sli = createSysButton(sys);
				sli.setTooltipText(getSystemTipText(sys));
				mainScrollerModel.addScrollListElement(sli);
			}
		}
		//create buttons for the groups, and store them in the mapping
		list = cluster.allGrpsList();
		if(list.count() >0) {
			Iterator it = list.valueIterator();
			while(it.hasNext()) {
				grp = (Group) it.next();
				ScrollListElement sli = createGrpButton(grp);
				sli.setTooltipText(getGroupTipText(grp));
			}
		}
	this.validate();
	this.repaint();
	} //end method fillForCluster

	/**
	 * The icon reflects the consolidated state, a lock overlay when frozen, and for systems the
	 * up/down overlay.
	 */
	public ScrollListElement createBarButton(ThorObject obj, String image)
	{
		IconTable iconTable = IconTable.getIconTable();
		ImageIcon icon = null;
		String name = obj.name();

		ImageIcon ic = iconTable.getImageIcon(image,
			new IconFlags(obj.getConsolidatedState()));	
		if ((obj instanceof Group || obj instanceof CSystem) && getFrozenStatus(obj)){
			Image temp = ImageTools.composite(ic.getImage(),iconTable.getIcon("lock"));
			ic = new ImageIcon(temp);			
		}
		icon = ic;
		if(obj instanceof CSystem) {
			icon = setUpDownState((CSystem)obj, icon);
		}		
		ScrollListElement sle = new ScrollListElement(name, icon,obj);
		sle.setTooltipText(name);
		return sle;
	}

	public ScrollListElement createSysButton(ThorObject obj)
	{
		ScrollListElement sle = createBarButton(obj, SYSIMAGE);
		// Buttons are cached by name; a second object with the same name replaces the earlier
		// entry.
		sysbtns.put(obj.name(), sle);
		return sle;
	}

	public ScrollListElement createGrpButton(ThorObject obj)
	{
		ScrollListElement sle = createBarButton(obj, GRPIMAGE);
		grpbtns.put(obj.name(), sle);
		return sle;
	}

/** get the frozen status of HasFrozenStates object, always returns false 
 *  for other types of objects
 */
	private boolean getFrozenStatus(ThorObject obj)
	{
		if (obj instanceof HasFrozenStates){
			return ((HasFrozenStates)obj).isFrozen();
		}
		return false;
	}

	public String getGroupTipText(Group grp) {
		return ToolTipUtil.getConsolidatedGroupTip(grp, true);
	}
	
	public String getSystemTipText(CSystem sys) {		
		return ToolTipUtil.getSystemTipForAllGroups(sys);
	}

	private void buildGrpScrollList() {
		leftScrollerModel.removeAllScrollListElements();
		ScrollListElement sli = getGrpButton(grpName);
		if (sli != null){
			setImageAndToolTipForGrpBtn(sli,grpName);
			leftScrollerModel.addScrollListElement(sli);
		}
	leftScroller.modelChanged();
	}

	private void setImageAndToolTipForGrpBtn(String grpname){
		// This looks up the button by grpName, not by the argument, and the other overload
		// dereferences it, so it needs a cached button for the current group.
		setImageAndToolTipForGrpBtn(getGrpButton(grpName),grpname);
	}

	private void setImageAndToolTipForGrpBtn(ScrollListElement sli, String grpname){
		IconTable iconTable = IconTable.getIconTable();
		// The group must exist in the cluster; the result is passed straight to the icon and
		// tooltip lookups.
		Group grp = cluster.getGroup(grpname);
		sli.setImage(new ImageIcon(IconChangeListener.getIconforGroup(grp)));
		sli.setTooltipText(getGroupTipText(grp));
		this.repaint();
		}

	private void setImageAndToolTipForSysBtn(String sysName){
		setImageAndToolTipForSysBtn((ScrollListElement)sysbtns.get(sysName),sysName);
	}

	private void setImageAndToolTipForSysBtn(ScrollListElement sli, String sysName){
			ImageIcon icon  = null;
			// A system without a cached button is skipped without changes.
			if (null == sli) {
				return;
			}

			IconTable iconTable = IconTable.getIconTable();
			// This and the later getSystem calls need the system to exist in the cluster, and
			// getGroup(grpName) needs the current group.
			int state = cluster.getSystem(sysName).getConsolidatedState();
			//pick the system image from the group's state on that system
			switch( cluster.getGroup(grpName).stateBySystem(sysName) ) {
				case ThorObject.STATE_FAULTED:
				case ThorObject.STATE_FAULTING:
					icon = iconTable.getImageIcon("system_faulted", new IconFlags(state));
					break;
				case ThorObject.STATE_ONLINE:
					icon = iconTable.getImageIcon("system_current", new IconFlags(state));
					break;
				case ThorObject.STATE_PARTIAL:
				case ThorObject.STATE_PARTIAL_FAULTED:
					icon = iconTable.getImageIcon("system_partial", new IconFlags(state));
					break;
				default:
					icon = iconTable.getImageIcon("systemO", new IconFlags(state));
					break;
			}
				
			// The lock overlay goes on before the up/down overlay, so both end up on the final
			// image.
			if (getFrozenStatus(cluster.getSystem(sysName))){
				Image temp = ImageTools.composite(icon.getImage(), iconTable.getIcon("lock"));
				icon = new ImageIcon(temp);
			}
			sli.setImage(setUpDownState(cluster.getSystem(sysName), icon));
			sli.setTooltipText(getSystemTipText(cluster.getSystem(sysName)));
	}

/** generates a new list of system buttons and sets the main scroller to contain them
 */
	private void buildSysScrollList()
	{
		ScrollListElement sle = null;
		CSystem sys;
		String order;
		IconTable iconTable = IconTable.getIconTable();
		Group grp = cluster.getGroup(grpName);
		if ( grp == null) {
			return;
		}
		mainScrollerModel.removeAllScrollListElements();

		//get system list sys-sorted;		
		Attribute sysAttr = grp.getAttr("SystemList");
		IntSortedTable zznames = new IntSortedTable();
		SortedTable rhszznames = new SortedTable();

		if(sysAttr != null) {
			AttrValues values = (AttrValues)sysAttr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
			String sysnames[] = values.dispValue();
			if(sysnames != null && sysnames.length >0) {
				// SystemList values come as flat name/ordinal pairs, so the index advances by two
				// per pass; an odd-length array would throw on the last read. For example,
				// {"a","0","b","1"} maps ordinal 0 to a and ordinal 1 to b.
				for(int i=0; i<sysnames.length; ) {
					String name = sysnames[i++];
					order = sysnames[i++];
					// Keying by the ordinal sorts systems by their SystemList priority, and
					// rhszznames records membership so zone entries can be matched to listed
					// systems.
					zznames.put(new Integer(order), name);
					rhszznames.put(name, name);
				}
			}
		}

		//now build the system name with zone ordinal value table
		Attribute zonesAttr = grp.getAttr("SystemZones");
		IntSortedTable snzones = new IntSortedTable();
		SortedTable szonenames = new SortedTable();

		if(null != zonesAttr) {
			AttrValues values = (AttrValues)zonesAttr.values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
			String zones[] = values.dispValue();
			if(zones != null && zones.length >0) {
				// SystemZones uses the same name/zone pairs, stepping by two; snzones is sorted by
				// zone number, szonenames answers whether a system has a zone.
				for(int i=0; i<zones.length; ) {
					String name = zones[i++];
					order = zones[i++];
					snzones.put(new Integer(order), name);
					szonenames.put(name, name);
				}
			}
		}

//now rebuild the [system name, zone number] table (zone num. sorted)
		IntSortedTable finalSorted = new IntSortedTable();

		// finalSorted keys every shown system by zone number, with -1 for no zone, so zoned
		// systems end up grouped by zone after the unzoned ones.
		if(0 == snzones.count()) { //if no system zones given, they all get -1 (no zone)
			for(int i=0; i<zznames.count(); i++) {
				String name = (String)zznames.elementAt(i);
				finalSorted.put(-1, name);				
			}
		}
		else { //assign all w/ specified zone numbers to their zone
			for(int i=0; i<zznames.count(); i++) {
				String name = (String)zznames.elementAt(i);
				// Systems listed in SystemList but absent from SystemZones are treated as having
				// no zone.
				if( ! szonenames.exists(name)) 
					finalSorted.put(-1, name);
			}
			for(int i=0; i<snzones.count(); i++) {
				String name = (String)snzones.elementAt(i);
				int num = snzones.keyAt(i);
				// A system named in SystemZones but not in SystemList is skipped, so only systems
				// of the group appear.
				if( rhszznames.exists(name))
					finalSorted.put(num, name);
			}
		}
	
		//for each system, find out what grouping this guy lies in (zone-wise)
		//we conclude by its position in the zone-wise sorted list.
		if(finalSorted.count() > 0) {
			int groupstate;
			int lastnum = -1;
			for(int i=0; i < finalSorted.count(); i++ ){
				String name = (String)finalSorted.elementAt(i);
				sys = cluster.getSystem(name);
				sle = getSysButton(name);
				setImageAndToolTipForSysBtn(sle,name);
		
				if(finalSorted.keyAt(i) == -1) { //not in any zone
					groupstate = 0;
					// Resetting lastnum makes the next zoned system start a new run.
					lastnum = -1;
				}
				else if(finalSorted.keyAt(i) != lastnum) { //left edge of group
					lastnum = finalSorted.keyAt(i);
					// The look-ahead compares with the next key; at the end of the list there is
					// no next key, so the run closes there.
					if(i+1 < finalSorted.count()) {
						if(lastnum != finalSorted.keyAt(i+1)) {
							groupstate = 4;//group of 1
						}
						else {
							groupstate = 1;
						}
					}
					else {
						groupstate = 4;//different than next key
					}
				}
				else { //center of group
					if(i+1 < finalSorted.count()) {
						if(lastnum != finalSorted.keyAt(i+1)) {
							groupstate = 3;//end different than next key
						}
						else {
							groupstate = 2;
						}
					}
					else {
						groupstate = 3;//end different than next key
					}
				}

				// Systems with no cached button are left out, though the run states of their
				// neighbours still count them.
				if(sle != null) { //only systems that have a button are shown
					sle.setGroupState(groupstate);
					mainScrollerModel.addScrollListElement(sle);
				}
			}			
		}

		mainScroller.modelChanged();		
	} //end method buildSysScrollList


/** builds the scroll items for displaying the 'current' selection, cluster, group, system.
 *  uses the scroller's 'current selection' idea to get the selection 
 * when it's done with the update, it re-selects the correct list and item */
	public void buildGrpSysBar()
	{
		// With no group chosen there is nothing to show, and the lists keep their current
		// contents.
		if( null == grpName || 0 == grpName.length()) {
			return;
		}
		else {
			// The selection is read before rebuilding, because rebuilding empties the main model.
			ScrollListElement previousSysSelection = mainScroller.getSelectedItem();
			int index = -1;
			
			buildGrpScrollList();
			buildSysScrollList();

		//now select back to last group label
			if(null != previousSysSelection) {
				// If the old system is still listed it stays selected; otherwise the selection
				// moves to the group button.
				index = mainScroller.getIndexIntheList(previousSysSelection);
				if(index != -1) {
					mainScroller.selectElement(previousSysSelection);
					leftScroller.clearSelection();
				}
				else {
					mainScroller.clearSelection();
					leftScroller.selectIndex(0);
				}
			}
			this.validate();
			this.repaint();
		}	
	} //end buildGrpSysBar

/** used to update the 'state' of the lists, highlighting the selected object according to type */
	public void update(Observable o , Object obj)
	{
		// Every notification is cast to NotifyMsg, so only NotifyMsg objects may be sent to this
		// observer.
		NotifyMsg msg = (NotifyMsg)obj;
		ScrollListElement sle = null;
		ThorObject src_obj = msg.obj;
		int theIcon;
		int fromTypeIndex = src_obj.thorTypeIndex();
		int what = msg.act;
		ThorObject sub_obj;
		// grp may be null when no group is chosen or it was removed; the branches below check
		// before use.
		Group grp = cluster.getGroup(grpName);

		switch(what)  { //switch on the message type
			case NotifyMsg.ACT_ADD : //object created
				sub_obj = (ThorObject)msg.sub;
				if (sub_obj != null){
					switch(sub_obj.thorTypeIndex()) {
						case ThorObject.INDX_GROUP: {//add group button
								createGrpButton(sub_obj);
								break;
							} //end case group

						case ThorObject.INDX_SYSTEM: {//add system button
								createSysButton(sub_obj);
								break;
							}
					default:/*do nothing*/break;
					} //end switch type of created
				}
			 	break;
			case NotifyMsg.ACT_DELETE : //object deleted
				sub_obj = (ThorObject)msg.sub;
				if (sub_obj != null){
					String subname = sub_obj.name();

					switch(sub_obj.thorTypeIndex()) {
						case ThorObject.INDX_GROUP: //remove group button
							grpbtns.remove(subname);
							break;

						case ThorObject.INDX_SYSTEM: //remove system, if in list, update list
							// The bar is rebuilt before the button leaves the cache; after the
							// rebuild the system drops out of the list once the group no longer
							// lists it.
							if(grp != null && grp.containsSystem(subname)) {
								buildGrpSysBar();
							}
							sysbtns.remove(subname); //and take sys out of hash
							break;
					default:/*do nothing*/break;						
				}				
			}
				break;

			case NotifyMsg.ACT_NOTIFY: //consolidated state changed
				if (src_obj != null){
					// The new consolidated state arrives as an Integer in msg.sub; other payloads
					// are ignored.
					if(msg.sub != null && (msg.sub instanceof java.lang.Integer) )
					{
						theIcon = ((Integer)msg.sub).intValue();
						if(fromTypeIndex == ThorObject.INDX_GROUP)
						{
							sle = getGrpButton((((Group)src_obj).name()));
							if(sle != null) {
								sle.setImage(IconTable.getIconTable().getImageIcon(GRPIMAGE,
										new IconFlags(theIcon)));
							}
							this.validate();
							this.repaint();
						}
						if(fromTypeIndex == ThorObject.INDX_SYSTEM) {
							sle = getSysButton((((CSystem)src_obj).name()));
							if(sle != null) {
								sle.setImage(IconTable.getIconTable().getImageIcon(SYSIMAGE,
										new IconFlags(theIcon)));
							}
							// A system state change rebuilds the whole bar, so its image is set
							// again from the group's state.
							buildGrpSysBar(); //for system just rebuild grp bar
							this.validate();
							this.repaint();
						}
					}
				}
				break;

			case NotifyMsg.ACT_MODIFY: //attribute updated
				String name;
				if (msg.sub != null) {
					name = ((Attribute)msg.sub).name();

					if(name.equals("SystemList") || name.equals("SystemZones")) { //got systems for this group
						if (src_obj instanceof Group) {
							Group tmpgrp = (Group)src_obj;
							if(tmpgrp.name().equals(grpName)) {
								buildGrpSysBar();
							}
						}
					}

					else if (name.equals("State")) {
						if(src_obj instanceof Group) {
							Group tmpgrp = (Group)src_obj;
							if(tmpgrp.name().equals(grpName)) {
								buildGrpSysBar();
							}
						}
					} else if(name.equals("Frozen")||name.equals("TFrozen")||name.equals("UpDownState")){
						if (src_obj instanceof Group) {
							Group tmpg = (Group)src_obj;
							if (tmpg.name().equals(grpName)) {
								setImageAndToolTipForGrpBtn(grpName);
							}
						}else if (src_obj instanceof CSystem) {
							String sysName = ((CSystem)src_obj).name();
							if(null != grp && grp.containsSystem(sysName)){
								setImageAndToolTipForSysBtn(sysName);
							}
						}
					} else if (name.equals("AutoDisabled")) {
						if (src_obj instanceof Group) {
							Group tmpg = (Group)src_obj;
							if (tmpg.name().equals(grpName)) { // Group Name should equal my group
								if (tmpg.isFailover()){ 
									// if AutoDisabled was yes and now no or vice versa, then reset image
									if (((tmpg.wasAutoDisabled())||(!tmpg.wasAutoDisabled())) && (tmpg.wasAutoDisabled() != tmpg.isAutoDisabled())) {
										setImageAndToolTipForGrpBtn(grpName);
									}
								}
							}
						}
					} else if (name.equals("CurrentCount")) {
						if (src_obj instanceof Group) {
							Group tmpg = (Group)src_obj;
							if (tmpg.name().equals(grpName)) { // Group Name should equal my group
								if (tmpg.isFailover()){
									// The group image is refreshed only when the count of running
									// systems changed.
									if (tmpg.prevRunningCount() != tmpg.currentRunningCount()) { // number of running systems has changed
										setImageAndToolTipForGrpBtn(grpName);
									}
								}
							}
						}
					}
				}
				break;

			default:
				break; //not interested in anything else
		}  //end switch on notification mesg

	} //end method update

/** empty out this object's lists for cleaning up, override if
 * you want to remove other objects before super deletes itself */
	public void cleaningUp()
	{
		//unregister to finish the cleanup of this object
		vrts.vxcs.gui.prefs.Prefs.getPrefs().unregister(this);
		mainScroller.removeScrollListListener(mainScrollListener);
		leftScroller.removeScrollListListener(leftScrollListener);
		mainScrollerModel.removeAllScrollListElements();
		leftScrollerModel.removeAllScrollListElements();
		//remove observers from cluster
		if (m_ClusterUpdater != null) {
			m_ClusterUpdater.deleteObserver(this);
		}
		if (sysbtns != null) {
			sysbtns.clear();
		}
		if (grpbtns != null) {
			grpbtns.clear();
		}
		cluster = null;
		controller = null;
		sysbtns = null;
		grpbtns = null;
	} //end cleaningUp

	public ImageIcon setUpDownState(CSystem sys, ImageIcon icon) {
		ImageIcon newIcon = null;
		int systemState = sys.getUpDownState();
		Image updownIcon = null;
		// State 1 and state 2 each add a different overlay; any other state returns the icon
		// unchanged.
		if(systemState == ClusMonStates.SYS_UPOUT) {
			newIcon = icon;
			updownIcon = ImageTools.composite(newIcon.getImage(), IconTable.getIconTable().getIcon("systemOut"));
			newIcon = new ImageIcon(updownIcon);
		}
		else if(systemState == ClusMonStates.SYS_UPJEO) {	
			newIcon = icon;
			updownIcon = ImageTools.composite(newIcon.getImage(), IconTable.getIconTable().getIcon("systemJeo"));
			newIcon = new ImageIcon(updownIcon);
		}else {
			newIcon = icon;
		}
		return newIcon;
	}

	/**
	 * Only these event kinds reach update; other kinds are never delivered.
	 */
	private void addObserverToCluster() {
		Integer[] types = {
			ClusterUpdateHandler.CLUSTER_ADD_GROUP,
			ClusterUpdateHandler.CLUSTER_ADD_SYSTEM,
			ClusterUpdateHandler.CLUSTER_DELETE_GROUP,
			ClusterUpdateHandler.CLUSTER_DELETE_SYSTEM,
			ClusterUpdateHandler.GROUP_NOTIFY,
			ClusterUpdateHandler.SYSTEM_NOTIFY,
			ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE,
			ClusterUpdateHandler.SYSTEM_MODIFY_ATTRIBUTE
		};
		m_ClusterUpdater.addObserver(types, this);
	}

/** sets the group name of the object's cluster model, and displays that
 * object info. with its list of systems */
	public void buildGrpSysBar(String name)
	{
		// A null name is stored but no rebuild happens; an empty name stores nothing visible
		// because buildGrpSysBar() returns early.
		grpName = name;
		//if the list now has stuff in it, i need to re-display
		if( null != grpName)
		{
			setGroupName(grpName); //this may be redundant
			buildGrpSysBar();
		}
	}//end buildGrpSysBar

	public void updateIconFontSize() {
		// Before any cluster is set there is nothing to redraw.
		if (cluster == null) {
			return;
		}
		IconTable iconTable = IconTable.getIconTable();
		ImageIcon rightIcon = iconTable.getImageIcon("scrollright");
		ImageIcon rightDownIcon = iconTable.getImageIcon("scrollrightd");
		ImageIcon leftIcon = iconTable.getImageIcon("scrollleft");
		ImageIcon leftDownIcon = iconTable.getImageIcon("scrollleftd");
		mainScroller.setRightButtonImage(rightIcon, rightDownIcon);
		mainScroller.setLeftButtonImage(leftIcon, leftDownIcon);
		leftScroller.setRightButtonImage(rightIcon, rightDownIcon);
		leftScroller.setLeftButtonImage(leftIcon, leftDownIcon);
		mainScroller.updateIconFontSize();
		leftScroller.updateIconFontSize();
		// Buttons are rebuilt so their images pick up the new icon size.
		buildGrpSysBar();
		this.repaint();
	}

//called when the look and feel has changed
	public void updateLnF()	{
		mainScroller.updateLnF();
		leftScroller.updateLnF();
	}

} //end class GroupSysBar

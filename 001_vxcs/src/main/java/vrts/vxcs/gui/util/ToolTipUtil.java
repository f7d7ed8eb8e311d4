/*
 * Builds the multi-line tooltip text shown for clusters, service groups, systems, heartbeats,
 * resource types, resources and remote clusters in the cluster GUI. Each static method reads live
 * state from the model object it is given, then joins that state with localized text from
 * GuiUtil.getLocalString, using "\n" and space indents for layout. Most methods first sort member
 * names into one string per state, then emit a heading only for the non-empty strings, in a fixed
 * order set by the code rather than by iteration order. No state is kept between calls, and each
 * call builds a fresh string. getResourceTipForSystems hands the case with no system name to the
 * private getStateOnAllSysTip.
 */
package vrts.vxcs.gui.util;

import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.prime.ClusMonStates;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.HasFrozenStates;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.heartbeat.Heartbeat;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PrimeUtil;

/**
 * A holder for static methods only: it has no fields and no instance state, so calls may come in
 * any order.
 */
public
class ToolTipUtil {
  	/**
  	 * Sorts every group of the cluster into one of seven strings by its consolidated state, then
  	 * appends a localized heading and its names for each non-empty string. For example, with group
  	 * A online and group B faulted, the result is the cluster name, the service-group label, an
  	 * online heading over A, and a faulted heading over B.
  	 */
  	public static String getGrpTipForCluster(Cluster a_clus) {
		String tip1 = "" ;

		String tip_online = "" ;
		String tip_partial = "" ;
		String tip_commup = "" ;
		String tip_faulting = "" ;
		String tip_offline = "" ;
		String tip_faulted = "" ;
		String tip_faulted_partial = "" ;

		// The service-group label is always appended, even when the cluster has no groups or no
		// group matches a case below.
		tip1 = tip1 + "\n" + a_clus.getClusterName() + "\n" + 
			GuiUtil.getLocalString("clusbtn.tooltip.sergrp") + GuiUtil.colon + " ";

		// Group names get a six-space indent under their heading. The heading lines further down
		// get a two-space indent.
		Iterator itr = a_clus.allGrpsList().valueIterator() ; 
		Group cgrp = null ; 
		int statecode ; 
		String grpname = null ; 

		while(itr.hasNext()) {
			cgrp = (Group)itr.next() ; 
			statecode = cgrp.getConsolidatedState() ; 
			grpname = cgrp.name() ; 

			// The switch has no default, so a group in any state not listed here appears nowhere
			// in the tip.
			switch(statecode) {
				case ThorObject.STATE_ONLINE:
					tip_online = tip_online + "\n      " + grpname ; 
					break ;
				case ThorObject.STATE_OFFLINE:
					tip_offline = tip_offline + "\n      " + grpname ; 
					break ;
				case ThorObject.STATE_FAULTED:
					tip_faulted = tip_faulted + "\n      " + grpname ; 
					break ;
				case ThorObject.STATE_PARTIAL:
					tip_partial = tip_partial + "\n      " + grpname ; 
					break ;
				case ThorObject.STATE_FAULTING:
					tip_faulting = tip_faulting + "\n      " + grpname ; 
					break ;
				case ThorObject.STATE_COMING_UP:
					tip_commup = tip_commup + "\n      " + grpname ; 
					break ;
				case ThorObject.STATE_PARTIAL_FAULTED:
					tip_faulted_partial = tip_faulted_partial + "\n      " + grpname ; 
					break ;
			}

		}

		// The order of these checks fixes the display order: online, offline, faulted, partial,
		// coming up, faulting, then partial faulted. Cluster iteration order has no effect on it.
		if(tip_online.length() > 0) 
			tip1 = tip1 + "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.online") + 
				GuiUtil.colon +  tip_online ; 
		if(tip_offline.length() > 0) 
			tip1 = tip1 + "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.offline") + 
				GuiUtil.colon +  tip_offline ; 
		if(tip_faulted.length() > 0) 
			tip1 = tip1 + "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.faulted") + 
				GuiUtil.colon +  tip_faulted ; 
		if(tip_partial.length() > 0) 
			tip1 = tip1 + "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.partial") + 
				GuiUtil.colon +  tip_partial ; 
		if(tip_commup.length() > 0) 
			tip1 = tip1 + "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.commup") + 
				GuiUtil.colon +  tip_commup ; 
		if(tip_faulting.length() > 0) 
			tip1 = tip1 + "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.faulting") + 
				GuiUtil.colon +  tip_faulting ; 
		if(tip_faulted_partial.length() > 0) 
			tip1 = tip1 + "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.faulted_partial") + 
				GuiUtil.colon +  tip_faulted_partial ; 

		return tip1 ; 
	}
	/**
	 * Lists the group's name, its kind, concurrency and freeze notes, and then the consolidated
	 * state of the group with the same name in each remote cluster named in its cluster list.
	 */
	public static String getConsolidatedGlobalGroupTip(Group a_grp) {

		String tip = "" ; 
		Cluster a_clus = a_grp.myCluster(); 

		if(a_grp == null) return "" ; 

		tip = tip  + "\n" + a_grp.name() ; 

		// Parallel is tested before hybrid, so a group that reports both shows only the parallel
		// text. Exactly one kind line is always appended.
		if (a_grp.isParallel()) {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip1") ;
		} else if (a_grp.isHybrid()) {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.hybrid") ;
		} else {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip2") ;
		}
		if (a_grp.isConcurrencyVioleted()) {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip3") ;
		}
		// The temporary-freeze flag is read before the test below, but it is shown only when the
		// group is not persistently frozen.
		boolean  is_temp_frzn =a_grp.isTempFrozen() ;
		if (a_grp.isPersFrozen()) {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip5") ;
		} else if (is_temp_frzn == true) {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip6") ;
		}

		// Each name in the cluster list is resolved through the local cluster. A name with no
		// remote cluster, or a remote cluster with no group of this name, is skipped silently.
		// Unlike getConsolidatedGroupTip, this lists offline remote copies too and emits no title
		// line.
		if (a_grp.containsClusterList()) {
			Vector cluslist = a_grp.getClusterList() ;
      			RCluster rclus = null ;
      			Group rgrp = null ;
			int st ;

      			for (int i=0; i< cluslist.size(); i++) {
        			rclus = a_clus.getRCluster((String)cluslist.get(i)) ;
        			if (rclus != null) {
          				rgrp = rclus.getGroup(a_grp.name()) ;
          				if (rgrp != null) {
            					st = rgrp.getConsolidatedState() ;
					
						String a = "" ; 
						// The message pattern takes two arguments: the state text from PrimeUtil
						// and the remote cluster name.
						a = GuiUtil.getLocalString("tooltiputil.grpremotestate.state", 
							new Object[] {PrimeUtil.stateStringForInt(st), rclus.getClusterName()}) ; 

            					tip = tip + "\n   " + a ; 

          				}
        			}
      			}
		}

		return tip ; 

	}
	/**
	 * Starts with the same name, kind, concurrency and freeze lines as
	 * getConsolidatedGlobalGroupTip. It then groups the systems in the group's system list by the
	 * group's state on each one and lists the systems where the group is autodisabled. When
	 * a_local is true, it also adds remote-cluster states.
	 */
	public static String getConsolidatedGroupTip(Group a_grp, boolean a_local) {

		String tip = "" ;

		ThorList list = null ; 

		list= a_grp.getSysList() ;

		if(a_grp == null) return "" ; 

		tip = tip  + "\n" + a_grp.name() ; 

		if (a_grp.isParallel()) {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip1") ;
		} else if (a_grp.isHybrid()) {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.hybrid") ;
		} else {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip2") ;
		}
		if (a_grp.isConcurrencyVioleted()) {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip3") ;
		}
		boolean  is_temp_frzn =a_grp.isTempFrozen() ;
		if (a_grp.isPersFrozen()) {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip5") ;
		} else if (is_temp_frzn == true) {
			tip = tip + "\n" + GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip6") ;
		}

		CSystem a_sys = null ;
		String a = "";
		int st ;

		// A null or empty system list takes the else branch below. That branch assigns tip
		// directly, so the name, kind and freeze lines built above are replaced.
		if (list != null && list.count() > 0) {
			String _online_ = "" ;
			String _faulted_ = "" ;
			String _partial_ = "" ;
			String _offline_= "" ;
			String _faulting_= "" ;
			String _faultedpartial_= "" ;
			String _autodisabledsys_= "" ;
			int _auto_disabled_sys_count = 0 ;

			// Entries are read by index and null entries are skipped. The if-else chain puts each
			// system into at most one state string, and a state outside the six tested adds no
			// name. The autodisable check is independent of the state.
			for (int i=0; i<list.count(); i++) {
				a_sys = (CSystem)list.elementAt(i) ;
				if(a_sys == null) continue ; 
				st = a_grp.stateBySystem(a_sys.name()) ;
				if (st == ThorObject.STATE_ONLINE)
					_online_ = _online_ + "\n    " + a_sys.name() ;
				else if (st == ThorObject.STATE_FAULTED)
					_faulted_ = _faulted_ + "\n    " + a_sys.name() ;
				else if (st == ThorObject.STATE_FAULTING)
					_faulting_ = _faulting_ + "\n    " + a_sys.name() ;
				else if (st == ThorObject.STATE_PARTIAL_FAULTED)
					_faultedpartial_ = _faultedpartial_ + "\n    " + a_sys.name() ;
				else if (st == ThorObject.STATE_PARTIAL)
					_partial_ = _partial_ + "\n    " + a_sys.name() ;
				else if (st == ThorObject.STATE_OFFLINE) {
					_offline_ = _offline_ + "\n    " + a_sys.name() ; 
				}
              
				if (a_grp.isAutoDisabled(a_sys.name())) {
					_autodisabledsys_ = _autodisabledsys_ + "\n    " + a_sys.name() ;
					_auto_disabled_sys_count++ ;
				}

			}

			// State headings appear in this order: online, faulted, faulting, partial faulted,
			// partial, then offline. This differs from the order in getGrpTipForCluster.
			if (_online_.equals("") ==false) {
				a = GuiUtil.stateStringForInt(ThorObject.STATE_ONLINE) ;
				tip = tip + "\n  " + a + " " + 
					GuiUtil.getLocalString("clusterview.tooltip3") +  _online_ ;

			}
			if (_faulted_.equals("") ==false)
       			{
				a = GuiUtil.stateStringForInt(ThorObject.STATE_FAULTED) ;
				tip = tip + "\n  " + a + " " + 
					GuiUtil.getLocalString("clusterview.tooltip3") +  _faulted_ ;
			}
			if (_faulting_.equals("") ==false) {
				a = GuiUtil.stateStringForInt(ThorObject.STATE_FAULTING) ;
				tip = tip + "\n  " + a + " " + 
				      GuiUtil.getLocalString("clusterview.tooltip3") + _faulting_ ;
			}
			if (_faultedpartial_.equals("") ==false) {
				a = GuiUtil.stateStringForInt(ThorObject.STATE_PARTIAL_FAULTED) ; 
				tip = tip + "\n  " + a + " " + 
					GuiUtil.getLocalString("clusterview.tooltip3") +  _faultedpartial_ ;
			}
			if (_partial_.equals("") ==false) {
				a = GuiUtil.stateStringForInt(ThorObject.STATE_PARTIAL) ;
				tip = tip + "\n  " + a + " " + 
					GuiUtil.getLocalString("clusterview.tooltip3") +  _partial_ ;
			}

			// For a parallel group, every offline system is listed. For any other group, only one
			// offline line with the tooltip4 text is added, and only when no system landed in the
			// five other strings. For example, a non-parallel group online on S1 and offline on S2
			// and S3 shows only the online heading with S1.
			if (a_grp.isParallel() && 
			    _offline_.equals("") ==false) {
              			// parallel - can be offline on mulitple systems 
              			a = GuiUtil.stateStringForInt(ThorObject.STATE_OFFLINE) ;
              			tip = tip + "\n  " + a + " " + 
					GuiUtil.getLocalString("clusterview.tooltip3") +  _offline_ ;
          		} else if (_online_.equals("") &&
			           _partial_.equals("") &&
			           _faulted_.equals("")  &&
			           _faulting_.equals("")   &&
			           _faultedpartial_.equals("") ) {
              			a = GuiUtil.stateStringForInt(ThorObject.STATE_OFFLINE) ;
				tip = tip + "\n  " + a + " " + 
					GuiUtil.getLocalString("clusterview.tooltip4") ;
			}

			// When every system in the list is autodisabled, one summary line replaces the
			// per-system names. For example, with 2 of 3 systems autodisabled, the two names are
			// listed under the per-system heading instead.
			if (_auto_disabled_sys_count == list.count()) {
				tip = tip + "\n  " + 
					GuiUtil.getLocalString("tree.tooltip.autodisabled.allsys") ;
			} else {
				if (_autodisabledsys_.equals("") ==false){
					tip = tip + "\n  " + 
						GuiUtil.getLocalString("tree.tooltip.autodisabled.sys") +  
						_autodisabledsys_ ;
				}
			}
		} else {
			// With no systems, the tip is only the group name, or the name plus one autodisabled
			// line when the whole group reports autodisabled.
			tip = a_grp.name() ; 
			if (a_grp.isAutoDisabled()) {
				tip = "\n" + a_grp.name() + "\n " + GuiUtil.sphyphensp + 
					GuiUtil.getLocalString("tree.tooltip.autodisabled") ;
			}

		}
		// Callers passing false get the local view only, and no remote-cluster lookups are made.
		if (a_local == false)
		{
			return tip ; 
		}

		// The remote section runs only for a cteam cluster whose group has a cluster list. k
		// counts the remote lines written so far, so the title appears once, before the first
		// line. If every remote copy is offline or missing, neither the title nor any line is
		// added.
		if (a_grp.myCluster().isCteamCluster() && a_grp.containsClusterList()) {
			Vector cluslist = a_grp.getClusterList() ;
			RCluster rclus = null ; 
			Group rgrp = null ;

			int k = 0 ;
			for (int i=0; i< cluslist.size(); i++) {
				rclus = a_grp.myCluster().getRCluster((String)cluslist.get(i)) ;
				if (rclus != null) {
					rgrp = rclus.getGroup(a_grp.name()) ;
					if (rgrp != null) {
						st = rgrp.getConsolidatedState() ;
						if (st != ThorObject.STATE_OFFLINE) 
						{	
							if(k == 0) {
								a = GuiUtil.getLocalString("tooltiputil.grpremotestate.title") ; 
								tip = tip + "\n  " + a ; 
							}
							a = GuiUtil.getLocalString("tooltiputil.grpremotestate.state", 
								new Object[] {PrimeUtil.stateStringForInt(st), rclus.getClusterName()}) ; 
							tip = tip + "\n   " + a ;
							k++ ;
						}
					}
				}
			}

		}

		return tip ; 
	}
	/**
	 * Lists the cluster's systems under member-node headings by consolidated state. Online systems
	 * are split further by their up/down state into three headings.
	 */
	public static String getSystemTipForCluster(Cluster a_clus) {

		String tip1 = "" ;

		tip1 = tip1 + "\n" + a_clus.getClusterName() ; 

		String tip_online = "" ;
		String tip_offline= "" ;
		String tip_faulted = "" ;
		String tip_partial = "" ;
		String tip_faulting = "" ;
		String tip_commup = "" ;
		String tip_upinejo = "" ;
		String tip_notmemup = "" ;

		// Each heading string starts out holding its label, so it is never empty. The boolean
		// flags below, not the string length, record whether any name was added.
		tip_online = "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.online") + GuiUtil.colon ;
		tip_offline = "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.offline") + GuiUtil.colon ; 
		tip_faulted = "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.faulted") + GuiUtil.colon ; 
		tip_partial = "\n  " +  GuiUtil.getLocalString("clusbtn.tooltip.partial") + GuiUtil.colon ; 
		tip_faulting = "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.faulting") + GuiUtil.colon ; 
		tip_commup = "\n  " + GuiUtil.getLocalString("clusbtn.tooltip.commup") + GuiUtil.colon ; 
		tip_upinejo = "\n  " + GuiUtil.getLocalString("UpDownState.injeo")+ GuiUtil.colon ;
		tip_notmemup = "\n  " + GuiUtil.getLocalString("UpDownState.notmem") + GuiUtil.colon; 


		tip1 = tip1 + "\n" +  GuiUtil.getLocalString("clusbtn.tooltip.memnd") + GuiUtil.colon + " " ; 

		CSystem csys = null ; 
		Iterator iter = a_clus.getSysList().valueIterator() ; 

		boolean online_flag = false ; 
		boolean offline_flag = false ; 
		boolean faulted_flag = false ; 
		boolean partial_flag = false ; 
		boolean faulting_flag = false ; 
		boolean commup_flag = false ; 
		boolean upinejo_flag = false ; 
		boolean notmemup_flag = false ; 

		// The consolidated state is tested first. Only an online system is then checked for
		// SYS_UPJEO or SYS_UPOUT, and any other up/down value counts as plain online. States
		// outside the six tested are dropped.
		while(iter.hasNext()) {
			csys = (CSystem)iter.next() ; 
			if(csys.getConsolidatedState() == ThorObject.STATE_ONLINE ) {
				if(csys.getUpDownState() == ClusMonStates.SYS_UPJEO) {
					tip_upinejo = tip_upinejo + "\n      " +  csys.name() ;
					upinejo_flag = true ; 
				} else if(csys.getUpDownState() == ClusMonStates.SYS_UPOUT) {
					tip_notmemup = tip_notmemup + "\n      " +  csys.name() ;
					notmemup_flag = true ; 
				} else {
					tip_online = tip_online + "\n      " +  csys.name() ;
					online_flag = true ; 
				}
			} else if(csys.getConsolidatedState() == ThorObject.STATE_OFFLINE) {
				tip_offline = tip_offline + "\n      " +  csys.name() ;
				offline_flag = true ; 
			} else if(csys.getConsolidatedState() == ThorObject.STATE_PARTIAL) {
				partial_flag = true ; 
				tip_partial = tip_partial + "\n      " +  csys.name() ;
			} else if(csys.getConsolidatedState() == ThorObject.STATE_FAULTED) {
				tip_faulted = tip_faulted + "\n      " +  csys.name() ;
				faulted_flag = true ; 
			} else if(csys.getConsolidatedState() == ThorObject.STATE_COMING_UP) {
				tip_commup = tip_commup + "\n      " +  csys.name() ;
				commup_flag = true ; 
			} else if(csys.getConsolidatedState() == ThorObject.STATE_FAULTING) {
				tip_faulting = tip_faulting + "\n      " +  csys.name() ;
				faulting_flag = true ; 
			}
		} 

		// The display order is online, up-in-jeopardy, up-not-member, offline, faulted, partial,
		// coming up, then faulting. Headings with no names are left out.
		if(online_flag == true) 
			tip1 = tip1 + tip_online  ;
		if(upinejo_flag == true) 
			tip1 = tip1 + tip_upinejo  ;
		if(notmemup_flag == true) 
			tip1 = tip1 + tip_notmemup  ;
		if(offline_flag == true) 
			tip1 = tip1 + tip_offline  ;
		if(faulted_flag == true) 
			tip1 = tip1 + tip_faulted  ;
		if(partial_flag == true) 
			tip1 = tip1 + tip_partial  ;
		if(commup_flag == true) 
			tip1 = tip1 + tip_commup  ;
		if(faulting_flag == true) 
			tip1 = tip1 + tip_faulting  ;

		return tip1 ; 

	}
	/**
	 * Shows the system name, its SysState attribute display text, up/down and freeze notes, and
	 * the key-value pairs of its link and disk status lists.
	 */
	public static String getConsolidatedSystemTip(CSystem a_sys) {

		String tip = "" ;

		tip = tip + "\n" + a_sys.name() ;

		a_sys.getConsolidatedState() ;
		// The state line comes from getSystemState, mapped through AttributeUtils for the system
		// object index and the SysState attribute. It does not use the consolidated state.
		String a = AttributeUtils.getDisplayString(ThorObject.INDX_SYSTEM, "SysState", a_sys.getSystemState());

		tip = tip + "\n " + a;

		int downstate = a_sys.getUpDownState() ;

		// Only SYS_UPOUT and SYS_UPJEO add a line. Every other up/down value adds nothing.
		switch(downstate) {
		case ClusMonStates.SYS_UPOUT:
			tip = tip + "\n  " + GuiUtil.hyphen + 
				GuiUtil.getLocalString("UpDownState.notmem") ;
			break;
		case ClusMonStates.SYS_UPJEO:
			tip = tip + "\n  " + GuiUtil.hyphen + 
				GuiUtil.getLocalString("UpDownState.injeo") ;
			break;
				
		}

		// Freeze lines are added only when the system implements HasFrozenStates. A persistent
		// freeze takes precedence over a temporary one.
		if (a_sys != null && a_sys instanceof HasFrozenStates)
		{
			if (a_sys.isPersFrozen()) {
				tip = tip + "\n  " + GuiUtil.hyphen + 
					GuiUtil.getLocalString("groupview.tooltip.tip5") ;
			} else if (a_sys.isTempFrozen()) {
				tip = tip + "\n  " + GuiUtil.hyphen + 
					GuiUtil.getLocalString("groupview.tooltip.tip6") ;
			}
		}

		AssocList linkstatus =  a_sys.getLinkStatus() ;
		AssocList diskstatus =  a_sys.getDiskStatus() ;

		// A null or empty list adds neither its heading nor any entries. Each entry is shown as
		// its key, three spaces, then its value.
		if (linkstatus != null && linkstatus.size() > 0)
		{
			tip = tip + "\n " + GuiUtil.getLocalString("heartbeatview.linkstatus") ; 
			for(int i=0; i<linkstatus.size(); i++) {
				tip = tip + "\n   " + 
					linkstatus.elementAt(i).getKey() ;
				tip = tip + "   " + 
					linkstatus.elementAt(i).getValue() ;
			}

		}
		if (diskstatus != null && diskstatus.size() > 0)
		{
			tip = tip + "\n " + GuiUtil.getLocalString("heartbeatview.diskstatus") ; 
			for(int i=0; i<diskstatus.size(); i++) {
				tip = tip + "\n   " + 
					diskstatus.elementAt(i).getKey() ;
				tip = tip + "   " + 
					diskstatus.elementAt(i).getValue() ;
			}
		}

		return tip ; 

	}
	/**
	 * Gets this cluster's update handler from the shared ClusterPool. Without a handler, the tip
	 * is only the cluster name.
	 */
	public static String getHBTipForCluster(Cluster a_clus) {

		ClusterPool cpool = ClusterPool.getPool() ;
		ClusterUpdateHandler nwupdt = cpool.getClusterUpdaterFor(a_clus) ;

		int state = -1 ;

		String tip = "\n" + a_clus.getClusterName() ;

		if (nwupdt == null)
			return tip ; 

		// When link monitoring is unsupported, the link heartbeat state is shown. The disk
		// heartbeat state is added only for older version strings with disk heartbeat configured.
		// Every path in this block returns, so the monitored check below is reached only when link
		// monitoring is supported.
		if (a_clus.isLinkMonitoringSupported() == false)
		{
			tip = tip + "\n" + GuiUtil.getLocalString("clusbtn.tooltip.linkhb") +
				GuiUtil.colon + " " ; 

			state = nwupdt.getClusMon().getLinkHBState() ;
			// A state other than these three constants appends nothing, which leaves the label
			// ending in a colon and a space.
			if (state == ClusMonStates.HB_UNKNOWN)
				tip = tip + GuiUtil.getLocalString("clusmonstates.net_unknown") ;
			else if (state == ClusMonStates.HB_UP)
				tip = tip + GuiUtil.getLocalString("clusmonstates.net_up") ;
			else if (state == ClusMonStates.HB_DOWN)		
				tip = tip + GuiUtil.getLocalString("clusmonstates.net_down") ;


			// The version is compared as a string with compareTo, so "520" and "500" return here
			// while "410" goes on to the disk heartbeat check. A null version also returns here.
			String a = a_clus.getClusterVersionNo() ; 

			if (a == null || a.compareTo("500") >= 0) {
				return tip ;// VCS500 or new 
			}

			// With no disk heartbeat configured, a single note replaces the disk state line.
			if (a_clus.isDiskHBConfigured() == false) {
				tip = tip + "\n" + GuiUtil.getLocalString("clusbtn.tooltip.nodiskhb") ; 
				return tip ;
			}

			tip = tip + "\n" + GuiUtil.getLocalString("clusbtn.tooltip.diskhb") +
				GuiUtil.colon + " " ; 

			state = nwupdt.getClusMon().getDiskHBState() ;
			if (state == ClusMonStates.HB_UNKNOWN)
				tip = tip + GuiUtil.getLocalString("clusmonstates.net_unknown") ;
			else if (state == ClusMonStates.HB_UP)
				tip = tip + GuiUtil.getLocalString("clusmonstates.net_up") ;
			else if (state == ClusMonStates.HB_DOWN)		
				tip = tip + GuiUtil.getLocalString("clusmonstates.net_down") ;


			return tip ;
		}

		// A link-monitored cluster shows the combined heartbeat state from getHBState. Otherwise
		// one not-monitored line is added.
		if (a_clus.isLinkMonitored()) {
			tip = tip + "\n" + GuiUtil.getLocalString("clusbtn.tooltip.hb") +
				GuiUtil.colon + " " ; 



			state = nwupdt.getClusMon().getHBState() ;

			if (state == ClusMonStates.HB_UNKNOWN)
				tip = tip + GuiUtil.getLocalString("clusmonstates.net_unknown") ;
			else if (state == ClusMonStates.HB_UP)
				tip = tip + GuiUtil.getLocalString("clusmonstates.net_up") ;
			else if (state == ClusMonStates.HB_DOWN)		
				tip = tip + GuiUtil.getLocalString("clusmonstates.net_down") ;
		} else {
			tip = tip + "\n" + GuiUtil.getLocalString("heartbeatview.notmonitored") ;
		}

		return tip ;

	}
	/**
	 * Shows the system name, its up/down and freeze notes, and then one line per group that
	 * contains the system, giving the group's state there. Its freeze lines use groupsysbar keys,
	 * unlike those in getConsolidatedSystemTip.
	 */
	public static String getSystemTipForAllGroups(CSystem a_sys) {

		String sysname = a_sys.name() ; 
		String tip = "" ;

		tip = tip + "\n" + sysname ;

		int downstate = a_sys.getUpDownState() ;

		switch(downstate) {
			case ClusMonStates.SYS_UPOUT:
				tip = tip + "\n" + GuiUtil.sphyphensp + 
					GuiUtil.getLocalString("UpDownState.notmem") ;
				break ;
			case ClusMonStates.SYS_UPJEO:
				tip = tip + "\n" + GuiUtil.sphyphensp + 
					GuiUtil.getLocalString("UpDownState.injeo") ;
				break;
		}

		if (a_sys != null && a_sys instanceof HasFrozenStates) {
			boolean  is_temp_frzn = a_sys.isTempFrozen() ;
			if (a_sys.isPersFrozen()) {
				tip = tip + "\n " + GuiUtil.sphyphensp + 
					GuiUtil.getLocalString("groupsysbar.tooltip.frzper") ;
			} else if (is_temp_frzn == true) {
				tip = tip + "\n " + GuiUtil.sphyphensp + 
					GuiUtil.getLocalString("groupsysbar.tooltip.frztmp") ;
			}
		}

		// Without a cluster, only the system-level lines built so far are returned.
		Cluster a_clus = a_sys.myCluster() ;

		if (a_clus == null)
			return tip ; 

		ThorList grplist = a_clus.allGrpsList()  ;

		if (grplist.count() < 0)
			return tip ; 

		// The first pass only decides whether any group contains the system, so the group-state
		// heading is written only when at least one line will follow it.
		boolean systemexists = false ;
		Group a_grp = null ;
		Iterator itr = grplist.valueIterator() ;
		while (itr.hasNext()) {
			a_grp = (Group)itr.next() ;
			if (a_grp.containsSystem(sysname))
				systemexists = true ;

		}

		if (systemexists == false)
			return tip ; 

		tip = tip +  "\n  " + GuiUtil.getLocalString("groupsysbar.tooltip.grpstate")  + "  " ;

		String aa = "" ; 

		Iterator itr1 = grplist.valueIterator() ;
		while (itr1.hasNext()) {
			a_grp = (Group)itr1.next() ;
			if (! a_grp.containsSystem(sysname)) {
				continue ; 
			}
			// Each line reads "group : state". The autodisabled text is appended after a comma
			// when the group is autodisabled on this system.
			aa = GuiUtil.stateStringForInt(a_grp.stateBySystem(sysname)) ;
			tip = tip + "\n    " + a_grp.name() + " " + GuiUtil.colon + " " + aa; 
			if (a_grp.isAutoDisabled(sysname))
			{
				tip = tip + ", " + GuiUtil.getLocalString("groupsysbar.tooltip.autodisabled");
			}
		}

		return tip ; 

	}
	/**
	 * Shows a header formatted with the group and system names, the group's state on that system,
	 * and autodisable, concurrency and freeze notes.
	 */
	public static String getGroupTipForSystem(Group a_grp, String sysname) {
		String tip = "" ;

		String a;

		Object messargs[] = {a_grp.name(), sysname};
		a = GuiUtil.getLocalString("clusterview.tooltip2",messargs);
		tip = tip + "\n" + a ;

		int grpstat = a_grp.stateBySystem(sysname) ;

		// Each branch prints the state it tested, so only these six states produce a line. Any
		// other value adds no state line.
		if (grpstat  == ThorObject.STATE_ONLINE) {
			tip = tip + "\n  " + GuiUtil.stateStringForInt(ThorObject.STATE_ONLINE) ;
		} else if (grpstat  == ThorObject.STATE_FAULTED) {
			tip = tip + "\n  " + GuiUtil.stateStringForInt(ThorObject.STATE_FAULTED) ;
		} else if (grpstat  == ThorObject.STATE_FAULTING) {
			tip = tip + "\n  " + GuiUtil.stateStringForInt(ThorObject.STATE_FAULTING) ;
		} else if (grpstat  == ThorObject.STATE_PARTIAL_FAULTED) {
			tip = tip + "\n  " + GuiUtil.stateStringForInt(ThorObject.STATE_PARTIAL_FAULTED) ;
		} else if (grpstat  == ThorObject.STATE_PARTIAL) {
			tip = tip + "\n  " + GuiUtil.stateStringForInt(ThorObject.STATE_PARTIAL) ;
		} else if (grpstat  == ThorObject.STATE_OFFLINE) {
			tip = tip + "\n  " + GuiUtil.stateStringForInt(ThorObject.STATE_OFFLINE) ;
		}

		// This uses the per-system autodisable check, unlike the group-wide check used when a
		// group has no systems.
		if (a_grp.isAutoDisabled(sysname)) {
			tip = tip + "\n  " +  GuiUtil.getLocalString("groupview.tooltip.tip4") ;
       		}
		if (a_grp.isConcurrencyVioleted()) {
			tip = tip + "\n " +  GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip3") ;
      		}
		if (a_grp.isPersFrozen()) {
			tip = tip + "\n " +  GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip5") ;
		} else if (a_grp.isTempFrozen() == true) {
			tip = tip + "\n " +  GuiUtil.sphyphensp + 
				GuiUtil.getLocalString("groupview.tooltip.tip6") ;
		}

		return tip ;

	}
	/**
	 * When syslist is non-null, the type name is followed by either the indented system names in
	 * one type1 message or, when no non-null system was found, the type2 text. When syslist is
	 * null, the type name line is left out.
	 */
	public static String getTypeTipText(Type curtype, ThorList syslist)
	{

		String type_tip = "" ;

		String typename = curtype.name() ;

		if (syslist != null) {
			String online_systems = "" ;
			CSystem csys = null ;
			Iterator itr = syslist.valueIterator() ;
			while (itr.hasNext()) {
        			csys = (CSystem)itr.next() ;
				if (csys != null) {
					online_systems = online_systems + "\n    " + csys.name() ;
				}
			}
			if (online_systems.equals("") ==false) {
				Object[] messargs = {online_systems};
				String a = GuiUtil.getLocalString("tooltip.util.type1", messargs) ;
				type_tip = "\n" + typename +  "\n  " + a ;
			} else {
				GuiUtil.stateStringForInt(ThorObject.STATE_OFFLINE) ;
				String a = GuiUtil.getLocalString("tooltip.util.type2") ;
				type_tip = "\n" + typename +  "\n  " + a ;
			}

		}
		// The operations line from type3 and opType is appended in every case, including a null
		// syslist.
		Object[] messargs = {curtype.opType()};
		String a = GuiUtil.getLocalString("tooltip.util.type3", messargs) ;

		type_tip = type_tip + "\n  " + a ;

		return type_tip ;
	
	}
	/**
	 * Returns "" for a null resource. Otherwise it sorts the resource's systems into online and
	 * faulted strings, or into flag strings by flag bits, then appends type, critical, enabled and
	 * monitor-only lines.
	 */
	public static String getConsolidatedResourceTip(Resource res) {
		String tip = "" ;
		
		String a;
		// Both slots of messargs are overwritten before each flag message is formatted, so this
		// one array is reused across all flag blocks.
		Object[] messargs = {"", ""};

		ThorList syslist = null ;
		
		if (res != null) {
			syslist = res.getSysList() ;

			if (syslist != null && syslist.count() > 0) {
				boolean has_flags = false ;
				String _online_ = "" ;
				String _faulted_ = "" ;
				String _restarting_ = "" ;
				String _mon_timedout_ = "" ;
				String _status_unknown_ = "" ;
				String _unable_tooffline_ = "" ;
				String _adminwait_ = "" ;
				boolean c = false ;

				CSystem a_sys = null ;
				Iterator itr = syslist.valueIterator() ;
				while (itr.hasNext()) {
					a_sys = (CSystem)itr.next() ;
					if (a_sys != null) {
						int flg = res.getFlagStatus(a_sys.name());
						// Any flag bit set for a system puts it only in the flag lists. Online or
						// faulted state is read only for systems with no flags, so a flagged
						// online system is not listed as online.
						if (flg > 0) {
							has_flags = true ;
							// Each test needs every bit of the mask, and the tests are
							// independent. A system whose flags include both the restarting and
							// admin-wait bits is listed under both headings.
							if ((flg & Resource.FSTATE_MONITOR_TIMEDOUT) == Resource.FSTATE_MONITOR_TIMEDOUT)
								_mon_timedout_ = _mon_timedout_ + "\n      " + a_sys.name() ;
							if ((flg & Resource.FSTATE_RESTARTING) == Resource.FSTATE_RESTARTING)
								_restarting_ = _restarting_ + "\n      " + a_sys.name() ;
							if ((flg & Resource.FSTATE_STATUS_UNKNOWN) == Resource.FSTATE_STATUS_UNKNOWN)
								_status_unknown_ = _status_unknown_ + "\n      " + a_sys.name() ;
							if ((flg & Resource.FSTATE_UNABLE_TO_OFFLINE) == Resource.FSTATE_UNABLE_TO_OFFLINE)
								_unable_tooffline_ = _unable_tooffline_ + "\n      " + a_sys.name() ;
							if ((flg & Resource.FSTATE_ADMIN_WAIT) == Resource.FSTATE_ADMIN_WAIT)
								_adminwait_ = _adminwait_ + "\n      " + a_sys.name() ;

						} else {
        						c = false ;
        						int s = res.stateBySystem(a_sys.name()) ;
        						if (s == ThorObject.STATE_ONLINE) {
          							_online_ = _online_ + "\n    " +a_sys.name() ;
						
          							c = true ; 
        						}
        						// c keeps the online and faulted lists apart: a system already
        						// listed as online is not also added as faulted.
        						if (c == false) {
          							if (s == ThorObject.STATE_FAULTED) {
            								_faulted_ = _faulted_ + "\n    " +a_sys.name() ;
          							}
        						}
      						}
					}
    				}
				
				if (_online_.equals("") ==false) {
					String oname = GuiUtil.stateStringForInt(ThorObject.STATE_ONLINE) ;
					a = GuiUtil.getLocalString("tooltip.util.res1");
					tip = tip + "  " + oname + " " + a + _online_ ;

				}
    				if (_faulted_.equals("") ==false) {
					String poname = GuiUtil.stateStringForInt(ThorObject.STATE_FAULTED) ;
					a = GuiUtil.getLocalString("tooltip.util.res1");
					tip = tip + "\n  " + poname + " " + a + _faulted_ ;
				}

    				// This assignment replaces tip instead of appending, so the offline line only
    				// ever stands alone; it applies when no system was online, faulted or flagged.
    				if (_online_.equals("") && _faulted_.equals("") && has_flags == false) {
					String woname = GuiUtil.stateStringForInt(ThorObject.STATE_OFFLINE) ;
					a = GuiUtil.getLocalString("tooltip.util.res2");
					tip = "\n  " + woname + " " + a ;
        			}

  				// Flag headings are appended in this order: restarting, monitor timed out, status
  				// unknown, unable to offline, then admin wait. getStateOnAllSysTip uses the same
  				// order.
  				if (_restarting_.equals("") ==false) {
					messargs[0] = GuiUtil.getLocalString("res.flagstate.restart");
					messargs[1] = _restarting_ ;
					
					a = GuiUtil.getLocalString("resview.tooltip.tip4", messargs);
					
					tip = tip + "\n " + a ;
				}

				if (_mon_timedout_.equals("") ==false) {
					messargs[0] = GuiUtil.getLocalString("res.flagstate.montimeout");
					messargs[1] = _mon_timedout_ ;

					a = GuiUtil.getLocalString("resview.tooltip.tip4", messargs);
					
					tip = tip + "\n " + a ;
				}

				if (_status_unknown_.equals("") ==false) {
					messargs[0] = GuiUtil.getLocalString("res.flagstate.unknown");
					messargs[1] = _status_unknown_ ;
					
					a = GuiUtil.getLocalString("resview.tooltip.tip4", messargs);
					
					tip = tip + "\n " + a ;
				}
				if (_unable_tooffline_.equals("") ==false) {
					messargs[0] = GuiUtil.getLocalString("res.flagstate.unabletooffline");
					messargs[1] = _unable_tooffline_ ;
					
					a = GuiUtil.getLocalString("resview.tooltip.tip4", messargs);
					
					tip = tip + "\n " + a ;
				}
				if (_adminwait_.equals("") ==false) {
					messargs[0] = GuiUtil.getLocalString("res.flagstate.adminwait");
					messargs[1] = _adminwait_ ;
					
					a = GuiUtil.getLocalString("resview.tooltip.tip4", messargs);
					
					tip = tip + "\n " + a ;
				}

			}

			// This trailer is appended for any non-null resource, even one with no systems.
			// Exactly one of the enabled or disabled lines is always added.
			Object[] typeargs = {res.type().opType()};

			a = GuiUtil.getLocalString("tooltip.util.type3", typeargs) ;
			
			tip = tip + "\n" + GuiUtil.sphyphensp + a ;
			if (res.isCritical())
			{
				tip = tip + "\n" + GuiUtil.sphyphensp + GuiUtil.getLocalString("tooltip.util.res3") ;
			}

			if (res.isEnabled())
			{
				tip = tip + "\n" + GuiUtil.sphyphensp + GuiUtil.getLocalString("tooltip.util.res4") ;
			} else {
				tip = tip + "\n" + GuiUtil.sphyphensp + GuiUtil.getLocalString("tooltip.util.res5") ;
			}

			if (res.isMonitorOnly()) {
				tip = tip + "\n" + GuiUtil.sphyphensp + GuiUtil.getLocalString("tooltip.util.res6") ;
			}
				

		}
		return tip ;
	}
	/**
	 * A null or empty system name delegates to getStateOnAllSysTip for all systems. Otherwise the
	 * tip describes the resource on that one system. Either way, the critical, enabled and
	 * monitor-only lines from resview keys follow.
	 */
	public static String getResourceTipForSystems(Resource res, String sys)
	{
		String tip = "" ;
		
		String a;
		Object[] messargs = {"", ""};

		if(sys == null || sys.length() == 0) {
			tip = getStateOnAllSysTip(res) ;

		} else {

			messargs[0] = res.name();
			messargs[1] = sys;
			
			a = GuiUtil.getLocalString("resview.tooltip.tip5", messargs);
			
			tip = "\n " + a ;

			messargs[0] = res.type().name();
			messargs[1] = res.type().opType();
			a = GuiUtil.getLocalString("resview.tooltip.tip6", messargs);
			
			tip = tip + a ;

			// A flagged system shows only the names of its flags. An unflagged system shows its
			// state through tip7.
			int flg = res.getFlagStatus(sys);
			if (flg > 0) {

				if ((flg & Resource.FSTATE_MONITOR_TIMEDOUT) == Resource.FSTATE_MONITOR_TIMEDOUT)
				{
					a = GuiUtil.getLocalString("res.flagstate.montimeout");
					tip = tip + "\n " + a ;
				}
				if ((flg & Resource.FSTATE_RESTARTING) == Resource.FSTATE_RESTARTING)
				{
					a = GuiUtil.getLocalString("res.flagstate.restart");
					tip = tip + "\n " + a ;
				}
				if ((flg & Resource.FSTATE_STATUS_UNKNOWN) == Resource.FSTATE_STATUS_UNKNOWN)
				{
					a = GuiUtil.getLocalString("res.flagstate.unknown");
					tip = tip + "\n " + a ;
				}
				if ((flg & Resource.FSTATE_UNABLE_TO_OFFLINE) == Resource.FSTATE_UNABLE_TO_OFFLINE)
				{
					a = GuiUtil.getLocalString("res.flagstate.unabletooffline");
					tip = tip + "\n " + a ;
				}
				if ((flg & Resource.FSTATE_ADMIN_WAIT) == Resource.FSTATE_ADMIN_WAIT)
				{
					a = GuiUtil.getLocalString("res.flagstate.adminwait");
					tip = tip + "\n " + a ;
				}

			} else {

				int s = res.stateBySystem(sys) ;
				a = GuiUtil.stateStringForInt(s);
				// Only slot 0 is replaced here, so slot 1 still holds the operation type set above
				// when tip7 is formatted.
				messargs[0]=a;

				a = GuiUtil.getLocalString("resview.tooltip.tip7",messargs);
				tip = tip + "\n " + a ;  
			}
		} 
		// This trailer applies after both the delegated all-systems tip and the single-system tip.
		if (res.isCritical())
		{
			a = GuiUtil.getLocalString("resview.tooltip.tip8") ;
			tip = tip + "\n " + a;
		}

		if (res.isEnabled())
		{
			a = GuiUtil.getLocalString("resview.tooltip.tip9") ;

			tip = tip + "\n " + a ;
		} else
		{
			a = GuiUtil.getLocalString("resview.tooltip.tip10") ;

			tip = tip + "\n " + a ;
		}

		if (res.isMonitorOnly())
		{
			a = GuiUtil.getLocalString("resview.tooltip.tip11") ;

			tip = tip + "\n " + a ;
		}
		
		return tip ;

	}
	/**
	 * Builds the resource header from tip1, tip2 and tip3, then the same bucket logic as
	 * getConsolidatedResourceTip. Here the online and faulted lists also use the tip4 pattern, and
	 * the offline line is appended rather than replacing the tip. A null or empty system list
	 * leaves only the header.
	 */
	private static String getStateOnAllSysTip(Resource res) {

		ThorList syslist = res.getSysList() ;

		String a = "" ; 
		// Slot 1 is still "" when tip1 is formatted, and it is filled with the operation type only
		// for tip2.
		Object [] messargs = { res.name(), "" };
		
		boolean has_flags = false ;
		String _online_ = "" ;
		String _faulted_ = "" ;
		String _restarting_ = "" ;
		String _mon_timedout_ = "" ;
		String _status_unknown_ = "" ;
		String _unable_tooffline_ = "" ;
		String _adminwait_ = "" ;

		boolean c = false ;

		messargs[0] = res.name(); 
		a = GuiUtil.getLocalString("resview.tooltip.tip1",messargs) + "\n";
		
		// The tip1 text already ends in "\n", so the type text from tip2 starts on a new line.
		String tip = "\n " + a ;
		
		messargs[0] = res.type().name();
                messargs[1] = res.type().opType();
		a = GuiUtil.getLocalString("resview.tooltip.tip2",messargs);
		
		tip = tip + a ;

		a = GuiUtil.getLocalString("resview.tooltip.tip3") ;

		tip = tip + "\n " + a;

		CSystem a_sys = null ;
		Iterator itr = null ;

		if (syslist != null && syslist.count() > 0) 
		{
			itr = syslist.valueIterator() ;
			while (itr.hasNext()) {
				a_sys = (CSystem)itr.next() ;
				if (a_sys != null) {
					int flg = res.getFlagStatus(a_sys.name());
					if (flg > 0) {
						has_flags = true ;
						if ((flg & Resource.FSTATE_MONITOR_TIMEDOUT) == Resource.FSTATE_MONITOR_TIMEDOUT)
							_mon_timedout_ = _mon_timedout_ + "\n      " + a_sys.name() ;
						if ((flg & Resource.FSTATE_RESTARTING) == Resource.FSTATE_RESTARTING)
							_restarting_ = _restarting_ + "\n      " + a_sys.name() ;
						if ((flg & Resource.FSTATE_STATUS_UNKNOWN) == Resource.FSTATE_STATUS_UNKNOWN)
							_status_unknown_ = _status_unknown_ + "\n      " + a_sys.name() ;
						if ((flg & Resource.FSTATE_UNABLE_TO_OFFLINE) == Resource.FSTATE_UNABLE_TO_OFFLINE)
							_unable_tooffline_ = _unable_tooffline_ + "\n      " + a_sys.name() ;
						if ((flg & Resource.FSTATE_ADMIN_WAIT) == Resource.FSTATE_ADMIN_WAIT)
							_adminwait_ = _adminwait_ + "\n      " + a_sys.name() ;
					} else {
						// A system found online is kept out of the faulted list, as in
						// getConsolidatedResourceTip.
						c = false ;
						int s = res.stateBySystem(a_sys.name()) ;
						if (s == ThorObject.STATE_ONLINE) {
							_online_ = _online_ + "\n      " +a_sys.name() ; 
							c = true ; 
						}
						if (c == false) {
							if (s == ThorObject.STATE_FAULTED) {
								_faulted_ = _faulted_ + "\n      " +a_sys.name() ; 
							}
						}
					}
				}
			}
			// Each tip4 message takes the state or flag label in slot 0 and the newline-joined
			// names in slot 1.
			if (_online_.equals("") == false) 
			{
				a = GuiUtil.stateStringForInt(ThorObject.STATE_ONLINE) ; 
				messargs[0] = a ; 
				messargs[1] = _online_ ; 

				a = GuiUtil.getLocalString("resview.tooltip.tip4",messargs);
				tip = tip + "\n " + a ; 
			}
			if (_faulted_.equals("") == false)
			{
				a = GuiUtil.stateStringForInt(ThorObject.STATE_FAULTED) ; 
				messargs[0] = a ; 
				messargs[1] = _faulted_ ; 
				a = GuiUtil.getLocalString("resview.tooltip.tip4",messargs);
				tip = tip + "\n " + a ; 
			}

			// The bare offline line is shown only when no system was online, faulted or flagged.
			if (_online_.equals("") && _faulted_.equals("") && has_flags == false)
			{
				a = GuiUtil.stateStringForInt(ThorObject.STATE_OFFLINE) ; 
				tip = tip + "\n    " + a ; 
			}

			if (_restarting_.equals("") ==false) {
				messargs[0] = GuiUtil.getLocalString("res.flagstate.restart");
				messargs[1] = _restarting_ ;
				
				a = GuiUtil.getLocalString("resview.tooltip.tip4", messargs);
				
				tip = tip + "\n " + a ;
			}
			if (_mon_timedout_.equals("") ==false) {
				messargs[0] = GuiUtil.getLocalString("res.flagstate.montimeout");
				messargs[1] = _mon_timedout_ ;
				
				a = GuiUtil.getLocalString("resview.tooltip.tip4", messargs);
				
				tip = tip + "\n " + a ;
			}

			if (_status_unknown_.equals("") ==false) {
				messargs[0] = GuiUtil.getLocalString("res.flagstate.unknown");
				messargs[1] = _status_unknown_ ;
				
				a = GuiUtil.getLocalString("resview.tooltip.tip4", messargs);
				
				tip = tip + "\n " + a ;
			}

			if (_unable_tooffline_.equals("") ==false) {
				messargs[0] = GuiUtil.getLocalString("res.flagstate.unabletooffline");
				messargs[1] = _unable_tooffline_ ;
				
				a = GuiUtil.getLocalString("resview.tooltip.tip4", messargs);
				
				tip = tip + "\n " + a ;
			}

			if (_adminwait_.equals("") ==false) {
				messargs[0] = GuiUtil.getLocalString("res.flagstate.adminwait");
				messargs[1] = _adminwait_ ;
				
				a = GuiUtil.getLocalString("resview.tooltip.tip4", messargs);
				
				tip = tip + "\n " + a ;
			}
		} 
		return tip ;
	}
	/**
	 * Shows the remote cluster's name, state text and address. When its actual state is faulted
	 * and the DeclaredState attribute exists, its value is added as a declared-state line, and an
	 * empty value adds nothing.
	 */
	public static String getRemoteClusterTip(RCluster rcl)
	{
		String tip = "" ;
		tip = tip + "\n" + rcl.getClusterName() + "\n" ;
		String str = rcl.getActualClusStateString() ;
		String a = "" ;
		String[] m1 = {str};
		a = GuiUtil.getLocalString("rcluster.tooltip.state", m1) ;
		tip = tip + a + "\n" ;
		String addr = rcl.getClusterAddress() ; 

		String[] m = {addr};
		a = GuiUtil.getLocalString("rcluster.tooltip.clusteraddr", m) ;
		tip = tip + a; 

		if(rcl.getActualClusState()==RCluster.STATE_FAULTED)
		{
			Attribute attr = rcl.getAttr("DeclaredState");
			if(attr != null)
			{
				Object val = attr.getValueOfAttribute();
				if (!val.equals("")) {
					tip = tip +"\n"+GuiUtil.getLocalString("rcluster.tooltip.declare", new Object[]{val});
				}	
			}
		}

		return tip ;
	}
	/**
	 * Uses the same state and address layout as getRemoteClusterTip, with the address read from
	 * the cluster's ClusterAddress attribute and cast to String. It has no declared-state line.
	 */
	public static String getClusterTip(Cluster clus)
	{
		String tip = "" ;
		tip = tip + "\n" + clus.getClusterName() + "\n" ;
		String str = clus.getActualClusStateString() ;
		String a = "" ;
		String[] m1 = {str};
		a = GuiUtil.getLocalString("rcluster.tooltip.state", m1) ;
		tip = tip + a + "\n" ;
		String addr = (String)(clus.getAttr("ClusterAddress").getValueOfAttribute());

		String[] m = {addr};
		a = GuiUtil.getLocalString("rcluster.tooltip.clusteraddr", m) ;
		tip = tip + a; 

		return tip ;
	}
	/**
	 * Walks every heartbeat of the local cluster and, for each one whose cluster list contains
	 * this remote cluster's name, appends its type, state and agent state. flag stays 0 only when
	 * no heartbeat matched, and then one no-heartbeat-configured line is added.
	 */
	public static String getHeartbeatTipforCluster(RCluster current_cluster)
	{
		int flag =0 ; 
		String tip = "" ;
		tip = tip + "\n" + current_cluster.getClusterName() + "\n" ;
		Heartbeat hb = null ;
		Iterator itr = current_cluster.getLocalCluster().allHeartbeatList().valueIterator() ;
		while (itr.hasNext()) 
		{
			hb = (Heartbeat)itr.next() ;
			if (hb.getClusterList().contains(current_cluster.name()) != true)
				continue ;

			flag = 1 ;
			String a = "" ;
			a = GuiUtil.getLocalString("heartbeat.tooltip.hbtype") ;
			tip = tip + a + " " + hb.name() + "\n" ;
			a = GuiUtil.getLocalString("heartbeat.tooltip.state") ;
			tip = tip + a + " "+ hb.getStateStringForCluster(current_cluster.name()) + "\n" ;
			a = GuiUtil.getLocalString("heartbeat.tooltip.agentstate") ;
			tip = tip + a + " " + hb.getAgentStateStringForCluster(current_cluster.name())+ "\n" ;
		}

		if (flag == 0)
		{
			String a = "" ;
			a = GuiUtil.getLocalString("connview.hbtooltip.nohbconf") ;
			tip = tip + a ;
		}

		return tip ;
	}
	
}

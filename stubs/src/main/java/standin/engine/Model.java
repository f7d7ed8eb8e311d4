/*
 * Stand-in for the cluster engine's configuration and state: the cluster, systems, groups,
 * resource types, resources and heartbeats, each with typed attribute values. Every change,
 * from a configuration line or from a client, arrives as the message the client would send
 * (HACmdGen layout) and is applied by apply(); the messages that tell clients about the change
 * are collected in the given list. The snapshot and haconf -dump are built from the same data.
 */
package standin.engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.VElem;
import vrts.vxcs.ipm.vlist.VList;

/**
 * apply() first looks the message code up in the MOD table, so every modify variant of each object
 * kind goes to modify(); other codes pass through a switch and then, by the header's major number,
 * reach the group, resource, system or simulation handlers, each returning a refusal text or null.
 * Stored values go through set(), which writes a per-system value, a plain value or a type's
 * default and then appends the matching modify message, so the stored state and the notifications
 * stay in step. snapshot() replays definitions and stored values for each register request. dump()
 * writes the same maps as command lines, leaving out builtin definitions and run-time attributes.
 */
class Model {

	// value type and dimension bits of a message header (MsgHdr FLAG_*)
	static final int INT = MsgHdr.FLAG_INTEGERVAL, BOOL = MsgHdr.FLAG_BOOLEANVAL, STATE = MsgHdr.FLAG_STATEVAL;
	static final int VEC = MsgHdr.FLAG_VECTOR, KEY = MsgHdr.FLAG_KEYLIST, ASSOC = MsgHdr.FLAG_ASSOCIATION;
	static final int TEMP = MsgHdr.FLAG_TEMPATTR;
	static final int NUMBER = INT | BOOL | STATE;

	// group State bits and resource State values
	static final int G_OFFLINE = 1, G_FAULTED = 2, G_ONLINE = 4, G_PARTIAL = 8;
	static final int R_OFFLINE = 0, R_FAULTED = 1, R_ONLINE = 2;

	/** Attributes the engine itself keeps, as the ha lines that declare them. */
	static final String[] BUILTIN = {
		"haattr -add Cluster ClusterName -string", "haattr -add Cluster Administrators -string -keylist",
		"haattr -add Cluster Operators -string -keylist", "haattr -add Cluster Guests -string -keylist",
		"haattr -add Cluster UserNames -string -assoc", "haattr -add Cluster ReadOnly -int -scalar 1",
		// a simulator's engine (started with -Dsim.dir) has the integer mode 0
		System.getProperty("sim.dir") != null ? "haattr -add Cluster VCSMode -integer -scalar 0" : "haattr -add Cluster VCSMode -string -scalar VCS",
		"haattr -add Cluster ClusterLocation -string",
		"haattr -add Cluster EngineVersion -string -scalar 5.0", "haattr -add Cluster PrintMsg -int -scalar 0",
		"haattr -add System SysState -int -scalar 11", "haattr -add System SysInfo -string",
		"haattr -add System Frozen -int -scalar 0", "haattr -add System TFrozen -int -scalar 0",
		"haattr -add System GUIIPAddr -string", "haattr -add System SystemLocation -string",
		"haattr -add System NodeId -int -scalar 0", "haattr -add System UpDownState -int -scalar 3",
		"haattr -add Group SystemList -int -assoc", "haattr -add Group AutoStartList -string -keylist",
		"haattr -add Group State -int -scalar 1", "haattr -add Group Parallel -int -scalar 0",
		"haattr -add Group Frozen -int -scalar 0", "haattr -add Group TFrozen -int -scalar 0",
		"haattr -add Group Enabled -int -scalar 1", "haattr -add Group AutoStart -int -scalar 1",
		"haattr -add Group Administrators -string -keylist", "haattr -add Group Operators -string -keylist",
		"haattr -add Group Probed -int -scalar 1", "haattr -add Group AutoDisabled -int -scalar 0",
		"haattr -add Group Priority -int -scalar 0", "haattr -add Group Authority -int -scalar 0",
		"haattr -add Group ClusterList -int -assoc", "haattr -add Group UserStrGlobal -string",
		"haattr -add Group ManualOps -boolean -scalar 1",
		"haattr -add Heartbeat ClusterList -string -keylist", "haattr -add Heartbeat Arguments -string -vector",
		"haattr -add Cluster VCSFeatures -int -scalar 0", "haattr -add Cluster ClusterAddress -string",
		"haattr -add Cluster WACPort -int -scalar 14155", "haattr -add Heartbeat AYAInterval -int -scalar 60",
		"haattr -add Heartbeat AYATimeout -int -scalar 30", "haattr -add Heartbeat AYARetryLimit -int -scalar 3",
		"haattr -add Heartbeat InitTimeout -int -scalar 0", "haattr -add Heartbeat CleanTimeout -int -scalar 300",
		"haattr -add Heartbeat StartTimeout -int -scalar 300", "haattr -add Heartbeat StopTimeout -int -scalar 300",
		"haattr -add RCluster ClusterAddress -string", "haattr -add RCluster WACPort -int -scalar 14155",
		"haattr -add RCluster ClusState -string -scalar 0", "haattr -add RCluster DeclaredState -string",
		"haattr -add Group ClusterFailOverPolicy -string -scalar Manual",
	};
	/** Attributes every resource type has, whatever its type definition says. */
	static final String[] RES_BUILTIN = {
		"State -int -scalar 0", "Enabled -int -scalar 1", "Critical -boolean -scalar 1", "Probed -int -scalar 1",
		"IState -int -scalar 0", "Flags -int -scalar 0", "ResourceOwner -string", "ArgListValues -string -vector",
	};
	/** Resource attributes the engine keeps per system of the group's SystemList (Probed first). */
	static final String[] PER_SYS = {"Probed", "IState", "Flags"};
	/** Run-time attributes: never written by haconf -dump. */
	static final List NOT_DUMPED = Arrays.asList(new String[] {"State", "SysState", "TFrozen", "Probed", "IState",
		"Flags", "SysInfo", "UpDownState", "AutoDisabled", "EngineVersion", "ReadOnly"});

	/** modify codes per object kind: plain, -add, -update, -delete, -delete -keys (HACmdGen MOD_OPT) */
	static final int[][] MOD = {
		{268, 269, 270, 271, 272}, {2309, 2310, 2311, 2312, 2313}, {770, 771, 772, 773, 774},
		{1800, 1801, 1804, 1802, 1803}, {5892, 5893, 5896, 5894, 5895}, {3091, 3092, 3093, 3094, 3095},
		{6917, 6918, 6919, 6920, 6921}, {7170, 7171, 7172, 7173, 7174}};
	static final int K_GRP = 0, K_SYS = 1, K_RES = 2, K_TYPE = 3, K_SNMP = 4, K_CLUS = 5, K_HB = 6, K_RCLUS = 7;
	static final String[] KIND = {"Group", "System", "Resource", "Type", "Snmp", "Cluster", "Heartbeat", "RCluster"};

	static class Def {
		int flags;
		List dflt;
		boolean builtin, stat; // stat: a static (type-level) attribute, haattr -add -static
	}

	static class Obj {
		String name, type, group;
		Map vals = new LinkedHashMap();  // attr -> List of values
		Map local = new LinkedHashMap(); // attr -> (system -> List of values)
		Obj(String name) { this.name = name; }
	}

	final Engine engine;
	final Map defs = new LinkedHashMap(); // class -> (attr -> Def)
	final Obj cluster = new Obj("Cluster"), snmp = new Obj("Snmp");
	final Map[] objs = {new LinkedHashMap(), new LinkedHashMap(), new LinkedHashMap(), new LinkedHashMap(),
		null, null, new LinkedHashMap(), new LinkedHashMap()};
	final List glinks = new ArrayList(); // Object[] {parent, child, Integer relation, Integer strength or null}
	final List rlinks = new ArrayList(); // String[] {parent, child}
	final List alerts = new ArrayList(); // outstanding alerts: ALERT_ADD payloads {id, cluster, object, severity, text, tag, time, 0}
	boolean loading = true;

	Model(Engine engine) {
		this.engine = engine;
		for (int i = 0; i < KIND.length; i++) {
			if (i != K_RES && i != K_TYPE) {
				defs.put(KIND[i], new LinkedHashMap());
			}
		}
	}

	Map objs(int kind) { return objs[kind]; }
	Map defs(String cls) { return (Map)defs.get(cls); }
	Obj group(String n) { return (Obj)objs[K_GRP].get(n); }
	Obj res(String n) { return (Obj)objs[K_RES].get(n); }
	Obj sys(String n) { return (Obj)objs[K_SYS].get(n); }

	/** Class whose attribute definitions describe the object. */
	String cls(int kind, Obj o) {
		if (kind == K_RES) return o.type;
		if (kind == K_TYPE) return o.name;
		return KIND[kind];
	}

	Obj find(int kind, String name) {
		if (kind == K_CLUS) return cluster;
		if (kind == K_SNMP) return snmp;
		return (Obj)objs[kind].get(name);
	}

	Def def(String cls, String attr) {
		Map m = defs(cls);
		return m == null ? null : (Def)m.get(attr);
	}

	List get(int kind, Obj o, String attr, String sys) {
		if (sys != null) {
			Map l = (Map)o.local.get(attr);
			if (l != null && l.get(sys) != null) return (List)l.get(sys);
		}
		if (o.vals.get(attr) != null) return (List)o.vals.get(attr);
		Def d = def(cls(kind, o), attr);
		return d == null ? new ArrayList() : d.dflt;
	}

	String str(int kind, Obj o, String attr, String sys) {
		List l = get(kind, o, attr, sys);
		return l.isEmpty() ? "" : (String)l.get(0);
	}

	int num(int kind, Obj o, String attr, String sys) {
		try {
			return Integer.parseInt(str(kind, o, attr, sys).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Systems of a group's SystemList, in order. */
	List systemList(Obj g) {
		List l = get(K_GRP, g, "SystemList", null), ret = new ArrayList();
		for (int i = 0; i < l.size(); i += 2) ret.add(l.get(i));
		return ret;
	}

	List resourcesOf(String grp) {
		List ret = new ArrayList();
		for (Iterator i = objs[K_RES].values().iterator(); i.hasNext();) {
			Obj r = (Obj)i.next();
			if (r.group.equals(grp)) ret.add(r);
		}
		return ret;
	}

	// ---------------------------------------------------------------- messages

	/** A server message: 9-int header, version 2.0, then S32 for Integer and STR for the rest. */
	static VList msg(int code, int flags, int seq, List elems) {
		int[] hdr = new int[MsgHdr.POST_1_0_LENGTH];
		MsgHdr.setMessage(hdr, code);
		MsgHdr.setSequence(hdr, seq);
		MsgHdr.setMsgFlag(hdr, flags);
		MsgHdr.setVersion(hdr, 2, 0);
		VList v = new VList();
		v.addElement(new VElem(hdr));
		for (int i = 0; elems != null && i < elems.size(); i++) {
			Object e = elems.get(i);
			v.addElement(e instanceof Integer ? new VElem(((Integer)e).intValue()) : new VElem(String.valueOf(e)));
		}
		return v;
	}

	static VList msg(int code, int flags, Object[] elems) {
		return msg(code, flags, 0, Arrays.asList(elems));
	}

	/** Values as the client must get them: S32 for int, bool and state attributes. */
	static List typed(Def d, List vals) {
		List ret = new ArrayList();
		for (int i = 0; i < vals.size(); i++) {
			String v = (String)vals.get(i);
			boolean number = d != null && (d.flags & NUMBER) != 0 && ((d.flags & ASSOC) == 0 || i % 2 == 1);
			if (number) {
				try {
					ret.add(Integer.valueOf(v.trim()));
				} catch (NumberFormatException e) {
					ret.add(Integer.valueOf(0));
				}
			} else {
				ret.add(v);
			}
		}
		return ret;
	}

	/** The modify message that carries an attribute's whole current value. */
	VList modMsg(int kind, Obj o, String attr, String sys) {
		List e = new ArrayList();
		if (kind != K_CLUS && kind != K_SNMP) e.add(o.name);
		e.add(attr);
		e.addAll(typed(def(cls(kind, o), attr), get(kind, o, attr, sys)));
		if (sys != null) e.add(sys);
		return msg(MOD[kind][0], sys == null ? 0 : kind == K_HB ? MsgHdr.FLAG_CLUSTER : MsgHdr.FLAG_SYSTEM, 0, e);
	}

	VList attrAddMsg(String cls, String attr, Def d) {
		List e = new ArrayList(Arrays.asList(new Object[] {cls, attr, Integer.valueOf(12), Integer.valueOf(5)}));
		e.addAll(typed(d, d.dflt));
		return msg(d.stat ? MsgHdr.ATTR_ADD_STATIC : MsgHdr.ATTR_ADD, d.flags, 0, e);
	}

	/** Stores a value and adds the message that shows it. */
	void set(int kind, Obj o, String attr, String sys, List vals, List out) {
		if (kind == K_TYPE) {
			def(o.name, attr).dflt = vals;
		} else if (sys != null) {
			Map l = (Map)o.local.get(attr);
			if (l == null) o.local.put(attr, l = new LinkedHashMap());
			l.put(sys, vals);
		} else {
			o.vals.put(attr, vals);
			o.local.remove(attr);
		}
		out.add(modMsg(kind, o, attr, sys));
	}

	void set(int kind, Obj o, String attr, String sys, int v, List out) {
		set(kind, o, attr, sys, new ArrayList(Arrays.asList(new String[] {String.valueOf(v)})), out);
	}

	// ---------------------------------------------------------------- applying messages

	/**
	 * Applies one client message (header, then its payload as strings/Integers).
	 * @return null on success, else the reason for the refusal.
	 */
	String apply(int[] hdr, List a, List out) throws IOException {
		int code = MsgHdr.getMessage(hdr);
		int flags = hdr[MsgHdr.MSGFLAGS];
		boolean sysFlag = (flags & MsgHdr.FLAG_SYSTEM) != 0;
		for (int k = 0; k < MOD.length; k++) {
			for (int op = 0; op < 5; op++) {
				if (MOD[k][op] == code) return modify(k, op, a, k == K_HB ? (flags & MsgHdr.FLAG_CLUSTER) != 0 : sysFlag, out);
			}
		}
		if (a.size() < need(code)) return "Insufficient arguments";
		String n = a.isEmpty() ? null : (String)a.get(0);
		switch (code) {
			case 257: case 2307: case 6913: case 1793:
				return add(code == 257 ? K_GRP : code == 2307 ? K_SYS : code == 6913 ? K_HB : K_TYPE, n, out);
			case 260: case 2308: case 6914: case 1794:
				return delete(code == 260 ? K_GRP : code == 2308 ? K_SYS : code == 6914 ? K_HB : K_TYPE, n, out);
			case 769: return resAdd(n, (String)a.get(1), (String)a.get(2), out);
			case 777: return resDelete(n, out);
			case 1025: case 1026: case 1031: return attrAdd(code, flags, a, out);
			case 1027: case 1028: case 1030: return attrChange(code, a, out);
			case 273: case 274: return grpLink(code, a, out);
			case 779: case 780: return resLink(code, a, out);
			case 2305: return n == null || sys(n) != null ? null : "System " + n + " does not exist";
			case 2321: case 2323: case 2322: return conf(code, a, out);
			case 3113: case 3114: case 7683: case 6922: case 6923: case 6924: case 6925: return null;
			case 7682: return alertDelete(a, sysFlag, out);
			case 7177: return rclusAdd(n, (String)a.get(1), out);
			case 7178: return delete(K_RCLUS, n, out);
			case 7191: return declare(n, (String)a.get(2), out);
			case 6929: case 6930: return hbScope(code, n, a, out);
		}
		int major = MsgHdr.getMajor(hdr);
		if (major == 1) return group(code, n, a, sysFlag, out);
		if (major == 3) return resource(code, n, a, sysFlag, out);
		if (major == 9) return system(code, n, out);
		if (code >= 40961 && code <= 40965) return sim(code, a, out);
		return "Unsupported request " + code;
	}

	static int need(int code) {
		switch (code) {
			case 769: return 3;
			case 1025: case 1026: case 1031: return 4;
			case 273: case 274: case 779: case 780: case 1027: case 1028: case 1030: return 2;
			case 2305: case 2321: case 2322: case 2323: case 3113: case 3114: case 7683: return 0;
			case 7177: case 6929: case 6930: return 2;
			case 7191: return 3;
			case 7682: return 3;
		}
		return 1;
	}

	String modify(int kind, int op, List a, boolean sysFlag, List out) {
		a = new ArrayList(a);
		String sys = sysFlag ? (String)a.remove(a.size() - 1) : null;
		Obj o = kind == K_CLUS || kind == K_SNMP ? find(kind, null) : find(kind, (String)a.remove(0));
		if (o == null) return KIND[kind] + " does not exist";
		if (a.isEmpty()) return "Insufficient arguments";
		String attr = (String)a.remove(0);
		Def d = def(cls(kind, o), attr);
		if (d == null) return "Attribute " + attr + " does not exist for " + cls(kind, o);
		if (sys != null && kind == K_HB && find(K_RCLUS, sys) == null) return "Remote cluster " + sys + " does not exist";
		if (sys != null && kind != K_HB && sys(sys) == null) return "System " + sys + " does not exist";
		if ((d.flags & NUMBER) != 0) {
			for (int i = (d.flags & ASSOC) != 0 ? 1 : 0; i < a.size(); i += (d.flags & ASSOC) != 0 ? 2 : 1) {
				if (op != 3 && !a.get(i).toString().trim().matches("-?[0-9]+")) {
					return "Invalid value " + a.get(i) + " for attribute " + attr;
				}
			}
		}
		if ((d.flags & (VEC | KEY | ASSOC)) == 0 && a.size() > 1) return "Attribute " + attr + " is scalar";
		List cur = new ArrayList(get(kind, o, attr, sys));
		boolean assoc = (d.flags & ASSOC) != 0;
		if (op == 0) {
			cur = a;
		} else if (op == 4) {
			cur.clear();
		} else if (op == 3) {
			int i = cur.indexOf(a.isEmpty() ? null : a.get(0));
			if (i < 0 || (assoc && i % 2 == 1)) return "Key " + (a.isEmpty() ? "" : a.get(0)) + " not found in " + attr;
			cur.remove(i);
			if (assoc) cur.remove(i);
		} else {
			for (int j = 0; j < a.size(); j += assoc ? 2 : 1) {
				int i = assoc || (d.flags & KEY) != 0 ? cur.indexOf(a.get(j)) : -1;
				if (op == 2 && assoc && i < 0) return "Key " + a.get(j) + " not found in " + attr;
				if (op == 1 && assoc && i >= 0) return "Key " + a.get(j) + " already exists in " + attr;
				if (assoc && j + 1 < a.size()) {
					if (i >= 0) cur.set(i + 1, a.get(j + 1)); else { cur.add(a.get(j)); cur.add(a.get(j + 1)); }
				} else if (i < 0) {
					cur.add(a.get(j));
				}
			}
			if ((d.flags & (VEC | KEY | ASSOC)) == 0) cur = a;
		}
		set(kind, o, attr, sys, cur, out);
		if (kind == K_GRP && attr.equals("SystemList")) syncStates(o, out);
		if (kind == K_RCLUS && (attr.equals("WACPort") || attr.equals("ClusterAddress"))) probe(o, out);
		return null;
	}

	/** Every system of a group's SystemList shows a State for the group and its resources. */
	void syncStates(Obj g, List out) {
		for (Iterator i = systemList(g).iterator(); i.hasNext();) {
			String s = (String)i.next();
			Map l = (Map)g.local.get("State");
			if (l == null || !l.containsKey(s)) set(K_GRP, g, "State", s, G_OFFLINE, out);
			for (Iterator r = resourcesOf(g.name).iterator(); r.hasNext();) {
				Obj res = (Obj)r.next();
				Map rl = (Map)res.local.get("State");
				if (rl == null || !rl.containsKey(s)) set(K_RES, res, "State", s, R_OFFLINE, out);
				// each system probes the resource; it waits for no transition (IState 0) and has no flag
				for (int k = 0; k < PER_SYS.length; k++) {
					Map pl = (Map)res.local.get(PER_SYS[k]);
					if (pl == null || !pl.containsKey(s)) set(K_RES, res, PER_SYS[k], s, k == 0 ? 1 : 0, out);
				}
			}
		}
	}

	String add(int kind, String n, List out) {
		if (find(kind, n) != null) return KIND[kind] + " " + n + " already exists";
		Obj o = new Obj(n);
		objs[kind].put(n, o);
		out.add(msg(kind == K_GRP ? 257 : kind == K_SYS ? 2307 : kind == K_HB ? 6913 : 1793, 0, new Object[] {n}));
		if (kind == K_TYPE) {
			defs.put(n, new LinkedHashMap());
			for (int i = 0; i < RES_BUILTIN.length; i++) {
				engine.applyLine("haattr -add " + n + " " + RES_BUILTIN[i], out);
				def(n, RES_BUILTIN[i].split(" ")[0]).builtin = true;
			}
		}
		if (kind == K_SYS) {
			set(K_SYS, o, "SysInfo", null, new ArrayList(Arrays.asList(new String[] {System.getProperty("os.name") + ":" + n
				+ "," + System.getProperty("os.version") + "," + System.getProperty("os.arch")})), out);
			set(K_SYS, o, "SysState", null, 11, out); // a value, not only the default: the client takes a system's state from its modify
		}
		if (!loading) engine.log("INFO", 10022, KIND[kind] + " " + n + " added");
		return null;
	}

	String delete(int kind, String n, List out) {
		Obj o = find(kind, n);
		if (o == null) return KIND[kind] + " " + n + " does not exist";
		if (kind == K_GRP && !resourcesOf(n).isEmpty()) return "Group " + n + " is not empty: delete its resources first";
		for (Iterator i = objs[K_HB].values().iterator(); kind == K_RCLUS && i.hasNext();) {
			Obj hb = (Obj)i.next();
			if (get(K_HB, hb, "ClusterList", null).contains(n)) return "Remote cluster " + n + " is in the ClusterList of heartbeat " + hb.name;
		}
		for (Iterator i = objs[kind == K_SYS ? K_GRP : K_RES].values().iterator(); kind != K_HB && i.hasNext();) {
			Obj x = (Obj)i.next();
			if (kind == K_SYS && systemList(x).contains(n)) return "System " + n + " is in the SystemList of group " + x.name;
			if (kind == K_TYPE && x.type.equals(n)) return "Type " + n + " has resource " + x.name;
		}
		for (Iterator i = glinks.iterator(); kind == K_GRP && i.hasNext();) {
			Object[] l = (Object[])i.next();
			if (l[0].equals(n) || l[1].equals(n)) i.remove();
		}
		objs[kind].remove(n);
		for (Iterator i = objs[K_HB].values().iterator(); kind == K_RCLUS && i.hasNext();) {
			for (Iterator j = ((Obj)i.next()).local.values().iterator(); j.hasNext();) ((Map)j.next()).remove(n);
		}
		if (kind == K_TYPE) defs.remove(n);
		out.add(msg(kind == K_GRP ? 260 : kind == K_SYS ? 2308 : kind == K_HB ? 6914 : kind == K_RCLUS ? 7178 : 1794, 0, new Object[] {n}));
		engine.log("INFO", 10023, KIND[kind] + " " + n + " deleted");
		return null;
	}

	String resAdd(String r, String t, String g, List out) {
		if (res(r) != null) return "Resource " + r + " already exists";
		if (find(K_TYPE, t) == null) return "Resource type " + t + " does not exist";
		if (group(g) == null) return "Group " + g + " does not exist";
		Obj o = new Obj(r);
		o.type = t;
		o.group = g;
		objs[K_RES].put(r, o);
		out.add(msg(769, 0, new Object[] {r, t, g}));
		syncStates(group(g), out);
		if (!loading) engine.log("INFO", 10024, "Resource " + r + " (type " + t + ") added to group " + g);
		return null;
	}

	String resDelete(String r, List out) {
		if (res(r) == null) return "Resource " + r + " does not exist";
		for (Iterator i = rlinks.iterator(); i.hasNext();) {
			String[] l = (String[])i.next();
			if (l[0].equals(r) || l[1].equals(r)) {
				i.remove();
				out.add(msg(780, 0, new Object[] {l[0], l[1]}));
			}
		}
		objs[K_RES].remove(r);
		out.add(msg(777, 0, new Object[] {r}));
		engine.log("INFO", 10025, "Resource " + r + " deleted");
		return null;
	}

	/** haclus -add: a remote cluster, its state found by probing its address and WACPort. */
	String rclusAdd(String n, String addr, List out) {
		if (n.equals(str(K_CLUS, cluster, "ClusterName", null))) return "Cluster " + n + " is the local cluster";
		if (find(K_RCLUS, n) != null) return "Remote cluster " + n + " already exists";
		Obj o = new Obj(n);
		objs[K_RCLUS].put(n, o);
		o.vals.put("ClusterAddress", new ArrayList(Arrays.asList(new String[] {addr})));
		out.add(msg(7177, 0, new Object[] {n, addr}));
		probe(o, out);
		engine.log("INFO", 50321, "Remote cluster " + n + " (" + addr + ") added");
		return null;
	}

	/**
	 * A remote cluster is RUNNING (2) while something accepts connections at its ClusterAddress
	 * and WACPort (a stand-in engine serves its wide-area port on its one port), else FAULTED (7).
	 * A simulated cluster faulted by hasim -faultcluster (<sim.dir>/<clus>/faulted) does not answer.
	 */
	void probe(Obj rc, List out) {
		String state = "2";
		try {
			String sim = System.getProperty("sim.dir");
			if (sim != null && new File(sim, rc.name + "/faulted").exists()) throw new IOException("faulted");
			Socket s = new Socket();
			s.connect(new InetSocketAddress(str(K_RCLUS, rc, "ClusterAddress", null), num(K_RCLUS, rc, "WACPort", null)), 2000);
			s.close();
		} catch (Exception e) {
			state = "7";
		}
		String was = str(K_RCLUS, rc, "ClusState", null);
		if (!state.equals(was)) {
			set(K_RCLUS, rc, "ClusState", null, new ArrayList(Arrays.asList(new String[] {state})), out);
			if (!loading && !was.equals("0")) engine.log(state.equals("7") ? "CRITICAL" : "NOTICE", 50322, "Remote cluster " + rc.name + " is " + (state.equals("7") ? "FAULTED" : "RUNNING"));
			if (!loading && !was.equals("0") && state.equals("7")) alert(0x020101, rc.name, "Remote cluster " + rc.name + " has faulted", out); // cluster fault alert for administrators
		}
	}

	void probeAll(List out) {
		for (Iterator i = objs[K_RCLUS].values().iterator(); i.hasNext();) probe((Obj)i.next(), out);
	}

	/** haclus -declare <type> -clus <rclus>. */
	String declare(String n, String type, List out) {
		Obj rc = find(K_RCLUS, n);
		if (rc == null) return "Remote cluster " + n + " does not exist";
		set(K_RCLUS, rc, "DeclaredState", null, new ArrayList(Arrays.asList(new String[] {type})), out);
		engine.log("NOTICE", 50323, "Remote cluster " + n + " declared " + type);
		return null;
	}

	/** hahb -local: one value per cluster of the heartbeat's ClusterList; hahb -global: one value again. */
	String hbScope(int code, String n, List a, List out) {
		Obj hb = find(K_HB, n);
		String attr = (String)a.get(1);
		if (hb == null) return "Heartbeat " + n + " does not exist";
		if (def("Heartbeat", attr) == null) return "Attribute " + attr + " does not exist for Heartbeat";
		List v = code == 6929 ? get(K_HB, hb, attr, null) : new ArrayList(a.subList(2, a.size()));
		if (code == 6930) {
			hb.vals.put(attr, v);
			hb.local.remove(attr);
			List e = new ArrayList(Arrays.asList(new Object[] {n, attr}));
			e.addAll(typed(def("Heartbeat", attr), v));
			out.add(msg(6930, 0, 0, e));
			return null;
		}
		if (!hb.local.containsKey(attr)) hb.local.put(attr, new LinkedHashMap());
		out.add(msg(6929, 0, new Object[] {n, attr}));
		for (Iterator i = get(K_HB, hb, "ClusterList", null).iterator(); i.hasNext();) set(K_HB, hb, attr, (String)i.next(), new ArrayList(v), out);
		return null;
	}

	String attrAdd(int code, int flags, List a, List out) {
		String cls = (String)a.get(0), attr = (String)a.get(1);
		if (defs(cls) == null) return "Type " + cls + " does not exist";
		if (def(cls, attr) != null) return "Attribute " + attr + " already exists for " + cls;
		Def d = new Def();
		d.flags = flags & (NUMBER | VEC | KEY | ASSOC) | (code == 1031 ? TEMP : 0);
		d.dflt = new ArrayList(a.subList(4, a.size()));
		d.builtin = loading && engine.builtins;
		d.stat = code == 1026;
		defs(cls).put(attr, d);
		out.add(attrAddMsg(cls, attr, d));
		return null;
	}

	String attrChange(int code, List a, List out) {
		String cls = (String)a.get(0), attr = (String)a.get(1);
		Def d = def(cls, attr);
		if (d == null) return "Attribute " + attr + " does not exist for " + cls;
		if (code == 1027) {
			d.dflt = new ArrayList(a.subList(2, a.size()));
			List e = new ArrayList(Arrays.asList(new Object[] {cls, attr}));
			e.addAll(typed(d, d.dflt));
			out.add(msg(1027, 0, 0, e));
			return null;
		}
		defs(cls).remove(attr);
		List all = new ArrayList(Arrays.asList(new Object[] {cluster, snmp}));
		for (int k = 0; k < objs.length; k++) {
			if (objs[k] != null) all.addAll(objs[k].values());
		}
		for (Iterator i = all.iterator(); i.hasNext();) {
			Obj o = (Obj)i.next();
			o.vals.remove(attr);
			o.local.remove(attr);
		}
		out.add(msg(code, 0, new Object[] {cls, attr}));
		return null;
	}

	String grpLink(int code, List a, List out) {
		String p = (String)a.get(0), c = (String)a.get(1);
		if (group(p) == null || group(c) == null) return "Group " + (group(p) == null ? p : c) + " does not exist";
		for (Iterator i = glinks.iterator(); i.hasNext();) {
			Object[] l = (Object[])i.next();
			if (l[0].equals(p) && l[1].equals(c)) {
				if (code == 273) return "Group " + p + " already depends on " + c;
				i.remove();
				out.add(msg(274, 0, new Object[] {p, c}));
				return null;
			}
		}
		if (code == 274) return "Group " + p + " does not depend on " + c;
		if (p.equals(c)) return "A group cannot depend on itself";
		Object[] l = {p, c, toInt(a, 2), a.size() > 3 ? toInt(a, 3) : null};
		glinks.add(l);
		out.add(msg(273, 0, l[3] == null ? new Object[] {p, c, l[2]} : l));
		return null;
	}

	static Integer toInt(List a, int i) {
		return Integer.valueOf(a.size() > i ? a.get(i).toString().trim() : "0");
	}

	String resLink(int code, List a, List out) {
		String p = (String)a.get(0), c = (String)a.get(1);
		if (res(p) == null || res(c) == null) return "Resource " + (res(p) == null ? p : c) + " does not exist";
		for (Iterator i = rlinks.iterator(); i.hasNext();) {
			String[] l = (String[])i.next();
			if (l[0].equals(p) && l[1].equals(c)) {
				if (code == 779) return "Resource " + p + " already depends on " + c;
				i.remove();
				out.add(msg(780, 0, new Object[] {p, c}));
				return null;
			}
		}
		if (code == 780) return "Resource " + p + " does not depend on " + c;
		if (p.equals(c) || !res(p).group.equals(res(c).group)) return "Resources " + p + " and " + c + " cannot be linked";
		rlinks.add(new String[] {p, c});
		out.add(msg(779, 0, new Object[] {p, c}));
		return null;
	}

	/** Raises an alert (major and minor number in id) about an object; it stays until haalert -delete. */
	void alert(int id, String obj, String text, List out) {
		List p = Arrays.asList(new Object[] {Integer.valueOf(id), str(K_CLUS, cluster, "ClusterName", null), obj, Integer.valueOf(0), text,
			Integer.valueOf(0), Integer.valueOf((int)(System.currentTimeMillis() / 1000)), Integer.valueOf(0)});
		alerts.add(p);
		out.add(msg(MsgHdr.ALERT_ADD, 0, 0, p));
		engine.log("CRITICAL", 50324, text);
	}

	/** haalert -delete <id> <cluster> [<system>] <object> -notes <text>. */
	String alertDelete(List a, boolean sysFlag, List out) {
		String obj = a.size() > (sysFlag ? 3 : 2) ? (String)a.get(sysFlag ? 3 : 2) : null;
		for (Iterator i = alerts.iterator(); i.hasNext();) {
			List p = (List)i.next();
			if (p.get(0).toString().equals(a.get(0)) && p.get(1).equals(a.get(1)) && p.get(2).equals(obj)) {
				i.remove();
				out.add(msg(MsgHdr.ALERT_DELETE, 0, new Object[] {"", p.get(0), p.get(1), obj}));
				engine.log("NOTICE", 50325, "Alert " + p.get(0) + " on " + obj + " deleted");
				return null;
			}
		}
		return "No alert " + a.get(0) + " is outstanding for " + obj;
	}

	/** haconf -makerw/-dump/-dump -makero; hasim -conf -dump <dir> writes the configuration to that directory. */
	String conf(int code, List a, List out) throws IOException {
		if (code == 2322 && !a.isEmpty()) {
			File dir = new File((String)a.get(0));
			dir.mkdirs();
			dump(dir);
			engine.log("NOTICE", 10027, "Configuration saved to " + dir);
			return null;
		}
		if (code != 2322) {
			if (code == 2323) engine.dump();
			set(K_CLUS, cluster, "ReadOnly", null, code == 2321 ? 0 : 1, out);
			engine.log("NOTICE", 10026, "Configuration " + (code == 2321 ? "opened for writing" : "saved and closed"));
			return null;
		}
		engine.dump();
		engine.log("NOTICE", 10027, "Configuration saved");
		return null;
	}

	// ---------------------------------------------------------------- group operations

	String group(int code, String n, List a, boolean sysFlag, List out) {
		Obj g = group(n);
		if (g == null) return "Group " + n + " does not exist";
		// the second word names a system, or the cluster itself ("localclus" or its name, as hagrp -switch -any -clus sends)
		String s = a.size() > 1 && !"localclus".equals(a.get(1)) && !a.get(1).equals(str(K_CLUS, cluster, "ClusterName", null)) ? (String)a.get(1) : null;
		if (code == 258 || code == 259) return local(K_GRP, g, (String)a.get(1), code == 258, out);
		if (s != null && (!systemList(g).contains(s) || sys(s) == null)) return "Group " + n + " is not configured on system " + s;
		List rs = resourcesOf(n);
		if (Arrays.asList(new Integer[] {263, 264, 304, 306, 307, 308, 310}).contains(Integer.valueOf(code))
			&& num(K_GRP, g, "Frozen", null) + num(K_GRP, g, "TFrozen", null) > 0) return "Group " + n + " is frozen";
		switch (code) {
			case 262: case 294: case 295: case 296:
				if (s == null) s = pick(g, false);
				if (s == null) return "No system is available to bring group " + n + " online";
				return online(g, s, out);
			case 263: case 306:
				if (s == null) return "Insufficient arguments";
				offline(g, s, out);
				return null;
			case 304: case 307:
				for (Iterator i = systemList(g).iterator(); i.hasNext();) offline(g, (String)i.next(), out);
				return null;
			case 264: case 308: case 310: {
				String from = pick(g, true);
				if (from == null) return "Group " + n + " is not online on any system";
				if (s == null || code == 308) {
					s = null;
					for (Iterator i = systemList(g).iterator(); s == null && i.hasNext();) {
						String x = (String)i.next();
						if (!x.equals(from) && num(K_SYS, sys(x), "SysState", null) == 11) s = x;
					}
				}
				if (s == null || s.equals(from)) return "No other system to switch group " + n + " to";
				offline(g, from, out);
				return online(g, s, out);
			}
			case 277: case 278: case 279: case 280:
				set(K_GRP, g, code == 277 || code == 279 ? "TFrozen" : "Frozen", null, code < 279 ? 1 : 0, out);
				engine.log("NOTICE", 10181, "Group " + n + " " + (code < 279 ? "frozen" : "unfrozen"));
				return null;
			case 281: case 282:
				if (s != null && g.local.get("Enabled") == null) local(K_GRP, g, "Enabled", true, out);
				set(K_GRP, g, "Enabled", s, code == 281 ? 1 : 0, out);
				return null;
			case 275: case 276:
				for (Iterator i = rs.iterator(); i.hasNext();) set(K_RES, (Obj)i.next(), "Enabled", null, code == 275 ? 1 : 0, out);
				return null;
			case 288:
				for (Iterator i = rs.iterator(); i.hasNext();) {
					Obj r = (Obj)i.next();
					for (Iterator j = systemList(g).iterator(); j.hasNext();) {
						String x = (String)j.next();
						if ((s == null || s.equals(x)) && num(K_RES, r, "State", x) == R_FAULTED) set(K_RES, r, "State", x, R_OFFLINE, out);
					}
				}
				for (Iterator j = systemList(g).iterator(); j.hasNext();) groupState(g, (String)j.next(), out);
				return null;
			case 283: case 285: case 292: case 305:
				return null;
		}
		return "Unsupported group request " + code;
	}

	/** A system where the group is online (online true) or where it can go online. */
	String pick(Obj g, boolean online) {
		List l = new ArrayList(get(K_GRP, g, "AutoStartList", null));
		l.addAll(systemList(g));
		for (Iterator i = l.iterator(); i.hasNext();) {
			String s = (String)i.next();
			if (sys(s) == null || !systemList(g).contains(s)) continue;
			boolean on = (num(K_GRP, g, "State", s) & (G_ONLINE | G_PARTIAL)) != 0;
			boolean up = num(K_SYS, sys(s), "SysState", null) == 11 && num(K_SYS, sys(s), "Frozen", null) + num(K_SYS, sys(s), "TFrozen", null) == 0;
			if (online ? on : !on && up) return s;
		}
		return null;
	}

	String online(Obj g, String s, List out) {
		if (num(K_GRP, g, "Frozen", null) + num(K_GRP, g, "TFrozen", null) > 0) return "Group " + g.name + " is frozen";
		if (num(K_GRP, g, "Enabled", s) == 0) return "Group " + g.name + " is disabled on system " + s;
		if (num(K_SYS, sys(s), "SysState", null) != 11) return "System " + s + " is not running";
		if (num(K_GRP, g, "Parallel", null) == 0) {
			for (Iterator i = systemList(g).iterator(); i.hasNext();) {
				String x = (String)i.next();
				if (!x.equals(s) && (num(K_GRP, g, "State", x) & (G_ONLINE | G_PARTIAL)) != 0) {
					return "Group " + g.name + " is already online on system " + x;
				}
			}
		}
		for (Iterator i = resourcesOf(g.name).iterator(); i.hasNext();) {
			Obj r = (Obj)i.next();
			if (num(K_RES, r, "Enabled", null) != 0 && num(K_RES, r, "State", s) != R_ONLINE) resState(r, s, R_ONLINE, out);
		}
		set(K_GRP, g, "State", s, G_ONLINE, out);
		engine.log("NOTICE", 10447, "Group " + g.name + " is online on system " + s);
		return null;
	}

	void offline(Obj g, String s, List out) {
		for (Iterator i = resourcesOf(g.name).iterator(); i.hasNext();) {
			Obj r = (Obj)i.next();
			if (num(K_RES, r, "State", s) == R_ONLINE) resState(r, s, R_OFFLINE, out);
		}
		set(K_GRP, g, "State", s, G_OFFLINE, out);
		engine.log("NOTICE", 10446, "Group " + g.name + " is offline on system " + s);
	}

	void resState(Obj r, String s, int state, List out) {
		set(K_RES, r, "State", s, state, out);
		String word = state == R_ONLINE ? "online" : state == R_FAULTED ? "faulted" : "offline";
		engine.agentLog(r.type, "Resource " + r.name + " is " + word + " on " + s);
		engine.log(state == R_FAULTED ? "ERROR" : "INFO", 10298, "Resource " + r.name + " (Owner: Unspecified, Group: " + r.group
			+ ") is " + word + " on " + s);
	}

	/** Group State on a system follows from its enabled resources. */
	void groupState(Obj g, String s, List out) {
		int on = 0, faulted = 0, n = 0;
		for (Iterator i = resourcesOf(g.name).iterator(); i.hasNext();) {
			Obj r = (Obj)i.next();
			if (num(K_RES, r, "Enabled", null) == 0) continue;
			n++;
			int st = num(K_RES, r, "State", s);
			if (st == R_ONLINE) on++;
			if (st == R_FAULTED) faulted++;
		}
		if (n == 0) return;
		int state = on == n ? G_ONLINE : on > 0 ? G_PARTIAL : G_OFFLINE;
		if (faulted > 0) state |= G_FAULTED;
		if (state != num(K_GRP, g, "State", s)) set(K_GRP, g, "State", s, state, out);
	}

	String local(int kind, Obj o, String attr, boolean local, List out) {
		if (def(cls(kind, o), attr) == null) return "Attribute " + attr + " does not exist for " + cls(kind, o);
		List v = get(kind, o, attr, null);
		Obj g = kind == K_GRP ? o : group(o.group);
		if (local) {
			for (Iterator i = systemList(g).iterator(); i.hasNext();) set(kind, o, attr, (String)i.next(), new ArrayList(v), out);
		} else {
			set(kind, o, attr, null, new ArrayList(v), out);
		}
		return null;
	}

	// ---------------------------------------------------------------- resource operations

	String resource(int code, String n, List a, boolean sysFlag, List out) {
		Obj r = res(n);
		if (r == null) return "Resource " + n + " does not exist";
		Obj g = group(r.group);
		String s = sysFlag ? (String)a.get(a.size() - 1) : null;
		if (s != null && (!systemList(g).contains(s) || sys(s) == null)) return "Resource " + n + " is not configured on system " + s;
		switch (code) {
			case 782: case 816:
				if (s == null) return "Insufficient arguments";
				if (num(K_RES, r, "Enabled", null) == 0) return "Resource " + n + " is not enabled";
				if (num(K_GRP, g, "Frozen", null) + num(K_GRP, g, "TFrozen", null) > 0) return "Group " + g.name + " is frozen";
				resState(r, s, R_ONLINE, out);
				groupState(g, s, out);
				return null;
			case 783: case 784:
				if (s == null) return "Insufficient arguments";
				offprop(r, s, code == 784, out);
				groupState(g, s, out);
				return null;
			case 778:
				for (Iterator i = systemList(g).iterator(); i.hasNext();) {
					String x = (String)i.next();
					if ((s == null || s.equals(x)) && num(K_RES, r, "State", x) == R_FAULTED) resState(r, x, R_OFFLINE, out);
					groupState(g, x, out);
				}
				return null;
			case 789:
				if (s == null) return "Insufficient arguments";
				set(K_RES, r, "Probed", s, 1, out);
				engine.agentLog(r.type, "Resource " + n + " probed on " + s + ": state is "
					+ (num(K_RES, r, "State", s) == R_ONLINE ? "ONLINE" : num(K_RES, r, "State", s) == R_FAULTED ? "FAULTED" : "OFFLINE"));
				return null;
			case 775: case 776:
				return local(K_RES, r, (String)a.get(1), code == 775, out);
			case 805: case 806: {
				String attr = (String)a.get(1);
				if (def(r.type, attr) == null) return "Attribute " + attr + " does not exist for " + r.type;
				if (code == 805) r.vals.put(attr, new ArrayList(def(r.type, attr).dflt)); else r.vals.remove(attr);
				out.add(msg(code, 0, new Object[] {n, attr}));
				return null;
			}
			case 803: case 804:
				return null;
		}
		return "Unsupported resource request " + code;
	}

	/** Offline a resource, and with propagate also the resources it depends on. */
	void offprop(Obj r, String s, boolean propagate, List out) {
		if (num(K_RES, r, "State", s) != R_OFFLINE) resState(r, s, R_OFFLINE, out);
		for (Iterator i = new ArrayList(rlinks).iterator(); propagate && i.hasNext();) {
			String[] l = (String[])i.next();
			if (l[0].equals(r.name)) offprop(res(l[1]), s, true, out);
		}
	}

	String system(int code, String n, List out) {
		Obj s = sys(n);
		if (s == null) return "System " + n + " does not exist";
		if (code >= 2315 && code <= 2320) {
			boolean freeze = code != 2316 && code != 2318;
			set(K_SYS, s, code == 2317 || code == 2318 || code == 2320 ? "Frozen" : "TFrozen", null, freeze ? 1 : 0, out);
			if (code == 2319 || code == 2320) {
				for (Iterator i = objs[K_GRP].values().iterator(); i.hasNext();) {
					Obj g = (Obj)i.next();
					if ((num(K_GRP, g, "State", n) & (G_ONLINE | G_PARTIAL)) != 0) offline(g, n, out);
				}
			}
			engine.log("NOTICE", 10185, "System " + n + " " + (freeze ? "frozen" : "unfrozen"));
			return null;
		}
		return "Unsupported system request " + code;
	}

	/** hasim -poweroff/-fault/-up/-online. */
	String sim(int code, List a, List out) {
		String n = (String)a.get(0);
		if (code == 40961 || code == 40963) {
			Obj s = sys(n);
			if (s == null) return "System " + n + " does not exist";
			if (code == 40961) {
				for (Iterator i = objs[K_GRP].values().iterator(); i.hasNext();) {
					Obj g = (Obj)i.next();
					if (systemList(g).contains(n)) offline(g, n, out);
				}
			}
			set(K_SYS, s, "SysState", null, code == 40961 ? 15 : 11, out);
			engine.log(code == 40961 ? "CRITICAL" : "NOTICE", 10322, "System " + n + " changed state to " + (code == 40961 ? "FAULTED" : "RUNNING"));
			return null;
		}
		// -fault/-online: the system comes before the resource.
		String s = n;
		n = a.size() > 1 ? (String)a.get(1) : null;
		Obj r = n == null ? null : res(n);
		if (r == null) return "Resource " + n + " does not exist";
		if (s == null || sys(s) == null || !systemList(group(r.group)).contains(s)) return "Resource " + n + " is not configured on system " + s;
		resState(r, s, code == 40962 ? R_FAULTED : R_ONLINE, out);
		groupState(group(r.group), s, out);
		return null;
	}

	// ---------------------------------------------------------------- snapshot

	/** The data messages answering a register request. */
	List snapshot(int code, List a) {
		List out = new ArrayList();
		switch (code) {
			case MsgHdr.REGISTER_CLUSTER:
				defsOf("Cluster", out);
				values(K_CLUS, cluster, out);
				break;
			case MsgHdr.REGISTER_HB: // after REGISTER_RCLUSTER: a heartbeat's ClusterList names remote clusters
				defsOf("Heartbeat", out);
				objects(K_HB, out);
				break;
			case MsgHdr.REGISTER_ALERTS:
				for (int i = 0; i < alerts.size(); i++) out.add(msg(MsgHdr.ALERT_ADD, 0, 0, (List)alerts.get(i)));
				break;
			case MsgHdr.REGISTER_RCLUSTER:
				defsOf("RCluster", out);
				for (Iterator i = objs[K_RCLUS].values().iterator(); i.hasNext();) {
					Obj o = (Obj)i.next();
					out.add(msg(7177, 0, new Object[] {o.name, str(K_RCLUS, o, "ClusterAddress", null)}));
					values(K_RCLUS, o, out);
				}
				break;
			case MsgHdr.REGISTER_SYSTEM:
				defsOf("System", out);
				objects(K_SYS, out);
				break;
			case MsgHdr.REGISTER_GROUP:
				defsOf("Group", out);
				objects(K_GRP, out);
				for (int i = 0; i < glinks.size(); i++) {
					Object[] l = (Object[])glinks.get(i);
					out.add(msg(273, 0, l[3] == null ? new Object[] {l[0], l[1], l[2]} : l));
				}
				break;
			case MsgHdr.REGISTER_TYPE:
				for (Iterator i = objs[K_TYPE].keySet().iterator(); i.hasNext();) {
					String t = (String)i.next();
					out.add(msg(1793, 0, new Object[] {t}));
					defsOf(t, out);
				}
				break;
			case MsgHdr.REGISTER_GROUPRESOURCES:
				for (Iterator i = resourcesOf(a.isEmpty() ? "" : (String)a.get(0)).iterator(); i.hasNext();) {
					Obj r = (Obj)i.next();
					out.add(msg(769, 0, new Object[] {r.name, r.type, r.group}));
					values(K_RES, r, out);
				}
				for (int i = 0; i < rlinks.size(); i++) {
					String[] l = (String[])rlinks.get(i);
					if (!a.isEmpty() && res(l[0]).group.equals(a.get(0))) out.add(msg(779, 0, new Object[] {l[0], l[1]}));
				}
				break;
		}
		return out;
	}

	void defsOf(String cls, List out) {
		for (Iterator i = defs(cls).entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry)i.next();
			out.add(attrAddMsg(cls, (String)e.getKey(), (Def)e.getValue()));
		}
	}

	void objects(int kind, List out) {
		for (Iterator i = objs[kind].values().iterator(); i.hasNext();) {
			Obj o = (Obj)i.next();
			out.add(msg(kind == K_GRP ? 257 : kind == K_SYS ? 2307 : 6913, 0, new Object[] {o.name}));
			values(kind, o, out);
		}
	}

	/** Modify messages for every value that differs from the attribute's default. */
	void values(int kind, Obj o, List out) {
		for (Iterator i = o.vals.keySet().iterator(); i.hasNext();) out.add(modMsg(kind, o, (String)i.next(), null));
		for (Iterator i = o.local.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry)i.next();
			for (Iterator j = ((Map)e.getValue()).keySet().iterator(); j.hasNext();) {
				out.add(modMsg(kind, o, (String)e.getKey(), (String)j.next()));
			}
		}
	}

	// ---------------------------------------------------------------- haconf -dump

	/** Writes types.cf and main.cf as the ha command lines that rebuild this configuration. */
	void dump(File dir) throws IOException {
		PrintWriter t = writer(new File(dir, "types.cf"));
		for (Iterator i = objs[K_TYPE].keySet().iterator(); i.hasNext();) t.println("hatype -add " + i.next());
		for (Iterator i = defs.entrySet().iterator(); i.hasNext();) {
			Map.Entry c = (Map.Entry)i.next();
			for (Iterator j = ((Map)c.getValue()).entrySet().iterator(); j.hasNext();) {
				Map.Entry e = (Map.Entry)j.next();
				Def d = (Def)e.getValue();
				if (d.builtin) continue;
				t.println("haattr -add " + (d.stat ? "-static " : (d.flags & TEMP) == 0 ? "" : "-temp ") + c.getKey() + " " + e.getKey()
					+ ((d.flags & INT) != 0 ? " -integer" : (d.flags & BOOL) != 0 ? " -boolean" : " -string")
					+ ((d.flags & VEC) != 0 ? " -vector" : (d.flags & KEY) != 0 ? " -keylist" : (d.flags & ASSOC) != 0 ? " -assoc" : " -scalar")
					+ words(d.dflt));
			}
		}
		t.close();
		PrintWriter m = writer(new File(dir, "main.cf"));
		dumpValues(m, "haclus -modify ", K_CLUS, cluster);
		dumpObjects(m, "hasys", K_SYS);
		for (Iterator i = objs[K_RCLUS].values().iterator(); i.hasNext();) {
			Obj o = (Obj)i.next();
			m.println("haclus -add " + o.name + words(get(K_RCLUS, o, "ClusterAddress", null)));
			for (Iterator j = o.vals.keySet().iterator(); j.hasNext();) {
				String attr = (String)j.next();
				if (!attr.equals("ClusterAddress") && !attr.equals("ClusState")) {
					m.println("haclus -modify " + attr + words(get(K_RCLUS, o, attr, null)) + " -clus " + o.name);
				}
			}
		}
		dumpObjects(m, "hahb", K_HB);
		dumpObjects(m, "hagrp", K_GRP);
		for (Iterator i = objs[K_RES].values().iterator(); i.hasNext();) {
			Obj r = (Obj)i.next();
			m.println("hares -add " + r.name + " " + r.type + " " + r.group);
			dumpValues(m, "hares -modify " + r.name + " ", K_RES, r);
		}
		for (int i = 0; i < glinks.size(); i++) {
			Object[] l = (Object[])glinks.get(i);
			int rel = ((Integer)l[2]).intValue();
			m.println("hagrp -link " + l[0] + " " + l[1] + " " + (rel == 4 ? "offline local" : rel == 1 ? "online local"
				: rel == 2 ? "online global" : "online remote") + (l[3] == null ? "" : " "
				+ new String[] {"firm", "firm", "soft", "hard"}[((Integer)l[3]).intValue() & 3]));
		}
		for (int i = 0; i < rlinks.size(); i++) m.println("hares -link " + ((String[])rlinks.get(i))[0] + " " + ((String[])rlinks.get(i))[1]);
		m.close();
	}

	void dumpObjects(PrintWriter m, String cmd, int kind) {
		for (Iterator i = objs[kind].values().iterator(); i.hasNext();) {
			Obj o = (Obj)i.next();
			m.println(cmd + " -add " + o.name);
			dumpValues(m, cmd + " -modify " + o.name + " ", kind, o);
		}
	}

	void dumpValues(PrintWriter m, String prefix, int kind, Obj o) {
		List attrs = new ArrayList(o.vals.keySet());
		attrs.remove("SystemList");
		if (o.vals.containsKey("SystemList")) attrs.add(0, "SystemList");
		for (Iterator i = attrs.iterator(); i.hasNext();) {
			String attr = (String)i.next();
			Def d = def(cls(kind, o), attr);
			if (NOT_DUMPED.contains(attr) || d == null || (d.flags & TEMP) != 0) continue;
			m.println((kind == K_CLUS && attr.equals("UserNames") ? "hausermgmt -modify " : prefix) + attr + words(get(kind, o, attr, null)));
		}
		for (Iterator i = o.local.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry)i.next();
			if (NOT_DUMPED.contains(e.getKey())) continue;
			for (Iterator j = ((Map)e.getValue()).entrySet().iterator(); j.hasNext();) {
				Map.Entry v = (Map.Entry)j.next();
				m.println(prefix + e.getKey() + words((List)v.getValue()) + (kind == K_HB ? " -clus " : " -sys ") + v.getKey());
			}
		}
	}

	/** Values as command words, quoted where HACmdImpl would otherwise split or take them as options. */
	static String words(List vals) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < vals.size(); i++) {
			String v = (String)vals.get(i);
			b.append(' ').append(v.length() == 0 || v.startsWith("-") || v.indexOf(' ') >= 0 ? "\"" + v + "\"" : v);
		}
		return b.toString();
	}

	static PrintWriter writer(File f) throws IOException {
		return new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
	}
}

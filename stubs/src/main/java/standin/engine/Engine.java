/*
 * Stand-in for the cluster engine that the GUI's IPM channel logs in to (default port 14141).
 * It speaks the client's wire protocol through the project's own framing classes (VList, VListIO,
 * VElem, MsgHdr): server info, login against the configured users, registration snapshots, ha
 * commands applied to a Model, shell commands, keepalive and log records.
 *
 * Usage: java -cp <cp> [-Dvcs.log=<dir>] [-Dsim.dir=<dir>] [-Dvcs.secure=true] standin.engine.Engine <port> <confdir>
 * <confdir>/types.cf and <confdir>/main.cf hold ha command lines; haconf -dump writes them back.
 * vcs.secure=true: security on; a client signs in with the sign-in library's credential handshake
 * instead of a user/password login.
 */
package standin.engine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import vrts.vxcs.ipm.hainterface.HACmdImpl;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

public class Engine {

	/** Requests an operator may send besides those of an administrator. */
	static final List OPERATOR_CODES = Arrays.asList(new Integer[] {262, 263, 264, 283, 288, 294, 295, 296, 304, 306,
		307, 308, 778, 782, 783, 784, 789, 816, 802});

	final Model model = new Model(this);
	final File confDir, logDir;
	final HACmdImpl cmds;
	final List sessions = new CopyOnWriteArrayList();
	final List logCache = new ArrayList();
	final List pendingLogs = new ArrayList();
	boolean builtins;
	final boolean secure;

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: Engine <port> <confdir>");
			System.exit(2);
		}
		try {
			int port = Integer.parseInt(args[0]);
			ServerSocket server = new ServerSocket(port);
			new Engine(new File(args[1]), port).serve(server);
		} catch (Exception e) {
			System.err.println("Engine: " + e);
			System.exit(1);
		}
	}

	/** Loads the configuration; the ha lines become messages through the client's own command code. */
	public Engine(File confDir, int port) throws IOException {
		this.confDir = confDir;
		secure = Boolean.getBoolean("vcs.secure");
		logDir = new File(System.getProperty("vcs.log", "/var/VRTSvcs/log"));
		logDir.mkdirs();
		cmds = new HACmdImpl(new ClusterUpdateHandler("standin-engine-" + port, "localhost", port).getIpmChannel());
		List ignored = new ArrayList();
		builtins = true;
		for (int i = 0; i < Model.BUILTIN.length; i++) check("built-in", i, applyLine(Model.BUILTIN[i], ignored));
		builtins = false;
		String[] files = {"types.cf", "main.cf"};
		for (int f = 0; f < files.length; f++) {
			List lines = Files.readAllLines(new File(confDir, files[f]).toPath());
			for (int i = 0; i < lines.size(); i++) {
				String line = ((String)lines.get(i)).trim();
				if (line.length() > 0 && !line.startsWith("#")) check(files[f], i + 1, applyLine(line, ignored));
			}
		}
		check("WACPort", 0, applyLine("haclus -modify WACPort " + port, ignored)); // wide-area port: this engine's one port
		model.loading = false;
		pendingLogs.clear();
		log("NOTICE", 10196, "Cluster " + model.str(Model.K_CLUS, model.cluster, "ClusterName", null) + " started from " + confDir);
		pendingLogs.clear();
	}

	static void check(String file, int line, String err) {
		if (err != null) System.err.println(file + ":" + line + ": " + err);
	}

	/** Applies one ha command line as the message the client would send for it. */
	synchronized String applyLine(String line, List out) {
		try {
			VList v = cmds.haCmd(line);
			return model.apply(v.header(), payload(v), out);
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	static List payload(VList v) {
		List a = new ArrayList();
		for (int i = 1; i < v.size(); i++) a.add(String.valueOf(v.velemAt(i).value()));
		return a;
	}

	public void serve(ServerSocket server) throws IOException {
		Thread keepalive = new Thread("keepalive") {
			public void run() {
				while (true) {
					try {
						Thread.sleep(20000);
					} catch (InterruptedException e) {
						return;
					}
					broadcast(Arrays.asList(new Object[] {Model.msg(MsgHdr.DEBUG_PING, 0, 0, null)}));
					synchronized (Engine.this) {
						List out = new ArrayList();
						model.probeAll(out);
						broadcast(out);
						flushLogs();
					}
				}
			}
		};
		keepalive.setDaemon(true);
		keepalive.start();
		while (true) {
			Socket s = server.accept();
			Session session = new Session(s);
			session.setDaemon(true);
			session.start();
		}
	}

	synchronized void broadcast(List msgs) {
		for (Iterator i = sessions.iterator(); i.hasNext();) {
			Session s = (Session)i.next();
			for (int j = 0; j < msgs.size(); j++) s.send((VList)msgs.get(j));
		}
	}

	// ---------------------------------------------------------------- logs

	String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/** An engine log record: engine_A.log, the log cache and a LOG_ADD for the clients. */
	void log(String sev, int id, String text) {
		append("engine_A.log", now() + " VCS " + sev + " V-16-1-" + id + " " + text);
		VList m = Model.msg(MsgHdr.LOG_ADD, 0, 0, Arrays.asList(new Object[] {sev, text, Integer.valueOf(id),
			Integer.valueOf((int)(System.currentTimeMillis() / 1000)), "0"}));
		logCache.add(m);
		if (logCache.size() > 500) logCache.remove(0);
		pendingLogs.add(m);
	}

	/** A record of what the engine did to a resource of the given type (the agent log). */
	void agentLog(String type, String text) {
		append(type + "_A.log", now() + " VCS INFO V-16-2-13001 " + text);
	}

	void append(String file, String line) {
		try {
			PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(logDir, file), true), "UTF-8"));
			w.println(line);
			w.close();
		} catch (IOException e) {
			System.err.println(file + ": " + e.getMessage());
		}
	}

	void dump() throws IOException {
		model.dump(confDir);
	}

	// ---------------------------------------------------------------- user check

	/** Undoes the client's password obfuscation (IpmUtils.getSanketikName). */
	static String plain(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (i % 3 > 0) {
				char t = (char)(c[i] - 1);
				c[i] = Character.isUpperCase(t) ? Character.toLowerCase(t) : Character.toUpperCase(t);
			}
		}
		if (c.length < 2 || c.length % 2 != 0) return s;
		int seed = c[1] - 6;
		StringBuffer b = new StringBuffer();
		for (int k = 2; k + 1 < c.length; k += 2) b.append((char)(((c[k] - seed) << 4) | (c[k + 1] - seed)));
		return b.toString();
	}

	synchronized boolean validUser(String user, String pass) {
		List u = model.get(Model.K_CLUS, model.cluster, "UserNames", null);
		int i = u.indexOf(user);
		return i >= 0 && i % 2 == 0 && i + 1 < u.size() && plain((String)u.get(i + 1)).equals(plain(pass));
	}

	synchronized String privilege(String user, int code, int flags) {
		if (model.get(Model.K_CLUS, model.cluster, "Administrators", null).contains(user)) return null;
		if ((flags & MsgHdr.FLAG_TEXT_PASSWORD) != 0) return null;
		if (OPERATOR_CODES.contains(Integer.valueOf(code)) && model.get(Model.K_CLUS, model.cluster, "Operators", null).contains(user)) return null;
		return "User " + user + " does not have privileges for this operation";
	}

	static String hostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "localhost";
		}
	}

	// ---------------------------------------------------------------- commands run on this machine

	static String run(List cmd, int[] rc) {
		try {
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			p.getOutputStream().close();
			InputStream in = p.getInputStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
			p.waitFor(60, TimeUnit.SECONDS);
			rc[0] = p.exitValue();
			return b.toString("UTF-8");
		} catch (Exception e) {
			rc[0] = -1;
			return e.getMessage();
		}
	}

	/** hares -action: the type's action program under <vcs.agents>/<Type>/actions/. */
	VList action(int[] hdr, List a) {
		int seq = MsgHdr.getSequence(hdr);
		Model.Obj r;
		String sys = (MsgHdr.getMsgFlag(hdr, MsgHdr.FLAG_SYSTEM) != 0) ? (String)a.get(a.size() - 1) : null;
		List argValues = new ArrayList(); // the values of the type's ArgList attributes, as an agent hands them to its programs
		synchronized (this) {
			r = model.res((String)a.get(0));
			List names = r == null ? argValues : model.get(Model.K_TYPE, model.find(Model.K_TYPE, r.type), "ArgList", null);
			for (int i = 0; i < names.size(); i++) argValues.addAll(model.get(Model.K_RES, r, (String)names.get(i), sys));
		}
		String why = r == null ? "Resource " + a.get(0) + " does not exist" : a.size() < 2 || sys == null ? "Insufficient arguments" : null;
		File prog = r == null || a.size() < 2 ? null : new File(System.getProperty("vcs.agents", "/opt/VRTSvcs/bin"), r.type + "/actions/" + a.get(1));
		if (why == null && !prog.canExecute()) why = "Action " + a.get(1) + " is not supported by resource type " + r.type;
		if (why != null) return Model.msg(MsgHdr.CMD_ERROR_ACTION, 0, seq, Arrays.asList(new Object[] {why, Integer.valueOf(0)}));
		List cmd = new ArrayList(Arrays.asList(new String[] {prog.getPath(), r.name}));
		cmd.addAll(argValues);
		cmd.addAll(a.subList(3, a.size() - 1));
		int[] rc = new int[1];
		String outp = run(cmd, rc);
		agentLog(r.type, "Resource " + r.name + ": action " + a.get(1) + " on " + sys + " exited with " + rc[0]);
		// a success names the system in parentheses on a header line, the program's report follows
		if (rc[0] == 0) outp = "Resource " + r.name + ": action " + a.get(1) + " completed on system (" + sys + ")\n" + outp.trim();
		return Model.msg(rc[0] == 0 ? MsgHdr.CMD_SUCCESS_ACTION : MsgHdr.CMD_ERROR_ACTION, 0, seq,
			Arrays.asList(new Object[] {outp, Integer.valueOf(0)}));
	}

	// ---------------------------------------------------------------- one client connection

	class Session extends Thread {
		final Socket socket;
		final VListIO io;
		String user;

		Session(Socket socket) throws IOException {
			super("session " + socket.getRemoteSocketAddress());
			this.socket = socket;
			io = new VListIO(socket.getInputStream(), socket.getOutputStream());
		}

		void send(VList v) {
			try {
				io.sendVList(v);
			} catch (Exception e) {
				sessions.remove(this);
			}
		}

		void reply(int code, int seq, Object[] elems) {
			send(Model.msg(code, 0, seq, elems == null ? null : Arrays.asList(elems)));
		}

		/**
		 * The sign-in handshake on the raw socket: a length and the client's credential (user, domain,
		 * domain type, issuer, tab-separated) makes user@domain the session's user and gets this
		 * engine's credential back; anything else gets length 0 and the connection closes.
		 */
		void handshake() throws IOException {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int n = in.readInt();
			byte[] b = new byte[n > 0 && n <= 65536 ? n : 0];
			in.readFully(b);
			String[] f = new String(b, "UTF-8").split("\t", -1);
			boolean ok = f.length == 4 && f[0].length() > 0 && f[1].length() > 0 && f[2].length() > 0 && f[3].length() > 0;
			byte[] c = (ok ? "engine\t" + hostName() + "\tvx\t" + hostName() : "").getBytes("UTF-8");
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeInt(c.length);
			out.write(c);
			out.flush();
			if (!ok) throw new IOException("not a credential"); // run() closes the connection
			user = f[0] + "@" + f[1];
			log("INFO", 50129, "User " + user + " logged in");
			flushLogs();
		}

		public void run() {
			try {
				while (true) {
					VList v = io.getVList();
					if (v != null) handle(v);
				}
			} catch (Exception e) {
				// connection closed
			} finally {
				sessions.remove(this);
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		void handle(VList v) throws Exception {
			int[] hdr = v.header();
			int code = MsgHdr.getMessage(hdr), seq = MsgHdr.getSequence(hdr);
			List a = payload(v);
			if (code == 3137 && secure) {
				// security on: the broker host, domain type and encrypt type, then the sign-in handshake
				reply(MsgHdr.CMD_SUCCESS_INFO, seq, new Object[] {Integer.valueOf(5), Integer.valueOf(0), Integer.valueOf(1), hostName(), "unixpwd", Integer.valueOf(0)});
				handshake();
			} else if (code == 3137) {
				reply(MsgHdr.CMD_SUCCESS_INFO, seq, new Object[] {Integer.valueOf(5), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(11)});
			} else if (code == MsgHdr.CLUSTER_LOGIN) {
				boolean ok = a.size() == 2 && validUser((String)a.get(0), (String)a.get(1));
				if (ok) user = (String)a.get(0);
				reply(ok ? MsgHdr.CLUSTER_LOGIN_SUCCESS : MsgHdr.CLUSTER_LOGIN_FAILED, seq, null);
				log(ok ? "INFO" : "WARNING", 50129, "User " + a.get(0) + (ok ? " logged in" : " failed to log in"));
				flushLogs();
			} else if (user == null || code == 3138) { // 3138: is the user this machine's root? Never here
				reply(MsgHdr.CMD_ERROR_NOINFO, seq, null);
			} else if (code == MsgHdr.CLUSTER_VALUE) {
				synchronized (Engine.this) {
					reply(MsgHdr.CMD_SUCCESS_INFO, seq, new Object[] {model.str(Model.K_CLUS, model.cluster, a.isEmpty() ? "ClusterName" : (String)a.get(0), null)});
				}
			} else if (MsgHdr.getMajor(hdr) == MsgHdr.MSG_REGISTER) {
				synchronized (Engine.this) {
					if (!sessions.contains(this)) sessions.add(this); // notifications go to registered clients only
					reply(MsgHdr.CLUSTER_SNAP_BEGIN, seq, null);
					List data = code == MsgHdr.REGISTER_CACHE ? logCache : model.snapshot(code, a);
					for (int i = 0; i < data.size(); i++) send((VList)data.get(i));
					reply(MsgHdr.CLUSTER_SNAP_END, seq, null);
				}
			} else if (MsgHdr.getMajor(hdr) == MsgHdr.MSG_UNREGISTER) {
				return;
			} else if (code == MsgHdr.DEBUG_PING) {
				reply(MsgHdr.DEBUG_PING, seq, null);
			} else if (code == MsgHdr.CLI_CMD) {
				List systems = a.size() > 1 ? a.subList(1, a.size()) : Arrays.asList(new String[] {"localhost"});
				for (int i = 0; i < systems.size(); i++) {
					int[] rc = new int[1];
					String outp = Engine.run(Arrays.asList(new String[] {"/bin/sh", "-c", (String)a.get(0)}), rc);
					reply(MsgHdr.CLI_DISPLAY, seq, new Object[] {systems.get(i), String.valueOf(rc[0]), outp});
				}
				reply(MsgHdr.CLI_END, seq, null);
				reply(MsgHdr.CMD_SUCCESS_NOINFO, seq, null);
			} else if (code == MsgHdr.MSG_SIMULATION_GET_DIR) {
				reply(MsgHdr.MSG_SIMULATION_GET_DIR, seq, new Object[] {System.getProperty("sim.dir", "/opt/VRTScssim"), confDir.getPath()});
				reply(MsgHdr.CMD_SUCCESS_NOINFO, seq, null);
			} else {
				String why = privilege(user, code, hdr[MsgHdr.MSGFLAGS]);
				if (why == null && code == MsgHdr.RES_ACTION) {
					send(action(hdr, a));
					return;
				}
				// A command is answered after it has gone round the cluster, never at once: the client
				// files a command in its log only after sending it and drops an answer to an unfiled one.
				Thread.sleep(20);
				synchronized (Engine.this) {
					List out = new ArrayList();
					if (why == null) why = model.apply(hdr, a, out);
					if (why == null) {
						reply(MsgHdr.CMD_SUCCESS_NOINFO, seq, null);
						broadcast(out);
					} else {
						reply(MsgHdr.CMD_ERROR_INFO, seq, new Object[] {why, Integer.valueOf(0)});
						log("WARNING", 50131, "Request " + code + " from user " + user + " refused: " + why);
					}
					flushLogs();
				}
			}
		}
	}

	synchronized void flushLogs() {
		List l = new ArrayList(pendingLogs);
		pendingLogs.clear();
		broadcast(l);
	}
}

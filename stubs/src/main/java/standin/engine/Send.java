/*
 * Stand-in for the engine's command-line client: logs in to an engine on localhost:<port> as
 * $VCS_USER/$VCS_PASS (default admin/password) and sends one ha command line, built by the
 * client's own command code (HACmdImpl/HACmdGen) and framing (VListIO).
 * Prints the engine's refusal and exits 1, or exits 0 on success (hasim -getdir prints the directory).
 *
 * Usage: java -cp <cp> standin.engine.Send <port> <ha command words...>
 */
package standin.engine;

import java.net.Socket;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HACmdImpl;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.IpmUtils;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

public class Send {

	public static void main(String[] args) {
		try {
			send(args);
		} catch (Exception e) {
			// the client's channel threads would keep the JVM alive
			System.err.println(e);
			System.exit(1);
		}
	}

	static void send(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: Send <port> <ha command words...>");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		StringBuffer line = new StringBuffer(args[1]);
		for (int i = 2; i < args.length; i++) {
			String w = args[i];
			line.append(' ').append(w.length() == 0 || w.indexOf(' ') >= 0 ? "\"" + w + "\"" : w);
		}
		String user = System.getenv("VCS_USER") == null ? "admin" : System.getenv("VCS_USER");
		String pass = System.getenv("VCS_PASS") == null ? "password" : System.getenv("VCS_PASS");

		IpmChannel ch = new ClusterUpdateHandler("standin-send", "localhost", port).getIpmChannel();
		Socket s = new Socket("localhost", port);
		VListIO io = new VListIO(s.getInputStream(), s.getOutputStream());
		Vector login = new Vector();
		login.addElement(user);
		login.addElement(IpmUtils.getSanketikName(pass));
		io.sendVList(ch.msg_sender.genMessage(MsgHdr.CLUSTER_LOGIN, false, login));
		VList r = io.getVList();
		if (r == null || MsgHdr.getMessage(r.header()) != MsgHdr.CLUSTER_LOGIN_SUCCESS) {
			System.err.println("Login as " + user + " refused");
			System.exit(1);
		}
		VList cmd = new HACmdImpl(ch).haCmd(line.toString());
		int seq = MsgHdr.getSequence(cmd.header());
		io.sendVList(cmd);
		while (true) {
			r = io.getVList();
			if (r == null || MsgHdr.getSequence(r.header()) != seq) continue;
			int code = MsgHdr.getMessage(r.header());
			if (code == MsgHdr.MSG_SIMULATION_GET_DIR || code == MsgHdr.CMD_SUCCESS_INFO || code == MsgHdr.CLI_DISPLAY
				|| code == MsgHdr.CMD_SUCCESS_ACTION) {
				System.out.println(r.velemAt(code == MsgHdr.CLI_DISPLAY ? 3 : 1).value());
			}
			if (code == MsgHdr.CMD_SUCCESS_NOINFO || code == MsgHdr.CMD_SUCCESS_ACTION) System.exit(0);
			if (code == MsgHdr.CMD_ERROR_INFO || code == MsgHdr.CMD_ERROR_NOINFO || code == MsgHdr.CMD_ERROR_ACTION) {
				System.err.println(r.size() > 1 ? r.velemAt(1).value() : "Request rejected by the engine");
				System.exit(1);
			}
		}
	}
}

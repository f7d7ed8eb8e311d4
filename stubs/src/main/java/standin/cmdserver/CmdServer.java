package standin.cmdserver;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.StringTokenizer;

import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.VElem;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.ipm.vlist.VType;

/**
 * Stand-in for the cluster host's command server, the peer of GuiCmdClient (port 14150, 14154 for
 * a simulated cluster). It speaks the engine's framing through the project's own vlist classes,
 * runs each command with /bin/sh -c on this machine, sends files, and answers the platform and
 * the agent XML file sizes from /etc/VRTSvcs/conf/attributes.
 *
 * Usage: java standin.cmdserver.CmdServer <port>
 */
public class CmdServer {

	static final String ATTR_DIR = "/etc/VRTSvcs/conf/attributes/";
	static final int CHUNK = 8000;

	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("command server listening on port " + args[0]);
		serve(server);
	}

	/** Accepts clients until the socket is closed, one thread each. */
	public static void serve(ServerSocket server) throws IOException {
		while (true) {
			final Socket s = server.accept();
			Thread t = new Thread() {
				public void run() {
					try {
						session(s);
					} catch (IOException e) {
						// client went away
					} finally {
						try { s.close(); } catch (IOException e) {}
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}
	}

	static void session(Socket s) throws IOException {
		VListIO io = new VListIO(s.getInputStream(), s.getOutputStream());
		while (true) {
			VList in;
			try {
				in = io.getVList();
			} catch (EOFException e) {
				return;
			}
			if (in == null)
				continue;
			try {
				int code = MsgHdr.getMessage(in.header());
				switch (code) {
				case 8193:	// begin session
				case 8199:	// end session
				case 8201:	// end of stdin
				case 8215:	// stdin: commands run with empty stdin
					break;
				case 3137: {	// server info: an engine 5.0 with security off, so the client goes on plainly on this socket
					VList info = reply(3330, 5, 0, 0, 11);
					info.setElementAt(new VElem(Arrays.copyOf(info.header(), MsgHdr.POST_1_0_LENGTH)), 0); // the client reads word 8
					io.sendVList(info);
					break;
				}
				case 8213:	// slave start
					io.sendVList(reply(8210));
					break;
				case 8204:	// ping
					io.sendVList(reply(8205));
					break;
				case 8206:	// platform query
					io.sendVList(reply(8207, System.getProperty("os.name")));
					break;
				case 8197:
					runCommand(io, str(in, 1));
					break;
				case 8219:	// read from file
					sendFile(io, str(in, 1));
					break;
				case 8224:	// agent inventory
					sendFile(io, ATTR_DIR + str(in, 1) + ".xml");
					break;
				case 8227: {	// agent XML file sizes
					StringBuffer sizes = new StringBuffer();
					StringTokenizer st = new StringTokenizer(str(in, 1));
					while (st.hasMoreTokens()) {
						String name = st.nextToken();
						sizes.append(name + " " + new File(ATTR_DIR + name + ".xml").length() + " ");
					}
					io.sendVList(reply(8227, sizes.toString().trim()));
					break;
				}
				case 8228:	// file size
					io.sendVList(reply(8228, Long.toString(new File(str(in, 1)).length())));
					break;
				default:
					io.sendVList(reply(8203));
				}
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				System.err.println("command server: " + e);
			}
		}
	}

	static String str(VList v, int i) {
		return (String) v.velemAt(i).value();
	}

	/** A reply with a version 1.0 header; Strings and Integers become STR and S32 elements. */
	static VList reply(int code, Object... values) {
		int[] h = new int[7];
		MsgHdr.setMessage(h, code);
		MsgHdr.setVersion(h, 1, 0);
		VList v = new VList();
		v.addElement(new VElem(h));
		for (int i = 0; i < values.length; i++)
			v.addElement(new VElem(values[i]));
		return v;
	}

	/** Output (stdout and stderr merged) as 8216, then the exit code as 8209. */
	static void runCommand(VListIO io, String cmd) throws Exception {
		Process p;
		try {
			ProcessBuilder pb = new ProcessBuilder("/bin/sh", "-c", cmd);
			pb.redirectErrorStream(true);
			pb.redirectInput(new File("/dev/null"));
			p = pb.start();
		} catch (IOException e) {
			io.sendVList(reply(8198));
			return;
		}
		String out = new String(readAll(p.getInputStream()), "UTF-8");
		int rc = p.waitFor();
		for (int i = 0; i < out.length(); i += CHUNK)
			io.sendVList(reply(8216, out.substring(i, Math.min(out.length(), i + CHUNK))));
		io.sendVList(reply(8209, new Integer(rc)));
	}

	/** The file's bytes as 8220 then 8221 chunks, then 8209 0; 8209 1 if it can't be read. */
	static void sendFile(VListIO io, String path) throws Exception {
		byte[] data;
		try {
			data = readAll(new FileInputStream(path));
		} catch (IOException e) {
			io.sendVList(reply(8209, new Integer(1)));
			return;
		}
		String name = new File(path).getName();
		for (int i = 0; i < data.length; i += CHUNK) {
			int n = Math.min(CHUNK, data.length - i);
			byte[] part = new byte[n];
			System.arraycopy(data, i, part, 0, n);
			VList v = reply(i == 0 ? 8220 : 8221, name);
			v.addElement(new VElem(part, VType.PTR, n));
			io.sendVList(v);
		}
		io.sendVList(reply(8209, new Integer(0)));
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			bos.write(buf, 0, n);
		in.close();
		return bos.toByteArray();
	}
}

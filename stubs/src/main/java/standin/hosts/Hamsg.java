package standin.hosts;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host program hamsg (run by stubs/bin/hamsg), as the agent log viewer calls it:
 * <pre>
 * hamsg -tail N -gui [-otype RES -oname resource] -lang lc Type_A
 * </pre>
 * Reads &lt;log dir&gt;/Type_A.log (-Dvcs.log, default /var/VRTSvcs/log) as the engine stand-in
 * writes it, one record a line: "yyyy/MM/dd HH:mm:ss VCS SEVERITY V-16-c-n text". Prints the last N
 * records (of the named resource, if given) in the -gui form: records separated by {@@@}, fields by
 * {@@}: severity (0 critical .. 4 info), text, object tag (6, a resource), epoch seconds, message
 * id (c &lt;&lt; 16 | n). A log not written yet gives no records.
 */
public class Hamsg {

	static final String[] SEVERITIES = { "CRITICAL", "ERROR", "WARNING", "NOTICE", "INFO" };
	static final Pattern RECORD =
		Pattern.compile("(\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d) VCS (\\w+) V-16-(\\d+)(?:-(\\d+))? (.*)");
	static final int OBJECT_TAG_RES = 6;

	public static void main(String[] args) throws Exception {
		int tail = Integer.MAX_VALUE;
		String resource = null;
		String log = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-tail"))
				tail = Integer.parseInt(args[++i]);
			else if (args[i].equals("-oname"))
				resource = args[++i];
			else if (args[i].equals("-otype") || args[i].equals("-lang"))
				i++;
			else if (!args[i].startsWith("-"))
				log = args[i];
		}
		if (log == null) {
			System.err.println("usage: hamsg [-tail N] -gui [-otype RES -oname resource] [-lang lc] <log>");
			System.exit(1);
		}
		File file = new File(System.getProperty("vcs.log", "/var/VRTSvcs/log"), log + ".log");
		Vector records = new Vector();
		if (file.exists()) {
			SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = r.readLine()) != null) {
				Matcher m = RECORD.matcher(line);
				if (!m.matches() || m.group(5).trim().length() == 0)
					continue;
				if (resource != null && !names(m.group(5), resource))
					continue;
				// V-16-c-n is message n of category c, V-16-n a message without category
				int id = m.group(4) == null ? Integer.parseInt(m.group(3))
					: Integer.parseInt(m.group(3)) << 16 | Integer.parseInt(m.group(4));
				records.addElement(severity(m.group(2)) + "{@@}" + m.group(5).trim() + "{@@}" + OBJECT_TAG_RES
					+ "{@@}" + date.parse(m.group(1)).getTime() / 1000 + "{@@}" + id);
			}
			r.close();
		}
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		for (int i = Math.max(0, records.size() - tail); i < records.size(); i++)
			out.print(records.elementAt(i) + "{@@@}");
		out.flush();
	}

	static int severity(String name) {
		for (int i = 0; i < SEVERITIES.length; i++)
			if (SEVERITIES[i].equals(name))
				return i;
		return SEVERITIES.length - 1;
	}

	/** Whether the text names the resource as a word of its own. */
	static boolean names(String text, String resource) {
		String[] words = text.split("[^A-Za-z0-9_-]+");
		for (int i = 0; i < words.length; i++)
			if (words[i].equals(resource))
				return true;
		return false;
	}
}

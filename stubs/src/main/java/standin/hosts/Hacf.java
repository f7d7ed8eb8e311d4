package standin.hosts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.studio.io.DefaultAttrs;
import vrts.vxcs.studio.io.HaParser;

/**
 * Stand-in for the host program hacf (run by stubs/bin/hacf). Configuration (types.cf, main.cf),
 * types and template (.tf) files hold ha command lines in the engine stand-in's form, one a line,
 * as the GUI's HACmdImpl reads them: words, and values in double quotes where they are empty,
 * hold blanks or start with '-'. hacf turns them into the lines the GUI parses (HaParser,
 * TmplParser, ImportTypeDialog) and back:
 * <pre>
 * -typetocmd file                   the type definitions of a types file
 * -tftocmd file [-engine | -sim | -typesfile f]   the lines of a template
 * -cftocmd dir                      dir/types.cf then dir/main.cf (to dir/main.cmd without -display)
 * -default [-dest dir] -all         the default Cluster, Group and System attributes
 * -cmdtocf dir                      the GUI's dir/main.cmd as dir/types.cf and dir/main.cf
 * [-sim] -verify dir                checks that dir/types.cf and dir/main.cf define what they use
 * </pre>
 * For the GUI the attribute options are spelt out (-integer, no -scalar, no -temp) and values
 * are quoted with \" and \\ escaped; with -ce (for the GUI's own parsers) a value starting with
 * '-' or '%' gets a '%' in front, as in main.cmd. -port is accepted and ignored.
 */
public class Hacf {

	/** Object classes of haattr that are not resource types. */
	static final String[] CLASSES = { "Cluster", "Group", "System", "Snmp", "Heartbeat",
		"RCluster", "RSystem", "RGroup", "RResource" };
	/** Attribute options as the GUI spells them, by the prefixes HACmdGen accepts. */
	static final String[][] OPTIONS = { { "-int", "-integer" }, { "-str", "-string" },
		{ "-i18nstr", "-i18nstring" }, { "-bool", "-boolean" }, { "-sta", "-state" },
		{ "-vec", "-vector" }, { "-key", "-keylist" }, { "-asso", "-assoc" } };

	/**
	 * The GUI's own default Cluster, Group and System attributes, and SysInfo, which names this
	 * machine's platform (as the engine stand-in's systems do) for the editor's attribute rules.
	 */
	static class Defaults extends DefaultAttrs {
		static String all() {
			return m_strClusDef + "\n" + m_strGrpDef + m_strSysDef
				+ "haattr -add System SysInfo -string \"" + System.getProperty("os.name") + ":\"\n";
		}
	}

	/** One word of a command line; values are the words that are not options. */
	static class Word {
		String text;
		boolean value;
		Word(String text, boolean value) { this.text = text; this.value = value; }
	}

	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		String action = null;
		String target = null;
		boolean display = false;
		boolean ce = false;
		for (int i = 0; i < args.length; i++) {
			String a = args[i];
			if (a.equals("-typetocmd") || a.equals("-tftocmd") || a.equals("-cftocmd")
					|| a.equals("-cmdtocf") || a.equals("-verify")) {
				action = a;
				if (i + 1 < args.length) {
					target = args[++i];
					// a quoted path with blanks arrives in pieces (Runtime.exec splits on blanks)
					while (target.startsWith("'") && !target.endsWith("'") && i + 1 < args.length)
						target += " " + args[++i];
					target = unquote(target);
				}
			} else if (a.equals("-default")) {
				action = a;
			} else if (a.equals("-ce")) {
				ce = true;
			} else if (a.equals("-display")) {
				display = true;
			} else if (a.equals("-dest") || a.equals("-typesfile") || a.equals("-port")) {
				// The value after -dest, -typesfile or -port is skipped and has no effect in this
				// stub, so -cftocmd always writes main.cmd into the configuration directory
				// itself, unlike hacf, which writes it to the -dest directory.
				i++;
			}
		}
		if (action == null || (target == null && !action.equals("-default")))
			fail("usage: hacf -typetocmd|-tftocmd file | -cftocmd|-cmdtocf|-verify dir | -default [-display] [-ce]");

		Vector lines = new Vector();
		if (action.equals("-typetocmd")) {
			Vector all = read(new File(target));
			for (int i = 0; i < all.size(); i++)
				if (isTypeLine((Vector) all.elementAt(i)))
					lines.addElement(all.elementAt(i));
		} else if (action.equals("-tftocmd")) {
			lines = read(new File(target));
		} else if (action.equals("-default")) {
			lines = parse(Defaults.all(), "default attributes");
		} else if (action.equals("-cftocmd")) {
			lines = configLines(new File(target));
			if (!display) {
				write(lines, new File(target, "main.cmd"), true, true);
				System.exit(0);
			}
		} else if (action.equals("-cmdtocf")) {
			cmdToCf(new File(target));
			System.exit(0);
		} else {
			verify(new File(target), out);
			System.exit(0);
		}
		out.print(toGui(lines, ce));
		out.flush();
		System.exit(0);
	}

	/** The lines of dir/types.cf, then those of dir/main.cf. */
	static Vector configLines(File dir) {
		Vector lines = read(new File(dir, "types.cf"));
		lines.addAll(read(new File(dir, "main.cf")));
		return lines;
	}

	static String toGui(Vector lines, boolean ce) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
			sb.append(forGui((Vector) lines.elementAt(i), ce)).append('\n');
		return sb.toString();
	}

	/** main.cmd as the GUI writes it: type definitions to types.cf, everything else to main.cf. */
	static void cmdToCf(File dir) throws IOException {
		Vector types = new Vector();
		Vector main = new Vector();
		StringTokenizer st = new StringTokenizer(text(new File(dir, "main.cmd")), "\r\n");
		while (st.hasMoreTokens()) {
			Vector tokens = HaParser.parseLine(st.nextToken());
			if (tokens.size() == 0)
				continue;
			Vector line = new Vector();
			for (int i = 0; i < tokens.size(); i++) {
				String t = (String) tokens.elementAt(i);
				boolean value = i > 0 && isValue(t);
				line.addElement(new Word(value ? HaParser.removePercentage(t) : t, value));
			}
			(isTypeLine(line) ? types : main).addElement(line);
		}
		// the users, administrators and mode, which the offline editor does not carry, stay as they were
		String kept = "";
		Set saved = new HashSet();
		for (int i = 0; i < main.size(); i++)
			saved.add(forEngine((Vector) main.elementAt(i)));
		File cf = new File(dir, "main.cf");
		StringTokenizer old = new StringTokenizer(cf.exists() ? text(cf) : "", "\r\n");
		while (old.hasMoreTokens()) {
			String l = old.nextToken();
			if (l.startsWith("hausermgmt ") || l.startsWith("haclus -modify Administrators ") || l.startsWith("haclus -modify VCSMode ")) {
				if (!saved.contains(l))
					kept += l + "\n";
			}
		}
		write(types, new File(dir, "types.cf"), false, false);
		write(main, cf, false, false);
		Writer w = new OutputStreamWriter(new FileOutputStream(cf, true), "UTF-8");
		w.write(kept);
		w.close();
	}

	static boolean isTypeLine(Vector line) {
		String cmd = word(line, 0);
		if (cmd.equals("hatype"))
			return true;
		if (!cmd.equals("haattr") || line.size() < 3)
			return false;
		String obj = word(line, 2);
		if ((obj.equals("-static") || obj.equals("-temp")) && line.size() > 3)
			obj = word(line, 3);
		for (int i = 0; i < CLASSES.length; i++)
			if (CLASSES[i].equals(obj))
				return false;
		return true;
	}

	/** Every resource names a defined type and group; every resource command a defined resource. */
	static void verify(File dir, PrintStream out) {
		Vector lines = configLines(dir);
		Set types = new HashSet();
		Set groups = new HashSet();
		Set resources = new HashSet();
		StringBuffer errors = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			Vector line = (Vector) lines.elementAt(i);
			String cmd = word(line, 0) + " " + word(line, 1);
			String name = word(line, 2);
			if (cmd.equals("hatype -add")) {
				types.add(name);
			} else if (cmd.equals("hagrp -add")) {
				groups.add(name);
			} else if (cmd.equals("hares -add")) {
				if (!types.contains(word(line, 3)))
					errors.append("VCS ERROR V-16-1 Resource " + name + ": type " + word(line, 3) + " is not defined\n");
				else if (!groups.contains(word(line, 4)))
					errors.append("VCS ERROR V-16-1 Resource " + name + ": group " + word(line, 4) + " is not defined\n");
				resources.add(name);
			} else if (word(line, 0).equals("hares") && !resources.contains(name)) {
				errors.append("VCS ERROR V-16-1 Resource " + name + " is not defined\n");
			}
		}
		if (errors.length() > 0) {
			out.print(errors);
			out.flush();
			System.exit(1);
		}
	}

	static String word(Vector line, int i) {
		return i < line.size() ? ((Word) line.elementAt(i)).text : "";
	}

	static String text(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), "UTF-8");
		} catch (IOException e) {
			fail("VCS ERROR V-16-1 Cannot read " + f.getPath() + ": " + e);
			return null;
		}
	}

	static Vector read(File f) {
		return parse(text(f), f.getPath());
	}

	/** Lines of words; blank lines and # comments are skipped. */
	static Vector parse(String text, String source) {
		Vector lines = new Vector();
		StringTokenizer st = new StringTokenizer(text, "\r\n");
		while (st.hasMoreTokens()) {
			String s = st.nextToken().trim();
			if (s.length() == 0 || s.startsWith("#"))
				continue;
			Vector line = words(s);
			if (line.size() < 2)
				fail("VCS ERROR V-16-1 " + source + ": not a command: " + s);
			lines.addElement(line);
		}
		return lines;
	}

	/** Splits on blanks; a word in double quotes is a value and may hold blanks. */
	static Vector words(String s) {
		Vector line = new Vector();
		int i = 0;
		while (i < s.length()) {
			if (Character.isWhitespace(s.charAt(i))) {
				i++;
			} else if (s.charAt(i) == '"') {
				int end = s.indexOf('"', i + 1);
				if (end < 0)
					end = s.length();
				line.addElement(new Word(s.substring(i + 1, end), true));
				i = end + 1;
			} else {
				int end = i;
				while (end < s.length() && !Character.isWhitespace(s.charAt(end)))
					end++;
				String t = s.substring(i, end);
				line.addElement(new Word(t, line.size() > 0 && isValue(t)));
				i = end;
			}
		}
		return line;
	}

	/** An unquoted word is an option if it starts with '-' and is not a number. */
	static boolean isValue(String t) {
		return !t.startsWith("-") || t.matches("-[0-9]+");
	}

	/** A line for the GUI's parsers: attribute options spelt out, values quoted as needed. */
	static String forGui(Vector line, boolean ce) {
		boolean attr = word(line, 0).equals("haattr");
		StringBuffer sb = new StringBuffer(word(line, 0));
		for (int i = 1; i < line.size(); i++) {
			Word w = (Word) line.elementAt(i);
			String t = w.text;
			if (!w.value) {
				if (attr && (t.startsWith("-sca") || t.equals("-temp")))
					continue;
				for (int j = 0; attr && !t.equals("-static") && j < OPTIONS.length; j++)
					if (t.startsWith(OPTIONS[j][0]))
						t = OPTIONS[j][1];
				sb.append(' ').append(t);
				continue;
			}
			if (ce && (t.startsWith("-") || t.startsWith("%")))
				t = "%" + t;
			if (t.length() == 0 || t.startsWith("-") || t.indexOf(' ') >= 0 || t.indexOf('\t') >= 0
					|| t.indexOf('"') >= 0 || t.indexOf('\\') >= 0)
				t = '"' + t.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
			sb.append(' ').append(t);
		}
		return sb.toString();
	}

	/** A line in the engine's form: values quoted where they are empty, hold blanks or start with '-'. */
	static String forEngine(Vector line) {
		StringBuffer sb = new StringBuffer(word(line, 0));
		for (int i = 1; i < line.size(); i++) {
			Word w = (Word) line.elementAt(i);
			String t = w.text;
			if (w.value && (t.length() == 0 || t.startsWith("-") || t.indexOf(' ') >= 0 || t.indexOf('\t') >= 0))
				t = '"' + t + '"';
			sb.append(' ').append(t);
		}
		return sb.toString();
	}

	static void write(Vector lines, File f, boolean gui, boolean ce) throws IOException {
		PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
		if (gui) {
			w.print(toGui(lines, ce));
		} else {
			for (int i = 0; i < lines.size(); i++)
				w.print(forEngine((Vector) lines.elementAt(i)) + "\n");
		}
		w.close();
		if (w.checkError())
			fail("VCS ERROR V-16-1 Cannot write " + f.getPath());
	}

	/** The offline editor passes the directory as a shell-quoted word: '/dir'. */
	static String unquote(String s) {
		if (s.length() > 1 && s.startsWith("'") && s.endsWith("'"))
			return s.substring(1, s.length() - 1).replace("'\\''", "'");
		return s;
	}

	static void fail(String message) {
		System.err.println(message);
		System.exit(1);
	}
}

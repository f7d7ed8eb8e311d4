/*
 * Loads a simple key=value text file in a given encoding into a map at construction, then answers
 * lookups by key. Lines starting with "#" and lines without "=" are skipped. The key is all text
 * before the first "=", untrimmed, and the value is the rest, so "a=b=c" maps "a" to "b=c". A
 * later line with the same key replaces the earlier value. Open or read failures surface as the
 * unchecked PropertiesParserException.
 */
package vrts.vxcs.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Utility class for parsing .properties file.
 *
 */
public class PropertiesParser{
	private HashMap map = new HashMap();
	private String propertiesfile = null;

	public PropertiesParser(String propertiesfile,String encoding){
		this.propertiesfile = propertiesfile;
		File file = new File(propertiesfile);

		try {
			InputStreamReader in = new InputStreamReader(new FileInputStream(file), encoding);
			BufferedReader buffreader = new BufferedReader(in);
			String readline = null;
			int index = -1;
			while ((readline = buffreader.readLine()) != null){
				if(readline.startsWith("#"))
					continue;
				if((index = readline.indexOf('='))==-1)
					continue;
				String key = readline.substring(0,index);
				String value = readline.substring(index + 1);
				
				// Turn escaped "\n" sequences into real line breaks
				if(value.indexOf("\\n")!=-1)
					value = PropertiesParser.replacePattern( value, "\\n", "\n");
				map.put(key,value);
			}
			buffreader.close();
		} catch (UnsupportedEncodingException uee){
			throw new PropertiesParserException("Character encoding" + encoding + " not supported by Properties parser.");
		} catch (FileNotFoundException e){
			throw new PropertiesParserException("File " + propertiesfile + " not present.");
		} catch (IOException ioe){
			throw new PropertiesParserException("File " + propertiesfile +" could not be read.");
		}
	}

	/**
	 * Returns null for keys that were not in the file.
	 */
	public String get(String key) {
		return (String)map.get(key);
	}

	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer("{");
		Iterator keyval = map.keySet().iterator();
		while(keyval.hasNext()){
			String key = (String) keyval.next();
			sb.append("(\"" + key + "\",\"" + get(key) + "\")");
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Prints the parsed map and one lookup, but only when debug mode is on.
	 */
	public static void main (String[] args) {
		PropertiesParser pp = new PropertiesParser("d:\\thorgui\\agentdesc.properties.txt", "UTF-8");
		if(PseudoLogger.isDebug())
		{
			System.out.println(pp);
		}
		if(PseudoLogger.isDebug())
		{
			System.out.println(pp.get("Solaris.Application.Description"));
		}
	}
	
	/**
	 * Replaces every literal occurrence of pattern, scanning left to right and continuing after
	 * each replacement, so inserted text is never rescanned. Tracing ("a-b-c", "-", "+"): "a+" is
	 * built with "b-c" left, then "a+b+" with "c" left, and the tail gives "a+b+c". Input without
	 * the pattern is returned unchanged.
	 */
	public static String replacePattern(String in, String pattern, String newpat)
	{
		// See if pattern is present in input String
		int index = in.indexOf(pattern);
	
		// If pattern not present.
		if(index == -1)
		{
			return in;
		}
		
		String result = "";
		
		// while pattern is found, replace it and continue with the rest
		while(index != -1)
		{
			String sPart1 = in.substring(0, index);
			String sPart2 = in.substring(index + pattern.length());
			
			result += sPart1 + newpat;
			in = sPart2;
			index = in.indexOf(pattern);
			if(index == -1)
			{
				result += sPart2;
			}
		}
		
		return result;
	}
}

/*
 * Converts attribute XML files into a properties file through AttributePoolParser. A constructor
 * picks a mode and fills m_xmls with tag-to-file pairs, then readAllXMLs parses each file into
 * m_propLines, and write prints those lines in insertion order. In agent mode a catalog lists
 * agents and their files; in object mode one file is read for six fixed object kinds. Any failure
 * prints a message and ends the JVM with status 1 instead of throwing.
 */
package vrts.vxcs.util.attrpool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

import vrts.vxcs.util.PseudoLogger;

public class XmlToProp 
{
	private String m_propFile;
	private String m_plat;
	private boolean m_isVCSObjectFile = false;
	/**
	 * Tag name to XML path; LinkedHashMap keeps catalog order, and a repeated name keeps its first
	 * position but takes the later path.
	 */
	private LinkedHashMap m_xmls;
	/**
	 * Keys starting with "#comment" are section headers that writePropFile prints as a blank line
	 * plus the value.
	 */
	private LinkedHashMap m_propLines;
	
	/**
	 * All parsing happens here, so a bad file ends the process before write is called.
	 */
	public XmlToProp(String plat, String catalogFile, String propFile)
	{
		m_propFile = propFile;
		m_plat = plat;
		m_xmls = new LinkedHashMap();
		fillXmls(catalogFile);
		m_propLines = new LinkedHashMap();
		readAllXMLs(); 
	}

	public XmlToProp(String xmlFile, String propFile)
	{
		m_isVCSObjectFile = true;
		m_xmls = new LinkedHashMap();
		m_xmls.put("Cluster",xmlFile);
		m_xmls.put("Group",xmlFile);
	    m_xmls.put("System",xmlFile);
	    m_xmls.put("Type",xmlFile);
	    m_xmls.put("Heartbeat",xmlFile);
	    m_xmls.put("Resource",xmlFile);
	    m_propFile = propFile;
	    m_propLines = new LinkedHashMap();
		readAllXMLs(); 
	}
	
	public void write()
	{
		writePropFile();
	}

	
	public void fillXmls(String fName)
	{
		try
		{
	
			FileInputStream fin = new FileInputStream(fName);
			InputStreamReader inputReader = new InputStreamReader(fin);
			BufferedReader reader = new BufferedReader(inputReader);
			
			String line = null;
			int space = -1;
			
			// Each non-blank, non-# line splits at its first space, e.g. "Mount xml/Mount.xml"
			// maps Mount to xml/Mount.xml; a line with no space aborts the run.
			while ( ( line = reader.readLine( )) != null) 
			{
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				
				if ((space = line.indexOf(' ')) != -1)
				{
					m_xmls.put(line.substring(0,space), line.substring(space+1));
				}
				else
				{
					printError();
					if (PseudoLogger.isDebug()) System.out.println("Incorrect format of xml file:" + line);
					System.exit(1);
				}
			}
			reader.close();
		}
		catch(Exception e) 
		{
			printError();
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	public void readAllXMLs()
	{
		Set keys = m_xmls.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) 
		{
			String agent = (String) iter.next();
			String xml = (String) m_xmls.get(agent);
			readXML(agent , xml);	
		}
	}

	private void readXML(String agent, String xml)
	{
		if(PseudoLogger.isDebug()) System.out.println("+----Processing xml file '" + xml + "' for agent '" + agent + "'");
		
		m_propLines.put("#comment"+agent,"#" + agent + " attributes");
		
		String desStr = "";
		String possStr = "";
		String pprefix = "";
		String agentName = agent;
		
		// Agent mode always looks up the literal tag "agent", while keys carry platform and agent,
		// e.g. linux.Mount.MountPoint.Description; object mode uses the kind, e.g. Cluster, as
		// both tag and prefix.
		if (!m_isVCSObjectFile)
		{
			pprefix = m_plat + "." + agentName + ".";
			agentName = "agent";
		}
		else
		{
			pprefix = agent + ".";
		}
		
		try 
		{
			AttributePoolParser ap = new AttributePoolParser(xml);
			
			if (!m_isVCSObjectFile)
			{
				desStr = getDesStr(ap.getAgentDescription(agentName));
				if (desStr != null) m_propLines.put(pprefix  + "agent_description", desStr);
			}
			
			String [] attrName = ap.getAttributeNames(agentName);
			for( int i = 0; i < attrName.length; i++ )
			{
				// Skips the whitespace entries that getAttributeNames returns between elements.
				if( ! attrName[i].equals("#text") )
				{
					if(PseudoLogger.isDebug()) System.out.println("Converting attribute '" + attrName[i] + "'");			
					
					// The parser falls back to the attribute name, so every attribute gets a
					// Description line; PossibleValues is written only when at least one value was
					// found.
					desStr = getDesStr(ap.getDescriptionforAttribute(attrName[i], agentName));
					possStr = getPossStr(ap.getPossibleValues(attrName[i], agentName));
				    
					m_propLines.put(pprefix + attrName[i] + ".Description", desStr); 
					if (possStr != null) m_propLines.put(pprefix + attrName[i] + ".PossibleValues", possStr); 
					
					// The catch takes any Exception, so when the element lacks keyname or
					// valuename the resulting NullPointerException is swallowed and the line is
					// omitted.
					try { 
						 String keyname = ap.getKeyNameForAttribute(attrName[i],agentName);
						 if (keyname != null) m_propLines.put(pprefix + attrName[i] + ".keyname", keyname); 
						}catch (Exception AttributePoolException) {}
					
					try 
					{
						String valuename = ap.getValueNameForAttribute(attrName[i],agentName);
						if (valuename != null) m_propLines.put(pprefix + attrName[i] + ".valuename", valuename);
					}catch (Exception AttributePoolException){}
		
					
				}
			}
		}
		catch(AttributePoolException ape)
		{
			printError();
			ape.printStackTrace();
			System.exit(1);
		}
	}
	
	private void writePropFile()
	{
		try
		{
			if (PseudoLogger.isDebug()) System.out.println("+----Start saving propeties file");
			PrintWriter writer = new PrintWriter(new FileOutputStream(m_propFile));
			
			Set keys = m_propLines.keySet();
			for (Iterator iter = keys.iterator(); iter.hasNext();) 
			{
				String key = (String) iter.next();
				String value = (String) m_propLines.get(key);	
				
				if (key.startsWith("#comment"))
				{
					writer.println();
					writer.println(value);
				}
				else
				{
					writer.println(key + "=" + value);
				}
			}
			
			writer.flush();
			writer.close();
			if (PseudoLogger.isDebug()) System.out.println("+----End saving propeties file");
		} 
		catch (Exception e)
		{
			printError();
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	
	/**
	 * Joins with commas and no spaces, e.g. {"a","b","c"} gives "a,b,c".
	 */
	private String getPossStr(Object [] objs)
	{
		
		if (objs == null) return null;
		
		String value = "";
		for( int i = 0; i < objs.length; i++)
	    {
			if (i == objs.length - 1)
			value += objs[i];
			else
			value += objs[i] + ",";	
	    }
		
		return value;
	}
	
	/**
	 * Writes each newline as backslash and n, keeping a multi-line description on one properties
	 * line.
	 */
	private String getDesStr(String value)
	{
		if (value == null) return null;
		return replacePattern (value,"\n","\\n");
	}
	
	public static void main(String[] args)
	{
		XmlToProp attrPoolToProp = null;
		
		if (args.length == 0)
		{
			printUsage();
			System.exit(1);
		}
		else if (args[0].equals("-agent") || args[0].equals("-clus"))
		{
		
			// -agent needs platform, catalog and output paths (4 args), -clus needs XML and output
			// paths (3); usage appears only when PseudoLogger.isDebug() is true.
			if (args[0].equals("-agent") && args.length != 4)
			{
				printUsage();
				System.exit(1);
			}
			else if (args[0].equals("-clus") && args.length!= 3)
			{
				printUsage();
				System.exit(1);
			}	
		}
		else
		{
			printUsage();
			System.exit(1);
		}
		
		if (args[0].equals("-agent"))
		{
			attrPoolToProp = new XmlToProp(args[1],args[2],args[3]);
			attrPoolToProp.write();
		}
		
		if (args[0].equals("-clus"))
		{
			attrPoolToProp = new XmlToProp(args[1],args[2]);
			attrPoolToProp.write();
		}
	}
	
	public static void printUsage()
	{
		if (PseudoLogger.isDebug()) System.out.println("Usage:");
		if (PseudoLogger.isDebug()) System.out.println("  AttrPoolToProp -agent <Platform> <Path of catalog file> <Path of Properties file>");
		if (PseudoLogger.isDebug()) System.out.println("  AttrPoolToProp -clus <Path of cluster_attrs.xml> <Path of Properties file>");
	}
	
	public static void printError()
	{		
		if (PseudoLogger.isDebug()) System.out.println("+++++++++++++ERR_XML_TO_PROP++++++++++++++++");
		if (PseudoLogger.isDebug()) System.out.println("Error in generation of properties file:");
	}
	
	
  /**
   * Replaces every non-overlapping match left to right: for "a\nb" with a newline pattern it
   * appends "a" plus the replacement, keeps "b", finds no more and appends "b". Input without the
   * pattern is returned as is.
   */
  public static String replacePattern (String inputStr,String pattern,String replaceStr )
  {
	  String newString = "";
	  int check = inputStr.indexOf(pattern);
	  
	  if (check == -1) return inputStr;
	  
	  while(check != -1)
	  {
		  String  part1 = inputStr.substring(0,check);
		  String  part2 = inputStr.substring(check+pattern.length());
		  
		  newString += part1 + replaceStr ;

		  inputStr = part2;

		  check = inputStr.indexOf(pattern);
		  if (check == -1) newString += part2;
	  }
	  
	  return newString;
  }

}

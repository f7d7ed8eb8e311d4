/*
 * Parses one attribute-pool XML file into a DOM tree at construction and answers read-only queries
 * against it. Most lookups go through getAttributeNode, which takes the first element named after
 * the agent, then that element's "attributes" child, then the child element named after the
 * attribute. The flag and name getters read one XML attribute from that element. The check queries
 * go through getDoppInfoNode to the agent's "vfdinfo" child and match its "check" children by
 * their name attribute. The parsed document is the only state the queries read; it is set once and
 * never modified, so queries can run in any order.
 */
package vrts.vxcs.util.attrpool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class AttributePoolParser
{

  /**
   * Every query reads this tree with getElementsByTagName, which searches all descendants in
   * document order, and then takes item(0), so only the first element with a given tag is ever
   * used.
   */
  Document document;
  NodeList nodelist = null;

  //we assume the xml has only one definition represented by 1 tag

  public static String EDITABLE     = "editable";
  /**
   * Names of XML attributes looked up on an element; the boolean ones are compared with TRUE
   * ignoring case, so "True" counts but "yes" reads as false.
   */
  public static String TYPE         = "type";
  public static String DIMENSION    = "dimension";
  public static String MUSTCONFIGURE="mustconfigure";
  public static String UNIQUE       = "unique";
  public static String IMPORTANT    = "important";
  public static String CTEAMONLY    = "cteamonly";
  public static String ISVCSAGENCRYPT = "isvcsagencrypt";
  public static String POSSIBLEVALUES = "possiblevalues";
  public static String RANGE        = "range";
  public static String VALUE        = "value";
  public static String PERSISTENT   = "persistent";
  public static String DISPLAYNAME  = "displayname";
  public static String DEFAULT      = "default";
  public static String KEYNAME      = "keyname";
  public static String VALUENAME    = "valuename";
  public static String TRUE         = "true";
  public static String YES          = "Yes";
  /**
   * An element name, not an XML attribute: the child whose text getDescriptionforAttribute
   * returns.
   */
  public static String DESCRIPTION  = "attr_description";

  /**
   * Used only as the prefix of AttributePoolException messages.
   */
  private String filename = null;

  private HashMap attMap = new HashMap();

  /**
   * Parses eagerly, so I/O and XML errors all surface here as AttributePoolException with the
   * message "<filename>-><reason>", and a constructed object always has a document.
   */
  public AttributePoolParser(String filename)throws AttributePoolException
  {
    this.filename = filename;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // external entities are not resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      FileInputStream fi = new FileInputStream(filename);
      // Handing the parser characters rather than bytes makes the file decode as UTF-8 whatever
      // encoding its XML declaration names.
      document = builder.parse(new InputSource(new InputStreamReader(fi, "UTF-8")));
    }catch(SAXParseException spe)
    {
      // SAXParseException is a subclass of SAXException, so it must be caught first to keep its
      // line number and system id in the message.
      throw new AttributePoolException(filename,
                 "Parsing error, line " + spe.getLineNumber() + 
                 ", uri " + spe.getSystemId() + "." + spe.getMessage());
    }
    catch (SAXException sxe) 
    {
      throw new AttributePoolException(filename, "Parsing error." + sxe.getMessage());
    }
    catch(ParserConfigurationException pce) 
    {
      throw new AttributePoolException(filename, "Parsing error." + pce.getMessage());
    }catch (java.io.IOException ioe) 
    {
      throw new AttributePoolException(filename, "Error in getting information from the Attribute pool");
    } 
  }

  public static void main(String[] args) throws AttributePoolException {
    String fn = "my.xml";
    AttributePoolParser ap = new AttributePoolParser(fn);
  }
  
  private void containsAttribute(String atName)
  {
	  Node n = document.getElementsByTagName(atName).item(0);
	  NodeList children = n.getChildNodes();
	  String [] childrenNames = new String[children.getLength()];
	  for(int i=0;i<children.getLength();i++)
	  {
	    childrenNames[i] = children.item(i).getNodeName();
	  }
	  attMap.put(atName,childrenNames);
  }
  
  /**
   * Returns the trimmed text of the first attr_description child that has a text node, else the
   * attribute name itself, so the result is never null. For <Size><attr_description> Disk size
   * </attr_description></Size> it returns "Disk size"; an unknown agent or attribute throws from
   * getAttributeNode.
   */
  public String getDescriptionforAttribute(String attribute, String agent) throws AttributePoolException
  {
	  String desc = attribute;
	  Node sn = getAttributeNode(attribute, agent);
	  NodeList children = sn.getChildNodes();

      for (int j = 0; j < children.getLength(); j++)
      {
          Node child = children.item(j); 
          String nodeName = child.getNodeName();
          
          if( child.getNodeName().equals(DESCRIPTION))
          {
              String tempdesc = getNodeText(child);
              if(tempdesc != null)
              {
                 desc = tempdesc.trim();
                 break;
              }
          }
      }
      
      return desc;
  }

 /**
  * Returns the trimmed value of the first direct "#text" child, or null when there is none, such
  * as for an empty element. Text in nested elements or in CDATA sections (named "#cdata-section")
  * is not seen, and whitespace before a child element comes back as "".
  */
 private String getNodeText(Node node)
 {
    NodeList children = node.getChildNodes();
    for (int j = 0; j < children.getLength(); j++)
    {
        Node child = children.item(j); 
        if( child.getNodeName().equals("#text"))
        {
            String value = child.getNodeValue();
            if(value != null)
    	       return value.trim();
        }
    }
   return null;
 }
 
 /**
  * The element must carry displayname: getNamedItem gives null for a missing XML attribute, and
  * getNodeValue then throws NullPointerException, not AttributePoolException; the same holds for
  * every single-attribute getter below.
  */
 public String getAttributeDisplayName(String attribute, String agent) throws AttributePoolException
 {
   String displayname = null;
   Node sn = getAttributeNode(attribute, agent);
   displayname = sn.getAttributes().getNamedItem(DISPLAYNAME).getNodeValue();
   return displayname; 
 }
  
  public String getAttributeDefaultValue(String attribute, String agent) throws AttributePoolException
  {
    String defaultvalue = null;
    Node sn = getAttributeNode(attribute, agent);
    defaultvalue = sn.getAttributes().getNamedItem(DEFAULT).getNodeValue();
    return defaultvalue;
  }
    
  /**
   * True only when editable equals "true" ignoring case; the other is...() flag getters follow the
   * same rule.
   */
  public boolean isAttributeEditable(String attribute, String agent) throws AttributePoolException
  {
    boolean editable = false;
    Node sn = getAttributeNode(attribute, agent);
    String edit = sn.getAttributes().getNamedItem(EDITABLE).getNodeValue();
    editable = edit.equalsIgnoreCase(TRUE);
    return editable;
  }

  public boolean isAttributeUnique(String attribute, String agent) throws AttributePoolException
  {
    boolean unique = false;
    Node sn = getAttributeNode(attribute, agent);
    String uniq = sn.getAttributes().getNamedItem(UNIQUE).getNodeValue();
    unique = uniq.equalsIgnoreCase(TRUE);
    return unique;
  }
  
  public boolean isAttributePersistent(String attribute, String agent) throws AttributePoolException
  {
    boolean persistent = false;
    Node sn = getAttributeNode(attribute, agent);
    String persis = sn.getAttributes().getNamedItem(PERSISTENT).getNodeValue();
    persistent = persis.equalsIgnoreCase(TRUE);
    return persistent;
  }

  public boolean isAttributeMustConfigure(String attribute, String agent) throws AttributePoolException
  {
    boolean mustConfigure = false;
    Node sn = getAttributeNode(attribute, agent);
    String mustConf = sn.getAttributes().getNamedItem(MUSTCONFIGURE).getNodeValue();
    mustConfigure = mustConf.equalsIgnoreCase(TRUE);
    return mustConfigure;
  }
  
  /**
   * Reads the agent element directly, without the empty-list check of getAttributeNode, so the
   * agent must exist in the file. Returns false for a null agent, for no info_implemented child
   * with text, or for text other than "Yes" ignoring case.
   */
  public boolean isInfoImplemented(String agent) throws AttributePoolException
  {
	  boolean isImpl =  false;
	  String info = null;
	  if (agent != null)
      {
          Node sn = document.getElementsByTagName(agent).item(0);
          NodeList children = sn.getChildNodes();

          for (int j = 0; j < children.getLength(); j++)
          {
              Node child = children.item(j); 
              if( child.getNodeName().equals("info_implemented"))
              {
                  info = getNodeText(child);
                  if (info != null)
                    break;
              }
          }
      }
	  
	  if (info != null)
	    isImpl =  info.trim().equalsIgnoreCase(YES);;
	  
	  return isImpl ;
  }

  public boolean isAttributeImportant(String attribute, String agent) throws AttributePoolException
  {
    boolean important = false;
    Node sn = getAttributeNode(attribute, agent);
    String imp = sn.getAttributes().getNamedItem(IMPORTANT).getNodeValue();
    important = imp.equalsIgnoreCase(TRUE);
    return important;
  }

  public boolean isCTeamOnlyAttribute(String attribute, String agent) throws AttributePoolException
  {
    boolean cteamonly = false;
    Node sn = getAttributeNode(attribute, agent);
    String cteam = sn.getAttributes().getNamedItem(CTEAMONLY).getNodeValue();
    cteamonly = cteam.equalsIgnoreCase(TRUE);
    return cteamonly;
  }
  
  public boolean isVCSAgEncryptAttribute(String attribute, String agent) throws AttributePoolException
  {
    boolean vcsagencrypt = false;
    Node sn = getAttributeNode(attribute, agent);
    String vnencrypt = sn.getAttributes().getNamedItem(ISVCSAGENCRYPT).getNodeValue();
    vcsagencrypt = vnencrypt.equalsIgnoreCase(TRUE);
    return vcsagencrypt;
  }


  /**
   * XmlToProp calls this inside a catch-all, so an element without keyname just yields no keyname
   * line there.
   */
  public String getKeyNameForAttribute(String attribute, String agent) throws AttributePoolException
  {
    String keyName = null;
    Node sn = getAttributeNode(attribute, agent);
    keyName = sn.getAttributes().getNamedItem(KEYNAME).getNodeValue();
    return keyName;
  }

  public String getValueNameForAttribute(String attribute, String agent) throws AttributePoolException
  {
    String valueName = null;
    Node sn = getAttributeNode(attribute, agent);
    valueName = sn.getAttributes().getNamedItem(VALUENAME).getNodeValue();
    return valueName;
  }

  /**
   * Collects the trimmed text of each value child of the first possiblevalues child, in document
   * order, skipping value elements without text. Returns null, not an empty array, when nothing
   * was collected; XmlToProp relies on that null.
   */
  public Object[] getPossibleValues(String attribute, String agent) throws AttributePoolException
  {
    Object[] values = null;
    Vector pv = new Vector();
    Node sn = getAttributeNode(attribute, agent);
    NodeList children = sn.getChildNodes();
    for (int j = 0; j < children.getLength(); j++) 
    {
        Node child = children.item(j); 
        if( child.getNodeName().equals(POSSIBLEVALUES) )
        {
            NodeList posschildren = child.getChildNodes();
            for (int k = 0; k < posschildren.getLength(); k++)
            {
                Node posschild = posschildren.item(k); 
                if( posschild.getNodeName().equals(VALUE) )
                {
                    String val = getNodeText(posschild);
                    if(val != null)
                        pv.add(val.trim());
                }
            }
            break;
        }
    }

    if(pv.size() != 0)
      values = pv.toArray();

    return values;    

  }
  
  
  public String getRangeOfValues(String attribute, String agent) throws AttributePoolException
  {
    String range = null;
    Node sn = getAttributeNode(attribute, agent);
    range = sn.getAttributes().getNamedItem(RANGE).getNodeValue();
    return range; 
  }

  /**
   * With an agent, searches the first "attributes" child of the first element named after the
   * agent; with a null agent, the first "attributes" element anywhere in the document. The first
   * child whose name equals the attribute is returned.
   */
  private Node getAttributeNode(String attribute, String agent) throws AttributePoolException
   {
     Node sn = null;
     NodeList passedAttr = null;
     if (agent != null)
       {
    	 NodeList nodeList = document.getElementsByTagName(agent);
    	 // getElementsByTagName returns an empty list rather than null, so an unknown agent
    	 // is caught by the length check and reported with this exception.
    	 if (nodeList == null || nodeList.getLength() == 0) {
			throw new AttributePoolException(filename,
					"Attribute information for " + attribute
							+ " does not exist.");
		}
         // Only the first element with the agent's tag is searched.
         NodeList children = nodeList.item(0).getChildNodes();
         for (int j = 0; j < children.getLength(); j++)
         {
             Node child = children.item(j); 
             if( child.getNodeName().equals("attributes"))
             {
                 passedAttr =  child.getChildNodes();
                 break;
             }
         }
      }
      else
         passedAttr = document.getElementsByTagName("attributes").item(0).getChildNodes();

     for (int i = 0; i < passedAttr.getLength(); i++) 
     {
        Node current = passedAttr.item(i); 
        if( current.getNodeName().equals(attribute))
        {
            sn = current;
            break;
        }
     }
     // Thrown both for an unknown attribute and for a known agent lacking it; callers get this
     // exception instead of a null node.
     if (sn == null) {
			throw new AttributePoolException(filename,
					"Attribute information for " + attribute
							+ " does not exist.");
		}
     return sn;
     
   }
   
   
   /**
    * Picks the attributes element as getAttributeNode does and returns the node name of every
    * direct child, so whitespace between elements appears as "#text" entries that callers must
    * filter, as XmlToProp does. An empty attributes element gives an empty array.
    */
   public String[] getAttributeNames(String agent) throws AttributePoolException
   {
     NodeList passedAttr = null;
     if (agent != null)
      {
    	 NodeList nodeList  = document.getElementsByTagName(agent);
    	 if (nodeList == null || nodeList.getLength() == 0) {
			throw new AttributePoolException(filename,
					"Attribute information for " + agent
							+ " does not exist.");
		}
         NodeList children = nodeList.item(0).getChildNodes();

         for (int j = 0; j < children.getLength(); j++) {
             Node child = children.item(j); 
             if( child.getNodeName().equals("attributes"))
             {
                 passedAttr =  child.getChildNodes();
                 break;
             }
         }
      }
      else
         passedAttr = document.getElementsByTagName("attributes").item(0).getChildNodes();
      
     String[] attrNames = new String[passedAttr.getLength()];
     for(int i=0;i<passedAttr.getLength();i++)
     {
       attrNames[i] = passedAttr.item(i).getNodeName();
     }
     return attrNames;
   }
   
   /**
    * Stops at the first agent_description child even if its text is null, unlike
    * getDescriptionforAttribute; returns null for a null agent or no such child.
    */
   public String getAgentDescription(String agent) throws AttributePoolException
   {
      String desc = null;

      if (agent != null)
       {
          Node sn = document.getElementsByTagName(agent).item(0);
          NodeList children = sn.getChildNodes();

          for (int j = 0; j < children.getLength(); j++)
          {
              Node child = children.item(j); 
              if( child.getNodeName().equals("agent_description"))
              {
                  desc = getNodeText(child);
                  break;
              }
          }
       }
          
       return desc;
   }
  public boolean isDoppInfo(String agent) throws AttributePoolException
  {
	  boolean isDoppInfo = false;
	  if (agent != null)
      {
          Node agentName = document.getElementsByTagName(agent).item(0);
          NodeList information = agentName.getChildNodes();

          for (int j = 0; j < information.getLength(); j++)
          {
              Node vfdnode = information.item(j); 
              if( vfdnode.getNodeName().equals("vfdinfo"))
              {
            	  isDoppInfo = true;
                  break;
              }
          }
      }
	  
	  return isDoppInfo;
  }
  
  /**
   * Returns null for a null agent and throws for an agent absent from the file; otherwise it scans
   * the agent element's children and stops at the first vfdinfo child, which the check queries
   * walk.
   */
  public Node getDoppInfoNode(String agent) throws AttributePoolException
  {
	  Node vfdnode = null;
	  
	  if (agent != null) {
    	 NodeList nodeList = document.getElementsByTagName(agent);
         if (nodeList == null || nodeList.getLength() == 0) {
			throw new AttributePoolException(filename,
					"Information for " + agent
							+ " does not exist.");
		}
         NodeList information = nodeList.item(0).getChildNodes();

         for (int j = 0; j < information.getLength(); j++) {
             vfdnode = information.item(j); 
  
             if( vfdnode.getNodeName().equals("vfdinfo")){

                 break;
             }
         }
      }
	  
	  return vfdnode;
  }
  
  /**
   * Returns the type of the first Category child, or "" when the node is null or has no Category
   * child.
   */
  public String getDoppCategory(String agent) throws AttributePoolException
  {
   String result = "";
   Node vfdnode = getDoppInfoNode(agent);
   if ( vfdnode == null)
   {
	   return result;
   }
   NodeList children = vfdnode.getChildNodes();
   for (int j = 0; j < children.getLength(); j++)
   {
       Node cat = children.item(j); 
       if( cat.getNodeName().equals("Category"))
       {
           result = cat.getAttributes().getNamedItem(TYPE).getNodeValue();
	       break;
       }
   }
   
   return result;   
      
  }

  /**
   * Counts only direct check children; agent must not be null, since the returned node is used
   * without a null test.
   */
  public int getNumberChecks(String agent) throws AttributePoolException
  {
   int result = 0;

   Node vfdnode = getDoppInfoNode(agent);
   NodeList children = vfdnode.getChildNodes();
   for (int j = 0; j < children.getLength(); j++)
   {
       Node child = children.item(j); 
       if( child.getNodeName().equals("check"))
       {
          result++;
       }
   }
      
    return result;   
      
  }

  /**
   * Returns the trimmed text of the check_description of the check whose name equals checkName
   * without its .vfd suffix; "" when no check matches, null when that description has no text. The
   * loop continues after a match, so among same-named checks the last one with a check_description
   * wins.
   */
  public String getCheckDescriptionforCheck(String checkName, String agent) throws AttributePoolException
  {
   String desc = "";
   String realCheckName = "";
   // split takes a regular expression, so the dot matches any character; element 0 is the text
   // before the first match, e.g. "DiskCheck.vfd" gives "DiskCheck", and a name without the suffix
   // stays whole.
   String[] splitStr = checkName.split(".vfd"); 

   Node vfdnode = getDoppInfoNode(agent);
   NodeList children = vfdnode.getChildNodes();
   for (int j = 0; j < children.getLength(); j++)
   {
       Node child = children.item(j); 
       if( child.getNodeName().equals("check"))
       {
    	    // Each check child visited must carry a name XML attribute, or this line throws
    	    // NullPointerException.
    	    realCheckName = child.getAttributes().getNamedItem("name").getNodeValue();
    	    if (splitStr[0].equals(realCheckName))
        	{
    	    	if (child.hasChildNodes())
    	    	{
    	    	   NodeList checkchildren = child.getChildNodes();
    	    	   for(int k=0;k<checkchildren.getLength();k++)
    	    	   {
    	    		   Node nd = checkchildren.item(k);
    	    		   if(nd.getNodeName().equals("check_description"))
    	    		   {
    	    			   desc =  getNodeText(nd);
    	    			   break;
    	    		   }
    	    	   }
    	    	}
        	}
       }
   }
      
    return desc;   
      
  }
  
  /**
   * Same name matching, but stops at the first match and reports only whether one exists.
   */
  public boolean checkInfoForDoppActionExists(String checkName, String agent) throws AttributePoolException
  {
   boolean isPresent = false;
   String realCheckName = "";
   String[] splitStr = checkName.split(".vfd"); 

   Node vfdnode = getDoppInfoNode(agent);
   NodeList children = vfdnode.getChildNodes();
   for (int j = 0; j < children.getLength(); j++)
   {
       Node child = children.item(j); 
       if( child.getNodeName().equals("check"))
       {
    	    realCheckName = child.getAttributes().getNamedItem("name").getNodeValue();
    	    if (splitStr[0].equals(realCheckName))
        	{
    	    	isPresent = true;
    	    	break;
        	}
       }
   }
      
    return isPresent;   
      
  }

  /**
   * As getCheckDescriptionforCheck, reading fix_description, with the same last-match and
   * empty-string results.
   */
  public String getFixitDescriptionforCheck(String checkName, String agent) throws AttributePoolException
  {
   String desc = "";
   String realCheckName = "";
   String[] splitStr = checkName.split(".vfd"); 

   Node vfdnode = getDoppInfoNode(agent);
   NodeList children = vfdnode.getChildNodes();
   for (int j = 0; j < children.getLength(); j++)
   {
       Node child = children.item(j); 
       if( child.getNodeName().equals("check"))
       {
    	    realCheckName = child.getAttributes().getNamedItem("name").getNodeValue();
    	    if (splitStr[0].equals(realCheckName))
        	{
    	    	if (child.hasChildNodes())
    	    	{
    	    	   NodeList checkchildren = child.getChildNodes();
    	    	   for(int k=0;k<checkchildren.getLength();k++)
    	    	   {
    	    		   Node nd = checkchildren.item(k);
    	    		   if(nd.getNodeName().equals("fix_description"))
    	    		   {
    	    			   desc =  getNodeText(nd);
    	    			   break;
    	    		   }
    	    	   }
    	    	}
        	}
       }
   }
      
    return desc;   
      
  }

  /**
   * False when no check matches or fixable is not "true" ignoring case; the first matching check
   * must carry fixable.
   */
  public boolean isFixable(String checkName, String agent) throws AttributePoolException
  {
   boolean isFixable = false;
   String realCheckName = "";
   String[] splitStr = checkName.split(".vfd"); 

   Node vfdnode = getDoppInfoNode(agent);
   NodeList children = vfdnode.getChildNodes();
   for (int j = 0; j < children.getLength(); j++)
   {
       Node child = children.item(j); 
       if( child.getNodeName().equals("check"))
       {
    	    realCheckName = child.getAttributes().getNamedItem("name").getNodeValue();
    	    if (splitStr[0].equals(realCheckName))
        	{
    	    	String fixableStr = child.getAttributes().getNamedItem("fixable").getNodeValue();
    	    	isFixable = fixableStr.equalsIgnoreCase(TRUE);
    	    	break;
        	}
       }
   }
      
    return isFixable;         
  }

}

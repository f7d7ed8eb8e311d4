/*
 * Holds a template's command lines as token lists and resolves clashes between the group and
 * resource names they add and names already in a cluster. Lines are split into tokens once, at
 * construction, and every later method reads or rewrites the shared commands vector by token
 * position: 0 is hagrp or hares, 1 the action, 2 the object name, and for hares -add token 4 the
 * group. doCheck returns NameItem suggestions, correct applies those whose new name is free, and
 * the items it returns can be passed to doCheck(Vector) to replace fresh suggestions.
 */
package vrts.vxcs.studio.template.nameclash;

import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.studio.io.HaParser;
import vrts.vxcs.util.PseudoLogger;

/**
 * This class represents a set of commands.
 * It provides tokenizing of commands,  manipulation of commands and correction of command string.
 */

public class CommandSet {
    
    /**
     * One Vector of String tokens per input line, in input order; methods read tokens 0 and 1 of
     * every line without a size check, so a blank or one-word line makes them throw
     * ArrayIndexOutOfBoundsException.
     */
    protected Vector commands = new Vector(); 
    protected Cluster m_clus;

    public CommandSet(Cluster Clus, StringBuffer s) {
	m_clus = Clus;
	tokenize(s);
    }

    public CommandSet(Cluster Clus, String s[]) {
	m_clus = Clus;
	tokenize(s);
    }

    /**
     * Renames the group of the first hagrp -add line; with no such line the old name is null,
     * which matches no token, so nothing changes.
     */
    public CommandSet(Cluster Clus, StringBuffer s, String newGrpName) {
	m_clus = Clus;
	tokenize(s);
	changeGrpName(getGroupName(), newGrpName);
    }
    
    public CommandSet(Cluster Clus, String s[], String newGrpName) {
	m_clus = Clus;
	tokenize(s);
	changeGrpName(getGroupName(), newGrpName);
    }
    
    /**
     * Every token is followed by a space and each command by a newline, e.g. [hagrp, -add, G1]
     * gives "hagrp -add G1 \n"; quoted tokens keep their form feeds.
     */
    public StringBuffer dumpSet() {
	StringBuffer s = new StringBuffer();
	for (int i = 0; i < commands.size(); i++) {
	    Vector v = (Vector)commands.elementAt(i);
	    for (int j = 0; j < v.size(); j++) {
		s.append((String)(v.elementAt(j))+ " ");
	    }
	    s.append("\n");
	} 
	return s;
    }   

    public Vector getCommands() {
	Vector v = new Vector();
	for (int i = 0; i < commands.size(); i++) {
	    Vector cmd = (Vector)(commands.elementAt(i));
	    String s = "";
	    for (int j = 0; j < cmd.size(); j++) {
		s += (String)(cmd.elementAt(j)) + " ";
	    }
	    v.addElement(s);
	}
	return v;
    }
    /**
     * Performs the check and returns vector of code TEMPLATE or objtype TMPLRESOURCE along with clashed name and suggested name. 
     */
    public Vector doCheck() {
	// Group and resource clashes share one vector, so resource checks also see suggested group
	// names.
	Vector tmpl = new Vector();
	for (int i = 0; i < commands.size(); i++) {
	    Vector v = (Vector)commands.elementAt(i);
	    String objtype = (String)v.elementAt(0);
	    String objaction = (String)v.elementAt(1);
	    if (objtype.equals("hagrp") && objaction.equals("-add")) {
		String grp = (String)v.elementAt(2);
		String newGrp = grp;
		boolean clash = false;
		// Appends "_1" until the name is free, e.g. with G and G_1 both taken, G becomes G_1_1.
		while (isGrpNameClash(newGrp)) {
		    clash = true;
		    newGrp = suggestName(NameItem.TEMPLATE, newGrp);
		} 
		if (clash)
		    tmpl.addElement(new NameItem(NameItem.TEMPLATE, grp, newGrp));
	    }
	    else if (objtype.equals("hares") && objaction.equals("-add")) {
		String res = (String)v.elementAt(2);
		String newRes = res;
		boolean clash = false;
		// A resource must also avoid names already suggested in this pass, so two template
		// resources never get the same replacement.
		while (isResNameClash(newRes) || isResNameClashInTemplate(tmpl, newRes, tmpl.size())) { 
		    clash = true;
		    newRes = suggestName(NameItem.TEMPLATE, newRes);
		} 
		if (clash)
		    tmpl.addElement(new NameItem(NameItem.TMPLRESOURCE, res, newRes));
	    }
	}
	return tmpl;
    }

    /**
     * Performs the check and returns vector of code TEMPLATE or objtype TMPLRESOURCE, clashed name and suggested name. 
     */
    public Vector doCheck(Cluster Clus) {
	m_clus = Clus;
	return doCheck();
    }

    /**
     * Performs the check and returns vector of code TEMPLATE or objtype TMPLRESOURCE, clashed name and suggested name. 
     */
    public Vector doCheck(Vector corrected) {
	// Each corrected item replaces, in place, the suggestion with the same clashed name (the last
	// if several match) or is appended; every element of corrected must be a NameItem or the cast
	// throws.
	Vector suggested = doCheck();
	
	if (corrected != null && corrected.size() > 0) {
	    for (int i = 0; i < corrected.size(); i++) {
		boolean exists = false;
		int pos = -1;
		for (int j = 0; j < suggested.size(); j++)
		    if (((NameItem)suggested.elementAt(j)).getClashedName().equals(((NameItem)corrected.elementAt(i)).getClashedName())) {
			exists = true;
			pos = j;
		    }
		if (exists) {
		    suggested.removeElementAt(pos);
		    suggested.insertElementAt(corrected.elementAt(i), pos);
		}
		else
		    suggested.addElement(corrected.elementAt(i));
	    }
	}
	return suggested;
    }

    /**
     * Check if the group name is conflicting.
     */
    protected boolean isGrpNameClash(String newGrp) {
	if (m_clus.allGrpsList().exists(newGrp)) {
	    return true;
	}
	return false;
    }
    /**
     * Check if the resource name is conflicting with existing resources.
     */
    protected boolean isResNameClash(String newRes) {
	if (((Resource)(m_clus.allResList()).get(newRes)) != null) {
	    return true;
	}
	return false;
    }
    
    /**
     * Check if the resource name is conflicting with resources in suggested list.
     */
    private boolean isResNameClashInTemplate(Vector list, String newRes, int size) {
	// Only the first size items are compared and their kind is ignored, so a suggested group name
	// also blocks a resource name.
	for (int i = 0; i < size; i++)
	    if (((NameItem)list.elementAt(i)).getSuggestedName().equals(newRes))
		return true;
	return false;
    }

    /**
     * This function return the suggested name for the clashed one.
     */
    protected String suggestName(int objtype, String name) {
	// objtype is unused; both kinds get "_1" appended, e.g. "web" becomes "web_1".
	return name + "_1";
    }

    /**
     * This function corrects the command set with suggested names.
     */
    public Vector correct(Vector suggested) {
	// Items whose new name the template itself adds get another "_1" and are returned for another
	// round; the rest are applied at once. Returned items are the same objects as in suggested, so
	// the new names show there too.
	Vector corrected = new Vector();
	for (int i = 0; i < suggested.size(); i++)  {
	    try {
		NameItem item = (NameItem)suggested.elementAt(i); 
		String newName = item.getSuggestedName();
		// Items with any other kind code match neither branch and are dropped unchanged.
		if (item.getObjId() == NameItem.TEMPLATE) {
		    if (isGroupInTemplate(newName) == true) {
			item.setSuggestedName(suggestName(NameItem.TEMPLATE, newName));
			corrected.addElement(item);
		    }
		    else {
			changeGrpName(item.getClashedName(), newName);
		    }
		}
		else if (item.getObjId() == NameItem.TMPLRESOURCE) {
		    if (isResourceInTemplate(newName) == true) {
			item.setSuggestedName(suggestName(NameItem.TMPLRESOURCE, newName));
			corrected.addElement(item);
		    } 
		    else 
			changeResName(item.getClashedName(), newName);
		}
	    }
	    catch (ClassCastException ex) {
		if (PseudoLogger.isDebug())
		    System.out.println(ex.getMessage());
		continue;
	    }
	}
	return corrected;
    }
    
    /**
     * Check if this name generate conflict with the ones in template.
     */
    private boolean isGroupInTemplate(String newName) {
	// Returns at the first hagrp -add line, so later hagrp -add lines are never compared.
	for (int i = 0; i < commands.size(); i++) {
	    Vector v = (Vector)commands.elementAt(i);
	    if (((String)v.elementAt(0)).equals("hagrp") && ((String)v.elementAt(1)).equals("-add"))
		return ((String)v.elementAt(2)).equals(newName);
	}
	return false;
    }

    /**
     * Check if this name generate conflict with the ones in template.
     */   
    private boolean isResourceInTemplate(String newName) {
	for (int i = 0; i < commands.size(); i++) {
	    Vector v = (Vector)commands.elementAt(i); 
	    if (((String)v.elementAt(0)).equals("hares") && ((String)v.elementAt(1)).equals("-add"))
		if (((String)v.elementAt(2)).equals(newName))
		    return true;
	}
	return false;
    }
    
    public String getGroupName() {
	for (int i = 0; i < commands.size(); i++) {	
	    Vector cmd = (Vector)commands.elementAt(i);
	    String target = (String)cmd.elementAt(0);
	    if (target.equals("hagrp")) {
		String action = (String)cmd.elementAt(1);
		if (action.equals("-add"))
		    return (String)(cmd.elementAt(2));
	    }
	}
	return null;
    }

    /**
     * A hares -add line puts the group at token 4, e.g. "hares -add R1 IP G1", so such lines need
     * at least five tokens here.
     */
    public void changeGrpName(String oldName, String newName) {
	for (int i = 0; i < commands.size(); i++) {
	    Vector cmd = (Vector)commands.elementAt(i);
	    String target = (String)cmd.elementAt(0);
	    if (target.equals("hagrp")) {
		String action = (String)cmd.elementAt(1);
		if (action.equals("-add") || action.equals("-modify")) {
		    String grp = (String)cmd.elementAt(2);
		    if (grp.equals(oldName))
			cmd.setElementAt(newName, 2);
		}
	    }
	    else if (((String)cmd.elementAt(0)).equals("hares"))
		if (((String)cmd.elementAt(1)).equals("-add"))
		    if (((String)cmd.elementAt(4)).equals(oldName))
			cmd.setElementAt(newName, 4);
	}
    }
    
    /**
     * Sets every hagrp -add/-modify target and every hares -add group to newName, whatever the
     * current name.
     */
    public void changeGrpName(String newName) {
	for (int i = 0; i < commands.size(); i++) {
	    Vector cmd = (Vector)commands.elementAt(i);
	    String target = (String)cmd.elementAt(0);
	    if (target.equals("hagrp")) {
		String action = (String)cmd.elementAt(1);
		if (action.equals("-add") || action.equals("-modify")) {
		    cmd.setElementAt(newName, 2);
		}
	    }
	    else if (((String)cmd.elementAt(0)).equals("hares"))
		if (((String)cmd.elementAt(1)).equals("-add"))
		    cmd.setElementAt(newName, 4);
	}
    }
    /**
     * The name is matched as token 2 of -add, -modify and -local lines, and as tokens 2 and 3 of
     * -link and -unlink lines.
     */
    public void changeResName(String oldName, String newName) {
	for (int i = 0; i < commands.size(); i++) {
	    Vector cmd = (Vector)commands.elementAt(i);
	    String target = (String)cmd.elementAt(0);
	    if (target.equals("hares")) {
		String action = (String)cmd.elementAt(1);
		if (action.equals("-add") || action.equals("-modify") || action.equals("-local")) {
		    String grp = (String)cmd.elementAt(2);
		    if (grp.equals(oldName))
			cmd.setElementAt(newName, 2);
		    if (action.equals("-modify")) {
			// Token 4 is replaced only when it is exactly the old name wrapped in form feeds, as
			// tokenizeLine stores a quoted value; a value that merely contains the name stays.
			String att = (String)cmd.elementAt(4);
			if (att.equals("\f" + oldName + "\f")) 
			    cmd.setElementAt("\f" + newName + "\f", 4);
		    }
		}
		else if (action.equals("-link") || action.equals("-unlink")) {
		    if (((String)(cmd.elementAt(2))).equals(oldName)) 
			cmd.setElementAt(newName, 2);
		    if (((String)(cmd.elementAt(3))).equals(oldName)) 
			cmd.setElementAt(newName, 3);
		} 
	    }
	}
    }
    
    public String getTopResName() {
	for (int i = 0; i < commands.size(); i++) {
	    Vector cmd = (Vector)commands.elementAt(i);
	    String target = (String)cmd.elementAt(0);
	    if (target.equals("hares")) {
		String action = (String)cmd.elementAt(1);
		if (action.equals("-add")) 
		    return (String)(cmd.elementAt(2));
	    }
	}
	return null;
    }

    public void tokenize(StringBuffer sb) {
	// Newline is the only separator, so blank lines are skipped; the String[] form passes every
	// element, even an empty one.
	StringTokenizer st = new StringTokenizer(new String(sb),"\n",false);
	while (st.hasMoreTokens()) {
	    tokenizeLine(new String(st.nextToken()));
	}
    }

    public void tokenize(String s[]) {
	for (int i = 0; i < s.length; i++) {
	    tokenizeLine(s[i]);
	}
    }

    public void tokenizeLine(String line) {
	// Delimiters come back as tokens so text between two form feeds can be rebuilt with its
	// spaces.
	StringTokenizer st_local = new StringTokenizer(line, " \f\t", true);
        Vector word = new Vector();
        while(st_local.hasMoreTokens()) {
                String str = st_local.nextToken();
                // A form feed opens a quoted token joined up to the closing form feed, e.g. "Attr
                // \fa b\f" yields Attr and "\fa b\f"; a missing closing form feed is still added,
                // but a form feed ending the line stays alone.
                if(str.equals("\f"))
		{
                        if(st_local.hasMoreTokens())
			{
                                String s1 = st_local.nextToken();
                                while(!s1.equals("\f"))
			        {
                                        str = str + s1;
                                        if(st_local.hasMoreTokens())
                                        {
                                                s1 = st_local.nextToken();
                                        }
                                        else
						break;
                                }
                                str += "\f";
                        }
                }
                if(!str.equals(" ") && !str.equals("\t"))
                {
                        word.addElement(str);
                }
        }
        // The line is stored even when it has no words.
        commands.addElement(word);
    }


    /**
     * Builds the undo of an add, e.g. "hares -add R1 IP G1" gives "hares -delete R1"; any other
     * command, null input or empty parse gives null.
     */
    public static String constructRollbackCommand(String cmd) {
	if(null == cmd)
	{
		return null;
	} 
	String strRollback = null;

	Vector vCmd = HaParser.parse(cmd);
	
	if(null == vCmd || 0 == vCmd.size())
	{
		return null;
	}
        String strCmdType = (String) vCmd.elementAt(0);

        if((strCmdType.equals("hagrp") || strCmdType.equals("hares")) && ((String) vCmd.elementAt(1)).equals("-add"))
        {
                strRollback = strCmdType + " -delete " +  (String) vCmd.elementAt(2);
        }
	return strRollback;	
    }

}

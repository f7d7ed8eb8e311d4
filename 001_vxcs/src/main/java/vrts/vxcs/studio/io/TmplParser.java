/*
 * Reads command text line by line and replays each supported command against a TmplRep, so the
 * template model is built in the same order as the lines. parse splits the text into lines,
 * tokenizes each with HaParser.parseLine, strips one leading "%" from every token, and passes the
 * token vector to processCmd, which dispatches on the first token to the attribute, group or
 * resource handler. The field currentGroupName is set by each "hagrp -add" and read by the
 * resource handlers, so those resource commands act on the group most recently added by an earlier
 * line. An exception from one command is caught in processCmd, and parsing goes on with the next
 * line.
 */
package vrts.vxcs.studio.io;

import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.studio.template.CTemplate;
import vrts.vxcs.studio.template.TmplRep;
import vrts.vxcs.studio.template.TmplResource;
import vrts.vxcs.util.PseudoLogger;

public class TmplParser {

    public static boolean debug = false;    
    
    public TmplParser() {
    }   

    /**
     * Name from the latest "hagrp -add" line; null until one is seen. Every resource subcommand
     * except "-add" passes it to TmplRep, so a resource line depends on which group line came
     * before it.
     */
    public String currentGroupName = null;    
    
    public void parse(StringBuffer input, TmplRep tmplRep) {                
        String cmdLine = new String();                
        // With "\r\n" as delimiters and returnDelims false, runs of separators produce no empty
        // tokens, so blank lines and CRLF endings are skipped; e.g. "a\r\n\r\nb" yields just "a"
        // and "b".
        StringTokenizer tokenizer = new StringTokenizer(new String(input), "\r\n", false);
        
        while (tokenizer.hasMoreTokens()) {
            cmdLine = tokenizer.nextToken();            
                                
            Vector parsedvector = HaParser.parseLine(cmdLine);            
            
            // Remove a leading "%" from every token
            if (parsedvector.size() > 0) {
                // Each token loses at most one leading percent sign, e.g. "%%x" becomes "%x";
                // tokens are replaced in place in the same vector that processCmd receives.
                for (int i = 0; i < parsedvector.size(); i++)
                    parsedvector.setElementAt(removePercentage((String)parsedvector.elementAt(i)), i);
            
                processCmd(parsedvector, tmplRep);            
            }
        }
    }
    
    /**
     * Returns the input minus its first character when that character is "%", and the input
     * unchanged otherwise; a null input throws NullPointerException.
     */
    public static String removePercentage(String input) {
        if (input.startsWith("%"))
            return input.substring(1);
        else
            return input;
    }
        
    /**
     * Only haattr, hagrp and hares commands change tmplRep; haclus, hasys, hasnmp, hatype and any
     * unrecognised first token are dropped with no output. Any exception from a handler is caught
     * here, including ArrayIndexOutOfBoundsException when a line has fewer tokens than a branch
     * reads. In that case the command tokens are printed, joined by spaces, only when PseudoLogger
     * debug is on; the exception itself is not shown.
     */
    public void processCmd(Vector cmdVec, TmplRep tmplRep) {
        try {
            String cmdType = (String)cmdVec.elementAt(0);        
        
            if (cmdType.equals("haattr")) 
                processAttrCmd(cmdVec, tmplRep);
        
            else if (cmdType.equals("haclus") || cmdType.equals("hasys"))
                return;
            
            else if (cmdType.equals("hagrp"))
                processGroupCmd(cmdVec, tmplRep);
            
            else if (cmdType.equals("hares"))
                processResCmd(cmdVec, tmplRep);
        
            else if (cmdType.equals("hasnmp") || cmdType.equals("hatype"))
                return;             
        
        }
        catch (Exception e) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < cmdVec.size(); i++)
                sb.append((String)cmdVec.elementAt(i)+" ");
            
            if (PseudoLogger.isDebug()) System.out.println("ERROR "+sb);
        }
    }

    /**
     * Only "haattr -add" lines whose token 2 is not "-static" reach tmplRep; every other haattr
     * form is ignored. Tokens 2 and 3 are passed as the first two arguments of attributeAdd, and
     * the whole vector goes to HaParser.convArgList. Token 4 is always read, so an add line with
     * fewer than five tokens throws and processCmd catches it.
     */
    public void processAttrCmd(Vector cmdVec, TmplRep tmplRep) throws Exception {
        if ((((String)cmdVec.elementAt(1)).equals("-add"))) {
            if ((((String)cmdVec.elementAt(2)).equals("-static"))) {
                return;
            }
            else {
                // If type = I18n strings, use method attributeAdd that turns on the flag "i18n"
                if ((((String)cmdVec.elementAt(4)).equals("-i18nstring"))) {
                    // The six-argument overload is used only when token 4 is "-i18nstring", with
                    // true in its last position.
                    tmplRep.attributeAdd((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), false, HaParser.convArgList(cmdVec), false, true);
                }
                else {
                    tmplRep.attributeAdd((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), false, HaParser.convArgList(cmdVec));
                }
            }
        }
    }
    
    /* Process group commands: hagrp -add, and hagrp -modify with or
       without a trailing "-sys <system>".
    */
    public void processGroupCmd(Vector cmdVec, TmplRep tmplRep) throws Exception {
        // The "-add" and "-modify" checks are separate ifs, but token 1 can match only one of
        // them, so one branch at most runs for each line.
        if ((((String)cmdVec.elementAt(1)).equals("-add"))) {
            String grpName = (String)cmdVec.elementAt(2);
            
            tmplRep.grpAdd(grpName);           
            // Recording the name here is what lets later hares lines find their group.
            currentGroupName = grpName;
        }

        if ((((String)cmdVec.elementAt(1)).equals("-modify"))) { 
            // Token 2 names the group and token 3 the attribute. The attribute's type and
            // dimension are passed to HaParser.castType together with the value tokens, and
            // castType fills values.
            CTemplate cTmpl = tmplRep.getTemplate((String)cmdVec.elementAt(2));            
            if (cTmpl != null) {
             
                Attribute attr = cTmpl.getAttrList().get((String)cmdVec.elementAt(3));                  
                if (attr == null) {
                    if (PseudoLogger.isDebug()) System.out.println("In GROUP : ERROR ... Attr does not exist...");
                }
                else {    
                    int attrType = attr.type();       
                    int attrDim = attr.dimension();
                
                    Vector values = new Vector();
                                                     
                    // A trailing "-sys <name>" pair is taken off the shared vector before any
                    // value tokens are read, so the system name is not passed to castType as a
                    // value. Example: [hagrp, -modify, G, A, -add, k, v, -sys, S] gives sysName S
                    // and leaves seven tokens.
                    if ((((String)cmdVec.elementAt(cmdVec.size()-2)).equals("-sys"))) {
                        String sysName = (String)cmdVec.elementAt(cmdVec.size()-1);
                        cmdVec.removeElementAt(cmdVec.size()-1);
                        cmdVec.removeElementAt(cmdVec.size()-1);                                   
                    
                        // Token 4 picks the operation. "-add", "-delete" and "-update" give
                        // castType index 5, past that option token. "-delete -keys" converts no
                        // values. Any other token 4 is not an option, so castType gets index 4;
                        // e.g. "hagrp -modify G A 1" leads to grpModify.
                        if ((((String)cmdVec.elementAt(4)).equals("-add"))) {
                            HaParser.castType(attrDim, attrType, values, cmdVec, 5);                
                            tmplRep.grpModAdd((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), sysName, values);
                        }
                        else if ((((String)cmdVec.elementAt(4)).equals("-delete"))) {
                            if ((((String)cmdVec.elementAt(5)).equals("-keys"))) {
                                tmplRep.grpModDeleteKeys((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), sysName);
                            }
                            else {
                                HaParser.castType(attrDim, attrType, values, cmdVec, 5);
                                tmplRep.grpModDelete((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), sysName, values);
                            }                    
                        }
                        else if ((((String)cmdVec.elementAt(4)).equals("-update"))) {
                            HaParser.castType(attrDim, attrType, values, cmdVec, 5);
                            tmplRep.grpModUpdate((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), sysName, values);
                        }
                        else {
                            HaParser.castType(attrDim, attrType, values, cmdVec, 4);            
                            tmplRep.grpModify((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), sysName, values);
                        }
                    }
                    else {
                        // Same dispatch as above, but it calls the TmplRep overloads that take no
                        // system name.
                        if ((((String)cmdVec.elementAt(4)).equals("-add"))) {
                            HaParser.castType(attrDim, attrType, values, cmdVec, 5);                
                            tmplRep.grpModAdd((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), values);
                        }
                        else if ((((String)cmdVec.elementAt(4)).equals("-delete"))) {
                            if ((((String)cmdVec.elementAt(5)).equals("-keys"))) {
                                tmplRep.grpModDeleteKeys((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3));
                            }
                            else {
                                HaParser.castType(attrDim, attrType, values, cmdVec, 5);
                                tmplRep.grpModDelete((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), values);
                            }
                        }
                        else if ((((String)cmdVec.elementAt(4)).equals("-update"))) {
                            HaParser.castType(attrDim, attrType, values, cmdVec, 5);
                            tmplRep.grpModUpdate((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), values);
                        }
                        else {
                            HaParser.castType(attrDim, attrType, values, cmdVec, 4);            
                            tmplRep.grpModify((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), values);
                        }
                    }
                }
            }
            else {
                if (PseudoLogger.isDebug()) System.out.println("In GROUP : ERROR ... Group does not exist...");
            }
        }
    }
    
    /**
     * "-add" sends tokens 2, 3 and 4 straight to resAdd and does not use currentGroupName.
     * "-modify", "-delete", "-link" and "-unlink" all act within currentGroupName. Other
     * subcommands are ignored.
     */
    public void processResCmd(Vector cmdVec, TmplRep tmplRep) throws Exception {
        if ((((String)cmdVec.elementAt(1)).equals("-add"))) {
             tmplRep.resAdd((String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), (String)cmdVec.elementAt(4));                    
        }
        else if ((((String)cmdVec.elementAt(1)).equals("-modify"))) {  
            // The resource is looked up by token 2 in the resource list of the current group, not
            // of a group named on this line.
            TmplResource tmpR = (TmplResource)tmplRep.getResList(currentGroupName).get((String)cmdVec.elementAt(2));      
            if (tmpR != null) {
             
                Attribute attr = tmpR.getAttrList().get((String)cmdVec.elementAt(3));
                if (attr == null) {
                    if (PseudoLogger.isDebug()) System.out.println("In RESOURCE : ERROR ... Attr does not exist...");
                }
                else {
                    int attrType = attr.type();
                    int attrDim = attr.dimension();
 
                    Vector values = new Vector();
                    
                    // As for groups, the trailing "-sys <name>" pair is stripped from cmdVec
                    // first, so the index checks below see only the operation and its values.
                    if ((((String)cmdVec.elementAt(cmdVec.size()-2)).equals("-sys"))) {
                       
                       String sysName = (String)cmdVec.elementAt(cmdVec.size()-1);
                       
                       cmdVec.removeElementAt(cmdVec.size()-1);
                       cmdVec.removeElementAt(cmdVec.size()-1);                                   
                    
                        // Token 4 selects the operation as in processGroupCmd: option tokens give
                        // castType index 5, a bare value gives 4, and "-delete -keys" converts
                        // nothing.
                        if ((((String)cmdVec.elementAt(4)).equals("-add"))) {
                        HaParser.castType(attrDim, attrType, values, cmdVec, 5);                
                        tmplRep.resModAdd(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), sysName, values);
                        }
                        else if ((((String)cmdVec.elementAt(4)).equals("-delete"))) {
                          if ((((String)cmdVec.elementAt(5)).equals("-keys"))) {
                             tmplRep.resModDeleteKeys(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), sysName);
                          }
                          else {
                             HaParser.castType(attrDim, attrType, values, cmdVec, 5);
                             tmplRep.resModDelete(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), sysName, values);
                          }
                        }
                        else if ((((String)cmdVec.elementAt(4)).equals("-update"))) {
                          HaParser.castType(attrDim, attrType, values, cmdVec, 5);
                          tmplRep.resModUpdate(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), sysName, values);
                        }
                        else {
                           HaParser.castType(attrDim, attrType, values, cmdVec, 4);            
                           tmplRep.resModify(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), sysName, values);
                        }
                    }
                    else {
                        // Without "-sys", the resModAdd, resModDelete, resModDeleteKeys,
                        // resModUpdate and resModify overloads without a system name are called.
                        if ((((String)cmdVec.elementAt(4)).equals("-add"))) {
                          HaParser.castType(attrDim, attrType, values, cmdVec, 5);                
                          tmplRep.resModAdd(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), values);
                        }
                        else if ((((String)cmdVec.elementAt(4)).equals("-delete"))) {
                          if ((((String)cmdVec.elementAt(5)).equals("-keys"))) {
                             tmplRep.resModDeleteKeys(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3));
                          }
                          else {
                             HaParser.castType(attrDim, attrType, values, cmdVec, 5);
                             tmplRep.resModDelete(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), values);
                          }
                        }
                        else if ((((String)cmdVec.elementAt(4)).equals("-update"))) {
                          HaParser.castType(attrDim, attrType, values, cmdVec, 5);
                          tmplRep.resModUpdate(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), values);
                        }
                        else {
                          HaParser.castType(attrDim, attrType, values, cmdVec, 4);            
                          tmplRep.resModify(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3), values);
                     }
                  }
               }
            }
            else {
                if (PseudoLogger.isDebug()) System.out.println("In RESOURCE : ERROR ... Resource does not exist...");
            }
        }
        // This chain is separate from the "-add"/"-modify" chain above; token 1 is left unchanged
        // by the "-sys" stripping, so one branch at most across both chains runs for a line.
        if ((((String)cmdVec.elementAt(1)).equals("-delete"))) { 
            tmplRep.resDelete(currentGroupName, (String)cmdVec.elementAt(2));
        }
        else if ((((String)cmdVec.elementAt(1)).equals("-link"))) {
            // Tokens 2 and 3 are passed to resLink in the order they appear on the line; resUnlink
            // below gets them the same way.
            tmplRep.resLink(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3));
        }
        else if ((((String)cmdVec.elementAt(1)).equals("-unlink"))) {
            tmplRep.resUnlink(currentGroupName, (String)cmdVec.elementAt(2), (String)cmdVec.elementAt(3));
        }
    }
}

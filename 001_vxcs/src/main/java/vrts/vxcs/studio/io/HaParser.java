/*
 * Turns text command lines of a cluster configuration language into calls on a cluster's update
 * handler, which is fetched from ClusterPool for the given Cluster. Text arrives either in bulk
 * through parse(StringBuffer, Cluster), which splits on line breaks and tokenizes each line with
 * parseLine's quote and backslash rules, or one command at a time through launchCommand, which
 * tokenizes with parse(String), where text between two form feeds is one token;
 * parseAndInsertLineFeed rewrites lines of the first form into the second. processCmd picks a
 * per-command method from the first token. Most of these methods look up the target attribute to
 * learn its type and dimension, convert the value tokens with castType, and then call the handler.
 * processError and getFilenamefromCmd build error dialogs from a command and its output.
 */
package vrts.vxcs.studio.io;

import java.awt.Component;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.snmp.SNMP;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PseudoLogger;

/**
 * Every member is static; the debug flag is the only state shared between calls.
 */
public class HaParser
{
    /**
     * Verbose trace output is printed only when this flag and PseudoLogger.isDebug() are both
     * true; error traces test PseudoLogger.isDebug() alone.
     */
    public static boolean debug = false;

    public HaParser()
    {
    }

    /**
     * Applies every line of the buffer to the cluster and returns false if any line failed to
     * tokenize or to apply, but it still processes the lines after a failure.
     */
    public static boolean parse(StringBuffer buffer, Cluster cluster)
    {
        boolean success = true;
        // Delimiters are not returned and runs of them collapse, so both "\n" and "\r\n" endings
        // work and empty lines never reach the loop body.
        StringTokenizer token = new StringTokenizer(new String(buffer), "\r\n", false);
        while (token.hasMoreTokens())
        {
            // parseLine returns an empty vector for a line that is only whitespace, for an
            // unterminated quote and for a bad escape, and each of these counts as a failure in
            // the else branch.
            Vector stringltk = parseLine(token.nextToken());
            if (stringltk.size() > 0)
            {
                // Only one leading percent sign is removed from each token, so "%%x" becomes "%x";
                // the tokens are replaced in place before dispatch.
                for (int i = 0; i < stringltk.size(); i++)
                    stringltk.setElementAt(removePercentage((String) stringltk.elementAt(i)), i);


                if (!processCmd(stringltk, cluster))
                    success = false;
            }
            else
            {
                success = false;
            }
        }
        return success;
    }

    /**
     * Tokenizes a single command whose values were wrapped in form feeds by
     * parseAndInsertLineFeed; spaces and tabs separate tokens except between a pair of form feeds,
     * where they are kept. Example: "hagrp -modify g1 A \fa b\f" gives hagrp, -modify, g1, A and
     * "a b".
     */
    public static Vector parse(String command)
    {
        String temp = new String();
        // The delimiters are returned as tokens (third argument true) so that the loop can see
        // each form feed and keep spaces and tabs inside a wrapped value.
        StringTokenizer strtok = new StringTokenizer(command, " \f\t", true);
        Vector stringltk = new Vector();
        boolean disp_mode = false;
        StringBuffer temp_buf = new StringBuffer();
        // text enclosed in form feeds is collected as a single token
        while (strtok.hasMoreTokens())
        {
            String token = strtok.nextToken();
            if (token.equals("\f"))
            {
                if (!disp_mode)
                {
                    disp_mode = true;
                    temp_buf = new StringBuffer();
                    continue;
                }
                // A closing form feed adds whatever was collected, and "\f\f" yields an
                // empty-string token. Text after an opening form feed that is never closed is not
                // added to the result.
                disp_mode = false;
                if (temp_buf.length() == 0)
                {
                    stringltk.addElement(new String(""));
                    continue;
                }
                stringltk.addElement(new String(temp_buf));
                continue;
            }
            if (disp_mode)
            {
                temp_buf.append(token);
                temp = token;
                continue;
            }
            // Outside a wrapped value, spaces and tabs are separators only and are dropped.
            if (!token.equals(" ") && !token.equals("\t"))
                stringltk.addElement(token);
        }

        return stringltk;
    }

    /**
     * Dispatches on the first token; an unknown command returns false. Any exception thrown by a
     * handler method is caught here, for example an index past the end when a token is missing, a
     * NumberFormatException from castType, or an empty vector. In that case a timed error dialog
     * is shown and false is returned.
     */
    public static boolean processCmd(Vector stringltk, Cluster clus)
    {
        try
        {
            String cmd_type = (String) stringltk.elementAt(0);
            if (cmd_type.equals("haattr"))
                return processAttrCmd(stringltk, clus);
            if (cmd_type.equals("haclus"))
                return processClusterCmd(stringltk, clus);
            if (cmd_type.equals("hasys"))
                return processSysCmd(stringltk, clus);
            if (cmd_type.equals("hagrp"))
                return processGroupCmd(stringltk, clus);
            if (cmd_type.equals("hares"))
                return processResCmd(stringltk, clus);
            if (cmd_type.equals("hasnmp"))
                return processSnmpCmd(stringltk, clus);
            if (cmd_type.equals("hatype"))
                return processTypeCmd(stringltk, clus);
            else
                return false;
        }
        catch (Exception e)
        {
            // Rebuilds the failing command by joining its tokens with spaces, so it can be shown
            // together with the exception message in error 66; the dialog title carries the
            // cluster name.
            StringBuffer errbuf = new StringBuffer();
            for (int i = 0; i < stringltk.size(); i++)
                errbuf.append((String) stringltk.elementAt(i) + " ");

            String errstr = GuiUtil.getErrorString("66", new Object[]
                    {
                        e.getMessage(), errbuf.toString()
                    });
            DialogBox.showTimeOutError(errstr, GuiUtil.getLocalString("err.title.host", new Object[]
                    {
                        clus.getClusterName()
            }));
            return false;
        }
    }

    /**
     * Uses a new JFrame as the dialog parent, so the later null-parent branch is never taken on
     * this path.
     */
    public static void processError(String cmd, StringBuffer err_buf)
    {
        processError(cmd, err_buf, new JFrame());
    }

    /**
     * Shows one error dialog for a failed command. If any output line starts with the tested
     * prefix, that line and the file name taken from the command are shown as error 64; otherwise
     * error 65 shows the command's third space-separated token.
     */
    public static void processError(String command, StringBuffer err_buf, Component p)
    {
        String output_str = null;
        String err_cmd = new String(command);
        String temp_string = new String(err_buf);
        StringTokenizer tokenizer = new StringTokenizer(temp_string, "\r\n", false);
        // Scans the output line by line and stops at the first line with the prefix; the return
        // inside the loop means at most one dialog is shown.
        do
        {
            if (!tokenizer.hasMoreTokens())
                break;

            output_str = tokenizer.nextToken();
            if (!output_str.startsWith("VCS"))
                continue;

            String fname = getFilenamefromCmd(err_cmd);
            String errstr = GuiUtil.getErrorString("64", new Object[]
                    {
                        fname, output_str
                    });
            DialogBox.showError(errstr, GuiUtil.getLocalString("err.title"));
            return;
        }
        while (true);
        // Skips the first two tokens and takes the third; with fewer than three tokens the name
        // stays a single space.
        String filename = " ";
        StringTokenizer st = new StringTokenizer(err_cmd, " ", false);
        if (st.hasMoreTokens())
            st.nextToken();
        if (st.hasMoreTokens())
            st.nextToken();
        if (st.hasMoreTokens())
            filename = new String(st.nextToken());
        Object msgarg[] =
        {
            filename
        };
        String errstr = GuiUtil.getErrorString("65", msgarg);
        // Only the fallback dialog honours the parent component; the error-64 dialog above is
        // shown without one.
        if (p != null)
            DialogBox.showTimeOutError(p, errstr, GuiUtil.getLocalString("err.title"));
        else
            DialogBox.showTimeOutError(errstr, GuiUtil.getLocalString("err.title"));
    }

    /**
     * Returns the text between the first double quote and the next one, or the text up to the end
     * if the quote is never closed. Example: 'cmd -f "dir one"' gives "dir one". With no quote it
     * returns the third space-separated token, or a single space when there are fewer tokens.
     */
    public static String getFilenamefromCmd(String command)
    {
        String filename = " ";
        int ptr = command.indexOf("\"");
        if (ptr != -1)
        {
            int ptr1 = command.indexOf("\"", ptr + 1);
            if (ptr1 == -1)
                ptr1 = command.length();
            filename = command.substring(ptr + 1, ptr1);
        }
        else
        {
            StringTokenizer st = new StringTokenizer(command, " ", false);
            if (st.hasMoreTokens())
                st.nextToken();
            if (st.hasMoreTokens())
                st.nextToken();
            if (st.hasMoreTokens())
                filename = new String(st.nextToken());
        }
        return filename;
    }

    /**
     * Handles only "haclus -modify attr [op] values..."; other options fall through and return
     * true without doing anything. It returns false only when the cluster has no update handler in
     * the pool.
     */
    public static boolean processClusterCmd(Vector strltk, Cluster clus) throws Exception
    {
        ClusterUpdateHandler clusUpdateHandler = ClusterPool.getPool().getClusterUpdaterFor(clus);
        if (clusUpdateHandler == null)
            return false;

        String opt_name = (String) strltk.elementAt(1);
        if (opt_name.equals("-modify"))
        {
            // The attribute's type and dimension decide how castType converts the values; an
            // unknown attribute is only traced and still counts as success.
            Attribute clusAttr = clus.getAttrList().get((String) strltk.elementAt(2));
            if (clusAttr != null)
            {
                if (debug && PseudoLogger.isDebug())
                    System.out.println("In CLUSTER MODIFY : Attr exists...");
                int type = clusAttr.type();
                int dim = clusAttr.dimension();
                Vector arg = new Vector();
                // Token 3 is either a sub-operation, so the values start at 4, or the first value
                // of a plain modify, so the values start at 3 in the final else.
                opt_name = (String) strltk.elementAt(3);
                if (opt_name.equals("-add"))
                {
                    castType(dim, type, arg, strltk, 4);
                    clusUpdateHandler.clusModAdd((String) strltk.elementAt(2), arg);
                }
                else
                if (opt_name.equals("-delete"))
                {
                    // "-delete -keys" clears the attribute's keys; any other token at 4 is passed
                    // unconverted as the single value to delete.
                    if (((String) strltk.elementAt(4)).equals("-keys"))
                        clusUpdateHandler.clusModDeleteKeys((String) strltk.elementAt(2));
                    else
                    {
                        arg.addElement(strltk.elementAt(4));
                        clusUpdateHandler.clusModDelete((String) strltk.elementAt(2), arg);
                    }
                }
                else
                if (opt_name.equals("-update"))
                {
                    castType(dim, type, arg, strltk, 4);
                    clusUpdateHandler.clusModUpdate((String) strltk.elementAt(2), arg);
                }
                else
                {
                    castType(dim, type, arg, strltk, 3);
                    clusUpdateHandler.clusModify((String) strltk.elementAt(2), arg);
                }
            }
            else
            if (PseudoLogger.isDebug())
                System.out.println("In CLUSTER MODIFY :ERROR ...: Attr does not exist...");
        }
        return true;
    }

    /**
     * Handles "haattr -add", "-default" and "-delete" for type attributes; unknown options return
     * true. The handler is not checked for null here, so a missing handler surfaces as an
     * exception that processCmd reports.
     */
    public static boolean processAttrCmd(Vector strltk, Cluster clus) throws Exception
    {
        ClusterUpdateHandler clusUpdateHandler = ClusterPool.getPool().getClusterUpdaterFor(clus);
        String optname = (String) strltk.elementAt(1);
        if (optname.equals("-add"))
        {
            if (((String) strltk.elementAt(2)).equals("-static"))
            {
                if (debug && PseudoLogger.isDebug())
                    System.out.println("In ATTRIB ADD STATIC...");
                // The static layout is "haattr -add -static type attr flags...": the type flag is
                // at 5, and convArgList reads from there. The boolean argument records whether
                // that flag was -i18nstring.
                if (((String) strltk.elementAt(5)).equals("-i18nstring"))
                {
                    clusUpdateHandler.attributeAddStatic((String) strltk.elementAt(3), (String) strltk.elementAt(4), convArgList(strltk, 5), true, false);
                }
                else
                    clusUpdateHandler.attributeAddStatic((String) strltk.elementAt(3), (String) strltk.elementAt(4), convArgList(strltk, 5), false, false);
            }
            else
            {
                if (debug && PseudoLogger.isDebug())
                    System.out.println("In ATTRIB ADD...");
                // The non-static layout puts the type flag at 4, which is the default start of the
                // one-argument convArgList; only the -i18nstring case uses the six-argument
                // overload.
                if (((String) strltk.elementAt(4)).equals("-i18nstring"))
                {
                    clusUpdateHandler.attributeAdd((String) strltk.elementAt(2), (String) strltk.elementAt(3), false, convArgList(strltk), false, true);
                }
                else
                    clusUpdateHandler.attributeAdd((String) strltk.elementAt(2), (String) strltk.elementAt(3), false, convArgList(strltk));
            }
        }
        else
        if (optname.equals("-default"))
        {
            if (debug && PseudoLogger.isDebug())
                System.out.println("In ATTRIB DEFAULT ...");
            // Default values are converted using the attribute's entry in the type's
            // resource-default list; the values start at token 4.
            Type res_type = (Type) clus.allTypesList().get((String) strltk.elementAt(2));
            if (res_type != null)
            {
                Attribute res_attr = res_type.getResDefAttrList().get((String) strltk.elementAt(3));
                if (res_attr != null)
                {
                    int type = res_attr.type();
                    int dim = res_attr.dimension();
                    Vector arg = new Vector();
                    castType(dim, type, arg, strltk, 4);
                    clusUpdateHandler.attributeDefault((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                }
                else
                if (PseudoLogger.isDebug())
                    System.out.println("in ATTRIB DEFAULT ... : ERROR - Attribute does not exist");
            }
            else
            if (PseudoLogger.isDebug())
                System.out.println("In ATTRIB DEFAULT ... : ERROR - Type does not exist");
        }
        else
        if (optname.equals("-delete"))
        {
            // "-static" at token 2 shifts the type and attribute names to tokens 3 and 4.
            if (((String) strltk.elementAt(2)).equals("-static"))
            {
                if (debug && PseudoLogger.isDebug())
                    System.out.println("In Attribute Delete Static...");
                clusUpdateHandler.attributeDeleteStatic((String) strltk.elementAt(3), (String) strltk.elementAt(4));
            }
            else
            {
                if (debug && PseudoLogger.isDebug())
                    System.out.println("In Attribute Delete....");
                clusUpdateHandler.attributeDelete((String) strltk.elementAt(2), (String) strltk.elementAt(3));
            }
        }
        return true;
    }

    /**
     * "hatype -modify type attr values..." converts the values from token 4 using the type's own
     * attribute list, unlike the default list used by "haattr -default".
     */
    public static boolean processTypeCmd(Vector strltk, Cluster clus) throws Exception
    {
        ClusterUpdateHandler clusUpdateHandler = ClusterPool.getPool().getClusterUpdaterFor(clus);
        String opt_name = (String) strltk.elementAt(1);
        if (opt_name.equals("-add"))
        {
            clusUpdateHandler.typeAdd((String) strltk.elementAt(2));
            if (debug && PseudoLogger.isDebug())
                System.out.println("In TYPE ADD...");
        }
        else
        if (opt_name.equals("-modify"))
        {
            Type res_type = (Type) clus.allTypesList().get((String) strltk.elementAt(2));
            if (res_type != null)
            {
                if (debug && PseudoLogger.isDebug())
                    System.out.println("In TYPE MODIFY : Type Exists...");
                Attribute res_attr = res_type.getAttrList().get((String) strltk.elementAt(3));
                if (res_attr != null)
                {
                    int type = res_attr.type();
                    int dim = res_attr.dimension();
                    Vector arg = new Vector();
                    castType(dim, type, arg, strltk, 4);
                    clusUpdateHandler.typeModify((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                }
                else
                if (PseudoLogger.isDebug())
                    System.out.println("in ATTRIB DEFAULT ... : ERROR - Attribute does not exist");
            }
            else
            if (debug && PseudoLogger.isDebug())
                System.out.println("In TYPE MODIFY : Type does Not Exists...");
        }
        else
        if (opt_name.equals("-delete"))
            clusUpdateHandler.typeDelete((String) strltk.elementAt(2));
        return true;
    }

    /**
     * Layout is "hasys -modify system attr [op] values..."; each branch returns right after its
     * handler call, so at most one call is made per line.
     */
    public static boolean processSysCmd(Vector strltk, Cluster clus) throws Exception
    {
        ClusterUpdateHandler clusUpdateHandler = ClusterPool.getPool().getClusterUpdaterFor(clus);
        String opt_name = (String) strltk.elementAt(1);
        if (opt_name.equals("-add"))
        {
            if (debug && PseudoLogger.isDebug())
                System.out.println("In SYS ADD...");
            clusUpdateHandler.sysAdd((String) strltk.elementAt(2));
            return true;
        }
        if (opt_name.equals("-modify"))
        {
            CSystem cSys = (CSystem) clus.getSysList().get((String) strltk.elementAt(2));
            if (cSys != null)
            {
                Attribute sysAttr = cSys.getAttrList().get((String) strltk.elementAt(3));
                if (sysAttr != null)
                {
                    int type = sysAttr.type();
                    int dim = sysAttr.dimension();
                    Vector arg = new Vector();
                    // Sub-operations at token 4 move the values to token 5; a plain modify reads
                    // values from token 4.
                    if (((String) strltk.elementAt(4)).equals("-add"))
                    {
                        castType(dim, type, arg, strltk, 5);
                        clusUpdateHandler.sysModAdd((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                        return true;
                    }
                    if (((String) strltk.elementAt(4)).equals("-delete"))
                    {
                        if (((String) strltk.elementAt(5)).equals("-keys"))
                            clusUpdateHandler.sysModDeleteKeys((String) strltk.elementAt(2), (String) strltk.elementAt(3));
                        else
                        {
                            arg.addElement(strltk.elementAt(5));
                            clusUpdateHandler.sysModDelete((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                        }
                        return true;
                    }
                    if (((String) strltk.elementAt(4)).equals("-update"))
                    {
                        castType(dim, type, arg, strltk, 5);
                        clusUpdateHandler.sysModUpdate((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                        return true;
                    }
                    castType(dim, type, arg, strltk, 4);
                    clusUpdateHandler.sysModify((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                }
                else
                if (PseudoLogger.isDebug())
                    System.out.println("In SYSTEM : ERROR: Attr does not exist...");
            }
            return true;
        }
        if (opt_name.equals("-delete"))
            clusUpdateHandler.sysDelete((String) strltk.elementAt(2));
        return true;
    }

    /**
     * Handles the "hares" options. For -modify, a missing resource or attribute is only traced and
     * still returns true, while -global returns false in the same cases.
     */
    public static boolean processResCmd(Vector strltk, Cluster clus) throws Exception
    {
        ClusterUpdateHandler clusUpdateHandler = ClusterPool.getPool().getClusterUpdaterFor(clus);
        String resOptName = (String) strltk.elementAt(1);
        if (resOptName.equals("-add"))
        {
            if (debug && PseudoLogger.isDebug())
                System.out.println("In RESOURCE ADD...");
            // Tokens 2, 3 and 4 are passed to resAdd as three names, in this order.
            clusUpdateHandler.resAdd((String) strltk.elementAt(2), (String) strltk.elementAt(3), (String) strltk.elementAt(4));
            return true;
        }
        if (resOptName.equals("-modify"))
        {
            Resource cRes = (Resource) clus.allResList().get((String) strltk.elementAt(2));
            if (cRes != null)
            {
                Attribute resAttr = cRes.getAttrList().get((String) strltk.elementAt(3));
                if (resAttr == null)
                {
                    if (PseudoLogger.isDebug())
                        System.out.println("In RESOURCE : ERROR ... Attr does not exist...");
                    return true;
                }
                int type = resAttr.type();
                int dim = resAttr.dimension();
                Vector arg = new Vector();
                Vector remSysArgs = null;
                // Vector.elementAt throws ArrayIndexOutOfBoundsException when there is no token 4;
                // that case is sent as a modify with an empty value list.
                try
                {
                    resOptName = (String) strltk.elementAt(4);
                }
                catch (ArrayIndexOutOfBoundsException exe)
                {
                    clusUpdateHandler.resModify((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                    return true;
                }
                // A trailing "-sys name" pair selects a per-system value. For example [hares,
                // -modify, r1, A, v1, -sys, s1] gives sysName s1 and values [v1].
                if (((String) strltk.elementAt(strltk.size() - 2)).equals("-sys"))
                {
                    String sysName = (String) strltk.elementAt(strltk.size() - 1);
                    // Removing the pair changes the caller's vector, and it keeps castType, which
                    // reads to the end, from taking "-sys" and the system name as values.
                    strltk.removeElementAt(strltk.size() - 1);
                    strltk.removeElementAt(strltk.size() - 1);
                    if (resOptName.equals("-add"))
                    {
                        castType(dim, type, arg, strltk, 5);
                        clusUpdateHandler.resModAdd((String) strltk.elementAt(2), (String) strltk.elementAt(3), sysName, arg);
                        return true;
                    }
                    if (resOptName.equals("-delete"))
                    {
                        if (((String) strltk.elementAt(5)).equals("-keys"))
                            clusUpdateHandler.resModDeleteKeys((String) strltk.elementAt(2), (String) strltk.elementAt(3), sysName);
                        else
                        {
                            arg.addElement(strltk.elementAt(5));
                            clusUpdateHandler.resModDelete((String) strltk.elementAt(2), (String) strltk.elementAt(3), sysName, arg);
                        }
                        return true;
                    }
                    if (resOptName.equals("-update"))
                    {
                        castType(dim, type, arg, strltk, 5);
                        clusUpdateHandler.resModUpdate((String) strltk.elementAt(2), (String) strltk.elementAt(3), sysName, arg);
                        return true;
                    }
                    // A plain per-system modify has its first value at token 4, because no
                    // sub-operation occupies that position.
                    castType(dim, type, arg, strltk, 4);
                    clusUpdateHandler.resModify((String) strltk.elementAt(2), (String) strltk.elementAt(3), sysName, arg);
                }
                else
                {
                    if (resOptName.equals("-add"))
                    {
                        castType(dim, type, arg, strltk, 5);
                        clusUpdateHandler.resModAdd((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                        return true;
                    }
                    if (resOptName.equals("-delete"))
                    {
                        if (((String) strltk.elementAt(5)).equals("-keys"))
                            clusUpdateHandler.resModDeleteKeys((String) strltk.elementAt(2), (String) strltk.elementAt(3));
                        else
                        {
                            arg.addElement(strltk.elementAt(5));
                            clusUpdateHandler.resModDelete((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                        }
                        return true;
                    }
                    if (resOptName.equals("-update"))
                    {
                        castType(dim, type, arg, strltk, 5);
                        clusUpdateHandler.resModUpdate((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                        return true;
                    }
                    castType(dim, type, arg, strltk, 4);
                    clusUpdateHandler.resModify((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                }
            }
            else
            if (PseudoLogger.isDebug())
                System.out.println("In RESOURCE : ERROR ... Resource does not exist...");
            return true;
        }
        else
        if (resOptName.equals("-delete"))
        {
            if (debug && PseudoLogger.isDebug())
                System.out.println("In res delete");
            clusUpdateHandler.resDelete((String) strltk.elementAt(2));
            return true;
        }
        if (resOptName.equals("-local"))
        {
            clusUpdateHandler.resLocal((String) strltk.elementAt(2), (String) strltk.elementAt(3));
            return true;
        }
        // "-global res attr values..." converts the values from token 4 with the resource
        // attribute's type and dimension.
        if (resOptName.equals("-global"))
        {
            String resName = (String) strltk.elementAt(2);
            String attrName = (String) strltk.elementAt(3);
            int type, dim;
            Resource cRes = (Resource) clus.allResList().get(resName);
            if (cRes != null)
            {
                Attribute resAttr = cRes.getAttrList().get(attrName);
                if (resAttr != null)
                {
                    type = resAttr.type();
                    dim = resAttr.dimension();
                    Vector arg = new Vector();
                    castType(dim, type, arg, strltk, 4);
                    clusUpdateHandler.resGlobal(resName, attrName, arg);
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        // The two names at tokens 2 and 3 are passed unchanged in that order; -unlink below uses
        // the same layout.
        if (resOptName.equals("-link"))
        {
            if (debug && PseudoLogger.isDebug())
                System.out.println("In res link");
            clusUpdateHandler.resLink((String) strltk.elementAt(2), (String) strltk.elementAt(3));
            return true;
        }
        if (resOptName.equals("-unlink"))
        {
            if (debug && PseudoLogger.isDebug())
                System.out.println("In res unLink");
            clusUpdateHandler.resUnlink((String) strltk.elementAt(2), (String) strltk.elementAt(3));
            return true;
        }
        else
            return true;
    }

    /**
     * Mirrors processClusterCmd, but attributes are looked up on the cluster's SNMP object. A
     * missing SNMP object or attribute leaves the cluster unchanged and returns true.
     */
    public static boolean processSnmpCmd(Vector strltk, Cluster clus) throws Exception
    {
        ClusterUpdateHandler clusUpdateHandler = ClusterPool.getPool().getClusterUpdaterFor(clus);
        String opt_name = (String) strltk.elementAt(1);
        if (opt_name.equals("-modify"))
        {
            SNMP cSnmp = clus.getSNMP();
            if (cSnmp != null)
            {
                Attribute clusAttr = cSnmp.getAttrList().get((String) strltk.elementAt(2));
                if (clusAttr != null)
                {
                    int type = clusAttr.type();
                    int dim = clusAttr.dimension();
                    Vector arg = new Vector();
                    opt_name = (String) strltk.elementAt(3);
                    if (opt_name.equals("-add"))
                    {
                        castType(dim, type, arg, strltk, 4);
                        clusUpdateHandler.snmpModAdd((String) strltk.elementAt(2), arg);
                    }
                    else
                    if (opt_name.equals("-delete"))
                    {
                        if (((String) strltk.elementAt(4)).equals("-keys"))
                            clusUpdateHandler.snmpModDeleteKeys((String) strltk.elementAt(2));
                        else
                        {
                            arg.addElement(strltk.elementAt(4));
                            clusUpdateHandler.snmpModDelete((String) strltk.elementAt(2), arg);
                        }
                    }
                    else
                    if (opt_name.equals("-update"))
                    {
                        castType(dim, type, arg, strltk, 4);
                        clusUpdateHandler.snmpModUpdate((String) strltk.elementAt(2), arg);
                    }
                    else
                    {
                        castType(dim, type, arg, strltk, 3);
                        clusUpdateHandler.snmpModify((String) strltk.elementAt(2), arg);
                    }
                }
                else
                if (PseudoLogger.isDebug())
                    System.out.println("In SNMP MODIFY : ERROR : Attr exists...");
            }
        }
        return true;
    }

    /**
     * Handles "hagrp" add, modify, delete and link. Modify follows the same "-sys" and
     * sub-operation layout as processResCmd, but token 4 is read without a guard.
     */
    public static boolean processGroupCmd(Vector strltk, Cluster clus) throws Exception
    {
        ClusterUpdateHandler clusUpdateHandler = ClusterPool.getPool().getClusterUpdaterFor(clus);
        String opt_name = (String) strltk.elementAt(1);
        if (opt_name.equals("-add"))
        {
            if (debug && PseudoLogger.isDebug())
                System.out.println("In GROUP ADD...");
            clusUpdateHandler.grpAdd((String) strltk.elementAt(2));
        }
        else
        if (opt_name.equals("-modify"))
        {
            Group cGrp = (Group) clus.allGrpsList().get((String) strltk.elementAt(2));
            if (cGrp != null)
            {
                Attribute sysAttr = cGrp.getAttrList().get((String) strltk.elementAt(3));
                if (sysAttr == null)
                {
                    if (PseudoLogger.isDebug())
                        System.out.println("In GROUP : ERROR ... Attr does not exist...");
                    return true;
                }
                int type = sysAttr.type();
                int dim = sysAttr.dimension();
                Vector arg = new Vector();
                Vector remSysArgs = null;
                // With no token 4 this throws, so a group modify without values goes to
                // processCmd's error dialog instead of an empty modify.
                opt_name = (String) strltk.elementAt(4);
                // A vector of four tokens makes index size-2 equal 2, so the group name itself is
                // compared with "-sys"; the trailing pair is removed only when it is really
                // present.
                if (((String) strltk.elementAt(strltk.size() - 2)).equals("-sys"))
                {
                    String sysName = (String) strltk.elementAt(strltk.size() - 1);
                    strltk.removeElementAt(strltk.size() - 1);
                    strltk.removeElementAt(strltk.size() - 1);
                    if (opt_name.equals("-add"))
                    {
                        castType(dim, type, arg, strltk, 5);
                        clusUpdateHandler.grpModAdd((String) strltk.elementAt(2), (String) strltk.elementAt(3), sysName, arg);
                        return true;
                    }
                    if (opt_name.equals("-delete"))
                    {
                        if (((String) strltk.elementAt(5)).equals("-keys"))
                            clusUpdateHandler.grpModDeleteKeys((String) strltk.elementAt(2), (String) strltk.elementAt(3), sysName);
                        else
                        {
                            arg.addElement(strltk.elementAt(5));
                            clusUpdateHandler.grpModDelete((String) strltk.elementAt(2), (String) strltk.elementAt(3), sysName, arg);
                        }
                        return true;
                    }
                    if (opt_name.equals("-update"))
                    {
                        castType(dim, type, arg, strltk, 5);
                        clusUpdateHandler.grpModUpdate((String) strltk.elementAt(2), (String) strltk.elementAt(3), sysName, arg);
                        return true;
                    }
                    castType(dim, type, arg, strltk, 4);
                    clusUpdateHandler.grpModify((String) strltk.elementAt(2), (String) strltk.elementAt(3), sysName, arg);
                }
                else
                {
                    if (opt_name.equals("-add"))
                    {
                        castType(dim, type, arg, strltk, 5);
                        clusUpdateHandler.grpModAdd((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                        return true;
                    }
                    if (opt_name.equals("-delete"))
                    {
                        if (((String) strltk.elementAt(5)).equals("-keys"))
                            clusUpdateHandler.grpModDeleteKeys((String) strltk.elementAt(2), (String) strltk.elementAt(3));
                        else
                        {
                            arg.addElement(strltk.elementAt(5));
                            clusUpdateHandler.grpModDelete((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                        }
                        return true;
                    }
                    if (opt_name.equals("-update"))
                    {
                        castType(dim, type, arg, strltk, 5);
                        clusUpdateHandler.grpModUpdate((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                        return true;
                    }
                    castType(dim, type, arg, strltk, 4);
                    clusUpdateHandler.grpModify((String) strltk.elementAt(2), (String) strltk.elementAt(3), arg);
                }
            }
            else
            if (PseudoLogger.isDebug())
                System.out.println("In GROUP : ERROR ... Group does not exist...");
        }
        else
        if (opt_name.equals("-delete"))
        {
            if (debug && PseudoLogger.isDebug())
                System.out.println("Deleting group...");
            clusUpdateHandler.grpDelete((String) strltk.elementAt(2));
        }
        else
        if (opt_name.equals("-link"))
        {
            if (debug && PseudoLogger.isDebug())
                System.out.println("Linking group...");
            // Link layout is "hagrp -link parent child op location [mode]". Example: "hagrp -link
            // g1 g2 online local firm" gives LOCAL_ONLINE and FIRM_DEP.
            String svop = (String) strltk.elementAt(4);
            String svloc = (String) strltk.elementAt(5);
            // Combinations not listed, such as offline with remote, leave the mask at 0.
            int mask = 0;
            if (svop.equals("online"))
            {
                if (svloc.equals("global"))
                    mask = Group.GLOBAL_ONLINE;
                else
                if (svloc.equals("local"))
                    mask = Group.LOCAL_ONLINE;
                else
                if (svloc.equals("remote"))
                    mask = Group.REMOTE_ONLINE;
            }
            else
            if (svop.equals("offline") && svloc.equals("local"))
                mask = Group.LOCAL_OFFLINE;
            // Exactly six tokens means no mode was given, and the three-argument grpLink is used;
            // an unknown mode word sends a policy of -1.
            if (strltk.size() == 6)
                clusUpdateHandler.grpLink((String) strltk.elementAt(2), (String) strltk.elementAt(3), mask);
            else
            {
                int grplinkpolicy = -1;
                String mode = (String) strltk.elementAt(6);
                if (mode.equals("soft"))
                    grplinkpolicy = Group.SOFT_DEP;
                else
                if (mode.equals("hard"))
                    grplinkpolicy = Group.HARD_DEP;
                else
                if (mode.equals("firm"))
                    grplinkpolicy = Group.FIRM_DEP;
                clusUpdateHandler.grpLink((String) strltk.elementAt(2), (String) strltk.elementAt(3), mask, grplinkpolicy);
            }
        }
        return true;
    }

    /**
     * Reads the type flag from token 4, the layout of a non-static "haattr -add".
     */
    public static Vector convArgList(Vector strltk) throws Exception
    {
        return convArgList(strltk, 4);
    }

    /**
     * Builds the value list for an attribute add: an Integer type code, then an Integer dimension
     * code, then the converted values. Token i must exist or elementAt throws; when no type flag
     * is given the type defaults to string and i is not advanced.
     */
    public static Vector convArgList(Vector strltk, int i) throws Exception
    {
        Vector ret_ltk = new Vector();
        int type = ThorArgs.ARG_STRING;
        int dim = ThorArgs.ARG_SCALAR;
        int start_off = -1;
        // Each recognized type flag moves i past it, so i then points at the dimension flag or at
        // the first value.
        String sub_type = (String) strltk.elementAt(i);
        if (sub_type.equals("-string") || sub_type.equals("-i18nstring"))
        {
            type = ThorArgs.ARG_STRING;
            i++;
        }
        else
        if (sub_type.equals("-integer"))
        {
            type = ThorArgs.ARG_INTEGER;
            i++;
        }
        else
        if (sub_type.equals("-boolean"))
        {
            type = ThorArgs.ARG_BOOLEAN;
            i++;
        }
        else
        if (sub_type.equals("-state"))
        {
            type = ThorArgs.ARG_STATE;
            i++;
        }
        // A token at i that is not a recognized dimension flag marks the start of the values, and
        // the dimension stays scalar.
        if (strltk.size() > i)
        {
            sub_type = (String) strltk.elementAt(i);
            if (sub_type.equals("-vector"))
            {
                dim = ThorArgs.ARG_VECTOR;
            }
            else
            if (sub_type.equals("-keylist"))
            {
                dim = ThorArgs.ARG_KEYLIST;
            }
            else
            if (sub_type.equals("-assoc"))
            {
                dim = ThorArgs.ARG_ASSOC;
            }
            else
            {
                start_off = i;
            }
        }
        // Whenever a token follows position i, the values start at i+1, overriding the line above.
        // Example: [haattr,-add,T,A,-string,-scalar,x] gives i=5, and since "-scalar" is not
        // matched the values start at 6, giving x.
        if (strltk.size() > i + 1)
            start_off = i + 1;
        ret_ltk.addElement(new Integer(type));
        ret_ltk.addElement(new Integer(dim));
        // A start offset of -1 means no values, so the result holds only the two header entries.
        // Example: [.., -integer] at the end gives [ARG_INTEGER, ARG_SCALAR].
        if (start_off > 0)
            castType(dim, type, ret_ltk, strltk, start_off);
        return ret_ltk;
    }

    /**
     * Appends converted values from tmpArg, starting at start_ofst and running to its end, onto
     * ret_Arg, which may already hold entries. Only the integer, boolean and string types add
     * anything, so an ARG_STATE type adds nothing.
     */
    public static void castType(int dim, int type, Vector ret_Arg, Vector tmpArg, int start_ofst) throws Exception
    {
        // Associations are read as key/value pairs. The key stays a string and only the value is
        // converted, so [k1,1,k2,2] as integers gives k1, 1, k2, 2.
        if (dim == ThorArgs.ARG_ASSOC)
        {
            if (type == ThorArgs.ARG_INTEGER)
            {
                // The i++ inside the body plus the loop's own increment consume two tokens each
                // pass; an odd count throws when the last key has no value, after that key was
                // already added.
                for (int i = start_ofst; i < tmpArg.size(); i++)
                {
                    ret_Arg.addElement((String) tmpArg.elementAt(i++));
                    // Boolean values are parsed with the Integer constructor as well, so they must
                    // be numeric text; "true" throws NumberFormatException.
                    ret_Arg.addElement(new Integer((String) tmpArg.elementAt(i)));
                }

            }
            else
            if (type == ThorArgs.ARG_BOOLEAN)
            {
                for (int i = start_ofst; i < tmpArg.size(); i++)
                {
                    ret_Arg.addElement((String) tmpArg.elementAt(i++));
                    ret_Arg.addElement(new Integer((String) tmpArg.elementAt(i)));
                }

            }
            else
            if (type == ThorArgs.ARG_STRING)
            {
                for (int i = start_ofst; i < tmpArg.size(); i++)
                {
                    ret_Arg.addElement((String) tmpArg.elementAt(i++));
                    ret_Arg.addElement((String) tmpArg.elementAt(i));
                }

            }
        }
        else
        if (type == ThorArgs.ARG_INTEGER)
        {
            // Scalar, vector and keylist values are all flattened in order, one element per token.
            for (int i = start_ofst; i < tmpArg.size(); i++)
                ret_Arg.addElement(new Integer((String) tmpArg.elementAt(i)));

        }
        else
        if (type == ThorArgs.ARG_BOOLEAN)
        {
            for (int i = start_ofst; i < tmpArg.size(); i++)
                ret_Arg.addElement(new Integer((String) tmpArg.elementAt(i)));

        }
        else
        if (type == ThorArgs.ARG_STRING)
        {
            for (int i = start_ofst; i < tmpArg.size(); i++)
                ret_Arg.addElement((String) tmpArg.elementAt(i));

        }
    }

    /**
     * Runs one command given in the form-feed syntax of parse(String). Null input or a command
     * with no tokens returns false without a dialog; no percent signs are stripped on this path.
     */
    public static boolean launchCommand(String command, Cluster cluster)
    {
        if ((null != command) && (null != cluster))
        {
            Vector st = parse(command);
            if (st.isEmpty())
            {
                return false;
            }
            return processCmd(st, cluster);
        }
        else
        {
            return false;
        }
    }

    /**
     * Only the first character is tested, so a percent sign in the middle of a token is kept.
     */
    public static String removePercentage(String temp)
    {
        if (temp.startsWith("%"))
            return temp.substring(1);
        else
            return temp;
    }

    /**
     * Turns backslash escapes into their characters and returns null when the text is not well
     * formed. Only \\ and \" are accepted, and an unescaped quote, a backslash before other text,
     * or a trailing backslash all give null. Examples: a\"b gives a"b and a\\b gives a\b.
     */
    public static String removeEscapeChars(String s)
    {
        // Splitting on backslash and quote with the delimiters returned lets each escape be
        // handled one token at a time.
        StringTokenizer st = new StringTokenizer(s, "\\\"", true);
        int state = 0;
        String retValue = "";
        /**
        state=0 normal state
        state=1 escape state
        **/
        try
        {
            // The first token is taken outside the loop; an empty input makes nextToken throw, so
            // the catch returns an empty string.
            String token = st.nextToken();
            if (token.equals("\\"))
            {
                retValue = "";
                state = 1;
            }
            else
            if (token.equals("\""))
            {
                if (PseudoLogger.isDebug())
                    System.out.println("This is a HACF parse error...");
                return null;
            }
            else
            {
                retValue = token;
            }
        }
        catch (Exception exe)
        {
            return "";
        }
        while (st.hasMoreTokens())
        {
            String token = st.nextToken();
            // A backslash seen in escape state is kept as a literal backslash and ends the escape;
            // otherwise it starts one.
            if (token.equals("\\"))
            {
                if (state == 1)
                {
                    retValue = retValue + token;
                    state = 0;
                }
                else
                {
                    state = 1;
                }
                continue;
            }
            if (token.equals("\""))
            {
                if (state == 1)
                {
                    retValue = retValue + token;
                    state = 0;
                }
                else
                {
                    if (PseudoLogger.isDebug())
                        System.out.println("This is a HACF parse error...");
                    return null;
                }
                continue;
            }
            // Plain text right after a backslash is an escape that is not supported.
            if (state == 1)
            {
                if (PseudoLogger.isDebug())
                    System.out.println("This is a HACF parse error...");
                return null;
            }
            else
            {
                retValue = retValue + token;
            }
        }
        // A backslash at the very end leaves the escape open, which is treated as an error.
        if (state == 1)
        {
            if (PseudoLogger.isDebug())
                System.out.println("This is a HACF parse error...");
            return null;
        }
        return retValue;
    }

    /**
     * Splits a line on whitespace, with double-quoted sections as single tokens and the quotes
     * removed. Inside quotes, \\ and \" give a backslash and a quote. Example: hares -modify r1 A
     * "a \"b\"" gives [hares, -modify, r1, A, a "b"]. Any failure returns an empty vector, never a
     * partial one.
     */
    public static Vector parseLine(String line)
    {
        Vector tokens = new Vector();
        String currentToken = "";
        char ch[] = line.toCharArray();
        boolean inquote = false;
        boolean escape = false;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ch.length; i++)
        {
            char cd = ch[i];
            // check if the character is a whitespace
            // if inquote is set then copy as is

            if (inquote)
            {
                // Escapes are only recognized inside quotes; outside them a backslash is kept as
                // an ordinary character.
                if (cd == '\\')
                {
                    // a backslash starts or ends an escape sequence
                    if (escape)
                    {
                        // append the slash (*not* the next character)
                        sb.append(cd);
                        escape = false;
                    }
                    else
                    {
                        escape = true;
                    }
                }
                else if (cd == '\"')
                {
                    if (escape)
                        // append *the double quote*
                        // *not* | followed by the double quote |
                    {
                        sb.append(cd);
                        escape = false;
                    }
                    else
                    {
                        // an unescaped quote finishes the quoted token
                        tokens.addElement(sb.toString());
                        // A closing quote adds the token even if it is empty, so "" yields an
                        // empty-string token. Text right after the closing quote starts a new
                        // token, so "ab"cd gives ab and cd.
                        sb.setLength(0);
                        inquote = false;
                    }
                }
                else
                    if (escape)
                {
                    // Any escape other than \\ or \" rejects the whole line.
                    if (PseudoLogger.isDebug())
                        System.out.println("ParseLine : Unterminated escape sequence");
                    // unfinished escape sequence
                    // we do not know how to handle it --
                    // trash the buffer
                    return new Vector();
                }
                else
                {
                    sb.append(cd);
                }
            }
            else
                if (Character.isWhitespace(cd))
            {
                // a whitespace ends the current token;
                // tokens made only of whitespace are dropped

                if (sb.length() > 0)
                {
                    // The trim check drops tokens made only of characters that trim removes but
                    // isWhitespace does not treat as separators.
                    currentToken = sb.toString();
                    if (currentToken.trim().length() > 0)
                        tokens.addElement(sb.toString());
                }
                // delete the stringbuffer in all cases
                sb.setLength(0);
            }
            else if (cd == '\"')
            {
                // a quote inside an unquoted token is kept as a character,
                // otherwise it starts a quoted token
                if (sb.length() > 0)
                {
                    // Example: ab"c stays the single token ab"c, while a quote at the start of a
                    // token opens a quoted section.
                    boolean addQuote = false;
                    currentToken = sb.toString();
                    if (currentToken.trim().length() > 0)
                        addQuote = true;

                    if (addQuote)
                        sb.append(cd);
                    else
                    {
                        sb.setLength(0);
                        inquote = true;
                    }
                }
                else
                {
                    sb.setLength(0);
                    inquote = true;
                }
            }
            else // not a whitespace or quote
            {
                // append it to current string buffer
                sb.append(cd);
            }
        }
        // now that the string is exhausted
        if (inquote)
        {
            // unterminated quote:
            // trash everything
            sb.setLength(0);
            // A line that ends inside quotes, including one ending with a pending escape, gives no
            // tokens at all.
            if (PseudoLogger.isDebug())
                System.out.println("ParseLine : Unterminated Quote");
            return new Vector();
        }
        else
        {
            // if all is good what is remaining in
            // the buffer can make up the last token
            if (sb.length() > 0)
                tokens.addElement(sb.toString());
        }
        // Tokens come out in line order; an unquoted token never contains whitespace, while a
        // quoted one may.
        return tokens;
    }

    // parses the lines and inserts \f only at the appropriate places
    public static String[] parseAndInsertLineFeed(String[] lines)
    {
        // Rewrites each line so that its value tokens are wrapped in form feeds, because parseLine
        // removes the quotes and parse(String) would otherwise split values that contain spaces.
        // Example: hagrp -modify g1 L -add s1 "a b" becomes hagrp -modify g1 L -add \fs1\f \fa b\f
        // followed by a trailing space. Each output entry matches the input line at the same
        // index.
        String[] result = new String[lines.length];
        for (int numLines = 0; numLines < lines.length; numLines++)
        {
            Vector vector = parseLine(lines[numLines]);
            Vector resultvector = new Vector();
            int size = vector.size();
            // Lines with fewer than two tokens, including lines that failed to tokenize, are
            // passed through unchanged; a failed line becomes an empty string.
            if (size < 2)
            {
                resultvector = vector;
            }
            else if (vector.elementAt(1).equals("-modify"))
            {
                // A -modify line is assumed to have at least four tokens. The command, option,
                // object name and token 3 stay bare; for haclus and hasnmp, token 3 is the
                // sub-operation.
                resultvector.addElement(vector.elementAt(0));
                resultvector.addElement(vector.elementAt(1));
                resultvector.addElement(vector.elementAt(2));
                resultvector.addElement(vector.elementAt(3));
                for (int i = 4; i < size; i++)
                {
                    String st = ((String) vector.elementAt(i)).trim();
                    // Only a sub-operation at position 4 and "-keys" at position 5 stay bare.
                    // Everything else is wrapped, including a trailing "-sys name" pair, which
                    // still parses back to the same text.
                    if (4 == i && (st.equals("-add") || st.equals("-delete") || st.equals("-update")))
                        resultvector.addElement(st);
                    else if (5 == i && st.equals("-keys"))
                        resultvector.addElement(st);
                    else
                        resultvector.addElement("\f" + st + "\f");
                }
            }
            else if (vector.elementAt(0).equals("haattr") && vector.elementAt(1).equals("-default"))
            {
                // For "haattr -default" only the last token is treated as the value and wrapped.
                int startIndex = 0;
                int j = 0;
                for (j = 0; j < size - 1; j++)
                    resultvector.addElement(vector.elementAt(j));
                resultvector.addElement("\f" + vector.elementAt(j) + "\f");
            }
            else if (vector.elementAt(0).equals("haattr") && vector.elementAt(1).equals("-add"))
            {
                // The values start after the attribute name, at token 4, or at token 5 when
                // "-static" appears anywhere in the line. Option flags recognized by isOption stay
                // bare so that convArgList can still match them.
                int startIndex = 4;
                if (vector.contains("-static"))
                    startIndex = 5;
                for (int i = 0; i < size; i++)
                {
                    if (i < startIndex || isOption((String) vector.elementAt(i)))
                        resultvector.addElement(vector.elementAt(i));
                    else
                        resultvector.addElement("\f" + vector.elementAt(i) + "\f");
                }
            }
            else
            {
                resultvector = vector;
            }
            // Every token, wrapped or not, is followed by one space, so each result line ends with
            // a space; the result vector has the same size as the parsed one in every branch.
            String st = "";
            for (int i = 0; i < size; i++)
                st = st + (String) resultvector.elementAt(i) + " ";
            result[numLines] = st;
        }
        return result;
    }

    /**
     * Lists the type and dimension flags that stay bare in "haattr -add" lines. The set is wider
     * than what convArgList matches, since "-scalar" and "-association" also appear here.
     */
    private static boolean isOption(String str)
    {
        if (str.equals("-integer") || str.equals("-boolean") || str.equals("-string") || str.equals("-i18nstring")
                || str.equals("-vector") || str.equals("-scalar") || str.equals("-keylist")
                || str.equals("-association") || str.equals("-assoc"))
            return true;
        return false;
    }

}

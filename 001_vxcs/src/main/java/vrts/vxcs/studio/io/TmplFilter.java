package vrts.vxcs.studio.io;

import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.prime.SortedTable;

/**
 * Filter types that are derived from the template only. If a type relies
 * on some additional resources, it needs revision by its own.
 */
public class TmplFilter
{
    /**
     * This state lasts across doFilter calls. The first hagrp -add fixes the template group for
     * the life of the instance, and resList collects the resources added to it.
     */
    protected boolean bTmplAdded = false;
    protected String currentTemplateName = null;
    protected SortedTable resList = new SortedTable();
    
    // group attributes that are never passed through the filter
    public final String[] ignoreItems = {"SystemList", "AutoStartList" };

    public boolean ignoreItem (String name) {
        for (int i = 0; i < ignoreItems.length; i++) {
            if( name.equals ( ignoreItems[i]) ) {
                return true;
            }
        }
        return false;
    }
    public TmplFilter()
    {
    }
    public boolean inResList( String name) {
        return resList.exists(name);
    }
    /**
     * Returns the original lines, each ending with a newline, whose parsed command passes
     * processCmd. A command must fit on one line.
     */
    public StringBuffer doFilter(StringBuffer hasrc){
        StringBuffer hares = new StringBuffer();

        //assume each line contains only one record, multiple lines
        //are not considered
        String token = null;
        // prevToken is declared outside the line loop, so its value carries over from one line to
        // the next. It is updated only inside quotes.
        String prevToken = new String();
        StringTokenizer st = new StringTokenizer(new String(hasrc), "\n", false);

        while ( st.hasMoreTokens() ) {
            String bVal = st.nextToken();
            // Delimiters come back as tokens so quotes can be tracked. For example, hagrp -modify
            // g1 Desc "a b" parses to [hagrp, -modify, g1, Desc, a b].
            StringTokenizer strk = new StringTokenizer(new String(bVal), " \"\t", true);
            Vector v = new Vector();
            boolean bQuotesFound = false;
            StringBuffer sb = new StringBuffer();

            while( strk.hasMoreTokens() ){
                token = strk.nextToken() ;
                if( token.equals("\"") ) {
                    if(bQuotesFound == false) {
                        bQuotesFound = true;
                        sb = new StringBuffer();
                    }else if (prevToken.endsWith("\\")) {
                        //escaped quote, stay inside the quoted text
                        sb.append(token);
                    } else {
                        bQuotesFound = false;
                        // An empty "" still adds an element, so later positions in v keep their
                        // index.
                        if (sb.length() ==0)
                            v.addElement( new String(""));
                        else
                            v.addElement( new String(sb));
                    }
                }else if (bQuotesFound){
                    sb.append(token);
                    prevToken = token;
                }else if (!token.equals(" ") && (!token.equals("\t")) ) {
                    //not in quotes 
                    //never append space or tab
                    v.addElement(token);
                }
           }

            if (processCmd(v)) {
                hares.append( bVal + "\n");
            }
        }
        return hares;
    }


    /**
    * Decides whether a parsed command line is kept. Only haattr, hagrp
    * and hares commands can pass.<br>
    */
    protected boolean processCmd( Vector v) {
        boolean ok = false;
        // v must not be empty, or elementAt throws. That happens with a line made only of blanks.
        String hacmd = (String) v.elementAt(0);

        // haclus, hasys, hasnmp and hatype lines are always dropped, and so is any unknown
        // command.
        if (hacmd.equals("haattr")) {
            ok = processAttrCmd( v );
        }
        else if (hacmd.equals("haclus")) {
            ok = false;
        }
        else if (hacmd.equals("hasys")) {
            //ignore for now
            ok = false;
        }
        else if (hacmd.equals("hagrp")) {
            ok = processGroupCmd( v );
        }
        else if (hacmd.equals("hares")) {
            ok = processResCmd( v );
        }
        else if (hacmd.equals("hasnmp")) {
            ok = false;
        }
        else if (hacmd.equals("hatype")) {
            ok = false;
        }
        return ok;
    }


    // haattr -add [-static] Cluster string key [value ... ]
    // haattr -add [-static] Group string key [value ... ]
    // haattr -add [-static] Resource string key [value ... ]
    // haattr -add [-static] System string key [value ... ]
    // haattr -delete [-static] Cluster key
    // haattr -delete [-static] Group key
    // haattr -delete [-static] Resource key
    // haattr -delete [-static] System key
    // haattr -default Cluster key value [key value ... ]
    // haattr -default Group key value [ key value ... ]
    // haattr -default Resource key value [ key value ... ]
    // haattr -default System key value [key value ... ]
    protected boolean processAttrCmd( Vector v)
    {
            boolean ok = false;
            // Only Group attributes pass, and never those in ignoreItems. The attribute name sits
            // right after the owner, one slot later when -static is given. Commands shorter than
            // these positions throw ArrayIndexOutOfBoundsException.
            String cmdtype = (String) v.elementAt(1);
            if ( cmdtype.equals("-add") ) {
                String attrscope = (String) v.elementAt(2);
                if ( attrscope.equals("-static") ) {
                    String owner  = (String) v.elementAt(3);

                    if( owner.equals("Group") ) {

                        String hatype = (String) v.elementAt(4);
                        if ( ignoreItem(hatype)
                                ){
                            ok = false;
                        } else
                            ok = true;

                    }
                    else
                        ok = false;
                }
                else
                {
                    String owner  = attrscope;

                    // going through -add options
                    if( owner.equals("Group"))
                    {
                        //haattr -add Group string key [value ... ]
                        String hacmd_grp = (String) v.elementAt(3);
                        if ( ignoreItem(hacmd_grp)) {
                            ok = false;
                        } else
                            ok = true;

                    }
                    else
                        ok = false;
                }
            }
            else if ( cmdtype.equals("-default") )
            {
                String owner  = (String) v.elementAt(2);

                if( owner.equals("Group") ) {

                    String hatype = (String) v.elementAt(3);
                    if ( ignoreItem(hatype)){
                        ok = false;
                    } else
                        ok = true;

                }
                else
                    ok = false;

            }
            else if ( cmdtype.equals("-delete") )
            {
                String attrscope = (String) v.elementAt(2);
                if ( attrscope.equals("-static") ) {
                    String owner  = (String) v.elementAt(3);

                    if( owner.equals("Group")){

                        String hatype = (String) v.elementAt(4);
                        if ( ignoreItem(hatype)){
                            ok = false;
                        } else
                            ok = true;

                    }
                    else
                        ok = false;
                }
                else
                {
                    String owner  = attrscope;

                    // going through -delete options
                    if( owner.equals("Group")){

                        String hacmd_grp = (String) v.elementAt(3);
                        if ( ignoreItem(hacmd_grp)){
                            ok = false;
                        } else
                            ok = true;

                    }
                    else
                        ok = false;
                }
            }
            else
            {
                ok = false;
            }
            return ok;
    }

    /**
    * Add group has to be before add resources (or link resources).
    * It also applied to modify and link resources
    * There is one thing very important is that
    * Only one group can be added. If there is more, ignore.
    */
    public boolean processGroupCmd( Vector v) {
        boolean ok = false;
        String cmdtype = (String) v.elementAt(1);
        // Only the first hagrp -add is kept. Group lines seen before it are dropped, and so is any
        // later -add.
        if( cmdtype.equals("-add")) {
            // hagrp -add  groupname [attribute ... ]
            if ( bTmplAdded == true) {
                return false;
            }
            bTmplAdded = true;
            currentTemplateName = (String) v.elementAt(2);
            return true;
        } else {
            //modify other items in group, make sure we match the template name.
            //we have to make sure there is a template before
            //the modify takes place.

            cmdtype = (String) v.elementAt(1);
            String name;
            if ( cmdtype.equals("-modify")) {
                name = (String) v.elementAt(2);
                if (bTmplAdded){
                    if( name.equals(currentTemplateName)){
                        // For a -modify of the template group, the attribute name at position 3 is
                        // checked against ignoreItems. For example, SystemList is dropped.
                        String hatype = (String) v.elementAt(3);
                        if ( ignoreItem(hatype)){
                            ok = false;
                        } else
                            ok = true;
                    } else {
                        ok = false; //templates name do not match
                    }
                } else {
                    ok = false; //no template added yet
                }
            } else
            if (cmdtype.equals("-delete") || cmdtype.equals("-link") || cmdtype.equals("-unlink")){
                //other command for group
                name = (String) v.elementAt(2);
                if (bTmplAdded){
                    if( name.equals(currentTemplateName)){
                       ok = true;
                    } else {
                        ok = false; //templates name do not match
                    }
                } else {
                    ok = false; //no template added yet
                }
            } else {
                ok = false;
            }
        }

        return ok;
    }

    /**
    * Resources are kept only if they were added to the template group.
    */
    public boolean processResCmd( Vector v) {
        boolean ok = false;
        String cmdtype = (String) v.elementAt(1);
        if( cmdtype.equals("-add")) {
            // hares - add resource resource_type group
            String resname = (String) v.elementAt(2);
            // The syntax is hares -add name type group, so the group is at position 4. Adding the
            // same resource name a second time is dropped.
            String group = (String) v.elementAt(4);
            if ( bTmplAdded == true) {
                if ( group.equals(currentTemplateName)){
                    if (inResList(resname)){
                         return false;
                    }
                    resList.put(resname, resname);
                    return true;
                } else {
                    return false;
                }
            }else { //no template!
                return false;
            }
        } else {
            String name;
            if ( cmdtype.equals("-modify")) {
                name = (String) v.elementAt(2); //resource name
                // The name is never removed from resList, so a resource stays accepted even after
                // its -delete line has passed.
                if(inResList(name)){
                    return true;
                } else {
                    return false; //resource was not added before
                }
            } else if (cmdtype.equals("-delete") || cmdtype.equals("-link") || cmdtype.equals("-unlink")){
                //make sure the resource name is used (added ) before.
                name = (String) v.elementAt(2); //resource name
                if(inResList(name)){
                    return true;
                } else {
                    return false; //resource was not added before
                }
            } else {
                ok = false;
            }
        }
        // do not handle the case when a dest group is associated with
        // the modify command.

        return ok;
    }
}

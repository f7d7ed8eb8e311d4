/*
 * Turns one ha command line into a call on an HACmdGen built over the same IpmChannel, and returns
 * that call's VList result. haCmd first has separateTokens split the text on blanks and tabs,
 * keeping form-feed-delimited text together as one quoted token. processHAcmd then joins
 * double-quoted runs and sorts the pieces into options (the command name plus dash flags) and
 * arguments. The command name picks the HACmdGen method. Syntax problems, including message format
 * errors from that method, surface as HACmdSyntaxException, and with debug on the command and
 * reply are printed.
 */
package vrts.vxcs.ipm.hainterface;

import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.IpmMsgFormatException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

public class HACmdImpl {
   
    /**
     * Indices into the two-element Vector array that processHAcmd returns: options at 0, arguments
     * at 1.
     */
    final static protected int CMD_OPTS = 0;
    final static protected int CMD_ARGS = 1;
    private HACmdGen  cmdimpl;
    private IpmChannel ipm;

    public HACmdImpl(IpmChannel i) {
		ipm = i;
		// The generator shares the channel held in ipm, which haCmd also reads for the cluster
		// name in debug output.
		cmdimpl = new HACmdGen(i);
    }

    /**
     * Parses an ha command line and hands it to the matching HACmdGen method.
     */ 

    public VList haCmd(String cmdLine) throws  HACmdSyntaxException {
    	// A null line is rejected here, since new String(cmd) in separateTokens would otherwise
    	// throw NullPointerException.
    	if( cmdLine == null )
    		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.cmdempty"));

	VList ret = null;
    	Vector tokens = new Vector();
    	// separateTokens either returns true or throws, so this branch runs whenever no exception
    	// occurs.
    	if( separateTokens(cmdLine, tokens) ) {
    	    Vector[] cmdParts = processHAcmd(tokens);
    	    Vector haCmdArg = cmdParts[CMD_ARGS];
    	    // The HACmdGen methods get the options as a String array: element 0 is the command
    	    // name, followed by each dash flag in order.
    	    String haCmdOpts[] = new String[cmdParts[CMD_OPTS].size()];
    	    for(int i=0; i<haCmdOpts.length; i++){
    	        haCmdOpts[i] = (String) cmdParts[CMD_OPTS].elementAt(i);
    	    }
    	    
 			// check the command type - haattr, hares, etc.
    	    // and let the HACmdGen handle the parsing

    	    if( cmdParts[CMD_OPTS].isEmpty() )
    	        throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.cmdempty"));
    	    // Options are empty when the line held only blanks; for example, two spaces give two
    	    // delimiter tokens, pass the count check and yield no words, which the check just
    	    // above rejects.
    	    String cmdName = (String) cmdParts[CMD_OPTS].firstElement();
    	    try{
			// Matching is exact and case-sensitive; for an unknown name the error reports the
			// first option, which is that same name.
			if (cmdName.equals("haattr") )
	    	    	ret = cmdimpl.haattr( haCmdOpts, haCmdArg );
    	    	    else if (cmdName.equals("haclus") )
	    	    	ret = cmdimpl.haclus( haCmdOpts, haCmdArg );
    	    	    else if (cmdName.equals("hagrp") )
	    	    	ret = cmdimpl.hagrp( haCmdOpts, haCmdArg );
    	    	    else if (cmdName.equals("hasys") )
	    	    	ret = cmdimpl.hasys( haCmdOpts, haCmdArg );
    	    	    else if (cmdName.equals("hares") )
	    	    	ret = cmdimpl.hares( haCmdOpts, haCmdArg );
    	    	    else if (cmdName.equals("hatype") )
	    	    	ret = cmdimpl.hatype( haCmdOpts, haCmdArg );
    	    	    else if (cmdName.equals("hasnmp") )
	    	    	ret = cmdimpl.hasnmp( haCmdOpts, haCmdArg );
    	    	    else if (cmdName.equals("haconf") )
	    	    	ret = cmdimpl.haconf( haCmdOpts, haCmdArg );
    	    	    else if (cmdName.equals("hausermgmt") )
	    	    	ret = cmdimpl.hausermgmt( haCmdOpts, haCmdArg );
		    else if (cmdName.equals("haalert") )
		    	ret = cmdimpl.haalert( haCmdOpts, haCmdArg );
		    else if (cmdName.equals("hahb") )
		    	ret = cmdimpl.hahb( haCmdOpts, haCmdArg );
		    else if (cmdName.equals("hasim") )
                ret = cmdimpl.hasim( haCmdOpts, haCmdArg );
		    else{
                    Object[] errObj = {haCmdOpts[0]};
		    	throw new HACmdSyntaxException( PrimeUtil.getLocalString("excp.hacmdimpl.nonsuppcmd",errObj) );
        	    }
    	    } catch(IpmMsgFormatException imfe){
                // An IpmMsgFormatException from the generator is reported as a syntax error naming
                // the command.
                Object[] errObj = {haCmdOpts[0]};
                throw new HACmdSyntaxException( PrimeUtil.getLocalString("excp.hacmdimpl.cmdstxerr",errObj) );
    	    } catch (HACmdSyntaxException eStx){
    	    	// Generator syntax errors pass through unchanged, keeping their own message.
    	    	throw eStx;
    	    }
    	}
    	
		// The test is on the raw line; for hausermgmt only a fixed marker is printed, so neither
		// the command text nor the reply is echoed.
		if(cmdLine.startsWith("hausermgmt")) {
			if (PseudoLogger.isDebug()) {
				System.out.println(" -->> hausermgmt -add ...");
			}
		} else {
			if (PseudoLogger.isDebug()) {
				System.out.println(ipm.clus.name() + " -->> " + cmdLine);
			}
        
			// The reply echo calls ret.contents(), so it relies on the dispatched method having
			// returned a VList.
			if (PseudoLogger.isDebug()) {
				System.out.println(ipm.clus.name() + " <<-- "
							+ ret.contents());
			}
		}

	return ret;
    }

    // Process the ha command, and breaks up the raw strings according to 
    // spaces and quotes; the command name and "-" flags go to the options,
    // everything else to the arguments.
    
    private Vector[] processHAcmd(Vector argsVec) throws HACmdSyntaxException{
        
        final int quotes = (int) '\"';
        final int flagToken = (int) '-';
        final int wspace = (int) ' ';
        // buf is non-null exactly while a quoted run is open; it starts with a space, which the
        // second pass uses to recognise joined text and trim it.
        StringBuffer buf = null;
        
        // First is for CMD_OPTS, second is for CMD_ARGS
        Vector cmdParts[] = new Vector[ 2 ];
        // rawParts holds each plain word or joined quoted run, in order, before the split into
        // options and arguments.
        Vector rawParts = new Vector();
        cmdParts[CMD_OPTS] = new Vector();
        cmdParts[CMD_ARGS] = new Vector();
        for( int i=0; i < argsVec.size(); i++){
            String s = (String) argsVec.elementAt(i);
            // A lone quote character either opens a run (buffer " ") or closes the current run and
            // emits it.
            if( s.length() == 1 ){
                if( (int) (s.charAt(0)) == quotes){ 
                    if( buf == null ){
                        buf = new StringBuffer(" ");
                    }else{
                        rawParts.addElement(buf.toString());
                        buf = null;
                    }
                }else{
                    if( buf == null ){
                        rawParts.addElement(s);
                    }else{
                        buf.append(s + " " );
                    }
                }
            }else{
                if( (int) (s.charAt(0)) == quotes ){
                    // A token like "abc" is kept whole with its quotes, and "" becomes an empty
                    // string; a token that only opens, like "a, starts a run as " a ".
                    if( buf == null ){
                        if ( (int) (s.charAt(s.length() - 1) ) == quotes  ){
                            if( s.length() == 2){
                                rawParts.addElement(new String(""));
                            }else{
                                rawParts.addElement(s);
                            }
                        }else{  
                            buf = new StringBuffer(" " + s.substring(1) + " " );
                        }
                    } else{
                        // A word starting with a quote while a run is open means the quotes are
                        // unbalanced.
                        throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unpairedstquote"));
                    }                    
                }else{
                    // A closing word drops its trailing quote and ends the run. For example, words
                    // "a and b" give buffer " a " and then " a b", trimmed later to a b; blanks
                    // inside quotes shrink to one space because separateTokens drops blank tokens.
                    if( (int)( s.charAt( s.length()-1) ) == quotes ){
                        if( buf == null ){
                            throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unpairedenquote"));
                        }
                        buf.append( s.substring(0, s.length() -1 ) );
                        rawParts.addElement(buf.toString());
                        buf = null;
                    }else{
                        if( buf == null ){
                            rawParts.addElement(s);
                        }else{
                            buf.append(s + " " );
                        }
                    }
                }
            }
        }
        // A run still open after the last word is an unclosed quote.
        if( buf != null ){
            throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unpairedstquote"));
        }
        for(int i=0; i < rawParts.size(); i++){
            String s  = (String) rawParts.elementAt(i);
            // The first piece is the command name and goes to the options, even if it starts with
            // a dash.
            if( i == 0 ){
                cmdParts[CMD_OPTS].addElement(s);
            }else{
                // An empty piece comes from "" (or two adjacent form feeds) and is kept as an
                // empty argument.
                if( s.length() == 0 )
                    cmdParts[CMD_ARGS].addElement("");
                else{
                    // The dash test runs on the raw piece, so a quoted piece such as "-x", or a
                    // joined run (which starts with a space), stays an argument; a bare - is
                    // rejected.
                    if( (int)(s.charAt(0)) == flagToken ){
                        if( s.length() > 1 )
                            cmdParts[CMD_OPTS].addElement(s);
                        else{
							throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unspfalg"));
                        }
                        
                    }else{
                        String str = new String();
                        // Only joined runs start with a space, and trim removes that padding; a
                        // single space, from a lone quote pair, is kept as is.
                        if( ( (int)( s.charAt(0) ) == wspace ) && s.length() > 1 ){
                            str = s.trim();
                        }else{
                            str = s ;
                        }
                        // check if it starts with quote(") and ends with quote(").
                        // if yes, then strip them.
                        if( (int) (str.charAt(0)) == quotes && 
                            (int) (str.charAt( str.length() - 1 ) ) == quotes  ){

                            str = str.substring(1, str.length() -1 );
                        }
                        cmdParts[CMD_ARGS].addElement(str);
                    } 
                }
            }
        }
        
        return cmdParts;
    }

    // Splits the command on blanks into newToken; text between two form feeds
    // is kept together as one token starting with a quote.
    boolean separateTokens( String cmd, Vector newToken) throws HACmdSyntaxException{
        
        // Delimiters are returned as tokens, so form feeds are visible, and inside a form-feed run
        // blanks and tabs are kept verbatim.
        StringTokenizer strTk = new StringTokenizer( new String(cmd), " \f\t", true);
        int numToks = strTk.countTokens();
        
        // countTokens includes delimiters: hagrp alone gives 1 and is rejected as needing
        // arguments, while hagrp followed by one space gives 2 and passes; only an empty line
        // gives 0.
        if (numToks == 0 ) {
            throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.cmdempty"));
        }
        // Need to check minimum args
        else if (numToks == 1 ) {   
            Object[] errObj={cmd};
            throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.addargreq",errObj));
        }
        else{
            boolean quoted = false;
            StringBuffer sbuf = new StringBuffer();
            while( strTk.hasMoreTokens() ){
                String tok = strTk.nextToken();
                // A form feed toggles quoted mode, and the run is emitted with a quote at each
                // end. Form feeds around abc def give "abc def", which processHAcmd keeps whole
                // and later unquotes; two adjacent form feeds give "", which becomes an empty
                // argument.
                if ( tok.equals("\f" ) ){   // form feed
                    if( quoted == false ){
                        quoted = true;
                        sbuf = new StringBuffer("\"");
                    }else {
                        quoted = false;
                        if( sbuf.length() == 0  ){
                            newToken.addElement(new String(""));
                        }else{
                            newToken.addElement(new String( sbuf + "\"" ) );
                        }
                        
                    }
                }else if( quoted == true )
                    sbuf.append(tok);
                else if( tok.equals(" ") || tok.equals("\t") ){}
                else newToken.addElement( tok) ;
            }
        }
        // Failures are reported only by exception, so the result is always true.
        return true;
    }
}

/*
 * Checked exception carrying a message, thrown by HACmdImpl for malformed command lines.
 */
package vrts.vxcs.ipm.hainterface;

public class HACmdSyntaxException extends Exception {

    public HACmdSyntaxException(){
	super();
    }

    public HACmdSyntaxException(String s){
	super(s);
    }



}

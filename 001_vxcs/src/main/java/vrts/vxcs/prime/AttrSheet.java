/*
 * Collects attribute rows of name, scope, type and value strings in the order addRow is called.
 * print writes each row's tab-joined line to standard output, but only while debug logging is on.
 */
package vrts.vxcs.prime;

import java.util.Enumeration;
import java.util.Vector;

import vrts.vxcs.util.PseudoLogger;

public class AttrSheet {
    protected Vector	attr_rows;

    public AttrSheet() {
	attr_rows = new Vector();
    }

    public void addRow(String attr_name, String attr_scope, String attr_type, 
	    String attr_value) {
	attr_rows.addElement(new AttrSheetRow(attr_name, attr_scope, 
		    attr_type, attr_value));
    }

    public void print() {
	for (Enumeration _e1 = attr_rows.elements(); 
		_e1.hasMoreElements();) {
	    AttrSheetRow	_r = (AttrSheetRow)_e1.nextElement();
	    if(PseudoLogger.isDebug()) {
		System.out.println(_r.print());
	    }
	}
    }
}

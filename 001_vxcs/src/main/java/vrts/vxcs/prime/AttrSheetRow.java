/*
 * Holds one attribute's name, scope, type and value strings for AttrSheet; print returns the four
 * joined by two tabs each and writes nothing out itself.
 */
package vrts.vxcs.prime;

class AttrSheetRow {

    private String attr_name, attr_scope, attr_type, attr_value;

    AttrSheetRow() {
    }

    AttrSheetRow(String n, String s, String t, String v) {
	attr_name = n;
	attr_scope = s;
	attr_type = t;
	attr_value = v;
    }

    public String attrName() {
	return(attr_name);
    }

    public String attrType() {
	return(attr_type);
    }

    public String attrValue() {
	return(attr_value);
    }

    public String attrScope() {
	return(attr_scope);
    }

    public String print() {
	return(attr_name + "\t\t" +  attr_scope + "\t\t" + attr_type + 
		"\t\t" + attr_value);
    }

}

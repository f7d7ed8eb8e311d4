/*
 * Pairs a stored object with the string key that OrderedTable matches on.
 */
package vrts.vxcs.prime;

public class TableObject {

    Object obj;
    String objname;

    TableObject(Object o1, String s1) {
	objname = s1;
	obj = o1;
    }

    String name() {
	return(objname);
    }

    Object getObject() {
	return(obj);
    }
}

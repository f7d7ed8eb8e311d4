/*
 * Pairs a stored object with the int key that IntSortedTable sorts and matches on.
 */
package vrts.vxcs.prime;

class IntTableObject
{

    Object obj;
    int objint;

    IntTableObject(Object o1, int n1) {
	objint = n1;
	obj = o1;
    }

    int value() {
	return(objint);
    }

    Object getObject() {
	return(obj);
    }
}

/*
 * Declares five void attribute operations keyed by attrNm; the add forms take a type string and a
 * Vector of raw defaults, and attributeDefault takes a name plus such a Vector.
 */
package vrts.vxcs.ipm.hainterface;

import java.util.Vector;

public interface HAAttribute {

	public void attributeAdd(String attrNm, String strType, boolean isArray,
			Vector rawDefVal);

	public void attributeAddStatic(String attrNm, String strType,
			Vector rawDefVal);

	public void attributeDelete(String attrNm, String name);

	public void attributeDeleteStatic(String attrNm, String name);

	public void attributeDefault(String attrNm, String name, Vector rawDefVal);
}

/*
 * Records one clash found by CommandSet: a kind code (TEMPLATE for a group, TMPLRESOURCE for a
 * resource), the name in the template, and the replacement, which correct changes in place.
 */
package vrts.vxcs.studio.template.nameclash;

public class NameItem
{
	public static final int TEMPLATE = 0;
        public static final int TMPLRESOURCE = 1;

        protected int objId;
        protected String clashedName;
        protected String suggestedName;

	public NameItem(int iId, String cName, String sName) {
		objId = iId;
		clashedName = cName;
		suggestedName = sName;
	}

	public int getObjId() {
		return objId;
	}
	
	public String getClashedName() {
		return clashedName;
	}

	public String getSuggestedName() {
		return suggestedName;
	}
	
	public void setObjId(int iId) {
		objId = iId;
	}
	
	public void setClashedName(String cName) {
		clashedName = cName;
	}	

	public void setSuggestedName(String sName) {
		suggestedName = sName;
	}
}

/*
 * Declares five void operations keyed by a trap type string; all but snmpModDeleteKeys also take a
 * Vector of values.
 */
package vrts.vxcs.ipm.hainterface;

import java.util.Vector;

public interface HASNMP {
	public void snmpModify(String trapType, Vector values );
	public void snmpModAdd(String trapType, Vector values );
	public void snmpModUpdate(String trapType, Vector values );
	public void snmpModDelete(String trapType, Vector values );
	public void snmpModDeleteKeys(String trapType );
}

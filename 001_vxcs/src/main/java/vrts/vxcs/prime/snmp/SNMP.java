package vrts.vxcs.prime.snmp;

import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;

//This represents an SNMP object of a cluster.

public class SNMP extends ThorObject
{
        private Cluster     cluster;

        public SNMP(    String          objName,
                        Cluster         cluster)
        {
                init_object(objName, "SNMP");
                this.cluster = cluster;

        } // ctor SNMP

        /**
         * Type index 5 identifies SNMP objects; CSystem uses 4 and Heartbeat 8, so each subclass
         * must keep a distinct index.
         */
        public final int thorTypeIndex() { return INDX_SNMP; }
        /**
         * An SNMP object has no system list, so callers must handle null.
         */
        public ThorList getSysList()     { return null; }

} // class SNMP

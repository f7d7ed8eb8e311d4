/*
 * Registers default attribute definitions for the cluster, group, SNMP and system objects of a
 * Cluster by handing ha command text to HaParser.parse. Each static block holds newline-separated
 * haattr lines, and some blocks also hold haclus or hasnmp -modify lines that set values for
 * attributes declared earlier in the same block. addAttrs joins the four definition blocks in a
 * fixed order and parses them in one pass. addDefNames separately parses two -modify commands that
 * set the cluster and SNMP names.
 */
package vrts.vxcs.studio.io;

import vrts.vxcs.prime.cluster.Cluster;

// This class has the command necessary for the template based clusters.
public class DefaultAttrs
{
    // Every line after the first one starts with a blank.
    protected static String m_strClusDef = new String(
          "haattr -add Cluster ClusterName -string \n"
        + " haattr -add Cluster SourceFile -string \n"
        + " haattr -add Cluster UserNames -string  -assoc \n"
        + " haattr -add Cluster Factor -integer  -assoc \n"
        + " haclus -modify  Factor  runque 5 memory 1 disk 10 cpu 25 network 5 \n"
        + " haattr -add Cluster MaxFactor -integer  -assoc \n"
        + " haclus -modify  MaxFactor  runque 100 memory 10 disk 100 cpu 100 network 100 \n"
        + " haattr -add Cluster LogSize -integer 33554432 \n"
        + " haattr -add Cluster PrintMsg -boolean 0 \n"
        + " haattr -add Cluster ResourceLimit -integer 5000 \n"
		+ " haattr -add Cluster GroupLimit -integer 200 \n"
		+ " haattr -add Cluster TypeLimit -integer 100 \n"
        + " haattr -add Cluster LoadSampling -integer 0 \n"
		+ " haattr -add Cluster LinkMonitoring -integer 0 \n"
  		+ " haattr -add Cluster CounterInterval -integer 0 \n"
        + " haattr -add Cluster NotifyList -integer -vector \n"
          );
    /**
     * Group attribute declarations, one command per line; the trailing "\n" on each piece keeps
     * lines separate once the blocks are joined.
     */
    protected static String m_strGrpDef = new String(
          "haattr -add Group SourceFile -string \n"
        + "haattr -add Group UserStrLocal -string \n"
        + "haattr -add Group UserStrGlobal -string \n"
        + "haattr -add Group UserIntLocal -integer 0 \n"
        + "haattr -add Group UserIntGlobal -integer 0 \n"
        + "haattr -add Group PrintTree -boolean 1 \n"
        + "haattr -add Group TriggerEvent -integer 1 \n"
        + "haattr -add Group Parallel -boolean 0 \n"
        + "haattr -add Group Frozen -boolean 0 \n"
        + "haattr -add Group TFrozen -boolean 0 \n"
        + "haattr -add Group AutoFailOver -boolean 1 \n"
        + "haattr -add Group ManualOps -boolean 1 \n"
        + "haattr -add Group SystemList -integer  -assoc \n"
        + "haattr -add Group AutoStart -boolean 1  \n"
        + "haattr -add Group Enabled -boolean 1  \n"
        + "haattr -add Group AutoStartList -keylist  \n"
        + "haattr -add Group SystemZones -integer -assoc \n"
        + "haattr -add Group FailOverPolicy -string \"Priority\" \n"
        + "haattr -add Group PreOnline -boolean 0 \n"
        + "haattr -add Group OnlineRetryLimit -integer 0 \n"
        + "haattr -add Group OnlineRetryInterval -integer 0 \n"
        + "haattr -add Group TypeDependencies -keylist \n"
        + "haattr -add Group AutoRestart -boolean 1 \n"
        + "haattr -add Group PreOffline -boolean 0 \n"
        + "haattr -add Group PreOfflining -boolean 0 \n"
        + "haattr -add Group PostOffline -integer 0 \n"
        + "haattr -add Group PostOnline -boolean 0 \n"
        );
  /**
   * SNMP attribute block; the TrapList -modify pieces have no "\n" between them, so entries 1 to 7
   * form a single command line that ends at the "\n" after entry 7.
   */
  protected static String m_strSnmpDef = new String
        ("haattr -add Snmp SnmpName -string \n"
        +"haattr -add Snmp SourceFile -string  \n"
        +"haattr -add Snmp Enabled -boolean 0 \n"
        +"haattr -add Snmp TrapList -string  -assoc \n"
        +"hasnmp -modify  TrapList  1 \"A new system has joined the VCS Cluster\""
        +"  2 \" An existing system has changed its state \""
        +" 3 = \"A service group has changed its state\""
        +"  4 = \" One or more heartbeat links has gone down\""
        +"  5  \"An HA service has done a manual restart\" "
        +" 6  \"An HA service has been manually idled\""
        +"  7  \"An HA service has been successfully started\" \n"
        +"haattr -add Snmp Port -integer 162 \n"
        +"haattr -add Snmp IPAddr -string 0 \n"
         );
 /**
  * System attribute declarations, in the same line-per-command form as the other blocks.
  */
 protected static String m_strSysDef = new String
         ( "haattr -add System SourceFile -string \n"
        +  "haattr -add System UserStr -string  \n"
        +  "haattr -add System Frozen -boolean 0 \n"
        +  "haattr -add System TFrozen -boolean 0 \n"
        +  "haattr -add System UserInt -integer 0 \n"
        +  "haattr -add System UserStr -string  \n"
        +  "haattr -add System GUIIPAddr -string \n"
        +  "haattr -add System ShutdownTimeout -integer 60 \n"
          );


/**
* add default attributes for cluster, group, snmp and system.
*
* @param c cluster where attributes to be added.
*/
public static void addAttrs(Cluster c)
{
    // Every block ends with "\n", so appending them in sequence starts each block's first command
    // on its own line instead of gluing it to the previous block's last line.
    StringBuffer b = new StringBuffer ( m_strClusDef );
    b.append ( m_strGrpDef ) ;
    b.append ( m_strSnmpDef );
    b.append ( m_strSysDef );
    // The whole joined text is parsed against c in one call, so cluster, group, SNMP and system
    // definitions are applied in that order.
    HaParser.parse ( b, c );
}

/**
 * Two commands separated by a single "\n", with no newline after the last one; they set
 * ClusterName and SnmpName, which m_strClusDef and m_strSnmpDef declare.
 */
protected static String m_strDefNames = new String
    ( "haclus -modify ClusterName VCSCluster \nhasnmp -modify SnmpName VCSSNMP" );

/**
* add default names for Cluster and Snmp.
*
* @param c new cluster where attributes to be added.
*/
public static void addDefNames(Cluster c)
{
    // A new StringBuffer is built on every call, so the parser never works on the shared static
    // string itself.
    HaParser.parse( new StringBuffer(m_strDefNames),c );
}

}

/*
 * Packs eight small cluster-monitor states into one byte array, one slot each for system, group,
 * event flag, network, heartbeat, up/down, link heartbeat and disk heartbeat. Each setter narrows
 * its int to a byte and each getter widens the byte back, so only values from -128 to 127 come
 * back unchanged; the public constants here, 0 to 4, all fit. A new object reads 0 in every slot,
 * which equals EVENT_OLD, NET_UNKNOWN, HB_UNKNOWN and SYS_DOWN. toString prints every slot by its
 * label.
 */
package vrts.vxcs.prime;

public class ClusMonStates
{
    public static final int EVENT_OLD       = 0;
    public static final int EVENT_NEW       = 1;

    public static final int NET_UNKNOWN          = 0;
    public static final int NET_UP               = 2;
    public static final int NET_DOWN             = 3;
    public static final int NET_HALFDOWN         = 4;

    public static final int HB_UNKNOWN           = 0;
    public static final int HB_UP                = 2;
    public static final int HB_DOWN              = 3;

    public static final int SYS_DOWN        = 0;
    public static final int SYS_UPOUT       = 1;
    public static final int SYS_UPJEO       = 2;
    public static final int SYS_UP          = 3;

    private static final int ALL_SYSTEM = 0;
    private static final int ALL_GROUP = 1;
    private static final int ALL_EVENT = 2;
    private static final int NETWORK = 3;
    private static final int HEARTBEAT = 4;
    private static final int UPDOWNSTATE  = 5;
    private static final int LINKSTATE  = 6;
    private static final int DISKSTATE  = 7;

    /**
     * Indexed by the private slot constants above, 0 to 7, so the length of 8 must grow if a slot
     * is added.
     */
    private byte state[] = new byte [8];

    public ClusMonStates() {
	for(int i = 0; i < 8; i++) state[i]=0;
    }

    public void setAllSysState(int i)  {
	// The cast keeps only the low eight bits, so setAllSysState(300) stores 44 and getAllSysState
	// then returns 44.
	state[ALL_SYSTEM] = (byte) i; 
    }
    public void setAllGrpState(int i) { 
	state[ALL_GROUP] = (byte) i; 
    }
    public void setAllEventFlag(int i)  { 
	state[ALL_EVENT] = (byte) i; 
    }
    public void setNetState(int i) { 
	state[NETWORK] = (byte) i; 
    }
    public void setHBState(int i) { 
	state[HEARTBEAT] = (byte) i; 
    }
    public void setUPDownState(int i) { 
	state[UPDOWNSTATE] = (byte) i; 
    }
    public void setLinkHBState(int i)
    {
	state[LINKSTATE] = (byte) i;
    }
    public void setDiskHBState(int i)
    {
	state[DISKSTATE] = (byte) i;
    }
    
    public int getLinkHBState()
    {
	// The widening cast sign-extends, so a stored 200 reads back as -56.
	return ((int)state[LINKSTATE]);
    }

    public int getDiskHBState()
    {
	return ((int) state[DISKSTATE]);
    }

    public int getAllSysState()
    {
        return ((int)state[ALL_SYSTEM]);
    }
    public int getAllGrpState()
    {
        return ((int)state[ALL_GROUP]);
    }
    public int getAllEventFlag()
    {
        return ((int)state[ALL_EVENT]);
    }
    public int getNetState()
    {
        return ((int)state[NETWORK]);
    }
    public int getHBState()
    {
        return ((int)state[HEARTBEAT]);
    }
    public int getUpDownState()
    {
        return ((int)state[UPDOWNSTATE]);
    }

    public String toString ( )
    {
	return("ClusMonStates["+
	       "sys="  +state[ALL_SYSTEM]  +
	       ",grp=" +state[ALL_GROUP]   +
	       ",event=" +state[ALL_EVENT] +
	       ",net=" +state[NETWORK]     +
	       ",heartbeat=" +state[HEARTBEAT] +
	       ",updownstate=" +state[UPDOWNSTATE] +
	       ",link heartbeat state=" +state[LINKSTATE] +
	       ",disk heartbeat state=" +state[DISKSTATE] +
	       "]");
    }

}

package vrts.vxcs.ipm.ipm;

import java.io.IOException;
import java.net.Socket;

import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.prime.ClusMonStates;
import vrts.vxcs.util.PseudoLogger;

/**
* A thread which sends a ping IPM packet every <code>INCREMENT</code>
* milliseconds to a socket provided in <code>start()</code>. If a
* packet cannot be sent, the thread closes the socket and stops
* immediately, leaving it up to someone else to notify the network
* system of the broken connection. Unless <code>reset()</code> is
* called in between, the thread also closes the socket once
* <u>number of retries</u> timeout periods have passed.
*/
public class IpmHeartBeat extends Thread {
    /**
     * Period between pings in milliseconds; TIME_OUT is four increments (40 s by default), so each
     * timeout period sends four pings.
     */
    public static int INCREMENT = 10 * 1000;
    public static int TIME_OUT = 4 * INCREMENT;
    public static int RETRIES = 5;
    private IpmChannel ipm;
    private AbstractClusterHandler m_ClusterUpdater = null;

    private String _t_name;
    private Socket ipm_sock = null;

    /**
     * Copied from the static values at construction, so later changes to TIME_OUT or RETRIES
     * affect only heartbeats built afterwards.
     */
    private int timeout = TIME_OUT;

    private int retries = RETRIES;
    private int time_remain;
    private int retries_remain;

    private VList ping_code = null;

    private VListIO msg_io = null;


    protected IpmHeartBeat(IpmChannel ipm, String t_name) {
        super(t_name);

        this.ipm = ipm;
        // ipm.clusupdater is read once here; if it is null, reset() and the run loop skip every
        // cmsNetState call.
        m_ClusterUpdater = ipm.clusupdater;//must be called before m_ClusterUpdater is used any where in this class

        _t_name = t_name;
        // If the ping message cannot be built, ping_code stays null and each knock() sends a null
        // VList.
        try { ping_code = ipm.msg_sender.genMessage(MsgHdr.DEBUG_PING, false, null);
        } catch (IpmMsgFormatException e) { e.printStackTrace(); }

    }


    public void start(Socket sock, VListIO msgIO) {

        msg_io = msgIO;

        ipm_sock = sock;
        // Counters are primed here, but run() sets them again before looping, so these values
        // matter only to a reset() made before the thread runs.
        time_remain = timeout;
        retries_remain = retries;

        // Calls Thread.start(); a second call on the same object throws
        // IllegalThreadStateException.
        start();

    }

/**
* Support function for outside threads that want to reset
* the timeout/retries for, say, after they detected a recent IPM
* that gives some good evidence of the system's recent health.
*/
    public void reset() {
        // Called from other threads without synchronization, so a reset can race with the
        // decrements in run() and be partly lost.
        retries_remain = retries;
        time_remain = timeout;

        
        if(m_ClusterUpdater == null){
            return;
        }
        
            m_ClusterUpdater.cmsNetState(ClusMonStates.NET_UP);

    }

    private boolean closed = false;




/**
* The thread proper, described above.
*/
    public void run() {

        //catch for the possible bad call to run (null socket object).
        if (ipm_sock == null || msg_io == null) return;

        // If the user somehow specified a zero'd times/tries
        // (such as want to create a dummy heartbeat), then treat
        // this as a heartbeat that is simply a no-op.
        if (timeout == 0 || retries == 0) return;

        // Sets the counters again so a reset() from before run() cannot change the first cycle.
        time_remain = timeout;
        retries_remain = retries;

        // But if it's a real live heartbeat, do this:

        while (retries_remain > 0) {
            // Each retry round gets a full timeout of pings; with the defaults that is 5 rounds of
            // 4 pings, about 200 s, before the socket closes unless reset() is called.
            time_remain = timeout;
            while (time_remain > 0) {
                // An interrupt from stopHeartbeat() cuts the sleep short; the closed check below
                // then ends the thread.
                try { sleep(INCREMENT); }
                catch (InterruptedException ie) {
                  if (PseudoLogger.isDebug())
                     System.out.println(  "Heartbeating interrupted" );
                }
              // If it's been interrupted already, it could be trouble!

                if((time_remain < timeout || retries_remain < retries) && m_ClusterUpdater != null) {
                 // need to notify the UI that we're in this weird state.

                	m_ClusterUpdater.cmsNetState(ClusMonStates.NET_HALFDOWN);
                }
                // Once time_remain has dropped below timeout or a retry is used, every later tick
                // reports state 4 until reset() refills both counters.
                time_remain -= INCREMENT;
                // Checked after the sleep, so a stop takes effect at the next tick without sending
                // another ping; this path returns without closing the socket.
                if(closed == true)
                {
                   if (PseudoLogger.isDebug())
		      System.out.println("Stopping heartbeat");

                    return; // return from the run method
                }
                if (!knock(msg_io, ping_code)) {
                    // Sets retries to -1, which the decrement below makes -2, so the outer loop
                    // ends too and the socket is closed.
                    retries_remain = -1;
                    time_remain = 0;
                    break;

                }

            } // end while time_remain

            retries_remain--;
        } // end while retries_remain

        // Reached either on a send failure or when all retries have run out without a reset.
        try { ipm_sock.close(); } catch (IOException ioe) { }

    } // end method run()

/**
* Nothing more than a simple send, expected to catch its own
* exceptions but does return a true indicator if everything is
* reported as clean.
*/
    protected boolean knock(VListIO msgIO, VList cargo) {
        // A failure is reported only through the return value; the caller decides what to do with
        // the socket.
        boolean ret = true;
        try { msgIO.sendVList(cargo); }
        catch (InvalidVListException ive) { ive.printStackTrace(); ret = false; }
        catch (IOException ioe) { ret = false; }


        return ret;
    }

    /** Stop this heartbeat */

    public void stopHeartbeat()
  {
    // The flag must be set before the interrupt, because the run loop checks it right after the
    // sleep is interrupted.
    closed = true;
    this.interrupt();
  }

} // end public class IpmHeartBeat

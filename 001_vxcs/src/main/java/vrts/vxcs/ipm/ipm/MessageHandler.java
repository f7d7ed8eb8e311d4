package vrts.vxcs.ipm.ipm;

import vrts.vxcs.ipm.vlist.VList;

/**
 * This internal java class acts as thread object
 * for handling the messages received from the VCS
 * engine. This will invoke the procMessage(VList)
 * function of the Message reciever passed in the
 * Ipm constructor.
 */

class MessageHandler extends Thread {
    private IpmChannel ipm = null;    // IpmChannel object
    private boolean run = false;    // run flag

    /**
     * The thread starts at once but stays idle, polling every 100 ms, until open() is called.
     */
    public MessageHandler(IpmChannel ipm, ThreadGroup tg, String thrname) {
        super(tg, thrname);
        this.ipm = ipm;
        start();
    }

    public void run() {
        VList msg = null;    // VList object

        // run until the thread is explicitly
        // stopped
        while (ipm != null) {
            // While open and the channel is set, messages go to the receiver one at a time; an
            // empty queue waits 1000 ms before polling again.
            if (ipm.channel != null && run) { // do reading only if channel is ok
                if ((msg = ipm.msg_queue.get()) != null) {
                    // iterate
                    ipm.msg_reciever.procMessage(msg);
                    msg = null;
                    yield();
                    if (ipm.msg_queue.size() == 0) {
                        try {
                            sleep(100); // enough for the consumer thread to resume
                        } catch (InterruptedException ex) {
                        }
                    }
                } else {
                    try {
                        sleep(1000);    // enough for the producer to resume
                    } catch (InterruptedException iEx) {
                    }
                }
                continue; // so go back and check if we can do some more?
            }
            try {
                sleep(100); // sleep as long as we don't need to run
            } catch (InterruptedException e) {
            }
        }
    }

    protected void open() {
        run = true;
    }

    protected void close() {
        run = false;
    }

    /**
     * Ends the loop at its next check; close() only pauses it. Interrupts are ignored.
     */
    public void stopThread() {
        ipm = null;
    }
}

package vrts.vxcs.ipm.ipm;

/**
 * This java class implements MsgLogObject for the IpmChannel to use to implement
 * Message Queue.
 */

class MsgLogObject {
    /**
     * Pairs a queued message with its id; mark starts at zero.
     */
    protected int id = 0;       // message ID
    protected int mark = 0;
    protected Object msg = null;        // VList object

    /**
     * Construct a new message log object.
     */
    MsgLogObject(int id, Object msg) {
        this.id = id;
        this.msg = msg;
    }
}

package vrts.vxcs.ipm.vlist;

import java.util.Vector;

/**
 * This class extends Vector class to provide additional MT-safe 
 * VList-specific methods to handle queue of VLists.
 */
public class VLQueue extends Vector {
  /**
   * These counters change only while this object's monitor is held.
   */
  private long in_counter=0, out_counter=0;

  // constants used for get_put_clearAll command
  private static final int GET = 1;
  private static final int PUT = 2;
  private static final int CLEARALL = 3;

  /**
   *  Constructor.
   */
  public VLQueue() {
    // The initial capacity is 256; the Vector grows beyond it as needed.
    super(256);
  }

  /**
   * A do-it-all synchronized method that covers get(), put(), and
   * clearAll() operations on this VList queue.
   * @param action   actions to take (GET/PUT/CLEARALL)
   * @param entry    VList required for a PUT operation.
   * @return         VList returned for a GET, null otherwise.
   * @see #_get()
   * @see #_put(VList)
   * @see #_clearAll()
   */
  synchronized public VList get_put_clearAll(int action, VList entry) {
    // All three actions share this object's monitor, which is also the lock taken by Vector's own
    // methods. Any action other than GET or PUT clears the queue.
    if (action == GET) {
      // The size is rechecked after every wakeup. notifyAll wakes every waiting getter, but only
      // one takes each entry, and clearing also wakes them. Interrupts are swallowed, so GET
      // returns only with an entry.
      while (this.size() == 0) {
      	try {
      	  wait();
      	} catch (InterruptedException ex) {}
      }
      VList ret = (VList)this.elementAt(0);
      this.removeElementAt(0);
      out_counter++;
      return ret;
    } else if (action == PUT) {
      this.addElement(entry);
      in_counter++;
      notifyAll();
      return null;
    } else {
      this._clearAll();
      return null;
    }
  }

  /**
   * A method returns a queued VList entry. (MT-safe)
   * @return a VList entry.
   * @see #_get()
   * @see #get_put_clearAll(int, VList)
   */
  public VList get() {
    return get_put_clearAll(GET, null);
  }

  /**
   * A method that put a VList into a queue. (MT-safe)
   * @param entry a VList entry to queue.
   * @see #_put(VList)
   * @see #get_put_clearAll(int, VList)
   */
  public void put(VList entry) {
    get_put_clearAll(PUT, entry);
  }

  /** 
   * A method that clears all pending VList entries. (MT-safe)
   * @see #_clearAll()
   * @see #get_put_clearAll(int, VList)
   */
  public void clearAll() {
    get_put_clearAll(CLEARALL, null);
  }

  /**
   * (non MT-safe) Remove a VList entry from the queue.
   * @return VList entry.
   * @see #get_put_clearAll(int, VList)
   */
  private VList _get() {
    // Must be called while holding this object's monitor; wait and notifyAll throw
    // IllegalMonitorStateException otherwise.
    while (this.size() == 0) {
      try {
        wait();
      } catch (InterruptedException ex) {}
    }
    VList ret = (VList)this.elementAt(0);
    this.removeElementAt(0);
    out_counter++;
    return ret;
  }

  /**
   * (non MT-safe) Queue a new VList entry in the queue.
   * @param entry a VList to be queued.
   * @see #get_put_clearAll(int, VList)
   */
  private void _put(VList entry) {
    this.addElement(entry);
    in_counter++;
    notifyAll();
  }

  /**
   * (non MT-safe) Clean-up all pending VList entries in the queue.
   * @see #get_put_clearAll(int, VList)
   */
  private void _clearAll() {
    // Waiters are woken only if something was removed; they find the queue empty and wait again.
    if (this.size() > 0) {
      this.removeAllElements();
      notifyAll();
    }
  }

  /**
   * Return total number of VList entries put into the queue.
   * @return total number of VList entries put into the queue
   */
  public long totalRead() {
    return in_counter;
  }

  /**
   * Return total number of VList entries taken from the queue.
   * @return total number of VList entries taken from the queue.
   */
  public long totalWritten() {
    return out_counter;
  }
}

package vrts.vxcs.ipm.ipm;

import java.util.Vector;

/**
 * IpmMsgLog - - implements a message log for use with
 * storage of unread messages on clients.
 *
 * <p>An <code>IpmMsgLog</code> is a store of the last max_cap objects
 * put into it; newer messages are kept at the front of the log.
 *
 */
public class IpmMsgLog {

	/**
	 * Holds MsgLogObject entries, newest at index 0; all public access goes through the
	 * synchronized dispatchers below.
	 */
	Vector log_list;
	
	// starting capacity:  64
	// IF more than this many outstanding logs,
	//	they are trimmed
	int max_cap = 64;
	
    /**
     * Operation codes for the two dispatchers; GET is used for both messages and marks.
     */
    private static final int GET = 1;
    private static final int PUT = 2;
    private static final int REMOVE = 3;
    private static final int RESET = 4; 
    private static final int SET = 5;
	
	
	/** constructor - creates a <code>IpmMsgLog</code>. */
	public IpmMsgLog() {
	  	// create the vector
	  	log_list = new Vector(max_cap);
	}

	/**
	 * constructor - creates a <code>IpmMsgLog</code> with a capacity.
	 * @param high_water highwater mark for the <code>IpmMsgLog</code>
	 **/
	public IpmMsgLog(int high_water) {
	  	// create the vector
	  	log_list = new Vector(high_water);
	  	// A high_water of 0 or less makes every put trim the log: 0 leaves it empty and a negative
	  	// value makes setSize throw.
	  	max_cap = high_water;
	}


     /* @param op : get,put or remove
        @param id :  the id of the message to get,put or remove
        @param msg: the message object  
        @return a message object if op is get otherwise null
     */
     private synchronized Object get_put_remove_log(int op, int id, Object msg) {

      if ( op == GET ) {
        // Returns the first match from the front, which is the newest entry if an id was put more
        // than once.
        return _getLog(id);
      }
      else if(op == PUT) {
         // Duplicate ids are not replaced; the newer copy is inserted at the front and hides the
         // older one.
         _putLog( id, msg);
         return null;
      }
      else if(op == REMOVE) {
         // Removes only the newest entry with this id; an older duplicate then becomes visible
         // again.
         _removeLog( id);
         return null; 
      }
      return null;
     }//get_put_remove_log

       /**
	 * getLog - - return a <code>java.lang.Object</code> which is the 
         * message with the given id from the log.
	 * @param id the id of the message desired
	 * @return a message object or null.
	 **/
	
	public Object getLog(int id) {
          return get_put_remove_log( GET, id, null);
	}//getlog
	
	
	/**
	 * _getLog
	 * @param id the id of the message desired
	 * @return the found message object or null if not found.
	 */
	    
	private Object _getLog(int id) {
	    Object msgObject= null;
	    // Linear search; with the default cap of 64 this scans at most 64 entries.
	    for(int i=0; i<log_list.size(); i++) {
	        MsgLogObject mlo;
	        mlo = ((MsgLogObject)(log_list.elementAt(i)));
	        if (mlo.id == id) {
                     msgObject=mlo.msg;break;
	        }
	    }	
	  return msgObject;
          
	}

	/**
	 * putLog - - adds a message to the front of the log of
	 * messages.
	 * <p>If the capacity of the log is exceeded, 
	 * the oldest messages are trimmed off.
         * @param id the <code>int</code> id of the message
         * @param built_msg the <code>java.lang.Object</code> which is the message
	 */

	public void putLog(int id, Object built_msg) {
          get_put_remove_log(PUT, id, built_msg);
        }//putLog

      /**
 	* _putLog - do the actual putting of log here,ok!
    	* @param id the <code>int</code> id of the message
        * @param built_msg the <code>java.lang.Object</code> which is the message
	*/

       private void _putLog(int id, Object built_msg) {
	        // Inserting at index 0 shifts every entry, so the oldest end is the tail that trim()
	        // cuts off.
	        log_list.insertElementAt(new MsgLogObject(id, built_msg), 0);
	        // The size exceeds the cap by at most one here, so trim drops just the oldest entry.
	        if (log_list.size() > max_cap) trim();
       }


	/**
	 * removeLog.
	 * records that the following message has been "handled" 
	 * @param id the <code>int</code> id of the message
	 */
	public void removeLog(int id) {
          get_put_remove_log(REMOVE, id, null);
        }

        /**
         * _removeLog.
         * do the real job of removing from the list
         * @param id the <code>int</code> id of  message
         */

       private void _removeLog(int id) {
           // An unknown id gives -1 and nothing is removed.
           int pos = logPosition(id);
           if (pos >= 0) {
            log_list.removeElementAt(pos);
           }
       }

        /**
         * reset_set_get_mark.
         * @param op : reset/set/get mark for the message
         * @param id :  id of the message 
         * @param mark: the value of the mark  
         * @return the mark value if get otherwise 0
         */
	
	private synchronized int reset_set_get_mark(int op, int id, int mark) {
          // Marks use their own synchronized dispatcher, which locks the same object as the
          // message operations.
          if ( op == RESET ) {
            _resetMark(id);
            return 0;
          }
          else if( op == SET ) {
            _setMark(id, mark);
            return 0;
          }
          else if( op == GET ) {
            // Returns -1 for an unknown id, so a stored mark of -1 cannot be told apart from a
            // missing message.
            return _getMark(id);
          }
          return 0;
        }


	/**
	 * resetMark - - sets the message mark of a particular message to 0
         *
	 * @param id the <code>int</code> id of the message
	 */
	public void resetMark(int id){
         reset_set_get_mark(RESET, id, 0);
        } 

        /**
         * _resetMark- do the real job of set mark to 0
         * @param id the <code>int</code> id of the message
         */

        private void _resetMark(int id) {
          // Changes only the newest entry with this id; an unknown id is ignored.
          for(int i=0; i<log_list.size(); i++) {
            MsgLogObject mlo = ((MsgLogObject)(log_list.elementAt(i)));
            if (mlo.id == id) {
               mlo.mark = 0;break;
            }
          }
        }        

	/**
	 * setMark - - sets the message mark of a particular message
	 * to the new mark
	 * @param id the <code>int</code> id of the message
	 * @param mark the <code>int</code> value of the new mark
	 */
	public void setMark(int id, int mark) {
         reset_set_get_mark(SET, id, mark);
        } 

        /**
         * _setMark- do the real job of set mark
         * @param id the <code>int</code> id of the message
         * @param mark the <code>int</code> value of the new mark
         */

        private void _setMark(int id,int mark) {
          for(int i=0; i<log_list.size(); i++) {
            MsgLogObject mlo = ((MsgLogObject)(log_list.elementAt(i)));
            if (mlo.id == id) {
               mlo.mark = mark;break;
            }
          }
        }


	/**
	 * getMark - - returns the mark of the message
	 * with the id given.
	 * @param id the <code>int</code> of the message
	 * @return the message mark value or -1 if not found
	 */
	public int getMark(int id) {
         return reset_set_get_mark(GET, id, 0);
        }

        /**
         * _getMark- do the real job of get mark
         * @param id the <code>int</code> of the message
         * @return the message mark value or -1 if not found
         */

        private int _getMark(int id) {
          int ret=-1;
          for(int i=0; i<log_list.size(); i++) {
            MsgLogObject mlo = ((MsgLogObject)(log_list.elementAt(i)));
            if (mlo.id == id) {
               ret=mlo.mark;break;
            }
          }
          return ret;
        }

	/**
	 * Index of the newest entry with the id, or -1 if none.
	 */
	private int logPosition(int id) {
	    int pos = -1;
	    for(int i=0; i<log_list.size(); i++) {
	        MsgLogObject mlo;
	        mlo = ((MsgLogObject)(log_list.elementAt(i)));
	        if (mlo.id == id) {
	            pos = i;
	            break;
	        }
	    }
	    
	    return pos;
	}
	
	/**
	 * trim message log.
	 */
	public void trim() {
        // note "setSize()" trims off the "end" of the
        // vector, which holds the oldest events added to
        // the list
          log_list.setSize(max_cap);
        }
	
	/**
	 * clean - - cleans all messages from the <code>IpmMsgLog</code>.
	 **/
	public void clean() { log_list.removeAllElements();}
	
	

} // end public class IpmMsgLog

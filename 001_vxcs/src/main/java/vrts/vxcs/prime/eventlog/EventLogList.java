/*
 * Keeps a bounded event log with the newest entry first: add inserts at the front and drops
 * entries beyond the capacity from the back. Lookups scan from the front, so they find the most
 * recently added match. The lookups cast entries to CmdLogMsg or AlertLogMsg, so a list is
 * expected to hold one kind of message. The filter methods collect matches into a new Vector.
 */
package vrts.vxcs.prime.eventlog;

import java.util.Date;
import java.util.Vector;

public class EventLogList {

	private Vector log_list;
	private int    size;

	public EventLogList(int size) {
		log_list = new Vector(size,1);
		this.size = size;
	}

	public void add(EventLogMsg a_msg) {
		// always stick the messages
		// in the front of the vector so that
		// the newest will be at the top of the vector
		log_list.insertElementAt(a_msg,0);

		// Example: with capacity 3 and three entries, a fourth goes to index 0 and setSize(3)
		// drops the oldest, which is now at index 3.
		if (  log_list.size() >  size)
			log_list.setSize(size);
	}

	public EventLogMsg logAt(int i) {
		// Only the capacity is checked here, so callers must also keep i below count().
		if ( i >= size )
			return  null;
		return (EventLogMsg)log_list.elementAt(i);
	}

	public void setCapacity(int s) {
		// Shrinking drops the oldest entries at the back; growing only raises the limit.
		if ( log_list.size() > s )
			log_list.setSize(s);
		size = s;
	}

	public int count() {
		return log_list.size();
	}

	public CmdLogMsg getCmdMsg(int id) {
		for (int i=0;i< log_list.size();i++) {
			CmdLogMsg l = (CmdLogMsg)log_list.elementAt(i);
			if ( (l.tag).equals(CmdLogMsg.makeTag(id)))
				return (CmdLogMsg)(log_list.elementAt(i));
		}
		return null;
	}

	public CmdLogMsg getLastCmdMsg(String prefix) {
	    if (log_list != null && log_list.size() > 0) {
		CmdLogMsg l = (CmdLogMsg)log_list.elementAt(0);
		// Only the newest entry is checked, so an older entry that matches is not returned.
		if ( l.msg.startsWith(prefix))
		    return l;
		}
		return null;
	}

    public int capacity() {
	return size;
    }

    public Vector getLogsOfChoice(String filter) {
	EventLogMsg l_msg;
	Vector v= new Vector() ;
	// Do the filter for all the messages.
	for (int i=0;i< log_list.size();i++) {
	    l_msg =logAt(i);
	    if (l_msg.isLogMsgOfChoice(filter))
			v.addElement(l_msg);
	}
	return v;
    }

	public void clear() {
		log_list.removeAllElements();
	}

	public Vector getLogsOfChoice(String filter,
								int filter_severity,
								String filter_cat_name,
								int filter_mnemo,
								String filter_reference)
	{
        EventLogMsg l_msg;
        Vector v= new Vector() ;

		if (log_list == null || log_list.size() ==0)
			return v;

		// the latest time stamp is used for date filtering
		EventLogMsg l_r_msg = (EventLogMsg)log_list.elementAt(0);
		// Index 0 holds the most recently added entry, so its date is the reference for every
		// message.
		Date filter_date = l_r_msg.date;

        // Do the filter for all the messages.
        for (int i=0;i< log_list.size();i++) {

            l_msg =logAt(i);
            if (l_msg.isLogMsgOfChoice(filter,
										filter_severity,
										filter_cat_name,
										filter_mnemo,
										filter_reference,
										filter_date))

                v.addElement(l_msg);
        }
        return v;
	}

	public AlertLogMsg getAlertLogMsg(int aID) {
		for (int i=0;i< log_list.size();i++)
		{
			AlertLogMsg l = (AlertLogMsg)log_list.elementAt(i);
			if ( l.m_alert_id == aID)
				return l;
		}
		return null;
	}

	public void deleteAlertLogMsg(int aID,String aClName,String aObjName) {
		for (int i=0;i< log_list.size();i++)
		{
			AlertLogMsg l = (AlertLogMsg)log_list.elementAt(i);
			// The system name is not compared. Only the first match is removed, and breaking right
			// after the removal stops the loop from stepping through indexes that have shifted.
			if ( l.m_alert_id == aID &&
			     l.m_cluster_name.equals(aClName) &&
			     l.m_object_name.equals(aObjName))
			{
			    log_list.remove(l);
			    break;
			}
		}
	}

	public AlertLogMsg existsClusterFaultAlert(String aObject) {
		for (int i=0;i< log_list.size();i++)
		{
			AlertLogMsg l = (AlertLogMsg)log_list.elementAt(i);
			if (l.isClusterFaultAlert() &&
			    l.getObjectName().equals(aObject))
				return l;
		}
		return null;
	}
}

/*
 * Records the outcome of one command as an event log entry, tagged with the command id zero-padded
 * by makeTag and stamped with the current local time. The set*Msg and set*Info methods switch the
 * entry between success and error, keeping the boolean state and the numeric log_state in step,
 * and the error variants keep the raw error text as a fallback. Localized text is built on demand:
 * the *WithUMI methods put a header made of mnemonic, originator, category and message number in
 * front of it. The multiple-message vectors hold further EventLogMsg entries that are localized
 * one by one.
 */
package vrts.vxcs.prime.eventlog;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.i18n.I18NUtil;

public class CmdLogMsg extends EventLogMsg {

    private boolean state=true;
    /**
     * Holds -1 until a result is set, then 1 for error and 0 for success;
     * getLocalizedErrMessageWithUMI uses it to pick the severity label.
     */
    private int     log_state = -1;
    private String  errmsg=null;
    private String  actionmsg=null;

    // multiple errors & success messages that could have been generated
    // by a command that has only one log id
    public Vector multiple_err_msgs=null;
    public Vector multiple_success_msgs=null;

    public CmdLogMsg(int id,String m) {
	super(makeTag(id),getTime(),m);
    }

    /**
     * Left-pads the id to eight digits: 42 becomes "00000042" and 12345678 stays as it is.
     * EventLogList.getCmdMsg rebuilds tags with this method to find a command, so both sides must
     * keep the same format.
     */
    static public String makeTag(int id) {
	if (id < 10)
	    return new String("0000000"+id);
	else if (id < 100)
	    return new String("000000"+id);
	else if (id < 1000)
	    return new String("00000"+id);
	else if (id < 10000)
	    return new String("0000"+id);
	else if (id < 100000)
	    return new String("000"+id);
	else if (id < 1000000)
	    return new String("00"+id);
	else if (id < 10000000)
	    return new String("0"+id);

	return new String(""+id);
    }

    static public String getTime() {
	String timestamp = "";
	try {
	    // Uses the default locale's date-time style. On any failure the localized no-timestamp
	    // text is stored instead, so construction does not fail here.
	    DateFormat dateFormat = DateFormat.getDateTimeInstance();
	    long currentTime = System.currentTimeMillis();
	    Date currentDate = new Date(currentTime);
	    timestamp = dateFormat.format(currentDate);
	}
	catch(Exception e) {
	    timestamp = PrimeUtil.getLocalString("cmdlog.table.notimestamp");
	}
	return timestamp;
    }

    public void setErrMsg(String emsg) {
	state=false;
	log_state = 1;
	errmsg = emsg;
    }

    public void setErrInfo(String emsg,int a_msg_id,int a_object_tag, String[] m_args) {
	state=false;
	log_state = 1;
	errmsg = emsg;
	this.msg_id = a_msg_id;
	this.object_tag = a_object_tag;
	this.msg_args = m_args;
    }

    public void setSucMsg() {
	state=true;
	log_state = 0;
	errmsg=null;
    }

    public void setSucInfo(String emsg,int a_msg_id,int a_object_tag, String[] m_args) {
	state=true;
	log_state = 0;
	errmsg=null;
	this.msg_id = a_msg_id;
	this.object_tag = a_object_tag;
	this.msg_args = m_args;
    }

    public static String action_dlim = "||=>";
    /**
     * The action text is not kept as an error; it is appended to the base message after
     * action_dlim, so "start" becomes "start||=>done", and each further call appends again.
     */
    public void setSucInfoForAction(String emsg,int a_msg_id,int a_object_tag,String[] m_args) {
	setSucInfo(emsg,a_msg_id,a_object_tag,m_args);
	actionmsg= emsg;
	msg+=(action_dlim+actionmsg);
    }

    public int getLogState() {
	return log_state;
    }

    public boolean getState() {
	return state;
    }

    public String getError() {
	return errmsg;
    }

    public String getLocalizedActionMessageWithUMI() {
	return getLocalizedActionMessageWithUMI(PrimeUtil.current_language);
    }

    public String getLocalizedActionMessageWithUMI(String lang) {
	String errormsg  = actionmsg;

	// Without a category there is no catalog entry to look up, so the raw action text is returned.
	// Unlike the error variant, the category and split id used here are the inherited fields, not
	// values taken from msg_id.
	if ( category_id == 0 )
	    return errormsg;

	String localized = I18NUtil.getLocalString(lang,split_msg_id,category_id,msg_args,actionmsg);
	if (localized != null && localized.length() >0) {
	    localized = localized.trim();
	}
	String header =LOG_MNEMONIC+"-"+LOG_ORIGINATOR_ID+"-"+category_id+"-"+split_msg_id+" ";
	return header+"\n"+localized;
    }

    public boolean isActionMsg() {
	return (actionmsg != null);
    }

    public String getActionMsg() {
	return actionmsg;
    }

    public String getLocalizedErrMessage(String lang) {
	String localized = I18NUtil.getOldLocalString(lang,msg_id,msg_args,errmsg);
	if (localized != null && localized.length() >0)
	    localized = localized.trim();
	return localized;
    }

    public String getLocalizedErrMessage() {
	String localized = I18NUtil.getOldLocalString(msg_id,msg_args,errmsg).trim();
	if (localized != null && localized.length() >0)
	    localized.trim();
	return localized;
    }

    public String getLocalizedErrMessageWithUMI() {
	return getLocalizedErrMessageWithUMI(PrimeUtil.current_language);
    }

    public String getLocalizedErrMessageWithUMI(String lang) {
        // msg_id packs the category in its upper bits and the message id in the lower 16
        int category_id = (msg_id & ~0xFFFF)>>16;
        int split_msg_id = (msg_id & 0x00FFFF);
	String errormsg  = errmsg;

	if ( category_id == 0 )
	    return errormsg;

	String localized = I18NUtil.getLocalString(lang,split_msg_id,category_id,msg_args,errormsg);
	if (localized != null && localized.length() >0)
	    localized = localized.trim();
	String state_label = "";
        // If log_state is still -1, the label stays empty and the header has a double space.
        if (log_state == 1)
	    state_label=OBJECT_SEVERITY[TAG_ERROR];
	else if (log_state == 0)
	    state_label=OBJECT_SEVERITY[TAG_NOTICE];
	String header = LOG_PRODUCT_NAME+" "+state_label+" "+LOG_MNEMONIC+"-"+LOG_ORIGINATOR_ID+"-"+category_id+"-"+split_msg_id+" ";
	return header+"\n"+localized;

    }

    public void setMultipleErrors(Vector err_msgs) {
	// Copies into a fresh Vector, so later changes to the caller's list do not show here; a null
	// argument makes addAll throw NullPointerException.
	multiple_err_msgs=new Vector();
	multiple_err_msgs.addAll(err_msgs);
    }

    /**
     * Returns null, not an empty vector, when nothing was recorded. Each entry must be an
     * EventLogMsg. The locale's display name is passed as the language string, and tabs and
     * newlines are stripped so each message fits on one line.
     */
    public Vector getMultipleErrors(java.util.Locale  aLocale) {

	if ((multiple_err_msgs != null) && (multiple_err_msgs.size() != 0))
	{
	    Vector l_multipleErrors = new Vector ();
	    String s_msg;
	    for ( int count =0; count<multiple_err_msgs.size(); count++)
	    {
		s_msg=((EventLogMsg)multiple_err_msgs.elementAt(count)).getLocalizedMessageWithUMI(aLocale.getDisplayName());
		l_multipleErrors.add(PrimeUtil.removeTabsAndNewLineChars(s_msg));
	    }
	    return l_multipleErrors;
	}
	else
	    return null;
    }

    public void setMultipleSuccess(Vector succ_msgs) {
	multiple_success_msgs=new Vector();
	multiple_success_msgs.addAll(succ_msgs);
    }

    /**
     * Same contract as getMultipleErrors, applied to the success entries.
     */
    public Vector getMultipleSuccess(java.util.Locale  aLocale) {

	if ((multiple_success_msgs != null) && (multiple_success_msgs.size() != 0))
	{
	    Vector l_multipleSuccess = new Vector ();
	    String s_msg;
	    for ( int count =0; count<multiple_success_msgs.size(); count++)
	    {
		s_msg=((EventLogMsg)multiple_success_msgs.elementAt(count)).getLocalizedMessageWithUMI(aLocale.getDisplayName());
		l_multipleSuccess.add(PrimeUtil.removeTabsAndNewLineChars(s_msg));
	    }
	    return l_multipleSuccess;
	}
	else
	    return null;

    }

}

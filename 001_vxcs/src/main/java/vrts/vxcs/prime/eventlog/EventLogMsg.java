/*
 * Represents one event-log entry and supports the filtering, sorting and display of such entries.
 * The constructors take either a raw log line or a numeric severity with epoch seconds. Raw lines
 * are split into an optional leading date token, an optional time token and the message text.
 * Along the way the shared fields date, date_time, date_str and time_str are filled in. A severity
 * letter in tag, the object tag, an object identifier taken from the first message argument and
 * date ranges drive isLogMsgOfChoice. The message id is split into a category and a per-category
 * id, which feed localized text and the UMI prefix.
 */
package vrts.vxcs.prime.eventlog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.i18n.I18NUtil;

public class EventLogMsg
{
	public String tag;
	public int severity_id = 0;
	public int msg_id = 0;
	public int category_id = 0;
	public int split_msg_id = 0;
	public String date_time;
	public Date date = null;
	public String date_str = "";
	public String time_str = "";
	public String msg;
	public int object_tag = 0;
	/**
	 * Filled lazily by getObjectIdentifier and then reused; it is never reset, so later changes to
	 * msg_args do not change the identifier.
	 */
	private String object_name = null;
	public String []msg_args = null;

	/**
	 * Indexed by object_tag, so the order must match OBJ_TAG_VCS (0), GRP, SYS and RES, and the
	 * clus entry at index 2 used in getThorEquivObjectTag.
	 */
	public static String [] OBJECT_TAGS = {
			PrimeUtil.getLocalString("object.tag.vcs"),
			PrimeUtil.getLocalString("object.tag.gab"),
			PrimeUtil.getLocalString("object.tag.clus"),
			PrimeUtil.getLocalString("object.tag.grp"),
			PrimeUtil.getLocalString("object.tag.sys"),
			PrimeUtil.getLocalString("object.tag.agent"),
			PrimeUtil.getLocalString("object.tag.res")
			};
	public static final int GRP = 3;
	public static final int SYS = 4;
	public static final int RES = 6;

	/**
	 * Indexed by severity_id, in the same order as the TAG_CRITICAL through TAG_INFO constants.
	 */
	public static String [] OBJECT_SEVERITY = {
		PrimeUtil.getLocalString("object.severity.critical"),
		PrimeUtil.getLocalString("object.severity.error"),
		PrimeUtil.getLocalString("object.severity.warning"),
		PrimeUtil.getLocalString("object.severity.notice"),
		PrimeUtil.getLocalString("object.severity.info")
	};
	/**
	 * Categories at or above this value are treated as agent messages by getObjectIdentifier.
	 */
	public static final int AGENT_CAT_START = 10001;

	// filter for date
    public static String HOURS_FILTER = PrimeUtil.getLocalString("cmdlog.table.hours");
    public static String DAYS_FILTER = PrimeUtil.getLocalString("cmdlog.table.days");
    public static String MONTHS_FILTER = PrimeUtil.getLocalString("cmdlog.table.months");

    /**
     * Parses the leading date and time out of msg_str; a null tag becomes "" so the compare and
     * filter methods can call tag methods without a null check.
     */
    public EventLogMsg(String tag, String msg_str) {
	this.tag = tag;

	setMessageAndTime(msg_str);

	if (this.tag == null)
	    this.tag = "";
    }

    /**
     * Stores datetime and msg exactly as given, with no parsing, so date stays null and
     * passesDateFilter rejects this entry.
     */
    public EventLogMsg(String tag, String datetime, String msg) {
	this.tag = tag;
	this.date_time = datetime;
        this.msg = msg;
	if (this.tag == null)
	    this.tag = "";
    }

   public EventLogMsg(String tag, String msg_str, int msg_id, 
        int object_tag, String [] msg_args) {
	this.tag = tag;
	setMessageAndTime(msg_str);

	this.msg_id = msg_id;
	this.object_tag = object_tag;

	this.msg_args = msg_args;

	if (this.tag == null)
	    this.tag = "";
    }

    public EventLogMsg(String tag, String msg_str, long time, int msg_id, 
	int object_tag, String [] msg_args) {
	this.tag = tag;

	setMessageAndTime(msg_str);

	// Falls back to the epoch-seconds time only when the line itself had no date or time token,
	// for example time 60 gives one minute after the epoch; otherwise the date parsed from the
	// line is kept.
	if(date_time.equals(PrimeUtil.getLocalString("cmdlog.table.notimestamp")))
	    date = new Date(time*1000);
	// Each format is guarded on its own, so any exception, such as with no date, puts the
	// no-timestamp text into just that field.
	try {
	    date_time = DateFormat.getDateTimeInstance().format(date);
	} catch(Exception e) {
	    date_time = PrimeUtil.getLocalString("cmdlog.table.notimestamp");
	}
	try{
            date_str = DateFormat.getDateInstance().format(date);
	}catch(Exception e){
	    date_str = PrimeUtil.getLocalString("cmdlog.table.notimestamp");
	}
        try{
            time_str = DateFormat.getTimeInstance().format(date);
	}catch(Exception e){
	     time_str =  PrimeUtil.getLocalString("cmdlog.table.notimestamp");
	}
	
	this.msg_id = msg_id;
	this.object_tag = object_tag;

	this.msg_args = msg_args;

	if (this.tag == null)
	    this.tag = "";
    }

    public static final String TAG_A = "TAG_A";
    public static final String TAG_B = "TAG_B";
    public static final String TAG_C = "TAG_C";
    public static final String TAG_D = "TAG_D";
    public static final String TAG_E = "TAG_E";
    public static final int OBJ_TAG_VCS = 0;
   
    public static final int TAG_CRITICAL = 0;
    public static final int TAG_ERROR = 1;
    public static final int TAG_WARNING = 2;
    public static final int TAG_NOTICE = 3;
    public static final int TAG_INFO = 4;
    /**
     * Maps severity 0..4 to TAG_A..TAG_E so that the fifth tag character is the severity letter
     * checked by isLogMsgOfChoice; any other severity leaves tag as "".
     */
    public EventLogMsg(int severity_id, String msg_str, long time, int msg_id, 
	int object_tag, String [] msg_args) {
	this.severity_id = severity_id;

	if(this.severity_id == TAG_CRITICAL){
	   tag = TAG_A;
	}else if(this.severity_id ==  TAG_ERROR ){
	   tag = TAG_B;
	}else if(this.severity_id ==  TAG_WARNING){
	   tag = TAG_C;
	}else if(this.severity_id ==  TAG_NOTICE){
	   tag = TAG_D;
	}else if(this.severity_id ==  TAG_INFO){
	   tag = TAG_E;
	}
	this.msg        = msg_str;
	this.msg_id     = msg_id;
	this.object_tag = object_tag;
	this.msg_args   = msg_args;

	if(tag == null)
	    tag = "";

	// The upper 16 bits hold the category and the lower 16 the id within it, so msg_id 0x00020005
	// gives category 2 and id 5; the unsigned shift keeps the category in 0..65535 even when
	// msg_id is negative.
	category_id = (msg_id & 0xffff0000) >>> 16;
	split_msg_id = (msg_id & 0x0000ffff);

	date = new Date(time*1000);
	try{
	    date_time = DateFormat.getDateTimeInstance().format(date);
	} catch(Exception e) {
	    date_time = PrimeUtil.getLocalString("cmdlog.table.notimestamp");
	}
	try{
	    date_str = DateFormat.getDateInstance().format(date);
	}catch(Exception e){
	    date_str = PrimeUtil.getLocalString("cmdlog.table.notimestamp");
	}
	try{
            time_str = DateFormat.getTimeInstance().format(date);
	}catch(Exception e){
	     time_str =  PrimeUtil.getLocalString("cmdlog.table.notimestamp");
	}
    }
	
    /**
     * Uses the same token rules as setMessageAndTime but only replaces msg, while isDateString and
     * isTimeString may still update date as a side effect.
     */
    public void extractMessage(String msg_str) {
        String [] date_adt = new String[2];

	StringBuffer msg_buf = new StringBuffer();
        StringTokenizer stfields = new StringTokenizer(msg_str);
        int fieldscount = stfields.countTokens();
	date_adt[0] = null;
	date_adt[1] = null;
        for(int i = 0; i < fieldscount; i++) {
            String tok = stfields.nextToken();
	    if (i == 0 && isDateString(tok) == true) {
		date_adt[0] = tok;
	    } else if (i == 1 && isTimeString(tok) == true) {
		date_adt[1] = tok;
	    } else {
		msg_buf.append(tok + " ");
	    }
        }
        this.msg = msg_buf.toString();
   }

   /**
    * A date is recognised only as the first token and a time only as the second; every other token
    * is appended with a trailing space, so msg ends with a space when it is non-empty.
    */
   private void setMessageAndTime(String msg_str) {
	String [] date_adt = new String[2];

	StringBuffer msg_buf = new StringBuffer();
        StringTokenizer stfields = new StringTokenizer(msg_str, " ");
        int fieldscount = stfields.countTokens();
	date_adt[0] = null;
	date_adt[1] = null;
        for(int i = 0; i < fieldscount; i++) {
            String tok = stfields.nextToken();
	    if (i == 0 && isDateString(tok) == true) {	
		date_adt[0] = tok;
	    } else if (i == 1 && isTimeString(tok) == true) {
		date_adt[1] = tok;
	    } else {
		msg_buf.append(tok + " ");
	    }
        }

	// The no-timestamp text set here is what the epoch-seconds constructor tests to decide whether
	// to use its time argument.
	if (date_adt[0] == null && date_adt[1] == null)
	{
	    date_time = PrimeUtil.getLocalString("cmdlog.table.notimestamp");
	}
	else
	{
	    date_time = new String (date_adt[0] + " " + date_adt[1]);
	}
	msg = msg_buf.toString();
    } 

    private boolean isDateString(String tok) {
	boolean foundDate = false;

	// The token count alone decides the result: "2004/3/15" returns true and sets date to 15 March
	// 2004, with the time fields left at the current clock time.
	StringTokenizer st = new StringTokenizer(tok, "/");
	int count = st.countTokens();
	if (count == 3)
	    foundDate = true;
	else
	    foundDate = false;

	// A non-numeric part still returns true, because foundDate is already set, but it clears date
	// and marks date_time as having no timestamp.
	try {
	    if (foundDate == true) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, Integer.parseInt(st.nextToken()));
		c.set(Calendar.MONTH, Integer.parseInt(st.nextToken()) - 1);
		c.set(Calendar.DATE, Integer.parseInt(st.nextToken()));
		date =  c.getTime();
	    }
	} catch (Exception e) {
	    date = null;
	    date_time = PrimeUtil.getLocalString("cmdlog.table.notimestamp");
	}
        return foundDate;
    }

    private boolean isTimeString(String tok) {
        boolean foundTime = false;

        // "13:05:09" sets hour 13, minute 5 and second 9 on the date already parsed from the first
        // token.
        StringTokenizer st = new StringTokenizer(tok, ":");
        int count = st.countTokens();
        if (count == 3)
            foundTime = true;
        else
            foundTime = false;

        try {
            Calendar c = Calendar.getInstance();
	    // Building on the date field means the date token must be parsed before the time token,
	    // which the token order in setMessageAndTime ensures.
	    c.setTime(date);
            if (foundTime == true) {
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(st.nextToken()));
                c.set(Calendar.MINUTE, Integer.parseInt(st.nextToken()));
                c.set(Calendar.SECOND, Integer.parseInt(st.nextToken()));
                date =  c.getTime();
            }
        } catch (Exception e) {
            date = null;
            date_time = PrimeUtil.getLocalString("cmdlog.table.notimestamp");
        }
        return foundTime;
    }

    public int comparedByTag(EventLogMsg msg_instance) {
	return this.tag.compareTo(msg_instance.tag);
    }

    /**
     * Compares the date_time text, not the Date, so the order is lexicographic on the formatted
     * strings.
     */
    public int comparedByTime(EventLogMsg msg_instance) {
	return this.date_time.compareTo(msg_instance.date_time);
    }

    /**
     * tag_choice is a set of severity letters, so "AB" accepts tags "TAG_A" and "TAG_B"; the
     * character at index 4 is the letter after "TAG_".
     */
    public boolean isLogMsgOfChoice(String tag_choice) {
	if (this.tag.startsWith("TAG") == false)
	    return false;
	if (this.tag.length() < 5)
	    return false;
        char sev_ch = this.tag.charAt(4);
	if (sev_ch > 'E')
	    return false;
	for (int i=0; i < tag_choice.length(); i++) {
	    if (sev_ch == tag_choice.charAt(i))
	        return true;
	}
	return false;
    }

    public int getMessageID() {
	return msg_id;
    }
    
    public int getCategoryID() {
	return category_id;
    }
	
    public int getActualMessageID() {
	return split_msg_id;

    }
    
    public int getSeverity() {
        return severity_id;
    }

    /**
     * Constructors other than the severity one leave severity_id at 0, so they report the first,
     * critical, name.
     */
    public String getSeverityName(){
        return OBJECT_SEVERITY[severity_id];
        
    }

    /**
     * Empty or null results are returned as they are; only a non-empty result is trimmed.
     */
    public String getLocalizedMessage(String current_language)
    {
	String local_msg = I18NUtil.getOldLocalString(
		current_language, msg_id, msg_args, msg);
	if (local_msg!=null)
	    if (local_msg.length()>0)
		local_msg = local_msg.trim();
	return local_msg;
    }
  
    public String getLocalizedMessage()
    {
	String local_msg = I18NUtil.getOldLocalString(msg_id, msg_args, msg);
	if (local_msg!=null)
	    if (local_msg.length()>0)
		local_msg = local_msg.trim();
	return local_msg;
    }

    public static final String LOG_MNEMONIC = 
    PrimeUtil.getLocalString("log.pnemonic");
    public static final String LOG_ORIGINATOR_ID = 
    PrimeUtil.getLocalString("log.originatorid");
    public static final String LOG_PRODUCT_NAME = 
    PrimeUtil.getLocalString("log.productname");

    public String getLocalizedMessageWithUMI()
    {
	return getLocalizedMessageWithUMI(PrimeUtil.current_language);
    }

    /**
     * Category 0 marks a message with no catalogue entry, so the raw text is returned without the
     * UMI prefix.
     */
    public String getLocalizedMessageWithUMI(String current_language)
    {
	String local_msg = msg;
	if (category_id==0)
		return local_msg;
	local_msg = I18NUtil.getLocalString(current_language, split_msg_id, 
					category_id, msg_args, msg);
	if (local_msg!=null)
	    if (local_msg.length()>0)
		local_msg = local_msg.trim();
	    
	// For example, category 2 and id 5 produce the mnemonic and originator joined by dashes with
	// "-2-5 ", then a newline before the text.
	String umi = LOG_MNEMONIC + "-" + LOG_ORIGINATOR_ID + "-" +
		category_id + "-" + split_msg_id + " ";
	return umi + "\n" + local_msg;
    }
    
   
    public String getObjectTagName() {
        return OBJECT_TAGS[object_tag];
    }
 
    // maps the object tag to its equivalent tag in the other object scheme
    public int getThorEquivObjectTag() {
        switch(object_tag) {
        case 2:
            return ThorObject.INDX_CLUSTER;
        case GRP:
            return ThorObject.INDX_GROUP;
        case SYS:
            return ThorObject.INDX_SYSTEM;
        case RES:
            return ThorObject.INDX_RESOURCE;
        }
        return -1;
    }
	
    /**
     * Agent arguments of the form "a:b:c" yield the middle token "b"; other arguments are used
     * whole, and with no arguments the result is "".
     */
    public String getObjectIdentifier() {

        if (object_name != null)
            return object_name;
        object_name = "";
        if (msg_args!=null && msg_args.length > 0) {
            object_name = new String(msg_args[0]);
            if (category_id >= AGENT_CAT_START) {
            // check if agent and change
                StringTokenizer st = new StringTokenizer(object_name, ":");
                if (st.countTokens() == 3) {
                    if (st.hasMoreElements() == true) {
                        st.nextElement();
                    }
                    if (st.hasMoreElements() == true) {
                        object_name = (String)st.nextElement();
                    }
                }
            }
        }
        return object_name;
    }

    /**
     * Every element is cast to String, so the vector must hold only strings.
     */
    public void setMessageArguments(Vector v) {
        msg_args = new String[v.size()];
        for(int i=0; i < v.size(); i++) {
            msg_args[i] = (String)v.elementAt(i);
        }
    }

    public String [] getMessageArguments() {
        return msg_args;
    }

    /**
     * Uses SHORT date and time styles in the locale of the given language code; on any exception
     * the no-timestamp text is returned.
     */
    public String getLocalizedDateTime(String current_language) {
        String returnValue = "";

        try {
            DateFormat dlocal = DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT, 
                new Locale(current_language, ""));
	    returnValue = dlocal.format(date);
        } catch (Exception e) {
	    returnValue = PrimeUtil.getLocalString("cmdlog.table.notimestamp");
        }
	return returnValue;
    }

    public String getDateString() {
	String returnValue = "";
	try {
	    returnValue = DateFormat.getDateInstance().format(date);
        } catch (Exception e) {
            returnValue = PrimeUtil.getLocalString("cmdlog.table.notimestamp");
        }
	return returnValue;
    }

    /**
     * Combines the severity-letter check, an optional object type (-1 means any), an object name
     * ("all" in the local text means any name) and a window ending at base.
     */
    public boolean isLogMsgOfChoice(String tag_choice, int object_tag_choice, String object_choice, int date_amount, String date_units, Date base) {
	boolean returnValue = false;

	Date start = null;
	Date end = null;
	try {
           // date_amount 0 leaves start and end null, so no date bound applies, though entries
           // without a date still fail. With 3 days and base B, the window is B minus 3 days to B.
           // Units that are neither days nor months count as hours.
           if(date_amount != 0){
	    Calendar c = Calendar.getInstance();
	    c.setTime(base);
	    end = c.getTime();

            if(date_units.equalsIgnoreCase(DAYS_FILTER)) 
		c.add(Calendar.DATE, -1 * date_amount);
            else if(date_units.equalsIgnoreCase(MONTHS_FILTER))
		c.add(Calendar.MONTH, -1 * date_amount);
	    else // this is hours
		c.add(Calendar.HOUR_OF_DAY, -1 * date_amount);
	    start = c.getTime();
	    }
	} catch(Exception e) {
	}


	// make sure msg matches tag choice 
	if (isLogMsgOfChoice(tag_choice) == true) {
	    if (object_tag_choice == -1) {
		if (passesDateFilter(start, end) == true) {
		    returnValue = true;
		}
	    } else if (this.object_tag == object_tag_choice) {
		if (object_choice.equalsIgnoreCase(
		PrimeUtil.getLocalString("cmdlog.objtag.all"))) {

			if (passesDateFilter(start, end) == true)
			returnValue = true;
		} else {
		    if (object_choice.equals(getObjectIdentifier())) {

			if (passesDateFilter(start, end) == true)
			    returnValue = true;
		    }
		}
	    }
	}
	return returnValue;
    }

    /**
     * Both bounds are inclusive: the entry fails only when its date is strictly before start or
     * strictly after end, and a null bound is not checked.
     */
    public boolean passesDateFilter(Date start, Date end) {
	boolean date_filter_pass = true;
	if (date == null)
	{
		// we don't consider messages w/o a date in date filters
		date_filter_pass = false;
	}
	else
	{

		if (start != null) {
			if (start.after(date)) {
		    		date_filter_pass = false;
			}
		}
		if (end != null) {
			if (end.before(date)) {
		    		date_filter_pass = false;
			}
		}
	}
	return date_filter_pass;
    }
}

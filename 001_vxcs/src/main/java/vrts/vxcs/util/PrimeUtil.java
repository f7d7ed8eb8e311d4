/*
 * Supplies static helpers for localized string lookup, directory settings read from system
 * properties, string splitting and cleanup, and formatting of cluster versions and command
 * results. Message lookups go through getStringsResourceBundle, which loads the "strings" bundle
 * for a locale once and caches it in m_strings_props. The getLocalString overloads fall back to
 * the key itself whenever a bundle or entry is missing, and apply MessageFormat when arguments are
 * given. m_curr_locale is shared state that changeLocale replaces, so later lookups without an
 * explicit locale use the new one. Diagnostic printing happens only when PseudoLogger debug mode
 * is on.
 */
package vrts.vxcs.util;

import java.io.File;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.heartbeat.Heartbeat;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.studio.template.TmplResource;

public class PrimeUtil
{
    /**
     * Locale used by every lookup that takes no explicit locale; it is set from the JVM default
     * when the class loads.
     */
    public static Locale m_curr_locale;
    public static String current_language;
    // Resource bundles of different locales
    protected static Hashtable m_strings_props;

    /**
     * These values are read once at class load. Each getter below reads its property again while
     * the stored value is null or empty, so a property set later is still picked up.
     */
    private static String baseDir = System.getProperty("base.dir");
    private static String installDir = System.getProperty("install.dir");
    private static String attrpoolBaseDir = System.getProperty("attrpool.dir");
    private static String defAttrpoolBaseDir = System.getProperty("defattrpool.dir");
    private static String enableDA = System.getProperty("enableDA");

    /**
     * This block must stay above the one that loads "help", because that block may call
     * getLocalString, which reads m_curr_locale and m_strings_props; static initializers run in
     * textual order.
     */
    static 
    {
	    m_curr_locale = Locale.getDefault();
	    current_language = m_curr_locale.getLanguage();

	    m_strings_props = new Hashtable();
    }
    // Common characters
    public static final String DOT = ".";


    public static ResourceBundle helpres = null;
	public static String DEFAULT_ATTR_DIR = "default";

    static private boolean showerr;
    /**
     * An unset property counts as yes, so bundle errors are reported by default; any value other
     * than "y" or "Y" silences them.
     */
    static public boolean showResourceBundleErrorMsg() {
	String tmpStr = System.getProperty("show.resbundle.error");
	if (null == tmpStr || tmpStr.equals("y") || tmpStr.equals("Y"))
	    return true;
	return false;
    }

    static {
	showerr = showResourceBundleErrorMsg();
	try {
	    // On failure helpres stays null, and getLocalHelpString then returns keys unchanged.
	    helpres = PropertyResourceBundle.getBundle("help");
	}
	catch (MissingResourceException me) {
	    if(showerr && PseudoLogger.isDebug()) {
		System.err.println(getLocalString("help.not.available"));
	    }
	}
    }
    // AnyResult Constants
    public static int OP_ANY_ONLINE 	=	0;
    public static int OP_ANY_OFFLINE 	=	1;
    public static int OP_ANY_SWITCH	= 	2;

    /*
    ** returns the localized string given a Resourcebundle and a key for the
    ** string.
    */
    static public String getLocalString (String key)
    {
		return getLocalString (key, getStringsResourceBundle(m_curr_locale));
    }

    /**
     * Never throws for a missing bundle or key: both cases return the key, so callers can compare
     * the result with the key to detect a miss, as isStringPresent does.
     */
    static public String getLocalString (String key, ResourceBundle rb)
    {
		if (null == rb) {
            if(showerr && PseudoLogger.isDebug()) {
                System.out.println("PrimeUtil.getLocalString: ResourseBundle is not created");
            }
		return key;
        }

		try {
	    return rb.getString (key);
		}
		catch (MissingResourceException mre) {
	    return key;
        }
    }

    /*
      ** returns the localized string given a Resourcebundle, a key for the
      ** string and the list of arguments
      */
    protected  static String getLocalString (String key, Object arguments [],
					   ResourceBundle rb, Locale curr_locale)
    {
	// A null bundle falls back to the strings bundle of the current locale.
	String theString = null;
	if(null == rb)
	    theString = getLocalString (key);
	else
	    theString = getLocalString(key, rb);

	try
	{
	    // A missed lookup returns the bare key without applying the arguments. A found pattern
	    // such as "Group {0} is offline" with {"G1"} becomes "Group G1 is offline".
	    if(theString.equals(key))
			return key;
	    else
	    {
		    MessageFormat mp = new MessageFormat(theString);
		    mp.setLocale(curr_locale);
		    return mp.format(arguments);
		}
	}
	catch (IllegalArgumentException iae)
	{
	    if(PseudoLogger.isDebug())
	    	System.err.println("PrimeUtil.getLocalString:" + iae.getMessage());
	    return key;
	}
	catch (Exception e)
	{
	    if(PseudoLogger.isDebug())
	    	System.err.println("PrimeUtil.getLocalString:" + e.getMessage());
	    return key;
	}
    }

    /*
     ** returns the localized string given a key and an array of arguments
     */
    static public String getLocalString (String key, Object arguments [])
    {
		return getLocalString (key, arguments,
				   getStringsResourceBundle (m_curr_locale),  m_curr_locale);
    }

    static public String getLocalString(Locale curr_locale, String key)
    {
    	return getLocalString (key, getStringsResourceBundle(curr_locale));
    }

    static public String getLocalString(Locale curr_locale, String key, Object arguments[])
    {
    	return getLocalString (key, arguments, getStringsResourceBundle(curr_locale), curr_locale);
    }

    static public ResourceBundle getStringsResourceBundle(Locale locale)
    {
	    ResourceBundle rb = (ResourceBundle)m_strings_props.get(locale);
	    // A failed load is not cached, so the next call with the same locale tries loading again
	    // and returns null again if it still fails.
	    if( rb == null )
	    {
	      try {
		rb = PropertyResourceBundle.getBundle("strings", locale);
		m_strings_props.put(locale, rb);
	      }
	      catch(MissingResourceException mre) {
            if(showerr && PseudoLogger.isDebug()) {
                System.err.println("strings.properties not available");
            }
	      }
	    }
	    return rb;
    }

    /*
    * Replaces every occurrence of the given char with a blank space.
    */
    static public String removeChar(String in, char lf)
    {
		// The output always has the input's length, since each matching char is swapped for a
		// space rather than dropped: removeChar("a\fb", '\f') gives "a b". A null input throws.
		char[] ch = in.toCharArray();
		char[] copy = new char[ch.length];
		int index = 0;
		int copyPos = 0;
		// copy the in and look for the lf char
		while(index < ch.length)
		{
	    if(ch[index] != lf)
	    {
			copy[copyPos] = ch[index];
			copyPos++;
	    }
	    else
	    {
			copy[copyPos] = ' ';    // put a blank space
			copyPos++;
	    }
	    index++;
		}
		// make a new string from the char array and return it
		return new String(copy, 0, copyPos);
    }

	/**
	 * Replace '\f' with ' '
	 */
	public static String removeLineFeed(String in) {
		return PrimeUtil.removeChar(in, '\f');
	}

    static public void changeLocale (Locale loc)
    {
		// Bundles stay cached per locale, so switching back and forth needs no reload.
		m_curr_locale = loc;
    }

    static public String getLocalHelpString (String key)
    {
		return getLocalString (key, helpres);
    }

    /**
     * Returns false when the current bundle lacks the key or when no bundle loaded, because in
     * both cases getLocalString returns the key itself.
     */
    static public boolean isStringPresent (String key)
    {
	try
	{
	    String val = getLocalString (key);
	    if (val.equals (key))
		return false;
	    else
		return true;
	}
	catch (MissingResourceException mre)
	{
	    return false;
	}
    }

	/**
	 * Unlike the one-argument form, this queries the given bundle directly, so a null rb throws
	 * NullPointerException.
	 */
	static public boolean isStringPresent (String key, ResourceBundle rb)
    {
		try
		{
			rb.getString(key);
	    	return true;
		}
		catch (MissingResourceException mre)
		{
	    	return false;
		}
    }


    static public String stateStringForInt (int state)
    {
		// Any int not listed, such as 6, yields an empty string rather than a key.
		switch (state)
		{
	    	case 2:
			return getLocalString ("thorobject.state_online");
	    	case 0:
			return getLocalString ("thorobject.state_offline");
	    	case 1:
			return getLocalString ("thorobject.state_faulted");
	    	case 4:
			return getLocalString ("thorobject.state_coming_up");
	    	case 3:
			return getLocalString ("thorobject.state_partial");
	    	case 7:
			return getLocalString ("thorobject.state_faulted_partial");
	    	case 5:
			return getLocalString ("thorobject.state_faulting");

	    	default:
        	return "";
		}
    }

	static public ResourceBundle getStringsBundle() {
		return getStringsResourceBundle(m_curr_locale); }

	static public ResourceBundle getStringsBundle(Locale localeVal) {
		return getStringsResourceBundle(localeVal); }


	static public ResourceBundle getStringsResourceBundle() {
		return getStringsResourceBundle(m_curr_locale); }

	/*
	 * Returns the cluster the object belongs to, or null for other object types.
	 */
    static public Cluster getCluster(ThorObject obj) {
	Cluster myClus = null;
	// The cast is chosen by thorTypeIndex, so obj must be of the class that matches its index. Any
	// other index leaves the result null, and a null obj throws.
	int objType = obj.thorTypeIndex();
	switch(objType) {
    	case ThorObject.INDX_CLUSTER: // cluster
		myClus = (Cluster) obj;
		break;
    	case ThorObject.INDX_GROUP: // group
		myClus = ((Group) obj).myCluster();
		break;
    	case ThorObject.INDX_RESOURCE: // resource
		myClus = ((Resource) obj).group().myCluster();
		break;
    	case ThorObject.INDX_TYPE: // type
		myClus = ((Type) obj).getCluster();
		break;
    	case ThorObject.INDX_SYSTEM: // system
		myClus = ((CSystem) obj).myCluster();
		break;
	case ThorObject.INDX_HEARTBEAT: // heartbeat
		myClus = ((Heartbeat) obj).myCluster();
		break;
	case ThorObject.INDX_TMPL_RESOURCE: // template resource
		myClus = ((TmplResource) obj).type().getCluster();
		break;
	}
    return myClus;
    }

	public static String getGUIBaseDir() {
		// The result ends with File.separator or is empty. The separator is appended to the stored
		// field, so it is added only once: for base.dir "/opt/gui" this returns "/opt/gui/" where
		// the separator is "/".
		if (baseDir == null || baseDir.length()==0) {
			baseDir = System.getProperty("base.dir");
		}
		if (baseDir == null || baseDir.length()==0)
			return "";
		else {
			if (! baseDir.endsWith(File.separator))
				baseDir += File.separator;
			return baseDir;
		}
	}

	public static String getGUIInstallDir() {
		if (installDir == null || installDir.length()==0) {
			installDir = System.getProperty("install.dir");
		}
		// Without install.dir the base directory is used, which may itself be "".
		if (installDir == null || installDir.length()==0)
			return getGUIBaseDir();
		else {
			if (! installDir.endsWith(File.separator))
				installDir += File.separator;
			return installDir;
		}
	}

	public static String getAttrPoolDir() {
		if (attrpoolBaseDir == null || attrpoolBaseDir.length()==0) {
			attrpoolBaseDir = System.getProperty("attrpool.dir");
		}
		if (attrpoolBaseDir == null || attrpoolBaseDir.length()==0)
			return "";
		else {
			if (! attrpoolBaseDir.endsWith(File.separator))
				attrpoolBaseDir += File.separator;
			return attrpoolBaseDir;
		}
	}

	public static String getDefaultAttrPoolDir() {
		if (defAttrpoolBaseDir == null || defAttrpoolBaseDir.length()==0) {
			defAttrpoolBaseDir = System.getProperty("defattrpool.dir");
		}
		// Without defattrpool.dir this falls back to the attribute pool directory, which may be
		// "".
		if (defAttrpoolBaseDir == null || defAttrpoolBaseDir.length()==0)
			return getAttrPoolDir();
		else {
			if (! defAttrpoolBaseDir.endsWith(File.separator))
				defAttrpoolBaseDir += File.separator;
			return defAttrpoolBaseDir;
		}
	}

	public static boolean getGUIEnableDA() {
		if (enableDA == null || enableDA.length()==0) {
			enableDA = System.getProperty("enableDA");
		}
		if (enableDA == null || enableDA.length()==0)
			return false;
		else {
			// Only "true" in any letter case enables the flag; any other text returns false.
			if (enableDA.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
	}

	/**
	 * Splits on the literal separator b, not a regular expression, and keeps empty tokens. The
	 * first pass counts separators to size the array and the second fills it: split("a,,b", ",")
	 * gives {"a", "", "b"}, and split("a,", ",") gives {"a", ""}. A null or empty b returns {a}.
	 */
	static public String[] split(String a, String b)
	{
	    int iStart = 0;
	    int iStop = 0;
	    int iTokenWidth = 0;
	    int iNumTokens = 1;
	    String[] p = null;

	    int iStrLen = a.length();

	    if ((b == null) || ((iTokenWidth = b.length()) == 0)) {
	        return new String[]{a};
	    }

	    while ((iStop = a.indexOf(b, iStart)) != -1) {
	       iNumTokens++; // Count how many tokens
	       iStart = iStop + iTokenWidth;
	    }

	    // Create array for Strings
	    p = new String[iNumTokens];

	    /* Now repeat seeking for the separator, but capture the tokens */

	    iStart = 0;
	    int i = 0;
	    while ((iStop = a.indexOf(b, iStart)) != -1) {
	        p[i] = a.substring(iStart, iStop);
		    i++;
	        iStart = iStop + iTokenWidth;
	    }
	    // The text after the last separator, or the whole string if there is none, fills the final
	    // slot.
	    p[i] = a.substring(iStart, iStrLen);
	    return p;

	}


	/**
	 * Prefixes every element with a space, so {"-a", "x"} gives " -a x" and an empty vector gives
	 * "". Elements must be Strings or the cast throws.
	 */
	static public String parseVector(Vector vArgs)
    {
    	String sArgs = "";
    	for(int i=0; i < vArgs.size(); i++)
    	{
    		sArgs += " " + (String)vArgs.elementAt(i);
    	}
    	return sArgs;
    }

    /**
     * Builds a header chosen by command, then one line per success and then one per error, each
     * preceded by a newline. If msg reports neither, the header is dropped and "" is returned. An
     * unknown command gives an empty header but still lists the lines.
     */
    public static String getAnyCmdResult(int command, CmdLogMsg msg, Locale locale)
    {
    	String result = "";
    	boolean found = false;
		if(command == OP_ANY_ONLINE)
		{
			result = getLocalString(locale, "any.totalresult.online");
		}
		else if(command == OP_ANY_OFFLINE)
		{
			result = getLocalString(locale, "any.totalresult.offline");
		}
		else if(command == OP_ANY_SWITCH)
		{
			result = getLocalString(locale, "any.totalresult.switch");
		}

		Vector vSuccess = msg.getMultipleSuccess(locale);
    	if(vSuccess != null && vSuccess.size() > 0)
    	{
    		found = true;

    		for (int i = 0; i < vSuccess.size(); i++)
    		{
    			result += "\n" + vSuccess.elementAt(i);
    		}
    	}

		Vector vFailure = msg.getMultipleErrors(locale);
    	if(vFailure != null && vFailure.size() > 0)
    	{
    		found = true;

    		for (int i = 0; i < vFailure.size(); i++)
    		{
    			result += "\n" + vFailure.elementAt(i);
    		}
    	}
    	if(!found)
    	{
    		return "";
    	}

    	return result;
    }

    public static String removeTabsAndNewLineChars(String sIn) {
	// StringTokenizer's default delimiters are space, tab, newline, carriage return and form feed.
	// Every run of them collapses to one space, and a trailing space is added after the last
	// token: "a\t b\n" becomes "a b ".
	StringBuffer sBuff = new StringBuffer();
	StringTokenizer stTokens = new StringTokenizer(sIn);
	while(stTokens.hasMoreTokens()) {
	    sBuff.append(stTokens.nextToken() + " ");
	}
	return sBuff.toString();
    }

    public static String getClusterVersion(Cluster clus) {
	StringBuffer sbVer = new StringBuffer();
	if(clus == null) {
	    return sbVer.toString();
	} else {
	    int iMajor = clus.getMajorVersionNo();
	    int iMinor = clus.getMinorVersionNo();
	    if(iMajor >= 5) {
		sbVer.append(iMajor);
		sbVer.append(DOT);
		sbVer.append(iMinor);
		int iMaint = clus.getMaintPatchVersionNo();
		if(iMaint <= 9) {
		    sbVer.append(".0"); // single digit numbers get a leading 0
		    sbVer.append(iMaint);
		} else {
		    sbVer.append(DOT);
		    sbVer.append(iMaint);
		}
		sbVer.append(DOT);
		sbVer.append(clus.getPointPatchVersionNo());
	    } else {
		sbVer.append(iMajor);
		sbVer.append(DOT);
		sbVer.append(iMinor);
	    }
	}

	return sbVer.toString();
    }

}

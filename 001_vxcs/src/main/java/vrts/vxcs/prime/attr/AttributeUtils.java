/*
 * Turns numeric cluster attribute values into localized display text, and answers metadata
 * questions about attributes (description, display name, editability, uniqueness, defaults,
 * possible values, ranges) from per-platform, per-version attribute pool XML files and localized
 * properties files. Agent types are looked up in their own file first and then in the Resource and
 * Type sections, while the six built-in object types share one cluster_attrs file. Non-English
 * locales consult properties files before falling back to the XML. Parsed files are cached in
 * static tables keyed by platform, version and type, so the base directories must be set before
 * the first lookup. The initAttrPool methods download these files from a cluster's command server
 * into the same directory layout, and the check methods validate values for uniqueness, range and
 * must-configure rules.
 */
package vrts.vxcs.prime.attr;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.ipm.ipm.IpmMsgFormatException;
import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.studio.template.TmplResource;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PropertiesParser;
import vrts.vxcs.util.PseudoLogger;
import vrts.vxcs.util.attrpool.AttributePoolException;
import vrts.vxcs.util.attrpool.AttributePoolParser;

/**
 * Holds only static members, so the caches, locale tables and base directories below are shared by
 * every caller in the process.
 */
public class AttributeUtils
{
    /**
     * Cache of parsed attribute pool XML files keyed "platform.version.objectType", with built-in
     * object types collapsed to cluster_attrs; filled by getAttrPoolParser and never evicted here,
     * so a file downloaded after its key was cached is not reread.
     */
    public static Hashtable xmlhash = new Hashtable();
    /**
     * Cache of localized properties parsers keyed "platform.propertyFile.version.language", filled
     * by getAttrPropertiesParser.
     */
    public static Hashtable prophash = new Hashtable();
    
    /**
     * Separator of the local file system, used only for local paths; paths on a remote cluster
     * host pick their separator from the cluster platform instead.
     */
    public static String FILESEPARATOR = System.getProperty("file.separator");
    /**
     * Maps each Locale to its table from display-supported attribute name to localized value
     * strings; the static block seeds the current locale and buildAttrHashTable adds the others on
     * first use.
     */
    static Hashtable m_AttrHash_locales = new Hashtable();
    private static Hashtable attrproptable = new Hashtable();

    
    /**
     * Root of the downloaded pool tree, laid out as <root>/<platform>/<version>/<type>.xml; it
     * must be set through setAttrPoolDir before any lookup, otherwise every built path begins with
     * "null".
     */
    private static String attrBaseDir = null;
    /**
     * Install root whose attrpool subdirectory holds the properties files used when the version is
     * "default".
     */
    private static String installDir = null;
    /**
     * Root searched when the versioned XML file cannot be parsed; getAttrPoolParser retries there
     * with the "default" version.
     */
    private static String defAttrBaseDir = null;
    /**
     * Root element name of agent XML files, also the element passed to getAgentDescription.
     */
    private static String AGENT = "agent";
    
    
    /**
     * These five values form the last part of localized property keys built by getlocalizedString,
     * as in "<platform>.<type>.<attr>.Description.<version>", and pick which property is read.
     */
    private static final String DESCRIPTION = "Description"; 
    private static final String DISPLAYNAME = "DisplayName";
    private static final String KEYNAME = "keyname";
    private static final String VALUENAME = "valuename"; 
    private static final String POSSIBLEVALUES = "PossibleValues";
    private static final String DEFAULTVALUE = "Default";
    /**
     * Version name that makes getPropFileName use the install directory, and that the localized
     * lookups retry with when the real version has no entry.
     */
    private static final String DEFAULT="default";
    // Static informations about the supported attributes.
    // Attribute's States.
    public static String [] m_ISTATE = { 
	    PrimeUtil.getLocalString("attrutils.resistate.notwaiting"),
	    PrimeUtil.getLocalString("attrutils.resistate.waitingtogoonline"),
	    PrimeUtil.getLocalString("attrutils.resistate.waitingforchildrentogoonline"),
        PrimeUtil.getLocalString("attrutils.resistate.waitingtogooffline"),
        PrimeUtil.getLocalString("attrutils.resistate.waitingtogooffprop"),
        PrimeUtil.getLocalString("attrutils.resistate.waitingtogoofflinepath"),
        PrimeUtil.getLocalString("attrutils.resistate.waitingtogoofflinerev"),
        PrimeUtil.getLocalString("attrutils.resistate.waitingtogoonlinerev"),
        PrimeUtil.getLocalString("attrutils.resistate.waitingtogoonlinerevprop"),
        PrimeUtil.getLocalString("attrutils.resistate.waitingtogoonlinerevpath")
    };
    // Supported Attribute for display
    // This doesn't contain IState, it is included in m_DisplaySupportedAttributes
    public static String [] m_SUPPORTED_ATTR = { "State", "Flags"};

	/**
	 * Shown for a resource "State" through the RESOURCE_STRING-prefixed key; the localized copy
	 * built in buildAttrHashTable keeps the same order.
	 */
	public static String [] m_RESOURCESTATE = {
	PrimeUtil.getLocalString("attrutils.thorobject.state.offline"),	
	PrimeUtil.getLocalString("attrutils.thorobject.state.faulted"),
	PrimeUtil.getLocalString("attrutils.thorobject.state.online")
	};
    /**
     * Read by direct index for "UpDownState": value 2 shows the jeopardy text, and a value of 4 or
     * more falls back to the unknown-state text in getDisplayString.
     */
    public static String [] m_SYSTEMUPDOWNSTATE = {
        PrimeUtil.getLocalString("attributes.system.updownstate.down"),
        PrimeUtil.getLocalString("attributes.system.updownstate.notinmembership"),
        PrimeUtil.getLocalString("attributes.system.updownstate.jeopardy"),
        PrimeUtil.getLocalString("attributes.system.updownstate.up")
    };
    /**
     * Read bit by bit rather than by index: getFlagIndexForValue sends 0 and the single bits 1, 2,
     * 4, 8 and 16 to positions 0 through 5, and any other bit lands on position 3.
     */
    public static String [] m_RESOURCEFLAGS = {
        PrimeUtil.getLocalString("attributes.resource.flags.normal"),
        PrimeUtil.getLocalString("attributes.resource.flags.restarting"),
        PrimeUtil.getLocalString("attributes.resource.flags.monitortimedout"),
        PrimeUtil.getLocalString("attributes.resource.flags.statusunknown"),
        PrimeUtil.getLocalString("attributes.resource.flags.unabletooffline"),
        PrimeUtil.getLocalString("attributes.resource.flags.adminwait")
    }; 
     /**
      * Indexed directly by the ConfigDiskState value, so 0 through 4 select these entries in
      * order.
      */
     public static String [] m_CONFIGDISKSTATES= {
		PrimeUtil.getLocalString("attributes.system.configdiskstate.null"),
		PrimeUtil.getLocalString("attributes.system.configdiskstate.unknown"),
		PrimeUtil.getLocalString("attributes.system.configdiskstate.current"),
		PrimeUtil.getLocalString("attributes.system.configdiskstate.stale"),
		PrimeUtil.getLocalString("attributes.system.configdiskstate.invalid")
	};
	/**
	 * Shared by six display keys (ReadOnly's neighbours ManualOps through PostOffline): value 0
	 * shows disabled and 1 shows enabled.
	 */
	public static String [] m_ENABLE= {
		PrimeUtil.getLocalString("attributes.disabled"),
		PrimeUtil.getLocalString("attributes.enabled")
	};
	public static String [] m_READONLY= {
		PrimeUtil.getLocalString("attributes.readwrite"),
		PrimeUtil.getLocalString("attributes.readonly")
	};
	/**
	 * ConnectorState value 0 shows down and 1 shows up; any other value gives the unknown-state
	 * text.
	 */
	public static String [] m_CONNECTORSTATE= {
		PrimeUtil.getLocalString("attributes.connector.down"),
		PrimeUtil.getLocalString("attributes.connector.up") 
	};

	 /**
	  * Read bit by bit through getGroupIndexForValue: bits 1, 2, 4 up to 256 select positions 0
	  * through 8, and the last entry is the unknown-state text used for any other value.
	  */
	 public static String [] m_GROUPSTATE = {
        PrimeUtil.getLocalString("attrutils.thorobject.state.offline"),
		PrimeUtil.getLocalString("attrutils.thorobject.state.faulted"),
        PrimeUtil.getLocalString("attrutils.thorobject.state.online"),
        PrimeUtil.getLocalString("attrutils.grpstate.partial"),
        PrimeUtil.getLocalString("attrutils.grpstate.grpstarting"),
		PrimeUtil.getLocalString("attrutils.grpstate.grpstopping"),
        PrimeUtil.getLocalString("attrutils.grpstate.grpfailedstart"),
        PrimeUtil.getLocalString("attrutils.grpstate.grpfailedstop"),
        PrimeUtil.getLocalString("attrutils.grpstate.grppending"),
        PrimeUtil.getLocalString("attrutils.state.error.unknownstate")
    }; 
    /**
     * Indexed directly by SysState; with 17 entries, a value of 17 or more shows the unknown-state
     * text instead.
     */
    public static String [] m_SYSTEMSTATE = {
        PrimeUtil.getLocalString("attrutils.sysstate.null"),
        PrimeUtil.getLocalString("attrutils.sysstate.unknown"),
        PrimeUtil.getLocalString("attrutils.sysstate.initing"),
        PrimeUtil.getLocalString("attrutils.sysstate.currentdiscoverwait"),
        PrimeUtil.getLocalString("attrutils.sysstate.currentpeerwait"),
        PrimeUtil.getLocalString("attrutils.sysstate.stalepeerwait"),
        PrimeUtil.getLocalString("attrutils.sysstate.stalediscoverwait"),
        PrimeUtil.getLocalString("attrutils.sysstate.staleadminwait"),
        PrimeUtil.getLocalString("attrutils.sysstate.localbuild"),
        PrimeUtil.getLocalString("attrutils.sysstate.remotebuild"),
        PrimeUtil.getLocalString("attrutils.sysstate.adminwait"),
        PrimeUtil.getLocalString("attrutils.sysstate.running"),
        PrimeUtil.getLocalString("attrutils.sysstate.leaving"),
        PrimeUtil.getLocalString("attrutils.sysstate.exiting"),
        PrimeUtil.getLocalString("attrutils.sysstate.exited"),
        PrimeUtil.getLocalString("attrutils.sysstate.faulted"),
        PrimeUtil.getLocalString("attrutils.sysstate.exitingforcibly")
    }; 
    // Corresponding Descriptive Names String Arrays
    public static String RESOURCE_STRING = PrimeUtil.getLocalString("attrutils.stuffer.resource");
    /**
     * Together with RESOURCE_STRING, prefixed to "State" and "Flags" to build type-specific keys,
     * which getDisplayString only tries after the plain attribute name misses.
     */
    public static String GROUP_STRING = PrimeUtil.getLocalString("attrutils.stuffer.group");
    // Supported Attributes for display with there Descritipve Names.
    public static String [] m_DisplaySupportedAttributes = 
    { 
	"IState",
	RESOURCE_STRING + "State",
	GROUP_STRING + "State",
	"SysState",
    "UpDownState",
	RESOURCE_STRING + "Flags", 
    "ConfigDiskState",
    "ReadOnly",
    "ManualOps",
    "LinkMonitoring",
    "PreOnline",
    "PreOffline",
    "PostOnline",
    "PostOffline",
    "ConnectorState"
    };

    /**
     * Parallel to m_DisplaySupportedAttributes: both hold 15 entries and entry i here is the value
     * list for name i there, so a new attribute must go into both arrays at the same position and
     * into buildAttrHashTable's list as well.
     */
    public static Object [] m_EnumArrays =
    {
	m_ISTATE, m_RESOURCESTATE, m_GROUPSTATE, m_SYSTEMSTATE,m_SYSTEMUPDOWNSTATE,
	m_RESOURCEFLAGS,m_CONFIGDISKSTATES, m_READONLY,m_ENABLE,
	m_ENABLE,m_ENABLE,m_ENABLE,m_ENABLE,m_ENABLE,m_CONNECTORSTATE
    };
    // Hash Tables  containing all the Enumerations of all the U.I supported
    // Attributes along with corresponding descriptive names.
    
    public static Hashtable m_AttrHash = new Hashtable();
    /**
     * Builds the current-locale table at class load by pairing the two parallel arrays; if this
     * array were shorter, class initialization would fail with an index exception.
     */
    static
    {
    	for( int i = 0; i < m_DisplaySupportedAttributes.length; ++i )
        {
        	m_AttrHash.put( m_DisplaySupportedAttributes[i], m_EnumArrays[i] );
    	}
    	m_AttrHash_locales.put(PrimeUtil.m_curr_locale,m_AttrHash);
    }
    /**
     * Cache keys whose XML failed to parse both under the requested version and under the default
     * directory; getAttrPoolParser returns null for them at once, and nothing in this class clears
     * the set.
     */
    private static HashSet dirtyApples = new HashSet();
    
    /** 
     * Returns '<true>' if argument attribute is represented
     * by       strings on all U.I.
     * <p>
     */
    public static boolean isDisplaySupported( String attrName )
    {
        // The bare names "State" and "Flags" match here although their text depends on the object
        // type; matching is case-insensitive, while the table lookups in getDisplayString are
        // case-sensitive.
        for( int i = 0; i < m_SUPPORTED_ATTR.length; ++i )
        {
            if(m_SUPPORTED_ATTR[i].equalsIgnoreCase( attrName )) 
                return true;
        }

	// Then any full display key, including prefixed ones such as RESOURCE_STRING + "State", counts
	// as supported.
	for( int indx = 0; indx < m_DisplaySupportedAttributes.length; ++indx )
	{
	    if( m_DisplaySupportedAttributes[indx].equalsIgnoreCase( attrName ))
		return true;
	}
	return false;
    }
    
    /**
     * Get the display string for the argument object type
     * string and locale, inti equivalent of the value.
     * <p>
     */
    public static String getDisplayString( int thorType, String attrName, int value,
				     Locale l )
    {
        // Uses the cached table for this locale, building and caching one through
        // buildAttrHashTable the first time a locale is seen.
        Hashtable m_AttrHash = (Hashtable) m_AttrHash_locales.get(l);
        if(m_AttrHash == null)
        {
            m_AttrHash = buildAttrHashTable(l);
        }
	// For common atributes,
	// Check if the supported attribute has a representation for displaying
	// descriptive names.
	Object obj = m_AttrHash.get( attrName );
	// The attribute is not a common attribute.
	// If thorObject is a resource, check if the argument attrName is a
	// resource specific attribute 
	// ie by concatenating RESOURCE_STRING with the attribute name.
	// And if ThorObject is Group check for group specific attributes which have
	// to be represented differently
	if( obj == null )
	{
	    Object refObj = null;
	    // The plain name missed, so resource attributes are retried under the RESOURCE_STRING
	    // prefix; a miss there yields an empty string.
	    if( thorType == ThorObject.INDX_RESOURCE )
	    {
		// Check if Attribute is Resource Specific attribute :
		// prepend attrName by RESOURCE_STRING.
		refObj = m_AttrHash.get( RESOURCE_STRING+attrName );
		if( refObj == null )
		{
		    return "";
		}
            String val = null;
            // Zero has no set bit, so it is mapped straight to position 0 rather than going
            // through the bit loop below.
            if( value == 0 )
            {
                val = ((String[])refObj)[getFlagIndexForValue(value)];
                return val;
            }
            // Walks bits 128 down to 1 and joins the text of each set bit with " | ", highest bit
            // first; for value 6, bit 4 gives position 3 and bit 2 gives position 2, so the result
            // is entry 3 followed by entry 2. Bits above 128 are ignored.
            for( int i = 7; i >= 0; --i )
            {
                int sample = 1 << i;
                int  res = value & sample;
                if ( res != 0 )
                {
                    if(val == null)
                    {
                        val = ((String[])refObj)[getFlagIndexForValue(res)];
                    }
                    else
                    {
                        val = val + " | " + ((String[])refObj)[getFlagIndexForValue(res)];
                    }
                }
            }
            return val;
	    }
	    else if( thorType == ThorObject.INDX_GROUP )
	    {
            // Group attributes are retried under the GROUP_STRING prefix; no such table yields an
            // empty string.
            refObj = m_AttrHash.get( GROUP_STRING+attrName );
            if(refObj == null)
            {
                return "";
            }
            String val = null;
            // Same bit walk over 256 down to 1: value 5 gives position 2 and then position 0,
            // joined with " | ". Value 0 sets no bit, so null is returned, and
            // getDescriptiveNameForValue then keeps the raw number.
            for( int i = 8; i >= 0; --i )
            {
                int sample = 1 << i;
                int  res = value & sample;
                if ( res != 0 )
                {
                    if(val == null)
                    {
                        val = ((String[])refObj)[getGroupIndexForValue(res)];
                    }
                    else
                    {
                        val = val + " | " + ((String[])refObj)[getGroupIndexForValue(res)];
                    }
                }
            }
            return val;
        }
    }
        // Otherwise the value is a direct index into the enumeration.
    try
        {
            // Names found directly are indexed by the value; a negative index or one past the end,
            // such as SysState 20 against 17 entries, returns the localized unknown-state text.
            return   ((String[]) obj)[value];
        }
        catch(ArrayIndexOutOfBoundsException ae)
        {
            return PrimeUtil.getLocalString("attrutils.state.error.unknownstate");
        }

    }
    /** Method  getDisplayString
     * @params thorType,attrName,value
     * <br> Defaults to current locale
     */
    public static String getDisplayString( int thorType, String attrName, int value )
    {
        
        // Uses the process's current locale.
        return getDisplayString(thorType,attrName,value,PrimeUtil.m_curr_locale);
    }

    /**
     * Builds a fresh table from the given locale's strings, in the same order as the static
     * arrays, stores it in m_AttrHash_locales (replacing any earlier entry for that locale) and
     * returns it.
     */
    public static Hashtable buildAttrHashTable(Locale locale)
    {
        Hashtable h = new Hashtable();
    // Localized strings for each of the display supported attributes.
    String [] iState_strings = { 
        PrimeUtil.getLocalString(locale,"attrutils.resistate.notwaiting"),
	    PrimeUtil.getLocalString(locale,"attrutils.resistate.waitingtogoonline"),
	    PrimeUtil.getLocalString(locale,"attrutils.resistate.waitingforchildrentogoonline"),
        PrimeUtil.getLocalString(locale,"attrutils.resistate.waitingtogooffline"),
        PrimeUtil.getLocalString(locale,"attrutils.resistate.waitingtogooffprop"),
        PrimeUtil.getLocalString(locale,"attrutils.resistate.waitingtogoofflinepath"),
        PrimeUtil.getLocalString(locale,"attrutils.resistate.waitingtogoofflinerev"),
        PrimeUtil.getLocalString(locale,"attrutils.resistate.waitingtogoonlinerev"),
        PrimeUtil.getLocalString(locale,"attrutils.resistate.waitingtogoonlinerevprop"),
        PrimeUtil.getLocalString(locale,"attrutils.resistate.waitingtogoonlinerevpath")
    };
    String [] resourcestate_strings = { 
        PrimeUtil.getLocalString(locale,"attrutils.thorobject.state.offline"),
	    PrimeUtil.getLocalString(locale,"attrutils.thorobject.state.faulted"),
	    PrimeUtil.getLocalString(locale,"attrutils.thorobject.state.online")
	};
	String [] groupstate_strings = { 
        PrimeUtil.getLocalString(locale,"attrutils.thorobject.state.offline"),
        PrimeUtil.getLocalString(locale,"attrutils.thorobject.state.faulted"),
        PrimeUtil.getLocalString(locale,"attrutils.thorobject.state.online"),
        PrimeUtil.getLocalString(locale,"attrutils.grpstate.partial"),
        PrimeUtil.getLocalString(locale,"attrutils.grpstate.grpstarting"),
        PrimeUtil.getLocalString(locale,"attrutils.grpstate.grpstopping"),
        PrimeUtil.getLocalString(locale,"attrutils.grpstate.grpfailedstart"),
        PrimeUtil.getLocalString(locale,"attrutils.grpstate.grpfailedstop"),
        PrimeUtil.getLocalString(locale,"attrutils.grpstate.grppending"),
        PrimeUtil.getLocalString(locale,"attrutils.state.error.unknownstate")
    };
    String [] systemstate_strings = { 
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.null"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.unknown"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.initing"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.currentdiscoverwait"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.currentpeerwait"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.stalepeerwait"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.stalediscoverwait"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.staleadminwait"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.localbuild"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.remotebuild"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.adminwait"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.running"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.leaving"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.exiting"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.exited"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.faulted"),
        PrimeUtil.getLocalString(locale,"attrutils.sysstate.exitingforcibly")
        };
    String [] sysupdown_strings= { 
        PrimeUtil.getLocalString(locale,"attributes.system.updownstate.down"),
        PrimeUtil.getLocalString(locale,"attributes.system.updownstate.notinmembership"),
        PrimeUtil.getLocalString(locale,"attributes.system.updownstate.jeopardy"),
        PrimeUtil.getLocalString(locale,"attributes.system.updownstate.up")
    }; 
    String [] resourceflag_strings = {
        PrimeUtil.getLocalString(locale,"attributes.resource.flags.normal"),
        PrimeUtil.getLocalString(locale,"attributes.resource.flags.restarting"),
        PrimeUtil.getLocalString(locale,"attributes.resource.flags.monitortimedout"),
        PrimeUtil.getLocalString(locale,"attributes.resource.flags.statusunknown"),
        PrimeUtil.getLocalString(locale,"attributes.resource.flags.unabletooffline"),
        PrimeUtil.getLocalString(locale,"attributes.resource.flags.adminwait")
	};
     String [] configdiskstate_strings= {
		PrimeUtil.getLocalString(locale,"attributes.system.configdiskstate.null"),
		PrimeUtil.getLocalString(locale,"attributes.system.configdiskstate.unknown"),
		PrimeUtil.getLocalString(locale,"attributes.system.configdiskstate.current"),
		PrimeUtil.getLocalString(locale,"attributes.system.configdiskstate.stale"),
		PrimeUtil.getLocalString(locale,"attributes.system.configdiskstate.invalid")
	};
	String [] readonly_strings= {
		PrimeUtil.getLocalString(locale,"attributes.readwrite"),
		PrimeUtil.getLocalString(locale,"attributes.readonly")
	};
	String [] enable_strings= {
		PrimeUtil.getLocalString(locale,"attributes.disabled"),
		PrimeUtil.getLocalString(locale,"attributes.enabled")
	};
	String [] connectorstate_string= {
		PrimeUtil.getLocalString(locale,"attributes.connector.down"),
		PrimeUtil.getLocalString(locale,"attributes.connector.up")
	};
    // Must stay parallel to m_DisplaySupportedAttributes, just like m_EnumArrays: 15 entries, six
    // of them the enable list.
    Object[] enumArrays = {iState_strings, resourcestate_strings, groupstate_strings, 
	    		systemstate_strings,sysupdown_strings, resourceflag_strings,configdiskstate_strings, readonly_strings,
		enable_strings,enable_strings,enable_strings,enable_strings,enable_strings,enable_strings,connectorstate_string
    };
        
    // Pairs name i with list i, so the order of enumArrays decides which text each attribute
    // shows.
    for( int i = 0; i < m_DisplaySupportedAttributes.length; ++i )
        {
         h.put( m_DisplaySupportedAttributes[i], enumArrays[i] );
        }
        m_AttrHash_locales.put(locale,h);
        return h;
    }
/**
 * This method is used to return the equivalent resulting index
 * corresponding to the group state combination.
 **/
    private static int getResultantThorIndex(int value)
    {
        // Maps a combined state value to a base state index: 0 to 5 pass through; 16, 17, 19, 20
        // and 21 map to 0, 1, 3, 4 and 5; 18, 22 and 48 all map to 2; any other value leaves -99.
        // For example, 17 gives 1.
        int index = -99;
        switch(value)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        {
            index = value;
            break;
        }
        case 16:
        {
            index = 0;
            break;
        }
        case 17:
        {
            index = 1;
            break;
        }
        case 18:
        case 22:
        case 48:
        {
            index = 2;
            break;
        }
        case 19:
        {
            index = 3;
            break;
        }
        case 20:
        {           
            index = 4;
            break;
        }
        case 21:
        {
            index = 5;
            break;
        }
        default:
        }

        return index;
    }
    public static int getGroupIndexForValue(int value)
    {
        // Converts one group-state bit to its array position (1 to 0, 2 to 1, up to 256 to 8);
        // anything else, including a combination such as 3, maps to 9, the unknown-state entry.
        switch(value)
        {
        		case 1:
        	        return 0;
                case 2:
        	        return 1;
                case 4:
        	        return 2;
        		case 8:
        	        return 3;
                case 16:
        	        return 4;
                case 32:
        	        return 5;  // "Stopping",
                case 64:
        	        return 6;  // "Failed To Start",
        		case 128:
        			return 7;  // "Failed To Stop"
        		case 256:
        			return 8;  // "Pending"
            default:
        		    return 9;
        }
    }
    public static int getFlagIndexForValue(int value)
    {
    // Maps 0 and the single bits 1 to 16 onto positions 0 to 5; any other value returns 3, so bit
    // 32 shows the same text as bit 4.
    switch(value)
    {
        case 0:
            return 0;
        case 1:
            return 1;
        case 2:
            return 2;
        case 4:
            return 3;
        case 8:
            return 4;
        case 16:
            return 5;
    }
    return 3;

    }
    // methods to get various attribut values
    public static String getAttrValue(ThorObject obj, String attrName)
    {
	return getAttrValue(obj,attrName,PrimeUtil.m_curr_locale);
    }
    public static String getAttrValue(ThorObject obj, String attrName,Locale locale)
    {
	// A missing attribute gives the literal text "no such attribute"; otherwise the value's
	// toString() goes through the enumeration lookup, so non-enumerated attributes come back
	// unchanged.
	Attribute attr = obj.getAttr(attrName);
	if(attr == null)
	{
	    return "no such attribute";
	}
	// return value from the corresponding Enumeration
	return getDescriptiveNameForValue(obj, attr, attr.getValueOfAttribute().toString(),locale);
    }
    private static String getDescriptiveNameForValue( ThorObject obj, Attribute attr, String enumValue)
    {
	return getDescriptiveNameForValue(obj,attr,enumValue,PrimeUtil.m_curr_locale);
    }
    private static String getDescriptiveNameForValue( ThorObject obj, Attribute attr,
						      String enumValue,Locale locale)
    {
	String ret = enumValue;
	String attrName = attr.name();
	// Only display-supported names are translated; a supported name whose value does not parse as
	// an integer is returned as it is.
	boolean res = isDisplaySupported(attrName);
	if(res)
	{
	    int index =0;
	    try
		{
		    index = Integer.parseInt(enumValue);
		}
	    catch(NumberFormatException nme)
		{
		    return ret;
		}
	    // A null result, which a group value of 0 produces, keeps the raw number, while an empty
	    // string from a missing type-specific table replaces it with "".
	    String strEnumValue = getDisplayString(obj.thorTypeIndex(), attrName, index,locale);
	    if(strEnumValue != null)
	    {
		ret = strEnumValue;
	    }
	}
	return ret;
    }
    
       	
    /**
    * Accepts the attribute name, the object to which this attribute belongs
    * the platform and the version for which the Object belongs
    * Returns the Description Text for the attribute accordingly.
   */
    public static String getDescriptionText(String attrName, ThorObject object, String platform, String version)
    {
		return getDescriptionText(attrName,object,platform,version,PrimeUtil.m_curr_locale);
    }
    public static String getDescriptionText(String attrName, ThorObject object, String platform, String version, Locale locale)
    {
		// The object's section name, such as a resource's type name, decides which pool file and
		// element hold the description.
		String type = getAttrDescTypePrefix( object );
		return getAttributeDescriptionString(attrName,type,platform,version,locale);
    }
    /**
    * Returns the human readable string corresponding to the object
    * that is passed.
    */
    public static String getAttrDescTypePrefix( ThorObject object )
    {
		String prefix = null;
		// Clusters, groups, types, systems, SNMP and heartbeats map to fixed section names;
		// resources and template resources use their type's name so the agent's own file is read,
		// and a type's resource definition uses the type's name. Any other index returns null.
		switch( object.thorTypeIndex() )
		{
			case ThorObject.INDX_CLUSTER:
				prefix = "Cluster";
				break;
			case ThorObject.INDX_GROUP:
			case ThorObject.INDX_META_GROUP:
				prefix = "Group";
				break;
			case ThorObject.INDX_RESOURCE:
				prefix = ( ( Resource )object ).type().name();
				break;
			case ThorObject.INDX_TMPL_RESOURCE:
				prefix = ( ( TmplResource )object ).type().name();
				break;
			case ThorObject.INDX_TYPE:
				prefix = "Type";
				break;
			case ThorObject.INDX_SYSTEM:
			case ThorObject.INDX_META_SYSTEM:
				prefix = "System";
				break;
			case ThorObject.INDX_SNMP:
				prefix = "Snmp";
				break;
			case ThorObject.INDX_HEARTBEAT:
				prefix = "Heartbeat";
				break;
			case ThorObject.INDX_TYPE_RESDEF:
				prefix = ((Type)object).name();
				break;
		}

		return prefix;
    }
    /**
     * Accepts the attribute name and the type of the object to which this attribute belongs
     * and returns the Description Text for the attribute.
     */
    public static String getDescriptionTextForResources(String attrName,String objectType, String platform, String version)
    {
		return getDescriptionTextForResources(attrName, objectType,platform,version,PrimeUtil.m_curr_locale);

    }
    public static String getDescriptionTextForResources(String attrName,String objectType,String platform,
		String version, Locale locale)
    {
    	
		// Takes the section name directly, for callers that have a type name but no object.
		return getAttributeDescriptionString(attrName,objectType,platform,version,locale);
    }

    /**
    * Returns whether the attribute is editable, as described in the attribute pool.
    */

    public static boolean isAttributeEditable(String attrName, String objectType, String platform, String version)
    {
		return isAttributeEditable(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
    public static boolean isAttributeEditable(String attrName, String objectType, String platform, String version,
    										Locale locale)
    {
    	// Without a platform no pool directory can be named, so the attribute is reported as not
    	// editable.
    	if(null == platform)
    		return false;
		// Stays true when no section answers, so an attribute with no metadata counts as editable.
		boolean defValue = true;     
	    String[] types;
			    
		// Any name other than the six built-in ones is an agent type: its own file is searched
		// first, then the Resource and Type sections, which getAttrPoolParser maps to
		// cluster_attrs.
		if( !isVCSObjectType(objectType) )
		{
		    types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };
		
		for (int i=0; i<types.length; i++)
		{
			// The first section whose parser exists and answers without throwing decides; a
			// missing parser or an exception moves on to the next section.
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					defValue = parser.isAttributeEditable(attrName,top);
					return defValue;
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		return defValue;	       
    }
    /**
     * Retrieves the description of an agent type from the
     * Agent Description Files.
     *
     */
    public static String getTypeDescription(
            String typeString, String platform, String version, Locale locale)
    {
        // Null platform or type name gives null without reading anything.
        if(null == platform || null == typeString)
            return null;
    	
        String retDesc = null;
        String[] types = {typeString};
        // Non-English locales try the properties file for this version, then the "default" version
        // under the install directory, and only then the XML; English always reads the XML.
        if (locale != null && !locale.getLanguage().equals("en")){
		    retDesc = getlocalizedAgentDescriptionString(types, platform, version, locale);
		    if (retDesc == null)
				retDesc = getlocalizedAgentDescriptionString(types, platform, DEFAULT, locale);

		    if (retDesc != null)
				return retDesc;
        }
	    // If it is a VCS Object then select VCS structure, 
	    // otherwise, agent structure
	    AttributePoolParser parser = getAttrPoolParser(platform, version, typeString, locale);
	    try
	    {
	    	retDesc = parser.getAgentDescription(AGENT);
	    } 
	    catch (Exception e)
	    {
	        e.printStackTrace(); 
	    }
		return retDesc;
    }
    
    /**
     * This method returns true if the attribute value has to be unique
     * across the enitre set of resources of the object.
     */
    public static boolean isAttributeUnique(String attrName, String objectType, String platform, String version)
    {
		return isAttributeUnique(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
    public static boolean isAttributeUnique(String attrName, String objectType,String platform,
		String version, Locale locale) 
    {
        if(null == platform)
    		return false;
		// Unlike editability, uniqueness defaults to false when no section answers.
		boolean defValue = false;     
		
	    String[] types;
			    
		if( !isVCSObjectType(objectType) )
		{
		    types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };
		
		for (int i=0; i<types.length; i++)
		{
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					defValue = parser.isAttributeUnique(attrName,top);
					return defValue;
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		return defValue;	
    }
    
    /**
     * In the call below, objectType fills the platform slot and typeString names the pool file; a
     * missing file, a null objectType or any exception gives false.
     */
    public static boolean isInfoImplemented(String typeString, String objectType, String version)
    {
	    try{
		    if(null == objectType)
			    return false;
		    
		    // The XML path ignores the locale, so null is passed.
		    AttributePoolParser parser = getAttrPoolParser( objectType, version, typeString, null );
		    if( parser == null )
			    return false;
		    
		    String top = getTopElement(typeString);
		    return parser.isInfoImplemented(top);
	    } catch (Exception e)
	    {
	    	return false;
	    }
    }
    
    /**
     * This method returns true if the attribute has to be compulsorily be 
     * mentioned in the config file while adding.
     */
    public static boolean isMustConfigAttribute(String attrName, String objectType, String platform, String version)
    {
		return isMustConfigAttribute(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
    public static boolean isMustConfigAttribute(String attrName, String objectType, String platform, String version,Locale locale)
    {
        if(null == platform)
    		return false;
    		
		// Defaults to false, so an attribute with no metadata is never reported as missing in
		// checkMustConfigAttrsForRes.
		boolean defValue = false;     
		
	    String[] types;
			    
		if( !isVCSObjectType(objectType) )
		{
		    types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };
		
		for (int i=0; i<types.length; i++)
		{
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					defValue = parser.isAttributeMustConfigure(attrName,top);
					return defValue;
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		// Reached only when no section answered; the trace is printed in debug mode only.
		if(PseudoLogger.isDebug())
			System.err.println("Could not get \"Must Configure\" info for " + attrName +" in " + objectType);
		return defValue;	    
    }
    public static String getDisplayName(String attrName,String objectType,String platform,String version)
    {
		return getDisplayName(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
    public static String getDisplayName(String attrName,String objectType,String platform,String version,Locale locale)
    {
    	// The attribute name itself is the fallback label, both for a null platform and when no
    	// source has a display name.
    	if(null == platform)
    		return attrName;
    	
	    String[] types = null;

	    if( !isVCSObjectType(objectType) )
		{
	        types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };

	    String retDesc = null;
        // Localized names, from this version and then from "default", win over the XML display
        // name.
        if (locale != null && !locale.getLanguage().equals("en"))
        {
		    retDesc = getlocalizedString(attrName,types,platform,version,locale,DISPLAYNAME);
		    if (retDesc == null)
				retDesc = getlocalizedString(attrName,types,platform,DEFAULT,locale,DISPLAYNAME);
			if (retDesc != null)
				return retDesc;
        }
	    for (int i=0; i<types.length; i++)
		{
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					return parser.getAttributeDisplayName(attrName,top);
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		return attrName;		    
    }
    public static String getDefaultValueOfAttribute(String attrName,String objectType,
    						String platform, String version, Locale locale)
    {
    	// Unlike the name lookups, a missing default value gives null.
    	if(null == platform)
    		return null;
    	
	    String[] types = null;

	    if( !isVCSObjectType(objectType) )
		{
	        types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };
	
	    String retDesc =null;
		// Same localized-first order as getDisplayName, with the "Default" property.
		if (locale != null && !locale.getLanguage().equals("en")){
		    retDesc = getlocalizedString(attrName,types,platform,version,locale,DEFAULTVALUE);
		    if (retDesc == null)
				retDesc = getlocalizedString(attrName,types,platform,DEFAULT,locale,DEFAULTVALUE);
			if (retDesc != null)
				return retDesc;
		}

	    for (int i=0; i<types.length; i++)
		{
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					return parser.getAttributeDefaultValue(attrName,top);
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		return null;
    }
    /* Builds the path of an attribute pool XML file */
    private static String getXMLName(String platform, String version, String agent,Locale locale)
    {
   		// Builds <attrBaseDir>/<platform>/<version>/<type>.xml; the locale plays no part in the
   		// path, so platform P, version V and type T give attrBaseDir/P/V/T.xml.
   		locale = null;
		return attrBaseDir+FILESEPARATOR+platform+FILESEPARATOR+ version+ FILESEPARATOR+ agent+".xml"; 	
    }
    private static String getDefaultXMLName(String platform, String version, String agent,Locale locale)
    {
   		locale = null;
		// Same layout under defAttrBaseDir.
		return defAttrBaseDir+FILESEPARATOR+platform+FILESEPARATOR+ version+ FILESEPARATOR+ agent+".xml"; 	
    }
    private static String getPropFileName(String platform, String version, String propertyFile,Locale locale)
    {
		if (DEFAULT.equalsIgnoreCase(version)){		//use the default directory
			return getDefaultPropFileName(platform, version, propertyFile,locale);
		}
	 	return  attrBaseDir+FILESEPARATOR+platform+FILESEPARATOR+
	    				version+ FILESEPARATOR+ propertyFile+"_"+locale.getLanguage()+".properties";	
    }    
    private static String getDefaultPropFileName(String platform, String version, String propertyFile,Locale locale)
    {
	 	return  installDir+FILESEPARATOR+"attrpool"+FILESEPARATOR+platform+FILESEPARATOR+
	    				version+ FILESEPARATOR+ propertyFile+"_"+locale.getLanguage()+".properties";	
    }   
    
    private static PropertiesParser getAttrPropertiesParser(String platform, 
										String version, String objectType, Locale locale)
    {
		String propertyFile = null;
		// Built-in object types read the cluster_attrs file and agent types read agdescription,
		// the two names getDescriptionFiles downloads.
		if( isVCSObjectType( objectType ))
			propertyFile = "cluster_attrs";
		else	// for agent
			propertyFile = "agdescription";
		// The key includes the language, so each locale gets its own parser.
		String key = platform + "." + propertyFile + "." + version+ "." + locale.getLanguage();	
		PropertiesParser parser = null;

		// A parser is created once per key and reused; if construction throws, nothing is cached
		// and the exception reaches the caller, which getlocalizedString catches.
		if(prophash.containsKey(key) == true)	 
			parser = (PropertiesParser) prophash.get(key);
		else
		{
			String prop = getPropFileName( platform, version, propertyFile,locale );
						
			parser = new PropertiesParser(prop, "UTF-8");
			prophash.put(key,parser);
		}
		return parser;
    }
    private static AttributePoolParser getAttrPoolParser(
                String platform, String version, String objectType, Locale locale)
    {
	    // The six built-in object types share cluster_attrs, so "Group" and "System" map to the
	    // same cache key.
	    if( isVCSObjectType( objectType ))
			objectType = "cluster_attrs";
		String key = platform + "." + version + "." + objectType;	
		// A key that failed on both paths before returns null without touching the disk.
		if (dirtyApples.contains(key))
		{
		    return null;
		}
		AttributePoolParser parser = null;

		// The locale plays no part in parsing or in the file path.
		locale = null;
		if(xmlhash.containsKey(key) == true)	 
			parser = (AttributePoolParser) xmlhash.get(key);
		else
		{
			String xml = getXMLName( platform, version, objectType,locale );
			try
			{
				parser = new AttributePoolParser(xml);
				xmlhash.put(key,parser);
			}
				
			catch(AttributePoolException e)
			{			
				if (version == "default")	//if there is no default there is nothin to do.
				{
				    return null;
				}
				
				try					//load in the default directory
				{
				    // Retries the "default" version under defAttrBaseDir but caches the result
				    // under the original versioned key, so later calls for that version reuse the
				    // default file.
				    xml = getDefaultXMLName( platform, DEFAULT, objectType,locale );
					parser = new AttributePoolParser(xml);
					xmlhash.put(key,parser);					
				}
				catch(AttributePoolException ae)
				{
					// Both attempts failed; the key is remembered so later calls skip parsing
					// entirely.
					dirtyApples.add(key);
					if(PseudoLogger.isDebug())
					{
						System.err.println(ae.getMessage());
					}
					
					return null;
				}
			}
		}
		return parser;
    }

    /**
     * Checks each type in order and returns the first value found; an exception for one type, such
     * as an unreadable file, moves on to the next.
     */
    private static String getlocalizedAgentDescriptionString(String[] types, String platform, String version, Locale locale){
		for (int i=0; i<types.length; i++)
		{
			try
			{
				PropertiesParser parser = getAttrPropertiesParser(platform, version, types[i], locale);
				// The version-specific key "<platform>.<type>.agent_description.<version>" is
				// tried before the same key without the version.
				String val = parser.get( platform + "." + types[i] + "."+ "agent_description"+ "."+version);
				if (val == null)
					val = parser.get(  platform + "." + types[i] + "."+ "agent_description");
				if (val != null)
					return val;
			} 
			catch (Exception e)
			{
				// Do nothing. Continue
			}
		}
		return null;
    }
    
    /**
     * Keys depend on the type: built-in types use "<type>.<attr>.<op>"; agent types use
     * "<platform>.<type>.<attr>.<op>.<version>" and then the same key without ".<version>". The
     * first type with a value wins, so the agent's own file beats the Resource and Type sections.
     */
    private static String getlocalizedString(String attrName, String[] types,String platform,String version, Locale locale,String op){
		for (int i=0; i<types.length; i++)
		{
			try
			{
				PropertiesParser parser = getAttrPropertiesParser(platform, version, types[i], locale);

				String val = null;
				// Built-in types read cluster_attrs and agent types read agdescription, as chosen
				// in getAttrPropertiesParser.
				if (  isVCSObjectType( types[i])) {
				    val = parser.get( types[i] + "." + attrName + "." + op);
				} else {
				    val = parser.get( platform + "." + types[i] + "." + attrName+ "."+ op+ "."+version);
				    if (val == null)
					val = parser.get( platform + "." + types[i] + "."+ attrName+ "."+ op);
				}
				if (val != null)
					return val;
			} 
			catch (Exception e)
			{
				// Do nothing. Continue
			}
		}
		return null;    
    }
    public static String getAttributeDescriptionString(String attrName,String objectType, 
                                        String platform, String version)
    {
       return getAttributeDescriptionString(attrName, objectType,  platform, version,PrimeUtil.m_curr_locale);
    }
    public static String getAttributeDescriptionString(String attrName, String objectType,
    								String platform, String version, Locale locale)
    {
	    String[] types;
				
	    // Same section chain as the other lookups: agent file, then Resource, then Type.
	    if( !isVCSObjectType(objectType) )
	    {
		types = new String[]{ objectType, "Resource", "Type"};
	    }
	    else
		types = new String[]{ objectType };
		String retDesc = null;
        if (locale != null && !locale.getLanguage().equals("en")){
		    retDesc = getlocalizedString(attrName,types,platform,version,locale,DESCRIPTION);
		    if (retDesc == null)
				retDesc = getlocalizedString(attrName,types,platform,DEFAULT,locale,DESCRIPTION);
			if (retDesc != null)
				return retDesc;	
        }

	    // The first section whose parser answers supplies the description; the attribute name is
	    // the fallback.
	    for (int i=0; i<types.length; i++)
		{
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
		
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					retDesc = attrName;
					return parser.getDescriptionforAttribute(attrName,top);
				} catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		return attrName;    	
    }
    
    public static String getTopElement(String objectType)
    {
		// Agent files keep their data under the "agent" element; built-in types look under an
		// element named after the type inside cluster_attrs.
		String top = AGENT;
		if( isVCSObjectType( objectType ))
			top = objectType;
		return top;
    }
    
    
    public static boolean isVCSObjectType(String objectType)
    {
		// Exact, case-sensitive match on six names; objectType must be non-null, since a null here
		// throws NullPointerException.
		return (		objectType.equals("Cluster") 
		  			||	objectType.equals("System") 
		  			||	objectType.equals("Group") 
		  			|| 	objectType.equals("Type") 
		  			||	objectType.equals("Resource")
		  			|| 	objectType.equals("Heartbeat"));
    }
    public static String[] getPossibleValuesForAttr(Attribute attribute,ThorObject object,String platform, String version)
    {
	return getPossibleValuesForAttr(attribute, object, platform, version, PrimeUtil.m_curr_locale); 
    }
    
    public static String[] getPossibleValuesForAttr(Attribute attribute,ThorObject object,
    							String platform, String version, Locale locale)
    {
	// A null attribute or object gives an empty array rather than null.
	if(attribute == null || object == null)
	    return new String[]{};
	// The object's section name, from getAttrDescTypePrefix, selects the file.
	String objectType = getAttrDescTypePrefix( object );	
	return getPossibleValuesForAttr(attribute.name(),objectType,platform,version,locale);
    }
    
    public static String[] getPossibleValuesForAttr(String attrName,String objectType,
    							String platform, String version)
    {
	return getPossibleValuesForAttr(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
    public static String[] getPossibleValuesForAttr(String attrName,String objectType,
    							String platform,String version, Locale locale)
    {
    	String[] retArr = null;	
	    String[] types;
			    
		if( !isVCSObjectType(objectType) )
		{
		    types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };
		String val = null;
		if (locale != null && !locale.getLanguage().equals("en")){
	
		    // A localized list is one comma-separated property, split by getArrayforString.
		    val = getlocalizedString(attrName,types,platform,version,locale,POSSIBLEVALUES);
		    if (val == null)
			val = getlocalizedString(attrName,types,platform,DEFAULT,locale,POSSIBLEVALUES);
		    if (val != null)
			return getArrayforString(val);
		}

		for (int i=0; i<types.length; i++)
		{

			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				locale = null;
				
				try
				{
					// The parser's Object[] is copied into a String[]; null becomes an empty
					// array, and a non-String element throws ClassCastException, which is caught
					// below and moves on to the next section.
					Object[] objRetArr = parser.getPossibleValues(attrName,getTopElement(types[i]));
					if (objRetArr == null)
					{
						retArr = new String[0];
					}
					else
					{
						retArr = new String[objRetArr.length];
					}
					for(int cnt = 0; cnt < retArr.length; ++cnt)
					{
						retArr[cnt] = (String )objRetArr[cnt];
					}
					return retArr;
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}	
		return new String[0];	    
    }
    /*
     * Provides the range of values of an Attribute
     * if any provided in the XML
     */
    public static String getRangeOfValuesForAttr(String attrName,String objectType,String platform, String version )
    {
	return getRangeOfValuesForAttr(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
    public static String getRangeOfValuesForAttr(String attrName,String objectType,
    									String platform, String version, Locale locale)
    {
		String retStr = "";	
	    String[] types;
			    
		if( !isVCSObjectType(objectType) )
		{
		    types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };
			
		for (int i=0; i<types.length; i++)
		{

			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);

			if(parser != null)
			{
				locale = null;
			    // First check if the attribute has a range of values.
				// Get all the min and max values through the parser
				try
				{
					// A null range from the parser becomes "", which checkRange treats as having
					// no range.
					retStr = parser.getRangeOfValues(attrName,getTopElement(types[i]));
					if (null == retStr)
					{
						retStr = "";
					}
					return retStr;
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}	
		return "";
    }
    
    /*	This method gets a comma separated string and converts 
		into a string array of possible values.
	*/
	
    private static String[] getArrayforString(String strLst)
    {
		// StringTokenizer drops empty tokens and keeps the spaces around each item, so "A, B,,C"
		// gives {"A", " B", "C"}.
		StringTokenizer tokens = new StringTokenizer(strLst,",");
		String lstVals[] = new String[tokens.countTokens()];
	   	int i =0;
		while(tokens.hasMoreTokens())
	       {
			lstVals[i++] = tokens.nextToken();
		}
        return lstVals;
   	}   
    public static boolean isPropertyAttribute(String attrName, String objectType, String platform, String version)
    {
	   return isPropertyAttribute(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
    public static boolean isPropertyAttribute(String attrName, String objectType, String platform, String version,
    									Locale locale)
    {
        if(null == platform)
    		return false;
		// Defaults to true; the answer comes from the parser's isAttributeImportant.
		boolean defValue = true;     
		
	    String[] types;
			    
		if( !isVCSObjectType(objectType) )
		{
		    types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };
		
		for (int i=0; i<types.length; i++)
		{
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					defValue = parser.isAttributeImportant(attrName,top);
					return defValue;
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		return defValue;	    
    }

   public static boolean isCTeamOnlyAttribute(String attrName, String objectType, String platform, String version)
    {
	   return isCTeamOnlyAttribute(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
    public static boolean isCTeamOnlyAttribute(String attrName, String objectType, String platform, String version,
    									Locale locale)
    {
    	if(null == platform)
    		return false;
		// Defaults to false, as does the encryption check below.
		boolean defValue = false;     
		
	    String[] types;
			    
		if( !isVCSObjectType(objectType) )
		{
		    types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };
		
		for (int i=0; i<types.length; i++)
		{
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					defValue = parser.isCTeamOnlyAttribute(attrName,top);
					return defValue;
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		return defValue;	    
    }

   public static boolean isVCSAgEncryptAttribute(String attrName, String objectType, String platform, String version)
    {
	   return isVCSAgEncryptAttribute(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
    public static boolean isVCSAgEncryptAttribute(String attrName, String objectType, String platform, String version,
    									Locale locale)
    {
    	if(null == platform)
    		return false;
		boolean defValue = false;     
		
	    String[] types;
			    
		if( !isVCSObjectType(objectType) )
		{
		    types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };
		
		for (int i=0; i<types.length; i++)
		{
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					defValue = parser.isVCSAgEncryptAttribute(attrName,top);
					return defValue;
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		return defValue;	    
    }

    public static String getKeyNameForAttribute(String attrName,String objectType,String platform,String version)
    {
        return getKeyNameForAttribute(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
     public static String getKeyNameForAttribute(String attrName,String objectType,String platform,String version,
  	    							Locale locale)
    {
    	// The localized "attreditpanel.key" label is the fallback for a null platform and when no
    	// source names the key column.
    	String key = PrimeUtil.getLocalString(locale,"attreditpanel.key");
    	if(null == platform)
    		return key;
    	
	    String[] types;
			    
		if( !isVCSObjectType(objectType) )
		{
		    types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };

		if (locale != null && !locale.getLanguage().equals("en")){
	        String keys = getlocalizedString(attrName,types,platform,version,locale,KEYNAME);
		    if (keys == null)
				keys = getlocalizedString(attrName,types,platform,DEFAULT,locale,KEYNAME);
			if (keys != null)
				return keys;
		}
	    
		for (int i=0; i<types.length; i++)
		{
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					return parser.getKeyNameForAttribute(attrName,top);
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		return key;	    
    }
     
     public static String getValueNameForAttribute(String attrName,String objectType,String platform,String version)
    {
        return getValueNameForAttribute(attrName,objectType,platform,version,PrimeUtil.m_curr_locale);
    }
    public static String getValueNameForAttribute(String attrName,String objectType,String platform,String version, 
    												Locale locale)
    {
    	// The localized "attreditpanel.value" label plays the same fallback role for the value
    	// column.
    	String value = PrimeUtil.getLocalString(locale,"attreditpanel.value");
    	
    	if(null == platform)
    		return value;
    	
	    String[] types;
			    
		if( !isVCSObjectType(objectType) )
		{
		    types = new String[]{ objectType, "Resource", "Type"};
		}
		else
			types = new String[]{ objectType };

		if (locale != null && !locale.getLanguage().equals("en")){
	        String values = getlocalizedString(attrName,types,platform,version,locale,VALUENAME);
		    if (values == null)
				values = getlocalizedString(attrName,types,platform,DEFAULT,locale,VALUENAME);
			if (values != null)
				return values;
		}

	    for (int i=0; i<types.length; i++)
		{
			AttributePoolParser parser = getAttrPoolParser(platform, version, types[i], locale);
			if(parser != null)
			{
				try
				{
					String top = getTopElement(types[i]);
					return parser.getValueNameForAttribute(attrName,top);
				} 
				catch (Exception e)
				{
					// Do nothing. Continue
				}
			}
		}
		
		return value;	    
    }

    
    /**
     * These setters must run before any lookup; the cache keys do not include the directories, so
     * changing a root later does not replace parsers already cached.
     */
    public static void setAttrPoolDir(String path)
    {
	attrBaseDir = path;
    }

    public static void setDefaultAttrPoolDir(String path)
    {
	defAttrBaseDir = path;
    }
    
    public static void setInstallDir(String path)
    {
	installDir = path;
    }
    
    public static void initAttrPoolForSim(Cluster clus, Locale locale)
    {
        GuiCmdClient client = null;			// command server client
    
        ClusterUpdateHandler cuh = ClusterPool.getPool().getClusterUpdaterFor(clus);
        // The local directory uses the simulator platform and the cluster version, matching
        // getXMLName's layout so later lookups with that platform and version find the files.
        String attrPoolDir = attrBaseDir+System.getProperty("file.separator")+cuh.getSimPlatform()+System.getProperty("file.separator")+clus.getClusterVersionNo()+System.getProperty("file.separator");
        try
	    {
            String hostName = cuh.getHostName();
            // The client is built with the credentials of the cluster's IPM channel.
            client =  new GuiCmdClient(hostName,cuh.getCluster().getCmdServerPort(),cuh.getIpmChannel().getVSSCreds());
            if(client == null)
            {
                return;
            }

            // Localized properties files are fetched only for non-English locales, the only case
            // that reads them.
            if (locale != null && !locale.getLanguage().equals("en"))
                getDescriptionFiles(client,cuh,attrPoolDir,locale);

		    ThorList types = clus.allTypesList();
            Vector typesToDownload = new Vector();
            // Every type of the cluster is queued, with no size comparison, unlike initAttrPool.
            for(int cnt = 0; cnt < types.count(); ++cnt)
            {
                Type tempType = (Type)types.elementAt(cnt);
                typesToDownload.addElement(tempType.name());
            }
		    if(typesToDownload == null)
		    {
                cleanCmdClient(client);
			    return;
		    }
            int size = typesToDownload.size();
            String separator = "";
            String curPlat = cuh.getClusterPlatform();
            for(int cnt = 0; cnt < size; ++cnt)
            {
               String tempType = (String)typesToDownload.get(cnt);
               // The remote path lives on the cluster host, so its separator follows the cluster
               // platform, not the local one.
               if( PlatformSpec.isUnixPlat(curPlat) )
               {
                    separator = "/";
               }
               else
               {
                    separator = "\\";
               }
               // Remote source: <simulatorDir>/attrpool/<simulator platform in lower
               // case>/<type>.xml.
               String path = cuh.getSimulatorDir()+separator+"attrpool"+separator+
                           cuh.getSimPlatform().toLowerCase()+separator+tempType+".xml";
               String localpath = attrPoolDir+tempType+".xml";
               File file = new File(localpath);
               // Parent directories are created so the download can write the file.
               if( !file.getParentFile().exists() )
               {
                    file.getParentFile().mkdirs();
               }
               client.downloadFile( path, localpath );
            }
            String path = null;
            String localpath = null;
            // cluster_attrs comes from the simulator's conf/attributes directory rather than its
            // attrpool directory.
            path = cuh.getSimulatorDir()+separator+"conf"+separator+
                "attributes"+separator+"cluster_attrs.xml";
            localpath = attrPoolDir+"cluster_attrs.xml";
            File f = new File(localpath);
            if(!f.getParentFile().exists())
            {
                f.getParentFile().mkdirs();
            }
            client.downloadFile(path,localpath);
        }
        catch(Exception e)
        {
            // Any failure is printed, and the client is still cleaned up below.
            e.printStackTrace();
        }
        cleanCmdClient(client);
    }
    public static void initAttrPool(Cluster clus, Locale locale)
    {
        initAttrPool(clus,locale,null);
    }
    public static void initAttrPool(Cluster clus, Locale locale, String vssCreds)
    {
        GuiCmdClient client = null;			// command server client
    
        ClusterUpdateHandler cuh = ClusterPool.getPool().getClusterUpdaterFor(clus);
        // Unlike the simulator path, the local directory uses the cluster platform.
        String attrPoolDir = attrBaseDir+System.getProperty("file.separator")+cuh.getClusterPlatform()+System.getProperty("file.separator")+clus.getClusterVersionNo()+System.getProperty("file.separator");

	    try
	    {
            String hostName = cuh.getHostName();
            // vssCreds is null when called through the two-argument overload.
            client =  new GuiCmdClient(hostName,cuh.getCluster().getCmdServerPort(),vssCreds);
            if(client == null)
            {
                return;
            }

            if (locale != null && !locale.getLanguage().equals("en")) 
                getDescriptionFiles(client,cuh,attrPoolDir,locale);

		    ThorList types = clus.allTypesList();
		    
		    // Only missing or size-mismatched files are requested; a null list, meaning the server
		    // sent no sizes, ends without downloading.
		    Vector typesToDownload = getTypesToDownload(types,client,attrPoolDir);
		    if(typesToDownload == null)
		    {
                cleanCmdClient(client);
			    return;
		    }
	    
            int size = typesToDownload.size();
            for(int cnt = 0; cnt < size; ++cnt)
            {
                String tempType = (String)typesToDownload.get(cnt);
               // The command server writes each file to <attrPoolDir><type>.xml, including
               // cluster_attrs when it is listed.
               client.getAgentInventoryFile( tempType, attrPoolDir+tempType+".xml" );
            }
        }
        catch ( Exception ipme)
        {	
            // Failures are only reported in debug mode, so a missing command server leaves the
            // pool as it was on disk.
            if(PseudoLogger.isDebug())
            {
                System.err.println("The command server may not be running!"+"Attribute pool may not be downloaded.");
            }
            
            if(PseudoLogger.isDebug())
    	    {
                System.err.println("Error: "+ipme);
    	    }
        }          
        cleanCmdClient(client);
    }
    
    /**
     * Fetches agdescription_<language> and cluster_attrs_<language> properties files into path,
     * with the names getPropFileName later builds.
     */
    private static void getDescriptionFiles(GuiCmdClient client,ClusterUpdateHandler cuh,String path, Locale locale) throws Exception
    {
    	String agdescription = null;
    	String cluster_attrs = null;
    	File attrFile = null;
        int size = 0;
        // Both local names carry the locale's language, for example "_fr" for French.
        agdescription = path+"agdescription_"+locale.getLanguage()+".properties";
        cluster_attrs = path+"cluster_attrs_"+locale.getLanguage()+".properties";
        // For a simulator, both files are always downloaded from its attrpool directory.
        if(cuh.getCluster().isVCSSimulator())
        {
            String curPlat = cuh.getClusterPlatform();
            String separator = "";
            if( PlatformSpec.isUnixPlat(curPlat) )
            {
                separator = "/";
            }
            else
            {
                separator = "\\";
            }
            String agHome = cuh.getSimulatorDir()+separator+"attrpool"+separator+"agdescription_"+locale.getLanguage()+".properties";
            String clHome = cuh.getSimulatorDir()+separator+"attrpool"+separator+"cluster_attrs_"+locale.getLanguage()+".properties";
            client.downloadFile(agHome,agdescription);
            client.downloadFile(clHome,cluster_attrs);
        }
        else
        {
            // For a real cluster, a file is downloaded when it is missing locally or shorter than
            // the server's copy; a local file of 800 bytes against 1000 on the server is fetched
            // again, while an equal or larger file is kept.
            attrFile = new File(agdescription);
            if (attrFile.exists()) 
            {
                size = client.getFileSize(client.getAttrDescPath(cuh.getClusterPlatform())+"agdescription_"+locale.getLanguage()+".properties");
                if (attrFile.length() < size) 
                {
                    client.getAttributeDescriptionFile(locale,agdescription,cuh.getClusterPlatform(),"agdescription");
                }
            }
            else
                client.getAttributeDescriptionFile(locale,agdescription,cuh.getClusterPlatform(),"agdescription");
            attrFile = new File(cluster_attrs);
            if (attrFile.exists()) 
            {
                size = client.getFileSize(client.getAttrDescPath(cuh.getClusterPlatform())+"cluster_attrs_"+locale.getLanguage()+".properties");
                if (attrFile.length() < size) 
                {
                    client.getAttributeDescriptionFile(locale,cluster_attrs,cuh.getClusterPlatform(),"cluster_attrs");
                }
            }
            else
                client.getAttributeDescriptionFile(locale,cluster_attrs,cuh.getClusterPlatform(),"cluster_attrs");
        }
    }
    private static void cleanCmdClient(GuiCmdClient client)
    {
            // The checked exceptions from cleanup are ignored, so a cleanup failure does not
            // disturb the caller.
            try
            {
                if( client != null )
                {
                   client.cleanup();
                }
                client = null;
            }
            catch (InvalidVListException ipme)
            {
            }
            catch(IOException ioe)
            {
            }
            catch(IpmMsgFormatException imfe)
	        {
	        }
    }
    public static Vector getTypesToDownload( ThorList types, GuiCmdClient client,String attrPoolDir)
    {
	Vector typesToDownload = new Vector();
	Iterator iter = types.keyIterator();
	// Asks for the sizes of every type plus cluster_attrs in one space-separated request, such as
	// "A B cluster_attrs".
	StringBuffer allTypes = new StringBuffer("");
	while( iter.hasNext() )
	{
	    String t = (String)iter.next();
	    allTypes.append(t+" ");
	}	
	allTypes.append("cluster_attrs");
	// The reply is read as name and size pairs separated by white space.
	String typeSizes = client.getAgentXMLFileSizes( allTypes.toString() );
	if( typeSizes != null )
	{
	    StringTokenizer st = new StringTokenizer(typeSizes);
	    while( st.hasMoreElements() )
	    {
		String typeName = (String)st.nextElement();
		String size = (String)st.nextElement();
		// A size of 0 means the server has no file, so that type is skipped; a non-numeric size
		// throws NumberFormatException to the caller.
		int intSize = Integer.parseInt( size );
		File f = new File(attrPoolDir+typeName+".xml");
		if( intSize == 0 )
		{
		    continue;
		}
		// A local file whose length differs is fetched again; with the reply "A 1200 cluster_attrs
		// 0" and a 900-byte A.xml, the list is ["A"].
		if( f.exists() )
		{
		    if( f.length() != intSize )
		    {
			// file is not complete, download it
			typesToDownload.add( typeName );
		    }
		}
		else
		{
		    typesToDownload.add( typeName );
		}
	    }
	}
	else
	{
            // No reply gives null, which makes initAttrPool stop without downloading.
            return null;
	}
        return typesToDownload;
    }
    public static boolean checkIfValueUnique( String objectType, String attrName, Object value,
                                              Cluster cluster, ThorObject object )
    {
        // Scans other resources of the same type for the value and returns false at the first
        // clash; a null value or no resource table counts as unique.
        if(value == null)
        {
            return true;
        }
        Hashtable allResources = cluster.allResList();
        if(allResources == null)
        {
            return true;
        }
        Enumeration resnames = allResources.keys();
        while(resnames.hasMoreElements())
        {
            String resName = (String)resnames.nextElement();
            Resource res = (Resource)allResources.get(resName);
            // Only resources of the given type take part; objectType is compared with the resource
            // type's name.
            if( (res == null) || (!res.type().name().equals(objectType)) )
            {
                continue;
            }
            // The object being edited is skipped by name so that its own current value is not a
            // clash.
            if( (object != null) && (res.name().equals(object.name())) )
            {
                // Ignore self
                continue;
            }
            Attribute attr = res.getAttr(attrName);
            if( attr == null )
            {
                continue;
            }
            // The first same-type resource whose attribute is not string-typed ends the scan with
            // true.
            if( attr.type() != ThorArgs.ARG_STRING )
            {
                return true;
            }
            Object resValue = attr.getValueOfAttribute();
            if( resValue == null )
            {
                continue;
            }
            if( attr.dimension() == ThorArgs.ARG_SCALAR )
            {
                // Scalar attributes need a String value; a blank value never clashes, and equal
                // strings do.
                String valToChk = (String)value;
                if( attr.scope() == ThorArgs.ARG_GLOBAL )
                {
                    String gVal = (String)resValue;
                    if( (valToChk.trim().length() > 0) && (valToChk.equals(gVal)) )
                    {
                        return false;
                    }
                }
                else
                {
                    // A local attribute holds a Hashtable from system name to value, so every
                    // system's value is compared.
                    Hashtable vals = (Hashtable)resValue;
                    Enumeration keys = vals.keys();
                    while(keys.hasMoreElements())
                    {
                        String lVal = (String)vals.get((String)keys.nextElement());
                        if( (valToChk.trim().length() > 0) && (valToChk.equals(lVal)) )
                        {
                            return false;
                        }
                    }
                }
            }
            else if( (attr.dimension() == ThorArgs.ARG_VECTOR) ||
                     (attr.dimension() == ThorArgs.ARG_KEYLIST) )
            {
                // Vector and keylist attributes need a Vector of Strings; any non-blank element
                // contained in the other resource's vector is a clash.
                Vector vecToChk = (Vector)value;
                if( attr.scope() == ThorArgs.ARG_GLOBAL )
                {
                    Vector gVec = (Vector)resValue;
                    for(int i = 0; i < vecToChk.size(); ++i)
                    {
                        String chkStr = (String)vecToChk.elementAt(i);
                        if( (chkStr != null) && (chkStr.trim().length() > 0) &&
                            (gVec.contains(chkStr)) )
                        {
                            return false;
                        }
                    }
                }
                else
                {
                    Hashtable vecs = (Hashtable)resValue;
                    Enumeration keys = vecs.keys();
                    while(keys.hasMoreElements())
                    {
                        Vector lVec = (Vector)vecs.get((String)keys.nextElement());
                        if( lVec == null )
                        {
                            continue;
                        }
                        for(int i = 0; i < vecToChk.size(); ++i)
                        {
                            String chkStr = (String)vecToChk.elementAt(i);
                            if( (chkStr != null) && (chkStr.trim().length() > 0) &&
                                (lVec.contains(chkStr)) )
                            {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
    public static boolean checkRange(String value, String rangeDesc) {
	// An empty or missing range allows any value.
	if(rangeDesc == null || rangeDesc.trim().length() == 0)
	    return true;
	
	boolean fStartint = false;
        boolean fEndint = false;
	boolean hasStartVal = false, hasEndVal = false;
	String startVal = null;
	String endVal = null;
	String ip = rangeDesc.trim();

        // "[" makes the start inclusive and "{" exclusive; any other first character means no
        // range, so the value passes.
        if(ip.startsWith("["))
        {
                fStartint = true;
                ip = ip.substring(1);
        }
	else if(ip.startsWith("{"))
	{
		fStartint = false;
		ip = ip.substring(1);
	}
	else
	    return true;	// no range description 

        // "]" makes the end inclusive and "}" exclusive; mixed forms such as "[1,10}" are
        // accepted.
        if(ip.endsWith("]"))
        {
                ip = ip.substring(0,ip.length()-1);
                fEndint = true;
        }
	else if(ip.endsWith("}"))
	{
                ip = ip.substring(0,ip.length()-1);
                fEndint = false;
	}
	else
	    return true;	// no range description 

	// Commas are returned as tokens: "1,10" gives "1", ",", "10"; ",10" gives ",", "10"; "5,"
	// gives "5", ",". Fewer than two or more than three tokens means an unreadable range, and the
	// value passes.
	StringTokenizer st = new StringTokenizer(ip,",",true);
	int tokCnt = st.countTokens();
	if(tokCnt > 3 || tokCnt < 2)
	    return true;	// wrong range decription; ignore checking
	
	// expect 1st token to be either a number or ",", 2nd
	// token to be "," and 3rd token to be a number or "," or missing
	String t = st.nextToken();
	// A leading comma means the range has no start value.
	if(t.equals(",")) {
	    hasStartVal = false;
	}
	else {
	    hasStartVal = true;
	    startVal = t.trim();
	}
	// After a start value this token is the comma; after a leading comma it is the end value.
	t = st.nextToken();		// the comma of "1  ," etc
	if(t.equals(",")) {
	    hasEndVal = false;
	}
	else {
	    hasEndVal = true;
	    endVal = t.trim();
	}

	// A third token is the end value; with only "5," the end stays open.
	if(st.hasMoreTokens()) {
	    t = st.nextToken();
	    hasEndVal = true;
	    endVal = t.trim();
        }
	else if(hasStartVal)
	    hasEndVal = false;
	
	int iStartVal = 0, iEndVal = 0, iValue = 0;
	try {
	    // A missing or non-numeric bound leaves 0, since Integer.parseInt throws
	    // NumberFormatException for null as well.
	    iStartVal = Integer.parseInt(startVal);
	} catch (NumberFormatException nfe) {
	    if(PseudoLogger.isDebug())
	    	System.err.println("startval not an int "+ nfe.getMessage());
	}
	
	try {
	    iEndVal = Integer.parseInt(endVal);
	} catch (NumberFormatException nfe) {
	    if(PseudoLogger.isDebug())
	    	System.err.println("endval not an int "+nfe.getMessage());
	}

	try {
	    // A value that is not an integer is not range-checked and passes.
	    iValue = Integer.parseInt(value);
	} catch (NumberFormatException nfe) {
	    if(PseudoLogger.isDebug())
	    	System.err.println("value to chk not an int "+nfe.getMessage());
	    return true;
	}

	// An exclusive bound moves inward by one: "{0,5}" accepts 1 to 4, so "5" fails, while "[0,5]"
	// accepts 0 to 5.
	if(hasStartVal) {
	    if(fStartint == false)
		iStartVal++;
	    if(iValue < iStartVal)
		return false;
	}

	if(hasEndVal) {
	    if(fEndint == false)
		iEndVal--;
		
	    if(iValue > iEndVal)
	        return false;
	}
	return true;
	
    }
    public static boolean checkMustConfigAttrsForGroup(String group, Cluster cluster)
    {
        // Returns false as soon as any resource of the group lists a missing must-configure
        // attribute; a null group or no resource list passes.
        if( group == null )
        {
            return true;
        }
        ResourceList resList = cluster.getGroupRes(group);
        if( resList == null )
        {
            return true;
        }
        // Each resource goes through checkMustConfigAttrsForRes, and only a non-empty report fails
        // the group.
        for(int cnt = 0; cnt < resList.count(); ++cnt)
        {
            Resource res = (Resource)resList.elementAt(cnt);
            String mustConfString = checkMustConfigAttrsForRes( res, cluster );
            if( (mustConfString != null) && (mustConfString.length() != 0) )
            {
                return false;
            }
        }
        return true;
    }
    public static String checkMustConfigAttrsForRes(Resource res, Cluster cluster)
    {
        // Collects one line "    -<attr>" per must-configure argument attribute that has no value,
        // separated by newlines; "" means every such attribute is set.
        StringBuffer ret = new StringBuffer();
        Type type = res.type();
        String typeName = type.name();

        AttrList attrs = res.getArgAttrList();
        if ( attrs == null )
           return "";

        // Platform and version come from the cluster, so the pool files downloaded for that
        // cluster decide what is required.
        String clusterPlatform = 
            ClusterPool.getPool().getClusterUpdaterFor(cluster).getClusterPlatform();
        String verNo = cluster.getClusterVersionNo();

        for(Enumeration e = attrs.getElements(); e.hasMoreElements(); )
        {
            Attribute attr = (Attribute)e.nextElement();
            // Uses the current-locale overload; attributes with no metadata default to not
            // required.
            if( !AttributeUtils.isMustConfigAttribute(attr.name(),
                typeName, clusterPlatform, verNo) )
            {
                // not a must configure attribute
                continue;
            }
            Object attrValue = attr.getValueOfAttribute();
            // A null value counts as an unset attribute.
            if(attrValue == null)
            {
                if(ret.length() != 0)
                    ret.append("\n");
                ret.append("    -"+attr.name());
                continue;
            }
            // Global attributes hold one value, checked once.
            if( attr.scope() == ThorArgs.ARG_GLOBAL )
            {
                if(isAttrValueSpecified(attrValue,attr.dimension()) == false)
                {
                    if(ret.length() != 0)
                        ret.append("\n");
                    ret.append("    -"+attr.name());
                }
            }
            else // local attribute
            {
                // has to check for values of all systems
		Hashtable values = (Hashtable)attrValue;
		// Every system's value is checked; the first empty one adds the name once and stops, and
		// an empty system table adds nothing.
		Enumeration keys = values.keys();
		while(keys.hasMoreElements()) {
		    String sysName = (String)keys.nextElement();
		    Object val = values.get(sysName);
		    if(isAttrValueSpecified(val,attr.dimension()) == false) {
		        if(ret.length() != 0)
		            ret.append("\n");
		       	ret.append("    -"+attr.name());
		       	break;
		    }
		}
            }
        }
        return ret.toString();
    }

    private static boolean isAttrValueSpecified(Object attrValue,
                                     int dimension)
    {
        // An empty string, an empty AssocList or an empty Vector counts as unset, as does null in
        // these cases.
        switch(dimension)
        {
            case ThorArgs.ARG_SCALAR:
                // String
                String str = (String)attrValue;
                if( (str == null) || (str.length() == 0) )
                {
                    return false;
                }
                break;
            case ThorArgs.ARG_ASSOC:
                // AssocList
                AssocList assocVal = (AssocList)attrValue;
                if( (assocVal == null) || (assocVal.size() == 0) )
                {
                    return false;
                }
                break;
            case ThorArgs.ARG_KEYLIST:
            case ThorArgs.ARG_VECTOR:
                // Vector
                Vector vecVal = (Vector)attrValue;
                if( (vecVal == null) || (vecVal.size() == 0) )
                {
                    return false;
                }
                break;
        }
        // Dimensions not listed above always count as set.
        return true;
    }

    /* doppel methods */
    public static boolean isDoppInfo(String typeString, String objectType, String version)
    {
	    // Same argument layout as isInfoImplemented: objectType fills the platform slot and
	    // typeString names the file; a missing file or any exception gives false.
	    try{
		    if(null == objectType)
			    return false;
		    
		    // The XML path ignores the locale, so null is passed.
		    AttributePoolParser parser = getAttrPoolParser( objectType, version, typeString, null );
		    if( parser == null )
			    return false;
		    
		    String top = getTopElement(typeString);
		    return parser.isDoppInfo(top);
	    } catch (Exception e)
	    {
	    	return false;
	    }
    }

    public static String getDoppCategory(String typeString, String objectType, String version)
    {
	    // A null objectType, a missing file or any exception gives "".
	    try{
		    if(null == objectType)
			    return "";
		    
		    AttributePoolParser parser = getAttrPoolParser( objectType, version, typeString, null );
		    if( parser == null )
			    return "";
		    
		    String top = getTopElement(typeString);
		    return parser.getDoppCategory(top);
	    } catch (Exception e)
	    {
	    	return "";
	    }
    }

    public static String getCheckDescriptionforCheck(String typeString, String objectType, String platform, String version)
    {
	    try{
		    
		    if(null == platform)
			    return "";
		    
		    // Here platform is passed as the platform, objectType names the file, and typeString
		    // is the check whose description is read; a null platform, a missing file or any
		    // exception gives "".
		    AttributePoolParser parser = getAttrPoolParser( platform, version, objectType, null );
		    if( parser == null )
			    return "";
		    
		    return parser.getCheckDescriptionforCheck(typeString,getTopElement(objectType));
	    } catch (Exception e)
	    {
	    	return "";
	    }
    }

    public static boolean checkInfoForDoppActionExists(String typeString, String objectType, String platform, String version)
    {
	    try{
		    
		    if(null == platform)
			    return false;
		    
		    // Same layout as getCheckDescriptionforCheck; every failure gives false.
		    AttributePoolParser parser = getAttrPoolParser( platform, version, objectType, null );
		    if( parser == null )
			    return false;
		    
		    return parser.checkInfoForDoppActionExists(typeString,getTopElement(objectType));
	    } catch (Exception e)
	    {
	    	return false;
	    }
    }
    
    public static String getFixitDescriptionforCheck(String typeString, String objectType, String platform, String version)
    {
	    try{
		    
		    if(null == platform)
			    return "";
		    
		    // Reads the fix-it text for check typeString; every failure gives "".
		    AttributePoolParser parser = getAttrPoolParser( platform, version, objectType, null );
		    if( parser == null )
			    return "";
		    
		    return parser.getFixitDescriptionforCheck(typeString,getTopElement(objectType));
	    } catch (Exception e)
	    {
	    	return "";
	    }
    }

    public static boolean isFixable(String typeString, String objectType, String platform, String version)
    {
	    try{
		    
		    if(null == platform)
			    return false;
		    
		    // Reports whether check typeString can be fixed; a null platform, a missing file or
		    // any exception gives false.
		    AttributePoolParser parser = getAttrPoolParser( platform, version, objectType, null );
		    if( parser == null )
			    return false;
		    
		    return parser.isFixable(typeString,getTopElement(objectType));
	    } catch (Exception e)
	    {
	    	return false;
	    }
    }

}

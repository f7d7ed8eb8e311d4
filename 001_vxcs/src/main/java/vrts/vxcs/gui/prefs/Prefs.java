/*
 * Holds the UI preferences as a single shared Properties object, read from a .vxcsrc file and
 * written back by savePrefs. Loading the class runs the whole start-up: it creates the instance,
 * which loads the file. It then picks the native or chameleon look and feel from the prefs, builds
 * and applies the color and font theme, and caches the tree colors and the label and panel font
 * and colors. setPref tells PropertyChangeListeners about real value changes, while register keeps
 * a separate list of Components. Cached static values go stale after a look-and-feel or theme
 * change until updateTreeProfile and updateLableFont run again.
 */
package vrts.vxcs.gui.prefs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

/**
 * Preferences (saved in an external file) for the UI.
 */

@SuppressWarnings("unchecked")
public class Prefs {

    /**
     * User's home prefs file name
     */
    static final String HOME_PREFS_NAME = ".vxcsrc";

    /**
     * Prefs file name (under prefs dir)
     */
    static final String PREFS_NAME = "prefs";

    /**
     * Prefs file header
     */
    static final String PREFS_HEADER = " Sample Cluster Server" + " Cluster Manager preferences file. " + "This file is machine-written and should not be manually edited.";

    /** The only Prefs instance */
    static Prefs prefs;

    static final int WINDOWS_LOOK_AND_FEEL = 0;
    static final int MAC_LOOK_AND_FEEL = 1;
    static final int MOTIF_LOOK_AND_FEEL = 2;
    static final int JAVA_LOOK_AND_FEEL = 3;
    static final int NATIVE_LOOK_AND_FEEL = 5;

    /**
     * Key for screen icon size, default is 16.
     */
    public static final String ICON_SIZE = "iconsize";

    public static final String ICONSIZE_16 = "16";
    public static final String ICONSIZE_24 = "24";
    public static final String ICONSIZE_32 = "32";
    
    public static boolean isPrintPrefsEnabled = false;

    public static final String DEFAULT_SOUND_BASE = "vrts/vxcs/gui/sounds/";
    public static final String DEFAULT_SOUND_FILE_EXTENSION = ".au";
    public static boolean isdefColorSelected = false;


    /* Default tree colors, taken from the current look and feel.
    * Refreshed by updateTreeProfile().
    */

    public static Color treeTextSelectionColor = UIManager.getColor("Tree.selectionForeground");
    public static Color treeTextNonSelectionColor = UIManager.getColor("Tree.textForeground");
    public static Color treeBkSelectionColor = UIManager.getColor("Tree.selectionBackground");
    public static Color treeBkNonSelectionColor = UIManager.getColor("Tree.textBackground");
    public static Color treeBorderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
    
    public static boolean prefsUpdated = false;


    /* Reference components used to read the current label and panel font and colors */
    private static JLabel label = new JLabel();
    
    private static JPanel defColorPanel = new JPanel();

    /**
     * Read once when the class loads and then only refreshed by updateLableFont, so these getters
     * lag behind any later look-and-feel change until that method runs.
     */
    private static Font lableFont = label.getFont();
    
    private static Color lablebg = label.getBackground();
    
    private static Color lablefg = label.getForeground();
    
    private static Color panelbg = defColorPanel.getBackground();
    
    private static Color panelfg = defColorPanel.getForeground();
    
    private static boolean nativeprefs = false;

    /**
     * Order matters: getOriginalTheme scans from the end without stopping, so when two bundles
     * share a name the lower index wins.
     */
    public static FontBundle[] allFonts = {new SmallFontBundle(), 
			    new DefaultFontBundle()
        };
    
    /**
     * Scanned the same way as allFonts when the color preference is resolved, so the lowest index
     * with a matching name is chosen.
     */
    public static ColorBundle[] allColors = {
        new DefaultColorBundle(), 
        new SystemColorBundle(),
        new GreenColorBundle(), 
        new YellowColorBundle(), 
        new GreyColorBundle(), 
        new TanColorBundle(), 
        new RedColorBundle()
        };
    
   /**
    * Components kept for callers that walk getListeners; kept apart from the
    * PropertyChangeListeners held by propChange and never notified by setPref.
    */
   Vector listeners = new Vector();

    Properties props;

    /* If anyone changes a property, let everyone else know. */
    PropertyChangeSupport propChange;

    private static CompoundTheme originalTheme = null;

    static {
      // Debug printing of preference listeners is on only when the print.prefs system property is
      // "y" in any case.
      String tmp = System.getProperty("print.prefs");
      if( tmp != null ) {
	if( tmp.equalsIgnoreCase( "y") ) {
	  isPrintPrefsEnabled = true;
	}
      }
    // This is the first getPrefs call, so it creates the instance and loads the file before any
    // other preference is read.
    tmp = getPrefs().getPref("setdefault.color");
    if (tmp != null) {
        // Boolean parsing yields true only for "true" in any case; any other stored text such as
        // "yes" gives false.
        isdefColorSelected = new Boolean(tmp).booleanValue();
    }

    // Without a lookandfeel pref this is true on Windows, so Windows starts with the native look
    // and the theme below is skipped.
    if (isNativePrefSelected()) {
        GuiUtil.setNativeLF();
    } else {
        /* Set the chameleon look and feel and recolor it before applying
	 * the theme from the prefs.
	 */
        GuiUtil.setMetalLF();        	
        ((ChameleonLookAndFeel) UIManager.getLookAndFeel()).recolor();
        // Builds the theme from the font and color prefs, then caches it in originalTheme.
        setTheme(getOriginalTheme());
   }
  updateTreeProfile();
  updateLableFont();
  // Clears the cache filled during start-up, so the next getOriginalTheme call rebuilds from the
  // prefs as they are then.
  originalTheme = null;
 }

    private Prefs() {
	// The properties are loaded before propChange exists, and loading goes through no setPref
	// call, so reading the file fires no change events.
	loadPrefs();
	propChange = new PropertyChangeSupport(this);
    }

    /** 
     * Get the Prefs instance. 
     */
     public static Prefs getPrefs() {
	// Lazily created on first call; later calls return the same instance.
	if (prefs == null) {
	    prefs = new Prefs();
	}
	return prefs;
    }

    /** 
     * Load the prefs from the user's prefs directory, or on non-Unix
     * platforms from the user's home directory. 
     */
     public void loadPrefs() {
	try {
	    String prefsDirectoryName = PlatformSpec.getPrefsDirectory();
	    // Search first in user's profile/.vxcsrc
	    File prefsFile = new File(prefsDirectoryName, HOME_PREFS_NAME);
	    // The file is looked for first in the platform prefs directory. On Unix, a miss there
	    // means empty prefs, with no look in the home directory.
	    if( !prefsFile.exists() || !prefsFile.isFile() ) {
	      if( PseudoLogger.isDebug() ) System.out.println("Prefs: UI preference file not found, using a default");
	      if( PlatformSpec.isUnixPlat( PlatformSpec.LOCAL_SYS_OSNAME ) ) {
		props = new Properties();
		return;
	      }
	      else {
		// Else search in user's home/.vxcsrc
		if( PseudoLogger.isDebug() ) System.out.println("Searching preferences file in user home... ");
		String homeDirectoryName = System.getProperty( "user.home" );
		prefsFile = new File(homeDirectoryName, HOME_PREFS_NAME);
		if( !prefsFile.exists() || !prefsFile.isFile() ) {
		  if( PseudoLogger.isDebug() ) System.out.println("Prefs : Not found in user profile nor user home... new !");
		  props = new Properties();
		  return;
		}
	      }
	    }

	    // Each failure path below logs through Bug.fail and falls back to an empty Properties, so
	    // later getPref calls find nothing instead of failing on a null table.
	    if (!prefsFile.canRead()) {
		Bug.fail("Prefs.loadPrefs: " +
			"prefs file \"" + HOME_PREFS_NAME +
			 "\" in home directory not readable");
		props = new Properties();
		return;
	    }
	    InputStream is = new BufferedInputStream(
	    	new FileInputStream(prefsFile));
	    props = new Properties();
	    props.load(is);
	    is.close();
	    Bug.test("loaded prefs from home dir");
	} catch (Exception ex) {
	    Bug.fail("Prefs.loadPrefs: can't load prefs: " + ex);
	    props = new Properties();
	}
    }

    /** 
     * Save the current prefs to disk. 
     */
     public void savePrefs() {
	// Writes only to the prefs directory, even when loadPrefs found the file in the user's home
	// directory.
	String prefsDirectoryName = PlatformSpec.getPrefsDirectory();
	File prefsDirectory = new File(prefsDirectoryName);
	if (!prefsDirectory.exists() || !prefsDirectory.isDirectory()
		|| !prefsDirectory.canWrite()) {
	    Bug.fail("Prefs.savePrefs: can't find writable home dir \"" +
		prefsDirectoryName + "\"");
	    return;
	}
	File prefsFile = new File(prefsDirectoryName, HOME_PREFS_NAME);
	if (prefsFile.exists() && !prefsFile.canWrite()) {
	    Bug.fail("Prefs.loadPrefs: " +
		"prefs file \"" + HOME_PREFS_NAME +
		 "\" in home directory not writable");
	    return;
	}
	Bug.test("saving prefs to " + prefsFile);
	try {
	    OutputStream os = new BufferedOutputStream(
		new FileOutputStream(prefsFile));
	    // Properties.store writes the header as a comment line, so the file can be read back by
	    // load.
	    props.store(os, PREFS_HEADER);
	    os.close();
	} catch (IOException ex) {
	    Bug.fail("Prefs: error saving preferences file: " + ex);
	}
    }

    /** 
     * Get a pref. 
     */
     public String getPref(String key) {
	return props.getProperty(key);
    }

    /** 
     * Get a pref and convert it to a float. 
     */
     public float getPrefAsFloat(String key) {
	try {
	    String pref = props.getProperty(key);
	    if (pref == null) {
		// A missing key reads as 0, the same as an unparsable value, so callers cannot tell an
		// absent pref from an explicit zero.
		return 0;
	    }
	    return Float.valueOf(pref).floatValue();
	} catch (NumberFormatException ex) {
	    Bug.fail("Prefs: bad conversion to float for preference \"" +
		key + "\": " + ex);
	    return 0;
	}
    }

    /** 
     * Get a pref and convert it to an int. 
     */
     public int getPrefsAsInt(String key) {
	try {
	    String pref = props.getProperty(key);
	    if (pref == null) {
		return 0;
	    }
	    return Integer.valueOf(pref, 10).intValue();
	} catch (NumberFormatException ex) {
	    Bug.fail("Prefs: bad conversion to int for preference \"" +
		key + "\": " + ex);
	    return 0;
	}
    }

    /** 
     * Get a pref and convert it to a boolean. 
     */
     public boolean getPrefAsBoolean(String key) {
	try {
	    String pref = props.getProperty(key);
	    if (pref == null) {
		// A missing key reads as true, but any stored value other than "true" in any case, such as
		// "on", reads as false through Boolean.valueOf.
		return true;
	    }
	    return Boolean.valueOf(pref).booleanValue();
	} catch (NumberFormatException ex) {
	    Bug.fail("Prefs: bad conversion to boolean for preference \"" +
		key + "\": " + ex);
	    return false;
	}
    }

    /** 
     * Set a pref. 
     */
     public void setPref(String key, String value) {
	String oldValue = getPref(key);
	props.put(key, value);

	// Listeners hear only real changes: setting "24" when "24" is stored fires nothing. The first
	// set of an absent key fires with a null old value.
	if (value != null && !value.equals(oldValue)) {
	    /*
	     * Notify registered listeners
	     * via firePropertyChange(). 
	     */
	    firePropertyChange( key, oldValue, value );
	}
    }

	/**
	 * register items for listening
	 */
    public void register(Component comp)
    {
    	// Duplicates are ignored, so one unregister call fully removes a component.
    	if(!listeners.contains(comp)) 
	listeners.addElement(comp);
    }
	/**
	 * unregister items for listening
	 */

    public void unregister(Component comp)
    {
    	if(listeners.contains(comp)) listeners.removeElement(comp); 
	else 
	if(isPrintPrefsEnabled && PseudoLogger.isDebug()) System.out.println("Unregister failed : "+comp.getClass().getName());
    }

	public Enumeration getListeners() {
  	// Enumerates a copy of the list, so a caller may register or unregister components while
  	// walking it.
  	return (((Vector)listeners.clone()).elements());
    }

	public void printListeners() {
	// Counts registered components per class name. For example, three JTree instances print as one
	// class line with count 3, and Total prints the list size.
	Hashtable h = new Hashtable();
	Enumeration en = listeners.elements();
	if(PseudoLogger.isDebug()) System.out.println("+------------- LIST START---------+");
	while (en.hasMoreElements()) {
	Component p= (Component ) en.nextElement();
	String key = p.getClass().getName();
	if(PseudoLogger.isDebug()) System.out.println("** "+key+" : "+p.getAccessibleContext().getAccessibleName());
	Integer current = (Integer) h.get(key);
	if(current==null) h.put(key,new Integer(1));
	else h.put(key,new Integer(current.intValue()+1));
	}
	if(PseudoLogger.isDebug()) System.out.println("+----------------------------------+");
	Enumeration keys = h.keys();
	while(keys.hasMoreElements()) {
	String k = (String) keys.nextElement();
	if(PseudoLogger.isDebug()) System.out.println(k+" : "+((Integer) h.get(k)).intValue());
	}
	if(PseudoLogger.isDebug()) System.out.println("Total : "+listeners.size());
	if(PseudoLogger.isDebug()) System.out.println("+------------- LIST END---------+");
	}


  public void addPropertyChangeListener(PropertyChangeListener l) {
    propChange.addPropertyChangeListener(l);
  }
	

  public void removePropertyChangeListener(PropertyChangeListener l) {
    propChange.removePropertyChangeListener(l);
  }
	
    protected void firePropertyChange(String name, Object oldValue, 
				      Object newValue) {
	propChange.firePropertyChange(name, oldValue, newValue);
    }
    /**
     * get system font from prefs, the default bundle's font if none matches
     */
    public static Font getSysfontFromPref()
   {
    int i;
    // Uses its own three-bundle list, including BigFontBundle, and matches on getName rather than
    // the getFontName used by getOriginalTheme.
    FontBundle[] allFonts = {new DefaultFontBundle(), new SmallFontBundle(),
	                             new BigFontBundle()};
    String str = Prefs.getPrefs().getPref("fontcolor.font");
    if (str != null) {
        for (i = allFonts.length-1; i >= 0; i--) {
            if (str.equals(allFonts[i].getName())) {
                return allFonts[i].systemFont();
            }
        }
	} 
    // No pref or no matching name falls back to the DefaultFontBundle system font.
    return allFonts[0].systemFont();
    }
      	/**
	* Updates Default text selection,no selection colors when prefs event fired
	*/
	public static void updateTreeProfile(){
		// Re-reads the colors from the installed look-and-feel defaults; call it after changing
		// look and feel or theme.
		treeTextSelectionColor = UIManager.getColor("Tree.selectionForeground");
		treeTextNonSelectionColor = UIManager.getColor("Tree.textForeground");
		treeBkSelectionColor = UIManager.getColor("Tree.selectionBackground");
		treeBkNonSelectionColor = UIManager.getColor("Tree.textBackground");
		treeBorderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");

	}

	/**
	 * update lable font and color for label and default color panel
	 */
	public static void updateLableFont()
	{
	    // updateUI makes the hidden label and panel take on the current look-and-feel defaults
	    // before their font and colors are read.
	    label.updateUI();
        defColorPanel.updateUI();
		lableFont = label.getFont();
		lablebg = label.getBackground();
		lablefg = label.getForeground();
		panelbg = defColorPanel.getBackground();
		panelfg = defColorPanel.getForeground();

	}
	
	/**
	 * get lable font from prefs
	 */
	public static Font getLabelFont()
	{
		return lableFont;
	}
	
	/**
	 * get Lable Foreground color
	 */
	
	public static Color getLabelFgColor()
	{
		return lablefg;
	}
    
	/**
	 * get Lable Background color
	 */
	public static Color getLabelBgColor()
	{
		return lablebg;
	}

	/**
	 * returns default color panel Background color
	 */
	
	public static Color getBgColor()
	{
		return panelbg;
	}

	/**
	 * returns default color panel Foreground color
	 */

	public static Color getFgColor()
	{
		return panelfg;
	}

  /**
   * Set all sound preferences to their defaults. 
   */
   public void setAllDefaultSoundPrefs(){
       //sound prefs are an array of strings at
       //SoundObserver.Events, that are the names of
       //various properties whose value is the name of the
       //the sound file played on those property changes.
       //'None' is a special name which indicates that
       //no sound is to be played on this event.
       
       int i;
       
       //first put 'None' for all the events which is default.
       for(i=0; i<SoundObserver.Events.length; i++){
           // Every event is reset to "[None]" first, so events not named below end with no sound.
           // Each setPref here may fire a change event of its own.
           setPref(SoundObserver.Events[i], "[None]");
       }
       
       //then set the default sound files for selected events,
       //addressed by their index in SoundObserver.Events.
       setPref(SoundObserver.Events[0], "Bounce"+DEFAULT_SOUND_FILE_EXTENSION);
       
       setPref(SoundObserver.Events[1], "Chime"+DEFAULT_SOUND_FILE_EXTENSION);
       
       // The indexes depend on the order of SoundObserver.Events and need at least 22 entries. For
       // example, index 0 ends as "Bounce.au".
       setPref(SoundObserver.Events[7], "Cuckoo"+DEFAULT_SOUND_FILE_EXTENSION);
       
       setPref(SoundObserver.Events[11], "Knock"+DEFAULT_SOUND_FILE_EXTENSION);
       
       setPref(SoundObserver.Events[20], "Ohho"+DEFAULT_SOUND_FILE_EXTENSION);
       
       setPref(SoundObserver.Events[21], "Shot"+DEFAULT_SOUND_FILE_EXTENSION);
       
       setPref(SoundObserver.Events[16], "Splash"+DEFAULT_SOUND_FILE_EXTENSION);
       
       setPref(SoundObserver.Events[17], "String"+DEFAULT_SOUND_FILE_EXTENSION);
   }
   
   
    public String getPrefIconSize() {
      String out = getPref(ICON_SIZE);
      // A missing size is stored as "16" in memory only; it reaches disk only when savePrefs runs.
      if(out==null) {
        out = ICONSIZE_16; 
        setPref(ICON_SIZE,out);
      }
      return out;
    }

   public void setDefColorSelected(boolean value) {
	// Writes the static flag, so every caller sees the change, not just this instance.
	isdefColorSelected  = value;
    }
   
   public static boolean isNativePrefSelected() {
      String value = getPrefs().getPref("lookandfeel");
      if (null == value) {
	  if(PlatformSpec.LOCAL_SYS_OSNAME.indexOf( "Windows" ) != -1) {
	      return true; 
	  } 
	  else { 
              return false;
	  }
      }
      // With a stored value, only the exact text "native" selects the native look; "Native" does
      // not.
      if (value != null && (value.equals("native"))) {
        return true;
      }
      else {
        return false;
      }
     
   }

   /**
    * Get the current preferences for color and font and construct the CompoundTheme. 
    */
    public static CompoundTheme getOriginalTheme() {

  // Returns the cached theme, if any, without re-reading prefs, so pref changes after the cache is
  // filled are not reflected here.
  if (originalTheme != null) return originalTheme;

	String settings = null;
	FontBundle fb = null;
	ColorBundle cb = null;
	String iconSize=null;

	settings = getPrefs().getPref("fontcolor.font");
	// A missing, empty or "Default" font pref is treated as "Small" and written back. "Big" is
	// renamed to "Large" and written back with icon size 24. Any other unknown name leaves fb
	// null.
	if (settings != null && (settings.length() > 0) && !settings.equalsIgnoreCase("Default")) {
		if(settings.equalsIgnoreCase("Large")||settings.equalsIgnoreCase("Small")) {
       		for (int i = allFonts.length-1; i >= 0; i--) {
		    // The "Large"/"Small" test ignores case, but this lookup compares exactly against
		    // getFontName.
		    if (settings.equals(allFonts[i].getFontName())) {
			fb = allFonts[i];
		    }
		    }
		}
		else {
			if(settings.equalsIgnoreCase("Big")) { 
				settings="Large";
		    for (int i = allFonts.length-1; i >= 0; i--) {
		    if (settings.equals(allFonts[i].getFontName())) {
			fb = allFonts[i];
		    }
		    }
			
			iconSize = Prefs.ICONSIZE_24;
   			// The font pref is rewritten to the bundle's own name, so the "Big" rename is
   			// remembered once prefs are saved.
   			Prefs.getPrefs().setPref("fontcolor.font", fb.getFontName());
  			Prefs.getPrefs().setPref(Prefs.ICON_SIZE,iconSize);
		}
		}
	    } else {
		settings = "Small";
		for (int i = allFonts.length-1; i >= 0; i--) {
		    if (settings.equals(allFonts[i].getFontName())) {
			fb = allFonts[i];
		    }
		}
			iconSize = Prefs.ICONSIZE_16;
   			Prefs.getPrefs().setPref("fontcolor.font", fb.getFontName());
  			Prefs.getPrefs().setPref(Prefs.ICON_SIZE,iconSize);
	 }

    // Maps the resolved font name to an icon size: "Small" gives 16, "Large" gives 24, anything
    // else gives 32.
    if(settings.equals("Small"))  iconSize = Prefs.ICONSIZE_16;
    else if(settings.equals("Large"))  iconSize = Prefs.ICONSIZE_24;
    else iconSize = Prefs.ICONSIZE_32;

	settings = getPrefs().getPref("fontcolor.color");
	// A stored color name that matches no bundle leaves cb null. Only a missing or empty pref gets
	// a new DefaultColorBundle.
	if (settings != null && (settings.length() > 0)) {
            for (int i = allColors.length-1; i >= 0; i--) {
		if (settings.equals(allColors[i].getColorName())) {
		    cb = allColors[i];
		}
	    }    
	} else {
	    cb = new DefaultColorBundle();
	}

	originalTheme = new CompoundTheme(cb, fb);
	return originalTheme;
    }

    
    /**
     * Set a theme. 
     */ 
     public static void setTheme(CompoundTheme theme) {
	LookAndFeel lnf = UIManager.getLookAndFeel();
	// Under any other look and feel, such as the native one, the call only logs and the theme is
	// not applied.
	if (!(lnf instanceof ChameleonLookAndFeel)) {
	    Bug.test("Prefs: not using metal look & feel: " + lnf);
	} else {
	    ChameleonLookAndFeel.setCurrentTheme(theme);
	    ((ChameleonLookAndFeel) lnf).recolor();
	    // Refreshes the cached label and panel values; the cached tree colors are not refreshed
	    // here.
	    updateLableFont();
	}

    }


    public static boolean getSoundPref() {
    Prefs prefs = getPrefs();
    boolean bRet = false;
    String value = prefs.getPref("sound");
    if (null == value) {
        // A missing key is stored as "off" in memory, and sound stays off. Only the exact value
        // "on" turns it on.
        prefs.setPref("sound", "off");
    }
    else if (value.equals("on")) {
	bRet = true;
    }
    return bRet;
    }

    	
}

/*
 * Static helpers for the Swing GUI. Class initialization loads several locale-specific property
 * bundles and exits the JVM if any except the dialog-size bundle is missing; later lookups read
 * fonts, dialog sizes, cluster-frame labels and severity-prefixed error or warning text from those
 * bundles. The remaining helpers build uniformly sized buttons, mnemonics and accelerators parsed
 * from bundle entries, shaded pipe lines, frame icons, look-and-feel selection, text-area
 * measurements, window centering and component printing. Shared state is the bundles, a font cache
 * keyed on name, style and size, and one lazily built edit-column renderer. Static fields
 * initialize in textual order, so the fields declared above the static block are computed before
 * its bundles load.
 */
package vrts.vxcs.gui.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.IndexColorModel;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.PopupFactory;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import vrts.vxcs.gui.prefs.ChameleonLookAndFeel;
import vrts.vxcs.gui.prefs.MacLnF;
import vrts.vxcs.gui.prefs.MotifLnF;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.prefs.WindowsLnF;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

public class GuiUtil extends PrimeUtil {

    /**
     * Resolved through the inherited getLocalString at class load, before this class's own bundles
     * are read in the static block below.
     */
    public static String colon = getLocalString("colon");
    public static String oneCharSpace = " ";
    public static String hyphen = getLocalString("hyphen");
    /**
     * Spaced variants are concatenated once at class load, so they keep the hyphen text that was
     * current then.
     */
    public static String sphyphen = " " + hyphen;
    public static String hyphensp = hyphen + " ";
    public static String sphyphensp = " " + hyphen + " ";

    /**
     * Each tab found by parseForTabs is replaced with these five spaces.
     */
    public static final String TAB = "     ";

    /**
     * These bundles stay null until the static block runs; dialogSizeres stays null for the whole
     * run if its bundle is missing, because that is the only load that does not exit.
     */
    public static ResourceBundle explrres = null;
    public static  ResourceBundle configres = null;
    public static  ResourceBundle dialogSizeres = null;
    public static  ResourceBundle clusterMonRes = null;
    public static  ResourceBundle errStringsRes = null;

    /**
     * getFontFromProps reads keys of the form tag.name, tag.style and tag.<defsize>.size from this
     * bundle.
     */
    public static ResourceBundle fontres = null;
    private final static String FONT_NAME           = "name";
    private final static String FONT_SIZE           = "size";
    private final static String FONT_STYLE          = "style";
    private final static String FONT_PLAIN          = "PLAIN";
    private final static String FONT_ITALIC         = "ITALIC";
    private final static String FONT_BOLD           = "BOLD";
    /**
     * When passed as defsize to getFontFromProps, these form size keys such as tag.small.size or
     * tag.big.size.
     */
    public final static String FONT_SMALL        = "small";
    public final static String FONT_DEFAULT      = "default";
    public final static String FONT_BIG          = "big";

    // to draw the edit column
    static EditRenderer editRenderer = null;

    /**
     * Inserted as the category segment of every message header built by getErrorString and
     * getWarningString.
     */
    public final static String CATEGORY_ID = getLocalString("gui.category");

    // pipe styles for drawPipe()
    public final static int STYLE_FLAT      = 0;
    public final static int STYLE_45        = 1;
    public final static int STYLE_135       = 2;

    static {
	// Each required bundle is loaded for the inherited current locale; a missing one prints a
	// message only in debug mode and then ends the JVM with status 1.
	try {
	    explrres  = PropertyResourceBundle.getBundle("ExplrPanel", m_curr_locale);
	} catch (MissingResourceException e) {
	    if (PseudoLogger.isDebug()) {
		System.err.println("ExplrPanel.properties not found");
	    }
	    System.exit(1);
	}
        // Initialize the ConfigWindow properties bundle
        try {
	    configres  = PropertyResourceBundle.getBundle("ConfigWindow", m_curr_locale);
	} catch (MissingResourceException e) {
	    if (PseudoLogger.isDebug()) {
		System.err.println("ConfigWindow.properties not found");
	    }
	    System.exit(1);
	}
	
        try {
	    fontres = PropertyResourceBundle.getBundle("vcsfonts", m_curr_locale);
	} catch (MissingResourceException e) {
	    if (PseudoLogger.isDebug()) {
		System.err.println("vcsfonts.properties not found");
	    }
	    System.exit(1);
	}

	// Unlike the other bundles, a missing dialogsize bundle is only reported, and startup
	// continues.
	try {
	    dialogSizeres = PropertyResourceBundle.getBundle("dialogsize", m_curr_locale);
	} catch (MissingResourceException e) {
	    if (PseudoLogger.isDebug()) {
		System.err.println("dialogSize.properties not found");
	    }
        }
	try {
	    clusterMonRes  = PropertyResourceBundle.getBundle("ClusterFrame", m_curr_locale);
	} catch (MissingResourceException e) {
	    if (PseudoLogger.isDebug()) {
		System.err.println("ClusterFrame.properties not found");
	    }
	    System.exit(1);
	}
	
	try {
	    errStringsRes = PropertyResourceBundle.getBundle("ErrStrings", m_curr_locale);
	} catch (MissingResourceException e) {
	    if (PseudoLogger.isDebug()) {
		System.err.println("ErrStrings.properties not found");
	    }
	    System.exit(1);
	}
    }

    /**
     * Name of the AWT toolkit class, or null when the property is unset; setVCSFrameIcon chooses
     * the icon from it.
     */
    public static final String sys = System.getProperty("awt.toolkit");
    /**
     * True when the default toolkit reports an indexed, palette-based color model; computed once
     * and returned by in8BitMode().
     */
    static boolean in8BitMode = (Toolkit.getDefaultToolkit().getColorModel()
				 instanceof IndexColorModel);
    
    /**
     * Taken from preferences at class load; its name starts every cache key built by
     * getFontObject.
     */
    public static Font sysfont = Prefs.getSysfontFromPref();
    public static String sysfontname = sysfont.getName();
    
    /**
     * Font cache shared by getFontObject; entries are never removed, so it holds one font per
     * style and size combination requested.
     */
    public static Hashtable fontpool = new Hashtable();

    /**
     * Reflection targets: getKeyCode looks up VK_ fields on KeyEvent, and getModifierCode looks up
     * _MASK fields on Event.
     */
    private static Class keyeventclass = KeyEvent.class;
    private static Class eventclass    = Event.class;

    /**
     * Every button gets the same minimum, preferred and maximum size, so layouts cannot stretch or
     * shrink any one of them. Width is the widest label in the prototype's font plus its left and
     * right insets; height is the font height plus top and bottom insets. For example, labels 40
     * and 62 pixels wide with 14-pixel side insets give 90 for every button. actCmds is indexed in
     * step with labels, so it must be at least as long.
     */
    public static JButton[] makeUniformJButtons
    (
      String[] labels, String[] actCmds, float xalignment, float yalignment, JButton prototype
    ) {

      Font 		  f   = prototype.getFont();
      FontMetrics fm  = prototype.getFontMetrics(f);
      int 		  maxw = 0;

      for ( int k = 0; k < labels.length; k++ ) {
        maxw = Math.max(fm.stringWidth(labels[k]), maxw);
      }

      Insets i  = prototype.getInsets();
      maxw += (i.left + i.right);
      int maxh  = fm.getHeight() + i.top + i.bottom;

      Dimension dim = new Dimension(maxw, maxh);
      JButton[] buttons = new JButton[labels.length];

      for ( int k = 0; k < labels.length; k++ ) {
        buttons[k] = new JButton(labels[k]);
        buttons[k].setActionCommand(actCmds[k]);
        buttons[k].setFont(f);
        buttons[k].setMinimumSize(dim);
        buttons[k].setPreferredSize(dim);
        buttons[k].setMaximumSize(dim);						
        buttons[k].setAlignmentX(xalignment);
        buttons[k].setAlignmentY(yalignment);
      }

      return buttons;
    }
    // end of makeUniformJButtons()
    
    /**
     * Method to create the Help menu
     */
   public static JMenu makeHelpMenu() {

     // Both items carry mnemonics A and H but no action listeners; the caller must attach those.
     JMenu help = new JMenu(getLocalString("help.menu.name"));
     help.add(new JMenuItem(getLocalString("help.menu.about"), KeyEvent.VK_A));
     help.add(new JMenuItem(getLocalString("help.menu.help"), KeyEvent.VK_H));
     return help;
   }

    public static boolean in8BitMode() {
	return in8BitMode;
    }

    /**
     * Draw a beautiful pipe connected this two
     * point.
     * @param g  Graphics object for draw
     * @param x1  left bottom x
     * @param y1  left bottom y
     * @param x2  rt top x
     * @param y2   rt top y
     * @param style pipe style
     */
    public static void drawPipe(Graphics g,
				int x1, int y1,
				int x2, int y2,
				int style) {
	// Draws a band about four pixels thick: a light centre line, mid-gray lines one pixel to
	// either side and a dark line two pixels out, which gives the shaded look. When the run is
	// mostly horizontal (|y2-y1| <= |x2-x1|) the extra lines are offset in y, otherwise in x. For
	// (0,0) to (10,3), 3 <= 10 takes the first branch with sign 1.
	Color mid = Color.gray;
	Color light = mid.brighter();
	Color dark = mid.darker();
	if (Math.abs(y2 - y1) <= Math.abs(x2 - x1)) {
	    // sign is the direction from x1 to x2; the angled styles shift the starting ends of the
	    // extra lines along that direction to bevel the joint.
	    int sign;
	    if (x1 <= x2) {
		sign = 1;
	    }
	    else {
		sign = -1;
	    }
	    switch (style) {
	    case STYLE_FLAT:
		g.setColor(mid);
		g.drawLine(x1, y1 - 1, x2, y2 - 1);
		g.drawLine(x1, y1 + 1, x2, y2 + 1);
		g.setColor(light);
		g.drawLine(x1, y1, x2, y2);
		g.setColor(dark);
		g.drawLine(x1, y1 + 2, x2, y2 + 2);
		break;
	    case STYLE_45:
		g.setColor(mid);
		g.drawLine(x1 + sign, y1 - 1, x2, y2 - 1);
		g.drawLine(x1 - sign, y1 + 1, x2, y2 + 1);					
		g.setColor(light);
		g.drawLine(x1, y1, x2, y2);
		g.setColor(dark);
		g.drawLine(x1 - 2 * sign, y1 + 2, x2, y2 + 2);
		// Start and end are equal, so this plots a single dark pixel that fills the corner left by
		// the shifted lines.
		g.drawLine(x1 - 2 * sign, y1 + 1, x1 - 2 * sign, y1 + 1);
		break;
	    case STYLE_135:
		g.setColor(mid);
		g.drawLine(x1 + 2 * sign, y1 - 1, x2 , y2 - 1);
		g.drawLine(x1 - sign, y1 + 1, x2, y2 + 1);	
		g.setColor(light);
		g.drawLine(x1 + sign, y1, x2, y2);
		g.setColor(dark);
		g.drawLine(x1 - sign, y1 + 2, x2, y2 + 2);
	    }
	}
			
	else {
	    // Steep run: offsets move to x, and sign now follows the direction from y1 to y2.
	    int sign;
	    if (y1 <= y2) {
		sign = 1;
	    }
	    else {
		sign = -1;
	    }
	    switch (style) {
	    case STYLE_FLAT:
		g.setColor(mid);
		g.drawLine(x1 - 1, y1, x2 - 1, y2);
		g.drawLine(x1 + 1, y1, x2 + 1, y2);
		g.setColor(light);
		g.drawLine(x1, y1, x2, y2);
		g.setColor(dark);
		g.drawLine(x1 + 2, y1, x2 + 2, y2);
		break;
	    case STYLE_45:
		g.setColor(mid);
		g.drawLine(x1 - 1, y1 - sign , x2 - 1, y2);
		g.drawLine(x1 + 1, y1 + sign, x2 + 1, y2);		
		g.setColor(light);
		g.drawLine(x1, y1, x2, y2);
		g.setColor(dark);
		g.drawLine(x1 + 2, y1 + 2 * sign, x2 + 2, y2);

		break;
	    case STYLE_135:
		g.setColor(mid);
		g.drawLine(x1 - 1, y1 + 2 * sign, x2 - 1, y2);
		g.drawLine(x1 + 1, y1, x2 + 1, y2);	
		// In this case only, a third mid-gray line is drawn on the right side, starting one step
		// against the run.
		g.drawLine(x1 + 1, y1 - sign, x2 + 1, y2);
		g.setColor(light);
		g.drawLine(x1, y1 + sign, x2, y2);
		g.setColor(dark);
		g.drawLine(x1 + 2, y1 - sign, x2 + 2, y2);
	    }
	} 
    }

    /**
     * The Motif icon is used only when awt.toolkit is unset; the Windows-toolkit branch and every
     * other toolkit both use frameNT.
     */
    public static void setVCSFrameIcon(JFrame frame) {
	if (sys == null) {
	    frame.setIconImage((IconTable.getIconTable()).getIcon("frameMotif"));
	}
	else if (sys.equalsIgnoreCase("sun.awt.windows.WToolkit")) {
	    frame.setIconImage((IconTable.getIconTable()).getIcon("frameNT"));
	}
	else {
	    frame.setIconImage((IconTable.getIconTable()).getIcon("frameNT"));
	}
    }

    public static void setVCSSimFrameIcon(JFrame frame) {
	frame.setIconImage((IconTable.getIconTable()).getIcon("simFrame"));
    }


    public static void setVCSFrameIcon(Frame frame) {
	if (sys == null) {
	    frame.setIconImage((IconTable.getIconTable()).getIcon("frameMotif"));
	}
	else if (sys.equalsIgnoreCase("sun.awt.windows.WToolkit")) {
	    frame.setIconImage((IconTable.getIconTable()).getIcon("frameNT"));
	}
	else {
	    frame.setIconImage((IconTable.getIconTable()).getIcon("frameNT"));
	}
    }

    /**
     * The icon goes on the dialog's enclosing JFrame, not on the dialog; when no JFrame encloses
     * the dialog, nothing changes.
     */
    public static void setVCSDialogIcon(JDialog dialog) {

	Frame parent = null;
	parent = getParentFrame(dialog);
	if (null != parent) {
	    setVCSFrameIcon((JFrame) parent);
	}
	else {
	    return;
	}
    }
	
    /**
     * Walks the getParent chain up to the first JFrame. For a window, getParent returns its owner,
     * so the walk passes through owning dialogs. Returns null when the chain ends without a
     * JFrame, and returns c itself when c is a JFrame.
     */
    public static JFrame getParentFrame(Component c) {
	if (null ==  c) {
	    return null;
	}
	if (c instanceof JFrame) {
	    return (JFrame) c;
	}
	Component parent = c;
	while (true) {
	    parent = parent.getParent();
	    if (null == parent) {
		return null;
	    }
	    else if (parent instanceof JFrame) {
		return (JFrame) parent;
	    }
	}
    }
	

    public static Font getFontObject
    (
        int fontStyle,int fontSize
    )  {

      // The key is the name with the style and size digits appended; for example, name Dialog with
      // style 1 and size 12 gives Dialog112.
      String fontAttr = sysfontname + fontStyle + fontSize;
      Font font  = getFontFromPool(fontAttr);

      if ( null == font ) {
        font = new Font(sysfontname, fontStyle, fontSize);
        putFontInPool(fontAttr, font);
      }

      return font;
    }
    // end of getFontObject()
    

    private static Font getFontFromPool(String attr) {
	return (Font)fontpool.get(attr);
    }

    private static void putFontInPool(String attr, Font font) {
	fontpool.put(attr, font);
    }

      /**
       * Splits on tabs and appends TAB after every piece, including the last one. StringTokenizer
       * drops empty pieces, so runs of tabs collapse: "a\t\tb" becomes "a" + TAB + "b" + TAB. An
       * empty string or a string of only tabs yields "".
       */
      public static String parseForTabs(String sentence)
      {

	  String str = new String();
	  StringTokenizer tokenizer = new StringTokenizer(sentence, "\t");
	  while (tokenizer.hasMoreTokens()) {
	      str += tokenizer.nextToken(); 
	      str += TAB;
	  }
	  return str;	  
      }

      /**
       * @return TreePath object
       * @param tree JTree object
       * @param object the currently selected node
       */
      public static TreePath getPathToSelect(JTree tree,
							      Object object) {
	  // Returns the path to the parent of the selected node, and only when the selection's last
	  // node is exactly object. It returns null when nothing is selected, object differs, or the
	  // selected node is the root. Nodes must be DefaultMutableTreeNode, or the cast throws
	  // ClassCastException.
	  TreePath tp = tree.getSelectionPath();
	  if (tp == null) {
	      return null;
	  }
	  DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
	  if (dmtn == null) {
	      return null;
	  }
	  if (object != dmtn) {
	      return null;
	  }
	  dmtn = (DefaultMutableTreeNode)dmtn.getParent();
	  if (dmtn == null) {
	      return null;
	  }
	  Object[] obj = (Object[])dmtn.getPath();
	  if (obj == null) {
	      return null;
	  }
	  return new TreePath(obj);
      }

      //=================================================
      // UI methods
      //=================================================

      /**
       * method to center the input JFrame on the screen
       * @param frame JFrame
       */

      public static void centerOnScreen(JFrame frame) {

	  // Uses the frame's current size, so it should be called after pack or setSize. A 400x300
	  // frame on a 1280x1024 screen lands at (440, 362); a frame that is still 0x0 gets its corner
	  // placed at the screen centre.
	  Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

	  int width = dim.width / 2;
	  int height = dim.height / 2;
		
	  Dimension fDim = frame.getSize();
	  frame.setLocation((width - fDim.width / 2), (height - fDim.height / 2));
      }

      // Determines whether the OS is supported look and feel for GUI,
      // if supported, then sets the native look and feel else does nothing.
      // This method returns true on success and false on failure.
      public static boolean setNativeLF() {
        
        String maclnf = "vrts.vxcs.gui.prefs.MacLnF";
        String motiflnf = "vrts.vxcs.gui.prefs.MotifLnF";
        String winlnf = "vrts.vxcs.gui.prefs.WindowsLnF";

        // The checks run in the order Mac, Windows, Unix. The first one applies whose OS name
        // matches and whose class instantiates and reports itself supported; that installed
        // instance is then recolored. Any exception, including a failed cast of the installed look
        // and feel, leaves success false.
        boolean success = false;        

        if (null == PlatformSpec.LOCAL_SYS_OSNAME) {
          return success;
        }

        try {
          // Determine which UI the current platform supports;
          // Only Mac, Windows and Motif are supported.

          // Mac OS uses the Mac look and feel.
          if ((PlatformSpec.LOCAL_SYS_OSNAME.indexOf("Mac") != -1) && isAvailableLookAndFeel(maclnf)) {
            UIManager.setLookAndFeel(maclnf);            
            MacLnF laf = (MacLnF) UIManager.getLookAndFeel();
            laf.recolor();
            success = true;
          }
          // Windows OS supported look and feel is Windows only.
          else if (PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME) && isAvailableLookAndFeel(winlnf)) {
            UIManager.setLookAndFeel(winlnf);
            LookAndFeel laf = UIManager.getLookAndFeel();
            WindowsLnF wlnf1 = (WindowsLnF) laf;
            wlnf1.recolor();
            WindowsLnF.setMnemonicHidden(false);
            // Installs a fresh default popup factory as the shared instance after the Windows look
            // and feel is set.
            PopupFactory.setSharedInstance(new PopupFactory());            
            success = true;
          } 
          // Unix OS supported look and feel is Motif only.
          else if (PlatformSpec.isUnixPlat(PlatformSpec.LOCAL_SYS_OSNAME) && isAvailableLookAndFeel(motiflnf)) {
            UIManager.setLookAndFeel(motiflnf);
            MotifLnF laf = (MotifLnF) UIManager.getLookAndFeel();
            laf.recolor();
            success = true;
          }
          else {
            if (PseudoLogger.isDebug()) {
              System.out.println("Enable to set native look and feel.");
            }
            success = false;
          }
        }
        catch (Exception ex) {
          if (PseudoLogger.isDebug()) {
            System.out.println(ex.getMessage());
          }

          if (PseudoLogger.isDebug()) {            
            System.err.println("Unable to set native look and feel. Exception:"
            + ex.getMessage());
          }
        }

        return success;
      }
      // end of  setNativeLF()
      
      /**
       * This method sets the Chameleon (metal based) look and feel.
       */
      public static boolean setMetalLF() {
        try {
          // The Chameleon look and feel is installed only if it is not already current, so
          // repeated calls do not reinstall it; both paths return true.
          if( !(UIManager.getLookAndFeel() instanceof ChameleonLookAndFeel)) 	
            UIManager.setLookAndFeel("vrts.vxcs.gui.prefs.ChameleonLookAndFeel");
          return true;
        } catch(Exception e) {
          if(PseudoLogger.isDebug())
            System.err.println("GuiUtil: setting l&f: " + e);
          return false;
        }
      } // end of method setMetalLF()

    // Checks whether a look and feel is supported on the current platform.
    // This method returns true if supported else false.
    public static boolean isAvailableLookAndFeel(String laf) {
      
      try {
        // Check whether the look and feel is supported.
        LookAndFeel lnf = (LookAndFeel)(Class.forName(laf).newInstance());
        return lnf.isSupportedLookAndFeel();
      }
      catch (Exception e) {
        if (PseudoLogger.isDebug()) {
          System.out.println("isAvailableLookAndFeel : " + e.getMessage());
        }
      }
      
      return false;
    }
    // end of isAvailableLookAndFeel()

    public static void setMnemonicAndShortcut(JMenuItem m, String key, ResourceBundle res) {
			// first set the mnemonic
			setMnemonic(m, key, res);

			// then set the short cut key
			setAccelerator(m, key, res);
    }

    public static void setMnemonic(JMenuItem m, String key, ResourceBundle res) {
			char c = getMnemonicChar(key, res);
			// A space means "no mnemonic", so a bundle value that starts with a space is also
			// ignored.
			if (c != ' ') {
	    		m.setMnemonic(c);
			}
    }

    /**
     * Returns the first character of the key+"Mnemonic" entry; a null key, a missing entry or an
     * empty value all give the space sentinel.
     */
    public static char getMnemonicChar(String key, ResourceBundle res)
    {
	String mnem = "";
	if (key == null) {
	    return ' ';
	}

	try {
	    mnem = res.getString(key + "Mnemonic");
	} catch (java.util.MissingResourceException e) {
	    return ' ';
	}
	
	if (mnem == null) {
	    return ' ';
	}
	if (mnem.length() == 0) {
	    return ' ';
	}
	return mnem.charAt(0);
    }

       /**
        * Parses an entry such as "CTRL+SHIFT+S". Every token before the last must name an Event
        * mask (CTRL_MASK, SHIFT_MASK), and the last must name a KeyEvent VK_ constant (VK_S). An
        * unknown modifier aborts. At least one modifier is required: "F5" alone leaves modifier 0,
        * so no accelerator is set. Names must match the field case exactly, so "ctrl" fails.
        */
       public static void setAccelerator(JMenuItem m, String key, ResourceBundle res)
       {
		int keycode;
		int modifier;
		keycode = modifier = 0;

		// shortcuts are ignored for sub-menus
		if (m instanceof JMenu) {
	    	return;
		}
		Vector acc = getAcceleratorVect(key, res);
		// if the accelerator is invalid, return
		if ((acc == null) || (acc.size() == 0)) {
	    	return;
		}
	
		// collect the modifiers; the last element is the key
		int size = acc.size();
		for (int i = 0; i < size - 1; i++) {
	    	int mod = getModifierCode((String)acc.elementAt(i));
	    	if (mod != 0) {
				// accumulate modifiers
				modifier |= mod;
	    	} else {
				return;
	    	}
		}
	
		// set the keycode
		keycode = getKeyCode((String)acc.elementAt(size - 1));
	
		if (keycode != 0 && modifier != 0) {
	    	m.setAccelerator(KeyStroke.getKeyStroke(keycode, modifier));
		}
    }

    // given a menu item descriptor such as "file.open", return its accelerator
    // as vector of strings, i.e. (ctrl f10)
    public static Vector getAcceleratorVect(String key, ResourceBundle res)
    {
	String shortcutBrief = null;
	if (key == null) {
	    return null;
	}

	try {
	    shortcutBrief = res.getString(key + "Accel");
	} catch (java.util.MissingResourceException e) {
	    return null;
	}

	// if shortcut RB doesn't have the key entry, return.
	if (shortcutBrief == null) {
	    return null;
	}
	if (shortcutBrief.length() == 0) {
	    return null;
	}
	Vector retval = new Vector();
	StringTokenizer tokDelim = new StringTokenizer(shortcutBrief, "+");
	String token;
	while (tokDelim.hasMoreTokens()) {
	    token = tokDelim.nextToken().trim();
	    retval.addElement(token);
	}	
	return retval;
    }

    // convert the key string back to keycode
    private static int getKeyCode(String key)
    {
	if (0 == key.length()) {
	    return 0;
	}

	// Builds the name of a public static KeyEvent constant; getInt ignores its argument for static
	// fields. An unknown name gives 0, which setAccelerator treats as no key.
	String fieldname = "VK_" + key;

	Class cls = keyeventclass;
	java.lang.reflect.Field field;
	int keycode = 0;
	try
	    {
		field = cls.getField(fieldname);
		keycode = field.getInt(cls);
	    } catch (NoSuchFieldException e) {
		return 0;
	    } catch (IllegalAccessException e) {
		return 0;
	    } catch (Exception e2) {
	    }

	return keycode;
    }

    // convert the modifier string to its Event mask
    private static int getModifierCode(String key)
    {
	if (0 == key.length()) {
	    return 0;
	}
	// "ALT" becomes Event.ALT_MASK. A name that matches no field returns 0, which makes
	// setAccelerator abandon the whole shortcut.
	String fieldname = key + "_MASK";

	Class cls = eventclass;
	java.lang.reflect.Field field;
	int modifier = 0;
	try
	    {
		field = cls.getField(fieldname);
		modifier = field.getInt(cls);
	    } catch (NoSuchFieldException e) {
		return 0;
	    } catch (IllegalAccessException e) {
		return 0;
	    } catch (Exception e2) {
	    }

	return modifier;
    }
    
//=================================================
// Text area methods
//=================================================	


  public static int getHeightOfTextArea(FontMetrics fm, String string, int width) {

    // Simulates word wrap to count display lines, then multiplies by the font height. Each
    // newline-separated line starts one row. Each word is measured with one trailing space, and a
    // word that would push the row past width starts a new row. For width 100 and words measuring
    // 60 and 50, 60+50 > 100 gives 2 rows. Blank lines are skipped by StringTokenizer.
    int height   = 0;
    int cwspace  = fm.charWidth(' ');
    StringTokenizer st = new StringTokenizer(string, "\n") ;

    while ( st.hasMoreElements() ) { // For each line in incorrect sentence
			
      height++; // new line for the new sentence
      String nextSentence = (String)st.nextElement();
      StringTokenizer stNextSentence = new StringTokenizer(nextSentence, " ");

      int  lineWidth     = 0;

      while ( stNextSentence.hasMoreTokens() ) {

        int wordWidth = fm.stringWidth((String)stNextSentence.nextElement()) + cwspace;

        if ( (wordWidth + lineWidth) > width ) {

	  height++;
	  lineWidth = 0;
	}
			    
        lineWidth += wordWidth;
      }
    } 

    return (height * fm.getHeight());
  }
  // end of getHeightOfTextArea()
        
			
  public static int getWidthOfTextArea(FontMetrics fm, String longestLine, int maxWidth) {

    // Returns the widest newline-separated line in pixels, capped at maxWidth.
    int len = 0;
    StringTokenizer st = new StringTokenizer(longestLine, "\n") ;

    while ( st.hasMoreElements() ) {
			
      int width = fm.stringWidth((String)st.nextElement());

      if ( width > len ) {
        len = width;
      }
    } 

    if ( len > maxWidth ) {
      len = maxWidth;
    } 

    return len;
  }
  // end of getWidthOfTextArea()
    
    public static Font getFontFromProps(String fontTag, String defsize) {
	int size = 0;
	StringTokenizer st = null;

	int style = 0;

        if (fontres == null) {
	    return null;
	}

	// Missing keys make getString throw MissingResourceException, which is not caught here and
	// reaches the caller.
	String  fontnameProp = fontres.getString(fontTag + "." + FONT_NAME);
	String  fontstyleProp = fontres.getString(fontTag + "." + FONT_STYLE);

	st = new StringTokenizer(fontstyleProp);

	if (fontstyleProp != null) {
	    // Style words are whitespace-separated and compared case-insensitively, and unknown words
	    // are ignored; "bold italic" gives BOLD|ITALIC, and PLAIN adds 0.
	    while (st.hasMoreTokens()) {
		String s = st.nextToken();
		if (s.equalsIgnoreCase(FONT_PLAIN)) {
		    style |= Font.PLAIN;
		} else if (s.equalsIgnoreCase(FONT_BOLD)) {
		    style |= Font.BOLD;
		} else if (s.equalsIgnoreCase(FONT_ITALIC)) {
		    style |= Font.ITALIC;
		}
	    }
	}

	String  fontsizeProp = fontres.getString(fontTag + "." + defsize + "." + FONT_SIZE);

	// A size that fails to parse leaves size 0 and falls through to the fallback below.
	try {
	    size = Integer.parseInt(fontsizeProp);
	} catch (Exception e) {
	}
	
	if (size != 0) {
	    return new Font(fontnameProp, style, size);
	}	    
	// The fallback keeps the configured name but drops the parsed style, giving a plain 12-point
	// font.
	return new Font(fontnameProp, Font.PLAIN, 12);					
    }

    
    public static FontUIResource getFontUIResourceFromProps(String fontTag, String defsize) {
	// Wrapping in FontUIResource marks the font as a UI default that a look-and-feel update may
	// replace.
	return new FontUIResource(getFontFromProps(fontTag, defsize));

    }
    
    /**
     * Reads dialogname.width and dialogname.height. Both parses share one try, so an unparsable
     * width also leaves height at -1; values "400" and "300" give 400x300.
     */
    public static Dimension getSizeFromProp(String dialogname) {
	int height = -1;
	int width = -1;
	String widthAsString = "";
	String heightAsString = "";

	String  widthString = dialogname + ".width";
	String  heightString = dialogname + ".height";
	widthAsString = getdialogSizeString(widthString);
	heightAsString = getdialogSizeString(heightString);

	try {
	    width = Integer.parseInt(widthAsString.trim());
	    height = Integer.parseInt(heightAsString.trim());
	} catch (Exception e) {
	}

	return new Dimension(width, height);
    }


    /**
     * The key is used as given, with no suffix; -1 means the entry could not be parsed.
     */
    public static int getOnlyHeightOrWidthFromProp(String dialogname) {
        int value = -1;
        String valueString = dialogname;
        String valueAsString = "";

        valueAsString = getdialogSizeString(valueString);

        try {
           value = Integer.parseInt(valueAsString.trim());
        } catch (Exception e) {
        }
        return value;
    }
    
    public static String getdialogSizeString(String key) {
	return getLocalString(key, dialogSizeres);
    }
    
    public static String getClusterFrameString(String key) {
	return getLocalString(key, clusterMonRes);
    }
	
    public static ResourceBundle getClusterFrameBundle() {
	return clusterMonRes;
    }


    
    public static String getClusterFrameStringLabel(String key) {
	return getLocalString(key + "Label", clusterMonRes);
    }
	
    
    /**
     * Builds a header "<product> <severity> <mnemonic>-<originator>-<category>-<key> ", then a
     * newline and the localized text. The same key serves as both bundle key and message id, and
     * errors use severity slot 1.
     */
    public static String getErrorString(String key) {
        String OBJECT_SEVERITY[] = EventLogMsg.OBJECT_SEVERITY;
	String error = OBJECT_SEVERITY[1];
	String dialogstr = getLocalString(key,  errStringsRes);

        
        String  str1 = EventLogMsg.LOG_PRODUCT_NAME + " " + error + " " +
                       EventLogMsg.LOG_MNEMONIC + "-" +
                       EventLogMsg.LOG_ORIGINATOR_ID + "-" +
                       CATEGORY_ID + "-" + key + " ";

	return str1 + "\n" + dialogstr;
    }


    public static String getErrorString(String key, Object[] args) {
        String OBJECT_SEVERITY[] = EventLogMsg.OBJECT_SEVERITY;
        // Substitutes args into the localized text through the inherited four-argument
        // getLocalString, using the current locale.
        String dialogstr = getLocalString(key, args, errStringsRes, m_curr_locale);

	String error = OBJECT_SEVERITY[1];
        String  str1 = EventLogMsg.LOG_PRODUCT_NAME + " " + error + " " +
                       EventLogMsg.LOG_MNEMONIC + "-" +
                       EventLogMsg.LOG_ORIGINATOR_ID + "-" +
                       CATEGORY_ID + "-" + key + " ";
	return str1 + "\n" + dialogstr;
    }

    
    public static String getWarningString(String key) {
        String OBJECT_SEVERITY[] = EventLogMsg.OBJECT_SEVERITY;
	// Warnings use severity slot 2, otherwise building the same header format as getErrorString.
	String severity = OBJECT_SEVERITY[2];
	String dialogstr = getLocalString(key,  errStringsRes);
        String  str1 = EventLogMsg.LOG_PRODUCT_NAME + " " + severity + " " +
                       EventLogMsg.LOG_MNEMONIC + "-" +
                       EventLogMsg.LOG_ORIGINATOR_ID + "-" +
                       CATEGORY_ID + "-" + key + " ";

	return str1 + "\n" + dialogstr;
    }


    public static String getWarningString(String key, Object[] args) {
        String OBJECT_SEVERITY[] = EventLogMsg.OBJECT_SEVERITY;
	String severity = OBJECT_SEVERITY[2];
        String dialogstr = getLocalString(key, args, errStringsRes, m_curr_locale);
        String  str1 = EventLogMsg.LOG_PRODUCT_NAME + " " + severity + " " +
                       EventLogMsg.LOG_MNEMONIC + "-" +
                       EventLogMsg.LOG_ORIGINATOR_ID + "-" +
                       CATEGORY_ID + "-" + key + " ";
	return str1 + "\n" + dialogstr;
    }


    public static String replaceEncodingText(String msg) {

        // The marker constant is trimmed before matching, so surrounding whitespace in it does not
        // prevent a match.
        String encoding = VListIO.ENCODING_PROBLEM.trim();

        String replacementStr = getLocalString("vlistio.unsupported.encoding");

        return replacePattern(msg, encoding, replacementStr);          
    }  // end of replaceEncodingText
              
            
   /**
    * Replaces every non-overlapping occurrence from left to right without rescanning inserted
    * text. For "aXbX" with X replaced by Y: "a" then Y is added, the rest "bX" gives "b" then Y,
    * and the empty remainder is appended, producing "aYbY". A message with no match is returned as
    * is.
    */
   public static String replacePattern(String msg, String pattern, String replacementStr) {        
        int index = msg.indexOf(pattern);
        String origMsg = msg;

        if (index == -1) {
            return msg;
        }
                
        String newMessage = new String();

        while (index != -1) {                
            String part1 = origMsg.substring(0, index);
            String part2 = origMsg.substring(index + pattern.length());
            newMessage = newMessage + part1 + replacementStr;
            origMsg = part2;
            index = origMsg.indexOf(pattern);
                
            if (index == -1) {
                newMessage = newMessage + origMsg;
            }            
        } // while              
        
        return newMessage;
    } // end of replacePattern()
            
    public static JPanel getTitlePanel(String titleicon, String title) {

        // The icon comes from IconTable by name, with a 15-pixel gap to the bold label text;
        // BorderLayout's centre slot ignores the alignment values.
        JLabel titlelabel = new JLabel(title);
        titlelabel.setIcon((IconTable.getIconTable()).getImageIcon(titleicon));
        titlelabel.setIconTextGap(15);
	titlelabel.setFont(Prefs.getLabelFont().deriveFont(Font.BOLD));
        titlelabel.setAlignmentX(2.0F);
        titlelabel.setAlignmentY(0.0F);
        
        JPanel titlePanel = new InsetPanel(6, 6, 6, 6);
        titlePanel.setLayout(new BorderLayout());
        titlePanel.add("Center", titlelabel);
        titlePanel.setBorder(BorderFactory.createEtchedBorder());
        return titlePanel;
    }

    
    /**
     * Unlike the JFrame version, falls back to the preferred size when the dialog has not been
     * sized yet, so it can be centered before pack or show.
     */
    public static void centerOnScreen(JDialog dialog) {
	
	Dimension dim = dialog.getToolkit().getScreenSize();
	
	int width = dim.width / 2;
	int height = dim.height / 2;
	
	Dimension fDim = dialog.getSize();
	if ((fDim.width == 0) || (fDim.height == 0)) {
	    fDim = dialog.getPreferredSize();
	}

	dialog.setLocation((width - fDim.width / 2), (height - fDim.height / 2));
	
    }

    // to render the edit column
    static class EditRenderer implements TableCellRenderer {
	JLabel m_lbl;
	
	public EditRenderer() {
	    
	    m_lbl = new JLabel((IconTable.getIconTable()).getImageIcon("editattributes"));
        }

	
      public Component getTableCellRendererComponent
      (  
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column
      ) { 

         	if (hasFocus) {
                    m_lbl.setBorder(BorderFactory.createLineBorder(table.getSelectionBackground()));
	    	} else {
            	    m_lbl.setBorder(BorderFactory.createEmptyBorder());
                }

            	return m_lbl;
      } // end of getTableCellRendererComponent()
      
    } // end of class EditRenderer
    
    public static EditRenderer getEditRenderer() {
	// Built on first use and then shared by every caller.
	if (editRenderer == null) {
	    editRenderer = new EditRenderer();	   
	}
	return editRenderer;
    
    } 

    public static JTextPane getTextPane(Component comp)
    {
	// Read-only pane that copies comp's background. Its "Default" style takes comp's foreground
	// and, when a label font is set, that font's family and size, which are also applied to the
	// current character attributes.
	JTextPane textpane = new JTextPane();

	textpane.setEditable(false);
	textpane.setBackground(comp.getBackground());

	Style defaultStyle	
	    = textpane.addStyle("Default", null);

	StyleConstants.setForeground(defaultStyle, comp.getForeground());

	Font labelFont = Prefs.getLabelFont();
	if (labelFont == null) {
	    // Without a preferred label font, the pane keeps only the colours.
	    return textpane;
	}
	    
	SimpleAttributeSet attr = new SimpleAttributeSet();
	
	StyleConstants.setFontFamily(attr, labelFont.getFamily());
	StyleConstants.setFontSize(attr, labelFont.getSize());
	
	textpane.setCharacterAttributes(attr, false);			
	defaultStyle.addAttributes(attr);
	
	return textpane;
    }


    public static void PrintComponent(Frame framePass, Component comPass) {

	Component com = comPass;
	Frame frame = framePass;

	Image grabImage;

	Dimension d = com.getSize();  

	// Snapshots the component into an offscreen image of its own size, then prints that image.
	grabImage = frame.createImage(d.width, d.height);
	Graphics gI = grabImage.getGraphics();
	gI.setClip(0, 0, d.width, d.height);

	try {
	    if (gI == null) {
		return;
	    }
	} 
	catch(Exception e) {
	}

	try {
	    // Paints the component into the image; failures here are swallowed, which can leave the
	    // image blank.
	    com.print(gI);
	} 
	catch(Exception e) {
	}

	gI.dispose();
	gI = null;

	PrintJob printjob;

	try {
	    // Opens the toolkit's print dialog; a SecurityException when printing is not permitted
	    // ends the method, and a null job means the user cancelled.
	    printjob = com.getToolkit().getPrintJob(frame, getLocalString("print.title"), null);

	} catch (Exception e) { 		
	    if(PseudoLogger.isDebug())
		System.out.println("Permission to Print Denied" + e);
	    return;
	}  

      
	if (printjob != null) {
	    Graphics pg = printjob.getGraphics();
	    Dimension pagesize = printjob.getPageDimension();
	    // Stretches the snapshot to the full page dimension without keeping its aspect ratio.
	    pg.drawImage(grabImage, 0, 0, pagesize.width, pagesize.height, frame);
	    grabImage.flush();
	    grabImage = null;

	    pg.dispose();
	    pg = null;
	    printjob.end(); 
	}	 
    }

    public static void setI18nProp(JTextArea m_output)
    {
	// Only for a non-English default locale and not on AIX. The text area gets a new empty
	// PlainDocument with the "i18n" property set, which Swing's document classes read to enable
	// internationalized text handling. Any text already in the area is discarded.
	if (!Locale.getDefault().getLanguage().
            equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
	    if(PlatformSpec.isAixPlat(PlatformSpec.LOCAL_SYS_OSNAME)){
		return;
	    }
            PlainDocument dm  =  new PlainDocument();
            dm.putProperty("i18n", Boolean.TRUE);
            m_output.setDocument(dm);
        }
    }

}

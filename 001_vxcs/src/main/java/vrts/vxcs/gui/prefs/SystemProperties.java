/*
 * Reads Windows desktop settings through native methods in the CSCMSysPro library and turns them
 * into AWT values: fonts, dimensions, a taskbar rectangle, a caret rate and a background color.
 * One shared instance is created lazily by getSystemProperties, and its constructor records in
 * m_lib_loaded whether the library loaded. If it did not, every getter except getPixelPoint and
 * getLocalizedFont reaches an unbound native method and fails with UnsatisfiedLinkError, so
 * callers check the flag first. Each font getter refills the shared buffer arr through
 * getWindowsFont, reads the size and the bold and italic flags natively, and then matches the name
 * against installed fonts through getLocalizedFont.
 */
package vrts.vxcs.gui.prefs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.text.Collator;
import java.util.Locale;

import vrts.vxcs.util.PseudoLogger;

public class SystemProperties
{

	/**
	 * Single shared instance; it stays null until the first getSystemProperties call.
	 */
	private static SystemProperties m_sysProperties = null;
	/**
	 * Font selectors passed as the first argument to the native font methods, one per kind of
	 * system font.
	 */
	public static final int F_MENU = 1; 
	public static final int F_CAPTION = 2; 
	public static final int F_MESSAGEBOX = 3; 
	public static final int F_STATUSBAR = 4; 
	public static final int F_TOOLTIP = 5; 

	/**
	 * Second argument to getFontStyle, choosing which style flag to query.
	 */
	public static final int F_BOLD = 1;
	public static final int F_ITALIC = 0;
	public static final int MB_HEIGHT = 1;
	public static final int MB_WIDTH = 2;
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;


	/**
	 * Cached after the first getTaskBarRect call and never refreshed, so later changes to the
	 * taskbar are not seen.
	 */
	private static Rectangle taskBarRect = null;
	/**
	 * False when System.loadLibrary threw; native methods must not be called in that case.
	 */
	public boolean m_lib_loaded;
	public native String getWindowsFont(int param, byte[] bytestr);
	public native int getFontSize(int param);
	public native boolean getFontStyle(int param1, int param2);
	public native int getMenuBarDimensions(int param);
	public native int getMaxDistanceForDoubleClick(int param);
	public native int getMaxDistanceForDrag(int param);
	public native int getScrollBarDimensions(int param);
	public native int getCaretBlinkRate();
	public native boolean isHighContrastTheme();
	public native int getWindowBackgroundColor();
	public native boolean isTaskbarAutoHidden();
	public native int getTaskbarRect(int param);
	/**
	 * Name buffer shared by all font getters; each getter replaces it with a new 64-byte array
	 * before its native call.
	 */
	byte[] arr;

	/**
	 * Lazily creates the instance on first use; later calls return the same object.
	 */
	public static SystemProperties getSystemProperties()
	{
		if(m_sysProperties != null)
		{
			return m_sysProperties;
		} else
		{
			m_sysProperties = new SystemProperties();
			return m_sysProperties;
		}
	}

	/**
	 * Catches Error rather than Exception because a failed loadLibrary throws
	 * UnsatisfiedLinkError; the object is still built, with the flag set to false.
	 */
	protected SystemProperties()
	{
		try
		{
			System.loadLibrary("CSCMSysPro");
			m_lib_loaded = true;
		}
		catch(Error e)
		{
			if(PseudoLogger.isDebug())
				System.out.println("Error while loading SysPro dll");
			m_lib_loaded = false;
		}
	}

	public int getCaretRate()
	{
		return getCaretBlinkRate();
	}

	public Font getMenuFont()
	{

		arr = new byte[64];
		String fontName = getWindowsFont(F_MENU,arr);
		try
		{
			// The name comes from the bytes the native call wrote into arr, decoded with the
			// platform default charset; this replaces the returned string.
			fontName = new String(arr);
		}catch(Exception e)
		{
			if(PseudoLogger.isDebug())
				System.out.println("Caught Exception in Java Encoding");
			e.printStackTrace();
		}

		int fontSize = getFontSize(F_MENU);
		int style = 0;
		// Style is built up from both flags: bold alone gives BOLD, and bold plus italic gives
		// BOLD | ITALIC.
		if(getFontStyle(F_MENU,F_BOLD) == true){
			style = Font.BOLD;
		}
		if(getFontStyle(F_MENU,F_ITALIC) == true){
			style |= Font.ITALIC;
		}
		
		return getLocalizedFont(fontName, style, fontSize);
	}

	/**
	 * Returns a font named after an installed font whose face name in the default locale equals
	 * fontName under the default Collator, and otherwise a font built directly from fontName.
	 */
	public Font getLocalizedFont(String fontName, int style, int fontSize) {
		Collator objCollator= Collator.getInstance();
		Font []lstFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		for (int i = 0; i < lstFonts.length; i++) {
			Font objCurFont = lstFonts[i];
			if (objCollator.equals(objCurFont.getFontName(Locale.getDefault()), fontName)) {
				// Uses the matched font's getName rather than the localized name, so the new Font
				// is created under the name Java knows it by.
				return new Font(objCurFont.getName(), style, fontSize);
			}
		}
		return new Font(fontName, style, fontSize);
	}

	public Font getCaptionFont()
	{
		arr = new byte[64];

		String fontName = getWindowsFont(F_CAPTION,arr);
		try
		{
			fontName = new String(arr);
		}catch(Exception e)
		{
		}

		int fontSize = getFontSize(F_CAPTION);
		int style = 0;
		if(getFontStyle(F_CAPTION,F_BOLD) == true){
			style = Font.BOLD;
		}
		if(getFontStyle(F_CAPTION,F_ITALIC) == true){
			style |= Font.ITALIC;
		}
		
		return getLocalizedFont(fontName, style, fontSize);
	}


	public Font getMessageBoxFont()
	{
		arr = new byte[64];
		String fontName = getWindowsFont(F_MESSAGEBOX,arr);
		try
		{
			fontName = new String(arr);
		}catch(Exception e)
		{
		}

		int fontSize = getFontSize(F_MESSAGEBOX);
		int style = 0;
		if(getFontStyle(F_MESSAGEBOX,F_BOLD) == true){
			style = Font.BOLD;
		}
		if(getFontStyle(F_MESSAGEBOX,F_ITALIC) == true){
			style |= Font.ITALIC;
		}

		return getLocalizedFont(fontName, style, fontSize);
	}


	public Font getStatusBarFont()
	{
		arr = new byte[64];
		String fontName = getWindowsFont(F_STATUSBAR,arr);
		try
		{
			fontName = new String(arr);
		}catch(Exception e)
		{
		}

		int fontSize = getFontSize(F_STATUSBAR);
		int style = 0;
		if(getFontStyle(F_STATUSBAR,F_BOLD) == true){
			style = Font.BOLD;
		}
		if(getFontStyle(F_STATUSBAR,F_ITALIC) == true){
			style |= Font.ITALIC;
		}
		
		return getLocalizedFont(fontName, style, fontSize);
	}


	public Font getToolTipFont()
	{
		arr = new byte[64];
		String fontName = getWindowsFont(F_TOOLTIP,arr);
		try
		{
			fontName = new String(arr);
		}catch(Exception e)
		{
		}

		int style = 0;
		if(getFontStyle(F_TOOLTIP,F_BOLD) == true){
			style = Font.BOLD;
		}
		if(getFontStyle(F_TOOLTIP,F_ITALIC) == true){
			style |= Font.ITALIC;
		}
		
		// Unlike the other font getters, the size is read inline as the last argument.
		return getLocalizedFont(fontName, style, getFontSize(F_TOOLTIP));
	}

	public boolean isTaskBarHidden()
	{
		return isTaskbarAutoHidden();
	}

	/**
	 * The native call returns four edges: 0 and 1 are the left and top, and 2 and 3 are the right
	 * and bottom. Width and height are the differences, e.g. 0, 1040, 1920, 1080 gives a 1920 by
	 * 40 rectangle.
	 */
	public Rectangle getTaskBarRect()
	{
		if(taskBarRect == null)
		{
			int x = getTaskbarRect(0);
			int y = getTaskbarRect(1);
			int width = getTaskbarRect(2) - x;
			int height = getTaskbarRect(3) - y;
			taskBarRect = new Rectangle(x, y, width, height);
			return taskBarRect;
		} else
		{
			return taskBarRect;
		}
	}

	public int getPixelPoint(int pixels)
	{
		// Scales the pixel count by 1.3 and rounds up, e.g. 10 gives 13.
		return (int)Math.ceil((double)pixels * 1.3);
	}

	public Dimension getMenuBarDimensions()
	{
		// The native results for selectors 1 and 2 become the width and height; the three methods
		// below follow the same pattern.
		return new Dimension(getMenuBarDimensions(1), getMenuBarDimensions(2));
	}

	public Dimension getMouseMovementForDoubleClick()
	{
		return new Dimension(getMaxDistanceForDoubleClick(1), getMaxDistanceForDoubleClick(2));
	}

	public Dimension getMouseMovementForDrag()
	{
		return new Dimension(getMaxDistanceForDrag(1), getMaxDistanceForDrag(2));
	}

	public Dimension getScrollBarDimensions()
	{
		return new Dimension(getScrollBarDimensions(1), getScrollBarDimensions(2));
	}
	
	/*
	 * The return value from the native call is a 0x00bbggrr integer;
	 * each color component is taken from its own byte.
	 */

	public Color getWindowBkColor()
	{
		// For example, 0x00FF8040 decodes to red 0x40, green 0x80 and blue 0xFF.
		int rgb = getWindowBackgroundColor();
		Color c;

		if(rgb != 0)
		{
			int red = rgb & 0xFF;			//lowest byte
			int green = (rgb >> 8) & 0xFF;	//second byte
			int blue = (rgb >> 16) & 0xFF;	//third byte
			c = new Color(red, green, blue);
		} else //should only get to here when getWindowBackgroundColor returns 0
		{
			c = new Color(0, 0, 0);  //return black
		}
		return (c);
	}

	public boolean isHighConstrastFlagSet()
	{
		return isHighContrastTheme();
	}

}

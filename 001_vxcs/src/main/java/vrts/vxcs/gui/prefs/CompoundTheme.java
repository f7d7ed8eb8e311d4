/*
 * Turns a color bundle plus a font bundle into a MetalTheme for Swing. The constructor swaps null
 * bundles for DefaultColorBundle and DefaultFontBundle, then casts the color bundle to
 * SimpleColorBundle or UnsimpleColorBundle according to isSimple. Each color role then branches on
 * simp: a simple bundle maps its six primary and secondary colors onto the roles, an unsimple one
 * supplies each role directly. Fonts come from the font bundle in both modes, and several roles
 * are fixed to black or white.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalTheme;

/**
 * This object represents a full metal theme, and can thus be used for updating
 * the UI. It is specified as a combination of a color bundle and a font bundle.
 * Any nulls passed in will be replaced with defaults, which are:
 * DefaultColorBundle, and DefaultFontBundle.
 */
public class CompoundTheme extends MetalTheme {
  FontBundle fonts;
  ColorBundle colors;
  SimpleColorBundle sCol = null;
  UnsimpleColorBundle usCol = null;
  /**
   * Chooses which of sCol and usCol the getters read; the constructor sets only the one matching
   * this flag.
   */
  boolean simp;

  public CompoundTheme(ColorBundle cb, FontBundle fb) {
    super();
    colors = (cb != null) ? cb : new DefaultColorBundle();
    fonts = (fb != null) ? fb : new DefaultFontBundle();
    // isSimple must agree with the bundle's real class, or the cast below throws
    // ClassCastException.
    simp = colors.isSimple();
    if (simp)
      sCol = (SimpleColorBundle) colors;
    else
      usCol = (UnsimpleColorBundle) colors;
  }

  public String getName() {
    // With the default font bundle this yields the color name followed by " Large".
    return colors.getColorName() + " " + fonts.getFontName();
  }

  // //////////////////////////////////////////////////////////////
  // Accessors
  // //////////////////////////////////////////////////////////////
  public ColorBundle getColors() {
    return colors;
  }

  public FontBundle getFonts() {
    return fonts;
  }

  public boolean equals(CompoundTheme ct) {
    // Compares only the classes of the two bundles, so two themes built from fresh instances of
    // the same bundle classes are equal.
    if (ct == null)
      return false;
    if (!ct.getColors().getClass().equals(colors.getClass()))
      return false;
    if (!ct.getFonts().getClass().equals(fonts.getClass()))
      return false;
    return true;
  }

  // //////////////////////////////////////////////////////////////
  // Colors for use in the theme
  // //////////////////////////////////////////////////////////////

  protected ColorUIResource getPrimary1() {
    // The six MetalTheme base colors come straight from the simple bundle's palette.
    return sCol.getPrimary1();
  }

  protected ColorUIResource getPrimary2() {
    return sCol.getPrimary2();
  }

  protected ColorUIResource getPrimary3() {
    return sCol.getPrimary3();
  }

  protected ColorUIResource getSecondary1() {
    return sCol.getSecondary1();
  }

  protected ColorUIResource getSecondary2() {
    return sCol.getSecondary2();
  }

  protected ColorUIResource getSecondary3() {
    return sCol.getSecondary3();
  }

  // ////////////////////////////////////////////////////////////
  // Abstract Color methods for subclasses
  // ////////////////////////////////////////////////////////////
  public ColorUIResource getFocusColor() {
    // In simple mode focus and desktop both use primary2; in unsimple mode focus reuses the
    // bundle's desktop color.
    return (simp) ? sCol.getPrimary2() : usCol.getDesktopColor();
  }

  public ColorUIResource getDesktopColor() // This is the behind-all-
      // windows color.
  {
    return (simp) ? sCol.getPrimary2() : usCol.getDesktopColor();
  }

  public ColorUIResource getControl() {
    // In simple mode control, control shadow and dark shadow use secondary3, secondary2 and
    // secondary1 in turn; the primary control roles below use primary3, primary2 and primary1 in
    // the same order.
    return (simp) ? sCol.getSecondary3() : usCol.getControl();
  }

  public ColorUIResource getControlShadow() {
    return (simp) ? sCol.getSecondary2() : usCol.getControlShadow();
  }

  public ColorUIResource getControlDarkShadow() {
    return (simp) ? sCol.getSecondary1() : usCol.getControlDarkShadow();
  }

  public ColorUIResource getControlInfo() {
    // Always black whatever the bundle, and in simple mode control text goes through this.
    return getBlack();
  }

  public ColorUIResource getControlHighlight() {
    return (simp) ? getWhite() : usCol.getControlHighlight();
  }

  public ColorUIResource getControlDisabled() {
    return (simp) ? sCol.getSecondary2() : usCol.getControlDisabled();
  }

  public ColorUIResource getPrimaryControl() {
    return (simp) ? sCol.getPrimary3() : usCol.getPrimaryControl();
  }

  public ColorUIResource getPrimaryControlShadow() {
    return (simp) ? sCol.getPrimary2() : usCol.getPrimaryControlShadow();
  }

  public ColorUIResource getPrimaryControlDarkShadow() {
    return (simp) ? sCol.getPrimary1() : usCol.getPrimaryControlDarkShadow();
  }

  public ColorUIResource getPrimaryControlInfo() {
    return getBlack();
  }

  public ColorUIResource getPrimaryControlHighlight() {
    return getWhite();
  }

  public ColorUIResource getSystemTextColor() {
    return (simp) ? sCol.getPrimary1() : usCol.getSystemTextColor();
  }

  public ColorUIResource getControlTextColor() {
    // In simple mode getHighlightedTextColor calls this, which calls getControlInfo, so both end
    // up black.
    return (simp) ? getControlInfo() : usCol.getControlTextColor();
  }

  public ColorUIResource getInactiveControlTextColor() {
    // Follows getControlDisabled, so in simple mode it is secondary2.
    return getControlDisabled();
  }

  public ColorUIResource getInactiveSystemTextColor() {
    return (simp) ? sCol.getSecondary2() : usCol.getInactiveSystemTextColor();
  }

  public ColorUIResource getUserTextColor() {
    return getBlack();
  }

  public ColorUIResource getTextHighlightColor() {
    return (simp) ? sCol.getPrimary3() : usCol.getTextHighlightColor();
  }

  public ColorUIResource getHighlightedTextColor() {
    return (simp) ? getControlTextColor() : usCol.getHighlightedTextColor();
  }

  public ColorUIResource getWindowBackground() {
    return (simp) ? getWhite() : usCol.getWindowBackground();
  }

  public ColorUIResource getWindowTitleBackground() {
    return (simp) ? sCol.getPrimary3() : usCol.getWindowTitleBackground();
  }

  public ColorUIResource getWindowTitleForeground() {
    return getBlack();
  }

  public ColorUIResource getWindowTitleInactiveBackground() {
    return (simp) ? sCol.getSecondary3() : usCol
        .getWindowTitleInactiveBackground();
  }

  public ColorUIResource getWindowTitleInactiveForeground() {
    return getBlack();
  }

  public ColorUIResource getMenuBackground() {
    return (simp) ? sCol.getSecondary3() : usCol.getMenuBackground();
  }

  public ColorUIResource getMenuForeground() {
    return (simp) ? getBlack() : usCol.getMenuForeground();
  }

  public ColorUIResource getMenuSelectedBackground() {
    // Goes through getPrimary2, which gives the same color as sCol.getPrimary2.
    return (simp) ? getPrimary2() : usCol.getMenuSelectedBackground();
  }

  public ColorUIResource getMenuSelectedForeground() {
    // Equals the menu foreground in both modes.
    return getMenuForeground();
  }

  public ColorUIResource getMenuDisabledForeground() {
    // Follows the control shadow: secondary2 in simple mode.
    return getControlShadow();
  }

  public ColorUIResource getSeparatorBackground() {
    return getWhite();
  }

  public ColorUIResource getSeparatorForeground() {
    // Separator and accelerator foregrounds follow the system text color, which is primary1 in
    // simple mode.
    return getSystemTextColor();
  }

  public ColorUIResource getAcceleratorForeground() {
    return getSystemTextColor();
  }

  public ColorUIResource getAcceleratorSelectedForeground() {
    return getBlack();
  }

  // //////////////////////////////////////////////////////////////
  // Return the appropriate fonts
  // //////////////////////////////////////////////////////////////
  public FontUIResource getControlTextFont() {
    return fonts.controlFont();
  }

  public FontUIResource getSystemTextFont() {
    return fonts.systemFont();
  }

  public FontUIResource getUserTextFont() {
    return fonts.userFont();
  }

  public FontUIResource getMenuTextFont() {
    // Menus share the control font; emphasis text shares the window title font, and sub text uses
    // the small font.
    return fonts.controlFont();
  }

  public FontUIResource getWindowTitleFont() {
    return fonts.windowTitleFont();
  }

  public FontUIResource getEmphasisTextFont() {
    return fonts.windowTitleFont();
  }

  public FontUIResource getSubTextFont() {
    return fonts.smallFont();
  }

  // ///////////////////////////////////////////////////////////////
  // Misc Object methods
  // ///////////////////////////////////////////////////////////////
  public String toString() {
    return "CompoundTheme[" + this.getName() + "]";
  }
}

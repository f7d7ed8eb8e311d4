/*
 * Supplies the "big" set of five UI fonts, each read once in the constructor through
 * GuiUtil.getFontUIResourceFromProps with size key "big". Every accessor returns the same instance
 * each time.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.FontUIResource;

import vrts.vxcs.gui.util.GuiUtil;

class BigFontBundle implements FontBundle {

  /**
   * Returned by getFontName, which CompoundTheme.getName appends after the color name; getName
   * instead gives the localized label.
   */
  public static final String BIG_FONT_NAME = "Big";

  private final FontUIResource controlFont, systemFont, windowTitleFont,
      userFont, smallFont;

  public BigFontBundle() {
    controlFont = GuiUtil.getFontUIResourceFromProps("controlfont", "big");
    systemFont = GuiUtil.getFontUIResourceFromProps("systemfont", "big");
    windowTitleFont = GuiUtil.getFontUIResourceFromProps("windowtitlefont",
        "big");
    userFont = GuiUtil.getFontUIResourceFromProps("userfont", "big");
    smallFont = GuiUtil.getFontUIResourceFromProps("smallfont", "big");

  }

  public String getName() {
    return GuiUtil.getLocalString("pref.bigfont");
  }

  public FontUIResource controlFont() {
    return controlFont;
  }

  public FontUIResource systemFont() {
    return systemFont;
  }

  public FontUIResource windowTitleFont() {
    return windowTitleFont;
  }

  public FontUIResource userFont() {
    return userFont;
  }

  public FontUIResource smallFont() {
    return smallFont;
  }

  public String toString() {
    return getName();
  }

  public String getFontName() {
    return BIG_FONT_NAME;
  }
}

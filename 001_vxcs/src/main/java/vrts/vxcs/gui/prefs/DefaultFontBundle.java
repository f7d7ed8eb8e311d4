/*
 * Supplies the default set of five UI fonts, each read once in the constructor through
 * GuiUtil.getFontUIResourceFromProps with size key "default"; every accessor returns the same
 * instance. CompoundTheme falls back to this bundle when given a null font bundle.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.FontUIResource;

import vrts.vxcs.gui.util.GuiUtil;

class DefaultFontBundle implements FontBundle {

  /**
   * Returned by getFontName and shown in CompoundTheme.getName, while the properties are read with
   * the key "default".
   */
  public static final String DEF_FONT_NAME = "Large";

  private final FontUIResource controlFont, systemFont, windowTitleFont,
      userFont, smallFont;

  public DefaultFontBundle() {
    controlFont = GuiUtil.getFontUIResourceFromProps("controlfont", "default");
    systemFont = GuiUtil.getFontUIResourceFromProps("systemfont", "default");
    windowTitleFont = GuiUtil.getFontUIResourceFromProps("windowtitlefont",
        "default");
    userFont = GuiUtil.getFontUIResourceFromProps("userfont", "default");
    smallFont = GuiUtil.getFontUIResourceFromProps("smallfont", "default");

  }

  public String getName() {
    return GuiUtil.getLocalString("prefs.deffont");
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
    return DEF_FONT_NAME;
  }
}

/*
 * A font bundle whose five fonts are each loaded once, when an instance is built, from GUI
 * properties for the "small" variant, and are then returned unchanged by the accessors.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.FontUIResource;

import vrts.vxcs.gui.util.GuiUtil;

class SmallFontBundle implements FontBundle {
    public static final String SMALL_FONT_NAME = "Small";

    /**
     * Each field passes its font role key and the variant "small" to GuiUtil. The display name
     * comes from a localized string, while getFontName returns the fixed SMALL_FONT_NAME.
     */
    private final FontUIResource controlFont = GuiUtil.getFontUIResourceFromProps("controlfont", "small");
    private final FontUIResource systemFont = GuiUtil.getFontUIResourceFromProps("systemfont", "small");
    private final FontUIResource windowTitleFont = GuiUtil.getFontUIResourceFromProps("windowtitlefont", "small");
    private final FontUIResource userFont = GuiUtil.getFontUIResourceFromProps("userfont", "small");
    private final FontUIResource smallFont = GuiUtil.getFontUIResourceFromProps("smallfont", "small");

    public String getName() {
	return GuiUtil.getLocalString("pref.smallfont");
    }
    
    public FontUIResource controlFont() { return controlFont; }
    public FontUIResource systemFont() { return systemFont; }
    public FontUIResource windowTitleFont() { return windowTitleFont; }
    public FontUIResource userFont() { return userFont; }
    public FontUIResource smallFont() { return smallFont; }

    public String toString() { return getName(); }

	public String getFontName() {
		return SMALL_FONT_NAME;
	}
}

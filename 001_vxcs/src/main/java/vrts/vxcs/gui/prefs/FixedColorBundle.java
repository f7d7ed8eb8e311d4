package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

import vrts.vxcs.gui.util.GuiUtil;

/**
 * A predefined color scheme: the name stored in the preferences, the resource key of the name
 * shown, and six colours. The three primary colours (dark to light) tint selections, title bars
 * and focus, the three secondary ones shade the controls.
 */
abstract class FixedColorBundle extends SimpleColorBundle {
    /**
     * Not translated, so a saved scheme is found in any locale.
     */
    private final String colorName;
    private final String nameKey;
    /**
     * Order matters: 1 is the darkest and 3 the lightest, and subclasses pass them in that order.
     */
    private final ColorUIResource primary1, primary2, primary3;
    private final ColorUIResource secondary1, secondary2, secondary3;

    FixedColorBundle(String colorName, String nameKey,
                     ColorUIResource primary1, ColorUIResource primary2, ColorUIResource primary3,
                     ColorUIResource secondary1, ColorUIResource secondary2, ColorUIResource secondary3) {
        this.colorName = colorName;
        this.nameKey = nameKey;
        this.primary1 = primary1;
        this.primary2 = primary2;
        this.primary3 = primary3;
        this.secondary1 = secondary1;
        this.secondary2 = secondary2;
        this.secondary3 = secondary3;
    }

    /**
     * @return localized scheme name
     */
    public String getName() {
        // Looked up on every call rather than stored, so the name shown follows the current
        // language resources.
        return GuiUtil.getLocalString(nameKey);
    }

    public String getColorName() {
        return colorName;
    }

    public ColorUIResource getPrimary1() {
        return primary1;
    }

    public ColorUIResource getPrimary2() {
        return primary2;
    }

    public ColorUIResource getPrimary3() {
        return primary3;
    }

    public ColorUIResource getSecondary1() {
        return secondary1;
    }

    public ColorUIResource getSecondary2() {
        return secondary2;
    }

    public ColorUIResource getSecondary3() {
        return secondary3;
    }
}

package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

import vrts.vxcs.gui.util.GuiUtil;

/**
 * Predefined red color scheme: the three primary colours (dark to light) tint selections,
 * title bars and focus, the three secondary ones shade the controls.
 */
class RedColorBundle extends SimpleColorBundle {
    /**
     * scheme name stored in the preferences
     */
    public static final String NAME = "Red";

    private static final ColorUIResource primary1 = new ColorUIResource(128, 32, 32);
    private static final ColorUIResource primary2 = new ColorUIResource(191, 96, 96);
    private static final ColorUIResource primary3 = new ColorUIResource(240, 180, 180);
    private static final ColorUIResource secondary1 = new ColorUIResource(110, 90, 90);
    private static final ColorUIResource secondary2 = new ColorUIResource(170, 150, 150);
    private static final ColorUIResource secondary3 = new ColorUIResource(225, 212, 212);

    /**
     * @return localized scheme name
     */
    public String getName() {
        return GuiUtil.getLocalString("prefs.red");
    }

    public String getColorName() {
        return NAME;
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

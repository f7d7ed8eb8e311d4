package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

import vrts.vxcs.gui.util.GuiUtil;

/**
 * Predefined tan color scheme: the three primary colours (dark to light) tint selections,
 * title bars and focus, the three secondary ones shade the controls.
 */
class TanColorBundle extends SimpleColorBundle {
    /**
     * scheme name stored in the preferences
     */
    public static final String NAME = "Tan";

    private static final ColorUIResource primary1 = new ColorUIResource(128, 96, 64);
    private static final ColorUIResource primary2 = new ColorUIResource(191, 159, 118);
    private static final ColorUIResource primary3 = new ColorUIResource(230, 210, 180);
    private static final ColorUIResource secondary1 = new ColorUIResource(110, 100, 90);
    private static final ColorUIResource secondary2 = new ColorUIResource(170, 160, 145);
    private static final ColorUIResource secondary3 = new ColorUIResource(225, 215, 200);

    /**
     * @return localized scheme name
     */
    public String getName() {
        return GuiUtil.getLocalString("prefs.tan");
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

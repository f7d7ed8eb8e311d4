package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

import vrts.vxcs.gui.util.GuiUtil;

/**
 * Predefined yellow color scheme: the three primary colours (dark to light) tint selections,
 * title bars and focus, the three secondary ones shade the controls.
 */
class YellowColorBundle extends SimpleColorBundle {
    /**
     * scheme name stored in the preferences
     */
    public static final String NAME = "Yellow";

    private static final ColorUIResource primary1 = new ColorUIResource(153, 153, 51);
    private static final ColorUIResource primary2 = new ColorUIResource(204, 204, 102);
    private static final ColorUIResource primary3 = new ColorUIResource(255, 255, 153);
    private static final ColorUIResource secondary1 = new ColorUIResource(102, 102, 85);
    private static final ColorUIResource secondary2 = new ColorUIResource(170, 170, 140);
    private static final ColorUIResource secondary3 = new ColorUIResource(235, 235, 210);

    /**
     * @return localized scheme name
     */
    public String getName() {
        return GuiUtil.getLocalString("prefs.yellow");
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

package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

import vrts.vxcs.gui.util.GuiUtil;

/**
 * Default color scheme, the look and feel's own blue-grey one: the three primary colours (dark
 * to light) tint selections, title bars and focus, the three secondary ones shade the controls.
 * CompoundTheme falls back to it when given no bundle.
 */
class DefaultColorBundle extends SimpleColorBundle {
    /**
     * scheme name stored in the preferences
     */
    public static final String NAME = "Default";

    private static final ColorUIResource primary1 = new ColorUIResource(102, 102, 153);
    private static final ColorUIResource primary2 = new ColorUIResource(153, 153, 204);
    private static final ColorUIResource primary3 = new ColorUIResource(204, 204, 255);
    private static final ColorUIResource secondary1 = new ColorUIResource(102, 102, 102);
    private static final ColorUIResource secondary2 = new ColorUIResource(153, 153, 153);
    private static final ColorUIResource secondary3 = new ColorUIResource(204, 204, 204);

    /**
     * @return localized scheme name
     */
    public String getName() {
        return GuiUtil.getLocalString("prefs.defcolor");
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

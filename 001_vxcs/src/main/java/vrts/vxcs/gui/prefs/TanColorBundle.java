/*
 * Fixed tan colour scheme: it hands FixedColorBundle the name "Tan", the string "prefs.tan" and
 * six colours, each three running from dark to light.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

/**
 * Predefined tan color scheme.
 */
class TanColorBundle extends FixedColorBundle {
    TanColorBundle() {
        super("Tan", "prefs.tan",
              new ColorUIResource(128, 96, 64),
              new ColorUIResource(191, 159, 118),
              new ColorUIResource(230, 210, 180),
              new ColorUIResource(110, 100, 90),
              new ColorUIResource(170, 160, 145),
              new ColorUIResource(225, 215, 200));
    }
}

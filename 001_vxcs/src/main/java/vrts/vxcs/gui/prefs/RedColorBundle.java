/*
 * Fixed red colour scheme: it hands FixedColorBundle the name "Red", the string "prefs.red" and
 * six colours, each three running from dark to light.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

/**
 * Predefined red color scheme.
 */
class RedColorBundle extends FixedColorBundle {
    RedColorBundle() {
        super("Red", "prefs.red",
              new ColorUIResource(128, 32, 32),
              new ColorUIResource(191, 96, 96),
              new ColorUIResource(240, 180, 180),
              new ColorUIResource(110, 90, 90),
              new ColorUIResource(170, 150, 150),
              new ColorUIResource(225, 212, 212));
    }
}

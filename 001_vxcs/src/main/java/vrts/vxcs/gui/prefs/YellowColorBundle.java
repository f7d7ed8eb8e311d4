/*
 * Fixed yellow colour scheme: it hands FixedColorBundle the name "Yellow", the string
 * "prefs.yellow" and six colours, each three running from dark to light.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

/**
 * Predefined yellow color scheme.
 */
class YellowColorBundle extends FixedColorBundle {
    YellowColorBundle() {
        super("Yellow", "prefs.yellow",
              new ColorUIResource(153, 153, 51),
              new ColorUIResource(204, 204, 102),
              new ColorUIResource(255, 255, 153),
              new ColorUIResource(102, 102, 85),
              new ColorUIResource(170, 170, 140),
              new ColorUIResource(235, 235, 210));
    }
}

/*
 * Green scheme, stored as "Green" with name key prefs.green: the primary colours run from dark to
 * light green, and the secondary ones are grey-greens.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

/**
 * Predefined green color scheme.
 */
class GreenColorBundle extends FixedColorBundle {
    GreenColorBundle() {
        super("Green", "prefs.green",
              new ColorUIResource(51, 102, 51),
              new ColorUIResource(102, 153, 102),
              new ColorUIResource(153, 204, 153),
              new ColorUIResource(85, 102, 85),
              new ColorUIResource(153, 170, 153),
              new ColorUIResource(214, 228, 214));
    }
}

/*
 * Fixed grey colour scheme: it hands FixedColorBundle the name "Grey", the string "prefs.grey" and
 * six greys, each three running from dark to light.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

/**
 * Predefined grey color scheme.
 */
class GreyColorBundle extends FixedColorBundle {
    GreyColorBundle() {
        super("Grey", "prefs.grey",
              new ColorUIResource(68, 68, 68),
              new ColorUIResource(136, 136, 136),
              new ColorUIResource(204, 204, 204),
              new ColorUIResource(102, 102, 102),
              new ColorUIResource(153, 153, 153),
              new ColorUIResource(221, 221, 221));
    }
}

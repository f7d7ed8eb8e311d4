package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

/**
 * Default color scheme, the look and feel's own blue-grey one. CompoundTheme falls back to it
 * when given no bundle.
 */
class DefaultColorBundle extends FixedColorBundle {
    DefaultColorBundle() {
        // These are the six colours of Swing's DefaultMetalTheme. "Default" is the name kept in
        // the preferences.
        super("Default", "prefs.defcolor",
              new ColorUIResource(102, 102, 153),
              new ColorUIResource(153, 153, 204),
              new ColorUIResource(204, 204, 255),
              new ColorUIResource(102, 102, 102),
              new ColorUIResource(153, 153, 153),
              new ColorUIResource(204, 204, 204));
    }
}

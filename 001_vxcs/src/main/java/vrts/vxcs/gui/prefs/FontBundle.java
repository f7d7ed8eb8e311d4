package vrts.vxcs.gui.prefs;

import javax.swing.plaf.FontUIResource;

/**
 * A set of 5 Fonts for the GUI that are chosen together.
 */
interface FontBundle {

  // ////////////////////////////////////////////////////
  // Accessors
  // ////////////////////////////////////////////////////
  String getName();

  /**
   * CompoundTheme uses this for both control and menu text.
   */
  FontUIResource controlFont();

  FontUIResource systemFont();

  FontUIResource windowTitleFont();

  FontUIResource userFont();

  FontUIResource smallFont();

  /**
   * This method returns a String to be used in the GUI to specify that font.
   */

  String getFontName();
}

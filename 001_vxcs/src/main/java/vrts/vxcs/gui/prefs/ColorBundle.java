package vrts.vxcs.gui.prefs;

/**
 * A set of theme colors that can be chosen together.
 */
interface ColorBundle {
  // ////////////////////////////////////////////////////
  // Accessors
  // ////////////////////////////////////////////////////
  String getName();

  /**
   * This returns true if it is a Simple Color Bundle.
   */
  boolean isSimple();

  /**
   * This method returns a String to be used in the GUI to specify that color.
   */

  String getColorName();
}

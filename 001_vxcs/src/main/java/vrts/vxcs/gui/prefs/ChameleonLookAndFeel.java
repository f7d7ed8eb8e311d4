package vrts.vxcs.gui.prefs;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Simple subclass of metal look and feel to support recoloring a component and
 * all its subcomponents.
 */
public class ChameleonLookAndFeel extends MetalLookAndFeel {
  /**
   * Reinitializes the system color and component defaults from the current
   * theme.
   */
  public void recolor() {
    // Writes into the shared UIManager defaults, so components pick up the new colors only after
    // they update their UI.
    UIDefaults uiDefs = UIManager.getDefaults();
    initSystemColorDefaults(uiDefs);
    initComponentDefaults(uiDefs);
  }
}

/*
 * Base for color bundles that count as simple and show their name as their text; subclasses supply
 * the name and the six primary and secondary colors.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

abstract class SimpleColorBundle implements ColorBundle {
  public abstract String getName();
  
  public String toString() {
    return getName();
  }

  public boolean isSimple() {
    return true;
  }

  public abstract ColorUIResource getPrimary1();

  public abstract ColorUIResource getPrimary2();

  public abstract ColorUIResource getPrimary3();

  public abstract ColorUIResource getSecondary1();

  public abstract ColorUIResource getSecondary2();

  public abstract ColorUIResource getSecondary3();
}

/*
 * Callbacks for refreshing icon and font size and the look and feel.
 */
package vrts.vxcs.gui.prefs;

public interface IUpdatePrefs {
  void updateIconFontSize();

  void updateLnF();
}

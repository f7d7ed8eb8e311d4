package vrts.vxcs.gui.prefs;

/**
 * One tab of the preferences window, with its apply, cancel and init steps.
 */
public interface PrefsPanel {
    public String getTitle();

    /**
     * @return false if there was a problem with unsaved values.
     */
    public boolean apply();

    public void cancel();

    /**
     * Loads the panel's controls from the current preferences.
     */
    public void init();

    /**
     * Returns true if any unsaved values were changed after bringup, or after
     * the last successful apply().
     */
    public boolean hasUnsavedChanges();
}

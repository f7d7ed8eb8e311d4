/*
 * Builds one shared preferences window with tabs for look and feel, icons/fonts/colors and sound,
 * around a single PreviewDesktop that the first two tabs pass between them. getPrefsFrame creates
 * it lazily, resetTabs disables the sound tab when audio is not configured, and showPrefsFrame
 * re-initialises each panel before showing it. OK and Apply run checkWhichUpdateTOFire(true),
 * which compares the panel selections with the stored prefs, writes changed values, switches the
 * look and feel and then refreshes every registered listener component through updateListeners.
 * Cancel asks each panel to revert. The frame registers itself with Prefs and, as an IUpdatePrefs,
 * forwards refresh calls to its sound panel.
 */
package vrts.vxcs.gui.prefs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vrts.vxcs.gui.util.AppAudio;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

public class PrefsFrame extends JFrame implements ActionListener, IUpdatePrefs {
    private static final String ACT_OK        = "ok";
    private static final String ACT_APPLY     = "apply";
    private static final String ACT_CANCEL    = "cancel";

    /**
     * Lazily created singleton, assigned only in getPrefsFrame; the static resetTabs and
     * showPrefsFrame, and actionPerformed, reach the panels through it.
     */
    private static PrefsFrame    prefsFrame         = null;
    /**
     * Result of the last audio probe in resetTabs; when it is false, the sound tab is disabled.
     */
    public static boolean is_audioConfigured = false;

    public JTabbedPane tabs = new JTabbedPane();

    Prefs prefs = Prefs.getPrefs();
    LooknFeelPrefsPanel looknfeelPanel;
    SoundPrefsPanel soundPanel;
    IconFontPrefsPanel iconfontPanel;
    PreviewDesktop prevDesktop;
    /**
     * Default-color checkbox state, read once during construction and pushed to Prefs before the
     * first update pass.
     */
    private boolean defColorSelected;

    private PrefsFrame() {
        super(GuiUtil.getLocalString("prefs.title"));
        Prefs.getPrefs().register(this);

        if (PlatformSpec.isUnixPlat(PlatformSpec.LOCAL_SYS_OSNAME)) { // UNIX always uses the java look and feel
            prefs.setPref("lookandfeel", "java");
        }

	// The preview is non-focusable so keyboard focus stays on the tabs and buttons. One instance
	// is given to both the look-and-feel and the icon/font panels, and the tab listener below
	// decides which of them currently shows it.
	prevDesktop = new PreviewDesktop();
	prevDesktop.setFocusable(false);
	prevDesktop.transferFocus();

        looknfeelPanel = new LooknFeelPrefsPanel(prevDesktop);
        iconfontPanel = new IconFontPrefsPanel(prevDesktop);
        // The icon/font panel is told whether native look and feel is chosen before its state is
        // read below.
        iconfontPanel.updatePanelForNative(looknfeelPanel.isNativeSelected());
        soundPanel = new SoundPrefsPanel();
        defColorSelected = iconfontPanel.isdefColorBoxSet();
        prefs.setDefColorSelected(defColorSelected);
        // With false, both the icon and the theme paths are forced, so the stored icon size, look
        // and feel and theme are applied and all listeners are refreshed even when nothing
        // differs. This runs before any tab is added.
        checkWhichUpdateTOFire(false);

        // Seeds the preview with the panels' themes and look and feel, so showSample has values to
        // work with.
        prevDesktop.setCurrentTheme(iconfontPanel.getCurrentTheme());
        prevDesktop.setOriginalTheme(iconfontPanel.getOriginalTheme());
        prevDesktop.setLnF(looknfeelPanel.getCurrentLnF());

        if (!PlatformSpec.isUnixPlat(PlatformSpec.LOCAL_SYS_OSNAME)) { // No look and feel tab on UNIX
            tabs.addTab(looknfeelPanel.getTitle(), looknfeelPanel);
        }
        tabs.addTab(iconfontPanel.getTitle(), iconfontPanel);
        tabs.addTab(soundPanel.getTitle(), soundPanel);
        tabs.setSelectedIndex(0);
        tabs.setFocusable(true);

        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.setBorder(
                        BorderFactory.createEmptyBorder(0, 4, 0, 4));

        contentPane.add(tabs, BorderLayout.CENTER);
        contentPane.add(makeButtonPanel(), BorderLayout.SOUTH);
        setSize(GuiUtil.getSizeFromProp("prefsframe"));

        // Re-applies the current look and feel to the newly built component tree, since
        // checkWhichUpdateTOFire above may have switched it.
        SwingUtilities.updateComponentTreeUI(this);

	// Only one tab at a time holds the preview desktop. On UNIX, index 0 is the icon/font tab
	// because there is no look-and-feel tab. Elsewhere, 0 is look and feel and 1 is icon/font.
	// Selecting the sound tab leaves the preview where it was.
	tabs.addChangeListener(
        new ChangeListener() { 
            public void stateChanged(ChangeEvent e) { 
                if (PlatformSpec.isUnixPlat(PlatformSpec.LOCAL_SYS_OSNAME)) {
                    if (0 == tabs.getSelectedIndex()){
                        looknfeelPanel.removeDesktop();
                        iconfontPanel.addDesktop();
                        iconfontPanel.updatePanelForNative(looknfeelPanel.isNativeSelected());
                    }
                } else {
                    if (0 == tabs.getSelectedIndex()){
                        iconfontPanel.removeDesktop();
                        looknfeelPanel.addDesktop();
                    } else if (1 == tabs.getSelectedIndex()){
                        looknfeelPanel.removeDesktop();
                        iconfontPanel.addDesktop();
                        iconfontPanel.updatePanelForNative(looknfeelPanel.isNativeSelected());
                    }
                } 
            } 
        }); 

    }

    /**
     * Creates the frame on the first call, then probes audio and sets the window icon. Later calls
     * return the same instance without repeating either step.
     */
    public static PrefsFrame getPrefsFrame() {
        if (prefsFrame == null) {
            prefsFrame = new PrefsFrame();
            // resetTabs reads prefsFrame, so it must run after the assignment above or the
            // tab-disabling branch would be skipped.
            resetTabs();
            GuiUtil.setVCSFrameIcon(prefsFrame);
        }
        return prefsFrame;
    }

    public static void initPrefsFrame()
    {
	return;
    }

    /**
     * Probes audio support with a platform-specific check (AIX, Windows, or the general check). If
     * the frame exists and audio is missing, it disables the tab whose title matches the sound
     * panel's and selects tab 0. Called before the frame exists, it only updates the flag.
     */
    public static void resetTabs() {
	if ( PlatformSpec.isAixPlat(PlatformSpec.LOCAL_SYS_OSNAME) ) {
	    is_audioConfigured = PlatformSpec.isAudioConfigured();
        } else if ( PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME)) {
            is_audioConfigured = AppAudio.isAudioConfiguredWin();
	} else {
	    is_audioConfigured = AppAudio.isAudioConfigured();
        }

        if (PseudoLogger.isDebug())
	    System.out.println("AUDIO CONFIGURED = "+is_audioConfigured);

        if (prefsFrame != null && !is_audioConfigured && prefsFrame.soundPanel != null) {
            for (int i = 0; i < prefsFrame.tabs.getTabCount(); i++) {
                // Tabs are matched by title rather than by index because the missing look-and-feel
                // tab on UNIX shifts the positions.
                if (prefsFrame.tabs.getTitleAt(i).equals(prefsFrame.soundPanel.getTitle()))
                    prefsFrame.tabs.setEnabledAt(i, false); // Disable audio
                prefsFrame.tabs.setSelectedIndex(0);
                // Currently, Audio tab is added in the end
            }
        }
    }

    /**
     * Each panel's init runs on every show, not only on creation, and before the frame becomes
     * visible.
     */
    public static void showPrefsFrame() {
        getPrefsFrame();
        PrefsFrame.prefsFrame.looknfeelPanel.init();
        PrefsFrame.prefsFrame.soundPanel.init();
        PrefsFrame.prefsFrame.iconfontPanel.init();
        PrefsFrame.prefsFrame.setVisible(true);
    }

    /**
     * Right-aligns OK, Cancel and Apply behind horizontal glue, with 8-pixel struts between them.
     * Each button reaches actionPerformed through its action command.
     */
    private JComponent makeButtonPanel() {
        Box buttonBox = Box.createHorizontalBox();
        JPanel buttonPanel = new JPanel(new GridLayout(1, 1));
        buttonPanel.setBorder(
                        BorderFactory.createEmptyBorder(8, 8, 8, 0));
        buttonPanel.add(buttonBox);

        buttonBox.add(Box.createHorizontalGlue());

        JButton okButton = new JButton(GuiUtil.getLocalString("prefs.button.ok"));
        okButton.addActionListener(this);
        okButton.setActionCommand(ACT_OK);
        buttonBox.add(okButton);

        buttonBox.add(Box.createHorizontalStrut(8));

        JButton cancelButton = new JButton(GuiUtil.getLocalString("prefs.button.cancel"));
        cancelButton.addActionListener(this);
        cancelButton.setActionCommand(ACT_CANCEL);
        buttonBox.add(cancelButton);

        buttonBox.add(Box.createHorizontalStrut(8));

        JButton applyButton = new JButton(GuiUtil.getLocalString("prefs.button.apply"));
        applyButton.addActionListener(this);
        applyButton.setActionCommand(ACT_APPLY);
        buttonBox.add(applyButton);

        return buttonPanel;
    }

    /**
     * OK and Apply run the same sequence, and OK also hides the frame. Cancel reverts all three
     * panels and hides the frame without saving. Theme and icon changes are applied first, then
     * sound, and savePrefs runs last so it persists both.
     */
    public void actionPerformed(ActionEvent ae) {
        String action = ae.getActionCommand();

        if (ACT_OK.equals(action)) {
            prefsFrame.checkWhichUpdateTOFire(true);
            prefsFrame.soundPanel.apply();
            prefs.savePrefs();
            setVisible(false);
        } else if (ACT_APPLY.equals(action)) {
            prefsFrame.checkWhichUpdateTOFire(true);
            prefsFrame.soundPanel.apply();
            prefs.savePrefs();
        } else if (ACT_CANCEL.equals(action)) {
            prefsFrame.iconfontPanel.cancel();
            prefsFrame.looknfeelPanel.cancel();
            prefsFrame.soundPanel.cancel();
            setVisible(false);
        } else {
            Bug.test("PrefsFrame: unknown action: " + action);
        }
    }

    /**
     * Decides what changed and applies it. With type true, it compares the selected icon size,
     * color, default-color box and look and feel against the stored prefs. A different icon size
     * sets iconSize, and a difference in any of the other three sets theme. With type false, both
     * are forced true. Example: stored iconsize "16" and selected "24" with nothing else changed
     * applies only the icon path and calls updateListeners(true, false).
     */
    private void checkWhichUpdateTOFire(boolean type) {
        String s1, s2, s3;
        boolean iconSize = false;
        boolean theme = false;
        s1 = iconfontPanel.getSelectedIconSize();
        s2 = iconfontPanel.getSelectedColor();
        s3 = looknfeelPanel.getCurrentLnF();
        String fs1, fs2, fs3;
        fs1 = prefs.getPrefIconSize();
        fs2 = prefs.getPref ("fontcolor.color");
        fs3 = prefs.getPref ("lookandfeel");
        String defColor = prefs.getPref("setdefault.color");

        String s4;
        // The pref is kept as a string, so the checkbox state becomes "true" or "false" for the
        // equals comparison with setdefault.color.
        if(! iconfontPanel.isdefColorBoxSet()) {
            s4 = "false";
        } else {
            s4 = "true";
        }

        if(type){
            // Each stored value read above is dereferenced here, so all four prefs must be
            // present.
            if (!fs1.equals(s1)) {
                iconSize = true;
            }
            if (!fs2.equals(s2)) {
                theme = true;
            }
            if (!fs3.equals(s3)) {
                theme = true;
            } 
            if (!defColor.equals(s4)) { // For Setting default color settings
                theme = true;
            }
        } else {
            iconSize = true;
            theme = true;
        }

        CompoundTheme t = iconfontPanel.getCurrentTheme();

        // Icon-size path: stores the new size, pushes it to the shared IconTable, and records the
        // theme's font name when the theme has fonts.
        if(iconSize) {
            iconfontPanel.setTheme(t);

            IconTable iconTab;
            iconTab = IconTable.getIconTable();

            Prefs.getPrefs().setPref("iconsize", s1);
            iconTab.setIconSize(s1);

            FontBundle fontbndle = t.getFonts();
            if (fontbndle != null)
                Prefs.getPrefs().setPref( "fontcolor.font", fontbndle.getFontName());
        }

        if(theme) {
            // If switching to native fails, the method returns at once. No look-and-feel, color or
            // default-color prefs are written, listeners are not refreshed and the tooltip
            // selection is not applied, although an icon size handled above stays stored.
            if(looknfeelPanel.isNativeSelected()) {
                if (!GuiUtil.setNativeLF()) { // Check if native look and feel is set, before updating prefs
                    return;
                }
                prefs.setPref ("lookandfeel", "native");
            } else {
                GuiUtil.setMetalLF();
                prefs.setPref ("lookandfeel", "java");
            }
 
            ColorBundle colorbndle = t.getColors();
            if (colorbndle != null)
                Prefs.getPrefs().setPref("fontcolor.color", colorbndle.getColorName());

            iconfontPanel.setTheme(t);

            if (iconfontPanel != null) // For setting default color settings
            {
                String defString;
                if(iconfontPanel.isdefColorBoxSet()) {
                    defString = "true";
                } else {
                    defString = "false";
                }
                Prefs.getPrefs().setPref("setdefault.color", defString);
                Prefs.getPrefs().setDefColorSelected(iconfontPanel.isdefColorBoxSet());
            }

        }

        // Listeners are refreshed only when something changed, while the tooltip selection below
        // is applied on every pass that reaches it.
        if (iconSize || theme)
            updateListeners(iconSize, theme);


        iconfontPanel.applyToolTipSel();
    }

    /**
     * Refreshes shared UI state (tree profile, label font, help windows), then each registered
     * listener. Its component tree is rebuilt for the current look and feel and revalidated, and
     * IUpdatePrefs components get the callbacks matching the flags. An exception stops the loop at
     * that listener and is printed rather than propagated.
     */
    private void updateListeners(boolean fIconUpdate, boolean fThemeUpdate) {

        Prefs.updateTreeProfile();
        Prefs.updateLableFont();
        JavaHelpUtils.updateLnf();

        try {
            Enumeration e = Prefs.prefs.getListeners();

            while (e.hasMoreElements()) {
                // Every listener is cast to Component; a non-Component entry throws
                // ClassCastException, which the catch below absorbs.
                Component comp = (Component) (e.nextElement());
                if (comp != null) {
                    SwingUtilities.updateComponentTreeUI(comp);
                    comp.validate();

                    if(comp instanceof IUpdatePrefs) {
                        if (fIconUpdate)
                            ((IUpdatePrefs) comp).updateIconFontSize();
                        if (fThemeUpdate)
                            ((IUpdatePrefs) comp).updateLnF();
                    }
                }
            }
        } catch (Exception e) {
            if (PseudoLogger.isDebug())
                System.out.println("Null pointer exception" + e);
            e.printStackTrace();
        }
    }

    public void updateIconFontSize()
    {
	// The null check covers calls arriving before the constructor has created the sound panel,
	// since this frame registers with Prefs first.
	if ( soundPanel != null )
	    soundPanel.updateIconFontSize();
    }

    public void updateLnF()
    {
	if ( soundPanel != null )
	    soundPanel.updateLnF();
    }

    /**
     * Returns false while the look-and-feel panel has not been created yet.
     */
    public boolean isNativeSelected()
    {
	if ( looknfeelPanel != null )
	    return looknfeelPanel.isNativeSelected();
	return false;
    }

}

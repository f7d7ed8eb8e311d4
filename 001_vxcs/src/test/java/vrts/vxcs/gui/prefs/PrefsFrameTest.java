/*
 * Checks that the preferences window applies, saves and cancels colour, font and sound choices. A
 * Listener registered with Prefs counts how often followers are told of icon or font size and
 * look-and-feel changes. saved reads back .vxcsrc from the directory given by prefsDir, and choose
 * selects a bundle class in whichever combo box holds that kind of bundle. The single test depends
 * on order: the first Apply sets a baseline of counts, a second Apply with nothing changed must
 * not add to them, and OK after changes must add exactly one to each.
 */
package vrts.vxcs.gui.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static vrts.vxcs.gui.clustermon.GuiDriver.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

/** The preferences window: colour bundle, font and icon size, sounds; OK saves .vxcsrc and updates the windows. */
public class PrefsFrameTest {

	/**
	 * Set once before the test, and saved reads .vxcsrc from here.
	 */
	static File dir;

	/** A window that follows the preferences, as the monitor and the explorer do. */
	static class Listener extends JPanel implements IUpdatePrefs {
		int icons, themes;
		public void updateIconFontSize() { icons++; }
		public void updateLnF() { themes++; }
	}

	@BeforeClass
	public static void setUp() throws Exception {
		dir = prefsDir();
	}

	static Properties saved() throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(dir, ".vxcsrc"))) {
			p.load(in);
		}
		return p;
	}

	static void choose(PrefsFrame f, final Class<?> bundle) throws Exception {
		// Uses the colour combo box for a ColorBundle subclass and the font combo box otherwise,
		// matching a box by the type of its first item.
		final Class<?> kind = ColorBundle.class.isAssignableFrom(bundle) ? ColorBundle.class : FontBundle.class;
		final JComboBox box = find(f, JComboBox.class, b -> b.getItemCount() > 0 && kind.isInstance(b.getItemAt(0)));
		// Selects every index whose item is an instance of the class, and each selection runs on
		// the event thread.
		for (int i = 0; i < box.getItemCount(); i++)
			if (bundle.isInstance(box.getItemAt(i))) {
				final int n = i;
				onEdt(() -> box.setSelectedIndex(n));
			}
	}

	@Test
	public void okSavesColourFontIconSizeAndSoundAndUpdatesWindows() throws Exception {
		final Listener w = new Listener();
		Prefs.getPrefs().register(w);
		onEdt(() -> PrefsFrame.showPrefsFrame());
		final PrefsFrame f = PrefsFrame.getPrefsFrame();
		choose(f, SmallFontBundle.class);
		choose(f, YellowColorBundle.class);
		onEdt(() -> f.soundPanel.soundOnOff.setSelected(false));
		click(f, "apply");
		// The counts after the first Apply form the baseline, whether or not that Apply fired
		// updates.
		int icons = w.icons, themes = w.themes;

		// nothing changed: Apply saves but updates no window
		click(f, "apply");
		assertEquals(icons, w.icons);
		assertEquals(themes, w.themes);

		choose(f, GreenColorBundle.class);
		choose(f, DefaultFontBundle.class);
		onEdt(() -> f.soundPanel.soundOnOff.setSelected(true));
		click(f, "ok");
		assertFalse(f.isShowing());
		assertEquals(icons + 1, w.icons);
		assertEquals(themes + 1, w.themes);
		Properties p = saved();
		assertEquals("Green", p.getProperty("fontcolor.color"));
		// DefaultFontBundle is expected to be saved as Large, with an icon size of 24.
		assertEquals("Large", p.getProperty("fontcolor.font"));
		assertEquals("24", p.getProperty("iconsize"));
		assertEquals("on", p.getProperty("sound"));
		assertEquals("java", p.getProperty("lookandfeel"));

		// Cancel keeps the saved choice
		onEdt(() -> PrefsFrame.showPrefsFrame());
		choose(f, RedColorBundle.class);
		click(f, "cancel");
		assertEquals("Green", Prefs.getPrefs().getPref("fontcolor.color"));
		assertEquals("Green", saved().getProperty("fontcolor.color"));
		// Unregistering keeps the Listener from staying attached to the shared Prefs after the
		// test.
		Prefs.getPrefs().unregister(w);
	}
}

/*
 * Shows the help topic for a GUI component. showHelpFrame loads the "help" resource bundle for
 * GuiUtil.m_curr_locale into the shared m_helpres on first use. It then maps the component name to
 * a topic id and initializes the singleton VxHelpViewer with an installed .vxa archive before
 * displaying that topic. A failure at any stage returns quietly, printing a note only in debug
 * mode.
 */
package vrts.vxcs.gui.util;

import java.io.File;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import vrts.help.api.IVxHelp;
import vrts.help.viewer.VxHelpViewer;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/*
 * Shows help topics for gui components. A component gets no help
 * if there is no mapped entry for it in the help resource bundle.
 */
public class JavaHelpUtils {

    private static boolean createHelpResourceBundle() {
        try {
            // now resource bundle
            m_helpres = PropertyResourceBundle.getBundle("help", GuiUtil.m_curr_locale);
        } catch (MissingResourceException ex) {
            if (PseudoLogger.isDebug())
                System.err.println("help not available");
            return false;
        }

        return true;
    }

    /**
     * Returns null both when the bundle is not loaded and when the key is missing. Only
     * showHelpFrame loads the bundle, so calling this first yields null unless m_helpres was
     * assigned directly.
     */
    public static String getMapId(String comp) {
        String id;

        if (null == m_helpres) {
            if (PseudoLogger.isDebug()) System.out.println("Help ResourseBundle is not created");
            return null;
        }

        try {
            id = m_helpres.getString(comp);
        } catch (MissingResourceException e) {
            if (PseudoLogger.isDebug()) System.out.println("missing help id " + comp);
            return null;
        }
        return id;
    }

    public static void showHelpFrame(String compName) {
        // A failed load leaves m_helpres null, so each later call retries it.
        if (null == m_helpres && !createHelpResourceBundle()) {
            return;
        }

        String conmpId = getMapId(compName);
        if (null == conmpId) {
            return;
        }

        // The viewer is initialized on every call, but only after a topic id is found.
        if (!createHelpObjects()) {
            return;
        }

        VxHelpViewer.getInstance().setIcon(IconTable.getIconTable().getImageIcon("frameNT"));
        VxHelpViewer.getInstance().displayHelpTopic(conmpId);
        VxHelpViewer.getInstance().setLocation(200, 130);
        return;
    }

    private static boolean createHelpObjects() {
        try {
            IVxHelp h = VxHelpViewer.getInstance();

            // Uses the JVM default locale's language, not GuiUtil.m_curr_locale; with language
            // "fr" this looks for lib/help/VCS_Help_fr.vxa under the GUI install dir.
            String filename = "VCS_Help_" + java.util.Locale.getDefault().getLanguage() + ".vxa";
            String fullname = PrimeUtil.getGUIInstallDir() + File.separator + "lib" + File.separator + "help" + File.separator + filename;
            if (!(new File(fullname).exists())) // File does not exist, look for VCS_HElp.vxa.
            {
                // The generic archive's existence is not checked; initializeHelp receives it
                // either way.
                fullname = PrimeUtil.getGUIInstallDir() + File.separator + "lib" + File.separator + "help" + File.separator + "VCS_Help.vxa";
            }
            h.initializeHelp(fullname);
        } catch (Exception ex) {
            if (PseudoLogger.isDebug())
                System.out.println("Can not create help objects");
            return false;
        }

        return true;
    }

    public static void updateLnf() {
        VxHelpViewer.getInstance().updateUI();
    }

    public static ResourceBundle m_helpres;
}

package vrts.vxcs.studio.display;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.UIManager;

import vrts.vxcs.gui.splash.Splash;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.studio.display.configwizard.ConfigWizard;
import vrts.vxcs.studio.display.configwizard.OfflineSysWizard;
import vrts.vxcs.util.PlatformSpec;

/**
 * Startup class for the stand-alone CE app. Initializes some stuff and gets going ...
 *
 * We also handle multiple Windows here (ok Swing Frames but will always call them windows).
 *
 * @see ConfigWindow
 * @see Splash
 */

public class ConfigE {

    static public int windowsCount = 0;
    static public int width, height;
    static public Point position;

    private ConfigE() {}

    /*
     * Tooltip UI, icon size and default window size.
     */
    static {
        // Set in the static block so every window created afterwards uses the multi-line tooltip
        // UI and 16-pixel icons.
        UIManager.getDefaults().put("ToolTipUI", "vrts.vxcs.gui.widgets.MultiLineTipUI");
        IconTable.getIconTable().setIconSize("16");
        ConfigWizard.isConfigEditorInvocation = true;
        width  = GuiUtil.getOnlyHeightOrWidthFromProp("confige.width");
        height = GuiUtil.getOnlyHeightOrWidthFromProp("confige.height");
        position = new Point(0,0);
    }

    /**
     *  Main creator of a Single Window of CE
     */
    public static void createWindow() {

        if (PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME) ) {
            // Set LF to NT LF
            GuiUtil.setNativeLF();

        }

        Splash splashScreen = new Splash(getImageName() );
        splashScreen.setVisible(true);

        ConfigWindow configWindow = new ConfigWindow();
        OfflineSysWizard offlineSysWizard = new OfflineSysWizard(configWindow, configWindow.getCECmdOut(), configWindow.getClus());

        // Positioning the windows.
        configWindow.setSize(width,height);
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();

        // Each new window is offset 32 pixels from the last; e.g. the third window (count 2)
        // starts at (96, 114).
        position.x = windowsCount*32 + 32;
        position.y = windowsCount*32 + 50;

        if (position.x < 0)
            position.x = 0;
        // A window that would leave less than three quarters of its size on screen wraps back to
        // the left or top edge.
        if (position.x > ( screensize.width - width * 3/4) )
            position.x = 0;
        if (position.y < 0)
            position.y = 50;
        if (position.y > (screensize.height - height* 3/4) )
            position.y = 50;

        configWindow.setLocation(position.x, position.y);
        configWindow.setVisible(true);
        // Counted only once shown, so a cancelled wizard below must decrement again.
        windowsCount++;

        splashScreen.dispose();
        offlineSysWizard.setLocationRelativeTo(configWindow);
        offlineSysWizard.setWindowListener();
        // displays the wizard, user may then
        // cancel it, continue iwizard/NewGroup wizard
        offlineSysWizard.showWizard();

        // Cancelling the first wizard closes this window; if it was the only one, decrementCount
        // ends the application.
        if (offlineSysWizard.isCancelled()) {
            configWindow.dispose(); // user cancelled
            decrementCount();
        }
        else {
            // hand the selected file and new/existing choice to the config window
            configWindow.setOfflineInitialInfo(null, offlineSysWizard.getSelectedFile(), offlineSysWizard.isNewSelected());
            configWindow.checkForTypeDependencies();
            configWindow.makeImportedTypeFilesList();

            int result = DialogBox.showYesNo(configWindow, GuiUtil.getLocalString("configwizard.shouldstart.text"),
                                    GuiUtil.getLocalString("configwizard.shouldstart.title"));

            if (result == DialogBox.YES) {
                configWindow.showWizard();
            }
        }
    }

    // called when window is being closed, if count == 0
    // the app will be ended
    public static void decrementCount() {
        windowsCount--;
        // Reaching zero open windows exits the JVM, so every window close must call this exactly
        // once.
        if (windowsCount == 0 ) {
            System.exit(0);
        }
    }

    public static String getImageName() {
        String image;
        // Picks the 16-colour splash image on 8-bit displays and the 256-colour one otherwise.
        if (GuiUtil.in8BitMode())
            image = "vcsce_splash_16.gif";
        else
            image = "vcsce_splash_256.gif";
        return image;
    }

    /**
     *
     *@param     args   optional parameter
     */

    public static void main(String args[]) {
        createWindow();
    }

}

/*
 * Extends the Motif look and feel so that the file chooser, file view, option pane, tree, internal
 * frame and desktop icon keys get icons loaded from resources beside the Motif look-and-feel
 * class. The icon table is built once when the class loads, and initComponentDefaults lays it over
 * the parent's defaults. recolor re-applies system colors and component defaults, icons included,
 * to the defaults currently installed in UIManager.
 */
package vrts.vxcs.gui.prefs;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class MotifLnF extends MotifLookAndFeel {
    /**
     * Anchor class for the icon resource paths below; it stays null if the class cannot be loaded
     * by name.
     */
    static Class parent = null;
    static {
        try {
            parent = Class.forName("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        } catch (ClassNotFoundException e) {}
    }
    
    /**
     * Flat key/value pairs for UIDefaults.putDefaults: even slots are keys, odd slots are icons.
     * makeIcon returns a lazy value, so each image is read only when its key is first asked for.
     */
    static Object[] defaults = new Object[] {
        "FileChooser.newFolderIcon", LookAndFeel.makeIcon(parent, "icons/NewFolder.gif"),
        "FileChooser.upFolderIcon", LookAndFeel.makeIcon(parent, "icons/UpFolder.gif"),
        "FileChooser.homeFolderIcon", LookAndFeel.makeIcon(parent, "icons/HomeFolder.gif"),
        "FileChooser.detailsViewIcon", LookAndFeel.makeIcon(parent, "icons/DetailsView.gif"),
        "FileChooser.listViewIcon", LookAndFeel.makeIcon(parent, "icons/ListView.gif"),
        "FileView.directoryIcon", LookAndFeel.makeIcon(parent, "icons/Directory.gif"),
        "FileView.fileIcon", LookAndFeel.makeIcon(parent, "icons/File.gif"),
        "FileView.computerIcon", LookAndFeel.makeIcon(parent, "icons/Computer.gif"),
        "FileView.hardDriveIcon", LookAndFeel.makeIcon(parent, "icons/HardDrive.gif"),
        "FileView.floppyDriveIcon", LookAndFeel.makeIcon(parent, "icons/FloppyDrive.gif"),
        "InternalFrame.icon", LookAndFeel.makeIcon(parent, "icons/JavaCup.gif"),
        "OptionPane.errorIcon", LookAndFeel.makeIcon(parent, "icons/Error.gif"),
        "OptionPane.warningIcon", LookAndFeel.makeIcon(parent, "icons/Warn.gif"),
        "OptionPane.questionIcon", LookAndFeel.makeIcon(parent, "icons/Question.gif"),
        "OptionPane.informationIcon", LookAndFeel.makeIcon(parent, "icons/Inform.gif"),
        "Tree.openIcon", LookAndFeel.makeIcon(parent, "icons/TreeOpen.gif"),
        "Tree.closedIcon", LookAndFeel.makeIcon(parent, "icons/TreeClosed.gif"),
        "DesktopIcon.icon", LookAndFeel.makeIcon(parent, "icons/DesktopIcon.gif")
        };

    /**
     * Writes into UIManager.getDefaults() rather than a fresh table, so components see the new
     * values only after their UI is updated.
     */
    public void recolor()
    {
	initSystemColorDefaults(UIManager.getDefaults());
	initComponentDefaults(UIManager.getDefaults());
    }

    protected void initComponentDefaults(UIDefaults defaults)
    {
	// The parent runs first so the icon entries below replace its values for the same keys rather
	// than being replaced by them.
	super.initComponentDefaults(defaults);
	defaults.putDefaults(MotifLnF.defaults);
    }
}

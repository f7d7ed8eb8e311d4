/*
 * Motif look and feel subclass that lays a fixed set of icons over the Swing UI defaults. The
 * static block loads the MotifLookAndFeel class so that makeIcon can resolve the GIF paths
 * relative to it. The defaults array is initialised after that block, because static initialisers
 * run in textual order. initComponentDefaults lets Motif fill the table first, then overwrites
 * those keys with the array's icons. recolor reruns the system-color and component defaults on the
 * live UIManager table.
 */
package vrts.vxcs.gui.prefs;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Class to intialize mac specific ui on top of the Motif look and feel.
 */

public class MacLnF extends MotifLookAndFeel
{
    /**
     * Class that the icon resources are looked up against; it stays null if loading fails.
     */
    static Class parent;
    static {
        try {
	    parent = Class.forName("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
	}catch (ClassNotFoundException e) {
	}
    }

    public void recolor() {
       
        initSystemColorDefaults( UIManager.getDefaults());
        initComponentDefaults( UIManager.getDefaults() );

     }

    
    protected void initComponentDefaults(UIDefaults table) {
        super.initComponentDefaults(table);
        
        // Putting these after super means they replace Motif's entries for the same keys.
        table.putDefaults(defaults);
    }
    /**
     * Alternating key and value pairs, as putDefaults expects; makeIcon creates lazy values that
     * load each GIF relative to parent when first used.
     */
    static Object[] defaults = {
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
	"RadioButton.on",        LookAndFeel.makeIcon(parent, "icons/RadioButtonEnabledOn.gif" ),
	"RadioButton.off",       LookAndFeel.makeIcon(parent, "icons/RadioButtonEnabledOff.gif" ),
	"RadioButton.pressedOn",  LookAndFeel.makeIcon(parent, "icons/RadioButtonPressedOn.gif" ),
	"RadioButton.pressedOff", LookAndFeel.makeIcon(parent, "icons/RadioButtonPressedOff.gif" ),
	"RadioButton.disabledOn",  LookAndFeel.makeIcon(parent, "icons/RadioButtonDisabledOn.gif" ),
	"RadioButton.disabledOff", LookAndFeel.makeIcon(parent, "icons/RadioButtonDisabledOff.gif" ),
	"InternalFrame.closeIcon", LookAndFeel.makeIcon(parent, "icons/WindowCloseEnabled.gif"),
	"InternalFrame.maximizeIcon", LookAndFeel.makeIcon(parent, "icons/WindowZoomEnabled.gif"),
	"InternalFrame.iconifyIcon", LookAndFeel.makeIcon(parent, "icons/WindowMinimizeEnabled.gif"),
	"InternalFrame.closePressed", LookAndFeel.makeIcon(parent,"icons/WindowClosePressed.gif"),
	"InternalFrame.maximizePressed", LookAndFeel.makeIcon(parent,"icons/WindowZoomPressed.gif"),
	"InternalFrame.iconifyPressed", LookAndFeel.makeIcon(parent,"icons/WindowMinimizePressed.gif"),
	"InternalFrame.minimizeIcon", LookAndFeel.makeIcon(parent,"icons/WindowZoomEnabled.gif"),
	"InternalFrame.closeIcon", LookAndFeel.makeIcon(parent,"icons/WindowCloseEnabled.gif"),
        "Tree.expandedIcon", LookAndFeel.makeIcon( parent, "icons/TreeExpanded.gif" ),
        "Tree.collapsedIcon", LookAndFeel.makeIcon( parent, "icons/TreeCollapsed.gif" ),
	"Tree.darkExpandedIcon", LookAndFeel.makeIcon( parent, "icons/TreeExpandedPressed.gif"),
        "Tree.darkCollapsedIcon", LookAndFeel.makeIcon( parent, "icons/TreeCollapsedPressed.gif"),
    };    

}

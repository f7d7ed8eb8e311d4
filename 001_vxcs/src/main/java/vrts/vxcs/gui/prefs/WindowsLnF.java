/*
 * Extends the Windows look and feel and replaces its defaults with values taken from the desktop
 * through SystemProperties. initComponentDefaults first lets the parent fill the table, then
 * overwrites the icon entries from the static defaults array, then, if the native library loaded,
 * applies the caret rate, fonts, tree row height and menu margin in loadWindowsDefaults. Later
 * puts overwrite earlier ones, so this order decides which value wins. recolor replays the color
 * and component setup against the UIDefaults table that UIManager currently holds.
 */
package vrts.vxcs.gui.prefs;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class WindowsLnF extends WindowsLookAndFeel {

	/**
	 * Class used to resolve the icon paths below; it stays null if the lookup fails.
	 */
	static Class parent;
	private int MINIMUM_ROW_HEIGHT = 16;
	private int CARET_BLINK_RATE_NONE = -1;

	static {
		try {
			parent = Class.forName("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (ClassNotFoundException e) {}
	}

	/**
	 * Key and value pairs for putDefaults; makeIcon returns a lazy value, so each image loads from
	 * parent's resources only when first used.
	 */
	static Object[] defaults = {
			/* File chooser icons */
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
 
			"OptionPane.errorIcon"      , LookAndFeel.makeIcon(parent, "icons/Error.gif"),
			"OptionPane.warningIcon"    , LookAndFeel.makeIcon(parent, "icons/Warn.gif"),
			"OptionPane.questionIcon"   , LookAndFeel.makeIcon(parent, "icons/Question.gif"),
			"OptionPane.informationIcon", LookAndFeel.makeIcon(parent, "icons/Inform.gif"),

			"Tree.openIcon",   LookAndFeel.makeIcon(parent, "icons/TreeOpen.gif"), 
			"Tree.closedIcon", LookAndFeel.makeIcon(parent, "icons/TreeClosed.gif"), 
			"Tree.leafIcon",   LookAndFeel.makeIcon(parent, "icons/TreeLeaf.gif")
		};

		public void recolor() {
			initSystemColorDefaults(UIManager.getDefaults());
			initComponentDefaults(UIManager.getDefaults());
		}

		/**
		 * Calls super first so that the icon entries and native values written afterwards replace
		 * the parent's entries rather than being replaced by them.
		 */
		protected void initComponentDefaults(UIDefaults table) {
			super.initComponentDefaults(table);
			table.putDefaults(defaults);
			SystemProperties p = SystemProperties.getSystemProperties();

			if(null == p)
				return;
			// if the native lib did not load, return without doing anything
			if(!p.m_lib_loaded){
				return;
			}else{
				loadWindowsDefaults(p,table);
			}
		}

		/**
		 * Catches only Error, such as UnsatisfiedLinkError from a native call; entries written
		 * before the failure stay in the table.
		 */
		public void loadWindowsDefaults( SystemProperties p,UIDefaults table)
		{
			try{

				int caretRate = p.getCaretRate();
				// A native rate of -1 becomes 0, which Swing's caret treats as not blinking.
				if (caretRate == CARET_BLINK_RATE_NONE)
					caretRate = 0;

				Integer rate = new Integer(caretRate);
				if (rate != null) {
					table.put("TextPane.caretBlinkRate", rate);
					table.put("PasswordField.caretBlinkRate", rate);
					table.put("TextField.caretBlinkRate", rate);
					table.put("EditorPane.caretBlinkRate", rate);
					table.put("TextArea.caretBlinkRate", rate);	
				}

				Font menuFont = p.getMenuFont();
				// Native font sizes are scaled by 1.3 and rounded up, e.g. 8 becomes 11; the same
				// scaling is applied to the tooltip and message box fonts below.
				double doubleSize = Math.ceil(menuFont.getSize() * 1.3);
				String menuName = menuFont.getName();
				// Names starting with either of these face names are replaced by Java's logical
				// SansSerif font.
				if (menuName.startsWith("MS Sans Serif") || menuName.startsWith("Microsoft Sans Serif")) {
					menuName = "SansSerif";
				}
				FontUIResource fui = new FontUIResource(menuName, menuFont.getStyle(), (int)doubleSize);
				table.put("Menu.font",fui);
				table.put("MenuItem.font",fui);
				table.put("MenuItem.acceleratorFont",fui);
				table.put("CheckBoxMenuItem.font",fui);

				Font f = p.getToolTipFont();
				doubleSize = Math.ceil(f.getSize() * 1.3);
				String toolName = f.getName();
				if (toolName.startsWith("MS Sans Serif") || toolName.startsWith("Microsoft Sans Serif")) {
					toolName = "SansSerif";
				}
				table.put("ToolTip.font", new FontUIResource(toolName, f.getStyle(), (int)doubleSize));

				f = p.getMessageBoxFont();
				doubleSize = Math.ceil(f.getSize() * 1.3);
				String messageName = f.getName();
				if (messageName.startsWith("MS Sans Serif") || messageName.startsWith("Microsoft Sans Serif")) {
					messageName = "SansSerif";
				}

				fui = new FontUIResource(messageName, f.getStyle(), (int)doubleSize);
				// Row height follows the scaled message box font but never drops below 16;
				// setViewFont repeats the same calculation.
				int treeRowHeight = (fui.getSize() > MINIMUM_ROW_HEIGHT) ? fui
						.getSize() : MINIMUM_ROW_HEIGHT;
				table.put("Tree.rowHeight", new Integer(treeRowHeight));

				// The message box font becomes both the general control font and the font for
				// text, table, tree and list views.
				setSystemFont(table, fui);
				setViewFont(table, fui);

				double newMB = p.getMenuBarDimensions().height * 1.3;
				// Half the scaled menu bar height minus the unscaled menu font size gives the top
				// and bottom inset, e.g. a height of 20 gives 26, halved to 13, minus 8 leaves 5.
				int diff = (int)((newMB)/2) - menuFont.getSize();
				Insets i = (Insets) table.get("Menu.margin");
				// If the table has no menu margin yet, a zero top and bottom with 2 on each side
				// is used as the base for the left and right values.
				if (i==null) i = new Insets(0,2,0,2);
				table.put("Menu.margin", new Insets(diff,i.left,diff,i.right));
			} catch (Error e) {
				e.printStackTrace();
			}

		}



		private void setSystemFont( UIDefaults table, Font fui )
		{


			// Stored under its own key as well as the standard component keys.
			table.put("OBGSystemFont",fui);

			table.put("Button.font", fui);
			table.put("CheckBox.font", fui);
			table.put("RadioButton.font", fui);
			table.put("ToggleButton.font", fui);
			// Progress bar text uses a plain font one point smaller, and cell spacing and length
			// are set to 0.
			table.put("ProgressBar.font",
					new Font(fui.getName(), Font.PLAIN, fui.getSize() - 1));
			table.put("ProgressBar.cellSpacing",new Integer(0));
			table.put("ProgressBar.cellLength",new Integer(0));
			table.put("Combobox.font", fui);
			table.put("DeskTopIcon.font", fui);
			table.put("TitledBorder.font", fui);
			table.put("Label.font", fui);
			table.put("TabbedPane.font", fui);
			table.put("CheckboxMenuItem.font",fui);
			table.put("RadioButtonMenuItem.font",fui);
			table.put("CheckboxItemAccelerator.font",fui);

			table.put("RadioButtonAccelerator.font",fui);
			table.put("InternalFrame.font",fui);
			table.put("Toolbar.font",fui);

		}

		/**
		 * loads the fonts that are used for viewing objects
		 */

		private void setViewFont(UIDefaults table, Font fui)
		{

			table.put("OBGViewFont",fui);
			table.put("TextField.font", fui);
			table.put("PasswordField.font", fui);
			table.put("TextArea.font", fui);
			table.put("TextPane.font", fui);
			table.put("EditorPane.font", fui);
			table.put("Table.font", fui);
			table.put("Tree.font", fui);
			table.put("TableHeader.font", fui);
			table.put("ComboBox.font", fui);
			table.put("List.font",fui);

			// Repeats the row-height rule so that setViewFont also sets a tree row height that
			// fits the font when used on its own.
			int treeRowHeight = (fui.getSize() > MINIMUM_ROW_HEIGHT) ? fui
					.getSize() : MINIMUM_ROW_HEIGHT;
					table.put("Tree.rowHeight", new Integer(treeRowHeight));
		}


		/**
		 * Removes the split pane border and derives the tabbed pane edge shades from UIManager's
		 * current tab background: the shadow is the same color, the dark shadow is two steps
		 * darker, and the light and highlight are one step brighter.
		 */
		private void loadWindowsTweaks(UIDefaults table){

			table.put("SplitPane.border", new BorderUIResource(new EmptyBorder(0,0,0,0)));

			Color splitColor = UIManager.getColor("TabbedPane.background");
			UIManager.getColor("TabbedPane.foreground");
			table.put("TabbedPane.shadow",new ColorUIResource(splitColor));
			table.put("TabbedPane.darkShadow",new ColorUIResource(splitColor.darker().darker()));
			table.put("TabbedPane.light",new ColorUIResource(splitColor.brighter()));
			table.put("TabbedPane.highlight",new ColorUIResource(splitColor.brighter()));

		}


	}

package vrts.vxcs.gui.help;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.prefs.PrefsFrame;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.studio.display.configwizard.ConfigWizard;
import vrts.vxcs.util.PrimeUtil;

/**
  * About VCS Dialog Box. 
  */
public class AboutBox extends JDialog implements ActionListener {
	
	/**
	 * Starts as the localized default name; the constructor replaces it when a non-null guiName is
	 * passed.
	 */
	String GUIName = GuiUtil.getLocalString("abox.guiname");
	JButton bOk;
	/**
	 * Optional cluster; when set, createlogoInfoPanel adds a line with its version.
	 */
	Cluster m_Cluster = null;

	/**
	 * Create the AboutBox
	 */
	public AboutBox(JFrame frame) {
		this(frame, null);
	}

	/**
	 * Create the AboutBox
	 */
	public AboutBox(JFrame frame, String guiName) {
		this(frame, guiName, null);
	}

	/**
	 * Create the AboutBox
	 */
	public AboutBox(JFrame frame, String guiName, Cluster cluster) {
		// The dialog is modal, so setVisible(true) in showBox blocks until the dialog is disposed.
		super(frame, true);
		m_Cluster = cluster;

		// set the title of the dialog
		setTitle(GuiUtil.getLocalString("help.aboutbox.title") + " " + 
		         ((guiName!=null)?guiName:GUIName));
		
		// The title above already chose between guiName and the default, so this only keeps the
		// field in step for later use.
		if (guiName != null) {
			GUIName = guiName;
		}
		

		init();

		// Closing by the window decoration must also unregister from Prefs, or Prefs would keep a
		// reference to a disposed dialog.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Prefs.getPrefs().unregister(AboutBox.this);
				AboutBox.this.dispose();
			}
		});

		// Handles Escape only while the dialog itself has key focus; the keyboard action
		// registered at the end of init covers the rest of the window.
		addKeyListener(
			new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						Prefs.getPrefs().unregister(
							(JDialog) e.getComponent());
						((JDialog) e.getComponent()).dispose();
					}
				}
			});
	}

	void init() {
		// Registration here is undone by every close path: actionPerformed, windowClosing and the
		// Escape listener.
		Prefs.getPrefs().register(this);
		GuiUtil.setVCSDialogIcon(this);
		// A 24 icon size with the native look not selected picks the larger size property;
		// cretaeTopImagePanel tests the same condition to choose its image.
		if (Prefs.getPrefs().getPrefIconSize().equals("24") && ! PrefsFrame.getPrefsFrame().isNativeSelected()) {
			setSize(GuiUtil.getSizeFromProp("aboutdlg.big"));
		} else {
			setSize(GuiUtil.getSizeFromProp("aboutdlg"));
		}
		Container mainPanel = getContentPane();
		mainPanel.setLayout(new BorderLayout());
		// Nesting: westPane holds the top image (North) and this pane (Center); this pane holds
		// the content panel (Center) and the OK row (South).
		InsetPanel centeralPane = new InsetPanel(2, 0, 2, 2);
		centeralPane.setLayout(new BorderLayout());
		InsetPanel cpane = createCenteralPanel();
		centeralPane.add("Center", cpane);
		if (Prefs.isdefColorSelected) {
			centeralPane.setBackground(Prefs.getBgColor());
		}else {
			centeralPane.setBackground(Color.white);
		}

		InsetPanel okptg = new InsetPanel(0, 0, 10, 26);
		okptg.setLayout(new FlowLayout(FlowLayout.RIGHT));

		bOk = new JButton(GuiUtil.getLocalString("clogin.ok"));
		bOk.addActionListener(this);
		bOk.setFocusable(true);
		bOk.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("clogin.ok"));
		if (Prefs.isdefColorSelected) {
			okptg.setBackground(Prefs.getBgColor());
		}else
			okptg.setBackground(Color.white);
		
		bOk.requestFocus(true);
		bOk.requestFocus();
		okptg.add(bOk);
		centeralPane.add("South", okptg);

		// westPane becomes the only child of the content pane, so it fills the whole dialog.
		InsetPanel westPane = new InsetPanel(0, 0, 0, 0);
		westPane.setLayout(new BorderLayout());
		InsetPanel topImagePtg = cretaeTopImagePanel();
		westPane.add("North", topImagePtg);
		westPane.add("Center", centeralPane);

		mainPanel.add("Center", westPane);

		// Escape anywhere in the focused window clicks OK, so it follows the same
		// unregister-and-dispose path as the button.
		centeralPane.registerKeyboardAction(
			new CancelAction(),
			"EscapeKey",
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Delegates to the OK button so Escape and OK share a single close path.
	 */
	private class CancelAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			bOk.doClick();
		}
	}

	private InsetPanel createWestImagePanel() {
		InsetPanel imagePtg = new InsetPanel(0, 20, 0, 0);
		imagePtg.setLayout(new BorderLayout());
		JLabel lab = new JLabel(IconTable.getIconTable().getImageIcon("about_VCS_leftpan"));
		imagePtg.add("Center", lab);
		return imagePtg;
	}

	/**
	 * The image is right-aligned in its label and placed West; this panel is always white,
	 * whatever the Prefs color.
	 */
	private InsetPanel cretaeTopImagePanel() {
		InsetPanel imagePtg = new InsetPanel(0, 18, 0, 0);
		imagePtg.setLayout(new BorderLayout());
		JLabel lab = null;
		 
		if (Prefs.getPrefs().getPrefIconSize().equals("24") && ! PrefsFrame.getPrefsFrame().isNativeSelected()) {
	        lab = new JLabel(IconTable.getIconTable().getImageIcon("about_VCS_leftpan_native"), JLabel.RIGHT);
		} else {
			lab = new JLabel(IconTable.getIconTable().getImageIcon("about_VCS_leftpan"), JLabel.RIGHT);
		}
		

		imagePtg.add("West", lab);
		imagePtg.setBackground(Color.WHITE);
		return imagePtg;
	}



	/**
	 * Centers the dialog on the screen.
	 */
	protected void centerOnScreen() {
		// recenter the dlg box on the screen
		Dimension scrSize = getToolkit().getScreenSize();
		// For a 1920x1080 screen and a 500x400 dialog the location is (960-250, 540-200) = (710,
		// 340); it relies on setSize having already run in init.
		int dlgMidX = scrSize.width / 2;
		int dlgMidY = scrSize.height / 2;

		Dimension size = getSize();
		setLocation(dlgMidX - (size.width / 2), dlgMidY - (size.height / 2));
	}

	/**
	 * Implement ActionListener interface.
	 */
	public void actionPerformed(ActionEvent e) {
		// Reached from the OK button and, through CancelAction, from Escape.
		Prefs.getPrefs().unregister(this);
		dispose();
	}
	

	/**
	 * Zero insets mean the dialog reserves no border space around its root pane when it is laid
	 * out.
	 */
	public Insets getInsets() {
		return new Insets(0, 0, 0, 0);
	}

	private InsetPanel createCenteralPanel() {
		InsetPanel centeralPanel = new InsetPanel(85, 0, 0, 20);
		centeralPanel.setLayout(new BorderLayout());
		InsetPanel infoPtg = createinfoPanel();
		centeralPanel.add("North", infoPtg);
		InsetPanel crpanel = createCopyRightPanel();
		centeralPanel.add("South", crpanel);
		InsetPanel txtPanel = createTextAreaScrollPane();
		centeralPanel.add("Center", txtPanel);
		if (Prefs.isdefColorSelected) {
			centeralPanel.setBackground(Prefs.getBgColor());
		}else {
			centeralPanel.setBackground(Color.white);
		}

		return centeralPanel;
	}
	private InsetPanel createTextAreaScrollPane(){
		InsetPanel panel = new InsetPanel(10,0,5,40);
		final String textAreaTitle = GuiUtil.getLocalString("aboutdlg.textareadescription");
		panel.setLayout(new BorderLayout());
		final JTextArea textArea = new JTextArea();
		GuiUtil.setI18nProp(textArea);

		// The text shown is the localized description and the abox.s4 string, joined by a newline.
		final String data = GuiUtil.getLocalString("aboutdlg.textareadescription")+"\n"+GuiUtil.getLocalString("abox.s4");
		textArea.setText(data);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setOpaque(true);
		// The text area can't take focus, so the focusable scroll pane and the OK button remain
		// the keyboard stops.
		textArea.setFocusable(false);
		textArea.transferFocusUpCycle();
		textArea.setEditable(false);
		textArea.getAccessibleContext().setAccessibleDescription(textAreaTitle);
		// The plain label font is skipped when ConfigWizard.isConfigEditorInvocation is set,
		// leaving the font set by setI18nProp.
		if(!ConfigWizard.isConfigEditorInvocation)
			textArea.setFont(Prefs.getLabelFont().deriveFont(Font.PLAIN ,Prefs.getLabelFont().getSize()));
		final JScrollPane areaScrollPane = new JScrollPane(textArea);
		areaScrollPane.setFocusable(true);
		panel.add("Center",areaScrollPane);
		if (Prefs.isdefColorSelected) {
			textArea.setBackground(Prefs.getBgColor());
			areaScrollPane.setBackground(Prefs.getBgColor());
			panel.setBackground(Prefs.getBgColor());
		}else {
			textArea.setBackground(Color.white);
			areaScrollPane.setBackground(Color.white);
			panel.setBackground(Color.white);
		}
	    // Moves the caret back to the start so the scroll pane opens at the top of the text and
	    // not at its end.
	    textArea.setCaretPosition(0);
		
		return panel;
	}
	private InsetPanel createinfoPanel() {
		InsetPanel infoPtg = new InsetPanel(10, 0, 0, 5);
		infoPtg.setLayout(new BorderLayout());
		InsetPanel infoTextPtg = createlogoInfoPanel();
		infoPtg.add("North", infoTextPtg);
		if (Prefs.isdefColorSelected) {
			infoPtg.setBackground(Prefs.getBgColor());
		}else {
			infoPtg.setBackground(Color.white);
		}
		return infoPtg;
	}

	private InsetPanel createCopyRightPanel() {
		InsetPanel copyRPanel = new InsetPanel(10, 0, 0, 5);
		
		if (Prefs.isdefColorSelected) {
			copyRPanel.setBackground(Prefs.getBgColor());
		}else {
			copyRPanel.setBackground(Color.white);
		}
		copyRPanel.setLayout(new BorderLayout());
		JTextArea ta = new JTextArea();
		// A disabled area can't be edited; setDisabledTextColor below keeps its text in the label
		// color so it isn't greyed out.
		ta.setEnabled(false); 
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
        ta.setBorder(BorderFactory.createEmptyBorder());
        ta.setFont(Prefs.getLabelFont());
        if(Prefs.isdefColorSelected){
            ta.setBackground(Prefs.getBgColor());
            	ta.setDisabledTextColor(Prefs.getLabelFgColor());
        }else{
            ta.setBackground(Color.white);
            	ta.setDisabledTextColor(Prefs.getLabelFgColor());
        }
        ta.setText(GuiUtil.getLocalString("abox.l"));
        ta.getAccessibleContext().setAccessibleDescription(ta.getText());
        copyRPanel.add(ta,BorderLayout.CENTER);    
        return copyRPanel;
	}

	private InsetPanel createlogoInfoPanel() {
		InsetPanel infolabelPtg = new InsetPanel(0,0,0,0);

		// Stays empty when PSTAMP is absent or blank; otherwise it becomes "<abox.s2>: <stamp>".
		// The empty string is still added below as a blank row.
		String leveLSt = "";
		if (GuiUtil.isStringPresent("PSTAMP")) {
			leveLSt = GuiUtil.getLocalString("PSTAMP");
			if (leveLSt.trim().length() == 0) {
				leveLSt = "";
			}else
				leveLSt = GuiUtil.getLocalString("abox.s2") + ": " + leveLSt;
		}

		Vector labelv = new Vector();
		labelv.add(GuiUtil.getLocalString("abox.s1"));
		labelv.add(leveLSt);
		labelv.add(GuiUtil.getLocalString("abox.s3"));
		if (m_Cluster != null) {

			// Inserted at index 2, so the order becomes s1, stamp, cluster version, s3.
			labelv.add(2, GuiUtil.getLocalString("abox.s5")+ PrimeUtil.getClusterVersion (m_Cluster) );

		}
		// One row more than the labels, e.g. 5 rows for 4 labels, which leaves an empty bottom
		// cell; 0 columns lets GridLayout derive the column count from the rows.
		infolabelPtg.setLayout(new GridLayout(labelv.size() + 1, 0));

		JLabel labs[] = new JLabel[labelv.size()];
		Font boldFont = Prefs.getLabelFont();

		for (int i = 0; i < labelv.size(); i++) {
			labs[i] = new JLabel(labelv.elementAt(i).toString());
			labs[i].setFont(boldFont);
			if (Prefs.isdefColorSelected) {
				labs[i].setBackground(Prefs.getBgColor());
			}else
				labs[i].setBackground(Color.white);
			infolabelPtg.add(labs[i]);
		}
		if (Prefs.isdefColorSelected) {
			infolabelPtg.setBackground(Prefs.getBgColor());
			} else {
			infolabelPtg.setBackground(Color.white);
			}
		return infolabelPtg;
	}


	/**
	 * Shows the about box.
	 */
	public static void showBox(JFrame frame) {
		showBox(frame, null, null);
	}
	// Shows the about box with the version of the given cluster.
	public static void showBox(JFrame frame, Cluster cluster) {
		showBox(frame, null, cluster);
	}

	public static void showBox(JFrame frame, String guiName) {
		showBox(frame, guiName, null);
	}
	
	/**
	 * Every showBox overload ends here, passing null for whichever of guiName and cluster it
	 * lacks.
	 */
	public static void showBox(JFrame frame, String guiName, Cluster cluster) {
		AboutBox ab = new AboutBox(frame, guiName, cluster);
		ab.centerOnScreen();
		ab.setVisible(true);
		ab.repaint();
	}

	public static void main(String argv[]) {

	}

	/**
	 * Splits data into chunks of at most col_len+1 characters, breaking at the last space in each
	 * chunk; the space itself is dropped.
	 */
	private static Vector getBrokenStrings(String data, int col_len) {

		Vector lindData = new Vector();

		int i = 0;
		// For "ab cd ef" with col_len 4 the chunk is "ab cd", its last space is at index 2, "ab"
		// is added and i becomes 3; the rest, "cd ef", fits in 5 and ends the loop.
		col_len = col_len + 1;
		while (true) {
			if (data.substring(i).length() <= col_len) {
				lindData.add(data.substring(i));
				break;
			}

			String tempData = data.substring(i, i + col_len);
			if (tempData.length() < col_len) {
				break;
			}
			int lastIndex = tempData.lastIndexOf(" ");
			if (lastIndex != -1) {
				lindData.add(tempData.substring(0, lastIndex));
				//We found our space, make our next substring after it
			} else {
				// With no space the whole chunk is kept; setting lastIndex to length-1 makes i
				// advance by the full chunk, so "abcdefgh" with col_len 2 gives "abc", "def",
				// "gh".
				lindData.add(tempData);
				// No space, continue right after the taken chunk
				lastIndex = tempData.length() - 1;
			}
			i = i + lastIndex + 1;
		}
		return lindData;
	}
}

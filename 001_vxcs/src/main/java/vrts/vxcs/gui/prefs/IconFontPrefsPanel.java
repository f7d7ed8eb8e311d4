/*
 * Builds a preferences tab where the user picks an icon size/font bundle and a color bundle,
 * previews them, and sets tooltip and default-color options. The constructor reads the stored
 * prefs into originalTheme through getColorFontIconSizePrefs and getColorDefaultPrefs and applies
 * that theme. Only then does it build the combo boxes, because createOptionPanel selects
 * originalTheme's bundles. A change in either combo box stores the selected font name in
 * fontInString and recomputes icon_size through selectIconSize. It then passes that size, the
 * theme built from the current selections and originalTheme to the shared PreviewDesktop. init
 * re-reads the prefs, resynchronizes the widgets, and hides the color row under a native look and
 * feel.
 */
package vrts.vxcs.gui.prefs;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.MultiLineTipUI;
import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PlatformSpec;

public class IconFontPrefsPanel extends JPanel {

    /**
     * Pref keys and values used with Prefs.getPrefs(); PREF_DEF_COLOR is stored as "true"/"false"
     * by setDefColorBox and PREF_TOOLTIP as "on"/"off" by applyToolTipSel.
     */
    public static final String PREF_COLOR = "fontcolor.color";
    public static final String PREF_FONT  = "fontcolor.font";
    public static final String PREF_LF    = "lookandfeel";
    public static final String PREF_LF_NATIVE = "native";
    public static final String PREF_LF_JAVA   = "java";
    public static final String PREF_DEF_COLOR = "setdefault.color";
    public static final String PREF_TOOLTIP = "tooltip";

    /**
     * Names compared with FontBundle.getFontName(); MEDIUM_FONT's value is "Large", which
     * selectIconSize maps to "24".
     */
    static final String SMALL_FONT  = "Small";
    static final String MEDIUM_FONT = "Large";
    static final String BIG_FONT    = "Big";
    /**
     * Theme built from the stored prefs; the combo boxes are initialised from it and the preview
     * receives it next to the current selection.
     */
    private CompoundTheme originalTheme ;

    private InsetPanel previewPanel = new InsetPanel (2, 5, 5, 5);
    private PreviewDesktop m_previewDesktop;
    JPanel labelPanel = new JPanel();
    private JComboBox colorBox;
    private JComboBox fontIconBox;
    private JLabel comboBoxLable;
    private JLabel fontIconBoxLable;
    private boolean setDefaultColor;
    /**
     * Text form of the default-color check box, kept in step by setDefColorBox and written back to
     * PREF_DEF_COLOR.
     */
    String setDefaultColorInString;
    JCheckBox defColorBox = null;
    private JCheckBox tooltipBox;
  
    private static ColorBundle[] allColors = Prefs.allColors;
    private static FontBundle[] allFonts   = Prefs.allFonts;

    /**
     * Name of the selected font bundle; selectIconSize derives icon_size from it, so it must be
     * set before that call.
     */
    String fontInString;
    /**
     * Icon size in pixels held as a string: "16", "24" or "32".
     */
    public String icon_size;

    /**
     * Panel for selecting icon size; icon color or icon font may be changed too.
     */
    public IconFontPrefsPanel (PreviewDesktop m_previewDesktop_a) {
	
        m_previewDesktop = m_previewDesktop_a;

	Prefs.getPrefs().register(this);
	
	this.setLayout(new BorderLayout());
	
        defColorBox = new JCheckBox(GuiUtil.getLocalString ("prefs.imageicon.defcolor"));
        defColorBox.setToolTipText(GuiUtil.getLocalString("prefs.imageicon.defcolor.tooltip"));
        tooltipBox = new JCheckBox(GuiUtil.getLocalString("prefs.showtip"), false );
        tooltipBox.setSelected(true);
        tooltipBox.setHorizontalAlignment(SwingConstants.CENTER);
        tooltipBox.setHorizontalTextPosition(SwingConstants.RIGHT);

	// Prefs are read first so originalTheme exists before setTheme applies it and before
	// createOptionPanel selects its bundles in the combo boxes.
	getColorFontIconSizePrefs();
	getColorDefaultPrefs();
	IconTable.getIconTable().setIconSize(icon_size);
	setTheme(originalTheme);
	previewPanel.setLayout(new BorderLayout());

        // On Unix the shared preview desktop is shown in this tab; LooknFeelPrefsPanel adds it on
        // other platforms.
        if (PlatformSpec.isUnixPlat(PlatformSpec.LOCAL_SYS_OSNAME)) {
            addDesktop();
        }	
	add(createOptionPanel(),BorderLayout.EAST);
	add(previewPanel, BorderLayout.CENTER);
	
	//set tooltips on/off
        MultiLineTipUI.getMLTUI().showToolTips(getToolTipPref());
	// The check box shows the state MultiLineTipUI reports after the pref is applied, replacing
	// the true set when it was created.
	tooltipBox.setSelected(MultiLineTipUI.getMLTUI().isToolTipOn());

    }

    /**
     * Creates an option pane, containing a combo box of available
     * colors, a combo box of available fonts / icon sizes, and the
     * tooltip and default color check boxes.
     */
    public InsetPanel createOptionPanel() {

	// Create "East" panel
        InsetPanel panel = new InsetPanel(0, 0, 20, 1);
        panel.setLayout(new BorderLayout());

        
        InsetPanel gridPanel = new InsetPanel(1, 1, 1, 1);
        gridPanel.setLayout(new GridBagLayout());
	
        InsetPanel defaultColorPanel = new InsetPanel(1, 1, 1, 1);
        InsetPanel tooltipPanel = new InsetPanel(1, 1, 1, 1);
        defaultColorPanel.setLayout(new BorderLayout());
        tooltipPanel.setLayout(new BorderLayout());

	// Some fields are set twice, and the later values (HORIZONTAL fill, weightx 1) are the ones in
	// effect; RELATIVE makes each label the next-to-last cell so the REMAINDER combo box ends the
	// row.
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(35, 5, 5, 5);
	constraints.weightx = 500;
	constraints.weighty = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth  = GridBagConstraints.RELATIVE;
     
     

	// Create Label for Combo Box
	comboBoxLable = new JLabel (GuiUtil.getLocalString ("prefs.imageicon.color"));
        comboBoxLable.setHorizontalAlignment(SwingConstants.RIGHT);
        gridPanel.add(comboBoxLable, constraints);

	
	
	// To deal with changes to the combo boxes later need a listener
	AbstractAction changeListener = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
		    fontInString = ( (FontBundle)fontIconBox.getSelectedItem() ).getFontName();
		    showSampleTheme();
		}
	    };

	// Layout components in middle left
        constraints.gridwidth  = GridBagConstraints.REMAINDER;
        

	// Create available colors combo box
	colorBox = new JComboBox(allColors);
        // Depends on getColorFontIconSizePrefs having set originalTheme; otherwise this call would
        // fail.
        colorBox.setSelectedItem(originalTheme.getColors());
	colorBox.addActionListener(changeListener);
	comboBoxLable.setLabelFor(colorBox);
	gridPanel.add (colorBox,constraints);
	
	
	
     	constraints.gridwidth  = GridBagConstraints.RELATIVE;
	// Create "Label for the font
	fontIconBoxLable = new JLabel();
        fontIconBoxLable.setHorizontalAlignment(SwingConstants.RIGHT);
        gridPanel.add(fontIconBoxLable, constraints);
	
	// Create available font combo box
	constraints.gridwidth  = GridBagConstraints.REMAINDER;
	fontIconBox = new JComboBox(allFonts);
	fontIconBox.setSelectedItem(originalTheme.getFonts());
	fontIconBox.addActionListener(changeListener);
	fontIconBoxLable.setLabelFor(fontIconBox);
        gridPanel.add (fontIconBox,constraints);
	
	InsetPanel optionPanel = new InsetPanel();
	optionPanel.setLayout(new GridLayout(2, 0));
	constraints.gridwidth  = GridBagConstraints.REMAINDER;
        defaultColorPanel.add (BorderLayout.CENTER, defColorBox);
        tooltipPanel.add(BorderLayout.WEST, tooltipBox);
        
	
        // Two empty filler panels with a large weighty take the spare vertical space, keeping the
        // label and box rows at the top.
        constraints.gridheight = 2;
	constraints.weighty = 500;
	constraints.insets = new Insets(0, 0, 0, 0);
	gridPanel.add(new JPanel(), constraints); // empty
	gridPanel.add(new JPanel(), constraints); // empty

        //
        // Layout gridPanel, default & tooltip panels, into 'panel'
        //
        InsetPanel centerPanel = new InsetPanel(1, 1, 1, 1);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(gridPanel, BorderLayout.CENTER);
        InsetPanel southPanel = new InsetPanel(1, 1, 1, 1);
        southPanel.setLayout(new GridLayout(2, 1));
        southPanel.add(tooltipPanel);
        southPanel.add(defaultColorPanel);
        centerPanel.add(southPanel, BorderLayout.SOUTH);

        panel.add(centerPanel, BorderLayout.CENTER);

        return  panel;
    }

    /** Set the selection in the boxes to the current prefs for color,
	font and icon size (swing only).
     */
    public void init () {

	getColorFontIconSizePrefs();
	getColorDefaultPrefs();         

	tooltipBox.setSelected(MultiLineTipUI.getMLTUI().isToolTipOn());    
	fontIconBox.setSelectedItem( originalTheme.getFonts() );
	colorBox.setSelectedItem( originalTheme.getColors() );

        // Under the native look and feel only the icon size is offered, so the color label and box
        // are hidden.
        if  ( (UIManager.getLookAndFeel()).isNativeLookAndFeel()) {
	    fontIconBoxLable.setText(GuiUtil.getLocalString("prefs.imageicon.icon"));
            colorBox.setVisible(false);
            comboBoxLable.setVisible(false);
        } else {
            fontIconBoxLable.setText(GuiUtil.getLocalString("prefs.imageicon.icon/font"));
            colorBox.setVisible(true);
            comboBoxLable.setVisible(true);
        }
    }

    /**
     * Keeps the check box and its string form together; the string is what getColorDefaultPrefs
     * writes back.
     */
    private void setDefColorBox(boolean b_a)
    {
        if (b_a)
            setDefaultColorInString = "true";
        else
        setDefaultColorInString = "false";
        defColorBox.setSelected(b_a);
    }
    
    /** Reads perferences and Sets up the defcolor box.
     */
    public void getColorDefaultPrefs() 
    {
        String defColorFromPref  = Prefs.getPrefs().getPref (PREF_DEF_COLOR);
        // A missing pref means the default-color box starts unchecked.
        if( null == defColorFromPref )
        {
            setDefColorBox(false);
        }
        else
        {
            try
            {
                // Boolean.valueOf gives true only for "true" in any case; for example "yes" gives
                // false.
                Boolean bool = Boolean.valueOf(defColorFromPref);
                setDefColorBox(bool.booleanValue());
            }catch(Exception e)
             {     
             }
        }
        // Writes the normalized value back, so a missing pref is stored as "false".
        Prefs.getPrefs().setPref (PREF_DEF_COLOR, setDefaultColorInString);     
    }


    /** Reads perferences and assigns the appropriate color, font and
     * icon size to "originalTheme".
     */
    public void getColorFontIconSizePrefs() {
   
        
	// Example: a stored font "Big" becomes "Large" with icon size "24", and both are written back;
	// a missing, empty or "Default" value becomes "Small" with "16".
	ColorBundle color = null;
	FontBundle  fontIcon = null;
 	// Read font preference
       
	fontInString  = Prefs.getPrefs().getPref(PREF_FONT);
	
	//if  fontInString is not present or it is "Default" setting Small and 16

	
	if (null != fontInString && fontInString.length() > 0 
	    && !fontInString.equalsIgnoreCase("Default")) {
	    //if  fontInString is Small or Large directly get the fontBundle
	    if ((fontInString.equalsIgnoreCase(SMALL_FONT) )
		|| (fontInString.equalsIgnoreCase(MEDIUM_FONT))) {
		// The loop runs from the end, so when names repeat the lowest index wins; it uses equals,
		// so case must match getFontName exactly.
		for (int j = allFonts.length-1; j >= 0; j--) {
		    if ( fontInString.equals(allFonts[j].getFontName())) {
			fontIcon = allFonts[j];
		    }	
                
		}
	    } else if(fontInString.equalsIgnoreCase (BIG_FONT))
	    {
		//if this fontInString is Big set Large..
		// and fontIconSize to 24
		
		fontInString = MEDIUM_FONT;
		for (int j = allFonts.length-1; j >= 0; j--) {
		    if ( fontInString.equals(allFonts[j].getFontName())) {
			fontIcon = allFonts[j];
		    }	
                
		}
		icon_size="24";
		Prefs.getPrefs().setPref (PREF_FONT, fontIcon.getFontName());
		Prefs.getPrefs().setPref("iconsize", icon_size);
	    }
	    


	}else
	{  
	    fontInString =  SMALL_FONT;
	    for (int j = allFonts.length-1; j >= 0; j--) {
		if ( fontInString.equals(allFonts[j].getFontName())) {
		    fontIcon = allFonts[j];
		}	
                
	    }
	    icon_size="16";
	    Prefs.getPrefs().setPref (PREF_FONT, fontIcon.getFontName());
	    Prefs.getPrefs().setPref("iconsize", icon_size);
	
	}
	// Recomputes icon_size from fontInString, so any value set above is replaced by the same
	// mapping: "Small" 16, "Large" 24, any other name 32.
	selectIconSize();
       
        String colorFromPref = Prefs.getPrefs().getPref (PREF_COLOR);
	if (null != colorFromPref && colorFromPref.length() > 0 ) {
           
	   for (int i = allColors.length-1; i >= 0; i--) {
		if ( colorFromPref.equals(allColors[i].getColorName())) {
		    color = allColors[i];
	        }
            }
	}else {
 	
	    // With no stored color a new DefaultColorBundle is used instead of a match from allColors.
	    color = new DefaultColorBundle();	    
	}

        // This pair becomes the baseline that the combo selections start from and the preview
        // receives.
        CompoundTheme current = new CompoundTheme (color, fontIcon);
	originalTheme = current;
    }
    
    public String getTitle () {
	return GuiUtil.getLocalString ("prefs.tab.imageicon");
    }
    
    public void cancel () {
    }
    
    protected void setTheme (CompoundTheme themeA) {
        // Change the theme
        LookAndFeel lnf = UIManager.getLookAndFeel();

        // Only ChameleonLookAndFeel can take a theme; under any other look and feel Bug.test
        // reports it and nothing changes.
        if( !(lnf instanceof ChameleonLookAndFeel) ) {
	    Bug.test("Prefs: not using metal look & feel: " + lnf);
            return;
        }
        ChameleonLookAndFeel chameleonLnF = (ChameleonLookAndFeel) lnf;

        // Installs the theme first, then recolor applies it to the current look and feel before
        // the label fonts are updated.
        ChameleonLookAndFeel.setCurrentTheme(themeA);
        ((ChameleonLookAndFeel) lnf).recolor();

	Prefs.updateLableFont();
    }
    
    private void showSampleTheme () {

	// icon_size must be recomputed from the fontInString that the listener has just set, before
	// the preview is updated.
	selectIconSize();	
	m_previewDesktop.updateDesktop(icon_size, getCurrentTheme(),getOriginalTheme());
    }
    
    public boolean IsSetDefaultColorSelected()
    {
        
        return defColorBox.isSelected();
    }

   
    /**
     * Maps fontInString with exact-case matches: "Small" gives "16", "Large" gives "24", and any
     * other non-null name gives "32"; fontInString must not be null.
     */
    public  void selectIconSize(){

    
	//depending on fontInSize this sets the iconSize
	
	

	if (fontInString.equals("Small")) 
	  {
	    icon_size = "16";
	}else if (fontInString.equals("Large"))
	{
	    icon_size = "24";
	    
	}else
	{
	    icon_size = "32";
	}
    }    

   public String  getSelectedIconSize(){
       return icon_size;
   }

    public  String getSelectedColor(){
	
       ColorBundle selected = (ColorBundle) colorBox.getSelectedItem();
       String colorName = selected.getColorName();
       return colorName;
    }

    public boolean isdefColorBoxSet(){

        return defColorBox.isSelected();

    }
   
       public CompoundTheme getCurrentTheme () {
        ColorBundle color = null;
	FontBundle  font  = null;
               
	// Find out which color the user wants
	String colorName ;
        String fontName;
        // Selected items are turned into text with toString and compared with each bundle's
        // getName; if nothing matches, that half of the theme stays null.
        Object obj  = colorBox.getSelectedItem();
	colorName = obj.toString();
		
	// Find out which font the user wants
	 obj  = fontIconBox.getSelectedItem();
	fontName = obj.toString(); 

		// Figure out which ColorBundle color is named by color
	if( colorName != null ) {
		// Runs from the end, so the lowest index wins when names repeat.
		for (int i = allColors.length-1; i >= 0; i-- ) {
                    if (colorName.equals(allColors[i].getName())) {
			color = allColors[i];
		    }
		}
	}


	// Figure out which FontBundle font is named by font_name
	if( fontName != null ) {
	    for (int j = allFonts.length-1; j >= 0; j-- ) {
                if (fontName.equals( allFonts[j].getName())) {
		    font = allFonts[j];
		}
		

	    }
	}
	

	// A new theme is built on each call; originalTheme is left as it was.
	CompoundTheme currentTheme = new CompoundTheme (color, font);

	return currentTheme;
    }

    /**
     * Returns the original theme
     */
    public CompoundTheme getOriginalTheme() {
         return  originalTheme ;
    }

    /**
     * Adds the preview desktop to previewPanel.
     */
    public void addDesktop() {

        // A Swing component has one parent, so adding the shared preview here takes it out of any
        // other container.
        previewPanel.add(m_previewDesktop, BorderLayout.CENTER);
    }
    /**
     * Removes desktop from previewPanel.
     */
    public void removeDesktop() {

	previewPanel.remove(m_previewDesktop);
    }
/**
 * Updates the panel properly for native look and feel
 */
 public void updatePanelForNative(boolean flag) {

       // true means native look and feel; the label text and color visibility follow the same
       // rules as init.
       if (flag) 
	   fontIconBoxLable.setText (GuiUtil.getLocalString ("prefs.imageicon.icon"));
	else
	    fontIconBoxLable.setText (GuiUtil.getLocalString ("prefs.imageicon.icon/font"));	
       fontIconBoxLable.setAlignmentX(SwingConstants.RIGHT);
	// disable color
	if (flag ){
	    colorBox.setVisible(false);
	    comboBoxLable.setVisible(false);
        }
        else 
	{
	    colorBox.setVisible(true);
	    comboBoxLable.setVisible(true);
	}
    }
    
    
    
     /**
      * Stores the check box state as "on" or "off" and applies it to tooltips at once.
      */
     public void applyToolTipSel() {
	boolean tooltipSel = tooltipBox.isSelected();
	if (tooltipSel)
            Prefs.getPrefs().setPref(PREF_TOOLTIP,"on");
        else
            Prefs.getPrefs().setPref(PREF_TOOLTIP,"off");
        MultiLineTipUI.getMLTUI().showToolTips(tooltipSel);
    }
    private boolean getToolTipPref() {
     
	boolean tooltipPref;
        // A missing pref means tooltips are on; only an exact "on" turns them on, so for example
        // "ON" turns them off.
        String toolTip = Prefs.getPrefs().getPref(PREF_TOOLTIP);    
        if(null == toolTip)
        {
          tooltipPref = true;
        }
        else if(toolTip.equals("on"))
        {  
             tooltipPref = true;
        }   
        else
        {
            tooltipPref = false;
        }
	return tooltipPref;
    }


}

package vrts.vxcs.gui.widgets.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;

////////////////////////////////////////////////////////////////////////////
/** Panel with a title and a text area, with an image on the right. */
public class InformationPanel extends JPanel {
    /** Default Left margin insets */
    public static final int DEFAULT_INSET = 6;

    /** Description text area */
    public JTextArea area;

    public JLabel titleLable;

    /** The header image */
    public static  ImageIcon m_topImage =
	IconTable.getIconTable().getImageIcon("inter_head");

    /** Remember it, for user consumption */
    protected Wizard m_wiz = null;

    InsetPanel imagePanel;
    InsetPanel areaPanel;
    InsetPanel collectPanel;
    InsetPanel labelPanel;

    /** Construct the panel, underpinning on given wizard */
    InformationPanel( Wizard wiz ) {
        super();
        m_wiz = wiz;
        setLayout(new BorderLayout());

        //image panel
        imagePanel = new InsetPanel(15, 0, 0, 0);
        // imagePanel gets this image but is never added to the panel; the image that shows is the
        // separate label added on the east side.
        imagePanel.add("Center", new JLabel(m_topImage) );
        imagePanel.setBorder(BorderFactory.createEtchedBorder());

        areaPanel = new InsetPanel(20, 0, 0, 20);
        area = new JTextArea();
        GuiUtil.setI18nProp(area);
	    area.setEditable(false);
        //Make non-focusable to enable panel/tree tabbing
        area.setFocusable(false);
        areaPanel.setLayout(new BorderLayout());

        areaPanel.add("Center", area);

        collectPanel = new InsetPanel();
        collectPanel.setLayout(new BorderLayout());

        labelPanel = new InsetPanel(0, 5, 0, 0);
        labelPanel.setLayout(new BorderLayout());
        titleLable = new JLabel();
        titleLable.setHorizontalAlignment(SwingConstants.LEFT);
        labelPanel.add("Center", titleLable);

        setColor();
        collectPanel.add("North", labelPanel);
        collectPanel.add("Center", areaPanel);

        // need to add the image to the east of the information panel
        add("East", new JLabel(m_topImage));

        add("Center", collectPanel);

    }

    /** Set the title top text area */
    public void setTitleLabel( String title) {
        // Three leading spaces indent the title, and that padded text also becomes the accessible
        // name.
        titleLable.setText("   " + title);
        Font labelFont = Prefs.getLabelFont();
        // The title uses the label font's name and size but always in bold.
        Font myFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
        titleLable.setFont(myFont);

    }


    /** Set the smaller text area */
    public void setTextArea( String  text ) {
        area.setText(text);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        // The background is set and then made non-opaque, so the panel colour behind the area
        // shows through.
        area.setBackground(imagePanel.getBackground());
        area.setOpaque(false);
        area.transferFocus();
        area.setEditable(false);
        // The accessible name is taken from the title only when a title has been set.
        if ( titleLable.getText().length() != 0)
            area.getAccessibleContext().setAccessibleName(titleLable.getText());
        area.getAccessibleContext().setAccessibleDescription(text);
        area.setFont(Prefs.getPrefs().getLabelFont());
    }

    /**
     * Update fonts on Look & Feel change.
     */
    public void updateLnF()  {
        updateFonts();
    }
    /**
     * Update fonts on selecting icon size, so as to resize fonts
     */
    public void updateIconFontSize() {
        updateFonts();
    }

    /**
     * Update colors and fonts used in this panel
     */
    private void updateFonts() {
        setColor();
        Font labelFont = Prefs.getLabelFont();
        Font myFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
        titleLable.setFont(myFont);
        titleLable.validate();
        titleLable.repaint();
        // The area uses the label font in plain style, while the title keeps bold.
        area.setFont(new Font(Prefs.getLabelFont().getName(), Font.PLAIN, Prefs.getLabelFont().getSize()));
    }

    /**
     * Uses the preference background colour when isdefColorSelected is set, otherwise white on
     * every inner panel.
     */
    private void setColor() {
        if(Prefs.isdefColorSelected) {
            // Rebuilding the colour from its RGB parts gives a plain Color without alpha, whatever
            // subclass Prefs returns.
            int r = Prefs.getBgColor().getRed() ;
            int g = Prefs.getBgColor().getGreen() ;
            int b = Prefs.getBgColor().getBlue() ;
            Color newColor = new Color(r,g,b) ;
            setBackground(newColor);
            imagePanel.setBackground(newColor);
            areaPanel.setBackground(newColor);
            collectPanel.setBackground(newColor);
            labelPanel.setBackground(newColor);
            area.setBackground(newColor);
        } else {
            setBackground(Color.white);
            imagePanel.setBackground(Color.white);
            areaPanel.setBackground(Color.white);
            area.setBackground(Color.white);
            collectPanel.setBackground(Color.white);
            labelPanel.setBackground(Color.white);
        }
    }
    public JTextArea getArea(){
    return area;
    }
}

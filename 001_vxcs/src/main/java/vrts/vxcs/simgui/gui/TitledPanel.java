package vrts.vxcs.simgui.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;

/*
 * Panel with a custom title area and an etched border.
 * A single bodyPanel is provided inside the body area.
 * The title area is either a PageTitle or a label with a separator line.
 */
public class TitledPanel extends JPanel {
    JPanel titlePanel = null;
    InsetPanel bodyPanel = null;

    static protected final Color defaultSepColor = new Color(252, 252, 252);
	static protected final Color defaultFgColor = new Color(0, 62, 139);

    public TitledPanel(String titleTxt, String lblTxt) {
	setLayout(new BorderLayout());

	setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)); 

	// A null title builds a bold 12-point label with a separator line; otherwise a PageTitle is
	// used.
	if (titleTxt == null) {
	    // create a title text
        JLabel title = new JLabel(lblTxt);
        Font f = getFont();
        title.setFont(new Font(f.getName(), Font.BOLD, 12));
        title.setForeground(defaultFgColor);
        titlePanel = new JPanel(new BorderLayout());

	   InsetPanel b = new InsetPanel(2, 0, 0, 2);

        b.setLayout(new FlowLayout(FlowLayout.LEFT));

	   b.add(title);

	   // insert title panel into this panel
	   titlePanel.add(b, BorderLayout.CENTER);
	   JPanel p = new JPanel() {
		    public void paint(Graphics g) {
		        super.paint(g);
		        // The separator sits one pixel above the vertical middle, e.g. height 10 draws at
		        // y=4.
		        int ysep = getHeight() / 2 - 1;
		        if (Prefs.isdefColorSelected)
			    g.setColor(Prefs.getLabelFgColor());
			else
			g.setColor(defaultSepColor);
			g.drawLine(0, ysep, getWidth() - 1, ysep);
		    }
		};
		titlePanel.add(p, BorderLayout.SOUTH);
	} else 
		titlePanel = new PageTitle(titleTxt, lblTxt);
	// create the body panel
	bodyPanel = new InsetPanel(4, 4, 4, 4);
	add(titlePanel, BorderLayout.NORTH);
	
    }

    public void addBodyPanel(InsetPanel p) {
	// Calling this twice adds a second panel to CENTER, which BorderLayout lets replace the first.
	bodyPanel = p;
	add(bodyPanel, BorderLayout.CENTER);
    }
}

/*
 * Shows a borderless popup with a bold heading, a word-wrapped read-only body and a close button,
 * all on one pale background. Construction stores the text, then init draws the border, lays out
 * the parts and packs, with the body sized from font metrics through getWidthOfTextArea and
 * getHeightOfTextArea. showDialog places the packed window so it stays on screen. The window
 * closes on a close click or when it loses focus. close nulls the text, heading and text area, so
 * setTextAreaMaxWidth and getDescriptionPanel work only before it.
 */
package vrts.vxcs.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;

/**
	Window to used a popup window that used to show pop up help.
 */
public class DescriptionWnd extends JWindow
{
    protected Color 	bgColor	= new Color(250, 249, 222);
    protected Color 	fgColor = Color.black;
    private String	m_Text;
    private JFrame	m_Owner;
    private JLabel	m_Heading;
    private JTextArea	m_TextArea;
    /**
     * Upper bound in pixels for the computed body width; longer lines wrap and add height instead.
     */
    private int		m_MaxTextAreaWidth  = 300;
    /**
	Constructor similar to the JDialog and JFrame. 
	
	@param w The owner	
	@param msg The msg to be shown
	@param heading The hading
       */
    public DescriptionWnd(JFrame w, String msg, String heading)
    {
		super(w);
        m_Text	= msg;
        m_Heading   = new JLabel(heading);
		m_Owner = w;
		init();
    }

    /**
	Constructor similar to the JDialog and JFrame. 
	
	@param w The owner	
	@param msg The msg to be shown
	@param heading The hading
       */
    public DescriptionWnd(JDialog w, String msg, String heading)
    {
        super(w);
        m_Text	    = msg;
        m_Heading   = new JLabel(heading);
		init();
    }

	private void init()
	{
		setBackground(bgColor);
		InfoWndBorder b = new InfoWndBorder(bgColor,fgColor);
		b.setBackgroundColor(bgColor);
		b.setForegroundColor(fgColor);
		((JPanel) getContentPane()).setBorder
			(new CompoundBorder(b, new EmptyBorder(2,2,2,2)));
		layoutComponents();
		// pack must follow layoutComponents, because showDialog relies on the packed width and
		// height to keep the window on screen.
		pack();
		// Clicking elsewhere takes focus from the popup, which then closes the same way the close
		// button does.
		addFocusListener(new FocusAdapter() 
		{
			public void focusLost(FocusEvent e) 
			{	
				close();
			}
		});
	}

    private void layoutComponents()
    {
        getContentPane().setLayout(new BorderLayout());
	    ((JPanel) getContentPane()).setOpaque(false);
        getContentPane().setBackground(getBackground());
		InsetPanel pnl = new InsetPanel(2,2,2,2);
		((FlowLayout) pnl.getLayout()).setAlignment(FlowLayout.LEFT);
		pnl.setOpaque(false);
		pnl.setBackground(getBackground());
		Font f          = m_Heading.getFont();
	 	m_Heading.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		m_Heading.setOpaque(false);
		m_Heading.setBackground(getBackground());
		pnl.add(m_Heading);
        InsetPanel bodyPnl = new InsetPanel(20,0,0,20);
		bodyPnl.setBackground(getBackground());
		bodyPnl.setLayout(new BorderLayout());

        // The text area is created before its size is computed because both size helpers read its
        // font; m_Text must be non-null here, since StringTokenizer throws on a null string.
        m_TextArea    = new JTextArea();
	GuiUtil.setI18nProp(m_TextArea);
	m_TextArea.setPreferredSize(
		new Dimension(getWidthOfTextArea(m_Text), 
			      getHeightOfTextArea(m_Text)));
	m_TextArea.setBackground(getBackground());
	// Disabling the area makes it read-only; this color keeps the disabled text in fgColor rather
	// than the look-and-feel's gray, and the matching selection color hides any selection.
	m_TextArea.setDisabledTextColor(fgColor);
	m_TextArea.setLineWrap(true);
	m_TextArea.setWrapStyleWord(true);
	m_TextArea.setSelectionColor(getBackground());
	m_TextArea.setBorder(null);
	m_TextArea.setEnabled(false);
	m_TextArea.setText(m_Text);
	m_TextArea.validate();
	bodyPnl.add(m_TextArea, BorderLayout.CENTER);

        getContentPane().add(pnl, BorderLayout.NORTH);
        getContentPane().add(bodyPnl, BorderLayout.CENTER);
        JPanel p = new JPanel(new FlowLayout());
	((FlowLayout) p.getLayout()).setAlignment(FlowLayout.RIGHT);
	p.setBackground(getBackground());
        JButton closeButton = new JButton(" " + 
					GuiUtil.getLocalString(
					"help.button.close") +
					 " ");
	closeButton.setOpaque(true);
	closeButton.setContentAreaFilled(false);
	closeButton.setBackground(getBackground());
	closeButton.setBorder(BorderFactory.createLineBorder(Color.black));
	closeButton.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
	    	    	    close();
			}
		}
	);
	p.add(closeButton);
	getContentPane().add(p, BorderLayout.SOUTH);
    } 
    
    private void cleanup()
    {
        m_TextArea = null;
        m_Heading  = null;
	m_Text    = null;
    }

    public void showDialog(int x, int y)
    {
    	Dimension scSize    = Toolkit.getDefaultToolkit().getScreenSize();

	// The window goes above y when its bottom would come within 20 pixels of the screen's lower
	// edge, and left of x when its right edge passes the screen width. With a 768-pixel screen, a
	// 200-pixel window and y = 600, bottomY is 800 > 748, so y becomes 400.
	double bottomY = y + getHeight();
	double rightX  = x + getWidth();

	if (bottomY > scSize.getHeight() - 20)
	{
	   y -= getHeight();
	}
	if (rightX > scSize.getWidth())
	{
	   x -= getWidth( );
	}
	setLocation(x, y);
	setVisible(true);
	// Focus is requested so that a later loss of focus can fire the close set up in init.
	requestFocus();
    }

    public void close()
    {

        cleanup();
        setVisible(false);
	dispose();
    }

    public static void main(String arg[])
    {
		DescriptionWnd d1 =new DescriptionWnd
			((JFrame) null,
			"Defines whether the agent cleans the file system automatically when it detects that the file system is dirty. The value 1 indicates that the agent automatically cleans a dirty file system.\nDefault=0.","Hi");
   		d1.showDialog(100, 100);
    }

    public int getHeightOfTextArea(String str)
    {
	// Counts one line per newline-separated piece and charges each word its width plus one space.
	// When a word would overflow, the running width divided by the available width is added as
	// extra lines, and the count restarts with that word. With 300 pixels available, 280 used and
	// a 40-pixel word, 320 / 300 adds one line and the next line starts at 40. Blank lines are
	// skipped by StringTokenizer and add no height.
	int lines = 0;
	FontMetrics metrics = getFontMetrics(m_TextArea.getFont());
	int spaceWidth = metrics.charWidth(' ');
	int availableWidth = getWidthOfTextArea(str);
        StringTokenizer lineTokenizer = new StringTokenizer(str, "\n");
	while(lineTokenizer.hasMoreElements())
	{
	    lines++;
	    String line = (String)lineTokenizer.nextElement();
	    int usedWidth = 0;
	    StringTokenizer wordTokenizer = new StringTokenizer(line, " ");
	    while(wordTokenizer.hasMoreTokens())
	    {
		String aWord = (String)wordTokenizer.nextElement();
		int thisWordWidth = metrics.stringWidth(aWord) + spaceWidth;
		if((thisWordWidth + usedWidth)> availableWidth)
		{
		    lines += (thisWordWidth + usedWidth)/availableWidth;
		    usedWidth = 0;
		}
		usedWidth += thisWordWidth;
	    }
	}
	return lines * metrics.getHeight();
    }

    public int getWidthOfTextArea(String str)
    {
	// Takes the widest newline-separated line, capped at m_MaxTextAreaWidth; lines of 120 and 450
	// pixels under the default cap give 300.
	int width = 0;
        FontMetrics metrics = getFontMetrics(m_TextArea.getFont());
        StringTokenizer tokenizer = new StringTokenizer(str, "\n");
        while(tokenizer.hasMoreElements())
        {
            int stringWidth = metrics.stringWidth((String)tokenizer.nextElement());
            if(stringWidth > width)
            {
                width = stringWidth;
            }
        }
        if(width > m_MaxTextAreaWidth)
        {
            width = m_MaxTextAreaWidth;
        }
        return width;
    }

    public void setTextAreaMaxWidth(int maxWidth)
    {
	m_MaxTextAreaWidth = maxWidth;
        // Only the text area's preferred size is recomputed; the window keeps the size from its
        // earlier pack.
        m_TextArea.setPreferredSize(
                new Dimension(getWidthOfTextArea(m_Text),
                              getHeightOfTextArea(m_Text)));
    }

    /**
	Returns a panel with a border which displays the heading
	and the description text
	*/
    public JPanel getDescriptionPanel(Color bg, Color borderColor)
    {
      // The same heading label and text area are reused, not copied; a Swing component has one
      // parent, so adding them here takes them out of the popup's own panels.
      JPanel cpanel = new JPanel();
    		cpanel.setLayout(new BorderLayout());
                cpanel.setOpaque(true);
    	 cpanel.setBackground(bg);
    	 m_Heading.setBackground(bg);
    	 m_Heading.setOpaque(true);
    	 m_TextArea.setBackground(bg);
    	 InsetPanel statusPanel = new InsetPanel(3, 2, 0, 3);
    	 InsetPanel detailsPanel = new InsetPanel(3, 0, 0, 3);
    	 statusPanel.setLayout(new BorderLayout());
    	 detailsPanel.setLayout(new BorderLayout());
         statusPanel.setBackground(bg);
         detailsPanel.setBackground(bg);
    	 statusPanel.add(m_Heading, BorderLayout.CENTER);
    	 detailsPanel.add(m_TextArea, BorderLayout.CENTER);
    		cpanel.setBorder(BorderFactory.createLineBorder(borderColor));
        cpanel.removeAll();
    	    		cpanel.add(statusPanel, BorderLayout.NORTH);
    	    		cpanel.add(detailsPanel, BorderLayout.CENTER);

        return cpanel;
    }

}

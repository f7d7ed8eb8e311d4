/*
 * Draws text split on "\n" in one color, one line per token, starting X_PADDING in and Y_PADDING
 * down. A leading newline marks the first line as a heading, drawn bold and underlined.
 * getPreferredSize measures the lines with the same fonts that paint uses, so InfoWnd's pack makes
 * the window fit the text. Empty text gives a zero size and paints nothing, and the text must not
 * be null.
 */
package vrts.vxcs.gui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

import javax.swing.JPanel;

public class InfoWndPanel extends JPanel{

	private String	szText;
	private Color	fgColor;
	private static final int 	X_PADDING = 3;
	private static final int	Y_PADDING = 2;
	private static final String	LINE_BREAK = "\n";
	
	
	InfoWndPanel(Color aColor){
		super();
		fgColor = aColor;
		szText = new String();
	}
	
	InfoWndPanel(Color aColor, String szText){
		super();
		fgColor = aColor;
		this.szText = szText;
	}
	
	public void setText(String szText){
		this.szText = szText;
		this.repaint();
	}
	
	public String getText(){
		return szText;
	}	
	
	public Dimension getPreferredSize(){
		int	width = 0, height = 0;
		
		if (szText.length() < 1)
			return new Dimension(0, 0);
		
		Font f = this.getFont();
		FontMetrics fm = this.getFontMetrics(f);
		// StringTokenizer skips empty tokens, so for "\nTitle\nline" the tokens are "Title" and
		// "line", and "Title" is the bold heading.
		boolean hasBold = szText.startsWith(LINE_BREAK);
		StringTokenizer tokenizer = new StringTokenizer(szText, LINE_BREAK);		
		String aStr;
		int	tempWidth = 0;
		int 	totalLine = 0;
		String	strLonger = "";
		
		// for the first boldface line
		int	boldWidth = 0;
		FontMetrics boldFm = null;
		if (hasBold){
			totalLine ++;
			aStr = tokenizer.nextToken();
			
			Font boldFt = new Font(f.getName(), Font.BOLD, f.getSize());
                	boldFm = this.getFontMetrics(boldFt);
                	boldWidth = boldFm.stringWidth( aStr );
		}
		
		
		while (tokenizer.hasMoreTokens()){
			totalLine += 1;
			aStr = tokenizer.nextToken();
			
			tempWidth = fm.stringWidth( aStr );
			// The widest plain line is kept by comparing it with the widest so far; width changes
			// only when a line is strictly wider.
			if (tempWidth > fm.stringWidth(strLonger)){
				width = tempWidth;
				strLonger = aStr;
			}
		}

		// comparing boldWidth and width
		// whichever wider is the final width
		if ( (boldFm!=null) && (boldWidth > fm.stringWidth(strLonger))){
			width = boldWidth;
			height = totalLine * boldFm.getHeight();
			height += 2*Y_PADDING;
		}
		else{
			height = totalLine * fm.getHeight();
			height += 2*Y_PADDING;
		}

		// X_PADDING is added on each side.
		width += 2*X_PADDING;
		
		return new Dimension(width, height);
	}
	
	public void paint(java.awt.Graphics g){
               int	startX, startY = 0;
		String	aStr;
		
		if (szText.length() < 1)
			return;
		
		boolean startWithHilite = szText.startsWith(LINE_BREAK);
		Font font = this.getFont();
		Dimension d = this.getSize();
		// These metrics come from the Graphics being painted on, so they can differ slightly from
		// the component metrics used in getPreferredSize.
		FontMetrics fm = g.getFontMetrics(font);
		int 		ascWidth = fm.getAscent();
		int 		fontHeight = fm.getHeight();
		FontMetrics curFm = null;
		Font		boldFt = null;
		int			boldHeight =0;
		int			curHeight = fontHeight, curWidth = ascWidth;
		
		// for the first boldline
        if (startWithHilite){
           boldFt = new Font(font.getName(), Font.BOLD, font.getSize());
           curFm = g.getFontMetrics(boldFt);
       	   curWidth = curFm.getAscent();
           curHeight = curFm.getHeight();
       	   boldHeight = curFm.getHeight();
		}

		g.setColor(this.fgColor);

		StringTokenizer tokenizer = new StringTokenizer(this.szText, LINE_BREAK);
		int	index = 0;
		if (startWithHilite){
			aStr = tokenizer.nextToken();
			g.setFont(boldFt);
			startX = X_PADDING;
			startY = index * curHeight;	
			// The heading is at index 0, so its baseline is Y_PADDING plus the bold ascent.
			g.drawString(aStr, startX , startY + Y_PADDING + curWidth);
			// draw a line under it
            g.drawLine(X_PADDING, boldHeight,d.width-X_PADDING- 1, boldHeight);
            index += 1;
		}
		
		g.setFont(font);
		while (tokenizer.hasMoreTokens()){
			aStr = tokenizer.nextToken();
			startX= X_PADDING;
			// Plain lines advance by the plain font height, counted from index 1 when there is a
			// heading. For example, a height of 15 and an ascent of 12 put the first plain line's
			// baseline at 15+2+12 = 29.
			startY = index * fontHeight;
			g.drawString(aStr, startX, startY + Y_PADDING + fm.getAscent());
			index += 1;
		}
	}

	
	/**
	 * Only stores the color; InfoWnd calls repaint after using this.
	 */
	public void setForegroundColor(Color aColor){
		fgColor = aColor;
	}
	
	public Color getForegroundColor(){
		return fgColor;
	}	
}

/*
 * Draws an optional icon and one line of text on a filled background, placing the pair by a panel
 * alignment (left, center or right) and an image alignment (icon left of, right of, above or below
 * the text). The image, text and font setters call initAttribs, which caches pixel widths and
 * heights. paint calls it again, then calculateXY picks one of three calculators by panelAlign;
 * each fills strX, strY, imgX and imgY from those cached sizes and the current getSize().
 * getPreferredSize works from the font metrics directly instead of the cache. The color, alignment
 * and gap setters only store values, which take effect on the next paint.
 */
package vrts.vxcs.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ImageTextPanel extends JPanel{
	

	/**
	 * Values for panelAlign, read only by calculateXY; any other value makes calculateXY do
	 * nothing, so the coordinates from the previous layout (initially 0) are reused.
	 */
	public static final int PANEL_LEFT = 1;
	public static final int PANEL_CENTER = 2;
	public static final int PANEL_RIGHT = 3;

	/**
	 * Values for imageAlign; with any other value the calculators leave the coordinates unchanged,
	 * and getPreferredSize with an image returns just GAP by GAP.
	 */
	public static final int IMAGE_LEFT = 1;
	public static final int IMAGE_RIGHT = 2;
	public static final int IMAGE_TOP = 3;
	public static final int IMAGE_BOTTOM = 4;

	/**
	 * Spacing unit: the calculators put 2*GAP between icon and text and between the content and
	 * the left or right edge.
	 */
	int			GAP = 5;
	static int 		WIDTH = 100;
	private ImageIcon	image;
	private int		panelAlign;
	private int		imageAlign;
	private String		szMessage = "";
	protected Color		bgColor;
	protected Color 	fgColor;
	protected Font      	textFont;

	/**
	 * Layout results written by calculateXY and read by paint; strY is a text baseline, while imgX
	 * and imgY are the icon's top-left corner.
	 */
	int		strX;
	int 		strY;
	int		imgX;
	int 		imgY;

	/**
	 * Cached measurements from initAttribs; the text values are 0 when the text is null or empty,
	 * and the image values are 0 when there is no image.
	 */
	int             iStrWidth = 0;
	int 		iImgWidth = 0;
	int 		iStrHeight = 0;
	int 		iImgHeight = 0;
	int     	iStrAscLead = 0;

	public ImageTextPanel(){
		image = null;
		szMessage = "";

		init();
	}
	
	public ImageTextPanel(ImageIcon image, String text){
        	this.image = image;
        	szMessage = text;
			
		init();
       	
	}

    public void init(){
    		// The font must be set before initAttribs runs, because initAttribs measures nothing
    		// while textFont is null.
    		textFont = vrts.vxcs.gui.util.GuiUtil.getFontObject(Font.PLAIN, 12);
        	bgColor = Color.white;
        	fgColor = Color.black;
        	panelAlign = PANEL_LEFT;
        	imageAlign = IMAGE_LEFT;
			
		setBackground(bgColor);
		setForeground(fgColor);
		
		// Both constructors reach this point after image and text are stored, so the first
		// measurement already covers them.
		initAttribs();
	}	

	public void initAttribs(){
		
		// A null font leaves the earlier measurements in place instead of clearing them.
		if (textFont == null)
			return;
			
        if (szMessage!=null && szMessage.length() > 0){
               FontMetrics fm = this.getFontMetrics(textFont);
               iStrWidth =  fm.stringWidth(szMessage);
               iStrHeight = fm.getHeight();
               // Max ascent plus leading turns the top of the text box into the baseline y that
               // drawString expects.
               iStrAscLead = fm.getMaxAscent() + fm.getLeading();
        }
		else{
			iStrWidth = 0;
			iStrHeight = 0;
			iStrAscLead = 0;
		}
		
        if (image!=null){
			iImgWidth = image.getIconWidth();
			iImgHeight = image.getIconHeight();
        }
		else {
			iImgWidth = 0;
			iImgHeight = 0;
		}
	}

	
	public void paint(java.awt.Graphics g){
		Dimension d = getSize();

		// Measurements are refreshed here so the layout below uses this component's current font
		// metrics.
		initAttribs();
		
		// Filling with bgColor, not the component background, is what lets setBackgroundColor take
		// effect, since setBackground runs only in init.
		g.setColor(bgColor);
		g.fillRect(0,0,d.width, d.height);

		calculateXY();
		
		if (image!=null)
			g.drawImage(image.getImage(), imgX, imgY, this);
		g.setColor(fgColor);
		if (szMessage != null)
			g.drawString(szMessage, strX, strY);	
	}

	public Dimension getPreferredSize(){
		// Both sums start at a single GAP. For example, a 16x16 icon to the left of text 60 pixels
		// wide with a font height of 15 gives 5+16+60 = 81 by 5+max(16,15) = 21.
		int width = GAP;
		int height = GAP;
		FontMetrics fm = this.getFontMetrics(textFont);
		// This local shadows the field so that null text is measured as an empty string.
		String szMessage = (this.szMessage == null) ? "" : this.szMessage;

		
		if (image!=null){
			switch (imageAlign){
				case IMAGE_LEFT:
				case IMAGE_RIGHT:
					if (image!=null){
						width += image.getIconWidth() +
									fm.stringWidth(szMessage);
						height += (image.getIconHeight() > fm.getHeight())?image.getIconHeight():fm.getHeight();
					}	
					else{
						width += fm.stringWidth(szMessage);
						height += fm.getHeight();
					}
				break;
	
				case IMAGE_TOP:
				case IMAGE_BOTTOM:
					if (image!=null){
						width += (image.getIconWidth() > fm.stringWidth(szMessage))?image.getIconWidth():fm.stringWidth(szMessage);
						height += image.getIconHeight() + 
								fm.getHeight();
					}
					else{
						width += fm.stringWidth(szMessage);
						height += fm.getHeight();
					}
				break;
			}
		}
		else {
			width += fm.stringWidth(szMessage);
			height += fm.getHeight();
		}
		
		return new Dimension(width,height);
	}

	/**
	 * Sends layout to the calculator for the current panel alignment; paint calls it right after
	 * initAttribs.
	 */
	public void calculateXY(){
		switch (panelAlign) {
		case PANEL_LEFT:
			calculateXYForLeft();
			break;
		case PANEL_CENTER:
			calculateXYForCenter();
			break;
		case PANEL_RIGHT:
			calculateXYForRight();
		}
	}
	
	public void calculateXYForCenter(){
		Dimension d = getSize();
		
		switch (imageAlign){
		// image beside the text
		case IMAGE_LEFT:
		case IMAGE_RIGHT:
				if (imageAlign == IMAGE_LEFT){
					// The icon, text and 2*GAP are centered as one block. For example, width 200,
					// icon 16, text 60 and GAP 5 give imgX = (200-16-60-10)/2 = 57 and strX =
					// 57+16+10 = 83.
					imgX = (d.width - iImgWidth - iStrWidth - 2*GAP)/2;
					strX = imgX + iImgWidth + 2*GAP;
				}
				else{
					strX = (d.width - iImgWidth - iStrWidth - 2*GAP)/2;
					imgX = strX + iStrWidth + 2*GAP;
				}
						
			// The taller item is centered in the panel and the shorter one is centered on it. For
			// example, height 40, icon 16, text height 15 and ascent plus leading 12 give imgY =
			// 12 and strY = 12+0+12 = 24.
			if (iImgHeight> iStrHeight){
				imgY = (d.height - iImgHeight)/2;
				strY = imgY + (iImgHeight - iStrHeight)/2 + iStrAscLead;	
			}	
			else{
				strY = (d.height - iStrHeight)/2 + iStrAscLead;
				imgY = (d.height - iStrHeight)/2  + (iStrHeight - iImgHeight)/2  ;
			}
			break;

			case IMAGE_TOP:
			case IMAGE_BOTTOM:
				// Each item is centered on its own; subtracting 2*GAP before halving moves both
				// GAP pixels left of the exact center.
				imgX = (d.width - iImgWidth - 2*GAP)/2;
				strX = (d.width - iStrWidth - 2*GAP)/2;
				if (imageAlign == IMAGE_TOP){
					// The icon, the text and 2*GAP are centered vertically as one stack, shifted
					// down 2 pixels, and the text box starts right at the icon's bottom edge.
					imgY = (d.height - iImgHeight - iStrHeight - 2*GAP)/2 +2;
					strY = imgY + iImgHeight + iStrAscLead;
				}
				else{
			 		// With the icon below, the text comes first and the icon's top sits one text
			 		// height lower.
			 		strY = (d.height - iImgHeight - iStrHeight - 2*GAP)/2 + iStrAscLead;
					imgY = (d.height - iImgHeight - iStrHeight - 2*GAP)/2 + iStrHeight;
				}	
			break;
		}
	}
	
	public void calculateXYForLeft(){
		Dimension d = getSize();
		
		switch (imageAlign){
		// image beside the text
		case IMAGE_LEFT:
		case IMAGE_RIGHT:
				if (imageAlign == IMAGE_LEFT){
					// The content starts 2*GAP in from the left edge, with 2*GAP between icon and
					// text.
					imgX = 2*GAP;
					strX = imgX + iImgWidth + 2*GAP;
				}
				else{
					strX = 2*GAP;
					imgX = (strX + iStrWidth + 2*GAP);
				}
						
			if (iImgHeight> iStrHeight){
				imgY = (d.height - iImgHeight)/2;
				strY = imgY + (iImgHeight - iStrHeight)/2 + iStrAscLead;	
			}	
			else{
				strY = (d.height - iStrHeight)/2 + iStrAscLead;
				imgY = (d.height - iStrHeight)/2  + (iStrHeight - iImgHeight)/2  ;
			}
			break;

			case IMAGE_TOP:
			case IMAGE_BOTTOM:
			// The wider item starts at 2*GAP and the narrower is centered under or over it. For
			// example, icon 16, text 60 and GAP 5 give strX = 10 and imgX = 10+(60-16)/2 = 32.
			if (iImgWidth > iStrWidth){
				imgX = 2*GAP;
				strX = imgX + (iImgWidth - iStrWidth)/2;
			}
			else{
				strX = 2*GAP;
				imgX = strX + (iStrWidth - iImgWidth)/2; 
			}
			
				if (imageAlign == IMAGE_TOP){
					// The icon, the text and the 2*GAP between them are centered vertically as one
					// stack.
					imgY = (d.height - iImgHeight - iStrHeight - 2*GAP)/2;
					strY = imgY + iImgHeight + 2*GAP + iStrAscLead;
				}
				else{
			 		strY = (d.height - iImgHeight - iStrHeight - 2*GAP)/2 + iStrAscLead;
					imgY = (d.height - iImgHeight - iStrHeight - 2*GAP)/2 + iStrHeight + 2*GAP;
				}	
			break;
		}
	}

	public void calculateXYForRight(){
                Dimension d = getSize();
		
		// The block is icon, text and 2*GAP between them, plus 2*GAP of right margin, so its last
		// item ends 2*GAP from the right edge. For example, width 200, icon 16, text 60 and GAP 5
		// give imgX = 104 and strX = 130, and the text ends at 190.
		int totalWidth = iImgWidth + iStrWidth + 4* GAP;
                switch (imageAlign){
                // image beside the text
                case IMAGE_LEFT:
                case IMAGE_RIGHT:
                                if (imageAlign == IMAGE_LEFT){
                                        imgX = (d.width - totalWidth);
                                        strX = imgX + iImgWidth + 2*GAP;
                                }
                                else{
                                        strX = (d.width - totalWidth);
                                        imgX = strX + iStrWidth + 2*GAP;
                                }

                        if (iImgHeight> iStrHeight){
                                imgY = (d.height - iImgHeight)/2;
                                strY = imgY + (iImgHeight - iStrHeight)/2 + iStrAscLead;
                        }
                        else{
                                strY = (d.height - iStrHeight)/2 + iStrAscLead;
                                imgY = (d.height - iStrHeight)/2  + (iStrHeight - iImgHeight)/2  ;
                        }
                        break;

                        case IMAGE_TOP:
                        case IMAGE_BOTTOM:

		int diff;
                	// The wider item ends 2*GAP from the right edge, and the narrower one is moved
                	// left by half the width difference so it stays centered on the wider one.
                	if (iImgWidth > iStrWidth){
				diff = iImgWidth - iStrWidth;
                        	imgX = (d.width - (iImgWidth + GAP*2));
                        	strX = (d.width - (iStrWidth + GAP*2 + diff/2));
                	}
                	else{
				diff = iStrWidth - iImgWidth;
                        	strX = (d.width - (iStrWidth + GAP*2));
                        	imgX = (d.width - (iImgWidth + GAP*2 + diff/2));
                	}

                                if (imageAlign == IMAGE_TOP){
                                        imgY = (d.height - iImgHeight - iStrHeight - 2*GAP)/2;
                                        strY = imgY + iImgHeight + 2*GAP + iStrAscLead;
                                }
                                else{
                                        strY = (d.height - iImgHeight - iStrHeight - 2*GAP)/2 + iStrAscLead;
                                        imgY = (d.height - iImgHeight - iStrHeight - 2*GAP)/2 + iStrHeight + 2*GAP;
                                }
                        break;
                }
	}


	/**
	 * The image and text setters re-measure right away but do not repaint; the caller must trigger
	 * a repaint to show the change.
	 */
	public void setImageAndText(ImageIcon anImage, String aStr){
		image = anImage;
		szMessage = aStr;


		initAttribs();
	}

	public void setText(String aStr){
		szMessage = aStr;
		initAttribs();
	}

	public void setImage(ImageIcon anImage){
		image = anImage;

		initAttribs();
	}
	
	public void setBackgroundColor(Color anColor){
		bgColor = anColor;
	}
	
	public Color getBackgroundColor(){
		return bgColor;
	}
	
	public void setForegroundColor(Color anColor){
		fgColor = anColor;
	}
	
	public Color getForegroundColor(){
		return fgColor;
	}
	
	/**
	 * Replaces only the font used to draw the text and re-measures; getFont returns this same
	 * font.
	 */
	public void setFont(Font aFont){
		textFont = aFont;
		
		initAttribs();
	}
	
	public Font getFont(){
		return textFont;
	}
	
	public void setPanelAlignment(int align){
		panelAlign = align;
	}
	
	public int getPanelAlignment(){
		return panelAlign;
	}
	
	public void setImageAlignment(int align){
		imageAlign = align;
	}
	
	public int getImageAlignment(){
		return imageAlign;
	}

	public void setGap(int gap){
		GAP = gap;
	}

	
	/**
	 * Demo that shows an icon above a host-like label, centered in a 100x100 frame.
	 */
	static public void main(String args[]){
		ImageTextPanel p = new ImageTextPanel(vrts.vxcs.gui.util.IconTable.getIconTable().getImageIcon("systemO"), "node1.example");
		p.setImageAlignment(ImageTextPanel.IMAGE_TOP);
		p.setPanelAlignment(ImageTextPanel.PANEL_CENTER);

		JFrame frame = new JFrame("hello...");
		frame.setSize(new Dimension(100,100));
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add("Center", p);

		frame.setVisible(true);
	}
}

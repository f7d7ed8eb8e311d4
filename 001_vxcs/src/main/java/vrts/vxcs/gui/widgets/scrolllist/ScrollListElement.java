package vrts.vxcs.gui.widgets.scrolllist;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
* ScrollListElement is basic element of ScrollingList.
* It has a text and an associated image with it.
* It can take the on mouse over it and on click.
*/
public class ScrollListElement {
    /**
     * Never null after construction; a null text becomes "".
     */
    private String      m_Text = null;
    private ImageIcon   m_Image = null;
    private IScroller   m_IScroller = null;
    private String      m_TooltipText = null;
    /**
     * Recomputed on every paint from m_Text and the current element width.
     */
    private String      m_TextToDisplay = null;

    public boolean      m_DrawBorder = false;
    private boolean     m_Marked = false;
    /**
     * Vertical offset in pixels of the image below the element's top edge.
     */
    private final int   IMAGE_TOP = 3;

    private Object      m_Obj = null;


    // Directive for Drawing horizontal lines across this list element
    public static final int GROUP_NONE = 0;
    public static final int GROUP_FIRST = 1;
    public static final int GROUP_CENTER = 2;
    public static final int GROUP_LAST = 3;
    public static final int GROUP_SINGLE = 4;

    /**
     * One of the GROUP_ constants; any other value behaves like GROUP_NONE.
     */
    int groupState = GROUP_NONE;

    /** The constructor with all the parameters to create a new ScrollListElement. The associated object obj can be later retrieved to get the reference to the user object to know more of this object */
    public ScrollListElement(String text, ImageIcon image, Object obj, int nGroupState) {
        if(text == null)
            m_Text = "";
        else
            m_Text = text;

        m_TextToDisplay = m_Text;

        m_Image = image;
        m_Obj = obj;

        groupState = nGroupState;
    }

    /** Constructor with a String and ImageIcon for the element, basically the basic details of an element */
    public ScrollListElement(String text, ImageIcon image, Object obj) {
        if(text == null)
            m_Text = "";
        else
            m_Text = text;

        m_TextToDisplay = m_Text;


        m_Image = image;
        m_Obj = obj;
    }

    /** Constructor with a text and an Image for the ScrollListElement */
    public ScrollListElement(String text, ImageIcon image) {
        this(text, image, null);
    }

    public ImageIcon getImage() {
        return m_Image;
    }

    public void setImage(ImageIcon image) {
        m_Image = image;
    }


    public void setText(String sText) {
        m_Text = sText;
    }


    public void setGroupState(int nGroup) {
        groupState = nGroup;
    }

    public int getGroupState() {
        return groupState;
    }


    public String getText() {
        return m_Text;
    }


    /** Main function for Painting the ScrollListElement onto the given Graphics surface.
    * Properly draws all the element and the vxvmComponents taking care of mouse over marking
    * and selection marking.
    */
    public void paintScrollListElement(Graphics g, int top, int left, int width, int height, boolean drawMouseOverMarker, boolean drawSelectionMarker) {
        // Truncation runs first so the width used for centring the text matches the string
        // actually drawn.
        createTextToDisplay(g);

        // Clear the rect with the selected color
        if(m_IScroller != null && drawSelectionMarker) {
            if(isMarked())
                g.setColor(m_IScroller.getMarkedBackColor());
            else
                g.setColor(m_IScroller.getSelectedItemColor());
            // The fill is one pixel inside each edge, so the border lines drawn after it stay
            // visible.
            g.fillRect(top+1, left+1, width-2,height-2);

            if(m_IScroller.drawSelectedBorder()) {
                if(m_IScroller.drawSelectedBorderIn3D()) {
                    // Draw the three dee border
                    g.setColor(m_IScroller.getBackColor().brighter());
                    g.drawLine(top+width-1,
                                left,
                                top+width-1,
                                left + height-1);
                    g.drawLine(top,
                                left+height-1,
                                top+width-1,
                                left+height-1);
                    // Darker upper and left edges with brighter lower and right edges give a
                    // sunken look.
                    g.setColor(m_IScroller.getBackColor().darker().darker().darker());
                    g.drawLine(top,
                                left,
                                top+width-1,
                                left);
                    g.drawLine(top,
                                left,
                                top,
                                left + height-1);
                } else {
                    g.setColor(m_IScroller.getSelectedBorderColor());
                    g.drawRect(top, left, width, height);
                }

                if(m_IScroller.drawSelectionBorderMarker()) {
                    g.setColor(m_IScroller.getSelectedBorderMarkerColor());
                    // This rectangle sits one pixel outside the element bounds, around the
                    // selection border.
                    g.drawRect(top-1, left-1, width+1, height+1);
                }

            }
        }

        // From here on m_IScroller is used without a null check, so it must be set before
        // painting.
        Color color = m_IScroller.getBackColor();

        // In the lined background area draw a horizontal line
        int setth = height / 3;

        // Do nothnig if no group
        // If this is the first, go down 1/4 of the height
        // If this ends the group, go up 1/4 of the height
        // If this is part of the group, make the line
        // span full width  (add space between elements)
        // If this is a standalone element, go up and
        // down 1/4 of the height

        int left_adjust = 0;
        int right_adjust = width;

        switch(groupState) {
            case GROUP_NONE :
                break;
            case GROUP_FIRST :
                // With width 80 the line starts at x 20; SPACE_BETWEEN_ELEMENTS extends it into
                // the gap so it joins the next element's line.
                left_adjust = (int)Math.round(width * 0.25);
                right_adjust += ScrollingList.SPACE_BETWEEN_ELEMENTS;
                break;
            case GROUP_CENTER :
                right_adjust += ScrollingList.SPACE_BETWEEN_ELEMENTS;
                break;
            case GROUP_LAST :
                left_adjust = 0;
                // The last element of a group stops the line at three quarters of the width, for
                // example x 60 with width 80.
                right_adjust = (int)Math.round(width * 0.75);
                break;
            case GROUP_SINGLE :
                left_adjust = (int)Math.round(width * 0.25);
                right_adjust = (int)Math.round(width * 0.75);
                break;
        }

        // Do not draw if there is nothing to be drawn
        if(GROUP_NONE != groupState) {
            // Use the back color
            g.setColor(color.darker());
            // Dark, darker and bright lines on consecutive rows make an etched groove.
            g.drawLine(top+left_adjust, setth-1, top+right_adjust, setth-1);

            g.setColor(color.darker().darker());
            g.drawLine(top+left_adjust, setth, top+right_adjust, setth);

            g.setColor(color.brighter());
            g.drawLine(top+left_adjust, setth+1, top+right_adjust, setth+1);
        }


        // Draw the text and the Image
        g.setColor(m_IScroller.getForeColor());

        if(m_Image != null) {
            int imgWidth = m_Image.getIconWidth();
            int imgHeight = m_Image.getIconHeight();
            int erudeAlignment = 0;
            int top_align = IMAGE_TOP;
            // Centres the image; with image 32 and width 80 the offset is 24, and a wider image
            // gets a negative offset so it overhangs both sides equally.
            if(imgWidth < width)  {
                // center the image
                erudeAlignment = ((width - imgWidth)/2);
            } else {
                // In case the image width if greater than the
                // element width then try to place the image towards
                // the middle
                erudeAlignment = -(((imgWidth - width) /2));
            }
            paintImage(g, top+erudeAlignment, left + top_align);
        }

        // With an image, the text baseline is 6 pixels above the bottom edge.
        int mid_y = left + height - 6;

        int string_width = g.getFontMetrics().stringWidth(m_TextToDisplay);

        int string_height = g.getFontMetrics().getHeight();

        if(m_Image == null)
            mid_y = left + height/2 + string_height/2;

        if(isMarked())
            g.setColor(m_IScroller.getMarkedForeColor());

        // Draw the string in the center of the bottom half
        g.drawString(m_TextToDisplay, top+((width - string_width)/2), mid_y);

        if(m_IScroller != null)
            g.setColor(m_IScroller.getBackColor());

        // Draw the exposed border around
        if ( m_DrawBorder == true && drawSelectionMarker == false) {
            g.setColor(m_IScroller.getBackColor().brighter().brighter());
            g.drawLine(top+width,
                            left,
                            top+width,
                            left + height);
            g.drawLine(top,
                            left+height,
                            top+width,
                            left+height);
            g.setColor(m_IScroller.getBackColor().darker().darker());
            g.drawLine(top,
                            left,
                            top+width,
                            left);
            g.drawLine(top,
                            left,
                            top,
                            left + height);
        }

        // Now draw the mouse is over marker on the element when
        // the pointer is inside the list
        if(drawMouseOverMarker == true) {
            // Brighter lower and right edges with bright upper and left edges give a raised look
            // when the pointer hovers.
            if(m_IScroller.drawRaisedBorderIn3D()) {
                // Draw the three dee border
                g.setColor(m_IScroller.getForeColor().brighter().brighter());
                g.drawLine(top+width,
                                left,
                                top+width,
                                left + height);
                g.drawLine(top,
                                left+height,
                                top+width,
                                left+height);
                g.setColor(m_IScroller.getBackColor().brighter().brighter());
                g.drawLine(top,
                                left,
                                top+width,
                                left);
                g.drawLine(top,
                                left,
                                top,
                                left + height);
            } else {
                g.setColor(m_IScroller.getMouseOverMarkerColor());
                g.drawRect(top, left, width, height);
            }
        }
    }

    public void paintScrollListElement(Graphics g, int top, int left, int width, int height, boolean drawMouseOverMarker) {
        paintScrollListElement(g, top, left, width, height, drawMouseOverMarker, false);
    }

    public void paintImage(Graphics g, int top, int left) {
        // The image is drawn with no observer, so an image that is still loading is not repainted
        // when it finishes.
        g.drawImage(m_Image.getImage(), top, left, null);
    }


    /** The scrolllistelement should be associated with a IScroller (which defines some of the parameters for the look and feel of the list)
    */
    public void setIScroller(IScroller iScroller) {
        m_IScroller =  iScroller;
    }


    /** Store and retrieve the object associated by this element
    */
    public void setAssociatedObject(Object obj) {
        m_Obj = obj;
    }

    public Object getAssociatedObject() {
        return m_Obj;
    }

    public void setTooltipText(String text) {
        m_TooltipText = text;
    }

    public String getTooltipText() {
        return m_TooltipText;
    }

    /**
     * Builds the text that fits in getWidthOfElement(), keeping leading characters followed by
     * "...".
     */
    private void createTextToDisplay(Graphics g) {
        StringBuffer strBuffer = new StringBuffer();
        FontMetrics fm = g.getFontMetrics(m_IScroller.getDisplayFont());
        int stringSize = fm.stringWidth(m_Text);
        int elementWidth  = m_IScroller.getWidthOfElement();

        // The measurement uses the IScroller's display font, while drawing uses the Graphics
        // object's current font.
        if (stringSize > elementWidth) {
            strBuffer.append("...");
            int strBufSize = fm.stringWidth(strBuffer.toString());
            int strPos = 0;
            char c = m_Text.charAt(strPos);
            // The first character of m_Text is measured before the loop.
            Character ch = new Character(c);
            String str = ch.toString();
            stringSize = fm.stringWidth(str);
            // Characters are added before "..." while the next one still fits; if every character
            // fits, charAt runs past the end of m_Text.
            while (strBufSize + stringSize < elementWidth) {
                //Add to the string buffer
                strBuffer.insert(strPos++,str);
                strBufSize = fm.stringWidth(strBuffer.toString());

                c = m_Text.charAt(strPos);
                ch =  new Character(c);
                str = ch.toString();
                stringSize = fm.stringWidth(str);
            }
            m_TextToDisplay = strBuffer.toString();
        } else { // Entire string can be displayed
            m_TextToDisplay = m_Text;
        }
    }

    public void setMarked(boolean marked) {
        m_Marked = marked;
    }

    public boolean isMarked() {
        return m_Marked;
    }
}

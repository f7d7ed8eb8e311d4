/*
 * Draws the spokes of the heartbeat ring: a line from the component's center to each node
 * position, with an outlined inner oval over the hub once there are three or more nodes.
 * RingLayout supplies the count, gaps and endpoints before painting, and getEndPoints computes the
 * evenly spaced positions it uses.
 */
package vrts.vxcs.gui.heartbeat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import vrts.vxcs.gui.prefs.Prefs;

public class Links extends Component
{
    /**
     * The number of spokes to draw. With a value of 1, only the background is filled.
     */
    private int count;
    Dimension  gap;
	/**
	 * The margin from each edge of the component to the inner oval.
	 */
	Dimension  innergap;
	/**
	 * Spoke endpoints in this component's coordinates; at least count entries are read.
	 */
	Point[]    points;
	boolean[]  blk;

    public Links()
    {
        count = 0;
        gap = new Dimension(0,0);
    }

    public Links(int cnt, Dimension g)
    {
        count = cnt;
        gap   = g;
    }

    public void setCount(int cnt)
    {
        count = cnt;
    }

    public void setGap(Dimension g,Dimension in)
    {
        gap = g;
		innergap = in;
    }

	public void setPoints(Point[] pts, boolean[] b)
	{
		points = pts;
		blk = b;
	}


    // paint it when needed
    public void paint(Graphics g)
    {
        Dimension  dim = getSize();
        int        w = dim.width;
        int        h = dim.height;

        // Everything is drawn into an offscreen image first, then copied to the screen with a
        // single drawImage.
        Image tmpImage = createImage(w, h);

        drawLinks(tmpImage);

        g.drawImage(tmpImage, 0, 0, w, h, this);   
    }

    private  void drawLinks(Image img)
    {
		Graphics  imgGraphics = img.getGraphics();
        Dimension dim = getSize();
        Point     origin = new Point(0,0);
		Point     in_or = new Point();
		Point     in_dest = new Point();
		Color		bgColor;
		Color		fgColor;
	
        origin.x = dim.width/2;
        origin.y = dim.height/2;

		// Uses the preference label colors when the default colors are selected, and a fixed pale
		// background with black lines otherwise.
		if(Prefs.isdefColorSelected == true )
		{
			bgColor = Prefs.getLabelBgColor();
			fgColor = Prefs.getLabelFgColor();
		}
		else
		{
			bgColor = new Color((float)0.9, (float)0.9, (float)0.8);
			fgColor = Color.black;
		}
		imgGraphics.setColor(bgColor);
		imgGraphics.fillRect(0,0,dim.width,dim.height);
		if(count == 1)
            return;

        for (int i = 0; i < count ; i++) 
        {
			// line from the center to each endpoint
			imgGraphics.setColor(fgColor);
			imgGraphics.drawLine(origin.x,origin.y,points[i].x,points[i].y); 
    	}
		// Two spokes form one straight line through the center, so no inner oval is drawn.
		if(count == 2)
			return;
		
		// inner ring covering the center of the links
		in_or.x = innergap.width;
		in_or.y = innergap.height;
		// The oval's width and height are the size minus both margins, so it stays centered. For a
		// width of 400 and an inner gap of 125, the oval starts at x=125 and is 150 wide.
		in_dest.x = dim.width - (2 * innergap.width);
		in_dest.y = dim.height - (2 * innergap.height);

		imgGraphics.setColor(bgColor);
		imgGraphics.fillOval(in_or.x,in_or.y,in_dest.x,in_dest.y);
		imgGraphics.setColor(fgColor);
		imgGraphics.drawOval(in_or.x,in_or.y,in_dest.x,in_dest.y);
	}


    // get the endpoints of the links
    // evenly spaced
    public static Point[] getEndPoints(int count, Dimension dim, Dimension gap)
    {
        Point[] endPoints   = new Point[count];
        int     radius_x    = dim.width/2 - gap.width;
        int     radius_y    = dim.height/2 - gap.height;
        // The first point is at angle 0, the rightmost point, and each next point is 2π/count
        // further on. Because y grows downward, the points run clockwise. For count 4, size
        // 400x400 and gap 50x50, the radius is 150 and the points are (350,200), (200,350),
        // (50,200), (200,50).
        double  step        = (2*Math.PI)/count;
        double  angle       = 0;

        for(int i = 0; i < count; i++) 
            endPoints[i] = new Point(0,0);

        for(int i = 0; i < count; i++) { 
            // The int cast truncates toward zero, so a tiny cosine such as the one at π/2 becomes
            // 0.
            endPoints[i].x = (int)(radius_x * Math.cos(angle));
			endPoints[i].y = (int)(radius_y * Math.sin(angle));

            endPoints[i].x += dim.width/2;
            endPoints[i].y += dim.height/2;

            angle += step;
        }
        return endPoints;
    }
}

package vrts.vxcs.gui.heartbeat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;

/**
 * Lays out HBNodes on a ring and adds its own Links component to the container to draw the
 * connections.
 */
public class RingLayout implements LayoutManager 
{
    int  hGap;
    int  vGap;
    Links links;

    public RingLayout() 
    {
		links = new Links();
        hGap = 15;
        vGap = 15;
    }

    public RingLayout(int hgap, int vgap) 
    {
        links = new Links();
        hGap = hgap;
        vGap = vgap;
    }

    public void addLayoutComponent(String name, Component comp) 
    {
    }

    public void removeLayoutComponent(Component comp) 
    {
    }

    // get min size from the first component and
    // the one at half of the no. of components
    public Dimension minimumLayoutSize(Container parent) 
    {

        // Component cnt/2 sits roughly opposite component 0 on the ring, so their sizes add up
        // across a diameter. For example, two 50x40 nodes give 100x80 plus insets.
        Dimension dim = new Dimension(0,0);
        int       cnt = parent.getComponentCount();

        if(cnt > 0) 
        {

            Dimension compdim1 = new Dimension(0,0);
            Dimension compdim2 = new Dimension(0,0);

            // get the first component's size
			Component comp = parent.getComponent(0);
			if(comp != null)
				compdim1 = comp.getMinimumSize();

            if(cnt > 1) 
			{
                comp = parent.getComponent(cnt/2);
				if(comp != null)
					compdim2 = comp.getMinimumSize();
			}

			//
            // the minimum width is the sum of the widths of
            // the first component and the component at the middle
            //

            dim.width += (compdim2.width + compdim1.width); 

            // the minimum height is the sum of the heights
            // of the first component and the component at middle

            dim.height += (compdim2.height + compdim1.height);
        }
        
		// add insets too
        Insets insets = parent.getInsets();
        dim.width += (insets.left + insets.right);
        dim.height += (insets.top + insets.bottom);
		return dim;
    }

    // 
    // get the preferred layout size: 400x400 plus the
    // sizes used for the minimum
    //
    public Dimension preferredLayoutSize(Container parent) 
    {

        // Preferred size is 400x400 plus the same diameter sum, using preferred sizes instead of
        // minimum ones.
        Dimension dim = new Dimension(400,400);
        int       cnt = parent.getComponentCount();

        if(cnt > 0) 
        {

            Dimension compdim1 = new Dimension(0,0);
            Dimension compdim2 = new Dimension(0,0);

            // get the first component's size
			Component comp = parent.getComponent(0);
			if(comp != null)
				compdim1 = comp.getPreferredSize();

            if(cnt > 1) 
			{
                comp = parent.getComponent(cnt/2);
				if(comp != null)
					compdim2 = comp.getPreferredSize();
			}

			//
            // add the widths of the first component
            // and the component at the middle
            //

            dim.width += (compdim2.width + compdim1.width); 

            // add the heights of the first component
            // and the component at middle

            dim.height += (compdim2.height + compdim1.height);
        }
        
		// add insets too
        Insets insets = parent.getInsets();
        dim.width += (insets.left + insets.right);
        dim.height += (insets.top + insets.bottom);
        return dim;
    }


    // layout the components
    // a single component goes in the center,
    // otherwise they are put evenly in a ring
    // with links drawn from the center to the components

    public void layoutContainer(Container parent) 
    {

        //
        // get the boundaries of the region to put in components
        //

        Insets insets = parent.getInsets();

        int Top = insets.top;
        int Bottom = parent.getSize().height - insets.bottom;
        int Left = insets.left;
        int Right = parent.getSize().width - insets.right;
        int innergapwt, innergapht;

        Dimension dim = new Dimension((Right-Left),(Bottom-Top));
		Dimension gap = new Dimension(hGap,vGap);
        Dimension innergap = new Dimension(0,0);
        int       cnt = parent.getComponentCount();

        // An empty container returns before Links is added, so nothing is drawn.
        if(cnt == 0)
            return;

        Dimension  compdim;
        // Component 0 sizes the gaps for all nodes.
        Component  center = parent.getComponent(0);
        Component  []comp;

        // get the preferredsize of the first component so as to
        // avoid overlapping of the outer and inner rings

        compdim = center.getPreferredSize();

		innergapwt = (int)(0.3125 * dim.width);
		// The ring's inset is 31.25% of the size, but at least one node plus both gaps. Example:
		// at 400 wide with an 80-wide node and hGap 15, max(125, 110) = 125, leaving an oval 150
		// wide.
		innergap.width = (Math.max(innergapwt,2*hGap + compdim.width));

		innergapht = (int)(0.3125 *dim.height);
        innergap.height = (Math.max(innergapht, 2*vGap + compdim.height));

        // draw the links of a length so as to avoid overlapping of items on
        // the links radii distance away from the center of the ring

		gap.width = gap.width + compdim.width / 2;
		gap.height = gap.height + compdim.height / 2;
		
		// The endpoint radius is half the size minus this gap, and the gap is at least 12.5% of
		// the size. Example: at 400x400 with an 80x60 node, the width gap is max(50, 55) = 55 and
		// the radius is 145.
		gap.width = Math.max((int)(0.125 * dim.width), gap.width);
		gap.height = Math.max((int)(0.125 * dim.height), gap.height);

        // add the links last so they take the bottom
        // position and are painted beneath the nodes

        parent.add(links);

        // add moves Links to the end even when it is already a child, so repeated layouts keep a
        // single copy in last place; count therefore excludes it.
        int  count = parent.getComponentCount() - 1;

        links.setCount(count);

		links.setGap(gap,innergap);
        
        // set links Rectangle

        links.setBounds(Left,Top,(Right-Left),(Bottom-Top));

        Point origin = new Point(0,0);

        origin.x = (dim.width)/2;
        origin.y = (dim.height)/2;


        // A single node is centred, and Links then paints only the background.
        if(count == 1) 
        {
			Dimension sz0 = center.getPreferredSize();
			// Nodes are shifted 8 pixels down, both here and on the ring.
			center.setBounds(origin.x - sz0.width/2 + Left, 
					origin.y - sz0.height/2 + Top + 8, 
					sz0.width,sz0.height);
            return ;
        }

        comp = parent.getComponents();
        Point[] endPoints = Links.getEndPoints(count,dim, gap);
		// Indexed by component position while endPoints uses k; the two match because Links is
		// always last.
		boolean []reqcolor = new boolean[count];
        // now place the components on the endpoints

        int k = 0;
        for (int i = 0 ; i < parent.getComponentCount() ; i++)
        {
            if(!comp[i].equals(links)) 
            {
                // Every component other than Links must be an HBNode, because of the casts below.
                Dimension  csize = comp[i].getPreferredSize();

                // Endpoints are relative to the inner area, so Left and Top are added back.
                comp[i].setBounds(endPoints[k].x - csize.width / 2 + Left, 
                                  endPoints[k].y - csize.height / 2 + Top + 8,
                                  csize.width, 
                                  csize.height);
    	
				//set the red_flag for the corresponding link color if any
				if (
					((HBNode) comp[i]).isLinkDown() ||
					((HBNode) comp[i]).isDiskDown()
					)
						reqcolor[i] = true;
				else
					reqcolor[i] = false;
			
                k++;
            }
        }
		//set the points array points[]
		links.setPoints(endPoints, reqcolor);
    }
}

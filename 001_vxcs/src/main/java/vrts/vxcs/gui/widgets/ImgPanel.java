/*
 * Paints one Image centered over the panel's background color and reports a preferred size of the
 * image plus padding on each side. getMaximumSize lets a layout stretch the panel along any axis
 * whose stretch flag is set; both flags start true.
 */
package vrts.vxcs.gui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class ImgPanel extends JPanel  {
	static final int DEFAULT_PADDING = 4;
	Image image;
	// how many pixels from border of the containing component to place
	int padding = DEFAULT_PADDING;	
	boolean stretchHoriz = true;	// whether to stretch the component horizontally to fill screen
	boolean stretchVert = true;	// whether to stretch the component vertically to fill screen
		
	public ImgPanel(Image image){
		super();
		this.image = image;
		
	}
	
	public ImgPanel(Image image, boolean stretchHoriz, boolean stretchVert){
		super();
		this.image = image;
		this.stretchHoriz = stretchHoriz;
		this.stretchVert = stretchVert;
	}

	public void setImage(Image image){	
		this.image = image;
	}
	
	public void setStretchHoriz(boolean stretchHoriz){
		this.stretchHoriz = stretchHoriz;
	}
	
	public void setStretchVert(boolean stretchVert){
		this.stretchVert = stretchVert;
	}	
	
	public void setPadding(int padding){
		this.padding = padding;
	}
	
	public void paintComponent(Graphics g){
		Dimension d = getSize();
		// The padding cancels out, so the image is always centered. For example, width 100, image
		// 40 and padding 4 give (100-40-8)/2+4 = 30 = (100-40)/2. Image.getWidth returns -1 while
		// the image is still loading.
		int xCoord = (d.width - image.getWidth(this) - 2*padding)/2 + padding;
		int yCoord = (d.height - image.getHeight(this) - 2*padding)/2 + padding;
		g.setColor(getBackground());
		g.fillRect(0,0,d.width,d.height);
		g.drawImage(image, xCoord, yCoord, this);
	}
	
	public Dimension getPreferredSize(){
		return new Dimension(image.getWidth(this) + 2*padding, image.getHeight(this) + 2*padding);
	}
	
	public Dimension getMaximumSize() {
		Dimension maxSize = getPreferredSize();
		// A stretchable axis reports Integer.MAX_VALUE so that box-style layouts may grow it
		// without limit.
		maxSize.height = stretchVert?Integer.MAX_VALUE:maxSize.height;
		maxSize.width = stretchHoriz?Integer.MAX_VALUE:maxSize.width;
		return maxSize;
	}
}

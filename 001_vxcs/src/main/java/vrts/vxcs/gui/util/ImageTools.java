/*
 * Image helpers built on AWT filters. Each effect wraps the source's producer in a
 * FilteredImageSource with a single filter, creates the image through a hidden, packed Frame, and
 * blocks in waitForLoad. loadImage reads GIF resources from the class path under
 * vrts/vxcs/gui/images/. emptyImage is the 16x16 blank that IconTable falls back to when a file is
 * missing.
 */
package vrts.vxcs.gui.util;

import vrts.vxcs.util.Bug;

public class ImageTools {

	/**
	 * In milliseconds, as passed to MediaTracker.waitForAll(long).
	 */
	static final long LOAD_TIMEOUT = 15000;

	static final int DEFAULT_HEIGHT = 16, 
        		     DEFAULT_WIDTH  = 16; 

	public static java.awt.Image emptyImage;
	
	static java.awt.Frame frame = new java.awt.Frame();
    
	static {
		// The frame must be displayable before createImage(int, int) is called, or emptyImage
		// would be null.
		frame.pack();
		emptyImage = newEmptyImage(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	
	public static java.awt.Image newEmptyImage(int width, int height) {
        java.awt.Image image = frame.createImage(width, height);
		return waitForLoad(image);
	}

	public static java.awt.Image newEmptyImage(java.awt.Dimension r) {
		return newEmptyImage(r.width, r.height);
	}

	/**
	 * The x, y and clip values go to CompositeFilter unchanged; the result uses src1's pixels as
	 * the base.
	 */
	public static java.awt.Image composite(
		java.awt.Image src1, 
		java.awt.Image src2, 
		int x, 
		int y, 
		java.awt.Rectangle clip
	)
	{
		java.awt.image.FilteredImageSource fis = new java.awt.image.FilteredImageSource (
			src1.getSource(), 
			new CompositeFilter(src2, x, y, clip)
		);
		return waitForLoad(frame.createImage(fis));
	}
	
	public static java.awt.Image composite(
		java.awt.Image src1, 
		java.awt.Image src2, 
		int x, 
		int y)
	{
	
		return composite(src1, src2, x, y, null);
	}
	
	
	public static java.awt.Image composite(java.awt.Image src1, java.awt.Image src2)
	{
		return composite(src1, src2, 0, 0);
	}
	
	
	public static java.awt.Image grayOut(java.awt.Image src)
	{
		java.awt.image.FilteredImageSource fis = new java.awt.image.FilteredImageSource (
			src.getSource(), 
			new GrayFilter()
		);
		return waitForLoad(frame.createImage(fis));
	}


    public static java.awt.Image halfGrayOut(java.awt.Image src)
    {
        java.awt.image.FilteredImageSource fis = new java.awt.image.FilteredImageSource (
            src.getSource(),
            new HalfGrayFilter()
        );
        return waitForLoad(frame.createImage(fis));
    }

	public static java.awt.Image fade(java.awt.Image src)
	{
		java.awt.image.FilteredImageSource fis = new java.awt.image.FilteredImageSource (
			src.getSource(), 
			new TransparentFilter()
		);
		return waitForLoad(frame.createImage(fis));
	}
	
	
	public static java.awt.Image highlight(java.awt.Image src)
	{
		java.awt.image.FilteredImageSource fis = new java.awt.image.FilteredImageSource (
			src.getSource(), 
			new HighlightFilter()
		);
		return waitForLoad(frame.createImage(fis));
	}
	
	public static java.awt.Image brighten(java.awt.Image src)
	{
		java.awt.image.FilteredImageSource fis = new java.awt.image.FilteredImageSource (
			src.getSource(), 
			new BrightenFilter()
		);
		return waitForLoad(frame.createImage(fis));
	}
	
	
	public static java.awt.Image redden(java.awt.Image src)
	{
		java.awt.image.FilteredImageSource fis = new java.awt.image.FilteredImageSource (
			src.getSource(), 
			new RedFilter()
		);
		return waitForLoad(frame.createImage(fis));
	}
	
	
	
	public static java.awt.Image rotateHue(java.awt.Image src)
	{
		java.awt.image.FilteredImageSource fis = new java.awt.image.FilteredImageSource (
			src.getSource(), 
			new HueRotateFilter()
		);
		return waitForLoad(frame.createImage(fis));
	}
	
	
	public static java.awt.Image rotateCW (java.awt.Image src)
	{
		java.awt.image.FilteredImageSource fis = new java.awt.image.FilteredImageSource (
			src.getSource(), 
			new RotateCWFilter()
		);
		return waitForLoad(frame.createImage(fis));
	}
	
	
	/**
	 * The tracker holds only img. When the timeout expires, img is still returned and may not be
	 * fully produced. Only an exception such as an interrupt makes this return null, after
	 * Bug.fail is called.
	 */
	public static java.awt.Image waitForLoad(java.awt.Image img) 
	{
        java.awt.MediaTracker tracker = new java.awt.MediaTracker(frame);
        tracker.addImage(img, 0); 
        try {
            tracker.waitForAll(LOAD_TIMEOUT);
        } catch (Exception ex) {
			Bug.fail("ImageTools.waitForLoad: "+ex);
			return null;
		}
		return img;
    } 
	 
			   
    /**
     * The name includes the size suffix built by IconTable, for example "fault_16.gif". A missing
     * resource returns null, and IconTable.getIcon then substitutes emptyImage.
     */
    public static java.awt.Image loadImage(String name) {
		java.net.URL	imageURL = null;
		try {
			imageURL = ClassLoader.getSystemResource(
	             "vrts/vxcs/gui/images/" + name);
		} catch (Exception e) {
				e.printStackTrace();
		}
		return (imageURL == null) ? 
	            null : 
	            new javax.swing.ImageIcon(imageURL).getImage();
    }
}

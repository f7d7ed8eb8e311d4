/*
 * Overlays a pre-grabbed image onto the filtered image, placed at an offset and optionally limited
 * to a clip rectangle. The constructor grabs the overlay's pixels once into pix. filterRGB then
 * alpha-blends the matching overlay pixel over each source pixel and passes every other pixel
 * through unchanged.
 */
package vrts.vxcs.gui.util;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

import vrts.vxcs.util.Bug;

class CompositeFilter extends RGBImageFilter implements ImageObserver {
  /**
   * The overlay's ARGB pixels in row-major order, w pixels per row.
   */
  int pix[];
  int w, h;
  int offsetX, offsetY;
  Rectangle clip;

  public CompositeFilter(Image image, int offsetX, int offsetY,
			 Rectangle clip)
  {
    super();
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.clip = clip;
    // A width and height of -1 grab the whole image, and forceRGB yields int ARGB pixels.
    PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
    try {
      if (!pg.grabPixels())
	Bug.test("CompositeFilter: image fetch aborted or errored");
    } catch (InterruptedException e) {
      Bug.test("CompositeFilter: interrupted waiting for pixels");
    }
    Object pixout = pg.getPixels();
    if (pixout instanceof int[])
      pix = (int[])pixout;
    else
      Bug.test("CompositeFilter: gotta be bytes. bummer.");
    w = pg.getWidth();
    h = pg.getHeight();
  }
  
  public CompositeFilter(Image image, int offsetX, int offsetY) {
    this(image, offsetX, offsetY, null);
  }

  public CompositeFilter(Image image) {
   this(image, 0, 0);
  }
  
  public int filterRGB(int x, int y, int argb) {
 
    // Pixels outside the overlay's offset rectangle keep their source value.
    if (x < this.offsetX || x > (this.offsetX + this.w) ||
	y < this.offsetY || y > (this.offsetY + this.h))
      return argb;
    // A null clip places no further limit.
    if ((null != this.clip) && (x < this.clip.x ||
				x >= (this.clip.x + this.clip.width) ||
				y < this.clip.y ||
				y >= (this.clip.y + this.clip.height)))
      return argb;
    // The overlay's top-left pixel lands at (offsetX, offsetY). The range check below catches
    // positions past the grabbed data.
    int index = w * (y - offsetY) + (x - offsetX);
    if (index < 0 || index >= pix.length){ 
	    // index lies outside the grabbed image
	    return argb;
    }
    int pixel = pix[index];
    float pAlpha;
    int a1 = (pixel >> 24) & 0xff;
    int r1 = (pixel >> 16) & 0xff;
    int g1 = (pixel >>  8) & 0xff;
    int b1 = (pixel >>  0) & 0xff;

    int a2 = (argb >> 24) & 0xff;
    int r2 = (argb >> 16) & 0xff;
    int g2 = (argb >>  8) & 0xff;
    int b2 = (argb >>  0) & 0xff;

    // The output alpha is the sum of both alphas, capped at 255.
    int outA = Math.min(255,a1+a2);
    pAlpha = a1/255.0f;

    // The overlay's alpha weights the mix: overlay alpha 128 with red 255 over source red 0 gives
    // 0 + 128 = 128.
    int outR = Math.min(255,(int)(r2*(1-pAlpha)) +
			(int)(r1*pAlpha));
    int outG = Math.min(255,(int)(g2*(1-pAlpha)) +
			(int)(g1*pAlpha));
    int outB = Math.min(255,(int)(b2*(1-pAlpha)) +
			(int)(b1*pAlpha));
    
    return (outA<<24) | (outR << 16) | (outG<<8)  | (outB<<0);

  }
  
  public boolean imageUpdate(Image img, int infoflags, int x, int y,
			     int width, int height) {
    Bug.test("compositeFilter: imageUpdate called");
    return false;
  }
}

/*
 * Grays the part of the image where x + y is at least the width, which is the lower-right side of
 * the anti-diagonal. The rest stays untouched.
 */
package vrts.vxcs.gui.util;

import java.awt.image.RGBImageFilter;

class HalfGrayFilter extends RGBImageFilter {
  int w, h;

 /**
  * Records the width that filterRGB tests against before passing the call on.
  */
 public void setDimensions(int width, int height) {
     this.w = width;
     this.h = height;
     super.setDimensions(width, height);
 }

 private static final float GRAY_FACTOR = 0.40f;

  public int filterRGB(int x, int y, int argb) {
      if ((x + y) >= w) {
	  int a = (argb >> 24) & 0xff;
	  int r = (argb >> 16) & 0xff;
	  int g = (argb >> 8) & 0xff;
	  int b = (argb >> 0) & 0xff;
	  int avg = (r + g + b)/3;
	  // Maps the average into 76 to 178; for example, an average of 255 gives 178.8, which
	  // truncates to 178.
	  avg = (int)(avg * GRAY_FACTOR + 76.8f);
	  return (a << 24) | (avg << 16) | (avg << 8) | avg;
      } 
      return argb;      
 }
}

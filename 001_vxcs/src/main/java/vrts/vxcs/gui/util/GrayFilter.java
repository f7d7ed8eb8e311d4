package vrts.vxcs.gui.util;

import java.awt.image.RGBImageFilter;

/**
 *
 * This class is used to make the all the pixel to a particular grey level.
 * 76.8 which is the amount added to gray level.makes all images brighter than 
 * they normally appear
 */



class GrayFilter extends RGBImageFilter {

 GrayFilter() {
    super();
 }

 private static final float GRAY_FACTOR = 0.40f;
	
	public int  filterRGB(int x, int y, int argb) {
		int a = (argb >> 24) & 0xff;
		int r = (argb >> 16) & 0xff; // red
		int gn = (argb >> 8) & 0xff; // green
		int b = (argb >> 0) & 0xff; // blue
		int avg = (r + gn + b) / 3;
		// Scales brightness to 40 percent and adds 76.8, so output falls in 76 to 178; for
		// example, white 255 becomes 178.
		avg = (int)(avg * GRAY_FACTOR + 76.8f);
		return (a << 24) | (avg << 16) | (avg << 8) | avg;
 }
 
}

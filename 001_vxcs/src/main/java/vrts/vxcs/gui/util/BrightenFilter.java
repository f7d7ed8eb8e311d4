/*
 * Brightens each visible pixel by adding 32 to red, green and blue, each capped at 255. Alpha
 * stays unchanged.
 */
package vrts.vxcs.gui.util;

import java.awt.image.RGBImageFilter;

class BrightenFilter extends RGBImageFilter {

	BrightenFilter() {super();}

	public int filterRGB(int x, int y, int argb) {
		// If alpha is completely transparent, don't bother.

		int a = (argb >> 24)&0xff;
		if (a == 0) return argb;

		int r = (((argb >> 16)&0xff) + 32);

		int g = (((argb >>  8)&0xff) + 32);
		int b = (((argb >>  0)&0xff) + 32);
		// Clamping keeps a channel inside its byte; for example, 240 + 32 = 272 becomes 255.
		if (r > 255) r = 255;
		if (g > 255) g = 255;
		if (b > 255) b = 255;

		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}

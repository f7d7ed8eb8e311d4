/*
 * Turns near-black pixels yellow while keeping their alpha. Other pixels pass through unchanged.
 */
package vrts.vxcs.gui.util;

import java.awt.image.RGBImageFilter;

class HighlightFilter extends RGBImageFilter {
  
	HighlightFilter() {
		super();
	}

	public int filterRGB(int x, int y, int argb) {
		// If alpha is completely transparent, don't bother.
		int a = (argb >> 24) & 0xff;
		
		if (a == 0) return argb;

		int r2, g2, b2, r = argb >> 16 & 0xff, g = argb >> 8 & 0xff, b = argb >> 0 & 0xff;
		// A pixel counts as near-black only when all three channels are below 16.
		if (r < 16 && g < 16 && b < 16)
		{
			r2 = 255;
			g2 = 255;
			b2 = 0;
		}
		else
		{
			r2 = r;
			g2 = g;
			b2 = b;
		}

		return (a << 24) | (r2 << 16) | (g2 << 8) | b2;
	}
}

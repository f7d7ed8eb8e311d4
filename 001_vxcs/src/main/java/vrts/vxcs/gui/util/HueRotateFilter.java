package vrts.vxcs.gui.util;

import java.awt.image.RGBImageFilter;

class HueRotateFilter extends RGBImageFilter {

	HueRotateFilter() {
		super();
	}

	public int filterRGB(int x, int y, int argb) {
		// If alpha is completely transparent, don't bother.

		int a = (argb >> 24) & 0xff;
		if (a == 0)
			return argb;

		// The channels are rotated: the old blue goes to red, the old red to green, and the old
		// green to blue.
		int r = (argb >> 0) & 0xff; // red
		int gn = (argb >> 16) & 0xff; // green
		int b = (argb >> 8) & 0xff; // blue

		return (a << 24) | (r << 16) | (gn << 8) | b;
	}

}

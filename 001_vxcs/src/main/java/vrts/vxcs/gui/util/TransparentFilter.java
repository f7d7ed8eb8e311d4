/*
 * Halves every pixel's alpha and keeps its color, so alpha 0xff becomes 0x7f and 0x01 becomes 0.
 */
package vrts.vxcs.gui.util;

import java.awt.image.RGBImageFilter;

class TransparentFilter extends RGBImageFilter
{
    private final static float FACTOR = 0.5f;

        public int filterRGB(int x, int y, int c)
    {
        int a = (c >> 24) & 0xff;

        a = (int) (FACTOR * a);

        return ((a << 24) | (c & 0xffffff));
    }
}

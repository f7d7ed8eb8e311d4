/*
 * Image filter that turns near-black pixels pure red, keeping their alpha.
 */
package vrts.vxcs.gui.util;

import java.awt.image.RGBImageFilter;

class RedFilter extends RGBImageFilter
{
    public int filterRGB(int x, int y, int c)
    {
        int a = (c >> 24) & 0xff;

        if (a == 0)
        {
            return c;
        }

        int r = (c >> 16) & 0xff;
        int g = (c >> 8) & 0xff;
        int b = (c >> 0) & 0xff;

        // Each channel must be under 0x10, so 0x0f0f0f becomes 0xff0000 while 0x100000 stays.
        if ((r < 0x10) && (g < 0x10) && (b < 0x10))
        {
            r = 0xff;
            g = b = 0x00;
        }

        return ((a << 24) | (r << 16) | (g << 8) | b);
    }
}

package vrts.vxcs.gui.util;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

import vrts.vxcs.util.Bug;

/*
Rotates an image 90 degrees clockwise.
 */
class RotateCWFilter extends ImageFilter
{
    static ColorModel defaultCM = ColorModel.getRGBdefault();
    /**
     * Source width and height. Output dimensions are these two swapped.
     */
    int h, w;
    int[][] pix;

    /**
    set dimensions
    @param new_w, new_h
     */
    public void setDimensions(int new_w, int new_h)
    {
        h = new_h;
        w = new_w;
        // The whole image is buffered, indexed [x][y], because no output row can be sent until
        // every input row has arrived.
        pix = new int[new_w][new_h];

        // o/p dimensions swapped
        consumer.setDimensions(h, w);
    }

    /**
    set color model
    @param model color model
     */
    public void setColorModel(ColorModel model)
    {
        // set the colour model to default colour model
        consumer.setColorModel(defaultCM);
    }

    /**
    set ImageConsumer hints
    @param hintflags hints to pass on
     */

    public void setHints(int hintflags)
    {
        // The incoming hints are ignored. Output is always sent as whole top-down rows in one pass
        // from imageComplete.
        consumer.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES
         | SINGLEFRAME | SINGLEPASS);
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
        byte pixels[], int offset, int scansize)
    {
        // we only handle image that resolves into rasters 
        // :: byte
        setThePixels(x, y, w, h, model, pixels, offset, scansize);
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
        int pixels[], int offset, int scansize)
    {
        // :: ints
        setThePixels(x, y, w, h, model, pixels, offset, scansize);
    }

    /**
     * Copies each pixel into pix as default-model RGB, so the single defaultCM sent to the
     * consumer matches.
     */
    private void setThePixels(int x, int y, int w, int h, ColorModel model,
        Object pixels, int offset, int scansize)
    {
        // for a dumb handler like rotation, not handling pixels partially
        // scanned or randomly
        if (offset != 0 || scansize != w)
        {
            Bug.fail("RotateCWFilter: bad assumption in algorithm");
            return;
        }

        // this is not going to be efficient
        // but we need to pix it in, so that we can rotate it later
        boolean isbyte = (pixels instanceof byte[]);

        for (int yy = y; yy < y + h; yy++)
        {
            for (int xx = x; xx < x + w; xx++)
            {
                if (isbyte)
                {
                    pix[xx][yy] = model.getRGB(((byte[]) pixels)[offset++] & 0xff);
                } else
                {
                    pix[xx][yy] = model.getRGB(((int[]) pixels)[offset++]);
                }
            }
        }
    }

    /**
     * have data in pix to be rotated, do the rotation, and then propogate
     * as rows
     */
    public void imageComplete(int status)
    {
        if (status == IMAGEERROR || status == IMAGEABORTED)
        {
            consumer.imageComplete(status);
        } else
        {
            // Each output row is one input column, with length h equal to the input height.
            int[] scanline = new int[h]; // a new column - a non-ex. row
            /*
             * for every row now - let the consumer take it piece by piece
             * remember that w,h are swapped now
             */
            for (int i = 0; i < w; i++)
            {
                for (int j = 0; j < h; j++)
                {
                    // Input row j lands at position h-1-j, which gives the clockwise turn. With
                    // h=3, input column i becomes output row i holding rows 2,1,0.
                    scanline[h - j - 1] = pix[i][j];
                }
                // Output row i takes source column i, so the output has w rows of width h.
                consumer.setPixels(0, i, h, 1, defaultCM, scanline, 0, h);
            }
            consumer.imageComplete(status);
        }
    }
}

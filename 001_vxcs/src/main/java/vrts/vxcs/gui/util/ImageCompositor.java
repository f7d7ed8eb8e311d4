/*
 * Draws one image over another at the origin onto a new offscreen image the size of the first,
 * using a hidden, packed Frame.
 */
package vrts.vxcs.gui.util;

import java.awt.Frame;

public class ImageCompositor {

	static Frame frame = new Frame();

	static {
		// pack makes the frame displayable; without that, createImage(width, height) returns null.
		frame.pack();
	}

	public static java.awt.Image composite (java.awt.Image icon1, java.awt.Image icon2)
	{
		java.awt.Image temp = frame.createImage(
			icon1.getWidth(frame),
			icon1.getHeight(frame));

		if (temp == null) {
			return null;
		}
		java.awt.Graphics g = temp.getGraphics();
		g.drawImage(icon1, 0, 0, frame);
		g.drawImage(icon2, 0, 0, frame);
		g.dispose();

		return temp;
	}
}

/*
 * Shows a start-up image in a borderless window centred on the screen; the String constructor
 * loads the image through ImageTools and passes it on.
 */
package vrts.vxcs.gui.splash;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

import vrts.vxcs.gui.util.ImageTools;

/**
 * A borderless window showing a start-up image centred on the screen.
 */
public class Splash extends JWindow {

    public Splash(Image image) {
        getContentPane().add(new JLabel(new ImageIcon(image)));
        // The window is sized to the image first, or getWidth and getHeight would still be 0 when
        // it is centred.
        pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
    }

    public Splash(String gifName) {
        this(ImageTools.loadImage(gifName));
    }
}

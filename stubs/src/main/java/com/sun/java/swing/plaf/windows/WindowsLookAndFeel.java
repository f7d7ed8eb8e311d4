package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stands in for com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which a JDK for Linux does
 * not have. It is the Metal look and feel, so a subclass's initSystemColorDefaults and
 * initComponentDefaults build on Metal's defaults.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel
{
    private static boolean isMnemonicHidden = true;

    /**
     * Records whether mnemonics are to be hidden until Alt is pressed. Metal always underlines
     * them, so painting does not change.
     */
    public static void setMnemonicHidden(boolean hide)
    {
        isMnemonicHidden = hide;
    }
}

package vrts.vxcs.gui.prefs;

import java.awt.SystemColor;

import javax.swing.plaf.ColorUIResource;

import vrts.vxcs.gui.util.GuiUtil;

/**
 * class implementing predefined color scheme for System
 */
class SystemColorBundle extends UnsimpleColorBundle {
    /**
     * scheme name
     */
    public static final String NAME = "System";
    /**
     * white
     */
    private static ColorUIResource white =
            new ColorUIResource(255, 255, 255);
    /**
     * black
     */
    private static ColorUIResource black =
            new ColorUIResource(0, 0, 0);
    
    /**
     * getName method
     *
     *
     * @return localized scheme name
     *
     */
    public String getName() {
        // Localized display name, which changes with the locale.
        return GuiUtil.getLocalString("prefs.sys");
    }
    
    /**
     * method for getting white color
     *
     *
     * @return ColorUIResource method result
     *
     */
    protected ColorUIResource getWhite() {
        // The shared white and black are fixed RGB values that stay the same whatever desktop
        // palette is in use.
        return white;
    }
    
    /**
     * get black color
     *
     *
     * @return ColorUIResource method result
     *
     */
    protected ColorUIResource getBlack() {
        return black;
    }
    
    /**
     * get focus color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getFocusColor() {
        // Focus, primary control shadow and menu selection all take the desktop colour, so
        // changing getDesktopColor() changes all three.
        return getDesktopColor();
    }
    
    /**
     * get desktop color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getDesktopColor() {
        // Copies the desktop colour's current RGB. Each call builds a new ColorUIResource, so
        // compare these colours with equals(), not ==.
        return new ColorUIResource(SystemColor.desktop);
    }
    
    /**
     * method for getting control color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getControl() {
        // ColorUIResource marks the colour as look-and-feel supplied, so it can be replaced when
        // the scheme changes.
        return new ColorUIResource(SystemColor.control);
    }
    
    /**
     * get control shadow
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getControlShadow() {
        return new ColorUIResource(SystemColor.controlShadow);
    }
    
    /**
     * get control dark shadow
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getControlDarkShadow() {
        return new ColorUIResource(SystemColor.controlDkShadow);
    }
    
    /**
     * get control info
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getControlInfo() {
        return getBlack();
    }
    
    /**
     * get control highlight
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getControlHighlight() {
        return new ColorUIResource(SystemColor.controlHighlight);
    }
    
    /**
     * get disabled control
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getControlDisabled() {
        // Disabled controls, inactive text, inactive control text and disabled menu text all
        // resolve to getControlShadow(). Overriding it moves them together.
        return getControlShadow();
    }
    
    /**
     * get primary control color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getPrimaryControl() {
        // Primary controls use the control highlight colour.
        return new ColorUIResource(SystemColor.controlHighlight);
    }
    
    /**
     * get primary control shadow
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getPrimaryControlShadow() {
        return getDesktopColor();
    }
    
    /**
     * get primary control dark shadow
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getPrimaryControlDarkShadow() {
        // Primary control dark shadow, separator foreground and accelerator foreground all follow
        // the desktop's text colour.
        return getSystemTextColor();
    }
    
    /**
     * get primary control info
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getPrimaryControlInfo() {
        return getBlack();
    }
    
    /**
     * get primary highlight color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getPrimaryControlHighlight() {
        return getWhite();
    }
    
    /**
     * get text color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getSystemTextColor() {
        return new ColorUIResource(SystemColor.textText);
    }
    
    /**
     * get control text color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getControlTextColor() {
        return new ColorUIResource(SystemColor.controlText);
    }
    
    /**
     * get inactive control color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getInactiveControlTextColor() {
        // Goes through getControlDisabled() rather than straight to the shadow colour, so an
        // override of either method is honoured.
        return getControlDisabled();
    }
    
    /**
     * get inactive text color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getInactiveSystemTextColor() {
        return getControlShadow();
    }
    
    /**
     * get user text color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getUserTextColor() {
        return getBlack();
    }
    
    /**
     * get text highlight color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getTextHighlightColor() {
        // Text selection background follows the desktop's text selection colour.
        return new ColorUIResource(SystemColor.textHighlight);
    }
    
    /**
     * get highlight color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getHighlightedTextColor() {
        return new ColorUIResource(SystemColor.textHighlightText);
    }
    
    /**
     * get window background
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getWindowBackground() {
        return new ColorUIResource(SystemColor.window);
    }
    
    /**
     * get window title background
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getWindowTitleBackground() {
        return new ColorUIResource(SystemColor.controlHighlight);
    }
    
    /**
     * get window title foreground
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getWindowTitleForeground() {
        return getBlack();
    }
    
    /**
     * getwindow title inactive background
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getWindowTitleInactiveBackground() {
        return getControl();
    }
    
    /**
     * get window title inactive foreground
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getWindowTitleInactiveForeground() {
        return getBlack();
    }
    
    /**
     * method for getting menu color
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getMenuBackground() {
        return new ColorUIResource(SystemColor.menu);
    }
    
    /**
     * get menu foreground
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getMenuForeground() {
        return new ColorUIResource(SystemColor.menuText);
    }
    
    /**
     * get menu selected background
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getMenuSelectedBackground() {
        return getDesktopColor();
    }
    
    /**
     * get menu selected foreground
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getMenuSelectedForeground() {
        // The selected menu text keeps the normal menu foreground. Only the background changes, to
        // the desktop colour.
        return getMenuForeground();
    }
    
    /**
     * get menu disabled foreground
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getMenuDisabledForeground() {
        return getControlShadow();
    }
    
    /**
     * get separator background
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getSeparatorBackground() {
        return getWhite();
    }
    
    /**
     * get separator foreground
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getSeparatorForeground() {
        return getSystemTextColor();
    }
    
    /**
     * get accelerator foreground
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getAcceleratorForeground() {
        return getSystemTextColor();
    }
    
    /**
     * get accelerator selectedforeground
     *
     *
     * @return ColorUIResource method result
     *
     */
    public ColorUIResource getAcceleratorSelectedForeground() {
        return getBlack();
    }
    
    /**
     * method for getting the color scheme name
     *
     *
     * @return scheme name
     *
     */
    public String getColorName() {
        // Returns the fixed NAME, which unlike getName() is the same in every locale.
        return NAME;
    }    
}

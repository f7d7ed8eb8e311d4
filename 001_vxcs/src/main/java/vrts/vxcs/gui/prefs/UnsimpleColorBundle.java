/*
 * Abstract base for color bundles that are not simple: isSimple always returns false, and toString
 * returns the subclass's getName. Each subclass must supply the full set of Swing colors, covering
 * controls, primary controls, text, window titles, menus, separators and accelerators. Because the
 * values are ColorUIResource, Swing treats them as look-and-feel defaults, and they are replaced
 * when the look and feel is reinstalled instead of being kept as colors the user set.
 */
package vrts.vxcs.gui.prefs;

import javax.swing.plaf.ColorUIResource;

abstract class UnsimpleColorBundle implements ColorBundle
{
    public abstract String getName();

    /**
     * Lets a bundle appear by name wherever it is turned into text, such as in a list or combo
     * box.
     */
    public String toString()
    {
        return getName();
    }

    public boolean isSimple()
    {
        return false;
    }

    /**
     * Focus and desktop colors come first; the groups that follow separate the control colors from
     * the primary control colors, each with its own shadow, dark shadow, info and highlight shade.
     */
    public abstract ColorUIResource getFocusColor();

    public abstract ColorUIResource getDesktopColor();

    public abstract ColorUIResource getControl();

    public abstract ColorUIResource getControlShadow();

    public abstract ColorUIResource getControlDarkShadow();

    public abstract ColorUIResource getControlInfo();

    public abstract ColorUIResource getControlHighlight();

    public abstract ColorUIResource getControlDisabled();

    public abstract ColorUIResource getPrimaryControl();

    public abstract ColorUIResource getPrimaryControlShadow();

    public abstract ColorUIResource getPrimaryControlDarkShadow();

    public abstract ColorUIResource getPrimaryControlInfo();

    public abstract ColorUIResource getPrimaryControlHighlight();

    /**
     * Text colors are kept separate for system and control text, each with an inactive variant,
     * plus user text and the highlight pair.
     */
    public abstract ColorUIResource getSystemTextColor();

    public abstract ColorUIResource getControlTextColor();

    public abstract ColorUIResource getInactiveControlTextColor();

    public abstract ColorUIResource getInactiveSystemTextColor();

    public abstract ColorUIResource getUserTextColor();

    public abstract ColorUIResource getTextHighlightColor();

    public abstract ColorUIResource getHighlightedTextColor();

    /**
     * Window, title bar, menu, separator and accelerator colors, with the title bar and menu
     * entries split by active, inactive, selected and disabled state.
     */
    public abstract ColorUIResource getWindowBackground();

    public abstract ColorUIResource getWindowTitleBackground();

    public abstract ColorUIResource getWindowTitleForeground();

    public abstract ColorUIResource getWindowTitleInactiveBackground();

    public abstract ColorUIResource getWindowTitleInactiveForeground();

    public abstract ColorUIResource getMenuBackground();

    public abstract ColorUIResource getMenuForeground();

    public abstract ColorUIResource getMenuSelectedBackground();

    public abstract ColorUIResource getMenuSelectedForeground();

    public abstract ColorUIResource getMenuDisabledForeground();

    public abstract ColorUIResource getSeparatorBackground();

    public abstract ColorUIResource getSeparatorForeground();

    public abstract ColorUIResource getAcceleratorForeground();
}

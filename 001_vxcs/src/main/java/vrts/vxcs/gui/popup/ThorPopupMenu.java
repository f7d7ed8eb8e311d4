/*
 * Provides the shared base for the explorer tree's popup menus: the Swing menu, the owning
 * explorer panel and its command channel, and the selection fields that subclasses fill before the
 * menu is shown. Its tear-off actions read those fields when clicked and call the panel overload
 * that matches which names are set, doing nothing when there is no panel. As a popup-menu listener
 * it calls removeSubmenus whenever the menu hides or is cancelled, and subclasses override that
 * method to clear their own items. A static helper works out a popup position that keeps the menu
 * on screen.
 */
package vrts.vxcs.gui.popup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.util.GuiUtil;

/**
 * This class serves as a base class for all other popup menu classes, providing implementation 
 * relevant to all other popup menus.
 */

public class ThorPopupMenu implements PopupMenuListener {


    JPopupMenu pmenu;
    ExplrPanel expanel;
    ICommandLauncher cmdchannel;
    /**
     * Selection state set by subclasses; null names select the less specific tear-off overloads.
     */
    String selname, grpname, grpsysname;
    String sysname;
    /**
     * One of the ThorObject index constants, passed with selname to say what kind of object it
     * names.
     */
    int selindex;

    /**
     * Extra margins in pixels, used when pulling the popup back onto the screen.
     */
    final static public int PAD_X = 5;
    final static public int PAD_Y = 30;

    AbstractAction tearAttrAction = new AbstractAction(
                                    GuiUtil.getLocalString("tree.popup.tearattr")) {
        public void actionPerformed(ActionEvent event) {
            if(expanel != null) {
                if(selname != null)
                    expanel.tearOffAttributes(selname, selindex);
                else expanel.tearOffAttributes();
            }
        }
    };

    AbstractAction tearPropAction = new AbstractAction(
                                    GuiUtil.getLocalString("tree.popup.tearprop")) {
        public void actionPerformed(ActionEvent event) {
            if(expanel != null) {
                if(selname != null)
                    expanel.tearOffProperties(selname, selindex);
                else expanel.tearOffProperties();
            }
        }
    };


    AbstractAction tearStatusAction = new AbstractAction(
                                        GuiUtil.getLocalString("tree.popup.tearstatus")) {
        public void actionPerformed(ActionEvent event) {
            // Chooses the most specific form: group plus selection when grpname is set, the
            // selection alone otherwise, and the panel's default when nothing is selected.
            if(expanel != null) {
                if(selname != null) {
                    if(grpname != null)
                        expanel.tearOffStatus(grpname, selname, selindex);
                    else expanel.tearOffStatus(selname, selindex);
                }
                else expanel.tearOffStatus();
            }
        }
    };

    AbstractAction tearResAction = new AbstractAction(
                                    GuiUtil.getLocalString("tree.popup.tearres")) {
        public void actionPerformed(ActionEvent event) {
            if(expanel != null) {
                // Either name alone is enough to use the two-argument form, so one of the two
                // arguments passed may be null.
                if(grpname != null || grpsysname != null)
                    expanel.tearOffResourceGraph(grpname ,grpsysname);
                else expanel.tearOffResourceGraph();
            }
        }
    };

    AbstractAction tearGrpAction = new AbstractAction(
                                    GuiUtil.getLocalString("tree.popup.teargrp")) {
        public void actionPerformed(ActionEvent event) {
            if(expanel != null)
                expanel.tearOffGroupGraph();
        }
    };

    AbstractAction tearDRViewAction = new AbstractAction(
                                    GuiUtil.getLocalString("tree.popup.teardr")) {
        public void actionPerformed(ActionEvent event) {
            if(expanel != null)
                expanel.tearOffDRView();
        }
    };

    AbstractAction tearHBAction = new AbstractAction(
                                    GuiUtil.getLocalString("tree.popup.tearhb")) {
        public void actionPerformed(ActionEvent event) {
            if(expanel != null)
                expanel.tearOffHeartBeat();
        }
    };

    JLabel name;

    /**
     * The base class has no menu of its own; subclasses supply their own static factories.
     */
    public static JPopupMenu getPopupMenu()
    {
        return null;
    }

    public ThorPopupMenu() {
        // Placeholder text until a subclass's buildPopup sets the selected object's name.
        name = new JLabel("NoName");
    }


    public void setExplrPanel(ExplrPanel panel) {
        expanel = panel;
        // The command channel is updated only for a non-null panel; passing null keeps the old
        // channel.
        if(expanel != null) cmdchannel = expanel.getCmdChannel();
    }

    public JPopupMenu getMenu() {
        return pmenu;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        removeSubmenus();
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        // Cancelling gets the same cleanup as hiding.
        popupMenuWillBecomeInvisible(e);
    }

    /**
     * Does nothing here; subclasses override it to clear their items.
     */
    public void removeSubmenus() {
    }


    /**
     * Returns a location, relative to the event's component, at which the popup
     * fits on the screen.
     */
    public static Point getManipulatedXYForPopup(JPopupMenu pmenu, MouseEvent evt)
    {
        Component source = evt.getComponent();
        source.getToolkit();
        Toolkit toolk = Toolkit.getDefaultToolkit();
        Dimension size = toolk.getScreenSize();
        Point p2 = new Point(evt.getX(), evt.getY());
        SwingUtilities.convertPointToScreen(p2, source);
        Point p = new Point(p2);

        // The popup size is estimated from its children's preferred sizes: the heights are summed
        // and the width is that of the widest child.
        Component clist[] = pmenu.getComponents();
        int popheight = 0;
        int w = 0;
        for(int i = 0; i < clist.length; i++) {
            popheight += clist[i].getPreferredSize().height;
            Dimension d = clist[i].getPreferredSize();
            if(d.width > w) w = d.width;
        }
        int popwidth = w;
        int purge = 0;
        // Example: on a 1280x1024 screen, a click at screen point (1200, 900) with a 150x200 popup
        // overflows by 70 horizontally and 76 vertically, giving (1200-70-5, 900-76-30) = (1125,
        // 794).
        if (p2.x + popwidth > size.width)
        {
            purge = (p2.x + popwidth) - size.width;
            p.x = (p2.x - purge) - PAD_X;
        }
        if (p2.y + popheight > size.height)
        {
            purge = (p2.y + popheight) - size.height;
            p.y = (p2.y - purge) - ThorPopupMenu.PAD_Y;
        }
        // Any coordinate still off screen is reset to 0, which also covers popups larger than the
        // screen.
        if (p.x < 0 || p.x > size.width) p.x = 0;
        if (p.y < 0 || p.y > size.height) p.y = 0;
        
        // Converted back so the result is relative to the event's component, as the method's
        // contract states.
        SwingUtilities.convertPointFromScreen(p, source);
        return p;
    }
}

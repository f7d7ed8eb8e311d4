package vrts.vxcs.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;

/**
 * The PageTitle widget can be used as a page title. There are separate properties
 * for the images, view, object, system, and optional button properties. The system
 * is shown with a localized "on" label, so if system is null, there won't be an
 * "on" label. The title is drawn above a separator line, with the optional
 * button(s) to its right.
 */
public class PageTitle extends JPanel {

    /** name of icon which should correspond icontable */
    protected String m_iconName = null;

    /**
     * the title. If null is sent, this will be blank (it doesn't default to a
     * specific value).
     */
    protected String m_viewName = null;

    /**
     * object name is drawn after the view name, and it's not followed by a
     * colon.
     */
    protected String m_objName = null;

    /**
     * The host name. This will be preceded by the on keyword (lowercase "on").
     * Also, the keyword for on is localized, so the caller should not add this
     * prefix.
     */
    protected String m_sysName = null;

    /** string to indicate host name */
    protected String m_sysStr = null;

    protected static final Color defaultFgColor = new Color(0, 62, 139);
    protected static final Color defaultSepColor = new Color(252, 252, 252);
    protected Color m_fgColor = defaultFgColor;
    protected Color m_sepColor = defaultSepColor;

    /** The gap in pixels between things like the icon and the line. */
    final static int GAP_X = 2;
    final static int GAP_Y = 2;

    /** Insets returned by getInsets */
    protected int m_top, m_bottom, m_left, m_right;

    private InsidePanel m_insidePanel;

    /** the button or null if there's no button */
    public AbstractButton m_button = null;

    private Font m_ViewFont;
    private Font m_ObjFont;
    private Font m_SysFont;

    private int m_totalWidth = 0;

    private JButton[] buttonArray = null;

    /*
     * ////////////////////////////////////////////////////////////////// CONSTRUCTORS
     * //////////////////////////////////////////////////////////////////
     */

    /**
     * This creates a PageTitle with no properties.
     */
    public PageTitle() {
        this(null, null, null, null, (JButton) null);
    }

    /** Use this constructor to create a title with an icon and view string. */
    public PageTitle(String iconName, String viewName) {
        this(iconName, viewName, null, null, (JButton) null);
    }

    /** This constructor creates a properties title (object, but no system). */
    public PageTitle(String iconName, String viewName, String objName) {
        this(iconName, viewName, objName, null, (JButton) null);
    }

    /** This constructor creates a task pane title. */
    public PageTitle(String iconName, String viewName, String objName, String sysName) {
        this(iconName, viewName, objName, sysName, (JButton) null);
    }

    /**
     * This covers the use of the remaining cases where the first 4 params
     * define the title, and the last param is used to specify the button.
     */
    public PageTitle(String iconName, String viewName, String objName, String sysName, JButton button) {

        m_iconName = iconName;
        m_viewName = viewName;
        m_objName = objName;
        m_sysName = sysName;

        // the "on" label is only built when a system name is given
        if (m_sysName != null) {
            // The localized "on" text includes the system name, so m_sysStr is the whole suffix
            // drawn after the object name.
            m_sysStr = GuiUtil.getLocalString("pagetitle.onlabel", new Object[] { m_sysName });
        }

        m_button = button;
        updateFont(24);
        layoutComponents();
    }

    public PageTitle(String iconName, String viewName, String objName, String sysName, String imageFile,
            String keyname, String toolTip, JButton[] buttonArray) {

        m_iconName = iconName;
        m_viewName = viewName;
        m_objName = objName;
        m_sysName = sysName;

        // the "on" label is only built when a system name is given
        if (m_sysName != null) {
            m_sysStr = GuiUtil.getLocalString("pagetitle.onlabel", new Object[] { m_sysName });
        }

        // This button keeps a fixed 2-pixel inset whatever border it has; buttonArray must be set
        // before layoutComponents, which places its buttons left of this one.
        m_button = new JButton() {
            @Override
            public Insets getInsets() {
                return new Insets(2, 2, 2, 2);
            }

        };
        m_button.setIcon(IconTable.getIconTable().getImageIcon(imageFile));
        m_button.setBorder(new CustomBorder(true));
        m_button.setToolTipText(toolTip);

        updateFont(24);

        this.buttonArray = buttonArray;
        layoutComponents();

    }

    public PageTitle(String iconName, String viewName, String objName, String sysName, String imageFile,
            String keyname, String toolTip) {

        m_iconName = iconName;
        m_viewName = viewName;
        m_objName = objName;
        m_sysName = sysName;

        // the "on" label is only built when a system name is given
        if (m_sysName != null) {
            m_sysStr = GuiUtil.getLocalString("pagetitle.onlabel", new Object[] { m_sysName });
        }

        // The result is unused; the table is fetched again on the next line.
        IconTable.getIconTable();
        m_button = new JButton();
        m_button.setMargin(new Insets(2, 2, 2, 2));
        m_button.setIcon(IconTable.getIconTable().getImageIcon(imageFile));
        m_button.setBorder(BorderFactory.createRaisedBevelBorder());

        m_button.setBorderPainted(true);
        // Minimum and maximum are both 20 x 20, though the preferred size is left to the icon and
        // border.
        m_button.setMinimumSize(new Dimension(20, 20));
        m_button.setMaximumSize(new Dimension(20, 20));
        m_button.setToolTipText(toolTip);

        updateFont(24);

        layoutComponents();

    }

    protected void layoutComponents() {
        setLayout(new BorderLayout());

        ((BorderLayout) getLayout()).setVgap(0);
        ((BorderLayout) getLayout()).setHgap(0);

        m_insidePanel = new InsidePanel();

        // separator line drawn under the title
        JPanel linePanel = new JPanel() {
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                int lineY = getHeight() / 2 - 1;
                if (Prefs.isdefColorSelected) {
                    g.setColor(Prefs.getLabelFgColor());
                } else {
                    g.setColor(m_sepColor);
                }
                g.drawLine(0, lineY, getWidth() - 1, lineY);
            }
        };

        JPanel titlePanel = new JPanel(new BorderLayout());

        ((BorderLayout) titlePanel.getLayout()).setVgap(0);
        ((BorderLayout) titlePanel.getLayout()).setHgap(0);

        titlePanel.add("Center", m_insidePanel);
        titlePanel.add("South", linePanel);

        JPanel wrapPanel = new JPanel(new BorderLayout());
        wrapPanel.add("North", titlePanel);
        // Filler under the title is half the button height, so a button that straddles the
        // separator has room below it.
        wrapPanel.add("Center", new JPanel() {
            @Override
            public Dimension getPreferredSize() {
                if (m_button != null) {
                    return new Dimension((int) m_insidePanel.getPreferredSize().getWidth(),
                            (int) m_button.getPreferredSize().getHeight() / 2);
                } else {
                    return new Dimension(0, 0);
                }
            }
        });

        add("Center", wrapPanel);

        if (m_button != null) {
            JPanel buttonPanel = new JPanel() {
                @Override
                public Insets getInsets() {
                    // The top inset lines the button's middle up with the bottom of the title
                    // area, i.e. on the separator. E.g. title 30 high and button 20 high gives a
                    // top inset of 30 - 10 = 20.
                    return new Insets(
                            (int) m_insidePanel.getPreferredSize().getHeight()
                                    - (int) m_button.getPreferredSize().getHeight() / 2, // top
                            0, // left
                            0, // bottom
                            0);
                }
            };

            if (buttonArray != null) {
                buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
                for (int i = 0; i < buttonArray.length; i++) {
                    buttonPanel.add(buttonArray[i]);
                    buttonPanel.add(Box.createRigidArea(new Dimension(4, 0)));
                }
            }
            buttonPanel.add(m_button);
            add("East", buttonPanel);
        }

        // GAP_X is used for the vertical insets as well; left is 0 so the icon lines up with the
        // page edge.
        m_top = GAP_X + 1;// top
        m_left = 0;// left
        m_bottom = GAP_X + 1; // bottom
        m_right = GAP_X + 1; // right
    }

    /*
     * ////////////////////////////////////////////////////////////////// ACCESSOR FUNCTIONS
     * //////////////////////////////////////////////////////////////////
     */

    /** Sets the icon */
    public void setIcon(String iconName) {
        m_iconName = iconName;
        m_insidePanel.repaint();
    }

    /** Sets the view name */
    public void setViewName(String viewName) {
        m_viewName = viewName;
        m_insidePanel.repaint();
    }

    /**
     * Sets the object name. Set to null to make it go away at runtime. The
     * caller must make sure that the view name makes sense whenever the object
     * name is displayed or not displayed.
     */
    public void setObjName(String objName) {
        m_objName = objName;
        m_insidePanel.repaint();
    }

    /** Sets the computer name (which is shown with the localized "on" label) */
    public void setSysName(String sysName) {
        m_sysName = sysName;
        // Unlike the constructors, this always rebuilds the "on" text, even for a null name.
        m_sysStr = GuiUtil.getLocalString("pagetitle.onlabel", new Object[] { m_sysName });
        m_insidePanel.repaint();
    }

    /**
     * Only the next repaint uses this colour; no repaint is requested here, and a user-selected
     * default colour in Prefs overrides it.
     */
    public void setFgColor(Color fgColor) {
        m_fgColor = fgColor;
    }

    public void setSepColor(Color sepColor) {
        m_sepColor = sepColor;
    }

    /** Used to override the default insets */
    public void setInsets(int top, int left, int bottom, int right) {
        m_top = top;
        m_left = left;
        m_bottom = bottom;
        m_right = right;
    }

    /** returns the Insets that was calculated */
    @Override
    public Insets getInsets() {
        // A new Insets is returned each call so callers cannot change the stored values.
        return new Insets(m_top, m_left, m_bottom, m_right);
    }

    public AbstractButton getButton() {
        return m_button;
    }

    /**
     * The way the pageTitle is built, we have: main - inside, separator
     * 
     * This class takes care of the inside
     */
    class InsidePanel extends JPanel {

        @Override
        public Dimension getPreferredSize() {
            try {
                ImageIcon icon = IconTable.getIconTable().getImageIcon(m_iconName);
                // Width comes from the last paint, so it is 0 before the first paint and lags one
                // paint behind text changes; a fresh title can lay out too narrow until
                // revalidated.
                int w = m_totalWidth;
                int h = icon.getIconHeight();
                // Height follows the icon only, not the fonts.
                return new Dimension(w + GAP_X, h + GAP_Y);
            } catch (Exception e) {
                // fall back to a fixed size when the icon is unavailable
                return new Dimension(20, 20);
            }
        }

        @Override
        public Dimension getMaximumSize() {
            try {
                ImageIcon icon = IconTable.getIconTable().getImageIcon(m_iconName);
                int w = m_totalWidth;
                int h = icon.getIconHeight();
                return new Dimension(w + GAP_X, h + GAP_Y);
            } catch (Exception e) {
                // fall back to a fixed size when the icon is unavailable
                return new Dimension(20, 20);
            }
        }

        @Override
        public void paint(Graphics g) {
            Dimension d = getSize();
            int h = (int) d.getHeight();

            // every paint should include a fillRect so that if the
            // component is made smaller, the old elements won't hang
            // over onto other componetns
            g.setColor(getBackground());
            g.fillRect(0, 0, d.width, d.height);

            Image ii = IconTable.getIconTable().getIcon(m_iconName);
            if (ii != null) {
                // The icon is bottom-aligned 2 pixels above the panel's bottom edge, at x = 5.
                g.drawImage(ii, 5, h - ii.getHeight(null) - 2, null);
            }

            // Text starts 20 pixels past the icon, or at x = 20 with no icon, on a baseline 4
            // pixels above the bottom.
            int vx = (ii != null ? ii.getWidth(null) : 0) + 20; // view x
            int vy = h - 4; // view y

            if (Prefs.isdefColorSelected) {
                g.setColor(Prefs.getFgColor());
            } else {
                g.setColor(m_fgColor);
            }
            if (m_viewName != null) {
                g.setFont(m_ViewFont);
                // draw a colon after the m_viewName only if an object exists
                if (m_objName != null) {
                    g.drawString(m_viewName, vx, vy);
                    vx = vx + getFontMetrics(m_ViewFont).stringWidth(m_viewName);
                    g.drawString(GuiUtil.colon + " ", vx, vy);
                    vx = vx + getFontMetrics(m_ViewFont).stringWidth(GuiUtil.colon + " ");
                } else {
                    g.drawString(m_viewName + " ", vx, vy);
                    vx = vx + getFontMetrics(m_ViewFont).stringWidth(m_viewName + " ");
                }

            }

            if (m_objName != null) {
                g.setFont(m_ObjFont);
                g.drawString(m_objName + " ", vx, vy);
                vx = vx + getFontMetrics(m_ObjFont).stringWidth(m_objName + " ");
            }

            if (m_sysStr != null) {
                g.setFont(m_SysFont);
                g.drawString(m_sysStr, vx, vy);
                // m_totalWidth is updated only when a system string exists, so titles without one
                // keep width 0 and fall back to GAP_X wide.
                m_totalWidth = vx + getFontMetrics(m_SysFont).stringWidth(m_sysStr);
            }
        }
    } // end InsidePanel class

    public void updateFont(int dpi) {
        // A native look and feel uses the bold label font from Prefs for all three parts and
        // ignores dpi.
        if (UIManager.getLookAndFeel().isNativeLookAndFeel()) {
            Font fontTemp = Prefs.getLabelFont();
            m_ViewFont = new Font(fontTemp.getName(), Font.BOLD, fontTemp.getSize());
            m_ObjFont = new Font(fontTemp.getName(), Font.BOLD, fontTemp.getSize());
            m_SysFont = new Font(fontTemp.getName(), Font.BOLD, fontTemp.getSize());
        } else {
            // Only 16, 24 and 32 are recognised; any other value keeps the previous fonts, which
            // are null on the first call and would make painting fail.
            if (16 == dpi) {
                m_ViewFont = GuiUtil.getFontFromProps("pagetitle.view", "small");
                m_ObjFont = GuiUtil.getFontFromProps("pagetitle.obj", "small");
                m_SysFont = GuiUtil.getFontFromProps("pagetitle.sys", "small");
            } else if (24 == dpi) {
                m_ViewFont = GuiUtil.getFontFromProps("pagetitle.view", "default");
                m_ObjFont = GuiUtil.getFontFromProps("pagetitle.obj", "default");
                m_SysFont = GuiUtil.getFontFromProps("pagetitle.sys", "default");
            }
            if (32 == dpi) {
                m_ViewFont = GuiUtil.getFontFromProps("pagetitle.view", "big");
                m_ObjFont = GuiUtil.getFontFromProps("pagetitle.obj", "big");
                m_SysFont = GuiUtil.getFontFromProps("pagetitle.sys", "big");
            }
        }
    }

}

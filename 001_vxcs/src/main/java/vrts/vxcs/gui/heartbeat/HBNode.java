/*
 * Draws one cluster system as an oval node in a heartbeat view, with the system icon, heartbeat
 * status images beneath it and the system name at the bottom. The constructor picks one of two
 * modes. When the cluster reports that link monitoring is not supported, per-link and per-disk
 * state arrays are built from the system's status lists and drawn as rows of small images.
 * Otherwise a single status image is chosen from the monitored flag and the linkdown and diskdown
 * fields. The status images are static and shared by every node, and the tooltip text is rebuilt
 * on each contains call.
 */
package vrts.vxcs.gui.heartbeat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconFlags;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.ImageTools;
import vrts.vxcs.prime.HasFrozenStates;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.system.CSystem;

public class HBNode extends JComponent {
    private static IconTable icons = null;
    public CSystem system;
    String actionCommand = "DOUBLECLICK";
    private static Image m_imgStatusG = null;
    private static Image m_imgStatusR = null;
    private static Image m_imgStatusB = null;

    private static Image m_imgLinkG = null;
    private static Image m_imgLinkR = null;
    private static Image m_imgLinkB = null;

    private static Image m_imgDiskG = null;
    private static Image m_imgDiskR = null;
    private static Image m_imgDiskB = null;
    /**
     * Padding added to the larger side of the content to get the oval's diameter.
     */
    private static int DIAOFFSET = 38;
    private static int GAP_X = 2;
    /**
     * Added to each status row's height, so it counts once per row in the layout totals.
     */
    private static int GAP_Y = 3;

    private Image img = null;
    private Image m_imgCurStatus = null;

    /**
     * One entry per reported link: 1 for "UP", 0 for "DOWN", -1 for any other value; null until
     * resetLinkStatus finds a list.
     */
    private int m_links_state[] = null;
    private int m_disks_state[] = null;

    private Font font = null;
    protected String lbl = null;
    protected String screen_lbl = null;
    protected boolean m_bLinkMonitored;

    public boolean linkdown = false;
    public boolean diskdown = false;
    private int total_link_images_width;
    private int total_disk_images_width;
    private int total_link_images_height;
    private int total_disk_images_height;
    /**
     * True when the cluster reports link monitoring as not supported; selects the per-link and
     * per-disk drawing, sizing and tooltip paths.
     */
    private boolean m_new_linkMonitoring = false;
    /**
     * Cached at setThorObject and setUpDownState; paint overlays an extra icon for the values 1
     * and 2 only.
     */
    int upDownState;

    static {
        icons = IconTable.getIconTable();

        m_imgLinkG = icons.getIcon("HBLinkStatG");
        m_imgLinkR = icons.getIcon("HBLinkStatR");
        m_imgLinkB = icons.getIcon("HBLinkStatB");

        m_imgDiskG = icons.getIcon("HBDiskStatG");
        m_imgDiskR = icons.getIcon("HBDiskStatR");
        m_imgDiskB = icons.getIcon("HBDiskStatB");

        m_imgStatusG = icons.getIcon("HBStatG");
        m_imgStatusR = icons.getIcon("HBStatR");
        m_imgStatusB = icons.getIcon("HBStatB");
    }

    HBNode(CSystem sys) {

        // Must run first, because the mode check below goes through the system it stores.
        setThorObject(sys);

        if (!system.myCluster().isLinkMonitoringSupported()) {
            m_new_linkMonitoring = true;
        } else {
            m_new_linkMonitoring = false;
        }

        initHeartbeatStatus();

    }

    public void initHeartbeatStatus() {
        // In the per-row mode the state arrays and the pixel totals that getPreferredSize and
        // paint use are rebuilt here; in the other mode only the single status image is chosen.
        if (m_new_linkMonitoring) {
            resetLinkStatus();
            resetDiskStatus();
        } else
            checkHeartbeatStatus();
    }

    // reset the image Link heartbeat status.
    public void resetLinkStatus() {
        AssocList l;

        l = system.getLinkStatus();
        if (l != null) {
            // The array is replaced each time, so its length always matches the current list; an
            // empty list gives a zero-length array and a width of -2 from the gap term.
            m_links_state = new int[l.size()];
            for (int i = 0; i < l.size(); i++) {
                String aStatus = new String(l.elementAt(i).getValue());
                // Exact, case-sensitive comparison, so a value such as "up" maps to -1 and draws
                // the third image.
                if (aStatus.equals("UP"))
                    m_links_state[i] = 1;
                else if (aStatus.equals("DOWN"))
                    m_links_state[i] = 0;
                else
                    m_links_state[i] = -1;
            }
            total_link_images_height = m_imgLinkR.getHeight(null) + GAP_Y;
            // Images placed side by side with GAP_X between neighbours; for example 3 links with
            // 10-pixel images give 10*3 + 2*2 = 34.
            total_link_images_width = m_imgLinkR.getWidth(null) * m_links_state.length + (m_links_state.length - 1) * GAP_X;
        } else {
            // With no list the row adds nothing to the preferred size, although an array built by
            // an earlier call is kept.
            total_link_images_height = 0;
            total_link_images_width = 0;
        }
    }

    // reset the image Disk heartbeat status.
    public void resetDiskStatus() {
        AssocList l;
        l = system.getDiskStatus();
        if (l != null) {
            m_disks_state = new int[l.size()];
            for (int i = 0; i < l.size(); i++) {
                String aStatus = new String(l.elementAt(i).getValue());
                if (aStatus.equals("UP"))
                    m_disks_state[i] = 1;
                else if (aStatus.equals("DOWN"))
                    m_disks_state[i] = 0;
                else
                    m_disks_state[i] = -1;
            }
            total_disk_images_height = m_imgDiskR.getHeight(null) + GAP_Y;
            // Same layout rule as the link row, for example 2 disks with 12-pixel images give 12*2
            // + 1*2 = 26.
            total_disk_images_width = m_imgDiskR.getWidth(null) * m_disks_state.length + (m_disks_state.length - 1) * GAP_X;
        } else {
            total_disk_images_height = 0;
            total_disk_images_width = 0;
        }
    }

    public void checkHeartbeatStatus() {
        if (!m_new_linkMonitoring) {
            // Re-read from the cluster on every call, which overwrites any value set through
            // setLinkMonitored or clearLinkMonitored.
            m_bLinkMonitored = system.myCluster().isLinkMonitored();
            if (m_bLinkMonitored == false) { // if Link Monitoring is not set
                m_imgCurStatus = m_imgStatusB;
            } else if (linkdown == false && diskdown == false) { //All link status are up
                m_imgCurStatus = m_imgStatusG;
            } else {
                m_imgCurStatus = m_imgStatusR;
            }
        }
    }

    public void setThorObject(CSystem sys) {

        system = sys;
        if (system != null)
            lbl = system.name();
        else
            lbl = "System";
        // Placeholder icon used for sizing; paint replaces it with a state-specific icon.
        img = icons.getIcon("systemO");

        upDownState = system.getUpDownState();

        screen_lbl = lbl;
    }

    public String getLabel() {
        return lbl;
    }

    public void setLinkMonitored() {
        m_bLinkMonitored = true;
    }

    public void clearLinkMonitored() {
        m_bLinkMonitored = false;
    }

    public boolean isLinkDown() {
        return linkdown;
    }

    public boolean isDiskDown() {
        return diskdown;
    }

    public Dimension getPreferredSize() {

        Dimension prefSize = new Dimension(0, 0);
        if (!m_new_linkMonitoring) {
            // Width is the wider of the system icon and the status image, and height stacks them.
            // A 32x32 icon over a 20x10 status image gives 32 by 42.
            prefSize.width = (img.getWidth(null) > m_imgStatusR.getWidth(null)) ? img.getWidth(null) : m_imgStatusR.getWidth(null);
            prefSize.height = img.getHeight(null) + m_imgStatusR.getHeight(null);
        } else {
            prefSize.width = (total_link_images_width > total_disk_images_width) ? total_link_images_width : total_disk_images_width;
            prefSize.width = (img.getWidth(null) > prefSize.width) ? img.getWidth(null) : prefSize.width;
            prefSize.height = img.getHeight(null) + total_link_images_height + total_disk_images_height;
        }

        // The larger side plus DIAOFFSET, so 32 by 42 becomes 80, and the returned size is then 90
        // by 80.
        int diameter = ((prefSize.width > prefSize.height) ? prefSize.width : prefSize.height) + DIAOFFSET;

        return new Dimension(diameter + 10, diameter);
    }

    public void paint(Graphics g) {
        if (font != null)
            g.setFont(font);

        Dimension d = getPreferredSize();

        FontMetrics fm = g.getFontMetrics();
        // Room kept below the oval for the label line; the oval is also inset by half of it on the
        // left.
        int spacing = fm.getHeight() + 4;

        Color c;
        if (Prefs.isdefColorSelected)
            c = Prefs.getBgColor();
        else
            c = new Color((float) .9, (float) .9, (float) .8);
        g.setColor(c);

        int nState = -1;
        int nFlags = -1;

        if (system != null) {
            // Stays -1 when there is no system, so the icon lookup receives -1 for both state and
            // flags.
            nState = system.getConsolidatedState();
        }

        img = icons.getIcon("systemO", new IconFlags(nState, nFlags));

        // 1 and 2 each composite a different overlay onto the state icon; other values leave it
        // unchanged.
        if (upDownState == 1) {
            img = ImageTools.composite(img, IconTable.getIconTable().getIcon("systemOut"));
        } else if (upDownState == 2) {
            img = ImageTools.composite(img, IconTable.getIconTable().getIcon("systemJeo"));
        }

        if (Prefs.isdefColorSelected)
            g.setColor(Prefs.getBgColor());
        else
            g.setColor(new Color((float) .8, (float) .8, (float) .6));

        g.fillArc(spacing / 2, 0, d.width - spacing, d.height - spacing, 0, 360);

        g.setColor(Color.black);
        g.drawOval(spacing / 2, 0, d.width - spacing, d.height - spacing);

        // Re-evaluated before m_imgCurStatus is read below, so monitoring changes show on the next
        // repaint.
        checkHeartbeatStatus();

        if (!m_new_linkMonitoring) {
            int tmpx = (d.width / 2 - img.getWidth(null) / 2);
            // Centres the icon and status image together vertically within the oval area above the
            // label spacing.
            int tmpy = ((d.height - spacing) / 2 - (img.getHeight(null) + m_imgCurStatus.getHeight(null)) / 2);
            g.drawImage(img, tmpx, tmpy, img.getWidth(null), img.getHeight(null), this);

            // The status image goes 4 pixels below the icon, centred and nudged 1 pixel left.
            g.drawImage(m_imgCurStatus, d.width / 2 - m_imgCurStatus.getWidth(null) / 2 - 1, tmpy + img.getHeight(null) + 4,
                    m_imgCurStatus.getWidth(null), m_imgCurStatus.getHeight(null), this);
        } else {
            // Centres the icon plus both status rows in the oval area, then moves the group 5
            // pixels down.
            int tmpy = (d.height - spacing) / 2
                    - (img.getHeight(null) + total_link_images_height + total_disk_images_height) / 2 + 5;
            g.drawImage(img, d.width / 2 - img.getWidth(null) / 2, tmpy,
                    img.getWidth(null), img.getHeight(null), this);

            if (m_links_state != null) {
                Image actimg;
                // This also moves tmpy, so the disk row below is placed relative to the link row's
                // top.
                tmpy += img.getHeight(null) + 2 + GAP_Y;
                int starty = tmpy;
                // Left edge of a row of total_link_images_width pixels centred on the node.
                int startx = d.width / 2 - total_link_images_width / 2 - 1;

                for (int i = 0; i < m_links_state.length; i++) {
                    switch (m_links_state[i]) {
                    case 0:
                        actimg = m_imgLinkR;
                        break;
                    case 1:
                        actimg = m_imgLinkG;
                        break;
                    default:
                        actimg = m_imgLinkB;
                        break;
                    }
                    // A missing link image is skipped and the rest of the row is still drawn.
                    if (actimg != null) {
                        // The first image stays at startx and each later one moves right by one
                        // image width plus GAP_X, matching the width computed in resetLinkStatus.
                        if (i > 0)
                            startx = startx + actimg.getWidth(null) + GAP_X;
                        g.drawImage(actimg, startx, starty, actimg.getWidth(null), actimg.getHeight(null), this);
                    }
                }
            }

            if (m_disks_state != null) {
                Image actimg;
                // Disk row sits one link-row height (image height plus GAP_Y) below the link row.
                int starty = tmpy + total_link_images_height;
                int startx = d.width / 2 - total_disk_images_width / 2 - 1;

                for (int i = 0; i < m_disks_state.length; i++) {
                    switch (m_disks_state[i]) {
                    case 0:
                        actimg = m_imgDiskR;
                        break;
                    case 1:
                        actimg = m_imgDiskG;
                        break;
                    default:
                        actimg = m_imgDiskB;
                        break;
                    }
                    // Here a missing image stops the rest of the disk row from being drawn.
                    if (actimg == null)
                        break;
                    if (i > 0)
                        startx = startx + actimg.getWidth(null) + GAP_X;
                    g.drawImage(actimg, startx, starty, actimg.getWidth(null), actimg.getHeight(null), this);
                }
            }
        }

        // May shorten screen_lbl before it is drawn; the shortened text is kept for later paints.
        createTextToDisplay(g);
        // Centred horizontally with a 2-pixel shift, with the baseline half a font height above
        // the bottom edge.
        g.drawString(screen_lbl, (d.width - fm.stringWidth(screen_lbl)) / 2 + 2, d.height - fm.getHeight() / 2);
    }

    private void createTextToDisplay(Graphics g) {
        String tempText = new String(screen_lbl);
        StringBuffer tempText1 = new StringBuffer();
        int index = 0;
        int strwidth;
        FontMetrics fm = g.getFontMetrics();
        strwidth = fm.stringWidth(tempText);
        int w;
        Dimension dim = getSize();
        w = dim.width;

        String tempString;
        // Measured against the component's actual width from getSize, not the preferred size.
        if (strwidth > w) {
            tempText1.append("...");
            strwidth = fm.stringWidth(tempText1.toString());
            tempText.charAt(index);
            Character c = new Character(tempText.charAt(index));
            tempString = c.toString();
            int w1 = fm.stringWidth(tempString);
            // Characters of the label are inserted one at a time in front of "...", while the
            // current width plus the next character's width still fits. With a 50-pixel width, a
            // 9-pixel "..." and 7-pixel characters, five characters are added (9, 16, 23, 30, 37,
            // 44) and the sixth would reach 51.
            while (strwidth + w1 < w) {
                tempText1.insert(index++, tempString);
                strwidth = fm.stringWidth(tempText1.toString());
                tempText.charAt(index);
                c = new Character(tempText.charAt(index));
                tempString = c.toString();
                w1 = fm.stringWidth(tempString);
            }
            screen_lbl = tempText1.toString();
        }

    }

    /**
     * Swing calls contains for hit testing, including when deciding on tooltips, so the tooltip
     * text is rebuilt here from the current system state each time.
     */
    public boolean contains(int x, int y) {
        String toolString;

        toolString = "\n" + "   " + getLabel();
        toolString = toolString + setSummaryToolTip();
        setToolTipText(toolString);

        return super.contains(x, y);
    }

    /**
     * Lines are added in a fixed order: the system state, then an up-down note for values 1 or 2,
     * then a frozen note, then the heartbeat lines for the current mode.
     */
    protected String setSummaryToolTip() {
        String toolStr = "";
        toolStr += "\n ";
        toolStr += AttributeUtils.getDisplayString(ThorObject.INDX_SYSTEM, "SysState", system.getSystemState());
        switch (system.getUpDownState()) {
        case 1:
            toolStr = (toolStr + "\n  " + GuiUtil.hyphen + GuiUtil.getLocalString("UpDownState.notmem"));
            break;
        case 2:
            toolStr = (toolStr + "\n  " + GuiUtil.hyphen + GuiUtil.getLocalString("UpDownState.injeo"));
            break;
        default:
            // do nothing here;
        }

        if (system != null) {
            if (system instanceof HasFrozenStates) {
                // A persistent freeze is reported in preference to a temporary one, so at most one
                // frozen line is added.
                if (system.isPersFrozen()) {
                    toolStr = (toolStr + "\n  " + GuiUtil.hyphen + GuiUtil.getLocalString("groupview.tooltip.tip5"));
                } else if (system.isTempFrozen()) {
                    toolStr = (toolStr + "\n  " + GuiUtil.hyphen + GuiUtil.getLocalString("groupview.tooltip.tip6"));
                }
            }
        }

        // In the per-row mode the tooltip lists raw key and value pairs rather than the summary
        // lines used by the other mode.
        if (m_new_linkMonitoring) {
            toolStr += getLinkDiskStatus();
        } else {
            // Reads the m_bLinkMonitored value as last set, which paint refreshes through
            // checkHeartbeatStatus.
            if (m_bLinkMonitored == false)
                toolStr += "\n " + GuiUtil.getLocalString("heartbeatview.notmonitored");
            else {
                if (linkdown == true) {
                    toolStr += "\n " + GuiUtil.getLocalString("heartbeatview.linkdown");
                }
                if (diskdown == true) {
                    toolStr += "\n " + GuiUtil.getLocalString("heartbeatview.diskdown");
                }
                if (linkdown == false && diskdown == false) {
                    toolStr += "\n " + GuiUtil.getLocalString("heartbeatview.heartbeatup");
                }
            }
        }

        return toolStr;
    }

    private String getLinkDiskStatus() {
        String toolStr = "";
        AssocList l1;
        AssocList l2;
        l1 = system.getLinkStatus();
        l2 = system.getDiskStatus();
        // A heading is added only for a non-empty list, followed by one indented line per entry
        // giving its key and value.
        if (l1 != null && l1.size() > 0) {
            toolStr += "\n " + GuiUtil.getLocalString("heartbeatview.linkstatus");
            for (int i = 0; i < l1.size(); i++) {
                toolStr += "\n   " + (l1.elementAt(i)).getKey();
                toolStr += "   " + (l1.elementAt(i)).getValue();
            }
        }
        if (l2 != null && l2.size() > 0) {
            toolStr += "\n " + GuiUtil.getLocalString("heartbeatview.diskstatus");
            for (int i = 0; i < l2.size(); i++) {
                toolStr += "\n   " + (l2.elementAt(i)).getKey();
                toolStr += "   " + (l2.elementAt(i)).getValue();
            }
        }
        return toolStr;
    }

    public void setUpDownState() {
        // The only refresh of the cached up-down state after construction; paint reads the cached
        // value, not the system.
        upDownState = system.getUpDownState();
    }

    /**
     * Static, so the new images apply to every node. The row totals computed from the old images
     * stay in place until initHeartbeatStatus runs again on each node.
     */
    public static void updateIcons() {
        icons = IconTable.getIconTable();

        m_imgStatusG = icons.getIcon("HBStatG");
        m_imgStatusR = icons.getIcon("HBStatR");
        m_imgStatusB = icons.getIcon("HBStatB");

        m_imgLinkG = icons.getIcon("HBLinkStatG");
        m_imgLinkR = icons.getIcon("HBLinkStatR");
        m_imgLinkB = icons.getIcon("HBLinkStatB");

        m_imgDiskG = icons.getIcon("HBDiskStatG");
        m_imgDiskR = icons.getIcon("HBDiskStatR");
        m_imgDiskB = icons.getIcon("HBDiskStatB");

    }

    public void updateIconFontSize() {
        font = Prefs.getLabelFont();
        // Rebuilds the state arrays and row totals with the current images before validate and
        // repaint use them for layout and drawing.
        initHeartbeatStatus();
        validate();
        repaint();
    }

    public void updateLnF() {
        updateIconFontSize();
    }
}

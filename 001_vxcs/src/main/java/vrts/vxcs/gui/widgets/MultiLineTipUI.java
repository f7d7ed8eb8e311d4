/*
 * Paints and sizes multi-line tooltips, with an optional bold title, and holds one on/off switch
 * for all of them. createUI hands the same static instance to every tooltip, so showTooltips and
 * the observer list are shared by every tooltip using this UI. showToolTips flips the flag and
 * then notifies registered observers, while paint and getPreferredSize both read it and collapse
 * to nothing when it is off. Both split the tip text on newline characters, and a leading newline
 * marks the first token as the title.
 */
package vrts.vxcs.gui.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

public class MultiLineTipUI extends BasicToolTipUI {
    /**
     * Single shared instance; any state set on it affects every tooltip that uses this UI.
     */
    private static MultiLineTipUI ui = new MultiLineTipUI();

    boolean showTooltips = true;
    TipChanger tipchanger = new TipChanger();

    private static final int X_PADDING = 3;
    private static final int Y_PADDING = 2;

    /**
     * setChanged must come before notifyObservers, or Observable skips the notification; observers
     * receive a null argument.
     */
    public class TipChanger extends Observable {
        public void doNotify() {
            setChanged();
            notifyObservers(null);
        }
    }

    public static ComponentUI createUI(JComponent c) {
        return ui;
    }

    public static MultiLineTipUI getMLTUI() {
        return ui;
    }

    public void addObserver(Observer o) {
        tipchanger.addObserver(o);
    }

    /**
     * Observers are notified on every call, even when the value is unchanged.
     */
    public void showToolTips(boolean onoff) {
        showTooltips = onoff;
        tipchanger.doNotify();
    }

    public boolean isToolTipOn() {
        return showTooltips;
    }

    /**
     * Draws nothing when tooltips are off, leaving whatever lies beneath the tooltip area.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        if (!showTooltips) {
            return;
        }

        String tipText = ((JToolTip) c).getTipText();
        // a leading \n indicates title
        boolean hasTitle = tipText.startsWith("\n");

        Font font = c.getFont();
        Dimension size = c.getSize();
        FontMetrics fontMetrics = g.getFontMetrics(font);
        int ascent = fontMetrics.getAscent();
        int fontHeight = fontMetrics.getHeight();

        Font titleFont = null;
        FontMetrics titleMetrics = null;
        int titleAscent = 0;
        int titleFontHeight = 0;
        if (hasTitle) {
            titleFont = new Font(font.getName(), Font.BOLD, font.getSize());
            titleMetrics = g.getFontMetrics(titleFont);
            titleAscent = titleMetrics.getAscent();
            titleFontHeight = titleMetrics.getHeight();
        }

        g.setColor(c.getBackground());
        g.fillRect(0, 0, size.width, size.height);

        g.setColor(c.getForeground());
        // StringTokenizer skips empty tokens, so consecutive newlines produce no blank lines.
        StringTokenizer tokList = new StringTokenizer(tipText, "\n");
        int lineNum = 0;
        if (hasTitle) {
            String title = tokList.nextToken();
            g.setFont(titleFont);
            g.drawString(title, X_PADDING, Y_PADDING + lineNum * titleFontHeight + titleAscent);
            // separator line under the title
            g.drawLine(X_PADDING, titleFontHeight, size.width - 4, titleFontHeight);
            lineNum++;
        }
        g.setFont(font);
        while (tokList.hasMoreTokens()) {
            String line = tokList.nextToken();
            // Body lines continue the line count after the title. For example, with a height of 15
            // and an ascent of 12, the first body line after a title has its baseline at 2 + 1*15
            // + 12 = 29.
            g.drawString(line, X_PADDING, Y_PADDING + lineNum * fontHeight + ascent);
            lineNum++;
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        if (!showTooltips) {
            return new Dimension(0, 0);
        }

        Font font = c.getFont();
        FontMetrics fontMetrics = c.getFontMetrics(font);

        String tipText = ((JToolTip) c).getTipText();
        if (tipText == null) {
            return new Dimension(0, 0);
        }

        // a leading \n indicates title
        boolean hasTitle = tipText.startsWith("\n");

        StringTokenizer tokList = new StringTokenizer(tipText, "\n");
        String title = "";
        FontMetrics titleMetrics = null;
        int numLines = 0;
        int maxWidth = 0;
        String longestRow = "";

        // A tip made only of the title marker, with no tokens after it, yields a zero size.
        if (hasTitle) {
            if (tokList.hasMoreTokens()) {
                numLines += 1;
                title = tokList.nextToken();
                Font titleFont = new Font(font.getName(), Font.BOLD, font.getSize());
                titleMetrics = c.getFontMetrics(titleFont);
            } else {
                return new Dimension(0, 0);
            }
        }

        while (tokList.hasMoreTokens()) {
            numLines += 1;
            String line = tokList.nextToken();
            int lineWidth = fontMetrics.stringWidth(line);
            // This is recomputed each pass from the longest row so far, so maxWidth ends as the
            // widest body line.
            maxWidth = fontMetrics.stringWidth(longestRow);
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth;
                longestRow = line;
            }
        }

        Dimension retDim;

        // When the title is wider, the title font height is used for every line. Otherwise the
        // body font height is used, for example 3 lines at 15 give 45 + 4 = 49 pixels, with
        // maxWidth + 6 for the width.
        if ((titleMetrics != null) && (titleMetrics.stringWidth(title) > maxWidth)) {
            retDim = new Dimension(titleMetrics.stringWidth(title) + (2 * X_PADDING),
                    (numLines) * titleMetrics.getHeight() + (2 * Y_PADDING));
        } else {
            retDim = new Dimension(maxWidth + (2 * X_PADDING), fontMetrics.getHeight() * numLines
                    + (2 * Y_PADDING));
        }

        return retDim;
    }
}

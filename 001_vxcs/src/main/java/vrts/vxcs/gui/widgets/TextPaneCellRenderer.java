/*
 * Renders table cells as a styled text pane, so one cell can show several lines, each in default,
 * red, blue or orange text. getTableCellRendererComponent sets the background, border and focus
 * colors, fills the document through setValue, and records whether the cell is in the last row or
 * column. paint then uses those flags to draw grid lines. Because one instance can serve many
 * cells, each call overwrites this per-cell state. The global Prefs.isdefColorSelected flag, when
 * on, replaces the constructor colors with Prefs label colors.
 */
package vrts.vxcs.gui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import vrts.vxcs.gui.prefs.Prefs;

/**
 * To render multi line cell with bold, markedup(red/orange/blue colored) text
 * in a table cell.
 *
 */
public class TextPaneCellRenderer
    extends JTextPane
    implements TableCellRenderer {

  /**
   * Static, so all instances share one border, and each new renderer replaces it with the same
   * 1/2-pixel empty border.
   */
  protected static Border noFocusBorder;

  Color lightBg;
  Color darkBg;

  // Style objects for different colored strings
  Style bluestyle = null;
  Style redstyle = null;
  Style orangestyle = null;
  Style defaultstyle = null;

  StyledDocument doc = null;
  Color textColor = null;
  Color gridColor = null;
  Color dkGridColor = null;

  /**
   * Set for each cell in getTableCellRendererComponent and read in paint when that cell is drawn.
   */
  boolean m_b_paint_endRow = false;
  boolean m_b_paint_endCol = false;

  Insets insets = new Insets(4, 4, 4, 4);

  public TextPaneCellRenderer(Color bg, Color textColor, Color gridColor, Color dkGridColor, Font fo) {
    doc = getStyledDocument();
    this.textColor = textColor;
    this.gridColor = gridColor;
    this.dkGridColor = dkGridColor;
    // Adding styles
    redstyle = addStyle("Red", null);
    StyleConstants.setForeground(redstyle, Color.red);

    bluestyle = addStyle("Blue", null);
    StyleConstants.setForeground(bluestyle, Color.blue);

    orangestyle = addStyle("Orange", null);
    StyleConstants.setForeground(orangestyle, Color.orange);

    defaultstyle = addStyle("Default", null);
    StyleConstants.setForeground(defaultstyle, this.textColor);

    // Copies the font's family, size, bold and italic settings into every style, because inserted
    // lines take their look from the paragraph style.
    if( fo != null) {
      SimpleAttributeSet simpfont = new SimpleAttributeSet();
      StyleConstants.setFontFamily(simpfont,fo.getFamily());
      StyleConstants.setFontSize(simpfont,fo.getSize());
      StyleConstants.setBold(simpfont,fo.isBold());
      StyleConstants.setItalic(simpfont,fo.isItalic());
      // All of the styles should possess this font
      setCharacterAttributes(simpfont,false);

      defaultstyle.addAttributes(simpfont);
      redstyle.addAttributes(simpfont);
      bluestyle.addAttributes(simpfont);
      orangestyle.addAttributes(simpfont);
    }

    lightBg = bg;
    darkBg = bg;
    TextPaneCellRenderer.noFocusBorder = new EmptyBorder(1, 2, 1, 2);
    setOpaque(true);
    setBorder(TextPaneCellRenderer.noFocusBorder);
  }

  /**
   * Override the updateUI method of JComponent
   */
  public void updateUI() {
    // Clears the colors after a look-and-feel change. Each rendered cell sets its background
    // again.
    super.updateUI();
    setForeground(null);
    setBackground(null);
  }

  /**
   * Method to decide how the cell is going to be rendered
   */
  public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row,
      int column) {
    if (table != null) {
      Color color = null;
      // Under the shared preference, every row gets the Prefs label background. Otherwise rows
      // alternate between lightBg and darkBg, which the constructor sets to the same bg.
      if( Prefs. isdefColorSelected) {
         color = (row % 2 == 0) ? Prefs.getLabelBgColor() : Prefs.getLabelBgColor();
      }
      else {
         color = (row % 2 == 0) ? lightBg : darkBg;
      }
      setBackground(color);

    }

    // TODO set the foreground depending onthe row color
    // TODO it might be bg color + problems foreground + additional bgcolor selected + focus
    setFont(table.getFont());

    if (hasFocus) {
      setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
      // Focus colors replace the row background only for editable cells. Other focused cells keep
      // the row color and get only the highlight border.
      if (table.isCellEditable(row, column)) {
        super.setForeground(UIManager.getColor("Table.focusCellForeground"));
        super.setBackground(UIManager.getColor("Table.focusCellBackground"));
      }
    } else {
      setBorder(TextPaneCellRenderer.noFocusBorder);
    }

    setValue(obj);

    if (row == (table.getRowCount() -1))
        m_b_paint_endRow = true;
    else
        m_b_paint_endRow = false;

    if (column == (table.getColumnCount() -1))
        m_b_paint_endCol = true;
    else
        m_b_paint_endCol =false;

    return this;
  }

  /**
   * To styleize the cell's text
   */
  protected void setValue(Object value) {
    // Remove all the old text
    setText("");
    // Each non-empty line becomes one paragraph: the text before the tag is kept in that tag's
    // color, and the tag and anything after it are dropped. For example, "Disk full<red> x" shows
    // "Disk full" in red. Tags are tried in the order blue, red, orange, and only the first match
    // is used. Non-string values are shown with toString. A document exception is printed, and the
    // cell keeps whatever was inserted so far.
    if (value != null) {
      try {
        // If cell value is a String
        if (value instanceof String) {
          // Split the String to lines
          String[] lines = getLines((String) value);
          for (int i = 0; i < lines.length; i++) {
             int bindex,rindex, oindex;
             if((bindex = lines[i].indexOf("<blue>")) != -1){
                // The logical style is set at the end of the document before inserting with null
                // attributes, so the new paragraph takes that style's color and font.
                doc.setLogicalStyle(doc.getLength(),bluestyle);
                doc.insertString(doc.getLength(),lines[i].substring(0,bindex)+ System.getProperty("line.separator"),null);
             }
             else if ((rindex = lines[i].indexOf("<red>")) != -1){
                doc.setLogicalStyle(doc.getLength(),redstyle);
                doc.insertString(doc.getLength(),lines[i].substring(0,rindex)+ System.getProperty("line.separator"),null);

             }
             else if ((oindex = lines[i].indexOf("<orange>")) != -1){
                doc.setLogicalStyle(doc.getLength(),orangestyle);
                doc.insertString(doc.getLength(),lines[i].substring(0,oindex)+ System.getProperty("line.separator"),null);

             } else{
               doc.setLogicalStyle(doc.getLength()+1,defaultstyle);
               doc.insertString(doc.getLength(),lines[i] + System.getProperty("line.separator"),null);
             }
          }

        }
        // If cell value is not a String, then simply do a setText(value.toString())
        else {
          setText((value == null) ? "" : value.toString());

        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Splits the given text into its non-empty lines.
   */
  private String[] getLines(String value) {
    int newLinesCount = 0;
    // StringTokenizer skips empty tokens, so blank lines are dropped: "a\n\nb" gives two lines,
    // and an empty string gives an empty array.
    StringTokenizer st = new StringTokenizer(value, "\n");
    String[] lines = new String[st.countTokens()];
    while (st.hasMoreTokens()) {
      lines[newLinesCount++] = st.nextToken();
    }
    return lines;
  }

  /**
   * This method actually paints the borders
   *
   * @param graphics
   */
  public void paint(Graphics graphics) {
    super.paint(graphics);

    int w = getWidth();
    int h = getHeight();

    if(Prefs.isdefColorSelected) {
        graphics.setColor(Prefs.getLabelFgColor());
    } else {
        graphics.setColor(gridColor);
    }
    // Every cell draws its bottom and right edge, so neighbouring cells together form the grid.
    graphics.drawLine(0, h - 1, w - 1, h - 1);
    graphics.drawLine(w - 1, 0, w - 1, h - 1);

    if(Prefs.isdefColorSelected) {
        graphics.setColor(Prefs.getLabelFgColor());
    } else {
        graphics.setColor(dkGridColor);
    }

    // The last row and the last column redraw their outer edge in the darker color, framing the
    // table.
    if (m_b_paint_endRow) {
        graphics.drawLine(0, h - 1, w - 1, h - 1);
    }

    if (m_b_paint_endCol) {
        graphics.drawLine(w - 1, 0, w - 1, h - 1);
    }

  }

  /**
   * Returns a fixed 4-pixel padding on every side in place of insets computed from the border.
   */
  public Insets getInsets() {
    return insets;
  }

}

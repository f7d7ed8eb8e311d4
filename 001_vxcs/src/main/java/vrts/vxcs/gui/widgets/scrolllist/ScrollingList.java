/*
 * Shows a row of list elements side by side in equal-width cells, with arrow buttons at the ends
 * that scroll the row one element at a time while held down. paintComponent shrinks the cell width
 * to fit the panel and draws elements from m_FirstElement until the space runs out. It also
 * records how many were drawn and which arrows are enabled, and the mouse handlers read that state
 * to hit-test presses and releases. Pressing an enabled arrow starts a background thread that
 * posts scroll steps to the event thread until the release clears a shared volatile flag. Releases
 * on an element tell each registered IScrollingListContainer of a click, double click or right
 * click.
 */
package vrts.vxcs.gui.widgets.scrolllist;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.prefs.Prefs;

/**
 * <code>ScrollingList</code> an extension of <code>JPanel</code> that
 * can display a list of items in a horizontal scrolling list.
 *
 */


public class ScrollingList extends JPanel
  implements MouseListener, IScroller, MouseMotionListener {

  /**
   * Index and time of the last release that landed on an element, kept by mouseReleased to detect
   * double clicks; -1 and 0 mean no first click is pending.
   */
  private int		        m_PreviousClickedIndex = -1;
  private long              m_PreviousClickTime    = 0;
  
  /**
   * Every entry is cast to ScrollListElement when read; setModel replaces the whole vector with
   * the model object.
   */
  private Vector 		    m_ListElements = new Vector();
  private String		    m_LongestStr;
  /**
   * Cell width in pixels: set from the longest text by getMaxWidth and lowered by paintComponent
   * to fit, but held at ELEMENT_WIDTH or more.
   */
  private int			    m_ElementWidth = ELEMENT_WIDTH;
  /**
   * Inset before the first cell, also kept free at the right end when deciding how many cells fit;
   * changed per instance by setLeadingSpace.
   */
  private	int			    LEADING_SPACE		 = 20;
  /**
   * Static, yet calculateButtonSize rewrites it, so one instance picking up a new icon size
   * changes the cell height used by every ScrollingList.
   */
  public static int			ELEMENT_HEIGHT		 = 40;
  public 	static int			TOP_LEADING_SPACE	 = 3;
  public 	static int			ELEMENT_WIDTH		 = 50;
  public 	static int			SPACE_BETWEEN_ELEMENTS   = 8;
  public 	static int			HALF_OF_SPACE_BETWEEN_ELEMENTS = 4;
  /**
   * Two releases on the same element closer together than this many milliseconds count as a double
   * click.
   */
  public	static final int	DOUBLE_CLICK_INTERVAL	= 500;
  /**
   * Arrow button size and inset, overwritten by calculateButtonSize from the icon-size preference
   * before anything is drawn.
   */
  private	int			BUTTON_HEIGHT		 = 10;
  private	int			BUTTON_WIDTH		 = 10;
  private	int			BUTTON_LEADING		 = 4;
  /**
   * Index of the leftmost drawn element; the arrow steps move it by one.
   */
  private   int                 m_FirstElement         = 0;
  /**
   * Number of elements drawn by the last paint; getListItemAtPoint rejects slots beyond it, so
   * hit-testing depends on a paint having run.
   */
  private	int			m_NumberOfDisplayedButtons = 0;
  /**
   * Written by paintComponent from what fits; mousePressed looks for arrow presses only when one
   * of them is true.
   */
  private 	boolean		m_LeftButtonEnabled	    = false;
  private 	boolean		m_RightButtonEnabled    = false;
  private 	Thread 		m_ScrollThread	        = null;
  /**
   * Built once in the constructor from the button and height values current at that time.
   */
  private 	Polygon		m_LeftButtonPolygon	    = null;
  private 	Vector 		m_ListenerList	        = new Vector();

  /**
   * Element under the pointer, painted with the hover look; -1 when none.
   */
  private 	int			m_MouseOverIndex	   = -1;
  private   boolean		m_IsListBorderPainted	= false;
  private 	boolean		m_IsScrollListBorderPainted = false;
  private 	ImageIcon	m_LeftButtonImage	   = null;
  private 	ImageIcon	m_LeftButtonDepressedImage = null;
  private   ImageIcon	m_RightButtonImage	   = null;
  private 	ImageIcon	m_RightButtonDepressedImage = null;
  /**
   * True while an arrow is held so its depressed image is drawn; both are cleared on every
   * release.
   */
  private 	boolean		m_DrawDepressedLt          = false;
  private 	boolean		m_DrawDepressedRt          = false;
  /**
   * Index into the element vector of the selected element, or -1 for none.
   */
  private   int			m_SelectedIndex	        = -1;
  private   boolean     m_DrawSelectedBorder    = true;
  private   boolean     m_PaintSelectedItemDifferently = true;
  private 	boolean		m_PaintBorderForItem	   = true;	
  
  /**
   * Delays in milliseconds between automatic scroll steps; a smaller value scrolls faster.
   */
  public static int         SCROLL_FAST  = 20;
  public static int         SCROLL_MEDIUM = 50;
  public static int         SCROLL_SLOW   = 150;
  
  private       int         scrollRate    = SCROLL_SLOW;
  
  /**
   * Shared by the event thread and the scroll thread; volatile so the thread's loop sees the false
   * written by mouseReleased and ends.
   */
  private volatile boolean scrolling  =true;
  /**
   * Optional font override; when null the component's own font is used for drawing and width
   * measuring.
   */
  private Font          m_currentFont = null;
  
  /**
   * calculateButtonSize must run before buildLeftButtonPolygon because the polygon is made from
   * the button and element sizes it sets. A non-null tooltip text registers the panel with the
   * Swing tooltip manager, so getToolTipText(MouseEvent) is asked for each position.
   */
  public ScrollingList() {
      super();
      calculateButtonSize();
      buildLeftButtonPolygon();
      setDoubleBuffered(true);
      setToolTipText("");
      addMouseListener(this);
      addMouseMotionListener(this);
  }
  
  
  
  /**
   * override of paint that will loop over the vector of elements and
   * paint them at the computed positions by using the
   * paintScrollListElement method of the ScrollListElement instances.
   */
  
  public void paintComponent(Graphics g) {
      
      // The override is set on the Graphics before the elements paint, so their text uses it.
      if(m_currentFont !=null) {
          g.setFont(m_currentFont);
          
      }
      
      // Fit width is the panel width less both insets and one gap per element, split evenly.
      // Example: width 500, inset 20, gap 8, five elements gives (500-40-40)/5 = 84, so a width of
      // 120 drops to 84. The empty case is skipped to avoid dividing by zero.
      if(m_ListElements.size() != 0 ) {
          int elemWidth 
          = (getSize().width - (2*LEADING_SPACE) - 
                  (m_ListElements.size() * SPACE_BETWEEN_ELEMENTS))/m_ListElements.size();
          
          // This only narrows the cells; they widen again only when getMaxWidth runs in setModel,
          // modelChanged or updateSize.
          if (m_ElementWidth > elemWidth) {
              m_ElementWidth = elemWidth;
              
          }
          if(m_ElementWidth < ELEMENT_WIDTH)
              m_ElementWidth = ELEMENT_WIDTH;
      }
      
      
      
      // The whole panel is cleared first because elements are drawn only where they fit.
      g.setColor(getBackground());
      g.fillRect(0,0,getSize().width, getSize().height);
      g.setColor(getForeground());
      int currentX =LEADING_SPACE;
      int currentY = TOP_LEADING_SPACE;
      int loop = m_FirstElement;
      m_NumberOfDisplayedButtons = 0;
      // After the loop, loop holds either the list size or the index of the last element drawn
      // before the break; the right-arrow test below relies on this.
      for (; loop < m_ListElements.size(); loop ++) {
          m_NumberOfDisplayedButtons ++;
          ScrollListElement elem =  (ScrollListElement)m_ListElements.elementAt(loop);
          // Marked elements get a filled backdrop reaching half a gap past each side and
          // TOP_LEADING_SPACE above and below the cell.
          if(elem.isMarked()) {
              
              g.setColor(getMarkedBackColor());
              g.fillRect(currentX-HALF_OF_SPACE_BETWEEN_ELEMENTS,
                      currentY-TOP_LEADING_SPACE, 
                      m_ElementWidth+SPACE_BETWEEN_ELEMENTS,
                      ELEMENT_HEIGHT+TOP_LEADING_SPACE*2);
          }
          // Selection wins over hover, and the seven-argument overload is used for the selected
          // look.
          if(m_PaintSelectedItemDifferently && m_SelectedIndex == loop) {
              elem.paintScrollListElement(g,
                      currentX,  
                      currentY,
                      m_ElementWidth, 
                      ELEMENT_HEIGHT,
                      false,
                      true);
          }
          else if (m_MouseOverIndex == loop) {
              elem.paintScrollListElement(g,
                      currentX,  
                      currentY,
                      m_ElementWidth, 
                      ELEMENT_HEIGHT,
                      true);
          } else {
              elem.paintScrollListElement(g,
                      currentX,  
                      currentY,
                      m_ElementWidth, 
                      ELEMENT_HEIGHT,
                      false);
              
          }
          
          // Step one cell plus gap, then stop when the next cell would cross the right inset.
          // Example: width 500, inset 20, stride 92: cells start at 20, 112, 204, 296 and 388;
          // after the fifth, 480+92 exceeds 480, so five are drawn.
          currentX += m_ElementWidth + SPACE_BETWEEN_ELEMENTS; 
          if(currentX+m_ElementWidth+SPACE_BETWEEN_ELEMENTS 
                  > getSize().width-LEADING_SPACE) {
              break;
          }
      }
      // The left arrow shows when the row is scrolled at all.
      m_LeftButtonEnabled = m_RightButtonEnabled = false;
      if(m_FirstElement > 0) {
          drawLeftButton(g);
          m_LeftButtonEnabled = true;
      }
      // True only after a break with elements left beyond the last one drawn.
      if(loop+1 < m_ListElements.size()) {
          drawRightButton(g);
          m_RightButtonEnabled = true;
      }
      // A sunken frame: lighter lines on the right and bottom, darker lines on the top and left.
      if(m_IsListBorderPainted ) {
          g.setColor(getBackground().brighter());
          g.drawLine(getSize().width-2, 0,  getSize().width-2, getSize().height-1);
          g.drawLine(0, getSize().height-1,  getSize().width-2, getSize().height-1);
          g.setColor(getBackground().darker());
          g.drawLine(0,0, getSize().width, 0);
          g.drawLine(0,0, 0, getSize().height);
      } 
      // A frame drawn between the two arrow gutters, lighter on the right and bottom and darker on
      // the left and top.
      if(m_IsScrollListBorderPainted) {
          g.setColor(getBackground().brighter());
          g.drawLine(getSize().width-BUTTON_WIDTH-BUTTON_LEADING*2, 
                  TOP_LEADING_SPACE,
                  getSize().width-BUTTON_WIDTH-BUTTON_LEADING*2,
                  getSize().height-TOP_LEADING_SPACE);
          g.drawLine(BUTTON_LEADING*2+BUTTON_WIDTH, 
                  getSize().height-TOP_LEADING_SPACE,
                  getSize().width-BUTTON_WIDTH-BUTTON_LEADING*2,
                  getSize().height-TOP_LEADING_SPACE);
          
          
          g.setColor(getBackground().darker());
          
          g.drawLine(BUTTON_LEADING*2+BUTTON_WIDTH, 
                  getSize().height-TOP_LEADING_SPACE-1,
                  BUTTON_LEADING*2+BUTTON_WIDTH,
                  TOP_LEADING_SPACE);
          g.drawLine(BUTTON_LEADING*2+BUTTON_WIDTH, 
                  TOP_LEADING_SPACE-1,
                  getSize().width-BUTTON_WIDTH-BUTTON_LEADING*2,
                  TOP_LEADING_SPACE-1);
      }
  }
  
  
  /**
   * Seven points make a left-pointing arrow whose base sits on the bottom of the cell row. With
   * icon size 16 (button 10, inset 4, height 40, top 3) the tip is at (4,38), the head spans y 33
   * to 43 at x 9, and the shaft runs from x 9 to 14 between y 37 and 40.
   */
  private void buildLeftButtonPolygon() {
      m_LeftButtonPolygon = new Polygon();
      m_LeftButtonPolygon.addPoint(BUTTON_LEADING, ELEMENT_HEIGHT+TOP_LEADING_SPACE-BUTTON_HEIGHT/2);
      m_LeftButtonPolygon.addPoint(BUTTON_LEADING+BUTTON_WIDTH/2,
              ELEMENT_HEIGHT+TOP_LEADING_SPACE-BUTTON_HEIGHT);
      m_LeftButtonPolygon.addPoint(BUTTON_LEADING+BUTTON_WIDTH/2,
              ELEMENT_HEIGHT+TOP_LEADING_SPACE-(BUTTON_HEIGHT/3)*2);
      m_LeftButtonPolygon.addPoint(BUTTON_LEADING+BUTTON_WIDTH,
              ELEMENT_HEIGHT+TOP_LEADING_SPACE-(BUTTON_HEIGHT/3)*2);
      m_LeftButtonPolygon.addPoint(BUTTON_LEADING+BUTTON_WIDTH,
              ELEMENT_HEIGHT+TOP_LEADING_SPACE-(BUTTON_HEIGHT/3));
      m_LeftButtonPolygon.addPoint(BUTTON_LEADING+BUTTON_WIDTH/2,
              ELEMENT_HEIGHT+TOP_LEADING_SPACE-(BUTTON_HEIGHT/3));
      m_LeftButtonPolygon.addPoint(BUTTON_LEADING+BUTTON_WIDTH/2, ELEMENT_HEIGHT+TOP_LEADING_SPACE);
  }
  
  /**
   * A supplied image is drawn at the button's top-left corner, using the depressed image only
   * while held and if one was given. Without an image the prebuilt polygon is filled in the
   * foreground color.
   */
  private void drawLeftButton(Graphics g) {
      if (m_LeftButtonImage != null) {
          if(m_DrawDepressedLt && m_LeftButtonDepressedImage != null) {
              g.drawImage(m_LeftButtonDepressedImage.getImage(), BUTTON_LEADING,
                      TOP_LEADING_SPACE + ELEMENT_HEIGHT - BUTTON_HEIGHT, null);
          }
          else {
              g.drawImage(m_LeftButtonImage.getImage(), BUTTON_LEADING, 
                      TOP_LEADING_SPACE + ELEMENT_HEIGHT - BUTTON_HEIGHT, null);
          }
      } else {
          g.setColor(getForeground());
          g.fillPolygon(m_LeftButtonPolygon);
      }
  }
  
  
  /**
   * Mirrors drawLeftButton at the right edge; the fallback polygon is rebuilt each time because
   * its x values depend on the current width.
   */
  private void drawRightButton(Graphics g) {
      if (m_RightButtonImage != null) {
          if(m_DrawDepressedRt && m_RightButtonDepressedImage != null) {
              g.drawImage(m_RightButtonDepressedImage.getImage(), getSize().width-BUTTON_LEADING-BUTTON_WIDTH,
                      TOP_LEADING_SPACE + ELEMENT_HEIGHT - BUTTON_HEIGHT, null);
          }
          else {
              g.drawImage(m_RightButtonImage.getImage(), getSize().width-BUTTON_LEADING-BUTTON_WIDTH,
                      TOP_LEADING_SPACE + ELEMENT_HEIGHT - BUTTON_HEIGHT, null);
          }
          
      } else {
          
          int leftX = getWidth()-BUTTON_LEADING-BUTTON_WIDTH;
          int topY = TOP_LEADING_SPACE+ELEMENT_HEIGHT-(BUTTON_HEIGHT/3)*2;
          int bottomY = TOP_LEADING_SPACE+ELEMENT_HEIGHT-BUTTON_HEIGHT/3;
          int middleY = TOP_LEADING_SPACE+ELEMENT_HEIGHT-BUTTON_HEIGHT/2;
          int topMiddleY = TOP_LEADING_SPACE+ELEMENT_HEIGHT-BUTTON_HEIGHT;
          int bottomMiddleY = TOP_LEADING_SPACE+ELEMENT_HEIGHT;
          int middleX = getWidth()-BUTTON_LEADING-BUTTON_WIDTH/2;
          int rightX = getWidth()-BUTTON_LEADING;
          
          Polygon poly = new Polygon();
          poly.addPoint(leftX, topY);
          poly.addPoint(middleX, topY);
          poly.addPoint(middleX, topMiddleY);
          poly.addPoint(rightX, middleY);
          poly.addPoint(middleX, bottomMiddleY);
          poly.addPoint(middleX, bottomY);
          poly.addPoint(leftX, bottomY);
          g.setColor(getForeground());
          g.fillPolygon(poly);
      }
  }
  
  /**
   * Sets the ListModel of the list element. The Container 
   * that contains the list will be notified of List events
   * When a user selects an item in the scrolling list
   */
  public void setModel(ScrollingListModel model) {
      // The model is also the element vector from here on; a null model throws at this call.
      model.setIScroller(this);
      // Scroll position and selection are reset because the old indexes mean nothing in the new
      // model.
      m_FirstElement = 0;
      m_SelectedIndex = -1;
      m_ListElements = model;
      m_ElementWidth = getMaxWidth();
      repaint();
  }
  
  /**
   * Picks the longest text by character count, not by pixel width; ties keep the earlier element,
   * and an element with null text throws.
   */
  private String getLongestStrInModel(Vector listVect)  {
      String longest = "";
      
      for (int loop = 0; loop < listVect.size(); loop ++) {
          String current 
          = ((ScrollListElement)listVect.elementAt(loop)).getText();
          if (current.length() > longest.length())
              longest = current;
      }
      return longest;
  }
  
  /**
   * Pixel width of that text in the display font, held at ELEMENT_WIDTH or more.
   */
  private int getMaxWidth() {
      int longestStrWidth = 
          getFontMetrics(getDisplayFont()).stringWidth(getLongestStrInModel(m_ListElements));
      if(longestStrWidth < ELEMENT_WIDTH)
          longestStrWidth = ELEMENT_WIDTH;
      return longestStrWidth;
  }
  
  /**
   * Returns the preferred size of the layout or the smallest 
   * possible size for all the model items
   *
   * @return  Dimension
   */
  public Dimension getPreferredSize() {
      
      // One cell plus left inset and gap per element, or one such slot for zero or one element.
      // Example: width 84, inset 20, gap 8, three elements gives 112*3 = 336. The height is the
      // cell plus TOP_LEADING_SPACE on both sides plus 2, so 48 for a height of 40.
      int preferredWidth = m_ElementWidth+LEADING_SPACE+SPACE_BETWEEN_ELEMENTS;
      if(m_ListElements.size() > 1) {
          preferredWidth = (m_ElementWidth+LEADING_SPACE+SPACE_BETWEEN_ELEMENTS)*m_ListElements.size();
      }
      
      return new Dimension(preferredWidth,TOP_LEADING_SPACE*2+2+ELEMENT_HEIGHT);
  }
  
  /**
   * Returns the minimum size or the smallest 
   * possible size for all the model items
   *
   * @return  Dimension
   */
  public Dimension getMinimumSize() {
      return getPreferredSize();
  }
  
  
  
  /**
   * Returns the Element at the provided point. It will return -1 at location 
   * outside the current element position
   * @param  x x coordinate
   * @param  y y coordinate
   * @return int A -1 if point is outside an element or the vector index of element at coordinates.
   */
  public int getListItemAtPoint(int x, int y) {
      
      // Points left of the inset or outside the cell band are never on an element.
      if(x < LEADING_SPACE || y < TOP_LEADING_SPACE || y> TOP_LEADING_SPACE+ELEMENT_HEIGHT)
          return -1;
      int tmp = x-LEADING_SPACE;
      // Slot number from the cell-plus-gap stride; it is relative to m_FirstElement and is shifted
      // by it on return.
      int elemIndex = tmp/(m_ElementWidth+SPACE_BETWEEN_ELEMENTS);
      
      // Slots past those drawn by the last paint are rejected even if elements exist there.
      if(elemIndex > m_NumberOfDisplayedButtons-1)
          return -1;
      if (elemIndex > 0) { 
          // A point in the gap after a cell is a miss. Example: stride 92, width 84, x 200: tmp
          // 180 exceeds 92+84 = 176, so -1; x 190 gives tmp 170 and slot 1.
          if(tmp > elemIndex*(m_ElementWidth+SPACE_BETWEEN_ELEMENTS) + m_ElementWidth) {
              return -1;
          }
      }
      else if(tmp > m_ElementWidth) {
          return -1;
      }
      if(elemIndex > m_ListElements.size()-1)
          return -1;
      return elemIndex + m_FirstElement;
      
  }
  
  
  /**
   * paintImmediately repaints at once, so the enabled arrows and drawn count are current before
   * the next step is posted.
   */
  private void leftButtonClicked() {
      if(m_FirstElement > 0)
          m_FirstElement--;
      paintImmediately(0,0,getSize().width, getSize().height);
  }
  
  
  private void rightButtonClicked() {
      // Can advance until the last element is the first one drawn.
      if(m_FirstElement < m_ListElements.size()-1)
          m_FirstElement++;
      paintImmediately(0,0,getSize().width, getSize().height);
  }
  
  
  /**
   * Hit-tests the two arrow boxes with strict bounds. On an enabled arrow it starts a thread that
   * posts a scroll step to the event thread every scrollRate milliseconds while scrolling stays
   * true. Returns true only when a scroll was started.
   */
  private boolean processButton(int x, int y) {
      
      if (x > BUTTON_LEADING  && x < BUTTON_LEADING + BUTTON_WIDTH 
              && y > ELEMENT_HEIGHT+TOP_LEADING_SPACE-BUTTON_HEIGHT  &&
              y < ELEMENT_HEIGHT+TOP_LEADING_SPACE)
      {
          m_DrawDepressedLt = true;
          if(m_LeftButtonEnabled) {
              m_ScrollThread = new Thread(new Runnable() {
                  public void run() {
                      // The loop checks the shared flag, so it ends after the sleep that follows
                      // the release.
                      while (scrolling) {
                          SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                  // Checked again on the event thread so steps queued just before
                                  // the release are dropped.
                                  if (scrolling)
                                      leftButtonClicked();
                              }
                          });
                          try {
                              Thread.sleep(scrollRate);
                          }
                          catch (InterruptedException ex) {
                              // just ignore
                          }
                      }
                  }
              });
              // Set before starting the thread because the previous release left it false, which
              // would end the loop at once.
              scrolling = true;
              m_ScrollThread.start();
              return true;
          }
          return false;
      }
      if (x > getSize().width - BUTTON_WIDTH-BUTTON_LEADING
              && x < getSize().width-BUTTON_LEADING &&
              y > ELEMENT_HEIGHT+TOP_LEADING_SPACE-BUTTON_HEIGHT  &&
              y < ELEMENT_HEIGHT+TOP_LEADING_SPACE)
      {
          if(m_RightButtonEnabled) {
              m_DrawDepressedRt = true;
              m_ScrollThread = new Thread(new Runnable() {
                  public void run() {
                      while (scrolling) {
                          SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                  if (scrolling)
                                      rightButtonClicked();
                              }
                          });
                          try {
                              Thread.sleep(scrollRate);
                          }
                          catch (InterruptedException ex) {
                              // just ignore
                          }
                      }
                      
                  }
              });
              // Same reason as for the left arrow: the flag must be true before the thread's first
              // check.
              scrolling = true;
              m_ScrollThread.start();
              return true;
          }
          return false;
      }
      
      return false; 
  }  
  
  public void mouseClicked(MouseEvent e) {}
  
  
  /**
   * Processes the mouse press. A press on an enabled scroll button
   * starts scrolling; otherwise the element under the mouse becomes
   * the selected one and is repainted with a border.
   */ 
  public void mousePressed(MouseEvent event) {
      boolean isProcessed = false;
      // Arrow boxes are tested only when at least one arrow was drawn.
      if(m_LeftButtonEnabled || m_RightButtonEnabled) {
          isProcessed = 
              processButton(event.getX(),event.getY());
      }
      
      if(!isProcessed) {
          int index = getListItemAtPoint(event.getX(),event.getY());
          if(index != -1) {
              m_SelectedIndex = index;
              m_MouseOverIndex = -1;
              // The border is forced on for one synchronous paint and then restored, so the
              // pressed element shows a border only during the press.
              boolean isDrawn = 
                  ((ScrollListElement)m_ListElements.elementAt(m_SelectedIndex)).m_DrawBorder;
              ((ScrollListElement)m_ListElements.elementAt(m_SelectedIndex)).m_DrawBorder = true;
              paintImmediately(0,0,getSize().width, getSize().height);
              ((ScrollListElement)m_ListElements.elementAt(m_SelectedIndex)).m_DrawBorder = isDrawn;
          }
          
      }
  }
  
  /** 
   * When mouse is released this function will clear all temporary
   * conditions of mouse pressed, dragged. It will also determine the
   * currently selected index. The Container will be notified of
   * mouse released event
   */ 
  
  public void mouseReleased(MouseEvent event) {
      
      // Ends any running scroll and drops the depressed look, whatever was pressed.
      scrolling = false;
      m_ScrollThread = null;
      m_DrawDepressedLt = m_DrawDepressedRt = false;
      int index = getListItemAtPoint(event.getX(), event.getY());
      // Releases off any element only repaint.
      if(index >= 0) {
          
          m_SelectedIndex = index;
          ScrollListElement elem =  (ScrollListElement)
              m_ListElements.elementAt(index);
          
          /* Double Click */
          long currTime = System.currentTimeMillis();
          boolean fireDoubleClick = false;
          
          // Two releases on the same element under 500 ms apart make a double click. Example: a
          // release at t=1000 on index 2, then one at t=1300 on index 2, gives 300 < 500.
          if (currTime - m_PreviousClickTime < DOUBLE_CLICK_INTERVAL && 
                  m_PreviousClickedIndex == index) {
              
              Enumeration listeners = m_ListenerList.elements();
              while(listeners.hasMoreElements()) {
                  ((IScrollingListContainer)listeners.nextElement()).doubleClicked(index,
                          elem.getAssociatedObject());
              }
              fireDoubleClick = true;
              // Time and index are reset so a third quick release starts a new pair, and no
              // single-click event is sent for the double click.
              m_PreviousClickTime = 0;
          }
          else {
              m_PreviousClickTime = currTime;
          }
          
          m_PreviousClickedIndex = index;  
          
          /* END: Double Click Check */
          if (fireDoubleClick) {
              m_PreviousClickedIndex = - 1;
              return;
          }
          // A button-1 release sends clicked to each listener in registration order.
          if((event.getModifiers()&MouseEvent.BUTTON1_MASK)>0) {
              Enumeration listeners = m_ListenerList.elements();
              while(listeners.hasMoreElements()) {
                  ((IScrollingListContainer)listeners.nextElement()).clicked(index,
                          elem.getAssociatedObject());
                  
              }
          }
          // A button-3 release calls both rightClicked overloads on each listener, the second one
          // also receiving the event.
          if((event.getModifiers()& MouseEvent.BUTTON3_MASK)>0) {
              Enumeration listeners = m_ListenerList.elements();
              while(listeners.hasMoreElements()) {
                  IScrollingListContainer container =  ((IScrollingListContainer)listeners.nextElement());
                  container.rightClicked(index,
                          elem.getAssociatedObject());
                  container.rightClicked(index,
                          elem.getAssociatedObject(),
                          event);
              }
          }
          // The released element becomes the hover element so it keeps the hover look after the
          // repaint.
          m_MouseOverIndex = index;
      }
      paintImmediately(0,0,getSize().width, getSize().height);
  }
  
  
  
  public void mouseEntered(MouseEvent e) {}
  /**
   * Leaving the panel clears the hover look at once.
   */
  public void mouseExited(MouseEvent e){
      m_MouseOverIndex = -1;
      paintImmediately(0,0,getSize().width, getSize().height);
  }
  /**
   * Returns the tooltip text for the individual items in the list. It will
   * return null if it cannot find
   *
   * @param  e MouseEvent
   * @return String
   */
  public String getToolTipText(MouseEvent e) {
      // An element's own tooltip is preferred, then its text; null outside elements shows no
      // tooltip.
      int index = getListItemAtPoint(e.getPoint().x,e.getPoint().y);
      if(index != -1) {
          ScrollListElement element = (ScrollListElement) m_ListElements.elementAt(index);
          if(element.getTooltipText() == null)
              return element.getText();
          return element.getTooltipText();
      }
      
      return null;
  }  
  public void mouseDragged(MouseEvent e) {} 
  public Color getForeColor() {
      return getForeground();
  }   
  public Color getBackColor() {
      return getBackground();
  }   
  
  /**
   * Registers the Container with the list so that the selection events can happen.
   */
  public void addScrollListListener(IScrollingListContainer client) {
      // Duplicates are not checked, so a listener added twice is notified twice per event.
      m_ListenerList.addElement(client);
  }
  
  /**
   * Removes the Container from the list of subscribers to the list events.
   */
  public void removeScrollListListener(IScrollingListContainer client) {
      // Removes only the first matching registration.
      m_ListenerList.removeElement(client);
  }
  
  public	void mouseMoved(MouseEvent e) {
      
      // Hover tracking runs only while enabled through paintBorderOnMouseMove; the repaint skips
      // the left inset.
      if (m_PaintBorderForItem) {
          m_MouseOverIndex = getListItemAtPoint(e.getX(),e.getY());
          paintImmediately(LEADING_SPACE, 0,getSize().width-LEADING_SPACE, getSize().height);
      }
  }
  
  /**
   * No repaint is requested, so the images appear on the next paint; a null normal image switches
   * back to the drawn polygon.
   */
  public void setRightButtonImage(ImageIcon img, ImageIcon depressedImg) {
      m_RightButtonImage = img;
      m_RightButtonDepressedImage = depressedImg;
  }
  
  public void setLeftButtonImage(ImageIcon img, ImageIcon depressedImg) {
      m_LeftButtonImage = img;
      m_LeftButtonDepressedImage = depressedImg;    
  }
  
  /**
   * Recomputes the cell width from the longest text; scroll position and selection are kept.
   */
  public void modelChanged() {
      m_ElementWidth = getMaxWidth();
      repaint();
  }
  
  public boolean drawSelectedBorder() {
      return m_DrawSelectedBorder;
  }
  public java.awt.Color getSelectedBorderColor() {
      return Color.black;
  }
  public java.awt.Color getSelectedItemColor() {
      return getBackColor();
  }
  
  public void setPaintSelectedItemDifferently(boolean paintSelectedItemDifferently){
      m_PaintSelectedItemDifferently = paintSelectedItemDifferently;
  }
  
  public java.awt.Color getSelectedBorderMarkerColor() {
      return Color.blue.darker();
  }
  
  
  public boolean drawSelectedBorderIn3D() {
      return true;
  }
  
  public boolean drawSelectionBorderMarker() {
      return false;
  }
  
  public boolean drawRaisedBorderIn3D() {
      return false;
  }
  
  public java.awt.Color getMouseOverMarkerColor() {
      return getBackColor().brighter();
  }
  
  public int getWidthOfElement() {
      return m_ElementWidth;
  }
  
  public Font getDisplayFont() {
      if(m_currentFont != null)
          return m_currentFont;
      return getFont();
  }
  public Color getMarkedForeColor() {
      return getMarkedBackColor().brighter();
  }
  public Color getMarkedBackColor() {
      // A new fixed color each call, ignoring the panel's colors.
      return new Color(200,170,240);
  }
  /**
   * Only the index is cleared; listeners are not notified.
   */
  public void clearSelection() {
      m_SelectedIndex = -1;
      repaint();
  }
  public ScrollListElement getSelectedItem() {
      // The bounds check covers a selection left pointing past the end after the model shrank.
      if(m_SelectedIndex != -1 && m_SelectedIndex < m_ListElements.size()) {
          ScrollListElement elem = (ScrollListElement)m_ListElements.elementAt(m_SelectedIndex);
          return elem;
      }
      return null;
  }
  
  public int getSelectedIndex() {
      return m_SelectedIndex;
  }
  
  public void paintBorderOnMouseMove(boolean paintBorderOnMouseMove) {
      m_PaintBorderForItem = paintBorderOnMouseMove;
  }
  
  public void setListBorderPainted(boolean flag) {
      m_IsListBorderPainted = flag;
  }
  
  
  
  /**
   * No repaint or layout is requested; the new inset applies on the next paint and size query.
   */
  public void setLeadingSpace(int n) {
      LEADING_SPACE =n;
  }
  
  public void setScrollingRate(int rate) {
      scrollRate = rate;
  }
  
  public int getIndexIntheList(ScrollListElement elem) {
      return m_ListElements.indexOf(elem);
  }
  
  /**
   * indexOf gives -1 for an element not in the list, and listeners are still sent clicked with
   * that index. Nothing is repainted or scrolled into view.
   */
  public void selectElement(ScrollListElement elem) {
      m_SelectedIndex =  getIndexIntheList(elem);
      Enumeration listeners = m_ListenerList.elements();
      while(listeners.hasMoreElements()) {
          ((IScrollingListContainer)listeners.nextElement()).clicked(m_SelectedIndex,
                  elem.getAssociatedObject());
          
      }
  }
  
  
  /**
   * An empty list returns quietly; an index out of range throws from elementAt. Listeners are told
   * as for a user click, but nothing is repainted.
   */
  public void selectIndex(int index) {
      if (0 == m_ListElements.size()) {
          return;
      }
      ScrollListElement elem = (ScrollListElement) m_ListElements.elementAt(index);
      m_SelectedIndex =  index;
      Enumeration listeners = m_ListenerList.elements();
      while(listeners.hasMoreElements()) {
          ((IScrollingListContainer)listeners.nextElement()).clicked(m_SelectedIndex,
                  elem.getAssociatedObject());
          
      }
  }
  
  
  public void setCurrentFont(Font currentFont) {
      this.m_currentFont = currentFont;
  }
  
  /**
   * The font must be set first because getMaxWidth measures with the display font; no repaint is
   * requested.
   */
  public void updateSize(Font font) {
      setCurrentFont(font);
      m_ElementWidth = getMaxWidth();
  }
  
  private void calculateButtonSize() {
      // Icon size "16" gives the smallest buttons and cells and "24" the middle ones, for example
      // 15, 15, 6 and 45; any other value gets the largest.
      String iconSize = Prefs.getPrefs().getPrefIconSize();
      if(iconSize.equals("16")) {
          BUTTON_HEIGHT 	= 10;
          BUTTON_WIDTH	= 10;
          BUTTON_LEADING 	= 4;
          ELEMENT_HEIGHT	= 40;
      }
      else if(iconSize.equals("24")) {
          BUTTON_HEIGHT 	= 15;
          BUTTON_WIDTH	= 15;
          BUTTON_LEADING 	= 6;
          ELEMENT_HEIGHT	= 45;
      }
      else {
          BUTTON_HEIGHT 	= 20;
          BUTTON_WIDTH	= 20;
          BUTTON_LEADING 	= 6;
          ELEMENT_HEIGHT	= 50;
      }
  }
  
  /**
   * Sizes are recalculated before the font is applied, and validate lays out the panel again with
   * the new preferred size.
   */
  public void updateIconFontSize() {
      calculateButtonSize();
      updateSize(Prefs.getLabelFont());
      validate();
  }
  
  /**
   * Only the label font and cell width are refreshed; button sizes stay as they are.
   */
  public void updateLnF() {
      updateSize(Prefs.getLabelFont());
      validate();
  }
  
}

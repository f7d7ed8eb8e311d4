package vrts.vxcs.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;

/**
 * blinkPanel: A panel that displays blinking status message
 */

public class BlinkPanel extends JPanel
{

	// Constants
	public static final int FAST = 100; // Fast moving message
	/**
	 * These speeds are the sleep time in milliseconds between two blink steps, so a larger value
	 * blinks more slowly.
	 */
	public static final int MEDIUM = 250; // Medium speed message
	public static final int SLOW = 500; // slow moving message

	public static final int PANEL_LEFT = 1;
	public static final int PANEL_CENTER = 2;
	public static final int PANEL_RIGHT = 3;

	public static final int IMAGE_LEFT = 1;
	public static final int IMAGE_RIGHT = 2;

	// Private and protected variables
	static int GAP = 5;
	static int WIDTH = GuiUtil.getOnlyHeightOrWidthFromProp("blinkpanelwidth.width");
	private ImageIcon image; // image to be displayed
	private ImageIcon defaultImage; // image to be displayed
	private ImageIcon blinkImage;
	private ImageIcon staticImage;
	private ImageIcon[] allImages; // All images to be displayed
	private BlinkThread blink; // Thread responsible for blinking
	private boolean showStatus = false; // show status message when true
	private boolean showStaticImage = false; //show Static Images/Message when true
	private int panelAlign; // panel alignment rel to screen
	private int imageAlign; // image alignment rel to text
	private String szMessage, szOldMsg; // status message
	protected Color bgColor, fgColor, blinkColor; // background, foreground, blinkColor of text
	protected Font textFont; // font of text to be displayed
	private ImageIcon m_BlankPic = IconTable.getIconTable().getImageIcon("blank");



	// blink attributes
	int strX, strY,imgX, imgY; // origin of text
	int blinkTimes, blinkFrequency;
	BlinkAdapter mouseListener;
	JLabel label;

	/**
	 * Blink adapter class
	 */
	class BlinkAdapter extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			// A click clears the status only after a blink has been started; before that the blink
			// field is still null.
			if (blink != null)
			{
				showStatus = false;
				repaint();
			}
		}
	} // BlinkAdapter

	/**
	 * Creates a blink panel without image or message.
	 */
	public BlinkPanel()
	{
		init();
	}
	public BlinkPanel(ImageIcon image, String szMessage)
	{
		this.image = image;
		this.szMessage = szMessage;
		init();
	}

	public BlinkPanel(ImageIcon image, ImageIcon blinkImage, String szMessage)
	{
		this.image = image;
		this.blinkImage = blinkImage;
		this.szMessage = szMessage;
		init();
	}

	public BlinkPanel(ImageIcon[] allImages, String szMessage)
	{
		this.allImages = allImages;
		this.szMessage = szMessage;
		init();
	}

	public void init()
	{
		this.szOldMsg=szMessage;

		//first Image stored as Default Image
		if(null!=image)
			defaultImage=image;
		textFont = GuiUtil.getFontObject(Font.PLAIN, 10);
		bgColor = Color.white;
		fgColor = Color.black;
		blinkColor = Color.red;
		blinkFrequency = FAST;
		// blinkTimes counts steps, not blinks: one blink is an on step plus an off step, so 40
		// steps is 20 blinks.
		blinkTimes = 40;

		panelAlign = PANEL_LEFT;
		imageAlign = IMAGE_LEFT;
		setBackground (getBackground());
		setForeground (fgColor);
		mouseListener = new BlinkAdapter();
		// init already adds the listener, so calling enableMouseClick without first calling
		// disableMouseClick adds it a second time.
		addMouseListener(mouseListener);

		label = new JLabel();
		label.setIconTextGap(10);
		label.setBackground (getBackground());
		label.setForeground (fgColor);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setHorizontalTextPosition(SwingConstants.TRAILING);

		setLayout (new BorderLayout ());
		add ("Center", label);

		refresh();
	}

	/**
	 * Adds mouse listener to erase the blinking status panel on mouse click
	 */
	public void enableMouseClick()
	{
		addMouseListener(mouseListener);
	}

	/**
	 * Disables erasing of status panel on mouse click
	 */
	public void disableMouseClick()
	{
		removeMouseListener(mouseListener);
	}

	/**
	 * Sets a status message to display
	 * @param image
	 * @param szMessage
	 */
	public void setStatusMsg(ImageIcon image, String szMessage)
	{
		this.image = image;
		this.defaultImage = image;
		this.szMessage = szMessage;
		this.szOldMsg=this.szMessage;
	}

	/**
	 * Sets a status message to display
	 * @param allImages
	 * @param szMessage
	 */
	public void setStatusMsg(ImageIcon[] allImages, String szMessage)
	{
		this.allImages = allImages;
		this.szMessage = szMessage;
		this.szOldMsg=this.szMessage;
	}

	/**
	 * Sets a status message to display
	 * @param image image for non-blinking state
	 * @param blinkImage image for blinking
	 * @param szMessage
	 */
	public void setStatusMsg(ImageIcon image, ImageIcon blinkImage, String szMessage)
	{
		this.image = image;
		this.defaultImage = image;
		this.blinkImage = blinkImage;
		this.szMessage = szMessage;
		this.szOldMsg=this.szMessage;
	}

	/**
	 * Blinks a status message with image for the times specified in <b>blinkTimes</b>
	 */
	public void blinkStatusMsg()
	{
		// Each call starts a new thread; one that is already running is not stopped, so two
		// threads may update the label together.
		showStaticImage = false;
		blink = new BlinkThread(this);
		blink.start();
	}

	/**
	 * Enables the blink to continue forever
	 */
	public void enableContinuousBlinking()
	{
		// -1 means no limit: the thread never stops on its count, only when showStatus is cleared
		// or the message or images are gone.
		blinkTimes = -1;
	}

	/**
	 * Stops the blinking of message.
	 */
	public void stopBlinking()
	{
		// Only clears the flag; the running thread sees it on its next step, clears the label
		// through refresh and ends.
		showStatus = false;
		repaint();
	}

	/**
	 * Returns the constant status message
	 * @return szMessage
	 */
	public String getMessage()
	{
		return szMessage;
	}

	/**
	 * Sets the constant status message
	 * @param szMessage
	 */
	public void setMessage(String szMessage)
	{
		this.szMessage = szMessage;
	}

	/**
	 * Sets the constant status image
	 * @param image
	 */
	public void setImage(ImageIcon image)
	{
		this.image = image;
		this.defaultImage = image;
	}

	/**
	 * Returns the non-blink status image
	 * @return image
	 */
	public ImageIcon getImage()
	{
		return this.defaultImage;
	}

	/**
	 * Sets the array of status icons
	 * @param allImages icons to get from
	 */
	public void setImages(ImageIcon[] allImages)
	{
		this.allImages = allImages;
	}

	/**
	 * Returns the array of status icons
	 * @return allImages icons to get from
	 */
	public ImageIcon[] getImages()
	{
		return allImages;
	}

	/**
	 * Sets the image to be displayed while blinking.
	 * @param image status images to be displayed while blinking
	 */
	public void setBlinkImage(ImageIcon image)
	{
		blinkImage = image;
	}

	/**
	 * Returns the image to be displayed while blinking.
	 * @return image
	 */
	public ImageIcon getBlinkImage()
	{
		return blinkImage;
	}

	/**
	 * Sets the background color of the message panel
	 * @param bgColor
	 */
	public void setBackgroundColor(Color bgColor)
	{
		this.bgColor = bgColor;
		setBackground (this.bgColor);
		label.setBackground (this.bgColor);

	}

	/**
	 * Returns the background color of the message panel
	 * @return bgColor
	 */
	public Color getBackgroundColor()
	{
		return bgColor;
	}

	/**
	 * Sets the text color of the message panel
	 * @param fgColor
	 */
	public void setForegroundColor(Color fgColor)
	{
		this.fgColor = fgColor;
		setForeground (this.fgColor);
		label.setForeground (this.fgColor);
	}

	/**
	 * Returns the text color of the message panel
	 * @return fgColor
	 */
	public Color getForegroundColor()
	{
		return fgColor;
	}

	/**
	 * Sets the blinking color of the message panel
	 * @param blinkColor
	 */
	public void setBlinkColor(Color blinkColor)
	{
		this.blinkColor = blinkColor;
	}

	/**
	 * Returns the status color of the message panel
	 * @return blinkColor
	 */
	public Color getBlinkColor()
	{
		return blinkColor;
	}

	/**
	 * Sets the message text font
	 * @param textFont
	 */
	public void setFont(Font textFont)
	{
		this.textFont = textFont;
	}

	/**
	 * Returns the message text font
	 * @return textFont
	 */
	public Font getFont()
	{
		return textFont;
	}

	/**
	 * Sets the blinking in the range of FAST (100), MEDIUM (250) or SLOW (500) milli seconds. default (100)
	 * @param frequency
	 */
	public void setBlinkFrequency(int frequency)
	{
		this.blinkFrequency = frequency;
	}

	/**
	 * Returns the blinking frequency in the range of FAST, MEDIUM or SLOW milli seconds.
	 * @return blinkFrequency
	 */
	public int getBlinkFrequency()
	{
		return blinkFrequency;
	}

	/**
	 * Sets the times to blink the message. It is an integer value. Default value is 20.
	 * @param times
	 */
	public void setBlinkTimes(int times)
	{
		// Stored doubled because the thread counts on and off steps separately; for example
		// setBlinkTimes(7) runs 14 steps.
		blinkTimes = times*2;
	}

	/**
	 * Returns the times to blink the message.
	 * @return blinkTimes
	 */
	public int getBlinkTimes()
	{
		// Halves the step count; after enableContinuousBlinking this returns 0, because -1 / 2 is
		// 0 in integer division.
		return blinkTimes/2;
	}

	/**
	 * Sets the alignment of the text within this BlinkPanel. The allowed values are <br>
	 * PANEL_LEFT: aligned to the left<br>
	 * PANEL_CENTER: aligned to the centre<br>
	 * PANEL_RIGHT: aligned to the right<br>
	 * Default setting is PANEL_LEFT.
	 * @param flag
	 */
	public void setPanelAlignment(int flag)
	{
		panelAlign = flag;
		switch (panelAlign)
		{
			case PANEL_LEFT:
				label.setHorizontalAlignment(SwingConstants.LEFT);
				break;

			case PANEL_CENTER:
				label.setHorizontalAlignment(SwingConstants.CENTER);
				break;

			case PANEL_RIGHT:
				label.setHorizontalAlignment(SwingConstants.RIGHT);
				break;
		}
	}

	/**
	 * Returns the alignment of the text within this BlinkPanel.
	 * @return panelAlign
	 */
	public int getPanelAlignment()
	{
		return panelAlign;
	}

	/**
	 * Sets the alignment of the message status (image label) to be displayed within the BlinkPanel. The two allowable values are<br>
	 * IMAGE_LEFT: aligned to the left of the Label<br>
	 * IMAGE_RIGHT: aligned to right of the LABEL<br>
	 * Default value is IMAGE_LEFT.
	 * @param flag
	 */
	public void setImageAlignment(int flag)
	{
		imageAlign = flag;
		switch (imageAlign)
		{
			case IMAGE_LEFT:
				label.setHorizontalAlignment(SwingConstants.LEFT);
				label.setHorizontalTextPosition(SwingConstants.TRAILING);
			   break;

			case IMAGE_RIGHT:
				label.setHorizontalAlignment(SwingConstants.RIGHT);
				label.setHorizontalTextPosition(SwingConstants.LEADING);
				break;
		}
	}

	/**
	 * Returns the alignment of the message status (icon) to be displayed within the BlinkPanel.
	 * @return imageAlign
	 */
	public int getImageAlignment()
	{
		return imageAlign;
	}
	/**
	 * Shows the Static Image on the BlinkPanel
	 */
	public void showStaticImage()
	{

		this.showStaticImage=true;
		refresh();
	}
	/**
	 * Erases the Static Image and restores the message on the BlinkPanel
	 */
	public void eraseStaticImage()
	{
		this.showStaticImage=false;
		this.szMessage=szOldMsg;
		refresh();
	}

	/**
	 * Returns the Static Image
	 */
	public ImageIcon getStaticImage()
	{
	  return this.staticImage;
	}
	/**
	 * Sets the Static Image
	 */
	public void setStaticImage(ImageIcon staticImage)
	{
	  this.staticImage=staticImage;
	}

	/**
	 * Clears the label's icon and text every time; a static image is shown only when
	 * showStaticImage is set and staticImage is not null.
	 */
	public void refresh()
	{
		label.setIcon (null);
		label.setText ("");
		if(this.showStaticImage)
		{
		 if(this.staticImage!=null)
		 {
		 	this.image=this.staticImage;

		 	//show Static Image and clear the message
		 	this.szOldMsg=this.szMessage;
		 	this.szMessage="";
		 	label.setIcon (image);
		}

		}
		repaint();
	}
		/**
		 * Returns the preferred size of the message panel to display the message.
		 * @return Dimension
		 */
	public Dimension getPreferredSize()
	{
		Dimension preferredSize;
		FontMetrics fontMetrics = getFontMetrics (textFont);
		int height = 10;
		if (allImages != null)
		{
			// Only the first icon of allImages is used for the height, so an empty array throws
			// ArrayIndexOutOfBoundsException.
			if (fontMetrics.getHeight() >= allImages[0].getIconHeight())
				height += fontMetrics.getHeight();
			else
				height += allImages[0].getIconHeight();
		}
		else if (defaultImage != null)
		{
			// The check is on defaultImage but the height is read from image; these are the same
			// object only until image is changed by refresh or the blink thread.
			if (fontMetrics.getHeight() >= image.getIconHeight())
				height += fontMetrics.getHeight();
			else
				height += image.getIconHeight();

		}
		else
		{

			height += fontMetrics.getHeight();
		}


		// Width always comes from the blinkpanelwidth property; only the height depends on the
		// font and icon, plus 10 pixels of padding.
		preferredSize = new Dimension (WIDTH, height);
		return preferredSize;
	}

	public static void main(String args[])
	{

		JFrame frame = new JFrame();
		BlinkPanel status = new BlinkPanel(new ImageIcon(), "");
		ImageIcon alertNoBlinkImage = IconTable.getIconTable().getImageIcon("event");
		IconTable.getIconTable().getImageIcon("system");


		status.setStatusMsg(alertNoBlinkImage, GuiUtil.getLocalString("configwizard.grpandsyslist.blinker.message"));
		status.setBlinkTimes(7);
		status.setBackgroundColor(frame.getBackground());
		status.setForegroundColor(java.awt.Color.black);
		status.setBlinkTimes(20);
		status.setBlinkFrequency(SLOW);
		status.setImageAlignment(IMAGE_LEFT);
		status.setPanelAlignment(PANEL_RIGHT);
		frame.getContentPane().add(status);
		frame.setSize(GuiUtil.getSizeFromProp("blinkpanel"));
		frame.setVisible(true);
		status.blinkStatusMsg();

	}

	/**
	 * Inner class which shows the messages on the status panel with blinking effect.
	 */
	class BlinkThread extends Thread
	{
		BlinkPanel parent;

		BlinkThread(BlinkPanel parent)
		{
			this.parent = parent;
			BlinkPanel.this.showStatus = true;
		}

		public void run()
		{
			boolean isToBlink = false;
			//the flag indicates to blink or not
			int count = 0;
			//keeps track of no. of times blinked
			int index = 0;
			while (true)
			{
				BlinkPanel.this.getFontMetrics(BlinkPanel.this.textFont);
				parent.getSize();
				parent.setBackground (BlinkPanel.this.getBackground());
				BlinkPanel.this.label.setBackground (BlinkPanel.this.getBackground());
				//if times to blink have been reached or status been turned off, then clear
				if (BlinkPanel.this.blinkTimes != -1 && count == BlinkPanel.this.blinkTimes)
				{
					BlinkPanel.this.showStatus = false;
				}
				// The thread ends when the status is turned off, when the message is null, or when
				// there is neither a default image nor an image array.
				if (BlinkPanel.this.showStatus && BlinkPanel.this.szMessage != null
						&& (BlinkPanel.this.defaultImage != null || BlinkPanel.this.allImages != null))
				{
					boolean showIcon = true;

					// With an image array the icons are cycled like an animation in the normal
					// colour, and blinkColor and blinkImage are not used.
					if (BlinkPanel.this.allImages != null)
					{
						//cycle through all images like an animation
						if(index >= BlinkPanel.this.allImages.length)
							index = 0;
						BlinkPanel.this.image = BlinkPanel.this.allImages[index];
						index++;
						label.setForeground (BlinkPanel.this.fgColor);
					}
					else
					{
						if (isToBlink)
						{
							// With no blink image the "off" step shows the blank icon, so the icon
							// appears to flash while the text changes colour.
							if (BlinkPanel.this.blinkImage == null)
							{
								showIcon = false;
								BlinkPanel.this.image = BlinkPanel.this.defaultImage;
							}
							else
							{
								BlinkPanel.this.image = BlinkPanel.this.blinkImage;
							}
							label.setForeground (BlinkPanel.this.blinkColor);
							isToBlink = false;
						}
						else
						{
							if( BlinkPanel.this.defaultImage != null)
								BlinkPanel.this.image = BlinkPanel.this.defaultImage;
							label.setForeground (BlinkPanel.this.fgColor);
							isToBlink = true;
						}
					}

					if (BlinkPanel.this.image != null && showIcon)
					{
						BlinkPanel.this.label.setIcon(BlinkPanel.this.image);
					}
					else
					{
						// m_BlankPic is used instead of null so the text does not move sideways
						// when the icon disappears.
						BlinkPanel.this.label.setIcon(m_BlankPic);
					}
					BlinkPanel.this.label.setText(BlinkPanel.this.szMessage);
					count++;
					try
					{
						// The sleep is skipped when the status is off, so the thread ends at once
						// without a final pause.
						Thread.sleep(BlinkPanel.this.blinkFrequency);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					BlinkPanel.this.showStatus = false;
					parent.refresh ();
					break;
				}
			  }
		}
	}
}

package vrts.vxcs.gui.widgets.remotefilechooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.util.PseudoLogger;

/**
 * A reusable, light weight file chooser panel
 */

public class RemoteFileChooser extends JPanel {
	// Constructor
	/**
	 * @param provider - provides the contents of the directories and
	 *                   other related information required for the
	 *                   filechooser to function
	 */
	public RemoteFileChooser (IRemoteDirProvider provider) {
		// Without a customer, approve does nothing and cancel fires no event until setCustomer is
		// called.
		this (provider, null);
	}

	/**
	 * @param provider - provides the contents of the directories and
	 *                   other related information required for the
	 *                   filechooser to function
	 * @param customer - who is interested to know the event in whose
	 *                   interest is this filechooser about
	 */
	public RemoteFileChooser (IRemoteDirProvider provider, IRemoteFileCustomer customer) {
		super();
		m_Provider = provider;
		m_Customer = customer;
		// Icons and the separator must be read before layoutComponents, which builds the go-back
		// button from m_UpArraow.
		getOtherInfoFromProvider ();
		// Components are built before init, because addRoot and addListeners use the models and
		// widgets created here.
		layoutComponents ();
		init ();
	}

	// private data memebers
	private JComboBox             m_DirCombo;
	private DefaultComboBoxModel  m_DirComboModel;
	private JComboBox             m_FilterComboBox;
	private DefaultComboBoxModel  m_FilterComboModel;
	private JTextField            m_FileTextField;
	private JButton               m_ApproveButton;
	private JButton               m_CancelButton;
	private JButton               m_GoBack;
	private JLabel                m_FileNameLabel;
	private JLabel                m_FileTypeLabel;
	private JLabel				  m_LookInLable;
	private JListEx               m_ContentsList;
	private DefaultListModel      m_ContentsListModel;
	private IRemoteDirProvider    m_Provider;
	private IRemoteFileCustomer   m_Customer;
	private String                m_Separator;
	private ImageIcon             m_DirIcon;
	private ImageIcon             m_RootIcon;
	private ImageIcon             m_FileIcon;
	private ImageIcon             m_UpArraow;
	private RemoteFile            m_Roots[];
	private ComboSelListener      m_ComboSelListener = new ComboSelListener ();
	private ContentListMouseListener   m_ContentListMouseListener = new ContentListMouseListener ();
	private BtnListener           m_BtnListener = new BtnListener ();
	private ContentListSelectionListener m_ContentListSelectionListener = new ContentListSelectionListener ();
	private RemoteFileFilter      m_CurrentFilter = new RemoteFileFilter ("*.*",
									GuiUtil.getLocalString("import.type.filter"));
	private RemoteFile            m_CurrentDirObject;
	private boolean               m_browseEveryTime = false;

	private void init () {
		addRoot ();
		addListeners ();
		m_ApproveButton.setEnabled (false);
		// The default filter is added after the listeners, so adding it as the first item selects
		// it and fires ComboSelListener, which refreshes the list.
		m_FilterComboModel.addElement (m_CurrentFilter);
	}

	private void getOtherInfoFromProvider () {
		Hashtable iconHt = m_Provider.getIcons ();
		m_DirIcon = (ImageIcon) iconHt.get ("DIR");
		m_RootIcon = (ImageIcon) iconHt.get ("ROOT");
		m_FileIcon = (ImageIcon) iconHt.get ("FILE");
		m_UpArraow = (ImageIcon) iconHt.get ("UP");
		m_Separator = m_Provider.getSeparator ();
	}

	private void addRoot () {
		// add the rootes of the tree in the combo and
		// the content list
		String rootStr[] = m_Provider.getRoots ();
		int rootLen = rootStr.length;
		m_Roots = new RemoteFile[rootLen];
		for (int rI = 0; rI < rootLen; rI++) {
			RemoteFile rootFile =	new RemoteFile (rootStr[rI], null, true);
			m_Roots[rI] = rootFile;
			m_DirComboModel.addElement (rootFile);
		}

		// Always opens on the first root; an empty root list from the provider leaves the combo
		// empty, so this lookup fails before any directory is current.
		fillList ((RemoteFile) m_DirComboModel.getElementAt (0));

		m_CurrentDirObject = (RemoteFile) m_DirComboModel.getElementAt (0);
	}
	
	private void addListeners () {
		m_ContentsList.setCellRenderer (new ListComboCellRenderer ());
		m_ContentsList.addMouseListener (m_ContentListMouseListener);
		m_ContentsList.addListSelectionListener (m_ContentListSelectionListener);
		m_DirCombo.addActionListener (m_ComboSelListener);
		m_DirCombo.setRenderer (new ListComboCellRenderer (true));
		m_GoBack.addActionListener (m_BtnListener);
		m_ApproveButton.addActionListener (m_BtnListener);
		m_CancelButton.addActionListener (m_BtnListener);
		m_FileTextField.addKeyListener (new KeyAdapter () {
			public void keyReleased (KeyEvent ev) {
				// Enter triggers approve only when the field holds some text.
				if (ev.getKeyCode () == KeyEvent.VK_ENTER) {
					if (null == m_FileTextField.getText () ||
						0 == m_FileTextField.getText ().length ()) {
						return;
					}

					m_ApproveButton.doClick ();
				}
				// The approve button is enabled exactly while the field holds text; this is
				// checked again on every key release.
				if (null == m_FileTextField.getText () ||
					 0 == m_FileTextField.getText ().length ()) {
					m_ApproveButton.setEnabled (false);
				}
				else {
					m_ApproveButton.setEnabled (true);
				}
			}
		});
		m_FilterComboBox.addActionListener (m_ComboSelListener);
	}

	// Browses a remote directory and stores its contents as the
	// children of the given file. The provider returns the contents
	// in a Hashtable with two keys, DIR and FILE, each holding an
	// Enumeration of names. Returns false if the directory could
	// not be browsed.
	private boolean browseDir (RemoteFile remoteDirFile) {
		Hashtable dirContentsHt = m_Provider.getDirectoryContents (
						remoteDirFile.getCompletePath (m_Separator));
		if (null == dirContentsHt) {
			if (PseudoLogger.isDebug ())
			System.out.println (remoteDirFile.getName () + " Could not be browsed");
			return false;
		}
		// Both the DIR and FILE keys are expected to be present with an Enumeration each; a
		// missing key makes the loop below fail on null.
		Enumeration dirEnum = (Enumeration) dirContentsHt.get ("DIR");
		Enumeration fileEnum = (Enumeration) dirContentsHt.get ("FILE");

		Vector contentVector = new Vector ();
		// add all subdire and files of this directory
		while (dirEnum.hasMoreElements ()) {
			contentVector.addElement (new RemoteFile ((String) dirEnum.nextElement (), remoteDirFile, true));
		}
		while (fileEnum.hasMoreElements ()) {
			contentVector.addElement (new RemoteFile ((String) fileEnum.nextElement (), remoteDirFile, false));
		}
		// The directory is marked as browsed only after both enumerations have been read
		// completely.
		remoteDirFile.setAsBrowsed ();
		remoteDirFile.setChildren (contentVector);
		return true;
	}

	// fills the contents list with the children of the given
	// directory; files are shown only if the current filter
	// lets them through.
	private void fillList (RemoteFile dirToList) {
		// check if this particular node is browsed or not
		if (dirToList.isBrowsed () == false || m_browseEveryTime) {
			// If browsing fails, the list is cleared and this method returns.
			if (browseDir (dirToList) == false) {
				m_ContentsListModel.removeAllElements ();
				return;
			}
		}
		// remove all the existing ones
		m_ContentsListModel.removeAllElements ();
		
		Vector subNodes = dirToList.getChildren ();
		Enumeration subNodesEnum = subNodes.elements ();
		while (subNodesEnum.hasMoreElements ()) {
			RemoteFile cont = (RemoteFile) subNodesEnum.nextElement ();
			// Directories always appear; the current filter applies only to file names.
			if (cont.isDir () || (m_CurrentFilter.shouldFilter (cont.getName ()) == false)) {
				m_ContentsListModel.addElement (cont);
			}
		}
	}

	private void fillCombo (RemoteFile rootOfList) {
		Enumeration pathToWholeEnum =  rootOfList.getCompletePathVector ();
		// remove all in the m_DirComboModel
		m_DirComboModel.removeAllElements ();

		// add the roots in the combo list	
		for (int rI = 0; rI < m_Roots.length; rI++) {
			m_DirComboModel.addElement (m_Roots[rI]);
		}
		// now add rest of the path
		boolean isFirst = true;
		int indexToIns = -1;
		while (pathToWholeEnum.hasMoreElements ()) {
			RemoteFile currPathObj = (RemoteFile) pathToWholeEnum.nextElement ();
			if (isFirst) {
				// The first element of the path is a root already in the combo; the later path
				// elements go in one by one right after it. Example: roots A and B with the path
				// A, x, y gives the combo A, x, y, B.
				indexToIns = m_DirComboModel.getIndexOf (currPathObj);
				isFirst = false;
			}
			else {
				indexToIns++;
				// Elements after the first are inserted at increasing positions, so the chain of
				// parents shows below its root in the same order as the path.
				m_DirComboModel.insertElementAt (currPathObj, indexToIns);
			}
		}
	}

	private void refreshListAndCombo (RemoteFile toSelectPathObj) {
		JFrame parJF = GuiUtil.getParentFrame(this);
		if ( parJF != null )
			parJF.setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		m_CurrentDirObject = toSelectPathObj;
		// turn the actionlistener off
		m_DirCombo.removeActionListener (m_ComboSelListener);
		// Both listeners are detached while the combo and list are rebuilt, because removing,
		// inserting and selecting items would otherwise fire ComboSelListener and the selection
		// listener, which call back into this method.
		m_ContentsList.removeListSelectionListener (m_ContentListSelectionListener);
		fillCombo (toSelectPathObj);
		// now make sure that the selected item is the rootobject
		// the combo checks whether an equals operation
		// returns true and then only it selects
		m_DirCombo.setSelectedItem (toSelectPathObj);
		// The combo is filled and its selection set before the list is refilled, so the list shows
		// the directory the combo now names.
		fillList (toSelectPathObj);
		// turn the actionlistener on
		m_DirCombo.addActionListener (m_ComboSelListener);
		m_ContentsList.addListSelectionListener (m_ContentListSelectionListener);

		if ( parJF != null )
			parJF.setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// Public Methods
	public void setActionText (String buttonText) {
		m_ApproveButton.setText (buttonText);
	}

	public void setCancelText (String buttonText) {
		m_CancelButton.setText (buttonText);
	}

	public void setFileNameLabelText (String txt) {
		m_FileNameLabel.setText (txt);
	}

	public void setFileTypeLabelText (String txt) {
		m_FileTypeLabel.setText (txt);
	}

	public void setDirComboLabel(String label) {
		m_LookInLable.setText(label);        
	}
        
	public void setCustomer (IRemoteFileCustomer customer) {
		m_Customer = customer;
	}

	public void setProvider (IRemoteDirProvider provider) {
		m_Provider = provider;
	}

	/**
	 * A filter string that is already present, even with another description, is not added again.
	 */
	public void addFileFilter (String strToAdd, String desc) {
		// check if a filter with this filter type is already there
		// if so no need to add it again
		int noOfElem = m_FilterComboModel.getSize ();
		for (int rI = 0; rI < noOfElem; rI++) {
			RemoteFileFilter   currFilter = (RemoteFileFilter) m_FilterComboModel.getElementAt (rI);
			if (currFilter.getFilterStr ().equals (strToAdd))
				return;
		}

		RemoteFileFilter filObj = new RemoteFileFilter (strToAdd, desc);
		if (m_FilterComboModel.getIndexOf (filObj) > -1) {
			return;
		}

		m_FilterComboModel.addElement (filObj);
		// Selecting the new filter fires ComboSelListener, which makes it the current filter and
		// relists the current directory.
		m_FilterComboBox.setSelectedItem (filObj);
	}

	public void resetControls () {
		// clear the list selection
		m_ContentsList.clearSelection();
		m_FileTextField.setText("");
		m_ApproveButton.setEnabled(false);
	}

    public void browseAlways(boolean browseAlways) {
        m_browseEveryTime = browseAlways;
    }
	// Private Classes
	class ContentListMouseListener extends MouseAdapter {
		public void mouseClicked (MouseEvent ev) {
			// A double click opens a directory, or approves a file through the same path as the
			// approve button.
			if (2 == ev.getClickCount ()) {
				int indexToSelect = m_ContentsList.locationToIndex(ev.getPoint ());
				// A double click beyond the last row gives no index and is ignored.
				if (-1 == indexToSelect) {
					return;
				}
				RemoteFile rFile = (RemoteFile) m_ContentsListModel.getElementAt(indexToSelect);
				if (rFile.isDir ()) {
					refreshListAndCombo (rFile);
				}
				else {					
					//if direct click on file then invoke OK button - to return
					//the file selected.
					m_ApproveButton.doClick();
				}
			}
		}
	}

	class ComboSelListener  implements ActionListener {
		public void actionPerformed (ActionEvent ev) {
			// check if it is combo filter, if so change the current filter
			if (ev.getSource () == m_FilterComboBox) {
				// change the current filter	
				// get the selected item
				int selIndex = m_FilterComboBox.getSelectedIndex ();
				if (selIndex != -1) {
					m_CurrentFilter = (RemoteFileFilter) m_FilterComboModel.getElementAt (selIndex);
				}
			}

			// The refresh always lists the item selected in the directory combo, whichever combo
			// fired the event.
			int indexToList = m_DirCombo.getSelectedIndex ();
			if (-1 == indexToList) {
				return;
			}
			RemoteFile pathObjToList = (RemoteFile) m_DirComboModel.getElementAt (indexToList);
			refreshListAndCombo (pathObjToList);
		}
	}

	class BtnListener implements ActionListener {
		public void actionPerformed (ActionEvent ev) {
			// check which button is pressed
			if ( m_GoBack == ev.getSource () ) {
				// moving up one level.
				int index = m_DirCombo.getSelectedIndex ();
				// Going back at a root does nothing, because a root has no parent.
				if (-1 == index)
					return;
				RemoteFile currentRFile = (RemoteFile) m_DirComboModel.getElementAt (index);
				RemoteFile parentRFile = currentRFile.getParent ();
				if (null == parentRFile) {
					return;
				}
				refreshListAndCombo (parentRFile);
			}
			else if (m_ApproveButton == ev.getSource ()) {
				// approve button pressed
				if (null == m_Customer) {
					return;
				}

				String fileNameStr = m_FileTextField.getText ();
				int indexList = m_ContentsList.getSelectedIndex ();
				// a name may be typed without selecting anything in the list
				RemoteFile toFetchObj = indexList > -1
						? (RemoteFile) m_ContentsListModel.getElementAt (indexList) : null;
				// A selected directory opens instead of being returned to the customer.
				if (toFetchObj != null && toFetchObj.isDir ()) {
					refreshListAndCombo (toFetchObj);
				}
				else {
					// A name that contains the separator is passed on as it stands. Any other name
					// is joined to the current directory; for example the directory path "/a" with
					// the separator "/" and the name "f" give "/a/f".
					if (fileNameStr.indexOf ("" + m_Separator) != -1) {
						m_Customer.fileSelected (fileNameStr);
					}
					else {
						m_Customer.fileSelected (m_CurrentDirObject.getCompletePath(m_Separator)
								+ m_Separator + fileNameStr);
					}
				}
			}
			else if (m_CancelButton == ev.getSource ()) {
				if (null != m_Customer) {
					m_Customer.selectionCanceled ();
				}
			} // end for else
		}
	} // end BtnListener

	class ContentListSelectionListener implements ListSelectionListener {
		/**
		 * Selecting any entry, a file or a directory, copies its name into the field and enables
		 * approve.
		 */
		public void valueChanged (ListSelectionEvent ev) {
			int index = m_ContentsList.getSelectedIndex ();
			if (index > -1) {
				RemoteFile rFile = (RemoteFile) m_ContentsListModel.getElementAt (index);
				if (false == rFile.isDir ()) {
					m_FileTextField.setText (rFile.toString ());
					m_FileTextField.setCaretPosition (m_FileTextField.getText ().length ());
					m_ApproveButton.setEnabled (true);
				}
				else {
					m_FileTextField.setText (rFile.toString());
					m_FileTextField.setCaretPosition (m_FileTextField.getText().length());
					m_ApproveButton.setEnabled (true);
				}
			}
		}
	}

	/**
	 * A single renderer instance paints every cell, so the state saved in
	 * getListCellRendererComponent is the state that paint uses next.
	 */
	class ListComboCellRenderer extends JLabel implements ListCellRenderer {
		Color SelectedBackgroundColor = Color.blue;
        boolean selected;
        boolean enabled;
		boolean giveTreeShape;
		int level;
		int index;

		public ListComboCellRenderer () {
			super ();
			giveTreeShape = false;
		}

		public ListComboCellRenderer (boolean shape) {
			super ();
			giveTreeShape = shape;
		}

		public Component getListCellRendererComponent (JList list, Object value, int index, 
								boolean isSelected, boolean cellHasFocus) {
			String sToDisplay = null;
			this.index = index;
			if (value instanceof RemoteFile) {
				RemoteFile cont = (RemoteFile) value;
				level = cont.getLevel ();
				if (null == cont.getParent()) {
					// root
					setIcon (m_RootIcon);
				}
				else {
					if (cont.isDir ()) {
						setIcon (m_DirIcon);
					}
					else {
						setIcon (m_FileIcon);
					}
				}

				sToDisplay = cont.toString ();
				// In the directory combo, each row is indented by its level times the icon width.
				// Index -1 is the closed combo's display area, which stays unindented.
				if (giveTreeShape && this.index != -1) {
					// This needs an icon to be set; a missing icon entry from the provider would
					// fail here.
					setBorder (new EmptyBorder (0, level * getIcon ().getIconWidth (), 0, 0));
				}
				else {
					setBorder (new EmptyBorder (0, 0, 0, 0));
				}
			}
			else {
				sToDisplay = value.toString ();
			}
			setText (" " + sToDisplay + " ");
			setEnabled (list.isEnabled ());
			// if it not enables go with normal color
            if (!isEnabled()) {
                enabled = false;
            } else {
                enabled = true;
                selected = isSelected;
				if (selected)
					setForeground (list.getSelectionForeground ());
				else
					setForeground (list.getForeground ());

				// The selection colour is taken from the list at each call, so paint matches the
				// current look and feel.
				SelectedBackgroundColor = list.getSelectionBackground();
            }
            return this;
        }

		public void paint (Graphics g) {
			Icon currentI = getIcon ();
            int xOffset = 0;
            //getBackground() may not return what you want
            Color colorToUse = null;
            // The background is filled by hand because the label is not opaque.
            if (selected && isEnabled()) {
                colorToUse = SelectedBackgroundColor;
            } else if (getParent() != null) {
                colorToUse = getParent().getBackground();
            } else {
                colorToUse = getBackground();
			}
			g.setColor (colorToUse);
			if (currentI != null && getText() != null)
				xOffset = currentI.getIconWidth () + getIconTextGap ();
			if (giveTreeShape && index != -1) {
				// The same indent as the border is added, so the highlight lines up with the
				// indented text.
				xOffset += level * currentI.getIconWidth ();
			}
			g.fillRect (xOffset, 0, getWidth() - 1 - xOffset, getHeight() - 1);
			if (selected && enabled) {
				g.setColor (UIManager.getColor ("Tree.selectionBorderColor"));
				g.drawRect (xOffset, 0, getWidth() - 1 - xOffset, getHeight() - 1);
			}
			super.paint (g);
		}
	}

	// UI part
	private final static Dimension hstrut10  = new Dimension(10,1);
	private final static Dimension hstrut25  = new Dimension(25,1);
	private final static Dimension vstrut2  = new Dimension(1,2);
	private final static Dimension vstrut10  = new Dimension(1,10);
	private final static Dimension vstrut15  = new Dimension(1,15);
	private final static Dimension vstrut20  = new Dimension(1,20);
	private final static Insets shrinkwrap = new Insets(0,0,0,0);
	/**
	 * Sizes come from properties at class load and are shared by every instance.
	 */
	private static int PREF_WIDTH = GuiUtil.getOnlyHeightOrWidthFromProp("remotefilechooser.pref.width");
	private static int PREF_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("remotefilechooser.pref.height");
	private static Dimension PREF_SIZE = new Dimension (PREF_WIDTH, PREF_HEIGHT);
	private static int MIN_WIDTH = GuiUtil.getOnlyHeightOrWidthFromProp("remotefilechooser.min.width");
	private static int MIN_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("remotefilechooser.min.height");
	private static Dimension MIN_SIZE = new Dimension (MIN_WIDTH, MIN_HEIGHT);
	private static int LIST_MIN_WIDTH = GuiUtil.getOnlyHeightOrWidthFromProp("remotefilechooser.listmini.width");
	private static int LIST_MIN_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("remotefilechooser.listmini.height");
	private static Dimension LIST_MIN_SIZE = new Dimension (LIST_MIN_WIDTH, LIST_MIN_HEIGHT);

	private void layoutComponents () {
  		setLayout(new BoxLayout (this,BoxLayout.Y_AXIS));

  		//**********************************************************************************************
  		//								Top panel of the file chooser
  		//**********************************************************************************************
  		add(Box.createRigidArea(vstrut10));
  		JPanel toparea = new JPanel();
  		toparea.setLayout(new BoxLayout (toparea,BoxLayout.X_AXIS));
  		add(toparea);

  		add(Box.createRigidArea(vstrut10));

		m_LookInLable = new JLabel("Look In:");
		m_LookInLable.setForeground(Color.black);
		m_LookInLable.setAlignmentX(Component.LEFT_ALIGNMENT);
  		m_LookInLable.setAlignmentY(Component.CENTER_ALIGNMENT);
		//Label for combo box for Accessibility - usually keyboards
		m_LookInLable.setLabelFor(m_FilterComboBox);
		
		toparea.add(Box.createRigidArea(hstrut10));
		toparea.add(m_LookInLable);
		toparea.add(Box.createRigidArea(hstrut25));

		// Create combo box for list of directories.
		m_DirComboModel = new DefaultComboBoxModel();
		// The directory combo model exists here; it is filled only later in init, once the
		// listeners and renderer can be set.
		m_DirCombo = new JComboBox (m_DirComboModel) ;

		//Indicate that the combobox is to be navigated with the keyboard
		//in lightweight mode
  		m_DirCombo.putClientProperty("JComboBox.lightweightKeyboardNavigation","Lightweight");

		//Label for combo box for Accessibility - usually keyboards
		m_LookInLable.setLabelFor(m_DirCombo);

		m_DirCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_DirCombo.setAlignmentY(Component.CENTER_ALIGNMENT);
		toparea.add(m_DirCombo);
		//Tight spacing.
		toparea.add(Box.createRigidArea(hstrut10));

		//Button to go up one level.
		m_GoBack = new JButton(m_UpArraow);
  		
		m_GoBack.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_GoBack.setAlignmentY(Component.CENTER_ALIGNMENT);
		m_GoBack.setMargin(shrinkwrap);
		m_GoBack.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("remotefilechooser.gobackbtn"));
		toparea.add(m_GoBack);
		toparea.add(Box.createRigidArea(hstrut10));
		
		//**********************************************************************************************
		//				Add list box and the scroll pane to the FileChooser
		//**********************************************************************************************

		//Create the file cell list on which file names will be shown.
		JPanel listpanel = new JPanel(new BorderLayout());
		
  		//Cretae list object with default model
 		m_ContentsListModel = new DefaultListModel() ;
 		//Cretae the list with the above model
 		m_ContentsList = new JListEx(m_ContentsListModel);

		//For the accessibilty give the title of list
		m_ContentsList.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("remotefilechooser.contentlist"));
		
  		// Only one selection allowed
 		m_ContentsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  		
 		listpanel.add(new JScrollPane(m_ContentsList), BorderLayout.CENTER); //added scroll pane to m_ContentsList
		listpanel.setMinimumSize (LIST_MIN_SIZE);
		add(listpanel);
		
  		//**********************************************************************************************
  		//								Add bottom panel of FileChooser
  		//**********************************************************************************************

		//First Panel from top
		JPanel bottomParent = new JPanel () ;
		bottomParent.setLayout(new BoxLayout (bottomParent, BoxLayout.X_AXIS)) ;
		bottomParent.add(Box.createRigidArea(hstrut10)) ;
		add(Box.createRigidArea(vstrut10)) ;
		add(bottomParent) ;	
 		add(Box.createRigidArea(vstrut10));
		
  		//Create string(File name & File type) holding panel.
  		JPanel slabelPanel = new JPanel () ;
  		slabelPanel.setLayout(new BoxLayout (slabelPanel,BoxLayout.Y_AXIS)) ;
  		
  		//Label for File Name.
  		m_FileNameLabel = new JLabel ("File Name:");
  		m_FileNameLabel.setForeground(Color.black);
		m_FileNameLabel.setAlignmentY(Component.TOP_ALIGNMENT) ;
		slabelPanel.add(m_FileNameLabel);
  		
  		slabelPanel.add(Box.createRigidArea(vstrut20)) ;
  		
  		//Label for File Type.
		m_FileTypeLabel = new JLabel ("File of type:");
		m_FileTypeLabel.setForeground(Color.black);
		slabelPanel.add(m_FileTypeLabel) ;
		bottomParent.add(slabelPanel) ;
		bottomParent.add(Box.createRigidArea(hstrut25));
  		
  		
  		//Create panel which holds the text box & Combo panels
  		JPanel tcomboPanel = new JPanel() ;
  		tcomboPanel.setLayout(new BoxLayout (tcomboPanel, BoxLayout.Y_AXIS)) ;
		tcomboPanel.add(Box.createRigidArea(vstrut2));

		//Text Box that holds file name; it stretches only horizontally.
		m_FileTextField = new JTextField () {
  			// The maximum height is held at the preferred height, so BoxLayout stretches the field
  			// only horizontally.
  			public Dimension getMaximumSize() { 
  				return new Dimension(Short.MAX_VALUE, this.getPreferredSize().height); 
  			}
  		};
		m_FileNameLabel.setLabelFor(m_FileTextField);
		tcomboPanel.add(m_FileTextField);
		tcomboPanel.add(Box.createRigidArea(vstrut15));	
	  
  		//Combo box consisting of file filters.
		m_FilterComboModel = new DefaultComboBoxModel() ;
		m_FilterComboBox = new JComboBox (m_FilterComboModel);
  		
  		//Label for the file filter combo box.
  		m_FileTypeLabel.setLabelFor(m_FilterComboBox);
  		
		tcomboPanel.add(m_FilterComboBox);
		
		//Added the middle vertical panel into the main bottom panel.
		bottomParent.add (tcomboPanel);
		bottomParent.add (Box.createRigidArea (hstrut10));
		
		//**********************************************************************************************
		//								Open / Cancel button
		//**********************************************************************************************
		JPanel buttonpane = new JPanel();
		buttonpane.setLayout(new BoxLayout(buttonpane,BoxLayout.Y_AXIS));

		//Create the Open & cancel buttons.
		m_ApproveButton = new JButton ("Open") {
  			public Dimension getMaximumSize() { 
  				// Both buttons report the wider of their two preferred sizes as their maximum, so
  				// the vertical BoxLayout gives them the same width.
  				return (m_ApproveButton.getPreferredSize().width > m_CancelButton.getPreferredSize().width ? 
 					m_ApproveButton.getPreferredSize() : m_CancelButton.getPreferredSize()); 
  			}
  		};
  		
		buttonpane.add(m_ApproveButton);
		buttonpane.add (Box.createRigidArea(vstrut10)) ;
		m_CancelButton = new JButton ("Cancel")
		{
  			public Dimension getMaximumSize() { 
  				return (m_ApproveButton.getPreferredSize().width > m_CancelButton.getPreferredSize().width ? 
  					m_ApproveButton.getPreferredSize() : m_CancelButton.getPreferredSize()) ; 
  			}
  		};
		
		buttonpane.add (m_CancelButton) ;
		bottomParent.add(buttonpane);
		bottomParent.add(Box.createRigidArea(hstrut10));
	}

	public void updateIconFontSize () {
		// get all the icons again - then update it
		if (m_Provider != null) {
			// Icons are read again from the provider; the renderers pick them up on their next
			// paint because they read the fields each time.
			Hashtable iconHt = m_Provider.getIcons ();
			m_DirIcon = (ImageIcon) iconHt.get ("DIR");
			m_RootIcon = (ImageIcon) iconHt.get ("ROOT");
			m_FileIcon = (ImageIcon) iconHt.get ("FILE");
			m_UpArraow = (ImageIcon) iconHt.get ("UP");		
		}

		// The cached disabled icon is cleared, so Swing derives it again from the new up icon.
		m_GoBack.setDisabledIcon (null);
		m_GoBack.setIcon (m_UpArraow);
		setFonts ();
		validate ();
	}

	public void updateLnF () {
		setFonts ();
	}

	private void setFonts () {
		Font f = Prefs.getLabelFont();
		m_ContentsList.setFont (f);
		m_DirCombo.setFont (f);
		m_FilterComboBox.setFont (f);
	}
}

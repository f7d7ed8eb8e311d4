/*
 * Presents a modal dialog that lists a cluster's users, sorts them by a case-reversed comparison,
 * and lets the operator add, edit or delete users or change their privileges. Every change goes to
 * the cluster as a command through the shared CmdChannel, either launched directly or batched
 * through FireCommandsWidget. Only fillList changes the list model: it runs from init, and again
 * when the cluster update handler reports the UserNames attribute modified. init registers the
 * observer and the Close action removes it. A selection listener keeps the Edit, Delete and
 * Privileges buttons in step with the selected user. The cell renderer rebuilds each user's
 * privileges on every render to choose one of three icons, and PrivDialog wraps a
 * UserPrivilegePanel for editing one user's privileges.
 */
package vrts.vxcs.gui.useradmin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.FireCommandsWidget;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.UserPrivileges;

/**
 * Acts as an Observer of cluster update notifications and as an IUpdatePrefs target, so icon, font
 * and look changes reach the user list.
 */
public class UserInfoDialog extends JDialog implements Observer, IUpdatePrefs {
  private ClusterUpdateHandler m_ClusterUpdater = null;
  private Cluster m_Cluster = null;
  private CmdChannel m_CmdChannel;

  private static String VCSOPERATORUSER = "vcsop";
  private static String VCSGUESTUSER = "vcsguest";

  private JButton m_AddButton;
  private JButton m_EditButton;
  private JButton m_DeleteButton;
  private JButton m_CloseButton;
	private JButton m_PrivButton;
  /**
   * Read once in the constructor before init runs, because init uses it to hide the Edit button.
   */
  private boolean vssSecurityEnabled = false;

	/**
	 * Decides in createButtonPanel whether the Privileges button is laid out; the button is still
	 * created and toggled by selection either way.
	 */
	private boolean m_isPrivSupported;

  /**
   * Public static flags set to true just before the add dialog or the privilege editor opens; this
   * class never resets them.
   */
  public  static boolean m_userAdd;
  public  static boolean m_userMod;

	private DefaultListModel m_UserListModel;
  private JListEx m_UsersList;
  public  JLabel m_imageLabel;
  
  /**
   * Re-entry guard for DeleteButtonActionPerFormed; every early return in that method resets it,
   * as does the end of the method.
   */
  private boolean inAction = false;

  static ImageIcon superUserLogo;
  static ImageIcon superUser;
  static ImageIcon operatorUser;
  static ImageIcon guestUser;

  static {
    // Icons are loaded once per class and shared by every dialog and renderer; updateIconFontSize
    // reloads them.
    IconTable iconTable = IconTable.getIconTable();
    superUserLogo = iconTable.getImageIcon("SuperUser32");
    superUser = iconTable.getImageIcon("SuperUser");
    operatorUser = iconTable.getImageIcon("OperatorUser");
    guestUser = iconTable.getImageIcon("GuestUser");
  }

  /**
   * Order matters: the VSS flag must be known before init so init can hide Edit, and init must
   * create the buttons and list before layoutComponents arranges them and sizes the dialog from
   * the Privileges button.
   */
  public UserInfoDialog(Frame parent, Cluster cluster, CmdChannel cmdChannel) {
    super(parent, GuiUtil.getLocalString("userinfodialog.title"));
    m_CmdChannel = cmdChannel;
    m_Cluster = cluster;

    // is vss security enabled on selected cluster?
    // if yes then hide the edit user button.
    vssSecurityEnabled = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster).isVSSSecurityEnabled();
    
    init();

    Prefs.getPrefs().register(this);
    layoutComponents();
  }

  private void init() {
    // The same update handler is used later for observer registration, the logged-in user's name,
    // password-change checks and the IPM channel.
    m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster);
    addObserverToCluster();

		m_isPrivSupported = m_Cluster.isPrivilegesSupported();

		ButtonListener buttonListener = new ButtonListener();

		m_CloseButton = new JButton(GuiUtil.getLocalString("userinfodialog.close"));
		m_CloseButton.addActionListener(buttonListener); 
    // Escape anywhere in the focused window reaches the shared ButtonListener with the Close
    // button as source, so it closes the dialog.
    m_CloseButton.registerKeyboardAction(buttonListener, "EscapeKey", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		m_CloseButton.setToolTipText(GuiUtil.getLocalString("userinfodialog.closeToolTip"));

		// Delete, Edit and Privileges start disabled; only the selection listener enables them
		// once a user is selected.
		m_DeleteButton = new JButton(GuiUtil.getLocalString("userinfodialog.delete"));
		m_DeleteButton.addActionListener(buttonListener);
		m_DeleteButton.setToolTipText(GuiUtil.getLocalString("userinfodialog.deleteToolTip"));
		m_DeleteButton.setEnabled(false);

		m_EditButton = new JButton(GuiUtil.getLocalString("userinfodialog.edit"));
		m_EditButton.addActionListener(buttonListener);
		m_EditButton.setToolTipText(GuiUtil.getLocalString("userinfodialog.editToolTip"));
		m_EditButton.setEnabled(false);

		m_AddButton = new JButton(GuiUtil.getLocalString("userinfodialog.add"));
		m_AddButton.addActionListener(buttonListener);
		m_AddButton.setToolTipText(GuiUtil.getLocalString("userinfodialog.addToolTip"));

		m_PrivButton = new JButton(GuiUtil.getLocalString("userinfodialog.priv"));
		m_PrivButton.addActionListener(buttonListener);
		m_PrivButton.setToolTipText(GuiUtil.getLocalString("userinfodialog.privToolTip"));
		m_PrivButton.setEnabled(false);

		m_UserListModel = new DefaultListModel();
		m_UsersList = new JListEx(m_UserListModel);
		m_UsersList.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("userinfodialog.userlist.name"));
		// Single selection keeps getSelectedIndex meaningful for every action handler, each of
		// which acts on one user.
		m_UsersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_UsersList.setCellRenderer(new UserListCellRender());
		addListenersToList();
		fillList();

    // Only visibility changes here; enablement is still driven by the selection listener.
    if(vssSecurityEnabled) {
      // hide edit user button
      m_EditButton.setVisible(false);
    }

  }

  /**
   * Replaces the shared static icons so each renderer draws the new size on its next render, then
   * applies the label font and re-lays out the dialog.
   */
  public void updateIconFontSize() {

    IconTable iconTable = IconTable.getIconTable();
    superUserLogo = iconTable.getImageIcon("SuperUser32");
    superUser = iconTable.getImageIcon("SuperUser");
    operatorUser = iconTable.getImageIcon("OperatorUser");
    guestUser = iconTable.getImageIcon("GuestUser");

    m_UsersList.setFont(Prefs.getLabelFont());
    
    validate();
  }

	/**
	 * Applies the label font and repaints; the icons stay as loaded.
	 */
	public void updateLnF() {
		m_UsersList.setFont(Prefs.getLabelFont());
		repaint();
	}

  private void layoutComponents() {

    GuiUtil.setVCSDialogIcon(this);

    setModal(true);
    Container contPane = getContentPane();
    contPane.setLayout(new BorderLayout());

    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());

    // add panel with a lable
    mainPanel.add("North", createUserListLabelPanel());

    // add panel of users list and the buttons
    mainPanel.add("Center", createListAndButtonPanel(createButtonPanel()));

    mainPanel.add("South", createCloseButtonPanel());

    contPane.add("Center", mainPanel);

    // Height is ten times the Privileges button's preferred height, e.g. a 25-pixel button gives a
    // 250-pixel dialog; this works even when privileges are unsupported because the button always
    // exists.
    setSize(GuiUtil.getOnlyHeightOrWidthFromProp("userinfodlg.width"), 
                (int) m_PrivButton.getPreferredSize().getHeight() * 10);

  }

  private JPanel createListAndButtonPanel(JPanel buttonPanel) {
    
    // list panel panel
    JPanel listPanel = new JPanel();
    listPanel.setLayout(new BorderLayout());
    listPanel.setBorder(BorderFactory.createEtchedBorder());

    // scroll panel for list
    InsetPanel scrollPanel = new InsetPanel(5, 5, 10, 5);
    JScrollPane scrollPane = new JScrollPane(m_UsersList); 
    scrollPanel.setLayout(new BorderLayout());
    scrollPanel.add("Center", scrollPane);

    listPanel.add("Center", scrollPanel);
    listPanel.add("East", buttonPanel);

    return(listPanel);
  }

  private JPanel createUserListLabelPanel() {
    InsetPanel userPanel = new InsetPanel(5, 5, 5, 5);
    InsetPanel imagePanel = new InsetPanel(5, 0, 5, 5);
    JPanel labelPanel = new JPanel();

    JLabel logo = new JLabel();
    m_imageLabel = logo;


    imagePanel.setLayout(new BorderLayout());
    labelPanel.setLayout(new BorderLayout());

    // left margin panel
    userPanel.setLayout(new BorderLayout());

    logo.setIcon(superUserLogo);
    imagePanel.add("Center", logo);
    labelPanel.add("West", new JLabel(GuiUtil.getLocalString("userinfodialog.label")));

    userPanel.add("West", imagePanel);
    userPanel.add("Center", labelPanel);

    return (userPanel);
  }

  private JPanel createCloseButtonPanel() {
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(m_CloseButton);

    return (buttonPanel);
  }

  private JPanel createButtonPanel() {
    // main panel for the buttons.
    JPanel buttonPanel = new JPanel();

    // button panel
    InsetPanel buttonPanel1 = new InsetPanel(5, 5, 13, 5);
		// A GridLayout with zero columns takes its shape from the row count: four rows hold Add,
		// Edit, Privileges and Delete, three rows leave out Privileges.
		if(m_isPrivSupported) {
			buttonPanel1.setLayout(new GridLayout(4, 0, 40, 5));
		} else {
    	buttonPanel1.setLayout(new GridLayout(3, 0, 40, 5));
		}

		buttonPanel1.add(m_AddButton);
		buttonPanel1.add(m_EditButton);
		if(m_isPrivSupported) {
			buttonPanel1.add(m_PrivButton);
		}
		buttonPanel1.add(m_DeleteButton);

    buttonPanel.setLayout(new BorderLayout());
    // Placing the grid at North keeps the buttons at their preferred height instead of stretching
    // them to the list's height.
    buttonPanel.add("North", buttonPanel1);

    return (buttonPanel);
  }

  /**
   * Detaches the dialog from cluster attribute notifications; called from the Close action.
   */
  private void removeObserverToCluster() {
    m_ClusterUpdater.deleteObserver(new Integer[]{ClusterUpdateHandler.CLUSTER_MODIFY_ATTRIBUTE}, this);
  }

  private void addObserverToCluster() {
    // Both cluster-level and group-level attribute changes reach update, which then filters by
    // attribute name.
    m_ClusterUpdater.addObserver(new Integer[]{ClusterUpdateHandler.CLUSTER_MODIFY_ATTRIBUTE,
                                               ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE}, this);
  }

  /**
   * Reacts only to modify notifications whose subject is an Attribute; a null subject or one of
   * another type is ignored through the null check and the caught ClassCastException.
   */
  public void update(Observable updater, Object  someUpdate) {
    NotifyMsg msg = (NotifyMsg) someUpdate;
    
    // only attribute change notifications are handled
    if(msg.act != NotifyMsg.ACT_MODIFY) {
      return;
    }

    String attrName;
    try {
      Attribute attr = (Attribute) msg.sub;
      if(null == attr) {
        return;
      }
      attrName = attr.name();
    } catch (ClassCastException e) {
      return;
    }
    
    // A changed user list rebuilds the model, which also drops the selection and disables the
    // selection-dependent buttons.
    if(attrName.equals("UserNames")) {
      fillList();
      return;
    }
    // Privilege changes leave the names unchanged, but the renderer picks icons from privileges at
    // render time, so a repaint is enough.
    if(attrName.equals("Administrators") || attrName.equals("Operators")) {
      m_UsersList.repaint();
      return;
    }
    return;
  }

  /**
   * The observer is removed before dispose so the handler stops notifying a closed dialog.
   */
  public void  CloseButtonActionPerFormed() {
    removeObserverToCluster();
    setVisible(false);
    dispose();
  }

  /**
   * Checks run in order: a selection must exist, an extra confirmation is asked if only one user
   * is listed, the logged-in user is refused, then a general yes/no; only after all of these are
   * delete commands built and fired.
   */
  public void  DeleteButtonActionPerFormed() {
    if(inAction) {
      return;
    }
    inAction = true;
    String currentUser = m_ClusterUpdater.getCurrentUser(); 

    int  selectedIndex = m_UsersList.getSelectedIndex();
    if(selectedIndex < 0)
    {
      inAction = false;
      return;
    }
    String selectedUserName = (String)m_UserListModel.getElementAt(selectedIndex);

		// confirmation
		if(null == selectedUserName) {
			inAction =  false;
			return;
		}

		// With a model size of 1, the user is asked once more before the usual confirmation.
		if(1 == m_UserListModel.size()) {
			// delete last user. confirm once more.
			int ask = DialogBox.showYesNo(GuiUtil.getParentFrame(this), GuiUtil.getWarningString("74") + "  \"" + selectedUserName + " \"" + " ?", 
				   GuiUtil.getLocalString("err.title.host", new Object[]{m_Cluster.getClusterName()}));
			if(DialogBox.NO == ask) {
				inAction =  false;
				return;
			}
		}

    // The logged-in user cannot delete itself; an error is shown and no command is sent.
    if(selectedUserName.equals(currentUser)) {
        DialogBox.showError(GuiUtil.getParentFrame(this), GuiUtil.getErrorString("61"),
            					GuiUtil.getLocalString("err.title.host", new Object[]{m_Cluster.getClusterName()}));
		    inAction =  false;
        return;
    }

    int ask = DialogBox.showYesNo(GuiUtil.getParentFrame(this), GuiUtil.getLocalString("userinfodialog.deletewarnning") + "  \"" 
															  + selectedUserName + " \"" + " ?", 
				   GuiUtil.getLocalString("addedituserdialog.warn"));
		if(DialogBox.NO == ask) {
			  inAction =  false;
		    return;
		}

    // UserPrivileges builds the full command set for removal; the list is not touched here and
    // changes only when the resulting UserNames update arrives.
    UserPrivileges priv = new UserPrivileges(m_Cluster, selectedUserName); 
    // fire the delete user commands
    String[] cmds = priv.getCommandsToDeleteUser();
    FireCommandsWidget cmdsWid = new FireCommandsWidget(GuiUtil.getParentFrame(this), 
    							GuiUtil.getLocalString("cmdfire.dlg.title"),
                                cmds, m_CmdChannel, true, false);
    cmdsWid.fireCommands();
    inAction = false;
  }

  /**
   * Opens AddEditUserDialog for the selected user and, after setVisible returns, sends an update
   * command only if both a name and an encrypted password came back.
   */
  private void EditButtonActionPerformed() {
    String userName = new String();
    String enPassword = new String();
    String command  = new String();
    String sanketikName = new String();

    int selectedIndex = m_UsersList.getSelectedIndex();
    if(-1 == selectedIndex) {
      return;
    }
    String selectedUserName = (String)m_UserListModel.getElementAt(selectedIndex);

    AddEditUserDialog addEditDlg = new AddEditUserDialog(GuiUtil.getParentFrame(this), selectedUserName, m_Cluster);
    addEditDlg.setLocationRelativeTo(GuiUtil.getParentFrame(this));
    GuiUtil.setVCSDialogIcon(this);
    addEditDlg.setVisible(true);

    userName = addEditDlg.getUserName(true);
    enPassword = addEditDlg.getUserPassword();
    if ((null != userName) && (null != enPassword))
    {
      // The password from the dialog is passed through the IPM channel's getSanketikName, and the
      // result, not the password itself, goes into the command.
      sanketikName = m_ClusterUpdater.getIpmChannel().getSanketikName(enPassword);

      // The command is space separated; e.g. user ann and result X give hausermgmt -modify -update
      // UserNames ann X.
      command = "hausermgmt -modify -update UserNames "
                + userName
                + " "
                + sanketikName;


      m_CmdChannel.launchCommand(command);
    }
    

  }

  private void  AddButtonActionPerformed() {
    String userName = new String();
    String enPassword = new String();
    String command  = new String();
    String sanketikName = new String();

    AddEditUserDialog addEditDlg = new AddEditUserDialog(GuiUtil.getParentFrame(this), m_Cluster);

		// Set before the add dialog is shown.
		m_userAdd = true;

    addEditDlg.setLocationRelativeTo(GuiUtil.getParentFrame(this));
    addEditDlg.setVisible(true);

    userName = addEditDlg.getUserName(false);
    enPassword = addEditDlg.getUserPassword();

    // The guard tests only the user name; a non-empty name is enough to build the add command.
    if((userName != null) && (userName.length() > 0))
    {
      sanketikName = m_ClusterUpdater.getIpmChannel().getSanketikName(enPassword);

      // Each value is wrapped in form-feed characters with a space between the two wrapped values;
      // e.g. user ann and result X give hausermgmt -modify -add UserNames \fann\f \fX\f.
      command = "hausermgmt -modify -add UserNames \f"
                + userName
                + "\f"
                + " "
                + "\f"
                + sanketikName
                + "\f";

			String[] addPrivCommands = addEditDlg.getPrivilegeCommands(userName);

			// A null result means there are no privileges to grant, so the single add command is
			// launched directly.
			if(null == addPrivCommands) {
				m_CmdChannel.launchCommand(command);
			} else {
				// get add + add priviledge commands
				String[] cmds = new String[1 + addPrivCommands.length];
				cmds[0] = command;
				for(int i=0; i < addPrivCommands.length; i++) {
					cmds[i+1] = addPrivCommands[i];
				}

				FireCommandsWidget cmdsWid = new FireCommandsWidget(GuiUtil.getParentFrame(this), 
								GuiUtil.getLocalString("cmdfire.dlg.title"),
                                cmds, m_CmdChannel, true, false);
    			cmdsWid.fireCommands();
			}
    }
  }

	/**
	 * Edits the selected user's privileges in a modal PrivDialog; setVisible blocks until OK or
	 * Cancel hides it, then the dialog is disposed, the panel cleaned up and the list repainted so
	 * icons reflect any change.
	 */
	private void PrivButtonActionPerformed() {
		int index = m_UsersList.getSelectedIndex();
		if(-1 == index) {
			return;
		}
		m_userMod = true;
		String user = (String)m_UserListModel.getElementAt(index);

		//
		// for loged on user. change priv warning.
		//
		if(user.equals(m_ClusterUpdater.getCurrentUser())) {
			int ask = DialogBox.showYesNo(GuiUtil.getParentFrame(this), GuiUtil.getWarningString("75"),
            	GuiUtil.getLocalString("err.title.host", new Object[]{m_Cluster.getClusterName()}));
			if(DialogBox.NO == ask) {
				return;
			}
		}

		UserPrivilegePanel privPanel = new UserPrivilegePanel(m_Cluster, user);
         PrivDialog dlg  = new PrivDialog(GuiUtil.getParentFrame(this), privPanel);
         dlg.setVisible(true);
         dlg.dispose();
		privPanel.cleanup();
		m_UsersList.repaint();
	}

  /**
   * Rebuilds the model from the UserNames attribute by sorted insertion; with no global value it
   * leaves the list empty and disables Edit and Delete.
   */
  private void fillList() {
    m_UserListModel.removeAllElements();
    String userArr[] = getUserNameArr();
    if(null == userArr) {
      m_EditButton.setEnabled(false);
      m_DeleteButton.setEnabled(false);
      return;
    }
    for(int i=0; i < userArr.length; i++) {
      // Each name goes in at its sorted position, so the model stays ordered after every insert.
      int Index = getIndexInModel(userArr[i]);
      m_UserListModel.insertElementAt(userArr[i], Index);
    }
    // Removing all elements drops the selection, so the selection-dependent buttons are disabled
    // to match.
    m_EditButton.setEnabled(false);
    m_DeleteButton.setEnabled(false);
    m_PrivButton.setEnabled(false);
  }

  //
  // linear search for the sorted insertion index of the element,
  // comparing with the case of each letter reversed.
  //
  private int getIndexInModel(String el) {
    // Returns the first index whose case-reversed name is not less than the new one, or the size
    // to append. Example: with [alice, Bob], inserting carl compares CARL with ALICE (less), then
    // with bOB (b is greater than C), so it lands at index 1, giving [alice, carl, Bob]. An equal
    // name goes in before the existing one.
    int size = m_UserListModel.size();

    int ans = size;

    for(int i=0; i < size; i++) {
      String curEl = (String)m_UserListModel.getElementAt(i);
      if((revCase(curEl)).compareTo(revCase(el)) >= 0) {
        ans = i;
        break;
      }
    }
    return(ans);
  }

  /**
   * Swaps the case of each letter and leaves other characters unchanged; e.g. Bob becomes bOB.
   * Under String.compareTo this sorts names starting in lower case ahead of names starting in
   * upper case.
   */
  private String revCase(String str) {
  	String ans = "";
  	for(int i = 0; i < str.length(); i++) {
    	char ch = str.charAt(i);
    	if(Character.isLowerCase(ch)) {
      		ch = Character.toUpperCase(ch);
    	} else if(Character.isUpperCase(ch)) {
      		ch = Character.toLowerCase(ch);
    	}
    	ans += ch;
  	}
  	return(ans);
  }

  private void addListenersToList() {
    m_UsersList.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // Enter and double-click go through doClick, so a disabled Edit button fires nothing.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          m_EditButton.doClick();
        }
      }
    });

    m_UsersList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          m_EditButton.doClick();
        }
      }
    });

    // Edit is enabled only when the cluster's privileges allow a password change for the selected
    // user; Delete and Privileges are enabled for any selection.
    m_UsersList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent lse) {
        int selectedIndex = m_UsersList.getSelectedIndex();
        if (-1 == selectedIndex) {
          m_EditButton.setEnabled(false);
          m_DeleteButton.setEnabled(false);
          m_PrivButton.setEnabled(false);
        } else
        {
          String selectedUserName = (String) m_UserListModel.elementAt(selectedIndex);
          if (m_ClusterUpdater.getPrivileges().isPasswordChangeAllowed(selectedUserName)) {
						m_EditButton.setEnabled(true);
					} else {
						m_EditButton.setEnabled(false);
					}
          m_DeleteButton.setEnabled(true);
          m_PrivButton.setEnabled(true);
        }
      }
    });
  }

  /**
   * Reads the global value of UserNames as an array of rows and takes each row's first element as
   * the user name; returns null when no global value exists.
   */
  private String[] getUserNameArr() {
    Attribute attr = m_Cluster.getAttr("UserNames");
    Object attribVal [] = (Object[])attr.allValues().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
    if(attribVal == null)
      return(null);
    String userNameArr [] = new String[attribVal.length];
    for(int i=0; i<attribVal.length; i++) {
      Object vals[] = (Object[])attribVal[i];
      userNameArr[i] = vals[0].toString();
    }
    return(userNameArr);
  }

  /**
   * Dispatches by event source; the Escape binding on the Close button arrives here with the Close
   * button as source.
   */
  class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == m_CloseButton) {
        CloseButtonActionPerFormed();
      }
      if (e.getSource() == m_DeleteButton) {
        DeleteButtonActionPerFormed();
      }
      if (e.getSource() == m_EditButton) {
        EditButtonActionPerformed();
      }
      if (e.getSource() == m_AddButton) {
        AddButtonActionPerformed();
      }
			if (e.getSource() == m_PrivButton) {
        PrivButtonActionPerformed();
      }
    }
  }

  /**
   * One renderer instance serves every row: each call sets text, icon and colors and records the
   * selection and enabled state for paint.
   */
  class UserListCellRender extends JLabel implements ListCellRenderer {

    boolean  m_selected;
    boolean  m_enabled;

    Color SelectedBackgroundColor = Color.blue;
    Color BackgroundColor = Color.white;

    public Insets getInsets() { return new Insets(5, 5, 5, 5); }

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {

      setFont(list.getFont());
      String userName = value.toString();
      setText(" " + userName);

      // Privileges are rebuilt from the cluster on each render, so the icon follows the current
      // Administrators and Operators values: admin of some group wins over operator, and anyone
      // else is drawn as guest.
      UserPrivileges priv = new UserPrivileges(m_Cluster, userName);

      if(priv.isAdminOftheSomeGroup()) {
        setIcon(superUser);
      } else if(priv.isOperatorOftheSomeGroup()) {
        setIcon(operatorUser);
      } else {
        setIcon(guestUser);
      }

      m_selected = isSelected;
      setEnabled(list.isEnabled());

      // A disabled list returns early, keeping the previous foreground and skipping the selection
      // colors.
      if(!isEnabled()) {
        m_enabled = false;
        return this;
      }

      m_enabled = true;

      if (isSelected) {
        setForeground(list.getSelectionForeground());
      } else {
        setForeground(list.getForeground());
      }
      
      // Taken from the list on each enabled render so paint uses the look's current selection
      // color.
      SelectedBackgroundColor = list.getSelectionBackground();

      return this;
    }

    /**
     * Paints the background itself, starting right of the icon so the selection color and border
     * cover only the text; e.g. a 16-pixel icon with a 4-pixel gap starts the fill at x 20. When
     * not selected it uses the parent's background, falling back to the label's own.
     */
    public void paint(Graphics g)
    {
        Color oldColor = null;
        Icon icon = getIcon();

        if (m_selected && isEnabled()) {
            oldColor = SelectedBackgroundColor;
        } else {
        	if(getParent() != null) {
        			oldColor = getParent().getBackground();
        		} else {
            oldColor = getBackground();
          }
      	}
       
        g.setColor(oldColor);
        int width = 0;
        if(icon != null && getText() != null) {
 			width = icon.getIconWidth() + getIconTextGap();
        }

        // One is subtracted from width and height so the border drawn below fits inside the cell.
        g.fillRect(width, 0, getWidth() - 1 - width, getHeight() -1);
        
        if ((m_selected) && m_enabled) {
            g.setColor(Prefs.treeBorderSelectionColor);
            g.drawRect(width, 0, getWidth() - 1 - width, getHeight() -1);
        }
        super.paint(g);
    } // paint
  }

	/**
	 * Modal wrapper around a UserPrivilegePanel with OK and Cancel; both only hide it, leaving
	 * disposal to the caller.
	 */
	class PrivDialog extends JDialog {

		private UserPrivilegePanel m_privPanel;

		JButton m_ok;
		JButton m_can;

	    public PrivDialog(JFrame parent, UserPrivilegePanel panel) {
        super(parent);
         setModal(true);
         setLocationRelativeTo(parent);
         setTitle(GuiUtil.getLocalString("userinfodialog.changeprivtitle") + GuiUtil.sphyphensp + panel.getUser());
         m_privPanel = panel;

       JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         m_ok = new JButton(GuiUtil.getLocalString("sysmanagerframe.ok"));
         m_can = new JButton(GuiUtil.getLocalString("sysmanagerframe.cancel"));

         buttonPanel.add(m_ok);
         buttonPanel.add(m_can);

		JPanel buttonAndSepPanel = new JPanel(new BorderLayout());

       buttonAndSepPanel.add(new JSeparator(), "North");
       buttonAndSepPanel.add(buttonPanel, "Center");

       getContentPane().setLayout(new BorderLayout());
       // Escape on the root pane triggers CancelAction, which clicks Cancel.
       getRootPane().registerKeyboardAction(getActionForCancel(), 
                                              "EscapeKey", 
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), 
                                       JComponent.WHEN_IN_FOCUSED_WINDOW);

		InsetPanel privPanelAndInset = new InsetPanel(5, 12, 5, 5);
		privPanelAndInset.setLayout(new BorderLayout());
		privPanelAndInset.add(m_privPanel, "Center");

		getContentPane().add("Center",privPanelAndInset);
       getContentPane().add("South", buttonAndSepPanel);
       pack();

       m_ok.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {

           // When the panel's check fails, a warning naming the selected user asks whether to
           // continue; NO returns before hiding, so the dialog stays open for further edits.
           if(!m_privPanel.checkPriviledges()) {
							int index = m_UsersList.getSelectedIndex();
							String user = (String)m_UserListModel.getElementAt(index);
							 int ans = DialogBox.showYesNo(GuiUtil.getParentFrame(UserInfoDialog.this),
												    GuiUtil.getWarningString("76", new String[] {user}),
						  							GuiUtil.getLocalString("err.title.host", new Object[]{m_Cluster.getClusterName()}));
							 if(DialogBox.NO == ans) {
                 			return;
							}
            }
           String[] cmds = m_privPanel.getPrivilegeCommands();
	    	// An empty command list closes the dialog without sending anything to the cluster.
	    	if(cmds.length > 0) {
       			FireCommandsWidget cmdsWid = new FireCommandsWidget(GuiUtil.getParentFrame(PrivDialog.this), 
								GuiUtil.getLocalString("cmdfire.dlg.title"),
                                cmds, m_CmdChannel, true, false);
    			cmdsWid.fireCommands();
			}
            setVisible(false);
         }
       });

       m_can.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           setVisible(false);
         }
       });
     }

     public ActionListener getActionForCancel() {
       return new CancelAction();
     }


	  class CancelAction extends AbstractAction {

	    /**
	     * Exceptions from cancel are printed rather than passed on to Swing.
	     */
	    public void actionPerformed(ActionEvent e) {
	      try {
	        cancel();
	      }catch(Exception ex) {
	        ex.printStackTrace();
	      }
	    }
	  }

     /**
      * Cancel goes through the Cancel button so Escape and the button share one path.
      */
     public void cancel()throws Exception {
      m_can.doClick();
     }
  }

}

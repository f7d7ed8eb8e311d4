/*
 * Modal Swing dialog that collects a user name, a password and its confirmation for a cluster,
 * either to add a user (editable name, plus a privilege or help panel) or to edit one (fixed name
 * label). Each constructor sets the mode and cluster, then calls init to build widgets and
 * listeners, then layoutComponents, whose panel builders add their preferred heights to
 * m_dlgheight, which setSize then uses as the dialog height. Key releases enable OK, and OK runs
 * the checks before closing; Cancel and Escape null the results. Once the modal dialog returns,
 * the caller reads the getters, where a null name or password means the user cancelled.
 */
package vrts.vxcs.gui.useradmin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomPasswordField;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;

// Dialog for adding a new user or editing an existing user's password
public class AddEditUserDialog extends JDialog {
	/**
	 * Set by init from the cluster's updater; when true, the password fields and their labels are
	 * hidden.
	 */
	private boolean vssSecurityEnabled = false;
	/**
	 * Results read by the caller after the dialog closes; Cancel and clearFields reset both to
	 * null.
	 */
	private String m_UserName = null;
	private String m_Password = null;

	private UserInfoDialog usrdlg;
	private JButton m_OkButton;
	private JButton m_CancelButton;
	private CustomPasswordField m_PasswordField;
	private CustomPasswordField m_ConfPasswordField;
	private CustomTextField m_UserNameField;
	private JLabel m_UserNameLabel = null;
	/**
	 * ADD or EDIT, fixed by the constructor before init, which branches on it.
	 */
	private int m_Operation;
	private UserPrivilegePanel m_privPanel;
	private Cluster m_Cluster;

	public static int ADD = 1, EDIT = 2;

	/**
	 * Sum of preferred heights added by createFieldAndLabelPanel, createHelpAndButtonPanel and
	 * createButtonPanel; the button panel's height is added by its own builder and again inside
	 * the bottom panel's height.
	 */
	int m_dlgheight = 0;

	// edit dialog constructor comes here
	public AddEditUserDialog(JFrame frame, String userName, Cluster cluster) {
		super(frame);

		GuiUtil.setVCSDialogIcon(this);
		setModal(true);
		m_UserName = userName;
		setTitle(GuiUtil.getLocalString("edituserdialog.title")
				+ GuiUtil.hyphen + " " + m_UserName);
		m_Operation = EDIT;
		m_Cluster = cluster;
		init();
		layoutComponents(false);
		// The name cannot be changed here, so focus gained by the dialog is forwarded to the
		// password field.
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent fe) {
				m_PasswordField.requestFocus();
			}
		});

		setSize(GuiUtil.getOnlyHeightOrWidthFromProp("addedituserdlg.width"),
				m_dlgheight);
	}

	// add user constructor comes here
	public AddEditUserDialog(JFrame frame, Cluster cluster) {
		super(frame);

		GuiUtil.setVCSDialogIcon(this);
		setModal(true);
		setTitle(GuiUtil.getLocalString("adduserdialog.title"));
		m_Operation = ADD;
		m_Cluster = cluster;
		init();
		layoutComponents(true);
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent fe) {
				m_UserNameField.requestFocus();
			}
		});

		setSize(GuiUtil.getOnlyHeightOrWidthFromProp("addedituserdlg1.width"),
				m_dlgheight);
	}

	private void init() {
		vssSecurityEnabled = ClusterPool.getPool()
				.getClusterUpdaterFor(m_Cluster).isVSSSecurityEnabled();

		FieldKeyListener l = new FieldKeyListener();
		ButtonListener bl = new ButtonListener();
		m_OkButton = new JButton(GuiUtil.getLocalString("edituserdialog.ok"));
		m_OkButton.addActionListener(bl);
		// OK starts disabled; FieldKeyListener enables it once the required fields hold text.
		m_OkButton.setEnabled(false);
		m_CancelButton = new JButton(GuiUtil
				.getLocalString("edituserdialog.cancel"));
		m_CancelButton.addActionListener(bl);

		m_PasswordField = new CustomPasswordField(16);
		m_PasswordField.addKeyListener(l);

		m_ConfPasswordField = new CustomPasswordField(16);
		m_ConfPasswordField.addKeyListener(l);

		m_UserNameField = new CustomTextField(16);
		// The name field accepts these characters in addition to the ones it allows by default.
		m_UserNameField.allowSpecialCharsAlso("@._-\\");

		// Enable non-english user names.
		if (m_Cluster != null) {
			String vxVer = m_Cluster.getClusterVersionNo();
			// compareTo compares strings character by character, not as numbers; for example "450"
			// sorts before "500" and passes.
			if (vxVer != null && vxVer.compareTo("500") < 0) {
				if (m_Cluster.isNonEnglishSupported()) {
					Attribute attrUser = m_Cluster.getAttr("UserNames");
					if (attrUser != null && attrUser.isLocalizable())
						m_UserNameField.allowNonEnglish();
				}
			}
		}
		// In edit mode the name is shown as a fixed bordered label; in add mode the text field is
		// emptied and made editable.
		if (EDIT == m_Operation) {
			m_UserNameLabel = new JLabel(m_UserName);
			m_UserNameLabel.setBorder(BorderFactory.createEtchedBorder());
		} else {
			m_UserNameField.setText("");
			m_UserNameField.setEditable(true);
		}
		// One listener is shared by all three fields, so any key released in any of them
		// re-evaluates OK and Enter triggers it.
		m_UserNameField.addKeyListener(l);
		// Escape pressed anywhere in the window runs CancelAction, which ends in the same path as
		// the Cancel button.
		this.getRootPane().registerKeyboardAction(getActionForCancel(),
				"EscapeKey",
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Under VSS security only the name is entered; the matching labels are hidden in
		// createLabelPanel.
		if (vssSecurityEnabled) {
			m_PasswordField.setVisible(false);
			m_ConfPasswordField.setVisible(false);
		}
	}

	private void layoutComponents(boolean newUserNametextbox) {
		JPanel dialogPane = new JPanel();

		dialogPane.setBorder(BorderFactory.createEtchedBorder());
		dialogPane.setLayout(new BorderLayout());
		dialogPane.add("North", createFieldAndLabelPanel(newUserNametextbox));
		dialogPane.add("Center", createHelpAndButtonPanel(newUserNametextbox));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", dialogPane);
	}

	private JPanel createFieldAndLabelPanel(boolean user) {
		InsetPanel fieldPanel = new InsetPanel(10, 10, 10, 10);
		fieldPanel.setLayout(new BorderLayout());

		// labels all
		fieldPanel.add("West", createLabelPanel());

		// create all feilds and place it in a separate panel
		fieldPanel.add("Center", createFieldPanel(user));

		m_dlgheight += (int) fieldPanel.getPreferredSize().getHeight();

		return fieldPanel;
	}

	private InsetPanel createFieldPanel(boolean user) {

		InsetPanel fieldPanel = new InsetPanel(10, 2, 2, 2);
		// Three rows, and zero columns so the column count follows from the components; the rows
		// line up with the three rows of createLabelPanel.
		fieldPanel.setLayout(new GridLayout(3, 0, 3, 3));
		// User name field: editable when adding, a label when editing
		if (user == true) {
			fieldPanel.add(m_UserNameField);
		} else {
			fieldPanel.add(m_UserNameLabel);
		}

		// password field
		fieldPanel.add(m_PasswordField);

		// Confirm password field
		fieldPanel.add(m_ConfPasswordField);

		return fieldPanel;
	}

	/**
	 * Returns a fixed size from a property, independent of the height summed in m_dlgheight.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(GuiUtil.getSizeFromProp("addedituserdlg.preferred"));
	}

	private InsetPanel createLabelPanel() {
		JLabel userNameLabel = new JLabel(GuiUtil
				.getLocalString("addedituserdialog.username"),
				SwingConstants.RIGHT);
		JLabel passwordLabel = new JLabel(GuiUtil
				.getLocalString("addedituserdialog.password"),
				SwingConstants.RIGHT);

		JLabel confPasswordLabel = new JLabel(GuiUtil
				.getLocalString("addedituserdialog.confpassword"),
				SwingConstants.RIGHT);

		InsetPanel labelPanel = new InsetPanel();
		labelPanel.setLayout(new GridLayout(3, 0, 3, 3));
		labelPanel.add(userNameLabel);
		userNameLabel.setLabelFor(m_UserNameField);
		labelPanel.add(passwordLabel);
		passwordLabel.setLabelFor(m_PasswordField);
		labelPanel.add(confPasswordLabel);
		confPasswordLabel.setLabelFor(m_ConfPasswordField);

		if (vssSecurityEnabled) {
			// Under VSS security the name field is told again to accept @ and backslash.
			m_UserNameField.allowSpecialCharsAlso("@\\");
			passwordLabel.setVisible(false);
			confPasswordLabel.setVisible(false);
		}
		return labelPanel;
	}

	// provide help text for normal gui
	// use userpriveldge panel for security gui
	private JPanel createHelpAndButtonPanel(boolean add)
	{

		InsetPanel bottomPanel = new InsetPanel();
		bottomPanel.setLayout(new BorderLayout());

		// privilege panel or help panel when adding a user
		if (add) {
			{
				if (m_Cluster.isPrivilegesSupported()) {
					if (null == m_privPanel) {
						m_privPanel = new UserPrivilegePanel(m_Cluster, null);
					}

					InsetPanel help_privPanel = new InsetPanel(5, 5, 5, 5);
					help_privPanel.setLayout(new BorderLayout());
					help_privPanel.add(m_privPanel, "Center");
					help_privPanel.setBorder(BorderFactory.createEtchedBorder());

					bottomPanel.add("North", help_privPanel);

				} else {
					bottomPanel.add("North", createHelpPanel());
				}
			}
		} else {
			bottomPanel.add("North", new JSeparator(SwingConstants.HORIZONTAL));
		}

		// button panel with 2 buttons
		bottomPanel.add("South", createButtonPanel());

		// This height already includes the button panel added below, whose height
		// createButtonPanel has also added.
		m_dlgheight += (int) bottomPanel.getPreferredSize().getHeight();

		return bottomPanel;
	}

	// create the panel holding the ok and cancel buttons
	private InsetPanel createButtonPanel() {
		InsetPanel buttonPanel = new InsetPanel(3, 3, 3, 3);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(m_OkButton);
		buttonPanel.add(m_CancelButton);

		m_dlgheight += (int) buttonPanel.getPreferredSize().getHeight();

		return buttonPanel;
	}

	// function to create new help panel for our add user dialog
	private InsetPanel createHelpPanel() {

		InsetPanel helpPanel = new InsetPanel(5, 5, 5, 5);
		helpPanel.setBorder(BorderFactory.createEtchedBorder());
		helpPanel.setLayout(new BorderLayout());

		// fill in the 3 help text label with sep image panel and text label
		helpPanel.add("North", createHLabelPanel());
		helpPanel.add("West", createHelpImagePanel());
		helpPanel.add("Center", createHelpLabelPanel());

		return helpPanel;
	}

	private InsetPanel createHLabelPanel() {
		InsetPanel hLabelPanel = new InsetPanel(18, 2, 2, 2);
		hLabelPanel.setLayout(new GridLayout(1, 0));

		// heading text of the help
		JLabel hLabel = new JLabel(GuiUtil
				.getLocalString("addedituserdialog.helptext0"),
				SwingConstants.LEFT);

		hLabelPanel.add(hLabel);

		return hLabelPanel;
	}

	// create the panel for icon image for help
	private InsetPanel createHelpImagePanel() {
		InsetPanel hImagePanel = new InsetPanel(3, 3, 3, 3);
		// The three icon rows (operator, guest, super user) pair with the three text rows of
		// createHelpLabelPanel.
		hImagePanel.setLayout(new GridLayout(3, 0));
		// iamge1
		JLabel operImage = new JLabel();
		operImage.setIcon(IconTable.getIconTable().getImageIcon("OperatorUser"));
		// image2
		JLabel guestImage = new JLabel();
		guestImage.setIcon(IconTable.getIconTable().getImageIcon("GuestUser"));
		// unused blank label
		JLabel normalImage = new JLabel(" ");
		// iamge3
		JLabel adminImage = new JLabel();
		adminImage.setIcon(IconTable.getIconTable().getImageIcon("SuperUser"));

		hImagePanel.add(operImage);
		hImagePanel.add(guestImage);
		hImagePanel.add(adminImage);

		return hImagePanel;
	}

	private InsetPanel createHelpLabelPanel() {
		InsetPanel hLabelPanel = new InsetPanel(0, 2, 2, 2);
		// Three rows, matching the icon rows of createHelpImagePanel.
		hLabelPanel.setLayout(new GridLayout(3, 0));

		// text for 3 labels of help
		JLabel hLabel1 = new JLabel(GuiUtil
				.getLocalString("addedituserdialog.helptext1"),
				SwingConstants.LEFT);
		JLabel hLabel2 = new JLabel(GuiUtil
				.getLocalString("addedituserdialog.helptext2"),
				SwingConstants.LEFT);
		JLabel hLabel3 = new JLabel(GuiUtil
				.getLocalString("addedituserdialog.helptext3"),
				SwingConstants.LEFT);
		// unused blank label
		JLabel hLabel4 = new JLabel(GuiUtil.getLocalString(""));

		hLabelPanel.add(hLabel1);
		hLabelPanel.add(hLabel2);
		hLabelPanel.add(hLabel3);

		return hLabelPanel;
	}

	/**
	 * Checks run in order: name constraints (add only), password match, duplicate name (add only),
	 * then the privilege warning. Each failed check shows an error, clears the fields and leaves
	 * the dialog open; only a pass through every check closes it. Example: passwords "abc" and
	 * "abd" show error 60, empty both fields and disable OK.
	 */
	private void OkButtonActionPerFormed() {

		// Check for the Password
		String tmpPassword = new String(m_PasswordField.getPassword());
		String confirmPassword = new String(m_ConfPasswordField.getPassword());
		if (m_Operation == ADD) {
			if (!m_UserNameField.satisfiesConstraints()) {
				DialogBox.showError(this, GuiUtil.getErrorString("58"),
						GuiUtil.getLocalString("err.title.host",
								new Object[] { m_Cluster.getClusterName() }));
				clearFields();
				return;
			}

		}
		// Two empty fields also match, which is the case under VSS security where the password
		// fields are hidden.
		if (tmpPassword.equals(confirmPassword)) {
			m_Password = tmpPassword;
			// In edit mode this reads the name field, which is not shown, so getUserName(true) is
			// needed to get the label's name.
			m_UserName = m_UserNameField.getText();

			if (m_Operation == ADD) {
				// userExists returns true when the name already exists, so this
				// branch rejects duplicates.
				if (userExists(m_UserName)) {
					DialogBox
							.showError(
									GuiUtil.getParentFrame(this),
									GuiUtil.getErrorString("59"),
									GuiUtil
											.getLocalString(
													"err.title.host",
													new Object[] { m_Cluster
															.getClusterName() }));
					clearFields();
					return;
				}
			}

			if (m_privPanel != null) {
				if (!m_privPanel.checkPriviledges()) {
					// Answering No keeps the dialog open with the entries intact; any other answer
					// proceeds to close it.
					if (DialogBox.NO == DialogBox
							.showYesNo(
									GuiUtil.getParentFrame(this),
									GuiUtil
											.getWarningString(
													"76",
													new String[] { m_UserName }),
									GuiUtil
											.getLocalString(
													"err.title.host",
													new Object[] { m_Cluster
															.getClusterName() })

					))
						return;
				}
			}
			// Hiding the dialog returns control to the code that showed it, which then reads the
			// getters.
			setVisible(false);
			this.dispose();
		} else {
			DialogBox.showError(GuiUtil.getParentFrame(this), GuiUtil
					.getErrorString("60"),
					GuiUtil.getLocalString("err.title.host", new Object[] { m_Cluster
							.getClusterName() }));
			clearFields();
			return;
		}

	}

	/**
	 * Resets results and inputs and disables OK. In add mode it also empties the name and unchecks
	 * privileges, then puts focus back on the first field the user must retype.
	 */
	public void clearFields() {
		m_UserName = null;
		m_Password = null;
		m_PasswordField.setText("");
		m_ConfPasswordField.setText("");
		m_OkButton.setEnabled(false);
		if (m_Operation == ADD) {
			m_UserNameField.setText("");
			// clearing the fields also unchecks the privilege checkboxes
			if (m_privPanel != null)
				m_privPanel.uncheckAllButtons();
			m_UserNameField.requestFocus();
		} else {
			m_PasswordField.requestFocus();
		}
	}

	/**
	 * Passing true re-reads the name from the label, which exists only in edit mode; false returns
	 * the stored value, null after Cancel.
	 */
	public String getUserName(boolean user) {
		if (user) {
			m_UserName = m_UserNameLabel.getText();
			return m_UserName;
		}

		return m_UserName;
	}

	public String getUserPassword() {
		return m_Password;
	}

	public String[] getPrivilegeCommands(String username) {
		if (null == m_privPanel)
			return null;
		return m_privPanel.getPrivilegeCommands(username);

	}

	// Listeners

	class FieldKeyListener extends KeyAdapter {

		/**
		 * doClick goes through the button model, so Enter does nothing while OK is disabled.
		 */
		public void keyReleased(KeyEvent ke) {

			if ((ke.getKeyCode() == KeyEvent.VK_ENTER)) {
				m_OkButton.doClick();
			} else {

				String tmpPwd = new String(m_PasswordField.getPassword());
				String tmpConfPwd = new String(m_ConfPasswordField
						.getPassword());

				// Add mode needs only a non-empty name, since the passwords are compared on OK;
				// edit mode needs both password fields non-empty. Example: editing with a password
				// typed but the confirmation empty keeps OK disabled.
				if ((m_Operation == ADD)
						&& !(m_UserNameField.getText().equals(""))) {
					m_OkButton.setEnabled(true);
				} else if ((m_Operation == EDIT) && !(tmpPwd.equals(""))
						&& !(tmpConfPwd.equals(""))) {
					m_OkButton.setEnabled(true);
				} else {
					m_OkButton.setEnabled(false);
				}
			}
		}
	}

	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == m_OkButton) {
				OkButtonActionPerFormed();
			} else if (ae.getSource() == m_CancelButton) {
				// Nulling the results lets the caller tell a cancel from a confirmed entry.
				m_UserName = null;
				m_Password = null;
				setVisible(false);
				dispose();
			}
		}
	}

	/**
	 * Scans the cluster's UserNames attribute for an exact, case-sensitive match.
	 */
	private boolean userExists(String username) {
		Attribute attr;

		attr = m_Cluster.getAttr("UserNames");
		// The global values form an array of entries, each itself an Object[] whose first
		// element's string is a user name; a null array means no users, so the name is free.
		Object users[] = (Object[]) attr.allValues().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);

		if (users == null)
			return false;

		for (int i = 0; i < users.length; i++) {
			if (((Object[]) users[i])[0].toString().equals(username)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a new CancelAction on each call; init registers it for Escape.
	 */
	public ActionListener getActionForCancel() {
		return new CancelAction();
	}

	class CancelAction extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			// The exception is printed rather than passed on, so the key binding never throws.
			try {
				cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delegates to the Cancel button so that Escape and Cancel share one reset-and-dispose path.
	 */
	public void cancel() throws Exception {
		m_CancelButton.doClick();
	}

}

/*
 * Drives the user manager dialogs of a shared Explorer and checks each change against the engine
 * by logging in with the new credentials. fill types into an AddEditUserDialog on the event
 * thread, then sends a key release so the dialog reacts to the new text. canLogin makes a fresh
 * login through the engine fixture. Each test sets the configuration's mode with haconf itself:
 * read-only makes the menu ask to open it, writable does not. carol and erin are created directly
 * with hausermgmt before the dialogs act on them.
 */
package vrts.vxcs.gui.useradmin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.explorer.Explorer;
import vrts.vxcs.gui.util.GuiUtil;

/** Edit > User Manager: add a user with a privilege, change a password; Change Password of a user. */
public class UserAdminTest {

	/**
	 * Shared by the tests, whose order JUnit does not promise, so each test sets the configuration
	 * mode it needs.
	 */
	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("useradmin");
	}

	static boolean canLogin(String user, String password) {
		// A new login each time, so the answer follows the engine's current passwords rather than
		// the explorer's own session.
		return ex.engine.login(user, password).getIpmChannel().isLoggedIn();
	}

	/** Types into the user dialog's fields: user name (null in an edit), password, confirmation. */
	static void fill(final AddEditUserDialog dlg, final String user, final String password) throws Exception {
		GuiDriver.onEdt(() -> {
			JPasswordField pw = Explorer.find(dlg, JPasswordField.class, null);
			// JPasswordField extends JTextField, so in an edit, where there is no name field, this
			// first match is a password field. That is why the name is set only for a non-null
			// user.
			JTextField name = Explorer.find(dlg, JTextField.class, null); // the first field: the name, or a password field in an edit
			if (user != null) name.setText(user);
			// Every password field beside the first one gets the same text, which fills both the
			// password and its confirmation.
			for (Component c : pw.getParent().getComponents())
				if (c instanceof JPasswordField) ((JPasswordField) c).setText(password);
			// A synthetic key release after the text is set, so listeners that act on typing see
			// the new values.
			pw.dispatchEvent(new KeyEvent(pw, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
		});
	}

	@Test
	public void addAnOperatorThenChangeItsPassword() throws Exception {
		// Dumping and making the configuration read-only makes Add User ask to open it, and
		// answer(0) says yes.
		assertTrue(ex.channel().launchCommand("haconf -dump -makero"));
		ex.menu("adduser");
		Explorer.answer(0); // open the configuration: yes
		final UserInfoDialog users = GuiDriver.window(UserInfoDialog.class);
		Explorer.click(users, GuiUtil.getLocalString("userinfodialog.add"));
		AddEditUserDialog add = GuiDriver.window(AddEditUserDialog.class);
		fill(add, "bob", "secret1");
		GuiDriver.onEdt(() -> Explorer.find(add, JCheckBox.class, GuiUtil.getLocalString("cluster.privilege.clusoperator")).doClick());
		Explorer.click(add, GuiUtil.getLocalString("edituserdialog.ok"));
		// The operator privilege reaches the cluster model asynchronously, so it is polled before
		// the login is tried.
		assertTrue(EngineFixture.waitFor(() -> ex.cluster().isOperator("bob")));
		assertTrue(canLogin("bob", "secret1"));

		final JList list = Explorer.find(users, JList.class, null);
		GuiDriver.onEdt(() -> list.setSelectedValue("bob", true));
		Explorer.click(users, GuiUtil.getLocalString("userinfodialog.edit"));
		AddEditUserDialog edit = GuiDriver.window(AddEditUserDialog.class);
		// A null user fills only the edit dialog's password fields.
		fill(edit, null, "other22");
		Explorer.click(edit, GuiUtil.getLocalString("edituserdialog.ok"));
		assertTrue(EngineFixture.waitFor(() -> canLogin("bob", "other22")));
		// Once the new password works, the old one must be refused.
		assertFalse(canLogin("bob", "secret1"));
		Explorer.click(users, GuiUtil.getLocalString("userinfodialog.close"));
	}

	@Test
	public void anExistingNameOrMismatchedPasswordsAddNoUser() throws Exception {
		assertTrue(ex.channel().launchCommand("haconf -makerw"));
		ex.menu("adduser");
		final UserInfoDialog users = GuiDriver.window(UserInfoDialog.class);
		Explorer.click(users, GuiUtil.getLocalString("userinfodialog.add"));
		AddEditUserDialog add = GuiDriver.window(AddEditUserDialog.class);
		// admin already exists, so OK brings up a message that answer(0) dismisses, and the same
		// dialog is used for the next try.
		fill(add, "admin", "pw1");
		Explorer.click(add, GuiUtil.getLocalString("edituserdialog.ok"));
		Explorer.answer(0); // the user exists
		fill(add, "dave", "pw1");
		// Both fields now hold pw1. Only the first is changed to pw2, so the password and its
		// confirmation differ.
		GuiDriver.onEdt(() -> Explorer.find(add, JPasswordField.class, null).setText("pw2"));
		Explorer.click(add, GuiUtil.getLocalString("edituserdialog.ok"));
		Explorer.answer(0); // the passwords differ
		assertTrue(add.isShowing());
		Explorer.click(add, GuiUtil.getLocalString("edituserdialog.cancel"));
		Explorer.click(users, GuiUtil.getLocalString("userinfodialog.close"));
		assertTrue(EngineFixture.waitFor(() -> !users.isShowing()));
		// Neither refused attempt may have created dave, and admin's password must be unchanged.
		assertFalse(canLogin("dave", "pw1"));
		assertTrue(canLogin("admin", "password"));
	}

	@Test
	public void aUserWhoIsNoAdministratorChangesOnlyItsOwnPassword() throws Exception {
		assertTrue(ex.channel().launchCommand("haconf -makerw"));
		// The admin channel's getSanketikName gives, for carol1, the value hausermgmt is passed as
		// carol's password. carol is then made an operator.
		String pw = ex.engine.login("admin", "password").getIpmChannel().getSanketikName("carol1");
		assertTrue(ex.channel().launchCommand("hausermgmt -modify -add UserNames carol " + pw));
		assertTrue(ex.channel().launchCommand("haclus -modify Operators carol"));
		Explorer carol = new Explorer("carol", ex.engine, "carol", "carol1");
		// A user without administrator rights has no Add User item but does have Change Password.
		assertNull(carol.menuItem("adduser"));
		assertNotNull(carol.menuItem("changepassword"));

		carol.menu("changepassword");
		AddEditUserDialog dlg = GuiDriver.window(AddEditUserDialog.class);
		fill(dlg, null, "carol2");
		Explorer.click(dlg, GuiUtil.getLocalString("edituserdialog.ok"));
		assertTrue(EngineFixture.waitFor(() -> canLogin("carol", "carol2")));
	}

	/** Privileges of erin: Select Groups of Group Administrator moves a group, closing that window drops the move as Cancel does, OK applies it. */
	@Test
	public void closingTheGroupWindowDropsTheMoveAndOkAppliesIt() throws Exception {
		assertTrue(ex.channel().launchCommand("haconf -makerw"));
		String pw = ex.engine.login("admin", "password").getIpmChannel().getSanketikName("erin1");
		assertTrue(ex.channel().launchCommand("hausermgmt -modify -add UserNames erin " + pw));
		ex.menu("adduser");
		final UserInfoDialog users = GuiDriver.window(UserInfoDialog.class);
		final JList list = Explorer.find(users, JList.class, null);
		// erin is added outside the dialog, so the User Manager list is polled until it shows her.
		assertTrue(EngineFixture.waitFor(() -> ((javax.swing.DefaultListModel) list.getModel()).contains("erin")));
		// The first move, to websg, is dropped by closing the group window from its title bar. The
		// second, to dbsg, is confirmed with OK.
		makeAdminOf(users, list, "websg", true);
		makeAdminOf(users, list, "dbsg", false);
		assertTrue(EngineFixture.waitFor(() -> ex.cluster().getGroup("dbsg").isAdministrator("erin")));
		// Checked only after dbsg's change is seen, so the dropped websg move has had its chance
		// to arrive.
		assertFalse(ex.cluster().getGroup("websg").isAdministrator("erin"));
		Explorer.click(users, GuiUtil.getLocalString("userinfodialog.close"));
	}

	/**
	 * Opens erin's privilege dialog, makes sure Group Administrator is ticked, moves the named
	 * group over in the group window, then closes that window by OK or by a window-closing event.
	 * In both cases the privilege dialog is confirmed with OK.
	 */
	static void makeAdminOf(UserInfoDialog users, final JList list, final String group, boolean closeWindow) throws Exception {
		GuiDriver.onEdt(() -> list.setSelectedValue("erin", true));
		Explorer.click(users, GuiUtil.getLocalString("userinfodialog.priv"));
		final UserInfoDialog.PrivDialog priv = GuiDriver.window(UserInfoDialog.PrivDialog.class);
		GuiDriver.onEdt(() -> {
			JCheckBox groupAdmin = Explorer.find(priv, JCheckBox.class, GuiUtil.getLocalString("cluster.privilege.grpadmin"));
			// Clicked only when unticked, since a click toggles the box.
			if (!groupAdmin.isSelected()) groupAdmin.doClick();
		});
		Explorer.click(priv, GuiUtil.getLocalString("userinfodialog.selgrps"));
		final GroupSelectDialog select = GuiDriver.window(GroupSelectDialog.class);
		GuiDriver.onEdt(() -> {
			JList available = Explorer.find(select, JList.class, null);
			for (int i = 0; i < available.getModel().getSize(); i++)
				if (group.equals(available.getModel().getElementAt(i).toString())) available.setSelectedIndex(i);
			// The Add button is found by its accessible name rather than its text.
			GuiDriver.find(select, JButton.class, b -> GuiUtil.getLocalString("grpselectdlg.add").equals(b.getAccessibleContext().getAccessibleName())).doClick();
		});
		if (closeWindow)
			GuiDriver.later(() -> select.dispatchEvent(new WindowEvent(select, WindowEvent.WINDOW_CLOSING)));
		else
			Explorer.click(select, GuiUtil.getLocalString("sysmanagerframe.ok"));
		// Either way of closing must hide the group window before the privilege dialog's OK is
		// clicked.
		assertTrue(EngineFixture.waitFor(() -> !select.isShowing()));
		Explorer.click(priv, GuiUtil.getLocalString("sysmanagerframe.ok"));
		assertTrue(EngineFixture.waitFor(() -> !priv.isShowing()));
	}
}

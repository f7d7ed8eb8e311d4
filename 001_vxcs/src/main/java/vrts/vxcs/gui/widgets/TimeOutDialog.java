package vrts.vxcs.gui.widgets;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Message box that closes itself when nobody answers it. Errors raised on background threads
 * (the command channel, for one) are shown through it, so such a thread is held up by an
 * unattended message for TIMEOUT at most.
 */
public class TimeOutDialog {

	/**
	 * Milliseconds the message stays up when OK is not pressed.
	 */
	public static final int TIMEOUT = 60000;

	private static final String LINK_START = "<a href=";
	private static final String LINK_END = "</a>";

	public TimeOutDialog() {
	}

	/**
	 * Shows the message like JOptionPane.showMessageDialog and returns when OK is pressed, the
	 * window is closed or the time is up.
	 */
	public void showMessageDialog(Component parent, Object message, String title,
				      int messageType, Icon icon) {
		JOptionPane pane = new JOptionPane(message, messageType,
						   JOptionPane.DEFAULT_OPTION, icon);
		final JDialog dialog = pane.createDialog(parent, title);
		// Swing timers fire on the event thread; hiding the modal dialog makes setVisible(true)
		// below return.
		Timer timer = new Timer(TIMEOUT, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		});
		// Fires once only.
		timer.setRepeats(false);
		timer.start();
		// modal: blocks until OK, close or the timer hides it
		dialog.setVisible(true);
		// Stopped so that an earlier answer does not leave the timer to fire at a disposed dialog.
		timer.stop();
		dialog.dispose();
	}

	/**
	 * Splits a message that ends in a link, "text <a href=url>label</a>", into the text before
	 * the link, the link label and the url (quotes around the url are dropped). A message
	 * without a link gives a list holding only the message.
	 */
	public static ArrayList<String> getMessageString(String message) {
		ArrayList<String> parts = new ArrayList<String>();
		if (message == null)
			return parts;
		// Each search starts where the one before it matched, so the parts keep their order.
		int start = message.indexOf(LINK_START);
		int close = (start == -1) ? -1 : message.indexOf('>', start);
		int end = (close == -1) ? -1 : message.indexOf(LINK_END, close);
		// Without the closing bracket or the closing tag, the whole message counts as plain text.
		if (end == -1) {
			parts.add(message);
			return parts;
		}
		// "text <a href=u>label</a>" gives "text ", "label" and "u"; anything after the closing
		// tag is dropped.
		String url = message.substring(start + LINK_START.length(), close).trim();
		// The length check stops a lone quote from being cut into an invalid substring.
		if (url.startsWith("\"") && url.endsWith("\"") && url.length() > 1)
			url = url.substring(1, url.length() - 1);
		parts.add(message.substring(0, start));
		parts.add(message.substring(close + 1, end));
		parts.add(url);
		return parts;
	}

	/**
	 * A flat button showing the text with the label as a link; pressing it opens the url in the
	 * desktop's browser where the platform offers one.
	 */
	public static JButton generateURL(String text, String label, String url)
		throws URISyntaxException {
		// The url is parsed before the button is built, so a bad url throws and no button is made.
		final URI uri = new URI(url);
		// Text and label go into the HTML as they are.
		JButton button = new JButton("<html>" + text + "<a href=\"" + url + "\">" + label
					     + "</a></html>");
		button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Desktop.getDesktop().browse(uri);
				} catch (Exception ex) {
					// no browser on this desktop
					ex.printStackTrace();
				}
			}
		});
		return button;
	}
}

/*
 * Swing label whose text setMessage replaces; the String constructor passes the message to both
 * super and setMessage.
 */
package vrts.vxcs.gui.explorer;

import javax.swing.JLabel;

public class MessageBar
	extends JLabel {

// Constructor
public MessageBar() {
    super();
}

// Constructor
public MessageBar(String message) {
    super(message);
    setMessage(message);
}

public void setMessage (String message) {
    this.setText(message);
}
}

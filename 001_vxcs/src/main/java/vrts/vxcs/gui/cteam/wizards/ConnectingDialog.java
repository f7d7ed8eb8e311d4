/*
 * Shows a modal "connecting" message with a Cancel button while a MultiIpmConnector works, and
 * hides itself from a background polling thread. Cancel only sets a flag, which the thread checks
 * about once a second. A caller must start one of the disappearWhen methods before the modal
 * setVisible(true), because that call blocks. If the wait budget runs out, an error box is shown.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.prime.cluster.MultiIpmConnector;

class ConnectingDialog extends JDialog {

    private MultiIpmConnector multiConnector = null;
    private JButton cancelButton = new JButton(
					       GuiUtil.getLocalString("connectingdialog.cancel"));
    /**
     * Written by the Cancel button and setCancelled, and read by the polling threads.
     */
    private boolean cancelled = false;
    private JLabel textLabel = new JLabel(
					  GuiUtil.getLocalString("connectingdialog.connectingstring"));
	
    /**
     * When true, disappearWhenConnected ignores the connector's state and waits only for Cancel or
     * for the time budget to run out.
     */
    private boolean isCommandDialog = false;
	
    ConnectingDialog(JDialog parent, MultiIpmConnector multiConnector) {
	super(parent, GuiUtil.getLocalString("connectingdialog.title"));
	this.multiConnector = multiConnector;
	layoutComponents();
	GuiUtil.centerOnScreen(this);
	setModal(true);
    }

    ConnectingDialog(JDialog parent, MultiIpmConnector multiConnector, boolean command) {
        this(parent, multiConnector);
		this.isCommandDialog = command;
    }
	
    private void layoutComponents() {
	setFont(Prefs.getLabelFont());
	cancelButton.setFont(Prefs.getLabelFont());
	getContentPane().setLayout(new BorderLayout());
	cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    cancelled = true;
		}
	    });
	// Closing from the window frame does nothing, so Cancel is the only way for the user to leave.
	this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
	InsetPanel mainPanel = new InsetPanel(4, 2, 2, 4);
	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		InsetPanel statusPanel = new InsetPanel(4,30, 30, 50);
	statusPanel.setLayout(new BorderLayout());
	statusPanel.add(textLabel, BorderLayout.CENTER);
					
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	buttonPanel.add(cancelButton);		
		
	mainPanel.add(statusPanel);	
	mainPanel.add(new JSeparator());
	mainPanel.add(buttonPanel);
		
	getContentPane().add(mainPanel, BorderLayout.CENTER);
	pack();
    }
	
    public boolean wasCancelled() {
	return cancelled;
    }

    public void setCancelled(boolean c) {
	cancelled = c;
    }
	
    public void disappearWhenConnected() {
	new Thread() {
		public void run() {
		    // poll until connected, cancelled or timed out
		    int count = 60000;
		    // The budget of 60000 drops by 500 after each one-second sleep, so the wait lasts at
		    // most 120 rounds, about 120 seconds.
		    while (count > 0 && 
			   (isCommandDialog || multiConnector.isConnecting()) &&
			   !cancelled) {
			try {
			    sleep(1000);
			} catch (Exception e) {}
			count -= 500; 
		    }
			
		    // Hidden in every case, on the event thread, so a modal show that follows this call is
		    // hidden too; the error is shown only when the budget ran out, not on cancel or connect.
		    SwingUtilities.invokeLater(new Runnable() { public void run() { setVisible(false); } });
		    if (count <= 0) {
			int errNum = 34;
			DialogBox.showError(getParent(), 
					    GuiUtil.getErrorString(String.valueOf(errNum)), 
					    GuiUtil.getLocalString("err.title"));
		    }
		}
	    }.start();
    }
    public void disappearWhenNotConnected() {
	new Thread() {
		public void run() {
		    // Waits only for Cancel or for the same budget of about 120 seconds; the connector is
		    // not checked.
		    int count = 60000;
		    while (count > 0 &&
			   !cancelled) {
			try {
			    sleep(1000);
			} catch (Exception e) {}
			count -= 500;
		    }
			
		    setVisible(false);
		    if (count <= 0) {
			int errNum = 34;
			DialogBox.showError(getParent(), 
					    GuiUtil.getErrorString(String.valueOf(errNum)), 
					    GuiUtil.getLocalString("err.title"));
		    }
		}
	    }.start();
    }
	
    public void setText(String text) {
	textLabel.setText(text);
    }
}

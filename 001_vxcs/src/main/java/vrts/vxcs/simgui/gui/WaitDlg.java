/*
 * Modal wait dialog that shows a message with an icon and starts a caller-supplied worker thread
 * as soon as the window opens. setThread must be called before the dialog is shown, since the
 * window listener starts th without a null check. setTitleText can swap the title and message
 * while the dialog is up.
 */
package vrts.vxcs.simgui.gui;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;

public class WaitDlg extends JDialog {
    JLabel lbl = new JLabel("");
    String txt = "";
    Thread th;
    JFrame parent = null;

    public WaitDlg(JFrame frame, String title, String txt)
    {
	super(frame);
	// Being modal, showing the dialog blocks the caller until it is closed, so the work has to run
	// on the separate thread.
	setModal(true);
	parent = frame;
	GuiUtil.setVCSSimFrameIcon(frame);
	this.txt = txt;
	setTitle(title);
	lbl.setText(this.txt);

	InsetPanel main = new InsetPanel(10, 10, 0, 0);
        main.setLayout(new BorderLayout());	
	main.setSize(350, 100);

	InsetPanel ip = new InsetPanel(0,2,10,10);
        ip.setLayout(new BorderLayout());
	ip.add(lbl, BorderLayout.CENTER);
	lbl.setIcon(IconTable.getIconTable().getImageIcon(
		"fire_commands"));
		
	main.add(ip, BorderLayout.CENTER);

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(main, BorderLayout.CENTER);

	// start the worker thread once the dialog is shown
	this.addWindowListener(new WindowAdapter() {
		public void windowOpened(WindowEvent e) {
		    // Started here rather than in setThread so the message is already visible when the
		    // work begins.
		    th.start();
		}
	    });

	setSize(350, 100);
	pack();
	setLocationRelativeTo(frame);
    }

    public void setThread(Thread t)
    {
	th = t;
    }

    public void setTitleText(String title, String txt)
    {
	setTitle(title);
	lbl.setText(txt);
	// Repacked and recentred because the new text can change the dialog's size.
	pack();	
	setLocationRelativeTo(parent);
    }
}

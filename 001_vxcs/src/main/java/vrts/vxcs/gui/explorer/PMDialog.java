/*
 * Asks the user for four integer print margins and prints a snapshot of a given component. The
 * constructor builds the form, then draws the component once into an off-screen image sized to the
 * component at that moment. When OK is pressed, printAsPerSize parses the margins, opens an AWT
 * PrintJob, and draws the image offset by the left and top margins, bounded by the page minus
 * margins and by the image's own size. Cancel and a released Escape key close the dialog without
 * printing.
 */
package vrts.vxcs.gui.explorer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.util.PseudoLogger;

/**
 * Dialog for entering print margins; prints a snapshot of the given component.
 */
public class PMDialog extends JDialog implements ActionListener {
	/**
	 * CMD_OK and CMD_CANCEL are the button action commands matched in actionPerformed; ZERO_VAL is
	 * the starting text of every margin field.
	 */
	public static final String CMD_OK 		= "ok";
	public static final String CMD_CANCEL  = "cancel";
	public static final String ZERO_VAL    = "0";
	
	CustomTextField           leftField, rightField, topField, bottomField;
	/**
	 * The snapshot is taken only in the constructor, so later changes to comp are not printed; dim
	 * keeps the snapshot size and caps the printed area.
	 */
	Image 					  image;
	Component				  comp;
	Dimension   			  dim;
	Frame       			  fr;
	String					  title;
	
	public PMDialog(Frame fr, Component comp) {
	    super(fr, GuiUtil.getLocalString("print.margins.title"));
	    GuiUtil.setVCSDialogIcon(this);
	    this.fr = fr;
	    title = GuiUtil.getLocalString("print.margins.title");
	    this.comp = comp;
	    // The form is built before the snapshot, so the fields exist even if the snapshot step
	    // returns early.
	    makeContentPane((JComponent) this.getContentPane() );
	    dim = comp.getSize();
	    image = fr.createImage(dim.width ,dim.height );
	    Graphics g = image.getGraphics();
 	    g.setClip(0,0,dim.width, dim.height);
 	    if ( g == null )
 	    	return;
 	    try {
 	    	// Exceptions from printing the component are swallowed, so the image keeps whatever
 	    	// was drawn before the failure.
 	    	comp.print(g);
 	    } catch (Exception ex) {
 	    }
 	    g.dispose();
	    addKeyListener (
		    new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
			    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// The cast holds because the listener is registered on this dialog.
				JDialog dlg = (JDialog) e.getComponent();
				dlg.dispose();
			    }
			}
		    }
		);

	    // getPreferredSize works before pack, so the dialog is centred on its preferred size.
	    centerOnScreen();
	    pack();
	}

	protected void makeContentPane(JComponent contentPane) {
		JLabel label;
		// Each row holds two label/field pairs; REMAINDER closes a row after the right and bottom
		// fields, and gridwidth goes back to 1 before the next row.
		contentPane.setLayout(new GridBagLayout());
		contentPane.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			GuiUtil.getLocalString("print.margins.header")));
	
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 2, 2, 2, 2 );
	
		label = new JLabel(GuiUtil.getLocalString("print.margin.left"),
						   SwingConstants.RIGHT);
		contentPane.add(label, gbc);
	
		leftField = new CustomTextField(10);
		label.setLabelFor(leftField);
		leftField.requestFocus();
		leftField.addActionListener(this);
		contentPane.add(leftField, gbc);
	
		label = new JLabel(GuiUtil.getLocalString("print.margin.right"), 
						   SwingConstants.RIGHT);
		contentPane.add(label, gbc);
	
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		rightField = new CustomTextField(10);
		label.setLabelFor(rightField);
		rightField.addActionListener(this);
		contentPane.add(rightField, gbc);
	
		gbc.gridwidth = 1;
		label = new JLabel(GuiUtil.getLocalString("print.margin.top"), 
						   SwingConstants.RIGHT);
		contentPane.add(label, gbc);
	
		topField = new CustomTextField(10);
		label.setLabelFor(topField);
		topField.addActionListener(this);
		contentPane.add(topField, gbc);
	
		label = new JLabel(GuiUtil.getLocalString("print.margin.bottom"), 
						   SwingConstants.RIGHT);
		contentPane.add(label, gbc);
	
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		bottomField = new CustomTextField(10);
		label.setLabelFor(bottomField);
		bottomField.addActionListener(this);
		contentPane.add(bottomField, gbc);

		// The separator takes a full row because gridwidth is still REMAINDER from the bottom
		// field.
		gbc.insets = new Insets( 8, 0, 0, 0 );
		contentPane.add(new JSeparator(), gbc);
	
		gbc.insets =  new Insets( 0, 0, 0, 0 );
		// Only the button row has vertical weight, so any extra height goes to it.
		gbc.weighty = 1.0;
	    JPanel p = new JPanel();
	    p.setLayout(new FlowLayout(FlowLayout.RIGHT));

	    JButton temp = new JButton(GuiUtil.getLocalString("clogin.ok")); 

		temp.setActionCommand(CMD_OK);
		temp.addActionListener(this);
	    p.add(temp);

	    temp = new JButton(GuiUtil.getLocalString("clogin.cancel")); 
		temp.setActionCommand(CMD_CANCEL);
		temp.addActionListener(this);
	    p.add(temp);
	
		contentPane.add(p, gbc);
		// Each field starts at "0", so an untouched field yields a zero margin.
		leftField.setText(ZERO_VAL);
		leftField.allowOnlyDigits();
		rightField.setText(ZERO_VAL);
		rightField.allowOnlyDigits();
		topField.setText(ZERO_VAL);
		topField.allowOnlyDigits();
		bottomField.setText(ZERO_VAL);
		bottomField.allowOnlyDigits();
	}

	protected void centerOnScreen() {
		Dimension screenSize = getToolkit().getScreenSize();

		// Example: a 1280x1024 screen and a 300x200 preferred size give a location of (490, 412).
		int x = screenSize.width / 2;
		int y = screenSize.height / 2;

		Dimension pSize = getPreferredSize();
		int width = pSize.width;
		int height = pSize.height;
		setLocation(x - width / 2, y - height / 2);
	}

	protected int validLogin() {
		leftField.getText();
		rightField.getText();
		return 0;
	}

	public void actionPerformed(ActionEvent ev) {
		// Cancel is checked first; Enter in the left field only moves focus to the right field; OK
		// prints and then closes.
		String action = ev.getActionCommand();
		if (CMD_CANCEL.equals(action)) {
			dispose();
		} else if ( ev.getSource().equals(leftField) ) {
			rightField.requestFocus();
		} else if ( CMD_OK.equals(action) ) {
			printAsPerSize();
			setVisible(false);
			dispose();
		}
	}

	protected void printAsPerSize()
	{
		// Empty fields leave their margin at 0. Text that Integer.parseInt rejects, such as a
		// value too large for an int, shows an info dialog and returns before any print job is
		// requested.
		int t=0, b=0, l=0, r=0;
		String value;
		try {
			value = topField.getText();
			if ( value != null && value.length() > 0 ) {
				t = Integer.parseInt(value);
			}
			value = leftField.getText();
			if ( value != null && value.length() > 0 ) {
				l = Integer.parseInt(value);
			}
			value = bottomField.getText();
			if ( value != null && value.length() > 0 ) {
				b = Integer.parseInt(value);
			}
			value = rightField.getText();
			if ( value != null && value.length() > 0 ) {
				r = Integer.parseInt(value);
			}
		} catch (NumberFormatException nex) {
			DialogBox.showInfo(GuiUtil.getLocalString("print.margin.invalid"), 					 			GuiUtil.getLocalString("print.margin.error"));
			return;
		}

		PrintJob pj = null;
		try {
			// A null print job leaves nothing to print; an exception is logged only in debug mode,
			// and the method returns.
			pj = (comp.getToolkit()).getPrintJob(fr,title, null);
		} catch (Exception pex ) {
			if ( PseudoLogger.isDebug() )
				System.out.println("Permission to Print Denied" + pex);
			return;
		}
		if  (pj != null) {
			Graphics g = pj.getGraphics() ;
			
			Dimension pgdim = pj.getPageDimension();
			// Example: a 612x792 page with left and right margins of 36 and top and bottom margins
			// of 72 gives 540x648; a 400x300 snapshot then caps this at 400x300.
			int iwidth = pgdim.width-l-r;
			int iheight= pgdim.height-t-b;

			if ( iwidth > dim.width )
				iwidth = dim.width;
			if ( iheight > dim.height )
				iheight = dim.height;

			// drawImage scales the snapshot into iwidth by iheight, so a page area smaller than
			// the snapshot shrinks the image instead of cropping it.
			g.drawImage(image, l, t, iwidth, iheight, fr);
			image.flush();
			g.dispose();
			// end finishes the job and sends the page to the printer.
			pj.end();
		}
	}


	public static final void main(String [] args) {
		PMDialog dlg = new PMDialog(null,null);	    
		dlg.setVisible(true);
	}
}

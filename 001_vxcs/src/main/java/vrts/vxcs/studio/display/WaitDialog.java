/*
 * Builds a modal dialog with a localized "saving" title, sized from a property and centred on its
 * owner frame, that shows the given text centred in a padded panel.
 */
package vrts.vxcs.studio.display;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;

//
// Modal dialog showing a wait message while saving
//
class WaitDialog extends JDialog {

    private JLabel m_waitLabel;
    private String m_strText;

    WaitDialog(JFrame frame, String strText) {
	super(frame, GuiUtil.getLocalString("configwindow.saving"), true);
	GuiUtil.setVCSDialogIcon(this);
	setSize(GuiUtil.getSizeFromProp("waitdlg"));
	setLocationRelativeTo(frame);
	// The window's close button is ignored, so only code calling setVisible(false) or dispose()
	// can end a modal wait.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	m_strText = strText;
	layoutComponents();
    }

    private void layoutComponents() {
	m_waitLabel = new JLabel(m_strText, SwingConstants.CENTER);
	m_waitLabel.setIconTextGap(10);

	InsetPanel waitDialogPanel = new InsetPanel(10, 0, 0, 0);
	waitDialogPanel.setLayout(new BorderLayout());
	waitDialogPanel.add("Center", m_waitLabel);

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add("Center", waitDialogPanel);
    }
}

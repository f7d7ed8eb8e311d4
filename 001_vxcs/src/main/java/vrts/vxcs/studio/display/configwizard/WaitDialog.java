/*
 * Modal dialog that shows one centered message under a localized loading title and ignores the
 * window's close button, so it stays up until code hides it. It also carries a boolean flag, false
 * until setValid is called, which the dialog itself never reads.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;

class WaitDialog extends JDialog {
    private JLabel m_waitLabel;

    private String m_strText;

    private boolean m_bValid = false;

    WaitDialog(JFrame parent, String strText) {
        // The third argument makes the dialog modal, so setVisible(true) blocks the calling thread
        // until the dialog is hidden.
        super(parent, GuiUtil.getLocalString("configwindow.loading"), true);
        GuiUtil.setVCSDialogIcon(this);
        setSize(GuiUtil.getSizeFromProp("fileselectionpanel"));
        setLocationRelativeTo(parent);
        // The title-bar close button does nothing; only code can hide or dispose the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        m_strText = strText;
        layoutComponents();
    }

    private void layoutComponents() {
        m_waitLabel = new JLabel(m_strText, SwingConstants.CENTER);
        m_waitLabel.setIconTextGap(10);
        InsetPanel waiter = new InsetPanel(10, 0, 0, 0);
        waiter.setLayout(new BorderLayout());
        waiter.add("Center", m_waitLabel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", waiter);
    }

    public void setValid(boolean bValid) {
        m_bValid = bValid;
    }

    public boolean getValid() {
        return m_bValid;
    }
}

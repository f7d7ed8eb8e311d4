/*
 * Builds a one-row panel of Previous, Next and Close buttons and routes their clicks to a single
 * caller-supplied ActionListener. The constructor lays the buttons out, then gives each one the
 * name and action command "Prev", "Next" or "Close" before attaching the listener. This lets the
 * listener tell the buttons apart by command string, which the three getters expose. killWindow
 * detaches that listener again. Icons come from the shared IconTable and can be reloaded later.
 */
package vrts.vxcs.gui.widgets;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;

/**
 * This class provides Next, Prev, and Close buttons.
 */

public class NextPrevWidget extends JPanel {

    private JButton m_closeButton = new JButton(GuiUtil.getLocalString("nextprevwidget.close"));
    private JButton m_nextButton = new JButton();
    private JButton m_previousButton = new JButton();
    /**
     * Kept so killWindow can remove the same listener that the constructor added.
     */
    private ActionListener m_actListener = null;

    public NextPrevWidget(ActionListener actListener) {
        m_actListener = actListener;
        layoutWidget();
        // With a null listener, no names or commands are set. AbstractButton then reports the
        // button text as its action command, so Close yields its localized label.
        if (null != m_actListener) {
            m_nextButton.setName("Next");
            m_previousButton.setName("Prev");
            m_closeButton.setName("Close");
            m_closeButton.setActionCommand(m_closeButton.getName());
            m_nextButton.setActionCommand(m_nextButton.getName());
            m_previousButton.setActionCommand(m_previousButton.getName());

            m_closeButton.addActionListener(m_actListener);
            m_nextButton.addActionListener(m_actListener);
            m_previousButton.addActionListener(m_actListener);
        }
        m_closeButton.setContentAreaFilled(false);
        m_nextButton.setContentAreaFilled(false);
        m_previousButton.setContentAreaFilled(false);
        IconTable iconTable = IconTable.getIconTable();
        // Next shows a down arrow and previous an up arrow.
        m_nextButton.setIcon(iconTable.getImageIcon("DownArrow"));
        m_previousButton.setIcon(iconTable.getImageIcon("UpArrow"));

    }

    /**
     * Fetches the arrow icons from IconTable again, then validates so the layout picks up any new
     * icon size.
     */
    public void updateIconFontSize() {
        IconTable iconTable = IconTable.getIconTable();
        m_nextButton.setIcon(iconTable.getImageIcon("DownArrow"));
        m_previousButton.setIcon(iconTable.getImageIcon("UpArrow"));
        validate();
    }

    public void updateLnF() {
    }

    public void killWindow() {
        m_closeButton.removeActionListener(m_actListener);
        m_nextButton.removeActionListener(m_actListener);
        m_previousButton.removeActionListener(m_actListener);
    }

    private void layoutWidget() {
        InsetPanel closePanel = new InsetPanel(10, 5, 5, 15);
        closePanel.setLayout(new BorderLayout());
        closePanel.add(BorderLayout.CENTER, m_closeButton);

        InsetPanel nextPanel = new InsetPanel(5, 5, 5, 10);
        nextPanel.setLayout(new BorderLayout());
        nextPanel.add(BorderLayout.WEST, m_nextButton);

        InsetPanel prevPanel = new InsetPanel(10, 5, 5, 5);
        prevPanel.setLayout(new BorderLayout());
        prevPanel.add(BorderLayout.EAST, m_previousButton);

        // Grid order is previous, next, close, each wrapped in its own padded panel.
        setLayout(new GridLayout(1, 3));
        add(prevPanel);
        add(nextPanel);
        add(closePanel);
    }

    public String getCloseButtonActionCommand() {
        return m_closeButton.getActionCommand();
    }

    public String getNextButtonActionCommand() {
        return m_nextButton.getActionCommand();
    }

    public String getPreviousButtonActionCommand() {
        return m_previousButton.getActionCommand();
    }

}

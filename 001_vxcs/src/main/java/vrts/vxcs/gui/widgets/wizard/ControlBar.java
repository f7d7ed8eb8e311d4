/*
 * Builds a wizard's button row: a right-aligned panel holding a custom-button panel and then a
 * default panel with Previous, Next, Finish, Cancel and Help. Each standard button's listener is
 * the Wizard's own action, so clicks go straight back to the wizard. Custom buttons instead route
 * through CustomAction to Wizard.doCustomAction with the caller's id. Enter and Escape anywhere in
 * the focused window fire the Next and Cancel actions. Pages enable or disable the buttons through
 * the getters, as DefaultWizardPage.showing does.
 */
package vrts.vxcs.gui.widgets.wizard;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.util.PseudoLogger;

/** The control bar of the Wizard
 * This normally contains buttons such as 'next',
 * 'previous', 'finish', 'cancel', 'help' etc
 * Additional buttons can be placed.
 */
public class ControlBar extends JPanel   {

    public static final int DEFAULT_INSET = 6;

    /**
     * Created once in the constructor; callers change their enabled state through the getters
     * rather than replacing them.
     */
    protected JButton m_butPrevious = null,
                              m_butNext = null,
                              m_butFinish = null,
                              m_butCancel = null,
                              m_butHelp = null,
                              m_butSkip = null;
    protected GridBagLayout     m_gridBagLayout = null;
    protected GridBagConstraints    m_gbc = null;
    protected Wizard            m_wiz = null;
    /**
     * Holds the standard buttons and sits to the right of the custom panel, because it is added
     * second.
     */
    private JPanel		    m_defaultPanel = null;
    private JPanel		    m_customPanel = null;
    /**
     * Disabled spacer kept as the last component of the custom panel, separating custom buttons
     * from the standard ones.
     */
    private JButton	    	m_dividerButton = null;

    /** The constructor is package-private,
     * since only a wizard can create a control bar
     */
    ControlBar(Wizard wiz) {
        super();
        m_wiz = wiz;
        m_defaultPanel = new JPanel();
        m_customPanel = new JPanel();
        m_gridBagLayout = new GridBagLayout();
        setLayout(new FlowLayout(FlowLayout.RIGHT));
        m_customPanel.setLayout(m_gridBagLayout);
        m_defaultPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        // Add order fixes the left-to-right order inside the outer FlowLayout: custom buttons
        // first, then the standard ones.
        add(m_customPanel);
        add(m_defaultPanel);
        m_butPrevious = new JButton(GuiUtil.getLocalString("controlbar.previous"));
        m_butSkip = new JButton(GuiUtil.getLocalString("controlbar.skip"));
        m_butNext = new JButton(GuiUtil.getLocalString("controlbar.next"));
        m_butFinish = new JButton(GuiUtil.getLocalString("controlbar.finish"));
        m_butCancel = new JButton(GuiUtil.getLocalString("controlbar.cancel"));
        m_butHelp = new JButton(GuiUtil.getLocalString("controlbar.help"));


        // Listeners come from the wizard, so the wizard must already supply its actions when it
        // builds its control bar.
        m_butPrevious.addActionListener(m_wiz.getActionForPrevious());
        m_butSkip.addActionListener(m_wiz.getActionForSkip());

        m_butNext.addActionListener(m_wiz.getActionForNext());
        m_butFinish.addActionListener(m_wiz.getActionForFinish());
        m_butCancel.addActionListener(m_wiz.getActionForCancel());
        m_butHelp.addActionListener(m_wiz.getActionForHelp());

        // Align the button texts to the right
        m_butPrevious.setHorizontalAlignment(SwingConstants.RIGHT);
        m_butNext.setHorizontalAlignment(SwingConstants.RIGHT);
        m_butFinish.setHorizontalAlignment(SwingConstants.RIGHT);
        m_butCancel.setHorizontalAlignment(SwingConstants.RIGHT);
        m_butSkip.setHorizontalAlignment(SwingConstants.RIGHT);
        m_butHelp.setHorizontalAlignment(SwingConstants.RIGHT);

        // Associate ENTER and ESCAPE keys for firing the
        // associated default events
        m_butNext.registerKeyboardAction(m_wiz.getActionForNext(),
                                        "EnterKey",
                                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Escape, like Enter just above, uses WHEN_IN_FOCUSED_WINDOW, so it fires even while focus
        // is inside a page field. The key and the button share one action object, so both behave
        // identically.
        m_butCancel.registerKeyboardAction(m_wiz.getActionForCancel(),
                                        "EscapeKey",
                                        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Its blank text gives the borderless, disabled button a width, which makes it act as a
        // gap rather than a control.
        m_dividerButton = new JButton("   ");
        m_dividerButton.setBorder(null);
        m_dividerButton.setEnabled(false);

        // Blank label that separates Cancel and Help from the navigation buttons.
        JLabel lab = new JLabel("  ");

        // The divider button should be created before adding components

        m_defaultPanel.add(m_butPrevious);
        m_defaultPanel.add(m_butNext);
        m_defaultPanel.add(m_butFinish);
        m_defaultPanel.add(lab);
        m_defaultPanel.add(m_butCancel);
        m_defaultPanel.add(m_butHelp);
    }

    /** Add a vxvmComponent in the control bar. Additionally, a disabled divider button
        is always kept after the last added component.

        id = the object that will be passed to Wizard.doCustomAction
        button = the button that will be on the dialog

        @see Wizard#doCustomAction
     */

    public void addComponent(Object id, JButton button) {
        // Removing the divider before adding the new button keeps it last. With buttons A then B
        // added, the panel reads A, B, divider. On the first call the divider is not yet a child,
        // so the removal does nothing.
        m_customPanel.remove(m_dividerButton);
        // The id is not checked; null or repeated ids reach doCustomAction exactly as given.
        button.addActionListener(new CustomAction(id));

        m_customPanel.add(button, m_gbc);
        m_customPanel.add(m_dividerButton, m_gbc);
    }

    public JButton getPreviousButton() {
        return m_butPrevious;
    }

    public JButton getNextButton() {
        return m_butNext;
    }

    public JButton getFinishButton() {
        return m_butFinish;
    }

    public JButton getCancelButton() {
        return m_butCancel;
    }

    public JButton getHelpButton() {
        return m_butHelp;
    }

    public JButton getSkipButton() {
        return m_butSkip;
    }

    /**
     * Any exception from doCustomAction is caught here, so it does not propagate out of the
     * button's event handling. The stack trace is always printed, but the message only in debug
     * mode.
     */
    class CustomAction extends AbstractAction {
        private Object m_componentID = null;
        public CustomAction(Object id) {
            super();
            m_componentID = id;
        }

        public void actionPerformed(ActionEvent evt) {
		    try {
		    	m_wiz.doCustomAction(m_componentID);
		    } catch(Exception e) {
		    	if(PseudoLogger.isDebug())
                    System.out.println("doCustomAction failed - " + e.getMessage());
                e.printStackTrace();
		    }

        }
    }
}

/*
 * A Swing panel with two radio buttons in one ButtonGroup, labelled with the localized "and" and
 * "or" strings, that lets the user choose how queries are joined. Each click stores 0 for "and" or
 * 1 for "or", which getval returns. The click then sets the parent's isAndorReady flag and calls
 * parent.fireDecision().
 */
package vrts.vxcs.gui.query;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;

/**
 * Panel with radio buttons for choosing "and" or "or" to combine queries.
 */
class CombineQ extends JPanel {

    private String AND = GuiUtil.getLocalString("querycomponent.and");
    private String OR = GuiUtil.getLocalString("querycomponent.or");
    private String[] andor = {AND,OR};
    private JRadioButton c0_and = new JRadioButton (AND);
    private JRadioButton c0_or = new JRadioButton (OR);

    private ButtonGroup group = new ButtonGroup();
    /**
     * Holds 0 for "and" and 1 for "or"; the default 0 agrees with the preselected "and" button.
     */
    private int c0ptr;
    private QueryPanel parent;

    public CombineQ (QueryPanel parent) {

        super (new FlowLayout (FlowLayout.LEFT ,20 ,0));

        this.parent = parent;

        c0_and.setFont (Prefs.getLabelFont());
        c0_or.setFont (Prefs.getLabelFont());

        // setSelected fires no ActionEvent, so isAndorReady on the parent stays unset until the
        // user clicks a button.
        c0_and.setSelected (true);

        c0_and.setActionCommand (AND);
        c0_or.setActionCommand (OR);

        group.add (c0_and);
        group.add (c0_or);

        RadioListener myListener = new RadioListener();

        c0_and.addActionListener (myListener);
        c0_or.addActionListener (myListener);

        add (c0_and);
        add (c0_or);
    }

    public int getval() {
        return c0ptr;
    }

    class RadioListener implements ActionListener {

        public void actionPerformed (ActionEvent e) {

            // The choice is matched by its localized label, so any command other than the "and"
            // label counts as "or".
            if (e.getActionCommand().equals (AND) )
                c0ptr = 0;
            else
                c0ptr = 1;

            parent.isAndorReady = true;
            parent.fireDecision();
        }
    }
}

package vrts.vxcs.gui.widgets;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.Test;

public class HistoryTextPanelTest {

    /**
     * Enter keeps the line in the history and clears the field.
     */
    private static void enter(HistoryTextPanel f, String text) {
        f.setText(text);
        f.postActionEvent();
    }

    /** As the focused field gets it (a field without focus is never sent keys). */
    private static void key(HistoryTextPanel f, int code) {
        // KEY_PRESSED with CHAR_UNDEFINED, as arrow keys carry no character.
        KeyEvent e = new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : f.getKeyListeners())
            l.keyPressed(e);
    }

    @Test
    public void upAndDownRecallTheKeptCommands() {
        HistoryTextPanel f = new HistoryTextPanel(40, 2);
        enter(f, "hastatus -sum");
        assertEquals("", f.getText());
        enter(f, "hagrp -list");
        enter(f, "hares -list");   // history of 2: the first one drops out

        key(f, KeyEvent.VK_UP);
        assertEquals("hares -list", f.getText());
        key(f, KeyEvent.VK_UP);
        assertEquals("hagrp -list", f.getText());
        // Up at the oldest kept entry stays on it and does not wrap.
        key(f, KeyEvent.VK_UP);
        assertEquals("hagrp -list", f.getText());
        key(f, KeyEvent.VK_DOWN);
        // Two downs go past the newest entry to an empty field.
        key(f, KeyEvent.VK_DOWN);
        assertEquals("", f.getText());
    }

    @Test
    public void aRolledBackCommandStaysInTheFieldAndOutOfTheHistory() {
        final HistoryTextPanel f = new HistoryTextPanel(40, 20);
        enter(f, "hagrp -list");
        // like ShellCmd with no system chosen: it reads the text first and takes it back
        f.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                f.rollbackLastCmd(f.getText());
            }
        });
        enter(f, "uptime");
        assertEquals("uptime", f.getText());

        // Up skips "uptime", so the rolled-back text never reached the history.
        key(f, KeyEvent.VK_UP);
        assertEquals("hagrp -list", f.getText());
    }
}

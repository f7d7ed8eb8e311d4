/*
 * Tests FireCommandsWidget, the modal dialog that runs a list of commands through an
 * ICommandLauncher and reports the outcome. Launcher records each command and tells every
 * registered listener that it fired. On the command named by fail it signals an error, and it
 * stops there if abort was requested. The success test expects the commands in order, the abort
 * flag passed through, the listeners removed and the dialog closed without user input. The failure
 * test starts a thread that presses Close once the dialog is showing, because fireCommands stays
 * in the modal dialog until it is closed.
 */
package vrts.vxcs.gui.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.studio.io.CommandNotificationHandler;

/**
 * Needs a display (xvfb-run under CI): the widget is a modal dialog.
 */
public class FireCommandsWidgetTest {

    /** Runs each command by recording it; the one named in fail fails. */
    static class Launcher implements ICommandLauncher {
        /**
         * Holds every command passed in, including the one that fails.
         */
        final List<String> sent = new ArrayList<String>();
        final List<CommandNotificationHandler> listeners = new ArrayList<CommandNotificationHandler>();
        /**
         * A null value matches no command, so nothing fails.
         */
        final String fail;
        /**
         * Holds the abort argument of the last launchCommands call, which the success test checks.
         */
        boolean abortFlag;

        Launcher(String fail) {
            this.fail = fail;
        }

        public boolean launchCommands(String[] cmds, boolean abort, boolean rollback) {
            abortFlag = abort;
            for (String c : cmds) {
                sent.add(c);
                // Listeners are told of each command before the failure check, so the failing
                // command is reported both as fired and as an error.
                for (CommandNotificationHandler h : listeners)
                    h.CommandFired(c);
                if (c.equals(fail)) {
                    for (CommandNotificationHandler h : listeners)
                        h.ErrorOccured(c);
                    // Without abort, the remaining commands still run and the result stays true.
                    if (abort)
                        return false;
                }
            }
            return true;
        }

        public boolean launchCommand(String c) { return launchCommands(new String[] {c}, false, false); }
        public boolean launchCommands(String[] c, boolean abort) { return launchCommands(c, abort, false); }
        /**
         * The Vector overloads run nothing and report failure.
         */
        public boolean launchCommands(Vector c, boolean abort) { return false; }
        public boolean launchCommands(Vector c, boolean abort, boolean rollback) { return false; }
        public void registerListener(CommandNotificationHandler h) { listeners.add(h); }
        public void deRegisterListener(CommandNotificationHandler h) { listeners.remove(h); }
    }

    private static final String[] CMDS = {
        "hagrp -add g1", "hares -add r1 Process g1", "hagrp -online g1 -sys s1" };

    @Test(timeout = 20000)
    public void runsTheCommandsInOrderAndReportsSuccess() {
        Launcher launcher = new Launcher(null);
        FireCommandsWidget w = new FireCommandsWidget(null, "t", CMDS, launcher, true, false);

        assertTrue(w.fireCommands());
        assertEquals(java.util.Arrays.asList(CMDS), launcher.sent);
        assertTrue(launcher.abortFlag);
        // The widget must deregister its listener once it has finished.
        assertTrue(launcher.listeners.isEmpty());
        assertFalse(w.isDisplayable()); // closed by itself
    }

    @Test(timeout = 20000)
    public void aFailedCommandMakesFireCommandsFalseAndKeepsTheDialogOpen() throws Exception {
        Launcher launcher = new Launcher(CMDS[1]);
        final FireCommandsWidget w = new FireCommandsWidget(null, "t", CMDS, launcher, true, false);
        // the dialog waits for Close after a failure
        Thread closer = new Thread() {
            public void run() {
                // The button is looked up by its localised label in the dialog the constructor
                // built.
                final JButton close = findButton(w.getContentPane(),
                        GuiUtil.getLocalString("firecommandswidget.close"));
                try {
                    // Polls every 20 ms until the dialog is on screen and Close is enabled.
                    while (!close.isEnabled() || !w.isShowing())
                        Thread.sleep(20);
                    // The click runs on the event thread while this thread waits for it.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() { close.doClick(); }
                    });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        closer.start();

        assertFalse(w.fireCommands());
        // Abort stops the run after the failing second command, so the third command is never
        // sent.
        assertArrayEquals(new String[] {CMDS[0], CMDS[1]}, launcher.sent.toArray());
        // Waits at most 5 seconds for the closer thread to end.
        closer.join(5000);
    }

    /**
     * Searches depth-first and returns the first button whose text equals the label, or null if
     * there is none.
     */
    static JButton findButton(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText()))
                return (JButton) child;
            if (child instanceof Container) {
                JButton b = findButton((Container) child, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}

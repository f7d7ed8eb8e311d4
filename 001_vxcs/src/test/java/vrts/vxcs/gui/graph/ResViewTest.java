/*
 * Builds a one-group resource graph in a local model with no engine, shows it in a ResView and
 * replaces the view's command output with a recorder. Mouse events are dispatched straight to the
 * view to press, drag and release between node positions. The test checks the layout of the
 * dependency, that a drag sends a link command only while the link button is on, and that a link
 * added to the model later adds an edge and a row.
 */
package vrts.vxcs.gui.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.studio.io.CommandNotificationHandler;

public class ResViewTest {

    private ClusterUpdateHandler cuh;
    private ResView view;
    /**
     * Commands the view would send, in the order it sent them.
     */
    private final List<String> sent = new ArrayList<String>();

    // A group "grp" with resources p, c and d, p depending on c, built in the model as the
    // engine's snapshot builds it; the view's commands are recorded instead of sent.
    @Before
    public void setUp() {
        cuh = new ClusterUpdateHandler("graphtest", false);
        cuh.typeAdd("Proc");
        cuh.grpAdd("grp");
        cuh.resAdd("p", "Proc", "grp");
        cuh.resAdd("c", "Proc", "grp");
        cuh.resAdd("d", "Proc", "grp");
        cuh.resLink("p", "c");

        view = new ResView(cuh.getCluster());
        view.showStatesInNodes(false);
        // Gives the view a size, since it is never placed in a shown frame.
        view.setSize(400, 300);
        view.setGroup("grp");
        view.cmdout = new ICommandLauncher() {
            // ArrayList.add returns true, so each recorded command reports success to the view.
            public boolean launchCommand(String cmd) { return sent.add(cmd); }
            public boolean launchCommands(String[] c, boolean a) { return false; }
            public boolean launchCommands(String[] c, boolean a, boolean b) { return false; }
            public void registerListener(CommandNotificationHandler h) { }
            public void deRegisterListener(CommandNotificationHandler h) { }
            public boolean launchCommands(Vector c, boolean a) { return false; }
            public boolean launchCommands(Vector c, boolean a, boolean b) { return false; }
        };
    }

    /**
     * A full gesture: press on the first node, drag to the second and release there.
     */
    private void drag(Node from, Node to) {
        mouse(MouseEvent.MOUSE_PRESSED, from);
        mouse(MouseEvent.MOUSE_DRAGGED, to);
        mouse(MouseEvent.MOUSE_RELEASED, to);
    }

    private void mouse(int id, Node at) {
        // Component.dispatchEvent handles the event at once on the calling thread, at the node's
        // own x and y.
        view.dispatchEvent(new MouseEvent(view, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                at.x, at.y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void parentIsDrawnAboveChildAndDragLinksOnlyInLinkMode() {
        assertEquals(3, view.nodelist.size());
        assertEquals(1, view.edgelist.size());
        Edge edge = view.edgelist.get(0);
        assertEquals("p", edge.getFromNode().getLabel());
        assertEquals("c", edge.getToNode().getLabel());
        // A smaller y puts the parent p above its child c.
        assertTrue(edge.getFromNode().y < edge.getToNode().y);

        Node c = view.nodelist.get("c");
        Node d = view.nodelist.get("d");
        // Each doClick toggles link mode, on here and off again further down.
        view.linkBut.doClick();
        drag(c, d);
        // The node pressed first becomes the parent: a drag from c to d gives hares -link c d.
        assertEquals(Arrays.asList("hares -link c d"), sent);

        // with link mode off again a drag only moves the node
        view.linkBut.doClick();
        drag(c, d);
        assertEquals(Arrays.asList("hares -link c d"), sent);
        // With link mode off, the drag moved c to d's x position and sent nothing new.
        assertEquals(d.x, c.x);
    }

    // A link reported by the engine is shown once its notification has been handled.
    @Test
    public void linkFromEngineRebuildsTheGraph() throws Exception {
        cuh.resLink("c", "d");
        // The empty invokeAndWait returns only after events queued earlier on the event thread,
        // such as the rebuild, have run.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });

        assertEquals(2, view.edgelist.size());
        // The chain p to c to d now takes three rows.
        assertEquals(3, view.noderows.size());
    }
}

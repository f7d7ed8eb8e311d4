package vrts.vxcs.gui.comgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

import org.junit.Test;

import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.UserPrivileges;

public class TreePanelTest
{
    @Test
    public void addResourceButtonSelectsTheTreeCommandAndShowsItsPanel()
    {
        // A channel that never connects; with no login, the privileges are those of no user (an
        // admin), which the handler would otherwise ask of the login.
        ClusterUpdateHandler cuh = new ClusterUpdateHandler("treepaneltest", "localhost", 14141, true) {
            public UserPrivileges getPrivileges() {
                return new UserPrivileges(getCluster(), null);
            }
        };
        // No frame and no third argument: only the tree and panels are exercised.
        ComGen comgen = new ComGen(cuh.getCluster(), null, null);

        ((AbstractButton) find(comgen, ComGen.ADDRESOURCE)).doClick();

        // The tree command for HARES_ADD is the one selected.
        assertEquals("hares -add", comgen.getCmd(ComGen.HARES_ADD).getCmd());
        // The panel is found by its exact class name; a subclass would not match.
        assertTrue(find(comgen, ResAddPanel.class.getName()).isVisible());
    }

    // A toolbar button by its action command, or a component by its class name.
    private static Component find(Container c, String key)
    {
        for (Component child : c.getComponents()) {
            // The class name is compared exactly, and the action command only on buttons.
            if (child.getClass().getName().equals(key) ||
                    (child instanceof AbstractButton && key.equals(((AbstractButton) child).getActionCommand())))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, key);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}

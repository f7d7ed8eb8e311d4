/*
 * Builds a cluster model by hand, with no engine involved: one system n1 carrying SysInfo, a type
 * App, and a group g1 on n1. It then opens the resource attribute editor for a string vector of
 * type App. Pressing OK must return each item of the type default wrapped in form feeds.
 */
package vrts.vxcs.gui.comgen;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.Test;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;

public class ResAttributeEditDialogTest
{
    @Test
    public void okReturnsTheTypeDefaultVectorAsFormFeedWrappedTokens()
    {
        Cluster clus = new ClusterUpdateHandler("resattrtest", "localhost", 14141, true).getCluster();
        CSystem sys = new CSystem("n1", clus);
        sys.addNewAttribute(Attribute.makeAttribute("SysInfo", new Vector(Arrays.asList(12, 5, "Linux:n1"))));
        clus.getSysList().put("n1", sys);
        clus.allTypesList().put("App", new Type("App", clus));
        Group grp = new Group("g1", clus);
        grp.getSysList().put("n1", sys);
        clus.allGrpsList().put("g1", grp);

        // ResAddPanel's form of a type default: words, a quoted one holding a space.
        ResAttributeEditDialog dlg = new ResAttributeEditDialog(null, "a \"b c\" ",
                GuiUtil.getLocalString("thorargs.ARG_STRING"), "Names",
                GuiUtil.getLocalString("thorargs.ARG_VECTOR"), "App", "g1", clus, false);
        // Worked example: the default `a "b c" ` splits into two items, a and b c. Wrapping each
        // in \f gives \fa\f\fb c\f, so the quoted space stays inside one item.
        button(dlg.getContentPane(), GuiUtil.getLocalString("button.title.ok")).doClick();

        assertEquals("\fa\f\fb c\f", dlg.getResultValue());
        dlg.cleanup();
    }

    /**
     * Depth-first search by exact button label. It returns the first match in component order, or
     * null if there is none.
     */
    private static JButton button(Container c, String text)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText()))
                return (JButton) child;
            if (child instanceof Container) {
                JButton found = button((Container) child, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}

/*
 * Puts an AttributeTable for a Cluster into a panel and shows it in a modal dialog. Each
 * constructor stores the cluster and the optional command launcher before layoutComponents builds
 * the table, so both are set before the table reads them. The showAttributes methods and
 * ShowAttributesForWizardAndCE only forward to that table. Callers can reach the table directly
 * through getAttributeTable.
 */
package vrts.vxcs.studio.display;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.tableview.AttrRowData;
import vrts.vxcs.gui.tableview.AttributeTable;
import vrts.vxcs.gui.tableview.ConfAttrCellRenderer;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;

public class EditAttribute extends JPanel {

    /**
     * The title and size are read from localized properties once, when the class loads.
     */
    public static String TITLE = GuiUtil.getLocalString("editattribute.title");
    public static int FRAME_WIDTH = GuiUtil.getOnlyHeightOrWidthFromProp("editattribute.width");
    public static int FRAME_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("editattribute.height");
    public static int FRAME_X = 100;
    public static int FRAME_Y = 100;

    private AttributeTable m_AttributesTable;
    private Cluster m_Cluster = null;
    private ICommandLauncher cmdout = null;

    /**
     * Here we construct the AttributeTable.
     */
    public EditAttribute(Cluster c) {
        // With no launcher given, setCommandLauncher receives null.
        this(c, null);
    }

    public EditAttribute(Cluster c, ICommandLauncher cmdout) {
        super();
        m_Cluster = c;
        this.cmdout = cmdout;
        layoutComponents(false);
    }

    public EditAttribute(Cluster c, ICommandLauncher cmdout, boolean showAllAttributes) {
        super();
        m_Cluster = c;
        this.cmdout = cmdout;
        layoutComponents(showAllAttributes);
    }

    private void layoutComponents(boolean showAllAttributes) {
        // showAllAttributes is passed straight through to the table; the two-argument constructor
        // passes false.
        m_AttributesTable = new AttributeTable(m_Cluster, false, true, showAllAttributes);
        m_AttributesTable.setCommandLauncher(cmdout);
        m_AttributesTable.displayBanner(true);
        m_AttributesTable.setDefaultRenderer(
            new ConfAttrCellRenderer(AttrRowData.lightBg, AttrRowData.darkBg, m_Cluster));

        m_AttributesTable.setDispNameBoldRenderer();
        this.setLayout(new BorderLayout());
        this.add("Center", m_AttributesTable);
    }

    public void showInFrame() {
        // A new, never-shown JFrame is the owner, so setLocationRelativeTo centres the dialog on
        // the screen.
        showInFrame(new JFrame());
    }

    public void showInFrame(JFrame f) {
        // The dialog is modal, so setVisible(true) blocks the caller until the dialog closes.
        JDialog jd = new JDialog(f, TITLE, true);
        jd.getContentPane().add(this);
        m_AttributesTable.setParentFrame(f);
        jd.setSize(FRAME_WIDTH, FRAME_HEIGHT);
        jd.setLocationRelativeTo(f);
        jd.setVisible(true);
    }

    public void showAttributes(String dotName, int flavor) {
        m_AttributesTable.showAttributes(dotName, flavor);

    }

    public void showAttributes(ThorObject to) {
        m_AttributesTable.showAttributes(to);

    }

    public AttributeTable getAttributeTable() {
        return m_AttributesTable;
    }

    public void ShowAttributesForWizardAndCE(ThorObject to) {
        m_AttributesTable.ShowAttributesForWizardAndCE(to);
    }

}

package vrts.vxcs.simgui.gui.simguiframe;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.simgui.prime.SimCluster;
import vrts.vxcs.simgui.prime.SimPool;
import vrts.vxcs.simgui.util.SimWrapper;

/*
 * Panel showing the details of the cluster selected in the simulator frame: its platform, its
 * simulator and WAC ports, whether it is running and the global cluster configuration it is in.
 */
public class DetailsPanel extends JPanel {

    /**
     * One value label for each name below, in the same order; setDetails fills them by index.
     */
    JLabel[] values = new JLabel[5];

    public DetailsPanel() {
        setLayout(new GridBagLayout());
        setOpaque(false);

        String[] names = {
            GuiUtil.getLocalString("addconfdlg.bodypanel.os"),
            GuiUtil.getLocalString("addconfdlg.bodypanel.port"),
            GuiUtil.getLocalString("addconfdlg.bodypanel.wacport"),
            GuiUtil.getLocalString("simguiframe.clustable.header.status"),
            GuiUtil.getLocalString("simguiframe.detailspanel.gco")};

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(1, 0, 1, 12);
        for (int i = 0; i < names.length; i++) {
            // A blank rather than empty text keeps the row's height before any details are shown.
            values[i] = new JLabel(" ");
            gbc.gridy = i;
            gbc.gridx = 0;
            add(new JLabel(names[i]), gbc);
            gbc.gridx = 1;
            add(values[i], gbc);
        }
    }

    /*
     * Shows or hides the whole of the details.
     */
    public void displayAll(boolean show) {
        // Hides the name labels as well as the values.
        for (int i = 0; i < getComponentCount(); i++) {
            getComponent(i).setVisible(show);
        }
    }

    /*
     * Fills the details in from the pool's entry for the named cluster.
     */
    public void setDetails(String clusterName) {
        SimCluster clus = SimPool.getCluster(clusterName);
        // An unknown name leaves the previous details on show.
        if (clus == null) {
            return;
        }
        String gco = clus.getGlobalGCODispName();

        values[0].setText(clus.getOS());
        values[1].setText(clus.getSimPort());
        values[2].setText(clus.getWacPort());
        values[3].setText(GuiUtil.getLocalString((clus.getState() == SimWrapper.RUNNING) ?
            "simguiframe.detailspanel.running" : "simguiframe.detailspanel.notrunning"));
        // A dash marks a cluster outside any global cluster configuration.
        values[4].setText((gco == null) ? "-" : gco);
        // New texts change the label widths.
        revalidate();
    }
}

package vrts.vxcs.gui.clustermon;

import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.UIManager;

import vrts.vxcs.prime.cluster.ClusterPrefs;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.util.PseudoLogger;

/**
 * Loads the clusters listed in the preferences into panels and owns the single static collapsed
 * frame.
 */
public class ClusterMon {

    static {
        UIManager.getDefaults().put("ToolTipUI",
                "vrts.vxcs.gui.widgets.MultiLineTipUI");
    }

    Vector panArr = new Vector();

    static CollapsedClusterFrame frame = null;

    public boolean isSimGuiParent = false;
    
    

    public ClusterMon(String argv[], boolean isSimGuiParent) {
        this.isSimGuiParent = isSimGuiParent;
        try {
            ClusterPrefs prefs = ClusterPrefs.getPrefs();
            int clusCount = prefs.getPrefAsInt("vxcs.NumOfClusters");
            // Entries are numbered from vxcs.cluster.1 to vxcs.cluster.N. An entry with no value
            // is skipped, so some numbers can be missing.
            for (int i = 0; i < clusCount; i++) {
                String clusName = prefs.getPref("vxcs.cluster." + (i + 1));
                if (clusName == null) {
                    continue;
                }
                ClusterUpdateHandler cs = new ClusterUpdateHandler(clusName, false);
                ClusterPanel cp = new ClusterPanel(cs.getCluster());
                panArr.add(cp);
            }
        } catch (MissingResourceException rex) {
            if (PseudoLogger.isDebug()) {
                System.err.println("cluster resource  not found");
            }
            // A preference key that is missing ends the whole application.
            System.exit(1);
        }
        // The static frame is replaced each time a ClusterMon is built. ClusterConfig uses it for
        // its duplicate-name check.
        frame = new CollapsedClusterFrame(panArr, this);
    }

    /**
     * This method is used by clusterconfig to add created cluster Updater
     * to clustermonitor. This method creates cluster panel here and reurns
     * the cluster Panel object. This panel is then used for login purpose.
     * @param clusterResName
     * @param cs
     */
    public ClusterPanel addNewPanel(String clusterResName, ClusterUpdateHandler cs) {
        ClusterPanel cp = new ClusterPanel(cs.getCluster());
        // A new panel goes at index 0, so it appears first in the list.
        panArr.insertElementAt(cp, 0);
        // fire new panel addition event
        frame.newPanelAdded();
        return cp;
    }

    public CollapsedClusterFrame getFrame() {
        return frame;
    }
}

package vrts.vxcs.gui.clustermon;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

import vrts.vxcs.prime.cluster.Cluster;

/**
 * Base type for one cluster's entry in the collapsed frame. Subclasses hold the login state, the
 * explorer frame and the scroll position for that cluster.
 */
public abstract class AbstractClusterPanel extends JPanel {

    /** Method for selection of this cluster Panel */
    public abstract void setPanelSelected();

    /** Method to deselect this cluster Panel */
    public abstract void deselectPanel();

    /**
     * This callback method is invoked when this cluster panel is removed from
     * the collapsed frame. This method is responsible to cleanup hard references
     * held by this cluster panel object.
     */
    public abstract void deletePanel();

    /** Method to check whether  this cluster panel is connected to ProcessServer. */
    public abstract boolean isLoggedIn();

    /**
     * Kills if any existing cluster explorer frame bring back a disposed explorer
     * frame on the screen and if none exists then just selects the screen.
     */
    public abstract void showExplrFrame();

    /**
     * Method to get the cluster Name associated with this cluster Panel
     * @return cluster name
     */
    public abstract String getClusterName();

    /**
     * Method to get the cluster object associated with this panel
     */
    public abstract Cluster getCluster();

    /** Method to perform logout */
    public abstract void logout();

    /**
     * Method to trigger explorer frame on a cluster login. This frame is shown
     * to the user immediately after login.
     * @return cluster explorer frame instance
     */
    public abstract JFrame triggerExplrViewAfterLogin();

    /**
     * Method to set the button identifier for this cluster panel. This id is
     * used to trigger an immediate operation on the cluster panel. This is used
     * by cluster action buttons which do not belong to this panel.
     * @param id button identifier
     */
    public abstract void setButtonID(int id);

    /**
     * This method is invoked when the look and feel of the application is
     * changed on the fly and contents corresponding to look and feel need to be
     * refreshed or changed.
     */
    public abstract void lnfChanged();

    /**
     * Method to get the expected dimensions for the cluster panel.
     * @return dimension of panel
     */
    public abstract Dimension getExpectedDimension();
    
    /**
     * Returns the scroll offset that this panel wants restored. setScrollPosition takes the same
     * kind of value back.
     */
    public abstract int getScrollPosition();
    
    public abstract void setScrollPosition(int bottom);

	/**
	 * Returns the component that should get keyboard focus when this panel is selected.
	 */
	public abstract Component getFocusComponent();    
    
    /**
     * This method is invoked when button corresponding to this cluster panel is
     * clicked.
     */
    public abstract void clickAction();

    
    /**
     * Releases the resources this panel holds. Implementations decide how this differs from
     * deletePanel.
     */
    public abstract void cleanup();
    
}

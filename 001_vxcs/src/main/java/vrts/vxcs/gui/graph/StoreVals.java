package vrts.vxcs.gui.graph;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is serializable so that a graph layout can be written out and read back.
 */
class StoreVals implements Serializable {

	// This class is used to store the current rendering 
	// of the graph and associated properties

    // Contains actual rendering of the graph (nodes + edges)
	Hashtable edgehash    = new Hashtable();

    // A list of the rendered nodes organized by rows
    Vector noderows       = new Vector(); 

    // Useful vals
    double height         = 0; 
    /**
     * These hold the overall size of the rendered graph, in the same units as the node positions.
     */
    double width          = 0;
}

/*
 * Builds a SimGuiFrame from the command-line arguments, populates and shows it, then loops
 * forever, sleeping a minute and requesting garbage collection each pass.
 */
import vrts.vxcs.simgui.gui.simguiframe.SimGuiFrame;

//SimGUI: main class.
public class SimGUI {
    public static void main(String args []) {
	SimGuiFrame frame = new SimGuiFrame (args);
	frame.populateData();
	frame.setVisible(true);
        frame.updateConfigStatus();

	while (true) {
	    try {
		Thread.sleep (60000);
	    } catch (Exception e) {
		e.printStackTrace ();
	    }
	    System.gc ();
	}
    }
}

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.PrintStream;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import vrts.LoggingOutputStream;
import vrts.vxcs.gui.clustermon.ClusterMon;
import vrts.vxcs.gui.splash.Splash;
import vrts.vxcs.gui.util.ImageTools;
import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/* VCSGui invokes a ClusterMon object. It parses command line to get
 * the cluster name, host name, port name, group name, and node name. 
 * It then instantiates a ClusterMon object.
 */

public class VCSGui {

    /**
     * Set only by the -d option during argument parsing, before the debug mode is passed on to
     * PseudoLogger.
     */
    private static boolean isDebug = false;

  /**
   * The listener for the window of the program
   *
   */
    protected static final class AppCloser extends WindowAdapter {
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}
    }

    public void invoke(String [] args) {
    }

  /**
   * Returns the splash image for the current language and color depth
   *
   */
   
    public static Image getImage() {

	Image logoImage = null;
	boolean isIndex = false;

	if(Toolkit.getDefaultToolkit().getColorModel() instanceof IndexColorModel)
		isIndex = true;
	String current_language = PrimeUtil.current_language;
	
	if(isIndex)
	{	
		if(current_language.equalsIgnoreCase("en"))
		{
			logoImage = ImageTools.loadImage("vcscm_splash_16.gif");
		}
		else
		{
			logoImage = ImageTools.loadImage("vcscm_splash_" + current_language + "_16.gif");
			if (logoImage == null)
				logoImage = ImageTools.loadImage("vcscm_splash_16.gif");
			
		}
	}
	else
	{	
		if(current_language.equalsIgnoreCase("en"))
		{
			logoImage = ImageTools.loadImage("vcscm_splash_256.gif");
		}
		else
		{
			logoImage = ImageTools.loadImage("vcscm_splash_" + current_language + "_256.gif");
			if (logoImage == null)
				logoImage = ImageTools.loadImage("vcscm_splash_256.gif");
			
		}

	}

	return logoImage;
    }

  /**
   * Main function
   *
   */
    public static void main(String args []) {

	Bug.enableTest(false);
	// for image
	Splash splash = new Splash(getImage());
	splash.setVisible(true);
	
	/* creating the logger */
        int limit = 50000000; // 50 MB
        int noOfFiles = 3;

	// Removes every handler and level from the default configuration, so from here on only the
	// file handler below receives log records.
	LogManager.getLogManager().reset(); 	
	try
	{
		String logFilePath = PlatformSpec.getPrefsDirectory();
		File  propfile = new File(logFilePath, "VCSJavaGUI.log");
		// Appends to a rotating set of three log files of up to 50 MB each in the prefs directory.
		Handler fh = new FileHandler( propfile.getAbsolutePath(), limit, noOfFiles, true);
              	Formatter simpleFmt = new SimpleFormatter();
              	fh.setFormatter(simpleFmt);
              	Logger.getLogger("").addHandler(fh);

		//Logger associated with System.out="stdout"
              	Logger logStdout = Logger.getLogger("stdout");
              	LoggingOutputStream outStream = new LoggingOutputStream(logStdout, Level.INFO);
              	// Everything printed to standard output is routed from here on through the
              	// "stdout" logger at INFO, and so into the log file.
              	System.setOut(new PrintStream(outStream, true));

		///Logger associated with System.err="stderr"
                Logger logStderr = Logger.getLogger("stderr");
		LoggingOutputStream errStream = new LoggingOutputStream(logStderr, Level.SEVERE);
                // Standard error goes to the "stderr" logger at SEVERE, so usage and error
                // messages printed later land in the log file as well.
                System.setErr(new PrintStream(errStream, true));

	}
	catch (Exception ex)
	{
		//failing to log, just print the exception.
      		System.out.println("Exception in creating the logger for VCS Java GUI::" + ex.getMessage());
	}
	// May return null when no arguments are given, and that null is passed straight to ClusterMon.
	String [] parsedArgs = parseArgs(args);
        PseudoLogger.setDebugMode(isDebug);
	// Starts the monitor while the splash is still visible; the splash is closed only after this
	// constructor returns.
	new ClusterMon(parsedArgs, false);
	splash.dispose();
	
	// Keeps the main thread alive, waking every minute to request garbage collection; the loop
	// never ends.
	while (true) {
	    try {
		Thread.sleep (60000);
	    } catch (Exception e) {
		e.printStackTrace ();
	    }
	    System.gc ();
	}

    }


    // parse command line, private
    private static String [] parseArgs (String args []) {

	if ((args == null) || (args.length == 0)) {
	    return null;
	}

	if ((args.length == 1) && (args[0].equals("-help"))) {
	    usageHelp();
	} else if (args.length % 2 == 1) {
	    System.err.println("Error: Arguments are not paired. Exit. ");
	    System.exit(1);
	}

	int i;
	String [] sa = new String[5];

	// Options are matched by prefix, so "-cluster" and "-c" both set the cluster name, and "-help"
	// is caught by the "-h" prefix before its own test.
	for (i = 0; i < (args.length-1); i++) { // arguments come in option/value pairs
	    if (args[i].startsWith("-c")) { // cluster name is specified
		i++;
		sa[0] = args[i];
	    } else if (args[i].startsWith("-h")) { // repository host name is specified
		i++;
		sa[1] = args[i];
	    } else if (args[i].startsWith("-p")) { // IOE port number is specified
		i++;
		sa[2] = args[i];
	    } else if (args[i].startsWith("-g")) { // group name is specified
		i++;
		sa[3] = args[i];
	    } else if (args[i].startsWith("-n")) { // node name is specified
		i++;
		sa[4] = args[i];
	    } else if (args[i].equals("-help")) { // show help
		usageHelp();  // will call System.exit ();
	    } else if (args[i].equals("-d")) { // enable debug mode
		debugMode(); 
	    } else {
		usageHelp(); // this will call System.exit ();
	    }
	}

	// fill in default value if not there
	if ((sa[1] == null) && (sa[2] == null)) {
	    System.err.println("Error: must specify host name and port number. Exit.");
	    System.exit(1);
	}
	// The defaults are set on the first pass; the next two passes change nothing.
	for (i=0; i < 3 ; i++) {
	    if (sa[0] == null) {
		sa[0] = "Cluster"; // default cluster name
	    }
	    if (sa[1] == null) { 
		sa[1] = "localhost"; // default host name
	    }
	    if (sa[2] == null) {
		sa[2] = "14141"; // default port number
	    }
	}

	return sa;
    }

    private static void usageHelp () {

	System.err.println("Arguements Usage: ");
	System.err.println("     -c(luster) Cluster Name");
	System.err.println("     -h(ost)  host name");
	System.err.println("     -p(ort)  port number");
	System.err.println("     -g(roup) group name");
	System.err.println("     -n(ode)  node name");
	System.err.println("     -help    this message");
	System.exit(1);
    }

    private static void debugMode()
    {
        isDebug = true;
    }

    public static boolean isDebug()
    {
        return isDebug;
    }
}

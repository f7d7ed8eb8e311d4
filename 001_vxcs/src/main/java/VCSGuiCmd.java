/*
 * Connects to a cluster from command-line options. The constructor parses the options into fields,
 * then processCmdLine builds a ClusterUpdateHandler, records the connection in ClusterPrefs and
 * starts the IPM channel. With credentials it logs in and opens the explorer directly; without
 * them it shows a login dialog. The inner DummyClusterPanel and DummyClusterLogin adapt the shared
 * panel and login classes so that logout, cancel and closing the explorer end the process.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.PrintStream;

import javax.swing.JFrame;

import vrts.vxcs.gui.clustermon.AbstractClusterPanel;
import vrts.vxcs.gui.clustermon.ClusterLogin;
import vrts.vxcs.gui.clustermon.ClusterPanel;
import vrts.vxcs.gui.explorer.ExplrPanel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterExistsException;
import vrts.vxcs.prime.cluster.ClusterPrefs;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.util.PseudoLogger;

/* This parses the command line to get the cluster name, host name and primary port.
 * It can parse optional cmd line paramaters userName, userPassword and domain name
 * If username and password is passed as options in command line then it logs in without
 * prompting for username and password, else prompts the Login window to enter username and password
 *
 * It also opens the explorer view if the user has passed 
 * userName and password as options in the command line.
 */

public class VCSGuiCmd {

    private String clusterName  = "VCSClient";
    private String hostname     = null;
    private String username     = null;
    private String password     = null;
    private String domain	= null;
    private int port            = ClusterPrefs.VAL_DEFAULT_PORT;

    /**
     * Retry count, default 12, passed to ipmSetMaxRetries and stored with the cluster preferences.
     */
    private int retr = 12; 

    private ClusterUpdateHandler clusHandler = null;
    private Cluster cluster = null;
    ClusterPrefs  clusterPrefs = ClusterPrefs.getPrefs();

    public static String CMD_CLUS = "-clus";
    public static String CMD_HOST = "-host";
    public static String CMD_USER = "-user";
    public static String CMD_PASS = "-pass";
    public static String CMD_RETR = "-retr";
    public static String CMD_PORT = "-port";
    public static String CMD_DOMAIN = "-domain";

    ClusterLogin clogin = null;

    private boolean hostSpecified = false;
    private boolean clusterSpecified = false;

    public VCSGuiCmd (String[] args) {
	// With no arguments the usage text goes to standard output and the process exits with status
	// 0; processCmdLine runs only after parsing succeeds, since every parse error also exits.
	if (args.length == 0) {
	    showUsageMessage (System.out);
	    System.exit (0);
	}
	else {    
	    parseArguments(args);
	}
	processCmdLine();
    }
	

    public static void main(String[] args) {
	new VCSGuiCmd(args);
    }

    private void showUsageMessage (PrintStream out) { 
	out.print("Usage:");   
	out.println("VCSGuiCmd -clus clusterName -host hostName [-retr retries] [-port portNumber] [[[-user us] [-password ps]][-domain dm]] ");
	out.println("-clus clusterName : clusterName specifies the cluster alias name.");
	out.println("-host hostName : hostname specifies the VCS Engine host to connect to.");
	out.println("-retr retries : retries specifies the number of retries for connecting to the Engine.(Default : 12)");
	out.println("-port portNumber : portNumber specifies the engine port to connect to.(Default : 14141)");
	out.println("-port portNumber : portNumber specifies the engine port to connect to.(Default : 14141)");
	out.println("");
    }

    private void parseArguments (String[] args) {

	// Each recognised option reads its value from the next element and advances i past it, so
	// options and values must alternate, e.g. "-clus c1 -host h1" sets clusterName to c1 and
	// hostname to h1.
	for (int i = 0; i < args.length; i++) {


	    if (args[i].equals(CMD_CLUS)) {
		clusterName = args[i + 1];
		i = i + 1;
		clusterSpecified = true;
	    }
	    else if (args[i].equals(CMD_HOST)) {
		hostname = args[i + 1];
		hostSpecified = true;
		i = i + 1;
	    }
	    else if (args[i].equals(CMD_USER)) {
		username = args[i + 1];
		i = i + 1;
	    }
	    else if (args[i].equals(CMD_PASS)) {
		password = args[i + 1];
		i = i + 1;
	    }
	    else if (args[i].equals(CMD_DOMAIN)) {
		domain = args[i + 1];
		i = i + 1;
	    }
	    else if (args[i].equals(CMD_RETR)) {
		try {
		    // A non-numeric retries value exits with status 0, printing a message only in debug
		    // mode.
		    retr = Integer.parseInt (args[i + 1]);
		}
		catch (NumberFormatException e) {
		    if(PseudoLogger.isDebug())
	    		System.out.println ("The value of retries specified is not valid.");
		    System.exit (0);
		}
		i = i + 1;
	    }
	    else if (args[i].equals(CMD_PORT)) {

		    try {		
			port = Integer.parseInt (args[i + 1]);
	    		// The port preference is keyed by clusterName as parsed so far, so a -port that
	    		// comes before -clus is recorded under the default name VCSClient.
	    		clusterPrefs.setClusterPref(clusterName, "ipm.port.1", args[i+1]);
		    }
		    catch (Exception e) {
		       	if(PseudoLogger.isDebug())
				System.out.println ("The value of port specified is not valid.");
		      	System.exit (0);
		    }
	    	    i = i + 1;
	    }
	    else {
			showUsageMessage (System.out);
	    		System.exit (0);
	    	}
	}
	// Both -clus and -host must appear; -port, -retr, -user, -pass and -domain are optional.
	if ((!hostSpecified) || (!clusterSpecified)) {
	    showUsageMessage (System.out);
	    System.exit (0);
	}
    }

    public void processCmdLine () {

	try {
	    // Creating the handler fails with ClusterExistsException when the alias is already known,
	    // so only a new alias is added through addCluster.
	    clusHandler = new ClusterUpdateHandler (clusterName, hostname, port);
	    cluster = clusHandler.getCluster ();
	    clusHandler.ipmSetMaxRetries (retr);
	    clusterPrefs.addCluster(clusterName, hostname,port,retr);
	}
	catch (ClusterExistsException e) {

	    clusterPrefs.setClusterPref(clusterName, "ipm.host.1", hostname);
	    clusterPrefs.setClusterPref(clusterName, "ipm.port.1",
			String.valueOf(port));
	    clusterPrefs.setClusterPref(clusterName, "ipm.heartbeat.retries",
			String.valueOf(retr));
	    clusterPrefs.savePrefs();
	}

	DummyClusterPanel panel = new DummyClusterPanel (clusHandler.getCluster());

	// The channel is started before the login calls below, which are made on it.
	clusHandler.startIPM();


	// Credentials skip the dialog only when both user and password are given; the domain is
	// optional.
	if((username != null) && (password != null))
	{
		if(domain != null)
			clusHandler.getIpmChannel().login (username, password, domain, false);
		else
			clusHandler.getIpmChannel().login (username, password, false);

		clusHandler.registerAll();
		
		JFrame dummyFrame = new JFrame();

		// The login dialog is built only to reach its panel and is not shown on this path.
		new DummyClusterLogin(dummyFrame, panel, clusterName).clusterPanel.showExplrFrame();
	}
	else
	{
		JFrame dummyFrame = new JFrame();
		clogin = new DummyClusterLogin(dummyFrame, panel, clusterName);
		// Without a connection the dialog opens on its connection panel, otherwise on its login
		// panel.
		if(!clusHandler.getIpmChannel().isConnected())
			clogin.showConnectionPanel();
		else
			clogin.showLoginPanel();
		clogin.setVisible(true);
	}
    }

    /**
     * Overrides ClusterPanel so that no cluster observer is added, windows are placed at the
     * origin, and logout or removing the explorer window exits the JVM.
     */
    class DummyClusterPanel extends ClusterPanel {

	public DummyClusterPanel (Cluster cluster) {
	    super (cluster);
	}
                                                                                                                             
	public void loggedIn () {
	}

	protected Point getWindowXY (JFrame frame) {
	    return new Point (0, 0);
	}

	public void addObserverToCluster()
	{
	    //dummy method
	}

	/**
	 * Hides the login dialog when one was created, then exits with status 0.
	 */
	public void logout() {

	    if (clogin != null)
	    	clogin.setVisible(false);
	    System.exit(0);
	}

        public void removeExpWindow(JFrame expWindow) 
	{
	    System.exit(0);
	}

	public ExplrPanel showExplrFrame(int type)
	{
	    Cluster cluster = super.getCluster ();

	    // The wait cursor is set on the panel's frame, if any, while the explorer is built and
	    // reset before it is shown.
	    Frame frame = getFrame ();
	    if (frame != null) {
		frame.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
	    }

	    JFrame expWindow = null;
	    try {
		expWindow = new JFrame ();
	    } catch (Exception exceptObj) {
		exceptObj.printStackTrace();
		if(PseudoLogger.isDebug())
		    System.out.println (exceptObj + ": Cannot create main application frame");
		System.exit (1);
	    }

            ExplrPanel explrPanel =
            new ExplrPanel
                (cluster, 0);

	    if (expWindow != null && explrPanel != null) {
		if (cluster == null) {
		    expWindow.setTitle(
			GuiUtil.getLocalString ("explorer.title") );
		} else {
		    // The title joins the cluster name, a separator and the localized explorer title,
		    // followed by the privilege string when there is one.
		    String privilege = super .getPrivilegeString ();
		    String title = cluster.getClusterName () + GuiUtil.sphyphensp +
			   GuiUtil.getLocalString ("explorer.title");
		    if (privilege != null) {
			title = title + privilege;
		    }
		    expWindow.setTitle (title);
		}

		expWindow.getContentPane ().setLayout (new BorderLayout ());

		expWindow.getContentPane ().add ("Center", explrPanel);

        	expWindow.addWindowListener (explrPanel);

		expWindow.setSize (
		    EXPWINSIZE .width, EXPWINSIZE .height);
		// Closing the explorer window ends the process.
		expWindow.setDefaultCloseOperation (
		    JFrame .EXIT_ON_CLOSE);

		// Registers the window with its sub-windows in the inherited expWindows map.
		expWindows .put (expWindow, explrPanel .allSubWindows ());

		//Set the iconImage of the frame

		GuiUtil.setVCSFrameIcon (expWindow);

        	if (frame != null) {
	            frame.setCursor (Cursor .getPredefinedCursor (Cursor .DEFAULT_CURSOR));
        	}

		expWindow.setVisible (true);

		explrPanel .startWizardIfNoGroups ();

		return explrPanel;
	    } else {
		return null;
	    }
	}
    }

    /**
     * Login dialog whose three cancel commands call logout on the panel, which for
     * DummyClusterPanel exits; every other command goes to ClusterLogin.
     */
    class DummyClusterLogin extends ClusterLogin {

    	AbstractClusterPanel clusterPanel = null;


	public DummyClusterLogin(JFrame parent, ClusterPanel cPanel, String className) {

    	    super(parent, cPanel, className);
	    clusterPanel = cPanel;
	}

	public void actionPerformed(ActionEvent e) {

	    if ("cancelsnap".equals(e.getActionCommand())) {
                clusterPanel.logout();
            }
            else if ("cancel".equals(e.getActionCommand())) {
                clusterPanel.logout();
            }
            else if ("cancelconn".equals(e.getActionCommand())) {
                clusterPanel.logout();
            }
            else {
                super.actionPerformed(e);
            }
        }
    }
}

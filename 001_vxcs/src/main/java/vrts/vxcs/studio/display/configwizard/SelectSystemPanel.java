/*
 * Builds the wizard page where the user names the system to work with, either by typing it or by
 * picking it from a list of known systems. At construction the list is restored from a serialized
 * file, and each saved name is probed again in the background. Only names whose command-server
 * port accepts a connection are added back. The Search button finds more systems: it scans the
 * local subnet on non-Windows hosts and the "net view" host list on Windows. Each Connector thread
 * reports to done(), which re-enables Search when all probes have answered. Leaving the page hands
 * the typed name to the command I/O object, resolves it, adds it to the list and saves the list;
 * Cancel also saves the list.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.BlinkPanel;
import vrts.vxcs.gui.widgets.InfoPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.Wizard;
import vrts.vxcs.studio.io.CECmdIO;
import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

public class SelectSystemPanel extends DefaultWizardPage implements IFillList
{
	/**
	 * TCP port that every Connector probe opens; a system counts as found only when a connection
	 * to this port succeeds.
	 */
	public static final int CMDSERVER_PORT	= 14150;
	public static final String PAGE_ID = "SELECTSYSTEM";
	public static String SEARCHTEXT = GuiUtil.getLocalString
	                                  ("configwizard.systempanel.togglebuttonontext");
	public static String SEARCHOFFLABELTEXT1 = GuiUtil.getLocalString
	                                           ("configwizard.systempanel.searchofflabeltext1");
	public static String SEARCHOFFLABELTEXT2 = GuiUtil.getLocalString
	                                           ("configwizard.systempanel.searchofflabeltext2");
	public static String SEARCHOFFLABELTEXT3 = GuiUtil.getLocalString
	                                           ("configwizard.systempanel.searchofflabeltext3");
	/**
	 * File name, under the platform preferences directory, where writeSysVector serializes the
	 * whole list model and readSysVector loads it back.
	 */
	public static String SERIALIZE_FILENAME  = ".vcsSysList";

	/**
	 * Icon names for the search animation; the first icon also serves as the still image shown
	 * while no search runs.
	 */
	private static String[] 	imgNames = {"sysSearch1",
	                                    "sysSearch2",
	                                    "sysSearch3",
	                                    "sysSearch4"
	                                   };

	private JLabel m_sysLabel;
	private JLabel m_sysAvailLabel;
	private JLabel m_searchLabel1;
	private JLabel m_searchLabel2;
	private JTextField m_systemField;
	private JListEx 			m_systemList;
	private DefaultListModel	m_sysListModel;
	private JButton           m_SearchButton;
	private JLabel            m_ImagePanel;
	/**
	 * Set from the list selection or, when the page is left, from the text field;
	 * getSelectedSystem returns it.
	 */
	private String m_selectedSystem = null;
	private BlinkPanel m_blinkPanel;
	private boolean m_bCancelled = false;
	private CECmdIO			m_ceCmdIO = null;

	/**
	 * Constructor.
	 */
	public SelectSystemPanel(Wizard wizard, CECmdIO ceCmdIO, String captionText, String helpText)
	{
		super(wizard,PAGE_ID,captionText,helpText);
		m_ceCmdIO = ceCmdIO;
		m_ImagePanel = new JLabel(ConfigWizard.BannerImage);

		m_ImagePanel.setBorder(BorderFactory.createEtchedBorder());
		setLayout(new BorderLayout());
		add("West",m_ImagePanel);
		add("Center",layoutComponents());
	}
	/**
	 * Creates every widget and listener, which layoutComponents then places, and ends by restoring
	 * the saved system list.
	 */
	private void init()
	{
		m_sysLabel = new JLabel(GuiUtil.getLocalString("configwizard.systempanel.systemnametext"));
		m_sysAvailLabel = new JLabel(GuiUtil.getLocalString
		                             ("configwizard.systempanel.systemavailabletext"));
		m_searchLabel1 = new JLabel(SEARCHOFFLABELTEXT1);
		// Non-Windows hosts get the second hint text and Windows hosts the third, matching the two
		// search methods used by SearchActionListener.
		if (!isWindows()) {
			m_searchLabel2 = new JLabel(SEARCHOFFLABELTEXT2);
		} else {
			m_searchLabel2 = new JLabel(SEARCHOFFLABELTEXT3);
		}
		m_systemField = new JTextField();
		m_systemField.addKeyListener(new SysKeyListener());

		m_sysListModel = new DefaultListModel();
		m_systemList = new JListEx(m_sysListModel);
		m_systemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_systemList.addListSelectionListener(new ListSelHandler());
		m_SearchButton = new JButton(SEARCHTEXT);
		m_SearchButton.addActionListener(new SearchActionListener());

		IconTable iconTab = IconTable.getIconTable();
		ImageIcon[] images;
		images = new ImageIcon[imgNames.length];
		for (int i = 0; i < imgNames.length; i++) {
			images[i] = iconTab.getImageIcon(imgNames[i]);
		}
		m_blinkPanel = new BlinkPanel();
		m_blinkPanel.setStaticImage(images[0]);
		m_blinkPanel.showStaticImage();
		// initialize status panel images and msgs
		m_blinkPanel.setStatusMsg(images, "");
		m_blinkPanel.disableMouseClick();

		// While a search runs, the blink panel cycles through all four icons every 250
		// milliseconds; when the search stops, it returns to the first icon as a still image.
		m_blinkPanel.enableContinuousBlinking();
		m_blinkPanel.setPanelAlignment(BlinkPanel.PANEL_CENTER);
		m_blinkPanel.setBlinkFrequency(250);
		m_blinkPanel.setBackgroundColor(getBackground());

		// Restoring the list here means the saved systems start being probed while the page is
		// still being built.
		readSysVector();
	}

	protected Component layoutComponents()
	{
		// init must run first, since the layout below places the components it creates.
		init();

		InfoPanel infoPanel =  new InfoPanel(GuiUtil.getLocalString("configwizard.selectsys.helptext"));
		infoPanel.setBorder(BorderFactory.createEtchedBorder());

		InsetPanel contentPanel = new InsetPanel(25, 5, 5, 25);
		contentPanel.setLayout(new BorderLayout());

		contentPanel.add("North", m_sysLabel);

		InsetPanel sysPanel = new InsetPanel(5, 5, 0, 0);
		sysPanel.setLayout(new BorderLayout());
		sysPanel.add("Center", m_systemField);

		contentPanel.add("Center", sysPanel);

		InsetPanel panel1 = new InsetPanel(0, 0, 0, 25);
		BorderLayout borderLayout1 = new BorderLayout();
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(0);
		panel1.setLayout(borderLayout1);

		panel1.add("East", m_SearchButton);

		InsetPanel contentPanel1 = new InsetPanel(25, 5, 5, 25);
		contentPanel1.setLayout(new BorderLayout());

		contentPanel1.add("North", m_sysAvailLabel);

		InsetPanel sysListPanel = new InsetPanel(5, 5, 0, 0);
		sysListPanel.setLayout(new BorderLayout());
		sysListPanel.add("Center", new JScrollPane(m_systemList));
		contentPanel1.add("Center", sysListPanel);
		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayout(2, 1));
		panel2.add(m_searchLabel1);
		panel2.add(m_searchLabel2);
		InsetPanel panel3 = new InsetPanel(0, 25, 0, 0);
		panel3.setLayout(new BorderLayout());
		panel3.add("North", panel2);
		panel3.add("Center", m_blinkPanel);
		InsetPanel panel5 = new InsetPanel(0, 25, 5, 15);
		panel5.setLayout(new BorderLayout());
		panel5.add("North", m_SearchButton);
		panel5.add("Center", panel3);
		InsetPanel panel4 = new InsetPanel(5, 0, 5, 0);
		panel4.setLayout(new BorderLayout());
		panel4.add("North", contentPanel);
		panel4.add("Center", contentPanel1);
		InsetPanel panel6 = new InsetPanel(0, 0, 0, 0);
		panel6.setLayout(new BorderLayout());
		panel6.add("Center", panel4);
		panel6.add("East", panel5);
		JPanel formPanel1 = new JPanel();
		formPanel1.setLayout(new BorderLayout());
		formPanel1.add("North", infoPanel);
		formPanel1.add("Center", panel6);

		InsetPanel baseContentPanel = new InsetPanel(5,5,5,5);
		baseContentPanel.setLayout(new BorderLayout());
		baseContentPanel.add("Center",formPanel1);

		return baseContentPanel;
	}

	//
	// Overridden methods of WizardPage interface
	//

	public boolean showing()
	{
		super.showing();
		// A blank field keeps Next disabled on entry; a non-blank field leaves Next as the base
		// class set it.
		if (m_systemField.getText().trim().length() == 0) {
			m_parentHandle.getControlBar().getNextButton().setEnabled(false);
		}
		m_systemField.requestFocus();
		return true;
	}

	public boolean hiding()
	{
		super.hiding();
		if (m_systemField.getText().trim().length() == 0) {
			m_parentHandle.getControlBar().getNextButton().setEnabled(false);
			return false;
		} else {
			m_selectedSystem = m_systemField.getText();
			try {
				// Leaving the page is refused, by returning false, when the field is blank or the
				// name can't be used. Otherwise the name is resolved to an address and back to a
				// host name, so typing an address lists the machine by name. A failed setSystem
				// (IOException) and a failed lookup both show the same error naming the typed
				// text.
				m_ceCmdIO.setSystem(m_selectedSystem);
				String requestSys = InetAddress.getByName(m_selectedSystem).getHostAddress();
				String resolvedSys = InetAddress.getByName(requestSys).getHostName();
				addElementToList(resolvedSys);
			} catch (UnknownHostException ue) {
				showErrDialog(m_selectedSystem);
				return false;
			} catch (IOException ioe) {
				showErrDialog(m_selectedSystem);
				return false;
			}
		}
		writeSysVector();
		return true;
	}
	/**
	 * Show an error dialog for the given system.
	 */
	public void showErrDialog(String sysName)
	{
		DialogBox.showError(this, GuiUtil.getErrorString("63",
		                    new Object[] { sysName }),
		                    GuiUtil.getLocalString("err.title"));
	}

	/**
	 * Return if the cancel button was pressed
	 *
	 * @return boolean - true, if cancel button was pressed
	 */
	public boolean isCancelled()
	{
		return m_bCancelled;
	}

	/**
	 * Handle the Cancel button clicked.
	 */
	public void actOnCancel()
	{
		// The list is saved before cancelling so systems found on this visit are still there on
		// the next run.
		writeSysVector();
		m_bCancelled = true;
		super.actOnCancel();
	}

	public void actOnFinish()
	{
		super.actOnFinish();
		// Cleared after the base finish handling, so a finished wizard reports not cancelled even
		// if cancel ran earlier.
		m_bCancelled = false;
	}

	/**
	 * Handle the Help button clicked.
	 */
	public void actOnHelp()
	{

	}

	public void actOnFocus()
	{
		m_systemField.requestFocus();
	}

	/**
	 * accessor for the selected system
	 * @return String    selected system
	 */
	public String getSelectedSystem()
	{
		return m_selectedSystem;
	}
	/**
	 * method to add the passed sysName to the List
	 * @param sysName	system name
	 */
	public void addElementToList(String sysName)
	{
		// Only the part before the first dot is kept, e.g. "node1.example.com" becomes "node1";
		// dotted numeric addresses are kept whole.
		int index = sysName.indexOf(".");
		if (index != -1 && !sysName.matches("[0-9.]+")) {
			sysName = sysName.substring(0,index);
		}
		// Duplicates are found case-insensitively, so "NODE1" is not added when "node1" is already
		// listed.
		boolean addStatus = true;
		for (int i = 0; i < m_sysListModel.size(); i++) {
			if (sysName.equalsIgnoreCase((String)m_sysListModel.elementAt(i))) {
				addStatus = false;
				break;
			}
		}
		if (addStatus) {
			m_sysListModel.addElement(sysName);
		}
	}
	public void writeSysVector()
	{
		try {
			// The path is the preferences directory plus the platform separator plus
			// SERIALIZE_FILENAME. The model is written as one serialized object, and any
			// IOException, e.g. from an unwritable directory, goes to Bug.fail.
			String filename = PlatformSpec.getPrefsDirectory() +
			                  System.getProperty("file.separator");
			FileOutputStream ofile = new FileOutputStream(filename + SERIALIZE_FILENAME);
			ObjectOutputStream ostream = new ObjectOutputStream(ofile);
			if (ostream != null) {
				ostream.writeObject(m_sysListModel);
				ostream.flush();
				ostream.close();
				ofile.close();
			}
		} catch (IOException ioe) {
			Bug.fail(ioe.getMessage());
		}
	}
	public void readSysVector()
	{
		try {
			String filename = PlatformSpec.getPrefsDirectory() +
			                  System.getProperty("file.separator");
			FileInputStream ifile = new FileInputStream(filename + SERIALIZE_FILENAME);
			ObjectInputStream istream = new ObjectInputStream(ifile);
			DefaultListModel l = null;
			if (istream != null) {
				l = (DefaultListModel) istream.readObject();
				istream.close();
				ifile.close();
			}
			// The model is cleared and not refilled directly. Each saved name gets a background
			// Connector with id -1 and no notifier, and only names whose command server answers
			// are added back, in whatever order the probes finish. A missing file throws at the
			// open, before the model is touched.
			m_sysListModel.removeAllElements();
			for (int i = 0; i < l.size(); i++) {
				String sysname = (String)l.elementAt(i);
				Connector conn = new Connector(sysname,-1,null);
				conn.setPriority(Thread.MIN_PRIORITY);
				conn.start();
			}
		} catch (IOException ioe) {
			Bug.fail(ioe.getMessage());
		} catch (ClassNotFoundException ce) {
			Bug.fail(ce.getMessage());
		}
	}
	//inner class for listing item selection.
	/**
	* <p>
	* Sets the system name when the item from the available system list is
	* selected.The system name will be continuously filled in to the m_systemField
	* text field.
	* </p>
	*/
	class ListSelHandler implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent lse)
		{
			// An empty model is ignored. Otherwise a selection copies the name into the text field
			// and enables Next, and a cleared selection empties the field and disables Next.
			JList list = (JList)lse.getSource();
			if (list.getModel().getSize() == 0)
				return;
			m_selectedSystem = (String)list.getSelectedValue();
			if (null == m_selectedSystem) {
				m_systemField.setText("");
				m_parentHandle.getControlBar().getNextButton().setEnabled(false);
			} else {
				m_systemField.setText(m_selectedSystem);
				m_parentHandle.getControlBar().getNextButton().setEnabled(true);
			}
		}

		public void mouseClicked(MouseEvent me)
		{
			if (me.getClickCount() == 2) {
				try {
					m_parentHandle.nextPage();
				} catch (Exception ex) {
					//do nothing
				}
			}
		}
	}
	private boolean isWindows()
	{
		// Windows is detected by a case-insensitive search for "WINDOW" in the local OS name.
		if (-1 == PlatformSpec.LOCAL_SYS_OSNAME.toUpperCase().indexOf("WINDOW")) {
			return false;
		} else {
			return true;
		}
	}
	//inner class for performing search operation of client systems
	class SearchActionListener implements ActionListener, IConnectorNotifier
	{
		/**
		 * Counters shared between the search thread and done(). The value 512 is a sentinel
		 * meaning the current batch is finished, so the initial value means nothing is waiting.
		 * m_Total_Callback_Count counts every callback against THREAD_UPPER_LIMIT.
		 */
		private int m_Callback_Count = 512;
		private int m_Total_Callback_Count = 0;
		private int MAX_THREADS = 50;
		private int THREAD_UPPER_LIMIT = 254;
		/**
		 * Holds this listener so the anonymous Runnable can pass it to each Connector as the
		 * notifier.
		 */
		private Object m_SelfReference = null;


		SearchActionListener() { m_SelfReference = this; }
		/**
		 * Performs the search socket connections to all possible
		 * hosts of the form xxx.xxx.xxx.0 to xxx.xxx.xxx.253
		 */
		public void actionPerformed(ActionEvent ae)
		{
			if (!isWindows()) {

			// On non-Windows hosts a separate thread runs the subnet scan, so the event thread is
			// not held while it waits for batches.
			Thread searcher = new Thread(new Runnable()
			{
				public void run()
				{
					m_SearchButton.setEnabled(false);

					m_blinkPanel.blinkStatusMsg();

					m_Callback_Count 		= 0;
					m_Total_Callback_Count 	= 0;
					String ipAddr			= null;
					String ipAddrPrefix		= null;
					try {
						ipAddr = InetAddress.getLocalHost().getHostAddress();
						ipAddrPrefix = ipAddr.substring(0,(ipAddr.lastIndexOf('.')+1));
					} catch ( UnknownHostException e ) {

					}

					// Hosts .0 to .253 are probed in batches of MAX_THREADS: i takes 0, 50, ...,
					// 250, and the inner bound j < 254 makes the last batch .250 to .253. That is
					// 254 probes in all, matching THREAD_UPPER_LIMIT.
					for (int i = 0; i <= THREAD_UPPER_LIMIT; i+= MAX_THREADS) {

						// throttle the creation of threads, one batch at a time.
						for (int j=i; ((j < (i+MAX_THREADS)) && (j<THREAD_UPPER_LIMIT)); j++ ) {
							ipAddr = ipAddrPrefix + Integer.toString(j);
							Connector conn = new Connector(ipAddr,j,(IConnectorNotifier)m_SelfReference);
							conn.setPriority(Thread.MIN_PRIORITY);
							conn.start();
						}

						// Polls every two seconds until done() marks the batch complete with the
						// 512 sentinel or the total reaches the limit. The counter goes back to 0
						// before the next batch starts.
						while((m_Callback_Count != 512) && (m_Total_Callback_Count < THREAD_UPPER_LIMIT)) {
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {

							}
						}

						m_Callback_Count = 0;

					}
				}
			});

			searcher.start();

			} else {
				// On Windows the domain host list is fetched with "net view" on the calling
				// thread, then one Connector per host is started with no batching.
				Connector conn;
				Vector  hostsVect;
				int id;

				m_SearchButton.setEnabled(false);
				m_blinkPanel.blinkStatusMsg();

				// fetch the list of systems from nt domain
				hostsVect = doWindowsDomainSearch();
				if (hostsVect == null || hostsVect.isEmpty()) {
					// nothing to connect to, so no callback will end the search
					m_SearchButton.setEnabled(true);
					m_blinkPanel.stopBlinking();
					m_blinkPanel.showStaticImage();
					return;
				}
				id = 1;
				for (int i=0; i < hostsVect.size(); i++) {
					conn = new Connector((String)hostsVect.elementAt(i), id, this );
					// After the loop THREAD_UPPER_LIMIT equals the number of hosts, e.g. 3 for
					// three hosts with ids 1 to 3, so done() ends the search after the third
					// callback.
					THREAD_UPPER_LIMIT = id;
					id++;
					conn.setPriority(Thread.MIN_PRIORITY);
					conn.start();
				}

				return;
			}

		}
		/**
		 * This method gets called after each connector thread is completed, whether successful or not.
		 */
		public synchronized void done(int id)
		{
			// Synchronized because the Connector threads of a search call it concurrently. Fifty
			// callbacks in a batch set the 512 sentinel. When the total reaches THREAD_UPPER_LIMIT
			// the search ends: Search is re-enabled, both counters return to their idle values,
			// and the animation stops on the still image.
			m_Callback_Count ++;
			m_Total_Callback_Count ++;

			if ( m_Callback_Count >= MAX_THREADS ) {
				m_Callback_Count = 512; // mark the batch complete so that the wait loop will break
			}

			if ( m_Total_Callback_Count >= THREAD_UPPER_LIMIT) {
				m_SearchButton.setEnabled(true);

				m_Total_Callback_Count = 0;
				m_Callback_Count = 512;

				m_blinkPanel.stopBlinking();
				m_blinkPanel.showStaticImage();
			}
		}
	}

	class SysKeyListener implements KeyListener
	{
		public void keyPressed(KeyEvent e)
		{
		}


		public void keyReleased(KeyEvent e)
		{

			// Escape clicks the wizard's Cancel button and Enter calls the wizard handle's
			// doClick. After either key, Next is enabled only when the trimmed text is non-empty.
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				m_parentHandle.getControlBar().getCancelButton().doClick();
			} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				m_parentHandle.doClick();
			}
			String name = (new String(m_systemField.getText())).trim();
			if (name.length() == 0) {
				m_parentHandle.getControlBar().getNextButton().setEnabled(false);
			} else {
				m_parentHandle.getControlBar().getNextButton().setEnabled(true);
			}
		}


		public void keyTyped(KeyEvent e)
		{
		}
	}

	/**
	 * Probes one host on its own thread. The ID is only passed back to the notifier, and a null
	 * notifier, as readSysVector uses, means no callback.
	 */
	class Connector extends Thread
	{
		String 				m_IP 	= null;
		int 				m_ID 	= 0;
		IConnectorNotifier	m_Conn 	= null;

		Connector(String IP, int ID, IConnectorNotifier conn)
		{
			if ( IP == null )
			    throw new IllegalArgumentException("IP Address cannot be null");

			m_IP 	= IP;
			m_ID 	= ID;
			m_Conn 	= conn;

		}

		public void run()
		{
			String 	resolvedSysName = null;
			Socket 	s 				= null;

			//a reachable command server adds the system to the list;
			//the listener is notified in every case
			try {
				// The reverse lookup happens before the connect, so the list gets the resolved
				// host name, shortened by addElementToList, not the address probed.
				resolvedSysName  = InetAddress.getByName( m_IP ).getHostName();
				s = new Socket( m_IP, CMDSERVER_PORT);
			    addElementToList(resolvedSysName);
				try {
					// A failure to close the socket is ignored; the host was already added.
					s.close();
				} catch ( IOException ee) {
				}
			} catch ( UnknownHostException e) {
				if ( m_Conn != null ) {
					m_Conn.done( m_ID );
				}
				return;
			} catch ( IOException e) {
				if ( m_Conn != null ) {
					m_Conn.done( m_ID );
				}
				return;
			}
			if ( m_Conn != null ) {
				m_Conn.done( m_ID );
			}
		}
	}

	interface IConnectorNotifier {
		public void done(int id);
	};

	// Windows get hosts using domain
	private Vector doWindowsDomainSearch()
	{
		// Runs "net view" and reads all of its standard output into one buffer. It returns null
		// when the command can't start, reading fails, or there is no output. Otherwise it returns
		// a Vector of host names, possibly empty.
		String			in;
		Process			proc;
		BufferedReader	stdInput;
        String			command;
        Vector			vect;
        StringBuffer	ubuffer;

        in = null;
        command = "net view";
        proc = null;
        try {
        	proc = Runtime.getRuntime().exec(command);
		} catch (IOException e) {
        	return null;
        }
        in = null;
        ubuffer = new StringBuffer();
        stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
        if (stdInput ==  null) {
	        return null;
		}
		try {
			while ((in = stdInput.readLine()) != null) {
		    	ubuffer.append(in);
		        ubuffer.append(System.getProperty("line.separator"));
	    	}
		} catch (Exception e) {
			   if (PseudoLogger.isDebug())
			       System.out.println(e + " getting cmd result");
					   return null;
		}
	    if (ubuffer.length() > 0) {
	    	String result = ubuffer.toString();

			//collect the host names, which are the tokens starting with two backslashes
			vect = new Vector();
	        if (result != null) {
	        	StringTokenizer st = new StringTokenizer(result);
	            while (st.hasMoreElements()) {
	            	String v = st.nextToken();
	                // A token such as \\HOSTA yields HOSTA; every other word of the output is
	                // skipped.
	                if ((v != null) && (v.startsWith("\\\\")))
	                	vect.addElement(v.substring(2));
				}
			}

		} else {
	        return null;
	    }
	    return vect;
	}
}

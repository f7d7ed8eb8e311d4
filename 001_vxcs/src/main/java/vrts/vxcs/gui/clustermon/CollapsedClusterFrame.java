package vrts.vxcs.gui.clustermon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;

import vrts.vxcs.gui.help.AboutBox;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.prefs.PrefsFrame;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.gui.widgets.ImageButton;
import vrts.vxcs.prime.cluster.ClusterExistsException;
import vrts.vxcs.prime.cluster.ClusterPrefs;
import vrts.vxcs.util.PseudoLogger;

public class CollapsedClusterFrame extends JFrame implements IUpdatePrefs {
    private VCSTitlePanel titlePanel1 = new VCSTitlePanel();
    private VCSTitlePanel titlePanel2 = new VCSTitlePanel();
    private JPanel panelContainer = new JPanel();
    private JPanel totalContainer = new JPanel();
    public JScrollPane scroll = null;
    public JScrollPane totalScroll = null;
    private boolean paused = false;
    private static int breakvalue = 0;
    private JMenuBar mb = null;
    private JMenuItem jmiexpand = null;
    private JMenuItem jmicollapse = null;
    private JMenuItem jmidelclus = null;
    private JMenuItem jmipause = null;
    private JMenuItem jmiplay = null;
    private JMenuItem jmilogin = null;
    private JMenuItem jmilogout = null;
    private JMenuItem jmiexplore = null;
    private JMenuItem jmi = null;
    private ClusterMon mon = null;
    private JToolBar toolbar = null;
    JViewport view = new JViewport();
    private ActionListener toolbarActionListener = new ToolbarActionListener();
    private Component firstComp = null;
    AbstractClusterPanel selectedPanel = null;
    private boolean showing = true;
    private boolean clusterPresent = false;
    private JButton newClusButton = null;
    private JButton expandButton = null;
    private JButton collapseButton = null;
    private JButton pauseButton = null;
    private JButton playButton = null;
    private JButton loginButton = null;
    private JButton deleteButton = null;
    private JButton explorerButton = null;
    private JButton moveUpButton = null;
    private JButton moveDownButton = null;
    private JButton helpButton = null;
    private ScrollThread thread = null;
    private ExpandedClusterFrame expandedClusterFrame = null;
    private int savei = 0;
    Vector panelVector = null;
    Vector breakVector = new Vector();
    JScrollBar totalBar = null;
    int maxBarSize = 0;
    int paneHt = 0;
    int paneWd = 0;
    public static String TOOL_EXPAND = "expand";
    public static String TOOL_COLLAPSE = "collapse";
    public static String TOOL_PAUSE = "stop";
    public static String TOOL_PLAY = "start";
    public static String TOOL_LOGIN = "login";
    public static String TOOL_EXPLORER = "explorer";
    public static String TOOL_DELETE = "delclus";
    public static String TOOL_NEWCLUS = "newclus";
    public static String TOOL_HELP = "help";
    public static String TOOL_SIMULATOR = "vcssimulator";
    public static String TOOL_MOVECLUSUP = "moveup";
    public static String TOOL_MOVECLUSDOWN = "movedown";
    public static int MOVECLUSUP = 0;
    public static int MOVECLUSDOWN = 1;
    private boolean startFromExpanded = false;
    private final String menuExpand = GuiUtil.getClusterFrameStringLabel(TOOL_EXPAND);
    private final String menuCollapse = GuiUtil.getClusterFrameStringLabel(TOOL_COLLAPSE);
    private final String menuPlay = GuiUtil.getClusterFrameStringLabel(TOOL_PLAY);
    private final String menuPause = GuiUtil.getClusterFrameStringLabel(TOOL_PAUSE);
    private final String menuLogin = GuiUtil.getClusterFrameStringLabel(TOOL_LOGIN);
    private final String menuLogout = GuiUtil.getClusterFrameStringLabel("logout");
    private final String menuExplore = GuiUtil.getClusterFrameStringLabel(TOOL_EXPLORER);
    private final String menuDelete = GuiUtil.getClusterFrameStringLabel(TOOL_DELETE);
    AbstractAction helpAction = new AbstractAction(GuiUtil.getClusterFrameStringLabel("contents")) { 
        public void actionPerformed(ActionEvent actionevent) {
	    JavaHelpUtils.showHelpFrame("helpfile.clustermonitor.html");
	}
    };

    public CollapsedClusterFrame(Vector panelvector, ClusterMon clustermon) {
        super(GuiUtil.getLocalString("cluster.title"));
	String s = Prefs.getPrefs().getPref("clustermonexpanded");
	boolean flag = true;
	// If the preference is missing, flag stays true. Any value other than "true" reads as false.
	if(s != null)
	  flag = new Boolean(s).booleanValue();
	startFromExpanded = flag;
	mon = clustermon;
	panelVector = panelvector;
	try {
	  if(panelvector.size() != 0)
	    clusterPresent = true;
	  GuiUtil.setVCSFrameIcon(this);
          Prefs.getPrefs().register(this);
	  PrefsFrame.initPrefsFrame();
          updateIconFontSize();
	  addWindowListener(new WindowAdapter() { 
		public void windowClosing(WindowEvent event) {
		  shutdown();
		}
	    });
	  showAll();
	  if(panelvector.size() != 0)
	    setToolbarAndMenuOptions(new boolean[] {
		false, true, false, false, true, false, false
	    });
	  if(panelvector.size() != 0) {
	    // The sizes and breaks are read only after showAll has packed the frame, so totalScroll
	    // and totalBar are set by then.
	    paneHt = totalScroll.getHeight();
	    paneWd = totalScroll.getWidth();
	    calculateBreaks();
	    paused = false;
	  }
          setResizable(false);
	  // A saved "clustermonexpanded" preference, which defaults to true, opens straight into the
	  // expanded frame. The expand action is sent through the listener as a menu-label command.
	  if(flag && !panelvector.isEmpty())
	    toolbarActionListener.actionPerformed(new ActionEvent(menuExpand, 0, menuExpand));
	  else {
            setVisible(true);
	    if(panelVector.size() == 1) 
	        stopScrollingForSinglePanel(); 
	    else
		moveFromStart();
	  }
          // Close operation 0 does nothing on its own. Closing goes through shutdown from the
          // window listener, so the preferences and cluster configs get saved first.
          setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}
	catch(Exception exception) {
	  exception.printStackTrace();
	}
    }

    /**
     * This does nothing while the frame is off screen. Otherwise the bar is pinned to the only
     * panel's position and the panel is shown selected with no border, because one panel has
     * nothing to scroll through.
     */
    private void stopScrollingForSinglePanel() {
        if(!isShowing())
	  return;
	AbstractClusterPanel abstractclusterpanel = (AbstractClusterPanel)panelVector.get(0);
	totalBar.setValue(abstractclusterpanel.getScrollPosition());
	stopMovementForced(abstractclusterpanel);
	abstractclusterpanel.setBorder(BorderFactory.createEmptyBorder());
	boolean flag = true;
	if(abstractclusterpanel.isLoggedIn())
	  flag = false;
	setToolbarAndMenuOptions(new boolean[] {
	    false, true, false, false, false, flag, false 
	});
    }

    private void showAll() {
	getContentPane().removeAll();
	totalContainer.removeAll();
	panelContainer.removeAll();
	if(mb == null)
	  createMenubar();
	setJMenuBar(mb);
	if(toolbar == null)
	  createToolbar();
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(toolbar, "North");
	// With no clusters, only the toolbar and the title show. The width comes from the dialog size
	// strings, chosen by icon size. If that lookup or the number parse fails, the packed width is
	// kept.
	if(panelVector.size() == 0) {
	  getContentPane().add(titlePanel1, "Center");
	  pack();
	  Dimension dimension = getSize();
	  try {
	    if((Prefs.getPrefs().getPrefIconSize()).equals("24"))
	      dimension.width = Integer.parseInt((GuiUtil.getdialogSizeString("clustermon.orig.big.width")).trim());
	    else
	      dimension.width = Integer.parseInt((GuiUtil.getdialogSizeString("clustermon.orig.width")).trim());
	    setSize(dimension);
	  } catch (Exception e) {}
	  setToolbarAndMenuOptions(new boolean[] {
	      false, false, false, false, false, false, false
	  });
	  return;
	}
        totalContainer.setLayout(new BoxLayout(totalContainer, BoxLayout.Y_AXIS));
	panelContainer.setLayout(new BoxLayout(panelContainer, BoxLayout.Y_AXIS));
	scroll = new JScrollPane(panelContainer);
	view.setView(totalContainer);
        // Scroll mode 0 is the viewport's simple mode.
        view.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
	totalScroll = new JScrollPane();
	totalScroll.setViewport(view);
	scroll.setBorder(BorderFactory.createEmptyBorder());
	getContentPane().add(totalScroll, "Center");
	int i = 0;
	int j = 0;
	// This finds the widest panel's preferred size and remembers its index in savei. Every panel
	// is then forced to that size, so each one takes exactly one break of scroll space.
	for(int k = 0; k < panelVector.size(); k++) {
	  int l = (int)((JPanel)panelVector.get(k)).getPreferredSize().getWidth();
	  int i1 = (int)((JPanel)panelVector.get(k)).getPreferredSize().getHeight();
	  if(i < l) {
	    savei = k;
	    i = l;
	    j = i1;
	  }
	}
        for(int l = 0; l < panelVector.size(); l++)
	  ((JPanel)panelVector.get(l)).setPreferredSize(new Dimension(i, j));
	titlePanel1.setPreferredSize(((JPanel)panelVector.get(savei)).getPreferredSize());
	titlePanel2.setPreferredSize(((JPanel)panelVector.get(savei)).getPreferredSize());
	// The layout is titlePanel1, then the cluster panels, then titlePanel2, inside a viewport
	// whose scroll bars are sized to zero. The frame shows one panel-sized window that the scroll
	// thread moves through.
	panelContainer.add(titlePanel1);
	totalContainer.add(panelContainer);
	for(int i1 = 0; i1 < panelVector.size(); i1++) {
	  JPanel jpanel = (JPanel)panelVector.elementAt(i1);
	  panelContainer.add(jpanel);
	}

	totalContainer.add(titlePanel2);
	totalBar = totalScroll.getVerticalScrollBar();
	totalBar.setMaximumSize(new Dimension(0, 0));
	totalBar.setPreferredSize(new Dimension(0, 0));
	JScrollBar jscrollbar = totalScroll.getHorizontalScrollBar();
	jscrollbar.setMaximumSize(new Dimension(0, 0));
	jscrollbar.setPreferredSize(new Dimension(0, 0));
        view.setPreferredSize(((JPanel)panelVector.get(savei)).getPreferredSize());
	pack();
        enableUpDown();
    }

    /**
     * Unlike moveFromStart, this resumes the existing thread without calling start. It relies on
     * moveFromStart having started the thread earlier.
     */
    public void move() {
	if(panelVector.isEmpty()) 
	  return;
	paused = false;
	if(thread == null) {
	  thread = new ScrollThread(this);
	}
	thread.setRunning(true);
	if(pauseButton != null) {
	  jmipause.setEnabled(true);
          pauseButton.setEnabled(true);
	  jmiplay.setEnabled(false);
          playButton.setEnabled(false);
	}
    }

    public void moveFromStart() {
	if(panelVector.isEmpty()) 
	  return;
	try {
	  // Any running scroll thread is stopped and joined before a new one starts. Two threads must
	  // never drive the same scroll bar.
	  if(thread != null) {
	    thread.killThread();
	    thread.join();
            thread = null;
	  }
	  thread = new ScrollThread(this);
	    thread.setRunning(true);
	  thread.start();
	  if(pauseButton != null) {
	    jmipause.setEnabled(true);
             pauseButton.setEnabled(true);
	    jmiplay.setEnabled(false);
             playButton.setEnabled(false);
	  }
	  paused = false;
	}
	catch(Exception exception) {
	  exception.printStackTrace();
	}
    }

    public void stopMovement(AbstractClusterPanel abstractclusterpanel) {
        if(pauseButton != null) {
          jmipause.setEnabled(false);
	  pauseButton.setEnabled(false);
	  jmiplay.setEnabled(true);
	  playButton.setEnabled(true);
	}
	paused = true;
	if(thread != null) {
	  if(abstractclusterpanel != null) {
	    setSelectedPanel(abstractclusterpanel);
	      // The thread is told where to stop before it is halted, so it can settle on the selected
	      // panel. stopMovementForced uses the forced setter instead, and it selects the panel
	      // even when there is no thread.
	      thread.setScrollPosition(abstractclusterpanel.getScrollPosition());
	  }
	  thread.setRunning(false);
	}
    }

    public void stopMovementForced(AbstractClusterPanel abstractclusterpanel) {
        if(pauseButton != null) {
          jmipause.setEnabled(false);
	  pauseButton.setEnabled(false);
	  jmiplay.setEnabled(true);
	  playButton.setEnabled(true);
	}
	paused = true;
	if(abstractclusterpanel != null) 
	  setSelectedPanel(abstractclusterpanel);
	if(thread != null) {
	  if(abstractclusterpanel != null)
	    thread.setScrollPositionForced(abstractclusterpanel.getScrollPosition());
	  thread.setRunning(false);
	}
    }

    protected Point getConfXY() {
        Point point = null;
	Dimension dimension = getToolkit().getScreenSize();
	if(isShowing()) {
	  Point point1 = getLocationOnScreen();
	  Dimension dimension1 = getSize();
	  point = new Point(point1.x, point1.y + dimension1.height + 10);
	}
	else
        if(panelVector.size() != 0) {
	  Point point2 = null;
	  if((selectedPanel != null) && (selectedPanel.isShowing())) {
	    point2 = selectedPanel.getLocationOnScreen();
	  }
	  else {
	    point2 = getLocation();
	  }
	  point = new Point(point2.x, point2.y + 40);
	}
	else
	  point = new Point((int)expandedClusterFrame.getLocation().getX(), (int)(expandedClusterFrame.getLocation().getY() + expandedClusterFrame.getHeight() + 20D));
	// A point off screen is moved back. x drops to 0, and y goes to 200 when it is negative or
	// less than 50 pixels above the bottom.
	if(point.x < 0 || point.x > dimension.width)
	  point.x = 0;
	if(point.y < 0 || point.y + 50 > dimension.height)
	  point.y = 200;
	return point;
    }

    private void createToolbar() {
        toolbar = new JToolBar();
	toolbar.setRequestFocusEnabled(false);
        toolbar.setFloatable(false);
        toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));
	toolbar.setBorder(BorderFactory.createEtchedBorder());
	expandButton = createToolbarBtn(TOOL_EXPAND);
        expandButton.setRequestFocusEnabled(false);
        expandButton.setVerifyInputWhenFocusTarget(false);
	collapseButton = createToolbarBtn(TOOL_COLLAPSE);
	pauseButton = createToolbarBtn(TOOL_PAUSE);
	playButton = createToolbarBtn(TOOL_PLAY);
	loginButton = createToolbarBtn(TOOL_LOGIN);
	explorerButton = createToolbarBtn(TOOL_EXPLORER);
	deleteButton = createToolbarBtn(TOOL_DELETE);
	newClusButton = createToolbarBtn(TOOL_NEWCLUS);
	helpButton = createToolbarBtn(TOOL_HELP);
        moveUpButton = createToolbarBtn(TOOL_MOVECLUSUP);
	moveDownButton = createToolbarBtn(TOOL_MOVECLUSDOWN);
	toolbar.add(newClusButton);
	newClusButton.setBorder(BorderFactory.createEmptyBorder());
        toolbar.add(deleteButton);
	deleteButton.setBorder(BorderFactory.createEmptyBorder());
	toolbar.addSeparator();
	toolbar.add(expandButton);
	expandButton.setBorder(BorderFactory.createEmptyBorder());
	toolbar.add(collapseButton);
	collapseButton.setBorder(BorderFactory.createEmptyBorder());
	toolbar.addSeparator();
	toolbar.add(pauseButton);
	pauseButton.setBorder(BorderFactory.createEmptyBorder());
	toolbar.add(playButton);
	playButton.setBorder(BorderFactory.createEmptyBorder());
        toolbar.addSeparator();
	toolbar.add(loginButton);
	loginButton.setBorder(BorderFactory.createEmptyBorder());
        toolbar.add(explorerButton);
	explorerButton.setBorder(BorderFactory.createEmptyBorder());
        toolbar.addSeparator();
	toolbar.add(moveUpButton);
	moveUpButton.setBorder(BorderFactory.createEmptyBorder());
        toolbar.add(moveDownButton);
	moveDownButton.setBorder(BorderFactory.createEmptyBorder());
        toolbar.addSeparator();
	toolbar.add(helpButton);
	helpButton.setBorder(BorderFactory.createEmptyBorder());
	toolbar.setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    public JButton createToolbarBtn(String s) {
        ImageButton imagebutton = new ImageButton(GuiUtil.getClusterFrameString(s + "Image"));
	imagebutton.setRequestFocusEnabled(false);
	imagebutton.setToolTipText(GuiUtil.getClusterFrameString(s + "ToolTip"));
	imagebutton.setActionCommand(s);
	imagebutton.addActionListener(toolbarActionListener);
	return imagebutton;
    }

    /**
     * This rebuilds the collapsed frame from the toolbar, menu bar and container that were lent to
     * the expanded frame, at the expanded frame's location. The expanded frame is then hidden and
     * scrolling restarts.
     */
    private void toolbarCollapseAction() {
        expandedClusterFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	collapseButton.setBorder(null);
	showing = true;
        setLocation(expandedClusterFrame.getLocation());
	setJMenuBar(mb);
	getContentPane().add(toolbar, "North");
	totalContainer.add(panelContainer);
	totalContainer.add(titlePanel2);
        if(totalScroll == null) {
	  totalScroll = new JScrollPane(totalContainer);
          if(!panelVector.isEmpty())
	    totalScroll.setPreferredSize(((AbstractClusterPanel)panelVector.get(0)).getSize());
        }
	else {
	  totalScroll.setViewportView(totalContainer);
          if(!panelVector.isEmpty())
	    totalScroll.setPreferredSize(((AbstractClusterPanel)panelVector.get(savei)).getSize());  
	}
	pack();
	if(selectedPanel != null)
	  selectedPanel.deselectPanel();
	setVisible(true);
	expandedClusterFrame.setVisible(false);
	expandedClusterFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	if(panelVector.size() == 1) {
	  stopScrollingForSinglePanel();
	  return;
	}
	else 
	if(!panelVector.isEmpty()) 
	  moveFromStart();
	setToolbarAndMenuOptions(new boolean[] {
	    false, true, false, false, true, false, false
	});
    }

    /**
     * This hands the shared toolbar, menu bar and scroll pane to the expanded frame and stops
     * scrolling. Play and pause are disabled, because the expanded view does not move.
     */
    private void toolbarExpandAction() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	expandButton.setBorder(null);
	showing = false;
	stopMovement(null);
        if(scroll == null)
	  scroll = new JScrollPane(panelContainer);
        else 
	  scroll.setViewportView(panelContainer);
        boolean flag = false;
	if(expandedClusterFrame == null) {
	  expandedClusterFrame = new ExpandedClusterFrame(toolbar, scroll, mb, getLocation());
            flag = true;
	}
	else 
	  expandedClusterFrame.setVals(toolbar, scroll, mb, getLocation());
	setToolbarAndMenuOptions(new boolean[] {
	    true, false, true, false, false, true, false
	});
	setVisible(false);
	setExpandedFrameSize();
	expandedClusterFrame.setVisible(true);
	if(selectedPanel == null) {
          if(!panelVector.isEmpty()) 
	    setSelectedPanel((AbstractClusterPanel)panelVector.get(0));
	}
	else 
        setSelectedPanel(selectedPanel);
	if(pauseButton != null) {
	  pauseButton.setEnabled(false);
          jmipause.setEnabled(false);
	  jmiplay.setEnabled(false);
	}
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void toolbarStartAction() {
	if(paused) {
	  paused = false;
	  setToolbarAndMenuOptions(new boolean[] {
	      false, true, false, false, true, false, false
	  });
	  move();
	} 
    }

    private void toolbarStopAction() {
	if(!paused) {
	  int i = thread.getScrollPosition();
          int j = 0;
	  // stop on the panel whose break lies closest to the current scroll position
	  for(j = 0; j < breakVector.size(); j++) {
	    if(((Integer)breakVector.get(j)).intValue() > i + breakvalue / 2 && j != 0) {
	      stopMovement((AbstractClusterPanel)panelVector.get(j - 1));
	      break;
	    } 
	      stopMovement((AbstractClusterPanel)panelVector.get(j));
	  }
	  panelSelectedActions();
	}
    }

    private void toolbarLoginAction() {
	if(selectedPanel != null)
	  selectedPanel.clickAction();
    }

    private void toolbarLogoutAction() {
        if(selectedPanel != null)
	  selectedPanel.logout();
    }

    private void toolbarExplorerAction() {
	if(selectedPanel != null)
	  selectedPanel.clickAction();
    }

    private void toolbarDeleteAction() {
	if(selectedPanel != null)
	  selectedPanel.deletePanel();
    }

    private void toolbarMoveUpAction() {
        if(selectedPanel != null) {
	  if(panelVector.indexOf(selectedPanel) > 0)
	      swapClusterPos(panelVector.indexOf(selectedPanel), MOVECLUSUP);
	  enableUpDown();
	}
    }

    private void toolbarMoveDownAction() {
        if(selectedPanel != null) {
	  if(panelVector.indexOf(selectedPanel) < panelVector.size() - 1) 
	   swapClusterPos(panelVector.indexOf(selectedPanel), MOVECLUSDOWN);
          enableUpDown();
	}

    }

    private void enableUpDown() {
	if(panelVector.size() == 0) {
	  moveUpButton.setEnabled(false);
	  moveDownButton.setEnabled(false);
	}
        else {
	  moveUpButton.setEnabled(true);
	  moveDownButton.setEnabled(true);
	  if(panelVector.indexOf(selectedPanel) == 0)
	      moveUpButton.setEnabled(false);
	  if(panelVector.indexOf(selectedPanel) == panelVector.size() - 1)
	      moveDownButton.setEnabled(false);
	}
    }

    private void swapClusterPos(int i, int j) {
        int k = 0;
	if(j == MOVECLUSUP) 
	  k = i - 1;
	else
	  k = i + 1;
	// The panel is moved in panelVector, then panelContainer is rebuilt with titlePanel1 first.
	// The container's order must always match the vector's order.
	Object obj = panelVector.remove(i);
        panelVector.add(k, obj);
	panelContainer.removeAll();
	panelContainer.add(titlePanel1);
	for(int l = 0; l < panelVector.size(); l++) {
	  panelContainer.add((ClusterPanel)panelVector.elementAt(l));
	  ((AbstractClusterPanel)panelVector.elementAt(l)).setScrollPosition(((Integer)breakVector.get(l)).intValue());
	}
	setSelectedPanel((AbstractClusterPanel)panelVector.elementAt(k));
        panelContainer.updateUI();
    }

    class ToolbarActionListener implements ActionListener {
        ToolbarActionListener() {
        }

	public void actionPerformed(ActionEvent actionevent) {
	    String s = actionevent.getActionCommand();
	    // Each command matches either the toolbar action string, ignoring case, or the exact
	    // localized menu label. The menu items use their labels as commands.
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_EXPAND) || s.equals(menuExpand))
	      toolbarExpandAction();
	    else
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_COLLAPSE) || s.equals(menuCollapse))
	      toolbarCollapseAction();
	    else
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_PLAY) || s.equals(menuPlay))
	      toolbarStartAction();
	    else
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_PAUSE) || s.equals(menuPause))
	      toolbarStopAction();
	    else
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_LOGIN) || s.equals(menuLogin))
	      toolbarLoginAction();
	    else
	    if(s.equals(menuLogout))
	      toolbarLogoutAction();
	    else
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_EXPLORER) || s.equals(menuExplore))
	      toolbarExplorerAction();
	    else
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_DELETE) || s.equals(menuDelete))
	      toolbarDeleteAction();
	    else
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_NEWCLUS))
	      addCluster(false);
	    else
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_HELP))
	      helpAction.actionPerformed(null);
	    else
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_MOVECLUSUP))
	      toolbarMoveUpAction();
	    else 
	    if(s.equalsIgnoreCase(CollapsedClusterFrame.TOOL_MOVECLUSDOWN))
	      toolbarMoveDownAction();
	}
    }

    private void createMenubar() {
	mb = new JMenuBar();
	mb.setBorder(BorderFactory.createEmptyBorder());
        mb.setRequestFocusEnabled(true);
	JMenu jmenu = new JMenu(GuiUtil.getClusterFrameStringLabel("file"));
        GuiUtil.setMnemonicAndShortcut(jmenu, "file", GuiUtil.getClusterFrameBundle());
	jmi = jmenu.add(new AbstractAction(GuiUtil.getClusterFrameStringLabel(TOOL_NEWCLUS)) {
	     public void actionPerformed(ActionEvent actionevent) {
	       addCluster(false);
	     }
	   });
	 GuiUtil.setMnemonicAndShortcut(jmi, TOOL_NEWCLUS, GuiUtil.getClusterFrameBundle());
	 jmi = jmenu.add(new AbstractAction(GuiUtil.getClusterFrameStringLabel(TOOL_SIMULATOR)) {
	     public void actionPerformed(ActionEvent actionevent) {
	       addCluster(true);
	     }
	   });
	 GuiUtil.setMnemonicAndShortcut(jmi, TOOL_SIMULATOR, GuiUtil.getClusterFrameBundle());
	 jmidelclus = jmenu.add(menuDelete);
         jmidelclus.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmidelclus, TOOL_DELETE, GuiUtil.getClusterFrameBundle());
	 jmenu.addSeparator();
	 jmilogin = jmenu.add(menuLogin);
         jmilogin.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmilogin, TOOL_LOGIN, GuiUtil.getClusterFrameBundle());
	 jmilogout = jmenu.add(menuLogout);
         jmilogout.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmilogout, "logout", GuiUtil.getClusterFrameBundle());
         jmenu.addSeparator();
	 jmi = jmenu.add(new AbstractAction(GuiUtil.getClusterFrameStringLabel("prefs")) {
	     public void actionPerformed(ActionEvent actionevent) {
	       PrefsFrame.getPrefsFrame().setLocation(getConfXY());
	       PrefsFrame.showPrefsFrame();
	     }
	   });
         GuiUtil.setMnemonicAndShortcut(jmi, "prefs", GuiUtil.getClusterFrameBundle());
	 jmenu.addSeparator();
	 jmi = jmenu.add(new AbstractAction(GuiUtil.getClusterFrameStringLabel("exit")) {
	     public void actionPerformed(ActionEvent actionevent) {
	       shutdown();
	     }
	   });
         GuiUtil.setMnemonicAndShortcut(jmi, "exit", GuiUtil.getClusterFrameBundle());
	 mb.add(jmenu);
         JMenu jmenu1 = new JMenu(GuiUtil.getClusterFrameStringLabel("view"));
         GuiUtil.setMnemonicAndShortcut(jmenu1, "view", GuiUtil.getClusterFrameBundle());
	 jmiexpand = jmenu1.add(menuExpand);
         jmiexpand.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmiexpand, TOOL_EXPAND, GuiUtil.getClusterFrameBundle());
	 jmicollapse = jmenu1.add(menuCollapse);
         jmicollapse.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmicollapse, TOOL_COLLAPSE, GuiUtil.getClusterFrameBundle());
	 jmiplay = jmenu1.add(menuPlay);
         jmiplay.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmiplay, TOOL_PLAY, GuiUtil.getClusterFrameBundle());
	 jmipause = jmenu1.add(menuPause);
         jmipause.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmipause, TOOL_PAUSE, GuiUtil.getClusterFrameBundle());
	 jmiexplore = jmenu1.add(menuExplore);
         jmiexplore.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmiexplore, TOOL_EXPLORER, GuiUtil.getClusterFrameBundle());
	 mb.add(jmenu1);
         JMenu jmenu3 = new JMenu(GuiUtil.getClusterFrameStringLabel("help"));
         GuiUtil.setMnemonicAndShortcut(jmenu3, "help", GuiUtil.getClusterFrameBundle());
         GuiUtil.setMnemonicAndShortcut(jmenu3.add(helpAction), "contents", GuiUtil.getClusterFrameBundle());
	 jmenu3.addSeparator();
	 jmi = jmenu3.add(new AbstractAction(GuiUtil.getClusterFrameStringLabel("about")) {
	     public void actionPerformed(ActionEvent actionevent) {
	       AboutBox.showBox(CollapsedClusterFrame.this);
	     }
	   });
         GuiUtil.setMnemonicAndShortcut(jmi, "about", GuiUtil.getClusterFrameBundle());
	 mb.add(jmenu3);
    }

    void saveClusterPrefs() {
	Vector vector = new Vector();
	for(int i = 0; i < panelVector.size(); i++) {
	  ClusterPanel clusterpanel = (ClusterPanel)panelVector.get(i);
	  vector.add(clusterpanel.getClusConnInfo());
	}
	// All stored clusters are cleared and added again in reverse panel order. An entry that
	// already exists is skipped and only logged when debugging.
	ClusterPrefs.getPrefs().deleteAllClusters();
	for(int j = vector.size() - 1; j >= 0; j--) {
	  ClusInfo clusinfo = (ClusInfo)vector.get(j);
	  ClusterPrefs clusterprefs = ClusterPrefs.getPrefs();
	  String s = clusinfo.host + ":" + clusinfo.port;					
	  try {
	    clusterprefs.addCluster(s, clusinfo.host, Integer.parseInt(clusinfo.port), Integer.parseInt(clusinfo.retries));
	    if(clusinfo.ablist != null)
	      clusterprefs.setClusterPref(s, "ablist", clusinfo.ablist);
	    if(clusinfo.lastbrokerIP != null)
	      clusterprefs.setClusterPref(s, "brokerip", clusinfo.lastbrokerIP);
	    if(clusinfo.lastDomainType != null)
	      clusterprefs.setClusterPref(s, "domaintype", clusinfo.lastDomainType);
	    if(clusinfo.lastLoggedUser != null)
	      clusterprefs.setClusterPref(s, "lastloggeduser", clusinfo.lastLoggedUser);
	    if(clusinfo.sim_plat != null) {
	      clusterprefs.setClusterPref(s, "sim.plat", clusinfo.sim_plat);
	      clusterprefs.setClusterPref(s, "ipm.host.clusname", clusinfo.name);
	    }
	    if(clusinfo.showalertdlg != null)
	      clusterprefs.setClusterPref(s, "show.alert.dlg", clusinfo.showalertdlg);
	  }
	  catch(ClusterExistsException clusterexistsexception) {
	    if(PseudoLogger.isDebug())
	      System.err.println("Cluster " + s + " already exists while saving prefs.");
	  }
	}
	ClusterPrefs.getPrefs().savePrefs();
    }

    public void showFrame() {
	// An enabled expand button means the collapsed view is current.
	if(expandButton.isEnabled() || expandedClusterFrame == null) {
	  setVisible(true);
	  setState(Frame.NORMAL);
	} else {
	  setExpandedFrameSize();
	  expandedClusterFrame.setVisible(true);
	  expandedClusterFrame.setState(Frame.NORMAL);
	}
    }

    void shutdown() {
	// This frame showing means the collapsed view was active, so the preference stores false for
	// expanded.
	if(isShowing())
	  Prefs.getPrefs().setPref("clustermonexpanded", "false");
	else
	  Prefs.getPrefs().setPref("clustermonexpanded", "true");
	Prefs.getPrefs().savePrefs();
	saveClusterPrefs();
	boolean flag = true;
	for(int i = 0; i < panelVector.size(); i++) {
	  ClusterPanel clusterpanel = (ClusterPanel)panelVector.get(i);
	  if(ClusterMap.askAndSaveConfig(clusterpanel.getCluster(), null))
	    clusterpanel.closeAllSubWindows();
	  else
	    flag = false;
	}
	// The process exits only if every cluster's config was saved or its save was declined without
	// cancelling. When a simulator GUI is the parent, panels are only logged out and the frames
	// hidden.
	if(flag)
	  if(!mon.isSimGuiParent)
	    System.exit(0);
	  else {
	    for(int j = 0; j < panelVector.size(); j++) {
	      ClusterPanel clusterpanel1 = (ClusterPanel)panelVector.get(j);
	      if(clusterpanel1.isLoggedIn())
		clusterpanel1.logout();
	    }
	    setVisible(false);
	    if(expandedClusterFrame != null)
	      expandedClusterFrame.setVisible(false);
	  }
    }

    public void newPanelAdded() {
        AbstractClusterPanel abstractclusterpanel = (AbstractClusterPanel)panelVector.firstElement();
	abstractclusterpanel.getFocusComponent().requestFocus();
	// Index 0 of panelContainer holds titlePanel1, so a new panel goes at 1, just under the title.
	// The panel is taken from firstElement, so callers must insert new panels at the front of
	// panelVector.
	if(panelVector.size() == 1)
	  panelContainer.add(abstractclusterpanel);
	else
	  panelContainer.add(abstractclusterpanel, 1);
	// Every panel is held to the widest panel's expected size, so the scroll steps stay uniform.
	Dimension dimension = ((AbstractClusterPanel)panelVector.get(savei)).getExpectedDimension();
	abstractclusterpanel.setPreferredSize(dimension);
	abstractclusterpanel.setMinimumSize(dimension);
	abstractclusterpanel.setMaximumSize(dimension);
	if(panelVector.size() == 1) {
	  firstComp = abstractclusterpanel;
	  clusterPresent = true;
        }
	panelContainer.doLayout();
	// Once breaks exist, the new break is the last break plus one panel height. The first panel
	// instead sets breakvalue from its own preferred height. Every panel's scroll position is then
	// reset from breakVector by index, so the two lists must stay the same length.
	if(breakVector.size() != 0) {
	  breakVector.add(new Integer(((Integer)breakVector.get(breakVector.size() - 1)).intValue() + breakvalue));
	}
	else {
	   int i = panelVector.size();
	   if(isShowing())
	     setToolbarAndMenuOptions(new boolean[] {
		  true, true, false, false, true, true, false
	     });
	   else
	     setToolbarAndMenuOptions(new boolean[] {
		  true, false, true, false, true, true, false
	     });
	   breakvalue = (int)abstractclusterpanel.getPreferredSize().getHeight();
	   breakVector.add(new Integer(breakvalue));
	   maxBarSize += breakvalue;
	}
	for(int j = 0; j < panelVector.size(); j++)
	  ((AbstractClusterPanel)panelVector.get(j)).setScrollPosition(((Integer)breakVector.get(j)).intValue());
	// maxBarSize grows by one breakvalue per added panel. For the first panel it also took
	// breakvalue in the else branch, so it begins at two panel heights.
	maxBarSize += breakvalue;
	if(isShowing()) {
	  refreshFrame();
	  stopMovementForced(abstractclusterpanel);
	} else{
	  setExpandedFrameSize();
	}
	setSelectedPanel(abstractclusterpanel);
	if(panelVector.size() == 1 && startFromExpanded) {
	  startFromExpanded = false;
	  toolbarActionListener.actionPerformed(new ActionEvent(menuExpand, 0, menuExpand));
	}
	else if(panelVector.size() == 1){
          stopScrollingForSinglePanel();
	}
    }

    public void removePanel(AbstractClusterPanel abstractclusterpanel) {
	abstractclusterpanel.setVisible(false);
        abstractclusterpanel.deselectPanel();
	panelContainer.remove(abstractclusterpanel);
	panelVector.remove(abstractclusterpanel);
	if(savei >= panelVector.size())
	  savei = 0;
        if(!panelVector.isEmpty())
	  setSelectedPanel((AbstractClusterPanel)panelVector.get(0));
        else
          clusterPresent = false;
        for(int i = 0; i < panelVector.size(); i++)
	  ((AbstractClusterPanel)panelVector.get(i)).setScrollPosition(((Integer)breakVector.get(i)).intValue());
	// Positions are reassigned from the front of breakVector and the last break is dropped. The
	// breaks stay evenly spaced, and the panels left behind shift up to fill the gap.
	breakVector.remove(breakVector.size() - 1);
	maxBarSize -= breakvalue;
	if(!isShowing())
	  setExpandedFrameSize();
	else
	  refreshFrame();
	if(panelVector.size() == 0) {
	  if(!isShowing())
	      expandedClusterFrame.pack();
	  setToolbarAndMenuOptions(new boolean[] {
	      false, false, false, false, false, false, false
	  });
	  jmilogout.setEnabled(false);
	}
    }

    public JScrollBar getScrollBar() {
	return totalBar;
    }

    public boolean panelsMoving() {
	if(thread != null)
	  return thread.panelsMoving();
	return false;
    }

    /**
     * The new panel must not be null, since it is used at once. Login, logout, explorer and delete
     * follow its login state, and a logged-in cluster cannot be deleted.
     */
    public void setSelectedPanel(AbstractClusterPanel abstractclusterpanel) {
        if(selectedPanel != null)
	  selectedPanel.deselectPanel();
	selectedPanel = abstractclusterpanel;
	selectedPanel.setPanelSelected();
	selectedPanel.getFocusComponent().requestFocus();
	if(abstractclusterpanel.isLoggedIn()) {
	  loginButton.setEnabled(false);
	  jmilogin.setEnabled(false);
	  jmilogout.setEnabled(true);
	  explorerButton.setEnabled(true);
	  jmiexplore.setEnabled(true);
	  deleteButton.setEnabled(false);
	  jmidelclus.setEnabled(false);
	}
	else {
	  loginButton.setEnabled(true);
	  jmilogin.setEnabled(true);
	  jmilogout.setEnabled(false);
	  explorerButton.setEnabled(false);
	  jmiexplore.setEnabled(false);
	  deleteButton.setEnabled(true);
	  jmidelclus.setEnabled(true);
	}
	enableUpDown();
    }

    public AbstractClusterPanel getSelectedPanel() {
        return selectedPanel;
    }

    public void refreshFrame()  {
	// With 0 or 1 panels, the whole layout is rebuilt, because showAll changes between the empty
	// layout and the scrolling one.
	if(panelVector.size() <= 1)
	  showAll();
	getContentPane().repaint();
	if(panelVector.size() == 1) 
	  stopScrollingForSinglePanel();
	else
	  moveFromStart();
    }

    private void calculateBreaks() {
	if(clusterPresent)
	  if(totalBar != null) {
	    breakVector.removeAllElements();
	    maxBarSize = totalBar.getMaximum();
	    // The scroll range is split into panelCount + 2 equal slots, leaving room for the two
	    // title panels. Each panel's stop position is the end of its slot. For example, a maximum
	    // of 600 with 4 panels gives breakvalue 100 and breaks 100, 200, 300, 400.
	    breakvalue = maxBarSize / (panelVector.size() + 2);
	    for(int i = 0; i < panelVector.size(); i++) {
	      int j = breakvalue * (i + 1);
	      breakVector.add(new Integer(j));
	      ((AbstractClusterPanel)panelVector.get(i)).setScrollPosition(j);
	    }
	    if(isShowing())
	      moveFromStart();
	    firstComp = ((AbstractClusterPanel)panelVector.get(0)).getFocusComponent();
	    firstComp.requestFocus();
	  }
    }

    private void calculateBreaksLNF() {
        if(clusterPresent) {
	    breakVector.removeAllElements();
	    // Here breakvalue comes from the widest panel's expected height rather than the scroll
	    // bar. The bar maximum is then set from it, so the breaks follow the new look and feel.
	    // With a height of 80 and 3 panels, the maximum is 400 and the breaks are 80, 160, 240.
	    breakvalue = (int)((AbstractClusterPanel)panelVector.get(savei)).getExpectedDimension().getHeight();
	    maxBarSize = breakvalue * (panelVector.size() + 2);
	    totalBar.setMaximum(maxBarSize);
	    for(int i = 0; i < panelVector.size(); i++) {
		int j = breakvalue * (i + 1);
		breakVector.add(new Integer(j));
		((AbstractClusterPanel)panelVector.get(i)).setScrollPosition(j);
	    }
	    if(isShowing())
	      moveFromStart();
	    firstComp = ((AbstractClusterPanel)panelVector.get(0)).getFocusComponent();
	    setSelectedPanel((AbstractClusterPanel)panelVector.get(0));
	    firstComp.requestFocus();
	}
    }

    private void addCluster(boolean flag) {
	String s = "";
	if(!flag)
	  s = GuiUtil.getLocalString("clustemon.config.title");
	else
	  s = GuiUtil.getLocalString("clustemon.config.title.sim");
	ClusterConfig clusterconfig = new ClusterConfig(this, s, mon, flag);
	clusterconfig.setLocation(getConfXY());
	clusterconfig.setVisible(true);
	if(Prefs.isPrintPrefsEnabled)
	  Prefs.getPrefs().printListeners();
    }

    public AbstractClusterPanel getPanel(String s) {
	for(int i = 0; i < panelVector.size(); i++) {
	  AbstractClusterPanel abstractclusterpanel = (AbstractClusterPanel)panelVector.get(i);
	  if(abstractclusterpanel.getClusterName().equals(s))
	    return abstractclusterpanel;
	}
	return null;
    }

    private void setFrameCursor(int i) {
	if(isShowing())
	  setCursor(Cursor.getPredefinedCursor(i));
	else
	if(expandedClusterFrame != null)
	  expandedClusterFrame.setCursor(Cursor.getPredefinedCursor(i));
    }

    public void updateLnF() {
        updateIconFontSize();
    }

    /**
     * Everything is stopped, every panel is resized to the widest panel's new expected size, and
     * the breaks are recalculated. This runs from the constructor too, where panelVector may be
     * empty.
     */
    public void updateIconFontSize() {
        setFrameCursor(Cursor.WAIT_CURSOR);
	if(!panelVector.isEmpty()) {
          if(isShowing())
            stopMovement((AbstractClusterPanel)panelVector.get(0));
	  ((AbstractClusterPanel)panelVector.get(savei)).lnfChanged();
	  Dimension dimension = ((AbstractClusterPanel)panelVector.get(savei)).getExpectedDimension();
	  for(int i = 0; i < panelVector.size(); i++) {
	      ((AbstractClusterPanel)panelVector.get(i)).setPreferredSize(dimension);
	      ((AbstractClusterPanel)panelVector.get(i)).setMinimumSize(dimension);
	      ((AbstractClusterPanel)panelVector.get(i)).setMaximumSize(dimension);
	      ((AbstractClusterPanel)panelVector.get(i)).doLayout();
	      ((AbstractClusterPanel)panelVector.get(i)).repaint();
	      ((AbstractClusterPanel)panelVector.get(i)).lnfChanged();
	  }
	  panelContainer.repaint();
	  titlePanel1.setPreferredSize(dimension);
	  titlePanel2.setPreferredSize(dimension);
	  titlePanel1.setMaximumSize(dimension);
	  titlePanel2.setMaximumSize(dimension);
	  titlePanel1.setMinimumSize(dimension);
	  titlePanel2.setMinimumSize(dimension);
	  totalContainer.repaint();
	  if(totalScroll != null) {
	    totalScroll.setPreferredSize(new Dimension((int)dimension.getWidth(), (int)(dimension.getHeight() + totalScroll.getInsets().top + totalScroll.getInsets().bottom)));
            view.setView(totalContainer);
	    view.setPreferredSize(new Dimension((int)dimension.getWidth(), (int)dimension.getHeight()));
	    totalScroll.doLayout();
	    calculateBreaksLNF();
	  }
	  if(isShowing()){
	    pack();
	  }
          else if(expandedClusterFrame != null){
            setExpandedFrameSize();
          }
	}
        setFrameCursor(Cursor.DEFAULT_CURSOR);
    }

    public void loggedIn(AbstractClusterPanel abstractclusterpanel) {
        if((selectedPanel != null) && selectedPanel.equals(abstractclusterpanel)) {
          loginButton.setEnabled(false);
	  jmilogin.setEnabled(false);
	  jmilogout.setEnabled(true);
	  explorerButton.setEnabled(true);
	  jmiexplore.setEnabled(true);
	  deleteButton.setEnabled(false);
	  jmidelclus.setEnabled(false);
	}
    }

    public void panelSelectedActions() {
        if(selectedPanel != null && selectedPanel.isLoggedIn())
	  setToolbarAndMenuOptions(new boolean[] {
	     true, true, false, true, false, false, true
	 });
        else
	  setToolbarAndMenuOptions(new boolean[] {
	     true, true, false, true, false, true, false
	 });
    }

    public boolean containsCluster(String s) {
        int i = panelVector.size();
      	for(int j = 0; j < i; j++) {
          if(s.equals(((ClusterPanel)panelVector.get(j)).getClusHostPortKey()))
	    return true;
	}
	return false;
    }

    /**
     * The flags are positional, in this order: 0 delete, 1 expand, 2 collapse, 3 play, 4 pause, 5
     * login, 6 explorer. Logout takes no slot and is derived as the opposite of login, and only
     * while a scroll thread exists and panels are not moving.
     */
    public void setToolbarAndMenuOptions(boolean aflag[]) {
	// When this frame is not on screen, the expanded frame is in use and nothing scrolls, so play
	// and pause are forced off. The array passed in by the caller is changed in place.
	if(!isShowing()){
	  aflag[3] = false;
	  aflag[4] = false;
	}
        deleteButton.setEnabled(aflag[0]);
	jmidelclus.setEnabled(aflag[0]);
        expandButton.setEnabled(aflag[1]);
	jmiexpand.setEnabled(aflag[1]);
	collapseButton.setEnabled(aflag[2]);
	jmicollapse.setEnabled(aflag[2]);
        jmiplay.setEnabled(aflag[3]);
	// A single panel never scrolls, so the play button stays off whatever flag 3 says. The play
	// menu item still follows flag 3.
	if(panelVector.size() == 1) {
           playButton.setEnabled(false);
	}
        else {
           playButton.setEnabled(aflag[3]);
          }
	jmipause.setEnabled(aflag[4]);
	pauseButton.setEnabled(aflag[4]);
        loginButton.setEnabled(aflag[5]);
	jmilogin.setEnabled(aflag[5]);
	if(thread != null && !panelsMoving())
	  jmilogout.setEnabled(!aflag[5]);
	else
	  jmilogout.setEnabled(false);
	explorerButton.setEnabled(aflag[6]);
	jmiexplore.setEnabled(aflag[6]);
    }

    public void setExpandedFrameSize() {
        // With more than 4 panels, the expanded view is capped at five panel heights plus room for
        // the scroll bar. Otherwise it fits every panel.
        if(panelVector.size() > 4 && scroll.getPreferredSize().getHeight() >= breakvalue * 5) {
	  scroll.setPreferredSize(new Dimension((int)(panelContainer.getPreferredSize().getWidth() + scroll.getVerticalScrollBar().getPreferredSize().getWidth()), breakvalue * 5));
	  scroll.doLayout();
	  scroll.repaint();
	}
        else
	  scroll.setPreferredSize(panelContainer.getPreferredSize());
        pauseButton.setEnabled(false);
	jmipause.setEnabled(false);
	expandedClusterFrame.pack();
    }

    public void setDeleteOn() {
        deleteButton.setEnabled(true);
	jmidelclus.setEnabled(true);
    }

    public void setLoginOn() {
	jmilogin.setEnabled(true);
	loginButton.setEnabled(true);
	explorerButton.setEnabled(false);
	jmiexplore.setEnabled(false);
	jmilogout.setEnabled(false);
    }

}

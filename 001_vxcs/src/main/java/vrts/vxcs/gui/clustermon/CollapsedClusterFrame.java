/*
 * Shows cluster panels stacked in one small window that scrolls them automatically, and can hand
 * its toolbar, menu bar and panel container to an ExpandedClusterFrame that lists them all.
 * panelVector holds the display order. breakVector holds one scroll position per slot, breakvalue
 * apart, and a ScrollThread moves the viewport bar between them. Toolbar buttons and most menu
 * items go through one ToolbarActionListener, which calls the matching toolbar*Action method.
 * setToolbarAndMenuOptions takes a seven-flag array in the order delete, expand, collapse, play,
 * pause, login, explorer. On close, shutdown saves preferences and the cluster list, then asks
 * each cluster to save its configuration before exiting or hiding.
 */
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

/**
 * The frame registers itself with Prefs in the constructor as an IUpdatePrefs listener; updateLnF
 * redoes the icon and font sizing.
 */
public class CollapsedClusterFrame extends JFrame implements IUpdatePrefs {
    /**
     * titlePanel1 is the first child of panelContainer, above the cluster panels, and titlePanel2
     * follows panelContainer inside totalContainer. Both take the template panel's size, so the
     * collapsed view has n+2 equal-height slots. With no panels, titlePanel1 alone fills the
     * content pane.
     */
    private VCSTitlePanel titlePanel1 = new VCSTitlePanel();
    private VCSTitlePanel titlePanel2 = new VCSTitlePanel();
    /**
     * Holds titlePanel1 at index 0 and then the cluster panels in panelVector order, so
     * newPanelAdded inserts a new panel at index 1.
     */
    private JPanel panelContainer = new JPanel();
    /**
     * The view of the collapsed viewport: panelContainer with titlePanel2 below it.
     */
    private JPanel totalContainer = new JPanel();
    /**
     * Wraps panelContainer for the expanded frame; toolbarExpandAction hands this pane over.
     */
    public JScrollPane scroll = null;
    /**
     * Collapsed-mode scroll pane. showAll shrinks its bars to zero size, so the only scrolling is
     * the programmatic kind done through totalBar.
     */
    public JScrollPane totalScroll = null;
    /**
     * Set by stopMovement and stopMovementForced. toolbarStartAction acts only while it is true,
     * and toolbarStopAction only while it is false.
     */
    private boolean paused = false;
    /**
     * Height step between neighbouring break positions. It is static, so every instance shares it.
     * calculateBreaks derives it from the bar maximum, calculateBreaksLNF from the template
     * panel's height, and newPanelAdded from the first added panel's height.
     */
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
    /**
     * One listener instance serves the toolbar buttons and the string-built menu items, telling
     * them apart by action command.
     */
    private ActionListener toolbarActionListener = new ToolbarActionListener();
    private Component firstComp = null;
    /**
     * At most one panel carries the selection, because setSelectedPanel deselects the previous one
     * first.
     */
    AbstractClusterPanel selectedPanel = null;
    private boolean showing = true;
    /**
     * Guards calculateBreaks and calculateBreaksLNF. It becomes true once a panel exists and false
     * when removePanel empties the list.
     */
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
    /**
     * Scroll driver. moveFromStart always replaces it with a fresh thread, while move and the stop
     * methods only toggle its running flag.
     */
    private ScrollThread thread = null;
    /**
     * Created on the first expand and reused afterwards through setVals.
     */
    private ExpandedClusterFrame expandedClusterFrame = null;
    /**
     * Index of the widest panel, the first one found at the maximum width. Its size is the
     * template for every panel and both title panels. removePanel resets it to 0 when it falls out
     * of range.
     */
    private int savei = 0;
    /**
     * The constructor keeps the caller's vector itself, not a copy. Index i here matches index i
     * in breakVector.
     */
    Vector panelVector = null;
    /**
     * Ascending Integer scroll positions, one per panel slot; element i equals breakvalue*(i+1)
     * after a recalculation.
     */
    Vector breakVector = new Vector();
    JScrollBar totalBar = null;
    /**
     * Total scroll extent. calculateBreaks reads it from the bar maximum, calculateBreaksLNF sets
     * it to breakvalue*(n+2), and adding or removing a panel moves it by breakvalue.
     */
    int maxBarSize = 0;
    int paneHt = 0;
    int paneWd = 0;
    /**
     * Action commands for the toolbar buttons. createToolbarBtn also uses each one as the prefix
     * of its "Image" and "ToolTip" resource keys.
     */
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
    /**
     * Direction codes passed to swapClusterPos.
     */
    public static int MOVECLUSUP = 0;
    public static int MOVECLUSDOWN = 1;
    /**
     * Copy of the start-expanded preference. When the frame starts with no panels, newPanelAdded
     * performs the expansion once the first panel arrives and then clears this flag.
     */
    private boolean startFromExpanded = false;
    /**
     * Menu items built with JMenu.add(String) report their text as the action command, so the
     * listener compares commands against these localized labels.
     */
    private final String menuExpand = GuiUtil.getClusterFrameStringLabel(TOOL_EXPAND);
    private final String menuCollapse = GuiUtil.getClusterFrameStringLabel(TOOL_COLLAPSE);
    private final String menuPlay = GuiUtil.getClusterFrameStringLabel(TOOL_PLAY);
    private final String menuPause = GuiUtil.getClusterFrameStringLabel(TOOL_PAUSE);
    private final String menuLogin = GuiUtil.getClusterFrameStringLabel(TOOL_LOGIN);
    private final String menuLogout = GuiUtil.getClusterFrameStringLabel("logout");
    private final String menuExplore = GuiUtil.getClusterFrameStringLabel(TOOL_EXPLORER);
    private final String menuDelete = GuiUtil.getClusterFrameStringLabel(TOOL_DELETE);
    /**
     * Shared by the Help menu and the toolbar help button; the button path invokes it with a null
     * event.
     */
    AbstractAction helpAction = new AbstractAction(GuiUtil.getClusterFrameStringLabel("contents")) { 
        public void actionPerformed(ActionEvent e) {
	    JavaHelpUtils.showHelpFrame("helpfile.clustermonitor.html");
	}
    };

    public CollapsedClusterFrame(Vector panels, ClusterMon monitor) {
        super(GuiUtil.getLocalString("cluster.title"));
	// shutdown writes this preference, storing "false" when the collapsed frame was showing at
	// exit.
	String expandedPref = Prefs.getPrefs().getPref("clustermonexpanded");
	boolean startExpanded = true;
	// If the preference is missing, startExpanded stays true. Any value other than "true" reads as false.
	if(expandedPref != null)
	  startExpanded = new Boolean(expandedPref).booleanValue();
	startFromExpanded = startExpanded;
	mon = monitor;
	panelVector = panels;
	// Any exception during setup is only printed, which can leave the frame partly built.
	try {
	  if(panels.size() != 0)
	    clusterPresent = true;
	  GuiUtil.setVCSFrameIcon(this);
          Prefs.getPrefs().register(this);
	  PrefsFrame.initPrefsFrame();
          // Runs before showAll. totalScroll is still null, so break recalculation is skipped
          // here, and with neither frame shown the cursor change has no target.
          updateIconFontSize();
	  addWindowListener(new WindowAdapter() { 
		public void windowClosing(WindowEvent event) {
		  shutdown();
		}
	    });
	  // showAll creates the menu bar and toolbar. It must run before setToolbarAndMenuOptions,
	  // which dereferences those buttons, and before totalScroll's size is read.
	  showAll();
	  if(panels.size() != 0)
	    setToolbarAndMenuOptions(new boolean[] {
		false, true, false, false, true, false, false
	    });
	  if(panels.size() != 0) {
	    paneHt = totalScroll.getHeight();
	    paneWd = totalScroll.getWidth();
	    // The frame is still hidden at this point, so calculateBreaks sets positions without
	    // starting the scroll thread.
	    calculateBreaks();
	    paused = false;
	  }
          setResizable(false);
	  // Expands by sending the same event the View menu sends. With no panels the expansion is
	  // deferred to newPanelAdded.
	  if(startExpanded && !panels.isEmpty())
	    toolbarActionListener.actionPerformed(new ActionEvent(menuExpand, 0, menuExpand));
	  else {
            setVisible(true);
	    // With zero panels, moveFromStart returns at once, leaving the empty frame idle.
	    if(panelVector.size() == 1) 
	        stopScrollingForSinglePanel(); 
	    else
		moveFromStart();
	  }
          // Closing goes through windowClosing to shutdown, which may decline to exit when a
          // configuration is not saved.
          setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}
	catch(Exception exception) {
	  exception.printStackTrace();
	}
    }

    /**
     * A single panel never scrolls. This pins the bar on the panel's position, stops the thread
     * and enables only expand, plus login when the panel is logged out. It does nothing while the
     * collapsed frame is hidden.
     */
    private void stopScrollingForSinglePanel() {
        if(!isShowing())
	  return;
	AbstractClusterPanel panel = (AbstractClusterPanel)panelVector.get(0);
	totalBar.setValue(panel.getScrollPosition());
	stopMovementForced(panel);
	panel.setBorder(BorderFactory.createEmptyBorder());
	boolean loginEnabled = true;
	if(panel.isLoggedIn())
	  loginEnabled = false;
	setToolbarAndMenuOptions(new boolean[] {
	    false, true, false, false, false, loginEnabled, false 
	});
    }

    /**
     * Rebuilds the collapsed layout from scratch. The menu bar and toolbar are created once and
     * then reused.
     */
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
	// Empty layout: the height comes from pack, and the width comes from a dialog-size resource
	// chosen by icon size "24". If parsing fails, the exception is swallowed and the packed size
	// stays.
	if(panelVector.size() == 0) {
	  getContentPane().add(titlePanel1, "Center");
	  pack();
	  Dimension size = getSize();
	  try {
	    if((Prefs.getPrefs().getPrefIconSize()).equals("24"))
	      size.width = Integer.parseInt((GuiUtil.getdialogSizeString("clustermon.orig.big.width")).trim());
	    else
	      size.width = Integer.parseInt((GuiUtil.getdialogSizeString("clustermon.orig.width")).trim());
	    setSize(size);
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
	int maxWidth = 0;
	int maxHeight = 0;
	// Picks the widest panel and takes its height, which need not be the tallest. Example: widths
	// 300, 350, 350 with heights 80, 90, 100 give savei=1 and a uniform 350x90.
	for(int k = 0; k < panelVector.size(); k++) {
	  int width = (int)((JPanel)panelVector.get(k)).getPreferredSize().getWidth();
	  int height = (int)((JPanel)panelVector.get(k)).getPreferredSize().getHeight();
	  if(maxWidth < width) {
	    savei = k;
	    maxWidth = width;
	    maxHeight = height;
	  }
	}
        for(int l = 0; l < panelVector.size(); l++)
	  ((JPanel)panelVector.get(l)).setPreferredSize(new Dimension(maxWidth, maxHeight));
	titlePanel1.setPreferredSize(((JPanel)panelVector.get(savei)).getPreferredSize());
	titlePanel2.setPreferredSize(((JPanel)panelVector.get(savei)).getPreferredSize());
	panelContainer.add(titlePanel1);
	totalContainer.add(panelContainer);
	for(int i1 = 0; i1 < panelVector.size(); i1++) {
	  JPanel panel = (JPanel)panelVector.elementAt(i1);
	  panelContainer.add(panel);
	}

	totalContainer.add(titlePanel2);
	// Zero-sized bars take no room; scrolling is still driven by setting totalBar's value.
	totalBar = totalScroll.getVerticalScrollBar();
	totalBar.setMaximumSize(new Dimension(0, 0));
	totalBar.setPreferredSize(new Dimension(0, 0));
	JScrollBar horizontalBar = totalScroll.getHorizontalScrollBar();
	horizontalBar.setMaximumSize(new Dimension(0, 0));
	horizontalBar.setPreferredSize(new Dimension(0, 0));
        // The viewport is exactly one panel high, so the collapsed frame shows one slot at a time.
        view.setPreferredSize(((JPanel)panelVector.get(savei)).getPreferredSize());
	pack();
        enableUpDown();
    }

    /**
     * Resumes scrolling by flagging the thread as running, so it continues from where it paused
     * instead of restarting.
     */
    public void move() {
	if(panelVector.isEmpty()) 
	  return;
	paused = false;
	if(thread == null) {
	  thread = new ScrollThread(this);
	}
	thread.setRunning(true);
	// pauseButton comes from createToolbar, which showAll calls after createMenubar, so the menu
	// items exist whenever the button does.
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
	  // The old thread is killed and joined before a new one starts, so only one thread drives the
	  // bar. join blocks the caller until the old thread ends.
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

    /**
     * Disables pause, enables play and marks the frame paused. A panel is selected and its
     * position passed to the thread only when a thread exists.
     */
    public void stopMovement(AbstractClusterPanel panel) {
        if(pauseButton != null) {
          jmipause.setEnabled(false);
	  pauseButton.setEnabled(false);
	  jmiplay.setEnabled(true);
	  playButton.setEnabled(true);
	}
	paused = true;
	if(thread != null) {
	  if(panel != null) {
	    setSelectedPanel(panel);
	      thread.setScrollPosition(panel.getScrollPosition());
	  }
	  thread.setRunning(false);
	}
    }

    /**
     * Unlike stopMovement, this selects the panel even with no thread and passes its position
     * through setScrollPositionForced.
     */
    public void stopMovementForced(AbstractClusterPanel panel) {
        if(pauseButton != null) {
          jmipause.setEnabled(false);
	  pauseButton.setEnabled(false);
	  jmiplay.setEnabled(true);
	  playButton.setEnabled(true);
	}
	paused = true;
	if(panel != null) 
	  setSelectedPanel(panel);
	if(thread != null) {
	  if(panel != null)
	    thread.setScrollPositionForced(panel.getScrollPosition());
	  thread.setRunning(false);
	}
    }

    /**
     * Location for dialogs such as the preferences and cluster-config windows. When shown, it is
     * 10 px below the collapsed frame. When hidden, it is 40 px below the selected panel or the
     * frame. With no panels, it is 20 px below the expanded frame.
     */
    protected Point getConfXY() {
        Point location = null;
	Dimension screenSize = getToolkit().getScreenSize();
	if(isShowing()) {
	  Point frameLocation = getLocationOnScreen();
	  Dimension frameSize = getSize();
	  location = new Point(frameLocation.x, frameLocation.y + frameSize.height + 10);
	}
	else
        if(panelVector.size() != 0) {
	  Point anchor = null;
	  if((selectedPanel != null) && (selectedPanel.isShowing())) {
	    anchor = selectedPanel.getLocationOnScreen();
	  }
	  else {
	    anchor = getLocation();
	  }
	  location = new Point(anchor.x, anchor.y + 40);
	}
	else
	  location = new Point((int)expandedClusterFrame.getLocation().getX(), (int)(expandedClusterFrame.getLocation().getY() + expandedClusterFrame.getHeight() + 20D));
	// Off-screen values are clamped. Example: on a 1024x768 screen, a frame at y=700 that is 120
	// high gives y=830, and 830+50 > 768 moves it to 200.
	if(location.x < 0 || location.x > screenSize.width)
	  location.x = 0;
	if(location.y < 0 || location.y + 50 > screenSize.height)
	  location.y = 200;
	return location;
    }

    /**
     * Builds the toolbar in groups: new/delete, expand/collapse, pause/play, login/explorer,
     * up/down, help. Each button gets an empty border.
     */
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

    /**
     * For command "expand", the image and tooltip come from the "expandImage" and "expandToolTip"
     * resources. The listener matches the command case-insensitively.
     */
    public JButton createToolbarBtn(String command) {
        ImageButton button = new ImageButton(GuiUtil.getClusterFrameString(command + "Image"));
	button.setRequestFocusEnabled(false);
	button.setToolTipText(GuiUtil.getClusterFrameString(command + "ToolTip"));
	button.setActionCommand(command);
	button.addActionListener(toolbarActionListener);
	return button;
    }

    /**
     * Reverses toolbarExpandAction. Re-adding the toolbar and panelContainer here pulls them out
     * of the expanded frame, since a Swing component has only one parent.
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
	// A single panel returns early, so its own flags from stopScrollingForSinglePanel are not
	// overwritten. Two or more panels restart scrolling from the first break.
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
     * Stops scrolling and hands the toolbar, the scroll pane around panelContainer and the menu
     * bar to the expanded frame at the collapsed frame's location.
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
	if(expandedClusterFrame == null) {
	  expandedClusterFrame = new ExpandedClusterFrame(toolbar, scroll, mb, getLocation());
	}
	else 
	  expandedClusterFrame.setVals(toolbar, scroll, mb, getLocation());
	// The flags enable delete, collapse and login. They are applied while this frame is still
	// visible, and play and pause are false anyway.
	setToolbarAndMenuOptions(new boolean[] {
	    true, false, true, false, false, true, false
	});
	setVisible(false);
	setExpandedFrameSize();
	expandedClusterFrame.setVisible(true);
	// Defaults the selection to the first panel, or re-applies the current one so the button
	// states match it.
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

    /**
     * Resumes only from a paused state. The flags enable expand and pause, then move restarts the
     * thread.
     */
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
	  // Assumes a thread exists whenever the frame is not paused. Example: breakvalue 100, breaks
	  // 100,200,300 and position 240 give a threshold of 290. Panel 0 is chosen, then panel 1, and
	  // then 300 > 290 selects panel 1 and stops. A position past the last threshold ends on the
	  // last panel.
	  int position = thread.getScrollPosition();
          int j = 0;
	  // stop on the panel whose break lies closest to the current scroll position
	  for(j = 0; j < breakVector.size(); j++) {
	    if(((Integer)breakVector.get(j)).intValue() > position + breakvalue / 2 && j != 0) {
	      stopMovement((AbstractClusterPanel)panelVector.get(j - 1));
	      break;
	    } 
	      stopMovement((AbstractClusterPanel)panelVector.get(j));
	  }
	  // Refreshes the seven flags for the panel chosen above.
	  panelSelectedActions();
	}
    }

    /**
     * Login and explorer both delegate to the panel's clickAction, and the panel's state decides
     * what follows.
     */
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

    /**
     * Moves only when the panel is not already first. enableUpDown refreshes the arrows either
     * way.
     */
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

    /**
     * A single panel is both first and last, so both arrows go off. With no selection, indexOf
     * gives -1 and both stay on.
     */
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

    /**
     * Removing then inserting at the neighbouring index swaps the panel with its neighbour; for
     * example, index 2 moving up lands at 1. Positions are reassigned from breakVector by index,
     * so each position stays with its slot rather than with its panel.
     */
    private void swapClusterPos(int index, int direction) {
        int target = 0;
	if(direction == MOVECLUSUP) 
	  target = index - 1;
	else
	  target = index + 1;
	Object panel = panelVector.remove(index);
        panelVector.add(target, panel);
	panelContainer.removeAll();
	panelContainer.add(titlePanel1);
	for(int l = 0; l < panelVector.size(); l++) {
	  panelContainer.add((ClusterPanel)panelVector.elementAt(l));
	  ((AbstractClusterPanel)panelVector.elementAt(l)).setScrollPosition(((Integer)breakVector.get(l)).intValue());
	}
	setSelectedPanel((AbstractClusterPanel)panelVector.elementAt(target));
        panelContainer.updateUI();
    }

    /**
     * Toolbar commands match the TOOL_ strings case-insensitively, and menu commands match the
     * exact localized labels. Logout exists only as a menu label, while new cluster, help and the
     * move arrows exist only as toolbar commands.
     */
    class ToolbarActionListener implements ActionListener {
        ToolbarActionListener() {
        }

	public void actionPerformed(ActionEvent e) {
	    String command = e.getActionCommand();
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_EXPAND) || command.equals(menuExpand))
	      toolbarExpandAction();
	    else
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_COLLAPSE) || command.equals(menuCollapse))
	      toolbarCollapseAction();
	    else
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_PLAY) || command.equals(menuPlay))
	      toolbarStartAction();
	    else
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_PAUSE) || command.equals(menuPause))
	      toolbarStopAction();
	    else
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_LOGIN) || command.equals(menuLogin))
	      toolbarLoginAction();
	    else
	    if(command.equals(menuLogout))
	      toolbarLogoutAction();
	    else
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_EXPLORER) || command.equals(menuExplore))
	      toolbarExplorerAction();
	    else
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_DELETE) || command.equals(menuDelete))
	      toolbarDeleteAction();
	    else
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_NEWCLUS))
	      addCluster(false);
	    else
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_HELP))
	      helpAction.actionPerformed(null);
	    else
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_MOVECLUSUP))
	      toolbarMoveUpAction();
	    else 
	    if(command.equalsIgnoreCase(CollapsedClusterFrame.TOOL_MOVECLUSDOWN))
	      toolbarMoveDownAction();
	}
    }

    /**
     * The string-built items route through toolbarActionListener. New cluster, simulator,
     * preferences, exit and about carry their own actions, and the jmi field is reused as a
     * temporary for those.
     */
    private void createMenubar() {
	mb = new JMenuBar();
	mb.setBorder(BorderFactory.createEmptyBorder());
        mb.setRequestFocusEnabled(true);
	JMenu fileMenu = new JMenu(GuiUtil.getClusterFrameStringLabel("file"));
        GuiUtil.setMnemonicAndShortcut(fileMenu, "file", GuiUtil.getClusterFrameBundle());
	jmi = fileMenu.add(new AbstractAction(GuiUtil.getClusterFrameStringLabel(TOOL_NEWCLUS)) {
	     public void actionPerformed(ActionEvent e) {
	       addCluster(false);
	     }
	   });
	 GuiUtil.setMnemonicAndShortcut(jmi, TOOL_NEWCLUS, GuiUtil.getClusterFrameBundle());
	 jmi = fileMenu.add(new AbstractAction(GuiUtil.getClusterFrameStringLabel(TOOL_SIMULATOR)) {
	     public void actionPerformed(ActionEvent e) {
	       addCluster(true);
	     }
	   });
	 GuiUtil.setMnemonicAndShortcut(jmi, TOOL_SIMULATOR, GuiUtil.getClusterFrameBundle());
	 jmidelclus = fileMenu.add(menuDelete);
         jmidelclus.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmidelclus, TOOL_DELETE, GuiUtil.getClusterFrameBundle());
	 fileMenu.addSeparator();
	 jmilogin = fileMenu.add(menuLogin);
         jmilogin.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmilogin, TOOL_LOGIN, GuiUtil.getClusterFrameBundle());
	 jmilogout = fileMenu.add(menuLogout);
         jmilogout.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmilogout, "logout", GuiUtil.getClusterFrameBundle());
         fileMenu.addSeparator();
	 jmi = fileMenu.add(new AbstractAction(GuiUtil.getClusterFrameStringLabel("prefs")) {
	     public void actionPerformed(ActionEvent e) {
	       // Positions the preferences frame relative to whichever frame is showing before it
	       // opens.
	       PrefsFrame.getPrefsFrame().setLocation(getConfXY());
	       PrefsFrame.showPrefsFrame();
	     }
	   });
         GuiUtil.setMnemonicAndShortcut(jmi, "prefs", GuiUtil.getClusterFrameBundle());
	 fileMenu.addSeparator();
	 jmi = fileMenu.add(new AbstractAction(GuiUtil.getClusterFrameStringLabel("exit")) {
	     public void actionPerformed(ActionEvent e) {
	       shutdown();
	     }
	   });
         GuiUtil.setMnemonicAndShortcut(jmi, "exit", GuiUtil.getClusterFrameBundle());
	 mb.add(fileMenu);
         JMenu viewMenu = new JMenu(GuiUtil.getClusterFrameStringLabel("view"));
         GuiUtil.setMnemonicAndShortcut(viewMenu, "view", GuiUtil.getClusterFrameBundle());
	 jmiexpand = viewMenu.add(menuExpand);
         jmiexpand.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmiexpand, TOOL_EXPAND, GuiUtil.getClusterFrameBundle());
	 jmicollapse = viewMenu.add(menuCollapse);
         jmicollapse.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmicollapse, TOOL_COLLAPSE, GuiUtil.getClusterFrameBundle());
	 jmiplay = viewMenu.add(menuPlay);
         jmiplay.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmiplay, TOOL_PLAY, GuiUtil.getClusterFrameBundle());
	 jmipause = viewMenu.add(menuPause);
         jmipause.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmipause, TOOL_PAUSE, GuiUtil.getClusterFrameBundle());
	 jmiexplore = viewMenu.add(menuExplore);
         jmiexplore.addActionListener(toolbarActionListener);
         GuiUtil.setMnemonicAndShortcut(jmiexplore, TOOL_EXPLORER, GuiUtil.getClusterFrameBundle());
	 mb.add(viewMenu);
         JMenu helpMenu = new JMenu(GuiUtil.getClusterFrameStringLabel("help"));
         GuiUtil.setMnemonicAndShortcut(helpMenu, "help", GuiUtil.getClusterFrameBundle());
         GuiUtil.setMnemonicAndShortcut(helpMenu.add(helpAction), "contents", GuiUtil.getClusterFrameBundle());
	 helpMenu.addSeparator();
	 jmi = helpMenu.add(new AbstractAction(GuiUtil.getClusterFrameStringLabel("about")) {
	     public void actionPerformed(ActionEvent e) {
	       AboutBox.showBox(CollapsedClusterFrame.this);
	     }
	   });
         GuiUtil.setMnemonicAndShortcut(jmi, "about", GuiUtil.getClusterFrameBundle());
	 mb.add(helpMenu);
    }

    /**
     * Rebuilds the saved cluster list from the current panels: it deletes all entries, then adds
     * them from last to first under the key host:port.
     */
    void saveClusterPrefs() {
	Vector infos = new Vector();
	for(int i = 0; i < panelVector.size(); i++) {
	  ClusterPanel panel = (ClusterPanel)panelVector.get(i);
	  infos.add(panel.getClusConnInfo());
	}
	ClusterPrefs.getPrefs().deleteAllClusters();
	for(int j = infos.size() - 1; j >= 0; j--) {
	  ClusInfo clusinfo = (ClusInfo)infos.get(j);
	  ClusterPrefs clusterprefs = ClusterPrefs.getPrefs();
	  String hostPort = clusinfo.host + ":" + clusinfo.port;					
	  try {
	    // Port and retries go through Integer.parseInt, and only ClusterExistsException is caught
	    // here. A duplicate host:port skips that entry's optional settings.
	    clusterprefs.addCluster(hostPort, clusinfo.host, Integer.parseInt(clusinfo.port), Integer.parseInt(clusinfo.retries));
	    if(clusinfo.ablist != null)
	      clusterprefs.setClusterPref(hostPort, "ablist", clusinfo.ablist);
	    if(clusinfo.lastbrokerIP != null)
	      clusterprefs.setClusterPref(hostPort, "brokerip", clusinfo.lastbrokerIP);
	    if(clusinfo.lastDomainType != null)
	      clusterprefs.setClusterPref(hostPort, "domaintype", clusinfo.lastDomainType);
	    if(clusinfo.lastLoggedUser != null)
	      clusterprefs.setClusterPref(hostPort, "lastloggeduser", clusinfo.lastLoggedUser);
	    // A simulator platform also records the cluster name under "ipm.host.clusname".
	    if(clusinfo.sim_plat != null) {
	      clusterprefs.setClusterPref(hostPort, "sim.plat", clusinfo.sim_plat);
	      clusterprefs.setClusterPref(hostPort, "ipm.host.clusname", clusinfo.name);
	    }
	    if(clusinfo.showalertdlg != null)
	      clusterprefs.setClusterPref(hostPort, "show.alert.dlg", clusinfo.showalertdlg);
	  }
	  catch(ClusterExistsException clusterexistsexception) {
	    if(PseudoLogger.isDebug())
	      System.err.println("Cluster " + hostPort + " already exists while saving prefs.");
	  }
	}
	ClusterPrefs.getPrefs().savePrefs();
    }

    /**
     * The expand button is enabled only in collapsed mode, so that state, or the lack of an
     * expanded frame, picks the collapsed frame. Setting NORMAL also restores an iconified frame.
     */
    public void showFrame() {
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
	// Records "false" only when the collapsed frame is showing; an expanded or hidden state saves
	// "true".
	if(isShowing())
	  Prefs.getPrefs().setPref("clustermonexpanded", "false");
	else
	  Prefs.getPrefs().setPref("clustermonexpanded", "true");
	Prefs.getPrefs().savePrefs();
	saveClusterPrefs();
	boolean allSaved = true;
	// Every cluster is asked in turn. Panels that save close their sub-windows, and one refusal
	// keeps both frames open.
	for(int i = 0; i < panelVector.size(); i++) {
	  ClusterPanel panel = (ClusterPanel)panelVector.get(i);
	  if(ClusterMap.askAndSaveConfig(panel.getCluster(), null))
	    panel.closeAllSubWindows();
	  else
	    allSaved = false;
	}
	// When every cluster saved, a standalone monitor exits the VM. Under a simulator parent it
	// logs out logged-in panels and hides both frames instead.
	if(allSaved)
	  if(!mon.isSimGuiParent)
	    System.exit(0);
	  else {
	    for(int j = 0; j < panelVector.size(); j++) {
	      ClusterPanel panel = (ClusterPanel)panelVector.get(j);
	      if(panel.isLoggedIn())
		panel.logout();
	    }
	    setVisible(false);
	    if(expandedClusterFrame != null)
	      expandedClusterFrame.setVisible(false);
	  }
    }

    /**
     * Expects the new panel at index 0 of panelVector. It goes at container index 1 below
     * titlePanel1, or becomes the only child when the list held just it, because the empty layout
     * leaves panelContainer empty.
     */
    public void newPanelAdded() {
        AbstractClusterPanel panel = (AbstractClusterPanel)panelVector.firstElement();
	panel.getFocusComponent().requestFocus();
	if(panelVector.size() == 1)
	  panelContainer.add(panel);
	else
	  panelContainer.add(panel, 1);
	Dimension size = ((AbstractClusterPanel)panelVector.get(savei)).getExpectedDimension();
	panel.setPreferredSize(size);
	panel.setMinimumSize(size);
	panel.setMaximumSize(size);
	if(panelVector.size() == 1) {
	  firstComp = panel;
	  clusterPresent = true;
        }
	panelContainer.doLayout();
	// Later panels extend breakVector by one breakvalue. The first panel sets breakvalue to its
	// own height and enables delete, login and, depending on the mode, expand or collapse.
	if(breakVector.size() != 0) {
	  breakVector.add(new Integer(((Integer)breakVector.get(breakVector.size() - 1)).intValue() + breakvalue));
	}
	else {
	   if(isShowing())
	     setToolbarAndMenuOptions(new boolean[] {
		  true, true, false, false, true, true, false
	     });
	   else
	     setToolbarAndMenuOptions(new boolean[] {
		  true, false, true, false, true, true, false
	     });
	   breakvalue = (int)panel.getPreferredSize().getHeight();
	   breakVector.add(new Integer(breakvalue));
	   maxBarSize += breakvalue;
	}
	for(int j = 0; j < panelVector.size(); j++)
	  ((AbstractClusterPanel)panelVector.get(j)).setScrollPosition(((Integer)breakVector.get(j)).intValue());
	// Together with the first-panel branch, this grows the extent by two steps for the first panel
	// and one for each later panel. Example: from an empty frame with height 80, maxBarSize goes 0
	// to 160 to 240.
	maxBarSize += breakvalue;
	if(isShowing()) {
	  refreshFrame();
	  stopMovementForced(panel);
	} else{
	  setExpandedFrameSize();
	}
	setSelectedPanel(panel);
	// Applies the deferred start-expanded preference exactly once, on the first panel.
	if(panelVector.size() == 1 && startFromExpanded) {
	  startFromExpanded = false;
	  toolbarActionListener.actionPerformed(new ActionEvent(menuExpand, 0, menuExpand));
	}
	else if(panelVector.size() == 1){
          stopScrollingForSinglePanel();
	}
    }

    /**
     * Hides and detaches the panel and selects the first remaining one. Breaks belong to slots, so
     * the last break is dropped and the survivors take positions by index.
     */
    public void removePanel(AbstractClusterPanel panel) {
	panel.setVisible(false);
        panel.deselectPanel();
	panelContainer.remove(panel);
	panelVector.remove(panel);
	if(savei >= panelVector.size())
	  savei = 0;
        if(!panelVector.isEmpty())
	  setSelectedPanel((AbstractClusterPanel)panelVector.get(0));
        else
          clusterPresent = false;
        for(int i = 0; i < panelVector.size(); i++)
	  ((AbstractClusterPanel)panelVector.get(i)).setScrollPosition(((Integer)breakVector.get(i)).intValue());
	breakVector.remove(breakVector.size() - 1);
	maxBarSize -= breakvalue;
	if(!isShowing())
	  setExpandedFrameSize();
	else
	  refreshFrame();
	// With no panels left, every control is disabled, and logout is cleared separately since its
	// flag is derived.
	if(panelVector.size() == 0) {
	  if(!isShowing())
	      expandedClusterFrame.pack();
	  setToolbarAndMenuOptions(new boolean[] {
	      false, false, false, false, false, false, false
	  });
	  jmilogout.setEnabled(false);
	}
    }

    /**
     * Returns the collapsed view's vertical bar, which is null until showAll lays out panels.
     */
    public JScrollBar getScrollBar() {
	return totalBar;
    }

    /**
     * Reports false when no scroll thread exists.
     */
    public boolean panelsMoving() {
	if(thread != null)
	  return thread.panelsMoving();
	return false;
    }

    /**
     * The panel must be non-null. A logged-in panel enables logout and explorer and disables login
     * and delete; a logged-out panel gets the reverse.
     */
    public void setSelectedPanel(AbstractClusterPanel panel) {
        if(selectedPanel != null)
	  selectedPanel.deselectPanel();
	selectedPanel = panel;
	selectedPanel.setPanelSelected();
	selectedPanel.getFocusComponent().requestFocus();
	if(panel.isLoggedIn()) {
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

    /**
     * Only 0 or 1 panels rebuild the layout, since those switch between the title-only and
     * scrolling layouts. Larger counts just repaint and restart scrolling.
     */
    public void refreshFrame()  {
	if(panelVector.size() <= 1)
	  showAll();
	getContentPane().repaint();
	if(panelVector.size() == 1) 
	  stopScrollingForSinglePanel();
	else
	  moveFromStart();
    }

    /**
     * Splits the bar maximum into n+2 equal slots and drops the remainder. Example: a maximum of
     * 500 with 3 panels gives breakvalue 100 and breaks 100, 200, 300. At least one panel is
     * required, because get(0) follows.
     */
    private void calculateBreaks() {
	if(clusterPresent)
	  if(totalBar != null) {
	    breakVector.removeAllElements();
	    maxBarSize = totalBar.getMaximum();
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

    /**
     * Works the other way from calculateBreaks, deriving the bar maximum from the template panel's
     * height. Example: height 90 with 3 panels gives maxBarSize 450 and breaks 90, 180, 270. It
     * also selects the first panel.
     */
    private void calculateBreaksLNF() {
        if(clusterPresent) {
	    breakVector.removeAllElements();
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

    /**
     * Opens the cluster configuration dialog, titled for either a real or a simulated cluster and
     * placed with getConfXY.
     */
    private void addCluster(boolean simulator) {
	String title = "";
	if(!simulator)
	  title = GuiUtil.getLocalString("clustemon.config.title");
	else
	  title = GuiUtil.getLocalString("clustemon.config.title.sim");
	ClusterConfig clusterconfig = new ClusterConfig(this, title, mon, simulator);
	clusterconfig.setLocation(getConfXY());
	clusterconfig.setVisible(true);
	if(Prefs.isPrintPrefsEnabled)
	  Prefs.getPrefs().printListeners();
    }

    /**
     * Returns the first panel whose cluster name equals name, or null when none matches.
     */
    public AbstractClusterPanel getPanel(String name) {
	for(int i = 0; i < panelVector.size(); i++) {
	  AbstractClusterPanel panel = (AbstractClusterPanel)panelVector.get(i);
	  if(panel.getClusterName().equals(name))
	    return panel;
	}
	return null;
    }

    /**
     * Applies the cursor to whichever frame is showing, and does nothing when neither exists or is
     * shown.
     */
    private void setFrameCursor(int cursorType) {
	if(isShowing())
	  setCursor(Cursor.getPredefinedCursor(cursorType));
	else
	if(expandedClusterFrame != null)
	  expandedClusterFrame.setCursor(Cursor.getPredefinedCursor(cursorType));
    }

    public void updateLnF() {
        updateIconFontSize();
    }

    /**
     * Resizes after a look-and-feel or icon change. The template panel recomputes its expected
     * size first, then every panel gets that size as preferred, minimum and maximum, so BoxLayout
     * keeps them equal.
     */
    public void updateIconFontSize() {
        setFrameCursor(Cursor.WAIT_CURSOR);
	if(!panelVector.isEmpty()) {
          if(isShowing())
            stopMovement((AbstractClusterPanel)panelVector.get(0));
	  ((AbstractClusterPanel)panelVector.get(savei)).lnfChanged();
	  Dimension size = ((AbstractClusterPanel)panelVector.get(savei)).getExpectedDimension();
	  for(int i = 0; i < panelVector.size(); i++) {
	      ((AbstractClusterPanel)panelVector.get(i)).setPreferredSize(size);
	      ((AbstractClusterPanel)panelVector.get(i)).setMinimumSize(size);
	      ((AbstractClusterPanel)panelVector.get(i)).setMaximumSize(size);
	      ((AbstractClusterPanel)panelVector.get(i)).doLayout();
	      ((AbstractClusterPanel)panelVector.get(i)).repaint();
	      ((AbstractClusterPanel)panelVector.get(i)).lnfChanged();
	  }
	  panelContainer.repaint();
	  titlePanel1.setPreferredSize(size);
	  titlePanel2.setPreferredSize(size);
	  titlePanel1.setMaximumSize(size);
	  titlePanel2.setMaximumSize(size);
	  titlePanel1.setMinimumSize(size);
	  titlePanel2.setMinimumSize(size);
	  totalContainer.repaint();
	  // Skipped while totalScroll is null, as in the constructor. calculateBreaksLNF restarts
	  // scrolling when the frame is showing.
	  if(totalScroll != null) {
	    totalScroll.setPreferredSize(new Dimension((int)size.getWidth(), (int)(size.getHeight() + totalScroll.getInsets().top + totalScroll.getInsets().bottom)));
            view.setView(totalContainer);
	    view.setPreferredSize(new Dimension((int)size.getWidth(), (int)size.getHeight()));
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

    /**
     * Acts only when the panel is the selected one, mirroring the logged-in branch of
     * setSelectedPanel.
     */
    public void loggedIn(AbstractClusterPanel panel) {
        if((selectedPanel != null) && selectedPanel.equals(panel)) {
          loginButton.setEnabled(false);
	  jmilogin.setEnabled(false);
	  jmilogout.setEnabled(true);
	  explorerButton.setEnabled(true);
	  jmiexplore.setEnabled(true);
	  deleteButton.setEnabled(false);
	  jmidelclus.setEnabled(false);
	}
    }

    /**
     * Both cases enable delete, expand and play. A logged-in panel adds explorer, and a logged-out
     * one adds login.
     */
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

    /**
     * Compares hostPort, which must be non-null, against each panel's host:port key.
     */
    public boolean containsCluster(String hostPort) {
        int i = panelVector.size();
      	for(int j = 0; j < i; j++) {
          if(hostPort.equals(((ClusterPanel)panelVector.get(j)).getClusHostPortKey()))
	    return true;
	}
	return false;
    }

    /**
     * Requires at least seven flags and changes the caller's array when the collapsed frame is
     * hidden. The play button stays off for a single panel even when its menu item is on.
     */
    public void setToolbarAndMenuOptions(boolean flags[]) {
	if(!isShowing()){
	  flags[3] = false;
	  flags[4] = false;
	}
        deleteButton.setEnabled(flags[0]);
	jmidelclus.setEnabled(flags[0]);
        expandButton.setEnabled(flags[1]);
	jmiexpand.setEnabled(flags[1]);
	collapseButton.setEnabled(flags[2]);
	jmicollapse.setEnabled(flags[2]);
        jmiplay.setEnabled(flags[3]);
	if(panelVector.size() == 1) {
           playButton.setEnabled(false);
	}
        else {
           playButton.setEnabled(flags[3]);
          }
	jmipause.setEnabled(flags[4]);
	pauseButton.setEnabled(flags[4]);
        loginButton.setEnabled(flags[5]);
	jmilogin.setEnabled(flags[5]);
	// Logout is the inverse of the login flag only while a thread exists and the panels are still.
	// Otherwise it is disabled.
	if(thread != null && !panelsMoving())
	  jmilogout.setEnabled(!flags[5]);
	else
	  jmilogout.setEnabled(false);
	explorerButton.setEnabled(flags[6]);
	jmiexplore.setEnabled(flags[6]);
    }

    /**
     * With more than four panels, the expanded view is capped at five panel heights and widened by
     * the scrollbar. Example: breakvalue 80 gives a 400-high view, and that capped height keeps
     * satisfying the check. Scroll and expandedClusterFrame must both be non-null.
     */
    public void setExpandedFrameSize() {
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

    /**
     * Enables login and disables explorer and logout, leaving delete unchanged.
     */
    public void setLoginOn() {
	jmilogin.setEnabled(true);
	loginButton.setEnabled(true);
	explorerButton.setEnabled(false);
	jmiexplore.setEnabled(false);
	jmilogout.setEnabled(false);
    }

}

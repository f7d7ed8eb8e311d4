/*
 * Builds a command-building window for one cluster: a tree on the left picks a command id, and a
 * stack of cards on the right collects the arguments for it. setCurrentId stores the id, and
 * processId chooses the next card name in strNextPanel, resets the command text and hands the id
 * to that card. treeSelectionChanged then shows the card, records it in currPanel and resets it.
 * The Apply button's GoBtnListener gets the command list from the current card, or from the text
 * area when no card is current, and sends it through the CmdChannel. The panel also observes the
 * cluster's update handler and follows preference changes, and cleaningUp undoes both
 * registrations before dropping every reference.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.clustermon.ClusterPanel;
import vrts.vxcs.gui.cmdlog.CmdChannel;
import vrts.vxcs.gui.cteam.HBModifyPanel;
import vrts.vxcs.gui.help.AboutBox;
import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.gui.widgets.ImageButton;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.UserPrivileges;
import vrts.vxcs.prime.heartbeat.Heartbeat;
import vrts.vxcs.util.PseudoLogger;

/**
 * The panel implements Observer so cluster change messages reach update(), and IUpdatePrefs so
 * font and look-and-feel changes reach updateIconFontSize and updateLnF.
 */
public class ComGen extends JPanel implements Observer,IUpdatePrefs
{
public static final int COMGENTAB = 0;
public static final int SHELLTAB = 1;

/**
 * Toolbar action commands: createToolbarBtn uses each as the button's action command and as the
 * key prefix for its image and tooltip, and ToolbarActionListener compares against them to
 * dispatch the click.
 */
public static final String EXPANDALL = "expandall";
public static final String COLLAPSEALL = "collapseall";
public static final String ADDGROUP     = "addgrp";
public static final String ADDRESOURCE  = "addres";
public static final String ADDSYSTEM    = "addsys";
public static final String ADDTYPE      = "16addtype";
public static final String ONLINEGRP    = "onlinegrp";
public static final String ONLINERES    = "onlineres";
public static final String OFFLINEGRP   = "offlinegrp";
public static final String OFFLINERES   = "offlineres";
public static final String HELP         = "help";

/**
 * Localized labels resolved once, when the class is loaded, through GuiUtil.getLocalString.
 */
public static final String COMMANDS=GuiUtil.getLocalString("comgen.commands");
public static final String CONFIG=GuiUtil.getLocalString("comgen.configuration");
public static final String CONFIG_DB=GuiUtil.getLocalString("comgen.configdb");
public static final String CLUSTER_OBJECTS= GuiUtil.getLocalString("comgen.clusterobjects");
public static final String ATTRIBUTES = GuiUtil.getLocalString("comgen.attributes");
public static final String DEPENDENCIES = GuiUtil.getLocalString("comgen.dependencies");
public static final String OPERATIONS = GuiUtil.getLocalString("comgen.operations");
public static final String MONITORING = GuiUtil.getLocalString("comgen.monitoring");
public static final String CONTROLS = GuiUtil.getLocalString("comgen.controls");
public static final String AVAILABILITY = GuiUtil.getLocalString("comgen.availability");

private JFrame m_ParentFrame;
private JToolBar m_Toolbar;
/**
 * Every button made by createToolbarBtn is kept here so cleaningUp can unregister each one from
 * Prefs.
 */
private Vector m_btns=new Vector();
private JMenuBar m_MenuBar;
private JLabel m_TitleLabel;
private JTextArea m_HelpText;
private JPanel cardPanel;
private TreePanel treePanel;
private CmdDisplayPanel cmdText;

public Cluster clus =null;
public ClusterUpdateHandler m_ClusterUpdater = null;
private OnOffPanel onoffPanel;
private HBModifyPanel hbModPanel;
private AttrModifyPanel attrModifyPanel;
private FreezePanel freezePanel;
private ResAddPanel resAddPanel;
private GrpAddPanel grpAddPanel;
private AddPanel addPanel;
private DelPanel delPanel;
private LinkPanel linkPanel;

/**
 * Shared by the heartbeat combo box built in getHBPanel and by update(), which refills it in place
 * whenever a heartbeat is added, deleted or changed, so the combo follows the cluster without
 * being rebuilt.
 */
DefaultComboBoxModel<ThorObject> hbmodel = new DefaultComboBoxModel<ThorObject>();

/**
 * The command id most recently passed to setCurrentId; processId, displayCmd and processBlankPanel
 * all switch on it.
 */
private int currentId;

/**
 * Maps an Integer command id to its Cmd; getCmd and displayCmd read it by id, and cleaningUp
 * clears it. This class never adds entries itself.
 */
@SuppressWarnings("rawtypes")
public Hashtable cmdTable;
private JButton m_GoButton;
private JButton m_CancelButton;
/**
 * Channel that launchCommands is called on; when it is null, Apply builds the list but sends
 * nothing.
 */
private CmdChannel m_CmdChannel=null;

/**
 * Card name chosen by processId and shown by treeSelectionChanged; it must hold a value before
 * treeSelectionChanged runs, since that method calls equals on it.
 */
private String strNextPanel;
private String strPreviousPanel;

/**
 * Name of the card last shown; getCurrentPanel maps it back to the panel object, and null or
 * BLANKPANEL means no command card is current.
 */
private String currPanel;

/**
 * Card names used with the CardLayout in cardPanel; the same strings must be used when adding a
 * card and when showing it.
 */
public static final String BLANKPANEL="BLANK";

public static final String TREEPANEL = "Tree";

public static final String ONOFFPANEL = "OnOff";
public static final String ATTRIBPANEL = "AttrModify";
public static final String FREEZEPANEL = "Freeze";
public static final String RESADDPANEL = "Add Resource";
public static final String DELPANEL = "DelPanel";
public static final String GRPADDPANEL = "Group Add Panel";
public static final String ADDPANEL = "Add Panel";
public static final String LINKPANEL = "Link Panel";
public static final String HBMODIFYPANEL = "Heartbeat Modify Panel";

/**
 * Command ids grouped by object in blocks: cluster 0 to 4, configuration 16 to 18, group 32 to 47,
 * resource 64 to 72, system 80 to 84, type 85 to 87, then the remaining ones from 96 up.
 */
public static final int HACLUS_ENABLELOADSAMPLING = 0;
public static final int HACLUS_DISABLELOADSAMPLING = 1;
public static final int HACLUS_ENABLELINKMONITORING = 2;
public static final int HACLUS_DISABLELINKMONITORING = 3;
public static final int HACLUS_MODIFY = 4;
public static final int HACONF_MAKERW = 16;
public static final int HACONF_DUMP = 17;
public static final int HACONF_DUMPMAKERO = 18;
public static final int HAGROUP_ADD = 32;
public static final int HAGROUP_DELETE = 33;
public static final int HAGROUP_LINK = 34;
public static final int HAGROUP_UNLINK = 35;
public static final int HAGROUP_ONLINE = 36;
public static final int HAGROUP_OFFLINE = 37;
public static final int HAGROUP_SWITCH = 38;
public static final int HAGROUP_FREEZE = 39;
public static final int HAGROUP_UNFREEZE = 40;
public static final int HAGROUP_ENABLE = 41;
public static final int HAGROUP_DISABLE = 42;
public static final int HAGROUP_FLUSH = 43;
public static final int HAGROUP_AUTOENABLE = 44;
public static final int HAGROUP_ENABLERESOURCES = 45;
public static final int HAGROUP_DISABLERESOURCES = 46;
public static final int HAGROUP_MODIFY = 47;
public static final int HARES_ADD = 64;
public static final int HARES_DELETE = 65;
public static final int HARES_LINK = 66;
public static final int HARES_UNLINK = 67;
public static final int HARES_ONLINE = 68;
public static final int HARES_OFFLINE = 69;
public static final int HARES_OFFPROP = 70;
public static final int HARES_CLEAR = 71;
public static final int HARES_MODIFY = 72;
public static final int HASYS_ADD = 80;
public static final int HASYS_DELETE = 81;
public static final int HASYS_FREEZE = 82;
public static final int HASYS_UNFREEZE = 83;
public static final int HASYS_MODIFY = 84;
public static final int HATYPE_ADD = 85;
public static final int HATYPE_DELETE = 86;
public static final int HATYPE_MODIFY = 87;
public static final int HASNMP_MODIFY = 96;
public static final int HARES_PROBE = 97;
public static final int HACLUS_ADD = 98;
public static final int HACLUS_DELETE = 99;
public static final int HAHB_ADD = 100;
public static final int HAHB_DELETE = 101;
public static final int HAHB_MODIFY = 102;
public static final int HAHB_START = 103;
public static final int HAHB_STOP = 104;

/**
 * Taken from the cluster's update handler in the constructor; it decides which toolbar buttons and
 * which cards init creates.
 */
UserPrivileges	m_UserPrivileges;

/**
 * The order matters: the updater and its privileges must be fetched before init, because init
 * reads m_UserPrivileges to pick buttons and cards.
 */
public ComGen(Cluster clus,CmdChannel c,JFrame frame)
{
        this.clus = clus;
        m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(clus);
        m_UserPrivileges = m_ClusterUpdater.getPrivileges();
        // Observers are added before the UI exists, so an early update() finds no current panel
        // and only refreshes the heartbeat model.
        addObserverToCluster();
            m_ParentFrame = frame;
    m_CmdChannel=c;
    cmdTable=new Hashtable();
    init();
}

/**
 * Builds menus, toolbar, tree, card stack, command area and buttons in one pass; the privilege
 * checks here decide which cards exist, and getCurrentPanel returns null for any card that was
 * never made.
 */
public void init()
{
    // Registration here is matched by the unregister call at the start of cleaningUp.
    Prefs.getPrefs().register(this);
    JPanel paneroot = new JPanel();
        paneroot.setBorder(null);
    paneroot.setLayout(new BorderLayout());

    m_Toolbar = new JToolBar();
    m_MenuBar = new JMenuBar();

    JMenu fileMenu = new JMenu(GuiUtil.getClusterFrameStringLabel("cgfile"));
    GuiUtil.setMnemonicAndShortcut(fileMenu,"cgfile",GuiUtil.getClusterFrameBundle());

    JMenuItem exitItem = new JMenuItem(GuiUtil.getClusterFrameStringLabel("cgexit"));
    // Exit only closes when askAndSaveConfig returns true; then the cluster panel is told that the
    // window with COMGEN_ID closed before the frame is disposed, the same sequence the Close
    // button uses.
    exitItem.addActionListener(new ActionListener()
        {
        public void actionPerformed(ActionEvent e)
        {
             ClusterPanel clusterPanel = ClusterMap.getClusterPanel(clus);
             boolean answer = ClusterMap.askAndSaveConfig(clus,m_ParentFrame);
             if(answer)
             {
                clusterPanel.windowClosed(ClusterPanel.COMGEN_ID);
                m_ParentFrame.dispose();
           }
         }
        });
    fileMenu.add(exitItem);
    GuiUtil.setMnemonicAndShortcut(exitItem,"cgexit",GuiUtil.getClusterFrameBundle());

    JMenu viewMenu = new JMenu(GuiUtil.getClusterFrameStringLabel("cgview"));
    GuiUtil.setMnemonicAndShortcut(viewMenu,"cgview",GuiUtil.getClusterFrameBundle());

    JMenuItem expand_all = new JMenuItem(GuiUtil.getClusterFrameStringLabel("expandall"));
        expand_all.addActionListener(new ActionListener()
        {
        public void actionPerformed(ActionEvent e)
        {
         treePanel.expandAll();
        }
        });
    GuiUtil.setMnemonicAndShortcut(expand_all,"expandall",GuiUtil.getClusterFrameBundle());
    viewMenu.add(expand_all);

    JMenuItem collapse_all = new JMenuItem(GuiUtil.getClusterFrameStringLabel("collapseall"));
    collapse_all.addActionListener(new ActionListener()
    {
       public void actionPerformed(ActionEvent e)
       {
         treePanel.collapseAll();
       }
    });
    GuiUtil.setMnemonicAndShortcut(collapse_all,"collapseall",GuiUtil.getClusterFrameBundle());
    viewMenu.add(collapse_all);

    JMenu helpMenu = new JMenu(GuiUtil.getClusterFrameStringLabel("help"));
    GuiUtil.setMnemonicAndShortcut(helpMenu,"help",GuiUtil.getClusterFrameBundle());

    JMenuItem mtemCntns = new JMenuItem(GuiUtil.getClusterFrameStringLabel("contents"));
    mtemCntns.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JavaHelpUtils.showHelpFrame("helpfile.helpcommcenter.html");
      }
    });
    GuiUtil.setMnemonicAndShortcut(mtemCntns,"contents",GuiUtil.getClusterFrameBundle());
    helpMenu.add(mtemCntns);

    helpMenu.addSeparator();
    // An AbstractAction is added to the menu directly, and helpMenu.add returns the JMenuItem it
    // creates so a mnemonic can be set on it.
    AbstractAction aboutaction = new AbstractAction(GuiUtil.getClusterFrameStringLabel("about"))
    {
         public void actionPerformed(ActionEvent e)
         {
                              AboutBox.showBox( GuiUtil.getParentFrame( ComGen.this ), clus );
      }
    };
    JMenuItem mtemAbout =  helpMenu.add(aboutaction);
    GuiUtil.setMnemonicAndShortcut(mtemAbout,"about",GuiUtil.getClusterFrameBundle());

        m_MenuBar.add(fileMenu);
        m_MenuBar.add(viewMenu);
        m_MenuBar.add(helpMenu);

    // Expand, collapse and help are always present; the add buttons need admin rights
    // (cluster-wide for groups and systems, any group for resources), and the online and offline
    // buttons need operator rights on some group.
    m_Toolbar.add(createToolbarBtn(EXPANDALL));
    m_Toolbar.add(createToolbarBtn(COLLAPSEALL));
    m_Toolbar.add(Box.createHorizontalStrut(5));
    if( m_UserPrivileges.isAdminOftheCluster() )
    {
     m_Toolbar.add(createToolbarBtn(ADDGROUP));
    }
    if( m_UserPrivileges.isAdminOftheSomeGroup() )
    {
     m_Toolbar.add(createToolbarBtn(ADDRESOURCE));
    }
    if( m_UserPrivileges.isAdminOftheCluster() )
    {
         m_Toolbar.add(createToolbarBtn(ADDSYSTEM));
    }
        m_Toolbar.add(Box.createHorizontalStrut(5));
    if( m_UserPrivileges.isOperatorOftheSomeGroup() )
    {
     m_Toolbar.add(createToolbarBtn(ONLINEGRP));
     m_Toolbar.add(createToolbarBtn(ONLINERES));
     m_Toolbar.add(Box.createHorizontalStrut(5));
     m_Toolbar.add(createToolbarBtn(OFFLINEGRP));
     m_Toolbar.add(createToolbarBtn(OFFLINERES));
     m_Toolbar.add(Box.createHorizontalStrut(5));
    }
    m_Toolbar.add(createToolbarBtn(HELP));

    // The tree gets the privileges as well, so it can match its nodes to the same rights.
    treePanel = new TreePanel(this,m_UserPrivileges);
    paneroot.add("West",treePanel);

    JPanel titlepanel = new JPanel(new BorderLayout());
        m_TitleLabel = new JLabel("");
    m_TitleLabel.setFont(GuiUtil.getFontObject(Font.BOLD,16));
    m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));

    // The help area is a disabled JTextArea painted in the panel's own colours, so it reads as
    // wrapped label text: its background and selection colour match the title panel, and its
    // disabled text colour matches the foreground.
    m_HelpText=new JTextArea();
    GuiUtil.setI18nProp(m_HelpText);

    Color color = titlepanel.getBackground();
        m_HelpText.setBackground(color);
    Color forecolor=titlepanel.getForeground();
    m_HelpText.setDisabledTextColor(forecolor);
    m_HelpText.setLineWrap(true);
    m_HelpText.setWrapStyleWord(true);
    m_HelpText.setSelectionColor(color);
        m_HelpText.setBorder(null);
        m_HelpText.setEnabled(false);
    InsetPanel inc = new InsetPanel(10, 5, 5, 10);
    inc.setLayout(new BorderLayout());
    inc.add("Center", m_HelpText);
    m_TitleLabel.setBorder(BorderFactory.createEtchedBorder());
        titlepanel.add("North", m_TitleLabel);
    titlepanel.add("Center", inc);

    // The title and help panel is the BLANKPANEL card, shown for commands that need no argument
    // card; the on/off, freeze and delete cards are always added.
    cardPanel = new JPanel();
    cardPanel.setLayout(new CardLayout());
    cardPanel.add(titlepanel,BLANKPANEL);

    onoffPanel = new OnOffPanel(this);
    cardPanel.add(onoffPanel,ONOFFPANEL);
    freezePanel = new FreezePanel(this);
    cardPanel.add(freezePanel,FREEZEPANEL);
    delPanel = new DelPanel(this);
    cardPanel.add(delPanel,DELPANEL);

    // When the command area gains focus while the group-add or resource-add card is current, that
    // card is asked to show its command if it is being edited, so the text area shows the command
    // the card is building.
    cmdText = new CmdDisplayPanel(new FocusListener()
    {
        public void focusGained(FocusEvent e)
        {
				JPanel panel = getCurrentPanel();
				if(panel != null && 
					(panel instanceof GrpAddPanel || panel instanceof ResAddPanel ) ) {
					try {
						 ICommandListEditing cmdl = (ICommandListEditing) panel;
						 cmdl.displayCmdIfEditing();
					}
					catch (ClassCastException cce) {}
			}

        }
        public void focusLost(FocusEvent e){}
    });
    cmdText.setRows(2);
    // The disabled text colour is taken from a throwaway JTextField so the command area shows
    // normal text colour while disabled.
    Color forecolor12=new JTextField().getForeground();
    cmdText.getTextArea().setDisabledTextColor(forecolor12);

    // The heartbeat modify card exists only for cluster admins on a cluster where isCteamCluster
    // is true; the HAHB_MODIFY branch of processId checks isCteamCluster before choosing that
    // card.
    if(m_UserPrivileges.isAdminOftheCluster() && clus.isCteamCluster())
    {
     hbModPanel = new HBModifyPanel(clus,null);
     hbModPanel.setComGen(this);
     hbModPanel.setParent(m_ParentFrame);
     hbModPanel.initDialog();
     hbModPanel.setDefaultBoxSelection();
     cardPanel.add(getHBPanel(),HBMODIFYPANEL);
    }

    // Attribute, resource add, group add, generic add and link cards are built only for users who
    // administer some group; for others these fields stay null.
    if( m_UserPrivileges.isAdminOftheSomeGroup() )
    {
     attrModifyPanel = new AttrModifyPanel(clus,this);

     cardPanel.add(attrModifyPanel,ATTRIBPANEL);
     resAddPanel = new ResAddPanel(this);
     cardPanel.add(resAddPanel,RESADDPANEL);
     grpAddPanel = new GrpAddPanel(this);
     cardPanel.add(grpAddPanel,GRPADDPANEL);
     addPanel = new AddPanel(this);
     cardPanel.add(addPanel,ADDPANEL);
     linkPanel = new LinkPanel(this);
     cardPanel.add(linkPanel,LINKPANEL);
    }
        JPanel panelHold = new JPanel();
        panelHold.setLayout(new BorderLayout());
    panelHold.add("Center",cardPanel);

    InsetPanel inp = new InsetPanel(10, 10, 10, 10);
    inp.setLayout(new BorderLayout());

        inp.setBorder(BorderFactory.createEtchedBorder());
        inp.add("Center", cmdText);
    m_GoButton =  new JButton(GuiUtil.getLocalString("comgen.button.apply"));
    m_GoButton.addActionListener(new GoBtnListener());
        m_CancelButton=new JButton(GuiUtil.getLocalString("comgen.button.close"));
    // Close asks to save the configuration first and does nothing if askAndSaveConfig returns
    // false.
    m_CancelButton.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            boolean answer = ClusterMap.askAndSaveConfig(clus,m_ParentFrame);
            if(answer)
            {
               ClusterPanel clusterPanel = ClusterMap.getClusterPanel(clus);
               clusterPanel.windowClosed(ClusterPanel.COMGEN_ID);
               m_ParentFrame.dispose();
          }
         }
     });
        JPanel panelbtn = new JPanel();
    panelbtn.setLayout(new GridLayout(2,1));
    panelbtn.add(m_GoButton);
    panelbtn.add(m_CancelButton);
    panelHold.setDoubleBuffered(true);
    paneroot.add("Center",panelHold);

        new JButton(GuiUtil.getLocalString("button.title.cancel"));
    // Apply starts disabled; only processId enables it, and only for the commands that need no
    // arguments.
    disableFinish();

    JPanel cB=new JPanel();
    cB.setLayout(new BorderLayout());
    cB.add("Center",inp);
    cB.add("East",panelbtn);
    paneroot.add("South",cB);
    // The initial tree selection is made only after every card, the command area and the Apply
    // button exist.
    treePanel.setSelectionRow(0);
        JPanel mbrj = new JPanel(new BorderLayout());
        mbrj.add("North",m_MenuBar);
        mbrj.add("Center",m_Toolbar);

    setBorder(BorderFactory.createEtchedBorder());
    setLayout(new BorderLayout());
    add("North",mbrj);
    add("Center",paneroot);
}// End of Init;

/**
 * Sets up state for currentId without changing the visible card: it disables Apply, chooses
 * strNextPanel and hands the id to that card. Commands without arguments get their text at once
 * and Apply enabled.
 */
public void processId()
{
    disableFinish();
    switch(currentId)
    {
    // These cluster and configuration commands take no arguments: displayCmd fills the text from
    // cmdTable and Apply is enabled straight away, so cmdTable must hold an entry for each of
    // these ids.
    case HACLUS_ENABLELOADSAMPLING:
    case HACLUS_DISABLELOADSAMPLING:
    case HACLUS_ENABLELINKMONITORING:
    case HACLUS_DISABLELINKMONITORING:
    case HACONF_MAKERW:
    case HACONF_DUMP:
    case HACONF_DUMPMAKERO:
        displayCmd();
        strNextPanel = BLANKPANEL;
        enableFinish();
        break;
    // All five modify commands share the attribute card, which tells them apart by the id it
    // receives.
    case HACLUS_MODIFY:
    case HASYS_MODIFY:
    case HAGROUP_MODIFY:
    case HARES_MODIFY:
    case HATYPE_MODIFY:
        strNextPanel=ATTRIBPANEL;
        strPreviousPanel=BLANKPANEL;
        attrModifyPanel.setCommandId(currentId);
        break;
    case HAGROUP_ADD:
        setCommmandText("");
        strNextPanel=GRPADDPANEL;
        strPreviousPanel=BLANKPANEL;
        grpAddPanel.setCommandId(currentId);
        break;
    case HAGROUP_DELETE:
    case HARES_DELETE:
    case HASYS_DELETE:
    case HATYPE_DELETE:
    case HAGROUP_ENABLERESOURCES:
    case HAGROUP_DISABLERESOURCES:
        setCommmandText("");
        strNextPanel=DELPANEL;
        strPreviousPanel=BLANKPANEL;
        delPanel.setCommandId(currentId);
        break;
    case HAGROUP_LINK:
    case HAGROUP_UNLINK:
    case HARES_LINK:
    case HARES_UNLINK:
        // The link branch leaves strPreviousPanel as it was, unlike the other branches.
        setCommmandText("");
        linkPanel.setCommandId(currentId);
        strNextPanel=LINKPANEL;
        break;

    // Online, offline, switch, enable, disable, flush, clear and probe share the on/off card,
    // which learns which of them it is from setCommandId.
    case HAGROUP_ONLINE:
    case HAGROUP_OFFLINE:
    case HAGROUP_SWITCH:
    case HAGROUP_ENABLE:
    case HAGROUP_DISABLE:
    case HAGROUP_AUTOENABLE:
    case HAGROUP_FLUSH:
    case HARES_ONLINE:
    case HARES_OFFLINE:
    case HARES_OFFPROP:
    case HARES_CLEAR:
    case HARES_PROBE:
    	setCommmandText("");
        strNextPanel=ONOFFPANEL;
        strPreviousPanel=BLANKPANEL;
        onoffPanel.setCommandId(currentId);
        break;
    case HASYS_FREEZE:
    case HAGROUP_FREEZE:
    case HAGROUP_UNFREEZE:
    case HASYS_UNFREEZE:
    	setCommmandText("");
        strNextPanel=FREEZEPANEL;
        strPreviousPanel=BLANKPANEL;
        freezePanel.setCommandId(currentId);
        break;
    case HARES_ADD:
        setCommmandText("");
        strNextPanel=RESADDPANEL;
        strPreviousPanel=BLANKPANEL;
        resAddPanel.setCommandId(currentId);
        break;
    case HATYPE_ADD:
    case HASYS_ADD:
        setCommmandText("");
    strNextPanel=ADDPANEL;
        strPreviousPanel=BLANKPANEL;
        addPanel.setCommandId(currentId);
    break;
    // The heartbeat and cluster add, delete and modify ids change state only when isCteamCluster
    // is true; otherwise strNextPanel keeps its previous value and the command text is left
    // untouched.
    case HAHB_ADD:
    case HACLUS_ADD:
    if(clus.isCteamCluster())
    {
     setCommmandText("");
     strNextPanel=ADDPANEL;
     strPreviousPanel=BLANKPANEL;
     addPanel.setCommandId(currentId);
    }
    break;
    case HAHB_DELETE:
    case HACLUS_DELETE:
    if(clus.isCteamCluster())
    {
     setCommmandText("");
     strNextPanel=DELPANEL;
     strPreviousPanel=BLANKPANEL;
     delPanel.setCommandId(currentId);
    }
    break;
    case HAHB_MODIFY:
    if(clus.isCteamCluster())
    {
    setCommmandText("");
    strNextPanel=HBMODIFYPANEL;
    strPreviousPanel=BLANKPANEL;
    }
    break;
    // Any id not listed falls back to the blank card with an empty command text.
    default:
        strNextPanel = BLANKPANEL;
    setCommmandText("");
    }
}

/**
 * Appends the buffer's text and a newline to the command area, so repeated calls build up one line
 * each.
 */
public void treeSelection(StringBuffer s)
{
    String s1 = new String(s);
    cmdText.append(s1+"\n");
}

/**
 * The single entry point for a new command id; processId runs at once, so the id and the card
 * choice always stay in step.
 */
public void setCurrentId(int id)
{
    currentId=id;
    processId();
}

/**
 * Returns null when no Cmd is stored for the id.
 */
public Cmd getCmd(int i)
{
    return (Cmd)cmdTable.get(new Integer(i));
}

/**
 * Needs a Cmd in cmdTable for currentId; a missing entry makes the lookup return null and the
 * getCmd call throw NullPointerException.
 */
public void displayCmd()
{
    String s =((Cmd)cmdTable.get(new Integer(currentId))).getCmd();
    setCommmandText(s);
}
/**
 * Line feeds are removed through GuiUtil.removeLineFeed so a single command shows on one line; the
 * call does nothing while cmdText is null, that is before init builds it or after cleaningUp.
 */
public void setCommmandText(String s)
{
    if(cmdText!=null)
        cmdText.setText(GuiUtil.removeLineFeed(s));
}

/**
 * Writes one command per line: null elements are skipped and every other element ends with a
 * newline, so {"a", null, "b"} becomes "a\nb\n".
 */
public void setCommmandText(String s[])
{
    if ( cmdText == null )
  return;

    cmdText.setText("");
    for(int i=0;i<s.length;i++)
    {
        if(s[i]!=null)
            cmdText.append(GuiUtil.removeLineFeed(s[i])+"\n");
    }
}

/**
 * Both Apply toggles check for null because processId calls disableFinish, and m_GoButton exists
 * only once init has created it and stops existing after cleaningUp.
 */
public void enableFinish()
{
if(m_GoButton!=null)
m_GoButton.setEnabled(true);
}

public void disableFinish()
{
if(m_GoButton!=null)
m_GoButton.setEnabled(false);
}

/**
 * Shows the card chosen by processId. For the blank card, processBlankPanel first sets its title,
 * help text and icon, then the new card is made current and reset through ICommandList so no input
 * from an earlier visit remains.
 */
public void treeSelectionChanged()
{
    CardLayout cl = (CardLayout)(cardPanel.getLayout());
    if(strNextPanel.equals(BLANKPANEL))
    processBlankPanel();
    cl.show(cardPanel,strNextPanel);
    currPanel = strNextPanel;
    // Cards that do not implement ICommandList, and the blank card (for which getCurrentPanel
    // returns null), are not reset.
    JPanel panel = getCurrentPanel();
    if(panel!= null )
    {
        try{
            ICommandList cmdli = (ICommandList)panel;
            cmdli.reset();
        }catch(ClassCastException ce){
        }
    }
}

/**
 * Apply handler: gather commands from the current card or from the text area, validate, let an
 * IValidate card rewrite the list, launch through the channel, then reset the card after a
 * successful launch.
 */
class GoBtnListener implements ActionListener
{
    public void actionPerformed(ActionEvent e){
        JPanel panel = getCurrentPanel();
        String s[] = null;
        if ( panel != null )
        {
            // As in the command area's focus listener, the group-add and resource-add cards first
            // show any command still being edited, so the list read below includes it.
            if(panel instanceof GrpAddPanel || panel instanceof ResAddPanel)
            {
                try {
                            ICommandListEditing cmdl = (ICommandListEditing) panel;
                            cmdl.displayCmdIfEditing();
                }
                catch (ClassCastException cce) {}
            }

            // The on/off, resource-add and delete cards each check their own input first; a false
            // result stops Apply before any command is built.
            if ( panel instanceof OnOffPanel ) {
                  OnOffPanel onoffpanel = ( OnOffPanel ) panel;
                  if ( onoffpanel.validateValues() == false )
                    return;
            }

            else if ( panel instanceof ResAddPanel ) {
              ResAddPanel resaddpanel = ( ResAddPanel ) panel;
              if ( resaddpanel.validateValues() == false )
          return;
            }
            else if ( panel instanceof DelPanel ) {
              DelPanel delpanel = ( DelPanel ) panel;
              if ( delpanel.validateValues() == false )
          return;
            }

            // Every card reached here must implement ICommandList; otherwise the stack trace is
            // printed and nothing is sent.
            try
            {
                ICommandList cmdl = (ICommandList)panel;
                s = cmdl.getCommandList();
            }
            catch(ClassCastException ce)
            {
                if (PseudoLogger.isDebug())
                    System.out.println(ce.getMessage());
                ce.printStackTrace();
                return;
            }
        }
        else
            s = cmdText.getCommandList();

        // Panels that validate their input may also replace the command list
        String stmp[] = ( String[] ) null;
        if ( panel instanceof IValidate ) {
            IValidate validatepanel = ( IValidate ) panel;


            boolean validations_ok = validatepanel.doValidations();

            if ( validations_ok == false )
          return;

            // null aborts; a non-empty result replaces the command list
            stmp = validatepanel.processNameClash();

            if ( null ==  stmp) return;

            if ( stmp.length != 0 ) {
                    s = stmp;
            }
        }



        // Nothing is launched without a channel or without a command list; an empty list is also
        // ignored below.
        if(m_CmdChannel==null)
        {
            return;
        }

        if(s==null)
        {
            return;
        }

            if( s.length!=0)
            {
          // When launchCommands returns false the card keeps its input so the user can retry.
          if(!m_CmdChannel.launchCommands(s,true,true))
                    {
                         return;
                    }
                    else
                    {
                         // After a successful launch the card is reset through ICommandList, and
                         // on any card other than the blank one Apply is disabled and the text
                         // cleared, so the same commands are not sent twice by accident.
                         JPanel panel1 = getCurrentPanel();
                         if(panel1 != null )
                         {
                             try{
                                 ICommandList cmdli = (ICommandList)panel1;
                                 cmdli.reset();
                             }catch(ClassCastException ce){
                             }
                         }
                         if(!currPanel.equals(BLANKPANEL))
                         {
                             disableFinish();
                        setCommmandText("");
                         }
                    }
            }
    }
 }

/**
 * Fills the blank card for currentId: commands without arguments get their localized title and
 * help text, and every case sets a title icon by object kind ("hyphen" for cluster and
 * configuration, otherwise the group, resource, system or type icon). The default case also forces
 * strNextPanel back to BLANKPANEL.
 */
private void processBlankPanel()
{
    switch(currentId)
    {
    case HACLUS_ENABLELOADSAMPLING:
        setHelpText(GuiUtil.getLocalString("comgen.helptext.enableloadsampling"));
        setTitleText(GuiUtil.getLocalString("comgen.helptitle.enableloadsampling"));
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        break;
    case HACLUS_DISABLELOADSAMPLING:
        setHelpText(GuiUtil.getLocalString("comgen.helptext.disableloadsampling"));
        setTitleText(GuiUtil.getLocalString("comgen.helptitle.disableloadsampling"));
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        break;
    case HACLUS_ENABLELINKMONITORING:
        setHelpText(GuiUtil.getLocalString("comgen.helptext.enablelinkmonitoring"));
        setTitleText(GuiUtil.getLocalString("comgen.helptitle.enablelinkmonitoring"));
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        break;
    case HACLUS_DISABLELINKMONITORING:
        setHelpText(GuiUtil.getLocalString("comgen.helptext.disablelinkmonitoring"));
        setTitleText(GuiUtil.getLocalString("comgen.helptitle.disablelinkmonitoring"));
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        break;

    case HACLUS_MODIFY:
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        break;

    case HACONF_MAKERW:
        setHelpText(GuiUtil.getLocalString("comgen.helptext.configurationwriteable"));
        setTitleText(GuiUtil.getLocalString("comgen.helptitle.configurationwriteable"));
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        break;
    case HACONF_DUMP:
        setHelpText(GuiUtil.getLocalString("comgen.helptext.configurationdump"));
        setTitleText(GuiUtil.getLocalString("comgen.helptitle.configurationdump"));
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        break;
    case HACONF_DUMPMAKERO:
        setHelpText(GuiUtil.getLocalString("comgen.helptext.configurationclose"));
        setTitleText(GuiUtil.getLocalString("comgen.helptitle.configurationclose"));
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        break;
    // Group commands that have their own card only change the title icon here; their title and
    // help text stay as displayHelpText last set them.
    case HAGROUP_ONLINE:
    case HAGROUP_OFFLINE:
    case HAGROUP_SWITCH:
    case HAGROUP_ENABLE :
    case HAGROUP_DISABLE  :
    case HAGROUP_FLUSH:
    case HAGROUP_AUTOENABLE:
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
        break;
    case HAGROUP_FREEZE:
    case HAGROUP_UNFREEZE:
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
        break;

    case HAGROUP_ADD:
        setHelpText("");
        setTitleText("");
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
        break;
    case HAGROUP_MODIFY:
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
        break;
    case HAGROUP_DELETE:
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("biggroup"));
        break;
    case HARES_ONLINE:
    case HARES_OFFLINE:
    case HARES_OFFPROP:
    case HARES_CLEAR:
        setHelpText("");
        setTitleText("");
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
        break;
    case HARES_ADD:
        setHelpText("");
        setTitleText("");
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
        break;
    case HARES_DELETE:
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
    case HASYS_DELETE:
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigsystem"));
    case HATYPE_DELETE:
        setHelpText("");
        setTitleText("");
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigtype"));
        break;
    case HARES_MODIFY:
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigresource"));
        break;
    case HASYS_ADD:
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigsystem"));
        break;


    case HASYS_MODIFY:
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigsystem"));
        break;
    case HASYS_FREEZE:
    case HASYS_UNFREEZE:
        setHelpText("");
        setTitleText("");
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigsystem"));
        break;
    case HATYPE_ADD:
        setHelpText("");
        setTitleText("");
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigtype"));
        break;
    case HATYPE_MODIFY:
        setHelpText("");
        setTitleText("");
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("bigtype"));
        break;
    default:
        strNextPanel = BLANKPANEL;
        setHelpText("");
        setTitleText("");
        m_TitleLabel.setIcon(IconTable.getIconTable().getImageIcon("hyphen"));
        break;
    }
}

private void setTitleText(String s)
{
    m_TitleLabel.setText(s);
}

/**
 * The help text and the accessible description are always set together.
 */
private void setHelpText(String s)
{
    m_HelpText.setText(s);
    // Keep the accessible description in step with the help text

 m_HelpText.getAccessibleContext().setAccessibleDescription(s);
 }
/**
 * Takes a tree node key that must begin with "comgen.treenodetext." and swaps that prefix for the
 * help-text and help-title prefixes; an id shorter than the prefix makes substring throw.
 */
public void displayHelpText(String id)
{
    String prefix="comgen.treenodetext.";
    int preflength=prefix.length();
    String suffix;
    // For example "comgen.treenodetext.operations" gives the suffix "operations", hence
    // "comgen.helptext.operations" and "comgen.helptitle.operations".
    suffix=id.substring(preflength);
    String htlabel="comgen.helptext."+suffix;
    // The operations node uses "comgen.helptext.operations1" instead when the cluster does not
    // support link monitoring.
    if(suffix.equals("operations")&& !clus.isLinkMonitoringSupported())
        htlabel="comgen.helptext.operations1";
    String hlabel="comgen.helptitle."+suffix;
    String helpText=GuiUtil.getLocalString(htlabel);
    String helpTitle=GuiUtil.getLocalString(hlabel);
    setHelpText(helpText);
    setTitleText(helpTitle);
}

/**
 * The image is read from the key name+"Image" and the tooltip from name+"ToolTip" in the cluster
 * frame bundle; the name also becomes the action command that ToolbarActionListener matches.
 */
public Component createToolbarBtn(String name)
{
    ImageButton imageButton=new ImageButton(GuiUtil.getClusterFrameString(name+"Image"));
    // Focus is not taken on click, so the keyboard focus stays where the user was working.
    imageButton.setRequestFocusEnabled(false);
    imageButton.setMargin(new Insets(1,1,1,1));
    imageButton.setToolTipText(GuiUtil.getClusterFrameString(name+"ToolTip"));
    imageButton.setActionCommand(name);
    imageButton.addActionListener(new ToolbarActionListener());
    m_btns.addElement(imageButton);
    return imageButton;

}

/**
 * The add and online/offline buttons drive the tree rather than the cards: setSelection gets the
 * command id and setSel the node key, and the tree selection then leads to the matching card.
 */
class ToolbarActionListener implements ActionListener
{
    public void actionPerformed(ActionEvent ae)
    {
        String actcmd=ae.getActionCommand();
        if(actcmd.equals(EXPANDALL))
            treePanel.expandAll();
        else if(actcmd.equals(COLLAPSEALL))
            treePanel.collapseAll();
        else if(actcmd.equals(ADDGROUP))
        {
            treePanel.setSelection(ComGen.HAGROUP_ADD);
            treePanel.setSel("addgroup");
        }
        else if(actcmd.equals(ADDRESOURCE))
        {
            treePanel.setSelection(ComGen.HARES_ADD);
            treePanel.setSel("addresource");
        }
        else if(actcmd.equals(ADDSYSTEM))
        {
            treePanel.setSelection(ComGen.HASYS_ADD);
            treePanel.setSel("addsystem");
        }
        else if(actcmd.equals(ADDTYPE))
        {
            treePanel.setSelection(ComGen.HATYPE_ADD);
        }
        else if(actcmd.equals(ONLINEGRP))
        {
            treePanel.setSelection(ComGen.HAGROUP_ONLINE);
            treePanel.setSel("onlinegroup");
        }
        else if(actcmd.equals(OFFLINEGRP))
        {
            treePanel.setSelection(ComGen.HAGROUP_OFFLINE);
            treePanel.setSel("offlinegroup");
        }
        else if(actcmd.equals(ONLINERES))
        {
            treePanel.setSelection(ComGen.HARES_ONLINE);
            treePanel.setSel("onlineresource");
        }
        else if(actcmd.equals(OFFLINERES))
        {
            treePanel.setSelection(ComGen.HARES_OFFLINE);
            treePanel.setSel("offlineresource");
        }
        else if(actcmd.equals(HELP))
        {
          JavaHelpUtils.showHelpFrame("helpfile.helpcommcenter.html");
        }
    }
}
/**
 * Expects a NotifyMsg as the argument. Structural actions (add, delete, populate, link, unlink,
 * modify) refresh the heartbeat list when the subject is a Heartbeat and are passed on to the
 * current card if it implements IPanelUI; ACT_NOTIFY only revalidates the card stack.
 */
public void update(Observable obs,Object obj)
{

    NotifyMsg  nmsg = (NotifyMsg) obj;
    Object sub = nmsg.sub;
    if( nmsg.act == NotifyMsg.ACT_DELETE || nmsg.act == NotifyMsg.ACT_ADD || nmsg.act == NotifyMsg.ACT_POPULATE || nmsg.act == NotifyMsg.ACT_UNLINK || nmsg.act == NotifyMsg.ACT_LINK || nmsg.act == NotifyMsg.ACT_MODIFY ) {
        JPanel panel = getCurrentPanel();
        // hbmodel is set when the field is declared, so heartbeat changes refill it whether or not
        // the heartbeat card was built.
        if(sub instanceof Heartbeat && hbmodel != null )
        {
         fillHBModel(hbmodel);
        }

        if ( panel != null )
        {
            try
            {
                    IPanelUI cmdl = (IPanelUI)panel;
                    cmdl.changeOccured(nmsg);
            }
            catch(ClassCastException ce)
            {
            }
        }

    }
    else if( nmsg.act == NotifyMsg.ACT_NOTIFY )
    {
        // A plain notification changes no data here; laying out the cards again is enough.
        cardPanel.validate();
    }
}

/**
 * Maps the current card name back to its panel object. It returns null for the blank card, for an
 * unknown name and for a card whose panel was never created because the user lacked the rights.
 */
private JPanel getCurrentPanel() {
    if(currPanel != null) {
        if(currPanel.equals(ADDPANEL))
            return addPanel;
        else if ( currPanel.equals(ONOFFPANEL))
            return onoffPanel;
        else if ( currPanel.equals(ATTRIBPANEL))
            return attrModifyPanel;
        else if ( currPanel.equals(FREEZEPANEL))
            return freezePanel;
        else if ( currPanel.equals(RESADDPANEL))
            return resAddPanel;
        else if ( currPanel.equals(DELPANEL))
            return delPanel;
        else if ( currPanel.equals(GRPADDPANEL))
            return grpAddPanel;
        else if ( currPanel.equals(LINKPANEL))
            return linkPanel;
        else if ( currPanel.equals(HBMODIFYPANEL))
            return hbModPanel;
    }
    return null;
}

/**
 * Teardown order matters: the Prefs and cluster observer registrations go first so no later
 * callback reaches fields that are about to be set to null. Then child panels get their own
 * cleaningUp before their references are dropped.
 */
public void cleaningUp()
{
    Prefs.getPrefs().unregister(this);
    m_ClusterUpdater.deleteObserver(this);

    // Undoes, for each toolbar button, any Prefs registration, using the list filled by
    // createToolbarBtn.
    for ( Enumeration e = m_btns.elements(); e.hasMoreElements(); )
                Prefs.getPrefs().unregister ( (Component)e.nextElement() );
    m_btns.removeAllElements();
    m_btns = null;

    m_ParentFrame = null;
    m_Toolbar = null;
    m_MenuBar = null;
    m_TitleLabel = null;
    m_HelpText = null;
    cardPanel = null;
    // treePanel and cmdText are cleaned before being set to null just below.
    treePanel.cleaningUp();
    cmdText.cleaningUp();
    clus = null;

    treePanel = null;
    cmdText = null;
    onoffPanel.cleaningUp();
    freezePanel.cleaningUp();
    delPanel.cleaningUp();

    // These panels exist only for users with group admin rights, so each is checked for null
    // before cleanup.
    if ( attrModifyPanel != null ) {
    attrModifyPanel.cleaningUp();
    }
    if(resAddPanel !=null)
    {
     resAddPanel.cleaningUp();
    }
    if(grpAddPanel!=null)
    {
     grpAddPanel.cleaningUp();
    }
    if(addPanel!=null)
    {
     addPanel.cleaningUp();
    }
    if(linkPanel!=null)
    {
     linkPanel.cleaningUp();
    }

    onoffPanel = null;
    attrModifyPanel = null;
    freezePanel = null;
    resAddPanel=null;
    grpAddPanel=null;
    addPanel=null;
    delPanel=null;
    linkPanel=null;

    cmdTable.clear();
    cmdTable = null;

    m_GoButton = null;
    m_CancelButton = null;
    m_CmdChannel =null;

    strNextPanel = null;
    strPreviousPanel = null;

    currPanel = null;

    // Finally empties every direct child container so the Swing tree no longer holds on to the
    // torn-down components.
    int k = getComponentCount();
    for ( int i =0; i<k; i++ )
    {
      Component thiscoment = getComponent(i );
      if ( thiscoment instanceof Container )
        ( (Container) thiscoment ).removeAll();
      else
        remove(thiscoment);
    }

} // End of clean

public JFrame getParentFrame()
{
    return(m_ParentFrame);
}

/**
 * Lets the Enter key act like a click on Apply, through the same GoBtnListener path with all its
 * checks.
 */
public void processRetKey()
{
    m_GoButton.doClick();
}

/**
 * Returns the window to its starting state: empty command text, Apply disabled, tree collapsed
 * with the first row selected and focus on the tree.
 */
public void resetComGen()
{
    setCommmandText("");
    m_GoButton.setEnabled(false);
    treePanel.collapseAll();
    treePanel.setSelectionRow(0);
    treePanel.tree.requestFocus();
}

/**
 * Subscribes to every add, delete, modify and notify category, plus specific populate, link,
 * remote-cluster and heartbeat events; update() then filters what arrives by its action.
 */
private void addObserverToCluster()
{
    m_ClusterUpdater.addObserver(ClusterUpdateHandler.ALL_ADDS, this);


    m_ClusterUpdater.addObserver(ClusterUpdateHandler.ALL_DELETES, this);

    m_ClusterUpdater.addObserver(ClusterUpdateHandler.ALL_MODIFY, this);

    m_ClusterUpdater.addObserver(ClusterUpdateHandler.ALL_NOTIFY, this);

    // Specific event ids registered as one array in a single addObserver call.
    Integer[] observers = {
                ClusterUpdateHandler.CLUSTER_POPULATE,
                ClusterUpdateHandler.GROUP_LINK,
                ClusterUpdateHandler.GROUP_UNLINK,
                ClusterUpdateHandler.RESOURCE_LINK,
                ClusterUpdateHandler.RESOURCE_UNLINK,
                ClusterUpdateHandler.RCLUSTER_POPULATE,
                ClusterUpdateHandler.CLUSTER_ADD_RCLUSTER,
                ClusterUpdateHandler.CLUSTER_DELETE_RCLUSTER,
                ClusterUpdateHandler.RCLUSTER_MODIFY_ATTRIBUTE,
                ClusterUpdateHandler.HEARTBEAT_MODIFY_ATTRIBUTE,
        ClusterUpdateHandler.CLUSTER_ADD_HEARTBEAT,
        ClusterUpdateHandler.CLUSTER_DELETE_HEARTBEAT,

        };

        m_ClusterUpdater.addObserver(observers,this);
}

/**
 * Re-derives the help area's colours from this panel so it still blends in after a preference
 * change, updates the tree font, and passes the change only to the current card if it implements
 * IUpdatePrefs.
 */
public void updateIconFontSize()
{
 if(m_HelpText!=null)
 {
  m_HelpText.setBackground(getBackground());
  m_HelpText.setDisabledTextColor(getForeground());
  m_HelpText.setSelectionColor(getBackground());
  m_HelpText.validate();
 }

 if(treePanel!=null)
 {
  treePanel.setCurrentTreeFont(Prefs.getLabelFont());
 }

 JPanel panel = getCurrentPanel();
 if(panel != null && panel instanceof IUpdatePrefs)
 {
  ((IUpdatePrefs) panel).updateIconFontSize();
 }
 this.validate();
}

/**
 * Same refresh as updateIconFontSize, but passes updateLnF to the current card.
 */
public void updateLnF()
{
 if(m_HelpText!=null)
 {
  m_HelpText.setBackground(getBackground());
  m_HelpText.setDisabledTextColor(getForeground());
  m_HelpText.setSelectionColor(getBackground());
  m_HelpText.validate();
 }

 if(treePanel!=null)
 {
  treePanel.setCurrentTreeFont(Prefs.getLabelFont());
 }

 JPanel panel = getCurrentPanel();
 if(panel != null && panel instanceof IUpdatePrefs)
 {
  ((IUpdatePrefs) panel).updateLnF();
 }
 this.validate();
}

public boolean isLinkMonitoringSupported()
{
 return(clus.isLinkMonitoringSupported());
}

/**
 * Builds the heartbeat card: a label and a combo box over the shared hbmodel above the centre
 * panel of hbModPanel, so it is only called once hbModPanel exists.
 */
private JPanel getHBPanel() {
  JPanel base = new JPanel(new BorderLayout());

  final JComboBox objCombo = new JComboBox();
  objCombo.setModel(hbmodel);
  fillHBModel(hbmodel);

  JPanel flow = new JPanel(new FlowLayout(FlowLayout.CENTER));
  JLabel lbl = new JLabel(GuiUtil.getLocalString("comgen.heartbeatlabel"));
  JPanel p12 = new JPanel(new BorderLayout(10,2));
  p12.add("West",lbl);
  p12.add("Center",objCombo);
  flow.add(p12);
  // Choosing a heartbeat clears the command area and passes the heartbeat's name to hbModPanel;
  // the index check skips the event fired when the model is emptied and the selection becomes -1.
  objCombo.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      cmdText.setText("");
      if(objCombo.getSelectedIndex() > -1)
        hbModPanel.setHeartbeat(((ThorObject)objCombo.getSelectedItem()).name());
    }
  });

  // Preselects the first heartbeat when the cluster has any, which fires the listener above so
  // hbModPanel starts with a heartbeat set.
  if(clus.allHeartbeatList().count()!=0) {
    objCombo.setSelectedIndex(0);
  }

  JPanel headpanel = new JPanel(new BorderLayout());
  JPanel p1= GuiUtil.getTitlePanel("addheartbeat", GuiUtil.getLocalString("comgen.treenodetext.modifyheartbeatattributes"));
  headpanel.add(p1,"North");
  headpanel.add(flow,"Center");
  base.add(headpanel,"North");
  base.add(hbModPanel.getCenterPanel(),"Center");
  return base;
}

/**
 * Rebuilds the model from the cluster's current heartbeat list: it is emptied first, then each
 * entry is cast to Heartbeat and added in iteration order, so no stale or duplicate entries
 * remain.
 */
private void fillHBModel(DefaultComboBoxModel<ThorObject> model) {
  Iterator<ThorObject>   it = clus.allHeartbeatList().valueIterator();
  model.removeAllElements();
  while ( it.hasNext() ) {
    Heartbeat  hb = (Heartbeat) it.next();
    model.addElement(hb);
  }
}
}

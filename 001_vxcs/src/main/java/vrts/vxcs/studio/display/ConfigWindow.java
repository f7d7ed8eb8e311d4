/*
 * Builds the main editor frame for an offline cluster configuration, with a cluster tree on the
 * left and a graph view on the right. Menus and the toolbar are read from the configuration
 * resource bundle and bound by name to this class's Action fields. Selection calls objectSelected,
 * which enables items by object kind, and edits go out as ha commands through the CECmdIO
 * launcher. Saving writes the generated commands to main.cmd in a chosen directory and runs hacf
 * there on a SaveThread while a modal wait dialog blocks the caller. The types.cf path and the
 * imported type files form the file list handed to the template repository, which the wizard, the
 * template view and the add-group dialog share.
 */
package vrts.vxcs.studio.display;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.comgen.AddEntityDialog;
import vrts.vxcs.gui.comgen.ImportTypeDialog;
import vrts.vxcs.gui.explorer.MessageBar;
import vrts.vxcs.gui.help.AboutBox;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.JavaHelpUtils;
import vrts.vxcs.gui.widgets.ImageButton;
import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.studio.display.configwizard.ConfigWizard;
import vrts.vxcs.studio.io.CECmdIO;
import vrts.vxcs.studio.template.CTemplate;
import vrts.vxcs.studio.template.TemplateRepPool;
import vrts.vxcs.studio.template.TmplRep;
import vrts.vxcs.studio.template.nameclash.CommandSet;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

/**
 * One editing session per frame. It holds the cluster model from its update handler, the command
 * launcher tied to the local host, the current tree selection and the save target. Closing through
 * the exit action or the window close box disposes the frame and decrements the ConfigE counter.
 */
public class ConfigWindow extends JFrame {

    /**
     * Titles are built as PRETITLE plus NEWTITLE or OLDTITLE, then a directory where one is known,
     * then cfFileName. For example, an existing configuration in /opt/cfg on Unix gets PRETITLE +
     * OLDTITLE + "/opt/cfg/main.cf".
     */
    public static final String PRETITLE = GuiUtil.getLocalString(
            "configwindow.title");
    public static final String NEWTITLE = GuiUtil.getLocalString(
            "configwindow.newtitle");
    public static final String OLDTITLE = GuiUtil.getLocalString(
            "configwindow.existingtitle");
    
    /**
     * Supplies the cluster model and the config-saved flag. askToSaveConfig reads that flag, and
     * SaveThread sets it after a successful save.
     */
    ClusterUpdateHandler m_ClusterUpdater;
    Cluster clus;

    CEGraph resView;
    ConfigTree treeView;
    /**
     * The template repository is loaded lazily by loadAndShowTemplates or showWizard and refreshed
     * when the add-group dialog closes. Null means it is not loaded yet or the pool could not
     * supply one.
     */
    TmplRep standardtemplates = null;
    TmplRep usertemplates = null;
    /**
     * The last selection reported through objectSelected; the index 99 means nothing is selected.
     * The delete actions, setSystems and showAttributes act on these two values rather than asking
     * the tree again.
     */
    String selectObjName = null;
    int selectObjIndex = 99;
    CECmdIO cmdout;

    /**
     * These fields are filled from menuItems and toolBtns by initMenuToolItems. They stay null
     * when the resource bundle lists no entry for the key, which is why objectSelected and
     * selectClusterInitially check each one before use.
     */
    JMenuItem misetsys;
    JMenuItem misetattr;
    JMenuItem miaddgrp;
    JMenuItem miaddres;
    JMenuItem miaddsys;
    JMenuItem midelgrp;
    JMenuItem midelres;
    JMenuItem midelsys;

    JButton btsetsys;
    JButton btsetattr;
    JButton btaddgrp;
    JButton btaddres;
    JButton btaddsys;

    MessageBar messageBar;

    /**
     * Holds "/main.cf" or "\main.cf", chosen by the local OS in setOfflineInitialInfo, and is
     * appended to the titles; it stays empty until then.
     */
    private String cfFileName = "";
    private String cfFilePath = "";

    /**
     * The local host name, passed to the command launcher, the template pool and the add-group
     * dialog.
     */
    private String m_strSystem = null;
    /**
     * The directory picked when the configuration was opened, whether it is a new configuration,
     * and the path of the types.cf file that heads every type-file list.
     */
    private String m_strFileSelected = null;
    private boolean m_bNew;
    private String m_strTypes = null;

    /**
     * m_prevSaveFile is the directory of the most recent save attempt and is reused by later
     * saves. m_bSavedOnce switches saveConfiguration from its first-save rules to that directory.
     */
    private String m_prevSaveFile = null;
    private boolean m_bSavedOnce = false;

    //application interface
    public static final String imageSuffix = "Image";
    /**
     * A key joined with a suffix forms a bundle key; for example "addgroup" + "Label" looks up
     * "addgroupLabel", and "addgroup" + "Action" names the Action to bind.
     */
    public static final String labelSuffix = "Label";
    public static final String actionSuffix = "Action";
    public static final String tipSuffix = "Tooltip";
    /**
     * These names are both the Action NAME values and the keys of the commands table. A menu or
     * toolbar entry is bound only when its key, or its bundle "Action" string, equals one of them.
     */
    public static final String exit = "exit";
    public static final String addGroup = "addgroup";
    public static final String addSys = "addsys";
    public static final String addRes = "addres";
    public static final String addTemplateGroup = "addtemplategroup";
    public static final String openConfig = "openconfig";
    public static final String saveConfig = "saveconfig";
    public static final String saveAsConfig = "saveasconfig";
    public static final String setSystems = "setsystems";
    public static final String setAttributes = "setattribs";
    public static final String wizard = "wizard";
    public static final String cehelp = "cehelp";
    public static final String templates = "templates";
    public static final String closeAll = "closeall";
    public static final String about = "about";
    public static final String delGroup = "delgroup";
    public static final String delRes = "delres";
    public static final String delSys = "delsys";
    public static final String importTypes = "importtype";

    /**
     * The group and system dialogs are created once and reused. The resource dialog is rebuilt on
     * every call because it needs the target group.
     */
    private AddEntityDialog addGrpDlg = null;
    private AddEntityDialog addSysDlg = null;
    private AddEntityDialog addResDlg = null;
    
    /**
     * Paths of the imported type files, without duplicates, in the order added;
     * getImportedTypeFilesList appends them after the own types.cf.
     */
    private Vector typeFilesList = new Vector();

    AbstractAction addGroupAction = new AbstractAction(addGroup) {
        //add a resource group
        public void actionPerformed(ActionEvent e) {
            showAddGroupDialog();
        }
    };

    AbstractAction addSystemAction = new AbstractAction(addSys) {
        //add a new system
        public void actionPerformed(ActionEvent e) {
            showAddSysDialog();
        }
    };

    AbstractAction addResourceAction = new AbstractAction(addRes) {
        //add a new resource
        public void actionPerformed(ActionEvent e) {
            // Takes the group selected in the tree; showAddResDialog ignores a null name.
            showAddResDialog(treeView.getSelectedGroupName());
        }
    };

    AbstractAction openConfigAction = new AbstractAction(openConfig) {
        //open another configuration window
        public void actionPerformed(ActionEvent e) {
            ConfigE.createWindow();
        }
    };

    AbstractAction saveConfigAction = new AbstractAction(saveConfig) {
        //save the configuration
        public void actionPerformed(ActionEvent e) {
            saveConfiguration();
        }
    };
    
    AbstractAction saveAsConfigAction = new AbstractAction(saveAsConfig) {
        //save the configuration to a chosen directory
        public void actionPerformed(ActionEvent e) {
            saveAsConfiguration();
        }
    };
    
    AbstractAction setSystemsAction = new AbstractAction(setSystems) {
        //opens the system manager dialog
        public void actionPerformed(ActionEvent e) {
            setSystems();
        }
    };

    AbstractAction setAttributesAction = new AbstractAction(setAttributes) {
        //opens the attribute dialog for the selected element
        public void actionPerformed(ActionEvent e) {
            showAttributes();
        }
    };
    
    AbstractAction wizardAction = new AbstractAction(wizard) {
        //open the configuration wizard
        public void actionPerformed(ActionEvent e) {
            showWizard();
        }
    };
    
    AbstractAction exitAction = new AbstractAction(exit) {
        //close this window
        public void actionPerformed(ActionEvent e) {
			// A false answer means the user cancelled or the save failed, so the window stays
			// open. Otherwise it is disposed and the window count is decremented, exactly as the
			// close-box listener in init does.
			if(!askToSaveConfig()){
				return;
			}
			dispose();
			ConfigE.decrementCount();
        }
    };

    AbstractAction cehelpAction = new AbstractAction(cehelp) {
        //launch help
        public void actionPerformed(ActionEvent e) {
        	JavaHelpUtils.showHelpFrame("helpfile.configwindow.html");
        }
    };

    AbstractAction templatesAction = new AbstractAction(templates) {
        //loads the templates
        public void actionPerformed(ActionEvent e) {
          loadAndShowTemplates();
        }
    };

    AbstractAction aboutAction = new AbstractAction(about) {
        //launch about box
        public void actionPerformed(ActionEvent e) {
            AboutBox.showBox(ConfigWindow.this,
            GuiUtil.getLocalString("abox.CEguiname"));
        }
    };

    AbstractAction delGroupAction = new AbstractAction(delGroup) {
        //delete an existing group
        public void actionPerformed(ActionEvent e) {
            deleteGroup();
        }
    };
    
    AbstractAction delResAction = new AbstractAction(delRes) {
        //delete an existing resource
        public void actionPerformed(ActionEvent e) {
            // Deletes the current selection by name, e.g. "hares -delete web1". objectSelected
            // enables this item only while a resource is selected.
            String hares = "hares -delete ";
            String cmd = hares + selectObjName;
            cmdout.launchCommand(cmd);
        }
    };
    
    AbstractAction delSysAction = new AbstractAction(delSys) {
        //delete an existing system
        public void actionPerformed(ActionEvent e) {
            deleteSystem();
        }
    };
    
    AbstractAction importTypesAction = new AbstractAction(importTypes) {
        public void actionPerformed(ActionEvent e) {
            new ImportTypeDialog(ConfigWindow.this, clus, cmdout);
        }
    }; 
    
    /**
     * Only each Action's NAME matters here; init copies them into the commands table, so the order
     * in this array has no effect.
     */
    private Action[] defaultActions = { addGroupAction, addSystemAction,
            addResourceAction, openConfigAction, saveConfigAction,
            saveAsConfigAction,
            
            setSystemsAction, setAttributesAction,
            
            wizardAction, cehelpAction, exitAction,
            
            templatesAction, aboutAction, delGroupAction, delResAction,
            delSysAction, importTypesAction };

    /**
     * commands is keyed by Action name; menuItems and toolBtns are keyed by the bundle key each
     * entry was built from.
     */
    private Hashtable commands;
    private Hashtable menuItems;
    private Hashtable toolBtns;

    public ConfigWindow() {

        m_ClusterUpdater = new ClusterUpdateHandler("VCSCluster");
        
        clus = m_ClusterUpdater.getCluster();

        // If creating the launcher or looking up the host throws, the exception is dropped and
        // construction goes on, so cmdout or m_strSystem can stay null.
        try {
            cmdout = new CECmdIO(clus, false);
            // the editor works on this machine: its command server gives the platform and templates
            m_strSystem = java.net.InetAddress.getLocalHost().getHostName();
            cmdout.setSystem(m_strSystem);
            standardtemplates = null;
        } catch (UnknownHostException unhe) {
        } catch (IOException ie) {
        }

        // init must run first, because selectClusterInitially uses the tree and the item fields it
        // creates.
        init();
        selectClusterInitially();
    }
    
    

    public void init() {
        
        IconTable.getIconTable();
        
        setTitle(PRETITLE);
        
        GuiUtil.setVCSFrameIcon(this);

        commands = new Hashtable();

        // The table must be filled before layoutComponents, since createMenuItem and
        // createToolButton look up Actions here by name. A key with no matching Action yields a
        // disabled item.
        Action[] actions = defaultActions;
        for (int i = 0; i < actions.length; i++) {
            Action a = actions[i];
            commands.put(a.getValue(Action.NAME), a);
        }
        menuItems = new Hashtable();
        toolBtns = new Hashtable();

        // The menu and toolbar builders fill menuItems and toolBtns, so initMenuToolItems can only
        // read them afterwards.
        layoutComponents();
        initMenuToolItems();

        // The frame does not close by itself; the listener below runs the save prompt first and
        // leaves the window open on cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	if(!askToSaveConfig()){
            		return;
            	}
                dispose();
                ConfigE.decrementCount();
            }
        });
    }

    /**
     * Each lookup uses the bundle key the item was created under, so an entry missing from the
     * bundle leaves its field null.
     */
    private void initMenuToolItems() {
         misetsys = (JMenuItem) menuItems.get(setSystems);
         misetattr = (JMenuItem) menuItems.get(setAttributes);
         btsetsys = (JButton) toolBtns.get(setSystems);
         btsetattr = (JButton) toolBtns.get(setAttributes);

         miaddgrp = (JMenuItem) menuItems.get(addGroup);
         miaddres = (JMenuItem) menuItems.get(addRes);
         miaddsys = (JMenuItem) menuItems.get(addSys);
         btaddgrp = (JButton) toolBtns.get(addGroup);
         btaddres = (JButton) toolBtns.get(addRes);
         btaddsys = (JButton) toolBtns.get(addSys);

         midelgrp = (JMenuItem)menuItems.get(delGroup);
         midelres = (JMenuItem)menuItems.get(delRes);
         midelsys = (JMenuItem)menuItems.get(delSys);
    }

    private void layoutComponents() {
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        treeView = new ConfigTree(this, clus);
        resView = new CEGraph(clus, getCommandLauncher());

        // The tree starts in a 150-pixel left pane, with an 8-pixel divider between it and the
        // graph.
        JSplitPane SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        SplitPane.setLeftComponent(treeView);
        SplitPane.setRightComponent(resView);
        SplitPane.setDividerLocation(150);
        SplitPane.setDividerSize(8);
        contentPane.add("Center", SplitPane);

        messageBar = new MessageBar(GuiUtil.getLocalString("msgbar.status"));

        addMenuBar();
        Component toolbar = createToolbar();
        contentPane.add("North", toolbar);
        contentPane.add("South", messageBar);
    }

    /**
     * Loads templates and shows in TemplateView class. 
     */
    public void loadAndShowTemplates() {
        // The view is created once and cached. Later calls only re-center it on this frame and
        // show it again. If the repository still cannot be loaded, no view is created and nothing
        // is shown.
        if (null == tmplView) {
            if (standardtemplates == null) {
                // The repository is built from the cluster's types, the local host and the
                // own-plus-imported type file list, and is kept for showWizard.
                standardtemplates = TemplateRepPool.getInstance(clus)
                        .getTemplateRepository(
                                clus.allTypesList(),
                                m_strSystem,
                                getImportedTypeFilesList(m_strTypes, PlatformSpec.LOCAL_SYS_OSNAME));
            }
            if (standardtemplates != null) {
                tmplView = new TemplateView(clus, standardtemplates,
                        getCommandLauncher(), m_strSystem);
                tmplView.setSize(GuiUtil
                        .getSizeFromProp("templateview"));
                tmplView.setLocation(centerPoint(tmplView));
                tmplView.setVisible(true);
            }
        } else {
            tmplView.setLocation(centerPoint(tmplView));
            tmplView.setVisible(true);
        }
    }
    
    /**
     * Mirrors an Action's name and enabled state onto one menu item, so enabling or disabling the
     * Action updates its menu entry. Toolbar buttons built by createToolButton get no such
     * listener.
     */
    private class ActionChangedListener implements PropertyChangeListener {
        JMenuItem menuItem;

        ActionChangedListener(JMenuItem mi) {
            super();
            menuItem = mi;
        }

        public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            // A NAME change replaces the item text, and an "enabled" change copies the new Boolean
            // onto the item; other properties are ignored.
            if (e.getPropertyName().equals(Action.NAME)) {
                String newActionText = (String) e.getNewValue();
                menuItem.setText(newActionText);
            } else if (propertyName.equals("enabled")) {
                Boolean enabledState = (Boolean) e.getNewValue();
                menuItem.setEnabled(enabledState.booleanValue());
            }
        }
    }

    /**
     * Works on the currently selected name and returns quietly if no such system exists. The
     * system is deleted only when no group lists it. Otherwise the first group found is named in
     * the error. For example, system s1 in group G shows the error text ending in "G" and launches
     * nothing.
     */
    public void deleteSystem() {
        //get the system object
        String confirmMsg;
        boolean status = true;
        String group;
        CSystem sys = clus.getSystem(this.selectObjName);
        if(sys == null)
            return;
        
        ThorGraphObjectList groups = clus.allGrpsList();
        group = "";
        //delete the system only if no group contains it
        
        for (Iterator iterator = groups.valueIterator(); iterator.hasNext();) {
			Group grp = (Group) iterator.next();
			if(grp.containsSystem(sys.name())){
			    status = false;
			    group = grp.name();
			    break;
			    
			}
		}
        
        
        if (status) {
            // The system is free of every group, so a single "hasys -delete <name>" is launched.
            String cmd = "hasys -delete " + sys.name();
            cmdout.launchCommand(cmd);
        } else {
            confirmMsg = GuiUtil.getLocalString("configwindow.error.delsys") + "\n"
            + GuiUtil.getLocalString("configwindow.sys") + " " +
            sys.name() + " " + GuiUtil.getLocalString("configwindow.error.sys") + " "
            + group + " ";
    		DialogBox.showTimeOutError(this,
    				confirmMsg, GuiUtil.getLocalString("configwindow.error.title"));
        }
    }
    
    
        
    /**
     * Deletes the selected group with one command batch. For group G holding r1 and r2, the batch
     * is "hares -delete r1", "hares -delete r2", "hagrp -delete G". The resource deletes are
     * queued ahead of the group delete.
     */
    public void deleteGroup() {
        
        final String hares = "hares -delete ";

        Vector commands = new Vector();
        
        //get the resource group 
        Group oldGrp = clus.getGroup(this.selectObjName);
        if(oldGrp == null)
            return;
        
        //get all the resources
        ResourceList resources = oldGrp.allResList();
        
        // An empty group is deleted without asking. A group with resources needs a Yes, and a No
        // leaves everything untouched.
        if (resources.count() > 0) {
            int answer = DialogBox.showYesNo(this, GuiUtil
                .getLocalString("configtree.deletegrp"), 
                (GuiUtil.getLocalString("configtree.deletegrptitle")));
            if (answer == DialogBox.NO) {
                return;
            }
            
            Iterator iterator = resources.valueIterator();
            String resvalue = null;
            while(iterator.hasNext()){
                resvalue = (((ThorObject)iterator.next()).name());
                // Resources whose name is null add no command.
                if(resvalue != null) {
                    commands.addElement(hares + resvalue);
                }
            }
        }
        
        commands.addElement("hagrp -delete " + this.selectObjName);
        
        cmdout.launchCommands(commands, true);
    }
    
    
    /**
     * Returns true when the caller may close the window. With unsaved changes, Yes returns the
     * result of saveConfiguration, No returns true without saving and Cancel returns false; with
     * no unsaved changes it returns true at once.
     */
    private boolean askToSaveConfig() {
		
		if(!m_ClusterUpdater.isConfigSaved()){
		    
		    int option = DialogBox.showYesNoCancel(this,
		            GuiUtil.getLocalString("dlgbox.configwindow.savequst.msg"),
					GuiUtil.getLocalString("dlgbox.configwindow.savequst.title"));
			if (option == DialogBox.YES) {
				return saveConfiguration();
			}else if(option == DialogBox.CANCEL){
				return false;
			}
		}
        return true;
    }    
    
    public void showAddGroupDialog() {
        // The dialog is created once with the type list current at that time. refreshView and
        // setTypeFileList bring a reused dialog up to date before it is shown.
        if (null == addGrpDlg) {
        	addGrpDlg = new AddEntityDialog(
        			getParentFrame(),
                    AddEntityDialog.GROUP,
                    clus,
                    getCommandLauncher(),
                    true,
                    m_strSystem,
                    getImportedTypeFilesList(m_strTypes, PlatformSpec.LOCAL_SYS_OSNAME));
        }
        addGrpDlg.refreshView();
        addGrpDlg.setTypeFileList(getImportedTypeFilesList(m_strTypes,
                                                PlatformSpec.LOCAL_SYS_OSNAME));
        // A listener is attached on every call. When the dialog closes, it takes the pool's
        // repository for the current type files only if one exists; otherwise the previous
        // standardtemplates is kept.
        addGrpDlg.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                TmplRep standardTemplates = TemplateRepPool.getInstance(clus).
                        getTemplateRepositoryOnlyIfExists(m_strSystem,
                        getImportedTypeFilesList(m_strTypes,
                                                PlatformSpec.LOCAL_SYS_OSNAME));
                if (standardTemplates != null) {
                    standardtemplates = standardTemplates;
                }
            }
        });

        addGrpDlg.setVisible(true);
    }

    /**
     * A new dialog targeting the given group is built each time. A null group does nothing, and a
     * cluster with no groups shows an error instead.
     */
    public void showAddResDialog(String groupName) {
        //get the selected group
        if (null == groupName) {
            return;
        }
        if (clus.allGrpsList().count() == 0) {
            DialogBox.showError(this, GuiUtil.getLocalString("configwindow.addreserror"),
                GuiUtil.getLocalString("configwindow.addreserrortitle"));
            return;
        } 
        addResDlg = new AddEntityDialog(getParentFrame(),
                AddEntityDialog.RESOURCE, clus, getCommandLauncher(), groupName, null);
        addResDlg.setVisible(true);
    }

    public void showAddSysDialog() {
        // The system dialog is cached like the group dialog and refreshed before each showing.
        if (null == addSysDlg) {
        	addSysDlg = new AddEntityDialog(getParentFrame(),
                    AddEntityDialog.SYSTEM, clus, getCommandLauncher());
        }
        addSysDlg.refreshView();
        addSysDlg.setVisible(true);
    }

    /**
     * The initial state is the cluster node selected, with every item that needs a group, resource
     * or system disabled until objectSelected changes it.
     */
    public void selectClusterInitially() {
        treeView.selectCluster();
        if (misetsys != null) {
            misetsys.setEnabled(false);
        }
        if (btsetsys != null) {
            btsetsys.setEnabled(false);
        }
        if (miaddres != null) {
            miaddres.setEnabled(false);
        }
        if (btaddres != null) {
            btaddres.setEnabled(false);
        }
        if (midelgrp != null) {
            midelgrp.setEnabled(false);
        }
        if (midelres != null) {
            midelres.setEnabled(false);
        }
        if (midelsys != null) {
            midelsys.setEnabled(false);
        }
    }

    /**
     * The repository is loaded lazily and shared with loadAndShowTemplates. When none is
     * available, the wizard still opens with a new repository built from the cluster alone.
     */
    public void showWizard() {
        if (standardtemplates == null) {
            standardtemplates = TemplateRepPool.getInstance(clus)
                    .getTemplateRepository(
                            clus.allTypesList(),
                            m_strSystem,
                            getImportedTypeFilesList(m_strTypes, PlatformSpec.LOCAL_SYS_OSNAME));
        }
        
        ConfigWizard wizard = null;
        if (standardtemplates == null) {
            TmplRep tmplRep = new TmplRep(clus);
            wizard = new ConfigWizard(clus, this, getCommandLauncher(), tmplRep);
        } else {
            wizard = new ConfigWizard(clus, this, getCommandLauncher(),
                    standardtemplates);
        }
        wizard.setLocationRelativeTo(this);
        wizard.showWizard();
    }

    /**
     * Must run before the first save. It decides whether saving prompts for a directory and where
     * types.cf comes from. A new configuration uses the selected name itself as the types path. An
     * existing one probes the selected directory over the command server. With no known local OS,
     * nothing after the first two assignments is set.
     */
    public void setOfflineInitialInfo(String strPath,
                                      String strNameSelected,
                                      boolean bNew) {
        m_strFileSelected = strNameSelected;
        m_bNew = bNew;

        String osName = PlatformSpec.LOCAL_SYS_OSNAME;
        if(osName == null) {
            return;
        }

        if(PlatformSpec.isUnixPlat(osName)) {
            cfFileName = "/main.cf";
        } else {
            cfFileName = "\\main.cf";
        }

        if(m_bNew) {
            setTitle(PRETITLE + NEWTITLE + cfFileName);
            m_strTypes = m_strFileSelected;
        } else {
            setTitle(PRETITLE + OLDTITLE + strNameSelected + cfFileName);
            if(PlatformSpec.isUnixPlat(osName)) {
                initializeSolarisTypesFileName();
            } else {
                initializeNTTypesFileName();
            }
        }
    }

    /**
     * Lists the selected directory's types.cf through the platform's list command. A zero return
     * that yields any token uses <dir>/types.cf. A zero return with no token, or a nonzero return,
     * falls back to /etc/VRTSvcs/conf/types.cf. With no reply, only an error is shown and
     * m_strTypes is left unchanged. With no platform, the method returns without doing anything.
     */
    private void initializeSolarisTypesFileName(){
        String strTemp;
        String strCommand = m_strFileSelected + "/types.cf";
        String strPlatFrom = cmdout.getPlatform();
        boolean bFound = false;
        CommandReturn cRet;
        
        if(strPlatFrom == null) {
            return;
        }

        // The path is single-quoted so spaces or shell characters stay part of one argument.
        strCommand = PlatformSpec.getListCmd(strPlatFrom) + quoteUnixArg(strCommand);
        cRet = cmdout.getGuiCmdClient().sendCommand(strCommand, null, false);

        if (cRet == null) {
            DialogBox.showTimeOutError(GuiUtil.getLocalString("guicmdclient.errortext")
                               + strCommand,
                               GuiUtil.getLocalString("guicmdclient.errortitle"));
        } else {
            if (cRet.getReturnValue() == 0) {
                strTemp = cRet.getReturnBuffer();
                StringTokenizer st = new StringTokenizer(strTemp, "types.cf");
                if (st.countTokens() > 0) {
                    bFound = true;
                    m_strTypes = m_strFileSelected + "/types.cf";
                }
                if (bFound == false) {
                    m_strTypes = "/etc/VRTSvcs/conf/types.cf";
                }
            } else {
                    m_strTypes = "/etc/VRTSvcs/conf/types.cf";
            }
        }

    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into '\'' so the shell
     * rejoins it. For example, a'b becomes 'a'\''b', and an empty string becomes ''.
     */
    private static String quoteUnixArg(String arg) {
        StringBuffer quoted = new StringBuffer("'");
        for (int i = 0; i < arg.length(); i++) {
            char c = arg.charAt(i);
            if (c == '\'') {
                quoted.append("'\\''");
            } else {
                quoted.append(c);
            }
        }
        quoted.append('\'');
        return quoted.toString();
    }

    /**
     * Runs "dir /b" on the selected directory's types.cf and looks for an output token exactly
     * equal to types.cf. A match uses that file. Otherwise, or on a nonzero return, it falls back
     * to %VCS_HOME%\conf\types.cf. With no reply, it shows an error and leaves m_strTypes as it
     * was.
     */
    private void initializeNTTypesFileName(){
        String strTemp;
        String strTypeCommand = m_strFileSelected + "\\types.cf"; 
        String strCommand = 
                "cmd /C dir /b \"" + strTypeCommand + "\"";
        boolean bFound = false;
        CommandReturn cRet;

        cRet = cmdout.getGuiCmdClient().sendCommand(strCommand+"\"", null, false);
        if (cRet == null) {
            DialogBox.showTimeOutError(GuiUtil.getLocalString("guicmdclient.errortext")
                                + strCommand,
                                GuiUtil.getLocalString("guicmdclient.errortitle"));
            return;
        }
        if (cRet.getReturnValue() == 0) {
            strTemp = cRet.getReturnBuffer();
            StringTokenizer st = new StringTokenizer(strTemp);
            while (st.hasMoreTokens()) {
                String strParse = st.nextToken();
                if (strParse.equals("types.cf")) {
                    bFound = true;
                    m_strTypes = strTypeCommand;
                    break;
                }
            }
            if (bFound == false) {
                m_strTypes = "%VCS_HOME%\\conf\\types.cf";
           }
        } else {
            m_strTypes = "%VCS_HOME%\\conf\\types.cf";
        }
    }
    

    /**
     * Records the selection and derives every item's enabled state from it. Set Attributes works
     * for any selection but 99. Set Systems, Delete Group and Add Resource need a group. Delete
     * Resource needs a resource, and Delete System needs a system. Add Group needs the cluster or
     * the ALL_GROUPS node, and Add System needs the cluster or the ALL_SYSTEMS node.
     */
    public void objectSelected(String objName, int type) {
        // type: 1 group, 2 resource, 4 system, 99 nothing selected
        selectObjName = objName;
        selectObjIndex = type;

        boolean flag = (selectObjIndex != 99);
        boolean flag1 = (selectObjIndex == ThorObject.INDX_GROUP);

        if (misetattr != null)
            misetattr.setEnabled(flag);
        if (btsetattr != null)
            btsetattr.setEnabled(flag);
        if (misetsys != null)
            misetsys.setEnabled(flag1);
        if (btsetsys != null)
            btsetsys.setEnabled(flag1);

        flag = selectObjIndex == ThorObject.INDX_RESOURCE;
        
        if (midelgrp != null)
            midelgrp.setEnabled(flag1);
        if (midelres != null)
            midelres.setEnabled(flag);
        
        flag1 = selectObjIndex == ThorObject.INDX_SYSTEM;
        if (midelsys != null)
            midelsys.setEnabled(flag1);
        flag1 = false;
        if ((selectObjIndex == ThorObject.INDX_CLUSTER) || (selectObjName.equals(ConfigTree.ALL_GROUPS)))
            flag1 = true;
        if (miaddgrp != null)
            miaddgrp.setEnabled(flag1);
        if (btaddgrp != null)
            btaddgrp.setEnabled(flag1);

        flag1 = false;
        if (selectObjIndex == ThorObject.INDX_GROUP)
            flag1 = true;
        if (miaddres != null)
            miaddres.setEnabled(flag1);
        if (btaddres != null)
            btaddres.setEnabled(flag1);

        flag1 = false;
        if ((selectObjIndex == ThorObject.INDX_CLUSTER) || (selectObjName.equals(ConfigTree.ALL_SYSTEMS)))
            flag1 = true;
        if (miaddsys != null)
            miaddsys.setEnabled(flag1);
        if (btaddsys != null)
            btaddsys.setEnabled(flag1);
    }

    /**
     * Points the graph at the group and repaints it. A group with a type dependency also gets a
     * status-bar message. When the recorded selection is a type, Add Resource is switched on.
     */
    public void setGroup(String groupName) {
        resView.setGroup(groupName);
        resView.repaint();
        if (clus.getGroup(groupName).isTypeDependency()) {
            Object[] msgString = { groupName };
			String message = GuiUtil.getLocalString(
					"configwnd.status.group", msgString);
			messageBar.setMessage(message);
        }
        if (selectObjIndex == ThorObject.INDX_TYPE) {
            miaddres.setEnabled(true);
            btaddres.setEnabled(true);
        }
    }

    /**
     * Passes 99 as the kind, so every selection-dependent item is disabled while a template is
     * shown in the graph.
     */
    public void setTemplate(CTemplate tmpl) {
        objectSelected(tmpl.name(), 99);
        resView.setTemplate(tmpl);
        resView.repaint();
    }

    /**
     * Acts only while a group is selected. With at least one system in the cluster, it shows the
     * system manager in a modal dialog, so this call blocks until that dialog closes. With no
     * systems, it shows an info message instead.
     */
    public void setSystems() {
        if (selectObjIndex != ThorObject.INDX_GROUP) {
            return;
        }
        if (clus.getSysList().count() > 0) {
            SystemManagerFrame sysMgrFrame = new SystemManagerFrame(clus,
                    selectObjName, getCommandLauncher());

            JDialog dialog = new JDialog(getParentFrame(), true);
            dialog.getContentPane().add(sysMgrFrame);
            dialog.setSize(SystemManagerFrame.SYSTEM_MANAGER_FRAME_WIDTH,
                    SystemManagerFrame.SYSTEM_MANAGER_FRAME_HEIGHT);
            dialog.setTitle(GuiUtil.getLocalString("sysmanagerframe.title"));
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            sysMgrFrame.setVisible(true);
        } else {
            DialogBox.showInfo(this, GuiUtil.getLocalString(
                "configwindow.sysmanagererr"), GuiUtil.getLocalString(
                "configwindow.sysmanagertitle"));
        }
    }
    /**
     * Same as setSystems(), but for an explicitly given object and kind rather than the recorded
     * selection.
     */
    public void setSystems(String objName, int type) {
        if (type != ThorObject.INDX_GROUP) {
            return;
        }
        if (clus.getSysList().count() > 0) {
            SystemManagerFrame sysMgrFrame = new SystemManagerFrame(clus,
                    objName, getCommandLauncher());

            JDialog dialog = new JDialog(getParentFrame(), true);
            dialog.getContentPane().add(sysMgrFrame);
            dialog.setSize(SystemManagerFrame.SYSTEM_MANAGER_FRAME_WIDTH,
                    SystemManagerFrame.SYSTEM_MANAGER_FRAME_HEIGHT);
            dialog.setTitle(GuiUtil.getLocalString("sysmanagerframe.title"));
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            sysMgrFrame.setVisible(true);
        } else {
            DialogBox.showInfo(this, GuiUtil.getLocalString(
                "configwindow.sysmanagererr"), GuiUtil.getLocalString(
                "configwindow.sysmanagertitle"));
        }
    }


    public void showAttributes() {
        showAttributes(this.selectObjName, this.selectObjIndex);
    }

    /**
     * Kind 99 opens nothing. Resources go through the wizard-style resource view; every other kind
     * uses showAttributes by name. In both cases the table leaves template mode before the frame
     * is shown.
     */
    public void showAttributes(String objName, int type) {
        if (type == 99) {
            return;
        }
        EditAttribute dlg = new EditAttribute(clus, getCommandLauncher());
        if (type != ThorObject.INDX_RESOURCE) {
            dlg.showAttributes(objName, type);
        } else {
            dlg.ShowAttributesForWizardAndCE(clus.getResource(objName));
        }
        dlg.getAttributeTable().setTemplateMode(false);
        dlg.showInFrame(this);
    }

    /**
     * Expands the named template into its command set, renaming it when newName differs. If
     * doCheck reports clashes, the user must confirm in NameClashFrame before the commands are
     * launched. It relies on standardtemplates having been loaded, and a template with no command
     * set does nothing.
     */
    public void loadTemplateFile(String templatePath,
                                 String templateName,
                                 String newName) {

        CommandSet cmdset;
        StringBuffer list = standardtemplates.getCommandSet(templateName);
        if (list == null) {
            return;
        }
        if (templateName.equals(newName)) {
            cmdset = new CommandSet(clus, list);
        } else {
            cmdset = new CommandSet(clus, list, newName);
        }

        if (cmdset.doCheck().size() > 0) {
            NameClashFrame conflictDlg = new NameClashFrame(this, cmdset);
            conflictDlg.setVisible(true);
            boolean proceed = conflictDlg.getReturnValue();
            if (!proceed) {
                return;
            }
        }
        cmdout.launchCommands(cmdset.getCommands(), true, true);
    }

    /**
     * Preselects the previous save directory if there is one. It returns null on cancel or when
     * the local OS is unknown; otherwise it returns the chosen directory.
     */
    protected String showSaveDlg() {
        SaveCFDialog saveDialog = new SaveCFDialog(this);
        saveDialog.setLocationRelativeTo(this);
        String osName = PlatformSpec.LOCAL_SYS_OSNAME;
        if(osName == null) {
            return null;
        }

        if(m_prevSaveFile != null) {
            saveDialog.setSelectedFile(m_prevSaveFile);
        }
        saveDialog.setVisible(true);
        if(saveDialog.isCancelled()) {
            return null;
        }

        return saveDialog.getSelectedFile();
    }

    /**
     * Unix gets a fixed test directory. Windows echoes %VCS_HOME% through the command server,
     * drops the final three characters of the output and appends \conf\test. If there is no reply
     * or the return is nonzero, it uses the unexpanded %VCS_HOME%\conf\test. It returns null when
     * the local OS is unknown.
     */
    public String getDefaultCFFilePath(){
        String strPath = "";
        String osName = PlatformSpec.LOCAL_SYS_OSNAME;
        if(osName == null) {
            return null;
        }
        
        if(PlatformSpec.isUnixPlat(osName)) {
            strPath = "/etc/VRTSvcs/conf/test";
        }
        else{
            String strCommand = "cmd /C echo %VCS_HOME%";
            CommandReturn cRet = null;
            if(null != cmdout) {
                cRet = cmdout.getGuiCmdClient().sendCommand(strCommand,null, true);
                if (cRet == null) {
                    DialogBox.showTimeOutError(GuiUtil.getLocalString("guicmdclient.errortext")
                                       + strCommand,
                                       GuiUtil.getLocalString("guicmdclient.errortitle"));
                }
            }
        if ((null != cRet) && (cRet.getReturnValue() == 0)) {
            strPath = cRet.getReturnBuffer();
            strPath.trim();
            String strTmpPath = strPath.substring(0, strPath.length() - 3);
            strPath = strTmpPath + "\\conf";
            strPath = strPath + "\\test";
        } else {
            strPath = "%VCS_HOME%\\conf\\test";
        }
        
        }
        return strPath;
    }

    /**
     * Always prompts for a directory and confirms any overwrite, then saves the same way
     * saveConfiguration does, but does not report the result.
     */
    public void saveAsConfiguration() {
        
        String strSavePath = showSaveDlg();
        if (strSavePath == null) {
            return;
        }
        
        if(!checkForOverwriting(strSavePath)){
            return;
        }
        
        String message = GuiUtil.
        		getLocalString("configwindow.savingtext");
        WaitDialog waitDlg = new WaitDialog(this,message);
        SaveThread saveThread = new SaveThread(waitDlg,strSavePath);
        saveThread.start();
        // The wait dialog is modal, so this blocks until SaveThread hides it; the command file is
        // removed only after the save has finished.
        waitDlg.setVisible(true);
        CECmdIO.deleteCmdFileFromPath(strSavePath);
    }

    /**
     * Picks the target directory before saving. A new configuration prompts on its first save, and
     * an existing one first saves back to its original directory. After the first successful save,
     * it reuses m_prevSaveFile. A cancelled prompt or a declined overwrite returns false.
     */
    public boolean saveConfiguration() {
        String strSavePath = new String();

        if(!m_bSavedOnce) {
            if(m_bNew) {
                strSavePath = showSaveDlg();
                if(strSavePath != null && !checkForOverwriting(strSavePath))
                    return false;
            } else {
                strSavePath = m_strFileSelected;
            }
        } else {
            strSavePath = m_prevSaveFile;
        }
        
        if(strSavePath == null)
            return false;

        String message = GuiUtil.
        		getLocalString("configwindow.savingtext");
        WaitDialog waitDlg = new WaitDialog(this,message);

        SaveThread saveThread = new SaveThread(waitDlg,strSavePath);
        saveThread.start();
        waitDlg.setVisible(true);
        CECmdIO.deleteCmdFileFromPath(strSavePath);
        
        // This is read only after the modal wait dialog has closed, which happens once run has
        // finished.
        return saveThread.m_bSaved;
    }


    /**
     * Performs the save off the event thread so the modal wait dialog can show. On success it
     * marks the window saved, retitles it with the saved path and clears the unsaved state in the
     * update handler. It always hides the dialog at the end, except when the OS name or the path
     * is null.
     */
    class SaveThread extends Thread {
        public SaveThread(WaitDialog waitDlg,String strSavePath) {
            m_strSavePath = strSavePath;
            m_waitDlg = waitDlg;
        }

        public void run() {
            String osName = PlatformSpec.LOCAL_SYS_OSNAME;
            if(osName == null) {
                return;
            }
            if(m_strSavePath == null)
                return;
            if(convertConfigurationToFile(m_strSavePath, osName)) {
                // Once set, later saveConfiguration calls skip the prompt and reuse
                // m_prevSaveFile.
                if(!m_bSavedOnce) {
                    m_bSavedOnce = true;
                }

                if(m_bNew) {
                    setTitle(PRETITLE + NEWTITLE + m_strSavePath +
                            cfFileName );
                }
                else {
                    setTitle(PRETITLE + OLDTITLE + m_strSavePath + cfFileName);
                }
                
                m_ClusterUpdater.setConfigSavedFlag(true);
                m_bSaved = true;
            }
            hideLoadDlg();
        }

       	public void hideLoadDlg() {
    		// Hidden on the event thread, so after the modal dialog is shown even when the save
    		// ended before that.
    		if (m_waitDlg != null) {
    			SwingUtilities.invokeLater(new Runnable() {
    				public void run() {
    					m_waitDlg.setVisible(false);
    				}
    			});
    		}
    	}
        
        String m_strSavePath = null;
        WaitDialog m_waitDlg = null;
        /**
         * Stays false unless convertConfigurationToFile succeeds; saveConfiguration returns it.
         */
        boolean m_bSaved = false;
    }
    
    /**
     * Returns true to go ahead with the save. If main.cf already exists in the directory, the user
     * must answer Yes to overwrite. If the directory itself does not exist, an error is shown and
     * it returns false.
     */
    public boolean checkForOverwriting(String strSavePath){
        
		File dir = new File(strSavePath +
                System.getProperty("file.separator") +
                "main.cf");

		//if file main.cf exists in dir
        if (dir.exists()) {
        	String filename = dir.getAbsolutePath();
            Object[] msgargs = {filename};
            String message = GuiUtil.getLocalString(
                    "dlgbox.ce.overwrite.msg", msgargs);
            String title = GuiUtil.getLocalString(
                    "dlgbox.ce.overwrite.title");
            int ret = DialogBox.showYesNo(this, message, title);
            if (ret == DialogBox.NO) {
                return false;
            }
        }else if(!(new File(strSavePath)).exists()){
            DialogBox.showError(this,GuiUtil.getLocalString(
                    "savedlg.dirnotexist.msg"), GuiUtil.getLocalString(
                    "savedlg.dirnotexist.title"));
            return false;
        }
		return true;
	}
    
    
    
    /**
     * Records the target first, so later saves use it even if this one fails. It then writes the
     * generated commands as main.cmd in the directory and runs hacf there through the command
     * server. Each step returns false on failure, and a failing hacf also shows an error naming
     * the quoted path.
     */
    private boolean convertConfigurationToFile(String strSavePath,String osName) {
        m_prevSaveFile = strSavePath;
        
        String tmpFile = System.getProperty("user.home");
        tmpFile += System.getProperty("file.separator") +
                ".tmpConfigFile";
        
        StringBuffer list = new StringBuffer();
        m_ClusterUpdater.writeconfigCommandsforConfigE(list);
        // The generated commands use form-feed characters where the file needs double quotes, so
        // they are swapped before writing.
        list = changeSlashFToQuotes(list);
        
        if(!checkIfDirExists(strSavePath, osName))
            return false;
        
        if(!copyConfTofile(list, strSavePath, osName))
            return false;
        
        String strBinPath = GuiUtil.
                getGUIBaseDir();
        String strHaCFPath,strSavePathActual;
        // On Unix, hacf is run from the GUI's bin directory and the path is single-quoted. On
        // Windows, hacf is run through cmd and the path is wrapped in double quotes.
        if(PlatformSpec.isUnixPlat(osName)) {
            strHaCFPath = strBinPath + "bin/hacf";
            strSavePathActual =  quoteUnixArg(strSavePath);
        } else {
            strHaCFPath = "cmd /C hacf";
            strSavePathActual =  "\"" + strSavePath + "\"";
        }
  
        //Run hacf command on the box
        if(!cmdout.saveOfflineCF(strSavePathActual, strHaCFPath)) {
            Object[] msgArgs = { strSavePathActual };
            DialogBox.showError(this, GuiUtil.getLocalString("dlgbox.configwindow.saveerror5.msg",msgArgs) ,
                                GuiUtil.getLocalString("dlgbox.configwindow.saveerror.title"));
            return false;
        }
        return true;
    }

    /**
     * Replaces every form-feed character with a double quote. For example, a\fb c\f becomes a"b
     * c".
     */
    private StringBuffer changeSlashFToQuotes(StringBuffer strbuf) {
        String str = strbuf.toString();
        str = str.replace('\f','"');
        return new StringBuffer(str);
    }

    private boolean checkIfDirExists(String strSavePath, String osName){
        File fileObj = new File(strSavePath);
        if (!fileObj.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Writes the command text as UTF-8 to main.cmd in the target directory. Any exception is
     * printed and reported as false.
     */
    private boolean copyConfTofile(StringBuffer list, String strSavePath,
                                   String osName) {

        try {
            FileOutputStream fos = new FileOutputStream(strSavePath +
                    System.getProperty("file.separator") + "main.cmd");
            OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
            PrintWriter pw = new PrintWriter(writer);
            pw.print(list.toString());
            pw.close();
            return true;
        } catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    // utilities
    protected String getResourceString(String nm) {
        // Returns null when the bundle has not been created or the key is missing. Callers treat
        // null as "not configured", for example by falling back to the key itself as the action
        // name.
        if (null == GuiUtil.configres) {
            if (PseudoLogger.isDebug()) {
                System.out.println("getResourceString:ConfigWindow ResourseBundle is not created");
            }
            return null;
        }

        try {
            return GuiUtil.configres.getString(nm);
        }
        catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * Splits on whitespace into an array in input order. For example, "file edit help" gives three
     * entries, and an all-blank string gives an empty array.
     */
    protected String[] tokenize(String input) {
        Vector v = new Vector();
        StringTokenizer t = new StringTokenizer(input);
        while (t.hasMoreTokens())
            v.addElement(t.nextToken());
        String[] cmds = new String[v.size()];
        for (int i = 0; i < cmds.length; i++)
            cmds[i] = (String) v.elementAt(i);
        return cmds;
    }

    // menu creation
    protected JMenuItem createMenuItem(String cmd) {
        // Label, action name and shortcut come from the bundle keyed by cmd. The item starts with
        // its Action's enabled state and then follows it through the change listener. With no
        // Action it stays disabled. It is registered in menuItems under cmd.
        JMenuItem mi;
        mi = new JMenuItem(getResourceString(cmd + labelSuffix));
        String astr = getResourceString(cmd + actionSuffix);
        if (astr == null) {
            astr = cmd;
        }

        mi.setActionCommand(astr);
        Action a = getAction(astr);
        if (null != a) {
            mi.addActionListener(a);
            a.addPropertyChangeListener(createActionChangeListener(mi));
            mi.setEnabled(a.isEnabled());
        }
        else {
            mi.setEnabled(false);
        }
        GuiUtil.setMnemonicAndShortcut(mi, cmd, GuiUtil.configres);
        menuItems.put(cmd, mi);
        return mi;
    }

    /**
     * The bundle value for cmd lists the entries in order, and "-" adds a separator. A key that
     * has its own bundle value recurses into a submenu, and only a non-empty list adds one; any
     * other key becomes a plain item.
     */
    protected JMenu createMenu(String cmd) {
        String[] itemKeys = tokenize(getResourceString(cmd));

        JMenu menu = new JMenu(getResourceString(cmd + labelSuffix));

        for (int i = 0; i < itemKeys.length; i++) {
           if (itemKeys[i].equals("-"))
                menu.addSeparator();
            else {
                // a key with its own item list is a submenu
                String st = getResourceString(itemKeys[i]);
                if (st != null) {
                    String[] subst = tokenize(getResourceString(itemKeys[i]));
                    if (subst.length > 0)
                        menu.add(createMenu(itemKeys[i]));
                }
                else
                    menu.add(createMenuItem(itemKeys[i]));
            }
        }
        return menu;
    }

    protected PropertyChangeListener createActionChangeListener(JMenuItem b) {
        return new ActionChangedListener(b);
    }

    /**
     * The "menubar" bundle value lists the top-level menu keys, each built by createMenu and given
     * its mnemonic before being added.
     */
    public void addMenuBar() {
        JMenuBar menubar = new JMenuBar();
        JMenu menu = null;
        String menuBar = getResourceString("menubar");
        String[] menuKeys = tokenize(menuBar);
        for (int i = 0; i < menuKeys.length; i++) {
        	menu = createMenu(menuKeys[i]);
            if (menu != null) {
                GuiUtil.setMnemonicAndShortcut(menu, menuKeys[i],
                        GuiUtil.configres);
                menubar.add(menu);
            }
        }
        this.setJMenuBar(menubar);
    }

    // toolbar creation
    protected JButton createToolButton(String key) {
        // Image, action name and tooltip come from the bundle under key. A button with no matching
        // Action is disabled and never re-enabled here, since no change listener is attached. It
        // is registered in toolBtns under key.
        IconTable.getIconTable();
        ImageButton b = new ImageButton(getResourceString(key + imageSuffix));
        b.setRequestFocusEnabled(false);
        b.setMargin(new Insets(1,1,1,1));

        String astr = getResourceString(key + actionSuffix);
        if (astr == null) {
            astr = key;
        }
        Action a = getAction(astr);
        if (a != null) {
            b.setActionCommand(astr);
            b.addActionListener(a);
        }
        else {
            b.setEnabled(false);
        }

        String tip = getResourceString(key + tipSuffix);
        if (tip != null) {
            b.setToolTipText(tip);
        }

        toolBtns.put(key, b);
        return b;
    }

    /**
     * In the "toolbar" bundle list, "-" inserts a 5-pixel gap and "--" inserts glue that pushes
     * the following buttons to the far end.
     */
    private Component createToolbar() {
        JToolBar toolbar = new JToolBar();

        String toolbarString = getResourceString("toolbar");
        String[] toolKeys = tokenize(toolbarString);
        for (int i = 0; i < toolKeys.length; i++) {
            if (toolKeys[i].equals("-"))
                toolbar.add(Box.createHorizontalStrut(5));
            else if (toolKeys[i].equals("--"))
                toolbar.add(Box.createHorizontalGlue());
            else
                toolbar.add(createToolButton(toolKeys[i]));
        }
        return toolbar;
    }

    protected Action getAction(String cmd) {
        return (Action) commands.get(cmd);
    }

    public CECmdIO getCECmdOut() {
        return (cmdout);
    }

    /**
     * Both getters return the same CECmdIO; this one exposes it only through the launcher
     * interface.
     */
    public ICommandLauncher getCommandLauncher() {
        return (cmdout);
    }

    public Cluster getClus() {
        return (clus);
    }

    public JFrame getParentFrame() {
        return (this);
    }

    /**
     * Returns the location that centers j over this frame. For example, a frame at (100,50) sized
     * 800x600 and a 400x300 child gives (400-200+100, 300-150+50) = (300,200).
     */
    public Point centerPoint(JFrame j) {
        Point p = new Point(0, 0);
        Dimension d = getSize();
        int cx = d.width / 2;
        int cy = d.height / 2;
        Dimension dj = j.getSize();
        p.x = cx - (dj.width / 2) + getLocation().x;
        p.y = cy - (dj.height / 2) + getLocation().y;
        return p;
    }

	/**
	 * Shows one info message if at least one group in the cluster has a type dependency; otherwise
	 * it does nothing.
	 */
	public void checkForTypeDependencies() {
		boolean found = false;
        for (Iterator iterator = clus.allGrpsList().valueIterator(); iterator.hasNext();) {
            Group grp = (Group)iterator.next();
			if(grp.isTypeDependency()){
				found = true;
				break;
			}
		}
        
        if(found){
            DialogBox.showInfo(this, GuiUtil.
			getLocalString("configwnd.typedependency"),
			GuiUtil.getLocalString("configwnd.typedependency.title"));
        }
        
	}
	
    /**
     * Only for an existing configuration. It collects each type whose source file is set and is
     * not the configuration's own types.cf. Each such path is rebased onto the directory of
     * m_strTypes, which must already contain "types.cf". For example, ./x/a.cf with m_strTypes
     * /etc/VRTSvcs/conf/types.cf becomes /etc/VRTSvcs/conf/x/a.cf.
     */
    public void makeImportedTypeFilesList() {
        
        if (m_bNew) {
            return;
        }
        String typesFile = null;
        String srcFile = null;

        String is = null;
        
        ThorList typesTL = clus.allTypesList();
        String ownTypesFile = "";
        String osName = PlatformSpec.LOCAL_SYS_OSNAME;
        if(osName == null) {
            return;
        }
        if(PlatformSpec.isUnixPlat(osName)) {
            ownTypesFile = "./types.cf";
        } else {
            ownTypesFile = ".\\types.cf";
        }
        
        for (Iterator iterator = typesTL.valueIterator(); iterator.hasNext();) {
			vrts.vxcs.prime.type.Type tempType = (vrts.vxcs.prime.type.Type)iterator.next();
			srcFile = tempType.getSourceFileAttribute();
        
			if (srcFile.length() == 0) { //The type is not imported, continue with
				continue;            //the next type
			}
			
			if(srcFile.trim().equalsIgnoreCase(ownTypesFile))
			    continue;
			
			typesFile = m_strTypes.substring(0,m_strTypes.indexOf("types.cf"));
			// The first two characters, the leading "./" or ".\", are dropped before the directory
			// prefix is joined on.
			srcFile = srcFile.substring(2,srcFile.length());
			is = typesFile+srcFile;
			
			addImportedTypesFile(is);
			
		}
    }

    /**
     * Adds a path only if an equal string is not already listed, so repeated imports keep a single
     * entry.
     */
    public void addImportedTypesFile(String newTypesFile) {
        if (!typeFilesList.contains(newTypesFile)) {
            typeFilesList.addElement(newTypesFile);
        }
    }

    /**
     * Joins the own types file and then every imported file, each followed by a space, with the
     * final result trimmed. Windows wraps each path in double quotes. For example, on Unix,
     * /c/types.cf plus /c/a.cf gives "/c/types.cf /c/a.cf".
     */
    public String getImportedTypeFilesList(String ownTypesFile,String osName){
        StringBuffer retList = new StringBuffer();
        if (PlatformSpec.isWindowsPlat(osName)) {
            retList.append("\""+ownTypesFile+"\" ");
        }else{
            retList.append(ownTypesFile + " ");
        }
        
        for (int i=0;i<typeFilesList.size();i++){
            if (PlatformSpec.isWindowsPlat(osName)) {
                retList.append("\""+(String)typeFilesList.elementAt(i)+"\" ");
            }
            else{
                retList.append((String)typeFilesList.elementAt(i)+" ");
            }

        }
        return retList.toString().trim();
    }
    
    /**
     * Created on the first loadAndShowTemplates call that has a repository, then reused.
     */
    TemplateView tmplView;
    
}

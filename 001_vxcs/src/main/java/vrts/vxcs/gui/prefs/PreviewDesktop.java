/*
 * Draws a small mock application window inside a desktop pane so the preference panels can show
 * how an icon size, theme and look and feel would look. The mock window has a menu bar, an icon
 * toolbar, and a tree beside a blank panel. The constructor builds it at the stored icon size.
 * updateDesktop either rebuilds the internal frame for a new size and themes or records a new look
 * and feel, and both forms call showSample. showSample installs the chosen look and feel and theme
 * globally, restyles only this component tree, and then switches the global look and feel back.
 * Icons come from static images loaded once for the class in 16- and 24-pixel sizes.
 */
package vrts.vxcs.gui.prefs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.ImageTools;
import vrts.vxcs.gui.widgets.ImageButton;
import vrts.vxcs.util.PseudoLogger;

public class PreviewDesktop extends JDesktopPane {

    /**
     * Icon size as a decimal string. getIcons picks the 16-pixel set for "16" and the 24-pixel set
     * otherwise, and the tree's row height is parsed from it.
     */
    private String m_icon_size;
    /**
     * currentTheme is what the preview shows. originalTheme is reinstalled afterwards when the
     * application is on the Chameleon look and feel. Either may be null, in which case no recolor
     * is done.
     */
    private CompoundTheme currentTheme, originalTheme; 
    /**
     * Look and feel to preview, compared with "native". showSample dereferences it, so setLnF or
     * updateDesktop(String) must run before the first showSample.
     */
    private String LookNFeelStr;
    Prefs prefs = Prefs.getPrefs();

    /**
     * These size strings serve both as image file-name suffixes and as the values compared against
     * m_icon_size.
     */
    private static String SMALL = "16";
    private static String DEFAULT = "24";
    private static ImageIcon smallGrp;
    private static ImageIcon smallSys;
    private static ImageIcon smallRes;
    private static ImageIcon smallCmd;
    private static ImageIcon smallEvent;
    private static ImageIcon smallClus;
    private static ImageIcon defGrp;
    private static ImageIcon defSys;
    private static ImageIcon defRes;
    private static ImageIcon defCmd;
    private static ImageIcon defEvent;
    private static ImageIcon defClus;
    private static ImageIcon bigGrp;
    private static ImageIcon bigSys;
    private static ImageIcon bigRes;
    private static ImageIcon bigCmd;
    private static ImageIcon bigEvent;
    private static ImageIcon bigClus;
    /**
     * Per-instance arrays built lazily from the static icons. The index order is group, system,
     * resource, command, event, cluster, and the toolbar and tree renderer depend on it.
     */
    private ImageIcon[] smallSize;
    private ImageIcon[] defaulsize;
    private ImageIcon[] bigSize; 


    static {
        IconTable.getIconTable();

        //iconSize 16
        smallGrp  = new ImageIcon(ImageTools.loadImage("groupO_"+SMALL+".gif"));
        smallSys = new ImageIcon(ImageTools.loadImage("systemO_"+SMALL+".gif"));
        smallRes = new ImageIcon(ImageTools.loadImage("resourceO_"+SMALL+".gif"));
        smallCmd  = new ImageIcon(ImageTools.loadImage("command_"+SMALL+".gif"));
        smallEvent  = new ImageIcon(ImageTools.loadImage("event_"+SMALL+".gif"));
        smallClus  = new ImageIcon(ImageTools.loadImage("clusterO_"+SMALL+".gif"));

        //iconSize 24
        defGrp  = new ImageIcon(ImageTools.loadImage("groupO_"+DEFAULT+".gif"));
        defSys = new ImageIcon(ImageTools.loadImage("systemO_"+DEFAULT+".gif"));
        defRes = new ImageIcon(ImageTools.loadImage("resourceO_"+DEFAULT+".gif"));
        defCmd  = new ImageIcon(ImageTools.loadImage("command_"+DEFAULT+".gif"));
        defEvent  = new ImageIcon(ImageTools.loadImage("event_"+DEFAULT+".gif"));
        defClus  = new ImageIcon(ImageTools.loadImage("clusterO_"+DEFAULT+".gif"));
    }


    public PreviewDesktop(){
        m_icon_size = Prefs.getPrefs().getPrefIconSize();
        createPreviewDesktop();
        setFocusable(false);
    }

    /**
     * Fixes the preferred size at 140 by 140 and adds one internal frame on the default layer; the
     * pane is non-opaque so the parent's background shows through.
     */
    public void createPreviewDesktop() {
        setOpaque(false);
        setPreferredSize(new Dimension(140,140));
        setBorder(BorderFactory.createLoweredBevelBorder());
        JInternalFrame iframe = createInternalFrame();
        iframe.setFocusable(false);
        add(iframe, JLayeredPane.DEFAULT_LAYER);
    } 

    /**
     * Builds the whole mock window from scratch on each call, so updateDesktop can discard it and
     * recreate it at a new icon size. The menu bar, toolbar and tree are made non-focusable so
     * focus does not enter the preview.
     */
    public JInternalFrame createInternalFrame() {
        JInternalFrame frame = new JInternalFrame(
                                        GuiUtil.getLocalString("previewdesktop.frame.title"));
        // Preparing MenuBar
        JMenuBar menubar = new JMenuBar();
        JMenu file = new JMenu(GuiUtil.getLocalString("previewdeskmenu.file"));
        JMenu edit = new JMenu(GuiUtil.getLocalString("previewdeskmenu.edit"));
        JMenu help = new JMenu(GuiUtil.getLocalString("previewdeskmenu.help"));
        menubar.add(file);
        menubar.add(edit);
        menubar.add(help);
        menubar.setFocusable(false);
        menubar.transferFocus();
        frame.setJMenuBar(menubar);

        // Preparing ToolBar;
        JToolBar tb = createToolBar();
        tb.setFocusable(false);
        tb.transferFocus();

        // Preparing content pane with TreeView and Right Panel
        JPanel pane = (JPanel) frame.getContentPane();
        pane.setLayout(new BorderLayout());

        JSplitPane jsplit= new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        JScrollPane sp1 = new JScrollPane(createTree());
        JPanel sp2 = new JPanel();
        sp2.setBackground(Color.white);
        jsplit.setLeftComponent(sp1);
        jsplit.setRightComponent(sp2);
        // Gives the tree 100 pixels of the 190-pixel-wide frame set below.
        jsplit.setDividerLocation(100);

        // Arranging all components within the content pane
        pane.add(tb, BorderLayout.NORTH);
        pane.add(jsplit, BorderLayout.CENTER);

        frame.setFrameIcon(new ImageIcon(IconTable.getIconTable().getIcon("frameNT")));
        frame.setVisible(true);
        frame.setBounds(2,2,190,200);
        frame.setResizable(true);

        return frame;
    }

    /**
     * Makes one button for every icon except the last. With the six-icon arrays, the toolbar shows
     * group, system, resource, command and event and leaves out the cluster icon, which fits the
     * five slots of btns.
     */
    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        ImageIcon[] icons = getIcons();
        ImageButton [] btns = new ImageButton[5];
        for (int j = 0; j<icons.length-1 ; j++) {
            btns[j] = new ImageButton(icons[j]);
            btns[j].setFocusable(false);
            btns[j].transferFocus();
        }
        for (int j = 0; j< icons.length-1; j++) {
            toolBar.add(btns[j]);
        }
        toolBar.transferFocus();
        return toolBar;
    }

    /**
     * Four empty nodes: a root with one child, which has two children. The renderer ignores node
     * contents and labels each row by its index, so the nodes need no user objects.
     */
    private JTree createTree() {

        DefaultMutableTreeNode vcsTrees = new DefaultMutableTreeNode();
        DefaultMutableTreeNode cur1     = new DefaultMutableTreeNode();
        DefaultMutableTreeNode cur2     = new DefaultMutableTreeNode();
        DefaultMutableTreeNode cur3     = new DefaultMutableTreeNode();

        vcsTrees.add(cur1);
        cur1.add(cur2);
        cur1.add(cur3);

        DefaultTreeModel dtm = new DefaultTreeModel(vcsTrees);
        JTree tree = new JTree(dtm);

        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setAutoscrolls(true);
        tree.setCellRenderer(new PreviewTreeCellRenderer());
        tree.setFocusable(false);
        return tree;
    }

    /**
     * A single label is reused for every cell, taking its text from localized strings and its icon
     * from the current size set, chosen by row number alone.
     */
    private class PreviewTreeCellRenderer extends JLabel implements TreeCellRenderer {
        String clus = GuiUtil.getLocalString("previewdesktree.cluster");
        String grp = GuiUtil.getLocalString("previewdesktree.group");
        String res1 = GuiUtil.getLocalString("previewdesktree.resource1");
        String res2 = GuiUtil.getLocalString("previewdesktree.resource2");

        public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            ImageIcon icons[] = getIcons();
            // Rows above 3 keep whatever icon and text the shared label last had.
            if(row == 0 ) {
                setIcon(icons[5]);
                setText(clus);
            }

            if(row == 1 ){ 
                setIcon(icons[0]);
                setText(grp);
            }

            if(row == 2) {
                setIcon(icons[2]);
                setText(res1);
            }

            if(row == 3) {
                setIcon(icons[2]);
                setText(res2);
            }

            // Row height equals the icon size in pixels, so "24" gives 24-pixel rows; a
            // non-numeric size throws NumberFormatException here.
            tree.setRowHeight(Integer.valueOf(m_icon_size,10).intValue());
            return this;
        }
    }  

    /**
     * Replaces the whole internal frame so the toolbar and tree pick up the new icon size, stores
     * both themes for showSample, and then restyles.
     */
    public void updateDesktop(String size, CompoundTheme current,
                              CompoundTheme original){

        m_icon_size = size; 
        this.currentTheme = current;
        this.originalTheme = original;
	removeAll();
        JInternalFrame iframe = createInternalFrame();
        iframe.setFocusable(false);
        try {
            // A veto or any other exception from selecting is ignored, and the frame is still
            // added below.
            iframe.setSelected(true);
        } catch (Exception e) {
        }
        add(iframe, JLayeredPane.DEFAULT_LAYER);
	showSample();
    }

    public void updateDesktop(String Lnf) {
        LookNFeelStr = Lnf; 
        showSample();
    }

    /**
     * Installs the previewed look and feel globally, restyles this pane under it, then switches
     * back. The switch-back depends on what was active on entry: anything other than
     * ChameleonLookAndFeel brings back native, otherwise metal with originalTheme. Example: from
     * Chameleon with a "native" preview, the steps are setNativeLF, restyle, then setMetalLF and
     * recolor with originalTheme. Any exception, including a failed cast, skips the remaining
     * steps, and it is printed only in debug mode.
     */
    public void showSample() {
    	try {
             boolean setNativeLF = false;
	     if ( ! (UIManager.getLookAndFeel()  instanceof ChameleonLookAndFeel) )
	     {
		setNativeLF = true;
	     }

             //Apply selected Look&Feel
             if(LookNFeelStr.equals("native")) {
                     GuiUtil.setNativeLF();
	     } else {
                     GuiUtil.setMetalLF();
		     LookAndFeel curLF = UIManager.getLookAndFeel();
                     if (null != currentTheme) {
                         // With no current theme, the preview is shown with the look and feel's
                         // own theme and the previous look and feel is still restored below.
		         ((ChameleonLookAndFeel)curLF).setCurrentTheme(currentTheme);
                         ((ChameleonLookAndFeel)curLF).recolor();
                     }
             }
         	// Only this subtree gets new UI delegates; other windows keep the ones they already
         	// had, even while the global look and feel is switched.
         	SwingUtilities.updateComponentTreeUI(this);
		this.repaint();

    		//Restore Look & Feel, if it was a native LF;
	        if ( setNativeLF ) {
		    GuiUtil.setNativeLF();
	        } else {
                    GuiUtil.setMetalLF();
                    LookAndFeel curLF = UIManager.getLookAndFeel();
                    if (null != originalTheme) {
		        ((ChameleonLookAndFeel)curLF).setCurrentTheme(originalTheme);
                        ((ChameleonLookAndFeel)curLF).recolor();
                    }
                }
        } catch (Exception e) {
            if (PseudoLogger.isDebug())
                System.err.println("PreviewDesk: setting l&f: " + e);
            return;
        }
    }
    
    /**
     * Only records the choice; nothing is redrawn until showSample runs.
     */
    public void setLnF(String Lnf) {
        LookNFeelStr = Lnf; 
    }

    public void setCurrentTheme(CompoundTheme current)
    {
        this.currentTheme = current;
    }

    public void setOriginalTheme(CompoundTheme orig)
    {
        this.originalTheme = orig;
    }

    /**
     * Built once per instance, while the icons it holds are the static ones shared by every
     * instance.
     */
    private ImageIcon[] getSmallIcons() {
        if(null == smallSize) {
            smallSize = new ImageIcon[6];
            smallSize[0] = smallGrp;
            smallSize[1] = smallSys;
            smallSize[2] = smallRes;
            smallSize[3] = smallCmd;
            smallSize[4] = smallEvent;
            smallSize[5] = smallClus;
        }
        return smallSize;
    }

    private ImageIcon[] getDefIcons() {
        if(null == defaulsize) {
            defaulsize = new ImageIcon[6];
            defaulsize[0] = defGrp;
            defaulsize[1] = defSys;
            defaulsize[2] = defRes;
            defaulsize[3] = defCmd;
            defaulsize[4] = defEvent;
            defaulsize[5] = defClus;
        }
        return defaulsize;
    }

    private ImageIcon[] getBigIcons() {
        if(null == bigSize) {
            bigSize = new ImageIcon[6];
            bigSize[0] = bigGrp;
            bigSize[1] = bigSys;
            bigSize[2] = bigRes;
            bigSize[3] = bigCmd;
            bigSize[4] = bigEvent;
            bigSize[5] = bigClus;
        }
        return bigSize;
    }
 
    /**
     * Any size other than "16" falls back to the 24-pixel set.
     */
    private ImageIcon[] getIcons() {
        ImageIcon[] retIcons;
        if (m_icon_size.equals(SMALL)) {
            retIcons = getSmallIcons();
        } else {
            retIcons = getDefIcons();
        }
        return retIcons;
    }
}

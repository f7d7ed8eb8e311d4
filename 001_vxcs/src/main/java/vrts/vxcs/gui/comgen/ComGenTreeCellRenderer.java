/*
 * Renders each node of the command tree as a padded text label with an icon. A node holding a Cmd
 * shows its verb and icon, and any other node's user object is used as a localization key, with
 * the icon chosen by whether the node is the root or an expanded or collapsed folder.
 * getTreeCellRendererComponent records the selection and focus state, and paintComponent uses it
 * to fill the background behind the text and, when focused, outline it. The row height is shared
 * across instances and refreshed through the preferences callbacks, after registering with Prefs
 * in the constructor.
 */
package vrts.vxcs.gui.comgen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;

public class ComGenTreeCellRenderer extends JLabel
                          implements TreeCellRenderer, IUpdatePrefs
{
    // Constants for the different types of nodes.
    public static String CLUSTER = "clusterO";
    /**
     * Icon-table keys for node kinds; the rendering method here uses only the folder keys and a
     * separate root key.
     */
    public static String GROUP = "groupO";
    public static String SYSTEM = "systemO";
    public static String TYPE = "typeO";
    public static String RESOURCE = "resourceO";
    public static String OPENFOLDER = "folderO";
    public static String CLOSEDFOLDER = "folderC";
    public static String SNMP = "snmpO";
    public static String LEAF = "collapsed";
    public static String RCLUSTER = "remotecluster";
    public static String HEARTBEAT = "clusheartbeat";

    /**
     * Holds the last icon chosen for a folder or root node; Cmd nodes set their icon directly
     * without updating this field.
     */
    ImageIcon icon = null;
    IconTable iconTable = IconTable.getIconTable();
    /**
     * Static, so one preference update changes the height used by every renderer instance on its
     * next render call.
     */
    private static int rowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize");
    private boolean m_selected;
    protected boolean m_focus;

    public ComGenTreeCellRenderer()
    {
        super();

        // Registers for preference callbacks; cleanup must be called to unregister, or Prefs keeps
        // a reference to this renderer.
        Prefs.getPrefs().register(this);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                              boolean sel,
                                              boolean expanded,
                                              boolean leaf,
                                              int row,
                                              boolean hasFocus)
    {
        // Reapplies the current row height on every render so a changed icon-size preference
        // reaches the tree without a separate update step.
        tree.setRowHeight( rowHeight );
        DefaultMutableTreeNode uObj = (DefaultMutableTreeNode)value;
        
        Object obj = uObj.getUserObject();
        // Cmd leaves show their verb and their own icon; every other node is treated as a folder.
        if (obj instanceof Cmd) {
            Cmd cmd = (Cmd) obj;
            setText(" " + cmd.getVerb() + " ");
            setIcon(cmd.getIcon());
        }
        else {
            DefaultMutableTreeNode dmtnNode = (DefaultMutableTreeNode) value;
            // Non-Cmd user objects are cast to String and used as localization keys, so a folder
            // node must hold a key string.
            String sLabel = (String) obj;
            String sDisplayLabel = GuiUtil.getLocalString(sLabel);
            setText(" " + sDisplayLabel + " ");
            if (dmtnNode.isRoot()) {
                icon = iconTable.getImageIcon("command");
                setIcon(icon);
            } else if (expanded) {
                icon = iconTable.getImageIcon(OPENFOLDER); 
                setIcon(icon);
            } else {
                icon = iconTable.getImageIcon(CLOSEDFOLDER);
                setIcon(icon);
            }
        }
        // The text colour, selection flag and focus flag are all stored here because
        // paintComponent runs later and needs the state of this particular cell.
        setForeground(sel ? Prefs.treeTextSelectionColor : Prefs.treeTextNonSelectionColor);
        m_selected = sel;
        m_focus = hasFocus;
        return(this);
    }

        /**
         * Paints the background itself, then lets JLabel draw the icon and text over it.
         */
        public void paintComponent( Graphics g )
        {
            Color bColor;

            if( m_selected )
                bColor = Prefs.treeBkSelectionColor;
            else
                bColor = Prefs.treeBkNonSelectionColor;

            Icon currentI = getIcon();

            g.setColor(bColor);
            int offset = 0;
            // The fill starts after the icon: for example, a 16-pixel icon with a 4-pixel gap
            // gives offset 20, so only the text area is highlighted.
            if(currentI != null && getText() != null) 
                offset = (currentI.getIconWidth() + getIconTextGap());
            
            g.fillRect( offset, 0, getWidth() - 1 - offset, getHeight() - 1);

            // The focus outline uses the same rectangle as the fill, so it frames just the text
            // part of the cell.
            if (m_focus) {
                g.setColor(Prefs.treeBorderSelectionColor);                
                g.drawRect( offset, 0, getWidth() - 1 - offset, getHeight() - 1);
            }            
            super.paintComponent(g);
        }

    /**
    * Interface method(s)
    */
    public void updateIconFontSize() 
    {
        // Both preference callbacks reread the icon size, so either a font or a look-and-feel
        // change refreshes the shared row height.
        rowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize");
    }
    public void updateLnF()
    {
        rowHeight = Prefs.getPrefs().getPrefsAsInt("iconsize");
    }

    /**
     * Must be called when the renderer is discarded, to match the registration in the constructor.
     */
    public void cleanup()
    {
        Prefs.getPrefs().unregister(this);
    }
}

/*
 * Lets a user pick a file system path from a tree in a modal dialog. The root node holds one child
 * per file system root, each wrapping a FileNode built with the given extension and given a
 * placeholder child so it can be expanded. Expanding a node runs FileNode.expand on a separate
 * thread and reloads that node on the event thread when expand reports true. Selecting a node
 * writes its absolute path into the read-only field at the top, which getSelectedDirName returns.
 * OK hides the dialog and keeps that text, while Cancel, Escape and closing the window clear it
 * first.
 */
package vrts.vxcs.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;

public class DirBrowseTreeDialog extends JDialog 
{
  public static final ImageIcon ICON_COMPUTER = new ImageIcon(IconTable.getIconTable().getIcon("systemC"));
  public static final ImageIcon ICON_DISK     = new ImageIcon(IconTable.getIconTable().getIcon("IDrive"));
  public static final ImageIcon ICON_FOLDER   = new ImageIcon(IconTable.getIconTable().getIcon("FolderC"));
  public static final ImageIcon ICON_EXPANDEDFOLDER 
    = new ImageIcon(IconTable.getIconTable().getIcon("FolderO"));

  protected JTree              m_tree;
  protected DefaultTreeModel   m_model;
  protected JTextField         m_display;
  protected JPopupMenu         m_popup;
  protected Action             m_action;
  /**
   * Path under the mouse at the last popup trigger; the popup's action toggles this path.
   */
  protected TreePath           m_clickedPath;
  protected JButton m_okButton;
  protected JButton m_cancelButton;
  protected String extension = null;


  public DirBrowseTreeDialog(String title, JFrame parent, String extension) 
  {
    super(parent, title);
    this.extension = extension;
    // Because the dialog is modal, a caller's setVisible(true) blocks until one of the handlers
    // below hides it, and getSelectedDirName can be read after that.
    setModal(true);

    Dimension size = GuiUtil.getSizeFromProp(
        "dirbrowsetreedlg");

    setSize(size);

    DefaultMutableTreeNode top = new DefaultMutableTreeNode(
      new IconData(ICON_COMPUTER, null, 
	GuiUtil.getLocalString("dirbrowse.computer")));

    DefaultMutableTreeNode node;
    File[] roots = File.listRoots();
    for (int k=0; k<roots.length; k++) 
    {
      node = new DefaultMutableTreeNode(
        new IconData(ICON_DISK, null,
	    new FileNode(roots[k], extension)));
      top.add(node);
      // placeholder child so the root shows an expand handle
      node.add(new DefaultMutableTreeNode(new Boolean(true)));
    }
 
    m_model = new DefaultTreeModel(top);
    m_tree = new JTree(m_model);
    m_tree.putClientProperty("JTree.lineStyle", "Angled");
      
    IconCellRenderer renderer = new IconCellRenderer();
    m_tree.setCellRenderer(renderer);
    
    m_tree.addTreeExpansionListener(new DirExpansionListener());
    m_tree.addTreeSelectionListener(new DirSelectionListener());  
    
    m_tree.getSelectionModel().setSelectionMode
      (TreeSelectionModel.SINGLE_TREE_SELECTION);
    m_tree.setShowsRootHandles(true);
    m_tree.setEditable(false);

    JScrollPane s = new JScrollPane();
    s.getViewport().add(m_tree);  
    getContentPane().add(s, BorderLayout.CENTER);
    
    m_display = new JTextField();
    m_display.setEditable(false);
    getContentPane().add(m_display, BorderLayout.NORTH);

    m_okButton = new JButton(
	GuiUtil.getLocalString("dirbrowse.ok"));
    m_cancelButton = new JButton(
	GuiUtil.getLocalString("dirbrowse.cancel"));

    m_okButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
	  // The field is left unchanged, so the caller gets the last selected path, or an empty string
	  // if the selection held no file.
	  setVisible(false);
        }
      }
    );

    m_cancelButton.addActionListener
      (new ActionListener()
       {
	 public void actionPerformed(ActionEvent e)
	 {
	   m_display.setText("");
	   setVisible(false);
	 }
       }
      );
    addKeyListener(
	new KeyAdapter()
	{
	    public void keyReleased(KeyEvent e)
	    {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)	
		{
            		m_display.setText("");
	    		setVisible(false);
		}
	    }
	}
    );

    JPanel p = new JPanel(new FlowLayout());
    p.setAlignmentX(RIGHT_ALIGNMENT);
    p.add(m_okButton);
    p.add(m_cancelButton);
    getContentPane().add(p, BorderLayout.SOUTH);
      
    m_popup = new JPopupMenu();
    // Expands or collapses the path recorded by PopupTrigger, which also renames the action to
    // match that path's current state before showing the menu.
    m_action = new AbstractAction() 
      {
	public void actionPerformed(ActionEvent e) 
	{
	  if (m_clickedPath == null)
	    return;

	  if (m_tree.isExpanded(m_clickedPath))
	    m_tree.collapsePath(m_clickedPath);
	  else
	    m_tree.expandPath(m_clickedPath);
	}
      };
    m_popup.add(m_action);
    m_popup.addSeparator();

    m_tree.add(m_popup);
    m_tree.addMouseListener(new PopupTrigger());
      
    addWindowListener
      (new WindowAdapter()
       {	public void windowClosing(WindowEvent e)
       {
	 m_display.setText("");
       }
       }
      );
  }

  DefaultMutableTreeNode getTreeNode(TreePath path) 
  {
    return (DefaultMutableTreeNode)(path.getLastPathComponent());
  }
  
  FileNode getFileNode(DefaultMutableTreeNode node) 
  {
    // IconData is unwrapped before the FileNode check; a null node, or user objects of any other
    // type such as the Boolean placeholders, give null.
    if (node == null)
      return null;
    Object obj = node.getUserObject();
    if (obj instanceof IconData)
      obj = ((IconData)obj).getObject();
    if (obj instanceof FileNode)
      return (FileNode)obj;
    else
      return null;
  }
  
  class PopupTrigger extends MouseAdapter 
  {
    /**
     * Popup triggers come on press on some platforms and on release on others, so both events go
     * through the same check.
     */
    public void mousePressed(MouseEvent e)
    {
      mouseReleased(e);
    }
    public void mouseReleased(MouseEvent e)
    {
      if (e.isPopupTrigger()) 
      {
	int x = e.getX();
	int y = e.getY();
	TreePath path = m_tree.getPathForLocation(x, y);
	if (path != null) 
	{
	  if (m_tree.isExpanded(path))
	    m_action.putValue(Action.NAME, GuiUtil.getLocalString("dirbrowse.collapse"));
	  else
	    m_action.putValue(Action.NAME, GuiUtil.getLocalString("dirbrowse.expand"));
	  m_popup.show(m_tree, x, y);
	  m_clickedPath = path;
	}
      }
    }
  }

  class DirExpansionListener implements TreeExpansionListener 
  {
    public void treeCollapsed(TreeExpansionEvent event) 
    {
    }

    public void treeExpanded(TreeExpansionEvent event) 
    {
      final DefaultMutableTreeNode node = getTreeNode(event.getPath());
      final FileNode fnode = getFileNode(node);
      // The expansion runs off the event thread so the dialog stays responsive; the reload is
      // passed back through invokeLater because Swing tree models must be changed on the event
      // thread.
      Thread runner = new Thread() 
      {
	public void run() 
	{
	  if (fnode != null && fnode.expand(node)) 
	  {
	    Runnable runnable = new Runnable() 
	    {
	      public void run() 
	      {
	        m_model.reload(node);
	      }
	    };
	    SwingUtilities.invokeLater(runnable);
	  }
	}
      };
      runner.start();
    }
  }

  class DirSelectionListener implements TreeSelectionListener 
  {
    public void valueChanged(TreeSelectionEvent event) 
    {
      DefaultMutableTreeNode node = 
	getTreeNode(event.getPath());
      FileNode fnode = getFileNode(node);
  
      // A node that carries no FileNode clears the field, so getSelectedDirName then returns an
      // empty string.
      if (fnode != null)
      m_display.setText(fnode.getFile().getAbsolutePath());
      else
        m_display.setText("");
    }
  }
  
  public static void main(String[] argv) 
  {
    DirBrowseTreeDialog b = new DirBrowseTreeDialog("Select conf file",
			new JFrame(), ".cf");
  }

  public String getSelectedDirName()
  {
	// Returns the absolute path of the selected file node, or an empty string after Cancel,
	// Escape, closing the window, or selecting a node with no file.
	return m_display.getText();
  }
}

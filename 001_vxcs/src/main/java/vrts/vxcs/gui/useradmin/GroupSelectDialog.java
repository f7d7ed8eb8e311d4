package vrts.vxcs.gui.useradmin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;

/**
 * Modal dialog for moving a user's groups between an Available list and a Selected list, for
 * either the ADMIN or the OPERATOR privilege. The caller shows it, and once it is hidden reads
 * isCancelClicked(), getListOfMovedGroups() and getSelectedGroupCount().
 */
public class GroupSelectDialog extends JDialog {

    private Cluster m_Cluster;
    //Username
    private String m_User;
    
    // Privilege levels
    //---------------------------------------------
    public final static int ADMIN = 1;
    public final static int OPERATOR = 2;
    private int m_privilege;
    //---------------------------------------------    

    private JListEx m_AvailableList; // List of groups that are Available
    private JListEx m_SelectedList; // List of groups that are Selected

    private DefaultListModel m_AvailableListModel;
    private DefaultListModel m_SelectedListModel;
    private Vector m_OriginalSelectedGrps;

    private JButton m_AddBtn; // Button which adds from the available to 
                              // Selected group
    private JButton m_RemoveBtn; // Button which removes from the Selected to 
                                 // Available group list
    private JButton m_OK;
    private JButton m_Cancel;
    private boolean m_CancelClicked = false;

    /**
     * Constructor 
     */
    public GroupSelectDialog(JFrame parent, Cluster cl, String username, int privilege) {
        super(parent);
        // Modal, so the call that shows the dialog blocks until OK, Cancel, Escape or the window's
        // close button hides it with setVisible(false).
        setModal(true);
        setLocationRelativeTo(parent);
        this.setTitle(GuiUtil.getLocalString("userinfodialog.selecedgrpstitle"));
        
        //-------------------------------------------
        this.m_Cluster = cl;
        this.m_User = username;
        this.m_privilege = privilege;
        //-------------------------------------------

        init();
        layoutComponents();
        pack();
    }

    /**
     * init method to initialize the object values
     */
    private void init() {
        new ButtonListener();
        new EscListener();

        // Registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape cancels whichever
        // child component has focus.
        getRootPane().registerKeyboardAction(getActionForCancel(), 
                "EscapeKey", 
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), 
                JComponent.WHEN_IN_FOCUSED_WINDOW
                );
        // The window's close button goes through the Cancel button too, as Escape does.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                m_Cancel.doClick();
            }
        });
        m_AvailableListModel = new DefaultListModel();
        m_AvailableList = new JListEx(m_AvailableListModel);
        m_AvailableList.addMouseListener(new ListMouseListener());

        m_SelectedListModel = new DefaultListModel();
        m_SelectedList = new JListEx(m_SelectedListModel);

        ButtonListener bl = new ButtonListener();

        m_AddBtn = 
            new JButton(IconTable.getIconTable().getImageIcon("RightArrow"));
        m_AddBtn.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("grpselectdlg.add"));
        m_AddBtn.addActionListener(bl);
        // Both move buttons start disabled because no row is selected when the dialog opens.
        m_AddBtn.setEnabled(false);
        m_RemoveBtn = 
         new JButton(IconTable.getIconTable().getImageIcon("LeftArrow"));
        m_RemoveBtn.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("grpselectdlg.remove"));
        m_RemoveBtn.addActionListener(bl);
        m_RemoveBtn.setEnabled(false);

        m_OK = new JButton(GuiUtil.getLocalString("sysmanagerframe.ok"));
        m_OK.addActionListener(bl);
        m_Cancel = new JButton(GuiUtil.getLocalString("sysmanagerframe.cancel"));
        m_Cancel.addActionListener(bl);
        
        // The Add button tracks the Available selection, so it is enabled only while some row is
        // selected there.
        m_AvailableList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                if(m_AvailableList.isSelectionEmpty()){
                    //disable the add button
                    m_AddBtn.setEnabled(false);
                } else {
                    m_AddBtn.setEnabled(true);
                }
            }
        });
        
        // The Remove button mirrors Add, following the Selected list's selection.
        m_SelectedList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                if(m_SelectedList.isSelectionEmpty()){
                    //disable the remove button
                    m_RemoveBtn.setEnabled(false);
                } else {
                    m_RemoveBtn.setEnabled(true);
                }
            }
        });
        //---------------------------------------------------------
        // Initialise the selected Groups vector
        //---------------------------------------------------------
        m_OriginalSelectedGrps = new Vector();
        
        // The lists must be filled before layoutComponents() wraps them in scroll panes and pack()
        // sizes the dialog from their contents.
        populateLists();
    }

    /**
     * Populates the available and selected list
     * with the groups for a given user depending on the privilege
     */
    private void populateLists() {
        // Get the list of all groups
        ThorGraphObjectList grpList = m_Cluster.allGrpsList();
        int count = grpList.count();
        for(int index = 0; index < count; ++index) {
            // Get a group
            Group grp = (Group) grpList.elementAt(index);
            // Check if the group is administered or operated by the user
            boolean privilegeFound=false;
            // With no user name, nothing counts as already held, so every group starts in the
            // Available list.
            if(m_User==null){
                privilegeFound=false;
            } else {
                // Any privilege value other than ADMIN is checked as operator membership.
                if(ADMIN==m_privilege){
                    privilegeFound=grp.isAdministrator(m_User);
                } else {
                    privilegeFound=grp.isOperator(m_User);
                }
            }
            // The group has to be put in the selected list
            if(privilegeFound) {
                m_SelectedListModel.addElement(grp);
                // This snapshot is never changed after population. It is the baseline that
                // getListOfMovedGroups compares against.
                m_OriginalSelectedGrps.addElement(grp);
            } else {
                // The group has to be put in the available list
                m_AvailableListModel.addElement(grp);
            }
        }
    }

    /**
     * layout the components of the dialog box
     */
    private void layoutComponents() {
        JLabel availableLabel = new JLabel(GuiUtil.getLocalString("userinfodialog.availablegrps"));
        JLabel selectedLabel = new JLabel(GuiUtil.getLocalString("userinfodialog.selecedgrps"));

        InsetPanel panel1 = new InsetPanel(5, 5, 5, 5);
        panel1.setLayout(new BorderLayout());
        
        availableLabel.setLabelFor(m_AvailableList);
        panel1.add("North", availableLabel);
        panel1.add("Center", new JScrollPane(m_AvailableList));

        JPanel panel1_1 = new JPanel(new BorderLayout());
        panel1_1.add("South", m_AddBtn);
        JPanel panel1_2 = new JPanel(new BorderLayout());
        panel1_2.add("North", m_RemoveBtn);

        JPanel panel2 = new JPanel(new GridLayout(2, 1));
        panel2.add(panel1_1);
        panel2.add(panel1_2);

        JPanel panel3 = new JPanel(new BorderLayout());
        panel3.add("Center", panel1);
        panel3.add("East", getContentPane().add(panel2));

        //-----------------------------------------------------------------------
        // Selected list of groups
        //-----------------------------------------------------------------------

        JPanel panel4 = new InsetPanel(5, 5, 5, 5);
        panel4.setLayout(new BorderLayout());
        
        selectedLabel.setLabelFor(m_SelectedList);
        panel4.add("North", selectedLabel);
        panel4.add("Center", new JScrollPane(m_SelectedList));

        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel7.add(m_OK);
        panel7.add(m_Cancel);

        JPanel panel8 = new JPanel(new BorderLayout());
        panel8.add(new JSeparator(), "North");
        panel8.add(panel7, "Center");

        getContentPane().setLayout(new BorderLayout());
        JPanel panel6 = new InsetPanel(10, 12, 5, 5);
        panel6.setLayout(new BorderLayout());
        panel6.add("West", panel3);
        panel6.add("Center", panel4);
        getContentPane().add("Center", panel6);
        getContentPane().add("South", panel8);
    }

    //------------------------------------------------------
    // Inner Listens to the buttons clicked
    //------------------------------------------------------
    class ButtonListener implements ActionListener {
        /**
         * Handles the button click action
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == m_OK) {
                // The flag is reset on OK, so a dialog shown again after a cancel reports the
                // latest choice.
                m_CancelClicked=false;
                setVisible(false);
                return;
            } else if (e.getSource() == m_Cancel) {
                m_CancelClicked=true;
                setVisible(false);
                return;
            } else if (e.getSource() == m_AddBtn) {
                // Only the first selected row moves per click, even when several rows are
                // selected.
                int index = m_AvailableList.getSelectedIndex();
                if (index == -1) {
                    return;
                }
                Group grp = (Group) m_AvailableListModel.getElementAt(index);
                // This removes by equality, which removes the first matching element, and the
                // moved group is appended to the end of the other list.
                m_AvailableListModel.removeElement(grp);
                m_SelectedListModel.addElement(grp);
            } else if (e.getSource() == m_RemoveBtn) {
                int index = m_SelectedList.getSelectedIndex();
                if (index == -1) {
                    return;
                }
                Group grp = (Group) m_SelectedListModel.getElementAt(index);
                m_SelectedListModel.removeElement(grp);
                m_AvailableListModel.addElement(grp);
            }
            
            // After a move, the buttons follow whether each list has any entries, not the current
            // selection. Add stays enabled while Available still has groups, and a click with
            // nothing selected returns early.
            if(m_SelectedListModel.size()==0){
                //make remove button disabled
                m_RemoveBtn.setEnabled(false);
            } else {
                m_RemoveBtn.setEnabled(true);
            }
            if(m_AvailableListModel.size()==0){
                //make add button disabled
                m_AddBtn.setEnabled(false);
            } else {
                m_AddBtn.setEnabled(true);
            }
        }
    }
    
    /**
     * Frees up memory. Call this method as the object goes out of scope
     */
    public void cleanup(){
        // Call this only after the results have been read. getListOfMovedGroups and
        // getSelectedGroupCount use the cluster and the Selected model, which are cleared here.
        this.removeAll();
        m_Cluster= null;
        m_User = null;
        m_AvailableListModel.removeAllElements();
        m_AvailableList = null;
        m_AvailableListModel = null;
        m_SelectedListModel.removeAllElements();
        m_SelectedList = null;
        m_SelectedList = null;
        m_AddBtn = null;
        m_RemoveBtn = null;
        m_OK = null;
        m_Cancel = null;
    }
    
    /**
     * @return the list of group objects that have moved from available to 
     * selected or vice-versa
     */
    public Vector getListOfMovedGroups(){
        Vector movedGroups = new Vector();
        // The cluster's group list is read again here. A group that was not in it when the lists
        // were populated is in neither list, so it is never reported as moved.
        ThorGraphObjectList grpList = m_Cluster.allGrpsList();
        int count = grpList.count();
        for(int index = 0; index < count; ++index) {
            // Get a group
            Group grp = (Group) grpList.elementAt(index);
            // Check if the group's membership differs between the original
            // and the current selected groups lists
            if(m_OriginalSelectedGrps.contains(grp) !=
                m_SelectedListModel.contains(grp)){
                //the group has been moved from available to selected or vice 
                //versa
                movedGroups.addElement(grp);
            }
        }
        return movedGroups;
    }
    
    public int getSelectedGroupCount(){
        // Counts the groups currently in the Selected list, including those that were there from
        // the start.
        return m_SelectedListModel.size();
    }
    
    public boolean isCancelClicked(){
        return m_CancelClicked;
    }

    //------------------------------------------------------
    // Inner class for Esc Listener
    //-----------------------------------------------------
    class EscListener extends KeyAdapter {
        public void keyReleased(KeyEvent e) {
        }
    }

    // =============================================================
    // Defines the action for cancelling the dialog
    // =============================================================
    public ActionListener getActionForCancel() {
             return new CancelAction();
    }

    // ==============================================================
    // Class wraps up the commands for canceling the dialog
    // =============================================================
    class CancelAction extends AbstractAction {
              CancelAction() {
              }
              /**
               * Any failure while cancelling is printed and swallowed, so the key binding never
               * throws.
               */
              public void actionPerformed(ActionEvent e) {
              try {
                        cancel();
                 }
                 catch(Exception ex) {
                        ex.printStackTrace();
                 }

              }

    }
    
    public void cancel() throws Exception {
        // Escape is routed through the Cancel button rather than hiding the dialog directly. That
        // way it takes the same path and sets m_CancelClicked to true, just as a mouse click on
        // Cancel does.
        m_Cancel.doClick();
    }
    
    // ==================================================================
    // Inner class for Mouse Listener
    // ==================================================================
    class ListMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // The first click of a double click has already selected the row, so clicking Add
            // moves that row. The early return covers an empty list, where no row maps to the
            // point.
            if (e.getClickCount() == 2) {
                int index = m_AvailableList.locationToIndex(e.getPoint());
                if(index==-1) {
                    return;
                }
                // The click goes through the Add button so the move and the button-state update
                // use the same code path.
                m_AddBtn.doClick();
            }
        }
    }

}

/*
 * Lets the user move cluster names between a list of available clusters and a two-column table of
 * chosen clusters whose priorities can be edited. The arrow buttons and double-clicks on the list
 * move names from one side to the other. The list side is backed by the panel's own list model,
 * and the table side by the inner table model, which keeps a name vector and a priority vector in
 * step by index. A name added through the Add button gets one more than the highest priority
 * already in the table. Callers fill both sides with addAvailableCluster and addGroupCluster. They
 * then read the result as a string or a map, and both readers first commit any priority cell edit
 * that is still open.
 */
package vrts.vxcs.gui.cteam.wizards;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.gui.widgets.PageTitle;

public class ClusListModifyPanel extends InsetPanel {
	private JListEx m_AvailableClustersList;
    private JButton m_AddCluster;
    private JButton m_RemoveCluster;
    private JTable m_ClustersTable;
    private JLabel m_AvailClusLabel;
    private JLabel m_AppClusLabel;
    private JScrollPane m_AvailableClustersScroll;
    private JScrollPane m_ClustersTableScroll;
	/**
	 * Model of the chosen-clusters table; the add and remove listeners take names out of
	 * listClusModel and put them here, or the other way.
	 */
	private ClusTableModel m_ClusTableModel;
	
    private Vector m_ChangeListeners; 
    public static Color tableLight;
    static {
	if (GuiUtil.in8BitMode()) {
	    tableLight = new Color((float) .9, (float) .9, (float) .9);
	    tableDark = new Color((float) .8, (float) .8, (float) .8);
	} else {
	    tableLight = new Color((float) 1.0, (float) 1.0, (float) .9);
	    tableDark = new Color((float) .9, (float) .9, (float) .8);
	}
    }

    public static Color tableDark;
	/**
	 * Backs the available list; the add and remove listeners and setMoveButtons read and change it
	 * directly.
	 */
	private DefaultListModel listClusModel;
		private PageTitle m_TitlePanel;
    public ClusListModifyPanel() {
	m_ChangeListeners = new Vector();
	layoutComponents();
    }
	
	InsetPanel m_mainPanel;
	
    private void layoutComponents() {
    	m_TitlePanel = new PageTitle();
    	m_TitlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));

		listClusModel = new DefaultListModel();
		// The page title is built and sized to the icon-size preference but kept hidden; callers
		// reach it through getTitlePanel.
		m_TitlePanel.setVisible(false);
		
		m_AvailableClustersList = new JListEx(listClusModel);
		m_AvailableClustersList.addMouseListener(new ListMouseListener());
		// Several available clusters can be selected at once, and one Add press moves all of them.
		m_AvailableClustersList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_AddCluster = new JButton(IconTable.getIconTable().getImageIcon(
	       													"RightArrow"));
		m_AddCluster.getAccessibleContext().setAccessibleName
	  		(GuiUtil.getLocalString("clusmanager.addclus"));
		m_AddCluster.addActionListener(new AddClusListener()); 
		
		m_RemoveCluster = new JButton(IconTable.getIconTable().getImageIcon(
															"LeftArrow")); 
		m_RemoveCluster.getAccessibleContext().setAccessibleName
	  		(GuiUtil.getLocalString("clusmanager.removeclus"));
		m_RemoveCluster.addActionListener(new RemoveClusListener()); 
		
		m_AvailableClustersScroll = new JScrollPane(m_AvailableClustersList);
		m_AvailableClustersScroll.setPreferredSize(
               new Dimension(GuiUtil.getSizeFromProp("avasysscroll.preferred")));
		m_AvailableClustersScroll.setMinimumSize(
	            new Dimension(GuiUtil.getSizeFromProp("avasysscroll.minisize")));
	
		m_ClusTableModel = new ClusTableModel(); 
	
		m_ClustersTable = new JTable(m_ClusTableModel);
		m_ClustersTable.getTableHeader().setReorderingAllowed(false);
		//second column is editable
		TableColumn column = m_ClustersTable.getColumn(m_ClusTableModel.getColumnName(1));
		// Priority cells are edited in a digits-only text field with no border, so setValueAt
		// receives the editor's String, which it parses.
		CustomTextField textField = new CustomTextField();
		textField.allowOnlyDigits();
		textField.setBorder(BorderFactory.createEmptyBorder());
		column.setCellEditor(new DefaultCellEditor(textField));
		
		m_ClustersTable.setBorder(BorderFactory.createLineBorder(Color.darkGray));
		m_ClustersTableScroll = new JScrollPane(m_ClustersTable);
		m_ClustersTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_ClustersTable.setIntercellSpacing(new Dimension(4,4));

		m_ClustersTable.getAccessibleContext().setAccessibleName
			  (GuiUtil.getLocalString("clusmanager.clustable"));
		m_ClustersTableScroll.getViewport().getAccessibleContext()
		.setAccessibleName
			  (GuiUtil.getLocalString("clusmanager.clustable") ); 		
    	//set the column properties.
        for (int i = 0; i < m_ClustersTable.getColumnCount(); i++) {
            // Both columns share one renderer type that stripes rows with tableLight and
            // tableDark; the lookup is by header text, which JTable uses as the column identifier.
            m_ClustersTable.getColumn(m_ClustersTable.getColumnName(i)).
		setCellRenderer(
			new ClusNameCellRenderer(tableLight, tableDark));
        }
				
		// create labels
		m_AvailClusLabel = new JLabel(GuiUtil.getLocalString(
							"clusmanpanel.availclus.title"));
		m_AppClusLabel = new JLabel(GuiUtil.getLocalString(
								"clusmanpanel.appclus.title"));
		m_AvailClusLabel.setLabelFor(m_AvailableClustersList);
		m_AppClusLabel.setLabelFor(m_ClustersTable);

		// Replaces the accessible name set above with the visible label text.
		m_ClustersTable.getAccessibleContext().setAccessibleName
				(m_AppClusLabel.getText());		

		// create main panel to use inset's border
		InsetPanel s1 = new InsetPanel(5,5,5,5);
		{
			// add label & list to available panel
			s1.setLayout(new BorderLayout());
			s1.add("North", m_AvailClusLabel);
		s1.add("Center",m_AvailableClustersScroll);
		}
	
		JPanel addButtonPanel = new JPanel(new BorderLayout());
		addButtonPanel.add("South",m_AddCluster);
	
		JPanel removeButtonPanel = new JPanel(new BorderLayout());
		removeButtonPanel.add("North",m_RemoveCluster);
	
		// Two equal grid cells put Add at the bottom of the upper half and Remove at the top of
		// the lower half, so the pair sits together at the vertical middle.
		JPanel addBurPanel = new JPanel(new GridLayout(2,1));
		addBurPanel.add(addButtonPanel);
		addBurPanel.add(removeButtonPanel);
	
		JPanel avaPanel = new JPanel(new BorderLayout());
		avaPanel.add("Center",s1);
		avaPanel.add("East",add(addBurPanel));
	
		JPanel s2 = new InsetPanel(5,5,5,5);
		{
			s2.setLayout(new BorderLayout());
			s2.add("North",m_AppClusLabel);
			s2.add("Center",m_ClustersTableScroll);
		}
	        setLayout(new BorderLayout());
	        add("North",m_TitlePanel);
		
			m_mainPanel = new InsetPanel(5,7, 5,5);
			m_mainPanel.setLayout(new BorderLayout());
			
			// The list and buttons keep their preferred width on the west, and the chosen table
			// takes the remaining space.
			m_mainPanel.add(BorderLayout.WEST,avaPanel);
			m_mainPanel.add(BorderLayout.CENTER,s2);
			m_mainPanel.setBorder(new TitledBorder(""));
		
	        add("Center",m_mainPanel);
    }
    
    public void addGroupCluster(String clusName, int priority){
    	// Adds a row with the given priority as it is; unlike the Add button it leaves the
    	// available list and the button states untouched.
    	m_ClusTableModel.addAttribute(clusName, new Integer(priority));
    }
    

    public void addAvailableCluster(String clusName){
    	listClusModel.addElement(clusName);
    }
    /**
     * The index is a table row from 0 to getRowCount()-1; an index out of range throws from the
     * underlying Vector.
     */
    public String getClusterName(int index){
    	return m_ClusTableModel.getClusterName(index);
    }
    
    public Integer getPriorities(int index){
    	return m_ClusTableModel.getPriorities(index);
    }
    
    public int getRowCount(){
    	return m_ClusTableModel.getRowCount();
    }
    
    /**
     * Keeps one Vector per column; adding, removing and clearing always change both at the same
     * index, so row i pairs name i with priority i.
     */
    class ClusTableModel extends AbstractTableModel{
    	
    	Vector m_ClusNames;
    	Vector m_Priority;
    	
	
    	public ClusTableModel(){
    		m_ClusNames = new Vector();
    		m_Priority = new Vector();
    	}
    	
    	public String getClusterName(int index){
    		return (String)m_ClusNames.elementAt(index);
    	}
    	
    	public Integer getPriorities(int index){
    		return (Integer)m_Priority.elementAt(index);
    	}
    	
        public void removeAttribute(int index) {
		  m_ClusNames.removeElementAt(index);
		  m_Priority.removeElementAt(index);
		  // fireTableDataChanged makes the JTable reread all rows, because removal shifts every
		  // later row up by one.
		  fireTableDataChanged();
        }
        
        
    	/*add a cluster*/
    	
    	public void addAttribute(String name, Integer pri){
    		m_ClusNames.addElement(name);
		m_Priority.addElement(pri);
    		fireTableDataChanged();
    	}
		
      	public int getColumnCount() {
		  return 2; 
     	}
	
		public int getRowCount() {
	 	 	return m_ClusNames.size();
		}
	
	
		/* returns the column name headers for the table.*/
	
		public String[] getCollumnNames() {
	 	 	String [] colNames = new String[2];
			colNames[0] = GuiUtil.getLocalString(
							"clusmanpanel.col.clusname");
	  	 	colNames[1] = GuiUtil.getLocalString(
							"clusmanpanel.col.priority");
	 	 	return colNames;
		}
       
      	/* returns the name of a column in the table. */	
	
		public String getColumnName(int column) {
			// Any column other than 0 gets the priority header; the constructor looks columns up
			// by these names.
			if (column == 0){
	    		return GuiUtil.getLocalString(
										"clusmanpanel.col.clusname");
			}else{
				return GuiUtil.getLocalString(
										"clusmanpanel.col.priority");
			}
		}
	
      	/* returns the cell value based on the row and column indices.*/
	
		public Object getValueAt(int row, int column) {
	  	
	    	if(row < m_ClusNames.size() && column <= 2){
				if (column == 0){
					return m_ClusNames.elementAt(row);
				}else {
					return m_Priority.elementAt(row);
				}
			}	
	    	return null;
		}
	
      	/* Returns the cell class based on the column index	*/
	
      	public Class getColumnClass(int column) {
		// Column 0 holds names and every other column holds priorities, the same split getValueAt
		// uses.
		if (column == 0)
		    return String.class;
		else
		    return Integer.class;
  	}
		
		/**
		 * Passing nulls skips the refill loop, so both vectors end up empty.
		 */
		public void clearTable(){
			setAttributeNames(null, null);
		}
	
      	/* Replaces the table contents with the given names and priorities */
	
  		public void setAttributeNames(Object[] names, Object[] policy) {
	
    	 	m_ClusNames.removeAllElements();
		m_Priority.removeAllElements();
	
			// build the table with the given values
	
	    	if( names != null && policy != null) {
				// The loop runs over names, so policy must hold at least names.length entries;
				// extra priorities are ignored.
				for (int i = 0; i < names.length; i++) {
		    		m_ClusNames.addElement(names[i]);
					m_Priority.addElement(policy[i]);
				}
	    	}
	    	fireTableDataChanged(); 
		}
		public boolean isCellEditable(int row, int col){
			// Only priorities can be edited; names change only by moving rows between the two
			// sides.
			if (col == 0){
				return false;
			}else{
				return true;
			}
		}
		
		public void setValueAt(Object value, int row, int col){
		    if(col == 0){
		    	return;
		    }	
		    if(value != null){
		    	int pri = ((Integer)m_Priority.elementAt(row)).intValue();
		    	int newpri;
		    	try{
		    		// An empty or non-numeric string returns early and keeps the old priority,
		    		// e.g. clearing a cell that holds 3 leaves 3.
		    		newpri = Integer.parseInt((String)value);
		    	}catch(NumberFormatException nfe){
		    		return;
		    	}
		    	m_Priority.setElementAt(new Integer(newpri),row);
		    	// Ends any open edit so the cell shows the stored value; this matters when the two
		    	// list readers push editor text in directly.
		    	if(m_ClustersTable.isEditing()){
		    	m_ClustersTable.removeEditor();
		    	}
		    }else{
		    	return;
		    }
		}
		/**
		*provides the highest priority in the table, at least 0
		*/
		public int getMaxPriority(){
			// Starts at 0, so an empty table or one with only negative priorities yields 0, and
			// the next added cluster gets 1; priorities 2, 5, 3 yield 5.
			int max = 0;
			for(int index = 0; index<m_Priority.size(); index++){
				if(((Integer)m_Priority.elementAt(index)).intValue()>(max)){
				max =  (Integer)m_Priority.elementAt(index) ;
				}
			}
			return max;
		}
		
    }
	
	/**
	* A custom Cell Renderer to change the background color of the cell.
	**/

	public class ClusNameCellRenderer extends JLabel implements TableCellRenderer {
		Color bg;
		Color lightBg;
		Color darkBg;

		public ClusNameCellRenderer(Color lightBg, Color darkBg) {
	    		this.lightBg = lightBg;
    			this.darkBg = darkBg;
			setOpaque(true); //MUST do this for background to show up.
		}

		public Component getTableCellRendererComponent(JTable table,
	                                       Object value,
	                                       boolean isSelected,
	                                       boolean hasFocus,
	                                       int row,
	                                       int column) {
			// Selected cells use the table's selection colours; other cells alternate, with even
			// rows lightBg and odd rows darkBg, so row 0 is light and row 1 is dark.
			if (isSelected) {
	    			setForeground(table.getSelectionForeground());
	    			setBackground(table.getSelectionBackground());
			} else {
	    			setForeground(table.getForeground());
	    			table.setForeground(table.getForeground());
	    			if ((row % 2) == 0)
					setBackground(lightBg);
	    			else
					setBackground(darkBg);
			}

			setFont(table.getFont());
			// One label is reused for every cell, so text, colours and font are set again on each
			// call; a null value shows as an empty cell.
			setText( (value ==null) ? "" : value.toString());
			return this;
		}
	
	}
	
	/**
	* A listener for Add Button
	**/

	public class AddClusListener implements ActionListener{
	  public void actionPerformed(ActionEvent evt){
	    // Indices come in increasing order; walking them from the end removes higher list
	    // positions first, so the lower indices still to be read stay valid.
	    int index[] = m_AvailableClustersList.getSelectedIndices();

	    if (index == null) {
		return;
	    }
	    // Discards any uncommitted priority text before the table changes.
	    m_ClustersTable.removeEditor();
	    for (int i = index.length-1; i >=0; i--) {	
			int row = index[i];
			if (row == -1) {
		    		continue;
			}
				
			String clusName = (String) listClusModel.elementAt(row);
						
        	// Worked out for each item, so with an empty table and items 0 and 1 selected, item 1
        	// is added with priority 1 and then item 0 with priority 2.
        	Integer pri = new Integer(m_ClusTableModel.getMaxPriority() + 1);
			
			m_ClusTableModel.addAttribute(clusName, pri);
					
			listClusModel.removeElementAt(row);	
		}	
	    m_AvailableClustersList.repaint();
		// Selects the first remaining available item and enables or disables both buttons from the
		// new counts.
		setMoveButtons();    
	  }
	}
	
	/**
	* A listener for Remove Button
	**/

	public class RemoveClusListener implements ActionListener{
	  public void actionPerformed(ActionEvent evt){
	    if (m_ClustersTable.getSelectedRowCount() > 0) {
			int[] m_rows = m_ClustersTable.getSelectedRows();
			// Rows are removed from the highest index down, since each removal shifts the later
			// rows up by one.
			for (int j=m_rows.length-1; j >= 0; j--) {
			int row = m_rows[j];
			// A stale index ends the handler at once, before setMoveButtons, so the button states
			// stay as they were.
			if (row < 0  || row >= m_ClusTableModel.getRowCount()){
		    		return;
			}
			
			//this removes the editor if a cell is in edit mode. 
			m_ClustersTable.removeEditor();
			
			//get the cluster name.
			String clusName = m_ClusTableModel.getClusterName(row);
			//remove from table model.
			m_ClusTableModel.removeAttribute(row);
			//add to list model.
			listClusModel.addElement(clusName);
			m_AvailableClustersList.repaint();
			}
			//select only the first row afterwards.
			m_ClustersTable.getSelectionModel().setSelectionInterval(0,0);
		}
			setMoveButtons();
	  }
	}
	
	/**
	 * Counts every row in the chosen table, not only the selected ones.
	 */
	public int getSelectedClustersCount(){
		return m_ClustersTable.getModel().getRowCount();	
	}
	
	public int getAvailableClustersCount(){
		return m_AvailableClustersList.getModel().getSize();
	}

    /**
     * Registers a listener; it is only stored.
     */
    public void addActionListener(ActionListener listener) {
	m_ChangeListeners.addElement(listener);
    }
	
    public String getClusterListString(){
		// If a priority cell is still being edited, its text is written through setValueAt first
		// so that the typed value is read below.
		Component ce = m_ClustersTable.getEditorComponent();
		if(ce instanceof JTextField){
		String value = ((JTextField)ce).getText();
		TableModel m = m_ClustersTable.getModel();
		m.setValueAt(value, m_ClustersTable.getEditingRow(), m_ClustersTable.getEditingColumn());
		}
		// Builds a space-led series of name and priority pairs, e.g. rows (c1,2) and (c2,3) give "
		// c1 2 c2 3"; an empty table returns null, not an empty string.
		String clusters = "";
		int count = getSelectedClustersCount();
		if(count == 0){
			return null;
		}
		for(int i=0; i<count; i++){
			
			clusters += " " + getClusterName(i)+" "+getPriorities(i);
		}
		
		return clusters;
	}

	public HashMap getClusterListMap(){
		
		HashMap clusters = new HashMap();		
		Component ce = m_ClustersTable.getEditorComponent();
		
		if(ce instanceof JTextField){
			String value = ((JTextField)ce).getText();
			TableModel m = m_ClustersTable.getModel();
			m.setValueAt(value, m_ClustersTable.getEditingRow(), m_ClustersTable.getEditingColumn());
		}
		int count = getSelectedClustersCount();
		
		if(count == 0){
			return clusters;
		}else{
			for(int i=0; i<count; i++){
				// Keyed by name, so a name that appears in two rows keeps only the later row's
				// priority; an empty table yields an empty map, not null.
				clusters.put(getClusterName(i),getPriorities(i));
			}
			return clusters;
		}
	}
	
    /**
     * Clears the items from the available cluster list.
     */
	public void clearAvailableClusters(){
		listClusModel.clear();
	}

	/**
	 * Empties the chosen table only; the names are not returned to the available list.
	 */
	public void clearSelectedClusters(){
		m_ClusTableModel.clearTable();
	}
	
    /**
     * Resets the Add and remove buttons of the panel.
     */
	public void resetAddRemoveButtons(){
		m_AddCluster.setEnabled(true);
		m_RemoveCluster.setEnabled(false);
	}
	
public PageTitle getTitlePanel() {
		return m_TitlePanel;
	}	
	
public void setAddButtonEnabled(boolean enable){
	m_AddCluster.setEnabled(enable);
}

public void setRemoveButtonEnabled(boolean enable){
	m_RemoveCluster.setEnabled(enable);
}

	public void updateIconFontSize()
	{
		// clear the disabled icons before setting the new icons
		m_AddCluster.setDisabledIcon(null);
		m_RemoveCluster.setDisabledIcon(null);
		
		m_AddCluster.setIcon(IconTable.getIconTable().getImageIcon(
													"RightArrow"));
		m_RemoveCluster.setIcon(IconTable.getIconTable().getImageIcon(
														"LeftArrow")); 

		// set the font as per new font size for the font size 
		// change to reflect			
		m_AvailableClustersList.setFont(Prefs.getLabelFont());
		m_ClustersTable.setFont(Prefs.getLabelFont());
		
		// Lays the panel out again, since the new icons and fonts can change component sizes.
		validate();
	}
    public void updateLnF() {
	m_AvailableClustersList.setFont(Prefs.getLabelFont());
	m_ClustersTable.setFont(Prefs.getLabelFont());
	// Unlike updateIconFontSize, this only sets fonts and repaints, without new icons or a new
	// layout.
	repaint();
    }
	
	class ListMouseListener extends MouseAdapter {

       /** 
        * Action to be performed when mouse is clicked
		*/
	public void mouseClicked(MouseEvent e) {
	    
	    int cont = e.getClickCount();
	    // A double-click on an item runs the Add button's action on the current selection.
	    if (cont == 2) {
		// double clicked 
		int dSelected = 
		    m_AvailableClustersList.locationToIndex(e.getPoint());
		// locationToIndex gives -1 only when the list is empty; a click below the last item maps
		// to the nearest item.
		if(dSelected == -1)
		    return;
		m_AddCluster.doClick();
	    }
	}
    }
    
	/**
	 * Called after each move: selecting item 0 lets the next Add press work without a click, and
	 * each button is enabled only while its source side has entries.
	 */
	public void setMoveButtons(){
		if(listClusModel.size() > 0){
	    	m_AvailableClustersList.setSelectedIndex(0);
	    	m_AddCluster.setEnabled(true);
	    }else{
	    	m_AddCluster.setEnabled(false);
	    }
		if( m_ClusTableModel.getRowCount() > 0){
	    	m_RemoveCluster.setEnabled(true);
	   	}else{
	    	m_RemoveCluster.setEnabled(false);
	    }
	}
}

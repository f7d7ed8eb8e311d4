/*
 * Modal dialog that lists names a CommandSet reports as clashing and lets the user type a new name
 * for each row before rechecking. The constructor runs commandSet.doCheck() to get a Vector of
 * NameItem rows. layoutComponents wraps that same Vector in a NameCheckTableModel, so edits in the
 * new-name column and the prefix/suffix tools write straight into the NameItem objects. The Check
 * button commits any open edit and calls checkIt, which corrects and rechecks the names; the
 * dialog hides only when no clashes remain. Cancel, Escape and the window close button all ask for
 * confirmation, and callers read the outcome through getReturnValue.
 */
package vrts.vxcs.studio.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.studio.template.nameclash.CommandSet;
import vrts.vxcs.studio.template.nameclash.NameItem;
import vrts.vxcs.util.PseudoLogger;

/**
 * Implements IUpdatePrefs and registers itself with Prefs in layoutComponents; the two update
 * methods at the end re-read the font, icon size and background colour from Prefs.
 */
public class NameClashFrame extends JDialog implements IUpdatePrefs {

	/**
	 * Dialog size read from properties, applied once by setSize in the constructor.
	 */
	public static int FRAME_WIDTH = GuiUtil.getOnlyHeightOrWidthFromProp("nameclashframe.width");
	public static int FRAME_HEIGHT = GuiUtil.getOnlyHeightOrWidthFromProp("nameclashframe.height");
	/**
	 * Localized texts loaded once when the class loads. The four correction strings are also the
	 * combo items, and the apply listener tells them apart with equals, so they must all differ.
	 */
	public static String NAME_CLASH_TITLE = GuiUtil.getLocalString("configwizard.nameclashdlg.title");
	public static String CHECK = GuiUtil.getLocalString("configwizard.nameclashdlg.check");
	public static String CANCEL = GuiUtil.getLocalString("configwizard.nameclashdlg.cancel");
	public static String ABORT_ACTION_MESSAGE = GuiUtil.getLocalString("configwizard.nameclashdlg.abortmsg");
	public static String WARNING = GuiUtil.getLocalString("configwizard.nameclashdlg.warning");
	public static String NAME_CLASH_MSG = GuiUtil.getLocalString("configwizard.nameclashdlg.infotext");

	public static String ADD_AT_BEGINNING = GuiUtil.getLocalString("configwizard.nameclashdlg.add.begin");
	public static String ADD_AT_END = GuiUtil.getLocalString("configwizard.nameclashdlg.add.end");

	public static String REMOVE_FROM_BEGINNING = GuiUtil.getLocalString("configwizard.nameclashdlg.remove.begin");
	public static String REMOVE_FROM_END = GuiUtil.getLocalString("configwizard.nameclashdlg.remove.end");
	public static String CHECK_BTN_TOOLTIP = GuiUtil.getLocalString("configwizard.nameclashdlg.check.tooltip");
	public static String TABLE_TOOLTIP = GuiUtil.getLocalString("configwizard.nameclashdlg.table.tooltip");



	//declarations
	private CommandSet m_CommandSet;
	private static Font m_TitleFont = GuiUtil.getFontObject(Font.BOLD, 16);

	private JTable m_NameClashTable;
	/**
	 * Vector of NameItem returned by doCheck; the table model holds this same object until
	 * setTableData swaps it.
	 */
	private Vector m_CheckingNames;
	private JScrollPane m_NameClashScroll;

	private JButton m_CheckBtn;
	private JButton m_CancelBtn;

	private NameCheckTableModel m_NameCheckModel;

	/**
	 * Outcome for the caller: stays true unless the user confirms an abort, and is reset to true
	 * when the user declines.
	 */
	private boolean m_ReturnValue = true;

	/**
	 * Both panels are replaced in layoutComponents; the preference update methods recolour these
	 * fields, with lablePanel always copying topPanel's background.
	 */
	InsetPanel topPanel = new InsetPanel(0,0,0,0);
	InsetPanel lablePanel = new InsetPanel(0,5,0,0);
	private JLabel m_NameClashLabel;

	private JPanel m_MainPanel;

	//when true, no check/cancel buttons are added
	private boolean m_AsPanel = false;

	/**
	 * Prefix/suffix correction controls, built once by createPrefixSuffixPanel.
	 */
	private InsetPanel m_PrefixSuffixPanel;
	private JComboBox m_PrefixSuffixCombo;
	private CustomTextField m_PrefixSuffixText;
	private JButton m_PrefixSuffixApplyButton;



	//constructor
	public NameClashFrame(JFrame parent, CommandSet commandSet)
	{
		// asPanel false means the Check and Cancel buttons are created.
		this(parent, commandSet, false);
	}

	public NameClashFrame(JFrame parent, CommandSet commandSet, boolean asPanel)
	{
	    super(parent);
        GuiUtil.setVCSDialogIcon( this );

		setModal(true);

		setSize(FRAME_WIDTH,FRAME_HEIGHT);
		setTitle(NAME_CLASH_TITLE);

		// The window is not closed automatically; the listener below disposes it only after the
		// user answers YES.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setLocationRelativeTo (null);   // center on screen

		m_AsPanel = asPanel;

		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we) {
					int ret  =  DialogBox.showYesNo(NameClashFrame.this,
										 ABORT_ACTION_MESSAGE,
										 WARNING);
					if(ret == DialogBox.YES)
					{
						m_ReturnValue = false;
						setVisible(false);
						dispose();						
					}
					else
					{
						m_ReturnValue = true;
					}
					
				}
			});			

		// In dialog mode, focus on the window is passed on to the Check button. In panel mode no
		// button exists, so nothing happens.
		addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					if (m_CheckBtn != null)
						m_CheckBtn.requestFocus();
				}
			});
		//pressing escape key should trigger a cancel
		getRootPane().registerKeyboardAction(getActionForCancel(),
							   "EscapeKey",
							   KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,false),
							   JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		
		// doCheck must run before layoutComponents, because the table model is built over its
		// result. With a null CommandSet the Vector stays null and the model reports zero rows.
		m_CommandSet = commandSet;
		if(m_CommandSet != null)
			m_CheckingNames = commandSet.doCheck();

		layoutComponents();
	}

	private void layoutComponents()
	{

		// Registration lets Prefs reach updateIconFontSize and updateLnF through IUpdatePrefs.
		Prefs.getPrefs().register(this);

		InsetPanel controlsPanel = new InsetPanel(5,5,5,5);

		InsetPanel resultHeading = new InsetPanel(0,0,0,0);
		resultHeading.setLayout(new BorderLayout());


		JLabel label = new JLabel(NAME_CLASH_MSG);

		topPanel = new InsetPanel(0,0,0,0);
		lablePanel = new InsetPanel(0,5,0,0);
		lablePanel.setLayout(new BorderLayout());
		topPanel.setLayout(new BorderLayout());


		label.setHorizontalAlignment(SwingConstants.LEFT);
		// Uses the preference background when the default colour is selected, otherwise white, the
		// same rule as the update methods.
		if (Prefs.isdefColorSelected)
			topPanel.setBackground(Prefs.getBgColor()); 
		else	
			topPanel.setBackground(Color.white);		

		lablePanel.setBackground(topPanel.getBackground());


		lablePanel.add(BorderLayout.NORTH, label);
		resultHeading.add(BorderLayout.EAST, new JLabel(IconTable.getIconTable().getImageIcon("inter_head")));
		resultHeading.add(BorderLayout.CENTER, lablePanel); //label

		m_PrefixSuffixPanel = createPrefixSuffixPanel();
		resultHeading.add(BorderLayout.SOUTH, m_PrefixSuffixPanel);

		// The model keeps a reference to m_CheckingNames rather than copying rows, so cell edits
		// change the NameItem objects that checkIt later passes to correct.
		m_NameCheckModel = new NameCheckTableModel(m_CheckingNames);
		m_NameClashTable = new JTable(m_NameCheckModel);

		// Row height follows the icon size preference, so the type icons in column 0 fit.
		m_NameClashTable.setRowHeight(Prefs.getPrefs().getPrefsAsInt("iconsize"));

    	m_NameClashTable.getTableHeader().setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("nameclashframe.tableHeader")));

		m_NameClashScroll = new JScrollPane(m_NameClashTable);

		m_NameClashTable.setToolTipText(TABLE_TOOLTIP);	//tooltip for nameclash table
		// Column 0 holds Integer type ids; this renderer turns them into an icon and a label.
		m_NameClashTable.getColumnModel().getColumn(0).setCellRenderer(new TypeCellRenderer());
		m_NameClashTable.setIntercellSpacing(new Dimension(5,5));

		controlsPanel.setLayout(new BorderLayout());
		controlsPanel.add(BorderLayout.CENTER, m_NameClashScroll);

		m_MainPanel = new JPanel(new BorderLayout());
		m_MainPanel.add(BorderLayout.NORTH, resultHeading);
		m_MainPanel.add(BorderLayout.CENTER, controlsPanel);


		//add the action listeners
		if (!m_AsPanel)
		{
			m_CheckBtn = new JButton(CHECK);
		
			m_CheckBtn.setToolTipText(CHECK_BTN_TOOLTIP); //tooltip for check button

			m_CheckBtn.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent ae){
						//commit any pending cell edit before checking
						stopCellEditing();

						// When clashes remain, checkIt has already loaded them into the table, so
						// the dialog stays open showing only the names still in conflict.
						if(checkIt())
							setVisible(false);
					}
				});

			m_CancelBtn = new JButton(CANCEL);
			m_CancelBtn.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent ae) {										  
						int ret  =  DialogBox.showYesNo(NameClashFrame.this,
											 ABORT_ACTION_MESSAGE,
											 WARNING);
						// YES goes through quit, which sets the return value to false and disposes
						// the dialog.
						if(ret == DialogBox.YES)						
							quit();
						else
							m_ReturnValue = true;
					}
				});

			JPanel buttonPanel = new JPanel(new FlowLayout());
			buttonPanel.add(m_CheckBtn);
			buttonPanel.add(m_CancelBtn);

			m_MainPanel.add(BorderLayout.SOUTH, buttonPanel);
		}

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.CENTER, m_MainPanel);
	}

	/**
	 * A new CancelAction is created for each call.
	 */
	public ActionListener getActionForCancel()
	{
		return new CancelAction();
	}

	class CancelAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				NameClashFrame.this.cancel();
			}
			catch (Exception e)
			{
				if (PseudoLogger.isDebug()) {
					System.out.println("Cancel failed - " + e.getMessage());
				}
				e.printStackTrace();
			}
		}
	}

	public void cancel() throws Exception
	{
		// Clicking the Cancel button reuses its listener, so Escape shows the same confirmation
		// prompt.
		m_CancelBtn.doClick();
	}

	public void quit()
	{
		m_ReturnValue = false;
		setVisible(false);
		dispose();
	}


	/* Stops the editor of the cell currently being edited, if any. */
	public void stopCellEditing()
	{
		// Both indices are -1 when no cell is being edited. An open editor still holds the typed
		// text, so it has not yet reached setValueAt or the NameItem.
		int editingCol = m_NameClashTable.getEditingColumn();
		int editingRow = m_NameClashTable.getEditingRow();

		if((editingCol ==  -1) || (editingRow == -1))
			return;

		TableCellEditor cellEditor = m_NameClashTable.getCellEditor(editingRow,editingCol);
		if (cellEditor != null)
			cellEditor.stopCellEditing();
	}


	/**
	 * Create panel for prefix and suffix feature.
	 */
	private InsetPanel createPrefixSuffixPanel()
	{
		// The panel is created lazily, and later calls return the existing instance.
		if (m_PrefixSuffixPanel == null)
		{
			InsetPanel panel = new InsetPanel(20, 20, 3, 20);
			m_PrefixSuffixText = new CustomTextField();
			m_PrefixSuffixCombo = new JComboBox();
			// When the selection changes, the text field is cleared and its input rules are
			// switched. Adding at the beginning gets the object-name constraints; the other three
			// options allow leading digits.
			m_PrefixSuffixCombo.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent event)
					{
						int index = m_PrefixSuffixCombo.getSelectedIndex();
						if (index < 0)
							return;
						m_PrefixSuffixText.setText("");
						if(m_PrefixSuffixCombo.getItemAt(index).equals(ADD_AT_BEGINNING)) {
							m_PrefixSuffixText.addVCSObjectNameConstraints(); }
						else
							m_PrefixSuffixText.allowDigitsInBeg();
					}
				}
			);

			m_PrefixSuffixCombo.addItem(ADD_AT_BEGINNING);
			m_PrefixSuffixCombo.addItem(REMOVE_FROM_BEGINNING);
			m_PrefixSuffixCombo.addItem(ADD_AT_END);
			m_PrefixSuffixCombo.addItem(REMOVE_FROM_END);

			m_PrefixSuffixApplyButton = new JButton(GuiUtil.getLocalString("configwizard.nameclashdlg.applystring"));
			m_PrefixSuffixApplyButton.addActionListener(
				new PrefixSuffixApplyButtonListener()
			);

			JLabel westLabel = new JLabel(GuiUtil.getLocalString("configwizard.nameclashdlg.correction"));

			panel.setLayout(new BorderLayout());
			//text and button panel used to layout nicely.
			JPanel tbPanel = new JPanel(new GridLayout(1, 2));
			// Fixed width of 230 pixels, which the one-by-two GridLayout splits equally between
			// the text field and the Apply button.
			tbPanel.setPreferredSize(new Dimension(230, 0));
			tbPanel.add(m_PrefixSuffixText);
			tbPanel.add(m_PrefixSuffixApplyButton);
			panel.add(BorderLayout.WEST, westLabel);
			panel.add(BorderLayout.CENTER, m_PrefixSuffixCombo);
			panel.add(BorderLayout.EAST, tbPanel);
			return panel;
		}
		else
		{
			return m_PrefixSuffixPanel;
		}
	}




	class PrefixSuffixApplyButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// The selected option is mapped to two flags. Any item that is not one of the first
			// three is treated as remove-from-end.
			boolean isPrefix = true;
			boolean doAdd = true;

			if(m_PrefixSuffixCombo.getSelectedItem().equals(ADD_AT_BEGINNING))
			{
				isPrefix = true;
				doAdd = true;
			}
			else if (m_PrefixSuffixCombo.getSelectedItem().equals(REMOVE_FROM_BEGINNING))
			{
				isPrefix = true;
				doAdd = false;
			}
			else if (m_PrefixSuffixCombo.getSelectedItem().equals(ADD_AT_END))
			{
				isPrefix = false;
				doAdd = true;
			}
			else
			{//REMOVE_FROM_END
				isPrefix = false;
				doAdd = false;
			}
			// The text is trimmed before use. The field's constraints are checked first, and a
			// failure shows an error and changes no rows.
			String target = m_PrefixSuffixText.getText().trim();
			if(!m_PrefixSuffixText.satisfiesConstraints())
			{
				DialogBox.showError(NameClashFrame.this, 
								  GuiUtil.getErrorString("12"),GuiUtil.getLocalString("err.title"));
				return;
			}

			// An empty entry does nothing. Otherwise exactly one model method runs, chosen by the
			// two flags.
			if (target != null && target.length() > 0)
			{
				if (isPrefix && doAdd)
					m_NameCheckModel.applyPrefixToClashedNames(target);
				else if (!isPrefix && doAdd)
					m_NameCheckModel.applySuffixToClashedNames(target);
				else if (isPrefix && !doAdd)
					m_NameCheckModel.removePrefixFromClashedNames(target);
				else if (!isPrefix && !doAdd)
					m_NameCheckModel.removeSuffixFromClashedNames(target);
			}
		}
	}


	class TypeCellRenderer extends JLabel implements TableCellRenderer {

		TypeCellRenderer() {
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
									boolean isSelected, boolean hasFocus, int row, int column) {



			setFont(table.getFont());

			Integer objId = null;
			try {
				// A value that is not an Integer returns the label without changing its icon or
				// text.
				objId = (Integer) value;
			}catch (ClassCastException cce ) { return this; }

			switch (objId.intValue()) {
				case NameItem.TEMPLATE: // group
					setIcon(IconTable.getIconTable().getImageIcon("groupO"));
					setText(GuiUtil.getLocalString("nameclashframe.col.grp"));
					break;
				case NameItem.TMPLRESOURCE: // resource
					setIcon(IconTable.getIconTable().getImageIcon("resourceO"));
					setText(GuiUtil.getLocalString("nameclashframe.col.res"));
					break;
			}

			// One label instance renders every cell, so both colours are reset on each call to
			// match the selection state.
			if (isSelected)
			{
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			}
			else
			{
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}

			return this;
		}
	}


	//Inner class for name check table
	public class NameCheckTableModel extends DefaultTableModel {

		/**
		 * The model's own row store. Every override reads from this Vector instead of
		 * DefaultTableModel's internal data.
		 */
		private Vector m_Rows;

		public NameCheckTableModel(Vector data) {
			m_Rows = data;
		}


		/**
		 * Every column reports String. Column 0 still shows icons because its renderer is set
		 * directly on the column.
		 */
		public Class getColumnClass(int column) {
			return java.lang.String.class;
		}


		public int getColumnCount() {
			return 3;
		}


		public String getColumnName(int col) {
			if (col == 0) {
				return GuiUtil.getLocalString("nameclashframe.col.type");
			} else if (col == 1) {
				return GuiUtil.getLocalString("nameclashframe.col.clashname");
			} else {
				return GuiUtil.getLocalString("nameclashframe.col.newname");
			}
		}


		/**
		 * A null Vector, for example from a null CommandSet, shows an empty table.
		 */
		public int getRowCount() {
			if (m_Rows == null) {
				return 0;
			}
			return m_Rows.size();
		}


		public Object getValueAt(int r, int c) {

			// Column 0 is the object type id, column 1 the clashing name, and column 2 the
			// editable suggested name.
			NameItem nameItem = (NameItem) m_Rows.elementAt(r);

			if (c == 0)
			{
				return new Integer(nameItem.getObjId());
			}
			else if (c == 1)
			{
				return nameItem.getClashedName();
			}
			else
			{
				return nameItem.getSuggestedName();
			}

		}


		/**
		 * Only the suggested-name column accepts edits.
		 */
		public boolean isCellEditable(int row, int col) {

			if (col == 2) {
				return true;
			} else {
				return false;
			}
		}


		/**
		 * An edit in column 2 is written into the row's NameItem. Any exception, such as a
		 * non-String value, is swallowed and the item is left unchanged.
		 */
		public void setValueAt(Object obj, int row, int col) {
			if (col == 2) {
				try {
				  String suggName = (String) obj;
				  NameItem nameItem = (NameItem) m_Rows.elementAt(row);
		          nameItem.setSuggestedName(suggName);
				} catch (Exception e ) {}
			}
		}

		/**
		 * The previous Vector is emptied before the switch, so anyone still holding the old Vector
		 * sees it empty afterwards.
		 */
		public void setTableData(Vector data)
		{
			if(m_Rows != null)
				m_Rows.removeAllElements();
			m_Rows = data;
			this.fireTableDataChanged();
		}

		/**
		 * Every suggested name is rebuilt from the clashed name, not from the current suggestion,
		 * so repeats do not stack. For example, clashed "web" with prefix "x_" gives "x_web", and
		 * applying it twice still gives "x_web".
		 */
		public void applyPrefixToClashedNames(String prefix) {
			int rowCount = getRowCount();
			for(int i = 0; i < rowCount; i++)
			{
				NameItem item = (NameItem) m_Rows.elementAt(i);
				item.setSuggestedName(prefix + item.getClashedName());
			}
			this.fireTableDataChanged();
		}

		public void applySuffixToClashedNames(String suffix) {
			int rowCount = getRowCount();
			for(int i = 0; i < rowCount; i++)
			{
				NameItem item = (NameItem) m_Rows.elementAt(i);
				item.setSuggestedName(item.getClashedName() + suffix);
			}
			this.fireTableDataChanged();
		}

		/**
		 * A matching prefix is cut off, for example "oldweb" with "old" gives "web". Rows that do
		 * not start with the prefix get their clashed name back as the suggestion, which replaces
		 * any manual edit.
		 */
		public void removePrefixFromClashedNames(String prefix) {
			int rowCount = getRowCount();
			for(int i = 0; i < rowCount; i++)
			{
				NameItem item = (NameItem) m_Rows.elementAt(i);
				String clashedName = item.getClashedName();
				if (clashedName.startsWith(prefix)) {
					try{
						clashedName	= clashedName.substring(prefix.length());
					}catch(StringIndexOutOfBoundsException sioobe) {
						clashedName = "";
					}
				}
				item.setSuggestedName(clashedName);
			}
			this.fireTableDataChanged();
		}

		/**
		 * Mirrors the prefix removal at the end of the name, for example "web_1" with "_1" gives
		 * "web". Rows without the suffix are reset to their clashed name.
		 */
		public void removeSuffixFromClashedNames(String suffix) {
			int rowCount = getRowCount();
			for(int i = 0; i < rowCount; i++)
			{
				NameItem item = (NameItem) m_Rows.elementAt(i);
				String clashedName = item.getClashedName();
				if (clashedName.endsWith(suffix)) {
					try{
						clashedName	= clashedName.substring(0, clashedName.length() - suffix.length() );
					}catch(StringIndexOutOfBoundsException sioobe) {
						clashedName = "";
					}
				}
				item.setSuggestedName(clashedName);
			}
			this.fireTableDataChanged();
		}
	}

	/**
	 * Reruns doCheck for the new CommandSet and reloads the table through setTableData.
	 */
	public void setCommandSet(CommandSet commandset)
	{
		m_CommandSet = commandset;
		if(m_CommandSet != null)
			m_CheckingNames = m_CommandSet.doCheck();
		m_NameCheckModel.setTableData(m_CheckingNames);
	}


	/** getFrame() gets the first parent of this class
	 * that happens to be a JFrame.
	 */
	protected JFrame getFrame()
	{
		// Walks up the getParent chain and returns the first JFrame found, or null when the chain
		// ends without one.
		Container obj = this.getParent();

		while (obj!=null)
		{
			if (obj instanceof JFrame)
				return (JFrame)obj;

      		obj = obj.getParent();
		}

		return null;
  	}


	/**
	 * Meant to be read after the modal dialog closes: false means the user confirmed an abort.
	 */
	public boolean getReturnValue()
	{
		return m_ReturnValue;
	}

	public JPanel getMainPanel()
	{
		return m_MainPanel;
	}

	public CommandSet getCommandSet()
	{
		return m_CommandSet;
	}

	public Vector getClashingNamesVector()
	{
		return m_CheckingNames;
	}

	public boolean checkIt()
	{
		// correct takes the rows with their edited suggested names, and doCheck on that result
		// returns the names still clashing. m_CommandSet must be non-null here.
		Vector correctedNamesSet = m_CommandSet.correct(m_CheckingNames);
		m_CheckingNames = m_CommandSet.doCheck(correctedNamesSet);
		// Any remaining clash replaces the table contents and keeps the dialog open. An empty
		// result means every name is resolved.
		if(m_CheckingNames.size() > 0)
		{
			m_NameCheckModel.setTableData(m_CheckingNames);
			return false;
		}
		else //no clashes left
		return true;
	}

	/**
	 * Reapplies the row height, label font and background after a preference change, using the
	 * same colour rule as layoutComponents.
	 */
	public void updateIconFontSize()
	{
		//if changed in icon size
		m_NameClashTable.setRowHeight(Prefs.getPrefs().getPrefsAsInt("iconsize"));

		//if changed the font
		m_NameClashTable.setFont(Prefs.getLabelFont());
		
		//if changed bg color
		if (Prefs.isdefColorSelected)
			topPanel.setBackground(Prefs.getBgColor()); 
		else	
			topPanel.setBackground(Color.white);

		lablePanel.setBackground(topPanel.getBackground());

	}

	/**
	 * Same as updateIconFontSize except the row height, which is left unchanged.
	 */
	public void updateLnF()
	{
		m_NameClashTable.setFont(Prefs.getLabelFont());
		//if changed bg color
		if (Prefs.isdefColorSelected)
			topPanel.setBackground(Prefs.getBgColor());
		else
			topPanel.setBackground(Color.white);

		lablePanel.setBackground(topPanel.getBackground());

	} //updateLnF.

}

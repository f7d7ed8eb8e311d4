/*
 * Shows a modal dialog for a heartbeat's advanced settings: seven integer values in text fields
 * and an editable one-column list of argument strings. showDialog fills the fields from ayavals
 * and the list from argsvec, builds the JDialog on first use and blocks while it is visible. The
 * OK handler parses the fields into retvals, sets okpressed and hides the dialog, so showDialog
 * then returns an AdvancedPanelReturn; Cancel or Escape leaves okpressed false and it returns
 * null. The INDX_ constants fix the positions used by both the input array and retvals. The panel
 * registers with Prefs when built and unregisters in cleanup.
 */
package vrts.vxcs.gui.cteam;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.CustomTextField;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.heartbeat.Heartbeat;

public class AdvancedHBPanel extends JPanel implements IUpdatePrefs
{
	/**
	 * Set only by the OK handler and cleared by showDialog right after it reads it, so each
	 * showing starts with false.
	 */
	boolean okpressed = false;
	/**
	 * Rebuilt on each OK in INDX_ order and set to null by Cancel.
	 */
	int[] retvals = null;	

	/**
	 * Slots 0 to 6 of the ayavals array given to showDialog and of retvals, so ayavals needs at
	 * least seven entries.
	 */
	public static final int INDX_INTERVAL = 0;
	public static final int INDX_TIMEOUT = 1;
	public static final int INDX_RETRYLIMIT = 2;
	public static final int INDX_INIT_TO = 3;
	public static final int INDX_CLEAN_TO = 4;
	public static final int INDX_START_TO = 5;
	public static final int INDX_STOP_TO = 6;
	
		private JLabel ayaTimeoutLabel = new JLabel(GuiUtil.getLocalString("advhbmodifypanel.ayaTimeoutLabel"),SwingConstants.RIGHT);
		private JLabel ayaIntervalLabel = new JLabel(GuiUtil.getLocalString("advhbmodifypanel.ayaIntervalLabel"),SwingConstants.RIGHT);
		private JLabel retryLimitLabel = new JLabel(GuiUtil.getLocalString("advhbmodifypanel.retryLimitLabel"),SwingConstants.RIGHT);
		private JLabel initTOLabel = new JLabel(GuiUtil.getLocalString("advhbmodifypanel.initTOLabel"),SwingConstants.RIGHT);
		private JLabel startTOLabel = new JLabel(GuiUtil.getLocalString("advhbmodifypanel.startTOLabel"),SwingConstants.RIGHT);
		private JLabel cleanTOLabel = new JLabel(GuiUtil.getLocalString("advhbmodifypanel.cleanTOLabel"),SwingConstants.RIGHT);
		private JLabel stopTOLabel = new JLabel(GuiUtil.getLocalString("advhbmodifypanel.stopTOLabel"),SwingConstants.RIGHT);
		private JLabel ayaSettingsLabel = new JLabel(GuiUtil.getLocalString("advhbmodifypanel.ayaSettingsLabel"),SwingConstants.RIGHT);
		private JLabel toLabel = new JLabel(GuiUtil.getLocalString("advhbmodifypanel.toLabel"),SwingConstants.RIGHT);
		/**
		 * Text is set on every showDialog call from the heartbeat type and cluster name.
		 */
		private JLabel hbTypeLabel = new JLabel("",SwingConstants.RIGHT);
		private JLabel clusNameLabel = new JLabel("",SwingConstants.RIGHT);
	private CustomTextField retryLimitField = new CustomTextField(6);
	private CustomTextField intervalField = new CustomTextField(6);
	private CustomTextField timeoutField = new CustomTextField(6);
	private CustomTextField initField = new CustomTextField(6);
	private CustomTextField cleanField = new CustomTextField(6);
	private CustomTextField startField = new CustomTextField(6);
	private CustomTextField stopField = new CustomTextField(6);

	/**
	 * Created on the first showDialog call and reused after that, so this panel is added to it
	 * only once.
	 */
	private JDialog dialog = null;
	private JButton okButton = new javax.swing.JButton();
	private JButton cancelButton = new javax.swing.JButton();
	private BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Supplies the cluster, cluster handler and owner frame, and is told of changes when OK is
	 * accepted.
	 */
	HBModifyPanel parent = null;



	JTable editTable = new JTable();

	 Insets paneinsets = new Insets(2,4,2,4);
     /**
      * When false, the OK handler skips the non-English check on the argument list.
      */
     boolean m_langcheck = true;
	 /**
	  * Returns fresh 2,4,2,4 insets on every call, the same values held in paneinsets.
	  */
	 JScrollPane tablepane = new JScrollPane(editTable)
	 {		
	    public Insets getInsets()	{
	      return new Insets(2,4,2,4);
		 }
	 };
	 JButton addButton = new JButton(IconTable.getIconTable().getImageIcon("plus"));
	 JButton deleteButton = new JButton(IconTable.getIconTable().getImageIcon("delete"));
	/**
	 * Holds the argument strings shown in editTable, and the Vector it returns is handed back by
	 * showDialog.
	 */
	VectorTableModel vectorTableModel = new VectorTableModel();

	
        public AdvancedHBPanel(HBModifyPanel p)
		{
			// Set before init because the field tooltips read the cluster platform and version
			// through parent.
			parent = p;
			try
			{
                		init();
				
	    	}
		catch(Exception e)
		{
                    // If init fails the trace is printed, the panel is still built and it still
                    // registers with Prefs.
                    e.printStackTrace();
                }

			Prefs.getPrefs().register(this);
    	}

		private void init() throws Exception
		{
								
			this.setLayout(new javax.swing.BoxLayout(this,BoxLayout.Y_AXIS));
		
		addButton.setToolTipText(GuiUtil.getLocalString("advhbmodifypanel.add.tooltip"));
		deleteButton.setToolTipText(GuiUtil.getLocalString("advhbmodifypanel.del.tooltip"));
        editTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString
                ("advhbmodifypanel.table.accessname"));
			// Fixed 100-pixel preferred width so the right-aligned labels line up; the zero height
			// is left to the layouts.
			Dimension labelDim = new Dimension(100,0);

			ayaTimeoutLabel.setPreferredSize(labelDim);
			ayaTimeoutLabel.setLabelFor(timeoutField);
			ayaTimeoutLabel.setToolTipText(GuiUtil.getLocalString("advhbmodifypanel.ayaTimeoutLabel"));

			timeoutField.setToolTipText(getHBAttrDescription("AYATimeout"));	
			ayaIntervalLabel.setPreferredSize(labelDim);
			ayaIntervalLabel.setLabelFor(intervalField);
			ayaIntervalLabel.setToolTipText(GuiUtil.getLocalString("advhbmodifypanel.ayaIntervalLabel"));
			intervalField.setToolTipText(getHBAttrDescription("AYAInterval"));
			retryLimitLabel.setPreferredSize(labelDim);
			retryLimitLabel.setLabelFor(retryLimitField);
			retryLimitLabel.setToolTipText(GuiUtil.getLocalString("advhbmodifypanel.retryLimitLabel"));
			retryLimitField.setToolTipText(getHBAttrDescription("AYARetryLimit"));
			initTOLabel.setPreferredSize(labelDim);
			initTOLabel.setLabelFor(initField);
			initTOLabel.setToolTipText(GuiUtil.getLocalString("advhbmodifypanel.initTOLabel"));
			initField.setToolTipText(getHBAttrDescription("InitTimeout"));
			startTOLabel.setPreferredSize(labelDim);
			startTOLabel.setLabelFor(startField);
			startTOLabel.setToolTipText(GuiUtil.getLocalString("advhbmodifypanel.startTOLabel"));
			startField.setToolTipText(getHBAttrDescription("StartTimeout"));
			cleanTOLabel.setPreferredSize(labelDim);
			cleanTOLabel.setLabelFor(cleanField);
			cleanTOLabel.setToolTipText(GuiUtil.getLocalString("advhbmodifypanel.cleanTOLabel"));
			cleanField.setToolTipText(getHBAttrDescription("CleanTimeout"));

			stopTOLabel.setPreferredSize(labelDim);
			stopTOLabel.setLabelFor(stopField);
			stopTOLabel.setToolTipText(GuiUtil.getLocalString("advhbmodifypanel.stopTOLabel"));
			stopField.setToolTipText(getHBAttrDescription("StopTimeout"));

			
			// Digits only, because OK turns each field's text into an int with Integer.parseInt.
			retryLimitField.allowOnlyDigits();
			intervalField.allowOnlyDigits();
			timeoutField.allowOnlyDigits();				
			initField.allowOnlyDigits();
			cleanField.allowOnlyDigits();				
			startField.allowOnlyDigits();
			stopField.allowOnlyDigits();				
					  
			editTable.setModel( vectorTableModel );

			editTable.getTableHeader().setReorderingAllowed(false);
		

	   // Enter clicks OK; any other non-letter key enables it
	   KeyAdapter ka = new KeyAdapter()
			{				
				// For example, Enter clicks OK only if it is already enabled, typing 5 enables OK,
				// and typing a does not.
				public void keyPressed(KeyEvent e) 
				{
					if(KeyEvent.VK_ENTER == e.getKeyCode())
					{
						if(okButton.isEnabled())
							okButton.doClick();
					}
					else
					{					
						if(!Character.isLetter(e.getKeyChar()))
							okButton.setEnabled(true);
					}
				}
			};
			
				
	
			// One shared listener, so a key in any of the seven fields has the same effect on OK.
			retryLimitField.addKeyListener(ka);
			intervalField.addKeyListener(ka);
			timeoutField.addKeyListener(ka);				
			initField.addKeyListener(ka);
			cleanField.addKeyListener(ka);				
			startField.addKeyListener(ka);
			stopField.addKeyListener(ka);
						


			okButton.setText(GuiUtil.getLocalString("advhbmodifypanel.okbutton.text"));
			okButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
                         
                          // The argument check is skipped when showDialog found the Arguments
                          // attribute localizable; showDialog sets m_langcheck back to true on
                          // each call.
                          if(m_langcheck && vectorTableModel != null)
                          {
                               Vector v = vectorTableModel.getVector();
                               for(int i=0;i<v.size();i++)
                               {
                                    // On the first entry with a non-English character an error is
                                    // shown, and the return keeps the dialog open with okpressed
                                    // false and retvals unchanged.
                                    if(CustomTextField.hasNonEnglishChar((String)v.elementAt(i)))
                                    {
                                         DialogBox.showError(GuiUtil.getParentFrame(AdvancedHBPanel.this),
						     	GuiUtil.getErrorString("24"),
						     	GuiUtil.getLocalString("err.title.host", new Object[] {parent.clus.getClusterName()}));
                                         return;
                                    }

                                }
                          }
						// Commits an open cell editor so the typed text is in the model before the
						// caller reads the Vector.
						stopCellEditing();
						// Seven slots, one for each INDX_ constant.
						retvals = new int[7];   
						retvals[INDX_INTERVAL] = Integer.parseInt(intervalField.getText());						
						retvals[INDX_TIMEOUT] = Integer.parseInt(timeoutField.getText());
						retvals[INDX_RETRYLIMIT] = Integer.parseInt(retryLimitField.getText());
						retvals[INDX_INIT_TO] = Integer.parseInt(initField.getText());
						retvals[INDX_CLEAN_TO] = Integer.parseInt(cleanField.getText());						
						retvals[INDX_START_TO] = Integer.parseInt(startField.getText());	
						retvals[INDX_STOP_TO] = Integer.parseInt(stopField.getText());
						// Set before the dialog is hidden, because hiding ends the modal wait in
						// showDialog, which then reads this flag.
						okpressed = true;
					
						if(dialog != null)
							dialog.setVisible(false);
							
							
						// Marks the parent changed on every accepted OK, even if no value differs
						// from what was passed in.
						parent.setChanged(true);
									
					}
				}
			);
			cancelButton.setText(GuiUtil.getLocalString("advhbmodifypanel.cancelbutton.text"));
			cancelButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{						
						// okpressed stays false, so showDialog returns null no matter what was
						// typed.
						retvals = null;
						if(dialog != null)
							dialog.setVisible(false);
					}
				}
			);
			addButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{

						// Adding a row counts as a change, so OK becomes usable without a
						// keystroke.
						okButton.setEnabled(true);
						// Commits the cell being edited so its text is stored in its own row
						// before the list changes.
						stopCellEditing();

						vectorTableModel.addNewEntry();

			
					}
				}
			);
			deleteButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						okButton.setEnabled(true);
						stopCellEditing();
						
	                    // Passes the selected rows in ascending order, and removeEntries depends
	                    // on that order; the selection is cleared after it because those indices
	                    // no longer match.
	                    vectorTableModel.removeEntries(editTable.getSelectedRows());					
				        editTable.getSelectionModel().clearSelection();
						// If rows remain, the focus and selection move to the last row; if none
						// remain, nothing is selected.
						if(vectorTableModel.getRowCount() != 0 )
						{
							editTable.requestFocus();
							editTable.setColumnSelectionInterval(0,0);
							editTable.setRowSelectionInterval(vectorTableModel.getRowCount()-1,vectorTableModel.getRowCount()-1);
						}


					}
				}
			);			
			

		JPanel  titlePanel = GuiUtil.getTitlePanel("addheartbeat",
				GuiUtil.getLocalString("hbadvmodifypanel.titlepanel.title"));
		JPanel hbTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		hbTypePanel.add(hbTypeLabel);
		JPanel clusNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		clusNamePanel.add(clusNameLabel);

		JPanel namePanel = new JPanel(new BorderLayout());
		namePanel.add(hbTypePanel,BorderLayout.NORTH);
		namePanel.add(clusNamePanel,BorderLayout.CENTER);


        // Etched box holding the argument table in the center and the add and delete buttons
        // stacked on the right.
        JPanel tablePanel = new InsetPanel(6,4,4,6);
		tablePanel.setBorder(BorderFactory.createEtchedBorder());
		tablePanel.setLayout(new BorderLayout());


		JPanel buttonPanel = new InsetPanel(6,2,2,6);
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.Y_AXIS));

		addButton.setPreferredSize(new Dimension(25,25));
				deleteButton.setPreferredSize(new Dimension(25,25));

				buttonPanel.add(addButton);
				buttonPanel.add(deleteButton);

                               // About 400 by 60 pixels, so only a few rows show before the table
                               // scrolls.
                               tablepane.setPreferredSize(new Dimension(400,60));
			       tablePanel.add(tablepane,BorderLayout.CENTER);
			       tablePanel.add(buttonPanel,BorderLayout.EAST);

				// AYA group: interval and timeout on the top row, retry limit below.
				JPanel ayaTopPanel = new JPanel(new BorderLayout());
				JPanel ayaCenterPanel = new JPanel();
				ayaCenterPanel.setLayout(new BoxLayout(ayaCenterPanel,BoxLayout.X_AXIS));
					ayaCenterPanel.add(ayaIntervalLabel);
					ayaCenterPanel.add(intervalField);
					ayaCenterPanel.add(ayaTimeoutLabel);
					ayaCenterPanel.add(timeoutField);
				JPanel ayaBottomPanel = new JPanel();
				ayaBottomPanel.setLayout(new BoxLayout(ayaBottomPanel,BoxLayout.X_AXIS));
					ayaBottomPanel.add(retryLimitLabel);
					ayaBottomPanel.add(retryLimitField);

				ayaTopPanel.add(ayaCenterPanel,BorderLayout.NORTH);
				ayaTopPanel.add(ayaBottomPanel,BorderLayout.CENTER);
				ayaTopPanel.setBorder(BorderFactory.createTitledBorder(GuiUtil.getLocalString("advhbmodifypanel.ayasettings.text")));

					// Timeout group: init and clean on the top row, start and stop below.
					JPanel ayaBottomTopPanel = new JPanel();
					ayaBottomTopPanel.setLayout(new BoxLayout(ayaBottomTopPanel,BoxLayout.X_AXIS));
					ayaBottomTopPanel.add(initTOLabel);
					ayaBottomTopPanel.add(initField);

					ayaBottomTopPanel.add(cleanTOLabel);
					ayaBottomTopPanel.add(cleanField);


					JPanel ayaBottomBottomPanel = new JPanel();
					ayaBottomBottomPanel.setLayout(new BoxLayout(ayaBottomBottomPanel,BoxLayout.X_AXIS));

					ayaBottomBottomPanel.add(startTOLabel);
					ayaBottomBottomPanel.add(startField);

					ayaBottomBottomPanel.add(stopTOLabel);
					ayaBottomBottomPanel.add(stopField);

				JPanel ayaBottomPanel1 = new JPanel(new BorderLayout());
				ayaBottomPanel1.add(ayaBottomTopPanel,BorderLayout.NORTH);
				ayaBottomPanel1.add(ayaBottomBottomPanel, BorderLayout.CENTER);
				ayaBottomPanel1.setBorder(BorderFactory.createTitledBorder(GuiUtil.getLocalString("advhbmodifypanel.timeoutsettings.text")));


					JPanel advPanel = new JPanel(new BorderLayout());
						JPanel adv1Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
						adv1Panel.add(new JSeparator(JSeparator.HORIZONTAL));
						advPanel.add(adv1Panel,BorderLayout.NORTH);
						advPanel.add(ayaTopPanel, BorderLayout.CENTER);
						advPanel.add(ayaBottomPanel1, BorderLayout.SOUTH);

					JPanel buttonsPanel = new JPanel();
					buttonsPanel.setLayout(
						new FlowLayout(FlowLayout.RIGHT));
					buttonsPanel.add(okButton);
					buttonsPanel.add(cancelButton);

					// The panel stacks three parts top to bottom: title, names and table, then
					// both settings groups, then the OK and Cancel row.
					JPanel NorthPanel = new InsetPanel(3, 2, 2, 3);
					NorthPanel.setLayout(new BoxLayout(NorthPanel,BoxLayout.Y_AXIS));
						NorthPanel.add(titlePanel);
						NorthPanel.add(namePanel);
						NorthPanel.add(tablePanel);

				add(NorthPanel);
				add(advPanel);
				add(buttonsPanel);


			}	
	
		
										   
		   /**
		    * Builds the tooltip text from the description of the named Heartbeat attribute for
		    * this cluster's platform and version number.
		    */
		   private String getHBAttrDescription(String attrname)
		   {
		   		return  AttributeUtils.getAttributeDescriptionString(attrname,
		   		"Heartbeat",parent.clusHandler.getClusterPlatform(),
                parent.clus.getClusterVersionNo());
		   }
	   
	 
		 /**
		  * Fills the panel, shows it modally and blocks until OK or Cancel hides it; returns the
		  * parsed values and the argument list after OK, otherwise null.
		  */
		 public AdvancedPanelReturn showDialog(String clusname, String hbType, int [] ayavals,Vector argsvec)
		 {

					
                
				hbTypeLabel.setText(GuiUtil.getLocalString("advhbmodifypanel.hbTypeLabel",
							 new Object[] { hbType } ));
				clusNameLabel.setText(GuiUtil.getLocalString("advhbmodifypanel.clusNameLabel",
							 new Object[] { clusname } ));

                retryLimitField.setText(String.valueOf(ayavals[INDX_RETRYLIMIT]));
				intervalField.setText(String.valueOf(ayavals[INDX_INTERVAL]));
				timeoutField.setText(String.valueOf(ayavals[INDX_TIMEOUT]));

				initField.setText(String.valueOf(ayavals[INDX_INIT_TO]));
				cleanField.setText(String.valueOf(ayavals[INDX_CLEAN_TO]));
				startField.setText(String.valueOf(ayavals[INDX_START_TO]));
				stopField.setText(String.valueOf(ayavals[INDX_STOP_TO]));

                // Copies argsvec's elements into the model, so edits do not touch the caller's
                // Vector unless it is the model's own Vector.
                vectorTableModel.setVectorValues(argsvec);
				editTable.validate();
                
                // Reset on each call; it turns false only if the cluster supports non-English text
                // and the heartbeat's Arguments attribute is localizable.
                m_langcheck = true;
                if(parent.clus.isNonEnglishSupported())
                {
                    Heartbeat hb = null;
                    hb = parent.clus.getHeartbeat(hbType);
                    if(hb != null)
                    {
                        Attribute attr = hb.getAttr("Arguments");
                        if(attr != null && attr.isLocalizable())
                            m_langcheck = false;
                    }

                }

				if(dialog==null)
				{
					dialog = new JDialog(parent.parentFrame,
						GuiUtil.getLocalString("hbadvmodifypanel.title"));
											
					dialog.getContentPane().setLayout(new BorderLayout());
					dialog.getContentPane().add(this,BorderLayout.CENTER);
					GuiUtil.centerOnScreen(dialog);
                    // Being modal, setVisible(true) below does not return until a button handler
                    // hides the dialog.
                    dialog.setModal(true); 
					// Escape runs CancelAction, which clicks Cancel, so it behaves exactly like
					// the button.
					dialog.getRootPane().registerKeyboardAction(
							new CancelAction(), "EscapeKey", KeyStroke.getKeyStroke(
							KeyEvent.VK_ESCAPE, 0, false),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
				}
				dialog.pack();
				// OK starts disabled on each showing until a non-letter key or an add or delete
				// enables it.
				okButton.setEnabled(false);
				dialog.setVisible(true);
				if(okpressed)
				{
					okpressed = false;
					// This is the model's own Vector, not a copy, so later table edits would
					// change the returned list.
					Vector argsv = vectorTableModel.getVector();
					return new AdvancedPanelReturn(retvals,argsv);

				}
                
				return null;
		 }

		 class CancelAction extends AbstractAction
		{
			public void actionPerformed(ActionEvent ae)
			{
				cancelButton.doClick();
			}
		}
		
/**
 * Keeps the rows in m_Vector, not in DefaultTableModel's storage, with one String column; as an
 * inner class it can drive editTable.
 */
public class VectorTableModel extends DefaultTableModel
{
	private Vector m_Vector = new Vector();

	public Class getColumnClass( int column)
	{
		return String.class;
	}
	
	public int getColumnCount() 
	{
		return 1;
	}
	

	/**
	 * The null check covers calls made during the superclass constructor, which runs before
	 * m_Vector's initializer.
	 */
	public int getRowCount()
	{
		if(m_Vector == null)
			return 0;
		return m_Vector.size();
	}

	public Object getValueAt(int row, int column)
	{
		if(m_Vector == null)
			return null;
		return m_Vector.elementAt(row);
	}

	public boolean isCellEditable(int row, int col)
	{        
		return true;
	}

	/**
	 * A null value is ignored, so the row keeps its old text.
	 */
	public void setValueAt(Object input, int row, int column) 
	{
		if( input == null)
			return ;
		m_Vector.setElementAt(input,row);
	}

	/**
	 * Does nothing if v is already m_Vector, since clearing it would also empty the source; a null
	 * v just empties the list.
	 */
	public void setVectorValues(Vector v)
	{
		if(m_Vector!=v)
		{
			m_Vector.removeAllElements();
			if(v != null)
				m_Vector.addAll(v);
			fireTableDataChanged();
		}
	}
	/**
	 * Appends an empty row, selects it and opens its editor so the user can type right away.
	 */
	public void addNewEntry()
	{
		synchronized(m_Vector)
		{
				m_Vector.addElement("");
				
				fireTableDataChanged();
				editTable.requestFocus();
				editTable.setRowSelectionInterval(m_Vector.size()-1,m_Vector.size()-1);
				editTable.setColumnSelectionInterval(0,0);
				editTable.editCellAt(m_Vector.size()-1,0);
		}
	}

	public String  getColumnName(int columnIndex)
	{
			return GuiUtil.getLocalString("advhbmodifypanel.argtable.header");
	}

	/**
	 * With indices {1,3}, row 3 is removed first and then row 1; an empty array removes nothing
	 * but still fires a data change.
	 */
	public void removeEntries(int[] indices)
	{
			synchronized (m_Vector)
			{
					// remove from the end so earlier indices stay valid
					for(int i = indices.length -1 ;i>=0 ;i--)
					{
						m_Vector.removeElementAt(indices[i]);
					}
					fireTableDataChanged();
			}

	}
	/**
	 * Returns the live list itself, so callers see and cause later changes.
	 */
	public Vector getVector()
	{
		synchronized(m_Vector)
		{
			return m_Vector;
		}

	}
}

/**
 * Does nothing when no cell is being edited, where both indices are -1; otherwise it ends the
 * edit, which stores the text through setValueAt.
 */
private void stopCellEditing()
{
	   int column = editTable.getEditingColumn();
	   int row = editTable.getEditingRow();

	   if(-1 == column || -1 == row)
		  return;

	   TableCellEditor editor = editTable.getCellEditor(row,column);

	   if(editor != null)
		  editor.stopCellEditing();
	  
}

	

/**
 * Turns on all seven fields and their labels, including toLabel; disableAdvancedPanel turns the
 * same set off.
 */
private void enableAdvancedPanel()
{
    retryLimitField.setEnabled(true);
	intervalField.setEnabled(true);
	timeoutField.setEnabled(true);
	initField.setEnabled(true);
	cleanField.setEnabled(true);
    startField.setEnabled(true);
	stopField.setEnabled(true);

	ayaTimeoutLabel.setEnabled(true);
	ayaIntervalLabel.setEnabled(true);
	retryLimitLabel.setEnabled(true);
	initTOLabel.setEnabled(true);
	startTOLabel.setEnabled(true);
	cleanTOLabel.setEnabled(true);
	stopTOLabel.setEnabled(true);
	toLabel.setEnabled(true);


}

private void disableAdvancedPanel()
{
	retryLimitField.setEnabled(false);
	intervalField.setEnabled(false);
	timeoutField.setEnabled(false);
	initField.setEnabled(false);
	cleanField.setEnabled(false);
	startField.setEnabled(false);
	stopField.setEnabled(false);

	ayaTimeoutLabel.setEnabled(false);
	ayaIntervalLabel.setEnabled(false);
	retryLimitLabel.setEnabled(false);
	initTOLabel.setEnabled(false);
	startTOLabel.setEnabled(false);
	cleanTOLabel.setEnabled(false);
	stopTOLabel.setEnabled(false);
	toLabel.setEnabled(false);
}


	
/**
 * Called by Prefs while registered, to apply the current label font and lay the panel out again.
 */
public void updateIconFontSize()
{
	setFont(Prefs.getLabelFont());
	validate();
}

public void updateLnF()
{
}
/**
 * Must be called when the panel is discarded, or Prefs keeps it registered.
 */
public void cleanup()
{
	Prefs.getPrefs().unregister(this);
}
}

/*
 * Swing frame where the user picks an entity, builds a chain of sub query rows joined by AND/OR
 * selectors, and runs the query through a QueryBean, which shows the query text and a result
 * table. The entity combo box cuts the rows down to one and fills each row's combos. The add and
 * remove buttons keep qComponentVec, combineVec and the panel's children in step. The submit
 * button gathers each row's values, calls evaluateQuery and shows either a table or a no-results
 * label. fireDecision is called after each change to the rows, so submit is enabled only while
 * every row reports ready. init registers the frame and its top panel with Prefs, and cleanup must
 * be called to unregister them.
 */
package vrts.vxcs.gui.query;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.query.QueryBean;

/**
* @seeAlso CombineQ
* @seeAlso QueryBean
* @seeAlso QueryComponent
* 
* Frame in which the user builds a query out of sub queries; the values are taken
* from the UI and handed to the queryBean, which does the actual query job.
* The result is shown in a table below the query input.
*/
public class QueryPanel  extends JFrame implements IUpdatePrefs
{
  /**
   * Holds the cluster and does the evaluation; the panel only hands it an entity index and row
   * vectors, then reads back column names and the result grid.
   */
  QueryBean queryBean = new QueryBean();
  private Cluster clus;  
  /**
   * Self reference so the anonymous listeners can reach the frame's members.
   */
  private QueryPanel me;

  // Integers to represent currently selected entity b4 query 
  private int entityPtr = -1;
 
  private int lhsPtr ;
  private int operatorPtr ;
  private int rhsPtr ;

  // Strings used to construct the query
  private String lhsStr = null;
  private String operatorStr = null;
  private String rhsStr = null;
 
  // Used to hold result from query calls
  private String [][] resultTable;
 
  /**
   * Number of sub query rows on screen: one after createComponents, raised by the add button and
   * lowered by collapsefn, never below one; the submit loop reads exactly this many rows.
   */
  private int currentNoOfSubqueries ;

  private int comno;
  
  // Various JPanels 
  private JPanel queryInputContentPane = new JPanel();  // the container of container 1
  private JPanel pane1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 3));  // the entity combo pane
  private JPanel constructQueryPane = new JPanel(new BorderLayout());  // container 2
  private JPanel topPanel = new JPanel(new BorderLayout());  // container 3
  /**
   * Joins a row's third and fourth values into the combined fourth entry passed to evaluateQuery.
   */
  private String COLON = ":";
  private String AND   = GuiUtil.getLocalString("querycomponent.and");
  private String OR    = GuiUtil.getLocalString("querycomponent.or");
  /**
   * A left inset of 490 pushes the add and remove buttons to the right; this pane is kept as the
   * last child of queryInputContentPane.
   */
  private JPanel moreRemovePane = new JPanel(){public Insets getInsets(){return new Insets(0,490, 0 ,0);}};  // holds the add and remove buttons
  
  private JScrollPane resultTablePane ;  
  private JScrollPane Qpane; 
  private JScrollPane spane;  //scroll pane for control panel

  private JTextArea queryFiredInText = new JTextArea(); // display of query fired
  
  private JComboBox entityComboBox = new JComboBox();
 
  private JLabel selectLablel = new JLabel(GuiUtil.getLocalString("query.select"));
  private JLabel whereLable = new JLabel(GuiUtil.getLocalString("query.where"));
  private JLabel QueryLabel = new JLabel(GuiUtil.getLocalString("query.queryFired"));
  private JLabel constructlab = new JLabel(GuiUtil.getLocalString("query.queryDetails"));
  private JLabel resultLabel  = new JLabel(GuiUtil.getLocalString("query.resultOfQuery"));
  
  private JButton fire   = new JButton(GuiUtil.getLocalString("query.submit"));
  public  JButton reset  = new JButton(GuiUtil.getLocalString("query.reset"));
  ImageIcon plusIcon     = IconTable.getIconTable().getImageIcon("plus");
  ImageIcon deleteIcon   = IconTable.getIconTable().getImageIcon("delete");

  private JButton more     = new JButton( plusIcon );
  private JButton collapse = new JButton( deleteIcon );
  
  private JTable tableOfResult;
  
  /**
   * One QueryComponent per row in screen order; every add and remove changes this vector and
   * currentNoOfSubqueries together, so its size equals that count.
   */
  private Vector qComponentVec = new Vector();  // holds references to panels
  /**
   * One CombineQ per row after the first, so it holds one element fewer than qComponentVec;
   * element i joins rows i and i+1.
   */
  private Vector combineVec     = new Vector();
  
  boolean isQReady = false;
  boolean isAndorReady = true;
  boolean isTable = false;
  /**
   * True while the prompt item sits at index 4 of the entity combo box, so the next pick removes
   * it.
   */
  boolean isThisFirstClickOnEntity = false;
  boolean comboBoxesFlg ;
  
  /**
   * Background colours for alternating result rows; the light one also backs the no-results label.
   */
  Color tableLight = new Color(255, 255, 231);
  Color tableDark = new Color(231, 243, 231);
  
  /**
  * Builds the frame for the given cluster and fills the entity combo box.
  * 
  * <br><code>@param</code>  clusterObject the cluster the queries are run against
  */
  public QueryPanel(Cluster clusterObject )
  {
      super(GuiUtil.getLocalString("query.frame.title"));
      queryBean.setClusterObjectInstance(clusterObject);
      me = this;
      currentNoOfSubqueries = 0 ;  
      comno = 0 ;
      
      // init creates resultTablePane and spane before createComponents adds listeners that use
      // them.
      drawPanel();
      String[] someItems = queryBean.getEntityComboBoxItems();
      for(int i=0; i < someItems.length; i++)
      {
          entityComboBox.addItem(someItems[i]);
      }
     
      // prompt item shown after the entity items until the first selection
      entityComboBox.addItem(GuiUtil.getLocalString("query.selectentity"));
      // Index 4 is the prompt only because four entity items come from getEntityComboBoxItems; the
      // flag is set after this selection, so the action event it fires does not remove the prompt
      // at once.
      entityComboBox.setSelectedIndex(4);
      isThisFirstClickOnEntity = true;
  }
  
 /**
  * Lays out the frame and wires up its listeners
  */
  private void drawPanel()
  {
	init();
	createComponents();
  }
 
 /**
 * Creates the action listeners of the frame's controls
 * and adds the first sub query
 */
  private void createComponents()
  {


   addComponentListener( new ComponentListener()
   {
      public void componentHidden(ComponentEvent e) {}
      public void componentMoved(ComponentEvent e)  {}
       public void componentResized(ComponentEvent e) 
       { 
           // Grows or shrinks the result pane by how much the frame exceeds its preferred height;
           // e.g. pane 200 high, frame 600, preferred 500 gives 300. The width always comes from
           // the property.
           resultTablePane.setPreferredSize(new Dimension(GuiUtil.getOnlyHeightOrWidthFromProp("querypanel.width"),(int)(resultTablePane.getHeight() + getSize().getHeight() - getPreferredSize().getHeight())));
           resultTablePane.repaint();
       }
      public void componentShown(ComponentEvent e)  {}
      });

entityComboBox.addActionListener(new ActionListener(){
    public void actionPerformed(ActionEvent  e) 
    {
        // First real pick after the prompt was shown: drop the prompt at index 4 so only entities
        // remain.
        if(isThisFirstClickOnEntity == true)
        {
            entityComboBox.removeItemAt(4);
            isThisFirstClickOnEntity = false;
        }
        me.resultLabel.setText(GuiUtil.getLocalString("query.resultOfQuery"));
        while(  collapsefn() ); 
        fireDecision();
	entityPtr = entityComboBox.getSelectedIndex();
        // Index 4 and above is the prompt, so entityPtr becomes -1, meaning no entity, and the
        // rows are cleared below instead of filled.
        if(entityPtr >3)
            entityPtr = -1;
        queryFiredInText.setText("");
        resultTablePane.setViewportView(null);  //clears result table
        
        for(int i = 0; i < qComponentVec.size(); i++)
        {
        	QueryComponent temp = (QueryComponent) qComponentVec.elementAt(i);
                if( (entityComboBox.getSelectedItem() != null) && (entityPtr >= 0) )
                {
                    temp.setCombo2Items(entityPtr);
                    // Reset is enabled only once a real entity has been chosen.
                    reset.setEnabled(true);
                }
                else
                {
                    temp.lhsOfQueryComboBox.removeAllItems();
                    temp.rhsOfQueryComboBox.removeAllItems();
                    temp.operatorOfQueryComboBox.removeAllItems();
                }
        }                        
    }
} );

// Starts with no selection before the constructor adds the entries; submit returns early while
// nothing is selected.
entityComboBox.setSelectedItem(null);

reset.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent  e)
	{
            me.resultLabel.setText(GuiUtil.getLocalString("query.resultOfQuery"));
            while( collapsefn() );
            fireDecision();
            // Reset is only enabled after a pick has removed the prompt, so the prompt comes back
            // at index 4; selecting it runs the entity listener, which sets entityPtr to -1 and
            // clears the rows, and the flag is set afterward so that run keeps the prompt.
            entityComboBox.addItem(GuiUtil.getLocalString("query.selectentity"));
            entityComboBox.setSelectedIndex(4);
            isThisFirstClickOnEntity = true;
            
        for(int i = 0; i < qComponentVec.size(); i++){
        QueryComponent temp = (QueryComponent) qComponentVec.elementAt(i);
        temp.lhsOfQueryComboBox.removeAllItems();
        temp.operatorOfQueryComboBox.removeAllItems();
        temp.rhsOfQueryComboBox.removeAllItems();
        }

    queryFiredInText.setText("");
    resultTablePane.setViewportView(null);
    // Reset stays disabled until a real entity is picked again.
    reset.setEnabled(false);
	}
});


fire.addActionListener(new ActionListener(){
    public void actionPerformed(ActionEvent  e)
    {
        if(entityComboBox.getSelectedItem() == null) return;
        // The query text starts with the entity name, indexed from the same list the combo box was
        // filled from.
        queryFiredInText.setText("\tSelect "+ (queryBean.getEntityComboBoxItems())[entityPtr]+ " where" ) ;
        resultTablePane.setViewportView(null);  //clears result table

        Vector temp1 = new Vector();
        Vector tempCol = new Vector();
        Vector vec = new Vector();
        for(int i=0; i < currentNoOfSubqueries; i++){ 
            temp1   = new Vector();
            // Each row's getVal vector is reshaped: values 0 to 2 are kept, values 2 and 3 are
            // joined with a colon as the fourth entry, then 4 and 5 follow; the displayed text
            // shows values 4, 5 and 3 in that order.
            Vector temp = ((QueryComponent)qComponentVec.elementAt(i)).getVal();
            temp1.add(temp.elementAt(0));
            temp1.add(temp.elementAt(1));
            temp1.add(temp.elementAt(2));
            temp1.add(temp.elementAt(2).toString()+COLON+temp.elementAt(3));
            temp1.add(temp.elementAt(4));
            temp1.add(temp.elementAt(5));
            vec.add(temp1);
            queryFiredInText.append(" "+temp.elementAt(4).toString() +" "+temp.elementAt(5).toString()+" "+temp.elementAt(3).toString());
            // The last row has no CombineQ after it, so a joiner is appended only between rows; a
            // getval of 0 shows AND and any other value shows OR, and the raw value goes into
            // tempCol as a string.
            if(i < combineVec.size()){
            int val = ((CombineQ)combineVec.elementAt(i)).getval();
            tempCol.add("" + val);
                if(val == 0)
                    queryFiredInText.append(" "+AND);
                else  
                    queryFiredInText.append(" "+OR); 
            }
        
        }
        queryFiredInText.append("\t");
        
        // A negative result means no table; zero or more means colNames and getResult hold a
        // result to show.
        int isQuerySuccess = queryBean.evaluateQuery(entityPtr, vec, tempCol);
         if(isQuerySuccess >= 0)
         {
             isTable = true;
         }
         else
         {
             isTable = false;
         }
         // The bean keeps the displayed query text and the run time; the same timestamp appears in
         // resultLabel.
         queryBean.setTextQuery(queryFiredInText.getText());
         DateFormat df = DateFormat.getDateTimeInstance();
         String timeStamp = df.format (Calendar.getInstance ().getTime ());
         queryBean.setQueryTimeStamp(timeStamp);
         
         resultLabel.setText(GuiUtil.getLocalString("query.resultOfQueryAt")+ " " 
                        + timeStamp + " " + GuiUtil.getLocalString("colon"));
         if(isTable)
         {
             // Column names are copied into an array for DefaultTableModel and are later used to
             // look up each column.
             String colName[] = new String[queryBean.colNames.size()];
             for(int i = 0; i < queryBean.colNames.size() ; i++)
             {
                colName[i] = queryBean.getColNames().elementAt(i).toString();
             }
                 resultTable = queryBean.getResult();
                 // Read-only model, so result cells cannot be edited.
                 DefaultTableModel st = new DefaultTableModel(resultTable,colName)
                 {
                     public boolean isCellEditable(int row, int column)
                     {
                         return false;
                     }
                 };
                  tableOfResult = new JTable(st);
                  tableOfResult.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("querypanel.table.name"));
                  tableOfResult.setShowVerticalLines(false);
                  tableOfResult.setShowGrid(false);
                  tableOfResult.setRowHeight(18);
                  tableOfResult.setEnabled(true);
                  
                  // Each column gets its own renderer with a 10-pixel left padding, found by its
                  // header name.
                  for (int  i= 0; i < tableOfResult.getColumnCount(); i++) {
                      TableColumn tColumn = tableOfResult.getColumn(colName[i]);
                      tColumn.setCellRenderer(new ResCellRenderer(tableLight, tableDark));
                      ((ResCellRenderer)tColumn.getCellRenderer()).setBorder(BorderFactory.createEmptyBorder(0,10,0,0));
                        }                  
                  resultTablePane.setViewportView(tableOfResult);
                  resultTablePane.getViewport().getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("querypanel.table.name"));
         }
         else
         {
                // Height is fixed at 30, and the width comes from resultTablePane's overridden
                // getWidth of 700, so the label is 690 wide.
                JLabel lbl =   new JLabel("  "+ GuiUtil.getLocalString("query.noMatchingResults")){
                  public int getHeight(){return 30;}
                };
                lbl.setPreferredSize(new Dimension(resultTablePane.getWidth()-10,30));
                lbl.setBackground(tableLight);
                lbl.setFont(Prefs.getLabelFont());
                resultTablePane.setViewportView(lbl);
         }
         }
});


more.setToolTipText(GuiUtil.getLocalString("query.add"));
more.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent  e)
	{
          // A new row starts empty, so submit is turned off here; fireDecision below re-checks all
          // rows.
          controlFire(false);
          me.isAndorReady = false;
          me.isQReady = false ;
          me.controlCollapse(true);                     // enable the remove button
          currentNoOfSubqueries ++;
          // The row gets its one-based position and the current entity index.
          QueryComponent subQue = new QueryComponent(clus, currentNoOfSubqueries, entityPtr, me,queryBean);                                                    
          qComponentVec.add(subQue);
          comno = comno + 1;
          // The joiner for the new row is placed above it on screen.
          CombineQ tempCombine = new CombineQ(me);
          combineVec.add(tempCombine);
          
          // moreRemovePane is taken out and added back so the add/remove buttons stay below the
          // last row; collapsefn relies on this order when it removes the last two children.
          queryInputContentPane.remove(moreRemovePane);
          queryInputContentPane.add(tempCombine);
          queryInputContentPane.add(subQue);
          queryInputContentPane.add(moreRemovePane);
          me.fireDecision();
          queryInputContentPane.updateUI();
          spane.doLayout();
	  // Scroll to the bottom so the new row is visible.
	  me.scroll();
	  me.requestFocus(true);
    
         entityComboBox.requestFocus();
	}
});

collapse.setToolTipText(GuiUtil.getLocalString("query.remove"));
collapse.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent  e)
	{
      
        collapsefn();
		
	}
});


// The first row is added without a CombineQ; collapsefn never removes it.
currentNoOfSubqueries ++;
QueryComponent subQue = new QueryComponent(clus, currentNoOfSubqueries, entityPtr, me ,queryBean);                                                    
qComponentVec.add(subQue);
queryInputContentPane.add(subQue);
queryInputContentPane.add(moreRemovePane); 
fireDecision();
}

/**
 * Removes the last row and its joiner only when more than one row exists, disabling the remove
 * button once one row is left. It returns true only if more than one row remains afterward, so
 * callers can loop; with one row it does nothing and returns false.
 */
public boolean collapsefn()
{
        boolean isQueryComponent = true;
        if(currentNoOfSubqueries > 1 )
        { 
          queryInputContentPane.remove(moreRemovePane);
          currentNoOfSubqueries -- ;
          if(currentNoOfSubqueries == 1 )                    // Now disable remove button(only one sub query left)
          { 
              me.controlCollapse(false);
              isQueryComponent = false;
          }
         qComponentVec.removeElementAt(qComponentVec.size()-1);
         combineVec.removeElementAt(combineVec.size()-1);
         // With moreRemovePane gone, the last two children are the newest QueryComponent and the
         // CombineQ placed before it.
         queryInputContentPane.remove( queryInputContentPane.getComponentCount()-1 );
         queryInputContentPane.remove( queryInputContentPane.getComponentCount()-1 );
         queryInputContentPane.add(moreRemovePane);
         queryInputContentPane.updateUI();
		
          me.fireDecision();    
        }
        else
        {
            isQueryComponent = false;
        }
        return isQueryComponent;
}


/**
 * Enables submit only if every row's ruReady is true; the first row that is not ready disables it
 * and ends the check.
 */
public void fireDecision()
{
        
		for(int i=0;  i < qComponentVec.size(); i=i+1)
        {
        	if(! ( (QueryComponent)qComponentVec.elementAt(i) ).ruReady() )
			{
				controlFire(false);
				return;
			}
        }
	    controlFire(true);
} 

public void controlFire(boolean onOff)
{

	if(onOff)
	{ 
            fire.setEnabled(true);

	}
	else
            fire.setEnabled(false);
	
}

public void controlCollapse(boolean onOff)
{
	
	if(onOff)
	{
            collapse.setEnabled(true);
	
	}
	else
		collapse.setEnabled(false);
	
}

/**
 * Sets the scroll range maximum to the content height and scrolls to it, so the view rests at the
 * bottom.
 */
public  void scroll()
{
        spane.getVerticalScrollBar().setMaximum(queryInputContentPane.getHeight());
        spane.getVerticalScrollBar().setValue(queryInputContentPane.getHeight() );                                             
}  
/**
 * Re-applies fonts and icons, then lays out topPanel again.
 */
public void updateLnF() 
{
    updateIconFontSize();	
    topPanel.doLayout();
}



public void updateIconFontSize() 
{     
  // The combo box height follows the label font: the font's line height plus 8 pixels.
  FontMetrics fm = getFontMetrics(Prefs.getLabelFont());
  entityComboBox.setFont(Prefs.getLabelFont());
  entityComboBox.setPreferredSize(new Dimension(entityComboBox.getPreferredSize().width,fm.getHeight()+8));
  
  for(int i                 = 0; i < qComponentVec.size(); i=i+1)
  {
      ( (QueryComponent)qComponentVec.elementAt(i) ).setSizes();
  }
  more.setIcon(IconTable.getIconTable().getImageIcon("plus"));
  more.doLayout();
  if (!collapse.isEnabled()) 
  {
          // Rebuilds the grayed delete icon from the current icon while remove is disabled, so the
          // disabled look matches.
          collapse.setDisabledIcon(new ImageIcon(GrayFilter.createDisabledImage(IconTable.getIconTable().getImageIcon("delete").getImage()) ) ) ;
  }
  collapse.setIcon(IconTable.getIconTable().getImageIcon("delete"));
 
  // The buttons are sized exactly to their icons.
  more.setPreferredSize(new Dimension(IconTable.getIconTable().getImageIcon("plus").getIconWidth(),IconTable.getIconTable().getImageIcon("plus").getIconHeight()));
  collapse.setPreferredSize(new Dimension(IconTable.getIconTable().getImageIcon("delete").getIconWidth(),IconTable.getIconTable().getImageIcon("delete").getIconHeight()));
  
  topPanel.doLayout();
 
}
  
 /**
  * Creates and lays out all components of the frame
  */
private void init()
{
  // Set this QueryPanel Icon
  GuiUtil.setVCSFrameIcon(this);
  // Registered with Prefs here; cleanup unregisters both.
  Prefs.getPrefs().register(this);
  Prefs.getPrefs().register(topPanel);
  constructlab.setFont(new Font(Prefs.getLabelFont().getName(), Font.BOLD,15));
  entityComboBox.setPreferredSize(new Dimension(200,20));
  entityComboBox.setFont(Prefs.getLabelFont());
  selectLablel.setLabelFor(entityComboBox);
  pane1.add(selectLablel);
  pane1.add(entityComboBox);
  pane1.add(whereLable);
  pane1.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
	// Vertical box: the entity line first, then rows and joiners, with the add/remove pane kept
	// last.
	queryInputContentPane.setLayout(new BoxLayout(queryInputContentPane, BoxLayout.Y_AXIS));  
    queryInputContentPane.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
    queryInputContentPane.add(pane1);
    
     
  spane  = new JScrollPane(queryInputContentPane);// Get Scrolling for jpanel
  spane.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("spane.preferred")));
  spane.setMinimumSize(new Dimension(GuiUtil.getSizeFromProp("spane.minsize")));
  spane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER); 
  spane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0), BorderFactory.createEtchedBorder()));                                                  
     
  moreRemovePane.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10)); 
  more.setPreferredSize(new Dimension(IconTable.getIconTable().getImageIcon("plus").getIconWidth(),IconTable.getIconTable().getImageIcon("plus").getIconHeight()));
  collapse.setPreferredSize(new Dimension(IconTable.getIconTable().getImageIcon("delete").getIconWidth(),IconTable.getIconTable().getImageIcon("delete").getIconHeight()));
    
  moreRemovePane.add(more);
  moreRemovePane.add(collapse);
  // Submit and remove start disabled; fireDecision and the add button turn them on.
  fire.setEnabled(false);
  collapse.setEnabled(false);
  constructQueryPane.add(spane, BorderLayout.WEST);
  
  JPanel constructPanel = new JPanel(new BorderLayout());
  constructPanel.add(constructlab, BorderLayout.NORTH);
  constructPanel.add(constructQueryPane, BorderLayout.CENTER);
    QueryLabel.setFont(new Font(Prefs.getLabelFont().getName(), Font.BOLD,15) );
 
    queryFiredInText.setEditable(false);
     
 // RESULT PANEL STARTS
 
  resultLabel.setFont(new Font(Prefs.getLabelFont().getName(), Font.BOLD,15));
  // getWidth always returns 700, whatever the real width; the no-results label sizes itself from
  // it.
  resultTablePane  = new JScrollPane(){public int getWidth(){return 700;}};// Get Scrolling for jpanel 
  resultLabel.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
  resultTablePane.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("querypanel.resulttablepane")));
  resultTablePane.setMinimumSize(new Dimension(GuiUtil.getSizeFromProp("querypanel.resulttablepane.minisize")));
  JPanel resultPanel = new JPanel(new BorderLayout())
  {
  };
  resultPanel.add(resultLabel, BorderLayout.NORTH);
  resultPanel.add(resultTablePane, BorderLayout.CENTER);
  topPanel.setBorder(BorderFactory.createEmptyBorder(10,5,10,5));
  JPanel middlePanel = new JPanel(new BorderLayout());
  JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
  buttons.add(fire);
  buttons.add(reset);
  middlePanel.add(buttons,BorderLayout.EAST);
  middlePanel.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("querypanel.middlePanel.preferred")));
  fire.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("querypanel.fire.preferred")));
  reset.setPreferredSize(new Dimension(GuiUtil.getSizeFromProp("querypanel.reset.preferred")));
  reset.setEnabled(false);
  JPanel leftPanel = new JPanel(new BorderLayout());
  leftPanel.add(constructPanel, BorderLayout.NORTH);
  leftPanel.add(middlePanel, BorderLayout.WEST);

  topPanel.add(leftPanel,BorderLayout.NORTH);
  topPanel.add(resultPanel, BorderLayout.WEST);
  getContentPane().setLayout( new BorderLayout() );
  getContentPane().add(topPanel, BorderLayout.CENTER );
  pack();


}

/**
 * Runs the reset button's listeners as if it were clicked.
 */
public void resetAll()
{
  reset.doClick();
}

 /**
  * Undoes the Prefs registrations made in init; call it when the frame is finished.
  */
 public void cleanup(){
      Prefs.getPrefs().unregister(this);
      if( topPanel != null ){
      Prefs.getPrefs().unregister(topPanel);
      }
  } 
}

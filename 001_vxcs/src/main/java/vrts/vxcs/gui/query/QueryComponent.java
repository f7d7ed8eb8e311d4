/*
 * A row of three combo boxes (left-hand side, operator, right-hand side) that builds one query
 * condition from items a QueryBean supplies for the selected entity. setCombo2Items loads the
 * left-hand items. Picking one stores its index, switches editability for certain entity and lhs
 * pairs, and reloads the operator and right-hand lists through setOtherComboItems. Every combo
 * listener first calls parent.fireDecision(). getVal packs the chosen indexes and strings for the
 * caller, and ruReady reports whether the row is complete enough to use.
 */
package vrts.vxcs.gui.query;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.query.QueryBean;

/**
 * A QueryComponent consists of three combo boxes (left-hand side, operator,
 * right-hand side) which together form a query.
 */
class QueryComponent extends JPanel {

    private String AND = GuiUtil.getLocalString("querycomponent.and");
    private String OR = GuiUtil.getLocalString("querycomponent.or");
 
    private QueryBean queryBean;

    private int serialNo;
    /**
     * entityPtr selects the bean's item sets, and lhsPtr selects the row whose operator and rhs
     * items are loaded; lhsPtr is only updated by the lhs listener.
     */
    private int entityPtr,lhsPtr,operatorPtr,rhsPtr;
    private String rhsStr=null;
    private Cluster clus;
    private QueryPanel parent;
    private QueryComponent me;
    private String[] andor = {AND, OR};

    /**
     * createComponents attaches the listeners before the lhs box is filled. The
     * setSelectedItem(null) that follows clears the auto-selection setCombo2Items makes for a
     * single item, so a new row always starts without an lhs choice.
     */
    QueryComponent(Cluster cluster, int serial, int entity, QueryPanel queryPanel, QueryBean bean) {
     	super(new FlowLayout(FlowLayout.LEFT, 20, 5));
        queryBean = bean;
	clus = cluster;
	me = this;
	parent = queryPanel;
	serialNo = serial;
	entityPtr = entity;

	createComponents();
	setCombo2Items(entityPtr);
	lhsOfQueryComboBox.setSelectedItem(null);
	init();
    }

    public JComboBox lhsOfQueryComboBox = new JComboBox();
    public JComboBox operatorOfQueryComboBox = new JComboBox();
    public JComboBox rhsOfQueryComboBox = new JComboBox();

    /**
     * A negative entity returns at once and leaves entityPtr and the box unchanged. A lone lhs
     * item is preselected; with several items, nothing is selected.
     */
    public void setCombo2Items(int e) {

	  if(e < 0) return;
	  entityPtr = e;
	  lhsOfQueryComboBox.removeAllItems(); 

	  Vector v0 = queryBean.getLHSComboBoxItems(entityPtr);
	  for (int i = 0; i < v0.size(); i++){
	      lhsOfQueryComboBox.addItem(v0.elementAt(i));
	  }

	  if(lhsOfQueryComboBox.getItemCount() == 1)
	      lhsOfQueryComboBox.setSelectedIndex(0);
	  else 
	      lhsOfQueryComboBox.setSelectedItem(null);
    }

    /**
     * Fills the lhs box exactly as setCombo2Items(int) does for the same e.
     */
    public void setCombo2Items(int e, int u) {

	  if(e < 0) return;
	  entityPtr = e;
	  lhsOfQueryComboBox.removeAllItems(); 

	  Vector v0 = queryBean.getLHSComboBoxItems(entityPtr);
	  for (int i = 0; i < v0.size(); i++){
	      lhsOfQueryComboBox.addItem(v0.elementAt(i));
	  }

	  if(lhsOfQueryComboBox.getItemCount() == 1)
	      lhsOfQueryComboBox.setSelectedIndex(0);
	  else 
	      lhsOfQueryComboBox.setSelectedItem(null);
    }

    private void init() {

	lhsOfQueryComboBox.setFont(Prefs.getLabelFont());
	operatorOfQueryComboBox.setFont(Prefs.getLabelFont());
	rhsOfQueryComboBox.setFont(Prefs.getLabelFont());

        setSizes();
        lhsOfQueryComboBox.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("querycomponent.lhsOfQueryComboBox"));
	// Adding in this order places lhs, operator and rhs left to right under the FlowLayout.
	add(lhsOfQueryComboBox);
        operatorOfQueryComboBox.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("querycomponent.operator"));
	add(operatorOfQueryComboBox);
        rhsOfQueryComboBox.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("querycomponent.rhsOfQueryComboBox"));
	add(rhsOfQueryComboBox);
    }

    /**
     * Widths are fixed at 200, 100 and 200 pixels, and the height is the label font's line height
     * plus 8; a 15-pixel line height gives 23.
     */
    public void setSizes() {
        FontMetrics metrics = getFontMetrics(Prefs.getLabelFont());
	lhsOfQueryComboBox.setPreferredSize(new Dimension(200,metrics.getHeight()+8));
	operatorOfQueryComboBox.setPreferredSize(new Dimension(100,metrics.getHeight()+8));
	rhsOfQueryComboBox.setPreferredSize(new Dimension(200,metrics.getHeight()+8));
    }

    private void setOtherComboItems(){

        Vector rhsItems = new Vector();
	Vector operatorItems =new Vector();
	
	operatorOfQueryComboBox.removeAllItems();
	rhsOfQueryComboBox.removeAllItems();

	// The bean returns a pair: element 0 holds the operator items and element 1 the rhs items for
	// the current entity and lhs index.
	Vector rhs_Orator = queryBean.getRHS_OperatorComboBoxItems(entityPtr, lhsPtr);
	operatorItems = (Vector) rhs_Orator.elementAt(0);
	rhsItems = (Vector) rhs_Orator.elementAt(1);

	for (int i = 0; i < operatorItems.size(); i++)
	    operatorOfQueryComboBox.addItem(operatorItems.elementAt(i));
	for (int i = 0; i < rhsItems.size(); i++)
	    rhsOfQueryComboBox.addItem(rhsItems.elementAt(i));
	// For entity 2 with a typed, editable lhs, a localized "contains" is appended when the bean
	// gave fewer than two operators, so one operator becomes two.
	if(entityPtr == 2 && lhsOfQueryComboBox.isEditable())
	    if(operatorOfQueryComboBox.getItemCount() < 2)
		operatorOfQueryComboBox.addItem(GuiUtil.getLocalString("query.contains"));
	// A single choice is selected automatically; otherwise the selection is cleared so the user
	// must pick.
	if( operatorOfQueryComboBox.getItemCount() == 1) 
	    operatorOfQueryComboBox.setSelectedIndex(0);
	else
	    operatorOfQueryComboBox.setSelectedItem(null);
	if(rhsOfQueryComboBox.getItemCount() == 1)
	    rhsOfQueryComboBox.setSelectedIndex(0);
	else
	    rhsOfQueryComboBox.setSelectedItem(null);
    }

    /* Returns a Vector holding only -1 (invalid) if a combo box has no
       selection yet; otherwise:
       v.elementAt(0) =  lhsPtr
       v.elementAt(1) =  operatorSelectedIndex
       v.elementAt(2) =  rhsSelectedIndex
       v.elementAt(3) =  rhs content string, "" if nothing is entered
       v.elementAt(4) =  lhs content string
       v.elementAt(5) =  operator string
    */
    public Vector getVal(){
	Vector v = new Vector();
	if (lhsOfQueryComboBox.getSelectedItem() == null ||
	    operatorOfQueryComboBox.getSelectedItem() == null ||
	    (rhsOfQueryComboBox.getSelectedItem() == null &&
	     !rhsOfQueryComboBox.isEditable())) { 
	    // for the string comparisons we may have empty 3rd member	    
	    v.add(new Integer(-1));
	    return v;
	}

	if(lhsPtr < 0) // typed lhs text has no index; use entry 6
	    lhsPtr = 6;

	v.add(new Integer(lhsPtr));
	v.add(new Integer(operatorOfQueryComboBox.getSelectedIndex()));
	// This is -1 when the rhs text was typed rather than picked from the list, and the typed text
	// still goes in element 3.
	v.add(new Integer(rhsOfQueryComboBox.getSelectedIndex()));
	if(rhsOfQueryComboBox.getSelectedItem() == null)
	    v.add("");
	else
	    v.add(rhsOfQueryComboBox.getSelectedItem().toString());
	v.add(lhsOfQueryComboBox.getSelectedItem().toString());
	v.add(operatorOfQueryComboBox.getSelectedItem().toString());

	return v;
    }

    /**
     * Marks the parent's query as ready once all three boxes hold a selection, and enables firing
     * only if the and/or choice is ready too.
     */
    private void enableFire () {

	if (lhsOfQueryComboBox.getSelectedItem() != null &&
	    operatorOfQueryComboBox.getSelectedItem() != null &&
	    rhsOfQueryComboBox.getSelectedItem() != null) {

	    parent.isQReady = true;
	    if (parent.isAndorReady)
		parent.controlFire (true);
	}
    }

    private void createComponents() {

	lhsOfQueryComboBox.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    parent.fireDecision();
		    lhsPtr = lhsOfQueryComboBox.getSelectedIndex();
		    // Entity 2 with lhs 6 makes both boxes editable, and entity 1 with lhs 2 makes only
		    // the rhs editable. Other non-negative pairs lock both boxes. An lhs index of -1
		    // (typed or cleared) leaves editability as it was.
		    if(entityPtr == 2 && lhsPtr == 6) {
			lhsOfQueryComboBox.setEditable(true);
			rhsOfQueryComboBox.setEditable(true);
		    } else {
			if(entityPtr == 1 && lhsPtr == 2) {
			    rhsOfQueryComboBox.setEditable(true);
			}
			else if(entityPtr >= 0 && lhsPtr >= 0) {
			    lhsOfQueryComboBox.setEditable(false);
			    rhsOfQueryComboBox.setEditable(false);
			}
		    }
		    setOtherComboItems();
		}
	    });

	rhsOfQueryComboBox.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    parent.fireDecision();
		    rhsPtr = rhsOfQueryComboBox.getSelectedIndex();
		    // A non-negative index implies a selected item, so in effect this tests for a
		    // selection; a cleared rhs keeps the previous rhsStr.
		    if(rhsPtr >= 0 || rhsOfQueryComboBox.getSelectedItem() != null) {
			rhsStr = rhsOfQueryComboBox.getSelectedItem().toString();
		    }
		}
	    });

	operatorOfQueryComboBox.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    parent.fireDecision();
		    operatorPtr = operatorOfQueryComboBox.getSelectedIndex();
		}
	    });
    }

    /**
     * Unlike getVal, this also counts an editable lhs with no selection as filled, so the two can
     * disagree about the same row.
     */
    public boolean ruReady(){

	if((lhsOfQueryComboBox.getSelectedItem() == null &&
	    !lhsOfQueryComboBox.isEditable()) || 
	   operatorOfQueryComboBox.getSelectedItem() == null ||
	    (rhsOfQueryComboBox.getSelectedItem() == null &&
	     !rhsOfQueryComboBox.isEditable())) {
	    return false;
	}
	return true;
    }

}

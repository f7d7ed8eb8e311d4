package vrts.vxcs.gui.status;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.table.MultiLineTableModel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.TableWithTitle;
import vrts.vxcs.gui.widgets.TextPaneCellRenderer;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.system.CSystem;

/**
 * Status view for one system: its state line on top and a table of the groups whose system list
 * names that system. Rows are keyed by group name.
 */
public class SysGrpStatusPanel
    extends StatusPanel {
  private MultiLineTableModel m_model;
  private JTable m_table;
  private TableWithTitle m_TableWithTitle;
  private JLabel m_StatusLabel;
  private JLabel m_StatusLabelHead;
  // System name
  private String m_sysName;

  public SysGrpStatusPanel(Cluster a_clus) {
    super(a_clus);
  }

  //implements abstract method
  // listen to deletion of groups and updation of persistent attributes
  // of groups and system
  public void addObserverToCluster() {
    final Integer[] events = new Integer[3];
    events[0] = ClusterUpdateHandler.CLUSTER_DELETE_GROUP;
    events[1] = ClusterUpdateHandler.GROUP_MODIFY_ATTRIBUTE;
    events[2] = ClusterUpdateHandler.SYSTEM_MODIFY_ATTRIBUTE;
    m_ClusterUpdater.addObserver(events, this);
  }

  //implements abstact method
  public JPanel getCenterPanel() {
      InsetPanel sysStatusPanel = new InsetPanel(0,0,5,0);
      sysStatusPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

      //add system state label to the top of the screen
      sysStatusPanel.add(m_StatusLabelHead);
      sysStatusPanel.add(m_StatusLabel);
      m_StatusLabelHead.setLabelFor(m_StatusLabel);

      //create a panel with the table of groups configured on the system
      m_TableWithTitle = getTableWithTitle(m_table,
          GuiUtil.getLocalString("sysgrpstatustable.title"));
      m_TableWithTitle.setNoContentText(GuiUtil.getLocalString(
          "sysgrpstatustable.nocontent"));

      final JPanel centerPanel = new JPanel(new BorderLayout() );
      centerPanel.add(sysStatusPanel, BorderLayout.NORTH );
      centerPanel.add(m_TableWithTitle, BorderLayout.CENTER );

      return centerPanel;
  } //end getCenterPanel()


  //implements abstact method
  //gives the log panel
  public JPanel getLogPanel(){
  // Without DR support this returns whatever logPanel already holds, which may be null.
  if(m_Clus.supportsDR()){
  	logPanel = new LogPanel(m_Clus);
  }
  return logPanel;
  } // end getLogPanel()

  //popullate data
  public void populateData() {

    //m_Obj1 is set to view's systemName
    m_sysName = m_Obj1;
    // Rebuilt from scratch each time, so a repeated call leaves no stale rows.
    m_model.removeAll();

    Iterator groups = m_Clus.allGrpsList().valueIterator();
    while(groups.hasNext()) {
      Group group = (Group) groups.next();
      if(group.containsSystem(m_sysName)) {
        addGrpToTable(group);
      }
    } //end while
    // Must run after the rows are added so the no-content text reflects the final row count.
    m_TableWithTitle.checkForNoContent();

    //set the system Status label
    setStatusLabel();

    // The log panel exists only when getLogPanel created one.
    if(logPanel != null) {
      // 4 selects the system object type
      logPanel.setObject(EventLogMsg.SYS, m_sysName);
    }
  } //end populateData()

  private void setStatusLabel() {

    //update the label
    //set the text corresponding to the system state
    m_StatusLabelHead.setText(GuiUtil.getLocalString("sysgrpstatustable.columnname.state")+": ");
    //get the state of the system
    CSystem sys = m_Clus.getSystem(m_sysName);
    // The label is state, then up/down type unless it is 3, then frozen. For example, a running,
    // frozen system with up/down 3 shows only state and frozen.
    String display = AttributeUtils.getDisplayString(ThorObject.INDX_SYSTEM, "SysState", sys.getSystemState());
    // Add the updown status string if not NONE (3)
    int upDown =  sys.getUpDownState();
    if(upDown != 3) {
        String sysUpDownType = AttributeUtils.getDisplayString(ThorObject.INDX_SYSTEM, "UpDownState", upDown);
        display = display + ", " + sysUpDownType;
    }
    if(sys.isFrozen()) {
      display = display + ", " + GuiUtil.getLocalString("group.frozen");
    }
    m_StatusLabel.setText(display);
  } //end setStatusLabel()


  //if the user changes the label font in prefs
  public void setStatusLabelFont() {
    Font f = Prefs.getLabelFont() ;
    // Both labels use the preference label font at the same size but forced to bold.
    Font nf = new Font(f.getName(), Font.BOLD, f.getSize() ) ;
    m_StatusLabel.setFont( nf ) ;
    m_StatusLabelHead.setFont( nf ) ;
  } //end setStatusLabelFont()


  //implements abstact method
  //clean up data if any
  public void cleanupData() {

    m_model.removeAll();

  } //end cleanupData()


  //implements abstact method
  public void setTitles() {
    final Object[] args = new Object[1] ;
    args[0] = m_sysName ;

    m_PageTitle.setObjName( GuiUtil.getLocalString("view.title.status", args ) ) ; 	//set app title
    m_PageTitle.setIcon( "systemO" ) ;  //set view title icon name
  } //end setTitles()

  //implemented abstract method
  //create any model and tables required
  public void createTables() {

    m_StatusLabel =new JLabel();
    m_StatusLabelHead =new JLabel();

    // The head label takes the preference colour only when default colours are selected. Otherwise
    // it takes the title colour.
    if(Prefs.isdefColorSelected)m_StatusLabelHead.setForeground(Prefs.getLabelFgColor());
    else m_StatusLabelHead.setForeground(m_TitleTextColor);

    setStatusLabelFont();
    // Column order here must match the element order built in getRowVector and the renderer
    // indexes in setRenderers.
    String [] labels = {
      GuiUtil.getLocalString("sysgrpstatustable.columnname.name"),
      GuiUtil.getLocalString("sysgrpstatustable.columnname.state"),
      GuiUtil.getLocalString("sysgrpstatustable.columnname.Others")
    };

    m_model = new MultiLineTableModel(labels);
    m_table = new JTable(m_model);
    setPropertiesOfTable(m_table);
    setRenderers();
  } //end createTables()

  public TableWithTitle[] getTableWithTitlePanels() {
    return (new TableWithTitle[] {m_TableWithTitle});
  } //end getTableWithTitlePanels()

  //sets renderers for header and other cells
  private void setRenderers() {
    final TableColumnModel tcm = m_table.getColumnModel();
    setHeaderRenderer(m_table);
    final TextPaneCellRenderer multiboldCellrenderer = createTextPaneCellRenderer();
    final NormalCellRenderer plainCellrenderer = createNormalCellRenderer();
    final NormalCellRenderer boldCellrenderer = createBoldNormalCellRenderer();

    tcm.getColumn(0).setCellRenderer(boldCellrenderer);//name
    tcm.getColumn(1).setCellRenderer(multiboldCellrenderer);//state
    tcm.getColumn(2).setCellRenderer(plainCellrenderer);//others
  } //end setRenderers()

  //returns a row vector containing the group details
  public Vector getRowVector(Group group) {
    Vector vRow = new Vector();
    vRow.addElement(group.name());//group name
    final int state = group.stateBySystem(m_sysName);
    // The state cell carries a colour tag after the text, for the multi-line text renderer in
    // column 1.
    vRow.addElement(GuiUtil.stateStringForInt(state) +
        Group.getColorTagForStatus(state));//group state
    // The others cell lists frozen, auto-disabled and disabled, joined by ", ". It stays empty
    // when none apply.
    String info = "";
    if (group.isFrozen())
      info += GuiUtil.getLocalString("group.frozen");
    if (group.isAutoDisabled(m_sysName)) {
      if (info.length() != 0)
        info += ", ";
      info += GuiUtil.getLocalString("group.autodisabled");
    }
    if (!group.isEnabled(m_sysName)) {
      if (info.length() != 0)
        info += ", ";
      info += GuiUtil.getLocalString("group.disabled");
    }
    vRow.addElement(info);

    return vRow;
  } //end getRowVector()

  public void addGrpToTable(Group group){

    final Vector vRow = getRowVector(group);
    m_model.addRow(group.name(),vRow);
  } //end addGrpToTable()

  public void updateGrpInTable(Group group){

      final Vector vRow = getRowVector(group);
      m_model.updateRow(group.name(),vRow);

  } //end updateGrpInTable()

  public void deleteGrpFromTable(Group group){
    m_model.removeRow(group.name());
  } //end deleteGrpFromTable()

  // Implements method in Observer
  public void update (Observable o, Object arg) {
    // Every notification routed here carries a NotifyMsg. Messages missing either the object or
    // the subject are dropped before the action code is read.
    final NotifyMsg msg = (NotifyMsg) arg;
    final ThorObject obj = msg.obj;
    final Object sub = msg.sub;
    final int act = msg.act;

    if( obj == null || sub == null ) return;
    switch(act){
      case NotifyMsg.ACT_MODIFY: // attribute modified
        final String attrName = ((Attribute) sub).name();
        if(obj instanceof Group) {
          final Group grp = (Group) obj;
          // A SystemList change can add this system to a group or remove it. The row is added,
          // refreshed or removed to match, and the empty-table text is rechecked whenever the row
          // count changes.
          if(attrName.equals("SystemList")) {
           if(grp.containsSystem(m_sysName) == true) {
              if(this.m_model.objectExist(grp.name()) == true) {
                updateGrpInTable(grp);
              } else {
                addGrpToTable(grp);
                m_TableWithTitle.checkForNoContent();
              }
            } else {
              // Only remove when a row exists, so a group that never listed this system leaves the
              // table untouched.
              if(this.m_model.objectExist(grp.name()) == true) {
                deleteGrpFromTable(grp);
                m_TableWithTitle.checkForNoContent();
              }
            } //end else
          } else if (attrName.equals("State") ||
                     attrName.equals("Frozen") ||
                     attrName.equals("TFrozen") ||
                     attrName.equals("Enabled")||
                     attrName.equals("AutoDisabled")) {
            // Groups not listing this system have no row, so their state changes are ignored.
            if(grp.containsSystem(m_sysName)) {
              updateGrpInTable(grp);
            }
          } //end else if
        } //end if
        // System status label is updated only for frozen and state
        // attribute changes.
        else if(obj instanceof CSystem) {
            // Update system label
            CSystem sys = (CSystem) obj;
            // Attribute changes on other systems do not touch this view's label.
            if ( ! sys.name().equals(m_sysName) ) return;

            if(attrName.equals("SysState") ||
               attrName.equals("UpDownState") ||
               attrName.equals("Frozen") ||
               attrName.equals("TFrozen")){
                setStatusLabel();
            }
        }
      break;//end attribute modify

      // For deletions the group arrives as the subject, not the object. Its system list still
      // decides whether a row should be removed.
      case NotifyMsg.ACT_DELETE: // object deleted
        if(sub instanceof Group) {
          Group grp =(Group) sub;
          if(grp.containsSystem(m_sysName)) {
            deleteGrpFromTable(grp);
            m_TableWithTitle.checkForNoContent();
          }
        }
      break;
    } //end switch
  } //end update()

  public void updateIconFontSize() {
    super.updateIconFontSize();
    setStatusLabelFont();
  } //end updateIconFontSize()

  public void updateLnF() {
  	setColors();
    // Renderers are rebuilt so they pick up the colours just set.
    setRenderers();
    m_StatusLabelHead.setForeground(m_TitleTextColor);
    m_StatusLabel.setForeground(m_TitleTextColor);
    m_TableWithTitle.setNoContentColors(m_HeaderColor,m_HeaderTextColor);
    m_TableWithTitle.setTitleColors(getBackground(),m_TitleTextColor);
  } //end updateLnF()
} //end SysGrpStatusPanel
